/*
 * Common root for the remote clients. It keeps the backing store object in the api field and
 * adapts Reactive Streams publishers into RxJava Observable, Single and Completable, optionally
 * subscribing on a given scheduler.
 */
package com.daldanex.api.client;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.Single;

abstract class BaseClient<Api> implements RemoteApi
{
    final Api api;

    BaseClient(Api store)
    {
        this.api = store;
    }

    <T> Observable<T> toObservable(org.reactivestreams.Publisher<T> flowable)
    {
        return Observable.fromPublisher(flowable);
    }

    <T> Observable<T> toObservableOn(org.reactivestreams.Publisher<T> flowable, Scheduler scheduler)
    {
        // subscribeOn moves the subscription, and with it the upstream work, onto the given
        // scheduler.
        return toObservable(flowable).subscribeOn(scheduler);
    }

    <T> Single<T> toSingle(org.reactivestreams.Publisher<T> flowable)
    {
        return Single.fromPublisher(flowable);
    }

    <T> Single<T> toSingleOn(org.reactivestreams.Publisher<T> flowable, Scheduler scheduler)
    {
        return toSingle(flowable).subscribeOn(scheduler);
    }

    <T> Completable toCompletable(org.reactivestreams.Publisher<T> result)
    {
        return Completable.fromPublisher(result);
    }
}
