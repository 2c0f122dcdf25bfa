/*
 * Binds the switch widget's four views into SwitchWidgetViewHolder and clears them again. The
 * constructor looks up each view by id under the source view and assigns it. unbind nulls the same
 * four fields and may run only once.
 */
package com.daldanex.app.presentation.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daldanex.app.presentation.component.StateView;
import com.daldanex.beta.R;

/**
 * Binding for {@link SwitchWidgetViewHolder}
 */
public final class SwitchWidgetViewHolder_ViewBinding implements Unbinder {

    private SwitchWidgetViewHolder target;

    public SwitchWidgetViewHolder_ViewBinding(SwitchWidgetViewHolder target, View source) {
        this.target = target;

        // The Butter Knife "required" lookups throw if the id is missing or the view has a
        // different type. The quoted field name is used in that error message.
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.widget_switch_title_text, "field 'titleTextView'", TextView.class);
        target.stateView = Utils.findRequiredViewAsType(source, R.id.widget_switch_state, "field 'stateView'", StateView.class);
        target.stateTextView = Utils.findRequiredViewAsType(source, R.id.widget_switch_state_text, "field 'stateTextView'", TextView.class);
        target.progressTextView = Utils.findRequiredViewAsType(source, R.id.widget_switch_progress_text, "field 'progressTextView'", TextView.class);
       }

    @Override
    public void unbind() {
        SwitchWidgetViewHolder target = this.target;
        // After the first unbind the target is null, so a second call throws instead of clearing
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTextView = null;
        target.stateView = null;
        target.stateTextView = null;
        target.progressTextView = null;
       }
}
