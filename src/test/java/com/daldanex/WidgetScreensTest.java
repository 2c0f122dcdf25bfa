package com.daldanex;

import static com.daldanex.Screens.actions;
import static com.daldanex.Screens.click;
import static com.daldanex.Screens.home;
import static com.daldanex.Screens.openDashboard;
import static com.daldanex.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipData;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TextClock;

import com.daldanex.app.presentation.dashboard.page.PageView;
import com.daldanex.app.presentation.main.HomeActivity;
import com.daldanex.app.presentation.screensaver.ScreenSaverFragment;
import com.daldanex.app.presentation.widget.scene.ScenePickerFragment;
import com.daldanex.app.presentation.widgeteditor.WidgetEditorActivity;
import com.daldanex.beta.R;
import com.daldanex.config3.Dashboard;
import com.daldanex.config3.ImmutablePlatform;
import com.daldanex.config3.Widget;
import com.daldanex.model.ColorPalette;
import com.daldanex.model.CustomText;
import com.daldanex.model.DashboardPage;
import com.daldanex.model.DashboardWidget;
import com.daldanex.model.DashboardWidgetFrame;
import com.daldanex.model.DashboardWidgetPosition;
import com.daldanex.model.HubType;
import com.daldanex.model.Icon;
import com.daldanex.model.LightType;
import com.daldanex.model.NamedColor;
import com.daldanex.model.Scene;
import com.daldanex.model.SceneStyle;
import com.daldanex.model.Unit;
import com.daldanex.model.WidgetGroup;
import com.daldanex.model.WidgetProperties;

import io.reactivex.disposables.Disposable;

import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowWindowManagerGlobal;

