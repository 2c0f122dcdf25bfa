/*
 * Deletes a platform together with its sync record, items, dashboards and widgets inside one store
 * transaction, then emits the deleted platform. deletionSteps first loads these records and wraps
 * each deletion in a deferred Completable, so nothing is removed while the list is being built.
 * deleteAll then runs all the steps inside executeTransaction. The platform step pushes the
 * store's result into deleteSubject, and ConnectionCallable reads that relay after completion to
 * supply the Single's value.
 */
package com.daldanex.platform.disable;

import io.reactivex.Observable;
import io.reactivex.Single;

import com.jakewharton.rxrelay2.BehaviorRelay;
import com.daldanex.config3.Dashboard;
import com.daldanex.config3.ImmutablePlatform;
import com.daldanex.config3.ImmutablePlatformSync;
import com.daldanex.config3.Item;
import com.daldanex.config3.Widget;
import com.daldanex.usecase.base.BaseSingleUseCase;
import com.daldanex.usecase.base.UseCaseDependencies;

import java.util.List;

public final class DeletePlatform extends BaseSingleUseCase<ImmutablePlatform> {

    /**
     * Filled by deletePlatform during the transaction and read by ConnectionCallable once every
     * step has finished.
     */
    private final BehaviorRelay<ImmutablePlatform> deleteSubject = BehaviorRelay.create();
    private final String platformId;

    public DeletePlatform(String platformId, UseCaseDependencies dependencies) {
        super("delete-platform", dependencies);
        this.platformId = platformId;
    }

    @Override
    protected Single<ImmutablePlatform> createSingle() {
        // toSingle calls the callable only when the Completable completes. The emitted value is
        // therefore whatever the relay holds after the platform step ran.
        return deletionSteps().flatMapCompletable(this::deleteAll).toSingle(ConnectionCallable.create(deleteSubject));
    }

    private io.reactivex.Completable deleteAll(List<io.reactivex.Completable> callables) {
        // defer builds the merged Completable at subscription time, so the steps start inside the
        // transaction. mergeArrayDelayError runs every step and reports any errors only after all
        // the others finish.
        return store.executeTransaction(io.reactivex.Completable.defer(
                () -> io.reactivex.Completable.mergeArrayDelayError(callables.toArray(new io.reactivex.Completable[callables.size()]))
        ));
    }

    private Single<List<io.reactivex.Completable>> deletionSteps() {
        // The steps are collected into one list, and their order does not matter because deleteAll
        // merges them. If getPlatform or findPlatformSync fails, toList fails, deleteAll never
        // runs and nothing is deleted.
        return platformStep()
                .toObservable()
                .concatWith(syncStep())
                .mergeWith(itemSteps())
                .mergeWith(dashboardSteps())
                .mergeWith(widgetSteps())
                .toList();
    }

    private Single<io.reactivex.Completable> platformStep() {
        // Deferring means the store delete happens only when deleteAll subscribes inside the
        // transaction, not while the list is built. The other step builders follow the same
        // pattern.
        return store.getPlatform(platformId)
                .map(platform -> io.reactivex.Completable.defer(() -> deletePlatform(platform)));
    }

    private Single<io.reactivex.Completable> syncStep() {
        return store.findPlatformSync(platformId)
                .map(sync -> io.reactivex.Completable.defer(() -> deletePlatformSync(sync)));
    }

    private Observable<io.reactivex.Completable> itemSteps() {
        // Adds one step per item, so an empty item list adds no steps. The dashboard and widget
        // builders below work the same way.
        return store.getItemList(platformId)
                .flatMapObservable(Observable::fromIterable)
                .map(item -> io.reactivex.Completable.defer(() -> deleteItem(item)));
    }

    private Observable<io.reactivex.Completable> dashboardSteps() {
        return store.getDashboardListFor(platformId)
                .flatMapObservable(Observable::fromIterable)
                .map(dashboard -> io.reactivex.Completable.defer(() -> deleteDashboard(dashboard)));
    }

    private Observable<io.reactivex.Completable> widgetSteps() {
        return store.getWidgetList(platformId)
                .flatMapObservable(Observable::fromIterable)
                .map(widget -> io.reactivex.Completable.defer(() -> deleteWidget(widget)));
    }

    private io.reactivex.Completable deletePlatform(ImmutablePlatform platform) {
        // doOnSuccess stores the platform returned by the delete in deleteSubject, which becomes
        // createSingle's result.
        return store.deletePlatform(platform)
                .doOnSuccess(deleteSubject)
                .ignoreElement();
    }

    private io.reactivex.Completable deletePlatformSync(ImmutablePlatformSync sync) {
        return store.deletePlatformSync(sync)
                .ignoreElement();
    }

    private io.reactivex.Completable deleteItem(Item item) {
        return store.deleteItem(item)
                .ignoreElement();
    }

    private io.reactivex.Completable deleteDashboard(Dashboard dashboard) {
        return store.deleteDashboard(dashboard)
                .ignoreElement();
    }

    private io.reactivex.Completable deleteWidget(Widget widget) {
        return store.deleteWidget(widget)
                .ignoreElement();
    }

}
