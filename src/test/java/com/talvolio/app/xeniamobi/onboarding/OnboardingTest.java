/*
 * Drives the onboarding screens end to end under Robolectric against the test backend inherited
 * from TestSupport.WithBackend. Each test builds a screen, types into its fields, taps its buttons
 * and then follows the intent that screen started into the next one. The shared helpers carry that
 * chain: next waits for and consumes a started intent, open checks the intent names the expected
 * screen and builds it, and sync runs the fetch service that the sync screen queued. SessionTest
 * imports login, registerOnServer, next, open and sync, so changing them changes both classes.
 * Session state and local services are read afterwards to check what each step stored.
 */
package com.talvolio.app.xeniamobi.onboarding;

import static com.talvolio.app.xeniamobi.TestSupport.tap;
import static com.talvolio.app.xeniamobi.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hbb20.CountryCodePicker;
import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.TestData;
import com.talvolio.app.xeniamobi.TestSupport;
import com.talvolio.app.xeniamobi.model.api.RestApiManager;
import com.talvolio.app.xeniamobi.model.api.resource.RegistrationRequest;
import com.talvolio.app.xeniamobi.model.api.resource.StoreResource;
import com.talvolio.app.xeniamobi.model.domain.DeviceInfo;
import com.talvolio.app.xeniamobi.model.helper.DataFetchService;
import com.talvolio.app.xeniamobi.model.service.DeviceInfoService;
import com.talvolio.app.xeniamobi.model.service.UserService;
import com.talvolio.app.xeniamobi.view.AddNewStoreActivity;
import com.talvolio.app.xeniamobi.view.AssignToStoreActivity;
import com.talvolio.app.xeniamobi.view.HomeActivity;
import com.talvolio.app.xeniamobi.view.LauncherActivity;
import com.talvolio.app.xeniamobi.view.LoginActivity;
import com.talvolio.app.xeniamobi.view.SetupActivity;
import com.talvolio.app.xeniamobi.view.SignUpActivity;
import com.talvolio.app.xeniamobi.view.SyncActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

