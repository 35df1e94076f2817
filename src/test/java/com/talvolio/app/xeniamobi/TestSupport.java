package com.talvolio.app.xeniamobi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.core.content.FileProvider;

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

/** What the tests share besides stored data: the main looper wait, the backend stand-in, the device log. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Runs the main looper, letting worker threads run 20 ms a round, until done holds or the rounds are spent. */
    public static boolean idleUntil(BooleanSupplier done, int rounds) {
        for (int i = 0; i < rounds && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return done.getAsBoolean();
    }

    /** As idleUntil for at most ~20 s; fails if done never holds. */
    public static void waitFor(BooleanSupplier done) {
        assertTrue("timed out", idleUntil(done, 1000));
    }

    /** Starts the backend stand-in on a free port and points the app's API calls at it. */
    public static BackendStub startBackend() throws IOException {
        BackendStub backend = BackendStub.start();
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
