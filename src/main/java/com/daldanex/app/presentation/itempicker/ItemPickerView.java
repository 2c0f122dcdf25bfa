/*
 * A FrameLayout that shows a list of picker items, a progress view or an empty-state group. On
 * construction it injects its dependencies, binds the presenter and inflates its layout. It then
 * attaches an ItemPickerAdapter laid out in a vertical linear list. Sets handed to setItems go
 * into a behavior relay, which the presenter reads through filterAttributeEvents. render then
 * either fills the adapter or shows the empty group.
 */
package com.daldanex.app.presentation.itempicker;

import android.content.Context;
import android.support.constraint.Group;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import io.reactivex.BackpressureStrategy;

import butterknife.BindView;

import com.jakewharton.rxrelay2.BehaviorRelay;
import com.daldanex.app.presentation.ItemPickerBinder;
import com.daldanex.app.presentation.ViewInjector;
import com.daldanex.app.providers.IconResourceMapper;
import com.daldanex.app.support.view.ProgressView;
import com.daldanex.beta.R;
import com.daldanex.model.ItemAttribute;
import com.daldanex.itempicker.ItemPickerPresenter;
import com.daldanex.itempicker.ItemPickerViewModel;

import java.util.Set;

import javax.annotation.Nonnull;

public final class ItemPickerView extends FrameLayout implements ItemPickerPresenter.ItemPickerView2 {

  /**
   * BehaviorRelay replays its latest set to each new subscriber, so items set before the presenter
   * subscribes still arrive.
   */
  private final BehaviorRelay<Set<ItemAttribute>> itemsRelay = BehaviorRelay.create();

  @BindView(R.id.item_picker_recycler) RecyclerView recyclerView;

  @BindView(R.id.item_picker_progress) ProgressView progressView;

  @BindView(R.id.item_picker_empty) Group emptyView;

  /**
   * Filled through ItemPickerViewInjector. This field, binder and iconResolver are read in
   * initialize right after injection.
   */
  ItemPickerPresenter presenter;

  ItemPickerBinder binder;

  IconResourceMapper iconResolver;

  private ItemPickerAdapter adapter;

  public ItemPickerView(Context context) {
    super(context);
    initialize(context);
  }

  public ItemPickerView(Context context, AttributeSet set) {
    super(context, set);
    initialize(context);
  }

  public ItemPickerView(Context context, AttributeSet set, int defStyleAttr) {
    super(context, set, defStyleAttr);
    initialize(context);
  }

  public ItemPickerAdapter getAdapter() {
    return adapter;
  }

  public void setItems(Set<ItemAttribute> items) {
    itemsRelay.accept(items);
  }

  @Override
  public void hideLoading() {
    // Only the progress view is hidden here; render decides whether the list or the empty group
    // becomes visible.
    progressView.setVisibility(View.GONE);
  }

  @Override
  public void showLoading() {
    progressView.setVisibility(View.VISIBLE);
    recyclerView.setVisibility(View.GONE);
    emptyView.setVisibility(View.GONE);
  }

  @Override
  public void showError(String message) {

  }

  @Override
  public void showContent() {

  }

  @Override
  @Nonnull public org.reactivestreams.Publisher<Set<ItemAttribute>> filterAttributeEvents() {
    return itemsRelay.toFlowable(BackpressureStrategy.LATEST);
  }

  @Override
  public void render(ItemPickerViewModel viewModel) {
    // When empty, the adapter keeps its previous items, but the list holding them is hidden.
    if (!viewModel.isEmpty2()) {
      adapter.setItems(viewModel.getItems());
      recyclerView.setVisibility(View.VISIBLE);
      emptyView.setVisibility(View.GONE);
    } else {
      recyclerView.setVisibility(View.GONE);
      emptyView.setVisibility(View.VISIBLE);
    }
  }

  private void initialize(Context context) {
    // Must come first, because the following lines read binder, presenter and iconResolver.
    ViewInjector.injectView(this);
    binder.bindPresenter(presenter, this);

    // recyclerView must be non-null after this call, since it is used immediately below.
    binder.inflateInto(R.layout.item_picker, this);
    adapter = new ItemPickerAdapter(iconResolver);

    recyclerView.setAdapter(adapter);
    recyclerView.setLayoutManager(new LinearLayoutManager(context));
    // Tells RecyclerView that adapter changes never alter its own size, so it can skip a relayout
    // of itself.
    recyclerView.setHasFixedSize(true);
  }
}
