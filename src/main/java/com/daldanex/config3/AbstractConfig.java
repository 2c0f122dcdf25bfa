/*
 * Declares the application settings as an immutable value type, which Config implements. Abstract
 * getters are required attributes: Config's builder throws IllegalStateException if any of them is
 * unset. Each default method supplies the fallback that Config uses only when the builder left
 * that attribute unset.
 */
package com.daldanex.config3;

import com.daldanex.model.ClockType;

import javax.annotation.Nullable;

import org.immutables.value.Value;

/**
 * Holds configuration for the entire application.
 */
@Value.Immutable
abstract class AbstractConfig extends DashboardSpec {

  public abstract String getDeviceId();

  public abstract int getDatabaseVersion();

  public abstract int getCurrentBuild();

  public abstract int getLatestBuild();

  public abstract int getMinimalBuild();

  @Value.Default
  public boolean getDatabaseNeedsBackup() {
    return false;
  }

  @Value.Default
  public boolean getAllowAsHomeApp() {
    return false;
  }

  @Value.Default
  public boolean getAlwaysAwake() {
    return false;
  }

  @Value.Default
  public boolean getDemoMode() {
    return false;
  }

  /**
   * Config rejects a null screen saver with NullPointerException, so this default must stay
   * non-null.
   */
  @Value.Default
  public ClockType getScreenSaver() {
    return ClockType.CLOCK;
  }

  @Value.Default
  @Nullable
  public Integer getScreenSaverTimeout() {
    return null;
  }

  /**
   * A null value is allowed here. Config.Builder.from skips null, so it keeps a dashboard id that
   * was already set.
   */
  @Value.Default
  @Nullable
  public String getSelectedDashboardId() {
    return null;
  }

  @Value.Default
  public boolean getDeveloperMode() {
    return false;
  }

  @Value.Default
  public boolean getTrialLicense() {
    return false;
  }
}
