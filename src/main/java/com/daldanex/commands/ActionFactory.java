/*
 * Builds the commands, actions, tasks, observers and use cases that callers ask for, and wires
 * each one to a single UseCaseDependencies bundle created once in the constructor. The constructor
 * adapts the given TaskExecutor into an RxJava Scheduler and builds a RepositoryFacade. It also
 * builds one DomainRegistry, shared by a ClientFactory and a UseCaseComponent. All of these go
 * into that bundle together with the messenger, preferences, formatter, task scheduler and the
 * factory itself. Apart from getDatabase, each public method constructs a new object from its
 * arguments plus that bundle, and a few also receive the held DeviceConfig or BuildConfig. The
 * factory keeps no reference to anything it returns, so callers own each product and decide when
 * to run it.
 */
package com.daldanex.commands;

import com.daldanex.singleton.Singleton;
import com.daldanex.api.client.ClientFactory;
import com.daldanex.api.client.DomainRegistry;
import com.daldanex.config3.ImmutablePlatform;
import com.daldanex.config3.Widget;
import com.daldanex.config2.FormatterFactory;
import com.daldanex.listeners.Listener;
import com.daldanex.listeners.Handler2;
import com.daldanex.model.ApiAuthorizationInfo;
import com.daldanex.model.App2;
import com.daldanex.model.BuildConfig;
import com.daldanex.model.ColorPalette;
import com.daldanex.model.DashboardPage;
import com.daldanex.model.DashboardWidgetPosition;
import com.daldanex.model.DeviceConfig;
import com.daldanex.model.HubType;
import com.daldanex.model.Image;
import com.daldanex.model.PlatformConfigFlavor;
import com.daldanex.model.PlatformConnectionInfo;
import com.daldanex.model.Scene;
import com.daldanex.model.Uri2;
import com.daldanex.model.WidgetProperty;
import com.daldanex.model.WidgetGroup;
import com.daldanex.config.Preferences;
import com.daldanex.repository.RepositoryFacade;
import com.daldanex.repository.RepositoryProvider;
import com.daldanex.scheduling.SchedulerProvider;
import com.daldanex.scheduling.TaskExecutor;
import com.daldanex.scheduling.TaskScheduler;
import com.daldanex.store.DataStore;
import com.daldanex.app.storage.DatabaseKeeper;
import com.daldanex.app.tasks.BackupDatabaseTask;
import com.daldanex.app.tasks.InitAppTask;
import com.daldanex.app.tasks.MigrationTask;
import com.daldanex.app.tasks.ToggleDeveloperModeTask;
import com.daldanex.app.tasks.ValidateLicenseTask;
import com.daldanex.usecase.base.UseCaseComponent;
import com.daldanex.usecase.base.UseCaseDependencies;
import com.daldanex.bindable.GetBindableItemsTask;
import com.daldanex.bindable.GetItemTask;
import com.daldanex.usecase.config.GetConfigUseCase;
import com.daldanex.usecase.config.ObserveConfigUseCase;
import com.daldanex.dashboard.AddDashboardPageUseCase;
import com.daldanex.dashboard.CreateDashboardTask;
import com.daldanex.dashboard.CreateDashboardWidgetTask;
import com.daldanex.dashboard.DeleteDashboardPageTask;
import com.daldanex.dashboard.DeleteDashboardTask;
import com.daldanex.dashboard.DeleteDashboardWidgetUseCase;
import com.daldanex.dashboard.GetDashboardByPageUseCase;
import com.daldanex.dashboard.GetDashboardErrorsUseCase;
import com.daldanex.dashboard.GetDashboardPageUseCase;
import com.daldanex.dashboard.GetDashboardUseCase;
import com.daldanex.dashboard.GetDashboardsUseCase;
import com.daldanex.dashboard.ObserveDashboardPageUseCase;
import com.daldanex.dashboard.ObserveDashboardUseCase;
import com.daldanex.dashboard.ObserveDashboardsUseCase;
import com.daldanex.dashboard.SaveDashboardPageUseCase;
import com.daldanex.dashboard.SelectDashboardUseCase;
import com.daldanex.dashboard.SyncDashboardUseCase;
import com.daldanex.licensing.AddTrialLicense;
import com.daldanex.licensing.ObserveDashboardLimit;
import com.daldanex.licensing.ObserveDashboardPageLimit;
import com.daldanex.licensing.ObservePlatformLimit;
import com.daldanex.core.usecase.logs.ObserveLogs;
import com.daldanex.platform.disable.AuthorizeApiClient;
import com.daldanex.platform.disable.DeletePlatform;
import com.daldanex.platform.disable.DisablePlatform;
import com.daldanex.platform.disable.EnablePlatform;
import com.daldanex.platform.disable.GetPlatform;
import com.daldanex.platform.disable.GetPlatformConfig;
import com.daldanex.platform.disable.GetPlatformSyncs;
import com.daldanex.platform.disable.GetPlatforms;
import com.daldanex.platform.disable.ImportExternalConfig;
import com.daldanex.platform.disable.ObservePlatformSyncs;
import com.daldanex.platform.disable.ObservePlatforms;
import com.daldanex.platform.disable.SavePlatform;
import com.daldanex.platform.disable.TestPlatformConnection;
import com.daldanex.screensaver.ScreenSaverTimeout;
import com.daldanex.sync.SyncAnalytics;
import com.daldanex.sync.SyncConfigTask;
import com.daldanex.sync.SyncCoordinator;
import com.daldanex.sync.SyncDemoItemsTask;
import com.daldanex.sync.SyncDomoticzItems;
import com.daldanex.sync.SyncHassItems;
import com.daldanex.sync.SyncOpenhabItems;
import com.daldanex.sync.VeraItemSync;
import com.daldanex.sync.WinkItemSync;
import com.daldanex.task.update.InstallVersionTask;
import com.daldanex.task.update.VersionExpirationObserver;
import com.daldanex.task.action.ActivateSceneAction;
import com.daldanex.task.action.AdjustDimmerAction;
import com.daldanex.task.action.ApplyWidgetDraftAction;
import com.daldanex.task.action.BindItemAction;
import com.daldanex.task.action.ChangeWidgetTypeAction;
import com.daldanex.task.action.CloseShutterAction;
import com.daldanex.task.action.CreateWidgetDraftAction;
import com.daldanex.task.action.DiscardWidgetDraftAction;
import com.daldanex.task.action.GetWidgetAction;
import com.daldanex.task.action.GetWidgetBoundItemsAction;
import com.daldanex.task.action.LowerTemperatureAction;
import com.daldanex.task.action.OpenShutterAction;
import com.daldanex.task.action.PerformActionAction;
import com.daldanex.task.action.PerformRoomElementAction;
import com.daldanex.task.action.RaiseTemperatureAction;
import com.daldanex.task.action.SaveWidgetTask;
import com.daldanex.task.action.SetLightBrightnessAction;
import com.daldanex.task.action.SetLightColorAction;
import com.daldanex.task.action.SkipNextMediaAction;
import com.daldanex.task.action.SkipPreviousMediaAction;
import com.daldanex.task.action.StopShutterAction;
import com.daldanex.task.action.SyncImagePropertyTask;
import com.daldanex.task.action.ToggleLightSwitchAction;
import com.daldanex.task.action.ToggleLockAction;
import com.daldanex.task.action.TogglePlayMediaAction;
import com.daldanex.task.action.ToggleShutterAction;
import com.daldanex.task.action.ToggleSwitchAction;
import com.daldanex.task.action.WebRefreshIntervalObserver;
import com.daldanex.task.action.WidgetObserver;
import com.daldanex.task.action.WidgetSyncAction;

