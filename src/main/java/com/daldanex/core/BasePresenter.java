/*
 * Base presenter that attaches one view at a time, runs data-loading use cases and moves the view
 * between loading and content states. attachView starts the lifecycle: onFirstBind runs once,
 * loads registered through loadData go into pendingLoads, and when the last one settles
 * showLoadedState builds a view model with createViewModel and hands it to the ViewBinder.
 * detachView disposes pending loads and stream subscriptions and clears the view and view model.
 * attachView and detachView must alternate; calling either one out of turn throws
 * IllegalStateException.
 */
package com.daldanex.core;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import com.daldanex.usecase.base.CompletableUseCase;
import com.daldanex.usecase.base.CompletionCallback;
import com.daldanex.usecase.base.SingleUseCase;
import com.daldanex.usecase.base.ValueCallback;
import com.daldanex.usecase.base.Lifecycle;
import com.daldanex.commands.ActionFactory;
import com.daldanex.listeners.Listener;
import com.daldanex.common.Log;
import com.daldanex.common.LogData;
import com.daldanex.common.ChainedException;

import java.util.HashSet;
import java.util.Set;

public abstract class BasePresenter
        <ViewType extends Presenter.PresenterView, ViewModelType extends ViewModel>
        implements Presenter<ViewType> {
    /**
     * Disposables from subscribeFlowable; detachView disposes and clears all of them.
     */
    private final Set<Disposable> subscriptions = new HashSet<>();
    /**
     * Use cases started by loadData; when this set empties, the presenter leaves LOADING.
     * detachView disposes and clears it.
     */
    private final Set<Lifecycle> pendingLoads = new HashSet<>();
    /**
     * Use cases from loadCompletable and loadDataWithListener, tracked so that a repeated call can
     * dispose the earlier run; detachView does not touch this set.
     */
    private final Set<Lifecycle> pendingRequests = new HashSet<>();

    private final String presenterName;
    private final ViewBinder<ViewType, ViewModelType> viewBinder;
    protected final ActionFactory dataSource;
    protected final Listener navigator;

    /**
     * Goes from DEFAULT to INITIALIZED on the first attach, then to LOADING or LOADED; a detach
     * during LOADING drops it back to INITIALIZED.
     */
    private LoadState loadState = LoadState.DEFAULT;
    protected ViewType view;
    protected ViewModelType viewModel;
    private boolean viewModelChanged;

    protected BasePresenter(String presenterName, ViewBinder<ViewType, ViewModelType> viewBinder,
                            PresenterDependencies dependencies) {
        this.presenterName = presenterName;
        this.viewBinder = viewBinder;
        dataSource = dependencies.apiService;
        navigator = dependencies.navigator;
    }

    @Override
    public final void attachView(ViewType view) {
        Log.debug("Presenter - bind view: " + presenterName);
        if (this.view != null) {
            throw new IllegalStateException("Presenter view has been already bound");
        }

        this.view = view;

        // A load started inside onFirstBind that finishes synchronously sees the state still
        // DEFAULT, so onLoadFinished does not show content; the empty-set check below shows it
        // instead.
        if (loadState == LoadState.DEFAULT) {
            onFirstBind();
            loadState = LoadState.INITIALIZED;
        }
        // INITIALIZED is seen on the first attach and after a detach during loading. Other attaches
        // call onViewReady only when isDataAvailable() returns true.
        if (loadState == LoadState.INITIALIZED || isDataAvailable()) {
            onViewReady();
            // Loads started in onFirstBind or onViewReady that are still outstanding keep the view
            // loading; e.g. with two pending loads the state stays LOADING until onLoadFinished
            // has removed both.
            if (!pendingLoads.isEmpty()) {
                showLoadingState();
            } else {
                showLoadedState();
            }
            return;
        }
        // On a reattach after the data loaded, with isDataAvailable false, onViewReady is skipped
        // and the content is rebuilt and shown again, since detach cleared the view model.
        if (loadState == LoadState.LOADED) {
            showLoadedState();
        }
    }

    @Override
    public final void detachView() {
        Log.debug("Presenter - unbind view: " + presenterName);
        if (view == null) {
            throw new IllegalStateException("Presenter view has not been bound");
        }
        // Disposing loads and turning LOADING back into INITIALIZED means the next attach runs
        // onViewReady again, so it can restart the loads.
        cancelLoads();
        if (loadState == LoadState.LOADING) {
            loadState = LoadState.INITIALIZED;
        }
        disposeSubscriptions();
        onViewUnbound();
        view = null;
        // Clearing the model means the next setViewModel binds for any non-null model whose equals
        // returns false for null.
        viewModel = null;
        viewModelChanged = false;
    }

    @Override
    public boolean isViewAttached() {
        return view != null;
    }

    /**
     * Recreate view model and send update request to the view
     */
    protected final void refresh() {
        if (view == null) {
            Log.warn("Unable to update. View is not bound to presenter: "
                    + presenterName);
            return;
        }
        // Outside LOADED no view model is built; showLoadedState sets LOADED before it calls
        // refresh, so that refresh goes through.
        if (loadState == LoadState.LOADED) {
            try {
                setViewModel(createViewModel());
            } catch (Exception e) {
                Log.fatal(e);
            }
        }
    }

    protected final void setViewModel(ViewModelType viewModel) {
        // The view is bound only when the model differs from the current one. A null model throws
        // here, and refresh catches and logs that.
        if (!viewModel.equals(this.viewModel)) {
            this.viewModel = viewModel;
            viewBinder.bind(view, viewModel);
            viewModelChanged = true;
            onViewModelChanged();
        }
    }

    protected final <T> void subscribeFlowable(org.reactivestreams.Publisher<T> flowable, Consumer<T> listener) {
        // retry resubscribes with no limit after each error is logged, so the listener never
        // receives an error; the disposable is kept so that detach can dispose it.
        subscriptions.add(Observable.fromPublisher(flowable)
                .doOnError(Log::fatal)
                .retry()
                .subscribe(listener));
    }

    /**
     * Load data and update presenter view. Presenter will manage lifecycle of use case -
     * dispose it when either presenter is detached or new request was created to load the
     * same data.
     */
    protected final <T> void loadData(SingleUseCase<T> useCase, final ValueListener<T> listener) {
        // The lookup depends on the use case's equals and hashCode. A repeated call disposes the
        // earlier run before executing again, and the use case is re-added below.
        if (pendingLoads.contains(useCase)) {
            useCase.dispose(); // dispose use case to free resources
        }

        useCase.execute(new ValueCallback<T>() {
            @Override
            public void onValue(T value) {
                // The listener runs before onLoadFinished, so the subclass has stored the value
                // before showLoadedState calls createViewModel.
                listener.onValue(value);
                onLoadFinished(useCase);
            }

            @Override
            public void onError(Throwable error) {
                // Errors are not passed to the listener, but onLoadFailed still lets the presenter
                // leave LOADING.
                onLoadFailed(useCase, error);
            }
        });
        pendingLoads.add(useCase);
    }

    protected final void loadCompletable(CompletableUseCase useCase, final CompletionCallback callback) {
        if (pendingRequests.contains(useCase)) {
            useCase.dispose();
        }

        useCase.run(new CompletionCallback() {
            @Override
            public void onComplete() {
                // On both outcomes the caller's callback runs first and the use case is then
                // dropped from pendingRequests; the load state does not change.
                callback.onComplete();
                onRequestFinished(useCase);
            }

            @Override
            public void onError(Throwable error) {
                callback.onError(error);
                onRequestFinished(useCase);
            }
        });
        pendingRequests.add(useCase);
    }

    protected final <T> void loadDataWithListener(SingleUseCase<T> useCase, final ValueCallback<T> callback) {
        if (pendingRequests.contains(useCase)) {
            useCase.dispose();
        }

        useCase.execute(new ValueCallback<T>() {
            @Override
            public void onValue(T value) {
                callback.onValue(value);
                onRequestFinished(useCase);
            }

            @Override
            public void onError(Throwable error) {
                callback.onError(error);
                onRequestFinished(useCase);
            }
        });
        pendingRequests.add(useCase);
    }




    // PROTECTED LIFECYCLE

    /**
     * Called first time only when view has bound to presenter
     */
    protected void onFirstBind() {

    }

    /**
     * Called when the view binds before data has been loaded, or whenever
     * {@link #isDataAvailable()} returns true.
     */
    protected void onViewReady() {

    }

    protected boolean isDataAvailable() {
        return false;
    }

    protected void onDataLoaded() {

    }

    protected abstract ViewModelType createViewModel();

    protected void onViewModelChanged() {
    }

    protected void onContentLoaded() {

    }

    protected void onViewUnbound() {

    }


    // PRIVATE LIFECYCLE

    private void showLoadingState() {
        loadState = LoadState.LOADING;
        view.showLoading();
    }

    private void showLoadedState() {
        // LOADED must be set before refresh, which returns early in any other state. Both content
        // hooks run before view.showContent.
        loadState = LoadState.LOADED;

        refresh();
        onDataLoaded();
        onContentLoaded();

        view.showContent();
    }

    private void onLoadFinished(Lifecycle finishedLoad) {
        pendingLoads.remove(finishedLoad);
        // Only the last load to finish while the state is LOADING switches the view to content.
        if (loadState == LoadState.LOADING && pendingLoads.isEmpty()) {
            showLoadedState();
        }
    }

    private void onLoadFailed(Lifecycle failedLoad, Throwable error) {
        pendingLoads.remove(failedLoad);
        // A failure during LOADING is logged with the presenter name, and content is still shown
        // with whatever createViewModel builds. Any other failure is logged as it is.
        if (loadState == LoadState.LOADING) {
            Log.fatal(new ChainedException("Unable to load presenter data", error,
                    LogData.of("presenter", presenterName)));
            showLoadedState();
        } else {
            Log.fatal(error);
        }
    }

    private void onRequestFinished(Lifecycle request) {
        pendingRequests.remove(request);
    }

    private void disposeSubscriptions() {
        for (Disposable subscription : subscriptions) {
            subscription.dispose();
        }
        subscriptions.clear();
    }

    private void cancelLoads() {
        for (Lifecycle pendingLoad : pendingLoads) {
            pendingLoad.dispose();
        }
        pendingLoads.clear();
    }





    private enum LoadState {
        DEFAULT,
        INITIALIZED,
        LOADING,
        LOADED,
    }

    /**
     * Copies a view model's values into the view; setViewModel calls it only when the model
     * changed.
     */
    public interface ViewBinder<ViewType, ModelType> {
        void bind(ViewType view, ModelType viewModel);
    }

    /**
     * Receives successful values only; loadData passes failures to onLoadFailed instead.
     */
    public interface ValueListener<T> {
        void onValue(T value);
    }
}
