/*
 * Builds immutable dashboard values, either from the Builder or by copying an existing instance
 * through the with-methods. Both constructors fill the stored fields first. A temporary
 * LazyAttributes helper then computes the derived and defaulted attributes (name, icon, page count
 * and limit, and any optional values left unset) from the DashboardBase and DashboardSpec
 * implementations, and the constructor caches them in final fields before dropping the helper.
 * Every new instance goes through validate, which runs the base-class errors check. Equality,
 * hashing and text form leave out timestamp, pageCount and hasId.
 */
package com.daldanex.config3;

import com.daldanex.model.DashboardError;
import com.daldanex.model.DashboardPage;
import com.daldanex.model.Icon;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

@ParametersAreNonnullByDefault
@Immutable
public final class Dashboard extends DashboardBase {
  /**
   * Non-null only while a constructor runs; the accessors below read it during that window and
   * read the cached final fields afterwards. Instance field initializers run before either
   * constructor body, so both constructors find a fresh helper here.
   */
  private transient volatile Dashboard.LazyAttributes lazyState = new Dashboard.LazyAttributes();
  @Nullable
  private final String platformId;
  private final int pageRows;
  private final int pageColumns;
  private final List<DashboardPage> pages;
  @Nullable
  private final List<DashboardError> errors;
  private final boolean demo;
  private final String id;
  private final long timestamp;
  private final boolean transitory;
  private final boolean deleted;
  private final String name;
  private final Icon icon;
  private final int pageCount;
  private final int pageLimit;
  private final boolean hasId;

  /**
   * Hooks for the parent type that return the matching with-copy, so unchanged values give back
   * this same instance.
   */
  @Override
  public DashboardSpec updateTimestamp(long value) {
    return withTimestamp(value);
  }

  @Override
  public DashboardSpec updateId(String value) {
    return withId(value);
  }

  @Override
  public DashboardSpec updateDeleted(boolean value) {
    return withDeleted(value);
  }

  /**
   * Fields the derived attributes read, such as pages, must be assigned before the lazyState calls
   * below, because name() and icon() read page 0 through pages(). A builder with no pages
   * therefore fails here with an index error from List.get.
   */
  private Dashboard(Dashboard.Builder builder) {
    this.platformId = builder.platformId;
    this.pageRows = builder.pageRows;
    this.pageColumns = builder.pageColumns;
    // Cloning detaches the stored list from the builder's list, so adding pages to the builder
    // after build() does not change this instance.
    this.pages = createUnmodifiableList(true, builder.pages);
    // A null errors list stays null. A non-null empty list becomes an empty list, which validate
    // then rejects.
    this.errors = builder.errors == null ? null : createUnmodifiableList(true, builder.errors);
    // Only values the caller set explicitly are pushed into the helper. Unset ones keep state 0,
    // so the helper falls back to the base-class default, for example demo false.
    if (builder.isDemoSet()) {
      lazyState.setDemo(builder.demo);
    }
    // Without an explicit id, the helper asks the base getId() and rejects a null result with
    // NullPointerException.
    if (builder.id != null) {
      lazyState.setId(builder.id);
    }
    if (builder.isTimestampSet()) {
      lazyState.setTimestamp(builder.timestamp);
    }
    if (builder.isTransitorySet()) {
      lazyState.setTransitory(builder.transitory);
    }
    if (builder.isDeletedSet()) {
      lazyState.setDeleted(builder.deleted);
    }
    // Reading through the helper either returns the value pushed above or computes the default
    // once. Any base implementation that calls another accessor during this phase is routed back
    // into the helper, so it sees the values already set.
    this.demo = lazyState.demo();
    this.id = lazyState.id();
    this.timestamp = lazyState.timestamp();
    this.transitory = lazyState.transitory();
    this.deleted = lazyState.deleted();
    this.name = lazyState.name();
    this.icon = lazyState.icon();
    this.pageCount = lazyState.pageCount();
    this.pageLimit = lazyState.pageLimit();
    this.hasId = lazyState.hasId();
    // From here on, every accessor returns the cached final field.
    this.lazyState = null;
  }

