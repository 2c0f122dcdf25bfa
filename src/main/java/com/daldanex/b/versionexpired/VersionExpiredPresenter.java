package com.daldanex.b.versionexpired;

import com.daldanex.common.logging.Logger;
import com.daldanex.singleton.Singleton;
import com.daldanex.core.BasePresenter;
import com.daldanex.core.Presenter;
import com.daldanex.core.PresenterDependencies;
import com.daldanex.core.ViewModel;
import com.daldanex.usecase.base.CompletionCallback;

import org.a.b_2;

public final class VersionExpiredPresenter extends BasePresenter {
    private final VersionExpiredMapper viewModelMapper;

    public VersionExpiredPresenter(VersionExpiredMapper viewModelMapper, PresenterDependencies dependencies) {
        // "version-expired" names this presenter to the base class, which renders through
        // VersionExpiredView.render.
        super("version-expired", VersionExpiredView::render, dependencies);
        this.viewModelMapper = viewModelMapper;
    }

    @Override
    protected ViewModel createViewModel() {
        return buildViewModel();
    }

    @Override
    protected void onContentLoaded() {
        // Throws ClassCastException if the attached view is not a VersionExpiredView.
        VersionExpiredView theView = (VersionExpiredView) view;
        // Each retry event starts another load; dismiss events close analytics.
        subscribeFlowable(theView.retryEvents(), ignored -> showLoadingState());
        subscribeFlowable(theView.dismissEvents(), ignored -> disposeSubscriptions());
    }

    private void showLoadingState() {
        // A failed load is only logged and onComplete does nothing, so neither outcome changes the
        // screen here.
        loadCompletable(dataSource.load(analytics), new CompletionCallback() {
            @Override
            public void onError(Throwable e) {
                Logger.error(e);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void disposeSubscriptions() {
        analytics.close();
    }

    protected VersionExpiredViewModel buildViewModel() {
        return viewModelMapper.create();
    }

    public interface VersionExpiredView extends Presenter.PresenterView {
        void render(VersionExpiredViewModel viewModel);

        b_2<Singleton> retryEvents();

        b_2<Singleton> dismissEvents();
    }
}
