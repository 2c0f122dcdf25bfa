/*
 * Runs a step-by-step screen for setting up a platform, acting as the view half of
 * PlatformEditorPresenter. User input (button taps, the back key, keyboard actions, text edits and
 * type picks) is pushed into PublishRelays, which the presenter reads as Flowables that keep only
 * the latest value under backpressure. The presenter answers through render, which stores the view
 * model, redraws the current step and the buttons, then keeps it as previousState so that the next
 * render redoes only work whose value changed. Steps are pages of a ViewPager backed by step views
 * already in the layout, which StepPagerAdapter only shows or hides, and the platform types fill a
 * grid through PlatformTypeAdapter.
 */
package com.daldanex.app.presentation.platformeditor;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.view.OnApplyWindowInsetsListener;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import io.reactivex.BackpressureStrategy;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;

import com.jakewharton.rxrelay2.PublishRelay;
import com.daldanex.app.presentation.BaseActivity;
import com.daldanex.app.providers.IconResourceMapper;
import com.daldanex.app.providers.PlatformColorResolver;
import com.daldanex.app.support.view.GridAutoFitLayoutManager;
import com.daldanex.app.support.view.TintImageView;
import com.daldanex.app.support.view.ViewPager;
import com.daldanex.beta.R;
import com.daldanex.singleton.Singleton;
import com.daldanex.core.editor.EditorStep;
import com.daldanex.core.editor.PlatformEditorPresenter;
import com.daldanex.core.editor.PlatformEditorViewModel;
import com.daldanex.config2.PageNamer;
import com.daldanex.model.HubType;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.reactivestreams.Publisher;

public final class PlatformEditorActivity extends BaseActivity implements PlatformEditorPresenter.PlatformEditorView {

  /**
   * None of these five fields is assigned in this class, yet setUp hands presenter to
   * bindPresenter during onCreate and the step and adapter code calls the others, so they need
   * values before render runs.
   */
  PlatformEditorPresenter presenter;
  InputMethodManager inputMethodManager;
  PageNamer errorFormatter;
  PlatformColorResolver colorMapper;
  IconResourceMapper iconMapper;

  @BindColor(R.color.platform_openhab) int openhabColor;
  @BindColor(R.color.platform_hass) int hassColor;

  @BindView(R.id.platform_editor_pager) ViewPager viewPager;

  @BindView(R.id.platform_editor_continue_button) Button continueButton;
  @BindView(R.id.platform_editor_back_button) Button backButton;

  @BindView(R.id.platform_editor_type_step) ViewGroup typeStepView;

  // View containing all name step contents. Used to set background.
  @BindView(R.id.platform_editor_name_step) ViewGroup nameStepView;
  // Platform name input to pick a nice name for the platform.
  @BindView(R.id.platform_editor_name_text) TextView nameTextView;

  // View containing all url step contents. Used to set background.
  @BindView(R.id.platform_editor_url_step) ViewGroup urlStepView;
  // Platform name title text view. Used to display full platform name.
  @BindView(R.id.platform_editor_url_step_title_text) TextView urlStepTitleTextView;
  // URL input
  @BindView(R.id.platform_editor_url_text) TextView urlTextView;

  // View containing all authorization step contents. Used to set background.
  @BindView(R.id.platform_editor_authorization_step) ViewGroup authorizationStepView;
  // Step title. Displays the platform name.
  @BindView(R.id.platform_editor_authorization_step_title_text) TextView authorizationStepTitleTextView;
  // Triggers the authorization flow.
  @BindView(R.id.platform_editor_authorize_button) Button authorizeButton;

  // View containing all authentication step contents. Used to set background.
  @BindView(R.id.platform_editor_auth_step) ViewGroup authStepView;
  // Username input
  @BindView(R.id.platform_editor_username_text) TextView usernameTextView;
  // Password input
  @BindView(R.id.platform_editor_password_text) TextView passwordTextView;

  // View containing all test step contents. Used to set background.
  @BindView(R.id.platform_editor_test_step) ViewGroup testStepView;

  // View containing all description of a failed test. Appears when one is encountered.
  @BindView(R.id.platform_editor_test_error) View testErrorView;
  // Error to display
  @BindView(R.id.platform_editor_test_error_text) TextView testErrorTextView;

