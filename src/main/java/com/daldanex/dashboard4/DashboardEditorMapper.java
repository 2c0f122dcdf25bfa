/*
 * Turns a DashboardEditorModel into the view model the editor screen renders, copying only the
 * name and finish flag; the dashboard itself is not carried over.
 */
package com.daldanex.dashboard4;

import com.daldanex.core.ModelMapper;

public final class DashboardEditorMapper
    implements ModelMapper<DashboardEditorViewModel, DashboardEditorModel>
{
  @Override
  public DashboardEditorViewModel toViewModel(DashboardEditorModel model)
  {
    return DashboardEditorViewModel.builder()
        .setName(model.getName())
        .setFinish(model.getFinish())
        .build();
  }
}
