/*
 * Assigns a ClockWidgetViewHolder's date clock from source with an optional lookup. If a layout
 * lacks that id, the field is left null instead of throwing. unbind clears the field once and
 * throws on a repeat call.
 */
package com.daldanex.app.presentation.widget;

import android.view.View;
import android.widget.TextClock;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daldanex.beta.R;

public final class ClockWidgetViewHolder_ViewBinding implements Unbinder {

    private ClockWidgetViewHolder target;

    public ClockWidgetViewHolder_ViewBinding(final ClockWidgetViewHolder target, final View source) {
        this.target = target;

        target.dateTextClock = Utils.findOptionalViewAsType(source, R.id.widget_clock_date_text, "field 'dateTextClock'",
                                                      TextClock.class);
    }

    @Override public void unbind() {
        final ClockWidgetViewHolder target = this.target;
        if (target != null) {
            this.target = null;

            target.dateTextClock = null;
        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
