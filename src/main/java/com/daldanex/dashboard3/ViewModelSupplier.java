/*
 * Supplies the model by calling build on the held PageModel builder at each get, so each result
 * reflects the builder's state at that moment.
 */
package com.daldanex.dashboard3;

import com.daldanex.core.BasePresenter2;

final class ViewModelSupplier implements BasePresenter2.ModelProvider {

  private final PageModel.PageModelBuilder builder;

  private ViewModelSupplier(PageModel.PageModelBuilder builder) {
    this.builder = builder;
  }

  static BasePresenter2.ModelProvider of(PageModel.PageModelBuilder builder) {
    return new ViewModelSupplier(builder);
  }

  @Override
  public Object get() {
    return builder.build();
  }
}
