/*
 * Builds a small shop for the document tests and serves as a JUnit rule. The constructor signs up
 * a user, seeds account groups, a cash ledger, the customer Anna, the vendor Acme and the product
 * Tea, and after() terminates SugarContext. The rule is created in a field initializer, so all of
 * this seeding happens when the test instance is built, before any @Before method. Static helpers
 * drive screens as a person would, pairing TestSupport.tap with settle (a fixed run of the main
 * looper) and with row (a wait for a RecyclerView position to be laid out). Other helpers read
 * results back: ledger balance, stock quantity, the device log text and the PDF offered by a share
 * chooser.
 */
package com.talvolio.app.xeniamobi.documents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.orm.SugarContext;
import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.TestData;
import com.talvolio.app.xeniamobi.TestSupport;
import com.talvolio.app.xeniamobi.model.domain.AccountGroup;
import com.talvolio.app.xeniamobi.model.domain.AccountLedger;
import com.talvolio.app.xeniamobi.model.domain.AccountLedgerBalance;
import com.talvolio.app.xeniamobi.model.domain.Customer;
import com.talvolio.app.xeniamobi.model.domain.Product;
import com.talvolio.app.xeniamobi.model.domain.Sale;
import com.talvolio.app.xeniamobi.model.domain.SaleLineItem;
import com.talvolio.app.xeniamobi.model.domain.Stock;
import com.talvolio.app.xeniamobi.model.domain.User;
import com.talvolio.app.xeniamobi.model.domain.Vendor;
import com.talvolio.app.xeniamobi.model.service.AccountGroupService;
import com.talvolio.app.xeniamobi.model.service.AccountLedgerBalanceService;
import com.talvolio.app.xeniamobi.model.service.AccountLedgerService;
import com.talvolio.app.xeniamobi.model.service.CustomerService;
import com.talvolio.app.xeniamobi.model.service.SaleService;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.service.VendorService;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.InputStream;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * A signed-up shop with the ledger groups sync brings, a cash ledger, a customer, a vendor and "Tea" (100.00, 5% tax);
 * a test rule that closes the database after the test.
 */
final class Docs extends ExternalResource {
    final Context app;
    final User user;
    /**
     * Holds the cash ledger's uid, not the ledger itself. The assignment inside setAclUid below
     * both stores the fresh uid here and sets it on the ledger.
     */
    final String cash;
    final Customer anna;
    final Vendor acme;
    final Product tea;

    Docs(Context app) {
        this.app = app;
        // The list rows theme their popup menus from the application context: give it the manifest's app theme.
        app.setTheme(R.style.AppTheme_NoActionBar);
        // The cached FileProvider roots are cleared before signing up, so nothing built during
        // this test resolves against directories from an earlier test.
        TestSupport.forgetFileProviderRoots();
        user = TestData.signedUp(app);
        TestData.accountGroups(user.getCompanyUid());
        AccountLedger ledger = new AccountLedger();
        ledger.setAclUid(cash = uid());
        ledger.setAclCode("Cash");
        ledger.setAclName("Cash");
        // group creates a new active group named CASH with its own uid, separate from the groups
        // TestData.accountGroups seeds, and the ledger points at that new uid.
        ledger.setAclGroupUid(group("CASH"));
        ledger.setAclActive(true);
        new AccountLedgerService().save(ledger);
        anna = new Customer();
        anna.setCusUid(uid());
        anna.setCusName("Anna");
        anna.setCusActive(true);
        anna.setCusCompanyUid(user.getCompanyUid());
        new CustomerService().save(anna);
        acme = new Vendor();
        acme.setVenUid(uid());
        acme.setVenName("Acme");
        acme.setVenActive(true);
        acme.setVenCompanyUid(user.getCompanyUid());
        new VendorService().save(acme);
        tea = TestData.product("Tea", 100, 5);
    }

    @Override
    protected void after() {
        // ExternalResource calls after() whether the test passed or failed, so the database is
        // always terminated.
        SugarContext.terminate();
    }

