package com.talvolio.app.xeniamobi.selling;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.orm.SugarContext;
import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.TestData;
import com.talvolio.app.xeniamobi.model.domain.CompanySetting;
import com.talvolio.app.xeniamobi.model.domain.Customer;
import com.talvolio.app.xeniamobi.model.domain.Product;
import com.talvolio.app.xeniamobi.model.domain.User;
import com.talvolio.app.xeniamobi.model.service.CompanySettingService;
import com.talvolio.app.xeniamobi.model.service.CustomerService;
import com.talvolio.app.xeniamobi.model.domain.Sale;
import com.talvolio.app.xeniamobi.model.domain.SaleLineItem;
import com.talvolio.app.xeniamobi.view.BillCreationActivity;
import com.talvolio.app.xeniamobi.view.ItemBillingActivity;
import com.talvolio.app.xeniamobi.view.PointOfSaleActivity;
import com.talvolio.app.xeniamobi.view.SelectCustomerFragment;
import com.talvolio.app.xeniamobi.view.TabPOSActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class PosSaleTest {
    Context app;
    User user;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        user = TestData.signedUp(app);
    }

    @After
    public void tearDown() {
        SugarContext.terminate();
    }

    static void settle() {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void clickRow(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void clickIn(RecyclerView list, int position, int viewId) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Sale onlySale(double qty) {
        List<Sale> sales = Sale.listAll(Sale.class);
        assertEquals(1, sales.size());
        List<SaleLineItem> lines = sales.get(0).getSaleLineItems();
        assertEquals(1, lines.size());
        assertEquals(qty, lines.get(0).getQty(), 0.001);
        return sales.get(0);
    }

    @Test
    public void tabPosSaleSavesLinesTotalsAndTax() {
        Product tea = TestData.product("Tea", 100, 5);
        TabPOSActivity pos = Robolectric.buildActivity(TabPOSActivity.class).setup().get();
        settle();
        RecyclerView grid = pos.findViewById(R.id.gvPOSItemList);
        clickRow(grid, 0);
        clickRow(grid, 0);
        settle();
        pos.findViewById(R.id.btnPOSSave).performClick();
        settle();
        pos.findViewById(R.id.btnBillCreationFooterSave).performClick();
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
        pos.findViewById(R.id.btnBillCreationFooterProceed).performClick();
        settle();
        pos.findViewById(R.id.btnBillCreationFooterProceed).performClick();
        settle();
        pos.findViewById(R.id.btnBillCreationFooterSave).performClick();
        settle();
        Sale sale = onlySale(3.0);
        assertEquals(150.0, sale.getTaxableAmount(), 0.001);
        assertEquals(18.0, sale.getTaxAmount(), 0.001);
        assertEquals(168.0, sale.getNetAmount(), 0.001);
    }

    @Test
    public void pointOfSaleSaleSavesLinesTotalsAndTax() {
        TestData.product("Soap", 40, 18);
        PointOfSaleActivity pos = Robolectric.buildActivity(PointOfSaleActivity.class).setup().get();
        settle();
        GridView grid = pos.findViewById(R.id.gvPOSItemList);
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 0, 0);
        pos.findViewById(R.id.btnPOSSave).performClick();
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnStaffAuthenticationDone).performClick();
        settle();
        Sale sale = onlySale(2.0);
        assertEquals(80.0, sale.getTaxableAmount(), 0.001);
        assertEquals(14.4, sale.getTaxAmount(), 0.001);
        assertEquals(94.4, sale.getNetAmount(), 0.001);
        assertEquals(94.4, sale.getCashReceived(), 0.001);
    }

    @Test
    public void itemBillingFuelSaleSavesLinesTotalsAndTax() {
        TestData.product("Diesel", 90, 0);
        ItemBillingActivity pos = Robolectric.buildActivity(ItemBillingActivity.class).setup().get();
        settle();
        EditText qty = pos.findViewById(R.id.txtItemBillingQty);
        shadowOf(pos).setCurrentFocus(qty);
        qty.setText("2.5");
        pos.findViewById(R.id.btnItemBillingFooterProceed).performClick();
        settle();
        pos.findViewById(R.id.btnItemBillingFooterSave).performClick();
        settle();
        Sale sale = onlySale(2.5);
        assertEquals(225.0, sale.getExempted(), 0.001);
        assertEquals(0.0, sale.getTaxAmount(), 0.001);
        assertEquals(225.0, sale.getNetAmount(), 0.001);
    }

    @Test
    public void creditSalePastTheCustomerLimitIsRefused() {
        CompanySetting restrict = new CompanySetting();
        restrict.setKey("SET_CREDIT_LIMIT");
        restrict.setValue("Restrict");
        restrict.setCompanyUid(user.getCompanyUid());
        new CompanySettingService().save(restrict);
        TestData.accountGroups(user.getCompanyUid());
        Customer customer = new Customer();
        customer.setCusUid(UUID.randomUUID().toString());
        customer.setCusName("Ravi");
        customer.setCusPhone("9000000001");
        customer.setCusActive(true);
        customer.setCusCompanyUid(user.getCompanyUid());
        customer.setCusCreditLimit(100.0);
        new CustomerService().save(customer);
        TestData.product("Tea", 100, 5);

        TabPOSActivity pos = Robolectric.buildActivity(TabPOSActivity.class).setup().get();
        settle();
        clickRow(pos.findViewById(R.id.gvPOSItemList), 0);
        pos.findViewById(R.id.btnPOSSave).performClick();
        settle();
        ((RadioButton) pos.findViewById(R.id.rbtnCounterDeskPaymentModeCredit)).setChecked(true);
        pos.findViewById(R.id.btnBillCreationFooterSave).performClick();
        settle();
        SelectCustomerFragment picker = (SelectCustomerFragment) pos.getSupportFragmentManager().findFragmentByTag("Select Customer");
        clickIn(picker.getView().findViewById(R.id.lvCustomerList), 0, R.id.btnItemSelect);
        pos.findViewById(R.id.btnBillCreationFooterSave).performClick();
        settle();

        assertEquals(app.getString(R.string.SaleSaveFailed), ShadowToast.getTextOfLatestToast());
        assertEquals(0, Sale.listAll(Sale.class).size());
    }

    @Test
    public void weighingBarcodesAddTheWeighedItemAtTheirQuantity() {
        PaymentTest.setting("ENABLE_WEIGHING_BARCODE", "1");
        PaymentTest.setting("WM_BARCODE_FORMAT", "EAN13");
        PaymentTest.setting("WM_BARCODE_PREFIX", "2");
        PaymentTest.setting("WM_ITEM_CODE_DIGIT_COUNT", "4");
        Product grapes = TestData.product("Grapes", 200, 0);
        grapes.setCode("0042");
        grapes.setIsWeighingItem(true);
        grapes.save();
        TabPOSActivity pos = Robolectric.buildActivity(TabPOSActivity.class).setup().get();
        settle();
        EditText scan = pos.findViewById(R.id.txtPOSScanBarcode);
        for (String label : new String[]{"20042001250", "20042000750"}) {
            scan.setText(label);
            scan.onEditorAction(EditorInfo.IME_ACTION_DONE);
            settle();
        }
        pos.findViewById(R.id.btnPOSSave).performClick();
        settle();
        pos.findViewById(R.id.btnBillCreationFooterSave).performClick();
        settle();
        Sale sale = onlySale(2.0);
        assertEquals(400.0, sale.getNetAmount(), 0.001);
    }
}
