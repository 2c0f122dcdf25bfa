/*
 * Enumerates translation keys for the interface text: states, widget types, property labels, hints
 * and notifications. Each constant keeps its key string, and both toString and asText return it
 * wrapped as a double-bracket marker. This lets any Translatable consumer receive a placeholder
 * that names the key rather than ready-made text.
 */
package com.daldanex.model;

import com.daldanex.common.EnumLookup;

public enum PropertyLabel implements Translatable {
    /**
     * Each key is a lowercase, hyphenated form of the constant's name and is matched exactly, so
     * renaming a key separates it from any text stored under the old key.
     */
    ACTION("action"),
    ALL_DAY("all-day"),
    /**
     * Style keys pair one choice label per option; the clock and scene styles each use two
     * constants here.
     */
    CLOCK_STYLE_STANDARD("clock-style-standard"),
    CLOCK_STYLE_MODERN("clock-style-modern"),
    IMAGE_SCALE_CROP("image-scale-crop"),
    IMAGE_SCALE_FIT("image-scale-fit"),
    /**
     * The number at the end of the key is the interval count in the unit named before it, so
     * INTERVAL_HOURS_6 carries the key "interval-hours-6".
     */
    INTERVAL_HOURS_1("interval-hours-1"),
    INTERVAL_HOURS_2("interval-hours-2"),
    INTERVAL_HOURS_4("interval-hours-4"),
    INTERVAL_HOURS_6("interval-hours-6"),
    INTERVAL_HOURS_12("interval-hours-12"),
    INTERVAL_HOURS_24("interval-hours-24"),
    INTERVAL_MINUTES_1("interval-minutes-1"),
    INTERVAL_MINUTES_2("interval-minutes-2"),
    INTERVAL_MINUTES_5("interval-minutes-5"),
    INTERVAL_MINUTES_10("interval-minutes-10"),
    INTERVAL_MINUTES_30("interval-minutes-30"),
    /**
     * Ordinals do not follow duration: INTERVAL_NEVER sits between the minutes and seconds
     * entries, and INTERVAL_SECONDS_10 has a larger ordinal than INTERVAL_HOURS_24, so sorting by
     * ordinal gives no duration order.
     */
    INTERVAL_NEVER("interval-never"),
    INTERVAL_SECONDS_10("interval-seconds-10"),
    INTERVAL_SECONDS_30("interval-seconds-30"),
    /**
     * The light type labels come in the order color, dimmer, switch, which is alphabetical by key.
     */
    LIGHT_TYPE_COLOR("light-type-color"),
    LIGHT_TYPE_DIMMER("light-type-dimmer"),
    LIGHT_TYPE_SWITCH("light-type-switch"),
    NO_LABEL("no-label"),
    NO_TRACK("no-track"),
    NOT_AVAILABLE("not-available"),
    NOT_FOUND("not-found"),
    /**
     * Notification keys share the "notification-" prefix so they can be grouped apart from the
     * field labels.
     */
    NOTIFICATION_CANNOT_EDIT_EXTERNAL_DASHBOARD("notification-cannot-edit-external-dashboard"),
    NOTIFICATION_DEVELOPER_MODE_ENABLED("notification-developer-mode-enabled"),
    NOTIFICATION_DEVELOPER_MODE_DISABLED("notification-developer-mode-disabled"),
    NOTIFICATION_FEATURE_NOT_READY("notification-feature-not-ready"),
    NOTIFICATION_UNABLE_TO_LOAD_WIDGET_EDITOR("notification-unable-to-load-widget-editor"),
    /**
     * The page constants are consecutive, so PAGE_NUMBER_n has ordinal PAGE_HOME.ordinal() + n,
     * for n from 1 to 9.
     */
    PAGE_HOME("page-home"),
    PAGE_NUMBER_1("page-number-1"),
    PAGE_NUMBER_2("page-number-2"),
    PAGE_NUMBER_3("page-number-3"),
    PAGE_NUMBER_4("page-number-4"),
    PAGE_NUMBER_5("page-number-5"),
    PAGE_NUMBER_6("page-number-6"),
    PAGE_NUMBER_7("page-number-7"),
    PAGE_NUMBER_8("page-number-8"),
    PAGE_NUMBER_9("page-number-9"),
    /**
     * The error labels name five distinct failure kinds (auth, connection, network, response,
     * ssl), kept separate from the three sync status labels that follow.
     */
    PLATFORM_ERROR_AUTH("platform-error-auth"),
    PLATFORM_ERROR_CONNECTION("platform-error-connection"),
    PLATFORM_ERROR_NETWORK("platform-error-network"),
    PLATFORM_ERROR_RESPONSE("platform-error-response"),
    PLATFORM_ERROR_SSL("platform-error-ssl"),
    PLATFORM_SYNC_ERROR("platform-sync-error"),
    PLATFORM_SYNC_OFF("platform-sync-off"),
    PLATFORM_SYNC_ON("platform-sync-on"),
    /**
     * The four rotation constants are consecutive, so (ordinal - ROTATION_NONE.ordinal()) * 90
     * gives the degrees in the name, for example 2 * 90 = 180 for ROTATION_R180.
     */
    ROTATION_NONE("rotation-none"),
    ROTATION_R90("rotation-r90"),
    ROTATION_R180("rotation-r180"),
    ROTATION_R270("rotation-r270"),
    SCENE_STYLE_MODE("scene-style-mode"),
    SCENE_STYLE_STANDARD("scene-style-standard"),
    /**
     * The sensor type keys are kept in alphabetical order, from connection to window.
     */
    SENSOR_TYPE_CONNECTION("sensor-type-connection"),
    SENSOR_TYPE_DOOR("sensor-type-door"),
    SENSOR_TYPE_GAS("sensor-type-gas"),
    SENSOR_TYPE_LOCK("sensor-type-lock"),
    SENSOR_TYPE_MOTION("sensor-type-motion"),
    SENSOR_TYPE_OCCUPANCY("sensor-type-occupancy"),
    SENSOR_TYPE_PRESENCE("sensor-type-presence"),
    SENSOR_TYPE_WATER("sensor-type-water"),
    SENSOR_TYPE_WINDOW("sensor-type-window"),
    /**
     * The state labels are shared by several enums; ThermostatMode.UNKNOWN, for one, shows
     * STATE_UNKNOWN.
     */
    STATE_ABSENT("state-absent"),
    STATE_CLEAR("state-clear"),
    STATE_CLOSED("state-closed"),
    STATE_CLOSING("state-closing"),
    STATE_DETECTED("state-detected"),
    STATE_DOWN("state-down"),
    STATE_LOCKED("state-locked"),
    STATE_OCCUPIED("state-occupied"),
    STATE_OFF("state-off"),
    STATE_ON("state-on"),
    STATE_OPEN("state-open"),
    STATE_OPENING("state-opening"),
    STATE_PAUSED("state-paused"),
    STATE_PLAYING("state-playing"),
    STATE_PRESENT("state-present"),
    STATE_TRIGGERED("state-triggered"),
    STATE_UNKNOWN("state-unknown"),
    STATE_UNLOCKED("state-unlocked"),
    STATE_UP("state-up"),
    STATE_VACANT("state-vacant"),
    /**
     * ThermostatMode maps its AUTO, COOL, HEAT and OFF modes to the four THERMOSTAT_MODE_* labels
     * here.
     */
    THERMOSTAT_FAN_AUTO("thermostat-fan-auto"),
    THERMOSTAT_FAN_ON("thermostat-fan-on"),
    THERMOSTAT_MODE_AUTO("thermostat-mode-auto"),
    THERMOSTAT_MODE_COOL("thermostat-mode-cool"),
    THERMOSTAT_MODE_HEAT("thermostat-mode-heat"),
    THERMOSTAT_MODE_OFF("thermostat-mode-off"),
    THERMOSTAT_STATE_COOLING("thermostat-state-cooling"),
    THERMOSTAT_STATE_FAN("thermostat-state-fan"),
    THERMOSTAT_STATE_HEATING("thermostat-state-heating"),
    THERMOSTAT_STATE_IDLE("thermostat-state-idle"),
    WEATHER_STYLE_SIMPLE("weather-style-simple"),
    WEATHER_STYLE_STANDARD("weather-style-standard"),
    /**
     * The weather condition labels end with an UNKNOWN entry for conditions that match no other
     * constant.
     */
    WEATHER_CONDITION_CLEAR_DAY("weather-condition-clear-day"),
    WEATHER_CONDITION_CLEAR_NIGHT("weather-condition-clear-night"),
    WEATHER_CONDITION_CLOUDY("weather-condition-cloudy"),
    WEATHER_CONDITION_CLOUDY_PARTLY_DAY("weather-condition-cloudy-partly-day"),
    WEATHER_CONDITION_CLOUDY_PARTLY_NIGHT("weather-condition-cloudy-partly-night"),
    WEATHER_CONDITION_FOG("weather-condition-fog"),
    WEATHER_CONDITION_HAIL("weather-condition-hail"),
    WEATHER_CONDITION_RAIN("weather-condition-rain"),
    WEATHER_CONDITION_SLEET("weather-condition-sleet"),
    WEATHER_CONDITION_SNOW("weather-condition-snow"),
    WEATHER_CONDITION_THUNDERSTORM("weather-condition-thunderstorm"),
    WEATHER_CONDITION_THUNDERSHOWER("weather-condition-thundershower"),
    WEATHER_CONDITION_UNKNOWN("weather-condition-unknown"),
    WEATHER_CONDITION_WIND("weather-condition-wind"),
    /**
     * Description keys pair with the WIDGET_PROPERTY_LABEL_* entries of the same suffix, such as
     * DECIMALS, TRAFFIC and JAVASCRIPT.
     */
    WIDGET_PROPERTY_DESCRIPTION_APP_NAMES("widget-property-description-app-names"),
    WIDGET_PROPERTY_DESCRIPTION_DECIMALS("widget-property-description-decimals"),
    WIDGET_PROPERTY_DESCRIPTION_JAVASCRIPT("widget-property-description-javascript"),
    WIDGET_PROPERTY_DESCRIPTION_LOCK_REVERSE("widget-property-description-lock-reverse"),
    WIDGET_PROPERTY_DESCRIPTION_SENSOR_REVERSE("widget-property-description-sensor-reverse"),
    WIDGET_PROPERTY_DESCRIPTION_SHUTTER_REVERSE("widget-property-description-shutter-reverse"),
    WIDGET_PROPERTY_DESCRIPTION_SWITCH_REVERSE("widget-property-description-switch-reverse"),
    WIDGET_PROPERTY_DESCRIPTION_TRAFFIC("widget-property-description-traffic"),
    WIDGET_PROPERTY_DESCRIPTION_WEB_STORAGE("widget-property-description-web-storage"),
    WIDGET_PROPERTY_HINT_APP("widget-property-hint-app"),
    WIDGET_PROPERTY_HINT_COLOR("widget-property-hint-color"),
    WIDGET_PROPERTY_HINT_ELEMENT("widget-property-hint-element"),
    WIDGET_PROPERTY_HINT_EVENT("widget-property-hint-event"),
    /**
     * This key keeps underscores inside its last segment ("example_dot_com"), so a lookup must
     * match that spelling exactly.
     */
    WIDGET_PROPERTY_HINT_EXAMPLE_DOT_COM("widget-property-hint-example_dot_com"),
    WIDGET_PROPERTY_HINT_HOME("widget-property-hint-home"),
    WIDGET_PROPERTY_HINT_OFF("widget-property-hint-off"),
    WIDGET_PROPERTY_HINT_OPTION("widget-property-hint-option"),
    WIDGET_PROPERTY_HINT_PHONE("widget-property-hint-phone"),
    WIDGET_PROPERTY_HINT_PLACE("widget-property-hint-place"),
    WIDGET_PROPERTY_HINT_SCENE_OPTION("widget-property-hint-scene-option"),
    WIDGET_PROPERTY_HINT_TRACKER("widget-property-hint-tracker"),
    WIDGET_PROPERTY_LABEL("widget-property-label"),
    WIDGET_PROPERTY_LABEL_APPS("widget-property-label-apps"),
    WIDGET_PROPERTY_LABEL_APP_NAMES("widget-property-label-app-names"),
    WIDGET_PROPERTY_LABEL_ARTIST("widget-property-label-artist"),
    WIDGET_PROPERTY_LABEL_COLORS("widget-property-label-colors"),
    WIDGET_PROPERTY_LABEL_CONDITION("widget-property-label-condition"),
    WIDGET_PROPERTY_LABEL_COVER("widget-property-label-cover"),
    WIDGET_PROPERTY_LABEL_DECIMALS("widget-property-label-decimals"),
    WIDGET_PROPERTY_LABEL_FAN("widget-property-label-fan"),
    WIDGET_PROPERTY_LABEL_ELEMENT("widget-property-label-element"),
    WIDGET_PROPERTY_LABEL_ELEMENTS("widget-property-label-elements"),
    WIDGET_PROPERTY_LABEL_END_TIME("widget-property-label-end-time"),
    WIDGET_PROPERTY_LABEL_EVENTS("widget-property-label-events"),
    WIDGET_PROPERTY_LABEL_JAVASCRIPT("widget-property-label-javascript"),
    WIDGET_PROPERTY_LABEL_ICON("widget-property-label-icon"),
    WIDGET_PROPERTY_LABEL_LOCATION("widget-property-label-location"),
    /**
     * The constant names say MAXIMUM and MINIMUM, but the keys end in "max" and "min"; searching
     * the key text by constant name will not find them.
     */
    WIDGET_PROPERTY_LABEL_MAXIMUM("widget-property-label-max"),
    WIDGET_PROPERTY_LABEL_MINIMUM("widget-property-label-min"),
    WIDGET_PROPERTY_LABEL_MODE("widget-property-label-mode"),
    WIDGET_PROPERTY_LABEL_MUTE("widget-property-label-mute"),
    WIDGET_PROPERTY_LABEL_OPTIONS("widget-property-label-options"),
    WIDGET_PROPERTY_LABEL_PALETTE("widget-property-label-palette"),
    WIDGET_PROPERTY_LABEL_PHOTO("widget-property-label-photo"),
    WIDGET_PROPERTY_LABEL_PLACES("widget-property-label-places"),
    WIDGET_PROPERTY_LABEL_REFRESH("widget-property-label-refresh"),
    WIDGET_PROPERTY_LABEL_REVERSE("widget-property-label-reverse"),
    WIDGET_PROPERTY_LABEL_ROTATION("widget-property-label-rotation"),
    WIDGET_PROPERTY_LABEL_SCALING("widget-property-label-scaling"),
    WIDGET_PROPERTY_LABEL_SNAPSHOT("widget-property-label-snapshot"),
    WIDGET_PROPERTY_LABEL_START_TIME("widget-property-label-start-time"),
    WIDGET_PROPERTY_LABEL_STATE("widget-property-label-state"),
    WIDGET_PROPERTY_LABEL_STATE_CURRENT("widget-property-label-state-current"),
    WIDGET_PROPERTY_LABEL_STATE_DESIRED("widget-property-label-state-desired"),
    WIDGET_PROPERTY_LABEL_STORAGE("widget-property-label-storage"),
    WIDGET_PROPERTY_LABEL_STYLE("widget-property-label-style"),
    WIDGET_PROPERTY_LABEL_TEMPERATURE("widget-property-label-temperature"),
    WIDGET_PROPERTY_LABEL_TEMPERATURE_CURRENT("widget-property-label-temperature-current"),
    WIDGET_PROPERTY_LABEL_TEMPERATURE_MAX("widget-property-label-temperature-max"),
    WIDGET_PROPERTY_LABEL_TEMPERATURE_MIN("widget-property-label-temperature-min"),
    WIDGET_PROPERTY_LABEL_TEMPERATURE_TARGET("widget-property-label-temperature-target"),
    WIDGET_PROPERTY_LABEL_TEXT("widget-property-label-text"),
    WIDGET_PROPERTY_LABEL_TITLE("widget-property-label-title"),
    WIDGET_PROPERTY_LABEL_TRACK("widget-property-label-track"),
    WIDGET_PROPERTY_LABEL_TRACKERS("widget-property-label-trackers"),
    WIDGET_PROPERTY_LABEL_TRAFFIC("widget-property-label-traffic"),
    WIDGET_PROPERTY_LABEL_TYPE("widget-property-label-type"),
    WIDGET_PROPERTY_LABEL_UNIT("widget-property-label-unit"),
    WIDGET_PROPERTY_LABEL_URI("widget-property-label-uri"),
    WIDGET_PROPERTY_LABEL_VALUE("widget-property-label-value"),
    WIDGET_PROPERTY_LABEL_VOLUME("widget-property-label-volume"),
    /**
     * There are 24 widget type labels, from action to web.
     */
    WIDGET_TYPE_ACTION("widget-type-action"),
    WIDGET_TYPE_BATTERY("widget-type-battery"),
    WIDGET_TYPE_BINARY_SENSOR("widget-type-binary-sensor"),
    WIDGET_TYPE_CALENDAR("widget-type-calendar"),
    WIDGET_TYPE_CAMERA("widget-type-camera"),
    WIDGET_TYPE_CLOCK("widget-type-clock"),
    WIDGET_TYPE_DIMMER("widget-type-dimmer"),
    WIDGET_TYPE_GAUGE("widget-type-gauge"),
    WIDGET_TYPE_LAUNCHER("widget-type-launcher"),
    WIDGET_TYPE_LIGHT("widget-type-light"),
    WIDGET_TYPE_LOCK("widget-type-lock"),
    WIDGET_TYPE_MAP("widget-type-map"),
    WIDGET_TYPE_MEDIA("widget-type-media"),
    WIDGET_TYPE_PLACEHOLDER("widget-type-placeholder"),
    WIDGET_TYPE_ROOM("widget-type-room"),
    WIDGET_TYPE_SCENE("widget-type-scene"),
    WIDGET_TYPE_SENSOR("widget-type-sensor"),
    WIDGET_TYPE_SHUTTER("widget-type-shutter"),
    WIDGET_TYPE_SWITCH("widget-type-switch"),
    WIDGET_TYPE_THERMOSTAT("widget-type-thermostat"),
    WIDGET_TYPE_TIMER("widget-type-timer"),
    WIDGET_TYPE_VALUE("widget-type-value"),
    WIDGET_TYPE_WEATHER("widget-type-weather"),
    WIDGET_TYPE_WEB("widget-type-web"),
    ;

    private static final EnumLookup<PropertyLabel> LOOKUP = new EnumLookup<PropertyLabel>(values());
    /**
     * Stored without brackets; only toString adds them.
     */
    private final String key;

    private PropertyLabel(String key) {
        this.key = key;
    }

    /**
     * Returns the bracketed marker, for example "[[state-on]]" for STATE_ON, rather than the bare
     * key.
     */
    @Override
    public String asText() {
        return toString();
    }

    /**
     * Because toString differs from name(), passing this output to valueOf fails; the marker must
     * be parsed back to a key first.
     */
    @Override
    public String toString() {
        return "[[" + key + "]]";
    }


}
