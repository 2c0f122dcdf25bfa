package com.daldanex.app.presentation.colorpicker;

import android.content.res.ColorStateList;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.jakewharton.rxrelay2.PublishRelay;
import com.daldanex.app.providers.ColorConverter;
import com.daldanex.app.support.view.RecyclerViewAdapter;
import com.daldanex.app.support.view.TintImageView;
import com.daldanex.beta.R;
import com.daldanex.model.CustomColor;
import com.daldanex.model.PaletteColor;

import java.util.Objects;

import javax.annotation.Nullable;

/**
 * Lists PaletteColor items with at most one selected. Only the selected row gets a non-zero
 * background tint. Taps are published on colorClicks.
 */
public final class ColorPickerPaletteAdapter extends RecyclerViewAdapter<PaletteColor> {
    private final ColorConverter colorResolver;
    
    final PublishRelay<PaletteColor> colorClicks = PublishRelay.create();
    
    @Nullable
    private PaletteColor selectedColor;
    
    ColorPickerPaletteAdapter(ColorConverter colorResolver) {
        this.colorResolver = colorResolver;
        this.registerViewType(PaletteColor.class, R.layout.color_picker_palette_item, ViewHolder::new);
    }
    
    /**
     * Passing the current value does nothing; null clears the selection. Only the old and new rows
     * are passed to notifyItemChanged.
     */
    void setSelectedColor(@Nullable PaletteColor selectedColor) {
        if (Objects.equals(selectedColor, this.selectedColor)) {
            return;
        }
        
        if (this.selectedColor != null) {
            // The previous selection's row is passed to notifyItemChanged so that it can lose its
            // highlight.
            this.notifyItemChanged(this.indexOf(this.selectedColor));
        }

        if (selectedColor != null) {
            this.notifyItemChanged(this.indexOf(selectedColor));
        }

        // Assigned after both rows are passed to notifyItemChanged. computeBackgroundColor reads
        // this field whenever a row binds.
        this.selectedColor = selectedColor;
    }
    
    final class ViewHolder extends ItemViewHolder {
        
        @BindView(R.id.color_picker_palette_item)
        TintImageView imageView;
        
        @Override
        protected void bind(Object item) {
            this.bindColor((PaletteColor)item);
        }
        
        ViewHolder(View itemView) {
            super(itemView);
        }
        
        protected void bindColor(PaletteColor item) {
            this.imageView.setImageTintList(ColorStateList.valueOf(colorResolver.toColor(item)));
            this.imageView.setBackgroundTintList(ColorStateList.valueOf(this.computeBackgroundColor(item)));
        }
        
        @OnClick
        void onClick() {
            // The item is looked up when the tap happens rather than captured in bind.
            final int position = this.getAdapterPosition();
            if (position < 0) {
                return;
            }
            colorClicks.accept(getItem(position));
        }
        
        // Only the selected color gets a background: same hue, slightly less saturated and darker.
        private int computeBackgroundColor(PaletteColor item) {
            if (item.equals(selectedColor)) {
                final int hue = item.getHue();
                // For example, saturation 80 and brightness 100 become 72 and 40, and the hue is
                // kept.
                final int saturation = (int)Math.round(0.9 * item.getSaturation());
                final int brightness = (int)Math.round(0.4 * item.getBrightness());
                return colorResolver.toColor(CustomColor.of(hue, saturation, brightness));
            }
            
            // A color int of 0 is fully transparent, so unselected rows show no background.
            return 0;
        }
    }
}
