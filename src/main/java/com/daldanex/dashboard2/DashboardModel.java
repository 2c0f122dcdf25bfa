package com.daldanex.dashboard2;

import com.daldanex.config3.Dashboard;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable state of one dashboard screen. Explicit attributes keep their built values, and unset
 * ones fall back to the defaults in AbstractDashboardModel. pageCount and
 * dashboardPageLimitReached are always recomputed from the dashboard. The with-methods return
 * copies and never change this instance.
 */
@ParametersAreNonnullByDefault
@Immutable
public final class DashboardModel extends AbstractDashboardModel {
  /**
   * Non-null only while a constructor runs. While it is set, the getters read through it, so
   * defaults and derived values can depend on each other in any order. The constructor then nulls
   * it, and the getters fall back to the final fields.
   */
  private transient volatile LazyAttributes lazyState;
  private final Dashboard dashboard;
  private final int pageCount;
  private final int pageIndex;
  private final boolean dashboardPageLimitReached;
  private final boolean licensingPageLimitReached;
  private final boolean editable;
  private final boolean editMode;

  /**
   * The dashboard must be assigned before any lazy getter runs, because the derived values and the
   * editable default read getDashboard(). Attributes set on the builder are seeded as already
   * known, and only the unset ones run their initializers.
   */
  private DashboardModel(DashboardModelBuilder builder) {
    this.lazyState = new LazyAttributes();
    this.dashboard = builder.dashboard;
    if (builder.isPageIndexSet()) {
      lazyState.setPageIndex(builder.pageIndex);
    }
    if (builder.isLicensingPageLimitReachedSet()) {
      lazyState.setLicensingPageLimitReached(builder.licensingPageLimitReached);
    }
    if (builder.isEditableSet()) {
      lazyState.setEditable(builder.editable);
    }
    if (builder.isEditModeSet()) {
      lazyState.setEditMode(builder.editMode);
    }
    // Snapshot every attribute into final fields. Reading each one here forces any pending default
    // or derived value to be computed now.
    this.pageCount = lazyState.getPageCount();
    this.pageIndex = lazyState.getPageIndex();
    this.dashboardPageLimitReached = lazyState.isDashboardPageLimitReached();
    this.licensingPageLimitReached = lazyState.isLicensingPageLimitReached();
    this.editable = lazyState.isEditable();
    this.editMode = lazyState.isEditMode();
    // From here on the getters return the final fields.
    this.lazyState = null;
  }

  /**
   * Used only by the with-methods. The four explicit attributes pass through unchanged, and only
   * pageCount and dashboardPageLimitReached are recomputed from the dashboard.
   */
  private DashboardModel(
      Dashboard dashboard,
      int pageIndex,
      boolean licensingPageLimitReached,
      boolean editable,
      boolean editMode) {
    this.lazyState = new LazyAttributes();
    this.dashboard = dashboard;
    this.pageIndex = pageIndex;
    this.licensingPageLimitReached = licensingPageLimitReached;
    this.editable = editable;
    this.editMode = editMode;
    lazyState.setPageIndex(this.pageIndex);
    lazyState.setLicensingPageLimitReached(this.licensingPageLimitReached);
    lazyState.setEditable(this.editable);
    lazyState.setEditMode(this.editMode);
    this.pageCount = lazyState.getPageCount();
    this.dashboardPageLimitReached = lazyState.isDashboardPageLimitReached();
    this.lazyState = null;
  }

  /**
   * @return The value of the {@code dashboard} attribute
   */
  @Override
  public Dashboard getDashboard() {
    return dashboard;
  }

  /**
   * @return The derived value of {@code pageCount}
   */
  @Override
  public int getPageCount() {
    // The volatile field is read once, so the null check and the use see the same reference.
    LazyAttributes lazyState = this.lazyState;
    return lazyState != null
      ? lazyState.getPageCount()
        : pageCount;
  }

  /**
   * @return The value of the {@code pageIndex} attribute
   */
  @Override
  public int getPageIndex() {
    LazyAttributes lazyState = this.lazyState;
    return lazyState != null
      ? lazyState.getPageIndex()
        : pageIndex;
  }

  /**
   * @return The derived value of {@code dashboardPageLimitReached}
   */
  @Override
  public boolean isDashboardPageLimitReached() {
    LazyAttributes lazyState = this.lazyState;
    return lazyState != null
      ? lazyState.isDashboardPageLimitReached()
        : dashboardPageLimitReached;
  }

  /**
   * @return The value of the {@code licensingPageLimitReached} attribute
   */
  @Override
  public boolean isLicensingPageLimitReached() {
    LazyAttributes lazyState = this.lazyState;
    return lazyState != null
      ? lazyState.isLicensingPageLimitReached()
        : licensingPageLimitReached;
  }

