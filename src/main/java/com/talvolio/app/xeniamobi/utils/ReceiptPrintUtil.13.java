package com.talvolio.app.xeniamobi.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import com.talvolio.app.xeniamobi.model.dictionary.DailySummary;
import com.talvolio.app.xeniamobi.model.dictionary.ItemSummary;
import com.talvolio.app.xeniamobi.model.dictionary.LocationType;
import com.talvolio.app.xeniamobi.model.dictionary.PrintingSize;
import com.talvolio.app.xeniamobi.model.dictionary.TaxType;
import com.talvolio.app.xeniamobi.model.domain.Company;
import com.talvolio.app.xeniamobi.model.domain.DeviceInfo;
import com.talvolio.app.xeniamobi.model.domain.Store;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.service.CompanyService;
import com.talvolio.app.xeniamobi.model.service.DeviceInfoService;
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.model.service.StoreService;
import com.talvolio.app.xeniamobi.session.SessionManager;
import com.talvolio.app.xeniamobi.view.helper.StringAlign;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Renders report summaries as bitmaps for the configured receipt paper size. Column widths are in
 * characters and the canvas width is in pixels for each size.
 */
public class ReceiptPrintUtil {


    private Context mContext;
    SessionManager sessionManager;

    DeviceInfoService deviceInfoService = new DeviceInfoService();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();

