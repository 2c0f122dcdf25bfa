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
  private final com.jakewharton.rxrelay2.PublishRelay<Singleton> subject = com.jakewharton.rxrelay2.PublishRelay.create();

  /**
   * Set by LicensingInjector. It must be set before onCreate(Bundle), which attaches it.
   */
  LicensingPresenter presenter;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    bindPresenter(this.presenter, this);
    disablePositiveDismiss();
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
      dismiss();
    }
  }

  @Override
  public void showError(String message) {

  }

  @Override
  public org.reactivestreams.Publisher<Singleton> events() {
    return subject.toFlowable(io.reactivex.BackpressureStrategy.LATEST);
  }

  @Override
  protected android.support.v7.app.AlertDialog createDialog() {
    Context context = this.getContext();

    // Neither button has a listener. A choice reaches the presenter only through the dismissal
    // emitted in onPositiveClick.
    return new android.support.v7.app.AlertDialog.Builder(context)
        .setTitle(R.string.licensing_limit_reached_title)
        .setMessage(R.string.licensing_limit_reached_message)
        .setPositiveButton(R.string.licensing_get_free_trial_license, null)
        .setNegativeButton(R.string.licensing_no_thanks, null)
        .create();
  }

  @Override
  protected void onPositiveClick(android.support.v7.app.AlertDialog dialog) {
    // Only the positive button emits; the dialog stays open until showLicense sees the model finished.
    this.subject.accept(Singleton.INSTANCE);
  }
}
