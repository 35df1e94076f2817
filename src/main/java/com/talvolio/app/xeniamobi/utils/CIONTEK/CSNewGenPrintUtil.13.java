package com.talvolio.app.xeniamobi.utils.CIONTEK;

import android.content.Context;
import android.os.Message;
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
import java.util.List;

/**
 * Builds and starts the thermal printer jobs for the sale return item report and the purchase report.
 */
public class CSNewGenPrintUtil {
    /**
     * Holds the status of the latest printer call. Every report thread started by this object
     * writes it.
     */
    int ret = -1;
    private Context mContext;
    CSPosApiHelper posApiHelper = CSPosApiHelper.getInstance();
    DeviceInfoService deviceInfoService = new DeviceInfoService();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();
    
    SessionManager sessionManager;
    
    /**
     * Returns at once, and the report is built and printed on a new thread. The list is read on
     * that thread after this method has returned, so it must not be changed meanwhile.
     */
    public void printSaleReturnItemReport(String fDate, String tDate, List<ItemSummary> lst) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                
                // Alignment modes: 0 = left, 1 = center, 2 = right
                StringAlign centerAlign;
                StringAlign leftAlign;
                StringAlign compCenterAlign;
                StringAlign compRightAlign;
                StringAlign itmLeftAlign;
                StringAlign itmRightAlign;
                StringAlign qtyCenterAlign;
                StringAlign rightAlign;
                StringAlign totalLeftAlign;
                StringAlign totalRightAlign;
    
