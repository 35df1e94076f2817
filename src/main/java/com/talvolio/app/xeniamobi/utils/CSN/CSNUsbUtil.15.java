package com.talvolio.app.xeniamobi.utils.CSN;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.csnprintersdk.csnio.CSNPOS;
import com.csnprintersdk.csnio.CSNUSBPrinting;
import com.csnprintersdk.csnio.csnbase.CSNIOCallBack;
import com.talvolio.app.xeniamobi.model.dictionary.ItemSummary;
import com.talvolio.app.xeniamobi.model.dictionary.PrintingSize;
import com.talvolio.app.xeniamobi.model.domain.Company;
import com.talvolio.app.xeniamobi.model.domain.DeviceInfo;
import com.talvolio.app.xeniamobi.model.domain.Store;
import com.talvolio.app.xeniamobi.model.domain.Voucher;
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
 * Sends reports and bitmaps to a CSN printer through posPtr. Each print method starts its own new
 * thread, so calls return before anything is printed. Two calls made close together run at the
 * same time against the same posPtr.
 */
public class CSNUsbUtil implements CSNIOCallBack {

    private Context mContext;
    SessionManager sessionManager;
    DeviceInfoService deviceInfoService = new DeviceInfoService();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();

    public CSNPOS posPtr;
    /**
     * Width in printer dots. It starts at 384, and each report method sets it again from the paper
     * size: 576 for 80 and 110, 384 otherwise. printAsImage uses whatever value the most recent
     * report left here.
     */
    int nPrintWidth = 384;
    int nCompressMethod = 0;

    /**
     * Runs usb.Open off the caller's thread, with the manager, device and context it was given.
     */
    public class TaskOpen implements Runnable {
        CSNUSBPrinting usb;
        UsbManager usbManager;
        UsbDevice usbDevice;
        Context context;

        public TaskOpen(CSNUSBPrinting usb, UsbManager usbManager, UsbDevice usbDevice, Context context) {
            this.usb = usb;
            this.usbManager = usbManager;
            this.usbDevice = usbDevice;
            this.context = context;
        }

        @Override
        public void run() {
            usb.Open(this.usbManager, this.usbDevice, this.context);
        }
    }

    public class TaskPrint implements Runnable {
        CSNPOS pos;

        public TaskPrint(CSNPOS pos) {
            this.pos = pos;
        }

        @Override
        public void run() {
            printSample();
        }
    }

