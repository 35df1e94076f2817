package com.talvolio.app.xeniamobi.utils.worldline;

import android.content.Context;
import android.graphics.Paint;
import com.pos.device.printer.PrintCanvas;
import com.talvolio.app.xeniamobi.model.dictionary.DailySummary;
import com.talvolio.app.xeniamobi.model.dictionary.ItemSummary;
import com.talvolio.app.xeniamobi.model.dictionary.LocationType;
import com.talvolio.app.xeniamobi.model.dictionary.PrintingSize;
import com.talvolio.app.xeniamobi.model.dictionary.TaxType;
import com.talvolio.app.xeniamobi.model.domain.Company;
import com.talvolio.app.xeniamobi.model.domain.DeviceInfo;
import com.talvolio.app.xeniamobi.model.domain.Store;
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

/**
 * Builds each report as text lines drawn onto one PrintCanvas, then sends the finished bitmap to
 * the printer in a single image call. Column widths are character counts chosen per paper size
 * from the printing-size setting.
 */
public class WorldlinePrintUtil {

    /**
     * Both fields are dereferenced on the worker thread (device id lookup, number formatting,
     * logged-in user), so they must be non-null before a print method is called.
     */
    private Context mContext;
    SessionManager sessionManager;

    DeviceInfoService deviceInfoService = new DeviceInfoService();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();

    /**
     * fromDate must match yyyy-MM-dd'T'HH:mm:ss and toDate must match yyyy-MM-dd HH:mm:ss; the two
     * patterns differ. type 0 prints sales, 1 returns, 2 receipts; any other value prints only the
     * header and footer.
     */
    public void printDailySummaryReport(final String fromDate, final String toDate, final int type, final DailySummary dailySummary) {
        // Database lookups and printing run off the calling thread, so this returns at once and
        // gives the caller no result or error.
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringAlign nameAlignRight = null;
                StringAlign nameAlignCenter = null;
                StringAlign dateAlignCenter = null;
                StringAlign dateAlignRightTop = null;
                StringAlign headerLeft = null;
                StringAlign headerRightTop = null;

                StringAlign detailsLeft;
                StringAlign detailsRight1;
                // Line width is 48 characters for EIGHTY, 64 for ONE_HUNDRED_AND_TEN and 32
                // otherwise. Header and centred lines use the full width.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    nameAlignCenter = new StringAlign(36, 1);
                    nameAlignRight = new StringAlign(36, 1);
                    dateAlignCenter = new StringAlign(48, 1);
                    dateAlignRightTop = new StringAlign(48, 1);
                    headerLeft = new StringAlign(48, 0);
                    headerRightTop = new StringAlign(48, 2);

                    // The label and value columns add up to one line: 38 + 10 = 48 here and 52 +
                    // 12 = 64 for the wider paper.
                    detailsLeft = new StringAlign(38, 0);
                    detailsRight1 = new StringAlign(10, 2);
                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    nameAlignCenter = new StringAlign(56, 1);
                    dateAlignCenter = new StringAlign(64, 1);
                    dateAlignRightTop = new StringAlign(64, 1);
                    headerLeft = new StringAlign(64, 0);

                    detailsLeft = new StringAlign(52, 0);
                    detailsRight1 = new StringAlign(12, 2);
                } else {
                    nameAlignCenter = new StringAlign(24, 1);
                    dateAlignCenter = new StringAlign(32, 1);
                    dateAlignRightTop = new StringAlign(32, 1);
                    headerLeft = new StringAlign(36, 0);
                    headerRightTop = new StringAlign(32, 2);

                    detailsLeft = new StringAlign(24, 0);
                    detailsRight1 = new StringAlign(10, 2);
                }
                // Defaults used when the device, store or company cannot be found; with these the
                // tax is printed as a CGST/SGST pair.
                TaxType companyTaxType = TaxType.GST;
                LocationType companyLocationType = LocationType.STATE;

                String storeName = null;
                String gstNo = "";
                String taxLabel = "";
                // Each link of device, then store, then company may be missing; a missing link
                // keeps the defaults above and leaves storeName null.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if (deviceInfo != null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if (company != null) {
                            storeName = company.getName();

