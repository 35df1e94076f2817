/*
 * Drives the sale-return screens end to end under Robolectric. Each test starts from one stored
 * return: setUp opens the list, starts a new return from it, picks the party and one unit of the
 * product, saves, and rebuilds the list so its first row is that return. The Docs rule supplies
 * the party and product fixtures (docs.anna, docs.tea) plus helpers for stock, printing and
 * sharing. The tests then check the stored record and its stock effect, rotation, an empty
 * session, and the edit, delete, print and share buttons on the list row. The quantities used give
 * 105 per unit: 1 gives 105.00, 2 gives 210.00 and 3 gives 315.00.
 */
package com.talvolio.app.xeniamobi.documents;

import static com.talvolio.app.xeniamobi.TestSupport.tap;
import static com.talvolio.app.xeniamobi.documents.Docs.row;
import static com.talvolio.app.xeniamobi.documents.Docs.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.domain.SaleReturn;
import com.talvolio.app.xeniamobi.model.domain.SaleReturnLineItem;
import com.talvolio.app.xeniamobi.session.SessionManager;
import com.talvolio.app.xeniamobi.view.SaleReturnActivity;
import com.talvolio.app.xeniamobi.view.SaleReturnListActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** A sale return made on its screen puts stock back; the list edits, deletes and shares it. */
@RunWith(RobolectricTestRunner.class)
public class SaleReturnTest {
    /**
     * Built on the Robolectric application; the tests read the party and product it holds through
     * docs.anna and docs.tea.
     */
    @Rule
    public final Docs docs = new Docs(RuntimeEnvironment.getApplication());
    /**
     * The list screen that shows the return saved in setUp; setUp replaces it once the save is
     * done, so the tests never see the instance that was open before the return existed.
     */
    SaleReturnListActivity list;

    @Before
    public void setUp() {
        // settle() follows every step whose stored or shown effect the next step relies on.
        list = Robolectric.buildActivity(SaleReturnListActivity.class).setup().get();
        settle();
        tap(list, R.id.fbtnAddNewSaleReturn);
        // The form is built from the intent the list actually started, so it opens the way the add
        // button opens it.
        SaleReturnActivity screen = Robolectric.buildActivity(SaleReturnActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        Docs.pickParty(screen);
        Docs.pickProduct(screen, "1");
        tap(screen, R.id.btnSave);
        settle();
        // A fresh list instance is needed because the first one was created before the return was
        // saved, and the tests tap its first row.
        list = Robolectric.buildActivity(SaleReturnListActivity.class).setup().get();
        settle();
    }

    /**
     * Fails unless exactly one return exists, whether or not it is marked deleted, so the delete
     * test can still read the record through it.
     */
    private SaleReturn stored() {
        List<SaleReturn> returns = SaleReturn.listAll(SaleReturn.class);
        assertEquals(1, returns.size());
        return returns.get(0);
    }

    @Test
    public void returnIsSavedWithItsLinesAndRestocks() {
        SaleReturn saved = stored();
        assertEquals(docs.anna.getCusUid(), saved.getSarCustomerUid());
        assertEquals("SALE_RETURN", saved.getSarReturnType());
        assertEquals(105.0, saved.getSarTotalAmount(), 0.001);
        assertEquals(1, saved.getSaleReturnLineItems().size());
        // Returning one unit raises the product's stock to 1.0, and the delete test later brings
        // it back to 0.0.
        assertEquals(1.0, Docs.stock(docs.tea), 0.001);
    }

    /** Turning the device keeps the lines and the total on the screen. */
    @Test
    public void rotationKeepsTheLinesOnScreen() {
        // Built without an intent, so this is a fresh return that is separate from the one saved
        // in setUp.
        ActivityController<SaleReturnActivity> controller = Robolectric.buildActivity(SaleReturnActivity.class).setup();
        Docs.pickParty(controller.get());
        Docs.pickProduct(controller.get(), "2");
        // recreate() destroys and rebuilds the activity the way a rotation does, so the lines must
        // outlive that.
        SaleReturnActivity screen = controller.recreate().get();
        settle();
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.lvSaleReturnItemList)).getAdapter().getItemCount());
        // Two units at 105 each give 210, shown with two decimals.
        assertEquals("210.00", ((TextView) screen.findViewById(R.id.lblSaleReturnTotalAmount)).getText().toString());
    }

    /** With no one logged in, the list opens empty instead of crashing. */
    @Test
    public void listOpensEmptyWithNoOneLoggedIn() {
        // Clears the session before the list opens, so the list loads with no user at all.
        new SessionManager(RuntimeEnvironment.getApplication()).removeLoggedInUser();
        SaleReturnListActivity empty = Robolectric.buildActivity(SaleReturnListActivity.class).setup().get();
        settle();
        assertEquals(0, ((RecyclerView) empty.findViewById(R.id.lvSaleReturnList)).getAdapter().getItemCount());
    }

    @Test
    public void editFromListReplacesLinesAndStock() {
        // Edit is the button inside the first row of the list.
        tap(row(list.getWindow().getDecorView(), R.id.lvSaleReturnList, 0), R.id.btnSaleReturnEdit);
        SaleReturnActivity screen = Robolectric.buildActivity(SaleReturnActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        Docs.pickProduct(screen, "3");
        tap(screen, R.id.btnSave);
        settle();
        List<SaleReturnLineItem> lines = stored().getSaleReturnLineItems();
        // Editing replaces the old line instead of adding a second one. Quantity 3 gives 3 × 105 =
        // 315.
        assertEquals(1, lines.size());
        assertEquals(3.0, lines.get(0).getSrlQty(), 0.001);
        assertEquals(315.0, stored().getSarTotalAmount(), 0.001);
        // Stock ends at 3, not 1 + 3 = 4, so the edit takes back the old line's unit before adding
        // the new quantity.
        assertEquals(3.0, Docs.stock(docs.tea), 0.001);
    }

    @Test
    public void deleteFromListTakesTheStockBack() {
        tap(row(list.getWindow().getDecorView(), R.id.lvSaleReturnList, 0), R.id.btnSaleReturnDelete);
        // The delete asks for confirmation first; the positive button confirms it.
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        settle();
        // The return stays stored and is flagged with 1, which is why stored() still finds exactly
        // one record.
        assertEquals(1, (int) stored().getSarDeleted());
        assertEquals(0.0, Docs.stock(docs.tea), 0.001);
    }

    @Test
    public void printFromListReachesTheReceiptPrinter() throws Exception {
        // Docs.thermalPrinter() is called before the tap, so the print button finds the printer
        // set up.
        Docs.thermalPrinter();
        tap(row(list.getWindow().getDecorView(), R.id.lvSaleReturnList, 0), R.id.btnSaleReturnPrint);
        String printed = Docs.printed("105.00");
        // The printed text doubles as the failure message, so a failed check shows what actually
        // reached the printer.
        assertTrue(printed, printed.contains("105.00") && printed.contains("Tea"));
    }

    @Test
    public void shareOffersTheReturnPdf() throws Exception {
        tap(row(list.getWindow().getDecorView(), R.id.lvSaleReturnList, 0), R.id.btnSaleReturnShare);
        Docs.assertSharedPdf(list);
    }
}
