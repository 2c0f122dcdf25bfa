/*
 * Lists widget groups in a RecyclerView and publishes the group the user taps. ViewHolder renders
 * each group with a name from the page namer and an icon resource from the icon mapper. A tap goes
 * through the holder's onClick into a relay, which clicks() exposes as an Observable.
 */
package com.daldanex.app.presentation.widgeteditor;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.daldanex.app.providers.IconResourceMapper;
import com.daldanex.config2.PageNamer;
import com.daldanex.app.support.view.RecyclerViewAdapter;
import com.daldanex.beta.R;
import com.daldanex.model.WidgetGroup;

final class WidgetTypeAdapter extends RecyclerViewAdapter<WidgetGroup> {
  private final IconResourceMapper iconProvider;
  private final PageNamer nameProvider;
  /**
   * PublishRelay forwards each tap only to the subscribers present at that moment, so a tap made
   * before anyone subscribes is lost. It never emits an error or a completion.
   */
  private final com.jakewharton.rxrelay2.PublishRelay<WidgetGroup> selectionRelay = com.jakewharton.rxrelay2.PublishRelay.create();

  WidgetTypeAdapter(IconResourceMapper iconProvider, PageNamer nameProvider) {
    this.iconProvider = iconProvider;
    this.nameProvider = nameProvider;

    // WidgetGroup items inflate widget_editor_type_item and get a ViewHolder built from the
    // inflated view.
    registerViewType(WidgetGroup.class, R.layout.widget_editor_type_item, ViewHolder::new);
  }

  /**
   * Typed as an Observable, so callers see the subscribe side of the relay rather than accept.
   */
  io.reactivex.Observable<WidgetGroup> clicks() {
    return selectionRelay;
  }

  final class ViewHolder extends RecyclerViewAdapter.ItemViewHolder {
    @BindView(R.id.widget_editor_type_icon_image) ImageView iconImageView;
    @BindView(R.id.widget_editor_type_name_text) TextView nameTextView;
    @BindView(R.id.widget_editor_type_recent_badge) View recentBadgeView;

    ViewHolder(View itemView) {
      super(itemView);
    }

    @Override
    protected void bind(Object object) {
      // The cast relies on the base adapter passing this holder only items of the registered
      // WidgetGroup type.
      bindWidgetType((WidgetGroup) object);
    }

    protected void bindWidgetType(WidgetGroup object) {
      nameTextView.setText(nameProvider.pageName(object.getWidgetType()));
      iconImageView.setImageResource(iconProvider.resIdFor(object.getIcon()));
      // The badge is shown when isLarge() is true and set to GONE otherwise, so rows without it
      // reserve no space for it.
      recentBadgeView.setVisibility(object.isLarge() ? View.VISIBLE : View.GONE);
    }

    @OnClick void onClick() {
      int position = getAdapterPosition();
      // getAdapterPosition() is negative when the holder is no longer tied to an adapter item, for
      // example while the item is being removed. Such taps are ignored instead of reading an
      // invalid index.
      if (position < 0) {
        return;
      }
      selectionRelay.accept(getItem(position));
    }
  }
}
