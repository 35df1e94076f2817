package com.talvolio.app.xeniamobi.utils.RP80;

import android.content.Context;
import com.rtdriver.driver.HsBluetoothPrintDriver;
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

public class BluetoothPrintUtil {
    DeviceInfoService deviceInfoService = new DeviceInfoService();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();
    private Context mContext;
    SessionManager sessionManager;

    public void printSaleOrderReport(final String fromDate, final String toDate, final List<SaleOrder> saleOrderList){
        // Each call prints on a new thread and returns at once, so the caller never waits for the
        // printer. Nothing here orders two jobs against each other, and all of them write through
        // HsBluetoothPrintDriver.getInstance().
        Thread btThread = new Thread(new Runnable() {
            @Override
            public void run() {
                String billTitle="Sale Order Report";
                String dateTimeText = null;
                String totalOrdersText = null;
                String totalAmtText = null;
                String createRefDbteTimeText = null;
                String headerDateText = null;
                String headerNoText = null;
                String headerCustText = null;
                String headerModeText = null;
                String headerAmtText = null;
                StringAlign stringAlignOneItemAligned,stringAlignKot,stringAlignKotMid,stringAlignKotRight;
                StringAlign stringAlignKotCust,stringAlignKotMode,stringAlignKotAmt;
                // Justification: 0 = left, 1 = center, 2 = right
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
                    // Each row's column widths must add up to the full line width. At 80mm the
                    // date row is 20 + 28 = 48 and the customer row is 32 + 6 + 10 = 48.
                    stringAlignKot = new StringAlign(48, 1);
                    stringAlignOneItemAligned = new StringAlign(48, 0);
                    stringAlignKotMid = new StringAlign(28, 0);
                    stringAlignKotRight = new StringAlign(20, 0);
                    stringAlignKotCust = new StringAlign(32, 0);
                    stringAlignKotMode = new StringAlign(6, 2);
                    stringAlignKotAmt = new StringAlign(10, 2);
                }
                else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    // At 110mm the same rows fill 64 columns: 20 + 44 = 64 and 44 + 8 + 12 = 64.
                    stringAlignKot = new StringAlign(64, 1);
                    stringAlignOneItemAligned = new StringAlign(64, 0);
                    stringAlignKotMid = new StringAlign(44, 0);
                    stringAlignKotRight = new StringAlign(20, 0);
                    stringAlignKotCust = new StringAlign(44, 0);
                    stringAlignKotMode = new StringAlign(8, 2);
                    stringAlignKotAmt = new StringAlign(12, 2);

                }else{
                    // Any printing size other than EIGHTY or ONE_HUNDRED_AND_TEN gets this
                    // 32-column layout. Here 19 + 13 = 32 and 16 + 6 + 10 = 32.
                    stringAlignKot = new StringAlign(32, 1);
                    stringAlignOneItemAligned = new StringAlign(32, 0);
                    stringAlignKotMid = new StringAlign(13, 0);
                    stringAlignKotRight = new StringAlign(19, 0);
                    stringAlignKotCust = new StringAlign(16, 0);
                    stringAlignKotMode = new StringAlign(6, 2);
                    stringAlignKotAmt = new StringAlign(10, 2);
                }

                // A blank text with "-" as fill gives the full-width divider line that is reused
                // between sections.
                String heading = stringAlignKot.format("","-");

                HsBluetoothPrintDriver btDriver = HsBluetoothPrintDriver.getInstance();

                // Begin and SetDefaultSetting come before any mode change, so the align and
                // character modes set below start from the driver defaults.
                btDriver.Begin();
                btDriver.SetDefaultSetting();
                btDriver.SetAlignMode((byte) 1);

                // The character mode stays in force until the next SetCharacterPrintMode call. The
                // company name prints in this mode, the title in the next one, and the body in the
                // last one.
                btDriver.SetCharacterPrintMode((byte) (0x38));

                // For Company name.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                Store store = null;
                if(deviceInfo != null) {
                    store = storeService.findByUid(deviceInfo.getStoreUid());
                }
                Company company = null;
                String companyName = null;
                if(store != null) {
                    company = companyService.findByUId(store.getCompanyUid());
                }
                if(company != null){
                    companyName = company.getName();
                }
                if(companyName != null && !companyName.isEmpty()) {
                    btDriver.BT_Write(companyName);
                    btDriver.LF();
                    btDriver.CR();
                }
                btDriver.SetCharacterPrintMode((byte) (0x08));

                // For Bill Title
                btDriver.BT_Write(billTitle);
                btDriver.LF();
                btDriver.CR();

                btDriver.SetCharacterPrintMode((byte) (0x0));

                btDriver.BT_Write(heading);
                btDriver.LF();
                btDriver.CR();

                // Date From to Date To
                btDriver.SetAlignMode((byte) 1);
                // The range arrives as 24-hour "yyyy-MM-dd HH:mm:ss" and prints as 12-hour time
                // with an AM/PM marker.
                dateTimeText = "Report Period : " + GeneralMethods.convertDateFormat(fromDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
                dateTimeText +=" To " +  GeneralMethods.convertDateFormat(toDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
                btDriver.BT_Write(dateTimeText);
                btDriver.LF();
                btDriver.CR();

                btDriver.SetAlignMode((byte) 0);
                // Dividers are written without a trailing line break. The LF/CR at the start of
                // the next block ends the line.
                btDriver.BT_Write(heading);

                // Number Of Order and Total Orders
                Integer orderCount = saleOrderList.size();
                Double totalAmount = 0.0;
                for (SaleOrder saleOrder: saleOrderList) {
                    totalAmount += saleOrder.getSaoTotalAmount();
                }
                String amount = GeneralMethods.formatNumber(mContext,totalAmount);
                btDriver.LF();
                btDriver.CR();
                totalOrdersText = "NO OF ORDERS : " + orderCount;
                btDriver.BT_Write(totalOrdersText);
                btDriver.LF();
                btDriver.CR();
                totalAmtText = "TOTAL ORDERS : " + amount;
                btDriver.BT_Write(totalAmtText);
                btDriver.LF();
                btDriver.CR();
                btDriver.BT_Write(heading);

                // Items headings
                headerDateText = stringAlignKotRight.format("ORDER DATE",null);
                headerNoText = stringAlignKotMid.format("ORDER NO",null);
                String orderDetails = headerDateText + headerNoText;
                btDriver.LF();
                btDriver.CR();
                btDriver.BT_Write(orderDetails);

                headerCustText = stringAlignKotCust.format("CUSTOMER",null);
                headerModeText = stringAlignKotMode.format("MODE",null);
                headerAmtText = stringAlignKotAmt.format("AMOUNT",null);
                orderDetails = headerCustText + headerModeText + headerAmtText;
                btDriver.LF();
                btDriver.CR();
                btDriver.BT_Write(orderDetails);
                btDriver.LF();
                btDriver.CR();

                btDriver.BT_Write(heading);
                // Order details.
                for(SaleOrder saleOrder : saleOrderList) {
                    // Order dates use the ISO form with a literal 'T' separator, which differs
                    // from the range format above. Only the date part is printed.
                    String formattedDate = GeneralMethods.convertDateFormat(saleOrder.getSaoDate(),"yyyy-MM-dd'T'HH:mm:ss","yyyy-MM-dd");
                    String formattedAmt = GeneralMethods.formatNumber(mContext,saleOrder.getSaoTotalAmount());
                    // A null prefix or number becomes empty text, so a prefix "SO" with number 15
                    // prints as "SO15" and a missing prefix prints just "15".
                    String orderNo = (saleOrder.getSaoNoPrefix() == null ? "" : saleOrder.getSaoNoPrefix() );
                    orderNo += saleOrder.getSaoNumber() == null ? "" : saleOrder.getSaoNumber();

                    String orderDateNo = stringAlignKotRight.format(formattedDate,null) + stringAlignKotMid.format(orderNo,null) ;
                    btDriver.LF();
                    btDriver.CR();
                    btDriver.BT_Write(orderDateNo);

                    // Both a null and an empty name become "", so the format call never gets a
                    // null name.
                    String custName = saleOrder.getSaoCustomerName() == null || saleOrder.getSaoCustomerName().isEmpty() ? "" : saleOrder.getSaoCustomerName();
                    // The payment column shows the description for the stored mode-of-payment
                    // code, cut or padded to the narrow mode width.
                    String paymentModeName = PaymentType.getPaymentTypeDesc(saleOrder.getSaoMOP());

                    String billDetails = stringAlignKotCust.format( custName,null) + stringAlignKotMode.format(paymentModeName,null)
                            + stringAlignKotAmt.format(formattedAmt,null);
                    btDriver.LF();
                    btDriver.CR();
                    btDriver.BT_Write(billDetails);
                }
                btDriver.LF();
                btDriver.CR();
                btDriver.BT_Write(heading);

                String currentDate = GeneralMethods.getDateInSpecifiedFormat(new Date(),"yyyy-MM-dd hh:mm aa");
                createRefDbteTimeText = "Created : " + currentDate;
                // The footer combines the print time and the logged-in username on one line padded
                // to the full width.
                createRefDbteTimeText += ",Generated: " + sessionManager.getLoggedInUser().getUsername();
                createRefDbteTimeText = stringAlignOneItemAligned.format(createRefDbteTimeText,null);
                btDriver.LF();
                btDriver.CR();
                btDriver.BT_Write(createRefDbteTimeText);

                // Five line feeds move the footer out ahead of the partial cut.
                btDriver.LF();
                btDriver.CR();
                btDriver.LF();
                btDriver.CR();
                btDriver.LF();
                btDriver.CR();
                btDriver.LF();
                btDriver.CR();
                btDriver.LF();
                btDriver.CR();

                // Paper cut
                btDriver.PartialCutPaper();
            }
        });
             btThread.start();
    }


