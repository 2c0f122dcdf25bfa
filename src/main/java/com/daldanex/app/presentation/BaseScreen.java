package com.daldanex.app.presentation;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.daldanex.core.Presenter;

public abstract class BaseScreen extends android.support.v7.app.l {
    AppSettings systemUiController;

    private PresenterViewBinder<?> presenterBinding;

    @Override public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        ButterKnife.a(this, view);
    }

    @Override public void f() {
        // With assertions disabled, a null window fails with NullPointerException at addFlags.
        Window window = c().getWindow();
        assert window != null;
        // Keep the window unfocusable while it is shown so the system UI flags stay applied
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        systemUiController.applyToWindow(window);
        super.f();
        // Cleared after super.f(), so the window is focusable again once shown. The presenter
        // attaches last.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        if (presenterBinding != null) presenterBinding.attach();
    }

    /**
     * Detaches before super.g(), the reverse of the order in f().
     */
    @Override public void g() {
        if (presenterBinding != null) presenterBinding.detach();
        super.g();
    }

    /**
     * Injection runs before the superclass call, so systemUiController is set before f() uses it.
     */
    @Override public void a(Context context) {
        ViewInjector.injectDialogFragment(this);
        super.a(context);
    }

    /**
     * Below API 23, o() is returned instead.
     */
    @Override public Context m() {
        if (Build.VERSION.SDK_INT >= 23) return super.m();
        else return o();
    }

    /**
     * Returns null when there are no arguments or no such key. An unchecked cast means a wrong
     * type fails at the caller.
     */
    @SuppressWarnings("unchecked")
    public <ValueType> ValueType getExtra(String key) {
        Bundle arguments = j();
        return arguments != null ? (ValueType) arguments.get(key) : null;
    }

    protected <ViewType extends Presenter.PresenterView> void bindPresenter(
            Presenter<ViewType> presenter, ViewType view) {
        presenterBinding = new PresenterViewBinder<>(presenter, view);
    }
}
