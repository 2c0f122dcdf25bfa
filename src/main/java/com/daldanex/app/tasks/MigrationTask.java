package com.daldanex.app.tasks;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;

import com.daldanex.config3.Dashboard;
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
 * Brings the stored database up to the version carried by the build config, one numbered migration
 * step per version.
 */
public final class MigrationTask extends BaseCompletableUseCase {

    private final BuildConfig schema;

    public MigrationTask(
            final BuildConfig schema,
            final UseCaseDependencies dependencies) {

        // "init-database" is the name handed to the base use case; the work itself is built in
        // lazyCompletable.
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

        // Order matters: the migration steps run first, then the config is saved, and only then is
        // the network client told the new version.
        return store
                .getDefaultConfig()
                .a(config -> {
                    final int databaseVersion = config.getDatabaseVersion();
                    final int schemaVersion = schema.getDatabaseVersion();
                    // Equal versions skip every step and pass the stored config straight on to be
                    // saved.
                    if (databaseVersion != schemaVersion) {
                        Log.debug("Database needs migration from version: " + databaseVersion + " to version: " + schemaVersion);
                        // The arguments are the first version still to apply and how many versions
                        // remain. With the database at 3 and the schema at 6 they are 4 and 3,
                        // giving steps 4, 5 and 6.
                        return Observable.a(databaseVersion + 1, schemaVersion - databaseVersion)
                                .j(i -> {
                                    // Each step is run through to the end here, before the next
                                    // version number is handled. This keeps the steps in strict
                                    // version order.
                                    migrationStep(i).b();
                                    return i;
                                })
                                .b(i -> Log.debug("Database has been migrated to version: " + i))
                                .j()
                                .e(BuildNumberMapper.of(config))
                                .a(Single.b(config));
                    } else {
                        return Single.b(config);
                    }
                })
                .a(SchemaStateMapper.wrap(store))
                .a(config -> {
                    // This runs after the config has been saved, so the version reported to the
                    // network client is the one that was stored.
                    networkClient.setDatabaseVersion(config.getDatabaseVersion());
                    Log.debug("Database has the latest version: " + config.getDatabaseVersion());
                })
                .c();
    }

