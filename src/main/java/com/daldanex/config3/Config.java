package com.daldanex.config3;

import com.daldanex.model.ClockType;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Holds configuration for the entire application.
 */
@ParametersAreNonnullByDefault
@Immutable
public final class Config extends AbstractConfig {
    /**
     * Non-null only while a constructor runs. AbstractConfig defaults may call other getters, and
     * those calls must see builder values and lazily resolved defaults, not the final fields that
     * are still unassigned. Both constructors set this to null as their last step, and from then
     * on the getters read the final fields. Being volatile, that null write is visible to other
     * threads that later call the getters.
     */
    private transient volatile AttributeInitializer initializer = new AttributeInitializer();
    /**
     * deviceId, databaseVersion and the three build numbers are required and have no default. They
     * bypass the initializer and are copied straight from the builder or from the constructor
     * arguments.
     */
    private final String deviceId;
    private final int databaseVersion;
    private final int currentBuild;
    private final int latestBuild;
    private final int minimalBuild;
    private final boolean databaseNeedsBackup;
    private final boolean allowAsHomeApp;
    private final boolean alwaysAwake;
    private final boolean demoMode;
    private final ClockType screenSaver;
    @Nullable
    private final Integer screenSaverTimeout;
    @Nullable
    private final String selectedDashboardId;
    private final boolean developerMode;
    private final boolean trialLicense;
    private final String id;
    private final long timestamp;
    private final boolean transitory;
    private final boolean deleted;
    private final boolean hasId;
    /**
     * Builder path. Every attribute the builder marked as set is pushed into the initializer
     * before any default is resolved. A default that reads another attribute therefore sees the
     * builder's value and not that attribute's own default.
     */
    private Config(Builder builder) {
        this.deviceId = builder.deviceId;
        this.databaseVersion = builder.databaseVersion;
        this.currentBuild = builder.currentBuild;
        this.latestBuild = builder.latestBuild;
        this.minimalBuild = builder.minimalBuild;
        // The opt bit decides, not the value. An explicit false is pushed, while an unset
        // attribute is left for its default.
        if (builder.isDatabaseNeedsBackupSet()) {
            initializer.setDatabaseNeedsBackup(builder.databaseNeedsBackup);
        }
        if (builder.isAllowAsHomeAppSet()) {
            initializer.setAllowAsHomeApp(builder.allowAsHomeApp);
        }
        if (builder.isAlwaysAwakeSet()) {
            initializer.setAlwaysAwake(builder.alwaysAwake);
        }
        if (builder.isDemoModeSet()) {
            initializer.setDemoMode(builder.demoMode);
        }
        // screenSaver has no opt bit, so a null builder field means unset. Its default must then
        // be non-null, or construction throws NullPointerException.
        if (builder.screenSaver != null) {
            initializer.setScreenSaver(builder.screenSaver);
        }
        if (builder.isScreenSaverTimeoutSet()) {
            initializer.setScreenSaverTimeout(builder.screenSaverTimeout);
        }
        if (builder.isSelectedDashboardIdSet()) {
            initializer.setSelectedDashboardId(builder.selectedDashboardId);
        }
        if (builder.isDeveloperModeSet()) {
            initializer.setDeveloperMode(builder.developerMode);
        }
        if (builder.isTrialLicenseSet()) {
            initializer.setTrialLicense(builder.trialLicense);
        }
        // An unset id is resolved from the inherited getId. A null result there fails construction
        // with NullPointerException "id".
        if (builder.id != null) {
            initializer.setId(builder.id);
        }
        if (builder.isTimestampSet()) {
            initializer.setTimestamp(builder.timestamp);
        }
        if (builder.isTransitorySet()) {
            initializer.setTransitory(builder.transitory);
        }
        if (builder.isDeletedSet()) {
            initializer.setDeleted(builder.deleted);
        }
        // Each read resolves a remaining default at most once and caches it. A default already
        // reached through another default is returned from the cache, so the order of these reads
        // does not change the values.
        this.databaseNeedsBackup = initializer.getDatabaseNeedsBackup();
        this.allowAsHomeApp = initializer.getAllowAsHomeApp();
        this.alwaysAwake = initializer.getAlwaysAwake();
        this.demoMode = initializer.getDemoMode();
        this.screenSaver = initializer.getScreenSaver();
        this.screenSaverTimeout = initializer.getScreenSaverTimeout();
        this.selectedDashboardId = initializer.getSelectedDashboardId();
        this.developerMode = initializer.getDeveloperMode();
        this.trialLicense = initializer.getTrialLicense();
        this.id = initializer.getId();
        this.timestamp = initializer.getTimestamp();
        this.transitory = initializer.getTransitory();
        this.deleted = initializer.getDeleted();
        // hasId has no builder setter. It is always derived, and only after every other attribute
        // is settled.
        this.hasId = initializer.getHasId();
        // From here on every getter returns the final fields.
        this.initializer = null;
    }

    /**
     * Copy path used by the with* methods. Every attribute arrives already resolved, so no default
     * is run again. Only hasId is derived anew from the new values.
     */
    private Config(
            String deviceId,
            int databaseVersion,
            int currentBuild,
            int latestBuild,
            int minimalBuild,
            boolean databaseNeedsBackup,
            boolean allowAsHomeApp,
            boolean alwaysAwake,
            boolean demoMode,
            ClockType screenSaver,
            @Nullable Integer screenSaverTimeout,
            @Nullable String selectedDashboardId,
            boolean developerMode,
            boolean trialLicense,
            String id,
            long timestamp,
            boolean transitory,
            boolean deleted) {
        this.deviceId = deviceId;
        this.databaseVersion = databaseVersion;
        this.currentBuild = currentBuild;
        this.latestBuild = latestBuild;
        this.minimalBuild = minimalBuild;
        this.databaseNeedsBackup = databaseNeedsBackup;
        this.allowAsHomeApp = allowAsHomeApp;
        this.alwaysAwake = alwaysAwake;
        this.demoMode = demoMode;
        this.screenSaver = screenSaver;
        this.screenSaverTimeout = screenSaverTimeout;
        this.selectedDashboardId = selectedDashboardId;
        this.developerMode = developerMode;
        this.trialLicense = trialLicense;
        this.id = id;
        this.timestamp = timestamp;
        this.transitory = transitory;
        this.deleted = deleted;
        // The values are loaded into the initializer so that the hasId derivation below reads
        // these values if it goes through the getters.
        initializer.setDatabaseNeedsBackup(this.databaseNeedsBackup);
        initializer.setAllowAsHomeApp(allowAsHomeApp);
        initializer.setAlwaysAwake(this.alwaysAwake);
        initializer.setDemoMode(this.demoMode);
        initializer.setScreenSaver(this.screenSaver);
        initializer.setScreenSaverTimeout(this.screenSaverTimeout);
        initializer.setSelectedDashboardId(this.selectedDashboardId);
        initializer.setDeveloperMode(this.developerMode);
        initializer.setTrialLicense(this.trialLicense);
        initializer.setId(this.id);
        initializer.setTimestamp(this.timestamp);
        initializer.setTransitory(this.transitory);
        initializer.setDeleted(this.deleted);
        this.hasId = initializer.getHasId();
        this.initializer = null;
    }

