/*
 * Runs a step-by-step editor that creates or edits a platform connection. View events change the
 * presenter's current PlatformEditorModel, and updateView pushes each change back to the view.
 * goToNextStep and goToPreviousStep decide every move between steps: going forward skips TEST when
 * the connection is already VERIFIED, and going back always skips TEST. Changing the type, URL or
 * credentials resets the status to UNVERIFIED, and a check that returns VERIFIED moves forward on
 * its own. Once no next step is left, the platform is saved through apiService and the navigator
 * goes back.
 */
package com.daldanex.core.editor;

import com.daldanex.common.Log;
import com.daldanex.config3.ImmutablePlatform;
import com.daldanex.core.BasePresenter2;
import com.daldanex.core.Presenter.PresenterView;
import com.daldanex.core.PresenterDependencies;
import com.daldanex.model.ApiAuthorizationInfo;
import com.daldanex.model.ConnectionStatus;
import com.daldanex.model.HubType;
import com.daldanex.model.PlatformConnectionInfo;
import com.daldanex.model.Uri2;
import com.daldanex.singleton.Singleton;
import com.daldanex.usecase.base.ValueCallback;

import java.util.Objects;

import javax.annotation.Nullable;

import org.reactivestreams.Publisher;

public final class PlatformEditorPresenter extends BasePresenter2<PlatformEditorModel, PlatformEditorPresenter.PlatformEditorView> {

  /**
   * Id of the platform to edit; when it is null nothing is loaded, and saving starts from an empty
   * platform builder.
   */
  @Nullable
  private final String platformId;

  public PlatformEditorPresenter(@Nullable String platformId,
                                 PlatformEditorMapper mapper,
                                 PresenterDependencies deps) {
    super("platform-editor", ViewBindingConsumer.create(new MappingRenderer<>(PlatformEditorView::render, mapper)), deps);
    this.platformId = platformId;
  }

  @Override
  protected ModelProvider<PlatformEditorModel> createModelProvider() {
    StateHolder<PlatformEditorModel.Builder> builderHolder = StateHolder
      .of(PlatformEditorModel.builder());

    // When an id is given, the loaded platform is set on the held builder through update.
    if (platformId != null) {
      subscribe(apiService.loadPlatform(platformId), builderHolder.update(
        (builder, value) -> builder.setPlatform(value)));
    }

    return ViewStateSupplier.create(builderHolder.get());
  }

  @Override
  protected void onModelReady() {
    subscribe(view.nextStepClicks(), __ -> goForward());
    subscribe(view.previousStepClicks(), __ -> goBack());
    subscribe(view.oauthClicks(), __ -> authorizeWithOAuth());
    subscribe(view.unverifiedClicks(), __ -> retryVerification());
    subscribe(view.typeSelections(), this::updateType);
    subscribe(view.nameChanges(), this::updateName);
    subscribe(view.urlChanges(), this::updateUrl);
    subscribe(view.usernameChanges(), this::updateUsername);
    subscribe(view.passwordChanges(), this::updatePassword);
  }

  // region Operations

  private void savePlatform() {
    // Type, name and URL must be set by now, and a missing one throws NullPointerException before
    // anything is sent. An existing platform is copied first, so fields the editor does not set
    // keep their values.
    final ImmutablePlatform savedPlatform = (model.getPlatform() != null
      ? ImmutablePlatform.builder().from(model.getPlatform())
      : ImmutablePlatform.builder())
      .setType(Objects.requireNonNull(model.getType()))
      .setName(Objects.requireNonNull(model.getName()))
      .setUrl(Objects.requireNonNull(model.getUrl()))
      .setDescription(model.getUsername())
      .setLogoUrl(model.getAccessToken())
      .setSummary(model.getPassword())
      .setSync(true)
      .build();

    // On success the editor closes by navigating back; on error Log.fatal is called and the step
    // does not change.
    subscribe(apiService.savePlatform(savedPlatform), new ValueCallback<ImmutablePlatform>() {
      @Override
      public void onValue(ImmutablePlatform value) {
        navigator.navigateBack();
      }

      @Override
      public void onError(Throwable error) {
        Log.fatal(error);
      }
    });
  }

  private void goForward() {
    if (!model.isContinuable()) {
      throw new RuntimeException("Presenter state is not continuable");
    }

    // No next step means the last step was confirmed, so the platform is saved instead of moving
    // on.
    if (model.getNextStep() == null) {
      savePlatform();
    } else {
      goToNextStep(model);
    }

    // This reads the model field after the move, so reaching TEST starts a connection check right
    // away.
    if (model.getStep() == EditorStep.TEST) {
      verifyConnection();
    }
  }

  private void goBack() {
    if (!model.isBackable()) {
      throw new RuntimeException("Presenter state is not backable");
    }

    // Leaving TEST resets the status to UNVERIFIED. goToNextStep skips TEST only when the status
    // is VERIFIED, so the next forward pass checks the connection again.
    if (model.getStep() == EditorStep.TEST) {
      goToPreviousStep(model.withConnectionStatus(ConnectionStatus.UNVERIFIED));
    } else if (model.getPreviousStep() != null) {
      goToPreviousStep(model);
    } else {
      // On the first step, going back leaves the editor.
      navigator.navigateBack();
    }
  }

