/*
 * Declares the editor model's attributes for the Immutables library: an optional dashboard plus a
 * defaulted name and finish flag. The name defaults to the loaded dashboard's name, or "" when
 * there is none, and finish defaults to false.
 */
package com.daldanex.dashboard4;

import com.daldanex.core.BaseModel;
import com.daldanex.config3.Dashboard;

import javax.annotation.Nullable;

import org.immutables.value.Value;

@Value.Immutable
abstract class DashboardEditorModelBase
    extends BaseModel
{
  @Value.Default
  String getName()
  {
    Dashboard dashboard = dashboard();
    return dashboard != null ? dashboard.name() : "";
  }

  @Nullable
  abstract Dashboard dashboard();

  @Value.Default
  public boolean getFinish() { return false; }
}
