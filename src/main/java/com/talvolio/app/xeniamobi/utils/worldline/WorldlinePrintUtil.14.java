package com.talvolio.app.xeniamobi.utils.worldline;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;
import com.pos.device.printer.PrintCanvas;
import com.pos.device.printer.PrintTask;
import com.pos.device.printer.Printer;
import com.pos.device.printer.PrinterCallback;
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
import com.talvolio.app.xeniamobi.utils.ISOUtil;
import com.talvolio.app.xeniamobi.view.helper.StringAlign;

import java.util.Date;
import java.util.List;

// Builds and prints the purchase return item report and the receipt report on the device
// printer, and holds the low-level helpers that set fonts and draw text, lines and images.
public class WorldlinePrintUtil {
    private Printer printer;
    private PrintTask printTask;
    private Context mContext;
    SessionManager sessionManager;

    DeviceInfoService deviceInfoService = new DeviceInfoService();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();
    int ret = -1;

    /**
     * Runs on its own thread because the lookups and the print job happen inside run(). The method
     * returns before anything is printed.
     */
    public void printPurchaseReturnItemReport(String strFromDate, String strToDate, List<ItemSummary> list) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringAlign strAlign36 = null;
                StringAlign strAlign50 = null;
                StringAlign strAlign50left = null;
                StringAlign strAlign50right = null;
                StringAlign strAlign30 = null;
                StringAlign strAlign9 = null;
                StringAlign strAlign8= null;
                StringAlign strAlign11 = null;
                StringAlign strAlign22 = null;
                StringAlign strAlign16 = null;

