package com.talvolio.app.xeniamobi.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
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
 * Builds the printable report bitmaps for sale orders, sale order items and sale returns. Each
 * method reads SettingService.getPrintingSize() on every call, so a changed paper size applies to
 * the next report. Each method then draws the lines top to bottom and returns the finished bitmap.
 */
public class ReceiptPrintUtil {

    DeviceInfoService deviceInfoService = new DeviceInfoService();

    StoreService storeService = new StoreService();

    CompanyService companyService = new CompanyService();

    private Context mContext;

    SessionManager sessionManager;

    /**
     * Draws the sale order report for the given period: the store name, title, period, order count
     * and total, then two lines per order, then a footer.
     */
    public Bitmap generateSaleOrderReport(String startDate, String endDate, List<SaleOrder> saleOrderList){
        float titleTextSize= 20;
        float nameTextSize = 27;
        float subTitleTextSize= 16;
        float contentTextSize = 16;
        float separatorTextSize= 16;
        StringAlign nameCentreAlign = new StringAlign(24, 1);
        StringAlign centreAlign = new StringAlign(32, 1);
        StringAlign separatorAlign = new StringAlign(48, 1);
        StringAlign subTitleAlign = new StringAlign(32, 1);
        StringAlign titleAlignLeft = new StringAlign(32, 0);
        // The first arguments of the formatters sharing a printed line add up to the
        // titleAlignLeft width: 19+13 = 32 for the date/number line and 16+6+10 = 32 for the
        // customer/mode/amount line. Keep that sum when resizing a column.
        StringAlign numberAlign = new StringAlign(13, 0);
        StringAlign dateAlign = new StringAlign(19, 0);
        StringAlign customerAlign = new StringAlign(16, 0);
        StringAlign modeAlign = new StringAlign(6, 2);
        StringAlign amountAlign = new StringAlign(10, 2);
        // These defaults stay in force for any printing size other than EIGHTY and
        // ONE_HUNDRED_AND_TEN.
        int documentWidth=380;
        if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
            nameCentreAlign = new StringAlign(36, 1);
            centreAlign = new StringAlign(48, 1);
            separatorAlign = new StringAlign(48, 1);
            subTitleAlign = new StringAlign(48, 1);
            titleAlignLeft = new StringAlign(48, 0);
            // Same rule for this size: 20+28 = 48 and 32+6+10 = 48, matching titleAlignLeft(48,
            // 0).
            numberAlign = new StringAlign(28, 0);
            dateAlign = new StringAlign(20, 0);
            customerAlign = new StringAlign(32, 0);
            modeAlign = new StringAlign(6, 2);
            amountAlign = new StringAlign(10, 2);
            titleTextSize = 22;
            nameTextSize = 30;
            subTitleTextSize = 18;
            contentTextSize = 18;
            separatorTextSize = 18;
            documentWidth = 550;
        }
        else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
            nameCentreAlign = new StringAlign(56, 1);
            centreAlign = new StringAlign(64, 1);
            separatorAlign = new StringAlign(48, 1);
            subTitleAlign = new StringAlign(64, 1);
            titleAlignLeft = new StringAlign(64, 0);
            // Same rule for this size: 20+44 = 64 and 44+8+12 = 64, matching titleAlignLeft(64,
            // 0).
            numberAlign = new StringAlign(44, 0);
            dateAlign = new StringAlign(20, 0);
            customerAlign = new StringAlign(44, 0);
            modeAlign = new StringAlign(8, 2);
            amountAlign = new StringAlign(12, 2);
            titleTextSize = 20;
            nameTextSize = 28;
            subTitleTextSize = 16;
            contentTextSize = 16;
            separatorTextSize = 16;
            documentWidth = 760;
        }

        DynamicCanvas canvas = new DynamicCanvas(documentWidth);
        Paint paint = new Paint();

        // The name comes from device, then store, then company. If any link is missing or the name
        // is empty, the name line is left out and the rest of the report is unchanged.
        DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
        String storeName = null;
        if (deviceInfo!=null){
            Store store = storeService.findByUid(deviceInfo.getStoreUid());
            if ((store)!=null){
                Company company = companyService.findByUId(store.getCompanyUid());
                if (company!=null){
                    storeName = company.getName();
                }
            }
        }
        if (storeName != null && ! storeName.isEmpty()) {
            String storeNameLine = nameCentreAlign.format(storeName, null);
            drawText(canvas, paint, storeNameLine, nameTextSize, true, false);
        }

        // A blank centred line separates the store name from the title.
        String buffer = centreAlign.format("", null);
        drawText(canvas, paint, buffer, titleTextSize, true, false);
        buffer = centreAlign.format("Sale Order Report", null);
        drawText(canvas, paint, buffer, titleTextSize, true, false);
        buffer = separatorAlign.format("", "-");
        drawText(canvas, paint, buffer, separatorTextSize, true, false);
        // startDate and endDate must be in the 24-hour "yyyy-MM-dd HH:mm:ss" form. They are
        // printed in the 12-hour form with an am/pm marker.
        buffer = titleAlignLeft.format("Report Period : "+ GeneralMethods.convertDateFormat(startDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa")+" To "+ GeneralMethods.convertDateFormat(endDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa"), null);
        drawText(canvas, paint, buffer, subTitleTextSize, true, false);
        buffer = separatorAlign.format("", "-");
        drawText(canvas, paint, buffer, separatorTextSize, true, false);

        // Count and total cover the whole list. An empty list prints 0 orders and a formatted zero
        // total, with the headings and no rows.
        Integer noOfSaleOrders = saleOrderList.size();
        Double totalSaleOrdersAmount = 0d;
        for (SaleOrder saleOrder:saleOrderList){
            totalSaleOrdersAmount +=saleOrder.getSaoTotalAmount();
        }
        String totalSaleOrdersStr = GeneralMethods.formatNumber(mContext, totalSaleOrdersAmount);

        buffer =titleAlignLeft.format("NO OF ORDERS : "+noOfSaleOrders, null);
        drawText(canvas, paint, buffer, subTitleTextSize, true, false);
        buffer =titleAlignLeft.format("TOTAL ORDERS : "+totalSaleOrdersStr, null);
        drawText(canvas, paint, buffer, subTitleTextSize, true, false);
        buffer =separatorAlign.format("", "-");
        drawText(canvas, paint, buffer, separatorTextSize, true, false);

        // The two heading lines mirror the two lines drawn for each order below, so column order
        // here must match the row code.
        buffer =dateAlign.format("ORDER DATE", null);
        buffer +=numberAlign.format("ORDER NO", null);
        drawText(canvas, paint, buffer, subTitleTextSize, true, false);
        buffer =customerAlign.format("CUSTOMER", null);
        buffer +=modeAlign.format("MODE", null);
        buffer +=amountAlign.format("AMOUNT", null);
        drawText(canvas, paint, buffer, subTitleTextSize, true, false);
        buffer =separatorAlign.format("", "-");
        drawText(canvas, paint, buffer, separatorTextSize, true, false);

        for (SaleOrder saleOrder:saleOrderList){
            // Stored order dates use a 'T' between date and time, unlike the period bounds. Only
            // the date part is printed.
            String saleOrderDate = GeneralMethods.convertDateFormat(saleOrder.getSaoDate(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd");
            String saleOrderAmount = GeneralMethods.formatNumber(mContext, saleOrder.getSaoTotalAmount());

            // Prefix and number are joined with no separator, and either one may be null. A prefix
            // "SO" with number 12 gives "SO12", and both null gives an empty cell.
            String saleOrderNumberPrefix = "";
            if (saleOrder.getSaoNoPrefix()!=null){
                saleOrderNumberPrefix = saleOrder.getSaoNoPrefix();
            }
            String saleOrderNumberStr = saleOrderNumberPrefix;
            if (saleOrder.getSaoNumber()!=null){
                saleOrderNumberStr += saleOrder.getSaoNumber();
            }

            buffer = dateAlign.format(saleOrderDate, null);
            buffer += numberAlign.format(saleOrderNumberStr, null);
            drawText(canvas, paint, buffer, contentTextSize, true, false);
            // A missing or empty customer name still goes through customerAlign, so mode and
            // amount keep their columns.
            String custName = "";
            if (saleOrder.getSaoCustomerName()!=null && !saleOrder.getSaoCustomerName().isEmpty()){
                custName = saleOrder.getSaoCustomerName();
            }
            buffer = customerAlign.format(custName, null);
            buffer +=modeAlign.format(PaymentType.getPaymentTypeDesc(saleOrder.getSaoMOP()), null);
            buffer += amountAlign.format(saleOrderAmount, null);
            drawText(canvas, paint, buffer, contentTextSize, true, false);
        }
        buffer =separatorAlign.format("", "-");
        drawText(canvas, paint, buffer, separatorTextSize, true, false);

        // The footer records when the bitmap was made and the username of the logged-in user.
        String createdDateStr = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
        buffer = titleAlignLeft.format("Created : "+createdDateStr+",Generated: "+ sessionManager.getLoggedInUser().getUsername(), null);
        drawText(canvas, paint, buffer, contentTextSize, true, false);

        // Two blank lines after the footer; the same formatter with "-" gives the dashed rules
        // above.
        buffer = separatorAlign.format("", null);
        drawText(canvas, paint, buffer, separatorTextSize, true, false);
        buffer = separatorAlign.format("", null);
        drawText(canvas, paint, buffer, separatorTextSize, true, false);
        return canvas.getBitmap();
    }

    /**
     * Draws the item summary report for the given period: a name line and a figures line per item,
     * then a grand total.
     */
    public Bitmap generateSaleOrderItemReport(String startDate, String endDate, List<ItemSummary> itemList){
        float titleTextSize= 20;
        float nameTextSize = 27;
        float subTitleTextSize= 16;
        float contentTextSize = 16;
        float separatorTextSize= 16;
        StringAlign nameCentreAlign = new StringAlign(24, 1);
        StringAlign centreAlign = new StringAlign(32, 1);
        StringAlign separatorAlign = new StringAlign(48, 1);
        StringAlign subTitleAlign = new StringAlign(32, 1);
        StringAlign titleAlignLeft = new StringAlign(32, 0);
        // Figures line widths add up to the titleAlignLeft width: 11+5+8+8 = 32, and the total
        // line gives 16+16 = 32.
        StringAlign itemAlign = new StringAlign(11, 0);
        StringAlign priceAlign = new StringAlign(8, 2);
        StringAlign qtyAlign = new StringAlign(5, 1);
        StringAlign amountAlign = new StringAlign(8, 2);
        StringAlign totalLabelAlign = new StringAlign(16, 0);
        StringAlign totalValueAlign = new StringAlign(16, 2);
        int documentWidth=380;
        if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
            nameCentreAlign = new StringAlign(36, 1);
            centreAlign = new StringAlign(48, 1);
            separatorAlign = new StringAlign(48, 1);
            subTitleAlign = new StringAlign(48, 1);
            titleAlignLeft = new StringAlign(48, 0);
            // For this size: 27+5+8+8 = 48 and 24+24 = 48.
            itemAlign = new StringAlign(27, 0);
            priceAlign = new StringAlign(8, 2);
            qtyAlign = new StringAlign(5, 1);
            amountAlign = new StringAlign(8, 2);
            totalLabelAlign = new StringAlign(24, 0);
            totalValueAlign = new StringAlign(24, 2);
            titleTextSize = 22;
            nameTextSize = 30;
            subTitleTextSize = 18;
            contentTextSize = 18;
            separatorTextSize = 18;
            documentWidth = 550;
        }
        else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
            nameCentreAlign = new StringAlign(56, 1);
            centreAlign = new StringAlign(64, 1);
            separatorAlign = new StringAlign(48, 1);
            subTitleAlign = new StringAlign(64, 1);
            titleAlignLeft = new StringAlign(64, 0);
            // For this size: 36+8+10+10 = 64 and 32+32 = 64.
            itemAlign = new StringAlign(36, 0);
            priceAlign = new StringAlign(10, 2);
            qtyAlign = new StringAlign(8, 1);
            amountAlign = new StringAlign(10, 2);
            totalLabelAlign = new StringAlign(32, 0);
            totalValueAlign = new StringAlign(32, 2);
            titleTextSize = 20;
            nameTextSize = 28;
            subTitleTextSize = 16;
            contentTextSize = 16;
            separatorTextSize = 16;
            documentWidth = 760;
        }

        DynamicCanvas canvas = new DynamicCanvas(documentWidth);
        Paint paint = new Paint();

        DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
        String storeName = null;
        if (deviceInfo!=null){
            Store store = storeService.findByUid(deviceInfo.getStoreUid());
            if ((store)!=null){
                Company company = companyService.findByUId(store.getCompanyUid());
                if (company!=null){
                    storeName = company.getName();
                }
            }
        }
        if (storeName != null && ! storeName.isEmpty()) {
            String storeNameLine = nameCentreAlign.format(storeName, null);
            drawText(canvas, paint, storeNameLine, nameTextSize, true, false);
        }

        String buffer = centreAlign.format("", null);
        drawText(canvas, paint, buffer, titleTextSize, true, false);
        buffer = centreAlign.format("Sale Order Item Report", null);
        drawText(canvas, paint, buffer, titleTextSize, true, false);
        buffer = separatorAlign.format("", "-");
        drawText(canvas, paint, buffer, separatorTextSize, true, false);
        buffer = titleAlignLeft.format("Report Period : "+ GeneralMethods.convertDateFormat(startDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa")+" To "+ GeneralMethods.convertDateFormat(endDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa"), null);
        drawText(canvas, paint, buffer, subTitleTextSize, true, false);
        buffer = separatorAlign.format("", "-");
        drawText(canvas, paint, buffer, separatorTextSize, true, false);

        // Heading order Item, Qty, Price, Amount must match the order in which the figures line is
        // built below.
        buffer =itemAlign.format("Item", null);
        buffer+=qtyAlign.format("Qty", null);
        buffer +=priceAlign.format("Price", null);
        buffer +=amountAlign.format("Amount", null);
        drawText(canvas, paint, buffer, subTitleTextSize, true, false);
        buffer =separatorAlign.format("", "-");
        drawText(canvas, paint, buffer, separatorTextSize, true, false);
        // The grand total is the sum of each item's own amount, not price times quantity worked
        // out here.
        Double totalAmount = 0d;
        List<String> contents = new LinkedList<>();
        for (ItemSummary item: itemList) {
            String content = null;
            totalAmount +=item.getItemAmount();
            String priceStr = GeneralMethods.formatNumber(mContext, item.getItemPrice());
            String amountStr = GeneralMethods.formatNumber(mContext, item.getItemAmount());
            // The item name gets its own line; the figures follow on the next one
            content = itemAlign.format("", null);
            content += qtyAlign.format(item.getItemQty().toString(), null);
            content += priceAlign.format(priceStr, null);
            content += amountAlign.format(amountStr, null);
            // The name uses the full-width left formatter, so it is not held to the narrower item
            // column.
            buffer = titleAlignLeft.format(item.getItemName(), null);
            drawText(canvas, paint, buffer, contentTextSize, true, false);
            buffer = content;
            drawText(canvas, paint, buffer, contentTextSize, true, false);
        }

        buffer =separatorAlign.format("", "-");
        drawText(canvas, paint, buffer, separatorTextSize, true, false);
        // Label and value widths together fill one line, so the total ends at the right edge of
        // the line.
        buffer =totalLabelAlign.format("Total", null);
        buffer +=totalValueAlign.format(GeneralMethods.formatNumber(mContext, totalAmount), null);
        drawText(canvas, paint, buffer, contentTextSize, true, false);
        buffer =separatorAlign.format("", "-");
        drawText(canvas, paint, buffer, separatorTextSize, true, false);

        String createdDateStr = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
        buffer = titleAlignLeft.format("Created : "+createdDateStr+",Generated: "+ sessionManager.getLoggedInUser().getUsername(), null);
        drawText(canvas, paint, buffer, contentTextSize, true, false);

        buffer = separatorAlign.format("", null);
        drawText(canvas, paint, buffer, separatorTextSize, true, false);
        buffer = separatorAlign.format("", null);
        drawText(canvas, paint, buffer, separatorTextSize, true, false);
        return canvas.getBitmap();
    }

    /**
     * Same layout as the sale order report, filled from SaleReturn getters. The parameter keeps
     * the name saleOrderList, but the list holds returns.
     */
    public Bitmap generateSaleReturnReport(String startDate, String endDate, List<SaleReturn> saleOrderList){
        float titleTextSize= 20;
        float nameTextSize = 27;
        float subTitleTextSize= 16;
        float contentTextSize = 16;
        float separatorTextSize= 16;
        StringAlign nameCentreAlign = new StringAlign(24, 1);
        StringAlign centreAlign = new StringAlign(32, 1);
        StringAlign separatorAlign = new StringAlign(48, 1);
        StringAlign subTitleAlign = new StringAlign(32, 1);
        StringAlign titleAlignLeft = new StringAlign(32, 0);
        StringAlign numberAlign = new StringAlign(13, 0);
        StringAlign dateAlign = new StringAlign(19, 0);
        StringAlign customerAlign = new StringAlign(16, 0);
        StringAlign modeAlign = new StringAlign(6, 2);
        StringAlign amountAlign = new StringAlign(10, 2);
        int documentWidth=380;
        if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
            nameCentreAlign = new StringAlign(36, 1);
            centreAlign = new StringAlign(48, 1);
            separatorAlign = new StringAlign(48, 1);
            subTitleAlign = new StringAlign(48, 1);
            titleAlignLeft = new StringAlign(48, 0);
            numberAlign = new StringAlign(28, 0);
            dateAlign = new StringAlign(20, 0);
            customerAlign = new StringAlign(32, 0);
            modeAlign = new StringAlign(6, 2);
            amountAlign = new StringAlign(10, 2);
            titleTextSize = 22;
            nameTextSize = 30;
            subTitleTextSize = 18;
            contentTextSize = 18;
            separatorTextSize = 18;
            documentWidth = 550;
        }
        else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
            nameCentreAlign = new StringAlign(56, 1);
            centreAlign = new StringAlign(64, 1);
            separatorAlign = new StringAlign(48, 1);
            subTitleAlign = new StringAlign(64, 1);
            titleAlignLeft = new StringAlign(64, 0);
            numberAlign = new StringAlign(44, 0);
            dateAlign = new StringAlign(20, 0);
            customerAlign = new StringAlign(44, 0);
            modeAlign = new StringAlign(8, 2);
            amountAlign = new StringAlign(12, 2);
            titleTextSize = 20;
            nameTextSize = 28;
            subTitleTextSize = 16;
            contentTextSize = 16;
            separatorTextSize = 16;
            documentWidth = 760;
        }

        DynamicCanvas canvas = new DynamicCanvas(documentWidth);
        Paint paint = new Paint();

        DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
        String storeName = null;
        if (deviceInfo!=null){
            Store store = storeService.findByUid(deviceInfo.getStoreUid());
            if ((store)!=null){
                Company company = companyService.findByUId(store.getCompanyUid());
                if (company!=null){
                    storeName = company.getName();
                }
            }
        }
        if (storeName != null && ! storeName.isEmpty()) {
            String storeNameLine = nameCentreAlign.format(storeName, null);
            drawText(canvas, paint, storeNameLine, nameTextSize, true, false);
        }

        String buffer = centreAlign.format("", null);
        drawText(canvas, paint, buffer, titleTextSize, true, false);
        buffer = centreAlign.format("Sale Return Report", null);
        drawText(canvas, paint, buffer, titleTextSize, true, false);
        buffer = separatorAlign.format("", "-");
        drawText(canvas, paint, buffer, separatorTextSize, true, false);
        buffer = titleAlignLeft.format("Report Period : "+ GeneralMethods.convertDateFormat(startDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa")+" To "+ GeneralMethods.convertDateFormat(endDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa"), null);
        drawText(canvas, paint, buffer, subTitleTextSize, true, false);
        buffer = separatorAlign.format("", "-");
        drawText(canvas, paint, buffer, separatorTextSize, true, false);

        // Count and total cover every return in the list. An empty list prints 0 and a formatted
        // zero total.
        Integer noOfSaleOrders = saleOrderList.size();
        Double totalSaleOrdersAmount = 0d;
        for (SaleReturn saleOrder:saleOrderList){
            totalSaleOrdersAmount +=saleOrder.getSarTotalAmount();
        }
        String totalSaleOrdersStr = GeneralMethods.formatNumber(mContext, totalSaleOrdersAmount);

        buffer =titleAlignLeft.format("NO OF RETURNS : "+noOfSaleOrders, null);
        drawText(canvas, paint, buffer, subTitleTextSize, true, false);
        buffer =titleAlignLeft.format("TOTAL RETURNS : "+totalSaleOrdersStr, null);
        drawText(canvas, paint, buffer, subTitleTextSize, true, false);
        buffer =separatorAlign.format("", "-");
        drawText(canvas, paint, buffer, separatorTextSize, true, false);

        buffer =dateAlign.format("RETURN DATE", null);
        buffer +=numberAlign.format("RETURN NO", null);
        drawText(canvas, paint, buffer, subTitleTextSize, true, false);
        buffer =customerAlign.format("CUSTOMER", null);
        buffer +=modeAlign.format("MODE", null);
        buffer +=amountAlign.format("AMOUNT", null);
        drawText(canvas, paint, buffer, subTitleTextSize, true, false);
        buffer =separatorAlign.format("", "-");
        drawText(canvas, paint, buffer, separatorTextSize, true, false);

        // Two lines per return, in the same column order as the two heading lines above.
        for (SaleReturn saleOrder:saleOrderList){
            String saleOrderDate = GeneralMethods.convertDateFormat(saleOrder.getSarDate(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd");
            String saleOrderAmount = GeneralMethods.formatNumber(mContext, saleOrder.getSarTotalAmount());

            String saleOrderNumberPrefix = "";
            if (saleOrder.getSarNoPrefix()!=null){
                saleOrderNumberPrefix = saleOrder.getSarNoPrefix();
            }
            String saleOrderNumberStr = saleOrderNumberPrefix;
            if (saleOrder.getSarNumber()!=null){
                saleOrderNumberStr += saleOrder.getSarNumber();
            }

            buffer = dateAlign.format(saleOrderDate, null);
            buffer += numberAlign.format(saleOrderNumberStr, null);
            drawText(canvas, paint, buffer, contentTextSize, true, false);
            String custName = "";
            if (saleOrder.getSarCustomerName()!=null && !saleOrder.getSarCustomerName().isEmpty()){
                custName = saleOrder.getSarCustomerName();
            }
            buffer = customerAlign.format(custName, null);
            buffer +=modeAlign.format(PaymentType.getPaymentTypeDesc(saleOrder.getSarMOP()), null);
            buffer += amountAlign.format(saleOrderAmount, null);
            drawText(canvas, paint, buffer, contentTextSize, true, false);
        }
        buffer =separatorAlign.format("", "-");
        drawText(canvas, paint, buffer, separatorTextSize, true, false);

        String createdDateStr = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
        buffer = titleAlignLeft.format("Created : "+createdDateStr+",Generated: "+ sessionManager.getLoggedInUser().getUsername(), null);
        drawText(canvas, paint, buffer, contentTextSize, true, false);

        buffer = separatorAlign.format("", null);
        drawText(canvas, paint, buffer, separatorTextSize, true, false);
        buffer = separatorAlign.format("", null);
        drawText(canvas, paint, buffer, separatorTextSize, true, false);
        return canvas.getBitmap();
    }

}