  // Progress bar shown while the test is running.
  @BindView(R.id.platform_editor_test_progress) ProgressBar testProgressBar;

  @BindView(R.id.platform_editor_type_recycler) RecyclerView typeRecyclerView;
  @BindDimen(R.dimen.platform_editor_type_item_width) int typeItemWidth;
  private PlatformTypeAdapter typeAdapter;

  /**
   * Each relay turns one kind of UI event into a stream; a relay never completes or errors, and a
   * value accepted while nothing is subscribed is dropped.
   */
  private final PublishRelay<Singleton> continueClicks = PublishRelay.create();
  private final PublishRelay<Singleton> backClicks = PublishRelay.create();
  private final PublishRelay<Singleton> authorizeClicks = PublishRelay.create();
  private final PublishRelay<Singleton> retryClicks = PublishRelay.create();
  private final PublishRelay<HubType> typeSelections = PublishRelay.create();
  private final PublishRelay<String> urlChanges = PublishRelay.create();
  private final PublishRelay<String> nameChanges = PublishRelay.create();
  private final PublishRelay<String> usernameChanges = PublishRelay.create();
  private final PublishRelay<String> passwordChanges = PublishRelay.create();

  private StepPagerAdapter stepPagerAdapter;

  /**
   * previousState holds the model from the last render and stays null until the first render
   * finishes.
   */
  private PlatformEditorViewModel state;
  private PlatformEditorViewModel previousState;

  /**
   * In fullscreen the system window insets are consumed before default handling, so the pager's
   * parent and its children get no system-bar insets; otherwise the insets pass through unchanged.
   */
  private final OnApplyWindowInsetsListener insetsListener = (view, insets) ->
      ViewCompat.onApplyWindowInsets(view, getSystemUiController().isFullscreen() ? insets.consumeSystemWindowInsets() : insets);

  // PlatformEditorView (Presenter -> View) ########################################################

  @Override
  public void showError(String message) {}

  @Override
  public void showContent() {}

  @Override
  public void showLoading() {}

  @Override
  public void hideLoading() {}

  @Override
  public void render(PlatformEditorViewModel state) {
    // applyState compares the new state against previousState, so previousState is replaced only
    // afterwards; doing it first would compare state with itself and skip the pager, keyboard and
    // page updates.
    this.state = state;
    applyState();
    updateButtons();
    previousState = state;
  }

  @Override
  public Publisher<Singleton> nextStepClicks() {
    // state is read inside the filter when each tap arrives, not at subscription. This matters for
    // keyboard actions, which feed continueClicks even while the continue button is disabled.
    return continueClicks.filter(v -> state.isContinuable()).toFlowable(BackpressureStrategy.LATEST);
  }

  @Override
  public Publisher<Singleton> previousStepClicks() {
    // onBackPressed feeds backClicks and does not call super, so the default back behaviour never
    // runs here; a back press when the state is not backable is simply dropped.
    return backClicks.filter(v -> state.isBackable()).toFlowable(BackpressureStrategy.LATEST);
  }

  @Override
  public Publisher<Singleton> oauthClicks() {
    return authorizeClicks.toFlowable(BackpressureStrategy.LATEST);
  }

  @Override
  public Publisher<Singleton> unverifiedClicks() {
    return retryClicks.toFlowable(BackpressureStrategy.LATEST);
  }

  @Override
  public Publisher<HubType> typeSelections() {
    // With LATEST, a slow subscriber sees only the newest pending selection or text; earlier
    // unrequested values are dropped rather than buffered.
    return typeSelections.toFlowable(BackpressureStrategy.LATEST);
  }

  @Override
  public Publisher<String> urlChanges() {
    return urlChanges.toFlowable(BackpressureStrategy.LATEST);
  }

  @Override
  public Publisher<String> nameChanges() {
    return nameChanges.toFlowable(BackpressureStrategy.LATEST);
  }

  @Override
  public Publisher<String> usernameChanges() {
    return usernameChanges.toFlowable(BackpressureStrategy.LATEST);
  }

  @Override
  public Publisher<String> passwordChanges() {
    return passwordChanges.toFlowable(BackpressureStrategy.LATEST);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setUp();
  }

  @Override
  public void onBackPressed() {
    backClicks.accept(Singleton.INSTANCE);
  }

