package com.talvolio.app.xeniamobi.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import com.talvolio.app.xeniamobi.model.dictionary.ItemSummary;
import com.talvolio.app.xeniamobi.model.dictionary.PaymentType;
import com.talvolio.app.xeniamobi.model.dictionary.PrintingSize;
import com.talvolio.app.xeniamobi.model.domain.Company;
import com.talvolio.app.xeniamobi.model.domain.DeviceInfo;
import com.talvolio.app.xeniamobi.model.domain.PurchaseReturn;
import com.talvolio.app.xeniamobi.model.domain.Store;
import com.talvolio.app.xeniamobi.model.domain.Voucher;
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
 * Renders report bitmaps laid out as fixed-width monospace text rows. Column widths are in
 * characters and change with the configured printing size.
 */
public class ReceiptPrintUtil {

    private Context mContext;
    DeviceInfoService deviceInfoService = new DeviceInfoService();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();
    SessionManager sessionManager;
    /**
     * Builds the purchase return report. It calls size() on the list, so the list must be
     * non-null. An empty list still prints the header and footer, shows a count of 0 and a total
     * of 0, and prints no rows.
     */
    public Bitmap generatePurchaseReturnReport(String fromDate, String toDate, List<PurchaseReturn> purchaseReturnList) {

        StringAlign companyRightAlign;
        StringAlign midAlign;
        StringAlign midRightAlign;
        StringAlign midLeftAlign;
        StringAlign leftAlign;
        StringAlign rightAlign;
        StringAlign normalLeftAlign;
        StringAlign normalRightAlign;
        StringAlign priceRightAlign;
        StringAlign modeRightAlign;
        StringAlign totalRightAlign;
        int width;
        float companySize;
        float textSize;
        float headerSize;
        float smallTextSize;
        float dateHeaderSize;
        // EIGHTY gives a 550 px canvas and 48-character rows. ONE_HUNDRED_AND_TEN gives 760 px and
        // 64 characters. Any other size falls back to 380 px and 32 characters.
        if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
            width = 550;
            companySize = 30;
            textSize = 18;
            headerSize = 18;
            dateHeaderSize = 22;
            smallTextSize = 18;

            companyRightAlign = new StringAlign(36, 1);
            midAlign = new StringAlign(48, 1);
            midRightAlign = new StringAlign(48, 1);
            midLeftAlign = new StringAlign(48, 1);
            leftAlign = new StringAlign(48, 1);
            rightAlign = new StringAlign(48, 0);
            // On this size the two-part rows add up to the full row: 20 + 28 = 48 for date and
            // number, and 32 + 6 + 10 = 48 for vendor, mode and amount.
            normalLeftAlign = new StringAlign(28, 0);
            normalRightAlign = new StringAlign(20, 0);
            priceRightAlign = new StringAlign(32, 0);
            modeRightAlign = new StringAlign(6, 2);
            totalRightAlign = new StringAlign(10, 2);

        } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
            width = 760;
            companySize = 28;
            textSize = 16;
            headerSize = 16;
            dateHeaderSize = 20;
            smallTextSize = 16;

