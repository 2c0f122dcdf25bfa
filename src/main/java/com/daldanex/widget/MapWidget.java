/*
 * Sets up the map widget's presenter with its type key and widget id. Rendering uses the view's
 * render method and the given factory, wrapped by MapWidgetBinder so the renderer accepts untyped
 * arguments.
 */
package com.daldanex.widget;

import com.daldanex.core.PresenterDependencies;
import com.daldanex.core.BasePresenter2.MappingRenderer;

public final class MapWidget extends WidgetPresenter<MapWidget.MapWidgetView> {


    public MapWidget(String widgetId,
                     CameraWidgetFactory factory,
                     PresenterDependencies deps) {
        super("map-widget",
                widgetId,
                MapWidgetBinder.of(new MappingRenderer<>(MapWidgetView::render, factory)),
                deps);
    }

    public interface MapWidgetView extends WidgetView {

        void render(MapWidgetViewModel vm);

    }

}
