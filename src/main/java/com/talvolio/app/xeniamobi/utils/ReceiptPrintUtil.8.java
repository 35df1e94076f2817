package com.talvolio.app.xeniamobi.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.util.Base64;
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
import java.util.Map;

/**
 * Renders purchase receipts as bitmaps. Print flags come from companySettingsMap. Company, store,
 * vendor, ledger and product data are fetched through the service fields on each call.
 */
public class ReceiptPrintUtil {

    DeviceInfoService deviceInfoService = new DeviceInfoService();
    ProductService productService = new ProductService();
    AccountLedgerService accountLedgerService = new AccountLedgerService();
    private Context mContext;
    HashMap<String, String> companySettingsMap = new HashMap<>();
    StoreService storeService = new StoreService ();
    CompanyService companyService = new CompanyService();
    VendorService vendorService = new VendorService();

    /*
     * Builds the English purchase receipt as a bitmap, laying out company, store,
     * vendor and item lines according to the print settings.
     */
    private Bitmap generatePurchase_EN_Print(Purchase purchase) {

        String companyName = "";
        String companyAddress1 = null;
        String companyAddress2 = null;
        String companyCity = null;
        String companyState = null;
        String companyGstin = null;
        String companyPCode = null;
        String companyPhone = null;
        String companyEmail = null;
        String companyRegName = "";
        String companyLogo = null;

        String storeName = null;
        String storeAddress1 = null;
        String storeAddress2 = null;
        String storeCity = null;
        String storeState = null;
        String storeGstin = null;
        String storePCode = null;
        String storePhone = null;
        String storeEmail = null;

        String companyTaxRegLabel = "";
        String companyTaxLabel = "";

        CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HEADER");
        SettingService.getDevicePrinterTheme();
        Boolean printCompanyLogo = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_LOGO");
        Boolean printCompanyName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_NAME");
        Boolean printCompanyRegionalName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_REGIONAL_NAME");
        Boolean printCompanyAddress = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_ADDRESS");
        Boolean printCompanyContact = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_CONTACT");
        Boolean printCompanyEmail = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_EMAIL");
        CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_BANK_INFO");
        Boolean printCompanyGstin = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_GSTIN");
        Boolean printStoreName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_NAME");
        Boolean printStoreAddress = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_ADDRESS");
        Boolean printStoreContact = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_CONTACT");
        Boolean printStoreEmail = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_EMAIL");
        CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_BANK_INFO");
        Boolean printStoreGstin = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_GSTIN");
        Boolean printCompanyPartyGstin = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_PARTY_GSTIN");
        CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_SHIPPING_ADDRESS");
        CompanySettingService.getIntegerSettingsFromMap(companySettingsMap,"PRINT_NO_OF_MINIMUM_ROWS",0);
        Boolean printTaxDetails = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_TAX_DETAILS");
        CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_RECEIVED_AMOUNT");
        CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_BALANCE_AMOUNT");
        Boolean printSalesMan = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_SALES_MAN");
        Boolean printPartyPrevBalance = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_PARTY_BALANCE");
        Boolean printItemCode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_ITEM_CODE");
        Boolean printHSN = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_HSN_CODE");
        Boolean printRegionalName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_REGIONAL_NAME");
        CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_ORIGINAL_DUPLICATE");
        Boolean printTermsAndCondition = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_TERMS_AND_CONDITIONS");
        String termsAndConditionMsg = CompanySettingService.getStringSettingsFromMap(companySettingsMap,"SET_TERMS_AND_CONDITIONS","");
        Boolean printSignatureEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_SIGNATURE");
        String signText = CompanySettingService.getStringSettingsFromMap(companySettingsMap,"SET_SIGNATURE_TEXT","");
        Boolean printPaymentMode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_PAYMENT_MODE");
        Boolean enableKFCess = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"ENABLE_KF_CESS");
        Boolean enableCess = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"ENABLE_CESS");
        Boolean enableCompositScheme = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"ENABLE_COMPOSIT_SCHEME");
        // The header title defaults to PURCHASE when no purchase header is set.
        String printHeader = CompanySettingService.getStringSettingsFromMap(companySettingsMap,"SET_PURCHASE_HEADER","PURCHASE");
        Boolean printGrossAmount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_GROSS_AMOUNT");
        Boolean printDiscount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_DISCOUNT");
        Boolean printBillDiscount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_BILL_DISCOUNT");
        Boolean printOtherExpenses = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_OTHER_EXPENSE");
        Boolean printFreightCharge = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_FREIGHT_CHARGE");
        Boolean printRoundOff = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_ROUND_OFF");
        CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_QR_CODE");

        boolean isEightyMm = SettingService.getPrintingSize().equals(PrintingSize.EIGHTY);
        StringAlign headerAlign ;
        StringAlign addressAlign ;
        StringAlign billInformationAlign ;
        StringAlign dividerAlign ;
        StringAlign itemColumnAlign ;
        StringAlign itemHeaderTaxAlign ;
        StringAlign qtyAlign ;
        StringAlign priceAlign ;
        StringAlign amountAlign ;
        StringAlign itemRowLeadAlign  ;
        StringAlign itemRowTaxAlign  ;
        StringAlign itemRowQtyAlign  ;
        StringAlign itemRowPriceAlign  ;
        StringAlign itemRowAmountAlign  ;
        StringAlign narrationAlign ;
        StringAlign itemAlign ;
        StringAlign amountTableAlign ;
        StringAlign billAmountAlign ;
        StringAlign totalAlign ;
        StringAlign totalQtyAlign ;
        StringAlign totalAmountAlign ;

        float itemTableTextSize;
        float dividerTextSize;
        // Only the 80 mm branch overrides this 16.0 default.
        float columnTextSize = 16.0f;
        float companyTitleAddressTextSize;
        float companyAddressTextSize;
        float storeTitleTextSize;
        int dynamicCanvasWidthPixel;
        if(isEightyMm){
            headerAlign =new StringAlign(36, 1);
            addressAlign = new StringAlign(48, 1);
            billInformationAlign =new StringAlign(48, 0);
            dividerAlign =new StringAlign(48, 1);
            // The first arguments of the item cells in each size add up to that size's table
            // width. Here 19+5+8+8+8 and the composite 20+0+8+10+10 both give 48, the same as
            // amountTableAlign. The total row, 27+5+16, also gives 48. When one cell changes,
            // another must change to keep the sum.
            itemColumnAlign = new StringAlign(19, 0);
            itemHeaderTaxAlign = new StringAlign(5, 1);
            qtyAlign = new StringAlign(8, 1);
            priceAlign = new StringAlign(8, 2);
            amountAlign = new StringAlign(8, 2);
            itemRowLeadAlign =  new StringAlign(19, 0);
            itemRowTaxAlign = new StringAlign(5, 1);
            itemRowQtyAlign = new StringAlign(8, 1);
            itemRowPriceAlign = new StringAlign(8, 2);
            itemRowAmountAlign = new StringAlign(8, 2);
            narrationAlign = new StringAlign(48, 1);
            itemAlign = new StringAlign(48, 0);
            amountTableAlign = new StringAlign(48, 2);
            // billAmountAlign is seven less than amountTableAlign in every size: 41/48, 57/64 and
            // 29/36.
            billAmountAlign = new StringAlign(41, 2);
            totalAlign = new StringAlign(27, 0);
            totalQtyAlign = new StringAlign(5, 1);
            totalAmountAlign = new StringAlign(16, 2);
            // The composite scheme has no tax column. Its tax aligns get 0, and the freed
            // characters go to the item, price and amount cells.
            if(enableCompositScheme){
                itemColumnAlign = new StringAlign(20, 0);
                qtyAlign = new StringAlign(8, 1);
                itemHeaderTaxAlign = new StringAlign(0, 1);
                priceAlign = new StringAlign(10, 2);
                amountAlign = new StringAlign(10, 2);
                itemRowLeadAlign =  new StringAlign(20, 0);
                itemRowQtyAlign = new StringAlign(8, 1);
                itemRowTaxAlign = new StringAlign(0, 1);
                itemRowPriceAlign = new StringAlign(10, 2);
                itemRowAmountAlign = new StringAlign(10, 2);
            }
            // The canvas widths are 550, 760 and 380 pixels, paired with the 80 mm, 110 mm and
            // fallback character layouts.
            dynamicCanvasWidthPixel = 550;
            companyAddressTextSize = 22f;
            columnTextSize = 18f;
            companyTitleAddressTextSize = 30.0f;
            storeTitleTextSize = 26f;
            itemTableTextSize = 18f;
            dividerTextSize = 18f;
        }else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
            headerAlign =new StringAlign(56, 1);
            addressAlign = new StringAlign(64, 1);
            billInformationAlign =new StringAlign(64, 0);
            dividerAlign =new StringAlign(48, 1);
            // For 110 mm the item cells give 64 (26+8+10+10+10, composite 34+0+10+10+10), and so
            // does the total row (36+8+20). dividerAlign stays at 48 in every size.
            itemColumnAlign = new StringAlign(26, 0);
            qtyAlign = new StringAlign(10, 1);
            itemHeaderTaxAlign = new StringAlign(8, 1);
            priceAlign = new StringAlign(10, 2);
            amountAlign = new StringAlign(10, 2);
            itemRowLeadAlign =  new StringAlign(26, 0);
            itemRowQtyAlign = new StringAlign(10, 1);
            itemRowTaxAlign = new StringAlign(8, 1);
            itemRowPriceAlign = new StringAlign(10, 2);
            itemRowAmountAlign = new StringAlign(10, 2);
            narrationAlign = new StringAlign(64, 1);
            itemAlign = new StringAlign(64, 0);
            amountTableAlign = new StringAlign(64, 2);
            billAmountAlign = new StringAlign(57, 2);
            totalAlign = new StringAlign(36, 0);
            totalQtyAlign = new StringAlign(8, 1);
            totalAmountAlign = new StringAlign(20, 2);
            if(enableCompositScheme){
                itemColumnAlign = new StringAlign(34, 0);
                qtyAlign = new StringAlign(10, 1);
                itemHeaderTaxAlign = new StringAlign(0, 1);
                priceAlign = new StringAlign(10, 2);
                amountAlign = new StringAlign(10, 2);
                itemRowLeadAlign =  new StringAlign(34, 0);
                itemRowQtyAlign = new StringAlign(10, 1);
                itemRowTaxAlign = new StringAlign(0, 1);
                itemRowPriceAlign = new StringAlign(10, 2);
                itemRowAmountAlign = new StringAlign(10, 2);
            }
            dynamicCanvasWidthPixel = 760;
            companyAddressTextSize = 20f;
            companyTitleAddressTextSize = 28.0f;
            storeTitleTextSize = 24f;
            itemTableTextSize = 16f;
            dividerTextSize = 16f;
        }else {
            headerAlign =new StringAlign(24, 1);
            addressAlign = new StringAlign(32, 1);
            billInformationAlign =new StringAlign(34, 0);
            dividerAlign =new StringAlign(48, 1);
            itemColumnAlign = new StringAlign(5, 0);
            itemHeaderTaxAlign = new StringAlign(5, 1);
            qtyAlign = new StringAlign(6, 1);
            priceAlign = new StringAlign(8, 2);
            amountAlign = new StringAlign(8, 2);
            itemRowLeadAlign =  new StringAlign(5, 0);
            itemRowTaxAlign = new StringAlign(5, 1);
            itemRowQtyAlign = new StringAlign(6, 1);
            itemRowPriceAlign = new StringAlign(8, 2);
            itemRowAmountAlign = new StringAlign(8, 2);
            narrationAlign = new StringAlign(36, 1);
            itemAlign = new StringAlign(36, 0);
            amountTableAlign = new StringAlign(36, 2);
            billAmountAlign = new StringAlign(29, 2);
            totalAlign = new StringAlign(14, 0);
            totalQtyAlign = new StringAlign(6, 1);
            totalAmountAlign = new StringAlign(16, 2);
            if(enableCompositScheme){
                itemColumnAlign = new StringAlign(8, 0);
                qtyAlign = new StringAlign(6, 1);
                itemHeaderTaxAlign = new StringAlign(0, 1);
                priceAlign = new StringAlign(9, 2);
                amountAlign = new StringAlign(9, 2);
                itemRowLeadAlign =  new StringAlign(8, 0);
                itemRowTaxAlign = new StringAlign(0, 1);
                itemRowQtyAlign = new StringAlign(6, 1);
                itemRowPriceAlign = new StringAlign(9, 2);
                itemRowAmountAlign = new StringAlign(9, 2);
            }
            dynamicCanvasWidthPixel = 380;
            companyAddressTextSize = 20f;
            companyTitleAddressTextSize = 27.0f;
            storeTitleTextSize = 24f;
            itemTableTextSize = 16f;
            dividerTextSize = 16f;
        }


        DynamicCanvas c = new DynamicCanvas(dynamicCanvasWidthPixel);
        Paint p =new Paint();

        // These defaults apply when no company is found. The receipt then uses GSTIN labels and
        // the CGST/SGST split.
        TaxType taxType = TaxType.GST;
        LocationType locationType = LocationType.STATE;
        // This stays 0.0 when the purchase has no vendor uid or the ledger lookup returns nothing,
        // and it is printed as the party balance in that case.
        Double partyPreviousBalance = 0.0;
        Vendor vendor = null;
        if(purchase.getPurVendorUid()!=null && !purchase.getPurVendorUid().isEmpty()){
            vendor = vendorService.findByUid(purchase.getPurVendorUid());
            AccountLedger accountLedger = accountLedgerService.findPartyWithBalance(purchase.getPurVendorUid());
            if(accountLedger!= null)
                partyPreviousBalance=accountLedger.getBalance();
        }
        // Company and store come from the record for this device's secure ID. With no device
        // record, every company and store field stays unset and each heading and address line
        // below is skipped. Store fields are still filled when the store's company is missing.
        DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(this.mContext));
        if(deviceInfo!=null) {
            Store store = storeService.findByUid(deviceInfo.getStoreUid());
            if (store != null) {
                Company company = companyService.findByUId(store.getCompanyUid());
                if (company != null) {

                    companyLogo = company.getLogo();
                    companyName = company.getName();
                    companyRegName = company.getRegionalName();
                    companyAddress1 = company.getAddressLine1();
                    companyAddress2 = company.getAddressLine2();
                    companyPCode = company.getPinCode();
                    companyCity = company.getCity();
                    companyState = company.getState();
                    companyPhone = company.getBrandPhone();
                    companyEmail = company.getBrandEmail();
                    companyGstin = company.getCompanyGSTNumber();
                    // Labels default to "" so GST_GLOBAL lines never print the text null. With an
                    // empty label, the tax number is preceded by a lone space.
                    companyTaxRegLabel = company.getTaxRegLabel()==null?"":company.getTaxRegLabel();
                    companyTaxLabel = company.getTaxLabel()==null?"":company.getTaxLabel();
                    taxType = company.getCompanyTaxType();
                    locationType = company.getCompanyLocationType();
                }

                storeName = store.getName();
                storeAddress1 = store.getAddressLine1();
                storeAddress2 = store.getAddressLine2();
                storeGstin = store.getStoreGSTNumber();
                storePCode = store.getPinCode();
                storeCity = store.getCity();
                storeState= store.getState();
                storePhone = store.getPhone();
                storeEmail = store.getEmail();
            }
        }

        Integer itemInclusive = SettingService.isItemTableInclusive();

        if(companyLogo!=null && !companyLogo.isEmpty() && printCompanyLogo) {
            String byteArrayBase64 = companyLogo;
            // Only the part after the first comma is decoded, which drops a data URI prefix ending
            // in a comma. With no comma, indexOf gives -1 and the whole string is decoded.
            // Base64.decode throws IllegalArgumentException on malformed input, and
            // BitmapFactory.decodeByteArray returns null for bytes it cannot decode.
            byte[] decodeValue = Base64.decode(byteArrayBase64.substring(byteArrayBase64.indexOf(",") + 1),Base64.DEFAULT);
            Bitmap bmpSplashScreen = BitmapFactory.decodeByteArray(decodeValue, 0, decodeValue.length);
            drawImageAtCenter(c, p, bmpSplashScreen);
        }
        if(companyName!=null && !companyName.isEmpty() && printCompanyName) {
            String heading = headerAlign.format(companyName, null);
            drawText(c, p,heading, companyTitleAddressTextSize, true,false);
        }
        if(companyRegName!=null && !companyRegName.isEmpty()  && printCompanyRegionalName) {
            String heading = headerAlign.format(companyRegName, null);
            drawText(c, p,heading, companyTitleAddressTextSize, true,false);
        }
        if(storeName!=null && !storeName.isEmpty() && printStoreName) {
            String heading = headerAlign.format(storeName, null);
            drawText(c, p,heading, storeTitleTextSize, false,false);
        }
        // The company address takes precedence: the store address prints only when the company
        // address setting is off. Contact, email and the tax number below follow the same
        // company-first rule.
        if(printCompanyAddress){
        if(companyAddress1!=null && !companyAddress1.isEmpty()) {
            companyAddress1 = addressAlign.format(companyAddress1, null);
            drawText(c, p,companyAddress1, companyAddressTextSize, true,false);
        }
        if(companyAddress2!=null  && !companyAddress2.isEmpty()) {
            companyAddress2 = addressAlign.format(companyAddress2, null);
            drawText(c, p,companyAddress2, companyAddressTextSize, true,false);
        }
        if(companyCity!=null  && !companyCity.isEmpty()) {
            companyCity = addressAlign.format(companyCity, null);
            drawText(c, p,companyCity, companyAddressTextSize, true,false);
        }
        if(companyState!=null  && !companyState.isEmpty()) {
            companyState = addressAlign.format(companyState, null);
            drawText(c, p,companyState, companyAddressTextSize, true,false);
        }
        if(companyPCode!=null && !companyPCode.isEmpty()) {
            companyPCode = addressAlign.format(companyPCode, null);
            drawText(c, p,companyPCode, companyAddressTextSize, true,false);
        }
        }else if(printStoreAddress){
            if(storeAddress1!=null && !storeAddress1.isEmpty()) {
                storeAddress1 = addressAlign.format(storeAddress1, null);
                drawText(c, p,storeAddress1, companyAddressTextSize, true,false);
            }

            if(storeAddress2!=null  && !storeAddress2.isEmpty()) {
                storeAddress2 = addressAlign.format(storeAddress2, null);
                drawText(c, p,storeAddress2, companyAddressTextSize, true,false);
            }
            if(storeCity!=null  && !storeCity.isEmpty()) {
                storeCity = addressAlign.format(storeCity, null);
                drawText(c, p,storeCity, companyAddressTextSize, true,false);
            }
            if(storeState!=null  && !storeState.isEmpty()) {
                storeState = addressAlign.format(storeState, null);
                drawText(c, p,storeState, companyAddressTextSize, true,false);
            }
            if(storePCode!=null && !storePCode.isEmpty()) {
                storePCode = addressAlign.format(storePCode, null);
                drawText(c, p,storePCode, companyAddressTextSize, true,false);
            }
        }
        if(printCompanyContact){
            if(companyPhone!=null && !companyPhone.isEmpty())drawText(c, p,addressAlign.format(companyPhone, null), companyAddressTextSize, true,false);
        }else if(printStoreContact){
            if(storePhone!=null && !storePhone.isEmpty())drawText(c, p,addressAlign.format(storePhone, null), companyAddressTextSize, true,false);
        }
        if(printCompanyEmail){
            if(companyEmail!=null && !companyEmail.isEmpty())drawText(c, p,addressAlign.format(companyEmail, null), companyAddressTextSize, true,false);
        }else if(printStoreEmail){
            if(storeEmail!=null && !storeEmail.isEmpty())drawText(c, p,addressAlign.format(storeEmail, null), companyAddressTextSize, true,false);
        }

        String gstin = "";
        if(taxType.equals(TaxType.GST)) {
            // With the setting on but no number stored, only the label is printed.
            if(printCompanyGstin)gstin +=  "GSTIN "+(companyGstin==null?"":companyGstin);
            else if(printStoreGstin)gstin +=  "GSTIN "+(storeGstin==null?"":storeGstin);
        }else if(taxType.equals(TaxType.GST_GLOBAL)) {
            if(printCompanyGstin)gstin +=  companyTaxRegLabel+" "+(companyGstin==null?"":companyGstin);
            else if(printStoreGstin)gstin +=  companyTaxRegLabel+" "+(storeGstin==null?"":storeGstin);
        }else{
            if(printCompanyGstin)gstin +=  "TRN "+(companyGstin==null?"":companyGstin);
            else if(printStoreGstin)gstin +=  "TRN "+(storeGstin==null?"":storeGstin);
        }

        if(gstin!=null && !gstin.isEmpty()) {
            gstin = addressAlign.format(gstin, null);
            drawText(c, p,gstin,companyAddressTextSize, true,false);
        }

        // Formatting an empty string draws a blank spacer line between the contact block and the
        // header title.
        String lineSeparator = addressAlign.format("", null);
        drawText(c, p,lineSeparator,companyAddressTextSize, true,false);

        String bill = addressAlign.format(printHeader, null);
        drawText(c, p,bill, companyAddressTextSize, true,false);


        String invoice = "Inv.No:"+(purchase.getPurNumber()==null?"":purchase.getPurNumber());
        invoice = billInformationAlign.format(invoice, null);
        drawText(c, p,invoice, columnTextSize, true,false);

        // The stored date is parsed as yyyy-MM-dd'T'HH:mm:ss and printed as day-month-year with a
        // 12-hour time and an AM/PM marker.
        String invoiceDate = GeneralMethods.convertDateFormat(purchase.getPurDate(),"yyyy-MM-dd'T'HH:mm:ss","dd-MM-yyyy hh:mm aa");
        invoiceDate = "Date:"+invoiceDate;
        invoiceDate = billInformationAlign.format(invoiceDate, null);
        drawText(c, p,invoiceDate,  columnTextSize, true,false);

        String billTo = "";
        String vendorAddress = "";
        String vendorPhone = "";
        String vendorTaxNo = "";
        if(vendor!=null){
            billTo = "Vendor: "+ vendor.getVenName();
            vendorAddress += vendor.getVenAddressLine1()==null || vendor.getVenAddressLine1().isEmpty()?"":vendor.getVenAddressLine1()+", ";
            vendorAddress += vendor.getVenAddressLine2()==null  || vendor.getVenAddressLine2().isEmpty()?"":vendor.getVenAddressLine2()+", ";
            vendorAddress += vendor.getVenCity()==null  || vendor.getVenCity().isEmpty()?"":vendor.getVenCity()+", ";
            // A missing pin code appends a single space instead of nothing. So once a vendor
            // record is found, vendorAddress is never empty and the address line is always drawn.
            // Each present part carries a trailing ", ".
            vendorAddress += vendor.getVenPinCode()==null || vendor.getVenPinCode().isEmpty()?" ":vendor.getVenPinCode()+", ";
            // vendorPhone always starts with "Ph: ", so it prints for any found vendor. It is
            // skipped only when there is no vendor record.
            vendorPhone = "Ph: "+(vendor.getVenPhone()==null || vendor.getVenPhone().isEmpty()?"":vendor.getVenPhone());
            vendorTaxNo = (taxType.equals(TaxType.GST)?"GSTIN: ":taxType.equals(TaxType.GST_GLOBAL)?companyTaxRegLabel+" : ":"TRN : ")
                    +(vendor.getVenTaxRegNo()==null || vendor.getVenTaxRegNo().isEmpty()?"":vendor.getVenTaxRegNo());
        }else{
            // Without a vendor record, only the name stored on the purchase is shown, with no
            // address, phone or tax line.
            billTo = "Vendor: "+(purchase.getPurVendorName()==null || purchase.getPurVendorName().isEmpty()?"":purchase.getPurVendorName());
        }
        billTo = billInformationAlign.format(billTo, null);
        drawText(c, p,billTo,   columnTextSize, true,false);
        if(vendorAddress!=null && !vendorAddress.isEmpty()) {
            vendorAddress = billInformationAlign.format(vendorAddress, null);
            drawText(c, p,vendorAddress, columnTextSize, true,false);
        }
        if(vendorPhone!=null && !vendorPhone.isEmpty()) {
            vendorPhone = billInformationAlign.format(vendorPhone, null);
            drawText(c, p,vendorPhone, columnTextSize, true,false);
        }
        // The vendor tax line also needs the party GSTIN setting. Its label follows the header's
        // tax-type rule: GSTIN, the company registration label, or TRN.
        if(vendorTaxNo!=null && !vendorTaxNo.isEmpty()  && printCompanyPartyGstin) {
            vendorTaxNo = billInformationAlign.format(vendorTaxNo, null);
            drawText(c, p,vendorTaxNo, columnTextSize, true,false);
        }

        lineSeparator = dividerAlign.format("", "-");
        drawText(c, p,lineSeparator, dividerTextSize, true,false);

        String columns = "";
        if(enableCompositScheme){
            columns += itemColumnAlign.format("ITEM",null);
            columns += qtyAlign.format("QTY",null);
            columns += priceAlign.format("PRICE",null);
            columns += amountAlign.format("AMOUNT",null);
        }else{
            columns += itemColumnAlign.format("ITEM",null);
            String itemHeaderTaxTitle = taxType.equals(TaxType.GST)?"GST":taxType.equals(TaxType.GST_GLOBAL)?companyTaxLabel:"VAT";
            columns += itemHeaderTaxAlign.format(itemHeaderTaxTitle, null);
            columns += qtyAlign.format("QTY",null);
            columns += priceAlign.format("PRICE",null);
            columns += amountAlign.format("AMOUNT",null);
        }
        drawText(c, p,columns, columnTextSize, true,false);

        lineSeparator = dividerAlign.format("", "-");
        drawText(c, p,lineSeparator, dividerTextSize, true,false);

        Double totalQty = 0.0;
        HashMap<Double,Double> netGrossMap = new HashMap<>();
        for(PurchaseLineItem purchaseLineItem : purchase.getPurchaseLineItems()){
            Product product = productService.findByUid(purchaseLineItem.getPulItemUid());
            Double netPrice = purchaseLineItem.getPulRate()==null?0.0:purchaseLineItem.getPulRate();
            Double discountPer = purchaseLineItem.getPulDiscountPer()==null?0.0:purchaseLineItem.getPulDiscountPer();
            Double taxPer  = purchaseLineItem.getPulTaxPer()==null?0.0:purchaseLineItem.getPulTaxPer();
            Double kfCessPer  = purchaseLineItem.getPulKFCessPer()==null?0.0:purchaseLineItem.getPulKFCessPer();
            Double cessPer  = purchaseLineItem.getPulCessPer()==null?0.0:purchaseLineItem.getPulCessPer();
            Double addCessRate  = purchaseLineItem.getPulAddCessRate()==null?0.0:purchaseLineItem.getPulAddCessRate();
            Double amount = 0.0;
            if(netGrossMap.containsKey(taxPer)){
                amount = netGrossMap.get(taxPer);
            }
            // Net amounts are summed per exact tax percent, so the tax table below gets one row
            // per distinct rate. Two 5% lines with net 100 and 200 leave a single entry, 5.0 ->
            // 300.0. Rates that differ only by floating-point noise land in separate entries.
            netGrossMap.put(taxPer,amount + (purchaseLineItem.getPulNetAmount()==null?0.0:purchaseLineItem.getPulNetAmount()));
            // This is summed for the quantity cell of the total row.
            totalQty+=purchaseLineItem.getPulQty();
            Double grossPrice = 0.;
            String grossPriceInString = "";
            String amountInString = "";
            // With the inclusive table setting at 1, the price column uses getNetPrice. Any other
            // value uses getGrossPrice. The amount column shows the line amount either way.
            if(itemInclusive==1) {
                grossPrice = GeneralMethods.getNetPrice(mContext,netPrice,discountPer,taxPer,purchaseLineItem.getPulTaxIncl(),kfCessPer,cessPer,addCessRate);
                grossPriceInString = GeneralMethods.formatNumber(mContext,grossPrice);
                amountInString = GeneralMethods.formatNumber(mContext,purchaseLineItem.getPulAmount());
            }else {
                grossPrice = GeneralMethods.getGrossPrice(mContext,netPrice,discountPer,taxPer,purchaseLineItem.getPulTaxIncl(),kfCessPer,cessPer,addCessRate);
                grossPriceInString = GeneralMethods.formatNumber(mContext,grossPrice);
                amountInString = GeneralMethods.formatNumber(mContext,purchaseLineItem.getPulAmount());
            }
            String itemLine = "";
            if(enableCompositScheme){
                // The lead cell is left blank because the item name, and optionally its regional
                // name, code and HSN, are printed on their own lines above this row.
                itemLine +=  itemRowLeadAlign.format("",null);
                itemLine +=  itemRowQtyAlign.format(purchaseLineItem.getPulQty().toString(), null);
                itemLine +=  itemRowPriceAlign.format(grossPriceInString, null);
                itemLine +=  itemRowAmountAlign.format(amountInString, null);
            }else{
                itemLine +=  itemRowLeadAlign.format("",null);
                // The tax cell shows the raw line percent through Double.toString, so 18.0 prints
                // as "18.0%".
                itemLine +=  itemRowTaxAlign.format(purchaseLineItem.getPulTaxPer().toString()+"%",null);
                itemLine +=  itemRowQtyAlign.format(purchaseLineItem.getPulQty().toString(), null);
                itemLine +=  itemRowPriceAlign.format(grossPriceInString, null);
                itemLine +=  itemRowAmountAlign.format(amountInString, null);
            }
            String itemName = purchaseLineItem.getPulItemName();
            itemName = itemAlign.format(itemName, null);
            drawText(c, p,itemName, itemTableTextSize, true,false);
            if(printRegionalName){
                String regionalName = product.getRegionalName();
                if(regionalName!=null && !regionalName.isEmpty()) {
                    // Regional names containing Arabic are formatted with amountTableAlign instead
                    // of itemAlign, so they are laid out like the amount rows.
                    if(textContainsArabic(regionalName)) {
                        regionalName = amountTableAlign.format(regionalName, null);
                        drawText(c, p, regionalName, itemTableTextSize, true,false);
                    }else {
                        regionalName = itemAlign.format(regionalName, null);
                        drawText(c, p, regionalName, itemTableTextSize, true, false);
                    }
                }
            }
            if(printItemCode){
                String code = product.getCode();
                if(code!=null && !code.isEmpty()) {
                    code = "Code: "+code;
                    code = itemAlign.format(code, null);
                    drawText(c, p,code, itemTableTextSize, true,false);
                }
            }
            if(printHSN){
                String hsnCode = product.getHsnCode();
                if(hsnCode!=null && !hsnCode.isEmpty()) {
                    hsnCode = "HSN: "+hsnCode;
                    hsnCode = itemAlign.format(hsnCode, null);
                    drawText(c, p,hsnCode, itemTableTextSize, true,false);
                }
            }
            itemLine = amountTableAlign.format(itemLine, null);
            drawText(c, p,itemLine, itemTableTextSize, true,false);
        }
        lineSeparator = dividerAlign.format("", "-");
        drawText(c, p,lineSeparator, dividerTextSize, true,false);

        // This must match the price choice in the loop: the inclusive table totals with the
        // purchase amount, otherwise with the net amount.
        String columnAmount = itemInclusive==1?GeneralMethods.formatNumber(mContext,purchase.getPurAmount().doubleValue()):GeneralMethods.formatNumber(mContext,purchase.getPurNetAmount().doubleValue());
        String total = "";
        total += totalAlign.format("Total",null);
        total += totalQtyAlign.format(GeneralMethods.formatNumber(mContext,totalQty),null);
        total += totalAmountAlign.format(columnAmount, null);
        drawText(c, p,total, itemTableTextSize, true,false);

        lineSeparator = dividerAlign.format("", "-");
        drawText(c, p,lineSeparator, dividerTextSize, true,false);

        // The per-rate tax table exists only outside the composite scheme, matching the tax column
        // that the composite scheme drops. The closing divider is drawn even when tax details are
        // off.
        if(!enableCompositScheme){
            if(printTaxDetails) {
                String taxTitles = " ";
                taxTitles +=itemRowAmountAlign.format("Gross",null);
                taxTitles +=itemRowAmountAlign.format("Tax",null);
                taxTitles = amountTableAlign.format(taxTitles, null);
                drawText(c, p,taxTitles, itemTableTextSize, true,false);

                // HashMap iteration order is unspecified, so the rates themselves do not decide
                // the order of the rate rows on the printout.
                for (Map.Entry<Double, Double> entry : netGrossMap.entrySet()) {
                    Double taxPer = Double.valueOf(entry.getKey().toString());
                    Double netAmount = Double.valueOf(entry.getValue().toString());
                    String columnTax = "";
                    if(taxType.equals(TaxType.GST)) {

                        Double cgstPer = taxPer / 2;
                        Double sgstPer = taxPer / 2;
                        Double cgstTax = netAmount * (cgstPer / 100);
                        Double sgstTax = netAmount * (sgstPer / 100);
                        String cgstTitle;
                        String sgstTitle;
                        // Only the second title depends on the location type. Any value other than
                        // STATE gets UTGST.
                        if(locationType.equals(LocationType.STATE)) {
                            cgstTitle = "CGST@" + cgstPer + "%";
                            sgstTitle = "SGST@" + sgstPer + "%";
                        }else{
                            cgstTitle = "CGST@" + cgstPer + "%";
                            sgstTitle = "UTGST@" + sgstPer + "%";
                        }
                        columnTax += cgstTitle;
                        columnTax += " ";
                        columnTax += itemRowAmountAlign.format(GeneralMethods.formatNumber(mContext,netAmount), null);
                        columnTax += itemRowAmountAlign.format(GeneralMethods.formatNumber(mContext,cgstTax), null);
                        String columnSecondTax = "";
                        columnSecondTax += sgstTitle;
                        columnSecondTax += " ";
                        columnSecondTax += itemRowAmountAlign.format(GeneralMethods.formatNumber(mContext,netAmount), null);
                        columnSecondTax += itemRowAmountAlign.format(GeneralMethods.formatNumber(mContext,sgstTax), null);
                        columnTax = amountTableAlign.format(columnTax, null);
                        drawText(c, p,columnTax, itemTableTextSize, true,false);
                        columnSecondTax = amountTableAlign.format(columnSecondTax, null);
                        drawText(c, p,columnSecondTax, itemTableTextSize, true,false);
                    }else if(taxType.equals(TaxType.GST_GLOBAL)){

                        // The whole rate is applied to the summed net. A 5% entry with net 300.0
                        // prints tax 15.0. These figures are recomputed from the rate, not read
                        // from stored line tax.
                        Double taxAmount = netAmount * (taxPer / 100);
                        columnTax += companyTaxLabel+"@" + taxPer + "%";
                        columnTax += " ";
                        columnTax += itemRowAmountAlign.format(GeneralMethods.formatNumber(mContext,netAmount), null);
                        columnTax += itemRowAmountAlign.format(GeneralMethods.formatNumber(mContext,taxAmount), null);
                        columnTax = amountTableAlign.format(columnTax, null);
                        drawText(c, p,columnTax, itemTableTextSize, true,false);
                    }else{
                        Double taxAmount = netAmount * (taxPer / 100);
                        columnTax += "VAT@" + taxPer + "%";
                        columnTax += " ";
                        columnTax += itemRowAmountAlign.format(GeneralMethods.formatNumber(mContext,netAmount), null);
                        columnTax += itemRowAmountAlign.format(GeneralMethods.formatNumber(mContext,taxAmount), null);
                        columnTax = amountTableAlign.format(columnTax, null);
                        drawText(c, p,columnTax, itemTableTextSize, true,false);
                    }
                }
            }
            lineSeparator = dividerAlign.format("", "-");
            drawText(c, p,lineSeparator, dividerTextSize, true,false);
        }
        // There are three summary layouts. Composite shows only discounts, expenses and round off.
        // VAT adds gross, total before VAT, VAT amount, cess and the VAT inclusive amount. Every
        // other tax type shows discount, cess and the adjustments. Each ends with a divider and
        // the bill amount.
        if(enableCompositScheme){

            if(printDiscount){
                String  discount = "Discount: "+GeneralMethods.formatNumber(mContext,purchase.getPurDiscount()==null?0.0:purchase.getPurDiscount());
                discount = amountTableAlign.format(discount, null);
                drawText(c, p,discount, itemTableTextSize, true,false);
            }
            if(printBillDiscount){
                String  billDiscount = "Bill Discount: "+GeneralMethods.formatNumber(mContext,purchase.getPurBillDiscount());
                billDiscount = amountTableAlign.format(billDiscount, null);
                drawText(c, p,billDiscount, itemTableTextSize, true,false);
            }
            if(printOtherExpenses) {
                String  otherAmount = "Other Expense: " +GeneralMethods.formatNumber(mContext,purchase.getPurOtherExpense());
                otherAmount = amountTableAlign.format(otherAmount, null);
                drawText(c, p,otherAmount, itemTableTextSize, true,false);
            }
            if(printFreightCharge)  {
                String  otherAmount = "Freight Charge: " +GeneralMethods.formatNumber(mContext,purchase.getPurFreightCharge());
                otherAmount = amountTableAlign.format(otherAmount, null);
                drawText(c, p,otherAmount, itemTableTextSize, true,false);
            }
            if(printRoundOff){
                String  roundOff = "Round Off: "+GeneralMethods.formatNumber(mContext,purchase.getPurRoundOff());
                roundOff = amountTableAlign.format(roundOff, null);
                drawText(c, p,roundOff, itemTableTextSize, true,false);
            }

            lineSeparator = dividerAlign.format("", "-");
            drawText(c, p,lineSeparator, dividerTextSize, true,false);
            String  billAmount = "Bill Amount: "+GeneralMethods.formatNumber(mContext,purchase.getPurTotalAmount());
            billAmount = billAmountAlign.format(billAmount, null);
            drawText(c, p,billAmount, companyAddressTextSize, true,false);

        }else if(taxType.equals(TaxType.VAT)) {
            if(printGrossAmount) {
                String grossAmount ="Gross Amount: "+GeneralMethods.formatNumber(mContext,purchase.getPurGrossAmount());
                grossAmount = amountTableAlign.format(grossAmount, null);
                drawText(c, p,grossAmount, itemTableTextSize, true,false);
            }
            if(printDiscount){
                String  discount = "Discount: "+GeneralMethods.formatNumber(mContext,purchase.getPurDiscount()==null?0.0:purchase.getPurDiscount());
                discount = amountTableAlign.format(discount, null);
                drawText(c, p,discount, itemTableTextSize, true,false);
            }

            // Total before VAT is the purchase net amount. The VAT inclusive line below is the
            // purchase amount.
            String  totalBeforeVat = "Total Before VAT: "+GeneralMethods.formatNumber(mContext,purchase.getPurNetAmount());
            totalBeforeVat = amountTableAlign.format(totalBeforeVat, null);
            drawText(c, p,totalBeforeVat, itemTableTextSize, true,false);

            String  vatAmount = "VAT Amount: "+GeneralMethods.formatNumber(mContext,purchase.getPurTaxAmount());
            vatAmount = amountTableAlign.format(vatAmount, null);
            drawText(c, p,vatAmount, itemTableTextSize, true,false);

            if(enableKFCess)   {
                String  kfcessAmount = "KFCess: "+GeneralMethods.formatNumber(mContext,purchase.getPurKFCessAmount()==null?0.0:purchase.getPurKFCessAmount());
                kfcessAmount = amountTableAlign.format(kfcessAmount, null);
                drawText(c, p,kfcessAmount, itemTableTextSize, true,false);
            }
            // The cess setting prints both the cess line and the additional cess line.
            if(enableCess)  {
                String  cessAmount = "Cess Amt: "+GeneralMethods.formatNumber(mContext,purchase.getPurCessAmount()==null?0.0:purchase.getPurCessAmount());
                cessAmount = amountTableAlign.format(cessAmount, null);
                drawText(c, p,cessAmount, itemTableTextSize, true,false);

                String  addcessAmount = "Add Cess: "+GeneralMethods.formatNumber(mContext,purchase.getPurAddCessAmount()==null?0.0:purchase.getPurAddCessAmount());
                addcessAmount = amountTableAlign.format(addcessAmount, null);
                drawText(c, p,addcessAmount, itemTableTextSize, true,false);
            }


            String  netAmount = "VAT Inclusive Amount: "+GeneralMethods.formatNumber(mContext,purchase.getPurAmount());
            netAmount = amountTableAlign.format(netAmount, null);
            drawText(c, p,netAmount, itemTableTextSize, true,false);

            if(printBillDiscount){
                String  billDiscount = "Bill Discount: "+GeneralMethods.formatNumber(mContext,purchase.getPurBillDiscount());
                billDiscount = amountTableAlign.format(billDiscount, null);
                drawText(c, p,billDiscount, itemTableTextSize, true,false);
            }

            if(printOtherExpenses) {
                String  otherAmount = "Other Expense: " +GeneralMethods.formatNumber(mContext,purchase.getPurOtherExpense());
                otherAmount = amountTableAlign.format(otherAmount, null);
                drawText(c, p,otherAmount, itemTableTextSize, true,false);
            }
            if(printFreightCharge)  {
                String  otherAmount = "Freight Charge: " +GeneralMethods.formatNumber(mContext,purchase.getPurFreightCharge());
                otherAmount = amountTableAlign.format(otherAmount, null);
                drawText(c, p,otherAmount, itemTableTextSize, true,false);
            }

            if(printRoundOff){
                String  roundOff = "Round Off: "+GeneralMethods.formatNumber(mContext,purchase.getPurRoundOff());
                roundOff = amountTableAlign.format(roundOff, null);
                drawText(c, p,roundOff, itemTableTextSize, true,false);
            }
            lineSeparator = dividerAlign.format("", "-");
            drawText(c, p,lineSeparator, dividerTextSize, true,false);
            String  billAmount = "Bill Amount: "+GeneralMethods.formatNumber(mContext,purchase.getPurTotalAmount());
            billAmount = billAmountAlign.format(billAmount, null);
            drawText(c, p,billAmount, companyAddressTextSize, true,false);
        }else{
            if(printDiscount){
                String  discount = "Discount: "+GeneralMethods.formatNumber(mContext,purchase.getPurDiscount()==null?0.0:purchase.getPurDiscount());
                discount = amountTableAlign.format(discount, null);
                drawText(c, p,discount, itemTableTextSize, true,false);
            }
            if(enableKFCess)  {
                String  kfcessAmount = "KFCess: "+GeneralMethods.formatNumber(mContext,purchase.getPurKFCessAmount()==null?0.0:purchase.getPurKFCessAmount());
                kfcessAmount = amountTableAlign.format(kfcessAmount, null);
                drawText(c, p,kfcessAmount, itemTableTextSize, true,false);
            }
            if(enableCess)  {
                String  cessAmount = "Cess Amt: "+GeneralMethods.formatNumber(mContext,purchase.getPurCessAmount()==null?0.0:purchase.getPurCessAmount());
                cessAmount = amountTableAlign.format(cessAmount, null);
                drawText(c, p,cessAmount, itemTableTextSize, true,false);
                String  addcessAmount = "Add Cess: "+GeneralMethods.formatNumber(mContext,purchase.getPurAddCessAmount()==null?0.0:purchase.getPurAddCessAmount());
                addcessAmount = amountTableAlign.format(addcessAmount, null);
                drawText(c, p,addcessAmount, itemTableTextSize, true,false);
            }
            if(printBillDiscount){
                String  billDiscount = "Bill Discount: "+GeneralMethods.formatNumber(mContext,purchase.getPurBillDiscount());
                billDiscount = amountTableAlign.format(billDiscount, null);
                drawText(c, p,billDiscount, itemTableTextSize, true,false);
            }

            if(printOtherExpenses){
                String  otherAmount = "Other Expense: " +GeneralMethods.formatNumber(mContext,purchase.getPurOtherExpense());
                otherAmount = amountTableAlign.format(otherAmount, null);
                drawText(c, p,otherAmount, itemTableTextSize, true,false);
            }
            if(printFreightCharge)  {
                String  otherAmount = "Freight Charge: " +GeneralMethods.formatNumber(mContext,purchase.getPurFreightCharge());
                otherAmount = amountTableAlign.format(otherAmount, null);
                drawText(c, p,otherAmount, itemTableTextSize, true,false);
            }

            if(printRoundOff){
                String  roundOff = "Round Off: "+GeneralMethods.formatNumber(mContext,purchase.getPurRoundOff());
                roundOff = amountTableAlign.format(roundOff, null);
                drawText(c, p,roundOff, itemTableTextSize, true,false);
            }

            lineSeparator = dividerAlign.format("", "-");
            drawText(c, p,lineSeparator, dividerTextSize, true,false);
            String  billAmount = "Bill Amount: "+GeneralMethods.formatNumber(mContext,purchase.getPurTotalAmount());
            billAmount = billAmountAlign.format(billAmount, null);
            drawText(c, p,billAmount, companyAddressTextSize, true,false);
        }
        lineSeparator = dividerAlign.format("", "-");
        drawText(c, p,lineSeparator, dividerTextSize, true,false);
        String mop = "";
        // Mode codes are 0 CASH, 1 CARD and 2 CREDIT. Code 3 or any other value leaves the mode
        // empty, so the line reads just "Payment Mode:".
        if(purchase.getPurMOP().equals(0)) mop = "CASH";
        else if(purchase.getPurMOP().equals(1)) mop = "CARD";
        else if(purchase.getPurMOP().equals(2)) mop = "CREDIT";
        else if(purchase.getPurMOP().equals(3)) mop = "";
        if(printPaymentMode){
            String modeOfPayment = "Payment Mode:"+mop;
            modeOfPayment = itemAlign.format(modeOfPayment, null);
            drawText(c, p,modeOfPayment, itemTableTextSize, true,false);
        }
        if(printPartyPrevBalance){
            String balance  = "Party Balance: "+ GeneralMethods.formatNumber(mContext,partyPreviousBalance);
            balance = itemAlign.format(balance, null);
            drawText(c, p,balance, itemTableTextSize, true,false);
        }
        if(printSalesMan){
            String userName = "Sales man : "+(purchase.getUserName()==null?"":purchase.getUserName());
            userName = itemAlign.format(userName, null);
            drawText(c, p,userName, itemTableTextSize, true,false);
        }

        String narration1 = "";
        narration1 = purchase.getPurNarration()==null?"":purchase.getPurNarration();
        // When terms are enabled, they follow the narration on a new line. The string then begins
        // with a newline even if the narration is empty, so it is still drawn.
        narration1 = narration1+(printTermsAndCondition?"\n"+termsAndConditionMsg:"");
        if(narration1!=null && !narration1.isEmpty()) {
            narration1 = narrationAlign.format(narration1, null);
            drawText(c, p,narration1, itemTableTextSize, true,false);
        }

        if (printSignatureEnabled) {
            lineSeparator = dividerAlign.format("", "-");
            drawText(c, p,lineSeparator, dividerTextSize, true,false);
            // companyName is reused for the signature block: "For" plus the name, then two blank
            // lines before the signature text. The variable is not read again afterwards.
            companyName= "For "+companyName;
            companyName= narrationAlign.format(companyName, null);
            drawText(c, p, companyName, itemTableTextSize, true,false);
            companyName= narrationAlign.format("", null);
            drawText(c, p, companyName, itemTableTextSize, true,false);
            drawText(c, p, companyName, itemTableTextSize, true,false);
            signText = narrationAlign.format(signText, null);
            drawText(c, p, signText, itemTableTextSize, true,false);
        }
        // Two blank divider-size lines end the bitmap after the last content.
        String brand =  dividerAlign.format("", null);
        drawText(c, p,brand, dividerTextSize, true,false);
        drawText(c, p,brand, dividerTextSize, true,false);

        Bitmap billInBitmap = c.getBitmap();

        return billInBitmap;
    }

}
