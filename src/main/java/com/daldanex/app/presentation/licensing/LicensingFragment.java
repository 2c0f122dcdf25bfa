package com.daldanex.app.presentation.licensing;

import android.content.Context;
import android.os.Bundle;

import com.daldanex.app.presentation.BaseDialogFragment;
import com.daldanex.beta.R;
import com.daldanex.singleton.Singleton;
import com.daldanex.b.licensing.LicensingPresenter;
import com.daldanex.b.licensing.LicensingViewModel;

/**
 * Dialog shown when the licensing limit is reached. Its dismissal is the only event it sends to
 * the presenter.
 */
public final class LicensingFragment extends BaseDialogFragment
    implements LicensingPresenter.LicensingView {
  private final com.c.a.c_2<Singleton> subject = com.c.a.c_2.a();

  /**
   * Set by LicensingInjector. It must be set before a(Bundle), which attaches it.
   */
  LicensingPresenter presenter;

  @Override
  public void a(Bundle savedInstanceState) {
    super.a(savedInstanceState);
    attachPresenter(this.presenter, this);
    setUpDialog();
  }

  /**
   * Loading, content and error states have no visual effect here; only showLicense acts.
   */
  @Override
  public void showLoading() {

  }

  @Override
  public void hideLoading() {

  }

  @Override
  public void showContent() {

  }

  @Override
  public void showLicense(LicensingViewModel model) {
    // Models that are not finished are ignored.
    if (model.getFinish()) {
      b();
    }
  }

  @Override
  public void showError(String message) {

  }

  @Override
  public org.a.b_2<Singleton> events() {
    return subject.a(b.b.a_2.LATEST);
  }

  @Override
  protected android.support.v7.app.b_2 createDialog() {
    Context context = this.m();

    // Neither button has a listener. A choice reaches the presenter only through the dismissal
    // emitted below.
    return new android.support.v7.app.b_2.a_2(context)
        .a(R.string.licensing_limit_reached_title)
        .b(R.string.licensing_limit_reached_message)
        .a(R.string.licensing_get_free_trial_license, null)
        .b(R.string.licensing_no_thanks, null)
        .b();
  }

  @Override
  protected void onDialogDismissed(android.support.v7.app.b_2 dialog) {
    // Every dismissal emits the same Singleton value, whatever button or action caused it.
    this.subject.b(Singleton.INSTANCE);
  }
}
