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
import java.util.Map;

/**
 * Builds receipt images from the sale-return data and the company settings. companySettingsMap and
 * mContext must both be set before generating a receipt. Every print flag is read from the map,
 * and mContext is used for the device id, number formatting, the QR code and the branding
 * resource.
 */
public class ReceiptPrintUtil {
    DeviceInfoService deviceInfoService = new DeviceInfoService();
    CustomerService customerService = new CustomerService();
    ProductService productService = new ProductService();
    UserService userService = new UserService();
    AccountLedgerService accountLedgerService = new AccountLedgerService();
    HashMap<String, String> companySettingsMap=new HashMap<>();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();
    private Context mContext;

    /**
     * Renders a sale return as one bitmap with English and Arabic text side by side. The layout is
     * chosen by the printing size and by the composite-scheme setting. The tax wording is chosen
     * by the company tax type. The draw calls carry no position, so their order below is the order
     * of lines on the receipt, from top to bottom.
     */
    private Bitmap generateSaleReturn_EN_AR_Print(SaleReturn saleReturn) {
        CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HEADER");
        SettingService.getDevicePrinterTheme();
        Boolean  printLogo = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_LOGO");
        Boolean  printCompanyName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_NAME");
        Boolean  printCompanyRegionalName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_REGIONAL_NAME");
        Boolean  printCompanyAddress = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_ADDRESS");
        Boolean  printCompanyContact = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_CONTACT");
        Boolean  printCompanyEmail = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_EMAIL");
        CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_BANK_INFO");
        Boolean  printCompanyGSTN = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_GSTIN");

        Boolean  printStoreName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_NAME");
        Boolean  printStoreAddress = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_ADDRESS");
        Boolean  printStoreContact = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_CONTACT");
        Boolean  printStoreEmail = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_EMAIL");
        CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_BANK_INFO");
        Boolean  printStoreGSTN = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_GSTIN");

        Boolean  printParty = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_GSTIN");
        CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SHIPPING_ADDRESS");
        CompanySettingService.getIntegerSettingsFromMap(companySettingsMap, "PRINT_NO_OF_MINIMUM_ROWS", 0);
        Boolean  printTaxDetails = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TAX_DETAILS");
        Boolean  printReceivedAmount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_RECEIVED_AMOUNT");
        Boolean  printBalanceAmount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BALANCE_AMOUNT");
        Boolean  printSalesman = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SALES_MAN");
        Boolean  printPartyBalance = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_BALANCE");
        Boolean  printItemCode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ITEM_CODE");
        Boolean  printHSNCode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HSN_CODE");
        Boolean  printRegionalName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_REGIONAL_NAME");
        CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ORIGINAL_DUPLICATE");
        Boolean  printTermsAndConditions = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TERMS_AND_CONDITIONS");
        // Both text settings default to "". This leaves an empty terms line, or an empty signature
        // line, when the flag is on but no text is set.
        String termsAndConditions = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "SET_TERMS_AND_CONDITIONS", "");
        Boolean  printSignature = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SIGNATURE");
        String signature = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SIGNATURE_TEXT", "");
        Boolean  printPaymentMode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PAYMENT_MODE");
        Boolean  isKFCessEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_KF_CESS");
        Boolean  isCessEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_CESS");

        Boolean isCompositeSchemeEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_COMPOSIT_SCHEME");
        // When the header setting is absent, the default "SALE RETURN" is printed.
        String SaleReturnHeader = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SALES_RETURN_HEADER", "SALE RETURN");

