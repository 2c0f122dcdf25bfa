/*
 * Connects a GaugeView to its progress bar, label, value, unit and icon child views by id, and
 * releases them in unbind. Only the label is looked up optionally, so it stays null when absent,
 * while every other missing or mistyped view makes binding fail.
 */
package com.daldanex.app.presentation.component;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daldanex.app.support.view.LinearProgressBar;
import com.daldanex.app.support.view.ValueTextView;
import com.daldanex.beta.R;

public final class GaugeView_ViewBinding implements Unbinder {
    private GaugeView target;

    public GaugeView_ViewBinding(GaugeView target, View view) {
        this.target = target;

        target.progressBar = Utils.findRequiredViewAsType(view, R.id.component_gauge_progress_bar, "field 'progressBar'", LinearProgressBar.class);
        // The optional lookup leaves labelTextView null instead of failing, which is why
        // GaugeView.setLabel checks it.
        target.labelTextView = Utils.findOptionalViewAsType(view, R.id.component_gauge_label_text, "field 'labelTextView'", TextView.class);
        target.valueTextView = Utils.findRequiredViewAsType(view, R.id.component_gauge_value_text, "field 'valueTextView'", ValueTextView.class);
        target.unitTextView = Utils.findRequiredViewAsType(view, R.id.component_gauge_unit_text, "field 'unitTextView'", TextView.class);
        target.iconImageView = Utils.findRequiredViewAsType(view, R.id.component_gauge_icon_image, "field 'iconImageView'", ImageView.class);
    }

    @Override
    public void unbind() {
        GaugeView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling the target before clearing the fields makes a repeated unbind throw at the check
        // above.
        this.target = null;

        target.progressBar = null;
        target.labelTextView = null;
        target.valueTextView = null;
        target.unitTextView = null;
        target.iconImageView = null;
    }
}
