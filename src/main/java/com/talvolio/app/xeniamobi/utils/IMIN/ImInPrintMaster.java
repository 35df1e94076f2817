/*
 * Prints through IminPrintUtils. A sale goes to the iminSalesEN service as an Intent extra. Every
 * other document comes from ReceiptImagePrinter, which calls printCopy to send each copy as a
 * single bitmap.
 */
package com.talvolio.app.xeniamobi.utils.IMIN;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.imin.printerlib.IminPrintUtils;
import com.talvolio.app.xeniamobi.model.domain.Sale;
import com.talvolio.app.xeniamobi.model.helper.SettingConfig;
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.utils.IMIN.printServices.iminSalesEN;
import com.talvolio.app.xeniamobi.utils.ReceiptImagePrinter;

/**
 * Prints on iMin devices. A sale goes to the iminSalesEN service, which lays the receipt out line by
 * line. Every other document and report is rendered by ReceiptPrintUtil, as for the generic
 * printers, and printed as an image, each copy followed by a feed and a cut as iminSalesEN does.
 */
public class ImInPrintMaster extends ReceiptImagePrinter {

    /**
     * Created once, so the connection type is read only at that point and a later change of the
     * setting is not picked up.
     */
    private static ImInPrintMaster mImInPrintMaster;
    private final IminPrintUtils mIminPrintUtils;

    private ImInPrintMaster(Context context) {
        super(context);
        mIminPrintUtils = IminPrintUtils.getInstance(context);
        // Only the exact setting "USB" selects USB; any other value, null included, selects SPI.
        mIminPrintUtils.initPrinter("USB".equals(SettingService.getSettingsString(SettingConfig.PRINTER_CONNECTION_TYPE)) ? IminPrintUtils.PrintConnectType.USB : IminPrintUtils.PrintConnectType.SPI);
    }

    public static ImInPrintMaster getInstance(Context context) {
        if (mImInPrintMaster == null) {
            mImInPrintMaster = new ImInPrintMaster(context);
        }
        return mImInPrintMaster;
    }

    @Override
    protected void printCopy(Bitmap bitmap) {
        mIminPrintUtils.printSingleBitmap(bitmap);
        // Each copy is fed out and then partially cut, so copies come off separately.
        mIminPrintUtils.printAndFeedPaper(100);
        mIminPrintUtils.partialCut();
    }

    public void printSale(Sale sale) {
        // The sale travels as the "SALE_DATA" extra, and printing happens in the service,
        // asynchronously to this call.
        Intent intent = new Intent(mContext, iminSalesEN.class);
        intent.putExtra("SALE_DATA", sale);
        mContext.startService(intent);
    }
}
