/*
 * Completable that opens the app store listing for the app when it runs: the id from the build
 * config for a normal build, or the fixed beta id for a debug build. fromAction defers the work
 * until subscription, and an exception from launchAppStore is reported as the Completable's error.
 */
package com.daldanex.task.update;

import com.daldanex.listeners.Listener;
import com.daldanex.model.App2;
import com.daldanex.model.BuildConfig;
import com.daldanex.usecase.base.BaseCompletableUseCase;
import com.daldanex.usecase.base.UseCaseDependencies;

public final class InstallVersionTask extends BaseCompletableUseCase {
    private final Listener installer;
    private final BuildConfig updateChannel;

    public InstallVersionTask(Listener installer, BuildConfig updateChannel, UseCaseDependencies dependencies) {
        super("install-new-version", dependencies);
        this.installer = installer;
        this.updateChannel = updateChannel;
    }

    @Override
    protected io.reactivex.Completable createCompletable() {
        return io.reactivex.Completable.fromAction(() -> {
            App2 app = App2.of(!updateChannel.isDebug() ? updateChannel.getAppId() : "com.daldanex.beta");
            installer.launchAppStore(app);
        });
    }
}
