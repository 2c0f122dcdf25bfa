package com.daldanex.screensaver;

import b.b.r;

import com.daldanex.singleton.Singleton;
import com.daldanex.usecase.base.BaseObservableUseCase;
import com.daldanex.usecase.base.UseCaseDependencies;

import java.util.concurrent.TimeUnit;

import org.a.b_2;

/**
 * Emits Singleton.INSTANCE once the screen saver timeout from the settings has passed.
 */
public final class ScreenSaverTimeout
        extends BaseObservableUseCase<Singleton> {
    private final b_2<Singleton> timeouts;

    public ScreenSaverTimeout(final b_2<Singleton> timeouts,
                              final UseCaseDependencies deps) {
        super("start-screen-saver-timeout", deps);
        this.timeouts = timeouts;
    }

    @Override
    protected r<Singleton> createObservable() {
        return lazyObservable()
                .n(timeout -> {
                    // A timeout of zero or less disables the screen saver.
                    if (timeout > 0) {
                        // The timeout is in milliseconds: a setting of 30000 waits 30 seconds.
                        return scheduleAfter(timeout);
                    } else {
                        return r.e();
                    }
                });
    }

    private r<Singleton> scheduleAfter(final int timeout) {
        return r.a(timeouts)
                .f(Singleton.INSTANCE)
                .c(timeout, TimeUnit.MILLISECONDS);
    }

    private r<Integer> lazyObservable() {
        // The timeout comes from the current settings followed by settings updates; a missing
        // value counts as 0, which disables the screen saver.
        return repository.getSettings()
                .f()
                .b(repository.observeSettings())
                .j(settings -> settings.screenSaverTimeout() != null
                        ? settings.screenSaverTimeout()
                        : 0)
                .h();
    }
}