public final class ActionFactory {
    /**
     * Every object this factory builds receives this same instance; it is set once in the
     * constructor and never replaced, so all products share one repository facade, one client
     * component, one pair of schedulers and one preferences object.
     */
    private final UseCaseDependencies context;
    /**
     * Passed to only two products: BackupDatabaseTask and CreateDashboardTask.
     */
    private final DeviceConfig clock;
    /**
     * Passed, ahead of context, to six products: the backup, init, migration, version install,
     * version expiration and license validation tasks.
     */
    private final BuildConfig scheduler;
    /**
     * Held only so getDatabase can hand it out; no product built here receives it.
     */
    private final DatabaseKeeper database;

    /**
     * None of the ten arguments is null-checked here. Only clock, scheduler and database are kept
     * as fields; the rest live on only inside the objects built below, most of them within
     * context.
     */
    public ActionFactory(DataStore store,
                         RepositoryProvider provider,
                         FormatterFactory formatter,
                         Handler2 messenger,
                         Preferences prefs,
                         TaskExecutor executor,
                         SchedulerProvider scheduleProvider,
                         DeviceConfig clock,
                         BuildConfig scheduler,
                         DatabaseKeeper database) {

        // executor is adapted once into the io.reactivex.Scheduler handed to RepositoryFacade, UseCaseComponent and
        // UseCaseDependencies. Changing it here moves all three together.
        io.reactivex.Scheduler subscribeScheduler = io.reactivex.schedulers.Schedulers.from(executor);
        // getScheduler is called once, here, and every product then shares this one TaskScheduler
        // through context.
        TaskScheduler taskScheduler = scheduleProvider.getScheduler();
        // Products reach this facade, and through it the provider, only by way of context.
        RepositoryFacade baseRepository = new RepositoryFacade(provider, subscribeScheduler);
        // One registry instance goes to both ClientFactory and UseCaseComponent, so any state it
        // holds is the same for both.
        DomainRegistry domainRegistry = new DomainRegistry();
        // store is used only here, to build the ClientFactory; the factory does not keep it.
        ClientFactory clientFactory = new ClientFactory(store, domainRegistry);
        // The component combines the client factory, the shared registry and the subscribe
        // scheduler; it is reachable afterwards only through context.
        UseCaseComponent component = new UseCaseComponent(clientFactory, domainRegistry, subscribeScheduler);
        // Passing this lets products call back into the factory through context. At this point
        // clock, scheduler and database are still unassigned, because they are set only after
        // context.
        this.context = new UseCaseDependencies(baseRepository,
                                                component,
                                                messenger,
                                                prefs,
                                                this,
                                                formatter,
                                                subscribeScheduler,
                                                taskScheduler);
        this.clock = clock;
        this.scheduler = scheduler;
        this.database = database;
    }

