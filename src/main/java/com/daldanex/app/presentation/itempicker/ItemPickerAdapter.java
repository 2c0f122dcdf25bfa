/*
 * Adapts a list of ItemPickerItemViewModel rows, showing each row's label, icon, optional name and
 * value. It highlights the row whose id equals the selected value and publishes the id of a tapped
 * row on a relay. Platform name is supplied to the base adapter as the section key. Changing the
 * selected value refreshes every row, so the highlight moves to the new row.
 */
package com.daldanex.app.presentation.itempicker;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import io.reactivex.Observable;

import butterknife.BindView;
import butterknife.OnClick;

import com.jakewharton.rxrelay2.PublishRelay;
import com.daldanex.app.providers.IconResourceMapper;
import com.daldanex.app.support.view.RecyclerViewAdapter;
import com.daldanex.beta.R;
import com.daldanex.lib.ThemeColors;
import com.daldanex.itempicker.ItemPickerItemViewModel;

import java.util.Objects;

public final class ItemPickerAdapter extends RecyclerViewAdapter<ItemPickerItemViewModel> {

  /**
   * Delivers only to current subscribers, so taps made before getSelectionRelay is subscribed are
   * not replayed.
   */
  private final PublishRelay<String> selectionRelay = PublishRelay.create();

  private final IconResourceMapper iconResolver;

  /**
   * Compared with each item's id through Objects.equals when a row binds.
   */
  private String selectedValue;

  ItemPickerAdapter(IconResourceMapper iconResolver) {
    this.iconResolver = iconResolver;
    registerViewType(ItemPickerItemViewModel.class, R.layout.item_picker_item, ItemViewHolder::new);
  }

  public void setSelectedValue(String selectedValue) {
    // The comparison is null-safe, and an unchanged value skips the refresh entirely, so setting
    // null twice does nothing.
    if (!Objects.equals(selectedValue, this.selectedValue)) {
      this.selectedValue = selectedValue;
      // A full refresh is needed because the previously selected row and the newly selected row
      // both must redraw, and their positions are not tracked.
      notifyDataSetChanged();
    }
  }

  public Observable<String> getSelectionRelay() {
    return selectionRelay;
  }

  @Override
  protected RecyclerViewAdapter.ValueExtractor<ItemPickerItemViewModel, String> getSectionKeyExtractor() {
    return ItemPickerItemViewModel::getPlatformName;
  }

  final class ItemViewHolder extends RecyclerViewAdapter.ItemViewHolder {
    @BindView(R.id.item_picker_icon_image) ImageView iconImageView;

    @BindView(R.id.item_picker_label_text) TextView labelTextView;

    @BindView(R.id.item_picker_name_text) TextView nameTextView;

    @BindView(R.id.item_picker_value_text) TextView valueTextView;

    @Override
    protected void bind(Object item) {
      bindItem((ItemPickerItemViewModel) item);
    }

    ItemViewHolder(View itemView) {
      super(itemView);

      final int highlightColor = ThemeColors.resolveColorWithAlpha(itemView.getContext(), R.attr.colorPrimaryDark,
          R.dimen.highlight_alpha);

      // Highlights the row while it is activated (the selected item), transparent otherwise.
      final StateListDrawable background = new StateListDrawable();
      // A StateListDrawable uses the first entry whose states match, so the activated entry is
      // added before the default one.
      background.addState(ThemeColors.ACTIVATED_STATES, new ColorDrawable(highlightColor));
      background.addState(ThemeColors.DEFAULT_STATES, new ColorDrawable(Color.TRANSPARENT));
      itemView.setBackground(background);
    }

    protected void bindItem(ItemPickerItemViewModel item) {
      labelTextView.setText(item.getLabel());
      iconImageView.setImageResource(iconResolver.resIdFor(item.getIcon()));

      // The name line shows only when it differs from the label. For example, label "Kitchen" with
      // name "Kitchen" hides it, while name "Lamp 2" shows it.
      if (!Objects.equals(item.getLabel(), item.getName())) {
        nameTextView.setText(item.getName());
        nameTextView.setVisibility(View.VISIBLE);
      } else {
        // Holders are recycled, so the text is cleared and the view hidden to avoid keeping a
        // previous row's name.
        nameTextView.setText(null);
        nameTextView.setVisibility(View.GONE);
      }

      if (item.getValue() != null) {
        valueTextView.setText(item.getValue());
      } else {
        // A null value falls back to the state_unknown string resource.
        valueTextView.setText(R.string.state_unknown);
      }

      // Activation selects the highlight entry of the background built in the constructor.
      itemView.setActivated(Objects.equals(item.getId(), selectedValue));
    }

    @OnClick void onClick() {
      int position = getAdapterPosition();
      // getAdapterPosition is negative (NO_POSITION) while the holder is not bound to a position,
      // so the tap is ignored.
      if (position < 0) {
        return;
      }
      ItemPickerItemViewModel item = (ItemPickerItemViewModel) getItem(position);
      selectionRelay.accept(item.getId());
    }
  }
}
