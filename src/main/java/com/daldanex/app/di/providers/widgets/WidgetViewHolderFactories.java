/*
 * Turns a widget id into a ready view holder. Each create method asks the presenter factory for
 * the presenter of that widget kind, keyed by the id, then wraps it with the shared widget context
 * and any helper the holder needs: a bitmap decoder, label provider, app info provider, color
 * converter or map mappers. The widget providers call these methods, and viewHolderFor picks among
 * such providers by widget group from a map. Each call constructs a new holder object.
 */
package com.daldanex.app.di.providers.widgets;

import android.content.Context;

import com.daldanex.app.presentation.ItemPickerBinder;
import com.daldanex.app.presentation.widget.AbstractWidgetViewHolder;
import com.daldanex.app.presentation.widget.CameraWidgetViewHolder;
import com.daldanex.app.presentation.widget.ClockWidgetViewHolder;
import com.daldanex.app.presentation.widget.GaugeWidgetViewHolder;
import com.daldanex.app.presentation.widget.LockWidgetViewHolder;
import com.daldanex.app.presentation.widget.MapWidgetViewHolder;
import com.daldanex.app.presentation.widget.PlaceholderWidgetViewHolder;
import com.daldanex.app.presentation.widget.SwitchWidgetViewHolder;
import com.daldanex.app.presentation.widget.TimerWidgetViewHolder;
import com.daldanex.app.presentation.widget.WeatherWidgetViewHolder;
import com.daldanex.app.presentation.widget.WebWidgetViewHolder;
import com.daldanex.app.presentation.widget.WidgetContext;
import com.daldanex.app.presentation.widget.action.ActionWidgetViewHolder;
import com.daldanex.app.presentation.widget.calendar.CalendarWidgetViewHolder;
import com.daldanex.app.presentation.widget.dimmer.DimmerWidgetViewHolder;
import com.daldanex.app.presentation.widget.launcher.LauncherWidgetViewHolder;
import com.daldanex.app.presentation.widget.light.LightWidgetViewHolder;
import com.daldanex.app.presentation.widget.media.MediaWidgetViewHolder;
import com.daldanex.app.presentation.widget.room.RoomWidgetViewHolder;
import com.daldanex.app.presentation.widget.scene.SceneWidgetViewHolder;
import com.daldanex.app.presentation.widget.sensor.SensorWidgetViewHolder;
import com.daldanex.app.presentation.widget.shutter.ShutterWidgetViewHolder;
import com.daldanex.app.presentation.widget.thermostat.ThermostatWidgetViewHolder;
import com.daldanex.app.presentation.widget.value.ValueWidgetViewHolder;
import com.daldanex.app.providers.BitmapDecoder;
import com.daldanex.app.providers.AppInfoProvider;
import com.daldanex.app.providers.ColorConverter;
import com.daldanex.app.providers.IconResourceMapper;
import com.daldanex.app.providers.LatLngMapper;
import com.daldanex.app.providers.MapTypeMapper;
import com.daldanex.app.support.view.DrawableManager;
import com.daldanex.core.PresenterFactory;
import com.daldanex.config2.PageNamer;
import com.daldanex.config2.WidgetLabelProvider;
import com.daldanex.model.WidgetSize;
import com.daldanex.model.WidgetGroup;

import java.util.Map;

import javax.inject.Provider;

public abstract class WidgetViewHolderFactories {

    // Builds the view holder registered for the given widget type.
    static AbstractWidgetViewHolder viewHolderFor(WidgetGroup type, Map<WidgetGroup, Provider<AbstractWidgetViewHolder>> widgetViewHolders) {

        // Looks up the provider for the type, then calls its get. A type with no map entry makes
        // get(type) return null, and the chained call then throws NullPointerException.
        return widgetViewHolders.get(type).get();
    }

    /**
     * Bundles the Android context, size, item picker binder, page namer, icon mapper and drawable
     * manager into one WidgetContext. Every create method below passes that object to its holder.
     */
    static WidgetContext createWidgetContext(
            Context context,
            WidgetSize size,
            ItemPickerBinder itemPickerBinder,
            PageNamer pageNamer,
            IconResourceMapper mapper,
            DrawableManager drawableManager

    ) {
        return new WidgetContext(context, size, itemPickerBinder, pageNamer, mapper, drawableManager);
    }

    /**
     * The id selects which widget's presenter the factory creates; the holder needs only that
     * presenter and the context.
     */
    static AbstractWidgetViewHolder createActionWidget(String widgetId, PresenterFactory component, WidgetContext context) {

        return new ActionWidgetViewHolder(component.createActionWidget(widgetId), context);
    }

    /**
     * Calendar holder gets the id-keyed presenter and the shared context, with no extra helper.
     */
    static AbstractWidgetViewHolder createCalendarWidget(String widgetId, PresenterFactory component, WidgetContext context) {

        return new CalendarWidgetViewHolder(component.createCalendarWidget(widgetId), context);
    }

    /**
     * Camera holder also receives the bitmap decoder, passed through unchanged.
     */
    static AbstractWidgetViewHolder createCameraWidget(String widgetId, PresenterFactory component, BitmapDecoder bitmapDecoder, WidgetContext context) {

        return new CameraWidgetViewHolder(component.createCameraWidget(widgetId), bitmapDecoder, context);
    }

    /**
     * Clock holder gets only the id-keyed presenter and the context.
     */
    static AbstractWidgetViewHolder createClockWidget(String widgetId, PresenterFactory component, WidgetContext context) {

        return new ClockWidgetViewHolder(component.createClockWidget(widgetId), context);
    }

