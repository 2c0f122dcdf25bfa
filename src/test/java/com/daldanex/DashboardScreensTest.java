/*
 * Works the dashboard screens under Robolectric through the Screens helpers: it opens the home
 * activity, uses the drawer and dialogs, clicks views and checks both the shown texts and the
 * stored dashboards read through the app's ActionFactory. Tests that create a dashboard directly
 * through the use cases run the looper for 500 ms with AppStartTest.runFor before opening it by
 * name. page and pageCount read fresh data from the store, and addPageTile opens "Home" in edit
 * mode and returns the pager's last child. The tests cover creating a dashboard, switching and
 * editing pages, the free page limit and the trial licence, and a hub-imported dashboard that
 * refuses edits.
 */
package com.daldanex;

import static com.daldanex.Screens.actions;
import static com.daldanex.Screens.click;
import static com.daldanex.Screens.content;
import static com.daldanex.Screens.drawer;
import static com.daldanex.Screens.follow;
import static com.daldanex.Screens.home;
import static com.daldanex.Screens.openDashboard;
import static com.daldanex.Screens.shown;
import static com.daldanex.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldanex.app.presentation.dashboard.DashboardFragment;
import com.daldanex.app.presentation.dashboard.page.PageView;
import com.daldanex.app.presentation.dashboard.pageeditor.PageIconEditorActivity;
import com.daldanex.app.presentation.dashboard.pageeditor.PageNameEditorFragment;
import com.daldanex.app.presentation.dashboardeditor.DashboardEditorFragment;
import com.daldanex.app.presentation.licensing.LicensingFragment;
import com.daldanex.app.presentation.main.EmptyFragment;
import com.daldanex.app.presentation.main.HomeActivity;
import com.daldanex.beta.R;
import com.daldanex.config3.Dashboard;
import com.daldanex.config3.ImmutablePlatform;
import com.daldanex.model.HubType;
import com.daldanex.model.DashboardPage;
import com.daldanex.model.Icon;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Dashboards: create, view and switch pages, edit their structure, pages' names and icons. */
@RunWith(RobolectricTestRunner.class)
public class DashboardScreensTest {

    @Test
    public void aNamedDashboardIsCreatedFromTheDrawerAndOpened() {
        // The controller is kept because follow below needs it to yield the intent carrying the
        // new dashboard's id.
        ActivityController<HomeActivity> home = home();
        HomeActivity main = home.get();
        // Choosing the add-dashboard drawer item must show the dashboard editor dialog.
        drawer(main, R.id.navigation_add_dashboard);
        DashboardEditorFragment editor = shown(main, DashboardEditorFragment.class);
        assertTrue(texts(editor.getDialog()).contains("Dashboard name"));

        ((TextView) editor.getDialog().findViewById(R.id.dashboard_editor_name_text)).setText("Kitchen");
        // Confirming saves the typed name and dismisses the editor, so it has no dialog any more.
        click(editor.getDialog(), DialogInterface.BUTTON_POSITIVE);
        assertNull(editor.getDialog());

        // Checked in the store, not on the screen: exactly one dashboard, carrying the typed name.
        List<Dashboard> dashboards = actions().dashboardItems().execute().blockingGet();
        assertEquals(1, dashboards.size());
        assertEquals("Kitchen", dashboards.get(0).name());
        assertEquals(dashboards.get(0).getId(), follow(home).getStringExtra("dashboardId"));
        assertTrue(content(main) instanceof DashboardFragment);
        assertEquals("Kitchen", main.getTitle().toString());
        ViewGroup pageMenu = main.findViewById(R.id.dashboard_menu);
        // Three entries: the dashboard's own, described by its name, and the two numbered pages a
        // new dashboard gets.
        assertEquals(3, pageMenu.getChildCount());
        assertEquals("Kitchen", pageMenu.getChildAt(0).getContentDescription().toString());
    }

