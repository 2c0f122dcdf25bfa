/*
 * Turns each navigation callback into one of three actions through the router: starting an
 * activity intent, showing a screen object, or asking the router to go back or quit. Intent and
 * screen requests are wrapped in RxJava Completables and posted to the Android main thread, with
 * failures going to Log.fatal unless a caller passes its own error handler. Launches of other apps
 * or the store show a notification through the notifier when they fail. Home-screen routes pick
 * their activity class at call time from the system's current default home handler.
 */
package com.daldanex.app.presentation;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;

import com.daldanex.App;
import com.daldanex.app.presentation.configmess.ConfigMessActivity;
import com.daldanex.app.presentation.dashboard.pageeditor.PageIconEditorActivity;
import com.daldanex.app.presentation.dashboard.pageeditor.PageNameEditorFragment;
import com.daldanex.app.presentation.dashboardeditor.DashboardEditorFragment;
import com.daldanex.app.presentation.logs.LogsActivity;
import com.daldanex.app.presentation.main.HomeActivity;
import com.daldanex.app.presentation.main.LauncherActivity;
import com.daldanex.app.presentation.platformeditor.PlatformEditorActivity;
import com.daldanex.app.presentation.screensaver.ScreenSaverFragment;
import com.daldanex.app.presentation.update.VersionUpdateActivity;
import com.daldanex.app.presentation.licensing.LicensingFragment;
import com.daldanex.app.presentation.widget.scene.ScenePickerFragment;
import com.daldanex.app.presentation.widgeteditor.WidgetEditorActivity;
import com.daldanex.beta.R;
import com.daldanex.common.Log;
import com.daldanex.listeners.Handler2;
import com.daldanex.listeners.Listener;
import com.daldanex.model.App2;
import com.daldanex.model.CustomText;
import com.daldanex.model.Notification;
import com.daldanex.model.Uri2;

import javax.annotation.Nullable;

/**
 * Maps each Listener callback to a screen, activity or outside intent, as its name and the log
 * text in each method say.
 */
public final class AppNavigator implements Listener {
  /**
   * Used as the Context for every explicit intent and for resolving error-message strings.
   */
  private final App app;
  /**
   * Carries out every start, show, back and quit request; this class only builds what it is given.
   */
  private final com.daldanex.app.presentation.App2 router;
  /**
   * Read only by isHomeLauncherDefault; launchApp asks app for its own PackageManager instead.
   */
  private final PackageManager packageManager;
  /**
   * Receives the Notification built by showErrorMessage when an outside app or the store cannot be
   * opened.
   */
  private final Handler2 notifier;

  /**
   * Package-private, so instances come from code in this package.
   */
  AppNavigator(
      App app, com.daldanex.app.presentation.App2 router,
      PackageManager packageManager, Handler2 notifier) {
    this.app = app;
    this.router = router;
    this.packageManager = packageManager;
    this.notifier = notifier;
  }

  /**
   * pageIndex is a boxed Integer, so overload resolution picks the Serializable putExtra and a
   * null index is stored as null rather than unboxed.
   */
  @Override
  public void navigateToConfigMess(String dashboardId, @Nullable Integer pageIndex) {
    Log.debugWithValue("Navigator navigateToConfigMess", dashboardId);
    Intent intent = new Intent(app, ConfigMessActivity.class);
    intent.putExtra("dashboardId", dashboardId);
    intent.putExtra("pageIndex", pageIndex);
    startIntent(intent);
  }

  /**
   * The "contentId" extra tells the home activity which content to show; navigateToPlatforms uses
   * the same key with "platforms".
   */
  @Override
  public void navigateToDashboard(String dashboardId) {
    Log.debugWithValue("Navigator navigateToDashboard", dashboardId);
    Intent intent = createHomeIntent();
    intent.putExtra("contentId", "dashboard");
    intent.putExtra("dashboardId", dashboardId);
    startIntent(intent);
  }

  @Override
  public void navigateToDashboardEditor() {
    Log.debug("Navigator navigateToDashboardEditor");
    startScreen(new DashboardEditorFragment());
  }

  @Override
  public void navigateToLicensing() {
    Log.debug("Navigator navigateToLicensing");
    startScreen(new LicensingFragment());
  }

  @Override
  public void navigateToLogs() {
    Log.debug("Navigator navigateToLogs");
    startActivityOfClass(LogsActivity.class);
  }

  /**
   * Uses hyphenated keys ("dashboard-id", "page-index"), unlike the camelCase keys elsewhere; each
   * key must match what the receiving screen reads.
   */
  @Override
  public void navigateToPageNameEditor(String dashboardId, int pageIndex) {
    Log.debugWithValue("Navigator navigateToPageNameEditor", dashboardId + ":" + pageIndex);
    Bundle args = new Bundle();
    args.putString("dashboard-id", dashboardId);
    args.putInt("page-index", pageIndex);
    PageNameEditorFragment fragment = new PageNameEditorFragment();
    fragment.setArguments(args);
    startScreen(fragment);
  }

  @Override
  public void navigateToPageIconEditor(String dashboardId, int pageIndex) {
    Log.debugWithValue("Navigator navigateToPageIconEditor", dashboardId + ":" + pageIndex);

    Intent intent = new Intent(app, PageIconEditorActivity.class);
    intent.putExtra("dashboard-id", dashboardId);
    intent.putExtra("page-index", pageIndex);
    startIntent(intent);
  }

  @Override
  public void navigateToPlatformEditor() {
    Log.debug("Navigator navigateToPlatformEditor");
    startActivityOfClass(PlatformEditorActivity.class);
  }

  @Override
  public void navigateToPlatformEditor(String platformId) {
    Log.debugWithValue("Navigator navigateToPlatformEditor", platformId);

    Intent intent = new Intent(app, PlatformEditorActivity.class);
    intent.putExtra("platformId", platformId);
    startIntent(intent);
  }

