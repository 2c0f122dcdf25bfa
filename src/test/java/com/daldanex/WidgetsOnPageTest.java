package com.daldanex;

import static com.daldanex.DashboardJobsTest.actions;
import static com.daldanex.DashboardJobsTest.get;
import static com.daldanex.DashboardJobsTest.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.daldanex.app.presentation.main.LauncherActivity;
import com.daldanex.app.support.view.LinearProgressBar;
import com.daldanex.beta.R;
import com.daldanex.commands.ActionFactory;
import com.daldanex.config3.Dashboard;
import com.daldanex.config3.Item;
import com.daldanex.config3.Widget;
import com.daldanex.model.App2;
import com.daldanex.model.Brightness;
import com.daldanex.model.CalendarEvent;
import com.daldanex.model.CustomText;
import com.daldanex.model.DashboardPage;
import com.daldanex.model.DashboardWidget;
import com.daldanex.model.DashboardWidgetFrame;
import com.daldanex.model.DashboardWidgetPosition;
import com.daldanex.model.EntityType;
import com.daldanex.model.Icon;
import com.daldanex.model.ItemAttribute;
import com.daldanex.model.ItemType;
import com.daldanex.model.PollInterval;
import com.daldanex.model.RoomElement;
import com.daldanex.model.Scene;
import com.daldanex.model.SensorType;
import com.daldanex.model.SwitchState;
import com.daldanex.model.TemperatureValue;
import com.daldanex.model.ThermostatMode;
import com.daldanex.model.TimedValue;
import com.daldanex.model.Timestamp;
import com.daldanex.model.Unit;
import com.daldanex.model.Uri2;
import com.daldanex.model.WidgetGroup;
import com.daldanex.model.WidgetProperties;
import com.daldanex.model.WidgetProperty;
import com.daldanex.repository.RepositoryFacade;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * Widgets on a dashboard page: each family's widgets, set up and bound to items as the widget editor
 * does, shown by the page the app builds (PageView, the widget view holder factories, the widget presenters), with
 * the items' values as a hub sync stores them; their controls go through ActionFactory to the bound item's wanted
 * value, which the platform sync sends to the hub. The switch, lock, light, dimmer and media widgets are driven against
 * the hub stand-in in HubControlsTest. Left out: the map widget (its MapView needs Google Play services,
 * which the host lacks).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land") // a wall tablet: the page's grid as dashboards define it, not transposed
public class WidgetsOnPageTest {
    ActionFactory actions;
    RepositoryFacade store;
    private Dashboard dashboard;
    private DashboardPage page;
    private int row;
    private int column;
    private LauncherActivity activity;

    @Before
    public void setUp() throws Exception {
        actions = actions();
        store = WidgetJobsTest.store(actions);
        dashboard = get(actions.createDashboard("Home").execute());
        page = dashboard.pages().get(0);
    }

    /** An item with these values (attribute, value, ...), as a hub sync stores it. */
    private void item(String id, ItemType type, Object... values) {
        Item item = Item.builder().setId(id).setName(id).setDeviceType(type.name()).setExternalId(id)
                .setPlatformId("hub").setType(type).build();
        for (int i = 0; i < values.length; i += 2) {
            item = item.with((ItemAttribute<?>) values[i], TimedValue.of(values[i + 1]));
        }
        get(store.saveItem(item));
    }

    /**
     * A widget put on the page in the next free cell and set up as the widget editor does: change-widget-type, the
     * settings (property, value, ...) saved, then bind-item of the given property (none when itemId is null).
     */
    Widget widget(WidgetGroup type, WidgetProperty property, String itemId, Object... settings) {
        return widget(1, 1, type, property, itemId, settings);
    }

    /** The same with width x height cells, placed left to right in rows of one cell's height. */
    Widget widget(int width, int height, WidgetGroup type, WidgetProperty property, String itemId, Object... settings) {
        if (column + width > page.getColumnCount()) {
            row++;
            column = 0;
        }
        DashboardWidget placed = get(actions.createWidget(DashboardWidgetPosition.of(row, column)).execute());
        column += width;
        Widget widget = get(actions.loadWidgetTemplate(placed.getId(), type).execute());
        for (int i = 0; i < settings.length; i += 2) {
            widget = widget.with((WidgetProperty) settings[i], settings[i + 1]);
        }
        widget = get(actions.save(widget).execute());
        if (itemId != null) {
            widget = get(actions.bind(itemId, placed.getId(), property).execute());
        }
        page = page.withWidget(DashboardWidget.builder().id(placed.getId()).type(type)
                .frame(DashboardWidgetFrame.of(placed.getRow(), placed.getColumn(), width, height)).build());
        return widget;
    }