                // Column widths add up to the full line for each paper size: 48 characters at
                // EIGHTY, 64 at ONE_HUNDRED_AND_TEN and 32 otherwise. An item row at EIGHTY is 5 +
                // 8 + 8 = 21 on its own line after the name, and the header is 27 + 5 + 8 + 8 =
                // 48. The total row is 24 + 24 = 48.
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
                    centerAlign = new StringAlign(48, 1);
                    leftAlign = new StringAlign(48, 0);
                    compCenterAlign = new StringAlign(36, 1);
                    compRightAlign = new StringAlign(48, 2);
                    itmLeftAlign = new StringAlign(27, 0);
                    itmRightAlign = new StringAlign(8, 2);
                    qtyCenterAlign = new StringAlign(5, 1);
                    rightAlign = new StringAlign(8, 2);
                    totalLeftAlign = new StringAlign(24, 0);
                    totalRightAlign = new StringAlign(24, 2);
                }else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                    centerAlign = new StringAlign(64, 1);
                    leftAlign = new StringAlign(64, 0);
                    compCenterAlign = new StringAlign(48, 1);
                    compRightAlign = new StringAlign(64, 2);
                    itmLeftAlign = new StringAlign(36, 0);
                    itmRightAlign = new StringAlign(10, 2);
                    qtyCenterAlign = new StringAlign(8, 1);
                    rightAlign = new StringAlign(10, 2);
                    totalLeftAlign = new StringAlign(32, 0);
                    totalRightAlign = new StringAlign(32, 2);
                }else{
                    centerAlign = new StringAlign(32, 1);
                    leftAlign = new StringAlign(32, 0);
                    compCenterAlign = new StringAlign(24, 1);
                    compRightAlign = new StringAlign(32, 2);
                    itmLeftAlign = new StringAlign(11, 0);
                    itmRightAlign = new StringAlign(8, 2);
                    qtyCenterAlign = new StringAlign(5, 1);
                    rightAlign = new StringAlign(8, 2);
                    totalLeftAlign = new StringAlign(16, 0);
                    totalRightAlign = new StringAlign(16, 2);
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
                
                Message.obtain();
                Message.obtain();
                ret = posApiHelper.PrintInit(2, 24, 24, 0);
                ret = posApiHelper.PrintSetFont((byte) 16, (byte) 16, (byte) 0x33);
                // Only the font call's result is checked here. On failure the thread ends before
                // PrintStart, so nothing queued is printed.
                if (ret != 0) {
                    return;
                }
        
        
                //Company Name
                new StringAlign(12, 0);
                new StringAlign(12, 2);
    
                if (companyName != null && !companyName.isEmpty()) {
                    posApiHelper.PrintStr(compCenterAlign.format(companyName, null));
                }
                // The company name is printed in the smaller font before this switch, and all
                // later text uses the larger one until the next font change.
                ret = posApiHelper.PrintSetFont((byte) 24, (byte) 24, (byte) 0x00);
                posApiHelper.PrintStr("\n");
        
                posApiHelper.PrintStr(centerAlign.format("Sale Return Item Report", "-"));
                // An empty string with "-" is the divider line used between every section.
                posApiHelper.PrintStr(centerAlign.format("", "-"));
    
                ret = posApiHelper.PrintSetFont((byte) 16, (byte) 16, (byte) 0x00);
        
                // Both bounds must be in "yyyy-MM-dd HH:mm:ss". The time is reprinted in 12-hour
                // form with a marker, so 14:30:00 becomes 02:30 PM.
                String newAppOpeningDateStr = GeneralMethods.convertDateFormat(fDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                String newAppClosingDateStr = GeneralMethods.convertDateFormat(tDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                posApiHelper.PrintStr(centerAlign.format("Report Period : "+ newAppOpeningDateStr +" To "+newAppClosingDateStr, null));
    
                ret = posApiHelper.PrintSetFont((byte) 24, (byte) 24, (byte) 0x00);
                posApiHelper.PrintStr(centerAlign.format("", "-"));
        
                String headerStr = "";
                headerStr+=itmLeftAlign.format("Item", null);
                headerStr+=qtyCenterAlign.format("Qty", null);
                headerStr+=itmRightAlign.format("Price", null);
                headerStr+=rightAlign.format("Amount", null);
                posApiHelper.PrintStr(headerStr);
                posApiHelper.PrintStr(centerAlign.format("", "-"));
    
                Double totalAmount = 0.0D;
                for (ItemSummary item : lst) {
                    // The amount is unboxed from Double, so an item with a null amount throws and
                    // stops the report. With an empty list, the header and a zero total are still
                    // printed.
                    totalAmount+= item.getItemAmount();
        
                    String itmPriceStr = GeneralMethods.formatNumber(mContext,item.getItemPrice());
                    String itmAmountStr = GeneralMethods.formatNumber(mContext,item.getItemAmount());
                    // getItemQty must not return null, since toString is called on it directly.
                    String rightSideText = qtyCenterAlign.format(item.getItemQty().toString(), null);
                    rightSideText+=itmRightAlign.format(itmPriceStr, null);
                    rightSideText+=rightAlign.format(itmAmountStr, null);
                    
                    // The name gets a full-width line of its own, and quantity, price and amount
                    // follow right-aligned on the next line. This way a long name cannot shift the
                    // numeric columns.
                    posApiHelper.PrintStr(leftAlign.format(item.getItemName(), null));
                    posApiHelper.PrintStr(compRightAlign.format(rightSideText, null));
                }
    
                posApiHelper.PrintStr(centerAlign.format("", "-"));
    
                String totStr = "";
                totStr +=totalLeftAlign.format("Total", null);
                totStr +=totalRightAlign.format(GeneralMethods.formatNumber(mContext,totalAmount), null);
                posApiHelper.PrintStr(totStr);
                posApiHelper.PrintStr(centerAlign.format("", "-"));

                // This timestamp is the moment of printing, not either end of the report period.
                String created = GeneralMethods.getDateInSpecifiedFormat(new Date(),"yyyy-MM-dd hh:mm aa") +
                        ",Generated: "+sessionManager.getLoggedInUser().getUsername();
                posApiHelper.PrintStr(leftAlign.format("Created : "+created, null));
                // These trailing blank lines feed paper past the last printed line.
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
        
                //Here Printing Starts
                ret = posApiHelper.PrintStart();
            }
        }).start();
    }

    /**
     * Returns at once, and the report is built and printed on a new thread that reads the list
     * after this method has returned.
     */
    public void printPurchaseReport(String fDate, String tDate, List<Purchase> lst) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                
                // Alignment modes: 0 = left, 1 = center, 2 = right
                StringAlign centerAlign;
                StringAlign leftAlign;
                StringAlign compCenterAlign;
                StringAlign compRightAlign;
                StringAlign dateLeftAlign;
                StringAlign invNoLeftAlign;
                StringAlign vendorLeftAlign;
                StringAlign modeRightAlign;
                StringAlign amountRightAlign;
                
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
                    centerAlign = new StringAlign(48, 1);
                    leftAlign = new StringAlign(48, 0);
                    compCenterAlign = new StringAlign(36, 1);
                    compRightAlign = new StringAlign(48, 2);
                    // Each purchase takes two lines, and both must fill the line width. At EIGHTY
                    // the date and number line is 20 + 28 = 48, and the vendor, mode and amount
                    // line is 32 + 6 + 10 = 48. At 110 mm these are 20 + 44 = 64 and 44 + 8 + 12 =
                    // 64. Otherwise they are 19 + 13 = 32 and 16 + 6 + 10 = 32.
                    dateLeftAlign = new StringAlign(20, 0);
                    invNoLeftAlign = new StringAlign(28, 0);
                    vendorLeftAlign = new StringAlign(32, 0);
                    modeRightAlign = new StringAlign(6, 2);
                    amountRightAlign = new StringAlign(10, 2);
                }else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                    centerAlign = new StringAlign(64, 1);
                    leftAlign = new StringAlign(64, 0);
                    compCenterAlign = new StringAlign(48, 1);
                    compRightAlign = new StringAlign(64, 2);
                    dateLeftAlign = new StringAlign(20, 0);
                    invNoLeftAlign = new StringAlign(44, 0);
                    vendorLeftAlign = new StringAlign(44, 0);
                    modeRightAlign = new StringAlign(8, 2);
                    amountRightAlign = new StringAlign(12, 2);
                }else{
                    centerAlign = new StringAlign(32, 1);
                    compCenterAlign = new StringAlign(24, 1);
                    compRightAlign = new StringAlign(32, 2);
                    leftAlign = new StringAlign(32, 0);
                    dateLeftAlign = new StringAlign(19, 0);
                    invNoLeftAlign = new StringAlign(13, 0);
                    vendorLeftAlign = new StringAlign(16, 0);
                    modeRightAlign = new StringAlign(6, 2);
                    amountRightAlign = new StringAlign(10, 2);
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
                Message.obtain();
                Message.obtain();
                ret = posApiHelper.PrintInit(2, 24, 24, 0);
                ret = posApiHelper.PrintSetFont((byte) 16, (byte) 16, (byte) 0x33);
                if (ret != 0) {
                    return;
                }
        
        
                //Company Name
        
                if (companyName != null && !companyName.isEmpty()) {
                    posApiHelper.PrintStr(compCenterAlign.format(companyName, null));
                }
                ret = posApiHelper.PrintSetFont((byte) 24, (byte) 24, (byte) 0x00);
                posApiHelper.PrintStr("\n");
        
                posApiHelper.PrintStr(centerAlign.format("Purchase Report", "-"));
                posApiHelper.PrintStr(centerAlign.format("", "-"));
    
                ret = posApiHelper.PrintSetFont((byte) 16, (byte) 16, (byte) 0x00);
    
                // fDate is parsed with a 'T' between date and time, while tDate on the next line
                // is parsed with a space, so callers must pass each bound in its own pattern.
                String frmDateStr = GeneralMethods.convertDateFormat(fDate, "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                String toDateStr = GeneralMethods.convertDateFormat(tDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                posApiHelper.PrintStr(centerAlign.format("Report Period : "+ frmDateStr +" To "+toDateStr, null));
    
                ret = posApiHelper.PrintSetFont((byte) 24, (byte) 24, (byte) 0x00);
                posApiHelper.PrintStr(centerAlign.format("", "-"));
    
                Integer numberOfPurchase = null;
                Double totalPurchaseAmount = null;
                numberOfPurchase = lst.size();
                Double totPAmt = 0.0;
                for (Purchase purchase : lst) {
                    // A purchase with a null total amount throws on unboxing. With an empty list
                    // the count is 0 and the total is the formatted zero.
                    totPAmt+= purchase.getPurTotalAmount();
                }
    
                totalPurchaseAmount = totPAmt;
                String totalPurchaseAmtStr = GeneralMethods.formatNumber(mContext,totalPurchaseAmount);
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr(leftAlign.format("NO OF PURCHASE : "+numberOfPurchase, null));
                posApiHelper.PrintStr(leftAlign.format("TOTAL PURCHASE : "+totalPurchaseAmtStr, null));
    
                // A failure here returns after the summary lines are queued but before PrintStart,
                // so they never print.
                ret = posApiHelper.PrintSetFont((byte) 24, (byte) 24, (byte) 0x00);
                if (ret != 0) {
                    return;
                }
                posApiHelper.PrintStr(centerAlign.format("", "-"));
    
                String headerStr = "";
                headerStr+=dateLeftAlign.format("PURCHASE DATE", null);
                headerStr+=invNoLeftAlign.format("PURCHASE NO", null);
                posApiHelper.PrintStr(headerStr);
    
                headerStr = "";
                headerStr+=vendorLeftAlign.format("VENDOR", null);
                headerStr+=modeRightAlign.format("MODE", null);
                headerStr+=amountRightAlign.format("AMOUNT", null);
                posApiHelper.PrintStr(headerStr);
                
                posApiHelper.PrintStr(centerAlign.format("", "-"));
    
                for (Purchase purchase : lst) {
                    // Only the date part is printed. The time is dropped when converting from the
                    // 'T' pattern.
                    String saleDateStr = GeneralMethods.convertDateFormat(purchase.getPurDate(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd");
                    String totalAmountStr = GeneralMethods.formatNumber(mContext,purchase.getPurTotalAmount());
                    // A null number becomes an empty string so the column keeps its width.
                    String purchaseNumber = purchase.getPurNumber() == null ? "" : purchase.getPurNumber();
    
                    String itmStr = dateLeftAlign.format(saleDateStr, null);
                    itmStr+=invNoLeftAlign.format(purchaseNumber, null);
                    posApiHelper.PrintStr(leftAlign.format(itmStr, null));
        
                    // A null or empty vendor name prints as a blank column of the same width.
                    String saleInfoStr = vendorLeftAlign.format(purchase.getPurVendorName()==null || purchase.getPurVendorName().isEmpty()? "":purchase.getPurVendorName(), null);
                    // The payment mode is shown as its description, fitted into a column 6 to 8
                    // characters wide.
                    saleInfoStr+=modeRightAlign.format(PaymentType.getPaymentTypeDesc(purchase.getPurMOP()), null);
                    saleInfoStr+=amountRightAlign.format(totalAmountStr, null);
                    posApiHelper.PrintStr(compRightAlign.format(saleInfoStr, null));
                }
                posApiHelper.PrintStr(centerAlign.format("", "-"));
                posApiHelper.PrintStr("\n");
        
                // The footer text comes from the COMPANY_FOOTER setting and is centred across the
                // full line width.
                String footerMessage = SettingService.getSettingsString("COMPANY_FOOTER");
    
                posApiHelper.PrintStr(centerAlign.format(footerMessage, null));
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                    
                //Here Printing Starts
                ret = posApiHelper.PrintStart();
            }
        }).start();
    }
    
    
}