    /**
     * scene and id go to ActivateSceneAction unchanged; neither is checked for null here.
     */
    public ActivateSceneAction selectScene(Scene scene, String id) {
        return new ActivateSceneAction(scene, id, context);
    }

    public AddDashboardPageUseCase addDashboardPage(String id) {
        return new AddDashboardPageUseCase(id, context);
    }

    public AddTrialLicense addLicense() {
        return new AddTrialLicense(context);
    }

    /**
     * percentage is passed as given, with no clamping here: setDimmerPosition(150, id) hands 150
     * on unchanged. The value comes before the id, as it does in setLightBrightness.
     */
    public AdjustDimmerAction setDimmerPosition(int percentage, String id) {
        return new AdjustDimmerAction(percentage, id, context);
    }

    /**
     * Wraps the widget in an ApplyWidgetDraftAction; saveConfigOnly takes the same Widget argument
     * but builds a DiscardWidgetDraftAction instead.
     */
    public ApplyWidgetDraftAction saveConfig(Widget widget) {
        return new ApplyWidgetDraftAction(widget, context);
    }

    public AuthorizeApiClient authorize(ApiAuthorizationInfo info) {
        return new AuthorizeApiClient(info, context);
    }

    /**
     * Takes both held config objects, scheduler first and clock second, but not the DatabaseKeeper
     * held in database.
     */
    public BackupDatabaseTask backupDatabase() {
        return new BackupDatabaseTask(scheduler, clock, context);
    }

    /**
     * The only method that returns a held object instead of a new one, so repeated calls give the
     * same DatabaseKeeper.
     */
    public DatabaseKeeper getDatabase() {
        return database;
    }

    /**
     * Argument order is kept as widget, itemId, then property; none of them is validated here.
     */
    public BindItemAction bind(String widget, String itemId, WidgetProperty property) {
        return new BindItemAction(widget, itemId, property, context);
    }

    public ChangeWidgetTypeAction loadWidgetTemplate(String key, WidgetGroup widgetType) {
        return new ChangeWidgetTypeAction(key, widgetType, context);
    }

    /**
     * closeShutter, openShutter, stopShutter and toggleShutter each take only an id string and
     * build their action with context alone.
     */
    public CloseShutterAction closeShutter(String id) {
        return new CloseShutterAction(id, context);
    }

    /**
     * Unlike the other dashboard methods, this one also passes clock to the task it builds.
     */
    public CreateDashboardTask createDashboard(String id) {
        return new CreateDashboardTask(id, clock, context);
    }

