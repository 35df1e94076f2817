package com.talvolio.app.xeniamobi.utils.CIONTEK;

import android.content.Context;
import android.os.Message;
import com.talvolio.app.xeniamobi.model.dictionary.PaymentType;
import com.talvolio.app.xeniamobi.model.dictionary.PrintingSize;
import com.talvolio.app.xeniamobi.model.domain.Company;
import com.talvolio.app.xeniamobi.model.domain.DeviceInfo;
import com.talvolio.app.xeniamobi.model.domain.Product;
import com.talvolio.app.xeniamobi.model.domain.Sale;
import com.talvolio.app.xeniamobi.model.domain.SaleOrder;
import com.talvolio.app.xeniamobi.model.domain.Store;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.service.CompanyService;
import com.talvolio.app.xeniamobi.model.service.DeviceInfoService;
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.model.service.StoreService;
import com.talvolio.app.xeniamobi.view.helper.StringAlign;
import java.util.List;

// Report printers (sales summary, stock level, sale order). Each builds its print
// lines on a background thread, using the printing size to pick column alignments.
public class CSNewGenPrintUtil {

    DeviceInfoService deviceInfoService = new DeviceInfoService();
    StoreService storeService = new StoreService();
    CompanyService companyService= new CompanyService();
    CSPosApiHelper posApiHelper = CSPosApiHelper.getInstance();
    int ret = -1;
    private Context mContext;

