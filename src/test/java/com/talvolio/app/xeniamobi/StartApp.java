/*
 * Runs as one Robolectric test: it starts the backend stub, builds LauncherActivity and, if a
 * dialog is showing, records it and taps its skip view. It then builds whatever activity the
 * launcher started, using that Intent, and records it as well. Each record prints the visible
 * texts and saves a PNG of the view tree. The finally block stops the backend and ends
 * SugarContext even when a step fails.
 */
package com.talvolio.app.xeniamobi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.orm.SugarContext;
import com.talvolio.app.xeniamobi.view.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import backend.BackendStub;

/**
 * Starts the app as a user would (mvn -q test-compile exec:exec): the backend stand-in on
 * 127.0.0.1, then LauncherActivity. Prints what each screen shows and writes
 * target/screenshots/*.png; on the first run it skips the language dialog to reach the next screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendStub backend = TestSupport.startBackend();
        try {
            Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
            // Runs the queued main-looper work, such as posted dialogs or navigation, before the
            // screen is captured.
            shadowOf(Looper.getMainLooper()).idle();
            show("1-launcher", launcher.getWindow().getDecorView());
            // Only the most recent dialog is checked; if none is showing, the launcher's next
            // activity is used as it is.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                show("2-language", dialog.getWindow().getDecorView());
                dialog.findViewById(R.id.SkipText).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
            // getNextStartedActivity returns null when the launcher started nothing, and then only
            // one or two screens are captured.
            Intent next = shadowOf(launcher).getNextStartedActivity();
            if (next != null) {
                // The target class is loaded by name from the Intent's component, so the test does
                // not depend on which screen comes next.
                Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(screen, next).setup().get();
                shadowOf(Looper.getMainLooper()).idle();
                show("3-" + screen.getSimpleName(), activity.getWindow().getDecorView());
            }
        } finally {
            backend.stop();
            SugarContext.terminate();
        }
    }

    private static void show(String name, View root) throws Exception {
        System.out.println("== " + name);
        printTexts(root);
        // A window that was never laid out has width 0. It is measured at 822 pixels wide and up
        // to 1782 high, which is the configured 411dp by 891dp at the xhdpi factor of 2.
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(822, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1782, View.MeasureSpec.AT_MOST));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        }
        // The height is at least 1 because a bitmap cannot have zero height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot " + file);
    }

    private static void printTexts(View view) {
        // A view that is not shown is skipped together with all its children, so only what a user
        // could see is printed.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty EditText prints its hint instead, since the hint is what the screen shows.
            CharSequence shown = text.getText().length() == 0 && view instanceof EditText ? text.getHint() : text.getText();
            if (shown != null && shown.length() > 0) {
                System.out.println("   " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
