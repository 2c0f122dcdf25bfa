/*
 * Enumerates icon identifiers, each carrying a lowercase, hyphenated string value that toString
 * returns and fromValue resolves through an EnumLookup built from values(). Each constant also has
 * a flagged attribute exposed through isFlagged.
 */
package com.daldanex.model;

import com.daldanex.common.EnumLookup;

public enum Icon {
    /**
     * Each value string is the constant name lowercased, with underscores turned into hyphens; for
     * example, ARROW_DOWN becomes arrow-down.
     */
    AC("ac"),
    AIR("air"),
    ALARM("alarm"),
    ALBUM("album"),
    AMAZON("amazon"),
    ANDROID("android"),
    APPLE("apple"),
    APPS("apps"),
    ARCHIVE("archive"),
    /**
     * ordinal() and compareTo follow declaration order, so inserting a constant shifts the ordinal
     * of every constant after it.
     */
    ARROW_DOWN("arrow-down"),
    ARROW_LEFT("arrow-left"),
    ARROW_RIGHT("arrow-right"),
    ARROW_UP("arrow-up"),
    ATOM("atom"),
    BANK("bank"),
    BAR("bar"),
    BARREL("barrel"),
    BATTERY("battery"),
    BATTERY_ALERT("battery-alert"),
    BEACH("beach"),
    BEATS("beats"),
    BED("bed"),
    BIKE("bike"),
    BLUETOOTH("bluetooth"),
    BONE("bone"),
    BOOK("book"),
    BOOKMARK("bookmark"),
    BOOMBOX("boombox"),
    BROOM("broom"),
    BRUSH("brush"),
    BUS("bus"),
    BUSINESS("business"),
    CAKE("cake"),
    CALENDAR("calendar"),
    CALL("call"),
    CAMCORDER("camcorder"),
    CAMERA("camera"),
    CAMERA_COMPACT("camera-compact"),
    CANDLE("candle"),
    CAR("car"),
    CAST("cast"),
    CELSIUS("celsius"),
    CHECK("check"),
    CHEVRON_DOWN("chevron-down"),
    CHEVRON_LEFT("chevron-left"),
    CHEVRON_RIGHT("chevron-right"),
    CHEVRON_UP("chevron-up"),
    CLOCK("clock"),
    CLOSED_CAPTION("closed-caption"),
    CLOUDS("clouds"),
    COFFEE("coffee"),
    COLOR("color"),
    COMPASS("compass"),
    COMPUTER("computer"),
    CONFIG("config"),
    CPU("cpu"),
    CREDIT_CARD("credit-card"),
    DASHBOARD("dashboard"),
    DATABASE("database"),
    DIMMER("dimmer"),
    DOLBY("dolby"),
    DOMOTICZ("domoticz"),
    DOOR("door"),
    DOWNLOAD("download"),
    DRONE("drone"),
    DUCK("duck"),
    DVR("dvr"),
    EJECT("eject"),
    EMBY("emby"),
    ENERGY("energy"),
    ERROR("error"),
    EV_STATION("ev-station"),
    FACE("face"),
    FAHRENHEIT("fahrenheit"),
    FAN("fan"),
    FAST_FORWARD("fast-forward"),
    FAVORITE("favorite"),
    FEED("feed"),
    FINGERPRINT("fingerprint"),
    FIRE("fire"),
    FITNESS("fitness"),
    FLOWER("flower"),
    FOG("fog"),
    FOOTBALL("football"),
    GAME("game"),
    GAMEPAD("gamepad"),
    GARAGE("garage"),
    GARAGE_OPEN("garage-open"),
    GATE("gate"),
    GAUGE("gauge"),
    GEAR("gear"),
    GPS("gps"),
    HAIL("hail"),
    HASS("hass"),
    HD("hd"),
    HDD("hdd"),
    HDMI("hdmi"),
    HEADPHONES("headphones"),
    HEARTBEAT("heartbeat"),
    HOME("home"),
    HOT_TUB("hot-tub"),
    HUMIDITY("humidity"),
    IMAGE("image"),
    ITEM_FIRST("item-first"),
    ITEM_LAST("item-last"),
    ITUNES("itunes"),
    KELVIN("kelvin"),
    KETTLE("kettle"),
    KITCHEN("kitchen"),
    KODI("kodi"),
    LAMP("lamp"),
    LAMP_CEILING("lamp-ceiling"),
    LAMP_FLOOR("lamp-floor"),
    LANGUAGE_JAVASCRIPT("language-javascript"),
    LASTFM("lastfm"),
    LAUNDRY("laundry"),
    LAWN("lawn"),
    LAYERS("layers"),
    LED("led"),
    LIBRARY("library"),
    LIGHT("light"),
    LOCATION("location"),
    LOCK("lock"),
    MAC("mac"),
    MAIL("mail"),
    MAP("map"),
    MATRIX("matrix"),
    MAXIMUM("maximum"),
    MEMORY("memory"),
    MICROSCOPE("microscope"),
    MINIMUM("minimum"),
    MOTION("motion"),
    MOVIE("movie"),
    MUSIC("music"),
    MUTE("mute"),
    NETFLIX("netflix"),
    NIGHT("night"),
    /**
     * A Java identifier cannot start with a digit, so the digits sit behind a NUMBER_ prefix in
     * the names, while the values read number-0 to number-9.
     */
    NUMBER_0("number-0"),
    NUMBER_1("number-1"),
    NUMBER_2("number-2"),
    NUMBER_3("number-3"),
    NUMBER_4("number-4"),
    NUMBER_5("number-5"),
    NUMBER_6("number-6"),
    NUMBER_7("number-7"),
    NUMBER_8("number-8"),
    NUMBER_9("number-9"),
    NUMERIC("numeric"),
    OPENHAB("openhab"),
    OUTLET("outlet"),
    PAPERCLIP("paperclip"),
    PAUSE("pause"),
    PERSON("person"),
    PETS("pets"),
    PI("pi"),
    PIANO("piano"),
    PIN("pin"),
    PLATFORM("platform"),
    PLATFORM_WINK("platform-wink"),
    PLAY("play"),
    PLAYLIST_ADD("playlist-add"),
    PLAYLIST_PLAY("playlist-play"),
    PLAYSTATION("playstation"),
    PLEX("plex"),
    PLUG("plug"),
    POPCORN("popcorn"),
    PRESSURE("pressure"),
    PRINTER("printer"),
    /**
     * The lowercasing also covers letters after digits: PRINTER_3D gives printer-3d.
     */
    PRINTER_3D("printer-3d"),
    PROJECTOR("projector"),
    PULSE("pulse"),
    QR_CODE("qr-code"),
    RADIATOR("radiator"),
    RADIO("radio"),
    RAIN("rain"),
    /**
     * Mixed-case names are lowercased in full and the x stays as written, so RATIO_16x9 gives
     * ratio-16x9.
     */
    RATIO_16x9("ratio-16x9"),
    RATIO_3x2("ratio-3x2"),
    RCA("rca"),
    RECORD("record"),
    RECYCLE("recycle"),
    REFRESH("refresh"),
    REFRIGERATOR("refrigerator"),
    REPEAT("repeat"),
    REPEAT_ONE("repeat-one"),
    REPLAY("replay"),
    REWIND("rewind"),
    ROOMBA("roomba"),
    ROTATE("rotate"),
    ROUTER("router"),
    RULER("ruler"),
    SCALING("scaling"),
    SCANNER("scanner"),
    SCHOOL("school"),
    SCREEN("screen"),
    SECURITY("security"),
    /**
     * The list is not strictly alphabetical here (SECURITY before SECURE), nor later (SPEEDOMETER
     * before SPEAKER, THUNDERSTORM before THUNDERSHOWER); only code relying on ordinal or values()
     * order sees this.
     */
    SECURE("secure"),
    SELECTOR("selector"),
    SERVER("server"),
    SHAPE("shape"),
    SHREDDER("shredder"),
    SHUFFLE("shuffle"),
    SHUTTER("shutter"),
    SKIP_NEXT("skip-next"),
    SKIP_PREVIOUS("skip-previous"),
    SKYPE("skype"),
    SLACK("slack"),
    SLEET("sleet"),
    SNAPCHAT("snapchat"),
    SNOOZE("snooze"),
    SNOW("snow"),
    SOFA("sofa"),
    SPEED_TEST("speed-test"),
    SPEEDOMETER("speedometer"),
    SPEAKER("speaker"),
    SPOTLIGHT("spotlight"),
    STOP("stop"),
    SUBTITLES("subtitles"),
    SUN("sun"),
    SURROUND("surround"),
    SWAP("swap"),
    SWITCH("switch"),
    TEMPERATURE("temperature"),
    TENNIS("tennis"),
    TEXT("text"),
    THUMB_DOWN("thumb-down"),
    THUMB_UP("thumb-up"),
    THUNDERSTORM("thunderstorm"),
    THUNDERSHOWER("thundershower"),
    TIE("tie"),
    TIMELINE("timeline"),
    TIMER("timer"),
    TITLE("title"),
    TOYS("toys"),
    TRACKER("tracker"),
    TRAFFIC("traffic"),
    TRASH("trash"),
    TV("tv"),
    UBER("uber"),
    UMBRELLA("umbrella"),
    UNLOCK("unlock"),
    UNSECURE("unsecure"),
    UPLOAD("upload"),
    VIDEO("video"),
    VISIBILITY("visibility"),
    VOICEMAIL("voicemail"),
    VOLUME("volume"),
    VOLUME_LOW("volume-low"),
    VOLUME_OFF("volume-off"),
    VPN("vpn"),
    WALLET("wallet"),
    WARDROBE("wardrobe"),
    WATCH("watch"),
    WATER("water"),
    WATER_PUMP("water-pump"),
    WEATHER("weather"),
    WEB("web"),
    WEBCAM("webcam"),
    WEIGHT("weight"),
    WIFI("wifi"),
    WII("wii"),
    WIND("wind"),
    WINDOW("window"),
    WORK("work");

    /**
     * Enum static fields initialise after the constants, so values() already holds every constant
     * in declaration order when this shared lookup is built.
     */
    private static final EnumLookup<Icon> lookup = new EnumLookup<>(values());

    private final String value;
    private final boolean flagged;

    /**
     * Constants declared with only a string come through here and are created unflagged.
     */
    Icon(String value) {
        this(value, false);
    }

    Icon(String value, boolean flagged) {
        this.value = value;
        this.flagged = flagged;
    }

    /**
     * Resolves the given name through the shared lookup built from values() above.
     */
    public static Icon fromValue(String name) {
        return lookup.lookup(name);
    }

    public boolean isFlagged() {
        return flagged;
    }

    /**
     * Returns the value string, not the constant name: Icon.ARROW_DOWN prints as arrow-down while
     * name() still gives ARROW_DOWN, so string concatenation and logging show the value form.
     */
    @Override
    public String toString() {
        return value;
    }

}
