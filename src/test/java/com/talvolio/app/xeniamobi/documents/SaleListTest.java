/*
 * Tests row 0 of the sales list against one credit sale made by the Docs rule in setUp: 2 tea for
 * 210 in all, which leaves tea stock at -2 and the customer owing 210. Each test reaches a row
 * button through rowButton, or the row's more menu through Docs.menu. It then checks the started
 * intent, the stored rows, the stock or the ledgers. Print output is captured by the PrintJobs
 * shadow that the Config annotation installs. The return, receipt and POS screens are built from
 * the intents the list starts. Two tests go further, into the return list and into a restaurant
 * company's order-type filter.
 */
package com.talvolio.app.xeniamobi.documents;

import static com.talvolio.app.xeniamobi.TestSupport.tap;
import static com.talvolio.app.xeniamobi.documents.Docs.menu;
import static com.talvolio.app.xeniamobi.documents.Docs.row;
import static com.talvolio.app.xeniamobi.documents.Docs.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.print.PrintAttributes;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.TestData;
import com.talvolio.app.xeniamobi.model.dictionary.CompanyType;
import com.talvolio.app.xeniamobi.model.dictionary.PaymentType;
import com.talvolio.app.xeniamobi.model.domain.Company;
import com.talvolio.app.xeniamobi.model.domain.Sale;
import com.talvolio.app.xeniamobi.model.domain.SaleReturn;
import com.talvolio.app.xeniamobi.model.domain.SaleReturnLineItem;
import com.talvolio.app.xeniamobi.model.domain.Voucher;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.helper.SettingConfig;
import com.talvolio.app.xeniamobi.model.service.CompanyService;
import com.talvolio.app.xeniamobi.view.BillCreationActivity;
import com.talvolio.app.xeniamobi.view.ReceiptActivity;
import com.talvolio.app.xeniamobi.view.SaleListActivity;
import com.talvolio.app.xeniamobi.view.SaleReturnActivity;
import com.talvolio.app.xeniamobi.view.SaleReturnListActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Date;
import java.util.List;

