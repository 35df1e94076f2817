package com.talvolio.app.xeniamobi.utils.RP80;
import android.content.Context;
import com.rtdriver.driver.HsUsbPrintDriver;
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
import com.talvolio.app.xeniamobi.view.helper.StringAlign;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class UsbPrintUtil {
    DeviceInfoService deviceInfoService = new DeviceInfoService();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();
    private Context mContext;
    SessionManager sessionManager;

    /**
     * Prints on a new thread and returns at once, so the caller never sees completion or failure.
     * reportType 0 prints transactions, 1 prints returns and 2 prints receipts. Any other value
     * prints only the header and trailer.
     */
    public void printDailySummaryReport(final String fromDate, final String toDate, final int reportType, final DailySummary dailySummary) {
        Thread t = new Thread(new Runnable() {
            public void run() {

                StringAlign mStringAlignTitle;
                StringAlign mStringAlignPrinterName;
                StringAlign mStringAlignLeft;
                StringAlign mStringAlignRight;
                // Column widths per paper size (alignment: 0 = left, 1 = center, 2 = right)
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    // Left and right widths add up to the full line: 38 + 10 = 48, 52 + 12 = 64,
                    // 22 + 10 = 32. Changing one side without the other breaks the line width.
                    mStringAlignTitle = new StringAlign(48, 1);
                    mStringAlignPrinterName = new StringAlign(48, 0);
                    mStringAlignLeft = new StringAlign(38, 0);
                    mStringAlignRight = new StringAlign(10, 2);
                } else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    mStringAlignTitle = new StringAlign(64, 1);
                    mStringAlignPrinterName = new StringAlign(64, 0);
                    mStringAlignLeft = new StringAlign(52, 0);
                    mStringAlignRight = new StringAlign(12, 2);
                } else {
                    // Any printing size other than EIGHTY or ONE_HUNDRED_AND_TEN uses the
                    // 32-column layout.
                    mStringAlignTitle = new StringAlign(32, 1);
                    mStringAlignPrinterName = new StringAlign(32, 0);
                    mStringAlignLeft = new StringAlign(22, 0);
                    mStringAlignRight = new StringAlign(10, 2);
                }
                // These defaults stand when the device, store or company lookup finds nothing. A
                // report printed with them shows the CGST/SGST split.
                TaxType taxType = TaxType.GST;
                LocationType locationType = LocationType.STATE;
                // companyName stays null unless a company is found, and then the name line is
                // skipped. companyTaxRegistrationNumber starts empty and only takes the company's
                // tax label.
                String companyName = null, companyTaxRegistrationNumber = "";
                {
                    // Lookup chain: device uid, then store, then company. A null at any step
                    // leaves all the defaults above in place.
                    DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                    if (deviceInfo != null) {
                        Store store = storeService.findByUid(deviceInfo.getStoreUid());
                        if (store != null) {
                            Company company = companyService.findByUId(store.getCompanyUid());
                            if (company != null) {
                                companyName = company.getName();
                                if (company.getTaxRegLabel() != null) {
                                    company.getTaxRegLabel();
                                }
                                if (company.getTaxLabel() != null) {
                                    companyTaxRegistrationNumber = company.getTaxLabel();
                                }
                                // taxType and locationType are used with equals() further down, so
                                // the company must supply non-null values here.
                                taxType = company.getCompanyTaxType();
                                locationType = company.getCompanyLocationType();
                            }
                        }
                    }
                }
                // Built once at title width and reused for every rule line, so it always spans the
                // full paper width.
                String strSepLine = mStringAlignTitle.format("", "-");
                HsUsbPrintDriver prn = HsUsbPrintDriver.getInstance();
                // The job starts with Begin and a reset to default settings before any mode is
                // set. The modes below are set on top of that reset.
                prn.Begin();
                prn.SetDefaultSetting();

                prn.SetAlignMode((byte) 1);
                // Print mode 56 applies only to the company name and mode 8 only to the title.
                // Mode 0 is restored before the body, so body rows print in the default mode.
                prn.SetCharacterPrintMode((byte) 56);
                // The name line is skipped for a null or empty name. The report title still
                // prints.
                if (companyName != null && !companyName.isEmpty()) {
                    prn.USB_Write(companyName);
                    prn.LF();
                    prn.CR();
                }
                {
                    prn.SetCharacterPrintMode((byte) 8);
                    prn.USB_Write("Daily Summary Report");
                    prn.LF();
                    prn.CR();
                    prn.SetCharacterPrintMode((byte) 0);
                }

                /******Write Separator Line......start*******/
                prn.USB_Write(strSepLine);
                prn.LF();
                prn.CR();
                /******Write Separator Line......end*******/

                {
                    prn.SetAlignMode((byte) 1);
                    // Both dates must arrive as "yyyy-MM-dd HH:mm:ss" and are printed in 12-hour
                    // form. For example, a time of 14:30:00 prints as 02:30 PM.
                    String str = "Report Period : " + GeneralMethods.convertDateFormat(fromDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa") + " To " + GeneralMethods.convertDateFormat(toDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                    prn.USB_Write(str);
                    prn.LF();
                    prn.CR();
                }

                /******Write Separator Line......start*******/
                prn.SetAlignMode((byte) 0);
                prn.USB_Write(strSepLine);
                prn.LF();
                prn.CR();
                /******Write Separator Line......end*******/
                if (reportType == 0) {
                    // All three report types take their count from getNoOfSales, whatever the row
                    // caption says.
                    String strTitle1 = mStringAlignLeft.format("Total No Of Transactions", null) + mStringAlignRight.format(dailySummary.getNoOfSales() + "", null);
                    prn.USB_Write(strTitle1);
                    prn.LF();
                    prn.CR();
                    /******Write Separator Line......start*******/
                    prn.USB_Write(strSepLine);
                    /******Write Separator Line......end*******/

                    String strCashTransactions = mStringAlignLeft.format("Cash Transactions", null) + mStringAlignRight.format(GeneralMethods.formatNumber(mContext, dailySummary.getCashTransaction()), null);
                    // Each row writes its line break before its text, so the previous row or
                    // separator is ended here. A separator with no LF/CR after it relies on this.
                    // Moving a break to after a write doubles or drops a blank line.
                    prn.LF();
                    prn.CR();
                    prn.USB_Write(strCashTransactions);

                    String strCardTransactions = mStringAlignLeft.format("Card Transactions", null) + mStringAlignRight.format(GeneralMethods.formatNumber(mContext, dailySummary.getCardTransaction()), null);
                    prn.LF();
                    prn.CR();
                    prn.USB_Write(strCardTransactions);

                    String strCreditTransactions = mStringAlignLeft.format("Credit Transactions", null) + mStringAlignRight.format(GeneralMethods.formatNumber(mContext, dailySummary.getCreditTransaction()), null);
                    prn.LF();
                    prn.CR();
                    prn.USB_Write(strCreditTransactions);


                    prn.LF();
                    prn.CR();
                    /******Write Separator Line......start*******/
                    prn.USB_Write(strSepLine);
                    /******Write Separator Line......end*******/


                    String strTotalAmount = mStringAlignLeft.format("Total Amount", null) + mStringAlignRight.format(GeneralMethods.formatNumber(mContext, dailySummary.getTotalAmount()), null);
                    prn.LF();
                    prn.CR();
                    prn.USB_Write(strTotalAmount);

                    // VAT and GST_GLOBAL print the whole tax on one row. Any other tax type falls
                    // through to the CGST/SGST split below.
                    if(taxType.equals(TaxType.VAT)) {
                        String vat = mStringAlignLeft.format("VAT", null) + mStringAlignRight.format(GeneralMethods.formatNumber(mContext, dailySummary.getTaxAmount()), null);
                        prn.LF();
                        prn.CR();
                        prn.USB_Write(vat);
                    } else if(taxType.equals(TaxType.GST_GLOBAL)) {
                        // The GST_GLOBAL caption is the company's tax label. When no company or
                        // label is found, the caption is empty.
                        String globalTax = mStringAlignLeft.format(companyTaxRegistrationNumber, null) + mStringAlignRight.format(GeneralMethods.formatNumber(mContext, dailySummary.getTaxAmount()), null);
                        prn.LF();
                        prn.CR();
                        prn.USB_Write(globalTax);
                    } else {
                        // Tax is split into two equal halves for the GST pair. For example, a tax
                        // amount of 18.50 prints as 9.25 CGST and 9.25 SGST (or UTGST).
                        Double halfTax = (dailySummary.getTaxAmount()/2);
                        Double otherHalfTax = (dailySummary.getTaxAmount()/2);
                        String cgstTax = mStringAlignLeft.format("CGST", null) + mStringAlignRight.format(GeneralMethods.formatNumber(mContext, halfTax), null);
                        prn.LF();
                        prn.CR();
                        prn.USB_Write(cgstTax);
                        // Only LocationType.STATE prints the second half as SGST. Every other
                        // location type prints it as UTGST.
                        if(locationType.equals(LocationType.STATE)) {
                            String sgstTax = mStringAlignLeft.format("SGST", null) + mStringAlignRight.format(GeneralMethods.formatNumber(mContext, otherHalfTax), null);
                            prn.LF();
                            prn.CR();
                            prn.USB_Write(sgstTax);
                        } else {
                            String utgstTax = mStringAlignLeft.format("UTGST", null) + mStringAlignRight.format(GeneralMethods.formatNumber(mContext, otherHalfTax), null);
                            prn.LF();
                            prn.CR();
                            prn.USB_Write(utgstTax);
                        }
                    }

                    String strTotalGrossAmount = mStringAlignLeft.format("Gross Amount", null) + mStringAlignRight.format(GeneralMethods.formatNumber(mContext, dailySummary.getGrossAmount()), null);
                    prn.LF();
                    prn.CR();
                    prn.USB_Write(strTotalGrossAmount);

                    String strTotalDiscount = mStringAlignLeft.format("Bill Discount", null) + mStringAlignRight.format(GeneralMethods.formatNumber(mContext, dailySummary.getBillDiscount()), null);
                    prn.LF();
                    prn.CR();
                    prn.USB_Write(strTotalDiscount);

                    String strTotalRoundOff = mStringAlignLeft.format("Round Off", null) + mStringAlignRight.format(GeneralMethods.formatNumber(mContext, dailySummary.getRoundOff()), null);
                    prn.LF();
                    prn.CR();
                    prn.USB_Write(strTotalRoundOff);

                    String strTotalNetAmount = mStringAlignLeft.format("Net Amount", null) + mStringAlignRight.format(GeneralMethods.formatNumber(mContext, dailySummary.getNetAmount()), null);
                    prn.LF();
                    prn.CR();
                    prn.USB_Write(strTotalNetAmount);

                    prn.LF();
                    prn.CR();
                    /******Write Separator Line......start*******/
                    prn.USB_Write(strSepLine);
                    /******Write Separator Line......end*******/

                } else if (reportType == 1) {
                    // The returns layout is the same as reportType 0 except for this count
                    // caption.
                    String strTitle2 = mStringAlignLeft.format("Total No Of Returns", null) + mStringAlignRight.format(dailySummary.getNoOfSales() + "", null);
                    prn.USB_Write(strTitle2);
                    prn.LF();
                    prn.CR();
                    /******Write Separator Line......start*******/
                    prn.USB_Write(strSepLine);
                    /******Write Separator Line......end*******/

                    String strCashTransactions = mStringAlignLeft.format("Cash Transactions", null) + mStringAlignRight.format(GeneralMethods.formatNumber(mContext, dailySummary.getCashTransaction()), null);
                    prn.LF();
                    prn.CR();
                    prn.USB_Write(strCashTransactions);

                    String strCardTransactions = mStringAlignLeft.format("Card Transactions", null) + mStringAlignRight.format(GeneralMethods.formatNumber(mContext, dailySummary.getCardTransaction()), null);
                    prn.LF();
                    prn.CR();
                    prn.USB_Write(strCardTransactions);

                    String strCreditTransactions = mStringAlignLeft.format("Credit Transactions", null) + mStringAlignRight.format(GeneralMethods.formatNumber(mContext, dailySummary.getCreditTransaction()), null);
                    prn.LF();
                    prn.CR();
                    prn.USB_Write(strCreditTransactions);


                    prn.LF();
                    prn.CR();
                    /******Write Separator Line......start*******/
                    prn.USB_Write(strSepLine);
                    /******Write Separator Line......end*******/


                    String strTotalAmount = mStringAlignLeft.format("Total Amount", null) + mStringAlignRight.format(GeneralMethods.formatNumber(mContext, dailySummary.getTotalAmount()), null);
                    prn.LF();
                    prn.CR();
                    prn.USB_Write(strTotalAmount);

                    if(taxType.equals(TaxType.VAT)) {
                        String vat = mStringAlignLeft.format("VAT", null) + mStringAlignRight.format(GeneralMethods.formatNumber(mContext, dailySummary.getTaxAmount()), null);
                        prn.LF();
                        prn.CR();
                        prn.USB_Write(vat);
                    } else if(taxType.equals(TaxType.GST_GLOBAL)) {
                        String globalTax = mStringAlignLeft.format(companyTaxRegistrationNumber, null) + mStringAlignRight.format(GeneralMethods.formatNumber(mContext, dailySummary.getTaxAmount()), null);
                        prn.LF();
                        prn.CR();
                        prn.USB_Write(globalTax);
                    } else {
                        Double halfTax = (dailySummary.getTaxAmount()/2);
                        Double otherHalfTax = (dailySummary.getTaxAmount()/2);
                        String cgstTax = mStringAlignLeft.format("CGST", null) + mStringAlignRight.format(GeneralMethods.formatNumber(mContext, halfTax), null);
                        prn.LF();
                        prn.CR();
                        prn.USB_Write(cgstTax);
                        if(locationType.equals(LocationType.STATE)) {
                            String sgstTax = mStringAlignLeft.format("SGST", null) + mStringAlignRight.format(GeneralMethods.formatNumber(mContext, otherHalfTax), null);
                            prn.LF();
                            prn.CR();
                            prn.USB_Write(sgstTax);
                        } else {
                            String utgstTax = mStringAlignLeft.format("UTGST", null) + mStringAlignRight.format(GeneralMethods.formatNumber(mContext, otherHalfTax), null);
                            prn.LF();
                            prn.CR();
                            prn.USB_Write(utgstTax);
                        }
                    }

                    String strTotalGrossAmount = mStringAlignLeft.format("Gross Amount", null) + mStringAlignRight.format(GeneralMethods.formatNumber(mContext, dailySummary.getGrossAmount()), null);
                    prn.LF();
                    prn.CR();
                    prn.USB_Write(strTotalGrossAmount);

                    String strTotalDiscount = mStringAlignLeft.format("Bill Discount", null) + mStringAlignRight.format(GeneralMethods.formatNumber(mContext, dailySummary.getBillDiscount()), null);
                    prn.LF();
                    prn.CR();
                    prn.USB_Write(strTotalDiscount);

                    String strTotalRoundOff = mStringAlignLeft.format("Round Off", null) + mStringAlignRight.format(GeneralMethods.formatNumber(mContext, dailySummary.getRoundOff()), null);
                    prn.LF();
                    prn.CR();
                    prn.USB_Write(strTotalRoundOff);

                    String strTotalNetAmount = mStringAlignLeft.format("Net Amount", null) + mStringAlignRight.format(GeneralMethods.formatNumber(mContext, dailySummary.getNetAmount()), null);
                    prn.LF();
                    prn.CR();
                    prn.USB_Write(strTotalNetAmount);

                    prn.LF();
                    prn.CR();
                    /******Write Separator Line......start*******/
                    prn.USB_Write(strSepLine);
                    /******Write Separator Line......end*******/

                } else if (reportType == 2) {
                    String strTitle3 = mStringAlignLeft.format("Total No Of Receipts", null) + mStringAlignRight.format(dailySummary.getNoOfSales() + "", null);
                    prn.USB_Write(strTitle3);
                    prn.LF();
                    prn.CR();

                    /******Write Separator Line......start*******/
                    prn.USB_Write(strSepLine);
                    /******Write Separator Line......end*******/

                    String strTotalCashReceipt = mStringAlignLeft.format("Total Receipts", null) + mStringAlignRight.format(GeneralMethods.formatNumber(mContext, dailySummary.getCashTransaction()), null);
                    // The receipts report prints only one amount, the total of cash transactions.
                    prn.LF();
                    prn.CR();
                    prn.USB_Write(strTotalCashReceipt);

                }
                // Ends the last open row of whichever report type ran.
                prn.LF();
                prn.CR();

                /******Write Separator Line......start*******/
                prn.USB_Write(strSepLine);
                /******Write Separator Line......end*******/
                String strDate = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
                prn.LF();
                prn.CR();
                // getLoggedInUser() must return a user here, or the trailer line cannot be built.
                String strTxnDetail = "Created : " + strDate + ",Generated: " + sessionManager.getLoggedInUser().getUsername();
                // The trailer is padded to the full paper width by the printer-name column.
                prn.USB_Write(mStringAlignPrinterName.format(strTxnDetail, null));

                prn.LF();
                prn.CR();

                /********************Print TXN Details...............end*****************/

                /***********************Print footer.............start************************/

                prn.LF();
                // Four extra line feeds advance the paper before the partial cut. Removing them
                // moves the cut closer to the trailer line.
                prn.CR();
                prn.LF();
                prn.CR();
                prn.LF();
                prn.CR();
                prn.LF();
                prn.CR();
                /***********************Print footer.............end************************/
                prn.PartialCutPaper();
            }
        });
        // There is no join, so two report calls in a row each start their own thread that writes
        // to the printer.
        t.start();
    }

    /**
     * Prints item totals on a new thread and returns at once. An empty list still prints the
     * headers, with a total of 0.
     */
    public void printKOTItemSummaryReport(final String fromDate, final String toDate, final List<ItemSummary> itemSummaries) {
        Thread t = new Thread(new Runnable() {
            public void run() {

                StringAlign mStringAlignTitle;
                StringAlign mStringAlignPrinterName;
                StringAlign mStringAlignItemName;
                StringAlign mStringAlignPrice;
                StringAlign mStringAlignQty;
                StringAlign mStringAlignAmount;
                StringAlign mStringAlignTotal;
                StringAlign mStringAlignTotalAmount;
                // Column widths per paper size (alignment: 0 = left, 1 = center, 2 = right)
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    mStringAlignTitle = new StringAlign(48, 1);
                    mStringAlignPrinterName = new StringAlign(48, 0);
                    // Item, qty, price and amount widths add up to the line: 27 + 5 + 8 + 8 = 48,
                    // 36 + 8 + 10 + 10 = 64, 11 + 5 + 8 + 8 = 32.
                    mStringAlignItemName = new StringAlign(27, 0);
                    mStringAlignPrice = new StringAlign(8, 2);
                    mStringAlignQty = new StringAlign(5, 1);
                    mStringAlignAmount = new StringAlign(8, 2);
                    // The total row is split in two equal halves: 24 + 24, 32 + 32, 16 + 16.
                    mStringAlignTotal = new StringAlign(24, 0);
                    mStringAlignTotalAmount = new StringAlign(24, 2);
                } else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    mStringAlignTitle = new StringAlign(64, 1);
                    mStringAlignPrinterName = new StringAlign(64, 0);
                    mStringAlignItemName = new StringAlign(36, 0);
                    mStringAlignPrice = new StringAlign(10, 2);
                    mStringAlignQty = new StringAlign(8, 1);
                    mStringAlignAmount = new StringAlign(10, 2);
                    mStringAlignTotal = new StringAlign(32, 0);
                    mStringAlignTotalAmount = new StringAlign(32, 2);
                } else {
                    mStringAlignTitle = new StringAlign(32, 1);
                    mStringAlignPrinterName = new StringAlign(32, 0);
                    mStringAlignItemName = new StringAlign(11, 0);
                    mStringAlignPrice = new StringAlign(8, 2);
                    mStringAlignQty = new StringAlign(5, 1);
                    mStringAlignAmount = new StringAlign(8, 2);
                    mStringAlignTotal = new StringAlign(16, 0);
                    mStringAlignTotalAmount = new StringAlign(16, 2);
                }

                // Only the company name is looked up for this report. It is null when any lookup
                // step finds nothing.
                String companyName = null;
                {
                    DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                    if (deviceInfo != null) {
                        Store store = storeService.findByUid(deviceInfo.getStoreUid());
                        if (store != null) {
                            Company company = companyService.findByUId(store.getCompanyUid());
                            if (company != null) {
                                companyName = company.getName();
                            }
                        }
                    }
                }
                String strSepLine = mStringAlignTitle.format("", "-");
                HsUsbPrintDriver prn = HsUsbPrintDriver.getInstance();
                prn.Begin();
                prn.SetDefaultSetting();

                prn.SetAlignMode((byte) 1);
                prn.SetCharacterPrintMode((byte) 56);
                if (companyName != null && !companyName.isEmpty()) {
                    prn.USB_Write(companyName);
                    prn.LF();
                    prn.CR();
                }
                {
                    prn.SetCharacterPrintMode((byte) 8);
                    prn.USB_Write("KOT Item Summary Report");
                    prn.LF();
                    prn.CR();
                    prn.SetCharacterPrintMode((byte) 0);
                }

                /******Write Separator Line......start*******/
                prn.USB_Write(strSepLine);
                prn.LF();
                prn.CR();
                /******Write Separator Line......end*******/

                {
                    prn.SetAlignMode((byte) 1);
                    String str = "Report Period : " + GeneralMethods.convertDateFormat(fromDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa") + " To " + GeneralMethods.convertDateFormat(toDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                    prn.USB_Write(str);
                    prn.LF();
                    prn.CR();
                }

                prn.SetAlignMode((byte) 0);
                // The order status is read from the session, not from the item list, so it
                // reflects whatever status the session holds.
                String orderStatus = "Order Status : " + sessionManager.getKOTOrderStatus();
                prn.USB_Write(orderStatus);
                prn.LF();
                prn.CR();
                prn.USB_Write(strSepLine);

                // Column order here (Item, Qty, Price, Amount) must match the order the detail row
                // joins them. Swapping one side only misaligns the table.
                String top = mStringAlignItemName.format("Item", null) + mStringAlignQty.format("Qty", null) + mStringAlignPrice.format("Price", null) + mStringAlignAmount.format("Amount", null);
                prn.LF();
                prn.CR();
                prn.USB_Write(top);
                prn.LF();
                prn.CR();

                prn.USB_Write(strSepLine);

                // The printed total is summed here from item amounts rather than taken from a
                // stored figure. For example, amounts 40 and 60 print a total of 100.
                Double totalAmount = 0d;
                List<String> items = new LinkedList<>();
                for (ItemSummary itemSummary : itemSummaries) {
                    totalAmount+=itemSummary.getItemAmount();
                    String top1, top2, top3, top4;
                    // The name column is left blank on the detail row because the item name is
                    // printed above it on its own full-width line. The blank still takes the
                    // 27/36/11 characters, so qty, price and amount stay under their headers.
                    top1 = mStringAlignItemName.format("", null);
                    top2 = mStringAlignQty.format(itemSummary.getItemQty().toString(), null);
                    top3 = mStringAlignPrice.format(GeneralMethods.formatNumber(mContext, itemSummary.getItemPrice()), null);
                    top4 = mStringAlignAmount.format(GeneralMethods.formatNumber(mContext, itemSummary.getItemAmount()), null);
                    top = top1+top2+top3+top4;
                    prn.LF();
                    prn.CR();
                    // Each item name gets its own full-width line, so long names are not cut to
                    // the narrow item column.
                    prn.USB_Write(mStringAlignPrinterName.format(itemSummary.getItemName(), null));
                    prn.LF();
                    prn.CR();
                    prn.USB_Write(top);
                }
                prn.LF();
                prn.CR();

                prn.USB_Write(strSepLine);

                String totalAmountText = mStringAlignTotal.format("Total", null) + mStringAlignTotalAmount.format(GeneralMethods.formatNumber(mContext, totalAmount), null);
                prn.LF();
                prn.CR();
                prn.USB_Write(totalAmountText);
                prn.LF();
                prn.CR();

                /******Write Separator Line......start*******/
                prn.USB_Write(strSepLine);
                /******Write Separator Line......end*******/
                String strDate = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
                prn.LF();
                prn.CR();
                String strTxnDetail = "Created : " + strDate + ",Generated: " + sessionManager.getLoggedInUser().getUsername();
                prn.USB_Write(mStringAlignPrinterName.format(strTxnDetail, null));

                prn.LF();
                prn.CR();

                /********************Print TXN Details...............end*****************/

                /***********************Print footer.............start************************/

                prn.LF();
                prn.CR();
                prn.LF();
                prn.CR();
                prn.LF();
                prn.CR();
                prn.LF();
                prn.CR();
                /***********************Print footer.............end************************/
                prn.PartialCutPaper();
            }
        });
        t.start();
    }

}
