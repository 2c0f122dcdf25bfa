/*
 * Hosts two vertical lists, ColorPalette rows and PaletteColor swatches, and serves as the
 * presenter's view. Each constructor injects dependencies, binds the presenter, inflates the
 * layout and only then builds both adapters, because the adapters take the injected converter and
 * formatters and the recycler views must exist. showViewModel replaces both lists, marks the
 * selected palette and scrolls the color list to the model's offset. Taps leave through
 * colorSelections and paletteSelections.
 */
package com.daldanex.app.presentation.colorpicker;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.LinearSmoothScroller;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import butterknife.BindDimen;
import butterknife.BindView;

import com.daldanex.app.presentation.ItemPickerBinder;
import com.daldanex.app.presentation.ViewInjector;
import com.daldanex.app.providers.ColorConverter;
import com.daldanex.app.support.view.SpacingItemDecoration;
import com.daldanex.beta.R;
import com.daldanex.config2.PageNamer;
import com.daldanex.config2.PercentFormatter;
import com.daldanex.model.ColorPalette;
import com.daldanex.model.PaletteColor;
import com.daldanex.b.colorpicker.ColorPickerPresenter;
import com.daldanex.b.colorpicker.ColorPickerViewModel;

public final class ColorPickerView extends FrameLayout implements ColorPickerPresenter.ColorPickerView2 {
    /**
     * These five fields are filled through ColorPickerViewInjector and are read in initViews right
     * after ViewInjector.injectView, so they must be set by then.
     */
    ItemPickerBinder viewBinder;
    ColorPickerPresenter presenter;
    PageNamer labelFormatter;
    PercentFormatter valueFormatter;
    ColorConverter colorResolver;
    
    @BindView(R.id.color_picker_colors_recycler)
    RecyclerView colorsRecyclerView;
    
    @BindView(R.id.color_picker_palette_recycler)
    RecyclerView paletteRecyclerView;
    
    /**
     * Pixel sizes handed to each list's SpacingItemDecoration as the gap between items.
     */
    @BindDimen(R.dimen.color_picker_color_item_spacing)
    int colorItemSpacing;
    
    @BindDimen(R.dimen.color_picker_palette_item_spacing)
    int paletteItemSpacing;
    
    private ColorPickerColorsAdapter colorsAdapter;
    
    private ColorPickerPaletteAdapter paletteAdapter;
    
    /**
     * Null until the first scroll; its nullness alone picks a jump over a smooth scroll.
     */
    private Integer selectedPosition;
    
    public ColorPickerView(Context context) {
        super(context);
        initViews(context);
    }
    
    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }
    
    public ColorPickerView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }
    
    @Override
    public void showViewModel(ColorPickerViewModel viewModel) {
        // Items are replaced before the selection is set, so setSelectedColor looks up row indexes
        // in the new palette list.
        this.colorsAdapter.setItems(viewModel.getColors());
        this.paletteAdapter.setItems(viewModel.getPalettes());
        this.paletteAdapter.setSelectedColor(viewModel.getSelectedPalette());
        this.scrollToPosition(viewModel.getOffset());
    }
    
    public io.reactivex.Observable<ColorPalette> colorSelections() {
        return this.colorsAdapter.colorClicks;
    }
    
    @Override
    public org.reactivestreams.Publisher<PaletteColor> paletteSelections() {
        // With LATEST, a subscriber that falls behind receives only the newest pending tap; older
        // ones are dropped.
        return this.paletteAdapter.colorClicks.toFlowable(io.reactivex.BackpressureStrategy.LATEST);
    }
    
    private void initViews(Context context) {
        ViewInjector.injectView(this);
        viewBinder.bindPresenter(presenter, this);
        // The recycler view fields are used on the next lines, so they must be bound by the time
        // inflateInto returns.
        viewBinder.inflateInto(R.layout.color_picker, this);
        colorsAdapter = new ColorPickerColorsAdapter(colorResolver, valueFormatter, labelFormatter);
        colorsRecyclerView.setAdapter(colorsAdapter);
        colorsRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        colorsRecyclerView.addItemDecoration(new SpacingItemDecoration(colorItemSpacing));
        colorsRecyclerView.setHasFixedSize(true);
        paletteAdapter = new ColorPickerPaletteAdapter(colorResolver);
        paletteRecyclerView.setAdapter(paletteAdapter);
        paletteRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        paletteRecyclerView.addItemDecoration(new SpacingItemDecoration(paletteItemSpacing));
        paletteRecyclerView.setHasFixedSize(true);
    }
    
    // Jumps to the position on the first update and scrolls smoothly on later ones.
    private void scrollToPosition(int position) {
        // The cast holds because initViews gives this list a LinearLayoutManager.
        LinearLayoutManager layoutManager = (LinearLayoutManager)this.colorsRecyclerView.getLayoutManager();
        if (this.selectedPosition != null) {
            CenteringScroller scroller = new CenteringScroller(this.getContext());
            scroller.setTargetPosition(position);
            layoutManager.startSmoothScroll(scroller);
        } else {
            // An offset of 0 puts the item at the top edge of the list.
            layoutManager.scrollToPositionWithOffset(position, 0);
        }
        // Stored after scrolling, so only the very first call takes the jump branch.
        this.selectedPosition = position;
    }
    
    /**
     * Content, error and loading states change nothing in this view.
     */
    @Override
    public void showContent() {
        
    }
    
    @Override
    public void showError(String message) {
        
    }
    
    @Override
    public void showLoading() {
        
    }
    
    @Override
    public void hideLoading() {
        
    }
    
    private static class CenteringScroller extends LinearSmoothScroller {
        CenteringScroller(Context context) {
            super(context);
        }
        
        // Time per pixel, so that scrolling one inch takes 15 ms.
        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // At a densityDpi of 480 this returns 15 / 480 = 0.03125 ms per pixel, so 480 pixels
            // take 15 ms.
            return 15.0F / displayMetrics.densityDpi;
        }
        
        @Override
        protected int getVerticalSnapPreference() {
            // -1 is SNAP_TO_START: the smooth scroll ends with the target's top at the list's top,
            // the same place the first jump puts it.
            return -1;
        }
    }
}
