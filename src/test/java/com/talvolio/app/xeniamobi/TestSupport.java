/*
 * Gives the Robolectric tests shared helpers: a wait that runs the main looper and sleeps so other
 * threads can finish, view checks that prove a view is visible and reachable before tapping it,
 * BackendStub startup through a system property, and a reader for the DeviceLog file. Every tap
 * overload ends in seen, and seen uses idleUntil so a fresh window can lay out first. SignedUp and
 * WithBackend hook these helpers into JUnit's @Before and @After. Each test clears FileProvider's
 * cached roots first and ends with SugarContext.terminate.
 */
package com.talvolio.app.xeniamobi;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.orm.SugarContext;
import com.talvolio.app.xeniamobi.model.domain.User;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.session.SessionManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.BackendStub;
import stubdevice.DeviceLog;

/** What the tests share besides stored data: the main looper wait, tapping as a person would, the backend stand-in, the device log. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Runs the main looper, letting worker threads run 20 ms a round, until done holds or the rounds are spent. */
    public static boolean idleUntil(BooleanSupplier done, int rounds) {
        // done is checked before every round, so a condition that already holds costs no looper
        // pass. With rounds of 0 the loop is skipped and only the final idle runs.
        for (int i = 0; i < rounds && !done.getAsBoolean(); i++) {
            // Each round drains what the main thread has queued, then sleeps so that work posted
            // from other threads is there for the next drain.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interruption is wrapped as an unchecked exception so that callers need not
                // declare it.
                throw new RuntimeException(e);
            }
        }
        // One last drain after the loop handles work posted during the final sleep. The result
        // comes from this last check, so a condition met only here still counts as success.
        shadowOf(Looper.getMainLooper()).idle();
        return done.getAsBoolean();
    }

    /** As idleUntil for at most ~20 s; fails if done never holds. */
    public static void waitFor(BooleanSupplier done) {
        // 1000 rounds of at least 20 ms of sleep each give the bound of roughly 20 s. The result
        // is asserted, not returned.
        assertTrue("timed out", idleUntil(done, 1000));
    }

    /**
     * Fails unless a person could see and reach the view: it shows, has a size, and lies on the screen or in a view
     * that scrolls (ScrollView, NestedScrollView, AbsListView, RecyclerView). Runs the main looper first.
     */
    public static void seen(View view) {
        assertNotNull("no such view", view);
        String name = name(view);
        // A window that has just opened is laid out on the next pass of the main looper.
        idleUntil(() -> view.isShown() && view.getWidth() > 0 && view.getHeight() > 0, 10);
        assertTrue(name + " is not shown", view.isShown());
        assertTrue(name + " has no size (" + view.getWidth() + "x" + view.getHeight() + ")", view.getWidth() > 0 && view.getHeight() > 0);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View window = view.getRootView();
        // The view overlaps the window when its span on each axis crosses the root view's size.
        // Example: a 100 px wide view at x = -100 ends at 0, which is not > 0, so it counts as off
        // the screen. A view starting exactly at the window's width is also off the screen.
        boolean onScreen = at[0] < window.getWidth() && at[0] + view.getWidth() > 0
                && at[1] < window.getHeight() && at[1] + view.getHeight() > 0;
        // An off-screen view still passes when any ancestor scrolls, because a person could scroll
        // to it. The scroll position itself is never checked.
        assertTrue(name + " lies off the screen and not in a view that scrolls", onScreen || inScrollingView(view));
    }

    /** Taps a view as a person would: seen, then performClick (the main looper is not run after the click). */
    public static void tap(View view) {
        seen(view);
        // The click listener runs at once, but anything it posts runs only when the caller next
        // idles the looper, for example through Docs.settle.
        view.performClick();
    }

    /** Taps the view with this id of a screen. */
    public static void tap(Activity screen, int id) {
        tap(screen.findViewById(id));
    }

    /** Taps the view with this id of a dialog or a list row. */
    public static void tap(View root, int id) {
        tap(root.findViewById(id));
    }

    /** The view's resource name for messages (its class when it has none). */
    public static String name(View view) {
        // getResourceEntryName throws Resources.NotFoundException for an id that is not a
        // resource, so such views fall back to the class name as well.
        try {
            return view.getId() == View.NO_ID ? view.getClass().getSimpleName() : view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return view.getClass().getSimpleName();
        }
    }

    private static boolean inScrollingView(View view) {
        // The walk goes up while the parent is itself a View and stops at the first parent that is
        // not, or at null.
        for (ViewParent p = view.getParent(); p instanceof View; p = p.getParent()) {
            if (p instanceof ScrollView || p instanceof NestedScrollView || p instanceof AbsListView || p instanceof RecyclerView) {
                return true;
            }
        }
        return false;
    }

    /** Starts the backend stand-in on a free port and points the app's API calls at it. */
    public static BackendStub startBackend() throws IOException {
        BackendStub backend = BackendStub.start();
        // System properties are process-wide, so this URL stays set after the backend stops, until
        // the next startBackend replaces it.
        System.setProperty("xeniamobi.api.baseUrl", backend.baseUrl());
        return backend;
    }

    /** What the printer and device stand-ins received so far, one entry a line ("" before the first). */
    public static String deviceLog() {
        File file = DeviceLog.file();
        try {
            return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** A test on a signed-up device (TestData.signedUp); the database is closed after it. */
    /** FileProvider keeps its roots in a static cache; each test has new storage directories. */
    public static void forgetFileProviderRoots() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    public abstract static class SignedUp {
        protected Application app;
        protected User user;

        @Before
        public void signUp() {
            forgetFileProviderRoots();
            app = RuntimeEnvironment.getApplication();
            user = TestData.signedUp(app);
        }

        @After
        public void closeDatabase() {
            SugarContext.terminate();
        }
    }

    /** A test against the backend stand-in, started before it and stopped after it. */
    public abstract static class WithBackend {
        protected BackendStub backend;
        protected SessionManager session;
        /**
         * Holds the id GeneralMethods.getAndroidSecureID reports for the Robolectric application,
         * for tests that compare it with what reaches the backend.
         */
        protected String deviceId;

        @Before
        public void startStub() throws IOException {
            forgetFileProviderRoots();
            backend = startBackend();
            session = new SessionManager(RuntimeEnvironment.getApplication());
            deviceId = GeneralMethods.getAndroidSecureID(RuntimeEnvironment.getApplication());
        }

        @After
        public void stopStub() {
            backend.stop();
            SugarContext.terminate();
        }
    }
}
