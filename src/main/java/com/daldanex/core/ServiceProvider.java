/*
 * Builds and hands out view-model mappers, widget factories and two widget presenters, each
 * through getOrCreate inherited from InstanceCache, which receives the class object and a
 * supplier. Suppliers that need formatting helpers pull them from the FormatterFactory given at
 * construction. Because they are lambdas, those helpers are fetched only when getOrCreate invokes
 * the supplier. Types with no-argument constructors are supplied by constructor reference. The
 * class and all its methods are package-private, so only code in this package can call them.
 */
package com.daldanex.core;

import com.daldanex.common.InstanceCache;
import com.daldanex.b.colorpicker.ColorPickerModelMapper;
import com.daldanex.b.configmess.ConfigMessModelMapper;
import com.daldanex.dashboard4.DashboardEditorMapper;
import com.daldanex.intro.IntroMapper;
import com.daldanex.itempicker.ItemPickerViewModelMapper;
import com.daldanex.b.licensing.LicensingMapper;
import com.daldanex.b.logs.LogsMapper;
import com.daldanex.main.MainViewModelMapper;
import com.daldanex.dashboard2.DashboardViewModelMapper;
import com.daldanex.page.editor.IconEditorMapper;
import com.daldanex.page.editor.NameEditorMapper;
import com.daldanex.dashboard3.PageModelMapper;
import com.daldanex.core.viewmodel.PlatformMapper;
import com.daldanex.core.editor.PlatformEditorMapper;
import com.daldanex.screensaver2.ScreenSaverModelMapper;
import com.daldanex.support.SupportViewModelMapper;
import com.daldanex.b.unitpicker.UnitPickerMapper;
import com.daldanex.b.versionexpired.VersionExpiredMapper;
import com.daldanex.widget.CameraWidgetFactory;
import com.daldanex.widget.ClockWidgetFactory;
import com.daldanex.widget.GaugeWidgetFactory;
import com.daldanex.widget.MapWidgetModelFactory;
import com.daldanex.widget.PlaceholderWidgetFactory;
import com.daldanex.widget.SwitchWidgetViewModelFactory;
import com.daldanex.thermostat.ThermostatWidgetFactory;
import com.daldanex.widget.WeatherWidgetMapper;
import com.daldanex.widget.WebWidgetMapper;
import com.daldanex.actionwidget.ActionWidgetPresenter;
import com.daldanex.calendarwidget.CalendarWidgetPresenter;
import com.daldanex.widget.dimmer.DimmerViewModelFactory;
import com.daldanex.widget.launcher.LauncherViewModelFactory;
import com.daldanex.widget.light.LightViewModelFactory;
import com.daldanex.lockwidget.LockWidgetMapper;
import com.daldanex.mediawidget.MediaWidgetMapper;
import com.daldanex.roomwidget.RoomWidgetFactory;
import com.daldanex.b.q.scene.SceneWidgetMapper;
import com.daldanex.b.q.sensor.SensorWidgetMapper;
import com.daldanex.shutter.ShutterWidgetFactory;
import com.daldanex.widget.TimerWidgetViewModelFactory;
import com.daldanex.valuewidget.ValueWidgetFactory;
import com.daldanex.widgeteditor.WidgetEditorMapper;
import com.daldanex.config2.FormatterFactory;

final class ServiceProvider extends InstanceCache<Object> {

    /**
     * Source of the text, date, number and percent formatters, the count helper and the value
     * source handed to the built objects; it is read only inside suppliers.
     */
    private final FormatterFactory dataSourceComponent;

    /**
     * Stores the factory without calling it, so no helper is requested until a provide method's
     * supplier runs.
     */
    ServiceProvider(FormatterFactory dataSourceComponent) {
        this.dataSourceComponent = dataSourceComponent;
    }

    /**
     * Builds an ActionWidgetPresenter from the text helper alone; the class object is what
     * identifies this instance to getOrCreate.
     */
    ActionWidgetPresenter provideNetworkCache() {
        return getOrCreate(ActionWidgetPresenter.class,
                () -> new ActionWidgetPresenter(dataSourceComponent.getTextHelper()));
    }

    /**
     * CalendarWidgetPresenter takes the date formatter first and the text helper second, both
     * fetched when the supplier runs.
     */
    CalendarWidgetPresenter provideCacheStore() {
        return getOrCreate(CalendarWidgetPresenter.class, () -> new CalendarWidgetPresenter(
                dataSourceComponent.getDateFormatter(),
                dataSourceComponent.getTextHelper()));
    }