    /**
     * Dimmer holder gets only the id-keyed presenter and the context.
     */
    static AbstractWidgetViewHolder createDimmerWidget(String widgetId, PresenterFactory component, WidgetContext context) {

        return new DimmerWidgetViewHolder(component.createDimmerWidget(widgetId), context);
    }

    /**
     * Gauge holder also receives the widget label provider, as the value holder below does.
     */
    static AbstractWidgetViewHolder createGaugeWidget(String widgetId, PresenterFactory component, WidgetLabelProvider labelProvider, WidgetContext context) {

        return new GaugeWidgetViewHolder(component.createGaugeWidget(widgetId), labelProvider, context);
    }

    /**
     * Launcher holder also receives the app info provider alongside its presenter.
     */
    static AbstractWidgetViewHolder createLauncherWidget(String widgetId, PresenterFactory component, AppInfoProvider appInfoProvider, WidgetContext context) {

        return new LauncherWidgetViewHolder(component.createLauncherWidget(widgetId), appInfoProvider, context);
    }

    /**
     * Light holder also receives the color converter alongside its presenter.
     */
    static AbstractWidgetViewHolder createLightWidget(String widgetId, PresenterFactory component, ColorConverter converter, WidgetContext context) {

        return new LightWidgetViewHolder(component.createLightWidget(widgetId), converter, context);
    }

    /**
     * Lock holder gets only the id-keyed presenter and the context.
     */
    static AbstractWidgetViewHolder createLockWidget(String widgetId, PresenterFactory component, WidgetContext context) {

        return new LockWidgetViewHolder(component.createLockWidget(widgetId), context);
    }

    /**
     * Only this method passes two helpers, the map type mapper and then the lat-lng mapper, in
     * that order.
     */
    static AbstractWidgetViewHolder createMapWidget(String widgetId, PresenterFactory component, MapTypeMapper mapTypeMapper, LatLngMapper latLngMapper, WidgetContext context) {

        return new MapWidgetViewHolder(component.createMapWidget(widgetId), mapTypeMapper, latLngMapper, context);
    }

    /**
     * Media holder shares the bitmap decoder dependency with the camera and room holders.
     */
    static AbstractWidgetViewHolder createMediaWidget(String widgetId, PresenterFactory component, BitmapDecoder bitmapDecoder, WidgetContext context) {

        return new MediaWidgetViewHolder(component.createMediaWidget(widgetId), bitmapDecoder, context);
    }

    /**
     * Takes no widget id, so the placeholder presenter is requested from the factory without any
     * key.
     */
    static AbstractWidgetViewHolder createPlaceholderWidget(PresenterFactory component, WidgetContext context) {

        return new PlaceholderWidgetViewHolder(component.createPlaceholderWidget(), context);
    }

    /**
     * Room holder also receives the bitmap decoder alongside its presenter.
     */
    static AbstractWidgetViewHolder createRoomWidget(String widgetId, PresenterFactory component, BitmapDecoder bitmapDecoder, WidgetContext context) {

        return new RoomWidgetViewHolder(component.createRoomWidget(widgetId), bitmapDecoder, context);
    }

    /**
     * Scene holder gets only the id-keyed presenter and the context.
     */
    static AbstractWidgetViewHolder createSceneWidget(String widgetId, PresenterFactory component, WidgetContext context) {

        return new SceneWidgetViewHolder(component.createSceneWidget(widgetId), context);
    }

    /**
     * Sensor holder gets only the id-keyed presenter and the context.
     */
    static AbstractWidgetViewHolder createSensorWidget(String widgetId, PresenterFactory component, WidgetContext context) {

        return new SensorWidgetViewHolder(component.createSensorWidget(widgetId), context);
    }

    /**
     * Shutter holder gets only the id-keyed presenter and the context.
     */
    static AbstractWidgetViewHolder createShutterWidget(String widgetId, PresenterFactory component, WidgetContext context) {

        return new ShutterWidgetViewHolder(component.createShutterWidget(widgetId), context);
    }

    /**
     * Switch holder gets only the id-keyed presenter and the context.
     */
    static AbstractWidgetViewHolder createSwitchWidget(String widgetId, PresenterFactory component, WidgetContext context) {

        return new SwitchWidgetViewHolder(component.createSwitchWidget(widgetId), context);
    }

    /**
     * Thermostat holder gets only the id-keyed presenter and the context.
     */
    static AbstractWidgetViewHolder createThermostatWidget(String widgetId, PresenterFactory component, WidgetContext context) {

        return new ThermostatWidgetViewHolder(component.createThermostatWidget(widgetId), context);
    }

    /**
     * Timer holder gets only the id-keyed presenter and the context.
     */
    static AbstractWidgetViewHolder createTimerWidget(String widgetId, PresenterFactory component, WidgetContext context) {

        return new TimerWidgetViewHolder(component.createTimerWidget(widgetId), context);
    }

    /**
     * Value holder receives the widget label provider, as the gauge holder does.
     */
    static AbstractWidgetViewHolder createValueWidget(String widgetId, PresenterFactory component, WidgetLabelProvider labelProvider, WidgetContext context) {

        return new ValueWidgetViewHolder(component.createValueWidget(widgetId), labelProvider, context);
    }

    /**
     * Weather holder gets only the id-keyed presenter and the context.
     */
    static AbstractWidgetViewHolder createWeatherWidget(String widgetId, PresenterFactory component, WidgetContext context) {

        return new WeatherWidgetViewHolder(component.createWeatherWidget(widgetId), context);
    }

    /**
     * Web holder gets only the id-keyed presenter and the context.
     */
    static AbstractWidgetViewHolder createWebWidget(String widgetId, PresenterFactory component, WidgetContext context) {

        return new WebWidgetViewHolder(component.createWebWidget(widgetId), context);
    }

}
