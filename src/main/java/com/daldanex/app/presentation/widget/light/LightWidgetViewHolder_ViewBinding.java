/*
 * Binds LightWidgetViewHolder's text, state and dimmer views and its circle drawable from an
 * inflated layout, and unbind() clears the view fields again.
 */
package com.daldanex.app.presentation.widget.light;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daldanex.app.presentation.component.StateView;
import com.daldanex.app.support.view.Slider;
import com.daldanex.beta.R;

/**
 * Only the label goes through Utils.findRequiredViewAsType. The state and dimmer views use
 * Utils.findOptionalViewAsType, because each layout variant holds only some of them.
 */
public final class LightWidgetViewHolder_ViewBinding implements Unbinder {
    private LightWidgetViewHolder target;

    public LightWidgetViewHolder_ViewBinding(LightWidgetViewHolder target, View source) {
        this.target = target;

        // The label is required, so a layout without it throws here.
        target.labelTextView = Utils.findRequiredViewAsType(source, R.id.widget_light_label_text, "field 'labelTextView'", TextView.class);
        // An absent view becomes null instead of throwing; the holder's null checks and
        // Observable.never() fallbacks rely on this.
        target.stateView = Utils.findOptionalViewAsType(source, R.id.widget_light_state, "field 'stateView'", StateView.class);
        target.stateTextView = Utils.findOptionalViewAsType(source, R.id.widget_light_state_text, "field 'stateTextView'", TextView.class);
        target.dimmerSlider = Utils.findOptionalViewAsType(source, R.id.widget_light_dimmer_position_slider, "field 'dimmerSlider'", Slider.class);
        target.dimmerTextView = Utils.findOptionalViewAsType(source, R.id.widget_light_dimmer_position_text, "field 'dimmerTextView'", TextView.class);

        Context context = source.getContext();
        // The drawable is loaded with the source view's context; unbind() leaves this field set.
        target.colorDrawable = ContextCompat.getDrawable(context, R.drawable.background_circle);
    }

    @Override
    public void unbind() {
        LightWidgetViewHolder target = this.target;
        // target is set to null first, so a second unbind() call throws rather than clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields drops the holder's references to the inflated views.
        target.labelTextView = null;
        target.stateView = null;
        target.stateTextView = null;
        target.dimmerSlider = null;
        target.dimmerTextView = null;
    }
}
