package com.daldanex.app.presentation.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

public final class HomeActivity extends MainActivity {
    @Override
    protected void onCreate(final Bundle instance) {
        super.onCreate(instance);

        if (!isFinishing()) {
            setUpLayout();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Dropped when the activity pauses and put back when it resumes, so the wallpaper only
        // shows behind this window while it holds the task.
        toggleDisplayFlag(true);
    }

    @Override
    protected void onResume() {
        super.onResume();

        toggleDisplayFlag(false);
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);

        toggleDisplayFlag(false);
    }

    private void toggleDisplayFlag(final boolean destroy) {
        if (destroy) {

            // Disables display of home screen background
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
        } else {
            // Enables display of home screen background
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
        }
    }

    /**
     * Leaves out super, so the back stream in MainActivity never fires here.
     */
    @Override
    public void onBackPressed() {
        // Ignore back button presses
    }
}