  @OnClick(R.id.platform_editor_continue_button)
  void onContinueButtonClick() {
    continueClicks.accept(Singleton.INSTANCE);
  }

  @OnClick(R.id.platform_editor_back_button)
  void onBackButtonClick() {
    backClicks.accept(Singleton.INSTANCE);
  }

  @OnClick(R.id.platform_editor_test_retry_button)
  void onRetryTestButtonClick() {
    retryClicks.accept(Singleton.INSTANCE);
  }

  @OnTextChanged(R.id.platform_editor_name_text)
  void onNameTextChanged(CharSequence value) {
    // Edits before the first render are ignored because there is no state to compare with. The
    // equality check also keeps setTextKeepState during render from sending the state's own value
    // back to the presenter.
    if (state == null) return;
    // Only emit when the text differs from the current state.
    if (!Objects.equals(value.toString(), state.getName()))
      nameChanges.accept(value.toString());
  }

  @OnTextChanged(R.id.platform_editor_url_text)
  void onUrlTextChanged(CharSequence value) {
    // Same guard as the name field: ignored before the first render and silent when the text
    // matches the state.
    if (state == null) return;
    // Only emit when the text differs from the current state.
    if (!Objects.equals(value.toString(), state.getUrl()))
      urlChanges.accept(value.toString());
  }

  @OnTextChanged(R.id.platform_editor_username_text)
  void onUsernameTextChanged(CharSequence value) {
    if (state == null) return;
    // Only emit when the text differs from the current state.
    if (!Objects.equals(value.toString(), state.getUsername()))
      usernameChanges.accept(value.toString());
  }

  @OnTextChanged(R.id.platform_editor_password_text)
  void onPasswordTextChanged(CharSequence value) {
    if (state == null) return;
    // Only emit when the text differs from the current state.
    if (!Objects.equals(value.toString(), state.getPassword()))
      passwordChanges.accept(value.toString());
  }

  @OnClick(R.id.platform_editor_authorize_button)
  void onAuthorizeButtonClick() {
    authorizeClicks.accept(Singleton.INSTANCE);
  }

  /**
   * The username field is not listed, so its keyboard action does not advance. E.g.
   * IME_ACTION_NEXT continues at once; with IME_NULL, an ENTER key continues only on its
   * ACTION_UP, and the ACTION_DOWN is swallowed.
   */
  @OnEditorAction({
      R.id.platform_editor_name_text,
      R.id.platform_editor_url_text,
      R.id.platform_editor_password_text})
  boolean onEditorAction(int actionId, KeyEvent event) {
    // Any IME action continues; a raw key event only does so once "enter" is released
    if (actionId != EditorInfo.IME_NULL
        || event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
      // Going through continueClicks means the isContinuable filter in nextStepClicks still
      // decides whether the step advances.
      continueClicks.accept(Singleton.INSTANCE);
      hideKeyboard(); // Action was triggered from keyboard: hide it anyway
    }
    // Returning true consumes every action, including the ignored key events, so the field's
    // default editor-action handling never runs.
    return true;
  }

  private void setUp() {
    bindPresenter(presenter, this);
    setLayout(R.layout.platform_editor_activity);

    // applyState and showTypeStep write into these adapters, so they must exist before the first
    // render reaches them.
    stepPagerAdapter = new StepPagerAdapter();
    viewPager.setAdapter(stepPagerAdapter);

    typeRecyclerView.setLayoutManager(new GridAutoFitLayoutManager(this, typeItemWidth));
    // The recycler's own size does not depend on its contents, so refilling the types need not
    // re-measure the recycler itself.
    typeRecyclerView.setHasFixedSize(true);
    typeAdapter = new PlatformTypeAdapter();
    typeRecyclerView.setAdapter(typeAdapter);

    // Install insets listener on the parent of the view pager.
    ViewCompat.setOnApplyWindowInsetsListener((View) viewPager.getParent(), insetsListener);
  }

