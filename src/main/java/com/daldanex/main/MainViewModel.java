/*
 * Immutable main-screen state built from a required content id, dashboard and platform lists, an
 * optional selected dashboard and two optional flags. The constructor stores the plain attributes
 * and then computes five flags from MainViewModelBase, along with the two optional flags, through
 * a temporary MainViewModelDerivedState helper. That helper memoizes each value and detects
 * initializer cycles. Once construction finishes, the helper is dropped, and every accessor from
 * then on returns the stored field. The nested builder tracks which attribute is required and
 * which optional flags were set explicitly.
 */
package com.daldanex.main;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

@ParametersAreNonnullByDefault
@SuppressWarnings({"all"})
@Immutable
public final class MainViewModel extends MainViewModelBase {
  // Non-null only while the constructor runs; any derived accessor called during that time,
  // including calls from the base class's derived methods, is answered by the helper instead of
  // the fields that are not assigned yet.
  private transient volatile MainViewModelDerivedState derivedState = new MainViewModelDerivedState();

  // Required; the builder will not build without it.
  private final String contentId;
  private final List<DashboardViewModel> dashboards;
  @Nullable private final String selectedDashboardId;
  private final List<MainPlatformViewModel> platforms;
  private final boolean alwaysAwake;
  private final boolean navigationMenuOpen;

  // These cached results of MainViewModelBase's derived methods are what equals, hashCode and
  // toString read once construction is done.
  private final boolean hasDashboards;
  private final boolean hasPlatforms;
  private final boolean empty;
  private final boolean intro;
  private final boolean fullScreen;

  // The plain fields must be assigned first, because the base derived methods call getContentId,
  // getDashboards and getPlatforms while the helper computes them.
  private MainViewModel(MainViewModelBuilder builder) {
    this.contentId = builder.contentId;
    // The builder always passes true, so each list is copied before wrapping, and later changes to
    // the builder do not reach this instance.
    this.dashboards = unmodifiableCopy(true, builder.dashboards);
    this.selectedDashboardId = builder.selectedDashboardId;
    this.platforms = unmodifiableCopy(true, builder.platforms);
    // When a flag was set explicitly, its value is installed as already computed, so the base
    // default is never consulted.
    if (builder.isAlwaysAwakeSet()) {
      derivedState.setAlwaysAwake(builder.alwaysAwake);
    }
    if (builder.isNavigationMenuOpenSet()) {
      derivedState.setNavigationMenuOpen(builder.navigationMenuOpen);
    }
    // Each Init call either returns a memoized value or computes it once through the base
    // implementation.
    this.alwaysAwake = derivedState.alwaysAwakeInit();
    this.navigationMenuOpen = derivedState.navigationMenuOpenInit();
    this.hasDashboards = derivedState.hasDashboardsInit();
    this.hasPlatforms = derivedState.hasPlatformsInit();
    this.empty = derivedState.emptyInit();
    this.intro = derivedState.introInit();
    this.fullScreen = derivedState.fullScreenInit();
    // Clearing the helper switches every derived accessor to its field; since it is volatile,
    // other threads see either the helper or the final fields.
    this.derivedState = null;
  }

  @Override
  public String getContentId() {
    return contentId;
  }

  @Override
  public List<DashboardViewModel> getDashboards() {
    return dashboards;
  }

  @Nullable
  public String getSelectedDashboardId() {
    return selectedDashboardId;
  }

  @Override
  public List<MainPlatformViewModel> getPlatforms() {
    return platforms;
  }

  @Override
  public boolean hasDashboards() {
    // The volatile field is read once into a local so the null test and the use see the same
    // reference.
    MainViewModelDerivedState derivedState = this.derivedState;
    return derivedState != null
        ? derivedState.hasDashboardsInit()
        : this.hasDashboards;
  }

  @Override
  public boolean hasPlatforms() {
    MainViewModelDerivedState derivedState = this.derivedState;
    return derivedState != null
        ? derivedState.hasPlatformsInit()
        : this.hasPlatforms;
  }

  @Override
  public boolean isEmpty3() {
    MainViewModelDerivedState derivedState = this.derivedState;
    return derivedState != null
        ? derivedState.emptyInit()
        : this.empty;
  }

