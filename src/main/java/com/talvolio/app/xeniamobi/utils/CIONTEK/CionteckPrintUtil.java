/*
 * Printer util for the device served by CSPosApiHelper. It inherits its printing from
 * CSNewGenPrintUtil and adds the KOT summary and KOT item summary reports, each printed as a
 * bitmap rendered by ReceiptPrintUtil.
 */
package com.talvolio.app.xeniamobi.utils.CIONTEK;

import android.content.Context;
import android.graphics.Bitmap;

import com.talvolio.app.xeniamobi.model.dictionary.ItemSummary;
import com.talvolio.app.xeniamobi.model.domain.KOT;
import com.talvolio.app.xeniamobi.utils.ReceiptPrintUtil;

import java.util.List;

/**
 * Prints on CIONTEK terminals. It prints as CSNewGenPrintUtil does, through the same
 * CSPosApiHelper, and adds the two KOT summary reports, which ReceiptPrintUtil renders and
 * printAsImage prints.
 */
public class CionteckPrintUtil extends CSNewGenPrintUtil {

    /**
     * Built by the first getInstance call and kept, together with the context given at that call.
     */
    private static CionteckPrintUtil mCionteckPrintUtil;
    private final Context mContext;

    public CionteckPrintUtil(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Same lifetime as CSNewGenPrintUtil.getInstance: built once, settings reloaded on later calls.
     */
    public static CionteckPrintUtil getInstance(Context context) {
        if (mCionteckPrintUtil == null) {
            mCionteckPrintUtil = new CionteckPrintUtil(context);
        } else {
            // Later calls keep the first context but reload companySettingsMap, so changed company
            // settings take effect on the next print.
            mCionteckPrintUtil.companySettingsMap = mCionteckPrintUtil.companySettingService.findAllSettingsAsMap();
        }
        return mCionteckPrintUtil;
    }

    /**
     * Rendering goes through ReceiptPrintUtil with the stored context, and the date strings are
     * passed on unchanged.
     */
    public void printKOTSummaryReport(String fromDate, String toDate, List<KOT> kots) {
        printReport(ReceiptPrintUtil.getInstance(mContext).generateKOTSummaryReport(fromDate, toDate, kots));
    }

    public void printKOTItemSummaryReport(String fromDate, String toDate, List<ItemSummary> itemSummaries) {
        printReport(ReceiptPrintUtil.getInstance(mContext).generateKOTItemSummaryReport(fromDate, toDate, itemSummaries));
    }

    // ReceiptPrintUtil returns null when rendering fails; nothing is printed then.
    private void printReport(Bitmap report) {
        if (report != null) {
            printAsImage(report);
        }
    }
}
