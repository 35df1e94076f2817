package com.talvolio.app.xeniamobi.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import com.talvolio.app.xeniamobi.model.dictionary.CompanyType;
import com.talvolio.app.xeniamobi.model.dictionary.KotOrderType;
import com.talvolio.app.xeniamobi.model.dictionary.PaymentType;
import com.talvolio.app.xeniamobi.model.dictionary.PrintingSize;
import com.talvolio.app.xeniamobi.model.domain.Company;
import com.talvolio.app.xeniamobi.model.domain.DeviceInfo;
import com.talvolio.app.xeniamobi.model.domain.KOT;
import com.talvolio.app.xeniamobi.model.domain.Product;
import com.talvolio.app.xeniamobi.model.domain.Sale;
import com.talvolio.app.xeniamobi.model.domain.Store;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.service.CompanyService;
import com.talvolio.app.xeniamobi.model.service.DeviceInfoService;
import com.talvolio.app.xeniamobi.model.service.KOTService;
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.model.service.StoreService;
import com.talvolio.app.xeniamobi.session.SessionManager;
import com.talvolio.app.xeniamobi.view.helper.StringAlign;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Renders report bitmaps for the receipt printer. Each drawText call adds one text row, laid out
 * in fixed-width character columns sized to the configured printing size. The report methods read
 * mContext and sessionManager, and the sales summary also reads mCompany, so these must be set
 * before any of them is called.
 */
public class ReceiptPrintUtil {
    DeviceInfoService deviceInfoService = new DeviceInfoService();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();
    KOTService kotService = new KOTService();

    private Context mContext;

    SessionManager sessionManager;

    Company mCompany;