  /**
   * Used by the with-methods. Every stored value is already known, so all optional values are
   * pushed into the helper and only name, icon, pageCount, pageLimit and hasId are recomputed.
   * Removing the last page therefore throws here, since name needs page 0.
   */
  private Dashboard(
      boolean demo,
      @Nullable String platformId,
      int pageRows,
      int pageColumns,
      List<DashboardPage> pages,
      @Nullable List<DashboardError> errors,
      String id,
      long timestamp,
      boolean transitory,
      boolean deleted) {
    this.demo = demo;
    this.platformId = platformId;
    this.pageRows = pageRows;
    this.pageColumns = pageColumns;
    this.pages = pages;
    this.errors = errors;
    this.id = id;
    this.timestamp = timestamp;
    this.transitory = transitory;
    this.deleted = deleted;
    lazyState.setDemo(this.demo);
    lazyState.setId(this.id);
    lazyState.setTimestamp(this.timestamp);
    lazyState.setTransitory(this.transitory);
    lazyState.setDeleted(this.deleted);
    this.name = lazyState.name();
    this.icon = lazyState.icon();
    this.pageCount = lazyState.pageCount();
    this.pageLimit = lazyState.pageLimit();
    this.hasId = lazyState.hasId();
    this.lazyState = null;
  }

  @Override
  public String name() {
    // The volatile field is read once into a local so that the null test and the use see the same
    // reference.
    Dashboard.LazyAttributes lazyState = this.lazyState;
    return lazyState != null? lazyState.name() : this.name;
  }

  @Override
  public Icon icon() {
    Dashboard.LazyAttributes lazyState = this.lazyState;
    return lazyState != null? lazyState.icon() : this.icon;
  }

  @Override
  public boolean demo() {
    Dashboard.LazyAttributes lazyState = this.lazyState;
    return lazyState != null? lazyState.demo() : this.demo;
  }

  @Nullable
  @Override
  public String platformId() {
    return platformId;
  }

  @Override
  public int pageRows() {
    return pageRows;
  }

  @Override
  public int pageColumns() {
    return pageColumns;
  }

  @Override
  public List<DashboardPage> pages() {
    return pages;
  }

  @Override
  public int pageCount() {
    Dashboard.LazyAttributes lazyState = this.lazyState;
    return lazyState != null? lazyState.pageCount() : this.pageCount;
  }

  @Override
  public int pageLimit() {
    Dashboard.LazyAttributes lazyState = this.lazyState;
    return lazyState != null? lazyState.pageLimit() : this.pageLimit;
  }

  @Nullable
  @Override
  public List<DashboardError> errors() {
    return errors;
  }

  @Override
  public String getId() {
    Dashboard.LazyAttributes lazyState = this.lazyState;
    return lazyState != null? lazyState.id() : this.id;
  }

  @Override
  public long getTimestamp() {
    Dashboard.LazyAttributes lazyState = this.lazyState;
    return lazyState != null? lazyState.timestamp() : this.timestamp;
  }

  @Override
  public boolean isTransitory() {
    Dashboard.LazyAttributes lazyState = this.lazyState;
    return lazyState != null? lazyState.transitory() : this.transitory;
  }

  @Override
  public boolean isDeleted() {
    Dashboard.LazyAttributes lazyState = this.lazyState;
    return lazyState != null? lazyState.deleted() : this.deleted;
  }

  /**
   * Cached from the base hasId() when the instance is constructed, after id is already fixed.
   */
  @Override
  public boolean hasId() {
    Dashboard.LazyAttributes lazyState = this.lazyState;
    return lazyState != null? lazyState.hasId() : this.hasId;
  }

  /**
   * The reference check only skips work when the very same list object is passed back. Equal but
   * distinct lists still produce a new instance.
   */
  public final Dashboard withPages(Iterable<? extends DashboardPage> elements) {
    if (this.pages == elements) return this;
    // createSafeList throws NullPointerException on any null page and already returns a fresh
    // list, so no second copy is made.
    List<DashboardPage> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return validate(new Dashboard(this.demo, this.platformId, this.pageRows, this.pageColumns, newValue, this.errors, this.id, this.timestamp, this.transitory, this.deleted));
  }

