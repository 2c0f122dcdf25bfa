/*
 * Holds one immutable widget configuration and the builder that creates it, and computes
 * attributes derived from it once, while it is being built. The builder collects values, desired
 * values, bindings and errors into lists and tracks with bit masks which scalar attributes were
 * set. Either private constructor stores the plain fields first, then fills a temporary
 * WidgetInitializer. The initializer supplies each derived attribute from Settings2 once and flags
 * cycles between them. When the initializer is dropped, every accessor reads the stored final
 * fields, and each new instance passes through `finish`, which calls `validate()`.
 */
package com.daldanex.config3;

import com.daldanex.model.DashboardError;
import com.daldanex.model.Translatable;
import com.daldanex.model.TimedValue;
import com.daldanex.model.WidgetBinding;
import com.daldanex.model.WidgetProperties;
import com.daldanex.model.WidgetProperty;
import com.daldanex.model.PropertyValue;
import com.daldanex.model.WidgetGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Accessors that can be derived check the `initializer` field first, so during construction
 * Settings2 logic sees the values being computed; after construction they return the cached final
 * fields.
 */
@ParametersAreNonnullByDefault
@Immutable
public final class Widget extends Settings2 {
  /**
   * Non-null only while a constructor runs; both constructors set it to null as their last step.
   * It is volatile, and each accessor reads it once into a local, so the null check and the call
   * that follows see the same reference.
   */
  private transient volatile WidgetInitializer initializer = new WidgetInitializer();

  @Override
  public WidgetGroup source() {
    // `type`, `platformId`, `values2`, `desiredValues`, `bindings` and `errors` are assigned
    // before any initializer call in both constructors, so these plain accessors already return
    // real values while derived attributes are being computed.
    return type;
  }

  @Override
  public Translatable rootNode() {
    // During construction, `getName()` computes the name from `Settings2.rootNode()` on first use;
    // after construction the cached `name` field is returned.
    WidgetInitializer initializer = this.initializer;
    return initializer != null ? initializer.getName() : name;
  }

  @Override
  public WidgetProperties resolver() {
    WidgetInitializer initializer = this.initializer;
    return initializer != null ? initializer.getConfig() : config;
  }

  @Override
  public boolean isDemo() {
    WidgetInitializer initializer = this.initializer;
    return initializer != null ? initializer.isDemo() : demo;
  }

  @Override
  public @Nullable String platformId() {
    return platformId;
  }

  @Override
  public List<WidgetProperty> properties() {
    WidgetInitializer initializer = this.initializer;
    // Resolved lazily through the initializer during construction; `Widget.super.properties()` may
    // itself call other accessors of this instance, which route back here.
    return initializer != null ? initializer.getProperties() : properties;
  }

  @Override
  public Set<PropertyValue<?>> values() {
    return values2;
  }

  @Override
  public Map<WidgetProperty, TimedValue<?>> valuesByProperty() {
    WidgetInitializer initializer = this.initializer;
    return initializer != null ? initializer.getValuesByProperty() : valuesByProperty;
  }

  @Override
  public Set<PropertyValue<?>> desiredValues() {
    return desiredValues;
  }

  @Override
  public Map<WidgetProperty, TimedValue<?>> desiredValuesByProperty() {
    WidgetInitializer initializer = this.initializer;
    return initializer != null ? initializer.getDesiredValuesByProperty() : desiredValuesByProperty;
  }

  @Override
  public Set<WidgetBinding> bindings() {
    return bindings;
  }

  @Override
  public Map<WidgetProperty, WidgetBinding> bindingsByProperty() {
    WidgetInitializer initializer = this.initializer;
    return initializer != null ? initializer.getBindingsByProperty() : bindingsByProperty;
  }

  @Override
  public @Nullable List<DashboardError> errors() {
    return errors;
  }

  @Override
  public String getId() {
    WidgetInitializer initializer = this.initializer;
    return initializer != null ? initializer.getId() : id;
  }

  @Override
  public long getTimestamp() {
    WidgetInitializer initializer = this.initializer;
    return initializer != null ? initializer.getTimestamp() : timestamp;
  }

