package com.daldanex.dashboard3;

import com.daldanex.model.Icon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable page view model. equals, hashCode and toString cover only the stored attributes.
 * widgetsById, widgetCount and selectedWidget are derived once from widgets and left out of all
 * three.
 */
@ParametersAreNonnullByDefault
@Immutable
public final class PageViewModel extends PageViewModelBase {
  /**
   * Non-null only while the constructor runs, so derived getters called during construction
   * compute on demand. Once it is null, the getters return the stored fields.
   */
  private transient volatile LazyAttributes lazyAttributes = new LazyAttributes();
  private final String name;
  private final Icon icon;
  private final int rowCount;
  private final int columnCount;
  private final boolean hasErrors;
  private final @Nullable PageWidgetViewModel selectedWidget;
  private final int widgetCount;
  private final Map<String, PageWidgetViewModel> widgetsById;
  private final List<PageWidgetViewModel> widgets;
  private final int index;
  private final boolean locked;

  private PageViewModel(PageViewModel.PageViewModelBuilder builder) {
    this.index = builder.index;
    this.name = builder.name;
    this.icon = builder.icon;
    this.locked = builder.locked;
    this.rowCount = builder.rowCount;
    this.columnCount = builder.columnCount;
    // Must be assigned before the derived attributes below, because each of them reads
    // getWidgets().
    this.widgets = copyWidgets(true, builder.widgets);
    this.hasErrors = builder.hasErrors;
    // Each derived value comes from the superclass implementation. An initializer that recursively
    // asks for its own attribute throws IllegalStateException instead of looping.
    this.widgetsById = lazyAttributes.getWidgetsById();
    this.widgetCount = lazyAttributes.getWidgetCount();
    this.selectedWidget = lazyAttributes.getSelectedWidget();
    // From here on the getters return the fields, and the helper can be collected.
    this.lazyAttributes = null;
  }

  /** @return The value of the {@code name} attribute */
  public String getName() {
    return name;
  }

  /** @return The value of the {@code icon} attribute */
  public Icon getIcon() {
    return icon;
  }

  /** @return The value of the {@code rowCount} attribute */
  public int getRowCount() {
    return rowCount;
  }

  /** @return The value of the {@code columnCount} attribute */
  public int getColumnCount() {
    return columnCount;
  }

  @Override
  public List<PageWidgetViewModel> getWidgets() {
    return widgets;
  }

  /**
   * @return The computed-at-construction value of the {@code widgetsById} attribute
   */
  @Override
  public Map<String, PageWidgetViewModel> getWidgetsById() {
    // Reading the volatile field once keeps the null check and the call on the same reference.
    LazyAttributes lazyAttributes = this.lazyAttributes;
    return lazyAttributes != null
        ? lazyAttributes.getWidgetsById()
        : this.widgetsById;
  }

  /**
   * @return The computed-at-construction value of the {@code widgetCount} attribute
   */
  @Override
  public int getWidgetCount() {
    LazyAttributes lazyAttributes = this.lazyAttributes;
    return lazyAttributes != null
        ? lazyAttributes.getWidgetCount()
        : this.widgetCount;
  }

  /**
   * @return The computed-at-construction value of the {@code selectedWidget} attribute
   */
  @Override
  public @Nullable PageWidgetViewModel getSelectedWidget() {
    LazyAttributes lazyAttributes = this.lazyAttributes;
    return lazyAttributes != null
        ? lazyAttributes.getSelectedWidget()
        : this.selectedWidget;
  }

  /** @return The value of the {@code hasErrors} attribute */
  public boolean getHasErrors() {
    return hasErrors;
  }

  /**
   * This instance is equal to all instances of {@code PageViewModel} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof PageViewModel
        && equalTo((PageViewModel) another);
  }

  /**
   * Derived attributes are left out because they follow from widgets.
   */
  private boolean equalTo(PageViewModel another) {
    return index == another.index
        && name.equals(another.name)
        && icon.equals(another.icon)
        && locked == another.locked
        && rowCount == another.rowCount
        && columnCount == another.columnCount
        && widgets.equals(another.widgets)
        && hasErrors == another.hasErrors;
  }

  /**
   * Computes a hash code from attributes: {@code index}, {@code name}, {@code icon}, {@code locked}, {@code rowCount}, {@code columnCount}, {@code widgets}, {@code hasErrors}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Each step computes h * 33 + value, since h + (h << 5) equals 33h, and int overflow simply
    // wraps. With index 0 the first step gives 5381 * 33 = 177573. Booleans use 1231/1237, as
    // Boolean.hashCode does.
    int h = 5381;
    h = h + (h << 5) + index;
    h = h + (h << 5) + name.hashCode();
    h = h + (h << 5) + icon.hashCode();
    h = h + (h << 5) + (locked ? 1231 : 1237);
    h = h + (h << 5) + rowCount;
    h = h + (h << 5) + columnCount;
    h = h + (h << 5) + widgets.hashCode();
    h = h + (h << 5) + (hasErrors ? 1231 : 1237);
    return h;
  }

  /**
   * Prints the immutable value {@code PageViewModel} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "PageViewModel{"
        + "index=" + index
        + ", name=" + name
        + ", icon=" + icon
        + ", locked=" + locked
        + ", rowCount=" + rowCount
        + ", columnCount=" + columnCount
        + ", widgets=" + widgets
        + ", hasErrors=" + hasErrors
        + "}";
  }

  /**
   * Per-attribute state: 0 means not computed, 1 means computing, -1 means done. Finding 1 on
   * entry means the initializer re-entered itself.
   */
  private final class LazyAttributes {
    private Map<String, PageWidgetViewModel> widgetsById;
    private int widgetsByIdState;
    private int widgetCount;
    private int widgetCountState;
    private PageWidgetViewModel selectedWidget;
    private int selectedWidgetState;

