package com.daldanex.app.presentation.widgeteditor.property;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnItemSelected;

import com.daldanex.app.providers.ComponentProvider;
import com.daldanex.app.support.view.Spinner;
import com.daldanex.beta.R;
import com.daldanex.model.ScaleProvider;
import com.daldanex.widgeteditor.WidgetEditorPropertyViewModel;

import java.util.Collections;
import java.util.List;

/**
 * Base row that picks one of the property's config values from a spinner. Each option is shown by
 * its translated scale; picking one submits it as the new value.
 */
abstract class SelectorPropertyViewHolder<ValueType extends ScaleProvider> extends WidgetPropertyViewHolder<ValueType> {

  @BindView(R.id.widget_editor_property_selector_spinner)
  Spinner spinner;

  private final OptionAdapter adapter;

  private List<Object> options = Collections.emptyList();

  SelectorPropertyViewHolder(ViewGroup parent, Class<ValueType> type, ComponentProvider component) {
    super(R.layout.widget_editor_property_selector, parent, type, component);
    adapter = new OptionAdapter(parent.getContext());
    spinner.setAdapter(adapter);
  }

  /**
   * The options come with the state. They are replaced only when they differ, so the spinner keeps
   * its selection otherwise.
   */
  @Override
  void onStateChanged(WidgetEditorPropertyViewModel state) {
    if (!options.equals(state.getConfigValues())) {
      options = state.getConfigValues();
      adapter.clear();
      adapter.addAll(options);
      if (state.getValue() != null) {
        spinner.setSelection(state.getValue());
      }
    }
  }

  @Override
  void showValue(ValueType value) {
    spinner.setSelection((Object) value);
  }

  @Override
  void showUnknownState() {
    // The spinner keeps whatever it shows; nothing is submitted until an option is picked.
  }

  /**
   * Also called for the spinner's own selection after its options change; submitValue drops it
   * when it equals the current value.
   */
  @OnItemSelected(R.id.widget_editor_property_selector_spinner)
  void onItemSelected(int position) {
    submitValue(valueClass.cast(adapter.getItem(position)));
  }

  /**
   * Holds the option values themselves, so Spinner.setSelection(Object) finds them by equals, and
   * shows each by its translated scale.
   */
  private final class OptionAdapter extends ArrayAdapter<Object> {

    OptionAdapter(Context context) {
      super(context, android.R.layout.simple_spinner_item);
      setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      return showOption(super.getView(position, convertView, parent), position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
      return showOption(super.getDropDownView(position, convertView, parent), position);
    }

    private View showOption(View view, int position) {
      ((TextView) view).setText(resolveText(((ScaleProvider) getItem(position)).getScale()));
      return view;
    }
  }
}