  @Override
  public boolean isTransitory() {
    WidgetInitializer initializer = this.initializer;
    return initializer != null ? initializer.isTransitory() : transitory;
  }

  @Override
  public boolean isDeleted() {
    WidgetInitializer initializer = this.initializer;
    return initializer != null ? initializer.isDeleted() : deleted;
  }

  @Override
  public boolean hasId() {
    WidgetInitializer initializer = this.initializer;
    return initializer != null ? initializer.hasIdValue() : hasId;
  }

  public final Widget withId(String id) {
    // Returns the same instance when the id is unchanged. A null argument fails
    // `this.id.equals(null)` and then reaches `requireNonNull`, which throws a
    // NullPointerException named "id".
    if (this.id.equals(id)) return this;
    // Builds a new instance rather than copying the cached derived fields, so name, config,
    // properties and the by-property maps are computed again from Settings2 for the new id, and
    // `finish` validates the result.
    return finish(new Widget(
        type,
        demo,
        platformId,
        values2,
        desiredValues,
        bindings,
        errors,
        requireNonNull(id, "id"),
        timestamp,
        transitory,
        deleted));
  }

  public final Widget withTimestamp(long timestamp) {
    // Identity shortcut by primitive comparison. Otherwise a new instance is built with every
    // other attribute carried over, and its derived attributes are recomputed.
    if (this.timestamp == timestamp) return this;
    return finish(new Widget(
        type,
        demo,
        platformId,
        values2,
        desiredValues,
        bindings,
        errors,
        this.id,
        timestamp,
        transitory,
        deleted));
  }

  public final Widget withDeleted(boolean deleted) {
    // As with `withTimestamp`, an unchanged flag returns `this`. A changed flag produces a freshly
    // validated instance.
    if (this.deleted == deleted) return this;
    return finish(new Widget(
        type,
        demo,
        platformId,
        values2,
        desiredValues,
        bindings,
        errors,
        this.id,
        timestamp,
        transitory,
        deleted));
  }

  private final WidgetGroup type;
  private final boolean demo;
  private final @Nullable String platformId;
  /**
   * Backing set for `values()`, built from the builder's `properties` list; it is distinct from
   * the `properties` field below.
   */
  private final Set<PropertyValue<?>> values2;
  private final Set<PropertyValue<?>> desiredValues;
  private final Set<WidgetBinding> bindings;
  private final @Nullable List<DashboardError> errors;
  private final String id;
  private final long timestamp;
  private final boolean transitory;
  private final boolean deleted;
  /**
   * From here down the fields cache results that the initializer computed during construction.
   */
  private final Translatable name;
  private final WidgetProperties config;
  private final List<WidgetProperty> properties;
  private final Map<WidgetProperty, TimedValue<?>> valuesByProperty;
  private final Map<WidgetProperty, TimedValue<?>> desiredValuesByProperty;
  private final Map<WidgetProperty, WidgetBinding> bindingsByProperty;
  /**
   * Cached result of `Settings2.hasId()` as evaluated during construction, not a test of `id` in
   * this class.
   */
  private final boolean hasId;

  /**
   * Copy constructor used by the `with*` methods; the collections are taken as they are, already
   * unmodifiable from an earlier build.
   */
  private Widget(
      WidgetGroup type,
      boolean demo,
      @Nullable String platformId,
      Set<PropertyValue<?>> values2,
      Set<PropertyValue<?>> desiredValues,
      Set<WidgetBinding> bindings,
      @Nullable List<DashboardError> errors,
      String id,
      long timestamp,
      boolean transitory,
      boolean deleted) {
    this.type = type;
    this.demo = demo;
    this.platformId = platformId;
    this.values2 = values2;
    this.desiredValues = desiredValues;
    this.bindings = bindings;
    this.errors = errors;
    this.id = id;
    this.timestamp = timestamp;
    this.transitory = transitory;
    this.deleted = deleted;
    // The scalar values are pushed into the initializer before any derived attribute is requested,
    // so Settings2 computations that read `isDemo()`, `getId()` and similar accessors get these
    // values instead of Settings2 defaults.
    this.initializer.setDemo(this.demo);
    this.initializer.setId(this.id);
    this.initializer.setTimestamp(this.timestamp);
    this.initializer.setTransitory(this.transitory);
    this.initializer.setDeleted(this.deleted);
    // Each getter runs the Settings2 computation on first call; a null result for name, config,
    // properties or any by-property map throws a NullPointerException carrying that attribute
    // name.
    this.name = initializer.getName();
    this.config = initializer.getConfig();
    this.properties = initializer.getProperties();
    this.valuesByProperty = initializer.getValuesByProperty();
    this.desiredValuesByProperty = initializer.getDesiredValuesByProperty();
    this.bindingsByProperty = initializer.getBindingsByProperty();
    this.hasId = initializer.hasIdValue();
    // From now on every accessor takes the final-field branch.
    this.initializer = null;
  }

