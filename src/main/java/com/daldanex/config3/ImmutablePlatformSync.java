package com.daldanex.config3;

import com.daldanex.model.AuthType;
import com.daldanex.model.Timestamp;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable implementation of {@link AbstractPlatformSync}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutablePlatformSync.builder()}.
 */
@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@Immutable
public final class ImmutablePlatformSync extends AbstractPlatformSync {
  private final String platformId;
  private final @Nullable AuthType error;
  private final @Nullable Timestamp startTime;
  private final @Nullable Timestamp stopTime;
  private final @Nullable Timestamp retryTime;
  private final String id;
  private final long timestamp;
  private final boolean transitory;
  private final boolean deleted;
  private final boolean hasId;

  // Builder path. Supplied values for the DashboardSpec defaults go into the shim before any default is
  // read, so an initializer that reads another attribute sees the supplied value.
  private ImmutablePlatformSync(ImmutablePlatformSync.Builder builder) {
    this.platformId = builder.platformId;
    this.error = builder.error;
    this.startTime = builder.startTime;
    this.stopTime = builder.stopTime;
    this.retryTime = builder.retryTime;
    // id has no opt bit: setId rejects null, so null here always means unset.
    if (builder.id != null) {
      initShim.setId(builder.id);
    }
    // timestamp, transitory and deleted are primitives, so only their opt bits tell a supplied 0
    // or false from absence.
    if (builder.isTimestampSet()) {
      initShim.setTimestamp(builder.timestamp);
    }
    if (builder.isTransitorySet()) {
      initShim.setTransitory(builder.transitory);
    }
    if (builder.isDeletedSet()) {
      initShim.setDeleted(builder.deleted);
    }
    // Each read returns a supplied value or runs the inherited default once. A default that
    // reaches back into an attribute still being computed throws IllegalStateException.
    this.id = initShim.getId();
    this.timestamp = initShim.getTimestamp();
    this.transitory = initShim.isTransitory();
    this.deleted = initShim.isDeleted();
    this.hasId = initShim.hasId();
    // From here on, getters read the final fields instead of the shim.
    this.initShim = null;
  }

  // Copy path for the with methods. All four defaulted values are known and pushed in, so only
  // hasId is recomputed from the inherited getHasId().
  private ImmutablePlatformSync(
      String platformId,
      @Nullable AuthType error,
      @Nullable Timestamp startTime,
      @Nullable Timestamp stopTime,
      @Nullable Timestamp retryTime,
      String id,
      long timestamp,
      boolean transitory,
      boolean deleted) {
    this.platformId = platformId;
    this.error = error;
    this.startTime = startTime;
    this.stopTime = stopTime;
    this.retryTime = retryTime;
    this.id = id;
    this.timestamp = timestamp;
    this.transitory = transitory;
    this.deleted = deleted;
    this.initShim.setId(this.id);
    this.initShim.setTimestamp(this.timestamp);
    this.initShim.setTransitory(this.transitory);
    this.initShim.setDeleted(this.deleted);
    this.hasId = initShim.hasId();
    this.initShim = null;
  }

  // Initialized before either constructor body runs. Volatile so the clearing write is seen by
  // every reader; transient so default Java serialization skips it.
  private transient volatile InitShim initShim = new InitShim();

  @SuppressWarnings("unused")
  private final class InitShim {
    private int idBuildStage = STAGE_UNINITIALIZED;
    private String id;

