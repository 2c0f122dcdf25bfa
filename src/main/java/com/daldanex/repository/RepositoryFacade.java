package com.daldanex.repository;

import b.b.b_2;
import b.b.f_2;
import b.b.r;
import b.b.x;
import b.b.y;

import com.daldanex.config3.Config;
import com.daldanex.config3.Dashboard;
import com.daldanex.config3.ImmutablePlatform;
import com.daldanex.config3.ImmutablePlatformSync;
import com.daldanex.config3.Item;
import com.daldanex.config3.Widget;
import com.daldanex.model.StoredFile;
import com.daldanex.storage.StorageEntity;
import com.daldanex.functional.Function;

import java.util.List;

/**
 * Single entry point over all repositories. Every public method goes through queryFlowable,
 * querySingle or runCompletable, so each result gets the same failure wrapping into
 * RepositoryException and is handed the facade's scheduler.
 */
public final class RepositoryFacade {
    private final RepositoryProvider repositories;
    private final x scheduler;

    /**
     * Repositories are looked up on the provider on every call and never stored here. With
     * RepositoryFactory each lookup returns its cached instance.
     */
    public RepositoryFacade(RepositoryProvider repositories, x scheduler) {
        this.repositories = repositories;
        this.scheduler = scheduler;
    }


    /**
     * Delegates to clearItemsStore, so it behaves exactly like it.
     */
    @Deprecated
    public b_2 clearItemsLegacy() {
        return clearItemsStore();
    }

    public b_2 clearDashboards() {
        return runCompletable(repositories.getDashboardRepository(),
                r -> r.clearDashboards(),
                e -> new RepositoryException("Unable to clear dashboards", e));
    }

    /**
     * Uses the same error message as clearItemsStore. A failure report alone does not tell the two
     * apart.
     */
    public b_2 clearItems() {
        return runCompletable(repositories.getItemRepository(),
                r -> r.deleteAll2(),
                e -> new RepositoryException("Unable to clear items", e));
    }

    public b_2 clearPlatforms() {
        return runCompletable(repositories.getPlatformRepository(),
                r -> r.deleteAll3(),
                e -> new RepositoryException("Unable to clear platforms", e));
    }

    public b_2 clearWidgets() {
        return runCompletable(repositories.getWidgetRepository(),
                r -> r.clearWidgets(),
                e -> new RepositoryException("Unable to clear widgets", e));
    }

    public b_2 clearItemsStore() {
        return runCompletable(repositories.getItemRepository(),
                r -> r.deleteAll(),
                e -> new RepositoryException("Unable to clear items", e));
    }

    /**
     * Goes through the transactional repository, which with RepositoryFactory deletes by key on
     * the raw store whatever the entity kind. The id is attached to the failure.
     */
    public b_2 clearRawEntity(String entityId) {
        return runCompletable(repositories.getTransactionalRepository(),
                r -> r.deleteById(entityId),
                e -> new RepositoryException("Unable to clear raw entity", entityId, e));
    }

    /**
     * The four count methods differ only in the repository and the message. None of them attaches
     * an id.
     */
    public y<Integer> countDashboards() {
        return querySingle(repositories.getDashboardRepository(),
                Repository::count,
                e -> new RepositoryException("Unable to retrieve dashboard count", e));
    }

    public y<Integer> countItems() {
        return querySingle(repositories.getItemRepository(),
                Repository::count,
                e -> new RepositoryException("Unable to retrieve item count", e));
    }

    public y<Integer> countPlatforms() {
        return querySingle(repositories.getPlatformRepository(),
                Repository::count,
                e -> new RepositoryException("Unable to retrieve platform count", e));
    }

    public y<Integer> countWidgets() {
        return querySingle(repositories.getWidgetRepository(),
                Repository::count,
                e -> new RepositoryException("Unable to retrieve widget count", e));
    }

    public y<Dashboard> deleteDashboard(Dashboard dashboard) {
        return querySingle(repositories.getDashboardRepository(),
                m -> m.convert(dashboard),
                e -> new RepositoryException("Unable to delete dashboard", dashboard, e));
    }

    public y<Item> deleteItem(Item item) {
        return querySingle(repositories.getItemRepository(),
                m -> m.saveSynced(item),
                e -> new RepositoryException("Unable to delete item", item, e));
    }

