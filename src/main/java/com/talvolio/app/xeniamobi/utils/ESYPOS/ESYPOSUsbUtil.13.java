package com.talvolio.app.xeniamobi.utils.ESYPOS;

import android.content.Context;

import com.sewoo.jpos.printer.ESCPOSPrinter;
import com.talvolio.app.xeniamobi.model.dictionary.ItemSummary;
import com.talvolio.app.xeniamobi.model.dictionary.PaymentType;
import com.talvolio.app.xeniamobi.model.dictionary.PrintingSize;
import com.talvolio.app.xeniamobi.model.domain.Company;
import com.talvolio.app.xeniamobi.model.domain.DeviceInfo;
import com.talvolio.app.xeniamobi.model.domain.Purchase;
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
 * Prints reports to the USB receipt printer; each report is printed on a background thread.
 */
public class ESYPOSUsbUtil {

    private Context mContext;
    ESCPOSPrinter posPtr;

    DeviceInfoService deviceInfoService = new DeviceInfoService();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();
    SessionManager sessionManager;

    /**
     * Starts the print on a new thread and returns at once, so the caller gets no result or error.
     * Each call starts its own thread, and all threads write to the same posPtr.
     */
    public void printSaleReturnItemReport(final String fromDate, final String toDate, final List<ItemSummary> itemSummaries) {
        new Thread(new Runnable() {
            public void run() {
                // StringAlign(width, alignment): 0 = left, 1 = center, 2 = right
                StringAlign sa1,sa2,sa3,sa4,sa5,sa6,sa7,sa8;
                // Any size other than EIGHTY or ONE_HUNDRED_AND_TEN falls through to the 32-column
                // layout in the else branch.
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    sa1 = new StringAlign(48, 1);
                    sa2 = new StringAlign(48, 0);
                    // Item row widths add up to the line width: 27+5+8+8 = 48 here, 36+8+10+10 =
                    // 64 for 110 mm, and 11+5+8+8 = 32 otherwise. Keep that sum when changing a
                    // width.
                    sa3 = new StringAlign(27, 0);
                    sa4 = new StringAlign(8, 2);
                    sa5 = new StringAlign(5, 1);
                    sa6 = new StringAlign(8, 2);
                    // The Total row is two halves of the line: 24+24 = 48, 32+32 = 64, 16+16 = 32.
                    sa7 = new StringAlign(24, 0);
                    sa8 = new StringAlign(24, 2);
                } else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    sa1 = new StringAlign(64, 1);
                    sa2 = new StringAlign(64, 0);
                    sa3 = new StringAlign(36, 0);
                    sa4 = new StringAlign(10, 2);
                    sa5 = new StringAlign(8, 1);
                    sa6 = new StringAlign(10, 2);
                    sa7 = new StringAlign(32, 0);
                    sa8 = new StringAlign(32, 2);
                } else {
                    sa1 = new StringAlign(32, 1);
                    sa2 = new StringAlign(32, 0);
                    sa3 = new StringAlign(11, 0);
                    sa4 = new StringAlign(8, 2);
                    sa5 = new StringAlign(5, 1);
                    sa6 = new StringAlign(8, 2);
                    sa7 = new StringAlign(16, 0);
                    sa8 = new StringAlign(16, 2);
                }
                String companyName = null;
                // This lookup runs before the try block, so an exception here is not caught by the
                // catch below.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                // If the device, store or company is not found, companyName stays null and the
                // company heading is left out.
                if (deviceInfo != null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if (company != null) {
                            companyName = company.getName();
                        }
                    }
                }
                // A rule made of '-' padding, as wide as sa1, which is the full line width for the
                // chosen paper size.
                String line = sa1.format("","-");
                try {
                    // printText(text, alignment, font attribute, text size)
                    if (companyName != null && !companyName.isEmpty()) {
                        posPtr.printText(companyName+"\r\n",1, 8, 16);
                    }
                    posPtr.printText("Sale Return Item Report"+"\r\n",1, 8, 0);
                    posPtr.printText(line+"\r\n", 0, 0, 0);
                    // The dates must come in as "yyyy-MM-dd HH:mm:ss" and are printed in 12-hour
                    // form, so 13:05 prints as 01:05 PM.
                    String from = GeneralMethods.convertDateFormat(fromDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
                    String to = GeneralMethods.convertDateFormat(toDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
                    posPtr.printText("Report Period : "+from+" To "+to+"\r\n",1, 0, 0);
                    posPtr.printText(line+"\r\n", 0, 0, 0);
                    // The header uses the order sa3, sa5, sa4, sa6 to match the data rows. sa4 and
                    // sa6 always have the same width, so Price and Amount line up with their
                    // columns.
                    String row = sa3.format("Item",null)+sa5.format("Qty",null)+sa4.format("Price",null)+sa6.format("Amount",null);
                    posPtr.printText(row+"\r\n", 0, 0, 0);
                    posPtr.printText(line+"\r\n", 0, 0, 0);


                    // An empty list still prints the headings and a Total of zero. A null amount
                    // or qty throws inside the try, and printing stops partway with no paper cut.
                    Double totalAmount = 0.0d;
                    List<ItemSummary> noDuplicateItemSummaryList = new LinkedList<>();
                    for(ItemSummary itemSummary : itemSummaries) {
                        totalAmount += itemSummary.getItemAmount();
                        String price = GeneralMethods.formatNumber(mContext,itemSummary.getItemPrice());
                        String amount = GeneralMethods.formatNumber(mContext,itemSummary.getItemAmount());
                        // The Item column is left blank because the item name gets its own
                        // full-width line just above. It can be longer than the sa3 column.
                        String row1 = sa3.format("",null)+sa5.format(itemSummary.getItemQty().toString(),null)+sa4.format(price,null)+sa6.format(amount,null);
                        posPtr.printText(sa2.format(itemSummary.getItemName(),null)+"\r\n", 0, 0, 0);
                        posPtr.printText(row1+"\r\n", 0, 0, 0);
                    }
                    posPtr.printText(line+"\r\n", 0, 0, 0);
                    String rowTotal = sa7.format("Total",null)+sa8.format(GeneralMethods.formatNumber(mContext,totalAmount),null);
                    posPtr.printText(rowTotal+"\r\n",0, 0, 0);
                    posPtr.printText(line+"\r\n", 0, 0, 0);
                    String curDateTime = GeneralMethods.getDateInSpecifiedFormat(new Date(),"yyyy-MM-dd hh:mm aa");
                    // If the logged-in user cannot be read, the exception skips the line feed and
                    // the cut.
                    posPtr.printText(sa2.format("Created : "+curDateTime+",Generated: "+sessionManager.getLoggedInUser().getUsername(),null)+"\r\n",0, 0, 0);
                    // Feeds extra lines before cutting so the footer text is not cut off.
                    posPtr.lineFeed(3);
                    posPtr.cutPaper();
                } catch (Exception e) {

                }
            }
        }).start();
    }
    /**
     * Prints a purchase summary (count and total), then two lines per purchase, on a background
     * thread.
     */
    public void printPurchaseReport(final String fromDate, final String toDate, final List<Purchase> purchases) {
        new Thread(new Runnable() {
            public void run() {
                // StringAlign(width, alignment): 0 = left, 1 = center, 2 = right
                StringAlign sa1,sa2,sa3,sa4,sa5,sa6,sa7;
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    sa1 = new StringAlign(48, 1);
                    sa2 = new StringAlign(48, 0);
                    // The date and number row is sa4+sa3: 20+28 = 48, 20+44 = 64, 19+13 = 32. The
                    // vendor, mode and amount row is sa5+sa6+sa7: 32+6+10 = 48, 44+8+12 = 64,
                    // 16+6+10 = 32.
                    sa3 = new StringAlign(28, 0);
                    sa4 = new StringAlign(20, 0);
                    sa5 = new StringAlign(32, 0);
                    sa6 = new StringAlign(6, 2);
                    sa7 = new StringAlign(10, 2);
                } else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    sa1 = new StringAlign(64, 1);
                    sa2 = new StringAlign(64, 0);
                    sa3 = new StringAlign(44, 0);
                    sa4 = new StringAlign(20, 0);
                    sa5 = new StringAlign(44, 0);
                    sa6 = new StringAlign(8, 2);
                    sa7 = new StringAlign(12, 2);
                } else {
                    sa1 = new StringAlign(32, 1);
                    sa2 = new StringAlign(32, 0);
                    sa3 = new StringAlign(13, 0);
                    sa4 = new StringAlign(19, 0);
                    sa5 = new StringAlign(16, 0);
                    sa6 = new StringAlign(6, 2);
                    sa7 = new StringAlign(10, 2);
                }
                String companyName = null;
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
                String line = sa1.format("","-");
                try {
                    // printText(text, alignment, font attribute, text size)
                    if (companyName != null && !companyName.isEmpty()) {
                        posPtr.printText(companyName+"\r\n",1, 8, 16);
                    }
                    posPtr.printText("Purchase Report"+"\r\n",1, 8, 0);
                    posPtr.printText(line+"\r\n", 0, 0, 0);
                    String from = GeneralMethods.convertDateFormat(fromDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
                    String to = GeneralMethods.convertDateFormat(toDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
                    posPtr.printText("Report Period : "+from+" To "+to+"\r\n",1, 0, 0);
                    posPtr.printText(line+"\r\n", 0, 0, 0);

                    // An empty list prints a count of 0 and a total of 0.
                    Integer nPurchase = purchases.size();
                    Double nTotalAmount = 0.0d;
                    // The total is summed in a separate first pass so the summary can print above
                    // the detail rows. A null purchase total throws here, before any detail is
                    // printed.
                    for(Purchase purchase : purchases) {
                        nTotalAmount += purchase.getPurTotalAmount();
                    }
                    String nTotalAmountStr = GeneralMethods.formatNumber(mContext,nTotalAmount);

                    posPtr.printText("NO OF PURCHASE : "+nPurchase+"\r\n", 0, 0, 0);
                    posPtr.printText("TOTAL PURCHASE : "+nTotalAmountStr+"\r\n",0, 0, 0);
                    posPtr.printText(line+"\r\n", 0, 0, 0);

                    // The header has two lines, in the same order as the two lines printed per
                    // purchase below.
                    String row = sa4.format("PURCHASE DATE",null)+sa3.format("PURCHASE NO",null);
                    posPtr.printText(row+"\r\n", 0, 0, 0);
                    String row1 = sa5.format("VENDOR",null)+sa6.format("MODE",null)+sa7.format("AMOUNT",null);
                    posPtr.printText(row1+"\r\n", 0, 0, 0);
                    posPtr.printText(line+"\r\n", 0, 0, 0);
                    for(Purchase purchase : purchases) {
                        // Purchase dates are parsed from the "yyyy-MM-dd'T'HH:mm:ss" form, not the
                        // report-period form, and only the date part is printed.
                        String purchaseDate = GeneralMethods.convertDateFormat(purchase.getPurDate(),"yyyy-MM-dd'T'HH:mm:ss","yyyy-MM-dd");
                        String purchaseAmount = GeneralMethods.formatNumber(mContext,purchase.getPurTotalAmount());
                        // A null purchase number prints as blank padding instead of the text
                        // "null".
                        String purNumber = (purchase.getPurNumber() == null) ? "" : purchase.getPurNumber();
                        String r1 = sa4.format(purchaseDate,null)+sa3.format(purNumber,null);
                        posPtr.printText(r1+"\r\n", 0, 0, 0);
                        // A null or empty vendor name both become "" so the column still pads to
                        // full width.
                        String vendorName = (purchase.getPurVendorName() == null || purchase.getPurVendorName().isEmpty()) ? "" : purchase.getPurVendorName();
                        String r2 = sa5.format(vendorName,null)+sa6.format(PaymentType.getPaymentTypeDesc(purchase.getPurMOP()),null)+sa7.format(purchaseAmount,null);
                        posPtr.printText(r2+"\r\n", 0, 0, 0);

                    }
                    posPtr.printText(line+"\r\n", 0, 0, 0);
                    String curDateTime = GeneralMethods.getDateInSpecifiedFormat(new Date(),"yyyy-MM-dd hh:mm aa");
                    posPtr.printText(sa2.format("Created : "+curDateTime+",Generated: "+sessionManager.getLoggedInUser().getUsername(),null)+"\r\n",0, 0, 0);
                    posPtr.lineFeed(3);
                    posPtr.cutPaper();
                } catch (Exception e) {

                }
            }
        }).start();
    }
    /**
     * Same layout and column widths as printSaleReturnItemReport. Only the title differs, so a
     * layout change here should also be made there.
     */
    public void printPurchaseItemReport(final String fromDate, final String toDate, final List<ItemSummary> itemSummaries) {
        new Thread(new Runnable() {
            public void run() {
                // StringAlign(width, alignment): 0 = left, 1 = center, 2 = right
                StringAlign sa1,sa2,sa3,sa4,sa5,sa6,sa7,sa8;
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    sa1 = new StringAlign(48, 1);
                    sa2 = new StringAlign(48, 0);
                    sa3 = new StringAlign(27, 0);
                    sa4 = new StringAlign(8, 2);
                    sa5 = new StringAlign(5, 1);
                    sa6 = new StringAlign(8, 2);
                    sa7 = new StringAlign(24, 0);
                    sa8 = new StringAlign(24, 2);
                } else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    sa1 = new StringAlign(64, 1);
                    sa2 = new StringAlign(64, 0);
                    sa3 = new StringAlign(36, 0);
                    sa4 = new StringAlign(10, 2);
                    sa5 = new StringAlign(8, 1);
                    sa6 = new StringAlign(10, 2);
                    sa7 = new StringAlign(32, 0);
                    sa8 = new StringAlign(32, 2);
                } else {
                    sa1 = new StringAlign(32, 1);
                    sa2 = new StringAlign(32, 0);
                    sa3 = new StringAlign(11, 0);
                    sa4 = new StringAlign(8, 2);
                    sa5 = new StringAlign(5, 1);
                    sa6 = new StringAlign(8, 2);
                    sa7 = new StringAlign(16, 0);
                    sa8 = new StringAlign(16, 2);
                }
                String companyName = null;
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
                String line = sa1.format("","-");
                try {
                    // printText(text, alignment, font attribute, text size)
                    if (companyName != null && !companyName.isEmpty()) {
                        posPtr.printText(companyName+"\r\n",1, 8, 16);
                    }
                    posPtr.printText("Purchase Item Report"+"\r\n",1, 8, 0);
                    posPtr.printText(line+"\r\n", 0, 0, 0);
                    String from = GeneralMethods.convertDateFormat(fromDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
                    String to = GeneralMethods.convertDateFormat(toDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
                    posPtr.printText("Report Period : "+from+" To "+to+"\r\n",1, 0, 0);
                    posPtr.printText(line+"\r\n", 0, 0, 0);
                    String row = sa3.format("Item",null)+sa5.format("Qty",null)+sa4.format("Price",null)+sa6.format("Amount",null);
                    posPtr.printText(row+"\r\n", 0, 0, 0);
                    posPtr.printText(line+"\r\n", 0, 0, 0);


                    Double totalAmount = 0.0d;
                    List<ItemSummary> noDuplicateItemSummaryList = new LinkedList<>();
                    for(ItemSummary itemSummary : itemSummaries) {
                        totalAmount += itemSummary.getItemAmount();
                        String price = GeneralMethods.formatNumber(mContext,itemSummary.getItemPrice());
                        String amount = GeneralMethods.formatNumber(mContext,itemSummary.getItemAmount());
                        // Blank Item cell; the name is printed on its own line first, so each item
                        // takes two lines.
                        String row1 = sa3.format("",null)+sa5.format(itemSummary.getItemQty().toString(),null)+sa4.format(price,null)+sa6.format(amount,null);
                        posPtr.printText(sa2.format(itemSummary.getItemName(),null)+"\r\n", 0, 0, 0);
                        posPtr.printText(row1+"\r\n", 0, 0, 0);
                    }
                    posPtr.printText(line+"\r\n", 0, 0, 0);
                    String rowTotal = sa7.format("Total",null)+sa8.format(GeneralMethods.formatNumber(mContext,totalAmount),null);
                    posPtr.printText(rowTotal+"\r\n",0, 0, 0);
                    posPtr.printText(line+"\r\n", 0, 0, 0);
                    String curDateTime = GeneralMethods.getDateInSpecifiedFormat(new Date(),"yyyy-MM-dd hh:mm aa");
                    posPtr.printText(sa2.format("Created : "+curDateTime+",Generated: "+sessionManager.getLoggedInUser().getUsername(),null)+"\r\n",0, 0, 0);
                    posPtr.lineFeed(3);
                    posPtr.cutPaper();
                } catch (Exception e) {

                }
            }
        }).start();
    }

}
