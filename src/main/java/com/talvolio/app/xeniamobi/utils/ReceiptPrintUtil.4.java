package com.talvolio.app.xeniamobi.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.util.Base64;
import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.dictionary.LocationType;
import com.talvolio.app.xeniamobi.model.dictionary.PrintingSize;
import com.talvolio.app.xeniamobi.model.dictionary.TaxType;
import com.talvolio.app.xeniamobi.model.domain.AccountLedger;
import com.talvolio.app.xeniamobi.model.domain.Company;
import com.talvolio.app.xeniamobi.model.domain.Customer;
import com.talvolio.app.xeniamobi.model.domain.DeviceInfo;
import com.talvolio.app.xeniamobi.model.domain.Product;
import com.talvolio.app.xeniamobi.model.domain.SaleOrder;
import com.talvolio.app.xeniamobi.model.domain.SaleOrderLineItem;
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
import java.util.Map;

/**
 * Renders a sale order as a receipt bitmap for printing. Print flags come from companySettingsMap,
 * and related records come from the service fields.
 */
public class ReceiptPrintUtil {

    DeviceInfoService deviceInfoService = new DeviceInfoService();
    CustomerService customerService = new CustomerService();
    ProductService productService = new ProductService();
    UserService userService = new UserService();
    AccountLedgerService accountLedgerService = new AccountLedgerService();
    
    /**
     * Every print flag in the method is read from this map. It must hold the company settings
     * before a receipt is drawn, because nothing in this class fills it.
     */
    HashMap<String, String> companySettingsMap = new HashMap<>();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();

