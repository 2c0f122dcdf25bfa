/*
 * Defines the editor's inputs and computes its derived values from them. The editable lists come
 * from the draft's properties, type and id from the draft, size and fill from the page's placed
 * widget, and type selection from the stored widget.
 */
package com.daldanex.widgeteditor;

import com.daldanex.core.BaseModel;
import com.daldanex.config3.Item;
import com.daldanex.config3.Widget;
import com.daldanex.model.DashboardPage;
import com.daldanex.model.WidgetProperty;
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
	abstract Map<WidgetProperty,Item> boundItems();
	@Nullable
	abstract WidgetProperty selectedProperty();
	@Nullable
	abstract WidgetProperty selectedSecondaryProperty();



	/**
	 * Keeps the draft's properties that are neither disabled nor hidden, judged against the draft
	 * itself, in their original order.
	 */
	@Value.Derived
	List<WidgetProperty> editableProperties() {
		List<WidgetProperty> es = new ArrayList<>();
		for( WidgetProperty p: draft().properties() ) {
			if( !p.isDisabled() && !p.isHidden(draft()) ) {
				es.add( p );
			}
		}
		return Collections.unmodifiableList( es );
	} //editableProperties()



	/**
	 * Empty when nothing is selected; otherwise the selected property's transforms, filtered in
	 * the same way as the primary list.
	 */
	@Value.Derived
	List<WidgetProperty> editableSecondaryProperties() {
		List<WidgetProperty> vs = new ArrayList<>();
		WidgetProperty          p  = selectedProperty();
		if( p != null ) {
			for( WidgetProperty v: draft().transformsFor( p ) ) {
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
	 * Finds the widget on the page by the stored widget's id, not the draft's. If the page has no
	 * such widget, Objects.requireNonNull throws.
	 */
	@Value.Derived
	WidgetSize resolvedSize() {
		return Objects.requireNonNull( page().findWidget( widget().getId() ) ).getSize();
	} //resolvedSize()



	@Value.Derived
	boolean fillsSize() {
		// Example: a 4×3 widget on a page with 4 columns and 3 rows fills it, while a 4×2 widget
		// does not.
		return (resolvedSize().getWidth()==page().getColumnCount())
			&& (resolvedSize().getHeight()==page().getRowCount());
	} //fillsSize()



	/**
	 * Leaves out fixed groups and sorts the rest by their natural ordering; the result does not
	 * depend on the widget.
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



	@Value.Derived
	boolean isPlaceholder() {
		// Reads the stored widget, not the draft, so type selection stays available while the
		// draft's type is being changed.
		return widget().source()== WidgetGroup.PLACEHOLDER;
	} //isPlaceholder()


} //WidgetEditorModelBase