    public y<ImmutablePlatform> deletePlatform(ImmutablePlatform platform) {
        return querySingle(repositories.getPlatformRepository(),
                m -> m.saveSynced(platform),
                e -> new RepositoryException("Unable to delete platform", platform, e));
    }

    public y<ImmutablePlatformSync> deletePlatformSync(ImmutablePlatformSync sync) {
        return querySingle(repositories.getPlatformSyncRepository(),
                m -> m.saveSynced(sync),
                e -> new RepositoryException("Unable to delete platform sync", sync, e));
    }

    public y<Widget> deleteWidget(Widget params) {
        return querySingle(repositories.getWidgetRepository(),
                r -> r.deleteWidget(params),
                e -> new RepositoryException("Unable to delete widget", params, e));
    }

    /**
     * The deprecated list getters only delegate to their list or observe counterparts, so error
     * wrapping and scheduler come from those.
     */
    @Deprecated
    public y<List<Dashboard>> getDashboardList() {
        return listDashboards().p();
    }

    @Deprecated
    public y<List<Dashboard>> getDashboardListFor(String platformId) {
        return listDashboardsByName(platformId).p();
    }

    @Deprecated
    public y<List<Item>> getItemList(String platformId) {
        return listItems(platformId).p();
    }

    @Deprecated
    public y<List<ImmutablePlatform>> getPlatformList() {
        return listPlatforms().p();
    }

    @Deprecated
    public y<List<ImmutablePlatformSync>> getPlatformSyncList() {
        return listPlatformSyncs().p();
    }

    @Deprecated
    public y<List<Widget>> getWidgetList(String platformId) {
        return listWidgets(platformId).p();
    }

    /**
     * Always reads the entry under the fixed id "config". observeDefaultConfig passes the same id,
     * and the two must stay in step.
     */
    public y<Config> getDefaultConfig() {
        return querySingle(repositories.getConfigRepository(),
                r -> r.getConfig("config"),
                e -> new RepositoryException("Unable to retrieve default config", e));
    }

    public y<Dashboard> getDashboard(String dashboardId) {
        return querySingle(repositories.getDashboardRepository(),
                r -> r.getDashboard(dashboardId),
                e -> new RepositoryException("Unable to retrieve dashboard", dashboardId, e));
    }

    public r<Dashboard> listDashboards() {
        return queryFlowable(repositories.getDashboardRepository(),
                DashboardRepository::listDashboards,
                e -> new RepositoryException("Unable to retrieve dashboards", e));
    }

    /**
     * The failure carries no platform id, unlike the single-entity getters.
     */
    public r<Dashboard> listDashboardsByName(String platformId) {
        return queryFlowable(repositories.getDashboardRepository(),
                r -> r.listDashboardsByName(platformId),
                e -> new RepositoryException("Unable to retrieve dashboards", e));
    }

    public y<Item> getItem(String itemId) {
        return querySingle(repositories.getItemRepository(),
                r -> r.findById(itemId),
                e -> new RepositoryException("Unable to retrieve item", itemId, e));
    }

    public r<Item> listItems(String platformId) {
        return queryFlowable(repositories.getItemRepository(),
                r -> r.findByPlatformIdRx(platformId),
                e -> new RepositoryException("Unable to retrieve items", e));
    }

    public y<ImmutablePlatform> getPlatform(String platformId) {
        return querySingle(repositories.getPlatformRepository(),
                r -> r.findById(platformId),
                e -> new RepositoryException("Unable to retrieve platform", platformId, e));
    }

    public r<ImmutablePlatform> listPlatforms() {
        return queryFlowable(repositories.getPlatformRepository(),
                PlatformRepository::findAll,
                e -> new RepositoryException("Unable to retrieve platforms", e));
    }

    public y<ImmutablePlatformSync> getPlatformSync(String syncId) {
        return querySingle(repositories.getPlatformSyncRepository(),
                r -> r.findById(syncId),
                e -> new RepositoryException("Unable to retrieve platform sync", syncId, e));
    }