    /**
     * @return The value of the {@code deviceId} attribute
     */
    @Override
    public String getDeviceId() {
        return deviceId;
    }

    /**
     * @return The value of the {@code databaseVersion} attribute
     */
    @Override
    public int getDatabaseVersion() {
        return databaseVersion;
    }

    /**
     * @return The value of the {@code currentBuild} attribute
     */
    @Override
    public int getCurrentBuild() {
        return currentBuild;
    }

    /**
     * @return The value of the {@code latestBuild} attribute
     */
    @Override
    public int getLatestBuild() {
        return latestBuild;
    }

    /**
     * @return The value of the {@code minimalBuild} attribute
     */
    @Override
    public int getMinimalBuild() {
        return minimalBuild;
    }

    /**
     * @return The value of the {@code databaseNeedsBackup} attribute
     */
    @Override
    public boolean getDatabaseNeedsBackup() {
        // The volatile field is read once into a local, so the null check and the call use the
        // same reference. During construction this resolves a default on first use; afterwards it
        // returns the field.
        AttributeInitializer initializer = this.initializer;
        return initializer != null
            ? initializer.getDatabaseNeedsBackup()
            : this.databaseNeedsBackup;
    }

    /**
     * @return The value of the {@code allowAsHomeApp} attribute
     */
    @Override
    public boolean getAllowAsHomeApp() {
        AttributeInitializer initializer = this.initializer;
        return initializer != null
            ? initializer.getAllowAsHomeApp()
            : this.allowAsHomeApp;
    }

    /**
     * @return The value of the {@code alwaysAwake} attribute
     */
    @Override
    public boolean getAlwaysAwake() {
        AttributeInitializer initializer = this.initializer;
        return initializer != null
            ? initializer.getAlwaysAwake()
            : this.alwaysAwake;
    }

    /**
     * @return The value of the {@code demoMode} attribute
     */
    @Override
    public boolean getDemoMode() {
        AttributeInitializer initializer = this.initializer;
        return initializer != null
            ? initializer.getDemoMode()
            : this.demoMode;
    }

    /**
     * @return The value of the {@code screenSaver} attribute
     */
    @Override
    public ClockType getScreenSaver() {
        // Never null on a built instance: the builder rejects null, and a null default fails
        // construction.
        AttributeInitializer initializer = this.initializer;
        return initializer != null
            ? initializer.getScreenSaver()
            : this.screenSaver;
    }

    /**
     * @return The value of the {@code screenSaverTimeout} attribute
     */
    @Nullable
    @Override
    public Integer getScreenSaverTimeout() {
        // Can be null after construction, because null is both the default and an accepted builder
        // value.
        AttributeInitializer initializer = this.initializer;
        return initializer != null
            ? initializer.getScreenSaverTimeout()
            : this.screenSaverTimeout;
    }

    /**
     * @return The value of the {@code selectedDashboardId} attribute
     */
    @Nullable
    @Override
    public String getSelectedDashboardId() {
        AttributeInitializer initializer = this.initializer;
        return initializer != null
            ? initializer.getSelectedDashboardId()
            : this.selectedDashboardId;
    }

    /**
     * @return The value of the {@code developerMode} attribute
     */
    @Override
    public boolean getDeveloperMode() {
        AttributeInitializer initializer = this.initializer;
        return initializer != null
            ? initializer.getDeveloperMode()
            : this.developerMode;
    }

    /**
     * @return The value of the {@code trialLicense} attribute
     */
    @Override
    public boolean getTrialLicense() {
        AttributeInitializer initializer = this.initializer;
        return initializer != null
            ? initializer.getTrialLicense()
            : this.trialLicense;
    }

    /**
     * @return The value of the {@code transitory} attribute
     */
    @Override
    public boolean isTransitory() {
        AttributeInitializer initializer = this.initializer;
        return initializer != null
            ? initializer.getTransitory()
            : this.transitory;
    }

    /**
     * @return The value of the {@code id} attribute
     */
    @Override
    public String getId() {
        // Never null on a built instance, for the same reasons as screenSaver.
        AttributeInitializer initializer = this.initializer;
        return initializer != null
            ? initializer.getId()
            : this.id;
    }

    /**
     * @return The value of the {@code timestamp} attribute
     */
    @Override
    public long getTimestamp() {
        AttributeInitializer initializer = this.initializer;
        return initializer != null
            ? initializer.getTimestamp()
            : this.timestamp;
    }

    /**
     * @return The value of the {@code deleted} attribute
     */
    @Override
    public boolean isDeleted() {
        AttributeInitializer initializer = this.initializer;
        return initializer != null
            ? initializer.getDeleted()
            : this.deleted;
    }

    /**
     * @return The value of the {@code hasId} attribute
     */
    @Override
    public boolean getHasId() {
        // hasId is never set directly. It always comes from the inherited getHasId, evaluated once
        // per construction.
        AttributeInitializer initializer = this.initializer;
        return initializer != null
            ? initializer.getHasId()
            : this.hasId;
    }