    /**
     * Prints the sales summary on its own thread, so this returns at once, before anything is
     * printed. Rows list each sale's net amount, and the total is the sum of those amounts. If
     * data is empty, the bill count and total are both zero and only headings, rules and the
     * footer are printed.
     */
    public void printSalesSummaryReport(String dateRangeFrom, String dateRangeTo, List<Sale> data) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringAlign headerAlignFont;
                StringAlign subHeaderAlignFont1;
                StringAlign subHeaderAlignFont2;
                StringAlign subHeaderAlignFont3;
                StringAlign valueAlignFont;
                StringAlign valueLeftAlignFont;
                StringAlign valueLeftAlignFont2;
                StringAlign valueRightAlignFont3;
                StringAlign valueLeftAlignFont3;
                // Alignment modes: 0 = left, 1 = center, 2 = right
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
                    // Each size's column widths add up to the header width: 20 + 28 = 48 for the
                    // date/number row, and 32 + 6 + 10 = 48 for the customer/mode/amount row. Keep
                    // those sums when changing any width, or rows will wrap or fall short of the
                    // rule lines.
                    headerAlignFont = new StringAlign(48, 1);
                    subHeaderAlignFont1= new StringAlign(48, 0);
                    subHeaderAlignFont2 = new StringAlign(36, 1);
                    subHeaderAlignFont3 = new StringAlign(48, 2);
                    valueAlignFont = new StringAlign(28, 0);
                    valueLeftAlignFont = new StringAlign(20, 0);
                    valueLeftAlignFont2 = new StringAlign(32, 0);
                    valueLeftAlignFont3 = new StringAlign(6, 2);
                    valueRightAlignFont3 = new StringAlign(10, 2);
                } else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                    // At this size, 20 + 44 = 64 and 44 + 8 + 12 = 64, matching the 64-wide
                    // header.
                    headerAlignFont = new StringAlign(64, 1);
                    subHeaderAlignFont1= new StringAlign(64, 0);
                    subHeaderAlignFont2 = null;
                    subHeaderAlignFont3 = null;
                    valueAlignFont = new StringAlign(44, 0);
                    valueLeftAlignFont = new StringAlign(20, 0);
                    valueLeftAlignFont2 = new StringAlign(44, 0);
                    valueLeftAlignFont3 = new StringAlign(8, 2);
                    valueRightAlignFont3 = new StringAlign(12, 2);
                }
                else{
                    // This is the default for any other printing size: 19 + 13 = 32 and 16 + 6 +
                    // 10 = 32, matching the 32-wide header.
                    headerAlignFont = new StringAlign(32, 1);
                    subHeaderAlignFont1= new StringAlign(32, 0);
                    subHeaderAlignFont2 = new StringAlign(24, 1);
                    subHeaderAlignFont3 = new StringAlign(32, 2);
                    valueAlignFont = new StringAlign(13, 0);
                    valueLeftAlignFont = new StringAlign(19, 0);
                    valueLeftAlignFont2 = new StringAlign(16, 0);
                    valueLeftAlignFont3 = new StringAlign(6, 2);
                    valueRightAlignFont3 = new StringAlign(10, 2);
                }
                // Device, then store, then company are looked up in turn. If any link is missing,
                // companyName stays null and the company line is not printed.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                Store store = null;
                Company company = null;
                String companyName = null;
                if (deviceInfo != null) {
                    store = storeService.findByUid(deviceInfo.getStoreUid());
                    if(store!=null) {
                        company = companyService.findByUId(store.getCompanyUid());
                        if(company!=null) {
                            companyName = company.getName();
                        }
                    }
                }
                Message m = Message.obtain();
                Message m2 = Message.obtain();
                ret = posApiHelper.PrintInit( 2,24,24,0 );
                ret = posApiHelper.PrintSetFont( (byte) 16, (byte) 16, (byte) 0x33 );
                // Returning here skips PrintStart, so none of the buffered lines are printed.
                if (ret != 0) {
                    return;
                }
                if (companyName!=null && !companyName.isEmpty()) {
                    posApiHelper.PrintStr(subHeaderAlignFont2.format(companyName, null));
                }
                ret = posApiHelper.PrintSetFont( (byte) 24, (byte) 24 , (byte) 0x0 );
                posApiHelper.PrintStr("\n");
                // With "-" as the pad, the centred title is filled out with dashes to the full
                // line width. An empty string gives a plain dashed rule.
                posApiHelper.PrintStr(headerAlignFont.format("Sale Summary Report", "-"));
                posApiHelper.PrintStr(headerAlignFont.format("", "-"));
                ret = posApiHelper.PrintSetFont( (byte) 16, (byte) 16, (byte) 0x00 );
                // The caller must pass dateRangeFrom with a 'T' between date and time, and
                // dateRangeTo with a space. Each string is parsed with its own pattern shown here.
                String sDateFrom = GeneralMethods.convertDateFormat(dateRangeFrom, "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                String sDateTo = GeneralMethods.convertDateFormat(dateRangeTo, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                posApiHelper.PrintStr(headerAlignFont.format("Report Period : " + sDateFrom + " To " + sDateTo,null));
                ret = posApiHelper.PrintSetFont( (byte) 24, (byte) 24, (byte) 0x00 );
                posApiHelper.PrintStr(headerAlignFont.format("", "-"));
                // The count is every entry in data, whether or not its amount is zero.
                Integer totalNoOfBill=data.size();
                Double totalSale=0d;
                for(Sale sale:data){
                    totalSale+=sale.getNetAmount();
                }
                String totalSaleStr = GeneralMethods.formatNumber(mContext, totalSale);
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr(subHeaderAlignFont1.format("" + "NO OF BILLS" + " : " + totalNoOfBill,null));
                posApiHelper.PrintStr(subHeaderAlignFont1.format("" + "TOTAL SALES" + " : " + totalSaleStr,null));
                ret = posApiHelper.PrintSetFont( (byte) 24, (byte) 24, (byte) 0x00 );
                if (ret != 0) {
                    return;
                }
                posApiHelper.PrintStr(headerAlignFont.format("", "-"));
                String valueRow1= valueLeftAlignFont.format( "INVOICE DATE", null)
                        +valueAlignFont.format("INVOICE NO", null );
                posApiHelper.PrintStr(valueRow1);
                String valueRow2= valueLeftAlignFont2.format( "CUSTOMER", null)
                        +valueLeftAlignFont3.format( "MODE", null)
                        +valueRightAlignFont3.format("AMOUNT", null );
                posApiHelper.PrintStr(valueRow2);
                posApiHelper.PrintStr(headerAlignFont.format("", "-"));
                for (Sale sale : data) {
                    String invDate = GeneralMethods.convertDateFormat(sale.getSalesDate(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                    String invAmount = GeneralMethods.formatNumber(mContext, sale.getNetAmount());
                    // A null prefix or a null number becomes an empty string. For example, prefix
                    // "INV" and number 12 give "INV12", and a null prefix gives "12".
                    String invNo = (sale.getSalesNoPrefix() == null ? "" : sale.getSalesNoPrefix()) + (sale.getSalesNo() == null ? "" : sale.getSalesNo());
                    String row1 = valueLeftAlignFont.format(invDate, null) +
                            valueAlignFont.format(invNo, null);
                    // row1 is already the full line width. Formatting it again at the same width
                    // left-aligns it on the line.
                    posApiHelper.PrintStr(subHeaderAlignFont1.format(row1, null));

                    String row2=valueLeftAlignFont2.format(sale.getCustomerName(), null) +
                            valueLeftAlignFont3.format(PaymentType.getPaymentTypeDesc(sale.getPaymentType()), null) +
                            valueRightAlignFont3.format( invAmount, null);
                    // The three columns fill the line, so right alignment at full width keeps the
                    // amount flush with the right edge.
                    posApiHelper.PrintStr(subHeaderAlignFont3.format(row2, null));
                }
                posApiHelper.PrintStr(headerAlignFont.format("", "-"));
                posApiHelper.PrintStr("\n");
                // The footer text comes from the COMPANY_FOOTER setting and is centred at header
                // width.
                posApiHelper.PrintStr(headerAlignFont.format(SettingService.getSettingsString("COMPANY_FOOTER"), null));
                // These blank lines feed paper after the footer. Only PrintStart sends the
                // buffered lines to the printer.
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                ret = posApiHelper.PrintStart();

            }
        }
    ).

    start();

}

    /**
     * Prints one row per product, showing its name and its stock, on its own thread. If data is
     * empty, only the headings, rules and footer are printed.
     */
    public void printStockLevelReport(List<Product> data) {
        new Thread(new Runnable() {
           @Override
               public void run() {
               StringAlign headerAlignFont;
               StringAlign subHeaderAlignFont1, subHeaderAlignFont2;
               StringAlign valueRightAlignFont, valueRightAlignFont3;
               // Alignment modes: 0 = left, 1 = center, 2 = right
               if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
                   // For each size, the product and stock columns add up to the line width: 38 +
                   // 10 = 48, 49 + 15 = 64, and 22 + 10 = 32.
                   subHeaderAlignFont1 = new StringAlign(36, 1);
                   headerAlignFont = new StringAlign(48, 1);
                   subHeaderAlignFont2 = new StringAlign(48, 0);
                   valueRightAlignFont = new StringAlign(38, 0);
                   valueRightAlignFont3 = new StringAlign(10, 2);
               }else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                   subHeaderAlignFont1 = null;
                   headerAlignFont = new StringAlign(64, 1);
                   subHeaderAlignFont2 = new StringAlign(64, 0);
                   valueRightAlignFont = new StringAlign(49, 0);
                   valueRightAlignFont3 = new StringAlign(15, 2);
               }else{
                   subHeaderAlignFont1 = new StringAlign(24, 1);
                   headerAlignFont = new StringAlign(32, 1);
                   subHeaderAlignFont2 = new StringAlign(32, 0);
                   valueRightAlignFont = new StringAlign(22, 0);
                   valueRightAlignFont3 = new StringAlign(10, 2);
               }
               DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
               Store store = null;
               Company company = null;
               String companyName = null;
               if(deviceInfo!=null){
                   store = storeService.findByUid(deviceInfo.getStoreUid());
                   if(store!=null){
                       company = companyService.findByUId(store.getCompanyUid());
                       if(company!=null){
                           companyName=company.getName();
                       }
                   }
               }
               ret = posApiHelper.PrintInit( 2,24,24,0 );
               ret = posApiHelper.PrintSetFont( (byte) 16, (byte) 16, (byte) 0x33 );
               // Returning here skips PrintStart, so nothing is printed.
               if (ret != 0) {
                   return;
               }
               if (companyName!=null && !companyName.isEmpty()) {
                   posApiHelper.PrintStr(subHeaderAlignFont1.format(companyName, null));
               }
               ret = posApiHelper.PrintSetFont( (byte) 24, (byte) 24 , (byte) 0x0 );
               posApiHelper.PrintStr("\n");
               posApiHelper.PrintStr(headerAlignFont.format("Stock Level Report", "-"));
               posApiHelper.PrintStr(headerAlignFont.format("", "-"));
               String row= valueRightAlignFont.format( "PRODUCT", null)
                       +valueRightAlignFont3.format("STOCK", null );
               posApiHelper.PrintStr(row);
               for(Product product:data){
                   // A null name prints as blank, and a null stock prints as a formatted 0.0, so
                   // every product still gets a row.
                   String name=product.getName()==null? "":product.getName();
                   String stock=GeneralMethods.formatNumber(mContext,product.getStock()==null? 0.0:product.getStock().doubleValue());
                   row=valueRightAlignFont.format(name, null)+
                           valueRightAlignFont3.format(stock, null);
                   // The two columns already fill the line. Formatting again at full width
                   // left-aligns the row.
                   posApiHelper.PrintStr(subHeaderAlignFont2.format(row, null));
               }
               posApiHelper.PrintStr(headerAlignFont.format("", "-"));
               posApiHelper.PrintStr("\n");
               posApiHelper.PrintStr(headerAlignFont.format(SettingService.getSettingsString("COMPANY_FOOTER"), null));
               posApiHelper.PrintStr("\n");
               posApiHelper.PrintStr("\n");
               posApiHelper.PrintStr("\n");
               posApiHelper.PrintStr("\n");
               posApiHelper.PrintStr("\n");
               posApiHelper.PrintStr("\n");
               // Only PrintStart sends the buffered lines to the printer. The newlines before it
               // feed paper after the footer.
               posApiHelper.PrintStr("\n");
               ret = posApiHelper.PrintStart();
           }
        }).
                start();
    }

    /**
     * Prints the sale order report on its own thread, using the same layout as the sales summary.
     * The differences are that amounts come from each order's total, and dates print without a
     * time. An empty list prints zero orders with a zero total.
     */
    public void printSaleOrderReport(String dateRangeFrom, String dateRangeTo, List<SaleOrder> data) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringAlign headerAlignFont;
                StringAlign subHeaderAlignFont1;
                StringAlign subHeaderAlignFont2;
                StringAlign subHeaderAlignFont3;
                StringAlign valueAlignFont;
                StringAlign valueLeftAlignFont;
                StringAlign valueLeftAlignFont2;
                StringAlign valueRightAlignFont3;
                StringAlign valueLeftAlignFont3;
                // Alignment modes: 0 = left, 1 = center, 2 = right
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
                    // Column widths sum to the header width, as in the sales summary: 20 + 28 = 48
                    // and 32 + 6 + 10 = 48.
                    headerAlignFont = new StringAlign(48, 1);
                    subHeaderAlignFont1= new StringAlign(48, 0);
                    subHeaderAlignFont2 = new StringAlign(36, 1);
                    subHeaderAlignFont3 = new StringAlign(48, 2);
                    valueAlignFont = new StringAlign(28, 0);
                    valueLeftAlignFont = new StringAlign(20, 0);
                    valueLeftAlignFont2 = new StringAlign(32, 0);
                    valueLeftAlignFont3 = new StringAlign(6, 2);
                    valueRightAlignFont3 = new StringAlign(10, 2);
                } else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                    headerAlignFont = new StringAlign(64, 1);
                    subHeaderAlignFont1= new StringAlign(64, 0);
                    subHeaderAlignFont2 = null;
                    subHeaderAlignFont3 = null;
                    valueAlignFont = new StringAlign(44, 0);
                    valueLeftAlignFont = new StringAlign(20, 0);
                    valueLeftAlignFont2 = new StringAlign(44, 0);
                    valueLeftAlignFont3 = new StringAlign(8, 2);
                    valueRightAlignFont3 = new StringAlign(12, 2);
                }
                else{
                    headerAlignFont = new StringAlign(32, 1);
                    subHeaderAlignFont1= new StringAlign(32, 0);
                    subHeaderAlignFont2 = new StringAlign(24, 1);
                    subHeaderAlignFont3 = new StringAlign(32, 2);
                    valueAlignFont = new StringAlign(13, 0);
                    valueLeftAlignFont = new StringAlign(19, 0);
                    valueLeftAlignFont2 = new StringAlign(16, 0);
                    valueLeftAlignFont3 = new StringAlign(6, 2);
                    valueRightAlignFont3 = new StringAlign(10, 2);
                }
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                Store store = null;
                Company company = null;
                String companyName = null;
                if (deviceInfo != null) {
                    store = storeService.findByUid(deviceInfo.getStoreUid());
                    if(store!=null) {
                        company = companyService.findByUId(store.getCompanyUid());
                        if(company!=null) {
                            companyName = company.getName();
                        }
                    }
                }
                Message m = Message.obtain();
                Message m2 = Message.obtain();
                ret = posApiHelper.PrintInit( 2,24,24,0 );
                ret = posApiHelper.PrintSetFont( (byte) 16, (byte) 16, (byte) 0x33 );
                // Returning here skips PrintStart, so none of the buffered lines are printed.
                if (ret != 0) {
                    return;
                }
                if (companyName!=null && !companyName.isEmpty()) {
                    posApiHelper.PrintStr(subHeaderAlignFont2.format(companyName, null));
                }
                ret = posApiHelper.PrintSetFont( (byte) 24, (byte) 24 , (byte) 0x0 );
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr(headerAlignFont.format("Sale Order Report", "-"));
                posApiHelper.PrintStr(headerAlignFont.format("", "-"));
                ret = posApiHelper.PrintSetFont( (byte) 16, (byte) 16, (byte) 0x00 );
                // As in the sales summary, dateRangeFrom is parsed with a 'T' separator and
                // dateRangeTo with a space.
                String sDateFrom = GeneralMethods.convertDateFormat(dateRangeFrom, "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                String sDateTo = GeneralMethods.convertDateFormat(dateRangeTo, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                posApiHelper.PrintStr(headerAlignFont.format("Report Period : " + sDateFrom + " To " + sDateTo,null));
                ret = posApiHelper.PrintSetFont( (byte) 24, (byte) 24, (byte) 0x00 );
                posApiHelper.PrintStr(headerAlignFont.format("", "-"));
                // This counts orders, not bills, even though the variable name says bills. The
                // total adds up every order's total amount.
                Integer totalNoOfBill=data.size();
                Double totalSale=0d;
                for(SaleOrder saleOrder:data){
                    totalSale+=saleOrder.getSaoTotalAmount();
                }
                String totalSaleStr = GeneralMethods.formatNumber(mContext, totalSale);
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr(subHeaderAlignFont1.format("" + "NO OF ORDERS" + " : " + totalNoOfBill,null));
                posApiHelper.PrintStr(subHeaderAlignFont1.format("" + "TOTAL ORDERS" + " : " + totalSaleStr,null));
                ret = posApiHelper.PrintSetFont( (byte) 24, (byte) 24, (byte) 0x00 );
                if (ret != 0) {
                    return;
                }
                posApiHelper.PrintStr(headerAlignFont.format("", "-"));
                String valueRow1= valueLeftAlignFont.format( "ORDER DATE", null)
                        +valueAlignFont.format("ORDER NO", null );
                posApiHelper.PrintStr(valueRow1);
                String valueRow2= valueLeftAlignFont2.format( "CUSTOMER", null)
                        +valueLeftAlignFont3.format( "MODE", null)
                        +valueRightAlignFont3.format("AMOUNT", null );
                posApiHelper.PrintStr(valueRow2);
                posApiHelper.PrintStr(headerAlignFont.format("", "-"));
                for (SaleOrder saleOrder : data) {
                    // Only the date part is printed here, for example "2020-01-05", while the
                    // sales summary also prints the time.
                    String invDate = GeneralMethods.convertDateFormat(saleOrder.getSaoDate(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd");
                    String invAmount = GeneralMethods.formatNumber(mContext, saleOrder.getSaoTotalAmount());
                    // A null prefix or a null number becomes an empty string before the two are
                    // joined.
                    String invNo = (saleOrder.getSaoNoPrefix() == null ? "" : saleOrder.getSaoNoPrefix()) + (saleOrder.getSaoNumber() == null ? "" : saleOrder.getSaoNumber());
                    String row1 = valueLeftAlignFont.format(invDate, null) +
                            valueAlignFont.format(invNo, null);
                    posApiHelper.PrintStr(subHeaderAlignFont1.format(row1, null));

                    // A null or empty customer name prints as a blank column.
                    String row2=valueLeftAlignFont2.format((saleOrder.getSaoCustomerName()==null||saleOrder.getSaoCustomerName().isEmpty() ? "" : saleOrder.getSaoCustomerName()), null) +
                            valueLeftAlignFont3.format(PaymentType.getPaymentTypeDesc(saleOrder.getSaoMOP()), null) +
                            valueRightAlignFont3.format( invAmount, null);
                    posApiHelper.PrintStr(subHeaderAlignFont3.format(row2, null));
                }
                posApiHelper.PrintStr(headerAlignFont.format("", "-"));
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr(headerAlignFont.format(SettingService.getSettingsString("COMPANY_FOOTER"), null));
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                // Only PrintStart sends the buffered lines to the printer. The blank lines before
                // it feed paper after the footer.
                ret = posApiHelper.PrintStart();

            }
        }
        ).

                start();
    }
}
