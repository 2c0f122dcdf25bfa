/*
 * Immutable view model describing one widget property row for the editor: its identity, texts,
 * value, group flags, config choices, bindable attributes and bound item. Instances come only from
 * Builder. Builder requires nine attributes to be set and then hands itself to the private
 * constructor, which turns the two collections into unmodifiable forms. The three derived flags
 * (selectable, bindable, bound) are worked out once during construction, using the rules in
 * WidgetEditorPropertyViewModelBase through the LazyAttributes helper, and stored afterwards.
 * equals, hashCode and toString cover the eighteen stored attributes and leave the derived flags
 * out, since those follow from type, bindable attributes and bound item id.
 */
package com.daldanex.widgeteditor;

import com.daldanex.model.Icon;
import com.daldanex.model.ItemAttribute;
import com.daldanex.model.PropertyType;
import com.daldanex.model.Translatable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

@Immutable
@ParametersAreNonnullByDefault
public final class WidgetEditorPropertyViewModel extends WidgetEditorPropertyViewModelBase {
  // Initialization states of the derived attributes
  private static final int STATE_INITIALIZING = -1;
  /**
   * UNINITIALIZED is 0, so a fresh LazyAttributes, whose int fields default to 0, starts with
   * nothing computed.
   */
  private static final int STATE_UNINITIALIZED = 0;
  private static final int STATE_INITIALIZED = 1;

  private final String name;
  private final PropertyType type;
  private final Translatable label;
  private final Icon icon;
  @Nullable private final Translatable description;
  @Nullable private final Translatable hint;
  @Nullable private final Object value;
  @Nullable private final String groupName;
  private final boolean group;
  private final boolean groupItem;
  private final boolean groupLimitReached;
  private final List<Object> configValues;
  private final boolean removable;
  private final Set<ItemAttribute> bindableAttributes;
  @Nullable private final String boundItemId;
  @Nullable private final String boundItemName;
  @Nullable private final Icon boundItemIcon;
  private final boolean boundItemError;
  private final boolean selectable;
  private final boolean bindable;
  private final boolean bound;
  /**
   * Exists only during construction. The field initializer creates it before the constructor body
   * runs, and the constructor fills the three derived fields through it and then sets it to null.
   * transient keeps it out of Java serialization.
   */
  private transient volatile LazyAttributes attributesCache = new LazyAttributes();

  private WidgetEditorPropertyViewModel(Builder builder) {
    this.name = builder.name;
    this.type = builder.type;
    this.label = builder.label;
    this.icon = builder.icon;
    this.description = builder.description;
    this.hint = builder.hint;
    this.value = builder.value;
    this.groupName = builder.groupName;
    this.group = builder.group;
    this.groupItem = builder.groupItem;
    this.groupLimitReached = builder.groupLimitReached;
    // Passing true makes lists of two or more elements be copied into a fresh ArrayList, so later
    // changes to the builder's list do not reach this instance.
    this.configValues = unmodifiableConfigList(true, builder.configValues);
    this.removable = builder.removable;
    // Duplicates collapse here. The builder's list may hold the same attribute twice, but the set
    // keeps it once, in first-seen order.
    this.bindableAttributes = unmodifiableBindableSet(builder.bindableAttributes);
    this.boundItemId = builder.boundItemId;
    this.boundItemName = builder.boundItemName;
    this.boundItemIcon = builder.boundItemIcon;
    this.boundItemError = builder.boundItemError;
    // These three calls must come after type, bindableAttributes and boundItemId are assigned,
    // because the base-class rules read them through the getters; called earlier they would read
    // unset fields.
    this.selectable = attributesCache.computeSelectable();
    this.bindable = attributesCache.computeBindable();
    this.bound = attributesCache.computeBound();
    // Clearing the cache switches the three derived getters over to the stored fields for the rest
    // of the object's life.
    this.attributesCache = null;
  }

  public String getName() {
    return name;
  }

  @Override
  public PropertyType getType() {
    return type;
  }

  public Translatable getLabel() {
    return label;
  }

  public Icon getIcon() {
    return icon;
  }