    /** 2 x Tea at 100 + 5% tax = 210 for Anna, saved as the POS saves it. */
    Sale sale(int paymentType) {
        // Sale date, created and modified all share this one timestamp string, so they are equal
        // to the second.
        String now = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss");
        Sale sale = new Sale();
        sale.setSaleUid(uid());
        sale.setSalesNoPrefix("INV");
        sale.setSalesNo(7L);
        sale.setSalesDate(now);
        sale.setCreatedOn(now);
        sale.setModifiedOn(now);
        sale.setCompanyUid(user.getCompanyUid());
        sale.setDeviceId(GeneralMethods.getAndroidSecureID(app));
        sale.setUserId(user.getUid());
        sale.setCustomerUid(anna.getCusUid());
        sale.setCustomerName(anna.getCusName());
        sale.setPaymentType(paymentType);
        SaleLineItem line = new SaleLineItem();
        line.setItemUid(tea.getUid());
        line.setItemCode(tea.getCode());
        line.setItemName(tea.getName());
        line.setQty(2.0);
        line.setFreeQty(0.0);
        line.setItemRate(100.0);
        line.setSalesInc(false);
        line.setTaxPer(5.0);
        // The amounts are set by hand, not computed: 2 x 100 = 200 for gross, amount and taxable;
        // 5% of 200 = 10 for tax; 200 + 10 = 210 for net. Changing qty, rate or taxPer means
        // updating each of these to match.
        line.setGrossAmount(200.0);
        line.setAmount(200.0);
        line.setTaxableAmount(200.0);
        line.setTaxAmount(10.0);
        line.setNetAmount(210.0);
        sale.getItems().add(line);
        // The header totals repeat the single line's figures, with totalAmount equal to net at
        // 210.
        sale.setGrossAmount(200.0);
        sale.setTaxableAmount(200.0);
        sale.setTaxAmount(10.0);
        sale.setNetAmount(210.0);
        sale.setTotalAmount(210.0);
        new SaleService().save(sale);
        return sale;
    }

    /** An RP_80 receipt printer on Wi-Fi, as the printer settings screen stores it. */
    static void thermalPrinter() {
        // These are the keys and values written as settings through TestData.setting. Call this
        // before the print tap so that the print path reads them.
        TestData.setting("PRINTER_MODEL", "RP_80");
        TestData.setting("PRINTER_CONNECTION_TYPE", "WIFI_PRINTER");
        TestData.setting("PRINTER_CONNECTION_INFO", "{\"deviceAddress\":\"127.0.0.1:9100\"}");
        TestData.setting("PRINTING_SIZE", "EIGHTY");
        TestData.setting("NO_OF_PRINT", "1");
    }

    /** What the printer stand-ins received, once it holds the expected text (or after 10 s). */
    static String printed(String expected) throws Exception {
        // text starts empty, so the first round always runs. The bound is 20 rounds of settle, and
        // each settle sleeps 30 x 20 ms, which allows up to 20 x 30 x 20 ms = 12 s of sleep.
        String text = "";
        for (int i = 0; i < 20 && !text.contains(expected); i++) {
            settle();
            text = TestSupport.deviceLog();
        }
        // If the expected text never appears, the last log read is still returned; callers make
        // their own assertion on its content.
        return text;
    }

    private String group(String name) {
        AccountGroup group = new AccountGroup();
        group.setAcgUid(uid());
        group.setAcgName(name);
        group.setAcgActive(true);
        new AccountGroupService().save(group);
        return group.getAcgUid();
    }

    static String uid() {
        return UUID.randomUUID().toString();
    }

    static double balance(String ledgerUid) {
        AccountLedgerBalance balance = new AccountLedgerBalanceService().findByLedgerUid(ledgerUid);
        // A ledger with no stored balance row counts as 0, so tests can expect 0 after a delete
        // whether the row was zeroed or never made.
        return balance == null ? 0 : balance.getLedgerBalance();
    }

    static double stock(Product product) {
        // The query uses the raw column name stk_Item_Uid and reads only the first matching Stock
        // row. No row at all gives 0, so a product never stocked and one stocked back to zero read
        // the same.
        List<Stock> stock = Stock.find(Stock.class, "stk_Item_Uid = ?", product.getUid());
        return stock.isEmpty() ? 0 : stock.get(0).getStkQty();
    }

