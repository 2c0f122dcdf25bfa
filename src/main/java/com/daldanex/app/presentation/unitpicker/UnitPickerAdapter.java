/*
 * RecyclerView adapter that lists UnitViewModel items as text rows and turns a tap on a row into
 * that row's Unit, published through observeSelection.
 */
package com.daldanex.app.presentation.unitpicker;

import android.view.View;
import android.widget.TextView;

import io.reactivex.Observable;

import butterknife.BindView;
import butterknife.OnClick;

import com.jakewharton.rxrelay2.PublishRelay;
import com.daldanex.app.support.view.RecyclerViewAdapter;
import com.daldanex.beta.R;
import com.daldanex.b.unitpicker.UnitViewModel;
import com.daldanex.model.Unit;

public final class UnitPickerAdapter extends RecyclerViewAdapter<UnitViewModel> {

    private final PublishRelay<Unit> unitSelections = PublishRelay.create();

    UnitPickerAdapter() { registerViewType(UnitViewModel.class, R.layout.unit_picker_item, UnitViewHolder::new); }

    /**
     * An inner, non-static holder, so onClick can reach the outer adapter's getItem and
     * unitSelections relay.
     */
    final class UnitViewHolder extends ItemViewHolder<UnitViewModel> {

        @BindView(R.id.unit_picker_label_text) TextView labelTextView;

        UnitViewHolder(final View itemView) { super(itemView); }

        @Override protected void bind(final UnitViewModel data) { labelTextView.setText(data.getLabel()); }

        @OnClick void onClick() {
            final int position = getAdapterPosition();
            // getAdapterPosition is negative (NO_POSITION) when the holder is no longer tied to an
            // item, for example while it is being removed; such a tap is ignored.
            if (position < 0) {
                return;
            }
            final UnitViewModel data = getItem(position);

            unitSelections.accept(data.getUnit());
        }
    }

    public Observable<Unit> observeSelection() { return unitSelections; }
}