  @Override
  public boolean isIntro() {
    MainViewModelDerivedState derivedState = this.derivedState;
    return derivedState != null
        ? derivedState.introInit()
        : this.intro;
  }

  @Override
  public boolean isFullScreen() {
    MainViewModelDerivedState derivedState = this.derivedState;
    return derivedState != null
        ? derivedState.fullScreenInit()
        : this.fullScreen;
  }

  @Override
  public boolean isAlwaysAwake() {
    MainViewModelDerivedState derivedState = this.derivedState;
    return derivedState != null
        ? derivedState.alwaysAwakeInit()
        : this.alwaysAwake;
  }

  @Override
  public boolean isNavigationMenuOpen() {
    MainViewModelDerivedState derivedState = this.derivedState;
    return derivedState != null
        ? derivedState.navigationMenuOpenInit()
        : this.navigationMenuOpen;
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof MainViewModel
        && isEqualTo((MainViewModel) another);
  }

  // Besides the plain attributes, the derived flags are compared as well; selectedDashboardId is
  // the only attribute that may be null.
  private boolean isEqualTo(MainViewModel another) {
    return contentId.equals(another.contentId)
        && dashboards.equals(another.dashboards)
        && nullSafeEquals(selectedDashboardId, another.selectedDashboardId)
        && platforms.equals(another.platforms)
        && hasDashboards == another.hasDashboards
        && hasPlatforms == another.hasPlatforms
        && empty == another.empty
        && intro == another.intro
        && fullScreen == another.fullScreen
        && alwaysAwake == another.alwaysAwake
        && navigationMenuOpen == another.navigationMenuOpen;
  }

  @Override
  public int hashCode() {
    // Uses the same 33-times accumulation as DashboardViewModel; the nullable id contributes 0
    // when absent.
    int h = 5381;
    h += (h << 5) + contentId.hashCode();
    h += (h << 5) + dashboards.hashCode();
    h += (h << 5) + hashOrZero(selectedDashboardId);
    h += (h << 5) + platforms.hashCode();
    h += (h << 5) + (hasDashboards ? 1231 : 1237);
    h += (h << 5) + (hasPlatforms ? 1231 : 1237);
    h += (h << 5) + (empty ? 1231 : 1237);
    h += (h << 5) + (intro ? 1231 : 1237);
    h += (h << 5) + (fullScreen ? 1231 : 1237);
    h += (h << 5) + (alwaysAwake ? 1231 : 1237);
    h += (h << 5) + (navigationMenuOpen ? 1231 : 1237);
    return h;
  }

  @Override
  public String toString() {
    return "MainViewModel{"
        + "contentId=" + contentId
        + ", dashboards=" + dashboards
        + ", selectedDashboardId=" + selectedDashboardId
        + ", platforms=" + platforms
        + ", hasDashboards=" + hasDashboards
        + ", hasPlatforms=" + hasPlatforms
        + ", empty=" + empty
        + ", intro=" + intro
        + ", fullScreen=" + fullScreen
        + ", alwaysAwake=" + alwaysAwake
        + ", navigationMenuOpen=" + navigationMenuOpen
        + "}";
  }

  public static MainViewModelBuilder builder() {
    return new MainViewModelBuilder();
  }

  private static <T> T requireNonNull(T reference, String name) {
    if (reference == null) {
      throw new NullPointerException(name);
    }
    return reference;
  }

  // Each attribute has a value and a state: 0 means not computed, -1 means being computed and 1
  // means done. Re-entering an attribute while it is at -1 is a cycle.
  private final class MainViewModelDerivedState {
    private boolean hasDashboardsValue;
    private int hasDashboardsState;
    private boolean hasPlatformsValue;
    private int hasPlatformsState;
    private boolean emptyValue;
    private int emptyState;
    private boolean introValue;
    private int introState;
    private boolean fullScreenValue;
    private int fullScreenState;
    private boolean alwaysAwakeValue;
    private int alwaysAwakeState;
    private boolean navigationMenuOpenValue;
    private int navigationMenuOpenState;

    /**
     * For example, with an empty dashboards list the first call sets the state to -1, gets false
     * from the base class, sets the state to 1, and later calls return the memoized false.
     */
    boolean hasDashboardsInit() {
      if (hasDashboardsState == -1) {
        throw new IllegalStateException(describeInitCycle());
      }
      if (hasDashboardsState == 0) {
        hasDashboardsState = -1;
        // Calls the base implementation directly; going through this class's override would route
        // back into the helper.
        this.hasDashboardsValue = MainViewModel.super.hasDashboards();
        hasDashboardsState = 1;
      }
      return hasDashboardsValue;
    }

