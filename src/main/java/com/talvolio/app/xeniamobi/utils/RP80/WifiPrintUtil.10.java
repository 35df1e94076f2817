package com.talvolio.app.xeniamobi.utils.RP80;

import android.content.Context;
import android.os.Handler;
import com.rtdriver.driver.HsBluetoothPrintDriver;
import com.rtdriver.driver.HsUsbPrintDriver;
import com.rtdriver.driver.HsWifiPrintDriver;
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
 * Prints the daily summary and KOT item summary reports to the Wi-Fi printer. Each report is built
 * on its own worker thread, and the drivers may be released afterwards on the handler's thread.
 */
public class WifiPrintUtil {
    private Context mContext;
    DeviceInfoService deviceInfoService = new DeviceInfoService();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();
    SessionManager sessionManager;

    /**
     * Handler() binds to the looper of the thread that constructs this object, so the object must
     * be created on a thread that has a looper, normally the main thread.
     */
    final Handler mHandler = new Handler();
    /**
     * Runs after a report has been fully written. It closes all three driver singletons only when
     * the shared-printer setting is 1; otherwise the connections stay open for the next job.
     */
    final Runnable mUpdateProductList = new Runnable() {
        public void run() {
            if (SettingService.isSharedPrinter() == 1) {
                HsBluetoothPrintDriver.getInstance().stop();
                HsUsbPrintDriver.getInstance().stop();
                HsWifiPrintDriver.getInstance().stop();
            }
        }
    };

