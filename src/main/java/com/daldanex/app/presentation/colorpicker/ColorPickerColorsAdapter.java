/*
 * Lists ColorPalette items as rows. Each row shows a label built from the palette's scale, a value
 * from the percent formatter, and a background tinted with the palette's resolved color. Rows come
 * from the view type registered in the constructor, the generated binding fills each holder's text
 * views and routes taps to onClick, and taps leave through colorClicks, which ColorPickerView
 * hands out as colorSelections.
 */
package com.daldanex.app.presentation.colorpicker;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jakewharton.rxrelay2.PublishRelay;
import com.daldanex.app.providers.ColorConverter;
import com.daldanex.app.support.view.RecyclerViewAdapter;
import com.daldanex.beta.R;
import com.daldanex.config2.PageNamer;
import com.daldanex.config2.PercentFormatter;
import com.daldanex.model.ColorPalette;

public final class ColorPickerColorsAdapter extends RecyclerViewAdapter<ColorPalette> {
    private final ColorConverter colorResolver;
    private final PercentFormatter valueFormatter;
    private final PageNamer labelFormatter;
    
    /**
     * A PublishRelay sends each tap only to the subscribers present at that moment, replays
     * nothing and never terminates.
     */
    final PublishRelay<ColorPalette> colorClicks = PublishRelay.create();
    
    ColorPickerColorsAdapter(ColorConverter colorResolver, PercentFormatter valueFormatter, PageNamer labelFormatter) {
        this.colorResolver = colorResolver;
        this.valueFormatter = valueFormatter;
        this.labelFormatter = labelFormatter;
        // Every ColorPalette item is shown with the color_picker_color_item layout and a holder
        // made by ViewHolder::new.
        this.registerViewType(ColorPalette.class, R.layout.color_picker_color_item, ViewHolder::new);
    }
    
    final class ViewHolder extends ItemViewHolder {
        
        @BindView(R.id.color_picker_color_item_label_text)
        TextView labelTextView;
        
        @BindView(R.id.color_picker_color_item_value_text)
        TextView valueTextView;
        
        @Override
        protected void bind(Object item) {
            // The cast holds because this holder type is registered only for ColorPalette items.
            this.bindColor((ColorPalette)item);
        }
        
        ViewHolder(View itemView) {
            super(itemView);
        }
        
        protected void bindColor(ColorPalette item) {
            this.labelTextView.setText(labelFormatter.pageName(item.getScale()));
            this.valueTextView.setText(valueFormatter.format(item));
            // The tint goes on the whole row view, not on either text view, so the row's
            // background shows the palette's color.
            android.support.v4.view.ViewCompat.setBackgroundTintList(this.itemView, ColorStateList.valueOf(colorResolver.toColor(item)));
        }
        
        @OnClick
        void onClick() {
            // getAdapterPosition is -1 (NO_POSITION) while the row is being removed or its
            // position is not yet settled; such taps are dropped, not sent with a stale item.
            int position = this.getAdapterPosition();
            if (position < 0) {
                return;
            }
            colorClicks.accept(getItem(position));
        }
    }
}
