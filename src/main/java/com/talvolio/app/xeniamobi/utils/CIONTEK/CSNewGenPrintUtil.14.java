package com.talvolio.app.xeniamobi.utils.CIONTEK;

import android.content.Context;
import android.os.Message;
import com.talvolio.app.xeniamobi.model.dictionary.ItemSummary;
import com.talvolio.app.xeniamobi.model.dictionary.PaymentType;
import com.talvolio.app.xeniamobi.model.dictionary.PrintingSize;
import com.talvolio.app.xeniamobi.model.domain.Company;
import com.talvolio.app.xeniamobi.model.domain.DeviceInfo;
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
import java.util.List;

/**
 * Builds the purchase item and purchase return reports as fixed-width text and sends them to the
 * CSPosApiHelper printer. Column widths follow SettingService's printing size: EIGHTY gives 48
 * columns, ONE_HUNDRED_AND_TEN gives 64 and any other value gives 32.
 */
public class CSNewGenPrintUtil {
    DeviceInfoService deviceInfoService = new DeviceInfoService();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();
    private Context mContext;
    CSPosApiHelper posApiHelper = CSPosApiHelper.getInstance();
    int ret = -1;
    SessionManager sessionManager;

    public void printPurchaseItemReport(String fromDate,String toDate,List<ItemSummary> itemSummaries) {
        // The report is built and printed on a new thread, so this method returns before printing
        // ends. ret is a field shared by every job started from this instance.
        Thread thread = new Thread(new Runnable() {
            public void run() {
                String text = "";
                StringAlign centerFormat = null;
                StringAlign leftFormat = null;
                StringAlign companyNameFormat = null;
                StringAlign rightFormat = null;
                StringAlign dateFormat = null;
                StringAlign priceFormat = null;
                StringAlign qtyFormat = null;
                StringAlign amountFormat = null;
                StringAlign totalLabelFormat = null;
                StringAlign totalValueFormat = null;
                // Each width set must add up to the line width so the columns line up. For EIGHTY
                // the header row is 27 + 5 + 8 + 8 = 48 and the total row is 24 + 24 = 48.
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
                    // StringAlign takes a width and an alignment code; in this file 0 is used for
                    // the left formats, 1 for the centred ones and 2 for the right ones.
                    centerFormat = new StringAlign(48, 1);
                    leftFormat = new StringAlign(48, 0);
                    // The company name uses its own font and a narrower centred width: 36 of 48,
                    // 48 of 64 or 24 of 32 columns.
                    companyNameFormat = new StringAlign(36, 1);
                    rightFormat = new StringAlign(48, 2);
                    dateFormat = new StringAlign(27, 0);
                    priceFormat = new StringAlign(8, 2);
                    qtyFormat = new StringAlign(5, 1);
                    amountFormat = new StringAlign(8, 2);
                    totalLabelFormat = new StringAlign(24, 0);
                    totalValueFormat = new StringAlign(24, 2);
                }else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                    centerFormat = new StringAlign(64, 1);
                    leftFormat = new StringAlign(64, 0);
                    companyNameFormat = new StringAlign(48, 1);
                    rightFormat = new StringAlign(64, 2);
                    dateFormat = new StringAlign(36, 0);
                    priceFormat = new StringAlign(10, 2);
                    qtyFormat = new StringAlign(8, 1);
                    amountFormat = new StringAlign(10, 2);
                    totalLabelFormat = new StringAlign(32, 0);
                    totalValueFormat = new StringAlign(32, 2);
                }else{
                    centerFormat = new StringAlign(32, 1);
                    leftFormat = new StringAlign(32, 0);
                    companyNameFormat = new StringAlign(24, 1);
                    rightFormat = new StringAlign(32, 2);
                    dateFormat = new StringAlign(11, 0);
                    priceFormat = new StringAlign(8, 2);
                    qtyFormat = new StringAlign(5, 1);
                    amountFormat = new StringAlign(8, 2);
                    totalLabelFormat = new StringAlign(16, 0);
                    totalValueFormat = new StringAlign(16, 2);
                }
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                String companyName = null;
                // A missing device, store or company leaves companyName null, and the company
                // header line is then skipped.
                if(deviceInfo != null){
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if(store != null){
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if(company != null){
                            companyName = company.getName();
                        }
                    }
                }
                Message.obtain();
                Message.obtain();
                ret = posApiHelper.PrintInit(2, 24, 24, 0);
                ret = posApiHelper.PrintSetFont(
                        (byte) 16,
                        (byte) 16, (byte) 0x33);
                // Only this font call's result decides whether the job goes ahead. A nonzero value
                // returns before any text is queued, so PrintStart is never reached.
                if (ret != 0) {
                    return;
                }
                StringAlign paddingFormat = new StringAlign(12, 0);
                paddingFormat = new StringAlign(12, 2);
                if (companyName != null && !companyName.isEmpty()) {
                    text = companyNameFormat.format(companyName,null);
                    posApiHelper.PrintStr(text);
                }
                ret = posApiHelper.PrintSetFont(
                        (byte) 24,
                        (byte) 24, (byte) 0x00);
                posApiHelper.PrintStr("\n");
                text = centerFormat.format("Purchase Item Report","-");
                posApiHelper.PrintStr(text);
                // An empty string with "-" as the second argument prints the rule line used
                // between sections.
                text = centerFormat.format("","-");
                posApiHelper.PrintStr(text);
                ret = posApiHelper.PrintSetFont(
                        (byte) 16,
                        (byte) 16, (byte) 0x00);
                // Both bounds are expected as "yyyy-MM-dd HH:mm:ss" and are printed on a 12-hour
                // clock with AM/PM.
                String fDate = GeneralMethods.convertDateFormat(fromDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
                String tDate = GeneralMethods.convertDateFormat(toDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
                String reportPeriod = "Report Period : "+ fDate+" To "+tDate;
                text = centerFormat.format(reportPeriod,null);
                posApiHelper.PrintStr(text);


                ret = posApiHelper.PrintSetFont(
                        (byte) 24,
                        (byte) 24, (byte) 0x00);
                text = centerFormat.format("","-");
                posApiHelper.PrintStr(text);
                text = dateFormat.format("Item",null);
                text+= qtyFormat.format("Qty",null);
                text+= priceFormat.format("Price",null);
                text+= amountFormat.format("Amount",null);
                posApiHelper.PrintStr(text);
                text = centerFormat.format("","-");
                posApiHelper.PrintStr(text);
                // With an empty list the table has no rows and the Total line shows zero.
                Double totalAmount = 0.0;
                for(ItemSummary iSummary : itemSummaries){
                    totalAmount+=iSummary.getItemAmount();
                    String iPrice= GeneralMethods.formatNumber(mContext,iSummary.getItemPrice());
                    String iAmount= GeneralMethods.formatNumber(mContext,iSummary.getItemAmount());

                    // Item name on its own line, then quantity, price and amount right-aligned
                    posApiHelper.PrintStr(leftFormat.format(iSummary.getItemName(),null));
                    text = qtyFormat.format(iSummary.getItemQty().toString(),null);
                    text+= priceFormat.format(iPrice,null);
                    text+= amountFormat.format(iAmount,null);
                    // The qty, price and amount cells together are 21 characters, right-aligned
                    // across the whole line, so they end at the same column as the header. With 48
                    // columns they start after 27 spaces, under "Qty".
                    posApiHelper.PrintStr(rightFormat.format(text,null));
                }
                text = centerFormat.format("","-");
                posApiHelper.PrintStr(text);
                text = totalLabelFormat.format("Total",null);
                text+= totalValueFormat.format(GeneralMethods.formatNumber(mContext, totalAmount),null);
                posApiHelper.PrintStr(text);
                text = centerFormat.format("","-");
                posApiHelper.PrintStr(text);
                String printedDate =GeneralMethods.getDateInSpecifiedFormat(new Date(),"yyyy-MM-dd hh:mm aa");
                String generatedBy = sessionManager.getLoggedInUser().getUsername();
                String footerText = "Created : "+printedDate+",Generated: "+generatedBy;
                text = leftFormat.format(footerText,null);
                posApiHelper.PrintStr(text);
                // Blank lines feed paper out below the footer before the job is started.
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                ret = posApiHelper.PrintStart();
            }
        });
        thread.start();
    }
    public void printPurchaseReturnReport(String fromDate,String toDate,List<PurchaseReturn> purchaseReturns) {
        // The report is built and printed on a new thread, so this method returns before printing
        // ends.
        Thread thread = new Thread(new Runnable() {
            public void run() {
                String text = "";
                StringAlign centerFormat = null;
                StringAlign leftFormat = null;
                StringAlign companyNameFormat = null;
                StringAlign rightFormat = null;
                StringAlign returnNoFormat = null;
                StringAlign returnDateFormat = null;
                StringAlign vendorFormat = null;
                StringAlign modeFormat = null;
                StringAlign amountFormat = null;
                // Each size keeps two row layouts that each fill the line. For EIGHTY, date 20 +
                // number 28 = 48 and vendor 32 + mode 6 + amount 10 = 48.
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
                    centerFormat = new StringAlign(48, 1);
                    leftFormat = new StringAlign(48, 0);
                    companyNameFormat = new StringAlign(36, 1);
                    rightFormat = new StringAlign(48, 2);
                    returnNoFormat = new StringAlign(28, 0);
                    returnDateFormat = new StringAlign(20, 0);
                    vendorFormat = new StringAlign(32, 0);
                    modeFormat = new StringAlign(6, 2);
                    amountFormat = new StringAlign(10, 2);
                }else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                    centerFormat = new StringAlign(64, 1);
                    leftFormat = new StringAlign(64, 0);
                    companyNameFormat = new StringAlign(48, 1);
                    rightFormat = new StringAlign(64, 2);
                    returnNoFormat = new StringAlign(44, 0);
                    returnDateFormat = new StringAlign(20, 0);
                    vendorFormat = new StringAlign(44, 0);
                    modeFormat = new StringAlign(8, 2);
                    amountFormat = new StringAlign(12, 2);
                }else{
                    centerFormat = new StringAlign(32, 1);
                    companyNameFormat = new StringAlign(24, 1);
                    rightFormat = new StringAlign(32, 2);
                    leftFormat = new StringAlign(32, 0);
                    returnNoFormat = new StringAlign(13, 0);
                    returnDateFormat = new StringAlign(19, 0);
                    vendorFormat = new StringAlign(16, 0);
                    modeFormat = new StringAlign(6, 2);
                    amountFormat = new StringAlign(10, 2);
                }
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                String companyName = null;
                if(deviceInfo != null){
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if(store != null){
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if(company != null){
                            companyName = company.getName();
                        }
                    }
                }
                Message.obtain();
                Message.obtain();
                ret = posApiHelper.PrintInit(2, 24, 24, 0);
                ret = posApiHelper.PrintSetFont(
                        (byte) 16,
                        (byte) 16, (byte) 0x33);
                // Only this font call's result decides whether the job goes ahead. A nonzero value
                // returns before any text is queued, so PrintStart is never reached.
                if (ret != 0) {
                    return;
                }
                if (companyName != null && !companyName.isEmpty()) {
                    text = companyNameFormat.format(companyName,null);
                    posApiHelper.PrintStr(text);
                }
                ret = posApiHelper.PrintSetFont(
                        (byte) 24,
                        (byte) 24, (byte) 0x00);
                posApiHelper.PrintStr("\n");
                text = centerFormat.format("Purchase Return Report","-");
                posApiHelper.PrintStr(text);
                text = centerFormat.format("","-");
                posApiHelper.PrintStr(text);
                ret = posApiHelper.PrintSetFont(
                        (byte) 16,
                        (byte) 16, (byte) 0x00);
                // fromDate is parsed with a 'T' between date and time, while toDate below is
                // parsed with a space.
                String fDate = GeneralMethods.convertDateFormat(fromDate,"yyyy-MM-dd'T'HH:mm:ss","yyyy-MM-dd hh:mm aa");
                String tDate = GeneralMethods.convertDateFormat(toDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
                String reportPeriod = "Report Period : "+ fDate+" To "+tDate;
                text = centerFormat.format(reportPeriod,null);
                posApiHelper.PrintStr(text);
                ret = posApiHelper.PrintSetFont(
                        (byte) 24,
                        (byte) 24, (byte) 0x00);
                text = centerFormat.format("","-");
                posApiHelper.PrintStr(text);
                // With an empty list the summary shows 0 returns and a 0 total, and the table
                // prints its headers with no rows.
                Integer noReturns = purchaseReturns.size();
                Double totalSaleAmount = 0.0;
                for(PurchaseReturn pReturn : purchaseReturns){
                    totalSaleAmount+=pReturn.getPrrTotalAmount();
                }
                String totalSaleReturn = GeneralMethods.formatNumber(mContext,totalSaleAmount);
                text = "\n";
                posApiHelper.PrintStr(text);

                text = leftFormat.format("NO OF RETURN : "+noReturns,null);
                posApiHelper.PrintStr(text);
                text = leftFormat.format("TOTAL RETURN : "+totalSaleReturn,null);
                posApiHelper.PrintStr(text);
                ret = posApiHelper.PrintSetFont(
                        (byte) 24,
                        (byte) 24, (byte) 0x00);
                // A nonzero result here returns after the title and summary have already been
                // sent, without reaching PrintStart.
                if (ret != 0) {
                    return;
                }
                text = centerFormat.format("","-");
                posApiHelper.PrintStr(text);
                text = returnDateFormat.format("RETURN DATE",null);
                text+= returnNoFormat.format("RETURN NO",null);
                posApiHelper.PrintStr(text);
                text = vendorFormat.format("VENDOR",null);
                text+= modeFormat.format("MODE",null);
                text+= amountFormat.format("AMOUNT",null);
                posApiHelper.PrintStr(text);
                text = centerFormat.format("","-");
                posApiHelper.PrintStr(text);
                for(PurchaseReturn pReturn : purchaseReturns){
                    // Only the date part is shown in the row, and the stored date is parsed with a
                    // 'T' separator.
                    String returnDate =GeneralMethods.convertDateFormat(pReturn.getPrrDate(),"yyyy-MM-dd'T'HH:mm:ss","yyyy-MM-dd");
                    String returnAmount = GeneralMethods.formatNumber(mContext,pReturn.getPrrTotalAmount());
                    // A null prefix or number becomes an empty string, so the return number is
                    // whichever part exists.
                    String returnNo = (pReturn.getPrrNoPrefix() == null ? "":pReturn.getPrrNoPrefix())+(pReturn.getPrrNumber() == null ? "":pReturn.getPrrNumber());
                    text = returnDateFormat.format(returnDate,null);
                    text+= returnNoFormat.format(returnNo,null);
                    posApiHelper.PrintStr(leftFormat.format(text,null));
                    // A null or empty vendor name prints as a blank vendor cell.
                    String vendorName =(pReturn.getPrrVendorName() != null && !pReturn.getPrrVendorName().isEmpty()) ? pReturn.getPrrVendorName() :"";
                    text = vendorFormat.format(vendorName,null);
                    text+= modeFormat.format(PaymentType.getPaymentTypeDesc(pReturn.getPrrMOP()),null);
                    text+= amountFormat.format(returnAmount,null);
                    posApiHelper.PrintStr(rightFormat.format(text,null));
                }
                text = centerFormat.format("","-");
                posApiHelper.PrintStr(text);
                text = "\n";
                posApiHelper.PrintStr(text);
                text = centerFormat.format(SettingService.getSettingsString("COMPANY_FOOTER"),null);
                posApiHelper.PrintStr(text);
                // Blank lines feed paper out below the footer before the job is started.
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                ret = posApiHelper.PrintStart();
            }
        });
        thread.start();
    }

}
