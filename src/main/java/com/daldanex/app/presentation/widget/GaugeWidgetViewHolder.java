/*
 * Gauge widget holder that binds a GaugeView and a title, and on each update pushes into them only
 * the model fields hasChanged flags. The title feeds both the title text and the gauge's own
 * label, and the icon becomes a resolved color. Value and range go to the gauge as floats, and the
 * unit is turned into a label through WidgetLabelProvider.
 */
package com.daldanex.app.presentation.widget;

import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.daldanex.app.presentation.component.GaugeView;
import com.daldanex.beta.R;
import com.daldanex.widget.GaugeWidget;
import com.daldanex.widget.GaugeWidgetViewModel;
import com.daldanex.config2.WidgetLabelProvider;
import com.daldanex.model.Unit;

public final class GaugeWidgetViewHolder extends AbstractWidgetViewHolder<GaugeWidget.GaugeWidgetRenderer, GaugeWidgetViewModel>
        implements GaugeWidget.GaugeWidgetRenderer {

    @BindView(R.id.widget_gauge_component) GaugeView gaugeView;
    @BindView(R.id.widget_gauge_title_text) TextView titleTextView;

    private final WidgetLabelProvider unitFormatter;

    public GaugeWidgetViewHolder(final GaugeWidget widget, final WidgetLabelProvider unitFormatter,
                                 final WidgetContext context) {
        super(widget, context);

        this.unitFormatter = unitFormatter;
    }

    @Override protected int getLayoutId(final GaugeWidgetViewModel viewModel) { return R.layout.widget_gauge; }

    @Override
    protected void onContentUpdated(final ViewGroup container, final GaugeWidgetViewModel viewModel) {
        if (hasChanged(GaugeWidgetViewModel::title)) {
            titleTextView.setText(resolveText(viewModel.title()));
            gaugeView.setLabel(resolveText(viewModel.title()));
        }

        if (hasChanged(GaugeWidgetViewModel::icon)) gaugeView.setIcon(resolveColor(viewModel.icon()));

        // A change to any of value, min or max calls update with all three at once, so the gauge
        // gets the value and its range together.
        if (hasAnyChanged(GaugeWidgetViewModel::value, GaugeWidgetViewModel::valueMin, GaugeWidgetViewModel::valueMax)) {
            gaugeView.update((float) viewModel.value(), (float) viewModel.valueMin(),
                                 (float) viewModel.valueMax());
        } else if (hasChanged(GaugeWidgetViewModel::valueMin)) {
            gaugeView.setValueMin((float) viewModel.valueMin());
        } else if (hasChanged(GaugeWidgetViewModel::valueMax)) {
            gaugeView.setValueMax((float) viewModel.valueMax());
        }

        if (hasChanged(GaugeWidgetViewModel::valueText)) {
            // A null valueText clears the gauge's text rather than being resolved.
            gaugeView.setValueText(viewModel.valueText() != null ? resolveText(viewModel.valueText()) : null);
        }

        // Unit.NONE passes null to setUnit; every other unit is first turned into text by labelOf.
        if (hasChanged(GaugeWidgetViewModel::unit)) gaugeView.setUnit(viewModel.unit() != Unit.NONE
                                                                              ? unitFormatter.labelOf(viewModel.unit())
                                                                              : null);
    }
}
