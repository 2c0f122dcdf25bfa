package com.daldanex.config3;

import com.daldanex.model.ItemAttribute;
import com.daldanex.model.ItemType;
import com.daldanex.model.TimedValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable implementation of {@link AbstractItem}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code Item.builder()}.
 */
@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@Immutable
public final class Item extends AbstractItem {
  private final String name;
  private final String deviceType;
  private final String externalId;
  private final String platformId;
  private final @Nullable String configData;
  private final ItemType type;
  private final boolean demo;
  private final Map<ItemAttribute, TimedValue<Object>> attributes;
  private final Map<ItemAttribute, TimedValue<Object>> desiredAttributes;
  private final String id;
  private final long timestamp;
  private final boolean transitory;
  private final boolean deleted;
  private final boolean hasId;

  private Item(Item.Builder builder) {
    this.name = builder.name;
    this.deviceType = builder.deviceType;
    this.externalId = builder.externalId;
    this.platformId = builder.platformId;
    this.configData = builder.configData;
    this.type = builder.type;
    this.attributes = createUnmodifiableMap(false, builder.attributes);
    this.desiredAttributes = createUnmodifiableMap(false, builder.desiredAttributes);
    if (builder.isDemoSet()) {
      initShim.setDemo(builder.demo);
    }
    if (builder.id != null) {
      initShim.setId(builder.id);
    }
    if (builder.isTimestampSet()) {
      initShim.setTimestamp(builder.timestamp);
    }
    if (builder.isTransitorySet()) {
      initShim.setTransitory(builder.transitory);
    }
    this.demo = initShim.isDemo();
    this.id = initShim.getId();
    this.timestamp = initShim.getTimestamp();
    this.transitory = initShim.isTransitory();
    this.deleted = initShim.isDeleted();
    this.hasId = initShim.hasId();
    this.initShim = null;
  }

  private Item(
      String name,
      String deviceType,
      String externalId,
      String platformId,
      @Nullable String configData,
      ItemType type,
      boolean demo,
      Map<ItemAttribute, TimedValue<Object>> attributes,
      Map<ItemAttribute, TimedValue<Object>> desiredAttributes,
      String id,
      long timestamp,
      boolean transitory,
      boolean deleted) {
    this.name = name;
    this.deviceType = deviceType;
    this.externalId = externalId;
    this.platformId = platformId;
    this.configData = configData;
    this.type = type;
    this.demo = demo;
    this.attributes = attributes;
    this.desiredAttributes = desiredAttributes;
    this.id = id;
    this.timestamp = timestamp;
    this.transitory = transitory;
    this.deleted = deleted;
    this.initShim.setDemo(this.demo);
    this.initShim.setId(this.id);
    this.initShim.setTimestamp(this.timestamp);
    this.initShim.setTransitory(this.transitory);
    this.initShim.setDeleted(this.deleted);
    this.hasId = initShim.hasId();
    this.initShim = null;
  }

  private transient volatile InitShim initShim = new InitShim();

  @SuppressWarnings("unused")
  private final class InitShim {
    private int demoBuildStage = STAGE_UNINITIALIZED;
    private boolean demo;

    boolean isDemo() {
      if (demoBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (demoBuildStage == STAGE_UNINITIALIZED) {
        demoBuildStage = STAGE_INITIALIZING;
        this.demo = Item.super.isDemo();
        demoBuildStage = STAGE_INITIALIZED;
      }
      return this.demo;
    }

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
        this.id = requireNonNull(Item.super.getId(), "id");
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
        this.timestamp = Item.super.getTimestamp();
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
        this.transitory = Item.super.isTransitory();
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
        this.deleted = Item.super.isDeleted();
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
        this.hasId = Item.super.hasId();
        hasIdBuildStage = STAGE_INITIALIZED;
      }
      return this.hasId;
    }

    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<>();
      if (demoBuildStage == STAGE_INITIALIZING) attributes.add("demo");
      if (idBuildStage == STAGE_INITIALIZING) attributes.add("id");
      if (timestampBuildStage == STAGE_INITIALIZING) attributes.add("timestamp");
      if (transitoryBuildStage == STAGE_INITIALIZING) attributes.add("transitory");
      if (deletedBuildStage == STAGE_INITIALIZING) attributes.add("deleted");
      if (hasIdBuildStage == STAGE_INITIALIZING) attributes.add("hasId");
      return "Cannot build Item, attribute initializers form cycle" + attributes;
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
   * @return The value of the {@code deviceType} attribute
   */
  @Override
  public String getDeviceType() {
    return deviceType;
  }

  /**
   * @return The value of the {@code externalId} attribute
   */
  @Override
  public String getExternalId() {
    return externalId;
  }

  /**
   * @return The value of the {@code platformId} attribute
   */
  @Override
  public String getPlatformId() {
    return platformId;
  }

