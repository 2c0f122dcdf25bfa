/*
 * Declares widget save, delete, lookup and clearing as one-value or completion results, plus
 * observing and per-platform listing as streams.
 */
package com.daldanex.repository;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import com.daldanex.config3.Widget;

public interface WidgetRepository extends Repository {
    Single<Widget> saveWidget(Widget params);
    Single<Widget> deleteWidget(Widget params);
    Single<Widget> getWidget(String paramsId);
    Completable clearWidgets();
    Observable<Widget> observeWidget(String paramsId);
    Observable<Widget> listWidgets(String platformId);
}
