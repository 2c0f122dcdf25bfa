/*
 * Shows a time clock and a date clock for the screen saver. While the view is attached to a
 * window, both clocks move one pixel every few seconds around a small square. The base class's
 * attach and detach hooks start and stop a repeating Runnable on a Handler. The Handler and the
 * Runnable are each created the first time updates start and reused on later attaches.
 */
package com.daldanex.app.presentation.screensaver;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextClock;

import butterknife.BindView;

import com.daldanex.beta.R;

import java.util.Locale;

import javax.annotation.CheckForNull;

final class ClockScreenSaverViewHolder extends ScreenSaverViewHolder {
    @BindView(R.id.screen_saver_clock_time_text_clock)
    TextClock timeTextClock;
    @BindView(R.id.screen_saver_clock_date_text_clock)
    TextClock dateTextClock;
    @CheckForNull
    private Handler handler;
    @CheckForNull
    private Runnable updateRunnable;

    ClockScreenSaverViewHolder(Context context, ViewGroup parent, Locale locale) {
        super(context, R.layout.screen_saver_clock, parent);

        // getBestDateTimePattern turns the skeleton (full weekday, full month name, day of month)
        // into the locale's own order and punctuation. The same pattern is set for both the
        // 12-hour and 24-hour formats because it contains no hour.
        String dateFormat = DateFormat.getBestDateTimePattern(locale, "EEEEMMMMd");
        dateTextClock.setFormat12Hour(dateFormat);
        dateTextClock.setFormat24Hour(dateFormat);
    }

    @Override
    void onViewAttached(View view) {
        startClockUpdates();
    }

    @Override
    void onViewDetached() {
        stopClockUpdates();
    }

    private void startClockUpdates() {
        // new Handler() binds to the calling thread's Looper, so the moves run on that thread.
        // Reusing the single Runnable lets removeCallbacks cancel exactly what was posted.
        if (handler == null) {
            handler = new Handler();
        }

        if (updateRunnable == null) {
            updateRunnable = () -> {
                moveClockView(timeTextClock);
                moveClockView(dateTextClock);

                // Reschedule next move
                final long curTimeMillis = SystemClock.uptimeMillis();
                // Aligns the next move to the next multiple of 3000 ms of uptime. For example, at
                // 7400 ms: 7400 % 3000 = 1400, so the next move is at 7400 + 1600 = 9000. At
                // exactly 9000 it is at 12000, a full period later.
                final long nextMoveMillis = curTimeMillis + (3000 - curTimeMillis % 3000);
                handler.postAtTime(updateRunnable, nextMoveMillis);
            };
        }

        // The first move comes 3000 ms after attach without alignment. Later moves land on 3000 ms
        // uptime boundaries.
        handler.postDelayed(updateRunnable, 3000);
    }

    private void stopClockUpdates() {
        if (handler != null && updateRunnable != null) {
            handler.removeCallbacks(updateRunnable);
        }
    }

    /**
     * Each call moves the view 1 px clockwise around a square running from -25 to 25 on each axis.
     * From (0,0) it goes right to (25,0), down to (25,25), left to (-25,25), up to (-25,-25), then
     * right again. One full lap is 200 steps, which at 3 s per step is 10 minutes.
     */
    private void moveClockView(View view) {
        final float maxMove = 25f;
        final float moveSize = 1f;

        float x = view.getTranslationX();
        float y = view.getTranslationY();

        if (x >= maxMove && y < maxMove) {
            // Going down
            y += moveSize;
        } else if (y >= maxMove && x > -maxMove) {
            // Going left
            x -= moveSize;
        } else if (x <= -maxMove && y > -maxMove) {
            // Going up
            y -= moveSize;
        } else {
            // Going right
            x += moveSize;
        }

        view.setTranslationX(x);
        view.setTranslationY(y);
    }
}
