/*
 * Static setters, one for each of the fragment's package-visible dependency fields. The presenter
 * setter has to run before the fragment's onCreate, because onCreate binds that presenter.
 */
package com.daldanex.app.presentation.widget.scene;

import com.daldanex.app.providers.IconResourceMapper;
import com.daldanex.config2.PageNamer;
import com.daldanex.b.q.scene.SceneWidget;

public final class ScenePickerFragmentInjector {
    public static void injectWidgetPresenter(ScenePickerFragment fragment, SceneWidget param) {
        fragment.widgetPresenter = param;
    }

    public static void injectTextFormatter(ScenePickerFragment fragment, PageNamer param) {
        fragment.textFormatter = param;
    }

    public static void injectIconProvider(ScenePickerFragment fragment, IconResourceMapper param) {
        fragment.iconProvider = param;
    }
}
