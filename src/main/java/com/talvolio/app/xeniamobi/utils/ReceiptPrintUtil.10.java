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
import com.talvolio.app.xeniamobi.model.domain.PurchaseReturn;
import com.talvolio.app.xeniamobi.model.domain.PurchaseReturnLineItem;
import com.talvolio.app.xeniamobi.model.domain.Store;
import com.talvolio.app.xeniamobi.model.domain.User;
import com.talvolio.app.xeniamobi.model.domain.Vendor;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.service.AccountLedgerService;
import com.talvolio.app.xeniamobi.model.service.CompanyService;
import com.talvolio.app.xeniamobi.model.service.CompanySettingService;
import com.talvolio.app.xeniamobi.model.service.DeviceInfoService;
import com.talvolio.app.xeniamobi.model.service.ProductService;
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.model.service.StoreService;
import com.talvolio.app.xeniamobi.model.service.UserService;
import com.talvolio.app.xeniamobi.model.service.VendorService;
import com.talvolio.app.xeniamobi.view.helper.StringAlign;
import java.util.HashMap;
import java.util.Map;

/**
 * Renders receipts as bitmaps. Every print option is read from companySettingsMap. The service
 * fields are created once per instance and reused on every call. mContext is used for the device
 * lookup and for number formatting.
 */
public class ReceiptPrintUtil {
    DeviceInfoService deviceInfoService = new DeviceInfoService();
    ProductService productService = new ProductService();
    UserService userService = new UserService();
    AccountLedgerService accountLedgerService = new AccountLedgerService();
    VendorService vendorService = new VendorService();
    HashMap<String, String> companySettingsMap = new HashMap<String, String>();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();

    private Context mContext;

    /**
     * Draws a purchase return onto a DynamicCanvas sized by the configured printing size and
     * returns the resulting bitmap. Sections are drawn in call order: logo, company and store
     * header, return and invoice details, vendor, item table, totals, tax breakdown, summary, then
     * payment and footer lines.
     */
    private Bitmap generatePurchaseReturn_EN_Print(final PurchaseReturn purchaseReturn) {
        int printWidth;
        // Only the EIGHTY branch overrides this value. The other printing sizes keep 16 for the
        // detail lines.
        float printFontSize = 16.0F;
        float printFontSizeBigThree;
        float printFontSizeBigTwo;
        float printFontSizeBigOne;
        float itemFontSize;
        float separatorFontSize;

        StringAlign companyTitleStringAlign;
        StringAlign branchTitleStringAlign;
        StringAlign companyRowAlign1;
        StringAlign companyRowAlign5;

        StringAlign itemTableAlign;
        StringAlign itemTableTaxAlign;
        StringAlign itemTableQtyAlign;
        StringAlign itemTableRateAlign;
        StringAlign itemTableAmountAlign;

        StringAlign itemTableValueAlign;
        StringAlign itemTableValueTaxAlign;
        StringAlign itemTableValueQtyAlign;
        StringAlign itemTableValueRateAlign;
        StringAlign itemTableValueAmountAlign;

        StringAlign itemRowTitleAlign;
        StringAlign itemRowValueAlign1;
        StringAlign itemRowValueAlign2;

        StringAlign totalRowTitleAlign1;
        StringAlign totalRowTitleAlign2;
        StringAlign totalRowValueAlign1;
        StringAlign totalRowValueAlign2;

        CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HEADER");
        SettingService.getDevicePrinterTheme();

        Boolean enablePrintCompanyLogo = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_LOGO");
        Boolean enablePrintCompanyName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_NAME");

        Boolean enablePrintCompanyRegName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_REGIONAL_NAME");
        Boolean enablePrintCompanyAddress = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_ADDRESS");
        Boolean enablePrintCompanyContact = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_CONTACT");
        Boolean enablePrintCompanyEmail = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_EMAIL");
        CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_BANK_INFO");
        Boolean enablePrintCompanyTaxNo = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_GSTIN");

        Boolean enablePrintStoreName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_NAME");
        Boolean enablePrintStoreAddress = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_ADDRESS");
        Boolean enablePrintStoreContact = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_CONTACT");
        Boolean enablePrintStoreEmail = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_EMAIL");
        CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_BANK_INFO");
        Boolean enablePrintStoreTaxNo = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_GSTIN");

        Boolean enablePrintPartyTaxNo = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_GSTIN");
        CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SHIPPING_ADDRESS");

        CompanySettingService.getIntegerSettingsFromMap(companySettingsMap, "PRINT_NO_OF_MINIMUM_ROWS", 0);
        Boolean enablePrintTaxDetails = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TAX_DETAILS");

        CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_RECEIVED_AMOUNT");
        CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BALANCE_AMOUNT");
        Boolean enablePrintSalesMan = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SALES_MAN");
        Boolean enablePrintPartyBalance = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_BALANCE");
        Boolean enablePrintCode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ITEM_CODE");
        Boolean enablePrintHSNCode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HSN_CODE");
        Boolean enablePrintRegName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_REGIONAL_NAME");

        CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ORIGINAL_DUPLICATE");

        Boolean enablePrintTandC = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TERMS_AND_CONDITIONS");
        String termsAndConditions = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "SET_TERMS_AND_CONDITIONS", "");

        Boolean enablePrintSignature = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SIGNATURE");
        String signatureText = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SIGNATURE_TEXT", "");

        Boolean enablePrintPaymentMode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PAYMENT_MODE");
        Boolean enaleKFCess = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_KF_CESS");
        Boolean enaleCess = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_CESS");
        Boolean enableCompositeScheme = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_COMPOSIT_SCHEME");

