/*
 * Drives a presenter through attach, load, render and detach for one view at a time. attachView
 * picks a ModelProvider, either a fresh one from createModelProvider or wrapModel over the last
 * model once loaded. It then loads at once, or shows loading until every use case registered
 * through the gating subscribe overloads has finished. The last of those to finish calls
 * loadModel, which builds the model, marks it LOADED and renders it through the Renderer.
 * detachView cancels pending sources and Rx subscriptions and drops a LOADING state back to INIT.
 * LoadState, the three tracking sets and the rendered flag are the state all of these share.
 */
package com.daldanex.core;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;

import com.daldanex.functional.BiFunction;
import com.daldanex.functional.Function;
import com.daldanex.common.ChainedException;
import com.daldanex.common.Log;
import com.daldanex.common.LogData;
import com.daldanex.config.Preferences;
import com.daldanex.listeners.Handler2;
import com.daldanex.listeners.Listener;
import com.daldanex.model.Notification;
import com.daldanex.model.PropertyLabel;
import com.daldanex.model.Translatable;
import com.daldanex.commands.ActionFactory;
import com.daldanex.usecase.base.CompletableUseCase;
import com.daldanex.usecase.base.CompletionCallback;
import com.daldanex.usecase.base.Lifecycle;
import com.daldanex.usecase.base.ObservableUseCase;
import com.daldanex.usecase.base.SingleUseCase;
import com.daldanex.usecase.base.ValueCallback;
import com.daldanex.usecase.base.ValueObserver;

import java.util.HashSet;
import java.util.Set;

