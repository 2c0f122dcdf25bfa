/*
 * Supplies the editor model to BasePresenter2 by building a new DashboardEditorModel from the held
 * builder on each get call, so each result reflects the builder's state at that moment.
 */
package com.daldanex.dashboard4;

import com.daldanex.core.BasePresenter2;

final class DashboardEditorStateProvider
    implements BasePresenter2.ModelProvider
{

  private final DashboardEditorModel.Builder builder;

  private DashboardEditorStateProvider(DashboardEditorModel.Builder builder)
  {
    this.builder = builder;
  }

  static BasePresenter2.ModelProvider of(DashboardEditorModel.Builder builder)
  {
    return new DashboardEditorStateProvider(builder);
  }

  @Override
  public Object get()
  {
    return builder.build();
  }
}