  public final Dashboard withId(String id) {
    // A null argument makes equals return false, and requireNonNull then throws
    // NullPointerException.
    if (this.id.equals(id)) return this;
    String newValue = requireNonNull(id, "id");
    return validate(new Dashboard(this.demo, this.platformId, this.pageRows, this.pageColumns, this.pages, this.errors, newValue, this.timestamp, this.transitory, this.deleted));
  }

  /**
   * Equal timestamps return this. Any other value gives a copy that differs only in timestamp, yet
   * equals still reports it equal to this one.
   */
  public final Dashboard withTimestamp(long value) {
    if (this.timestamp == value) return this;
    return validate(new Dashboard(this.demo, this.platformId, this.pageRows, this.pageColumns, this.pages, this.errors, this.id, value, this.transitory, this.deleted));
  }

  public final Dashboard withDeleted(boolean value) {
    if (this.deleted == value) return this;
    return validate(new Dashboard(this.demo, this.platformId, this.pageRows, this.pageColumns, this.pages, this.errors, this.id, this.timestamp, this.transitory, value));
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof Dashboard
        && equalTo((Dashboard) another);
  }

  private boolean equalTo(Dashboard another) {
    // Covers name, icon and pageLimit but not pageCount, timestamp or hasId, so two dashboards
    // differing only in timestamp are equal.
    return name.equals(another.name)
        && icon.equals(another.icon)
        && demo == another.demo
        && nullSafeEquals(platformId, another.platformId)
        && pageRows == another.pageRows
        && pageColumns == another.pageColumns
        && pages.equals(another.pages)
        && pageLimit == another.pageLimit
        && nullSafeEquals(errors, another.errors)
        && id.equals(another.id)
        && transitory == another.transitory
        && deleted == another.deleted;
  }

  @Override
  public int hashCode() {
    // Each step computes h = h * 33 + fieldHash, wrapping on int overflow. For example, the first
    // step gives 5381 * 33 = 177573, plus name's hash. The fields match equalTo, keeping equal
    // objects' hashes equal.
    int h = 5381;
    h += (h << 5) + name.hashCode();
    h += (h << 5) + icon.hashCode();
    h += (h << 5) + Boolean.hashCode(demo);
    h += (h << 5) + nullSafeHashCode(platformId);
    h += (h << 5) + pageRows;
    h += (h << 5) + pageColumns;
    h += (h << 5) + pages.hashCode();
    h += (h << 5) + pageLimit;
    h += (h << 5) + nullSafeHashCode(errors);
    h += (h << 5) + id.hashCode();
    h += (h << 5) + Boolean.hashCode(transitory);
    h += (h << 5) + Boolean.hashCode(deleted);
    return h;
  }

  @Override
  public String toString() {
    return "Dashboard{"
        + "name=" + name
        + ", icon=" + icon
        + ", demo=" + demo
        + ", platformId=" + platformId
        + ", pageRows=" + pageRows
        + ", pageColumns=" + pageColumns
        + ", pages=" + pages
        + ", pageLimit=" + pageLimit
        + ", errors=" + errors
        + ", id=" + id
        + ", transitory=" + transitory
        + ", deleted=" + deleted
        + "}";
  }

  /**
   * Runs the base-class check, which throws RuntimeException when errors is non-null but empty,
   * and returns the same instance.
   */
  private static Dashboard validate(Dashboard instance) {
    instance.validate();
    return instance;
  }

  public static Dashboard.Builder builder() {
    return new Dashboard.Builder();
  }

  /**
   * A mutable, single-use collector. Not safe to share between threads.
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * Required-attribute bits. Each required setter clears its bit, and build() refuses while any
     * bit remains.
     */
    private static final long INIT_BIT_PAGE_ROWS = 0x1L;
    private static final long INIT_BIT_PAGE_COLUMNS = 0x2L;
    /**
     * Optional-attribute bits. They record that a value was set even when it equals the field's
     * default (false or 0), which the plain field cannot show.
     */
    private static final long OPT_BIT_DEMO = 0x1L;
    private static final long OPT_BIT_TIMESTAMP = 0x2L;
    private static final long OPT_BIT_TRANSITORY = 0x4L;
    private static final long OPT_BIT_DELETED = 0x8L;
    /**
     * Both required bits start set: 0x3 means neither pageRows nor pageColumns has been given.
     */
    private long initBits = 0x3L;
    private long optBits;

