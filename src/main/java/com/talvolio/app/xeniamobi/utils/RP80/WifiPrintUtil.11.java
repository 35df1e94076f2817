package com.talvolio.app.xeniamobi.utils.RP80;

import android.content.Context;
import android.os.Handler;
import com.rtdriver.driver.HsBluetoothPrintDriver;
import com.rtdriver.driver.HsUsbPrintDriver;
import com.rtdriver.driver.HsWifiPrintDriver;
import com.talvolio.app.xeniamobi.model.dictionary.CategorySummary;
import com.talvolio.app.xeniamobi.model.dictionary.ItemSummary;
import com.talvolio.app.xeniamobi.model.dictionary.PrintingSize;
import com.talvolio.app.xeniamobi.model.dictionary.StaffSummary;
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

// Prints item, category and staff summary reports on the Wi-Fi printer on a background thread.
public class WifiPrintUtil {
    private Context mContext;
    DeviceInfoService deviceInfoService = new DeviceInfoService();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();
    /**
     * Handler() binds to the Looper of the thread that constructs this object, so this class must
     * be created on a thread that has a Looper, such as the main thread. mUpdateProductList then
     * runs on that thread, not on the print thread.
     */
    final Handler mHandler = new Handler();

    SessionManager sessionManager;

    // Releases the printer connections after a print job when the printer is shared.
    final Runnable mUpdateProductList = new Runnable() {
        // Runs on the handler's thread, posted as the last step of each report.
        public void run() {
            // When the shared-printer setting is 1, all three drivers are stopped after every job
            // so no transport stays connected. With any other value the Wi-Fi connection is left
            // open for the next report.
            if(SettingService.isSharedPrinter()==1) {
                HsBluetoothPrintDriver.getInstance().stop();
                HsUsbPrintDriver.getInstance().stop();
                HsWifiPrintDriver.getInstance().stop();
            }

        }
    };

