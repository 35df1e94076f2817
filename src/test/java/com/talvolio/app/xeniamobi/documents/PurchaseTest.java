/*
 * Robolectric tests of the purchase flow on the shop seeded by the Docs rule. PurchaseActivity is
 * driven in three steps. First Tea is added at rate 60 from the screen's own product list. Next,
 * two proceeds lead through details to the final step. Last, finish selects Acme, types invoice
 * A-1, chooses credit and saves. purchase() runs all of this from the list's add button and
 * rebuilds the list. The tests then use a row's buttons and its more menu to edit, delete, print,
 * share, duplicate and return, checking stored purchases, Tea's stock row and Acme's ledger
 * balance.
 */
package com.talvolio.app.xeniamobi.documents;

import static com.talvolio.app.xeniamobi.TestSupport.tap;
import static com.talvolio.app.xeniamobi.documents.Docs.menu;
import static com.talvolio.app.xeniamobi.documents.Docs.row;
import static com.talvolio.app.xeniamobi.documents.Docs.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.TestSupport;
import com.talvolio.app.xeniamobi.model.domain.Product;
import com.talvolio.app.xeniamobi.model.domain.Purchase;
import com.talvolio.app.xeniamobi.model.domain.PurchaseLineItem;
import com.talvolio.app.xeniamobi.model.domain.PurchaseReturn;
import com.talvolio.app.xeniamobi.view.PurchaseActivity;
import com.talvolio.app.xeniamobi.view.PurchaseListActivity;
import com.talvolio.app.xeniamobi.view.PurchaseReturnActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** A three-step purchase on credit stocks the item and credits the vendor; a return is made from the list. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    @Rule
    public final Docs docs = new Docs(RuntimeEnvironment.getApplication());

    private static PurchaseActivity open(Intent intent) {
        // No settle runs here; callers settle after opening when the screen's loading must finish
        // first.
        return Robolectric.buildActivity(PurchaseActivity.class, intent).setup().get();
    }

    private static void proceed(PurchaseActivity screen) {
        tap(screen, R.id.btnPurchaseFooterProceed);
        settle();
    }

    /** Products step: the item at the given quantity and rate; then details and final steps. */
    private static void stepsToFinal(PurchaseActivity screen, String qty) {
        // The products step lists products on the activity itself, so the screen's decor view is
        // the root to search, not a dialog.
        Docs.addProduct(screen.getWindow().getDecorView(), R.id.lvProducts, qty, "60");
        proceed(screen);
        proceed(screen);
    }

    /** Final step: vendor Acme, invoice A-1, credit; then save. */
    private static void finish(PurchaseActivity screen) {
        ((Spinner) screen.findViewById(R.id.spnPurchaseVendors)).setSelection(1);
        EditText invoice = screen.findViewById(R.id.txtPurchaseInvoiceNumber);
        // The invoice field is given focus before its text is set, as it would have when a person
        // types into it.
        shadowOf(screen).setCurrentFocus(invoice);
        invoice.setText("A-1");
        // Credit is the mode that purchaseIsSavedAndStocksTheItemAndCreditsTheVendor expects to be
        // stored as 2.
        tap(screen, R.id.rbtnPurchasePaymentModeCredit);
        settle();
        tap(screen, R.id.btnPurchaseFooterSave);
        settle();
    }

    /** Home › Purchases › add: 10 x Tea at 60 + 5% tax = 630 from Acme on credit. */
    private PurchaseListActivity purchase() {
        PurchaseListActivity list = Robolectric.buildActivity(PurchaseListActivity.class).setup().get();
        settle();
        tap(list, R.id.fbtnAddNewPurchase);
        PurchaseActivity screen = open(shadowOf(list).getNextStartedActivity());
        settle();
        stepsToFinal(screen, "10");
        finish(screen);
        list = Robolectric.buildActivity(PurchaseListActivity.class).setup().get();
        settle();
        return list;
    }

    private Purchase stored() {
        List<Purchase> purchases = Purchase.listAll(Purchase.class);
        assertEquals(1, purchases.size());
        return purchases.get(0);
    }

    private void more(PurchaseListActivity list, int item) {
        // The row's more button opens a popup menu, and menu then invokes the chosen item on that
        // popup.
        tap(row(list.getWindow().getDecorView(), R.id.lvPurchaseList, 0), R.id.btnPurchaseMore);
        menu(item);
    }

    @Test
    public void purchaseIsSavedAndStocksTheItemAndCreditsTheVendor() {
        purchase();
        Purchase saved = stored();
        assertEquals(docs.acme.getVenUid(), saved.getPurVendorUid());
        assertEquals("A-1", saved.getPurNumber());
        assertEquals(2, (int) saved.getPurMOP());
        // 10 x 60 = 600, plus 5% tax of 30, gives 630.
        assertEquals(630.0, saved.getPurTotalAmount(), 0.001);
        List<PurchaseLineItem> lines = saved.getPurchaseLineItems();
        assertEquals(1, lines.size());
        assertEquals(10.0, lines.get(0).getPulQty(), 0.001);
        assertEquals(10.0, Docs.stock(docs.tea), 0.001);
        // The balance is looked up by Acme's vendor uid, and on credit the whole 630 is owed
        // there.
        assertEquals(630.0, Docs.balance(docs.acme.getVenUid()), 0.001);
        // Saving the purchase stores 60 as Tea's purchase rate.
        assertEquals(60.0, Product.findById(Product.class, docs.tea.getId()).getPurchaseRate(), 0.001);
    }

    @Test
    public void purchaseWithoutLinesOrVendorIsRefused() {
        PurchaseActivity screen = open(new Intent());
        settle();
        // Proceeding with an empty cart must only show the NoItemsInCart toast. stepsToFinal then
        // adds 1 and reaches the final step, and saving without a vendor must be refused as well.
        proceed(screen);
        assertEquals(screen.getString(R.string.NoItemsInCart), ShadowToast.getTextOfLatestToast());
        stepsToFinal(screen, "1");
        tap(screen, R.id.btnPurchaseFooterSave);
        settle();
        assertEquals(screen.getString(R.string.PleaseSelectValidVendor), ShadowToast.getTextOfLatestToast());
        assertEquals(0, Purchase.count(Purchase.class));
    }

    @Test
    public void editFromListReplacesLinesStockAndLedger() {
        PurchaseListActivity list = purchase();
        tap(row(list.getWindow().getDecorView(), R.id.lvPurchaseList, 0), R.id.btnPurchaseEdit);
        PurchaseActivity screen = open(shadowOf(list).getNextStartedActivity());
        settle();
        // This button brings the product list back for stepsToFinal. Save is then tapped without
        // finish, so vendor, invoice and mode are left as the edited purchase had them.
        tap(screen, R.id.btnPurchaseDetailItemAdd);
        settle();
        stepsToFinal(screen, "4");
        tap(screen, R.id.btnPurchaseFooterSave);
        settle();
        // 4 x 60 = 240, plus 12 tax, gives 252. One line, stock 4 rather than 14, and balance 252
        // rather than 882 show that the old values were replaced.
        assertEquals(252.0, stored().getPurTotalAmount(), 0.001);
        assertEquals(1, stored().getPurchaseLineItems().size());
        assertEquals(4.0, Docs.stock(docs.tea), 0.001);
        assertEquals(252.0, Docs.balance(docs.acme.getVenUid()), 0.001);
    }

    @Test
    public void deleteFromListTakesBackStockAndLedger() {
        PurchaseListActivity list = purchase();
        more(list, R.id.miPurchaseDelete);
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        settle();
        // The purchase stays stored with its deleted flag at 1, and both its stock and Acme's
        // balance go back to 0.
        assertEquals(1, (int) stored().getDeleted());
        assertEquals(0.0, Docs.stock(docs.tea), 0.001);
        assertEquals(0.0, Docs.balance(docs.acme.getVenUid()), 0.001);
    }

    @Test
    public void printFromListReachesTheReceiptPrinter() throws Exception {
        PurchaseListActivity list = purchase();
        Docs.thermalPrinter();
        tap(row(list.getWindow().getDecorView(), R.id.lvPurchaseList, 0), R.id.btnPurchasePrint);
        String printed = Docs.printed("630.00");
        assertTrue(printed, printed.contains("630.00") && printed.contains("Tea"));
    }

    @Test
    public void shareOffersThePurchasePdf() throws Exception {
        PurchaseListActivity list = purchase();
        tap(row(list.getWindow().getDecorView(), R.id.lvPurchaseList, 0), R.id.btnPurchaseShare);
        Docs.assertSharedPdf(list);
    }

    @Test
    public void duplicateOpensANewPurchaseWithTheLines() {
        PurchaseListActivity list = purchase();
        more(list, R.id.miPurchaseDuplicate);
        Intent copy = shadowOf(list).getNextStartedActivity();
        // The copy carries a Purchase with a null uid, so saving it stores a second purchase
        // instead of overwriting the first.
        assertNull(((Purchase) copy.getSerializableExtra(PurchaseActivity.PURCHASE)).getPurUid());
        PurchaseActivity screen = open(copy);
        settle();
        // Only one proceed is needed to reach the final step here, against two in stepsToFinal.
        proceed(screen);
        finish(screen);
        assertEquals(2, Purchase.count(Purchase.class));
        // The original 10 plus the copy's 10 give 20 in stock.
        assertEquals(20.0, Docs.stock(docs.tea), 0.001);
    }

    /** A purchase synced without an invoice number must not blank the list when another one is searched by number. */
    @Test
    public void searchByNumberSkipsAPurchaseWithoutNumber() {
        purchase();
        Purchase first = stored();
        // The synced purchase copies the display fields of the first one but has no invoice
        // number, so it still shows as a list row.
        Purchase synced = new Purchase();
        synced.setPurUid(Docs.uid());
        synced.setPurDate(first.getPurDate());
        synced.setPurVendorName(first.getPurVendorName());
        synced.setPurWarehouseName(first.getPurWarehouseName());
        synced.setPurCompanyUid(first.getPurCompanyUid());
        synced.setPurTotalAmount(first.getPurTotalAmount());
        synced.save();
        PurchaseListActivity list = Robolectric.buildActivity(PurchaseListActivity.class).setup().get();
        settle();
        RecyclerView rows = list.findViewById(R.id.lvPurchaseList);
        assertEquals(2, rows.getAdapter().getItemCount());
        EditText search = list.findViewById(R.id.txtPurchaseSearch);
        // seen runs the looper until the search field is laid out and fails if a person could not
        // reach it.
        TestSupport.seen(search);
        search.setText("A-1");
        settle();
        // Searching "A-1" must leave the numbered purchase and skip the one without a number, not
        // empty the list.
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    /** The return screen starts from the purchase's lines and saving it takes the stock out again. */
    @Test
    public void returnStartsFromThePurchaseLines() {
        PurchaseListActivity list = purchase();
        more(list, R.id.miPurchaseReturn);
        PurchaseReturnActivity screen = Robolectric.buildActivity(PurchaseReturnActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        settle();
        // Save is tapped without adding any products, so every line of the stored return comes
        // from the purchase.
        tap(screen, R.id.btnSave);
        settle();
        PurchaseReturn saved = PurchaseReturn.listAll(PurchaseReturn.class).get(0);
        assertEquals(stored().getPurUid(), saved.getPrrPurchaseUid());
        assertEquals(docs.acme.getVenUid(), saved.getPrrVendorUid());
        assertEquals(1, saved.getPurchaseReturnLineItems().size());
        assertEquals(10.0, saved.getPurchaseReturnLineItems().get(0).getPrlQty(), 0.001);
        // The purchase put 10 in and the return takes the same 10 out, leaving 0.
        assertEquals(0.0, Docs.stock(docs.tea), 0.001);
    }
}
