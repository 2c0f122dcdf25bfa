package com.daldanex.model;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable implementation of {@link ItemAttribute}.
 *
 * @param <ValueType> The type of the attribute's values
 */
@ParametersAreNonnullByDefault
@Immutable
final class ImmutableItemAttribute<ValueType> extends ItemAttribute<ValueType> {
  /**
   * Resolves defaulted attributes during construction. Each state is 0 for not yet computed, -1
   * while computing and 1 once known. Re-entering a value at -1 means a default depends on itself,
   * which throws IllegalStateException instead of recursing.
   */
  private final class DerivedValues {
    private String id;
    private int idState;
    private boolean indexed;
    private int indexedState;

    String getId() {
      if (idState == -1) {
        throw new IllegalStateException(cycleMessage());
      }
      if (idState == 0) {
        idState = -1;
        this.id = requireNonNull(ImmutableItemAttribute.super.getId(), "id");
        idState = 1;
      }
      return this.id;
    }

    /**
     * An explicit value marks the state done, so the default getId is never called.
     */
    void setId(String id) {
      this.id = id;
      idState = 1;
    }

    boolean isIndexed() {
      if (indexedState == -1) {
        throw new IllegalStateException(cycleMessage());
      }
      if (indexedState == 0) {
        indexedState = -1;
        this.indexed = ImmutableItemAttribute.super.isIndexed();
        indexedState = 1;
      }
      return this.indexed;
    }

    void setIndexed(boolean indexed) {
      this.indexed = indexed;
      indexedState = 1;
    }

    private String cycleMessage() {
      List<String> attributes = new ArrayList<>();
      if (idState == -1) attributes.add("id");
      if (indexedState == -1) attributes.add("typeDefault");
      return "Cannot build ItemAttribute, attribute initializers form cycle" + attributes;
    }
  }

  /**
   * Non-null only inside the constructor; afterwards the getters read the final fields.
   */
  private transient volatile DerivedValues initializer = new DerivedValues();

  private final String name;
  private final ItemType type;
  private final Class<ValueType> valueClass;
  private final String id;
  private final boolean indexed;

  private ImmutableItemAttribute(ImmutableItemAttributeBuilder<ValueType> builder) {
    this.name = builder.name;
    this.type = builder.type;
    this.valueClass = builder.valueClass;
    if (builder.id != null) {
      initializer.setId(builder.id);
    }
    if (builder.isIndexedSet()) {
      initializer.setIndexed(builder.indexed);
    }
    // The three fields above must already be set: the default getId calls getType() and getName(),
    // which read them.
    this.id = initializer.getId();
    this.indexed = initializer.isIndexed();
    // Releasing the helper switches getId and isIndexed to the final fields.
    this.initializer = null;
  }

  /**
   * The identifier of this attribute, made of its item type and name
   */
  @Override
  public String getId() {
    // The volatile field is read once into a local so the null check and the call use the same
    // reference.
    DerivedValues lazy = this.initializer;
    return lazy != null
            ? lazy.getId()
            : this.id;
  }

  /**
   * The name/key for this attribute
   */
  @Override
  public String getName() {
    return name;
  }

  /**
   * The item type this attribute belongs to
   */
  @Override
  public ItemType getType() {
    return type;
  }

  /**
   * The java class of this attribute's values
   */
  @Override
  public Class<ValueType> getValueClass() {
    return valueClass;
  }

  /**
   * Whether this attribute is indexed by its item type
   */
  @Override
  public boolean isIndexed() {
    DerivedValues lazy = this.initializer;
    return lazy != null
            ? lazy.isIndexed()
            : this.indexed;
  }

  /**
   * This instance is equal to all instances of {@code ImmutableItemAttribute} that have equal attribute values.
   *
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableItemAttribute
            && sameAs((ImmutableItemAttribute) another);
  }

  /**
   * Compares the derived id too, though it follows from type and name unless set explicitly.
   */
  private boolean sameAs(ImmutableItemAttribute<ValueType> another) {
    return id.equals(another.id)
            && name.equals(another.name)
            && type.equals(another.type)
            && valueClass.equals(another.valueClass)
            && indexed == another.indexed;
  }

