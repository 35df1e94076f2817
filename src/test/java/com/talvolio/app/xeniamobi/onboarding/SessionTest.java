/*
 * Exercises what follows onboarding: the licence dialog on Home, subscription plans, support
 * links, logout with and without a prior sync, role-based Home cards, the data sync and where each
 * Home card leads. Tests start either from local data seeded by TestData.signedUp, which leaves
 * Home blocked by the licence dialog, or from paidHome and loggedIn, which register and pay on the
 * test backend, log in and move on through OnboardingTest's helpers. syncSteps listens to the
 * progress broadcasts the fetch service sends while it is run by hand, so steps can be counted.
 * Session state and local services are read afterwards to check what was stored.
 */
package com.talvolio.app.xeniamobi.onboarding;

import static com.talvolio.app.xeniamobi.TestSupport.tap;
import static com.talvolio.app.xeniamobi.TestSupport.waitFor;
import static com.talvolio.app.xeniamobi.onboarding.OnboardingTest.login;
import static com.talvolio.app.xeniamobi.onboarding.OnboardingTest.next;
import static com.talvolio.app.xeniamobi.onboarding.OnboardingTest.open;
import static com.talvolio.app.xeniamobi.onboarding.OnboardingTest.registerOnServer;
import static com.talvolio.app.xeniamobi.onboarding.OnboardingTest.sync;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.TestData;
import com.talvolio.app.xeniamobi.TestSupport;
import com.talvolio.app.xeniamobi.model.api.RestApiManager;
import com.talvolio.app.xeniamobi.model.api.resource.CustomerResource;
import com.talvolio.app.xeniamobi.model.api.resource.RegistrationRequest;
import com.talvolio.app.xeniamobi.model.api.resource.SubscriptionPackage;
import com.talvolio.app.xeniamobi.model.dictionary.UserRole;
import com.talvolio.app.xeniamobi.model.domain.Customer;
import com.talvolio.app.xeniamobi.model.domain.User;
import com.talvolio.app.xeniamobi.model.helper.DataFetchService;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.helper.SyncStatus;
import com.talvolio.app.xeniamobi.model.service.CustomerService;
import com.talvolio.app.xeniamobi.model.service.DeviceInfoService;
import com.talvolio.app.xeniamobi.model.service.UserService;
import com.talvolio.app.xeniamobi.view.HomeActivity;
import com.talvolio.app.xeniamobi.view.LoginActivity;
import com.talvolio.app.xeniamobi.view.SubscriptionActivity;
import com.talvolio.app.xeniamobi.view.SyncActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** Subscription, support, logout, roles, the sync, and where Home's cards lead. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest extends TestSupport.WithBackend {
    /** The device was registered and paid for on the server; the app logs in, syncs and reaches Home. */
    HomeActivity paidHome() throws Exception {
        registerOnServer(deviceId, "asha", "pw1");
        // Marking paid before login lets the sync end on Home with no licence dialog; 30 ×
        // 86,400,000 ms is 30 days ahead.
        backend.markDevicePaid(deviceId, new Date(System.currentTimeMillis() + 30L * 86400000));
        SyncActivity first = open(SyncActivity.class, next(login("asha", "pw1")));
        HomeActivity home = open(HomeActivity.class, sync(first));
        // A dialog still showing would block later taps, so paidHome fails early instead.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        return home;
    }

    static void drawer(HomeActivity home, int itemId) {
        // Calls the activity's drawer handler directly with the menu item, without opening the
        // drawer.
        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(itemId));
    }

    /**
     * Callers seed data with TestData.signedUp first; Home is then expected to open with the
     * licence dialog showing.
     */
    static HomeActivity expiredHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        return home;
    }

    @Test
    public void subscribingIsAnsweredUnpaid() throws Exception {
        TestData.signedUp(RuntimeEnvironment.getApplication());
        // A plan with a local price and currency, the kind the plan list shows.
        SubscriptionPackage yearly = new SubscriptionPackage();
        yearly.setSUBP_Uid("plan-1");
        yearly.setSUBP_Name("Yearly");
        yearly.setSUBP_Days(365);
        yearly.setSUBP_Price(4999.0);
        yearly.setSUBP_Currency("INR");
        yearly.setSUBP_Type("DEVICE");
        backend.addSubscriptionPackage(yearly);
        // This plan has only an international price and currency; the list is expected to leave it
        // out, so only one plan appears.
        SubscriptionPackage abroadOnly = new SubscriptionPackage();
        abroadOnly.setSUBP_Uid("plan-2");
        abroadOnly.setSUBP_Days(30);
        abroadOnly.setSUBP_InterPrice(9.0);
        abroadOnly.setSUBP_InterCurrency("USD");
        abroadOnly.setSUBP_Type("DEVICE");
        backend.addSubscriptionPackage(abroadOnly);
        // Kept to prove the device validity is unchanged after the unpaid answer.
        String validity = new DeviceInfoService().findByDeviceUid(deviceId).getDeviceValidity();

        HomeActivity home = expiredHome();
        // Subscribe both shows the not-supported toast and opens the subscription screen.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnLicenceSubscribe));
        assertEquals(home.getString(R.string.NotSupportingNow), ShadowToast.getTextOfLatestToast());
        SubscriptionActivity subscription = open(SubscriptionActivity.class, shadowOf(home).getNextStartedActivity());
        RecyclerView plans = subscription.findViewById(R.id.rvSubscriptionPlans);
        waitFor(() -> plans.getAdapter().getItemCount() == 1);
        // Proceed stays disabled until a plan is chosen.
        assertFalse(subscription.findViewById(R.id.btnProceed).isEnabled());
        // Idling lets the RecyclerView lay out its rows, so the view holder at position 0 exists
        // before it is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        tap(plans.findViewHolderForAdapterPosition(0).itemView);
        tap(subscription, R.id.btnProceed);

        // The server answers the purchase as unpaid in a toast; no screen follows and the stored
        // validity stays as it was.
        waitFor(() -> ShadowToast.getTextOfLatestToast().contains("Unpaid"));
        assertNull(shadowOf(subscription).getNextStartedActivity());
        assertEquals(validity, new DeviceInfoService().findByDeviceUid(deviceId).getDeviceValidity());
    }

    @Test
    public void supportIconsOpenWhatsAppAndCallOnlyWithPermission() {
        TestData.signedUp(RuntimeEnvironment.getApplication());
        HomeActivity home = expiredHome();
        Dialog licence = ShadowDialog.getLatestDialog();
        // The support number comes from resources, so the expected intents follow whatever number
        // is configured.
        String number = home.getString(R.string.customer_number);

        tap(licence.findViewById(R.id.WhatsappImage));
        Intent whatsApp = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, whatsApp.getAction());
        assertEquals("https://api.whatsapp.com/send?phone=" + number, whatsApp.getDataString());

        tap(licence.findViewById(R.id.CallImage));
        // Without CALL_PHONE granted, the call icon must start nothing.
        assertNull(shadowOf(home).getNextStartedActivity());
        // Granting the permission on the shadow application lets the same tap start a direct call.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        tap(licence.findViewById(R.id.CallImage));
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + number, call.getDataString());
    }

    @Test
    public void logoutAsksToSyncFirst() throws Exception {
        HomeActivity home = paidHome();
        drawer(home, R.id.nav_logout);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.SyncConfirmation), shadowOf(ask).getMessage().toString());
        // The positive answer means sync first: it opens sync and keeps the user logged in for
        // now.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SyncActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(session.getLoggedInUser());

        // The negative answer logs out at once: the session user is cleared and Home finishes into
        // login.
        drawer(home, R.id.nav_logout);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertNull(session.getLoggedInUser());
        assertTrue(home.isFinishing());
    }

    /** Registered and paid on the server, logged in on the login screen: the first sync screen. */
    SyncActivity loggedIn() throws Exception {
        // The same registration as OnboardingTest.registerOnServer, followed by marking the device
        // paid so the sync hands off to Home and not to a licence dialog.
        RegistrationRequest request = new RegistrationRequest(deviceId, "Asha Stores", "Asha", "asha",
                "asha@shop.example", "+919876543210", "pw1", "India", "2025-04-01", "2026-03-31", "");
        assertEquals("0", new RestApiManager().getUserClient().postSignup(request).execute().body().getErrorResources().getErrorState());
        backend.markDevicePaid(deviceId, new Date(System.currentTimeMillis() + 30L * 86400000));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.editUsername)).setText("asha");
        ((EditText) login.findViewById(R.id.editPassword)).setText("pw1");
        // The next started screen must be sync.
        login.findViewById(R.id.btnLogin).performClick();
        return open(SyncActivity.class, next(login));
    }

    /** Runs the sync the screen started; returns "current/total progress%" of each step reported, up to the 28th. */
    static List<String> syncSteps(SyncActivity screen) {
        // steps keeps the formatted text of each broadcast; done keeps only the step numbers for
        // the stop condition.
        List<String> steps = new ArrayList<>();
        List<Integer> done = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Each progress broadcast carries a SyncStatus under the syncStatus extra.
                SyncStatus status = intent.getParcelableExtra("syncStatus");
                steps.add(status.getCurrentTask() + "/" + status.getTotalTask() + " " + status.getProgress() + "%");
                done.add(status.getCurrentTask());
            }
        };
        // Registered before the service runs, so no progress broadcast is missed.
        LocalBroadcastManager.getInstance(screen).registerReceiver(receiver, new IntentFilter(SyncActivity.SYNC_PROGRESS));
        Intent service = shadowOf(screen).getNextStartedService();
        Robolectric.buildIntentService(DataFetchService.class, service).create().handleIntent();
        // Both the next screen and step 28 must be seen; broadcasts that arrive after step 28 but
        // before unregistering are still recorded.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null && done.contains(28));
        // Unregistered so a later syncSteps call does not also feed this list.
        LocalBroadcastManager.getInstance(screen).unregisterReceiver(receiver);
        return steps;
    }

    @Test
    public void syncCountsItsTwentyEightStepsAndHandsOffAtTheLast() throws Exception {
        SyncActivity screen = loggedIn();
        List<String> steps = syncSteps(screen);
        // The last recorded step must be 28 of 28 at 100%; the failure message lists every step
        // received.
        assertEquals(steps.toString(), "28/28 100%", steps.get(steps.size() - 1));
        assertEquals(HomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutWithSyncFirstSyncsThenEndsAtLogin() throws Exception {
        SyncActivity first = loggedIn();
        syncSteps(first);
        HomeActivity home = open(HomeActivity.class, shadowOf(first).getNextStartedActivity());
        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_logout));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The sync started by logout hands off to login rather than Home, and only then is the
        // user cleared.
        SyncActivity syncFirst = open(SyncActivity.class, shadowOf(home).getNextStartedActivity());
        syncSteps(syncFirst);
        assertEquals(LoginActivity.class.getName(), shadowOf(syncFirst).getNextStartedActivity().getComponent().getClassName());
        assertNull(session.getLoggedInUser());
        assertTrue(home.isFinishing());
    }

    @Test
    public void storeStaffDoesNotSeeWhatAdminsSee() {
        User user = TestData.signedUp(RuntimeEnvironment.getApplication());
        HomeActivity admin = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertNotNull(admin.findViewById(R.id.cvSettings));
        assertNotNull(admin.findViewById(R.id.cvMaster));
        assertTrue(((NavigationView) admin.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_settings).isVisible());

        // The role change is saved locally and set on the session before a fresh Home is built,
        // because the admin Home already built keeps its own layout.
        user.setRole(UserRole.StoreStaff);
        new UserService().saveFromServer(user);
        session.setLoggedInUser(user);
        HomeActivity staff = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // These cards are absent from the staff layout, not just hidden, so findViewById returns
        // null.
        for (int card : new int[]{R.id.cvSettings, R.id.cvMaster, R.id.cvUserList, R.id.cvPurchaseList, R.id.cvSaleList}) {
            assertNull(staff.findViewById(card));
        }
        assertNotNull(staff.findViewById(R.id.cvPOS));
        assertNotNull(staff.findViewById(R.id.cvReports));
        assertFalse(((NavigationView) staff.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_settings).isVisible());
    }

    @Test
    public void syncPushesACustomerMadeOnTheDeviceAndPullsOneTheServerHolds() throws Exception {
        HomeActivity home = paidHome();
        Customer mine = customer("Made Here");
        // Saved only locally, so the sync must push it to the server.
        new CustomerService().save(mine);
        Customer theirs = customer("Made Elsewhere");
        Map<String, String> headers = new HashMap<>();
        // Posted straight to the backend under this device's header, so the sync must pull it
        // down.
        headers.put("deviceid", deviceId);
        new RestApiManager().getCustomerClient().syncCustomers(headers,
                Collections.singletonList(new CustomerResource(theirs))).execute();

        drawer(home, R.id.nav_sync);
        SyncActivity syncActivity = open(SyncActivity.class, shadowOf(home).getNextStartedActivity());
        // A sync from the drawer returns to Home and leaves the completed message on the progress
        // text.
        assertEquals(HomeActivity.class.getName(), sync(syncActivity).getComponent().getClassName());
        assertEquals(syncActivity.getString(R.string.FetchingServerDataComplted),
                ((TextView) syncActivity.findViewById(R.id.txtProgressText)).getText().toString());

        assertTrue(backend.held(CustomerResource.class).stream().anyMatch(c -> "Made Here".equals(c.getCusName())));
        // The pushed customer is also marked synced locally.
        assertTrue(new CustomerService().findByUid(mine.getCusUid()).getSynced());
        assertEquals("Made Elsewhere", new CustomerService().findByUid(theirs.getCusUid()).getCusName());
    }

    /**
     * Builds an active customer in the logged-in user's company; a random uid keeps each call
     * distinct, and modified equals created in the yyyy-MM-dd'T'HH:mm:ss format.
     */
    Customer customer(String name) {
        Customer customer = new Customer();
        customer.setCusUid(UUID.randomUUID().toString());
        customer.setCusName(name);
        customer.setCusPhone("+919811111111");
        customer.setCusActive(true);
        customer.setCusCompanyUid(session.getLoggedInUser().getCompanyUid());
        customer.setCusCreatedOn(GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss"));
        customer.setCusModifiedOn(customer.getCusCreatedOn());
        return customer;
    }

    @Test
    public void syncOfADeviceTheServerDoesNotKnowStopsAndOffersRetry() throws Exception {
        TestData.signedUp(RuntimeEnvironment.getApplication());
        // Nothing was registered on the backend, so the server does not know this device; the
        // fetch must stop, show the retry area with the error, and start no screen.
        SyncActivity syncActivity = Robolectric.buildActivity(SyncActivity.class).setup().get();
        Robolectric.buildIntentService(com.talvolio.app.xeniamobi.model.helper.DataFetchService.class,
                shadowOf(syncActivity).getNextStartedService()).create().handleIntent();
        waitFor(() -> syncActivity.findViewById(R.id.laySyncRetryContainer).getVisibility() == View.VISIBLE);
        assertEquals("Device is not registered",
                ((TextView) syncActivity.findViewById(R.id.txtError)).getText().toString());
        assertNull(shadowOf(syncActivity).getNextStartedActivity());
    }

    @Test
    public void homeCardsOpenDeclaredScreens() throws Exception {
        TestData.signedUp(RuntimeEnvironment.getApplication());
        HomeActivity home = expiredHome();
        ViewGroup cards = home.findViewById(R.id.glHome);
        PackageManager packages = home.getPackageManager();
        // Every card in the grid is tapped; each intent it starts must resolve to a declared
        // activity, since getActivityInfo throws NameNotFoundException otherwise.
        for (int i = 0; i < cards.getChildCount(); i++) {
            View card = cards.getChildAt(i);
            tap(card);
            // Taken for every card so one card's intent does not carry into the next iteration.
            Intent screen = shadowOf(home).getNextStartedActivity();
            // The master card opens a dialog of entries, not a screen; the entries are the
            // TextView siblings of the areas entry, and hidden or non-text children are skipped.
            if (card.getId() == R.id.cvMaster) {
                ViewGroup entries = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.action_areas).getParent();
                for (int j = 0; j < entries.getChildCount(); j++) {
                    if (!(entries.getChildAt(j) instanceof TextView) || !entries.getChildAt(j).isShown()) continue;
                    tap(entries.getChildAt(j));
                    packages.getActivityInfo(shadowOf(home).getNextStartedActivity().getComponent(), 0);
                }
            } else {
                // The card's resource name is the failure message, naming the card that started
                // nothing.
                assertNotNull(home.getResources().getResourceEntryName(card.getId()), screen);
                packages.getActivityInfo(screen.getComponent(), 0);
            }
        }
    }
}