    /**
     * Computes a value of calculated attribute
     */
    Map<String, PageWidgetViewModel> getWidgetsById() {
      if (widgetsByIdState == 1) throw new IllegalStateException(cycleMessage());
      if (widgetsByIdState == 0) {
        this.widgetsByIdState = 1;
        this.widgetsById = requireNonNullAttribute(PageViewModel.super.getWidgetsById(), "widgetsById");
        this.widgetsByIdState = -1;
      }
      return this.widgetsById;
    }

    /**
     * Computes a value of calculated attribute
     */
    int getWidgetCount() {
      if (widgetCountState == 1) throw new IllegalStateException(cycleMessage());
      if (widgetCountState == 0) {
        this.widgetCountState = 1;
        this.widgetCount = PageViewModel.super.getWidgetCount();
        this.widgetCountState = -1;
      }
      return this.widgetCount;
    }

    /**
     * Computes a value of calculated attribute
     */
    PageWidgetViewModel getSelectedWidget() {
      if (selectedWidgetState == 1) throw new IllegalStateException(cycleMessage());
      if (selectedWidgetState == 0) {
        this.selectedWidgetState = 1;
        this.selectedWidget = PageViewModel.super.getSelectedWidget();
        this.selectedWidgetState = -1;
      }
      return this.selectedWidget;
    }
    /**
     * Lists every attribute that is still mid-computation, which together form the cycle.
     */
    private String cycleMessage() {
      List<String> attributes = new ArrayList<>();
      if (widgetsByIdState == 1) attributes.add("widgetsById");
      if (widgetCountState == 1) attributes.add("widgetCount");
      if (selectedWidgetState == 1) attributes.add("selectedWidget");
      return "Cannot build PageViewModel, attribute initializers form cycle" + attributes;
    }
  }

  /**
   * Creates a builder for {@link PageViewModel PageViewModel}.
   * @return A new PageViewModel builder
   */
  public static PageViewModel.PageViewModelBuilder builder() {
    return new PageViewModel.PageViewModelBuilder();
  }

  /**
   * Builds instances of type {@link PageViewModel PageViewModel}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code PageViewModelBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  static final class PageViewModelBuilder {
    /**
     * There is one bit for each required attribute. initBits starts as 0x7f with all seven bits
     * set, and each setter clears its own bit. widgets is optional and has no bit.
     */
    private static final long INIT_BIT_INDEX = 0x1L;
    private static final long INIT_BIT_NAME = 0x2L;
    private static final long INIT_BIT_ICON = 0x4L;
    private static final long INIT_BIT_LOCKED = 0x8L;
    private static final long INIT_BIT_ROW_COUNT = 0x10L;
    private static final long INIT_BIT_COLUMN_COUNT = 0x20L;
    private static final long INIT_BIT_HAS_ERRORS = 0x40L;
    private long initBits = 0x7fL;

    private int index;
    private @Nullable String name;
    private @Nullable Icon icon;
    private boolean locked;
    private int rowCount;
    private int columnCount;
    /**
     * Defaults to empty, so a page without widgets needs no setWidgets call.
     */
    private List<PageWidgetViewModel> widgets = new ArrayList<PageWidgetViewModel>();
    private boolean hasErrors;

    private PageViewModelBuilder() {
    }

    /**
     * Initializes the value for the {@code index} attribute.
     * @param index The value for index
     * @return {@code this} builder for use in a chained invocation
     */
    public final PageViewModel.PageViewModelBuilder index(int index) {
      this.index = index;
      initBits &= ~INIT_BIT_INDEX;
      return (PageViewModel.PageViewModelBuilder) this;
    }

    /**
     * Initializes the value for the {@link PageViewModel#getName() name} attribute.
     * @param name The value for name
     * @return {@code this} builder for use in a chained invocation
     */
    public final PageViewModel.PageViewModelBuilder name(String name) {
      this.name = requireNonNullAttribute(name, "name");
      initBits &= ~INIT_BIT_NAME;
      return (PageViewModel.PageViewModelBuilder) this;
    }

    /**
     * Initializes the value for the {@link PageViewModel#getIcon() icon} attribute.
     * @param icon The value for icon
     * @return {@code this} builder for use in a chained invocation
     */
    public final PageViewModel.PageViewModelBuilder icon(Icon icon) {
      this.icon = requireNonNullAttribute(icon, "icon");
      initBits &= ~INIT_BIT_ICON;
      return (PageViewModel.PageViewModelBuilder) this;
    }