    String getId() {
      if (idBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (idBuildStage == STAGE_UNINITIALIZED) {
        idBuildStage = STAGE_INITIALIZING;
        // Calls the inherited initializer directly; this class's getId() would route back through
        // the shim. A null result fails with NullPointerException "id".
        this.id = requireNonNull(ImmutablePlatformSync.super.getId(), "id");
        idBuildStage = STAGE_INITIALIZED;
      }
      return this.id;
    }

    /**
     * Marking INITIALIZED means the inherited default is skipped for a supplied value.
     */
    void setId(String id) {
      this.id = id;
      idBuildStage = STAGE_INITIALIZED;
    }

    private int timestampBuildStage = STAGE_UNINITIALIZED;
    private long timestamp;

    long getTimestamp() {
      if (timestampBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (timestampBuildStage == STAGE_UNINITIALIZED) {
        timestampBuildStage = STAGE_INITIALIZING;
        this.timestamp = ImmutablePlatformSync.super.getTimestamp();
        timestampBuildStage = STAGE_INITIALIZED;
      }
      return this.timestamp;
    }

    void setTimestamp(long timestamp) {
      this.timestamp = timestamp;
      timestampBuildStage = STAGE_INITIALIZED;
    }

    private int transitoryBuildStage = STAGE_UNINITIALIZED;
    private boolean transitory;

    boolean isTransitory() {
      if (transitoryBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (transitoryBuildStage == STAGE_UNINITIALIZED) {
        transitoryBuildStage = STAGE_INITIALIZING;
        this.transitory = ImmutablePlatformSync.super.isTransitory();
        transitoryBuildStage = STAGE_INITIALIZED;
      }
      return this.transitory;
    }

    void setTransitory(boolean transitory) {
      this.transitory = transitory;
      transitoryBuildStage = STAGE_INITIALIZED;
    }

    private int deletedBuildStage = STAGE_UNINITIALIZED;
    private boolean deleted;

    boolean isDeleted() {
      if (deletedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (deletedBuildStage == STAGE_UNINITIALIZED) {
        deletedBuildStage = STAGE_INITIALIZING;
        this.deleted = ImmutablePlatformSync.super.isDeleted();
        deletedBuildStage = STAGE_INITIALIZED;
      }
      return this.deleted;
    }

    void setDeleted(boolean deleted) {
      this.deleted = deleted;
      deletedBuildStage = STAGE_INITIALIZED;
    }

    private int hasIdBuildStage = STAGE_UNINITIALIZED;
    private boolean hasId;

    boolean hasId() {
      if (hasIdBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (hasIdBuildStage == STAGE_UNINITIALIZED) {
        hasIdBuildStage = STAGE_INITIALIZING;
        // hasId has no setter and is recomputed on both construction paths.
        this.hasId = ImmutablePlatformSync.super.getHasId();
        hasIdBuildStage = STAGE_INITIALIZED;
      }
      return this.hasId;
    }

    /**
     * Names every attribute whose initializer is still running, which is the chain that closed the
     * cycle.
     */
    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<>();
      if (idBuildStage == STAGE_INITIALIZING) attributes.add("id");
      if (timestampBuildStage == STAGE_INITIALIZING) attributes.add("timestamp");
      if (transitoryBuildStage == STAGE_INITIALIZING) attributes.add("transitory");
      if (deletedBuildStage == STAGE_INITIALIZING) attributes.add("deleted");
      if (hasIdBuildStage == STAGE_INITIALIZING) attributes.add("hasId");
      return "Cannot build PlatformSync, attribute initializers form cycle" + attributes;
    }
  }

  /**
   * @return The value of the {@code platformId} attribute
   */
  @Override
  public String getPlatformId() {
    return platformId;
  }

  /**
   * @return The value of the {@code error} attribute
   */
  @Nullable
  @Override
  public AuthType getError() {
    return error;
  }

  /**
   * @return The value of the {@code startTime} attribute
   */
  @Nullable
  @Override
  public Timestamp getStartTime() {
    return startTime;
  }

  /**
   * @return The value of the {@code stopTime} attribute
   */
  @Nullable
  @Override
  public Timestamp getStopTime() {
    return stopTime;
  }

  /**
   * @return The value of the {@code retryTime} attribute
   */
  @Nullable
  @Override
  public Timestamp getRetryTime() {
    return retryTime;
  }

  /**
   * @return The value of the {@code id} attribute
   */
  @Override
  public String getId() {
    // The shim is non-null only during construction, when an initializer may call this getter.
    InitShim shim = this.initShim;
    return shim != null
        ? shim.getId()
        : this.id;
  }

  /**
   * @return The value of the {@code timestamp} attribute
   */
  @Override
  public long getTimestamp() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.getTimestamp()
        : this.timestamp;
  }

  /**
   * @return The value of the {@code transitory} attribute
   */
  @Override
  public boolean isTransitory() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.isTransitory()
        : this.transitory;
  }

  /**
   * @return The value of the {@code deleted} attribute
   */
  @Override
  public boolean isDeleted() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.isDeleted()
        : this.deleted;
  }