  private void authorizeWithOAuth() {
    // Wink's host; the system property points it elsewhere, as pubnub.origin does for its push channel.
    final String winkOrigin = System.getProperty("wink.origin", "https://api.wink.com");
    final ApiAuthorizationInfo authorizationInfo = ApiAuthorizationInfo.builder()
      .setAuthorizeUri(Uri2.of(winkOrigin + "/oauth2/authorize"))
      .setTokenUri(Uri2.of(winkOrigin + "/oauth2/token"))
      .setClientKey("YOUR_CLIENT_KEY")
      .setClientSecret("YOUR_CLIENT_SECRET")
      .build();

    subscribe(apiService.authorize(authorizationInfo), new ValueCallback<ApiAuthorizationInfo>() {
      @Override
      public void onValue(ApiAuthorizationInfo value) {
        // A successful OAuth grant counts as a verified connection: the URL becomes the origin,
        // and the token comes from the result's note. Because the status is VERIFIED, goToNextStep
        // steps over a following TEST.
        goToNextStep(PlatformEditorModel.builder()
          .from(model)
          .setUrl(winkOrigin)
          .setAccessToken(value.getNote())
          .setConnectionStatus(ConnectionStatus.VERIFIED)
          .build());
      }

      @Override
      public void onError(Throwable error) {
        Log.fatal(error);
      }
    });
  }

  private void retryVerification() {
    // UNVERIFIED is rendered first, so the view leaves the failed state before the new result
    // arrives.
    updateView(model.withConnectionStatus(ConnectionStatus.UNVERIFIED));
    verifyConnection();
  }

  // endregion

  // region Inputs

  private void updateType(HubType value) {
    // Picking a type moves forward at once and clears any earlier verification.
    goToNextStep(PlatformEditorModel.builder().from(model)
      .setType(value)
      .setConnectionStatus(ConnectionStatus.UNVERIFIED)
      .build());
  }

  private void updateName(String value) {
    // The name plays no part in the connection check, so it leaves the status unchanged.
    updateView(model.withName(value));
  }

  private void updateUrl(String value) {
    updateView(PlatformEditorModel.builder().from(model)
      .setUrl(value)
      .setConnectionStatus(ConnectionStatus.UNVERIFIED)
      .build());
  }

  private void updateUsername(String value) {
    // An empty field is stored as null, so the check gets no blank username.
    updateView(PlatformEditorModel.builder().from(model)
      .setUsername(value.isEmpty() ? null : value)
      .setConnectionStatus(ConnectionStatus.UNVERIFIED)
      .build());
  }

  private void updatePassword(String value) {
    updateView(PlatformEditorModel.builder().from(model)
      .setPassword(value.isEmpty() ? null : value)
      .setConnectionStatus(ConnectionStatus.UNVERIFIED)
      .build());
  }

  private void verifyConnection() {
    // Type and URL are required here and throw NullPointerException when missing.
    final PlatformConnectionInfo connectionInfo = PlatformConnectionInfo.builder()
      .setType(Objects.requireNonNull(model.getType()))
      .setUrl(Objects.requireNonNull(model.getUrl()))
      .setUsername(model.getUsername())
      .setPassword(model.getPassword())
      .setStatus(model.getConnectionStatus())
      .build();

    final long timeout = 2600L;
    subscribe(apiService.checkConnection(connectionInfo, timeout), new ValueCallback<PlatformConnectionInfo>() {
      @Override
      public void onValue(PlatformConnectionInfo value) {
        // Only VERIFIED moves forward; any other status is rendered in place, where the unverified
        // click can retry.
        if (value.getStatus() == ConnectionStatus.VERIFIED) {
          goToNextStep(model.withConnectionStatus(value.getStatus()));
        } else {
          updateView(model.withConnectionStatus(value.getStatus()));
        }
      }

      @Override
      public void onError(Throwable error) {
        Log.fatal(error);
      }
    });
  }

  private void goToNextStep(PlatformEditorModel model) {
    EditorStep step = model.getNextStep();
    // Example: a next step of TEST with status VERIFIED becomes nextStepOf(TEST), so a verified
    // connection is not tested again.
    if (step == EditorStep.TEST && model.getConnectionStatus() == ConnectionStatus.VERIFIED) {
      step = model.nextStepOf(step);
    }

    if (step == null) {
      throw new RuntimeException("Next step is null");
    }

    updateView(model.withStep(step));
  }

  private void goToPreviousStep(PlatformEditorModel model) {
    EditorStep step = model.getPreviousStep();
    // Going back skips TEST whatever the status, landing on the step before it.
    if (step == EditorStep.TEST) {
      step = model.previousStepOf(step);
    }

    if (step == null) {
      throw new RuntimeException("Previous step is null");
    }

    updateView(model.withStep(step));
  }

  // endregion

  public interface PlatformEditorView extends PresenterView {
    Publisher<Singleton> nextStepClicks();

    Publisher<Singleton> previousStepClicks();

    Publisher<Singleton> oauthClicks();

    Publisher<Singleton> unverifiedClicks();

    Publisher<HubType> typeSelections();

    Publisher<String> urlChanges();

    Publisher<String> nameChanges();

    Publisher<String> usernameChanges();

    Publisher<String> passwordChanges();

    /**
     * Receives the view model that the constructor's mapper builds from each PlatformEditorModel.
     */
    void render(PlatformEditorViewModel viewModel);
  }
}