    @Nullable
    private String platformId;
    private int pageRows;
    private int pageColumns;
    /**
     * The Builder's own copy. Adding to it after build() does not affect built instances, since
     * the constructor clones it.
     */
    private List<DashboardPage> pages = new ArrayList<DashboardPage>();
    /**
     * Stays null until an error is added, so a dashboard built without errors reports null rather
     * than an empty list.
     */
    @Nullable
    private List<DashboardError> errors;
    private boolean demo;
    private String id;
    private long timestamp;
    private boolean transitory;
    private boolean deleted;

    private Builder() {
    }

    /**
     * Merges rather than replaces. Pages and errors are appended to anything already added, and a
     * null platformId leaves the builder's current value untouched.
     */
    public final Dashboard.Builder from(Dashboard instance) {
      requireNonNull(instance, "instance");
      copyFrom((Object) instance);
      return this;
    }

    /**
     * The two instanceof tests are independent, so an object of both types has both groups of
     * values copied.
     */
    private void copyFrom(Object object) {
      if (object instanceof DashboardBase) {
        DashboardBase instance = (DashboardBase) object;
        pageRows(instance.pageRows());
        addAllPages(instance.pages());
        @Nullable String platformIdValue = instance.platformId();
        if (platformIdValue != null) {
          platformId(platformIdValue);
        }
        pageColumns(instance.pageColumns());
        demo(instance.demo());
        @Nullable List<DashboardError> errorsValue = instance.errors();
        if (errorsValue != null) {
          addAllErrors(errorsValue);
        }
      }
      // Copies transitory, deleted, id and timestamp through the DashboardSpec accessors, so these
      // count as explicitly set. id() throws NullPointerException if the id is null.
      if (object instanceof DashboardSpec) {
        DashboardSpec instance = (DashboardSpec) object;
        transitory(instance.transitory());
        deleted(instance.deleted());
        id(instance.id());
        timestamp(instance.timestamp());
      }
    }

    public final Dashboard.Builder demo(boolean demo) {
      this.demo = demo;
      optBits |= OPT_BIT_DEMO;
      return this;
    }

    public final Builder platformId(@Nullable String platformId) {
      this.platformId = platformId;
      return this;
    }

    public final Dashboard.Builder pageRows(int pageRows) {
      this.pageRows = pageRows;
      initBits &= ~INIT_BIT_PAGE_ROWS;
      return this;
    }

    public final Dashboard.Builder pageColumns(int pageColumns) {
      this.pageColumns = pageColumns;
      initBits &= ~INIT_BIT_PAGE_COLUMNS;
      return this;
    }

    public final Dashboard.Builder addPage(DashboardPage element) {
      this.pages.add(requireNonNull(element, "pages element"));
      return this;
    }

    /**
     * Clears first, unlike addAllPages, which appends.
     */
    public final Dashboard.Builder setPages(Iterable<? extends DashboardPage> elements) {
      this.pages.clear();
      return addAllPages(elements);
    }

    public final Dashboard.Builder addAllPages(Iterable<? extends DashboardPage> elements) {
      for (DashboardPage element : elements) {
        this.pages.add(requireNonNull(element, "pages element"));
      }
      return this;
    }

    /**
     * Creates the list on first use, which turns errors from null into non-null.
     */
    public final Dashboard.Builder addError(DashboardError element) {
      if (this.errors == null) {
        this.errors = new ArrayList<DashboardError>();
      }
      this.errors.add(requireNonNull(element, "errors element"));
      return this;
    }

