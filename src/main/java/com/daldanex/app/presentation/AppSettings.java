/*
 * Turns two options, fullscreen and keep-screen-on, into system UI visibility bits on the decor
 * view and into window flags. Each visibility call reads the current bits and then ORs in or masks
 * out only the bits named there, so other bits survive. On API 21 and above the three layout bits
 * are always added and only the hide bits toggle. Below 21, all six bits are added or removed
 * together.
 */
package com.daldanex.app.presentation;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Holds the window options. A change takes effect only when applyToWindow runs again, which
 * happens on activity focus gain and in BaseScreen.onStart().
 */
public final class AppSettings {
    private boolean fullscreen;
    private boolean keepScreenOn;

    public void applyToWindow(Window window) {
        View decor = window.getDecorView();
        // From API 21 the layout bits are set whatever fullscreen is, so toggling fullscreen later
        // changes only whether the bars show.
        if (Build.VERSION.SDK_INT >= 21) {
            // Lay out the content behind the system bars
            decor.setSystemUiVisibility(
                    decor.getSystemUiVisibility() |
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            );
            if (fullscreen) {
                // Hide the status and nav bars in sticky immersive mode
                decor.setSystemUiVisibility(
                        decor.getSystemUiVisibility() |
                                View.SYSTEM_UI_FLAG_FULLSCREEN |
                                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                );
            } else {
                // Ensure the status and/or nav bar are visible
                decor.setSystemUiVisibility(
                        decor.getSystemUiVisibility() &
                                ~(View.SYSTEM_UI_FLAG_FULLSCREEN |
                                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY));
            }
        } else if (fullscreen) {
            // Below API 21, fullscreen sets the hide bits and the layout bits in one call.
            decor.setSystemUiVisibility(
                    decor.getSystemUiVisibility() |
                            View.SYSTEM_UI_FLAG_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            // Below API 21 without fullscreen, the translucent bar flags are cleared and all six
            // bits are removed.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            decor.setSystemUiVisibility(
                    decor.getSystemUiVisibility() &
                            ~(View.SYSTEM_UI_FLAG_FULLSCREEN |
                                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN));
        }
        // Applied in both directions on every call, so calling setKeepScreenOn(false) and then
        // applyToWindow removes a flag that was set earlier.
        if (keepScreenOn) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    public void setKeepScreenOn(boolean keepScreenOn) {
        this.keepScreenOn = keepScreenOn;
    }
}
