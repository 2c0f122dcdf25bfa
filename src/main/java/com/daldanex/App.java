package com.daldanex;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;

import com.daldanex.app.component.AppComponent;
import com.daldanex.app.di.DaggerAppComponent;
import com.daldanex.app.presentation.Presentation;
import com.daldanex.commands.ActionFactory;
import com.daldanex.common.Log;
import com.daldanex.common.Logger;
import com.daldanex.usecase.base.CompletionCallback;

import io.reactivex.functions.Function;

import javax.inject.Provider;

/**
 * The application. onCreate builds the app graph, installs the logger and starts the background
 * work: init-app (which also opens the databases), then init-database (the schema migration), and
 * once both are done the database backup, the licence check and the sync coordinator.
 */
public final class App extends Application {
    Presentation mainPresenter;
    Provider<AppComponent.AppComponentBuilder> screenStore;
    Logger logger;
    /**
     * A provider, so that the storage behind the use cases is built only after Log.logger is set.
     */
    Provider<ActionFactory> actionFactory;

    @Override public void onCreate() {
        super.onCreate();
        DaggerAppComponent.builder().app(this).build().inject(this);
        Log.logger = logger;
        // An error no subscriber can take any more, such as a hub stream dropping twice, is logged instead of
        // ending the process.
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(Log::fatal);
        startServices();
    }

    /**
     * The app-wide registry of screens.
     */
    public Presentation getMainPresenter() {
        return mainPresenter;
    }

    /**
     * A new builder of the per-screen graph on each call.
     */
    public AppComponent.AppComponentBuilder getScreenStore() {
        return screenStore.get();
    }

    /**
     * Firebase Test Lab devices carry this system setting.
     */
    public boolean isFirebaseTestLab() {
        return "true".equals(Settings.System.getString(getContentResolver(), "firebase.test.lab"));
    }

    /**
     * Creates an object bound to the application context, such as AppAuth's AuthorizationService.
     */
    public <T> T resolve(Function<Context, T> factory) throws Exception {
        return factory.apply(this);
    }

    private void startServices() {
        ActionFactory actions = actionFactory.get();
        actions.initApp().run(then(() ->
                actions.migrate().run(then(() -> {
                    actions.backupDatabase().run(then(() -> { }));
                    actions.validateLicense().run(then(() -> { }));
                    actions.syncCoordinator().run(then(() -> { }));
                }))));
    }

    /**
     * Runs next on completion; an error, which already names its use case, is only logged.
     */
    private static CompletionCallback then(Runnable next) {
        return new CompletionCallback() {
            @Override public void onComplete() {
                next.run();
            }

            @Override public void onError(Throwable throwable) {
                Log.fatal(throwable);
            }
        };
    }
}
