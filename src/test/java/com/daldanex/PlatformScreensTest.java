/*
 * Exercises the platform screens end to end through the launcher's drawer and the editor, against
 * one hub process shared by the class through a ClassRule. Platforms are added step by step and
 * synced, connection-test errors are checked for their text and contrast, and rows are enabled,
 * disabled, edited and deleted through their popup menu. The browser-authorized type is driven
 * through AppAuth: the test installs a package that handles http and https links and plays the
 * browser with HttpURLConnection. It then routes the redirect through RedirectUriReceiverActivity
 * and back into the same AuthorizationManagementActivity. System properties set for that flow are
 * cleared after each test. The last test checks that past the free limit the licensing dialog
 * appears and that a trial licence lets further platforms through.
 */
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.daldanex.app.presentation.licensing.LicensingFragment;
import com.daldanex.app.presentation.main.LauncherActivity;
import com.daldanex.app.presentation.platformeditor.PlatformEditorActivity;
import com.daldanex.beta.R;
import com.daldanex.common.Log;
import com.daldanex.config3.ImmutablePlatform;
import com.daldanex.model.HubType;

import io.reactivex.Flowable;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import net.openid.appauth.AuthorizationManagementActivity;
import net.openid.appauth.RedirectUriReceiverActivity;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/**
 * The platforms list, the platform editor against the hub stand-in (Wink's through its sign-in in a browser), and the
 * free-tier limit.
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformScreensTest {

    /**
     * One hub process serves the whole class; url() gives the address the editor and the property
     * overrides point at.
     */
    @ClassRule
    public static final HubStandInProcess hub = new HubStandInProcess();

    /** AppAuth's activity that opens the browser and takes the sign-in's answer back (Wink's authorization). */
    private ActivityController<AuthorizationManagementActivity> authorization;

    @After
    public void forgetWinkHost() {
        // Resets the origins openWinkAuthorization set, so later tests reach their default hosts.
        System.clearProperty("wink.origin");
        System.clearProperty("pubnub.origin");
    }

    @Test
    public void aHubIsAddedThroughEveryStepAndSyncs() {
        LauncherActivity main = start(LauncherActivity.class);
        drawer(main, R.id.navigation_add_platform);
        PlatformEditorActivity editor = open(PlatformEditorActivity.class).get();
        // Every hub type is offered on the type step.
        assertTrue(texts(editor).containsAll(Arrays.asList("Home Assistant", "OpenHAB", "Wink (experimental)")));

        // The first row's type, saved below as HubType.HASS.
        click(((RecyclerView) editor.findViewById(R.id.platform_editor_type_recycler)).getChildAt(0));
        // Step 1 is the URL step, and Continue stays disabled until a URL is typed.
        assertStep(editor, 1, "Continue");
        assertFalse(editor.findViewById(R.id.platform_editor_continue_button).isEnabled());
        type(editor, R.id.platform_editor_url_text, hub.url());
        click(editor.findViewById(R.id.platform_editor_continue_button));
        type(editor, R.id.platform_editor_username_text, "test");
        type(editor, R.id.platform_editor_password_text, "secret");
        click(editor.findViewById(R.id.platform_editor_continue_button));
        // Step 3 is the connection test; it needs the next 3 s to answer.
        assertStep(editor, 3, "Continue");
        AppStartTest.runFor(3000);
        // The last step, 4, labels its button Done and keeps it disabled until a name is typed.
        assertStep(editor, 4, "Done");
        assertFalse(editor.findViewById(R.id.platform_editor_continue_button).isEnabled());
        type(editor, R.id.platform_editor_name_text, "My house");
        click(editor.findViewById(R.id.platform_editor_continue_button));
        // Done saves the platform and closes the editor.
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
        // The platforms screen lists the name, the address and the sync state.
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
        // closedPort returns a port nothing listens on, so the test fails to connect instead of
        // failing to sign in.
        type(editor, R.id.platform_editor_url_text, "http://127.0.0.1:" + closedPort());
        // The first Continue leaves the URL step; the second leaves AUTH with the credentials
        // typed before and starts the test.
        click(editor.findViewById(R.id.platform_editor_continue_button));
        click(editor.findViewById(R.id.platform_editor_continue_button));
        AppStartTest.runFor(3000);
        assertStep(editor, 3, "Continue");
        assertEquals("Network unavailable", error(editor));
    }

    @Test
    public void aWinkHubIsAuthorizedInTheBrowserAndSyncs() throws Exception {
        PlatformEditorActivity editor = openWinkAuthorization();
        // The hub's sign-in page answers at once with a redirect carrying a code, which is handed
        // back to the app.
        handBack(signInInBrowser(editor));
        // Waits up to 50 × 100 ms (5 s) for the code exchange to move the editor off step 1.
        for (int i = 0; i < 50 && currentStep(editor) == 1; i++) {
            AppStartTest.runFor(100);
        }
        // This type has three steps, so step 2 is the name step with Done.
        assertStep(editor, 2, "Done");
        type(editor, R.id.platform_editor_name_text, "Wink");
        click(editor.findViewById(R.id.platform_editor_continue_button));
        assertTrue(editor.isFinishing());

        ImmutablePlatform wink = actions().platformItems().execute().blockingGet().get(0);
        assertEquals(HubType.WINK, wink.getType());
        assertEquals(hub.url(), wink.getUrl());
        // The platform's getLogoUrl returns the token the sign-in gave.
        assertEquals("test-token", wink.getLogoUrl());
        // The hub's devices arrive with the token the sign-in gave.
        for (int i = 0; i < 50 && actions().items().execute().blockingGet().isEmpty(); i++) {
            AppStartTest.runFor(100);
        }
        assertFalse(actions().items().execute().blockingGet().isEmpty());
    }

    @Test
    public void aSignInCodeTheHubRefusesLeavesTheEditorOnTheAuthorizationStep() throws Exception {
        PlatformEditorActivity editor = openWinkAuthorization();
        Uri redirect = signInInBrowser(editor);
        // The code is spent before the app exchanges it (as after a reloaded sign-in page): the hub refuses it.
        assertEquals(200, exchange(redirect.getQueryParameter("code")));
        handBack(redirect);
        // Waits up to 5 s for the use case failure to appear in the error log.
        for (int i = 0; i < 50 && !logged("Unable to complete use case: authorize-api-client"); i++) {
            AppStartTest.runFor(100);
        }
        assertTrue(logged("Unable to complete use case: authorize-api-client"));
        // A refused exchange keeps the editor on the authorization step and stores no platform.
        assertStep(editor, 1, "Continue");
        assertTrue(actions().platformItems().execute().blockingGet().isEmpty());
    }

    /** The editor on Wink's authorization step, with Wink's host and push channel pointed at the stand-in. */
    private static PlatformEditorActivity openWinkAuthorization() {
        // These system properties point the hub type's host and push channel at the shared hub
        // process; forgetWinkHost clears them after each test.
        System.setProperty("wink.origin", hub.url());
        System.setProperty("pubnub.origin", hub.url());
        // AppAuth needs a browser on the device to open the sign-in page.
        installBrowser();
        drawer(start(LauncherActivity.class), R.id.navigation_add_platform);
        PlatformEditorActivity editor = open(PlatformEditorActivity.class).get();
        ArrayList<View> wink = new ArrayList<>();
        editor.findViewById(R.id.platform_editor_type_recycler).findViewsWithText(wink, "Wink (experimental)",
                View.FIND_VIEWS_WITH_TEXT);
        // The label's parent row takes the click and picks the type, moving the pager to step 1.
        click((View) wink.get(0).getParent());
        assertStep(editor, 1, "Continue");
        return editor;
    }

    /** A browser on the device, as AppAuth looks for one: an app whose activity views http and https links. */
    private static void installBrowser() {
        // Robolectric's package manager starts with no browser, so one is registered by hand.
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo browser = new PackageInfo();
        browser.packageName = "org.example.browser";
        browser.versionName = "1.0";
        browser.signatures = new Signature[] {new Signature("0102")};
        packages.installPackage(browser);
        ComponentName activity = new ComponentName(browser.packageName, browser.packageName + ".Browser");
        packages.addActivityIfNotPresent(activity);
        // A VIEW filter with the DEFAULT and BROWSABLE categories for http and https is the kind
        // of activity AppAuth's browser lookup matches.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        packages.addIntentFilterForActivity(activity, filter);
    }

    /**
     * A tap on "Authorize": AppAuth opens the hub's sign-in page in the browser. Plays the browser: loads the page,
     * which signs in at once and redirects, and returns the address it redirects to.
     */
    private Uri signInInBrowser(PlatformEditorActivity editor) throws Exception {
        // The tap makes the app start AuthorizationManagementActivity.
        click(editor.findViewById(R.id.platform_editor_authorize_button));
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Runs the looper for up to 50 × 100 ms (5 s) until an activity start has been recorded.
        for (int i = 0; i < 50 && app.peekNextStartedActivity() == null; i++) {
            AppStartTest.runFor(100);
        }
        // The management activity is built from the intent the app started; its setup starts the
        // browser's page intent.
        authorization = Robolectric.buildActivity(AuthorizationManagementActivity.class,
                started(AuthorizationManagementActivity.class)).setup();
        Intent page = app.getNextStartedActivity();
        // The page intent must be addressed to the installed browser package.
        assertEquals("org.example.browser", page.getPackage());
        // The activity is paused and stopped, as when the browser comes to the front.
        authorization.pause().stop();
        HttpURLConnection connection = (HttpURLConnection) new URL(page.getDataString()).openConnection();
        // Redirects are not followed, so the 302's Location header, which holds the code, can be
        // read.
        connection.setInstanceFollowRedirects(false);
        assertEquals(302, connection.getResponseCode());
        return Uri.parse(connection.getHeaderField("Location"));
    }

    /** The browser opens the redirect in the app that takes it, whose receiver hands it back to AppAuth. */
    private void handBack(Uri redirect) {
        // The link is limited to the app's own package with the BROWSABLE category, so resolving
        // it proves the app declares a receiver for the redirect.
        Intent link = new Intent(Intent.ACTION_VIEW, redirect).addCategory(Intent.CATEGORY_BROWSABLE)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo receiver = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(RedirectUriReceiverActivity.class.getName(), receiver.activityInfo.name);
        // The receiver forwards the redirect; newIntent with the forwarded intent, then restart
        // and resume, lets the management activity finish the flow and report back to the editor.
        Robolectric.buildActivity(RedirectUriReceiverActivity.class, link).create();
        authorization.newIntent(started(AuthorizationManagementActivity.class)).restart().resume();
    }

    /** Another client exchanges the code at the hub's token endpoint; returns the HTTP status. */
    private static int exchange(String code) throws Exception {
        // A POST to the hub's token endpoint with the client's Basic credentials and a
        // form-encoded authorization_code grant.
        HttpURLConnection connection = (HttpURLConnection) new URL(hub.url() + "/oauth2/token").openConnection();
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Authorization", "Basic "
                + Base64.getEncoder().encodeToString("YOUR_CLIENT_KEY:YOUR_CLIENT_SECRET".getBytes(StandardCharsets.UTF_8)));
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("grant_type=authorization_code&code=" + code).getBytes(StandardCharsets.UTF_8));
        }
        return connection.getResponseCode();
    }

    private static boolean logged(String text) {
        // toList collects every record until the stream completes; only ERROR level records that
        // contain the text count.
        return Flowable.fromPublisher(Log.logger.observeRecords()).toList().blockingGet().stream()
                .anyMatch(record -> record.level == android.util.Log.ERROR && record.message.contains(text));
    }

    private static int currentStep(PlatformEditorActivity editor) {
        return ((ViewPager) editor.findViewById(R.id.platform_editor_pager)).getCurrentItem();
    }

    private static int closedPort() throws Exception {
        // The port is free only for as long as the socket holds it; once the socket closes,
        // nothing listens there.
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    private static String error(PlatformEditorActivity editor) {
        // The error panel must be visible before its text is read.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.platform_editor_test_error).getVisibility());
        TextView text = editor.findViewById(R.id.platform_editor_test_error_text);
        // The error and Retry stay readable on the hub's page colour.
        assertTrue(contrast(text) >= 4.5);
        assertTrue(contrast(editor.findViewById(R.id.platform_editor_test_retry_button)) >= 4.5);
        return text.getText().toString();
    }

    /** Contrast of a text's colour to the nearest colour behind it. */
    private static double contrast(TextView text) {
        View behind = text;
        // Walks up the parents until one has a plain colour background; that colour is the one
        // behind the text.
        while (!(behind.getBackground() instanceof ColorDrawable)) {
            behind = (View) behind.getParent();
        }
        // The ratio runs from 1 (same colour) to 21 (black on white).
        return ColorUtils.calculateContrast(text.getCurrentTextColor(), ((ColorDrawable) behind.getBackground()).getColor());
    }

    private static void type(PlatformEditorActivity editor, int field, String text) {
        ((TextView) editor.findViewById(field)).setText(text);
        // 300 ms let the editor react to the typed text, for example by enabling Continue.
        AppStartTest.runFor(300);
    }

    private static void assertStep(PlatformEditorActivity editor, int step, String continueText) {
        // The pager's current index is the step number; the button's label tells Continue from
        // Done.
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
        // The stored platform has sync off, so its row reads Sync off.
        assertTrue(texts(main).containsAll(Arrays.asList("Cabin", "http://127.0.0.1:9", "Sync off")));

        // findViewById returns the first actions button, which is the only row's here.
        PopupMenu menu = popup(main);
        // With sync off the menu offers only Enable.
        assertTrue(menu.getMenu().findItem(R.id.platform_action_enable).isVisible());
        assertFalse(menu.getMenu().findItem(R.id.platform_action_disable).isVisible());
        choose(menu, R.id.platform_action_enable);
        assertTrue(actions().loadPlatform(platform.getId()).execute().blockingGet().isSync());
        // Once enabled, the row shows Sync error for this platform.
        assertTrue(texts(main).contains("Sync error"));
        choose(popup(main), R.id.platform_action_disable);
        assertFalse(actions().loadPlatform(platform.getId()).execute().blockingGet().isSync());
        assertTrue(texts(main).contains("Sync off"));

        choose(popup(main), R.id.platform_action_edit);
        // Edit starts the editor with the platform's id as platformId.
        assertEquals(platform.getId(), started(PlatformEditorActivity.class).getStringExtra("platformId"));

        choose(popup(main), R.id.platform_action_delete);
        // Delete asks first, and only the positive button removes the platform.
        assertTrue(texts(ShadowDialog.getLatestDialog()).contains("The platform and its items will be removed."));
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(actions().platformItems().execute().blockingGet().isEmpty());
        assertFalse(texts(main).contains("Cabin"));
    }

    private static PopupMenu popup(LauncherActivity main) {
        click(main.findViewById(R.id.platform_actions_button));
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    private static void choose(PopupMenu menu, int item) {
        // Calls the popup's click listener directly with the item, as a tap on it would.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
        // One second lets the storage change reach the list.
        AppStartTest.runFor(1000);
    }

    @Test
    public void pastTheFreeLimitAFreeTrialLicenseLiftsIt() {
        LauncherActivity main = start(LauncherActivity.class);
        actions().savePlatform(ImmutablePlatform.builder()
                .setName("Cabin").setType(HubType.OPENHAB).setUrl("http://127.0.0.1:9").setSync(false).build())
                .execute().blockingGet();
        drawer(main, R.id.navigation_platforms);
        // One platform is already stored, so adding another hits the free limit and shows the
        // licensing dialog instead of the editor.
        click(main.findViewById(R.id.platforms_add_button));
        LicensingFragment licensing = Screens.shown(main, LicensingFragment.class);
        assertTrue(texts(licensing.getDialog()).contains("The free version is limited. Get a license to add more."));

        // The positive button adds the trial licence, confirms it in a toast and closes the
        // dialog.
        click(licensing.getDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(actions().getConfig().execute().blockingGet().getTrialLicense());
        assertEquals("Free trial license has been added. Enjoy!", ShadowToast.getTextOfLatestToast());
        // The dialog is gone or no longer showing.
        assertFalse(licensing.getDialog() != null && licensing.getDialog().isShowing());

        // The trial holds for every platform added after it.
        for (String name : Arrays.asList("Second", "Third")) {
            click(main.findViewById(R.id.platforms_add_button));
            addHub(open(PlatformEditorActivity.class).get(), name);
        }
        // One platform saved directly plus the two added through the editor.
        assertEquals(3, actions().platformItems().execute().blockingGet().size());
        drawer(main, R.id.navigation_add_platform);
        // Adding from the drawer now starts the editor straight away, with no licensing dialog.
        started(PlatformEditorActivity.class);
        assertNull(Screens.shown(main, LicensingFragment.class));
    }

    /** Adds a Home Assistant platform on the hub stand-in through the editor's steps. */
    private static void addHub(PlatformEditorActivity editor, String name) {
        // The first row's type, as in the full flow above.
        click(((RecyclerView) editor.findViewById(R.id.platform_editor_type_recycler)).getChildAt(0));
        type(editor, R.id.platform_editor_url_text, hub.url());
        click(editor.findViewById(R.id.platform_editor_continue_button));
        type(editor, R.id.platform_editor_username_text, "test");
        type(editor, R.id.platform_editor_password_text, "secret");
        click(editor.findViewById(R.id.platform_editor_continue_button));
        // Three seconds cover the connection test before the name step is filled.
        AppStartTest.runFor(3000);
        type(editor, R.id.platform_editor_name_text, name);
        click(editor.findViewById(R.id.platform_editor_continue_button));
        // Done saves the platform and finishes the editor.
        assertTrue(editor.isFinishing());
    }
}
