package com.talvolio.app.xeniamobi.utils.CSN;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.csnprintersdk.csnio.CSNPOS;
import com.csnprintersdk.csnio.csnbase.CSNIOCallBack;
import com.talvolio.app.xeniamobi.model.dictionary.LocationType;
import com.talvolio.app.xeniamobi.model.dictionary.PrintingSize;
import com.talvolio.app.xeniamobi.model.dictionary.TaxType;
import com.talvolio.app.xeniamobi.model.domain.AccountLedger;
import com.talvolio.app.xeniamobi.model.domain.Company;
import com.talvolio.app.xeniamobi.model.domain.DeviceInfo;
import com.talvolio.app.xeniamobi.model.domain.Product;
import com.talvolio.app.xeniamobi.model.domain.Purchase;
import com.talvolio.app.xeniamobi.model.domain.PurchaseLineItem;
import com.talvolio.app.xeniamobi.model.domain.Store;
import com.talvolio.app.xeniamobi.model.domain.Vendor;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.service.AccountLedgerService;
import com.talvolio.app.xeniamobi.model.service.CompanyService;
import com.talvolio.app.xeniamobi.model.service.CompanySettingService;
import com.talvolio.app.xeniamobi.model.service.DeviceInfoService;
import com.talvolio.app.xeniamobi.model.service.ProductService;
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.model.service.StoreService;
import com.talvolio.app.xeniamobi.model.service.VendorService;
import com.talvolio.app.xeniamobi.view.helper.StringAlign;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Prints purchase receipts through the CSNPOS printer object held in posPtr, using
 * paper-width-specific column layouts chosen from SettingService.
 */
public class CSNUsbUtil  implements CSNIOCallBack {

    /**
     * Used for the device id lookup and for number formatting during printing.
     */
    private Context mContext;

    /**
     * Must be assigned a connected printer before printPurchase is called; every line of output
     * goes through this object.
     */
    public CSNPOS posPtr;

    DeviceInfoService deviceInfoService= new DeviceInfoService();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();
    CompanySettingService companySettingService = new CompanySettingService();
    ProductService productService = new ProductService();
    AccountLedgerService accountLedgerService = new AccountLedgerService();
    VendorService vendorService = new VendorService();

    /**
     * Holds the company settings keyed by name, such as "PRINT_HEADER". The print thread reads
     * every flag and text setting from this map.
     */
    HashMap<String,String> companySettingsMap=new HashMap<String, String>();

    /***********  About Picture  ********************/
    int nPrintWidth = 384;
    int nCompressMethod = 0;

