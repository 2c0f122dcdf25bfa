package com.daldanex.valuewidget;

import com.daldanex.core.BasePresenter2;
import com.daldanex.widget.WidgetModel;

/** Renders a widget model to a value widget view through a mapping renderer. */
final class ValueWidgetBinding implements BasePresenter2.Renderer
{
	private final BasePresenter2.MappingRenderer binding;



	/**
	 * Private so instances come only from create.
	 */
	private ValueWidgetBinding( BasePresenter2.MappingRenderer binding )
	{
		this.binding = binding;
	} //ValueWidgetBinding()



	/** Wraps {@code binding} as a renderer. */
	static BasePresenter2.Renderer create( BasePresenter2.MappingRenderer binding )
	{
		return new ValueWidgetBinding( binding );
	} //create()



	/**
	 * Both casts throw ClassCastException if the caller passes any other view or model type.
	 */
	@Override
	public void render( Object view, Object model )
	{
		binding.render( (ValueWidgetPresenter.ValueWidgetView) view, (WidgetModel) model );
	} //render()

} //ValueWidgetBinding
