package com.talvolio.app.xeniamobi;

import static com.talvolio.app.xeniamobi.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.talvolio.app.xeniamobi.model.api.RestApiManager;
import com.talvolio.app.xeniamobi.model.api.resource.RegistrationRequest;
import com.talvolio.app.xeniamobi.model.dictionary.CompanyType;
import com.talvolio.app.xeniamobi.model.dictionary.KotOrderType;
import com.talvolio.app.xeniamobi.model.dictionary.UserRole;
import com.talvolio.app.xeniamobi.model.domain.Company;
import com.talvolio.app.xeniamobi.model.domain.KOT;
import com.talvolio.app.xeniamobi.model.domain.User;
import com.talvolio.app.xeniamobi.model.domain.Voucher;
import com.talvolio.app.xeniamobi.model.helper.DataFetchService;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.helper.SyncStatus;
import com.talvolio.app.xeniamobi.model.service.CompanyService;
import com.talvolio.app.xeniamobi.model.service.KOTService;
import com.talvolio.app.xeniamobi.model.service.UserService;
import com.talvolio.app.xeniamobi.model.service.VoucherService;
import com.talvolio.app.xeniamobi.view.HomeActivity;
import com.talvolio.app.xeniamobi.view.KitchenOrderListActivity;
import com.talvolio.app.xeniamobi.view.LoginActivity;
import com.talvolio.app.xeniamobi.view.ReceiptListActivity;
import com.talvolio.app.xeniamobi.view.SyncActivity;
import com.talvolio.app.xeniamobi.view.TabPOSActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** Issue 19: sync steps, logout after sync, running-KOT waiters, Tab POS KOT waiter, ZATCA QR, receipt cheque date. */
@RunWith(RobolectricTestRunner.class)
public class MendsTest extends TestSupport.WithBackend {