    /**
     * Like most widget factories here, the map widget factory needs only the text helper.
     */
    MapWidgetModelFactory provideSessionState() {
        return getOrCreate(MapWidgetModelFactory.class, () -> new MapWidgetModelFactory(
                dataSourceComponent.getTextHelper()));
    }

    ClockWidgetFactory provideUserRepository() {
        return getOrCreate(ClockWidgetFactory.class,
                () -> new ClockWidgetFactory(dataSourceComponent.getTextHelper()));
    }

    /**
     * A mapper with no formatter needs is supplied by its no-argument constructor, so building it
     * never calls the formatter factory.
     */
    ColorPickerModelMapper provideLocalStorage() {
        return getOrCreate(ColorPickerModelMapper.class, ColorPickerModelMapper::new);
    }

    ConfigMessModelMapper provideImageLoader() {
        return getOrCreate(ConfigMessModelMapper.class, ConfigMessModelMapper::new);
    }

    /**
     * The dimmer factory takes the text helper; the two dashboard mappers that follow use
     * no-argument constructors.
     */
    DimmerViewModelFactory provideAnalytics() {
        return getOrCreate(DimmerViewModelFactory.class,
                () -> new DimmerViewModelFactory(dataSourceComponent.getTextHelper()));
    }

    DashboardViewModelMapper provideApiClient() {
        return getOrCreate(DashboardViewModelMapper.class, DashboardViewModelMapper::new);
    }

    DashboardEditorMapper provideConfig() {
        return getOrCreate(DashboardEditorMapper.class, DashboardEditorMapper::new);
    }

    /**
     * The gauge factory is built from the text helper only.
     */
    GaugeWidgetFactory provideGaugeStore() {
        return getOrCreate(GaugeWidgetFactory.class,
                () -> new GaugeWidgetFactory(dataSourceComponent.getTextHelper()));
    }

    IntroMapper provideIntroStore() {
        return getOrCreate(IntroMapper.class, IntroMapper::new);
    }

    /**
     * This is the only supplier that asks the formatter factory for the percent formatter.
     */
    ItemPickerViewModelMapper provideItemStore() {
        // Argument order is percent formatter, date formatter, then number formatter; swapping them
        // changes which helper each parameter receives.
        return getOrCreate(ItemPickerViewModelMapper.class,
                () -> new ItemPickerViewModelMapper(
                        dataSourceComponent.getPercentFormatter(),
                        dataSourceComponent.getDateFormatter(),
                        dataSourceComponent.getNumberFormatter()));
    }

    /**
     * The launcher, light and lock objects below each take only the text helper, fetched inside
     * their suppliers.
     */
    LauncherViewModelFactory provideLauncherStore() {
        return getOrCreate(LauncherViewModelFactory.class,
                () -> new LauncherViewModelFactory(dataSourceComponent.getTextHelper()));
    }

    LicensingMapper provideLicenseStore() {
        return getOrCreate(LicensingMapper.class, LicensingMapper::new);
    }

    LightViewModelFactory provideLightStore() {
        return getOrCreate(LightViewModelFactory.class,
                () -> new LightViewModelFactory(dataSourceComponent.getTextHelper()));
    }

    LockWidgetMapper provideLockStore() {
        return getOrCreate(LockWidgetMapper.class,
                () -> new LockWidgetMapper(dataSourceComponent.getTextHelper()));
    }

    /**
     * The logs and main mappers are built without any formatter helpers.
     */
    LogsMapper provideLogStore() {
        return getOrCreate(LogsMapper.class, LogsMapper::new);
    }

    MainViewModelMapper provideSyncStatus() {
        return getOrCreate(MainViewModelMapper.class, MainViewModelMapper::new);
    }

    /**
     * Returns a CameraWidgetFactory built with the text helper; the returned type shows what is
     * built.
     */
    CameraWidgetFactory provideMapStore() {
        return getOrCreate(CameraWidgetFactory.class,
                () -> new CameraWidgetFactory(dataSourceComponent.getTextHelper()));
    }

    MediaWidgetMapper provideMediaStore() {
        return getOrCreate(MediaWidgetMapper.class,
                () -> new MediaWidgetMapper(dataSourceComponent.getTextHelper()));
    }

    /**
     * The page, icon, name and platform editor mappers that follow have no-argument constructors
     * and need no helpers.
     */
    PageModelMapper provideDashboardStore() {
        return getOrCreate(PageModelMapper.class, PageModelMapper::new);
    }

    IconEditorMapper provideIconStore() {
        return getOrCreate(IconEditorMapper.class, IconEditorMapper::new);
    }

    NameEditorMapper provideNameStore() {
        return getOrCreate(NameEditorMapper.class, NameEditorMapper::new);
    }

