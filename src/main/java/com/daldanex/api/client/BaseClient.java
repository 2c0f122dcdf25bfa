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
        return Observable.a(flowable);
    }

    <T> Observable<T> toObservableOn(org.reactivestreams.Publisher<T> flowable, Scheduler scheduler)
    {
        return toObservable(flowable).b(scheduler);
    }

    <T> Single<T> toSingle(org.reactivestreams.Publisher<T> flowable)
    {
        return Single.a(flowable);
    }

    <T> Single<T> toSingleOn(org.reactivestreams.Publisher<T> flowable, Scheduler scheduler)
    {
        return toSingle(flowable).b(scheduler);
    }

    <T> Completable toCompletable(org.reactivestreams.Publisher<T> result)
    {
        return Completable.a(result);
    }
}
