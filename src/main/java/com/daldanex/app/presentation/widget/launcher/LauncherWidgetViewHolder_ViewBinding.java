package com.daldanex.app.presentation.widget.launcher;

import android.support.v7.widget.GridLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daldanex.beta.R;

/**
 * Binds both views from the inflated source. unbind() clears them.
 */
public final class LauncherWidgetViewHolder_ViewBinding implements Unbinder {
    private LauncherWidgetViewHolder target;

    public LauncherWidgetViewHolder_ViewBinding(LauncherWidgetViewHolder target, View source) {
        this.target = target;

        target.labelTextView = Utils.findRequiredViewAsType(source, R.id.widget_launcher_label_text, "field 'labelTextView'", TextView.class);
        target.gridView = Utils.findRequiredViewAsType(source, R.id.widget_launcher_grid, "field 'gridView'", GridLayout.class);
    }

    @Override
    public void unbind() {
        LauncherWidgetViewHolder target = this.target;
        // target is set to null before the fields are cleared. A second call to unbind() throws
        // instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.labelTextView = null;
        target.gridView = null;
    }
}
