package com.talvolio.app.xeniamobi.utils.CIONTEK;

import android.content.Context;
import android.os.Message;
import com.talvolio.app.xeniamobi.model.dictionary.ItemSummary;
import com.talvolio.app.xeniamobi.model.dictionary.PaymentType;
import com.talvolio.app.xeniamobi.model.dictionary.PrintingSize;
import com.talvolio.app.xeniamobi.model.domain.Company;
import com.talvolio.app.xeniamobi.model.domain.DeviceInfo;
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
import java.util.List;

public class CSNewGenPrintUtil {

    DeviceInfoService deviceInfoService = new DeviceInfoService();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();

    private Context mContext;
    SessionManager sessionManager;
    CSPosApiHelper posApiHelper = CSPosApiHelper.getInstance();
    /**
     * Holds the status of the latest printer call, with 0 treated as success. Only the font calls
     * are checked against it.
     */
    int ret = -1;

    public void printSaleOrderItemReport(String startDate, String endDate,List<ItemSummary> itemSummaries)
    {

        // Printing runs on its own thread, so the caller returns at once and gets no result or
        // error back.
        new Thread(new Runnable() {
            @Override
            public void run() {

                StringAlign headerAlign ;
                StringAlign itemAlign ;
                StringAlign companyAlign ;
                StringAlign serviceAlign ;
                StringAlign itemColAlign ;
                StringAlign priceAlign ;
                StringAlign qtyAlign ;
                StringAlign amtAlign ;
                StringAlign footerAlign ;
                StringAlign footerAmtAlign ;

                // Alignments: 0 = left, 1 = center, 2 = right; widths depend on the paper size
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY))
                {
                    headerAlign = new StringAlign(48, 1);
                    itemAlign = new StringAlign(48, 0);
                    companyAlign = new StringAlign(36, 1);
                    serviceAlign = new StringAlign(48, 2);
                    itemColAlign = new StringAlign(27, 0);
                    priceAlign = new StringAlign(8, 2);
                    qtyAlign = new StringAlign(5, 1);
                    amtAlign = new StringAlign(8, 2);
                    footerAlign = new StringAlign(24, 0);
                    footerAmtAlign = new StringAlign(24, 2);
                }
                else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN))
                {
                    headerAlign = new StringAlign(64, 1);
                    itemAlign = new StringAlign(64, 0);
                    itemColAlign = new StringAlign(36, 0);
                    priceAlign = new StringAlign(10, 2);
                    qtyAlign = new StringAlign(8, 1);
                    amtAlign = new StringAlign(10, 2);
                    footerAlign = new StringAlign(32, 0);
                    footerAmtAlign = new StringAlign(32, 2);
                    companyAlign = null;
                    serviceAlign = null;
                }
                else
                {
                    headerAlign = new StringAlign(32, 1);
                    itemAlign = new StringAlign(32, 0);
                    companyAlign = new StringAlign(24, 1);
                    serviceAlign = new StringAlign(32, 2);
                    itemColAlign = new StringAlign(11, 0);
                    priceAlign = new StringAlign(8, 2);
                    qtyAlign = new StringAlign(5, 1);
                    amtAlign = new StringAlign(8, 2);
                    footerAlign = new StringAlign(16, 0);
                    footerAmtAlign = new StringAlign(16, 2);
                }

