/*
 * Declares the attributes of an immutable main-screen model: config, dashboards and platforms come
 * from the caller, alwaysAwake and demoMode are read from the config, and the remaining flags fall
 * back to defaults. The content id defaults from the selected dashboard id, which itself defaults
 * from the config, and intro is derived from the content id.
 */
package com.daldanex.main;

import com.daldanex.core.BaseModel;
import com.daldanex.config3.Config;
import com.daldanex.config3.Dashboard;
import com.daldanex.config3.ImmutablePlatform;

import java.util.List;

import javax.annotation.Nullable;

import org.immutables.value.Value;

@Value.Immutable
abstract class MainModelBase extends BaseModel {

    abstract Config getConfig();
    abstract List<Dashboard> getDashboards();
    abstract List<ImmutablePlatform> getPlatforms();

    @Value.Derived boolean isIntro() {
        return getContentId().equals("intro");
    }

    @Value.Derived boolean isAlwaysAwake() {
        return getConfig().getAlwaysAwake();
    }

    @Value.Derived boolean isDemoMode() {
        return getConfig().getDemoMode();
    }

    @Value.Default boolean isNavigationMenuOpen() {
        return false;
    }

    @Value.Default boolean isDashboardLimitReached() {
        return false;
    }

    @Value.Default boolean isPlatformLimitReached() {
        return false;
    }

    @Value.Default boolean isVersionExpired() {
        return false;
    }

    @Nullable @Value.Default String getSelectedDashboardId() {
        return getConfig().getSelectedDashboardId();
    }

    @Value.Default String getContentId() {
        // With no selected dashboard and no platforms this gives "intro", making isIntro true; one
        // platform and no selection gives "empty".
        if (getSelectedDashboardId() != null) {
            return "dashboard";

        } else if (getPlatforms().isEmpty()) {
            return "intro";

        } else {
            return "empty";
        }
    }
}
