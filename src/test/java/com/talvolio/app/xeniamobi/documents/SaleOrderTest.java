/*
 * Drives the sale order screens under Robolectric and checks what reaches the database and which
 * intents the screens start. Each test builds an activity, acts through the Docs helpers (picking
 * the party and product, tapping rows and menu items) and calls settle before reading results. The
 * Docs rule supplies the fixture customer and the Tea item. saveOrder is the common start for the
 * list tests: it leaves exactly one order, which the list shows as row 0. For edit, duplicate and
 * convert the list only records the intent it starts, so the test reads it with
 * getNextStartedActivity and builds the next activity from it.
 */
package com.talvolio.app.xeniamobi.documents;

import static com.talvolio.app.xeniamobi.TestSupport.tap;
import static com.talvolio.app.xeniamobi.documents.Docs.menu;
import static com.talvolio.app.xeniamobi.documents.Docs.row;
import static com.talvolio.app.xeniamobi.documents.Docs.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.dictionary.PaymentType;
import com.talvolio.app.xeniamobi.model.domain.Sale;
import com.talvolio.app.xeniamobi.model.domain.SaleLineItem;
import com.talvolio.app.xeniamobi.model.domain.SaleOrder;
import com.talvolio.app.xeniamobi.model.domain.SaleOrderLineItem;
import com.talvolio.app.xeniamobi.model.service.ProductService;
import com.talvolio.app.xeniamobi.session.SessionManager;
import com.talvolio.app.xeniamobi.view.BillCreationActivity;
import com.talvolio.app.xeniamobi.view.SaleOrderActivity;
import com.talvolio.app.xeniamobi.view.SaleOrderListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Sale orders made on their screen, and the list's edit, delete, share, duplicate and convert. */
@RunWith(RobolectricTestRunner.class)
public class SaleOrderTest {
    /**
     * JUnit needs a rule field to be public; it is built with the application context before each
     * test.
     */
    @Rule
    public final Docs docs = new Docs(RuntimeEnvironment.getApplication());

    /** Party, 2 x Tea at 100 + 5% tax, saved from the screen. */
    private SaleOrder saveOrder() {
        // setup() takes the activity through create, start and resume, so its views exist before
        // the party and product are picked.
        SaleOrderActivity screen = Robolectric.buildActivity(SaleOrderActivity.class).setup().get();
        Docs.pickParty(screen);
        Docs.pickProduct(screen, "2");
        tap(screen, R.id.btnSave);
        // settle lets deferred work after the save finish before the database is read.
        settle();
        List<SaleOrder> orders = SaleOrder.listAll(SaleOrder.class);
        // Exactly one order must exist, so every list test that follows can take row 0 as this
        // order.
        assertEquals(1, orders.size());
        return orders.get(0);
    }

    /**
     * Built after the order is saved so the list loads it, then settled so the rows are bound
     * before a test taps them.
     */
    private SaleOrderListActivity list() {
        SaleOrderListActivity list = Robolectric.buildActivity(SaleOrderListActivity.class).setup().get();
        settle();
        return list;
    }

    @Test
    public void orderIsSavedWithPartyLinesAndTotals() {
        SaleOrder order = saveOrder();
        assertEquals(docs.anna.getCusUid(), order.getSaoCustomerUid());
        assertEquals("PENDING", order.getStatus());
        // 2 × 100 gives 200 net, 5% of that is 10 tax, and together 210 total.
        assertEquals(200.0, order.getSaoNetAmount(), 0.001);
        assertEquals(10.0, order.getSaoTaxAmount(), 0.001);
        assertEquals(210.0, order.getSaoTotalAmount(), 0.001);
        List<SaleOrderLineItem> lines = order.getSaleOrderLineItems();
        assertEquals(1, lines.size());
        assertEquals(docs.tea.getUid(), lines.get(0).getSolItemUid());
        assertEquals(2.0, lines.get(0).getSolQty(), 0.001);
    }

