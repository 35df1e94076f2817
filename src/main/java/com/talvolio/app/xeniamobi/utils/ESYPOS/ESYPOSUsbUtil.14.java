package com.talvolio.app.xeniamobi.utils.ESYPOS;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.usb.UsbDevice;
import android.util.Log;
import com.sewoo.jpos.printer.ESCPOSPrinter;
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
 * Prints reports and bitmaps through posPtr on a new thread per call, so each public method
 * returns before printing finishes. posPtr, mContext and sessionManager must be set before any
 * method runs. Nothing here orders the output of two calls made close together.
 */
public class ESYPOSUsbUtil {

    ESCPOSPrinter posPtr;

    private Context mContext;

    SessionManager sessionManager;
    DeviceInfoService deviceInfoService = new DeviceInfoService();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();

    public interface OnUsbPermissionCallback {

        /**
         * Callback for granting USB device access permission
         * @param device USB device instance
         * @param isGranted Whether to agree to grant permission.
         *                  <p>
         *                  true     Agree to grant USB device access permission.
         *                  false    Reject and not grant USB device access permission
         */
        void onUsbPermissionEvent(UsbDevice device, boolean isGranted);
    }

    /**
     * Prints the purchase return report on a background thread.
     */
    public void printPurchaseReturnReport(String fromDate, String toDate, List<PurchaseReturn> purchaseReturns) {
        new Thread( new Runnable() {
            @Override
            public void run() {
                StringAlign fullLineAlign = null;
                StringAlign numberAlign = null;
                StringAlign dateAlign = null;
                StringAlign vendorAlign = null;
                StringAlign modeAlign = null;
                StringAlign amountAlign = null;
                StringAlign separatorAlign = null;

                // The paper size is read before the try, along with the company lookup below. An
                // exception from either ends the thread before anything prints. Any size other
                // than EIGHTY or ONE_HUNDRED_AND_TEN falls back to the 32 column layout.
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    // Each printed row fills the full line width. For 80 the rows are date 20 +
                    // number 28 = 48 and vendor 32 + mode 6 + amount 10 = 48. For 110 they are 20
                    // + 44 = 64 and 44 + 8 + 12 = 64.
                    separatorAlign = new StringAlign(48, 1);
                    fullLineAlign = new StringAlign(48, 0);
                    numberAlign = new StringAlign(28, 0);
                    dateAlign = new StringAlign(20, 0);
                    vendorAlign = new StringAlign(32, 0);
                    modeAlign = new StringAlign(6, 2);
                    amountAlign = new StringAlign(10, 2);
                } else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                    separatorAlign = new StringAlign(64, 1);
                    fullLineAlign = new StringAlign(64, 0);
                    numberAlign = new StringAlign(44, 0);
                    dateAlign = new StringAlign(20, 0);
                    vendorAlign = new StringAlign(44, 0);
                    modeAlign = new StringAlign(8, 2);
                    amountAlign = new StringAlign(12, 2);
                } else {
                    // In the 32 column layout the rows are 19 + 13 = 32 and 16 + 6 + 10 = 32.
                    separatorAlign = new StringAlign(32, 1);
                    fullLineAlign = new StringAlign(32, 0);
                    numberAlign = new StringAlign(13, 0);
                    dateAlign = new StringAlign(19, 0);
                    vendorAlign = new StringAlign(16, 0);
                    modeAlign = new StringAlign(6, 2);
                    amountAlign = new StringAlign(10, 2);
                }

                String companyName = null;

                // Company name comes from the store this device is registered to
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));

                // If the device, its store or the store's company is not found, companyName stays
                // null and the header line at the top is skipped.
                if (deviceInfo != null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());

