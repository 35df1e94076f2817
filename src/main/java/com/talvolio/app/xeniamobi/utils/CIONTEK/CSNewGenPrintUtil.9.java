package com.talvolio.app.xeniamobi.utils.CIONTEK;

import android.content.Context;
import android.os.Message;
import com.talvolio.app.xeniamobi.model.dictionary.DailySummary;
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

/**
 * Prints the daily summary report on the attached POS printer, with column widths chosen from the
 * configured paper size.
 */
public class CSNewGenPrintUtil {

    private Context mContext;
    CSPosApiHelper posApiHelper = CSPosApiHelper.getInstance();
    int ret = -1;
    DeviceInfoService deviceInfoService = new DeviceInfoService();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();
    SessionManager sessionManager;

    /**
     * Returns at once: all lookups and printing run on a new thread, and no result is passed back
     * to the caller. fromDate must be in "yyyy-MM-dd'T'HH:mm:ss" and toDate in "yyyy-MM-dd
     * HH:mm:ss", because each is parsed with its own pattern. reportType 0 prints sales, 1 returns
     * and 2 receipts. Any other value prints only the header and footer.
     */
    public void printDailySummaryReport(final String fromDate, final String toDate, final int reportType, final DailySummary dailySummary){
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringAlign fullCenter = null;
                StringAlign rightAlign = null;
                StringAlign leftAlign = null;
                StringAlign halfCenter = null;
                StringAlign totalLength = null;
                // Each label column and value column add up to the full line width. For 80 mm
                // paper that is 38 + 10 = 48 characters, for 110 mm 52 + 12 = 64, and for the
                // default 22 + 10 = 32.
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
                    fullCenter = new StringAlign(48, 1);
                    rightAlign = new StringAlign(48, 2);
                    totalLength = new StringAlign(48, 0);
                    leftAlign = new StringAlign(36, 1);
                    halfCenter = new StringAlign(38, 0);
                    rightAlign = new StringAlign(10, 2);
                } else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                    fullCenter = new StringAlign(64, 1);
                    totalLength = new StringAlign(64, 0);
                    halfCenter = new StringAlign(52, 0);
                    rightAlign = new StringAlign(12, 2);

                } else {
                    fullCenter = new StringAlign(32, 1);
                    rightAlign = new StringAlign(32, 2);
                    totalLength = new StringAlign(32, 0);
                    leftAlign = new StringAlign(24, 1);
                    halfCenter = new StringAlign(22, 0);
                    rightAlign = new StringAlign(10, 2);
                }
                // These defaults are used when no device, store or company record is found. The
                // report then prints without a company name and splits tax as CGST/SGST.
                TaxType taxType = TaxType.GST;
                LocationType locationType = LocationType.STATE;
                String companyName = null;
                String gstNo = "";
                String gstLabel = "";
                DeviceInfo deviceInfoObj = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if(deviceInfoObj != null){
                    Store storeObj = storeService.findByUid(deviceInfoObj.getStoreUid());
                    if(storeObj != null){
                        Company companyObj = companyService.findByUId(storeObj.getCompanyUid());
                        if(companyObj != null){
                            companyName = companyObj.getName();
                            // A null tax label from the company keeps the empty-string default
                            // rather than replacing it with null.
                            gstNo = companyObj.getTaxRegLabel() != null ? companyObj.getTaxRegLabel() : gstNo;
                            gstLabel = companyObj.getTaxLabel() != null ? companyObj.getTaxLabel() : gstLabel;
                            taxType = companyObj.getCompanyTaxType();
                            locationType = companyObj.getCompanyLocationType();
                        }
                    }
                }
                Message msg = Message.obtain();
                Message updateMsg = Message.obtain();
                ret = posApiHelper.PrintInit(2, 24, 24, 0);
                ret = posApiHelper.PrintSetFont((byte)16, (byte)16, (byte)0x33);
                // A non-zero result from the font setup ends the thread before any line is sent to
                // the printer.
                if (ret != 0) {
                    return;
                }

                if(companyName != null && !companyName.isEmpty()){
                    posApiHelper.PrintStr(leftAlign.format(companyName, null));
                }
                // The company name and report period use the 16-point font, and the headings and
                // body lines use 24.
                ret = posApiHelper.PrintSetFont((byte)24, (byte)24, (byte)0);
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr(fullCenter.format("Daily Summary Report", "-"));
                // An empty string padded with "-" gives a divider across the full line width.
                posApiHelper.PrintStr(fullCenter.format("", "-"));
                ret = posApiHelper.PrintSetFont((byte)16, (byte)16, (byte)0);
                String fromDateNew = GeneralMethods.convertDateFormat(fromDate,"yyyy-MM-dd'T'HH:mm:ss","yyyy-MM-dd hh:mm aa");
                String toDateNew = GeneralMethods.convertDateFormat(toDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
                posApiHelper.PrintStr(fullCenter.format("Report Period : "+ fromDateNew + " To " +toDateNew, null));
                ret = posApiHelper.PrintSetFont((byte)24, (byte)24, (byte)0);
                posApiHelper.PrintStr(fullCenter.format("", "-"));
                // The sales (0) and returns (1) blocks print the same rows and differ only in the
                // first label. Edit both together to keep the two layouts alike.
                if(reportType == 0){
                    String noOfTranDetail = halfCenter.format("Total No Of Transactions", null) + rightAlign.format("" + dailySummary.getNoOfSales(), null);
                    posApiHelper.PrintStr(noOfTranDetail);

                    posApiHelper.PrintStr(fullCenter.format("", "-"));
                    String cashTranDetail = halfCenter.format("Cash Transactions", null) + rightAlign.format(GeneralMethods.formatNumber(mContext,dailySummary.getCashTransaction()), null);
                    posApiHelper.PrintStr(cashTranDetail);
                    String cardTranDetail = halfCenter.format("Card Transactions", null) + rightAlign.format(GeneralMethods.formatNumber(mContext, dailySummary.getCardTransaction()), null);
                    posApiHelper.PrintStr(cardTranDetail);
                    String creditTranDetail = halfCenter.format("Credit Transactions", null) + rightAlign.format(GeneralMethods.formatNumber(mContext, dailySummary.getCreditTransaction()), null);
                    posApiHelper.PrintStr(creditTranDetail);
                    posApiHelper.PrintStr(fullCenter.format("", "-"));
                    String totalAmountDetail = halfCenter.format("Total Amount", null) + rightAlign.format(GeneralMethods.formatNumber(mContext, dailySummary.getTotalAmount()), null);
                    posApiHelper.PrintStr(totalAmountDetail);
                    // VAT prints one tax row, and GST_GLOBAL prints one row under the company's
                    // own tax label. Every other tax type splits the tax amount in half.
                    if(taxType.equals(TaxType.VAT)){
                        String vatDetail = halfCenter.format("VAT", null) + rightAlign.format(GeneralMethods.formatNumber(mContext, dailySummary.getTaxAmount()), null);
                        posApiHelper.PrintStr(vatDetail);
                    } else if (taxType.equals(TaxType.GST_GLOBAL)){
                        String gstDetail = halfCenter.format(gstLabel, null) + rightAlign.format(GeneralMethods.formatNumber(mContext, dailySummary.getTaxAmount()), null);
                        posApiHelper.PrintStr(gstDetail);
                    } else {
                        // The tax is split evenly between the two rows. For example, a tax amount
                        // of 18.00 prints 9.00 on the CGST row and 9.00 on the second row.
                        Double cgst = dailySummary.getTaxAmount()/2.0;
                        Double sgst =  dailySummary.getTaxAmount()/2.0;
                        String cgstDetail = halfCenter.format("CGST", null) + rightAlign.format(GeneralMethods.formatNumber(mContext, cgst), null);
                        posApiHelper.PrintStr(cgstDetail);
                        // The second half is labelled SGST only for LocationType.STATE. Any other
                        // location type prints the same amount as UTGST.
                        if (locationType.equals(LocationType.STATE)) {
                            String sgstDetail = halfCenter.format("SGST", null) + rightAlign.format(GeneralMethods.formatNumber(mContext, sgst), null);
                            posApiHelper.PrintStr(sgstDetail);
                        } else {
                            String utgstDetail = halfCenter.format("UTGST", null) + rightAlign.format(GeneralMethods.formatNumber(mContext, sgst), null);
                            posApiHelper.PrintStr(utgstDetail);
                        }
                    }
                    String grossDetail = halfCenter.format("Gross Amount", null) + rightAlign.format(GeneralMethods.formatNumber(mContext, dailySummary.getGrossAmount()), null);
                    posApiHelper.PrintStr(grossDetail);
                    String billDiscountDetail = halfCenter.format("Bill Discount", null) + rightAlign.format(GeneralMethods.formatNumber(mContext, dailySummary.getBillDiscount()), null);
                    posApiHelper.PrintStr(billDiscountDetail);
                    String roundOffDetail = halfCenter.format("Round Off", null) + rightAlign.format(GeneralMethods.formatNumber(mContext, dailySummary.getRoundOff()), null);
                    posApiHelper.PrintStr(roundOffDetail);
                    String netAmountDetail = halfCenter.format("Net Amount", null) + rightAlign.format(GeneralMethods.formatNumber(mContext, dailySummary.getNetAmount()), null);
                    posApiHelper.PrintStr(netAmountDetail);
                } else if(reportType == 1){
                    // The returns count is read from getNoOfSales, the same field the sales report
                    // uses for its transaction count.
                    String noOfRetuDetail = halfCenter.format("Total No Of Returns", null) + rightAlign.format("" + dailySummary.getNoOfSales(), null);
                    posApiHelper.PrintStr(noOfRetuDetail);
                    posApiHelper.PrintStr(fullCenter.format("", "-"));
                    String cashTranDetail = halfCenter.format("Cash Transactions", null) + rightAlign.format(GeneralMethods.formatNumber(mContext, dailySummary.getCashTransaction()), null);
                    posApiHelper.PrintStr(cashTranDetail);
                    String cardTranDetail = halfCenter.format("Card Transactions", null) + rightAlign.format(GeneralMethods.formatNumber(mContext, dailySummary.getCardTransaction()), null);
                    posApiHelper.PrintStr(cardTranDetail);
                    String creditTranDetail = halfCenter.format("Credit Transactions", null) + rightAlign.format(GeneralMethods.formatNumber(mContext, dailySummary.getCreditTransaction()), null);
                    posApiHelper.PrintStr(creditTranDetail);
                    posApiHelper.PrintStr(fullCenter.format("", "-"));
                    String totalAmountDetail = halfCenter.format("Total Amount", null) + rightAlign.format(GeneralMethods.formatNumber(mContext, dailySummary.getTotalAmount()), null);
                    posApiHelper.PrintStr(totalAmountDetail);
                    if(taxType.equals(TaxType.VAT)){
                        String vatDetail = halfCenter.format("VAT", null) + rightAlign.format(GeneralMethods.formatNumber(mContext, dailySummary.getTaxAmount()), null);
                        posApiHelper.PrintStr(vatDetail);
                    }  else if (taxType.equals(TaxType.GST_GLOBAL)){
                        String gstDetail = halfCenter.format(gstLabel, null) + rightAlign.format(GeneralMethods.formatNumber(mContext, dailySummary.getTaxAmount()), null);
                        posApiHelper.PrintStr(gstDetail);
                    } else {
                        Double cgst = dailySummary.getTaxAmount()/2.0;
                        Double sgst =  dailySummary.getTaxAmount()/2.0;
                        String cgstDetail = halfCenter.format("CGST", null) + rightAlign.format(GeneralMethods.formatNumber(mContext, cgst), null);
                        posApiHelper.PrintStr(cgstDetail);
                        if (locationType.equals(LocationType.STATE)) {
                            String sgstDetail = halfCenter.format("SGST", null) + rightAlign.format(GeneralMethods.formatNumber(mContext, sgst), null);
                            posApiHelper.PrintStr(sgstDetail);
                        } else {
                            String utgstDetail = halfCenter.format("UTGST", null) + rightAlign.format(GeneralMethods.formatNumber(mContext, sgst), null);
                            posApiHelper.PrintStr(utgstDetail);
                        }
                    }

                    String grossDetail = halfCenter.format("Gross Amount", null) + rightAlign.format(GeneralMethods.formatNumber(mContext, dailySummary.getGrossAmount()), null);
                    posApiHelper.PrintStr(grossDetail);
                    String billDiscountDetail = halfCenter.format("Bill Discount", null) + rightAlign.format(GeneralMethods.formatNumber(mContext, dailySummary.getBillDiscount()), null);
                    posApiHelper.PrintStr(billDiscountDetail);
                    String roundOffDetail = halfCenter.format("Round Off", null) + rightAlign.format(GeneralMethods.formatNumber(mContext, dailySummary.getRoundOff()), null);
                    posApiHelper.PrintStr(roundOffDetail);
                    String netAmountDetail = halfCenter.format("Net Amount", null) + rightAlign.format(GeneralMethods.formatNumber(mContext, dailySummary.getNetAmount()), null);
                    posApiHelper.PrintStr(netAmountDetail);

                } else if(reportType == 2){
                    String noOfReceiDetail = halfCenter.format("Total No Of Receipts", null) + rightAlign.format("" + dailySummary.getNoOfSales(), null);
                    posApiHelper.PrintStr(noOfReceiDetail);
                    posApiHelper.PrintStr(fullCenter.format("", "-"));
                    // For receipts, the total is taken from the cash transaction figure.
                    String totalReceiDetail = halfCenter.format("Total Receipts", null) + rightAlign.format(GeneralMethods.formatNumber(mContext, dailySummary.getCashTransaction()), null);
                    posApiHelper.PrintStr(totalReceiDetail);

                }

                posApiHelper.PrintStr(fullCenter.format("", "-"));
                String currentDate = GeneralMethods.getDateInSpecifiedFormat(new Date(),"yyyy-MM-dd hh:mm aa");
                // The footer needs a logged-in user, because the username is read from the
                // session.
                posApiHelper.PrintStr(totalLength.format("Created : "+ currentDate +","+ "Generated: " + sessionManager.getLoggedInUser().getUsername(), null));

                // Eight blank lines are sent after the footer so the paper advances past the last
                // printed line before PrintStart is called.
                posApiHelper.PrintStr("\n");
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
