/*
 * Gives the presenter its dashboard model by building a new DashboardModel from the held builder
 * on each get call.
 */
package com.daldanex.dashboard2;

import com.daldanex.core.BasePresenter2.ModelProvider;
import com.daldanex.dashboard2.DashboardModel.DashboardModelBuilder;

final class DashboardModelSupplier implements ModelProvider {

  private final DashboardModelBuilder builder;

  static ModelProvider create(DashboardModelBuilder initialValue) {
    return new DashboardModelSupplier(initialValue);
  }

  private DashboardModelSupplier(DashboardModelBuilder builder) {
    this.builder = builder;
  }

  @Override
  public Object get() {
    // Throws IllegalStateException while no dashboard has been set on the builder.
    return builder.build();
  }
}
