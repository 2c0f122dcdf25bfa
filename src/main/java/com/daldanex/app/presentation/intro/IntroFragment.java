package com.daldanex.app.presentation.intro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import b.b.a_2;

import butterknife.BindView;
import butterknife.OnClick;

import com.c.a.c_2;
import com.daldanex.app.presentation.BaseFragment;
import com.daldanex.beta.R;
import com.daldanex.singleton.Singleton;
import com.daldanex.intro.IntroScreen;
import com.daldanex.intro.IntroViewModel;

import org.a.b_2;

/**
 * Intro screen view. The only input it passes on is the finish-button click, through
 * continueClicks().
 */
public final class IntroFragment extends BaseFragment
    implements IntroScreen.View {

  @BindView(R.id.intro_finish_button) Button finishButton;

  IntroScreen mPresenter;

  private final c_2<Singleton> mFinishRelay = c_2.a();

  @Override public b_2<Singleton> continueClicks() {
    return mFinishRelay.a(a_2.LATEST);
  }

  /**
   * The presenter is bound here, before onCreateView, so IntroFragmentInjector.setPresenter must
   * have run before onCreate.
   */
  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    bindPresenter(mPresenter, this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    return inflater.inflate(R.layout.intro_fragment, container, false);
  }

  @OnClick void onFinishButtonClick() {
    // Every click emits the same Singleton.INSTANCE, so subscribers get the event but no data with
    // it.
    mFinishRelay.b(Singleton.INSTANCE);
  }

  @Override
  public void hideProgress() {
  }

  @Override
  public void showProgress() {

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
