/*
 * Builds the application's object graph once per App and hands out its pieces through providers.
 * initialize wires every app-wide provider in dependency order, and inject(App) then gives App its
 * presenter registry, its logger, the action-factory provider and a source of
 * ScreenComponentBuilders. Each of those builders yields a ScreenComponent for one App2. A
 * ScreenComponent's dispatching injectors map activity, fragment and view classes to small
 * builders; each builder returns a lambda that fills the instance's fields from screen-scoped and
 * app-wide providers. Dashboard pages and single widgets get further builders, which take the page
 * or widget parameters before building.
 */
package com.daldanex.app.di;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.couchbase.lite.Manager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.daldanex.App;
import com.daldanex.AppMembersInjector;
import com.daldanex.LicenseVerifier;
import com.daldanex.app.component.AppRouterFactory;
import com.daldanex.app.component.AppSettingsFactory;
import com.daldanex.app.component.ConfigMessActivityComponent;
import com.daldanex.app.component.ContextFactory;
import com.daldanex.app.component.DashboardEditorFragmentComponent;
import com.daldanex.app.component.DashboardFragmentComponent;
import com.daldanex.app.component.HomeActivityComponent;
import com.daldanex.app.component.HomeViewComponent;
import com.daldanex.app.component.IntroFragmentComponent;
import com.daldanex.app.component.LauncherActivityComponent;
import com.daldanex.app.component.LogsActivityComponent;
import com.daldanex.app.component.NavigationFactory;
import com.daldanex.app.component.PageIconEditorActivityComponent;
import com.daldanex.app.component.PageNameEditorFragmentComponent;
import com.daldanex.app.component.PagesHubFactory;
import com.daldanex.app.component.PlatformEditorActivityComponent;
import com.daldanex.app.component.PlatformsFragmentComponent;
import com.daldanex.app.component.ScenePickerFragmentComponent;
import com.daldanex.app.component.ScreenSaverFragmentComponent;
import com.daldanex.app.component.SettingsViewComponent;
import com.daldanex.app.component.SupportFragmentComponent;
import com.daldanex.app.component.WidgetEditorActivityComponent;
import com.daldanex.app.component.apppicker.AppPickerComponent;
import com.daldanex.app.component.colorpicker.ColorPickerComponent;
import com.daldanex.app.component.colorpicker.PageRepositoryFactory;
import com.daldanex.app.data.ApiFactory;
import com.daldanex.app.data.ApiFactoryProvider;
import com.daldanex.app.data.AppInjectorFactory;
import com.daldanex.app.di.dashboard.DashboardProvider;
import com.daldanex.app.di.dashboard.WidgetProvider;
import com.daldanex.app.di.dashboard.pageeditor.PageIconEditorProvider;
import com.daldanex.app.di.dashboard.pageeditor.PageNameEditorProvider;
import com.daldanex.app.di.dashboard.pageview.PageRowProvider;
import com.daldanex.app.di.dashboard.pageview.PageViewDecorator;
import com.daldanex.app.di.dashboardeditor.DashboardEditorProvider;
import com.daldanex.app.di.itempicker.ItemPickerInjector;
import com.daldanex.app.di.itempicker.ItemPickerProvider;
import com.daldanex.app.di.network.BuilderFactory;
import com.daldanex.app.di.network.ClientWrapperFactory;
import com.daldanex.app.di.network.HandlerFactory;
import com.daldanex.app.di.network.HttpClientFactory;
import com.daldanex.app.di.network.ModelFactory;
import com.daldanex.app.di.page.PageProvider;
import com.daldanex.app.di.platform.AppConfigFactory;
import com.daldanex.app.di.platform.DisplayConfigFactory;
import com.daldanex.app.di.platform.FirebaseAnalyticsFactory;
import com.daldanex.app.di.platform.PreferencesFactory;
import com.daldanex.app.di.providers.devices.DeviceProvider;
import com.daldanex.app.di.providers.platforms.PlatformProvider;
import com.daldanex.app.di.providers.rooms.RoomProvider;
import com.daldanex.app.di.providers.scenes.SceneProvider;
import com.daldanex.app.di.providers.sensors.SensorProvider;
import com.daldanex.app.di.providers.settings.SettingsProvider;
import com.daldanex.app.di.providers.unitpicker.UnitPickerMembersInjector;
import com.daldanex.app.di.providers.unitpicker.UnitPickerProvider;
import com.daldanex.app.di.providers.units.UnitProvider;
import com.daldanex.app.di.providers.widgets.CalendarWidgetProvider;
import com.daldanex.app.di.providers.widgets.CameraWidgetProvider;
import com.daldanex.app.di.providers.widgets.ClockWidgetProvider;
import com.daldanex.app.di.providers.widgets.DimmerWidgetProvider;
import com.daldanex.app.di.providers.widgets.GaugeWidgetProvider;
import com.daldanex.app.di.providers.widgets.LauncherWidgetProvider;
import com.daldanex.app.di.providers.widgets.LightWidgetProvider;
import com.daldanex.app.di.providers.widgets.LockWidgetProvider;
import com.daldanex.app.di.providers.widgets.WidgetFactory;
import com.daldanex.app.di.providers.widgets.WidgetHostProvider;
import com.daldanex.app.di.providers.widgets.WidgetMapProvider;
import com.daldanex.app.di.providers.widgets.WidgetProviderK;
import com.daldanex.app.di.providers.widgets.WidgetProviderL;
import com.daldanex.app.di.providers.widgets.WidgetProviderM;
import com.daldanex.app.di.providers.widgets.WidgetProviderN;
import com.daldanex.app.di.providers.widgets.WidgetProviderO;
import com.daldanex.app.di.providers.widgets.WidgetProviderP;
import com.daldanex.app.di.providers.widgets.WidgetProviderQ;
import com.daldanex.app.di.providers.widgets.WidgetProviderR;
import com.daldanex.app.di.providers.widgets.WidgetProviderS;
import com.daldanex.app.di.providers.widgets.WidgetProviderT;
import com.daldanex.app.di.providers.widgets.WidgetProviderU;
import com.daldanex.app.di.providers.widgets.WidgetProviderV;
import com.daldanex.app.di.providers.widgets.WidgetProviderW;
import com.daldanex.app.di.providers.widgets.WidgetProviderX;
import com.daldanex.app.di.service.ServiceProvider;
import com.daldanex.app.di.stats.StatsProvider;
import com.daldanex.app.di.widget.editor.EditorRequestFactory;
import com.daldanex.app.di.widget.editor.PropertyModelFactory;
import com.daldanex.app.di.widget.editor.PropertyPresenterFactory;
import com.daldanex.app.di.widget.scene.ScenePickerFactory;
import com.daldanex.app.executor.ExecutorProvider;
import com.daldanex.app.executor.SchedulerAdapterProvider;
import com.daldanex.app.presentation.ActivityMembersInjector;
import com.daldanex.app.presentation.App2;
import com.daldanex.app.presentation.AppSettings;
import com.daldanex.app.presentation.BaseActivity;
import com.daldanex.app.presentation.BaseScreen;
import com.daldanex.app.presentation.ControllerFactory;
import com.daldanex.app.presentation.DialogFragmentMembersInjector;
import com.daldanex.app.presentation.ItemPickerBinder;
import com.daldanex.app.presentation.Presentation;
import com.daldanex.app.presentation.ScreenActivityInjector;
import com.daldanex.app.presentation.ScreenControllerFactoryProvider;
import com.daldanex.app.presentation.ToastErrorHandlerFactory;
import com.daldanex.app.presentation.apppicker.AppPickerView;
import com.daldanex.app.presentation.apppicker.AppPickerViewInjector;
import com.daldanex.app.presentation.colorpicker.ColorPickerView;
import com.daldanex.app.presentation.colorpicker.ColorPickerViewInjector;
import com.daldanex.app.presentation.configmess.ConfigMessActivity;
import com.daldanex.app.presentation.configmess.ConfigMessActivityInjector;
import com.daldanex.app.presentation.dashboard.DashboardFragment;
import com.daldanex.app.presentation.dashboard.DashboardFragmentInjector;
import com.daldanex.app.presentation.dashboard.page.PageView;
import com.daldanex.app.presentation.dashboard.page.PageViewInjector;
import com.daldanex.app.presentation.dashboard.pageeditor.PageIconEditorActivity;
import com.daldanex.app.presentation.dashboard.pageeditor.PageIconEditorInjector;
import com.daldanex.app.presentation.dashboard.pageeditor.PageNameEditorFragment;
import com.daldanex.app.presentation.dashboard.pageeditor.PageNameEditorInjector;
import com.daldanex.app.presentation.dashboardeditor.DashboardEditorFragment;
import com.daldanex.app.presentation.dashboardeditor.DashboardEditorInjector;
import com.daldanex.app.presentation.intro.IntroFragment;
import com.daldanex.app.presentation.intro.IntroFragmentInjector;
import com.daldanex.app.presentation.itempicker.ItemPickerView;
import com.daldanex.app.presentation.itempicker.ItemPickerViewInjector;
import com.daldanex.app.presentation.licensing.LicensingFragment;
import com.daldanex.app.presentation.licensing.LicensingInjector;
import com.daldanex.app.presentation.logs.LogsActivity;
import com.daldanex.app.presentation.logs.LogsActivityInjector;
import com.daldanex.app.presentation.main.HomeActivity;
import com.daldanex.app.presentation.main.LauncherActivity;
import com.daldanex.app.presentation.main.MainActivity;
import com.daldanex.app.presentation.main.MainActivityInjector;
import com.daldanex.app.presentation.platform.PlatformsFragment;
import com.daldanex.app.presentation.platform.PlatformsFragmentInjector;
import com.daldanex.app.presentation.platformeditor.PlatformEditorActivity;
import com.daldanex.app.presentation.platformeditor.PlatformEditorActivityInjector;
import com.daldanex.app.presentation.screensaver.ScreenSaverFragment;
import com.daldanex.app.presentation.screensaver.ScreenSaverFragmentInjector;
import com.daldanex.app.presentation.support.SupportFragment;
import com.daldanex.app.presentation.support.SupportFragmentInjector;
import com.daldanex.app.presentation.unitpicker.UnitPickerView;
import com.daldanex.app.presentation.unitpicker.UnitPickerViewInjector;
import com.daldanex.app.presentation.update.VersionUpdateActivity;
import com.daldanex.app.presentation.update.VersionUpdateInjector;
import com.daldanex.app.presentation.widget.AbstractWidgetViewHolder;
import com.daldanex.app.presentation.widget.WidgetContext;
import com.daldanex.app.presentation.widget.WidgetInjector;
import com.daldanex.app.presentation.widget.scene.ScenePickerFragment;
import com.daldanex.app.presentation.widget.scene.ScenePickerFragmentInjector;
import com.daldanex.app.presentation.widgeteditor.WidgetEditorActivity;
import com.daldanex.app.presentation.widgeteditor.WidgetEditorInjector;
import com.daldanex.app.providers.AppInfoProvider;
import com.daldanex.app.providers.BitmapDecoder;
import com.daldanex.app.providers.ColorConverter;
import com.daldanex.app.providers.ComponentProvider;
import com.daldanex.app.providers.ComponentProviderFactory;
import com.daldanex.app.providers.IconResourceMapper;
import com.daldanex.app.providers.LatLngMapper;
import com.daldanex.app.providers.LogColorResolverFactory;
import com.daldanex.app.providers.MapTypeMapper;
import com.daldanex.app.providers.MapTypeMapperFactory;
import com.daldanex.app.providers.PlatformColorResolverFactory;
import com.daldanex.app.remote.converter.ConverterFactory;
import com.daldanex.app.security.AndroidKeyStoreTrustManager;
import com.daldanex.app.security.LocalHostnameVerifier;
import com.daldanex.app.storage.DatabaseFactory;
import com.daldanex.app.storage.DatabaseKeeper;
import com.daldanex.app.storage.DocumentMapper;
import com.daldanex.app.storage.DualStorageAdapter;
import com.daldanex.app.storage.LocalFileStore;
import com.daldanex.app.storage.RecordMapper;
import com.daldanex.app.support.view.DrawableManager;
import com.daldanex.app.support.view.DrawableManagerFactory;
import com.daldanex.commands.ActionFactory;
import com.daldanex.common.Logger;
import com.daldanex.config.Preferences;
import com.daldanex.config2.FormatterFactory;
import com.daldanex.config2.PageNamer;
import com.daldanex.config2.PercentFormatter;
import com.daldanex.config2.WidgetLabelProvider;
import com.daldanex.core.PresenterFactory;
import com.daldanex.listeners.Handler2;
import com.daldanex.listeners.Listener;
import com.daldanex.model.BuildConfig;
import com.daldanex.model.DeviceConfig;
import com.daldanex.model.WidgetGroup;
import com.daldanex.model.WidgetSize;
import com.daldanex.repository.RepositoryProvider;
import com.daldanex.scheduling.SchedulerProvider;
import com.daldanex.scheduling.TaskExecutor;
import com.daldanex.storage.EntityLoader;
import com.daldanex.storage.EntityStore;
import com.daldanex.store.DataStore;

