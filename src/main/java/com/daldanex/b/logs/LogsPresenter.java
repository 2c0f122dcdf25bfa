/*
 * Drives the logs view: once the model has been rendered it requests log records from apiService
 * and passes updateView a model holding them, which LogsMapper turns into a LogsViewModel for
 * showLogs.
 */
package com.daldanex.b.logs;

import com.daldanex.core.BasePresenter2;
import com.daldanex.core.Presenter;
import com.daldanex.core.PresenterDependencies;

public final class LogsPresenter extends BasePresenter2<LogsModel, LogsPresenter.LogsView> {

    public interface LogsView extends Presenter.PresenterView {

        void showLogs(LogsViewModel model);
    }

    public LogsPresenter(LogsMapper mapper, PresenterDependencies dependencies) {
        super(
            "logs",
            LogsBinder.create(new MappingRenderer<>(LogsView::showLogs, mapper)),
            dependencies
        );
    }

    @Override
    protected ModelProvider<LogsModel> createModelProvider() {
        return LogsModelFactory.create(LogsModel.builder());
    }

    @Override
    protected void onModelRendered() {
        // withLogs copies the list and throws NullPointerException on a null record.
        subscribe(apiService.getLogs(), list -> updateView(model.withLogs(list)));
    }
}
