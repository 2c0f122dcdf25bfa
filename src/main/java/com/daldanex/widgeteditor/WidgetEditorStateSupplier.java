/*
 * Hands the presenter base class a model on demand by building a new one from the shared
 * WidgetEditorModel builder at every get call.
 */
package com.daldanex.widgeteditor;

import com.daldanex.core.BasePresenter2;

final class WidgetEditorStateSupplier implements BasePresenter2.ModelProvider {

  private final WidgetEditorModel.Builder state;

  private WidgetEditorStateSupplier(WidgetEditorModel.Builder state) {
    this.state = state;
  }

  static BasePresenter2.ModelProvider of(WidgetEditorModel.Builder state) {
    return new WidgetEditorStateSupplier(state);
  }

  @Override public Object get() {
    return state.build();
  }
}
