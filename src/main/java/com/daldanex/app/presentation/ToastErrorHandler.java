/*
 * Handler2 that shows each notification as a short toast, with its message resolved through
 * PageNamer. The toast is built and shown inside a Completable that runs on the Android main
 * thread. Any error thrown there goes to Log.fatal rather than to the caller.
 */
package com.daldanex.app.presentation;

import android.widget.Toast;

import io.reactivex.functions.Consumer;

import com.daldanex.App;
import com.daldanex.common.Log;
import com.daldanex.config2.PageNamer;
import com.daldanex.listeners.Handler2;
import com.daldanex.model.Notification;

public final class ToastErrorHandler implements Handler2 {
    private final App app;
    private final PageNamer stringResolver;

    ToastErrorHandler(App app, PageNamer stringResolver) {
        this.app = app;
        this.stringResolver = stringResolver;
    }

    @Override public void show(Notification notification) {
        showToastAsync(() -> Toast.makeText(
                app,
                stringResolver.pageName(notification.getMessage()),
                Toast.LENGTH_SHORT
        ).show());
    }

    private void showToastAsync(io.reactivex.functions.Action action) {
        subscribeAction(action, Log::fatal);
    }

    private void subscribeAction(io.reactivex.functions.Action action, Consumer<? super Throwable> errorListener) {
        // Subscribing on the main thread lets show be called from any thread, and the call returns
        // before the toast appears.
        io.reactivex.Completable.fromAction(action)
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(() -> {}, errorListener);
    }
}
