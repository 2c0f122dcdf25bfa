/*
 * Translates each model Icon constant into the Android drawable resource ID that draws it, using
 * one switch with a case for each handled constant. The mapper holds no fields, so one instance
 * can serve any number of callers. Constants without a case yield 0 instead of throwing, so
 * callers decide how to treat an unmapped icon.
 */
package com.daldanex.app.providers;

import com.daldanex.model.Icon;
import com.daldanex.beta.R;

public final class IconResourceMapper {

    /**
     * Every case returns at once, so cases never fall through into one another. A null icon makes
     * the enum switch throw NullPointerException before any case is tried. The result is a
     * generated R.drawable field that can be resolved through Resources. Because 0 is never a
     * generated resource ID, callers can test for it to detect an unmapped icon.
     */
    public int resIdFor(Icon icon) {
        switch (icon) {
            // Many drawables are named after the picture rather than the constant: AC uses
            // ic_ac_unit, and AIR uses ic_leaf. Renaming or removing a drawable file changes its R
            // field, so the matching case stops compiling. Adding a drawable has no effect until a
            // case here returns it.
            case AC: return R.drawable.ic_ac_unit;
            case AIR: return R.drawable.ic_leaf;
            case ALARM: return R.drawable.ic_alarm;
            case ALBUM: return R.drawable.ic_album;
            case AMAZON: return R.drawable.ic_amazon;
            case ANDROID: return R.drawable.ic_android;
            case APPLE: return R.drawable.ic_apple;
            case APPS: return R.drawable.ic_apps;
            case ARCHIVE: return R.drawable.ic_archive;
            // The four ARROW_ constants map to the downward, back, forward and upward drawables,
            // so LEFT pairs with back and RIGHT with forward.
            case ARROW_DOWN: return R.drawable.ic_arrow_downward;
            case ARROW_LEFT: return R.drawable.ic_arrow_back;
            case ARROW_RIGHT: return R.drawable.ic_arrow_forward;
            case ARROW_UP: return R.drawable.ic_arrow_upward;
            case ATOM: return R.drawable.ic_atom;
            case BANK: return R.drawable.ic_account_balance;
            case BAR: return R.drawable.ic_local_bar;
            case BARREL: return R.drawable.ic_barrel;
            // BATTERY_ALERT sits ahead of BATTERY only because the cases are in alphabetical
            // order. Enum cases match whole constants, so the order of cases never changes which
            // one is chosen, and reordering them is harmless.
            case BATTERY_ALERT: return R.drawable.ic_battery_alert;
            case BATTERY: return R.drawable.ic_battery;
            case BEACH: return R.drawable.ic_beach_access;
            case BEATS: return R.drawable.ic_beats;
            case BED: return R.drawable.ic_hotel;
            case BIKE: return R.drawable.ic_directions_bike;
            case BLUETOOTH: return R.drawable.ic_bluetooth;
            case BONE: return R.drawable.ic_bone;
            case BOOK: return R.drawable.ic_book;
            case BOOKMARK: return R.drawable.ic_bookmark_border;
            case BOOMBOX: return R.drawable.ic_boombox;
            case BROOM: return R.drawable.ic_broom;
            case BRUSH: return R.drawable.ic_brush;
            case BUS: return R.drawable.ic_directions_bus;
            case BUSINESS: return R.drawable.ic_business_center;
            case CAKE: return R.drawable.ic_cake;
            case CALENDAR: return R.drawable.ic_today;
            case CALL: return R.drawable.ic_call;
            case CAMCORDER: return R.drawable.ic_camcorder;
            // CAMERA_COMPACT takes the plain ic_camera drawable, while CAMERA takes ic_camera_alt,
            // so the constant names and file names cross here. Swapping the two lines would swap
            // the pictures shown.
            case CAMERA_COMPACT: return R.drawable.ic_camera;
            case CAMERA: return R.drawable.ic_camera_alt;
            case CANDLE: return R.drawable.ic_candle;
            case CAR: return R.drawable.ic_directions_car;
            case CAST: return R.drawable.ic_cast;
            // CELSIUS, FAHRENHEIT and KELVIN each have their own temperature drawable, separate
            // from the thermometer that TEMPERATURE uses further down.
            case CELSIUS: return R.drawable.ic_temperature_celsius;
            case CHECK: return R.drawable.ic_checkbox_marked_circle_outline;
            // The vertical chevrons use the expand_more and expand_less drawables, while the
            // horizontal ones use chevron_left and chevron_right.
            case CHEVRON_DOWN: return R.drawable.ic_expand_more;
            case CHEVRON_LEFT: return R.drawable.ic_chevron_left;
            case CHEVRON_RIGHT: return R.drawable.ic_chevron_right;
            case CHEVRON_UP: return R.drawable.ic_expand_less;
            case CLOCK: return R.drawable.ic_clock;
            case CLOSED_CAPTION: return R.drawable.ic_closed_caption;
            // CLOUDS, FOG, HAIL, NIGHT, RAIN, SLEET, SNOW, SUN, THUNDERSHOWER and THUNDERSTORM all
            // use ic_weather_ drawables. The WEATHER constant itself maps to the plain ic_weather
            // drawable.
            case CLOUDS: return R.drawable.ic_weather_cloudy;
            case COFFEE: return R.drawable.ic_local_cafe;
            case COLOR: return R.drawable.ic_palette;
            case COMPASS: return R.drawable.ic_explore;
            case COMPUTER: return R.drawable.ic_desktop_tower;
            case CONFIG: return R.drawable.ic_tune;
            // CPU takes the drawable named ic_memory, while the MEMORY constant further down takes
            // ic_chip. Match by constant, not by file name, when editing either line.
            case CPU: return R.drawable.ic_memory;
            case CREDIT_CARD: return R.drawable.ic_credit_card;
            case DASHBOARD: return R.drawable.ic_view_dashboard;
            case DATABASE: return R.drawable.ic_database;
            case DIMMER: return R.drawable.ic_swap_vertical_circle;
            case DOLBY: return R.drawable.ic_dolby;
            case DOMOTICZ: return R.drawable.ic_domoticz;
            case DOOR: return R.drawable.ic_door;
            case DOWNLOAD: return R.drawable.ic_file_download;
            case DRONE: return R.drawable.ic_quadcopter;
            case DUCK: return R.drawable.ic_duck;
            case DVR: return R.drawable.ic_fiber_dvr;
            case EJECT: return R.drawable.ic_eject;
            case EMBY: return R.drawable.ic_emby;
            case ENERGY: return R.drawable.ic_flash;
            case ERROR: return R.drawable.ic_alert_circle_outline;
            case EV_STATION: return R.drawable.ic_ev_station;
            case FACE: return R.drawable.ic_face;
            case FAHRENHEIT: return R.drawable.ic_temperature_fahrenheit;
            case FAN: return R.drawable.ic_fan;
            case FAST_FORWARD: return R.drawable.ic_fast_forward;
            case FAVORITE: return R.drawable.ic_favorite_border;
            case FEED: return R.drawable.ic_rss_feed;
            case FINGERPRINT: return R.drawable.ic_fingerprint;
            case FIRE: return R.drawable.ic_fire;
            case FITNESS: return R.drawable.ic_fitness_center;
            case FLOWER: return R.drawable.ic_flower;
            case FOG: return R.drawable.ic_weather_fog;
            case FOOTBALL: return R.drawable.ic_soccer;
            case GAME: return R.drawable.ic_videogame_asset;
            case GAMEPAD: return R.drawable.ic_gamepad;
            // GARAGE_OPEN and GARAGE are distinct constants with distinct drawables, so a door's
            // state can be shown by choosing between them.
            case GARAGE_OPEN: return R.drawable.ic_garage_open;
            case GARAGE: return R.drawable.ic_garage;
            case GATE: return R.drawable.ic_gate;
            case GAUGE: return R.drawable.ic_gauge;
            case GEAR: return R.drawable.ic_settings;
            case GPS: return R.drawable.ic_gps_fixed;
            case HAIL: return R.drawable.ic_weather_hail;
            case HASS: return R.drawable.ic_hass;
            case HD: return R.drawable.ic_hd;
            case HDD: return R.drawable.ic_hard_disk;
            case HDMI: return R.drawable.ic_settings_input_hdmi;
            case HEADPHONES: return R.drawable.ic_headphones;
            case HEARTBEAT: return R.drawable.ic_heart_pulse;
            case HOME: return R.drawable.ic_home;
            case HOT_TUB: return R.drawable.ic_hot_tub;
            case HUMIDITY: return R.drawable.ic_water_percent;
            case IMAGE: return R.drawable.ic_image_area;
            case ITEM_FIRST: return R.drawable.ic_first_page;
            case ITEM_LAST: return R.drawable.ic_last_page;
            case ITUNES: return R.drawable.ic_itunes;
            case KELVIN: return R.drawable.ic_temperature_kelvin;
            case KETTLE: return R.drawable.ic_kettle;
            // KITCHEN uses ic_silverware, because the ic_kitchen drawable is taken by REFRIGERATOR
            // further down.
            case KITCHEN: return R.drawable.ic_silverware;
            case KODI: return R.drawable.ic_kodi;
            // LAMP_CEILING, LAMP_FLOOR and LAMP each return a different drawable. None of them
            // shares the lightbulb drawable that LIGHT returns.
            case LAMP_CEILING: return R.drawable.ic_ceiling_light;
            case LAMP_FLOOR: return R.drawable.ic_floor_lamp;
            case LAMP: return R.drawable.ic_lamp;
            case LANGUAGE_JAVASCRIPT: return R.drawable.ic_language_javascript;
            case LASTFM: return R.drawable.ic_lastfm;
            case LAUNDRY: return R.drawable.ic_local_laundry_service;
            case LAWN: return R.drawable.ic_nature;
            case LAYERS: return R.drawable.ic_layers;
            case LED: return R.drawable.ic_led;
            case LIBRARY: return R.drawable.ic_local_library;
            case LIGHT: return R.drawable.ic_lightbulb;
            case LOCATION: return R.drawable.ic_place;
            case LOCK: return R.drawable.ic_lock;
            case MAC: return R.drawable.ic_desktop_mac;
            case MAIL: return R.drawable.ic_mail_outline;
            case MAP: return R.drawable.ic_map;
            case MATRIX: return R.drawable.ic_matrix;
            case MAXIMUM: return R.drawable.ic_vertical_align_top;
            // MEMORY maps to ic_chip, whereas ic_memory belongs to CPU above.
            case MEMORY: return R.drawable.ic_chip;
            case MICROSCOPE: return R.drawable.ic_microscope;
            case MINIMUM: return R.drawable.ic_vertical_align_bottom;
            case MOTION: return R.drawable.ic_directions_run;
            case MOVIE: return R.drawable.ic_movie;
            case MUSIC: return R.drawable.ic_music_note;
            case MUTE: return R.drawable.ic_volume_mute;
            case NETFLIX: return R.drawable.ic_netflix;
            case NIGHT: return R.drawable.ic_weather_clear;
            // NUMBER_0 through NUMBER_9 map digit for digit to the boxed numeric drawables, so
            // NUMBER_7 returns ic_numeric_7_box. NUMERIC returns the unboxed ic_numeric drawable.
            case NUMBER_0: return R.drawable.ic_numeric_0_box;
            case NUMBER_1: return R.drawable.ic_numeric_1_box;
            case NUMBER_2: return R.drawable.ic_numeric_2_box;
            case NUMBER_3: return R.drawable.ic_numeric_3_box;
            case NUMBER_4: return R.drawable.ic_numeric_4_box;
            case NUMBER_5: return R.drawable.ic_numeric_5_box;
            case NUMBER_6: return R.drawable.ic_numeric_6_box;
            case NUMBER_7: return R.drawable.ic_numeric_7_box;
            case NUMBER_8: return R.drawable.ic_numeric_8_box;
            case NUMBER_9: return R.drawable.ic_numeric_9_box;
            case NUMERIC: return R.drawable.ic_numeric;
            case OPENHAB: return R.drawable.ic_openhab;
            case OUTLET: return R.drawable.ic_power_outlet;
            case PAPERCLIP: return R.drawable.ic_paperclip;
            case PAUSE: return R.drawable.ic_pause;
            case PERSON: return R.drawable.ic_account;
            case PETS: return R.drawable.ic_pets;
            case PI: return R.drawable.ic_pi;
            case PIANO: return R.drawable.ic_piano;
            case PIN: return R.drawable.ic_pin;
            // PLATFORM_WINK has its own drawable, while the bare PLATFORM constant returns
            // ic_nest_protect.
            case PLATFORM_WINK: return R.drawable.ic_wink;
            case PLATFORM: return R.drawable.ic_nest_protect;
            case PLAY: return R.drawable.ic_play_arrow;
            case PLAYLIST_ADD: return R.drawable.ic_playlist_add;
            case PLAYLIST_PLAY: return R.drawable.ic_playlist_play;
            case PLAYSTATION: return R.drawable.ic_playstation;
            case PLEX: return R.drawable.ic_plex;
            case PLUG: return R.drawable.ic_power;
            case POPCORN: return R.drawable.ic_popcorn;
            // PRESSURE returns ic_nest_thermostat, not the ic_gauge drawable that GAUGE returns.
            case PRESSURE: return R.drawable.ic_nest_thermostat;
            case PRINTER_3D: return R.drawable.ic_printer_3d;
            case PRINTER: return R.drawable.ic_printer;
            case PROJECTOR: return R.drawable.ic_projector;
            case PULSE: return R.drawable.ic_pulse;
            case QR_CODE: return R.drawable.ic_qrcode;
            case RADIATOR: return R.drawable.ic_radiator;
            case RADIO: return R.drawable.ic_radio;
            case RAIN: return R.drawable.ic_weather_rain;
            // The ratio constants spell the separator as a lowercase x, and their drawables use
            // underscores, so RATIO_3x2 returns ic_crop_3_2.
            case RATIO_3x2: return R.drawable.ic_crop_3_2;
            case RATIO_16x9: return R.drawable.ic_crop_16_9;
            case RCA: return R.drawable.ic_settings_input_composite;
            case RECORD: return R.drawable.ic_fiber_manual_record;
            case RECYCLE: return R.drawable.ic_recycle;
            case REFRESH: return R.drawable.ic_refresh;
            // REFRIGERATOR owns the ic_kitchen drawable, while the KITCHEN constant returns
            // ic_silverware instead.
            case REFRIGERATOR: return R.drawable.ic_kitchen;
            case REPEAT_ONE: return R.drawable.ic_repeat_one;
            case REPEAT: return R.drawable.ic_repeat;
            case REPLAY: return R.drawable.ic_replay;
            case REWIND: return R.drawable.ic_fast_rewind;
            case ROOMBA: return R.drawable.ic_roomba;
            case ROTATE: return R.drawable.ic_rotate_90_degrees_ccw;
            case ROUTER: return R.drawable.ic_router;
            case RULER: return R.drawable.ic_ruler;
            case SCALING: return R.drawable.ic_settings_overscan;
            case SCANNER: return R.drawable.ic_scanner;
            case SCHOOL: return R.drawable.ic_school;
            case SCREEN: return R.drawable.ic_projector_screen;
            // SECURE, SECURITY and UNSECURE each return a different shield drawable, so they are
            // not interchangeable.
            case SECURE: return R.drawable.ic_verified_user;
            case SECURITY: return R.drawable.ic_security;
            case SELECTOR: return R.drawable.ic_dns;
            case SERVER: return R.drawable.ic_server;
            case SHAPE: return R.drawable.ic_shape_outline;
            case SHREDDER: return R.drawable.ic_shredder;
            case SHUFFLE: return R.drawable.ic_shuffle;
            case SHUTTER: return R.drawable.ic_shutter;
            case SKIP_NEXT: return R.drawable.ic_skip_next;
            case SKIP_PREVIOUS: return R.drawable.ic_skip_previous;
            case SKYPE: return R.drawable.ic_skype;
            case SLACK: return R.drawable.ic_slack;
            case SLEET: return R.drawable.ic_weather_sleet;
            case SNAPCHAT: return R.drawable.ic_snapchat;
            case SNOOZE: return R.drawable.ic_snooze;
            case SNOW: return R.drawable.ic_weather_snow;
            case SOFA: return R.drawable.ic_weekend;
            case SPEAKER: return R.drawable.ic_speaker;
            case SPEED_TEST: return R.drawable.ic_network_check;
            case SPEEDOMETER: return R.drawable.ic_speedometer;
            case SPOTLIGHT: return R.drawable.ic_spotlight;
            case STOP: return R.drawable.ic_stop;
            case SUBTITLES: return R.drawable.ic_subtitles;
            case SUN: return R.drawable.ic_weather_sunny;
            case SURROUND: return R.drawable.ic_surround_sound;
            case SWAP: return R.drawable.ic_swap_vert;
            case SWITCH: return R.drawable.ic_power_settings_new;
            case TEMPERATURE: return R.drawable.ic_thermometer;
            case TENNIS: return R.drawable.ic_tennis;
            case TEXT: return R.drawable.ic_text_fields;
            case THUMB_DOWN: return R.drawable.ic_thumb_down;
            case THUMB_UP: return R.drawable.ic_thumb_up;
            case THUNDERSHOWER: return R.drawable.ic_weather_lightning_rain;
            case THUNDERSTORM: return R.drawable.ic_weather_thunderstorm;
            case TIE: return R.drawable.ic_tie;
            case TIMELINE: return R.drawable.ic_timeline;
            case TIMER: return R.drawable.ic_timer;
            case TITLE: return R.drawable.ic_title;
            case TOYS: return R.drawable.ic_toys;
            case TRACKER: return R.drawable.ic_person_pin_circle;
            case TRAFFIC: return R.drawable.ic_traffic;
            case TRASH: return R.drawable.ic_delete;
            case TV: return R.drawable.ic_television;
            case UBER: return R.drawable.ic_uber;
            case UMBRELLA: return R.drawable.ic_umbrella;
            // UNLOCK returns the outline open-lock drawable, which pairs with the filled ic_lock
            // that LOCK returns.
            case UNLOCK: return R.drawable.ic_lock_open_outline;
            case UNSECURE: return R.drawable.ic_shield_outline;
            case UPLOAD: return R.drawable.ic_file_upload;
            case VIDEO: return R.drawable.ic_local_movies;
            case VISIBILITY: return R.drawable.ic_eye;
            case VOICEMAIL: return R.drawable.ic_voicemail;
            // VOLUME_LOW, VOLUME_OFF, VOLUME and MUTE each return their own drawable, so the mute
            // and off states look different.
            case VOLUME_LOW: return R.drawable.ic_volume_down;
            case VOLUME_OFF: return R.drawable.ic_volume_off;
            case VOLUME: return R.drawable.ic_volume_up;
            case VPN: return R.drawable.ic_vpn_key;
            case WALLET: return R.drawable.ic_account_balance_wallet;
            case WARDROBE: return R.drawable.ic_hanger;
            case WATCH: return R.drawable.ic_watch;
            case WATER_PUMP: return R.drawable.ic_water_pump;
            case WATER: return R.drawable.ic_water;
            case WEATHER: return R.drawable.ic_weather;
            case WEB: return R.drawable.ic_language;
            case WEBCAM: return R.drawable.ic_webcam;
            case WEIGHT: return R.drawable.ic_scale;
            case WIFI: return R.drawable.ic_wifi;
            case WII: return R.drawable.ic_wii;
            case WIND: return R.drawable.ic_wind;
            // WINDOW returns ic_table, another case where the file name does not follow the
            // constant.
            case WINDOW: return R.drawable.ic_table;
            case WORK: return R.drawable.ic_work;
            // Any Icon constant without a case here, including one that Icon gains later, gets 0
            // rather than an exception. Passing 0 to a Resources lookup throws
            // Resources.NotFoundException, so callers must check for 0 before using the result.
            default: return 0;
        }
    }
}
