package com.daldanex.app.presentation;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.daldanex.core.Presenter;

public abstract class BaseScreen extends android.support.v7.app.AppCompatDialogFragment {
    AppSettings systemUiController;

    private PresenterViewBinder<?> presenterBinding;

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
    }

    @Override public void onStart() {
        // With assertions disabled, a null window fails with NullPointerException at addFlags.
        Window window = getDialog().getWindow();
        assert window != null;
        // Keep the window unfocusable while it is shown so the system UI flags stay applied
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        systemUiController.applyToWindow(window);
        super.onStart();
        // Cleared after super.onStart(), so the window is focusable again once shown. The presenter
        // attaches last.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        if (presenterBinding != null) presenterBinding.attach();
    }

    /**
     * Detaches before super.onStop(), the reverse of the order in onStart().
     */
    @Override public void onStop() {
        if (presenterBinding != null) presenterBinding.detach();
        super.onStop();
    }

    /**
     * Injection runs before the superclass call, so systemUiController is set before onStart()
     * uses it.
     */
    @Override public void onAttach(Context context) {
        ViewInjector.injectDialogFragment(this);
        super.onAttach(context);
    }

    /**
     * Below API 23, getActivity() is returned instead.
     */
    @Override public Context getContext() {
        if (Build.VERSION.SDK_INT >= 23) return super.getContext();
        else return getActivity();
    }

    /**
     * Returns null when there are no arguments or no such key. An unchecked cast means a wrong
     * type fails at the caller.
     */
    @SuppressWarnings("unchecked")
    public <ValueType> ValueType getExtra(String key) {
        Bundle arguments = getArguments();
        return arguments != null ? (ValueType) arguments.get(key) : null;
    }

    protected <ViewType extends Presenter.PresenterView> void bindPresenter(
            Presenter<ViewType> presenter, ViewType view) {
        presenterBinding = new PresenterViewBinder<>(presenter, view);
    }
}
