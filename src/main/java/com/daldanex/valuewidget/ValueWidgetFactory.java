/*
 * Builds the value widget's view model from a configured widget by reading its label, state,
 * decimal-points flag and unit properties. The decimal-points flag is always set here, so the
 * model builder never fails for that missing required attribute.
 */
package com.daldanex.valuewidget;

import com.daldanex.widget.WidgetMapper;
import com.daldanex.widget.WidgetModel2;
import com.daldanex.config3.Widget;
import com.daldanex.model.Translatable;
import com.daldanex.model.WidgetProperties;
import com.daldanex.config2.PageNamer;

/** Maps a widget to its value widget view model. */
public final class ValueWidgetFactory extends WidgetMapper
{
	public ValueWidgetFactory( PageNamer namer )
	{
		super( namer );
	} //ValueWidgetFactory()



	@Override
	public WidgetModel2 createViewModel( Widget w )
	{
		// Delegates to the typed method, so callers holding only the mapper type still get a full
		// ValueWidgetViewModel.
		return buildViewModel( w );
	} //createViewModel()



	public ValueWidgetViewModel buildViewModel( Widget w )
	{
		// The lambda turns a label equal to Translatable.EMPTY into null, so an empty label
		// reaches the view as no label rather than as an empty text.
		return ValueWidgetViewModel.builder()
			.setLabel( mapValue( w, WidgetProperties.valueLabel, t -> t.equals( Translatable.EMPTY ) ? null : t ) )
			.setState( w.getValue( WidgetProperties.valueState ) )
			.setDecimalPoints( w.getValue( WidgetProperties.valueDecimalPoints ) )
			.setUnit( w.getValue( WidgetProperties.valueUnit ) )
			.build();
	} //buildViewModel()

} //ValueWidgetFactory
