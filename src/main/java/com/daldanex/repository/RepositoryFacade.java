/*
 * Gives callers one entry point to every repository: each public method picks a repository from
 * the RepositoryProvider, builds one operation on it and hands the result to one of three private
 * helpers. The helpers replace any error the returned source signals with the RepositoryException
 * built by that method's mapper, which carries the id, model or entity involved. They also move
 * delivery onto the scheduler given at construction. The deprecated list getters are toList
 * wrappers over the streaming methods.
 */
package com.daldanex.repository;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.Single;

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

public final class RepositoryFacade {
    /**
     * Asked for the repository on every call rather than caching it here, so the provider decides
     * whether instances are shared.
     */
    private final RepositoryProvider repositories;
    /**
     * Results, completions and mapped errors are delivered on this scheduler; no subscribeOn is
     * applied, so it does not move the repository work itself.
     */
    private final Scheduler scheduler;

    public RepositoryFacade(RepositoryProvider repositories, Scheduler scheduler) {
        this.repositories = repositories;
        this.scheduler = scheduler;
    }


    @Deprecated
    public Completable clearItemsLegacy() {
        // Delegates to clearItemsStore, which calls deleteAll, not to clearItems, which calls
        // deleteDemo.
        return clearItemsStore();
    }

    public Completable clearDashboards() {
        // Uses the dashboard repository's own clearDashboards; failures carry only message and
        // cause, since no single dashboard is involved.
        return runCompletable(repositories.getDashboardRepository(),
                Observable -> Observable.clearDashboards(),
                e -> new RepositoryException("Unable to clear dashboards", e));
    }

    public Completable clearItems() {
        // Calls deleteDemo, so only what that method selects is removed; clearItemsStore calls
        // deleteAll instead.
        return runCompletable(repositories.getItemRepository(),
                Observable -> Observable.deleteDemo(),
                e -> new RepositoryException("Unable to clear items", e));
    }

    public Completable clearPlatforms() {
        // Same deleteDemo call as clearItems, against the platform repository.
        return runCompletable(repositories.getPlatformRepository(),
                Observable -> Observable.deleteDemo(),
                e -> new RepositoryException("Unable to clear platforms", e));
    }

    public Completable clearWidgets() {
        // In WidgetRepositoryImpl this passes the isDemo predicate and a storage delete on the
        // demo field.
        return runCompletable(repositories.getWidgetRepository(),
                Observable -> Observable.clearWidgets(),
                e -> new RepositoryException("Unable to clear widgets", e));
    }

    public Completable clearItemsStore() {
        // Clears the item repository through deleteAll rather than deleteDemo.
        return runCompletable(repositories.getItemRepository(),
                Observable -> Observable.deleteAll(),
                e -> new RepositoryException("Unable to clear items", e));
    }

    public Completable clearRawEntity(String entityId) {
        // Runs against the transactional repository, which deletes by storage key; on failure the
        // key is kept as model-id.
        return runCompletable(repositories.getTransactionalRepository(),
                Observable -> Observable.deleteById(entityId),
                e -> new RepositoryException("Unable to clear raw entity", entityId, e));
    }

    public Single<Integer> countDashboards() {
        // The method reference Repository::count applies because each repository type here extends
        // Repository; the other count methods follow the same pattern.
        return querySingle(repositories.getDashboardRepository(),
                Repository::count,
                e -> new RepositoryException("Unable to retrieve dashboard count", e));
    }

    public Single<Integer> countItems() {
        return querySingle(repositories.getItemRepository(),
                Repository::count,
                e -> new RepositoryException("Unable to retrieve item count", e));
    }

    public Single<Integer> countPlatforms() {
        return querySingle(repositories.getPlatformRepository(),
                Repository::count,
                e -> new RepositoryException("Unable to retrieve platform count", e));
    }

    public Single<Integer> countWidgets() {
        return querySingle(repositories.getWidgetRepository(),
                Repository::count,
                e -> new RepositoryException("Unable to retrieve widget count", e));
    }

    public Single<Dashboard> deleteDashboard(Dashboard dashboard) {
        return querySingle(repositories.getDashboardRepository(),
                m -> m.convert(dashboard),
                e -> new RepositoryException("Unable to delete dashboard", dashboard, e));
    }

    public Single<Item> deleteItem(Item item) {
        return querySingle(repositories.getItemRepository(),
                m -> m.saveSynced(item),
                e -> new RepositoryException("Unable to delete item", item, e));
    }

    public Single<ImmutablePlatform> deletePlatform(ImmutablePlatform platform) {
        return querySingle(repositories.getPlatformRepository(),
                m -> m.saveSynced(platform),
                e -> new RepositoryException("Unable to delete platform", platform, e));
    }

