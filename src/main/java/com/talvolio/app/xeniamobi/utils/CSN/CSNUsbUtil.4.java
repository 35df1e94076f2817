package com.talvolio.app.xeniamobi.utils.CSN;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.csnprintersdk.csnio.CSNPOS;
import com.csnprintersdk.csnio.csnbase.CSNIOCallBack;
import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.dictionary.LocationType;
import com.talvolio.app.xeniamobi.model.dictionary.PrintingSize;
import com.talvolio.app.xeniamobi.model.dictionary.TaxType;
import com.talvolio.app.xeniamobi.model.domain.AccountLedger;
import com.talvolio.app.xeniamobi.model.domain.Company;
import com.talvolio.app.xeniamobi.model.domain.Customer;
import com.talvolio.app.xeniamobi.model.domain.DeviceInfo;
import com.talvolio.app.xeniamobi.model.domain.Product;
import com.talvolio.app.xeniamobi.model.domain.SaleReturn;
import com.talvolio.app.xeniamobi.model.domain.SaleReturnLineItem;
import com.talvolio.app.xeniamobi.model.domain.Store;
import com.talvolio.app.xeniamobi.model.domain.User;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.service.AccountLedgerService;
import com.talvolio.app.xeniamobi.model.service.CompanyService;
import com.talvolio.app.xeniamobi.model.service.CompanySettingService;
import com.talvolio.app.xeniamobi.model.service.CustomerService;
import com.talvolio.app.xeniamobi.model.service.DeviceInfoService;
import com.talvolio.app.xeniamobi.model.service.ProductService;
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.model.service.StoreService;
import com.talvolio.app.xeniamobi.model.service.UserService;
import com.talvolio.app.xeniamobi.view.helper.StringAlign;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * This class formats sale-return receipts as text and pictures for a CSN printer. posPtr must be
 * set before printing. mContext supplies resources, the device ID and number formatting.
 */