    public CreateWidgetDraftAction loadDraft(String id) {
        return new CreateWidgetDraftAction(id, context);
    }

    /**
     * Takes only a position; no dashboard id or page index is passed here, so the position object
     * is all that CreateDashboardWidgetTask gets besides context.
     */
    public CreateDashboardWidgetTask createWidget(DashboardWidgetPosition position) {
        return new CreateDashboardWidgetTask(position, context);
    }

    public DeleteDashboardTask deleteDashboard(String id) {
        return new DeleteDashboardTask(id, context);
    }

    /**
     * pageIndex is passed through as given; a negative or out-of-range index is not rejected here.
     */
    public DeleteDashboardPageTask deletePage(String dashboardId, int pageIndex) {
        return new DeleteDashboardPageTask(dashboardId, pageIndex, context);
    }

    /**
     * dashboardId, pageIndex and widgetId keep their order; as in deletePage, the index is not
     * bounds-checked.
     */
    public DeleteDashboardWidgetUseCase deleteWidget(String dashboardId, int pageIndex, String widgetId) {
        return new DeleteDashboardWidgetUseCase(dashboardId, pageIndex, widgetId, context);
    }

    /**
     * delete, disable and enable each take a single id string and differ only in the class they
     * build.
     */
    public DeletePlatform delete(String id) {
        return new DeletePlatform(id, context);
    }

    public DisablePlatform disable(String id) {
        return new DisablePlatform(id, context);
    }

    public DiscardWidgetDraftAction saveConfigOnly(Widget widget) {
        return new DiscardWidgetDraftAction(widget, context);
    }

    public EnablePlatform enable(String id) {
        return new EnablePlatform(id, context);
    }

    public GetBindableItemsTask items() {
        return new GetBindableItemsTask(context);
    }

    public GetConfigUseCase getConfig() {
        return new GetConfigUseCase(context);
    }

    /**
     * Takes only a dashboard id. observeErrors, by contrast, also takes a page index and builds a
     * GetDashboardPageUseCase.
     */
    public GetDashboardErrorsUseCase observeAllErrors(String id) {
        return new GetDashboardErrorsUseCase(id, context);
    }

    /**
     * getPage and observePage take the same dashboardId and pageIndex pair; getPage builds
     * GetDashboardByPageUseCase, while observePage builds ObserveDashboardPageUseCase.
     */
    public GetDashboardByPageUseCase getPage(String dashboardId, int pageIndex) {
        return new GetDashboardByPageUseCase(dashboardId, pageIndex, context);
    }

    public GetDashboardPageUseCase observeErrors(String dashboardId, int pageIndex) {
        return new GetDashboardPageUseCase(dashboardId, pageIndex, context);
    }

    public GetDashboardsUseCase dashboardItems() {
        return new GetDashboardsUseCase(context);
    }

    public GetDashboardUseCase getDashboard(String id) {
        return new GetDashboardUseCase(id, context);
    }

    public GetItemTask loadItem(String id) {
        return new GetItemTask(id, context);
    }

    public GetPlatform loadPlatform(String id) {
        return new GetPlatform(id, context);
    }

    /**
     * hubType and configFlavor are passed on together; no combination of the two is checked here.
     */
    public GetPlatformConfig getPlatformConfig(HubType hubType, PlatformConfigFlavor configFlavor) {
        return new GetPlatformConfig(hubType, configFlavor, context);
    }

    public GetPlatforms platformItems() {
        return new GetPlatforms(context);
    }

    public GetPlatformSyncs syncItems() {
        return new GetPlatformSyncs(context);
    }

    public GetWidgetBoundItemsAction loadBoundItems(String id) {
        return new GetWidgetBoundItemsAction(id, context);
    }

    public GetWidgetAction loadWidget(String widgetKey) {
        return new GetWidgetAction(widgetKey, context);
    }

    /**
     * fileLocation comes first and id second, matching the order of ImportExternalConfig's
     * parameters.
     */
    public ImportExternalConfig importPlatformConfig(String fileLocation, String id) {
        return new ImportExternalConfig(fileLocation, id, context);
    }

    /**
     * Receives scheduler but not clock, unlike backupDatabase.
     */
    public InitAppTask initApp() {
        return new InitAppTask(scheduler, context);
    }

    public MigrationTask migrate() {
        return new MigrationTask(scheduler, context);
    }