    public Single<ImmutablePlatformSync> deletePlatformSync(ImmutablePlatformSync sync) {
        return querySingle(repositories.getPlatformSyncRepository(),
                m -> m.saveSynced(sync),
                e -> new RepositoryException("Unable to delete platform sync", sync, e));
    }

    public Single<Widget> deleteWidget(Widget params) {
        return querySingle(repositories.getWidgetRepository(),
                Observable -> Observable.deleteWidget(params),
                e -> new RepositoryException("Unable to delete widget", params, e));
    }

    @Deprecated
    public Single<List<Dashboard>> getDashboardList() {
        // Buffers the whole stream into one list; listDashboards has already mapped errors and
        // moved delivery to the scheduler, so toList only collects and emits once the stream
        // completes.
        return listDashboards().toList();
    }

    @Deprecated
    public Single<List<Dashboard>> getDashboardListFor(String platformId) {
        return listDashboardsByName(platformId).toList();
    }

    @Deprecated
    public Single<List<Item>> getItemList(String platformId) {
        return listItems(platformId).toList();
    }

    @Deprecated
    public Single<List<ImmutablePlatform>> getPlatformList() {
        // Like the other deprecated list getters, this emits nothing until the underlying stream
        // completes.
        return listPlatforms().toList();
    }

    @Deprecated
    public Single<List<ImmutablePlatformSync>> getPlatformSyncList() {
        return listPlatformSyncs().toList();
    }

    @Deprecated
    public Single<List<Widget>> getWidgetList(String platformId) {
        return listWidgets(platformId).toList();
    }

    public Single<Config> getDefaultConfig() {
        // Uses the fixed id "config", the same key observeDefaultConfig observes; the error
        // carries no id.
        return querySingle(repositories.getConfigRepository(),
                Observable -> Observable.getConfig("config"),
                e -> new RepositoryException("Unable to retrieve default config", e));
    }

    public Single<Dashboard> getDashboard(String dashboardId) {
        // On failure the dashboardId becomes model-id, so the log names the dashboard even when
        // the cause carried none.
        return querySingle(repositories.getDashboardRepository(),
                Observable -> Observable.getDashboard(dashboardId),
                e -> new RepositoryException("Unable to retrieve dashboard", dashboardId, e));
    }

    public Observable<Dashboard> listDashboards() {
        return queryFlowable(repositories.getDashboardRepository(),
                DashboardRepository::listDashboards,
                e -> new RepositoryException("Unable to retrieve dashboards", e));
    }

    public Observable<Dashboard> listDashboardsByName(String platformId) {
        return queryFlowable(repositories.getDashboardRepository(),
                Observable -> Observable.listDashboardsByName(platformId),
                e -> new RepositoryException("Unable to retrieve dashboards", e));
    }

    public Single<Item> getItem(String itemId) {
        // Looks up one item by id through findById; a failure keeps itemId as model-id.
        return querySingle(repositories.getItemRepository(),
                Observable -> Observable.findById(itemId),
                e -> new RepositoryException("Unable to retrieve item", itemId, e));
    }

    public Observable<Item> listItems(String platformId) {
        // Uses findByPlatformIdRx, while observeItems calls findByPlatform on the same repository.
        return queryFlowable(repositories.getItemRepository(),
                Observable -> Observable.findByPlatformIdRx(platformId),
                e -> new RepositoryException("Unable to retrieve items", e));
    }

    public Single<ImmutablePlatform> getPlatform(String platformId) {
        return querySingle(repositories.getPlatformRepository(),
                Observable -> Observable.findById(platformId),
                e -> new RepositoryException("Unable to retrieve platform", platformId, e));
    }

    public Observable<ImmutablePlatform> listPlatforms() {
        // Streams through findAll, while observePlatforms uses fetchAllPlatforms on the same
        // repository.
        return queryFlowable(repositories.getPlatformRepository(),
                PlatformRepository::findAll,
                e -> new RepositoryException("Unable to retrieve platforms", e));
    }

    public Single<ImmutablePlatformSync> getPlatformSync(String syncId) {
        // Fetches one sync by its own id; findPlatformSync looks it up by platform instead.
        return querySingle(repositories.getPlatformSyncRepository(),
                Observable -> Observable.findById(syncId),
                e -> new RepositoryException("Unable to retrieve platform sync", syncId, e));
    }

    public Single<ImmutablePlatformSync> findPlatformSync(String platformId) {
        // Returns a Single, so findByPlatformIdRx decides what happens when a platform has no sync
        // or several.
        return querySingle(repositories.getPlatformSyncRepository(),
                Observable -> Observable.findByPlatformIdRx(platformId),
                e -> new RepositoryException("Unable to retrieve platform sync", e));
    }