    /** The dashboard, selected, on the app's main screen (behind the successor-app dialog). */
    void show() {
        get(actions.savePage(dashboard.getId(), page).execute());
        run(actions.openDashboardContent(dashboard.getId()).getCompletable());
        activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        AppStartTest.runFor(1000);
    }

    /** Runs the app until the condition holds, for at most 5 s. */
    static void until(BooleanSupplier condition) {
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            AppStartTest.runFor(100);
        }
    }

    /** The view with this id in the widget that shows the given label (the first such view when label is null). */
    <V extends View> V view(String label, int id) {
        View view = activity.getWindow().getDecorView();
        if (label != null) {
            ArrayList<View> labels = new ArrayList<>();
            view.findViewsWithText(labels, label, View.FIND_VIEWS_WITH_TEXT);
            view = labels.get(0);
            while (view.findViewById(id) == null) {
                view = (View) view.getParent();
            }
        }
        return view.findViewById(id);
    }

    private String text(String label, int id) {
        return ((TextView) view(label, id)).getText().toString();
    }

    void assertShows(String expected, int id) {
        assertShows(expected, null, id);
    }

    void assertShows(String expected, String label, int id) {
        until(() -> expected.equals(text(label, id)));
        assertEquals(expected, text(label, id));
    }

    private Object desired(String itemId, ItemAttribute<?> attribute) {
        TimedValue<Object> value = get(store.getItem(itemId)).getDesiredAttributes().get(attribute);
        return value == null ? null : value.getValue();
    }

    /** The value the widget's control asked of the bound item (what the platform sync sends to the hub). */
    private void assertSent(Object expected, String itemId, ItemAttribute<?> attribute) {
        until(() -> Objects.equals(expected, desired(itemId, attribute)));
        assertEquals(expected, desired(itemId, attribute));
    }

    /** A tap on the widget that shows this view. */
    void tap(int id) {
        tap(null, id);
    }

    void tap(String label, int id) {
        View view = view(label, id);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        ShadowLooper.idleMainLooper(); // the next frame, before which ButterKnife takes no second click
    }

    /** A finger put on the view at this fraction of its width, moved there and lifted (a tap, or a drag on a seek bar). */
    void touch(View view, float fraction) {
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, fraction * view.getWidth(), view.getHeight() / 2f, 0));
        }
    }

    @Test
    public void shutterAndThermostatShowTheirItemsAndSendTheirControls() {
        item("hub.blind", ItemType.SHUTTER, ItemAttribute.SHUTTER_POSITION, Brightness.of(40));
        item("hub.heat", ItemType.THERMOSTAT, ItemAttribute.THERMOSTAT_TEMPERATURE_TARGET, TemperatureValue.of(22.0),
                ItemAttribute.THERMOSTAT_MODE, ThermostatMode.HEAT);
        widget(1, 2, WidgetGroup.SHUTTER, WidgetProperties.shutterState, "hub.blind");
        Widget thermostat = widget(1, 2, WidgetGroup.THERMOSTAT, WidgetProperties.thermostatTemperatureTarget, "hub.heat");
        get(actions.bind("hub.heat", thermostat.getId(), WidgetProperties.thermostatMode).execute());
        get(actions.bind("hub.heat", thermostat.getId(), WidgetProperties.thermostatTemperatureMin).execute()); // the hub reports no minimum
        show();
        assertShows("Open 40%", R.id.widget_shutter_state_text);
        assertShows("22", R.id.widget_thermostat_target_text);
        assertShows("Heat", R.id.widget_thermostat_mode_text);

        tap(R.id.widget_shutter_close_button);
        assertSent(Brightness.of(0), "hub.blind", ItemAttribute.SHUTTER_POSITION);
        assertShows("Closing 40%", R.id.widget_shutter_state_text);
        tap(R.id.widget_shutter_open_button);
        assertSent(Brightness.of(100), "hub.blind", ItemAttribute.SHUTTER_POSITION);
        tap(R.id.widget_shutter_stop_button);
        assertSent(Brightness.of(40), "hub.blind", ItemAttribute.SHUTTER_POSITION);
        tap(R.id.widget_thermostat_raise_temperature_button);
        assertSent(TemperatureValue.of(23.0), "hub.heat", ItemAttribute.THERMOSTAT_TEMPERATURE_TARGET);
        assertShows("23", R.id.widget_thermostat_target_text);
        tap(R.id.widget_thermostat_lower_temperature_button);
        assertSent(TemperatureValue.of(22.0), "hub.heat", ItemAttribute.THERMOSTAT_TEMPERATURE_TARGET);
        tap(R.id.widget_thermostat_mode);
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("This feature is not ready yet", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sensorValueAndGaugeShowTheirItemsAndUnknownWithoutAValue() {
        item("hub.front", ItemType.CONTACT_SENSOR, ItemAttribute.CONTACT_SENSOR_STATE, SwitchState.ON);
        item("hub.washer", ItemType.TEXT_VALUE, ItemAttribute.TEXT_VALUE, "Spinning");
        item("hub.power", ItemType.ENERGY, ItemAttribute.ENERGY_METER_STATE, 850.0);
        widget(WidgetGroup.SENSOR, WidgetProperties.sensorState, "hub.front", WidgetProperties.sensorType, SensorType.DOOR);
        widget(WidgetGroup.VALUE, WidgetProperties.valueState, "hub.washer", WidgetProperties.valueLabel, CustomText.of("Washer"));
        Widget gauge = widget(WidgetGroup.GAUGE, WidgetProperties.gaugeValue, "hub.power", WidgetProperties.gaugeUnit, Unit.WATT);
        get(actions.bind("hub.power", gauge.getId(), WidgetProperties.gaugeMax).execute()); // the hub reports no maximum
        widget(WidgetGroup.VALUE, null, null, WidgetProperties.valueLabel, CustomText.of("Spare"));
        item("hub.frost", ItemType.TEMPERATURE_SENSOR, ItemAttribute.TEMPERATURE_SENSOR_STATE, TemperatureValue.of(-0.4));
        widget(WidgetGroup.VALUE, WidgetProperties.valueState, "hub.frost", WidgetProperties.valueLabel, CustomText.of("Frost"));
        show();
        assertShows("Open", R.id.widget_sensor_state_text);
        assertShows("Spinning", "Washer", R.id.widget_value_state_text);
        assertShows("850", R.id.component_gauge_value_text);
        assertShows("Watt", R.id.component_gauge_unit_text);
        assertShows("Unknown", "Spare", R.id.widget_value_state_text); // bound to nothing
        assertShows(" -04", "Frost", R.id.widget_value_state_text); // below zero keeps its sign

        item("hub.power", ItemType.ENERGY, ItemAttribute.ENERGY_METER_STATE, 42.0);
        assertShows("42", R.id.component_gauge_value_text);
        LinearProgressBar bar = view(null, R.id.component_gauge_progress_bar); // slides to 42 % in 300 ms
        AppStartTest.runFor(400);
        shadowOf(bar).clearWasInvalidated();
        bar.invalidate(); // the next animation frame (the host draws none, so none asks for it)
        assertEquals(42, bar.getAnimationProgress());
        assertTrue(shadowOf(bar).wasInvalidated()); // the bar is drawn at its end
        item("hub.power", ItemType.ENERGY); // the hub no longer reports the value
        assertShows("Unknown", R.id.component_gauge_value_text);
    }

    @Test
    @Config(qualifiers = "port") // the default screen
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured by its glyphs
    public void widgetsAddedInEditModeShowTheirWholeFractionalValueAfterItIsLeft() {
        show();
        view(null, R.id.dashboard_page_edit_button).performClick(); // on the new dashboard's empty page
        AppStartTest.runFor(1000);
        item("hub.outdoor", ItemType.TEMPERATURE_SENSOR, ItemAttribute.TEMPERATURE_SENSOR_STATE, TemperatureValue.of(12.5));
        widget(WidgetGroup.GAUGE, WidgetProperties.gaugeValue, "hub.outdoor",
                WidgetProperties.gaugeLabel, CustomText.of("Aussen"), WidgetProperties.gaugeUnit, Unit.CELSIUS);
        widget(WidgetGroup.VALUE, WidgetProperties.valueState, "hub.outdoor");
        widget(WidgetGroup.THERMOSTAT, WidgetProperties.thermostatTemperatureTarget, "hub.outdoor");
        get(actions.savePage(dashboard.getId(), page).execute());
        AppStartTest.runFor(1000);
        WidgetScreensTest.tap(activity.findViewById(R.id.dashboard_editor), 5, 5); // leaves edit mode: the page grows
        for (int id : new int[] {R.id.component_gauge_value_text, R.id.widget_value_state_text, R.id.widget_thermostat_target_text}) {
            TextView value = view(null, id);
            assertEquals(" 125", value.getText().toString()); // a spacer, 12 and a small 5
            assertTrue(value.getWidth() >= Layout.getDesiredWidth(value.getText(), value.getPaint()));
        }
    }

    @Test
    public void sceneRoomActionAndLauncherShowTheirItemsAndSendTheirControls() {
        item("hub.mode", ItemType.SELECTOR, ItemAttribute.SELECT_STATE, "away");
        item("hub.fan", ItemType.SWITCH, ItemAttribute.SWITCH_STATE, SwitchState.ON);
        item("hub.washer", ItemType.TEXT_VALUE, ItemAttribute.TEXT_VALUE, "idle");
        Widget scene = widget(WidgetGroup.SCENE, WidgetProperties.sceneState, "hub.mode");
        String[] options = scene.stringValues(WidgetProperties.sceneOptions);
        get(actions.save(scene.with(WidgetProperties.sceneOptions.withKey(options[0]), Scene.of("away", CustomText.of("Away"), Icon.NUMBER_1))
                .with(WidgetProperties.sceneOptions.withKey(options[1]), Scene.of("home", CustomText.of("Home"), Icon.NUMBER_2))).execute());
        Widget room = widget(WidgetGroup.ROOM, null, null, WidgetProperties.roomElements.withKey("fan"), RoomElement.of(EntityType.FAN, Icon.FAN, null));
        get(actions.bind("hub.fan", room.getId(), room.findProperty("elements.fan.state")).execute());
        widget(WidgetGroup.ACTION, WidgetProperties.actionState, "hub.washer",
                WidgetProperties.actionValue, "start", WidgetProperties.actionText, CustomText.of("Start"));
        widget(2, 1, WidgetGroup.LAUNCHER, null, null, WidgetProperties.launcherApps.withKey("self"), App2.of("com.daldanex.beta"),
                WidgetProperties.launcherApps.withKey("gone"), App2.of("org.example.gone"));
        show();
        assertShows("Away", R.id.widget_scene_state_text);
        item("hub.mode", ItemType.SELECTOR, ItemAttribute.SELECT_STATE, "party"); // no such option
        assertShows("Unknown", R.id.widget_scene_state_text);
        until(() -> view(null, R.id.widget_room_element_state).isActivated());
        assertTrue(view(null, R.id.widget_room_element_state).isActivated());
        assertShows("Start", R.id.widget_action_button);

        touch(view(null, R.id.widget_scene_state), 1); // the second scene
        assertSent("home", "hub.mode", ItemAttribute.SELECT_STATE);
        assertShows("Home", R.id.widget_scene_state_text);
        tap(R.id.widget_room_element_state);
        assertSent(SwitchState.OFF, "hub.fan", ItemAttribute.SWITCH_STATE);
        tap(R.id.widget_action_button);
        assertSent("start", "hub.washer", ItemAttribute.TEXT_VALUE);
        ViewGroup apps = view(null, R.id.widget_launcher_grid);
        apps.getChildAt(0).performClick();
        until(() -> shadowOf(activity.getApplication()).peekNextStartedActivity() != null);
        assertEquals(LauncherActivity.class.getName(), shadowOf(activity.getApplication()).getNextStartedActivity().getComponent().getClassName());
        apps.getChildAt(1).performClick(); // not installed
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No application found to open this", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weatherCalendarCameraAndWebShowTheirValuesAndTheWebPageReloads() {
        item("hub.weather", ItemType.WEATHER, ItemAttribute.WEATHER_TEMPERATURE, TemperatureValue.of(12.0));
        item("hub.next", ItemType.TEXT, ItemAttribute.TEXT_SENSOR_STATE, CustomText.of("Dentist"));
        widget(WidgetGroup.WEATHER, WidgetProperties.weatherTemperature, "hub.weather");
        long start = 1800000000000L;
        Widget calendar = widget(WidgetGroup.CALENDAR, null, null, WidgetProperties.calendarEvents.withKey("next"),
                CalendarEvent.createWithoutLocation(CustomText.of("-"), Timestamp.of(start), Timestamp.of(start + 3600000L)));
        get(actions.bind("hub.next", calendar.getId(), calendar.findProperty("events.next.title")).execute());
        widget(WidgetGroup.CAMERA, null, null, WidgetProperties.cameraLabel, CustomText.of("Door"));
        widget(WidgetGroup.WEB, null, null, WidgetProperties.webUri, Uri2.of("http://127.0.0.1/status"),
                WidgetProperties.webRefreshInterval, PollInterval.SECONDS_10);
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        try {
            show();
            assertShows("12°", R.id.widget_weather_temperature_text);
            assertShows("Dentist", R.id.widget_calendar_event_title_text);
            assertShows("Door", R.id.widget_camera_title_text);
            ShadowWebView web = shadowOf((WebView) view(null, R.id.widget_web_view));
            assertEquals("http://127.0.0.1/status", web.getLastLoadedUrl());
            assertEquals(0, web.getReloadInvocations());
            clock.advanceTimeBy(10, TimeUnit.SECONDS);
            until(() -> web.getReloadInvocations() > 0);
            assertEquals(1, web.getReloadInvocations());
        } finally {
            RxJavaPlugins.setComputationSchedulerHandler(null);
        }
    }
}
