/*
 * Writes a presenter into the fragment's package-private mPresenter field, which onCreate then
 * binds.
 */
package com.daldanex.app.presentation.intro;

import com.daldanex.intro.IntroScreen;

public final class IntroFragmentInjector {

  public static void setPresenter(IntroFragment introFragment, IntroScreen presenter) {
    introFragment.mPresenter = presenter;
  }
}
