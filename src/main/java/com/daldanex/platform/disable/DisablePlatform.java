/*
 * Disables one platform: it loads the platform and its items, dashboards and widgets from the
 * store, turns each into a deferred save, and runs all the saves inside one store transaction. The
 * platform is saved with sync set to false, and the other records are saved back through the
 * store. The `updates` relay links the two halves. disableItem pushes the saved platform into it,
 * and createSingle reads it only after every save has completed, so the Single emits that saved
 * platform.
 */
package com.daldanex.platform.disable;

import io.reactivex.Observable;
import io.reactivex.Single;

import com.jakewharton.rxrelay2.BehaviorRelay;
import com.daldanex.config3.Dashboard;
import com.daldanex.config3.ImmutablePlatform;
import com.daldanex.config3.Item;
import com.daldanex.config3.Widget;
import com.daldanex.usecase.base.BaseSingleUseCase;
import com.daldanex.usecase.base.UseCaseDependencies;

import java.util.List;

public final class DisablePlatform extends BaseSingleUseCase<ImmutablePlatform> {
    private final String platform;
    /**
     * Receives the saved platform from disableItem. It is read only when the merged saves
     * complete.
     */
    private final BehaviorRelay<ImmutablePlatform> updates;

    public DisablePlatform(final String platform, final UseCaseDependencies deps) {
        super("disable-platform", deps);
        this.platform = platform;
        this.updates = BehaviorRelay.create();
    }

    @Override
    protected Single<ImmutablePlatform> createSingle() {
        // The Callable runs at completion, not at assembly, so it sees the value that disableItem
        // pushed into the relay.
        return lazySingle()
                .flatMapCompletable(list -> mergeCompletables(list))
                .toSingle(CompletableCallable.wrap(updates));
    }

    private io.reactivex.Completable mergeCompletables(final List<io.reactivex.Completable> list) {
        // defer builds the array only at subscription. mergeArrayDelayError starts every save at
        // once and reports any failure only after all of them have finished.
        return store.executeTransaction(io.reactivex.Completable.defer(() -> io.reactivex.Completable.mergeArrayDelayError(list.toArray(new io.reactivex.Completable[list.size()]))));
    }

    /**
     * Produces one Completable for the platform plus one for each item, dashboard and widget.
     * mergeWith interleaves the sources, so the list order is not fixed. With no items, dashboards
     * or widgets, the list holds only the platform's entry.
     */
    private Single<List<io.reactivex.Completable>> lazySingle() {
        return loadPlatform()
                .toObservable()
                .mergeWith(loadDevices())
                .mergeWith(loadSensors())
                .mergeWith(loadScenes())
                .toList();
    }

    private Single<io.reactivex.Completable> loadPlatform() {
        return store.getPlatform(platform)
                .map(loaded -> io.reactivex.Completable.defer(() -> disableItem(loaded)));
    }

    private Observable<io.reactivex.Completable> loadDevices() {
        return store.getItemList(platform)
                .flatMapObservable(Observable::fromIterable)
                .map(device -> io.reactivex.Completable.defer(() -> disableDevice(device)));
    }

    private Observable<io.reactivex.Completable> loadSensors() {
        return store.getDashboardListFor(platform)
                .flatMapObservable(Observable::fromIterable)
                .map(group -> io.reactivex.Completable.defer(() -> disableGroup(group)));
    }

    private Observable<io.reactivex.Completable> loadScenes() {
        return store.getWidgetList(platform)
                .flatMapObservable(Observable::fromIterable)
                .map(scene -> io.reactivex.Completable.defer(() -> disableScene(scene)));
    }

    private io.reactivex.Completable disableItem(final ImmutablePlatform loaded) {
        // The relay is a Consumer, so the saved copy with sync turned off is stored for
        // createSingle to return.
        return store.savePlatform(loaded.withSync(false))
                .doOnSuccess(updates)
                .ignoreElement();
    }

    private io.reactivex.Completable disableDevice(final Item device) {
        // Each item, dashboard and widget is saved back as it was loaded, and its returned value
        // is dropped.
        return store.saveItem(device).ignoreElement();
    }

    private io.reactivex.Completable disableGroup(final Dashboard group) {
        return store.saveDashboard(group).ignoreElement();
    }

    private io.reactivex.Completable disableScene(final Widget scene) {
        return store.saveWidget(scene).ignoreElement();
    }
}
