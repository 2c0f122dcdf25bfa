/*
 * Catalogs the kinds of widget property value, pairing each constant with a hyphenated string key
 * and the Java class its values take. The key is what toString returns, so printing a constant
 * gives e.g. "image-scale-type" rather than IMAGE_SCALE_TYPE, and a widget property reads its
 * value class through its type's getValueClass.
 */
package com.daldanex.model;

import com.daldanex.common.EnumLookup;

public enum PropertyType {

    APP("app", App2.class),
    /**
     * BINARY, LOCK and SENSOR_STATE all map to SwitchState, so the value class alone does not tell
     * these types apart.
     */
    BINARY("binary", SwitchState.class),
    CALENDAR_EVENT("calendar-event", CalendarEvent.class),
    CLOCK_STYLE("clock-style", ClockStyle.class),
    COLOR("color", ColorPalette.class),
    COORDINATES("coordinates", GeoLocation.class),
    ICON("icon", Icon.class),
    IMAGE("image", Image.class),
    IMAGE_SCALE_TYPE("image-scale-type", ScaleMode.class),
    INTERVAL("interval", PollInterval.class),
    LIGHT("light", LightState.class),
    LIGHT_TYPE("light-type", LightType.class),
    LOCATION("location", Location.class),
    LOCK("lock", SwitchState.class),
    MAP_TYPE("map-type", MapType.class),
    MEDIA("media", MediaState.class),
    NUMBER("number", Number.class),
    PERCENTAGE("percentage", Brightness.class),
    ROOM_ELEMENT("room-element", RoomElement.class),
    ROOM_ELEMENT_TYPE("room-element-type", EntityType.class),
    ROTATION("rotation", Rotation.class),
    SCENE("scene", Scene.class),
    SCENE_STYLE("scene-style", SceneStyle.class),
    SENSOR_TYPE("sensor-type", SensorType.class),
    SENSOR_STATE("sensor-state", SwitchState.class),
    SWITCH("switch", Boolean.class),
    TEMPERATURE("temperature", TemperatureValue.class),
    TEXT("text", Translatable.class),
    THERMOSTAT_FAN("thermostat-fan", FanMode.class),
    THERMOSTAT_MODE("thermostat-mode", ThermostatMode.class),
    THERMOSTAT_STATE("thermostat-state", ThermostatState.class),
    TIMESTAMP("timestamp", Timestamp.class),
    /**
     * Object as value class puts no type bound on VALUE's values.
     */
    VALUE("value", Object.class),
    UNIT("unit", Unit.class),
    URI("uri", Uri2.class),
    WEATHER_CONDITION("weather-condition", WeatherCondition.class),
    WEATHER_ELEMENT("weather-element", WeatherElements.class),
    WEATHER_ELEMENT_TYPE("weather-element-type", WeatherElementType.class),
    WEATHER_STYLE("weather-style", WeatherStyle.class);

    /**
     * Built once from values(), in declaration order, when the enum class is initialized.
     */
    private static final EnumLookup<PropertyType> lookup = new EnumLookup<>(values());
    private final String key;
    private final Class<?> valueClass;

    PropertyType(String key, Class<?> valueClass) {
        this.key = key;
        this.valueClass = valueClass;
    }

    public Class<?> getValueClass() {
        return valueClass;
    }

    /**
     * Returns the key, not name(); code needing the constant identifier must call name().
     */
    @Override
    public String toString() {
        return key;
    }
}