/** The sales list's print, share, edit, delete, duplicate, return and receive payment on a saved sale. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PrintJobs.class)
public class SaleListTest {
    /**
     * JUnit applies this rule around each test, and the tests read the customer, the tea product,
     * the cash ledger and the user from it.
     */
    @Rule
    public final Docs docs = new Docs(RuntimeEnvironment.getApplication());
    /**
     * Both fields are set in setUp and shared by every test. The list is built after the sale is
     * stored, so the sale appears as row 0.
     */
    Sale sale;
    SaleListActivity list;

    @Before
    public void setUp() {
        sale = docs.sale(PaymentType.CREDIT);
        list = Robolectric.buildActivity(SaleListActivity.class).setup().get();
        settle();
    }

    /**
     * Taps the given button in row 0 and then settles, so the started intent or the opened menu
     * can be read next.
     */
    private void rowButton(int id) {
        tap(row(list.getWindow().getDecorView(), R.id.lvSaleList, 0), id);
        settle();
    }

    @Test
    public void regularPrinterGetsTheInvoicePdfThroughThePrintManager() throws Exception {
        // With the printer type set to REGULAR, the invoice goes through the print manager, and
        // the job's attributes are captured by PrintJobs.
        TestData.setting(SettingConfig.DEVICE_PRINTER_TYPE, "REGULAR");
        rowButton(R.id.btnSalePrint);
        assertEquals(PrintAttributes.MediaSize.ISO_A4, PrintJobs.attributes.getMediaSize());
        // spool returns the bytes the print job wrote. A PDF starts with the ASCII header %PDF, so
        // the first four bytes show that a PDF was produced.
        byte[] pdf = PrintJobs.spool();
        assertEquals("%PDF", new String(pdf, 0, 4, "US-ASCII"));
    }

    @Test
    public void shareOffersTheInvoicePdf() throws Exception {
        rowButton(R.id.btnSaleShare);
        Docs.assertSharedPdf(list);
    }

    @Test
    public void editOpensThePosWithTheStoredSale() {
        rowButton(R.id.btnSaleEdit);
        // The edit hands the stored sale to the POS screen as the serializable extra SALE.
        // Matching uids show it is the same sale, not a new one.
        Intent pos = shadowOf(list).getNextStartedActivity();
        assertEquals(BillCreationActivity.class.getName(), pos.getComponent().getClassName());
        assertEquals(sale.getSaleUid(), ((Sale) pos.getSerializableExtra("SALE")).getSaleUid());
    }

    @Test
    public void deleteTakesTheSaleOffStockAndLedger() {
        // This is the baseline from the fixture: selling 2 tea left stock at -2, and the credit
        // sale left the customer owing 210.
        assertEquals(-2.0, Docs.stock(docs.tea), 0.001);
        assertEquals(210.0, Docs.balance(docs.anna.getCusUid()), 0.001);
        rowButton(R.id.btnSaleMore);
        menu(R.id.miSaleDelete);
        // The positive button confirms the delete.
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        settle();
        // The sale is reloaded by id with its deleted flag at 1, so the row is kept, while both
        // the stock and the balance go back to 0.
        assertEquals(1, (int) Sale.findById(Sale.class, sale.getId()).getDeleted());
        assertEquals(0.0, Docs.stock(docs.tea), 0.001);
        assertEquals(0.0, Docs.balance(docs.anna.getCusUid()), 0.001);
    }

    @Test
    public void duplicateOpensANewSaleWithTheLines() {
        rowButton(R.id.btnSaleMore);
        menu(R.id.miSaleDuplicate);
        // A null uid means saving the copy would create a new sale instead of overwriting the
        // original. Its single line keeps the quantity of 2.
        Sale copy = (Sale) shadowOf(list).getNextStartedActivity().getSerializableExtra("SALE");
        assertNull(copy.getSaleUid());
        assertEquals(1, copy.getItems().size());
        assertEquals(2.0, copy.getItems().get(0).getQty(), 0.001);
    }

    /** The return screen starts from the sale's lines and saving it puts the stock back. */
    @Test
    public void returnStartsFromTheSaleLinesAndRestocks() {
        rowButton(R.id.btnSaleMore);
        menu(R.id.miSaleReturn);
        Intent next = shadowOf(list).getNextStartedActivity();
        // The return screen is built from the list's intent and saved unchanged, so it returns the
        // whole sale.
        SaleReturnActivity screen = Robolectric.buildActivity(SaleReturnActivity.class, next).setup().get();
        tap(screen, R.id.btnSave);
        settle();
        List<SaleReturn> returns = SaleReturn.listAll(SaleReturn.class);
        assertEquals(1, returns.size());
        SaleReturn saved = returns.get(0);
        assertEquals(sale.getSaleUid(), saved.getSarSaleUid());
        assertEquals(docs.anna.getCusUid(), saved.getSarCustomerUid());
        // Worked numbers: returning both tea carries the sale's full 210, and it moves stock from
        // -2 back to 0.
        assertEquals(210.0, saved.getSarTotalAmount(), 0.001);
        List<SaleReturnLineItem> lines = saved.getSaleReturnLineItems();
        assertEquals(1, lines.size());
        assertEquals(2.0, lines.get(0).getSrlQty(), 0.001);
        assertEquals(0.0, Docs.stock(docs.tea), 0.001);
    }

    /** Editing a return made from the sale (so it carries the invoice date) keeps the return's own date. */
    @Test
    public void editingAReturnKeepsItsDate() {
        rowButton(R.id.btnSaleMore);
        menu(R.id.miSaleReturn);
        tap(Robolectric.buildActivity(SaleReturnActivity.class, shadowOf(list).getNextStartedActivity()).setup().get(), R.id.btnSave);
        settle();
        // Stored as a return made earlier today would be.
        String morning = GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getDayStart(new Date()), "yyyy-MM-dd'T'HH:mm:ss");
        SaleReturn saved = SaleReturn.listAll(SaleReturn.class).get(0);
        // The day's start is earlier than the save just made, so an edit that stamped the current
        // time would change this stored text.
        saved.setSarDate(morning);
        saved.save();
        SaleReturnListActivity returns = Robolectric.buildActivity(SaleReturnListActivity.class).setup().get();
        settle();
        // The return is edited from the return list, not from the sales list, and saved again
        // without changes.
        tap(row(returns.getWindow().getDecorView(), R.id.lvSaleReturnList, 0), R.id.btnSaleReturnEdit);
        SaleReturnActivity edit = Robolectric.buildActivity(SaleReturnActivity.class, shadowOf(returns).getNextStartedActivity()).setup().get();
        tap(edit, R.id.btnSave);
        settle();
        // The compare is on the stored text, so the edit must keep both the day and the time.
        assertEquals(morning, SaleReturn.listAll(SaleReturn.class).get(0).getSarDate());
    }

    /** Pay-on-counter restaurant: the order-type filter holds when the list reloads on return to the screen. */
    @Test
    public void orderTypeFilterHoldsOnReturnToTheList() {
        // The restaurant type and the pay-on-counter setting are both stored before the list is
        // built, so the screen starts in that mode.
        Company shop = new CompanyService().findByUId(docs.user.getCompanyUid());
        shop.setType(CompanyType.RESTAURANT);
        new CompanyService().save(shop);
        TestData.setting(SettingConfig.IS_ENABLES_PAY_ON_COUNTER, "1");
        // The controller is kept so the same activity can later be paused and resumed.
        ActivityController<SaleListActivity> screen = Robolectric.buildActivity(SaleListActivity.class).setup();
        settle();
        ((Spinner) screen.get().findViewById(R.id.spnOrderStatus)).setSelection(1);
        settle();
        RecyclerView rows = screen.get().findViewById(R.id.lvSaleList);
        assertEquals(1, rows.getAdapter().getItemCount());
        // Pause then resume stands for coming back to the screen. The count must still be 1
        // afterwards, so the reload kept the selected filter.
        screen.pause().resume();
        settle();
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    /** Receive payment opens a receipt from the sale's customer; saving it lowers what the customer owes. */
    @Test
    public void receivePaymentOpensAReceiptForTheSale() {
        rowButton(R.id.btnSaleMore);
        menu(R.id.miSaleReceivePayment);
        Intent next = shadowOf(list).getNextStartedActivity();
        ReceiptActivity screen = Robolectric.buildActivity(ReceiptActivity.class, next).setup().get();
        settle();
        // The amount is prefilled with the sale's 210 in Double's text form, hence 210.0 rather
        // than 210.00.
        assertEquals("210.0", ((EditText) screen.findViewById(R.id.txtReceiptAmount)).getText().toString());
        tap(screen, R.id.btnSave);
        settle();
        Voucher receipt = Voucher.listAll(Voucher.class).get(0);
        // The receipt credits the sale's customer and debits cash, so the 210 owed falls to 0 and
        // cash rises to 210.
        assertEquals(docs.anna.getCusUid(), receipt.getVoucherCrLUID());
        assertEquals(docs.cash, receipt.getVoucherDrLUID());
        assertEquals(0.0, Docs.balance(docs.anna.getCusUid()), 0.001);
        assertEquals(210.0, Docs.balance(docs.cash), 0.001);
    }
}
