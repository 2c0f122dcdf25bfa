/*
 * Drives widget use cases through the ActionFactory and static helpers shared from
 * DashboardJobsTest, and reads results back with loadWidget. One test follows a widget draft from
 * edit to apply or discard. Two check that each action use case changes the right widget property.
 * The last puts an item straight into the store, binds it to a dimmer widget and keeps watchWidget
 * subscribed, so sync runs both ways while await polls both sides until they agree.
 */
package com.daldanex;

import static com.daldanex.DashboardJobsTest.actions;
import static com.daldanex.DashboardJobsTest.assertFails;
import static com.daldanex.DashboardJobsTest.get;
import static com.daldanex.DashboardJobsTest.run;
import static com.daldanex.model.ItemAttribute.DIMMER_POSITION;
import static com.daldanex.model.WidgetProperties.dimmerState;
import static com.daldanex.model.WidgetProperties.lightState;
import static com.daldanex.model.WidgetProperties.mediaState;
import static com.daldanex.model.WidgetProperties.shutterState;
import static com.daldanex.model.WidgetProperties.switchLabel;
import static com.daldanex.model.WidgetProperties.switchState;
import static com.daldanex.model.WidgetProperties.thermostatTemperatureTarget;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.daldanex.commands.ActionFactory;
import com.daldanex.config3.Item;
import com.daldanex.config3.Widget;
import com.daldanex.model.Brightness;
import com.daldanex.model.CustomText;
import com.daldanex.model.DashboardWidgetPosition;
import com.daldanex.model.ItemType;
import com.daldanex.model.MediaState;
import com.daldanex.model.SwitchState;
import com.daldanex.model.TemperatureValue;
import com.daldanex.model.TimedValue;
import com.daldanex.model.WidgetGroup;
import com.daldanex.repository.RepositoryFacade;
import com.daldanex.usecase.base.UseCaseDependencies;

