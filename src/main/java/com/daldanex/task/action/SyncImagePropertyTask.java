/*
 * Keeps an image property of a widget in step with the image found at the widget's URI property.
 * Each widget update is cached, and each new non-null URI starts a poll that loads the image at
 * once and every 10 s after. Each loaded image is compared with the latest cached widget, and only
 * a change is saved. Errors are wrapped in a ChainedException that carries the widget id and both
 * property names.
 */
package com.daldanex.task.action;

import io.reactivex.Maybe;

import com.daldanex.api.client.StatusClient;
import com.daldanex.config3.Widget;
import com.daldanex.model.Image;
import com.daldanex.model.TimedValue;
import com.daldanex.model.Uri2;
import com.daldanex.model.WidgetProperty;
import com.daldanex.usecase.base.UseCaseDependencies;
import com.daldanex.common.ChainedException;
import com.daldanex.common.LogData;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

public final class SyncImagePropertyTask extends WidgetSourceAction<Widget> {
    /**
     * Holds the latest widget so withLatestFrom can compare each image against it; it is filled
     * before the URI filter, so widgets without a URI are cached too.
     */
    private final com.jakewharton.rxrelay2.BehaviorRelay<Widget> valueCache = com.jakewharton.rxrelay2.BehaviorRelay.create();
    private final WidgetProperty.EvaluableProperty<Uri2> uriProperty;
    private final WidgetProperty.PlainProperty<Image> imageProperty;

    public SyncImagePropertyTask(String widgetId,
                                 WidgetProperty.EvaluableProperty<Uri2> uriProperty,
                                 WidgetProperty.PlainProperty<Image> imageProperty,
                                 UseCaseDependencies dependencies) {
        super("sync-image-property", widgetId, dependencies);
        this.uriProperty = uriProperty;
        this.imageProperty = imageProperty;
    }

    @Override
    protected io.reactivex.Observable<Widget> createObservable() {
        // distinctUntilChanged keeps widget updates that leave the URI the same from restarting
        // the poll, and switchMap cancels the old poll as soon as the URI changes.
        return watchWidget().doOnNext(valueCache).filter(widget -> widget.getValue(uriProperty) != null)
            .map(widget -> widget.getValue(uriProperty))
            .distinctUntilChanged()
            .switchMap(uri -> refreshFromUri(uri))
            .withLatestFrom(valueCache, (image, widget) -> resolveImage(image, widget))
            // Only widgets that actually changed are passed on.
            .flatMapMaybe(maybe -> maybe)
            .flatMapSingle(store::saveWidget)
            .onErrorResumeNext((Throwable e) -> io.reactivex.Observable.error(new ChainedException("Unable to sync image property", e,
                LogData.of("widget-id", widgetId),
                LogData.of("uri-property", uriProperty),
                LogData.of("image-property", imageProperty))));
    }

    private io.reactivex.Observable<Image> refreshFromUri(final Uri2 uri) {
        // For the empty URI no polling runs; a single empty image is emitted, which clears the
        // property through resolveImage if it is set.
        if (!uri.equals(Uri2.empty())) {
            return io.reactivex.Observable.interval(0, 10000, TimeUnit.MILLISECONDS)
                .flatMapSingle(ignored -> clients.single(clients.imageClient(), (StatusClient client) -> client.loadImage(uri))
                    .onErrorReturnItem(Image.empty()))
                .onErrorResumeNext((Throwable e) -> io.reactivex.Observable.error(new ChainedException("Unable to refresh image from URI", e,
                    LogData.of("widget-id", widgetId),
                    LogData.of("uri", uri),
                    LogData.of("uri-property", uriProperty),
                    LogData.of("image-property", imageProperty))));
        } else {
            return io.reactivex.Observable.just(Image.empty());
        }
    }

    private Maybe<Widget> resolveImage(Image image, Widget widget) {
        // A size-0 image clears the property, and yields nothing when the property is already clear.
        if (image.getSize() == 0) {
            return widget.getValue(imageProperty, true) == null ? Maybe.empty() : Maybe.just(widget.withEntry(imageProperty, TimedValue.empty()));
        } else if (!Objects.equals(image, widget.getValue(imageProperty, true))) {
            return Maybe.just(widget.with(imageProperty, image));
        } else {
            return Maybe.empty();
        }
    }
}
