/*
 * Supplies the platform editor activity's dependencies from outside. Each static method stores its
 * argument directly in one package-visible field of the target. Nothing is checked, so a null is
 * stored as given, and calling a method again replaces the earlier value.
 */
package com.daldanex.app.presentation.platformeditor;

import android.view.inputmethod.InputMethodManager;

import com.daldanex.config2.PageNamer;
import com.daldanex.app.providers.IconResourceMapper;
import com.daldanex.app.providers.PlatformColorResolver;
import com.daldanex.core.editor.PlatformEditorPresenter;

public final class PlatformEditorActivityInjector {
    /**
     * Sets target.presenter. The methods below also fill the field that matches their parameter
     * type, not one named after the method: PageNamer goes to errorFormatter, IconResourceMapper
     * to iconMapper and PlatformColorResolver to colorMapper.
     */
    public static void injectRecordCache(PlatformEditorActivity target, PlatformEditorPresenter value) {
        target.presenter = value;
    }

    public static void injectPlatformRepository(PlatformEditorActivity target, PageNamer value) {
        target.errorFormatter = value;
    }

    public static void injectPlatformStore(PlatformEditorActivity target, IconResourceMapper value) {
        target.iconMapper = value;
    }

    public static void injectPlatformTracker(PlatformEditorActivity target, PlatformColorResolver value) {
        target.colorMapper = value;
    }

    public static void injectInputMethodManager(PlatformEditorActivity target, InputMethodManager value) {
        target.inputMethodManager = value;
    }
}