  @Override
  public void navigateToPlatforms() {
    Log.debug("Navigator navigateToPlatforms");
    Intent intent = createHomeIntent();
    intent.putExtra("contentId", "platforms");
    startIntent(intent);
  }

  @Override
  public void navigateToScenePicker(String widgetId) {
    Log.debugWithValue("Navigator navigateToScenePicker", widgetId);
    Bundle args = new Bundle();
    args.putString("widgetId", widgetId);
    ScenePickerFragment fragment = new ScenePickerFragment();
    fragment.setArguments(args);
    startScreen(fragment);
  }

  @Override
  public void navigateToScreenSaver() {
    Log.debug("Navigator navigateToScreenSaver");
    startScreen(new ScreenSaverFragment());
  }

  @Override
  public void navigateToVersionExpired() {
    Log.debug("Navigator navigateToVersionExpired");
    startScreen(new VersionUpdateActivity());
  }

  @Override
  public void navigateToWidgetEditor(
      String dashboardId, int pageIndex, String widgetId) {
    Log.debugWithValue("Navigator navigateToWidgetEditor", widgetId);
    Intent intent = new Intent(app, WidgetEditorActivity.class);
    intent.putExtra("dashboardId", dashboardId);
    intent.putExtra("pageIndex", pageIndex);
    intent.putExtra("widgetId", widgetId);
    startIntent(intent);
  }

  /**
   * With no subscribeOn, router.navigateBack runs on the calling thread when subscribe() is
   * called; observeOn only moves the completion signal to the main thread.
   */
  @Override
  public void navigateBack() {
    Log.debug("Navigator navigateBack");
    io.reactivex.Completable.fromAction(this.router::navigateBack)
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe();
  }

  /**
   * Looks up the target's launch intent; a package with no launcher activity yields null and goes
   * straight to the not-found notification without starting anything.
   */
  @Override
  public void launchApp(App2 appInfo) {
    Log.debugWithValue("Navigator launchApp", appInfo);
    Intent intent = app.getPackageManager()
        .getLaunchIntentForPackage(appInfo.getPackageName());

    // NEW_TASK lets the app open in its own task, and RESET_TASK_IF_NEEDED resets that task if it
    // is brought to the front; a start failure reuses the same not-found message.
    if (intent != null) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
      startIntentWithErrorHandler(intent, e -> showErrorMessage(R.string.error_not_found_application));
    } else {
      showErrorMessage(R.string.error_not_found_application);
    }
  }

  @Override
  public void launchAppStore(App2 appInfo) {
    Log.debugWithValue("Navigator launchAppStore", appInfo);
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appInfo.getPackageName()));
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startIntentWithErrorHandler(intent, e -> showErrorMessage(R.string.error_not_found_play_store));
  }

  /**
   * Goes through startIntent, so a failure here is logged through Log.fatal rather than shown as a
   * notification.
   */
  @Override
  public void launchBrowser(Uri2 uriValue) {
    Log.debugWithValue("Navigator launchBrowser", uriValue);
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriValue.getValue()));
    startIntent(intent);
  }

  @Override
  public void quit() {
    Log.debug("Navigator quit");
    io.reactivex.Completable.fromAction(this.router::quit)
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe();
  }

  private void startActivityOfClass(Class<? extends BaseActivity> someClass) {
    startIntent(new Intent(app, someClass));
  }

  private void startIntent(Intent intent) {
    runAsync(() -> this.router.startActivity(intent));
  }

  /**
   * Like startIntent, but the caller's consumer replaces Log.fatal as the handler for start
   * errors.
   */
  private void startIntentWithErrorHandler(Intent intent,
      io.reactivex.functions.Consumer<? super Throwable> errorConsumer) {
    runAsyncWithErrorHandler(() -> this.router.startActivity(intent), errorConsumer);
  }

  private void startScreen(BaseScreen screen) {
    runAsync(() -> this.router.showScreen(screen));
  }

  /**
   * Resolves the string resource now and wraps it as CustomText inside a Notification.
   */
  private void showErrorMessage(int resId) {
    final Notification notification = Notification.of(CustomText
        .of(this.app.getString(resId)));

    this.notifier.show(notification);
  }

  /**
   * Default error path for every start or show request that has no handler of its own.
   */
  private void runAsync(io.reactivex.functions.Action action) {
    runAsyncWithErrorHandler(action, Log::fatal);
  }

  /**
   * subscribeOn(mainThread) posts the action to the main looper, so it runs later even when called
   * from the main thread; a throw inside it reaches errorConsumer, and success does nothing.
   */
  private void runAsyncWithErrorHandler(io.reactivex.functions.Action action,
      io.reactivex.functions.Consumer<? super Throwable> errorConsumer) {
    io.reactivex.Completable.fromAction(action).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(() -> {
    }, errorConsumer);
  }

  /**
   * Decided afresh on each call, so a change of default home app takes effect on the next
   * navigation.
   */
  private Intent createHomeIntent() {
    return new Intent(app, isHomeLauncherDefault() ? HomeActivity.class : LauncherActivity.class);
  }

  private boolean isHomeLauncherDefault() {
    Intent intent = new Intent(Intent.ACTION_MAIN);
    intent.addCategory(Intent.CATEGORY_HOME);
    // MATCH_DEFAULT_ONLY asks for the default handler; with several home apps and none chosen,
    // Android resolves to its chooser activity, whose package differs from this app, so the result
    // is false.
    ResolveInfo resolveInfo = packageManager.resolveActivity(intent,
        PackageManager.MATCH_DEFAULT_ONLY);

    return resolveInfo.activityInfo.packageName.equals(app.getPackageName());
  }
}
