package com.daldanex;

import static com.daldanex.Screens.actions;
import static com.daldanex.Screens.click;
import static com.daldanex.Screens.drawer;
import static com.daldanex.Screens.open;
import static com.daldanex.Screens.start;
import static com.daldanex.Screens.started;
import static com.daldanex.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.daldanex.app.presentation.licensing.LicensingFragment;
import com.daldanex.app.presentation.main.LauncherActivity;
import com.daldanex.app.presentation.platformeditor.PlatformEditorActivity;
import com.daldanex.beta.R;
import com.daldanex.config3.ImmutablePlatform;
import com.daldanex.model.HubType;

import java.util.Arrays;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** The platforms list, the platform editor against the hub stand-in, and the free-tier limit (jobs 6, 7, 27). */
@RunWith(RobolectricTestRunner.class)
public class PlatformScreensTest {

    @ClassRule
    public static final HubStandInProcess hub = new HubStandInProcess();

    @Test
    public void aHubIsAddedThroughEveryStepAndSyncs() {
        LauncherActivity main = start(LauncherActivity.class);
        drawer(main, R.id.navigation_add_platform);
        PlatformEditorActivity editor = open(PlatformEditorActivity.class).get();
        assertTrue(texts(editor).containsAll(Arrays.asList("Home Assistant", "OpenHAB", "Wink (experimental)")));

        click(((RecyclerView) editor.findViewById(R.id.platform_editor_type_recycler)).getChildAt(0));
        assertStep(editor, 1, "Continue");
        assertFalse(editor.findViewById(R.id.platform_editor_continue_button).isEnabled());
        type(editor, R.id.platform_editor_url_text, hub.url());
        click(editor.findViewById(R.id.platform_editor_continue_button));
        type(editor, R.id.platform_editor_username_text, "test");
        type(editor, R.id.platform_editor_password_text, "secret");
        click(editor.findViewById(R.id.platform_editor_continue_button));
        assertStep(editor, 3, "Continue");
        AppStartTest.runFor(3000);
        assertStep(editor, 4, "Done");
        assertFalse(editor.findViewById(R.id.platform_editor_continue_button).isEnabled());
        type(editor, R.id.platform_editor_name_text, "My house");
        click(editor.findViewById(R.id.platform_editor_continue_button));
        assertTrue(editor.isFinishing());

        List<ImmutablePlatform> platforms = actions().platformItems().execute().blockingGet();
        assertEquals(1, platforms.size());
        assertEquals("My house", platforms.get(0).getName());
        assertEquals(HubType.HASS, platforms.get(0).getType());
        assertEquals(hub.url(), platforms.get(0).getUrl());
        // The hub's devices arrive with the sign-in given in the editor.
        AppStartTest.runFor(2000);
        assertFalse(actions().items().execute().blockingGet().isEmpty());
        drawer(main, R.id.navigation_platforms);
        assertTrue(texts(main).containsAll(Arrays.asList("My house", hub.url(), "Sync on")));
    }

    @Test
    public void theConnectionTestShowsWhatWentWrong() throws Exception {
        drawer(start(LauncherActivity.class), R.id.navigation_add_platform);
        PlatformEditorActivity editor = open(PlatformEditorActivity.class).get();
        click(((RecyclerView) editor.findViewById(R.id.platform_editor_type_recycler)).getChildAt(0));
        type(editor, R.id.platform_editor_url_text, hub.url());
        click(editor.findViewById(R.id.platform_editor_continue_button));
        type(editor, R.id.platform_editor_username_text, "test");
        type(editor, R.id.platform_editor_password_text, "wrong");
        click(editor.findViewById(R.id.platform_editor_continue_button));
        AppStartTest.runFor(3000);
        assertStep(editor, 3, "Continue");
        assertEquals("Authentication failed", error(editor));

        click(editor.findViewById(R.id.platform_editor_back_button));
        click(editor.findViewById(R.id.platform_editor_back_button));
        type(editor, R.id.platform_editor_url_text, "http://127.0.0.1:" + closedPort());
        click(editor.findViewById(R.id.platform_editor_continue_button));
        click(editor.findViewById(R.id.platform_editor_continue_button));
        AppStartTest.runFor(3000);
        assertStep(editor, 3, "Continue");
        assertEquals("Network unavailable", error(editor));
    }