    /**
     * Looks up by platform id, not sync id. The failure carries neither.
     */
    public y<ImmutablePlatformSync> findPlatformSync(String platformId) {
        return querySingle(repositories.getPlatformSyncRepository(),
                r -> r.findByPlatformIdRx(platformId),
                e -> new RepositoryException("Unable to retrieve platform sync", e));
    }

    public r<ImmutablePlatformSync> listPlatformSyncs() {
        return queryFlowable(repositories.getPlatformSyncRepository(),
                PlatformSyncRepository::findAll,
                e -> new RepositoryException("Unable to retrieve platform syncs", e));
    }

    /**
     * Raw entities skip model conversion. With RepositoryFactory this reads every entity in the
     * raw store, not one kind.
     */
    public r<StorageEntity> listRawEntities() {
        return queryFlowable(repositories.getTransactionalRepository(),
                Repository::fetchAll,
                e -> new RepositoryException("Unable to retrieve raw entities", e));
    }

    /**
     * Returns StorageEntity rather than ImmutablePlatform because it uses fetchAll from Repository
     * on the platform repository.
     */
    public r<StorageEntity> listRawPlatforms() {
        return queryFlowable(repositories.getPlatformRepository(),
                Repository::fetchAll,
                e -> new RepositoryException("Unable to retrieve raw platforms", e));
    }

    public r<StorageEntity> listRawWidgets() {
        return queryFlowable(repositories.getWidgetRepository(),
                Repository::fetchAll,
                e -> new RepositoryException("Unable to retrieve raw widgets", e));
    }

    public y<Widget> getWidget(String paramsId) {
        return querySingle(repositories.getWidgetRepository(),
                r -> r.getWidget(paramsId),
                e -> new RepositoryException("Unable to retrieve widget", paramsId, e));
    }

    public r<Widget> listWidgets(String platformId) {
        return queryFlowable(repositories.getWidgetRepository(),
                r -> r.listWidgets(platformId),
                e -> new RepositoryException("Unable to retrieve widgets", e));
    }

    /**
     * The dashboard id is attached to any failure.
     */
    public r<Dashboard> observeDashboard(String dashboardId) {
        return queryFlowable(repositories.getDashboardRepository(),
                r -> r.observeDashboard(dashboardId),
                e -> new RepositoryException("Unable to observe dashboard", dashboardId, e));
    }

    public r<Dashboard> observeDashboards() {
        return queryFlowable(repositories.getDashboardRepository(),
                DashboardRepository::observeDashboards,
                e -> new RepositoryException("Unable to observe dashboards", e));
    }

    public r<Config> observeDefaultConfig() {
        return queryFlowable(repositories.getConfigRepository(),
                r -> r.observeConfig("config"),
                e -> new RepositoryException("Unable to observe default config", e));
    }

    public r<Item> observeItem(String itemId) {
        return queryFlowable(repositories.getItemRepository(),
                r -> r.findByIdRx(itemId),
                e -> new RepositoryException("Unable to observe item", itemId, e));
    }

    public r<Item> observeItems(String platformId) {
        return queryFlowable(repositories.getItemRepository(),
                r -> r.findByPlatform(platformId),
                e -> new RepositoryException("Unable to observe items", e));
    }

    public r<ImmutablePlatform> observePlatforms() {
        return queryFlowable(repositories.getPlatformRepository(),
                PlatformRepository::fetchAllPlatforms,
                e -> new RepositoryException("Unable to observe platforms", e));
    }

    public r<ImmutablePlatformSync> observePlatformSync(String platformId) {
        return queryFlowable(repositories.getPlatformSyncRepository(),
                r -> r.findByPlatform(platformId),
                e -> new RepositoryException("Unable to observe platform sync", platformId, e));
    }

    public r<ImmutablePlatformSync> observePlatformSyncs() {
        return queryFlowable(repositories.getPlatformSyncRepository(),
                PlatformSyncRepository::fetchAllPlatformSyncs,
                e -> new RepositoryException("Unable to observe platform syncs", e));
    }

    public r<Widget> observeWidget(String paramsId) {
        return queryFlowable(repositories.getWidgetRepository(),
                r -> r.observeWidget(paramsId),
                e -> new RepositoryException("Unable to observe widget", paramsId, e));
    }

    public y<Config> saveConfig(Config params) {
        return querySingle(repositories.getConfigRepository(),
                r -> r.saveConfig(params),
                e -> new RepositoryException("Unable to save config", params, e));
    }

