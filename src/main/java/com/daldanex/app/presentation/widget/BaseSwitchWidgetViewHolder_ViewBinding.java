/*
 * Looks up the four switch-widget views in source and assigns them to a
 * BaseSwitchWidgetViewHolder, and unbind clears the same four fields. No click listeners are
 * attached, so unbind has nothing else to undo.
 */
package com.daldanex.app.presentation.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daldanex.app.presentation.component.StateView;
import com.daldanex.beta.R;

public class BaseSwitchWidgetViewHolder_ViewBinding implements Unbinder {

    private BaseSwitchWidgetViewHolder target;

    public BaseSwitchWidgetViewHolder_ViewBinding(final BaseSwitchWidgetViewHolder target, final View source) {
        this.target = target;

        // Each lookup throws if its id is missing or the view has the wrong class. Any layout used
        // with this holder must therefore contain all four views, with a StateView at
        // widget_switch_state.
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.widget_switch_title_text, "field 'titleTextView'",
                                                      TextView.class);
        target.stateView = Utils.findRequiredViewAsType(source, R.id.widget_switch_state, "field 'stateView'", StateView.class);
        target.stateTextView = Utils.findRequiredViewAsType(source, R.id.widget_switch_state_text, "field 'stateTextView'",
                                                      TextView.class);
        target.progressTextView = Utils.findRequiredViewAsType(source, R.id.widget_switch_progress_text, "field 'progressTextView'",
                                                         TextView.class);
    }

    @Override public void unbind() {
        final BaseSwitchWidgetViewHolder target = this.target;
        if (target != null) {
            // Clearing target first sends any later unbind into the throwing branch.
            this.target = null;

            target.titleTextView = null;
            target.stateView = null;
            target.stateTextView = null;
            target.progressTextView = null;
        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
