/*
 * Brings stored data up to the database version carried by the BuildConfig. lazyCompletable reads
 * the default config, runs migrationStep once for each version above the stored one in ascending
 * order, then saves the config through SchemaStateMapper and passes the final version to
 * networkClient. migrationStep turns one target version into a Completable that rewrites, resaves
 * or clears stored records. Many steps stream raw widgets, platforms or entities from store,
 * change them, and save each one through a mapper function built around store, such as
 * BindingsMapper or SyncJobMapper. Each step finishes before the next version is started.
 */
package com.daldanex.app.tasks;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;

import com.daldanex.config3.Dashboard;
import com.daldanex.config3.Config;
import com.daldanex.config3.ImmutablePlatformSync;
import com.daldanex.model.BuildConfig;
import com.daldanex.model.DashboardPage;
import com.daldanex.model.DashboardWidget;
import com.daldanex.model.DashboardWidgetFrame;
import com.daldanex.model.DataObject;
import com.daldanex.storage.StorageEntity;
import com.daldanex.usecase.base.BaseCompletableUseCase;
import com.daldanex.usecase.base.UseCaseDependencies;
import com.daldanex.common.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

/**
 * Registers under the name "init-database" with the base use case; store and networkClient are not
 * declared here, so they come from the base class.
 */
public final class MigrationTask extends BaseCompletableUseCase {

    /**
     * Holds the target schema: its getDatabaseVersion() is the version that the stored config is
     * migrated up to.
     */
    private final BuildConfig schema;

    public MigrationTask(
            final BuildConfig schema,
            final UseCaseDependencies dependencies) {

        super("init-database", dependencies);
        this.schema = schema;
    }

    @Override
    protected Completable createCompletable() {
        return lazyCompletable();
    }

    /**
     * Migrates the database one version at a time up to the schema version, then stores the config.
     *
     * @return resulting computation
     */
    private Completable lazyCompletable() {

        // The config is read once; its version is the starting point, and the same config object
        // is the one saved at the end.
        return store
                .getDefaultConfig()
                .flatMap(config -> {
                    final int databaseVersion = config.getDatabaseVersion();
                    final int schemaVersion = schema.getDatabaseVersion();
                    // When the versions are equal, no step runs and the config goes straight on to
                    // be saved unchanged.
                    if (databaseVersion != schemaVersion) {
                        Log.debug("Database needs migration from version: " + databaseVersion + " to version: " + schemaVersion);
                        // range(start, count) emits every version after the stored one, up to and
                        // including the schema version: stored 3 and schema 7 give range(4, 4),
                        // which emits 4, 5, 6, 7. If the stored version is higher, count is
                        // negative, range throws IllegalArgumentException and the chain fails.
                        return Observable.range(databaseVersion + 1, schemaVersion - databaseVersion)
                                .map(i -> {
                                    // blockingAwait holds this emission until the step's
                                    // Completable finishes. Steps therefore run strictly in
                                    // version order, and a failing step raises its error here, so
                                    // no later version is started.
                                    migrationStep(i).blockingAwait();
                                    // Each version is passed on unchanged; lastElement keeps only
                                    // the highest one reached (7 in the example above), and
                                    // BuildNumberMapper.of(config) turns it into the value saved
                                    // next. switchIfEmpty falls back to the unchanged config if
                                    // nothing was emitted.
                                    return i;
                                })
                                .doOnNext(i -> Log.debug("Database has been migrated to version: " + i))
                                .lastElement()
                                .map(BuildNumberMapper.of(config))
                                .switchIfEmpty(Single.just(config));
                    } else {
                        return Single.just(config);
                    }
                })
                .flatMap(SchemaStateMapper.wrap(store))
                .doOnSuccess(config -> {
                    // The saved value is cast back to Config, so the save must emit a Config; its
                    // database version is then handed to networkClient.setSize.
                    networkClient.setSize(((Config) config).getDatabaseVersion());
                    Log.debug("Database has the latest version: " + ((Config) config).getDatabaseVersion());
                })
                .ignoreElement();
    }

