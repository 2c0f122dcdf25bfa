/*
 * Describes the immutable dashboard state that DashboardModel is generated from. The dashboard is
 * required, the page count and the page-limit flag are derived from it, and the remaining flags
 * have defaults.
 */
package com.daldanex.dashboard2;

import com.daldanex.core.BaseModel;
import com.daldanex.config3.Dashboard;

import org.immutables.value.Value;

@Value.Immutable
abstract class AbstractDashboardModel extends BaseModel {
  abstract Dashboard getDashboard();
  
  @Value.Derived
  int getPageCount() {
    return getDashboard().pageCount();
  }

  @Value.Default
  int getPageIndex() {
    return 0;
  }

  @Value.Derived
  boolean isDashboardPageLimitReached() {
    // A page count at or above the limit yields true.
    return getDashboard().pageCount() >= getDashboard().pageLimit();
  }

  @Value.Default
  public boolean isLicensingPageLimitReached() {
    return false;
  }

  @Value.Default
  boolean isEditable() {
    // By default a dashboard is editable only when it has no platform id; a value set on the
    // builder overrides this.
    return getDashboard().platformId() == null;
  }

  @Value.Default
  boolean isEditMode() {
    return false;
  }
}