    /**
     * Starts a new thread and returns at once, so the caller gets no completion or error signal.
     * fromDate and toDate must be in "yyyy-MM-dd HH:mm:ss" form for the period line. itemSummaries
     * must not be null. An empty list still prints the header, the rules and a total of zero.
     */
    public void printItemSummaryReport(final String fromDate, final String toDate, final List<ItemSummary> itemSummaries){
        new Thread(new Runnable() {

            @Override
            public void run() {
                StringAlign sa_item= null;
                StringAlign sa_qty = null;
                StringAlign sa_price= null;
                StringAlign sa_amount = null;

                StringAlign sa_header = null;
                StringAlign sa_footer = null;
                StringAlign sa_master = null;
                StringAlign sa_total_title =null;
                StringAlign sa_total_value= null;

                // Each layout's column widths add up to the line width: 27+5+8+8 = 48 here,
                // 36+8+10+10 = 64 for 110, and 11+5+8+8 = 32 otherwise. The total title and value
                // halves do the same (24+24, 32+32, 16+16). If one width changes, adjust another
                // so rows stay as wide as the rules.
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
                    sa_header =  new StringAlign(48, 1);
                    sa_footer =  new StringAlign(48, 0);
                    sa_master = new StringAlign(48,0);
                    sa_item =  new StringAlign(27, 0);
                    sa_qty = new StringAlign( 5, 1);
                    sa_price = new StringAlign( 8, 2);
                    sa_amount = new StringAlign( 8, 2);
                    sa_total_title = new StringAlign( 24, 0);
                    sa_total_value = new StringAlign( 24, 2);
                }else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                    sa_header =  new StringAlign(64, 1);
                    sa_footer =  new StringAlign(64, 0);
                    sa_master = new StringAlign(64,0);
                    sa_item =  new StringAlign(36, 0);
                    sa_qty = new StringAlign( 8, 1);
                    sa_price = new StringAlign( 10, 2);
                    sa_amount = new StringAlign( 10, 2);
                    sa_total_title = new StringAlign( 32, 0);
                    sa_total_value = new StringAlign( 32, 2);
                }else {
                    // Any printing size other than EIGHTY and ONE_HUNDRED_AND_TEN falls back to
                    // this 32-column layout.
                    sa_header =  new StringAlign(32, 1);
                    sa_footer =  new StringAlign(32, 0);
                    sa_master = new StringAlign(32,0);
                    sa_item =  new StringAlign(11, 0);
                    sa_qty = new StringAlign( 5, 1);
                    sa_price = new StringAlign( 8, 2);
                    sa_amount = new StringAlign( 8, 2);
                    sa_total_title = new StringAlign( 16, 0);
                    sa_total_value = new StringAlign( 16, 2);
                }




                // The company name comes from device, then store, then company lookups. A miss at
                // any step leaves companyName null, and the name line is skipped.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));

                Store store = null;
                Company company= null;
                String companyName = null;
                if(deviceInfo!=null){
                    store = storeService.findByUid(deviceInfo.getStoreUid());
                    if(store!=null){
                        company = companyService.findByUId(store.getCompanyUid());
                        if(company!=null){
                            companyName = company.getName();
                        }
                    }
                }

                // The rule line takes the header width, so it always matches the chosen paper
                // size.
                String masterStr = sa_header.format("","-");

                final HsWifiPrintDriver wifiDriver = HsWifiPrintDriver.getInstance(); // For Wi-Fi
                // Begin comes before any other driver call in the job.
                wifiDriver.Begin();                	//Initiate

                //============================= Header started ======================================
                wifiDriver.SetDefaultSetting();
                wifiDriver.SetAlignMode((byte) 1);
                // This print mode applies only to the company name line.
                wifiDriver.SetCharacterPrintMode((byte) (0x38));
                if(companyName!=null && !companyName.isEmpty()) {
                    wifiDriver.WIFI_Write(companyName);
                    // Each printed line is ended by an LF/CR pair.
                    wifiDriver.LF();
                    wifiDriver.CR();
                }
                wifiDriver.SetCharacterPrintMode((byte) (0x08));
                wifiDriver.WIFI_Write("Item Summary Report");
                wifiDriver.LF();
                wifiDriver.CR();
                // Reset to 0x00 before the rule so every later line prints in the plain mode. The
                // 0x38 and 0x08 modes apply only to the two title lines.
                wifiDriver.SetCharacterPrintMode((byte) (0x00));
                wifiDriver.WIFI_Write(masterStr);
                wifiDriver.LF();
                wifiDriver.CR();
                wifiDriver.SetAlignMode((byte) 1);
                // Both dates are rewritten from the 24-hour input pattern to a 12-hour clock with
                // an AM/PM marker.
                wifiDriver.WIFI_Write("Report Period : "+ GeneralMethods.convertDateFormat(fromDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa")+
                        " To "+ GeneralMethods.convertDateFormat(toDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa"));
                wifiDriver.LF();
                wifiDriver.CR();
                //============================= Header End ======================================

                wifiDriver.SetAlignMode((byte) 0);
                // This rule is left open, and the LF/CR before the header ends it. The same holds
                // for every write below that has no pair of its own after it.
                wifiDriver.WIFI_Write(masterStr);
                //============================= Master header started ======================================
                String header =  sa_item.format("Item",null)
                        +sa_qty.format("Qty",null)
                        +sa_price.format("Price",null)
                        +sa_amount.format("Amount",null);

                wifiDriver.LF();
                wifiDriver.CR();
                wifiDriver.WIFI_Write(header);
                wifiDriver.LF();
                wifiDriver.CR();
                //============================= Master header End ======================================

                //=============================== Details started ===================================
                wifiDriver.WIFI_Write(masterStr);
                // The total adds the raw amounts, not the formatted strings. If formatNumber
                // rounds, the total can differ in the last digit from the sum of the printed rows.
                // A null amount or quantity throws here and ends the thread after part of the
                // report has printed, with no cut and no stop.
                Double totalAmount = 0.0;
                List<ItemSummary> itemSummaryList = new LinkedList<ItemSummary>();
                for(ItemSummary itemSummary: itemSummaries){
                    totalAmount = totalAmount + itemSummary.getItemAmount();
                    String amount = GeneralMethods.formatNumber(mContext, itemSummary.getItemAmount());
                    String price = GeneralMethods.formatNumber(mContext, itemSummary.getItemPrice());

                    // The item column is left blank in the figures row because the name is printed
                    // on its own full-width line just above it. At 32 columns the item column is
                    // only 11 wide.
                    String data = sa_item.format("",null)
                            +sa_qty.format(itemSummary.getItemQty().toString(),null)
                            +sa_price.format(price,null)
                            +sa_amount.format(amount,null);

                    wifiDriver.LF();
                    wifiDriver.CR();
                    // The name line comes first, then the figures line, so each item takes two
                    // printed lines.
                    wifiDriver.WIFI_Write(sa_master.format(itemSummary.getItemName(),null));
                    wifiDriver.LF();
                    wifiDriver.CR();
                    wifiDriver.WIFI_Write(data);

                }
                //=============================== Details End ===============================
                wifiDriver.LF();
                wifiDriver.CR();
                wifiDriver.WIFI_Write(masterStr);

                //=============================== Summary Started =================================
                String summary = sa_total_title.format("Total",null)
                        +sa_total_value.format(GeneralMethods.formatNumber(mContext, totalAmount),null);
                wifiDriver.LF();
                wifiDriver.CR();
                wifiDriver.WIFI_Write(summary);

                //============================== Summary End =======================================
                wifiDriver.LF();
                wifiDriver.CR();
                wifiDriver.WIFI_Write(masterStr);
                //=============================== Footer Started ===============================
                String datetime = GeneralMethods.getDateInSpecifiedFormat(new Date(),"yyyy-MM-dd hh:mm aa");
                wifiDriver.LF();
                wifiDriver.CR();
                // getLoggedInUser() must return a user. It is read only here, after the body has
                // already printed.
                String user = sessionManager.getLoggedInUser().getUsername();
                wifiDriver.WIFI_Write(sa_footer.format("Created : "+datetime + ",Generated: " + user, null));

                wifiDriver.LF();
                wifiDriver.CR();
                //================================ Footer End =======================================
                wifiDriver.LF();
                wifiDriver.CR();
                wifiDriver.LF();
                wifiDriver.CR();
                wifiDriver.LF();
                wifiDriver.CR();
                wifiDriver.LF();
                wifiDriver.CR();
                wifiDriver.PartialCutPaper();
                // Posted last, so the shared-printer stop runs only after the cut command has been
                // issued.
                mHandler.post(mUpdateProductList);
            }
        }).start();
    }


    /**
     * The same threading, date-format and non-null-list rules apply as in printItemSummaryReport.
     * Here the category name shares the figures row, so each category takes one line.
     */
    public void printCategorySummaryReport(final String fromDate, final String toDate, final List<CategorySummary> categorySummaries){
        new Thread(new Runnable() {

            @Override
            public void run() {
                StringAlign sa_category= null;
                StringAlign sa_qty = null;
                StringAlign sa_amount = null;
                StringAlign sa_header = null;
                StringAlign sa_footer = null;
                StringAlign sa_total_title =null;
                StringAlign sa_total_value= null;

                // The widths add up to the line width: 35+5+8 = 48, 44+10+10 = 64, and 19+5+8 = 32
                // in the fallback layout.
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
                    sa_header =  new StringAlign(48, 1);
                    sa_footer =  new StringAlign(48, 0);
                    sa_category =  new StringAlign(35, 0);
                    sa_qty = new StringAlign( 5, 1);
                    sa_amount = new StringAlign( 8, 2);
                    sa_total_title = new StringAlign( 24, 0);
                    sa_total_value = new StringAlign( 24, 2);
                }else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                    sa_header =  new StringAlign(64, 1);
                    sa_footer =  new StringAlign(64, 0);
                    sa_category =  new StringAlign(44, 0);
                    sa_qty = new StringAlign( 10, 1);
                    sa_amount = new StringAlign( 10, 2);
                    sa_total_title = new StringAlign( 32, 0);
                    sa_total_value = new StringAlign( 32, 2);
                }else {
                    sa_header =  new StringAlign(32, 1);
                    sa_footer =  new StringAlign(32, 0);
                    sa_category =  new StringAlign(19, 0);
                    sa_qty = new StringAlign( 5, 1);
                    sa_amount = new StringAlign( 8, 2);
                    sa_total_title = new StringAlign( 16, 0);
                    sa_total_value = new StringAlign( 16, 2);
                }




                // A miss in the device, store or company lookup leaves companyName null and skips
                // the name line.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));

                Store store = null;
                Company company= null;
                String companyName = null;
                if(deviceInfo!=null){
                    store = storeService.findByUid(deviceInfo.getStoreUid());
                    if(store!=null){
                        company = companyService.findByUId(store.getCompanyUid());
                        if(company!=null){
                            companyName = company.getName();
                        }
                    }
                }

                String masterStr = sa_header.format("","-");

                final HsWifiPrintDriver wifiDriver = HsWifiPrintDriver.getInstance(); // For Wi-Fi
                // Begin comes before any other driver call in the job.
                wifiDriver.Begin();                	//Initiate

                //============================= Header started ======================================
                wifiDriver.SetDefaultSetting();
                wifiDriver.SetAlignMode((byte) 1);
                wifiDriver.SetCharacterPrintMode((byte) (0x38));
                if(companyName!=null && !companyName.isEmpty()) {
                    wifiDriver.WIFI_Write(companyName);
                    wifiDriver.LF();
                    wifiDriver.CR();
                }
                wifiDriver.SetCharacterPrintMode((byte) (0x08));
                wifiDriver.WIFI_Write("Category Summary Report");
                wifiDriver.LF();
                wifiDriver.CR();
                // Plain mode is set before the rule so every line below prints in it.
                wifiDriver.SetCharacterPrintMode((byte) (0x00));
                wifiDriver.WIFI_Write(masterStr);
                wifiDriver.LF();
                wifiDriver.CR();
                wifiDriver.SetAlignMode((byte) 1);
                wifiDriver.WIFI_Write("Report Period : "+ GeneralMethods.convertDateFormat(fromDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa")+
                        " To "+ GeneralMethods.convertDateFormat(toDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa"));
                wifiDriver.LF();
                wifiDriver.CR();
                //============================= Header End ======================================

                wifiDriver.SetAlignMode((byte) 0);
                // Left open until the LF/CR pair that precedes the header.
                wifiDriver.WIFI_Write(masterStr);
                //============================= Master header started ======================================
                String header =  sa_category.format("Category",null)
                        +sa_qty.format("Qty",null)
                        +sa_amount.format("Amount",null);

                wifiDriver.LF();
                wifiDriver.CR();
                wifiDriver.WIFI_Write(header);
                wifiDriver.LF();
                wifiDriver.CR();
                //============================= Master header End ======================================

                //=============================== Details started ===================================
                wifiDriver.WIFI_Write(masterStr);
                Double totalAmount = 0.0;
                List<CategorySummary> categorySummaryList = new LinkedList<CategorySummary>();
                for(CategorySummary categorySummary: categorySummaries){
                    // A null amount or quantity throws and ends the thread mid-report, with no cut
                    // and no stop.
                    totalAmount = totalAmount + categorySummary.getCategoryAmount();
                    String amount = GeneralMethods.formatNumber(mContext, categorySummary.getCategoryAmount());

                    // The name sits in the first column of the same row, which is only 19 wide on
                    // the narrowest paper.
                    String data = sa_category.format(categorySummary.getCategoryName(),null)
                            +sa_qty.format(categorySummary.getCategoryQty().toString(),null)
                            +sa_amount.format(amount,null);

                    wifiDriver.LF();
                    wifiDriver.CR();
                    wifiDriver.WIFI_Write(data);

                }
                //=============================== Details End ===============================
                wifiDriver.LF();
                wifiDriver.CR();
                wifiDriver.WIFI_Write(masterStr);

                //=============================== Summary Started =================================
                String summary = sa_total_title.format("Total",null)
                        +sa_total_value.format(GeneralMethods.formatNumber(mContext, totalAmount),null);
                wifiDriver.LF();
                wifiDriver.CR();
                wifiDriver.WIFI_Write(summary);

                //============================== Summary End =======================================
                wifiDriver.LF();
                wifiDriver.CR();
                wifiDriver.WIFI_Write(masterStr);
                //=============================== Footer Started ===============================
                String datetime = GeneralMethods.getDateInSpecifiedFormat(new Date(),"yyyy-MM-dd hh:mm aa");
                wifiDriver.LF();
                wifiDriver.CR();
                String user = sessionManager.getLoggedInUser().getUsername();
                wifiDriver.WIFI_Write(sa_footer.format("Created : "+datetime + ",Generated: " + user, null));
                wifiDriver.LF();
                wifiDriver.CR();
                //================================ Footer End =======================================
                wifiDriver.LF();
                // Four line feeds feed the footer out before the partial cut.
                wifiDriver.CR();
                wifiDriver.LF();
                wifiDriver.CR();
                wifiDriver.LF();
                wifiDriver.CR();
                wifiDriver.LF();
                wifiDriver.CR();
                wifiDriver.PartialCutPaper();
                // Posted after the cut so the shared-printer stop comes last.
                mHandler.post(mUpdateProductList);
            }
        }).start();
    }



    /**
     * The same threading, date-format and non-null-list rules apply as in printItemSummaryReport.
     * Each staff member takes one row with name and amount.
     */
    public void printStaffSummaryReport(final String fromDate, final String toDate, final List<StaffSummary> staffSummaries){
        new Thread(new Runnable() {

            @Override
            public void run() {
                StringAlign sa_category= null;
                StringAlign sa_amount = null;
                StringAlign sa_header = null;
                StringAlign sa_footer = null;
                StringAlign sa_total_title =null;
                StringAlign sa_total_value= null;

                // The widths add up to the line width: 40+8 = 48, 52+12 = 64, and 24+8 = 32 in the
                // fallback layout. sa_category holds the staff name column here.
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
                    sa_header =  new StringAlign(48, 1);
                    sa_footer =  new StringAlign(48, 0);
                    sa_category =  new StringAlign(40, 0);
                    sa_amount = new StringAlign( 8, 2);
                    sa_total_title = new StringAlign( 24, 0);
                    sa_total_value = new StringAlign( 24, 2);
                }else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                    sa_header =  new StringAlign(64, 1);
                    sa_footer =  new StringAlign(64, 0);
                    sa_category =  new StringAlign(52, 0);
                    sa_amount = new StringAlign( 12, 2);
                    sa_total_title = new StringAlign( 32, 0);
                    sa_total_value = new StringAlign( 32, 2);
                }else {
                    sa_header =  new StringAlign(32, 1);
                    sa_footer =  new StringAlign(32, 0);
                    sa_category =  new StringAlign(24, 0);
                    sa_amount = new StringAlign( 8, 2);
                    sa_total_title = new StringAlign( 16, 0);
                    sa_total_value = new StringAlign( 16, 2);
                }




                // A miss in the device, store or company lookup leaves companyName null and skips
                // the name line.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));

                Store store = null;
                Company company= null;
                String companyName = null;
                if(deviceInfo!=null){
                    store = storeService.findByUid(deviceInfo.getStoreUid());
                    if(store!=null){
                        company = companyService.findByUId(store.getCompanyUid());
                        if(company!=null){
                            companyName = company.getName();
                        }
                    }
                }

                String masterStr = sa_header.format("","-");

                final HsWifiPrintDriver wifiDriver = HsWifiPrintDriver.getInstance(); // For Wi-Fi
                // Begin comes before any other driver call in the job.
                wifiDriver.Begin();                	//Initiate

                //============================= Header started ======================================
                wifiDriver.SetDefaultSetting();
                wifiDriver.SetAlignMode((byte) 1);
                wifiDriver.SetCharacterPrintMode((byte) (0x38));
                if(companyName!=null && !companyName.isEmpty()) {
                    wifiDriver.WIFI_Write(companyName);
                    wifiDriver.LF();
                    wifiDriver.CR();
                }
                wifiDriver.SetCharacterPrintMode((byte) (0x08));
                wifiDriver.WIFI_Write("Staff Summary Report");
                wifiDriver.LF();
                wifiDriver.CR();
                // Plain mode is set before the rule so every line below prints in it.
                wifiDriver.SetCharacterPrintMode((byte) (0x00));
                wifiDriver.WIFI_Write(masterStr);
                wifiDriver.LF();
                wifiDriver.CR();
                wifiDriver.SetAlignMode((byte) 1);
                wifiDriver.WIFI_Write("Report Period : "+ GeneralMethods.convertDateFormat(fromDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa")+
                        " To "+ GeneralMethods.convertDateFormat(toDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa"));
                wifiDriver.LF();
                wifiDriver.CR();
                //============================= Header End ======================================

                wifiDriver.SetAlignMode((byte) 0);
                // Left open until the LF/CR pair that precedes the header.
                wifiDriver.WIFI_Write(masterStr);
                //============================= Master header started ======================================
                String header =  sa_category.format("Staff",null)
                        +sa_amount.format("Amount",null);

                wifiDriver.LF();
                wifiDriver.CR();
                wifiDriver.WIFI_Write(header);
                wifiDriver.LF();
                wifiDriver.CR();
                //============================= Master header End ======================================

                //=============================== Details started ===================================
                wifiDriver.WIFI_Write(masterStr);
                Double totalAmount = 0.0;
                List<StaffSummary> staffSummaryList = new LinkedList<StaffSummary>();
                for(StaffSummary staffSummary: staffSummaries){
                    // A null amount throws and ends the thread mid-report, with no cut and no
                    // stop.
                    totalAmount = totalAmount + staffSummary.getAmount();
                    String amount = GeneralMethods.formatNumber(mContext, staffSummary.getAmount());

                    String data = sa_category.format(staffSummary.getUserName(),null)
                            +sa_amount.format(amount,null);

                    wifiDriver.LF();
                    wifiDriver.CR();
                    wifiDriver.WIFI_Write(data);

                }
                //=============================== Details End ===============================
                wifiDriver.LF();
                wifiDriver.CR();
                wifiDriver.WIFI_Write(masterStr);

                //=============================== Summary Started =================================
                String summary = sa_total_title.format("Total",null)
                        +sa_total_value.format(GeneralMethods.formatNumber(mContext, totalAmount),null);
                wifiDriver.LF();
                wifiDriver.CR();
                wifiDriver.WIFI_Write(summary);

                //============================== Summary End =======================================
                wifiDriver.LF();
                wifiDriver.CR();
                wifiDriver.WIFI_Write(masterStr);
                //=============================== Footer Started ===============================
                String datetime = GeneralMethods.getDateInSpecifiedFormat(new Date(),"yyyy-MM-dd hh:mm aa");
                wifiDriver.LF();
                wifiDriver.CR();
                // getLoggedInUser() must return a user. It is read only after the body has
                // printed.
                String user = sessionManager.getLoggedInUser().getUsername();
                wifiDriver.WIFI_Write(sa_footer.format("Created : "+datetime + ",Generated: " + user, null));

                wifiDriver.LF();
                wifiDriver.CR();
                //================================ Footer End =======================================
                wifiDriver.LF();
                wifiDriver.CR();
                wifiDriver.LF();
                wifiDriver.CR();
                wifiDriver.LF();
                wifiDriver.CR();
                wifiDriver.LF();
                wifiDriver.CR();
                wifiDriver.PartialCutPaper();
                // Posted after the cut so the shared-printer stop comes last.
                mHandler.post(mUpdateProductList);
            }
        }).start();
    }
}