    @Test
    public void pagesAreSwitchedAndInEditModeRenamedAndGivenAnIcon() {
        HomeActivity main = home().get();
        Dashboard dashboard = actions().createDashboard("Home").execute().blockingGet();
        // The dashboard was created through the use cases, not the screens, so the looper runs 500
        // ms before openDashboard looks it up by name.
        AppStartTest.runFor(500);
        openDashboard(main, "Home");
        ViewGroup pageMenu = main.findViewById(R.id.dashboard_menu);
        ViewPager pager = main.findViewById(R.id.dashboard_pager);
        // Clicking the second menu entry moves the pager to item 1.
        click(pageMenu.getChildAt(1));
        assertEquals(1, pager.getCurrentItem());

        // Each page view is tagged with its index, so tag 1 finds the page at index 1.
        PageView page = pager.findViewWithTag(1);
        click(page.findViewById(R.id.dashboard_page_edit_button));
        // After the edit button the page name shows; for a hub dashboard it stays GONE, as the
        // last test checks.
        assertEquals(View.VISIBLE, page.findViewById(R.id.dashboard_page_name).getVisibility());

        click(page.findViewById(R.id.dashboard_page_name));
        PageNameEditorFragment nameEditor = shown(main, PageNameEditorFragment.class);
        TextView name = nameEditor.getDialog().findViewById(R.id.dashboard_page_name_editor_text);
        assertEquals("Page 1", name.getText().toString());
        name.setText("Lounge");
        click(nameEditor.getDialog(), DialogInterface.BUTTON_POSITIVE);
        // The rename is checked both in the store and among the page's visible texts.
        assertEquals("Lounge", page(dashboard, 1).getName());
        assertTrue(texts(page).contains("Lounge"));

        click(page.findViewById(R.id.dashboard_page_icon));
        // The icon click starts PageIconEditorActivity, which gets the dashboard id and the page
        // index as extras.
        PageIconEditorActivity iconEditor = Screens.open(PageIconEditorActivity.class).get();
        assertEquals(dashboard.getId(), iconEditor.getIntent().getStringExtra("dashboard-id"));
        assertEquals(1, iconEditor.getIntent().getIntExtra("page-index", -1));
        RecyclerView icons = iconEditor.findViewById(R.id.icon_picker_recycler);
        // More than 100 icons are offered; picking child 3 must replace NUMBER_1 with ALBUM.
        assertTrue(icons.getAdapter().getItemCount() > 100);
        assertEquals(Icon.NUMBER_1, page(dashboard, 1).getIcon());
        click(icons.getChildAt(3));
        // Picking an icon finishes the picker at once, with the icon already saved to the page.
        assertTrue(iconEditor.isFinishing());
        assertEquals(Icon.ALBUM, page(dashboard, 1).getIcon());
    }

    private static DashboardPage page(Dashboard dashboard, int index) {
        // Reads the page anew from the store on each call, so it reflects saves made through the
        // screens.
        return actions().getDashboard(dashboard.getId()).execute().blockingGet().pages().get(index);
    }

    @Test
    public void inEditModePagesAreAddedUpToTheFreeLimitAndDeletedAndSoIsTheDashboard() {
        HomeActivity main = home().get();
        Dashboard dashboard = actions().createDashboard("Home").execute().blockingGet();
        AppStartTest.runFor(500);
        View addPage = addPageTile(main);
        ViewPager pager = main.findViewById(R.id.dashboard_pager);

        // The new dashboard already has three pages, so without a licence the add click shows the
        // limit dialog instead of adding.
        click(addPage);
        LicensingFragment limit = shown(main, LicensingFragment.class);
        assertTrue(texts(limit.getDialog()).contains("Limit reached"));
        // The negative button adds nothing: the count stays at three.
        click(limit.getDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(3, pageCount(dashboard));

        // The delete button on page 2 asks for confirmation; confirming brings the count to two,
        // which leaves room for one more add.
        click(pager.findViewWithTag(2).findViewById(R.id.dashboard_page_delete_button));
        assertTrue(texts(ShadowDialog.getLatestDialog()).contains("The page and all its widgets will be deleted."));
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, pageCount(dashboard));
        click(addPage);
        assertEquals(3, pageCount(dashboard));

        // Deleting the dashboard empties the store and swaps the content for EmptyFragment.
        click(main.findViewById(R.id.dashboard_delete_button));
        assertTrue(texts(ShadowDialog.getLatestDialog()).contains("The dashboard and all its pages will be deleted."));
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(actions().dashboardItems().execute().blockingGet().isEmpty());
        assertTrue(content(main) instanceof EmptyFragment);
    }