public abstract class BasePresenter2<ModelType extends Model, ViewType extends Presenter.PresenterView>
        implements Presenter<ViewType> {
    /**
     * Rx subscriptions made by the Publisher and Observable subscribe overloads; they never change
     * the load state, and detachView disposes and clears them.
     */
    private final Set<io.reactivex.disposables.Disposable> disposables;
    /**
     * Use cases whose completion gates the model load; an entry leaves on completion or error, and
     * any entries still here are disposed on detach.
     */
    private final Set<Lifecycle> pendingSources;
    /**
     * Use cases run through the CompletionCallback and ValueCallback overloads; they are tracked
     * only so that a repeated run of the same source disposes the earlier one, and they never gate
     * loading.
     */
    private final Set<Lifecycle> pendingCompletables;

    protected ViewType view;
    /**
     * Starts at INIT; LOADING while waiting on sources, LOADED once the provider has returned,
     * ERROR after a provider or source failure.
     */
    private LoadState state;
    /**
     * True once the current view has been rendered without error; cleared on detach so that a
     * re-attached view is rendered even when the model is unchanged.
     */
    private boolean rendered;

    private ModelProvider<ModelType> modelProvider;

    private final String presenterName;
    protected final ActionFactory apiService;
    protected final Listener navigator;
    protected final Handler2 notifier;
    protected final Preferences analytics;

    private final Renderer<ViewType, ModelType> renderer;

    /**
     * Last model passed to updateView; wrapModel serves it back when a view re-attaches after
     * loading.
     */
    protected ModelType model;

    /**
     * The dependency fields are package-private in PresenterDependencies and are readable here
     * because both classes share a package.
     */
    protected BasePresenter2(String presenterName, Renderer<ViewType, ModelType> renderer,
                             PresenterDependencies dependencies) {
        this.disposables = new HashSet<>();
        this.pendingSources = new HashSet<>();
        this.pendingCompletables = new HashSet<>();
        this.state = LoadState.INIT;

        this.presenterName = presenterName;
        this.renderer = renderer;
        this.apiService = dependencies.apiService;
        this.navigator = dependencies.navigator;
        this.notifier = dependencies.notifier;
        this.analytics = dependencies.analytics;
    }

    /**
     * Binding a second view without calling detachView first throws. createModelProvider runs
     * before the pending check, so any gating source subscribed from it already makes this attach
     * wait in LOADING. A LOADING state matches neither branch and does nothing.
     */
    @Override
    public final void attachView(ViewType view) {
        Log.debug("Presenter - bind view: " + presenterName);

        if (this.view != null) {
            throw new IllegalStateException("Presenter view has been already bound");
        }
        this.view = view;

        if (state == LoadState.INIT || state == LoadState.ERROR) {
            modelProvider = createModelProvider();
            if (!pendingSources.isEmpty()) {
                showLoading();
            } else {
                loadModel();
            }
        } else if (state == LoadState.LOADED) {
            // Once the model has loaded, the earlier model is served back as it is rather than
            // built again.
            modelProvider = wrapModel(model);
            if (!pendingSources.isEmpty()) {
                showLoading();
            } else {
                loadModel();
            }
        }
    }

    /**
     * Order matters: sources are disposed first, then LOADING becomes INIT so the next attach
     * starts a fresh load, and hideLoading runs while view is still set.
     */
    @Override
    public final void detachView() {
        Log.debug("Presenter - unbind view: " + presenterName);

        if (this.view == null) {
            throw new IllegalStateException("Presenter view has not been bound");
        }
        cancelSources();
        if (state == LoadState.LOADING) {
            state = LoadState.INIT;
        }
        disposeSubscriptions();
        this.view.hideLoading();
        this.view = null;
        this.rendered = false;
    }

    @Override
    public boolean isViewAttached() {
        return view != null;
    }

    /**
     * Renders only when a view is bound, the state is LOADED, and either nothing has been rendered
     * yet or the model differs from the last one. model must be non-null once rendered is true,
     * because equals is called on it. The field is set before rendering, so a failed render still
     * records the model while rendered keeps its old value.
     */
    protected void updateView(ModelType model) {
        if (view == null) {
            Log.warn("Unable to update. View is not bound to presenter: " + presenterName);
        } else if (state != LoadState.LOADED || (rendered && model.equals(this.model))) {
            // Nothing to do
        } else {
            this.model = model;
            try {
                renderer.render(view, model);
                rendered = true;
            } catch (Exception error) {
                // A render exception shows a generic error on the view and is logged with the
                // presenter name and the model; it never reaches loadModel.
                view.showError("");
                Log.fatal(new ChainedException("Unable to update. Presenter view rendering error", error,
                        LogData.of("presenter", presenterName),
                        LogData.of("view-model", model)));
            }
        }
    }

    /**
     * Called on every attach from INIT or ERROR; loadModel invokes its get, and any exception it
     * throws moves the state to ERROR.
     */
    protected abstract ModelProvider<ModelType> createModelProvider();

    protected void onModelRendered() {
    }

    protected void onModelReady() {
    }

    /**
     * Hook run when the provider throws, when a gating source fails during LOADING, or when
     * updateView or the two hooks throw inside loadModel.
     */
    protected void onLoadError() {
    }

    protected ModelProvider<ModelType> wrapModel(ModelType model) {
        return () -> model;
    }

    /**
     * withErrorHandler logs each error and resubscribes, so an error does not end this
     * subscription.
     */
    protected final <T> void subscribe(org.reactivestreams.Publisher<T> source, Consumer<T> handler) {
        disposables.add(toObservable(source).subscribe(handler));
    }

    /**
     * config is composed onto the stream before the error handling, so each retry resubscribes
     * through the transformed chain.
     */
    protected final <T> void subscribe(org.reactivestreams.Publisher<T> source, Consumer<T> handler, ObservableTransformer<? super T, ? extends T> config) {
        disposables.add(toObservable(source, config).subscribe(handler));
    }

    protected final <T> void subscribe(Observable<T> source, Consumer<T> handler, ObservableTransformer<? super T, ? extends T> config) {
        disposables.add(applyTransform(source, config).subscribe(handler));
    }

    /**
     * Subscribing again to a source that is still pending disposes its earlier run first. The
     * handler sees the value before onLoadCompleted, so loadModel runs after the handler's effect.
     * An error goes to onSourceError and can put the presenter in ERROR.
     */
    protected final <T> void subscribe(SingleUseCase<T> source, ValueConsumer<T> handler) {
        if (pendingSources.contains(source)) {
            source.dispose();
        }
        source.execute(new ValueCallback<T>() {
            @Override
            public void onValue(T value) {
                handler.accept(value);
                BasePresenter2.this.onLoadCompleted(source);
            }

            @Override
            public void onError(Throwable error) {
                BasePresenter2.this.onSourceError(source, error);
            }
        });
        pendingSources.add(source);
    }

    /**
     * Values only feed the handler; completion, not the first value, releases the load.
     */
    protected final <T> void subscribe(ObservableUseCase<T> source, ValueConsumer<T> handler) {
        if (pendingSources.contains(source)) {
            source.dispose();
        }
        source.subscribe(new ValueObserver<T>() {
            @Override
            public void onValue(T value) {
                handler.accept(value);
            }

            @Override
            public void onComplete() {
                BasePresenter2.this.onLoadCompleted(source);
            }

            @Override
            public void onError(Throwable error) {
                BasePresenter2.this.onSourceError(source, error);
            }
        });
        pendingSources.add(source);
    }

    /**
     * Unlike the ValueConsumer overloads, an error is handed to the listener and counted as
     * completion, so it never moves the state to ERROR.
     */
    protected final <T> void subscribe(ObservableUseCase<T> source, ValueObserver<T> listener) {
        if (pendingSources.contains(source)) {
            source.dispose();
        }
        source.subscribe(new ValueObserver<T>() {
            @Override
            public void onValue(T value) {
                listener.onValue(value);
            }

            @Override
            public void onComplete() {
                listener.onComplete();
                BasePresenter2.this.onLoadCompleted(source);
            }

            @Override
            public void onError(Throwable error) {
                listener.onError(error);
                BasePresenter2.this.onLoadCompleted(source);
            }
        });
        pendingSources.add(source);
    }

    /**
     * Kept in pendingCompletables rather than pendingSources, so it never delays or triggers the
     * model load; the caller's handler runs before the entry is removed.
     */
    protected final void subscribe(CompletableUseCase source, CompletionCallback handler) {
        if (pendingCompletables.contains(source)) {
            source.dispose();
        }
        source.run(new CompletionCallback() {
            @Override
            public void onComplete() {
                handler.onComplete();
                BasePresenter2.this.onCompletableDone(source);
            }

            @Override
            public void onError(Throwable error) {
                handler.onError(error);
                BasePresenter2.this.onCompletableDone(source);
            }
        });
        pendingCompletables.add(source);
    }

    /**
     * Tracked like the CompletableUseCase overload: either a value or an error releases the entry,
     * and loading is not affected.
     */
    protected final <T> void subscribe(SingleUseCase<T> source, ValueCallback<T> listener) {
        if (pendingCompletables.contains(source)) {
            source.dispose();
        }
        source.execute(new ValueCallback<T>() {
            @Override
            public void onValue(T value) {
                listener.onValue(value);
                BasePresenter2.this.onCompletableDone(source);
            }

            @Override
            public void onError(Throwable error) {
                listener.onError(error);
                BasePresenter2.this.onCompletableDone(source);
            }
        });
        pendingCompletables.add(source);
    }

    protected final void notifyFeatureNotReady() {
        notifier.show(Notification.of(PropertyLabel.NOTIFICATION_FEATURE_NOT_READY));
    }

    protected final void notifyError(Translatable message, Throwable error) {
        notifier.show(Notification.of(message));
        Log.fatal(error);
    }

    /**
     * Only reached from attachView after view has been set, so view is non-null here.
     */
    private void showLoading() {
        state = LoadState.LOADING;
        view.showLoading();
    }

    /**
     * When the provider throws, model stays null, so nothing is rendered and showContent is not
     * called. A null model from a provider that did not throw gives LOADED with no render.
     */
    private void loadModel() {
        ModelType model = null;
        try {
            model = modelProvider.get();
            // The state must be LOADED before updateView runs, because updateView does nothing in
            // any other state.
            state = LoadState.LOADED;
        } catch (Exception error) {
            Log.fatal(new ChainedException("Unable to build presenter model", error,
                    LogData.of("presenter", presenterName)));
            state = LoadState.ERROR;
            onLoadError();
        }

        if (model != null && view != null) {
            try {
                updateView(model);
                onModelRendered();
                onModelReady();
            } catch (Exception error) {
                Log.fatal(error);
                onLoadError();
            }
            // Runs even after a hook threw, because the catch above does not return.
            view.showContent();
        }
    }

    private void reportLoadError(Throwable error) {
        Log.fatal(new ChainedException("Unable to load presenter data", error,
                LogData.of("presenter", presenterName)));
        state = LoadState.ERROR;
        onLoadError();
    }

    /**
     * With sources A and B pending in LOADING, A finishing leaves B and does nothing; B finishing
     * empties the set and loads the model. Outside LOADING the entry is only removed, so a
     * re-subscribed source that finishes later does not reload.
     */
    private void onLoadCompleted(Lifecycle source) {
        pendingSources.remove(source);
        if (state == LoadState.LOADING && pendingSources.isEmpty()) {
            loadModel();
        }
    }

    /**
     * During LOADING the state moves to ERROR, so sources that finish later no longer trigger
     * loadModel; in any other state the error is only logged.
     */
    private void onSourceError(Lifecycle source, Throwable error) {
        pendingSources.remove(source);
        if (state == LoadState.LOADING) {
            reportLoadError(error);
        } else {
            Log.fatal(error);
        }
    }

    private void onCompletableDone(Lifecycle source) {
        pendingCompletables.remove(source);
    }

    private <T> Observable<T> toObservable(org.reactivestreams.Publisher<T> source) {
        return withErrorHandler(Observable.fromPublisher(source));
    }

    private <T> Observable<T> toObservable(org.reactivestreams.Publisher<T> source, ObservableTransformer<? super T, ? extends T> config) {
        return applyTransform(Observable.fromPublisher(source), config);
    }

    private <T> Observable<T> applyTransform(Observable<T> source, ObservableTransformer<? super T, ? extends T> config) {
        return withErrorHandler(source.compose(config));
    }

    /**
     * doOnError logs each failure, and retry with no argument resubscribes without any limit.
     */
    private <T> Observable<T> withErrorHandler(Observable<T> source) {
        return source
                .doOnError(Log::fatal)
                .retry();
    }

    /**
     * The set is cleared after disposal so the next attach starts with no subscriptions.
     */
    private void disposeSubscriptions() {
        for (io.reactivex.disposables.Disposable subscription : disposables) {
            subscription.dispose();
        }
        disposables.clear();
    }

    /**
     * The set is cleared so that a re-attach does not wait on sources that were cancelled, since
     * attachView checks whether it is empty.
     */
    private void cancelSources() {
        for (Lifecycle source : pendingSources) {
            source.dispose();
        }
        pendingSources.clear();
    }

    private enum LoadState {
        INIT,
        LOADING,
        LOADED,
        ERROR
    }

    public interface Renderer<ViewType, ModelType> {

        void render(ViewType view, ModelType model);
    }

    /**
     * Hides the view-model type: each render maps the model through the mapper and passes the
     * result to the wrapped renderer, so the class is generic only over view and model.
     */
    public static final class MappingRenderer<ViewType extends Presenter.PresenterView, ModelType extends Model> {

        private final Renderer<ViewType, ModelType> renderer;

        public <ViewModelType extends ViewModel> MappingRenderer(Renderer<ViewType, ViewModelType> renderer, ModelMapper<ViewModelType, ModelType> mapper) {
            this.renderer = (view, model) -> renderer.render(view, mapper.toViewModel(model));
        }

        public void render(ViewType view, ModelType model) {
            renderer.render(view, model);
        }
    }

    /**
     * Mutable single-value box built through of or reduce; each update overload replaces the held
     * state with a reducer's result.
     */
    public static final class StateHolder<StateType> {

        private StateType state;

        private StateHolder(StateType state) {
            this.state = state;
        }

        public StateType get() {
            return state;
        }

        public void update(Function<StateType, StateType> updater) {
            this.state = updater.apply(this.state);
        }

        public static <StateType> StateHolder<StateType> of(StateType state) {
            return new StateHolder<>(state);
        }

        /**
         * Applies function once to the seed: with state 1, value 2 and addition, the holder holds
         * 3.
         */
        public static <StateType, ValueType> StateHolder<StateType> reduce(StateType state, ValueType value,
                                                                           BiFunction<StateType, ValueType, StateType> function) {
            StateHolder<StateType> holder = StateHolder.of(state);
            holder.state = function.apply(holder.state, value);
            return holder;
        }

        /**
         * Returns a consumer that folds each accepted value into the held state, which fits the
         * ValueConsumer subscribe overloads; state 0 with addition, accepting 2 and then 5, leaves
         * 7.
         */
        public <ValueType> ValueConsumer<ValueType> update(BiFunction<StateType, ValueType, StateType> reducer) {
            return value -> state = reducer.apply(state, value);
        }
    }

    /**
     * Called by loadModel, which catches any exception from get and moves the state to ERROR.
     */
    public interface ModelProvider<ModelType> {
        ModelType get();
    }

    public interface ValueConsumer<T> {

        void accept(T value);
    }
}