    /** Registered and paid on the server, logged in on the login screen: the first sync screen. */
    SyncActivity loggedIn() throws Exception {
        RegistrationRequest request = new RegistrationRequest(deviceId, "Asha Stores", "Asha", "asha",
                "asha@shop.example", "+919876543210", "pw1", "India", "2025-04-01", "2026-03-31", "");
        assertEquals("0", new RestApiManager().getUserClient().postSignup(request).execute().body().getErrorResources().getErrorState());
        backend.markDevicePaid(deviceId, new Date(System.currentTimeMillis() + 30L * 86400000));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.editUsername)).setText("asha");
        ((EditText) login.findViewById(R.id.editPassword)).setText("pw1");
        login.findViewById(R.id.btnLogin).performClick();
        return open(SyncActivity.class, next(login));
    }

    static Intent next(Activity activity) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Runs the sync the screen started; returns "current/total progress%" of each step reported, up to the 28th. */
    static List<String> sync(SyncActivity screen) {
        List<String> steps = new ArrayList<>();
        List<Integer> done = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                SyncStatus status = intent.getParcelableExtra("syncStatus");
                steps.add(status.getCurrentTask() + "/" + status.getTotalTask() + " " + status.getProgress() + "%");
                done.add(status.getCurrentTask());
            }
        };
        LocalBroadcastManager.getInstance(screen).registerReceiver(receiver, new IntentFilter(SyncActivity.SYNC_PROGRESS));
        Intent service = shadowOf(screen).getNextStartedService();
        Robolectric.buildIntentService(DataFetchService.class, service).create().handleIntent();
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null && done.contains(28));
        LocalBroadcastManager.getInstance(screen).unregisterReceiver(receiver);
        return steps;
    }

    @Test
    public void syncCountsItsTwentyEightStepsAndHandsOffAtTheLast() throws Exception {
        SyncActivity screen = loggedIn();
        List<String> steps = sync(screen);
        assertEquals(steps.toString(), "28/28 100%", steps.get(steps.size() - 1));
        assertEquals(HomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutWithSyncFirstSyncsThenEndsAtLogin() throws Exception {
        SyncActivity first = loggedIn();
        sync(first);
        HomeActivity home = open(HomeActivity.class, shadowOf(first).getNextStartedActivity());
        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_logout));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        SyncActivity syncFirst = open(SyncActivity.class, shadowOf(home).getNextStartedActivity());
        sync(syncFirst);
        assertEquals(LoginActivity.class.getName(), shadowOf(syncFirst).getNextStartedActivity().getComponent().getClassName());
        assertNull(session.getLoggedInUser());
        assertTrue(home.isFinishing());
    }

    /** A restaurant shop with staff selection on, its admin logged in, and the store staff member "Asha". */
    User restaurantWithStaff() {
        User admin = TestData.signedUp(RuntimeEnvironment.getApplication());
        Company company = new CompanyService().findByUId(admin.getCompanyUid());
        company.setType(CompanyType.RESTAURANT);
        new CompanyService().save(company);
        session.setCompany(company);
        TestData.setting("IS_STAFF_SELECTION_REQUIRED", "1");
        User asha = new User();
        asha.setUid(UUID.randomUUID().toString());
        asha.setName("Asha");
        asha.setUsername("asha");
        asha.setPassword("pw1");
        asha.setRole(UserRole.StoreStaff);
        asha.setActive(true);
        asha.setCompanyUid(admin.getCompanyUid());
        asha.setId(new UserService().saveFromServer(asha));
        return asha;
    }

    /** A running KOT taken by the waiter, saved as the POS saves it. */
    KOT kot(User waiter, long no) {
        String now = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss");
        KOT kot = new KOT();
        kot.setKotUid(UUID.randomUUID().toString());
        kot.setKotNoPrefix("KOT-");
        kot.setKotNo(no);
        kot.setKotDate(now);
        kot.setCompanyUid(waiter.getCompanyUid());
        kot.setDeviceId(deviceId);
        kot.setUserId(waiter.getUid());
        kot.setUserName(waiter.getName());
        kot.setCreatedBy(waiter.getUid());
        kot.setCreatedOn(now);
        kot.setModifiedOn(now);
        kot.setKotOrderStatus(KotOrderType.KOT_RUNNING);
        kot.setKotActive(true);
        kot.setIsModifiedOrder(false);
        kot.setNetAmount(100.0);
        new KOTService().save(kot);
        return kot;
    }

    static void settle() {
        TestSupport.idleUntil(() -> false, 50);
    }

    @Test
    public void choosingTheFirstWaiterShowsOnlyTheirRunningKots() {
        User asha = restaurantWithStaff();
        User admin = session.getLoggedInUser();
        kot(asha, 1);
        kot(admin, 2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KitchenOrderListActivity.class).putExtra("UserId", admin.getUid());
        KitchenOrderListActivity list = Robolectric.buildActivity(KitchenOrderListActivity.class, intent).setup().get();
        settle();
        Spinner waiters = list.findViewById(R.id.spnWaiters);
        int first = -1;
        for (int i = waiters.getCount() - 1; i >= 0; i--) {
            if ("Asha".equals(((User) waiters.getItemAtPosition(i)).getName())) first = i;
        }
        waiters.setSelection(first);
        settle();
        RecyclerView kots = list.findViewById(R.id.lvKotList);
        assertEquals(1, kots.getAdapter().getItemCount());
    }

    @Test
    public void tabPosKotOfStoreStaffShowsInTheirRunningKots() {
        User asha = restaurantWithStaff();
        session.setLoggedInUser(asha);
        TestData.product("Paneer Tikka", 120, 5);
        TabPOSActivity pos = Robolectric.buildActivity(TabPOSActivity.class).setup().get();
        settle();
        RecyclerView items = pos.findViewById(R.id.gvPOSItemList);
        waitFor(() -> items.getAdapter() != null && items.getAdapter().getItemCount() > 0);
        items.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        items.layout(0, 0, 1000, 1000);
        items.findViewHolderForAdapterPosition(0).itemView.performClick();
        settle();
        pos.findViewById(R.id.btnKOTSave).performClick();
        waitFor(() -> KOT.count(KOT.class) > 0);
        settle();

        pos.findViewById(R.id.btnRunningKOT).performClick();
        KitchenOrderListActivity list = open(KitchenOrderListActivity.class, shadowOf(pos).getNextStartedActivity());
        settle();
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.lvKotList)).getAdapter().getItemCount());
    }

    @Test
    public void zatcaQrHoldsTheInvoiceAsTlv() throws Exception {
        TestData.signedUp(RuntimeEnvironment.getApplication());
        String seller = "مطعم الواحة للمأكولات الشعبية والمشويات والحلويات الشرقية فرع الرياض";
        Bitmap qr = GeneralMethods.generateInvoiceQRCodeImageThermal(RuntimeEnvironment.getApplication(), seller,
                "300000000000003", "2026-12-15T10:30:00", 115.0, 15.0);
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();

        byte[] tlv = Base64.decode(text, Base64.DEFAULT);
        Map<Integer, String> tags = new LinkedHashMap<>();
        for (int i = 0; i < tlv.length; ) {
            int tag = tlv[i] & 0xFF, length = tlv[i + 1] & 0xFF;
            tags.put(tag, new String(tlv, i + 2, length, StandardCharsets.UTF_8));
            i += 2 + length;
        }
        assertEquals(seller, tags.get(1));
        assertEquals("300000000000003", tags.get(2));
        assertEquals("2026-12-15T10:30:00", tags.get(3));
        assertEquals("115.00", tags.get(4));
        assertEquals("15.00", tags.get(5));
        assertEquals(5, tags.size());
    }

    @Test
    public void receiptPdfWithoutChequeDatePrintsNoNull() throws Exception {
        User user = TestData.signedUp(RuntimeEnvironment.getApplication());
        String now = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss");
        Voucher receipt = new Voucher();
        receipt.setVoucherUid(UUID.randomUUID().toString());
        receipt.setVoucherNoPrefix("RV");
        receipt.setVoucherNo(1L);
        receipt.setVoucherDate(now);
        receipt.setVoucherType("Receipt");
        receipt.setVoucherAmount(150.0);
        receipt.setVoucherDrLUID(UUID.randomUUID().toString());
        receipt.setVoucherCrLUID(UUID.randomUUID().toString());
        receipt.setVoucherChequeNo("");
        receipt.setVoucherChequeDate("");
        receipt.setVoucherCompanyUid(user.getCompanyUid());
        receipt.setVoucherDeviceUid(deviceId);
        receipt.setVoucherCreatedOn(now);
        receipt.setVoucherCreatedBy(user.getUid());
        new VoucherService().save(receipt);

        ReceiptListActivity list = Robolectric.buildActivity(ReceiptListActivity.class).setup().get();
        settle();
        RecyclerView rows = list.findViewById(R.id.lvReceiptList);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1000, 2000);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnVoucherShare).performClick();
        Intent send = shadowOf(list).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        File pdf = File.createTempFile("receipt", ".pdf");
        try (InputStream in = list.getContentResolver().openInputStream((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM));
             FileOutputStream out = new FileOutputStream(pdf)) {
            in.transferTo(out);
        }
        PdfReader reader = new PdfReader(pdf.getPath());
        String text = PdfTextExtractor.getTextFromPage(reader, 1);
        reader.close();
        assertTrue(text, text.contains("Cheque Date:"));
        assertFalse(text, text.contains("Cheque Date: null"));
    }
}