    /**
     * Builds the daily summary bitmap. For report types 0 to 2 the figures are read from
     * dailySummary, so it must be non-null for those types.
     */
    public Bitmap generateDailySummaryReport(String startDate, String endDate,int rptType,DailySummary dailySummary) {
        // Justification passed to StringAlign: 0 = left, 1 = center, 2 = right
        StringAlign sa1a4 = null;
        StringAlign sa1a5 = null;
        StringAlign sa1a6 = null;
        StringAlign sa2a = null;
        StringAlign sa1a3 = null;
        StringAlign sa1a2 = null;
        StringAlign sa1a1 = null;
        float hdrtitleSize = 0;
        float headerSize = 0;
        float normalSize = 0;

        float dSpaceSize = 0;
        int canvasWidth = 0;
        // equals is called on the result of getPrintingSize(), so a null printing size throws here
        // instead of falling through to the default layout.
        if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {

            // The label and value columns fill the whole line: 38 + 10 = 48 characters, the same
            // width as the centred title column.
            sa1a1 = new StringAlign(48, 1);
            sa1a2 = new StringAlign(38, 0);
            sa1a3 = new StringAlign(10, 2);
            sa2a = new StringAlign(48, 1);
            sa1a4 = new StringAlign(36, 1);
            sa1a5 = new StringAlign(48, 1);
            sa1a6 = new StringAlign(48, 0);



            hdrtitleSize = 30f;
            headerSize = 22f;
            normalSize = 18f;
            dSpaceSize = 18f;
            canvasWidth = 550;

        } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {

            // 52 + 12 = 64 characters, matching the full-width column for this paper size.
            sa1a1 = new StringAlign(64, 1);
            sa1a2 = new StringAlign(52, 0);
            sa1a3 = new StringAlign(12, 2);
            sa2a = new StringAlign(64, 1);
            sa1a4 = new StringAlign(56, 1);
            sa1a5 = new StringAlign(48, 1);
            sa1a6 = new StringAlign(64, 0);


            hdrtitleSize = 28f;
            headerSize = 20f;
            normalSize = 16f;
            dSpaceSize = 16f;
            canvasWidth = 760;

        } else {


            // Any printing size other than EIGHTY and ONE_HUNDRED_AND_TEN uses this 32-character
            // layout, where 22 + 10 = 32.
            sa1a1 = new StringAlign(32, 1);
            sa1a2 = new StringAlign(22, 0);
            sa1a3 = new StringAlign(10, 2);
            sa2a = new StringAlign(32, 1);
            sa1a4 = new StringAlign(24, 1);
            sa1a5 = new StringAlign(48, 1);
            sa1a6 = new StringAlign(32, 0);



            hdrtitleSize = 27f;
            headerSize = 20f;
            normalSize = 16f;
            dSpaceSize = 16f;
            canvasWidth = 380;
        }


        // Each drawText call adds the next row, so the order of the calls below is the order of
        // lines on the printout.
        DynamicCanvas dvCanvas = new DynamicCanvas(canvasWidth);

        Paint paint = new Paint();


        // These defaults stay in force when the device, store or company lookup finds nothing. The
        // report then prints a CGST/SGST split and no business name.
        TaxType tax = TaxType.GST;
        LocationType locationtype = LocationType.STATE;

        String bName = null;
        String bGst = "";
        String bTaxLabel="";

        // The business name and tax settings come from the company linked to this device's store.
        // A missing device, store or company at any step keeps the defaults above.
        DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
        if (deviceInfo != null) {
            Store store = storeService.findByUid(deviceInfo.getStoreUid());
            if (store != null) {
                Company company = companyService.findByUId(store.getCompanyUid());
                if (company != null) {

                    bName = company.getName();
                    bGst = company.getTaxRegLabel() == null ? "" : company.getTaxRegLabel();
                    bTaxLabel = company.getTaxLabel() == null ? "" : company.getTaxLabel();
                    // A company with no tax type or location type leaves these null. The
                    // tax.equals and locationtype.equals calls below then throw a
                    // NullPointerException for report types 0 and 1.
                    tax = company.getCompanyTaxType();
                    locationtype = company.getCompanyLocationType();
                }



            }
        }

        //Header
        if(bName != null && !bName.isEmpty())
            drawText(dvCanvas, paint, sa1a4.format(bName, null),
                    hdrtitleSize, true, false);
        // A missing or empty business name skips only the title row. This blank row and the report
        // title still print.
        drawText(dvCanvas, paint, sa1a1.format("", null),
                headerSize, true, false);

        drawText(dvCanvas, paint, sa1a1.format("Daily Summary Report", null),
                headerSize, true, false);
        drawText(dvCanvas, paint, sa1a5.format("", "-"),
                dSpaceSize, true, false);
        // Both dates must arrive as 24-hour "yyyy-MM-dd HH:mm:ss" text. They print in 12-hour form
        // with an AM/PM marker, so 14:30:00 shows as 02:30 PM.
        drawText(dvCanvas, paint, sa1a6.format("Report Period" + " : " +GeneralMethods.convertDateFormat(startDate,"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa")
                +" To "+GeneralMethods.convertDateFormat(endDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa"), null),
                normalSize, true, false);
        drawText(dvCanvas, paint, sa1a5.format("", "-"),
                dSpaceSize, true, false);
        // Daily summary report
        if(rptType==0) {

            // Report type 0 prints sales, 1 prints returns and 2 prints receipts. Any other value
            // prints only the header and footer.
            drawText(dvCanvas, paint, sa1a2.format("Total No Of Transactions", null) +
                            sa1a3.format("" + dailySummary.getNoOfSales(), null),
                    normalSize, true, false);
            drawText(dvCanvas, paint, sa1a5.format("", "-"),
                    dSpaceSize, true, false);
            drawText(dvCanvas, paint, sa1a2.format("Cash Transactions", null) +
                            sa1a3.format(GeneralMethods.formatNumber(mContext, dailySummary.getCashTransaction()), null),
                    normalSize, true, false);
            drawText(dvCanvas, paint, sa1a2.format("Card Transactions", null) +
                            sa1a3.format(GeneralMethods.formatNumber(mContext, dailySummary.getCardTransaction()), null),
                    normalSize, true, false);
            drawText(dvCanvas, paint, sa1a2.format("Credit Transactions", null) +
                            sa1a3.format(GeneralMethods.formatNumber(mContext, dailySummary.getCreditTransaction()), null),
                    normalSize, true, false);

            drawText(dvCanvas, paint, sa1a5.format("", "-"),
                    dSpaceSize, true, false);
            drawText(dvCanvas, paint, sa1a2.format("Total Amount", null) +
                            sa1a3.format(GeneralMethods.formatNumber(mContext, dailySummary.getTotalAmount()), null),
                    normalSize, true, false);
            if (tax.equals(TaxType.VAT)) {
                drawText(dvCanvas, paint, sa1a2.format("VAT", null) +
                                sa1a3.format(GeneralMethods.formatNumber(mContext, dailySummary.getTaxAmount()), null),
                        normalSize, true, false);
            } else if (tax.equals(TaxType.GST_GLOBAL)) {
                // With GST_GLOBAL the row takes the company's own tax label. That label is blank
                // when the company has none set.
                drawText(dvCanvas, paint, sa1a2.format(bTaxLabel, null) +
                                sa1a3.format(GeneralMethods.formatNumber(mContext, dailySummary.getTaxAmount()), null),
                        normalSize, true, false);
            } else {
                // Any tax type other than VAT and GST_GLOBAL splits the tax into two equal halves.
                // A tax amount of 18.50 prints 9.25 on the CGST row and 9.25 on the SGST or UTGST
                // row.
                Double newGSTAmount = (dailySummary.getTaxAmount()) / 2;
                Double newIGSTAmount = (dailySummary.getTaxAmount()) / 2;
                drawText(dvCanvas, paint, sa1a2.format("CGST", null) +
                                sa1a3.format(GeneralMethods.formatNumber(mContext, (newGSTAmount)), null),
                        normalSize, true, false);
                // Only LocationType.STATE prints the second half as SGST; every other location
                // type prints it as UTGST.
                if (locationtype.equals(LocationType.STATE)) {
                    drawText(dvCanvas, paint, sa1a2.format("SGST", null) +
                                    sa1a3.format(GeneralMethods.formatNumber(mContext, newIGSTAmount), null),
                            normalSize, true, false);
                } else {
                    drawText(dvCanvas, paint, sa1a2.format("UTGST", null) +
                                    sa1a3.format(GeneralMethods.formatNumber(mContext, newIGSTAmount), null),
                            normalSize, true, false);
                }

            }
            drawText(dvCanvas, paint, sa1a2.format("Gross Amount", null) +
                            "" + sa1a3.format(GeneralMethods.formatNumber(mContext, dailySummary.getGrossAmount()), null),
                    normalSize, true, false);
            drawText(dvCanvas, paint, sa1a2.format("Bill Discount", null) +
                            sa1a3.format(GeneralMethods.formatNumber(mContext, dailySummary.getBillDiscount()), null),
                    normalSize, true, false);
            drawText(dvCanvas, paint, sa1a2.format("Round Off", null) +
                            sa1a3.format(GeneralMethods.formatNumber(mContext, dailySummary.getRoundOff()), null),
                    normalSize, true, false);
            drawText(dvCanvas, paint, sa1a2.format("Net Amount", null) +
                            sa1a3.format(GeneralMethods.formatNumber(mContext, dailySummary.getNetAmount()), null),
                    normalSize, true, false);

        }
        else if(rptType==1) {
            // Returns reuse getNoOfSales() for their count, so that field holds the number of
            // returns when rptType is 1.
            drawText(dvCanvas, paint, sa1a2.format("Total No Of Returns", null) +
                            sa1a3.format("" + dailySummary.getNoOfSales(), null),
                    normalSize, true, false);
            drawText(dvCanvas, paint, sa1a5.format("", "-"),
                    dSpaceSize, true, false);
            drawText(dvCanvas, paint, sa1a2.format("Cash Transactions", null) +
                            sa1a3.format(GeneralMethods.formatNumber(mContext, dailySummary.getCashTransaction()), null),
                    normalSize, true, false);
            drawText(dvCanvas, paint, sa1a2.format("Card Transactions", null) +
                            sa1a3.format(GeneralMethods.formatNumber(mContext, dailySummary.getCardTransaction()), null),
                    normalSize, true, false);
            drawText(dvCanvas, paint, sa1a2.format("Credit Transactions", null) +
                            sa1a3.format(GeneralMethods.formatNumber(mContext, dailySummary.getCreditTransaction()), null),
                    normalSize, true, false);

            drawText(dvCanvas, paint, sa1a5.format("", "-"),
                    dSpaceSize, true, false);
            drawText(dvCanvas, paint, sa1a2.format("Total Amount", null) +
                            sa1a3.format(GeneralMethods.formatNumber(mContext, dailySummary.getTotalAmount()), null),
                    normalSize, true, false);
            if (tax.equals(TaxType.VAT)) {
                drawText(dvCanvas, paint, sa1a2.format("VAT", null) +
                                sa1a3.format(GeneralMethods.formatNumber(mContext, dailySummary.getTaxAmount()), null),
                        normalSize, true, false);
            } else if (tax.equals(TaxType.GST_GLOBAL)) {
                drawText(dvCanvas, paint, sa1a2.format(bTaxLabel, null) +
                                sa1a3.format(GeneralMethods.formatNumber(mContext, dailySummary.getTaxAmount()), null),
                        normalSize, true, false);
            } else {
                Double newGSTAmount = (dailySummary.getTaxAmount()) / 2;
                Double newIGSTAmount = (dailySummary.getTaxAmount()) / 2;
                drawText(dvCanvas, paint, sa1a2.format("CGST", null) +
                                sa1a3.format(GeneralMethods.formatNumber(mContext, (newGSTAmount)), null),
                        normalSize, true, false);
                if (locationtype.equals(LocationType.STATE)) {
                    drawText(dvCanvas, paint, sa1a2.format("SGST", null) +
                                    sa1a3.format(GeneralMethods.formatNumber(mContext, newIGSTAmount), null),
                            normalSize, true, false);
                } else {
                    drawText(dvCanvas, paint, sa1a2.format("UTGST", null) +
                                    sa1a3.format(GeneralMethods.formatNumber(mContext, newIGSTAmount), null),
                            normalSize, true, false);
                }

            }
            drawText(dvCanvas, paint, sa1a2.format("Gross Amount", null) +
                            "" + sa1a3.format(GeneralMethods.formatNumber(mContext, dailySummary.getGrossAmount()), null),
                    normalSize, true, false);
            drawText(dvCanvas, paint, sa1a2.format("Bill Discount", null) +
                            sa1a3.format(GeneralMethods.formatNumber(mContext, dailySummary.getBillDiscount()), null),
                    normalSize, true, false);
            drawText(dvCanvas, paint, sa1a2.format("Round Off", null) +
                            sa1a3.format(GeneralMethods.formatNumber(mContext, dailySummary.getRoundOff()), null),
                    normalSize, true, false);
            drawText(dvCanvas, paint, sa1a2.format("Net Amount", null) +
                            sa1a3.format(GeneralMethods.formatNumber(mContext, dailySummary.getNetAmount()), null),
                    normalSize, true, false);

        }
        else if(rptType==2) {
            drawText(dvCanvas, paint, sa1a2.format("Total No Of Receipts", null) +
                            sa1a3.format("" + dailySummary.getNoOfSales(), null),
                    normalSize, true, false);
            drawText(dvCanvas, paint, sa1a5.format("", "-"),
                    dSpaceSize, true, false);
            // The receipts total is read from getCashTransaction(), not from getTotalAmount().
            drawText(dvCanvas, paint, sa1a2.format("Total Receipts", null) +
                            sa1a3.format(GeneralMethods.formatNumber(mContext, dailySummary.getCashTransaction()), null),
                    normalSize, true, false);

        }




        drawText(dvCanvas, paint, sa1a5.format("", "-"),
                dSpaceSize, true, false);
        // sessionManager must be set and hold a logged-in user before either report is built,
        // because the footer dereferences both.
        drawText(dvCanvas, paint, sa1a6.format("Created" + " : " +GeneralMethods.getDateInSpecifiedFormat(new Date(),"yyyy-MM-dd hh:mm aa")+"," +
                        "Generated"+": "
                        + sessionManager.getLoggedInUser().getUsername(), null),
                normalSize, true, false);


        // Two blank rows after the footer leave empty space below the last printed line.
        drawText(dvCanvas, paint, sa1a5.format("", null),
                dSpaceSize, true, false);

        drawText(dvCanvas, paint, sa1a5.format("", null),
                dSpaceSize, true, false);

        return dvCanvas.getBitmap();
    }

    /**
     * Builds the KOT item summary bitmap. itemSummaryList must be non-null; an empty list prints
     * the headings and a total of 0.
     */
    public Bitmap generateKOTItemSummaryReport(String startDate, String endDate,List<ItemSummary> itemSummaryList)
    {
        // Justification passed to StringAlign: 0 = left, 1 = center, 2 = right
        StringAlign sa1a4 = null;
        StringAlign sa1a5 = null;
        StringAlign sa2a = null;
        StringAlign sa1a = null;
        StringAlign sa1a1 = null;
        StringAlign sa1a7 = null;
        StringAlign sa1a8 = null;
        StringAlign sa1a9 = null;
        StringAlign sa1a10 = null;
        StringAlign sa1a11 = null;
        StringAlign sa1a12 = null;
        float hdrtitleSize = 0;
        float headerSize = 0;
        float normalSize = 0;

        float dSpaceSize = 0;
        int canvasWidth = 0;
        if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {

            sa1a = new StringAlign(48, 0);
            sa1a1 = new StringAlign(48, 1);
            sa2a = new StringAlign(48, 1);
            sa1a4 = new StringAlign(36, 1);
            sa1a5 = new StringAlign(48, 1);
            // The item, quantity, price and amount columns fill the line, 27 + 5 + 8 + 8 = 48, and
            // the total row splits it 24 + 24.
            sa1a7 = new StringAlign(27, 0);
            sa1a8 = new StringAlign(8, 2);
            sa1a9 = new StringAlign(5, 1);
            sa1a10 = new StringAlign(8, 2);
            sa1a11 = new StringAlign(24, 0);
            sa1a12 = new StringAlign(24, 2);

            hdrtitleSize = 30f;
            headerSize = 22f;
            normalSize = 18f;
            dSpaceSize = 18f;
            canvasWidth = 550;

        } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {

            sa1a = new StringAlign(64, 0);
            sa1a1 = new StringAlign(64, 1);
            sa2a = new StringAlign(64, 1);
            sa1a4 = new StringAlign(56, 1);
            sa1a5 = new StringAlign(48, 1);
            // 36 + 8 + 10 + 10 = 64, with a 32 + 32 total row.
            sa1a7 = new StringAlign(36, 0);
            sa1a8 = new StringAlign(10, 2);
            sa1a9 = new StringAlign(8, 1);
            sa1a10 = new StringAlign(10, 2);
            sa1a11 = new StringAlign(32, 0);
            sa1a12 = new StringAlign(32, 2);

            hdrtitleSize = 28f;
            headerSize = 20f;
            normalSize = 16f;
            dSpaceSize = 16f;
            canvasWidth = 760;

        }

        else {

            sa1a = new StringAlign(32, 0);
            sa1a1 = new StringAlign(32, 1);
            sa2a = new StringAlign(32, 1);
            sa1a4 = new StringAlign(24, 1);
            sa1a5 = new StringAlign(48, 1);
            // 11 + 5 + 8 + 8 = 32, with a 16 + 16 total row. Item names print on their own
            // full-width row, so this first column stays blank on item lines.
            sa1a7 = new StringAlign(11, 0);
            sa1a8 = new StringAlign(8, 2);
            sa1a9 = new StringAlign(5, 1);
            sa1a10 = new StringAlign(8, 2);
            sa1a11 = new StringAlign(16, 0);
            sa1a12 = new StringAlign(16, 2);

            hdrtitleSize = 27f;
            headerSize = 20f;
            normalSize = 16f;
            dSpaceSize = 16f;
            canvasWidth = 380;
        }
        DynamicCanvas dvCanvas = new DynamicCanvas(canvasWidth);

        Paint paint = new Paint();



        String bName = null;

        // The business name comes from the company of this device's store. If any lookup finds
        // nothing, the title row is skipped.
        DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
        if (deviceInfo != null) {
            Store store = storeService.findByUid(deviceInfo.getStoreUid());
            if (store != null) {
                Company company = companyService.findByUId(store.getCompanyUid());
                if (company != null) {

                    bName = company.getName();

                }
            }
        }

        //Header
        if(bName != null && !bName.isEmpty())
            drawText(dvCanvas, paint, sa1a4.format(bName, null),
                    hdrtitleSize, true, false);
        drawText(dvCanvas, paint, sa1a1.format("", null),
                headerSize, true, false);

        drawText(dvCanvas, paint, sa1a1.format("KOT Item Summary Report", null),
                headerSize, true, false);
        drawText(dvCanvas, paint, sa1a5.format("", "-"),
                dSpaceSize, true, false);
        drawText(dvCanvas, paint, sa1a.format("Report Period" + " : " + GeneralMethods.convertDateFormat(startDate,"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa")
                        +" To "+ GeneralMethods.convertDateFormat(endDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa"), null),
                normalSize, true, false);
        // The order status comes from the session, not from the items passed in.
        drawText(dvCanvas, paint, sa1a.format("Order Status" + " : " + sessionManager.getKOTOrderStatus(), null),
                normalSize, true, false);
        drawText(dvCanvas, paint, sa1a5.format("", "-"),
                dSpaceSize, true, false);
        drawText(dvCanvas, paint, sa1a7.format("Item", null) +
                        sa1a9.format("Qty", null) +
                        sa1a8.format("Price", null) +
                        sa1a10.format("Amount", null),
                normalSize, true, false);
        drawText(dvCanvas, paint, sa1a5.format("", "-"),
                dSpaceSize, true, false);

        // The total is summed here from the getItemAmount() values of the listed items rather than
        // read from a stored figure.
        Double totalamt=0.0;
        LinkedList<String> stringLinkedList = new LinkedList<String>();
        for (ItemSummary entry : itemSummaryList) {
            totalamt = totalamt+entry.getItemAmount();
            String prc = GeneralMethods.formatNumber(mContext,entry.getItemPrice());
            String Amt = GeneralMethods.formatNumber(mContext,entry.getItemAmount());
            // The blank first column keeps quantity, price and amount under their headings,
            // because the item name prints on its own row just above. A null quantity throws at
            // toString().
            String strValue =sa1a7.format("", null)+
                    sa1a9.format(entry.getItemQty().toString(), null) +
                    sa1a8.format("" + prc, null) +
                    sa1a10.format("" + Amt, null);
            drawText(dvCanvas, paint, sa1a.format(entry.getItemName(), null),
                    normalSize, true, false);
            drawText(dvCanvas, paint, strValue,
                    normalSize, true, false);
        }
        drawText(dvCanvas, paint, sa1a5.format("", "-"),
                dSpaceSize, true, false);
        drawText(dvCanvas, paint, sa1a11.format("Total", null)+
                        sa1a12.format(""+GeneralMethods.formatNumber(mContext,totalamt), null),
                normalSize, true, false);

        drawText(dvCanvas, paint, sa1a5.format("", "-"),
                dSpaceSize, true, false);
        drawText(dvCanvas, paint, sa1a.format("Created" + " : " +GeneralMethods.getDateInSpecifiedFormat(new Date(),"yyyy-MM-dd hh:mm aa")+"," +
                        "Generated"+": "
                        + sessionManager.getLoggedInUser().getUsername(), null),
                normalSize, true, false);


        drawText(dvCanvas, paint, sa1a5.format("", null),
                dSpaceSize, true, false);

        drawText(dvCanvas, paint, sa1a5.format("", null),
                dSpaceSize, true, false);
        return dvCanvas.getBitmap();
    }

}