    /**
     * Initializes the value for the {@code locked} attribute.
     * @param locked The value for locked
     * @return {@code this} builder for use in a chained invocation
     */
    public final PageViewModel.PageViewModelBuilder locked(boolean locked) {
      this.locked = locked;
      initBits &= ~INIT_BIT_LOCKED;
      return (PageViewModel.PageViewModelBuilder) this;
    }

    /**
     * Initializes the value for the {@link PageViewModel#getRowCount() rowCount} attribute.
     * @param rowCount The value for rowCount
     * @return {@code this} builder for use in a chained invocation
     */
    public final PageViewModel.PageViewModelBuilder rowCount(int rowCount) {
      this.rowCount = rowCount;
      initBits &= ~INIT_BIT_ROW_COUNT;
      return (PageViewModel.PageViewModelBuilder) this;
    }

    /**
     * Initializes the value for the {@link PageViewModel#getColumnCount() columnCount} attribute.
     * @param columnCount The value for columnCount
     * @return {@code this} builder for use in a chained invocation
     */
    public final PageViewModel.PageViewModelBuilder columnCount(int columnCount) {
      this.columnCount = columnCount;
      initBits &= ~INIT_BIT_COLUMN_COUNT;
      return (PageViewModel.PageViewModelBuilder) this;
    }

    /**
     * Sets or replaces all elements for {@link PageViewModel#getWidgets() widgets} list.
     * @param elements The elements to set
     * @return {@code this} builder for use in a chained invocation
     */
    public final PageViewModel.PageViewModelBuilder widgets(Iterable<? extends PageWidgetViewModel> elements) {
      // Replaces the existing elements rather than appending. A null element throws
      // NullPointerException after the earlier elements have already been added.
      this.widgets.clear();
      return (PageViewModel.PageViewModelBuilder) addWidgets(elements);
    }

    /**
     * Adds elements to {@link PageViewModel#getWidgets() widgets} list.
     * @param elements An array of elements to add
     * @return {@code this} builder for use in a chained invocation
     */
    public final PageViewModel.PageViewModelBuilder addWidgets(Iterable<? extends PageWidgetViewModel> elements) {
      for (PageWidgetViewModel element : elements) {
        this.widgets.add(requireNonNullAttribute(element, "widgets element"));
      }
      return (PageViewModel.PageViewModelBuilder) this;
    }

    /**
     * Initializes the value for the {@link PageViewModel#getHasErrors() hasErrors} attribute.
     * @param hasErrors The value for hasErrors
     * @return {@code this} builder for use in a chained invocation
     */
    public final PageViewModel.PageViewModelBuilder hasErrors(boolean hasErrors) {
      this.hasErrors = hasErrors;
      initBits &= ~INIT_BIT_HAS_ERRORS;
      return (PageViewModel.PageViewModelBuilder) this;
    }

    /**
     * Builds a new {@link PageViewModel PageViewModel}.
     * @return An immutable instance of PageViewModel
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public PageViewModel build() {
      // Each bit still set names a missing attribute in the exception message.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new PageViewModel(PageViewModel.PageViewModelBuilder.this);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if ((initBits & INIT_BIT_INDEX) != 0) attributes.add("index");
      if ((initBits & INIT_BIT_NAME) != 0) attributes.add("name");
      if ((initBits & INIT_BIT_ICON) != 0) attributes.add("icon");
      if ((initBits & INIT_BIT_LOCKED) != 0) attributes.add("locked");
      if ((initBits & INIT_BIT_ROW_COUNT) != 0) attributes.add("rowCount");
      if ((initBits & INIT_BIT_COLUMN_COUNT) != 0) attributes.add("columnCount");
      if ((initBits & INIT_BIT_HAS_ERRORS) != 0) attributes.add("hasErrors");
      return "Cannot build PageViewModel, some of required attributes are not set " + attributes;
    }
  }

  /*
   * === Utility methods
   */
  private static <T> T requireNonNullAttribute(T value, String name) {
    // The attribute name becomes the exception message.
    if (value == null) {
      throw new NullPointerException(name);
    }
    return value;
  }

  /**
   * Returns an empty list for 0 elements and a singleton list for 1. Larger lists are copied when
   * checkNulls is true, so later builder changes do not reach the instance. With false, the given
   * list is trimmed and wrapped in place. The constructor always passes true.
   */
  private static <T> List<T> copyWidgets(boolean checkNulls, List<T> arrayList) {
    switch(arrayList.size()) {
      case 0:
        return Collections.emptyList();
      case 1:
        return Collections.singletonList(arrayList.get(0));
      default:
        if (checkNulls) {
          return Collections.unmodifiableList(new ArrayList<T>(arrayList));
        }
        if (arrayList instanceof ArrayList<?>) {
          ((ArrayList<?>) arrayList).trimToSize();
        }
        return Collections.unmodifiableList(arrayList);
    }
  }
}
