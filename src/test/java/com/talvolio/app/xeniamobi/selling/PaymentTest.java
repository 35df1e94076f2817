/*
 * Tests how a sale gets paid under Robolectric: settling a pay-on-counter sale at the payment
 * desk, card payments handed to external terminal apps, and the UPI QR button. For the terminal
 * apps the test plays the other side. A ContentProvider answers the terminal status query, and the
 * started request intent is read back with shadowOf. The cancel or approval answer is then
 * delivered to the same activity through ActivityController.newIntent, while the other terminal
 * gets a bound-service Messenger relay. Each case then checks the Sale table: no row after a
 * cancel or decline, and one row with the payment reference and amounts after an approval.
 */
package com.talvolio.app.xeniamobi.selling;

import static com.talvolio.app.xeniamobi.TestData.setting;
import static com.talvolio.app.xeniamobi.selling.PosSaleTest.clickIn;
import static com.talvolio.app.xeniamobi.selling.PosSaleTest.clickRow;
import static com.talvolio.app.xeniamobi.selling.PosSaleTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.widget.EditText;
import android.widget.RadioButton;

import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.TestData;
import com.talvolio.app.xeniamobi.TestSupport;
import com.talvolio.app.xeniamobi.model.dictionary.CompanyType;
import com.talvolio.app.xeniamobi.model.domain.Company;
import com.talvolio.app.xeniamobi.model.domain.DeviceInfo;
import com.talvolio.app.xeniamobi.model.domain.Sale;
import com.talvolio.app.xeniamobi.model.service.CompanyService;
import com.talvolio.app.xeniamobi.session.SessionManager;
import com.talvolio.app.xeniamobi.view.BillCreationActivity;
import com.talvolio.app.xeniamobi.view.ItemBillingActivity;
import com.talvolio.app.xeniamobi.view.PaymentDeskActivity;
import com.talvolio.app.xeniamobi.view.SaleListActivity;
import com.talvolio.app.xeniamobi.view.SelectCustomerFragment;
import com.talvolio.app.xeniamobi.view.TabPOSActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import pinelabs.TerminalStub;

