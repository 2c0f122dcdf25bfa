/*
 * Drives dashboard widgets through a WidgetsOnPageTest page while a new hub process runs for each
 * test, so each control's effect can be read back at the hub over its API. Setup saves a Home
 * Assistant platform pointing at that hub and runs the app until its 12 items are stored. Each
 * test then creates widgets bound to hub entities, shows the page, uses a control and waits until
 * the hub's state changes. It then waits until the widget holds no pending value before checking
 * what it shows. Changes made by other hub clients go through hub.post, and the page must follow
 * them without any tap.
 */
package com.daldanex;

import static com.daldanex.DashboardJobsTest.get;
import static com.daldanex.WidgetsOnPageTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import com.daldanex.app.presentation.widget.scene.ScenePickerFragment;
import com.daldanex.beta.R;
import com.daldanex.config3.ImmutablePlatform;
import com.daldanex.config3.Item;
import com.daldanex.config3.Widget;
import com.daldanex.model.AuthType;
import com.daldanex.model.CustomText;
import com.daldanex.model.HubType;
import com.daldanex.model.Icon;
import com.daldanex.model.ItemAttribute;
import com.daldanex.model.LightType;
import com.daldanex.model.Scene;
import com.daldanex.model.SceneStyle;
import com.daldanex.model.SwitchState;
import com.daldanex.model.WidgetGroup;
import com.daldanex.model.WidgetProperties;
import com.daldanex.model.WidgetProperty;