    /**
     * Null restores the no-errors state. Any iterable, even an empty one, yields a non-null list,
     * and an empty one makes build() fail validation.
     */
    public final Dashboard.Builder setErrors(@Nullable Iterable<? extends DashboardError> elements) {
      if (elements == null) {
        this.errors = null;
        return this;
      }
      this.errors = new ArrayList<DashboardError>();
      return addAllErrors(elements);
    }

    /**
     * An empty iterable still creates an empty non-null list, which makes build() fail validation.
     */
    public final Dashboard.Builder addAllErrors(Iterable<? extends DashboardError> elements) {
      requireNonNull(elements, "errors element");
      if (this.errors == null) {
        this.errors = new ArrayList<DashboardError>();
      }
      for (DashboardError element : elements) {
        this.errors.add(requireNonNull(element, "errors element"));
      }
      return this;
    }

    /**
     * Not tracked in initBits. A missing id is left to the base getId() during construction.
     */
    public final Dashboard.Builder id(String id) {
      this.id = requireNonNull(id, "id");
      return this;
    }

    public final Dashboard.Builder timestamp(long timestamp) {
      this.timestamp = timestamp;
      optBits |= OPT_BIT_TIMESTAMP;
      return this;
    }

    public final Dashboard.Builder transitory(boolean transitory) {
      this.transitory = transitory;
      optBits |= OPT_BIT_TRANSITORY;
      return this;
    }

    public final Dashboard.Builder deleted(boolean deleted) {
      this.deleted = deleted;
      optBits |= OPT_BIT_DELETED;
      return this;
    }