    /**
     * Returns the work that moves stored data to exactly the given version. Versions with no case,
     * such as 1, 17, 18 and anything above 21, complete at once without touching the store.
     */
    private Completable migrationStep(int version) {
        switch (version) {
            case 2:
                // Only dashboards with more rows than columns are rewritten, so a 6x4 dashboard
                // becomes 4x6 while a 4x6 or 5x5 dashboard is left as it is. Each rebuilt
                // dashboard is saved through ConfigMapper.
                return store.getDashboardList()
                        .flatMapObservable(Observable::fromIterable)
                        .filter(dashboard -> dashboard.pageRows() > dashboard.pageColumns())
                        .map(dashboard -> {
                            // The builder's page list is emptied and then refilled with addPage,
                            // so the rebuilt dashboard holds only the transposed pages, in their
                            // original order.
                            Dashboard.Builder dashboardBuilder = Dashboard.builder()
                                    .from(dashboard)
                                    .pageRows(dashboard.pageColumns())
                                    .pageColumns(dashboard.pageRows())
                                    .setPages(Collections.<DashboardPage>emptyList());
                            for (DashboardPage page : dashboard.pages()) {
                                // Each page gets the same swap of its row and column counts, and
                                // its widget list is emptied before the widgets are added back
                                // with new frames.
                                DashboardPage.DashboardPageBuilder pageBuilder = DashboardPage.builder()
                                        .copyFromPage(page)
                                        .setRowCount(page.getColumnCount())
                                        .setColumnCount(page.getRowCount())
                                        .setWidgets(Collections.<DashboardWidget>emptyList());
                                for (DashboardWidget widget : page.getWidgets()) {
                                    // A widget keeps its other fields but gets a new frame, built
                                    // from its column, row, height and width in that order.
                                    pageBuilder = pageBuilder.addWidget(widget.withFrame(DashboardWidgetFrame.of(
                                            widget.getColumn(),
                                            widget.getRow(),
                                            widget.getHeight(),
                                            widget.getWidth()
                                    )));
                                }
                                dashboardBuilder = dashboardBuilder.addPage(pageBuilder.build());
                            }
                            return dashboardBuilder.build();
                        }).flatMapSingle(ConfigMapper.of(store)).ignoreElements();
            case 3:
                // Versions 3, 6 and 8 each do nothing but run clearItemsLegacy.
                return store.clearItemsLegacy();
            case 4:
                return store
                        .listRawWidgets()
                        .flatMapMaybe(entity -> {
                            // Only entities in which something changed are emitted and saved; the
                            // rest return Maybe.empty and are skipped.
                            DataObject bindings = entity.getObject("bindings");
                            boolean changed = false;
                            // The for-each reads getKeys() once, so reassigning bindings inside
                            // the loop does not change which keys are visited.
                            for (String key : bindings.getKeys()) {
                                DataObject binding = bindings.getDataObject(key);
                                // Objects.equals tolerates a binding with no itemAttribute; only
                                // the exact value "image.data" is rewritten to "image.uri".
                                if (Objects.equals(binding.getString("itemAttribute"), "image.data")) {
                                    bindings = bindings.withValue(key, binding.withValue("itemAttribute", "image.uri"));
                                    changed = true;
                                }
                            }
                            DataObject properties = entity.getObject("properties");
                            for (String key : properties.getKeys()) {
                                final Object property = properties.getObject(key);
                                // Any property whose value is a byte array is dropped; properties
                                // of every other type are kept.
                                if (property instanceof byte[]) {
                                    properties = properties.withoutKey(key);
                                    changed = true;
                                }
                            }
                            if (changed) {
                                return Maybe.just(StorageEntity.builder()
                                        .from(entity)
                                        .withValue("bindings", bindings)
                                        .withValue("properties", properties)
                                        .build());
                            } else {
                                return Maybe.empty();
                            }
                        })
                        .flatMapSingle(SyncStateMapper.of(store))
                        .ignoreElements();
            case 5:
                return store
                        .listRawWidgets()
                        .filter(entity -> Objects.equals(entity.getString("widgetType"), "shutter"))
                        .filter(entity -> !entity.containsKey("platformId"))
                        .flatMapMaybe(entity -> {
                            // Only shutters with no platformId key reach this point, because of
                            // the filters above.
                            DataObject bindings = entity.getObject("bindings");
                            DataObject stateBinding = bindings.findDataObject("state");
                            boolean changed = false;
                            if (stateBinding != null) {
                                // String.replace rewrites every ".state" in the attribute, so
                                // "shutter.state" becomes "shutter.position".
                                bindings = bindings.withValue("state", stateBinding
                                        .withValue("itemAttribute", stateBinding
                                                .getString("itemAttribute")
                                                .replace(".state", ".position")
                                        )
                                );
                                // changed is set whenever a state binding exists, even if its
                                // attribute held no ".state", so such shutters are still saved.
                                changed = true;
                            }
                            DataObject properties = entity.getObject("properties");
                            final Object state = properties.getObject("state");
                            // An Integer state is widened to a Double, so 50 becomes 50.0. Values
                            // of any other type, including existing Doubles, are left alone.
                            if (state instanceof Integer) {
                                properties = properties.withValue("state", (Double) ((Integer) state).doubleValue());
                                changed = true;
                            }
                            DataObject desiredProperties = entity.getObject("desiredProperties");
                            final Object desiredState = desiredProperties.getObject("state");
                            // desiredProperties follows the same Integer-to-Double rule as
                            // properties.
                            if (desiredState instanceof Integer) {
                                desiredProperties = desiredProperties.withValue("state", (Double) ((Integer) desiredState).doubleValue());
                                changed = true;
                            }
                            if (changed) {
                                return Maybe.just(StorageEntity.builder()
                                        .from(entity)
                                        .withValue("bindings", bindings)
                                        .withValue("properties", properties)
                                        .withValue("desiredProperties", desiredProperties)
                                        .build());
                            } else {
                                return Maybe.empty();
                            }
                        })
                        .flatMapSingle(ShutterWidgetMapper.wrap(store))
                        .ignoreElements();
            case 6:
                return store.clearItemsLegacy();
            case 7:
                // Every non-demo widget is saved again, with itemAttribute removed from each of
                // its bindings whether or not the binding had one.
                return store
                        .listRawWidgets()
                        .filter(entity -> !entity.getBoolean("demo"))
                        .map(entity -> {
                            DataObject bindings = entity.getObject("bindings");
                            for (String key : bindings.getKeys()) {
                                bindings = bindings.withValue(key, bindings.getDataObject(key).withoutKey("itemAttribute"));
                            }
                            return entity.withValue("bindings", bindings);
                        })
                        .flatMapSingle(BindingsMapper.wrap(store))
                        .ignoreElements();
            case 8:
                return store.clearItemsLegacy();
            case 9:
                // concatArray is given one source here, so it behaves like that source alone. Each
                // platform gets a sync record whose id is its platform id plus "-sync", so
                // platform "p1" gives "p1-sync".
                return Completable.concatArray(
                        store
                                .getPlatformList()
                                .flatMapObservable(Observable::fromIterable)
                                .map(platform -> ImmutablePlatformSync.builder()
                                        .setId(platform.getId() + "-sync")
                                        .setPlatformId(platform.getId())
                                        .build()
                                )
                                .flatMapSingle(SyncJobMapper.wrap(store))
                                .ignoreElements()
                );
            case 10:
                // For non-demo gauges, the value of title is copied into label and title is then
                // removed.
                return store
                        .listRawWidgets()
                        .filter(entity -> Objects.equals(entity.getString("widgetType"), "gauge"))
                        .filter(entity -> !entity.getBoolean("demo"))
                        .map(entity -> {
                            final DataObject properties = entity.getObject("properties");
                            return entity.withValue("properties", properties
                                    .withValue("label", properties.getString("title"))
                                    .withoutKey("title")
                            );
                        })
                        .flatMapSingle(LicenseStateMapper.of(store))
                        .ignoreElements();
            case 11:
                // For non-demo sensors, the value of icon is moved into type and icon is removed.
                return store
                        .listRawWidgets()
                        .filter(entity -> Objects.equals(entity.getString("widgetType"), "sensor"))
                        .filter(entity -> !entity.getBoolean("demo"))
                        .map(entity -> {
                            final DataObject properties = entity.getObject("properties");
                            return entity.withValue("properties", properties
                                    .withValue("type", properties.getString("icon"))
                                    .withoutKey("icon")
                            );
                        })
                        .flatMapSingle(UpgradeStateMapper.of(store))
                        .ignoreElements();
            case 12:
                // andThen starts each clear only after the previous one completes: platforms, then
                // items, then dashboards, then widgets.
                return store.clearPlatforms()
                        .andThen(store.clearItems())
                        .andThen(store.clearDashboards())
                        .andThen(store.clearWidgets());
            case 13:
                // Version 13 makes no changes.
                return Completable.complete();
            // Both conversions below are handed to Completable.concatArray together. One converts
            // switches bound to "light.state" into lights of type "switch". The other converts
            // dimmers bound to "light.brightness" into lights of type "dimmer".
            case 14:
                // concatArray subscribes to the dimmer conversion only after the switch conversion
                // completes. In both, the existing properties are merged in first; type and colors
                // are then put, each as a value with timestamp 0, and colors starts as an empty
                // list.
                return Completable.concatArray(
                        store
                                .listRawWidgets()
                                .filter(entity -> Objects.equals(entity.getString("widgetType"), "switch"))
                                .filter(entity -> {
                                    DataObject bindings = entity.getObject("bindings");
                                    DataObject stateBinding = bindings.findDataObject("state");
                                    // Switches without a state binding, or bound to any other
                                    // attribute, keep their widget type.
                                    return stateBinding != null && "light.state".equals(stateBinding.getObject("itemAttribute"));
                                })
                                .map(entity -> StorageEntity.builder()
                                        .from(entity)
                                        .withValue("widgetType", "light")
                                        .withValue("properties", DataObject.builder()
                                                .mergeFrom(entity.getObject("properties"))
                                                .putObject("type", DataObject.builder()
                                                        .putObject("value", "switch")
                                                        .putObject("timestamp", 0l)
                                                        .build()
                                                )
                                                .putObject("colors", DataObject.builder()
                                                        .putObject("value", new ArrayList<>())
                                                        .putObject("timestamp", 0l)
                                                        .build()
                                                )
                                                .build()
                                        )
                                        .build()
                                )
                                .flatMapSingle(DatabaseStateMapper.of(store))
                                .ignoreElements(),
                        store
                                .listRawWidgets()
                                .filter(entity -> Objects.equals(entity.getString("widgetType"), "dimmer"))
                                .filter(entity -> {
                                    DataObject bindings = entity.getObject("bindings");
                                    DataObject stateBinding = bindings.findDataObject("state");
                                    return stateBinding != null && "light.brightness".equals(stateBinding.getObject("itemAttribute"));
                                })
                                .map(entity -> StorageEntity.builder()
                                        .from(entity)
                                        .withValue("widgetType", "light")
                                        .withValue("properties", DataObject.builder()
                                                .mergeFrom(entity.getObject("properties"))
                                                .putObject("type", DataObject.builder()
                                                        .putObject("value", "dimmer")
                                                        .putObject("timestamp", 0l)
                                                        .build()
                                                )
                                                .putObject("colors", DataObject.builder()
                                                        .putObject("value", new ArrayList<>())
                                                        .putObject("timestamp", 0l)
                                                        .build()
                                                )
                                                .build()
                                        )
                                        .build()
                                )
                                .flatMapSingle(ConfigStateMapper.of(store))
                                .ignoreElements()
                );
            case 15:
                // Only lights whose properties hold reverse, and whose entity also reports the
                // "properties.reverse" key, have that key removed and are saved.
                return store.listRawWidgets()
                        .filter(entity -> Objects.equals(entity.getString("widgetType"), "light"))
                        .filter(entity -> entity.getObject("properties").containsKey("reverse"))
                        .filter(entity -> entity.containsKey("properties.reverse"))
                        .map(entity -> entity.remove("properties.reverse"))
                        .flatMapSingle(SessionStateMapper.of(store))
                        .ignoreElements();
            case 16:
                // Platforms that already have a sync key keep their value; every other platform
                // gets sync set to true.
                return store.listRawPlatforms()
                        .filter(entity -> !entity.containsKey("sync"))
                        .map(entity -> entity.withValue("sync", true))
                        .flatMapSingle(SessionIdMapper.of(store))
                        .ignoreElements();
            case 19:
                // Every raw entity is passed to AccountMapper with no filtering; version 21 does
                // the same with AccountStatusMapper.
                return store.listRawEntities()
                        .flatMapSingle(AccountMapper.of(store))
                        .ignoreElements();
            case 20:
                // Removes the single entity stored under the key "config-system".
                return store.clearRawEntity("config-system");
            case 21:
                return store.listRawEntities()
                        .flatMapSingle(AccountStatusMapper.of(store))
                        .ignoreElements();
            default:
                return Completable.complete();
        }
    }
}
