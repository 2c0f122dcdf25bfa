/*
 * Binds a color-list row holder to its row view: the constructor looks up the label and value text
 * views by id and sends debounced taps on the whole row to ViewHolder.onClick, which pushes the
 * tapped palette onto the adapter's colorClicks relay. The holder's text fields stay null until
 * this constructor has run, and bindColor writes to them.
 */
package com.daldanex.app.presentation.colorpicker;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.daldanex.beta.R;

/**
 * Sets the holder's two text views and a click listener from the row view. unbind() undoes this and
 * may run only once.
 */
public final class ColorPickerColorsAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value is what makes a second unbind throw.
     */
    private ColorPickerColorsAdapter.ViewHolder target;
    
    /**
     * Kept so unbind can take the click listener off the same row view it was set on.
     */
    private View view;
    
    public ColorPickerColorsAdapter$ViewHolder_ViewBinding(final ColorPickerColorsAdapter.ViewHolder target, final View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is absent or the view is not a TextView, and the
        // quoted field name goes into that error message.
        target.labelTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.color_picker_color_item_label_text, "field 'labelTextView'", TextView.class);
        target.valueTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.color_picker_color_item_value_text, "field 'valueTextView'", TextView.class);
        this.view = source;
        // The debouncing listener drops a tap that arrives while an earlier one is still being
        // handled, so a quick double tap reaches onClick once.
        source.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick();
            }
        });
    }
    
    @Override
    public void unbind() {
        final ColorPickerColorsAdapter.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.labelTextView = null;
        target.valueTextView = null;
        this.view.setOnClickListener(null);
        this.view = null;
    }
}
