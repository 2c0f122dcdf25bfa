/*
 * Flattens a list of widget property view models into RecyclerView rows of three kinds: headers,
 * properties and add buttons. It republishes user actions from those rows as relay streams.
 * replaceItems rebuilds the row list and the name-to-row index together, and updateItems later
 * swaps changed property models in by name and triggers partial rebinds. Property rows use their
 * PropertyType ordinal as view type and header and add rows use negative constants, which is how
 * onCreateViewHolder tells them apart. Property holders come from WidgetPropertyViewHolderFactory
 * and push into three relays, while add clicks come from AddViewHolder.
 */
package com.daldanex.app.presentation.widgeteditor;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jakewharton.rxrelay2.PublishRelay;
import com.daldanex.app.presentation.widgeteditor.property.WidgetPropertyViewHolder;
import com.daldanex.app.presentation.widgeteditor.property.WidgetPropertyViewHolderFactory;
import com.daldanex.app.providers.IconResourceMapper;
import com.daldanex.beta.R;
import com.daldanex.config2.PageNamer;
import com.daldanex.model.PropertyType;
import com.daldanex.model.Tuple;
import com.daldanex.widgeteditor.WidgetEditorPropertyViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

class WidgetConfigAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final PageNamer stringFormatter;

    private final IconResourceMapper iconMapper;

    private final WidgetPropertyViewHolderFactory holderFactory;

    private final List<ConfigItem> items = new ArrayList<>();

    /**
     * Maps a property name to its row object so updateItems can find the row to replace;
     * replaceItems and updateItems keep it in step with items.
     */
    private final Map<String, PropertyItem> itemsByKey = new HashMap<>();

    private final PublishRelay<String> propertyClicks = PublishRelay.create();

    private final PublishRelay<String> addClicks = PublishRelay.create();

    private final PublishRelay<String> propertyChanges = PublishRelay.create();

    private final PublishRelay<Tuple<String, Object>> extraChanges = PublishRelay.create();

    WidgetConfigAdapter(PageNamer stringFormatter, IconResourceMapper iconMapper, WidgetPropertyViewHolderFactory holderFactory) {
        this.stringFormatter = stringFormatter;
        this.iconMapper = iconMapper;
        this.holderFactory = holderFactory;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case ConfigItem.TYPE_ADD:
                return new AddViewHolder(inflater.inflate(R.layout.widget_editor_property_add, parent, false));
            case ConfigItem.TYPE_HEADER:
                return new HeaderViewHolder(inflater.inflate(R.layout.widget_editor_property_header, parent, false));
            default:
                // Any view type other than the two negative constants is a PropertyType ordinal
                // from PropertyItem.viewType, so values()[viewType] recovers the type; for
                // example, ordinal 2 maps back to the third constant.
                PropertyType type = PropertyType.values()[viewType];
                WidgetPropertyViewHolder holder = holderFactory.create(type, parent);

                // Every property holder pushes into the same shared relays: its action events
                // become propertyClicks, its remove events propertyChanges and its value events
                // extraChanges.
                holder.observeAction().subscribe((Consumer) propertyClicks);
                holder.observeRemove().subscribe((Consumer) propertyChanges);
                holder.observeValue().subscribe((Consumer) extraChanges);

                return holder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ConfigItem item = itemAt(position);
        // Add rows need no binding here, because their holder reads the model name only when
        // clicked.
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).textView.setText(stringFormatter.pageName(item.model.getLabel()));
        } else if (holder instanceof WidgetPropertyViewHolder) {
            ((WidgetPropertyViewHolder) holder).bindState(item.model);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payload) {
        // An empty payload list means a full bind; a non-empty one comes from notifyItemChanged in
        // updateItems, which only replaces property rows, so the cast expects a
        // WidgetPropertyViewHolder.
        if (payload.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            ((WidgetPropertyViewHolder) holder).bindState(itemAt(position).model);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return itemAt(position).viewType();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Example: models A (plain), G (group, limit not reached), then G1 and G2 (group items) become
     * header A, property A, header G, property G1, property G2, add G. If G's limit is reached, no
     * add row exists and G1 and G2 are simply appended after header G. A group item must follow
     * its group, because it is placed relative to the current last row.
     */
    void replaceItems(List<WidgetEditorPropertyViewModel> items) {
        this.items.clear();
        this.itemsByKey.clear();
        for (WidgetEditorPropertyViewModel viewModel : items) {
            if (!viewModel.isGroupItem()) {
                this.items.add(new HeaderItem(viewModel));
            }
            if (!viewModel.isGroup()) {
                PropertyItem child = new PropertyItem(viewModel);
                if (viewModel.isGroupItem()) {
                    // Group items go before the group's add item, if there is one
                    int position = this.items.size() - 1;
                    ConfigItem last = this.items.get(position);
                    if (!(last instanceof AddItem)) {
                        position++;
                    }
                    this.items.add(position, child);
                } else {
                    this.items.add(child);
                }
                this.itemsByKey.put(viewModel.getName(), child);
            } else if (!viewModel.isGroupLimitReached()) {
                this.items.add(new AddItem(viewModel));
            }
        }
        // The whole list is reported as changed, because positions and view types may all shift.
        notifyDataSetChanged();
    }

    /**
     * Only names already indexed by replaceItems are updated; unknown names and equal models are
     * skipped, and no rows are added or removed here, so a change in the set of properties needs
     * replaceItems.
     */
    void updateItems(List<WidgetEditorPropertyViewModel> items) {
        for (WidgetEditorPropertyViewModel viewModel : items) {
            PropertyItem old = itemsByKey.get(viewModel.getName());
            // ConfigItem does not override equals, so indexOf finds the exact instance held in
            // itemsByKey; for an unknown name old is null and the position is -1, but the check
            // below skips that case.
            int position = this.items.indexOf(old);
            if (old != null && !Objects.equals(viewModel, old.model)) {
                PropertyItem replacement = new PropertyItem(viewModel);
                this.items.set(position, replacement);
                itemsByKey.put(viewModel.getName(), replacement);
                // Passing the new model as payload sends the rebind to the three-argument
                // onBindViewHolder, which only calls bindState.
                notifyItemChanged(position, viewModel);
            }
        }
    }

    /**
     * These accessors return the relays typed as Observable, so callers see only the subscribing
     * side.
     */
    Observable<String> propertyClickSubject() {
        return propertyClicks;
    }

    Observable<String> addClickSubject() {
        return addClicks;
    }

    Observable<String> propertyChangeSubject() {
        return propertyChanges;
    }

    Observable<Tuple<String, Object>> extraChangeSubject() {
        return extraChanges;
    }

    private ConfigItem itemAt(int position) {
        return this.items.get(position);
    }

    private static abstract class ConfigItem {

        /**
         * Both constants are negative, so they can never collide with a PropertyType ordinal,
         * which is zero or more.
         */
        static final int TYPE_HEADER = -1;

        static final int TYPE_ADD = -2;

        final WidgetEditorPropertyViewModel model;

        ConfigItem(WidgetEditorPropertyViewModel model) {
            this.model = model;
        }

        abstract int viewType();
    }

    private static final class HeaderItem extends ConfigItem {

        HeaderItem(WidgetEditorPropertyViewModel model) {
            super(model);
        }

        @Override
        int viewType() {
            return ConfigItem.TYPE_HEADER;
        }
    }

    private static final class AddItem extends ConfigItem {

        AddItem(WidgetEditorPropertyViewModel model) {
            super(model);
        }

        @Override
        int viewType() {
            return ConfigItem.TYPE_ADD;
        }
    }

    private static final class PropertyItem extends ConfigItem {

        PropertyItem(WidgetEditorPropertyViewModel model) {
            super(model);
        }

        @Override
        int viewType() {
            return model.getType().ordinal();
        }
    }

    private static abstract class BaseViewHolder extends RecyclerView.ViewHolder {

        BaseViewHolder(View itemView) {
            super(itemView);
            // Binding in the base constructor wires the subclasses' @BindView fields and @OnClick
            // methods before their own constructors continue.
            ButterKnife.bind(this, itemView);
        }
    }

    final class AddViewHolder extends BaseViewHolder {

        AddViewHolder(View view) {
            super(view);
        }

        @OnClick
        void onAddClick() {
            // getAdapterPosition gives NO_POSITION when the row has been removed or the data
            // awaits a new layout, and the click is dropped then.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // Emits the name of the AddItem's group model on addClicks, which addClickSubject
            // exposes.
            addClicks.accept(itemAt(position).model.getName());
        }
    }

    final class HeaderViewHolder extends BaseViewHolder {

        @BindView(R.id.widget_editor_property_header_text)
        TextView textView;

        HeaderViewHolder(View view) {
            super(view);
        }
    }
}
