package com.daldanex.platform.disable;

import b.b.r;
import b.b.y;

import com.c.a.b_2;
import com.daldanex.config3.Dashboard;
import com.daldanex.config3.ImmutablePlatform;
import com.daldanex.config3.ImmutablePlatformSync;
import com.daldanex.config3.Item;
import com.daldanex.config3.Widget;
import com.daldanex.usecase.base.BaseSingleUseCase;
import com.daldanex.usecase.base.UseCaseDependencies;

import java.util.List;

/**
 * Deletes a platform together with its sync, items, dashboards and widgets inside one store
 * transaction.
 */
public final class DeletePlatform extends BaseSingleUseCase<ImmutablePlatform> {

    /**
     * Only the platform step writes here, and ConnectionCallable reads the use case's result from
     * it. There is one per instance.
     */
    private final b_2<ImmutablePlatform> deleteSubject = b_2.a();
    private final String platformId;

    public DeletePlatform(String platformId, UseCaseDependencies dependencies) {
        super("delete-platform", dependencies);
        this.platformId = platformId;
    }

    @Override
    protected y<ImmutablePlatform> createSingle() {
        return deletionSteps().d(this::deleteAll).b(ConnectionCallable.create(deleteSubject));
    }

    /**
     * The steps are combined inside the block given to executeTransaction, so they are assembled
     * only when that block runs.
     */
    private b.b.b_2 deleteAll(List<b.b.b_2> callables) {
        return store.executeTransaction(b.b.b_2.a(
                () -> b.b.b_2.c(callables.toArray(new b.b.b_2[callables.size()]))
        ));
    }

    /**
     * Order is platform, sync, items, dashboards, then widgets. Each delete sits in a lambda, so
     * nothing is deleted while this list is gathered.
     */
    private y<List<b.b.b_2>> deletionSteps() {
        return platformStep()
                .f()
                .a(syncStep())
                .c(itemSteps())
                .c(dashboardSteps())
                .c(widgetSteps())
                .p();
    }

    private y<b.b.b_2> platformStep() {
        return store.getPlatform(platformId)
                .e(platform -> b.b.b_2.a(() -> deletePlatform(platform)));
    }

    private y<b.b.b_2> syncStep() {
        return store.findPlatformSync(platformId)
                .e(sync -> b.b.b_2.a(() -> deletePlatformSync(sync)));
    }

    private r<b.b.b_2> itemSteps() {
        return store.getItemList(platformId)
                .c(r::a)
                .j(item -> b.b.b_2.a(() -> deleteItem(item)));
    }

    private r<b.b.b_2> dashboardSteps() {
        return store.getDashboardListFor(platformId)
                .c(r::a)
                .j(dashboard -> b.b.b_2.a(() -> deleteDashboard(dashboard)));
    }

    private r<b.b.b_2> widgetSteps() {
        return store.getWidgetList(platformId)
                .c(r::a)
                .j(widget -> b.b.b_2.a(() -> deleteWidget(widget)));
    }

    private b.b.b_2 deletePlatform(ImmutablePlatform platform) {
        return store.deletePlatform(platform)
                .a(deleteSubject)
                .c();
    }

    private b.b.b_2 deletePlatformSync(ImmutablePlatformSync sync) {
        return store.deletePlatformSync(sync)
                .c();
    }

    private b.b.b_2 deleteItem(Item item) {
        return store.deleteItem(item)
                .c();
    }

    private b.b.b_2 deleteDashboard(Dashboard dashboard) {
        return store.deleteDashboard(dashboard)
                .c();
    }

    private b.b.b_2 deleteWidget(Widget widget) {
        return store.deleteWidget(widget)
                .c();
    }

}