    boolean hasPlatformsInit() {
      if (hasPlatformsState == -1) {
        throw new IllegalStateException(describeInitCycle());
      }
      if (hasPlatformsState == 0) {
        hasPlatformsState = -1;
        this.hasPlatformsValue = MainViewModel.super.hasPlatforms();
        hasPlatformsState = 1;
      }
      return hasPlatformsValue;
    }

    boolean emptyInit() {
      if (emptyState == -1) {
        throw new IllegalStateException(describeInitCycle());
      }
      if (emptyState == 0) {
        emptyState = -1;
        this.emptyValue = MainViewModel.super.isEmpty3();
        emptyState = 1;
      }
      return emptyValue;
    }

    boolean introInit() {
      if (introState == -1) {
        throw new IllegalStateException(describeInitCycle());
      }
      if (introState == 0) {
        introState = -1;
        this.introValue = MainViewModel.super.isIntro();
        introState = 1;
      }
      return introValue;
    }

    boolean fullScreenInit() {
      if (fullScreenState == -1) {
        throw new IllegalStateException(describeInitCycle());
      }
      if (fullScreenState == 0) {
        fullScreenState = -1;
        this.fullScreenValue = MainViewModel.super.isFullScreen();
        fullScreenState = 1;
      }
      return fullScreenValue;
    }

    /**
     * If the builder never set the flag, the base default (false) is computed here on first use.
     */
    boolean alwaysAwakeInit() {
      if (alwaysAwakeState == -1) {
        throw new IllegalStateException(describeInitCycle());
      }
      if (alwaysAwakeState == 0) {
        alwaysAwakeState = -1;
        this.alwaysAwakeValue = MainViewModel.super.isAlwaysAwake();
        alwaysAwakeState = 1;
      }
      return alwaysAwakeValue;
    }

    /**
     * Marks the state as done, so alwaysAwakeInit returns this value without calling the base
     * default.
     */
    void setAlwaysAwake(boolean alwaysAwakeValue) {
      this.alwaysAwakeValue = alwaysAwakeValue;
      alwaysAwakeState = 1;
    }

    boolean navigationMenuOpenInit() {
      if (navigationMenuOpenState == -1) {
        throw new IllegalStateException(describeInitCycle());
      }
      if (navigationMenuOpenState == 0) {
        navigationMenuOpenState = -1;
        this.navigationMenuOpenValue = MainViewModel.super.isNavigationMenuOpen();
        navigationMenuOpenState = 1;
      }
      return navigationMenuOpenValue;
    }

    void setNavigationMenuOpen(boolean navigationMenuOpenValue) {
      this.navigationMenuOpenValue = navigationMenuOpenValue;
      navigationMenuOpenState = 1;
    }

    /**
     * Lists every attribute still in progress; more than one name shows the chain of initializers
     * that looped.
     */
    private String describeInitCycle() {
      List<String> attributes = new ArrayList<String>();
      if (hasDashboardsState == -1) attributes.add("hasDashboards");
      if (hasPlatformsState == -1) attributes.add("hasPlatforms");
      if (emptyState == -1) attributes.add("empty");
      if (introState == -1) attributes.add("intro");
      if (fullScreenState == -1) attributes.add("fullScreen");
      if (alwaysAwakeState == -1) attributes.add("alwaysAwake");
      if (navigationMenuOpenState == -1) attributes.add("navigationMenuOpen");
      return "Cannot build MainViewModel, attribute initializers form cycle" + attributes;
    }
  }

  private static int hashOrZero(Object v) {
    return v != null ? v.hashCode() : 0;
  }

  // True when both are null or both are equal; a null a with a non-null b gives false.
  private static boolean nullSafeEquals(Object a, Object b) {
    return a == b || a != null && a.equals(b);
  }