    /**
     * Function for print daily summary report
     *
     */
    public void printDailySummaryReport(final String fromDate, final String toDate, final int reportType, final DailySummary dailySummary) {
        // All printer I/O happens on a new thread, so this method returns before anything is
        // printed. Nothing is reported back to the caller.
        new Thread(new Runnable() {
            public void run() {
                StringAlign columnString;
                StringAlign columnString1;
                StringAlign columnString2;
                StringAlign columnString3;
                // alignment: 0 = left, 1 = center, 2 = right
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
                    columnString = new StringAlign(48, 1);
                    columnString3 = new StringAlign(48,0);
                    columnString1 = new StringAlign(38 ,0);
                    columnString2 = new StringAlign(10,2);
                }else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                    columnString = new StringAlign(64, 1);
                    columnString3 = new StringAlign(64,0);
                    columnString1 = new StringAlign(52 ,0);
                    columnString2 = new StringAlign(12,2);
                }else {
                    columnString = new StringAlign(32, 1);
                    columnString3 = new StringAlign(32,0);
                    columnString1 = new StringAlign(22 ,0);
                    columnString2 = new StringAlign(10,2);
                }
                // These defaults apply when the device, store or company lookup fails. In that
                // case the tax section is split into CGST and SGST.
                TaxType companyTaxType = TaxType.GST;
                LocationType companyLocationType = LocationType.STATE;
                // Stays null when any lookup fails, and then the company-name line is left out.
                String companyName = null;
                String taxNo = "";
                String taxName = "";
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if (deviceInfo != null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if (company != null) {
                            companyName = company.getName();
                            // Null labels become "" so later formatting always gets a string. With
                            // GST_GLOBAL and no tax label, the tax row prints with a blank label.
                            taxNo = company.getTaxRegLabel()!= null?company.getTaxRegLabel():"";
                            taxName = (company.getTaxLabel() == null? "" : company.getTaxLabel());
                            companyTaxType = company.getCompanyTaxType();
                            companyLocationType = company.getCompanyLocationType();
                        }
                    }
                }
                //HORIZONTAl LINE
                String separatorLine = "";
                // The rule line is built once at the full paper width and reused for every
                // separator below.
                separatorLine = columnString.format("", "-");

                HsWifiPrintDriver printDriver = HsWifiPrintDriver.getInstance();
                // Begin opens the job and SetDefaultSetting resets the modes, so settings left
                // from an earlier job do not carry into this header.
                printDriver.Begin();
                printDriver.SetDefaultSetting();
                printDriver.SetAlignMode((byte) 1);

                // Print mode persists until it is changed. The header uses its own modes, and the
                // mode goes back to 0x00 before the body.
                printDriver.SetCharacterPrintMode((byte) (0x08 + 0x30));
                if (companyName != null && !companyName.isEmpty()) {
                    printDriver.WIFI_Write(companyName);
                    printDriver.LF();
                    printDriver.CR();
                }

                //HEADER
                printDriver.SetCharacterPrintMode((byte) (0x08));
                printDriver.WIFI_Write("Category Summary Report");
                printDriver.LF();
                printDriver.CR();
                printDriver.SetCharacterPrintMode((byte) 0x00);
                printDriver.WIFI_Write(separatorLine);
                printDriver.LF();
                printDriver.CR();
                // The period line is centred; alignment returns to left at the next step for the
                // column rows.
                printDriver.SetAlignMode((byte) 1);
                // Both bounds are expected as "yyyy-MM-dd HH:mm:ss" and are printed in 12-hour
                // form with an AM/PM marker.
                printDriver.WIFI_Write("Report Period : " + GeneralMethods.convertDateFormat(fromDate,"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa") + " To " + GeneralMethods.convertDateFormat(toDate,"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa"));
                printDriver.LF();
                printDriver.CR();
                //SEPARATOR
                printDriver.SetAlignMode((byte) 0);
                printDriver.WIFI_Write(separatorLine);
                printDriver.LF();
                printDriver.CR();

                // Type 0 labels the count as transactions, 1 as returns, 2 as receipts. Any other
                // value prints only the header and footer.
                if(reportType == 0){

                    // The count is concatenated onto "" so it can go through the same
                    // right-aligned value column as the amounts.
                    String noOfSales = columnString1.format("Total No Of Transactions",null) + columnString2.format("" + dailySummary.getNoOfSales(),null);

                    // Rows in this section start with LF/CR before their own text. That is what
                    // ends a separator written without a line break.
                    printDriver.WIFI_Write(noOfSales);
                    printDriver.LF();
                    printDriver.CR();

                    //HORIZONTAl LINE
                    printDriver.WIFI_Write(separatorLine);

                    String cash = columnString1.format("Cash Transactions",null) + columnString2.format(GeneralMethods.formatNumber(mContext, dailySummary.getCashTransaction()),null);
                    printDriver.LF();
                    printDriver.CR();
                    printDriver.WIFI_Write(cash);

                    String card = columnString1.format("Card Transactions",null) + columnString2.format(GeneralMethods.formatNumber(mContext, dailySummary.getCardTransaction()),null);
                    printDriver.LF();
                    printDriver.CR();
                    printDriver.WIFI_Write(card);

                    String credit = columnString1.format("Credit Transactions",null) + columnString2.format(GeneralMethods.formatNumber(mContext, dailySummary.getCreditTransaction()),null);
                    printDriver.LF();
                    printDriver.CR();
                    printDriver.WIFI_Write(credit);

                    printDriver.LF();
                    printDriver.CR();
                    //HORIZONTAl LINE
                    printDriver.WIFI_Write(separatorLine);

                    String totalQty = columnString1.format("Total Amount",null) + columnString2.format(GeneralMethods.formatNumber(mContext, dailySummary.getTotalAmount()),null);
                    printDriver.LF();
                    printDriver.CR();
                    printDriver.WIFI_Write(totalQty);

                    // VAT prints one line labelled "VAT". GST_GLOBAL prints one line under the
                    // company's tax label. Every other tax type splits the tax into two equal
                    // halves.
                    if(companyTaxType.equals(TaxType.VAT)){

                        String taxTotal = columnString1.format("VAT",null) + columnString2.format(GeneralMethods.formatNumber(mContext, dailySummary.getTaxAmount()),null);
                        printDriver.LF();
                        printDriver.CR();
                        printDriver.WIFI_Write(taxTotal);
                    }else if(companyTaxType.equals(TaxType.GST_GLOBAL)){
                        String taxTotal = columnString1.format(taxName,null) + columnString2.format(GeneralMethods.formatNumber(mContext, dailySummary.getTaxAmount()),null);
                        printDriver.LF();
                        printDriver.CR();
                        printDriver.WIFI_Write(taxTotal);
                    }else{
                        Double cgst= 0.0;
                        Double sgst= 0.0;
                        // Both halves come from the same division. For example, a tax of 18.50
                        // prints as 9.25 and 9.25, so the two lines add back to the total before
                        // display rounding.
                        cgst = dailySummary.getTaxAmount()/2.0;
                        sgst = dailySummary.getTaxAmount()/2.0;

                        String CGST = columnString1.format("CGST",null) + columnString2.format(GeneralMethods.formatNumber(mContext, cgst),null);

                        printDriver.LF();
                        printDriver.CR();
                        printDriver.WIFI_Write(CGST);

                        // The second half is labelled SGST for LocationType.STATE and UTGST for
                        // any other location type; the amount is the same.
                        if(companyLocationType.equals(LocationType.STATE)){
                            String SGST = columnString1.format("SGST",null) + columnString2.format(GeneralMethods.formatNumber(mContext, sgst),null);

                            printDriver.LF();
                            printDriver.CR();
                            printDriver.WIFI_Write(SGST);
                        }else{
                            String UTGST = columnString1.format("UTGST",null) + columnString2.format(GeneralMethods.formatNumber(mContext, sgst),null);

                            printDriver.LF();
                            printDriver.CR();
                            printDriver.WIFI_Write(UTGST);
                        }

                    }
                    String grossAmount = columnString1.format("Gross Amount",null) + columnString2.format(GeneralMethods.formatNumber(mContext, dailySummary.getGrossAmount()),null);
                    printDriver.LF();
                    printDriver.CR();
                    printDriver.WIFI_Write(grossAmount);

                    String billDiscount = columnString1.format("Bill Discount",null) + columnString2.format(GeneralMethods.formatNumber(mContext, dailySummary.getBillDiscount()),null);

                    printDriver.LF();
                    printDriver.CR();
                    printDriver.WIFI_Write(billDiscount);

                    String roundoff = columnString1.format("Round Off",null) + columnString2.format(GeneralMethods.formatNumber(mContext, dailySummary.getRoundOff()),null);

                    printDriver.LF();
                    printDriver.CR();
                    printDriver.WIFI_Write(roundoff);


                    String netAmount = columnString1.format("Net Amount",null) + columnString2.format(GeneralMethods.formatNumber(mContext, dailySummary.getNetAmount()),null);

                    printDriver.LF();
                    printDriver.CR();
                    printDriver.WIFI_Write(netAmount);

                    printDriver.LF();
                    printDriver.CR();
                    //HORIZONTAl LINE
                    printDriver.WIFI_Write(separatorLine);

                } else if(reportType == 1){

                    // Returns use the same layout and the same DailySummary fields as type 0; only
                    // this first label differs.
                    String noOfSales = columnString1.format("Total No Of Returns",null) + columnString2.format("" + dailySummary.getNoOfSales(),null);

                    printDriver.WIFI_Write(noOfSales);
                    printDriver.LF();
                    printDriver.CR();

                    //HORIZONTAl LINE
                    printDriver.WIFI_Write(separatorLine);

                    String cash = columnString1.format("Cash Transactions",null) + columnString2.format(GeneralMethods.formatNumber(mContext, dailySummary.getCashTransaction()),null);
                    printDriver.LF();
                    printDriver.CR();
                    printDriver.WIFI_Write(cash);

                    String card = columnString1.format("Card Transactions",null) + columnString2.format(GeneralMethods.formatNumber(mContext, dailySummary.getCardTransaction()),null);
                    printDriver.LF();
                    printDriver.CR();
                    printDriver.WIFI_Write(card);

                    String credit = columnString1.format("Credit Transactions",null) + columnString2.format(GeneralMethods.formatNumber(mContext, dailySummary.getCreditTransaction()),null);
                    printDriver.LF();
                    printDriver.CR();
                    printDriver.WIFI_Write(credit);

                    printDriver.LF();
                    printDriver.CR();
                    //HORIZONTAl LINE
                    printDriver.WIFI_Write(separatorLine);

                    String totalQty = columnString1.format("Total Amount",null) + columnString2.format(GeneralMethods.formatNumber(mContext, dailySummary.getTotalAmount()),null);
                    printDriver.LF();
                    printDriver.CR();
                    printDriver.WIFI_Write(totalQty);

                    if(companyTaxType.equals(TaxType.VAT)){

                        String taxTotal = columnString1.format("VAT",null) + columnString2.format(GeneralMethods.formatNumber(mContext, dailySummary.getTaxAmount()),null);
                        printDriver.LF();
                        printDriver.CR();
                        printDriver.WIFI_Write(taxTotal);
                    }else if(companyTaxType.equals(TaxType.GST_GLOBAL)){
                        String taxTotal = columnString1.format(taxName,null) + columnString2.format(GeneralMethods.formatNumber(mContext, dailySummary.getTaxAmount()),null);
                        printDriver.LF();
                        printDriver.CR();
                        printDriver.WIFI_Write(taxTotal);
                    }else{
                        Double cgst= 0.0;
                        Double sgst= 0.0;
                        cgst = dailySummary.getTaxAmount()/2.0;
                        sgst = dailySummary.getTaxAmount()/2.0;

                        String CGST = columnString1.format("CGST",null) + columnString2.format(GeneralMethods.formatNumber(mContext, cgst),null);

                        printDriver.LF();
                        printDriver.CR();
                        printDriver.WIFI_Write(CGST);

                        if(companyLocationType.equals(LocationType.STATE)){
                            String SGST = columnString1.format("SGST",null) + columnString2.format(GeneralMethods.formatNumber(mContext, sgst),null);

                            printDriver.LF();
                            printDriver.CR();
                            printDriver.WIFI_Write(SGST);
                        }else{
                            String UTGST = columnString1.format("UTGST",null) + columnString2.format(GeneralMethods.formatNumber(mContext, sgst),null);

                            printDriver.LF();
                            printDriver.CR();
                            printDriver.WIFI_Write(UTGST);
                        }

                    }
                    String grossAmount = columnString1.format("Gross Amount",null) + columnString2.format(GeneralMethods.formatNumber(mContext, dailySummary.getGrossAmount()),null);
                    printDriver.LF();
                    printDriver.CR();
                    printDriver.WIFI_Write(grossAmount);

                    String billDiscount = columnString1.format("Bill Discount",null) + columnString2.format(GeneralMethods.formatNumber(mContext, dailySummary.getBillDiscount()),null);
                    printDriver.LF();
                    printDriver.CR();
                    printDriver.WIFI_Write(billDiscount);

                    String roundoff = columnString1.format("Round Off",null) + columnString2.format(GeneralMethods.formatNumber(mContext, dailySummary.getRoundOff()),null);
                    printDriver.LF();
                    printDriver.CR();
                    printDriver.WIFI_Write(roundoff);

                    String netAmount = columnString1.format("Net Amount",null) + columnString2.format(GeneralMethods.formatNumber(mContext, dailySummary.getNetAmount()),null);
                    printDriver.LF();
                    printDriver.CR();
                    printDriver.WIFI_Write(netAmount);

                    printDriver.LF();
                    printDriver.CR();
                    //HORIZONTAl LINE
                    printDriver.WIFI_Write(separatorLine);

                } else if(reportType == 2){

                    String noOfSales = columnString1.format("Total No Of Receipts",null) + columnString2.format("" + dailySummary.getNoOfSales(),null);

                    printDriver.WIFI_Write(noOfSales);
                    printDriver.LF();
                    printDriver.CR();

                    //HORIZONTAl LINE
                    printDriver.WIFI_Write(separatorLine);

                    // For receipts, the "Total Receipts" figure is taken from the cash transaction
                    // value.
                    String totalQty = columnString1.format("Total Receipts",null) + columnString2.format(GeneralMethods.formatNumber(mContext, dailySummary.getCashTransaction()),null);

                    printDriver.LF();
                    printDriver.CR();
                    printDriver.WIFI_Write(totalQty);
                }
                printDriver.LF();
                printDriver.CR();
                //HORIZONTAl LINE
                printDriver.WIFI_Write(separatorLine);
                // The footer shows when the report was printed, not the report period.
                String date = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");

                // Requires a logged-in user, because the result of getLoggedInUser() is
                // dereferenced with no null check.
                String noOfSales = columnString3.format("Created : "+ date + ",Generated: " + sessionManager.getLoggedInUser().getUsername(),null);
                printDriver.LF();
                printDriver.CR();
                printDriver.WIFI_Write(noOfSales);
                // Five empty lines feed the last printed line past the cutter before the partial
                // cut.
                printDriver.LF();
                printDriver.CR();
                printDriver.LF();
                printDriver.CR();
                printDriver.LF();
                printDriver.CR();
                printDriver.LF();
                printDriver.CR();
                printDriver.LF();
                printDriver.CR();
                printDriver.PartialCutPaper();

                // Posted only after every write and the cut have been issued on this thread, so
                // the drivers are never stopped mid-report.
                mHandler.post(mUpdateProductList);
            }
        }).start();
    }

    /**
     * Function for print KOT Item Summary Report
     *
     */
    public void printKOTItemSummaryReport(final String fromDate, final String toDate, final List<ItemSummary> itemSummaryList) {
        // Same flow as the daily summary, but with a four-column item table.
        new Thread(new Runnable() {
            public void run() {

                StringAlign columnString;
                StringAlign columnString1;
                StringAlign columnString2;
                StringAlign columnString3;
                StringAlign columnString4;
                StringAlign columnString5;
                StringAlign columnString6;
                StringAlign columnString7;
                // alignment: 0 = left, 1 = center, 2 = right
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
                    columnString = new StringAlign(48, 1);
                    columnString1 = new StringAlign(48,0);
                    columnString2 = new StringAlign(27 ,0);
                    columnString3 = new StringAlign(8,2); // price
                    columnString4 = new StringAlign(5,1); // quantity
                    columnString5 = new StringAlign(8,2); // amount
                    columnString6 = new StringAlign(24,0); // Label
                    columnString7 = new StringAlign(24,2);
                }else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                    columnString = new StringAlign(64, 1);
                    columnString1 = new StringAlign(64,0);
                    columnString2 = new StringAlign(36 ,0);
                    columnString3 = new StringAlign(10,2); // price
                    columnString4 = new StringAlign(8,1); // quantity
                    columnString5 = new StringAlign(10,2); // amount
                    columnString6 = new StringAlign(32,0); // Label
                    columnString7 = new StringAlign(32,2);
                }else {
                    columnString = new StringAlign(32, 1);
                    columnString1 = new StringAlign(32,0);
                    columnString2 = new StringAlign(11 ,0);
                    columnString3 = new StringAlign(8,2); // price
                    columnString4 = new StringAlign(5,1); // quantity
                    columnString5 = new StringAlign(8,2); // amount
                    columnString6 = new StringAlign(16,0); // Label
                    columnString7 = new StringAlign(16,2);
                }

                // Only the company name is needed here; tax settings play no part in this report.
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
                //HORIZONTAl LINE
                String separatorLine = "";
                separatorLine = columnString.format("", "-");

                HsWifiPrintDriver printDriver = HsWifiPrintDriver.getInstance();
                printDriver.Begin();
                printDriver.SetDefaultSetting();
                printDriver.SetAlignMode((byte) 1);

                printDriver.SetCharacterPrintMode((byte) (0x08 + 0x30));
                if (companyName != null && !companyName.isEmpty()) {
                    printDriver.WIFI_Write(companyName);
                    printDriver.LF();
                    printDriver.CR();
                }

                //HEADER
                printDriver.SetCharacterPrintMode((byte) (0x08));
                printDriver.WIFI_Write("KOT Item Summary Report");
                printDriver.LF();
                printDriver.CR();
                printDriver.SetCharacterPrintMode((byte) 0x00);
                printDriver.WIFI_Write(separatorLine);
                printDriver.LF();
                printDriver.CR();
                printDriver.SetAlignMode((byte) 1);
                printDriver.WIFI_Write("Report Period : " + GeneralMethods.convertDateFormat(fromDate,"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa") + " To " + GeneralMethods.convertDateFormat(toDate,"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa"));
                printDriver.LF();
                printDriver.CR();

                printDriver.SetAlignMode((byte) 0);
                // The order status printed comes from the session, not from the item list.
                printDriver.WIFI_Write("Order Status : " + sessionManager.getKOTOrderStatus());
                printDriver.LF();
                printDriver.CR();
                //SEPARATOR
                printDriver.WIFI_Write(separatorLine);
                // Header columns come in the same order and widths as the item rows, so the labels
                // sit above their values.
                String tableHead = columnString2.format("Item", null) + columnString4.format("Qty", null) + columnString3.format("Price", null)
                        + columnString5.format("Amount", null);
                printDriver.LF();
                printDriver.CR();
                printDriver.WIFI_Write(tableHead);
                printDriver.LF();
                printDriver.CR();

                //HORIZONTAl LINE
                printDriver.WIFI_Write(separatorLine);
                // The total is summed from the printed rows rather than read from a stored figure.
                // An empty list prints no rows and a total of 0.
                Double totalAmount = 0.0;
                List<String> modifierlist = new LinkedList<>();
                // A null list throws here, after the header has already been sent to the printer.
                for (ItemSummary itemSummary: itemSummaryList){
                    totalAmount += itemSummary.getItemAmount();

                    String price = GeneralMethods.formatNumber(mContext, itemSummary.getItemPrice());
                    String finalTotal = GeneralMethods.formatNumber(mContext, itemSummary.getItemAmount());
                    // The item column is left blank because the name goes on its own full-width
                    // line above. A long name therefore never shifts the quantity, price and
                    // amount columns. getItemQty() must be non-null for toString().
                    String description = columnString2.format("", null) + columnString4.format(itemSummary.getItemQty().toString(), null)
                            + columnString3.format(price, null) + columnString5.format(finalTotal, null);
                    printDriver.LF();
                    printDriver.CR();
                    printDriver.WIFI_Write(columnString1.format(itemSummary.getItemName(),null));
                    printDriver.LF();
                    printDriver.CR();
                    printDriver.WIFI_Write(description);

                }
                printDriver.LF();
                printDriver.CR();
                //HORIZONTAL LINE
                printDriver.WIFI_Write(separatorLine);
                String label = "Total";
                String amount = GeneralMethods.formatNumber(mContext, totalAmount);

                // The label is left aligned in the first half and the amount right aligned in the
                // second, so the amount ends at the right margin.
                String TotalAmount = columnString6.format(label, null) + columnString7.format(amount, null);
                printDriver.LF();
                printDriver.CR();
                printDriver.WIFI_Write(TotalAmount);

                printDriver.LF();
                printDriver.CR();
                //HORIZONTAl LINE
                printDriver.WIFI_Write(separatorLine);
                String date = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");

                // Same footer rule as the daily report: print time plus the logged-in user's name,
                // which must exist.
                String created = columnString1.format("Created : "+ date + ",Generated: " + sessionManager.getLoggedInUser().getUsername(),null);
                printDriver.LF();
                printDriver.CR();
                printDriver.WIFI_Write(created);
                printDriver.LF();
                printDriver.CR();
                printDriver.LF();
                printDriver.CR();
                printDriver.LF();
                printDriver.CR();
                printDriver.LF();
                printDriver.CR();
                printDriver.LF();
                printDriver.CR();
                printDriver.PartialCutPaper();

                // The handler callback runs only after the cut, so the shared-printer release
                // happens after the last byte is written.
                mHandler.post(mUpdateProductList);
            }
        }).start();
    }

}