/** Language, sign-up, login, store assignment, company setup and the licence check on Home. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest extends TestSupport.WithBackend {
    /**
     * Uses waitFor to poll until the activity has started something, then pops that intent, so a
     * second call sees the following start and not the same one again.
     */
    static Intent next(Activity activity) throws InterruptedException {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The class-name check comes first, so a flow that routes to the wrong screen fails here with
     * both names shown, not later on a missing view; setup() takes the built activity through
     * create, start and resume.
     */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Runs the sync the screen started and returns the screen it hands off to. */
    static Intent sync(SyncActivity syncActivity) throws InterruptedException {
        // The screen must already have queued the service when it was set up; a different target
        // fails the assertion.
        Intent service = shadowOf(syncActivity).getNextStartedService();
        assertEquals(DataFetchService.class.getName(), service.getComponent().getClassName());
        // Robolectric does not run started services on its own, so the fetch is created and
        // handled here on the test thread, with the screen's own intent, before waiting for the
        // hand-off.
        Robolectric.buildIntentService(DataFetchService.class, service).create().handleIntent();
        return next(syncActivity);
    }

    /** A company registered on the server earlier from the given device (e.g. before the app was reinstalled). */
    static void registerOnServer(String deviceId, String username, String password) throws Exception {
        // Posts a signup through the app's REST client and not through the sign-up screen, so the
        // server holds the company and user for deviceId before any screen opens.
        RegistrationRequest request = new RegistrationRequest(deviceId, "Asha Stores", "Asha", username,
                username + "@shop.example", "+919876543210", password, "India", "2025-04-01", "2026-03-31", "");
        // An error state of "0" is what the tests treat as success, so a refused registration
        // fails here rather than in a later login.
        assertEquals("0", new RestApiManager().getUserClient().postSignup(request).execute().body().getErrorResources().getErrorState());
    }

    /**
     * Returns right after the tap without waiting; each caller waits for what it expects, whether
     * the next screen, a toast or the device popup.
     */
    static LoginActivity login(String username, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.editUsername, username);
        type(login, R.id.editPassword, password);
        tap(login, R.id.btnLogin);
        return login;
    }

    @Test
    public void choosingALanguageStoresItAndRestartsTheLauncher() throws Exception {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // Setting up the launcher shows the language dialog; tapping the Hindi row is the choice
        // under test.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.HindiLay));
        // Idling the main looper runs work posted by the tap before the session and the finishing
        // state are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("hi", session.getLanguageSelection());
        assertFalse(session.isFirstTimeLanguage());
        assertTrue(launcher.isFinishing());
        // Exactly one start is expected, the restart, with nothing queued after it.
        Intent restart = shadowOf(launcher).getNextStartedActivity();
        assertNull(shadowOf(launcher).getNextStartedActivity());
        // Rebuilding from the restart intent shows the stored language is applied to the
        // configuration and that the launcher then forwards to login.
        LauncherActivity again = open(LauncherActivity.class, restart);
        assertEquals("hi", again.getResources().getConfiguration().locale.getLanguage());
        assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signUpThenSyncAndSetupReachesHomeWhichShowsExpiredLicence() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login, R.id.btnSignUp);
        SignUpActivity signUp = open(SignUpActivity.class, next(login));
        type(signUp, R.id.txtCompanyName, "Asha Stores");
        type(signUp, R.id.txtUserName, "Asha");
        type(signUp, R.id.txtUserUsername, "asha");
        type(signUp, R.id.txtUserEmail, "asha@shop.example");
        type(signUp, R.id.txtUserMobileNo, "9876543210");
        type(signUp, R.id.txtUserPassword, "pw1");
        // The confirmation differs on purpose, so the first save must stop with the mismatch error
        // on the confirmation field.
        type(signUp, R.id.txtUserConfirmPassword, "pw2");
        ((CountryCodePicker) signUp.findViewById(R.id.ccpUserCountry)).setCountryForNameCode("IN");
        tap(signUp, R.id.btnSignUp);
        assertEquals(signUp.getString(R.string.PasswordMismatch),
                ((EditText) signUp.findViewById(R.id.txtUserConfirmPassword)).getError().toString());
        type(signUp, R.id.txtUserConfirmPassword, "pw1");
        type(signUp, R.id.txtFYFromDate, "2025-04-01");
        type(signUp, R.id.txtFYToDate, "2026-03-31");
        tap(signUp, R.id.btnSignUp);

        // A successful sign-up goes straight to sync and already records the user as logged in and
        // the first launch as done.
        SyncActivity syncActivity = open(SyncActivity.class, next(signUp));
        assertFalse(session.isFirstTimeLaunch());
        assertEquals("asha", session.getLoggedInUser().getUsername());
        SetupActivity setup = open(SetupActivity.class, sync(syncActivity));
        assertTrue(session.isFirstTimeSyncCompleted());

        // The setup form is prefilled asynchronously from fetched data; waiting for the company
        // name makes sure the prefill has landed before the test types.
        waitFor(() -> ((EditText) setup.findViewById(R.id.txtCompanyName)).length() > 0);
        type(setup, R.id.txtBrandName, "Asha");
        type(setup, R.id.txtStoreName, "Asha Main Road");
        ((CountryCodePicker) setup.findViewById(R.id.ccpCompanyCountry)).setCountryForNameCode("IN");
        tap(setup, R.id.btnSave);
        HomeActivity home = open(HomeActivity.class, next(setup));
        assertTrue(session.isCompanySetupCompleted());
        // backend.held lists the StoreResource records the test backend holds, so the store typed
        // in setup must have reached the server.
        assertEquals("Asha Main Road", backend.held(StoreResource.class).get(0).getStoreName());

        // Registration grants no trial: Home blocks with the expired dialog until the server says paid.
        Dialog licence = ShadowDialog.getLatestDialog();
        assertTrue(licence.isShowing());
        assertEquals(home.getString(R.string.TrailPeriodText), text(licence, R.id.lblMessage));
        // While the server still reports the device unpaid, the check keeps the dialog open and
        // switches its message to the expired text; the wait covers the asynchronous answer.
        tap(licence.findViewById(R.id.btnLicenceAlreadyPaid));
        waitFor(() -> home.getString(R.string.TrailExpired).equals(text(licence, R.id.lblMessage)));
        assertTrue(licence.isShowing());

        // 30 × 86,400,000 ms puts the paid-until date 30 days after now.
        backend.markDevicePaid(deviceId, new Date(System.currentTimeMillis() + 30L * 86400000));
        tap(licence.findViewById(R.id.btnLicenceAlreadyPaid));
        // After marking paid, the same check closes the dialog and stores the subscribed flag on
        // the local device record.
        waitFor(() -> !licence.isShowing());
        assertTrue(new DeviceInfoService().findByDeviceUid(deviceId).getIsSubscribed());
    }

    @Test
    public void firstLoginGoesThroughServerLaterLoginIsOfflineAndWrongPasswordIsRefused() throws Exception {
        // The company is registered only on the server, so local storage starts without this user
        // and the first login must fetch it.
        registerOnServer(deviceId, "asha", "pw1");
        LoginActivity first = login("asha", "pw1");
        // Reaching sync means the server accepted the login; the user is then stored locally and
        // setup counts as completed.
        open(SyncActivity.class, next(first));
        assertEquals("asha", new UserService().findByUsername("asha").getUsername());
        assertTrue(session.isCompanySetupCompleted());
        assertFalse(session.isFirstTimeLaunch());

        // A wrong password must show the error toast and start no screen.
        LoginActivity wrong = login("asha", "nope");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid username or password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(wrong).getNextStartedActivity());

        // Switches the API base URL so the server is no longer used; the same credentials must
        // still log in from the user stored by the first login.
        System.setProperty("xeniamobi.api.baseUrl", "http://127.0.0.1:9/");
        LoginActivity offline = login("asha", "pw1");
        // No wait here: the offline login is expected to start Home within the tap itself.
        assertEquals(HomeActivity.class.getName(), shadowOf(offline).getNextStartedActivity().getComponent().getClassName());
        assertEquals("asha", session.getLoggedInUser().getUsername());
    }

    /** The menu LoginActivity pops up when the server does not know this device. */
    static ListView devicePopup() throws InterruptedException {
        // A one-element array lets the lambda record the list, since locals captured by a lambda
        // must be effectively final.
        ListView[] found = new ListView[1];
        waitFor(() -> {
            // Searches every window root that WindowManagerGlobal holds, so the list is found
            // whichever window shows it; if several hold a list, the last one scanned wins.
            WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
            for (String name : windows.getViewRootNames()) {
                ListView list = findList(windows.getRootView(name));
                if (list != null) found[0] = list;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Depth-first search that returns the first ListView found; a view that is neither a list nor
     * a ViewGroup skips the loop and yields null.
     */
    static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = findList(((ViewGroup) view).getChildAt(i));
            if (list != null) return list;
        }
        return null;
    }

    /**
     * Matches by menu item id, not position, so the order of entries does not matter; it clicks at
     * that position with no view, and an id missing from the adapter fails the test.
     */
    static void pick(ListView popup, int itemId) {
        for (int i = 0; i < popup.getAdapter().getCount(); i++) {
            if (((MenuItem) popup.getAdapter().getItem(i)).getItemId() == itemId) {
                popup.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("not in the menu");
    }

    @Test
    public void unknownDeviceIsAttachedToAnExistingStore() throws Exception {
        // Registering under a different device id leaves this device unknown to the server, which
        // is what makes login offer the popup instead of syncing.
        registerOnServer("another-device", "ravi", "pw2");
        LoginActivity login = login("ravi", "pw2");
        ListView popup = devicePopup();
        // Two entries are expected: attach to an existing store or create a new one.
        assertEquals(2, popup.getAdapter().getCount());
        pick(popup, R.id.action_add_to_existing_store);

        // Read without waiting because choosing the entry starts the assign screen at once; the
        // intent must carry the username.
        Intent assignIntent = shadowOf(login).getNextStartedActivity();
        assertEquals("ravi", assignIntent.getStringExtra(AssignToStoreActivity.USERNAME));
        AssignToStoreActivity assign = open(AssignToStoreActivity.class, assignIntent);
        ListView stores = assign.findViewById(R.id.lvStoreList);
        // The store list loads asynchronously; its single row is the store the registration
        // created.
        waitFor(() -> stores.getAdapter().getCount() == 1);
        stores.performItemClick(null, 0, 0);
        open(SyncActivity.class, next(assign));

        // After the hand-off to sync, the local device record must point at that store and carry
        // the validity the server recorded for this device.
        DeviceInfo device = new DeviceInfoService().findByDeviceUid(deviceId);
        assertEquals(backend.held(StoreResource.class).get(0).getStoreIiD(), device.getStoreUid());
        assertEquals(backend.device(deviceId).getRegistrationValidity(), device.getDeviceValidity());
        assertTrue(session.isCompanySetupCompleted());
        assertEquals("ravi", session.getLoggedInUser().getUsername());
    }

    @Test
    public void unknownDeviceGetsANewStore() throws Exception {
        registerOnServer("another-device", "ravi", "pw2");
        LoginActivity login = login("ravi", "pw2");
        pick(devicePopup(), R.id.action_add_to_new_store);

        AddNewStoreActivity add = open(AddNewStoreActivity.class, shadowOf(login).getNextStartedActivity());
        type(add, R.id.txtStoreName, "Ravi Branch");
        type(add, R.id.txtStorePhone, "+919800000000");
        // An invalid email must be refused with an error on its field before the valid one is
        // tried.
        type(add, R.id.txtStoreEmail, "not-an-email");
        tap(add, R.id.btnSave);
        assertEquals(add.getString(R.string.PleaseEnterValidStoreEmail),
                ((EditText) add.findViewById(R.id.txtStoreEmail)).getError().toString());
        type(add, R.id.txtStoreEmail, "branch@shop.example");
        tap(add, R.id.btnSave);
        open(SyncActivity.class, next(add));

        // The new store is appended after the one from registration, so it is second in the
        // backend's list.
        assertEquals(2, backend.held(StoreResource.class).size());
        StoreResource created = backend.held(StoreResource.class).get(1);
        assertEquals("Ravi Branch", created.getStoreName());
        assertEquals(created.getStoreIiD(), new DeviceInfoService().findByDeviceUid(deviceId).getStoreUid());
    }

    @Test
    public void deviceInfoDialogShowsTheLicence() {
        // Local data only: the dialog is expected to read the stored device record, with no server
        // call before the tap.
        TestData.signedUp(RuntimeEnvironment.getApplication());
        DeviceInfo device = new DeviceInfoService().findByDeviceUid(deviceId);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login, R.id.btnDeviceInfo);

        Dialog info = ShadowDialog.getLatestDialog();
        // The numeric device id is compared as text.
        assertEquals(device.getDeviceId() + "", text(info, R.id.txtDeviceId));
        assertEquals(device.getDeviceKey(), text(info, R.id.txtLicenceNumber));
        // The licence-key field shows the device uid this test runs with, while the licence-number
        // field shows the stored device key.
        assertEquals(deviceId, text(info, R.id.txtLicenceKey));
        // Only the first ten characters of the stored validity, its yyyy-MM-dd date part, are
        // shown.
        assertEquals(device.getDeviceValidity().substring(0, 10), text(info, R.id.txtLicenceValidity));
        assertEquals("Test Traders", text(info, R.id.txtCompanyName));
        // With a signed-up device already stored, login hides its sign-up section.
        assertEquals(View.GONE, login.findViewById(R.id.laySignUp).getVisibility());
    }
}
