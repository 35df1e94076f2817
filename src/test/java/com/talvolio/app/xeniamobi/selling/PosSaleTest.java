/*
 * Drives each sale screen through Robolectric the way a user would and then checks the single Sale
 * row that gets stored. The screens are the tablet POS, the bill creation screen, the
 * point-of-sale grid and fuel item billing. Every screen step is followed by settle() so that work
 * posted back from background threads lands before the next tap or assertion. onlySale() is the
 * shared check at the end: it waits for a stored sale and asserts there is exactly one, with one
 * line of the expected quantity. Further tests cover the credit-limit refusal, weighing-barcode
 * scans, and which screen the Home POS card opens.
 */
package com.talvolio.app.xeniamobi.selling;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.TestData;
import com.talvolio.app.xeniamobi.TestSupport;
import com.talvolio.app.xeniamobi.model.dictionary.CompanyType;
import com.talvolio.app.xeniamobi.model.dictionary.POSType;
import com.talvolio.app.xeniamobi.model.domain.Company;
import com.talvolio.app.xeniamobi.model.domain.Customer;
import com.talvolio.app.xeniamobi.model.domain.Product;
import com.talvolio.app.xeniamobi.model.domain.Sale;
import com.talvolio.app.xeniamobi.model.domain.SaleLineItem;
import com.talvolio.app.xeniamobi.model.domain.User;
import com.talvolio.app.xeniamobi.model.service.CompanyService;
import com.talvolio.app.xeniamobi.model.service.CustomerService;
import com.talvolio.app.xeniamobi.view.BillCreationActivity;
import com.talvolio.app.xeniamobi.view.HomeActivity;
import com.talvolio.app.xeniamobi.view.ItemBillingActivity;
import com.talvolio.app.xeniamobi.view.PointOfSaleActivity;
import com.talvolio.app.xeniamobi.view.SelectCustomerFragment;
import com.talvolio.app.xeniamobi.view.TabPOSActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

