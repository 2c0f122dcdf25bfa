/*
 * Base activity for the main screen, acting as the view side of a presenter pair. User input
 * (back, menu key, drawer open and close, drawer taps, new intents, any interaction) is pushed
 * into Rx relays that the presenter reads through the Publisher methods. The presenter pushes back
 * a MainViewModel through setRouter. Each setRouter call applies window flags, swaps the content
 * fragment and rebuilds the drawer, diffing against the previously applied state so unchanged
 * parts are left alone. setUpLayout binds the presenter, views and listeners, and subclasses call
 * it from onCreate only while the activity is not finishing.
 */
package com.daldanex.app.presentation.main;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.OnApplyWindowInsetsListener;
import android.support.v4.view.ViewCompat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;


import butterknife.BindView;
import butterknife.OnClick;

import com.jakewharton.rxrelay2.BehaviorRelay;
import com.jakewharton.rxrelay2.PublishRelay;
import com.daldanex.app.presentation.AppSettings;
import com.daldanex.app.presentation.BaseActivity;
import com.daldanex.app.presentation.dashboard.DashboardFragment;
import com.daldanex.app.presentation.intro.IntroFragment;
import com.daldanex.app.presentation.platform.PlatformsFragment;
import com.daldanex.app.presentation.settings.PreferencesFragment;
import com.daldanex.app.presentation.support.SupportFragment;
import com.daldanex.app.providers.IconResourceMapper;
import com.daldanex.beta.R;
import com.daldanex.singleton.Singleton;
import com.daldanex.listeners.Listener;
import com.daldanex.listeners.Handler2;
import com.daldanex.model.CustomText;
import com.daldanex.model.Notification;
import com.daldanex.main.DashboardViewModel;
import com.daldanex.main.MainPresenter;
import com.daldanex.main.MainViewModel;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public abstract class MainActivity extends BaseActivity implements MainPresenter.MainView {
    @BindView(R.id.app_drawer_layout)
    MainDrawerLayout drawerLayout;

    @BindView(R.id.app_container)
    ViewGroup containerView;

    @BindView(R.id.app_navigation)
    NavigationView navigationView;

    @BindView(R.id.app_navigation_button)
    ImageButton navigationButton;

    /**
     * Injected through MainActivityInjector; setUpLayout hands it to bindPresenter together with
     * this activity.
     */
    MainPresenter presenter;

    IconResourceMapper iconProvider;

    Listener storage;

    /**
     * Shows a notification when a tapped dashboard entry has no id in menuIdsByItem.
     */
    Handler2 errorReporter;

    /**
     * Used for the installed-package check and to build that package's launch intent.
     */
    PackageManager packageManager;

    /**
     * Holds the latest content id requested from the drawer or a new intent; the empty string
     * marks that the last request was already delivered, see contentSelections.
     */
    private final BehaviorRelay<String> contentIds = BehaviorRelay.create();

    /**
     * Same scheme as contentIds, but for dashboard ids chosen in the drawer or passed in a new
     * intent.
     */
    private final BehaviorRelay<String> dashboardIds = BehaviorRelay.create();

    private final PublishRelay<Singleton> backPressedRelay = PublishRelay.create();

    private final PublishRelay<Singleton> drawerOpenedRelay = PublishRelay.create();

    private final PublishRelay<Singleton> drawerClosedRelay = PublishRelay.create();

    private final PublishRelay<Singleton> navigationButtonRelay = PublishRelay.create();

    private final PublishRelay<Singleton> addDashboardRelay = PublishRelay.create();

    private final PublishRelay<Singleton> addPlatformRelay = PublishRelay.create();

    private final PublishRelay<Singleton> userInteractionRelay = PublishRelay.create();

    private MainViewModel state;

    /**
     * State applied on the previous setRouter call, used to skip unchanged work; it stays null
     * until the first call completes.
     */
    private MainViewModel previousState;

    /**
     * Both maps are rebuilt together in updateNavigation whenever the dashboard list changes, so a
     * dashboard id and its menu entry can be looked up in either direction.
     */
    private final Map<String, MenuItem> menuItemsById = new HashMap<>();

    private final Map<MenuItem, String> menuIdsByItem = new HashMap<>();

    /**
     * When the system UI controller reports full screen, system window insets are consumed so the
     * drawer and content lay out under the system bars; otherwise the insets pass through
     * unchanged.
     */
    private final OnApplyWindowInsetsListener insetsListener = (v, insets) -> ViewCompat.onApplyWindowInsets(v, getSystemUiController().isFullscreen() ? insets.consumeSystemWindowInsets() : insets);

    /**
     * applyState, showContentFragment and updateNavigation all compare the new state with
     * previousState, so previousState is replaced only after all three have seen the old value.
     */
    @Override
    public void setRouter(final MainViewModel state) {
        this.state = state;
        applyState();
        showContentFragment();
        updateNavigation();
        previousState = state;
    }

    @Override
    public org.reactivestreams.Publisher<String> contentSelections() {
        // BehaviorRelay replays its last value to new subscribers, so after each delivery the
        // relay is reset to the empty string, which the filter drops. For example, accepting
        // "settings" emits "settings" once; a later resubscription receives only "", which is
        // filtered out rather than replaying the old selection. LATEST backpressure keeps only the
        // newest pending id.
        return contentIds
            .filter(value -> !value.isEmpty())
            .doOnNext(id -> contentIds.accept(""))
            .toFlowable(io.reactivex.BackpressureStrategy.LATEST);
    }

    @Override
    public org.reactivestreams.Publisher<String> dashboardSelections() {
        // Same replay-and-reset scheme as contentSelections, applied to dashboard ids.
        return dashboardIds
            .filter(value -> !value.isEmpty())
            .doOnNext(id -> dashboardIds.accept(""))
            .toFlowable(io.reactivex.BackpressureStrategy.LATEST);
    }

    /**
     * Emits once per back press, because onBackPressed routes every press into this relay.
     */
    @Override
    public org.reactivestreams.Publisher<Singleton> showLoadingRequests() {
        return backPressedRelay.toFlowable(io.reactivex.BackpressureStrategy.LATEST);
    }

    /**
     * Emits each time the drawer finishes opening.
     */
    @Override
    public org.reactivestreams.Publisher<Singleton> loadRequests() {
        return drawerOpenedRelay.toFlowable(io.reactivex.BackpressureStrategy.LATEST);
    }

    /**
     * Emits each time the drawer finishes closing.
     */
    @Override
    public org.reactivestreams.Publisher<Singleton> disposeRequests() {
        return drawerClosedRelay.toFlowable(io.reactivex.BackpressureStrategy.LATEST);
    }

    /**
     * Emits for the toolbar home button, the on-screen navigation button and the hardware menu
     * key.
     */
    @Override
    public org.reactivestreams.Publisher<Singleton> cancelRequests() {
        return navigationButtonRelay.toFlowable(io.reactivex.BackpressureStrategy.LATEST);
    }

    /**
     * Emits when the add-dashboard drawer entry is tapped.
     */
    @Override
    public org.reactivestreams.Publisher<Singleton> platformsTaps() {
        return addDashboardRelay.toFlowable(io.reactivex.BackpressureStrategy.LATEST);
    }

    /**
     * Emits when the add-platform drawer entry is tapped.
     */
    @Override
    public org.reactivestreams.Publisher<Singleton> syncTaps() {
        return addPlatformRelay.toFlowable(io.reactivex.BackpressureStrategy.LATEST);
    }

    /**
     * Emits on every user interaction and whenever the window gains focus.
     */
    @Override
    public org.reactivestreams.Publisher<Singleton> syncStatusChanges() {
        return userInteractionRelay.toFlowable(io.reactivex.BackpressureStrategy.LATEST);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The toolbar home button is reported the same way as the navigation button.
        if (item.getItemId() == android.R.id.home) {
            navigationButtonRelay.accept(Singleton.INSTANCE);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The inherited back behaviour is not run here; the press is only reported, and
        // handleBackPressed runs the platform behaviour when it is called.
        backPressedRelay.accept(Singleton.INSTANCE);
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // The hardware menu key is consumed and reported like the navigation button, so it never
        // opens an options menu.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            navigationButtonRelay.accept(Singleton.INSTANCE);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Only gaining focus counts, for example when a dialog closes; losing focus emits nothing.
        if (hasFocus) {
            userInteractionRelay.accept(Singleton.INSTANCE);
        }
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        userInteractionRelay.accept(Singleton.INSTANCE);
    }

    @Override
    protected void onCreate(final Bundle instance) {
        super.onCreate(instance);

        // Both dialogs are non-cancelable, so the user must take the positive action or quit. The
        // installed-package check comes first, and the cutoff-date dialog shows only when that
        // package is absent or disabled.
        if (isHomeHabitInstalled()) {
            new android.support.v7.app.AlertDialog.Builder(this)
                .setTitle("HomeHabit is the new Project Rotini")
                .setMessage("Please use HomeHabit app that is installed on this device as the new app for Project Rotini.")
                .setPositiveButton("Launch Now", (dialog, which) -> openHomeHabit())
                .setNegativeButton(R.string.action_quit, (dialog, which) -> supportFinishAfterTransition())
                .setCancelable(false)
                .show();
        } else if (isPastMigrationDate()) {
            new android.support.v7.app.AlertDialog.Builder(this)
                .setTitle("HomeHabit is the new Project Rotini")
                .setMessage("Install HomeHabit app through the Play Store that is the new app for Project Rotini.")
                .setPositiveButton("Install Now", (dialog, which) -> openPlayStore())
                .setNegativeButton(R.string.action_quit, (dialog, which) -> supportFinishAfterTransition())
                .setCancelable(false)
                .show();
        }
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);

        // A contentId extra of "dashboard" selects the dashboard named by the dashboardId extra,
        // and any other non-null value is requested as content. Intents without the extra are
        // ignored.
        final String contentId = intent.getStringExtra("contentId");

        if (contentId != null) {
            if (contentId.equals("dashboard")) {
                dashboardIds.accept(intent.getStringExtra("dashboardId"));
            } else {
                contentIds.accept(contentId);
            }
        }
    }

    /**
     * Runs the inherited back behaviour that onBackPressed skips.
     */
    public void handleBackPressed() {
        super.onBackPressed();
    }

    @OnClick(R.id.app_navigation_button)
    void onNavigationButtonClick() {
        navigationButtonRelay.accept(Singleton.INSTANCE);
    }

    /**
     * The presenter is bound first, then the layout is inflated and the views bound, and only then
     * are listeners installed, because the listeners need the bound views.
     */
    final void setUpLayout() {
        bindPresenter(presenter, this);

        setLayout(R.layout.activity_main);
        setupToolbar(R.id.action_toolbar);
        // Full screen is switched on before the first state arrives, and applyState later
        // overwrites it from the state.
        getSystemUiController().setFullscreen(true);

        drawerLayout.addDrawerListener(new DrawerListener());
        navigationView.setNavigationItemSelectedListener(new NavigationListener());
        ViewCompat.setOnApplyWindowInsetsListener(navigationView, insetsListener);
        ViewCompat.setOnApplyWindowInsetsListener(containerView, insetsListener);
    }

    private void applyState() {
        final AppSettings settings = getSystemUiController();
        settings.setFullscreen(state.isFullScreen());
        settings.setKeepScreenOn(state.isAlwaysAwake());
        // The controller's flags reach the window only when applyToWindow runs, so it must follow
        // both setters.
        settings.applyToWindow(getWindow());

        drawerLayout.setFullScreen(state.isFullScreen());
        // 1 and 0 are DrawerLayout's locked-closed and unlocked modes, so the drawer cannot be
        // opened during the intro.
        drawerLayout.setDrawerLockMode(state.isIntro() ? 1 : 0);
        // The button is hidden during the intro, and also when the screen is not full screen and
        // isEmpty3 is false; in that case the toolbar home button is shown in its place. For
        // example, full screen outside the intro shows this button and hides the home button.
        navigationButton.setVisibility(!state.isFullScreen() && !state.isEmpty3() || state.isIntro() ? View.GONE : View.VISIBLE);
        setHomeButtonVisible(!state.isFullScreen() && !state.isIntro() && !state.isEmpty3());
    }

    private void showContentFragment() {
        // Fragments are swapped only when the content id or the selected dashboard id changed. The
        // tag is the dashboard id for dashboards and the content id otherwise, so ("dashboard",
        // "d1") gives tag "d1" and ("settings", anything) gives "settings".
        if (!state.hasSameValues(previousState, MainViewModel::getContentId, MainViewModel::getSelectedDashboardId)) {
            final String tag = resolveDashboardId(state.getContentId(), state.getSelectedDashboardId());

            // A fragment that already holds this tag, such as one restored by the fragment manager
            // after recreation, is kept rather than replaced.
            if (getSupportFragmentManager().findFragmentByTag(tag) == null) {
                // New content fades in, and 0 means the replaced fragment has no exit animation.
                getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(android.R.anim.fade_in, 0)
                    .replace(R.id.app_content, createFragment(state.getContentId(), state.getSelectedDashboardId()), tag)
                    .commit();
            }
        }
    }

    private void updateNavigation() {
        final Menu menu = navigationView.getMenu();
        // The dashboard entries are rebuilt only when the dashboard list changed.
        final boolean dashboardsChanged = !state.hasSameValue(previousState, MainViewModel::getDashboards);

        if (dashboardsChanged) {
            final MenuItem dashboards = menu.findItem(R.id.navigation_dashboards);
            final SubMenu dashboardsItem = dashboards.getSubMenu();
            // Iterates backwards because removing an item shifts the positions of later ones; the
            // add-dashboard entry is kept.
            for (int i = dashboardsItem.size() - 1; i >= 0; i--) {
                final MenuItem menuItem = dashboardsItem.getItem(i);
                if (menuItem.getItemId() != R.id.navigation_add_dashboard) {
                    dashboardsItem.removeItem(menuItem.getItemId());
                }
            }

            final MenuItem demo = menu.findItem(R.id.navigation_demo);
            final SubMenu demoItem = demo.getSubMenu();
            // The demo submenu holds only generated entries, so it is cleared outright.
            demoItem.clear();

            // The id maps are cleared together with the menus so they never point at removed
            // items.
            menuItemsById.clear();
            menuIdsByItem.clear();

            final List<DashboardViewModel> dashboardModels = state.getDashboards();

            for (int i = 0; i < dashboardModels.size(); i++) {
                final DashboardViewModel dashboard = dashboardModels.get(i);
                final MenuItem parent = dashboard.isDemo() ? demo : dashboards;
                // Each entry's group id is its parent's item id, which NavigationListener uses to
                // recognise dashboard taps. Its item id is its position in the list, so the third
                // dashboard gets id 2.
                final MenuItem item = parent.getSubMenu().add(parent.getItemId(), i, Menu.NONE, dashboard.getName());
                item.setIcon(iconProvider.resIdFor(dashboard.getIcon()));
                item.setCheckable(true);
                menuItemsById.put(dashboard.getId(), item);
                menuIdsByItem.put(item, dashboard.getId());
            }

            // The demo section is hidden when no dashboard is marked as demo.
            demo.setVisible(demoItem.size() > 0);
        }

        // Shows either the configuration entry or its empty variant, depending on whether any
        // platforms exist.
        if (!state.hasSameValue(previousState, MainViewModel::hasPlatforms)) {
            menu.findItem(R.id.navigation_configuration).setVisible(state.hasPlatforms());
            menu.findItem(R.id.navigation_configuration_empty).setVisible(!state.hasPlatforms());
        }

        // The checked entry is refreshed on every call, not only on change. For dashboards it is
        // found through menuItemsById, so an id with no menu entry leaves the check as it was.
        if (state.getContentId() != null) {
            switch (state.getContentId()) {
                case "dashboard": {
                    final MenuItem selectedDashboard = menuItemsById.get(state.getSelectedDashboardId());
                    if (selectedDashboard != null) {
                        navigationView.setCheckedItem(selectedDashboard.getItemId());
                    }

                    break;
                }
                case "items":
                    navigationView.setCheckedItem(R.id.navigation_items);
                    break;
                case "platforms":
                    navigationView.setCheckedItem(R.id.navigation_platforms);
                    break;
                case "settings":
                    navigationView.setCheckedItem(R.id.navigation_settings);
                    break;
                case "support":
                    navigationView.setCheckedItem(R.id.navigation_support);
                    break;
                case "intro":
                case "empty":
                    break;
                default:
                    // Any content id outside this list crashes the activity.
                    throw new RuntimeException("Unsupported content ID: " + state.getContentId());
            }
        }

        // The drawer is opened or closed only when the requested state changed, so a drawer the
        // user moved by hand is not forced back on unrelated updates.
        if (!state.hasSameValue(previousState, MainViewModel::isNavigationMenuOpen)) {
            if (state.isNavigationMenuOpen()) {
                drawerLayout.openDrawer(Gravity.START);
            } else {
                drawerLayout.closeDrawer(Gravity.START);
            }
        }
    }

    private Fragment createFragment(final String contentId, final String dashboardId) {
        switch (contentId) {
            case "dashboard":
                // A dashboard fragment needs an id, and a null one fails here with
                // NullPointerException.
                return createDashboardFragment(Objects.requireNonNull(dashboardId));
            case "intro":
                return new IntroFragment();
            case "platforms":
                return new PlatformsFragment();
            case "settings":
                return new PreferencesFragment();
            case "support":
                return new SupportFragment();
            case "empty":
                return new EmptyFragment();
            default:
                throw new RuntimeException("Unsupported content ID: " + contentId);
        }
    }

    private Fragment createDashboardFragment(final String dashboardId) {
        final DashboardFragment fragment = new DashboardFragment();
        final Bundle args = new Bundle();
        args.putString("dashboardId", dashboardId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Gives the fragment tag used by showContentFragment: each dashboard gets its own tag, while
     * other content uses its content id.
     */
    private String resolveDashboardId(final String contentId, final String dashboardId) {
        switch (contentId) {
            case "dashboard":
                return dashboardId;
            default:
                return contentId;
        }
    }

    /**
     * A package that is installed but disabled counts as absent. A missing package raises
     * NameNotFoundException, which maps to false.
     */
    private boolean isHomeHabitInstalled() {
        try {
            return packageManager.getApplicationInfo("app.homehabit.view", 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void openHomeHabit() {
        final Intent intent = packageManager.getLaunchIntentForPackage("app.homehabit.view");

        // getLaunchIntentForPackage returns null when the package has no launchable activity; in
        // that case nothing happens and the app stays open.
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            startActivity(intent);
            closeApp();
        }
    }

    private void openPlayStore() {
        // Opens the store listing for that package through a market: URI in a separate task, then
        // closes this app.
        final Uri playStoreUri = Uri.parse("market://details?id=app.homehabit.view");
        final Intent intent = new Intent(Intent.ACTION_VIEW, playStoreUri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        closeApp();
    }

    /**
     * From Lollipop on, finishAndRemoveTask also removes the task from the recent-apps list; older
     * versions only finish the activity.
     */
    private void closeApp() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAndRemoveTask();
        } else {
            supportFinishAfterTransition();
        }
    }

    /**
     * Compares the current time with a fixed cutoff built in the device's default time zone.
     */
    private boolean isPastMigrationDate() {
        final Calendar migrationDate = Calendar.getInstance();
        migrationDate.set(2018, Calendar.NOVEMBER, 10, 0, 0, 0);
        return System.currentTimeMillis() > migrationDate.getTimeInMillis();
    }

    @Override
    public void showContent() {
    }

    @Override
    public void showError(final String message) {
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    /**
     * Fixed drawer entries are matched by item id first, and generated dashboard entries are then
     * matched by group id. Returning true lets the NavigationView show the entry as selected;
     * returning false leaves the selection unchanged.
     */
    private class NavigationListener implements android.support.design.widget.NavigationView.OnNavigationItemSelectedListener {
        @Override
        @SuppressWarnings("ConstantConditions")
        public boolean onNavigationItemSelected(final MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_items:
                    contentIds.accept("items");
                    return true;
                case R.id.navigation_platforms:
                    contentIds.accept("platforms");
                    return true;
                case R.id.navigation_settings:
                    contentIds.accept("settings");
                    return true;
                case R.id.navigation_support:
                    contentIds.accept("support");
                    return true;
                case R.id.navigation_add_platform:
                    addPlatformRelay.accept(Singleton.INSTANCE);
                    return true;
                case R.id.navigation_add_dashboard:
                    addDashboardRelay.accept(Singleton.INSTANCE);
                    return true;
                case R.id.navigation_upgrade:
                    // Opens the same store listing as the cutoff dialog and closes the app.
                    openPlayStore();
                    return true;
            }

            switch (item.getGroupId()) {
                case R.id.navigation_dashboards:
                case R.id.navigation_demo:
                    // A tapped dashboard entry missing from the map is reported to the user and
                    // not selected.
                    if (menuIdsByItem.containsKey(item)) {
                        dashboardIds.accept(menuIdsByItem.get(item));
                        return true;
                    } else {
                        errorReporter.show(Notification.of(CustomText.of("Unable to load " + item.getTitle())));
                        return false;
                    }
            }

            return false;
        }
    }

    /**
     * Only completed open and close transitions are reported; slide and state changes are ignored.
     */
    private class DrawerListener implements android.support.v4.widget.DrawerLayout.DrawerListener {
        @Override
        public void onDrawerSlide(final View drawerView, final float slideOffset) {
            // Nothing to do
        }

        @Override
        public void onDrawerOpened(final View drawerView) {
            drawerOpenedRelay.accept(Singleton.INSTANCE);
        }

        @Override
        public void onDrawerClosed(final View drawerView) {
            drawerClosedRelay.accept(Singleton.INSTANCE);
        }

        @Override
        public void onDrawerStateChanged(final int newState) {
            // Nothing to do
        }
    }
}
