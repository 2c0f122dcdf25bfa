/*
 * Connects a value widget view to the shared widget presenter. A MappingRenderer pairs the view's
 * render method with the factory, and ValueWidgetBinding casts the untyped view and model before
 * handing them to that renderer.
 */
package com.daldanex.valuewidget;

import com.daldanex.core.PresenterDependencies;
import com.daldanex.core.BasePresenter2;
import com.daldanex.widget.WidgetPresenter;

/** Presenter of the value widget. */
public final class ValueWidgetPresenter extends WidgetPresenter<ValueWidgetPresenter.ValueWidgetView>
{

	public ValueWidgetPresenter( String pageId, ValueWidgetFactory mapper, PresenterDependencies deps )
	{
		// The mapper is fixed when the presenter is built, so every render of this presenter goes
		// through the same ValueWidgetFactory.
		super( "value-widget", pageId, ValueWidgetBinding.create( new BasePresenter2.MappingRenderer<>( ValueWidgetView::render, mapper ) ), deps );
	} //ValueWidgetPresenter()



	public interface ValueWidgetView extends WidgetPresenter.WidgetView
	{
		/**
		 * Receives the model already mapped by ValueWidgetFactory.
		 */
		void render( ValueWidgetViewModel s );
	} //ValueWidgetView

} //ValueWidgetPresenter