    public Observable<ImmutablePlatformSync> listPlatformSyncs() {
        return queryFlowable(repositories.getPlatformSyncRepository(),
                PlatformSyncRepository::findAll,
                e -> new RepositoryException("Unable to retrieve platform syncs", e));
    }

    public Observable<StorageEntity> listRawEntities() {
        // Streams raw StorageEntity records from the transactional repository, which reads
        // rawStorage.loadAll(), with no model conversion in this path.
        return queryFlowable(repositories.getTransactionalRepository(),
                Repository::fetchAll,
                e -> new RepositoryException("Unable to retrieve raw entities", e));
    }

    public Observable<StorageEntity> listRawPlatforms() {
        // Repository::fetchAll on the platform repository yields StorageEntity records, not
        // ImmutablePlatform objects.
        return queryFlowable(repositories.getPlatformRepository(),
                Repository::fetchAll,
                e -> new RepositoryException("Unable to retrieve raw platforms", e));
    }

    public Observable<StorageEntity> listRawWidgets() {
        // As with listRawPlatforms, the widget repository's fetchAll yields StorageEntity records.
        return queryFlowable(repositories.getWidgetRepository(),
                Repository::fetchAll,
                e -> new RepositoryException("Unable to retrieve raw widgets", e));
    }

    public Single<Widget> getWidget(String paramsId) {
        // On failure paramsId is kept as model-id.
        return querySingle(repositories.getWidgetRepository(),
                Observable -> Observable.getWidget(paramsId),
                e -> new RepositoryException("Unable to retrieve widget", paramsId, e));
    }

    public Observable<Widget> listWidgets(String platformId) {
        // WidgetRepositoryImpl pairs an in-memory platformId check with a storage query on the
        // platformId field.
        return queryFlowable(repositories.getWidgetRepository(),
                Observable -> Observable.listWidgets(platformId),
                e -> new RepositoryException("Unable to retrieve widgets", e));
    }

    public Observable<Dashboard> observeDashboard(String dashboardId) {
        // A failure keeps dashboardId as model-id for logging.
        return queryFlowable(repositories.getDashboardRepository(),
                Observable -> Observable.observeDashboard(dashboardId),
                e -> new RepositoryException("Unable to observe dashboard", dashboardId, e));
    }

    public Observable<Dashboard> observeDashboards() {
        return queryFlowable(repositories.getDashboardRepository(),
                DashboardRepository::observeDashboards,
                e -> new RepositoryException("Unable to observe dashboards", e));
    }

    public Observable<Config> observeDefaultConfig() {
        // Observes the fixed id "config" that getDefaultConfig also reads.
        return queryFlowable(repositories.getConfigRepository(),
                Observable -> Observable.observeConfig("config"),
                e -> new RepositoryException("Unable to observe default config", e));
    }

    public Observable<Item> observeItem(String itemId) {
        // Uses findByIdRx, whereas getItem uses findById.
        return queryFlowable(repositories.getItemRepository(),
                Observable -> Observable.findByIdRx(itemId),
                e -> new RepositoryException("Unable to observe item", itemId, e));
    }

    public Observable<Item> observeItems(String platformId) {
        // Uses findByPlatform, whereas listItems uses findByPlatformIdRx.
        return queryFlowable(repositories.getItemRepository(),
                Observable -> Observable.findByPlatform(platformId),
                e -> new RepositoryException("Unable to observe items", e));
    }

    public Observable<ImmutablePlatform> observePlatforms() {
        return queryFlowable(repositories.getPlatformRepository(),
                PlatformRepository::fetchAllPlatforms,
                e -> new RepositoryException("Unable to observe platforms", e));
    }

    public Observable<ImmutablePlatformSync> observePlatformSync(String platformId) {
        // Errors keep platformId as model-id.
        return queryFlowable(repositories.getPlatformSyncRepository(),
                Observable -> Observable.findByPlatform(platformId),
                e -> new RepositoryException("Unable to observe platform sync", platformId, e));
    }

    public Observable<ImmutablePlatformSync> observePlatformSyncs() {
        return queryFlowable(repositories.getPlatformSyncRepository(),
                PlatformSyncRepository::fetchAllPlatformSyncs,
                e -> new RepositoryException("Unable to observe platform syncs", e));
    }

    public Observable<Widget> observeWidget(String paramsId) {
        return queryFlowable(repositories.getWidgetRepository(),
                Observable -> Observable.observeWidget(paramsId),
                e -> new RepositoryException("Unable to observe widget", paramsId, e));
    }

    public Single<Config> saveConfig(Config params) {
        // The error is built from the Config itself, so the failure records the object together
        // with its id.
        return querySingle(repositories.getConfigRepository(),
                Observable -> Observable.saveConfig(params),
                e -> new RepositoryException("Unable to save config", params, e));
    }

