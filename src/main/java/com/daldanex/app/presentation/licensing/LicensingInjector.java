package com.daldanex.app.presentation.licensing;

import com.daldanex.b.licensing.LicensingPresenter;

/**
 * Fills the fragment's package-private presenter field. Call it before the fragment's
 * onCreate(Bundle) runs.
 */
final public class LicensingInjector {
  public static void injectPresenter(LicensingFragment fragment, LicensingPresenter presenter) {
    fragment.presenter = presenter;
  }
}
