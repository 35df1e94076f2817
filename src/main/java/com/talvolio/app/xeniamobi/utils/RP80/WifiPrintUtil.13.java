package com.talvolio.app.xeniamobi.utils.RP80;

import android.content.Context;
import android.os.Handler;
import com.rtdriver.driver.HsBluetoothPrintDriver;
import com.rtdriver.driver.HsUsbPrintDriver;
import com.rtdriver.driver.HsWifiPrintDriver;
import com.talvolio.app.xeniamobi.model.dictionary.ItemSummary;
import com.talvolio.app.xeniamobi.model.dictionary.PaymentType;
import com.talvolio.app.xeniamobi.model.dictionary.PrintingSize;
import com.talvolio.app.xeniamobi.model.domain.Company;
import com.talvolio.app.xeniamobi.model.domain.DeviceInfo;
import com.talvolio.app.xeniamobi.model.domain.SaleOrder;
import com.talvolio.app.xeniamobi.model.domain.SaleReturn;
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

// Report printing methods that send sale order, sale order item and sale return reports
// to a Wi-Fi printer on a background thread.
public class WifiPrintUtil {

    SessionManager sessionManager;
    DeviceInfoService deviceInfoService = new DeviceInfoService();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();
    private Context mContext;

    /**
     * Handler() binds to the Looper of the thread that constructs this object, so the object must
     * be created on a thread with a Looper, normally the main thread. The report threads post to
     * it, so mUpdateProductList runs on that thread rather than on the worker.
     */
    final Handler mHandler = new Handler();

    /**
     * This runs after each report has been cut. The Bluetooth, USB and Wi-Fi driver singletons are
     * stopped only when the shared-printer setting is exactly 1. For any other value the
     * connections stay as the report left them.
     */
    final Runnable mUpdateProductList = new Runnable() {
        public void run() {
            if(SettingService.isSharedPrinter()==1){
                HsBluetoothPrintDriver.getInstance().stop();
                HsUsbPrintDriver.getInstance().stop();
                HsWifiPrintDriver.getInstance().stop();
            }
        }
    };

