/*
 * Turns a list of items into RecyclerView rows, and inserts a header row before each run of items
 * that share a section key. Subclasses register a layout and a holder constructor for each item
 * class. Each registration gets a view type number, and a factory stored under that number
 * inflates the layout and builds the holder. For each row the adapter finds the row's view type by
 * its class, creates a holder through the matching factory, and passes the row object to the
 * holder's bind. Two extractor hooks supply section keys and icons; both return null unless
 * overridden, and with no key extractor no headers are made.
 */
package com.daldanex.app.support.view;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daldanex.beta.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class RecyclerViewAdapter<ItemType> extends RecyclerView.Adapter {
    /**
     * Rows as displayed: caller items mixed with HeaderItem objects, which is why the element type
     * is Object rather than ItemType.
     */
    private final List<Object> items = new ArrayList<>();
    /**
     * Maps each registered item class to its view type number; numbers run from 0 upward in order
     * of first registration.
     */
    private final Map<Class<?>, Integer> viewTypes = new HashMap<>();
    /**
     * Holder factories, keyed by the view type numbers stored in viewTypes.
     */
    private final SparseArray<ViewHolderFactory<? extends ItemViewHolder<?>>> factories = new SparseArray<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int item) {
        bindViewHolder((ItemViewHolder<?>) holder, item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    protected RecyclerViewAdapter() {
        // This runs before any subclass constructor body, so HeaderItem always gets view type 0.
        registerViewType(HeaderItem.class, R.layout.list_item_header, HeaderViewHolder::new);
    }

    public void setItems(List<ItemType> items) {
        final ValueExtractor<ItemType, String> sectionKeyExtractor = getSectionKeyExtractor();
        final ValueExtractor<ItemType, Integer> sectionIconExtractor = getSectionIconExtractor();

        // Earlier rows, headers included, are dropped and the list is rebuilt from scratch.
        this.items.clear();

        HeaderItem lastHeaderItem = null;

        for (ItemType item : items) {
            if (sectionKeyExtractor != null) {
                final String sectionKey = sectionKeyExtractor.extract(item);
                final Integer sectionIcon = sectionIconExtractor != null ? sectionIconExtractor.extract(item) : null;

                // A header is inserted whenever the section key changes
                if (lastHeaderItem == null || !lastHeaderItem.title.equals(sectionKey)) {
                    // Only neighbouring items share a header: keys A, A, B, A give three headers,
                    // A, B and A again. The icon comes from the first item of each run.
                    lastHeaderItem = new HeaderItem(sectionKey, sectionIcon);
                    this.items.add(lastHeaderItem);
                }
            }

            this.items.add(item);
        }

        // Positions are not tracked between calls, so a full reload is signalled.
        notifyDataSetChanged();
    }

    public ItemViewHolder<?> createItemViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // viewType comes from getItemViewType, which only returns numbers that have a factory.
        final ViewHolderFactory<? extends ItemViewHolder<?>> factory = factories.get(viewType);
        return factory.create(parent, inflater);
    }

    public void bindViewHolder(ItemViewHolder<?> holder, int position) {
        holder.bind(getItem(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        final Object item = getItem(position);

        // isInstance also matches subclasses of a registered class. If several registered classes
        // match, the one returned depends on HashMap iteration order.
        for (Class<?> key : viewTypes.keySet()) {
            if (key.isInstance(item)) {
                return viewTypes.get(key);
            }
        }

        // Reached when no class registered for the row matches it.
        throw new RuntimeException("Unable to find matching recycler item view type for item: " + item);
    }

    protected <T> T getItem(int position) {
        // The cast is unchecked, so a wrong expected type fails with ClassCastException where the
        // caller uses the result.
        return (T) items.get(position);
    }

    protected int indexOf(ItemType item) {
        // The index counts header rows, so it is an adapter position and not an index into the
        // list passed to setItems.
        return items.indexOf(item);
    }

    protected <ViewHolderItemType, ViewHolderType extends ItemViewHolder<ViewHolderItemType>> void registerViewType(Class<ViewHolderItemType> itemClass, int layoutRes, ViewHolderCreator<ViewHolderType> holderCreator) {
        Integer viewType = viewTypes.get(itemClass);
        // Registering a class again keeps its number and replaces its factory. A new class gets
        // the current map size, which is the next free number.
        viewType = viewType != null ? viewType : viewTypes.size();
        viewTypes.put(itemClass, viewType);

        // Inflating with attachToRoot false leaves it to the RecyclerView to attach the row.
        factories.put(viewType, (parent, inflater) -> {
            View view = inflater.inflate(layoutRes, parent, false);
            return holderCreator.createFromView(view);
        });
    }

    /**
     * Override to split items into sections. The default, null, means no headers.
     */
    protected ValueExtractor<ItemType, String> getSectionKeyExtractor() {
        return null;
    }

    /**
     * Optional icon resource for each section, read from the first item of that section. Null
     * shows no icon.
     */
    protected ValueExtractor<ItemType, Integer> getSectionIconExtractor() {
        return null;
    }

    static final class HeaderItem {
        private final String title;
        private final Integer iconRes;

        HeaderItem(String title, Integer iconRes) {
            this.title = title;
            this.iconRes = iconRes;
        }
    }

    protected static final class HeaderViewHolder extends ItemViewHolder {
        @BindView(R.id.list_item_header_icon_image)
        ImageView iconImageView;

        @BindView(R.id.list_item_header_text)
        TextView textView;

        @Override
        protected void bind(Object item) {
            bindHeader((HeaderItem) item);
        }

        HeaderViewHolder(View itemView) {
            super(itemView);
        }

        protected void bindHeader(HeaderItem item) {
            textView.setText(item.title);

            // Holders are reused, so the no-icon case clears and hides an icon left over from an
            // earlier header.
            if (item.iconRes != null) {
                iconImageView.setImageResource(item.iconRes);
                iconImageView.setVisibility(View.VISIBLE);
            } else {
                iconImageView.setImageDrawable(null);
                iconImageView.setVisibility(View.GONE);
            }
        }
    }

    public static abstract class ItemViewHolder<ItemType> extends RecyclerView.ViewHolder {
        protected ItemViewHolder(View itemView) {
            super(itemView);

            // Annotated fields are bound as soon as the holder is built, so bind can use them.
            ButterKnife.bind(this, itemView);
        }

        protected abstract void bind(ItemType item);
    }

    public interface ValueExtractor<ItemType, ValueType> {
        ValueType extract(ItemType item);
    }

    public interface ViewHolderCreator<ViewHolderType extends ItemViewHolder> {
        ViewHolderType createFromView(View view);
    }

    private interface ViewHolderFactory<ViewHolderType extends ItemViewHolder> {
        ViewHolderType create(ViewGroup parent, LayoutInflater inflater);
    }
}
