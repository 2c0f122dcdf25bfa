/*
 * Base for page editor presenters: when the view is ready it asks the data source for the page by
 * name and index and stores the result in currentPage, and saveData sends an edited page back
 * under the same name. Subclasses derive their edits from currentPage, so those edits rely on that
 * load having delivered a page.
 */
package com.daldanex.page.editor;

import com.daldanex.common.Log;
import com.daldanex.core.BasePresenter;
import com.daldanex.core.BaseViewModel;
import com.daldanex.core.Presenter;
import com.daldanex.core.PresenterDependencies;
import com.daldanex.model.DashboardPage;
import com.daldanex.usecase.base.ValueCallback;

abstract class AbstractEditorPresenter<ViewType extends Presenter.PresenterView, ViewModelType extends BaseViewModel>
        extends BasePresenter<ViewType, ViewModelType> {


    private final int pageIndex;
    private final String pageName;
    /**
     * Set only by the load callback in onViewReady and read by subclasses to build edited copies.
     */
    DashboardPage currentPage;

    AbstractEditorPresenter(String tag,
                            String pageName,
                            int pageIndex,
                            BasePresenter.ViewBinder<ViewType, ViewModelType> viewBinder,
                            PresenterDependencies presenterDependencies) {
        super(tag, viewBinder, presenterDependencies);
        this.pageName = pageName;
        this.pageIndex = pageIndex;
    }

    @Override
    protected void onViewReady() {
        loadData(dataSource.getPage(pageName, pageIndex), value -> currentPage = value);
    }

    void saveData(DashboardPage data) {
        loadDataWithListener(dataSource.savePage(pageName, data), new ValueCallback<DashboardPage>() {
            @Override
            public void onValue(DashboardPage value) {
                // nothing to do once the page is saved
            }

            @Override
            public void onError(Throwable error) {
                // Save failures go only to Log.fatal, and currentPage is not updated on success
                // either.
                Log.fatal(error);
            }
        });
    }

}
