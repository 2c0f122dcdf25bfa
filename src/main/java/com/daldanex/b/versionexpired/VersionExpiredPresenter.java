/*
 * Drives the version-expired screen. It renders the attribute-free view model from
 * VersionExpiredMapper, and once content has loaded it subscribes to the view's retry and dismiss
 * event streams. Retry runs dataSource.load(navigator) as a completable whose errors are only
 * logged, while dismiss asks the navigator to quit.
 */
package com.daldanex.b.versionexpired;

import com.daldanex.common.Log;
import com.daldanex.singleton.Singleton;
import com.daldanex.core.BasePresenter;
import com.daldanex.core.Presenter;
import com.daldanex.core.PresenterDependencies;
import com.daldanex.core.ViewModel;
import com.daldanex.usecase.base.CompletionCallback;

import org.reactivestreams.Publisher;

public final class VersionExpiredPresenter extends BasePresenter<VersionExpiredPresenter.VersionExpiredView, VersionExpiredViewModel> {
    private final VersionExpiredMapper viewModelMapper;

    public VersionExpiredPresenter(VersionExpiredMapper viewModelMapper, PresenterDependencies dependencies) {
        super("version-expired", VersionExpiredView::render, dependencies);
        this.viewModelMapper = viewModelMapper;
    }

    @Override
    protected VersionExpiredViewModel createViewModel() {
        // The view model is built through buildViewModel, so each call gets a fresh instance from
        // the mapper.
        return buildViewModel();
    }

    @Override
    protected void onContentLoaded() {
        // The inherited view field is cast to reach the event publishers declared in
        // VersionExpiredView.
        VersionExpiredView theView = (VersionExpiredView) view;
        // Each retry event starts another install; dismiss events quit the app.
        subscribeFlowable(theView.retryEvents(), ignored -> installVersion());
        subscribeFlowable(theView.dismissEvents(), ignored -> quit());
    }

    private void installVersion() {
        loadCompletable(dataSource.load(navigator), new CompletionCallback() {
            @Override
            public void onError(Throwable e) {
                Log.error(e);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void quit() {
        navigator.quit();
    }

    protected VersionExpiredViewModel buildViewModel() {
        return viewModelMapper.create();
    }

    public interface VersionExpiredView extends Presenter.PresenterView {
        void render(VersionExpiredViewModel viewModel);

        Publisher<Singleton> retryEvents();

        Publisher<Singleton> dismissEvents();
    }
}