                            if (company.getTaxRegLabel() != null) {
                                gstNo = company.getTaxRegLabel();
                            }
                            if (company.getTaxLabel() != null) {
                                taxLabel = company.getTaxLabel();
                            }
                            companyTaxType = company.getCompanyTaxType();
                            companyLocationType = company.getCompanyLocationType();
                        }
                    }
                }

                PrintCanvas canvas = new PrintCanvas();
                Paint paint = new Paint();
                // With no company name the title line is skipped rather than printed blank.
                if (storeName != null && !storeName.isEmpty()) {
                    printText(paint, canvas, nameAlignCenter.format(storeName, null), 28, true, false);
                }
                // Prints an empty centred line as a spacer under the name.
                printText(paint, canvas, dateAlignCenter.format("", null), 20, true, false);
                String reportName = "Daily Summary Report";
                printText(paint, canvas, dateAlignCenter.format(reportName, null), 20, true, false);

                printLine(paint, canvas);

                String fromSplit = fromDate;
                String toSplit = toDate;

                // Converts to 12-hour form, e.g. a time of 13:05:00 prints as 01:05 PM.
                String fromReportTime = GeneralMethods.convertDateFormat(fromSplit, "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                String toReportTime = GeneralMethods.convertDateFormat(toSplit, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                printText(paint, canvas, dateAlignCenter.format("Report Period : " + fromReportTime + " To " + toReportTime, null), 20, true, false);
                printLine(paint, canvas);

                // Sales and returns print the same rows and differ only in the count label;
                // receipts print just a count and a total.
                if (type == 0) {
                    String noOfSalesValue = detailsLeft.format("Total No Of Transactions", null) + detailsRight1.format(dailySummary.getNoOfSales() + "", null);
                    printText(paint, canvas, noOfSalesValue, 18, true, false);
                    printLine(paint, canvas);

                    String cashValue = detailsLeft.format("Cash Transactions", null) + detailsRight1.format(GeneralMethods.formatNumber(mContext, dailySummary.getCashTransaction()), null);
                    printText(paint, canvas, cashValue, 18, true, false);

                    String cardValue = detailsLeft.format("Card Transactions", null) + detailsRight1.format(GeneralMethods.formatNumber(mContext, dailySummary.getCardTransaction()), null);
                    printText(paint, canvas, cardValue, 18, true, false);

                    String creditValue = detailsLeft.format("Credit Transactions", null) + detailsRight1.format(GeneralMethods.formatNumber(mContext, dailySummary.getCreditTransaction()), null);
                    printText(paint, canvas, creditValue, 18, true, false);
                    printLine(paint, canvas);

                    String totalValue = detailsLeft.format("Total Amount", null) + detailsRight1.format(GeneralMethods.formatNumber(mContext, dailySummary.getTotalAmount()), null);
                    printText(paint, canvas, totalValue, 18, true, false);

                    // VAT prints one fixed "VAT" row, GST_GLOBAL one row under the company's tax
                    // label (blank if the company has none), and any other type splits the tax
                    // into two rows.
                    if (companyTaxType.equals(TaxType.VAT)) {
                        String vatValue = detailsLeft.format("VAT", null) + detailsRight1.format(GeneralMethods.formatNumber(mContext, dailySummary.getTaxAmount()), null);
                        printText(paint, canvas, vatValue, 18, true, false);
                    } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                        String gstValue = detailsLeft.format(taxLabel, null) + detailsRight1.format(GeneralMethods.formatNumber(mContext, dailySummary.getTaxAmount()), null);
                        printText(paint, canvas, gstValue, 18, true, false);
                    } else {
                        // Tax is split evenly, e.g. a tax amount of 18.50 prints 9.25 on each of
                        // the two rows.
                        Double cgst = dailySummary.getTaxAmount() / 2;
                        Double sgst = dailySummary.getTaxAmount() / 2;

                        String cgstValue = detailsLeft.format("CGST", null) + detailsRight1.format(GeneralMethods.formatNumber(mContext, cgst), null);
                        printText(paint, canvas, cgstValue, 18, true, false);

                        // STATE labels the second half SGST; every other location type labels it
                        // UTGST with the same amount.
                        if (companyLocationType.equals(LocationType.STATE)) {
                            String sgstValue = detailsLeft.format("SGST", null) + detailsRight1.format(GeneralMethods.formatNumber(mContext, sgst), null);
                            printText(paint, canvas, sgstValue, 18, true, false);
                        } else {
                            String ugstValue = detailsLeft.format("UTGST", null) + detailsRight1.format(GeneralMethods.formatNumber(mContext, sgst), null);
                            printText(paint, canvas, ugstValue, 18, true, false);
                        }
                    }

                    String grossAmountValue = detailsLeft.format("Gross Amount", null) + detailsRight1.format(GeneralMethods.formatNumber(mContext, dailySummary.getGrossAmount()), null);
                    printText(paint, canvas, grossAmountValue, 18, true, false);
                    String billDiscountValue = detailsLeft.format("Bill Discount", null) + detailsRight1.format(GeneralMethods.formatNumber(mContext, dailySummary.getBillDiscount()), null);
                    printText(paint, canvas, billDiscountValue, 18, true, false);
                    String roundOffValue = detailsLeft.format("Round Off", null) + detailsRight1.format(GeneralMethods.formatNumber(mContext, dailySummary.getRoundOff()), null);
                    printText(paint, canvas, roundOffValue, 18, true, false);

                    String netAmountValue = detailsLeft.format("Net Amount", null) + detailsRight1.format(GeneralMethods.formatNumber(mContext, dailySummary.getNetAmount()), null);
                    printText(paint, canvas, netAmountValue, 18, true, false);

                } else if (type == 1) {
                    // Same layout as sales; the count comes from the same getNoOfSales field,
                    // relabelled for returns.
                    String noOfSalesValue = detailsLeft.format("Total No Of Returns", null) + detailsRight1.format(dailySummary.getNoOfSales() + "", null);
                    printText(paint, canvas, noOfSalesValue, 18, true, false);
                    printLine(paint, canvas);

                    String cashValue = detailsLeft.format("Cash Transactions", null) + detailsRight1.format(GeneralMethods.formatNumber(mContext, dailySummary.getCashTransaction()), null);
                    printText(paint, canvas, cashValue, 18, true, false);

                    String cardValue = detailsLeft.format("Card Transactions", null) + detailsRight1.format(GeneralMethods.formatNumber(mContext, dailySummary.getCardTransaction()), null);
                    printText(paint, canvas, cardValue, 18, true, false);

                    String creditValue = detailsLeft.format("Credit Transactions", null) + detailsRight1.format(GeneralMethods.formatNumber(mContext, dailySummary.getCreditTransaction()), null);
                    printText(paint, canvas, creditValue, 18, true, false);
                    printLine(paint, canvas);

                    String totalValue = detailsLeft.format("Total Amount", null) + detailsRight1.format(GeneralMethods.formatNumber(mContext, dailySummary.getTotalAmount()), null);
                    printText(paint, canvas, totalValue, 18, true, false);

                    if (companyTaxType.equals(TaxType.VAT)) {
                        String vatValue = detailsLeft.format("VAT", null) + detailsRight1.format(GeneralMethods.formatNumber(mContext, dailySummary.getTaxAmount()), null);
                        printText(paint, canvas, vatValue, 18, true, false);
                    } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                        String gstValue = detailsLeft.format(taxLabel, null) + detailsRight1.format(GeneralMethods.formatNumber(mContext, dailySummary.getTaxAmount()), null);
                        printText(paint, canvas, gstValue, 18, true, false);
                    } else {
                        Double cgst = dailySummary.getTaxAmount() / 2;
                        Double sgst = dailySummary.getTaxAmount() / 2;

                        String cgstValue = detailsLeft.format("CGST", null) + detailsRight1.format(GeneralMethods.formatNumber(mContext, cgst), null);
                        printText(paint, canvas, cgstValue, 18, true, false);

                        if (companyLocationType.equals(LocationType.STATE)) {
                            String sgstValue = detailsLeft.format("SGST", null) + detailsRight1.format(GeneralMethods.formatNumber(mContext, sgst), null);
                            printText(paint, canvas, sgstValue, 18, true, false);
                        } else {
                            String ugstValue = detailsLeft.format("UTGST", null) + detailsRight1.format(GeneralMethods.formatNumber(mContext, sgst), null);
                            printText(paint, canvas, ugstValue, 18, true, false);
                        }
                    }

                    String grossAmountValue = detailsLeft.format("Gross Amount", null) + detailsRight1.format(GeneralMethods.formatNumber(mContext, dailySummary.getGrossAmount()), null);
                    printText(paint, canvas, grossAmountValue, 18, true, false);
                    String billDiscountValue = detailsLeft.format("Bill Discount", null) + detailsRight1.format(GeneralMethods.formatNumber(mContext, dailySummary.getBillDiscount()), null);
                    printText(paint, canvas, billDiscountValue, 18, true, false);
                    String roundOffValue = detailsLeft.format("Round Off", null) + detailsRight1.format(GeneralMethods.formatNumber(mContext, dailySummary.getRoundOff()), null);
                    printText(paint, canvas, roundOffValue, 18, true, false);

                    String netAmountValue = detailsLeft.format("Net Amount", null) + detailsRight1.format(GeneralMethods.formatNumber(mContext, dailySummary.getNetAmount()), null);
                    printText(paint, canvas, netAmountValue, 18, true, false);
                } else if (type == 2) {
                    // The receipts total is read from the cash-transaction field of the summary.
                    String noOfSalesValue = detailsLeft.format("Total No Of Receipts", null) + detailsRight1.format(dailySummary.getNoOfSales() + "", null);
                    printText(paint, canvas, noOfSalesValue, 18, true, false);
                    printLine(paint, canvas);

                    String totalValue = detailsLeft.format("Total Receipts", null) + detailsRight1.format(GeneralMethods.formatNumber(mContext, dailySummary.getCashTransaction()), null);
                    printText(paint, canvas, totalValue, 18, true, false);
                }

                printLine(paint, canvas);
                Date date = new Date();
                String createdDateTime = GeneralMethods.getDateInSpecifiedFormat(date, "yyyy-MM-dd hh:mm aa");

                // Footer names the logged-in user by username, so a user must be logged in when
                // the thread runs.
                printText(paint, canvas, headerLeft.format("Created : " + createdDateTime + "," + "Generated: " + sessionManager.getLoggedInUser().getUsername(), null), 18, true, false);

                // Runs last because it prints the canvas as it stands; anything drawn after this
                // call is not printed.
                printImage(ISOUtil.draw2PxPoint(canvas.getBitmap()), 1);
            }
        }).start();
    }

    /**
     * fromDate and toDate take the same two patterns as the daily summary. The list is walked once
     * to print rows and sum the total; an empty list prints only the headers and a total of 0.
     */
    public void printKOTItemSummaryReport(final String fromDate, final String toDate, final List<ItemSummary> itemSummaryList) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringAlign nameAlignCenter = null;
                StringAlign dateAlignCenter = null;
                StringAlign headerLeft = null;
                StringAlign headerRightTop = null;

                StringAlign detailsLeft;
                StringAlign detailsRight1;

                StringAlign productCell;
                StringAlign qtyCell;
                StringAlign rateCell;
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    nameAlignCenter = new StringAlign(36, 1);
                    dateAlignCenter = new StringAlign(48, 1);
                    headerLeft = new StringAlign(48, 0);
                    headerRightTop = new StringAlign(48, 2);

                    // Total row columns fill a line: 24 + 24 = 48 here, 32 + 32 = 64 for the wider
                    // paper and 20 + 16 = 36 for the fallback.
                    detailsLeft = new StringAlign(24, 0);
                    detailsRight1 = new StringAlign(24, 2);

                    productCell = new StringAlign(30, 0);
                    qtyCell = new StringAlign(5, 1);
                    rateCell = new StringAlign(8, 2);
                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    nameAlignCenter = new StringAlign(56, 1);
                    dateAlignCenter = new StringAlign(64, 1);
                    headerLeft = new StringAlign(64, 0);
                    headerRightTop = new StringAlign(64, 2);

                    detailsLeft = new StringAlign(32, 0);
                    detailsRight1 = new StringAlign(32, 2);

                    productCell = new StringAlign(40, 0);
                    qtyCell = new StringAlign(8, 1);
                    rateCell = new StringAlign(10, 2);
                } else {
                    nameAlignCenter = new StringAlign(24, 1);
                    dateAlignCenter = new StringAlign(32, 1);
                    headerLeft = new StringAlign(36, 0);
                    headerRightTop = new StringAlign(36, 2);

                    detailsLeft = new StringAlign(20, 0);
                    detailsRight1 = new StringAlign(16, 2);

                    productCell = new StringAlign(13, 0);
                    qtyCell = new StringAlign(5, 1);
                    rateCell = new StringAlign(8, 2);
                }

                String storeName = null;
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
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
                    printText(paint, canvas, nameAlignCenter.format(storeName, null), 28, true, false);
                }
                printText(paint, canvas, dateAlignCenter.format("", null), 20, true, false);
                String reportName = "KOT Item Summary Report";
                printText(paint, canvas, dateAlignCenter.format(reportName, null), 20, true, false);

                printLine(paint, canvas);

                String fromSplit = fromDate;
                String toSplit = toDate;

                String fromReportTime = GeneralMethods.convertDateFormat(fromSplit, "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                String toReportTime = GeneralMethods.convertDateFormat(toSplit, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                printText(paint, canvas, dateAlignCenter.format("Report Period : " + fromReportTime + " To " + toReportTime, null), 20, true, false);
                // The status filter is read from the session, so the printout shows whichever KOT
                // status is stored there when the thread runs.
                printText(paint, canvas, headerLeft.format("Order Status : " + sessionManager.getKOTOrderStatus(), null), 20, true, false);
                printLine(paint, canvas);

                String headerCells = productCell.format("Item", null) + qtyCell.format("Qty", null) + rateCell.format("Price", null) + rateCell.format("Amount", null);

                printText(paint, canvas, headerCells, 18, true, false);
                printLine(paint, canvas);

                // The total is summed here from each item amount rather than taken from a stored
                // report total.
                Double total = 0.0;
                for (ItemSummary itemSummary : itemSummaryList) {
                    total = total + itemSummary.getItemAmount();

                    String itemPriceRow = GeneralMethods.formatNumber(mContext, itemSummary.getItemPrice());
                    String itemAmountRow = GeneralMethods.formatNumber(mContext, itemSummary.getItemAmount());

                    // Quantity, price and amount cells are 5 + 8 + 8 = 21 characters at 80 mm; the
                    // whole group is then right-aligned on the full line so it sits under the
                    // right-hand header columns.
                    String itemCell = qtyCell.format(itemSummary.getItemQty().toString(), null) + rateCell.format(itemPriceRow, null) + rateCell.format(itemAmountRow, null);
                    // The item name gets its own full-width line so long names do not push the
                    // numeric columns.
                    String productName = headerLeft.format(itemSummary.getItemName(), null);

                    printText(paint, canvas, productName, 16, true, false);
                    printText(paint, canvas, (headerRightTop.format(itemCell, null)), 16, true, false);
                }

                printLine(paint, canvas);

                String totalAmount = GeneralMethods.formatNumber(mContext, total);
                String totalCell = detailsLeft.format("Total", null) + detailsRight1.format(totalAmount, null);
                printText(paint, canvas, totalCell, 16, true, false);

                printLine(paint, canvas);

                Date date = new Date();
                String createdDateTime = GeneralMethods.getDateInSpecifiedFormat(date, "yyyy-MM-dd hh:mm aa");

                // Uses the user's name here, whereas the daily summary footer uses the username.
                printText(paint, canvas, headerLeft.format("Created : " + createdDateTime + "," + "Generated: " + sessionManager.getLoggedInUser().getName(), null), 18, true, false);

                printImage(ISOUtil.draw2PxPoint(canvas.getBitmap()), 1);
            }
        }).start();
    }
}
