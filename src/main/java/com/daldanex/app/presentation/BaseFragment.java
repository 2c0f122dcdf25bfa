package com.daldanex.app.presentation;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.daldanex.core.Presenter;

public abstract class BaseFragment extends android.support.v4.app.Fragment {
    private PresenterViewBinder<?> presenterBinding;

    /**
     * The presenter is bound only between super.onStart() and the detach before super.onStop().
     */
    @Override public void onStart() {
        super.onStart();
        if (presenterBinding != null) presenterBinding.attach();
    }

    @Override public void onStop() {
        if (presenterBinding != null) presenterBinding.detach();
        super.onStop();
    }

    /**
     * Injection runs before the superclass call.
     */
    @Override public void onAttach(Context context) {
        ViewInjector.injectFragment(this);
        super.onAttach(context);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
    }

    /**
     * Below API 23, getActivity() is returned instead.
     */
    @Override public Context getContext() {
        if (Build.VERSION.SDK_INT >= 23) return super.getContext();
        else return getActivity();
    }

    @SuppressWarnings("unchecked")
    public <ValueType> ValueType getExtra(String key) {
        Bundle arguments = getArguments();
        return arguments != null ? (ValueType) arguments.get(key) : null;
    }

    /**
     * setTitleText and setTitleRes both set the title through getActivity().
     */
    @SuppressWarnings("ConstantConditions")
    protected void setTitleText(String title) {
        getActivity().setTitle(title);
    }

    protected void setTitleRes(int titleResId) {
        this.getActivity().setTitle(titleResId);
    }

    /**
     * Only one binding is kept, and a later call replaces it. It is attached on the next onStart().
     */
    protected <ViewType extends Presenter.PresenterView> void bindPresenter(
            Presenter<ViewType> presenter, ViewType view) {
        presenterBinding = new PresenterViewBinder<>(presenter, view);
    }
}
