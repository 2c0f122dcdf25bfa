/*
 * Wraps the inflated dashboard error view. Visibility toggles between VISIBLE and GONE, so a
 * hidden view takes no layout space. Each click on the error button pushes Singleton.INSTANCE into
 * the caller-supplied retry relay.
 */
package com.daldanex.app.presentation.dashboard;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jakewharton.rxrelay2.Relay;
import com.daldanex.beta.R;
import com.daldanex.singleton.Singleton;

public class DashboardErrorViewHolder {
    private final View view;
    private final Relay<Singleton> retryRelay;

    public DashboardErrorViewHolder(final View view, final Relay<Singleton> retryRelay) {
        this.view = view;
        this.retryRelay = retryRelay;
        ButterKnife.bind(this, view);
    }

    public void setVisible(final boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.dashboard_error_button)
    void onErrorButtonClick() {
        retryRelay.accept(Singleton.INSTANCE);
    }
}
