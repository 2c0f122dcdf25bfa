/*
 * Shows a timer widget: a title, minutes and seconds, a circular progress bar and play/pause,
 * complete, restart and add-time buttons. Each update rewrites only the parts whose model value
 * changed. Expiry swaps the play/pause button for the complete button. Clicks come in through the
 * click listeners set up by the binding, and each is pushed as Singleton.INSTANCE into its own
 * relay.
 */
package com.daldanex.app.presentation.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.OnClick;

import com.jakewharton.rxrelay2.PublishRelay;
import com.daldanex.app.support.view.CircularProgressBar;
import com.daldanex.beta.R;
import com.daldanex.singleton.Singleton;
import com.daldanex.widget.TimerWidget;
import com.daldanex.widget.TimerWidgetViewModel;
import com.daldanex.lib.PlayPauseButton;

/**
 * Holder for timer widget.
 */
public final class TimerWidgetViewHolder extends AbstractWidgetViewHolder<TimerWidget.TimerWidgetView, TimerWidgetViewModel>
        implements TimerWidget.TimerWidgetView {

    @BindView(R.id.widget_timer_title_text)
    TextView titleTextView;
    @BindView(R.id.widget_timer_minutes_text)
    TextView minutesTextView;
    @BindView(R.id.widget_timer_seconds_text)
    TextView secondsTextView;
    @BindView(R.id.widget_timer_progress_bar)
    CircularProgressBar progressBar;
    @BindView(R.id.widget_timer_toggle_button)
    PlayPauseButton toggleButton;
    @BindView(R.id.widget_timer_complete_button)
    ImageButton completeButton;
    @BindView(R.id.widget_timer_restart_button)
    ImageButton restartButton;
    @BindView(R.id.widget_timer_add_time_button)
    ImageButton addTimeButton;
    @BindColor(R.color.error)
    int expiredColor;

    /**
     * One relay per button. A PublishRelay hands each click only to the subscribers present at
     * that moment and never completes or errors.
     */
    private final PublishRelay<Singleton> toggleClicks = PublishRelay.create();
    private final PublishRelay<Singleton> completeClicks = PublishRelay.create();
    private final PublishRelay<Singleton> restartClicks = PublishRelay.create();
    private final PublishRelay<Singleton> addTimeClicks = PublishRelay.create();

    /**
     * Constructor.
     *
     * @param view The timer widget
     * @param ctx  The widget context
     */
    public TimerWidgetViewHolder(TimerWidget view, WidgetContext ctx) {
        super(view, ctx);
    }

    @Override
    protected void onContentUpdated(ViewGroup container, TimerWidgetViewModel model) {
        if (hasChanged(TimerWidgetViewModel::getLabel))
            titleTextView.setText(model.getLabel() != null ? resolveText(model.getLabel()) : null);

        if (hasChanged(TimerWidgetViewModel::getProgress))
            progressBar.animateProgress(400L, Math.round(model.getProgress() * 10000));

        if (hasChanged(TimerWidgetViewModel::getRemaining)) {
            // The remaining value is divided by 1000 and made positive, so a negative value shows
            // the same digits. For example 125000 becomes 125 s, which shows as "02" and "05", and
            // -65000 shows as "01" and "05". %02d pads to at least two digits, and minutes over 99
            // show in full.
            int seconds = (int) Math.abs(model.getRemaining() / 1000);
            int minutes = seconds / 60;
            minutesTextView.setText(formatString("%02d", minutes));
            secondsTextView.setText(formatString("%02d", seconds - minutes * 60));
        }

        // The toggle button's activated state follows isRunning.
        if (hasChanged(TimerWidgetViewModel::isRunning))
            toggleButton.setActivated(model.isRunning());

        if (hasChanged(TimerWidgetViewModel::isExpired)) {
            // The two visibilities are opposite, so exactly one of the toggle and complete buttons
            // is visible.
            toggleButton.setVisibility(!model.isExpired() ? View.VISIBLE : View.GONE);
            completeButton.setVisibility(!model.isExpired() ? View.GONE : View.VISIBLE);
        }
    }

    @OnClick(R.id.widget_timer_toggle_button)
    void onToggleButtonClick() {
        // Called by the binding's click listener.
        toggleClicks.accept(Singleton.INSTANCE);
    }

    @OnClick(R.id.widget_timer_complete_button)
    void onCompleteButtonClick() {
        completeClicks.accept(Singleton.INSTANCE);
    }

    @OnClick(R.id.widget_timer_restart_button)
    void onRestartButtonClick() {
        restartClicks.accept(Singleton.INSTANCE);
    }

    @OnClick(R.id.widget_timer_add_time_button)
    void onAddTimeButtonClick() {
        addTimeClicks.accept(Singleton.INSTANCE);
    }

    @Override
    protected int getLayoutId(TimerWidgetViewModel model) {
        // Every timer model uses the same layout.
        return R.layout.widget_timer;
    }

}