  /**
   * This instance is equal to all instances of {@code Widget} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof Widget
        && equalTo((Widget) another);
  }

  private boolean equalTo(Widget another) {
    // Compares the computed properties and maps, not the `values2` or `desiredValues` sets, and
    // leaves out `timestamp`, `name`, `config` and `hasId`. So two widgets that differ only in
    // timestamp are equal, which matches `hashCode`.
    return type.equals(another.type)
        && demo == another.demo
        && equalsOrNull(platformId, another.platformId)
        && properties().equals(another.properties())
        && valuesByProperty().equals(another.valuesByProperty())
        && desiredValuesByProperty().equals(another.desiredValuesByProperty())
        && bindings.equals(another.bindings)
        && bindingsByProperty().equals(another.bindingsByProperty())
        && equalsOrNull(errors, another.errors)
        && getId().equals(another.getId())
        && transitory == another.transitory
        && deleted == another.deleted;
  }

  /**
   * Computes a hash code from attributes: {@code type}, {@code demo}, {@code platformId}, {@code properties}, {@code valuesByProperty}, {@code desiredValuesByProperty}, {@code bindings}, {@code bindingsByProperty}, {@code errors}, {@code id}, {@code transitory}, {@code deleted}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Each step computes h = h * 33 + part with int overflow wrapping. After the first step, h =
    // 5381 * 33 + type hash = 177573 + type hash. Booleans contribute 1231 or 1237, the same
    // values `Boolean.hashCode` uses. The attributes folded in are the same ones `equalTo`
    // compares.
    int h = 5381;
    h += (h << 5) + type.hashCode();
    h += (h << 5) + (demo ? 1231 : 1237);
    h += (h << 5) + hashOf(platformId);
    h += (h << 5) + properties().hashCode();
    h += (h << 5) + valuesByProperty().hashCode();
    h += (h << 5) + desiredValuesByProperty().hashCode();
    h += (h << 5) + bindings.hashCode();
    h += (h << 5) + bindingsByProperty().hashCode();
    h += (h << 5) + hashOf(errors);
    h += (h << 5) + getId().hashCode();
    h += (h << 5) + (transitory ? 1231 : 1237);
    h += (h << 5) + (deleted ? 1231 : 1237);
    return h;
  }

  /**
   * Returns string representation of object with {@code Widget} string type and values of attributes names and values.
   * @return string representation
   */
  @Override
  public String toString() {
    return "Widget{"
        + "type=" + type
        + ", demo=" + demo
        + ", platformId=" + platformId
        + ", properties=" + properties()
        + ", valuesByProperty=" + valuesByProperty()
        + ", desiredValuesByProperty=" + desiredValuesByProperty()
        + ", bindings=" + bindings
        + ", bindingsByProperty=" + bindingsByProperty()
        + ", errors=" + errors
        + ", id=" + getId()
        + ", transitory=" + transitory
        + ", deleted=" + deleted
        + "}";
  }

  /**
   * Every public creation path (`build` and the `with*` methods) goes through here, so
   * `validate()` from Settings2 runs on each new instance before it is returned.
   */
  private static Widget finish(Widget result) {
    result.validate();
    return result;
  }

