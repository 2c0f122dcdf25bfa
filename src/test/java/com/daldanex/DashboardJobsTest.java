/*
 * Drives dashboard, page and widget use cases through the running App's ActionFactory and its
 * store, blocking on each result. actions() waits until start-up has written a config, and get and
 * run execute each Single or Completable on the io scheduler and block for it; other test classes
 * import these helpers. The tests check page names and numbering, grid fitting for a given screen
 * size, the selection after deletes, deletes that take widgets along, the rule that the last page
 * stays, widget frames, and the sync that copies widget types.
 */
package com.daldanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.daldanex.commands.ActionFactory;
import com.daldanex.config3.Dashboard;
import com.daldanex.model.DashboardPage;
import com.daldanex.model.DashboardWidget;
import com.daldanex.model.DashboardWidgetFrame;
import com.daldanex.model.DashboardWidgetPosition;
import com.daldanex.model.Icon;
import com.daldanex.model.WidgetGroup;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Dashboards, pages and widget placement through the app's own ActionFactory and store.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardJobsTest {

    /** The app's ActionFactory, once init-app has written the default config. */
    static ActionFactory actions() throws InterruptedException {
        // The factory comes from the running App, so every call made here works on the app's own
        // store.
        ActionFactory actions = ((App) RuntimeEnvironment.getApplication()).actionFactory.get();
        // Polls up to 100 times 50 ms apart, about 5 s in all; any RuntimeException from getConfig
        // counts as not written yet.
        for (int i = 0; i < 100; i++) {
            try {
                get(actions.getConfig().execute());
                return actions;
            } catch (RuntimeException notYet) {
                Thread.sleep(50);
            }
        }
        throw new AssertionError("init-app wrote no config");
    }

    /** Use cases run on the app's executor threads, never on the main thread (Room refuses it): so do these. */
    static <T> T get(Single<T> single) {
        // The work runs on an io thread while the test thread blocks; an error is rethrown as an
        // unchecked exception, which is what assertFails catches.
        return single.subscribeOn(Schedulers.io()).blockingGet();
    }

    static void run(Completable completable) {
        // Same pattern for a Completable, which has no value to return.
        completable.subscribeOn(Schedulers.io()).blockingAwait();
    }

    static List<String> names(Dashboard dashboard) {
        List<String> names = new ArrayList<>();
        for (DashboardPage page : dashboard.pages()) {
            // Each entry reads "index:name", such as "1:Page 1", so one list compare checks both
            // order and renumbering.
            names.add(page.getIndex() + ":" + page.getName());
        }
        return names;
    }

    @Test
    @Config(qualifiers = "w1056dp-h345dp")
    public void dashboardsAreCreatedSelectedAndDeleted() throws Exception {
        ActionFactory actions = actions();
        // 1056 - 56 (menu) by 345 with 100 px widgets: 3 rows of 115 px, so 10 columns re-fit to 8 near-square ones.
        Dashboard home = get(actions.createDashboard("Home").execute());
        // A new dashboard starts with three pages: its named page at index 0 and two numbered
        // ones.
        assertEquals(List.of("0:Home", "1:Page 1", "2:Page 2"), names(home));
        assertEquals(3, home.pageRows());
        assertEquals(8, home.pageColumns());
        assertEquals(8, home.pageAt(2).getColumnCount());
        // The icon of a numbered page follows its number, here NUMBER_1 for index 1.
        assertEquals(Icon.NUMBER_1, home.pageAt(1).getIcon());

        Dashboard kitchen = get(actions.createDashboard("Kitchen").execute());
        // Opening the dashboard's content is what moves the selected id in the config to this
        // dashboard.
        run(actions.openDashboardContent(kitchen.getId()).getCompletable());
        assertEquals(kitchen.getId(), get(actions.getConfig().execute()).getSelectedDashboardId());

        // Deleting a dashboard takes its widgets along and selects the first dashboard left.
        DashboardWidget widget = get(actions.createWidget(DashboardWidgetPosition.of(0, 0)).execute());
        get(actions.savePage(kitchen.getId(), kitchen.pageAt(1).withWidget(widget)).execute());
        get(actions.deleteDashboard(kitchen.getId()).execute());
        assertEquals(home.getId(), get(actions.getConfig().execute()).getSelectedDashboardId());
        // Both the deleted dashboard and its widget must now fail to load.
        assertFails(() -> get(actions.getDashboard(kitchen.getId()).execute()));
        assertFails(() -> get(actions.loadWidget(widget.getId()).execute()));

        get(actions.deleteDashboard(home.getId()).execute());
        // With no dashboard left, the selection becomes null instead of keeping a deleted id.
        assertNull(get(actions.getConfig().execute()).getSelectedDashboardId());
    }

    @Test
    public void pagesAreAddedRenamedReiconedAndDeleted() throws Exception {
        ActionFactory actions = actions();
        String id = get(actions.createDashboard("Home").execute()).getId();

        // The added page takes the next index, 3, and is named and iconed after that number.
        Dashboard added = get(actions.addDashboardPage(id).execute());
        assertEquals("3:Page 3", names(added).get(3));
        assertEquals(Icon.NUMBER_3, added.pageAt(3).getIcon());

        // Renaming and re-iconing save the whole page with savePage; the page is then read back to
        // check both changes.
        DashboardPage page = get(actions.getPage(id, 1).execute());
        get(actions.savePage(id, page.withName("Kitchen").withIcon(Icon.DASHBOARD)).execute());
        page = get(actions.getPage(id, 1).execute());
        assertEquals("Kitchen", page.getName());
        assertEquals(Icon.DASHBOARD, page.getIcon());

        // A page goes with its widgets; the pages after it move up.
        DashboardWidget widget = get(actions.createWidget(DashboardWidgetPosition.of(1, 1)).execute());
        get(actions.savePage(id, page.withWidget(widget)).execute());
        run(actions.deletePage(id, 1).getCompletable());
        Dashboard dashboard = get(actions.getDashboard(id).execute());
        // Index 1 was deleted, so "Page 2" now sits at index 1 and "Page 3" at index 2, both
        // keeping their names.
        assertEquals(List.of("0:Home", "1:Page 2", "2:Page 3"), names(dashboard));
        assertFails(() -> get(actions.loadWidget(widget.getId()).execute()));

        // The last page stays.
        run(actions.deletePage(id, 2).getCompletable());
        run(actions.deletePage(id, 1).getCompletable());
        // Deleting from the end (2, then 1) keeps the indexes valid; page 0 is then the only page,
        // and deleting it must fail.
        assertFails(() -> run(actions.deletePage(id, 0).getCompletable()));
        assertEquals(List.of("0:Home"), names(get(actions.getDashboard(id).execute())));
    }

    @Test
    public void widgetsArePlacedMovedResizedAndDeleted() throws Exception {
        ActionFactory actions = actions();
        String id = get(actions.createDashboard("Home").execute()).getId();

        DashboardWidget widget = get(actions.createWidget(DashboardWidgetPosition.of(1, 2)).execute());
        // The frame takes the position (1, 2) with a 1 by 1 size, and the type stays PLACEHOLDER
        // until a template is loaded.
        assertEquals(DashboardWidgetFrame.of(1, 2, 1, 1), widget.getFrame());
        assertEquals(WidgetGroup.PLACEHOLDER, widget.getType());
        assertEquals(WidgetGroup.PLACEHOLDER, get(actions.loadWidget(widget.getId()).execute()).source());

        // createWidget only returns the widget; it is placed on page 0 by saving the page with it.
        DashboardPage page = get(actions.getPage(id, 0).execute());
        get(actions.savePage(id, page.withWidget(widget)).execute());
        // Moved to the corner and resized to 2x2, as the page presenter saves a drag or a resize.
        page = get(actions.getPage(id, 0).execute());
        get(actions.savePage(id, page.withWidget(widget.withFrame(DashboardWidgetFrame.of(0, 0, 2, 2)))).execute());
        assertEquals(DashboardWidgetFrame.of(0, 0, 2, 2),
                get(actions.getPage(id, 0).execute()).findWidget(widget.getId()).getFrame());

        // deleteWidget needs the dashboard id, the page index and the widget id; afterwards page 0
        // has no widgets left.
        run(actions.deleteWidget(id, 0, widget.getId()).getCompletable());
        assertTrue(get(actions.getPage(id, 0).execute()).getWidgets().isEmpty());
    }

    @Test
    public void syncDashboardCopiesEveryWidgetsType() throws Exception {
        ActionFactory actions = actions();
        String id = get(actions.createDashboard("Home").execute()).getId();
        // Two placeholders at (0, 0) and (0, 1), both saved on page 0 before their types are set
        // one by one.
        DashboardWidget first = get(actions.createWidget(DashboardWidgetPosition.of(0, 0)).execute());
        DashboardWidget second = get(actions.createWidget(DashboardWidgetPosition.of(0, 1)).execute());
        DashboardPage page = get(actions.getPage(id, 0).execute());
        get(actions.savePage(id, page.withWidget(first).withWidget(second)).execute());
        get(actions.loadWidgetTemplate(first.getId(), WidgetGroup.SWITCH).execute());
        get(actions.loadWidgetTemplate(second.getId(), WidgetGroup.CLOCK).execute());

        // The sync follows the dashboard and its widgets until disposed: it ends here once both types are copied.
        actions.dashboardSync(id).execute().filter(saved -> saved.pages().get(0).findWidget(first.getId()).getType() == WidgetGroup.SWITCH
                && saved.pages().get(0).findWidget(second.getId()).getType() == WidgetGroup.CLOCK)
                .timeout(10, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).blockingFirst();
        // blockingFirst above fails if no matching dashboard arrives within 10 s; these reads
        // confirm the synced types were also stored.
        page = get(actions.getPage(id, 0).execute());
        assertEquals(WidgetGroup.SWITCH, page.findWidget(first.getId()).getType());
        assertEquals(WidgetGroup.CLOCK, page.findWidget(second.getId()).getType());
    }

    /**
     * Passes on any RuntimeException, including those rethrown by get and run; a normal return
     * fails the test, and an Error propagates.
     */
    static void assertFails(Runnable action) {
        try {
            action.run();
        } catch (RuntimeException expected) {
            return;
        }
        fail("no error");
    }
}