  /**
   * Computes a hash code from attributes: {@code id}, {@code name}, {@code type}, {@code valueClass}, {@code indexed}.
   *
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Each step computes h = 33 * h + fieldHash, with int overflow wrapping; the first step gives
    // 177573 + id.hashCode(). 1231 and 1237 match Boolean.hashCode for true and false.
    int h = 5381;
    h += (h << 5) + id.hashCode();
    h += (h << 5) + name.hashCode();
    h += (h << 5) + type.hashCode();
    h += (h << 5) + valueClass.hashCode();
    h += (h << 5) + (indexed ? 1231 : 1237);
    return h;
  }

  private static <T> T requireNonNull(T object, String keyword) {
    if (object == null) {
      throw new NullPointerException(keyword);
    }
    return object;
  }

  /**
   * Not thread-safe builder for {@link ItemAttribute ItemAttribute}.
   */
  @NotThreadSafe
  static class ImmutableItemAttributeBuilder<ValueType> {
    /**
     * setBits records which optional attributes were set explicitly, so setIndexed(false) still
     * overrides the default. requiredBits starts at 0x7: 0x1 name, 0x2 type, 0x4 value class.
     * build() needs all of them cleared.
     */
    private long setBits;
    private @Nullable String id;
    private @Nullable String name;
    private @Nullable ItemType type;
    private @Nullable Class<ValueType> valueClass;
    private boolean indexed;
    private long requiredBits = 0x7L;

    /**
     * Only the registering ItemAttribute.ItemAttributeBuilder may be instantiated, which also
     * makes the casts in the setters valid.
     */
    ImmutableItemAttributeBuilder() {
      if (!(this instanceof ItemAttribute.ItemAttributeBuilder)) {
        throw new UnsupportedOperationException("Use: new ItemAttribute.Builder<ValueType>()");
      }
    }

    public final ItemAttribute.ItemAttributeBuilder<ValueType> setName(String name) {
      this.name = requireNonNull(name, "name");
      this.requiredBits &= ~0x1L;
      return (ItemAttributeBuilder) this;
    }

    /**
     * Initializes the value for the {@link ItemAttribute#getType() type} attribute.
     *
     * @param itemType The value for type
     * @return {@code this} builder for use in a chained invocation
     */
    public final ItemAttribute.ItemAttributeBuilder<ValueType> setType(ItemType itemType) {
      this.type = requireNonNull(itemType, "itemType");
      requiredBits &= ~0x2L;
      return (ItemAttributeBuilder) this;
    }

    /**
     * Initializes the value for the {@link ItemAttribute#getValueClass() valueClass} attribute.
     *
     * @param valueType The value for valueClass
     * @return {@code this} builder for use in a chained invocation
     */
    public final ItemAttribute.ItemAttributeBuilder<ValueType> setValueClass(Class<ValueType> valueType) {
      this.valueClass = requireNonNull(valueType, "valueType");
      requiredBits &= ~0x4L;
      return (ItemAttributeBuilder) this;
    }

    /**
     * Initializes the value for the {@link ItemAttribute#isIndexed() indexed} attribute.
     *
     * @param indexed The value for indexed
     * @return {@code this} builder for use in a chained invocation
     */
    public final ItemAttribute.ItemAttributeBuilder<ValueType> setIndexed(boolean indexed) {
      this.indexed = indexed;
      setBits |= 0x1L;
      return (ItemAttributeBuilder) this;
    }

    /**
     * Builds a new {@link ItemAttribute ItemAttribute}.
     *
     * @return An immutable instance of ItemAttribute
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ItemAttribute<ValueType> build() {
      if (requiredBits != 0) {
        throw new IllegalStateException(missingAttributes());
      }
      return new ImmutableItemAttribute<ValueType>(this);
    }

    private boolean isIndexedSet() {
      return (setBits & 0x1L) != 0;
    }

    private String missingAttributes() {
      List<String> attributes = new ArrayList<>();
      if ((requiredBits & 0x1L) != 0) attributes.add("name");
      if ((requiredBits & 0x2L) != 0) attributes.add("itemType");
      if ((requiredBits & 0x4L) != 0) attributes.add("valueType");
      return "Cannot build ItemAttribute, some of required attributes are not set " + attributes;
    }
  }
}