  /**
   * @return The value of the {@code hasId} attribute
   */
  @Override
  public boolean getHasId() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.hasId()
        : this.hasId;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link DashboardSpec#getId() id} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for id
   * @return A modified copy of the {@code this} object
   */
  @Override
  public final ImmutablePlatformSync withId(String value) {
    String newValue = requireNonNull(value, "id");
    // An unchanged id returns this; a null value has already thrown.
    if (this.id.equals(newValue)) return this;
    // The other attributes are copied as they stand, so defaults are not rerun.
    return new ImmutablePlatformSync(
        this.platformId,
        this.error,
        this.startTime,
        this.stopTime,
        this.retryTime,
        newValue,
        this.timestamp,
        this.transitory,
        this.deleted);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link DashboardSpec#getTimestamp() timestamp} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for timestamp
   * @return A modified copy of the {@code this} object
   */
  @Override
  public final ImmutablePlatformSync withTimestamp(long value) {
    if (this.timestamp == value) return this;
    return new ImmutablePlatformSync(
        this.platformId,
        this.error,
        this.startTime,
        this.stopTime,
        this.retryTime,
        this.id,
        value,
        this.transitory,
        this.deleted);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link DashboardSpec#isDeleted() deleted} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for deleted
   * @return A modified copy of the {@code this} object
   */
  @Override
  public final ImmutablePlatformSync withDeleted(boolean value) {
    if (this.deleted == value) return this;
    return new ImmutablePlatformSync(
        this.platformId,
        this.error,
        this.startTime,
        this.stopTime,
        this.retryTime,
        this.id,
        this.timestamp,
        this.transitory,
        value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutablePlatformSync} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutablePlatformSync
        && equalsPlatformSync((ImmutablePlatformSync) another);
  }

  private boolean equalsPlatformSync(ImmutablePlatformSync another) {
    // timestamp and hasId are excluded, so values that differ only there are equal and hash alike.
    return platformId.equals(another.platformId)
        && equalNullable(error, another.error)
        && equalNullable(startTime, another.startTime)
        && equalNullable(stopTime, another.stopTime)
        && equalNullable(retryTime, another.retryTime)
        && id.equals(another.id)
        && transitory == another.transitory
        && deleted == another.deleted;
  }

  /**
   * Computes a hash code from attributes: {@code platformId}, {@code error}, {@code startTime}, {@code stopTime}, {@code retryTime}, {@code id}, {@code transitory}, {@code deleted}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Computes h = h * 33 + x per attribute, starting at 5381, over the same attributes
    // equalsPlatformSync compares; int overflow wraps. First step gives 177573 +
    // platformId.hashCode(). A null nullable attribute contributes 0; booleans contribute 1231 or
    // 1237.
    int h = 5381;
    h += (h << 5) + platformId.hashCode();
    h += (h << 5) + hashOrZero(error);
    h += (h << 5) + hashOrZero(startTime);
    h += (h << 5) + hashOrZero(stopTime);
    h += (h << 5) + hashOrZero(retryTime);
    h += (h << 5) + id.hashCode();
    h += (h << 5) + (transitory ? 1231 : 1237);
    h += (h << 5) + (deleted ? 1231 : 1237);
    return h;
  }

  /**
   * Prints the immutable value {@code PlatformSync} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    // Reads the fields directly and leaves out timestamp and hasId.
    return "PlatformSync{"
        + "platformId=" + platformId
        + ", error=" + error
        + ", startTime=" + startTime
        + ", stopTime=" + stopTime
        + ", retryTime=" + retryTime
        + ", id=" + id
        + ", transitory=" + transitory
        + ", deleted=" + deleted
        + "}";
  }

  /**
   * Creates a builder for {@link ImmutablePlatformSync ImmutablePlatformSync}.
   * <pre>
   * ImmutablePlatformSync.builder()
   *    .setPlatformId(String) // required {@link AbstractPlatformSync#getPlatformId() platformId}
   *    .setError(com.daldanex.model.AuthType | null) // nullable {@link AbstractPlatformSync#getError() error}
   *    .setStartTime(com.daldanex.model.Timestamp | null) // nullable {@link AbstractPlatformSync#getStartTime() startTime}
   *    .setStopTime(com.daldanex.model.Timestamp | null) // nullable {@link AbstractPlatformSync#getStopTime() stopTime}
   *    .setRetryTime(com.daldanex.model.Timestamp | null) // nullable {@link AbstractPlatformSync#getRetryTime() retryTime}
   *    .setId(String) // optional {@link DashboardSpec#getId() id}
   *    .setTimestamp(long) // optional {@link DashboardSpec#getTimestamp() timestamp}
   *    .setTransitory(boolean) // optional {@link DashboardSpec#isTransitory() transitory}
   *    .setDeleted(boolean) // optional {@link DashboardSpec#isDeleted() deleted}
   *    .build();
   * </pre>
   * @return A new ImmutablePlatformSync builder
   */
  public static ImmutablePlatformSync.Builder builder() {
    return new ImmutablePlatformSync.Builder();
  }

  /**
   * Builds instances of type {@link ImmutablePlatformSync ImmutablePlatformSync}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_PLATFORM_ID = 0x1L;
    /**
     * Only platformId is required; build() fails until setPlatformId clears this bit.
     */
    private long initBits = 0x1L;

    private String platformId;
    private @Nullable AuthType error;
    private @Nullable Timestamp startTime;
    private @Nullable Timestamp stopTime;
    private @Nullable Timestamp retryTime;
    private String id;
    private long timestamp;
    private boolean transitory;
    private boolean deleted;

    /**
     * Tracks which primitive DashboardSpec attributes were supplied, since a zero field alone cannot
     * mark absence.
     */
    private long optBits;

    private static final long OPT_BIT_TIMESTAMP = 0x1L;
    private static final long OPT_BIT_TRANSITORY = 0x2L;
    private static final long OPT_BIT_DELETED = 0x4L;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code ImmutablePlatformSync} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutablePlatformSync.Builder from(ImmutablePlatformSync instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Nullable attributes are copied only when non-null, so a null in the source leaves the
     * builder's value in place. platformId is always overwritten. The DashboardSpec block sets all
     * defaulted values, so a copy keeps them instead of rerunning initializers.
     */
    private void from(Object object) {
      if (object instanceof AbstractPlatformSync) {
        AbstractPlatformSync instance = (AbstractPlatformSync) object;
        Timestamp retryTimeValue = instance.getRetryTime();
        if (retryTimeValue != null) {
          setRetryTime(retryTimeValue);
        }
        Timestamp startTimeValue = instance.getStartTime();
        if (startTimeValue != null) {
          setStartTime(startTimeValue);
        }
        Timestamp stopTimeValue = instance.getStopTime();
        if (stopTimeValue != null) {
          setStopTime(stopTimeValue);
        }
        setPlatformId(instance.getPlatformId());
        AuthType errorValue = instance.getError();
        if (errorValue != null) {
          setError(errorValue);
        }
      }
      if (object instanceof DashboardSpec) {
        DashboardSpec instance = (DashboardSpec) object;
        setTransitory(instance.isTransitory());
        setDeleted(instance.isDeleted());
        // Throws NullPointerException if the source yields a null id.
        setId(instance.getId());
        setTimestamp(instance.getTimestamp());
      }
    }

    /**
     * Initializes the value for the {@link AbstractPlatformSync#getPlatformId() platformId} attribute.
     * @param platformId The value for platformId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutablePlatformSync.Builder setPlatformId(String platformId) {
      this.platformId = requireNonNull(platformId, "platformId");
      initBits &= ~INIT_BIT_PLATFORM_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link AbstractPlatformSync#getError() error} attribute.
     * @param error The value for error (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutablePlatformSync.Builder setError(@Nullable AuthType error) {
      // Leaves initBits untouched; null is allowed and clears an earlier value.
      this.error = error;
      return this;
    }

    /**
     * Initializes the value for the {@link AbstractPlatformSync#getStartTime() startTime} attribute.
     * @param startTime The value for startTime (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutablePlatformSync.Builder setStartTime(@Nullable Timestamp startTime) {
      this.startTime = startTime;
      return this;
    }

    /**
     * Initializes the value for the {@link AbstractPlatformSync#getStopTime() stopTime} attribute.
     * @param stopTime The value for stopTime (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutablePlatformSync.Builder setStopTime(@Nullable Timestamp stopTime) {
      this.stopTime = stopTime;
      return this;
    }

    /**
     * Initializes the value for the {@link AbstractPlatformSync#getRetryTime() retryTime} attribute.
     * @param retryTime The value for retryTime (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutablePlatformSync.Builder setRetryTime(@Nullable Timestamp retryTime) {
      this.retryTime = retryTime;
      return this;
    }

    /**
     * Initializes the value for the {@link DashboardSpec#getId() id} attribute.
     * If not set, this attribute will have a default value as returned by the initializer of {@link DashboardSpec#getId() id}.
     * @param id The value for id 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutablePlatformSync.Builder setId(String id) {
      // Null is rejected because the constructor treats a null id as not supplied.
      this.id = requireNonNull(id, "id");
      return this;
    }

    /**
     * Initializes the value for the {@link DashboardSpec#getTimestamp() timestamp} attribute.
     * If not set, this attribute will have a default value as returned by the initializer of {@link DashboardSpec#getTimestamp() timestamp}.
     * @param timestamp The value for timestamp 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutablePlatformSync.Builder setTimestamp(long timestamp) {
      this.timestamp = timestamp;
      optBits |= OPT_BIT_TIMESTAMP;
      return this;
    }

    /**
     * Initializes the value for the {@link DashboardSpec#isTransitory() transitory} attribute.
     * If not set, this attribute will have a default value as returned by the initializer of {@link DashboardSpec#isTransitory() transitory}.
     * @param transitory The value for transitory 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutablePlatformSync.Builder setTransitory(boolean transitory) {
      this.transitory = transitory;
      optBits |= OPT_BIT_TRANSITORY;
      return this;
    }

    /**
     * Initializes the value for the {@link DashboardSpec#isDeleted() deleted} attribute.
     * If not set, this attribute will have a default value as returned by the initializer of {@link DashboardSpec#isDeleted() deleted}.
     * @param deleted The value for deleted 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutablePlatformSync.Builder setDeleted(boolean deleted) {
      this.deleted = deleted;
      optBits |= OPT_BIT_DELETED;
      return this;
    }

    /**
     * Builds a new {@link ImmutablePlatformSync ImmutablePlatformSync}.
     * @return An immutable instance of PlatformSync
     * @throws IllegalStateException if any required attributes are missing
     */
    public ImmutablePlatformSync build() {
      // Only platformId is checked; defaulted attributes are resolved in the constructor.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutablePlatformSync(this);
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
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_PLATFORM_ID) != 0) attributes.add("platformId");
      return "Cannot build PlatformSync, some of required attributes are not set " + attributes;
    }
  }

  private static final int STAGE_UNINITIALIZED = 0;
  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_INITIALIZED = 1;

  private static <T> T requireNonNull(T obj, String message) {
    if (obj == null) throw new NullPointerException(message);
    return obj;
  }

  private static int hashOrZero(Object obj) {
    return obj != null ? obj.hashCode() : 0;
  }

  private static boolean equalNullable(Object a, Object b) {
    // The same reference, including two nulls, is equal; a null on only one side is not.
    return a == b || (a != null && a.equals(b));
  }
}