  /**
   * @return The value of the {@code editable} attribute
   */
  @Override
  public boolean isEditable() {
    LazyAttributes lazyState = this.lazyState;
    return lazyState != null
      ? lazyState.isEditable()
        : editable;
  }

  /**
   * @return The value of the {@code editMode} attribute
   */
  @Override
  public boolean isEditMode() {
    LazyAttributes lazyState = this.lazyState;
    return lazyState != null
      ? lazyState.isEditMode()
        : editMode;
  }

  /**
   * Copy the current immutable object with a new value for {@link #getPageIndex() pageIndex} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for pageIndex
   * @return A modified copy of {@code this} object
   */
  public final DashboardModel withPageIndex(int value) {
    // An equal value returns this. Any other value builds a new instance, which recomputes both
    // derived values.
    if (this.pageIndex == value) return this;
    return new DashboardModel(this.dashboard, value, this.licensingPageLimitReached, this.editable, this.editMode);
  }

  /**
   * Copy the current immutable object with a new value for {@link #isLicensingPageLimitReached() licensingPageLimitReached} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for licensingPageLimitReached
   * @return A modified copy of {@code this} object
   */
  public final DashboardModel withLicensingPageLimitReached(boolean value) {
    if (this.licensingPageLimitReached == value) return this;
    return new DashboardModel(this.dashboard, this.pageIndex, value, this.editable, this.editMode);
  }

  /**
   * Copy the current immutable object with a new value for {@link #isEditMode() editMode} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for editMode
   * @return A modified copy of {@code this} object
   */
  public final DashboardModel withEditMode(boolean value) {
    if (this.editMode == value) return this;
    return new DashboardModel(this.dashboard, this.pageIndex, this.licensingPageLimitReached, this.editable, value);
  }

  /**
   * This instance is equal to all instances of {@code DashboardModel} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof DashboardModel
        && equalTo((DashboardModel) another);
  }

  /**
   * Derived attributes are compared too, although they follow from the dashboard.
   */
  private boolean equalTo(DashboardModel another) {
    return dashboard.equals(another.dashboard)
        && pageCount == another.pageCount
        && pageIndex == another.pageIndex
        && dashboardPageLimitReached == another.dashboardPageLimitReached
        && licensingPageLimitReached == another.licensingPageLimitReached
        && editable == another.editable
        && editMode == another.editMode;
  }

  /**
   * Computes a hash code from attributes: {@code dashboard}, {@code pageCount}, {@code pageIndex}, {@code dashboardPageLimitReached}, {@code licensingPageLimitReached}, {@code editable}, {@code editMode}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Each step is h = 33 * h + x, so the first step gives 5381 * 33 + dashboard.hashCode() =
    // 177573 + that hash. Overflow wraps silently. 1231 and 1237 are the values Boolean.hashCode
    // returns for true and false.
    int h = 5381;
    h += (h << 5) + dashboard.hashCode();
    h += (h << 5) + pageCount;
    h += (h << 5) + pageIndex;
    h += (h << 5) + (dashboardPageLimitReached ? 1231 : 1237);
    h += (h << 5) + (licensingPageLimitReached ? 1231 : 1237);
    h += (h << 5) + (editable ? 1231 : 1237);
    h += (h << 5) + (editMode ? 1231 : 1237);
    return h;
  }

  /**
   * Prints the immutable value {@code DashboardModel} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "DashboardModel{"
        + "dashboard=" + dashboard
        + ", pageCount=" + pageCount
        + ", pageIndex=" + pageIndex
        + ", dashboardPageLimitReached=" + dashboardPageLimitReached
        + ", licensingPageLimitReached=" + licensingPageLimitReached
        + ", editable=" + editable
        + ", editMode=" + editMode
        + "}";
  }

  /**
   * Creates a builder for {@link DashboardModel DashboardModel}.
   * <pre>
   * DashboardModel.builder()
   *    .dashboard(com.daldanex.config3.Dashboard) // required {@link AbstractDashboardModel#getDashboard() dashboard}
   *    .pageIndex(int) // optional {@link AbstractDashboardModel#getPageIndex() pageIndex}
   *    .licensingPageLimitReached(boolean) // optional {@link AbstractDashboardModel#isLicensingPageLimitReached() licensingPageLimitReached}
   *    .editable(boolean) // optional {@link AbstractDashboardModel#isEditable() editable}
   *    .editMode(boolean) // optional {@link AbstractDashboardModel#isEditMode() editMode}
   *    .build();
   * </pre>
   * @return A new DashboardModel builder
   */
  public static DashboardModelBuilder builder() {
    return new DashboardModelBuilder();
  }