  private void applyState() {
    // Update pager page count if steps changed
    if (!state.hasSameValue(previousState, PlatformEditorViewModel::getAvailableSteps)) {
      // After the list is replaced, notifyDataSetChanged makes the pager ask getItemPosition for
      // each live page; a step no longer present returns POSITION_NONE and goes through
      // destroyItem, which hides its view.
      stepPagerAdapter.steps.clear();
      stepPagerAdapter.steps.addAll(state.getAvailableSteps());
      stepPagerAdapter.notifyDataSetChanged();
      // Keep every step page instantiated.
      viewPager.setOffscreenPageLimit(stepPagerAdapter.getCount());
    }

    // If we are moving from one step to the other, hide the keyboard on the whole window
    if (!state.hasSameValue(previousState, PlatformEditorViewModel::getStep))
      hideKeyboard();

    // Only the current step's views are refreshed; other pages keep what they showed at their own
    // last render, and a step with no case here is left as it was.
    switch (state.getStep()) {
      case AUTH: showAuthStep(); break;
      case AUTHORIZATION: showAuthorizationStep(); break;
      case NAME: showNameStep(); break;
      case TEST: showTestStep(); break;
      case TYPE: showTypeStep(); break;
      case URL: showUrlStep(); break;
    }

    // Move the view pager to the current step
    if (!state.hasSameValue(previousState, PlatformEditorViewModel::getStepIndex)) {
      // This runs after the page contents are refreshed, and only when the index changed, so a
      // render with the same index does not restart a page change.
      viewPager.setCurrentItem(state.getStepIndex());
    }
  }

  private void updateButtons() {
    // E.g. on the last step the buttons read Done and, on the first, Cancel; the enabled flags use
    // the same isContinuable and isBackable checks that the click streams filter on.
    continueButton.setText(state.isLastStep() ? R.string.action_done : R.string.action_continue);
    continueButton.setEnabled(state.isContinuable());
    backButton.setText(state.isFirstStep() ? R.string.action_cancel : R.string.action_back);
    backButton.setEnabled(state.isBackable());
  }

  private void showTypeStep() {
    // The grid is refilled on every render while the TYPE step is current, not only when the
    // available types change.
    typeAdapter.types.clear();
    typeAdapter.types.addAll(state.getAvailableTypes());
    typeAdapter.notifyDataSetChanged();
  }

  private void showNameStep() {
    nameStepView.setBackgroundColor(stepBackgroundColor());

    // Keep the cursor position while updating the text.
    nameTextView.setTextKeepState(state.getName());
    // An empty field shows the platform name from the state as its hint.
    nameTextView.setHint(state.getPlatformName());

    // If this step has not been completed, show the keyboard
    if (!state.hasName()) {
      // This runs on every render of the step, so focus and the keyboard are requested again each
      // time until hasName holds.
      nameTextView.requestFocus();
      showKeyboardFor(nameTextView);
    }
  }

  private void showUrlStep() {
    urlStepView.setBackgroundColor(stepBackgroundColor());

    urlStepTitleTextView.setText(state.getPlatformName());
    // Keep the cursor position while updating the text.
    urlTextView.setTextKeepState(state.getUrl());
    urlTextView.setHint(state.getSampleUrl());

    // If this step has not been completed, show the keyboard
    if (!state.hasUrl()) {
      urlTextView.requestFocus();
      showKeyboardFor(urlTextView);
    }
  }

  private void showAuthorizationStep() {
    authorizationStepView.setBackgroundColor(stepBackgroundColor());

    authorizationStepTitleTextView.setText(state.getPlatformName());
  }

  private void showAuthStep() {
    authStepView.setBackgroundColor(stepBackgroundColor());

    // Keep the cursor position while updating the text.
    usernameTextView.setTextKeepState(state.getUsername());
    passwordTextView.setTextKeepState(state.getPassword());

    // If this step has not been completed, show the keyboard
    if (!state.hasUsername() && !state.hasPassword()) {
      // Focus is forced onto the username only while both fields are empty; once either has a
      // value, renders leave focus where the user put it.
      usernameTextView.requestFocus();
      showKeyboardFor(usernameTextView);
    }
  }

  private void showTestStep() {
    testStepView.setBackgroundColor(stepBackgroundColor());

    // When the error is null, it means that a test is in progress
    if (state.getConnectionError() == null) {
      // A null error counts as a test in progress; each render in that state restarts the progress
      // bar's fade from alpha 0.
      testErrorView.setVisibility(View.GONE);
      testProgressBar.setVisibility(View.VISIBLE);
      // Fade in the progress bar
      testProgressBar.setAlpha(0);
      testProgressBar.animate()
          .alpha(1)
          .start();

    } else {
      // The connection error is turned into display text through errorFormatter before the error
      // view is shown.
      testErrorTextView.setText(errorFormatter.pageName(state.getConnectionError()));
      testErrorView.setVisibility(View.VISIBLE);
      testProgressBar.setVisibility(View.GONE);
    }
  }

