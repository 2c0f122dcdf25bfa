/*
 * FrameLayout that shows a vertical list of units from a UnitPickerPresenter. Each constructor
 * runs initialize, which injects dependencies, binds the presenter, inflates the layout and
 * attaches a UnitPickerAdapter. After that, render replaces the adapter's items, and callers read
 * tap selections through getAdapter. Errors and loading states are ignored.
 */
package com.daldanex.app.presentation.unitpicker;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.daldanex.app.presentation.ItemPickerBinder;
import com.daldanex.app.presentation.ViewInjector;
import com.daldanex.beta.R;
import com.daldanex.b.unitpicker.UnitPickerPresenter;
import com.daldanex.b.unitpicker.UnitPickerViewModel;

public final class UnitPickerView extends FrameLayout implements UnitPickerPresenter.UnitPickerView {

    UnitPickerPresenter presenter;
    ItemPickerBinder viewController;

    @BindView(R.id.unit_picker_recycler) RecyclerView recyclerView;

    private UnitPickerAdapter adapter;

    @Override public void render(final UnitPickerViewModel viewModel) { adapter.setItems(viewModel.getUnits()); }

    @Override
    public void showError(final String message) {
        // silence
    }

    @Override
    public void showContent() {}

    @Override
    public void showLoading() {}

    @Override
    public void hideLoading() {}

    public UnitPickerView(final Context context) {
        super(context);

        initialize(context);
    }

    public UnitPickerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        initialize(context);
    }

    public UnitPickerView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initialize(context);
    }

    private void initialize(final Context context) {
        // Must leave presenter and viewController set, since the next line uses both.
        ViewInjector.injectView(this);
        viewController.bindPresenter(presenter, this);
        // Inflation has to bind recyclerView before it is used below.
        viewController.inflateInto(R.layout.unit_picker, this);

        adapter = new UnitPickerAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Lets RecyclerView skip relayout of itself when only item contents change.
        recyclerView.setHasFixedSize(true);
    }

    public UnitPickerAdapter getAdapter() { return adapter; }
}
