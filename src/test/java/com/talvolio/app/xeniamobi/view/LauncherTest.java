/*
 * Follows a first start from LauncherActivity through the language dialog to login. It takes the
 * Skip option and checks that the login screen stays open.
 */
package com.talvolio.app.xeniamobi.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.orm.SugarContext;
import com.talvolio.app.xeniamobi.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @After
    public void tearDown() {
        SugarContext.terminate();
    }

    @Test
    public void firstRunGoesFromLauncherThroughLanguageToLogin() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog language = ShadowDialog.getLatestDialog();
        assertNotNull(language);

        View skip = language.findViewById(R.id.SkipText);
        // Checks that Skip is shown and has a laid-out size, so a control that is present but
        // hidden or zero-sized fails the test.
        assertTrue(skip.isShown() && skip.getWidth() > 0 && skip.getHeight() > 0);
        skip.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Skipping makes the launcher start LoginActivity, which is checked by its class name.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        // isFinishing being false shows that login did not close itself or move straight on.
        assertFalse(login.isFinishing());
    }
}
