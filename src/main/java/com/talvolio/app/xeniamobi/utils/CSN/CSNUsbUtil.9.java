package com.talvolio.app.xeniamobi.utils.CSN;
import android.content.Context;

import com.csnprintersdk.csnio.CSNPOS;
import com.csnprintersdk.csnio.csnbase.CSNIOCallBack;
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
 * Drives a CSN printer through posPtr, which must be connected before any print call. mContext and
 * sessionManager must also be set, since the print thread uses both without null checks.
 */
public class CSNUsbUtil implements CSNIOCallBack {


    SessionManager sessionManager;
    private Context mContext;
    public  CSNPOS posPtr;
    /**
     * Dot width of the print line: 384 by default, 576 for the eighty and one-hundred-ten paper
     * settings. Each report run overwrites it from the current printing size.
     */
    int nPrintWidth = 384;
    DeviceInfoService deviceInfoService = new DeviceInfoService();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();



    // Prints the daily summary report on a background thread; operationId 0 = sales, 1 = returns, 2 = receipts
    public void printDailySummaryReport(String fromDate,String toDate,int operationId,DailySummary dailySummary) {
        // Printing runs on a new thread, so this method returns before anything is printed and the
        // caller never learns whether printing worked. Nothing here makes two calls wait for each
        // other, so both threads can drive posPtr at the same time.
        new Thread(new Runnable() {
            public void run() {
                StringAlign stringAlignPriceText;
                StringAlign stringAlignHeader;
                StringAlign stringAlignText;
                StringAlign stringAlignTextControls;
                // In every size, the label column plus the value column equals the full line
                // width: 38 + 10 = 48, 52 + 12 = 64 and 22 + 10 = 32. If one width changes, the
                // others must change with it, or values stop lining up with the separator and the
                // footer.
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
                    nPrintWidth = 576;
                    stringAlignPriceText = new StringAlign(48, 1);
                    stringAlignHeader = new StringAlign(48, 0);
                    stringAlignText = new StringAlign(38, 0);
                    stringAlignTextControls = new StringAlign(10, 2);
                }else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                    nPrintWidth = 576;
                    stringAlignPriceText = new StringAlign(64, 1);
                    stringAlignHeader = new StringAlign(64, 0);
                    stringAlignText = new StringAlign(52, 0);
                    stringAlignTextControls = new StringAlign(12, 2);
                } else {
                    stringAlignPriceText = new StringAlign(32, 1);
                    nPrintWidth = 384;
                    stringAlignHeader = new StringAlign(32, 0);
                    stringAlignText = new StringAlign(22, 0);
                    stringAlignTextControls = new StringAlign(10, 2);
                }


                // These defaults are used when the device, store or company is not found. An empty
                // company name skips the name line, and the tax lines print as CGST and SGST.
                String companyName = "";
                String taxRegLabel = "";
                String taxLabel  = "";
                // taxType and locationType are later replaced by the company's values as they are.
                // If the company gives null for either, the equals check in the tax section
                // throws. The catch below then ends the report at that point without printing the
                // rest.
                TaxType taxType = TaxType.GST;
                LocationType locationType = LocationType.STATE;

                // The chain goes from device to store to company. Any null link leaves the
                // defaults above unchanged. This lookup runs before the try block, so a failure
                // here ends the thread without reaching the catch.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if(deviceInfo!=null){
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if(store!=null){
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if(company!=null){
                            companyName = company.getName();
                            taxRegLabel = company.getTaxRegLabel();
                            if(taxRegLabel==null){
                                taxRegLabel = "";
                            }
                            taxLabel = company.getTaxLabel();
                            if(taxLabel==null){
                                taxLabel = "";
                            }
                            taxType = company.getCompanyTaxType();
                            locationType = company.getCompanyLocationType();
                        }
                    }
                }

                // The separator comes from the full-width aligner, so it spans the same width as a
                // label plus a value.
                String saperator = stringAlignPriceText.format("","-");


                // Every exception in the printing steps is swallowed. A failure partway leaves a
                // partly printed report, with no cut and no error shown.
                try {
                    // Checks for null as well as empty, because the company name is copied without
                    // a null check.
                    if(companyName!=null && !companyName.isEmpty()){
                        String item1 = companyName;
                        posPtr.POS_TextOut(item1 + "\r\n", 0, 0, 0, 0, 0, 0);
                    }

                    String item2 = "Daily Summary Report";
                    posPtr.POS_TextOut(item2+"\r\n", 0, 0, 0, 0, 0, 0);

                    posPtr.POS_TextOut(saperator+"\r\n", 0, 0, 0, 0, 0, 0);

                    // Inputs must be in yyyy-MM-dd HH:mm:ss form. The output switches to a 12-hour
                    // clock, so 13:05:00 prints as 01:05 PM.
                    String fDate = GeneralMethods.convertDateFormat(fromDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
                    String tDate = GeneralMethods.convertDateFormat(toDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");

                    String billNo = "Report Period : "+fDate+" To "+tDate;
                    posPtr.POS_TextOut(billNo+"\r\n", 0, 0, 0, 0, 0, 0);

                    posPtr.POS_TextOut(saperator+"\r\n", 0, 0, 0, 0, 0, 0);


                    // Any operationId other than 0, 1 or 2 prints only the heading, the period and
                    // the footer.
                    if(operationId==0){
                        String descTxt = stringAlignText.format("Total No Of Transactions", null);
                        // The count comes from getNoOfSales in every mode. The returns and
                        // receipts branches use the same getter for their totals.
                        String priceTxt = stringAlignTextControls.format(""+dailySummary.getNoOfSales(), null);
                        String lineText = descTxt+priceTxt;
                        posPtr.POS_TextOut(lineText+"\r\n", 0, 0, 0, 0, 0, 0);
                        posPtr.POS_TextOut(saperator+"\r\n", 0, 0, 0, 0, 0, 0);


                        String descTxt1 = stringAlignText.format("Cash Transactions", null);
                        String priceTxt1 = stringAlignTextControls.format(GeneralMethods.formatNumber(mContext, dailySummary.getCashTransaction()), null);
                        String lineText1 = descTxt1+priceTxt1;
                        posPtr.POS_TextOut(lineText1+"\r\n", 0, 0, 0, 0, 0, 0);


                        String descTxt3 = stringAlignText.format("Card Transactions", null);
                        String priceTxt3 = stringAlignTextControls.format(GeneralMethods.formatNumber(mContext, dailySummary.getCardTransaction()), null);
                        String lineText3 = descTxt3+priceTxt3;
                        posPtr.POS_TextOut(lineText3+"\r\n", 0, 0, 0, 0, 0, 0);


                        String descTxt2 = stringAlignText.format("Credit Transactions", null);
                        String priceTxt2 = stringAlignTextControls.format(GeneralMethods.formatNumber(mContext, dailySummary.getCreditTransaction()), null);
                        String lineText2 = descTxt2+priceTxt2;
                        posPtr.POS_TextOut(lineText2+"\r\n", 0, 0, 0, 0, 0, 0);

                        posPtr.POS_TextOut(saperator+"\r\n", 0, 0, 0, 0, 0, 0);

                        String descTxt5 = stringAlignText.format("Total Amount", null);
                        String priceTxt5 = stringAlignTextControls.format(GeneralMethods.formatNumber(mContext, dailySummary.getTotalAmount()), null);
                        String lineText5 = descTxt5+priceTxt5;
                        posPtr.POS_TextOut(lineText5+"\r\n", 0, 0, 0, 0, 0, 0);

                        // VAT prints the whole tax as one line. GST_GLOBAL prints the whole tax
                        // under the company's own tax label, which is blank if the company has
                        // none. Any other type splits the tax into two equal halves.
                        if(taxType.equals(TaxType.VAT)){

                            String descTxt1_1 = stringAlignText.format("VAT", null);
                            String priceTxt1_1 = stringAlignTextControls.format(GeneralMethods.formatNumber(mContext, dailySummary.getTaxAmount()), null);
                            String lineText1_1 = descTxt1_1+priceTxt1_1;
                            posPtr.POS_TextOut(lineText1_1+"\r\n", 0, 0, 0, 0, 0, 0);

                        }else if(taxType.equals(TaxType.GST_GLOBAL)){
                            String descTxt1_1 = stringAlignText.format(taxLabel, null);
                            String priceTxt1_1 = stringAlignTextControls.format(GeneralMethods.formatNumber(mContext, dailySummary.getTaxAmount()), null);
                            String lineText1_1 = descTxt1_1+priceTxt1_1;
                            posPtr.POS_TextOut(lineText1_1+"\r\n", 0, 0, 0, 0, 0, 0);
                        }else{

                            // Both halves come from the same division. A tax of 10.50 prints as
                            // 5.25 on each line, so the two lines always add back to the tax
                            // amount.
                            Double cgst = dailySummary.getTaxAmount() / 2;
                            Double sgst = dailySummary.getTaxAmount() / 2;

                            String descTxt1_2 = stringAlignText.format("CGST", null);
                            String priceTxt1_2 = stringAlignTextControls.format(GeneralMethods.formatNumber(mContext, cgst), null);
                            String lineText1_2 = descTxt1_2+priceTxt1_2;
                            posPtr.POS_TextOut(lineText1_2+"\r\n", 0, 0, 0, 0, 0, 0);

                            // The second half is labelled SGST only for LocationType.STATE. Every
                            // other location type prints it as UTGST.
                            if(locationType.equals(LocationType.STATE)){
                                String descTxt2_3 = stringAlignText.format("SGST", null);
                                String priceTxt2_3 = stringAlignTextControls.format(GeneralMethods.formatNumber(mContext, sgst), null);
                                String lineText2_3 = descTxt2_3+priceTxt2_3;
                                posPtr.POS_TextOut(lineText2_3+"\r\n", 0, 0, 0, 0, 0, 0);
                            }else{
                                String descTxt2_3 = stringAlignText.format("UTGST", null);
                                String priceTxt2_3 = stringAlignTextControls.format(GeneralMethods.formatNumber(mContext, sgst), null);
                                String lineText2_3 = descTxt2_3+priceTxt2_3;
                                posPtr.POS_TextOut(lineText2_3+"\r\n", 0, 0, 0, 0, 0, 0);
                            }

                        }


                        String descTxt4 = stringAlignText.format("Gross Amount", null);
                        String priceTxt4 = stringAlignTextControls.format(GeneralMethods.formatNumber(mContext, dailySummary.getGrossAmount()), null);
                        String lineText4 = descTxt4+priceTxt4;
                        posPtr.POS_TextOut(lineText4+"\r\n", 0, 0, 0, 0, 0, 0);

                        String descTxt6 = stringAlignText.format("Bill Discount", null);
                        String priceTxt6 = stringAlignTextControls.format(GeneralMethods.formatNumber(mContext, dailySummary.getBillDiscount()), null);
                        String lineText6 = descTxt6+priceTxt6;
                        posPtr.POS_TextOut(lineText6+"\r\n", 0, 0, 0, 0, 0, 0);


                        String descTxt7 = stringAlignText.format("Round Off", null);
                        String priceTxt7 = stringAlignTextControls.format(GeneralMethods.formatNumber(mContext, dailySummary.getRoundOff()), null);
                        String lineText7 = descTxt7+priceTxt7;
                        posPtr.POS_TextOut(lineText7+"\r\n", 0, 0, 0, 0, 0, 0);


                        String descTxt8 = stringAlignText.format("Net Amount", null);
                        String priceTxt8 = stringAlignTextControls.format(GeneralMethods.formatNumber(mContext, dailySummary.getNetAmount()), null);
                        String lineText8 = descTxt8+priceTxt8;
                        posPtr.POS_TextOut(lineText8+"\r\n", 0, 0, 0, 0, 0, 0);



                        posPtr.POS_TextOut(saperator+"\r\n", 0, 0, 0, 0, 0, 0);
                    }else if(operationId==1){
                        String descTxt = stringAlignText.format("Total No Of Returns", null);
                        String priceTxt = stringAlignTextControls.format(""+dailySummary.getNoOfSales(), null);
                        String lineText = descTxt+priceTxt;
                        posPtr.POS_TextOut(lineText+"\r\n", 0, 0, 0, 0, 0, 0);
                        posPtr.POS_TextOut(saperator+"\r\n", 0, 0, 0, 0, 0, 0);


                        String descTxt1 = stringAlignText.format("Cash Transactions", null);
                        String priceTxt1 = stringAlignTextControls.format(GeneralMethods.formatNumber(mContext, dailySummary.getCashTransaction()), null);
                        String lineText1 = descTxt1+priceTxt1;
                        posPtr.POS_TextOut(lineText1+"\r\n", 0, 0, 0, 0, 0, 0);

                        String descTxt3 = stringAlignText.format("Card Transactions", null);
                        String priceTxt3 = stringAlignTextControls.format(GeneralMethods.formatNumber(mContext, dailySummary.getCardTransaction()), null);
                        String lineText3 = descTxt3+priceTxt3;
                        posPtr.POS_TextOut(lineText3+"\r\n", 0, 0, 0, 0, 0, 0);


                        String descTxt2 = stringAlignText.format("Credit Transactions", null);
                        String priceTxt2 = stringAlignTextControls.format(GeneralMethods.formatNumber(mContext, dailySummary.getCreditTransaction()), null);
                        String lineText2 = descTxt2+priceTxt2;
                        posPtr.POS_TextOut(lineText2+"\r\n", 0, 0, 0, 0, 0, 0);

                        posPtr.POS_TextOut(saperator+"\r\n", 0, 0, 0, 0, 0, 0);

                        String descTxt5 = stringAlignText.format("Total Amount", null);
                        String priceTxt5 = stringAlignTextControls.format(GeneralMethods.formatNumber(mContext, dailySummary.getTotalAmount()), null);
                        String lineText5 = descTxt5+priceTxt5;
                        posPtr.POS_TextOut(lineText5+"\r\n", 0, 0, 0, 0, 0, 0);

                        // Same tax layout as the sales branch. Any change to one branch must be
                        // made in both.
                        if(taxType.equals(TaxType.VAT)){

                            String descTxt1_1 = stringAlignText.format("VAT", null);
                            String priceTxt1_1 = stringAlignTextControls.format(GeneralMethods.formatNumber(mContext, dailySummary.getTaxAmount()), null);
                            String lineText1_1 = descTxt1_1+priceTxt1_1;
                            posPtr.POS_TextOut(lineText1_1+"\r\n", 0, 0, 0, 0, 0, 0);

                        }else if(taxType.equals(TaxType.GST_GLOBAL)){
                            String descTxt1_1 = stringAlignText.format(taxLabel, null);
                            String priceTxt1_1 = stringAlignTextControls.format(GeneralMethods.formatNumber(mContext, dailySummary.getTaxAmount()), null);
                            String lineText1_1 = descTxt1_1+priceTxt1_1;
                            posPtr.POS_TextOut(lineText1_1+"\r\n", 0, 0, 0, 0, 0, 0);
                        }else{

                            Double cgst = dailySummary.getTaxAmount() / 2;
                            Double sgst = dailySummary.getTaxAmount() / 2;

                            String descTxt1_2 = stringAlignText.format("CGST", null);
                            String priceTxt1_2 = stringAlignTextControls.format(GeneralMethods.formatNumber(mContext, cgst), null);
                            String lineText1_2 = descTxt1_2+priceTxt1_2;
                            posPtr.POS_TextOut(lineText1_2+"\r\n", 0, 0, 0, 0, 0, 0);

                            if(locationType.equals(LocationType.STATE)){
                                String descTxt2_3 = stringAlignText.format("SGST", null);
                                String priceTxt2_3 = stringAlignTextControls.format(GeneralMethods.formatNumber(mContext, sgst), null);
                                String lineText2_3 = descTxt2_3+priceTxt2_3;
                                posPtr.POS_TextOut(lineText2_3+"\r\n", 0, 0, 0, 0, 0, 0);
                            }else{
                                String descTxt2_3 = stringAlignText.format("UTGST", null);
                                String priceTxt2_3 = stringAlignTextControls.format(GeneralMethods.formatNumber(mContext, sgst), null);
                                String lineText2_3 = descTxt2_3+priceTxt2_3;
                                posPtr.POS_TextOut(lineText2_3+"\r\n", 0, 0, 0, 0, 0, 0);
                            }

                        }


                        String descTxt4 = stringAlignText.format("Gross Amount", null);
                        String priceTxt4 = stringAlignTextControls.format(GeneralMethods.formatNumber(mContext, dailySummary.getGrossAmount()), null);
                        String lineText4 = descTxt4+priceTxt4;
                        posPtr.POS_TextOut(lineText4+"\r\n", 0, 0, 0, 0, 0, 0);

                        String descTxt6 = stringAlignText.format("Bill Discount", null);
                        String priceTxt6 = stringAlignTextControls.format(GeneralMethods.formatNumber(mContext, dailySummary.getBillDiscount()), null);
                        String lineText6 = descTxt6+priceTxt6;
                        posPtr.POS_TextOut(lineText6+"\r\n", 0, 0, 0, 0, 0, 0);


                        String descTxt7 = stringAlignText.format("Round Off", null);
                        String priceTxt7 = stringAlignTextControls.format(GeneralMethods.formatNumber(mContext, dailySummary.getRoundOff()), null);
                        String lineText7 = descTxt7+priceTxt7;
                        posPtr.POS_TextOut(lineText7+"\r\n", 0, 0, 0, 0, 0, 0);


                        String descTxt8 = stringAlignText.format("Net Amount", null);
                        String priceTxt8 = stringAlignTextControls.format(GeneralMethods.formatNumber(mContext, dailySummary.getNetAmount()), null);
                        String lineText8 = descTxt8+priceTxt8;
                        posPtr.POS_TextOut(lineText8+"\r\n", 0, 0, 0, 0, 0, 0);



                        posPtr.POS_TextOut(saperator+"\r\n", 0, 0, 0, 0, 0, 0);
                    }else if(operationId==2){
                        String descTxt = stringAlignText.format("Total No Of Receipts", null);
                        String priceTxt = stringAlignTextControls.format(""+dailySummary.getNoOfSales(), null);
                        String lineText = descTxt+priceTxt;
                        posPtr.POS_TextOut(lineText+"\r\n", 0, 0, 0, 0, 0, 0);
                        posPtr.POS_TextOut(saperator+"\r\n", 0, 0, 0, 0, 0, 0);


                        // The receipts total is taken from getCashTransaction. This mode prints no
                        // tax or amount breakdown, and no closing separator.
                        String descTxt2 = stringAlignText.format("Total Receipts", null);
                        String priceTxt2 = stringAlignTextControls.format(GeneralMethods.formatNumber(mContext, dailySummary.getCashTransaction()), null);
                        String lineText2 = descTxt2+priceTxt2;
                        posPtr.POS_TextOut(lineText2+"\r\n", 0, 0, 0, 0, 0, 0);

                    }

                    // The Created time is the moment the report prints, not the end of the report
                    // period.
                    String datUpdatedDateTime = GeneralMethods.getDateInSpecifiedFormat(new Date(),"yyyy-MM-dd hh:mm aa");
                    // Throws if no user is logged in. The catch then drops the footer, the feeds
                    // and the cut.
                    String footer = "Created : "+datUpdatedDateTime+",Generated: "+sessionManager.getLoggedInUser().getUsername();
                    // The footer is fitted to the full line width. A long user name or timestamp
                    // is handled by StringAlign, not here.
                    footer = stringAlignHeader.format(footer, null);
                    posPtr.POS_TextOut(footer+"\r\n", 0, 0, 0, 0, 0, 0);
                    // Blank lines are fed before the cut so the footer is not sliced by the
                    // cutter.
                    posPtr.POS_FeedLine();
                    posPtr.POS_FeedLine();
                    posPtr.POS_FeedLine();
                    posPtr.POS_FullCutPaper();

                } catch (Exception ex) {


                }
            }
        }).start();
    }



	
	
}
