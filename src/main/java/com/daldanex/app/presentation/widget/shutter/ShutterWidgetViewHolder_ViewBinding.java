/*
 * Binds the shutter holder's views and click handlers from the inflated source view, and unbind
 * undoes both. The label, state and state-text views are required. The three buttons are looked up
 * with plain findViewById, so a layout without them leaves the holder's fields null and registers
 * no handler for them.
 */
package com.daldanex.app.presentation.widget.shutter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldanex.app.presentation.component.StateView;
import com.daldanex.beta.R;

public final class ShutterWidgetViewHolder_ViewBinding implements Unbinder {
    private ShutterWidgetViewHolder target;

    /**
     * Kept so unbind can remove the listeners it installed; each stays null when its button was
     * absent.
     */
    private View openButtonView;
    private View closeButtonView;
    private View stopButtonView;

    public ShutterWidgetViewHolder_ViewBinding(ShutterWidgetViewHolder target, View source) {
        this.target = target;

        View view;
        target.labelTextView = Utils.findRequiredViewAsType(source, R.id.widget_shutter_label_text, "field 'labelTextView'", TextView.class);
        target.stateView = Utils.findRequiredViewAsType(source, R.id.widget_shutter_state, "field 'stateView'", StateView.class);
        target.stateTextView = Utils.findRequiredViewAsType(source, R.id.widget_shutter_state_text, "field 'stateTextView'", TextView.class);
        view = source.findViewById(R.id.widget_shutter_open_button);
        target.openButton = Utils.castView(view, R.id.widget_shutter_open_button, "field 'openButton'", ImageButton.class);
        // Only a button that is present gets a listener. The debouncing listener ignores taps that
        // arrive before it re-enables itself on the main thread, and otherwise calls the holder's
        // handler.
        if (view != null) {
            openButtonView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onOpenButtonClick();
                }
            });
        }
        view = source.findViewById(R.id.widget_shutter_close_button);
        target.closeButton = Utils.castView(view, R.id.widget_shutter_close_button, "field 'closeButton'", ImageButton.class);
        if (view != null) {
            closeButtonView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onCloseButtonClick();
                }
            });
        }
        view = source.findViewById(R.id.widget_shutter_stop_button);
        // castView passes a null view through as null, and bindGroupClick reads that null as
        // having no stop button.
        target.stopButton = Utils.castView(view, R.id.widget_shutter_stop_button, "field 'stopButton'", ImageButton.class);
        if (view != null) {
            stopButtonView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onStopButtonClick();
                }
            });
        }
    }

    @Override
    public void unbind() {
        ShutterWidgetViewHolder target = this.target;
        // Throws on a second call, because the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.labelTextView = null;
        target.stateView = null;
        target.stateTextView = null;
        target.openButton = null;
        target.closeButton = null;
        target.stopButton = null;

        // These null checks mirror the binding, because listeners were set only on buttons that
        // existed. Clearing them stops the views from calling back into the unbound holder.
        if (openButtonView != null) {
            openButtonView.setOnClickListener(null);
            openButtonView = null;
        }
        if (closeButtonView != null) {
            closeButtonView.setOnClickListener(null);
            closeButtonView = null;
        }
        if (stopButtonView != null) {
            stopButtonView.setOnClickListener(null);
            stopButtonView = null;
        }
    }
}