    /**
     * The listener passed as messager goes first, then scheduler; InstallVersionTask gets both
     * plus context.
     */
    public InstallVersionTask load(Listener messager) {
        return new InstallVersionTask(messager, scheduler, context);
    }

    /**
     * Neither app nor launcher is checked here. A null launcher only shows up once the command's
     * Completable runs, and RxJava then reports the failure as an error signal.
     */
    public LaunchAppCommand launchApp(App2 app, Listener launcher) {
        return new LaunchAppCommand(app, launcher, context);
    }

    public LowerTemperatureAction lowerTemperature(String id) {
        return new LowerTemperatureAction(id, context);
    }

    public ObserveConfigUseCase observeConfig() {
        return new ObserveConfigUseCase(context);
    }

    public ObserveDashboardUseCase observeDashboard(String id) {
        return new ObserveDashboardUseCase(id, context);
    }

    public ObserveDashboardPageUseCase observePage(String dashboardId, int pageIndex) {
        return new ObserveDashboardPageUseCase(dashboardId, pageIndex, context);
    }

    public ObserveDashboardsUseCase dashboardList() {
        return new ObserveDashboardsUseCase(context);
    }

    /**
     * dashboardLimitReached and platformLimitReached take no arguments, while
     * observeLicensingPageLimitReached narrows to one dashboard by its id.
     */
    public ObserveDashboardLimit dashboardLimitReached() {
        return new ObserveDashboardLimit(context);
    }

    public ObserveDashboardPageLimit observeLicensingPageLimitReached(String dashboardId) {
        return new ObserveDashboardPageLimit(dashboardId, context);
    }

    public ObservePlatformLimit platformLimitReached() {
        return new ObservePlatformLimit(context);
    }

    public ObserveLogs getLogs() {
        return new ObserveLogs(context);
    }

    public ObservePlatforms platformList() {
        return new ObservePlatforms(context);
    }

    public ObservePlatformSyncs syncList() {
        return new ObservePlatformSyncs(context);
    }

    /**
     * Among the observer products built here, this is the only one that also receives a held field
     * (scheduler).
     */
    public VersionExpirationObserver limitReached() {
        return new VersionExpirationObserver(scheduler, context);
    }

    public WebRefreshIntervalObserver observeReload(String platformId) {
        return new WebRefreshIntervalObserver(platformId, context);
    }

    public WidgetObserver observeWidget(String id) {
        return new WidgetObserver(id, context);
    }

    public OpenShutterAction openShutter(String id) {
        return new OpenShutterAction(id, context);
    }

    public PerformActionAction performAction(String widget) {
        return new PerformActionAction(widget, context);
    }

    /**
     * id and index go to PerformRoomElementAction as given; index is not bounds-checked here.
     */
    public PerformRoomElementAction updateValue(String id, int index) {
        return new PerformRoomElementAction(id, index, context);
    }

    public RaiseTemperatureAction raiseTemperature(String id) {
        return new RaiseTemperatureAction(id, context);
    }

    /**
     * RecordSpeechCommand needs nothing but context.
     */
    public RecordSpeechCommand listenForSpeech() {
        return new RecordSpeechCommand(context);
    }

    /**
     * The DashboardPage object is handed over whole, together with the id of its dashboard.
     */
    public SaveDashboardPageUseCase savePage(String dashboardId, DashboardPage page) {
        return new SaveDashboardPageUseCase(dashboardId, page, context);
    }

    public SavePlatform savePlatform(ImmutablePlatform platform) {
        return new SavePlatform(platform, context);
    }

    public SaveWidgetTask save(Widget widget) {
        return new SaveWidgetTask(widget, context);
    }

    public SelectDashboardUseCase openDashboardContent(String id) {
        return new SelectDashboardUseCase(id, context);
    }

    /**
     * Builds a SendVoiceCommand from command; when that command's Completable runs, it logs the
     * string at verbose level.
     */
    public SendVoiceCommand saveDashboardName(String command) {
        return new SendVoiceCommand(command, context);
    }

    /**
     * brightness is not range-checked: a value of -1 or 300 reaches SetLightBrightnessAction as
     * is.
     */
    public SetLightBrightnessAction setLightBrightness(int brightness, String id) {
        return new SetLightBrightnessAction(brightness, id, context);
    }

