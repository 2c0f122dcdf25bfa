/*
 * Binds the timer widget's views into TimerWidgetViewHolder and reads its error colour. Each of
 * the four buttons gets a debouncing click listener that calls the matching holder method. Each
 * button view is also kept here, so unbind can remove the listeners after nulling the holder's
 * fields. unbind may run only once.
 */
package com.daldanex.app.presentation.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldanex.app.support.view.CircularProgressBar;
import com.daldanex.beta.R;
import com.daldanex.lib.PlayPauseButton;

/**
 * Binding for {@link TimerWidgetViewHolder}
 */
public final class TimerWidgetViewHolder_ViewBinding implements Unbinder {

    private TimerWidgetViewHolder target;
    /**
     * Kept only so unbind can remove each button's click listener, even after the holder's fields
     * have been nulled.
     */
    private View toggleButtonView;
    private View completeButtonView;
    private View restartButtonView;
    private View addTimeButtonView;

    public TimerWidgetViewHolder_ViewBinding(TimerWidgetViewHolder target, View source) {
        this.target = target;

        View view;
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.widget_timer_title_text, "field 'titleTextView'", TextView.class);
        target.minutesTextView = Utils.findRequiredViewAsType(source, R.id.widget_timer_minutes_text, "field 'minutesTextView'", TextView.class);
        target.secondsTextView = Utils.findRequiredViewAsType(source, R.id.widget_timer_seconds_text, "field 'secondsTextView'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.widget_timer_progress_bar, "field 'progressBar'", CircularProgressBar.class);

        // The view is first found as a plain View so the same reference can hold the listener.
        // castView then checks that it is a PlayPauseButton. The message names both the field and
        // the click method, because either can fail.
        view = Utils.findRequiredView(source, R.id.widget_timer_toggle_button, "field 'toggleButton' and method 'onToggleButtonClick'");
        target.toggleButton = Utils.castView(view, R.id.widget_timer_toggle_button, "field 'toggleButton'", PlayPauseButton.class);
        toggleButtonView = view;
        // Butter Knife's debouncing listener ignores further clicks until the main thread has run
        // again after a handled click.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // This uses the constructor parameter, not this.target, so the call does not
                // depend on the field that unbind nulls.
                target.onToggleButtonClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.widget_timer_complete_button, "field 'completeButton' and method 'onCompleteButtonClick'");
        target.completeButton = Utils.castView(view, R.id.widget_timer_complete_button, "field 'completeButton'", ImageButton.class);
        completeButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onCompleteButtonClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.widget_timer_restart_button, "field 'restartButton' and method 'onRestartButtonClick'");
        target.restartButton = Utils.castView(view, R.id.widget_timer_restart_button, "field 'restartButton'", ImageButton.class);
        restartButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onRestartButtonClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.widget_timer_add_time_button, "field 'addTimeButton' and method 'onAddTimeButtonClick'");
        target.addTimeButton = Utils.castView(view, R.id.widget_timer_add_time_button, "field 'addTimeButton'", ImageButton.class);
        addTimeButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onAddTimeButtonClick();
            }
        });

        Context context = source.getContext();
        // ContextCompat resolves the colour the same way across API levels.
        target.expiredColor = ContextCompat.getColor(context, R.color.error);
    }

    @Override
    public void unbind() {
        TimerWidgetViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every view field of the holder; expiredColor is a primitive and is left as it is.
        target.titleTextView = null;
        target.minutesTextView = null;
        target.secondsTextView = null;
        target.progressBar = null;
        target.toggleButton = null;
        target.completeButton = null;
        target.restartButton = null;
        target.addTimeButton = null;

        // Each listener holds the holder, so it is removed before the stored view reference is
        // dropped.
        toggleButtonView.setOnClickListener(null);
        toggleButtonView = null;
        completeButtonView.setOnClickListener(null);
        completeButtonView = null;
        restartButtonView.setOnClickListener(null);
        restartButtonView = null;
        addTimeButtonView.setOnClickListener(null);
        addTimeButtonView = null;
    }
}