/** Sales on the four POS screens and the cash desk, reached from Home; credit limit; weighing barcodes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Seen.PHONE)
public class PosSaleTest extends TestSupport.SignedUp {

    /** Runs what the screens' worker threads post back, for about a second. */
    static void settle() {
        // The condition is always false, so this never stops early and always runs the full 50
        // rounds.
        TestSupport.idleUntil(() -> false, 50);
    }

    /** Waits, running the main looper, until done holds (at most about 20 s). */
    static void waitFor(BooleanSupplier done) {
        TestSupport.idleUntil(done, 1000);
    }

    /**
     * Taps the whole row rather than a view inside it.
     */
    static void clickRow(RecyclerView list, int position) {
        clickIn(list, position, View.NO_ID);
    }

    /** Taps a view of a list row (the row itself for NO_ID) once the list shows that row, as a person would. */
    static void clickIn(RecyclerView list, int position, int viewId) {
        Seen.tapRow(list, position, viewId);
    }

    /**
     * Repeated taps on the same product are expected to merge into one line with a summed
     * quantity, not one line per tap. The size checks fail the test if a second sale or a second
     * line was stored.
     */
    static Sale onlySale(double qty) {
        // The save may finish on a worker thread, so this polls for the first Sale before reading
        // the table.
        waitFor(() -> Sale.count(Sale.class) > 0);
        List<Sale> sales = Sale.listAll(Sale.class);
        assertEquals(1, sales.size());
        List<SaleLineItem> lines = sales.get(0).getSaleLineItems();
        assertEquals(1, lines.size());
        assertEquals(qty, lines.get(0).getQty(), 0.001);
        return sales.get(0);
    }

    @Test
    public void tabPosSaleSavesLinesTotalsAndTax() {
        TestData.product("Tea", 100, 5);
        TabPOSActivity pos = Robolectric.buildActivity(TabPOSActivity.class).setup().get();
        settle();
        RecyclerView grid = pos.findViewById(R.id.gvPOSItemList);
        clickRow(grid, 0);
        clickRow(grid, 0);
        // The POS save button leads on to the cash desk, and the footer save there is what stores
        // the sale.
        Seen.tap(pos.findViewById(R.id.btnPOSSave));
        settle();
        Seen.tap(pos.findViewById(R.id.btnBillCreationFooterSave));
        settle();
        Sale sale = onlySale(2.0);
        assertEquals(200.0, sale.getTaxableAmount(), 0.001);
        assertEquals(10.0, sale.getTaxAmount(), 0.001);
        assertEquals(210.0, sale.getNetAmount(), 0.001);
    }

    @Test
    public void billCreationSaleSavesLinesTotalsAndTax() {
        TestData.product("Rice", 50, 12);
        BillCreationActivity pos = Robolectric.buildActivity(BillCreationActivity.class).setup().get();
        settle();
        RecyclerView products = pos.findViewById(R.id.lvProducts);
        clickIn(products, 0, R.id.btnProductAddToCart);
        clickIn(products, 0, R.id.btnProductAddToCart);
        clickIn(products, 0, R.id.btnProductAddToCart);
        checkout(pos);
        Sale sale = onlySale(3.0);
        assertEquals(150.0, sale.getTaxableAmount(), 0.001);
        assertEquals(18.0, sale.getTaxAmount(), 0.001);
        assertEquals(168.0, sale.getNetAmount(), 0.001);
    }

    /** From the cart on the bill screen: on to the bill detail, on to the cash desk, save. */
    private static void checkout(BillCreationActivity pos) {
        // Proceed is tapped twice because each tap moves one screen on: cart to bill detail, then
        // bill detail to cash desk.
        Seen.tap(pos.findViewById(R.id.btnBillCreationFooterProceed));
        settle();
        Seen.tap(pos.findViewById(R.id.btnBillCreationFooterProceed));
        settle();
        Seen.tap(pos.findViewById(R.id.btnBillCreationFooterSave));
        settle();
    }

    @Test
    public void tabPosCartChangesLeaveNoCartCopyThreadRunning() {
        TestData.product("Tea", 100, 5);
        TabPOSActivity pos = Robolectric.buildActivity(TabPOSActivity.class).setup().get();
        settle();
        for (int i = 0; i < 3; i++) clickRow(pos.findViewById(R.id.gvPOSItemList), 0);
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("NetworkOperation")));
        assertEquals(0, Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("NetworkOperation")).count());
    }

    @Test
    public void compositeSchemeCartLineEditShowsAndChargesNoTax() {
        TestData.companySetting(user.getCompanyUid(), "ENABLE_COMPOSIT_SCHEME", "True");
        TestData.product("Rice", 50, 12);
        BillCreationActivity pos = Robolectric.buildActivity(BillCreationActivity.class).setup().get();
        settle();
        clickIn(pos.findViewById(R.id.lvProducts), 0, R.id.btnProductAddToCart);
        // The cart row is tapped after the barcode-search option, which is the sequence under
        // which the cart list is tapped here.
        Seen.tap(pos.findViewById(R.id.rbtnBarcodeSearch));
        clickIn(pos.findViewById(R.id.lvCartItems), 0, R.id.ProductsLay);
        Dialog edit = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, edit.findViewById(R.id.layTaxContainer).getVisibility());
        // Confirms the edit dialog unchanged before checkout.
        Seen.tap(edit.findViewById(R.id.btnProductAddItem));
        checkout(pos);
        Sale sale = onlySale(1.0);
        assertEquals(0.0, sale.getTaxAmount(), 0.001);
        assertEquals(50.0, sale.getNetAmount(), 0.001);
    }

    @Test
    public void pointOfSaleSaleSavesLinesTotalsAndTax() {
        TestData.product("Soap", 40, 18);
        PointOfSaleActivity pos = Robolectric.buildActivity(PointOfSaleActivity.class).setup().get();
        settle();
        GridView grid = pos.findViewById(R.id.gvPOSItemList);
        Seen.tapItem(grid, 0);
        Seen.tapItem(grid, 0);
        Seen.tap(pos.findViewById(R.id.btnPOSSave));
        settle();
        // Saving on this screen opens a staff authentication dialog, and the sale is stored only
        // after its Done button is tapped.
        Seen.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnStaffAuthenticationDone));
        settle();
        Sale sale = onlySale(2.0);
        assertEquals(80.0, sale.getTaxableAmount(), 0.001);
        assertEquals(14.4, sale.getTaxAmount(), 0.001);
        assertEquals(94.4, sale.getNetAmount(), 0.001);
        // The amount received is expected to equal the net amount.
        assertEquals(94.4, sale.getCashReceived(), 0.001);
    }

    @Test
    public void itemBillingFuelSaleSavesLinesTotalsAndTax() {
        TestData.product("Diesel", 90, 0);
        ItemBillingActivity pos = Robolectric.buildActivity(ItemBillingActivity.class).setup().get();
        settle();
        EditText qty = pos.findViewById(R.id.txtItemBillingQty);
        // Focus is set on the quantity field first so that the typed 2.5 arrives as if entered by
        // the user.
        shadowOf(pos).setCurrentFocus(qty);
        qty.setText("2.5");
        Seen.tap(pos.findViewById(R.id.btnItemBillingFooterProceed));
        settle();
        Seen.tap(pos.findViewById(R.id.btnItemBillingFooterSave));
        settle();
        Sale sale = onlySale(2.5);
        assertEquals(225.0, sale.getExempted(), 0.001);
        assertEquals(0.0, sale.getTaxAmount(), 0.001);
        assertEquals(225.0, sale.getNetAmount(), 0.001);
    }

    /** A customer with a credit limit, under the company's credit-limit rule (Allow, Warning or Restrict). */
    static void customerWithCreditLimit(User user, String rule, double limit) {
        // The rule is stored as a company setting, so it applies to every credit sale of that
        // company.
        TestData.companySetting(user.getCompanyUid(), "SET_CREDIT_LIMIT", rule);
        // Account groups are created for the company before the customer is saved.
        TestData.accountGroups(user.getCompanyUid());
        Customer customer = new Customer();
        // A random uid keeps each customer distinct across runs.
        customer.setCusUid(UUID.randomUUID().toString());
        customer.setCusName("Ravi");
        customer.setCusPhone("9000000001");
        customer.setCusActive(true);
        customer.setCusCompanyUid(user.getCompanyUid());
        customer.setCusCreditLimit(limit);
        new CustomerService().save(customer);
    }

    /** On the tablet POS: cash desk, credit, save, pick the first customer offered, save again. */
    static void payOnCreditWithFirstCustomer(TabPOSActivity pos) {
        Seen.tap(pos.findViewById(R.id.btnPOSSave));
        settle();
        Seen.tap(pos.findViewById(R.id.rbtnCounterDeskPaymentModeCredit));
        Seen.tap(pos.findViewById(R.id.btnBillCreationFooterSave));
        settle();
        // The customer picker is found by its fragment tag after the first credit save opens it.
        // Its first row's select button picks the customer, and the second save stores the sale on
        // credit.
        SelectCustomerFragment picker = (SelectCustomerFragment) pos.getSupportFragmentManager().findFragmentByTag("Select Customer");
        clickIn(picker.getView().findViewById(R.id.lvCustomerList), 0, R.id.btnItemSelect);
        Seen.tap(pos.findViewById(R.id.btnBillCreationFooterSave));
        settle();
    }

    @Test
    public void creditSalePastTheCustomerLimitIsRefused() {
        customerWithCreditLimit(user, "Restrict", 100.0);
        TestData.product("Tea", 100, 5);
        TabPOSActivity pos = Robolectric.buildActivity(TabPOSActivity.class).setup().get();
        settle();
        clickRow(pos.findViewById(R.id.gvPOSItemList), 0);
        payOnCreditWithFirstCustomer(pos);

        assertEquals(app.getString(R.string.SaleSaveFailed), ShadowToast.getTextOfLatestToast());
        assertEquals(0, Sale.listAll(Sale.class).size());
    }

    @Test
    public void weighingBarcodesAddTheWeighedItemAtTheirQuantity() {
        TestData.setting("ENABLE_WEIGHING_BARCODE", "1");
        TestData.setting("WM_BARCODE_FORMAT", "EAN13");
        TestData.setting("WM_BARCODE_PREFIX", "2");
        TestData.setting("WM_ITEM_CODE_DIGIT_COUNT", "4");
        Product grapes = TestData.product("Grapes", 200, 0);
        grapes.setCode("0042");
        grapes.setIsWeighingItem(true);
        grapes.save();
        TabPOSActivity pos = Robolectric.buildActivity(TabPOSActivity.class).setup().get();
        settle();
        EditText scan = pos.findViewById(R.id.txtPOSScanBarcode);
        for (String label : new String[]{"20042001250", "20042000750"}) {
            scan.setText(label);
            // The Done editor action submits each label as a scanner would.
            scan.onEditorAction(EditorInfo.IME_ACTION_DONE);
            settle();
        }
        Seen.tap(pos.findViewById(R.id.btnPOSSave));
        settle();
        Seen.tap(pos.findViewById(R.id.btnBillCreationFooterSave));
        settle();
        Sale sale = onlySale(2.0);
        assertEquals(400.0, sale.getNetAmount(), 0.001);
    }

    @Test
    public void homePosCardOpensTheScreenTheCompanyTypeAndThemeChoose() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Seen.tap(home.findViewById(R.id.cvPOS));
        assertEquals(BillCreationActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        TestData.setting("POS_THEME_TYPE", String.valueOf(POSType.POS_TAB));
        Seen.tap(home.findViewById(R.id.cvPOS));
        assertEquals(TabPOSActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        Company company = new CompanyService().findByUId(user.getCompanyUid());
        company.setType(CompanyType.OIL_COMPANY);
        new CompanyService().save(company);
        // A fresh Home screen is built after the company change, so the card tap comes from a
        // screen created after it.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Seen.tap(home.findViewById(R.id.cvPOS));
        assertEquals(ItemBillingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
