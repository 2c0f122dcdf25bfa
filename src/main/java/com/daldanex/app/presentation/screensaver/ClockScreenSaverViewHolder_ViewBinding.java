/*
 * Fills the holder's two TextClock fields by looking up their required ids under source, and nulls
 * them on unbind. A missing id or a view of another type throws during construction. A second
 * unbind throws IllegalStateException, because the first one nulls target.
 */
package com.daldanex.app.presentation.screensaver;

import android.view.View;
import android.widget.TextClock;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daldanex.beta.R;

public final class ClockScreenSaverViewHolder_ViewBinding implements Unbinder {
    private ClockScreenSaverViewHolder target;

    public ClockScreenSaverViewHolder_ViewBinding(ClockScreenSaverViewHolder target, View source) {
        this.target = target;

        target.timeTextClock = Utils.findRequiredViewAsType(source, R.id.screen_saver_clock_time_text_clock, "field 'timeTextClock'", TextClock.class);
        target.dateTextClock = Utils.findRequiredViewAsType(source, R.id.screen_saver_clock_date_text_clock, "field 'dateTextClock'", TextClock.class);
    }

    @Override
    public void unbind() {
        ClockScreenSaverViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.timeTextClock = null;
        target.dateTextClock = null;
    }
}