/** Taking payment: the payment desk for pay-on-counter sales, Worldline and Pine Labs terminals. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Seen.PHONE)
public class PaymentTest extends TestSupport.SignedUp {

    @Test
    public void paymentDeskMarksAPayOnCounterSalePaid() {
        Company company = new CompanyService().findByUId(user.getCompanyUid());
        company.setType(CompanyType.RESTAURANT);
        new CompanyService().save(company);
        new SessionManager(app).setCompany(company);
        // With a restaurant company and this setting, the two Proceed taps store the sale
        // unsettled with no cash received, as the next asserts check.
        setting("IS_ENABLES_PAY_ON_COUNTER", "1");
        TestData.product("Dosa", 60, 5);

        BillCreationActivity pos = Robolectric.buildActivity(BillCreationActivity.class).setup().get();
        settle();
        clickIn(pos.findViewById(R.id.lvProducts), 0, R.id.btnProductAddToCart);
        Seen.tap(pos.findViewById(R.id.btnBillCreationFooterProceed));
        settle();
        Seen.tap(pos.findViewById(R.id.btnBillCreationFooterProceed));
        settle();
        Sale unpaid = PosSaleTest.onlySale(1.0);
        assertFalse(unpaid.getIsSettled());
        assertEquals(0.0, unpaid.getCashReceived(), 0.001);

        // The cash-counter button on the sale's list row must lead to the payment desk; its intent
        // is reused to build the desk.
        SaleListActivity list = Robolectric.buildActivity(SaleListActivity.class).setup().get();
        settle();
        clickIn(list.findViewById(R.id.lvSaleList), 0, R.id.btnCashCounter);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(PaymentDeskActivity.class.getName(), next.getComponent().getClassName());
        PaymentDeskActivity desk = Robolectric.buildActivity(PaymentDeskActivity.class, next).setup().get();
        Seen.tap(desk.findViewById(R.id.btnItemBillingFooterSave));
        settle();

        // After the desk's save the same single sale is settled, and its cash received equals the
        // net 63.00, which is 60 plus 5 percent.
        Sale paid = PosSaleTest.onlySale(1.0);
        assertTrue(paid.getIsSettled());
        assertEquals(63.0, paid.getNetAmount(), 0.001);
        assertEquals(63.0, paid.getCashReceived(), 0.001);
    }

    /** The terminal app's status table as the Worldline app shares it: SIM and terminal parameters ready. */
    public static class TerminalStatus extends ContentProvider {
        public boolean onCreate() { return true; }
        /**
         * Any query gets one row with both status columns set to "true"; the other provider
         * methods return null or 0.
         */
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"sim_status", "param_status"});
            cursor.addRow(new Object[]{"true", "true"});
            return cursor;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void worldlineAnswerCancelsOrCompletesTheFuelSale() {
        // Registers the status provider under the authority the payment code looks up, so the
        // terminal counts as ready before the card payment starts.
        Robolectric.setupContentProvider(TerminalStatus.class, "com.example.menusample.provider.InAppProvider");
        setting("ENABLE_WORLDLINE_PAYMENT", "1");
        TestData.product("Petrol", 100, 0);
        ActivityController<ItemBillingActivity> controller = Robolectric.buildActivity(ItemBillingActivity.class).setup();
        ItemBillingActivity pos = controller.get();
        settle();
        EditText qty = pos.findViewById(R.id.txtItemBillingQty);
        // The quantity field is focused before its text is set, as it would be while a user types.
        shadowOf(pos).setCurrentFocus(qty);
        qty.setText("2");
        Seen.tap(pos.findViewById(R.id.btnItemBillingFooterProceed));
        settle();
        Seen.tap(pos.findViewById(R.id.rbtnCounterDeskPaymentModeCard));
        Seen.tap(pos.findViewById(R.id.btnPayNow));
        settle();

        // The request to the terminal app is only started, not run; its amount is the two-decimal
        // string of 2 × 100.
        Intent request = shadowOf(pos).getNextStartedActivity();
        assertEquals("cn.desert.newpos.payui.master.YOUR_ACTION", request.getAction());
        assertEquals("200.00", request.getStringExtra("amount"));
        assertEquals("SALE", request.getStringExtra("txn_type"));
        // The package extra is the prefix for the answer actions, so the replies are built from
        // whatever the app sent.
        String answerPackage = request.getStringExtra("package");

        // newIntent delivers the cancel answer to the same activity instance; no sale may be
        // saved.
        controller.newIntent(new Intent(answerPackage + ".CANCEL_ACTION"));
        settle();
        assertEquals(0, Sale.listAll(Sale.class).size());

        Intent approved = new Intent(answerPackage + ".YOUR_ACTION");
        // Each of these fields gets the value x. Only the invoice and card number get specific
        // values, and the invoice is what the sale keeps as its payment reference.
        for (String key : new String[]{"message", "amount", "in_app_date", "rrn", "card_type", "auth_code"}) {
            approved.putExtra(key, "x");
        }
        approved.putExtra("invoice", "000123");
        approved.putExtra("card_no", "4111111111111111");
        // Checks that the manifest routes this answer action to ItemBillingActivity, so a reply
        // from the terminal app reaches the screen under test.
        assertEquals(ItemBillingActivity.class.getName(), app.getPackageManager().resolveActivity(approved, 0).activityInfo.name);
        controller.newIntent(approved);
        settle();
        Sale sale = PosSaleTest.onlySale(2.0);
        assertEquals("000123", sale.getPaymentRef());
        // Card received is the full 200.00 of two units at 100.
        assertEquals(200.0, sale.getCardReceived(), 0.001);
    }

    /** Credit past the customer's limit under the Warning rule: confirming Pay Now still takes the card, it does not save unpaid. */
    @Test
    public void payNowConfirmedPastTheCreditWarningGoesToTheTerminal() {
        Robolectric.setupContentProvider(TerminalStatus.class, "com.example.menusample.provider.InAppProvider");
        setting("ENABLE_WORLDLINE_PAYMENT", "1");
        // The customer's credit limit of 100 under the Warning rule is below the 200.00 bill.
        PosSaleTest.customerWithCreditLimit(user, "Warning", 100.0);
        TestData.product("Petrol", 100, 0);
        ItemBillingActivity pos = Robolectric.buildActivity(ItemBillingActivity.class).setup().get();
        settle();
        EditText qty = pos.findViewById(R.id.txtItemBillingQty);
        shadowOf(pos).setCurrentFocus(qty);
        qty.setText("2");
        Seen.tap(pos.findViewById(R.id.btnItemBillingFooterProceed));
        settle();
        Seen.tap(pos.findViewById(R.id.rbtnCounterDeskPaymentModeCredit));
        Seen.tap(pos.findViewById(R.id.btnPayNow));
        settle();
        // In credit mode the first Pay Now opens the customer picker, found by its fragment tag;
        // the second Pay Now, after the first customer is picked, brings up the dialog that is
        // confirmed next.
        SelectCustomerFragment picker = (SelectCustomerFragment) pos.getSupportFragmentManager().findFragmentByTag("Select Customer");
        clickIn(picker.getView().findViewById(R.id.lvCustomerList), 0, R.id.btnItemSelect);
        Seen.tap(pos.findViewById(R.id.btnPayNow));
        settle();
        Seen.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        settle();

        // Confirming starts the terminal request, and no sale exists yet because the terminal has
        // not answered.
        assertEquals("cn.desert.newpos.payui.master.YOUR_ACTION", shadowOf(pos).getNextStartedActivity().getAction());
        assertEquals(0, Sale.listAll(Sale.class).size());
    }

    /** Store-wise UPI on a device with no device record: the QR button asks for a UPI link instead of crashing. */
    @Test
    public void storeWiseUpiWithoutADeviceRecordAsksForALink() {
        // Both UPI switches are company settings set to True; with every DeviceInfo row deleted,
        // the device has no record of its own.
        for (String key : new String[]{"ENABLE_UPI_PAYMENT", "ENABLE_STORE_VICE_UPI_PAYMENT"}) {
            TestData.companySetting(user.getCompanyUid(), key, "True");
        }
        DeviceInfo.deleteAll(DeviceInfo.class);
        TestData.product("Soap", 40, 0);
        TabPOSActivity pos = Robolectric.buildActivity(TabPOSActivity.class).setup().get();
        settle();
        clickRow(pos.findViewById(R.id.gvPOSItemList), 0);
        Seen.tap(pos.findViewById(R.id.btnPOSSave));
        settle();
        Seen.tap(pos.findViewById(R.id.btnQRCode));
        // The QR tap must show the AddUPIWarning toast, and reaching this assert at all shows the
        // tap did not throw.
        assertEquals(pos.getString(R.string.AddUPIWarning), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void worldlineAnswerReachesTheTabletSale() {
        Robolectric.setupContentProvider(TerminalStatus.class, "com.example.menusample.provider.InAppProvider");
        setting("ENABLE_WORLDLINE_PAYMENT", "1");
        TestData.product("Soap", 40, 0);
        ActivityController<TabPOSActivity> controller = Robolectric.buildActivity(TabPOSActivity.class).setup();
        TabPOSActivity pos = controller.get();
        settle();
        clickRow(pos.findViewById(R.id.gvPOSItemList), 0);
        Seen.tap(pos.findViewById(R.id.btnPOSSave));
        settle();
        Seen.tap(pos.findViewById(R.id.rbtnCounterDeskPaymentModeCard));
        Seen.tap(pos.findViewById(R.id.btnPayNow));
        settle();

        Intent request = shadowOf(pos).getNextStartedActivity();
        assertEquals("cn.desert.newpos.payui.master.YOUR_ACTION", request.getAction());
        // One Soap at 40, with 0 as the third argument, is sent as 40.00.
        assertEquals("40.00", request.getStringExtra("amount"));
        String answerPackage = request.getStringExtra("package");
        controller.newIntent(new Intent(answerPackage + ".CANCEL_ACTION"));
        settle();
        assertEquals(0, Sale.listAll(Sale.class).size());

        // An approval carrying only the invoice extra is enough for the tablet POS to save the
        // sale.
        Intent approved = new Intent(answerPackage + ".YOUR_ACTION").putExtra("invoice", "000456");
        // Resolving through the package manager checks that the tablet POS also declares this
        // answer action.
        assertEquals(TabPOSActivity.class.getName(), app.getPackageManager().resolveActivity(approved, 0).activityInfo.name);
        controller.newIntent(approved);
        settle();
        List<Sale> sales = Sale.listAll(Sale.class);
        assertEquals(1, sales.size());
        assertEquals("000456", sales.get(0).getPaymentRef());
    }

    @Test
    public void pineLabsAnswerDeclinesOrCompletesTheTabletSale() throws Exception {
        setting("ENABLE_PINE_LABS_PAYMENT", "1");
        // The stub service's binder is wrapped in a Messenger so the relay below can forward to
        // it.
        final Messenger terminal = new Messenger(Robolectric.setupService(TerminalStub.class).onBind(null));
        final String[] sent = new String[1];
        // The relay runs on the main looper and records the request text sent under
        // MASTERAPPREQUEST. It then forwards a copy to the stub, because the looper recycles the
        // original message once handleMessage returns.
        Messenger seen = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                sent[0] = msg.getData().getString("MASTERAPPREQUEST");
                try {
                    terminal.send(Message.obtain(msg));
                } catch (RemoteException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        // Binding with the terminal app's server intent returns the relay's binder, so every
        // request passes through it.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.pinelabs.masterapp.SERVER").setPackage("com.pinelabs.masterapp"),
                new ComponentName("com.pinelabs.masterapp", "pinelabs.TerminalStub"), seen.getBinder());
        // Sample costs 0 and is row 0; Soap at 40, with 18 as the third argument, is row 1.
        TestData.product("Sample", 0, 0);
        TestData.product("Soap", 40, 18);

        TabPOSActivity pos = Robolectric.buildActivity(TabPOSActivity.class).setup().get();
        settle();
        clickRow(pos.findViewById(R.id.gvPOSItemList), 0);
        Seen.tap(pos.findViewById(R.id.btnPOSSave));
        settle();
        Seen.tap(pos.findViewById(R.id.rbtnCounterDeskPaymentModeCard));
        Seen.tap(pos.findViewById(R.id.btnPayNow));
        settle();
        // The zero total goes out as PaymentAmount 0; the DECLINED toast and the empty Sale table
        // show the decline saved nothing.
        assertTrue(sent[0], sent[0].contains("\"PaymentAmount\":0"));
        assertEquals("DECLINED", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(0, Sale.listAll(Sale.class).size());

        // Two taps on Soap make 2 × 40 = 80, plus 18 percent, 94.40, and the zero-priced Sample
        // line adds nothing. The amount is sent in hundredths, 9440.
        clickRow(pos.findViewById(R.id.gvPOSItemList), 1);
        clickRow(pos.findViewById(R.id.gvPOSItemList), 1);
        Seen.tap(pos.findViewById(R.id.btnPayNow));
        settle();
        assertTrue(sent[0], sent[0].contains("\"PaymentAmount\":9440"));
        List<Sale> sales = Sale.listAll(Sale.class);
        assertEquals(1, sales.size());
        assertEquals(94.4, sales.get(0).getNetAmount(), 0.001);
        // The payment reference is the sale's number prefix followed by its number.
        assertEquals(sales.get(0).getSalesNoPrefix() + sales.get(0).getSalesNo(), sales.get(0).getPaymentRef());
    }
}
