package com.daldanex.commands;

import com.daldanex.listeners.Listener;
import com.daldanex.model.App2;
import com.daldanex.usecase.base.BaseCompletableUseCase;
import com.daldanex.usecase.base.UseCaseDependencies;

/**
 * Use case registered as "launch-app". It hands app to the listener supplied at construction.
 */
public final class LaunchAppCommand extends BaseCompletableUseCase {
    private final App2 app;
    private final Listener launcher;

    public LaunchAppCommand(App2 app, Listener launcher, UseCaseDependencies context) {
        super("launch-app", context);

        this.app = app;
        this.launcher = launcher;
    }

    @Override
    protected io.reactivex.Completable createCompletable() {
        // The call to launcher.launchApp(app) is wrapped in a io.reactivex.Completable here; the listener is not
        // called in the constructor.
        return io.reactivex.Completable.fromAction(() -> launcher.launchApp(app));
    }
}
