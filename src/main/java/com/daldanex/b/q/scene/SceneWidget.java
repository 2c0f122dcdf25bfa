/*
 * Presenter for the scene widget. Its constructor wires a renderer that maps the widget model
 * through SceneWidgetMapper and hands the result to the view's render method. When showLoading
 * runs, it subscribes to two view streams. An activated index looks up the scene at that position
 * in the widget's scene options and sends it to the API service. A scene click navigates to the
 * scene picker for this widget's name.
 */
package com.daldanex.b.q.scene;

import com.daldanex.model.Scene;
import com.daldanex.model.WidgetProperties;
import com.daldanex.core.PresenterDependencies;
import com.daldanex.core.BasePresenter2.MappingRenderer;
import com.daldanex.widget.WidgetPresenter;
import com.daldanex.singleton.Singleton;

import org.reactivestreams.Publisher;

import java.util.List;

import javax.annotation.Nonnull;

public final class SceneWidget extends WidgetPresenter<SceneWidget.SceneWidgetView> {
	public interface SceneWidgetView extends WidgetPresenter.WidgetView {
		void render(SceneWidgetViewModel model);
		@Nonnull Publisher<Integer> activatedIndex();
		@Nonnull Publisher<Singleton> sceneClicks();
	}

	public SceneWidget(final String widgetGroup, final SceneWidgetMapper sceneWidgetMapper, final PresenterDependencies dependencies) {
		super("scene-widget", widgetGroup, SceneWidgetBinder.create(new MappingRenderer<>(SceneWidgetView::render, sceneWidgetMapper)), dependencies);
	}

	@Override
	protected void showLoading() {
		subscribe(view.activatedIndex(), this::selectScene);
		// A plain scene click opens the scene picker. It does not select a scene itself.
		subscribe(view.sceneClicks(), o -> openScenePicker());
	}

	/**
	 * The index is resolved against the model's sceneOptions at the moment of the event, in the
	 * same list order the mapper used to compute activatedIndex. An index outside that list makes
	 * List.get throw IndexOutOfBoundsException.
	 */
	private void selectScene(final int sceneIndex) {
		final List<Scene> scenes = model.getWidget().getValues(WidgetProperties.sceneOptions);
		final Scene scene = scenes.get(sceneIndex);
		subscribe(apiService.selectScene(scene, model.getWidgetId()));
	}

	private void openScenePicker() {
		navigator.navigateToScenePicker(widgetName);
	}
}
