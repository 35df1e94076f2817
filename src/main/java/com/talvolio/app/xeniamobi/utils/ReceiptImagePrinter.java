/*
 * Base for printers that take whole receipts as images. Every public print method wraps one
 * ReceiptPrintUtil generate call in a Page lambda and hands it to print. print renders the bitmap
 * once with the current ReceiptPrintUtil instance and passes it to printCopy once per copy, as
 * counted by SettingService.getNoOfPrint. A subclass implements only printCopy, and adding a
 * document means adding one method here that calls the matching generate method.
 */
package com.talvolio.app.xeniamobi.utils;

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

import java.io.IOException;
import java.util.List;

/**
 * A built-in printer that prints what ReceiptPrintUtil renders, as for the generic printers, as an
 * image once per configured copy; a subclass says how one copy reaches its device.
 */
public abstract class ReceiptImagePrinter {

    /**
     * Used to look up ReceiptPrintUtil and available to subclasses, such as for starting services.
     */
    protected final Context mContext;

    protected ReceiptImagePrinter(Context context) {
        mContext = context;
    }

    /**
     * Rendering is deferred, so print can fetch ReceiptPrintUtil and catch IOException in one
     * place for every document.
     */
    protected interface Page {
        Bitmap render(ReceiptPrintUtil receipt) throws IOException;
    }

    /**
     * Sends one copy to the device. It is called several times with the same bitmap, so it must
     * leave the bitmap unchanged.
     */
    protected abstract void printCopy(Bitmap bitmap);

    // ReceiptPrintUtil returns null when rendering fails; nothing is printed then.
    protected void print(Page page) {
        try {
            Bitmap bitmap = page.render(ReceiptPrintUtil.getInstance(mContext));
            if (bitmap == null) {
                return;
            }
            // The copy count is read at every print, so a changed setting applies to the next
            // document. A count of 2 sends the one bitmap twice, and 0 or less prints nothing.
            Integer noOfPrint = SettingService.getNoOfPrint();
            for (int i = 0; i < noOfPrint; i++) {
                printCopy(bitmap);
            }
        } catch (IOException e) {
            Log.e(getClass().getSimpleName(), "render failed", e);
        }
    }

    /**
     * isCopy and printers are passed unchanged to generateKotPrint.
     */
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

    /**
     * reportType and the date strings go to the generator unchanged; no filtering by date happens
     * here, in this or the report methods below.
     */
    public void printDailySummaryReport(String fromDate, String toDate, int reportType, DailySummary dailySummary) {
        print(r -> r.generateDailySummaryReport(fromDate, toDate, reportType, dailySummary));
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

    /**
     * The stock level report has no date range and prints the products as given.
     */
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
