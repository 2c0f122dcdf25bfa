/*
 * Maps an android.util.Log priority to a display colour. It first picks a colour resource, then
 * resolves that resource through the Resources passed in at construction.
 */
package com.daldanex.app.providers;

import android.content.res.Resources;
import android.util.Log;

import com.daldanex.beta.R;

public final class LogColorResolver {

    private final Resources resources;

    LogColorResolver(Resources resources) {
        this.resources = resources;
    }

    /**
     * The single-argument Resources.getColor resolves the colour without a theme, against the
     * Resources object's current configuration.
     */
    public int colorForPriority(int level) {
        return resources.getColor(colorResForPriority(level));
    }

    private int colorResForPriority(int level) {
        switch (level) {
            case Log.VERBOSE: return R.color.log_verbose;
            case Log.DEBUG: return R.color.log_debug;
            case Log.INFO: return R.color.log_info;
            case Log.WARN: return R.color.log_warning;
            case Log.ERROR: return R.color.log_error;
            // Log.ASSERT and any other int reach this line and throw, so only the five levels from
            // VERBOSE to ERROR are accepted.
            default: throw new RuntimeException("Unsupported log priority: " + level);
        }
    }
}