        Boolean  printGrossAmount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_GROSS_AMOUNT");
        Boolean  printDiscount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_DISCOUNT");
        Boolean printBillDiscount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BILL_DISCOUNT");
        Boolean  printOtherExpense = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_OTHER_EXPENSE");
        Boolean  printFreightCharge = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_FREIGHT_CHARGE");
        Boolean  printRoundOff = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ROUND_OFF");
        Boolean  printQrCode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_QR_CODE");
        Boolean  hideCompanyBranding = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "HIDE_COMPANY_BRANDING");

        StringAlign salesReturnHeaderStringAlign;
        StringAlign addressStringAlign;

        StringAlign inAdressStringAlign;
        StringAlign inCenter;


        StringAlign lintStringAlignStart;
        StringAlign lintStringAlignTaxHeader;
        StringAlign lintStringAlignQty;
        StringAlign lintStringAlignPrice;
        StringAlign lintStringAlignAmount;


        StringAlign lintStringAlignArName;
        StringAlign lintStringAlignArTax;
        StringAlign lintStringAlignArQty;
        StringAlign lintStringAlignArPrice;
        StringAlign lintStringAlignArTotal;

        StringAlign lintStringAlignItemName;
        StringAlign lintStringAlignTax;
        StringAlign lintStringAlignQuantity;
        StringAlign lintStringAlignValuePrice;
        StringAlign lintStringAlignValueAmount;

        StringAlign moreDataAlign;


        StringAlign itemNameLeftAllign;
        StringAlign itemNameRightAllign;

        StringAlign totalLeftAlignMax;
        StringAlign totalQtyAlignMax;
        StringAlign totalAmtAlignMax;

        int canvasHeight;
        int wordCount;
        float comanyNamefontSize;
        float addressFontSize;
        float storeNamefontSize;
        float itemFontSize;
        float headerTextSize;
        float arabicheaderTextSize;
        float seperatortextSize;

       // Each paper size sets a character width in wordCount: 48 for EIGHTY, 64 for
       // ONE_HUNDRED_AND_TEN, and 32 for any other value. The item columns in each branch add up
       // to that width. For example, on 80 mm the widths are 19+5+8+8+8 = 48, and the totals row
       // is 27+5+16 = 48.
       if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
           canvasHeight = 550;
           headerTextSize = 18f;
           arabicheaderTextSize = 20f;
           comanyNamefontSize = 30f;
           addressFontSize = 22f;
           storeNamefontSize = 26f;
           itemFontSize = 18f;
           wordCount = 48;
           seperatortextSize = 18f;

           //General info Align
           salesReturnHeaderStringAlign = new StringAlign(36, 1);
           addressStringAlign = new StringAlign(48, 1);
           inAdressStringAlign = new StringAlign(48, 0);
           new StringAlign(48, 2);
           new StringAlign(24, 0);
           new StringAlign(24, 2);
           moreDataAlign = new StringAlign(48, 1);

           ///Item List Align
           lintStringAlignStart = new StringAlign(19, 0);
           lintStringAlignTaxHeader = new StringAlign(5, 1);
           lintStringAlignQty = new StringAlign(8, 1);
           lintStringAlignPrice  = new StringAlign(8, 2);
           lintStringAlignAmount  = new StringAlign(8, 2);


           //Arabic Values
           lintStringAlignArName = new StringAlign(19, 2);
           lintStringAlignArTax = new StringAlign(5, 1);
           lintStringAlignArQty = new StringAlign(8, 1);
           lintStringAlignArPrice  = new StringAlign(9, 0);
           lintStringAlignArTotal  = new StringAlign(10, 0);

           //Item list align
           lintStringAlignItemName = new StringAlign(19, 0);
           lintStringAlignTax = new StringAlign(5, 1);
           lintStringAlignQuantity = new StringAlign(8, 1);
           lintStringAlignValuePrice  = new StringAlign(8, 2);
           lintStringAlignValueAmount  = new StringAlign(8, 2);

           //Align subAbove item list
           inCenter = new StringAlign(48, 1);
           itemNameLeftAllign = new StringAlign(48, 0);
           itemNameRightAllign = new StringAlign(48, 2);
           new StringAlign(24, 0);
           new StringAlign(24, 2);

           //Total list Align
           totalLeftAlignMax = new StringAlign(27, 0);
           totalQtyAlignMax = new StringAlign(5, 1);
           totalAmtAlignMax = new StringAlign(16, 2);


           // The composite scheme prints no tax column. Its width is set to 0 and the space is
           // given to the name, price and amount columns, so the row still fills 48 characters:
           // 20+8+0+10+10.
           if(isCompositeSchemeEnabled) {
               lintStringAlignStart = new StringAlign(20, 0);
               lintStringAlignQty = new StringAlign(8, 1);
               lintStringAlignTaxHeader = new StringAlign(0, 1);
               lintStringAlignPrice  = new StringAlign(10, 2);
               lintStringAlignAmount  = new StringAlign(10, 2);

               lintStringAlignArName = new StringAlign(20, 2);
               lintStringAlignArTax = new StringAlign(0, 1);
               lintStringAlignArQty = new StringAlign(8, 1);
               lintStringAlignArPrice  = new StringAlign(11, 0);
               lintStringAlignArTotal  = new StringAlign(12, 0);

               lintStringAlignItemName = new StringAlign(20, 0);
               lintStringAlignQuantity = new StringAlign(8, 1);
               lintStringAlignTax = new StringAlign(0, 1);
               lintStringAlignValuePrice  = new StringAlign(10, 2);
               lintStringAlignValueAmount  = new StringAlign(10, 2);
           }
       }else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
           canvasHeight = 760;
           headerTextSize = 16f;
           arabicheaderTextSize = 18f;
           comanyNamefontSize = 28f;
           addressFontSize = 20f;
           storeNamefontSize = 24f;
           itemFontSize = 16f;
           wordCount = 64;
           seperatortextSize = 16f;

           //General info Align
           salesReturnHeaderStringAlign = new StringAlign(56, 1);
           addressStringAlign = new StringAlign(64, 1);
           inAdressStringAlign = new StringAlign(64, 0);
           new StringAlign(64, 2);
           new StringAlign(32, 0);
           new StringAlign(32, 2);
           moreDataAlign = new StringAlign(48, 1);

           ///Item List Align
           lintStringAlignStart = new StringAlign(26, 0);
           lintStringAlignQty = new StringAlign(10, 1);
           lintStringAlignTaxHeader = new StringAlign(8, 1);
           lintStringAlignPrice  = new StringAlign(10, 2);
           lintStringAlignAmount  = new StringAlign(10, 2);


           lintStringAlignArName = new StringAlign(26, 0);
           lintStringAlignArTax = new StringAlign(10, 1);
           lintStringAlignArQty = new StringAlign(8, 1);
           lintStringAlignArPrice  = new StringAlign(10, 2);
           lintStringAlignArTotal  = new StringAlign(10, 2);

           lintStringAlignItemName = new StringAlign(26, 0);
           lintStringAlignQuantity = new StringAlign(10, 1);
           lintStringAlignTax = new StringAlign(8, 1);
           lintStringAlignValuePrice  = new StringAlign(10, 2);
           lintStringAlignValueAmount  = new StringAlign(10, 2);

           //Align subAbove item list
           inCenter = new StringAlign(64, 1);
           itemNameLeftAllign = new StringAlign(64, 0);
           itemNameRightAllign = new StringAlign(64, 2);
           new StringAlign(32, 0);
           new StringAlign(32, 2);

           //Total list Align
           totalLeftAlignMax = new StringAlign(36, 0);
           totalQtyAlignMax = new StringAlign(8, 1);
           totalAmtAlignMax = new StringAlign(20, 2);


           // The same composite trade-off on 110 mm: 34+10+0+10+10 = 64. Without the composite
           // scheme the columns are 26+10+8+10+10 = 64, and the totals row is 36+8+20 = 64.
           if(isCompositeSchemeEnabled) {
               lintStringAlignStart = new StringAlign(34, 0);
               lintStringAlignQty = new StringAlign(10, 1);
               lintStringAlignTaxHeader = new StringAlign(0, 1);
               lintStringAlignPrice  = new StringAlign(10, 2);
               lintStringAlignAmount  = new StringAlign(10, 2);

               lintStringAlignArName = new StringAlign(34, 0);
               lintStringAlignArTax = new StringAlign(0, 1);
               lintStringAlignArQty = new StringAlign(10, 1);
               lintStringAlignArPrice  = new StringAlign(10, 2);
               lintStringAlignArTotal  = new StringAlign(10, 2);

               lintStringAlignItemName = new StringAlign(34, 0);
               lintStringAlignQuantity = new StringAlign(10, 1);
               lintStringAlignTax = new StringAlign(0, 1);
               lintStringAlignValuePrice  = new StringAlign(10, 2);
               lintStringAlignValueAmount  = new StringAlign(10, 2);
           }
       }else{
           canvasHeight = 380;
           headerTextSize = 16f;
           arabicheaderTextSize = 18f;
           comanyNamefontSize = 27f;
           addressFontSize = 20f;
           storeNamefontSize = 24f;
           itemFontSize = 16f;
           wordCount = 32;
           seperatortextSize = 16f;

           //General info Align
           salesReturnHeaderStringAlign = new StringAlign(24, 1);
           addressStringAlign = new StringAlign(32, 1);
           inAdressStringAlign = new StringAlign(34, 0);
           new StringAlign(34, 2);
           new StringAlign(17, 0);
           new StringAlign(17, 2);
           moreDataAlign = new StringAlign(48, 1);

           ///Item List Align
           lintStringAlignStart = new StringAlign(5, 0);
           lintStringAlignTaxHeader = new StringAlign(5, 1);
           lintStringAlignQty = new StringAlign(6, 1);
           lintStringAlignPrice  = new StringAlign(8, 2);
           lintStringAlignAmount  = new StringAlign(8, 2);

           lintStringAlignArName = new StringAlign(5, 2);
           lintStringAlignArTax = new StringAlign(6, 1);
           lintStringAlignArQty = new StringAlign(11, 1);
           lintStringAlignArPrice  = new StringAlign(7, 0);
           lintStringAlignArTotal  = new StringAlign(11, 0);

           lintStringAlignItemName = new StringAlign(5, 0);
           lintStringAlignTax = new StringAlign(5, 1);
           lintStringAlignQuantity = new StringAlign(6, 1);
           lintStringAlignValuePrice  = new StringAlign(8, 2);
           lintStringAlignValueAmount  = new StringAlign(8, 2);

           //Align subAbove item list
           inCenter = new StringAlign(36, 1);
           itemNameLeftAllign = new StringAlign(36, 0);
           itemNameRightAllign = new StringAlign(36, 2);
           new StringAlign(18, 0);
           new StringAlign(18, 2);

           //Total list Align
           totalLeftAlignMax = new StringAlign(14, 0);
           totalQtyAlignMax = new StringAlign(6, 1);
           totalAmtAlignMax = new StringAlign(16, 2);
           // On the default size the item row is 5+5+6+8+8 = 32, or 8+6+0+9+9 = 32 under the
           // composite scheme. The totals row is 14+6+16 = 36, the same width as inCenter and the
           // item-name aligns in this branch.
           if(isCompositeSchemeEnabled) {
               lintStringAlignStart = new StringAlign(8, 0);
               lintStringAlignQty = new StringAlign(6, 1);
               lintStringAlignTaxHeader = new StringAlign(0, 1);
               lintStringAlignPrice  = new StringAlign(9, 2);
               lintStringAlignAmount  = new StringAlign(9, 2);

               lintStringAlignArName = new StringAlign(8, 2);
               lintStringAlignArTax = new StringAlign(0, 1);
               lintStringAlignArQty = new StringAlign(10, 1);
               lintStringAlignArPrice  = new StringAlign(9, 0);
               lintStringAlignArTotal  = new StringAlign(10, 0);

               lintStringAlignItemName = new StringAlign(8, 0);
               lintStringAlignTax = new StringAlign(0, 1);
               lintStringAlignQuantity = new StringAlign(6, 1);
               lintStringAlignValuePrice  = new StringAlign(9, 2);
               lintStringAlignValueAmount  = new StringAlign(9, 2);
           }

       }

        DynamicCanvas canvas = new DynamicCanvas(canvasHeight);
        Paint paint = new Paint();
        TaxType gstType = TaxType.GST;
        LocationType gstpType = LocationType.STATE;

        Customer customer = null;
        Double balance = 0.0d;
        Double totalQty = 0.0d;
        // The customer and ledger are looked up only for a non-empty customer uid. When no ledger
        // row is found, the party balance prints 0.0.
        if(saleReturn.getSarCustomerUid() != null && !saleReturn.getSarCustomerUid().isEmpty()){
            customer = customerService.findByUid(saleReturn.getSarCustomerUid());
            AccountLedger accountLedger = accountLedgerService.findPartyWithBalance(saleReturn.getSarCustomerUid());
            if (accountLedger != null) {
                balance = accountLedger.getBalance();
            }
        }

        String lCompanyName = "";
        String lCompanyRegionalName = "";
        String lCompanyLogo = null;
        String lCompanyAddressLine1 = null;
        String lCompanyAddressLine2 = null;
        String lCompanyCity = null;
        String lCompanyState = null;
        String lCompanyPinCode = null;
        String lCompanyPhone = null;
        String lCompanyEmail = null;

        String lCompanyGSTN = null;
        String lTaxRegLabel="";
        String lTaxLabel="";
        String lStoreName = null;
        String lStoreAddressLine1 = null;
        String lStoreAddressLine2 = null;
        String lStoreCity = null;
        String lStoreState = null;
        String lStorePinCode = null;
        String lStorePhone = null;
        String lStoreEmail = null;

        String lStoreGSTN = null;

        Store store;
        Company company;
        // The company and store come from the device's store. If the device record or the store is
        // missing, every company and store field keeps its default. Names are then "" or null,
        // gstType stays GST, and gstpType stays STATE. If only the company is missing, the store
        // fields are still filled.
        DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
        if (deviceInfo != null && (store = storeService.findByUid(deviceInfo.getStoreUid())) != null) {
            company = companyService.findByUId(store.getCompanyUid());
            if (company != null) {
                lCompanyLogo = company.getLogo();
                lCompanyName = company.getName();
                lCompanyRegionalName = company.getRegionalName();
                lCompanyAddressLine1 = company.getAddressLine1();
                lCompanyAddressLine2 = company.getAddressLine2();
                lCompanyGSTN = company.getCompanyGSTNumber();
                lCompanyPinCode = company.getPinCode();
                lCompanyCity = company.getCity();
                lCompanyState = company.getState();
                lCompanyPhone = company.getBrandPhone();
                lCompanyEmail = company.getBrandEmail();
                if (company.getBankName() != null) {
                    company.getBankName();
                }
                if (company.getBankAccNo() != null) {
                    company.getBankAccNo();
                }
                if (company.getBankIFSC() != null) {
                    company.getBankIFSC();
                }
                // Null labels become "" so that string concatenation later never prints the word
                // null.
                lTaxRegLabel = company.getTaxRegLabel()==null?"":company.getTaxRegLabel();
                lTaxLabel = company.getTaxLabel()==null?"":company.getTaxLabel();
                // gstType is taken from the company and compared with equals further down. The
                // company tax type must therefore be non-null whenever a company is found.
                gstType = company.getCompanyTaxType();
                gstpType = company.getCompanyLocationType();
            }

            lStoreName = store.getName();
            lStoreAddressLine1 = store.getAddressLine1();
            lStoreAddressLine2 = store.getAddressLine2();
            lStoreGSTN = store.getStoreGSTNumber();
            lStorePinCode = store.getPinCode();
            lStoreCity = store.getCity();
            lStoreState = store.getState();
            lStorePhone = store.getPhone();
            lStoreEmail = store.getEmail();
            if (store.getBankName() != null) {
                store.getBankName();
            }
            if (store.getBankAccNo() != null) {
                store.getBankAccNo();
            }
            if (store.getBankIFSC() != null) {
                store.getBankIFSC();
            }
        }

        Integer isTaxInclusive = SettingService.isItemTableInclusive();

        // If the logo string has no comma, indexOf returns -1 and the whole string is decoded. The
        // flag 0 passed to Base64.decode is the default mode.
        if(lCompanyLogo != null && !lCompanyLogo.isEmpty() && printLogo) {
            // the logo is stored as a data URI; decode the part after the comma
            byte[] decodedBytes = Base64.decode(lCompanyLogo.substring(lCompanyLogo.indexOf(",") + 1), 0);
            Bitmap bmp = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
            drawImageAtCenter(canvas, paint, bmp);
        }
        if(lCompanyName != null && !lCompanyName.isEmpty() && printCompanyName)
            drawText(canvas, paint, salesReturnHeaderStringAlign.format(lCompanyName, null), comanyNamefontSize, true, false);
        if(lCompanyRegionalName != null && !lCompanyRegionalName.isEmpty() && printCompanyRegionalName)
            drawText(canvas, paint, salesReturnHeaderStringAlign.format(lCompanyRegionalName, null), comanyNamefontSize, true, false);
        if(lStoreName != null && !lStoreName.isEmpty() && printStoreName)
            drawText(canvas, paint, salesReturnHeaderStringAlign.format(lStoreName, null), storeNamefontSize, false, false);
        // Company and store details are alternatives, not additions. The store address, contact or
        // email is printed only when the matching company setting is off. The tax number follows
        // the same rule.
        if(printCompanyAddress){
            if(lCompanyAddressLine1 != null && !lCompanyAddressLine1.isEmpty())
                drawText(canvas, paint, addressStringAlign.format(lCompanyAddressLine1, null), addressFontSize, true, false);
            if(lCompanyAddressLine2 != null && !lCompanyAddressLine2.isEmpty())
                drawText(canvas, paint, addressStringAlign.format(lCompanyAddressLine2, null), addressFontSize, true, false);
            if(lCompanyCity != null && !lCompanyCity.isEmpty())
                drawText(canvas, paint, addressStringAlign.format(lCompanyCity, null), addressFontSize, true, false);
            if(lCompanyState != null && !lCompanyState.isEmpty())
                drawText(canvas, paint, addressStringAlign.format(lCompanyState, null), addressFontSize, true, false);
            if(lCompanyPinCode != null && !lCompanyPinCode.isEmpty())
                drawText(canvas, paint, addressStringAlign.format(lCompanyPinCode, null), addressFontSize, true, false);
        }else if(printStoreAddress){
            if(lStoreAddressLine1 != null && !lStoreAddressLine1.isEmpty())
                drawText(canvas, paint, addressStringAlign.format(lStoreAddressLine1, null), addressFontSize, true, false);
            if(lStoreAddressLine2 != null && !lStoreAddressLine2.isEmpty())
                drawText(canvas, paint, addressStringAlign.format(lStoreAddressLine2, null), addressFontSize, true, false);
            if(lStoreCity != null && !lStoreCity.isEmpty())
                drawText(canvas, paint, addressStringAlign.format(lStoreCity, null), addressFontSize, true, false);
            if(lStoreState != null && !lStoreState.isEmpty())
                drawText(canvas, paint, addressStringAlign.format(lStoreState, null), addressFontSize, true, false);
            if(lStorePinCode != null && !lStorePinCode.isEmpty())
                drawText(canvas, paint, addressStringAlign.format(lStorePinCode, null), addressFontSize, true, false);
        }
        if(printCompanyContact) {
            if(lCompanyPhone != null && !lCompanyPhone.isEmpty())
                drawText(canvas, paint, addressStringAlign.format(lCompanyPhone, null), addressFontSize, true, false);
        }else if(printStoreContact){
            if(lStorePhone != null && !lStorePhone.isEmpty())
                drawText(canvas, paint, addressStringAlign.format(lStorePhone, null), addressFontSize, true, false);
        }
        if(printCompanyEmail) {
            if(lCompanyEmail != null && !lCompanyEmail.isEmpty())
                drawText(canvas, paint, addressStringAlign.format(lCompanyEmail, null), addressFontSize, true, false);
        }else if(printStoreEmail){
            if(lStoreEmail != null && !lStoreEmail.isEmpty())
                drawText(canvas, paint, addressStringAlign.format(lStoreEmail, null), addressFontSize, true, false);
        }
        // The prefix depends on the tax type: GSTIN for GST, the company's own registration label
        // for GST_GLOBAL, and TRN otherwise. If neither the company nor the store flag is on,
        // taxNumber stays "" and the line is skipped.
        String taxNumber = "";
        if(gstType.equals(TaxType.GST)){
            if(printCompanyGSTN) {
                taxNumber = taxNumber + "GSTIN" + " " + (lCompanyGSTN == null ? "" : lCompanyGSTN) + "" + "الرقم الضريبة ";
            }else if(printStoreGSTN) {
                taxNumber = taxNumber + "GSTIN" + " " + (lStoreGSTN == null ? "" : lStoreGSTN) + "" + "الرقم الضريبة ";
            }
        }else if(gstType.equals(TaxType.GST_GLOBAL)){
            if(printCompanyGSTN) {
                taxNumber = taxNumber + lTaxRegLabel + " " + (lCompanyGSTN == null ? "" : lCompanyGSTN) + "الرقم الضريبة ";

            }else if (printStoreGSTN) {
                taxNumber = taxNumber + lTaxRegLabel + " " + (lStoreGSTN == null ? "" : lStoreGSTN) + "الرقم الضريبة ";
            }
        }else{
            if (printCompanyGSTN) {
                taxNumber = taxNumber + "TRN" + " " + (lCompanyGSTN == null ? "" : lCompanyGSTN) + "الرقم الضريبة ";
            } else if (printStoreGSTN) {
                taxNumber = taxNumber + "TRN" + " " + (lStoreGSTN == null ? "" : lStoreGSTN) + "الرقم الضريبة ";
            }
        }
        if(taxNumber != null && !taxNumber.isEmpty())
            drawText(canvas, paint, addressStringAlign.format(taxNumber, null), addressFontSize, true, false);
        // Blank spacer line between the seller block and the return header.
        drawText(canvas, paint, addressStringAlign.format("", null), addressFontSize, true, false);
        // A blank line is drawn before the return header.
        drawText(canvas, paint, addressStringAlign.format(SaleReturnHeader, null), addressFontSize, true, false);
        // The English and Arabic parts share one line. On 80 mm the left part is 48-16 = 32
        // characters and the Arabic label gets the last 16.
        drawText(canvas, paint,
                getFormattedText(wordCount-16, 0, "Return.No:"+(saleReturn.getSarNoPrefix() == null? "" : saleReturn.getSarNoPrefix())+(saleReturn.getSarNumber() == null ? "" : saleReturn.getSarNumber()))+
                getFormattedText(16, 2, "رقم الفاتورة")
                , headerTextSize
                , true, false);
        // The stored date is read as yyyy-MM-dd'T'HH:mm:ss and printed in 12-hour form with an
        // AM/PM marker. The left part is wordCount-8 wide, so the Arabic label gets 8 characters.
        drawText(canvas, paint,
                getFormattedText(wordCount-8, 0, "Date:"+ GeneralMethods.convertDateFormat(saleReturn.getSarDate(), "yyyy-MM-dd'T'HH:mm:ss","dd-MM-yyyy hh:mm aa"))+
                        getFormattedText(8, 2, "التاريخ")
                , headerTextSize
                , true, false);

        String printCustomerName = "";
        String printCustomerAddress = "";
        String printCustomerPhone = "";
        // printCustomerGSTN starts with its label, so it is never empty. Only printParty decides
        // whether it is drawn. Without a customer record, the line shows the label with no number.
        String printCustomerGSTN = gstType.equals(TaxType.GST)?"GSTIN: ":(gstType.equals(TaxType.GST_GLOBAL)?lTaxRegLabel+" : ":"TRN : ");
        if(customer != null) {
            printCustomerName = "Customer: " + customer.getCusName();
            if (customer.getCusAddressLine1() != null && !customer.getCusAddressLine1().isEmpty())
                printCustomerAddress = printCustomerAddress + customer.getCusAddressLine1() + ", ";
            if (customer.getCusAddressLine2() != null && !customer.getCusAddressLine2().isEmpty())
                printCustomerAddress = printCustomerAddress + customer.getCusAddressLine2() + ", ";
            if (customer.getCusCity() != null && !customer.getCusCity().isEmpty())
                printCustomerAddress = printCustomerAddress + customer.getCusCity() + ", ";
            // A missing pin code adds a single space. For a known customer the address string is
            // therefore never empty, and its line is drawn even when every part is missing.
            if (customer.getCusPinCode() != null && !customer.getCusPinCode().isEmpty())
                printCustomerAddress = printCustomerAddress + customer.getCusPinCode() + ", ";
            else
                printCustomerAddress = printCustomerAddress + " ";
            if (customer.getCusLandmark() != null && !customer.getCusLandmark().isEmpty())
                printCustomerAddress = printCustomerAddress + customer.getCusLandmark() + ", ";
            printCustomerPhone = "Ph: " + (customer.getCusPhone() != null &&  !customer.getCusPhone().isEmpty() ? customer.getCusPhone() : "");
            printCustomerGSTN = printCustomerGSTN + (customer.getCusTaxRegNo() != null &&  !customer.getCusTaxRegNo().isEmpty() ? customer.getCusTaxRegNo() : "");
        }else{
            // Without a customer record only the name stored on the return is printed. Address and
            // phone stay "" and are skipped.
            printCustomerName = "Customer: "+(saleReturn.getSarCustomerName() != null && !saleReturn.getSarCustomerName().isEmpty() ? saleReturn.getSarCustomerName() : "");
        }
        drawText(canvas, paint, inAdressStringAlign.format(printCustomerName, null), headerTextSize, true, false);
        if(printCustomerAddress != null && !printCustomerAddress.isEmpty())
            drawText(canvas, paint, inAdressStringAlign.format(printCustomerAddress, null), headerTextSize, true, false);
        if(printCustomerPhone != null && !printCustomerPhone.isEmpty())
            drawText(canvas, paint, inAdressStringAlign.format(printCustomerPhone, null), headerTextSize, true, false);
        if(printCustomerGSTN != null && !printCustomerGSTN.isEmpty()) {
                if(printParty)
                    drawText(canvas, paint, inAdressStringAlign.format(printCustomerGSTN, null), headerTextSize, true, false);

        }
        // Same split as the return number: wordCount-16 for the English text and 16 for the Arabic
        // label.
        drawText(canvas, paint,
                getFormattedText(wordCount-16, 0, "Inv. No:"+(saleReturn.getSarInvoiceNumber() == null? "" : saleReturn.getSarInvoiceNumber()))+
                getFormattedText(16, 2, "رقم الفاتورة")
                , headerTextSize
                , true, false);
        drawText(canvas, paint,
                getFormattedText(wordCount-8, 0, "Inv. Date:"+GeneralMethods.convertDateFormat(saleReturn.getSarInvoiceDate(),"yyyy-MM-dd'T'HH:mm:ss","dd-MM-yyyy hh:mm aa"))+
                        getFormattedText(8, 2, "التاريخ")
                , headerTextSize
                , true, false);

        // Passing "-" as the second argument, instead of null, is what produces the separator
        // line.
        drawText(canvas, paint, moreDataAlign.format("", "-"), seperatortextSize, true, false);
        String headerEn = null;
        String headerAr = null;
        if(isCompositeSchemeEnabled){
            headerEn = ""+
                    lintStringAlignStart.format("ITEM", null)+
                    lintStringAlignQty.format("QTY", null)+
                    lintStringAlignPrice.format("PRICE", null)+
                    lintStringAlignAmount.format("AMOUNT", null);

            // The Arabic header lists the columns in reverse, total first and name last, so that
            // it reads right-to-left over the same columns as the English header.
            headerAr = ""+
                    lintStringAlignArTotal.format("الاجمالي", null)+
                    lintStringAlignArPrice.format("السعر", null)+
                    lintStringAlignArQty.format("الكميه", null)+
                    lintStringAlignArName.format(" أسم", null);
        }else {
            // The tax column heading is GST for GST, the company tax label for GST_GLOBAL, and VAT
            // otherwise. On the Arabic line the GST_GLOBAL heading is left blank.
            headerEn = ""+
                    lintStringAlignStart.format("ITEM", null)+
                    lintStringAlignTaxHeader.format(gstType.equals(TaxType.GST)?"GST":(gstType.equals(TaxType.GST_GLOBAL)?lTaxLabel:"VAT"), null)+
                    lintStringAlignQty.format("QTY", null)+
                    lintStringAlignPrice.format("PRICE", null)+
                    lintStringAlignAmount.format("AMOUNT", null);

            headerAr = ""+
                    lintStringAlignArTotal.format("الاجمالي", null)+
                    lintStringAlignArPrice.format("السعر", null)+
                    lintStringAlignArQty.format("الكميه", null)+
                    lintStringAlignArTax.format(gstType.equals(TaxType.GST)?"ضريبة":(gstType.equals(TaxType.GST_GLOBAL)?"":"ضريبة"), null)+
                    lintStringAlignArName.format(" أسم",  null);
        }
        // The Arabic header uses arabicheaderTextSize, which is 2 points larger than the English
        // header size in every branch (20 against 18 on 80 mm).
        drawText(canvas, paint, headerEn, headerTextSize, true, false);
        drawText(canvas, paint, headerAr, arabicheaderTextSize, true, false);
        drawText(canvas, paint, moreDataAlign.format("", "-"), seperatortextSize, true, false);

        // net amount per tax percentage, used for the tax summary
        HashMap<Double, Double> taxDetails = new HashMap<Double, Double>();
        for (SaleReturnLineItem saleReturnLineItem : saleReturn.getSaleReturnLineItems()) {
            Product product = productService.findByUid(saleReturnLineItem.getSrlItemUid());
            String subLine = "";
            // Missing rate, discount, tax and cess values count as 0, so the price helpers always
            // receive numbers.
            Double rate = saleReturnLineItem.getSrlRate() == null ? 0d : saleReturnLineItem.getSrlRate();
            Double discPer = saleReturnLineItem.getSrlDiscountPer() == null ? 0d : saleReturnLineItem.getSrlDiscountPer();
            Double taxPer = saleReturnLineItem.getSrlTaxPer() == null ? 0d : saleReturnLineItem.getSrlTaxPer();
            Double kfCessPer = saleReturnLineItem.getSrlKFCessPer() == null ? 0d : saleReturnLineItem.getSrlKFCessPer();
            Double cessPer = saleReturnLineItem.getSrlCessPer() == null ? 0d : saleReturnLineItem.getSrlCessPer();
            Double addcessRate = saleReturnLineItem.getSrlAddCessRate() == null ? 0d : saleReturnLineItem.getSrlAddCessRate();

            Double taxAmount = 0d;
            // Lines are grouped by their exact Double tax percentage. Two items at 5.0 share one
            // summary row, and a null tax rate is grouped under 0.0. The value summed is the line
            // net amount, with null counted as 0.
            if (taxDetails.containsKey(taxPer))
                taxAmount = taxDetails.get(taxPer);
            taxAmount += (saleReturnLineItem.getSrlNetAmount() == null ? 0d : saleReturnLineItem.getSrlNetAmount());
            taxDetails.put(taxPer, taxAmount);

            // srlQty is unboxed here and again in the row text with no null default. Every line
            // item needs a quantity, unlike rate, discount, tax and cess, which fall back to 0.
            totalQty += saleReturnLineItem.getSrlQty();
            String price = "";
            String amount = "" ;
            // Only the value 1 selects tax-inclusive pricing. Any other value shows the gross
            // price and the net amount. The Integer is unboxed by ==, so isItemTableInclusive must
            // not return null.
            if (isTaxInclusive == 1) {
                price = GeneralMethods.formatNumber(mContext,GeneralMethods.getNetPrice(mContext,rate,taxPer,discPer,saleReturnLineItem.getSrlTaxIncl(),kfCessPer,cessPer,addcessRate));
                amount = GeneralMethods.formatNumber(mContext,saleReturnLineItem.getSrlAmount());
            } else {
                price = GeneralMethods.formatNumber(mContext,GeneralMethods.getGrossPrice(mContext,rate,taxPer,discPer,saleReturnLineItem.getSrlTaxIncl(),kfCessPer,cessPer,addcessRate));
                amount = GeneralMethods.formatNumber(mContext,saleReturnLineItem.getSrlNetAmount());
            }

            if(isCompositeSchemeEnabled) {
                // The item-name column is filled with an empty string because the name is drawn on
                // its own line above. The numbers therefore stay under the QTY, PRICE and AMOUNT
                // headings.
                subLine = "" +
                        lintStringAlignItemName.format("", null) +
                        lintStringAlignQuantity.format(saleReturnLineItem.getSrlQty().toString(), null) +
                        lintStringAlignValuePrice.format(price, null) +
                        lintStringAlignValueAmount.format(amount, null);
            }else {
                subLine = "" +
                        lintStringAlignItemName.format("", null) +
                        lintStringAlignTax.format(taxPer + "%", null) +
                        lintStringAlignQuantity.format(saleReturnLineItem.getSrlQty().toString(), null) +
                        lintStringAlignValuePrice.format(price, null) +
                        lintStringAlignValueAmount.format(amount, null);
            }
            // Order per item: English name, then the optional regional name, code and HSN lines,
            // then the numeric row. The numeric row must stay last so it sits under the item's own
            // text.
            drawText(canvas, paint, itemNameLeftAllign.format(saleReturnLineItem.getSrlItemName(), null), itemFontSize, true, false);
            // The product from findByUid is dereferenced whenever regional name, item code or HSN
            // printing is on. Each line's srlItemUid must resolve to a product when those settings
            // are enabled.
            if(printRegionalName && product.getRegionalName() != null && !product.getRegionalName().isEmpty()) {
                // A regional name containing Arabic uses itemNameRightAllign. Any other script
                // uses itemNameLeftAllign.
                if (textContainsArabic(product.getRegionalName())) {
                    drawText(canvas, paint, itemNameRightAllign.format(product.getRegionalName(), null), itemFontSize, true, false);
                } else {
                    drawText(canvas, paint, itemNameLeftAllign.format(product.getRegionalName(), null), itemFontSize, true, false);
                }
            }
            if(printItemCode && product.getCode() != null && !product.getCode().isEmpty())
                drawText(canvas, paint, itemNameLeftAllign.format("Code: "+product.getCode(), null), itemFontSize, true, false);
            if(printHSNCode && product.getHsnCode() != null && !product.getHsnCode().isEmpty())
                drawText(canvas, paint, itemNameLeftAllign.format("HSN: "+product.getHsnCode(), null), itemFontSize, true, false);
            drawText(canvas, paint, itemNameRightAllign.format(subLine, null), itemFontSize, true, false);
        }
        drawText(canvas, paint, moreDataAlign.format("", "-"), seperatortextSize, true, false);
        // The grand total follows the same choice as the rows: sarAmount when inclusive,
        // sarNetAmount otherwise. This keeps the total consistent with the per-line amounts. The
        // chosen field must be non-null, because doubleValue is called on it.
        String amt = isTaxInclusive == 1
                ? GeneralMethods.formatNumber(mContext, saleReturn.getSarAmount().doubleValue())
                : GeneralMethods.formatNumber(mContext, saleReturn.getSarNetAmount().doubleValue());
        drawText(canvas, paint, totalLeftAlignMax.format("Total", null)+
                        totalQtyAlignMax.format(GeneralMethods.formatNumber(mContext,totalQty), null)+
                        totalAmtAlignMax.format(amt, null)
                , itemFontSize
                , true, false);

        drawText(canvas, paint, moreDataAlign.format("", "-"), seperatortextSize, true, false);
        // The tax summary and its closing separator appear only outside the composite scheme.
        // Under the composite scheme the footer goes straight to the discounts.
        if(!isCompositeSchemeEnabled){
            if(printTaxDetails) {
                drawText(canvas, paint, itemNameRightAllign.format(" "+
                                lintStringAlignValueAmount.format("Gross", null)+
                                lintStringAlignValueAmount.format("Tax", null)
                         , null), itemFontSize, true, false);

                // taxDetails is a HashMap, so the tax-rate lines come out in no fixed order. They
                // are not sorted by percentage.
                for (Map.Entry<Double, Double> pair : taxDetails.entrySet()) {
                    Double ptaxPercent = Double.valueOf(pair.getKey().toString()); // Key
                    Double itemLinetotal = Double.valueOf(pair.getValue().toString());
                    if (gstType.equals(TaxType.GST)) {
                        Double cgstPercentage = ptaxPercent / 2;
                        Double sgstPercentage = ptaxPercent / 2;
                        Double cgstAmount = itemLinetotal * (cgstPercentage / 100);
                        Double sgstAmount = itemLinetotal * (sgstPercentage / 100);
                        String cgstSTR = "";
                        String sgstSTR = "";
                        if (gstpType.equals(LocationType.STATE)) {
                            cgstSTR = "CGST@" + cgstPercentage + "%";
                            sgstSTR = "SGST@" + sgstPercentage + "%";
                        } else {
                            cgstSTR = "CGST@" + cgstPercentage + "%";
                            sgstSTR = "UTGST@" + sgstPercentage + "%";
                        }
                        String cgst = cgstSTR + " " +
                                lintStringAlignValueAmount.format(GeneralMethods.formatNumber(mContext,itemLinetotal), null) +
                                lintStringAlignValueAmount.format(GeneralMethods.formatNumber(mContext,cgstAmount), null);
                        String sgst = sgstSTR + " " +
                                lintStringAlignValueAmount.format(GeneralMethods.formatNumber(mContext,itemLinetotal), null) +
                                lintStringAlignValueAmount.format(GeneralMethods.formatNumber(mContext,sgstAmount), null);

                        drawText(canvas, paint, itemNameRightAllign.format(cgst, null), itemFontSize, true, false);
                        drawText(canvas, paint, itemNameRightAllign.format(sgst, null), itemFontSize, true, false);
                    }else if (gstType.equals(TaxType.GST_GLOBAL)) {
                        Double taxableAmount = itemLinetotal;
                        // Outside GST the full percentage applies to the grouped net. For example,
                        // 5% on 200 prints 200 and 10.
                        Double taxAmount = itemLinetotal * (ptaxPercent / 100);
                        String taxPerc = lTaxLabel + "@" + ptaxPercent + "%";
                        String taxText = "" + taxPerc + " " +
                                lintStringAlignValueAmount.format(GeneralMethods.formatNumber(mContext,taxableAmount), null) +
                                lintStringAlignValueAmount.format(GeneralMethods.formatNumber(mContext,taxAmount), null);
                        drawText(canvas, paint, itemNameRightAllign.format(taxText, null), itemFontSize, true, false);
                    } else {
                        Double taxableAmount = itemLinetotal;
                        Double taxAmount = itemLinetotal * (ptaxPercent / 100);
                        String taxPerc = "VAT@" + ptaxPercent + "%";
                        String taxText = "" + taxPerc + " " +
                                lintStringAlignValueAmount.format(GeneralMethods.formatNumber(mContext,taxableAmount), null) +
                                lintStringAlignValueAmount.format(GeneralMethods.formatNumber(mContext,taxAmount), null);
                        drawText(canvas, paint, itemNameRightAllign.format(taxText, null), itemFontSize, true, false);
                    }
                }
            }
            drawText(canvas, paint, moreDataAlign.format("", "-"), seperatortextSize, true, false);
        }
        // Every footer branch ends with a separator and the bill amount at addressFontSize. The
        // branches differ only in which lines come before that. VAT alone adds the gross, taxable,
        // VAT and VAT-inclusive lines. Any non-composite type other than VAT, which covers GST and
        // GST_GLOBAL, prints the discount, cess and expense lines only.
        if(isCompositeSchemeEnabled) {
            if(printDiscount)
                drawText(canvas, paint, "Discount: " + GeneralMethods.formatNumber(mContext,saleReturn.getSarDiscount() == null ? 0d : saleReturn.getSarDiscount()) + " تخفيض الفاتورة", itemFontSize, true, false);
            if(printBillDiscount)
                drawText(canvas, paint, "Bill Discount: " + GeneralMethods.formatNumber(mContext,saleReturn.getSarBillDiscount()) + " خصم", itemFontSize, true, false);
            if(printOtherExpense)
                drawText(canvas, paint, "Other Expense: " + GeneralMethods.formatNumber(mContext,saleReturn.getSarOtherExpense()) + " تكلفة أخرى", itemFontSize, true, false);
            if(printFreightCharge)
                drawText(canvas, paint, "Freight Charge: " + GeneralMethods.formatNumber(mContext,saleReturn.getSarFreightCharge()) + " تكلفة أخرى", itemFontSize, true, false);
            if(printRoundOff)
                drawText(canvas, paint, "Round Off: " + GeneralMethods.formatNumber(mContext,saleReturn.getSarRoundOff()) + " قطع دائري", itemFontSize, true, false);
            drawText(canvas, paint, moreDataAlign.format("", "-"), seperatortextSize, true, false);
            drawText(canvas, paint, "Bill Amount: " + GeneralMethods.formatNumber(mContext,saleReturn.getSarTotalAmount()) + " قيمة الفاتورة", addressFontSize, true, false);
        } else {
            // VAT is matched here explicitly. GST_GLOBAL and any other type go to the shorter
            // branch below.
            if(gstType.equals(TaxType.VAT)){
                if(printGrossAmount)
                    drawText(canvas, paint, "Gross Amount: " + GeneralMethods.formatNumber(mContext,saleReturn.getSarGrossAmount()) + " المبلغ الإجمالي", itemFontSize, true, false);
                if(printDiscount)
                    drawText(canvas, paint, "Discount: " + GeneralMethods.formatNumber(mContext,saleReturn.getSarDiscount() == null ? 0d : saleReturn.getSarDiscount()) + " تخفيض الفاتورة", itemFontSize, true, false);
                drawText(canvas, paint, "Total Before VAT: " + GeneralMethods.formatNumber(mContext,saleReturn.getSarNetAmount()) + " الخاضعة للضريبة", itemFontSize, true, false);
                drawText(canvas, paint, "VAT Amount: " + GeneralMethods.formatNumber(mContext,saleReturn.getSarTaxAmount()) + " قيمة الضريبة", itemFontSize, true, false);
                if(isKFCessEnabled)
                    drawText(canvas, paint, "KFCess: " + GeneralMethods.formatNumber(mContext,saleReturn.getSarKFCessAmount() == null ? 0d : saleReturn.getSarKFCessAmount()), itemFontSize, true, false);
                if(isCessEnabled) {
                    drawText(canvas, paint, "Cess Amt: " + GeneralMethods.formatNumber(mContext,saleReturn.getSarCessAmount() == null ? 0d : saleReturn.getSarCessAmount()), itemFontSize, true, false);
                    drawText(canvas, paint, "Add Cess: " + GeneralMethods.formatNumber(mContext,saleReturn.getSarAddCessAmount() == null ? 0d : saleReturn.getSarAddCessAmount()), itemFontSize, true, false);
                }
                drawText(canvas, paint, "VAT Inclusive Amount: " + GeneralMethods.formatNumber(mContext,saleReturn.getSarAmount()), itemFontSize, true, false);
                if(printBillDiscount)
                    drawText(canvas, paint, "Bill Discount: "+GeneralMethods.formatNumber(mContext, saleReturn.getSarBillDiscount()) + " خصم", itemFontSize, true, false);
                if(printOtherExpense)
                    drawText(canvas, paint, "Other Expense: "+GeneralMethods.formatNumber(mContext, saleReturn.getSarOtherExpense())+" تكلفة أخرى", itemFontSize, true, false);
                if(printFreightCharge)
                    drawText(canvas, paint, "Freight Charge: " + GeneralMethods.formatNumber(mContext,saleReturn.getSarFreightCharge()) + " تكلفة أخرى", itemFontSize, true, false);
                if(printRoundOff)
                    drawText(canvas, paint, "Round Off: "+GeneralMethods.formatNumber(mContext, saleReturn.getSarRoundOff())+" قطع دائري", itemFontSize, true, false);
                drawText(canvas, paint, moreDataAlign.format("", "-"), seperatortextSize, true, false);
                drawText(canvas, paint, "Bill Amount: " + GeneralMethods.formatNumber(mContext,saleReturn.getSarTotalAmount()) + " قيمة الفاتورة", addressFontSize, true, false);
            }
            else {
                if(printDiscount)
                    drawText(canvas, paint, "Discount: " + GeneralMethods.formatNumber(mContext,saleReturn.getSarDiscount() == null ? 0d : saleReturn.getSarDiscount()) + " تخفيض الفاتورة", itemFontSize, true, false);
                if(isKFCessEnabled)
                    drawText(canvas, paint, "KFCess: " + GeneralMethods.formatNumber(mContext,saleReturn.getSarKFCessAmount() == null ? 0d : saleReturn.getSarKFCessAmount()), itemFontSize, true, false);
                if(isCessEnabled) {
                    drawText(canvas, paint, "Cess Amt: " + GeneralMethods.formatNumber(mContext,saleReturn.getSarCessAmount() == null ? 0d : saleReturn.getSarCessAmount()), itemFontSize, true, false);
                    drawText(canvas, paint, "Add Cess: " + GeneralMethods.formatNumber(mContext,saleReturn.getSarAddCessAmount() == null ? 0d : saleReturn.getSarAddCessAmount()), itemFontSize, true, false);
                }
                if(printBillDiscount)
                    drawText(canvas, paint, "Bill Discount: "+GeneralMethods.formatNumber(mContext, saleReturn.getSarBillDiscount()) + " خصم", itemFontSize, true, false);
                if(printOtherExpense)
                    drawText(canvas, paint, "Other Expense: "+GeneralMethods.formatNumber(mContext, saleReturn.getSarOtherExpense())+" تكلفة أخرى", itemFontSize, true, false);
                if(printFreightCharge)
                    drawText(canvas, paint, "Freight Charge: " + GeneralMethods.formatNumber(mContext,saleReturn.getSarFreightCharge()) + " تكلفة أخرى", itemFontSize, true, false);
                if(printRoundOff)
                    drawText(canvas, paint, "Round Off: "+GeneralMethods.formatNumber(mContext, saleReturn.getSarRoundOff())+" قطع دائري", itemFontSize, true, false);
                drawText(canvas, paint, moreDataAlign.format("", "-"), seperatortextSize, true, false);
                drawText(canvas, paint, "Bill Amount: " + GeneralMethods.formatNumber(mContext,saleReturn.getSarTotalAmount()) + " قيمة الفاتورة", addressFontSize, true, false);
            }
        }

        String paymentMOP = "";
        String subLine = "";
        drawText(canvas, paint, moreDataAlign.format("", "-"), seperatortextSize, true, false);
        // mode of payment: 0 is cash, 2 is credit
        if(saleReturn.getSarMOP().equals(0)){
            paymentMOP = "" + "CASH";
            subLine = "Paid:"+GeneralMethods.formatNumber(mContext, saleReturn.getSarPaidAmount());
        }else if(saleReturn.getSarMOP().equals(2)){
            paymentMOP = "" + "CREDIT";
        }
        if(printPaymentMode)
            drawText(canvas, paint, itemNameLeftAllign.format("Payment Mode:"+paymentMOP+ " طريقة الدفع", null), itemFontSize, true, false);
        if(printReceivedAmount)
            drawText(canvas, paint, itemNameLeftAllign.format(subLine, null), itemFontSize, true, false);
        // The balance is the total minus the paid amount, both unboxed. Each must be non-null when
        // this setting is on.
        if(printBalanceAmount)
            drawText(canvas, paint, itemNameLeftAllign.format("Balance :"+GeneralMethods.formatNumber(mContext,(saleReturn.getSarTotalAmount()-saleReturn.getSarPaidAmount())), null), itemFontSize, true, false);
        if(printPartyBalance)
            drawText(canvas, paint, itemNameLeftAllign.format("Party Balance: "+GeneralMethods.formatNumber(mContext,balance)+" الرصيد الدفتري", null), itemFontSize, true, false);
        if(printSalesman) {
            User user = userService.findByUid(saleReturn.getSarCreatedBy());
            drawText(canvas, paint, itemNameLeftAllign.format("Sales man : " + (user != null ? user.getUsername() + " " : "") + " مندوب المبيعات", null), itemFontSize, true, false);
        }
        String narration = saleReturn.getSarNarration() == null ? "" : saleReturn.getSarNarration();
        // With terms enabled, narration is at least "\n" plus the terms, so the block is drawn
        // even when there is no narration. The narration and terms go through one format and draw
        // call.
        narration = narration +(printTermsAndConditions?"\n"+termsAndConditions:"");
        if(narration != null && !narration.isEmpty())
            drawText(canvas, paint, inCenter.format(narration, null), itemFontSize, true, false);
        // Two empty lines leave room between the company line and the signature text.
        if(printSignature) {
            drawText(canvas, paint, moreDataAlign.format("", "-"), seperatortextSize, true, false);
            // With no company found, this prints "For " followed by an empty name.
            drawText(canvas, paint, inCenter.format("For " + lCompanyName, null), itemFontSize, true, false);
            drawText(canvas, paint, inCenter.format("", null), itemFontSize, true, false);
            drawText(canvas, paint, inCenter.format("", null), itemFontSize, true, false);
            drawText(canvas, paint, inCenter.format(signature, null), itemFontSize, true, false);
        }
        if(printQrCode){
            // The QR image is built from the company name and GSTIN plus the return's date, total
            // and tax amount. A null result is skipped rather than drawn.
            Bitmap bitmapTemp = GeneralMethods.generateInvoiceQRCodeImageThermal(mContext,lCompanyName,lCompanyGSTN,saleReturn.getSarDate(),saleReturn.getSarTotalAmount(),saleReturn.getSarTaxAmount());
            if(bitmapTemp != null)
                drawImageAtCenter(canvas, paint, bitmapTemp);
        }
        if(!hideCompanyBranding) {
            drawText(canvas, paint, moreDataAlign.format("", null), seperatortextSize, true, false);
            // The branding text comes from the app's string resources, so mContext must be
            // non-null here.
            drawText(canvas, paint, inCenter.format(mContext.getResources().getString(R.string.CompanyBranding), null), itemFontSize, true, false);
        }
        // Two blank lines end the image after the last content.
        drawText(canvas, paint, moreDataAlign.format("", null), seperatortextSize, true, false);
        drawText(canvas, paint, moreDataAlign.format("", null), seperatortextSize, true, false);
        return canvas.getBitmap();
    }

}
