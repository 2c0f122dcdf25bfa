/*
 * Supplies the icon grid. Each holder shows an icon's image resource, looked up through
 * iconResolver, plus a marker that is visible only for flagged icons. A tap maps the holder's
 * current position to its Icon and pushes it into selectionRelay, which observeSelection exposes
 * to the screen that owns the adapter.
 */
package com.daldanex.app.presentation.icon;

import android.view.View;
import android.widget.ImageView;

import io.reactivex.Observable;

import butterknife.BindView;
import butterknife.OnClick;

import com.jakewharton.rxrelay2.PublishRelay;
import com.daldanex.app.providers.IconResourceMapper;
import com.daldanex.app.support.view.RecyclerViewAdapter;
import com.daldanex.beta.R;
import com.daldanex.model.Icon;

public final class IconPickerAdapter extends RecyclerViewAdapter<Icon> {

    private final IconResourceMapper iconResolver;

    private final PublishRelay<Icon> selectionRelay = PublishRelay.create();

    public IconPickerAdapter(IconResourceMapper iconResolver) {
        this.iconResolver = iconResolver;

        // Icon items use the icon_picker_item layout and are held by ViewHolder.
        registerViewType(Icon.class, R.layout.icon_picker_item, ViewHolder::new);
    }

    public Observable<Icon> observeSelection() {
        return selectionRelay;
    }

    final class ViewHolder extends ItemViewHolder {

        @BindView(R.id.icon_picker_item_image) ImageView imageView;
        @BindView(R.id.icon_picker_item_fresh_marker) View freshMarkerView;

        ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void bind(Object item) {
            // Assumes every item is an Icon; any other type would fail the cast.
            bindIcon((Icon) item);
        }

        protected void bindIcon(Icon item) {
            imageView.setImageResource(iconResolver.resIdFor(item));
            // INVISIBLE rather than GONE keeps the marker's space, so flagged and unflagged cells
            // have the same layout.
            freshMarkerView.setVisibility(item.isFlagged() ? View.VISIBLE : View.INVISIBLE);
        }

        @OnClick void onClick() {
            int position = getAdapterPosition();
            // getAdapterPosition returns -1 (NO_POSITION) when the holder has been removed, or
            // when the data changed and layout has not run yet; returning here avoids getItem(-1).
            if (position < 0) {
                return;
            }
            selectionRelay.accept(getItem(position));
        }
    }


}
