package com.talvolio.app.xeniamobi.utils.CIONTEK;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.util.Log;
import com.talvolio.app.xeniamobi.model.dictionary.ItemSummary;
import com.talvolio.app.xeniamobi.model.dictionary.PrintingSize;
import com.talvolio.app.xeniamobi.model.domain.Company;
import com.talvolio.app.xeniamobi.model.domain.DeviceInfo;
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
import java.util.List;

/**
 * Prints reports and bitmaps through CSPosApiHelper. Each public method starts its own thread and
 * returns at once, so callers get no result and no error back.
 */
public class CSNewGenPrintUtil {

    private Context mContext;
    DeviceInfoService deviceInfoService = new DeviceInfoService();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();
    CSPosApiHelper posApiHelper = CSPosApiHelper.getInstance();
    /**
     * Holds the status of the latest printer call. It is shared by every thread these methods
     * start, so a value read here may come from another job.
     */
    int ret = -1;
    SessionManager sessionManager;

    /**
     * Prints purchase-return item totals for a period. fromDate and toDate must both be in
     * "yyyy-MM-dd HH:mm:ss". An empty list still prints the headers and a total of 0.
     */
    public void printPurchaseReturnItemReport(String fromDate, String toDate, List<ItemSummary> itemSummaries) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                StringAlign stringAlignCenterBold;
                StringAlign stringAlignLeft;
                StringAlign stringAlignCenterRegular;
                StringAlign stringAlignLeftBold;
                StringAlign stringAlignLeftItemTable;
                StringAlign stringAlignRightItemTable;
                StringAlign stringAlignCenterItemTable;
                StringAlign stringAlignRightBoldItemTable;
                StringAlign stringAlignLeftBoldItemTable;
                StringAlign stringAlignRightTotal;
                // StringAlign alignment codes: 0 = left, 1 = center, 2 = right
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    stringAlignCenterBold = new StringAlign(48, 1);
                    stringAlignLeft = new StringAlign(48, 0);
                    stringAlignCenterRegular = new StringAlign(36, 1);
                    // Despite its name, this uses code 2, so item figures are right-aligned under
                    // the item name.
                    stringAlignLeftBold = new StringAlign(48, 2);
                    stringAlignLeftItemTable = new StringAlign(27, 0);
                    stringAlignRightItemTable = new StringAlign(8, 2);
                    stringAlignCenterItemTable = new StringAlign(5, 1);
                    stringAlignRightBoldItemTable = new StringAlign(8, 2);
                    stringAlignLeftBoldItemTable = new StringAlign(24, 0);
                    // The total line is 24 + 24 = 48, which matches the full line width again.
                    stringAlignRightTotal = new StringAlign(24, 2);
                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    stringAlignCenterBold = new StringAlign(64, 1);
                    stringAlignLeft = new StringAlign(64, 0);
                    stringAlignCenterRegular = new StringAlign(56, 1);
                    stringAlignLeftBold = new StringAlign(64, 2);
                    stringAlignLeftItemTable = new StringAlign(36, 0);
                    stringAlignRightItemTable = new StringAlign(10, 2);
                    stringAlignCenterItemTable = new StringAlign(8, 1);
                    stringAlignRightBoldItemTable = new StringAlign(10, 2);
                    stringAlignLeftBoldItemTable = new StringAlign(32, 0);
                    stringAlignRightTotal = new StringAlign(32, 2);
                } else {
                    stringAlignCenterBold = new StringAlign(32, 1);
                    stringAlignLeft = new StringAlign(32, 0);
                    stringAlignCenterRegular = new StringAlign(24, 1);
                    stringAlignLeftBold = new StringAlign(32, 2);
                    stringAlignLeftItemTable = new StringAlign(11, 0);
                    stringAlignRightItemTable = new StringAlign(8, 2);
                    stringAlignCenterItemTable = new StringAlign(5, 1);
                    stringAlignRightBoldItemTable = new StringAlign(8, 2);
                    stringAlignLeftBoldItemTable = new StringAlign(16, 0);
                    stringAlignRightTotal = new StringAlign(16, 2);
                }


                // The company name comes from the device's store, then the store's company. If any
                // link is missing, companyName stays null and no name line is printed.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                Store store = null;
                Company company = null;
                String companyName = null;
                if (deviceInfo != null) {
                    store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        company = companyService.findByUId(store.getCompanyUid());
                        if (company != null) {
                            companyName = company.getName();
                        }
                    }
                }

                Message.obtain();
                Message.obtain();


                ret = posApiHelper.PrintInit(2, 24, 24, 0);

                // Only this font call is checked before any text. On failure the thread ends with
                // nothing queued, and PrintStart is never called.
                ret = posApiHelper.PrintSetFont((byte) 16, (byte) 16, (byte) 0x33);
                if (ret != 0) {
                    return;
                }


                //Body
                StringAlign stringAlignWithLeft = new StringAlign(12, 0);
                StringAlign stringAlignWithRight = new StringAlign(12, 2);

                if (companyName != null && !companyName.isEmpty()) {
                    // The company name uses the narrower centred width (36 of 48 on 80 mm) because
                    // it is printed in the 16-point font set above.
                    posApiHelper.PrintStr(stringAlignCenterRegular.format(companyName, null));
                }
                ret = posApiHelper.PrintSetFont((byte) 24, (byte) 24, (byte) 0);
                //Insert NEW LINE
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr(stringAlignCenterBold.format("Purchase Return Item Report", "-"));
                posApiHelper.PrintStr(stringAlignCenterBold.format("", "-"));

                ret = posApiHelper.PrintSetFont((byte) 16, (byte) 16, (byte) 0);

                String formatFrom = "yyyy-MM-dd HH:mm:ss";
                String fromDateText = GeneralMethods.convertDateFormat(fromDate, formatFrom, "yyyy-MM-dd hh:mm aa");

                String formatTo = "yyyy-MM-dd HH:mm:ss";
                String toDateText = GeneralMethods.convertDateFormat(toDate, formatTo, "yyyy-MM-dd hh:mm aa");

                posApiHelper.PrintStr(stringAlignCenterBold.format("Report Period : " + fromDateText + " To " + toDateText, null));
                ret = posApiHelper.PrintSetFont((byte) 24, (byte) 24, (byte) 0);

                posApiHelper.PrintStr(stringAlignCenterBold.format("", "-"));

                String headerText = stringAlignLeftItemTable.format("Item", null) +
                        stringAlignCenterItemTable.format("Qty", null) +
                        stringAlignRightItemTable.format("Price", null) +
                        stringAlignRightBoldItemTable.format("Amount", null);
                posApiHelper.PrintStr(headerText);
                posApiHelper.PrintStr(stringAlignCenterBold.format("", "-"));

                // Sums getItemAmount for every item. A null amount throws NullPointerException on
                // unboxing, and so does a null getItemQty below.
                Double totalAmount = 0.0D;
                for (ItemSummary itemSummary : itemSummaries) {

                    totalAmount += itemSummary.getItemAmount();
                    String itemPrice = GeneralMethods.formatNumber(mContext, itemSummary.getItemPrice());
                    String itemAmount = GeneralMethods.formatNumber(mContext, itemSummary.getItemAmount());

                    String formatedText =
                            stringAlignCenterItemTable.format(itemSummary.getItemQty().toString(), null) +
                                    stringAlignRightItemTable.format(itemPrice, null) +
                                    stringAlignRightBoldItemTable.format(itemAmount, null);
                    // Each item takes two lines: the name at full width, then qty, price and
                    // amount right-aligned. This keeps long names from pushing the numbers out of
                    // their columns.
                    posApiHelper.PrintStr(stringAlignLeft.format(itemSummary.getItemName(), null));
                    posApiHelper.PrintStr(stringAlignLeftBold.format(formatedText, null));
                }
                posApiHelper.PrintStr(stringAlignCenterBold.format("", "-"));
                String totalText =
                        stringAlignLeftBoldItemTable.format("Total", null) +
                                stringAlignRightTotal.format(GeneralMethods.formatNumber(mContext, totalAmount), null);
                posApiHelper.PrintStr(totalText);

                posApiHelper.PrintStr(stringAlignCenterBold.format("", "-"));
                Date today = new Date();
                String dateFormat = "yyyy-MM-dd hh:mm aa";
                String todayText = GeneralMethods.getDateInSpecifiedFormat(today, dateFormat);

                // This stamps the print time, not the report period.
                posApiHelper.PrintStr(stringAlignLeft.format("Created : " + todayText + ",Generated: " + sessionManager.getLoggedInUser().getUsername(), null));

                // Blank lines end the job. Changing the count changes how much blank paper follows
                // the last line.
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");


                // This is called once, after every line is queued. The early return above never
                // reaches it.
                ret = posApiHelper.PrintStart();
            }
        }).start();
    }

    /**
     * Prints a receipt summary and one two-line entry per voucher. fromDate must be in
     * "yyyy-MM-dd'T'HH:mm:ss" and toDate in "yyyy-MM-dd HH:mm:ss"; each is parsed with its own
     * pattern.
     */
    public void printReceiptReport(String fromDate, String toDate, List<Voucher> vouchers) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                StringAlign stringAlignCenterBold;
                StringAlign stringAlignCenterRegular;
                StringAlign stringAlignLeftBold;
                StringAlign stringAlignLeft;
                StringAlign stringAlignLeftItemTable;
                StringAlign stringAlignCenterItemTable;
                StringAlign stringAlignRightItemTable;
                StringAlign stringAlignLeftItemTableRow;
                StringAlign stringAlignRightItemTableRow;
                // StringAlign alignment codes: 0 = left, 1 = center, 2 = right
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    stringAlignCenterBold = new StringAlign(48, 1);
                    stringAlignCenterRegular = new StringAlign(36, 1);
                    stringAlignLeftBold = new StringAlign(48, 2);
                    stringAlignLeft = new StringAlign(48, 0);
                    stringAlignLeftItemTable = new StringAlign(28, 0);
                    stringAlignCenterItemTable = new StringAlign(20, 0);
                    stringAlignRightItemTable = new StringAlign(32, 0);
                    stringAlignLeftItemTableRow = new StringAlign(6, 2);
                    stringAlignRightItemTableRow = new StringAlign(10, 2);

                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    stringAlignCenterBold = new StringAlign(64, 1);
                    stringAlignCenterRegular = new StringAlign(56, 1);
                    stringAlignLeftBold = new StringAlign(64, 2);
                    stringAlignLeft = new StringAlign(64, 0);
                    stringAlignLeftItemTable = new StringAlign(44, 0);
                    stringAlignCenterItemTable = new StringAlign(20, 0);
                    stringAlignRightItemTable = new StringAlign(44, 0);
                    stringAlignLeftItemTableRow = new StringAlign(8, 2);
                    stringAlignRightItemTableRow = new StringAlign(12, 2);
                } else {
                    stringAlignCenterBold = new StringAlign(32, 1);
                    stringAlignCenterRegular = new StringAlign(24, 1);
                    stringAlignLeftBold = new StringAlign(32, 2);
                    stringAlignLeft = new StringAlign(32, 0);
                    stringAlignLeftItemTable = new StringAlign(13, 0);
                    stringAlignCenterItemTable = new StringAlign(19, 0);
                    stringAlignRightItemTable = new StringAlign(16, 0);
                    stringAlignLeftItemTableRow = new StringAlign(6, 2);
                    stringAlignRightItemTableRow = new StringAlign(10, 2);
                }


                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                Store store = null;
                Company company = null;
                String companyName = null;
                if (deviceInfo != null) {
                    store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        company = companyService.findByUId(store.getCompanyUid());
                        if (company != null) {
                            companyName = company.getName();
                        }
                    }
                }

                Message.obtain();
                Message.obtain();


                ret = posApiHelper.PrintInit(2, 24, 24, 0);

                ret = posApiHelper.PrintSetFont((byte) 16, (byte) 16, (byte) 0x33);
                if (ret != 0) {
                    return;
                }


                //Body


                if (companyName != null && !companyName.isEmpty()) {
                    posApiHelper.PrintStr(stringAlignCenterRegular.format(companyName, null));
                }
                ret = posApiHelper.PrintSetFont((byte) 24, (byte) 24, (byte) 0);
                //Insert NEW LINE
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr(stringAlignCenterBold.format("Receipt Report", "-"));
                posApiHelper.PrintStr(stringAlignCenterBold.format("", "-"));

                ret = posApiHelper.PrintSetFont((byte) 16, (byte) 16, (byte) 0);

                String formatFrom = "yyyy-MM-dd'T'HH:mm:ss";
                String fromDateText = GeneralMethods.convertDateFormat(fromDate, formatFrom, "yyyy-MM-dd hh:mm aa");

                String formatTo = "yyyy-MM-dd HH:mm:ss";
                String toDateText = GeneralMethods.convertDateFormat(toDate, formatTo, "yyyy-MM-dd hh:mm aa");

                posApiHelper.PrintStr(stringAlignCenterBold.format("Report Period : " + fromDateText + " To " + toDateText, null));
                ret = posApiHelper.PrintSetFont((byte) 24, (byte) 24, (byte) 0);

                posApiHelper.PrintStr(stringAlignCenterBold.format("", "-"));


                // The count and total cover the whole list, so an empty list prints 0 receipts and
                // a 0 total before an empty table.
                Integer noOfReceipt = vouchers.size();
                Double totalReceipt = 0.0D;
                for (Voucher voucher : vouchers) {
                    totalReceipt += voucher.getVoucherAmount();
                }
                {
                    String totalReceiptText = GeneralMethods.formatNumber(mContext, totalReceipt);

                    String noOfReceiptText =
                            "NO OF RECEIPT : " + noOfReceipt;
                    String totalReceiptAmount = "TOTAL RECEIPT : " + totalReceiptText;
                    posApiHelper.PrintStr("\n");
                    posApiHelper.PrintStr(stringAlignLeft.format(noOfReceiptText, null));
                    posApiHelper.PrintStr(stringAlignLeft.format(totalReceiptAmount, null));
                    // If this font call fails, the thread returns without PrintStart, and the
                    // summary lines already queued are not started.
                    ret = posApiHelper.PrintSetFont((byte) 24, (byte) 24, (byte) 0);
                    if (ret != 0) {
                        return;
                    }
                }

                posApiHelper.PrintStr(stringAlignCenterBold.format("", "-"));

                // The header is two lines, in the same column widths as the two lines printed for
                // each voucher below.
                String headerText = stringAlignCenterItemTable.format("RECEIPT DATE", null) + stringAlignLeftItemTable.format("RECEIPT NO", null);
                posApiHelper.PrintStr(headerText);
                String detailHeaderText = stringAlignRightItemTable.format("PARTY", null) + stringAlignLeftItemTableRow.format("MODE", null) + stringAlignRightItemTableRow.format("AMOUNT", null);
                posApiHelper.PrintStr(detailHeaderText);
                posApiHelper.PrintStr(stringAlignCenterBold.format("", "-"));

                for (Voucher voucher : vouchers) {
                    // Voucher dates must be in the 'T' pattern. Only the date part is printed.
                    String receiptDateFormat = "yyyy-MM-dd'T'HH:mm:ss";
                    String transactionDateFormat = "yyyy-MM-dd";
                    String formattedDate = GeneralMethods.convertDateFormat(voucher.getVoucherDate(), receiptDateFormat, transactionDateFormat);
                    String receiptAmount = GeneralMethods.formatNumber(mContext, voucher.getVoucherAmount());
                    // A null prefix or number becomes "", so a voucher with neither prints a blank
                    // receipt number.
                    String receiptNo = (voucher.getVoucherNoPrefix() == null ? "" : voucher.getVoucherNoPrefix()) + (voucher.getVoucherNo() == null ? "" : voucher.getVoucherNo());
                    String formatedText =
                            stringAlignCenterItemTable.format(formattedDate, null) +
                                    stringAlignLeftItemTable.format(receiptNo, null);
                    posApiHelper.PrintStr(stringAlignLeft.format(formatedText, null));
                    // The PARTY column takes getVoucherCrLName and the MODE column takes
                    // getVoucherDrLName. Null or empty names print as blanks, and the 6-character
                    // MODE column leaves little room.
                    String formatedText2 =
                            stringAlignRightItemTable.format(voucher.getVoucherCrLName() == null || voucher.getVoucherCrLName().isEmpty() ? "" : voucher.getVoucherCrLName(), null) +
                                    stringAlignLeftItemTableRow.format(voucher.getVoucherDrLName() == null || voucher.getVoucherDrLName().isEmpty() ? "" : voucher.getVoucherDrLName(), null) +
                                    stringAlignRightItemTableRow.format(receiptAmount, null);
                    posApiHelper.PrintStr(stringAlignLeftBold.format(formatedText2, null));
                }
                posApiHelper.PrintStr(stringAlignCenterBold.format("", "-"));

                posApiHelper.PrintStr("\n");
                // The footer is centred at full width from the COMPANY_FOOTER setting.
                posApiHelper.PrintStr(stringAlignCenterBold.format(SettingService.getSettingsString("COMPANY_FOOTER"), null));
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");


                // This is called once, after every line is queued. The early returns above never
                // reach it.
                ret = posApiHelper.PrintStart();
            }
        }).start();
    }



    /**
     * Prints the bitmap as many times as SettingService.getNoOfPrint() gives. A count of 0 or less
     * prints nothing, and a null count throws NullPointerException when unboxed in the loop test.
     */
    public void printAsImage(Bitmap bitmap) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.i("UsbPrintUtil", "Ciontek Printing Started");


                ret = posApiHelper.PrintInit(2, 24, 24, 0);


                ret = posApiHelper.PrintCheckStatus();

                Integer noOfPrint = SettingService.getNoOfPrint();
                SettingService.isItemTableInclusive();

                // PrintStart runs inside the loop, so each copy is started separately with its own
                // trailing blank lines.
                for (int i = 0; i < noOfPrint; i++) {
                    posApiHelper.PrintSetAlign(0);
                    posApiHelper.PrintBmp(bitmap);

                    posApiHelper.PrintStr("\n");
                    posApiHelper.PrintStr("\n");
                    posApiHelper.PrintStr("\n");
                    posApiHelper.PrintStr("\n");
                    posApiHelper.PrintStr("\n");
                    posApiHelper.PrintStr("\n");
                    posApiHelper.PrintStr("\n");

                    ret = posApiHelper.PrintStart();
                }
            }
        }).start();
    }


}
