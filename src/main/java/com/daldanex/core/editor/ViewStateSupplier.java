/*
 * Supplies the model by building a new PlatformEditorModel from the wrapped builder on every get,
 * so later changes to that builder show up.
 */
package com.daldanex.core.editor;

import com.daldanex.core.BasePresenter2.ModelProvider;

final class ViewStateSupplier implements ModelProvider {
  private final PlatformEditorModel.Builder delegate;

  private ViewStateSupplier(PlatformEditorModel.Builder delegate) {
    this.delegate = delegate;
  }

  static ModelProvider create(PlatformEditorModel.Builder delegate) {
    return new ViewStateSupplier(delegate);
  }

  @Override
  public Object get() {
    return delegate.build();
  }
}