  /**
   * Fails with a NullPointerException whose message is the attribute name.
   */
  private static <T> T requireNonNull(T instance, String attributeName) {
    if (instance == null) {
      throw new NullPointerException(attributeName);
    }
    return instance;
  }

  /**
   * Builds instances of {@link DashboardModel DashboardModel}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  static final class DashboardModelBuilder {
    /**
     * INIT bits mark required attributes still unset, and OPT bits mark optional attributes that
     * were set. Both hold 0x1 but live in separate fields, so they never clash.
     */
    private static final long INIT_BIT_DASHBOARD = 0x1L;
    private static final long OPT_BIT_PAGE_INDEX = 0x1L;
    private static final long OPT_BIT_LICENSING_PAGE_LIMIT_REACHED = 0x2L;
    private static final long OPT_BIT_EDITABLE = 0x4L;
    private static final long OPT_BIT_EDIT_MODE = 0x8L;
    /**
     * Starts with the dashboard bit set, so build() fails until dashboard() is called.
     */
    private long initBits = 0x1L;
    private long optBits;

    private @Nullable Dashboard dashboard;
    private int pageIndex;
    private boolean licensingPageLimitReached;
    private boolean editable;
    private boolean editMode;

    private DashboardModelBuilder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code DashboardModel} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final DashboardModelBuilder from(DashboardModel instance) {
      return from((AbstractDashboardModel) instance);
    }

    /**
     * Copies values through the getters, so every optional attribute counts as explicitly set and
     * keeps the source's value instead of being re-defaulted. Derived attributes are not copied
     * and are recomputed on build. A null instance throws a NullPointerException with the message
     * "instance".
     */
    final DashboardModelBuilder from(AbstractDashboardModel instance) {
      requireNonNull(instance, "instance");
      dashboard(instance.getDashboard());
      pageIndex(instance.getPageIndex());
      licensingPageLimitReached(instance.isLicensingPageLimitReached());
      editable(instance.isEditable());
      editMode(instance.isEditMode());
      return this;
    }

    /**
     * Initializes the value for the {@link AbstractDashboardModel#getDashboard() dashboard} attribute.
     * @param dashboard The value for dashboard 
     * @return {@code this} builder for use in a chained invocation
     */
    public final DashboardModelBuilder dashboard(Dashboard dashboard) {
      // A null argument throws before the bit is cleared, so the builder stays unbuildable.
      this.dashboard = requireNonNull(dashboard, "dashboard");
      initBits &= ~INIT_BIT_DASHBOARD;
      return this;
    }

    /**
     * Initializes the value for the {@link AbstractDashboardModel#getPageIndex() pageIndex} attribute.
     * @param pageIndex The value for pageIndex 
     * @return {@code this} builder for use in a chained invocation
     */
    public final DashboardModelBuilder pageIndex(int pageIndex) {
      this.pageIndex = pageIndex;
      optBits |= OPT_BIT_PAGE_INDEX;
      return this;
    }

    /**
     * Initializes the value for the {@link AbstractDashboardModel#isLicensingPageLimitReached() licensingPageLimitReached} attribute.
     * @param licensingPageLimitReached The value for licensingPageLimitReached 
     * @return {@code this} builder for use in a chained invocation
     */
    public final DashboardModelBuilder licensingPageLimitReached(boolean licensingPageLimitReached) {
      this.licensingPageLimitReached = licensingPageLimitReached;
      optBits |= OPT_BIT_LICENSING_PAGE_LIMIT_REACHED;
      return this;
    }

    /**
     * Initializes the value for the {@link AbstractDashboardModel#isEditable() editable} attribute.
     * @param editable The value for editable 
     * @return {@code this} builder for use in a chained invocation
     */
    public final DashboardModelBuilder editable(boolean editable) {
      this.editable = editable;
      optBits |= OPT_BIT_EDITABLE;
      return this;
    }

    /**
     * Initializes the value for the {@link AbstractDashboardModel#isEditMode() editMode} attribute.
     * @param editMode The value for editMode 
     * @return {@code this} builder for use in a chained invocation
     */
    public final DashboardModelBuilder editMode(boolean editMode) {
      this.editMode = editMode;
      optBits |= OPT_BIT_EDIT_MODE;
      return this;
    }

    /**
     * Builds a new {@link DashboardModel DashboardModel}.
     * @return An immutable instance of DashboardModel
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public DashboardModel build() {
      // With no dashboard set, the message ends "not set [dashboard]". build() can be called again
      // and gives a new instance each time.
      if (initBits != 0) {
        throw new IllegalStateException(requiredAttributesMessage());
      }
      return new DashboardModel(this);
    }

    private boolean isPageIndexSet() {
      return (optBits & OPT_BIT_PAGE_INDEX) != 0;
    }

    private boolean isLicensingPageLimitReachedSet() {
      return (optBits & OPT_BIT_LICENSING_PAGE_LIMIT_REACHED) != 0;
    }

    private boolean isEditableSet() {
      return (optBits & OPT_BIT_EDITABLE) != 0;
    }

    private boolean isEditModeSet() {
      return (optBits & OPT_BIT_EDIT_MODE) != 0;
    }

    private String requiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_DASHBOARD) != 0) attributes.add("dashboard");
      return "Cannot build DashboardModel, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Per-attribute state: 0 means not computed, -1 means computing, and 1 means the value is held.
   * Meeting -1 again means an initializer reached its own attribute, and that is reported as an
   * IllegalStateException instead of recursing.
   */
  private final class LazyAttributes {
    private int pageCount;
    private int pageCountState;
    private int pageIndex;
    private int pageIndexState;
    private boolean dashboardPageLimitReached;
    private int dashboardPageLimitReachedState;
    private boolean licensingPageLimitReached;
    private int licensingPageLimitReachedState;
    private boolean editable;
    private int editableState;
    private boolean editMode;
    private int editModeState;

    int getPageCount() {
      if (pageCountState == -1) {
        throw new IllegalStateException(formatInitCycleMessage());
      }
      if (pageCountState == 0) {
        // Marked -1 before the initializer runs, so a re-entrant call is detected.
        pageCountState = -1;
        this.pageCount = DashboardModel.super.getPageCount();
        pageCountState = 1;
      }
      return pageCount;
    }

    int getPageIndex() {
      if (pageIndexState == -1) {
        throw new IllegalStateException(formatInitCycleMessage());
      }
      if (pageIndexState == 0) {
        pageIndexState = -1;
        this.pageIndex = DashboardModel.super.getPageIndex();
        pageIndexState = 1;
      }
      return pageIndex;
    }

    /**
     * A set value counts as computed, so the default initializer never runs for it.
     */
    void setPageIndex(int pageIndex) {
      this.pageIndex = pageIndex;
      pageIndexState = 1;
    }

    boolean isDashboardPageLimitReached() {
      if (dashboardPageLimitReachedState == -1) {
        throw new IllegalStateException(formatInitCycleMessage());
      }
      if (dashboardPageLimitReachedState == 0) {
        dashboardPageLimitReachedState = -1;
        this.dashboardPageLimitReached = DashboardModel.super.isDashboardPageLimitReached();
        dashboardPageLimitReachedState = 1;
      }
      return dashboardPageLimitReached;
    }

    boolean isLicensingPageLimitReached() {
      if (licensingPageLimitReachedState == -1) {
        throw new IllegalStateException(formatInitCycleMessage());
      }
      if (licensingPageLimitReachedState == 0) {
        licensingPageLimitReachedState = -1;
        this.licensingPageLimitReached = DashboardModel.super.isLicensingPageLimitReached();
        licensingPageLimitReachedState = 1;
      }
      return licensingPageLimitReached;
    }

    void setLicensingPageLimitReached(boolean licensingPageLimitReached) {
      this.licensingPageLimitReached = licensingPageLimitReached;
      licensingPageLimitReachedState = 1;
    }

    boolean isEditable() {
      if (editableState == -1) {
        throw new IllegalStateException(formatInitCycleMessage());
      }
      if (editableState == 0) {
        editableState = -1;
        this.editable = DashboardModel.super.isEditable();
        editableState = 1;
      }
      return editable;
    }

    void setEditable(boolean editable) {
      this.editable = editable;
      editableState = 1;
    }

    boolean isEditMode() {
      if (editModeState == -1) {
        throw new IllegalStateException(formatInitCycleMessage());
      }
      if (editModeState == 0) {
        editModeState = -1;
        this.editMode = DashboardModel.super.isEditMode();
        editModeState = 1;
      }
      return editMode;
    }

    void setEditMode(boolean editMode) {
      this.editMode = editMode;
      editModeState = 1;
    }

    /**
     * Lists every attribute still at -1, for example "...form cycle[pageIndex]". There is no space
     * before the list.
     */
    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<>();
      if (pageCountState == -1) attributes.add("pageCount");
      if (pageIndexState == -1) attributes.add("pageIndex");
      if (dashboardPageLimitReachedState == -1) attributes.add("dashboardPageLimitReached");
      if (licensingPageLimitReachedState == -1) attributes.add("licensingPageLimitReached");
      if (editableState == -1) attributes.add("editable");
      if (editModeState == -1) attributes.add("editMode");
      return "Cannot build DashboardModel, attribute initializers form cycle" + attributes;
    }
  }
}