    /**
     * Used for the device id lookup, number formatting, the QR code and the branding string. It
     * must be set before printing.
     */
    private Context mContext;
    /**
     * Draws the receipt from top to bottom in the order of the calls below: header, customer
     * block, item table, totals, tax summary, footer and branding. The canvas width follows the
     * paper size.
     */
    private Bitmap generateSaleOrder_EN_Print(SaleOrder originalSaleOrder) {

        Boolean showHeader = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HEADER");
        SettingService.getDevicePrinterTheme();

        //Company details
        Boolean showCompanyLogo = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_LOGO");
        Boolean showCompanyName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_NAME");
        Boolean showCompanyRegionalName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_REGIONAL_NAME");
        Boolean showCompanyAddress = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_ADDRESS");
        Boolean showCompanyContact = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_CONTACT");
        Boolean showCompanyEmail = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_EMAIL");
        Boolean showCompanyBankInfo = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_BANK_INFO");
        Boolean showCompanyGstin = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_GSTIN");

        //Store details
        Boolean showStoreName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_NAME");
        Boolean showStoreAddress = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_ADDRESS");
        Boolean showStoreContact = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_CONTACT");
        Boolean showStoreEmail = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_EMAIL");
        Boolean showStoreBankInfo = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_BANK_INFO");
        Boolean showStoreGstin = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_GSTIN");

        Boolean showPartyGstin = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_GSTIN");
        Boolean showShippingAddress = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SHIPPING_ADDRESS");

        Integer cashModeOfPayment = 0;
        CompanySettingService.getIntegerSettingsFromMap(companySettingsMap, "PRINT_NO_OF_MINIMUM_ROWS", cashModeOfPayment);
        Boolean showTaxDetails = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TAX_DETAILS");
        Boolean showReceivedAmount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_RECEIVED_AMOUNT");
        Boolean showBalanceAmount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BALANCE_AMOUNT");
        Boolean showSalesMan = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SALES_MAN");
        Boolean showPartyBalance = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_BALANCE");

        Boolean showItemCode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ITEM_CODE");
        Boolean showHsnCode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HSN_CODE");
        Boolean showItemRegionalName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_REGIONAL_NAME");

        Boolean showOriginalDuplicate = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ORIGINAL_DUPLICATE");
        Boolean showTermsAndCondition = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TERMS_AND_CONDITIONS");
        String txtTermsAndCondition = CompanySettingService.getStringSettingsFromMap(companySettingsMap,"SET_TERMS_AND_CONDITIONS", "");
        Boolean showSignature = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SIGNATURE");
        String txtSignature = CompanySettingService.getStringSettingsFromMap(companySettingsMap,"SET_SIGNATURE_TEXT", "");

        Boolean showModeOfPayment = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PAYMENT_MODE");
        Boolean enableKFCess = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"ENABLE_KF_CESS");
        Boolean enableCess = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"ENABLE_CESS");
        Boolean showCompositeScheme = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_COMPOSIT_SCHEME");
        String saleOrderTitle = CompanySettingService.getStringSettingsFromMap(companySettingsMap,"SET_SALE_ORDER_HEADER", "SALE ORDER");

        Boolean showGrossAmount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_GROSS_AMOUNT");
        Boolean showDiscount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_DISCOUNT");
        Boolean showBillDiscount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BILL_DISCOUNT");
        Boolean showOtherExpenses = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_OTHER_EXPENSE");
        Boolean showFreightCharge = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_FREIGHT_CHARGE");
        Boolean showRoundOff = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ROUND_OFF");
        Boolean showQrCode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_QR_CODE");
        Boolean hideCompanyBranding = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "HIDE_COMPANY_BRANDING");


        // Layout (column widths and font sizes) depends on the paper size
        boolean is80MmLayout = SettingService.getPrintingSize().equals(PrintingSize.EIGHTY);

        int canvasWidth;
        // Only the 80 mm layout overrides this value, to 18. The other layouts keep 16.
        float commonTextSize = 16f;
        float headerTxtSize;
        float storeNameFontSize;
        float addressFontSize;
        float tableTextSize;
        float dotedLineSize;

        StringAlign alignCenter;
        StringAlign alignAddressLine;
        StringAlign alignLeft;
        StringAlign alignHeaderRight;
        StringAlign alignHeaderManualLeft;
        StringAlign alignHeaderManualRight;
        StringAlign alignDotedLine;

        //Item table header
        StringAlign alignItem;
        StringAlign alignTax;
        StringAlign alignQty;
        StringAlign alignRate;
        StringAlign alignAmount;

        //Item table rows
        StringAlign alignBlank;
        StringAlign alignTaxRate;
        StringAlign alignQtyTable;
        StringAlign alignRateTable;
        StringAlign alignAmountTable;

        StringAlign alignNarrationTable;
        StringAlign alignOrderInfo;
        StringAlign alignRight;
        StringAlign alignFooterManualLeft;
        StringAlign alignFooterManualRight;
        StringAlign alignBillAmount;

        //Table total
        StringAlign alignTotalLeft;
        StringAlign alignTotalCenter;
        StringAlign alignTotalRight;

        // Widths here are for the 80 mm layout. The item columns add up to the full line:
        // 19+5+8+8+8 = 48, the same as alignLeft. The Total row also adds up to 48: 27+5+16.
        if(is80MmLayout){
            canvasWidth = 550;
            headerTxtSize = 30f;
            storeNameFontSize = 26f;
            addressFontSize = 22f;
            commonTextSize = 18f;
            tableTextSize = 18f;
            dotedLineSize = 18f;

            alignCenter = new StringAlign(36, 1);
            alignAddressLine = new StringAlign(48, 1);
            alignLeft = new StringAlign(48, 0);
            alignHeaderRight = new StringAlign(48, 2);
            alignHeaderManualLeft = new StringAlign(24, 0);
            alignHeaderManualRight = new StringAlign(24, 2);
            alignDotedLine = new StringAlign(48, 1);
            alignItem = new StringAlign(19, 0);
            alignTax = new StringAlign(5, 1);
            alignQty = new StringAlign(8, 1);
            alignRate = new StringAlign(8, 2);
            alignAmount = new StringAlign(8, 2);
            alignBlank = new StringAlign(19, 0);
            alignTaxRate = new StringAlign(5, 1);
            alignQtyTable = new StringAlign(8, 1);
            alignRateTable = new StringAlign(8, 2);
            alignAmountTable = new StringAlign(8, 2);
            alignNarrationTable = new StringAlign(48, 1);
            alignOrderInfo = new StringAlign(48, 0);
            alignRight = new StringAlign(48, 2);
            alignFooterManualLeft = new StringAlign(24, 0);
            alignFooterManualRight = new StringAlign(24, 2);
            alignBillAmount = new StringAlign(41, 2);
            alignTotalLeft = new StringAlign(27, 0);
            alignTotalCenter = new StringAlign(5, 1);
            alignTotalRight = new StringAlign(16, 2);

            // The composite scheme removes the tax column by giving it a width of 0 and leaving it
            // out of the header and row strings. Its width goes to the item, price and amount
            // columns: 20+8+0+10+10 = 48.
            if(showCompositeScheme){
                alignItem = new StringAlign(20, 0);
                alignQty = new StringAlign(8, 1);
                alignTax = new StringAlign(0, 1);
                alignRate = new StringAlign(10, 2);
                alignAmount = new StringAlign(10, 2);
                alignBlank = new StringAlign(20, 0);
                alignQtyTable = new StringAlign(8, 1);
                alignTaxRate = new StringAlign(0, 1);
                alignRateTable = new StringAlign(10, 2);
                alignAmountTable = new StringAlign(10, 2);
            }
        }else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
            // Widths here are for the 110 mm layout, on a 64-column line: 26+10+8+10+10 = 64 for
            // items, and 36+8+20 = 64 for the Total row.
            canvasWidth = 760;
            headerTxtSize = 28f;
            storeNameFontSize = 24f;
            addressFontSize = 20f;
            tableTextSize = 16f;
            dotedLineSize = 16f;

            alignCenter = new StringAlign(56, 1);
            alignAddressLine = new StringAlign(64, 1);
            alignLeft = new StringAlign(64, 0);
            alignHeaderRight = new StringAlign(64, 2);
            alignHeaderManualLeft = new StringAlign(32, 0);
            alignHeaderManualRight = new StringAlign(32, 2);
            alignDotedLine = new StringAlign(48, 1);
            alignItem = new StringAlign(26, 0);
            alignQty = new StringAlign(10, 1);
            alignTax = new StringAlign(8, 1);
            alignRate = new StringAlign(10, 2);
            alignAmount = new StringAlign(10, 2);
            alignBlank = new StringAlign(26, 0);
            alignQtyTable = new StringAlign(10, 1);
            alignTaxRate = new StringAlign(8, 1);
            alignRateTable = new StringAlign(10, 2);
            alignAmountTable = new StringAlign(10, 2);
            alignNarrationTable = new StringAlign(64, 1);
            alignOrderInfo = new StringAlign(64, 0);
            alignRight = new StringAlign(64, 2);
            alignFooterManualLeft = new StringAlign(32, 0);
            alignFooterManualRight = new StringAlign(32, 2);
            alignBillAmount = new StringAlign(57, 2);
            alignTotalLeft = new StringAlign(36, 0);
            alignTotalCenter = new StringAlign(8, 1);
            alignTotalRight = new StringAlign(20, 2);

            // In the composite scheme the tax column is dropped again: 34+10+0+10+10 = 64.
            if(showCompositeScheme){
                alignItem = new StringAlign(34, 0);
                alignQty = new StringAlign(10, 1);
                alignTax = new StringAlign(0, 1);
                alignRate = new StringAlign(10, 2);
                alignAmount = new StringAlign(10, 2);
                alignBlank = new StringAlign(34, 0);
                alignQtyTable = new StringAlign(10, 1);
                alignTaxRate = new StringAlign(0, 1);
                alignRateTable = new StringAlign(10, 2);
                alignAmountTable = new StringAlign(10, 2);
            }
        }else{
            // Every paper size other than 80 and 110 uses this narrow layout. The item columns are
            // 5+5+6+8+8 = 32, matching alignAddressLine. The item column can be as narrow as 5
            // because the item name is printed on its own line above each row.
            canvasWidth = 380;
            headerTxtSize = 27f;
            storeNameFontSize = 24f;
            addressFontSize = 20f;
            tableTextSize = 16f;
            dotedLineSize = 16f;

            alignCenter = new StringAlign(24, 1);
            alignAddressLine = new StringAlign(32, 1);
            alignLeft = new StringAlign(34, 0);
            alignHeaderRight = new StringAlign(34, 2);
            alignHeaderManualLeft = new StringAlign(17, 0);
            alignHeaderManualRight = new StringAlign(17, 2);
            alignDotedLine = new StringAlign(48, 1);
            alignItem = new StringAlign(5, 0);
            alignTax = new StringAlign(5, 1);
            alignQty = new StringAlign(6, 1);
            alignRate = new StringAlign(8, 2);
            alignAmount = new StringAlign(8, 2);
            alignBlank = new StringAlign(5, 0);
            alignTaxRate = new StringAlign(5, 1);
            alignQtyTable = new StringAlign(6, 1);
            alignRateTable = new StringAlign(8, 2);
            alignAmountTable = new StringAlign(8, 2);
            alignNarrationTable = new StringAlign(36, 1);
            alignOrderInfo = new StringAlign(36, 0);
            alignRight = new StringAlign(36, 2);
            alignFooterManualLeft = new StringAlign(18, 0);
            alignFooterManualRight = new StringAlign(18, 2);
            alignBillAmount = new StringAlign(29, 2);
            alignTotalLeft = new StringAlign(14, 0);
            alignTotalCenter = new StringAlign(6, 1);
            alignTotalRight = new StringAlign(16, 2);

            // In the composite scheme the narrow layout also drops the tax column: 8+6+0+9+9 = 32.
            if(showCompositeScheme){
                alignItem = new StringAlign(8, 0);
                alignQty = new StringAlign(6, 1);
                alignTax = new StringAlign(0, 1);
                alignRate = new StringAlign(9, 2);
                alignAmount = new StringAlign(9, 2);
                alignBlank = new StringAlign(8, 0);
                alignTaxRate = new StringAlign(0, 1);
                alignQtyTable = new StringAlign(6, 1);
                alignRateTable = new StringAlign(9, 2);
                alignAmountTable = new StringAlign(9, 2);
            }
        }

        DynamicCanvas canvas = new DynamicCanvas(canvasWidth);
        Paint paint = new Paint();

        // These defaults apply when no company is found. Then the labels print as GST/GSTIN, and
        // the tax summary splits rates into CGST and SGST.
        TaxType companyTaxType = TaxType.GST;
        LocationType companyLocationType = LocationType.STATE;

        Customer customer = null;
        Double partyBalance = 0.0d;
        // The customer and party balance are looked up only for a non-empty customer uid.
        // partyBalance stays 0.0 when there is no customer or no ledger entry.
        if(originalSaleOrder.getSaoCustomerUid() != null && !originalSaleOrder.getSaoCustomerUid().isEmpty() ){
            customer = customerService.findByUid(originalSaleOrder.getSaoCustomerUid());

            //Find party balance
            AccountLedger accountLedger = accountLedgerService.findPartyWithBalance(originalSaleOrder.getSaoCustomerUid());
            if(accountLedger != null)
                partyBalance = accountLedger.getBalance();
        }

        // The lookup runs device, then store, then company. If any link is missing, every later
        // field keeps its starting value (null or ""), and the print blocks below test for that
        // before drawing.
        DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
        Store store = null;
        Company company = null;
        String companyLogo = null;
        String companyRegionalName = "";

        String storeName = null;
        String companyName = "";

        String storeAddressLine1 = null;
        String companyAddressLine1 = null;

        String storeAddressLine2 = null;
        String companyAddressLine2 = null;

        String storeGstinNumber = null;
        String companyGstinNumber = null;

        String storeCity = null;
        String companyCity = null;

        String storeState = null;
        String companyState = null;

        String storePostalCode = null;
        String companyPostalCode = null;

        String storeContactNo = null;
        String companyContactNo = null;

        String storeEmail = null;
        String companyEmail = null;

        String companyBankName = "";
        String companyBankAccNo = "";
        String companyIfscCode = "";

        String storeBankName = "";
        String storeBankAccNo = "";
        String storeIfscCode = "";

        String setVatTxt = "";
        String taxRegLabel = "";

        //STORE
        if(deviceInfo != null) {
            store = storeService.findByUid(deviceInfo.getStoreUid());
            if ( store != null) {
                company = companyService.findByUId(store.getCompanyUid());

                if(company != null){
                    companyLogo = company.getLogo();
                    companyName = company.getName();
                    companyRegionalName = company.getRegionalName();

                    companyAddressLine1 = company.getAddressLine1();
                    companyAddressLine2 = company.getAddressLine2();
                    companyGstinNumber = company.getCompanyGSTNumber();
                    companyPostalCode = company.getPinCode();
                    companyCity = company.getCity();
                    companyState = company.getState();

                    companyContactNo = company.getBrandPhone();
                    companyEmail = company.getBrandEmail();
                    // Bank details, taxRegLabel and setVatTxt are turned from null into "" here.
                    // They are later joined into printed text without a null check, and a null
                    // would print as the word "null".
                    companyBankName = company.getBankName() == null ? "" :  company.getBankName();
                    companyBankAccNo = company.getBankAccNo() == null ? "" :  company.getBankAccNo();
                    companyIfscCode = company.getBankIFSC() == null ? "" :  company.getBankIFSC();
                    taxRegLabel = company.getTaxRegLabel() == null ? "" :  company.getTaxRegLabel();
                    setVatTxt = company.getTaxLabel() == null ? "" :  company.getTaxLabel();
                    companyTaxType = company.getCompanyTaxType();
                    companyLocationType = company.getCompanyLocationType();
                }

                storeName = store.getName();
                storeAddressLine1 = store.getAddressLine1();
                storeAddressLine2 = store.getAddressLine2();
                storeGstinNumber = store.getStoreGSTNumber();
                storePostalCode = store.getPinCode();
                storeCity = store.getCity();
                storeState = store.getState();
                storeContactNo = store.getPhone();
                storeEmail = store.getEmail();

                storeBankName = store.getBankName() == null ? "" :  store.getBankName();
                storeBankAccNo = store.getBankAccNo() == null ? "" :  store.getBankAccNo();
                storeIfscCode = store.getBankIFSC() == null ? "" :  store.getBankIFSC();
            }
        }

        //Header
        Integer isTableInclusiveOfTax =SettingService.isItemTableInclusive();


        //Print company logo - Base64
        String decodeableString;
        byte[] decodedBytes;
        if(companyLogo != null && !companyLogo.isEmpty() && showCompanyLogo) {
            // Keeps only the text after the first comma, so a data-URI prefix such as
            // "data:image/png;base64," is dropped before decoding. If there is no comma, indexOf
            // returns -1, the start becomes 0 and the whole string is decoded.
            decodeableString = companyLogo.substring(companyLogo.indexOf(",") + 1);
            // The flag 0 is Base64.DEFAULT.
            decodedBytes = Base64.decode(decodeableString, 0);
            Bitmap decodedImage = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
            drawImageAtCenter(canvas, paint, decodedImage);
        }

        if(companyName != null && !companyName.isEmpty() && showCompanyName) {
            //Print header (Company Name)
            drawText(canvas, paint, alignCenter.format(companyName, null), headerTxtSize, true, false);
        }
        if(companyRegionalName != null && !companyRegionalName.isEmpty() && showCompanyRegionalName) {
            //Print header (Company regional name)
            drawText(canvas, paint, alignCenter.format(companyRegionalName, null), headerTxtSize, true, false);
        }

        if(storeName != null && !storeName.isEmpty() && showStoreName) {
            //Print store name
            drawText(canvas, paint, alignCenter.format(storeName, null), storeNameFontSize, false, false);
        }

        // The company address wins over the store address. The store address prints only when the
        // company address flag is off. The contact, email, GSTIN and bank blocks follow the same
        // company-first rule.
        if(showCompanyAddress){
            if(companyAddressLine1 != null && !companyAddressLine1.isEmpty()){
                drawText(canvas, paint, alignAddressLine.format(companyAddressLine1, null), addressFontSize, true, false);
            }
            if(companyAddressLine2 != null && !companyAddressLine2.isEmpty()){
                drawText(canvas, paint, alignAddressLine.format(companyAddressLine2, null), addressFontSize, true, false);
            }

            if(companyCity != null && !companyCity.isEmpty()) {
                drawText(canvas, paint, alignAddressLine.format(companyCity, null), addressFontSize, true, false);
            }

            if(companyState != null && !companyState.isEmpty()){
                drawText(canvas, paint, alignAddressLine.format(companyState, null), addressFontSize, true, false);
            }

            if(companyPostalCode != null && !companyPostalCode.isEmpty()){
                drawText(canvas, paint, alignAddressLine.format(companyPostalCode, null), addressFontSize, true, false);
            }
        }else if(showStoreAddress){
            if(storeAddressLine1 != null && !storeAddressLine1.isEmpty()) {
                drawText(canvas, paint, alignAddressLine.format(storeAddressLine1, null), addressFontSize, true, false);
            }

            if(storeAddressLine2 != null && !storeAddressLine2.isEmpty()){
                drawText(canvas, paint, alignAddressLine.format(storeAddressLine2, null), addressFontSize, true, false);
            }

            if(storeCity != null && !storeCity.isEmpty()){
                drawText(canvas, paint, alignAddressLine.format(storeCity, null), addressFontSize, true, false);
            }

            if(storeState != null && !storeState.isEmpty()){
                drawText(canvas, paint, alignAddressLine.format(storeState, null), addressFontSize, true, false);
            }

            if(storePostalCode != null && !storePostalCode.isEmpty()){
                drawText(canvas, paint, alignAddressLine.format(storePostalCode, null), addressFontSize, true, false);
            }
        }

        if(showCompanyContact){
            if(companyContactNo != null && !companyContactNo.isEmpty()) {
                drawText(canvas, paint, alignAddressLine.format(companyContactNo, null), addressFontSize, true, false);
            }
        }else if(showStoreContact){
            if(storeContactNo != null && !storeContactNo.isEmpty() ) {
                drawText(canvas, paint, alignAddressLine.format(storeContactNo, null), addressFontSize, true, false);
            }
        }

        if(showCompanyEmail){
            if(companyEmail != null && !companyEmail.isEmpty() ) {
                drawText(canvas, paint, alignAddressLine.format(companyEmail, null), addressFontSize, true, false);
            }
        }else if(showStoreEmail){
            if(storeEmail != null && !storeEmail.isEmpty()){
                drawText(canvas, paint, alignAddressLine.format(storeEmail, null), addressFontSize, true, false);
            }
        }

        //company print header
        String tempTaxDetails = "";
        // The registration label depends on the tax type: "GSTIN" for GST, the company's own
        // taxRegLabel for GST_GLOBAL, and "TRN" for any other type. If a GSTIN flag is on but the
        // number is null, the label still prints on its own. The line is skipped only when both
        // GSTIN flags are off.
        if(companyTaxType.equals(TaxType.GST)){
            if(showCompanyGstin){
                tempTaxDetails += "GSTIN "+(companyGstinNumber == null ? "" : companyGstinNumber);
            }else if(showStoreGstin){
                tempTaxDetails += "GSTIN "+(storeGstinNumber == null ? "" : storeGstinNumber);
            }
        }else if(companyTaxType.equals(TaxType.GST_GLOBAL)){
            if(showCompanyGstin){
                tempTaxDetails += taxRegLabel+" "+(companyGstinNumber == null ? "" : companyGstinNumber);
            }else if(showStoreGstin){
                tempTaxDetails += taxRegLabel+" "+(storeGstinNumber == null ? "" : storeGstinNumber);
            }
        }else{
            if(showCompanyGstin){
                tempTaxDetails += "TRN "+(companyGstinNumber == null ? "" : companyGstinNumber);
            }else if(showStoreGstin){
                tempTaxDetails += "TRN "+(storeGstinNumber == null ? "" : storeGstinNumber);
            }
        }

        if(tempTaxDetails != null && !tempTaxDetails.isEmpty()) {
            drawText(canvas, paint, alignAddressLine.format(tempTaxDetails, null), addressFontSize, true, false);
        }

        //Blank line
        drawText(canvas, paint, alignAddressLine.format("", null), addressFontSize, true, false);

        //Sale order title
        drawText(canvas, paint, alignAddressLine.format(saleOrderTitle, null), addressFontSize, true, false);


        // Prefix and number are joined with nulls treated as empty. For example, prefix "SO" and
        // number 12 give "Order.No:SO12".
        String orderNo = "Order.No:" + (originalSaleOrder.getSaoNoPrefix() == null ? "" : originalSaleOrder.getSaoNoPrefix()) + (originalSaleOrder.getSaoNumber() == null ? "" : originalSaleOrder.getSaoNumber());
        drawText(canvas, paint, alignLeft.format(orderNo, null), commonTextSize, true, false);

        //Date
        String date =  "Date:"+ GeneralMethods.convertDateFormat(originalSaleOrder.getSaoDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy hh:mm aa");
        drawText(canvas, paint, alignLeft.format(date, null), commonTextSize, true, false);


        String customerDetails;
        String customerAddress;
        String customerPhone;
        String customerGstin;
        if(customer != null) {
            customerDetails = "Customer: " + customer.getCusName();

            customerAddress = "";
            customerAddress += customer.getCusAddressLine1() != null && !customer.getCusAddressLine1().isEmpty() ? customer.getCusAddressLine1() + ", " : "";
            customerAddress += customer.getCusAddressLine2() != null && !customer.getCusAddressLine2().isEmpty() ? customer.getCusAddressLine2() + ", " : "";
            customerAddress += customer.getCusCity() != null && !customer.getCusCity().isEmpty() ? customer.getCusCity() + ", " : "";
            customerAddress += customer.getCusPinCode() != null && !customer.getCusPinCode().isEmpty() ? customer.getCusPinCode() + ", " : " ";
            customerAddress += customer.getCusLandmark() != null && !customer.getCusLandmark().isEmpty() ? customer.getCusLandmark() + ", " : "";

            // When a customer record exists, the "Ph: " prefix makes this non-empty. The phone
            // line then prints even if the customer has no phone.
            customerPhone = "Ph: " + (customer.getCusPhone() != null && !customer.getCusPhone().isEmpty() ? customer.getCusPhone() : "");

            // The label prefix is never empty, so customerGstin is never empty. Whether the party
            // GSTIN line prints therefore depends only on showPartyGstin, even when the customer
            // has no registration number.
            customerGstin = companyTaxType.equals(TaxType.GST) ? "GSTIN: " : (companyTaxType.equals(TaxType.GST_GLOBAL)? taxRegLabel+" : " :"TRN : ");
            customerGstin += customer.getCusTaxRegNo() != null && !customer.getCusTaxRegNo().isEmpty() ? customer.getCusTaxRegNo() : "";
        }else{
            // A walk-in sale has no customer record, so the name comes from the order itself.
            // Address and phone are left empty so their lines are skipped.
            customerDetails =  "Customer: " + (originalSaleOrder.getSaoCustomerName() != null && !originalSaleOrder.getSaoCustomerName().isEmpty() ? originalSaleOrder.getSaoCustomerName() : "");
            customerGstin = companyTaxType.equals(TaxType.GST) ? "GSTIN: " : (companyTaxType.equals(TaxType.GST_GLOBAL)? taxRegLabel+" : " :"TRN : ");
            customerAddress = "";
            customerPhone = "";
        }

        //Print customer name
        drawText(canvas, paint, alignLeft.format(customerDetails, null), commonTextSize, true, false);

        //Print customer address
        if(customerAddress != null && !customerAddress.isEmpty()) {
            drawText(canvas, paint, alignLeft.format(customerAddress, null), commonTextSize, true, false);
        }

        //Print customer phone
        if(customerPhone != null && !customerPhone.isEmpty()) {
            drawText(canvas, paint, alignLeft.format(customerPhone, null), commonTextSize, true, false);
        }

        //Print Gstin
        if(customerGstin != null && !customerGstin.isEmpty() && showPartyGstin) {
            drawText(canvas, paint, alignLeft.format(customerGstin, null), commonTextSize, true, false);
        }

        //Print dotted line
        drawText(canvas, paint, alignDotedLine.format("", "-"), dotedLineSize, true, false);

        //Item details table header
        if(showCompositeScheme){
            // The header columns must keep the same widths as the row columns: alignItem with
            // alignBlank, alignTax with alignTaxRate, alignQty with alignQtyTable, and so on. If
            // you change one side, change the other too.
            String itemTableHeaderScheme =alignItem.format("ITEM", null) +
                    alignQty.format("QTY", null) +
                    alignRate.format("PRICE", null) +
                    alignAmount.format("AMOUNT", null);
            //Print header
            drawText(canvas, paint, itemTableHeaderScheme, commonTextSize, true, false);
        }else{
            String vatTxt = companyTaxType.equals(TaxType.GST) ? "GST" : (companyTaxType.equals(TaxType.GST_GLOBAL))? setVatTxt : "VAT";
            String itemTableHeader =alignItem.format("ITEM", null) +
                    alignTax.format(vatTxt, null) +
                    alignQty.format("QTY", null) +
                    alignRate.format("PRICE", null) +
                    alignAmount.format("AMOUNT", null);

            //Print header
            drawText(canvas, paint, itemTableHeader, commonTextSize, true, false);
        }

        //Print dotted line
        drawText(canvas, paint, alignDotedLine.format("", "-"), dotedLineSize, true, false);

        Double totalQtyValue = Double.valueOf(0);
        // Groups the line net amounts by tax percent for the tax summary. For example, lines at 5%
        // with nets of 100 and 200 plus a line at 12% with a net of 50 give {5.0=300, 12.0=50}.
        // Keys are matched by exact Double equality, so 5.0 and 4.999 make separate rows. A
        // HashMap keeps no order, so the summary rows are not sorted by rate.
        HashMap<Double, Double> taxMap = new HashMap<>();
        for (SaleOrderLineItem saleOrderLineItem: originalSaleOrder.getSaleOrderLineItems()) {

            Product product = productService.findByUid(saleOrderLineItem.getSolItemUid());
            Double rate = saleOrderLineItem.getSolRate() == null ? 0d : saleOrderLineItem.getSolRate();
            Double discountPer = saleOrderLineItem.getSolDiscountPer() == null ? 0d : saleOrderLineItem.getSolDiscountPer();
            Double taxPer = saleOrderLineItem.getSolTaxPer() == null ? 0d : saleOrderLineItem.getSolTaxPer();

            Double kfCessPer = saleOrderLineItem.getSolKFCessPer() == null ? 0d : saleOrderLineItem.getSolKFCessPer();
            Double cessPer = saleOrderLineItem.getSolCessPer() == null ? 0d : saleOrderLineItem.getSolCessPer();
            Double addCessRate = saleOrderLineItem.getSolAddCessRate() == null ? 0d : saleOrderLineItem.getSolAddCessRate();

            Double valueFromMap = 0d;
            if(taxMap.containsKey(taxPer)){
                valueFromMap = taxMap.get(taxPer);
            }
            // A null net amount adds 0, but the rate still gets its own entry. That entry then
            // shows up as a summary row with zero amounts.
            valueFromMap += saleOrderLineItem.getSolNetAmount() == null ? 0d : saleOrderLineItem.getSolNetAmount();
            taxMap.put(taxPer, valueFromMap);

            // This running quantity is printed in the centre column of the Total row.
            totalQtyValue += saleOrderLineItem.getSolQty();

            String priceValue = "";
            String amountValue = "";
            //Inclusive price

            if(isTableInclusiveOfTax == 1){
                priceValue = GeneralMethods.formatNumber(mContext, GeneralMethods.getNetPrice(mContext, rate, taxPer, discountPer, saleOrderLineItem.getSolTaxIncl(), kfCessPer, cessPer, addCessRate));
                amountValue = GeneralMethods.formatNumber(mContext, saleOrderLineItem.getSolAmount());
            }else{
                priceValue = GeneralMethods.formatNumber(mContext, GeneralMethods.getGrossPrice(mContext, rate, taxPer, discountPer, saleOrderLineItem.getSolTaxIncl(), kfCessPer, cessPer, addCessRate));
                amountValue = GeneralMethods.formatNumber(mContext, saleOrderLineItem.getSolNetAmount());
            }

            String itemRowData = "";
            if(showCompositeScheme) {

                // The row starts with a blank item column because the item name has already been
                // drawn on its own line.
                itemRowData = alignBlank.format("", null) +
                        alignQtyTable.format(saleOrderLineItem.getSolQty().toString(), null) +
                        alignRateTable.format(priceValue, null) +
                        alignAmountTable.format(amountValue, null);

            }else{
                itemRowData = alignBlank.format("", null) +
                        alignTaxRate.format( taxPer + "%", null) +
                        alignQtyTable.format(saleOrderLineItem.getSolQty().toString(), null) +
                        alignRateTable.format(priceValue, null) +
                        alignAmountTable.format(amountValue, null);
            }

            //item name
            drawText(canvas, paint, alignOrderInfo.format(saleOrderLineItem.getSolItemName(), null), tableTextSize, true, false);

            //item item regional name
            if(showItemRegionalName){
                if(product.getRegionalName() != null && !product.getRegionalName().isEmpty()){
                    // Regional names that textContainsArabic accepts are right-aligned. All other
                    // regional names are left-aligned.
                    if (textContainsArabic(product.getRegionalName())) {
                        drawText(canvas, paint, alignRight.format( product.getRegionalName(), null), tableTextSize, true, false);
                    }else{
                        drawText(canvas, paint, alignOrderInfo.format( product.getRegionalName(), null), tableTextSize, true, false);
                    }
                }
            }

            if(showItemCode){
                if(product.getCode() != null && !product.getCode().isEmpty()){
                    String itemCodeText = "Code: "+ product.getCode();
                    drawText(canvas, paint, alignOrderInfo.format( itemCodeText, null), tableTextSize, true, false);
                }
            }

            if(showHsnCode){
                if(product.getHsnCode() != null && !product.getHsnCode().isEmpty()) {
                    String hsnCodeText = "HSN: " + product.getHsnCode();
                    drawText(canvas, paint, alignOrderInfo.format(hsnCodeText, null), tableTextSize, true, false);
                }
            }

            //item row
            drawText(canvas, paint, alignRight.format(itemRowData, null), tableTextSize, true, false);
        }

        //Print dotted line
        drawText(canvas, paint, alignDotedLine.format("", "-"), dotedLineSize, true, false);

        //Sub total (qty|amount)
        String subTotalQty = GeneralMethods.formatNumber(mContext, totalQtyValue);
        String subTotalAmount;
        // This must stay in step with the row switch in the item loop. If it does not, the Total
        // amount stops matching the sum of the printed row amounts.
        if(isTableInclusiveOfTax == 1){
            subTotalAmount = GeneralMethods.formatNumber(mContext, originalSaleOrder.getSaoAmount().doubleValue());
        }else{
            subTotalAmount = GeneralMethods.formatNumber(mContext, originalSaleOrder.getSaoNetAmount().doubleValue());
        }

        String subTotal = alignTotalLeft.format("Total", null) +
                alignTotalCenter.format(subTotalQty, null) +
                alignTotalRight.format(subTotalAmount, null);
        drawText(canvas, paint, subTotal, tableTextSize, true, false);

        //Print dotted line
        drawText(canvas, paint, alignDotedLine.format("", "-"), dotedLineSize, true, false);

        // The tax summary and its closing dotted line are printed only outside the composite
        // scheme. This matches the item table, which drops the tax column under that scheme.
        if(!showCompositeScheme){
            if(showTaxDetails){
                drawText(canvas, paint, alignRight.format(" " + alignAmountTable.format("Gross", null) +
                alignAmountTable.format("Tax", null), null), tableTextSize, true, false);

                for (Map.Entry<Double,Double> tax: taxMap.entrySet()) {
                    // The key and value are the Double tax percent and the summed net amount from
                    // taxMap.
                    Double keyValue = Double.valueOf(tax.getKey().toString());
                    Double valueMap = Double.valueOf(tax.getValue().toString());
                    Double taxValue;
                    if(companyTaxType.equals(TaxType.GST)){

                        Double halfKeyValue = keyValue / 2;
                        Double cgstAmt = valueMap * (halfKeyValue / 100);
                        Double sgstAmt = valueMap * (halfKeyValue / 100);

                        String CGST;
                        String SGST;

                        // Only LocationType.STATE gets an SGST label. Every other location type
                        // prints the second half as UTGST, using the same amount.
                        if (companyLocationType.equals(LocationType.STATE)) {
                            CGST = "CGST@" + halfKeyValue + "%";
                            SGST = "SGST@" + halfKeyValue + "%";
                        } else {
                            CGST = "CGST@" + halfKeyValue + "%";
                            SGST = "UTGST@" + halfKeyValue + "%";
                        }

                        String cgstTaxRow = CGST + " "+alignAmountTable.format(GeneralMethods.formatNumber(mContext, valueMap), null)+
                                alignAmountTable.format(GeneralMethods.formatNumber(mContext, cgstAmt), null);

                        String sgstTaxRow = SGST + " "+alignAmountTable.format(GeneralMethods.formatNumber(mContext, valueMap), null)+
                                alignAmountTable.format(GeneralMethods.formatNumber(mContext, sgstAmt), null);

                        drawText(canvas, paint, alignRight.format(cgstTaxRow, null), tableTextSize, true, false);
                        drawText(canvas, paint, alignRight.format(sgstTaxRow, null), tableTextSize, true, false);
                    }else if(companyTaxType.equals(TaxType.GST_GLOBAL)){

                        // A single tax is charged on the grouped amount. For example, 5% on 200
                        // gives 10.
                        taxValue = valueMap * (keyValue / 100);
                        String GST = ""+setVatTxt+"@"+keyValue+"%";

                        String gstRow = GST + " "+alignAmountTable.format(GeneralMethods.formatNumber(mContext, valueMap), null)+
                        alignAmountTable.format(GeneralMethods.formatNumber(mContext, taxValue), null);

                        drawText(canvas, paint, alignRight.format(gstRow, null), tableTextSize, true, false);

                    }else{
                        taxValue = valueMap * (keyValue / 100);
                        String VAT = "VAT@"+keyValue+"%";

                        String vatRow = VAT + " "+alignAmountTable.format(GeneralMethods.formatNumber(mContext, valueMap), null)+
                        alignAmountTable.format(GeneralMethods.formatNumber(mContext, taxValue), null);
                        drawText(canvas, paint, alignRight.format(vatRow, null), tableTextSize, true, false);
                    }
                }
            }

            //Print dotted line
            drawText(canvas, paint, alignDotedLine.format("", "-"), dotedLineSize, true, false);
        }

        // There are three footer variants. The composite scheme is checked first and wins over any
        // tax type; it has no tax lines. VAT adds a pre-VAT total, the VAT amount and the
        // VAT-inclusive amount. All other tax types, GST and GST_GLOBAL, show only the discount
        // and cess lines before the charges.
        if(showCompositeScheme){
            //Discount
            if(showDiscount){
                String discount = "Discount: " + GeneralMethods.formatNumber(mContext, (originalSaleOrder.getSaoDiscount() != null ? originalSaleOrder.getSaoDiscount() : 0d));
                drawText(canvas, paint, alignRight.format(discount, null), tableTextSize, true, false);
            }

            //Bill Discount
            if(showBillDiscount){
                String billDiscount = "Bill Discount: " + GeneralMethods.formatNumber(mContext, originalSaleOrder.getSaoBillDiscount());
                drawText(canvas, paint, alignRight.format(billDiscount, null), tableTextSize, true, false);
            }

            //other expense
            if(showOtherExpenses){
                String otherExpense = "Other Expense: " + GeneralMethods.formatNumber(mContext, originalSaleOrder.getSaoOtherExpense());
                drawText(canvas, paint, alignRight.format(otherExpense, null), tableTextSize, true, false);
            }

            //Freight charge
            if(showFreightCharge){
                String freightExpense = "Freight Charge: " + GeneralMethods.formatNumber(mContext, originalSaleOrder.getSaoFreightCharge());
                drawText(canvas, paint, alignRight.format(freightExpense, null), tableTextSize, true, false);
            }

            //round off
            if(showRoundOff){
                String roundOff = "Round Off: " + GeneralMethods.formatNumber(mContext, originalSaleOrder.getSaoRoundOff());
                drawText(canvas, paint, alignRight.format(roundOff, null), tableTextSize, true, false);
            }

            //Print dotted line
            drawText(canvas, paint, alignDotedLine.format("", "-"), dotedLineSize, true, false);
            //Total amount
            String totalAmount = "Bill Amount: " + GeneralMethods.formatNumber(mContext, originalSaleOrder.getSaoTotalAmount());
            drawText(canvas, paint, alignBillAmount.format(totalAmount, null), addressFontSize, true, false);

        }else if(companyTaxType.equals(TaxType.VAT)){
            //Gross amount
            if(showGrossAmount) {
                String grossAmount = "Gross Amount: " + GeneralMethods.formatNumber(mContext, originalSaleOrder.getSaoGrossAmount());
                drawText(canvas, paint, alignRight.format(grossAmount, null), tableTextSize, true, false);
            }
            //Discount
            if(showDiscount) {
                String discount = "Discount: " + GeneralMethods.formatNumber(mContext, (originalSaleOrder.getSaoDiscount() != null ? originalSaleOrder.getSaoDiscount() : 0d));
                drawText(canvas, paint, alignRight.format(discount, null), tableTextSize, true, false);
            }

            //Total Amount
            String netTotal_vat = "Total Before VAT: " + GeneralMethods.formatNumber(mContext, originalSaleOrder.getSaoNetAmount());
            drawText(canvas, paint, alignRight.format(netTotal_vat, null), tableTextSize, true, false);

            //VAT Amount
            String vatTax = "VAT Amount: "+ GeneralMethods.formatNumber(mContext, originalSaleOrder.getSaoTaxAmount());
            drawText(canvas, paint, alignRight.format(vatTax, null), tableTextSize, true, false);

            if(enableKFCess){
                //KF Cess Amount
                String kfCessTax = "KFCess: "+ GeneralMethods.formatNumber(mContext, (originalSaleOrder.getSaoKFCessAmount() == null ? 0d : originalSaleOrder.getSaoKFCessAmount()));
                drawText(canvas, paint, alignRight.format(kfCessTax, null), tableTextSize, true, false);
            }

            if(enableCess){
                //Cess Amount
                String cessTax = "Cess Amt: "+ GeneralMethods.formatNumber(mContext, (originalSaleOrder.getSaoCessAmount() == null ? 0d : originalSaleOrder.getSaoCessAmount()));
                drawText(canvas, paint, alignRight.format(cessTax, null), tableTextSize, true, false);

                //Add_Cess Amount
                String addCessTax = "Add Cess: "+ GeneralMethods.formatNumber(mContext, (originalSaleOrder.getSaoAddCessAmount() != null ? originalSaleOrder.getSaoAddCessAmount() : 0d));
                drawText(canvas, paint, alignRight.format(addCessTax, null), tableTextSize, true, false);
            }

            //Total amount vat
            String inclVat = "VAT Inclusive Amount: " + GeneralMethods.formatNumber(mContext, originalSaleOrder.getSaoAmount());
            drawText(canvas, paint, alignRight.format(inclVat, null), tableTextSize, true, false);

            //Bill Discount
            if(showBillDiscount){
                String billDiscount = "Bill Discount: " + GeneralMethods.formatNumber(mContext, originalSaleOrder.getSaoBillDiscount());
                drawText(canvas, paint, alignRight.format(billDiscount, null), tableTextSize, true, false);
            }

            //other expense
            if(showOtherExpenses){
                String otherExpense = "Other Expense: " + GeneralMethods.formatNumber(mContext, originalSaleOrder.getSaoOtherExpense());
                drawText(canvas, paint, alignRight.format(otherExpense, null), tableTextSize, true, false);
            }

            //Freight charge
            if(showFreightCharge){
                String freightExpense = "Freight Charge: " + GeneralMethods.formatNumber(mContext, originalSaleOrder.getSaoFreightCharge());
                drawText(canvas, paint, alignRight.format(freightExpense, null), tableTextSize, true, false);
            }

            //round off
            if(showRoundOff){
                String roundOff = "Round Off: " + GeneralMethods.formatNumber(mContext, originalSaleOrder.getSaoRoundOff());
                drawText(canvas, paint, alignRight.format(roundOff, null), tableTextSize, true, false);
            }

            //Print dotted line
            drawText(canvas, paint, alignDotedLine.format("", "-"), dotedLineSize, true, false);

            //Total amount
            String totalAmount = "Bill Amount: " + GeneralMethods.formatNumber(mContext, originalSaleOrder.getSaoTotalAmount());
            drawText(canvas, paint, alignBillAmount.format(totalAmount, null), addressFontSize, true, false);

        }else{
            //Discount
            if(showDiscount) {
                String discount = "Discount: " + GeneralMethods.formatNumber(mContext, (originalSaleOrder.getSaoDiscount() == null ? 0d : originalSaleOrder.getSaoDiscount()));
                drawText(canvas, paint, alignRight.format(discount, null), tableTextSize, true, false);
            }

            if(enableKFCess){
                //KF Cess Amount
                String kfCessTax = "KFCess: "+ GeneralMethods.formatNumber(mContext, (originalSaleOrder.getSaoKFCessAmount() == null ? 0d : originalSaleOrder.getSaoKFCessAmount()));
                drawText(canvas, paint, alignRight.format(kfCessTax, null), tableTextSize, true, false);
            }

            if(enableCess){
                //Cess Amount
                String cessTax = "Cess Amt: "+ GeneralMethods.formatNumber(mContext, (originalSaleOrder.getSaoCessAmount() == null ? 0d : originalSaleOrder.getSaoCessAmount()));
                drawText(canvas, paint, alignRight.format(cessTax, null), tableTextSize, true, false);

                //Add_Cess Amount
                String addCessTax = "Add Cess: "+ GeneralMethods.formatNumber(mContext, (originalSaleOrder.getSaoAddCessAmount() != null ? originalSaleOrder.getSaoAddCessAmount() : 0d));
                drawText(canvas, paint, alignRight.format(addCessTax, null), tableTextSize, true, false);
            }

            //Bill Discount
            if(showBillDiscount){
                String billDiscount = "Bill Discount: " + GeneralMethods.formatNumber(mContext, originalSaleOrder.getSaoBillDiscount());
                drawText(canvas, paint, alignRight.format(billDiscount, null), tableTextSize, true, false);
            }

            //other expense
            if(showOtherExpenses){
                String otherExpense = "Other Expense: " + GeneralMethods.formatNumber(mContext, originalSaleOrder.getSaoOtherExpense());
                drawText(canvas, paint, alignRight.format(otherExpense, null), tableTextSize, true, false);
            }

            //Freight charge
            if(showFreightCharge){
                String freightExpense = "Freight Charge: " + GeneralMethods.formatNumber(mContext, originalSaleOrder.getSaoFreightCharge());
                drawText(canvas, paint, alignRight.format(freightExpense, null), tableTextSize, true, false);
            }

            //round off
            if(showRoundOff){
                String roundOff = "Round Off: " + GeneralMethods.formatNumber(mContext, originalSaleOrder.getSaoRoundOff());
                drawText(canvas, paint, alignRight.format(roundOff, null), tableTextSize, true, false);
            }

            //Print dotted line
            drawText(canvas, paint, alignDotedLine.format("", "-"), dotedLineSize, true, false);

            //Total amount
            String totalAmount = "Bill Amount: " + GeneralMethods.formatNumber(mContext, originalSaleOrder.getSaoTotalAmount());
            drawText(canvas, paint, alignBillAmount.format(totalAmount, null), addressFontSize, true, false);
        }
        //Print dotted line
        drawText(canvas, paint, alignDotedLine.format("", "-"), dotedLineSize, true, false);

        //Mode Of Pyment
        String paymentMode = originalSaleOrder.getSaoMOP().equals(cashModeOfPayment) ? "" + "CASH" : (originalSaleOrder.getSaoMOP().equals(2) ? "" + "CREDIT" : "");
        if(showModeOfPayment){
            drawText(canvas, paint, alignOrderInfo.format("Payment Mode:" + paymentMode, null), tableTextSize, true, false);
        }

        if(showPartyBalance){
            String partyBalanceTxt = "Party Balance: " + GeneralMethods.formatNumber(mContext, partyBalance);
            drawText(canvas, paint, alignOrderInfo.format(partyBalanceTxt, null), tableTextSize, true, false);
        }

        //Show sales man details
        if(showSalesMan) {
            User user = userService.findByUid(originalSaleOrder.getSaoCreatedBy());
            // If the creating user cannot be found, the label prints with an empty name.
            drawText(canvas, paint, alignOrderInfo.format("Sales man : " + (user != null ? user.getUsername() : ""), null), tableTextSize, true, false);
        }

        //bank details
        if(showCompanyBankInfo){
            drawText(canvas, paint, alignOrderInfo.format("::Bank Details::", null), tableTextSize, true, false);
            drawText(canvas, paint, alignOrderInfo.format("Bank: "+companyBankName, null), tableTextSize, true, false);
            drawText(canvas, paint, alignOrderInfo.format("Acc No: "+companyBankAccNo, null), tableTextSize, true, false);
            drawText(canvas, paint, alignOrderInfo.format("IFSC: "+companyIfscCode, null), tableTextSize, true, false);
        }else if(showStoreBankInfo){
            drawText(canvas, paint, alignOrderInfo.format("::Bank Details::", null), tableTextSize, true, false);
            drawText(canvas, paint, alignOrderInfo.format("Bank: "+storeBankName, null), tableTextSize, true, false);
            drawText(canvas, paint, alignOrderInfo.format("Acc No: "+storeBankAccNo, null), tableTextSize, true, false);
            drawText(canvas, paint, alignOrderInfo.format("IFSC: "+storeIfscCode, null), tableTextSize, true, false);
        }


        // The terms and conditions go on a new line after the narration. When terms are on but
        // there is no narration, the text starts with that line break. When both are absent,
        // nothing is drawn.
        String narration = originalSaleOrder.getSaoNarration() == null ? "" : originalSaleOrder.getSaoNarration();
        narration += showTermsAndCondition ? "\n" + txtTermsAndCondition : "";
        if(narration != null && !narration.isEmpty()) {
            drawText(canvas, paint, alignNarrationTable.format(narration, null), tableTextSize, true, false);
        }

        // The two blank lines between "For <company>" and the signature text leave space above the
        // signature caption.
        if(showSignature){
            drawText(canvas, paint, alignDotedLine.format("", "-"), dotedLineSize, true, false);
            drawText(canvas, paint, alignNarrationTable.format("For "+companyName, null), tableTextSize, true, false);
            drawText(canvas, paint, alignNarrationTable.format("", null), tableTextSize, true, false);
            drawText(canvas, paint, alignNarrationTable.format("", null), tableTextSize, true, false);
            drawText(canvas, paint, alignNarrationTable.format(txtSignature, null), tableTextSize, true, false);
        }

        //QR code
        if(showQrCode){
            // The QR code is always built from the company GSTIN, even when the store GSTIN is the
            // one printed in the header.
            Bitmap qrCodeImageBitmap = GeneralMethods.generateInvoiceQRCodeImageThermal(mContext, companyName, companyGstinNumber, originalSaleOrder.getSaoDate(), originalSaleOrder.getSaoTotalAmount(), originalSaleOrder.getSaoTaxAmount());

            if (qrCodeImageBitmap != null) {
                //Print qr code in center
                drawImageAtCenter(canvas, paint, qrCodeImageBitmap);
            }
        }

        //Company branding
        if(!hideCompanyBranding) {
            // The fill is null here, not "-" as in the dotted separators, so these spacer lines
            // are drawn without dashes.
            drawText(canvas, paint, alignDotedLine.format("", null), dotedLineSize, true, false);
            drawText(canvas, paint, alignNarrationTable.format(mContext.getResources().getString(R.string.CompanyBranding), null), tableTextSize, true, false);
        }

        // These two spacer lines pad the bottom of the image after the last section.
        drawText(canvas, paint, alignDotedLine.format("", null), dotedLineSize, true, false);
        drawText(canvas, paint, alignDotedLine.format("", null), dotedLineSize, true, false);

        return canvas.getBitmap();
    }

}
