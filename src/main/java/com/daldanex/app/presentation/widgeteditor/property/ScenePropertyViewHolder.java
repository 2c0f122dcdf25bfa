/*
 * Displays a scene in a widget editor property row that uses the shared state layout. showValue
 * casts the value to Scene, and bindScene fills the icon and text from the scene's icon and label.
 */
package com.daldanex.app.presentation.widgeteditor.property;

import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.daldanex.app.providers.ComponentProvider;
import com.daldanex.model.Scene;
import com.daldanex.beta.R;

/**
 * Shows a scene option by its icon and translated label.
 */
class ScenePropertyViewHolder extends WidgetPropertyViewHolder {
  @BindView(R.id.widget_editor_property_state_text)
  TextView textView;

  ScenePropertyViewHolder(ViewGroup parent, ComponentProvider component) {
    super(R.layout.widget_editor_property_state, parent, Scene.class, component);
  }

  @Override
  void showValue(Object value) {
    // Any other value type throws ClassCastException.
    bindScene((Scene) value);
  }

  void bindScene(Scene scene) {
    iconImageView.setImageResource(resolveIconResource(scene.getIcon()));
    textView.setText(resolveText(scene.getLabel()));
  }

  @Override
  void showUnknownState() {
    // The icon is left as it was.
    textView.setText(R.string.state_unknown);
  }
}