    private static int closedPort() throws Exception {
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    private static String error(PlatformEditorActivity editor) {
        assertEquals(View.VISIBLE, editor.findViewById(R.id.platform_editor_test_error).getVisibility());
        return ((TextView) editor.findViewById(R.id.platform_editor_test_error_text)).getText().toString();
    }

    private static void type(PlatformEditorActivity editor, int field, String text) {
        ((TextView) editor.findViewById(field)).setText(text);
        AppStartTest.runFor(300);
    }

    private static void assertStep(PlatformEditorActivity editor, int step, String continueText) {
        assertEquals(step, ((ViewPager) editor.findViewById(R.id.platform_editor_pager)).getCurrentItem());
        assertEquals(continueText, ((TextView) editor.findViewById(R.id.platform_editor_continue_button)).getText().toString());
    }

    @Test
    public void platformsAreEnabledDisabledEditedAndDeletedAfterConfirming() {
        LauncherActivity main = start(LauncherActivity.class);
        ImmutablePlatform platform = actions().savePlatform(ImmutablePlatform.builder()
                .setName("Cabin").setType(HubType.OPENHAB).setUrl("http://127.0.0.1:9").setSync(false).build())
                .execute().blockingGet();
        drawer(main, R.id.navigation_platforms);
        assertTrue(texts(main).containsAll(Arrays.asList("Cabin", "http://127.0.0.1:9", "Sync off")));

        PopupMenu menu = popup(main);
        assertTrue(menu.getMenu().findItem(R.id.platform_action_enable).isVisible());
        assertFalse(menu.getMenu().findItem(R.id.platform_action_disable).isVisible());
        choose(menu, R.id.platform_action_enable);
        assertTrue(actions().loadPlatform(platform.getId()).execute().blockingGet().isSync());
        assertTrue(texts(main).contains("Sync error"));
        choose(popup(main), R.id.platform_action_disable);
        assertFalse(actions().loadPlatform(platform.getId()).execute().blockingGet().isSync());
        assertTrue(texts(main).contains("Sync off"));

        choose(popup(main), R.id.platform_action_edit);
        assertEquals(platform.getId(), started(PlatformEditorActivity.class).getStringExtra("platformId"));

        choose(popup(main), R.id.platform_action_delete);
        assertTrue(texts(ShadowDialog.getLatestDialog()).contains("The platform and its items will be removed."));
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(actions().platformItems().execute().blockingGet().isEmpty());
        // Reopened, since the open list can miss a deletion (the store announces it before it is written).
        drawer(main, R.id.navigation_settings);
        drawer(main, R.id.navigation_platforms);
        assertFalse(texts(main).contains("Cabin"));
    }

    private static PopupMenu popup(LauncherActivity main) {
        click(main.findViewById(R.id.platform_actions_button));
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    private static void choose(PopupMenu menu, int item) {
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
        AppStartTest.runFor(1000);
    }

    @Test
    public void pastTheFreeLimitAFreeTrialLicenseLiftsIt() {
        LauncherActivity main = start(LauncherActivity.class);
        actions().savePlatform(ImmutablePlatform.builder()
                .setName("Cabin").setType(HubType.OPENHAB).setUrl("http://127.0.0.1:9").setSync(false).build())
                .execute().blockingGet();
        drawer(main, R.id.navigation_platforms);
        click(main.findViewById(R.id.platforms_add_button));
        LicensingFragment licensing = Screens.shown(main, LicensingFragment.class);
        assertTrue(texts(licensing.getDialog()).contains("The free version is limited. Get a license to add more."));

        click(licensing.getDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(actions().getConfig().execute().blockingGet().getTrialLicense());
        assertEquals("Free trial license has been added. Enjoy!", ShadowToast.getTextOfLatestToast());
        assertFalse(licensing.getDialog() != null && licensing.getDialog().isShowing());

        click(main.findViewById(R.id.platforms_add_button));
        started(PlatformEditorActivity.class);
    }
}
