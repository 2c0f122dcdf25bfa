/*
 * Presenter for the lock widget, registered as "lock-widget" for one page. It renders by passing
 * the mapper's view model to the UI through the action binder. It turns each lock click into a
 * toggle-lock request for the current widget.
 */
package com.daldanex.lockwidget;

import com.daldanex.core.BasePresenter2;
import com.daldanex.core.PresenterDependencies;
import com.daldanex.widget.WidgetModel;
import com.daldanex.widget.WidgetPresenter;
import com.daldanex.singleton.Singleton;

import org.reactivestreams.Publisher;

import javax.annotation.Nonnull;

public final class LockWidgetView extends WidgetPresenter<LockWidgetView.LockWidgetUi> {

    public LockWidgetView(
            final String pageId,
            final LockWidgetMapper mapper,
            final PresenterDependencies dependencies
    ) {
        super(
                "lock-widget",
                pageId,
                LockWidgetActionBinder.create(new BasePresenter2.MappingRenderer<>(LockWidgetUi::render, mapper)),
                dependencies
        );
    }

    @Override
    protected void showLoading() {
        // The widget id is read from model when each click arrives, not when the subscription is
        // made, so every toggle targets the model current at that moment.
        subscribe(view.lockClicks(), click -> subscribe(apiService.toggleLock(((WidgetModel) model).getWidgetId())));
    }

    /**
     * UI contract: render receives the mapped view model, and lockClicks supplies the stream that
     * showLoading listens to.
     */
    public interface LockWidgetUi extends WidgetView {

        void render(LockWidgetViewModel uiModel);

        @Nonnull Publisher<Singleton> lockClicks();

    }

}
