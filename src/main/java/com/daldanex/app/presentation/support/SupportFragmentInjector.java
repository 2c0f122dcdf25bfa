package com.daldanex.app.presentation.support;

import com.daldanex.support.SupportPresenter;

public final class SupportFragmentInjector {

    /**
     * Writes the package-private field directly. It must run before onCreate(...) binds the
     * presenter.
     */
    public static void setPresenter(final SupportFragment instance, final SupportPresenter value) { instance.presenter = value; }
}