    /**
     * Printing runs on a new thread, so this method returns before anything reaches the printer
     * and gives the caller no result. posPtr, mContext and companySettingsMap must be ready before
     * this is called, because the thread reads them when it starts.
     */
    public void printPurchase(final Purchase purchase) {

        new Thread(new Runnable() {

            @Override
            public void run() {
                // All print settings are read from companySettingsMap when the thread starts.
                // Anything written to the map later does not affect a job already running.
                Boolean printHeader = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_HEADER");
                String theme = SettingService.getDevicePrinterTheme();

                Boolean printCompanyLogo = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_LOGO");
                Boolean printCompanyName = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_NAME");
                Boolean printCompanyAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_ADDRESS");
                Boolean printCompanyContact = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_CONTACT");
                Boolean printCompanyEmail = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_EMAIL");
                Boolean printComapnyBankInfo = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_BANK_INFO");
                Boolean printCompanyGstin = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_GSTIN");
                Boolean printStoreName = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_NAME");
                Boolean printStoreAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_ADDRESS");
                Boolean printStoreContact = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_CONTACT");
                Boolean printStoreEmail = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_EMAIL");
                Boolean printStoreBankInfo = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_BANK_INFO");
                Boolean printStoreGstin = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_GSTIN");
                Boolean printPartyGstin = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_PARTY_GSTIN");
                Boolean printShippingAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_SHIPPING_ADDRESS");
                Integer noOfRows = companySettingService.getIntegerSettingsFromMap(companySettingsMap,"PRINT_NO_OF_MINIMUM_ROWS",0);
                Boolean printTaxDetails = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_TAX_DETAILS");
                Boolean printReceivedAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_RECEIVED_AMOUNT");
                Boolean printBalanceAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_BALANCE_AMOUNT");
                Boolean printSalesMan = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_SALES_MAN");
                Boolean printPartyBalance = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_PARTY_BALANCE");
                Boolean printItemCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_ITEM_CODE");
                Boolean printHsnCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_HSN_CODE");
                Boolean printRegionalName = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_REGIONAL_NAME");
                Boolean printOriginalDuplicate = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_ORIGINAL_DUPLICATE");
                Boolean printTermsAndConditions = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_TERMS_AND_CONDITIONS");
                String termsAndConditions = companySettingService.getStringSettingsFromMap(companySettingsMap,"SET_TERMS_AND_CONDITIONS","");
                Boolean printSignature = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_SIGNATURE");
                String signatureText = companySettingService.getStringSettingsFromMap(companySettingsMap,"SET_SIGNATURE_TEXT","");
                Boolean printPaymentMode = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_PAYMENT_MODE");
                Boolean enableKFCess = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"ENABLE_KF_CESS");
                Boolean enableCess = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"ENABLE_CESS");
                Boolean isComposition = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"ENABLE_COMPOSIT_SCHEME");
                String paperSize = companySettingService.getStringSettingsFromMap(companySettingsMap,"PRINT_PAPER_SIZE","A4");
                String fnareaName = companySettingService.getStringSettingsFromMap(companySettingsMap,"SET_PURCHASE_HEADER","PURCHASE");
                Boolean printGrossAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_GROSS_AMOUNT");
                Boolean printDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_DISCOUNT");
                Boolean printBillDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_BILL_DISCOUNT");
                Boolean printOtherExpense = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_OTHER_EXPENSE");
                Boolean printFreightCharge = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_FREIGHT_CHARGE");
                Boolean printRoundOff = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_ROUND_OFF");

                // The default column widths each add up to the 32-column line width. Item rows use
                // 5+5+6+8+8 = 32, the table header uses the same, and the total row uses 10+6+16 =
                // 32. Any width changed here or in the branches below must keep its row at the
                // line width, or the columns drift under the header.
                StringAlign sa32_1 = new StringAlign(32, 1);
                // The field keeps its value between calls, so it is reset to the 58 mm width here.
                // Without this, an earlier 80 mm or 110 mm job would leave 576 in place and a
                // later default-size logo would be printed at the wider width.
                nPrintWidth = 384;
                StringAlign sa32_0 = new StringAlign(32, 0);
                StringAlign sa24_1 = new StringAlign(24, 1);
                StringAlign sa32_2 = new StringAlign(32, 2);
                StringAlign sa16_0 = new StringAlign(16, 0);
                StringAlign sa16_2 = new StringAlign(16, 2);
                StringAlign saleTableNameHalf= new StringAlign(5, 0);
                StringAlign salesTableTaxHalf= new StringAlign(5, 1);
                StringAlign salesTableQtyHalf= new StringAlign(6, 1);
                StringAlign salesTableMRPHalf= new StringAlign(8, 2);
                StringAlign salesTableAmountHalf= new StringAlign(8, 2);
                StringAlign itemRateAlignHalf = new StringAlign(5, 0);
                StringAlign taxRateAlignHalf = new StringAlign(5, 1);
                StringAlign qtyAlignHalf = new StringAlign(6, 1);
                StringAlign mrpAlignHalf = new StringAlign(8, 2);
                StringAlign amountAlignHalf = new StringAlign(8, 2);
                StringAlign totalNameAlignHalf = new StringAlign(10, 0);
                StringAlign totalQtyAlignHalf = new StringAlign(6, 1);
                StringAlign totalAmountAlignHalf = new StringAlign(16, 2);
                StringAlign rightAlignHalf = new StringAlign(16, 0);


                // 80 mm layout on a 48-column line: rows are 19+5+8+8+8 = 48 and the total row is
                // 27+5+16 = 48. The 110 mm branch below uses 64 columns: 26+8+10+10+10 = 64 and
                // 36+8+20 = 64. Both set a picture width of 576.
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
                    nPrintWidth = 576;
                    sa32_1 = new StringAlign(48, 1);
                    sa32_0 = new StringAlign(48, 0);
                    sa24_1 = new StringAlign(36, 1);
                    sa32_2 = new StringAlign(48, 2);
                    sa16_0 = new StringAlign(24, 0);
                    sa16_2 = new StringAlign(24, 2);
                    saleTableNameHalf= new StringAlign(19, 0);
                    salesTableTaxHalf= new StringAlign(5, 1);
                    salesTableQtyHalf= new StringAlign(8, 1);
                    salesTableMRPHalf= new StringAlign(8, 2);
                    salesTableAmountHalf= new StringAlign(8, 2);
                    itemRateAlignHalf = new StringAlign(19, 0);
                    taxRateAlignHalf = new StringAlign(5, 1);
                    qtyAlignHalf = new StringAlign(8, 1);
                    mrpAlignHalf = new StringAlign(8, 2);
                    amountAlignHalf = new StringAlign(8, 2);
                    totalNameAlignHalf = new StringAlign(27, 0);
                    totalQtyAlignHalf = new StringAlign(5, 1);
                    totalAmountAlignHalf = new StringAlign(16, 2);
                    rightAlignHalf = new StringAlign(32, 0);
                    // Composition purchases print no tax column, so its width drops to 0 and the
                    // freed space goes to the item and money columns. At 80 mm that is
                    // 20+0+8+10+10 = 48.
                    if(isComposition){
                        saleTableNameHalf= new StringAlign(20, 0);
                        salesTableTaxHalf= new StringAlign(0, 1);
                        salesTableMRPHalf= new StringAlign(10, 2);
                        salesTableAmountHalf= new StringAlign(10, 2);
                        itemRateAlignHalf = new StringAlign(20, 0);
                        taxRateAlignHalf = new StringAlign(0, 1);
                        mrpAlignHalf = new StringAlign(10, 2);
                        amountAlignHalf = new StringAlign(10, 2);
                    }


                }else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                    nPrintWidth = 576;
                    sa32_1 = new StringAlign(64, 1);
                    sa32_0 = new StringAlign(64, 0);
                    sa24_1 = new StringAlign(56, 1);
                    sa32_2 = new StringAlign(64, 2);
                    sa16_0 = new StringAlign(32, 0);
                    sa16_2 = new StringAlign(32, 2);
                    saleTableNameHalf= new StringAlign(26, 0);
                    salesTableTaxHalf= new StringAlign(8, 1);
                    salesTableQtyHalf= new StringAlign(10, 1);
                    salesTableMRPHalf= new StringAlign(10, 2);
                    salesTableAmountHalf= new StringAlign(10, 2);
                    itemRateAlignHalf = new StringAlign(26, 0);
                    taxRateAlignHalf = new StringAlign(8, 1);
                    qtyAlignHalf = new StringAlign(10, 1);
                    mrpAlignHalf = new StringAlign(10, 2);
                    amountAlignHalf = new StringAlign(10, 2);
                    totalNameAlignHalf = new StringAlign(36, 0);
                    totalQtyAlignHalf = new StringAlign(8, 1);
                    totalAmountAlignHalf = new StringAlign(20, 2);
                    rightAlignHalf = new StringAlign(20, 0);
                    // At 110 mm the composition layout is 34+10+10+10 = 64 columns, counting the
                    // unchanged quantity width of 10.
                    if(isComposition){
                        saleTableNameHalf= new StringAlign(34, 0);
                        salesTableTaxHalf= new StringAlign(0, 1);
                        salesTableMRPHalf= new StringAlign(10, 2);
                        salesTableAmountHalf= new StringAlign(10, 2);
                        itemRateAlignHalf = new StringAlign(34, 0);
                        taxRateAlignHalf = new StringAlign(0, 1);
                        mrpAlignHalf = new StringAlign(10, 2);
                        amountAlignHalf = new StringAlign(10, 2);
                    }

                }else if(isComposition){
                    saleTableNameHalf= new StringAlign(8, 0);
                    salesTableTaxHalf= new StringAlign(0, 1);
                    salesTableMRPHalf= new StringAlign(9, 2);
                    salesTableAmountHalf= new StringAlign(9, 2);
                    itemRateAlignHalf = new StringAlign(8, 0);
                    taxRateAlignHalf = new StringAlign(0, 1);
                    mrpAlignHalf = new StringAlign(9, 2);
                    amountAlignHalf = new StringAlign(9, 2);
                }

                // These defaults apply when no device, store or company record is found. A found
                // company replaces both values.
                TaxType taxType =TaxType.GST;
                LocationType companyLocationType = LocationType.STATE;
                // Every text line ends with a CR LF pair taken from this string.
                String FormFeedString = "\r\n";

                Vendor vendor=null;

                AccountLedger accountLedger = null;
                Double partyBalance = 0.0;

                // The vendor and ledger lookups run only for a non-empty vendor uid. Without a
                // ledger record the printed party balance stays 0.0.
                if(purchase.getPurVendorUid() != null && !purchase.getPurVendorUid().isEmpty()){
                    vendor = vendorService.findByUid(purchase.getPurVendorUid());
                    accountLedger = accountLedgerService.findPartyWithBalance(purchase.getPurVendorUid());
                    partyBalance = accountLedger != null ? accountLedger.getBalance() : partyBalance;
                }

                // Header data comes from the chain device id → store → company. If any link is
                // missing, the fields after it stay null, or empty for the name and labels, and
                // the null and empty checks below skip their lines.
                DeviceInfo deviceInfo=deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                String storeGSTNumber=null,storeName=null,storePinCode=null,storeAddressLine1=null,storeAddressLine2=null,storeEmail=null,storePhone=null,storeBankName=null,
                        storeBankAccNo=null,storeBankIFSC=null,storeCity=null,storeState=null;


                String companyName ="";
                String taxLabel = "";
                String regText = "";
                String companyLogo=null,companyGSTNumber=null,companyPinCode=null,companyAddressLine1=null,companyAddressLine2=null,companyEmail=null,
                        companyPhone=null,companyBankName=null,companyBankAccNo=null,companyBankIFSC=null,companyCity=null,companyState=null;

                if(deviceInfo!=null){
                    Store store;
                    store= storeService.findByUid(deviceInfo.getStoreUid());
                    if(store!=null) {
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if (company != null) {
                            companyLogo = company.getLogo();
                            companyName = company.getName();
                            companyAddressLine1 = company.getAddressLine1();
                            companyAddressLine2 = company.getAddressLine2();
                            companyGSTNumber = company.getCompanyGSTNumber();
                            companyPinCode = company.getPinCode();
                            companyCity = company.getCity();
                            companyState = company.getState();
                            companyPhone = company.getBrandPhone();
                            companyEmail = company.getBrandEmail();
                            companyBankName = company.getBankName()!=null?company.getBankName():companyBankName;
                            companyBankAccNo = company.getBankAccNo()!=null?company.getBankAccNo():companyBankAccNo;
                            companyBankIFSC = company.getBankIFSC()!=null?company.getBankIFSC():companyBankIFSC;
                            regText = company.getTaxRegLabel() == null ? "" : company.getTaxRegLabel();
                            taxLabel = company.getTaxLabel()== null ? "" : company.getTaxLabel();
                            taxType = company.getCompanyTaxType();
                            companyLocationType = company.getCompanyLocationType();
                        }
                        storeName = store.getName();
                        storeAddressLine1 = store.getAddressLine1();
                        storeAddressLine2 = store.getAddressLine2();
                        storePhone = store.getPhone();
                        storeEmail = store.getEmail();
                        storeGSTNumber = store.getStoreGSTNumber();
                        storePinCode = store.getPinCode();
                        storeCity= store.getCity();
                        storeState= store.getState();
                        storeBankName = store.getBankName()!=null?store.getBankName():storeBankName;
                        storeBankAccNo = store.getBankAccNo()!=null?store.getBankAccNo():storeBankAccNo;
                        storeBankIFSC = store.getBankIFSC()!=null?store.getBankIFSC():storeBankIFSC;
                    }
                }

                try {
                    // Separator line built from the full-width aligner, so its length follows the
                    // paper size chosen above.
                    String dashes = sa32_1.format("", "-");

                    // Each loop pass prints one full copy, including logo, header, items and
                    // totals, and ends with its own cut. A count of 0 prints nothing, but the
                    // drawer kick after the loop still runs.
                    Integer numberOfPrints = SettingService.getNoOfPrint();
                    // The value 1 selects the net-price table. This choice decides both the
                    // per-line rate and the grand total shown below.
                    Integer isInclusive = SettingService.isItemTableInclusive();

                    for(int i = 0;i<numberOfPrints;i++){

                        if(companyLogo!=null && !companyLogo.isEmpty() && printCompanyLogo){
                            String encodedImage = companyLogo;
                            // Everything up to the first comma is dropped, so a data-URI prefix
                            // such as "data:image/png;base64," is removed before decoding. With no
                            // comma, indexOf returns -1 and substring(0) keeps the whole string.
                            byte[] decodedString = Base64.decode(encodedImage.substring(encodedImage.indexOf(",") + 1), Base64.DEFAULT);
                            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                            posPtr.POS_PrintPicture(decodedByte, nPrintWidth, 1, nCompressMethod);
                        }

                        String str;
                        //headerString
                        if(companyName != null && !companyName.isEmpty() && printCompanyName){
                            str = companyName+FormFeedString;
                            posPtr.POS_TextOut(str, 0, 0, 0,0,0,0);
                        }
                        if(storeName != null && !storeName.isEmpty() && printStoreName){
                            str = storeName+FormFeedString;
                            posPtr.POS_TextOut(str, 0, 0, 0,0,0,0);
                        }
                        // The company address wins. Store address lines print only when the
                        // company address flag is off. Contact, email and GSTIN below follow the
                        // same company-first rule.
                        if(printCompanyAddress) {
                            if (companyAddressLine1 != null && !companyAddressLine1.isEmpty()) {
                                str = companyAddressLine1 + FormFeedString;
                                posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                            }
                            if (companyAddressLine2 != null && !companyAddressLine2.isEmpty()) {
                                str = companyAddressLine2 + FormFeedString;
                                posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                            }
                            if (companyCity != null && !companyCity.isEmpty()) {
                                str = companyCity + FormFeedString;
                                posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                            }
                            if (companyState != null && !companyState.isEmpty()) {
                                str = companyState + FormFeedString;
                                posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                            }
                            if (companyPinCode != null && !companyPinCode.isEmpty()) {
                                str = companyPinCode + FormFeedString;
                                posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                            }

                        }else if(printStoreAddress) {
                            if(storeAddressLine1 != null && !storeAddressLine1.isEmpty()) {
                                str = storeAddressLine1 +FormFeedString;
                                posPtr.POS_TextOut(str, 0, 0, 0,0,0,0);
                            }
                            if(storeAddressLine2 != null && !storeAddressLine2.isEmpty()) {
                                str = storeAddressLine2 +FormFeedString;
                                posPtr.POS_TextOut(str, 0, 0, 0,0,0,0);
                            }
                            if(storeCity != null && !storeCity.isEmpty()) {
                                str = storeCity +FormFeedString;
                                posPtr.POS_TextOut(str, 0, 0, 0,0,0,0);
                            }
                            if(storeState != null && !storeState.isEmpty()) {
                                str = storeState +FormFeedString;
                                posPtr.POS_TextOut(str, 0, 0, 0,0,0,0);
                            }
                            if(storePinCode != null && !storePinCode.isEmpty()) {
                                str = storePinCode +FormFeedString;
                                posPtr.POS_TextOut(str, 0, 0, 0,0,0,0);
                            }
                        }

                        if(printCompanyContact) {
                            if(companyPhone != null && !companyPhone.isEmpty()){
                                str = companyPhone+FormFeedString;
                                posPtr.POS_TextOut(str, 0, 0, 0,0,0,0);
                            }
                        }else if(printStoreContact) {
                            if(storePhone != null && !storePhone.isEmpty()) {
                                str = storePhone +FormFeedString;
                                posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                            }
                        }

                        if(printCompanyEmail) {
                            if(companyEmail != null && !companyEmail.isEmpty()){
                                str = companyEmail+FormFeedString;
                                posPtr.POS_TextOut(str, 0, 0, 0,0,0,0);
                            }
                        }else if(printStoreEmail) {
                            if(storeEmail != null && !storeEmail.isEmpty()){
                                str = storeEmail+FormFeedString;
                                posPtr.POS_TextOut(str, 0, 0, 0,0,0,0);
                            }
                        }

                        // Stays empty when neither GSTIN flag is on, and then no tax registration
                        // line is printed. GST_GLOBAL uses the company's registration label in
                        // place of "GSTIN".
                        String taxTypeInfo="";
                        if(taxType.equals(TaxType.GST)){
                            if(printCompanyGstin) {
                                taxTypeInfo = "GSTIN : " + (companyGSTNumber==null ? "" : companyGSTNumber);
                            }else if(printStoreGstin) {
                                taxTypeInfo = "GSTIN : " + (storeGSTNumber == null ? "" : storeGSTNumber);
                            }
                        }else if(taxType.equals(TaxType.GST_GLOBAL)){
                            if(printCompanyGstin) {
                                taxTypeInfo = regText + " : " + (companyGSTNumber==null ? "" : companyGSTNumber);
                            }else if(printStoreGstin) {
                                taxTypeInfo = regText + " : " + (storeGSTNumber == null ? "" : storeGSTNumber);
                            }
                        }else{
                            if(printCompanyGstin) {
                                taxTypeInfo = "TRN : " + (companyGSTNumber==null ? "" : companyGSTNumber);
                            }else if(printStoreGstin) {
                                taxTypeInfo = "TRN : " + (storeGSTNumber == null ? "" : storeGSTNumber);

                            }
                        }
                        if(taxTypeInfo!=null && !taxTypeInfo.isEmpty()){
                            str = taxTypeInfo+FormFeedString;
                            posPtr.POS_TextOut(str, 0, 0, 0,0,0,0);
                        }

                        // Heading from SET_PURCHASE_HEADER, which defaults to "PURCHASE".
                        str = fnareaName + FormFeedString;
                        posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);

                        // Invoice number in the left half and date in the right half. The stored
                        // "yyyy-MM-dd'T'HH:mm:ss" value is shown as dd-MM-yyyy, and the time
                        // follows on its own line in 12-hour form.
                        String bill_no_date_line = sa16_0.format("Inv.No:"+(purchase.getPurNumber()==null?"":purchase.getPurNumber()),null)
                                +sa16_2.format("Date:"+GeneralMethods.convertDateFormat(purchase.getPurDate(),"yyyy-MM-dd'T'HH:mm:ss","dd-MM-yyyy"),null);
                        str = bill_no_date_line + FormFeedString;
                        posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);

                        String time_line = sa32_2.format(GeneralMethods.convertDateFormat(purchase.getPurDate(),"yyyy-MM-dd'T'HH:mm:ss","hh:mm aa"),null);
                        str = time_line + FormFeedString;
                        posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);

                        String namelineText;
                        String addressLineText="";
                        String phoneLineText="";
                        String taxLineText="";

                        if (vendor != null) {
                            namelineText = "Vendor: " + vendor.getVenName();
                            // Each address part that is present is followed by ", ". When the pin
                            // code is missing, a single space is appended instead. So whenever a
                            // vendor record exists this line is non-empty and is always printed,
                            // even if every part is blank.
                            addressLineText = addressLineText + ((vendor.getVenAddressLine1() != null && !vendor.getVenAddressLine1().isEmpty()) ? vendor.getVenAddressLine1() + ", " : "");
                            addressLineText = addressLineText + ((vendor.getVenAddressLine2() != null && !vendor.getVenAddressLine2().isEmpty()) ? vendor.getVenAddressLine2() + ", " : "");
                            addressLineText = addressLineText + ((vendor.getVenCity() != null && !vendor.getVenCity().isEmpty()) ? vendor.getVenCity() + ", " : "");
                            addressLineText = addressLineText + ((vendor.getVenPinCode() != null && !vendor.getVenPinCode().isEmpty()) ? vendor.getVenPinCode() + ", " : " ");
                            // With a vendor record this is at least "Ph: ", so the phone line is
                            // printed even when no phone number is stored.
                            phoneLineText = "Ph: " + ((vendor.getVenPhone() != null && !vendor.getVenPhone().isEmpty()) ? vendor.getVenPhone() : "");
                            // The prefix follows the tax type: "GSTIN: " for GST, the company's
                            // registration label for GST_GLOBAL, and "TRN : " otherwise. Because a
                            // prefix is always present, whether the line prints depends only on
                            // printPartyGstin.
                            taxLineText = (taxType.equals(TaxType.GST) ? "GSTIN: " : taxType.equals(TaxType.GST_GLOBAL)?regText+" : ":"TRN : ") + ((vendor.getVenTaxRegNo() != null && !vendor.getVenTaxRegNo().isEmpty()) ? vendor.getVenTaxRegNo() : "");
                        }else {
                            // Without a stored vendor, only the name typed on the purchase is
                            // shown. The address, phone and tax lines stay empty and are skipped.
                            namelineText = "Vendor: "+((purchase.getPurVendorName()!=null && !purchase.getPurVendorName().isEmpty()) ? purchase.getPurVendorName() : "");
                        }

                        String customerNameLine =sa32_0.format(namelineText, null);
                        str = customerNameLine + FormFeedString;
                        posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);

                        if(addressLineText!=null && !addressLineText.isEmpty()) {
                            String addressLine= sa32_0.format(addressLineText, null);
                            str = addressLine + FormFeedString;
                            posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                        }

                        if(phoneLineText!=null && !phoneLineText.isEmpty()) {
                            String mobileLine = sa32_0.format(phoneLineText, null);
                            str = mobileLine + FormFeedString;
                            posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                        }

                        if(taxLineText!=null && !taxLineText.isEmpty() && printPartyGstin) {
                            String gstLine = sa32_0.format(taxLineText, null);
                            str = gstLine + FormFeedString;
                            posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                        }

                        str = dashes + FormFeedString;
                        posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);

                        Double totalQty = 0.0D;

                        // Tax column heading: "GST", the company's tax label for GST_GLOBAL, or
                        // "VAT" for any other tax type.
                        String salesTableTax_1="TAX";
                        if(taxType.equals(TaxType.GST)){
                            salesTableTax_1="GST";
                        }else if(taxType.equals(TaxType.GST_GLOBAL)){
                            salesTableTax_1=taxLabel;
                        }else{
                            salesTableTax_1="VAT";
                        }

                        String saleTableHeader;
                        // The composition header leaves out the tax column entirely, in step with
                        // the zero-width tax aligners set above.
                        if(isComposition){
                            saleTableHeader=saleTableNameHalf.format("ITEM",null)+salesTableQtyHalf.format("QTY",null)+salesTableMRPHalf.format("PRICE",null)+salesTableAmountHalf.format("AMOUNT",null);
                        }else{
                            saleTableHeader=saleTableNameHalf.format("ITEM",null)+salesTableTaxHalf.format(salesTableTax_1,null)+salesTableQtyHalf.format("QTY",null)+salesTableMRPHalf.format("PRICE",null)+salesTableAmountHalf.format("AMOUNT",null);
                        }
                        str = saleTableHeader + FormFeedString;
                        posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                        str = dashes + FormFeedString;
                        posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);

                        // net amount per tax percentage, used for the tax breakdown
                        HashMap<Double,Double> taxGroups = new HashMap<>();

                        for (PurchaseLineItem purchaseLineItem: purchase.getPurchaseLineItems())
                        {
                            Product product = productService.findByUid(purchaseLineItem.getPulItemUid());
                            Double price = purchaseLineItem.getPulRate() == null ? 0.0: purchaseLineItem.getPulRate();
                            Double discount = purchaseLineItem.getPulDiscountPer() == null ? 0.0: purchaseLineItem.getPulDiscountPer();

                            Double taxPercent = purchaseLineItem.getPulTaxPer() == null ? 0.0: purchaseLineItem.getPulTaxPer();
                            Double kfCessPercent = purchaseLineItem.getPulKFCessPer() == null ? 0.0: purchaseLineItem.getPulKFCessPer();
                            Double cessPercent = purchaseLineItem.getPulCessPer() == null ? 0.0: purchaseLineItem.getPulCessPer();
                            Double addCessRate = purchaseLineItem.getPulAddCessRate() == null ? 0.0: purchaseLineItem.getPulAddCessRate();

                            Double taxGroupAmount = 0.0;
                            // Grouping uses the Double tax percent as the key, so 5.0 and 5.00
                            // fall into one group. A line with no tax percent is added to the 0.0
                            // group, and a missing net amount adds 0.0.
                            if(taxGroups.containsKey(taxPercent)) {
                                taxGroupAmount = taxGroups.get(taxPercent);
                            }

                            taxGroups.put(taxPercent,taxGroupAmount+(purchaseLineItem.getPulNetAmount() == null ? 0.0: purchaseLineItem.getPulNetAmount()));

                            totalQty += purchaseLineItem.getPulQty();
                            Double allTaxPercent=taxPercent+kfCessPercent+cessPercent;
                            Double allTaxAmount = 0.0;
                            String purIndentNameText,purRateText,purAmountText,itemNameText;
                            // When the item table is inclusive (setting value 1), the rate column
                            // shows the net price from getNetPrice. Any other value shows the
                            // gross price from getGrossPrice. The amount column is getPulAmount in
                            // both cases.
                            if(isInclusive==1) {
                                Double netPriceAmount = GeneralMethods.getNetPrice(mContext, price, discount, taxPercent, purchaseLineItem.getPulTaxIncl(), kfCessPercent, cessPercent,addCessRate);
                                purRateText = GeneralMethods.formatNumber(mContext,netPriceAmount);
                                purAmountText = GeneralMethods.formatNumber(mContext, purchaseLineItem.getPulAmount());
                            }else{
                                Double grossPriceAmount = GeneralMethods.getGrossPrice(mContext, price, discount, taxPercent, purchaseLineItem.getPulTaxIncl(), kfCessPercent,cessPercent, addCessRate);
                                purRateText = GeneralMethods.formatNumber(mContext, grossPriceAmount);
                                purAmountText = GeneralMethods.formatNumber(mContext, purchaseLineItem.getPulAmount());
                            }

                            if(isComposition){
                                // A blank cell as wide as the item column. The item name goes on
                                // its own full-width line above, so this blank pushes quantity,
                                // price and amount under their header columns.
                                purIndentNameText=itemRateAlignHalf.format("",null);
                                itemNameText= purchaseLineItem.getPulItemName();

                                String purItemNameText = sa32_0.format(itemNameText,null);
                                String purItemQtyText = qtyAlignHalf.format(purchaseLineItem.getPulQty().toString(),null);

                                String purTableCode3Text = purIndentNameText+purItemQtyText+mrpAlignHalf.format(purRateText,null)+amountAlignHalf.format(purAmountText,null);

                                str = purItemNameText + FormFeedString;
                                posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                                if(printRegionalName){
                                    if(product.getRegionalName()!=null && !product.getRegionalName().isEmpty()){
                                        str = sa32_0.format(product.getRegionalName(),null) + FormFeedString;
                                        posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                                    }
                                }
                                if(printItemCode){
                                    if(product.getCode()!=null && !product.getCode().isEmpty()){
                                        str = sa32_0.format("Code: "+product.getCode(),null) + FormFeedString;
                                        posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                                    }
                                }
                                if(printHsnCode){
                                    if(product.getHsnCode()!=null && !product.getHsnCode().isEmpty()){
                                        str = sa32_0.format("HSN: "+product.getHsnCode(),null) + FormFeedString;
                                        posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                                    }
                                }


                                str = purTableCode3Text + FormFeedString;
                                posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                            }else{
                                purIndentNameText=itemRateAlignHalf.format("",null);
                                itemNameText = purchaseLineItem.getPulItemName();

                                String purItemNameText = sa32_0.format(itemNameText,null);

                                String taxRateText = purchaseLineItem.getPulTaxPer().toString()+"%";
                                // The tax cell uses taxRateAlignHalf, while the header uses
                                // salesTableTaxHalf. The quantity cell uses salesTableQtyHalf,
                                // while the composition rows use qtyAlignHalf. Each pair is given
                                // the same width in every branch, and that is what keeps the row
                                // aligned with the header.
                                String purItemQtyText = purIndentNameText+taxRateAlignHalf.format(taxRateText,null)+salesTableQtyHalf.format(purchaseLineItem.getPulQty().toString(),null);

                                // The amount cell is padded with the MRP aligner, not the amount
                                // aligner. It still lines up under the AMOUNT header only because
                                // both aligners have the same width in every branch (8/8, 10/10 or
                                // 9/9). Keep them equal if either changes.
                                String purTableCode3Text = purItemQtyText+salesTableMRPHalf.format(purRateText,null)+salesTableMRPHalf.format(purAmountText,null);

                                str = purItemNameText + FormFeedString;
                                posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                                if(printRegionalName){
                                    if(product.getRegionalName()!=null && !product.getRegionalName().isEmpty()){
                                        str = sa32_0.format(product.getRegionalName(),null) + FormFeedString;
                                        posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                                    }
                                }
                                if(printItemCode){
                                    if(product.getCode()!=null && !product.getCode().isEmpty()){
                                        str = sa32_0.format("Code: "+product.getCode(),null) + FormFeedString;
                                        posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                                    }
                                }
                                if(printHsnCode){
                                    if(product.getHsnCode()!=null && !product.getHsnCode().isEmpty()){
                                        str = sa32_0.format("HSN: "+product.getHsnCode(),null) + FormFeedString;
                                        posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                                    }
                                }


                                str = purTableCode3Text + FormFeedString;
                                posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                            }


                        }

                        str = dashes + FormFeedString;
                        posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);

                        String totalAmountText;
                        // Matches the rate column choice above: the inclusive table totals to
                        // purAmount, and any other setting totals to purNetAmount.
                        if(isInclusive==1){
                            totalAmountText = GeneralMethods.formatNumber(mContext, purchase.getPurAmount());
                        }else{
                            totalAmountText = GeneralMethods.formatNumber(mContext, purchase.getPurNetAmount());
                        }

                        String content665;
                        content665 = totalNameAlignHalf.format("Total", null)+
                                totalQtyAlignHalf.format(GeneralMethods.formatNumber(mContext, totalQty),null)+
                                totalAmountAlignHalf.format(totalAmountText,null);
                        str = content665 + FormFeedString;
                        posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);

                        str = dashes + FormFeedString;
                        posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);

                        // Composition purchases never get a tax breakdown or the separator after
                        // it. For other purchases the separator is printed even when the breakdown
                        // is switched off.
                        if(!isComposition){
                            if(printTaxDetails) {
                                String taxHeader=" ";
                                taxHeader=taxHeader+salesTableMRPHalf.format("Gross", null);
                                taxHeader=taxHeader+salesTableAmountHalf.format("Tax", null);
                                str = taxHeader + FormFeedString;
                                posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                                // HashMap iteration order is unspecified, so tax groups may print
                                // in a different order from one receipt to the next.
                                Iterator it = taxGroups.entrySet().iterator();
                                while (it.hasNext()) {
                                    Map.Entry pair = (Map.Entry)it.next();
                                    // Keys and values are rebuilt from their string form because
                                    // the raw Map.Entry gives only Object. Each key is the line's
                                    // tax percent, and each value is the summed net amount.
                                    Double taxPer = Double.valueOf(pair.getKey().toString());
                                    Double taxableBasicAmount = Double.valueOf(pair.getValue().toString());

                                    if(taxType.equals(TaxType.GST)){
                                        Double CGSTPer = taxPer / 2;
                                        Double SGSTPer = taxPer / 2;
                                        Double taxableCGSTAmount = taxableBasicAmount * (CGSTPer / 100);
                                        Double taxableSGSTAmount = taxableBasicAmount * (SGSTPer / 100);
                                        String taxTypeLine1;
                                        String taxTypeLine2;
                                        // CGST is always printed. The second half is labelled SGST
                                        // only for a STATE company location; any other location
                                        // type gets UTGST.
                                        if(companyLocationType.equals(LocationType.STATE)){
                                            taxTypeLine1 ="CGST@"+CGSTPer.toString()+"%";
                                            taxTypeLine2 ="SGST@"+SGSTPer.toString()+"%";
                                        }else{
                                            taxTypeLine1 ="CGST@"+CGSTPer.toString()+"%";
                                            taxTypeLine2 ="UTGST@"+SGSTPer.toString()+"%";
                                        }
                                        String content_tax1;
                                        String content_tax2 ;
                                        content_tax1 = taxTypeLine1 +" "+
                                                salesTableAmountHalf.format(GeneralMethods.formatNumber(mContext, taxableBasicAmount), null)+
                                                salesTableAmountHalf.format(GeneralMethods.formatNumber(mContext, taxableCGSTAmount), null);
                                        str = content_tax1 + FormFeedString;
                                        posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);

                                        content_tax2 = taxTypeLine2 + " "+
                                                salesTableAmountHalf.format(GeneralMethods.formatNumber(mContext, taxableBasicAmount), null)+
                                                salesTableAmountHalf.format(GeneralMethods.formatNumber(mContext, taxableSGSTAmount), null);
                                        str = content_tax2 + FormFeedString;
                                        posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                                    }else if(taxType.equals(TaxType.GST_GLOBAL)){
                                        // GST_GLOBAL shows one line per tax percent, labelled with
                                        // the company's tax label and carrying the full percent
                                        // rather than a split.
                                        Double taxableGSTAmount = taxableBasicAmount * (taxPer / 100);
                                        String taxTypeLine = taxLabel+ "@" + taxPer + "%";
                                        String content_tax_gst;
                                        content_tax_gst = taxTypeLine+ " " +
                                                salesTableAmountHalf.format(GeneralMethods.formatNumber(mContext, taxableBasicAmount), null) +
                                                salesTableAmountHalf.format(GeneralMethods.formatNumber(mContext, taxableGSTAmount), null);
                                        str = content_tax_gst + FormFeedString;
                                        posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                                    }else{
                                        Double taxableVATAmount = taxableBasicAmount * (taxPer / 100);
                                        String taxTypeLine = "VAT@" + taxPer + "%";
                                        String content_tax_vat;
                                        content_tax_vat = taxTypeLine+ " " +
                                                salesTableAmountHalf.format(GeneralMethods.formatNumber(mContext, taxableBasicAmount), null) +
                                                salesTableAmountHalf.format(GeneralMethods.formatNumber(mContext, taxableVATAmount), null);
                                        str = content_tax_vat + FormFeedString;
                                        posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                                    }
                                }
                            }
                            str = dashes + FormFeedString;
                            posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                        }



                        // The composition summary lists only discounts, charges, round-off and the
                        // bill amount, with no tax or cess lines.
                        if(isComposition){
                            if(printDiscount) {
                                String grossLineText = sa32_2.format("Discount: " + GeneralMethods.formatNumber(mContext, purchase.getPurDiscount()==null?0:purchase.getPurDiscount()), null);
                                str = grossLineText + FormFeedString;
                                posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                            }

                            if(printBillDiscount) {
                                String grossLineText = sa32_2.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, purchase.getPurBillDiscount()), null);
                                str = grossLineText + FormFeedString;
                                posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                            }

                            if(printOtherExpense) {
                                String otherExpenseLineText = sa32_2.format("Other Expense: " + GeneralMethods.formatNumber(mContext, purchase.getPurOtherExpense()), null);
                                str = otherExpenseLineText + FormFeedString;
                                posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                            }

                            if(printFreightCharge) {
                                String freightLineText = sa32_2.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, purchase.getPurFreightCharge()), null);
                                str = freightLineText + FormFeedString;
                                posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                            }

                            if(printRoundOff) {
                                String roundOffLineText = sa32_2.format("Round Off : " + GeneralMethods.formatNumber(mContext, purchase.getPurRoundOff()), null);
                                str = roundOffLineText + FormFeedString;
                                posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                            }

                            String totalAmountLineText = sa32_2.format("Bill Amount : "+GeneralMethods.formatNumber(mContext, purchase.getPurTotalAmount()),null);
                            str = totalAmountLineText + FormFeedString;
                            posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                        }else {
                            // GST and GST_GLOBAL share one summary: discount, cess lines when
                            // enabled, bill-level adjustments, then the bill amount.
                            if(taxType.equals(TaxType.GST) || taxType.equals(TaxType.GST_GLOBAL)){
                                if(printDiscount) {
                                    String grossLineText = sa32_2.format("Discount: " + GeneralMethods.formatNumber(mContext, (purchase.getPurDiscount() == null ? 0 : purchase.getPurDiscount())), null);
                                    str = grossLineText + FormFeedString;
                                    posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                                }
                                if(enableKFCess) {
                                    String totalKFCessText = sa32_2.format("KFCess: " + GeneralMethods.formatNumber(mContext, purchase.getPurKFCessAmount() == null ? 0 : purchase.getPurKFCessAmount()), null);
                                    str = totalKFCessText + FormFeedString;
                                    posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                                }
                                // One flag controls both the cess amount and the additional cess
                                // amount; both lines are printed together.
                                if(enableCess) {
                                    String totalCessText = sa32_2.format("Cess Amt: " + GeneralMethods.formatNumber(mContext, purchase.getPurCessAmount() == null ? 0 : purchase.getPurCessAmount()), null);
                                    str = totalCessText + FormFeedString;
                                    posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);

                                    String totalAddCessText = sa32_2.format("Add Cess: " + GeneralMethods.formatNumber(mContext, purchase.getPurAddCessAmount() == null ? 0 : purchase.getPurAddCessAmount()), null);
                                    str = totalAddCessText + FormFeedString;
                                    posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                                }
                                if(printBillDiscount) {
                                    String grossLineText = sa32_2.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, purchase.getPurBillDiscount()), null);
                                    str = grossLineText + FormFeedString;
                                    posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                                }
                                if(printOtherExpense) {
                                    String otherExpenseLineText = sa32_2.format("Other Expense: " + GeneralMethods.formatNumber(mContext, purchase.getPurOtherExpense()), null);
                                    str = otherExpenseLineText + FormFeedString;
                                    posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                                }
                                if(printFreightCharge) {
                                    String freightLineText = sa32_2.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, purchase.getPurFreightCharge()), null);
                                    str = freightLineText + FormFeedString;
                                    posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                                }
                                if(printRoundOff) {
                                    String roundOffLineText = sa32_2.format("Round Off : " + GeneralMethods.formatNumber(mContext, purchase.getPurRoundOff()), null);
                                    str = roundOffLineText + FormFeedString;
                                    posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                                }
                                String totalAmountLineText = sa32_2.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, purchase.getPurTotalAmount()), null);
                                str = totalAmountLineText + FormFeedString;
                                posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                            }else if(taxType.equals(TaxType.VAT)) {
                                if(printGrossAmount) {
                                    String grossLineText = sa32_2.format("Gross Amount: " + GeneralMethods.formatNumber(mContext, purchase.getPurGrossAmount()), null);
                                    str = grossLineText + FormFeedString;
                                    posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                                }
                                if(printDiscount) {
                                    String discountLineText = sa32_2.format("Discount: " + GeneralMethods.formatNumber(mContext, (purchase.getPurDiscount() == null ? 0 : purchase.getPurDiscount())), null);
                                    str = discountLineText + FormFeedString;
                                    posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                                }
                                String taxableAmountLineText = sa32_2.format("Total Before VAT : " + GeneralMethods.formatNumber(mContext, purchase.getPurNetAmount()), null);
                                str = taxableAmountLineText + FormFeedString;
                                posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);

                                String totalVATLineText = sa32_2.format("VAT Amount : " + GeneralMethods.formatNumber(mContext, purchase.getPurTaxAmount()), null);
                                str = totalVATLineText + FormFeedString;
                                posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);

                                if(enableKFCess) {
                                    String totalKFCessText = sa32_2.format("KFCess: " + GeneralMethods.formatNumber(mContext, purchase.getPurKFCessAmount() == null ? 0 : purchase.getPurKFCessAmount()), null);
                                    str = totalKFCessText + FormFeedString;
                                    posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                                }
                                if(enableCess) {
                                    String totalCessText = sa32_2.format("Cess Amt: " + GeneralMethods.formatNumber(mContext, purchase.getPurCessAmount() == null ? 0 : purchase.getPurCessAmount()), null);
                                    str = totalCessText + FormFeedString;
                                    posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);

                                    String totalAddCessText = sa32_2.format("Add Cess: " + GeneralMethods.formatNumber(mContext, purchase.getPurAddCessAmount() == null ? 0 : purchase.getPurAddCessAmount()), null);
                                    str = totalAddCessText + FormFeedString;
                                    posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                                }
                                String grossAmountLineText = sa32_2.format("VAT Inclusive Amount : " + GeneralMethods.formatNumber(mContext, purchase.getPurAmount()), null);
                                str = grossAmountLineText + FormFeedString;
                                posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);

                                if(printBillDiscount) {
                                    String grossLineText = sa32_2.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, purchase.getPurBillDiscount()), null);
                                    str = grossLineText + FormFeedString;
                                    posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                                }
                                if(printOtherExpense) {
                                    String otherExpenseLineText = sa32_2.format("Other Expense: " + GeneralMethods.formatNumber(mContext, purchase.getPurOtherExpense()), null);
                                    str = otherExpenseLineText + FormFeedString;
                                    posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                                }
                                if(printFreightCharge) {
                                    String freightLineText = sa32_2.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, purchase.getPurFreightCharge()), null);
                                    str = freightLineText + FormFeedString;
                                    posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                                }
                                if(printRoundOff) {
                                    String roundOffLineText = sa32_2.format("Round Off : " + GeneralMethods.formatNumber(mContext, purchase.getPurRoundOff()), null);
                                    str = roundOffLineText + FormFeedString;
                                    posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                                }
                                String totalAmountLineText = sa32_2.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, purchase.getPurTotalAmount()), null);
                                str = totalAmountLineText + FormFeedString;
                                posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                            }else {
                                if(printDiscount) {
                                    String grossLineText = sa32_2.format("Discount: " + GeneralMethods.formatNumber(mContext, (purchase.getPurDiscount() == null ? 0 : purchase.getPurDiscount())), null);
                                    str = grossLineText + FormFeedString;
                                    posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                                }
                                if(enableKFCess) {
                                    String totalKFCessText = sa32_2.format("KFCess: " + GeneralMethods.formatNumber(mContext, purchase.getPurKFCessAmount() == null ? 0 : purchase.getPurKFCessAmount()), null);
                                    str = totalKFCessText + FormFeedString;
                                    posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                                }
                                if(enableCess) {
                                    String totalCessText = sa32_2.format("Cess Amt: " + GeneralMethods.formatNumber(mContext, purchase.getPurCessAmount() == null ? 0 : purchase.getPurCessAmount()), null);
                                    str = totalCessText + FormFeedString;
                                    posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);

                                    String totalAddCessText = sa32_2.format("Add Cess: " + GeneralMethods.formatNumber(mContext, purchase.getPurAddCessAmount() == null ? 0 : purchase.getPurAddCessAmount()), null);
                                    str = totalAddCessText + FormFeedString;
                                    posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                                }
                                if(printBillDiscount) {
                                    String grossLineText = sa32_2.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, purchase.getPurBillDiscount()), null);
                                    str = grossLineText + FormFeedString;
                                    posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                                }
                                if(printOtherExpense) {
                                    String otherExpenseLineText = sa32_2.format("Other Expense: " + GeneralMethods.formatNumber(mContext, purchase.getPurOtherExpense()), null);
                                    str = otherExpenseLineText + FormFeedString;
                                    posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                                }
                                if(printFreightCharge) {
                                    String freightLineText = sa32_2.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, purchase.getPurFreightCharge()), null);
                                    str = freightLineText + FormFeedString;
                                    posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                                }
                                if(printRoundOff) {
                                    String roundOffLineText = sa32_2.format("Round Off : " + GeneralMethods.formatNumber(mContext, purchase.getPurRoundOff()), null);
                                    str = roundOffLineText + FormFeedString;
                                    posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                                }
                                String totalAmountLineText = sa32_2.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, purchase.getPurTotalAmount()), null);
                                str = totalAmountLineText + FormFeedString;
                                posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                            }
                        }


                        str = dashes + FormFeedString;
                        posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);

                        String paymentMode = "";

                        // mode of payment codes: 0 cash, 1 card, 2 credit, 3 bank
                        paymentMode += purchase.getPurMOP().equals(0) ? (paymentMode+"CASH"):purchase.getPurMOP().equals(1) ? (paymentMode+"CARD"): purchase.getPurMOP().equals(2) ? (paymentMode+"CREDIT"): purchase.getPurMOP().equals(3) ? (paymentMode+""):paymentMode+"";
                        // Codes outside 0 to 2, including 3, leave the mode text empty, so only
                        // "Payment Mode:" is printed.
                        if(printPaymentMode){
                            str = "Payment Mode:" + paymentMode + FormFeedString;
                            posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                        }
                        if(printPartyBalance){
                            str = "Party Balance: " + GeneralMethods.formatNumber(mContext,partyBalance) + FormFeedString;
                            posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                        }


                        if(printSalesMan){
                            str = "Sales man : " + (purchase.getUserName() == null ? "" : purchase.getUserName()) + FormFeedString;
                            posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                        }

                        // The terms are appended after a newline only when enabled. With terms
                        // enabled but empty, the text is just "\n", which is still non-empty, so a
                        // blank line is printed.
                        String narrationText = (purchase.getPurNarration() == null ?"" : purchase.getPurNarration())+(printTermsAndConditions ?("\n"+termsAndConditions):"");
                        if(narrationText!=null && !narrationText.isEmpty()){
                            str = narrationText + FormFeedString;
                            posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                        }

                        // Two feed lines between "For <company>" and the signature text leave room
                        // for a handwritten signature. With no company found, the line reads "For
                        // " alone.
                        if(printSignature) {
                            str = dashes + FormFeedString;
                            posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                            str = "For " + companyName + FormFeedString;
                            posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                            posPtr.POS_FeedLine();
                            posPtr.POS_FeedLine();
                            str = signatureText + FormFeedString;
                            posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                        }
                        // Four feed lines and a full cut close each copy, so every copy comes out
                        // as its own slip.
                        posPtr.POS_FeedLine();
                        posPtr.POS_FeedLine();
                        posPtr.POS_FeedLine();
                        posPtr.POS_FeedLine();
                        posPtr.POS_FullCutPaper();
                    }
                    // Runs once after all copies have been printed, not once per copy, and runs
                    // even when no copy was printed.
                    posPtr.POS_KickDrawer(0,100);
                }
                catch (Exception e){

                }
            }
        }).start();
    }

}
