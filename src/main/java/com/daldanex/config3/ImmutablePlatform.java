package com.daldanex.config3;

import com.daldanex.model.HubType;
import com.daldanex.model.Icon;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable implementation of {@link AbstractPlatform}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutablePlatform.builder()}.
 */
@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@Immutable
public final class ImmutablePlatform extends AbstractPlatform {
  private final String name;
  private final HubType type;
  private final String url;
  private final @Nullable String description;
  private final @Nullable String summary;
  private final @Nullable String logoUrl;
  private final boolean sync;
  private final boolean demo;
  private final String id;
  private final long timestamp;
  private final boolean transitory;
  private final boolean deleted;
  private final Icon icon;
  private final boolean hasId;

  // Builder path. Values supplied for defaulted attributes go into the shim before any default is
  // read. That way an initializer that reads another attribute sees the caller's value, not that
  // attribute's own default. Plain attributes are assigned before any shim read because the
  // derived icon calls getType().
  private ImmutablePlatform(ImmutablePlatform.Builder builder) {
    this.name = builder.name;
    this.type = builder.type;
    this.url = builder.url;
    this.description = builder.description;
    this.summary = builder.summary;
    this.logoUrl = builder.logoUrl;
    this.sync = builder.sync;
    // demo is a primitive, so the opt bit, not the value, tells whether the caller set it; false
    // alone cannot mark absence.
    if (builder.isDemoSet()) {
      initShim.setDemo(builder.demo);
    }
    // id needs no opt bit: setId rejects null, so null here always means unset.
    if (builder.id != null) {
      initShim.setId(builder.id);
    }
    if (builder.isTimestampSet()) {
      initShim.setTimestamp(builder.timestamp);
    }
    if (builder.isTransitorySet()) {
      initShim.setTransitory(builder.transitory);
    }
    if (builder.isDeletedSet()) {
      initShim.setDeleted(builder.deleted);
    }
    // Each read returns a pushed value or runs the inherited default once. If a default reaches an
    // attribute still being computed, IllegalStateException is thrown.
    this.demo = initShim.isDemo();
    this.id = initShim.getId();
    this.timestamp = initShim.getTimestamp();
    this.transitory = initShim.isTransitory();
    this.deleted = initShim.isDeleted();
    // Icon is never supplied by the caller, because the builder has no setter for it; it is always
    // computed.
    this.icon = initShim.getIcon();
    this.hasId = initShim.hasId();
    // Clearing the shim switches every getter over to the final fields. Until then getters route
    // through the shim, so defaults are evaluated on demand during construction.
    this.initShim = null;
  }

  // Copy path used by the with methods. All defaulted values are already known, so they are pushed
  // into the shim and only icon and hasId are recomputed. Icon reads getType(), which this.type
  // already answers.
  private ImmutablePlatform(
      String name,
      HubType type,
      boolean demo,
      String url,
      @Nullable String description,
      @Nullable String summary,
      @Nullable String logoUrl,
      boolean sync,
      String id,
      long timestamp,
      boolean transitory,
      boolean deleted) {
    this.name = name;
    this.type = type;
    this.demo = demo;
    this.url = url;
    this.description = description;
    this.summary = summary;
    this.logoUrl = logoUrl;
    this.sync = sync;
    this.id = id;
    this.timestamp = timestamp;
    this.transitory = transitory;
    this.deleted = deleted;
    this.initShim.setDemo(this.demo);
    this.initShim.setId(this.id);
    this.initShim.setTimestamp(this.timestamp);
    this.initShim.setTransitory(this.transitory);
    this.initShim.setDeleted(this.deleted);
    this.icon = initShim.getIcon();
    this.hasId = initShim.hasId();
    this.initShim = null;
  }

  // The field initializer runs before either constructor body, so the shim exists when the
  // constructors use it. Volatile makes the null written at the end of construction visible to
  // every reader. Transient keeps it out of default Java serialization.
  private transient volatile InitShim initShim = new InitShim();

  @SuppressWarnings("unused")
  private final class InitShim {
    private int iconBuildStage = STAGE_UNINITIALIZED;
    private Icon icon;

