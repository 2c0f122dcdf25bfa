/*
 * Builds screen and widget presenters through the InstanceCache base. The constructor makes one
 * PresenterDependencies bundle that every created presenter receives, and one ServiceProvider from
 * which each supplier requests its store. Some creators go through getOrCreate with just their
 * class. The rest go through getOrCreateKeyed with a key that ends in, or consists only of, the
 * current millisecond count from new Date().getTime(). Each store lookup sits inside the supplier
 * lambda, so ServiceProvider is asked for it only when that supplier runs.
 */
package com.daldanex.core;

import com.daldanex.common.InstanceCache;
import com.daldanex.b.colorpicker.ColorPickerPresenter;
import com.daldanex.b.configmess.ConfigMessPresenter;
import com.daldanex.dashboard2.DashboardPresenter;
import com.daldanex.page.editor.IconEditorPresenter;
import com.daldanex.page.editor.NameEditorPresenter;
import com.daldanex.dashboard3.DashboardPage;
import com.daldanex.dashboard4.DashboardEditorScreen;
import com.daldanex.core.editor.PlatformEditorPresenter;
import com.daldanex.intro.IntroScreen;
import com.daldanex.itempicker.ItemPickerPresenter;
import com.daldanex.b.licensing.LicensingPresenter;
import com.daldanex.b.logs.LogsPresenter;
import com.daldanex.main.MainPresenter;
import com.daldanex.screensaver2.ScreenSaverPresenter;
import com.daldanex.support.SupportPresenter;
import com.daldanex.b.unitpicker.UnitPickerPresenter;
import com.daldanex.b.versionexpired.VersionExpiredPresenter;
import com.daldanex.core.viewmodel.PlatformsPresenter;
import com.daldanex.widget.CameraWidget;
import com.daldanex.widget.ClockWidget;
import com.daldanex.widget.GaugeWidget;
import com.daldanex.widget.MapWidget;
import com.daldanex.widget.PlaceholderWidget;
import com.daldanex.widget.SwitchWidget;
import com.daldanex.widget.TimerWidget;
import com.daldanex.widget.WeatherWidget;
import com.daldanex.widget.WebWidget;
import com.daldanex.actionwidget.ActionWidgetView;
import com.daldanex.calendarwidget.CalendarWidgetView;
import com.daldanex.widget.dimmer.DimmerWidget;
import com.daldanex.widget.launcher.LauncherWidget;
import com.daldanex.widget.light.LightWidget;
import com.daldanex.lockwidget.LockWidgetView;
import com.daldanex.mediawidget.MediaWidgetView;
import com.daldanex.roomwidget.RoomWidgetPresenter;
import com.daldanex.b.q.scene.SceneWidget;
import com.daldanex.b.q.sensor.SensorWidget;
import com.daldanex.shutter.ShutterWidget;
import com.daldanex.thermostat.ThermostatWidget;
import com.daldanex.valuewidget.ValueWidgetPresenter;
import com.daldanex.widgeteditor.WidgetEditorPresenter;
import com.daldanex.config.Preferences;
import com.daldanex.config2.FormatterFactory;
import com.daldanex.listeners.Handler2;
import com.daldanex.listeners.Listener;
import com.daldanex.model.BuildConfig;
import com.daldanex.commands.ActionFactory;

import java.util.Date;

import javax.annotation.Nullable;

public final class PresenterFactory extends InstanceCache<Presenter> {

    private final PresenterDependencies dependencies;
    private final ServiceProvider providers;
    /**
     * Read only by createSupport, which hands it to SupportPresenter.
     */
    private final BuildConfig executor;

    /**
     * formatterFactory goes only to ServiceProvider, while apiService, navigator, notifier and
     * analytics are bundled once for all presenters.
     */
    public PresenterFactory(ActionFactory apiService, FormatterFactory formatterFactory,
                            Listener navigator, Handler2 notifier, Preferences analytics,
                            BuildConfig executor) {
        this.dependencies = new PresenterDependencies(apiService, navigator, notifier, analytics);
        this.providers = new ServiceProvider(formatterFactory);
        this.executor = executor;
    }