import io.reactivex.observers.TestObserver;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The widget editor's draft, the widget actions and the widget-item sync, through the app's
 * ActionFactory and store.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetJobsTest {

    /**
     * The store the app's use cases share; items come from a hub's sync in the app, so the test puts them here.
     */
    static RepositoryFacade store(ActionFactory actions) throws ReflectiveOperationException {
        // Reaches the store in two steps: ActionFactory's private context field, then the store
        // field of that UseCaseDependencies object.
        Field context = ActionFactory.class.getDeclaredField("context");
        Field store = UseCaseDependencies.class.getDeclaredField("store");
        context.setAccessible(true);
        store.setAccessible(true);
        // Throws ReflectiveOperationException if either field is renamed or moved.
        return (RepositoryFacade) store.get(context.get(actions));
    }

    static Widget saved(ActionFactory actions, WidgetGroup type) {
        // Saves a widget holding only its type and returns what the save emits, including its
        // assigned id.
        return get(actions.save(Widget.builder().type(type).build()).execute());
    }

    static Widget widget(ActionFactory actions, String id) {
        return get(actions.loadWidget(id).execute());
    }

    /** Reads again (bounded) until the value satisfies the condition. */
    static <T> T await(Callable<T> read, Predicate<T> condition) throws Exception {
        // At most 100 reads, 50 ms apart, so a condition that never holds fails after about five
        // seconds plus the reads' own time.
        for (int i = 0; i < 100; i++) {
            T value = read.call();
            if (condition.test(value)) {
                return value;
            }
            Thread.sleep(50);
        }
        // Reads once more so the failure shows the last value seen.
        throw new AssertionError("never matched: " + read.call());
    }

    @Test
    public void widgetDraftIsEditedThenAppliedOrDiscarded() throws Exception {
        ActionFactory actions = actions();
        String id = get(actions.createWidget(DashboardWidgetPosition.of(0, 0)).execute()).getId();

        Widget draft = get(actions.loadDraft(id).execute());
        // The draft has its own id, the widget's id plus "-draft", and is marked transitory.
        assertEquals(id + "-draft", draft.getId());
        assertTrue(draft.isTransitory());
        // The template replaces the draft's content with the switch's defaults under the same
        // draft id, which the next steps keep using.
        draft = get(actions.loadWidgetTemplate(draft.getId(), WidgetGroup.SWITCH).execute());
        get(actions.save(draft.with(switchLabel, CustomText.of("Lamp"))).execute());
        get(actions.saveConfig(widget(actions, draft.getId())).execute());
        // Applying the draft copied its type and label onto the original widget id.
        Widget applied = widget(actions, id);
        assertEquals(WidgetGroup.SWITCH, applied.source());
        assertEquals(CustomText.of("Lamp"), applied.getValue(switchLabel));

        // Back discards a second draft: the widget keeps what was applied.
        String second = get(actions.loadDraft(id).execute()).getId();
        Widget discarded = get(actions.loadWidgetTemplate(second, WidgetGroup.CLOCK).execute());
        get(actions.saveConfigOnly(discarded).execute());
        // saveConfigOnly removes the draft: loading it now fails.
        assertFails(() -> widget(actions, second));
        assertEquals(WidgetGroup.SWITCH, widget(actions, id).source());
    }

    @Test
    public void switchLightAndShutterActionsChangeTheWidget() throws Exception {
        ActionFactory actions = actions();
        String switchId = saved(actions, WidgetGroup.SWITCH).getId();
        // A new switch starts off, so each toggle flips it, first to ON and then back to OFF.
        run(actions.toggleSwitch(switchId).getCompletable());
        assertEquals(SwitchState.ON, widget(actions, switchId).getValue(switchState));
        run(actions.toggleSwitch(switchId).getCompletable());
        assertEquals(SwitchState.OFF, widget(actions, switchId).getValue(switchState));

        String lightId = saved(actions, WidgetGroup.LIGHT).getId();
        run(actions.toggleLight(lightId).getCompletable());
        // The light state holds more than on/off; getBinary reads just that part.
        assertEquals(SwitchState.ON, widget(actions, lightId).getValue(lightState).getBinary());

        String shutterId = saved(actions, WidgetGroup.SHUTTER).getId();
        run(actions.toggleShutter(shutterId).getCompletable());
        // Toggling a fresh shutter opens it fully, to 100.
        assertEquals(Brightness.of(100), widget(actions, shutterId).getValue(shutterState));
        run(actions.closeShutter(shutterId).getCompletable());
        run(actions.stopShutter(shutterId).getCompletable());
        // Close then stop leaves 0: here the stop keeps the closed position.
        assertEquals(Brightness.of(0), widget(actions, shutterId).getValue(shutterState));
        run(actions.openShutter(shutterId).getCompletable());
        assertEquals(Brightness.of(100), widget(actions, shutterId).getValue(shutterState));
    }

    @Test
    public void thermostatAndMediaActionsChangeTheWidget() throws Exception {
        ActionFactory actions = actions();
        String thermostatId = saved(actions, WidgetGroup.THERMOSTAT).getId();
        // Without a target temperature there is nothing to raise.
        try {
            // The missing target surfaces from run as a NullPointerException, which the catch
            // below expects.
            run(actions.raiseTemperature(thermostatId).getCompletable());
            throw new AssertionError("raised a missing target");
        } catch (NullPointerException expected) {
        }
        Widget thermostat = widget(actions, thermostatId).with(thermostatTemperatureTarget, TemperatureValue.of(21.5));
        get(actions.save(thermostat).execute());
        run(actions.raiseTemperature(thermostatId).getCompletable());
        run(actions.raiseTemperature(thermostatId).getCompletable());
        run(actions.lowerTemperature(thermostatId).getCompletable());
        // 21.5 raised twice and lowered once gives 22.5, so each step is 1.0.
        assertEquals(22.5, widget(actions, thermostatId).getValue(thermostatTemperatureTarget).getValue(), 0.001);

        String mediaId = saved(actions, WidgetGroup.MEDIA).getId();
        run(actions.togglePlayback(mediaId).getCompletable());
        // Playback alternates between PLAYING and PAUSED.
        assertEquals(MediaState.PLAYING, widget(actions, mediaId).getValue(mediaState));
        run(actions.togglePlayback(mediaId).getCompletable());
        assertEquals(MediaState.PAUSED, widget(actions, mediaId).getValue(mediaState));
        run(actions.skipNextMedia(mediaId).getCompletable());
        // Skip is stored as a state of its own.
        assertEquals(MediaState.SKIP_NEXT, widget(actions, mediaId).getValue(mediaState));
    }

    @Test
    public void widgetAndItemSyncKeepTheNewestValueBothWays() throws Exception {
        ActionFactory actions = actions();
        RepositoryFacade store = store(actions);
        // One minute in the past, so start + 1000 below is still older than the slider write.
        long start = System.currentTimeMillis() - 60_000;
        Item item = get(store.saveItem(Item.builder().setId("hass.light").setName("Light").setDeviceType("light")
                .setExternalId("light.hall").setPlatformId("hass").setType(ItemType.DIMMER)
                .setAttributes(Map.of(DIMMER_POSITION, TimedValue.ofWithTimestamp(Brightness.of(30), start)))
                .build()));
        String id = saved(actions, WidgetGroup.DIMMER).getId();
        get(actions.bind(item.getId(), id, dimmerState).execute());
        // The test subscription on io keeps the watch, and with it the sync, running until dispose
        // at the end.
        TestObserver<Widget> sync = actions.watchWidget(id).execute().subscribeOn(Schedulers.io()).test();

        // The item's value is newer than the freshly bound property: the widget takes it.
        await(() -> widget(actions, id), bound -> Brightness.of(30).equals(bound.getValue(dimmerState)));

        // The slider's value is newer than the item's: the item gets it as the value to push to the hub.
        run(actions.setDimmerPosition(70, id).getCompletable());
        // Timestamp of the slider's write, the reference for the wanted value planted below.
        long moved = widget(actions, id).entryIfPresent(dimmerState).getTimestamp();
        // Waits until the item marks its dimmer position as synced after taking the slider's
        // value.
        Item synced = await(() -> get(store.getItem(item.getId())), read -> read.isSynced(DIMMER_POSITION));
        assertEquals(Brightness.of(70), synced.getValue(DIMMER_POSITION));

        // A hub report newer than the last one moves the widget's current value, but a wanted value older than the
        // slider's does not replace it.
        get(store.saveItem(synced
                .with(DIMMER_POSITION, TimedValue.ofWithTimestamp(Brightness.of(40), start + 1000))
                .replaceValue(DIMMER_POSITION, TimedValue.ofWithTimestamp(Brightness.of(50), moved - 1000))));
        // The report of 40 at start + 1000 is newer than the previous report at start, so the
        // current side moves; the wanted 50 at moved − 1000 is older than the slider's write, so
        // the wanted side keeps 70.
        Widget widget = await(() -> widget(actions, id),
                updated -> updated.entryFor(dimmerState, true).getTimestamp() == start + 1000);
        // The true argument reads the current (reported) side of the property.
        assertEquals(Brightness.of(40), widget.getValue(dimmerState, true));
        assertEquals(Brightness.of(70), widget.getValue(dimmerState));
        // Ends the watch so sync stops with the test.
        sync.dispose();
    }
}
