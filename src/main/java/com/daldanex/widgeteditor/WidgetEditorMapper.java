/*
 * Turns a widget editor model into the editor's view model, reading the draft widget for values,
 * bindings and list membership. Property lists are flattened so that each list property is
 * followed by its keyed children. Each entry carries group flags, removal and limit rules, and the
 * item bound to it, plus whether that item can satisfy the property's binding.
 */
package com.daldanex.widgeteditor;

import com.daldanex.core.ModelMapper;
import com.daldanex.config3.Item;
import com.daldanex.config3.Widget;
import com.daldanex.model.ItemAttribute;
import com.daldanex.model.WidgetProperty;
import com.daldanex.model.WidgetBinding;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

/** Maps a widget editor model to its view model. */
public final class WidgetEditorMapper implements ModelMapper<WidgetEditorViewModel,WidgetEditorModel> {

	@Override
	public WidgetEditorViewModel toViewModel( WidgetEditorModel m )
	{
		Widget              d = m.draft();
		WidgetEditorViewModel vm = WidgetEditorViewModel.builder()
			.setId( d.getId() )
			.setType( d.source() )
			.setName( d.rootNode() )
			.setSize( m.resolvedSize() )
			.setFillSize( m.fillsSize() )
			.setProperties( mapItems( m.editableProperties(), d, m.boundItems() ) )
			.setSecondaryProperties( mapItems( m.editableSecondaryProperties(), d, m.boundItems() ) )
			.setSelectedProperty( mapProperty( m.selectedProperty(), d, m.boundItems() ) )
			.setSelectedSecondaryProperty( mapProperty( m.selectedSecondaryProperty(), d, m.boundItems() ) )
			.setAvailableTypes( m.allowedTypes() )
			.setAllowTypeSelection( m.isPlaceholder() )
			.build();
		return vm;
	} //toViewModel()


	/**
	 * Flattens list properties. For example, a list with two keyed children yields three entries:
	 * the list itself, then both children, and all three are tagged with that list.
	 */
	private List<WidgetEditorPropertyViewModel> mapItems( List<WidgetProperty> ps, Widget d, Map<WidgetProperty, Item> boundItems )
	{
		List<WidgetEditorPropertyViewModel> vms = new ArrayList<>();

		for( WidgetProperty p : ps )
		{
			if( p instanceof WidgetProperty.ListProperty ) {
				WidgetProperty.ListProperty<?> l = (WidgetProperty.ListProperty<?>)p;
				vms.add( buildItem( l, d, boundItems, l ) );
				for( WidgetProperty.KeyedProperty c : d.keyedPropertiesOf( l ) ) {
					vms.add( buildItem( c, d, boundItems, l ) );
				}
			}
			else {
				// Plain properties carry no list, so none of their group flags can be set.
				vms.add( buildItem( p, d, boundItems, null ) );
			}
		}
		return vms;
	} //mapItems()



	@Nullable
	private WidgetEditorPropertyViewModel mapProperty( @Nullable WidgetProperty p, Widget d, Map<WidgetProperty, Item> boundItems )
	{
		// Passes no list, so a selected property never shows group flags, even when it belongs to
		// a list.
		return
			p != null
			? buildItem( p, d, boundItems, null )
			: null;
	} //mapProperty()



	/**
	 * The list argument is the property itself for a list header, and the parent list for a child.
	 * The group size is counted only inside a list.
	 */
	private WidgetEditorPropertyViewModel buildItem( WidgetProperty p, Widget d, Map<WidgetProperty, Item> boundItems, @Nullable WidgetProperty.ListProperty<?> l )
	{
		boolean                  isListItem = l != null;
		boolean                  isList     = p instanceof WidgetProperty.ListProperty;
		int                      groupSize  = isListItem ? d.countOf( l ) : 0;
		WidgetBinding            binding    = d.bindingFor( p );
		Set<ItemAttribute> attributes = p.getBindableAttributes( d );
		// List properties never carry a value or a bound item; only leaf properties are looked up
		// in the bound-items map.
		Item boundItem   = !isList ? boundItems.get( p ) : null;
		// Example: with a list min of 1, max of 3 and a count of 3, the header gets a reached
		// limit, and both the header and its children are removable because 3 > 1. With a count of
		// 1, nothing is removable.
		return
			WidgetEditorPropertyViewModel.builder()
				.setName( p.getName() )
				.setType( p.getType() )
				.setLabel( p.getLabel() )
				.setIcon( p.getIcon() )
				.setDescription( p.getDescription() )
				.setHint( p.getHint() )
				.setValue( !isList ? d.valueFor( p ) : null )
				.setGroupName( isListItem ? l.getName() : null )
				.setGroup( isListItem && isList )
				.setGroupItem( isListItem && !isList )
				.setGroupLimitReached( isListItem && isList && groupSize >= l.getMax() )
				.setConfigValues( p.getOptions() )
				.setRemovable( isListItem && groupSize > l.getMin() )
				.setBindableAttributes( attributes )
				.setBoundItemId( boundItem != null ? boundItem.getId() : null )
				.setBoundItemName( boundItem != null ? boundItem.getName() : null )
				.setBoundItemIcon( boundItem != null ? boundItem.getIcon() : null )
				.setBoundItemError
					(
						boundItem != null
						&& binding != null
						&& !matchesBinding( binding, boundItem, attributes )
					)
				.build();
	} //buildItem()



	/**
	 * If the binding names one attribute, the item must offer exactly that attribute. If it names
	 * none, any attribute matching the value type is enough, and an empty match counts as an
	 * error.
	 */
	private boolean matchesBinding( WidgetBinding binding, Item boundItem, Set<ItemAttribute> attributes )
	{
		ItemAttribute attribute = binding.getItemAttribute();
		Set<ItemAttribute> available = boundItem.matchingAttributes( binding.getValueType(), attributes );
		return
			attribute != null
			? available.contains( attribute )
			: !available.isEmpty();
	} //matchesBinding()

} //WidgetEditorMapper