                // Alignment modes: 0 = left, 1 = center, 2 = right
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    strAlign36 = new StringAlign(36, 1);
                    strAlign50 = new StringAlign(48, 1);
                    strAlign50left = new StringAlign(48, 0);
                    strAlign50right = new StringAlign(48, 2);
                    strAlign30 = new StringAlign(30, 0);
                    strAlign9 = new StringAlign(8, 2);
                    strAlign8 = new StringAlign(5, 1);
                    strAlign11 = new StringAlign(8, 2);
                    strAlign22 = new StringAlign(24, 0);
                    strAlign16 = new StringAlign(24, 2);
                }else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                    strAlign36 = new StringAlign(56, 1);
                    strAlign50 = new StringAlign(64, 1);
                    strAlign50left = new StringAlign(64, 0);
                    strAlign50right = new StringAlign(64, 2);
                    strAlign30 = new StringAlign(40, 0);
                    strAlign9 = new StringAlign(10, 2);
                    strAlign8 = new StringAlign(8, 1);
                    strAlign11 = new StringAlign(10, 2);
                    strAlign22 = new StringAlign(32, 0);
                    strAlign16 = new StringAlign(32, 2);
                }else {
                    strAlign36 = new StringAlign(24, 1);
                    strAlign50 = new StringAlign(32, 1);
                    strAlign50left = new StringAlign(36, 0);
                    strAlign50right = new StringAlign(36, 2);
                    strAlign30 = new StringAlign(13, 0);
                    strAlign9 = new StringAlign(8, 2);
                    strAlign8 = new StringAlign(5, 1);
                    strAlign11 = new StringAlign(8, 2);
                    strAlign22 = new StringAlign(20, 0);
                    strAlign16 = new StringAlign(16, 2);
                }

                List<ItemSummary> itemSummaryList = (List<ItemSummary>) list;
                String storeName = null;
                // The heading name comes from the chain device UID → DeviceInfo → Store → Company.
                // If any link is not found, storeName stays null and the heading line is skipped.
                String deviceUid = GeneralMethods.getAndroidSecureID(mContext);
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(deviceUid);
                if (deviceInfo != null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if (company != null) {
                            storeName = company.getName();
                        }
                    }
                }
                PrintCanvas canvas = new PrintCanvas();
                Paint paint = new Paint();


                if (storeName != null && !storeName.isEmpty()) {
                    printText(paint, canvas, strAlign36.format(storeName, null), 14 * 2, true, false);
                }
                // Formatting an empty string gives a blank spacer line.
                printText(paint, canvas, strAlign50.format("", null), 10 * 2, true, false);
                printText(paint, canvas, strAlign50.format("Purchase Return Item Report", null), 10 * 2, true, false);
                printLine(paint,canvas);
                // The two dates are parsed with different input patterns. The start date needs a
                // 'T' between date and time, and the end date needs a space. Callers must pass
                // them in those forms.
                String fromDate = GeneralMethods.convertDateFormat(strFromDate, "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                String toDate = GeneralMethods.convertDateFormat(strToDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                printText(paint, canvas, strAlign50.format("Report Period : " + fromDate + " To " + toDate, null), 10 * 2, true, false);
                printLine(paint,canvas);
                String strTitle = "";
                strTitle += strAlign30.format("Item", null);
                strTitle += strAlign8.format("Qty", null);
                strTitle += strAlign9.format("Price", null);
                strTitle += strAlign11.format("Amount", null);
                printText(paint, canvas, strTitle, 9 * 2, true, false);
                printLine( paint,canvas);
                Double totalAmount = 0.0;
                // Each item takes two lines: the name on its own line, then quantity, price and
                // amount right-aligned beneath it. An empty list prints only the headers and a
                // total of 0.
                for (ItemSummary itemSummary : itemSummaryList) {
                    totalAmount += itemSummary.getItemAmount();
                    String itemPrice = GeneralMethods.formatNumber(mContext, itemSummary.getItemPrice());
                    String itemAmount =  GeneralMethods.formatNumber(mContext, itemSummary.getItemAmount());
                    String subItemTakerOrderVoucher = "";
                    subItemTakerOrderVoucher += strAlign8.format(itemSummary.getItemQty().toString(), null);
                    subItemTakerOrderVoucher += strAlign9.format(itemPrice, null);
                    subItemTakerOrderVoucher += strAlign11.format(itemAmount, null);
                    printText(paint, canvas, strAlign50left.format(itemSummary.getItemName(),null), 8 * 2, true, false);
                    printText(paint, canvas, strAlign50right.format(subItemTakerOrderVoucher,null), 8 * 2, true, false);
                }
                printLine(paint, canvas);
                String strVoucherContent = "";
                // Total row widths: 24+24 = 48 on EIGHTY, 32+32 = 64 on ONE_HUNDRED_AND_TEN, and
                // 20+16 = 36 otherwise.
                strVoucherContent += strAlign22.format("Total", null);
                strVoucherContent += strAlign16.format(GeneralMethods.formatNumber(mContext, totalAmount), null);
                printText(paint, canvas, strVoucherContent, 8 * 2, true, false);
                printLine( paint, canvas);
                Date todayDate = new Date();
                String date = GeneralMethods.getDateInSpecifiedFormat(todayDate, "yyyy-MM-dd hh:mm aa");
                printText(paint, canvas, strAlign50left.format("Created : "+ date + ",Generated: "+ sessionManager.getLoggedInUser().getName(), null), 9 * 2, true, false);
                // The whole report is drawn onto one canvas, converted once, and sent as a single
                // copy.
                printImage(ISOUtil.draw2PxPoint(canvas.getBitmap()), 1);
            }
        }).start();
    }

    public void printPurchaseItemReport(String fromDate, String toDate, List<ItemSummary> itemSummaryList) {

    }

    /**
     * Runs on its own thread like the purchase return report. The method returns before printing
     * ends.
     */
    public void printReceiptReport(String strFromDate, String strToDate, List<Voucher> list) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringAlign strAlign36 = null;
                StringAlign strAlign50 = null;
                StringAlign strAlign50left = null;
                StringAlign strAlign50center = null;
                StringAlign strAlign50right = null;
                StringAlign strAlign28 = null;
                StringAlign strAlign20 = null;
                StringAlign strAlign32 = null;
                StringAlign strAlign12 = null;
                StringAlign strAlign8 = null;


                // Alignment modes: 0 = left, 1 = center, 2 = right
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    strAlign36 = new StringAlign(36, 1);
                    strAlign50 = new StringAlign(48, 1);
                    strAlign50center = new StringAlign(48, 1);
                    strAlign50left = new StringAlign(48, 0);
                    strAlign50right = new StringAlign(48, 2);
                    strAlign28 = new StringAlign(28, 0);
                    strAlign20 = new StringAlign(20, 0);
                    strAlign32 = new StringAlign(32, 0);
                    strAlign12 = new StringAlign(6, 2);
                    strAlign8 = new StringAlign(10, 2);
                }else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                    strAlign36 = new StringAlign(56, 1);
                    strAlign50 = new StringAlign(64, 1);
                    strAlign50center = new StringAlign(64, 1);
                    strAlign50left = new StringAlign(64, 0);
                    strAlign28 = new StringAlign(44, 0);
                    strAlign20 = new StringAlign(20, 0);
                    strAlign32 = new StringAlign(44, 0);
                    strAlign12 = new StringAlign(8, 2);
                    strAlign8 = new StringAlign(12, 2);
                }else {
                    strAlign36 = new StringAlign(24, 1);
                    strAlign50 = new StringAlign(32, 1);
                    strAlign50center = new StringAlign(32, 1);
                    strAlign50right = new StringAlign(32, 2);
                    strAlign50left = new StringAlign(34, 0);
                    strAlign28 = new StringAlign(15, 0);
                    strAlign20 = new StringAlign(19, 0);
                    strAlign32 = new StringAlign(16, 0);
                    strAlign12 = new StringAlign(6, 2);
                    strAlign8 = new StringAlign(12, 2);
                }

                List<Voucher> voucherList = (List<Voucher>) list;
                String storeName = null;
                String deviceUid = GeneralMethods.getAndroidSecureID(mContext);
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(deviceUid);
                if (deviceInfo != null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if (company != null) {
                            storeName = company.getName();
                        }
                    }
                }
                PrintCanvas canvas = new PrintCanvas();
                Paint paint = new Paint();


                if (storeName != null && !storeName.isEmpty()) {
                    printText(paint, canvas, strAlign36.format(storeName, null), 14 * 2, true, false);
                }
                printText(paint, canvas, strAlign50.format("", null), 10 * 2, true, false);
                printText(paint, canvas, strAlign50.format("Receipt Report", null), 10 * 2, true, false);
                printLine(paint,canvas);
                // Same input patterns as the purchase return report: the start date with 'T', the
                // end date with a space.
                String fromDate = GeneralMethods.convertDateFormat(strFromDate, "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                String toDate = GeneralMethods.convertDateFormat(strToDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                printText(paint, canvas, strAlign50left.format("Report Period : " +fromDate + " To " + toDate, null), 8 * 2, true, false);
                printLine( paint,canvas);
                // Count and total are worked out before the detail rows so they can print above
                // them. An empty list gives 0 receipts and a total of 0.
                Integer receiptCount = voucherList.size();
                Double totalReceiptAmount = 0.0;
                for (Voucher voucher : voucherList) {
                    totalReceiptAmount = totalReceiptAmount + voucher.getVoucherAmount();
                }
                String grandTotalAmount = GeneralMethods.formatNumber(mContext, totalReceiptAmount);
                printText(paint, canvas, strAlign50left.format("NO OF RECEIPT : " + receiptCount, null), 8 * 2, true, false);
                printText(paint, canvas, strAlign50left.format("TOTAL RECEIPT : " +  grandTotalAmount, null), 8 * 2, true, false);
                printLine( paint,canvas);
                String strTitle = "";
                strTitle += strAlign20.format("RECEIPT DATE", null);
                strTitle += strAlign28.format("RECEIPT NO", null);
                printText(paint, canvas, strTitle, 9 * 2, true, false);
                strTitle = "";
                strTitle += strAlign32.format("PARTY", null);
                strTitle += strAlign12.format("MODE", null);
                strTitle += strAlign8.format("AMOUNT", null);
                printText(paint, canvas, strTitle, 9 * 2, true, false);
                printLine(paint, canvas);
                for (Voucher voucher : voucherList) {
                    // Voucher dates are parsed with the 'T' pattern and printed as date only.
                    String voucherDate = GeneralMethods.convertDateFormat(voucher.getVoucherDate(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd");
                    String voucherAmount = GeneralMethods.formatNumber(mContext, voucher.getVoucherAmount());
                    // A missing prefix or number becomes an empty string. For example, prefix "R"
                    // with number 12 prints "R12", and a null prefix with number 12 prints "12".
                    String voucherNoPrefix = voucher.getVoucherNoPrefix() == null ? "" : voucher.getVoucherNoPrefix();
                    String voucherNo = voucher.getVoucherNo() == null ? "" : String.valueOf(voucher.getVoucherNo());
                    voucherNo = voucherNoPrefix + voucherNo;
                    String subItemTakerOrderVoucher = "";
                    subItemTakerOrderVoucher += strAlign20.format(voucherDate, null);
                    subItemTakerOrderVoucher += strAlign28.format(voucherNo, null);
                    printText(paint, canvas, subItemTakerOrderVoucher, 8 * 2, true, false);

                    subItemTakerOrderVoucher = "";
                    // The party is the credit ledger name and the mode is the debit ledger name. A
                    // null or empty name prints as blank padding, so the columns stay aligned.
                    String partyName = voucher.getVoucherCrLName() != null && !voucher.getVoucherCrLName().isEmpty() ? voucher.getVoucherCrLName() : "";
                    String paidThrough = voucher.getVoucherDrLName() != null && !voucher.getVoucherDrLName().isEmpty() ? voucher.getVoucherDrLName() : "";
                    subItemTakerOrderVoucher += strAlign32.format(partyName, null);
                    subItemTakerOrderVoucher += strAlign12.format(paidThrough, null);
                    subItemTakerOrderVoucher += strAlign8.format(voucherAmount,null);
                    printText(paint, canvas, subItemTakerOrderVoucher, 8 * 2, true, false);
                }
                printLine( paint, canvas);
                Date today = new Date();
                String date = GeneralMethods.getDateInSpecifiedFormat(today, "yyyy-MM-dd hh:mm aa");
                printText(paint, canvas, strAlign50left.format("Created : "+ date + ",Generated: "+ sessionManager.getLoggedInUser().getName(), null), 9 * 2, true, false);
                // The full receipt report is converted once and printed as one copy.
                printImage(ISOUtil.draw2PxPoint(canvas.getBitmap()), 1);
            }
        }).start();
    }

    /**
     * Prints noOfPrint copies of the same buffer, one after another. Each further copy is started
     * only from the completion callback of the one before, and the count goes down by one each
     * time until it reaches 0. A count of 0 or less prints nothing.
     */
    public void printImage(final byte[] content, final int noOfPrint) {
        if (noOfPrint > 0) {
            printTask = new PrintTask();
            printTask.setGray(130);
            printer = Printer.getInstance();
            int ret = printer.getStatus();
            Log.e("TAG", "Printer Status: " + ret);
            // A job is sent only when getStatus returns 0. Any other status logs the value and
            // returns without printing or retrying, and any remaining copies are dropped.
            if (ret == 0) {
                printTask.setPrintBuffer(content);
                printer.startPrint(printTask, new PrinterCallback() {
                    @Override
                    public void onResult(int result, PrintTask printInfo) {
                        // This tests the status read before this copy was sent, not the result
                        // passed to the callback.
                        if (ret == 0) {
                            Log.e("TAG", "Printing");
                            printImage(content, noOfPrint - 1);
                        }
                    }
                });
            }
        }
    }

    /**
     * The typeface is always monospace. StringAlign pads columns by character count, so columns
     * only line up when every glyph has the same width.
     */
    private void setFontStyle(Paint paint, float size, boolean fontBold, boolean fontUnderline, Paint.Align textAlign) {
        if (fontBold) {
            paint.setTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.BOLD));
        } else {
            paint.setTypeface(Typeface.MONOSPACE);
        }

        paint.setUnderlineText(fontUnderline);
        paint.setTextAlign(textAlign);
        paint.setTextSize(size);
    }

    /**
     * Separator line with a fixed length of 38 dashes at size 16 bold, the same on every paper
     * size. Drawing errors are printed to the log and not rethrown, so one bad line does not stop
     * the report.
     */
    private void printLine(Paint paint, PrintCanvas canvas) {
        setFontStyle(paint, 8 * 2, true, false, Paint.Align.LEFT);
        try {
            canvas.drawText("--------------------------------------", paint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Text is always drawn left-aligned. Any centring or right alignment must already be in the
     * padded string from StringAlign.
     */
    public void printText(Paint paint, PrintCanvas canvas, String text, final float size, boolean fontBold, boolean fontUnderline) {
        setFontStyle(paint, size, fontBold, fontUnderline, Paint.Align.LEFT);
        int x =  canvas.getWidth() / 2;
        int y = canvas.getHeight() / 2;

        float fontTotalHeight = paint.descent() - paint.ascent();

        // Drawing errors are logged and swallowed so the rest of the report still gets drawn and
        // printed.
        try {
            canvas.drawText(text, paint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
