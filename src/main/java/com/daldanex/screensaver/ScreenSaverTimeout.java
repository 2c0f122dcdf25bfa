/*
 * Emits a Singleton once no emission from `timeouts` has arrived for the configured screen-saver
 * timeout. The timeout is read from the default config once and then followed through its changes.
 * Each distinct value switches to a fresh countdown, cancelling the previous one. A value of zero
 * or less switches to a stream that never emits.
 */
package com.daldanex.screensaver;

import io.reactivex.Observable;

import com.daldanex.singleton.Singleton;
import com.daldanex.usecase.base.BaseObservableUseCase;
import com.daldanex.usecase.base.UseCaseDependencies;

import java.util.concurrent.TimeUnit;

import org.reactivestreams.Publisher;

public final class ScreenSaverTimeout
        extends BaseObservableUseCase<Singleton> {
    private final Publisher<Singleton> timeouts;

    public ScreenSaverTimeout(final Publisher<Singleton> timeouts,
                              final UseCaseDependencies deps) {
        super("start-screen-saver-timeout", deps);
        this.timeouts = timeouts;
    }

    @Override
    protected Observable<Singleton> createObservable() {
        return lazyObservable()
                .switchMap(timeout -> {
                    // A timeout of zero or less disables the screen saver.
                    if (timeout > 0) {
                        return scheduleAfter(timeout);
                    } else {
                        return Observable.never();
                    }
                });
    }

    private Observable<Singleton> scheduleAfter(final int timeout) {
        // startWith starts the countdown right away instead of waiting for the first publisher
        // event. With a timeout of 30000, one Singleton is emitted after 30 s of silence. After
        // that, a new publisher emission is needed before another one can follow.
        return Observable.fromPublisher(timeouts)
                .startWith(Singleton.INSTANCE)
                .debounce(timeout, TimeUnit.MILLISECONDS);
    }

    private Observable<Integer> lazyObservable() {
        return store.getDefaultConfig()
                .toObservable()
                .concatWith(store.observeDefaultConfig())
                .map(settings -> settings.getScreenSaverTimeout() != null
                        ? settings.getScreenSaverTimeout()
                        : 0)
                .distinctUntilChanged();
    }
}