  // Sizes 0 and 1 map to the empty and singleton immutable lists, and larger lists become an
  // unmodifiable view.
  private static <T> List<T> unmodifiableCopy(boolean sharedVariant, List<T> list) {
    switch (list.size()) {
    case 0: return Collections.emptyList();
    case 1:
      T onlyElement = list.get(0);
      return Collections.singletonList(onlyElement);
    default:
      // With sharedVariant set, the caller's list is copied first, so the caller can keep changing
      // its own list without affecting the result.
      if (sharedVariant) {
        return Collections.unmodifiableList(new ArrayList<T>(list));
      }
      // In this branch the passed list itself is trimmed and wrapped without being copied.
      if (list instanceof ArrayList) {
        ((ArrayList<?>) list).trimToSize();
      }
      return Collections.unmodifiableList(list);
    }
  }

  @NotThreadSafe
  static final class MainViewModelBuilder {
    private static final long INIT_BIT_CONTENT_ID = 0x1L;
    /**
     * contentId is the only required attribute, so just bit 0x1 starts pending.
     */
    private long initBits = 0x1L;

    private @Nullable String contentId;
    private List<DashboardViewModel> dashboards = new ArrayList<DashboardViewModel>();
    private @Nullable String selectedDashboardId;
    private List<MainPlatformViewModel> platforms = new ArrayList<MainPlatformViewModel>();
    private boolean alwaysAwake;
    private boolean navigationMenuOpen;

    private MainViewModelBuilder() {
    }

    public final MainViewModelBuilder setContentId(String contentId) {
      this.contentId = requireNonNull(contentId, "contentId");
      initBits &= ~INIT_BIT_CONTENT_ID;
      return this;
    }

    /**
     * Replaces the current contents; a null element throws NullPointerException, and any elements
     * before it stay in the list.
     */
    public final MainViewModelBuilder setDashboards(Iterable<? extends DashboardViewModel> elements) {
      this.dashboards.clear();
      return addAllDashboards(elements);
    }

    public final MainViewModelBuilder addAllDashboards(Iterable<? extends DashboardViewModel> elements) {
      for (DashboardViewModel element : elements) {
        this.dashboards.add(requireNonNull(element, "dashboards element"));
      }
      return this;
    }

    /**
     * Optional and may be null; it is stored without a check and compared null-safely.
     */
    public final MainViewModelBuilder setSelectedDashboardId(@Nullable String selectedDashboardId) {
      this.selectedDashboardId = selectedDashboardId;
      return this;
    }

    public final MainViewModelBuilder setPlatforms(Iterable<? extends MainPlatformViewModel> elements) {
      this.platforms.clear();
      return addAllPlatforms(elements);
    }

    public final MainViewModelBuilder addAllPlatforms(Iterable<? extends MainPlatformViewModel> elements) {
      for (MainPlatformViewModel element : elements) {
        this.platforms.add(requireNonNull(element, "platforms element"));
      }
      return this;
    }

    /**
     * Setting the optional bit tells the constructor to use this value instead of the base
     * default, even when the value is false.
     */
    public final MainViewModelBuilder setAlwaysAwake(boolean alwaysAwake) {
      this.alwaysAwake = alwaysAwake;
      optBits |= OPT_BIT_ALWAYS_AWAKE;
      return this;
    }

    public final MainViewModelBuilder setNavigationMenuOpen(boolean navigationMenuOpen) {
      this.navigationMenuOpen = navigationMenuOpen;
      optBits |= OPT_BIT_NAVIGATION_MENU_OPEN;
      return this;
    }

    /**
     * Only the missing contentId can make this throw; lists default to empty, and the flags fall
     * back to defaults.
     */
    public MainViewModel build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new MainViewModel(this);
    }

    private static final long OPT_BIT_ALWAYS_AWAKE = 0x1L;
    private static final long OPT_BIT_NAVIGATION_MENU_OPEN = 0x2L;
    /**
     * Separate from initBits: these bits only record which optional flags were given and never
     * block build().
     */
    private long optBits;

    private boolean isAlwaysAwakeSet() {
      return (optBits & OPT_BIT_ALWAYS_AWAKE) != 0;
    }

    private boolean isNavigationMenuOpenSet() {
      return (optBits & OPT_BIT_NAVIGATION_MENU_OPEN) != 0;
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if ((initBits & INIT_BIT_CONTENT_ID) != 0) attributes.add("contentId");
      return "Cannot build MainViewModel, some of required attributes are not set " + attributes;
    }
  }
}