  private void showKeyboardFor(View view) {
    // The 100 ms post runs the request after the current render and focus change have been
    // handled, instead of straight away.
    view.postDelayed(() -> inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT), 100);
  }

  /**
   * Flags 0 puts no condition on hiding, so the keyboard closes however it was opened.
   */
  private void hideKeyboard() {
    // Hide keyboard no matter what view is taking up the window.
    inputMethodManager.hideSoftInputFromWindow(viewPager.getWindowToken(), 0);
  }

  private int stepBackgroundColor() {
    // requireNonNull throws if no type is set; every step renderer except showTypeStep calls this,
    // so any step after TYPE needs a type in the state.
    return colorMapper.colorForPlatform(Objects.requireNonNull(state.getType()));
  }

  /**
   * Pages are step views already in the layout: instantiateItem makes one visible and returns its
   * EditorStep as the page key, and destroyItem hides it, so no view is ever added to or removed
   * from the container.
   */
  private class StepPagerAdapter extends PagerAdapter {

    private final List<EditorStep> steps = new ArrayList<>();

    @Override
    public int getCount() {
      return steps.size();
    }

    /**
     * E.g. with steps [TYPE, NAME, URL] a live URL page reports 2; if URL is dropped it reports
     * POSITION_NONE and the pager destroys that page.
     */
    @Override
    public int getItemPosition(Object object) {
      return steps.contains(object)
          ? steps.indexOf(object)
          : PagerAdapter.POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
      // The page key is the step, not the view, so a view matches its page through the same
      // step-to-view mapping.
      return view == viewForStep((EditorStep) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      EditorStep step = steps.get(position);
      viewForStep(step).setVisibility(View.VISIBLE);
      return step;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      viewForStep((EditorStep) object).setVisibility(View.GONE);
    }

    /**
     * An EditorStep value with no case here throws, so each step value needs both a view and a
     * case.
     */
    private View viewForStep(EditorStep step) {
      switch (step) {
        case AUTH:
          return authStepView;
        case AUTHORIZATION:
          return authorizationStepView;
        case NAME:
          return nameStepView;
        case TEST:
          return testStepView;
        case TYPE:
          return typeStepView;
        case URL:
          return urlStepView;
      }
      throw new RuntimeException("Unsupported platform editor step: " + step);
    }
  }

  /**
   * Shows the available platform types in the grid; each bind sets the name and icon, tints the
   * icon background with the platform colour and stores the type on the holder so a tap can report
   * it.
   */
  private class PlatformTypeAdapter extends RecyclerView.Adapter<PlatformTypeViewHolder> {

    private final List<HubType> types = new ArrayList<>();

    @Override
    public PlatformTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View v = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.platform_editor_type_item, parent, false);
      return new PlatformTypeViewHolder(v);
    }

    @Override
    public void onBindViewHolder(PlatformTypeViewHolder holder, int position) {
      HubType type = types.get(position);
      holder.nameTextView.setText(type.getDisplayName());
      holder.iconImageView.setImageResource(iconMapper.resIdFor(type.getIcon()));
      holder.iconImageView.setBackgroundTintList(ColorStateList.valueOf(colorMapper.colorForPlatform(type)));
      // Holders are reused, so the type is stored at each bind; a recycled holder reports the type
      // of the position it was last bound to.
      holder.type = type;
    }

    @Override
    public int getItemCount() {
      return types.size();
    }
  }

  /**
   * ButterKnife.bind fills the two views and sends taps on the whole item to onClick.
   */
  class PlatformTypeViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.platform_editor_type_icon_image) TintImageView iconImageView;
    @BindView(R.id.platform_editor_type_name_text) TextView nameTextView;

    private HubType type;

    PlatformTypeViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }

    @OnClick
    void onClick() {
      // Emits the type from this holder's latest bind into typeSelections for the presenter.
      typeSelections.accept(type);
    }
  }
}
