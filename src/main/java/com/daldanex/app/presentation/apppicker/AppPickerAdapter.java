/*
 * Lists the installed apps that have a launch intent, sorted by label, and publishes the App2 of
 * any tapped item. The list is built once, synchronously, in the constructor using the given
 * PackageManager and AppInfoProvider; it does not refresh later. Each ViewHolder shows one item's
 * label and icon and pushes clicks into the shared selections relay.
 */
package com.daldanex.app.presentation.apppicker;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.View;

import io.reactivex.Observable;

import butterknife.BindView;
import butterknife.OnClick;

import com.daldanex.app.presentation.component.AppView;
import com.daldanex.app.providers.AppInfoProvider;
import com.daldanex.app.support.view.RecyclerViewAdapter;
import com.daldanex.beta.R;
import com.daldanex.model.App2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AppPickerAdapter extends RecyclerViewAdapter<AppPickerAdapter.AppItem> {
  /**
   * A PublishRelay passes a tap only to those subscribed at that moment and has no terminal
   * events, so clicks made before observeSelection is subscribed are lost.
   */
  private final com.jakewharton.rxrelay2.PublishRelay<App2> selections = com.jakewharton.rxrelay2.PublishRelay.create();
  private final PackageManager packageManager;
  private final AppInfoProvider appInfoProvider;

  AppPickerAdapter(PackageManager packageManager, AppInfoProvider appInfoProvider) {
    this.packageManager = packageManager;
    this.appInfoProvider = appInfoProvider;

    // Registering the view type must come before loadApps calls setItems, so items have a layout
    // and holder factory.
    registerViewType(AppItem.class, R.layout.app_picker_item, ViewHolder::new);
    loadApps();
  }

  public Observable<App2> observeSelection() {
    return this.selections;
  }

  private void loadApps() {
    List<AppItem> items = new ArrayList<>();

    // Flag 0 asks for the basic application list; apps without a launch intent are dropped below,
    // which leaves out most system services.
    for (ApplicationInfo app : this.packageManager
        .getInstalledApplications(0)) {
      Intent intent = this.packageManager
          .getLaunchIntentForPackage(app.packageName);

      if (intent != null) {
        App2 appName = App2.of(app.packageName);
        AppItem appItem = new AppItem(appName,
            this.appInfoProvider.getAppLabel(appName),
            this.appInfoProvider.getAppIcon(appName));

        items.add(appItem);
      }
    }

    // Case-insensitive, so labels "camera", "Browser", "Zoom" sort as Browser, camera, Zoom.
    Collections.sort(items, (item1, item2) -> item1.label
        .compareToIgnoreCase(item2.label));

    setItems(items);
  }

  final class ViewHolder extends RecyclerViewAdapter.ItemViewHolder {
    @BindView(R.id.app_picker_item_app) AppView appView;

    ViewHolder(View itemView) {
      super(itemView);
    }

    @Override
    protected void bind(Object model) {
      bindItem((AppItem) model);
    }

    protected void bindItem(AppItem appItem) {
      this.appView.setName(appItem.label);
      this.appView.setIcon(appItem.icon);
    }

    /**
     * The unnumbered binding class wires this to clicks on the whole item view.
     */
    @OnClick
    void onClick() {
      int position = getAdapterPosition();
      // getAdapterPosition returns -1 (NO_POSITION) when the holder's item was removed or layout
      // is pending, so the click is ignored.
      if (position < 0) {
        return;
      }
      AppItem appItem = (AppItem) getItem(position);
      selections.accept(appItem.app);
    }
  }

  final static class AppItem {
    final App2 app;
    final String label;
    final Drawable icon;

    AppItem(
        App2 app,
        String label,
        Drawable icon) {
      this.app = app;
      this.label = label;
      this.icon = icon;
    }
  }
}