    /**
     * Each case turns data stored at version (version - 1) into data for this version. Steps 13,
     * 17 and 18 and any version without a case take the same branch as the default.
     */
    private Completable migrationStep(int version) {
        switch (version) {
            // Dashboards with more rows than columns are turned on their side. For example, 4 rows
            // by 3 columns becomes 3 rows by 4 columns.
            case 2:
                return store.getDashboardList()
                        .c(Observable::a)
                        .a(dashboard -> dashboard.pageRows() > dashboard.pageColumns())
                        .j(dashboard -> {
                            Dashboard.Builder dashboardBuilder = Dashboard.builder()
                                    .from(dashboard)
                                    .pageRows(dashboard.pageColumns())
                                    .pageColumns(dashboard.pageRows())
                                    .setPages(Collections.<DashboardPage>emptyList());
                            for (DashboardPage page : dashboard.pages()) {
                                DashboardPage.Builder pageBuilder = DashboardPage.builder()
                                        .copyFromPage(page)
                                        .setRowCount(page.columnCount())
                                        .setColumnCount(page.rowCount())
                                        .setWidgets(Collections.<DashboardWidget>emptyList());
                                for (DashboardWidget widget : page.widgets()) {
                                    // Column comes before row and height before width, which is
                                    // the reverse of the widget's own order, so the frame turns
                                    // with the page.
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
                        }).h(ConfigMapper.of(store)).i();
            case 3:
                return store.clearItemsLegacy();
            case 4:
                return store
                        .listRawWidgets()
                        .g(entity -> {
                            DataObject bindings = entity.getObject("bindings");
                            boolean changed = false;
                            for (String key : bindings.getKeys()) {
                                DataObject binding = bindings.getDataObject(key);
                                // Bindings that read "image.data" now read "image.uri".
                                if (Objects.equals(binding.getString("itemAttribute"), "image.data")) {
                                    bindings = bindings.withValue(key, binding.withValue("itemAttribute", "image.uri"));
                                    changed = true;
                                }
                            }
                            DataObject properties = entity.getObject("properties");
                            for (String key : properties.getKeys()) {
                                final Object property = properties.getObject(key);
                                // Raw byte[] property values are dropped rather than converted.
                                if (property instanceof byte[]) {
                                    properties = properties.withoutKey(key);
                                    changed = true;
                                }
                            }
                            // Only entities that actually changed are rebuilt; the rest take the
                            // else branch untouched.
                            if (changed) {
                                return Maybe.a(StorageEntity.builder()
                                        .from(entity)
                                        .put("bindings", bindings)
                                        .put("properties", properties)
                                        .build());
                            } else {
                                return Maybe.a();
                            }
                        })
                        .h(SyncStateMapper.of(store))
                        .i();
            // Only shutter widgets without a platformId are touched.
            case 5:
                return store
                        .listRawWidgets()
                        .a(entity -> Objects.equals(entity.getString("widgetType"), "shutter"))
                        .a(entity -> !entity.containsKey("platformId"))
                        .g(entity -> {
                            DataObject bindings = entity.getObject("bindings");
                            DataObject stateBinding = bindings.findDataObject("state");
                            boolean changed = false;
                            if (stateBinding != null) {
                                // The state binding's attribute changes its suffix, for example
                                // "x.state" becomes "x.position".
                                bindings = bindings.withValue("state", stateBinding
                                        .withValue("itemAttribute", stateBinding
                                                .getString("itemAttribute")
                                                .replace(".state", ".position")
                                        )
                                );
                                changed = true;
                            }
                            DataObject properties = entity.getObject("properties");
                            final Object state = properties.getObject("state");
                            // Integer states become Double, for example 50 becomes 50.0. Values
                            // that are already Double are left as they are.
                            if (state instanceof Integer) {
                                properties = properties.withValue("state", (Double) ((Integer) state).doubleValue());
                                changed = true;
                            }
                            DataObject desiredProperties = entity.getObject("desiredProperties");
                            final Object desiredState = desiredProperties.getObject("state");
                            // Desired state gets the same Integer-to-Double conversion as the
                            // reported state.
                            if (desiredState instanceof Integer) {
                                desiredProperties = desiredProperties.withValue("state", (Double) ((Integer) desiredState).doubleValue());
                                changed = true;
                            }
                            if (changed) {
                                return Maybe.a(StorageEntity.builder()
                                        .from(entity)
                                        .put("bindings", bindings)
                                        .put("properties", properties)
                                        .put("desiredProperties", desiredProperties)
                                        .build());
                            } else {
                                return Maybe.a();
                            }
                        })
                        .h(ShutterWidgetMapper.wrap(store))
                        .i();
            case 6:
                return store.clearItemsLegacy();
            // Non-demo widgets lose the itemAttribute of every binding; demo widgets keep theirs.
            case 7:
                return store
                        .listRawWidgets()
                        .a(entity -> !entity.getBoolean("demo"))
                        .j(entity -> {
                            DataObject bindings = entity.getObject("bindings");
                            for (String key : bindings.getKeys()) {
                                bindings = bindings.withValue(key, bindings.getDataObject(key).withoutKey("itemAttribute"));
                            }
                            return entity.withValue("bindings", bindings);
                        })
                        .h(BindingsMapper.wrap(store))
                        .i();
            case 8:
                return store.clearItemsLegacy();
            case 9:
                // Adds one sync record per stored platform. Its id is the platform id with "-sync"
                // appended, for example "p1" becomes "p1-sync".
                return Completable.a(
                        store
                                .getPlatformList()
                                .c(Observable::a)
                                .j(platform -> ImmutablePlatformSync.builder()
                                        .setId(platform.getId() + "-sync")
                                        .setPlatformId(platform.getId())
                                        .build()
                                )
                                .h(SyncJobMapper.wrap(store))
                                .i()
                );
            // On non-demo gauges the "title" property is renamed to "label". The value is read
            // from the original properties, so dropping "title" afterwards loses nothing.
            case 10:
                return store
                        .listRawWidgets()
                        .a(entity -> Objects.equals(entity.getString("widgetType"), "gauge"))
                        .a(entity -> !entity.getBoolean("demo"))
                        .j(entity -> {
                            final DataObject properties = entity.getObject("properties");
                            return entity.withValue("properties", properties
                                    .withValue("label", properties.getString("title"))
                                    .withoutKey("title")
                            );
                        })
                        .h(LicenseStateMapper.of(store))
                        .i();
            // On non-demo sensors the "icon" property is renamed to "type".
            case 11:
                return store
                        .listRawWidgets()
                        .a(entity -> Objects.equals(entity.getString("widgetType"), "sensor"))
                        .a(entity -> !entity.getBoolean("demo"))
                        .j(entity -> {
                            final DataObject properties = entity.getObject("properties");
                            return entity.withValue("properties", properties
                                    .withValue("type", properties.getString("icon"))
                                    .withoutKey("icon")
                            );
                        })
                        .h(UpgradeStateMapper.of(store))
                        .i();
            // Platforms, items, dashboards and widgets are cleared one after another, in that
            // order.
            case 12:
                return store.clearPlatforms()
                        .d(store.clearItems())
                        .d(store.clearDashboards())
                        .d(store.clearWidgets());
            case 13:
                return Completable.a();
            // Both conversions below are handed to b_2.a together. One converts switches bound to
            // "light.state" into lights of type "switch". The other converts dimmers bound to
            // "light.brightness" into lights of type "dimmer".
            case 14:
                return Completable.a(
                        store
                                .listRawWidgets()
                                .a(entity -> Objects.equals(entity.getString("widgetType"), "switch"))
                                .a(entity -> {
                                    DataObject bindings = entity.getObject("bindings");
                                    DataObject stateBinding = bindings.findDataObject("state");
                                    return stateBinding != null && "light.state".equals(stateBinding.getObject("itemAttribute"));
                                })
                                .j(entity -> StorageEntity.builder()
                                        .from(entity)
                                        .put("widgetType", "light")
                                        .put("properties", DataObject.builder()
                                                .from(entity.getObject("properties"))
                                                .put("type", DataObject.builder()
                                                        .put("value", "switch")
                                                        .put("timestamp", 0l)
                                                        .build()
                                                )
                                                .put("colors", DataObject.builder()
                                                        .put("value", new ArrayList<>())
                                                        .put("timestamp", 0l)
                                                        .build()
                                                )
                                                .build()
                                        )
                                        .build()
                                )
                                .h(DatabaseStateMapper.of(store))
                                .i(),
                        store
                                .listRawWidgets()
                                .a(entity -> Objects.equals(entity.getString("widgetType"), "dimmer"))
                                .a(entity -> {
                                    DataObject bindings = entity.getObject("bindings");
                                    DataObject stateBinding = bindings.findDataObject("state");
                                    return stateBinding != null && "light.brightness".equals(stateBinding.getObject("itemAttribute"));
                                })
                                .j(entity -> StorageEntity.builder()
                                        .from(entity)
                                        .put("widgetType", "light")
                                        .put("properties", DataObject.builder()
                                                .from(entity.getObject("properties"))
                                                .put("type", DataObject.builder()
                                                        .put("value", "dimmer")
                                                        .put("timestamp", 0l)
                                                        .build()
                                                )
                                                .put("colors", DataObject.builder()
                                                        .put("value", new ArrayList<>())
                                                        .put("timestamp", 0l)
                                                        .build()
                                                )
                                                .build()
                                        )
                                        .build()
                                )
                                .h(ConfigStateMapper.of(store))
                                .i()
                );
            case 15:
                return store.listRawWidgets()
                        .a(entity -> Objects.equals(entity.getString("widgetType"), "light"))
                        .a(entity -> entity.getObject("properties").containsKey("reverse"))
                        .a(entity -> entity.containsKey("properties.reverse"))
                        .j(entity -> entity.remove("properties.reverse"))
                        .h(SessionStateMapper.of(store))
                        .i();
            // Platforms stored without a "sync" key get sync = true; existing values are left
            // alone.
            case 16:
                return store.listRawPlatforms()
                        .a(entity -> !entity.containsKey("sync"))
                        .j(entity -> entity.withValue("sync", true))
                        .h(SessionIdMapper.of(store))
                        .i();
            case 19:
                return store.listRawEntities()
                        .h(AccountMapper.of(store))
                        .i();
            case 20:
                return store.clearRawEntity("config-system");
            case 21:
                return store.listRawEntities()
                        .h(AccountStatusMapper.of(store))
                        .i();
            default:
                return Completable.a();
        }
    }
}