    public y<Dashboard> saveDashboard(Dashboard dashboard) {
        return querySingle(repositories.getDashboardRepository(),
                r -> r.save(dashboard),
                e -> new RepositoryException("Unable to save dashboard", dashboard, e));
    }

    /**
     * Only the file path goes into the failure, and it is read only when the error mapper runs.
     */
    public y<StoredFile> saveFile(StoredFile file) {
        return querySingle(repositories.getFileRepository(),
                r -> r.persist(file),
                e -> new RepositoryException("Unable to save file", file.getPath(), e));
    }

    public y<Item> saveItem(Item item) {
        return querySingle(repositories.getItemRepository(),
                r -> r.save(item),
                e -> new RepositoryException("Unable to save item", item, e));
    }

    public y<ImmutablePlatform> savePlatform(ImmutablePlatform platform) {
        return querySingle(repositories.getPlatformRepository(),
                r -> r.save(platform),
                e -> new RepositoryException("Unable to save platform", platform, e));
    }

    public y<ImmutablePlatformSync> savePlatformSync(ImmutablePlatformSync sync) {
        return querySingle(repositories.getPlatformSyncRepository(),
                r -> r.save(sync),
                e -> new RepositoryException("Unable to save platform sync", sync, e));
    }

    /**
     * The StorageEntity overload of RepositoryException is used, so the entity's key becomes the
     * failure's model id.
     */
    public y<StorageEntity> saveRawEntity(StorageEntity entity) {
        return querySingle(repositories.getTransactionalRepository(),
                r -> r.save(entity),
                e -> new RepositoryException("Unable to save raw entity", entity, e));
    }

    public y<StorageEntity> saveRawPlatform(StorageEntity entity) {
        return querySingle(repositories.getPlatformRepository(),
                r -> r.save(entity),
                e -> new RepositoryException("Unable to save raw platform", entity, e));
    }

    public y<StorageEntity> saveRawWidget(StorageEntity entity) {
        return querySingle(repositories.getWidgetRepository(),
                r -> r.save(entity),
                e -> new RepositoryException("Unable to save raw widget", entity, e));
    }

    public y<Widget> saveWidget(Widget params) {
        return querySingle(repositories.getWidgetRepository(),
                r -> r.saveWidget(params),
                e -> new RepositoryException("Unable to save widget", params, e));
    }

    /**
     * A failure anywhere in the transaction is wrapped once, with no id attached.
     */
    public b_2 executeTransaction(b_2 transaction) {
        return runCompletable(repositories.getTransactionalRepository(),
                r -> r.executeTransaction(transaction),
                e -> new RepositoryException("Unable to execute transaction", e));
    }


    /**
     * query.apply runs as soon as this helper is called. The error handler and the scheduler are
     * attached to whatever it returns. A failure is replaced by the mapper's exception, which
     * every caller builds with the original as cause.
     */
    private <RepositoryType, ValueType> r<ValueType> queryFlowable(RepositoryType repository,
                                                                 Function<RepositoryType, r<ValueType>> query,
                                                                 Function<Throwable, Throwable> errorMapper) {
        return query.apply(repository)
                .k(error -> r.b(errorMapper.apply(error)))
                .a(scheduler);
    }

    /**
     * Same shape as queryFlowable for queries that yield one value.
     */
    private <RepositoryType, ValueType> y<ValueType> querySingle(RepositoryType repository,
                                                                 Function<RepositoryType, y<ValueType>> query,
                                                                 Function<Throwable, Throwable> errorMapper) {
        return query.apply(repository)
                .g(error -> y.b(errorMapper.apply(error)))
                .a(scheduler);
    }

    /**
     * Same shape as queryFlowable for operations that yield no value.
     */
    private <RepositoryType> b_2 runCompletable(RepositoryType repository,
                                                Function<RepositoryType, b_2> query,
                                                Function<Throwable, Throwable> errorMapper) {
        // The cast gives the lambda a target type for the overloaded a(...) call.
        return query.apply(repository)
                .a((b.b.e.h<Throwable, f_2>) error -> b_2.a(errorMapper.apply(error)))
                .a(scheduler);
    }
}
