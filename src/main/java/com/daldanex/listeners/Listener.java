/*
 * Callbacks through which a screen asks its host to move between editors and screens, open a
 * browser, app or app store, go back or quit; the interface holds no state and requires no call
 * order.
 */
package com.daldanex.listeners;

import com.daldanex.model.Uri2;
import com.daldanex.model.App2;

import javax.annotation.Nullable;

public interface Listener {
    void navigateToDashboardEditor();

    void launchBrowser(Uri2 uri);

    void launchApp(App2 app);

    void navigateToDashboard(String dashboardId);

    void navigateToPageNameEditor(String dashboardId, int pageIndex);

    void navigateToWidgetEditor(String dashboardId, int pageIndex, String widgetId);

    /**
     * pageIndex may be null. Unboxing it to int without a null check throws NullPointerException.
     */
    void navigateToConfigMess(String dashboardId, @Nullable Integer pageIndex);

    void navigateToLicensing();

    void navigateToPlatformEditor(String platformId);

    void navigateToPageIconEditor(String dashboardId, int pageIndex);

    void launchAppStore(App2 app);

    void navigateToLogs();

    void navigateToScenePicker(String widgetId);

    /**
     * Overload with no argument, beside the one taking a platform id; callers choose by arity.
     */
    void navigateToPlatformEditor();

    void navigateToPlatforms();

    void navigateToScreenSaver();

    void navigateToVersionExpired();

    void navigateBack();

    void quit();
}
