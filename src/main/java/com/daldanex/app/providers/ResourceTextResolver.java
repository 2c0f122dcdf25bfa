/*
 * Turns Translatable values into display text for the PageNamer contract. A PropertyLabel constant
 * is mapped by getStringResId to an Android string resource id, and the text is then read through
 * the Resources held since construction. Any other Translatable supplies its own text through
 * asText(). Because the text comes from Resources.getString, the result follows the locale and
 * configuration of that Resources object, not a fixed language. The only state is that one
 * Resources reference, which is set once and never changed. getStringResId is the single lookup
 * table, and a PropertyLabel constant with no case there ends in a RuntimeException instead of a
 * fallback string.
 */
package com.daldanex.app.providers;

import android.content.res.Resources;

import com.daldanex.config2.PageNamer;
import com.daldanex.model.PropertyLabel;
import com.daldanex.model.Translatable;
import com.daldanex.beta.R;

/**
 * Declared final, so the PageNamer behaviour here cannot be altered by subclassing; callers see it
 * only through the pageName contract.
 */
public final class ResourceTextResolver implements PageNamer {
    // region --- FIELDS ---
    private final Resources resources;
    // endregion

    ResourceTextResolver(Resources resources) {
        // The constructor is package-private, so only code in this package can build a resolver.
        // The reference is stored without a null check, so a null Resources fails only on the
        // first PropertyLabel lookup, not here.
        this.resources = resources;
    }

    // region --- PAGE NAMER ---
    @Override
    public String pageName(Translatable value) {
        // The instanceof test picks the branch. For example, PAGE_HOME goes through getStringResId
        // to R.string.page_home, and getString returns that entry's text for the current
        // configuration. A non-PropertyLabel value skips the resource table entirely and returns
        // its own asText(). A null value fails the instanceof test and then throws
        // NullPointerException on asText(), so callers must pass a non-null Translatable.
        return value instanceof PropertyLabel ? resources.getString(getStringResId((PropertyLabel) value)) : value.asText();
    }
    // endregion

