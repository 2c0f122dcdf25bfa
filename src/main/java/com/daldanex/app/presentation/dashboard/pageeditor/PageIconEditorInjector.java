/*
 * Static setters that fill the activity's package-private presenter and iconResolver fields. They
 * must run before onCreate, because initView uses both values, and they do no null checks.
 */
package com.daldanex.app.presentation.dashboard.pageeditor;

import com.daldanex.app.providers.IconResourceMapper;
import com.daldanex.page.editor.IconEditorPresenter;

public final class PageIconEditorInjector {

    public static void injectPresenter(PageIconEditorActivity target, IconEditorPresenter presenter) {
        target.presenter = presenter;
    }

    public static void injectIconResolver(PageIconEditorActivity target, IconResourceMapper iconResolver) {
        target.iconResolver = iconResolver;
    }
}
