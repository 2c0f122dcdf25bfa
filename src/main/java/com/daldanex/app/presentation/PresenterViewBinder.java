/*
 * Holds one presenter and view pair so that base screens can attach the view on start and detach
 * it on stop. It does not track whether it is attached.
 */
package com.daldanex.app.presentation;

import com.daldanex.core.Presenter;

final class PresenterViewBinder<ViewType extends Presenter.PresenterView> {
    private final Presenter<ViewType> presenter;
    private final ViewType view;

    PresenterViewBinder(Presenter<ViewType> presenter, ViewType view) {
        this.presenter = presenter;
        this.view = view;
    }

    void attach() {
        presenter.attachView(view);
    }

    void detach() {
        presenter.detachView();
    }
}
