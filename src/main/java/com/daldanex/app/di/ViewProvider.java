/*
 * Exposes an AndroidInjector for View objects to whatever component implements this interface.
 */
package com.daldanex.app.di;

import android.view.View;

public interface ViewProvider {
  dagger.android.AndroidInjector<View> getView();
}