    public Single<Dashboard> saveDashboard(Dashboard dashboard) {
        return querySingle(repositories.getDashboardRepository(),
                Observable -> Observable.save(dashboard),
                e -> new RepositoryException("Unable to save dashboard", dashboard, e));
    }

    public Single<StoredFile> saveFile(StoredFile file) {
        // The error records file.getPath() as model-id; the path is read only when the save fails.
        return querySingle(repositories.getFileRepository(),
                Observable -> Observable.persist(file),
                e -> new RepositoryException("Unable to save file", file.getPath(), e));
    }

    public Single<Item> saveItem(Item item) {
        return querySingle(repositories.getItemRepository(),
                Observable -> Observable.save(item),
                e -> new RepositoryException("Unable to save item", item, e));
    }

    public Single<ImmutablePlatform> savePlatform(ImmutablePlatform platform) {
        return querySingle(repositories.getPlatformRepository(),
                Observable -> Observable.save(platform),
                e -> new RepositoryException("Unable to save platform", platform, e));
    }

    public Single<ImmutablePlatformSync> savePlatformSync(ImmutablePlatformSync sync) {
        return querySingle(repositories.getPlatformSyncRepository(),
                Observable -> Observable.save(sync),
                e -> new RepositoryException("Unable to save platform sync", sync, e));
    }

    public Single<StorageEntity> saveRawEntity(StorageEntity entity) {
        // StorageTransactionalRepository.save emits the given entity once the store's save
        // publisher completes.
        return querySingle(repositories.getTransactionalRepository(),
                Observable -> Observable.save(entity),
                e -> new RepositoryException("Unable to save raw entity", entity, e));
    }

    public Single<StorageEntity> saveRawPlatform(StorageEntity entity) {
        // Saves a raw entity through the platform repository's Repository.save; the error records
        // the entity and its id.
        return querySingle(repositories.getPlatformRepository(),
                Observable -> Observable.save(entity),
                e -> new RepositoryException("Unable to save raw platform", entity, e));
    }

    public Single<StorageEntity> saveRawWidget(StorageEntity entity) {
        // Same as saveRawPlatform, through the widget repository.
        return querySingle(repositories.getWidgetRepository(),
                Observable -> Observable.save(entity),
                e -> new RepositoryException("Unable to save raw widget", entity, e));
    }

    public Single<Widget> saveWidget(Widget params) {
        // WidgetRepositoryImpl saves through saveModel with a RawEntitySaver on its store.
        return querySingle(repositories.getWidgetRepository(),
                Observable -> Observable.saveWidget(params),
                e -> new RepositoryException("Unable to save widget", params, e));
    }

    public Completable executeTransaction(Completable transaction) {
        // The transaction is not subscribed here; StorageTransactionalRepository converts it to a
        // Flowable and hands it to rawStorage.runAfter.
        return runCompletable(repositories.getTransactionalRepository(),
                Observable -> Observable.executeTransaction(transaction),
                e -> new RepositoryException("Unable to execute transaction", e));
    }


    private <RepositoryType, ValueType> Observable<ValueType> queryFlowable(RepositoryType repository,
                                                                 Function<RepositoryType, Observable<ValueType>> query,
                                                                 Function<Throwable, Throwable> errorMapper) {
        // query.apply runs when the public method is called, not on subscription, so an exception
        // thrown while building the source reaches the caller directly and skips errorMapper; only
        // errors the Observable signals are mapped. The cast picks the Function overload of
        // onErrorResumeNext. observeOn comes last so that mapped errors arrive on the scheduler
        // too; without delayError, an error can overtake items still queued there.
        return query.apply(repository)
                .onErrorResumeNext((io.reactivex.functions.Function<Throwable, Observable<ValueType>>) error -> Observable.error(errorMapper.apply(error)))
                .observeOn(scheduler);
    }

    private <RepositoryType, ValueType> Single<ValueType> querySingle(RepositoryType repository,
                                                                 Function<RepositoryType, Single<ValueType>> query,
                                                                 Function<Throwable, Throwable> errorMapper) {
        // Same shape for one-value sources. Example: getDashboard("d1") failing with an
        // IOException emits a RepositoryException "Unable to retrieve dashboard" with model-id d1
        // and the IOException as cause, delivered on the scheduler.
        return query.apply(repository)
                .onErrorResumeNext(error -> Single.error(errorMapper.apply(error)))
                .observeOn(scheduler);
    }

    private <RepositoryType> Completable runCompletable(RepositoryType repository,
                                                Function<RepositoryType, Completable> query,
                                                Function<Throwable, Throwable> errorMapper) {
        // Same mapping for Completables; a repository method that throws instead of returning a
        // Completable escapes here unmapped, at call time.
        return query.apply(repository)
                .onErrorResumeNext(error -> Completable.error(errorMapper.apply(error)))
                .observeOn(scheduler);
    }
}