  @Nullable
  public Translatable getDescription() {
    return description;
  }

  @Nullable
  public Translatable getHint() {
    return hint;
  }

  @Nullable
  public Object getValue() {
    return value;
  }

  public boolean isGroup() {
    return group;
  }

  public boolean isGroupItem() {
    return groupItem;
  }

  public boolean isGroupLimitReached() {
    return groupLimitReached;
  }

  public List<Object> getConfigValues() {
    return configValues;
  }

  public boolean isRemovable() {
    return removable;
  }

  @Override
  public boolean isSelectableDerived() {
    // Reads the field once into a local, so the null check and the call use the same reference.
    // While the cache exists (during construction) the value is computed; afterwards the stored
    // field is returned.
    LazyAttributes attributes = attributesCache;
    return attributes != null
        ? attributes.computeSelectable()
        : this.selectable;
  }

  @Override
  public Set<ItemAttribute> getBindableAttributes() {
    return bindableAttributes;
  }

  @Override
  public boolean isBindableDerived() {
    // The base selectable rule calls this method. During construction it therefore reaches
    // computeBindable on the same cache, so bindable is computed only once.
    LazyAttributes attributes = attributesCache;
    return attributes != null
        ? attributes.computeBindable()
        : this.bindable;
  }

  @Nullable
  @Override
  public String getBoundItemId() {
    return boundItemId;
  }

  @Nullable
  public String getBoundItemName() {
    return boundItemName;
  }

  @Nullable
  public Icon getBoundItemIcon() {
    return boundItemIcon;
  }

  public boolean isBoundItemError() {
    return boundItemError;
  }

  @Override
  public boolean isBoundDerived() {
    LazyAttributes attributes = attributesCache;
    return attributes != null
        ? attributes.computeBound()
        : this.bound;
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof WidgetEditorPropertyViewModel
        && equalsFields((WidgetEditorPropertyViewModel) another);
  }

  /**
   * Compares every stored attribute and skips the derived flags. Nullable attributes go through
   * equalsNullable, so two nulls count as equal.
   */
  private boolean equalsFields(WidgetEditorPropertyViewModel other) {
    return this.name.equals(other.name)
        && this.type.equals(other.type)
        && this.label.equals(other.label)
        && this.icon.equals(other.icon)
        && equalsNullable(this.description, other.description)
        && equalsNullable(this.hint, other.hint)
        && equalsNullable(this.value, other.value)
        && equalsNullable(this.groupName, other.groupName)
        && this.group == other.group
        && this.groupItem == other.groupItem
        && this.groupLimitReached == other.groupLimitReached
        && this.configValues.equals(other.configValues)
        && this.removable == other.removable
        && this.bindableAttributes.equals(other.bindableAttributes)
        && equalsNullable(this.boundItemId, other.boundItemId)
        && equalsNullable(this.boundItemName, other.boundItemName)
        && equalsNullable(this.boundItemIcon, other.boundItemIcon)
        && this.boundItemError == other.boundItemError;
  }

  @Override
  public int hashCode() {
    // Each step computes 33 times h plus the field's hash, since h + (h << 5) equals 33h, and int
    // overflow simply wraps. Example: starting at 5381 with a name hash of 10, h becomes 5381 +
    // 172192 + 10 = 177583.
    int h = 5381;
    h += (h << 5) + this.name.hashCode();
    h += (h << 5) + this.type.hashCode();
    h += (h << 5) + this.label.hashCode();
    h += (h << 5) + this.icon.hashCode();
    h += (h << 5) + hashOrZero(this.description);
    h += (h << 5) + hashOrZero(this.hint);
    h += (h << 5) + hashOrZero(this.value);
    h += (h << 5) + hashOrZero(this.groupName);
    // Booleans add 1231 for true and 1237 for false, the same values Boolean.hashCode returns.
    h += (h << 5) + (this.group ? 1231 : 1237);
    h += (h << 5) + (this.groupItem ? 1231 : 1237);
    h += (h << 5) + (this.groupLimitReached ? 1231 : 1237);
    h += (h << 5) + this.configValues.hashCode();
    h += (h << 5) + (this.removable ? 1231 : 1237);
    h += (h << 5) + this.bindableAttributes.hashCode();
    h += (h << 5) + hashOrZero(this.boundItemId);
    h += (h << 5) + hashOrZero(this.boundItemName);
    h += (h << 5) + hashOrZero(this.boundItemIcon);
    h += (h << 5) + (this.boundItemError ? 1231 : 1237);
    return h;
  }

