package com.daldanex.app.presentation.unitpicker;

import android.view.View;
import android.widget.TextView;

import b.b.r;

import butterknife.BindView;
import butterknife.OnClick;

import com.c.a.c_2;
import com.daldanex.app.support.view.RecyclerViewAdapter;
import com.daldanex.beta.R;
import com.daldanex.b.unitpicker.UnitViewModel;
import com.daldanex.model.Unit;

/**
 * List of unit choices. Tapping a row emits that row's Unit on unitSelections.
 */
public final class UnitPickerAdapter extends RecyclerViewAdapter<UnitViewModel> {

    private final c_2<Unit> unitSelections = c_2.a();

    /**
     * There is a single row type: every UnitViewModel uses the unit_picker_item layout.
     */
    UnitPickerAdapter() { registerViewType(UnitViewModel.class, R.layout.unit_picker_item, UnitViewHolder::new); }

    final class UnitViewHolder extends ItemViewHolder {

        @BindView TextView labelTextView;

        UnitViewHolder(final View itemView) { super(itemView); }

        @Override protected void bind(final UnitViewModel data) { labelTextView.setText(data.getLabel()); }

        @OnClick void onClick() {
            final UnitViewModel data = getItem(g());

            // Emits the Unit itself rather than the view model, so listeners get only the chosen
            // unit.
            unitSelections.b(data.getUnit());
        }
    }

    public r<Unit> getUnitSelections() { return unitSelections; }
}
