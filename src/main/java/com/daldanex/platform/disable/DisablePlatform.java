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

/**
 * Disables one platform: its record is saved with sync set to false, and its items, dashboards and
 * widgets are each passed to repository.update.
 */
public final class DisablePlatform extends BaseSingleUseCase<ImmutablePlatform> {
    private final String platform;
    private final BehaviorRelay<ImmutablePlatform> updates;

    public DisablePlatform(final String platform, final UseCaseDependencies deps) {
        super("disable-platform", deps);
        this.platform = platform;
        this.updates = BehaviorRelay.a();
    }

    @Override
    protected Single<ImmutablePlatform> createSingle() {
        return lazySingle()
                .d(list -> mergeCompletables(list))
                .b(CompletableCallable.wrap(updates));
    }

    private io.reactivex.Completable mergeCompletables(final List<io.reactivex.Completable> list) {
        // All collected steps are merged inside a single repository transaction; the array is
        // sized to the list, so an empty list gives an empty array.
        return repository.inTransaction(io.reactivex.Completable.a(() -> io.reactivex.Completable.c(list.toArray(new io.reactivex.Completable[list.size()]))));
    }

    /**
     * The steps are chained in a fixed order: platform first, then items, dashboards and widgets.
     */
    private Single<List<io.reactivex.Completable>> lazySingle() {
        return loadPlatform()
                .f()
                .c(loadDevices())
                .c(loadSensors())
                .c(loadScenes())
                .p();
    }

    private Single<io.reactivex.Completable> loadPlatform() {
        // Each update call sits in a lambda, so it is not built while this chain is assembled.
        return repository.getPlatform(platform)
                .e(loaded -> io.reactivex.Completable.a(() -> disableItem(loaded)));
    }

    private Observable<io.reactivex.Completable> loadDevices() {
        return repository.getItems(platform)
                .c(Observable::a)
                .j(device -> io.reactivex.Completable.a(() -> disableDevice(device)));
    }

    private Observable<io.reactivex.Completable> loadSensors() {
        return repository.getDashboards(platform)
                .c(Observable::a)
                .j(group -> io.reactivex.Completable.a(() -> disableGroup(group)));
    }

    private Observable<io.reactivex.Completable> loadScenes() {
        return repository.getWidgets(platform)
                .c(Observable::a)
                .j(scene -> io.reactivex.Completable.a(() -> disableScene(scene)));
    }

    private io.reactivex.Completable disableItem(final ImmutablePlatform loaded) {
        // Only the platform record is changed here: it is stored with sync set to false.
        return repository.updatePlatform(loaded.withSync(false))
                .a(updates)
                .c();
    }

    private io.reactivex.Completable disableDevice(final Item device) {
        return repository.update(device).c();
    }

    private io.reactivex.Completable disableGroup(final Dashboard group) {
        return repository.update(group).c();
    }

    private io.reactivex.Completable disableScene(final Widget scene) {
        return repository.update(scene).c();
    }
}
