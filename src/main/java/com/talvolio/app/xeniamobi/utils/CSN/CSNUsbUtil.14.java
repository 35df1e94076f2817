package com.talvolio.app.xeniamobi.utils.CSN;
import android.content.Context;

import com.csnprintersdk.csnio.CSNPOS;
import com.csnprintersdk.csnio.csnbase.CSNIOCallBack;
import com.talvolio.app.xeniamobi.model.dictionary.ItemSummary;
import com.talvolio.app.xeniamobi.model.dictionary.PaymentType;
import com.talvolio.app.xeniamobi.model.dictionary.PrintingSize;
import com.talvolio.app.xeniamobi.model.domain.Company;
import com.talvolio.app.xeniamobi.model.domain.DeviceInfo;
import com.talvolio.app.xeniamobi.model.domain.Purchase;
import com.talvolio.app.xeniamobi.model.domain.PurchaseReturn;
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

// Prints reports on a CSN USB printer.
// StringAlign justification: 0 = left, 1 = center, 2 = right.
public class CSNUsbUtil implements CSNIOCallBack {
    public CSNPOS posPtr;
    DeviceInfoService deviceInfoService = new DeviceInfoService();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();
    int nPrintWidth = 384;
    private Context mContext;
    SessionManager sessionManager;

    public void printPurchaseReport(String fromDate, String toDate, List<Purchase> purchases) {
        // Printing runs on a new thread, so this method returns before anything is printed. Each
        // call starts its own thread that writes to the shared posPtr and nPrintWidth, and nothing
        // here orders two calls, so let one report finish before starting the next.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                StringAlign headingStringAlignment, standardStringAlignment, date10StringAlignment, date20StringAlignment,
                            date28StringAlignment, number8StringAlignment, number10StringAlignment;
                // Column widths are in characters for each paper size. EIGHTY and
                // ONE_HUNDRED_AND_TEN both set nPrintWidth to 576 but use 48 and 64 columns. Any
                // other size falls back to 32 columns and 384.
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    nPrintWidth = 576;
                    headingStringAlignment = new StringAlign(48, 1);
                    standardStringAlignment = new StringAlign(48, 0);
                    date10StringAlignment = new StringAlign(28, 0);
                    date20StringAlignment = new StringAlign(20, 0);
                    date28StringAlignment = new StringAlign(32, 0);
                    number8StringAlignment = new StringAlign(6, 2);
                    number10StringAlignment = new StringAlign(10, 2);
                } else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    nPrintWidth = 576;
                    headingStringAlignment = new StringAlign(64, 1);
                    standardStringAlignment = new StringAlign(64, 0);
                    date10StringAlignment = new StringAlign(44, 0);
                    date20StringAlignment = new StringAlign(20, 0);
                    date28StringAlignment = new StringAlign(44, 0);
                    number8StringAlignment = new StringAlign(8, 2);
                    number10StringAlignment = new StringAlign(12, 2);
                } else {
                    headingStringAlignment = new StringAlign(32, 1);
                    nPrintWidth = 384;
                    standardStringAlignment = new StringAlign(32, 0);
                    date10StringAlignment = new StringAlign(13, 0);
                    date20StringAlignment = new StringAlign(19, 0);
                    date28StringAlignment = new StringAlign(16, 0);
                    number8StringAlignment = new StringAlign(6, 2);
                    number10StringAlignment = new StringAlign(10, 2);
                }
                // The name comes from the device, then its store, then the store's company. If any
                // link is missing or the name is empty, the name line is left out and the report
                // starts with its title.
                String storeName = null;
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if(deviceInfo != null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if(store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if(company != null) {
                            storeName = company.getName();
                        }
                    }
                }
                // The rule line is the heading alignment applied to an empty string with "-" as
                // the second argument. It is built once and reused between every section.
                String hr = headingStringAlignment.format("", "-");
                // Any exception in this block ends the printout at that point: nothing after it is
                // sent and the caller gets no signal. This covers printer errors and a null
                // amount, since a null Double throws when unboxed.
                try {
                    if(storeName != null && !storeName.isEmpty()) {
                        posPtr.POS_TextOut(storeName + "\r\n", 0, 0, 0, 0, 0, 0);
                    }
                    posPtr.POS_TextOut("Purchase Report\r\n", 0, 0, 0, 0, 0, 0);
                    posPtr.POS_TextOut(hr + "\r\n", 0, 0, 0, 0, 0, 0);
                    // The report bounds are expected as "yyyy-MM-dd HH:mm:ss", with a space, while
                    // the record dates below use the 'T' form. Bounds passed in the other form
                    // will not match this pattern.
                    String print = GeneralMethods.convertDateFormat(fromDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                    String reportFromDate = print;
                    print = GeneralMethods.convertDateFormat(toDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                    String reportToDate = print;
                    print = "Report Period : " + reportFromDate + " To " + reportToDate;
                    posPtr.POS_TextOut(print + "\r\n", 0, 0, 0, 0, 0, 0);
                    posPtr.POS_TextOut(hr + "\r\n", 0, 0, 0, 0, 0, 0);
                    // The count and total cover the whole list. An empty list prints 0 and the
                    // formatted zero total, then the column headers with no rows.
                    Integer totalBill = purchases.size();
                    Double totalAmount = 0D;
                    for(Purchase purchase : purchases) {
                        totalAmount += purchase.getPurTotalAmount();
                    }
                    String strTotalAmount = GeneralMethods.formatNumber(mContext, totalAmount);
                    print = "NO OF PURCHASE : " + totalBill;
                    posPtr.POS_TextOut(print + "\r\n", 0, 0, 0, 0, 0, 0);
                    print = "TOTAL PURCHASE : " + strTotalAmount;
                    posPtr.POS_TextOut(print + "\r\n", 0, 0, 0, 0, 0, 0);
                    posPtr.POS_TextOut(hr + "\r\n", 0, 0, 0, 0, 0, 0);
                    // Each purchase takes two printed lines, and these two header lines match
                    // them. The widths add up to a full line: 19 + 13 = 32 and 16 + 6 + 10 = 32 by
                    // default, 20 + 28 = 48 and 32 + 6 + 10 = 48 on EIGHTY, and 20 + 44 = 64 and
                    // 44 + 8 + 12 = 64 on ONE_HUNDRED_AND_TEN. Keep each sum equal to the heading
                    // width when changing a column.
                    print = date20StringAlignment.format("PURCHASE DATE", null)
                            + date10StringAlignment.format("PURCHASE NO", null);
                    posPtr.POS_TextOut(print + "\r\n", 0, 0, 0, 0, 0, 0);
                    print = date28StringAlignment.format("VENDOR", null)
                            + number8StringAlignment.format("MODE", null)
                            + number10StringAlignment.format("AMOUNT", null);
                    posPtr.POS_TextOut(print + "\r\n", 0, 0, 0, 0, 0, 0);
                    posPtr.POS_TextOut(hr + "\r\n", 0, 0, 0, 0, 0, 0);
                    String strPurchaseDate, purchaseNumber, strPurchaseAmount, vendorName;
                    for(Purchase purchase : purchases) {
                        strPurchaseDate = GeneralMethods.convertDateFormat(purchase.getPurDate(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd");
                        strPurchaseAmount = GeneralMethods.formatNumber(mContext, purchase.getPurTotalAmount());
                        // A missing purchase number prints as an empty column, so the row keeps
                        // its width.
                        purchaseNumber = purchase.getPurNumber() == null ? "" : purchase.getPurNumber();
                        print = date20StringAlignment.format(strPurchaseDate, null)
                                + date10StringAlignment.format(purchaseNumber, null);
                        posPtr.POS_TextOut(print + "\r\n", 0, 0, 0, 0, 0, 0);
                        // Null and empty vendor names both print as a blank column.
                        vendorName = purchase.getPurVendorName() == null || purchase.getPurVendorName().isEmpty() ? "" : purchase.getPurVendorName();
                        print = date28StringAlignment.format(vendorName, null)
                                + number8StringAlignment.format(PaymentType.getPaymentTypeDesc(purchase.getPurMOP()), null)
                                + number10StringAlignment.format(strPurchaseAmount, null);
                        posPtr.POS_TextOut(print + "\r\n", 0, 0, 0, 0, 0, 0);
                    }
                    posPtr.POS_TextOut(hr + "\r\n", 0, 0, 0, 0, 0, 0);
                    // The footer shows the time of printing, not the report period, and the
                    // logged-in user's name.
                    String created = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
                    print = "Created : " + created + ",Generated: " + sessionManager.getLoggedInUser().getUsername();
                    print = standardStringAlignment.format(print, null);
                    posPtr.POS_TextOut(print + "\r\n", 0, 0, 0, 0, 0, 0);
                    posPtr.POS_FeedLine();
                    posPtr.POS_FeedLine();
                    posPtr.POS_FeedLine();
                    posPtr.POS_FeedLine();
                    posPtr.POS_FullCutPaper();
                } catch (Exception e) {
                }
            }
        });
        thread.start();
    }

    /**
     * This uses the same lookups, header and footer as printPurchaseReport, but prints one block
     * per item instead of per purchase.
     */
    public void printPurchaseItemReport(String fromDate, String toDate, List<ItemSummary> itemSummaries) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                StringAlign headingStringAlignment, standardStringAlignment, date11StringAlignment, date10StringAlignment,
                        number5StringAlignment, number8StringAlignment, number16StringAlignment, number24StringAlignment;
                // Item columns by size: 11 + 5 + 8 + 8 = 32 by default, 27 + 5 + 8 + 8 = 48 on
                // EIGHTY, and 36 + 8 + 10 + 10 = 64 on ONE_HUNDRED_AND_TEN. The total line splits
                // the width into halves: 16 + 16, 24 + 24 and 32 + 32.
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    nPrintWidth = 576;
                    headingStringAlignment = new StringAlign(48, 1);
                    standardStringAlignment = new StringAlign(48, 0);
                    date11StringAlignment = new StringAlign(27, 0);
                    date10StringAlignment = new StringAlign(8, 2);
                    number5StringAlignment = new StringAlign(5, 1);
                    number8StringAlignment = new StringAlign(8, 2);
                    number16StringAlignment = new StringAlign(24, 0);
                    number24StringAlignment = new StringAlign(24, 2);
                } else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    nPrintWidth = 576;
                    headingStringAlignment = new StringAlign(64, 1);
                    standardStringAlignment = new StringAlign(64, 0);
                    date11StringAlignment = new StringAlign(36, 0);
                    date10StringAlignment = new StringAlign(10, 2);
                    number5StringAlignment = new StringAlign(8, 1);
                    number8StringAlignment = new StringAlign(10, 2);
                    number16StringAlignment = new StringAlign(32, 0);
                    number24StringAlignment = new StringAlign(32, 2);
                } else {
                    headingStringAlignment = new StringAlign(32, 1);
                    nPrintWidth = 384;
                    standardStringAlignment = new StringAlign(32, 0);
                    date11StringAlignment = new StringAlign(11, 0);
                    date10StringAlignment = new StringAlign(8, 2);
                    number5StringAlignment = new StringAlign(5, 1);
                    number8StringAlignment = new StringAlign(8, 2);
                    number16StringAlignment = new StringAlign(16, 0);
                    number24StringAlignment = new StringAlign(16, 2);
                }
                String storeName = null;
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if(deviceInfo != null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if(store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if(company != null) {
                            storeName = company.getName();
                        }
                    }
                }
                String hr = headingStringAlignment.format("", "-");
                try {
                    if(storeName != null && !storeName.isEmpty()) {
                        posPtr.POS_TextOut(storeName + "\r\n", 0, 0, 0, 0, 0, 0);
                    }
                    posPtr.POS_TextOut("Purchase Item Report\r\n", 0, 0, 0, 0, 0, 0);
                    posPtr.POS_TextOut(hr + "\r\n", 0, 0, 0, 0, 0, 0);
                    String print = GeneralMethods.convertDateFormat(fromDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                    String reportFromDate = print;
                    print = GeneralMethods.convertDateFormat(toDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                    String reportToDate = print;
                    print = "Report Period : " + reportFromDate + " To " + reportToDate;
                    posPtr.POS_TextOut(print + "\r\n", 0, 0, 0, 0, 0, 0);
                    posPtr.POS_TextOut(hr + "\r\n", 0, 0, 0, 0, 0, 0);
                    print = date11StringAlignment.format("Item", null)
                            + number5StringAlignment.format("Qty", null)
                            + date10StringAlignment.format("Price", null)
                            + number8StringAlignment.format("Amount", null);
                    posPtr.POS_TextOut(print + "\r\n", 0, 0, 0, 0, 0, 0);
                    posPtr.POS_TextOut(hr + "\r\n", 0, 0, 0, 0, 0, 0);
                    Double totalAmount = 0D;
                    String strPrice, strAmount;
                    List<ItemSummary> summaries = new LinkedList<>();
                    for(ItemSummary itemSummary : itemSummaries) {
                        // The total adds each item's amount as given; it is not recomputed from
                        // quantity and price.
                        totalAmount += itemSummary.getItemAmount();
                        strPrice = GeneralMethods.formatNumber(mContext, itemSummary.getItemPrice());
                        strAmount = GeneralMethods.formatNumber(mContext, itemSummary.getItemAmount());
                        // The first column is left blank so quantity, price and amount sit under
                        // their headers. The item name is printed on its own full-width line above
                        // this row.
                        print = date11StringAlignment.format("", null)
                                + number5StringAlignment.format(itemSummary.getItemQty().toString(), null)
                                + date10StringAlignment.format(strPrice, null)
                                + number8StringAlignment.format(strAmount, null);
                        posPtr.POS_TextOut(standardStringAlignment.format(itemSummary.getItemName(), null) + "\r\n", 0, 0, 0, 0, 0, 0);
                        posPtr.POS_TextOut(print + "\r\n", 0, 0, 0, 0, 0, 0);
                    }
                    posPtr.POS_TextOut(hr + "\r\n", 0, 0, 0, 0, 0, 0);
                    String strTotalSales = GeneralMethods.formatNumber(mContext, totalAmount);
                    print = number16StringAlignment.format("Total", null)
                            + number24StringAlignment.format(strTotalSales, null);
                    posPtr.POS_TextOut(print + "\r\n", 0, 0, 0, 0, 0, 0);
                    posPtr.POS_TextOut(hr + "\r\n", 0, 0, 0, 0, 0, 0);
                    String created = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
                    print = "Created : " + created + ",Generated: " + sessionManager.getLoggedInUser().getUsername();
                    print = standardStringAlignment.format(print, null);
                    posPtr.POS_TextOut(print + "\r\n", 0, 0, 0, 0, 0, 0);
                    posPtr.POS_FeedLine();
                    posPtr.POS_FeedLine();
                    posPtr.POS_FeedLine();
                    posPtr.POS_FeedLine();
                    posPtr.POS_FullCutPaper();
                } catch (Exception e) {
                }
            }
        });
        thread.start();
    }

    /**
     * This uses the same layout as printPurchaseReport, with purchase returns in place of
     * purchases.
     */
    public void printPurchaseReturnReport(String fromDate, String toDate, List<PurchaseReturn> purchaseReturns) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                StringAlign headingStringAlignment, standardStringAlignment, date10StringAlignment, date20StringAlignment,
                        date28StringAlignment, number8StringAlignment, number10StringAlignment;
                // The widths match printPurchaseReport for each paper size.
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    nPrintWidth = 576;
                    headingStringAlignment = new StringAlign(48, 1);
                    standardStringAlignment = new StringAlign(48, 0);
                    date10StringAlignment = new StringAlign(28, 0);
                    date20StringAlignment = new StringAlign(20, 0);
                    date28StringAlignment = new StringAlign(32, 0);
                    number8StringAlignment = new StringAlign(6, 2);
                    number10StringAlignment = new StringAlign(10, 2);
                } else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    nPrintWidth = 576;
                    headingStringAlignment = new StringAlign(64, 1);
                    standardStringAlignment = new StringAlign(64, 0);
                    date10StringAlignment = new StringAlign(44, 0);
                    date20StringAlignment = new StringAlign(20, 0);
                    date28StringAlignment = new StringAlign(44, 0);
                    number8StringAlignment = new StringAlign(8, 2);
                    number10StringAlignment = new StringAlign(12, 2);
                } else {
                    headingStringAlignment = new StringAlign(32, 1);
                    nPrintWidth = 384;
                    standardStringAlignment = new StringAlign(32, 0);
                    date10StringAlignment = new StringAlign(13, 0);
                    date20StringAlignment = new StringAlign(19, 0);
                    date28StringAlignment = new StringAlign(16, 0);
                    number8StringAlignment = new StringAlign(6, 2);
                    number10StringAlignment = new StringAlign(10, 2);
                }
                String storeName = null;
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if(deviceInfo != null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if(store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if(company != null) {
                            storeName = company.getName();
                        }
                    }
                }
                String hr = headingStringAlignment.format("", "-");
                try {
                    if(storeName != null && !storeName.isEmpty()) {
                        posPtr.POS_TextOut(storeName + "\r\n", 0, 0, 0, 0, 0, 0);
                    }
                    posPtr.POS_TextOut("Purchase Return Report\r\n", 0, 0, 0, 0, 0, 0);
                    posPtr.POS_TextOut(hr + "\r\n", 0, 0, 0, 0, 0, 0);
                    String print = GeneralMethods.convertDateFormat(fromDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                    String reportFromDate = print;
                    print = GeneralMethods.convertDateFormat(toDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                    String reportToDate = print;
                    print = "Report Period : " + reportFromDate + " To " + reportToDate;
                    posPtr.POS_TextOut(print + "\r\n", 0, 0, 0, 0, 0, 0);
                    posPtr.POS_TextOut(hr + "\r\n", 0, 0, 0, 0, 0, 0);
                    Integer totalBill = purchaseReturns.size();
                    Double totalAmount = 0D;
                    for(PurchaseReturn purchaseReturn : purchaseReturns) {
                        totalAmount += purchaseReturn.getPrrTotalAmount();
                    }
                    String strTotalAmount = GeneralMethods.formatNumber(mContext, totalAmount);
                    print = "NO OF RETURN : " + totalBill;
                    posPtr.POS_TextOut(print + "\r\n", 0, 0, 0, 0, 0, 0);
                    print = "TOTAL RETURN : " + strTotalAmount;
                    posPtr.POS_TextOut(print + "\r\n", 0, 0, 0, 0, 0, 0);
                    posPtr.POS_TextOut(hr + "\r\n", 0, 0, 0, 0, 0, 0);
                    print = date20StringAlignment.format("RETURN DATE", null)
                            + date10StringAlignment.format("RETURN NO", null);
                    posPtr.POS_TextOut(print + "\r\n", 0, 0, 0, 0, 0, 0);
                    print = date28StringAlignment.format("VENDOR", null)
                            + number8StringAlignment.format("MODE", null)
                            + number10StringAlignment.format("AMOUNT", null);
                    posPtr.POS_TextOut(print + "\r\n", 0, 0, 0, 0, 0, 0);
                    posPtr.POS_TextOut(hr + "\r\n", 0, 0, 0, 0, 0, 0);
                    String strReturnDate, strReturnNo, strPurchaseAmount, vendorName;
                    for(PurchaseReturn purchaseReturn : purchaseReturns) {
                        strReturnDate = GeneralMethods.convertDateFormat(purchaseReturn.getPrrDate(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd");
                        strPurchaseAmount = GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrTotalAmount());
                        // The return number is the prefix followed by the number. A null part is
                        // dropped, and if both are null the column is blank.
                        strReturnNo = (purchaseReturn.getPrrNoPrefix() == null ? "" : purchaseReturn.getPrrNoPrefix() )
                                + (purchaseReturn.getPrrNumber() == null ? "" : purchaseReturn.getPrrNumber());
                        print = date20StringAlignment.format(strReturnDate, null)
                                + date10StringAlignment.format(strReturnNo, null);
                        posPtr.POS_TextOut(print + "\r\n", 0, 0, 0, 0, 0, 0);
                        vendorName = purchaseReturn.getPrrVendorName() == null || purchaseReturn.getPrrVendorName().isEmpty() ? "" : purchaseReturn.getPrrVendorName();
                        print = date28StringAlignment.format(vendorName, null)
                                + number8StringAlignment.format(PaymentType.getPaymentTypeDesc(purchaseReturn.getPrrMOP()), null)
                                + number10StringAlignment.format(strPurchaseAmount, null);
                        posPtr.POS_TextOut(print + "\r\n", 0, 0, 0, 0, 0, 0);
                    }
                    posPtr.POS_TextOut(hr + "\r\n", 0, 0, 0, 0, 0, 0);
                    String created = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
                    print = "Created : " + created + ",Generated: " + sessionManager.getLoggedInUser().getUsername();
                    print = standardStringAlignment.format(print, null);
                    posPtr.POS_TextOut(print + "\r\n", 0, 0, 0, 0, 0, 0);
                    posPtr.POS_FeedLine();
                    posPtr.POS_FeedLine();
                    posPtr.POS_FeedLine();
                    posPtr.POS_FeedLine();
                    posPtr.POS_FullCutPaper();
                } catch (Exception e) {
                }
            }
        });
        thread.start();
    }

}