                String companyName = null;
                // The company name is found through device, then store, then company. A missing
                // link at any step leaves it null, and the name line is skipped.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if (deviceInfo != null ){
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null){
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if (company != null){
                            companyName = company.getName();
                        }
                    }
                }

                Message msg = Message.obtain();
                Message msg1 = Message.obtain();

                // The PrintInit result is overwritten at once. Only the font call decides whether
                // to stop, and on a nonzero status the thread ends without printing or reporting
                // anything.
                ret = posApiHelper.PrintInit(2,24,24,0);
                // The company name is printed at 16x16 with 0x33. Headings and rules use 24x24 and
                // the report period uses 16x16.
                ret = posApiHelper.PrintSetFont((byte)16, (byte)16, (byte)0x33);
                if(ret!=0){
                    return;
                }

                String strMsg ="";
                StringAlign headerAlign1 = new StringAlign(12, 0);
                StringAlign headerAlign2 = new StringAlign(12, 2);

                if(companyName!=null && !companyName.isEmpty()){
                    posApiHelper.PrintStr(companyAlign.format(companyName,null));
                }
                ret = posApiHelper.PrintSetFont((byte)24, (byte)24, (byte)0x00);
                posApiHelper.PrintStr("\n");
                strMsg = headerAlign.format("Sale Order Item Report","-");
                posApiHelper.PrintStr(strMsg);
                strMsg = headerAlign.format("","-");
                posApiHelper.PrintStr(strMsg);
                ret = posApiHelper.PrintSetFont((byte)16, (byte)16, (byte)0x00);
                String reportDate = "";
                // Both dates must be in "yyyy-MM-dd HH:mm:ss". The time is reprinted on a 12-hour
                // clock, so 13:05:00 shows as 01:05 PM.
                reportDate = "Report Period : "+  GeneralMethods.convertDateFormat(startDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa")
                        +" To " +GeneralMethods.convertDateFormat(endDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
                posApiHelper.PrintStr(headerAlign.format(reportDate,null));

                ret = posApiHelper.PrintSetFont((byte)24, (byte)24, (byte)0x00);
                strMsg = headerAlign.format("","-");
                posApiHelper.PrintStr(strMsg);
                String headerMsg = "";

                // Column widths add up to the full line: 27+5+8+8 = 48 on 80 mm, 36+8+10+10 = 64
                // on 110 mm and 11+5+8+8 = 32 otherwise. Keep the sums equal to the headerAlign
                // width when changing any of them.
                headerMsg = itemColAlign.format("Item",null)+qtyAlign.format("Qty",null)
                        +priceAlign.format("Price",null)+amtAlign.format("Amount",null);
                posApiHelper.PrintStr(headerMsg);
                strMsg = headerAlign.format("","-");
                posApiHelper.PrintStr(strMsg);
                // Each item needs a non-null amount, price and quantity, since they are unboxed or
                // formatted here. An empty list still prints the headers and a total of 0.
                Double totalAmount = 0.0;
                for (ItemSummary item:itemSummaries
                ) {
                    totalAmount += item.getItemAmount();
                    String price = GeneralMethods.formatNumber(mContext,item.getItemPrice());
                    String amt = GeneralMethods.formatNumber(mContext,item.getItemAmount());

                    String serviceStr = qtyAlign.format(item.getItemQty().toString(),null)+priceAlign.format(price,null)
                            +amtAlign.format(amt, null);
                    // The item name gets a full line of its own. Quantity, price and amount follow
                    // on the next line, pushed to the right edge.
                    posApiHelper.PrintStr(itemAlign.format(item.getItemName(), null));
                    posApiHelper.PrintStr(serviceAlign.format(serviceStr, null));
                }
                strMsg = headerAlign.format("","-");
                posApiHelper.PrintStr(strMsg);
                String total = footerAlign.format("Total",null)
                        +footerAmtAlign.format(GeneralMethods.formatNumber(mContext,totalAmount), null);
                posApiHelper.PrintStr(total);

                strMsg = headerAlign.format("","-");
                posApiHelper.PrintStr(strMsg);
                // The footer records when the slip was printed and which logged-in user printed
                // it.
                String createdOn = GeneralMethods.getDateInSpecifiedFormat(new Date(),"yyyy-MM-dd hh:mm aa");
                strMsg = itemAlign.format("Created : "+createdOn+",Generated: "+ sessionManager.getLoggedInUser().getUsername(),null);
                posApiHelper.PrintStr(strMsg);
                // The trailing blank lines are added before PrintStart so they feed out with the
                // job.
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");

                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                // Called once, after every line has been added. Its status is stored but not
                // checked.
                ret = posApiHelper.PrintStart();
            }
        }).start();
    }

    /**
     * Prints a summary (count and total) and then one two-line entry per sale return, on a
     * background thread.
     */
    public void printSaleReturnReport(String startDate, String endDate,List<SaleReturn> saleReturns)
    {

        new Thread(new Runnable() {
            @Override
            public void run() {

                StringAlign headerAlign ;
                StringAlign itemAlign ;
                StringAlign companyAlign ;
                StringAlign serviceAlign ;
                StringAlign orderNoAlign ;
                StringAlign dateAlign ;
                StringAlign customerAlign ;
                StringAlign modeAlign ;
                StringAlign amtAlign ;

                // Alignments: 0 = left, 1 = center, 2 = right; widths depend on the paper size
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY))
                {
                    // Each return takes two lines, each filling the width: date 20 + number 28 =
                    // 48, then customer 32 + mode 6 + amount 10 = 48. The 110 mm sizes give 20+44
                    // and 44+8+12 = 64, the default gives 19+13 and 16+6+10 = 32.
                    headerAlign = new StringAlign(48, 1);
                    itemAlign = new StringAlign(48, 0);
                    companyAlign = new StringAlign(36, 1);
                    serviceAlign = new StringAlign(48, 2);
                    orderNoAlign = new StringAlign(28, 0);
                    dateAlign = new StringAlign(20, 0);
                    customerAlign = new StringAlign(32, 0);

                    modeAlign = new StringAlign(6, 2);
                    amtAlign = new StringAlign(10, 2);
                }
                else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN))
                {
                    headerAlign = new StringAlign(64, 1);
                    itemAlign = new StringAlign(64, 0);
                    orderNoAlign = new StringAlign(44, 0);
                    dateAlign = new StringAlign(20, 0);
                    customerAlign = new StringAlign(44, 0);
                    modeAlign = new StringAlign(8, 2);
                    amtAlign = new StringAlign(12, 2);
                    serviceAlign = null;
                    companyAlign = null;
                }
                else
                {
                    headerAlign = new StringAlign(32, 1);
                    companyAlign = new StringAlign(24, 1);
                    serviceAlign = new StringAlign(32, 2);
                    itemAlign = new StringAlign(32, 0);
                    orderNoAlign = new StringAlign(13, 0);
                    dateAlign = new StringAlign(19, 0);
                    customerAlign = new StringAlign(16, 0);

                    modeAlign = new StringAlign(6, 2);
                    amtAlign = new StringAlign(10, 2);
                }

                String companyName = null;
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if (deviceInfo != null ){
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null){
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if (company != null){
                            companyName = company.getName();
                        }
                    }
                }

                Message msg = Message.obtain();
                Message msg1 = Message.obtain();

                ret = posApiHelper.PrintInit(2,24,24,0);
                ret = posApiHelper.PrintSetFont((byte)16, (byte)16, (byte)0x33);

                if(ret!=0){
                    return;
                }

                String strMsg ="";

                if(companyName!=null && !companyName.isEmpty()){
                    posApiHelper.PrintStr(companyAlign.format(companyName,null));
                }
                ret = posApiHelper.PrintSetFont((byte)24, (byte)24, (byte)0x00);
                posApiHelper.PrintStr("\n");
                strMsg = headerAlign.format("Sale Return Report", "-");
                posApiHelper.PrintStr(strMsg);
                strMsg = headerAlign.format("", "-");
                posApiHelper.PrintStr(strMsg);
                ret = posApiHelper.PrintSetFont((byte) 16, (byte) 16, (byte) 0x00);
                String reportDate = "";
                // startDate must use the 'T' separator while endDate uses a space, as the two
                // patterns passed here differ.
                reportDate = "Report Period : "+  GeneralMethods.convertDateFormat(startDate,"yyyy-MM-dd'T'HH:mm:ss","yyyy-MM-dd hh:mm aa")
                        +" To " +GeneralMethods.convertDateFormat(endDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
                posApiHelper.PrintStr(headerAlign.format(reportDate, null));

                ret = posApiHelper.PrintSetFont((byte)24, (byte)24, (byte)0x00);
                strMsg = headerAlign.format("","-");
                posApiHelper.PrintStr(strMsg);

                // The count and the total are worked out before the list is printed, so the
                // summary appears above the details. An empty list prints 0 for both.
                Integer totalReturn = saleReturns.size();
                Double totalAmount = 0.0;
                for (SaleReturn sr:saleReturns) {
                    totalAmount += sr.getSarTotalAmount();
                }
                String totalAmountStr = GeneralMethods.formatNumber(mContext,totalAmount);


                posApiHelper.PrintStr("\n");
                strMsg = "NO OF RETURNS : "+totalReturn;
                posApiHelper.PrintStr(itemAlign.format(strMsg,null));
                strMsg = "TOTAL RETURNS : "+totalAmountStr;
                posApiHelper.PrintStr(itemAlign.format(strMsg,null));

                // The font is set again and checked here. A nonzero status ends the thread after
                // the summary lines were added, and PrintStart is then never reached.
                ret = posApiHelper.PrintSetFont((byte)24, (byte)24, (byte)0x00);
                if(ret!=0){
                    return;
                }
                strMsg = headerAlign.format("","-");
                posApiHelper.PrintStr(strMsg);

                String headerMsg = "";
                String detailsMsg = "";

                // These two header lines match the two lines printed for each return below.
                headerMsg = dateAlign.format("RETURN DATE",null)
                        +orderNoAlign.format("RETURN NO",null);
                posApiHelper.PrintStr(headerMsg);
                detailsMsg = customerAlign.format("CUSTOMER",null)+modeAlign.format("MODE",null)
                        +amtAlign.format("AMOUNT",null);
                posApiHelper.PrintStr(detailsMsg);

                strMsg = headerAlign.format("","-");
                posApiHelper.PrintStr(strMsg);

                for (SaleReturn sr:saleReturns
                ) {
                    // Only the calendar date of the return is printed, and the time is dropped.
                    String sarDate = GeneralMethods.convertDateFormat(sr.getSarDate(),"yyyy-MM-dd'T'HH:mm:ss","yyyy-MM-dd");

                    String sarTotalAmount = GeneralMethods.formatNumber(mContext,sr.getSarTotalAmount());

                    // A null prefix or number is printed as empty, so prefix "SR" with number 15
                    // gives "SR15", and a null prefix gives just "15".
                    String orderno = (sr.getSarNoPrefix() == null ? "" : sr.getSarNoPrefix())+
                            (sr.getSarNumber() == null ? "" : sr.getSarNumber());

                    String headerMsgStr = dateAlign.format(sarDate,null)+orderNoAlign.format(orderno,null);
                    posApiHelper.PrintStr(itemAlign.format(headerMsgStr,null));

                    // A null or empty customer name leaves the customer column blank, keeping mode
                    // and amount in their columns.
                    String detailsMsgStr = customerAlign.format((sr.getSarCustomerName() != null && !sr.getSarCustomerName().isEmpty() ? sr.getSarCustomerName() : ""),null)+modeAlign.format(PaymentType.getPaymentTypeDesc(sr.getSarMOP()),null)
                            +amtAlign.format(sarTotalAmount,null);
                    posApiHelper.PrintStr(serviceAlign.format(detailsMsgStr,null));
                }
                strMsg = headerAlign.format("","-");
                posApiHelper.PrintStr(strMsg);
                posApiHelper.PrintStr("\n");
                // The footer text comes from the COMPANY_FOOTER setting and is centered on the
                // full width.
                String title = SettingService.getSettingsString("COMPANY_FOOTER");
                strMsg = headerAlign.format(title,null);
                posApiHelper.PrintStr(strMsg);

                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");

                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");


                ret = posApiHelper.PrintStart();
            }


        }).start();




    }






}
