package com.talvolio.app.xeniamobi.utils.RP80;
import android.content.Context;
import com.rtdriver.driver.HsUsbPrintDriver;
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

/**
 * Prints sale order, sale order item and sale return reports to a USB receipt printer, laying each
 * one out for the paper size chosen in settings.
 */
public class UsbPrintUtil {
    private Context mContext;
    DeviceInfoService deviceInfoService=new DeviceInfoService();
    StoreService storeService=new StoreService();
    CompanyService companyService=new CompanyService();
    SessionManager sessionManager;
    /**
     * Prints the order count, the summed amount and a two-line entry per order, as the list is
     * given by the caller.
     */
    public void printSaleOrderReport(final String fromDate,final String toDate,final List<SaleOrder> saleOrders){
        // The report is built and sent on a new thread, so the caller returns before anything
        // prints, and any exception stays on that thread. Nothing here orders two reports started
        // close together; both write through the single instance from getInstance().
        new Thread(new Runnable() {
            @Override
            public void run() {
                String cmpName=null;
                StringAlign stringAlign;
                StringAlign stringAlign2;
                StringAlign headerAlign1;
                StringAlign headerAlign2;
                StringAlign headerAlign3;
                StringAlign headerAlign4;
                StringAlign headerAlign5;

                String paddedString;
                // The column widths for each paper size must add up to the full line width. Here
                // 20+28 and 32+6+10 make 48, 20+44 and 44+8+12 make 64, and 19+13 and 16+6+10 make
                // 32 in the default branch. Changing one width without its partners wraps or
                // shifts every row.
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
                    stringAlign=new StringAlign(48, 1);
                    stringAlign2=new StringAlign(48, 0);
                    headerAlign1=new StringAlign(28, 0);
                    headerAlign2=new StringAlign(20, 0);
                    headerAlign3=new StringAlign(32, 0);
                    headerAlign4=new StringAlign(6, 2);
                    headerAlign5=new StringAlign(10, 2);

                }else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                    stringAlign=new StringAlign(64, 1);
                    stringAlign2=new StringAlign(64, 0);
                    headerAlign1=new StringAlign(44, 0);
                    headerAlign2=new StringAlign(20, 0);
                    headerAlign3=new StringAlign(44, 0);
                    headerAlign4=new StringAlign(8, 2);
                    headerAlign5=new StringAlign(12, 2);

                }else{
                    stringAlign=new StringAlign(32, 1);
                    stringAlign2=new StringAlign(32, 0);
                    headerAlign1=new StringAlign(13, 0);
                    headerAlign2=new StringAlign(19, 0);
                    headerAlign3=new StringAlign(16, 0);
                    headerAlign4=new StringAlign(6, 2);
                    headerAlign5=new StringAlign(10, 2);
                }
                DeviceInfo deviceInfo=deviceInfoService.
                        findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if(deviceInfo!=null){
                    Store store=storeService.findByUid(deviceInfo.getStoreUid());
                    if(store!=null){
                        Company company=companyService.findByUId(store.getCompanyUid());
                        if(company!=null){
                            cmpName=company.getName();
                        }
                    }
                }

                // Formatting an empty string with "-" as the fill gives the separator rule that is
                // reused throughout the report.
                paddedString=stringAlign.format("","-");
                HsUsbPrintDriver pDriver=HsUsbPrintDriver.getInstance();
                pDriver.Begin();
                pDriver.SetDefaultSetting();
                pDriver.SetAlignMode((byte)1);
                pDriver.SetCharacterPrintMode((byte)0x38);
                // The company line prints only when the device, store and company are all found
                // and the name is non-empty. Otherwise the report opens with the title.
                if(cmpName!=null && !cmpName.isEmpty()){
                    pDriver.USB_Write(cmpName);
                    pDriver.LF();
                    pDriver.CR();
                }
                pDriver.SetCharacterPrintMode((byte)0x08);
                pDriver.USB_Write("Sale Order Report");
                pDriver.LF();
                pDriver.CR();
                // The character mode goes back to 0x00 before the rule and the body, so the column
                // widths above apply to every following line. Only the company name (0x38) and the
                // title (0x08) use other modes.
                pDriver.SetCharacterPrintMode((byte)0x00);
                pDriver.USB_Write(paddedString);
                pDriver.LF();
                pDriver.CR();
                pDriver.SetAlignMode((byte)1);
                // Both bounds are parsed as "yyyy-MM-dd HH:mm:ss" and printed in 12-hour form, so
                // 14:30:00 appears as 02:30 PM. They only label the period; the list is not
                // filtered here.
                pDriver.USB_Write("Report Period : "+GeneralMethods.convertDateFormat(fromDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa")
                        +" To "+GeneralMethods.convertDateFormat(toDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa"));
                pDriver.LF();pDriver.CR();
                // Alignment returns to 0 here, because the column rows are padded to fixed widths
                // and rely on starting at the left edge.
                pDriver.SetAlignMode((byte)0);
                pDriver.USB_Write(paddedString);
                Integer numberOfOrders=saleOrders.size();
                Double totalAmount=0.0;
                // Each order's total must be non-null, since += unboxes the Double. An empty list
                // prints a count of 0, a total of 0 and no rows.
                for(SaleOrder saleOrder:saleOrders){
                    totalAmount+=saleOrder.getSaoTotalAmount();
                }
                String totalAmt=GeneralMethods.formatNumber(mContext,totalAmount);
                // Each line is preceded by LF and CR rather than ended by them, so a write without
                // them runs on from the previous write.
                pDriver.LF();pDriver.CR();
                pDriver.USB_Write("NO OF ORDERS : "+numberOfOrders);
                pDriver.LF();pDriver.CR();
                // Despite the label, this line shows the summed amount, not a count.
                pDriver.USB_Write("TOTAL ORDERS : "+totalAmt);
                pDriver.LF();pDriver.CR();
                pDriver.USB_Write(paddedString);
                String rHead=headerAlign2.format("ORDER DATE",null)
                        +headerAlign1.format("ORDER NO",null);
                pDriver.LF();pDriver.CR();
                pDriver.USB_Write(rHead);
                rHead=headerAlign3.format("CUSTOMER",null)
                        +headerAlign4.format("MODE",null)
                        +headerAlign5.format("AMOUNT",null);
                pDriver.LF();pDriver.CR();
                pDriver.USB_Write(rHead);
                pDriver.LF();pDriver.CR();
                pDriver.USB_Write(paddedString);
                for(SaleOrder so:saleOrders){
                    // Order dates arrive in the 'T'-separated form, and only the date part is
                    // printed.
                    String orderDate=GeneralMethods.convertDateFormat(so.getSaoDate(),"yyyy-MM-dd'T'HH:mm:ss","yyyy-MM-dd");
                    String amount=GeneralMethods.formatNumber(mContext,so.getSaoTotalAmount());
                    // A null prefix or number is dropped rather than printed as "null". Prefix
                    // "SO" with number 15 gives "SO15", and a missing prefix gives "15".
                    String orderNo=(so.getSaoNoPrefix()==null?"":so.getSaoNoPrefix())+
                            (so.getSaoNumber()==null?"":so.getSaoNumber());
                    String cCustomer_MOP_Amount=(so.getSaoCustomerName()!=null && !so.getSaoCustomerName().isEmpty()?so.getSaoCustomerName():"");
                    String cDate=headerAlign2.format(orderDate,null);
                    cDate+=headerAlign1.format(orderNo,null);
                    pDriver.LF();pDriver.CR();
                    pDriver.USB_Write(cDate);
                    cCustomer_MOP_Amount=headerAlign3.format(cCustomer_MOP_Amount,null);
                    // The mode description is fitted into a 6-, 8- or 6-character column,
                    // depending on paper size.
                    cCustomer_MOP_Amount+=headerAlign4.format(PaymentType.getPaymentTypeDesc(so.getSaoMOP()),null);
                    cCustomer_MOP_Amount+=headerAlign5.format(amount,null);
                    pDriver.LF();pDriver.CR();
                    pDriver.USB_Write(cCustomer_MOP_Amount);
                }
                pDriver.LF();pDriver.CR();
                pDriver.USB_Write(paddedString);
                String date=GeneralMethods.getDateInSpecifiedFormat(new Date(),"yyyy-MM-dd hh:mm aa");
                pDriver.LF();
                pDriver.CR();
                // The footer needs a logged-in user, since getLoggedInUser() is dereferenced
                // without a check.
                pDriver.USB_Write(stringAlign2.format("Created : "+date+",Generated: "+sessionManager.getLoggedInUser().getUsername(),null));
                // Five blank lines are fed between the footer and the partial cut. Fewer lines
                // bring the cut closer to the footer text.
                pDriver.LF();pDriver.CR();
                pDriver.LF();pDriver.CR();
                pDriver.LF();pDriver.CR();
                pDriver.LF();pDriver.CR();
                pDriver.LF();pDriver.CR();
                pDriver.PartialCutPaper();
            }
        }).start();
    }
    /**
     * Prints each item summary as a name line plus a Qty, Price and Amount line, followed by the
     * summed amount.
     */
    public void printSaleOrderItemReport(final String fromDate,final String toDate,final List<ItemSummary> itemSummaries){
        new Thread(new Runnable() {
            @Override
            public void run() {
                String cmpName=null;
                StringAlign stringAlign;
                StringAlign stringAlign2;
                StringAlign headerAlign1;
                StringAlign headerAlign2;
                StringAlign headerAlign3;
                StringAlign headerAlign4;
                StringAlign headerAlign5;
                StringAlign headerAlign6;
                String paddedString;
                // The same rule as the order report applies. Item, Qty, Price and Amount take
                // 27+5+8+8=48, 36+8+10+10=64 or 11+5+8+8=32. The total row splits the line into
                // two equal halves: 24+24, 32+32 or 16+16.
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
                    stringAlign=new StringAlign(48, 1);
                    stringAlign2=new StringAlign(48, 0);
                    headerAlign1=new StringAlign(27, 0);
                    headerAlign2=new StringAlign(8, 2);
                    headerAlign3=new StringAlign(5, 1);
                    headerAlign4=new StringAlign(8,2);
                    headerAlign5=new StringAlign(24,0);
                    headerAlign6=new StringAlign(24,2);
                }else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                    stringAlign=new StringAlign(64, 1);
                    stringAlign2=new StringAlign(64, 0);
                    headerAlign1=new StringAlign(36, 0);
                    headerAlign2=new StringAlign(10, 2);
                    headerAlign3=new StringAlign(8, 1);
                    headerAlign4=new StringAlign(10,2);
                    headerAlign5=new StringAlign(32,0);
                    headerAlign6=new StringAlign(32,2);
                }else{
                    stringAlign=new StringAlign(32, 1);
                    stringAlign2=new StringAlign(32, 0);
                    headerAlign1=new StringAlign(11, 0);
                    headerAlign2=new StringAlign(8, 2);
                    headerAlign3=new StringAlign(5, 1);
                    headerAlign4=new StringAlign(8,2);
                    headerAlign5=new StringAlign(16,0);
                    headerAlign6=new StringAlign(16,2);
                }
                DeviceInfo deviceInfo=deviceInfoService.
                        findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if(deviceInfo!=null){
                    Store store=storeService.findByUid(deviceInfo.getStoreUid());
                    if(store!=null){
                        Company company=companyService.findByUId(store.getCompanyUid());
                        if(company!=null){
                            cmpName=company.getName();
                        }
                    }
                }

                paddedString=stringAlign.format("","-");
                HsUsbPrintDriver pDriver=HsUsbPrintDriver.getInstance();
                pDriver.Begin();
                pDriver.SetDefaultSetting();
                pDriver.SetAlignMode((byte)1);
                pDriver.SetCharacterPrintMode((byte)0x38);
                if(cmpName!=null && !cmpName.isEmpty()){
                    pDriver.USB_Write(cmpName);
                    pDriver.LF();
                    pDriver.CR();
                }
                pDriver.SetCharacterPrintMode((byte)0x08);
                pDriver.USB_Write("Sale Order Item Report");
                pDriver.LF();
                pDriver.CR();
                pDriver.SetCharacterPrintMode((byte)0x00);
                pDriver.USB_Write(paddedString);
                pDriver.LF();
                pDriver.CR();
                pDriver.SetAlignMode((byte)1);
                pDriver.USB_Write("Report Period : "+GeneralMethods.convertDateFormat(fromDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa")
                        +" To "+GeneralMethods.convertDateFormat(toDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa"));
                pDriver.LF();pDriver.CR();
                pDriver.SetAlignMode((byte)0);
                pDriver.USB_Write(paddedString);
                String rHead=headerAlign1.format("Item",null)
                        +headerAlign3.format("Qty",null)
                        +headerAlign2.format("Price",null)
                        +headerAlign4.format("Amount",null);
                pDriver.LF();pDriver.CR();
                pDriver.USB_Write(rHead);
                pDriver.LF();pDriver.CR();
                pDriver.USB_Write(paddedString);
                Double tAm=0.0;
                new LinkedList<>();
                for(ItemSummary itemSummary:itemSummaries){
                    // The total sums each item's amount as given. It therefore matches the Amount
                    // column rather than a recomputed price times quantity.
                    tAm+=itemSummary.getItemAmount();
                    String price=GeneralMethods.formatNumber(mContext,itemSummary.getItemPrice());
                    String amount=GeneralMethods.formatNumber(mContext,itemSummary.getItemAmount());
                    // The first column is blank because the item name is printed on its own
                    // full-width line just above. The numbers then sit under the Qty, Price and
                    // Amount headings. getItemQty() must be non-null for toString().
                    rHead=headerAlign1.format("",null)
                            +headerAlign3.format(itemSummary.getItemQty().toString(),null)
                            +headerAlign2.format(price,null)
                            +headerAlign4.format(amount,null);
                    String itemName=itemSummary.getItemName();
                    pDriver.LF();pDriver.CR();
                    pDriver.USB_Write(stringAlign2.format(itemName,null));
                    pDriver.LF();pDriver.CR();
                    pDriver.USB_Write(rHead);
                }
                pDriver.LF();pDriver.CR();
                pDriver.USB_Write(paddedString);
                String amt=GeneralMethods.formatNumber(mContext,tAm);
                rHead=headerAlign5.format("Total",null)+headerAlign6.format(amt,null);
                pDriver.LF();pDriver.CR();
                pDriver.USB_Write(rHead);
                pDriver.LF();pDriver.CR();
                pDriver.USB_Write(paddedString);
                String date=GeneralMethods.getDateInSpecifiedFormat(new Date(),"yyyy-MM-dd hh:mm aa");
                pDriver.LF();
                pDriver.CR();
                pDriver.USB_Write(stringAlign2.format("Created : "+date+",Generated: "+sessionManager.getLoggedInUser().getUsername(),null));
                pDriver.LF();pDriver.CR();
                pDriver.LF();pDriver.CR();
                pDriver.LF();pDriver.CR();
                pDriver.LF();pDriver.CR();
                pDriver.LF();pDriver.CR();
                pDriver.PartialCutPaper();
            }
        }).start();
    }
    /**
     * Uses the same layout as the sale order report, fed from sale returns and their own totals.
     */
    public void printSaleReturnReport(final String fromDate,final String toDate,final List<SaleReturn> saleReturns){
        new Thread(new Runnable() {
            @Override
            public void run() {
                String cmpName=null;
                StringAlign stringAlign;
                StringAlign stringAlign2;
                StringAlign headerAlign1;
                StringAlign headerAlign2;
                StringAlign headerAlign3;
                StringAlign headerAlign4;
                StringAlign headerAlign5;

                String paddedString;
                // These widths mirror the sale order report exactly, so each group of columns
                // again fills 48, 64 or 32 characters.
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
                    stringAlign=new StringAlign(48, 1);
                    stringAlign2=new StringAlign(48, 0);
                    headerAlign1=new StringAlign(28, 0);
                    headerAlign2=new StringAlign(20, 0);
                    headerAlign3=new StringAlign(32, 0);
                    headerAlign4=new StringAlign(6, 2);
                    headerAlign5=new StringAlign(10, 2);

                }else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                    stringAlign=new StringAlign(64, 1);
                    stringAlign2=new StringAlign(64, 0);
                    headerAlign1=new StringAlign(44, 0);
                    headerAlign2=new StringAlign(20, 0);
                    headerAlign3=new StringAlign(44, 0);
                    headerAlign4=new StringAlign(8, 2);
                    headerAlign5=new StringAlign(12, 2);

                }else{
                    stringAlign=new StringAlign(32, 1);
                    stringAlign2=new StringAlign(32, 0);
                    headerAlign1=new StringAlign(13, 0);
                    headerAlign2=new StringAlign(19, 0);
                    headerAlign3=new StringAlign(16, 0);
                    headerAlign4=new StringAlign(6, 2);
                    headerAlign5=new StringAlign(10, 2);
                }
                DeviceInfo deviceInfo=deviceInfoService.
                        findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if(deviceInfo!=null){
                    Store store=storeService.findByUid(deviceInfo.getStoreUid());
                    if(store!=null){
                        Company company=companyService.findByUId(store.getCompanyUid());
                        if(company!=null){
                            cmpName=company.getName();
                        }
                    }
                }

                paddedString=stringAlign.format("","-");
                HsUsbPrintDriver pDriver=HsUsbPrintDriver.getInstance();
                pDriver.Begin();
                pDriver.SetDefaultSetting();
                pDriver.SetAlignMode((byte)1);
                pDriver.SetCharacterPrintMode((byte)0x38);
                if(cmpName!=null && !cmpName.isEmpty()){
                    pDriver.USB_Write(cmpName);
                    pDriver.LF();
                    pDriver.CR();
                }
                pDriver.SetCharacterPrintMode((byte)0x08);
                pDriver.USB_Write("Sale Return Report");
                pDriver.LF();
                pDriver.CR();
                pDriver.SetCharacterPrintMode((byte)0x00);
                pDriver.USB_Write(paddedString);
                pDriver.LF();
                pDriver.CR();
                pDriver.SetAlignMode((byte)1);
                pDriver.USB_Write("Report Period : "+GeneralMethods.convertDateFormat(fromDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa")
                        +" To "+GeneralMethods.convertDateFormat(toDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa"));
                pDriver.LF();pDriver.CR();
                pDriver.SetAlignMode((byte)0);
                pDriver.USB_Write(paddedString);
                // Each return's total must be non-null for the Double sum. An empty list prints 0
                // returns, a total of 0 and no rows.
                Integer numberOfOrders=saleReturns.size();
                Double totalAmount=0.0;
                for(SaleReturn saleReturn:saleReturns){
                    totalAmount+=saleReturn.getSarTotalAmount();
                }
                String totalAmt=GeneralMethods.formatNumber(mContext,totalAmount);
                pDriver.LF();pDriver.CR();
                pDriver.USB_Write("NO OF RETURNS : "+numberOfOrders);
                pDriver.LF();pDriver.CR();
                pDriver.USB_Write("TOTAL RETURNS : "+totalAmt);
                pDriver.LF();pDriver.CR();
                pDriver.USB_Write(paddedString);
                String rHead=headerAlign2.format("RETURN DATE",null)
                        +headerAlign1.format("RETURN NO",null);
                pDriver.LF();pDriver.CR();
                pDriver.USB_Write(rHead);
                rHead=headerAlign3.format("CUSTOMER",null)
                        +headerAlign4.format("MODE",null)
                        +headerAlign5.format("AMOUNT",null);
                pDriver.LF();pDriver.CR();
                pDriver.USB_Write(rHead);
                pDriver.LF();pDriver.CR();
                pDriver.USB_Write(paddedString);
                for(SaleReturn sr:saleReturns){
                    String returnDate=GeneralMethods.convertDateFormat(sr.getSarDate(),"yyyy-MM-dd'T'HH:mm:ss","yyyy-MM-dd");
                    String amount=GeneralMethods.formatNumber(mContext,sr.getSarTotalAmount());
                    // A null prefix or number is left out of the return number, as in the order
                    // report.
                    String returnNo=(sr.getSarNoPrefix()==null?"":sr.getSarNoPrefix())+
                            (sr.getSarNumber()==null?"":sr.getSarNumber());
                    String cCustomer_MOP_Amount=(sr.getSarCustomerName()!=null && !sr.getSarCustomerName().isEmpty()?sr.getSarCustomerName():"");
                    String cDate=headerAlign2.format(returnDate,null);
                    cDate+=headerAlign1.format(returnNo,null);
                    pDriver.LF();pDriver.CR();
                    pDriver.USB_Write(cDate);
                    cCustomer_MOP_Amount=headerAlign3.format(cCustomer_MOP_Amount,null);
                    cCustomer_MOP_Amount+=headerAlign4.format(PaymentType.getPaymentTypeDesc(sr.getSarMOP()),null);
                    cCustomer_MOP_Amount+=headerAlign5.format(amount,null);
                    pDriver.LF();pDriver.CR();
                    pDriver.USB_Write(cCustomer_MOP_Amount);
                }
                pDriver.LF();pDriver.CR();
                pDriver.USB_Write(paddedString);
                String date=GeneralMethods.getDateInSpecifiedFormat(new Date(),"yyyy-MM-dd hh:mm aa");
                pDriver.LF();
                pDriver.CR();
                pDriver.USB_Write(stringAlign2.format("Created : "+date+",Generated: "+sessionManager.getLoggedInUser().getUsername(),null));
                pDriver.LF();pDriver.CR();
                pDriver.LF();pDriver.CR();
                pDriver.LF();pDriver.CR();
                pDriver.LF();pDriver.CR();
                pDriver.LF();pDriver.CR();
                pDriver.PartialCutPaper();
            }
        }).start();
    }
}
