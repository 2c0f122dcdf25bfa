/*
 * Holds a grid of launchable apps whose adapter, reachable through getAdapter, reports which app
 * was tapped. Every constructor runs the same setup: inject dependencies, inflate the layout into
 * this view, then build the adapter and attach it with a grid layout sized to the item width.
 */
package com.daldanex.app.presentation.apppicker;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import butterknife.BindDimen;
import butterknife.BindView;

import com.daldanex.app.presentation.ItemPickerBinder;
import com.daldanex.app.presentation.ViewInjector;
import com.daldanex.app.providers.AppInfoProvider;
import com.daldanex.app.support.view.GridAutoFitLayoutManager;
import com.daldanex.beta.R;

public final class AppPickerView extends FrameLayout {
  @BindView(R.id.app_picker_recycler) RecyclerView recyclerView;
  @BindDimen(R.dimen.app_picker_item_width) int itemWidth;
  /**
   * Set through AppPickerViewInjector together with the two fields below; all three must be filled
   * before initialize reads them.
   */
  ItemPickerBinder layoutInflater;
  PackageManager packageManager;
  AppInfoProvider appInfoProvider;

  private AppPickerAdapter adapter;

  public AppPickerView(Context context) {
    super(context);
    initialize(context);
  }

  public AppPickerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initialize(context);
  }

  public AppPickerView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initialize(context);
  }

  public AppPickerAdapter getAdapter() {
    return this.adapter;
  }

  private void initialize(Context context) {
    // Must run first: the inflater, package manager and provider read on the next lines come from
    // injection.
    ViewInjector.injectView(this);
    this.layoutInflater.inflateInto(R.layout.app_picker, this);

    // Building the adapter scans installed apps right away, on the thread creating this view.
    this.adapter = new AppPickerAdapter(this.packageManager, this.appInfoProvider);
    this.recyclerView.setAdapter(this.adapter);
    // itemWidth is in pixels, read from the dimension resource by the view binding.
    this.recyclerView.setLayoutManager(new GridAutoFitLayoutManager(context, this.itemWidth));
    // Declares that adapter content changes do not change the RecyclerView's own size, so it can
    // skip relayout of itself.
    this.recyclerView.setHasFixedSize(true);
  }
}