  /**
   * @return The value of the {@code configData} attribute
   */
  @Nullable
  @Override
  public String getConfigData() {
    return configData;
  }

  /**
   * @return The value of the {@code type} attribute
   */
  @Override
  public ItemType getType() {
    return type;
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
   * @return The value of the {@code attributes} attribute
   */
  @Override
  public Map<ItemAttribute, TimedValue<Object>> getAttributes() {
    return attributes;
  }

  /**
   * @return The value of the {@code desiredAttributes} attribute
   */
  @Override
  public Map<ItemAttribute, TimedValue<Object>> getDesiredAttributes() {
    return desiredAttributes;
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
  public boolean hasId() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.hasId()
        : this.hasId;
  }

  /**
   * Copy the current immutable object by replacing the {@link AbstractItem#getAttributes() attributes} map with the specified map.
   * Nulls are not permitted as keys or values.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param entries The entries to be added to the attributes map
   * @return A modified copy of {@code this} object
   */
  public final Item withAttributes(Map<? extends ItemAttribute, ? extends TimedValue<Object>> entries) {
    if (this.attributes == entries) return this;
    Map<ItemAttribute, TimedValue<Object>> newValue = createUnmodifiableMap(true, entries);
    return new Item(
        this.name,
        this.deviceType,
        this.externalId,
        this.platformId,
        this.configData,
        this.type,
        this.demo,
        newValue,
        this.desiredAttributes,
        this.id,
        this.timestamp,
        this.transitory,
        this.deleted);
  }

  /**
   * Copy the current immutable object by replacing the {@link AbstractItem#getDesiredAttributes() desiredAttributes} map with the specified map.
   * Nulls are not permitted as keys or values.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param entries The entries to be added to the desiredAttributes map
   * @return A modified copy of {@code this} object
   */
  public final Item withDesiredAttributes(Map<? extends ItemAttribute, ? extends TimedValue<Object>> entries) {
    if (this.desiredAttributes == entries) return this;
    Map<ItemAttribute, TimedValue<Object>> newValue = createUnmodifiableMap(true, entries);
    return new Item(
        this.name,
        this.deviceType,
        this.externalId,
        this.platformId,
        this.configData,
        this.type,
        this.demo,
        this.attributes,
        newValue,
        this.id,
        this.timestamp,
        this.transitory,
        this.deleted);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AbstractItem#getId() id} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for id
   * @return A modified copy of the {@code this} object
   */
  @Override
  public final Item withId(String value) {
    String newValue = requireNonNull(value, "id");
    if (this.id.equals(newValue)) return this;
    return new Item(
        this.name,
        this.deviceType,
        this.externalId,
        this.platformId,
        this.configData,
        this.type,
        this.demo,
        this.attributes,
        this.desiredAttributes,
        newValue,
        this.timestamp,
        this.transitory,
        this.deleted);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AbstractItem#getTimestamp() timestamp} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for timestamp
   * @return A modified copy of the {@code this} object
   */
  @Override
  public final Item withTimestamp(long value) {
    if (this.timestamp == value) return this;
    return new Item(
        this.name,
        this.deviceType,
        this.externalId,
        this.platformId,
        this.configData,
        this.type,
        this.demo,
        this.attributes,
        this.desiredAttributes,
        this.id,
        value,
        this.transitory,
        this.deleted);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AbstractItem#isDeleted() deleted} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for deleted
   * @return A modified copy of the {@code this} object
   */
  @Override
  public final Item withDeleted(boolean value) {
    if (this.deleted == value) return this;
    return new Item(
        this.name,
        this.deviceType,
        this.externalId,
        this.platformId,
        this.configData,
        this.type,
        this.demo,
        this.attributes,
        this.desiredAttributes,
        this.id,
        this.timestamp,
        this.transitory,
        value);
  }

  /**
   * This instance is equal to all instances of {@code Item} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof Item
        && equalTo((Item) another);
  }

  private boolean equalTo(Item another) {
    return name.equals(another.name)
        && deviceType.equals(another.deviceType)
        && externalId.equals(another.externalId)
        && platformId.equals(another.platformId)
        && equalNullable(configData, another.configData)
        && type.equals(another.type)
        && demo == another.demo
        && attributes.equals(another.attributes)
        && desiredAttributes.equals(another.desiredAttributes)
        && id.equals(another.id)
        && transitory == another.transitory
        && deleted == another.deleted;
  }

  /**
   * Computes a hash code from attributes: {@code name}, {@code deviceType}, {@code externalId}, {@code platformId}, {@code configData}, {@code type}, {@code demo}, {@code attributes}, {@code desiredAttributes}, {@code id}, {@code transitory}, {@code deleted}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + name.hashCode();
    h += (h << 5) + deviceType.hashCode();
    h += (h << 5) + externalId.hashCode();
    h += (h << 5) + platformId.hashCode();
    h += (h << 5) + hashOrZero(configData);
    h += (h << 5) + type.hashCode();
    h += (h << 5) + (demo ? 1231 : 1237);
    h += (h << 5) + attributes.hashCode();
    h += (h << 5) + desiredAttributes.hashCode();
    h += (h << 5) + id.hashCode();
    h += (h << 5) + (transitory ? 1231 : 1237);
    h += (h << 5) + (deleted ? 1231 : 1237);
    return h;
  }

  /**
   * Prints the immutable value {@code Item} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "Item{"
        + "name=" + name
        + ", deviceType=" + deviceType
        + ", externalId=" + externalId
        + ", platformId=" + platformId
        + ", configData=" + configData
        + ", type=" + type
        + ", demo=" + demo
        + ", attributes=" + attributes
        + ", desiredAttributes=" + desiredAttributes
        + ", id=" + id
        + ", transitory=" + transitory
        + ", deleted=" + deleted
        + "}";
  }

  /**
   * Creates a builder for {@link Item Item}.
   * <pre>
   * Item.builder()
   *    .setName(String) // required {@link AbstractItem#getName() name}
   *    .setDeviceType(String) // required {@link AbstractItem#getDeviceType() deviceType}
   *    .setExternalId(String) // required {@link AbstractItem#getExternalId() externalId}
   *    .setPlatformId(String) // required {@link AbstractItem#getPlatformId() platformId}
   *    .setConfigData(String) // nullable {@link AbstractItem#getConfigData() configData}
   *    .setType(ItemType) // required {@link AbstractItem#getType() type}
   *    .setDemo(boolean) // optional {@link AbstractItem#isDemo() demo}
   *    .setAttributes(Map) // {@link AbstractItem#getAttributes() attributes} mappings
   *    .setDesiredAttributes(Map) // {@link AbstractItem#getDesiredAttributes() desiredAttributes} mappings
   *    .setId(String) // optional {@link DashboardSpec#getId() id}
   *    .setTimestamp(long) // optional {@link DashboardSpec#getTimestamp() timestamp}
   *    .setTransitory(boolean) // optional {@link DashboardSpec#isTransitory() transitory}
   *    .build();
   * </pre>
   * @return A new Item builder
   */
  public static Item.Builder builder() {
    return new Item.Builder();
  }

  /**
   * Builds instances of type {@link Item Item}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_NAME = 0x1L;
    private static final long INIT_BIT_DEVICE_TYPE = 0x2L;
    private static final long INIT_BIT_EXTERNAL_ID = 0x4L;
    private static final long INIT_BIT_PLATFORM_ID = 0x8L;
    private static final long INIT_BIT_TYPE = 0x10L;
    private long initBits = 0x1fL;

    private static final long OPT_BIT_DEMO = 0x1L;
    private static final long OPT_BIT_TIMESTAMP = 0x2L;
    private static final long OPT_BIT_TRANSITORY = 0x4L;
    private long optBits;

    private String name;
    private String deviceType;
    private String externalId;
    private String platformId;
    private @Nullable String configData;
    private ItemType type;
    private boolean demo;
    private Map<ItemAttribute, TimedValue<Object>> attributes = new LinkedHashMap<ItemAttribute, TimedValue<Object>>();
    private Map<ItemAttribute, TimedValue<Object>> desiredAttributes = new LinkedHashMap<ItemAttribute, TimedValue<Object>>();
    private String id;
    private long timestamp;
    private boolean transitory;

    private Builder() {
    }

    /**
     * Initializes the value for the {@link AbstractItem#getName() name} attribute.
     * @param name The value for name 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Item.Builder setName(String name) {
      this.name = requireNonNull(name, "name");
      initBits &= ~INIT_BIT_NAME;
      return this;
    }

    /**
     * Initializes the value for the {@link AbstractItem#getDeviceType() deviceType} attribute.
     * @param deviceType The value for deviceType 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Item.Builder setDeviceType(String deviceType) {
      this.deviceType = requireNonNull(deviceType, "deviceType");
      initBits &= ~INIT_BIT_DEVICE_TYPE;
      return this;
    }

    /**
     * Initializes the value for the {@link AbstractItem#getExternalId() externalId} attribute.
     * @param externalId The value for externalId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Item.Builder setExternalId(String externalId) {
      this.externalId = requireNonNull(externalId, "externalId");
      initBits &= ~INIT_BIT_EXTERNAL_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link AbstractItem#getPlatformId() platformId} attribute.
     * @param platformId The value for platformId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Item.Builder setPlatformId(String platformId) {
      this.platformId = requireNonNull(platformId, "platformId");
      initBits &= ~INIT_BIT_PLATFORM_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link AbstractItem#getConfigData() configData} attribute.
     * @param configData The value for configData (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Item.Builder setConfigData(@Nullable String configData) {
      this.configData = configData;
      return this;
    }

    /**
     * Initializes the value for the {@link AbstractItem#getType() type} attribute.
     * @param type The value for type 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Item.Builder setType(ItemType type) {
      this.type = requireNonNull(type, "type");
      initBits &= ~INIT_BIT_TYPE;
      return this;
    }

    /**
     * Initializes the value for the {@link AbstractItem#isDemo() demo} attribute.
     * If not set, this attribute will have a default value as returned by the initializer of {@link AbstractItem#isDemo() demo}.
     * @param demo The value for demo 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Item.Builder setDemo(boolean demo) {
      this.demo = demo;
      optBits |= OPT_BIT_DEMO;
      return this;
    }

    /**
     * Sets or replaces all mappings from the specified map as entries for the {@link AbstractItem#getAttributes() attributes} map. Nulls are not permitted
     * @param entries The entries that will be added to the attributes map
     * @return {@code this} builder for use in a chained invocation
     */
    public final Item.Builder setAttributes(Map<? extends ItemAttribute, ? extends TimedValue<Object>> entries) {
      this.attributes.clear();
      for (Map.Entry<? extends ItemAttribute, ? extends TimedValue<Object>> entry : entries.entrySet()) {
        this.attributes.put(
            requireNonNull(entry.getKey(), "attributes key"),
            requireNonNull(entry.getValue(), "attributes value"));
      }
      return this;
    }

    /**
     * Sets or replaces all mappings from the specified map as entries for the {@link AbstractItem#getDesiredAttributes() desiredAttributes} map. Nulls are not permitted
     * @param entries The entries that will be added to the desiredAttributes map
     * @return {@code this} builder for use in a chained invocation
     */
    public final Item.Builder setDesiredAttributes(Map<? extends ItemAttribute, ? extends TimedValue<Object>> entries) {
      this.desiredAttributes.clear();
      for (Map.Entry<? extends ItemAttribute, ? extends TimedValue<Object>> entry : entries.entrySet()) {
        this.desiredAttributes.put(
            requireNonNull(entry.getKey(), "desiredAttributes key"),
            requireNonNull(entry.getValue(), "desiredAttributes value"));
      }
      return this;
    }

    /**
     * Initializes the value for the {@link DashboardSpec#getId() id} attribute.
     * If not set, this attribute will have a default value as returned by the initializer of {@link DashboardSpec#getId() id}.
     * @param id The value for id 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Item.Builder setId(String id) {
      this.id = requireNonNull(id, "id");
      return this;
    }

    /**
     * Initializes the value for the {@link DashboardSpec#getTimestamp() timestamp} attribute.
     * If not set, this attribute will have a default value as returned by the initializer of {@link DashboardSpec#getTimestamp() timestamp}.
     * @param timestamp The value for timestamp 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Item.Builder setTimestamp(long timestamp) {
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
    public final Item.Builder setTransitory(boolean transitory) {
      this.transitory = transitory;
      optBits |= OPT_BIT_TRANSITORY;
      return this;
    }

    /**
     * Builds a new {@link Item Item}.
     * @return An immutable instance of Item
     * @throws IllegalStateException if any required attributes are missing
     */
    public Item build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new Item(this);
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

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_NAME) != 0) attributes.add("name");
      if ((initBits & INIT_BIT_DEVICE_TYPE) != 0) attributes.add("deviceType");
      if ((initBits & INIT_BIT_EXTERNAL_ID) != 0) attributes.add("externalId");
      if ((initBits & INIT_BIT_PLATFORM_ID) != 0) attributes.add("platformId");
      if ((initBits & INIT_BIT_TYPE) != 0) attributes.add("type");
      return "Cannot build Item, some of required attributes are not set " + attributes;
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
    return a == b || (a != null && a.equals(b));
  }

  private static <K, V> Map<K, V> createUnmodifiableMap(boolean checkNulls, Map<? extends K, ? extends V> map) {
    switch (map.size()) {
    case 0: return Collections.emptyMap();
    case 1: {
      Map.Entry<? extends K, ? extends V> e = map.entrySet().iterator().next();
      K k = e.getKey();
      V v = e.getValue();
      if (checkNulls) {
        requireNonNull(k, "key");
        requireNonNull(v, "value");
      }
      return Collections.singletonMap(k, v);
    }
    default: {
      Map<K, V> linkedMap = new LinkedHashMap<>(map.size());
      if (checkNulls) {
        for (Map.Entry<? extends K, ? extends V> e : map.entrySet()) {
          K k = e.getKey();
          V v = e.getValue();
          requireNonNull(k, "key");
          requireNonNull(v, "value");
          linkedMap.put(k, v);
        }
      } else {
        linkedMap.putAll(map);
      }
      return Collections.unmodifiableMap(linkedMap);
    }
    }
  }
}