    // region --- HELPER METHODS ---
    private int getStringResId(PropertyLabel text) {
        // Each case returns at once, so there is no fall-through between cases. The switch has no
        // default, so every constant must be listed explicitly. The argument is never null here
        // because pageName reaches this method only after a successful instanceof check. A null
        // enum in a switch would throw NullPointerException.
        switch (text) {
            // These three placeholder labels cover missing data, namely no label, no value and no
            // track. They resolve like any other constant and get no special handling.
            case NO_LABEL: return R.string.no_label;
            case NOT_AVAILABLE: return R.string.not_available;
            case NO_TRACK: return R.string.no_track;

            // Page names
            case PAGE_HOME: return R.string.page_home;
            // Only page numbers one to nine have cases. Page naming therefore depends on the
            // PropertyLabel enum offering no higher page constants, or those would reach the
            // exception below.
            case PAGE_NUMBER_1: return R.string.page_number_1;
            case PAGE_NUMBER_2: return R.string.page_number_2;
            case PAGE_NUMBER_3: return R.string.page_number_3;
            case PAGE_NUMBER_4: return R.string.page_number_4;
            case PAGE_NUMBER_5: return R.string.page_number_5;
            case PAGE_NUMBER_6: return R.string.page_number_6;
            case PAGE_NUMBER_7: return R.string.page_number_7;
            case PAGE_NUMBER_8: return R.string.page_number_8;
            case PAGE_NUMBER_9: return R.string.page_number_9;

            // Property descriptions
            case WIDGET_PROPERTY_DESCRIPTION_APP_NAMES: return R.string.widget_property_description_app_names;
            // Description entries follow one rule: the constant name in lower case gives the
            // resource name. WIDGET_PROPERTY_DESCRIPTION_DECIMALS gives
            // widget_property_description_decimals, for example.
            case WIDGET_PROPERTY_DESCRIPTION_DECIMALS: return R.string.widget_property_description_decimals;
            case WIDGET_PROPERTY_DESCRIPTION_JAVASCRIPT: return R.string.widget_property_description_javascript;
            case WIDGET_PROPERTY_DESCRIPTION_LOCK_REVERSE: return R.string.widget_property_description_lock_reverse;
            case WIDGET_PROPERTY_DESCRIPTION_SENSOR_REVERSE: return R.string.widget_property_description_sensor_reverse;
            case WIDGET_PROPERTY_DESCRIPTION_SHUTTER_REVERSE: return R.string.widget_property_description_shutter_reverse;
            case WIDGET_PROPERTY_DESCRIPTION_SWITCH_REVERSE: return R.string.widget_property_description_switch_reverse;
            case WIDGET_PROPERTY_DESCRIPTION_TRAFFIC: return R.string.widget_property_description_traffic;
            case WIDGET_PROPERTY_DESCRIPTION_WEB_STORAGE: return R.string.widget_property_description_web_storage;

            // Property hints
            case WIDGET_PROPERTY_HINT_APP: return R.string.widget_property_hint_app;
            // Hint constants map one to one onto resources with the same lower-case name. Adding a
            // hint means adding both the enum constant and a case here, or lookups for it throw.
            case WIDGET_PROPERTY_HINT_COLOR: return R.string.widget_property_hint_color;
            case WIDGET_PROPERTY_HINT_ELEMENT: return R.string.widget_property_hint_element;
            case WIDGET_PROPERTY_HINT_EVENT: return R.string.widget_property_hint_event;
            case WIDGET_PROPERTY_HINT_EXAMPLE_DOT_COM: return R.string.widget_property_hint_example_dot_com;
            case WIDGET_PROPERTY_HINT_HOME: return R.string.widget_property_hint_home;
            case WIDGET_PROPERTY_HINT_OFF: return R.string.widget_property_hint_off;
            case WIDGET_PROPERTY_HINT_OPTION: return R.string.widget_property_hint_option;
            case WIDGET_PROPERTY_HINT_PHONE: return R.string.widget_property_hint_phone;
            case WIDGET_PROPERTY_HINT_PLACE: return R.string.widget_property_hint_place;
            case WIDGET_PROPERTY_HINT_SCENE_OPTION: return R.string.widget_property_hint_scene_option;
            case WIDGET_PROPERTY_HINT_TRACKER: return R.string.widget_property_hint_tracker;

            // Property labels
            case WIDGET_PROPERTY_LABEL: return R.string.widget_property_label;
            // Label constants make up the largest group and also map by the lower-case name. The
            // order within the group does not matter for lookup, because each case is matched by
            // constant, not by position.
            case WIDGET_PROPERTY_LABEL_APPS: return R.string.widget_property_label_apps;
            case WIDGET_PROPERTY_LABEL_APP_NAMES: return R.string.widget_property_label_app_names;
            case WIDGET_PROPERTY_LABEL_ARTIST: return R.string.widget_property_label_artist;
            case WIDGET_PROPERTY_LABEL_COLORS: return R.string.widget_property_label_colors;
            case WIDGET_PROPERTY_LABEL_CONDITION: return R.string.widget_property_label_condition;
            case WIDGET_PROPERTY_LABEL_COVER: return R.string.widget_property_label_cover;
            case WIDGET_PROPERTY_LABEL_DECIMALS: return R.string.widget_property_label_decimals;
            case WIDGET_PROPERTY_LABEL_FAN: return R.string.widget_property_label_fan;
            case WIDGET_PROPERTY_LABEL_ELEMENT: return R.string.widget_property_label_element;
            case WIDGET_PROPERTY_LABEL_ELEMENTS: return R.string.widget_property_label_elements;
            case WIDGET_PROPERTY_LABEL_END_TIME: return R.string.widget_property_label_end_time;
            case WIDGET_PROPERTY_LABEL_EVENTS: return R.string.widget_property_label_events;
            case WIDGET_PROPERTY_LABEL_JAVASCRIPT: return R.string.widget_property_label_javascript;
            case WIDGET_PROPERTY_LABEL_ICON: return R.string.widget_property_label_icon;
            case WIDGET_PROPERTY_LABEL_LOCATION: return R.string.widget_property_label_location;
            case WIDGET_PROPERTY_LABEL_MAXIMUM: return R.string.widget_property_label_maximum;
            case WIDGET_PROPERTY_LABEL_MINIMUM: return R.string.widget_property_label_minimum;
            case WIDGET_PROPERTY_LABEL_MODE: return R.string.widget_property_label_mode;
            case WIDGET_PROPERTY_LABEL_MUTE: return R.string.widget_property_label_mute;
            case WIDGET_PROPERTY_LABEL_OPTIONS: return R.string.widget_property_label_options;
            case WIDGET_PROPERTY_LABEL_PALETTE: return R.string.widget_property_label_palette;
            case WIDGET_PROPERTY_LABEL_PHOTO: return R.string.widget_property_label_photo;
            case WIDGET_PROPERTY_LABEL_PLACES: return R.string.widget_property_label_places;
            case WIDGET_PROPERTY_LABEL_REFRESH: return R.string.widget_property_label_refresh;
            case WIDGET_PROPERTY_LABEL_REVERSE: return R.string.widget_property_label_reverse;
            case WIDGET_PROPERTY_LABEL_ROTATION: return R.string.widget_property_label_rotation;
            case WIDGET_PROPERTY_LABEL_SCALING: return R.string.widget_property_label_scaling;
            case WIDGET_PROPERTY_LABEL_SNAPSHOT: return R.string.widget_property_label_snapshot;
            case WIDGET_PROPERTY_LABEL_START_TIME: return R.string.widget_property_label_start_time;
            case WIDGET_PROPERTY_LABEL_STATE: return R.string.widget_property_label_state;
            case WIDGET_PROPERTY_LABEL_STATE_CURRENT: return R.string.widget_property_label_state_current;
            case WIDGET_PROPERTY_LABEL_STATE_DESIRED: return R.string.widget_property_label_state_desired;
            case WIDGET_PROPERTY_LABEL_STORAGE: return R.string.widget_property_label_storage;
            case WIDGET_PROPERTY_LABEL_STYLE: return R.string.widget_property_label_style;
            case WIDGET_PROPERTY_LABEL_TEMPERATURE: return R.string.widget_property_label_temperature;
            case WIDGET_PROPERTY_LABEL_TEMPERATURE_CURRENT: return R.string.widget_property_label_temperature_current;
            case WIDGET_PROPERTY_LABEL_TEMPERATURE_MAX: return R.string.widget_property_label_temperature_max;
            case WIDGET_PROPERTY_LABEL_TEMPERATURE_MIN: return R.string.widget_property_label_temperature_min;
            case WIDGET_PROPERTY_LABEL_TEMPERATURE_TARGET: return R.string.widget_property_label_temperature_target;
            case WIDGET_PROPERTY_LABEL_TEXT: return R.string.widget_property_label_text;
            case WIDGET_PROPERTY_LABEL_TITLE: return R.string.widget_property_label_title;
            case WIDGET_PROPERTY_LABEL_TRACK: return R.string.widget_property_label_track;
            case WIDGET_PROPERTY_LABEL_TRACKERS: return R.string.widget_property_label_trackers;
            case WIDGET_PROPERTY_LABEL_TRAFFIC: return R.string.widget_property_label_traffic;
            case WIDGET_PROPERTY_LABEL_TYPE: return R.string.widget_property_label_type;
            case WIDGET_PROPERTY_LABEL_UNIT: return R.string.widget_property_label_unit;
            case WIDGET_PROPERTY_LABEL_URI: return R.string.widget_property_label_uri;
            case WIDGET_PROPERTY_LABEL_VALUE: return R.string.widget_property_label_value;
            case WIDGET_PROPERTY_LABEL_VOLUME: return R.string.widget_property_label_volume;

            // Miscellaneous strings
            case ACTION: return R.string.action;
            // The remaining display values are grouped by prefix, such as clock style, image scale
            // and light type. Each still maps to one resource of the same lower-case name unless
            // noted below.
            case ALL_DAY: return R.string.all_day;
            case CLOCK_STYLE_MODERN: return R.string.clock_style_modern;
            case CLOCK_STYLE_STANDARD: return R.string.clock_style_standard;
            case IMAGE_SCALE_CROP: return R.string.image_scale_crop;
            case IMAGE_SCALE_FIT: return R.string.image_scale_fit;
            case LIGHT_TYPE_COLOR: return R.string.light_type_color;
            case LIGHT_TYPE_DIMMER: return R.string.light_type_dimmer;
            case LIGHT_TYPE_SWITCH: return R.string.light_type_switch;
            // Platform error and sync constants are resolved the same way as any label. This
            // method only picks their resource ids and does not log, raise or otherwise act on the
            // error itself.
            case PLATFORM_ERROR_AUTH: return R.string.platform_error_auth;
            case PLATFORM_ERROR_CONNECTION: return R.string.platform_error_connection;
            case PLATFORM_ERROR_NETWORK: return R.string.platform_error_network;
            case PLATFORM_ERROR_RESPONSE: return R.string.platform_error_response;
            case PLATFORM_ERROR_SSL: return R.string.platform_error_ssl;
            case PLATFORM_SYNC_ERROR: return R.string.platform_sync_error;
            case PLATFORM_SYNC_OFF: return R.string.platform_sync_off;
            case PLATFORM_SYNC_ON: return R.string.platform_sync_on;
            // Rotation labels cover only none, 90, 180 and 270. Each value is an independent
            // resource string, so the numbers are not computed from the constant.
            case ROTATION_NONE: return R.string.rotation_none;
            case ROTATION_R90: return R.string.rotation_r90;
            case ROTATION_R180: return R.string.rotation_r180;
            case ROTATION_R270: return R.string.rotation_r270;
            case SCENE_STYLE_MODE: return R.string.scene_style_mode;
            case SCENE_STYLE_STANDARD: return R.string.scene_style_standard;
            case SENSOR_TYPE_CONNECTION: return R.string.sensor_type_connection;
            case SENSOR_TYPE_DOOR: return R.string.sensor_type_door;
            case SENSOR_TYPE_GAS: return R.string.sensor_type_gas;
            case SENSOR_TYPE_LOCK: return R.string.sensor_type_lock;
            case SENSOR_TYPE_MOTION: return R.string.sensor_type_motion;
            case SENSOR_TYPE_OCCUPANCY: return R.string.sensor_type_occupancy;
            case SENSOR_TYPE_PRESENCE: return R.string.sensor_type_presence;
            case SENSOR_TYPE_WATER: return R.string.sensor_type_water;
            case SENSOR_TYPE_WINDOW: return R.string.sensor_type_window;
            case STATE_ABSENT: return R.string.state_absent;
            case STATE_CLEAR: return R.string.state_clear;
            case STATE_CLOSED: return R.string.state_closed;
            case STATE_CLOSING: return R.string.state_closing;
            case STATE_DETECTED: return R.string.state_detected;
            case STATE_DOWN: return R.string.state_down;
            case STATE_LOCKED: return R.string.state_locked;
            case STATE_OCCUPIED: return R.string.state_occupied;
            case STATE_OFF: return R.string.state_off;
            case STATE_ON: return R.string.state_on;
            case STATE_OPEN: return R.string.state_open;
            case STATE_OPENING: return R.string.state_opening;
            case STATE_PAUSED: return R.string.state_paused;
            case STATE_PLAYING: return R.string.state_playing;
            case STATE_PRESENT: return R.string.state_present;
            case STATE_TRIGGERED: return R.string.state_triggered;
            case STATE_UNKNOWN: return R.string.state_unknown;
            case STATE_UNLOCKED: return R.string.state_unlocked;
            case STATE_UP: return R.string.state_up;
            case STATE_VACANT: return R.string.state_vacant;
            case THERMOSTAT_FAN_AUTO: return R.string.thermostat_fan_auto;
            case THERMOSTAT_FAN_ON: return R.string.thermostat_fan_on;
            case THERMOSTAT_MODE_AUTO: return R.string.thermostat_mode_auto;
            case THERMOSTAT_MODE_COOL: return R.string.thermostat_mode_cool;
            case THERMOSTAT_MODE_HEAT: return R.string.thermostat_mode_heat;
            case THERMOSTAT_MODE_OFF: return R.string.thermostat_mode_off;
            case THERMOSTAT_STATE_COOLING: return R.string.thermostat_state_cooling;
            case THERMOSTAT_STATE_FAN: return R.string.thermostat_state_fan;
            case THERMOSTAT_STATE_HEATING: return R.string.thermostat_state_heating;
            case THERMOSTAT_STATE_IDLE: return R.string.thermostat_state_idle;
            // Here the resource name does not follow the constant name. CLEAR_DAY resolves to
            // weather_condition_sunny and CLEAR_NIGHT to weather_condition_clear, so a search by
            // constant name alone would not find these entries.
            case WEATHER_CONDITION_CLEAR_DAY: return R.string.weather_condition_sunny;
            case WEATHER_CONDITION_CLEAR_NIGHT: return R.string.weather_condition_clear;
            case WEATHER_CONDITION_CLOUDY: return R.string.weather_condition_cloudy;
            // The day and night partly-cloudy constants share one resource, so both produce
            // identical text. Splitting them visually would need a separate resource for one of
            // the two cases.
            case WEATHER_CONDITION_CLOUDY_PARTLY_DAY: return R.string.weather_condition_cloudy_partly;
            case WEATHER_CONDITION_CLOUDY_PARTLY_NIGHT: return R.string.weather_condition_cloudy_partly;
            case WEATHER_CONDITION_FOG: return R.string.weather_condition_fog;
            case WEATHER_CONDITION_HAIL: return R.string.weather_condition_hail;
            case WEATHER_CONDITION_RAIN: return R.string.weather_condition_rain;
            case WEATHER_CONDITION_SLEET: return R.string.weather_condition_sleet;
            case WEATHER_CONDITION_SNOW: return R.string.weather_condition_snow;
            case WEATHER_CONDITION_THUNDERSTORM: return R.string.weather_condition_thunderstorm;
            case WEATHER_CONDITION_THUNDERSHOWER: return R.string.weather_condition_thundershower;
            case WEATHER_CONDITION_UNKNOWN: return R.string.weather_condition_unknown;
            case WEATHER_CONDITION_WIND: return R.string.weather_condition_wind;
            case WEATHER_STYLE_SIMPLE: return R.string.weather_style_simple;
            case WEATHER_STYLE_STANDARD: return R.string.weather_style_standard;
            // Widget type names map one to one by lower-case name. A widget type whose constant
            // has no case here cannot be named and makes pageName throw.
            case WIDGET_TYPE_ACTION: return R.string.widget_type_action;
            case WIDGET_TYPE_BATTERY: return R.string.widget_type_battery;
            case WIDGET_TYPE_BINARY_SENSOR: return R.string.widget_type_binary_sensor;
            case WIDGET_TYPE_CALENDAR: return R.string.widget_type_calendar;
            case WIDGET_TYPE_CAMERA: return R.string.widget_type_camera;
            case WIDGET_TYPE_CLOCK: return R.string.widget_type_clock;
            case WIDGET_TYPE_DIMMER: return R.string.widget_type_dimmer;
            case WIDGET_TYPE_GAUGE: return R.string.widget_type_gauge;
            case WIDGET_TYPE_LAUNCHER: return R.string.widget_type_launcher;
            case WIDGET_TYPE_LIGHT: return R.string.widget_type_light;
            case WIDGET_TYPE_LOCK: return R.string.widget_type_lock;
            case WIDGET_TYPE_MAP: return R.string.widget_type_map;
            case WIDGET_TYPE_MEDIA: return R.string.widget_type_media;
            case WIDGET_TYPE_PLACEHOLDER: return R.string.widget_type_placeholder;
            case WIDGET_TYPE_ROOM: return R.string.widget_type_room;
            case WIDGET_TYPE_SCENE: return R.string.widget_type_scene;
            case WIDGET_TYPE_SENSOR: return R.string.widget_type_sensor;
            case WIDGET_TYPE_SHUTTER: return R.string.widget_type_shutter;
            case WIDGET_TYPE_SWITCH: return R.string.widget_type_switch;
            case WIDGET_TYPE_THERMOSTAT: return R.string.widget_type_thermostat;
            case WIDGET_TYPE_TIMER: return R.string.widget_type_timer;
            case WIDGET_TYPE_VALUE: return R.string.widget_type_value;
            case WIDGET_TYPE_WEATHER: return R.string.widget_type_weather;
            case WIDGET_TYPE_WEB: return R.string.widget_type_web;

            // Time intervals
            case INTERVAL_NEVER: return R.string.interval_never;
            // Interval constants run from never through 24 hours. Each maps to its own fixed
            // string rather than text formatted from a number, so a new interval needs both an
            // enum constant and a resource.
            case INTERVAL_SECONDS_10: return R.string.interval_seconds_10;
            case INTERVAL_SECONDS_30: return R.string.interval_seconds_30;
            case INTERVAL_MINUTES_1: return R.string.interval_minutes_1;
            case INTERVAL_MINUTES_2: return R.string.interval_minutes_2;
            case INTERVAL_MINUTES_5: return R.string.interval_minutes_5;
            case INTERVAL_MINUTES_10: return R.string.interval_minutes_10;
            case INTERVAL_MINUTES_30: return R.string.interval_minutes_30;
            case INTERVAL_HOURS_1: return R.string.interval_hours_1;
            case INTERVAL_HOURS_2: return R.string.interval_hours_2;
            case INTERVAL_HOURS_4: return R.string.interval_hours_4;
            case INTERVAL_HOURS_6: return R.string.interval_hours_6;
            case INTERVAL_HOURS_12: return R.string.interval_hours_12;
            case INTERVAL_HOURS_24: return R.string.interval_hours_24;

            // NOT_FOUND is the one case whose resource name gets an extra error_ prefix that the
            // constant name lacks.
            case NOT_FOUND: return R.string.error_not_found;
            // Notification messages share this table with labels, so the same pageName call
            // produces both short labels and full notification sentences.
            case NOTIFICATION_CANNOT_EDIT_EXTERNAL_DASHBOARD: return R.string.notification_cannot_edit_external_dashboard;
            case NOTIFICATION_DEVELOPER_MODE_DISABLED: return R.string.notification_developer_mode_disabled;
            case NOTIFICATION_DEVELOPER_MODE_ENABLED: return R.string.notification_developer_mode_enabled;
            case NOTIFICATION_FEATURE_NOT_READY: return R.string.notification_feature_not_ready;
            case NOTIFICATION_UNABLE_TO_LOAD_WIDGET_EDITOR: return R.string.notification_unable_to_load_widget_editor;
        }

        // Reached only when no case matched, meaning a PropertyLabel constant this table does not
        // list. Java requires this statement because a switch without a default does not prove
        // that every path returns. The message carries the constant's toString, and the exception
        // is not caught here, so it propagates out of pageName to its caller.
        throw new RuntimeException("Unsupported text: " + text);
    }
    // endregion
}
