/*
 * Wires the error button to onErrorButtonClick through a debouncing listener, which ignores clicks
 * arriving right after one it has handled. unbind removes that listener and releases the button,
 * and may run only once.
 */
package com.daldanex.app.presentation.dashboard;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldanex.beta.R;

public class DashboardErrorViewHolder_ViewBinding implements Unbinder {
    private DashboardErrorViewHolder target;
    private View button;

    public DashboardErrorViewHolder_ViewBinding(final DashboardErrorViewHolder target, final View view) {
        this.target = target;

        this.button = Utils.findRequiredView(view, R.id.dashboard_error_button, "method 'onErrorButtonClick'");
        this.button.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View clickedView) {
                target.onErrorButtonClick();
            }
        });
    }

    @Override
    public void unbind() {
        final DashboardErrorViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Removing the listener matters because the anonymous listener holds the target.
        button.setOnClickListener(null);
        button = null;
    }
}