    /**
     * Copy the current immutable object by setting a value for the {@link AbstractConfig#getDatabaseVersion() databaseVersion} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for databaseVersion
     * @return A modified copy of the {@code this} object
     */
    public final Config withDatabaseVersion(int value) {
        // Asking for the current value returns this instead of a copy.
        if (this.databaseVersion == value) return this;
        // All other attributes are carried over as stored values. Defaults are not rerun, but
        // hasId is derived again.
        return new Config(
            this.deviceId,
            value,
            this.currentBuild,
            this.latestBuild,
            this.minimalBuild,
            this.databaseNeedsBackup,
            this.allowAsHomeApp,
            this.alwaysAwake,
            this.demoMode,
            this.screenSaver,
            this.screenSaverTimeout,
            this.selectedDashboardId,
            this.developerMode,
            this.trialLicense,
            this.id,
            this.timestamp,
            this.transitory,
            this.deleted);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link AbstractConfig#getDatabaseNeedsBackup() databaseNeedsBackup} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for databaseNeedsBackup
     * @return A modified copy of the {@code this} object
     */
    public final Config withDatabaseNeedsBackup(boolean value) {
        if (this.databaseNeedsBackup == value) return this;
        return new Config(
            this.deviceId,
            this.databaseVersion,
            this.currentBuild,
            this.latestBuild,
            this.minimalBuild,
            value,
            this.allowAsHomeApp,
            this.alwaysAwake,
            this.demoMode,
            this.screenSaver,
            this.screenSaverTimeout,
            this.selectedDashboardId,
            this.developerMode,
            this.trialLicense,
            this.id,
            this.timestamp,
            this.transitory,
            this.deleted);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link AbstractConfig#getAllowAsHomeApp() allowAsHomeApp} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for allowAsHomeApp
     * @return A modified copy of the {@code this} object
     */
    public final Config withAllowAsHomeApp(boolean value) {
        if (this.allowAsHomeApp == value) return this;
        return new Config(
            this.deviceId,
            this.databaseVersion,
            this.currentBuild,
            this.latestBuild,
            this.minimalBuild,
            this.databaseNeedsBackup,
            value,
            this.alwaysAwake,
            this.demoMode,
            this.screenSaver,
            this.screenSaverTimeout,
            this.selectedDashboardId,
            this.developerMode,
            this.trialLicense,
            this.id,
            this.timestamp,
            this.transitory,
            this.deleted);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link AbstractConfig#getAlwaysAwake() alwaysAwake} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for alwaysAwake
     * @return A modified copy of the {@code this} object
     */
    public final Config withAlwaysAwake(boolean value) {
        if (this.alwaysAwake == value) return this;
        return new Config(
            this.deviceId,
            this.databaseVersion,
            this.currentBuild,
            this.latestBuild,
            this.minimalBuild,
            this.databaseNeedsBackup,
            this.allowAsHomeApp,
            value,
            this.demoMode,
            this.screenSaver,
            this.screenSaverTimeout,
            this.selectedDashboardId,
            this.developerMode,
            this.trialLicense,
            this.id,
            this.timestamp,
            this.transitory,
            this.deleted);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link AbstractConfig#getDemoMode() demoMode} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for demoMode
     * @return A modified copy of the {@code this} object
     */
    public final Config withDemoMode(boolean value) {
        if (this.demoMode == value) return this;
        return new Config(
            this.deviceId,
            this.databaseVersion,
            this.currentBuild,
            this.latestBuild,
            this.minimalBuild,
            this.databaseNeedsBackup,
            this.allowAsHomeApp,
            this.alwaysAwake,
            value,
            this.screenSaver,
            this.screenSaverTimeout,
            this.selectedDashboardId,
            this.developerMode,
            this.trialLicense,
            this.id,
            this.timestamp,
            this.transitory,
            this.deleted);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link AbstractConfig#getScreenSaver() screenSaver} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for screenSaver
     * @return A modified copy of the {@code this} object
     */
    public final Config withScreenSaver(ClockType value) {
        // Identity comparison runs before the null check, so only a different value reaches it.
        // Null throws NullPointerException "screenSaver".
        if (this.screenSaver == value) return this;
        ClockType newValue = requireNonNull(value, "screenSaver");
        return new Config(
            this.deviceId,
            this.databaseVersion,
            this.currentBuild,
            this.latestBuild,
            this.minimalBuild,
            this.databaseNeedsBackup,
            this.allowAsHomeApp,
            this.alwaysAwake,
            this.demoMode,
            newValue,
            this.screenSaverTimeout,
            this.selectedDashboardId,
            this.developerMode,
            this.trialLicense,
            this.id,
            this.timestamp,
            this.transitory,
            this.deleted);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link AbstractConfig#getScreenSaverTimeout() screenSaverTimeout} attribute.
     * An equality check is used on inner value: a new instance of {@code Config} is
     * returned only if the value is not {@code equals} to the old value.
     * @param value A new value for screenSaverTimeout
     * @return A modified copy of the {@code this} object
     */
    public final Config withScreenSaverTimeout(@Nullable Integer value) {
        // Null is accepted. equalsNullable treats two nulls as equal, so clearing an already null
        // timeout returns this.
        if (equalsNullable(this.screenSaverTimeout, value)) return this;
        return new Config(
            this.deviceId,
            this.databaseVersion,
            this.currentBuild,
            this.latestBuild,
            this.minimalBuild,
            this.databaseNeedsBackup,
            this.allowAsHomeApp,
            this.alwaysAwake,
            this.demoMode,
            this.screenSaver,
            value,
            this.selectedDashboardId,
            this.developerMode,
            this.trialLicense,
            this.id,
            this.timestamp,
            this.transitory,
            this.deleted);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link AbstractConfig#getSelectedDashboardId() selectedDashboardId} attribute.
     * An equality check is used on inner value: a new instance of {@code Config} is
     * returned only if the value is not {@code equals} to the old value.
     * @param value A new value for selectedDashboardId
     * @return A modified copy of the {@code this} object
     */
    public final Config withSelectedDashboardId(@Nullable String value) {
        // Same rule as the timeout: null is accepted, and null to null returns this.
        if (equalsNullable(this.selectedDashboardId, value)) return this;
        return new Config(
            this.deviceId,
            this.databaseVersion,
            this.currentBuild,
            this.latestBuild,
            this.minimalBuild,
            this.databaseNeedsBackup,
            this.allowAsHomeApp,
            this.alwaysAwake,
            this.demoMode,
            this.screenSaver,
            this.screenSaverTimeout,
            value,
            this.developerMode,
            this.trialLicense,
            this.id,
            this.timestamp,
            this.transitory,
            this.deleted);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link AbstractConfig#getDeveloperMode() developerMode} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for developerMode
     * @return A modified copy of the {@code this} object
     */
    public final Config withDeveloperMode(boolean value) {
        if (this.developerMode == value) return this;
        return new Config(
            this.deviceId,
            this.databaseVersion,
            this.currentBuild,
            this.latestBuild,
            this.minimalBuild,
            this.databaseNeedsBackup,
            this.allowAsHomeApp,
            this.alwaysAwake,
            this.demoMode,
            this.screenSaver,
            this.screenSaverTimeout,
            this.selectedDashboardId,
            value,
            this.trialLicense,
            this.id,
            this.timestamp,
            this.transitory,
            this.deleted);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link AbstractConfig#getTrialLicense() trialLicense} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for trialLicense
     * @return A modified copy of the {@code this} object
     */
    public final Config withTrialLicense(boolean value) {
        if (this.trialLicense == value) return this;
        return new Config(
            this.deviceId,
            this.databaseVersion,
            this.currentBuild,
            this.latestBuild,
            this.minimalBuild,
            this.databaseNeedsBackup,
            this.allowAsHomeApp,
            this.alwaysAwake,
            this.demoMode,
            this.screenSaver,
            this.screenSaverTimeout,
            this.selectedDashboardId,
            this.developerMode,
            value,
            this.id,
            this.timestamp,
            this.transitory,
            this.deleted);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link AbstractConfig#getId() id} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for id
     * @return A modified copy of the {@code this} object
     */
    @Override
    public final Config withId(String value) {
        // this.id is never null, so a null argument makes equals false and then fails in
        // requireNonNull with message "id".
        if (this.id.equals(value)) return this;
        String newValue = requireNonNull(value, "id");
        return new Config(
            this.deviceId,
            this.databaseVersion,
            this.currentBuild,
            this.latestBuild,
            this.minimalBuild,
            this.databaseNeedsBackup,
            this.allowAsHomeApp,
            this.alwaysAwake,
            this.demoMode,
            this.screenSaver,
            this.screenSaverTimeout,
            this.selectedDashboardId,
            this.developerMode,
            this.trialLicense,
            newValue,
            this.timestamp,
            this.transitory,
            this.deleted);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link AbstractConfig#getTimestamp() timestamp} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for timestamp
     * @return A modified copy of the {@code this} object
     */
    @Override
    public final Config withTimestamp(long value) {
        // timestamp is outside equals and hashCode. The copy returned here therefore compares
        // equal to this while holding a different timestamp.
        if (this.timestamp == value) return this;
        return new Config(
            this.deviceId,
            this.databaseVersion,
            this.currentBuild,
            this.latestBuild,
            this.minimalBuild,
            this.databaseNeedsBackup,
            this.allowAsHomeApp,
            this.alwaysAwake,
            this.demoMode,
            this.screenSaver,
            this.screenSaverTimeout,
            this.selectedDashboardId,
            this.developerMode,
            this.trialLicense,
            this.id,
            value,
            this.transitory,
            this.deleted);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link AbstractConfig#getDeleted() deleted} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for deleted
     * @return A modified copy of the {@code this} object
     */
    @Override
    public final Config withDeleted(boolean value) {
        if (this.deleted == value) return this;
        return new Config(
            this.deviceId,
            this.databaseVersion,
            this.currentBuild,
            this.latestBuild,
            this.minimalBuild,
            this.databaseNeedsBackup,
            this.allowAsHomeApp,
            this.alwaysAwake,
            this.demoMode,
            this.screenSaver,
            this.screenSaverTimeout,
            this.selectedDashboardId,
            this.developerMode,
            this.trialLicense,
            this.id,
            this.timestamp,
            this.transitory,
            value);
    }

    /**
     * This instance is equal to all instances of {@code Config} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@Nullable Object another) {
        // The identity check skips the field-by-field comparison when both references are the same
        // object.
        if (this == another) return true;
        return another instanceof Config
            && equalTo((Config) another);
    }

    private boolean equalTo(Config another) {
        // Compares every attribute except timestamp and hasId. deviceId, screenSaver and id are
        // never null on a built instance, so equals is called on them directly. The two nullable
        // attributes go through equalsNullable.
        return deviceId.equals(another.deviceId)
            && databaseVersion == another.databaseVersion
            && currentBuild == another.currentBuild
            && latestBuild == another.latestBuild
            && minimalBuild == another.minimalBuild
            && databaseNeedsBackup == another.databaseNeedsBackup
            && allowAsHomeApp == another.allowAsHomeApp
            && alwaysAwake == another.alwaysAwake
            && demoMode == another.demoMode
            && screenSaver.equals(another.screenSaver)
            && equalsNullable(screenSaverTimeout, another.screenSaverTimeout)
            && equalsNullable(selectedDashboardId, another.selectedDashboardId)
            && developerMode == another.developerMode
            && trialLicense == another.trialLicense
            && id.equals(another.id)
            && transitory == another.transitory
            && deleted == another.deleted;
    }

    /**
     * Computes a hash code from attributes: {@code deviceId}, {@code databaseVersion}, {@code currentBuild}, {@code latestBuild}, {@code minimalBuild}, {@code databaseNeedsBackup}, {@code allowAsHomeApp}, {@code alwaysAwake}, {@code demoMode}, {@code screenSaver}, {@code screenSaverTimeout}, {@code selectedDashboardId}, {@code developerMode}, {@code trialLicense}, {@code id}, {@code transitory}, {@code deleted}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        // Uses the same attributes as equals, so equal instances always hash alike. Each step
        // computes 33*h + term, because h + (h << 5) equals 33h. Starting from 5381, the first
        // step gives 177573 + deviceId.hashCode(). Int overflow wraps silently.
        int h = 5381;
        h += (h << 5) + deviceId.hashCode();
        h += (h << 5) + databaseVersion;
        h += (h << 5) + currentBuild;
        h += (h << 5) + latestBuild;
        h += (h << 5) + minimalBuild;
        // Booleans add 1231 for true and 1237 for false, the same values Boolean.hashCode uses.
        h += (h << 5) + (databaseNeedsBackup ? 1231 : 1237);
        h += (h << 5) + (allowAsHomeApp ? 1231 : 1237);
        h += (h << 5) + (alwaysAwake ? 1231 : 1237);
        h += (h << 5) + (demoMode ? 1231 : 1237);
        h += (h << 5) + screenSaver.hashCode();
        // A null timeout or dashboard id contributes 0.
        h += (h << 5) + hashNullable(screenSaverTimeout);
        h += (h << 5) + hashNullable(selectedDashboardId);
        h += (h << 5) + (developerMode ? 1231 : 1237);
        h += (h << 5) + (trialLicense ? 1231 : 1237);
        h += (h << 5) + id.hashCode();
        h += (h << 5) + (transitory ? 1231 : 1237);
        h += (h << 5) + (deleted ? 1231 : 1237);
        return h;
    }

    /**
     * Prints the immutable value {@code Config} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        // Like equals, this leaves out timestamp and hasId.
        return "Config{"
            + "deviceId=" + deviceId
            + ", databaseVersion=" + databaseVersion
            + ", currentBuild=" + currentBuild
            + ", latestBuild=" + latestBuild
            + ", minimalBuild=" + minimalBuild
            + ", databaseNeedsBackup=" + databaseNeedsBackup
            + ", allowAsHomeApp=" + allowAsHomeApp
            + ", alwaysAwake=" + alwaysAwake
            + ", demoMode=" + demoMode
            + ", screenSaver=" + screenSaver
            + ", screenSaverTimeout=" + screenSaverTimeout
            + ", selectedDashboardId=" + selectedDashboardId
            + ", developerMode=" + developerMode
            + ", trialLicense=" + trialLicense
            + ", id=" + id
            + ", transitory=" + transitory
            + ", deleted=" + deleted
            + "}";
    }

    /**
     * Creates a builder for {@link Config Config}.
     * <pre>
     * Config.builder()
     *    .setDeviceId(String) // required {@link AbstractConfig#getDeviceId() deviceId}
     *    .setDatabaseVersion(int) // required {@link AbstractConfig#getDatabaseVersion() databaseVersion}
     *    .setCurrentBuild(int) // required {@link AbstractConfig#getCurrentBuild() currentBuild}
     *    .setLatestBuild(int) // required {@link AbstractConfig#getLatestBuild() latestBuild}
     *    .setMinimalBuild(int) // required {@link AbstractConfig#getMinimalBuild() minimalBuild}
     *    .setDatabaseNeedsBackup(boolean) // optional {@link AbstractConfig#getDatabaseNeedsBackup() databaseNeedsBackup}
     *    .setAllowAsHomeApp(boolean) // optional {@link AbstractConfig#getAllowAsHomeApp() allowAsHomeApp}
     *    .setAlwaysAwake(boolean) // optional {@link AbstractConfig#getAlwaysAwake() alwaysAwake}
     *    .setDemoMode(boolean) // optional {@link AbstractConfig#getDemoMode() demoMode}
     *    .setScreenSaver(ClockType) // optional {@link AbstractConfig#getScreenSaver() screenSaver}
     *    .setScreenSaverTimeout(Integer) // optional {@link AbstractConfig#getScreenSaverTimeout() screenSaverTimeout}
     *    .setSelectedDashboardId(String) // optional {@link AbstractConfig#getSelectedDashboardId() selectedDashboardId}
     *    .setDeveloperMode(boolean) // optional {@link AbstractConfig#getDeveloperMode() developerMode}
     *    .setTrialLicense(boolean) // optional {@link AbstractConfig#getTrialLicense() trialLicense}
     *    .setId(String) // {@link AbstractConfig#getId() id}
     *    .setTimestamp(long) // optional {@link AbstractConfig#getTimestamp() timestamp}
     *    .setTransitory(boolean) // optional {@link AbstractConfig#getTransitory() transitory}
     *    .setDeleted(boolean) // optional {@link AbstractConfig#getDeleted() deleted}
     *    .build();
     * </pre>
     * @return A new Config builder
     */
    public static Builder builder() {
        // Each call returns a new, empty builder. None of the five required attributes is set yet.
        return new Builder();
    }

    /**
     * Builds instances of type {@link Config Config}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @NotThreadSafe
    public static final class Builder {
        /**
         * One bit per optional attribute, set when its setter is called. This tells an explicit
         * false, 0 or null apart from unset. screenSaver and id have no bit here; a null field
         * marks them unset.
         */
        private static final long OPT_BIT_DATABASE_NEEDS_BACKUP = 0x1L;
        private static final long OPT_BIT_ALLOW_AS_HOME_APP = 0x2L;
        private static final long OPT_BIT_ALWAYS_AWAKE = 0x4L;
        private static final long OPT_BIT_DEMO_MODE = 0x8L;
        private static final long OPT_BIT_SCREEN_SAVER_TIMEOUT = 0x10L;
        private static final long OPT_BIT_SELECTED_DASHBOARD_ID = 0x20L;
        private static final long OPT_BIT_DEVELOPER_MODE = 0x40L;
        private static final long OPT_BIT_TRIAL_LICENSE = 0x80L;
        private static final long OPT_BIT_TIMESTAMP = 0x100L;
        private static final long OPT_BIT_TRANSITORY = 0x200L;
        private static final long OPT_BIT_DELETED = 0x400L;
        /**
         * One bit per required attribute. The bit starts set and is cleared by that attribute's
         * setter.
         */
        private static final long INIT_BIT_DEVICE_ID = 0x1L;
        private static final long INIT_BIT_DATABASE_VERSION = 0x2L;
        private static final long INIT_BIT_CURRENT_BUILD = 0x4L;
        private static final long INIT_BIT_LATEST_BUILD = 0x8L;
        private static final long INIT_BIT_MINIMAL_BUILD = 0x10L;
        /**
         * Starts at 0, meaning no optional attribute has been set.
         */
        private long optBits;
        /**
         * 0x1f has all five required bits set. Example: after setDeviceId and setDatabaseVersion,
         * initBits is 0x1c. build then names currentBuild, latestBuild and minimalBuild as
         * missing.
         */
        private long initBits = 0x1fL;

        /**
         * Stays null until setDeviceId is called. build cannot succeed before that, because its
         * init bit is still set.
         */
        @Nullable
        private String deviceId;
        private int databaseVersion;
        private int currentBuild;
        private int latestBuild;
        private int minimalBuild;
        private boolean databaseNeedsBackup;
        private boolean allowAsHomeApp;
        private boolean alwaysAwake;
        private boolean demoMode;
        @Nullable
        private ClockType screenSaver;
        @Nullable
        private Integer screenSaverTimeout;
        @Nullable
        private String selectedDashboardId;
        private boolean developerMode;
        private boolean trialLicense;
        @Nullable
        private String id;
        private long timestamp;
        private boolean transitory;
        private boolean deleted;

        private Builder() {
        }

        /**
         * Fill a builder with attribute values from the provided {@code Config} instance. Regular attribute values
         * will be replaced with those from the given instance. Absent optional values
         * will not replace present values.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder from(Config instance) {
            // A null instance throws NullPointerException "instance" before any attribute is
            // touched.
            requireNonNull(instance, "instance");
            copyFrom(instance);
            return this;
        }

        private void copyFrom(Object object) {
            // A Config passes both instanceof checks, because AbstractConfig extends
            // DashboardSpec. The first block copies the configuration attributes; the second
            // copies id, timestamp, transitory and deleted.
            if (object instanceof AbstractConfig) {
                AbstractConfig instance = (AbstractConfig) object;
                setCurrentBuild(instance.getCurrentBuild());
                setDeveloperMode(instance.getDeveloperMode());
                setTrialLicense(instance.getTrialLicense());
                setAllowAsHomeApp(instance.getAllowAsHomeApp());
                setAlwaysAwake(instance.getAlwaysAwake());
                setDemoMode(instance.getDemoMode());
                // A null timeout is skipped, so a value already in this builder is kept. If none
                // was set, the null default applies anyway.
                @Nullable Integer screenSaverTimeoutValue = instance.getScreenSaverTimeout();
                if (screenSaverTimeoutValue != null) {
                    setScreenSaverTimeout(screenSaverTimeoutValue);
                }
                setDeviceId(instance.getDeviceId());
                setDatabaseVersion(instance.getDatabaseVersion());
                // getScreenSaver never returns null on a built Config, so this null check always
                // passes.
                setScreenSaver(instance.getScreenSaver());
                // Same skip-on-null rule as the timeout above.
                @Nullable String selectedDashboardIdValue = instance.getSelectedDashboardId();
                if (selectedDashboardIdValue != null) {
                    setSelectedDashboardId(selectedDashboardIdValue);
                }
                setLatestBuild(instance.getLatestBuild());
                setDatabaseNeedsBackup(instance.getDatabaseNeedsBackup());
                setMinimalBuild(instance.getMinimalBuild());
            }
            if (object instanceof DashboardSpec) {
                DashboardSpec instance = (DashboardSpec) object;
                setTransitory(instance.getTransitory());
                setDeleted(instance.getDeleted());
                // The id of a built Config is never null, so this passes the null check.
                setId(instance.getId());
                setTimestamp(instance.getTimestamp());
            }
        }

        /**
         * Initializes the value for the {@link AbstractConfig#getDeviceId() deviceId} attribute.
         * @param deviceId The value for deviceId 
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setDeviceId(String deviceId) {
            // Null is rejected before the bit is cleared, so the required bit only clears for a
            // real value.
            this.deviceId = requireNonNull(deviceId, "deviceId");
            initBits &= ~INIT_BIT_DEVICE_ID;
            return this;
        }

        /**
         * Initializes the value for the {@link AbstractConfig#getDatabaseVersion() databaseVersion} attribute.
         * @param databaseVersion The value for databaseVersion 
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setDatabaseVersion(int databaseVersion) {
            // Any int is accepted, including 0 and negatives. For build, only whether the setter
            // was called matters.
            this.databaseVersion = databaseVersion;
            initBits &= ~INIT_BIT_DATABASE_VERSION;
            return this;
        }

        /**
         * Initializes the value for the {@link AbstractConfig#getCurrentBuild() currentBuild} attribute.
         * @param currentBuild The value for currentBuild 
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setCurrentBuild(int currentBuild) {
            this.currentBuild = currentBuild;
            initBits &= ~INIT_BIT_CURRENT_BUILD;
            return this;
        }

        /**
         * Initializes the value for the {@link AbstractConfig#getLatestBuild() latestBuild} attribute.
         * @param latestBuild The value for latestBuild 
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setLatestBuild(int latestBuild) {
            this.latestBuild = latestBuild;
            initBits &= ~INIT_BIT_LATEST_BUILD;
            return this;
        }

        /**
         * Initializes the value for the {@link AbstractConfig#getMinimalBuild() minimalBuild} attribute.
         * @param minimalBuild The value for minimalBuild 
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setMinimalBuild(int minimalBuild) {
            this.minimalBuild = minimalBuild;
            initBits &= ~INIT_BIT_MINIMAL_BUILD;
            return this;
        }

        /**
         * Initializes the value for the {@link AbstractConfig#getDatabaseNeedsBackup() databaseNeedsBackup} attribute.
         * If not set, this attribute will have a default value as returned by the initializer of {@link AbstractConfig#getDatabaseNeedsBackup() databaseNeedsBackup}.
         * @param databaseNeedsBackup The value for databaseNeedsBackup 
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setDatabaseNeedsBackup(boolean databaseNeedsBackup) {
            this.databaseNeedsBackup = databaseNeedsBackup;
            optBits |= OPT_BIT_DATABASE_NEEDS_BACKUP;
            return this;
        }

        /**
         * Initializes the value for the {@link AbstractConfig#getAllowAsHomeApp() allowAsHomeApp} attribute.
         * If not set, this attribute will have a default value as returned by the initializer of {@link AbstractConfig#getAllowAsHomeApp() allowAsHomeApp}.
         * @param allowAsHomeApp The value for allowAsHomeApp 
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setAllowAsHomeApp(boolean allowAsHomeApp) {
            this.allowAsHomeApp = allowAsHomeApp;
            optBits |= OPT_BIT_ALLOW_AS_HOME_APP;
            return this;
        }

        /**
         * Initializes the value for the {@link AbstractConfig#getAlwaysAwake() alwaysAwake} attribute.
         * If not set, this attribute will have a default value as returned by the initializer of {@link AbstractConfig#getAlwaysAwake() alwaysAwake}.
         * @param alwaysAwake The value for alwaysAwake 
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setAlwaysAwake(boolean alwaysAwake) {
            this.alwaysAwake = alwaysAwake;
            optBits |= OPT_BIT_ALWAYS_AWAKE;
            return this;
        }

        /**
         * Initializes the value for the {@link AbstractConfig#getDemoMode() demoMode} attribute.
         * If not set, this attribute will have a default value as returned by the initializer of {@link AbstractConfig#getDemoMode() demoMode}.
         * @param demoMode The value for demoMode 
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setDemoMode(boolean demoMode) {
            this.demoMode = demoMode;
            optBits |= OPT_BIT_DEMO_MODE;
            return this;
        }

        /**
         * Initializes the value for the {@link AbstractConfig#getScreenSaver() screenSaver} attribute.
         * If not set, this attribute will have a default value as returned by the initializer of {@link AbstractConfig#getScreenSaver() screenSaver}.
         * @param screenSaver The value for screenSaver 
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setScreenSaver(ClockType screenSaver) {
            // No opt bit: a non-null field is itself the sign that screenSaver was set. The value
            // can never be reset to unset.
            this.screenSaver = requireNonNull(screenSaver, "screenSaver");
            return this;
        }

        /**
         * Initializes the value for the {@link AbstractConfig#getScreenSaverTimeout() screenSaverTimeout} attribute.
         * If not set, this attribute will have a default value as returned by the initializer of {@link AbstractConfig#getScreenSaverTimeout() screenSaverTimeout}.
         * @param screenSaverTimeout The value for screenSaverTimeout (can be {@code null})
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setScreenSaverTimeout(@Nullable Integer screenSaverTimeout) {
            // Setting null still sets the opt bit, so an explicit null is kept and the default is
            // not consulted.
            this.screenSaverTimeout = screenSaverTimeout;
            optBits |= OPT_BIT_SCREEN_SAVER_TIMEOUT;
            return this;
        }

        /**
         * Initializes the value for the {@link AbstractConfig#getSelectedDashboardId() selectedDashboardId} attribute.
         * If not set, this attribute will have a default value as returned by the initializer of {@link AbstractConfig#getSelectedDashboardId() selectedDashboardId}.
         * @param selectedDashboardId The value for selectedDashboardId (can be {@code null})
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setSelectedDashboardId(@Nullable String selectedDashboardId) {
            // Like the timeout, an explicit null is kept.
            this.selectedDashboardId = selectedDashboardId;
            optBits |= OPT_BIT_SELECTED_DASHBOARD_ID;
            return this;
        }

        /**
         * Initializes the value for the {@link AbstractConfig#getDeveloperMode() developerMode} attribute.
         * If not set, this attribute will have a default value as returned by the initializer of {@link AbstractConfig#getDeveloperMode() developerMode}.
         * @param developerMode The value for developerMode 
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setDeveloperMode(boolean developerMode) {
            this.developerMode = developerMode;
            optBits |= OPT_BIT_DEVELOPER_MODE;
            return this;
        }

        /**
         * Initializes the value for the {@link AbstractConfig#getTrialLicense() trialLicense} attribute.
         * If not set, this attribute will have a default value as returned by the initializer of {@link AbstractConfig#getTrialLicense() trialLicense}.
         * @param trialLicense The value for trialLicense 
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setTrialLicense(boolean trialLicense) {
            this.trialLicense = trialLicense;
            optBits |= OPT_BIT_TRIAL_LICENSE;
            return this;
        }

        /**
         * Initializes the value for the {@link AbstractConfig#getId() id} attribute.
         * @param id The value for id 
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setId(String id) {
            // No opt bit. If this is never called, id comes from the inherited getId, which must
            // not return null.
            this.id = requireNonNull(id, "id");
            return this;
        }

        /**
         * Initializes the value for the {@link AbstractConfig#getTimestamp() timestamp} attribute.
         * @param timestamp The value for timestamp 
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setTimestamp(long timestamp) {
            // If unset, timestamp comes from the inherited getTimestamp during construction.
            this.timestamp = timestamp;
            optBits |= OPT_BIT_TIMESTAMP;
            return this;
        }

        /**
         * Initializes the value for the {@link AbstractConfig#getTransitory() transitory} attribute.
         * If not set, this attribute will have a default value as returned by the initializer of {@link AbstractConfig#getTransitory() transitory}.
         * @param transitory The value for transitory 
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setTransitory(boolean transitory) {
            this.transitory = transitory;
            optBits |= OPT_BIT_TRANSITORY;
            return this;
        }

        /**
         * Initializes the value for the {@link AbstractConfig#getDeleted() deleted} attribute.
         * If not set, this attribute will have a default value as returned by the initializer of {@link AbstractConfig#getDeleted() deleted}.
         * @param deleted The value for deleted 
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setDeleted(boolean deleted) {
            this.deleted = deleted;
            optBits |= OPT_BIT_DELETED;
            return this;
        }

        /**
         * Builds a new {@link Config Config}.
         * @return An immutable instance of Config
         * @throws java.lang.IllegalStateException if any required attributes are missing
         */
        public Config build() {
            // Only the required attributes are checked here. Unset optional ones are resolved
            // during construction, which can still throw on a cycle or on a null screenSaver or id
            // default.
            if (initBits != 0) {
                throw new IllegalStateException(formatRequiredAttributesMessage());
            }
            // The constructor only reads the builder, so the builder can be used for further
            // builds.
            return new Config(this);
        }

        /**
         * The helpers below test single opt bits. The constructor uses them to decide what to push
         * into the initializer.
         */
        private boolean isDatabaseNeedsBackupSet() {
            return (optBits & OPT_BIT_DATABASE_NEEDS_BACKUP) != 0;
        }

        private boolean isAllowAsHomeAppSet() {
            return (optBits & OPT_BIT_ALLOW_AS_HOME_APP) != 0;
        }

        private boolean isAlwaysAwakeSet() {
            return (optBits & OPT_BIT_ALWAYS_AWAKE) != 0;
        }

        private boolean isDemoModeSet() {
            return (optBits & OPT_BIT_DEMO_MODE) != 0;
        }

        private boolean isScreenSaverTimeoutSet() {
            return (optBits & OPT_BIT_SCREEN_SAVER_TIMEOUT) != 0;
        }

        private boolean isSelectedDashboardIdSet() {
            return (optBits & OPT_BIT_SELECTED_DASHBOARD_ID) != 0;
        }

        private boolean isDeveloperModeSet() {
            return (optBits & OPT_BIT_DEVELOPER_MODE) != 0;
        }

        private boolean isTrialLicenseSet() {
            return (optBits & OPT_BIT_TRIAL_LICENSE) != 0;
        }

        private boolean isTimestampSet() {
            return (optBits & OPT_BIT_TIMESTAMP) != 0;
        }

        private boolean isTransitorySet() {
            return (optBits & OPT_BIT_TRANSITORY) != 0;
        }

        private boolean isDeletedSet() {
            return (optBits & OPT_BIT_DELETED) != 0;
        }

        private String formatRequiredAttributesMessage() {
            // Lists the missing required attributes in bit order, so the message names every one
            // that is unset, not just the first.
            List<String> attributes = new ArrayList<>();
            if ((initBits & INIT_BIT_DEVICE_ID) != 0) attributes.add("deviceId");
            if ((initBits & INIT_BIT_DATABASE_VERSION) != 0) attributes.add("databaseVersion");
            if ((initBits & INIT_BIT_CURRENT_BUILD) != 0) attributes.add("currentBuild");
            if ((initBits & INIT_BIT_LATEST_BUILD) != 0) attributes.add("latestBuild");
            if ((initBits & INIT_BIT_MINIMAL_BUILD) != 0) attributes.add("minimalBuild");
            return "Cannot build Config, some of required attributes are not set " + attributes;
        }
    }

    // Resolves attribute defaults lazily; each state is 0 (unset), -1 (resolving) or 1 (set),
    // so that initializers referring to each other in a cycle are detected
    private final class AttributeInitializer {
        /**
         * Every state starts at 0. Each state guards the value field that follows it.
         */
        private int databaseNeedsBackupState;
        private boolean databaseNeedsBackup;
        private int allowAsHomeAppState;
        private boolean allowAsHomeApp;
        private int alwaysAwakeState;
        private boolean alwaysAwake;
        private int demoModeState;
        private boolean demoMode;
        private int screenSaverState;
        private ClockType screenSaver;
        private int screenSaverTimeoutState;
        private Integer screenSaverTimeout;
        private int selectedDashboardIdState;
        private String selectedDashboardId;
        private int developerModeState;
        private boolean developerMode;
        private int trialLicenseState;
        private boolean trialLicense;
        private int idState;
        private String id;
        private int timestampState;
        private long timestamp;
        private int transitoryState;
        private boolean transitory;
        private int deletedState;
        private boolean deleted;
        private int hasIdState;
        private boolean hasId;
        boolean getDatabaseNeedsBackup() {
            // Reentering this getter while its own default is being computed means the default
            // depends on itself, directly or through other defaults. It throws
            // IllegalStateException instead of recursing without end.
            if (databaseNeedsBackupState == -1) throw new IllegalStateException(formatInitCycleMessage());
            if (databaseNeedsBackupState == 0) {
                // The state is marked -1 before the call so reentry is detected, and becomes 1
                // only after the call returns. If the default throws, construction fails with the
                // state left at -1.
                databaseNeedsBackupState = -1;
                // Config.super calls the AbstractConfig default directly. Config's own getter
                // would route back into this initializer.
                this.databaseNeedsBackup = Config.super.getDatabaseNeedsBackup();
                databaseNeedsBackupState = 1;
            }
            return this.databaseNeedsBackup;
        }
        /**
         * A set value counts as resolved, so the default is never called for it.
         */
        void setDatabaseNeedsBackup(boolean databaseNeedsBackup) {
            this.databaseNeedsBackup = databaseNeedsBackup;
            databaseNeedsBackupState = 1;
        }
        boolean getAllowAsHomeApp() {
            if (allowAsHomeAppState == -1) throw new IllegalStateException(formatInitCycleMessage());
            if (allowAsHomeAppState == 0) {
                allowAsHomeAppState = -1;
                this.allowAsHomeApp = Config.super.getAllowAsHomeApp();
                allowAsHomeAppState = 1;
            }
            return this.allowAsHomeApp;
        }
        void setAllowAsHomeApp(boolean allowAsHomeApp) {
            this.allowAsHomeApp = allowAsHomeApp;
            allowAsHomeAppState = 1;
        }
        boolean getAlwaysAwake() {
            if (alwaysAwakeState == -1) throw new IllegalStateException(formatInitCycleMessage());
            if (alwaysAwakeState == 0) {
                alwaysAwakeState = -1;
                this.alwaysAwake = Config.super.getAlwaysAwake();
                alwaysAwakeState = 1;
            }
            return this.alwaysAwake;
        }
        void setAlwaysAwake(boolean alwaysAwake) {
            this.alwaysAwake = alwaysAwake;
            alwaysAwakeState = 1;
        }
        boolean getDemoMode() {
            if (demoModeState == -1) throw new IllegalStateException(formatInitCycleMessage());
            if (demoModeState == 0) {
                demoModeState = -1;
                this.demoMode = Config.super.getDemoMode();
                demoModeState = 1;
            }
            return this.demoMode;
        }
        void setDemoMode(boolean demoMode) {
            this.demoMode = demoMode;
            demoModeState = 1;
        }
        ClockType getScreenSaver() {
            if (screenSaverState == -1) throw new IllegalStateException(formatInitCycleMessage());
            if (screenSaverState == 0) {
                screenSaverState = -1;
                // A null default is rejected here and fails construction with NullPointerException
                // "screenSaver".
                this.screenSaver = requireNonNull(Config.super.getScreenSaver(), "screenSaver");
                screenSaverState = 1;
            }
            return this.screenSaver;
        }
        void setScreenSaver(ClockType screenSaver) {
            this.screenSaver = screenSaver;
            screenSaverState = 1;
        }
        Integer getScreenSaverTimeout() {
            if (screenSaverTimeoutState == -1) throw new IllegalStateException(formatInitCycleMessage());
            if (screenSaverTimeoutState == 0) {
                screenSaverTimeoutState = -1;
                this.screenSaverTimeout = Config.super.getScreenSaverTimeout();
                screenSaverTimeoutState = 1;
            }
            return this.screenSaverTimeout;
        }
        void setScreenSaverTimeout(Integer screenSaverTimeout) {
            this.screenSaverTimeout = screenSaverTimeout;
            screenSaverTimeoutState = 1;
        }
        String getSelectedDashboardId() {
            if (selectedDashboardIdState == -1) throw new IllegalStateException(formatInitCycleMessage());
            if (selectedDashboardIdState == 0) {
                selectedDashboardIdState = -1;
                this.selectedDashboardId = Config.super.getSelectedDashboardId();
                selectedDashboardIdState = 1;
            }
            return this.selectedDashboardId;
        }
        void setSelectedDashboardId(String selectedDashboardId) {
            this.selectedDashboardId = selectedDashboardId;
            selectedDashboardIdState = 1;
        }
        boolean getDeveloperMode() {
            if (developerModeState == -1) throw new IllegalStateException(formatInitCycleMessage());
            if (developerModeState == 0) {
                developerModeState = -1;
                this.developerMode = Config.super.getDeveloperMode();
                developerModeState = 1;
            }
            return this.developerMode;
        }
        void setDeveloperMode(boolean developerMode) {
            this.developerMode = developerMode;
            developerModeState = 1;
        }
        boolean getTrialLicense() {
            if (trialLicenseState == -1) throw new IllegalStateException(formatInitCycleMessage());
            if (trialLicenseState == 0) {
                trialLicenseState = -1;
                this.trialLicense = Config.super.getTrialLicense();
                trialLicenseState = 1;
            }
            return this.trialLicense;
        }
        void setTrialLicense(boolean trialLicense) {
            this.trialLicense = trialLicense;
            trialLicenseState = 1;
        }
        String getId() {
            if (idState == -1) throw new IllegalStateException(formatInitCycleMessage());
            if (idState == 0) {
                idState = -1;
                // A null default id fails construction with NullPointerException "id".
                this.id = requireNonNull(Config.super.getId(), "id");
                idState = 1;
            }
            return this.id;
        }
        void setId(String id) {
            this.id = id;
            idState = 1;
        }
        long getTimestamp() {
            if (timestampState == -1) throw new IllegalStateException(formatInitCycleMessage());
            if (timestampState == 0) {
                timestampState = -1;
                this.timestamp = Config.super.getTimestamp();
                timestampState = 1;
            }
            return this.timestamp;
        }
        void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            timestampState = 1;
        }
        boolean getTransitory() {
            if (transitoryState == -1) throw new IllegalStateException(formatInitCycleMessage());
            if (transitoryState == 0) {
                transitoryState = -1;
                this.transitory = Config.super.isTransitory();
                transitoryState = 1;
            }
            return this.transitory;
        }
        void setTransitory(boolean transitory) {
            this.transitory = transitory;
            transitoryState = 1;
        }
        boolean getDeleted() {
            if (deletedState == -1) throw new IllegalStateException(formatInitCycleMessage());
            if (deletedState == 0) {
                deletedState = -1;
                this.deleted = Config.super.isDeleted();
                deletedState = 1;
            }
            return this.deleted;
        }
        void setDeleted(boolean deleted) {
            this.deleted = deleted;
            deletedState = 1;
        }
        /**
         * There is no setter, so hasId is always computed from the inherited getHasId. Both
         * constructors read it last.
         */
        boolean getHasId() {
            if (hasIdState == -1) throw new IllegalStateException(formatInitCycleMessage());
            if (hasIdState == 0) {
                hasIdState = -1;
                this.hasId = Config.super.getHasId();
                hasIdState = 1;
            }
            return this.hasId;
        }
        /**
         * Lists every attribute currently marked -1, the chain of defaults being resolved when the
         * cycle was hit. Example: if the demoMode default reads alwaysAwake and the alwaysAwake
         * default reads demoMode, both are listed.
         */
        private String formatInitCycleMessage() {
            List<String> attributes = new ArrayList<>();
            if (databaseNeedsBackupState == -1) attributes.add("databaseNeedsBackup");
            if (allowAsHomeAppState == -1) attributes.add("allowAsHomeApp");
            if (alwaysAwakeState == -1) attributes.add("alwaysAwake");
            if (demoModeState == -1) attributes.add("demoMode");
            if (screenSaverState == -1) attributes.add("screenSaver");
            if (screenSaverTimeoutState == -1) attributes.add("screenSaverTimeout");
            if (selectedDashboardIdState == -1) attributes.add("selectedDashboardId");
            if (developerModeState == -1) attributes.add("developerMode");
            if (trialLicenseState == -1) attributes.add("trialLicense");
            if (idState == -1) attributes.add("id");
            if (timestampState == -1) attributes.add("timestamp");
            if (transitoryState == -1) attributes.add("transitory");
            if (deletedState == -1) attributes.add("deleted");
            if (hasIdState == -1) attributes.add("hasId");
            return "Cannot build Config, attribute initializers form cycle" + attributes;
        }
    }

    /**
     * Returns its argument unchanged, or throws NullPointerException using the attribute name as
     * the message.
     */
    private static <T> T requireNonNull(T obj, String message) {
        if (obj == null) {
            throw new NullPointerException(message);
        }
        return obj;
    }

    /**
     * Gives 0 for null, so an unset nullable attribute still hashes to a fixed value.
     */
    private static int hashNullable(Object nullable) {
        return nullable != null ? nullable.hashCode() : 0;
    }

    /**
     * Two nulls are equal. A null on only one side is unequal, without calling equals on null.
     */
    private static boolean equalsNullable(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }
}