    public Dashboard build() {
      // Example: with only pageRows set, initBits is 0x2 and the message names [pageColumns].
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      // Throws RuntimeException when errors is non-null and empty, or an index error when no page
      // was added.
      return Dashboard.validate(new Dashboard(this));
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
      List<String> attributes = new ArrayList<String>();
      if ((initBits & INIT_BIT_PAGE_ROWS) != 0) attributes.add("pageRows");
      if ((initBits & INIT_BIT_PAGE_COLUMNS) != 0) attributes.add("pageColumns");
      return "Cannot build Dashboard, some of required attributes are not set " + attributes;
    }
  }

  /**
   * A non-static inner class, so Dashboard.super calls reach the DashboardBase or DashboardSpec
   * code and bypass this class's overriding accessors. Each attribute has a state: 0 not yet
   * computed, -1 being computed, 1 ready.
   */
  private final class LazyAttributes {
    private String name;
    private int nameState;

    String name() {
      // Re-entering while the state is -1 means the attribute's initializer depends on itself,
      // directly or through other attributes. This throws instead of recursing without end.
      if (nameState == -1) throw new IllegalStateException(formatInitCycleMessage());
      if (nameState == 0) {
        // Marking the attribute before calling out lets a cyclic call back into this accessor
        // detect the loop.
        nameState = -1;
        this.name = requireNonNull(Dashboard.super.name(), "name");
        nameState = 1;
      }
      return this.name;
    }

    private Icon icon;
    private int iconState;

    Icon icon() {
      if (iconState == -1) throw new IllegalStateException(formatInitCycleMessage());
      if (iconState == 0) {
        iconState = -1;
        this.icon = requireNonNull(Dashboard.super.icon(), "icon");
        iconState = 1;
      }
      return this.icon;
    }

    private boolean demo;
    private int demoState;

    boolean demo() {
      if (demoState == -1) throw new IllegalStateException(formatInitCycleMessage());
      if (demoState == 0) {
        demoState = -1;
        this.demo = Dashboard.super.demo();
        demoState = 1;
      }
      return this.demo;
    }

    /**
     * The setters mark the value ready so that the base default is never consulted for it.
     */
    void setDemo(boolean demo) {
      this.demo = demo;
      demoState = 1;
    }

    private int pageCount;
    private int pageCountState;

    int pageCount() {
      if (pageCountState == -1) throw new IllegalStateException(formatInitCycleMessage());
      if (pageCountState == 0) {
        pageCountState = -1;
        this.pageCount = Dashboard.super.pageCount();
        pageCountState = 1;
      }
      return this.pageCount;
    }

    private int pageLimit;
    private int pageLimitState;

    int pageLimit() {
      if (pageLimitState == -1) throw new IllegalStateException(formatInitCycleMessage());
      if (pageLimitState == 0) {
        pageLimitState = -1;
        this.pageLimit = Dashboard.super.pageLimit();
        pageLimitState = 1;
      }
      return this.pageLimit;
    }

    private String id;
    private int idState;

    String id() {
      if (idState == -1) throw new IllegalStateException(formatInitCycleMessage());
      if (idState == 0) {
        idState = -1;
        this.id = requireNonNull(Dashboard.super.getId(), "id");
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

    long timestamp() {
      if (timestampState == -1) throw new IllegalStateException(formatInitCycleMessage());
      if (timestampState == 0) {
        timestampState = -1;
        this.timestamp = Dashboard.super.getTimestamp();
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

    boolean transitory() {
      if (transitoryState == -1) throw new IllegalStateException(formatInitCycleMessage());
      if (transitoryState == 0) {
        transitoryState = -1;
        this.transitory = Dashboard.super.isTransitory();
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

    boolean deleted() {
      if (deletedState == -1) throw new IllegalStateException(formatInitCycleMessage());
      if (deletedState == 0) {
        deletedState = -1;
        this.deleted = Dashboard.super.isDeleted();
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

    boolean hasId() {
      if (hasIdState == -1) throw new IllegalStateException(formatInitCycleMessage());
      if (hasIdState == 0) {
        hasIdState = -1;
        this.hasId = Dashboard.super.hasId();
        hasIdState = 1;
      }
      return this.hasId;
    }

    /**
     * Lists every attribute still marked -1, which is the chain of initializers active when the
     * cycle was hit.
     */
    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<String>();
      if (nameState == -1) attributes.add("name");
      if (iconState == -1) attributes.add("icon");
      if (demoState == -1) attributes.add("demo");
      if (pageCountState == -1) attributes.add("pageCount");
      if (pageLimitState == -1) attributes.add("pageLimit");
      if (idState == -1) attributes.add("id");
      if (timestampState == -1) attributes.add("timestamp");
      if (transitoryState == -1) attributes.add("transitory");
      if (deletedState == -1) attributes.add("deleted");
      if (hasIdState == -1) attributes.add("hasId");
      return "Cannot build Dashboard, attribute initializers form cycle" + attributes;
    }
  }

  private static <T> T requireNonNull(T obj, String message) {
    if (obj == null) throw new NullPointerException(message);
    return obj;
  }

  private static int nullSafeHashCode(Object obj) {
    return obj != null ? obj.hashCode() : 0;
  }

  /**
   * True when both are null or the same reference; otherwise it defers to first.equals.
   */
  private static boolean nullSafeEquals(Object first, Object second) {
    return first == second || first != null && first.equals(second);
  }

  /**
   * Copies the elements into a new list. When checkNulls is set, it throws NullPointerException on
   * the first null.
   */
  private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
    ArrayList<T> list;
    if (iterable instanceof Collection<?>) {
      int size = ((Collection<?>) iterable).size();
      // An empty collection returns the shared immutable empty list without iterating.
      if (size == 0) return Collections.emptyList();
      list = new ArrayList<T>();
    } else {
      list = new ArrayList<T>();
    }
    for (T element : iterable) {
      if (skipNulls && element == null) continue;
      if (checkNulls) requireNonNull(element, "element");
      list.add(element);
    }
    return list;
  }

  /**
   * Sizes 0 and 1 get the compact immutable JDK lists.
   */
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    switch(list.size()) {
    case 0: return Collections.emptyList();
    case 1: return Collections.singletonList(list.get(0));
    default:
      // Clone when the caller still owns and may change the list, as the Builder does.
      if (clone) {
        return Collections.unmodifiableList(new ArrayList<T>(list));
      } else {
        // When the list is not cloned, it is adopted as is. Trimming drops unused capacity before
        // the list is wrapped read-only, so it must not be changed afterwards.
        if (list instanceof ArrayList<?>) {
          ((ArrayList<?>) list).trimToSize();
        }
        return Collections.unmodifiableList(list);
      }
    }
  }
}