    /**
     * The key is entityId followed by the millisecond count: entityId "a" at time 1234 gives
     * "a1234", so calls made in different milliseconds get different keys.
     */
    public ActionWidgetView createActionWidget(String entityId) {
        return getOrCreateKeyed(entityId + new Date().getTime(), ActionWidgetView.class,
                () -> new ActionWidgetView(entityId, providers.provideNetworkCache(), dependencies));
    }

    /**
     * Uses the same entityId-plus-time key as the other per-entity widgets; the widget's store
     * comes from provideCacheStore.
     */
    public CalendarWidgetView createCalendarWidget(String entityId) {
        return getOrCreateKeyed(entityId + new Date().getTime(), CalendarWidgetView.class,
                () -> new CalendarWidgetView(entityId, providers.provideCacheStore(), dependencies));
    }

    /**
     * The entity key carries the time suffix; the widget gets the session state rather than a
     * store.
     */
    public CameraWidget createCameraWidget(String entityId) {
        return getOrCreateKeyed(entityId + new Date().getTime(), CameraWidget.class,
                () -> new CameraWidget(entityId, providers.provideSessionState(), dependencies));
    }

    public ClockWidget createClockWidget(String entityId) {
        return getOrCreateKeyed(entityId + new Date().getTime(), ClockWidget.class,
                () -> new ClockWidget(entityId, providers.provideUserRepository(), dependencies));
    }

    /**
     * Only the class and a supplier are passed, with no per-instance key.
     */
    public ColorPickerPresenter createColorPicker() {
        return getOrCreate(ColorPickerPresenter.class,
                () -> new ColorPickerPresenter(providers.provideLocalStorage(), dependencies));
    }

    /**
     * image is a nullable Integer, so string concatenation writes a missing image as "null":
     * message "m" with no image at time 9 gives "mnull9".
     */
    public ConfigMessPresenter createConfigMess(String message, @Nullable Integer image) {
        // The key is message and image followed by the millisecond count, as with the dashboards.
        return getOrCreateKeyed(message + image + new Date().getTime(), ConfigMessPresenter.class,
                () -> new ConfigMessPresenter(message, image, providers.provideImageLoader(), dependencies));
    }

    /**
     * Gets provideAnalytics from ServiceProvider, which is a separate object from the analytics
     * Preferences inside dependencies.
     */
    public DimmerWidget createDimmerWidget(String entityId) {
        return getOrCreateKeyed(entityId + new Date().getTime(), DimmerWidget.class,
                () -> new DimmerWidget(entityId, providers.provideAnalytics(), dependencies));
    }

    /**
     * The key is only the long millisecond count; dashboardId, which may be null, reaches the
     * constructor but has no part in the key.
     */
    public DashboardEditorScreen createDashboardEditor(@Nullable String dashboardId) {
        return getOrCreateKeyed(new Date().getTime(), DashboardEditorScreen.class,
                () -> new DashboardEditorScreen(dashboardId, providers.provideConfig(), dependencies));
    }

    /**
     * Unlike the page and editor creators, this one builds its presenter on provideApiClient.
     */
    public DashboardPresenter createDashboard(String dashboardId) {
        // The key is dashboardId followed by the millisecond count, as with the widgets.
        return getOrCreateKeyed(dashboardId + new Date().getTime(), DashboardPresenter.class,
                () -> new DashboardPresenter(dashboardId, providers.provideApiClient(), dependencies));
    }

    public GaugeWidget createGaugeWidget(String entityId) {
        return getOrCreateKeyed(entityId + new Date().getTime(), GaugeWidget.class,
                () -> new GaugeWidget(entityId, providers.provideGaugeStore(), dependencies));
    }

    /**
     * Cached by class alone, with no argument that could tell two instances apart.
     */
    public IntroScreen createIntroScreen() {
        return getOrCreate(IntroScreen.class,
                () -> new IntroScreen(providers.provideIntroStore(), dependencies));
    }

    public ItemPickerPresenter createItemPicker() {
        return getOrCreate(ItemPickerPresenter.class,
                () -> new ItemPickerPresenter(providers.provideItemStore(), dependencies));
    }