    @Test
    public void orderWithoutPartyOrLinesIsRefused() {
        // The first screen gets an item but no party, the second gets a party but no items; each
        // refusal shows up only as a toast.
        SaleOrderActivity screen = Robolectric.buildActivity(SaleOrderActivity.class).setup().get();
        Docs.pickProduct(screen, "1");
        tap(screen, R.id.btnSave);
        settle();
        assertEquals(screen.getString(R.string.PleaseSelectParty), ShadowToast.getTextOfLatestToast());

        screen = Robolectric.buildActivity(SaleOrderActivity.class).setup().get();
        Docs.pickParty(screen);
        tap(screen, R.id.btnSave);
        settle();
        assertEquals(screen.getString(R.string.PleaseSelectItems), ShadowToast.getTextOfLatestToast());
        // Neither refused attempt left an order behind.
        assertEquals(0, SaleOrder.count(SaleOrder.class));
    }

    /** Turning the device keeps the cart and the total on the screen. */
    @Test
    public void rotationKeepsTheCartOnScreen() {
        ActivityController<SaleOrderActivity> controller = Robolectric.buildActivity(SaleOrderActivity.class).setup();
        Docs.pickParty(controller.get());
        Docs.pickProduct(controller.get(), "2");
        // recreate() destroys and rebuilds the activity as a configuration change does, so the
        // cart and total have to survive the rebuild.
        SaleOrderActivity screen = controller.recreate().get();
        settle();
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.lvSaleOrderItemList)).getAdapter().getItemCount());
        // 2 × 100 plus 5% tax, shown to two decimal places.
        assertEquals("210.00", ((TextView) screen.findViewById(R.id.lblSaleOrderTotalAmount)).getText().toString());
    }

    /** A lone decimal point left in the line's quantity: plus counts it as 0 and minus leaves it, neither crashes. */
    @Test
    public void plusAndMinusTakeAPartialQuantity() {
        SaleOrderActivity screen = Robolectric.buildActivity(SaleOrderActivity.class).setup().get();
        Docs.pickParty(screen);
        Docs.pickProduct(screen, "2");
        // Tapping the first cart row opens that line's quantity dialog, which is then the latest
        // dialog.
        tap(row(screen.getWindow().getDecorView(), R.id.lvSaleOrderItemList, 0));
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView qty = dialog.findViewById(R.id.txtProductQty);
        qty.setText(".");
        tap(dialog.findViewById(R.id.btnProductAdd));
        // The lone "." counts as 0, plus adds 1, and the result is written back as double text,
        // "1.0".
        assertEquals("1.0", qty.getText().toString());
        qty.setText(".");
        tap(dialog.findViewById(R.id.btnProductReduce));
        // Minus leaves the field untouched rather than parsing it.
        assertEquals(".", qty.getText().toString());
    }

    /** A lone decimal point left in the picker's quantity: plus counts it as 0 instead of crashing. */
    @Test
    public void pickerPlusTakesAPartialQuantity() {
        SaleOrderActivity screen = Robolectric.buildActivity(SaleOrderActivity.class).setup().get();
        // Add more opens the product picker titled "Select Product"; tapping its first row opens
        // the quantity dialog, with no party picked at all.
        tap(screen, R.id.btnAddMore);
        settle();
        tap(row(Docs.dialogRoot(screen, "Select Product"), R.id.lvProducts, 0));
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView qty = dialog.findViewById(R.id.txtProductQty);
        qty.setText(".");
        tap(dialog.findViewById(R.id.btnProductAdd));
        assertEquals("1.0", qty.getText().toString());
    }

    @Test
    public void editFromListRewritesTheStoredLines() {
        saveOrder();
        SaleOrderListActivity list = list();
        // The edit button sits inside list row 0.
        tap(row(list.getWindow().getDecorView(), R.id.lvSaleOrderList, 0), R.id.btnSaleOrderEdit);
        Intent edit = shadowOf(list).getNextStartedActivity();
        // Built from the recorded intent, the screen opens on the stored order rather than a new
        // one.
        SaleOrderActivity screen = Robolectric.buildActivity(SaleOrderActivity.class, edit).setup().get();
        Docs.pickProduct(screen, "3");
        tap(screen, R.id.btnSave);
        settle();
        List<SaleOrder> orders = SaleOrder.listAll(SaleOrder.class);
        assertEquals(1, orders.size());
        // Quantity 3: 300 net plus 15 tax gives 315; still one line, so the stored line was
        // replaced, not joined by a second.
        assertEquals(315.0, orders.get(0).getSaoTotalAmount(), 0.001);
        List<SaleOrderLineItem> lines = orders.get(0).getSaleOrderLineItems();
        assertEquals(1, lines.size());
        assertEquals(3.0, lines.get(0).getSolQty(), 0.001);
    }

    /** An order whose product was deleted since can still change its party; the line keeps its rate. */
    @Test
    public void editWithADeletedProductCanClearTheParty() {
        saveOrder();
        // The product is deleted after the order is saved, so the stored line refers to an item
        // that no longer exists.
        new ProductService().delete(docs.tea);
        SaleOrderListActivity list = list();
        tap(row(list.getWindow().getDecorView(), R.id.lvSaleOrderList, 0), R.id.btnSaleOrderEdit);
        SaleOrderActivity screen = Robolectric.buildActivity(SaleOrderActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        tap(screen, R.id.btnSelectCustomer);
        settle();
        // The total still comes from the line's stored rate: 210.00.
        assertEquals("210.00", ((TextView) screen.findViewById(R.id.lblSaleOrderTotalAmount)).getText().toString());
    }

    @Test
    public void deleteFromListMarksTheOrderDeleted() {
        saveOrder();
        SaleOrderListActivity list = list();
        tap(row(list.getWindow().getDecorView(), R.id.lvSaleOrderList, 0), R.id.btnSaleOrderMore);
        menu(R.id.miSODelete);
        // The positive button confirms the delete prompt.
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        settle();
        // The order row stays in the table with its deleted flag set to 1, and the list adapter no
        // longer shows it.
        assertEquals(1, (int) SaleOrder.listAll(SaleOrder.class).get(0).getSaoDeleted());
        assertEquals(0, ((androidx.recyclerview.widget.RecyclerView) list.findViewById(R.id.lvSaleOrderList)).getAdapter().getItemCount());
    }

    @Test
    public void shareOffersThePdf() throws Exception {
        saveOrder();
        SaleOrderListActivity list = list();
        tap(row(list.getWindow().getDecorView(), R.id.lvSaleOrderList, 0), R.id.btnSaleOrderShare);
        Docs.assertSharedPdf(list);
    }

    @Test
    public void printFromListReachesTheReceiptPrinter() throws Exception {
        saveOrder();
        // The printer is configured after the order exists and before the list opens.
        Docs.thermalPrinter();
        SaleOrderListActivity list = list();
        tap(row(list.getWindow().getDecorView(), R.id.lvSaleOrderList, 0), R.id.btnSaleOrderPrint);
        // Returns the printed output, which must hold the order total and the item name.
        String printed = Docs.printed("210.00");
        assertTrue(printed, printed.contains("210.00"));
        assertTrue(printed, printed.contains("Tea"));
    }

    @Test
    public void duplicateOpensANewOrderWithTheLines() {
        saveOrder();
        SaleOrderListActivity list = list();
        tap(row(list.getWindow().getDecorView(), R.id.lvSaleOrderList, 0), R.id.btnSaleOrderMore);
        menu(R.id.miSODuplicate);
        Intent copy = shadowOf(list).getNextStartedActivity();
        SaleOrderActivity screen = Robolectric.buildActivity(SaleOrderActivity.class, copy).setup().get();
        tap(screen, R.id.btnSave);
        settle();
        // "1>0" matches every row and "id ASC" orders them, so index 0 is the original and index 1
        // the copy.
        List<SaleOrder> orders = SaleOrder.find(SaleOrder.class, "1>0", new String[0], null, "id ASC", null);
        assertEquals(2, orders.size());
        SaleOrder second = orders.get(1);
        assertEquals(210.0, second.getSaoTotalAmount(), 0.001);
        assertEquals(1, second.getSaleOrderLineItems().size());
        // The copy takes the next order number after the original's.
        assertEquals(orders.get(0).getSaoNumber() + 1, (long) second.getSaoNumber());
    }

    /** The list's convert to sale: the intent it starts the bill screen with. */
    private Intent convert() {
        // Opens its own list, so an order must already be saved; it returns the intent without
        // starting the bill screen.
        SaleOrderListActivity list = list();
        tap(row(list.getWindow().getDecorView(), R.id.lvSaleOrderList, 0), R.id.btnSaleOrderMore);
        menu(R.id.miSOConvertToSale);
        return shadowOf(list).getNextStartedActivity();
    }

    @Test
    public void convertToSaleCarriesTheLinesToThePos() {
        SaleOrder order = saveOrder();
        Intent pos = convert();
        assertEquals(BillCreationActivity.class.getName(), pos.getComponent().getClassName());
        Sale sale = (Sale) pos.getSerializableExtra("SALE");
        // No sale uid, so the bill screen treats it as a new sale; the order uid links the sale
        // back to its order.
        assertNull(sale.getSaleUid());
        assertEquals(order.getSaoUid(), sale.getSaleOrderUid());
        assertEquals(docs.anna.getCusUid(), sale.getCustomerUid());
        // The sale's net amount is the order's tax-inclusive total, 210, not the order's 200 net.
        assertEquals(210.0, sale.getNetAmount(), 0.001);
        SaleLineItem line = sale.getItems().get(0);
        assertEquals(docs.tea.getUid(), line.getItemUid());
        assertEquals(2.0, line.getQty(), 0.001);
    }

    /** The bill screen already open on a new, empty sale is reopened by the convert: it shows the order's lines. */
    @Test
    public void convertWhileTheBillScreenIsOpenShowsTheOrder() {
        saveOrder();
        // Opened with no extras, the bill screen starts on a new, empty sale.
        ActivityController<BillCreationActivity> open = Robolectric.buildActivity(BillCreationActivity.class).setup();
        // Delivering the convert intent as a new intent makes the open screen finish; the screen
        // it starts in its place is read from the application's recorded intents.
        open.newIntent(convert());
        assertTrue(open.get().isFinishing());
        BillCreationActivity bill = Robolectric.buildActivity(BillCreationActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        settle();
        assertEquals(1, ((RecyclerView) bill.findViewById(R.id.lvSaleLineItemList)).getAdapter().getItemCount());
        // The bill screen's heading ends with the order total.
        assertTrue(((TextView) bill.findViewById(R.id.txtBillCreation)).getText().toString().endsWith("210.00"));
    }

    /** An order synced with no mode of payment, converted and billed: the cash desk takes it as cash. */
    @Test
    public void convertedOrderWithoutModeOfPaymentIsBilled() {
        SaleOrder order = saveOrder();
        // Clearing the mode of payment reproduces an order that came from sync without one.
        order.setSaoMOP(null);
        order.save();
        BillCreationActivity bill = Robolectric.buildActivity(BillCreationActivity.class, convert()).setup().get();
        settle();
        // Proceed, then save, is the path a user takes from the bill to a stored sale.
        tap(bill, R.id.btnBillCreationFooterProceed);
        settle();
        tap(bill, R.id.btnBillCreationFooterSave);
        settle();
        List<Sale> sales = Sale.listAll(Sale.class);
        assertEquals(1, sales.size());
        assertEquals(PaymentType.CASH, (int) sales.get(0).getPaymentType());
        assertEquals(210.0, sales.get(0).getNetAmount(), 0.001);
    }

    /** With no one logged in, the order list opens empty instead of crashing. */
    @Test
    public void listOpensEmptyWithNoOneLoggedIn() {
        // The logged-in user is removed before the list is built, so the list loads with no user
        // in the session.
        new SessionManager(RuntimeEnvironment.getApplication()).removeLoggedInUser();
        SaleOrderListActivity empty = list();
        assertEquals(0, ((RecyclerView) empty.findViewById(R.id.lvSaleOrderList)).getAdapter().getItemCount());
    }
}
