/*
 * Defines the state of the step-by-step platform editor as an Immutables value. The generated
 * PlatformEditorModel computes these defaults and derived values once, when it is constructed. The
 * step list depends on whether an existing platform is being edited and on the chosen type. The
 * current step then fixes the step index, the neighbouring steps, and whether the user can move
 * forward or back.
 */
package com.daldanex.core.editor;

import com.daldanex.config3.ImmutablePlatform;
import com.daldanex.model.ConnectionStatus;
import com.daldanex.model.HubType;
import com.daldanex.core.BaseModel;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import org.immutables.value.Value;

@Value.Immutable
abstract class PlatformEditorModelBase extends BaseModel {
  abstract @Nullable
  ImmutablePlatform getPlatform();

  /**
   * Derived, so it always reflects the platform and cannot be set through the builder; it is null
   * when no platform is present.
   */
  @Value.Derived @Nullable
  String getId() {
    return getPlatform() != null ? getPlatform().getId() : null;
  }

  /**
   * Default values apply only when the builder never set the attribute, so a builder value that
   * was explicitly set to null stays null.
   */
  @Value.Default @Nullable
  HubType getType() {
    return getPlatform() != null ? getPlatform().getType() : null;
  }

  @Value.Default @Nullable
  String getName() {
    return getPlatform() != null ? getPlatform().getName() : null;
  }

  @Value.Default @Nullable
  String getUrl() {
    return getPlatform() != null ? getPlatform().getUrl() : null;
  }

  @Value.Default @Nullable
  String getUsername() {
    return getPlatform() != null ? getPlatform().getDescription() : null;
  }

  @Value.Default @Nullable
  String getPassword() {
    return getPlatform() != null ? getPlatform().getSummary() : null;
  }

  @Value.Default @Nullable
  String getAccessToken() {
    return getPlatform() != null ? getPlatform().getLogoUrl() : null;
  }

  @Value.Default
  ConnectionStatus getConnectionStatus() {
    return ConnectionStatus.UNVERIFIED;
  }

  @Value.Derived
  List<HubType> getAvailableTypes() {
    // Builds a fresh fixed list of five hub types on each call.
    List<HubType> types = new ArrayList<>();
    types.add(HubType.HASS);
    types.add(HubType.OPENHAB);
    types.add(HubType.DOMOTICZ);
    types.add(HubType.VERA);
    types.add(HubType.WINK);
    return types;
  }

  @Value.Derived
  List<EditorStep> getAvailableSteps() {
    List<EditorStep> availableSteps = new ArrayList<>();
    // Only a new platform gets a type selection step. For example, a new HASS platform gives TYPE,
    // URL, AUTH, TEST, NAME, while an existing Wink platform gives AUTHORIZATION, NAME.
    if (getPlatform() == null) {
      availableSteps.add(EditorStep.TYPE);
    }

    // Special case for Wink.
    if (getType() == HubType.WINK) {
      availableSteps.add(EditorStep.AUTHORIZATION);
      availableSteps.add(EditorStep.NAME);
    } else {
      availableSteps.add(EditorStep.URL);
      availableSteps.add(EditorStep.AUTH);
      availableSteps.add(EditorStep.TEST);
      availableSteps.add(EditorStep.NAME);
    }

    return availableSteps;
  }

  @Value.Default
  EditorStep getStep() {
    // The list is never empty, because both branches above add steps, so index 0 always exists.
    return getAvailableSteps().get(0);
  }

  @Value.Derived
  int getStepIndex() {
    // indexOf gives -1 when the step is not in the current list, for example TYPE once a platform
    // is present.
    return getAvailableSteps().indexOf(getStep());
  }

  @Value.Derived @Nullable
  EditorStep getNextStep() {
    return nextStepOf(getStep());
  }

  @Value.Derived @Nullable
  EditorStep getPreviousStep() {
    return previousStepOf(getStep());
  }

  @Nullable
  final EditorStep nextStepOf(EditorStep step) {
    int stepIndex = getAvailableSteps().indexOf(step);
    // With five steps, TEST at index 3 yields NAME, and NAME at index 4 yields null. An index of
    // -1 passes this test and yields the first step.
    if (stepIndex < getAvailableSteps().size() - 1) {
      return getAvailableSteps().get(stepIndex + 1);
    }

    return null;
  }

  @Nullable
  final EditorStep previousStepOf(EditorStep step) {
    int stepIndex = getAvailableSteps().indexOf(step);
    // Index 0, or -1 for a step not in the list, yields null. The mapper reads a null previous
    // step as the first step.
    if (stepIndex > 0) {
      return getAvailableSteps().get(stepIndex - 1);
    }

    return null;
  }

  @Value.Derived
  boolean isContinuable() {
    // Only a non-null value is checked, so an empty URL or name still allows continuing. TYPE,
    // TEST and AUTHORIZATION never allow it.
    switch (getStep()) {
      case URL:
        return getUrl() != null;
      case AUTH:
        return true;
      case NAME:
        return getName() != null;
      default:
        return false;
    }
  }

  @Value.Derived
  boolean isBackable() {
    switch (getStep()) {
      case TEST:
        // Going back from the test step is only allowed once the connection has been checked.
        return getConnectionStatus() != ConnectionStatus.UNVERIFIED;
      default:
        return true;
    }
  }
}
