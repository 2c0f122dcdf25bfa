package com.daldanex.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable implementation of {@link WidgetProperty.PlainProperty}.
 * Default attribute values are computed once by the initializers during construction.
 */
@ParametersAreNonnullByDefault
@Immutable
final class WidgetPropertyImpl<ValueType>
        extends WidgetProperty.PlainProperty<ValueType> {
  /**
   * Built from the builder's list by immutableSet: duplicates by equals are dropped, first-added
   * order is kept, and the set cannot be modified.
   */
  private final Set<ItemAttribute<? extends ValueType>> bindableAttributes;
  private final String name;
  private final PropertyType type;
  private final WidgetGroup widgetType;
  private final Translatable label;
  private final Icon icon;
  /**
   * The only plain attribute that may be null; left null when the builder never sets it.
   */
  private final @Nullable PhotoSource photoSource;
  /**
   * Unmodifiable copy taken at construction, so later changes to the builder's list do not show
   * here.
   */
  private final List<Object> options;
  /**
   * Fields 31 to 37 hold the resolved values of defaulted attributes; getters read them only after
   * initializers is cleared.
   */
  private final PropertyEvaluator<Boolean, ValueType> hiddenProvider;
  private final PropertyEvaluator<Set<ItemAttribute<? extends ValueType>>, ValueType> bindableAttributesProvider;
  private final String id;
  private final @Nullable Translatable description;
  private final @Nullable Translatable hint;
  private final boolean disabled;
  private final Class<?> valueClass;

  /**
   * Non-null only while the constructor runs. Until then, getters of defaulted attributes go
   * through it, so a superclass default that calls another getter sees builder values or triggers
   * that attribute's own default. For example, getId reads getWidgetType and getName.
   */
  private transient volatile @Nullable Initializers initializers =
      new Initializers();

  /**
   * Lazily resolves default attribute values while the instance is being constructed.
   * A state of -1 marks an initializer in progress, 1 a resolved value.
   */
  private final class Initializers {
    private int hiddenProviderState;
    private PropertyEvaluator<Boolean, ValueType> hiddenProvider;
        /**
         * Returns the builder value if one was given, otherwise the superclass default, computed
         * at most once. WidgetPropertyImpl.super calls the inherited default; the override in this
         * class would route back here.
         */
        PropertyEvaluator<Boolean, ValueType> getHiddenProvider() {
      if (hiddenProviderState == -1) { throw new IllegalStateException(formatInitCycleMessage()); }
      if (hiddenProviderState == 0) {
        // Marked in progress before calling the default, so a cycle back into this getter is
        // caught by the check above.
        hiddenProviderState = -1;
        // A null default is rejected with a NullPointerException naming the attribute.
        this.hiddenProvider = checkNotNull(WidgetPropertyImpl.super.getHiddenProvider(), "hiddenProvider");
        hiddenProviderState = 1;
      }
      return hiddenProvider;
    }
    /**
     * A builder value wins: marking the state resolved means the superclass default is never
     * called.
     */
    void setHiddenProvider(PropertyEvaluator<Boolean, ValueType> hiddenProvider) {
      this.hiddenProvider = hiddenProvider;
      hiddenProviderState = 1;
    }

    private int bindableAttributesProviderState;
    private PropertyEvaluator<Set<ItemAttribute<? extends ValueType>>, ValueType> bindableAttributesProvider;
        PropertyEvaluator<Set<ItemAttribute<? extends ValueType>>, ValueType> getBindableAttributesProvider() {
      if (bindableAttributesProviderState == -1) { throw new IllegalStateException(formatInitCycleMessage()); }
      if (bindableAttributesProviderState == 0) {
        bindableAttributesProviderState = -1;
        this.bindableAttributesProvider = checkNotNull(WidgetPropertyImpl.super.getBindableProvider(), "bindableAttributesProvider");
        bindableAttributesProviderState = 1;
      }
      return bindableAttributesProvider;
    }
    void setBindableAttributesProvider(PropertyEvaluator<Set<ItemAttribute<? extends ValueType>>, ValueType> bindableAttributesProvider) {
      this.bindableAttributesProvider = bindableAttributesProvider;
      bindableAttributesProviderState = 1;
    }

    private int idState;
    private String id;
        String getId() {
      if (idState == -1) { throw new IllegalStateException(formatInitCycleMessage()); }
      if (idState == 0) {
        idState = -1;
        this.id = checkNotNull(WidgetPropertyImpl.super.getId(), "id");
        idState = 1;
      }
      return id;
    }
    void setId(String id) {
      this.id = id;
      idState = 1;
    }

    private int valueClassState;
    private Class<?> valueClass;
        /**
         * There is no setter, so this is always derived from getType().getValueClass(). It relies
         * on type having been set, which build enforces. A null class throws a
         * NullPointerException with the message "valueType".
         */
        Class<?> getValueClass() {
      if (valueClassState == -1) { throw new IllegalStateException(formatInitCycleMessage()); }
      if (valueClassState == 0) {
        valueClassState = -1;
        this.valueClass = checkNotNull(WidgetPropertyImpl.super.getValueClass(), "valueType");
        valueClassState = 1;
      }
      return valueClass;
    }

    private int descriptionState;
    private @Nullable Translatable description;
        /**
         * Unlike the providers, null is an allowed result here; state 1 with a null value still
         * counts as resolved.
         */
        Translatable getDescription() {
      if (descriptionState == -1) { throw new IllegalStateException(formatInitCycleMessage()); }
      if (descriptionState == 0) {
        descriptionState = -1;
        this.description = WidgetPropertyImpl.super.getDescription();
        descriptionState = 1;
      }
      return description;
    }
    void setDescription(Translatable description) {
      this.description = description;
      descriptionState = 1;
    }

    private int hintState;
    private @Nullable Translatable hint;
        Translatable getHint() {
      if (hintState == -1) { throw new IllegalStateException(formatInitCycleMessage()); }
      if (hintState == 0) {
        hintState = -1;
        this.hint = WidgetPropertyImpl.super.getHint();
        hintState = 1;
      }
      return hint;
    }
    void setHint(Translatable hint) {
      this.hint = hint;
      hintState = 1;
    }

    private int disabledState;
    private boolean disabled;
        /**
         * The state field, not the boolean, tells whether the value was computed; false is both
         * the initial and a possible resolved value.
         */
        boolean isDisabled() {
      if (disabledState == -1) { throw new IllegalStateException(formatInitCycleMessage()); }
      if (disabledState == 0) {
        disabledState = -1;
        this.disabled = WidgetPropertyImpl.super.isDisabled();
        disabledState = 1;
      }
      return disabled;
    }
    void setDisabled(boolean disabled) {
      this.disabled = disabled;
      disabledState = 1;
    }

    /**
     * Lists every attribute currently marked in progress, so the message shows the whole chain
     * being resolved when the cycle was hit.
     */
    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<>();
      if (hiddenProviderState == -1) attributes.add("hiddenProvider");
      if (bindableAttributesProviderState == -1) attributes.add("bindableAttributesProvider");
      if (idState == -1) attributes.add("id");
      if (valueClassState == -1) attributes.add("valueType");
if (descriptionState == -1) attributes.add("description");
if (hintState == -1) attributes.add("hint");
if (disabledState == -1) attributes.add("disabled");
      return "Cannot build Optional, attribute initializers form cycle" + attributes;
    }
  }

  @Override
  Set<ItemAttribute<? extends ValueType>> getBindableSet() {
    return bindableAttributes;
  }

  /**
   * Going through initializers while it exists lets superclass defaults running during
   * construction see builder values.
   */
  @Override
  PropertyEvaluator<Boolean, ValueType> getHiddenProvider() {
    // The volatile field is read once, so the null check and the call use the same reference.
    Initializers initializers = this.initializers;
    return initializers != null
        ? initializers.getHiddenProvider()
        : this.hiddenProvider;
  }

  @Override
  PropertyEvaluator<Set<ItemAttribute<? extends ValueType>>, ValueType> getBindableProvider() {
    Initializers initializers = this.initializers;
    return initializers != null
        ? initializers.getBindableAttributesProvider()
        : this.bindableAttributesProvider;
  }

  @Override
  public String getId() {
    Initializers initializers = this.initializers;
    return initializers != null
        ? initializers.getId()
        : this.id;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public PropertyType getType() {
    return type;
  }

  @Override
  public WidgetGroup getWidgetType() {
    return widgetType;
  }

  @Override
  public Class<?> getValueClass() {
    Initializers initializers = this.initializers;
    return initializers != null
        ? initializers.getValueClass()
        : this.valueClass;
  }

  @Override
  public Translatable getLabel() {
    return label;
  }

  @Override
  public Icon getIcon() {
    return icon;
  }

  @Override
  public @Nullable Translatable getDescription() {
    Initializers initializers = this.initializers;
    return initializers != null
        ? initializers.getDescription()
        : this.description;
  }

  @Override
  public @Nullable Translatable getHint() {
    Initializers initializers = this.initializers;
    return initializers != null
        ? initializers.getHint()
        : this.hint;
  }

  @Override
  public @Nullable PhotoSource getPhotoSource() {
    return photoSource;
  }

  @Override
  public List<Object> getOptions() {
    return options;
  }

  @Override
  public boolean isDisabled() {
    Initializers initializers = this.initializers;
    return initializers != null
        ? initializers.isDisabled()
        : this.disabled;
  }

  /**
   * Order matters. Plain fields and builder-set values go in first, and only then is each
   * defaulted attribute resolved. Defaults may read plain attributes, as the default ID reads
   * widgetType and name.
   */
  private WidgetPropertyImpl(Builder<ValueType> builder) {
    // The builder's list becomes an unmodifiable set; repeated attributes appear once.
    this.bindableAttributes = immutableSet(builder.bindableAttributes);
    this.name = builder.name;
    this.type = builder.type;
    this.widgetType = builder.widgetType;
    this.label = builder.label;
    this.icon = builder.icon;
    this.photoSource = builder.photoSource;
    // Copying lets the builder keep changing its list without affecting this instance.
    this.options = immutableList(/* copy */ true, builder.options);
    // For the providers and id, null means "not set". Description, hint and disabled use the
    // builder's set bits instead, because an explicit null or false must still override the
    // default.
    if (builder.hiddenProvider != null) {
      initializers.setHiddenProvider(builder.hiddenProvider);
    }
    if (builder.id != null) {
      initializers.setId(builder.id);
    }
    if (builder.bindableAttributesProvider != null) {
      initializers.setBindableAttributesProvider(builder.bindableAttributesProvider);
    }
    if (builder.isDescriptionSet()) {
      initializers.setDescription(builder.description);
    }
    if (builder.isHintSet()) {
      initializers.setHint(builder.hint);
    }
    if (builder.isDisabledSet()) {
      initializers.setDisabled(builder.disabled);
    }
    // From here each defaulted attribute is resolved in turn. Defaults that read an attribute
    // resolved earlier get the cached value; later ones are resolved on demand.
    this.hiddenProvider = initializers.getHiddenProvider();
    this.bindableAttributesProvider = initializers.getBindableAttributesProvider();
    this.id = initializers.getId();
    this.valueClass = initializers.getValueClass();
    this.description = initializers.getDescription();
    this.hint = initializers.getHint();
    this.disabled = initializers.isDisabled();
    // From now on getters read only the final fields, and the initializers can be collected.
    this.initializers = null;
  }

  /**
   * Creates a builder for a plain property.
   * @return A new builder
   */
  public static <ValueType> Builder<ValueType> builder() {
    return new Builder<>();
  }

  /**
   * Builds instances of plain properties.
   * Builder is not thread-safe.
   */
  @NotThreadSafe
  static final class Builder<ValueType> {
    /**
     * There is one bit per required attribute. initBits starts with all five set (0x1f = 0b11111),
     * and each setter clears its bit, so build succeeds only at 0.
     */
    private static final long INIT_BIT_NAME = 0x1L;
    private static final long INIT_BIT_TYPE = 0x2L;
    private static final long INIT_BIT_WIDGET_TYPE = 0x4L;
    private static final long INIT_BIT_LABEL = 0x8L;
    private static final long INIT_BIT_ICON = 0x10L;
    private long initBits = 0x1f;
    /**
     * Records which defaulted attributes were set explicitly: 0x1 description, 0x2 hint, 0x4
     * disabled.
     */
    private long setBits;

    /**
     * Duplicates are allowed here; they collapse when the instance builds its set.
     */
    private List<ItemAttribute<? extends ValueType>> bindableAttributes = new ArrayList<ItemAttribute<? extends ValueType>>();
    private @Nullable String name;
    private @Nullable PropertyType type;
    private @Nullable WidgetGroup widgetType;
    private @Nullable Translatable label;
    private @Nullable Icon icon;
    private @Nullable Translatable description;
    private @Nullable Translatable hint;
    private @Nullable PhotoSource photoSource;
    private List<Object> options = new ArrayList<Object>();
    private @Nullable PropertyEvaluator<Boolean, ValueType> hiddenProvider;
    private @Nullable PropertyEvaluator<Set<ItemAttribute<? extends ValueType>>, ValueType> bindableAttributesProvider;
    private @Nullable String id;
    private boolean disabled;

    private Builder() {
    }

    /**
     * Adds an element to the bindable attributes collection.
     * <p><em>If not set, this collection will be empty.</em>
     * @param element A bindable attribute
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder<ValueType> addBindableAttribute(ItemAttribute<? extends ValueType> element) {
      // A null element is rejected at once with a NullPointerException, not at build time.
      this.bindableAttributes.add(checkNotNull(element, "bindableAttributes element"));
      return this;
    }

    /**
     * Initializes the value for the {@link WidgetProperty.PlainProperty#getName() name} attribute.
     * @param name The value for name 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder<ValueType> setName(String name) {
      this.name = checkNotNull(name, "name");
      // Calling a setter again replaces the value; the bit simply stays cleared.
      initBits &= ~INIT_BIT_NAME;
      return this;
    }

    /**
     * Initializes the value for the {@link WidgetProperty.PlainProperty#getType() type} attribute.
     * @param type The value for type 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder<ValueType> setType(PropertyType type) {
      this.type = checkNotNull(type, "type");
      initBits &= ~INIT_BIT_TYPE;
      return this;
    }

    /**
     * Initializes the value for the {@link WidgetProperty.PlainProperty#getWidgetType() widgetType} attribute.
     * @param widgetType The value for widgetType 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder<ValueType> setWidgetType(WidgetGroup widgetType) {
      this.widgetType = checkNotNull(widgetType, "widgetType");
      initBits &= ~INIT_BIT_WIDGET_TYPE;
      return this;
    }

    /**
     * Initializes the value for the {@link WidgetProperty.PlainProperty#getLabel() label} attribute.
     * @param label The value for label 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder<ValueType> setLabel(Translatable label) {
      this.label = checkNotNull(label, "label");
      initBits &= ~INIT_BIT_LABEL;
      return this;
    }

    /**
     * Initializes the value for the {@link WidgetProperty.PlainProperty#getIcon() icon} attribute.
     * @param icon The value for icon 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder<ValueType> setIcon(Icon icon) {
      this.icon = checkNotNull(icon, "icon");
      initBits &= ~INIT_BIT_ICON;
      return this;
    }

    /**
     * Initializes the value for the {@link WidgetProperty.PlainProperty#getDescription() description} attribute.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link WidgetProperty.PlainProperty#getDescription() description}.</em>
     * @param description The value for description (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder<ValueType> setDescription(@Nullable Translatable description) {
      this.description = description;
      setBits |= 0x1L;
      return this;
    }

    /**
     * Initializes the value for the {@link WidgetProperty.PlainProperty#getHint() hint} attribute.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link WidgetProperty.PlainProperty#getHint() hint}.</em>
     * @param hint The value for hint (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder<ValueType> setHint(@Nullable Translatable hint) {
      // Null is accepted and, because the set bit is recorded, it overrides the default instead of
      // falling back to it.
      this.hint = hint;
      setBits |= 0x2L;
      return this;
    }

    /**
     * Initializes the value for the {@link WidgetProperty.PlainProperty#getPhotoSource() photoSource} attribute.
     * @param photoSource The value for photoSource (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder<ValueType> setImageSource(@Nullable PhotoSource photoSource) {
      // Not tracked by any bit; the attribute stays null when never called.
      this.photoSource = photoSource;
      return this;
    }

    /**
     * Initializes the value for the {@link WidgetProperty.PlainProperty#isDisabled() disabled} attribute.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link WidgetProperty.PlainProperty#isDisabled() disabled}.</em>
     * @param disabled The value for disabled 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder<ValueType> setDisabled(boolean disabled) {
      this.disabled = disabled;
      setBits |= 0x4L;
      return this;
    }

    /**
     * Builds a new plain property.
     * @return An immutable plain property
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public WidgetProperty.PlainProperty<ValueType> build() {
      // Example: with only name and type set, initBits is 0x1c, reported as [widgetType, label,
      // icon].
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      // The builder is not reset, so further calls start from the same state.
      return new WidgetPropertyImpl<ValueType>(this);
    }

    private boolean isDescriptionSet() {
      return (setBits & 0x1L) != 0;
    }

    private boolean isHintSet() {
      return (setBits & 0x2L) != 0;
    }

    private boolean isDisabledSet() {
      return (setBits & 0x4L) != 0;
    }

    /**
     * Missing attributes are listed in a fixed order: name, type, widgetType, label, icon.
     */
    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_NAME) != 0) attributes.add("name");
      if ((initBits & INIT_BIT_TYPE) != 0) attributes.add("type");
      if ((initBits & INIT_BIT_WIDGET_TYPE) != 0) attributes.add("widgetType");
      if ((initBits & INIT_BIT_LABEL) != 0) attributes.add("label");
      if ((initBits & INIT_BIT_ICON) != 0) attributes.add("icon");
      return "Cannot build Optional, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Throws a NullPointerException whose message is the attribute name, so the failing attribute is
   * visible.
   */
  private static <T> T checkNotNull(T reference, String name) {
    if (reference == null) {
      throw new NullPointerException(name);
    }
    return reference;
  }

  /**
   * Returns an unmodifiable list, copying the source if requested.
   * Optimized for singleton and empty lists.
   */
  private static <T> List<T> immutableList(boolean copy, List<T> list) {
    // Empty and single-element lists never keep a reference to the source. Longer lists are copied
    // when copy is true; otherwise the source is wrapped, and later changes to it show through.
    switch(list.size()) {
      case 0: return Collections.emptyList();
      case 1: {
        return Collections.singletonList(list.get(0));
      }
      default:
        if (copy) {
          return Collections.unmodifiableList(new ArrayList<>(list));
        
        }
        if (list instanceof ArrayList<?>) {
          ((ArrayList<?>) list).trimToSize();
        }
        return Collections.unmodifiableList(list);
    }
  }

  /**
   * Iteration order follows the first occurrence of each element in the list.
   */
  private static <T> Set<T> immutableSet(List<T> list) {
    switch(list.size()) {
      case 0: return Collections.emptySet();
      case 1: {
        return Collections.singleton(list.get(0));
      }
      default: {
        Set<T> set = new LinkedHashSet<>(list.size());
        set.addAll(list);
        return Collections.unmodifiableSet(set);
      }
    }
  }
}
