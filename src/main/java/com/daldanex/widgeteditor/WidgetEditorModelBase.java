package com.daldanex.widgeteditor;

import com.daldanex.core.BaseModel;
import com.daldanex.config3.Item;
import com.daldanex.config3.Widget;
import com.daldanex.model.DashboardPage;
import com.daldanex.model.PropertyKey;
import com.daldanex.model.WidgetSize;
import com.daldanex.model.WidgetGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Nullable;

import org.immutables.value.Value;

/** Base of the immutable WidgetEditorModel. */
@Value.Immutable
abstract class WidgetEditorModelBase extends BaseModel
{
	abstract DashboardPage page();
	abstract Widget widget();
	abstract Widget draft();
	abstract Map<PropertyKey,Item> boundItems();
	@Nullable
	abstract PropertyKey selectedProperty();
	@Nullable
	abstract PropertyKey selectedSecondaryProperty();



	/**
	 * Keeps the draft's key order and leaves out disabled keys and keys the draft hides.
	 */
	@Value.Derived
	List<PropertyKey> editableProperties() {
		List<PropertyKey> es = new ArrayList<>();
		for( PropertyKey p: draft().properties() ) {
			if( !p.isDisabled() && !p.isHidden(draft()) ) {
				es.add( p );
			}
		}
		return Collections.unmodifiableList( es );
	} //editableProperties()



	/**
	 * Empty when nothing is selected. Otherwise holds the selected key's children, filtered the
	 * same way as editableProperties.
	 */
	@Value.Derived
	List<PropertyKey> editableSecondaryProperties() {
		List<PropertyKey> vs = new ArrayList<>();
		PropertyKey          p  = selectedProperty();
		if( p != null ) {
			for( PropertyKey v: draft().childKeysOf( p ) ) {
				if( !v.isDisabled() && !v.isHidden(draft()) ) {
					vs.add( v );
				}
			}
		}
		return Collections.unmodifiableList( vs );
	} //editableSecondaryProperties()



	@Value.Derived
	String draftId() {
		return draft().getId();
	} //draftId()



	@Value.Derived
	WidgetGroup resolvedType() {
		return draft().source();
	} //resolvedType()



	/**
	 * The size comes from the original widget's placement on the page. A missing placement throws
	 * NullPointerException.
	 */
	@Value.Derived
	WidgetSize resolvedSize() {
		return Objects.requireNonNull( page().placementOf( widget().getId() ) ).getSize();
	} //resolvedSize()



	/**
	 * True only when the widget spans every column and every row of the page.
	 */
	@Value.Derived
	boolean fillsSize() {
		return (resolvedSize().getWidth()==page().getColumns())
			&& (resolvedSize().getHeight()==page().getRows());
	} //fillsSize()



	/**
	 * Fixed types are left out and the rest are sorted by their natural order.
	 */
	@Value.Derived
	List<WidgetGroup> allowedTypes() {
		List<WidgetGroup> ts = new ArrayList<>();
		for( WidgetGroup t: WidgetGroup.values() ) {
			if (!t.isFixed()) {
				ts.add( t );
			}
		}
		Collections.sort( ts );
		return Collections.unmodifiableList( ts );
	} //allowedTypes()



	/**
	 * Uses the original widget, not the draft, so type selection stays open after the draft takes
	 * a new type.
	 */
	@Value.Derived
	boolean isPlaceholder() {
		return widget().source()== WidgetGroup.PLACEHOLDER;
	} //isPlaceholder()


} //WidgetEditorModelBase
