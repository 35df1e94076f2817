package com.talvolio.app.xeniamobi.utils.SUNMI;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.talvolio.app.xeniamobi.model.dictionary.CategorySummary;
import com.talvolio.app.xeniamobi.model.dictionary.DailySummary;
import com.talvolio.app.xeniamobi.model.dictionary.ItemSummary;
import com.talvolio.app.xeniamobi.model.dictionary.StaffSummary;
import com.talvolio.app.xeniamobi.model.domain.KOT;
import com.talvolio.app.xeniamobi.model.domain.Printers;
import com.talvolio.app.xeniamobi.model.domain.Product;
import com.talvolio.app.xeniamobi.model.domain.Purchase;
import com.talvolio.app.xeniamobi.model.domain.PurchaseReturn;
import com.talvolio.app.xeniamobi.model.domain.Sale;
import com.talvolio.app.xeniamobi.model.domain.SaleOrder;
import com.talvolio.app.xeniamobi.model.domain.SaleReturn;
import com.talvolio.app.xeniamobi.model.domain.Voucher;
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.utils.ReceiptPrintUtil;

import java.io.IOException;
import java.util.List;

/**
 * Prints on the SUNMI built-in printer. Every document and report is rendered by ReceiptPrintUtil,
 * as for the generic printers, and printed as an image through AidlUtil, once per configured copy.
 * The printer service must have been bound by AidlUtil.connectPrinterService.
 */
public class SunmiPrintUtil {

    private static SunmiPrintUtil mSunmiPrintUtil;
    private final Context mContext;

    private SunmiPrintUtil(Context context) {
        mContext = context;
    }

    public static SunmiPrintUtil getInstance(Context context) {
        if (mSunmiPrintUtil == null) {
            mSunmiPrintUtil = new SunmiPrintUtil(context);
        }
        return mSunmiPrintUtil;
    }

    private interface Page {
        Bitmap render(ReceiptPrintUtil receipt) throws IOException;
    }

    // ReceiptPrintUtil returns null when rendering fails; nothing is printed then.
    private void print(Page page) {
        try {
            Bitmap bitmap = page.render(ReceiptPrintUtil.getInstance(mContext));
            if (bitmap == null) {
                return;
            }
            Integer noOfPrint = SettingService.getNoOfPrint();
            for (int i = 0; i < noOfPrint; i++) {
                AidlUtil.getInstance().printBitmap(bitmap);
            }
        } catch (IOException e) {
            Log.e("SunmiPrintUtil", "render failed", e);
        }
    }

    public void printSample() {
        AidlUtil.getInstance().printText("Sample Print\n");
        AidlUtil.getInstance().printText("Printer connected\n\n\n");
    }

    public void printSale(Sale sale) {
        print(r -> r.generateSaleInvoicePrint(sale));
    }

    public void printKot(KOT kot, boolean isCopy, Printers printers) {
        print(r -> r.generateKotPrint(kot, isCopy, printers));
    }

    public void printReceipt(Voucher voucher) {
        print(r -> r.generateReceiptPrint(voucher));
    }

    public void printSaleReturn(SaleReturn saleReturn) {
        print(r -> r.generateSaleReturnPrint(saleReturn));
    }

    public void printSaleOrder(SaleOrder saleOrder) {
        print(r -> r.generateSaleOrderPrint(saleOrder));
    }

    public void printPurchase(Purchase purchase) {
        print(r -> r.generatePurchasePrint(purchase));
    }

    public void printPurchaseReturn(PurchaseReturn purchaseReturn) {
        print(r -> r.generatePurchaseReturnPrint(purchaseReturn));
    }

    public void printDailySummaryReport(String fromDate, String toDate, int reportType, DailySummary dailySummary) {
        print(r -> r.generateDailySummaryReport(fromDate, toDate, reportType, dailySummary));
    }

    public void printKOTItemSummaryReport(String fromDate, String toDate, List<ItemSummary> itemSummaries) {
        print(r -> r.generateKOTItemSummaryReport(fromDate, toDate, itemSummaries));
    }

    public void printItemSummaryReport(String fromDate, String toDate, List<ItemSummary> itemSummaries) {
        print(r -> r.generateItemSummaryReport(fromDate, toDate, itemSummaries));
    }

    public void printCategorySummaryReport(String fromDate, String toDate, List<CategorySummary> categorySummaries) {
        print(r -> r.generateCategorySummaryReport(fromDate, toDate, categorySummaries));
    }

    public void printStaffSummaryReport(String fromDate, String toDate, List<StaffSummary> staffSummaries) {
        print(r -> r.generateStaffSummaryReport(fromDate, toDate, staffSummaries));
    }

    public void printSalesSummaryReport(String fromDate, String toDate, List<Sale> sales) {
        print(r -> r.generateSalesSummaryReport(fromDate, toDate, sales));
    }

    public void printKOTSummaryReport(String fromDate, String toDate, List<KOT> kots) {
        print(r -> r.generateKOTSummaryReport(fromDate, toDate, kots));
    }

    public void printStockLevelReport(List<Product> products) {
        print(r -> r.generateStockLevelReport(products));
    }

    public void printSaleOrderReport(String fromDate, String toDate, List<SaleOrder> saleOrders) {
        print(r -> r.generateSaleOrderReport(fromDate, toDate, saleOrders));
    }

    public void printSaleOrderItemReport(String fromDate, String toDate, List<ItemSummary> itemSummaries) {
        print(r -> r.generateSaleOrderItemReport(fromDate, toDate, itemSummaries));
    }

    public void printSaleReturnReport(String fromDate, String toDate, List<SaleReturn> saleReturns) {
        print(r -> r.generateSaleReturnReport(fromDate, toDate, saleReturns));
    }

    public void printSaleReturnItemReport(String fromDate, String toDate, List<ItemSummary> itemSummaries) {
        print(r -> r.generateSaleReturnItemReport(fromDate, toDate, itemSummaries));
    }

    public void printPurchaseReport(String fromDate, String toDate, List<Purchase> purchases) {
        print(r -> r.generatePurchaseReport(fromDate, toDate, purchases));
    }

    public void printPurchaseItemReport(String fromDate, String toDate, List<ItemSummary> itemSummaries) {
        print(r -> r.generatePurchaseItemReport(fromDate, toDate, itemSummaries));
    }

    public void printPurchaseReturnReport(String fromDate, String toDate, List<PurchaseReturn> purchaseReturns) {
        print(r -> r.generatePurchaseReturnReport(fromDate, toDate, purchaseReturns));
    }

    public void printPurchaseReturnItemReport(String fromDate, String toDate, List<ItemSummary> itemSummaries) {
        print(r -> r.generatePurchaseReturnItemReport(fromDate, toDate, itemSummaries));
    }

    public void printReceiptReport(String fromDate, String toDate, List<Voucher> vouchers) {
        print(r -> r.generateReceiptReport(fromDate, toDate, vouchers));
    }
}