    //Sales Summary Report
    public Bitmap generateSalesSummaryReport(String fromDate,String toDate, List<Sale> salesList) {
        // Builds the sales summary: company name, title, period, bill count and total, then two
        // rows per sale in list order, and a footer naming the generating user.
        StringAlign rowHeaderAlign = null;
        StringAlign textLeftAlign = null;
        StringAlign rowFormatAlign = null;
        StringAlign textItemAlign = null;
        StringAlign textFullAlign=null;
        StringAlign salesNoAlign = null;
        StringAlign salesDateAlign = null;
        StringAlign customerNameAlign = null;
        StringAlign paymentTypeAlign = null;
        StringAlign netAmountAlign = null;


        float footerFontSize = 18;
        float fontSize = 18;
        float titleSize=22;
        float headerFontSize =18;
        float nameFontSize = 30;
        int width = 550;

        // Each branch sets every alignment, width and font size, so the values assigned above are
        // always replaced. Each detail row fills the full text width. For EIGHTY, date 20 +
        // invoice 28 = 48 and customer 32 + mode 6 + amount 10 = 48. For ONE_HUNDRED_AND_TEN, 20 +
        // 44 = 64 and 44 + 8 + 12 = 64. Keep these sums equal to the textFullAlign width when
        // changing a column.
        if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
            rowHeaderAlign = new StringAlign(36, StringAlign.JUST_CENTER);
            textLeftAlign = new StringAlign(48, StringAlign.JUST_CENTER);
            rowFormatAlign = new StringAlign(48, StringAlign.JUST_CENTER);
            textItemAlign = new StringAlign(48, StringAlign.JUST_CENTER);
            textFullAlign = new StringAlign(48, StringAlign.JUST_LEFT);
            salesNoAlign = new StringAlign(28, StringAlign.JUST_LEFT);
            salesDateAlign = new StringAlign(20, StringAlign.JUST_LEFT);
            paymentTypeAlign = new StringAlign(6, StringAlign.JUST_RIGHT);
            customerNameAlign = new StringAlign(32, StringAlign.JUST_LEFT);
            netAmountAlign = new StringAlign(10, StringAlign.JUST_RIGHT);

            width = 550;
            footerFontSize = 18;
            titleSize =22;
            headerFontSize =18;
            fontSize = 18;
            nameFontSize = 30;
        }else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
            rowHeaderAlign = new StringAlign(72-16, StringAlign.JUST_CENTER);
            textLeftAlign = new StringAlign(64, StringAlign.JUST_CENTER);
            rowFormatAlign = new StringAlign(48, StringAlign.JUST_CENTER);
            textItemAlign = new StringAlign(64, StringAlign.JUST_CENTER);
            textFullAlign = new StringAlign(64, StringAlign.JUST_LEFT);
            salesNoAlign = new StringAlign(44, StringAlign.JUST_LEFT);
            salesDateAlign = new StringAlign(20, StringAlign.JUST_LEFT);
            paymentTypeAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
            customerNameAlign = new StringAlign(44, StringAlign.JUST_LEFT);
            netAmountAlign = new StringAlign(12, StringAlign.JUST_RIGHT);
            width = 760;
            footerFontSize = 16;
            fontSize = 16;
            titleSize = 20;
            headerFontSize = 16;
            nameFontSize = 28;
        }else{
            rowHeaderAlign = new StringAlign(42-18, StringAlign.JUST_CENTER);
            textLeftAlign = new StringAlign(32, StringAlign.JUST_CENTER);
            rowFormatAlign=new StringAlign(48,StringAlign.JUST_CENTER);
            textItemAlign = new StringAlign(32, StringAlign.JUST_CENTER);
            textFullAlign = new StringAlign(32, StringAlign.JUST_LEFT);
            salesNoAlign = new StringAlign(13, StringAlign.JUST_LEFT);
            salesDateAlign = new StringAlign(19, StringAlign.JUST_LEFT);
            paymentTypeAlign = new StringAlign(6, StringAlign.JUST_RIGHT);
            customerNameAlign = new StringAlign(16, StringAlign.JUST_LEFT);
            netAmountAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
            width = 380;
            footerFontSize = 16;
            headerFontSize = 16;
            fontSize = 16;
            titleSize = 20;
            nameFontSize = 27;
        }

        DynamicCanvas finalImage = new DynamicCanvas(width);
        Paint paint = new Paint();
        //Company Name
        DeviceInfo deviceInfo=deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
        String companyName = null;
        if(deviceInfo!=null) {
            //fetches store detail
            Store store = storeService.findByUid(deviceInfo.getStoreUid());
            if (store != null) {
                //fetches current company
                Company company = companyService.findByUId(store.getCompanyUid());
                if(company!=null){
                    companyName = company.getName();
                }
            }
        }

        if (companyName != null && !companyName.isEmpty()) {
            drawText(finalImage, paint, rowHeaderAlign.format(companyName, null), nameFontSize, true, false);
        }

        // Blank row between the name and the title.
        drawText(finalImage, paint, textLeftAlign.format("", null), titleSize, true, false);
        drawText(finalImage, paint, textLeftAlign.format("Sale Summary Report", null), titleSize, true, false);
        drawText(finalImage, paint, rowFormatAlign.format("","-"), headerFontSize, true, false);
        //converts date to specified format
        String fmDt= GeneralMethods.convertDateFormat(fromDate, "yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
        String toDt=GeneralMethods.convertDateFormat(toDate, "yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");

        String dateTime = "Report Period : "+fmDt +" To "+toDt;

        drawText(finalImage, paint, textFullAlign.format(dateTime, null), headerFontSize, true, false);
        drawText(finalImage, paint, rowFormatAlign.format("","-"), headerFontSize, true, false);
        //fetches sales summary details
        Integer saleCount=salesList.size();
        Double totalSale=0.0;
        for (Sale sale:salesList){
            totalSale=totalSale+sale.getNetAmount();
        }
        //converts number to specified format
        String strTotalRate= GeneralMethods.formatNumber(mContext,totalSale);

        drawText(finalImage, paint, textFullAlign.format("NO OF BILLS : "+saleCount, null), headerFontSize, true, false);
        drawText(finalImage, paint, textFullAlign.format("TOTAL SALES : "+strTotalRate, null), headerFontSize, true, false);
        drawText(finalImage, paint, rowFormatAlign.format("","-"), headerFontSize, true, false);

        // Restaurant companies show the KOT number after the invoice number, so the header names
        // both.
        String header=mCompany.getType().equals(CompanyType.RESTAURANT)?"INVOICE NO/KOT No":"INVOICE NO";
        drawText(finalImage, paint, salesDateAlign.format("INVOICE DATE",null)+salesNoAlign.format(header,null), headerFontSize, true, false);
        drawText(finalImage,paint,customerNameAlign.format("CUSTOMER",null)+paymentTypeAlign.format("MODE",null)+netAmountAlign.format("AMOUNT",null),headerFontSize,true,false);

        drawText(finalImage, paint, rowFormatAlign.format("","-"), fontSize, true, false);
        for (Sale sale:salesList){

            String strSalesDate= GeneralMethods.convertDateFormat(sale.getSalesDate(), "yyyy-MM-dd'T'HH:mm:ss","yyyy-MM-dd hh:mm aa");
            String netAmount=GeneralMethods.formatNumber(mContext,sale.getNetAmount());
            String strInvoiceNo=(sale.getSalesNoPrefix()==null?"":sale.getSalesNoPrefix())+
                    (sale.getSalesNo()==null?"":sale.getSalesNo());

            // saleKotUid holds a JSON array of KOT uids, and only the first is looked up. kotNo
            // stays "--" when there is no uid or when parsing fails, including an empty array,
            // where getString(0) throws JSONException.
            String kotNo="--";

            try {
                if (sale.getSaleKotUid() != null) {
                    JSONArray jsonArray = new JSONArray(sale.getSaleKotUid());
                    kotNo = kotService.findKotNoByID(jsonArray.getString(0));
                }
            }catch (JSONException e){
                e.printStackTrace();
            }

            // Each sale takes two rows: date with invoice number, then customer, payment mode and
            // amount.
            StringBuilder builder = new StringBuilder(salesDateAlign.format(strSalesDate, null));
            // A null from the KOT lookup leaves the invoice number bare. Otherwise the suffix is
            // always added, so a sale without a KOT, with prefix "INV" and number 12, prints as
            // "INV12/--". A null prefix or number counts as empty.
            if (kotNo!=null) {
                strInvoiceNo+="/"+kotNo;
            }
            builder.append(salesNoAlign.format(strInvoiceNo,null));
            drawText(finalImage, paint,builder.toString(), fontSize, true, false);
            builder = new StringBuilder();
            builder.append(customerNameAlign.format(sale.getCustomerName(),null));
            builder.append(paymentTypeAlign.format(PaymentType.getPaymentTypeDesc(sale.getPaymentType()), null));
            builder.append(netAmountAlign.format(netAmount,null));
            drawText(finalImage,paint,builder.toString(),fontSize,true,false);

        }
        drawText(finalImage, paint, rowFormatAlign.format("","-"), fontSize, true, false);
        drawText(finalImage, paint, textFullAlign.format("Created : " + GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa") + ",Generated: " + sessionManager.getLoggedInUser().getUsername(), null), footerFontSize, true, false);
        // Two blank rows pad the bottom of the image after the footer.
        drawText(finalImage, paint, rowFormatAlign.format("",null), fontSize, true, false);
        drawText(finalImage, paint, rowFormatAlign.format("",null), fontSize, true, false);

        return finalImage.getBitmap();
    }
    //KOT summary Report
    public Bitmap generateKOTSummaryReport(String fromDate,String toDate, List<KOT> KOTList) {
        // KOT summary in the same layout as the sales summary, adding a status column and showing
        // the waiter where the sales report shows the payment mode.
        StringAlign rowHeaderAlign = null;
        StringAlign textLeftAlign = null;
        StringAlign textItemAlign = null;
        StringAlign rowFormatAlign = null;
        StringAlign textFullAlign=null;
        StringAlign kotNoAlign = null;
        StringAlign salesDateAlign = null;
        StringAlign customerNameAlign = null;
        StringAlign paymentTypeAlign = null;
        StringAlign netAmountAlign = null;
        StringAlign orderStatusAlign = null;

        float footerFontSize = 18;
        float fontSize = 18;
        float titleSize=22;
        float headerFontSize =16;
        float nameFontSize = 30;
        int width = 550;

        // As in the sales report, every branch sets all values. The detail row fills the body
        // width: customer, waiter, status and amount take 16 + 16 + 6 + 10 = 48 for EIGHTY, 22 +
        // 22 + 8 + 12 = 64 for ONE_HUNDRED_AND_TEN, and 10 + 10 + 5 + 7 = 32 otherwise. The date
        // and KOT number row uses 20 + 28, 20 + 44 and 19 + 13.
        if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
            rowHeaderAlign = new StringAlign(36, StringAlign.JUST_CENTER);
            textLeftAlign = new StringAlign(48, StringAlign.JUST_CENTER);
            rowFormatAlign = new StringAlign(48, StringAlign.JUST_CENTER);
            textItemAlign = new StringAlign(48, StringAlign.JUST_CENTER);
            textFullAlign = new StringAlign(48, StringAlign.JUST_LEFT);
            kotNoAlign = new StringAlign(28, StringAlign.JUST_LEFT);
            salesDateAlign = new StringAlign(20, StringAlign.JUST_LEFT);
            paymentTypeAlign = new StringAlign(16, StringAlign.JUST_LEFT);
            customerNameAlign = new StringAlign(16, StringAlign.JUST_LEFT);
            orderStatusAlign = new StringAlign(6, StringAlign.JUST_CENTER);
            netAmountAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
            width = 550;
            footerFontSize = 18;
            titleSize =22;
            headerFontSize =18;
            fontSize = 18;
            nameFontSize = 30;
        }else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
            rowHeaderAlign = new StringAlign(72-16, StringAlign.JUST_CENTER);
            textLeftAlign = new StringAlign(64, StringAlign.JUST_CENTER);
            rowFormatAlign = new StringAlign(48, StringAlign.JUST_CENTER);
            textItemAlign = new StringAlign(64, StringAlign.JUST_CENTER);
            textFullAlign = new StringAlign(64, StringAlign.JUST_LEFT);
            kotNoAlign = new StringAlign(44, StringAlign.JUST_LEFT);
            salesDateAlign = new StringAlign(20, StringAlign.JUST_LEFT);
            paymentTypeAlign = new StringAlign(22, StringAlign.JUST_LEFT);
            customerNameAlign = new StringAlign(22, StringAlign.JUST_LEFT);
            orderStatusAlign = new StringAlign(8, StringAlign.JUST_CENTER);
            netAmountAlign = new StringAlign(12, StringAlign.JUST_RIGHT);
            width = 760;
            footerFontSize = 16;
            titleSize = 20;
            headerFontSize=16;
            fontSize = 16;
            nameFontSize = 28;
        }else{
            rowHeaderAlign = new StringAlign(42-18, StringAlign.JUST_CENTER);
            textLeftAlign = new StringAlign(32, StringAlign.JUST_CENTER);
            rowFormatAlign=new StringAlign(48,StringAlign.JUST_CENTER);
            textItemAlign = new StringAlign(32, StringAlign.JUST_CENTER);
            textFullAlign = new StringAlign(32, StringAlign.JUST_LEFT);
            kotNoAlign = new StringAlign(13, StringAlign.JUST_LEFT);
            salesDateAlign = new StringAlign(19, StringAlign.JUST_LEFT);
            paymentTypeAlign = new StringAlign(10, StringAlign.JUST_LEFT);
            customerNameAlign = new StringAlign(10, StringAlign.JUST_LEFT);
            orderStatusAlign = new StringAlign(5, StringAlign.JUST_CENTER);
            netAmountAlign = new StringAlign(7, StringAlign.JUST_RIGHT);
            width = 380;
            footerFontSize = 16;
            headerFontSize = 16;
            fontSize = 16;
            titleSize = 20;
            nameFontSize = 27;
        }

        DynamicCanvas finalImage = new DynamicCanvas(width);
        Paint paint = new Paint();
        //Company Name
        DeviceInfo deviceInfo=deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
        String companyName = null;
        //fetches store detail
        if(deviceInfo!=null) {
            Store store = storeService.findByUid(deviceInfo.getStoreUid());
            if (store != null) {
                Company company = companyService.findByUId(store.getCompanyUid());
                if (company != null) {
                    companyName = company.getName();
                }
            }
        }
        if (companyName != null && !companyName.isEmpty()) {
            drawText(finalImage, paint, rowHeaderAlign.format(companyName, null), nameFontSize, true, false);
        }

        drawText(finalImage, paint, textLeftAlign.format("", null), titleSize, true, false);
        drawText(finalImage, paint, textLeftAlign.format("KOT Summary Report", null), titleSize, true, false);
        drawText(finalImage, paint, rowFormatAlign.format("","-"), headerFontSize, true, false);
        //converts date to specified format
        String fmDt= GeneralMethods.convertDateFormat(fromDate, "yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
        String toDt=GeneralMethods.convertDateFormat(toDate, "yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");

        String dateTime = "Report Period : "+fmDt +" To "+toDt;

        drawText(finalImage, paint, textFullAlign.format(dateTime, null), headerFontSize, true, false);
        // This line shows the order status held in the session, not a value derived from the KOTs
        // in KOTList.
        drawText(finalImage, paint, textFullAlign.format("Order Status : " + sessionManager.getKOTOrderStatus(), null), headerFontSize, true, false);
        drawText(finalImage, paint, rowFormatAlign.format("","-"), headerFontSize, true, false);
        //fetches kot summary details
        Integer kotCount=KOTList.size();

        // The total covers every KOT in the list whatever its status, cancelled ones included.
        Double totalKOT=0.0;
        for (KOT kot:KOTList){
            totalKOT=totalKOT+kot.getNetAmount();
        }
        //converts number to specified format
        String strTotalRate= GeneralMethods.formatNumber(mContext,totalKOT);

        drawText(finalImage, paint, textFullAlign.format("NO OF KOTS : "+kotCount, null), headerFontSize, true, false);
        drawText(finalImage, paint, textFullAlign.format("TOTAL SALES AGAINST KOT : "+strTotalRate, null), headerFontSize, true, false);
        drawText(finalImage, paint, rowFormatAlign.format("","-"), headerFontSize, true, false);

        // paymentTypeAlign is reused for the waiter column here. The date and KOT number row has
        // no header; each KOT labels those values inline instead.
        drawText(finalImage,paint,customerNameAlign.format("CUSTOMER",null)+paymentTypeAlign.format("WAITER",null)+orderStatusAlign.format("STATUS",null)+netAmountAlign.format("AMOUNT",null),headerFontSize,true,false);
        drawText(finalImage, paint, rowFormatAlign.format("","-"), headerFontSize, true, false);

        for (KOT kot:KOTList){

            String strSalesDate= GeneralMethods.convertDateFormat(kot.getKotDate(), "yyyy-MM-dd'T'HH:mm:ss","yyyy-MM-dd hh:mm aa");
            String netAmount=GeneralMethods.formatNumber(mContext,kot.getNetAmount());
            String strInvoiceNo=(kot.getKotNoPrefix()==null?"":kot.getKotNoPrefix())+
                    (kot.getKotNo()==null?"":kot.getKotNo());
            drawText(finalImage, paint, salesDateAlign.format("Date: "+strSalesDate, null)+kotNoAlign.format("KOT No: "+strInvoiceNo, null), fontSize, true, false);
            // short status code: cancelled, completed, bill generated, modified or new
            int k = kot.getKotOrderStatus();
            // Checks run in this order, so a cancelled, completed or bill-generated KOT shows that
            // code even when it is also marked modified. Only the remaining KOTs are split into
            // MFD and NEW.
            String status = k == KotOrderType.KOT_CANCELED? "CLD":k==KotOrderType.KOT_COMPLETED?"CMPD":k==KotOrderType.KOT_GENERATE_BILL?"PP":kot.getIsModifiedOrder()? "MFD" : "NEW";
            // A KOT with a null or empty user name is shown under the currently logged-in user.
            String userName = kot.getUserName() == null || kot.getUserName().equals("")? sessionManager.getLoggedInUser().getUsername() : kot.getUserName();
            StringBuilder builder = new StringBuilder();
            builder.append(customerNameAlign.format(kot.getCustomerName(),null));
            builder.append(paymentTypeAlign.format(userName, null));
            builder.append(orderStatusAlign.format(status,null));
            builder.append(netAmountAlign.format(netAmount,null));
            drawText(finalImage,paint,builder.toString(),fontSize,true,false);
        }
        drawText(finalImage, paint, rowFormatAlign.format("","-"), fontSize, true, false);
        drawText(finalImage, paint, textFullAlign.format("Created : " + GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa") + ",Generated: " + sessionManager.getLoggedInUser().getUsername(), null), footerFontSize, true, false);
        drawText(finalImage, paint, rowFormatAlign.format("",null), fontSize, true, false);
        drawText(finalImage, paint, rowFormatAlign.format("",null), fontSize, true, false);
        return finalImage.getBitmap();
    }

    /**
     * Lists each product with its stock in list order. Unlike the other reports it has no date
     * range, count or total.
     */
    public Bitmap generateStockLevelReport(List<Product> productList){
        StringAlign rowHeaderAlign = null;
        StringAlign textLeftAlign = null;
        StringAlign rowFormatAlign = null;
        StringAlign textFullAlign=null;
        StringAlign productNameAlign = null;
        StringAlign stockAlign = null;

        float footerFontSize = 18;
        float fontSize = 18;
        float titleSize=22;
        float headerFontSize =18;
        float nameFontSize = 30;
        int width = 550;

        // Product and stock columns fill the body width: 38 + 10 = 48 for EIGHTY, 49 + 15 = 64 for
        // ONE_HUNDRED_AND_TEN, and 22 + 10 = 32 for any other size.
        if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
            rowHeaderAlign = new StringAlign(36, StringAlign.JUST_CENTER);
            textLeftAlign = new StringAlign(48, StringAlign.JUST_CENTER);
            rowFormatAlign = new StringAlign(48, StringAlign.JUST_CENTER);
            textFullAlign = new StringAlign(48, StringAlign.JUST_LEFT);
            productNameAlign = new StringAlign(38, StringAlign.JUST_LEFT);
            stockAlign = new StringAlign(10, StringAlign.JUST_RIGHT);

            width = 550;
            footerFontSize = 18;
            titleSize =22;
            headerFontSize =18;
            fontSize = 18;
            nameFontSize = 30;
        }else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
            rowHeaderAlign = new StringAlign(72-16, StringAlign.JUST_CENTER);
            textLeftAlign = new StringAlign(64, StringAlign.JUST_CENTER);
            rowFormatAlign = new StringAlign(48, StringAlign.JUST_CENTER);
            textFullAlign = new StringAlign(64, StringAlign.JUST_LEFT);
            productNameAlign = new StringAlign(49, StringAlign.JUST_LEFT);
            stockAlign = new StringAlign(15, StringAlign.JUST_RIGHT);

            width = 760;
            footerFontSize = 16;
            titleSize = 20;
            headerFontSize=16;
            fontSize = 16;
            nameFontSize = 28;
        }else{
            rowHeaderAlign = new StringAlign(42-18, StringAlign.JUST_CENTER);
            textLeftAlign = new StringAlign(32, StringAlign.JUST_CENTER);
            rowFormatAlign=new StringAlign(48,StringAlign.JUST_CENTER);
            textFullAlign = new StringAlign(32, StringAlign.JUST_LEFT);
            productNameAlign = new StringAlign(22, StringAlign.JUST_LEFT);
            stockAlign = new StringAlign(10, StringAlign.JUST_RIGHT);

            width = 380;
            footerFontSize = 16;
            headerFontSize = 16;
            fontSize = 16;
            titleSize = 20;
            nameFontSize = 27;
        }

        DynamicCanvas finalImage = new DynamicCanvas(width);
        Paint paint = new Paint();
        //Company Name
        DeviceInfo deviceInfo=deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
        String companyName = null;
        //fetches store detail
        if(deviceInfo!=null) {
            Store store = storeService.findByUid(deviceInfo.getStoreUid());
            if (store != null) {
                Company company = companyService.findByUId(store.getCompanyUid());
                if (company != null) {
                    companyName = company.getName();
                }
            }
        }
        if (companyName != null && !companyName.isEmpty()) {
            drawText(finalImage, paint, rowHeaderAlign.format(companyName, null), nameFontSize, true, false);
        }

        drawText(finalImage, paint, textLeftAlign.format("", null), titleSize, true, false);
        drawText(finalImage, paint, textLeftAlign.format("Stock Level Report", null), titleSize, true, false);
        drawText(finalImage, paint, rowFormatAlign.format("","-"), headerFontSize, true, false);

        drawText(finalImage, paint, productNameAlign.format("PRODUCT", null) + stockAlign.format("STOCK", null), headerFontSize, true, false);
        drawText(finalImage, paint, rowFormatAlign.format("","-"), headerFontSize, true, false);

        for(Product product : productList){
            // A missing name prints blank and a missing stock prints as a formatted 0.0, so every
            // product in the list still gets a row.
            String productName = product.getName() == null ? "" : product.getName();
            String stock = GeneralMethods.formatNumber(mContext, product.getStock() == null ? 0.0 : product.getStock());
            drawText(finalImage,paint, productNameAlign.format(productName, null) + stockAlign.format(stock, null), fontSize, true, false);
        }

        drawText(finalImage, paint, rowFormatAlign.format("","-"), fontSize, true, false);
        drawText(finalImage, paint, textFullAlign.format("Created : " + GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa") + ",Generated: " + sessionManager.getLoggedInUser().getUsername(), null), footerFontSize, true, false);
        drawText(finalImage, paint, rowFormatAlign.format("",null), fontSize, true, false);
        drawText(finalImage, paint, rowFormatAlign.format("",null), fontSize, true, false);
        return finalImage.getBitmap();
    }
}