    @Test
    public void afterTheFreeTrialDashboardsAndPagesAreAddedUpToTen() {
        HomeActivity main = home().get();
        Dashboard dashboard = actions().createDashboard("Home").execute().blockingGet();
        AppStartTest.runFor(500);
        View addPage = addPageTile(main);
        click(addPage);
        // The positive button on the limit dialog grants the trial licence, announced by a toast.
        click(shown(main, LicensingFragment.class).getDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("Free trial license has been added. Enjoy!", ShadowToast.getTextOfLatestToast());

        // With the trial, each click adds one page: seven clicks take the stored count from 4 to
        // 10.
        for (int pages = 4; pages <= 10; pages++) {
            click(addPage);
            assertEquals(pages, pageCount(dashboard));
        }
        // At ten pages the add tile is taken out of the pager, so it has no parent.
        assertNull(addPage.getParent());
        // Two more dashboards from the drawer make three in all, and no limit dialog is shown for
        // them.
        for (String name : new String[] {"Second", "Third"}) {
            drawer(main, R.id.navigation_add_dashboard);
            DashboardEditorFragment editor = shown(main, DashboardEditorFragment.class);
            ((TextView) editor.getDialog().findViewById(R.id.dashboard_editor_name_text)).setText(name);
            click(editor.getDialog(), DialogInterface.BUTTON_POSITIVE);
        }
        assertEquals(3, actions().dashboardItems().execute().blockingGet().size());
        assertNull(shown(main, LicensingFragment.class));
    }

    /** Opens the dashboard "Home" in edit mode; returns its add-page tile. */
    private static View addPageTile(HomeActivity main) {
        openDashboard(main, "Home");
        ViewPager pager = main.findViewById(R.id.dashboard_pager);
        // Page 0's edit button turns on edit mode, after which the pager's last child is the
        // add-page tile.
        click(pager.findViewWithTag(0).findViewById(R.id.dashboard_page_edit_button));
        View addPage = pager.getChildAt(pager.getChildCount() - 1);
        assertTrue(texts(addPage).contains("Add page"));
        return addPage;
    }

    private static int pageCount(Dashboard dashboard) {
        // The count comes from the stored dashboard, not from the pager, so it counts only saved
        // pages.
        return actions().getDashboard(dashboard.getId()).execute().blockingGet().pageCount();
    }

    @Test
    public void aDashboardFromTheHubCannotBeEdited() {
        HomeActivity main = home().get();
        // A hub platform with sync off is saved first, so its id can own the imported dashboard.
        ImmutablePlatform hub = actions().savePlatform(ImmutablePlatform.builder()
                .setName("Home").setType(HubType.HASS).setUrl("http://127.0.0.1:9").setSync(false).build())
                .execute().blockingGet();
        // The imported JSON holds one dashboard with one page labelled "Hall", and the dashboard
        // is then opened by that label.
        actions().importPlatformConfig(hub.getId(), "{\"dashboards\":{\"main\":{\"rows\":4,\"columns\":6,"
                + "\"pages\":[{\"label\":\"Hall\",\"widgets\":[]}]}}}").execute().blockingGet();
        AppStartTest.runFor(500);
        openDashboard(main, "Hall");
        ViewPager pager = main.findViewById(R.id.dashboard_pager);
        PageView page = pager.findViewWithTag(0);
        // For a hub dashboard the edit button only answers with a toast, and the page name stays
        // hidden.
        click(page.findViewById(R.id.dashboard_page_edit_button));
        assertEquals("This dashboard comes from the hub and cannot be edited", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, page.findViewById(R.id.dashboard_page_name).getVisibility());
    }
}
