/*
 * Shows a CalendarEvent property as text in the shared state layout: the event's title, passed
 * through the base's resolveText. An unknown value shows the state-unknown string, and this holder
 * leaves the icon view untouched.
 */
package com.daldanex.app.presentation.widgeteditor.property;

import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.daldanex.app.providers.ComponentProvider;
import com.daldanex.model.CalendarEvent;
import com.daldanex.beta.R;

class CalendarEventPropertyViewHolder extends WidgetPropertyViewHolder {
  @BindView(R.id.widget_editor_property_state_text)
  TextView textView;

  CalendarEventPropertyViewHolder(ViewGroup parent, ComponentProvider component) {
    super(R.layout.widget_editor_property_state, parent, CalendarEvent.class, component);
  }

  @Override
  void showValue(Object value) {
    bindCalendarEvent((CalendarEvent) value);
  }

  void bindCalendarEvent(CalendarEvent state) {
    // Only the title is shown; the event's other data is not displayed here.
    textView.setText(resolveText(state.getTitle()));
  }

  @Override
  void showUnknownState() {
    textView.setText(R.string.state_unknown);
  }
}
