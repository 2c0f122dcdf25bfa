/*
 * Drawer layout whose inset handling follows a full-screen flag set by MainActivity.applyState:
 * while the flag is on, system window insets are dropped so the content and drawer draw under the
 * system bars. Older platforms handle this through fitSystemWindows, and Lollipop and later
 * through an insets listener installed by every constructor. Setting the flag does not itself
 * dispatch insets again, so it takes effect on the next inset pass.
 */
package com.daldanex.app.presentation.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;

public final class MainDrawerLayout extends DrawerLayout {
    private boolean fullScreen;

    public MainDrawerLayout(final Context context) {
        super(context);
        initLayout();
    }

    public MainDrawerLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public MainDrawerLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    @Override
    protected boolean fitSystemWindows(final Rect insets) {
        if (fullScreen) {
            insets.setEmpty();
        }

        return super.fitSystemWindows(insets);
    }

    void setFullScreen(final boolean state) {
        this.fullScreen = state;
    }

    private void initLayout() {
        installInsetsListener();
    }

    @SuppressLint("RestrictedApi")
    private void installInsetsListener() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setOnApplyWindowInsetsListener((view, insets) -> {
                if (fullScreen) {
                    insets = insets.consumeSystemWindowInsets();
                }

                // false keeps the drawer from drawing its own status-bar background, and the
                // insets are then consumed so they stop here.
                setChildInsets(insets, false);
                return insets.consumeSystemWindowInsets();
            });
        }
    }
}
