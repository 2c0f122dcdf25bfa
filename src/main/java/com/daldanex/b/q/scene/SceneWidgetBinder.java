/*
 * Adapts a typed MappingRenderer to the untyped Renderer interface by casting the view and the
 * model on each render call.
 */
package com.daldanex.b.q.scene;

import com.daldanex.core.BasePresenter2.MappingRenderer;
import com.daldanex.core.BasePresenter2.Renderer;
import com.daldanex.widget.WidgetModel;
import com.daldanex.b.q.scene.SceneWidget.SceneWidgetView;

final class SceneWidgetBinder implements Renderer {
	static Renderer create(final MappingRenderer<SceneWidgetView, WidgetModel> renderer) {
		return new SceneWidgetBinder(renderer);
	}

	private final MappingRenderer<SceneWidgetView, WidgetModel> renderer;

	private SceneWidgetBinder(final MappingRenderer<SceneWidgetView, WidgetModel> renderer) {
		this.renderer = renderer;
	}

	@Override
	public void render(final Object view, final Object model) {
		// A view that is not a SceneWidgetView, or a model that is not a WidgetModel, throws
		// ClassCastException here.
		renderer.render((SceneWidgetView) view, (WidgetModel) model);
	}
}
