/*
 * Robolectric tests of the purchase return screens on the shop seeded by the Docs rule. Most tests
 * start with returnOfTwo, which opens the list, follows its add button to PurchaseReturnActivity,
 * selects Acme, adds Tea through the product picker and saves, then rebuilds the list so it loads
 * the stored return. The tests then check the stored PurchaseReturn, Tea's stock row, the latest
 * toast, the device log after printing and the PDF offered for sharing.
 */
package com.talvolio.app.xeniamobi.documents;

import static com.talvolio.app.xeniamobi.TestSupport.tap;
import static com.talvolio.app.xeniamobi.documents.Docs.row;
import static com.talvolio.app.xeniamobi.documents.Docs.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Spinner;


import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.domain.PurchaseReturn;
import com.talvolio.app.xeniamobi.model.domain.PurchaseReturnLineItem;
import com.talvolio.app.xeniamobi.view.PurchaseReturnActivity;
import com.talvolio.app.xeniamobi.view.PurchaseReturnListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** A purchase return made on its screen takes stock out; the list edits, deletes and shares it. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseReturnTest {
    /**
     * JUnit builds a new test instance for each test, so each test gets a fresh Docs with its own
     * seeding.
     */
    @Rule
    public final Docs docs = new Docs(RuntimeEnvironment.getApplication());

    private static PurchaseReturnActivity open(Intent intent) {
        PurchaseReturnActivity screen = Robolectric.buildActivity(PurchaseReturnActivity.class, intent).setup().get();
        settle();
        return screen;
    }

    /** Adds the item from the purchase product picker at the given quantity and rate 60, then saves. */
    private static void addAndSave(PurchaseReturnActivity screen, String qty) {
        tap(screen, R.id.btnAddMore);
        settle();
        // Entering the rate fixes the line at 60 whatever rate the dialog fills in, so the totals
        // below are known.
        Docs.addProduct(Docs.dialogRoot(screen, "Select Product"), R.id.lvProducts, qty, "60");
        Docs.back(screen, "Select Product");
        tap(screen, R.id.btnSave);
        settle();
    }

    /** Home › Purchase Return › add: 2 x Tea at 60 + 5% tax back to Acme. */
    private PurchaseReturnListActivity returnOfTwo() {
        PurchaseReturnListActivity list = Robolectric.buildActivity(PurchaseReturnListActivity.class).setup().get();
        settle();
        tap(list, R.id.fbtnAddNewPurchaseReturn);
        PurchaseReturnActivity screen = open(shadowOf(list).getNextStartedActivity());
        ((Spinner) screen.findViewById(R.id.spnPurchaseReturnVendors)).setSelection(1);
        settle();
        addAndSave(screen, "2");
        // A fresh list activity is built so that its rows come from the database after the save.
        list = Robolectric.buildActivity(PurchaseReturnListActivity.class).setup().get();
        settle();
        return list;
    }

    private PurchaseReturn stored() {
        List<PurchaseReturn> returns = PurchaseReturn.listAll(PurchaseReturn.class);
        // Exactly one return must be stored. An edit that adds a second record instead of
        // replacing the first fails here.
        assertEquals(1, returns.size());
        return returns.get(0);
    }

    @Test
    public void returnIsSavedAndTakesStockOut() {
        returnOfTwo();
        PurchaseReturn saved = stored();
        assertEquals(docs.acme.getVenUid(), saved.getPrrVendorUid());
        // 2 x 60 = 120, plus 5% tax of 6, gives 126.
        assertEquals(126.0, saved.getPrrTotalAmount(), 0.001);
        List<PurchaseReturnLineItem> lines = saved.getPurchaseReturnLineItems();
        assertEquals(1, lines.size());
        assertEquals(2.0, lines.get(0).getPrlQty(), 0.001);
        // Tea had no stock before, so taking 2 out leaves -2.
        assertEquals(-2.0, Docs.stock(docs.tea), 0.001);
    }

    @Test
    public void returnWithoutVendorIsRefused() {
        // A screen opened with an empty intent has no vendor chosen, so the save must show the
        // PleaseSelectVendor toast and store nothing.
        addAndSave(open(new Intent()), "2");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.PleaseSelectVendor), ShadowToast.getTextOfLatestToast());
        assertEquals(0, PurchaseReturn.count(PurchaseReturn.class));
    }

    @Test
    public void editFromListReplacesLinesAndStock() {
        PurchaseReturnListActivity list = returnOfTwo();
        tap(row(list.getWindow().getDecorView(), R.id.lvPurchaseReturnList, 0), R.id.btnPurchaseReturnEdit);
        addAndSave(open(shadowOf(list).getNextStartedActivity()), "5");
        // The count stays at one line, so the edit replaced the old lines instead of adding to
        // them. 5 x 60 = 300 plus 15 tax gives 315, and stock is -5 rather than -7.
        assertEquals(1, stored().getPurchaseReturnLineItems().size());
        assertEquals(315.0, stored().getPrrTotalAmount(), 0.001);
        assertEquals(-5.0, Docs.stock(docs.tea), 0.001);
    }

    @Test
    public void deleteFromListPutsTheStockBack() {
        PurchaseReturnListActivity list = returnOfTwo();
        tap(row(list.getWindow().getDecorView(), R.id.lvPurchaseReturnList, 0), R.id.btnPurchaseReturnDelete);
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        settle();
        // The return stays stored with its deleted flag at 1, and its 2 units go back, so stock
        // returns to 0.
        assertEquals(1, (int) stored().getPrrDeleted());
        assertEquals(0.0, Docs.stock(docs.tea), 0.001);
    }

    @Test
    public void printFromListReachesTheReceiptPrinter() throws Exception {
        PurchaseReturnListActivity list = returnOfTwo();
        // The printer settings are written after the save and before the print tap, so only
        // printing reads them.
        Docs.thermalPrinter();
        tap(row(list.getWindow().getDecorView(), R.id.lvPurchaseReturnList, 0), R.id.btnPurchaseReturnPrint);
        // The total 126 must appear with two decimals, together with the item name, in the device
        // log.
        String printed = Docs.printed("126.00");
        assertTrue(printed, printed.contains("126.00") && printed.contains("Tea"));
    }

    @Test
    public void shareOffersTheReturnPdf() throws Exception {
        PurchaseReturnListActivity list = returnOfTwo();
        tap(row(list.getWindow().getDecorView(), R.id.lvPurchaseReturnList, 0), R.id.btnPurchaseReturnShare);
        Docs.assertSharedPdf(list);
    }
}
