/*
 * Supplies the scene picker grid: each row shows a scene's icon and its formatted label, and taps
 * are reported as adapter positions. setItems replaces the whole list and the activated index,
 * then redraws every row. onBindViewHolder marks a row activated only when its position equals
 * that index. A row tap goes from the holder into a relay that observeSelection exposes. The relay
 * stores no value, so a subscriber sees only taps made after it subscribes.
 */
package com.daldanex.app.presentation.widget.scene;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jakewharton.rxrelay2.PublishRelay;
import com.daldanex.app.providers.IconResourceMapper;
import com.daldanex.app.presentation.component.StateView;
import com.daldanex.beta.R;
import com.daldanex.model.Scene;
import com.daldanex.config2.PageNamer;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;

class ScenePickerAdapter extends RecyclerView.Adapter<ScenePickerAdapter.ViewHolder> {
    private final List<Scene> items = new ArrayList<>();
    /**
     * A PublishRelay never sends error or completion, so a selection stream built on it stays open
     * until its subscriber disposes.
     */
    private final PublishRelay<Integer> selectionSubject = PublishRelay.create();
    /**
     * Null means no row is activated. Objects.equals compares this boxed value with the boxed
     * position, so null never matches, and a value of 2 activates only row 2.
     */
    private @Nullable Integer selectedPosition;
    private final PageNamer stateTextFormatter;
    private final IconResourceMapper iconProvider;

    ScenePickerAdapter(PageNamer stateTextFormatter, IconResourceMapper iconProvider) {
        this.stateTextFormatter = stateTextFormatter;
        this.iconProvider = iconProvider;
    }

    public Observable<Integer> observeSelection() {
        return selectionSubject;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId = R.layout.widget_scene_picker_item;
        View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(items.get(position), Objects.equals(selectedPosition, position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    void setItems(List<Scene> items, @Nullable Integer activatedIndex) {
        this.items.clear();
        this.items.addAll(items);
        this.selectedPosition = activatedIndex;
        // A full refresh is needed because the activated row can move even when the scene list
        // itself is unchanged.
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.widget_scene_state) StateView stateView;
        @BindView(R.id.widget_scene_state_text) TextView stateTextView;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            stateView.setTextView(stateTextView);
        }

        void bind(Scene scene, boolean isSelected) {
            int icon = iconProvider.resIdFor(scene.getIcon());
            stateView.setStateDrawable(icon);
            stateView.setStateText(stateTextFormatter.pageName(scene.getLabel()));
            stateView.setActivated(isSelected);
        }

        @OnClick void onClick() {
            int position = getAdapterPosition();
            // getAdapterPosition returns NO_POSITION (-1) while the holder is being removed or a
            // data change is waiting for layout. A tap in that window is dropped instead of
            // sending an index that is no longer valid.
            if (position < 0) {
                return;
            }
            selectionSubject.accept(position);
        }
    }
}