    public void printPurchaseReturnItemReport(String fromDate, String toDate, List<ItemSummary> list) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                // alignment modes: 0 = left, 1 = center, 2 = right
                StringAlign labelTextAlign, nameHeaderAlign,
                        qtyHeaderAlign, amountHeaderAlign, rateHeaderAlign, separatorAlign, totalAmountTitleAlign,
                        totalAmountValueAlign;
                // For each paper size the column widths add up to the label width, so a row fills
                // exactly one line. For 80 that is 27+5+8+8 = 48, for 110 it is 36+8+10+10 = 64,
                // and otherwise 11+5+8+8 = 32. The Total title and value halves add up the same
                // way: 24+24, 32+32 and 16+16.
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){

                    // This writes the shared field from the report thread, so it also changes the
                    // width a later printAsImage uses.
                    nPrintWidth = 576;
                    labelTextAlign = new StringAlign(48,0);

                    nameHeaderAlign = new StringAlign(27,0);
                    qtyHeaderAlign = new StringAlign(5,1);
                    rateHeaderAlign = new StringAlign(8,2);
                    amountHeaderAlign = new StringAlign(8,2);
                    totalAmountTitleAlign = new StringAlign(24,0);
                    totalAmountValueAlign = new StringAlign(24,2);
                    separatorAlign = new StringAlign(48,1);
                }
                else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                    nPrintWidth = 576;
                    labelTextAlign = new StringAlign(64,0);
                    nameHeaderAlign = new StringAlign(36,0);
                    qtyHeaderAlign = new StringAlign(8,1);
                    rateHeaderAlign = new StringAlign(10,2);
                    amountHeaderAlign = new StringAlign(10,2);
                    totalAmountTitleAlign = new StringAlign(32,0);
                    totalAmountValueAlign = new StringAlign(32,2);
                    separatorAlign = new StringAlign(64,1);
                }
                else{
                    nPrintWidth = 384;
                    labelTextAlign = new StringAlign(32,0);
                    nameHeaderAlign = new StringAlign(11,0);
                    qtyHeaderAlign = new StringAlign(5,1);
                    rateHeaderAlign = new StringAlign(8,2);
                    amountHeaderAlign = new StringAlign(8,2);
                    totalAmountTitleAlign = new StringAlign(16,0);
                    totalAmountValueAlign = new StringAlign(16,2);
                    separatorAlign = new StringAlign(32,1);
                }
                // Stays null unless device, store and company are all found. When it is null or
                // empty, the heading line is skipped.
                String companyName = null;

                DeviceInfo deviceInfo = null;
                deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if(deviceInfo != null){
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if(store != null){
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if(company != null){
                            companyName = company.getName();
                        }
                    }
                }

                // Built from an empty string with "-" as the fill argument, at the full line width
                // of the chosen paper size.
                String separatorText = separatorAlign.format("", "-");
                try {
                    if(companyName !=null && !companyName.isEmpty()){
                        posPtr.POS_TextOut(companyName +"\r\n",0,0,0,0,0,0);
                    }
                    posPtr.POS_TextOut("Purchase Return Item Report"+"\r\n",0,0,0,0,0,0);
                    posPtr.POS_TextOut(separatorText + "\r\n", 0, 0, 0, 0, 0, 0);

                    // The range bounds must come in as "yyyy-MM-dd HH:mm:ss". They print in
                    // 12-hour form with AM/PM.
                    String formattedFromDate = GeneralMethods.convertDateFormat(fromDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
                    String formattedToDate = GeneralMethods.convertDateFormat(toDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
                    posPtr.POS_TextOut("Report Period : " + formattedFromDate + " To " + formattedToDate+"\r\n",0,0,0,0,0,0);
                    posPtr.POS_TextOut(separatorText + "\r\n", 0, 0, 0, 0, 0, 0);
                    String header = nameHeaderAlign.format("Item",null)+
                            qtyHeaderAlign.format("Qty",null)+
                            rateHeaderAlign.format("Price",null)+
                            amountHeaderAlign.format("Amount",null);
                    posPtr.POS_TextOut( header+"\r\n",0, 0, 0, 0, 0, 0);
                    posPtr.POS_TextOut(separatorText + "\r\n", 0, 0, 0, 0, 0, 0);

                    // Boxed sum. A null item amount throws when unboxed, and output stops at that
                    // item.
                    Double totalAmount = 0.0;
                    List<Voucher> vouchers = new LinkedList<>();
                    for(ItemSummary is: list){
                        totalAmount = totalAmount + is.getItemAmount();
                        String itemRate = GeneralMethods.formatNumber(mContext, is.getItemPrice());
                        String itemAmount = GeneralMethods.formatNumber(mContext, is.getItemAmount());
                        // The name column is left blank here because the item name gets its own
                        // full-width line just above. Long names therefore never push the numeric
                        // columns out of place.
                        String summaryText =  nameHeaderAlign.format("",null)+
                                qtyHeaderAlign.format(is.getItemQty().toString(),null)+
                                rateHeaderAlign.format(itemRate,null)+
                                amountHeaderAlign.format(itemAmount,null);

                        posPtr.POS_TextOut( labelTextAlign.format(is.getItemName(),null)+"\r\n",0, 0, 0, 0, 0, 0);
                        posPtr.POS_TextOut( summaryText+"\r\n",0, 0, 0, 0, 0, 0);
                    }
                    posPtr.POS_TextOut(separatorText + "\r\n", 0, 0, 0, 0, 0, 0);

                    String totalText = totalAmountTitleAlign.format("Total",null)+
                            totalAmountValueAlign.format(GeneralMethods.formatNumber(mContext,totalAmount),null);

                    posPtr.POS_TextOut( totalText+"\r\n",0, 0, 0, 0, 0, 0);
                    posPtr.POS_TextOut(separatorText + "\r\n", 0, 0, 0, 0, 0, 0);

                    String createdOnDate = GeneralMethods.getDateInSpecifiedFormat(new Date(),"yyyy-MM-dd hh:mm aa");
                    // The footer is formatted to the label width together with the logged-in
                    // user's username.
                    posPtr.POS_TextOut(labelTextAlign.format("Created : "+createdOnDate+",Generated: "+sessionManager.getLoggedInUser().getUsername(),null)+"\r\n",0,0,0,0,0,0);
                    // Four line feeds, then a full cut. The same ending is used by every report
                    // and by each image copy.
                    posPtr.POS_FeedLine();
                    posPtr.POS_FeedLine();
                    posPtr.POS_FeedLine();
                    posPtr.POS_FeedLine();
                    posPtr.POS_FullCutPaper();
                } catch (Exception ex) {

                }
            }
        }).start();
    }

    public void printReceiptReport(String fromDate, String toDate, List<Voucher> list) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                // alignment modes: 0 = left, 1 = center, 2 = right
                StringAlign labelTextAlign, dateHeaderAlign,
                        voucherNoHeaderAlign, partyHeaderAlign, modeHeaderAlign, amountHeaderAlign,
                        separatorAlign;

                // Each layout splits its line into two rows that both fill the label width. Date
                // plus receipt number is 20+28 = 48 for 80, 20+44 = 64 for 110, and 19+13 = 32
                // otherwise. Party plus mode plus amount is 32+6+10 = 48, 44+8+12 = 64 and 16+6+10
                // = 32.
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
                    nPrintWidth = 576;
                    labelTextAlign = new StringAlign(48,0);

                    voucherNoHeaderAlign = new StringAlign(28,0);
                    dateHeaderAlign = new StringAlign(20, 0);
                    modeHeaderAlign = new StringAlign(6,2);
                    amountHeaderAlign = new StringAlign(10,2);
                    partyHeaderAlign = new StringAlign(32,0);

                    separatorAlign = new StringAlign(48,1);
                }
                else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                    nPrintWidth = 576;
                    labelTextAlign = new StringAlign(64,0);

                    voucherNoHeaderAlign = new StringAlign(44,0);
                    dateHeaderAlign = new StringAlign(20, 0);
                    modeHeaderAlign = new StringAlign(8,2);
                    amountHeaderAlign = new StringAlign(12,2);
                    partyHeaderAlign = new StringAlign(44,0);

                    separatorAlign = new StringAlign(64,1);
                }
                else{
                    nPrintWidth = 384;
                    labelTextAlign = new StringAlign(32,0);
                    voucherNoHeaderAlign = new StringAlign(13,0);
                    dateHeaderAlign = new StringAlign(19,0);
                    modeHeaderAlign = new StringAlign(6,2);
                    amountHeaderAlign = new StringAlign(10,2);
                    partyHeaderAlign = new StringAlign(16,0);
                    separatorAlign = new StringAlign(32,1);
                }

                DeviceInfo deviceInfo = null;
                String companyName = null;

                deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if(deviceInfo != null){
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if(store != null){
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if(company != null){
                            companyName = company.getName();
                        }
                    }
                }

                String separatorText = separatorAlign.format("", "-");
                try {
                    if(companyName !=null && !companyName.isEmpty()){
                        posPtr.POS_TextOut(companyName +"\r\n",0,0,0,0,0,0);
                    }
                    posPtr.POS_TextOut("Receipt Report"+"\r\n",0,0,0,0,0,0);
                    posPtr.POS_TextOut(separatorText + "\r\n", 0, 0, 0, 0, 0, 0);
                    String formattedFromDate = GeneralMethods.convertDateFormat(fromDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
                    String formattedToDate = GeneralMethods.convertDateFormat(toDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
                    posPtr.POS_TextOut("Report Period : " + formattedFromDate + " To " + formattedToDate+"\r\n",0,0,0,0,0,0);
                    posPtr.POS_TextOut(separatorText + "\r\n", 0, 0, 0, 0, 0, 0);

                    // The count and total are worked out in a first pass so the summary can print
                    // above the detail rows. An empty list prints 0 receipts, a zero total and no
                    // rows.
                    Integer noOfReceipt = list.size();
                    Double totalAmount = 0.0;
                    for(Voucher voucher: list){
                        // A null voucher amount throws when unboxed, before any summary is
                        // printed.
                        totalAmount = totalAmount + voucher.getVoucherAmount();
                    }

                    String formattedTotalAmount = GeneralMethods.formatNumber(mContext, totalAmount);

                    posPtr.POS_TextOut( "NO OF RECEIPT : " + noOfReceipt+"\r\n",0, 0, 0, 0, 0, 0);
                    posPtr.POS_TextOut( "TOTAL RECEIPT : " + formattedTotalAmount+"\r\n",0, 0, 0, 0, 0, 0);
                    posPtr.POS_TextOut(separatorText + "\r\n", 0, 0, 0, 0, 0, 0);

                    String header = dateHeaderAlign.format("RECEIPT DATE",null) +
                            voucherNoHeaderAlign.format("RECEIPT NO",null);

                    posPtr.POS_TextOut( header+"\r\n",0, 0, 0, 0, 0, 0);

                    String header1 = partyHeaderAlign.format("PARTY",null)+
                            modeHeaderAlign.format("MODE",null)+
                            amountHeaderAlign.format("AMOUNT",null);

                    posPtr.POS_TextOut( header1+"\r\n",0, 0, 0, 0, 0, 0);
                    posPtr.POS_TextOut(separatorText + "\r\n", 0, 0, 0, 0, 0, 0);

                    for(Voucher voucher: list) {
                        // Voucher dates use the "yyyy-MM-dd'T'HH:mm:ss" form, not the format of
                        // the report range. Only the date part is printed.
                        String formattedVoucherDate =  GeneralMethods.convertDateFormat(voucher.getVoucherDate(),"yyyy-MM-dd'T'HH:mm:ss","yyyy-MM-dd");
                        String voucherAmount = GeneralMethods.formatNumber(mContext, voucher.getVoucherAmount());
                        // A null prefix or a null number each become empty. For example, prefix
                        // "RC" with number 12 prints "RC12", and a null prefix with 12 prints
                        // "12".
                        String _voucherNoPrefix = (voucher.getVoucherNoPrefix() == null ?  "" : voucher.getVoucherNoPrefix());
                        String _voucherNo = (voucher.getVoucherNo() == null ? "" : String.valueOf(voucher.getVoucherNo()));
                        String voucherNo = _voucherNoPrefix + _voucherNo;
                        String summaryText1 = dateHeaderAlign.format(formattedVoucherDate,null) + voucherNoHeaderAlign.format(voucherNo, null);

                        posPtr.POS_TextOut( summaryText1+"\r\n",0, 0, 0, 0, 0, 0);

                        // The credit ledger name goes under PARTY and the debit ledger name under
                        // MODE. A null or empty name prints as a blank column.
                        String crLabel = voucher.getVoucherCrLName() == null || voucher.getVoucherCrLName().isEmpty() ? "" : voucher.getVoucherCrLName();
                        String drLabel = voucher.getVoucherDrLName() == null || voucher.getVoucherDrLName().isEmpty() ? "" : voucher.getVoucherDrLName();
                        String summaryText2 = partyHeaderAlign.format(crLabel, null) +
                                modeHeaderAlign.format(drLabel, null) +
                                amountHeaderAlign.format(voucherAmount, null);

                        posPtr.POS_TextOut( summaryText2+"\r\n",0, 0, 0, 0, 0, 0);
                    }

                    posPtr.POS_TextOut(separatorText + "\r\n", 0, 0, 0, 0, 0, 0);
                    String createdOnDate = GeneralMethods.getDateInSpecifiedFormat(new Date(),"yyyy-MM-dd hh:mm aa");
                    posPtr.POS_TextOut(labelTextAlign.format("Created : "+createdOnDate+",Generated: "+sessionManager.getLoggedInUser().getUsername(),null)+"\r\n",0,0,0,0,0,0);
                    posPtr.POS_FeedLine();
                    posPtr.POS_FeedLine();
                    posPtr.POS_FeedLine();
                    posPtr.POS_FeedLine();
                    posPtr.POS_FullCutPaper();
                } catch (Exception ex) {

                }
            }
        }).start();

    }

    public void printAsImage(Bitmap bitmap) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The number of copies comes from settings. With zero copies the loop prints
                    // nothing but the drawer is still kicked. A null value throws when unboxed,
                    // and nothing prints.
                    Integer copies = SettingService.getNoOfPrint();
                    SettingService.isItemTableInclusive();
                    for(int i =0; i< copies; i++) {
                        // The image is sent at the current nPrintWidth, which is 576 or 384
                        // depending on the last report printed, or 384 if none has run.
                        posPtr.POS_PrintPicture(bitmap, nPrintWidth, 1, nCompressMethod);
                        posPtr.POS_FeedLine();
                        posPtr.POS_FeedLine();
                        posPtr.POS_FeedLine();
                        posPtr.POS_FeedLine();
                        posPtr.POS_FullCutPaper();
                    }

                    // Sent once, after all copies have been cut, not once per copy.
                    posPtr.POS_KickDrawer(0, 100);
                } catch (Exception ex) {

                }
            }
        }).start();
    }

    @Override
    public void OnClose() {

    }

    /**
     * Reports whether USB permission was granted for the given device.
     */
    public interface OnUsbPermissionCallback {
        void onUsbPermissionEvent(UsbDevice usbDevice, boolean isGranted);
    }
}
