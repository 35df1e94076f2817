package com.talvolio.app.xeniamobi.reports;

import static com.talvolio.app.xeniamobi.reports.ReportScreens.open;
import static com.talvolio.app.xeniamobi.reports.ReportScreens.printsPdf;
import static com.talvolio.app.xeniamobi.reports.ReportScreens.printsThermal;
import static com.talvolio.app.xeniamobi.reports.ReportScreens.search;
import static com.talvolio.app.xeniamobi.reports.ReportScreens.select;
import static com.talvolio.app.xeniamobi.reports.ReportScreens.settle;
import static com.talvolio.app.xeniamobi.reports.ReportScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.TestData;
import com.talvolio.app.xeniamobi.model.domain.Product;
import com.talvolio.app.xeniamobi.view.PurchaseBillWiseReportActivity;
import com.talvolio.app.xeniamobi.view.PurchaseItemWiseReportActivity;
import com.talvolio.app.xeniamobi.view.PurchaseReturnBillWiseReportActivity;
import com.talvolio.app.xeniamobi.view.PurchaseReturnItemWiseReportActivity;
import com.talvolio.app.xeniamobi.view.ReceiptSummaryActivity;
import com.talvolio.app.xeniamobi.view.SaleOrderBillWiseReportActivity;
import com.talvolio.app.xeniamobi.view.SaleOrderItemWiseReportActivity;
import com.talvolio.app.xeniamobi.view.SaleReturnBillWiseReportActivity;
import com.talvolio.app.xeniamobi.view.SaleReturnItemWiseReportActivity;
import com.talvolio.app.xeniamobi.view.StockLevelReportActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports over orders, returns, purchases, receipts and stock; each document set is listed in
 * Shop, with one document of three days back that today's range leaves out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class DocumentReportsTest {
    /**
     * JUnit builds a new test instance per method, so each test gets its own Shop and seeds only
     * the sets it calls for.
     */
    @Rule
    public final Shop shop = new Shop(RuntimeEnvironment.getApplication());

    @Test
    public void saleOrderBillWise() throws Exception {
        shop.saleOrders();
        SaleOrderBillWiseReportActivity screen = open(R.id.cvSaleOrderBillWiseReport, SaleOrderBillWiseReportActivity.class);
        assertEquals("2", text(screen, R.id.txtSOBillWiseFooterCount));
        assertEquals("260.00", text(screen, R.id.txtSOBillWiseFooterTotal));
        // Open Orders keeps one of the two in-range orders: 260 before, 200 after, so the other
        // order is 60 and is not open.
        select(screen, R.id.spnOrderStatus, "Open Orders");
        search(screen);
        assertEquals("1", text(screen, R.id.txtSOBillWiseFooterCount));
        assertEquals("200.00", text(screen, R.id.txtSOBillWiseFooterTotal));
        printsThermal(screen, "Anna", "200.00");
        printsPdf(screen, "Anna", "200.00");
    }

    @Test
    public void saleOrderItemWise() throws Exception {
        shop.saleOrders();
        SaleOrderItemWiseReportActivity screen = open(R.id.cvSaleOrderItemWiseReport, SaleOrderItemWiseReportActivity.class);
        assertEquals("260.00", text(screen, R.id.txtSOItemWiseFooterTotal));
        // "cusName=Ben" matches the customer record's text, not a shown label; Ben's items are 60
        // of the 260.
        select(screen, R.id.spnCustomers, "cusName=Ben");
        search(screen);
        assertEquals("60.00", text(screen, R.id.txtSOItemWiseFooterTotal));
        printsThermal(screen, "Cake", "60.00");
        printsPdf(screen, "Cake", "60.00");
    }

    @Test
    public void saleReturnBillWise() throws Exception {
        shop.saleReturns();
        SaleReturnBillWiseReportActivity screen = open(R.id.cvSaleReturnBillWiseReport, SaleReturnBillWiseReportActivity.class);
        assertEquals("2", text(screen, R.id.txtSRBillWiseFooterCount));
        assertEquals("80.00", text(screen, R.id.txtSRBillWiseFooterTotal));
        // Damage Return keeps one of the two returns, 30 of the 80, which leaves 50 for the other.
        select(screen, R.id.spnReturnType, "Damage Return");
        search(screen);
        assertEquals("1", text(screen, R.id.txtSRBillWiseFooterCount));
        assertEquals("30.00", text(screen, R.id.txtSRBillWiseFooterTotal));
        printsThermal(screen, "Ben", "30.00");
        printsPdf(screen, "Ben", "30.00");
    }

    @Test
    public void saleReturnItemWise() throws Exception {
        shop.saleReturns();
        SaleReturnItemWiseReportActivity screen = open(R.id.cvSaleReturnItemWiseReport, SaleReturnItemWiseReportActivity.class);
        assertEquals("80.00", text(screen, R.id.txtSRItemWiseFooterTotal));
        // The Makers filter keeps the Tea lines, 50 of the 80, and Tea is the name the prints are
        // searched for.
        select(screen, R.id.spnManufactures, "name=Makers");
        search(screen);
        assertEquals("50.00", text(screen, R.id.txtSRItemWiseFooterTotal));
        printsThermal(screen, "Tea", "50.00");
        printsPdf(screen, "Tea", "50.00");
    }

    @Test
    public void purchaseBillWise() throws Exception {
        shop.purchases();
        PurchaseBillWiseReportActivity screen = open(R.id.cvPurchaseBillWiseReport, PurchaseBillWiseReportActivity.class);
        assertEquals("2", text(screen, R.id.txtPURBillWiseFooterCount));
        assertEquals("490.00", text(screen, R.id.txtPURBillWiseFooterTotal));
        // Acme's purchase is 400 of the 490, so the other purchase in range is 90.
        select(screen, R.id.spnVendors, "venName=Acme");
        search(screen);
        assertEquals("1", text(screen, R.id.txtPURBillWiseFooterCount));
        assertEquals("400.00", text(screen, R.id.txtPURBillWiseFooterTotal));
        printsThermal(screen, "Acme", "400.00");
        printsPdf(screen, "Acme", "400.00");
    }

    @Test
    public void purchaseItemWise() throws Exception {
        shop.purchases();
        PurchaseItemWiseReportActivity screen = open(R.id.cvPurchaseItemWiseReport, PurchaseItemWiseReportActivity.class);
        assertEquals("490.00", text(screen, R.id.txtPURItemWiseFooterTotal));
        // Items by Makers come to 400 of the 490, the same sum as Acme's bill.
        select(screen, R.id.spnManufactures, "name=Makers");
        search(screen);
        assertEquals("400.00", text(screen, R.id.txtPURItemWiseFooterTotal));
        printsThermal(screen, "Tea", "400.00");
        printsPdf(screen, "Tea", "400.00");
    }

    @Test
    public void purchaseReturnBillWise() throws Exception {
        shop.purchaseReturns();
        PurchaseReturnBillWiseReportActivity screen = open(R.id.cvPurchaseReturnBillWiseReport, PurchaseReturnBillWiseReportActivity.class);
        assertEquals("2", text(screen, R.id.txtPRRBillWiseFooterCount));
        assertEquals("55.00", text(screen, R.id.txtPRRBillWiseFooterTotal));
        // Bolt's return is 15 of the 55.
        select(screen, R.id.spnVendors, "venName=Bolt");
        search(screen);
        assertEquals("1", text(screen, R.id.txtPRRBillWiseFooterCount));
        assertEquals("15.00", text(screen, R.id.txtPRRBillWiseFooterTotal));
        printsThermal(screen, "Bolt", "15.00");
        printsPdf(screen, "Bolt", "15.00");
    }

    @Test
    public void purchaseReturnItemWise() throws Exception {
        shop.purchaseReturns();
        PurchaseReturnItemWiseReportActivity screen = open(R.id.cvPurchaseReturnItemWiseReport, PurchaseReturnItemWiseReportActivity.class);
        assertEquals("55.00", text(screen, R.id.txtPRRItemWiseFooterTotal));
        // Filtering the same 55 by Acme leaves its 40 Tea return, the rest after Bolt's 15.
        select(screen, R.id.spnVendors, "venName=Acme");
        search(screen);
        assertEquals("40.00", text(screen, R.id.txtPRRItemWiseFooterTotal));
        printsThermal(screen, "Tea", "40.00");
        printsPdf(screen, "Tea", "40.00");
    }

    @Test
    public void receiptSummary() throws Exception {
        shop.receipts();
        ReceiptSummaryActivity screen = open(R.id.cvReceiptReport, ReceiptSummaryActivity.class);
        assertEquals("2", text(screen, R.id.txtReceiptSummaryFooterSaleCount));
        assertEquals("95.00", text(screen, R.id.txtReceiptSummaryFooterTotal));
        // Anna's receipt is 70 of the 95, so the other receipt is 25.
        select(screen, R.id.spnCustomers, "cusName=Anna");
        search(screen);
        assertEquals("1", text(screen, R.id.txtReceiptSummaryFooterSaleCount));
        assertEquals("70.00", text(screen, R.id.txtReceiptSummaryFooterTotal));
        printsThermal(screen, "Anna", "70.00");
        printsPdf(screen, "Anna", "70.00");
    }

    /** Stock moved by every kind of document: tea 17, cake 4, and jam bought 2 and sold 2. */
    @Test
    public void stockLevel() throws Exception {
        shop.sales();
        shop.saleReturns();
        shop.saleOrders();
        shop.purchases();
        shop.purchaseReturns();
        // The jam purchase and sale are both dated now, so they fall in range and cancel out; the
        // zero is what Stock Only later drops.
        Product jam = TestData.product("Jam", 10, 0);
        shop.purchase(shop.bolt, Shop.NOW, jam, 2, 5);
        shop.sale(shop.ben, 0, Shop.NOW, "sam", "Sam", jam, 2);
        StockLevelReportActivity screen = open(R.id.cvStockLevelReport, StockLevelReportActivity.class);
        select(screen, R.id.spnStockFilterType, "All");
        // Rows come in name order, each with its stock as a bare number.
        assertEquals("[Cake 4.0, Jam 0.0, Tea 17.0]", rows(screen).toString());
        select(screen, R.id.spnStockFilterType, "Stock Only");
        assertEquals("[Cake 4.0, Tea 17.0]", rows(screen).toString());
        // The product search is typed, not picked from a spinner, so settle is called directly;
        // "Te" matches only Tea.
        ReportScreens.usable((EditText) screen.findViewById(R.id.txtProductSearch)).setText("Te");
        settle();
        assertEquals("[Tea 17.0]", rows(screen).toString());
        printsThermal(screen, "Tea", "17");
        // The PDF must follow the search, so Cake, though still in stock, must be absent.
        assertFalse(printsPdf(screen, "Tea", "17").contains("Cake"));
    }

    /**
     * Builds "name stock" strings from the rows the list has bound, in on-screen order.
     */
    private static List<String> rows(StockLevelReportActivity screen) {
        RecyclerView list = screen.findViewById(R.id.lvProductStockList);
        // measure with 0 passes UNSPECIFIED specs, and layout gives fixed bounds; without this
        // pass the RecyclerView would have no child views to read.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            String stock = ((TextView) list.getChildAt(i).findViewById(R.id.lblProductStock)).getText().toString();
            // Every character other than a digit or dot is stripped from the stock text, so a
            // label such as "Stock: 17.0" becomes "17.0" and the row reads "Tea 17.0".
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.lblProductName)).getText() + " " + stock.replaceAll("[^0-9.]", ""));
        }
        return rows;
    }
}
