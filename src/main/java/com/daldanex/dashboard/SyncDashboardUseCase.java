/*
 * Keeps a stored dashboard's widget types in step with live widget data. Each dashboard from
 * useCases.observeDashboard is cached in the relay and reduced to its widget ids; each new id set
 * opens observeWidget streams, and each widget value is merged into the cached dashboard, cached
 * again and saved.
 */
package com.daldanex.dashboard;

import io.reactivex.functions.Function;

import com.jakewharton.rxrelay2.BehaviorRelay;
import com.daldanex.config3.Dashboard;
import com.daldanex.config3.Widget;
import com.daldanex.model.DashboardPage;
import com.daldanex.model.DashboardWidget;
import com.daldanex.usecase.base.BaseObservableUseCase;
import com.daldanex.usecase.base.UseCaseDependencies;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

public final class SyncDashboardUseCase extends BaseObservableUseCase<Dashboard> {
  private final String dashboardId;

  /**
   * Holds the latest dashboard, fed by the source stream and by each merged result, so consecutive
   * widget merges build on one another rather than each starting from the last source value.
   */
  private final BehaviorRelay<Dashboard> subject = BehaviorRelay.create();

  public SyncDashboardUseCase(final String dashboardId, final UseCaseDependencies dependencies) {
    super("sync-dashboard", dependencies);
    this.dashboardId = dashboardId;
  }

  @Override protected io.reactivex.Observable<Dashboard> createObservable() {
    return useCases.observeDashboard(dashboardId)
                        .execute()
                        .doOnNext((io.reactivex.functions.Consumer<Dashboard>) subject)
                        .flatMapSingle(this::collectWidgetIds)
                        .distinctUntilChanged()
                        .switchMap(this::fetchWidgets)
                        .withLatestFrom(subject, this::mergeWidgets)
                        .doOnNext(subject)
                        .distinctUntilChanged()
                        .flatMapSingle(SyncDashboardMapper.of(store));
  }

  private io.reactivex.Single<Set<String>> collectWidgetIds(final Dashboard dashboard) {
    return io.reactivex.Observable.just(dashboard)
                .map(Dashboard::pages)
                .flatMap((Function<Iterable<DashboardPage>, io.reactivex.Observable<DashboardPage>>) io.reactivex.Observable::fromIterable)
                .map(DashboardPage::getWidgetsById)
                .map(Map::keySet)
                .flatMap((Function<Iterable<String>, io.reactivex.Observable<String>>) io.reactivex.Observable::fromIterable)
                .reduceWith((Callable<Set<String>>) HashSet::new, (set, s) -> {
                  set.add(s);
                  return set;
                });
  }

  private io.reactivex.Observable<Widget> fetchWidgets(final Set<String> widgetIds) {
    return io.reactivex.Observable.fromIterable(widgetIds)
                .flatMap(this::fetchWidget);
  }

  private io.reactivex.Observable<Widget> fetchWidget(final String widgetId) {
    return useCases.observeWidget(widgetId)
                        .execute();
  }

  /**
   * Sets the type from widget.source() on the first page that holds the widget's id and returns at
   * once, so later pages with the same id are left alone; a widget found on no page leaves the
   * dashboard unchanged.
   */
  private Dashboard mergeWidgets(final Widget widget, final Dashboard config) {
    for (final DashboardPage page : config.pages()) {
      final DashboardWidget model = page.findWidget(widget.getId());
      if (model == null) continue;

      return config.withPage(page.withWidget(model.withType(widget.source())));
    }

    return config;
  }
}