    Icon getIcon() {
      if (iconBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (iconBuildStage == STAGE_UNINITIALIZED) {
        iconBuildStage = STAGE_INITIALIZING;
        // Calls the inherited derived implementation, not this class's getIcon override, which
        // would route back into the shim. A null result fails with NullPointerException "icon".
        this.icon = requireNonNull(ImmutablePlatform.super.getIcon(), "icon");
        iconBuildStage = STAGE_INITIALIZED;
      }
      return this.icon;
    }

    private int demoBuildStage = STAGE_UNINITIALIZED;
    private boolean demo;

    boolean isDemo() {
      if (demoBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (demoBuildStage == STAGE_UNINITIALIZED) {
        demoBuildStage = STAGE_INITIALIZING;
        this.demo = ImmutablePlatform.super.isDemo();
        demoBuildStage = STAGE_INITIALIZED;
      }
      return this.demo;
    }

    /**
     * Marking INITIALIZED here means the default initializer is never called for a supplied value.
     */
    void setDemo(boolean demo) {
      this.demo = demo;
      demoBuildStage = STAGE_INITIALIZED;
    }

    private int idBuildStage = STAGE_UNINITIALIZED;
    private String id;

    String getId() {
      if (idBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (idBuildStage == STAGE_UNINITIALIZED) {
        idBuildStage = STAGE_INITIALIZING;
        // A null default id fails construction with NullPointerException "id".
        this.id = requireNonNull(ImmutablePlatform.super.getId(), "id");
        idBuildStage = STAGE_INITIALIZED;
      }
      return this.id;
    }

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
        this.timestamp = ImmutablePlatform.super.getTimestamp();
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
        this.transitory = ImmutablePlatform.super.isTransitory();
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
        this.deleted = ImmutablePlatform.super.isDeleted();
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
        this.hasId = ImmutablePlatform.super.getHasId();
        hasIdBuildStage = STAGE_INITIALIZED;
      }
      return this.hasId;
    }

    /**
     * Lists every attribute currently INITIALIZING, which is the chain of initializers running
     * when the cycle was hit. Example: if the demo default calls getId() and the id default calls
     * isDemo(), the message names demo and id.
     */
    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<>();
      if (iconBuildStage == STAGE_INITIALIZING) attributes.add("icon");
      if (demoBuildStage == STAGE_INITIALIZING) attributes.add("demo");
      if (idBuildStage == STAGE_INITIALIZING) attributes.add("id");
      if (timestampBuildStage == STAGE_INITIALIZING) attributes.add("timestamp");
      if (transitoryBuildStage == STAGE_INITIALIZING) attributes.add("transitory");
      if (deletedBuildStage == STAGE_INITIALIZING) attributes.add("deleted");
      if (hasIdBuildStage == STAGE_INITIALIZING) attributes.add("hasId");
      return "Cannot build Platform, attribute initializers form cycle" + attributes;
    }
  }

  /**
   * @return The value of the {@code name} attribute
   */
  @Override
  public String getName() {
    return name;
  }

  /**
   * @return The value of the {@code type} attribute
   */
  @Override
  public HubType getType() {
    return type;
  }

  /**
   * @return The derived value of the {@code icon} attribute
   */
  @Override
  public Icon getIcon() {
    // Single volatile read. The shim is non-null only during construction, for example when a
    // default initializer calls this getter.
    InitShim shim = this.initShim;
    return shim != null
        ? shim.getIcon()
        : this.icon;
  }

