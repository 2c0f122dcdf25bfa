/*
 * Contract between a presenter and its single view, which is attached and detached in turn and can
 * show content, an error or loading.
 */
package com.daldanex.core;

public interface Presenter<ViewType extends Presenter.PresenterView> {

    void attachView(ViewType view);

    void detachView();

    boolean isViewAttached();

    interface PresenterView {
        void showContent();
        void showError(String message);
        void showLoading();
        void hideLoading();
    }
}
