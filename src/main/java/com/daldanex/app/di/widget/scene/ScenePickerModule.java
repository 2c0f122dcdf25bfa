package com.daldanex.app.di.widget.scene;

import com.daldanex.app.presentation.widget.scene.ScenePickerFragment;
import com.daldanex.core.PresenterFactory;
import com.daldanex.b.q.scene.SceneWidget;

/**
 * Provides the scene widget used by the scene picker.
 */
public abstract class ScenePickerModule {

    /** Provides the scene widget for the widget id passed to the picker.
     * @return The scene widget for the picker. */
    static SceneWidget providePicker(ScenePickerFragment scenePickerFragment,
                                     PresenterFactory service) {
        String widgetId = (String) scenePickerFragment.getExtra("widgetId");
        return service.createSceneWidget(widgetId);
    }

}