    public void printSaleOrderReport(String fromDate, String toDate, List<SaleOrder> saleOrders){
        // Each call prints on a new thread. All three reports write to the one HsWifiPrintDriver
        // instance, and nothing here orders two of these threads that run at the same time.
        new Thread(new Runnable() {
            public void run() {

                // Justification: 0 = left, 1 = center, 2 = right
                StringAlign stringAlignBigHeader = null;
                StringAlign stringAlignBigLeft = null;
                StringAlign stringAlignBigLeft1 = null;
                StringAlign stringAlignBigLeft2 = null;
                StringAlign stringAlignBigLeft3 = null;
                StringAlign stringAlignBigLeft4 = null;
                StringAlign stringAlignBigRight1 = null;

                // In every row the column widths add up to the header width. For EIGHTY, date and
                // number give 20 + 28 = 48, and customer, mode and amount give 32 + 6 + 10 = 48.
                // For ONE_HUNDRED_AND_TEN the same rows give 20 + 44 = 64 and 44 + 8 + 12 = 64.
                // Any other printing size takes the else branch, with 19 + 13 = 32 and 16 + 6 + 10
                // = 32. Changing one width without its partner shifts the columns.
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {

                    stringAlignBigHeader = new StringAlign(48, 1);
                    stringAlignBigLeft = new StringAlign(48, 0);
                    stringAlignBigLeft1 = new StringAlign(28, 0);
                    stringAlignBigLeft2 = new StringAlign(20, 0);
                    stringAlignBigLeft3 = new StringAlign(32, 0);
                    stringAlignBigLeft4 = new StringAlign(6, 2);
                    stringAlignBigRight1 = new StringAlign(10, 2);
                }else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                    stringAlignBigHeader = new StringAlign(64, 1);
                    stringAlignBigLeft = new StringAlign(64, 0);
                    stringAlignBigLeft1 = new StringAlign(44, 0);
                    stringAlignBigLeft2 = new StringAlign(20, 0);
                    stringAlignBigLeft3 = new StringAlign(44, 0);
                    stringAlignBigLeft4 = new StringAlign(8, 2);
                    stringAlignBigRight1 = new StringAlign(12, 2);
                }else{
                    stringAlignBigHeader = new StringAlign(32, 1);
                    stringAlignBigLeft = new StringAlign(32, 0);
                    stringAlignBigLeft1 = new StringAlign(13, 0);
                    stringAlignBigLeft2 = new StringAlign(19, 0);
                    stringAlignBigLeft3 = new StringAlign(16, 0);
                    stringAlignBigLeft4 = new StringAlign(6, 2);
                    stringAlignBigRight1 = new StringAlign(10, 2);
                }

                // mContext must be assigned before any report is printed, since it supplies the
                // device id here and the number format below. A miss at any step of the device,
                // store and company lookup leaves restaurantName null, and the name line is
                // skipped.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                String restaurantName = null;
                if(deviceInfo!=null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if (company != null) {
                            restaurantName =  company.getName();
                        }
                    }
                }

                // This is the full-width rule: an empty string formatted with "-" as the second
                // argument at the header width. It follows whichever printing size was chosen
                // above.
                String doubleLine = stringAlignBigHeader.format( "", "-");
                HsWifiPrintDriver wifi = HsWifiPrintDriver.getInstance();

                // Begin and SetDefaultSetting come before any align or print mode change, so each
                // report starts from the default setting.
                wifi.Begin();
                wifi.SetDefaultSetting();

                wifi.SetAlignMode((byte) 1);
                wifi.SetCharacterPrintMode((byte)0x38);

                if(restaurantName!=null && !restaurantName.isEmpty()) {
                    wifi.WIFI_Write(restaurantName);
                    wifi.LF();
                    wifi.CR();
                }
                wifi.SetCharacterPrintMode((byte)0x08);
                wifi.WIFI_Write("Sale Order Report");
                wifi.LF();
                wifi.CR();

                // The mode is set to 0x00 before the rule, and this method sets no other mode
                // after it. Every following line prints in this mode, and the same holds in the
                // other two reports.
                wifi.SetCharacterPrintMode((byte)0x00);
                wifi.WIFI_Write(doubleLine);
                wifi.LF();
                wifi.CR();

                wifi.SetAlignMode((byte) 1);
                // fromDate and toDate must be in "yyyy-MM-dd HH:mm:ss". They are reprinted in
                // 12-hour form with an AM/PM marker.
                wifi.WIFI_Write("Report Period : "+GeneralMethods.convertDateFormat(fromDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa")+" To "+GeneralMethods.convertDateFormat(toDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa"));
                wifi.LF();
                wifi.CR();

                wifi.SetAlignMode((byte) 0);
                // Every following write is preceded by LF and CR rather than followed by them.
                // This rule line is therefore only ended by the break before the order count.
                wifi.WIFI_Write(doubleLine);

                // Count and total are taken in a pass of their own because the summary prints
                // above the rows. Each amount is unboxed into the Double sum, so every order needs
                // a non-null total. An empty list prints a count of 0, a formatted 0.0 total and
                // no rows.
                Integer totalCount = saleOrders.size();
                Double totalOrders = 0.0;
                for(SaleOrder saleOrder : saleOrders){
                    totalOrders += saleOrder.getSaoTotalAmount();
                }
                String totalOrdersStr = GeneralMethods.formatNumber(mContext, totalOrders);

                wifi.LF();wifi.CR();
                wifi.WIFI_Write("NO OF ORDERS : "+totalCount);

                wifi.LF();wifi.CR();
                wifi.WIFI_Write("TOTAL ORDERS : "+totalOrdersStr);

                wifi.LF();wifi.CR();
                wifi.WIFI_Write(doubleLine);

                String record = stringAlignBigLeft2.format("ORDER DATE",null)+
                        stringAlignBigLeft1.format("ORDER NO",null);

                wifi.LF();wifi.CR();
                wifi.WIFI_Write(record);

                record = stringAlignBigLeft3.format("CUSTOMER",null)+
                        stringAlignBigLeft4.format("MODE",null)+
                        stringAlignBigRight1.format("AMOUNT",null);

                wifi.LF();wifi.CR();
                wifi.WIFI_Write(record);

                wifi.LF();wifi.CR();
                wifi.WIFI_Write(doubleLine);

                for(SaleOrder saleOrder : saleOrders){
                    // Order dates are parsed with a literal 'T' separator, unlike the report
                    // period, and only the date part is printed.
                    String orderDate = GeneralMethods.convertDateFormat(saleOrder.getSaoDate(),"yyyy-MM-dd'T'HH:mm:ss","yyyy-MM-dd");
                    String totalAmount = GeneralMethods.formatNumber(mContext, saleOrder.getSaoTotalAmount());

                    // A null prefix or number becomes an empty string before joining. Prefix "SO"
                    // and number 15 give "SO15", and a null number leaves just the prefix.
                    String orderNoPrefix = saleOrder.getSaoNoPrefix()==null ? "" : saleOrder.getSaoNoPrefix();
                    String orderNoNumber = saleOrder.getSaoNumber()==null ? "" : saleOrder.getSaoNumber().toString();

                    String orderNo = orderNoPrefix+""+orderNoNumber;

                    record = stringAlignBigLeft2.format(orderDate,null)+
                            stringAlignBigLeft1.format(orderNo,null);

                    wifi.LF();wifi.CR();
                    wifi.WIFI_Write(record);

                    String customerName = saleOrder.getSaoCustomerName()!=null && !saleOrder.getSaoCustomerName().isEmpty() ? saleOrder.getSaoCustomerName() : "";

                    // Each order takes two lines, matching the two header lines: date and number
                    // first, then customer, payment mode and amount.
                    record = stringAlignBigLeft3.format(customerName,null)+
                            stringAlignBigLeft4.format(PaymentType.getPaymentTypeDesc(saleOrder.getSaoMOP()),null)+
                            stringAlignBigRight1.format(totalAmount,null);

                    wifi.LF();wifi.CR();
                    wifi.WIFI_Write(record);
                }

                wifi.LF();wifi.CR();
                wifi.WIFI_Write(doubleLine);

                String createdDate = GeneralMethods.getDateInSpecifiedFormat(new Date(),"yyyy-MM-dd hh:mm aa");
                // sessionManager must be assigned and hold a logged-in user before printing,
                // because the footer reads the username.
                record = stringAlignBigLeft.format("Created : "+createdDate+",Generated: "+sessionManager.getLoggedInUser().getUsername(),null);

                wifi.LF();wifi.CR();
                wifi.WIFI_Write(record);

                // Five blank lines are fed before the partial cut so the footer sits clear of the
                // cut.
                wifi.LF();wifi.CR();
                wifi.LF();wifi.CR();
                wifi.LF();wifi.CR();
                wifi.LF();wifi.CR();
                wifi.LF();wifi.CR();

                wifi.PartialCutPaper();

                mHandler.post(mUpdateProductList);

            }
        }).start();
    }

    public void printSaleOrderItemReport(String fromDate, String toDate, List<ItemSummary> itemSummaries){
        new Thread(new Runnable() {
            public void run() {

                // Justification: 0 = left, 1 = center, 2 = right
                StringAlign stringAlignBigHeader = null;
                StringAlign stringAlignBigLeft = null;
                StringAlign stringAlignBigLeft1 = null;
                StringAlign stringAlignBigLeft2 = null;
                StringAlign stringAlignBigLeft3 = null;
                StringAlign stringAlignBigLeft4 = null;
                StringAlign stringAlignBigRight1 = null;
                StringAlign stringAlignBigRight2 = null;

                // Here too each row adds up to the header width. For EIGHTY, item, qty, price and
                // amount give 27 + 5 + 8 + 8 = 48, and the total row gives 24 + 24 = 48. For
                // ONE_HUNDRED_AND_TEN they give 36 + 8 + 10 + 10 = 64 and 32 + 32 = 64. The
                // fallback gives 11 + 5 + 8 + 8 = 32 and 16 + 16 = 32.
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {

                    stringAlignBigHeader = new StringAlign(48, 1);
                    stringAlignBigLeft = new StringAlign(48, 0);
                    stringAlignBigLeft1 = new StringAlign(27, 0);
                    stringAlignBigLeft2 = new StringAlign(8, 2);
                    stringAlignBigLeft3 = new StringAlign(5, 1);
                    stringAlignBigRight1 = new StringAlign(8, 2);
                    stringAlignBigLeft4 = new StringAlign(24, 0);
                    stringAlignBigRight2 = new StringAlign(24, 2);
                }else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                    stringAlignBigHeader = new StringAlign(64, 1);
                    stringAlignBigLeft = new StringAlign(64, 0);
                    stringAlignBigLeft1 = new StringAlign(36, 0);
                    stringAlignBigLeft2 = new StringAlign(10, 2);
                    stringAlignBigLeft3 = new StringAlign(8, 1);
                    stringAlignBigRight1 = new StringAlign(10, 2);
                    stringAlignBigLeft4 = new StringAlign(32, 0);
                    stringAlignBigRight2 = new StringAlign(32, 2);
                }else{
                    stringAlignBigHeader = new StringAlign(32, 1);
                    stringAlignBigLeft = new StringAlign(32, 0);
                    stringAlignBigLeft1 = new StringAlign(11, 0);
                    stringAlignBigLeft2 = new StringAlign(8, 2);
                    stringAlignBigLeft3 = new StringAlign(5, 1);
                    stringAlignBigRight1 = new StringAlign(8, 2);
                    stringAlignBigLeft4 = new StringAlign(16, 0);
                    stringAlignBigRight2 = new StringAlign(16, 2);
                }

                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                String restaurantName = null;
                if(deviceInfo!=null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if (company != null) {
                            restaurantName =  company.getName();
                        }
                    }
                }

                String doubleLine = stringAlignBigHeader.format( "", "-");
                HsWifiPrintDriver wifi = HsWifiPrintDriver.getInstance();

                wifi.Begin();
                wifi.SetDefaultSetting();

                wifi.SetAlignMode((byte) 1);
                wifi.SetCharacterPrintMode((byte)0x38);

                if(restaurantName!=null && !restaurantName.isEmpty()) {
                    wifi.WIFI_Write(restaurantName);
                    wifi.LF();
                    wifi.CR();
                }
                wifi.SetCharacterPrintMode((byte)0x08);
                wifi.WIFI_Write("Sale Order Item Report");
                wifi.LF();
                wifi.CR();

                wifi.SetCharacterPrintMode((byte)0x00);
                wifi.WIFI_Write(doubleLine);
                wifi.LF();
                wifi.CR();

                wifi.SetAlignMode((byte) 1);
                wifi.WIFI_Write("Report Period : "+GeneralMethods.convertDateFormat(fromDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa")+" To "+GeneralMethods.convertDateFormat(toDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa"));
                wifi.LF();
                wifi.CR();

                wifi.SetAlignMode((byte) 0);
                wifi.WIFI_Write(doubleLine);

                // Qty is centred, and Price and Amount are right-aligned, per the justification
                // codes above.
                String record = stringAlignBigLeft1.format("Item",null)+
                        stringAlignBigLeft3.format("Qty",null)+
                        stringAlignBigLeft2.format("Price",null)+
                        stringAlignBigRight1.format("Amount",null);

                wifi.LF();wifi.CR();
                wifi.WIFI_Write(record);

                wifi.LF();wifi.CR();
                wifi.WIFI_Write(doubleLine);

                // The total is summed from each item's amount as the rows print and appears below
                // the list. Every item needs a non-null amount for the unboxing.
                Double totalAmount = 0.0;
                List<SaleOrder> saleOrderLinkedList = new LinkedList<SaleOrder>();
                for(ItemSummary newSaleOrder : itemSummaries){

                    totalAmount += newSaleOrder.getItemAmount();

                    String price = GeneralMethods.formatNumber(mContext, newSaleOrder.getItemPrice());
                    String amount = GeneralMethods.formatNumber(mContext, newSaleOrder.getItemAmount());

                    // getItemQty() must be non-null, since toString is called on it directly.
                    String qtyClass = newSaleOrder.getItemQty().toString();

                    // The first column is left blank so qty, price and amount line up under their
                    // headers. The item name prints above on its own full-width line, so it is not
                    // limited to the item column width.
                    String newStr = stringAlignBigLeft1.format("",null)+
                            stringAlignBigLeft3.format(qtyClass,null)+
                            stringAlignBigLeft2.format(price,null)+
                            stringAlignBigRight1.format(amount,null);

                    wifi.LF();wifi.CR();
                    wifi.WIFI_Write(stringAlignBigLeft.format(newSaleOrder.getItemName(),null));

                    wifi.LF();wifi.CR();
                    wifi.WIFI_Write(newStr);


                }

                wifi.LF();wifi.CR();
                wifi.WIFI_Write(doubleLine);

                // The total row spans the full width as a left label and a right-aligned amount.
                record = stringAlignBigLeft4.format("Total",null)+
                        stringAlignBigRight2.format(GeneralMethods.formatNumber(mContext, totalAmount),null);

                wifi.LF();wifi.CR();
                wifi.WIFI_Write(record);

                wifi.LF();wifi.CR();
                wifi.WIFI_Write(doubleLine);

                String createdDate = GeneralMethods.getDateInSpecifiedFormat(new Date(),"yyyy-MM-dd hh:mm aa");
                record = stringAlignBigLeft.format("Created : "+createdDate+",Generated: "+sessionManager.getLoggedInUser().getUsername(),null);

                wifi.LF();wifi.CR();
                wifi.WIFI_Write(record);

                wifi.LF();wifi.CR();
                wifi.LF();wifi.CR();
                wifi.LF();wifi.CR();
                wifi.LF();wifi.CR();
                wifi.LF();wifi.CR();

                wifi.PartialCutPaper();

                mHandler.post(mUpdateProductList);

            }
        }).start();
    }

    public void printSaleReturnReport(String fromDate, String toDate, List<SaleReturn> saleReturns){
        new Thread(new Runnable() {
            public void run() {

                // Justification: 0 = left, 1 = center, 2 = right
                StringAlign stringAlignBigHeader = null;
                StringAlign stringAlignBigLeft = null;
                StringAlign stringAlignBigLeft1 = null;
                StringAlign stringAlignBigLeft2 = null;
                StringAlign stringAlignBigLeft3 = null;
                StringAlign stringAlignBigLeft4 = null;
                StringAlign stringAlignBigRight1 = null;

                // The widths match the sale order report, so each row adds to 48, 64 or 32 in the
                // same way.
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {

                    stringAlignBigHeader = new StringAlign(48, 1);
                    stringAlignBigLeft = new StringAlign(48, 0);
                    stringAlignBigLeft1 = new StringAlign(28, 0);
                    stringAlignBigLeft2 = new StringAlign(20, 0);
                    stringAlignBigLeft3 = new StringAlign(32, 0);
                    stringAlignBigLeft4 = new StringAlign(6, 2);
                    stringAlignBigRight1 = new StringAlign(10, 2);
                }else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                    stringAlignBigHeader = new StringAlign(64, 1);
                    stringAlignBigLeft = new StringAlign(64, 0);
                    stringAlignBigLeft1 = new StringAlign(44, 0);
                    stringAlignBigLeft2 = new StringAlign(20, 0);
                    stringAlignBigLeft3 = new StringAlign(44, 0);
                    stringAlignBigLeft4 = new StringAlign(8, 2);
                    stringAlignBigRight1 = new StringAlign(12, 2);
                }else{
                    stringAlignBigHeader = new StringAlign(32, 1);
                    stringAlignBigLeft = new StringAlign(32, 0);
                    stringAlignBigLeft1 = new StringAlign(13, 0);
                    stringAlignBigLeft2 = new StringAlign(19, 0);
                    stringAlignBigLeft3 = new StringAlign(16, 0);
                    stringAlignBigLeft4 = new StringAlign(6, 2);
                    stringAlignBigRight1 = new StringAlign(10, 2);
                }

                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                String restaurantName = null;
                if(deviceInfo!=null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if (company != null) {
                            restaurantName =  company.getName();
                        }
                    }
                }

                String doubleLine = stringAlignBigHeader.format( "", "-");
                HsWifiPrintDriver wifi = HsWifiPrintDriver.getInstance();

                wifi.Begin();
                wifi.SetDefaultSetting();

                wifi.SetAlignMode((byte) 1);
                wifi.SetCharacterPrintMode((byte)0x38);

                if(restaurantName!=null && !restaurantName.isEmpty()) {
                    wifi.WIFI_Write(restaurantName);
                    wifi.LF();
                    wifi.CR();
                }
                wifi.SetCharacterPrintMode((byte)0x08);
                wifi.WIFI_Write("Sale Return Report");
                wifi.LF();
                wifi.CR();

                wifi.SetCharacterPrintMode((byte)0x00);
                wifi.WIFI_Write(doubleLine);
                wifi.LF();
                wifi.CR();

                wifi.SetAlignMode((byte) 1);
                wifi.WIFI_Write("Report Period : "+GeneralMethods.convertDateFormat(fromDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa")+" To "+GeneralMethods.convertDateFormat(toDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa"));
                wifi.LF();
                wifi.CR();

                wifi.SetAlignMode((byte) 0);
                wifi.WIFI_Write(doubleLine);

                // Returns are counted and summed before the rows because the summary prints above
                // them. Each amount is unboxed, so none may be null.
                Integer totalCount = saleReturns.size();
                Double totalOrders = 0.0;
                for(SaleReturn saleReturn : saleReturns){
                    totalOrders += saleReturn.getSarTotalAmount();
                }
                String totalOrdersStr = GeneralMethods.formatNumber(mContext, totalOrders);

                wifi.LF();wifi.CR();
                wifi.WIFI_Write("NO OF RETURNS : "+totalCount);

                wifi.LF();wifi.CR();
                wifi.WIFI_Write("TOTAL RETURNS : "+totalOrdersStr);

                wifi.LF();wifi.CR();
                wifi.WIFI_Write(doubleLine);

                String record = stringAlignBigLeft2.format("RETURN DATE",null)+
                        stringAlignBigLeft1.format("RETURN NO",null);

                wifi.LF();wifi.CR();
                wifi.WIFI_Write(record);

                record = stringAlignBigLeft3.format("CUSTOMER",null)+
                        stringAlignBigLeft4.format("MODE",null)+
                        stringAlignBigRight1.format("AMOUNT",null);

                wifi.LF();wifi.CR();
                wifi.WIFI_Write(record);

                wifi.LF();wifi.CR();
                wifi.WIFI_Write(doubleLine);

                for(SaleReturn saleReturn : saleReturns){
                    // Return dates use the same 'T'-separated input as sale orders.
                    String orderDate = GeneralMethods.convertDateFormat(saleReturn.getSarDate(),"yyyy-MM-dd'T'HH:mm:ss","yyyy-MM-dd");
                    String totalAmount = GeneralMethods.formatNumber(mContext, saleReturn.getSarTotalAmount());

                    // Prefix and number fall back to empty strings before joining, as with the
                    // order number.
                    String orderNoPrefix = saleReturn.getSarNoPrefix()==null ? "" : saleReturn.getSarNoPrefix();
                    String orderNoNumber = saleReturn.getSarNumber()==null ? "" : saleReturn.getSarNumber().toString();

                    String orderNo = orderNoPrefix+""+orderNoNumber;

                    record = stringAlignBigLeft2.format(orderDate,null)+
                            stringAlignBigLeft1.format(orderNo,null);

                    wifi.LF();wifi.CR();
                    wifi.WIFI_Write(record);

                    String customerName = saleReturn.getSarCustomerName()!=null && !saleReturn.getSarCustomerName().isEmpty() ? saleReturn.getSarCustomerName() : "";

                    record = stringAlignBigLeft3.format(customerName,null)+
                            stringAlignBigLeft4.format(PaymentType.getPaymentTypeDesc(saleReturn.getSarMOP()),null)+
                            stringAlignBigRight1.format(totalAmount,null);

                    wifi.LF();wifi.CR();
                    wifi.WIFI_Write(record);
                }

                wifi.LF();wifi.CR();
                wifi.WIFI_Write(doubleLine);

                String createdDate = GeneralMethods.getDateInSpecifiedFormat(new Date(),"yyyy-MM-dd hh:mm aa");
                record = stringAlignBigLeft.format("Created : "+createdDate+",Generated: "+sessionManager.getLoggedInUser().getUsername(),null);

                wifi.LF();wifi.CR();
                wifi.WIFI_Write(record);

                wifi.LF();wifi.CR();
                wifi.LF();wifi.CR();
                wifi.LF();wifi.CR();
                wifi.LF();wifi.CR();
                wifi.LF();wifi.CR();

                wifi.PartialCutPaper();

                mHandler.post(mUpdateProductList);

            }
        }).start();
    }

}