  /**
   * Returns an existing Widget as it is without copying. Any other Settings2 is copied through the
   * builder, which throws a NullPointerException if its `source()` is null.
   */
  static Widget from(Settings2 instance) {
    if (instance instanceof Widget) {
      return (Widget) instance;
    }
    return builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@code Widget}.
   * @return new Widget builder
   */
  public static WidgetBuilder builder() {
    return new WidgetBuilder();
  }

  /**
   * Builds instances of type {@link Widget Widget}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class WidgetBuilder {
    /**
     * Only `type` is required: `initBits` starts with this bit set, and calling `type(...)` clears
     * it.
     */
    private static final long INIT_BIT_TYPE = 0x1L;
    private long initBits = 0x1L;

    private @Nullable WidgetGroup type;
    private boolean demo;
    private @Nullable String platformId;
    private List<PropertyValue<?>> properties;
    private List<PropertyValue<?>> desiredValues;
    private List<WidgetBinding> bindings;
    private @Nullable List<DashboardError> errors;
    private @Nullable String id;
    private long timestamp;
    private boolean transitory;
    private boolean deleted;
    /**
     * Records which optional scalars were set explicitly: 0x1 demo, 0x2 timestamp, 0x4 transitory,
     * 0x8 deleted. Unset ones take their value from Settings2 during construction; `id` uses null
     * instead of a bit.
     */
    private long setBits;

    /**
     * `errors` starts null so that an instance built without any error call reports `errors()` as
     * null rather than as an empty list.
     */
    private WidgetBuilder() {
      properties = new ArrayList<PropertyValue<?>>();
      desiredValues = new ArrayList<PropertyValue<?>>();
      bindings = new ArrayList<WidgetBinding>();
      errors = null;
    }

    /**
     * Fill a builder with attribute values from the provided {@code Widget} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final WidgetBuilder mergeWidget(Widget instance) {
      requireNonNull(instance, "instance");
      mergeAny((Object) instance);
      return this;
    }

    public final WidgetBuilder from(Settings2 instance) {
      requireNonNull(instance, "instance");
      mergeAny(instance);
      return this;
    }

    private void mergeAny(Object object) {
      // The spec attributes are copied only when the object is a DashboardSpec. Collections are
      // then appended rather than replaced, so merging two instances concatenates their values,
      // desired values and bindings.
      if (object instanceof DashboardSpec) {
        DashboardSpec instance = (DashboardSpec) object;
        transitory(instance.isTransitory());
        deleted(instance.isDeleted());
        id(instance.getId());
        timestamp(instance.getTimestamp());
      }
      if (object instanceof Settings2) {
        Settings2 instance = (Settings2) object;
        // The instance's `values()` go into the builder's `properties` list, which later becomes
        // `values2`.
        addAllDesiredValues(instance.desiredValues());
        addAllProperties(instance.values());
        addAllBindings(instance.bindings());
        @Nullable String platformIdValue = instance.platformId();
        // A null platformId in the source leaves any platformId already set on this builder in
        // place.
        if (platformIdValue != null) {
          platformId(platformIdValue);
        }
        type(instance.source());
        demo(instance.isDemo());
        @Nullable List<DashboardError> errorsSubjectValue = instance.errors();
        // Null errors in the source leave the builder's list untouched, possibly still null. A
        // non-null empty list creates an empty one, so the built widget reports an empty list
        // rather than null.
        if (errorsSubjectValue != null) {
          addAllErrors(errorsSubjectValue);
        }
      }
    }

    public final WidgetBuilder type(WidgetGroup type) {
      this.type = requireNonNull(type, "type");
      // Clearing the bit is what lets `build()` pass.
      initBits &= ~INIT_BIT_TYPE;
      return this;
    }

    public final WidgetBuilder demo(boolean demo) {
      this.demo = demo;
      // Marks demo as explicit, so even `false` overrides the Settings2 default during
      // construction.
      setBits |= 0x1L;
      return this;
    }

    public final WidgetBuilder platformId(@Nullable String platformId) {
      this.platformId = platformId;
      return this;
    }

    /**
     * Adds one element to {@link Widget#values() values} set.
     * @param element A values element
     * @return {@code this} builder for use in a chained invocation
     */
    public final WidgetBuilder addProperty(PropertyValue<?> element) {
      properties.add(requireNonNull(element, "values element"));
      return this;
    }