            companyRightAlign = new StringAlign(56, 1);
            midAlign = new StringAlign(64, 1);
            midLeftAlign = new StringAlign(64, 1);
            leftAlign = new StringAlign(48, 1);
            rightAlign = new StringAlign(64, 0);
            // 20 + 44 = 64 and 44 + 8 + 12 = 64, matching the 64-character row of this size.
            normalLeftAlign = new StringAlign(44, 0);
            normalRightAlign = new StringAlign(20, 0);
            priceRightAlign = new StringAlign(44, 0);
            modeRightAlign = new StringAlign(8, 2);
            totalRightAlign = new StringAlign(12, 2);

        } else {
            width = 380;
            companySize = 27;
            textSize = 16;
            headerSize = 16;
            dateHeaderSize = 20;
            smallTextSize = 16;

            companyRightAlign = new StringAlign(24, 1);
            midAlign = new StringAlign(32, 1);
            midRightAlign = new StringAlign(32, 1);
            midLeftAlign = new StringAlign(32, 1);
            leftAlign = new StringAlign(48, 1);
            rightAlign = new StringAlign(32, 0);
            // 19 + 13 = 32 and 16 + 6 + 10 = 32, matching the 32-character fallback row.
            normalLeftAlign = new StringAlign(13, 0);
            normalRightAlign = new StringAlign(19, 0);
            priceRightAlign = new StringAlign(16, 0);
            modeRightAlign = new StringAlign(6, 2);
            totalRightAlign = new StringAlign(10, 2);

        }

        // drawText takes no position, so the order of the calls below sets the order of the
        // printed rows.
        DynamicCanvas dynash = new DynamicCanvas(width);
        Paint paint = new Paint();

        //  Header
        DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
        String companyName = null;
        if (deviceInfo != null) {
            Store store = storeService.findByUid(deviceInfo.getStoreUid());
            if (store != null) {
                Company company = companyService.findByUId(store.getCompanyUid());
                if (company != null) {
                    companyName = company.getName();
                }
            }
        }
        if (companyName != null && !companyName.isEmpty()) {
            drawText(dynash, paint, companyRightAlign.format(companyName, null), companySize, true, false);
        }
        // Blank spacer row between the company name and the title.
        drawText(dynash, paint, midAlign.format("", null), dateHeaderSize, true, false);
        drawText(dynash, paint, midAlign.format("Receipt Report", null), dateHeaderSize, true, false);
        drawText(dynash, paint, leftAlign.format("", "-"), textSize, true, false);

        //  Date time
        drawText(dynash, paint, rightAlign.format("Purchase Return Period : " + GeneralMethods.convertDateFormat(fromDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa") + " To " + GeneralMethods.convertDateFormat(toDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa"), null), headerSize, true, false);
        drawText(dynash, paint, leftAlign.format("", "-"), textSize, true, false);

        //  Summary and return list
        Integer noOfReturns = purchaseReturnList.size();
        Double totalAmount = 0.0;

        for (PurchaseReturn purchaseReturn : purchaseReturnList) {
            totalAmount += purchaseReturn.getPrrTotalAmount();
        }

        String formattedAmount = GeneralMethods.formatNumber(mContext, totalAmount);
        drawText(dynash, paint, rightAlign.format("NO OF RETURN : " + noOfReturns, null), headerSize, true, false);
        drawText(dynash, paint, rightAlign.format("TOTAL RETURN : " + formattedAmount, null), headerSize, true, false);
        drawText(dynash, paint, leftAlign.format("", "-"), textSize, true, false);
        // Each return takes two rows. These two header rows use the same aligners as the data
        // rows, so the columns line up.
        drawText(dynash, paint, normalRightAlign.format("RETURN DATE", null) + normalLeftAlign.format("RETURN NO", null), headerSize, true, false);
        drawText(dynash, paint, priceRightAlign.format("VENDOR", null) + modeRightAlign.format("MODE", null) + totalRightAlign.format("AMOUNT", null), headerSize, true, false);
        drawText(dynash, paint, leftAlign.format("", "-"), textSize, true, false);

        for (PurchaseReturn purchaseReturn : purchaseReturnList) {
            // Row dates use a 'T'-separated input pattern, which differs from the pattern used for
            // the period bounds.
            String stringDate = GeneralMethods.convertDateFormat(purchaseReturn.getPrrDate(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd");
            String amount = GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrTotalAmount());
            // A null prefix or number becomes "". Plain string concatenation would otherwise print
            // the text "null".
            String receiptNo = (purchaseReturn.getPrrNoPrefix() == null ? "" : purchaseReturn.getPrrNoPrefix()) + (purchaseReturn.getPrrNumber() == null ? "" : purchaseReturn.getPrrNumber());
            drawText(dynash, paint, normalRightAlign.format(stringDate, null) + normalLeftAlign.format(receiptNo, null), smallTextSize, true, false);
            // A null or empty vendor prints as a blank column, so the mode and amount columns stay
            // in place.
            String row = priceRightAlign.format((purchaseReturn.getPrrVendorName() != null && !purchaseReturn.getPrrVendorName().isEmpty() ? purchaseReturn.getPrrVendorName() : ""), null) + modeRightAlign.format(PaymentType.getPaymentTypeDesc(purchaseReturn.getPrrMOP()), null) + totalRightAlign.format(amount, null);
            drawText(dynash, paint, row, smallTextSize, true, false);
        }

        //  Footer
        drawText(dynash, paint, leftAlign.format("", "-"), textSize, true, false);
        // The footer stamps the current time and the logged-in user's name, so a user must be
        // logged in when this runs.
        drawText(dynash, paint, rightAlign.format("Created : " + GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa") + ",Generated: " + sessionManager.getLoggedInUser().getUsername(), null), smallTextSize, true, false);
        // Two blank rows pad the bottom of the bitmap.
        drawText(dynash, paint, leftAlign.format("", null), textSize, true, false);
        drawText(dynash, paint, leftAlign.format("", null), textSize, true, false);

        Bitmap bitmap = dynash.getBitmap();
        return bitmap;

    }

    /**
     * Builds the purchase return item report. Each item prints its name on one row, then quantity,
     * price and amount on the next row, followed by a grand total.
     */
    public Bitmap generatePurchaseReturnItemReport(String fromDate, String toDate, List<ItemSummary> itemSummaryList) {

        StringAlign companyRightAlign;
        StringAlign midAlign;
        StringAlign midRightAlign;
        StringAlign midLeftAlign;
        StringAlign leftAlign;
        StringAlign rightAlign;
        StringAlign normalLeftAlign;
        StringAlign normalRightAlign;
        StringAlign priceRightAlign;
        StringAlign invoiceNoLeftAlign;
        StringAlign modeRightAlign;
        StringAlign totalRightAlign;
        int width;
        float companySize;
        float textSize;
        float headerSize;
        float smallTextSize;
        float dateHeaderSize;
        if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
            width = 550;
            companySize = 30;
            textSize = 18;
            headerSize = 18;
            dateHeaderSize = 22;
            smallTextSize = 18;

            companyRightAlign = new StringAlign(36, 1);
            midAlign = new StringAlign(48, 1);
            midRightAlign = new StringAlign(48, 1);
            midLeftAlign = new StringAlign(48, 1);
            leftAlign = new StringAlign(48, 1);
            rightAlign = new StringAlign(48, 0);
            // Item, qty, price and amount add up to 27 + 5 + 8 + 8 = 48 characters. The total row
            // uses 24 + 24 = 48.
            normalLeftAlign = new StringAlign(27, 0);
            normalRightAlign = new StringAlign(8, 2);
            priceRightAlign = new StringAlign(5, 1);
            invoiceNoLeftAlign = new StringAlign(8, 2);
            modeRightAlign = new StringAlign(24, 0);
            totalRightAlign = new StringAlign(24, 2);

        } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
            width = 760;
            companySize = 28;
            textSize = 16;
            headerSize = 16;
            dateHeaderSize = 20;
            smallTextSize = 16;

            companyRightAlign = new StringAlign(56, 1);
            midAlign = new StringAlign(64, 1);
            midLeftAlign = new StringAlign(64, 1);
            leftAlign = new StringAlign(48, 1);
            rightAlign = new StringAlign(64, 0);
            // 36 + 8 + 10 + 10 = 64 for item rows and 32 + 32 = 64 for the total row.
            normalLeftAlign = new StringAlign(36, 0);
            normalRightAlign = new StringAlign(10, 2);
            priceRightAlign = new StringAlign(8, 1);
            invoiceNoLeftAlign = new StringAlign(10, 2);
            modeRightAlign = new StringAlign(32, 0);
            totalRightAlign = new StringAlign(32, 2);

        } else {
            width = 380;
            companySize = 27;
            textSize = 16;
            headerSize = 16;
            dateHeaderSize = 20;
            smallTextSize = 16;

            companyRightAlign = new StringAlign(24, 1);
            midAlign = new StringAlign(32, 1);
            midRightAlign = new StringAlign(32, 1);
            midLeftAlign = new StringAlign(32, 1);
            leftAlign = new StringAlign(48, 1);
            rightAlign = new StringAlign(32, 0);
            // 11 + 5 + 8 + 8 = 32 for item rows and 16 + 16 = 32 for the total row.
            normalLeftAlign = new StringAlign(11, 0);
            normalRightAlign = new StringAlign(8, 2);
            priceRightAlign = new StringAlign(5, 1);
            invoiceNoLeftAlign = new StringAlign(8, 2);
            modeRightAlign = new StringAlign(16, 0);
            totalRightAlign = new StringAlign(16, 2);

        }

        DynamicCanvas dynash = new DynamicCanvas(width);
        Paint paint = new Paint();

        //  Header
        DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
        String companyName = null;
        if (deviceInfo != null) {
            Store store = storeService.findByUid(deviceInfo.getStoreUid());
            if (store != null) {
                Company company = companyService.findByUId(store.getCompanyUid());
                if (company != null) {
                    companyName = company.getName();
                }
            }
        }
        if (companyName != null && !companyName.isEmpty()) {
            drawText(dynash, paint, companyRightAlign.format(companyName, null), companySize, true, false);
        }
        drawText(dynash, paint, midAlign.format("", null), dateHeaderSize, true, false);
        drawText(dynash, paint, midAlign.format("Purchase Return Item Report", null), dateHeaderSize, true, false);
        drawText(dynash, paint, leftAlign.format("", "-"), textSize, true, false);

        //  Date time
        drawText(dynash, paint, rightAlign.format("Report Period : " + GeneralMethods.convertDateFormat(fromDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa") + " To " + GeneralMethods.convertDateFormat(toDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa"), null), headerSize, true, false);
        drawText(dynash, paint, leftAlign.format("", "-"), textSize, true, false);

        //  Product List
        drawText(dynash, paint, normalLeftAlign.format("Item", null) + priceRightAlign.format("Qty", null) + normalRightAlign.format("Price", null) + invoiceNoLeftAlign.format("Amount", null), headerSize, true, false);
        drawText(dynash, paint, leftAlign.format("", "-"), textSize, true, false);
        List<ItemSummary> productSaleList = new LinkedList<>();
        Double total = 0.0;

        // The total is summed inside the drawing loop because it is printed only after all the
        // rows.
        for (ItemSummary summary : itemSummaryList) {
            total += summary.getItemAmount();
            String formattedPrice = GeneralMethods.formatNumber(mContext, summary.getItemPrice());
            String totalVal = GeneralMethods.formatNumber(mContext, summary.getItemAmount());
            // The item column is padded with blanks so the figures sit under the Qty, Price and
            // Amount headers. getItemQty() must be non-null for toString().
            String summaryString = normalLeftAlign.format("", null) + priceRightAlign.format(summary.getItemQty().toString(), null) + normalRightAlign.format(formattedPrice, null) + invoiceNoLeftAlign.format(totalVal, null);

            // The name gets a full-width row of its own, so a long name does not push the figure
            // columns out of line.
            drawText(dynash, paint, rightAlign.format(summary.getItemName(), null), smallTextSize, true, false);
            drawText(dynash, paint, (summaryString), smallTextSize, true, false);

        }
        drawText(dynash, paint, leftAlign.format("", "-"), textSize, true, false);
        String formattedAmount = GeneralMethods.formatNumber(mContext, total);
        String totalString = modeRightAlign.format("Total", null) + totalRightAlign.format(formattedAmount, null);
        drawText(dynash, paint, (totalString), smallTextSize, true, false);
        drawText(dynash, paint, leftAlign.format("", "-"), textSize, true, false);

        //  Footer
        drawText(dynash, paint, rightAlign.format("Created : " + GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa") + ",Generated: " + sessionManager.getLoggedInUser().getUsername(), null), smallTextSize, true, false);
        drawText(dynash, paint, leftAlign.format("", null), textSize, true, false);
        drawText(dynash, paint, leftAlign.format("", null), textSize, true, false);

        Bitmap bitmap = dynash.getBitmap();
        return bitmap;

    }

    /**
     * Builds the receipt report from vouchers. It has the same layout and the same empty-list
     * behaviour as the purchase return report.
     */
    public Bitmap generateReceiptReport(String fromDate, String toDate, List<Voucher> receiptList) {

        StringAlign companyRightAlign;
        StringAlign midAlign;
        StringAlign midRightAlign;
        StringAlign midLeftAlign;
        StringAlign leftAlign;
        StringAlign rightAlign;
        StringAlign normalLeftAlign;
        StringAlign normalRightAlign;
        StringAlign priceRightAlign;
        StringAlign modeRightAlign;
        StringAlign totalRightAlign;
        int width;
        float companySize;
        float textSize;
        float headerSize;
        float smallTextSize;
        float dateHeaderSize;
        if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
            width = 550;
            companySize = 30;
            textSize = 18;
            headerSize = 18;
            dateHeaderSize = 22;
            smallTextSize = 18;

            companyRightAlign = new StringAlign(36, 1);
            midAlign = new StringAlign(48, 1);
            midRightAlign = new StringAlign(48, 1);
            midLeftAlign = new StringAlign(48, 1);
            leftAlign = new StringAlign(48, 1);
            rightAlign = new StringAlign(48, 0);
            normalLeftAlign = new StringAlign(28, 0);
            normalRightAlign = new StringAlign(20, 0);
            priceRightAlign = new StringAlign(32, 0);
            modeRightAlign = new StringAlign(6, 2);
            totalRightAlign = new StringAlign(10, 2);

        } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
            width = 760;
            companySize = 28;
            textSize = 16;
            headerSize = 16;
            dateHeaderSize = 20;
            smallTextSize = 16;

            companyRightAlign = new StringAlign(56, 1);
            midAlign = new StringAlign(64, 1);
            midLeftAlign = new StringAlign(64, 1);
            leftAlign = new StringAlign(48, 1);
            rightAlign = new StringAlign(64, 0);
            normalLeftAlign = new StringAlign(44, 0);
            normalRightAlign = new StringAlign(20, 0);
            priceRightAlign = new StringAlign(44, 0);
            modeRightAlign = new StringAlign(8, 2);
            totalRightAlign = new StringAlign(12, 2);

        } else {
            width = 380;
            companySize = 27;
            textSize = 16;
            headerSize = 16;
            dateHeaderSize = 20;
            smallTextSize = 16;

            companyRightAlign = new StringAlign(24, 1);
            midAlign = new StringAlign(32, 1);
            midRightAlign = new StringAlign(32, 1);
            midLeftAlign = new StringAlign(32, 1);
            leftAlign = new StringAlign(48, 1);
            rightAlign = new StringAlign(32, 0);
            normalLeftAlign = new StringAlign(13, 0);
            normalRightAlign = new StringAlign(19, 0);
            priceRightAlign = new StringAlign(16, 0);
            modeRightAlign = new StringAlign(6, 2);
            totalRightAlign = new StringAlign(10, 2);

        }
        DynamicCanvas dynash = new DynamicCanvas(width);
        Paint paint = new Paint();

        //  Header
        DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
        String companyName = null;
        if (deviceInfo != null) {
            Store store = storeService.findByUid(deviceInfo.getStoreUid());
            if (store != null) {
                Company company = companyService.findByUId(store.getCompanyUid());
                if (company != null) {
                    companyName = company.getName();
                }
            }
        }
        if (companyName != null && !companyName.isEmpty()) {
            drawText(dynash, paint, companyRightAlign.format(companyName, null), companySize, true, false);
        }
        drawText(dynash, paint, midAlign.format("", null), dateHeaderSize, true, false);
        drawText(dynash, paint, midAlign.format("Receipt Report", null), dateHeaderSize, true, false);
        drawText(dynash, paint, leftAlign.format("", "-"), textSize, true, false);

        //  Date time
        drawText(dynash, paint, rightAlign.format("Report Period : " + GeneralMethods.convertDateFormat(fromDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa") + " To " + GeneralMethods.convertDateFormat(toDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa"), null), headerSize, true, false);
        drawText(dynash, paint, leftAlign.format("", "-"), textSize, true, false);

        //  Summary and receipt list
        Integer noOfReceipts = receiptList.size();
        Double totalAmount = 0.0;

        for (Voucher receipt : receiptList) {
            totalAmount += receipt.getVoucherAmount();
        }
        String formattedAmount = GeneralMethods.formatNumber(mContext, totalAmount);
        drawText(dynash, paint, rightAlign.format("NO OF RECEIPT : " + noOfReceipts, null), headerSize, true, false);
        drawText(dynash, paint, rightAlign.format("TOTAL RECEIPT : " + formattedAmount, null), headerSize, true, false);
        drawText(dynash, paint, leftAlign.format("", "-"), textSize, true, false);
        // As above, each receipt takes two rows, and these headers share the row aligners.
        drawText(dynash, paint, normalRightAlign.format("RECEIPT DATE", null) + normalLeftAlign.format("RECEIPT NO", null), headerSize, true, false);
        drawText(dynash, paint, priceRightAlign.format("PARTY", null) + modeRightAlign.format("MODE", null) + totalRightAlign.format("AMOUNT", null), headerSize, true, false);
        drawText(dynash, paint, leftAlign.format("", "-"), textSize, true, false);

        for (Voucher receipt : receiptList) {
            String stringDate = GeneralMethods.convertDateFormat(receipt.getVoucherDate(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd");
            String amount = GeneralMethods.formatNumber(mContext, receipt.getVoucherAmount());
            String receiptNo = (receipt.getVoucherNoPrefix() == null ? "" : receipt.getVoucherNoPrefix()) + (receipt.getVoucherNo() == null ? "" : receipt.getVoucherNo());
            drawText(dynash, paint, normalRightAlign.format(stringDate, null) + normalLeftAlign.format(receiptNo, null), smallTextSize, true, false);
            // The PARTY column shows the voucher's credit ledger name and the MODE column shows
            // its debit ledger name. Either one is blank when it is null or empty.
            String row = priceRightAlign.format((receipt.getVoucherCrLName() != null && !receipt.getVoucherCrLName().isEmpty() ? receipt.getVoucherCrLName() : ""), null) + modeRightAlign.format((receipt.getVoucherDrLName() != null && !receipt.getVoucherDrLName().isEmpty() ? receipt.getVoucherDrLName() : ""), null) + totalRightAlign.format(amount, null);
            drawText(dynash, paint, row, smallTextSize, true, false);
        }

        //  Footer
        drawText(dynash, paint, leftAlign.format("", "-"), textSize, true, false);
        drawText(dynash, paint, rightAlign.format("Created : " + GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa") + ",Generated: " + sessionManager.getLoggedInUser().getUsername(), null), smallTextSize, true, false);
        drawText(dynash, paint, leftAlign.format("", null), textSize, true, false);
        drawText(dynash, paint, leftAlign.format("", null), textSize, true, false);

        Bitmap bitmap = dynash.getBitmap();
        return bitmap;

    }

    /**
     * Monospace is used whenever hasMono is set. The column layout relies on padding characters,
     * and those only line up when every glyph has the same width. The other branch loads arial.ttf
     * from assets on every call.
     */
    private void setFontStyle(Paint paint, float textSize, boolean hasMono, boolean isUnderline, Paint.Align align) {
        if (hasMono) {
            Typeface bold = Typeface.create(Typeface.MONOSPACE, Typeface.BOLD);
            paint.setTypeface(bold);
        } else {
            paint.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "arial.ttf"));
        }
        paint.setUnderlineText(isUnderline);
        paint.setTextAlign(align);
        paint.setTextSize(textSize);
    }

    /**
     * Draws a fixed dash string at 16 px whatever the paper size, unlike the report rules, which
     * come from leftAlign.
     */
    private void drawLine(DynamicCanvas dynash, Paint paint) {
        setFontStyle(paint, 16.0f, true, false, Paint.Align.LEFT);
        try {
            dynash.drawText("--------------------------------------", paint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every row resets the typeface, underline, alignment and size on the shared Paint, so no
     * style carries over from the previous row. A canvas exception is printed and then swallowed:
     * that row is lost and the rest of the report still draws.
     */
    private void drawText(DynamicCanvas dynash, Paint paint, String text, float textSize, boolean hasMono, boolean isUnderline) {
        setFontStyle(paint, textSize, hasMono, isUnderline, Paint.Align.LEFT);
        try {
            dynash.drawText(text, paint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void drawImage(DynamicCanvas dynash, Paint paint, Bitmap bitmap) {
        try {
            dynash.drawBitmap(bitmap, paint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Centring uses integer division. A 200 px bitmap on a 550 px canvas lands at x = 275 - 100 =
     * 175. A bitmap wider than the canvas gives a negative x.
     */
    private void drawImageAtCenter(DynamicCanvas dynash, Paint paint, Bitmap bitmap) {
        try {
            int x = (dynash.getWidth() / 2) - (bitmap.getWidth() / 2);
            dynash.setX(x);
            dynash.drawBitmap(bitmap, paint);
            // Puts x back to 0 so later rows start at the left edge again.
            dynash.setX(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the text's own length as the width, so a null text throws at length().
     */
    private String getClearFormattedText(int justification, String text) {
        StringAlign classicAlign = new StringAlign(text.length(), justification);
        return classicAlign.format(text, null);
    }

    private String getFormattedText(int width, int justification, String text) {
        StringAlign classicAlign = new StringAlign(width, justification);
        return classicAlign.format(text, null);
    }

    /**
     * Returns true on the first character in the basic Arabic Unicode block. Characters from the
     * Arabic presentation-form blocks are not matched. Empty text returns false.
     */
    private boolean textContainsArabic(String text) {
        char[] arr = text.toCharArray();
        for (char ch : arr) {
            if (Character.UnicodeBlock.of(ch) == Character.UnicodeBlock.ARABIC) {
                return true;
            }
        }
        return false;
    }
}
