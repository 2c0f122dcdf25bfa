/*
 * Shows an Image property as a size line whose number is formatted by the component's number
 * formatter. This holder leaves the icon view unchanged. An unknown value shows the state-unknown
 * string.
 */
package com.daldanex.app.presentation.widgeteditor.property;

import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.daldanex.app.providers.ComponentProvider;
import com.daldanex.config2.NumberFormatter;
import com.daldanex.model.Image;
import com.daldanex.beta.R;

class ImagePropertyViewHolder extends WidgetPropertyViewHolder {
  @BindView(R.id.widget_editor_property_state_text)
  TextView textView;

  ImagePropertyViewHolder(ViewGroup parent, ComponentProvider component) {
    super(R.layout.widget_editor_property_state, parent, Image.class, component);
  }

  @Override
  void showValue(Object value) {
    bindImage((Image) value);
  }

  void bindImage(Image image) {
    NumberFormatter numberFormatter = component.getNumberFormatter();
    // The words come from code rather than a string resource. For a size of 2048 the text is
    // "Size: ", then the formatter's output for 2048, then " bytes".
    textView.setText("Size: " + numberFormatter.formatNumber(image.getSize()) + " bytes");
  }

  @Override
  void showUnknownState() {
    textView.setText(R.string.state_unknown);
  }
}
