package com.daldanex.app.presentation.widget.light;

import android.content.Context;
import android.support.v4.content.a_2;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.c_2;

import com.daldanex.app.presentation.component.StateView;
import com.daldanex.app.support.view.Slider;
import com.daldanex.beta.R;

/**
 * Only the label goes through c_2.b. The state and dimmer views use c_2.a, because each layout
 * variant holds only some of them.
 */
public final class LightWidgetViewHolder_ViewBinding implements Unbinder {
    private LightWidgetViewHolder target;

    public LightWidgetViewHolder_ViewBinding(LightWidgetViewHolder target, View source) {
        this.target = target;

        target.labelTextView = c_2.b(source, R.id.widget_light_label_text, "field 'labelTextView'", TextView.class);
        target.stateView = c_2.a(source, R.id.widget_light_state, "field 'stateView'", StateView.class);
        target.stateTextView = c_2.a(source, R.id.widget_light_state_text, "field 'stateTextView'", TextView.class);
        target.dimmerSlider = c_2.a(source, R.id.widget_light_dimmer_position_slider, "field 'dimmerSlider'", Slider.class);
        target.dimmerTextView = c_2.a(source, R.id.widget_light_dimmer_position_text, "field 'dimmerTextView'", TextView.class);

        Context context = source.getContext();
        // The circle is loaded once per binding. setColorDrawables creates per-color copies from
        // its constant state.
        target.colorDrawable = a_2.a(context, R.drawable.background_circle);
    }

    @Override
    public void a() {
        LightWidgetViewHolder target = this.target;
        // target is set to null first, so a second a() call throws rather than clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.labelTextView = null;
        target.stateView = null;
        target.stateTextView = null;
        target.dimmerSlider = null;
        target.dimmerTextView = null;
    }
}
