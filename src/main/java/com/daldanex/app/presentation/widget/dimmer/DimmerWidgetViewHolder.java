/*
 * Shows a dimmer widget with a label, a seek bar and a caption, and reports the positions the user
 * drags to as an Integer stream. Inflation picks a vertical or horizontal layout from the widget's
 * size and then attaches a seek listener. Updates copy changed view-model fields into the views,
 * and removal detaches the listener. Only user-driven seek changes reach the relay, so positions
 * set from the view model are not sent back out.
 */
package com.daldanex.app.presentation.widget.dimmer;

import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.jakewharton.rxrelay2.PublishRelay;
import com.daldanex.app.presentation.widget.AbstractWidgetViewHolder;
import com.daldanex.app.presentation.widget.WidgetContext;
import com.daldanex.beta.R;
import com.daldanex.core.BaseViewModel;
import com.daldanex.widget.WidgetModel2;
import com.daldanex.widget.dimmer.DimmerViewModel;
import com.daldanex.widget.dimmer.DimmerWidget;

import io.reactivex.BackpressureStrategy;

import javax.annotation.Nonnull;

import org.reactivestreams.Publisher;

public final class DimmerWidgetViewHolder extends AbstractWidgetViewHolder implements DimmerWidget.DimmerView {

  public DimmerWidgetViewHolder(DimmerWidget widget, WidgetContext context) {
    super(widget, context);
  }


  @BindView(R.id.widget_dimmer_label_text) TextView labelTextView;
  @BindView(R.id.widget_dimmer_position_seek_bar) SeekBar positionSeekBar;
  @BindView(R.id.widget_dimmer_position_text) TextView positionTextView;

  /**
   * The seek listener pushes into this relay and viewModelStream exposes it. A relay never
   * completes, so removing the content does not end the stream.
   */
  private final PublishRelay<Integer> positionSubject = PublishRelay.create();


  @Override public void render(DimmerViewModel viewModel) {
    super.render(viewModel);
  }

  @Override
  protected int getLayoutId(WidgetModel2 state) {
    return chooseLayout((DimmerViewModel) state);
  }

  @Override protected void onContentUpdated(
      ViewGroup contentRoot,
      WidgetModel2 state
  ) {
    bindState(contentRoot, (DimmerViewModel) state);
  }

  @Override protected void onContentRemoved(ViewGroup contentRoot) {
    positionSeekBar.setOnSeekBarChangeListener(null);
  }

  @Override protected void onContentInflated(
      ViewGroup contentRoot, WidgetModel2 state
  ) {
    attachListener(contentRoot, (DimmerViewModel) state);
  }

  /**
   * For example, height 2 and width 2 give the vertical layout, while height 2 with width 3, or
   * height 1 with width 1, give the horizontal one. The state argument is not used.
   */
  protected int chooseLayout(DimmerViewModel state) {
    // Widgets taller than wide (and more than one cell high) use the vertical slider
    if (getHeight() > 1 && getHeight() >= getWidth()) {
      return R.layout.widget_dimmer_vertical;
    }
    return R.layout.widget_dimmer;
  }

  protected void attachListener(ViewGroup contentRoot, DimmerViewModel state) {
    positionSeekBar.setOnSeekBarChangeListener(new PositionSeekListener());
  }

  protected void bindState(ViewGroup contentRoot, DimmerViewModel state) {
    // The casts give each method reference an explicit ValueGetter target type. Each view is
    // updated only when hasChanged reports a change for its getter.
    if (hasChanged((BaseViewModel.ValueGetter<DimmerViewModel, ?>) DimmerViewModel::getLabel)) {
      labelTextView.setText(resolveText(state.getLabel()));
    }
    if (hasChanged((BaseViewModel.ValueGetter<DimmerViewModel, ?>) DimmerViewModel::getPosition)) {
      // setProgress calls onProgressChanged with fromUser false, and the listener ignores that
      // call.
      positionSeekBar.setProgress(state.getPosition());
    }
    if (hasChanged((BaseViewModel.ValueGetter<DimmerViewModel, ?>) DimmerViewModel::getCaption)) {
      positionTextView.setText(resolveText(state.getCaption()));
    }
  }

  @Nonnull @Override public Publisher<Integer> viewModelStream() {
    // LATEST keeps only the newest unconsumed position, so a slow consumer skips the values in
    // between during a drag.
    return positionSubject.toFlowable(BackpressureStrategy.LATEST);
  }

  @Override protected boolean shouldRescale(ViewGroup contentRoot) {
    return false;
  }

  private class PositionSeekListener implements SeekBar.OnSeekBarChangeListener {

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      // Programmatic progress updates are not echoed back
      if (fromUser) {
        positionSubject.accept(progress);
      }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
  }
}