    /**
     * The per-entity key is the same shape as in createActionWidget; the widget's store comes from
     * provideLauncherStore.
     */
    public LauncherWidget createLauncherWidget(String entityId) {
        return getOrCreateKeyed(entityId + new Date().getTime(), LauncherWidget.class,
                () -> new LauncherWidget(entityId, providers.provideLauncherStore(), dependencies));
    }

    public LicensingPresenter createLicensing() {
        return getOrCreate(LicensingPresenter.class,
                () -> new LicensingPresenter(providers.provideLicenseStore(), dependencies));
    }

    public LightWidget createLightWidget(String entityId) {
        return getOrCreateKeyed(entityId + new Date().getTime(), LightWidget.class,
                () -> new LightWidget(entityId, providers.provideLightStore(), dependencies));
    }

    public LockWidgetView createLockWidget(String entityId) {
        return getOrCreateKeyed(entityId + new Date().getTime(), LockWidgetView.class,
                () -> new LockWidgetView(entityId, providers.provideLockStore(), dependencies));
    }

    public LogsPresenter createLogs() {
        return getOrCreate(LogsPresenter.class,
                () -> new LogsPresenter(providers.provideLogStore(), dependencies));
    }

    /**
     * Keyed by class alone, and fed the sync status from ServiceProvider.
     */
    public MainPresenter createMain() {
        return getOrCreate(MainPresenter.class,
                () -> new MainPresenter(providers.provideSyncStatus(), dependencies));
    }

    public MapWidget createMapWidget(String entityId) {
        return getOrCreateKeyed(entityId + new Date().getTime(), MapWidget.class,
                () -> new MapWidget(entityId, providers.provideMapStore(), dependencies));
    }

    public MediaWidgetView createMediaWidget(String entityId) {
        return getOrCreateKeyed(entityId + new Date().getTime(), MediaWidgetView.class,
                () -> new MediaWidgetView(entityId, providers.provideMediaStore(), dependencies));
    }

    /**
     * The three parts concatenate left to right as a String because the first operand is one: "d",
     * page 2 and time 9 give "d29".
     */
    public DashboardPage createDashboardPage(String dashboardId, int pageIndex) {
        return getOrCreateKeyed(dashboardId + pageIndex + new Date().getTime(), DashboardPage.class,
                () -> new DashboardPage(dashboardId, pageIndex, providers.provideDashboardStore(),
                        dependencies));
    }

    /**
     * The key is time alone; dashboardId and pageIndex reach only the constructor.
     */
    public IconEditorPresenter createIconEditor(String dashboardId, int pageIndex) {
        return getOrCreateKeyed(new Date().getTime(), IconEditorPresenter.class,
                () -> new IconEditorPresenter(dashboardId, pageIndex, providers.provideIconStore(),
                        dependencies));
    }

    /**
     * Same time-only key as the icon editor, with the name store in place of the icon store.
     */
    public NameEditorPresenter createNameEditor(String dashboardId, int pageIndex) {
        return getOrCreateKeyed(new Date().getTime(), NameEditorPresenter.class,
                () -> new NameEditorPresenter(dashboardId, pageIndex, providers.provideNameStore(),
                        dependencies));
    }

    /**
     * Takes no entity, so the key is the millisecond count alone.
     */
    public PlaceholderWidget createPlaceholderWidget() {
        return getOrCreateKeyed(new Date().getTime(), PlaceholderWidget.class,
                () -> new PlaceholderWidget(providers.providePlaceholderStore(), dependencies));
    }

    /**
     * platformId may be null and is left out of the time-only key.
     */
    public PlatformEditorPresenter createPlatformEditor(@Nullable String platformId) {
        return getOrCreateKeyed(new Date().getTime(), PlatformEditorPresenter.class,
                () -> new PlatformEditorPresenter(platformId, providers.providePlatformStore(), dependencies));
    }

    /**
     * Keyed by class alone, in contrast to createPlatformEditor, which is keyed by time.
     */
    public PlatformsPresenter createPlatforms() {
        return getOrCreate(PlatformsPresenter.class,
                () -> new PlatformsPresenter(providers.providePlatformsStore(), dependencies));
    }