import java.util.Collections;
import java.util.Locale;
import java.util.Map;

import javax.inject.Provider;
import javax.net.ssl.SSLContext;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * The app graph, written in the shape of a generated Dagger component. App-wide bindings are
 * singletons (DoubleCheck). Each App2 screen gets its own ScreenComponent, which holds the
 * screen's navigator and presenter factory and serves the dagger-android injectors of the
 * activities, fragments and views shown in that screen, the page subcomponent of the dashboard and
 * the widget subcomponent that builds one widget view holder.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Always yields the App given to the builder; it is the root that every context-bound factory
   * below reads from.
   */
  private Provider<App> appProvider;

  /**
   * Memoized, so the logger, the storage, the action factory and every screen's presenter factory
   * all see the same BuildConfig.
   */
  private Provider<BuildConfig> buildConfigProvider;

  /**
   * A single SharedPreferences for the graph, shared by the data store and the dual storage
   * adapter.
   */
  private Provider<SharedPreferences> sharedPreferencesProvider;

  /**
   * This provider and the next six are not wrapped in DoubleCheck: every get() goes back to its
   * factory, so whether an instance is reused is up to that factory.
   */
  private Provider<PackageManager> packageManagerProvider;

  private Provider<Resources> resourcesProvider;

  private Provider<Locale> localeProvider;

  private Provider<WindowManager> windowManagerProvider;

  private Provider<InputMethodManager> inputMethodManagerProvider;

  private Provider<ConnectivityManager> connectivityManagerProvider;

  private Provider<WifiManager> wifiManagerProvider;

  /**
   * Memoized display configuration, derived from the window manager and resources at the first
   * get().
   */
  private Provider<DeviceConfig> deviceConfigProvider;

  private Provider<FirebaseRemoteConfig> firebaseRemoteConfigProvider;

  private Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

  /**
   * A single instance, which reaches the dual storage adapter, the action factory and each
   * screen's presenter factory.
   */
  private Provider<Preferences> preferencesProvider;

  /**
   * Resolved during inject(App), before App copies it into Log.logger.
   */
  private Provider<Logger> loggerProvider;

  private Provider<App2.PresentationBuilder> presentationBuilderProvider;

  /**
   * Memoized, so App and every later caller share one Presentation.
   */
  private Provider<Presentation> presentationProvider;

  /**
   * The shared source behind most mappers and formatters; the same object is also served as the
   * FormatterFactory.
   */
  private Provider<ComponentProvider> componentProvider;

  private Provider<PageNamer> pageNamerProvider;

  private Provider<WidgetLabelProvider> widgetLabelProvider;

  private Provider<PercentFormatter> percentFormatterProvider;

  private Provider<AppInfoProvider> appInfoProvider;

  private Provider<ColorConverter> colorConverterProvider;

  private Provider<BitmapDecoder> bitmapDecoderProvider;

  private Provider<LatLngMapper> latLngMapperProvider;

  private Provider<IconResourceMapper> iconResourceMapperProvider;

  private Provider<MapTypeMapper> mapTypeMapperProvider;

  private Provider<DrawableManager> drawableManagerProvider;

  /**
   * A single Handler2 for the graph, shared by the action factory, each screen's Listener and
   * presenter factory, and MainActivity's error reporter.
   */
  private Provider<Handler2> handlerProvider;

  /**
   * The SSL context and the HTTP client both receive this one trust manager instance.
   */
  private Provider<AndroidKeyStoreTrustManager> trustManagerProvider;

  private Provider<SSLContext> sslContextProvider;

  private Provider<LocalHostnameVerifier> hostnameVerifierProvider;

  /**
   * The memoized base client; the streaming client is built from this one rather than configured
   * on its own.
   */
  private Provider<OkHttpClient> httpClientProvider;

  private Provider<OkHttpClient> streamingClientProvider;

  private Provider<Retrofit.Builder> retrofitBuilderProvider;

  private Provider<ConverterFactory> converterFactoryProvider;

  private Provider<RxJava2CallAdapterFactory> callAdapterFactoryProvider;

  /**
   * Takes both HTTP clients together with the Retrofit builder, converter and call adapter; it is
   * created once, on first use.
   */
  private Provider<ApiFactory> apiFactoryProvider;

  private Provider<LicenseVerifier> licenseVerifierProvider;

  private Provider<DataStore> dataStoreProvider;

  private Provider<Manager> managerProvider;

  /**
   * One database factory per graph; the database keeper and the dual storage adapter both take
   * this same instance.
   */
  private Provider<DatabaseFactory> databaseFactoryProvider;

  private Provider<DatabaseKeeper> databaseKeeperProvider;

  private Provider<DocumentMapper> documentMapperProvider;

  private Provider<RecordMapper> recordMapperProvider;

  private Provider<EntityStore> entityStoreProvider;

  private Provider<EntityLoader> entityLoaderProvider;

  private Provider<FormatterFactory> formatterFactoryProvider;

  private Provider<RepositoryProvider> repositoryProvider;

  private Provider<TaskExecutor> taskExecutorProvider;

  private Provider<SchedulerProvider> schedulerProvider;

  /**
   * The root of the use cases. Its whole dependency tree is created on its first get(), which App
   * makes in startServices and not during inject.
   */
  private Provider<ActionFactory> actionFactoryProvider;

  /**
   * Private, so a graph can come only from Builder.build(), which has already checked the App.
   */
  private DaggerAppComponent(App app) {
    initialize(app);
  }

  /**
   * Returns a new Builder on each call; App calls builder().app(this).build().inject(this) in
   * onCreate.
   */
  public static AppComponent.AppComponentBuilder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final App app) {
    // Wraps the App so that factories needing it can take a provider, like every other dependency.
    this.appProvider = InstanceFactory.create(app);
    // DoubleCheck memoizes: the first get() runs the factory, and later calls return that same
    // object.
    this.buildConfigProvider = DoubleCheck.provider(AppConfigFactory.create(appProvider));
    this.sharedPreferencesProvider = DoubleCheck.provider(PreferencesFactory.create(appProvider));
    this.packageManagerProvider = PackageManagerFactory.create(appProvider);
    this.resourcesProvider = ResourcesFactory.create(appProvider);
    this.localeProvider = LocaleFactory.create();
    this.windowManagerProvider = WindowManagerFactory.create(appProvider);
    this.inputMethodManagerProvider = InputMethodManagerFactory.create(appProvider);
    this.connectivityManagerProvider = ConnectivityManagerFactory.create(appProvider);
    this.wifiManagerProvider = WifiManagerFactory.create(appProvider);
    // The display values are read on the first get() and then reused.
    this.deviceConfigProvider =
        DoubleCheck.provider(
            DisplayConfigFactory.create(appProvider, windowManagerProvider, resourcesProvider));
    this.firebaseRemoteConfigProvider = DoubleCheck.provider(FirebaseAnalyticsFactory.create());
    this.firebaseAnalyticsProvider =
        DoubleCheck.provider(com.daldanex.app.di.FirebaseAnalyticsFactory.create(appProvider));
    // Depends on the analytics and build-config singletons, so asking for it creates both.
    this.preferencesProvider =
        DoubleCheck.provider(
            AnalyticsConfigFactory.create(firebaseAnalyticsProvider, buildConfigProvider));
    // The logger needs only the App and the build config, so it can be built inside inject(App)
    // before any of the storage graph exists.
    this.loggerProvider =
        DoubleCheck.provider(ComponentFactory.create(appProvider, buildConfigProvider));
    // Not memoized itself; presentationProvider below memoizes what is built from it.
    this.presentationBuilderProvider = ScreenControllerFactoryProvider.create(appProvider);
    this.presentationProvider =
        DoubleCheck.provider(PresentationFactory.create(presentationBuilderProvider));
    // One ComponentProvider for the app, built from the package manager, resources and locale as
    // they are at its first get().
    this.componentProvider =
        DoubleCheck.provider(
            ComponentProviderFactory.create(
                packageManagerProvider, resourcesProvider, localeProvider));
    // These mappers and formatters are unscoped, and each draws on the single ComponentProvider.
    this.pageNamerProvider = ReportRepositoryFactory.create(componentProvider);
    this.widgetLabelProvider = WidgetLabelProviderFactory.create(componentProvider);
    // A lambda rather than a factory: each get() calls providePercentFormatter with the
    // ComponentProvider singleton.
    this.percentFormatterProvider =
        () -> ReportFactory.providePercentFormatter(componentProvider.get());
    this.appInfoProvider = com.daldanex.app.di.PresenterFactory.create(componentProvider);
    this.colorConverterProvider = ColorConverterFactory.create(componentProvider);
    this.bitmapDecoderProvider = BitmapDecoderFactory.create(componentProvider);
    this.latLngMapperProvider = LatLngMapperFactory.create(componentProvider);
    this.iconResourceMapperProvider = IconResourceMapperFactory.create(componentProvider);
    // The only mapper here that needs nothing from the graph.
    this.mapTypeMapperProvider = MapTypeMapperFactory.create();
    // DoubleCheck keeps one DrawableManager for the whole graph, shared by base activities, the
    // dashboard and widget hosts.
    this.drawableManagerProvider = DoubleCheck.provider(DrawableManagerFactory.getInstance());
    // The raw cast lets the memoized error handler, built from the App and the page namer, be
    // stored as Provider<Handler2>.
    this.handlerProvider =
        (Provider)
            DoubleCheck.provider(
            ToastErrorHandlerFactory.createFactory(appProvider, pageNamerProvider));
    // The SSL context below is built from this trust manager singleton.
    this.trustManagerProvider = DoubleCheck.provider(TrustManagerFactory2.create());
    this.sslContextProvider = DoubleCheck.provider(SslContextFactory.create(trustManagerProvider));
    // An unscoped hostname verifier, which goes into the HTTP client.
    this.hostnameVerifierProvider = NetworkVerifierFactory.create();
    // The client receives the same SSL context and trust manager instances as the providers above.
    this.httpClientProvider =
        DoubleCheck.provider(
            HttpClientFactory.create(
                sslContextProvider, trustManagerProvider, hostnameVerifierProvider));
    // The streaming client wraps the memoized HTTP client rather than building a client of its
    // own.
    this.streamingClientProvider =
        DoubleCheck.provider(ClientWrapperFactory.create(httpClientProvider));
    // The Retrofit builder, converter and call adapter are unscoped; apiFactoryProvider asks for
    // them only when it is first created.
    this.retrofitBuilderProvider = BuilderFactory.create();
    this.converterFactoryProvider = ModelFactory.create();
    this.callAdapterFactoryProvider = HandlerFactory.create();
    this.apiFactoryProvider =
        DoubleCheck.provider(
            ApiFactoryProvider.create(
                retrofitBuilderProvider,
                httpClientProvider,
                streamingClientProvider,
                converterFactoryProvider,
                callAdapterFactoryProvider));
    // A lambda capturing app; DoubleCheck turns it into a single LicenseVerifier bound to the
    // application context.
    this.licenseVerifierProvider = DoubleCheck.provider(() -> new LicenseVerifier(app));
    // The data store pulls in the licence verifier, the API factory and the network services, all
    // of which are created on its first get().
    this.dataStoreProvider =
        DoubleCheck.provider(
            AppInjectorFactory.create(
                appProvider,
                sharedPreferencesProvider,
                licenseVerifierProvider,
                connectivityManagerProvider,
                wifiManagerProvider,
                apiFactoryProvider,
                firebaseRemoteConfigProvider,
                buildConfigProvider));
    // A single Couchbase Lite Manager per graph, on which the database factory builds.
    this.managerProvider = DoubleCheck.provider(CouchbaseManagerFactory.create(appProvider));
    // Takes the App, the Manager and the build config; it is memoized, so the keeper and the
    // storage adapter share it.
    this.databaseFactoryProvider =
        DoubleCheck.provider(
            LocalStorageFactory.create(appProvider, managerProvider, buildConfigProvider));
    // Wraps the database factory singleton; it goes into the action factory.
    this.databaseKeeperProvider =
        DoubleCheck.provider(StorageWrapperFactory.create(databaseFactoryProvider));
    // The document and record mappers are each a singleton, handed to the dual storage adapter.
    this.documentMapperProvider = DoubleCheck.provider(StorageServiceFactory.create());
    this.recordMapperProvider = DoubleCheck.provider(ResourceStoreFactory.create());
    // A lambda that makes six get() calls. The adapter is created once, on the first get(), which
    // also creates any of those six dependencies not yet made.
    this.entityStoreProvider =
        DoubleCheck.provider(
            () ->
                new DualStorageAdapter(
                    databaseFactoryProvider.get(),
                    documentMapperProvider.get(),
                    recordMapperProvider.get(),
                    buildConfigProvider.get(),
                    preferencesProvider.get(),
                    sharedPreferencesProvider.get()));
    // A lambda capturing app, memoized into one file store.
    this.entityLoaderProvider = DoubleCheck.provider(() -> new LocalFileStore(app));
    // The raw cast hands out the same ComponentProvider singleton wherever a FormatterFactory is
    // asked for, so that object must implement FormatterFactory or its users fail with
    // ClassCastException.
    this.formatterFactoryProvider = (Provider) componentProvider;
    // Repositories read the entity store, the file loader and the formatter factory, each a
    // singleton.
    this.repositoryProvider =
        DoubleCheck.provider(
            ServiceFactory.create(
                entityStoreProvider, entityLoaderProvider, formatterFactoryProvider));
    // The executor and scheduler adapters are singletons, shared by every use case the action
    // factory makes.
    this.taskExecutorProvider = DoubleCheck.provider(ExecutorProvider.getInstance());
    this.schedulerProvider = DoubleCheck.provider(SchedulerAdapterProvider.getInstance());
    // Memoized, and its ten inputs are asked for only when App first calls get(). Until then, no
    // data store, repository or database is built.
    this.actionFactoryProvider =
        DoubleCheck.provider(
            MainServiceFactory.create(
                dataStoreProvider,
                repositoryProvider,
                formatterFactoryProvider,
                handlerProvider,
                preferencesProvider,
                taskExecutorProvider,
                schedulerProvider,
                deviceConfigProvider,
                buildConfigProvider,
                databaseKeeperProvider));
  }

  /**
   * The presentation and the logger are resolved here, so both exist when onCreate continues; the
   * action factory goes over as a provider and is built later.
   */
  @Override
  public App inject(App app) {
    AppMembersInjector.injectMainPresenter(app, presentationProvider.get());
    // A method reference to the inner builder's constructor: each get() behind
    // App.getScreenStore() yields a fresh ScreenComponentBuilder tied to this graph's singletons.
    AppMembersInjector.injectScreenStore(app, ScreenComponentBuilder::new);
    AppMembersInjector.injectLogger(app, loggerProvider.get());
    AppMembersInjector.injectActionFactory(app, actionFactoryProvider);
    return app;
  }

  /**
   * Needs only the App. app(null) throws NullPointerException, and build() throws
   * IllegalStateException if app(...) was never called.
   */
  private static final class Builder implements AppComponent.AppComponentBuilder {
    private App app;

    @Override
    public Builder app(App app) {
      this.app = Preconditions.checkNotNull(app);
      return this;
    }

    @Override
    public AppComponent build() {
      Preconditions.checkBuilderRequirement(app, App.class);
      return new DaggerAppComponent(app);
    }
  }

  /**
   * An inner class rather than a static one, so every ScreenComponent it builds reaches the
   * app-wide providers of the DaggerAppComponent that made it.
   */
  private final class ScreenComponentBuilder
      implements com.daldanex.app.component.AppComponent.AppComponentBuilder {
    private App2 screen;

    @Override
    public ScreenComponentBuilder screen(App2 app) {
      this.screen = Preconditions.checkNotNull(app);
      return this;
    }

    @Override
    public com.daldanex.app.component.AppComponent build() {
      // Throws IllegalStateException if screen(...) was never called.
      Preconditions.checkBuilderRequirement(screen, App2.class);
      // A new graph on each build, so nothing screen-scoped is shared between two
      // ScreenComponents.
      return new ScreenComponent(screen);
    }
  }

  /**
   * The graph of one App2 screen. Context and BaseActivity are the activity attached to the
   * screen at the time they are asked for.
   */
  private final class ScreenComponent implements com.daldanex.app.component.AppComponent {
    /**
     * The App2 this graph serves; it stays the same for the component's whole life.
     */
    private final Provider<App2> screenProvider;

    private final Provider<Context> contextProvider;

    private final Provider<BaseActivity> baseActivityProvider;

    /**
     * Unscoped; it feeds the pickers, page views and widget hosts.
     */
    private final Provider<ItemPickerBinder> itemPickerBinderProvider;

    /**
     * Its factory takes no inputs; every base activity and base screen gets its AppSettings from
     * here.
     */
    private final Provider<AppSettings> appSettingsProvider;

    /**
     * Memoized per screen, so every object injected in this screen shares one Listener.
     */
    private final Provider<Listener> listenerProvider;

    /**
     * One PresenterFactory per screen; every presenter, picker and widget in the screen is made
     * from it.
     */
    private final Provider<PresenterFactory> presenterFactoryProvider;

    /**
     * Each get() returns a new widget builder, so two widgets never share a type, name or size.
     */
    private final Provider<WidgetFactory.WidgetFactoryBuilder> widgetFactoryBuilderProvider;

    /**
     * Each get() returns a new page builder; DashboardFragment receives this provider itself.
     */
    private final Provider<PageViewDecorator.Builder> pageViewDecoratorBuilderProvider;

    /**
     * Reached through inject(App2); the fragment and view injectors instead reach activities
     * through injectBaseActivity.
     */
    private final DispatchingAndroidInjector<Activity> activityInjector;

    private final DispatchingAndroidInjector<Fragment> fragmentInjector;

    private final DispatchingAndroidInjector<View> viewInjector;

    @SuppressWarnings("unchecked")
    private ScreenComponent(final App2 screen) {
      // Screen-scoped providers begin from this fixed App2; everything below that needs the screen
      // reads it from here.
      this.screenProvider = InstanceFactory.create(screen);
      this.contextProvider = ContextFactory.create(screenProvider);
      // Not memoized: AppRouterFactory runs again with the screen on every get().
      this.baseActivityProvider = () -> AppRouterFactory.provideAppRouter(screenProvider.get());
      this.itemPickerBinderProvider = NavigationFactory.create(screenProvider);
      this.appSettingsProvider = AppSettingsFactory.create();
      // Built from the App, this screen, the package manager and the app-wide error handler; the
      // raw cast stores it as Provider<Listener>.
      this.listenerProvider =
          (Provider)
              DoubleCheck.provider(
              ControllerFactory.createFactory(
                  appProvider, screenProvider, packageManagerProvider, handlerProvider));
      // Combines the app-wide action-factory provider with per-screen and app-wide helpers; it is
      // built on the first get() within this screen.
      this.presenterFactoryProvider =
          DoubleCheck.provider(
              PagesHubFactory.create(
                  actionFactoryProvider,
                  componentProvider,
                  listenerProvider,
                  handlerProvider,
                  preferencesProvider,
                  buildConfigProvider));
      this.widgetFactoryBuilderProvider = WidgetComponentBuilder::new;
      this.pageViewDecoratorBuilderProvider = PageViewDecoratorBuilder::new;
      // Seven activity classes, each keyed to a provider that makes a new builder per injection.
      // The lookup uses the instance's exact class, so a subclass needs its own entry. The second
      // map, keyed by class-name strings, is empty.
      this.activityInjector =
          DispatchingAndroidInjector_Factory.newInstance(
              MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(7)
                  .put(HomeActivity.class, HomeActivityComponentBuilder::new)
                  .put(LauncherActivity.class, LauncherActivityComponentBuilder::new)
                  .put(LogsActivity.class, LogsActivityComponentBuilder::new)
                  .put(ConfigMessActivity.class, ConfigMessActivityComponentBuilder::new)
                  .put(PageIconEditorActivity.class, PageIconEditorActivityComponentBuilder::new)
                  .put(PlatformEditorActivity.class, PlatformEditorActivityComponentBuilder::new)
                  .put(WidgetEditorActivity.class, WidgetEditorActivityComponentBuilder::new)
                  .build(),
              Collections.emptyMap());
      // Ten entries. LicensingFragment is served by HomeViewComponentBuilder and
      // VersionUpdateActivity by SettingsViewComponentBuilder, so it is the key, not the builder's
      // name, that decides which class a builder injects.
      this.fragmentInjector =
          DispatchingAndroidInjector_Factory.newInstance(
              MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(10)
                  .put(DashboardFragment.class, DashboardFragmentComponentBuilder::new)
                  .put(DashboardEditorFragment.class, DashboardEditorFragmentComponentBuilder::new)
                  .put(IntroFragment.class, IntroFragmentComponentBuilder::new)
                  .put(LicensingFragment.class, HomeViewComponentBuilder::new)
                  .put(PageNameEditorFragment.class, PageNameEditorFragmentComponentBuilder::new)
                  .put(PlatformsFragment.class, PlatformsFragmentComponentBuilder::new)
                  .put(ScenePickerFragment.class, ScenePickerFragmentComponentBuilder::new)
                  .put(ScreenSaverFragment.class, ScreenSaverFragmentComponentBuilder::new)
                  .put(SupportFragment.class, SupportFragmentComponentBuilder::new)
                  .put(VersionUpdateActivity.class, SettingsViewComponentBuilder::new)
                  .build(),
              Collections.emptyMap());
      // Four picker views, injected through the view injector that their activity received in
      // injectBaseActivity.
      this.viewInjector =
          DispatchingAndroidInjector_Factory.newInstance(
              MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(4)
                  .put(AppPickerView.class, AppPickerComponentBuilder::new)
                  .put(ColorPickerView.class, ColorPickerComponentBuilder::new)
                  .put(ItemPickerView.class, ItemPickerInjectorBuilder::new)
                  .put(UnitPickerView.class, UnitPickerMembersInjectorBuilder::new)
                  .build(),
              Collections.emptyMap());
    }

    /**
     * Only the activity injector goes into App2; fragments and views are served by the injectors
     * each BaseActivity receives in injectBaseActivity.
     */
    @Override
    public App2 inject(App2 app) {
      ScreenActivityInjector.injectActivityProvider(app, activityInjector);
      return app;
    }

    /**
     * The shared first step of every activity factory except HomeActivity's and
     * LauncherActivity's, which reach it through injectMainActivity: it sets the fragment and view
     * injectors, an AppSettings from the unscoped provider and the app-wide DrawableManager.
     */
    private void injectBaseActivity(BaseActivity instance) {
      ActivityMembersInjector.injectFragmentInjector(instance, fragmentInjector);
      ActivityMembersInjector.injectViewInjector(instance, viewInjector);
      ActivityMembersInjector.injectSystemUiController(instance, appSettingsProvider.get());
      ActivityMembersInjector.injectIconTinter(instance, drawableManagerProvider.get());
    }

    /**
     * Used for both HomeActivity and LauncherActivity. The base step runs first, then a sensors
     * presenter is built from this screen's PresenterFactory, and the screen's Listener and the
     * shared error handler are set.
     */
    private void injectMainActivity(MainActivity instance) {
      injectBaseActivity(instance);
      MainActivityInjector.injectPresenter(
          instance, SensorProvider.provideSensors(presenterFactoryProvider.get()));
      MainActivityInjector.injectIconProvider(instance, iconResourceMapperProvider.get());
      MainActivityInjector.injectStorage(instance, listenerProvider.get());
      MainActivityInjector.injectErrorReporter(instance, handlerProvider.get());
      MainActivityInjector.injectPackageManager(instance, packageManagerProvider.get());
    }

    /**
     * The base step for dialog-style screens. DashboardFragment, IntroFragment, PlatformsFragment
     * and SupportFragment do not go through it.
     */
    private void injectBaseScreen(BaseScreen instance) {
      DialogFragmentMembersInjector.injectSystemUiController(instance, appSettingsProvider.get());
    }

    // Activities --------------------------------------------------------------------------------

    private final class HomeActivityComponentBuilder extends HomeActivityComponent.Factory.Builder {
      /**
       * Every class builder below follows one pattern: seedInstance rejects null with
       * NullPointerException, build() throws IllegalStateException if no seed was given, and the
       * returned factory injects the instance handed to it.
       */
      private HomeActivity seedInstance;

      @Override
      public void seedInstance(HomeActivity arg0) {
        this.seedInstance = Preconditions.checkNotNull(arg0);
      }

      @Override
      public HomeActivityComponent.Factory build() {
        Preconditions.checkBuilderRequirement(seedInstance, HomeActivity.class);
        // The factory is injectMainActivity itself; the seed is only checked, never read.
        return ScreenComponent.this::injectMainActivity;
      }
    }

    private final class LauncherActivityComponentBuilder
        extends LauncherActivityComponent.Factory.Builder {
      private LauncherActivity seedInstance;

      @Override
      public void seedInstance(LauncherActivity arg0) {
        this.seedInstance = Preconditions.checkNotNull(arg0);
      }

      @Override
      public LauncherActivityComponent.Factory build() {
        Preconditions.checkBuilderRequirement(seedInstance, LauncherActivity.class);
        // The same injection as HomeActivity's.
        return ScreenComponent.this::injectMainActivity;
      }
    }

    private final class LogsActivityComponentBuilder extends LogsActivityComponent.Factory.Builder {
      private LogsActivity seedInstance;

      @Override
      public void seedInstance(LogsActivity arg0) {
        this.seedInstance = Preconditions.checkNotNull(arg0);
      }

      @Override
      public LogsActivityComponent.Factory build() {
        Preconditions.checkBuilderRequirement(seedInstance, LogsActivity.class);
        // Resources and locale are read from the unscoped app providers at injection time, and the
        // devices presenter comes from this screen's PresenterFactory.
        return instance -> {
          injectBaseActivity(instance);
          LogsActivityInjector.setPresenter(
              instance, DeviceProvider.provideDevices(presenterFactoryProvider.get()));
          LogsActivityInjector.setColorResolver(
              instance, LogColorResolverFactory.proxyLogColorResolver(resourcesProvider.get()));
          LogsActivityInjector.setLocale(instance, localeProvider.get());
        };
      }
    }

    private final class ConfigMessActivityComponentBuilder
        extends ConfigMessActivityComponent.Factory.Builder {
      private ConfigMessActivity seedInstance;

      @Override
      public void seedInstance(ConfigMessActivity arg0) {
        this.seedInstance = Preconditions.checkNotNull(arg0);
      }

      @Override
      public ConfigMessActivityComponent.Factory build() {
        Preconditions.checkBuilderRequirement(seedInstance, ConfigMessActivity.class);
        return instance -> {
          injectBaseActivity(instance);
          // baseActivityProvider.get() runs AppRouterFactory now, so the page presenter is tied to
          // the activity that is attached when the injection happens.
          ConfigMessActivityInjector.injectPresenter(
              instance,
              PageProvider.createPage(baseActivityProvider.get(), presenterFactoryProvider.get()));
        };
      }
    }

    private final class PageIconEditorActivityComponentBuilder
        extends PageIconEditorActivityComponent.Factory.Builder {
      private PageIconEditorActivity seedInstance;

      @Override
      public void seedInstance(PageIconEditorActivity arg0) {
        this.seedInstance = Preconditions.checkNotNull(arg0);
      }

      @Override
      public PageIconEditorActivityComponent.Factory build() {
        Preconditions.checkBuilderRequirement(seedInstance, PageIconEditorActivity.class);
        // Captured in a final local so that the lambda builds the icon editor around the seeded
        // activity.
        final PageIconEditorActivity activity = seedInstance;
        return instance -> {
          injectBaseActivity(instance);
          PageIconEditorInjector.injectPresenter(
              instance,
              PageIconEditorProvider.createIconEditor(activity, presenterFactoryProvider.get()));
          PageIconEditorInjector.injectIconResolver(instance, iconResourceMapperProvider.get());
        };
      }
    }

    private final class PlatformEditorActivityComponentBuilder
        extends PlatformEditorActivityComponent.Factory.Builder {
      private PlatformEditorActivity seedInstance;

      @Override
      public void seedInstance(PlatformEditorActivity arg0) {
        this.seedInstance = Preconditions.checkNotNull(arg0);
      }

      @Override
      public PlatformEditorActivityComponent.Factory build() {
        Preconditions.checkBuilderRequirement(seedInstance, PlatformEditorActivity.class);
        return instance -> {
          injectBaseActivity(instance);
          // The record cache is built around the current activity, and the colour resolver is made
          // afresh from resources on each injection.
          PlatformEditorActivityInjector.injectRecordCache(
              instance,
              PlatformProvider.providePlatform(
                  baseActivityProvider.get(), presenterFactoryProvider.get()));
          PlatformEditorActivityInjector.injectPlatformRepository(
              instance, pageNamerProvider.get());
          PlatformEditorActivityInjector.injectPlatformStore(
              instance, iconResourceMapperProvider.get());
          PlatformEditorActivityInjector.injectPlatformTracker(
              instance,
              PlatformColorResolverFactory.proxyPlatformColorResolver(resourcesProvider.get()));
          PlatformEditorActivityInjector.injectInputMethodManager(
              instance, inputMethodManagerProvider.get());
        };
      }
    }

    private final class WidgetEditorActivityComponentBuilder
        extends WidgetEditorActivityComponent.Factory.Builder {
      private WidgetEditorActivity seedInstance;

      @Override
      public void seedInstance(WidgetEditorActivity arg0) {
        this.seedInstance = Preconditions.checkNotNull(arg0);
      }

      @Override
      public WidgetEditorActivityComponent.Factory build() {
        Preconditions.checkBuilderRequirement(seedInstance, WidgetEditorActivity.class);
        return instance -> {
          injectBaseActivity(instance);
          // The editor request is built around the activity attached at injection time.
          WidgetEditorInjector.setLoader(
              instance,
              EditorRequestFactory.proxyProvideEditorRequest(
                  baseActivityProvider.get(), presenterFactoryProvider.get()));
          // Builds a widget holder source from the per-screen widget-builder provider each time
          // the activity is injected.
          WidgetEditorInjector.setWidgetRepository(
              instance,
              com.daldanex.app.di.widget.editor.WidgetHolderFactory.create(
                      widgetFactoryBuilderProvider)
                  .provide());
          // The property model and the property presenter factory are made per injection from the
          // shared ComponentProvider.
          WidgetEditorInjector.setPropertyRepository(
              instance, PropertyModelFactory.proxyProvidePropertyModel(componentProvider.get()));
          WidgetEditorInjector.setPropertyEditorFactory(
              instance,
              PropertyPresenterFactory.proxyProvidePropertyPresenter(componentProvider.get()));
          WidgetEditorInjector.setIconProvider(instance, iconResourceMapperProvider.get());
          WidgetEditorInjector.setNameProvider(instance, pageNamerProvider.get());
          WidgetEditorInjector.setInputMethodManager(instance, inputMethodManagerProvider.get());
        };
      }
    }

    // Fragments ---------------------------------------------------------------------------------

    private final class DashboardFragmentComponentBuilder
        extends DashboardFragmentComponent.Factory.Builder {
      private DashboardFragment seedInstance;

      @Override
      public void seedInstance(DashboardFragment arg0) {
        this.seedInstance = Preconditions.checkNotNull(arg0);
      }

      @Override
      public DashboardFragmentComponent.Factory build() {
        Preconditions.checkBuilderRequirement(seedInstance, DashboardFragment.class);
        // DashboardFragment skips the base-screen step; its presenter is built around the seeded
        // fragment.
        final DashboardFragment fragment = seedInstance;
        return instance -> {
          DashboardFragmentInjector.injectPresenter(
              instance,
              DashboardProvider.createDashboard(fragment, presenterFactoryProvider.get()));
          // It gets the page-builder provider rather than a builder, so it can make one decorator
          // per page.
          DashboardFragmentInjector.injectComponentProvider(
              instance, pageViewDecoratorBuilderProvider);
          DashboardFragmentInjector.injectWidgetHelper(
              instance, WidgetProvider.create(widgetFactoryBuilderProvider).provideWidget());
          DashboardFragmentInjector.injectViewHelper(instance, drawableManagerProvider.get());
          DashboardFragmentInjector.injectIconMapper(instance, iconResourceMapperProvider.get());
        };
      }
    }

    private final class DashboardEditorFragmentComponentBuilder
        extends DashboardEditorFragmentComponent.Factory.Builder {
      private DashboardEditorFragment seedInstance;

      @Override
      public void seedInstance(DashboardEditorFragment arg0) {
        this.seedInstance = Preconditions.checkNotNull(arg0);
      }

      @Override
      public DashboardEditorFragmentComponent.Factory build() {
        Preconditions.checkBuilderRequirement(seedInstance, DashboardEditorFragment.class);
        // Captured so that the editor presenter is built around the seeded fragment; the
        // base-screen step runs first.
        final DashboardEditorFragment fragment = seedInstance;
        return instance -> {
          injectBaseScreen(instance);
          DashboardEditorInjector.injectPresenter(
              instance,
              DashboardEditorProvider.createEditor(fragment, presenterFactoryProvider.get()));
        };
      }
    }

    private final class IntroFragmentComponentBuilder
        extends IntroFragmentComponent.Factory.Builder {
      private IntroFragment seedInstance;

      @Override
      public void seedInstance(IntroFragment arg0) {
        this.seedInstance = Preconditions.checkNotNull(arg0);
      }

      @Override
      public IntroFragmentComponent.Factory build() {
        Preconditions.checkBuilderRequirement(seedInstance, IntroFragment.class);
        // Only a presenter is set here, with no base-screen step.
        return instance ->
            IntroFragmentInjector.setPresenter(
                instance, ServiceProvider.createService(presenterFactoryProvider.get()));
      }
    }

    private final class HomeViewComponentBuilder extends HomeViewComponent.Factory.Builder {
      private LicensingFragment seedInstance;

      @Override
      public void seedInstance(LicensingFragment arg0) {
        this.seedInstance = Preconditions.checkNotNull(arg0);
      }

      @Override
      public HomeViewComponent.Factory build() {
        Preconditions.checkBuilderRequirement(seedInstance, LicensingFragment.class);
        // The base-screen step runs first, then a stats presenter is built from this screen's
        // PresenterFactory.
        return instance -> {
          injectBaseScreen(instance);
          LicensingInjector.injectPresenter(
              instance, StatsProvider.createStats(presenterFactoryProvider.get()));
        };
      }
    }

    private final class PageNameEditorFragmentComponentBuilder
        extends PageNameEditorFragmentComponent.Factory.Builder {
      private PageNameEditorFragment seedInstance;

      @Override
      public void seedInstance(PageNameEditorFragment arg0) {
        this.seedInstance = Preconditions.checkNotNull(arg0);
      }

      @Override
      public PageNameEditorFragmentComponent.Factory build() {
        Preconditions.checkBuilderRequirement(seedInstance, PageNameEditorFragment.class);
        // Captured so that the name editor is built around the seeded fragment.
        final PageNameEditorFragment fragment = seedInstance;
        return instance -> {
          injectBaseScreen(instance);
          PageNameEditorInjector.injectPresenter(
              instance,
              PageNameEditorProvider.createNameEditor(fragment, presenterFactoryProvider.get()));
        };
      }
    }

    private final class PlatformsFragmentComponentBuilder
        extends PlatformsFragmentComponent.Factory.Builder {
      private PlatformsFragment seedInstance;

      @Override
      public void seedInstance(PlatformsFragment arg0) {
        this.seedInstance = Preconditions.checkNotNull(arg0);
      }

      @Override
      public PlatformsFragmentComponent.Factory build() {
        Preconditions.checkBuilderRequirement(seedInstance, PlatformsFragment.class);
        return instance -> {
          // There is no base-screen step; the colour mapper is made afresh from resources on each
          // injection.
          PlatformsFragmentInjector.injectPresenter(
              instance, SceneProvider.provideScenes(presenterFactoryProvider.get()));
          PlatformsFragmentInjector.injectIconMapper(instance, iconResourceMapperProvider.get());
          PlatformsFragmentInjector.injectStringResolver(instance, pageNamerProvider.get());
          PlatformsFragmentInjector.injectColorMapper(
              instance,
              PlatformColorResolverFactory.proxyPlatformColorResolver(resourcesProvider.get()));
        };
      }
    }

    private final class ScenePickerFragmentComponentBuilder
        extends ScenePickerFragmentComponent.Factory.Builder {
      private ScenePickerFragment seedInstance;

      @Override
      public void seedInstance(ScenePickerFragment arg0) {
        this.seedInstance = Preconditions.checkNotNull(arg0);
      }

      @Override
      public ScenePickerFragmentComponent.Factory build() {
        Preconditions.checkBuilderRequirement(seedInstance, ScenePickerFragment.class);
        // Captured so that the scene picker presenter is built around the seeded fragment.
        final ScenePickerFragment fragment = seedInstance;
        return instance -> {
          injectBaseScreen(instance);
          // The icon mapper goes in twice: once through WidgetInjector and again as the icon
          // provider below.
          WidgetInjector.inject(instance, iconResourceMapperProvider.get());
          ScenePickerFragmentInjector.injectWidgetPresenter(
              instance,
              ScenePickerFactory.proxyProvidePicker(fragment, presenterFactoryProvider.get()));
          ScenePickerFragmentInjector.injectTextFormatter(instance, pageNamerProvider.get());
          ScenePickerFragmentInjector.injectIconProvider(
              instance, iconResourceMapperProvider.get());
        };
      }
    }

    private final class ScreenSaverFragmentComponentBuilder
        extends ScreenSaverFragmentComponent.Factory.Builder {
      private ScreenSaverFragment seedInstance;

      @Override
      public void seedInstance(ScreenSaverFragment arg0) {
        this.seedInstance = Preconditions.checkNotNull(arg0);
      }

      @Override
      public ScreenSaverFragmentComponent.Factory build() {
        Preconditions.checkBuilderRequirement(seedInstance, ScreenSaverFragment.class);
        // The base-screen step runs first; the locale is read at injection time.
        return instance -> {
          injectBaseScreen(instance);
          ScreenSaverFragmentInjector.injectPresenter(
              instance, RoomProvider.provideRooms(presenterFactoryProvider.get()));
          ScreenSaverFragmentInjector.injectLocale(instance, localeProvider.get());
        };
      }
    }

    private final class SupportFragmentComponentBuilder
        extends SupportFragmentComponent.Factory.Builder {
      private SupportFragment seedInstance;

      @Override
      public void seedInstance(SupportFragment arg0) {
        this.seedInstance = Preconditions.checkNotNull(arg0);
      }

      @Override
      public SupportFragmentComponent.Factory build() {
        Preconditions.checkBuilderRequirement(seedInstance, SupportFragment.class);
        // Only a units presenter is set, with no base-screen step.
        return instance ->
            SupportFragmentInjector.setPresenter(
                instance, UnitProvider.provideUnits(presenterFactoryProvider.get()));
      }
    }

    private final class SettingsViewComponentBuilder
        extends SettingsViewComponent.Factory.Builder {
      private VersionUpdateActivity seedInstance;

      @Override
      public void seedInstance(VersionUpdateActivity arg0) {
        this.seedInstance = Preconditions.checkNotNull(arg0);
      }

      @Override
      public SettingsViewComponent.Factory build() {
        Preconditions.checkBuilderRequirement(seedInstance, VersionUpdateActivity.class);
        // VersionUpdateActivity is injected through the fragment injector and gets the base-screen
        // step plus a settings presenter.
        return instance -> {
          injectBaseScreen(instance);
          VersionUpdateInjector.injectPresenter(
              instance, SettingsProvider.provideSettings(presenterFactoryProvider.get()));
        };
      }
    }

    // Views -------------------------------------------------------------------------------------

    private final class AppPickerComponentBuilder extends AppPickerComponent.Builder {
      private AppPickerView seedInstance;

      @Override
      public void seedInstance(AppPickerView arg0) {
        this.seedInstance = Preconditions.checkNotNull(arg0);
      }

      @Override
      public AppPickerComponent build() {
        Preconditions.checkBuilderRequirement(seedInstance, AppPickerView.class);
        // The item picker binder, the package manager and the app info provider are all unscoped
        // gets made at injection time.
        return instance -> {
          AppPickerViewInjector.injectLayoutInflater(instance, itemPickerBinderProvider.get());
          AppPickerViewInjector.injectPackageManager(instance, packageManagerProvider.get());
          AppPickerViewInjector.injectAppInfoProvider(instance, appInfoProvider.get());
        };
      }
    }

    private final class ColorPickerComponentBuilder extends ColorPickerComponent.Builder {
      private ColorPickerView seedInstance;

      @Override
      public void seedInstance(ColorPickerView arg0) {
        this.seedInstance = Preconditions.checkNotNull(arg0);
      }

      @Override
      public ColorPickerComponent build() {
        Preconditions.checkBuilderRequirement(seedInstance, ColorPickerView.class);
        return instance -> {
          // Runs the lambda from initialize, giving a formatter built from the shared
          // ComponentProvider.
          ColorPickerViewInjector.injectValueFormatter(instance, percentFormatterProvider.get());
          ColorPickerViewInjector.injectViewBinder(instance, itemPickerBinderProvider.get());
          // The presenter comes from this screen's PresenterFactory, so the picker shares it with
          // the rest of the screen.
          ColorPickerViewInjector.injectPresenter(
              instance, PageRepositoryFactory.providePageRepository(presenterFactoryProvider.get()));
          ColorPickerViewInjector.injectColorResolver(instance, colorConverterProvider.get());
          ColorPickerViewInjector.injectLabelFormatter(instance, pageNamerProvider.get());
        };
      }
    }

    private final class ItemPickerInjectorBuilder extends ItemPickerInjector.Builder {
      private ItemPickerView seedInstance;

      @Override
      public void seedInstance(ItemPickerView arg0) {
        this.seedInstance = Preconditions.checkNotNull(arg0);
      }

      @Override
      public ItemPickerInjector build() {
        Preconditions.checkBuilderRequirement(seedInstance, ItemPickerView.class);
        return instance -> {
          // A new picker presenter on each injection, made from the screen's PresenterFactory.
          ItemPickerViewInjector.setPresenter(
              instance, ItemPickerProvider.createPicker(presenterFactoryProvider.get()));
          ItemPickerViewInjector.setViewBinder(instance, itemPickerBinderProvider.get());
          ItemPickerViewInjector.setIconResolver(instance, iconResourceMapperProvider.get());
        };
      }
    }

    private final class UnitPickerMembersInjectorBuilder
        extends UnitPickerMembersInjector.UnitPickerMembersInjectorBase {
      private UnitPickerView seedInstance;

      @Override
      public void seedInstance(UnitPickerView arg0) {
        this.seedInstance = Preconditions.checkNotNull(arg0);
      }

      @Override
      public UnitPickerMembersInjector build() {
        Preconditions.checkBuilderRequirement(seedInstance, UnitPickerView.class);
        return instance -> {
          // A new unit picker presenter on each injection; the view controller is the unscoped
          // item picker binder.
          UnitPickerViewInjector.setPresenter(
              instance, UnitPickerProvider.provideUnitPicker(presenterFactoryProvider.get()));
          UnitPickerViewInjector.setViewController(instance, itemPickerBinderProvider.get());
        };
      }
    }

    // Dashboard page ----------------------------------------------------------------------------

    private final class PageViewDecoratorBuilder implements PageViewDecorator.Builder {
      /**
       * Required; the setter rejects null with NullPointerException.
       */
      private String dashboardId;

      /**
       * Boxed so that build() can tell an unset index (null) from page 0.
       */
      private Integer pageIndex;

      @Override
      public PageViewDecoratorBuilder setDashboardId(String dashboardId) {
        this.dashboardId = Preconditions.checkNotNull(dashboardId);
        return this;
      }

      @Override
      public PageViewDecoratorBuilder setPageIndex(int index) {
        // There is no range check, so any int, including a negative one, is accepted.
        this.pageIndex = index;
        return this;
      }

      @Override
      public PageViewDecorator build() {
        // Both values must have been set, otherwise build() throws IllegalStateException.
        Preconditions.checkBuilderRequirement(dashboardId, String.class);
        Preconditions.checkBuilderRequirement(pageIndex, Integer.class);
        // Copied to final locals so that setters called after build() leave a decorator already
        // built unchanged: build for page 0, then call setPageIndex(1), and the first decorator
        // still makes page-0 rows.
        final String id = dashboardId;
        final int index = pageIndex;
        // Each call fills the view and returns it, with a new page-row presenter and a new widget
        // binder.
        return view -> {
          PageViewInjector.injectPresenter(
              view, PageRowProvider.createPageRow(id, index, presenterFactoryProvider.get()));
          PageViewInjector.injectWidgetBinder(
              view, WidgetProvider.create(widgetFactoryBuilderProvider).provideWidget());
          PageViewInjector.injectWidgetFactory(view, itemPickerBinderProvider.get());
          PageViewInjector.injectWidgetMeasurer(view, iconResourceMapperProvider.get());
          PageViewInjector.injectResizeListener(view, pageNamerProvider.get());
          return view;
        };
      }
    }

    // Widget ------------------------------------------------------------------------------------

    private final class WidgetComponentBuilder implements WidgetFactory.WidgetFactoryBuilder {
      /**
       * The type, name and size are all required; each setter rejects null at once, and build()
       * checks that each was set.
       */
      private WidgetGroup type;

      private String name;

      private WidgetSize size;

      @Override
      public WidgetComponentBuilder setType(WidgetGroup widgetType) {
        this.type = Preconditions.checkNotNull(widgetType);
        return this;
      }

      @Override
      public WidgetComponentBuilder setName(String name) {
        this.name = Preconditions.checkNotNull(name);
        return this;
      }

      @Override
      public WidgetComponentBuilder setSize(WidgetSize widgetSize) {
        this.size = Preconditions.checkNotNull(widgetSize);
        return this;
      }

      @Override
      public WidgetFactory build() {
        Preconditions.checkBuilderRequirement(type, WidgetGroup.class);
        Preconditions.checkBuilderRequirement(name, String.class);
        Preconditions.checkBuilderRequirement(size, WidgetSize.class);
        // A new WidgetComponent on each build, holding this builder's three values.
        return new WidgetComponent(type, name, size);
      }
    }

    /**
     * One widget: its name and size, and the view holder factories keyed by widget type.
     */
    private final class WidgetComponent implements WidgetFactory {
      private final Provider<WidgetGroup> typeProvider;

      private final Map<WidgetGroup, Provider<AbstractWidgetViewHolder>> viewHolderProviders;

      /**
       * The raw map and provider types need the unchecked warning suppressed.
       */
      @SuppressWarnings("unchecked")
      private WidgetComponent(WidgetGroup type, String name, WidgetSize size) {
        this.typeProvider = InstanceFactory.create(type);
        // n, p and c are shared by all 22 entries, so every holder is built from the same name,
        // the screen's PresenterFactory and one widget context.
        Provider<String> n = InstanceFactory.create(name);
        Provider<PresenterFactory> p = presenterFactoryProvider;
        // The widget context combines the screen's context with this widget's size and the shared
        // view helpers.
        Provider<WidgetContext> c =
            WidgetHostProvider.create(
                contextProvider,
                InstanceFactory.create(size),
                itemPickerBinderProvider,
                pageNamerProvider,
                iconResourceMapperProvider,
                drawableManagerProvider);
        // 22 entries keyed by WidgetGroup. Some take extra helpers such as the bitmap decoder, the
        // label provider or the map mappers, and PLACEHOLDER is the only entry built without the
        // name.
        this.viewHolderProviders =
            MapBuilder.<WidgetGroup, Provider<AbstractWidgetViewHolder>>newMapBuilder(22)
                .put(WidgetGroup.ACTION, CalendarWidgetProvider.create(n, p, c))
                .put(WidgetGroup.CALENDAR, CameraWidgetProvider.create(n, p, c))
                .put(WidgetGroup.CAMERA, ClockWidgetProvider.create(n, p, bitmapDecoderProvider, c))
                .put(WidgetGroup.CLOCK, DimmerWidgetProvider.create(n, p, c))
                .put(WidgetGroup.DIMMER, GaugeWidgetProvider.create(n, p, c))
                .put(WidgetGroup.GAUGE, LauncherWidgetProvider.create(n, p, widgetLabelProvider, c))
                .put(WidgetGroup.LAUNCHER, LightWidgetProvider.create(n, p, appInfoProvider, c))
                .put(WidgetGroup.LIGHT, LockWidgetProvider.create(n, p, colorConverterProvider, c))
                .put(WidgetGroup.LOCK, WidgetProviderK.create(n, p, c))
                .put(
                    WidgetGroup.MAP,
                    WidgetProviderL.create(n, p, mapTypeMapperProvider, latLngMapperProvider, c))
                .put(WidgetGroup.MEDIA, WidgetProviderM.create(n, p, bitmapDecoderProvider, c))
                .put(WidgetGroup.PLACEHOLDER, WidgetProviderN.create(p, c))
                .put(WidgetGroup.ROOM, WidgetProviderO.create(n, p, bitmapDecoderProvider, c))
                .put(WidgetGroup.SCENE, WidgetProviderP.create(n, p, c))
                .put(WidgetGroup.SENSOR, WidgetProviderQ.create(n, p, c))
                .put(WidgetGroup.SHUTTER, WidgetProviderR.create(n, p, c))
                .put(WidgetGroup.SWITCH, WidgetProviderS.create(n, p, c))
                .put(WidgetGroup.THERMOSTAT, WidgetProviderT.create(n, p, c))
                .put(WidgetGroup.TIMER, WidgetProviderU.create(n, p, c))
                .put(WidgetGroup.VALUE, WidgetProviderV.create(n, p, widgetLabelProvider, c))
                .put(WidgetGroup.WEATHER, WidgetProviderW.create(n, p, c))
                .put(WidgetGroup.WEB, WidgetProviderX.create(n, p, c))
                .build();
      }

      @Override
      public AbstractWidgetViewHolder build() {
        // Only the type set on the builder is consulted; it goes with the whole map to
        // WidgetMapProvider.provideWidgetFromMap, which returns the view holder.
        return WidgetMapProvider.provideWidgetFromMap(typeProvider.get(), viewHolderProviders);
      }
    }
  }
}