  @Override
  public String toString() {
    // Lists every stored attribute; null ones print as the text null, and the derived flags are
    // absent.
    return "WidgetEditorPropertyViewModel{"
        + "name=" + name
        + ", type=" + type
        + ", label=" + label
        + ", icon=" + icon
        + ", description=" + description
        + ", hint=" + hint
        + ", value=" + value
        + ", groupName=" + groupName
        + ", group=" + group
        + ", groupItem=" + groupItem
        + ", groupLimitReached=" + groupLimitReached
        + ", configValues=" + configValues
        + ", removable=" + removable
        + ", bindableAttributes=" + bindableAttributes
        + ", boundItemId=" + boundItemId
        + ", boundItemName=" + boundItemName
        + ", boundItemIcon=" + boundItemIcon
        + ", boundItemError=" + boundItemError
        + "}";
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The NullPointerException message is the parameter name, so a failed builder call says which
   * attribute or element was null.
   */
  private static <T> T requireNonNullParam(T val, String paramName) {
    if (val == null) throw new NullPointerException(paramName);
    return val;
  }

  private static int hashOrZero(@Nullable Object val) {
    return val == null ? 0 : val.hashCode();
  }

  private static boolean equalsNullable(@Nullable Object v1, @Nullable Object v2) {
    // True when both are null or are the same object. Otherwise it defers to v1.equals, so a null
    // v1 against a non-null v2 is false.
    return v1 == v2 || (v1 != null && v1.equals(v2));
  }

  /**
   * Size 0 returns the shared empty list and size 1 a singleton holding that element. Larger lists
   * are copied when clone is true; otherwise they are trimmed and wrapped as they are, and the
   * caller must not change the original afterwards.
   */
  private static <T> List<T> unmodifiableConfigList(boolean clone, List<T> original) {
    switch (original.size()) {
      case 0:
        return Collections.emptyList();
      case 1:
        return Collections.singletonList(original.get(0));
      default:
        if (clone) {
          return Collections.unmodifiableList(new ArrayList<>(original));
        } else {
          if (original instanceof ArrayList<?>) {
            ((ArrayList<?>) original).trimToSize();
          }
          return Collections.unmodifiableList(original);
        }
    }
  }

  /**
   * Example: [A, B, A] gives the set {A, B} in that order. A single element yields a singleton
   * set, and an empty list the shared empty set.
   */
  private static <T> Set<T> unmodifiableBindableSet(List<T> original) {
    switch (original.size()) {
      case 0:
        return Collections.emptySet();
      case 1:
        return Collections.singleton(original.get(0));
      default:
        Set<T> set = new LinkedHashSet<>(original.size());
        set.addAll(original);
        return Collections.unmodifiableSet(set);
    }
  }

  /**
   * Mutable builder. Each required setter clears one bit of initBits, and build refuses to run
   * while any bit remains set.
   */
  @NotThreadSafe
  static final class Builder {
    private static final long INIT_BIT_NAME = 0x1L;
    private static final long INIT_BIT_TYPE = 0x2L;
    private static final long INIT_BIT_LABEL = 0x4L;
    private static final long INIT_BIT_ICON = 0x8L;
    private static final long INIT_BIT_GROUP = 0x10L;
    private static final long INIT_BIT_GROUP_ITEM = 0x20L;
    private static final long INIT_BIT_GROUP_LIMIT_REACHED = 0x40L;
    private static final long INIT_BIT_REMOVABLE = 0x80L;
    private static final long INIT_BIT_BOUND_ITEM_ERROR = 0x100L;
    /**
     * Nine bits, one per required attribute, all set at the start. Example: after setName and
     * setType the mask is 0x1ff with bits 0x1 and 0x2 cleared, giving 0x1fc, and build would list
     * the other seven attributes as missing.
     */
    private long initBits = 0x1ffL;

    private String name;
    private PropertyType type;
    private Translatable label;
    private Icon icon;
    private Translatable description;
    private Translatable hint;
    private Object value;
    private String groupName;
    private boolean group;
    private boolean groupItem;
    private boolean groupLimitReached;
    /**
     * Both collections start empty, so a builder that never sets them yields empty collections,
     * not null.
     */
    private List<Object> configValues = new ArrayList<Object>();
    private boolean removable;
    private List<ItemAttribute> bindableAttributes = new ArrayList<ItemAttribute>();
    private String boundItemId;
    private String boundItemName;
    private Icon boundItemIcon;
    private boolean boundItemError;

    private Builder() {
    }

    public final Builder setName(String name) {
      this.name = requireNonNullParam(name, "name");
      initBits &= ~INIT_BIT_NAME;
      return this;
    }

    public final Builder setType(PropertyType type) {
      this.type = requireNonNullParam(type, "type");
      initBits &= ~INIT_BIT_TYPE;
      return this;
    }

    public final Builder setLabel(Translatable label) {
      this.label = requireNonNullParam(label, "label");
      initBits &= ~INIT_BIT_LABEL;
      return this;
    }

    public final Builder setIcon(Icon icon) {
      this.icon = requireNonNullParam(icon, "icon");
      initBits &= ~INIT_BIT_ICON;
      return this;
    }

    /**
     * Optional attributes have no init bit, so leaving them unset keeps them null.
     */
    public final Builder setDescription(@Nullable Translatable description) {
      this.description = description;
      return this;
    }

    public final Builder setHint(@Nullable Translatable hint) {
      this.hint = hint;
      return this;
    }

    public final Builder setValue(@Nullable Object value) {
      this.value = value;
      return this;
    }

    public final Builder setGroupName(@Nullable String groupName) {
      this.groupName = groupName;
      return this;
    }

    public final Builder setGroup(boolean group) {
      this.group = group;
      initBits &= ~INIT_BIT_GROUP;
      return this;
    }

    public final Builder setGroupItem(boolean groupItem) {
      this.groupItem = groupItem;
      initBits &= ~INIT_BIT_GROUP_ITEM;
      return this;
    }

    public final Builder setGroupLimitReached(boolean groupLimitReached) {
      this.groupLimitReached = groupLimitReached;
      initBits &= ~INIT_BIT_GROUP_LIMIT_REACHED;
      return this;
    }

    /**
     * Replaces any earlier elements, while the add variant appends. A null element throws
     * NullPointerException after the earlier elements of the same call were already added.
     */
    public final Builder setConfigValues(Iterable<? extends Object> elements) {
      this.configValues.clear();
      return addConfigValues(elements);
    }

    public final Builder addConfigValues(Iterable<? extends Object> elements) {
      for (Object element : elements) {
        this.configValues.add(
            requireNonNullParam(element, "configValues element"));
      }
      return this;
    }

    public final Builder setRemovable(boolean removable) {
      this.removable = removable;
      initBits &= ~INIT_BIT_REMOVABLE;
      return this;
    }

    /**
     * Same replace-then-append behaviour as setConfigValues. Duplicates are kept here and only
     * collapse when the set is built.
     */
    public final Builder setBindableAttributes(Iterable<? extends ItemAttribute> elements) {
      this.bindableAttributes.clear();
      return addBindableAttributes(elements);
    }

    public final Builder addBindableAttributes(Iterable<? extends ItemAttribute> elements) {
      for (ItemAttribute element : elements) {
        this.bindableAttributes.add(
            requireNonNullParam(element, "bindableAttributes element"));
      }
      return this;
    }

    public final Builder setBoundItemId(@Nullable String boundItemId) {
      this.boundItemId = boundItemId;
      return this;
    }

    public final Builder setBoundItemName(@Nullable String boundItemName) {
      this.boundItemName = boundItemName;
      return this;
    }

    public final Builder setBoundItemIcon(@Nullable Icon boundItemIcon) {
      this.boundItemIcon = boundItemIcon;
      return this;
    }

    public final Builder setBoundItemError(boolean boundItemError) {
      this.boundItemError = boundItemError;
      initBits &= ~INIT_BIT_BOUND_ITEM_ERROR;
      return this;
    }

    /**
     * Throws while any required bit is still set, naming the missing attributes. The builder stays
     * usable, so the missing attributes can be set and build called again.
     */
    public WidgetEditorPropertyViewModel build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new WidgetEditorPropertyViewModel(this);
    }

    /**
     * Collects the names in bit order, so the message ends with, for example, [icon, removable].
     */
    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if ((initBits & INIT_BIT_NAME) != 0) attributes.add("name");
      if ((initBits & INIT_BIT_TYPE) != 0) attributes.add("type");
      if ((initBits & INIT_BIT_LABEL) != 0) attributes.add("label");
      if ((initBits & INIT_BIT_ICON) != 0) attributes.add("icon");
      if ((initBits & INIT_BIT_GROUP) != 0) attributes.add("group");
      if ((initBits & INIT_BIT_GROUP_ITEM) != 0) attributes.add("groupItem");
      if ((initBits & INIT_BIT_GROUP_LIMIT_REACHED) != 0) attributes.add("groupLimitReached");
      if ((initBits & INIT_BIT_REMOVABLE) != 0) attributes.add("removable");
      if ((initBits & INIT_BIT_BOUND_ITEM_ERROR) != 0) attributes.add("boundItemError");
      return "Cannot build WidgetEditorPropertyViewModel, some of required attributes are not set "
          + attributes;
    }
  }

  /**
   * Inner, not static, so it can call the enclosing instance's base-class rules. Each flag's state
   * moves from 0 to -1 while it is being computed and to 1 once the value is stored.
   */
  private final class LazyAttributes {
    private boolean selectable;
    private int selectableState;
    private boolean bindable;
    private int bindableState;
    private boolean bound;
    private int boundState;

    boolean computeSelectable() {
      // Seeing INITIALIZING means the rule for this flag re-entered itself through the getters.
      // This throws instead of recursing without end.
      if (selectableState == STATE_INITIALIZING) {
        throw new IllegalStateException(formatInitCycleMessage());
      }
      if (selectableState == STATE_UNINITIALIZED) {
        selectableState = STATE_INITIALIZING;
        // Calls the base rule directly, bypassing this class's override. That base rule in turn
        // calls isBindableDerived, which dispatches to the override and computes bindable through
        // this same cache.
        this.selectable = WidgetEditorPropertyViewModel.super.isSelectableDerived();
        selectableState = STATE_INITIALIZED;
      }
      return this.selectable;
    }

    boolean computeBindable() {
      if (bindableState == STATE_INITIALIZING) {
        throw new IllegalStateException(formatInitCycleMessage());
      }
      if (bindableState == STATE_UNINITIALIZED) {
        bindableState = STATE_INITIALIZING;
        this.bindable = WidgetEditorPropertyViewModel.super.isBindableDerived();
        bindableState = STATE_INITIALIZED;
      }
      return this.bindable;
    }

    boolean computeBound() {
      if (boundState == STATE_INITIALIZING) {
        throw new IllegalStateException(formatInitCycleMessage());
      }
      if (boundState == STATE_UNINITIALIZED) {
        boundState = STATE_INITIALIZING;
        this.bound = WidgetEditorPropertyViewModel.super.isBoundDerived();
        boundState = STATE_INITIALIZED;
      }
      return this.bound;
    }

    /**
     * Lists each flag that is mid-computation, for example [selectable] if only the selectable
     * rule re-entered itself.
     */
    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<String>();
      if (selectableState == STATE_INITIALIZING) attributes.add("selectable");
      if (bindableState == STATE_INITIALIZING) attributes.add("bindable");
      if (boundState == STATE_INITIALIZING) attributes.add("bound");
      return "Cannot build WidgetEditorPropertyViewModel, attribute initializers form cycle" + attributes;
    }
  }
}
