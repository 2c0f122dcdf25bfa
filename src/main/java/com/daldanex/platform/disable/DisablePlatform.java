package com.daldanex.platform.disable;

import b.b.r;
import b.b.y;

import com.c.a.b_2;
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
    private final b_2<ImmutablePlatform> updates;

    public DisablePlatform(final String platform, final UseCaseDependencies deps) {
        super("disable-platform", deps);
        this.platform = platform;
        this.updates = b_2.a();
    }

    @Override
    protected y<ImmutablePlatform> createSingle() {
        return lazySingle()
                .d(list -> mergeCompletables(list))
                .b(CompletableCallable.wrap(updates));
    }

    private b.b.b_2 mergeCompletables(final List<b.b.b_2> list) {
        // All collected steps are merged inside a single repository transaction; the array is
        // sized to the list, so an empty list gives an empty array.
        return repository.inTransaction(b.b.b_2.a(() -> b.b.b_2.c(list.toArray(new b.b.b_2[list.size()]))));
    }

    /**
     * The steps are chained in a fixed order: platform first, then items, dashboards and widgets.
     */
    private y<List<b.b.b_2>> lazySingle() {
        return loadPlatform()
                .f()
                .c(loadDevices())
                .c(loadSensors())
                .c(loadScenes())
                .p();
    }

    private y<b.b.b_2> loadPlatform() {
        // Each update call sits in a lambda, so it is not built while this chain is assembled.
        return repository.getPlatform(platform)
                .e(loaded -> b.b.b_2.a(() -> disableItem(loaded)));
    }

    private r<b.b.b_2> loadDevices() {
        return repository.getItems(platform)
                .c(r::a)
                .j(device -> b.b.b_2.a(() -> disableDevice(device)));
    }

    private r<b.b.b_2> loadSensors() {
        return repository.getDashboards(platform)
                .c(r::a)
                .j(group -> b.b.b_2.a(() -> disableGroup(group)));
    }

    private r<b.b.b_2> loadScenes() {
        return repository.getWidgets(platform)
                .c(r::a)
                .j(scene -> b.b.b_2.a(() -> disableScene(scene)));
    }

    private b.b.b_2 disableItem(final ImmutablePlatform loaded) {
        // Only the platform record is changed here: it is stored with sync set to false.
        return repository.updatePlatform(loaded.withSync(false))
                .a(updates)
                .c();
    }

    private b.b.b_2 disableDevice(final Item device) {
        return repository.update(device).c();
    }

    private b.b.b_2 disableGroup(final Dashboard group) {
        return repository.update(group).c();
    }

    private b.b.b_2 disableScene(final Widget scene) {
        return repository.update(scene).c();
    }
}
