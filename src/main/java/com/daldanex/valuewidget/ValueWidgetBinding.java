package com.daldanex.valuewidget;

import com.daldanex.core.Renderers;
import com.daldanex.widget.WidgetModel;

/** Renders a widget model to a value widget view through a mapping renderer. */
final class ValueWidgetBinding implements Renderers.Renderer
{
	private final Renderers.MappingRenderer binding;



	/**
	 * Private so instances come only from create.
	 */
	private ValueWidgetBinding( Renderers.MappingRenderer binding )
	{
		this.binding = binding;
	} //ValueWidgetBinding()



	/** Wraps {@code binding} as a renderer. */
	static Renderers.Renderer create( Renderers.MappingRenderer binding )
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
