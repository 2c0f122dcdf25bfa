/*
 * Widget change that sets the widget's scene state to the name of the scene given at construction.
 */
package com.daldanex.task.action;

import com.daldanex.config3.Widget;
import com.daldanex.model.Scene;
import com.daldanex.model.WidgetProperties;
import com.daldanex.usecase.base.UseCaseDependencies;

public final class ActivateSceneAction extends WidgetChangeAction {
    private final Scene scene;

    public ActivateSceneAction(Scene scene, String widgetId, UseCaseDependencies dependencies) {
        super("activate-scene", widgetId, dependencies);
        this.scene = scene;
    }

    @Override
    Widget applyChange(Widget widget) {
        // Only the scene's name is stored, so two scenes with the same name give the same widget
        // value.
        return widget
            .replaceValue(WidgetProperties.sceneState, scene.getName());
    }
}
