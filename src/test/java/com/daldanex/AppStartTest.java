/*
 * Starts the launcher activity under Robolectric with native graphics and lets the main looper run
 * while start-up work goes on. It then gathers the visible texts of the activity and of the latest
 * dialog, prints them and renders both into a PNG. runFor, collectTexts and writeScreen are static
 * helpers, and runFor is reused by the dashboard screen tests. The single test expects the
 * application to be App and a showing dialog with exactly two buttons.
 */
package com.daldanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.daldanex.app.presentation.main.LauncherActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start: LauncherActivity through the manifest and App. Also the README's start command: it prints the
 * visible screen's texts and writes target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    /** Runs the main looper while the app's background work goes on. */
    static void runFor(long millis) {
        // Works in 100 ms steps, each one looper idle plus one real sleep: runFor(3000) makes 30
        // passes, runFor(250) makes three (0, 100, 200), and 0 or less makes none.
        for (long waited = 0; waited < millis; waited += 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // Restores the interrupt flag instead of dropping it; the loop still runs to its
                // end.
                Thread.currentThread().interrupt();
            }
        }
    }

    static void collectTexts(View view, List<String> texts) {
        // An invisible or gone view hides its whole subtree, so no child texts are collected below
        // it.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped; Button is a TextView, so button labels are collected too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    static void writeScreen(Activity activity, Dialog dialog, File file) throws Exception {
        View screen = activity.getWindow().getDecorView();
        // Math.max(1, ...) stops createBitmap from rejecting a zero size when the decor view was
        // never laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Measuring and laying out at exactly the bitmap's size makes draw render the screen at
        // that size.
        screen.measure(View.MeasureSpec.makeMeasureSpec(bitmap.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(bitmap.getHeight(), View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, bitmap.getWidth(), bitmap.getHeight());
        screen.draw(canvas);
        if (dialog != null) {
            // The dialog's card over the dimmed screen.
            View window = dialog.getWindow().getDecorView();
            // The decor's first child is taken as the card; clipping to its bounds paints only the
            // card, not the rest of the dialog window.
            View card = ((ViewGroup) window).getChildAt(0);
            Paint dim = new Paint();
            dim.setColor(0x99000000);
            canvas.drawRect(0, 0, screen.getWidth(), screen.getHeight(), dim);
            canvas.save();
            // Centres the dialog window on the screen: a 1080 px wide screen and a 600 px wide
            // window shift the canvas by (1080 - 600) / 2 = 240.
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
            canvas.clipRect(card.getLeft(), card.getTop(), card.getRight(), card.getBottom());
            window.draw(canvas);
            canvas.restore();
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void appStartsBehindTheSuccessorAppDialog() throws Exception {
        Activity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        runFor(3000);

        // The dialog may still be null here; texts and the PNG are produced before the asserts, so
        // the printout and image exist even when the test fails.
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        if (dialog != null) {
            collectTexts(dialog.getWindow().getDecorView(), texts);
        }
        System.out.println("Screen texts: " + texts);
        writeScreen(activity, dialog, new File("target/start-screen.png"));

        assertTrue(activity.getApplication() instanceof App);
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        List<String> buttons = new ArrayList<>();
        // getTouchables walks the dialog's whole tree, and only the Buttons among the touchables
        // are counted.
        for (View view : dialog.getWindow().getDecorView().getTouchables()) {
            if (view instanceof Button) {
                buttons.add(((Button) view).getText().toString());
            }
        }
        assertEquals(2, buttons.size());
    }
}