public class CSNUsbUtil implements CSNIOCallBack {
    public CSNPOS posPtr;
    DeviceInfoService deviceInfoService = new DeviceInfoService();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();
    CompanySettingService companySettingService = new CompanySettingService();
    CustomerService customerService = new CustomerService();
    ProductService productService = new ProductService();
    UserService userService = new UserService();
    AccountLedgerService accountLedgerService = new AccountLedgerService();
    HashMap<String, String> companySettingsMap = new HashMap<>();
    int nPrintWidth = 384;
    /**
     * This value is passed unchanged to both picture prints, the logo and the QR code.
     */
    int nCompressMethod = 0;
    private Context mContext;
    /**
     * This prints a sale return on the CSN printer behind posPtr. It runs on a new background
     * thread and returns immediately. Settings, customer, device, store and company data are all
     * read on that thread. Nothing reports success or failure back to the caller.
     */
    public void printSaleReturn(final SaleReturn saleReturn){
        new Thread(new Runnable() {
            @Override
            public void run() {
                companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HEADER");
                SettingService.getDevicePrinterTheme();
                Boolean isPrintCompanyLogo = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_LOGO");
                Boolean isPrintCompanyName= companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_NAME");
                Boolean isPrintCompanyAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_ADDRESS");
                Boolean isPrintCompanyContact = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_CONTACT");
                Boolean isPrintCompanyEmail = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_EMAIL");
                Boolean isPrintCompanyGstin = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_GSTIN");
                Boolean isPrintStoreName = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_NAME");
                Boolean isPrintStoreAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_ADDRESS");
                Boolean isPrintStoreContact = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_CONTACT");
                Boolean isPrintStoreEmail = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_EMAIL");
                Boolean isPrintStoreGstin = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_GSTIN");
                Boolean isPrintPartyGstin = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_PARTY_GSTIN");
                Boolean isPrintTaxDetails = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_TAX_DETAILS");
                Boolean isPrintReceivedAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_RECEIVED_AMOUNT");
                Boolean isPrintBalanceAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_BALANCE_AMOUNT");
                Boolean isPrintSalesMan = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_SALES_MAN");
                Boolean isPrintPartyBalance = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_PARTY_BALANCE");
                Boolean isPrintItemCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_ITEM_CODE");
                Boolean isPrintHsnCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_HSN_CODE");
                Boolean isPrintRegionalName = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_REGIONAL_NAME");
                Boolean isPrintTermsAndConditions = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_TERMS_AND_CONDITIONS");
                String termsAndConditions = companySettingService.getStringSettingsFromMap(companySettingsMap,"SET_TERMS_AND_CONDITIONS", "");
                Boolean isPrintSignature = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_SIGNATURE");
                String signature = companySettingService.getStringSettingsFromMap(companySettingsMap,"SET_SIGNATURE_TEXT", "");
                Boolean isPrintPaymentType = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_PAYMENT_MODE");
                Boolean isEnableKFCess = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_KF_CESS");
                Boolean isEnableCess = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_CESS");
                Boolean isEnableCompoitionScheme = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_COMPOSIT_SCHEME");
                // Settings not present in the map fall back to these defaults. The terms and
                // signature texts default to "".
                String headerLabel = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SALES_RETURN_HEADER", "SALE RETURN");

                Boolean isPrintGrossAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_GROSS_AMOUNT");
                Boolean isPrintDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_DISCOUNT");
                companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BILL_INVOICE_DISCOUNT");
                Boolean isPrintBillDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BILL_DISCOUNT");
                Boolean isPrintOtherExpense = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_OTHER_EXPENSE");
                Boolean isPrintFreightCharge = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_FREIGHT_CHARGE");
                Boolean isPrintRoundOff = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ROUND_OFF");
                Boolean isPrintQRCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_QR_CODE");
                companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_UPI_QR_CODE");
                Boolean isHideCompanyBranding = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "HIDE_COMPANY_BRANDING");

            /* Line formatting (alignment: 0 = left, 1 = center, 2 = right) */
                StringAlign lineSeperator;
                StringAlign companyNameFormat;
                StringAlign companyOrBillAddressFormat;
                StringAlign companyOrBillLabelValueFormat;
                StringAlign invoiceAndDateFormat;
                StringAlign ourNameFormat;
                StringAlign itemLineNameFormat;
                StringAlign itemLineTaxFormat;
                StringAlign itemLineqtyFormat;
                StringAlign itemLinerateFormat;
                StringAlign itemLineamountFormat;
                StringAlign billlineItemFormat;
                StringAlign billlineTaxFormat;
                StringAlign billlineQtyFormat;
                StringAlign billlineRateFormat;
                StringAlign billlineAmountFormat;
                StringAlign footerLineFormat;
                StringAlign footerQtyFormat;
                StringAlign footerAmountFormat;
                StringAlign generatedByFormat;

                // Each paper size fixes a character width, and every row's column widths add up to
                // it. For EIGHTY the widths are 48 characters on a 576-dot picture width, for
                // ONE_HUNDRED_AND_TEN they are 64 on 576, and any other size gets 32 on 384.
                // Change one column and its row no longer fills the line exactly.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
                    nPrintWidth = 576;
                    lineSeperator = new StringAlign(48, 1);
                    companyNameFormat = new StringAlign(48, 0);
                    companyOrBillAddressFormat = new StringAlign(36, 1);
                    companyOrBillLabelValueFormat = new StringAlign(48, 2);
                    invoiceAndDateFormat = new StringAlign(24, 0);
                    ourNameFormat = new StringAlign(24, 2);
                    // Item row at 48 columns: 19 + 5 + 8 + 8 + 8 = 48. Footer row: 27 + 5 + 16 =
                    // 48. Return number plus date: 24 + 24 = 48.
                    itemLineNameFormat = new StringAlign(19, 0);
                    itemLineTaxFormat = new StringAlign(5, 1);
                    itemLineqtyFormat = new StringAlign(8, 1);
                    itemLinerateFormat = new StringAlign(8, 2);
                    itemLineamountFormat = new StringAlign(8, 2);
                    billlineItemFormat = new StringAlign(19, 0);
                    billlineTaxFormat = new StringAlign(5, 1);
                    billlineQtyFormat = new StringAlign(8, 1);
                    billlineRateFormat = new StringAlign(8, 2);
                    billlineAmountFormat = new StringAlign(8, 2);
                    footerLineFormat = new StringAlign(27, 0);
                    footerQtyFormat = new StringAlign(5, 1);
                    footerAmountFormat = new StringAlign(16, 2);
                    generatedByFormat = new StringAlign(32, 0);
                    // Composition scheme drops the tax column (width 0). Its characters move to
                    // the other columns so the row still totals 48: 20 + 0 + 8 + 10 + 10.
                    if(isEnableCompoitionScheme){
                        itemLineNameFormat = new StringAlign(20, 0);
                        itemLineTaxFormat = new StringAlign(0, 1);
                        itemLinerateFormat = new StringAlign(10, 2);
                        itemLineamountFormat = new StringAlign(10, 2);
                        billlineItemFormat = new StringAlign(20, 0);
                        billlineTaxFormat = new StringAlign(0, 1);
                        billlineRateFormat = new StringAlign(10, 2);
                        billlineAmountFormat = new StringAlign(10, 2);
                    }

                }else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                    nPrintWidth = 576;
                    lineSeperator = new StringAlign(64, 1);
                    companyNameFormat = new StringAlign(64, 0);
                    companyOrBillAddressFormat = new StringAlign(56, 1);
                    companyOrBillLabelValueFormat = new StringAlign(64, 2);
                    invoiceAndDateFormat = new StringAlign(32, 0);
                    ourNameFormat = new StringAlign(32, 2);
                    // Item row at 64 columns: 26 + 8 + 10 + 10 + 10 = 64. In composition mode it
                    // is 34 + 0 + 10 + 10 + 10 = 64. Footer row: 36 + 8 + 20 = 64.
                    itemLineNameFormat = new StringAlign(26, 0);
                    itemLineTaxFormat = new StringAlign(8, 1);
                    itemLineqtyFormat = new StringAlign(10, 1);
                    itemLinerateFormat = new StringAlign(10, 2);
                    itemLineamountFormat = new StringAlign(10, 2);
                    billlineItemFormat = new StringAlign(26, 0);
                    billlineTaxFormat = new StringAlign(8, 1);
                    billlineQtyFormat = new StringAlign(10, 1);
                    billlineRateFormat = new StringAlign(10, 2);
                    billlineAmountFormat = new StringAlign(10, 2);
                    footerLineFormat = new StringAlign(36, 0);
                    footerQtyFormat = new StringAlign(8, 1);
                    footerAmountFormat = new StringAlign(20, 2);
                    generatedByFormat = new StringAlign(20, 0);
                    if(isEnableCompoitionScheme){
                        itemLineNameFormat = new StringAlign(34, 0);
                        itemLineTaxFormat = new StringAlign(0, 1);
                        itemLinerateFormat = new StringAlign(10, 2);
                        itemLineamountFormat = new StringAlign(10, 2);
                        billlineItemFormat = new StringAlign(34, 0);
                        billlineTaxFormat = new StringAlign(0, 1);
                        billlineRateFormat = new StringAlign(10, 2);
                        billlineAmountFormat = new StringAlign(10, 2);
                    }
                }
                else{
                    lineSeperator = new StringAlign(32, 1);
                    // nPrintWidth is a field and is overwritten on every call before the logo or
                    // QR picture uses it. The value always matches the paper size chosen in this
                    // call.
                    nPrintWidth = 384;
                    companyNameFormat = new StringAlign(32, 0);
                    companyOrBillAddressFormat = new StringAlign(24, 1);
                    companyOrBillLabelValueFormat = new StringAlign(32, 2);
                    invoiceAndDateFormat = new StringAlign(16, 0);
                    ourNameFormat = new StringAlign(16, 2);
                    // Item row at 32 columns: 5 + 5 + 6 + 8 + 8 = 32. In composition mode it is 8
                    // + 0 + 6 + 9 + 9 = 32. Footer row: 10 + 6 + 16 = 32. The name column is this
                    // narrow because item rows leave it blank and print the name on its own line.
                    itemLineNameFormat = new StringAlign(5, 0);
                    itemLineTaxFormat = new StringAlign(5, 1);
                    itemLineqtyFormat = new StringAlign(6, 1);
                    itemLinerateFormat = new StringAlign(8, 2);
                    itemLineamountFormat = new StringAlign(8, 2);
                    billlineItemFormat = new StringAlign(5, 0);
                    billlineTaxFormat = new StringAlign(5, 1);
                    billlineQtyFormat = new StringAlign(6, 1);
                    billlineRateFormat = new StringAlign(8, 2);
                    billlineAmountFormat = new StringAlign(8, 2);
                    footerLineFormat = new StringAlign(10, 0);
                    footerQtyFormat = new StringAlign(6, 1);
                    footerAmountFormat = new StringAlign(16, 2);
                    generatedByFormat = new StringAlign(16, 0);
                    if(isEnableCompoitionScheme){
                        itemLineNameFormat = new StringAlign(8, 0);
                        itemLineTaxFormat = new StringAlign(0, 1);
                        itemLinerateFormat = new StringAlign(9, 2);
                        itemLineamountFormat = new StringAlign(9, 2);
                        billlineItemFormat = new StringAlign(8, 0);
                        billlineTaxFormat = new StringAlign(0, 1);
                        billlineRateFormat = new StringAlign(9, 2);
                        billlineAmountFormat = new StringAlign(9, 2);
                    }
                }

                // These defaults stay in force when no device, store or company record is found.
                // Tax formatting then behaves as GST within a state.
                TaxType taxType = TaxType.GST;
                LocationType locationType = LocationType.STATE;
                Double partyBalanceAmount = 0.0;
                Customer customer = null;
                // The customer and party balance are fetched only for a non-empty customer uid.
                // customer can still be null when no record matches. The party balance stays 0.0
                // when no ledger is found.
                if(saleReturn.getSarCustomerUid() != null && !saleReturn.getSarCustomerUid().isEmpty()) {
                    customer = customerService.findByUid(saleReturn.getSarCustomerUid());

                    AccountLedger partyLedger = accountLedgerService.findPartyWithBalance((saleReturn.getSarCustomerUid()));
                    if(partyLedger != null){
                        partyBalanceAmount = partyLedger.getBalance();
                    }

                }

                // Company and store details come from the store assigned to this device, looked up
                // by the Android secure ID. If either lookup fails, the header fields keep their
                // null or empty defaults.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                String ourLogo = null;
                String ourName = "";
                String ourAddressLine1 = null;
                String ourAddressLine2 = null;
                String ourGstNo= null;
                String ourPinCode= null;
                String ourCity= null;
                String ourState= null;
                String ourPhone= null;
                String ourEmail = null;
                String ourTaxRegLabel = "";
                String ourTaxLabel = "";

                String ourBrandPhone = null;
                String ourBrandEmail = null;

                String storeName = null;
                String storeAddressLine1 = null;
                String storeAddressLine2 = null;
                String storeGstNo = null;
                String storePinCode = null;
                String storeCity = null;
                String storeState = null;

                String customerTaxNumber;
                String customerAddressLine;
                String customerContact;
                String customerName;
                if (deviceInfo != null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if (company != null) {
                            ourLogo = company.getLogo();
                            ourName = company.getName();
                            ourAddressLine1 = company.getAddressLine1();
                            ourAddressLine2 = company.getAddressLine2();
                            ourGstNo = company.getCompanyGSTNumber();
                            ourPinCode = company.getPinCode();
                            ourCity = company.getCity();
                            ourState = company.getState();

                            ourBrandPhone = company.getBrandPhone();
                            ourBrandEmail = company.getBrandEmail();

                            // Null labels become "" here. String concatenation would otherwise
                            // print the text "null" in tax lines and headers.
                            if(company.getTaxRegLabel()==null){
                                ourTaxRegLabel = "";
                            }else {
                                ourTaxRegLabel = company.getTaxRegLabel();
                            }

                            if(company.getTaxLabel() == null){
                                ourTaxLabel = "";
                            }else{
                                ourTaxLabel = company.getTaxLabel();
                            }

                            taxType = company.getCompanyTaxType();
                            locationType = company.getCompanyLocationType();
                        }

                        // Store fields are filled even when the company lookup fails, so store
                        // name and address can still print.
                        storeName = store.getName();
                        storeAddressLine1 = store.getAddressLine1();
                        storeAddressLine2 = store.getAddressLine2();
                        storeGstNo = store.getStoreGSTNumber();
                        storePinCode = store.getPinCode();
                        storeCity = store.getCity();
                        storeState = store.getState();
                        ourPhone = store.getPhone();
                        ourEmail = store.getEmail();
                    }

                }

