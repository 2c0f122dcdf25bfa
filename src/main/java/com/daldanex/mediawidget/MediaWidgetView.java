/*
 * Presenter for the media widget, registered as "media-widget" for one page. It renders through
 * the mapper via the action binder. It wires three UI click streams to playback requests, each
 * aimed at the widget id read from model when the click arrives.
 */
package com.daldanex.mediawidget;

import com.daldanex.core.BasePresenter2;
import com.daldanex.core.PresenterDependencies;
import com.daldanex.widget.WidgetModel;
import com.daldanex.widget.WidgetPresenter;
import com.daldanex.singleton.Singleton;

import org.reactivestreams.Publisher;

import javax.annotation.Nonnull;

public final class MediaWidgetView extends WidgetPresenter<MediaWidgetView.MediaWidgetUi> {

    public MediaWidgetView(
            final String pageId,
            final MediaWidgetMapper mapper,
            final PresenterDependencies dependencies
    ) {
        super(
                "media-widget",
                pageId,
                MediaWidgetActionBinder.create(new BasePresenter2.MappingRenderer<>(MediaWidgetUi::render, mapper)),
                dependencies
        );
    }

    @Override
    protected void showLoading() {
        // Play clicks toggle playback for the current widget.
        subscribe(view.playClicks(), click -> subscribe(apiService.togglePlayback(((WidgetModel) model).getWidgetId())));
        // Clicks from rescaleContent are wired to skipping to the next media item.
        subscribe(view.rescaleContent(), click -> subscribe(apiService.skipNextMedia(((WidgetModel) model).getWidgetId())));
        // Clicks from removeContent are wired to skipping to the previous media item.
        subscribe(view.removeContent(), click -> subscribe(apiService.skipPreviousMedia(((WidgetModel) model).getWidgetId())));
    }

    /**
     * UI contract: render takes the mapped view model, and the three click streams are the ones
     * showLoading subscribes to.
     */
    public interface MediaWidgetUi extends WidgetView {

        void render(MediaWidgetViewModel uiModel);

        @Nonnull Publisher<Singleton> playClicks();

        @Nonnull Publisher<Singleton> rescaleContent();

        @Nonnull Publisher<Singleton> removeContent();

    }

}
