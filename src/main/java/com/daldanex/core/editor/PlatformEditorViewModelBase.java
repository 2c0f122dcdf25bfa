/*
 * Declares the editor's view model as an Immutables value. Each has flag is true when its string
 * is not empty. The platform name and sample URL come from the hub type and are null when no type
 * is set; being derived, they are computed once when the value is built.
 */
package com.daldanex.core.editor;

import com.daldanex.core.BaseViewModel;
import com.daldanex.model.HubType;

import javax.annotation.Nullable;

import org.immutables.value.Value;

@Value.Immutable(copy = false)
abstract class PlatformEditorViewModelBase extends BaseViewModel {

  @Nullable
  @Value.Derived
  public String getPlatformName() {
    return getType() != null ? getType().getDisplayName() : null;
  }

  @Nullable
  public abstract HubType getType();

  public abstract String getName();

  @Value.Derived
  public boolean hasName() {
    return !getName().equals("");
  }

  public abstract String getUrl();

  @Value.Derived
  public boolean hasUrl() {
    return !getUrl().equals("");
  }

  @Nullable
  @Value.Derived
  public String getSampleUrl() {
    return getType() != null ? getType().getDefaultUrl() : null;
  }

  public abstract String getUsername();

  @Value.Derived
  public boolean hasUsername() {
    return !getUsername().equals("");
  }

  public abstract String getPassword();

  @Value.Derived
  public boolean hasPassword() {
    return !getPassword().equals("");
  }
}
