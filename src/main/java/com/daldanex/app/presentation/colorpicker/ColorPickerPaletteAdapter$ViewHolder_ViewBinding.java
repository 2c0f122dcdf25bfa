/*
 * Binds a palette-swatch holder to its row view: the constructor finds the TintImageView by id and
 * sends debounced row taps to ViewHolder.onClick, which emits the tapped PaletteColor. unbind
 * clears the image field and the listener and throws if called twice.
 */
package com.daldanex.app.presentation.colorpicker;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.daldanex.app.support.view.TintImageView;
import com.daldanex.beta.R;

/**
 * Sets the holder's image view and a click listener from the row view. unbind() undoes this and may
 * run only once.
 */
public final class ColorPickerPaletteAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    private ColorPickerPaletteAdapter.ViewHolder target;
    
    private View view;
    
    public ColorPickerPaletteAdapter$ViewHolder_ViewBinding(final ColorPickerPaletteAdapter.ViewHolder target, final View source) {
        this.target = target;
        // Throws if the id is missing or the view is not a TintImageView.
        target.imageView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.color_picker_palette_item, "field 'imageView'", TintImageView.class);
        this.view = source;
        // A tap arriving while an earlier one is still being handled is dropped.
        source.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick();
            }
        });
    }
    
    @Override
    public void unbind() {
        final ColorPickerPaletteAdapter.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.imageView = null;
        this.view.setOnClickListener(null);
        this.view = null;
    }
}
