package com.daldanex.app.presentation;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.daldanex.core.Presenter;

public abstract class BaseFragment extends android.support.v4.app.j {
    private PresenterViewBinder<?> presenterBinding;

    /**
     * The presenter is bound only between super.f() and the detach before super.g().
     */
    @Override public void f() {
        super.f();
        if (presenterBinding != null) presenterBinding.attach();
    }

    @Override public void g() {
        if (presenterBinding != null) presenterBinding.detach();
        super.g();
    }

    /**
     * Injection runs before the superclass call.
     */
    @Override public void a(Context context) {
        ViewInjector.injectFragment(this);
        super.a(context);
    }

    @Override public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        ButterKnife.a(this, view);
    }

    /**
     * Below API 23, o() is returned instead.
     */
    @Override public Context m() {
        if (Build.VERSION.SDK_INT >= 23) return super.m();
        else return o();
    }

    @SuppressWarnings("unchecked")
    public <ValueType> ValueType getExtra(String key) {
        Bundle arguments = j();
        return arguments != null ? (ValueType) arguments.get(key) : null;
    }

    /**
     * setTitleText and setTitleRes both set the title through o().
     */
    @SuppressWarnings("ConstantConditions")
    protected void setTitleText(String title) {
        o().setTitle(title);
    }

    protected void setTitleRes(int titleResId) {
        this.o().setTitle(titleResId);
    }

    /**
     * Only one binding is kept, and a later call replaces it. It is attached on the next f().
     */
    protected <ViewType extends Presenter.PresenterView> void bindPresenter(
            Presenter<ViewType> presenter, ViewType view) {
        presenterBinding = new PresenterViewBinder<>(presenter, view);
    }
}
