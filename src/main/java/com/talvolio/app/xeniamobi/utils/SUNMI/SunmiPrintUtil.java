package com.talvolio.app.xeniamobi.utils.SUNMI;

import android.content.Context;
import android.graphics.Bitmap;

import com.talvolio.app.xeniamobi.model.dictionary.ItemSummary;
import com.talvolio.app.xeniamobi.model.domain.KOT;
import com.talvolio.app.xeniamobi.model.domain.Sale;
import com.talvolio.app.xeniamobi.utils.ReceiptImagePrinter;

import java.util.List;

/**
 * Prints on the SUNMI built-in printer. Every document and report is rendered by ReceiptPrintUtil,
 * as for the generic printers, and printed as an image through AidlUtil, once per configured copy.
 * The printer service must have been bound by AidlUtil.connectPrinterService.
 */
public class SunmiPrintUtil extends ReceiptImagePrinter {

    private static SunmiPrintUtil mSunmiPrintUtil;

    private SunmiPrintUtil(Context context) {
        super(context);
    }

    public static SunmiPrintUtil getInstance(Context context) {
        if (mSunmiPrintUtil == null) {
            mSunmiPrintUtil = new SunmiPrintUtil(context);
        }
        return mSunmiPrintUtil;
    }

    @Override
    protected void printCopy(Bitmap bitmap) {
        AidlUtil.getInstance().printBitmap(bitmap);
    }

    public void printSample() {
        AidlUtil.getInstance().printText("Sample Print\n");
        AidlUtil.getInstance().printText("Printer connected\n\n\n");
    }

    public void printSale(Sale sale) {
        print(r -> r.generateSaleInvoicePrint(sale));
    }

    public void printKOTItemSummaryReport(String fromDate, String toDate, List<ItemSummary> itemSummaries) {
        print(r -> r.generateKOTItemSummaryReport(fromDate, toDate, itemSummaries));
    }

    public void printKOTSummaryReport(String fromDate, String toDate, List<KOT> kots) {
        print(r -> r.generateKOTSummaryReport(fromDate, toDate, kots));
    }
}
