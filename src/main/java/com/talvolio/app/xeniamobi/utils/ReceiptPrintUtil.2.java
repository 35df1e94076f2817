package com.talvolio.app.xeniamobi.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.util.Base64;
import com.google.zxing.BarcodeFormat;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.dictionary.CompanyType;
import com.talvolio.app.xeniamobi.model.dictionary.LocationType;
import com.talvolio.app.xeniamobi.model.dictionary.PrintingSize;
import com.talvolio.app.xeniamobi.model.dictionary.TaxType;
import com.talvolio.app.xeniamobi.model.domain.AccountLedger;
import com.talvolio.app.xeniamobi.model.domain.Company;
import com.talvolio.app.xeniamobi.model.domain.Customer;
import com.talvolio.app.xeniamobi.model.domain.DeviceInfo;
import com.talvolio.app.xeniamobi.model.domain.Product;
import com.talvolio.app.xeniamobi.model.domain.Sale;
import com.talvolio.app.xeniamobi.model.domain.SaleLineItem;
import com.talvolio.app.xeniamobi.model.domain.Store;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.service.AccountLedgerService;
import com.talvolio.app.xeniamobi.model.service.CompanyService;
import com.talvolio.app.xeniamobi.model.service.CompanySettingService;
import com.talvolio.app.xeniamobi.model.service.CustomerService;
import com.talvolio.app.xeniamobi.model.service.DeviceInfoService;
import com.talvolio.app.xeniamobi.model.service.KOTService;
import com.talvolio.app.xeniamobi.model.service.ProductService;
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.model.service.StoreService;
import com.talvolio.app.xeniamobi.view.helper.StringAlign;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Renders a sale into a bitmap for a thermal printer. mCompany, mContext and companySettingsMap
 * are read but not assigned here, so they have to be set before a receipt is generated.
 */
public class ReceiptPrintUtil {

    Company mCompany;

    private Context mContext;

    DeviceInfoService deviceInfoService = new DeviceInfoService();

    CustomerService customerService = new CustomerService();

    ProductService productService = new ProductService();

    AccountLedgerService accountLedgerService = new AccountLedgerService();

    HashMap<String,String> companySettingsMap = new HashMap<String, String>();

    StoreService storeService = new StoreService();

    CompanyService companyService = new CompanyService();

    KOTService kotService = new KOTService();


