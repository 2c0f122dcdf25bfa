/*
 * Read-only row that shows a Unit value in the shared state layout. A real unit is shown through
 * the count helper's label, Unit.NONE as the none string, and a missing or hidden value as the
 * unknown string. The base class picks between showValue and showUnknownState in bindState.
 */
package com.daldanex.app.presentation.widgeteditor.property;

import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.daldanex.app.providers.ComponentProvider;
import com.daldanex.config2.WidgetLabelProvider;
import com.daldanex.model.Unit;
import com.daldanex.beta.R;

class UnitPropertyViewHolder extends WidgetPropertyViewHolder {

  UnitPropertyViewHolder(ViewGroup parent, ComponentProvider component) {
    super(R.layout.widget_editor_property_state, parent, Unit.class, component);
  }

  @BindView(R.id.widget_editor_property_state_text)
  TextView textView;

  @Override
  void showValue(Object value) {
    showUnit((Unit) value);
  }

  void showUnit(Unit unit) {
    // NONE is checked first, so the label provider is only asked about real units.
    if (unit != Unit.NONE) {
      WidgetLabelProvider countHelper = component.getCountHelper();
      textView.setText(countHelper.labelOf(unit));
    } else {
      textView.setText(R.string.none);
    }
  }

  @Override
  void showUnknownState() {
    textView.setText(R.string.state_unknown);
  }

}
