/*
 * Checks that a language chosen in the language dialog changes the strings shown on the login
 * screen. The dialog is used twice: once as the launcher shows it on first start, and once as
 * LanguageSelectDialogue shown over login. After each choice the launcher is started again and
 * followed to LoginActivity. The test then reads the button text and the password hint.
 */
package com.talvolio.app.xeniamobi.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.orm.SugarContext;
import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.view.dialog.LanguageSelectDialogue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    @After
    public void tearDown() {
        // Closes the Sugar ORM context the app opened, so it is not carried into the next test.
        SugarContext.terminate();
    }

    @Test
    public void choosingFrenchShowsLoginInFrenchAndEnglishBringsItBack() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // Runs posted main-looper work so that the language dialog the launcher shows at start is
        // on screen.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog language = ShadowDialog.getLatestDialog();
        language.findViewById(R.id.FranceLay).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        LoginActivity login = openLoginFrom(shadowOf(launcher).getNextStartedActivity());
        // "Connexion" and "Mot de passe" are the French login button text and password hint, so
        // seeing them proves the choice took effect after a restart.
        assertEquals("Connexion", ((Button) login.findViewById(R.id.btnLogin)).getText().toString());
        assertEquals("Mot de passe", ((EditText) login.findViewById(R.id.editPassword)).getHint().toString());

        // The same dialog, as Home › Languages shows it, back to English.
        new LanguageSelectDialogue(login).show(login.getSupportFragmentManager(), "language");
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.EnglishLay).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        LoginActivity english = openLoginFrom(new Intent(login, LauncherActivity.class));
        assertEquals("Login", ((Button) english.findViewById(R.id.btnLogin)).getText().toString());
    }

    /** Starts the launcher the way the dialog does and follows it to Login. */
    private static LoginActivity openLoginFrom(Intent launcherIntent) {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, launcherIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, next).setup().get();
    }
}
