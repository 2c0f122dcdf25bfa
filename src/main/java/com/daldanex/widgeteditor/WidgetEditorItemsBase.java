/*
 * Holds the property view models of one editor list, together with an optional first and last
 * entry. From these it derives their names and whether any extras exist, all read through getName
 * on each property view model.
 */
package com.daldanex.widgeteditor;

import com.daldanex.core.BaseViewModel;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import org.immutables.value.Value;

/** Base of an immutable view model holding property view models and their derived names. */
@Value.Immutable(copy = false)
abstract class WidgetEditorItemsBase extends BaseViewModel
{
	public abstract List<WidgetEditorPropertyViewModel> items();
	public abstract List<WidgetEditorPropertyViewModel> extras();
	@Nullable
	public abstract WidgetEditorPropertyViewModel first();
	@Nullable
	public abstract WidgetEditorPropertyViewModel last();


	/**
	 * Auxiliary in Immutables keeps this list out of equals, hashCode and toString; it follows
	 * items in the same order, so an empty items list gives an empty names list.
	 */
	@Value.Auxiliary
	@Value.Derived
	public List<String> itemNames()
	{
		List<WidgetEditorPropertyViewModel> i = items();
		List<String> names = new ArrayList<>( i.size() );
		for ( WidgetEditorPropertyViewModel vm : i )
		{
			names.add( vm.getName() );
		}
		return names;
	} //itemNames()



	/**
	 * True as soon as extras holds a single entry; also excluded from equality as an auxiliary
	 * value.
	 */
	@Value.Auxiliary
	@Value.Derived
	public boolean hasExtras()
	{
		return !extras().isEmpty();
	} //hasExtras()



	/**
	 * Null when first is null; unlike the two values above, this one takes part in equality.
	 */
	@Nullable
	@Value.Derived
	public String firstName()
	{
		return first() != null ? first().getName() : null;
	} //firstName()



	@Nullable
	@Value.Derived
	public String lastName()
	{
		return last() != null ? last().getName() : null;
	} //lastName()

} //WidgetEditorItemsBase