    public void printSaleOrderItemReport(final String fromDate, final String toDate, final List<ItemSummary> SaleOrderItemList){
        // Each call prints on a new thread and returns at once. The list and the dates are
        // captured as final parameters, so the caller should not change the list while printing
        // runs.
        Thread btThread = new Thread(new Runnable() {
            @Override
            public void run() {
                String billTitle="Sale Order Item Report";
                String dateTimeText = null;
                String totalAmtText = null;
                String createRefDbteTimeText = null;
                String headerCustText = null;
                String headerModeText = null;
                String headerAmtText = null;
                StringAlign stringAlignKot,stringAlignOneItemAligned,stringAlignKotItem,stringAlignKotQty,stringAlignKotRate,stringAlignKotRight;
                StringAlign stringAlignTotal,stringAlignTotalAmt;
                // Justification: 0 = left, 1 = center, 2 = right
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
                    // The item row must fill the line: 27 + 5 + 8 + 8 = 48. The total row splits
                    // it 24 + 24 = 48.
                    stringAlignKot = new StringAlign(48, 1);
                    stringAlignOneItemAligned = new StringAlign(48, 0);
                    stringAlignKotItem = new StringAlign(27, 0);
                    stringAlignKotRate = new StringAlign(8, 2);
                    stringAlignKotQty = new StringAlign(5, 1);
                    stringAlignKotRight = new StringAlign(8, 2);
                    stringAlignTotal = new StringAlign(24, 0);
                    stringAlignTotalAmt = new StringAlign(24, 2);
                }
                else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    // At 110mm the item row is 36 + 8 + 10 + 10 = 64 and the total row is 32 + 32
                    // = 64.
                    stringAlignKot = new StringAlign(64, 1);
                    stringAlignOneItemAligned = new StringAlign(64, 0);
                    stringAlignKotItem = new StringAlign(36, 0);
                    stringAlignKotRate = new StringAlign(10, 2);
                    stringAlignKotQty = new StringAlign(8, 1);
                    stringAlignKotRight = new StringAlign(10, 2);
                    stringAlignTotal = new StringAlign(32, 0);
                    stringAlignTotalAmt = new StringAlign(32, 2);
                }else{
                    // Any other printing size falls back to 32 columns. The item row is 11 + 5 + 8
                    // + 8 = 32 and the total row is 16 + 16 = 32.
                    stringAlignKot = new StringAlign(32, 1);
                    stringAlignOneItemAligned = new StringAlign(32, 0);
                    stringAlignKotItem = new StringAlign(11, 0);
                    stringAlignKotRate = new StringAlign(8, 2);
                    stringAlignKotQty = new StringAlign(5, 1);
                    stringAlignKotRight = new StringAlign(8, 2);
                    stringAlignTotal = new StringAlign(16, 0);
                    stringAlignTotalAmt = new StringAlign(16, 2);
                }

                String heading = stringAlignKot.format("","-");

                HsBluetoothPrintDriver btDriver = HsBluetoothPrintDriver.getInstance();

                btDriver.Begin();
                btDriver.SetDefaultSetting();
                btDriver.SetAlignMode((byte) 1);

                btDriver.SetCharacterPrintMode((byte) (0x38));

                // For Company name.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                Store store = null;
                if(deviceInfo != null) {
                    store = storeService.findByUid(deviceInfo.getStoreUid());
                }
                Company company = null;
                String companyName = null;
                if(store != null) {
                    company = companyService.findByUId(store.getCompanyUid());
                }
                if(company != null){
                    companyName = company.getName();
                }
                if(companyName != null && !companyName.isEmpty()) {
                    btDriver.BT_Write(companyName);
                    btDriver.LF();
                    btDriver.CR();
                }
                btDriver.SetCharacterPrintMode((byte) (0x08));

                // For Bill Title
                btDriver.BT_Write(billTitle);
                btDriver.LF();
                btDriver.CR();

                btDriver.SetCharacterPrintMode((byte) (0x0));

                btDriver.BT_Write(heading);
                btDriver.LF();
                btDriver.CR();

                // Date From to Date To
                btDriver.SetAlignMode((byte) 1);
                dateTimeText = "Report Period : " +  GeneralMethods.convertDateFormat(fromDate,"yyyy-MM-dd HH:mm:ss" ,"yyyy-MM-dd hh:mm aa");
                dateTimeText +=" To " +  GeneralMethods.convertDateFormat(toDate,"yyyy-MM-dd HH:mm:ss" ,"yyyy-MM-dd hh:mm aa");
                btDriver.BT_Write(dateTimeText);
                btDriver.LF();
                btDriver.CR();

                btDriver.SetAlignMode((byte) 0);
                btDriver.BT_Write(heading);

                // Items headings
                headerCustText = stringAlignKotItem.format("Item",null);
                headerModeText = stringAlignKotQty.format("Qty",null);
                headerAmtText = stringAlignKotRate.format("Price",null);
                String headerRightText = stringAlignKotRight.format("Amount",null);
                String orderDetails = headerCustText + headerModeText + headerAmtText + headerRightText;
                btDriver.LF();
                btDriver.CR();
                btDriver.BT_Write(orderDetails);

                btDriver.LF();
                btDriver.CR();
                btDriver.BT_Write(heading);
                // Order details.
                Double totalAmount = 0.00;
                new LinkedList<>();
                for(ItemSummary itemSummary : SaleOrderItemList) {
                    // The report total is the sum of each item's amount as stored. It is not
                    // recomputed from qty times price.
                    totalAmount += itemSummary.getItemAmount();
                    String itemPrice = GeneralMethods.formatNumber(mContext,itemSummary.getItemPrice());
                    String itemAmt = GeneralMethods.formatNumber(mContext,itemSummary.getItemAmount());
                    // The item column is filled with blank text, so qty, price and amount line up
                    // under their headings. The item name prints on its own full-width line just
                    // before this one.
                    String itemDetail = stringAlignKotItem.format("",null) + stringAlignKotQty.format(itemSummary.getItemQty().toString(),null) + stringAlignKotRate.format(itemPrice,null)
                            + stringAlignKotRight.format(itemAmt,null);

                    btDriver.LF();
                    btDriver.CR();
                    btDriver.BT_Write(stringAlignOneItemAligned.format(itemSummary.getItemName(),null));
                    btDriver.LF();
                    btDriver.CR();
                    btDriver.BT_Write(itemDetail);
                }

                btDriver.LF();
                btDriver.CR();
                btDriver.BT_Write(heading);

                // The label and the amount each take half the line, with the amount
                // right-justified to the line's end.
                totalAmtText = stringAlignTotal.format("Total",null) + stringAlignTotalAmt.format(GeneralMethods.formatNumber(mContext,totalAmount),null);
                btDriver.LF();
                btDriver.CR();
                btDriver.BT_Write(totalAmtText);

                btDriver.LF();
                btDriver.CR();
                btDriver.BT_Write(heading);

                String currentDate = GeneralMethods.getDateInSpecifiedFormat(new Date(),"yyyy-MM-dd hh:mm aa");
                createRefDbteTimeText = "Created : " + currentDate;
                createRefDbteTimeText += ",Generated: " + sessionManager.getLoggedInUser().getUsername();
                createRefDbteTimeText = stringAlignOneItemAligned.format(createRefDbteTimeText,null);
                btDriver.LF();
                btDriver.CR();
                btDriver.BT_Write(createRefDbteTimeText);

                // Five line feeds move the footer out ahead of the partial cut.
                btDriver.LF();
                btDriver.CR();
                btDriver.LF();
                btDriver.CR();
                btDriver.LF();
                btDriver.CR();
                btDriver.LF();
                btDriver.CR();
                btDriver.LF();
                btDriver.CR();

                // Paper cut
                btDriver.PartialCutPaper();
            }
        });
        btThread.start();
    }


    public void printSaleReturnReport(final String fromDate, final String toDate, final List<SaleReturn> saleReturnList){
        // Each call prints on a new thread and returns at once. The list and the dates are
        // captured as final parameters, so the caller should not change the list while printing
        // runs.
        Thread btThread = new Thread(new Runnable() {
            @Override
            public void run() {
                String billTitle="Sale Return Report";
                String dateTimeText = null;
                String totalOrdersText = null;
                String totalAmtText = null;
                String createRefDbteTimeText = null;
                String headerDateText = null;
                String headerNoText = null;
                String headerCustText = null;
                String headerModeText = null;
                String headerAmtText = null;
                StringAlign stringAlignOneItemAligned,stringAlignKot,stringAlignKotMid,stringAlignKotRight;
                StringAlign stringAlignKotCust,stringAlignKotMode,stringAlignKotAmt;
                // Justification: 0 = left, 1 = center, 2 = right
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
                    // The same widths as the sale order report. At 80mm, 20 + 28 = 48 and 32 + 6 +
                    // 10 = 48.
                    stringAlignKot = new StringAlign(48, 1);
                    stringAlignOneItemAligned = new StringAlign(48, 0);
                    stringAlignKotMid = new StringAlign(28, 0);
                    stringAlignKotRight = new StringAlign(20, 0);
                    stringAlignKotCust = new StringAlign(32, 0);
                    stringAlignKotMode = new StringAlign(6, 2);
                    stringAlignKotAmt = new StringAlign(10, 2);
                }
                else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    // At 110mm, 20 + 44 = 64 and 44 + 8 + 12 = 64.
                    stringAlignKot = new StringAlign(64, 1);
                    stringAlignOneItemAligned = new StringAlign(64, 0);
                    stringAlignKotMid = new StringAlign(44, 0);
                    stringAlignKotRight = new StringAlign(20, 0);
                    stringAlignKotCust = new StringAlign(44, 0);
                    stringAlignKotMode = new StringAlign(8, 2);
                    stringAlignKotAmt = new StringAlign(12, 2);

                }else{
                    // Any other printing size uses 32 columns: 19 + 13 = 32 and 16 + 6 + 10 = 32.
                    stringAlignKot = new StringAlign(32, 1);
                    stringAlignOneItemAligned = new StringAlign(32, 0);
                    stringAlignKotMid = new StringAlign(13, 0);
                    stringAlignKotRight = new StringAlign(19, 0);
                    stringAlignKotCust = new StringAlign(16, 0);
                    stringAlignKotMode = new StringAlign(6, 2);
                    stringAlignKotAmt = new StringAlign(10, 2);
                }

                String heading = stringAlignKot.format("","-");

                HsBluetoothPrintDriver btDriver = HsBluetoothPrintDriver.getInstance();

                btDriver.Begin();
                btDriver.SetDefaultSetting();
                btDriver.SetAlignMode((byte) 1);

                btDriver.SetCharacterPrintMode((byte) (0x38));

                // For Company name.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                Store store = null;
                if(deviceInfo != null) {
                    store = storeService.findByUid(deviceInfo.getStoreUid());
                }
                Company company = null;
                String companyName = null;
                if(store != null) {
                    company = companyService.findByUId(store.getCompanyUid());
                }
                if(company != null){
                    companyName = company.getName();
                }
                if(companyName != null && !companyName.isEmpty()) {
                    btDriver.BT_Write(companyName);
                    btDriver.LF();
                    btDriver.CR();
                }
                btDriver.SetCharacterPrintMode((byte) (0x08));

                // For Bill Title
                btDriver.BT_Write(billTitle);
                btDriver.LF();
                btDriver.CR();

                btDriver.SetCharacterPrintMode((byte) (0x0));

                btDriver.BT_Write(heading);
                btDriver.LF();
                btDriver.CR();

                // Date From to Date To
                btDriver.SetAlignMode((byte) 1);
                dateTimeText = "Report Period : " + GeneralMethods.convertDateFormat(fromDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
                dateTimeText +=" To " +  GeneralMethods.convertDateFormat(toDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
                btDriver.BT_Write(dateTimeText);
                btDriver.LF();
                btDriver.CR();

                btDriver.SetAlignMode((byte) 0);
                btDriver.BT_Write(heading);

                // Number Of Returns and Total Returns
                Integer returnCount = saleReturnList.size();
                Double totalAmount = 0.0;
                for (SaleReturn saleReturn: saleReturnList) {
                    totalAmount += saleReturn.getSarTotalAmount();
                }
                String amount = GeneralMethods.formatNumber(mContext,totalAmount);
                btDriver.LF();
                btDriver.CR();
                totalOrdersText = "NO OF RETURNS : " + returnCount;
                btDriver.BT_Write(totalOrdersText);
                btDriver.LF();
                btDriver.CR();
                totalAmtText = "TOTAL RETURNS : " + amount;
                btDriver.BT_Write(totalAmtText);
                btDriver.LF();
                btDriver.CR();
                btDriver.BT_Write(heading);

                // Items headings
                headerDateText = stringAlignKotRight.format("RETURN DATE",null);
                headerNoText = stringAlignKotMid.format("RETURN NO",null);
                String orderDetails = headerDateText + headerNoText;
                btDriver.LF();
                btDriver.CR();
                btDriver.BT_Write(orderDetails);

                headerCustText = stringAlignKotCust.format("CUSTOMER",null);
                headerModeText = stringAlignKotMode.format("MODE",null);
                headerAmtText = stringAlignKotAmt.format("AMOUNT",null);
                orderDetails = headerCustText + headerModeText + headerAmtText;
                btDriver.LF();
                btDriver.CR();
                btDriver.BT_Write(orderDetails);
                btDriver.LF();
                btDriver.CR();

                btDriver.BT_Write(heading);
                // Return details.
                for(SaleReturn saleReturn : saleReturnList) {
                    // Return dates use the 'T'-separated form, unlike the range parameters, and
                    // print as the date only.
                    String formattedDate = GeneralMethods.convertDateFormat(saleReturn.getSarDate(),"yyyy-MM-dd'T'HH:mm:ss","yyyy-MM-dd");
                    String formattedAmt = GeneralMethods.formatNumber(mContext,saleReturn.getSarTotalAmount());
                    // A null prefix or number becomes empty text before the two are joined.
                    String returnNo = (saleReturn.getSarNoPrefix() == null ? "" : saleReturn.getSarNoPrefix() );
                    returnNo += saleReturn.getSarNumber() == null ? "" : saleReturn.getSarNumber();

                    // The date is placed first through stringAlignKotRight, matching the RETURN
                    // DATE / RETURN NO header.
                    String returnDateNo = stringAlignKotRight.format(formattedDate,null) + stringAlignKotMid.format(returnNo,null) ;
                    btDriver.LF();
                    btDriver.CR();
                    btDriver.BT_Write(returnDateNo);

                    String custName = saleReturn.getSarCustomerName() == null || saleReturn.getSarCustomerName().isEmpty() ? "" : saleReturn.getSarCustomerName();
                    String paymentModeName = PaymentType.getPaymentTypeDesc(saleReturn.getSarMOP());

                    String billDetails = stringAlignKotCust.format( custName,null) + stringAlignKotMode.format(paymentModeName,null)
                            + stringAlignKotAmt.format(formattedAmt,null);
                    btDriver.LF();
                    btDriver.CR();
                    btDriver.BT_Write(billDetails);
                }
                btDriver.LF();
                btDriver.CR();
                btDriver.BT_Write(heading);

                String currentDate = GeneralMethods.getDateInSpecifiedFormat(new Date(),"yyyy-MM-dd hh:mm aa");
                createRefDbteTimeText = "Created : " + currentDate;
                createRefDbteTimeText += ",Generated: " + sessionManager.getLoggedInUser().getUsername();
                createRefDbteTimeText = stringAlignOneItemAligned.format(createRefDbteTimeText,null);
                btDriver.LF();
                btDriver.CR();
                btDriver.BT_Write(createRefDbteTimeText);

                // Five line feeds move the footer out ahead of the partial cut.
                btDriver.LF();
                btDriver.CR();
                btDriver.LF();
                btDriver.CR();
                btDriver.LF();
                btDriver.CR();
                btDriver.LF();
                btDriver.CR();
                btDriver.LF();
                btDriver.CR();

                // Paper cut
                btDriver.PartialCutPaper();
            }
        });
        btThread.start();
    }
}