            String customerNamePrefixLabel = "Customer: ";
            String customerContactLabel = "Ph: ";

            String ourGstLabel = "GSTIN : ";
            String returnNumberLabel = "Ret.No:";
            String returnDateLabel = "Date:";
            String billNumberLabel = "Inv.No:";
            String billDateLabel = "Inv.Date:";

            String userNamePrefixLabel = "Sales man : ";
            String userName;

            String paymentTypeLabel = "Payment Mode:";
            String paymentTypeName;
            String receivedAmountPrefixLabel = "Paid:";
            String receivedAmountSuffix;
            String receivedAmountLabel;
            String balanceAmountPrefixLabel = "Balance: ";
            String balanceAmountSuffix;
            String balanceAmountLabel;
            String partyBalanceAmountPrefixLabel = "Party Balance: ";
            String partyBalanceAmountLabel;
            String printSignBoard = signature;
            // This is built once from ourName, before any copies print. With no company record it
            // reads just "For ".
            String generatedBy = "For " + ourName;
            String narrationValue;

            // Everything below runs inside one try, and the catch ignores any exception. A failure
            // in any copy ends the job at that point. Copies already sent stay printed, and the
            // drawer kick at the end is skipped.
            try {
            // The separator row is built once and reused for every divider line in every copy.
            String lineSperator = lineSeperator.format("","-");

            // The copy count and the item-table setting are read once per job and apply to every
            // copy.
            Integer printCount = SettingService.getNoOfPrint();
            /**
             * Main billing info start here
             */

            Integer isTableBillInclusive = SettingService.isItemTableInclusive();
            // The whole receipt, including the paper cut, repeats once per configured copy. The
            // drawer is kicked only once, after the last copy.
            for(int b=0;b<printCount;b++) {
                if(ourLogo != null && !ourLogo.isEmpty() && isPrintCompanyLogo){
                    // Only the text after the first comma is decoded, so a
                    // "data:image/png;base64," style prefix is dropped. With no comma, indexOf
                    // gives -1, and -1 + 1 = 0 keeps the whole string. Malformed Base64 throws and
                    // ends the job through the outer catch.
                    String logoData = ourLogo.substring(ourLogo.indexOf(",") + 1);
                    byte[] decodedString = Base64.decode(logoData, Base64.DEFAULT);
                    Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                    posPtr.POS_PrintPicture(decodedByte,nPrintWidth,1,nCompressMethod);
                }

                if(ourName !=null && !ourName.isEmpty() && isPrintCompanyName){
                    posPtr.POS_TextOut (ourName + "\r\n" ,  0 , 0  , 0  , 0  , 0  , 0 );
                }

                if(storeName != null     && !storeName.isEmpty() && isPrintStoreName){
                    posPtr.POS_TextOut (storeName + "\r\n" ,  0 , 0  , 0  , 0  , 0  , 0 );
                }
                // Company address takes precedence. The store address prints only when the
                // company-address setting is off, so at most one address block appears. Contact
                // and email below follow the same company-then-store rule.
                if (isPrintCompanyAddress){
                    //for Address Line 1
                    if(ourAddressLine1 != null     && !ourAddressLine1.isEmpty()){
                        posPtr.POS_TextOut (ourAddressLine1 + "\r\n" ,  0 , 0  , 0  , 0  , 0  , 0 );
                    }
                    //for Address Line 2
                    if(ourAddressLine2 != null     && !ourAddressLine2.isEmpty()){
                        posPtr.POS_TextOut (ourAddressLine2 + "\r\n" ,  0 , 0  , 0  , 0  , 0  , 0 );
                    }
                    //for City
                    if(ourCity != null     && !ourCity.isEmpty()){
                        posPtr.POS_TextOut (ourCity + "\r\n" ,  0 , 0  , 0  , 0  , 0  , 0 );
                    }
                    //for State
                    if(ourState != null     && !ourState.isEmpty()){
                        posPtr.POS_TextOut (ourState + "\r\n" ,  0 , 0  , 0  , 0  , 0  , 0 );
                    }
                    //for Pin Code
                    if(ourPinCode != null     && !ourPinCode.isEmpty()){
                        posPtr.POS_TextOut (ourPinCode + "\r\n" ,  0 , 0  , 0  , 0  , 0  , 0 );
                    }

                }
                else if(isPrintStoreAddress){
                    //for Address Line 1
                    if(storeAddressLine1 != null     && !storeAddressLine1.isEmpty()){
                        posPtr.POS_TextOut (storeAddressLine1 + "\r\n" ,  0 , 0  , 0  , 0  , 0  , 0 );
                    }
                    //for Address Line 2
                    if(storeAddressLine2 != null     && !storeAddressLine2.isEmpty()){
                        posPtr.POS_TextOut (storeAddressLine2 + "\r\n" ,  0 , 0  , 0  , 0  , 0  , 0 );
                    }
                    //for City
                    if(storeCity != null     && !storeCity.isEmpty()){
                        posPtr.POS_TextOut (storeCity + "\r\n" ,  0 , 0  , 0  , 0  , 0  , 0 );
                    }
                    //for State
                    if(storeState != null     && !storeState.isEmpty()){
                        posPtr.POS_TextOut (storeState + "\r\n" ,  0 , 0  , 0  , 0  , 0  , 0 );
                    }
                    //for Pin Code
                    if(storePinCode != null     && !storePinCode.isEmpty()){
                        posPtr.POS_TextOut (storePinCode + "\r\n" ,  0 , 0  , 0  , 0  , 0  , 0 );
                    }
                }

                //isPrintCompanyContact
                if(isPrintCompanyContact){
                    //for Contact
                    if(ourBrandPhone != null     && !ourBrandPhone.isEmpty()){
                        posPtr.POS_TextOut (ourBrandPhone + "\r\n" ,  0 , 0  , 0  , 0  , 0  , 0 );
                    }
                }
                else if(isPrintStoreContact){
                    //for Contact
                    if(ourPhone != null     && !ourPhone.isEmpty()){
                        posPtr.POS_TextOut (ourPhone + "\r\n" ,  0 , 0  , 0  , 0  , 0  , 0 );
                    }
                }


                //isPrintCompanyEmail
                if(isPrintCompanyEmail){
                    //for Email
                    if(ourBrandEmail != null     && !ourBrandEmail.isEmpty()){
                        posPtr.POS_TextOut (ourBrandEmail + "\r\n" ,  0 , 0  , 0  , 0  , 0  , 0 );
                    }
                }
                else if(isPrintStoreEmail){
                    //for Email
                    if(ourEmail != null     && !ourEmail.isEmpty()){
                        posPtr.POS_TextOut (ourEmail + "\r\n" ,  0 , 0  , 0  , 0  , 0  , 0 );
                    }
                }


                //our Tax No
                String ourTaxNumberValue = "";

                // The label depends on the tax type. GST uses "GSTIN : ", GST_GLOBAL uses the
                // company's tax registration label, and any other type uses "TRN : ". The company
                // number wins over the store number when both are enabled. A null number still
                // prints its label with an empty value.
                if(taxType.equals(TaxType.GST)){


                    if(isPrintCompanyGstin) {
                        ourTaxNumberValue = ourTaxNumberValue + ourGstLabel + (ourGstNo == null ? "" : ourGstNo);
                    }
                    else if(isPrintStoreGstin){
                        ourTaxNumberValue = ourTaxNumberValue + ourGstLabel + (storeGstNo == null ? "" : storeGstNo);
                    }
                }
                else if(taxType.equals(TaxType.GST_GLOBAL)){
                    if (isPrintCompanyGstin) {
                        ourTaxNumberValue = ourTaxNumberValue + ourTaxRegLabel + " : " + (ourGstNo == null ? "" : ourGstNo);
                    }
                    else if (isPrintStoreGstin){
                        ourTaxNumberValue = ourTaxNumberValue + ourTaxRegLabel + " : " + (storeGstNo == null ? "" : storeGstNo);
                    }
                }
                else {
                    if(isPrintCompanyGstin) {
                        ourTaxNumberValue = ourTaxNumberValue + "TRN : " + (ourGstNo == null ? "" : ourGstNo);
                    }
                    else if (isPrintStoreGstin){
                        ourTaxNumberValue = ourTaxNumberValue + "TRN : " + (storeGstNo == null ? "" : storeGstNo);
                    }
                }

                // The tax number line is skipped when neither the company nor the store GSTIN
                // setting is on, because the value stays "".
                if(ourTaxNumberValue != null     && !ourTaxNumberValue.isEmpty()){
                    posPtr.POS_TextOut(ourTaxNumberValue + "\r\n",  0 , 0  , 0  , 0  , 0  , 0 );
                }

                // The header label defaults to "SALE RETURN" when the setting is absent.
                posPtr.POS_TextOut(headerLabel + "\r\n",  0 , 0  , 0  , 0  , 0  , 0 );
                //for return Number
                String billNoValue = (saleReturn.getSarNoPrefix() == null ? "" : saleReturn.getSarNoPrefix())
                        + (saleReturn.getSarNumber() == null ? "" : saleReturn.getSarNumber());

                //for return Date
                String billDateValue = GeneralMethods.convertDateFormat(saleReturn.getSarDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy");

                // Left half is the return number and right half is the return date, each half the
                // row width. Example at 32 columns: 16 + 16. The number is prefix plus number,
                // with either part treated as "" when null, so "SR" and "15" give "SR15".
                String billNoAndDate = invoiceAndDateFormat.format(returnNumberLabel + billNoValue,null)
                        + ourNameFormat.format(returnDateLabel + billDateValue , null);
                posPtr.POS_TextOut(billNoAndDate + "\r\n",  0 , 0  , 0  , 0  , 0  , 0 );

                //for customer
                customerName = customerNamePrefixLabel;
                // These defaults apply when there is no customer: the name line prints just
                // "Customer: " and the contact, address and tax lines are skipped.
                customerContact = "";
                customerAddressLine = "";
                customerTaxNumber = "";
                if(customer != null) {
                    customerName = customerNamePrefixLabel + customer.getCusName();

                    //for customer address
                    customerAddressLine = "";
                    //for Address Line 1
                    if(customer.getCusAddressLine1() != null     && !customer.getCusAddressLine1().isEmpty()){
                        customerAddressLine += (customer.getCusAddressLine1() + ", ");
                    }
                    //for Address Line 2
                    if(customer.getCusAddressLine2() != null     && !customer.getCusAddressLine2().isEmpty()){
                        customerAddressLine += (customer.getCusAddressLine2() + ", ");
                    }
                    //for City
                    if(customer.getCusCity() != null     && !customer.getCusCity().isEmpty()){
                        customerAddressLine += (customer.getCusCity() + ", ");
                    }
                    //for Pin Code
                    if(customer.getCusPinCode() != null     && !customer.getCusPinCode().isEmpty()){
                        customerAddressLine += (customer.getCusPinCode() + ", ");
                    } else {
                        // When there is no pin code a single space is appended. So whenever a
                        // customer exists, the address line is never empty and always prints, even
                        // if every part is blank.
                        customerAddressLine += " ";
                    }
                    //for landmark
                    if(customer.getCusLandmark() != null     && !customer.getCusLandmark().isEmpty()){
                        customerAddressLine += (customer.getCusLandmark() + ", ");
                    }

                    // The "Ph: " label makes this non-empty whenever a customer exists, so the
                    // contact line prints even without a phone number.
                    customerContact = customerContactLabel + (customer.getCusPhone() != null && !customer.getCusPhone().isEmpty() ? customer.getCusPhone() : "");

                    String taxRegNoLabel;
                    if(taxType.equals(TaxType.GST)) {
                        taxRegNoLabel = "GSTIN: ";
                    }
                    else if(taxType.equals(TaxType.GST_GLOBAL)){
                        taxRegNoLabel = ourTaxRegLabel+" : "  ;
                    }
                    else {
                        taxRegNoLabel = "TRN : "  ;
                    }

                    // As with contact, the label alone keeps this non-empty. Whether it prints
                    // depends only on the party-GSTIN setting.
                    customerTaxNumber = taxRegNoLabel
                            + (customer.getCusTaxRegNo() != null && !customer.getCusTaxRegNo().isEmpty() ? customer.getCusTaxRegNo() : "");

                }

                String customerBillNumberAndDate = companyNameFormat.format(customerName, null);
                posPtr.POS_TextOut(customerBillNumberAndDate + "\r\n",  0 , 0  , 0  , 0  , 0  , 0 );

                if(customerAddressLine != null     && !customerAddressLine.isEmpty()){
                    posPtr.POS_TextOut(companyNameFormat.format(customerAddressLine,null) + "\r\n",  0 , 0  , 0  , 0  , 0  , 0 );
                }

                if(customerContact != null     && !customerContact.isEmpty()){
                    posPtr.POS_TextOut(companyNameFormat.format(customerContact,null) + "\r\n",  0 , 0  , 0  , 0  , 0  , 0 );
                }

                // The party tax line needs both a customer and the party-GSTIN setting.
                if(customerTaxNumber != null     && !customerTaxNumber.isEmpty() && isPrintPartyGstin) {
                    posPtr.POS_TextOut(companyNameFormat.format(customerTaxNumber,null) + "\r\n",  0 , 0  , 0  , 0  , 0  , 0 );
                }

                // The original invoice number and date share a row in the same two half-width
                // columns. The date is converted from "yyyy-MM-dd'T'HH:mm:ss" to "dd-MM-yyyy".
                String invNumberAndDate = invoiceAndDateFormat.format(billNumberLabel + (saleReturn.getSarInvoiceNumber() == null ? "" : saleReturn.getSarInvoiceNumber())
                        , null)
                        + ourNameFormat.format(billDateLabel + GeneralMethods.convertDateFormat(saleReturn.getSarInvoiceDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy") , null);
                posPtr.POS_TextOut(invNumberAndDate + "\r\n",  0 , 0  , 0  , 0  , 0  , 0 );

                    /* Item line info starts here */

                posPtr.POS_TextOut(lineSperator + "\r\n",  0 , 0  , 0  , 0  , 0  , 0 );
                // The header columns must mirror the item rows below. Composition mode omits the
                // tax column in both places.
                String itemHeaderLine;
                if(isEnableCompoitionScheme) {

                    itemHeaderLine = (itemLineNameFormat.format("ITEM", null)) +
                            itemLineqtyFormat.format("QTY", null) +
                            itemLinerateFormat.format("PRICE", null) +
                            itemLineamountFormat.format("AMOUNT", null);

                }else{
                    // With GST_GLOBAL the tax column heading is the company's own tax label, which
                    // is "" when none is set.
                    String lableTax;
                    if(taxType.equals(TaxType.GST)){
                        lableTax = "GST";
                    }
                    else if(taxType.equals(TaxType.GST_GLOBAL)){
                        lableTax = ourTaxLabel;
                    }
                    else{
                        lableTax = "VAT";
                    }

                    itemHeaderLine = itemLineNameFormat.format("ITEM", null) +
                            itemLineTaxFormat.format(lableTax, null) +
                            itemLineqtyFormat.format("QTY", null) +
                            itemLinerateFormat.format("PRICE", null) +
                            itemLineamountFormat.format("AMOUNT", null);
                }
                posPtr.POS_TextOut(itemHeaderLine + "\r\n",  0 , 0  , 0  , 0  , 0  , 0 );

                posPtr.POS_TextOut(lineSperator + "\r\n",  0 , 0  , 0  , 0  , 0  , 0 );

                String itemLine;
                Iterator<SaleReturnLineItem> itemIterator = saleReturn.getSaleReturnLineItems().iterator();
                Double totalQuantity = 0D;
                Double itemRate;
                Double itemDiscount;
                Double itemTaxPercentage;
                // net amount summed per tax percentage
                HashMap<Double, Double> amountTaxPercentageWise = new HashMap<>();
                // Each item prints its name on a full-width line first. Optional regional-name,
                // code and HSN lines follow, then the numeric row, whose name column is padded
                // with an empty string.
                while (itemIterator.hasNext()) {
                    SaleReturnLineItem saleReturnLineItem = itemIterator.next();
                    Product product = productService.findByUid(saleReturnLineItem.getSrlItemUid());

                    itemRate = saleReturnLineItem.getSrlRate() != null ? saleReturnLineItem.getSrlRate() : 0D;
                    itemDiscount = saleReturnLineItem.getSrlDiscountPer() != null ? saleReturnLineItem.getSrlDiscountPer() : 0D;
                    itemTaxPercentage = saleReturnLineItem.getSrlTaxPer() != null ? saleReturnLineItem.getSrlTaxPer() : 0D;
                    Double itemKFCessPercentage = saleReturnLineItem.getSrlKFCessPer() != null ? saleReturnLineItem.getSrlKFCessPer() : 0D;
                    Double itemCessPercentage = saleReturnLineItem.getSrlCessPer() != null ? saleReturnLineItem.getSrlCessPer() : 0D;
                    Double itemAddCessRate = saleReturnLineItem.getSrlAddCessRate() != null ? saleReturnLineItem.getSrlAddCessRate() : 0D;

                    Double taxAmount = 0D;
                    // Net amounts are summed per tax rate for the tax summary. Example: two 12%
                    // items with net amounts 100 and 50 give {12.0 -> 150.0}. Keys are Double, so
                    // 12 and 12.0 land in the same entry.
                    if (amountTaxPercentageWise.containsKey(itemTaxPercentage)) {
                        taxAmount = amountTaxPercentageWise.get(itemTaxPercentage);
                    }
                    taxAmount += (saleReturnLineItem.getSrlNetAmount() != null ? saleReturnLineItem.getSrlNetAmount() : 0D);
                    amountTaxPercentageWise.put(itemTaxPercentage, taxAmount);

                    // The quantity is unboxed here. A null quantity throws, and the outer catch
                    // ends the whole print.
                    totalQuantity = totalQuantity + saleReturnLineItem.getSrlQty();
                    String printDetailRate;
                    String printDetailAmount;

                    // Rate and amount columns follow the item-table setting. When it is 1 they
                    // show getNetPrice with the line's srlAmount. Any other value shows
                    // getGrossPrice with srlNetAmount. The footer total at the end of the table
                    // uses the same switch.
                    if (isTableBillInclusive == 1) {
                        printDetailRate = GeneralMethods.formatNumber(mContext,GeneralMethods.getNetPrice(mContext, itemRate, itemTaxPercentage, itemDiscount, saleReturnLineItem.getSrlTaxIncl(), itemKFCessPercentage,itemCessPercentage, itemAddCessRate));
                        printDetailAmount =  GeneralMethods.formatNumber(mContext,saleReturnLineItem.getSrlAmount());
                    }
                    else {
                        printDetailRate = GeneralMethods.formatNumber(mContext,GeneralMethods.getGrossPrice(mContext, itemRate, itemTaxPercentage, itemDiscount, saleReturnLineItem.getSrlTaxIncl(), itemKFCessPercentage,itemCessPercentage, itemAddCessRate));
                        printDetailAmount =  GeneralMethods.formatNumber(mContext,saleReturnLineItem.getSrlNetAmount());
                    }

                    if(isEnableCompoitionScheme) {
                        itemLine = (billlineItemFormat.format("", null))
                                + billlineQtyFormat.format(saleReturnLineItem.getSrlQty().toString(), null)
                                + billlineRateFormat.format(printDetailRate, null)
                                + billlineAmountFormat.format(printDetailAmount, null);

                    }else {
                        itemLine = (billlineItemFormat.format("", null))
                                + billlineTaxFormat.format(itemTaxPercentage + "%", null)
                                + billlineQtyFormat.format(saleReturnLineItem.getSrlQty().toString(), null)
                                + billlineRateFormat.format(printDetailRate, null)
                                + billlineAmountFormat.format(printDetailAmount, null);

                    }

                    // The item name uses the full-width left-aligned format, so a long name gets
                    // its own line instead of being squeezed into the narrow name column.
                    posPtr.POS_TextOut(companyNameFormat.format(saleReturnLineItem.getSrlItemName(), null) + "\r\n", 0, 0, 0, 0, 0, 0);

                    if(isPrintRegionalName && product.getRegionalName() != null && !product.getRegionalName().isEmpty()) {
                        posPtr.POS_TextOut(companyNameFormat.format(product.getRegionalName(), null) + "\r\n", 0, 0, 0, 0, 0, 0);
                    }

                    if(isPrintItemCode){
                        if (product.getCode() != null && !product.getCode().isEmpty()) {
                            posPtr.POS_TextOut(companyNameFormat.format("Code: " + product.getCode(), null) + "\r\n", 0, 0, 0, 0, 0, 0);
                        }
                    }
                    if(isPrintHsnCode){
                        if (product.getHsnCode() != null && !product.getHsnCode().isEmpty()) {
                            posPtr.POS_TextOut(companyNameFormat.format("HSN: " + product.getHsnCode(), null) + "\r\n", 0, 0, 0, 0, 0, 0);
                        }
                    }
                    posPtr.POS_TextOut(itemLine + "\r\n",  0 , 0  , 0  , 0  , 0  , 0 );
                }

                posPtr.POS_TextOut(lineSperator + "\r\n",  0 , 0  , 0  , 0  , 0  , 0 );
                String lineTotalAmount;

                // This must stay in step with the item-row switch above: sarAmount when the
                // setting is 1, otherwise sarNetAmount. Otherwise the total will not match the
                // rows above it.
                if (isTableBillInclusive == 1) {
                    lineTotalAmount = GeneralMethods.formatNumber(mContext,saleReturn.getSarAmount().doubleValue());
                }
                else {
                    lineTotalAmount = GeneralMethods.formatNumber(mContext,saleReturn.getSarNetAmount().doubleValue());
                }
                String lineTotal = footerLineFormat.format("Total", null) +
                        footerQtyFormat.format(GeneralMethods.formatNumber(mContext , totalQuantity), null) +
                        footerAmountFormat.format(lineTotalAmount, null) ;
                posPtr.POS_TextOut(lineTotal + "\r\n",  0 , 0  , 0  , 0  , 0  , 0 );

                posPtr.POS_TextOut(lineSperator + "\r\n",  0 , 0  , 0  , 0  , 0  , 0 );

                // Composition mode skips both the tax summary and its closing separator.
                if(!isEnableCompoitionScheme) {
                    if (isPrintTaxDetails) {

                        // The leading space and the tax-name prefix on each row are not counted in
                        // the column widths. These summary rows can run wider than the item rows.
                        String amountHeaderLine = " " + billlineAmountFormat.format("Gross", null) +
                                billlineAmountFormat.format("Tax", null);
                        posPtr.POS_TextOut(amountHeaderLine + "\r\n", 0, 0, 0, 0, 0, 0);


                        // HashMap iteration order is unspecified, so summary rows do not come out
                        // sorted by rate.
                        Set<Map.Entry<Double, Double>> set = amountTaxPercentageWise.entrySet();
                        for (Map.Entry<Double, Double> entry : set) {
                            // Round-tripping through toString gives back the same values as the
                            // map entry. The key is the rate and the value is the summed net
                            // amount for that rate.
                            Double itemTaxPer = Double.valueOf(entry.getKey().toString());

                            Double grossAmount = Double.valueOf(entry.getValue().toString());

                            //CGST and SGST/UTGST, each half of the rate
                            if (taxType.equals(TaxType.GST)) {
                                Double percentageInPercentage = itemTaxPer / 2.0;

                                Double cgstAmount = grossAmount * (percentageInPercentage / 100.0);
                                Double sgstAmount = grossAmount * (percentageInPercentage / 100);

                                String cgstTaxName;
                                String sgstTaxName;
                                // LocationType STATE prints the second half as SGST. Every other
                                // location type prints it as UTGST. The amounts are the same
                                // either way.
                                if(locationType.equals(LocationType.STATE)) {
                                    cgstTaxName = "CGST@" + percentageInPercentage + "%";
                                    sgstTaxName = "SGST@" + percentageInPercentage + "%";
                                }
                                else{
                                    cgstTaxName = "CGST@" + percentageInPercentage + "%";
                                    sgstTaxName = "UTGST@" + percentageInPercentage + "%";
                                }

                                String amountLineCGST = (cgstTaxName + " ")
                                        + billlineAmountFormat.format(GeneralMethods.formatNumber(mContext, grossAmount), null)
                                        + billlineAmountFormat.format(GeneralMethods.formatNumber(mContext, cgstAmount), null);

                                String amountLineSGST = sgstTaxName + " "
                                        + billlineAmountFormat.format(GeneralMethods.formatNumber(mContext, grossAmount), null)
                                        + billlineAmountFormat.format(GeneralMethods.formatNumber(mContext, sgstAmount), null);

                                posPtr.POS_TextOut(amountLineCGST + "\r\n", 0, 0, 0, 0, 0, 0);
                                posPtr.POS_TextOut(amountLineSGST + "\r\n", 0, 0, 0, 0, 0, 0);

                            } else if (taxType.equals(TaxType.GST_GLOBAL)) {
                                //Tax
                                Double taxAmount = grossAmount * (itemTaxPer / 100.0);
                                String gstTaxName = ourTaxLabel + "@" + itemTaxPer + "%";
                                String amountLineTAX = gstTaxName + " "
                                        + billlineAmountFormat.format(GeneralMethods.formatNumber(mContext, grossAmount), null)
                                        + billlineAmountFormat.format(GeneralMethods.formatNumber(mContext, taxAmount), null);
                                posPtr.POS_TextOut(amountLineTAX + "\r\n", 0, 0, 0, 0, 0, 0);
                            } else {
                                //VAT
                                Double taxAmount =  grossAmount * (itemTaxPer / 100.0);
                                String vatTaxName = "VAT@" + itemTaxPer + "%";
                                String amountLineVAT = vatTaxName + " "
                                        + billlineAmountFormat.format(GeneralMethods.formatNumber(mContext, grossAmount), null)
                                        + billlineAmountFormat.format(GeneralMethods.formatNumber(mContext, taxAmount), null);
                                posPtr.POS_TextOut(amountLineVAT + "\r\n", 0, 0, 0, 0, 0, 0);


                            }
                        }

                    }
                    posPtr.POS_TextOut(lineSperator + "\r\n",  0 , 0  , 0  , 0  , 0  , 0 );
                }
                // The totals block has four variants. Composition mode comes first. Otherwise it
                // depends on tax type: GST and GST_GLOBAL share one list, VAT adds its own
                // subtotals, and any other type repeats the GST list.
                if(isEnableCompoitionScheme){
                    if(isPrintDiscount){
                        String discountValue = "Discount: " + GeneralMethods.formatNumber(mContext,saleReturn.getSarDiscount());
                        String discountLine = companyOrBillLabelValueFormat.format(discountValue,null);
                        posPtr.POS_TextOut(discountLine + "\r\n",  0 , 0  , 0  , 0  , 0  , 0 );
                    }

                    if(isPrintBillDiscount){
                        String billDiscountValue = "Bill Discount : " +  GeneralMethods.formatNumber(mContext,saleReturn.getSarBillDiscount());
                        String billDiscountLine = companyOrBillLabelValueFormat.format(billDiscountValue,null);
                        posPtr.POS_TextOut(billDiscountLine + "\r\n",  0 , 0  , 0  , 0  , 0  , 0 );
                    }
                    if(isPrintOtherExpense){
                        String otherExpenseValue = "Other Expense: " + GeneralMethods.formatNumber(mContext,saleReturn.getSarOtherExpense());
                        String otherExpenseLine = companyOrBillLabelValueFormat.format(otherExpenseValue,null);
                        posPtr.POS_TextOut(otherExpenseLine + "\r\n",  0 , 0  , 0  , 0  , 0  , 0 );
                    }

                    if(isPrintFreightCharge){
                        String freightChargeValue = "Freight Charge: " + GeneralMethods.formatNumber(mContext,saleReturn.getSarFreightCharge());
                        String freightChargeLine = companyOrBillLabelValueFormat.format(freightChargeValue,null);
                        posPtr.POS_TextOut(freightChargeLine + "\r\n",  0 , 0  , 0  , 0  , 0  , 0 );
                    }

                    if(isPrintRoundOff) {
                        String roundOffValue = "Round Off : " +  GeneralMethods.formatNumber(mContext,saleReturn.getSarRoundOff());
                        String roundOffLine = companyOrBillLabelValueFormat.format(roundOffValue, null);
                        posPtr.POS_TextOut(roundOffLine + "\r\n", 0, 0, 0, 0, 0, 0);
                    }

                    //Bill amount
                    String billAmount = "Bill Amount : " +  GeneralMethods.formatNumber(mContext,saleReturn.getSarTotalAmount());
                    String billAmountLine = companyOrBillLabelValueFormat.format(billAmount,null);
                    // The bill amount line is the only text sent with a non-zero fourth argument
                    // in this totals block.
                    posPtr.POS_TextOut(billAmountLine + "\r\n",  0 , 0  , 0  , 1  , 0  , 0 );

                }else {
                    if ((taxType.equals(TaxType.GST) || taxType.equals(TaxType.GST_GLOBAL))) {
                        //Discount
                        if(isPrintDiscount) {
                            String discountValue = "Discount: " + GeneralMethods.formatNumber(mContext,saleReturn.getSarDiscount());
                            String discountLine = companyOrBillLabelValueFormat.format(discountValue, null);
                            posPtr.POS_TextOut(discountLine + "\r\n", 0, 0, 0, 0, 0, 0);
                        }
                        if(isEnableKFCess) {
                            String kfCessValue = "KFCess: " + GeneralMethods.formatNumber(mContext,saleReturn.getSarKFCessAmount() == null ? 0.0 : saleReturn.getSarKFCessAmount().doubleValue());
                            String kfCessValueLine = companyOrBillLabelValueFormat.format(kfCessValue, null);
                            posPtr.POS_TextOut(kfCessValueLine + "\r\n", 0, 0, 0, 0, 0, 0);
                        }
                        if(isEnableCess) {
                            String cessAmount = "Cess Amt: " + GeneralMethods.formatNumber(mContext,saleReturn.getSarCessAmount() == null ? 0.0 : saleReturn.getSarCessAmount().doubleValue());
                            String cessAmountLine = companyOrBillLabelValueFormat.format(cessAmount, null);
                            posPtr.POS_TextOut(cessAmountLine + "\r\n", 0, 0, 0, 0, 0, 0);

                            String addCessAmount = "Add Cess: " + GeneralMethods.formatNumber(mContext,saleReturn.getSarAddCessAmount() == null ? 0.0 : saleReturn.getSarAddCessAmount().doubleValue());
                            String addCessAmountLine = companyOrBillLabelValueFormat.format(addCessAmount, null);
                            posPtr.POS_TextOut(addCessAmountLine + "\r\n", 0, 0, 0, 0, 0, 0);
                        }
                        if(isPrintBillDiscount) {
                            String billDiscountValue = "Bill Discount : " +  GeneralMethods.formatNumber(mContext,saleReturn.getSarBillDiscount());
                            String billDiscountLine = companyOrBillLabelValueFormat.format(billDiscountValue, null);
                            posPtr.POS_TextOut(billDiscountLine + "\r\n", 0, 0, 0, 0, 0, 0);
                        }
                        if(isPrintOtherExpense) {
                            String otherExpenseValue = "Other Expense: " + GeneralMethods.formatNumber(mContext,saleReturn.getSarOtherExpense());
                            String otherExpenseLine = companyOrBillLabelValueFormat.format(otherExpenseValue, null);
                            posPtr.POS_TextOut(otherExpenseLine + "\r\n", 0, 0, 0, 0, 0, 0);
                        }
                        if(isPrintFreightCharge) {
                            String freightChargeValue = "Freight Charge: " + GeneralMethods.formatNumber(mContext,saleReturn.getSarFreightCharge());
                            String freightChargeLine = companyOrBillLabelValueFormat.format(freightChargeValue, null);
                            posPtr.POS_TextOut(freightChargeLine + "\r\n", 0, 0, 0, 0, 0, 0);
                        }
                        if(isPrintRoundOff) {
                            String roundOffValue = "Round Off : " + GeneralMethods.formatNumber(mContext,saleReturn.getSarRoundOff());
                            String roundOffLine = companyOrBillLabelValueFormat.format(roundOffValue, null);
                            posPtr.POS_TextOut(roundOffLine + "\r\n", 0, 0, 0, 0, 0, 0);
                        }

                        //Bill amount
                        String billAmount = "Bill Amount : " + GeneralMethods.formatNumber(mContext,saleReturn.getSarTotalAmount());
                        String billAmountLine = companyOrBillLabelValueFormat.format(billAmount, null);
                        posPtr.POS_TextOut(billAmountLine + "\r\n", 0, 0, 0, 1, 0, 0);
                    }
                    else if(taxType.equals(TaxType.VAT)){
                        // The VAT layout walks through gross amount, discount, "Total Before VAT"
                        // (sarNetAmount), "VAT Amount" (sarTaxAmount) and "VAT Inclusive Amount"
                        // (sarAmount). Bill-level adjustments and the final bill amount follow.
                        if(isPrintGrossAmount) {
                            String grossAmount = "Gross Amount: " + GeneralMethods.formatNumber(mContext,saleReturn.getSarGrossAmount());
                            String grossAmountLine = companyOrBillLabelValueFormat.format(grossAmount, null);
                            posPtr.POS_TextOut(grossAmountLine + "\r\n", 0, 0, 0, 0, 0, 0);
                        }

                        //Discount
                        if(isPrintDiscount) {
                            String discountValue = "Discount: " + GeneralMethods.formatNumber(mContext,saleReturn.getSarDiscount());
                            String discountLine = companyOrBillLabelValueFormat.format(discountValue, null);
                            posPtr.POS_TextOut(discountLine + "\r\n", 0, 0, 0, 0, 0, 0);
                        }

                        //Total Before VAT
                        String totalBeforeVat = "Total Before VAT : " + GeneralMethods.formatNumber(mContext,saleReturn.getSarNetAmount());
                        String totalBeforeVatLine = companyOrBillLabelValueFormat.format(totalBeforeVat, null);
                        posPtr.POS_TextOut(totalBeforeVatLine + "\r\n", 0, 0, 0, 0, 0, 0);

                        //VAT Amount
                        String vatAmount = "VAT Amount : " + GeneralMethods.formatNumber(mContext,saleReturn.getSarTaxAmount());
                        String vatAmountLine = companyOrBillLabelValueFormat.format(vatAmount, null);
                        posPtr.POS_TextOut(vatAmountLine + "\r\n", 0, 0, 0, 0, 0, 0);

                        if(isEnableKFCess) {
                            String kfCessValue = "KFCess: " + GeneralMethods.formatNumber(mContext,saleReturn.getSarKFCessAmount() == null ? 0.0 : saleReturn.getSarKFCessAmount().doubleValue());
                            String kfCessValueLine = companyOrBillLabelValueFormat.format(kfCessValue, null);
                            posPtr.POS_TextOut(kfCessValueLine + "\r\n", 0, 0, 0, 0, 0, 0);
                        }

                        if(isEnableCess) {
                            String cessAmount = "Cess Amt: " + GeneralMethods.formatNumber(mContext,saleReturn.getSarCessAmount() == null ? 0.0 : saleReturn.getSarCessAmount().doubleValue());
                            String cessAmountLine = companyOrBillLabelValueFormat.format(cessAmount, null);
                            posPtr.POS_TextOut(cessAmountLine + "\r\n", 0, 0, 0, 0, 0, 0);

                            String addCessAmount = "Add Cess: " + GeneralMethods.formatNumber(mContext,saleReturn.getSarAddCessAmount() == null ? 0.0 : saleReturn.getSarAddCessAmount().doubleValue());
                            String addCessAmountLine = companyOrBillLabelValueFormat.format(addCessAmount, null);
                            posPtr.POS_TextOut(addCessAmountLine + "\r\n", 0, 0, 0, 0, 0, 0);
                        }

                        //VAT Inclusive Amount
                        String vatInclusiveAmount = "VAT Inclusive Amount : " + GeneralMethods.formatNumber(mContext,saleReturn.getSarAmount());
                        String vatInclusiveAmountLine = companyOrBillLabelValueFormat.format(vatInclusiveAmount,null);
                        posPtr.POS_TextOut(vatInclusiveAmountLine + "\r\n",  0 , 0  , 0  , 0  , 0  , 0 );

                        if(isPrintBillDiscount){
                            String billDiscountValue = "Bill Discount : " +  GeneralMethods.formatNumber(mContext,saleReturn.getSarBillDiscount());
                            String billDiscountLine = companyOrBillLabelValueFormat.format(billDiscountValue,null);
                            posPtr.POS_TextOut(billDiscountLine + "\r\n",  0 , 0  , 0  , 0  , 0  , 0 );
                        }
                        if(isPrintOtherExpense){
                            String otherExpenseValue = "Other Expense: " + GeneralMethods.formatNumber(mContext,saleReturn.getSarOtherExpense());
                            String otherExpenseLine = companyOrBillLabelValueFormat.format(otherExpenseValue,null);
                            posPtr.POS_TextOut(otherExpenseLine + "\r\n",  0 , 0  , 0  , 0  , 0  , 0 );
                        }

                        if(isPrintFreightCharge){
                            String freightChargeValue = "Freight Charge: " + GeneralMethods.formatNumber(mContext,saleReturn.getSarFreightCharge());
                            String freightChargeLine = companyOrBillLabelValueFormat.format(freightChargeValue,null);
                            posPtr.POS_TextOut(freightChargeLine + "\r\n",  0 , 0  , 0  , 0  , 0  , 0 );
                        }

                        if(isPrintRoundOff) {
                            String roundOffValue = "Round Off : " +  GeneralMethods.formatNumber(mContext,saleReturn.getSarRoundOff());
                            String roundOffLine = companyOrBillLabelValueFormat.format(roundOffValue, null);
                            posPtr.POS_TextOut(roundOffLine + "\r\n", 0, 0, 0, 0, 0, 0);
                        }

                        //Bill amount
                        String billAmount = "Bill Amount : " +  GeneralMethods.formatNumber(mContext,saleReturn.getSarTotalAmount());
                        String billAmountLine = companyOrBillLabelValueFormat.format(billAmount,null);
                        posPtr.POS_TextOut(billAmountLine + "\r\n",  0 , 0  , 0  , 1  , 0  , 0 );

                    }

                    else {

                        //Discount
                        if(isPrintDiscount) {
                            String discountValue = "Discount: " + GeneralMethods.formatNumber(mContext,saleReturn.getSarDiscount());
                            String discountLine = companyOrBillLabelValueFormat.format(discountValue, null);
                            posPtr.POS_TextOut(discountLine + "\r\n", 0, 0, 0, 0, 0, 0);
                        }

                        if(isEnableKFCess) {
                            String kfCessValue = "KFCess: " +  GeneralMethods.formatNumber(mContext,saleReturn.getSarKFCessAmount() == null ? 0.0 : saleReturn.getSarKFCessAmount().doubleValue());
                            String kfCessValueLine = companyOrBillLabelValueFormat.format(kfCessValue, null);
                            posPtr.POS_TextOut(kfCessValueLine + "\r\n", 0, 0, 0, 0, 0, 0);
                        }
                        if(isEnableCess) {
                            String cessAmount = "Cess Amt: " +  GeneralMethods.formatNumber(mContext,saleReturn.getSarCessAmount() == null ? 0.0 : saleReturn.getSarCessAmount().doubleValue());
                            String cessAmountLine = companyOrBillLabelValueFormat.format(cessAmount, null);
                            posPtr.POS_TextOut(cessAmountLine + "\r\n", 0, 0, 0, 0, 0, 0);

                            String addCessAmount = "Add Cess: " +  GeneralMethods.formatNumber(mContext,saleReturn.getSarAddCessAmount() == null ? 0.0 : saleReturn.getSarAddCessAmount().doubleValue());
                            String addCessAmountLine = companyOrBillLabelValueFormat.format(addCessAmount, null);
                            posPtr.POS_TextOut(addCessAmountLine + "\r\n", 0, 0, 0, 0, 0, 0);
                        }
                        if(isPrintBillDiscount) {
                            String billDiscountValue = "Bill Discount : " +  GeneralMethods.formatNumber(mContext,saleReturn.getSarBillDiscount());
                            String billDiscountLine = companyOrBillLabelValueFormat.format(billDiscountValue, null);
                            posPtr.POS_TextOut(billDiscountLine + "\r\n", 0, 0, 0, 0, 0, 0);
                        }
                        if(isPrintOtherExpense) {
                            String otherExpenseValue = "Other Expense: " + GeneralMethods.formatNumber(mContext,saleReturn.getSarOtherExpense());
                            String otherExpenseLine = companyOrBillLabelValueFormat.format(otherExpenseValue, null);
                            posPtr.POS_TextOut(otherExpenseLine + "\r\n", 0, 0, 0, 0, 0, 0);
                        }
                        if(isPrintFreightCharge) {
                            String freightChargeValue = "Freight Charge: " +  GeneralMethods.formatNumber(mContext,saleReturn.getSarFreightCharge());
                            String freightChargeLine = companyOrBillLabelValueFormat.format(freightChargeValue, null);
                            posPtr.POS_TextOut(freightChargeLine + "\r\n", 0, 0, 0, 0, 0, 0);
                        }
                        if(isPrintRoundOff) {
                            String roundOffValue = "Round Off : " +  GeneralMethods.formatNumber(mContext,saleReturn.getSarRoundOff());
                            String roundOffLine = companyOrBillLabelValueFormat.format(roundOffValue, null);
                            posPtr.POS_TextOut(roundOffLine + "\r\n", 0, 0, 0, 0, 0, 0);
                        }

                        //Bill amount
                        String billAmount = "Bill Amount : " +  GeneralMethods.formatNumber(mContext,saleReturn.getSarTotalAmount());
                        String billAmountLine = companyOrBillLabelValueFormat.format(billAmount, null);
                        posPtr.POS_TextOut(billAmountLine + "\r\n", 0, 0, 0, 1, 0, 0);
                    }
                }

                posPtr.POS_TextOut(lineSperator + "\r\n",  0 , 0  , 0  , 0  , 0  , 0 );
                paymentTypeName = "";
                // Payment mode 0 prints CASH with the paid amount. Mode 2 prints CREDIT with no
                // paid line text. Any other mode leaves both the name and the paid text empty.
                if(saleReturn.getSarMOP().equals(0)){
                    paymentTypeName = paymentTypeName + "CASH";

                    receivedAmountSuffix = GeneralMethods.formatNumber(mContext,saleReturn.getSarPaidAmount());

                    receivedAmountLabel = receivedAmountPrefixLabel + receivedAmountSuffix;
                }
                else if(saleReturn.getSarMOP().equals(2)){

                    paymentTypeName = paymentTypeName + "CREDIT";

                    receivedAmountLabel = "";
                }else{
                    receivedAmountLabel = "";
                }

                if(isPrintPaymentType) {
                    posPtr.POS_TextOut(paymentTypeLabel + paymentTypeName + "\r\n", 0, 0, 0, 0, 0, 0);
                }

                // When the received label is empty, this still prints a blank line if the setting
                // is on.
                if(isPrintReceivedAmount) {
                    posPtr.POS_TextOut(receivedAmountLabel + "\r\n", 0, 0, 0, 0, 0, 0);
                }

                //Balance amount
                if(isPrintBalanceAmount) {

                    Double billTotalAmount = saleReturn.getSarTotalAmount();

                    Double receivedAmount = saleReturn.getSarPaidAmount();

                    // The balance is total minus paid. Example: 500 - 200 = 300.
                    Double balaceAmount= billTotalAmount-receivedAmount;

                    balanceAmountSuffix = GeneralMethods.formatNumber(mContext,balaceAmount);

                    //Balance amount
                    balanceAmountLabel = balanceAmountPrefixLabel + balanceAmountSuffix;

                    posPtr.POS_TextOut(balanceAmountLabel + "\r\n", 0, 0, 0, 0, 0, 0);
                }

                if (isPrintPartyBalance){
                    //Party Balance amount
                    partyBalanceAmountLabel = partyBalanceAmountPrefixLabel + partyBalanceAmount;
                    // The party balance is concatenated as a raw Double rather than passed through
                    // formatNumber. For example, 1250.5 prints as "1250.5".
                    posPtr.POS_TextOut(partyBalanceAmountLabel + "\r\n", 0, 0, 0, 0, 0, 0);
                }
                if(isPrintSalesMan){
                    User user = userService.findByUid(saleReturn.getSarCreatedBy());


                    userName = "";
                    if (user != null) {
                        userName = user.getUsername();
                    }
                    posPtr.POS_TextOut(userNamePrefixLabel + userName + "\r\n", 0, 0, 0, 0, 0, 0);
                }
                // When terms are enabled a "\n" is always appended, so the narration block prints
                // even if both the narration and the terms text are empty.
                narrationValue = (saleReturn.getSarNarration() == null ? "" : saleReturn.getSarNarration())
                        + (isPrintTermsAndConditions ? "\n" + termsAndConditions : "");
                if (narrationValue != null && !narrationValue.isEmpty()) {
                    posPtr.POS_TextOut(narrationValue + "\r\n", 0, 0, 0, 0, 0, 0);
                }

                // The signature block prints a separator, then "For <company>", then three feed
                // lines, then the configured signature text. The feeds leave blank space between
                // the company line and the signature text.
                if(isPrintSignature){
                    posPtr.POS_TextOut(lineSperator + "\r\n",  0 , 0  , 0  , 0  , 0  , 0 );
                    posPtr.POS_TextOut(generatedBy + "\r\n", 0, 0, 0, 0, 0, 0);
                    posPtr.POS_FeedLine();
                    posPtr.POS_FeedLine();
                    posPtr.POS_FeedLine();
                    posPtr.POS_TextOut(printSignBoard + "\r\n",  0 , 0  , 0  , 0  , 0  , 0 );
                }

                //Print QR Code
                if(isPrintQRCode){
                    // Encode with a QR Code image
                    Bitmap bitmap = GeneralMethods.generateInvoiceQRCodeImageThermal(mContext,ourName,ourGstNo,saleReturn.getSarDate(),saleReturn.getSarTotalAmount(),saleReturn.getSarTaxAmount());
                    // The QR picture is skipped when generation returns null. It uses the same
                    // picture width as the logo.
                    if(bitmap!=null){
                        posPtr.POS_PrintPicture(bitmap,nPrintWidth,1,nCompressMethod);
                    }
                }

                if(!isHideCompanyBranding) {
                    posPtr.POS_TextOut(lineSperator + "\r\n", 0, 0, 0, 0, 0, 0);
                    // The branding text is sent without "\r\n". The feed lines that follow come
                    // straight after it.
                    posPtr.POS_TextOut(mContext.getResources().getString(R.string.CompanyBranding), 0, 0, 0, 0, 0, 0);
                }
                // Four feed lines run before the full cut on every copy, whether or not branding
                // or a signature printed.
                posPtr.POS_FeedLine();
                posPtr.POS_FeedLine();
                posPtr.POS_FeedLine();
                posPtr.POS_FeedLine();

                posPtr.POS_FullCutPaper();
            }
            // This runs once after all copies, and only if no exception was thrown.
            posPtr.POS_KickDrawer(0,100);

        }
        catch (Exception e){
            // printing errors are ignored
        }

            }
        }).start();

    }
}
