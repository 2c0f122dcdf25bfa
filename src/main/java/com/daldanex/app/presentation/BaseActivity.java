/*
 * Base activity that ties each activity instance to a screen controller held by the application's
 * Presentation. The key is an id that survives recreation through the saved state bundle. onCreate
 * attaches the screen and injects dependencies. onStart activates the screen and attaches the
 * bound presenter, and onStop undoes both in reverse order. onDestroy detaches the screen and ends
 * its flow unless the activity is changing configuration. The class also sets up the toolbar,
 * tints the navigation and menu icons with the theme's colorControlNormal, and applies AppSettings
 * to the window whenever focus is gained.
 */
package com.daldanex.app.presentation;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.ButterKnife;

import com.daldanex.App;
import com.daldanex.app.di.ViewProvider;
import com.daldanex.app.support.view.DrawableManager;
import com.daldanex.beta.R;
import com.daldanex.common.Log;
import com.daldanex.core.Presenter;
import com.daldanex.lib.ThemeColors;

import java.util.Objects;

import javax.annotation.CheckForNull;

public abstract class BaseActivity extends android.support.v7.app.AppCompatActivity implements dagger.android.support.HasSupportFragmentInjector,
        ServiceConnection, ViewProvider {
    /**
     * Set through ActivityMembersInjector during injectDependencies, so it is null before onCreate
     * runs.
     */
    dagger.android.DispatchingAndroidInjector<android.support.v4.app.Fragment> fragmentInjector;
    dagger.android.DispatchingAndroidInjector<View> viewInjector;

    AppSettings systemUiController;
    DrawableManager iconTinter;

    /**
     * Null until a subclass calls bindPresenter; attachPresenter and detachPresenter skip it while
     * it is null.
     */
    @CheckForNull private PresenterViewBinder<?> presenterBinding;

    /**
     * The key into Presentation's maps. It is restored from the bundle or derived lazily from
     * hashCode.
     */
    private String activityId;
    private int navIconColor;

    public String getActivityId() {
        // Example: a hashCode of 12345 gives the id "12345". onSaveInstanceState stores it under
        // ACTIVITY_ID, so a recreated activity reuses it instead of its own hash and finds the
        // same screen.
        if (activityId == null) activityId = String.valueOf(hashCode());
        return activityId;
    }

    /**
     * Lets App2.navigateBack reach the inherited back behaviour and bypass any override of
     * onBackPressed in a subclass.
     */
    public void superOnBackPressed() {
        super.onBackPressed();
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        tintMenuIcons(menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button goes through onBackPressed, so subclass back handling applies to
        // it as well.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplied on each focus gain, so a change to AppSettings takes effect the next time the
        // window regains focus.
        if (hasFocus) systemUiController.applyToWindow(getWindow());
    }

    /**
     * The id must be restored before attachScreen, which finds or creates the screen by that id.
     * attachScreen must also run before injectDependencies, because injectActivity calls getScreen
     * and throws if no screen is registered.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            activityId = savedInstanceState.getString("ACTIVITY_ID");
        }
        attachScreen();
        injectDependencies();
        // super.onCreate runs after injection, so fragmentInjector is set before any fragments
        // that the framework restores ask for it.
        super.onCreate(savedInstanceState);
    }

    @Override protected void onStart() {
        super.onStart();
        getConfigValuesStream();
        // activateScreen checks isActivated first. A configuration change skips deactivateScreen
        // in onStop and leaves the screen active, and activating it again would throw.
        activateScreen();
        attachPresenter();
    }

    @Override protected void onStop() {
        // The presenter detaches before the screen is deactivated, which reverses the order used
        // in onStart.
        detachPresenter();
        deactivateScreen();
        super.onStop();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // detachScreen receives !isChangingConfigurations(). A rotation therefore keeps the screen
        // registered for the recreated activity, while a real finish removes it from the maps and
        // the back stack.
        detachScreen();
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        outState.putString("ACTIVITY_ID", getActivityId());
        super.onSaveInstanceState(outState);
    }

    @SuppressWarnings("unchecked")
    public <ValueType> ValueType getExtra(String extraKey) {
        Bundle intentExtras = getIntent().getExtras();
        // Returns null when the intent has no extras or the key is absent. A mismatched type fails
        // with ClassCastException where the caller assigns the result.
        return intentExtras != null ? (ValueType) intentExtras.get(extraKey) : null;
    }

    @Override public dagger.android.AndroidInjector<android.support.v4.app.Fragment> supportFragmentInjector() {
        return fragmentInjector;
    }

    @Override public dagger.android.AndroidInjector<View> getView() {
        return viewInjector;
    }

    protected <ViewType extends Presenter.PresenterView> void bindPresenter(
            Presenter<ViewType> presenter, ViewType view) {
        // Only one binding is kept and a later call replaces it. The binding attaches at the next
        // onStart.
        presenterBinding = new PresenterViewBinder<>(presenter, view);
    }

    protected final void setLayout(int layoutRes) {
        setContentView(layoutRes);
        // The ButterKnife binding must follow setContentView, because it looks views up in the
        // inflated layout.
        ButterKnife.bind(this);
    }

    protected final void setupToolbar(int toolbarId) {
        setupToolbarNav(toolbarId, true);
    }

    protected final void setupToolbarNav(int toolbarId, boolean useHome) {
        setupToolbarFull(toolbarId, useHome, true);
    }

    protected final void setupToolbarFull(int toolbarId, boolean useHome, boolean nav) {
        Toolbar tb = (Toolbar) ButterKnife.findById(this, toolbarId);
        setSupportActionBar(tb);

        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        // Assertions are normally off at runtime, so a null action bar shows up as a
        // NullPointerException on the next line.
        assert actionBar != null;

        actionBar.setDisplayHomeAsUpEnabled(useHome);
        actionBar.setHomeButtonEnabled(useHome);
        // The menu icon is set only when both useHome and nav are true, and it is tinted through
        // setNavIcon.
        if (useHome && nav) setNavIcon(R.drawable.ic_menu);
    }

    /**
     * Throws NullPointerException when getSupportActionBar() returns null.
     */
    protected final void setHomeButtonVisible(boolean on) {
        if (on) Objects.requireNonNull(getSupportActionBar()).show();
        else Objects.requireNonNull(getSupportActionBar()).hide();
    }

    protected final void setNavIcon(int iconRes) {
        setNavigationIcon(iconTinter.getDrawable(this, iconRes));
    }

    protected final void setNavigationIcon(Drawable icon) {
        // A null icon is passed on to the action bar without tinting.
        if (icon != null) tintDrawable(icon);
        Objects.requireNonNull(getSupportActionBar()).setHomeAsUpIndicator(icon);
    }

    protected final AppSettings getSystemUiController() {
        return systemUiController;
    }

    protected final void finishIfLauncherNotRoot() {
        // Only a non-root activity started with ACTION_MAIN and CATEGORY_LAUNCHER is finished. A
        // root activity, or one started by any other intent, stays open.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                    && Intent.ACTION_MAIN.equals(intent.getAction())) {
                Log.warn("Launcher Activity is not the root and it must be finished.");
                finish();
            }
        }
    }

    /**
     * The color is resolved once and cached. Because 0 means "not yet resolved", a theme color of
     * 0 is resolved again on every call. The theme is read from
     * getSupportActionBar().getThemedContext() when getSupportActionBar() is non-null, otherwise
     * from this activity.
     */
    protected final void tintDrawable(Drawable drawable) {
        if (navIconColor == 0) {
            int iconColorAttr = R.attr.colorControlNormal;
            navIconColor = ThemeColors.resolveColor(
                    getSupportActionBar() != null ? Objects.requireNonNull(getSupportActionBar()).getThemedContext() : this,
                    iconColorAttr
            );
        }
        iconTinter.tintDrawable(drawable, navIconColor);
    }

    /**
     * Presentation
     */
    private void attachPresenter() {
        if (presenterBinding != null) presenterBinding.attach();
    }

    private void detachPresenter() {
        if (presenterBinding != null) presenterBinding.detach();
    }

    private void attachScreen() {
        getPresentation().attachScreen(this);
    }

    private void detachScreen() {
        getPresentation().detachScreen(this, !isChangingConfigurations());
    }

    private void activateScreen() {
        if (!getPresentation().isActivated(this))
            getPresentation().activateScreen(this);
    }

    private void deactivateScreen() {
        // Skipped on configuration changes, so subscribers to observeActiveScreens get no
        // deactivate and activate pair during a rotation.
        if (!isChangingConfigurations())
            getPresentation().deactivateScreen(this);
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {

    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {

    }

    /**
     * Dependency injection
     */
    private void injectDependencies() {
        ViewInjector.injectActivity(this);
    }

    private void getConfigValuesStream() {

    }

    /**
     * Tint menu icons
     */
    private void tintMenuIcons(Menu menu) {
        // Icons are tinted in place, and items without an icon are skipped.
        for (int i = 0; i < menu.size(); i++) {
            Drawable drawable = menu.getItem(i).getIcon();
            if (drawable != null) tintDrawable(drawable);
        }
    }

    private Presentation getPresentation() {
        App app = (App) getApplication();
        return app.getMainPresenter();
    }
}