    public RoomWidgetPresenter createRoomWidget(String entityId) {
        return getOrCreateKeyed(entityId + new Date().getTime(), RoomWidgetPresenter.class,
                () -> new RoomWidgetPresenter(entityId, providers.provideRoomStore(), dependencies));
    }

    public SceneWidget createSceneWidget(String entityId) {
        return getOrCreateKeyed(entityId + new Date().getTime(), SceneWidget.class,
                () -> new SceneWidget(entityId, providers.provideSceneStore(), dependencies));
    }

    /**
     * This creator takes no arguments yet is keyed by time, unlike the class-keyed screens such as
     * createMain.
     */
    public ScreenSaverPresenter createScreenSaver() {
        return getOrCreateKeyed(new Date().getTime(), ScreenSaverPresenter.class,
                () -> new ScreenSaverPresenter(providers.provideScreenSaverStore(), dependencies));
    }

    public SensorWidget createSensorWidget(String entityId) {
        return getOrCreateKeyed(entityId + new Date().getTime(), SensorWidget.class,
                () -> new SensorWidget(entityId, providers.provideSensorStore(), dependencies));
    }

    public ShutterWidget createShutterWidget(String entityId) {
        return getOrCreateKeyed(entityId + new Date().getTime(), ShutterWidget.class,
                () -> new ShutterWidget(entityId, providers.provideShutterStore(), dependencies));
    }

    /**
     * The only creator that passes the executor, placed between the store and dependencies.
     */
    public SupportPresenter createSupport() {
        return getOrCreate(SupportPresenter.class,
                () -> new SupportPresenter(providers.provideSupportStore(), executor, dependencies));
    }

    public SwitchWidget createSwitchWidget(String entityId) {
        return getOrCreateKeyed(entityId + new Date().getTime(), SwitchWidget.class,
                () -> new SwitchWidget(entityId, providers.provideSwitchStore(), dependencies));
    }

    public VersionExpiredPresenter createVersionExpired() {
        return getOrCreate(VersionExpiredPresenter.class,
                () -> new VersionExpiredPresenter(providers.provideVersionStore(), dependencies));
    }

    /**
     * The per-entity key is built like the other widgets'; the widget's store comes from
     * provideThermostatStore.
     */
    public ThermostatWidget createThermostatWidget(String entityId) {
        return getOrCreateKeyed(entityId + new Date().getTime(), ThermostatWidget.class,
                () -> new ThermostatWidget(entityId, providers.provideThermostatStore(), dependencies));
    }

    public TimerWidget createTimerWidget(String entityId) {
        return getOrCreateKeyed(entityId + new Date().getTime(), TimerWidget.class,
                () -> new TimerWidget(entityId, providers.provideTimerStore(), dependencies));
    }

    public UnitPickerPresenter createUnitPicker() {
        return getOrCreate(UnitPickerPresenter.class,
                () -> new UnitPickerPresenter(providers.provideUnitStore(), dependencies));
    }

    /**
     * The per-entity key is built the same way; the widget reads from provideValueStore.
     */
    public ValueWidgetPresenter createValueWidget(String entityId) {
        return getOrCreateKeyed(entityId + new Date().getTime(), ValueWidgetPresenter.class,
                () -> new ValueWidgetPresenter(entityId, providers.provideValueStore(), dependencies));
    }

    public WeatherWidget createWeatherWidget(String entityId) {
        return getOrCreateKeyed(entityId + new Date().getTime(), WeatherWidget.class,
                () -> new WeatherWidget(entityId, providers.provideWeatherStore(), dependencies));
    }

    public WebWidget createWebWidget(String entityId) {
        return getOrCreateKeyed(entityId + new Date().getTime(), WebWidget.class,
                () -> new WebWidget(entityId, providers.provideWebStore(), dependencies));
    }

    /**
     * Three identifiers reach the constructor, but the key is the millisecond count alone, as with
     * the other editors.
     */
    public WidgetEditorPresenter createWidgetEditor(String dashboardId, int pageIndex, String widgetId) {
        return getOrCreateKeyed(new Date().getTime(), WidgetEditorPresenter.class,
                () -> new WidgetEditorPresenter(dashboardId, pageIndex, widgetId, providers.provideWidgetStore(),
                        dependencies));
    }
}