/**
 * Widgets placed, moved, resized and deleted on a page, the widget editor with its pickers, the scene picker and the
 * screensaver.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetScreensTest {

    @ClassRule
    public static final HubStandInProcess hub = new HubStandInProcess();

    @Test
    public void aWidgetPlacedInAnEmptyCellIsEditedAndBoundToAHubItem() throws Exception {
        HomeActivity main = home().get();
        ImmutablePlatform platform = actions().savePlatform(ImmutablePlatform.builder().setName("House")
                .setType(HubType.HASS).setUrl(hub.url()).setDescription("test").setSummary("secret").setSync(true).build())
                .execute().blockingGet();
        Dashboard dashboard = actions().createDashboard("Home").execute().blockingGet();
        // Gives the platform's sync and the new dashboard time to reach the screen before
        // navigating.
        AppStartTest.runFor(500);
        openDashboard(main, "Home");
        // Pages in the pager are tagged with their index; 0 is the first page.
        PageView page = ((ViewPager) main.findViewById(R.id.dashboard_pager)).findViewWithTag(0);
        click(page.findViewById(R.id.dashboard_page_edit_button));

        // The first tap on an empty cell places a PLACEHOLDER widget there, at row 0 and column 1.
        tapCell(page, dashboard, 0, 1);
        DashboardWidget placed = actions().getDashboard(dashboard.getId()).execute().blockingGet().pages().get(0).getWidgets().get(0);
        assertEquals(WidgetGroup.PLACEHOLDER, placed.getType());
        assertEquals(0, placed.getRow());
        assertEquals(1, placed.getColumn());
        // A second tap on the now-filled cell opens the widget editor for it.
        tapCell(page, dashboard, 0, 1);
        AppStartTest.runFor(1000);
        WidgetEditorActivity editor = Screens.open(WidgetEditorActivity.class).get();
        assertEquals(dashboard.getId(), editor.getIntent().getStringExtra("dashboardId"));
        assertEquals(0, editor.getIntent().getIntExtra("pageIndex", -1));
        assertEquals(placed.getId(), editor.getIntent().getStringExtra("widgetId"));
        assertTrue(texts(editor).containsAll(Arrays.asList("Choose a widget", "Action", "Calendar", "Camera")));
        // Back discards the draft.
        click(row(editor.findViewById(R.id.widget_editor_type_recycler), "Clock"));
        // Pressing back after picking Clock must leave the stored widget unchanged.
        editor.onBackPressed();
        AppStartTest.runFor(500);
        assertTrue(editor.isFinishing());
        // Still a PLACEHOLDER, so the discarded Clock choice never reached the stored widget.
        assertEquals(WidgetGroup.PLACEHOLDER, actions().loadWidget(placed.getId()).execute().blockingGet().source());

        // Tapping the placeholder again reopens the editor.
        tapCell(page, dashboard, 0, 1);
        AppStartTest.runFor(1000);
        editor = Screens.open(WidgetEditorActivity.class).get();
        click(row(editor.findViewById(R.id.widget_editor_type_recycler), "Switch"));

        RecyclerView properties = editor.findViewById(R.id.widget_editor_config_recycler);
        click(propertyUnder(properties, "Icon"));
        RecyclerView icons = editor.findViewById(R.id.icon_picker_recycler);
        // The fourth laid-out icon, which the assertion below expects to be ALBUM.
        click(icons.getChildAt(3));
        click(propertyUnder(properties, "State"));
        click(row(editor.findViewById(R.id.item_picker_recycler), "Coffee Maker"));
        AtomicInteger saves = new AtomicInteger();
        // Counts the store's dashboard emissions from the save to the end of the test, so repeated
        // saving after the edit would exceed the cap asserted below.
        Disposable counting = WidgetJobsTest.store(actions()).observeDashboard(dashboard.getId()).subscribe(saved -> saves.incrementAndGet());
        click(editor.findViewById(R.id.widget_editor_save_button));
        // Saving finishes the editor.
        assertTrue(editor.isFinishing());

        Widget widget = actions().loadWidget(placed.getId()).execute().blockingGet();
        assertEquals(WidgetGroup.SWITCH, widget.source());
        assertEquals(Icon.ALBUM, widget.getValue(WidgetProperties.switchIcon));
        // The bound item's id is the platform id followed by ".switch.coffee_maker".
        assertEquals(platform.getId() + ".switch.coffee_maker", widget.bindingFor(WidgetProperties.switchState).getItemId());
        // The page takes the widget's new type from the editor's save, and the next empty cell gets a new widget.
        WidgetsOnPageTest.until(() -> actions().getPage(dashboard.getId(), 0).execute().blockingGet()
                .findWidget(placed.getId()).getType() == WidgetGroup.SWITCH);
        assertEquals(WidgetGroup.SWITCH, actions().getPage(dashboard.getId(), 0).execute().blockingGet().findWidget(placed.getId()).getType());
        // Waits until the page has re-rendered the widget with its switch state view.
        WidgetsOnPageTest.until(() -> page.findViewWithTag(placed.getId()).findViewById(R.id.widget_switch_state) != null);
        assertTrue(page.findViewWithTag(placed.getId()).findViewById(R.id.widget_switch_state).isShown());
        // The next empty cell gets a second widget, and the first keeps its one-cell frame.
        tapCell(page, dashboard, 1, 1);
        DashboardPage after = actions().getPage(dashboard.getId(), 0).execute().blockingGet();
        assertEquals(2, after.getWidgets().size());
        assertEquals(DashboardWidgetFrame.of(0, 1, 1, 1), after.findWidget(placed.getId()).getFrame());
        // Extra run time so late saves would still be counted before the count is checked.
        AppStartTest.runFor(2000);
        counting.dispose();
        assertTrue("dashboard saves: " + saves.get(), saves.get() <= 10);
    }

    @Test
    public void inEditModeAWidgetIsDraggedToAFreeCell() {
        Dashboard dashboard = actions().createDashboard("Home").execute().blockingGet();
        DashboardWidget clock = clock(dashboard, 0, 0);
        PageView page = editing(dashboard);

        // The long press on the clock's cell starts a drag, which hides the widget while it is
        // moved.
        longPress(page, cell(page, dashboard, 0, 0));
        assertFalse(page.findViewWithTag(clock.getId()).isShown());
        // Dropped on the free cell at row 2, column 1.
        drop(page, page, cell(page, dashboard, 2, 1));
        assertEquals(DashboardWidgetFrame.of(2, 1, 1, 1), frame(dashboard, clock));
        assertTrue(shownAt(page, dashboard, clock, 2, 1));
    }

    @Test
    public void inEditModeASelectedWidgetIsResizedByAHandleOfItsFrame() {
        Dashboard dashboard = actions().createDashboard("Home").execute().blockingGet();
        DashboardWidget clock = clock(dashboard, 0, 0);
        PageView page = editing(dashboard);
        // A tap on the widget in edit mode selects it and shows its resize frame.
        tapCell(page, dashboard, 0, 0);
        View frame = page.findViewById(R.id.dashboard_page_resize_frame);
        assertTrue(frame.isShown());
        stretch(page, dashboard);
        assertEquals(DashboardWidgetFrame.of(0, 0, 1, 2), frame(dashboard, clock));
        // The stretched frame covers both row 0 and row 1 of column 0.
        assertTrue(shownAt(page, dashboard, clock, 0, 0) && shownAt(page, dashboard, clock, 1, 0));
    }

    @Test
    public void inEditModeAWidgetDraggedOntoTheDropZoneIsDeleted() {
        Dashboard dashboard = actions().createDashboard("Home").execute().blockingGet();
        DashboardWidget clock = clock(dashboard, 0, 0);
        PageView page = editing(dashboard);
        Activity main = (Activity) page.getContext();

        longPress(page, cell(page, dashboard, 0, 0));
        View dropZone = main.findViewById(R.id.dashboard_editor_drop_zone);
        assertTrue(texts(dropZone).contains("Drop here to remove"));
        // The middle of the drop zone in its own coordinates.
        drop(page, dropZone, new PointF(dropZone.getWidth() / 2f, dropZone.getHeight() / 2f));
        assertTrue(actions().getPage(dashboard.getId(), 0).execute().blockingGet().getWidgets().isEmpty());
        assertNull(page.findViewWithTag(clock.getId()));
    }

    @Test
    public void aWidgetIsNeitherMovedNorStretchedOntoAnother() {
        Dashboard dashboard = actions().createDashboard("Home").execute().blockingGet();
        DashboardWidget clock = clock(dashboard, 0, 0);
        // A second clock fills the cell the first is dragged to and stretched toward.
        clock(dashboard, 1, 0);
        PageView page = editing(dashboard);

        longPress(page, cell(page, dashboard, 0, 0));
        drop(page, page, cell(page, dashboard, 1, 0));
        // The drop onto the occupied cell is refused: the frame is unchanged.
        assertEquals(DashboardWidgetFrame.of(0, 0, 1, 1), frame(dashboard, clock));
        assertTrue(shownAt(page, dashboard, clock, 0, 0));
        tapCell(page, dashboard, 0, 0);
        assertTrue(page.findViewById(R.id.dashboard_page_resize_frame).isShown());
        stretch(page, dashboard);
        // The stretch is refused too, so the clock does not reach row 1.
        assertEquals(DashboardWidgetFrame.of(0, 0, 1, 1), frame(dashboard, clock));
        assertFalse(shownAt(page, dashboard, clock, 1, 0));
    }

    /** The dashboard opened on its first page, which a long press on an empty cell puts in edit mode. */
    private static PageView editing(Dashboard dashboard) {
        HomeActivity main = home().get();
        openDashboard(main, dashboard.name());
        PageView page = ((ViewPager) main.findViewById(R.id.dashboard_pager)).findViewWithTag(0);
        // Cell (2, 3) is empty in every test that calls this, and a long press there enters edit
        // mode.
        longPress(page, cell(page, dashboard, 2, 3));
        // The page name is visible in edit mode, which confirms the mode changed.
        assertEquals(View.VISIBLE, page.findViewById(R.id.dashboard_page_name).getVisibility());
        return page;
    }

    private static DashboardWidgetFrame frame(Dashboard dashboard, DashboardWidget widget) {
        return actions().getPage(dashboard.getId(), 0).execute().blockingGet().findWidget(widget.getId()).getFrame();
    }

    /** Whether the page shows the widget over the middle of this cell. */
    private static boolean shownAt(PageView page, Dashboard dashboard, DashboardWidget widget, int row, int column) {
        View view = page.findViewWithTag(widget.getId());
        // The widget's parent is the cells container, whose coordinates getHitRect returns.
        View cells = (View) view.getParent();
        PointF middle = cell(page, dashboard, row, column);
        Rect bounds = new Rect();
        view.getHitRect(bounds);
        // cell adds the container's offset, so it is taken away again to compare in the
        // container's coordinates.
        return view.isShown() && bounds.contains((int) middle.x - cells.getLeft(), (int) middle.y - cells.getTop());
    }

    /** A clock on the first page at this cell, as the widget editor leaves it. */
    private static DashboardWidget clock(Dashboard dashboard, int row, int column) {
        // Places a placeholder, then saves the clock template over it under the same id.
        DashboardWidget placed = actions().createWidget(DashboardWidgetPosition.of(row, column)).execute().blockingGet();
        actions().save(actions().loadWidgetTemplate(placed.getId(), WidgetGroup.CLOCK).execute().blockingGet()).execute().blockingGet();
        DashboardWidget clock = placed.withType(WidgetGroup.CLOCK);
        DashboardPage page = actions().getPage(dashboard.getId(), 0).execute().blockingGet();
        // The page's entry also needs the clock type, as the editor's save gives it.
        actions().savePage(dashboard.getId(), page.withWidget(clock)).execute().blockingGet();
        return clock;
    }

    /** The middle of a cell of the page, in the page's coordinates; in portrait the page shows its grid turned, rows across. */
    private static PointF cell(PageView page, Dashboard dashboard, int row, int column) {
        View cells = page.findViewById(R.id.dashboard_page_widgets);
        // Rows run across the width and columns down the height; for example a 800-wide container
        // with 4 page rows puts row 2's middle at left + 2.5 × 200 = left + 500.
        return new PointF(cells.getLeft() + (row + 0.5f) * cells.getWidth() / dashboard.pageRows(),
                cells.getTop() + (column + 0.5f) * cells.getHeight() / dashboard.pageColumns());
    }

    /** This point of the view in its window, where Android delivers touches and drags (the page is scaled in edit mode). */
    private static PointF inWindow(View view, PointF at) {
        float[] point = {at.x, at.y};
        Matrix toWindow = new Matrix();
        // The matrix includes the edit mode's scale, which plain offsets would miss.
        view.transformMatrixToGlobal(toWindow);
        toWindow.mapPoints(point);
        return new PointF(point[0], point[1]);
    }

    /** A touch event at this point of the view, sent to its window. */
    private static void touch(View view, long downTime, int action, PointF at) {
        PointF point = inWindow(view, at);
        // The gesture shares one down time while each event carries the current time; the root
        // view dispatches from window coordinates as Android does.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, point.x, point.y, 0));
    }

    /**
     * A press on the page held until it counts as long. A drag it starts takes the touch over, which cancels it, and
     * every view of the window hears of the drag with its clip's description.
     */
    private static void longPress(PageView page, PointF at) {
        long time = SystemClock.uptimeMillis();
        touch(page, time, MotionEvent.ACTION_DOWN, at);
        // Holding for 1000 ms lets the long-press timeout pass.
        AppStartTest.runFor(1000);
        // A clip recorded by the window manager shadow means the press started a drag.
        ClipData clip = ShadowWindowManagerGlobal.getLastDragClipData();
        // A started drag ends the touch with CANCEL, otherwise with UP.
        touch(page, time, clip != null ? MotionEvent.ACTION_CANCEL : MotionEvent.ACTION_UP, at);
        if (clip != null) {
            // Robolectric sends no drag start itself; the page is the local state, so the page's
            // drag listeners accept the drag as their own.
            page.getRootView().dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_STARTED)
                    .setLocalState(page).setClipDescription(clip.getDescription()).build());
        }
        AppStartTest.runFor(600);
    }

    /** The selected widget's frame pulled by the handle on its right edge one cell further (in portrait, its bottom). */
    private static void stretch(PageView page, Dashboard dashboard) {
        View cells = page.findViewById(R.id.dashboard_page_widgets);
        View frame = page.findViewById(R.id.dashboard_page_resize_frame);
        // The frame's bounds are in the cells container, so the container's offset turns the right
        // edge's middle into page coordinates.
        PointF handle = new PointF(cells.getLeft() + frame.getRight(), cells.getTop() + (frame.getTop() + frame.getBottom()) / 2f);
        long time = SystemClock.uptimeMillis();
        touch(page, time, MotionEvent.ACTION_DOWN, handle);
        // One cell along the page's width, its width divided by the page rows.
        handle.offset(cells.getWidth() / (float) dashboard.pageRows(), 0);
        touch(page, time, MotionEvent.ACTION_MOVE, handle);
        touch(page, time, MotionEvent.ACTION_UP, handle);
        // Lets the resize be saved and shown.
        AppStartTest.runFor(600);
    }

    /** The finger of the page's drag lifted at this point of the view: the drop to the view under it, then the end. */
    private static void drop(PageView page, View view, PointF at) {
        PointF point = inWindow(view, at);
        ClipData clip = ShadowWindowManagerGlobal.getLastDragClipData();
        // Cleared so the next longPress sees a clip only if it starts a new drag.
        ShadowWindowManagerGlobal.clearLastDragClipData();
        View window = page.getRootView();
        // The drop goes to the view under the point; whether it was accepted becomes the result of
        // the drag's end.
        boolean dropped = window.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP).setX(point.x)
                .setY(point.y).setLocalState(page).setClipDescription(clip.getDescription()).setClipData(clip).build());
        window.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_ENDED)
                .setLocalState(page).setResult(dropped).build());
        AppStartTest.runFor(600);
    }

    /**
     * Both events go straight to the view in its own coordinates, 50 ms apart, with no window
     * mapping.
     */
    static void tap(View view, float x, float y) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppStartTest.runFor(700);
    }

    /** A tap on a cell of the page in edit mode. */
    private static void tapCell(PageView page, Dashboard dashboard, int row, int column) {
        PointF at = cell(page, dashboard, row, column);
        long time = SystemClock.uptimeMillis();
        // Sent to the page itself in page coordinates, so the edit mode's scale needs no mapping.
        page.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, at.x, at.y, 0));
        AppStartTest.runFor(700);
    }

    /** The row of a list that shows this text. */
    private static View row(RecyclerView list, String text) {
        // Scrolls each position into view so it has a laid-out holder to read, then searches that
        // row's texts.
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            AppStartTest.runFor(50);
            View row = list.findViewHolderForAdapterPosition(position).itemView;
            if (texts(row).contains(text)) {
                return row;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The widget editor's property row under the header with this title. */
    private static View propertyUnder(RecyclerView properties, String header) {
        // Stops one short of the end so the row after a header always exists.
        for (int position = 0; position + 1 < properties.getAdapter().getItemCount(); position++) {
            properties.scrollToPosition(position);
            AppStartTest.runFor(50);
            // A header row shows only its title, so the match is on that single text.
            if (texts(properties.findViewHolderForAdapterPosition(position).itemView).equals(Collections.singletonList(header))) {
                properties.scrollToPosition(position + 1);
                AppStartTest.runFor(50);
                // The property row is the one right after its header.
                return properties.findViewHolderForAdapterPosition(position + 1).itemView;
            }
        }
        throw new AssertionError("no property " + header);
    }

    @Test
    public void unitAppAndColourArePickedInTheirPickers() {
        HomeActivity main = home().get();
        Dashboard dashboard = actions().createDashboard("Home").execute().blockingGet();
        AppStartTest.runFor(500);
        openDashboard(main, "Home");
        ViewPager pager = main.findViewById(R.id.dashboard_pager);
        click(((PageView) pager.findViewWithTag(0)).findViewById(R.id.dashboard_page_edit_button));

        // Each picker gets its own page, using that page's first cell.
        WidgetEditorActivity editor = placeAndEdit(pager, dashboard, 0, "Gauge");
        click(propertyUnder(editor.findViewById(R.id.widget_editor_config_recycler), "Unit"));
        click(row(editor.findViewById(R.id.unit_picker_recycler), "Second"));
        click(editor.findViewById(R.id.widget_editor_save_button));
        assertEquals(Unit.SECOND, widgetOn(dashboard, 0).getValue(WidgetProperties.gaugeUnit));

        editor = placeAndEdit(pager, dashboard, 1, "Launcher");
        click(propertyUnder(editor.findViewById(R.id.widget_editor_config_recycler), "Apps"));
        click(row(editor.findViewById(R.id.app_picker_recycler), "Daldanex"));
        click(editor.findViewById(R.id.widget_editor_save_button));
        // The chosen app's row is expected to resolve to this build's package name.
        assertEquals("com.daldanex.beta", widgetOn(dashboard, 1).getValues(WidgetProperties.launcherApps).get(0).getPackageName());

        editor = placeAndEdit(pager, dashboard, 2, "Light");
        // The type is switched to COLOR before the colors are picked.
        choose(propertyUnder(editor.findViewById(R.id.widget_editor_config_recycler), "Type"), LightType.COLOR);
        click(propertyUnder(editor.findViewById(R.id.widget_editor_config_recycler), "Colors"));
        click(row(editor.findViewById(R.id.color_picker_colors_recycler), "Light 4000K"));
        click(editor.findViewById(R.id.widget_editor_save_button));
        Widget light = widgetOn(dashboard, 2);
        assertEquals(LightType.COLOR, light.getValue(WidgetProperties.lightType));
        ColorPalette first = light.getValues(WidgetProperties.lightColors).get(0);
        // The stored palette's HSB is turned back into a named color to compare with the picked
        // row.
        assertEquals(NamedColor.LIGHT_4000K, NamedColor.fromHsb(first.getHue(), first.getSaturation(), first.getBrightness()));
    }

    private static Widget widgetOn(Dashboard dashboard, int page) {
        // The first widget on that page, the one placeAndEdit put there.
        String id = actions().getDashboard(dashboard.getId()).execute().blockingGet().pages().get(page).getWidgets().get(0).getId();
        return actions().loadWidget(id).execute().blockingGet();
    }

    /** Places a widget on the first cell of this page, opens it in the widget editor and gives it this type. */
    private static WidgetEditorActivity placeAndEdit(ViewPager pager, Dashboard dashboard, int page, String type) {
        // The first tap places a placeholder; the second opens it in the editor.
        tapCell(pager.findViewWithTag(page), dashboard, 0, 0);
        tapCell(pager.findViewWithTag(page), dashboard, 0, 0);
        AppStartTest.runFor(1000);
        WidgetEditorActivity editor = Screens.open(WidgetEditorActivity.class).get();
        click(row(editor.findViewById(R.id.widget_editor_type_recycler), type));
        return editor;
    }

    @Test
    public void aSceneWidgetInModeStyleOpensTheScenePickerWhichActivatesAnOptionSetInTheEditorAtTheHub() {
        HomeActivity main = home().get();
        actions().savePlatform(ImmutablePlatform.builder().setName("House").setType(HubType.HASS).setUrl(hub.url())
                .setDescription("test").setSummary("secret").setSync(true).build()).execute().blockingGet();
        Dashboard dashboard = actions().createDashboard("Home").execute().blockingGet();
        AppStartTest.runFor(500);
        openDashboard(main, "Home");
        ViewPager pager = main.findViewById(R.id.dashboard_pager);
        click(((PageView) pager.findViewWithTag(0)).findViewById(R.id.dashboard_page_edit_button));
        WidgetEditorActivity editor = placeAndEdit(pager, dashboard, 0, "Scene");
        RecyclerView properties = editor.findViewById(R.id.widget_editor_config_recycler);
        // MODE style before binding the state item.
        choose(propertyUnder(properties, "Style"), SceneStyle.MODE);
        click(propertyUnder(properties, "State"));
        click(row(editor.findViewById(R.id.item_picker_recycler), "House Mode"));
        // The option opens on a step of its own, titled by its list's hint: its label, icon and the hub's option to match.
        click(row(properties, "Scene #1"));
        assertEquals("Scene option", ((TextView) editor.findViewById(R.id.widget_editor_secondary_config_title_text)).getText().toString());
        RecyclerView option = editor.findViewById(R.id.widget_editor_secondary_config_recycler);
        type(propertyUnder(option, "Label"), "Away");
        click(propertyUnder(option, "Icon"));
        click(((RecyclerView) editor.findViewById(R.id.icon_picker_recycler)).getChildAt(3));
        // The hub's option value the scene must select.
        type(propertyUnder(option, "State"), "away");
        click(editor.findViewById(R.id.widget_editor_secondary_config_step_back_button));
        click(editor.findViewById(R.id.widget_editor_save_button));
        // tap uses the editor view's own coordinates, here a point near its top-left corner.
        tap(main.findViewById(R.id.dashboard_editor), 5, 5);

        Widget scene = widgetOn(dashboard, 0);
        assertEquals(Scene.of("away", CustomText.of("Away"), Icon.ALBUM), scene.getValues(WidgetProperties.sceneOptions).get(0));
        PageView page = pager.findViewWithTag(0);
        // Before any option is activated, the widget shows "Unknown".
        assertTrue(texts(page).contains("Unknown"));
        click(page.findViewWithTag(scene.getId()));
        ScenePickerFragment picker = Screens.shown(main, ScenePickerFragment.class);
        assertEquals(scene.getId(), picker.getArguments().getString("widgetId"));
        // The second option keeps its default label.
        assertEquals(Arrays.asList("Away", "Scene #2"), texts(picker.getDialog()));

        click(row(picker.getDialog().findViewById(R.id.widget_scene_picker_recycler), "Away"));
        // Choosing an option dismisses the picker.
        assertNull(picker.getDialog());
        // Waits until the hub's house mode input holds the chosen value.
        WidgetsOnPageTest.until(() -> "away".equals(hub.state("input_select.house_mode").getString("state", null)));
        assertEquals("away", hub.state("input_select.house_mode").getString("state", null));
        assertTrue(texts(page).contains("Away"));
    }


    /** Types this text into a text row of the widget editor and submits it with the keyboard's done action. */
    private static void type(View textRow, String text) {
        EditText input = textRow.findViewById(R.id.widget_editor_property_text_input);
        input.setText(text);
        // The done action commits the text to the property.
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        AppStartTest.runFor(600);
    }

    @Test
    public void theScreensaverComesAfterTheIdleTimeAndGoesOnATouch() {
        HomeActivity main = home().get();
        // As the settings screen stores it; a short timeout instead of the list's shortest minute.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putInt("SCREEN_SAVER_TIMEOUT", 1500).commit();
        // 2500 ms is longer than the 1500 ms timeout stored above, so the screensaver should be
        // up.
        AppStartTest.runFor(2500);
        ScreenSaverFragment screensaver = Screens.shown(main, ScreenSaverFragment.class);
        assertTrue(screensaver.getDialog().isShowing());
        TextClock date = screensaver.getView().findViewById(R.id.screen_saver_clock_date_text_clock);
        // The date clock uses the locale's best pattern for a weekday, month name and day.
        assertEquals(DateFormat.getBestDateTimePattern(Locale.getDefault(), "EEEEMMMMd"), date.getFormat24Hour().toString());
        assertFalse(date.getText().toString().isEmpty());
        assertEquals(View.VISIBLE, screensaver.getView().findViewById(R.id.screen_saver_clock_time_text_clock).getVisibility());

        long time = SystemClock.uptimeMillis();
        // A touch on the screensaver's view should dismiss it.
        screensaver.getView().dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, 10, 0));
        AppStartTest.runFor(500);
        assertNull(Screens.shown(main, ScreenSaverFragment.class));
    }

    /** Picks this option in a selector row of the widget editor. */
    private static void choose(View selectorRow, Object option) {
        Spinner spinner = selectorRow.findViewById(R.id.widget_editor_property_selector_spinner);
        for (int i = 0; i < spinner.getCount(); i++) {
            // Options are compared by identity, which works for the enum constants passed in; the
            // loop keeps scanning after a match.
            if (spinner.getItemAtPosition(i) == option) {
                spinner.setSelection(i);
            }
        }
        // Lets the selection reach the editor before the next step.
        AppStartTest.runFor(800);
    }
}
