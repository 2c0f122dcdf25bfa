package com.daldanex.main;

import com.daldanex.config3.Config;
import com.daldanex.config3.Dashboard;
import com.daldanex.config3.ImmutablePlatform;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable value holding the main screen state. Collections, config and content id are fixed at
 * construction. intro, alwaysAwake and demoMode are derived and recomputed in every constructor,
 * so they always agree with the attributes they come from.
 */
@ParametersAreNonnullByDefault
@Immutable
public final class MainModel
    extends MainModelBase {
  /**
   * Non-null only while a constructor runs. During that window the getters route through it, so a
   * default or derived value in MainModelBase that calls another getter gets that attribute
   * resolved on demand instead of reading an unassigned field. Both constructors set it to null at
   * the end. Being transient, it is excluded from serialization.
   */
  private transient volatile Initializer initializer = new Initializer();
  private final List<Dashboard> dashboards;
  private final List<ImmutablePlatform> platforms;
  private final Config config;
  private final String contentId;
  private final @Nullable String selectedDashboardId;
  private final boolean navigationMenuOpen;
  private final boolean dashboardLimitReached;
  private final boolean platformLimitReached;
  private final boolean versionExpired;
  private final boolean intro;
  private final boolean alwaysAwake;
  private final boolean demoMode;

  private MainModel(Builder builder) {
    // Dashboards, platforms and config are assigned before any resolution because the defaults in
    // MainModelBase read them: contentId checks getPlatforms and selectedDashboardId reads
    // getConfig. The builder lists are copied, so later builder calls do not change this instance.
    this.dashboards = createUnmodifiableList(true, builder.dashboards);
    this.platforms = createUnmodifiableList(true, builder.platforms);
    this.config = builder.config;
    // Only explicitly set values are pushed into the initializer; anything left unset is computed
    // from MainModelBase when resolved. contentId can use null as "not set" because its setter
    // rejects null. selectedDashboardId needs the bit flag because null is a legitimate set value.
    if (builder.contentId != null) {
      initializer.setContentId(builder.contentId);
    }
    if (builder.isSelectedDashboardIdSet()) {
      initializer.setSelectedDashboardId(builder.selectedDashboardId);
    }
    if (builder.isNavigationMenuOpenSet()) {
      initializer.setNavigationMenuOpen(builder.navigationMenuOpen);
    }
    if (builder.isDashboardLimitReachedSet()) {
      initializer.setDashboardLimitReached(builder.dashboardLimitReached);
    }
    if (builder.isPlatformLimitReachedSet()) {
      initializer.setPlatformLimitReached(builder.platformLimitReached);
    }
    if (builder.isVersionExpiredSet()) {
      initializer.setVersionExpired(builder.versionExpired);
    }
    // Resolution order does not matter. Resolving contentId may resolve selectedDashboardId first
    // through the getter, and the later call then returns the cached value. For example, with no
    // selected dashboard and no platforms, contentId resolves to "intro" and intro then resolves
    // to true.
    this.contentId = initializer.resolveContentId();
    this.selectedDashboardId = initializer.resolveSelectedDashboardId();
    this.navigationMenuOpen = initializer.resolveNavigationMenuOpen();
    this.dashboardLimitReached = initializer.resolveDashboardLimitReached();
    this.platformLimitReached = initializer.resolvePlatformLimitReached();
    this.versionExpired = initializer.resolveVersionExpired();
    this.intro = initializer.resolveIntro();
    this.alwaysAwake = initializer.resolveAlwaysAwake();
    this.demoMode = initializer.resolveDemoMode();
    // From here on the getters return the stored fields.
    this.initializer = null;
  }

  /**
   * Copy constructor used by the with* methods. All settable attributes arrive as final values,
   * including contentId, so changing platforms through a copy does not re-derive contentId. Only
   * intro, alwaysAwake and demoMode are recomputed.
   */
  private MainModel(
      List<Dashboard> dashboards,
      List<ImmutablePlatform> platforms,
      Config config,
      String contentId,
      @Nullable String selectedDashboardId,
      boolean navigationMenuOpen,
      boolean dashboardLimitReached,
      boolean platformLimitReached,
      boolean versionExpired) {
    this.dashboards = dashboards;
    this.platforms = platforms;
    this.config = config;
    this.contentId = contentId;
    this.selectedDashboardId = selectedDashboardId;
    this.navigationMenuOpen = navigationMenuOpen;
    this.dashboardLimitReached = dashboardLimitReached;
    this.platformLimitReached = platformLimitReached;
    this.versionExpired = versionExpired;
    // Seeding the initializer first keeps the derived values consistent with the new attributes.
    // isIntro reads getContentId, which would otherwise reach the MainModelBase default.
    initializer.setContentId(this.contentId);
    initializer.setSelectedDashboardId(selectedDashboardId);
    initializer.setNavigationMenuOpen(this.navigationMenuOpen);
    initializer.setDashboardLimitReached(this.dashboardLimitReached);
    initializer.setPlatformLimitReached(this.platformLimitReached);
    initializer.setVersionExpired(this.versionExpired);
    this.intro = initializer.resolveIntro();
    this.alwaysAwake = initializer.resolveAlwaysAwake();
    this.demoMode = initializer.resolveDemoMode();
    this.initializer = null;
  }

  @Override
  public List<Dashboard> getDashboards() {
    return dashboards;
  }

  @Override
  public List<ImmutablePlatform> getPlatforms() {
    return platforms;
  }

  @Override
  public Config getConfig() {
    return config;
  }

  /**
   * @return The value of the {@code contentId} attribute
   */
  @Override
  public String getContentId() {
    // The volatile field is read once into a local, so the null check and the call below use the
    // same reference. Every getter here follows this pattern.
    Initializer initializer = this.initializer;
    return initializer != null
        ? initializer.resolveContentId()
        : this.contentId;
  }

  /**
   * @return The value of the {@code selectedDashboardId} attribute
   */
  @Override
  public @Nullable String getSelectedDashboardId() {
    Initializer initializer = this.initializer;
    return initializer != null
        ? initializer.resolveSelectedDashboardId()
        : this.selectedDashboardId;
  }

  /**
   * @return The value of the {@code intro} attribute
   */
  @Override
  public boolean isIntro() {
    // intro is derived: it is always recomputed from contentId and has no builder setter.
    Initializer initializer = this.initializer;
    return initializer != null
        ? initializer.resolveIntro()
        : this.intro;
  }

  /**
   * @return The value of the {@code navigationMenuOpen} attribute
   */
  @Override
  public boolean isNavigationMenuOpen() {
    Initializer initializer = this.initializer;
    return initializer != null
        ? initializer.resolveNavigationMenuOpen()
        : this.navigationMenuOpen;
  }

  /**
   * @return The value of the {@code alwaysAwake} attribute
   */
  @Override
  public boolean isAlwaysAwake() {
    Initializer initializer = this.initializer;
    return initializer != null
        ? initializer.resolveAlwaysAwake()
        : this.alwaysAwake;
  }

  /**
   * @return The value of the {@code demoMode} attribute
   */
  @Override
  public boolean isDemoMode() {
    Initializer initializer = this.initializer;
    return initializer != null
        ? initializer.resolveDemoMode()
        : this.demoMode;
  }

  /**
   * @return The value of the {@code dashboardLimitReached} attribute
   */
  @Override
  public boolean isDashboardLimitReached() {
    Initializer initializer = this.initializer;
    return initializer != null
        ? initializer.resolveDashboardLimitReached()
        : this.dashboardLimitReached;
  }

  /**
   * @return The value of the {@code platformLimitReached} attribute
   */
  @Override
  public boolean isPlatformLimitReached() {
    Initializer initializer = this.initializer;
    return initializer != null
        ? initializer.resolvePlatformLimitReached()
        : this.platformLimitReached;
  }

  /**
   * @return The value of the {@code versionExpired} attribute
   */
  @Override
  public boolean isVersionExpired() {
    Initializer initializer = this.initializer;
    return initializer != null
        ? initializer.resolveVersionExpired()
        : this.versionExpired;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MainModelBase#getDashboards() dashboards} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for dashboards
   * @return A modified copy of the {@code this} object
   */
  public final MainModel withDashboards(Iterable<? extends Dashboard> value) {
    // Reference check only. Passing the list returned by getDashboards gives back this instance,
    // but an equal, different list still produces a copy.
    if (this.dashboards == value) return this;
    // createSafeList builds a fresh list and throws NullPointerException on a null element, so the
    // result can be wrapped without a second copy (clone=false). An empty input becomes the shared
    // empty list.
    List<Dashboard> newValue = createUnmodifiableList(false, createSafeList(value, true, false));
    return new MainModel(newValue, this.platforms, this.config, this.contentId, this.selectedDashboardId, this.navigationMenuOpen, this.dashboardLimitReached, this.platformLimitReached, this.versionExpired);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MainModelBase#getPlatforms() platforms} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for platforms
   * @return A modified copy of the {@code this} object
   */
  public final MainModel withPlatforms(Iterable<? extends ImmutablePlatform> value) {
    if (this.platforms == value) return this;
    List<ImmutablePlatform> newValue = createUnmodifiableList(false, createSafeList(value, true, false));
    return new MainModel(this.dashboards, newValue, this.config, this.contentId, this.selectedDashboardId, this.navigationMenuOpen, this.dashboardLimitReached, this.platformLimitReached, this.versionExpired);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MainModelBase#getContentId() contentId} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for contentId
   * @return A modified copy of the {@code this} object
   */
  public final MainModel withContentId(String value) {
    // A null value fails the equals check and then throws NullPointerException on the next line.
    // Setting "intro" makes isIntro true in the copy, since intro is recomputed.
    if (this.contentId.equals(value)) return this;
    String newValue = requireNonNull(value, "contentId");
    return new MainModel(this.dashboards, this.platforms, this.config, newValue, this.selectedDashboardId, this.navigationMenuOpen, this.dashboardLimitReached, this.platformLimitReached, this.versionExpired);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MainModelBase#isNavigationMenuOpen() navigationMenuOpen} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for navigationMenuOpen
   * @return A modified copy of the {@code this} object
   */
  public final MainModel withNavigationMenuOpen(boolean value) {
    // An unchanged primitive value returns this, so no new instance is allocated.
    if (this.navigationMenuOpen == value) return this;
    return new MainModel(this.dashboards, this.platforms, this.config, this.contentId, this.selectedDashboardId, value, this.dashboardLimitReached, this.platformLimitReached, this.versionExpired);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MainModelBase#isDashboardLimitReached() dashboardLimitReached} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for dashboardLimitReached
   * @return A modified copy of the {@code this} object
   */
  public final MainModel withDashboardLimitReached(boolean value) {
    if (this.dashboardLimitReached == value) return this;
    return new MainModel(this.dashboards, this.platforms, this.config, this.contentId, this.selectedDashboardId, this.navigationMenuOpen, value, this.platformLimitReached, this.versionExpired);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MainModelBase#isPlatformLimitReached() platformLimitReached} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for platformLimitReached
   * @return A modified copy of the {@code this} object
   */
  public final MainModel withPlatformLimitReached(boolean value) {
    if (this.platformLimitReached == value) return this;
    return new MainModel(this.dashboards, this.platforms, this.config, this.contentId, this.selectedDashboardId, this.navigationMenuOpen, this.dashboardLimitReached, value, this.versionExpired);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MainModelBase#isVersionExpired() versionExpired} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for versionExpired
   * @return A modified copy of the {@code this} object
   */
  public final MainModel withVersionExpired(boolean value) {
    if (this.versionExpired == value) return this;
    return new MainModel(this.dashboards, this.platforms, this.config, this.contentId, this.selectedDashboardId, this.navigationMenuOpen, this.dashboardLimitReached, this.platformLimitReached, value);
  }

  /**
   * This instance is equal to all instances of {@code MainModel} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    // equalTo also compares derived attributes. They follow from config and contentId, which are
    // compared too, so they never make otherwise equal instances differ.
    if (this == another) return true;
    return another instanceof MainModel
        && equalTo((MainModel) another);
  }

  /**
   * selectedDashboardId is the only nullable attribute, hence equalsNullable.
   */
  private boolean equalTo(MainModel another) {
    return dashboards.equals(another.dashboards)
        && platforms.equals(another.platforms)
        && config.equals(another.config)
        && contentId.equals(another.contentId)
        && equalsNullable(selectedDashboardId, another.selectedDashboardId)
        && intro == another.intro
        && navigationMenuOpen == another.navigationMenuOpen
        && alwaysAwake == another.alwaysAwake
        && demoMode == another.demoMode
        && dashboardLimitReached == another.dashboardLimitReached
        && platformLimitReached == another.platformLimitReached
        && versionExpired == another.versionExpired;
  }

  /**
   * Computes a hash code from attributes: {@code dashboards}, {@code platforms}, {@code config}, {@code contentId}, {@code selectedDashboardId}, {@code intro}, {@code navigationMenuOpen}, {@code alwaysAwake}, {@code demoMode}, {@code dashboardLimitReached}, {@code platformLimitReached}, {@code versionExpired}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Each step computes h = h * 33 + next attribute hash, since h + (h << 5) is h * 33, starting
    // from 5381. The first step gives 5381 * 33 + dashboards.hashCode() = 177573 + that hash.
    // Overflow wraps silently in int arithmetic.
    int h = 5381;
    h += (h << 5) + dashboards.hashCode();
    h += (h << 5) + platforms.hashCode();
    h += (h << 5) + config.hashCode();
    h += (h << 5) + contentId.hashCode();
    // A null selectedDashboardId contributes 0.
    h += (h << 5) + hashOrZero(selectedDashboardId);
    // Boolean.hashCode returns 1231 for true and 1237 for false.
    h += (h << 5) + Boolean.hashCode(intro);
    h += (h << 5) + Boolean.hashCode(navigationMenuOpen);
    h += (h << 5) + Boolean.hashCode(alwaysAwake);
    h += (h << 5) + Boolean.hashCode(demoMode);
    h += (h << 5) + Boolean.hashCode(dashboardLimitReached);
    h += (h << 5) + Boolean.hashCode(platformLimitReached);
    h += (h << 5) + Boolean.hashCode(versionExpired);
    return h;
  }

  /**
   * Prints the immutable value {@code MainModel} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "MainModel{"
        + "dashboards=" + dashboards
        + ", platforms=" + platforms
        + ", config=" + config
        + ", contentId=" + contentId
        + ", selectedDashboardId=" + selectedDashboardId
        + ", intro=" + intro
        + ", navigationMenuOpen=" + navigationMenuOpen
        + ", alwaysAwake=" + alwaysAwake
        + ", demoMode=" + demoMode
        + ", dashboardLimitReached=" + dashboardLimitReached
        + ", platformLimitReached=" + platformLimitReached
        + ", versionExpired=" + versionExpired
        + "}";
  }

  /**
   * Creates a builder for {@link MainModel MainModel}.
   * <pre>
   * MainModel.builder()
   *    .setDashboards(Iterable&lt;Dashboard&gt; dashboards) // {@link MainModelBase#getDashboards() dashboards} elements
   *    .setPlatforms(Iterable&lt;ImmutablePlatform&gt; platforms) // {@link MainModelBase#getPlatforms() platforms} elements
   *    .setConfig(Config) // required {@link MainModelBase#getConfig() config}
   *    .setContentId(String) // optional {@link MainModelBase#getContentId() contentId}
   *    .setSelectedDashboardId(String | null) // optional {@link MainModelBase#getSelectedDashboardId() selectedDashboardId}
   *    .setNavigationMenuOpen(boolean) // optional {@link MainModelBase#isNavigationMenuOpen() navigationMenuOpen}
   *    .setDashboardLimitReached(boolean) // optional {@link MainModelBase#isDashboardLimitReached() dashboardLimitReached}
   *    .setPlatformLimitReached(boolean) // optional {@link MainModelBase#isPlatformLimitReached() platformLimitReached}
   *    .setVersionExpired(boolean) // optional {@link MainModelBase#isVersionExpired() versionExpired}
   *    .build();
   * </pre>
   * @return A new MainModel builder
   */
  public static Builder builder() {
    // Only config must be set before build; every other attribute has a default.
    return new Builder();
  }

  /**
   * Builds instances of type {@link MainModel MainModel}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  static final class Builder {
    /**
     * initBits tracks required attributes still missing; a bit is cleared when its attribute is
     * set. optBits tracks which optional attributes were set explicitly, so an explicit false or
     * null is told apart from "not set" and is not replaced by the default.
     */
    private static final long INIT_BIT_CONFIG = 0x1L;
    private static final long OPT_BIT_SELECTED_DASHBOARD_ID = 0x1L;
    private static final long OPT_BIT_NAVIGATION_MENU_OPEN = 0x2L;
    private static final long OPT_BIT_DASHBOARD_LIMIT_REACHED = 0x4L;
    private static final long OPT_BIT_PLATFORM_LIMIT_REACHED = 0x8L;
    private static final long OPT_BIT_VERSION_EXPIRED = 0x10L;
    /**
     * Starts with the config bit raised, so build fails until setConfig is called.
     */
    private long initBits = 0x1L;
    private long optBits;

    /**
     * Lists start empty, so an unset dashboards or platforms attribute builds as an empty list.
     */
    private List<Dashboard> dashboards = new ArrayList<Dashboard>();
    private List<ImmutablePlatform> platforms = new ArrayList<ImmutablePlatform>();
    private @Nullable Config config;
    private @Nullable String contentId;
    private @Nullable String selectedDashboardId;
    private boolean navigationMenuOpen;
    private boolean dashboardLimitReached;
    private boolean platformLimitReached;
    private boolean versionExpired;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code MainModel} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(MainModel instance) {
      return from((MainModelBase) instance);
    }

    /**
     * Copies every attribute, including the resolved contentId, so the built instance keeps the
     * source's content id rather than re-deriving it. A null selectedDashboardId is skipped,
     * leaving the builder's own value or the config default in place. Lists are appended to, so
     * elements already in the builder are kept.
     */
    final Builder from(MainModelBase instance) {
      requireNonNull(instance, "instance");
      addDashboards(instance.getDashboards());
      addPlatforms(instance.getPlatforms());
      setConfig(instance.getConfig());
      setContentId(instance.getContentId());
      @Nullable String selectedDashboardIdValue = instance.getSelectedDashboardId();
      if (selectedDashboardIdValue != null) {
        setSelectedDashboardId(selectedDashboardIdValue);
      }
      setNavigationMenuOpen(instance.isNavigationMenuOpen());
      setDashboardLimitReached(instance.isDashboardLimitReached());
      setPlatformLimitReached(instance.isPlatformLimitReached());
      setVersionExpired(instance.isVersionExpired());
      return this;
    }

    /**
     * Initializes the value for the {@link MainModelBase#getDashboards() dashboards} attribute.
     * @param dashboards The elements for dashboards
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setDashboards(Iterable<? extends Dashboard> dashboards) {
      // Clearing first makes this replace rather than append. If an element is null, the elements
      // before it stay added.
      this.dashboards.clear();
      return addDashboards(dashboards);
    }

    /**
     * Adds elements to {@link MainModelBase#getDashboards() dashboards} list.
     * @param elements One or more dashboards elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addDashboards(Iterable<? extends Dashboard> elements) {
      // A null element throws NullPointerException with "dashboards element"; duplicates are kept.
      for (Dashboard element : elements) {
        this.dashboards.add(requireNonNull(element, "dashboards element"));
      }
      return this;
    }

    /**
     * Initializes the value for the {@link MainModelBase#getPlatforms() platforms} attribute.
     * @param platforms The elements for platforms
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setPlatforms(Iterable<? extends ImmutablePlatform> platforms) {
      this.platforms.clear();
      return addPlatforms(platforms);
    }

    /**
     * Adds elements to {@link MainModelBase#getPlatforms() platforms} list.
     * @param elements One or more platforms elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addPlatforms(Iterable<? extends ImmutablePlatform> elements) {
      for (ImmutablePlatform element : elements) {
        this.platforms.add(requireNonNull(element, "platforms element"));
      }
      return this;
    }

    /**
     * Initializes the value for the {@link MainModelBase#getConfig() config} attribute.
     * @param config The value for config 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setConfig(Config config) {
      // A null config throws here rather than at build.
      this.config = requireNonNull(config, "config");
      initBits &= ~INIT_BIT_CONFIG;
      return this;
    }

    /**
     * Initializes the value for the {@link MainModelBase#getContentId() contentId} attribute.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link MainModelBase#getContentId() contentId}.</em>
     * @param contentId The value for contentId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setContentId(String contentId) {
      this.contentId = requireNonNull(contentId, "contentId");
      return this;
    }

    /**
     * Initializes the value for the {@link MainModelBase#getSelectedDashboardId() selectedDashboardId} attribute.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link MainModelBase#getSelectedDashboardId() selectedDashboardId}.</em>
     * @param selectedDashboardId The value for selectedDashboardId (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setSelectedDashboardId(@Nullable String selectedDashboardId) {
      // null is a valid explicit value. It marks the attribute as set, so the built instance has
      // no selected dashboard even when config supplies one.
      this.selectedDashboardId = selectedDashboardId;
      optBits |= OPT_BIT_SELECTED_DASHBOARD_ID;
      return this;
    }

    private boolean isSelectedDashboardIdSet() {
      return (optBits & OPT_BIT_SELECTED_DASHBOARD_ID) != 0;
    }

    /**
     * Initializes the value for the {@link MainModelBase#isNavigationMenuOpen() navigationMenuOpen} attribute.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link MainModelBase#isNavigationMenuOpen() navigationMenuOpen}.</em>
     * @param navigationMenuOpen The value for navigationMenuOpen 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setNavigationMenuOpen(boolean navigationMenuOpen) {
      this.navigationMenuOpen = navigationMenuOpen;
      optBits |= OPT_BIT_NAVIGATION_MENU_OPEN;
      return this;
    }

    private boolean isNavigationMenuOpenSet() {
      return (optBits & OPT_BIT_NAVIGATION_MENU_OPEN) != 0;
    }

    /**
     * Initializes the value for the {@link MainModelBase#isDashboardLimitReached() dashboardLimitReached} attribute.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link MainModelBase#isDashboardLimitReached() dashboardLimitReached}.</em>
     * @param dashboardLimitReached The value for dashboardLimitReached 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setDashboardLimitReached(boolean dashboardLimitReached) {
      this.dashboardLimitReached = dashboardLimitReached;
      optBits |= OPT_BIT_DASHBOARD_LIMIT_REACHED;
      return this;
    }

    private boolean isDashboardLimitReachedSet() {
      return (optBits & OPT_BIT_DASHBOARD_LIMIT_REACHED) != 0;
    }

    /**
     * Initializes the value for the {@link MainModelBase#isPlatformLimitReached() platformLimitReached} attribute.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link MainModelBase#isPlatformLimitReached() platformLimitReached}.</em>
     * @param platformLimitReached The value for platformLimitReached 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setPlatformLimitReached(boolean platformLimitReached) {
      this.platformLimitReached = platformLimitReached;
      optBits |= OPT_BIT_PLATFORM_LIMIT_REACHED;
      return this;
    }

    private boolean isPlatformLimitReachedSet() {
      return (optBits & OPT_BIT_PLATFORM_LIMIT_REACHED) != 0;
    }

    /**
     * Initializes the value for the {@link MainModelBase#isVersionExpired() versionExpired} attribute.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link MainModelBase#isVersionExpired() versionExpired}.</em>
     * @param versionExpired The value for versionExpired 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setVersionExpired(boolean versionExpired) {
      this.versionExpired = versionExpired;
      optBits |= OPT_BIT_VERSION_EXPIRED;
      return this;
    }

    private boolean isVersionExpiredSet() {
      return (optBits & OPT_BIT_VERSION_EXPIRED) != 0;
    }

    /**
     * Builds a new {@link MainModel MainModel}.
     * @return An immutable instance of MainModel
     * @throws IllegalStateException if any required attributes are missing
     */
    public MainModel build() {
      // Any raised init bit means a required attribute was never set; the message lists them, e.g.
      // "[config]".
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      // The lists are copied in the constructor, so reusing this builder afterwards does not
      // affect the built instance.
      return new MainModel(this);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if ((initBits & INIT_BIT_CONFIG) != 0) attributes.add("config");
      return "Cannot build MainModel, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Per-attribute lazy resolution used only during construction. Each attribute moves from
   * UNINITIALIZED (0, the int default) to INITIALIZING while its default runs, then to
   * INITIALIZED. A setter jumps straight to INITIALIZED, so the default is never evaluated.
   */
  private final class Initializer {
    private static final int STAGE_INITIALIZING = -1;
    private static final int STAGE_UNINITIALIZED = 0;
    private static final int STAGE_INITIALIZED = 1;
    private int contentIdState;
    private String contentId;

    String resolveContentId() {
      // Re-entering an attribute whose default is still running means defaults depend on each
      // other in a loop. This throws instead of recursing until the stack overflows. For example,
      // if the selectedDashboardId default read getContentId, resolving contentId would fail here,
      // naming both attributes.
      if (contentIdState == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (contentIdState == STAGE_UNINITIALIZED) {
        contentIdState = STAGE_INITIALIZING;
        // contentId must be non-null; a default returning null throws NullPointerException.
        this.contentId = requireNonNull(MainModel.super.getContentId(), "contentId");
        contentIdState = STAGE_INITIALIZED;
      }
      return this.contentId;
    }

    void setContentId(String contentId) {
      this.contentId = contentId;
      contentIdState = STAGE_INITIALIZED;
    }

    private int selectedDashboardIdState;
    private String selectedDashboardId;

    String resolveSelectedDashboardId() {
      if (selectedDashboardIdState == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (selectedDashboardIdState == STAGE_UNINITIALIZED) {
        selectedDashboardIdState = STAGE_INITIALIZING;
        // No null check: selectedDashboardId may resolve to null. The INITIALIZED state, not the
        // value, records that it was resolved.
        this.selectedDashboardId = MainModel.super.getSelectedDashboardId();
        selectedDashboardIdState = STAGE_INITIALIZED;
      }
      return this.selectedDashboardId;
    }

    void setSelectedDashboardId(String selectedDashboardId) {
      this.selectedDashboardId = selectedDashboardId;
      selectedDashboardIdState = STAGE_INITIALIZED;
    }

    private int introState;
    private boolean intro;

    /**
     * intro, alwaysAwake and demoMode have no setter here; they are always computed from
     * MainModelBase.
     */
    boolean resolveIntro() {
      if (introState == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (introState == STAGE_UNINITIALIZED) {
        introState = STAGE_INITIALIZING;
        this.intro = MainModel.super.isIntro();
        introState = STAGE_INITIALIZED;
      }
      return this.intro;
    }

    private int navigationMenuOpenState;
    private boolean navigationMenuOpen;

    boolean resolveNavigationMenuOpen() {
      if (navigationMenuOpenState == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (navigationMenuOpenState == STAGE_UNINITIALIZED) {
        navigationMenuOpenState = STAGE_INITIALIZING;
        this.navigationMenuOpen = MainModel.super.isNavigationMenuOpen();
        navigationMenuOpenState = STAGE_INITIALIZED;
      }
      return this.navigationMenuOpen;
    }

    void setNavigationMenuOpen(boolean navigationMenuOpen) {
      this.navigationMenuOpen = navigationMenuOpen;
      navigationMenuOpenState = STAGE_INITIALIZED;
    }

    private int alwaysAwakeState;
    private boolean alwaysAwake;

    boolean resolveAlwaysAwake() {
      if (alwaysAwakeState == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (alwaysAwakeState == STAGE_UNINITIALIZED) {
        alwaysAwakeState = STAGE_INITIALIZING;
        this.alwaysAwake = MainModel.super.isAlwaysAwake();
        alwaysAwakeState = STAGE_INITIALIZED;
      }
      return this.alwaysAwake;
    }

    private int demoModeState;
    private boolean demoMode;

    boolean resolveDemoMode() {
      if (demoModeState == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (demoModeState == STAGE_UNINITIALIZED) {
        demoModeState = STAGE_INITIALIZING;
        this.demoMode = MainModel.super.isDemoMode();
        demoModeState = STAGE_INITIALIZED;
      }
      return this.demoMode;
    }

    private int dashboardLimitReachedState;
    private boolean dashboardLimitReached;

    boolean resolveDashboardLimitReached() {
      if (dashboardLimitReachedState == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (dashboardLimitReachedState == STAGE_UNINITIALIZED) {
        dashboardLimitReachedState = STAGE_INITIALIZING;
        this.dashboardLimitReached = MainModel.super.isDashboardLimitReached();
        dashboardLimitReachedState = STAGE_INITIALIZED;
      }
      return this.dashboardLimitReached;
    }

    void setDashboardLimitReached(boolean dashboardLimitReached) {
      this.dashboardLimitReached = dashboardLimitReached;
      dashboardLimitReachedState = STAGE_INITIALIZED;
    }

    private int platformLimitReachedState;
    private boolean platformLimitReached;

    boolean resolvePlatformLimitReached() {
      if (platformLimitReachedState == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (platformLimitReachedState == STAGE_UNINITIALIZED) {
        platformLimitReachedState = STAGE_INITIALIZING;
        this.platformLimitReached = MainModel.super.isPlatformLimitReached();
        platformLimitReachedState = STAGE_INITIALIZED;
      }
      return this.platformLimitReached;
    }

    void setPlatformLimitReached(boolean platformLimitReached) {
      this.platformLimitReached = platformLimitReached;
      platformLimitReachedState = STAGE_INITIALIZED;
    }

    private int versionExpiredState;
    private boolean versionExpired;

    boolean resolveVersionExpired() {
      if (versionExpiredState == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (versionExpiredState == STAGE_UNINITIALIZED) {
        versionExpiredState = STAGE_INITIALIZING;
        this.versionExpired = MainModel.super.isVersionExpired();
        versionExpiredState = STAGE_INITIALIZED;
      }
      return this.versionExpired;
    }

    void setVersionExpired(boolean versionExpired) {
      this.versionExpired = versionExpired;
      versionExpiredState = STAGE_INITIALIZED;
    }

    /**
     * Lists every attribute currently in INITIALIZING, i.e. the whole chain in the cycle.
     */
    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<String>();
      if (contentIdState == STAGE_INITIALIZING) attributes.add("contentId");
      if (selectedDashboardIdState == STAGE_INITIALIZING) attributes.add("selectedDashboardId");
      if (introState == STAGE_INITIALIZING) attributes.add("intro");
      if (navigationMenuOpenState == STAGE_INITIALIZING) attributes.add("navigationMenuOpen");
      if (alwaysAwakeState == STAGE_INITIALIZING) attributes.add("alwaysAwake");
      if (demoModeState == STAGE_INITIALIZING) attributes.add("demoMode");
      if (dashboardLimitReachedState == STAGE_INITIALIZING) attributes.add("dashboardLimitReached");
      if (platformLimitReachedState == STAGE_INITIALIZING) attributes.add("platformLimitReached");
      if (versionExpiredState == STAGE_INITIALIZING) attributes.add("versionExpired");
      return "Cannot build MainModel, attribute initializers form cycle" + attributes;
    }
  }

  /**
   * The attribute name is the message, so the failing attribute is identifiable.
   */
  private static <T> T requireNonNull(T obj, String message) {
    if (obj == null) {
      throw new NullPointerException(message);
    }
    return obj;
  }

  private static int hashOrZero(Object obj) {
    return obj != null ? obj.hashCode() : 0;
  }

  private static boolean equalsNullable(@Nullable Object a, @Nullable Object b) {
    return a == b || (a != null && a.equals(b));
  }

  /**
   * checkNulls throws on a null element and skipNulls drops it. When both are set, skipping wins
   * because the null is dropped before the check. An empty Collection returns the shared immutable
   * empty list without iterating; any other input is copied.
   */
  private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
    ArrayList<T> list;
    if (iterable instanceof Collection<?>) {
      int size = ((Collection<?>) iterable).size();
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
   * Zero and one element map to compact immutable lists. With clone=true the input is copied, so
   * the caller keeps ownership of it. With clone=false the input itself is wrapped, so the caller
   * must not modify it afterwards.
   */
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    switch(list.size()) {
    case 0: return Collections.emptyList();
    case 1: return Collections.singletonList(list.get(0));
    default:
      if (clone) {
        return Collections.unmodifiableList(new ArrayList<T>(list));
      } else {
        // Drops spare capacity, since the wrapped list is never grown again.
        if (list instanceof ArrayList<?>) {
          ((ArrayList<?>) list).trimToSize();
        }
        return Collections.unmodifiableList(list);
      }
    }
  }
}