    /**
     * Builds the bitmap of a sale invoice for the thermal printer: company and store header,
     * party details, items, totals, payment details and footer, according to the printing settings.
     */
    private Bitmap generateSaleInvoice_EN_Print(Sale sale) {
        // Every print flag is read from companySettingsMap, which starts out as an empty map. Fill
        // it before calling, or each flag takes whatever default CompanySettingService returns for
        // a missing key.
        Boolean isPrintHeader = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_HEADER");
        SettingService.getDevicePrinterTheme();
        Boolean isCompanyLogo = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_LOGO");
        Boolean isCompanyName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_NAME");
        Boolean isCompanyAltName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_REGIONAL_NAME");
        Boolean isCompanyAddress = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_ADDRESS");
        Boolean isCompanyPhone = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_CONTACT");
        Boolean isCompanyEmail = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_EMAIL");
        Boolean isCompanyBankInfo = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_BANK_INFO");
        Boolean isCompanyTaxNumber = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_GSTIN");
        Boolean isStoreName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_NAME");
        Boolean isStoreAddress = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_ADDRESS");
        Boolean isStorePhone = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_CONTACT");
        Boolean isStoreEmail = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_EMAIL");
        Boolean isStoreBankInfo = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_BANK_INFO");
        Boolean isStoreTaxNumber = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_GSTIN");
        Boolean isPartyTaxNumber = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_PARTY_GSTIN");
        Boolean isShippingAddress = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_SHIPPING_ADDRESS");
        CompanySettingService.getIntegerSettingsFromMap(companySettingsMap,"PRINT_NO_OF_MINIMUM_ROWS", 0);
        Boolean isTaxDetails = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_TAX_DETAILS");
        Boolean isReceivedAmt = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_RECEIVED_AMOUNT");
        Boolean isBalanceAmt = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_BALANCE_AMOUNT");
        Boolean isSalesMan = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_SALES_MAN");
        Boolean isPartyBalance = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_PARTY_BALANCE");
        Boolean isItemCode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_ITEM_CODE");
        Boolean isHsn = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_HSN_CODE");
        Boolean isItemAltName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_REGIONAL_NAME");
        Boolean isOriginalDuplicate = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_ORIGINAL_DUPLICATE");
        Boolean isTermsAndCondition = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_TERMS_AND_CONDITIONS");
        String termsAndConditionText = CompanySettingService.getStringSettingsFromMap(companySettingsMap,"SET_TERMS_AND_CONDITIONS", "");
        Boolean isSignature = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_SIGNATURE");
        String signatureText = CompanySettingService.getStringSettingsFromMap(companySettingsMap,"SET_SIGNATURE_TEXT", "");
        Boolean isPaymentMode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_PAYMENT_MODE");
        Boolean isEnableKFCessAmt = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"ENABLE_KF_CESS");
        Boolean isEnableCESSAmt = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"ENABLE_CESS");
        Boolean isEnableCompositScheme = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"ENABLE_COMPOSIT_SCHEME");
        String setSalesHeader = CompanySettingService.getStringSettingsFromMap(companySettingsMap,"SET_SALE_HEADER", "SALE");
        Boolean isGrossAmt = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_GROSS_AMOUNT");
        Boolean isDiscount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_DISCOUNT");
        Boolean isInvoiceDiscount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_BILL_INVOICE_DISCOUNT");
        Boolean isBillDiscount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_BILL_DISCOUNT");
        Boolean isOtherExpense = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_OTHER_EXPENSE");
        Boolean isFreightCharge = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_FREIGHT_CHARGE");
        Boolean isRoundOff = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_ROUND_OFF");
        Boolean isQrCode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_QR_CODE");
        Boolean isUpiQRCode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_UPI_QR_CODE");
        Boolean isHideBranding = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"HIDE_COMPANY_BRANDING");
        Boolean isKotWaiter = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_KOT_WAITER");
        Boolean isKotTable = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_KOT_TABLE");
        Boolean isKotDining = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_KOT_DINING");
        Boolean isPaymentRef = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_PAYMENT_REFERENCE");

        //############ BEGIN: INITIALISE CANVAS HEIGHT, TEXT SIZE, TEXT ALIGNMENT ############
        boolean isPrint80mm = SettingService.getPrintingSize().equals(PrintingSize.EIGHTY);
        int canvasHeight;

        float storeNameTextSize;float comapnyNameTextSize;
        float addressTextSize;float defaultTextSize;
        float itemFooterTextSize;

        StringAlign companyTextFormat;
        StringAlign addressTextFormat, infoTextFormat, rightInfoTextFormat;
        StringAlign lrPartyInfoTextFormat, tableTitleFormat;
        StringAlign salesTitleFormat,qtyTitleFormat,rateTitleFormat,amountTitleFormat;
        StringAlign itemTextFormat,taxPerFormat,qtyTextFormat,rateTextFormat,amountTextFormat;
        StringAlign noteTextFormat, itemNameFormat, fullWidthFormat,orderRateAddFormat,brandingFormat;
        StringAlign lrNoteTextFormat,summeryTextFormat,orderAddFormat,totalQtyFormat,rateAmountTextFormat;

        if (isPrint80mm) {
            canvasHeight = 550;

            storeNameTextSize = 26f;
            comapnyNameTextSize=30f;
            addressTextSize = 22f;
            defaultTextSize = 18f;
            itemFooterTextSize = 18f;

            // The first arguments of the item table formats add up to the full line: 19 + 5 + 8 +
            // 8 + 8 = 48. The total row gives 27 + 5 + 16 = 48. Each title format has the same
            // width as its row format, so widen one column only by narrowing another.
            companyTextFormat=new StringAlign(36, 1);
            addressTextFormat = new StringAlign(48, 1);
            infoTextFormat = new StringAlign(48, 0);
            rightInfoTextFormat = new StringAlign(48, 2);
            lrPartyInfoTextFormat = new StringAlign(24, 0);
            lrNoteTextFormat=new StringAlign(24,2);
            tableTitleFormat=new StringAlign(48,1);
            salesTitleFormat = new StringAlign(19, 0);
            taxPerFormat = new StringAlign(5, 1);
            qtyTitleFormat = new StringAlign(8,1);
            rateTitleFormat = new StringAlign(8, 2);
            amountTitleFormat = new StringAlign(8, 2);
            itemTextFormat=new StringAlign(19, 0);
            qtyTextFormat = new StringAlign(8, 1);
            rateTextFormat = new StringAlign(8, 2);
            amountTextFormat = new StringAlign(8, 2);
            noteTextFormat = new StringAlign(48, 1);
            itemNameFormat=new StringAlign(48, 0);
            fullWidthFormat=new StringAlign(48, 2);
            orderRateAddFormat=new StringAlign(24, 0);
            brandingFormat=new StringAlign(24, 2);
            summeryTextFormat=new StringAlign(41,2);
            orderAddFormat=new StringAlign(27,0);
            totalQtyFormat=new StringAlign(5, 1);
            rateAmountTextFormat=new StringAlign(16, 2);

            // Under the composite scheme the tax column drops to 0 and its space goes to the other
            // columns: 20 + 0 + 8 + 10 + 10 = 48, the same line as before.
            if(isEnableCompositScheme){
                salesTitleFormat=new StringAlign(20, 0);
                qtyTitleFormat=new StringAlign(8,1);
                taxPerFormat = new StringAlign(0, 1);
                rateTitleFormat = new StringAlign(10,2);
                amountTitleFormat = new StringAlign(10,2);
                itemTextFormat=new StringAlign(20, 0);
                qtyTextFormat = new StringAlign(8,1);
                taxPerFormat = new StringAlign(0, 1);
                rateTextFormat = new StringAlign(10,2);
                amountTextFormat = new StringAlign(10,2);
            }

        }else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
            canvasHeight = 760;

            storeNameTextSize = 24;
            comapnyNameTextSize=28f;
            addressTextSize = 20;
            defaultTextSize = 16;
            itemFooterTextSize = 16;

            // 110 mm layout. The item table adds up to 26 + 8 + 10 + 10 + 10 = 64 and the total
            // row to 36 + 8 + 20 = 64, matching the 64 of the full-width formats.
            companyTextFormat=new StringAlign(56, 1);
            addressTextFormat = new StringAlign(64, 1);
            infoTextFormat = new StringAlign(64, 0);
            rightInfoTextFormat = new StringAlign(64, 2);
            lrPartyInfoTextFormat = new StringAlign(32, 0);
            lrNoteTextFormat=new StringAlign(32,2);
            tableTitleFormat=new StringAlign(48,1);
            salesTitleFormat = new StringAlign(26, 0);
            qtyTitleFormat = new StringAlign(10,1);
            taxPerFormat = new StringAlign(8, 1);
            rateTitleFormat = new StringAlign(10,2);
            amountTitleFormat = new StringAlign(10,2);
            itemTextFormat=new StringAlign(26, 0);
            qtyTextFormat = new StringAlign(10,1);
            taxPerFormat = new StringAlign(8, 1);
            rateTextFormat = new StringAlign(10,2);
            amountTextFormat = new StringAlign(10,2);
            noteTextFormat = new StringAlign(64, 1);
            itemNameFormat=new StringAlign(64, 0);
            fullWidthFormat=new StringAlign(64, 2);
            orderRateAddFormat=new StringAlign(32, 0);
            brandingFormat=new StringAlign(32, 2);
            summeryTextFormat=new StringAlign(57, 2);
            orderAddFormat=new StringAlign(36, 0);
            totalQtyFormat=new StringAlign(8,1);
            rateAmountTextFormat=new StringAlign(20,2);

            // With the tax column removed: 34 + 0 + 10 + 10 + 10 = 64.
            if(isEnableCompositScheme){
                salesTitleFormat=new StringAlign(34, 0);
                qtyTitleFormat=new StringAlign(10,1);
                taxPerFormat = new StringAlign(0, 1);
                rateTitleFormat = new StringAlign(10,2);
                amountTitleFormat = new StringAlign(10,2);
                itemTextFormat=new StringAlign(34, 0);
                qtyTextFormat = new StringAlign(10,1);
                taxPerFormat = new StringAlign(0, 1);
                rateTextFormat = new StringAlign(10,2);
                amountTextFormat = new StringAlign(10,2);
            }
        }else {
            // Any printing size other than EIGHTY and ONE_HUNDRED_AND_TEN falls through to this
            // narrowest layout.
            canvasHeight = 380;

            storeNameTextSize = 24f;
            comapnyNameTextSize=27f;
            addressTextSize = 20f;
            defaultTextSize = 16f;
            itemFooterTextSize = 16f;

            // Narrow layout. The item table adds up to 5 + 5 + 6 + 8 + 8 = 32 and the total row to
            // 14 + 6 + 16 = 36, while the full-width formats use 36.
            companyTextFormat=new StringAlign(24, 1);
            addressTextFormat = new StringAlign(32, 1);
            infoTextFormat = new StringAlign(34, 0);
            rightInfoTextFormat = new StringAlign(34, 2);
            lrPartyInfoTextFormat = new StringAlign(17, 0);
            lrNoteTextFormat=new StringAlign(17,2);
            // tableTitleFormat keeps 48 here, as it does in the 80 mm and 110 mm layouts.
            tableTitleFormat=new StringAlign(48,1);
            salesTitleFormat = new StringAlign(5, 0);
            qtyTitleFormat = new StringAlign(6, 1);
            taxPerFormat = new StringAlign(5, 1);
            rateTitleFormat = new StringAlign(8, 2);
            amountTitleFormat = new StringAlign(8, 2);
            itemTextFormat=new StringAlign(5, 0);
            qtyTextFormat = new StringAlign(6, 1);
            taxPerFormat = new StringAlign(5, 1);
            rateTextFormat = new StringAlign(8, 2);
            amountTextFormat = new StringAlign(8, 2);
            noteTextFormat = new StringAlign(36, 1);
            itemNameFormat=new StringAlign(36, 0);
            fullWidthFormat=new StringAlign(36, 2);
            orderRateAddFormat=new StringAlign(18, 0);
            brandingFormat=new StringAlign(18, 2);
            summeryTextFormat=new StringAlign(29, 2);
            orderAddFormat=new StringAlign(14, 0);
            totalQtyFormat=new StringAlign(6,1);
            rateAmountTextFormat=new StringAlign(16,2);

            // 8 + 0 + 6 + 9 + 9 = 32, the same total as the table without the composite scheme.
            if(isEnableCompositScheme){
                salesTitleFormat=new StringAlign(8, 0);
                qtyTitleFormat=new StringAlign(6,1);
                taxPerFormat = new StringAlign(0, 1);
                rateTitleFormat = new StringAlign(9,2);
                amountTitleFormat = new StringAlign(9,2);
                itemTextFormat=new StringAlign(8, 0);
                qtyTextFormat = new StringAlign(6,1);
                taxPerFormat = new StringAlign(0, 1);
                rateTextFormat = new StringAlign(9,2);
                amountTextFormat = new StringAlign(9,2);
            }
        }

        //######## BEGIN: GLOBAL VARIABLE DECLARATION ################
        DynamicCanvas canvas = new DynamicCanvas(canvasHeight);
        Paint paint = new Paint();

        Store store;
        String companyName="",companyRegName = "",companyAddrLine1=null,companyAddrLine2=null,companyCity=null,
                companyState=null,companyPinCode=null,companyGSTNo=null,companyPhone=null,companyEmail=null,companyLogo=null,
                bankName="",bankAccNo="",bankIfsc="",taxReg="",itemTax="";
        String storeName=null,storeAddrLine1=null,storeAddrLine2=null,storeCity=null,storeState=null,storePinCode=null,
                storeGSTNo=null,storePhone=null,storeEmail=null,storeBankName="",storeBankAccNo="",storeBankIfsc="";
        // These defaults decide the tax labels and the CGST/SGST split when no company is found.
        TaxType companyTaxType = TaxType.GST;
        LocationType companyLocationType = LocationType.STATE;
        //######## END: GLOBAL VARIABLE DECLARATION ################

        //########## BEGIN: DERIVED VARIABLE FROM INPUTS: #########
        Customer customer = null;
        // Stays 0.00 for a walk-in sale or when the party has no ledger entry.
        Double partyBalance = 0.00;
        if(sale.getCustomerUid() != null && !sale.getCustomerUid().isEmpty()) {
            customer = customerService.findByUid(sale.getCustomerUid());
            AccountLedger accountLedger = accountLedgerService.findPartyWithBalance(sale.getCustomerUid());
            if(accountLedger != null){
                partyBalance = accountLedger.getBalance();
            }
        }

        // The header comes from the chain device -> store -> company. If any link is missing, the
        // header fields stay null or empty and the tax type and location keep their GST / STATE
        // defaults.
        DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
        if(deviceInfo != null){
            store = storeService.findByUid(deviceInfo.getStoreUid());
            if(store != null){
                Company company = companyService.findByUId(store.getCompanyUid());
                storeName=store.getName();
                storeAddrLine1=store.getAddressLine1();
                storeAddrLine2=store.getAddressLine2();
                storePinCode=store.getPinCode();
                storeCity=store.getCity();
                storeState=store.getState();
                storeGSTNo=store.getStoreGSTNumber();
                storePhone=store.getPhone();
                storeEmail=store.getEmail();
                // Bank fields are turned from null into "", so the bank lines print their labels
                // with an empty value rather than "null".
                storeBankName=store.getBankName()==null?"":store.getBankName();
                storeBankAccNo=store.getBankAccNo()==null?"":store.getBankAccNo();
                storeBankIfsc=store.getBankIFSC()==null?"":store.getBankIFSC();
                if(company != null){
                    companyLogo=company.getLogo();
                    companyName=company.getName();
                    companyRegName=company.getRegionalName();
                    companyAddrLine1=company.getAddressLine1();
                    companyAddrLine2=company.getAddressLine2();
                    companyCity=company.getCity();
                    companyState=company.getState();
                    companyPinCode=company.getPinCode();
                    companyGSTNo=company.getCompanyGSTNumber();
                    companyPhone=company.getBrandPhone();
                    companyEmail=company.getBrandEmail();
                    bankName=company.getBankName()==null?"":company.getBankName();
                    bankAccNo=company.getBankAccNo()==null?"":company.getBankAccNo();
                    bankIfsc=company.getBankIFSC()==null?"":company.getBankIFSC();
                    taxReg=company.getTaxRegLabel()==null?"":company.getTaxRegLabel();
                    itemTax=company.getTaxLabel()==null?"":company.getTaxLabel();
                    companyTaxType = company.getCompanyTaxType();
                    companyLocationType = company.getCompanyLocationType();
                }
            }
        }
        Integer itemTableInclusive = SettingService.isItemTableInclusive();
        //########## END: DERIVED VARIABLE FROM INPUTS: #########

        //################## BEGIN: Print header information #########################################
        if ( (companyLogo != null) && !companyLogo.isEmpty() && (isCompanyLogo)) {
            // The logo may carry a data URI prefix, which is everything up to the first comma.
            // With no comma, indexOf gives -1, so the whole string is decoded. BitmapFactory
            // returns null for bytes it cannot decode.
            String base64Logo = companyLogo.substring(companyLogo.indexOf(",") + 1);
            byte[] imageLogoByteArray = Base64.decode(base64Logo, Base64.DEFAULT);
            Bitmap storeLogoBitmap = BitmapFactory.decodeByteArray(imageLogoByteArray, 0, imageLogoByteArray.length);
            drawImageAtCenter(canvas, paint, storeLogoBitmap);
        }
        // The company name and regional name use the company text size, and the store name uses
        // the smaller store size.
        if(companyName != null && !companyName.isEmpty() && isCompanyName){
            String string = companyTextFormat.format(companyName, null);
            drawText(canvas, paint, string, comapnyNameTextSize, true, false);
        }
        if(companyRegName != null && !companyRegName.isEmpty() && isCompanyAltName){
            String string = companyTextFormat.format(companyRegName, null);
            drawText(canvas, paint, string, comapnyNameTextSize, true, false);
        }
        if(storeName != null && !storeName.isEmpty() && isStoreName){
            String string = companyTextFormat.format(storeName, null);
            drawText(canvas, paint, string, storeNameTextSize, true, false);
        }
        // Company address takes precedence over store address. When the company flag is on, the
        // store address is never printed, even if every company address field is empty. Phone,
        // email, tax number and bank details follow the same rule.
        if(isCompanyAddress){
            if(companyAddrLine1 != null && !companyAddrLine1.isEmpty()){
                String string = addressTextFormat.format(companyAddrLine1, null);
                drawText(canvas, paint, string, addressTextSize, true, false);
            }
            if(companyAddrLine2 != null && !companyAddrLine2.isEmpty()){
                String string = addressTextFormat.format(companyAddrLine2, null);
                drawText(canvas, paint, string, addressTextSize, true, false);
            }
            if(companyCity != null && !companyCity.isEmpty()){
                String string = addressTextFormat.format(companyCity, null);
                drawText(canvas, paint, string, addressTextSize, true, false);
            }
            if(companyState != null && !companyState.isEmpty()){
                String string = addressTextFormat.format(companyState, null);
                drawText(canvas, paint, string, addressTextSize, true, false);
            }
            if(companyPinCode != null && !companyPinCode.isEmpty()){
                String string = addressTextFormat.format(companyPinCode, null);
                drawText(canvas, paint, string, addressTextSize, true, false);
            }
        }else if(isStoreAddress){
            if(storeAddrLine1 != null && !storeAddrLine1.isEmpty()){
                String string = addressTextFormat.format(storeAddrLine1, null);
                drawText(canvas, paint, string, addressTextSize, true, false);
            }
            if(storeAddrLine2 != null && !storeAddrLine2.isEmpty()){
                String string = addressTextFormat.format(storeAddrLine2, null);
                drawText(canvas, paint, string, addressTextSize, true, false);
            }
            if(storeCity != null && !storeCity.isEmpty()){
                String string = addressTextFormat.format(storeCity, null);
                drawText(canvas, paint, string, addressTextSize, true, false);
            }
            if(storeState != null && !storeState.isEmpty()){
                String string = addressTextFormat.format(storeState, null);
                drawText(canvas, paint, string, addressTextSize, true, false);
            }
            if(storePinCode != null && !storePinCode.isEmpty()){
                String string = addressTextFormat.format(storePinCode, null);
                drawText(canvas, paint, string, addressTextSize, true, false);
            }
        }

        if(isCompanyPhone){
            if(companyPhone != null && !companyPhone.isEmpty()){
                String string = addressTextFormat.format(companyPhone, null);
                drawText(canvas, paint, string, addressTextSize, true, false);
            }
        }else if(isStorePhone){
            if(storePhone != null && !storePhone.isEmpty()){
                String string = addressTextFormat.format(storePhone, null);
                drawText(canvas, paint, string, addressTextSize, true, false);
            }
        }

        if(isCompanyEmail){
            if(companyEmail != null && !companyEmail.isEmpty()){
                String string = addressTextFormat.format(companyEmail, null);
                drawText(canvas, paint, string, addressTextSize, true, false);
            }
        }else if(isStoreEmail){
            if(storeEmail != null && !storeEmail.isEmpty()){
                String string = addressTextFormat.format(storeEmail, null);
                drawText(canvas, paint, string, addressTextSize, true, false);
            }
        }

        String taxNumber = "";
        // The tax-number label follows the company tax type: "GSTIN" for GST, the company's
        // registration label for GST_GLOBAL, and "TRN" otherwise. With the flag on but no number,
        // the label prints alone.
        if(companyTaxType.equals(TaxType.GST)){
            if(isCompanyTaxNumber){
                taxNumber += "GSTIN "+(companyGSTNo==null?"":companyGSTNo);
            }else if(isStoreTaxNumber){
                taxNumber += "GSTIN "+(storeGSTNo==null?"":storeGSTNo);
            }
        }else if(companyTaxType.equals(TaxType.GST_GLOBAL)){
            if(isCompanyTaxNumber){
                taxNumber += taxReg+" "+(companyGSTNo==null?"":companyGSTNo);
            }else if(isStoreTaxNumber){
                taxNumber += taxReg+" "+(storeGSTNo==null?"":storeGSTNo);
            }
        }else{
            if(isCompanyTaxNumber){
                taxNumber += "TRN "+(companyGSTNo==null?"":companyGSTNo);
            }else if(isStoreTaxNumber){
                taxNumber += "TRN "+(storeGSTNo==null?"":storeGSTNo);
            }
        }
        if(taxNumber != null && !taxNumber.isEmpty()){
            String string = addressTextFormat.format(taxNumber, null);
            drawText(canvas, paint, string, addressTextSize, true, false);
        }
        //################## END: Print header information #########################################

        //################## BEGIN: Print invoice information #########################################
        String string = addressTextFormat.format("", null);
        drawText(canvas, paint, string, addressTextSize, true, false);

        // setSalesHeader falls back to "SALE" when the setting is absent.
        string = addressTextFormat.format(setSalesHeader, null);
        drawText(canvas, paint, string, addressTextSize, true, false);

        // Prefix and number are joined with no separator, and a null part is dropped. For example,
        // prefix "INV" and number 42 print "Inv.No:INV42".
        string = infoTextFormat.format("Inv.No:"+
                        (sale.getSalesNoPrefix()==null?"":sale.getSalesNoPrefix()) +
                        (sale.getSalesNo()==null ? "" :sale.getSalesNo()),
                null);
        drawText(canvas, paint, string, defaultTextSize, true, false);

        // Converts the stored timestamp into day-month-year with a 12-hour clock and an AM/PM
        // marker.
        string = infoTextFormat.format("Date:"+
                        GeneralMethods.convertDateFormat(sale.getSalesDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy hh:mm aa"),
                null);
        drawText(canvas, paint, string, defaultTextSize, true, false);

        String billTo = "";
        String billAddress = "";
        String billPhone = "";
        String customerGstNo = "";
        if(customer != null){
            billTo = "Customer: "+customer.getCusName();

            // Each non-empty part is followed by ", ". An empty pin code adds a single space, so
            // for a registered customer billAddress is never empty and the address line always
            // prints.
            billAddress += (customer.getCusAddressLine1()!=null && !customer.getCusAddressLine1().isEmpty())
                    ? customer.getCusAddressLine1()+", ":"";
            billAddress += (customer.getCusAddressLine2()!=null && !customer.getCusAddressLine2().isEmpty())
                    ? customer.getCusAddressLine2()+", ":"";
            billAddress += (customer.getCusCity()!=null && !customer.getCusCity().isEmpty())
                    ? customer.getCusCity()+", ":"";
            billAddress += (customer.getCusPinCode()!=null && !customer.getCusPinCode().isEmpty())
                    ? customer.getCusPinCode()+", ":" ";
            billAddress += (customer.getCusLandmark()!=null && !customer.getCusLandmark().isEmpty())
                    ? customer.getCusLandmark()+", ":"";

            // billPhone always starts with "Ph: ", so the phone line prints even when the customer
            // has no phone.
            billPhone = "Ph: "+((customer.getCusPhone()!=null && !customer.getCusPhone().isEmpty()) ? customer.getCusPhone() : "");
            String taxLabel = companyTaxType.equals(TaxType.GST) ? "GSTIN: "
                    : companyTaxType.equals(TaxType.GST_GLOBAL) ? taxReg+" : " : "TRN : ";
            // customerGstNo always starts with the tax label, so whether it prints depends only on
            // PRINT_PARTY_GSTIN. An empty registration number leaves the label alone on the line.
            customerGstNo = taxLabel + ((sale.getCustomerTaxRegNo()!=null &&
                    !sale.getCustomerTaxRegNo().isEmpty()) ? sale.getCustomerTaxRegNo(): "");

        }else {
            billTo = "Customer: "+((sale.getCustomerName()!=null && !sale.getCustomerName().isEmpty()) ? sale.getCustomerName() : "");
            String taxLabel = companyTaxType.equals(TaxType.GST) ? "GSTIN: "
                    : companyTaxType.equals(TaxType.GST_GLOBAL) ? taxReg+" : " : "TRN : ";
            customerGstNo = taxLabel + ((sale.getCustomerTaxRegNo()!=null &&
                    !sale.getCustomerTaxRegNo().isEmpty()) ? sale.getCustomerTaxRegNo(): "");
        }

        drawText(canvas, paint,  infoTextFormat.format(billTo, null), defaultTextSize, true, false);
        if(billAddress != null && ! billAddress.isEmpty()){
            drawText(canvas, paint,  infoTextFormat.format(billAddress, null), defaultTextSize, true, false);
        }
        if(billPhone != null && ! billPhone.isEmpty()){
            drawText(canvas, paint,  infoTextFormat.format(billPhone, null), defaultTextSize, true, false);
        }
        if(customerGstNo != null && !customerGstNo.isEmpty() && isPartyTaxNumber){
            drawText(canvas, paint,  infoTextFormat.format(customerGstNo, null), defaultTextSize, true, false);
        }
        // The sale's extras are printed as the vehicle number.
        if((sale.getExtras() != null) && !sale.getExtras().isEmpty()){
            string = infoTextFormat.format("Vehicle Number:"+ (sale.getExtras() ==null? "" :sale.getExtras()), null);
            drawText(canvas, paint, string, defaultTextSize, true, false);
        }

        // The restaurant lines depend on mCompany, not on the company looked up from the store
        // above.
        if(mCompany.getType().equals(CompanyType.RESTAURANT)) {

            if(isKotWaiter){
                String waiterName="--";
                // getSaleKotUid holds a JSON array and only its first element is used. A parse
                // failure or an empty array throws JSONException, which is caught, so the waiter
                // falls back to the sale's user name and then to "--".
                try {
                    if(sale.getSaleKotUid() != null) {
                        JSONArray jsonArray = new JSONArray(sale.getSaleKotUid());
                        waiterName = kotService.findWaiterByID(jsonArray.getString(0));

                    }
                }catch(JSONException e){
                    e.printStackTrace();
                }
                if(waiterName == null || waiterName.equals("--")){
                    waiterName=sale.getUserName()==null?"--":sale.getUserName();
                }
                string = infoTextFormat.format("Waiter:"+ waiterName, null);
                drawText(canvas, paint, string, defaultTextSize, true, false);
            }
            if(isKotTable){
                String tableName="--";
                // The same first-element lookup as for the waiter. On any failure the table prints
                // "--".
                try {
                    if(sale.getSaleKotUid() != null) {
                        JSONArray jsonArray = new JSONArray(sale.getSaleKotUid());
                        tableName = kotService.findTableByID(jsonArray.getString(0));
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
                string = infoTextFormat.format("Table :"+ (tableName == null ? "--" : tableName) , null);
                drawText(canvas, paint, string, defaultTextSize, true, false);
            }
            if(isKotDining){
                // A null dining type prints "--".
                String diningType= GeneralMethods.getDiningTypes(sale.getSaleDinningType());
                string = infoTextFormat.format("Dining Type:"+ (diningType!=null?diningType:"--"), null);
                drawText(canvas, paint, string, defaultTextSize, true, false);

            }
        }
        //################## END: Print invoice information #########################################

        //################## BEGIN: Print items #####################################################
        string = tableTitleFormat.format("", "-");
        drawText(canvas, paint, string, itemFooterTextSize, true, false);

        String itemTitle;
        // The composite scheme has no tax column, matching the width-0 tax format set above.
        if(isEnableCompositScheme){
            itemTitle= salesTitleFormat.format("ITEM", null) + qtyTitleFormat.format("QTY", null)+
                    rateTitleFormat.format("PRICE", null)+amountTitleFormat.format("AMOUNT", null);
        }else{
            String taxTitle= companyTaxType.equals(TaxType.GST) ? "GST"
                    : companyTaxType.equals(TaxType.GST_GLOBAL) ? itemTax : "VAT";
            itemTitle= salesTitleFormat.format("ITEM", null) +
                    taxPerFormat.format(taxTitle, null)+ qtyTitleFormat.format("QTY", null)+
                    rateTitleFormat.format("PRICE", null)+amountTitleFormat.format("AMOUNT", null);
        }
        drawText(canvas, paint, itemTitle, defaultTextSize, true, false);
        string = tableTitleFormat.format("", "-");
        // totalQty adds the raw quantity of every line, so mixed units are summed as plain
        // numbers.
        drawText(canvas, paint, string, itemFooterTextSize, true, false);
        Double totalQty = 0.0;
        // taxable amount of the items, grouped by tax percentage
        HashMap<Double, Double> taxItemAmountMap = new HashMap<Double, Double>();
        for(SaleLineItem saleLineItem: sale.getSaleLineItems()) {
            Product product=productService.findByUid(saleLineItem.getItemUid());

            Double rate = saleLineItem.getItemRate()==null ? 0.0 : saleLineItem.getItemRate();
            Double discount = saleLineItem.getDiscountPerc()==null ? 0.0 : saleLineItem.getDiscountPerc();
            Double taxPer = saleLineItem.getTaxPer()==null ? 0.0 : saleLineItem.getTaxPer();
            Double kfCessPer = saleLineItem.getKfCessPer()==null ? 0.0 : saleLineItem.getKfCessPer();
            Double cessPer = saleLineItem.getCessPer()==null ? 0.0 : saleLineItem.getCessPer();
            Double addCessPer = saleLineItem.getAddCessRate()==null ? 0.0 : saleLineItem.getAddCessRate();
            // Taxable amounts are summed per tax percentage, and a null amount counts as 0. For
            // example, lines at 5% for 100 and 60 and one at 12% for 40 give {5.0: 160, 12.0: 40}.
            // Each key later becomes one row of the tax details.
            Double taxAmount = taxItemAmountMap.containsKey(taxPer) ? taxItemAmountMap.get(taxPer) : 0.0 ;
            taxAmount += (saleLineItem.getAmount()==null ? 0.0 : saleLineItem.getAmount());

            taxItemAmountMap.put(taxPer, taxAmount);
            totalQty += saleLineItem.getQty();


            String itemRate = "";
            String netAmount = "";
            // Choosing between the net and gross price here must match the choice of total at the
            // "Total" row below. Otherwise the item amounts and the printed total come from
            // different bases.
            if(itemTableInclusive == 1){
                Double netRate = GeneralMethods.getNetPrice(mContext, rate, discount, taxPer, saleLineItem.getSalesInc(),
                        kfCessPer, cessPer, addCessPer);
                itemRate = GeneralMethods.formatNumber(mContext, netRate);
                netAmount = GeneralMethods.formatNumber(mContext, saleLineItem.getNetAmount());
            }else {
                Double grossRate = GeneralMethods.getGrossPrice(mContext, rate, discount, taxPer, saleLineItem.getSalesInc(),
                        kfCessPer, cessPer, addCessPer);
                itemRate = GeneralMethods.formatNumber(mContext, grossRate);
                netAmount = GeneralMethods.formatNumber(mContext, saleLineItem.getGrossAmount());
            }

            String itemDetail;
            if(isEnableCompositScheme){
                // The item column is left blank on the numbers row, because the name is drawn on
                // its own line above. The rest of the row lines up under the QTY, PRICE and AMOUNT
                // titles.
                itemDetail = itemTextFormat.format("", null)+
                        qtyTextFormat.format(saleLineItem.getQty().toString(), null) +
                        rateTextFormat.format(itemRate,null)+amountTextFormat.format(netAmount, null);
            }else{
                itemDetail = itemTextFormat.format("", null)+
                        taxPerFormat.format(saleLineItem.getTaxPer().toString()+"%", null)+
                        qtyTextFormat.format(saleLineItem.getQty().toString(), null) +
                        rateTextFormat.format(itemRate,null)+amountTextFormat.format(netAmount, null);
            }
            // For each item, lines go in this order: name, regional name, code, HSN, then the
            // numbers row.
            drawText(canvas, paint, itemNameFormat.format(saleLineItem.getItemName(), null),itemFooterTextSize,true,false);
            if(isItemAltName &&(product.getRegionalName()!=null&& !product.getRegionalName().isEmpty())){
                // Arabic regional names go through fullWidthFormat, which differs from
                // itemNameFormat only in its second argument (2 instead of 0).
                if (textContainsArabic(product.getRegionalName())){
                    drawText(canvas, paint, fullWidthFormat.format(product.getRegionalName(), null),itemFooterTextSize,true,false);
                }else {
                    drawText(canvas, paint, itemNameFormat.format(product.getRegionalName(), null),itemFooterTextSize,true,false);
                }
            }
            if(isItemCode &&(product.getCode()!=null&& !product.getCode().isEmpty())){
                drawText(canvas, paint, itemNameFormat.format("Code: "+product.getCode(), null),itemFooterTextSize,true,false);
            }
            if(isHsn &&(product.getHsnCode()!=null&& !product.getHsnCode().isEmpty())){
                drawText(canvas, paint, itemNameFormat.format("HSN: "+product.getHsnCode(), null),itemFooterTextSize,true,false);
            }
            drawText(canvas, paint, fullWidthFormat.format(itemDetail, null),itemFooterTextSize,true,false);
        }
        drawText(canvas, paint, tableTitleFormat.format("", "-"),itemFooterTextSize,true,false);
        // An inclusive table shows sale.getGrossAmount() as the total, and an exclusive one shows
        // sale.getTotalAmount(). This mirrors the per-line choice made in the item loop.
        String totAmt = itemTableInclusive == 1 ? GeneralMethods.formatNumber(mContext, sale.getGrossAmount())
                : GeneralMethods.formatNumber(mContext, sale.getTotalAmount());
        String billTotal=orderAddFormat.format("Total", null)+
                totalQtyFormat.format(GeneralMethods.formatNumber(mContext, totalQty), null)+
                rateAmountTextFormat.format(totAmt, null);
        drawText(canvas, paint, billTotal, itemFooterTextSize, true, false);
        drawText(canvas, paint, tableTitleFormat.format("", "-"),itemFooterTextSize,true,false);
        //################## END: Print items #######################################################

        //################## BEGIN: Print bill amount information #########################################
        if(isDiscount) {
            // A missing item discount prints as 0.
            String itemDiscount = GeneralMethods.formatNumber(mContext,
                sale.getItemDiscount() == null ? 0.0 : sale.getItemDiscount());
            billTotal = fullWidthFormat.format("Discount: " + itemDiscount, null);
            drawText(canvas, paint, billTotal, itemFooterTextSize, true, false);
        }
        if(isInvoiceDiscount){
            String invoiceDiscount =  GeneralMethods.formatNumber(mContext, sale.getInvoiceDiscount());
            billTotal = fullWidthFormat.format("Invoice Discount : " + invoiceDiscount, null);
            drawText(canvas, paint, billTotal, itemFooterTextSize, true, false);
        }

        // Tax details print only outside the composite scheme. The closing divider prints whenever
        // the composite scheme is off, even with the tax details turned off.
        if(!isEnableCompositScheme){
            if(isTaxDetails){
                // The header reuses amountTextFormat so "Gross" and "Tax" line up over the two
                // amount columns of each rate row.
                String taxDetails = fullWidthFormat.format(" "+amountTextFormat.format("Gross", null)+
                        amountTextFormat.format("Tax", null), null);
                drawText(canvas, paint, taxDetails, itemFooterTextSize, true, false);
                // taxItemAmountMap is a HashMap, so the per-rate rows come out in no fixed order
                // of percentage.
                for(Map.Entry<Double, Double> taxEntry: taxItemAmountMap.entrySet()){
                    Double taxPer = Double.valueOf(taxEntry.getKey().toString());
                    Double gross = Double.valueOf(taxEntry.getValue().toString());
                    if(companyTaxType.equals(TaxType.GST)){
                        Double rate = taxPer /2 ;
                        Double cgstPer = rate;
                        Double sgstPer = ((companyLocationType.equals(LocationType.STATE)) ? rate : rate);
                        Double cgstAmount = gross * (cgstPer/100);
                        Double sgstAmount = gross * (sgstPer/100);
                        String cgstName = ((companyLocationType.equals(LocationType.STATE)) ?
                                "CGST@"+cgstPer+"%" : "CGST@"+cgstPer+"%");
                        // A STATE location prints the second component as SGST. Any other location
                        // prints it as UTGST.
                        String sgstName = ((companyLocationType.equals(LocationType.STATE)) ?
                                "SGST@"+sgstPer+"%" : "UTGST@"+sgstPer+"%");
                        String cgstDetails=cgstName+" "+amountTextFormat.format(GeneralMethods.formatNumber(mContext, gross),null)+
                                amountTextFormat.format(GeneralMethods.formatNumber(mContext, cgstAmount),null);
                        String sgstDetails=sgstName+" "+amountTextFormat.format(GeneralMethods.formatNumber(mContext, gross),null)+
                                amountTextFormat.format(GeneralMethods.formatNumber(mContext, sgstAmount),null);

                        drawText(canvas, paint, fullWidthFormat.format(cgstDetails, null), itemFooterTextSize, true, false);
                        drawText(canvas, paint, fullWidthFormat.format(sgstDetails, null), itemFooterTextSize, true, false);

                    }else if(companyTaxType.equals(TaxType.GST_GLOBAL)){
                        // One line per rate under GST_GLOBAL, labelled with the company's own tax
                        // label. For example, 5% on 200 gives a tax of 10.
                        Double taxAmount = gross * (taxPer/100);
                        String tax = itemTax+"@"+taxPer+"%";
                        drawText(canvas, paint, fullWidthFormat.format(tax+" "+amountTextFormat.format(GeneralMethods.formatNumber(mContext, gross),null)+
                                amountTextFormat.format(GeneralMethods.formatNumber(mContext, taxAmount),null),null), itemFooterTextSize, true, false);
                    }else{
                        Double taxAmount = gross * (taxPer/100);
                        String tax = "VAT@"+taxPer+"%";
                        drawText(canvas, paint, fullWidthFormat.format(tax+" "+amountTextFormat.format(GeneralMethods.formatNumber(mContext, gross),null)+
                                amountTextFormat.format(GeneralMethods.formatNumber(mContext, taxAmount),null),null), itemFooterTextSize, true, false);
                    }
                }
            }
            drawText(canvas, paint, tableTitleFormat.format("", "-"),itemFooterTextSize,true,false);
        }
        // The composite scheme prints no tax, cess or VAT subtotal lines, only the adjustments and
        // the bill amount.
        if(isEnableCompositScheme){
            if(isBillDiscount) {
                String discount = GeneralMethods.formatNumber(mContext, sale.getDiscount());
                billTotal = fullWidthFormat.format("Bill Discount: " + discount, null);
                drawText(canvas, paint, billTotal, itemFooterTextSize, true, false);
            }
            if(isOtherExpense) {
                String otherExpense = GeneralMethods.formatNumber(mContext, sale.getOtherExpense());
                billTotal = fullWidthFormat.format("Other Expense: " + otherExpense, null);
                drawText(canvas, paint, billTotal, itemFooterTextSize, true, false);
            }
            if(isFreightCharge){
                String freightCharge=GeneralMethods.formatNumber(mContext, sale.getFreightCharge());
                billTotal = fullWidthFormat.format("Freight Charge: " + freightCharge, null);
                drawText(canvas, paint, billTotal, itemFooterTextSize, true, false);
            }
            if(isRoundOff){
                String roundOff=GeneralMethods.formatNumber(mContext, sale.getRoundOff());
                billTotal = fullWidthFormat.format("Round Off: " + roundOff, null);
                drawText(canvas, paint, billTotal, itemFooterTextSize, true, false);
            }
            drawText(canvas, paint, tableTitleFormat.format("", "-"),itemFooterTextSize,true,false);

            // The bill amount uses the larger address text size to stand out from the other
            // totals.
            billTotal = summeryTextFormat.format("Bill Amount: " + GeneralMethods.formatNumber(mContext, sale.getNetAmount()),null);
            drawText(canvas, paint, billTotal, addressTextSize, true, false);
        }else {
            // Only VAT shows the amount before VAT, the VAT amount and the VAT-inclusive amount.
            // GST and GST_GLOBAL go straight to cess and adjustments.
            if(companyTaxType.equals(TaxType.VAT)) {
                if(isGrossAmt){
                    billTotal = fullWidthFormat.format("Gross Amount: " + GeneralMethods.formatNumber(mContext,
                            sale.getTotalAmount()), null);
                    drawText(canvas, paint, billTotal, itemFooterTextSize, true, false);
                }
                billTotal = fullWidthFormat.format("Total Before VAT: " + GeneralMethods.formatNumber(mContext, sale.getAmount()),
                        null);
                drawText(canvas, paint, billTotal, itemFooterTextSize, true, false);

                billTotal = fullWidthFormat.format("VAT Amount: " + GeneralMethods.formatNumber(mContext, sale.getTaxAmount()),
                        null);
                drawText(canvas, paint, billTotal, itemFooterTextSize, true, false);
                if(isEnableKFCessAmt){
                    String kfCessAmt=GeneralMethods.formatNumber(mContext,
                            sale.getKfCessAmount()==null?0.0:sale.getKfCessAmount());
                    billTotal = fullWidthFormat.format("KFCess: "+kfCessAmt, null);
                    drawText(canvas, paint, billTotal, itemFooterTextSize, true, false);
                }
                if(isEnableCESSAmt){
                    String cessAmt=GeneralMethods.formatNumber(mContext, sale.getCessAmount()==null?0.0:sale.getCessAmount());
                    billTotal = fullWidthFormat.format("Cess Amt: "+cessAmt, null);
                    drawText(canvas, paint, billTotal, itemFooterTextSize, true, false);
                    String addCessAmt=GeneralMethods.formatNumber(mContext,
                            sale.getAddCessAmount()==null?0.0:sale.getAddCessAmount());
                    billTotal = fullWidthFormat.format("Add Cess: "+addCessAmt, null);
                    drawText(canvas, paint, billTotal, itemFooterTextSize, true, false);
                }
                billTotal = fullWidthFormat.format("VAT Inclusive Amount: " + GeneralMethods.formatNumber(mContext, sale.getGrossAmount()),
                        null);
                drawText(canvas, paint, billTotal, itemFooterTextSize, true, false);
                if(isBillDiscount) {
                    String discount = GeneralMethods.formatNumber(mContext, sale.getDiscount());
                    billTotal = fullWidthFormat.format("Bill Discount: " + discount, null);
                    drawText(canvas, paint, billTotal, itemFooterTextSize, true, false);
                }
                if(isOtherExpense) {
                    String otherExpense = GeneralMethods.formatNumber(mContext, sale.getOtherExpense());
                    billTotal = fullWidthFormat.format("Other Expense: " + otherExpense, null);
                    drawText(canvas, paint, billTotal, itemFooterTextSize, true, false);
                }
                if(isFreightCharge){
                    String freightCharge=GeneralMethods.formatNumber(mContext, sale.getFreightCharge());
                    billTotal = fullWidthFormat.format("Freight Charge: " + freightCharge, null);
                    drawText(canvas, paint, billTotal, itemFooterTextSize, true, false);
                }
                if(isRoundOff){
                    String roundOff=GeneralMethods.formatNumber(mContext, sale.getRoundOff());
                    billTotal = fullWidthFormat.format("Round Off: " + roundOff, null);
                    drawText(canvas, paint, billTotal, itemFooterTextSize, true, false);
                }
                drawText(canvas, paint, tableTitleFormat.format("", "-"),itemFooterTextSize,true,false);

                billTotal = summeryTextFormat.format("Bill Amount: " + GeneralMethods.formatNumber(mContext, sale.getNetAmount()),null);
                drawText(canvas, paint, billTotal, addressTextSize, true, false);
            }else {
                if(isEnableKFCessAmt){
                    String kfCessAmt=GeneralMethods.formatNumber(mContext,
                            sale.getKfCessAmount()==null?0.0:sale.getKfCessAmount());
                    billTotal = fullWidthFormat.format("KFCess: "+kfCessAmt, null);
                    drawText(canvas, paint, billTotal, itemFooterTextSize, true, false);
                }
                if(isEnableCESSAmt){
                    String cessAmt=GeneralMethods.formatNumber(mContext, sale.getCessAmount()==null?0.0:sale.getCessAmount());
                    billTotal = fullWidthFormat.format("Cess Amt: "+cessAmt, null);
                    drawText(canvas, paint, billTotal, itemFooterTextSize, true, false);
                    String addCessAmt=GeneralMethods.formatNumber(mContext,
                            sale.getAddCessAmount()==null?0.0:sale.getAddCessAmount());
                    billTotal = fullWidthFormat.format("Add Cess: "+addCessAmt, null);
                    drawText(canvas, paint, billTotal, itemFooterTextSize, true, false);
                }
                if(isBillDiscount) {
                    String discount = GeneralMethods.formatNumber(mContext, sale.getDiscount());
                    billTotal = fullWidthFormat.format("Bill Discount: " + discount, null);
                    drawText(canvas, paint, billTotal, itemFooterTextSize, true, false);
                }
                if(isOtherExpense) {
                    String otherExpense = GeneralMethods.formatNumber(mContext, sale.getOtherExpense());
                    billTotal = fullWidthFormat.format("Other Expense: " + otherExpense, null);
                    drawText(canvas, paint, billTotal, itemFooterTextSize, true, false);
                }
                if(isFreightCharge){
                    String freightCharge=GeneralMethods.formatNumber(mContext, sale.getFreightCharge());
                    billTotal = fullWidthFormat.format("Freight Charge: " + freightCharge, null);
                    drawText(canvas, paint, billTotal, itemFooterTextSize, true, false);
                }
                if(isRoundOff){
                    String roundOff=GeneralMethods.formatNumber(mContext, sale.getRoundOff());
                    billTotal = fullWidthFormat.format("Round Off: " + roundOff, null);
                    drawText(canvas, paint, billTotal, itemFooterTextSize, true, false);
                }
                drawText(canvas, paint, tableTitleFormat.format("", "-"),itemFooterTextSize,true,false);

                billTotal = summeryTextFormat.format("Bill Amount: " + GeneralMethods.formatNumber(mContext, sale.getNetAmount()),null);
                drawText(canvas, paint, billTotal, addressTextSize, true, false);
            }
        }

        // This divider closes the amount section in every branch.
        drawText(canvas, paint, tableTitleFormat.format("", "-"),itemFooterTextSize,true,false);

        //################## END: Print bill amount information #######################################

        //################## BEGIN: Print payment details #########################################
        String paymentMode="",paymentDetail="";

        // Payment types: 0 cash, 1 card, 2 credit. Type 3 prints both cash and card parts with an
        // empty mode. Any other value leaves mode and detail empty, so the received line prints
        // blank.
        int cashPaymentType=0,cardPaymentType=1,creditPaymentType=2;

        if(sale.getPaymentType().equals(cashPaymentType)) {
            paymentMode="CASH";
            paymentDetail = "Received:" + GeneralMethods.formatNumber(mContext, sale.getCashReceived()) +
                    " Return:" + GeneralMethods.formatNumber(mContext, sale.getReturnedAmount());
        }else if(sale.getPaymentType().equals(cardPaymentType)) {
            paymentMode="CARD";
            paymentDetail = "Received:" + GeneralMethods.formatNumber(mContext, sale.getCardReceived());
        }else if(sale.getPaymentType().equals(creditPaymentType)) {
            paymentMode="CREDIT";
        }else if(sale.getPaymentType().equals(3)){
            paymentMode="";
            paymentDetail = "Cash:" + GeneralMethods.formatNumber(mContext, sale.getCashReceived()) +
                    " Card:" + GeneralMethods.formatNumber(mContext, sale.getCardReceived()) +
                    " Return:" + GeneralMethods.formatNumber(mContext, sale.getReturnedAmount());

        }
        if(isPaymentMode){
            string = itemNameFormat.format("Payment Mode:"+ paymentMode, null);
            drawText(canvas, paint, string, defaultTextSize, true, false);
        }
        if(isPaymentRef){
            if(sale.getPaymentRef() != null && !sale.getPaymentRef().isEmpty()){
                string = itemNameFormat.format("Reference No: "+ sale.getPaymentRef(), null);
                drawText(canvas, paint, string, defaultTextSize, true, false);
            }
        }
        if(isReceivedAmt){
            drawText(canvas, paint, itemNameFormat.format(paymentDetail, null),defaultTextSize,true,false);
        }
        if(isBalanceAmt){
            Double netAmt = sale.getNetAmount();
            Double cashRec = sale.getCashReceived();
            Double cardRec = sale.getCardReceived();
            Double returned = sale.getReturnedAmount();
            Integer payType = sale.getPaymentType();
            Double balance = 0.00;
            // The balance is received minus bill minus returned. For example, cash: 500 received
            // on a bill of 450 with 50 returned gives 0. Credit prints the bill less returned,
            // e.g. 450. Any other type prints 0.00.
            if(payType.equals(cashPaymentType)){
                balance = cashRec - netAmt - returned;
            }else if(payType.equals(cardPaymentType)){
                balance = cardRec - netAmt - returned;
            }else if(payType.equals(creditPaymentType)){
                balance = netAmt-returned;
            }else if(payType.equals(3)){
                balance = (cashRec + cardRec ) - netAmt - returned;
            }
            drawText(canvas, paint, itemNameFormat.format("Balance :"+
                    GeneralMethods.formatNumber(mContext, balance), null), defaultTextSize, true, false);
        }
        if(isPartyBalance){
            drawText(canvas, paint, itemNameFormat.format("Party Balance: "+GeneralMethods.formatNumber(mContext, partyBalance), null),defaultTextSize,true,false);
        }
        //################## END: Print payment details #########################################

        //################## BEGIN: Print salesman details #########################################
        if(isSalesMan){
            string = itemNameFormat.format("Sales man : "
                            +(sale.getUserName() == null ? "" :sale.getUserName()),
                    null);
            drawText(canvas, paint, string, defaultTextSize, true, false);
        }
        //################## END: Print salesman details #########################################

        //########## BEGIN: Print bank details ###########
        if(isCompanyBankInfo){
            drawText(canvas, paint, itemNameFormat.format("::Bank Details::", null),defaultTextSize,true,false);
            drawText(canvas, paint, itemNameFormat.format("Bank: "+bankName, null), defaultTextSize, true, false);
            drawText(canvas, paint, itemNameFormat.format("Acc No: "+bankAccNo, null), defaultTextSize, true, false);
            drawText(canvas, paint, itemNameFormat.format("IFSC: "+bankIfsc, null), defaultTextSize, true, false);
        }else if(isStoreBankInfo){
            drawText(canvas, paint, itemNameFormat.format("::Bank Details::", null), defaultTextSize,true,false);
            drawText(canvas, paint, itemNameFormat.format("Bank: "+storeBankName, null), defaultTextSize, true, false);
            drawText(canvas, paint, itemNameFormat.format("Acc No: "+storeBankAccNo, null), defaultTextSize, true, false);
            drawText(canvas, paint, itemNameFormat.format("IFSC: "+storeBankIfsc, null), defaultTextSize, true, false);
        }
        //########## END: Print bank details ###########

        //########## BEGIN: Notes and Terms ###########
        String notes = sale.getNotes()==null ? "" : sale.getNotes();
        // The terms start on a new line after the notes. When the terms are enabled, notes is
        // non-empty even if the sale has no notes of its own.
        String termsAndCondition = ( isTermsAndCondition ? ("\n" + termsAndConditionText) : "" ) ;
        notes = notes + termsAndCondition;
        if(notes != null && !notes.isEmpty()) {
            drawText(canvas, paint, noteTextFormat.format(notes, null),defaultTextSize ,true,false);
        }
        //########## END: Notes and Terms ###########

        //########## BEGIN: Signature ###########
        if(isSignature){
            // The two empty lines leave room between "For <company>" and the signature text. With
            // no company found, the first line reads "For ".
            drawText(canvas, paint, tableTitleFormat.format("", "-"),itemFooterTextSize,true,false);
            drawText(canvas, paint, noteTextFormat.format("For "+companyName, null),defaultTextSize,true,false);
            drawText(canvas, paint, noteTextFormat.format("", null),defaultTextSize,true,false);
            drawText(canvas, paint, noteTextFormat.format("", null),defaultTextSize,true,false);
            drawText(canvas, paint, noteTextFormat.format(signatureText, null),defaultTextSize,true,false);
        }
        //########## END: Signature ###########

        //########## BEGIN: QR code ###########
        if(isQrCode){
            // The QR code is built from company name, company GSTIN, date, net amount and tax
            // amount. A null bitmap is skipped.
            Bitmap qrCodeBitmap = GeneralMethods.generateInvoiceQRCodeImageThermal(mContext,
                    companyName,companyGSTNo,sale.getSalesDate(),sale.getNetAmount(),sale.getTaxAmount());
            if(qrCodeBitmap != null){
                drawImageAtCenter(canvas, paint, qrCodeBitmap);
            }
        }
        if(isUpiQRCode){
            // The UPI block prints only for card sales and type 3. The divider and UPI line are
            // drawn before encoding, so they remain when the QR code fails.
            if(sale.getPaymentType().equals(cardPaymentType) || sale.getPaymentType().equals(3)){
                drawText(canvas, paint, tableTitleFormat.format("", "-"),itemFooterTextSize,true,false);
                drawText(canvas, paint, noteTextFormat.format("UPI :"+sale.getVpaAddress(), null),defaultTextSize,true,false);
                drawText(canvas, paint, tableTitleFormat.format("", null),itemFooterTextSize,true,false);
                try {
                    BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
                    // Any encoding failure, such as an empty payment link, drops only the QR
                    // image.
                    Bitmap qrCode = barcodeEncoder.encodeBitmap(sale.getUpiPaymentLink(), BarcodeFormat.QR_CODE, 250, 250);
                    drawImageAtCenter(canvas, paint, qrCode);
                }catch (Exception e){
                    // the UPI QR code is left out when it cannot be encoded
                }
            }
        }
        //########## END: QR code  ###########

        //########## BEGIN: Branding  ###########
        if(!isHideBranding){
            drawText(canvas, paint, tableTitleFormat.format("", null),itemFooterTextSize,true,false);
            drawText(canvas, paint, noteTextFormat.format(mContext.getResources().getString(R.string.CompanyBranding), null),defaultTextSize,true,false);
        }
        drawText(canvas, paint, tableTitleFormat.format("", null),itemFooterTextSize,true,false);
        drawText(canvas, paint, tableTitleFormat.format("", null),itemFooterTextSize,true,false);
        //########## END: Branding  ###########

        return canvas.getBitmap();
    }

}
