package com.daldanex.api.client;

import b.b.b_2;
import b.b.r;
import b.b.x;
import b.b.y;

abstract class BaseClient<Api> implements RemoteApi
{
    final Api api;

    BaseClient(Api store)
    {
        this.api = store;
    }

    <T> r<T> toObservable(org.a.b_2<T> flowable)
    {
        return r.a(flowable);
    }

    <T> r<T> toObservableOn(org.a.b_2<T> flowable, x scheduler)
    {
        return toObservable(flowable).b(scheduler);
    }

    <T> y<T> toSingle(org.a.b_2<T> flowable)
    {
        return y.a(flowable);
    }

    <T> y<T> toSingleOn(org.a.b_2<T> flowable, x scheduler)
    {
        return toSingle(flowable).b(scheduler);
    }

    <T> b_2 toCompletable(org.a.b_2<T> result)
    {
        return b_2.a(result);
    }
}
