/*
 * Checks which steps the platform editor's ViewPager holds and which one is shown, reading both
 * from the adapter and the pager's current item. A new platform starts on the type step, and the
 * chosen type decides the rest: either URL, AUTH, TEST and NAME, or AUTHORIZATION and NAME. An
 * existing platform, opened by its platformId, leaves out the type step. The connection test runs
 * against a separate JVM started from stubs/HubStandIn.java on a free local port. Wrong
 * credentials hold the editor on the test step with its error shown, while right ones move on to
 * the name step. Input is typed straight into the TextViews, and the main looper is then run so
 * the presenter sees it.
 */
package com.daldanex;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.daldanex.app.presentation.platformeditor.PlatformEditorActivity;
import com.daldanex.beta.R;
import com.daldanex.config3.ImmutablePlatform;
import com.daldanex.core.editor.EditorStep;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The platform editor's step order per hub type and its connection-test gate (PlatformEditorPresenter with
 * PlatformEditorModel), with the app's PlatformEditorActivity as the presenter's view.
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformEditorPresenterStepsTest {

    /** The editor's steps in pager order. */
    private static List<Object> steps(PlatformEditorActivity editor) {
        // The steps are read from the adapter, not from the views, so the order checked is the one
        // the presenter gave the pager.
        ViewPager pager = editor.findViewById(R.id.platform_editor_pager);
        List<Object> steps = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // For this adapter instantiateItem returns the step value at that position, which the
            // tests compare with EditorStep constants.
            steps.add(pager.getAdapter().instantiateItem(pager, i));
        }
        return steps;
    }

    /** The step shown. */
    private static Object step(PlatformEditorActivity editor) {
        // The pager's current index picks from the same list, so step and steps always agree on
        // the order.
        return steps(editor).get(((ViewPager) editor.findViewById(R.id.platform_editor_pager)).getCurrentItem());
    }

    private static void click(PlatformEditorActivity editor, int id) {
        editor.findViewById(id).performClick();
        // 200 ms of looper time let the presenter react to the click and move the pager.
        AppStartTest.runFor(200);
    }

    private static void type(PlatformEditorActivity editor, int id, String text) {
        ((TextView) editor.findViewById(id)).setText(text);
        // Idling the main looper delivers the text change to its listeners before the next action.
        ShadowLooper.idleMainLooper();
    }

    private static String text(PlatformEditorActivity editor, int id) {
        return ((TextView) editor.findViewById(id)).getText().toString();
    }

    private static void chooseType(PlatformEditorActivity editor, String displayName) {
        ArrayList<View> found = new ArrayList<>();
        // The search finds the label's own view; its parent is the row that takes the click.
        editor.findViewById(R.id.platform_editor_type_recycler).findViewsWithText(found, displayName,
                View.FIND_VIEWS_WITH_TEXT);
        ((View) found.get(0).getParent()).performClick();
        AppStartTest.runFor(200);
    }

    private static PlatformEditorActivity openEditor(Intent intent) {
        PlatformEditorActivity editor = Robolectric.buildActivity(PlatformEditorActivity.class, intent).setup().get();
        AppStartTest.runFor(500);
        return editor;
    }

    /** Runs the main looper until the connection test has answered (it takes at least 2.6 s), at most 10 s. */
    private static void awaitConnectionTest(PlatformEditorActivity editor) {
        // Stops when the editor leaves the TEST step, when the error panel shows, or after 10 000
        // ms. At 100 ms a slice that is at most 100 runs.
        for (int waited = 0; waited < 10000 && step(editor) == EditorStep.TEST
                && editor.findViewById(R.id.platform_editor_test_error).getVisibility() != View.VISIBLE; waited += 100) {
            AppStartTest.runFor(100);
        }
    }

    @Test
    public void newPlatformStepsFollowTheChosenHubType() {
        // An empty intent carries no platformId, so the editor starts a new platform on the type
        // step.
        PlatformEditorActivity editor = openEditor(new Intent());
        assertEquals(Arrays.asList(EditorStep.TYPE, EditorStep.URL, EditorStep.AUTH, EditorStep.TEST, EditorStep.NAME),
                steps(editor));
        assertEquals(EditorStep.TYPE, step(editor));

        chooseType(editor, "Home Assistant");
        // This type keeps the default five steps and moves the pager on to URL.
        assertEquals(Arrays.asList(EditorStep.TYPE, EditorStep.URL, EditorStep.AUTH, EditorStep.TEST, EditorStep.NAME),
                steps(editor));
        assertEquals(EditorStep.URL, step(editor));

        // Back returns to the type step so another type can be chosen.
        click(editor, R.id.platform_editor_back_button);
        chooseType(editor, "Wink (experimental)");
        // The other type replaces the URL, AUTH and TEST steps with a single AUTHORIZATION step.
        assertEquals(Arrays.asList(EditorStep.TYPE, EditorStep.AUTHORIZATION, EditorStep.NAME), steps(editor));
        assertEquals(EditorStep.AUTHORIZATION, step(editor));
    }

    @Test
    public void theConnectionTestGatesTheNameStepAndTheSavedPlatformReopensWithItsCredentials() throws Exception {
        int port;
        // The OS picks a free port, which is released at once so the child process can bind it.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // A separate JVM runs the source file stubs/HubStandIn.java on that port, and its output
        // goes to a log file under target.
        Process hub = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "stubs/HubStandIn.java", String.valueOf(port), "--openhab1-port", "0")
                .redirectErrorStream(true).redirectOutput(new File("target/hub-stand-in-editor.log")).start();
        try {
            // Waits up to 100 × 100 ms (10 s) for the child process to accept connections before
            // the editor needs it.
            for (int i = 0; i < 100 && !accepts(port); i++) {
                Thread.sleep(100);
            }
            PlatformEditorActivity editor = openEditor(new Intent());
            chooseType(editor, "Home Assistant");
            type(editor, R.id.platform_editor_url_text, "http://127.0.0.1:" + port);
            click(editor, R.id.platform_editor_continue_button);
            type(editor, R.id.platform_editor_username_text, "test");
            type(editor, R.id.platform_editor_password_text, "wrong");
            // Continuing from AUTH starts the connection test with these credentials.
            click(editor, R.id.platform_editor_continue_button);
            awaitConnectionTest(editor);

            // A refused login keeps the editor on the test step, showing the error; back returns to the credentials.
            assertEquals(EditorStep.TEST, step(editor));
            assertEquals(View.VISIBLE, editor.findViewById(R.id.platform_editor_test_error).getVisibility());
            click(editor, R.id.platform_editor_back_button);
            // Back from the failed test returns one step, to the credentials.
            assertEquals(EditorStep.AUTH, step(editor));

            type(editor, R.id.platform_editor_password_text, "secret");
            click(editor, R.id.platform_editor_continue_button);
            awaitConnectionTest(editor);
            // With the accepted password the test passes and the pager moves on to NAME.
            assertEquals(EditorStep.NAME, step(editor));
            type(editor, R.id.platform_editor_name_text, "Hub");
            click(editor, R.id.platform_editor_continue_button);
            // Continuing from NAME saves the platform; 300 ms let the save finish before storage
            // is read.
            AppStartTest.runFor(300);

            // The saved platform opens without the type step, and with the credentials it was saved with.
            List<ImmutablePlatform> platforms = ((App) RuntimeEnvironment.getApplication()).actionFactory.get()
                    .platformItems().execute().blockingGet();
            assertEquals(1, platforms.size());
            // Opening with the saved platformId gives an editor without the type step.
            PlatformEditorActivity existing = openEditor(new Intent().putExtra("platformId", platforms.get(0).getId()));
            assertEquals(Arrays.asList(EditorStep.URL, EditorStep.AUTH, EditorStep.TEST, EditorStep.NAME),
                    steps(existing));
            assertEquals(EditorStep.URL, step(existing));
            // Continuing from URL shows the AUTH step, filled with the stored credentials.
            click(existing, R.id.platform_editor_continue_button);
            assertEquals("test", text(existing, R.id.platform_editor_username_text));
            assertEquals("secret", text(existing, R.id.platform_editor_password_text));
        } finally {
            // Destroying the child and waiting for it in finally ends the process even when an
            // assertion fails.
            hub.destroy();
            hub.waitFor();
        }
    }


    private static boolean accepts(int port) {
        // A successful connect means the port is listening; the socket is closed at once by
        // try-with-resources.
        try (Socket socket = new Socket("127.0.0.1", port)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
