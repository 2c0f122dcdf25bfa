/*
 * Turns a platform editor model into the view model that the editor screen shows. Null text fields
 * become empty strings, and the connection status becomes an optional error label. The first and
 * last step flags come from whether a previous or next step exists.
 */
package com.daldanex.core.editor;

import com.daldanex.model.ConnectionStatus;
import com.daldanex.model.PropertyLabel;
import com.daldanex.model.Translatable;
import com.daldanex.core.ModelMapper;

import javax.annotation.Nullable;

public final class PlatformEditorMapper implements ModelMapper<PlatformEditorViewModel, PlatformEditorModel> {
  @Override
  public PlatformEditorViewModel toViewModel(PlatformEditorModel item) {
    // Each nullable text field falls back to an empty string, so the view model never holds null
    // for name, URL, username or password.
    return PlatformEditorViewModel.builder()
        .setType(item.getType())
        .setName(item.getName() != null ? item.getName() : "")
        .setUrl(item.getUrl() != null ? item.getUrl() : "")
        .setUsername(item.getUsername() != null ? item.getUsername() : "")
        .setPassword(item.getPassword() != null ? item.getPassword() : "")
        .setConnectionError(toPlatformError(item.getConnectionStatus()))
        .setAvailableTypes(item.getAvailableTypes())
        .setAvailableSteps(item.getAvailableSteps())
        .setStep(item.getStep())
        .setStepIndex(item.getStepIndex())
        .setFirstStep(item.getPreviousStep() == null)
        .setLastStep(item.getNextStep() == null)
        .setContinuable(item.isContinuable())
        .setBackable(item.isBackable())
        .build();
  }

  @Nullable
  private Translatable toPlatformError(ConnectionStatus status) {
    // Switching on a null status would throw a NullPointerException, so the model must always
    // carry a status.
    switch (status) {
      // Statuses that are not yet checked or that succeeded both map to null, which means no error
      // label is shown.
      case UNVERIFIED:
      case VERIFIED:
        return null;
      case AUTH_ERROR:
        return PropertyLabel.PLATFORM_ERROR_AUTH;
      case CONNECTION_ERROR:
        return PropertyLabel.PLATFORM_ERROR_CONNECTION;
      case NETWORK_ERROR:
        return PropertyLabel.PLATFORM_ERROR_NETWORK;
      case RESPONSE_ERROR:
        return PropertyLabel.PLATFORM_ERROR_RESPONSE;
      case SSL_ERROR:
        return PropertyLabel.PLATFORM_ERROR_SSL;
    }
    // Reached only for an enum constant that the cases above do not list, so that status fails
    // loudly instead of showing no error.
    throw new RuntimeException("Unsupported connection status: " + status);
  }
}
