/*
 * Renders a value widget: the layout is chosen per view model by whether its state is a Number,
 * and each content update rewrites only the label, state and unit views whose value hasChanged
 * reports as different. The three TextView fields are filled by ValueWidgetViewHolder_ViewBinding,
 * where the unit view is an optional lookup and may stay null. Unit text comes from the injected
 * WidgetLabelProvider.
 */
package com.daldanex.app.presentation.widget.value;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.daldanex.app.presentation.widget.AbstractWidgetViewHolder;
import com.daldanex.app.presentation.widget.WidgetContext;
import com.daldanex.app.support.view.ValueTextView;
import com.daldanex.beta.R;
import com.daldanex.config2.WidgetLabelProvider;
import com.daldanex.model.Unit;
import com.daldanex.valuewidget.ValueWidgetPresenter;
import com.daldanex.valuewidget.ValueWidgetViewModel;

/**
 * A widget view holder which displays a single value with an optional label and unit.
 */
public final class ValueWidgetViewHolder extends AbstractWidgetViewHolder<ValueWidgetPresenter.ValueWidgetView, ValueWidgetViewModel> implements ValueWidgetPresenter.ValueWidgetView {

    @BindView(R.id.widget_value_label_text) TextView labelTextView;

    @BindView(R.id.widget_value_state_text) TextView stateTextView;

    @BindView(R.id.widget_value_unit_text) TextView unitTextView;

    /**
     * Turns a Unit into the unit view's text; it is only called with a non-null unit other than
     * Unit.NONE.
     */
    private final WidgetLabelProvider unitFormatter;

    public ValueWidgetViewHolder(ValueWidgetPresenter presenter, WidgetLabelProvider unitFormatter, WidgetContext context) {
        super(presenter, context);
        this.unitFormatter = unitFormatter;
    }

    @Override
    protected int getLayoutId(ValueWidgetViewModel viewModel) {
        // A state of Integer 5 or Double 2.5 picks the number layout; a String, a Boolean or a
        // null state picks the text layout.
        boolean isNumberState = viewModel.getState() != null && viewModel.getState() instanceof Number;
        return (isNumberState) ? R.layout.widget_value_number : R.layout.widget_value_text;
    }

    @Override
    protected void onContentUpdated(ViewGroup layout, ValueWidgetViewModel viewModel) {
        // Each block runs only when hasChanged reports a different extracted value, so views whose
        // value is unchanged keep their text and visibility across updates.
        if (hasChanged(ValueWidgetViewModel::getLabel)) {
            if (viewModel.getLabel() != null) {
                labelTextView.setText(resolveText(viewModel.getLabel()));
                labelTextView.setVisibility(View.VISIBLE);
            } else {
                labelTextView.setVisibility(View.GONE);
            }
        }

        if (hasChanged(ValueWidgetViewModel::getState)) {
            if (viewModel.getState() != null) {
                // A ValueTextView gets the state as a float, for example Integer 42 becomes 42.0f,
                // and the cast requires the state to be a Number then; any other TextView shows
                // String.valueOf, for example true as "true".
                if (stateTextView instanceof ValueTextView) {
                    ((ValueTextView) stateTextView).setValue(((Number) viewModel.getState()).floatValue());
                } else {
                    stateTextView.setText(String.valueOf(viewModel.getState()));
                }
            } else {
                // A null state shows the state_unknown string rather than the text "null" that
                // String.valueOf would give.
                stateTextView.setText(R.string.state_unknown);
            }
        }

        // The unit view only exists in some layouts
        if (unitTextView != null && hasChanged(ValueWidgetViewModel::getUnit)) {
            // Both null and Unit.NONE hide the unit view, so no label is looked up for them.
            if (viewModel.getUnit() != null && viewModel.getUnit() != Unit.NONE) {
                unitTextView.setText(unitFormatter.labelOf(viewModel.getUnit()));
                unitTextView.setVisibility(View.VISIBLE);
            } else {
                unitTextView.setVisibility(View.GONE);
            }
        }
    }
}