    PlatformEditorMapper providePlatformStore() {
        return getOrCreate(PlatformEditorMapper.class, PlatformEditorMapper::new);
    }

    /**
     * The placeholder and switch widget factories each receive the text helper.
     */
    PlaceholderWidgetFactory providePlaceholderStore() {
        return getOrCreate(PlaceholderWidgetFactory.class,
                () -> new PlaceholderWidgetFactory(dataSourceComponent.getTextHelper()));
    }

    SwitchWidgetViewModelFactory provideSwitchStore() {
        return getOrCreate(SwitchWidgetViewModelFactory.class,
                () -> new SwitchWidgetViewModelFactory(dataSourceComponent.getTextHelper()));
    }

    PlatformMapper providePlatformsStore() {
        return getOrCreate(PlatformMapper.class, PlatformMapper::new);
    }

    /**
     * RoomWidgetFactory takes the most dependencies: the text helper, number formatter, count
     * helper and value source, in that order. It is also the only consumer of the value source.
     */
    RoomWidgetFactory provideRoomStore() {
        return getOrCreate(RoomWidgetFactory.class,
                () -> new RoomWidgetFactory(
                        dataSourceComponent.getTextHelper(),
                        dataSourceComponent.getNumberFormatter(),
                        dataSourceComponent.getCountHelper(),
                        dataSourceComponent.getValueSource()));
    }

    /**
     * The scene and sensor mappers and the shutter, support, thermostat and timer factories each
     * take just the text helper.
     */
    SceneWidgetMapper provideSceneStore() {
        return getOrCreate(SceneWidgetMapper.class,
                () -> new SceneWidgetMapper(dataSourceComponent.getTextHelper()));
    }

    ScreenSaverModelMapper provideScreenSaverStore() {
        return getOrCreate(ScreenSaverModelMapper.class, ScreenSaverModelMapper::new);
    }

    SensorWidgetMapper provideSensorStore() {
        return getOrCreate(SensorWidgetMapper.class,
                () -> new SensorWidgetMapper(dataSourceComponent.getTextHelper()));
    }

    ShutterWidgetFactory provideShutterStore() {
        return getOrCreate(ShutterWidgetFactory.class,
                () -> new ShutterWidgetFactory(dataSourceComponent.getTextHelper()));
    }

    SupportViewModelMapper provideSupportStore() {
        return getOrCreate(SupportViewModelMapper.class,
                () -> new SupportViewModelMapper(dataSourceComponent.getTextHelper()));
    }

    ThermostatWidgetFactory provideThermostatStore() {
        return getOrCreate(ThermostatWidgetFactory.class,
                () -> new ThermostatWidgetFactory(dataSourceComponent.getTextHelper()));
    }

    TimerWidgetViewModelFactory provideTimerStore() {
        return getOrCreate(TimerWidgetViewModelFactory.class,
                () -> new TimerWidgetViewModelFactory(dataSourceComponent.getTextHelper()));
    }

    /**
     * The version-expired mapper uses a no-argument constructor.
     */
    VersionExpiredMapper provideVersionStore() {
        return getOrCreate(VersionExpiredMapper.class, VersionExpiredMapper::new);
    }

    /**
     * UnitPickerMapper is the only object here built from the count helper alone.
     */
    UnitPickerMapper provideUnitStore() {
        return getOrCreate(UnitPickerMapper.class,
                () -> new UnitPickerMapper(dataSourceComponent.getCountHelper()));
    }

    ValueWidgetFactory provideValueStore() {
        return getOrCreate(ValueWidgetFactory.class,
                () -> new ValueWidgetFactory(dataSourceComponent.getTextHelper()));
    }

    /**
     * WeatherWidgetMapper takes the text helper, number formatter and count helper, the same first
     * three arguments RoomWidgetFactory receives.
     */
    WeatherWidgetMapper provideWeatherStore() {
        return getOrCreate(WeatherWidgetMapper.class,
                () -> new WeatherWidgetMapper(
                        dataSourceComponent.getTextHelper(),
                        dataSourceComponent.getNumberFormatter(),
                        dataSourceComponent.getCountHelper()));
    }

    /**
     * The web widget mapper receives only the text helper.
     */
    WebWidgetMapper provideWebStore() {
        return getOrCreate(WebWidgetMapper.class,
                () -> new WebWidgetMapper(dataSourceComponent.getTextHelper()));
    }

    /**
     * The widget editor mapper, like the other constructor-reference suppliers, is built without
     * touching the formatter factory.
     */
    WidgetEditorMapper provideWidgetStore() {
        return getOrCreate(WidgetEditorMapper.class, WidgetEditorMapper::new);
    }
}