  /**
   * @return The value of the {@code demo} attribute
   */
  @Override
  public boolean isDemo() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.isDemo()
        : this.demo;
  }

  /**
   * @return The value of the {@code url} attribute
   */
  @Override
  public String getUrl() {
    return url;
  }

  /**
   * @return The value of the {@code description} attribute
   */
  @Nullable
  @Override
  public String getDescription() {
    return description;
  }

  /**
   * @return The value of the {@code summary} attribute
   */
  @Nullable
  @Override
  public String getSummary() {
    return summary;
  }

  /**
   * @return The value of the {@code logoUrl} attribute
   */
  @Nullable
  @Override
  public String getLogoUrl() {
    return logoUrl;
  }

  /**
   * @return The value of the {@code sync} attribute
   */
  @Override
  public boolean isSync() {
    return sync;
  }

  /**
   * @return The value of the {@code id} attribute
   */
  @Override
  public String getId() {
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
   * Copy the current immutable object by setting a value for the {@link AbstractPlatform#isSync() sync} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for sync
   * @return A modified copy of the {@code this} object
   */
  public final ImmutablePlatform withSync(boolean value) {
    // An unchanged value returns this. Otherwise every other attribute is copied as it stands, so
    // defaulted initializers are not rerun.
    if (this.sync == value) return this;
    return new ImmutablePlatform(
        this.name,
        this.type,
        this.demo,
        this.url,
        this.description,
        this.summary,
        this.logoUrl,
        value,
        this.id,
        this.timestamp,
        this.transitory,
        this.deleted);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AbstractPlatform#getId() id} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for id
   * @return A modified copy of the {@code this} object
   */
  @Override
  public final ImmutablePlatform withId(String value) {
    String newValue = requireNonNull(value, "id");
    // id is never null on a built instance, so equals is called on it directly; a null value has
    // already thrown.
    if (this.id.equals(newValue)) return this;
    return new ImmutablePlatform(
        this.name,
        this.type,
        this.demo,
        this.url,
        this.description,
        this.summary,
        this.logoUrl,
        this.sync,
        newValue,
        this.timestamp,
        this.transitory,
        this.deleted);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AbstractPlatform#getTimestamp() timestamp} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for timestamp
   * @return A modified copy of the {@code this} object
   */
  @Override
  public final ImmutablePlatform withTimestamp(long value) {
    if (this.timestamp == value) return this;
    return new ImmutablePlatform(
        this.name,
        this.type,
        this.demo,
        this.url,
        this.description,
        this.summary,
        this.logoUrl,
        this.sync,
        this.id,
        value,
        this.transitory,
        this.deleted);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AbstractPlatform#isDeleted() deleted} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for deleted
   * @return A modified copy of the {@code this} object
   */
  @Override
  public final ImmutablePlatform withDeleted(boolean value) {
    if (this.deleted == value) return this;
    return new ImmutablePlatform(
        this.name,
        this.type,
        this.demo,
        this.url,
        this.description,
        this.summary,
        this.logoUrl,
        this.sync,
        this.id,
        this.timestamp,
        this.transitory,
        value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutablePlatform} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutablePlatform
        && equalsPlatform((ImmutablePlatform) another);
  }

  private boolean equalsPlatform(ImmutablePlatform another) {
    // timestamp and hasId are not compared, so instances that differ only there are equal. icon is
    // compared even though it follows from type.
    return name.equals(another.name)
        && type.equals(another.type)
        && icon.equals(another.icon)
        && demo == another.demo
        && url.equals(another.url)
        && equalNullable(description, another.description)
        && equalNullable(summary, another.summary)
        && equalNullable(logoUrl, another.logoUrl)
        && sync == another.sync
        && id.equals(another.id)
        && transitory == another.transitory
        && deleted == another.deleted;
  }

  /**
   * Computes a hash code from attributes: {@code name}, {@code type}, {@code icon}, {@code demo}, {@code url}, {@code description}, {@code summary}, {@code logoUrl}, {@code sync}, {@code id}, {@code transitory}, {@code deleted}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Computes h = h * 33 + x per attribute, starting at 5381. Int overflow wraps silently. First
    // step: 5381 * 33 = 177573, plus name.hashCode(). Booleans add 1231 for true and 1237 for
    // false, and a null nullable attribute adds 0. timestamp is left out, keeping the hash
    // consistent with equals.
    int h = 5381;
    h += (h << 5) + name.hashCode();
    h += (h << 5) + type.hashCode();
    h += (h << 5) + icon.hashCode();
    h += (h << 5) + (demo ? 1231 : 1237);
    h += (h << 5) + url.hashCode();
    h += (h << 5) + hashOrZero(description);
    h += (h << 5) + hashOrZero(summary);
    h += (h << 5) + hashOrZero(logoUrl);
    h += (h << 5) + (sync ? 1231 : 1237);
    h += (h << 5) + id.hashCode();
    h += (h << 5) + (transitory ? 1231 : 1237);
    h += (h << 5) + (deleted ? 1231 : 1237);
    return h;
  }

  /**
   * Creates a builder for {@link ImmutablePlatform ImmutablePlatform}.
   * <pre>
   * ImmutablePlatform.builder()
   *    .setName(String) // required {@link AbstractPlatform#getName() name}
   *    .setType(HubType) // required {@link AbstractPlatform#getType() type}
   *    .setDemo(boolean) // optional {@link AbstractPlatform#isDemo() demo}
   *    .setUrl(String) // required {@link AbstractPlatform#getUrl() url}
   *    .setDescription(String) // nullable {@link AbstractPlatform#getDescription() description}
   *    .setSummary(String) // nullable {@link AbstractPlatform#getSummary() summary}
   *    .setLogoUrl(String) // nullable {@link AbstractPlatform#getLogoUrl() logoUrl}
   *    .setSync(boolean) // required {@link AbstractPlatform#isSync() sync}
   *    .setId(String) // optional {@link DashboardSpec#getId() id}
   *    .setTimestamp(long) // optional {@link DashboardSpec#getTimestamp() timestamp}
   *    .setTransitory(boolean) // optional {@link DashboardSpec#isTransitory() transitory}
   *    .setDeleted(boolean) // optional {@link DashboardSpec#isDeleted() deleted}
   *    .build();
   * </pre>
   * @return A new ImmutablePlatform builder
   */
  public static ImmutablePlatform.Builder builder() {
    return new ImmutablePlatform.Builder();
  }

  /**
   * Builds instances of type {@link ImmutablePlatform ImmutablePlatform}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * Each required attribute owns one bit; its setter clears it, and build() needs all four
     * cleared.
     */
    private static final long INIT_BIT_NAME = 0x1L;
    private static final long INIT_BIT_TYPE = 0x2L;
    private static final long INIT_BIT_URL = 0x4L;
    private static final long INIT_BIT_SYNC = 0x8L;
    /**
     * All four required bits start set. Example: after setName and setUrl, 0xf & ~0x1 & ~0x4
     * leaves 0xa, so build() reports type and sync as missing.
     */
    private long initBits = 0xfL;

    private String name;
    private HubType type;
    private boolean demo;
    private String url;
    private @Nullable String description;
    private @Nullable String summary;
    private @Nullable String logoUrl;
    private boolean sync;
    private String id;
    private long timestamp;
    private boolean transitory;
    private boolean deleted;

    /**
     * Records which primitive defaulted attributes were set explicitly, since their zero values
     * cannot mark absence.
     */
    private long optBits;

    private static final long OPT_BIT_DEMO = 0x1L;
    private static final long OPT_BIT_TIMESTAMP = 0x2L;
    private static final long OPT_BIT_TRANSITORY = 0x4L;
    private static final long OPT_BIT_DELETED = 0x8L;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code ImmutablePlatform} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutablePlatform.Builder from(ImmutablePlatform instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Nullable attributes are copied only when non-null, so a null in the source keeps whatever
     * the builder already holds. Required attributes are always overwritten. The DashboardSpec block
     * sets all four defaulted values, so a copy keeps them rather than recomputing them.
     */
    private void from(Object object) {
      if (object instanceof AbstractPlatform) {
        AbstractPlatform instance = (AbstractPlatform) object;
        String summaryValue = instance.getSummary();
        if (summaryValue != null) {
          setSummary(summaryValue);
        }
        setName(instance.getName());
        setType(instance.getType());
        String logoUrlValue = instance.getLogoUrl();
        if (logoUrlValue != null) {
          setLogoUrl(logoUrlValue);
        }
        setDemo(instance.isDemo());
        setSync(instance.isSync());
        setUrl(instance.getUrl());
        String descriptionValue = instance.getDescription();
        if (descriptionValue != null) {
          setDescription(descriptionValue);
        }
      }
      if (object instanceof DashboardSpec) {
        DashboardSpec instance = (DashboardSpec) object;
        setTransitory(instance.isTransitory());
        setDeleted(instance.isDeleted());
        // Throws NullPointerException if the source returns a null id.
        setId(instance.getId());
        setTimestamp(instance.getTimestamp());
      }
    }

    /**
     * Initializes the value for the {@link AbstractPlatform#getName() name} attribute.
     * @param name The value for name 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutablePlatform.Builder setName(String name) {
      this.name = requireNonNull(name, "name");
      initBits &= ~INIT_BIT_NAME;
      return this;
    }

    /**
     * Initializes the value for the {@link AbstractPlatform#getType() type} attribute.
     * @param type The value for type 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutablePlatform.Builder setType(HubType type) {
      this.type = requireNonNull(type, "type");
      initBits &= ~INIT_BIT_TYPE;
      return this;
    }

    /**
     * Initializes the value for the {@link AbstractPlatform#isDemo() demo} attribute.
     * If not set, this attribute will have a default value as returned by the initializer of {@link AbstractPlatform#isDemo() demo}.
     * @param demo The value for demo 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutablePlatform.Builder setDemo(boolean demo) {
      this.demo = demo;
      optBits |= OPT_BIT_DEMO;
      return this;
    }

    /**
     * Initializes the value for the {@link AbstractPlatform#getUrl() url} attribute.
     * @param url The value for url 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutablePlatform.Builder setUrl(String url) {
      this.url = requireNonNull(url, "url");
      initBits &= ~INIT_BIT_URL;
      return this;
    }

    /**
     * Initializes the value for the {@link AbstractPlatform#getDescription() description} attribute.
     * @param description The value for description (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutablePlatform.Builder setDescription(@Nullable String description) {
      // Does not touch initBits; null is accepted and clears an earlier value.
      this.description = description;
      return this;
    }

    /**
     * Initializes the value for the {@link AbstractPlatform#getSummary() summary} attribute.
     * @param summary The value for summary (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutablePlatform.Builder setSummary(@Nullable String summary) {
      this.summary = summary;
      return this;
    }

    /**
     * Initializes the value for the {@link AbstractPlatform#getLogoUrl() logoUrl} attribute.
     * @param logoUrl The value for logoUrl (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutablePlatform.Builder setLogoUrl(@Nullable String logoUrl) {
      this.logoUrl = logoUrl;
      return this;
    }

    /**
     * Initializes the value for the {@link AbstractPlatform#isSync() sync} attribute.
     * @param sync The value for sync 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutablePlatform.Builder setSync(boolean sync) {
      this.sync = sync;
      initBits &= ~INIT_BIT_SYNC;
      return this;
    }

    /**
     * Initializes the value for the {@link DashboardSpec#getId() id} attribute.
     * If not set, this attribute will have a default value as returned by the initializer of {@link DashboardSpec#getId() id}.
     * @param id The value for id 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutablePlatform.Builder setId(String id) {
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
    public final ImmutablePlatform.Builder setTimestamp(long timestamp) {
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
    public final ImmutablePlatform.Builder setTransitory(boolean transitory) {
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
    public final ImmutablePlatform.Builder setDeleted(boolean deleted) {
      this.deleted = deleted;
      optBits |= OPT_BIT_DELETED;
      return this;
    }

    /**
     * Builds a new {@link ImmutablePlatform ImmutablePlatform}.
     * @return An immutable instance of Platform
     * @throws IllegalStateException if any required attributes are missing
     */
    public ImmutablePlatform build() {
      // Only required attributes are checked here; defaulted ones are filled in by the
      // constructor.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutablePlatform(this);
    }

    private boolean isDemoSet() {
      return (optBits & OPT_BIT_DEMO) != 0;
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
      if ((initBits & INIT_BIT_NAME) != 0) attributes.add("name");
      if ((initBits & INIT_BIT_TYPE) != 0) attributes.add("type");
      if ((initBits & INIT_BIT_URL) != 0) attributes.add("url");
      if ((initBits & INIT_BIT_SYNC) != 0) attributes.add("sync");
      return "Cannot build Platform, some of required attributes are not set " + attributes;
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
