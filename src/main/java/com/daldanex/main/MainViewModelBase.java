/*
 * Declares the main view model's attributes and computes its derived flags from them. The flags
 * come from the dashboard and platform lists and the content id. MainViewModel extends this class
 * and supplies the accessors.
 */
package com.daldanex.main;

import com.daldanex.core.BaseViewModel;

import java.util.List;

import org.immutables.value.Value;

@Value.Immutable
abstract class MainViewModelBase extends BaseViewModel {
    public abstract String getContentId();

    public abstract List<DashboardViewModel> getDashboards();

    public abstract List<MainPlatformViewModel> getPlatforms();

    /**
     * For example, one dashboard in the list gives true.
     */
    @Value.Derived
    public boolean hasDashboards() {
        return !getDashboards().isEmpty();
    }

    @Value.Derived
    public boolean hasPlatforms() {
        return !getPlatforms().isEmpty();
    }

    /**
     * True only when the content id is exactly "empty", matched case-sensitively.
     */
    @Value.Derived
    public boolean isEmpty3() {
        return getContentId().equals("empty");
    }

    @Value.Derived
    public boolean isIntro() {
        return getContentId().equals("intro");
    }

    /**
     * Fixed content ids such as "items", "settings", "empty" and "intro" return false, and any
     * other id returns true, for example a dashboard id.
     */
    @Value.Derived
    public boolean isFullScreen() {
        String contentId = getContentId();
        // Null content id is treated as not full screen.
        if (contentId != null) {
            switch (contentId) {
                case "items":
                case "platforms":
                case "settings":
                case "support":
                case "empty":
                case "intro":
                    return false;

                default:
                    return true;
            }
        }
        return false;
    }

    /**
     * Used only when the builder was not given the flag.
     */
    @Value.Default
    public boolean isAlwaysAwake() {
        return false;
    }

    @Value.Default
    public boolean isNavigationMenuOpen() {
        return false;
    }
}