                    if (store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if (company != null) {
                            companyName = company.getName();
                        }
                    }
                }

                String separator = separatorAlign.format("","-");

                // Any exception in this block is swallowed and printing stops where it failed. The
                // paper is then not fed or cut, and the caller gets no signal.
                try {
                    if (companyName != null && !companyName.isEmpty()) {
                        posPtr.printText(companyName + "\r\n", 1, 8, 16);
                    }

                    posPtr.printText("Purchase Return Report\r\n", 1, 8, 0);
                    posPtr.printText(separator + "\r\n", 0, 0, 0);

                    // fromDate and toDate must be in "yyyy-MM-dd HH:mm:ss". They are reprinted in
                    // 12-hour form with an AM/PM marker.
                    String formFromDate = GeneralMethods.convertDateFormat(fromDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
                    String formToDate = GeneralMethods.convertDateFormat(toDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");

                    posPtr.printText("Report Period : " + formFromDate + " To " + formToDate + "\r\n", 1, 0, 0);
                    posPtr.printText(separator + "\r\n", 0, 0, 0);

                    // The count and total are worked out before the rows so the summary prints
                    // above the table. An empty list prints a count of 0 and a total of 0 with no
                    // rows.
                    Integer totalReturn = purchaseReturns.size();
                    Double prrTotalAmount = Double.valueOf(0);

                    for(PurchaseReturn purchaseReturn : purchaseReturns) {
                        // A null amount fails on unboxing here, which stops the report before the
                        // summary.
                        prrTotalAmount += purchaseReturn.getPrrTotalAmount();
                    }

                    String printAmount = GeneralMethods.formatNumber(mContext, prrTotalAmount);

                    posPtr.printText("NO OF RETURN : " + totalReturn + "\r\n", 0, 0, 0);
                    posPtr.printText("TOTAL RETURN : " + printAmount + "\r\n", 0, 0, 0);
                    posPtr.printText(separator + "\r\n", 0, 0, 0);

                    // Each return takes two lines: date and number first, then vendor, mode and
                    // amount. The two header lines follow the same split.
                    String firstRowTitle = dateAlign.format("RETURN DATE", null) +
                            numberAlign.format("RETURN NO", null);
                    posPtr.printText(firstRowTitle + "\r\n", 0, 0, 0);

                    String secondRowTitle = vendorAlign.format("VENDOR", null) +
                            modeAlign.format("MODE", null) +
                            amountAlign.format("AMOUNT", null);
                    posPtr.printText(secondRowTitle + "\r\n", 0, 0, 0);

                    posPtr.printText(separator + "\r\n", 0, 0, 0);

                    for(PurchaseReturn purchaseReturn : purchaseReturns) {
                        // Record dates use the 'T' separated pattern, unlike the report period
                        // bounds.
                        String date = GeneralMethods.convertDateFormat(purchaseReturn.getPrrDate(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd");

                        printAmount = GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrTotalAmount());

                        // A null prefix or number prints as empty, so a missing half never shows
                        // as "null".
                        String invoiceNo = (purchaseReturn.getPrrNoPrefix() == null ? "" : purchaseReturn.getPrrNoPrefix()) +
                                (purchaseReturn.getPrrNumber() == null ? "" : purchaseReturn.getPrrNumber());

                        firstRowTitle = dateAlign.format(date, null) +
                                numberAlign.format(invoiceNo, null);
                        posPtr.printText(firstRowTitle + "\r\n", 0, 0, 0);

                        String datas = vendorAlign.format(purchaseReturn.getPrrVendorName() != null && !purchaseReturn.getPrrVendorName().isEmpty() ? purchaseReturn.getPrrVendorName() : "", null) +
                                modeAlign.format(PaymentType.getPaymentTypeDesc(purchaseReturn.getPrrMOP()), null) +
                                amountAlign.format(printAmount, null);
                        posPtr.printText(datas + "\r\n", 0, 0, 0);
                    }

                    posPtr.printText(separator + "\r\n", 0, 0, 0);

                    String createdAt = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
                    // If there is no logged-in user this throws, and the footer, feed and cut are
                    // skipped.
                    posPtr.printText( fullLineAlign.format("Created : " + createdAt + ",Generated: " + sessionManager.getLoggedInUser().getUsername(), null) + "\r\n", 0, 0, 0);

                    posPtr.lineFeed(3);
                    posPtr.cutPaper();
                } catch (Exception ignored) {}
            }
        }).start();
    }

    /**
     * Prints the purchase return item report on a background thread.
     */
    public void printPurchaseReturnItemReport(String fromDate, String toDate, List<ItemSummary> itemSummaries) {
        new Thread( new Runnable() {
            @Override
            public void run() {
                StringAlign fullLineAlign = null;
                StringAlign itemAlign = null;
                StringAlign priceAlign = null;
                StringAlign qtyAlign = null;
                StringAlign amountAlign = null;
                StringAlign separatorAlign = null;
                StringAlign totalLabelAlign = null;
                StringAlign totalValueAlign = null;

                // Item rows are item + qty + price + amount and the total row is label + value.
                // For 80 that gives 27 + 5 + 8 + 8 = 48 and 24 + 24 = 48. For 110 it gives 36 + 8
                // + 10 + 10 = 64 and 32 + 32 = 64.
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    separatorAlign = new StringAlign(48, 1);
                    fullLineAlign = new StringAlign(48, 0);
                    itemAlign = new StringAlign(27, 0);
                    priceAlign = new StringAlign(8, 2);
                    qtyAlign = new StringAlign(5, 1);
                    amountAlign = new StringAlign(8, 2);
                    totalLabelAlign = new StringAlign(24, 0);
                    totalValueAlign = new StringAlign(24, 2);
                } else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                    separatorAlign = new StringAlign(64, 1);
                    fullLineAlign = new StringAlign(64, 0);
                    itemAlign = new StringAlign(36, 0);
                    priceAlign = new StringAlign(10, 2);
                    qtyAlign = new StringAlign(8, 1);
                    amountAlign = new StringAlign(10, 2);
                    totalLabelAlign = new StringAlign(32, 0);
                    totalValueAlign = new StringAlign(32, 2);
                } else {
                    // In the 32 column layout the rows are 11 + 5 + 8 + 8 = 32 and 16 + 16 = 32.
                    separatorAlign = new StringAlign(32, 1);
                    fullLineAlign = new StringAlign(32, 0);
                    itemAlign = new StringAlign(11, 0);
                    priceAlign = new StringAlign(8, 2);
                    qtyAlign = new StringAlign(5, 1);
                    amountAlign = new StringAlign(8, 2);
                    totalLabelAlign = new StringAlign(16, 0);
                    totalValueAlign = new StringAlign(16, 2);
                }

                String companyName = null;

                // Company name comes from the store this device is registered to
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));

                if (deviceInfo != null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());

                    if (store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if (company != null) {
                            companyName = company.getName();
                        }
                    }
                }

                String separator = separatorAlign.format("", "-");

                try {
                    if (companyName != null && !companyName.isEmpty()) {
                        posPtr.printText(companyName + "\r\n", 1, 8, 16);
                    }

                    posPtr.printText("Purchase Return Item Report\r\n", 1, 8, 0);
                    posPtr.printText(separator + "\r\n", 0, 0, 0);

                    // Same input pattern as the other reports: "yyyy-MM-dd HH:mm:ss".
                    String formFromDate = GeneralMethods.convertDateFormat(fromDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
                    String formToDate = GeneralMethods.convertDateFormat(toDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");

                    posPtr.printText("Report Period : " + formFromDate + " To " + formToDate + "\r\n", 1, 0, 0);
                    posPtr.printText(separator + "\r\n", 0, 0, 0);

                    String rowTitle = itemAlign.format("Item", null) +
                            qtyAlign.format("Qty", null) +
                            priceAlign.format("Price", null) +
                            amountAlign.format("Amount", null);
                    posPtr.printText(rowTitle + "\r\n", 0, 0, 0);

                    posPtr.printText(separator + "\r\n", 0, 0, 0);

                    Double totalAmount = Double.valueOf(0);

                    List<ItemSummary> sItems = new LinkedList<>();

                    for(ItemSummary itemSummary : itemSummaries) {
                        // The total is added up in the same loop that prints. A null amount,
                        // quantity or price stops the report partway, with no total line and no
                        // cut.
                        totalAmount += itemSummary.getItemAmount();

                        String priceStr = GeneralMethods.formatNumber(mContext, itemSummary.getItemPrice());
                        String amountStr = GeneralMethods.formatNumber(mContext, itemSummary.getItemAmount());

                        // The item column is left blank so qty, price and amount line up under the
                        // header. The name is printed on its own full-width line above.
                        String lines = itemAlign.format("", null) +
                                qtyAlign.format(itemSummary.getItemQty().toString(), null) +
                                priceAlign.format(priceStr, null) +
                                amountAlign.format(amountStr, null);

                        // The name line is printed before the numbers line for the same item.
                        posPtr.printText(fullLineAlign.format(itemSummary.getItemName(), null) + "\r\n", 0, 0, 0);
                        posPtr.printText(lines + "\r\n", 0, 0, 0);
                    }

                    posPtr.printText(separator + "\r\n", 0, 0, 0);

                    String totalValue = totalLabelAlign.format("Total", null) +
                            totalValueAlign.format(GeneralMethods.formatNumber(mContext, totalAmount), null);

                    posPtr.printText(totalValue + "\r\n", 0, 0, 0);

                    posPtr.printText(separator + "\r\n", 0, 0, 0);

                    String createdAt = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
                    posPtr.printText( fullLineAlign.format("Created : " + createdAt + ",Generated: " + sessionManager.getLoggedInUser().getUsername(), null) + "\r\n", 0, 0, 0);

                    posPtr.lineFeed(3);
                    posPtr.cutPaper();
                } catch (Exception ignored) {}
            }
        }).start();
    }

    /**
     * Prints the receipt voucher report on a background thread.
     */
    public void printReceiptReport(String fromDate, String toDate, List<Voucher> vouchers) {
        new Thread( new Runnable() {
            @Override
            public void run() {
                StringAlign fullLineAlign = null;
                StringAlign numberAlign = null;
                StringAlign dateAlign = null;
                StringAlign partyAlign = null;
                StringAlign modeAlign = null;
                StringAlign amountAlign = null;
                StringAlign separatorAlign = null;

                // Same widths as the purchase return report. For 80 the rows are 20 + 28 = 48 and
                // 32 + 6 + 10 = 48. For 110 they are 20 + 44 = 64 and 44 + 8 + 12 = 64.
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    separatorAlign = new StringAlign(48, 1);
                    fullLineAlign = new StringAlign(48, 0);
                    numberAlign = new StringAlign(28, 0);
                    dateAlign = new StringAlign(20, 0);
                    partyAlign = new StringAlign(32, 0);
                    modeAlign = new StringAlign(6, 2);
                    amountAlign = new StringAlign(10, 2);
                } else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                    separatorAlign = new StringAlign(64, 1);
                    fullLineAlign = new StringAlign(64, 0);
                    numberAlign = new StringAlign(44, 0);
                    dateAlign = new StringAlign(20, 0);
                    partyAlign = new StringAlign(44, 0);
                    modeAlign = new StringAlign(8, 2);
                    amountAlign = new StringAlign(12, 2);
                } else {
                    // In the 32 column layout the rows are 19 + 13 = 32 and 16 + 6 + 10 = 32.
                    separatorAlign = new StringAlign(32, 1);
                    fullLineAlign = new StringAlign(32, 0);
                    numberAlign = new StringAlign(13, 0);
                    dateAlign = new StringAlign(19, 0);
                    partyAlign = new StringAlign(16, 0);
                    modeAlign = new StringAlign(6, 2);
                    amountAlign = new StringAlign(10, 2);
                }

                String companyName = null;

                // Company name comes from the store this device is registered to
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));

                if (deviceInfo != null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());

                    if (store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if (company != null) {
                            companyName = company.getName();
                        }
                    }
                }

                String separator = separatorAlign.format("","-");

                try {
                    if (companyName != null && !companyName.isEmpty()) {
                        posPtr.printText(companyName + "\r\n", 1, 8, 16);
                    }

                    posPtr.printText("Receipt Report\r\n", 1, 8, 0);
                    posPtr.printText(separator + "\r\n", 0, 0, 0);

                    String formFromDate = GeneralMethods.convertDateFormat(fromDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
                    String formToDate = GeneralMethods.convertDateFormat(toDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");

                    posPtr.printText("Report Period : " + formFromDate + " To " + formToDate + "\r\n", 1, 0, 0);
                    posPtr.printText(separator + "\r\n", 0, 0, 0);

                    // An empty list prints NO OF RECEIPT 0 and a zero total with no rows. A null
                    // voucher amount stops the report here.
                    Integer totalReceipt = vouchers.size();
                    Double voucherTotalAmount = Double.valueOf(0);

                    for(Voucher voucher : vouchers) {
                        voucherTotalAmount += voucher.getVoucherAmount();
                    }

                    String printAmount = GeneralMethods.formatNumber(mContext, voucherTotalAmount);

                    posPtr.printText("NO OF RECEIPT : " + totalReceipt + "\r\n", 0, 0, 0);
                    posPtr.printText("TOTAL RECEIPT : " + printAmount + "\r\n", 0, 0, 0);
                    posPtr.printText(separator + "\r\n", 0, 0, 0);

                    String firstRowTitle = dateAlign.format("RECEIPT DATE", null) +
                            numberAlign.format("RECEIPT NO", null);
                    posPtr.printText(firstRowTitle + "\r\n", 0, 0, 0);

                    String secondRowTitle = partyAlign.format("PARTY", null) +
                            modeAlign.format("MODE", null) +
                            amountAlign.format("AMOUNT", null);
                    posPtr.printText(secondRowTitle + "\r\n", 0, 0, 0);

                    posPtr.printText(separator + "\r\n", 0, 0, 0);

                    for(Voucher voucher : vouchers) {
                        // Voucher dates must use the 'T' separated pattern.
                        String date = GeneralMethods.convertDateFormat(voucher.getVoucherDate(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd");

                        printAmount = GeneralMethods.formatNumber(mContext, voucher.getVoucherAmount());

                        // A null prefix or voucher number prints as empty.
                        String invoiceNo = (voucher.getVoucherNoPrefix() == null ? "" : voucher.getVoucherNoPrefix()) +
                                (voucher.getVoucherNo() == null ? "" : voucher.getVoucherNo());

                        firstRowTitle = dateAlign.format(date, null) +
                                numberAlign.format(invoiceNo, null);
                        posPtr.printText(firstRowTitle + "\r\n", 0, 0, 0);

                        // The PARTY column shows getVoucherCrLName and the MODE column shows
                        // getVoucherDrLName. Null or empty values print blank.
                        String datas = partyAlign.format(voucher.getVoucherCrLName() != null && !voucher.getVoucherCrLName().isEmpty() ? voucher.getVoucherCrLName() : "", null) +
                                modeAlign.format(voucher.getVoucherDrLName() != null && !voucher.getVoucherDrLName().isEmpty() ? voucher.getVoucherDrLName() : "", null) +
                                amountAlign.format(printAmount, null);
                        posPtr.printText(datas + "\r\n", 0, 0, 0);
                    }

                    posPtr.printText(separator + "\r\n", 0, 0, 0);

                    String createdAt = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
                    // If there is no logged-in user this throws, so the footer, feed and cut are
                    // skipped.
                    posPtr.printText( fullLineAlign.format("Created : " + createdAt + ",Generated: " + sessionManager.getLoggedInUser().getUsername(), null) + "\r\n", 0, 0, 0);

                    posPtr.lineFeed(3);
                    posPtr.cutPaper();
                } catch (Exception ignored) {}
            }
        }).start();
    }

    /**
     * Prints the bitmap once for each configured copy, feeding and cutting after every copy. The
     * drawer is opened once, after all copies.
     */
    public void printAsImage(Bitmap bitmap) {
        new Thread( new Runnable() {
            @Override
            public void run() {
                Log.i("UsbPrintUtil", "Ciontek Printing Started");
                try {
                    // A null copy count fails on unboxing and nothing prints. A count of zero or
                    // less prints nothing but still opens the drawer.
                    Integer noOfPrint = SettingService.getNoOfPrint();
                    SettingService.isItemTableInclusive();

                    for (int i = 0; i < noOfPrint; i++) {
                        posPtr.printBitmap(bitmap, 0);

                        posPtr.lineFeed(3);
                        posPtr.cutPaper();
                    }

                    // Reached only if every copy was sent without an exception, so a failed print
                    // leaves the drawer closed.
                    posPtr.openDrawer(0,5,0);
                } catch (Exception ignored) {}
            }
        }).start();
    }

}
