/*
 * Fills ColorPickerView's two recycler view fields and two spacing sizes from the inflated view.
 * unbind clears only the view references and throws if it runs a second time.
 */
package com.daldanex.app.presentation.colorpicker;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.daldanex.beta.R;

public final class ColorPickerView_ViewBinding implements Unbinder {
    private ColorPickerView target;
    
    public ColorPickerView_ViewBinding(final ColorPickerView target, final View source) {
        this.target = target;
        target.colorsRecyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.color_picker_colors_recycler, "field 'colorsRecyclerView'", RecyclerView.class);
        target.paletteRecyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.color_picker_palette_recycler, "field 'paletteRecyclerView'", RecyclerView.class);
        // Dimensions come from the source view's context, so they follow that context's
        // configuration.
        Resources res = source.getContext().getResources();
        // getDimensionPixelSize rounds to whole pixels, and a nonzero size never rounds down to 0.
        target.colorItemSpacing = res.getDimensionPixelSize(R.dimen.color_picker_color_item_spacing);
        target.paletteItemSpacing = res.getDimensionPixelSize(R.dimen.color_picker_palette_item_spacing);
    }
    
    @Override
    public void unbind() {
        final ColorPickerView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // The spacing ints are primitives and keep their values after unbind.
        target.colorsRecyclerView = null;
        target.paletteRecyclerView = null;
    }
}
