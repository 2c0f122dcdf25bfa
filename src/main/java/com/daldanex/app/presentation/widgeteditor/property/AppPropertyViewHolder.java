/*
 * Shows a property whose value is an App2 in the shared state layout, using the app's icon and
 * label from the component's app info provider. An unknown value shows the state-unknown string
 * instead.
 */
package com.daldanex.app.presentation.widgeteditor.property;

import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.daldanex.app.providers.AppInfoProvider;
import com.daldanex.app.providers.ComponentProvider;
import com.daldanex.model.App2;
import com.daldanex.widgeteditor.WidgetEditorPropertyViewModel;
import com.daldanex.beta.R;

class AppPropertyViewHolder extends WidgetPropertyViewHolder {
  @BindView(R.id.widget_editor_property_state_text)
  TextView textView;

  AppPropertyViewHolder(ViewGroup parent, ComponentProvider component) {
    super(R.layout.widget_editor_property_state, parent, App2.class, component);
  }

  @Override
  void showValue(Object value) {
    bindApp((App2) value);
  }

  @Override
  void onStateChanged(WidgetEditorPropertyViewModel state) {
    // Removes any tint from the icon view so the app icon set in bindApp appears in its own
    // colors.
    iconImageView.setImageTintList(null);
  }

  void bindApp(App2 state) {
    // The provider is fetched from the component on every bind rather than cached in a field.
    AppInfoProvider provider = component.getAppInfoProvider();
    iconImageView.setImageDrawable(provider.getAppIcon(state));
    textView.setText(provider.getAppLabel(state));
  }

  @Override
  void showUnknownState() {
    textView.setText(R.string.state_unknown);
  }
}