    /**
     * Sets or replaces all elements for {@link Widget#values() values} set.
     * @param elements An iterable of values elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final WidgetBuilder values(Iterable<? extends PropertyValue<?>> elements) {
      // Clears first, so duplicates from earlier calls are discarded. Within the new elements,
      // duplicates collapse later when `toUnmodifiableSet` builds a LinkedHashSet.
      this.properties.clear();
      return addAllProperties(elements);
    }

    /**
     * Adds elements to {@link Widget#values() values} set.
     * @param elements An iterable of values elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final WidgetBuilder addAllProperties(Iterable<? extends PropertyValue<?>> elements) {
      for (PropertyValue<?> element : elements) {
        this.properties.add(requireNonNull(element, "values element"));
      }
      return this;
    }

    /**
     * Sets or replaces all elements for {@link Widget#desiredValues() desiredValues} set.
     * @param elements An iterable of desiredValues elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final WidgetBuilder desiredValues(Iterable<? extends PropertyValue<?>> elements) {
      this.desiredValues.clear();
      return addAllDesiredValues(elements);
    }

    /**
     * Adds elements to {@link Widget#desiredValues() desiredValues} set.
     * @param elements An iterable of desiredValues elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final WidgetBuilder addAllDesiredValues(Iterable<? extends PropertyValue<?>> elements) {
      for (PropertyValue<?> element : elements) {
        this.desiredValues.add(requireNonNull(element, "desiredValues element"));
      }
      return this;
    }

    /**
     * Adds one element to {@link Widget#bindings() bindings} set.
     * @param element A bindings element
     * @return {@code this} builder for use in a chained invocation
     */
    public final WidgetBuilder addBinding(WidgetBinding element) {
      bindings.add(requireNonNull(element, "bindings element"));
      return this;
    }

    /**
     * Sets or replaces all elements for {@link Widget#bindings() bindings} set.
     * @param elements An iterable of bindings elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final WidgetBuilder bindings(Iterable<? extends WidgetBinding> elements) {
      this.bindings.clear();
      return addAllBindings(elements);
    }

    /**
     * Adds elements to {@link Widget#bindings() bindings} set.
     * @param elements An iterable of bindings elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final WidgetBuilder addAllBindings(Iterable<? extends WidgetBinding> elements) {
      for (WidgetBinding element : elements) {
        this.bindings.add(requireNonNull(element, "bindings element"));
      }
      return this;
    }

    /**
     * Adds one element to {@link Widget#errors() errors} list.
     * @param element A errors element
     * @return {@code this} builder for use in a chained invocation
     */
    public final WidgetBuilder addError(DashboardError element) {
      // The list is created on first use, so adding any error turns `errors()` from null into a
      // list.
      if (errors == null) {
        this.errors = new ArrayList<DashboardError>();
      }
      errors.add(requireNonNull(element, "errors element"));
      return this;
    }

    /**
     * Adds elements to {@link Widget#errors() errors} list.
     * @param elements An iterable of errors elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final WidgetBuilder addAllErrors(Iterable<? extends DashboardError> elements) {
      // The iterable itself must be non-null. Even an empty iterable creates the list, so
      // `addAllErrors(List.of())` makes `errors()` an empty list; `equalsOrNull` then treats it as
      // unequal to a widget whose errors are null.
      requireNonNull(elements, "errors element");
      if (errors == null) {
        this.errors = new ArrayList<DashboardError>();
      }
      for (DashboardError element : elements) {
        this.errors.add(requireNonNull(element, "errors element"));
      }
      return this;
    }

    public final WidgetBuilder id(String id) {
      // A non-null id here bypasses `Settings2.getId()` during construction. Leaving it unset
      // makes the initializer fall back to Settings2, which must then return non-null.
      this.id = requireNonNull(id, "id");
      return this;
    }

    public final WidgetBuilder timestamp(long timestamp) {
      this.timestamp = timestamp;
      setBits |= 0x2L;
      return this;
    }

    public final WidgetBuilder transitory(boolean transitory) {
      this.transitory = transitory;
      setBits |= 0x4L;
      return this;
    }

    public final WidgetBuilder deleted(boolean deleted) {
      this.deleted = deleted;
      setBits |= 0x8L;
      return this;
    }

    /**
     * Builds a new {@link Widget Widget}.
     * @return An immutable instance of Widget
     * @throws IllegalStateException if any required attributes are missing
     */
    public Widget build() {
      // Fails with IllegalStateException if `type(...)` was never called; this is the only
      // required-attribute check.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return finish(new Widget(this));
    }