        String returnHeader = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "SET_PURCHASE_RETURN_HEADER", "PURCHASE RETURN");

        Boolean enablePrintGrossAmount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_GROSS_AMOUNT");
        Boolean enablePrintDiscount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_DISCOUNT");
        Boolean enablePrintBillDiscount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BILL_DISCOUNT");
        Boolean enablePrintOtherExpense = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_OTHER_EXPENSE");
        Boolean enablePrintFreightCharge = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_FREIGHT_CHARGE");
        Boolean enablePrintRoundOff = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ROUND_OFF");
        CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_QR_CODE");

        // StringAlign alignment codes: 0 left, 1 center, 2 right
        if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
            // For EIGHTY the item columns add up to 19+5+8+8+8 = 48 characters, the width of the
            // item rows. The total row adds up to 27+5+16 = 48. Widening one column means
            // narrowing another to keep the row at 48.
            printWidth = 550;
            printFontSizeBigThree = 30.0F;
            printFontSizeBigTwo = 26.0F;
            printFontSizeBigOne = 22.0F;
            printFontSize = 18.0F;
            itemFontSize = 18.0F;
            separatorFontSize = 18.0F;

            companyTitleStringAlign = new StringAlign(36, 1);
            branchTitleStringAlign = new StringAlign(48, 1);
            companyRowAlign1 = new StringAlign(48, 0);
            new StringAlign(48, 2);
            new StringAlign(24, 0);
            new StringAlign(24, 2);
            companyRowAlign5 = new StringAlign(48, 1);
            itemTableAlign = new StringAlign(19, 0);
            itemTableTaxAlign = new StringAlign(5, 1);
            itemTableQtyAlign = new StringAlign(8, 1);
            itemTableRateAlign = new StringAlign(8, 2);
            itemTableAmountAlign = new StringAlign(8, 2);

            itemTableValueAlign = new StringAlign(19, 0);
            itemTableValueTaxAlign = new StringAlign(5, 1);
            itemTableValueQtyAlign = new StringAlign(8, 1);
            itemTableValueRateAlign = new StringAlign(8, 2);
            itemTableValueAmountAlign = new StringAlign(8, 2);

            itemRowTitleAlign = new StringAlign(48, 1);
            itemRowValueAlign1 = new StringAlign(48, 0);
            itemRowValueAlign2 = new StringAlign(48, 2);
            new StringAlign(24, 0);
            new StringAlign(24, 2);

            totalRowTitleAlign1 = new StringAlign(41, 2);
            totalRowValueAlign1 = new StringAlign(27, 0);
            totalRowTitleAlign2 = new StringAlign(5, 1);
            totalRowValueAlign2 = new StringAlign(16, 2);

            // The composite scheme drops the tax column by giving it width 0 and passes its
            // characters to the other columns: 20+8+0+10+10 = 48. Header and value aligners must
            // keep the same widths so the figures stay under their titles.
            if(enableCompositeScheme) {
                itemTableAlign = new StringAlign(20, 0);
                itemTableQtyAlign = new StringAlign(8, 1);
                itemTableTaxAlign = new StringAlign(0, 1);
                itemTableRateAlign = new StringAlign(10, 2);
                itemTableAmountAlign = new StringAlign(10, 2);

                itemTableValueAlign = new StringAlign(20, 0);
                itemTableValueQtyAlign = new StringAlign(8, 1);
                itemTableValueTaxAlign = new StringAlign(0, 1);
                itemTableValueRateAlign = new StringAlign(10, 2);
                itemTableValueAmountAlign = new StringAlign(10, 2);
            }
        } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
            // For ONE_HUNDRED_AND_TEN the rows are 64 characters wide. Items add up to
            // 26+10+8+10+10 = 64, totals to 36+8+20 = 64, and the composite layout to
            // 34+10+0+10+10 = 64.
            printWidth = 760;
            printFontSizeBigThree = 28.0F;
            printFontSizeBigTwo = 24.0F;
            printFontSizeBigOne = 20.0F;
            itemFontSize = 16.0F;
            separatorFontSize = 16.0F;

            companyTitleStringAlign = new StringAlign(56, 1);
            branchTitleStringAlign = new StringAlign(64, 1);
            companyRowAlign1 = new StringAlign(64, 0);
            new StringAlign(64, 2);
            new StringAlign(32, 0);
            new StringAlign(32, 2);
            companyRowAlign5 = new StringAlign(48, 1);
            itemTableAlign = new StringAlign(26, 0);
            itemTableQtyAlign = new StringAlign(10, 1);
            itemTableTaxAlign = new StringAlign(8, 1);
            itemTableRateAlign = new StringAlign(10, 2);
            itemTableAmountAlign = new StringAlign(10, 2);

            itemTableValueAlign = new StringAlign(26, 0);
            itemTableValueQtyAlign = new StringAlign(10, 1);
            itemTableValueTaxAlign = new StringAlign(8, 1);
            itemTableValueRateAlign = new StringAlign(10, 2);
            itemTableValueAmountAlign = new StringAlign(10, 2);

            itemRowTitleAlign = new StringAlign(64, 1);
            itemRowValueAlign1 = new StringAlign(64, 0);
            itemRowValueAlign2 = new StringAlign(64, 2);
            new StringAlign(32, 0);
            new StringAlign(32, 2);

            totalRowTitleAlign1 = new StringAlign(57, 2);
            totalRowValueAlign1 = new StringAlign(36, 0);
            totalRowTitleAlign2 = new StringAlign(8, 1);
            totalRowValueAlign2 = new StringAlign(20, 2);

            if(enableCompositeScheme) {
                itemTableAlign = new StringAlign(34, 0);
                itemTableQtyAlign = new StringAlign(10, 1);
                itemTableTaxAlign = new StringAlign(0, 1);
                itemTableRateAlign = new StringAlign(10, 2);
                itemTableAmountAlign = new StringAlign(10, 2);

                itemTableValueAlign = new StringAlign(34, 0);
                itemTableValueQtyAlign = new StringAlign(10, 1);
                itemTableValueTaxAlign = new StringAlign(0, 1);
                itemTableValueRateAlign = new StringAlign(10, 2);
                itemTableValueAmountAlign = new StringAlign(10, 2);
            }
        } else {
            // Every other printing size lands here with a 380-pixel canvas. Item columns add up to
            // 5+5+6+8+8 = 32, or 8+6+0+9+9 = 32 in composite mode, and are right-aligned inside
            // 36-character item rows. The total row adds up to 14+6+16 = 36.
            printWidth = 380;
            printFontSizeBigThree = 27.0F;
            printFontSizeBigTwo = 24.0F;
            printFontSizeBigOne = 20.0F;
            itemFontSize = 16.0F;
            separatorFontSize = 16.0F;

            companyTitleStringAlign = new StringAlign(24, 1);
            branchTitleStringAlign = new StringAlign(32, 1);
            companyRowAlign1 = new StringAlign(34, 0);
            new StringAlign(34, 2);
            new StringAlign(17, 0);
            new StringAlign(17, 2);
            companyRowAlign5 = new StringAlign(48, 1);
            itemTableAlign = new StringAlign(5, 0);
            itemTableTaxAlign = new StringAlign(5, 1);
            itemTableQtyAlign = new StringAlign(6, 1);
            itemTableRateAlign = new StringAlign(8, 2);
            itemTableAmountAlign = new StringAlign(8, 2);

            itemTableValueAlign = new StringAlign(5, 0);
            itemTableValueTaxAlign = new StringAlign(5, 1);
            itemTableValueQtyAlign = new StringAlign(6, 1);
            itemTableValueRateAlign = new StringAlign(8, 2);
            itemTableValueAmountAlign = new StringAlign(8, 2);

            itemRowTitleAlign = new StringAlign(36, 1);
            itemRowValueAlign1 = new StringAlign(36, 0);
            itemRowValueAlign2 = new StringAlign(36, 2);
            new StringAlign(18, 0);
            new StringAlign(18, 2);

            totalRowTitleAlign1 = new StringAlign(29, 2);
            totalRowValueAlign1 = new StringAlign(14, 0);
            totalRowTitleAlign2 = new StringAlign(6, 1);
            totalRowValueAlign2 = new StringAlign(16, 2);

            if(enableCompositeScheme) {
                itemTableAlign = new StringAlign(8, 0);
                itemTableQtyAlign = new StringAlign(6, 1);
                itemTableTaxAlign = new StringAlign(0, 1);
                itemTableRateAlign = new StringAlign(9, 2);
                itemTableAmountAlign = new StringAlign(9, 2);

                itemTableValueAlign = new StringAlign(8, 0);
                itemTableValueTaxAlign = new StringAlign(0, 1);
                itemTableValueQtyAlign = new StringAlign(6, 1);
                itemTableValueRateAlign = new StringAlign(9, 2);
                itemTableValueAmountAlign = new StringAlign(9, 2);
            }
        }

        // printWidth sets the canvas width in pixels: 550 for EIGHTY, 760 for ONE_HUNDRED_AND_TEN
        // and 380 otherwise.
        DynamicCanvas dynamicCanvas = new DynamicCanvas(printWidth);
        Paint paint2 = new Paint();

        TaxType taxType = TaxType.GST;
        LocationType locationType = LocationType.STATE;

        Double partyBalance = 0D;
        Vendor vendor = null;

        // Vendor and balance are looked up only when the return carries a non-empty vendor uid.
        // Otherwise partyBalance stays 0 and the vendor name saved on the return is used.
        if(purchaseReturn.getPrrVendorUid() != null && !purchaseReturn.getPrrVendorUid().isEmpty()) {
            vendor = vendorService.findByUid(purchaseReturn.getPrrVendorUid());
            AccountLedger accountLedger = accountLedgerService.findPartyWithBalance(purchaseReturn.getPrrVendorUid());
            if(accountLedger != null) {
                partyBalance = accountLedger.getBalance();
            }
        }

        // Header data is found by chaining the device, looked up by Android secure ID, to its
        // store and then to the company. If any link is missing, the company and store fields stay
        // null or empty and no logo is drawn. The GST and STATE defaults above then remain in
        // force.
        DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
        String companyLogo;
        String companyName = "";
        String companyRegName = "";
        String companyAddressLine1 = null, companyAddressLine2 = null, companyCity = null, companyState = null, companyPinCode = null, companyGSTNumber = null, companyPhone = null, companyEmail = null;

        String storeName = null;
        String storeAddressLine1 = null, storeAddressLine2 = null, storeCity = null, storeState = null, storePinCode = null, storeGSTNumber = null, storePhone = null, storeEmail = null;
        String taxRegLabel = "";
        String taxLabel = "";

        if(deviceInfo != null) {
            Store store = storeService.findByUid(deviceInfo.getStoreUid());
            if(store != null) {
                Company company = companyService.findByUId(store.getCompanyUid());
                if(company != null) {
                    companyLogo = company.getLogo();
                    companyName = company.getName();
                    companyRegName = company.getRegionalName();

                    companyAddressLine1 = company.getAddressLine1();
                    companyAddressLine2 = company.getAddressLine2();
                    companyGSTNumber = company.getCompanyGSTNumber();
                    companyPinCode = company.getPinCode();
                    companyCity = company.getCity();
                    companyState = company.getState();
                    companyPhone = company.getBrandPhone();
                    companyEmail = company.getBrandEmail();
                    String bankName = company.getBankName() != null ? company.getBankName() : "";
                    String bankAccountNumber = company.getBankAccNo() != null ? company.getBankAccNo() : "";
                    String bankIFSC = company.getBankIFSC() != null ? company.getBankIFSC() : "";
                    taxRegLabel = company.getTaxRegLabel() == null ? "" : company.getTaxRegLabel();
                    taxLabel = company.getTaxLabel() == null ? "" : company.getTaxLabel();
                    // These replace the GST and STATE defaults. Both are later compared with
                    // equals, so the company must carry a tax type and a location type.
                    taxType = company.getCompanyTaxType();
                    locationType = company.getCompanyLocationType();
                } else {
                    companyLogo = null;
                }


                storeName = store.getName();
                storeAddressLine1 = store.getAddressLine1();
                storeAddressLine2 = store.getAddressLine2();
                storeGSTNumber = store.getStoreGSTNumber();
                storePinCode = store.getPinCode();
                storeCity = store.getCity();
                storeState = store.getState();
                storePhone = store.getPhone();
                storeEmail = store.getEmail();
                String sBankName = store.getBankName() != null ? store.getBankName() : "";
                String sBankAccountNumber = store.getBankAccNo() != null ? store.getBankAccNo() : "";
                String sBankIFSC = store.getBankIFSC() != null ? store.getBankIFSC() : "";
            } else {
                companyLogo = null;
            }
        } else {
            companyLogo = null;
        }

        Integer isInclusive = SettingService.isItemTableInclusive();

        //logo
        String currentAddress;
        if (companyLogo != null && !companyLogo.isEmpty() && enablePrintCompanyLogo) {
            String base64;

            // Takes everything after the first comma, which drops a data-URI prefix such as
            // "data:image/png;base64,". With no comma, indexOf returns -1, so substring(0) keeps
            // the whole string.
            base64 = companyLogo.substring(companyLogo
                    .indexOf(",") + 1);

            // Base64.decode throws IllegalArgumentException on malformed input.
            // BitmapFactory.decodeByteArray returns null when the bytes are not a decodable image.
            byte[] decodedString = Base64.decode(base64,
                    Base64.DEFAULT);
            Bitmap decodedBitmap = BitmapFactory.decodeByteArray(
                    decodedString, 0, decodedString.length);
            drawImageAtCenter(dynamicCanvas, paint2, decodedBitmap);
        }

        String text;

        // company name
        if(companyName != null && !companyName.isEmpty() && enablePrintCompanyName) {
            text = companyTitleStringAlign.format(companyName, null);
            drawText(dynamicCanvas, paint2, text, printFontSizeBigThree, true, false);
        }

        // company regional name
        if(companyRegName != null && !companyRegName.isEmpty() && enablePrintCompanyRegName) {
            text = companyTitleStringAlign.format(companyRegName, null);
            drawText(dynamicCanvas, paint2, text, printFontSizeBigThree, true, false);
        }

        //branch name
        if(storeName != null && !storeName.isEmpty() && enablePrintStoreName) {
            text = companyTitleStringAlign.format(storeName, null);
            drawText(dynamicCanvas, paint2, text, printFontSizeBigTwo, false, false);
        }

        // The company address takes precedence, and store address lines print only when the
        // company address flag is off. Contact, email and tax number below follow the same rule.
        if(enablePrintCompanyAddress) {
            if(companyAddressLine1 != null && !companyAddressLine1.isEmpty()) {
                text = branchTitleStringAlign.format(companyAddressLine1, null);
                drawText(dynamicCanvas, paint2, text, printFontSizeBigOne, true, false);
            }

            if(companyAddressLine2 != null && !companyAddressLine2.isEmpty()) {
                text = branchTitleStringAlign.format(companyAddressLine2, null);
                drawText(dynamicCanvas, paint2, text, printFontSizeBigOne, true, false);
            }

            if(companyCity != null && !companyCity.isEmpty()) {
                text = branchTitleStringAlign.format(companyCity, null);
                drawText(dynamicCanvas, paint2, text, printFontSizeBigOne, true, false);
            }

            if(companyState != null && !companyState.isEmpty()) {
                text = branchTitleStringAlign.format(companyState, null);
                drawText(dynamicCanvas, paint2, text, printFontSizeBigOne, true, false);
            }

            if(companyPinCode != null && !companyPinCode.isEmpty()) {
                text = branchTitleStringAlign.format(companyPinCode, null);
                drawText(dynamicCanvas, paint2, text, printFontSizeBigOne, true, false);
            }
        } else if(enablePrintStoreAddress) {
            if(storeAddressLine1 != null && !storeAddressLine1.isEmpty()) {
                text = branchTitleStringAlign.format(storeAddressLine1, null);
                drawText(dynamicCanvas, paint2, text, printFontSizeBigOne, true, false);
            }

            if(storeAddressLine2 != null && !storeAddressLine2.isEmpty()) {
                text = branchTitleStringAlign.format(storeAddressLine2, null);
                drawText(dynamicCanvas, paint2, text, printFontSizeBigOne, true, false);
            }

            if(storeCity != null && !storeCity.isEmpty()) {
                text = branchTitleStringAlign.format(storeCity, null);
                drawText(dynamicCanvas, paint2, text, printFontSizeBigOne, true, false);
            }

            if(storeState != null && !storeState.isEmpty()) {
                text = branchTitleStringAlign.format(storeState, null);
                drawText(dynamicCanvas, paint2, text, printFontSizeBigOne, true, false);
            }

            if(storePinCode != null && !storePinCode.isEmpty()) {
                text = branchTitleStringAlign.format(storePinCode, null);
                drawText(dynamicCanvas, paint2, text, printFontSizeBigOne, true, false);
            }
        }

        if(enablePrintCompanyContact) {
            if(companyPhone != null && !companyPhone.isEmpty()) {
                text = branchTitleStringAlign.format(companyPhone, null);
                drawText(dynamicCanvas, paint2, text, printFontSizeBigOne, true, false);
            }
        } else if(enablePrintStoreContact) {
            if(storePhone != null && !storePhone.isEmpty()) {
                text = branchTitleStringAlign.format(storePhone, null);
                drawText(dynamicCanvas, paint2, text, printFontSizeBigOne, true, false);
            }
        }

        if(enablePrintCompanyEmail) {
            if(companyEmail != null && !companyEmail.isEmpty()) {
                text = branchTitleStringAlign.format(companyEmail, null);
                drawText(dynamicCanvas, paint2, text, printFontSizeBigOne, true, false);
            }
        } else if(enablePrintStoreEmail) {
            if(storeEmail != null && !storeEmail.isEmpty()) {
                text = branchTitleStringAlign.format(storeEmail, null);
                drawText(dynamicCanvas, paint2, text, printFontSizeBigOne, true, false);
            }
        }

        // Builds the tax registration line: "GSTIN " for GST, the company's taxRegLabel for
        // GST_GLOBAL and "TRN " for any other type. When a flag is on but no number is stored,
        // only the label prints.
        if(taxType.equals(TaxType.GST)) {
            if(enablePrintCompanyTaxNo) {
                currentAddress = "";
                currentAddress += "GSTIN ";
                currentAddress += (companyGSTNumber == null ? "" : companyGSTNumber);
            } else if(enablePrintStoreTaxNo) {
                currentAddress = "";
                currentAddress += "GSTIN ";
                currentAddress += (storeGSTNumber == null ? "" : storeGSTNumber);
            } else {
                currentAddress = "";
            }
        } else if(taxType.equals(TaxType.GST_GLOBAL)) {
            if(enablePrintCompanyTaxNo) {
                currentAddress = "";
                currentAddress += taxRegLabel;
                currentAddress += " ";
                currentAddress += (companyGSTNumber == null ? "" : companyGSTNumber);
            } else if(enablePrintStoreTaxNo){
                currentAddress = "";
                currentAddress += taxRegLabel;
                currentAddress += " ";
                currentAddress += (storeGSTNumber == null ? "" : storeGSTNumber);
            } else {
                currentAddress = "";
            }
        } else {
            if(enablePrintCompanyTaxNo) {
                currentAddress = "";
                currentAddress += "TRN ";
                currentAddress += (companyGSTNumber == null ? "" : companyGSTNumber);
            } else if(enablePrintStoreTaxNo) {
                currentAddress = "";
                currentAddress += "TRN ";
                currentAddress += (storeGSTNumber == null ? "" : storeGSTNumber);
            } else {
                currentAddress = "";
            }
        }
        if(currentAddress != null && !currentAddress.isEmpty()) {
            text = branchTitleStringAlign.format(currentAddress, null);
            drawText(dynamicCanvas, paint2, text, printFontSizeBigOne, true, false);
        }

        // Prints a blank line between the header block and the return title.
        text = branchTitleStringAlign.format("", null);
        drawText(dynamicCanvas, paint2, text, printFontSizeBigOne, true, false);

        text = branchTitleStringAlign.format(returnHeader, null);
        drawText(dynamicCanvas, paint2, text, printFontSizeBigOne, true, false);

        // Prefix and number are joined without a separator, so prefix "PR" and number 12 print as
        // "Ret. No:PR12".
        text = companyRowAlign1.format("Ret. No:" + (purchaseReturn.getPrrNoPrefix() == null ? "" : purchaseReturn.getPrrNoPrefix()) + (purchaseReturn.getPrrNumber() == null ? "" : purchaseReturn.getPrrNumber().toString()), null);
        drawText(dynamicCanvas, paint2, text, printFontSize, true, false);

        // The stored timestamp is reprinted as day-month-year with a 12-hour clock and an AM/PM
        // marker, so 14:05 shows as 02:05 PM.
        text = companyRowAlign1.format("Ret. Date:" + GeneralMethods.convertDateFormat(purchaseReturn.getPrrDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy hh:mm aa"), null);
        drawText(dynamicCanvas, paint2, text, printFontSize, true, false);

        String partyAddress;
        String partyPhone;
        String partyTaxNo;
        if(vendor != null) {
            text = "Vendor: " + vendor.getVenName();

            partyAddress = "";
            if(vendor.getVenAddressLine1() != null && !vendor.getVenAddressLine1().isEmpty())
                partyAddress += vendor.getVenAddressLine1() + ", ";
            if(vendor.getVenAddressLine2() != null && !vendor.getVenAddressLine2().isEmpty())
                partyAddress += vendor.getVenAddressLine2() + ", ";
            if(vendor.getVenCity() != null && !vendor.getVenCity().isEmpty())
                partyAddress += vendor.getVenCity() + ", ";
            if(vendor.getVenPinCode() != null && !vendor.getVenPinCode().isEmpty())
                partyAddress += vendor.getVenPinCode() + ", ";
            else
                partyAddress += " ";

            // The "Ph: " prefix makes this string non-empty, so a phone line prints for every
            // found vendor even without a number.
            partyPhone = "Ph: " + (vendor.getVenPhone() != null && !vendor.getVenPhone().isEmpty() ? vendor.getVenPhone() : "");

            // The label follows the tax type as in the header: "GSTIN: " for GST, the company's
            // registration label for GST_GLOBAL and "TRN : " otherwise. The line prints only when
            // PRINT_PARTY_GSTIN is enabled.
            if(taxType.equals(TaxType.GST)) {
                partyTaxNo = "GSTIN: ";
            } else {
                if(taxType.equals(TaxType.GST_GLOBAL)) {
                    partyTaxNo = taxRegLabel + " : ";
                } else {
                    partyTaxNo = "TRN : ";
                }
            }
            partyTaxNo += (vendor.getVenTaxRegNo() != null && !vendor.getVenTaxRegNo().isEmpty() ? vendor.getVenTaxRegNo() : "");
        } else {
            // Without a matching vendor record, only the name saved on the return is printed.
            // Address, phone and tax number stay empty, so their lines are skipped.
            text = "Vendor: " + (purchaseReturn.getPrrVendorName() != null && !purchaseReturn.getPrrVendorName().isEmpty() ? purchaseReturn.getPrrVendorName() : "");
            partyAddress = "";
            partyPhone = "";
            partyTaxNo = "";
        }

        drawText(dynamicCanvas, paint2, companyRowAlign1.format(text, null), printFontSize, true, false);

        if (partyAddress != null && !partyAddress.isEmpty()) {
            drawText(dynamicCanvas, paint2, companyRowAlign1.format(partyAddress, null), printFontSize, true, false);
        }

        if (partyPhone != null && !partyPhone.isEmpty()) {
            drawText(dynamicCanvas, paint2, companyRowAlign1.format(partyPhone, null), printFontSize, true, false);
        }

        if (partyTaxNo != null && !partyTaxNo.isEmpty() && enablePrintPartyTaxNo) {
            drawText(dynamicCanvas, paint2, companyRowAlign1.format(partyTaxNo, null), printFontSize, true, false);
        }

        // A null invoice number prints the label with an empty value.
        text = companyRowAlign1.format("Inv. No:" + (purchaseReturn.getPrrInvoiceNumber() == null ? "" : purchaseReturn.getPrrInvoiceNumber()), null);
        drawText(dynamicCanvas, paint2, text, printFontSize, true, false);

        text = companyRowAlign1.format("Inv. Date:" + GeneralMethods.convertDateFormat(
                purchaseReturn.getPrrInvoiceDate(),
                "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy hh:mm aa"), null);
        drawText(dynamicCanvas, paint2, text, printFontSize, true, false);

        text = companyRowAlign5.format("", "-");
        drawText(dynamicCanvas, paint2, text, separatorFontSize, true, false);

        // The header must match the value rows column for column. In composite mode both leave out
        // the tax column.
        if(enableCompositeScheme) {
            text = itemTableAlign.format("ITEM", null) + itemTableQtyAlign.format("QTY", null)
                    + itemTableRateAlign.format("PRICE", null) + itemTableAmountAlign.format("AMOUNT", null);
        } else {
            String tax;

            // Picks the tax column title for each tax type. For GST_GLOBAL it is the company's own
            // tax label.
            if(taxType.equals(TaxType.GST)) {
                tax = "GST";
            } else if(taxType.equals(TaxType.GST_GLOBAL)) {
                tax = taxLabel;
            } else {
                tax = "VAT";
            }
            text = itemTableAlign.format("ITEM", null) + itemTableTaxAlign.format(tax, null) + itemTableQtyAlign.format("QTY", null)
                    + itemTableRateAlign.format("PRICE", null) + itemTableAmountAlign.format("AMOUNT", null);
        }
        drawText(dynamicCanvas, paint2, text, printFontSize, true, false);
        text = companyRowAlign5.format("", "-");
        drawText(dynamicCanvas, paint2, text, separatorFontSize, true, false);


        Product product;
        Double itemTotalQuantity = 0D;

        // Sums each line's net amount per tax percentage, and the map feeds the tax breakdown
        // table. Example: lines at 18% with net 100 and 50 and one line at 5% with net 40 give
        // {18.0=150.0, 5.0=40.0}. A null tax percentage counts under 0.0, so untaxed lines get
        // their own 0% row.
        HashMap<Double, Double> taxAmountHashMap = new HashMap<Double, Double>();

        // getPurchaseReturnLineItems() must not be null. Each line's getPrlQty() is unboxed into
        // the quantity total, so it must be set.
        for (PurchaseReturnLineItem purchaseReturnLineItem :
                purchaseReturn.getPurchaseReturnLineItems()) {
            // The product is read only when regional name, item code or HSN printing is enabled,
            // and in that case it must be found.
            product = productService.findByUid(purchaseReturnLineItem.getPrlItemUid());

            Double rate = purchaseReturnLineItem.getPrlRate() == null ? 0D : purchaseReturnLineItem.getPrlRate();
            Double discPercentage = purchaseReturnLineItem.getPrlDiscountPer() == null ? 0D : purchaseReturnLineItem.getPrlDiscountPer();
            Double taxPercentage = purchaseReturnLineItem.getPrlTaxPer() == null ? 0D : purchaseReturnLineItem.getPrlTaxPer();
            Double kfCessPercentage = purchaseReturnLineItem.getPrlKFCessPer() == null ? 0D : purchaseReturnLineItem.getPrlKFCessPer();
            Double cessPercentage = purchaseReturnLineItem.getPrlCessPer() == null ? 0D : purchaseReturnLineItem.getPrlCessPer();
            Double addCessRate = purchaseReturnLineItem.getPrlAddCessRate() == null ? 0D : purchaseReturnLineItem.getPrlAddCessRate();

            Double tempTotalAmount = 0D;
            if(taxAmountHashMap.containsKey(taxPercentage)) {
                tempTotalAmount = taxAmountHashMap.get(taxPercentage);
            }

            tempTotalAmount = tempTotalAmount + (purchaseReturnLineItem.getPrlNetAmount() == null ? 0D : purchaseReturnLineItem.getPrlNetAmount());

            taxAmountHashMap.put(taxPercentage, tempTotalAmount);

            itemTotalQuantity = itemTotalQuantity + purchaseReturnLineItem.getPrlQty();

            Double placeHolderValue = taxPercentage + kfCessPercentage + cessPercentage;
            Double placeHolderAmount = 0D;

            String currentLineItemReadableAmount;
            String currentLineItemReadableRate;

            // isInclusive is unboxed here, so SettingService.isItemTableInclusive() must not
            // return null. When it is 1, the rate column comes from getNetPrice and the amount
            // from getPrlAmount. Otherwise the rate comes from getGrossPrice and the amount from
            // getPrlNetAmount. The total at the foot of the table follows the same choice.
            if(isInclusive == 1) {
                currentLineItemReadableRate = GeneralMethods.formatNumber(mContext, GeneralMethods.getNetPrice(mContext, rate, discPercentage, taxPercentage, purchaseReturnLineItem.getPrlTaxIncl(), kfCessPercentage, cessPercentage, addCessRate));
                currentLineItemReadableAmount = GeneralMethods.formatNumber(mContext, purchaseReturnLineItem.getPrlAmount());
            } else {
                currentLineItemReadableRate = GeneralMethods.formatNumber(mContext, GeneralMethods.getGrossPrice(mContext, rate, discPercentage, taxPercentage, purchaseReturnLineItem.getPrlTaxIncl(), kfCessPercentage, cessPercentage, addCessRate));
                currentLineItemReadableAmount = GeneralMethods.formatNumber(mContext, purchaseReturnLineItem.getPrlNetAmount());
            }

            if(enableCompositeScheme) {
                // The item name prints on its own line above, so the first column here is blank
                // padding. It keeps quantity, rate and amount under their headers.
                text = itemTableValueAlign.format("", null) + itemTableValueQtyAlign.format(purchaseReturnLineItem.getPrlQty().toString(), null)
                        + itemTableValueRateAlign.format(currentLineItemReadableRate, null) + itemTableValueAmountAlign.format(currentLineItemReadableAmount, null);
            } else {
                text = itemTableValueAlign.format("", null) + itemTableValueTaxAlign.format( purchaseReturnLineItem.getPrlTaxPer().toString() + "%", null) + itemTableValueQtyAlign.format(purchaseReturnLineItem.getPrlQty().toString(), null)
                        + itemTableValueRateAlign.format(currentLineItemReadableRate, null) + itemTableValueAmountAlign.format(currentLineItemReadableAmount, null);
            }

            // Each item prints in this order: name, then the optional regional name, code and HSN,
            // then the value row.
            drawText(dynamicCanvas, paint2, itemRowValueAlign1.format(purchaseReturnLineItem.getPrlItemName(), null), itemFontSize, true, false);

            if(enablePrintRegName && product.getRegionalName() != null && !product.getRegionalName().isEmpty()) {
                // Regional names for which textContainsArabic is true are right-aligned, and all
                // others are left-aligned.
                if(textContainsArabic(product.getRegionalName())) {
                    drawText(dynamicCanvas, paint2, itemRowValueAlign2.format(product.getRegionalName(), null), itemFontSize, true, false);
                } else {
                    drawText(dynamicCanvas, paint2, itemRowValueAlign1.format(product.getRegionalName(), null), itemFontSize, true, false);
                }

            }

            if(enablePrintCode && product.getCode() != null && !product.getCode().isEmpty())
                drawText(dynamicCanvas, paint2, itemRowValueAlign1.format("Code: " + product.getCode(), null), itemFontSize, true, false);
            if(enablePrintHSNCode && product.getHsnCode() != null && !product.getHsnCode().isEmpty())
                drawText(dynamicCanvas, paint2, itemRowValueAlign1.format("HSN: " + product.getHsnCode(), null), itemFontSize, true, false);

            drawText(dynamicCanvas, paint2, itemRowValueAlign2.format(text, null), itemFontSize, true, false);
        }
        text = companyRowAlign5.format("", "-");
        drawText(dynamicCanvas, paint2, text, separatorFontSize, true, false);

        String totalReadableAmount;
        // Mirrors the isInclusive choice made in the line loop. Inclusive pairs PrrAmount with the
        // per-line PrlAmount, and otherwise PrrNetAmount pairs with PrlNetAmount. doubleValue is
        // called on the chosen field, so it must be non-null.
        if(isInclusive == 1) {
            totalReadableAmount = GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrAmount().doubleValue());
        } else {
            totalReadableAmount = GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrNetAmount().doubleValue());
        }

        // The total row shows the label, the quantity summed in the line loop and the total amount
        // chosen above. Its three widths add up to the item row width.
        text = totalRowValueAlign1.format("Total",null)
                + totalRowTitleAlign2.format(GeneralMethods.formatNumber(mContext, itemTotalQuantity), null)
                + totalRowValueAlign2.format(totalReadableAmount, null);

        drawText(dynamicCanvas, paint2, text, itemFontSize, true, false);

        text = companyRowAlign5.format("", "-");
        drawText(dynamicCanvas, paint2, text, separatorFontSize, true, false);

        // The tax breakdown appears only outside the composite scheme. Its closing separator is
        // drawn even when PRINT_TAX_DETAILS is off.
        if(!enableCompositeScheme) {
            if(enablePrintTaxDetails) {

                // A leading space plus two amount-width columns, right-aligned in the row, puts
                // "Gross" and "Tax" above the figures of the rate rows below.
                text = itemRowValueAlign2.format(" " + itemTableValueAmountAlign.format("Gross",null)
                        + itemTableValueAmountAlign.format("Tax",null),null);

                drawText(dynamicCanvas, paint2, text, itemFontSize, true, false);

                // HashMap iteration order is unspecified, so the tax rows are not sorted by rate.
                for (Map.Entry<Double, Double> entrySet : taxAmountHashMap.entrySet()) {
                    Double taxPercentage = Double.valueOf(entrySet.getKey().toString());
                    Double amount = Double.valueOf(entrySet.getValue().toString());

                    //Cgst/Sgst
                    if(taxType.equals(TaxType.GST)) {
                        Double cgstPercentage = taxPercentage / 2;
                        Double sgstPercentage = taxPercentage / 2;
                        Double cgstAmount = amount * (cgstPercentage / 100);
                        Double sgstAmount = amount * (sgstPercentage / 100);
                        String cgstTitle;
                        String sgstTitle;

                        // Any location type other than STATE labels the second half UTGST instead
                        // of SGST.
                        if(locationType.equals(LocationType.STATE)) {
                            cgstTitle = "CGST@" + cgstPercentage + "%";
                            sgstTitle = "SGST@"+ sgstPercentage + "%";
                        } else {
                            cgstTitle = "CGST@" + cgstPercentage + "%";
                            sgstTitle = "UTGST@"+ sgstPercentage + "%";
                        }

                        String cgstValue = cgstTitle + " " + itemTableValueAmountAlign.format(GeneralMethods.formatNumber(mContext, amount),null)
                                + itemTableValueAmountAlign.format(GeneralMethods.formatNumber(mContext, cgstAmount),null);
                        String sgstValue = sgstTitle + " " + itemTableValueAmountAlign.format(GeneralMethods.formatNumber(mContext, amount),null)
                                + itemTableValueAmountAlign.format(GeneralMethods.formatNumber(mContext, sgstAmount),null);

                        drawText(dynamicCanvas, paint2, itemRowValueAlign2.format(cgstValue, null), itemFontSize, true, false);
                        drawText(dynamicCanvas, paint2, itemRowValueAlign2.format(sgstValue, null), itemFontSize, true, false);
                    } else if(taxType.equals(TaxType.GST_GLOBAL)) {
                        Double gAmount = amount * (taxPercentage / 100);
                        String gValue = taxLabel + "@" + taxPercentage + "%";

                        gValue = gValue + " " + itemTableValueAmountAlign.format(GeneralMethods.formatNumber(mContext, amount),null)
                                + itemTableValueAmountAlign.format(GeneralMethods.formatNumber(mContext, gAmount),null);

                        drawText(dynamicCanvas, paint2, itemRowValueAlign2.format(gValue, null), itemFontSize, true, false);
                    } else {
                        Double vAmount = amount * (taxPercentage / 100);
                        String vValue = "VAT@" + taxPercentage + "%";

                        vValue = vValue + " " + itemTableValueAmountAlign.format(GeneralMethods.formatNumber(mContext, amount),null)
                                + itemTableValueAmountAlign.format(GeneralMethods.formatNumber(mContext, vAmount),null);

                        drawText(dynamicCanvas, paint2, itemRowValueAlign2.format(vValue, null), itemFontSize, true, false);
                    }

                }
            }

            text = companyRowAlign5.format("", "-");
            drawText(dynamicCanvas, paint2, text, separatorFontSize, true, false);
        }

        // In the summary block, composite mode shows only adjustments and the bill amount. VAT
        // also shows gross, pre-VAT, VAT and VAT-inclusive amounts. GST and GST_GLOBAL print no
        // tax totals here, since their tax appears in the breakdown above.
        if(enableCompositeScheme) {
            if(enablePrintDiscount) {
                text = itemRowValueAlign2.format("Discount: "
                        + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrDiscount() == null ? 0D : purchaseReturn.getPrrDiscount().doubleValue()),null);
                drawText(dynamicCanvas, paint2, text, itemFontSize, true, false);
            }
            if(enablePrintBillDiscount) {
                text = itemRowValueAlign2.format("Bill Discount: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrBillDiscount()),null);
                drawText(dynamicCanvas, paint2, text, itemFontSize, true, false);
            }
            if(enablePrintOtherExpense) {
                text = itemRowValueAlign2.format("Other Expense: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrOtherExpense()),null);
                drawText(dynamicCanvas, paint2, text, itemFontSize, true, false);
            }
            if(enablePrintFreightCharge) {
                text = itemRowValueAlign2.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrFreightCharge()),null);
                drawText(dynamicCanvas, paint2, text, itemFontSize, true, false);
            }
            if(enablePrintRoundOff) {
                text = itemRowValueAlign2.format("Round Off: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrRoundOff()),null);
                drawText(dynamicCanvas, paint2, text, itemFontSize, true, false);
            }
            text = companyRowAlign5.format("", "-");
            drawText(dynamicCanvas, paint2, text, separatorFontSize, true, false);

            text = "Bill Amount: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrTotalAmount());
            // Bill Amount is right-aligned in a field of 41, 57 or 29 characters depending on
            // printing size and is drawn in the larger font.
            drawText(dynamicCanvas, paint2, totalRowTitleAlign1.format(text, null), printFontSizeBigOne, true, false);
        } else {
            if(taxType.equals(TaxType.VAT)) {
                if(enablePrintGrossAmount) {
                    text = itemRowValueAlign2.format("Gross Amount: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrGrossAmount()),null);
                    drawText(dynamicCanvas, paint2, text, itemFontSize, true, false);
                }
                if(enablePrintDiscount) {
                    text = itemRowValueAlign2.format("Discount: "
                            + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrDiscount() == null ? 0D : purchaseReturn.getPrrDiscount().doubleValue()),null);
                    drawText(dynamicCanvas, paint2, text, itemFontSize, true, false);
                }

                text = itemRowValueAlign2.format("Total Before VAT: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrNetAmount()),null);
                drawText(dynamicCanvas, paint2, text, itemFontSize, true, false);

                text = itemRowValueAlign2.format("VAT Amount: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrTaxAmount()),null);
                drawText(dynamicCanvas, paint2, text, itemFontSize, true, false);

                if(enaleKFCess) {
                    text = itemRowValueAlign2.format("KFCess: "
                    + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrKFCessAmount() == null ? 0D : purchaseReturn.getPrrKFCessAmount().doubleValue()),null);
                    drawText(dynamicCanvas, paint2, text, itemFontSize, true, false);
                }
                if(enaleCess) {
                    text = itemRowValueAlign2.format("Cess Amt: "
                            + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrCessAmount() == null ? 0D : purchaseReturn.getPrrCessAmount().doubleValue()),null);
                    drawText(dynamicCanvas, paint2, text, itemFontSize, true, false);

                    text = itemRowValueAlign2.format("Add Cess: "
                            + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrAddCessAmount() == null ? 0D : purchaseReturn.getPrrAddCessAmount().doubleValue()),null);
                    drawText(dynamicCanvas, paint2, text, itemFontSize, true, false);
                }
                text = itemRowValueAlign2.format("VAT Inclusive Amount: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrAmount()),null);
                drawText(dynamicCanvas, paint2, text, itemFontSize, true, false);

                if(enablePrintBillDiscount) {
                    text = itemRowValueAlign2.format("Bill Discount: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrBillDiscount()),null);
                    drawText(dynamicCanvas, paint2, text, itemFontSize, true, false);
                }
                if(enablePrintOtherExpense) {
                    text = itemRowValueAlign2.format("Other Expense: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrOtherExpense()),null);
                    drawText(dynamicCanvas, paint2, text, itemFontSize, true, false);
                }
                if(enablePrintFreightCharge) {
                    text = itemRowValueAlign2.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrFreightCharge()),null);
                    drawText(dynamicCanvas, paint2, text, itemFontSize, true, false);
                }
                if(enablePrintRoundOff) {
                    text = itemRowValueAlign2.format("Round Off: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrRoundOff()),null);
                    drawText(dynamicCanvas, paint2, text, itemFontSize, true, false);
                }
                text = companyRowAlign5.format("", "-");
                drawText(dynamicCanvas, paint2, text, separatorFontSize, true, false);

                text = "Bill Amount: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrTotalAmount());
                drawText(dynamicCanvas, paint2, totalRowTitleAlign1.format(text, null), printFontSizeBigOne, true, false);
            } else {

                if(enablePrintDiscount) {
                    text = itemRowValueAlign2.format("Discount: "
                            + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrDiscount() == null ? 0D : purchaseReturn.getPrrDiscount().doubleValue()),null);
                    drawText(dynamicCanvas, paint2, text, itemFontSize, true, false);
                }
                if(enaleKFCess) {
                    text = itemRowValueAlign2.format("KFCess: "
                            + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrKFCessAmount() == null ? 0D : purchaseReturn.getPrrKFCessAmount().doubleValue()),null);
                    drawText(dynamicCanvas, paint2, text, itemFontSize, true, false);
                }
                if(enaleCess) {
                    text = itemRowValueAlign2.format("Cess Amt: "
                            + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrCessAmount() == null ? 0D : purchaseReturn.getPrrCessAmount().doubleValue()),null);
                    drawText(dynamicCanvas, paint2, text, itemFontSize, true, false);

                    text = itemRowValueAlign2.format("Add Cess: "
                            + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrAddCessAmount() == null ? 0D : purchaseReturn.getPrrAddCessAmount().doubleValue()),null);
                    drawText(dynamicCanvas, paint2, text, itemFontSize, true, false);
                }
                if(enablePrintBillDiscount) {
                    text = itemRowValueAlign2.format("Bill Discount: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrBillDiscount()),null);
                    drawText(dynamicCanvas, paint2, text, itemFontSize, true, false);
                }
                if(enablePrintOtherExpense) {
                    text = itemRowValueAlign2.format("Other Expense: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrOtherExpense()),null);
                    drawText(dynamicCanvas, paint2, text, itemFontSize, true, false);
                }
                if(enablePrintFreightCharge) {
                    text = itemRowValueAlign2.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrFreightCharge()),null);
                    drawText(dynamicCanvas, paint2, text, itemFontSize, true, false);
                }
                if(enablePrintRoundOff) {
                    text = itemRowValueAlign2.format("Round Off: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrRoundOff()),null);
                    drawText(dynamicCanvas, paint2, text, itemFontSize, true, false);
                }
                text = companyRowAlign5.format("", "-");
                drawText(dynamicCanvas, paint2, text, separatorFontSize, true, false);

                text = "Bill Amount: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrTotalAmount());
                drawText(dynamicCanvas, paint2, totalRowTitleAlign1.format(text, null), printFontSizeBigOne, true, false);
            }
        }
        text = companyRowAlign5.format("", "-");
        drawText(dynamicCanvas, paint2, text, separatorFontSize, true, false);

        String currentPayMode = "";
        // getPrrMOP() must be non-null. Codes 0, 1 and 2 print as CASH, CARD and CREDIT, and any
        // other code prints an empty payment mode.
        if (purchaseReturn.getPrrMOP().equals(0)) {
            currentPayMode = "CASH";
        } else if (purchaseReturn.getPrrMOP().equals(1)) {
            currentPayMode = "CARD";
        } else if (purchaseReturn.getPrrMOP().equals(2)) {
            currentPayMode = "CREDIT";
        }

        if(enablePrintPaymentMode) {
            drawText(dynamicCanvas, paint2, itemRowValueAlign1.format("Payment Mode:" + currentPayMode, null), itemFontSize, true, false);
        }

        // partyBalance is the ledger balance found for the vendor uid, or 0 when there is no uid
        // or no ledger entry.
        if(enablePrintPartyBalance) {
            drawText(dynamicCanvas, paint2, itemRowValueAlign1.format("Party Balance: " + GeneralMethods.formatNumber(mContext, partyBalance), null), itemFontSize, true, false);
        }


        if(enablePrintSalesMan) {
            // The creating user's username is printed under this label. An unknown creator prints
            // the label with no name.
            User user = userService.findByUid(purchaseReturn.getPrrCreatedBy());
            drawText(dynamicCanvas, paint2, itemRowValueAlign1.format("Sales man : " + (user != null ? user.getUsername() : ""), null), itemFontSize, true, false);
        }
        // Narration and terms are joined by a newline. With an empty narration the text starts
        // with that newline. With terms enabled the block prints even when the terms text is
        // empty.
        String tandc = purchaseReturn.getPrrNarration() == null ? "" : purchaseReturn.getPrrNarration();
        tandc += (enablePrintTandC) ? ("\n" + termsAndConditions) : "";
        if(tandc != null && !tandc.isEmpty()) {
            drawText(dynamicCanvas, paint2, itemRowTitleAlign.format(tandc, null), itemFontSize, true, false);
        }
        // Draws a separator, "For " plus the company name, two blank lines left as signing space,
        // then the signature text.
        if(enablePrintSignature) {
            drawText(dynamicCanvas, paint2, companyRowAlign5.format("", "-"), separatorFontSize, true, false);
            drawText(dynamicCanvas, paint2, itemRowTitleAlign.format("For " + companyName, null), itemFontSize, true, false);
            drawText(dynamicCanvas, paint2, itemRowTitleAlign.format("", null), itemFontSize, true, false);
            drawText(dynamicCanvas, paint2, itemRowTitleAlign.format("", null), itemFontSize, true, false);
            drawText(dynamicCanvas, paint2, itemRowTitleAlign.format(signatureText, null), itemFontSize, true, false);
        }
        // Two blank trailing lines leave space after the last printed line.
        drawText(dynamicCanvas, paint2, companyRowAlign5.format("", null), separatorFontSize, true, false);
        drawText(dynamicCanvas, paint2, companyRowAlign5.format("", null), separatorFontSize, true, false);

        return dynamicCanvas.getBitmap();
    }

}