    /** Runs the main looper while background threads and AsyncTasks finish. */
    static void settle() {
        // done never holds, so all 30 rounds always run, about 600 ms of sleep plus the looper
        // passes between them.
        TestSupport.idleUntil(() -> false, 30);
    }

    /** The row at position as the list lays it out on the screen (none when the list has no room to show it). */
    static View row(View root, int listId, int position) {
        RecyclerView list = root.findViewById(listId);
        // findViewHolderForAdapterPosition stays null until layout places the row. The wait allows
        // up to 100 rounds, about 2 s, before the assertion below reports the missing row.
        TestSupport.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null, 100);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " of " + TestSupport.name(list) + " is not on the screen", holder);
        return holder.itemView;
    }

    static View dialogRoot(FragmentActivity screen, String tag) {
        // Requires a DialogFragment with this tag to be in the fragment manager with its dialog
        // created. The decor view is then the root for finding views inside that dialog.
        return ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag)).getDialog().getWindow().getDecorView();
    }

    /** Opens the party picker with the screen's button and selects the first party listed. */
    static void pickParty(FragmentActivity screen) {
        TestSupport.tap(screen, R.id.btnSelectCustomer);
        settle();
        // Takes row 0 of the party list inside the dialog tagged "Select Party" and taps that
        // row's own select button, not the row.
        TestSupport.tap(row(dialogRoot(screen, "Select Party"), R.id.lvCustomerList, 0), R.id.btnItemSelect);
        settle();
    }

    /** In an open product list, taps the first product and adds it with the given quantity. */
    static void addProduct(View listRoot, int listId, String qty) {
        addProduct(listRoot, listId, qty, null);
    }

    /** As addProduct, entering the rate too (purchases start from the product's purchase rate). */
    static void addProduct(View listRoot, int listId, String qty, String rate) {
        TestSupport.tap(row(listRoot, listId, 0));
        settle();
        // Tapping a product row opens a quantity dialog, and that dialog is the newest one, so its
        // fields are read from it rather than from listRoot.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.txtProductQty)).setText(qty);
        // When rate is null the dialog keeps whatever rate it filled in itself.
        if (rate != null) {
            ((TextView) dialog.findViewById(R.id.txtProductRate)).setText(rate);
        }
        TestSupport.tap(dialog.findViewById(R.id.btnProductAddItem));
        settle();
    }

    /** Opens the product picker with the screen's button and adds the first product. */
    static void pickProduct(FragmentActivity screen, String qty) {
        TestSupport.tap(screen, R.id.btnAddMore);
        settle();
        addProduct(dialogRoot(screen, "Select Product"), R.id.lvProducts, qty);
        // The picker stays open after a product is added, so it is closed with Back before the
        // screen is used again.
        back(screen, "Select Product");
    }

    /** Leaves a full-screen picker with the device's Back key, as a person does (the picker has no close button). */
    static void back(FragmentActivity screen, String tag) {
        ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag)).getDialog().onBackPressed();
        settle();
        // The fragment must be gone after the looper runs, proving Back dismissed the picker and
        // did not only hide it.
        assertNull(tag + " is still open", screen.getSupportFragmentManager().findFragmentByTag(tag));
    }

    /** Picks an entry of the latest popup menu. */
    static void menu(int itemId) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's listener is invoked directly with the item found by id, with no menu view
        // touched. An id missing from the menu passes null to the listener.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        settle();
    }

    /** The share chooser's ACTION_SEND offers a PDF through the app's FileProvider. */
    static void assertSharedPdf(Activity screen) throws Exception {
        // The share tap must have started the chooser as the next activity, with the actual
        // ACTION_SEND intent nested in EXTRA_INTENT.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/pdf", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // The authority is the package name plus ".provider", so the stream is served by the app's
        // FileProvider from this test's storage roots.
        assertEquals(screen.getPackageName() + ".provider", uri.getAuthority());
        try (InputStream in = screen.getContentResolver().openInputStream(uri)) {
            byte[] head = new byte[4];
            // The first four bytes must be the "%PDF" header. More than 500 further bytes
            // available is taken as a real document rather than an empty one.
            assertEquals(4, in.read(head));
            assertEquals("%PDF", new String(head, "US-ASCII"));
            assertTrue(in.available() > 500);
        }
    }
}