    private boolean isDemoSet() {
      return (setBits & 0x1L) != 0;
    }

    private boolean isTimestampSet() {
      return (setBits & 0x2L) != 0;
    }

    private boolean isTransitorySet() {
      return (setBits & 0x4L) != 0;
    }

    private boolean isDeletedSet() {
      return (setBits & 0x8L) != 0;
    }

    /**
     * Lists only `type`, because it is the single tracked required bit; the output is the message
     * followed by `[type]`.
     */
    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if ((initBits & INIT_BIT_TYPE) != 0) attributes.add("type");
      return "Cannot build Widget, some of required attributes are not set " + attributes;
    }
  }

  /**
   * The collections are frozen first, so Settings2 computations triggered below see final
   * `values()`, `desiredValues()` and `bindings()` sets.
   */
  private Widget(WidgetBuilder builder) {
    this.type = builder.type;
    this.platformId = builder.platformId;
    this.values2 = toUnmodifiableSet(builder.properties);
    this.desiredValues = toUnmodifiableSet(builder.desiredValues);
    this.bindings = toUnmodifiableSet(builder.bindings);
    // Copies with `mutate=true`, so later use of the builder cannot change this instance's list.
    this.errors = builder.errors == null ? null : unmodifiableCopy(true, builder.errors);
    // Only explicitly set scalars are pushed. Unset ones reach their getter with state 0, which
    // asks Settings2 for the value.
    if (builder.isDemoSet()) {
      initializer.setDemo(builder.demo);
    }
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
    // Reading the scalars back through the initializer gives either the pushed value or the
    // Settings2 default, computed once.
    this.demo = initializer.isDemo();
    this.id = initializer.getId();
    this.timestamp = initializer.getTimestamp();
    this.transitory = initializer.isTransitory();
    this.deleted = initializer.isDeleted();
    this.name = initializer.getName();
    this.config = initializer.getConfig();
    this.properties = initializer.getProperties();
    this.valuesByProperty = initializer.getValuesByProperty();
    this.desiredValuesByProperty = initializer.getDesiredValuesByProperty();
    this.bindingsByProperty = initializer.getBindingsByProperty();
    this.hasId = initializer.hasIdValue();
    // Ends the construction phase; accessors switch to the final fields.
    this.initializer = null;
  }

  private static <T> T requireNonNull(T t, String name) {
    if (t == null) {
      throw new NullPointerException(name);
    }
    return t;
  }

  private static int hashOf(Object o) {
    return o != null ? o.hashCode() : 0;
  }

  private static boolean equalsOrNull(Object a, Object b) {
    // True when both are null or the same reference; otherwise it depends on `a.equals(b)`. When
    // `a` is null and `b` is not, the result is false.
    return a == b
        || (a != null && a.equals(b));
  }

  private static <T> List<T> unmodifiableCopy(boolean mutate, List<T> list) {
    // Size 0 or 1 gives a shared or singleton immutable list. Larger lists are copied when
    // `mutate` is true; otherwise the given list is trimmed and wrapped, so the caller must stop
    // changing it.
    switch(list.size()) {
    case 0: return Collections.emptyList();
    case 1: return Collections.singletonList(list.get(0));
    default:
      if (mutate) {
        return Collections.unmodifiableList(new ArrayList<T>(list));
      } else {
        if (list instanceof ArrayList<?>) {
          ((ArrayList<T>) list).trimToSize();
        }
        return Collections.unmodifiableList(list);
      }
    }
  }

  private static <T> Set<T> toUnmodifiableSet(List<T> list) {
    // Duplicates collapse while first-occurrence order is kept. For example, [a, b, a] yields {a,
    // b}, and [a, a] takes the default branch and yields a one-element unmodifiable set.
    switch(list.size()) {
    case 0: return Collections.emptySet();
    case 1: return Collections.singleton(list.get(0));
    default:
      Set<T> set = new LinkedHashSet<T>(list.size());
      set.addAll(list);
      return Collections.unmodifiableSet(set);
    }
  }

  /**
   * Resolves derived attributes once during construction; a state of -1 marks an
   * initializer in progress so that cycles between attributes are detected.
   */
  private final class WidgetInitializer {
    /**
     * Each attribute has a value field and a state field: 0 means not computed, -1 means being
     * computed, 1 means ready. Setters jump straight to 1, so Settings2 is never asked for those
     * values.
     */
    private Translatable name;
    private int nameState;

    Translatable getName() {
      // Reaching this with state -1 means the Settings2 computation for this attribute has,
      // directly or indirectly, asked for the same attribute again.
      if (nameState == -1) {
        throw new IllegalStateException(formatInitCycleMessage());
      }
      if (nameState == 0) {
        // The state is set to -1 before calling Settings2, so a re-entrant call through
        // `rootNode()` hits the check above instead of recursing without end.
        nameState = -1;
        // `Widget.super` calls the Settings2 implementation, bypassing this class's override,
        // which would route back into this initializer.
        this.name = requireNonNull(Widget.super.rootNode(), "name");
        nameState = 1;
      }
      return this.name;
    }
    private WidgetProperties config;
    private int configState;

    WidgetProperties getConfig() {
      if (configState == -1) {
        throw new IllegalStateException(formatInitCycleMessage());
      }
      if (configState == 0) {
        configState = -1;
        this.config = requireNonNull(Widget.super.resolver(), "config");
        configState = 1;
      }
      return this.config;
    }
    private boolean demo;
    private int demoState;

    boolean isDemo() {
      if (demoState == -1) {
        throw new IllegalStateException(formatInitCycleMessage());
      }
      if (demoState == 0) {
        demoState = -1;
        // Not wrapped in `requireNonNull` because the value is a primitive boolean.
        this.demo = Widget.super.isDemo();
        demoState = 1;
      }
      return this.demo;
    }

    /**
     * Used by both constructors; after it runs, `Settings2.isDemo()` is never consulted for this
     * instance.
     */
    void setDemo(boolean demo) {
      this.demo = demo;
      demoState = 1;
    }
    private List<WidgetProperty> properties;
    private int propertiesState;

    List<WidgetProperty> getProperties() {
      if (propertiesState == -1) {
        throw new IllegalStateException(formatInitCycleMessage());
      }
      if (propertiesState == 0) {
        propertiesState = -1;
        // If the computation throws, the state stays -1, and construction of this instance fails
        // with that exception.
        this.properties = requireNonNull(Widget.super.properties(), "properties");
        propertiesState = 1;
      }
      return this.properties;
    }
    private Map<WidgetProperty, TimedValue<?>> valuesByProperty;
    private int valuesState;

    Map<WidgetProperty, TimedValue<?>> getValuesByProperty() {
      if (valuesState == -1) {
        throw new IllegalStateException(formatInitCycleMessage());
      }
      if (valuesState == 0) {
        valuesState = -1;
        this.valuesByProperty = requireNonNull(Widget.super.valuesByProperty(), "valuesByProperty");
        valuesState = 1;
      }
      return this.valuesByProperty;
    }
    private Map<WidgetProperty, TimedValue<?>> desiredValuesByProperty;
    private int desiredValuesState;

    Map<WidgetProperty, TimedValue<?>> getDesiredValuesByProperty() {
      if (desiredValuesState == -1) {
        throw new IllegalStateException(formatInitCycleMessage());
      }
      if (desiredValuesState == 0) {
        desiredValuesState = -1;
        this.desiredValuesByProperty = requireNonNull(Widget.super.desiredValuesByProperty(), "desiredValuesByProperty");
        desiredValuesState = 1;
      }
      return this.desiredValuesByProperty;
    }
    private Map<WidgetProperty, WidgetBinding> bindingsByProperty;
    private int bindingsState;

    Map<WidgetProperty, WidgetBinding> getBindingsByProperty() {
      if (bindingsState == -1) {
        throw new IllegalStateException(formatInitCycleMessage());
      }
      if (bindingsState == 0) {
        bindingsState = -1;
        this.bindingsByProperty = requireNonNull(Widget.super.bindingsByProperty(), "bindingsByProperty");
        bindingsState = 1;
      }
      return this.bindingsByProperty;
    }
    private String id;
    private int idState;

    String getId() {
      if (idState == -1) {
        throw new IllegalStateException(formatInitCycleMessage());
      }
      if (idState == 0) {
        idState = -1;
        // Reached only when no id was given. A null from Settings2 becomes a NullPointerException
        // named "id", so `getId()` never returns null.
        this.id = requireNonNull(Widget.super.getId(), "id");
        idState = 1;
      }
      return this.id;
    }

    void setId(String id) {
      this.id = id;
      idState = 1;
    }
    private long timestamp;
    private int timestampState;

    long getTimestamp() {
      if (timestampState == -1) {
        throw new IllegalStateException(formatInitCycleMessage());
      }
      if (timestampState == 0) {
        timestampState = -1;
        // The 11-argument constructor always sets the timestamp first, so only a builder without
        // an explicit `timestamp(...)` call gets here.
        this.timestamp = Widget.super.getTimestamp();
        timestampState = 1;
      }
      return this.timestamp;
    }

    void setTimestamp(long timestamp) {
      this.timestamp = timestamp;
      timestampState = 1;
    }
    private boolean transitory;
    private int transitoryState;

    boolean isTransitory() {
      if (transitoryState == -1) {
        throw new IllegalStateException(formatInitCycleMessage());
      }
      if (transitoryState == 0) {
        transitoryState = -1;
        this.transitory = Widget.super.isTransitory();
        transitoryState = 1;
      }
      return this.transitory;
    }

    void setTransitory(boolean transitory) {
      this.transitory = transitory;
      transitoryState = 1;
    }
    private boolean deleted;
    private int deletedState;

    boolean isDeleted() {
      if (deletedState == -1) {
        throw new IllegalStateException(formatInitCycleMessage());
      }
      if (deletedState == 0) {
        deletedState = -1;
        this.deleted = Widget.super.isDeleted();
        deletedState = 1;
      }
      return this.deleted;
    }

    void setDeleted(boolean deleted) {
      this.deleted = deleted;
      deletedState = 1;
    }
    private boolean hasId;
    private int hasIdState;

    boolean hasIdValue() {
      if (hasIdState == -1) {
        throw new IllegalStateException(formatInitCycleMessage());
      }
      if (hasIdState == 0) {
        hasIdState = -1;
        // Computed after the id has been set or resolved in both constructors, so Settings2
        // evaluates `hasId()` against this instance's id.
        this.hasId = Widget.super.hasId();
        hasIdState = 1;
      }
      return this.hasId;
    }

    private String formatInitCycleMessage() {
      // Names every attribute still marked -1, that is, the whole chain currently being resolved.
      // For example, if computing name calls `resolver()`, which in turn calls `rootNode()`, both
      // name and config are listed.
      List<String> attributes = new ArrayList<String>();
      if (nameState == -1) attributes.add("name");
      if (configState == -1) attributes.add("config");
      if (demoState == -1) attributes.add("demo");
      if (propertiesState == -1) attributes.add("properties");
      if (valuesState == -1) attributes.add("valuesByProperty");
      if (desiredValuesState == -1) attributes.add("desiredValuesByProperty");
      if (bindingsState == -1) attributes.add("bindingsByProperty");
      if (idState == -1) attributes.add("id");
      if (timestampState == -1) attributes.add("timestamp");
      if (transitoryState == -1) attributes.add("transitory");
      if (deletedState == -1) attributes.add("deleted");
      if (hasIdState == -1) attributes.add("hasId");
      return "Cannot build Widget, attribute initializers form cycle" + attributes;
    }    
  }

}
