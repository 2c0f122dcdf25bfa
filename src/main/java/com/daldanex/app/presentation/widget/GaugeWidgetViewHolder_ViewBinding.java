/*
 * Looks up the required title text view and GaugeView by id in source and assigns them to a
 * GaugeWidgetViewHolder; a missing id or a view of the wrong class throws. unbind nulls both
 * fields, and a second call throws because target is already null.
 */
package com.daldanex.app.presentation.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daldanex.app.presentation.component.GaugeView;
import com.daldanex.beta.R;

public final class GaugeWidgetViewHolder_ViewBinding implements Unbinder {

    private GaugeWidgetViewHolder target;

    public GaugeWidgetViewHolder_ViewBinding(final GaugeWidgetViewHolder target, final View source) {
        this.target = target;

        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.widget_gauge_title_text, "field 'titleTextView'",
                                                      TextView.class);
        target.gaugeView = Utils.findRequiredViewAsType(source, R.id.widget_gauge_component, "field 'gaugeView'", GaugeView.class);
    }

    @Override public void unbind() {
        final GaugeWidgetViewHolder target = this.target;
        if (target != null) {
            this.target = null;

            target.titleTextView = null;
            target.gaugeView = null;
        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
