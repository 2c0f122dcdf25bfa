/*
 * Inflates the intro layout and turns taps on the finish button into Singleton emissions on a
 * relay, which the presenter reads through continueClicks as a Flowable. The presenter is written
 * into mPresenter from outside by IntroFragmentInjector and bound to the fragment in onCreate, so
 * it has to be set before onCreate runs. The loading, error, content and render callbacks do
 * nothing here.
 */
package com.daldanex.app.presentation.intro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import io.reactivex.BackpressureStrategy;

import butterknife.BindView;
import butterknife.OnClick;

import com.jakewharton.rxrelay2.PublishRelay;
import com.daldanex.app.presentation.BaseFragment;
import com.daldanex.beta.R;
import com.daldanex.singleton.Singleton;
import com.daldanex.intro.IntroScreen;
import com.daldanex.intro.IntroViewModel;

import org.reactivestreams.Publisher;

public final class IntroFragment extends BaseFragment
    implements IntroScreen.View2 {

  /**
   * Assigned by IntroFragment_ViewBinding and set back to null when that binding is unbound.
   */
  @BindView(R.id.intro_finish_button) Button finishButton;

  IntroScreen mPresenter;

  /**
   * A PublishRelay only delivers to current subscribers, so taps made before the presenter
   * subscribes are dropped.
   */
  private final PublishRelay<Singleton> mFinishRelay = PublishRelay.create();

  @Override public Publisher<Singleton> continueClicks() {
    // LATEST keeps just the newest tap when the subscriber lags behind.
    return mFinishRelay.toFlowable(BackpressureStrategy.LATEST);
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // mPresenter must already be set by IntroFragmentInjector.setPresenter, since it is read here.
    bindPresenter(mPresenter, this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.intro_fragment, container, false);
  }

  /**
   * Reached through the debounced click listener that IntroFragment_ViewBinding installs on the
   * finish button.
   */
  @OnClick(R.id.intro_finish_button) void onFinishButtonClick() {
    mFinishRelay.accept(Singleton.INSTANCE);
  }

  @Override
  public void hideLoading() {
  }

  @Override
  public void showLoading() {

  }

  @Override
  public void showError(String message) {

  }

  @Override
  public void showContent() {

  }

  @Override
  public void render(IntroViewModel viewModel) {

  }
}