    /**
     * The palette comes before the widget string here, the reverse of the id-last convention that
     * most single-target actions use.
     */
    public SetLightColorAction setLightColor(ColorPalette colorPalette, String widget) {
        return new SetLightColorAction(colorPalette, widget, context);
    }

    public SkipNextMediaAction skipNextMedia(String widget) {
        return new SkipNextMediaAction(widget, context);
    }

    public SkipPreviousMediaAction skipPreviousMedia(String widget) {
        return new SkipPreviousMediaAction(widget, context);
    }

    /**
     * The org.reactivestreams.Publisher of Singleton is handed over as is; this method does not subscribe to it.
     */
    public ScreenSaverTimeout withSyncStatus(org.reactivestreams.Publisher<Singleton> singleton) {
        return new ScreenSaverTimeout(singleton, context);
    }

    public StopShutterAction stopShutter(String id) {
        return new StopShutterAction(id, context);
    }

    /**
     * syncCoordinator, analyticsSync and configSync take no arguments and build their products
     * from context alone.
     */
    public SyncCoordinator syncCoordinator() {
        return new SyncCoordinator(context);
    }

    public SyncAnalytics analyticsSync() {
        return new SyncAnalytics(context);
    }

    public SyncConfigTask configSync() {
        return new SyncConfigTask(context);
    }

    public SyncDashboardUseCase dashboardSync(String id) {
        return new SyncDashboardUseCase(id, context);
    }

    /**
     * Each of the six platform sync methods takes an ImmutablePlatform and wraps it in its own
     * sync class. Choosing which one fits a given platform is left to the caller, since the
     * factory does not inspect the platform.
     */
    public SyncDemoItemsTask demoPlatformSync(ImmutablePlatform platformId) {
        return new SyncDemoItemsTask(platformId, context);
    }

    public SyncDomoticzItems domoticzPlatformSync(ImmutablePlatform platform) {
        return new SyncDomoticzItems(platform, context);
    }

    public SyncHassItems hassPlatformSync(ImmutablePlatform platform) {
        return new SyncHassItems(platform, context);
    }

    /**
     * The evaluable uri property and the plain image property are passed on together with the id,
     * in that order.
     */
    public SyncImagePropertyTask createPhotoSync(String id,
                                                   WidgetProperty.EvaluableProperty<Uri2> uri,
                                                   WidgetProperty.PlainProperty<Image> image) {
        return new SyncImagePropertyTask(id, uri, image, context);
    }

    public SyncOpenhabItems openhabPlatformSync(ImmutablePlatform platform) {
        return new SyncOpenhabItems(platform, context);
    }

    public VeraItemSync veraPlatformSync(ImmutablePlatform platform) {
        return new VeraItemSync(platform, context);
    }

    public WinkItemSync winkPlatformSync(ImmutablePlatform platform) {
        return new WinkItemSync(platform, context);
    }

    /**
     * watchWidget builds a WidgetSyncAction, while observeWidget builds a WidgetObserver; both
     * take only an id.
     */
    public WidgetSyncAction watchWidget(String id) {
        return new WidgetSyncAction(id, context);
    }

    /**
     * timeoutInSeconds is passed as given, with no bound applied here; zero or negative values
     * reach TestPlatformConnection unchanged.
     */
    public TestPlatformConnection checkConnection(PlatformConnectionInfo info, long timeoutInSeconds) {
        return new TestPlatformConnection(info, timeoutInSeconds, context);
    }

    public ToggleDeveloperModeTask toggleDeveloperMode() {
        return new ToggleDeveloperModeTask(context);
    }

    /**
     * The five id-taking toggle methods each build their action from the id and context alone.
     */
    public ToggleLightSwitchAction toggleLight(String id) {
        return new ToggleLightSwitchAction(id, context);
    }

    public ToggleLockAction toggleLock(String id) {
        return new ToggleLockAction(id, context);
    }

    public TogglePlayMediaAction togglePlayback(String id) {
        return new TogglePlayMediaAction(id, context);
    }

    public ToggleShutterAction toggleShutter(String id) {
        return new ToggleShutterAction(id, context);
    }

    public ToggleSwitchAction toggleSwitch(String id) {
        return new ToggleSwitchAction(id, context);
    }

    /**
     * Like initApp, this passes scheduler ahead of context.
     */
    public ValidateLicenseTask validateLicense() {
        return new ValidateLicenseTask(scheduler, context);
    }
}