import com.eclipsesource.json.JsonValue;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Device control end to end: a Home Assistant platform added against the hub stand-in, its items
 * bound to widgets on a dashboard page LauncherActivity shows; each control used on the page changes the device at the
 * hub, and the widget then shows the state the hub reports.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class HubControlsTest {

    /**
     * Started anew before each test and destroyed after it, so state changed at the hub by one
     * test is not carried into the next.
     */
    @Rule
    public final HubStandInProcess hub = new HubStandInProcess();

    /**
     * Supplies the app's actions, store and page helpers; its setUp must run before anything else
     * uses it, which addHubAndLoadItsItems does first.
     */
    private final WidgetsOnPageTest page = new WidgetsOnPageTest();
    /**
     * Id of the saved platform; every item id used here is this id, a dot and the hub's entity id.
     */
    private String platformId;

    @Before
    public void addHubAndLoadItsItems() throws Exception {
        page.setUp();
        // The value given here, "test-token", is the token the hub accepts unless it is started
        // with --token; the refusal test restarts it with another token so that the app's requests
        // fail. Sync is on so that the background sync loads the platform's items.
        platformId = get(page.actions.savePlatform(ImmutablePlatform.builder().setType(HubType.HASS).setName("Home")
                .setUrl(hub.url()).setLogoUrl("test-token").setSync(true).build()).execute()).getId();
        // Polls in 100 ms steps for at most 10 s until all 12 of the hub's items are stored; the
        // assertion after the loop fails the setup if fewer arrived.
        for (int i = 0; i < 100 && get(page.actions.items().execute()).size() < 12; i++) {
            AppStartTest.runFor(100);
        }
        assertEquals(12, get(page.actions.items().execute()).size());
    }

    /**
     * With platform id p, for example, "switch.coffee_maker" gives "p.switch.coffee_maker".
     */
    private String item(String entity) {
        return platformId + "." + entity;
    }

    private String hubState(String entity) {
        // Reads the hub's whole state list on each call, so the value is what the hub holds now,
        // not what the app stored.
        return hub.state(entity).getString("state", null);
    }

    private String hubAttribute(String entity, String attribute) {
        // Attribute values come back as JSON text: a number reads as "255", a string keeps its
        // quotes and an array reads as "[30.0,46.0]"; an attribute the entity lacks gives null.
        JsonValue value = hub.state(entity).get("attributes").asObject().get(attribute);
        return value == null ? null : value.toString();
    }

    private void assertHubState(String expected, String entity) {
        // The wait comes first because a control's command reaches the hub asynchronously after
        // the tap.
        until(() -> expected.equals(hubState(entity)));
        assertEquals(expected, hubState(entity));
    }

    private void assertHubAttribute(String expected, String entity, String attribute) {
        until(() -> expected.equals(hubAttribute(entity, attribute)));
        assertEquals(expected, hubAttribute(entity, attribute));
    }

    /** A widget put on the page and bound to the hub entity's item as WidgetsOnPageTest does. */
    private Widget widget(int height, WidgetGroup type, WidgetProperty property, String entity, Object... settings) {
        // One column wide; the settings are property and value pairs, such as lightType then
        // LightType.SWITCH, passed on to page.widget.
        return widget(1, height, type, property, entity, settings);
    }

    private Widget widget(int width, int height, WidgetGroup type, WidgetProperty property, String entity, Object... settings) {
        // The widget is bound to the platform-qualified item id, not to the bare entity id.
        return page.widget(width, height, type, property, item(entity), settings);
    }

    /** More of the widget's properties bound to the hub entity's item, as the widget editor binds them. */
    private void bind(Widget widget, String entity, WidgetProperty... properties) {
        // Each property is bound by its own action, and get waits for it before the next one
        // starts.
        for (WidgetProperty property : properties) {
            get(page.actions.bind(item(entity), widget.getId(), property).execute());
        }
    }

    /** Whether the widget holds a value its control set that no hub report has replaced yet (it expires after 10 s). */
    private boolean pending(Widget widget) {
        // An empty desiredValues map means the widget shows the hub's reported value rather than
        // one its control set.
        return !get(page.store.getWidget(widget.getId())).desiredValues().isEmpty();
    }

    /** Runs the app until the widget holds no value its control set, at most 12 s. */
    private void untilNotPending(Widget widget) {
        // 120 steps of 100 ms give the 12 s limit, 2 s longer than the 10 s after which a set
        // value expires.
        for (int i = 0; i < 120 && pending(widget); i++) {
            AppStartTest.runFor(100);
        }
        assertFalse(pending(widget));
    }

    /** The widget shows this once the hub's report has replaced the value its control set (or that has expired). */
    private void assertShowsReport(Widget widget, String expected, String label, int id) {
        // The wait matters: while a value is pending the widget shows what its control set, so
        // checking at once would pass even if the hub reported something else.
        untilNotPending(widget);
        page.assertShows(expected, label, id);
    }

    private AuthType syncError() {
        // Only the first sync entry is read, since setup adds a single platform; the refusal test
        // expects a null error while the hub accepts the app's token.
        return get(page.actions.syncItems().execute()).get(0).getError();
    }

    private boolean logged(String message) {
        // Matches only on a message's first line, which must equal the given text followed by a
        // newline.
        return page.actions.getLogs().execute().blockingFirst().stream().anyMatch(record -> record.message.startsWith(message + "\n"));
    }

    @Test
    public void switchLightDimmerAndShutterChangeTheirDevicesAtTheHub() {
        // Two of these widgets share light.living_room, one as a switch-type light labelled Lamp
        // and one as a dimmer; the dimmer has no label, so its views are found with a null label.
        Widget coffee = widget(1, WidgetGroup.SWITCH, WidgetProperties.switchState, "switch.coffee_maker");
        Widget lamp = widget(1, WidgetGroup.LIGHT, WidgetProperties.lightState, "light.living_room",
                WidgetProperties.lightType, LightType.SWITCH, WidgetProperties.lightLabel, CustomText.of("Lamp"));
        Widget spot = widget(1, WidgetGroup.LIGHT, WidgetProperties.lightState, "light.living_room",
                WidgetProperties.lightType, LightType.DIMMER);
        Widget hall = widget(1, WidgetGroup.DIMMER, WidgetProperties.dimmerState, "input_number.hall_dimmer");
        Widget shutter = widget(2, WidgetGroup.SHUTTER, WidgetProperties.shutterState, "cover.bedroom_shutter");
        page.show();
        // Before any tap the page shows the hub's starting states, such as the living room light
        // on at 70%.
        page.assertShows("Off", R.id.widget_switch_state_text);
        page.assertShows("On", "Lamp", R.id.widget_light_state_text);
        page.assertShows("70%", R.id.widget_light_dimmer_position_text);
        page.assertShows("40%", R.id.widget_dimmer_position_text);
        page.assertShows("Open", R.id.widget_shutter_state_text);

        page.tap(R.id.widget_switch_state);
        assertHubState("on", "switch.coffee_maker");
        assertShowsReport(coffee, "On", null, R.id.widget_switch_state_text);
        page.tap("Lamp", R.id.widget_light_state);
        assertHubState("off", "light.living_room");
        assertShowsReport(lamp, "Off", "Lamp", R.id.widget_light_state_text);
        page.tap("Lamp", R.id.widget_light_state);
        assertHubState("on", "light.living_room");
        assertShowsReport(lamp, "On", "Lamp", R.id.widget_light_state_text);
        // Touching the slider at 1 asks for full brightness: the hub gets brightness 255 and the
        // widget then shows 100%.
        page.touch(page.view(null, R.id.widget_light_dimmer_position_slider), 1);
        assertHubAttribute("255", "light.living_room", "brightness");
        assertShowsReport(spot, "100%", null, R.id.widget_light_dimmer_position_text);
        page.touch(page.view(null, R.id.widget_dimmer_position_seek_bar), 0);
        // The hub reports this input_number's state as a float, so 0% arrives as "0.0".
        assertHubState("0.0", "input_number.hall_dimmer");
        assertShowsReport(hall, "0%", null, R.id.widget_dimmer_position_text);
        page.tap(R.id.widget_shutter_close_button);
        assertHubAttribute("0", "cover.bedroom_shutter", "current_position");
        assertShowsReport(shutter, "Closed", null, R.id.widget_shutter_state_text);
        page.tap(R.id.widget_shutter_open_button);
        assertHubAttribute("100", "cover.bedroom_shutter", "current_position");
        assertShowsReport(shutter, "Open", null, R.id.widget_shutter_state_text);
        // Keeping last_updated lets the next wait see that a new command reached the hub even
        // though the position stays at 100.
        String opened = hub.state("cover.bedroom_shutter").getString("last_updated", null);
        page.tap(R.id.widget_shutter_stop_button); // the shutter is not moving: the hub gets its position again
        until(() -> !opened.equals(hub.state("cover.bedroom_shutter").getString("last_updated", null)));
        assertHubAttribute("100", "cover.bedroom_shutter", "current_position");
        assertShowsReport(shutter, "Open", null, R.id.widget_shutter_state_text);
    }

    @Test
    public void lightWidgetsOfEachTypeShowTheLightOffAndOnAgain() throws Exception {
        Widget lamp = widget(1, WidgetGroup.LIGHT, WidgetProperties.lightState, "light.living_room",
                WidgetProperties.lightType, LightType.SWITCH, WidgetProperties.lightLabel, CustomText.of("Lamp"));
        Widget spot = widget(1, WidgetGroup.LIGHT, WidgetProperties.lightState, "light.living_room",
                WidgetProperties.lightType, LightType.DIMMER, WidgetProperties.lightLabel, CustomText.of("Spot"));
        Widget strip = widget(1, WidgetGroup.LIGHT, WidgetProperties.lightState, "light.living_room", WidgetProperties.lightLabel, CustomText.of("Strip"));
        page.show();
        // The same hub light as shown by a switch-type, a dimmer-type and a colour-type widget:
        // on, its brightness and its colour text.
        assertLight("On", "70%", "Color: 29, 63%, 70%");

        page.tap("Lamp", R.id.widget_light_state);
        assertHubState("off", "light.living_room");
        untilNotPending(lamp);
        assertLight("Off", "Off", "Off");
        // These changes come from outside the app, so the checks show the widgets following the
        // hub's reports with no tap and no pending value.
        hub.post("/api/services/light/turn_on", "{\"entity_id\": \"light.living_room\"}");
        assertLight("On", "70%", "Color: 29, 63%, 70%");
        hub.post("/api/services/light/turn_off", "{\"entity_id\": \"light.living_room\"}");
        assertLight("Off", "Off", "Off");
        page.touch(page.view("Spot", R.id.widget_light_dimmer_position_slider), 1); // on, at full brightness
        assertHubAttribute("255", "light.living_room", "brightness");
        untilNotPending(spot);
        assertLight("On", "100%", "Light 2800K"); // the hub's colour at full brightness is the first colour to pick
        hub.post("/api/services/light/turn_off", "{\"entity_id\": \"light.living_room\"}");
        assertLight("Off", "Off", "Off");
        page.touch(page.view("Strip", R.id.widget_light_state), 1); // Light 3500K, picked while the light is off
        assertHubAttribute("[30.0,46.0]", "light.living_room", "hs_color");
        untilNotPending(strip);
        assertLight("On", "100%", "Light 3500K");
    }

    /** The switch, dimmer and colour light widgets show these, and none shows an error. */
    private void assertLight(String lamp, String spot, String strip) {
        page.assertShows(lamp, "Lamp", R.id.widget_light_state_text);
        page.assertShows(spot, "Spot", R.id.widget_light_dimmer_position_text);
        page.assertShows(strip, "Strip", R.id.widget_light_state_text);
        // Screens.texts collects every text under the content view, so an error on any widget on
        // the page fails this check.
        assertFalse(Screens.texts(page.view(null, android.R.id.content)).contains("Widget error"));
    }

    @Test
    public void thermostatAndSceneChangeTheirDevicesAtTheHub() {
        // Two rows high; the thermostat shows its target and has the raise and lower buttons used
        // below.
        Widget thermostat = widget(2, WidgetGroup.THERMOSTAT, WidgetProperties.thermostatTemperatureTarget, "climate.hallway");
        // A hub's scene is run from the action widget (the scene widget picks among a selector's options).
        Widget scene = widget(1, WidgetGroup.ACTION, WidgetProperties.actionState, "scene.movie_night",
                WidgetProperties.actionValue, "scening", WidgetProperties.actionText, CustomText.of("Movie Night"));
        widget(1, WidgetGroup.LIGHT, WidgetProperties.lightState, "light.living_room", WidgetProperties.lightType, LightType.SWITCH);
        widget(2, WidgetGroup.SHUTTER, WidgetProperties.shutterState, "cover.bedroom_shutter");
        page.show();
        page.assertShows("21", R.id.widget_thermostat_target_text);
        page.assertShows("On", R.id.widget_light_state_text);
        page.assertShows("Open", R.id.widget_shutter_state_text);

        // Each raise or lower changes the target by one degree, 21 to 22 to 23 and back to 22,
        // which the hub stores as a float.
        page.tap(R.id.widget_thermostat_raise_temperature_button);
        assertHubAttribute("22.0", "climate.hallway", "temperature");
        assertShowsReport(thermostat, "22", null, R.id.widget_thermostat_target_text);
        page.tap(R.id.widget_thermostat_raise_temperature_button);
        assertHubAttribute("23.0", "climate.hallway", "temperature");
        assertShowsReport(thermostat, "23", null, R.id.widget_thermostat_target_text);
        page.tap(R.id.widget_thermostat_lower_temperature_button);
        assertHubAttribute("22.0", "climate.hallway", "temperature");
        assertShowsReport(thermostat, "22", null, R.id.widget_thermostat_target_text);
        // The scene turns the light off and closes the shutter; their widgets show it as the hub reports it.
        page.tap(R.id.widget_action_button);
        assertHubState("off", "light.living_room");
        assertHubState("closed", "cover.bedroom_shutter");
        // The button shows its set text, Movie Night; waiting here also lets the action's pending
        // value clear before the other widgets are checked.
        assertShowsReport(scene, "Movie Night", null, R.id.widget_action_button);
        // No control was used on the light or shutter widgets, so they show Off and Closed only
        // because the hub reported the scene's effects.
        page.assertShows("Off", R.id.widget_light_state_text);
        page.assertShows("Closed", R.id.widget_shutter_state_text);
    }

    @Test
    public void lightColourLockAndMediaPlayerChangeTheirDevicesAtTheHub() {
        // A colour light (the light widget's default type), its colours Light 2800K and Light 3500K to pick from.
        Widget strip = widget(1, WidgetGroup.LIGHT, WidgetProperties.lightState, "light.living_room",
                WidgetProperties.lightLabel, CustomText.of("Strip"));
        Widget door = widget(1, WidgetGroup.LOCK, WidgetProperties.lockState, "lock.front_door");
        Widget speaker = widget(2, 2, WidgetGroup.MEDIA, WidgetProperties.mediaState, "media_player.living_room");
        // Track and artist are further properties of the same media widget, bound to the same
        // item, so one widget shows all three.
        bind(speaker, "media_player.living_room", WidgetProperties.mediaTrack, WidgetProperties.mediaArtist);
        page.show();
        page.assertShows("Color: 29, 63%, 70%", "Strip", R.id.widget_light_state_text);
        page.assertShows("Locked", R.id.widget_lock_state_text);
        page.assertShows("Harbour Lights", R.id.widget_media_track_text);
        page.assertShows("The Quiet Tides", R.id.widget_media_artist_text);

        page.touch(page.view("Strip", R.id.widget_light_state), 1); // the second colour
        assertHubAttribute("[30.0,46.0]", "light.living_room", "hs_color");
        // Picking a colour while the light is off also turns it on at full brightness at the hub.
        assertHubAttribute("255", "light.living_room", "brightness");
        assertShowsReport(strip, "Light 3500K", "Strip", R.id.widget_light_state_text);
        page.tap(R.id.widget_lock_state);
        assertHubState("unlocked", "lock.front_door");
        assertShowsReport(door, "Unlocked", null, R.id.widget_lock_state_text);
        page.tap(R.id.widget_lock_state);
        assertHubState("locked", "lock.front_door");
        assertShowsReport(door, "Locked", null, R.id.widget_lock_state_text);

        // Play/pause has no text, so the check reads which drawable resource the button was given:
        // the pause icon while the player plays.
        page.tap(R.id.widget_media_play_pause_button);
        assertHubState("playing", "media_player.living_room");
        untilNotPending(speaker);
        assertEquals(R.drawable.ic_pause, shadowOf(((ImageView) page.view(null, R.id.widget_media_play_pause_button))
                .getDrawable()).getCreatedFromResId());
        page.tap(R.id.widget_media_skip_next_button);
        // The title attribute is a JSON string, hence the quotes in the expected value.
        assertHubAttribute("\"Paper Moon Road\"", "media_player.living_room", "media_title");
        page.assertShows("Paper Moon Road", R.id.widget_media_track_text);
        page.assertShows("Ada Linden", R.id.widget_media_artist_text);
        page.tap(R.id.widget_media_skip_previous_button);
        assertHubAttribute("\"Harbour Lights\"", "media_player.living_room", "media_title");
        page.assertShows("Harbour Lights", R.id.widget_media_track_text);
        page.assertShows("The Quiet Tides", R.id.widget_media_artist_text);
        // Skipping tracks in either direction leaves the player playing.
        assertEquals("playing", hubState("media_player.living_room"));
    }

    /** The activity that shows the page. */
    private FragmentActivity activity() {
        // Starts from the scene widget's view, so this works only while a scene widget is on the
        // page; a view's context may wrap the activity, so base contexts are followed until the
        // FragmentActivity is reached.
        Context context = page.view(null, R.id.widget_scene_state).getContext();
        while (!(context instanceof FragmentActivity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (FragmentActivity) context;
    }

    @Test
    public void theScenePickerSelectsTheHubsOptionAndTheSceneWidgetFollowsTheHub() throws Exception {
        Widget mode = widget(1, WidgetGroup.SCENE, WidgetProperties.sceneState, "input_select.house_mode",
                WidgetProperties.sceneStyle, SceneStyle.MODE);
        // The scenes' states are the input_select's options.
        String[] options = mode.stringValues(WidgetProperties.sceneOptions);
        get(page.actions.save(get(page.store.getWidget(mode.getId()))
                .with(WidgetProperties.sceneOptions.withKey(options[0]), Scene.of("home", CustomText.of("Home"), Icon.NUMBER_1))
                .with(WidgetProperties.sceneOptions.withKey(options[1]), Scene.of("away", CustomText.of("Away"), Icon.NUMBER_2))
                .with(WidgetProperties.sceneOptions.withKey("night"), Scene.of("night", CustomText.of("Night"), Icon.NUMBER_3)))
                .execute());
        // The options now hold scenes labelled Home and Away under the hub's first two options,
        // and Night under "night"; the hub starts on its first option, so the page shows Home.
        page.show();
        page.assertShows("Home", R.id.widget_scene_state_text);

        page.tap(R.id.widget_scene_state); // the scene picker, where Away is picked
        // The picker opens as a dialog fragment after the tap, so the test waits until the
        // activity shows it.
        until(() -> Screens.shown(activity(), ScenePickerFragment.class) != null);
        ScenePickerFragment picker = Screens.shown(activity(), ScenePickerFragment.class);
        ArrayList<View> away = new ArrayList<>();
        // The picker's rows live in the dialog's own window, so the search starts from its decor
        // view rather than from the page.
        picker.getDialog().getWindow().getDecorView().findViewsWithText(away, "Away", View.FIND_VIEWS_WITH_TEXT);
        View row = away.get(0);
        // The view with the text Away need not be clickable itself, so parents are climbed until
        // one has a click listener: the row the picker handles.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        Screens.click(row);
        assertHubState("away", "input_select.house_mode");
        assertShowsReport(mode, "Away", null, R.id.widget_scene_state_text);

        // Another of the hub's clients selects an option.
        hub.post("/api/services/input_select/select_option",
                "{\"entity_id\": \"input_select.house_mode\", \"option\": \"night\"}");
        // No control was used, so there is no pending value; the widget must take the option the
        // other client selected.
        page.assertShows("Night", R.id.widget_scene_state_text);
    }

    @Test
    public void theWeatherWidgetShowsAndFollowsTheHubsWeather() throws Exception {
        Widget forecast = widget(2, 2, WidgetGroup.WEATHER, WidgetProperties.weatherCondition, "weather.home");
        bind(forecast, "weather.home", WidgetProperties.weatherTemperature);
        page.show();
        page.assertShows("Sunny", R.id.widget_weather_condition_text);
        page.assertShows("18°", R.id.widget_weather_temperature_text);

        // The hub's weather integration reports rain.
        hub.post("/api/states/weather.home", "{\"state\": \"rainy\", \"attributes\": {\"temperature\": 9}}");
        // The hub's state "rainy" is shown as Rain, and the new temperature with a degree sign.
        page.assertShows("Rain", R.id.widget_weather_condition_text);
        page.assertShows("9°", R.id.widget_weather_temperature_text);
    }

    @Test
    public void theCameraWidgetShowsTheHubsImageAndANewOneAfterItsRefresh() {
        widget(2, WidgetGroup.CAMERA, WidgetProperties.cameraSnapshot, "camera.front_door");
        page.show();
        ImageView image = page.view(null, R.id.widget_camera_image);
        // The first image is fetched after the page is shown, so it arrives asynchronously.
        until(() -> image.getDrawable() != null);
        Drawable first = image.getDrawable();
        assertNotNull(first);
        for (int i = 0; i < 120 && image.getDrawable() == first; i++) { // the image is fetched again every 10 s
            AppStartTest.runFor(100);
        }
        // assertNotSame compares instances: the refresh must have put a new Drawable into the
        // view.
        assertNotSame(first, image.getDrawable());
        assertNotNull(image.getDrawable());
    }

    @Test
    public void hubThatRefusesTheAppGetsNoCommandAndTheWidgetFallsBackToTheHubsState() throws Exception {
        // Kept to read the item's wanted and reported switch state straight from the store.
        String coffeeItem = item("switch.coffee_maker");
        Widget coffee = widget(1, WidgetGroup.SWITCH, WidgetProperties.switchState, "switch.coffee_maker");
        page.show();
        page.assertShows("Off", R.id.widget_switch_state_text);
        assertNull(syncError());

        // The hub now takes another token: it answers the app 401, so the sync stops and its connection check fails.
        hub.stop();
        // Stopping drops the app's open streams, and the restart on the same port accepts only the
        // other token.
        hub.start("--token", "another-token");
        // Waits until the sync records the failure, so that the tap below meets a hub that refuses
        // the app.
        until(() -> syncError() != null);
        page.tap(R.id.widget_switch_state);
        page.assertShows("On", R.id.widget_switch_state_text); // the widget's own value, for 10 s
        untilNotPending(coffee);
        // Once the set value expires the widget falls back to the last state the hub reported,
        // Off, because the command never reached the hub.
        page.assertShows("Off", R.id.widget_switch_state_text);
        assertTrue(logged("Platform sync error caused by: Platform connection test failed"));
        assertEquals(SwitchState.ON, get(page.store.getItem(coffeeItem)).getValue(ItemAttribute.SWITCH_STATE)); // still wanted

        // The hub takes the app's token again: the sync resumes and the hub's state replaces the wanted value unsent.
        hub.stop();
        // Started with no options, the hub accepts "test-token" again, and the coffee maker is
        // still off there.
        hub.start();
        // Up to 15 s in 100 ms steps for the resumed sync to clear the item's desired attributes.
        for (int i = 0; i < 150 && !get(page.store.getItem(coffeeItem)).getDesiredAttributes().isEmpty(); i++) {
            AppStartTest.runFor(100);
        }
        assertEquals(SwitchState.OFF, get(page.store.getItem(coffeeItem)).getValue(ItemAttribute.SWITCH_STATE));
        // The hub is still off, so the wanted On was dropped rather than sent when the connection
        // returned.
        assertEquals("off", hubState("switch.coffee_maker"));
        page.assertShows("Off", R.id.widget_switch_state_text);
    }
}
