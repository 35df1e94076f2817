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
 * Builds receipt bitmaps for thermal printing. Every print flag and label is read from
 * companySettingsMap, so the map must be filled before a receipt is generated. mContext must be
 * set too, because it supplies the device id, number formatting and string resources.
 */
public class ReceiptPrintUtil {

    DeviceInfoService deviceInfoService = new DeviceInfoService();
    CustomerService customerService = new CustomerService();
    ProductService productService = new ProductService();
    UserService userService = new UserService();
    AccountLedgerService accountLedgerService = new AccountLedgerService();
    HashMap<String, String> companySettingsMap = new HashMap<>();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();

    private Context mContext;

    /**
     * Renders a sale order as one bitmap with English and Arabic labels. Sections are drawn top to
     * bottom in call order: header, party details, item table, totals, tax summary, payment
     * details, footer. Reordering the calls reorders the printed receipt.
     */
    private Bitmap generateSaleOrder_EN_AR_Print(SaleOrder saleOrder) {
        CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HEADER");
        SettingService.getDevicePrinterTheme();
        Boolean printCompanyLogo = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_LOGO");
        Boolean printCompanyName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_NAME");
        Boolean printCompanyRegionalName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_REGIONAL_NAME");
        Boolean printCompanyAddress = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_ADDRESS");
        Boolean printCompanyContact = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_CONTACT");
        Boolean printCompanyEmail = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_EMAIL");
        Boolean printCompanyBankInfo = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_BANK_INFO");
        Boolean printCompanyGSTIN = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_GSTIN");
        Boolean printStoreName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_NAME");
        Boolean printStoreAddress = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_ADDRESS");
        Boolean printStoreContact = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_CONTACT");
        Boolean printStoreEmail = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_EMAIL");
        Boolean printStoreBankInfo = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_BANK_INFO");
        Boolean printStoreGSTIN = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_GSTIN");
        Boolean printPartyGSTIN = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_GSTIN");
        CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SHIPPING_ADDRESS");
        // zeroValue is used both as the default for the minimum-rows setting and as the cash
        // payment mode code at 888.
        Integer zeroValue = 0;
        CompanySettingService.getIntegerSettingsFromMap(companySettingsMap, "PRINT_NO_OF_MINIMUM_ROWS", zeroValue);
        Boolean printTaxDetails = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TAX_DETAILS");
        CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_RECEIVED_AMOUNT");
        CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BALANCE_AMOUNT");
        Boolean printSalesMan = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SALES_MAN");
        Boolean printPartyBalance = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_BALANCE");
        Boolean printItemCode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ITEM_CODE");
        Boolean printHSNCode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HSN_CODE");
        Boolean printRegionalName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_REGIONAL_NAME");
        CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ORIGINAL_DUPLICATE");
        Boolean printTermsAndConditions = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TERMS_AND_CONDITIONS");
        String settingTermsAndConditions = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "SET_TERMS_AND_CONDITIONS", "");
        Boolean printSignature = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SIGNATURE");
        String setSignatureText = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SIGNATURE_TEXT", "");
        Boolean printPaymentMode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PAYMENT_MODE");
        Boolean enableKFCess = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_KF_CESS");
        Boolean enableCess = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_CESS");
        Boolean isComposit = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_COMPOSIT_SCHEME");
        // The header falls back to "SALE ORDER" when no custom header is set.
        String saleOrderHeader = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SALE_ORDER_HEADER", "SALE ORDER");
        Boolean printGrossAmount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_GROSS_AMOUNT");
        Boolean printDiscount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_DISCOUNT");
        Boolean printBillDiscount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BILL_DISCOUNT");
        Boolean printOtherExpense = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_OTHER_EXPENSE");
        Boolean printFreightCharge = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_FREIGHT_CHARGE");
        Boolean printRoundOff = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ROUND_OFF");
        Boolean printQR = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_QR_CODE");
        Boolean hideCompanyBranding = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "HIDE_COMPANY_BRANDING");

        // Layout keys on printing size. EIGHTY is 48 characters on 550 px, ONE_HUNDRED_AND_TEN is
        // 64 on 760 px, and anything else is 32 on 380 px.
        boolean isEightyPrintingSize = SettingService.getPrintingSize().equals(PrintingSize.EIGHTY);
        // These two defaults are overridden only for the 80 mm size.
        float arabicHeaderFontSize = 18.0F;
        float plainFontSize = 16.0F;
        float storeNameFontSize;
        float titleFontSize;
        float mediumFontSize;
        float itemTextSize;
        float separatorFontSize;
        int canvasWidth;
        int lineWidth;
        StringAlign itemHeaderAlign;
        StringAlign totalLabelAlign;
        StringAlign arabicTaxHeaderAlign;
        StringAlign totalQtyAlign;
        StringAlign totalAmountAlign;
        StringAlign titleAlign;
        StringAlign centerAlign;
        StringAlign leftAlign;
        StringAlign arabicItemHeaderAlign;
        StringAlign priceHeaderAlign;
        StringAlign amountHeaderAlign;
        StringAlign arabicPriceHeaderAlign;
        StringAlign qtyHeaderAlign;
        StringAlign arabicQtyHeaderAlign;
        StringAlign arabicAmountHeaderAlign;
        StringAlign taxHeaderAlign;
        StringAlign itemTaxAlign;
        StringAlign itemNameAlign;
        StringAlign itemQtyAlign;
        StringAlign itemPriceAlign;
        StringAlign rightAlign;
        StringAlign itemAmountAlign;
        StringAlign separatorAlign;
        StringAlign itemLeftAlign;
        StringAlign footerAlign;
        // Column layouts and font sizes depend on the paper width
        if (isEightyPrintingSize) {
            storeNameFontSize = 26.0F;
            mediumFontSize = 22.0F;
            titleAlign = new StringAlign(36, 1);
            centerAlign = new StringAlign(48, 1);
            leftAlign = new StringAlign(48, 0);
            new StringAlign(48, 2);
            new StringAlign(24, 0);
            new StringAlign(24, 2);
            separatorAlign = new StringAlign(48, 1);
            itemHeaderAlign = new StringAlign(19, 0);
            taxHeaderAlign = new StringAlign(5, 1);
            qtyHeaderAlign = new StringAlign(8, 1);
            priceHeaderAlign = new StringAlign(8, 2);
            amountHeaderAlign = new StringAlign(8, 2);
            arabicItemHeaderAlign = new StringAlign(19, 2);
            arabicTaxHeaderAlign = new StringAlign(5, 1);
            arabicQtyHeaderAlign = new StringAlign(8, 1);
            arabicPriceHeaderAlign = new StringAlign(9, 0);
            arabicAmountHeaderAlign = new StringAlign(10, 0);
            itemNameAlign = new StringAlign(19, 0);
            itemTaxAlign = new StringAlign(5, 1);
            itemQtyAlign = new StringAlign(8, 1);
            itemPriceAlign = new StringAlign(8, 2);
            itemAmountAlign = new StringAlign(8, 2);
            footerAlign = new StringAlign(48, 1);
            itemLeftAlign = new StringAlign(48, 0);
            rightAlign = new StringAlign(48, 2);
            new StringAlign(24, 0);
            new StringAlign(24, 2);
            totalLabelAlign = new StringAlign(27, 0);
            totalQtyAlign = new StringAlign(5, 1);
            totalAmountAlign = new StringAlign(16, 2);
            // Composite mode sets the tax column to width 0, which removes it. Its space goes to
            // the item, price and amount columns: 20+8+0+10+10 = 48 here.
            if (isComposit) {
                itemHeaderAlign = new StringAlign(20, 0);
                qtyHeaderAlign = new StringAlign(8, 1);
                taxHeaderAlign = new StringAlign(0, 1);
                priceHeaderAlign = new StringAlign(10, 2);
                amountHeaderAlign = new StringAlign(10, 2);
                arabicItemHeaderAlign = new StringAlign(20, 2);
                arabicTaxHeaderAlign = new StringAlign(0, 1);
                arabicQtyHeaderAlign = new StringAlign(8, 1);
                arabicPriceHeaderAlign = new StringAlign(11, 0);
                arabicAmountHeaderAlign = new StringAlign(12, 0);
                itemNameAlign = new StringAlign(20, 0);
                itemQtyAlign = new StringAlign(8, 1);
                itemTaxAlign = new StringAlign(0, 1);
                itemPriceAlign = new StringAlign(10, 2);
                itemAmountAlign = new StringAlign(10, 2);
            }
            canvasWidth = 550;
            arabicHeaderFontSize = 20.0F;
            plainFontSize = 18.0F;
            separatorFontSize = 18.0F;
            titleFontSize = 30.0F;
            itemTextSize = 18.0F;
            lineWidth = 48;
        } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
            titleAlign = new StringAlign(56, 1);
            centerAlign = new StringAlign(64, 1);
            leftAlign = new StringAlign(64, 0);
            new StringAlign(64, 2);
            new StringAlign(32, 0);
            new StringAlign(32, 2);
            separatorAlign = new StringAlign(48, 1);
            itemHeaderAlign = new StringAlign(26, 0);
            qtyHeaderAlign = new StringAlign(10, 1);
            taxHeaderAlign = new StringAlign(8, 1);
            priceHeaderAlign = new StringAlign(10, 2);
            amountHeaderAlign = new StringAlign(10, 2);
            arabicItemHeaderAlign = new StringAlign(26, 0);
            arabicTaxHeaderAlign = new StringAlign(10, 1);
            arabicQtyHeaderAlign = new StringAlign(8, 1);
            arabicPriceHeaderAlign = new StringAlign(10, 2);
            arabicAmountHeaderAlign = new StringAlign(10, 2);
            itemNameAlign = new StringAlign(26, 0);
            itemQtyAlign = new StringAlign(10, 1);
            itemTaxAlign = new StringAlign(8, 1);
            itemPriceAlign = new StringAlign(10, 2);
            itemAmountAlign = new StringAlign(10, 2);
            footerAlign = new StringAlign(64, 1);
            itemLeftAlign = new StringAlign(64, 0);
            rightAlign = new StringAlign(64, 2);
            new StringAlign(32, 0);
            new StringAlign(32, 2);
            totalLabelAlign = new StringAlign(36, 0);
            totalQtyAlign = new StringAlign(8, 1);
            totalAmountAlign = new StringAlign(20, 2);
            // Composite widths for 110 mm: 34+10+0+10+10 = 64.
            if (isComposit) {
                itemHeaderAlign = new StringAlign(34, 0);
                qtyHeaderAlign = new StringAlign(10, 1);
                taxHeaderAlign = new StringAlign(0, 1);
                priceHeaderAlign = new StringAlign(10, 2);
                amountHeaderAlign = new StringAlign(10, 2);
                arabicItemHeaderAlign = new StringAlign(34, 0);
                arabicTaxHeaderAlign = new StringAlign(0, 1);
                arabicQtyHeaderAlign = new StringAlign(10, 1);
                arabicPriceHeaderAlign = new StringAlign(10, 2);
                arabicAmountHeaderAlign = new StringAlign(10, 2);
                itemNameAlign = new StringAlign(34, 0);
                itemQtyAlign = new StringAlign(10, 1);
                itemTaxAlign = new StringAlign(0, 1);
                itemPriceAlign = new StringAlign(10, 2);
                itemAmountAlign = new StringAlign(10, 2);
            }
            canvasWidth = 760;
            separatorFontSize = 16.0F;
            storeNameFontSize = 24.0F;
            mediumFontSize = 20.0F;
            titleFontSize = 28.0F;
            itemTextSize = 16.0F;
            lineWidth = 64;
        } else {
            titleAlign = new StringAlign(24, 1);
            centerAlign = new StringAlign(32, 1);
            leftAlign = new StringAlign(34, 0);
            new StringAlign(34, 2);
            new StringAlign(17, 0);
            new StringAlign(17, 2);
            separatorAlign = new StringAlign(48, 1);
            itemHeaderAlign = new StringAlign(5, 0);
            taxHeaderAlign = new StringAlign(5, 1);
            qtyHeaderAlign = new StringAlign(6, 1);
            priceHeaderAlign = new StringAlign(8, 2);
            amountHeaderAlign = new StringAlign(8, 2);
            arabicItemHeaderAlign = new StringAlign(5, 2);
            arabicTaxHeaderAlign = new StringAlign(6, 1);
            arabicQtyHeaderAlign = new StringAlign(11, 1);
            arabicPriceHeaderAlign = new StringAlign(7, 0);
            arabicAmountHeaderAlign = new StringAlign(11, 0);
            itemNameAlign = new StringAlign(5, 0);
            itemTaxAlign = new StringAlign(5, 1);
            itemQtyAlign = new StringAlign(6, 1);
            itemPriceAlign = new StringAlign(8, 2);
            itemAmountAlign = new StringAlign(8, 2);
            footerAlign = new StringAlign(36, 1);
            itemLeftAlign = new StringAlign(36, 0);
            rightAlign = new StringAlign(36, 2);
            new StringAlign(18, 0);
            new StringAlign(18, 2);
            totalLabelAlign = new StringAlign(14, 0);
            totalQtyAlign = new StringAlign(6, 1);
            totalAmountAlign = new StringAlign(16, 2);
            // Composite widths for the default size: 8+6+0+9+9 = 32.
            if (isComposit) {
                itemHeaderAlign = new StringAlign(8, 0);
                qtyHeaderAlign = new StringAlign(6, 1);
                taxHeaderAlign = new StringAlign(0, 1);
                priceHeaderAlign = new StringAlign(9, 2);
                amountHeaderAlign = new StringAlign(9, 2);
                arabicItemHeaderAlign = new StringAlign(8, 2);
                arabicTaxHeaderAlign = new StringAlign(0, 1);
                arabicQtyHeaderAlign = new StringAlign(10, 1);
                arabicPriceHeaderAlign = new StringAlign(9, 0);
                arabicAmountHeaderAlign = new StringAlign(10, 0);
                itemNameAlign = new StringAlign(8, 0);
                itemTaxAlign = new StringAlign(0, 1);
                itemQtyAlign = new StringAlign(6, 1);
                itemPriceAlign = new StringAlign(9, 2);
                itemAmountAlign = new StringAlign(9, 2);
            }
            canvasWidth = 380;
            separatorFontSize = 16.0F;
            storeNameFontSize = 24.0F;
            mediumFontSize = 20.0F;
            titleFontSize = 27.0F;
            itemTextSize = 16.0F;
            lineWidth = 32;
        }

        DynamicCanvas dynamicCanvas = new DynamicCanvas(canvasWidth);
        Paint paint = new Paint();
        // These defaults apply when no company is resolved. The receipt is then laid out as GST
        // for a state location.
        TaxType taxType = TaxType.GST;
        LocationType locationType = LocationType.STATE;
        double defaultAmount = 0.0;
        Double partyBalance = 0.0;

        Customer customer;
        // The customer record and the ledger balance are fetched only when the order has a
        // non-empty customer uid.
        if (saleOrder.getSaoCustomerUid() != null && !saleOrder.getSaoCustomerUid().isEmpty()) {
            customer = customerService.findByUid(saleOrder.getSaoCustomerUid());
            // partyBalance stays 0.0 when the customer has no ledger entry and for walk-in orders.
            AccountLedger ledger = accountLedgerService.findPartyWithBalance(saleOrder.getSaoCustomerUid());
            if (ledger != null) {
                partyBalance = ledger.getBalance();
            }
        } else {
            customer = null;
        }

        DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
        Store store;
        String storeGSTNumber;
        String companyBankName;
        String companyBankAccNo;
        String companyBankIFSC;
        String storeAddressLine1;
        String storeBankName;
        String storeBankAccNo;
        String storeBankIFSC;
        String logo;
        String regionalName;
        String companyGSTNumber;
        String companyAddressLine1;
        String storeName;
        String companyAddressLine2;
        String companyCity;
        String companyState;
        String companyPinCode;
        String storeAddressLine2;
        String storeCity;
        String storeState;
        String storePinCode;
        String brandPhone;
        String storePhone;
        String brandEmail;
        String storeEmail;
        String taxRegLabel;
        String taxLabel;
        String companyName;
        // The store is looked up from the device's store uid, and the company from the store. If
        // the device or store is missing, every header field stays "" or null and only the order's
        // own data prints.
        if (deviceInfo != null && (store = storeService.findByUid(deviceInfo.getStoreUid())) != null) {
            Company company = companyService.findByUId(store.getCompanyUid());
            if (company != null) {
                logo = company.getLogo();
                companyName = company.getName();
                regionalName = company.getRegionalName();
                companyAddressLine1 = company.getAddressLine1();
                companyAddressLine2 = company.getAddressLine2();
                companyGSTNumber = company.getCompanyGSTNumber();
                companyPinCode = company.getPinCode();
                companyCity = company.getCity();
                companyState = company.getState();
                brandPhone = company.getBrandPhone();
                brandEmail = company.getBrandEmail();
                // Bank and tax label fields default to "" rather than null. This is because they
                // are concatenated into printed lines, where Java would otherwise print "null".
                companyBankName = company.getBankName() == null ? "" : company.getBankName();
                companyBankAccNo = company.getBankAccNo() == null ? "" : company.getBankAccNo();
                companyBankIFSC = company.getBankIFSC() == null ? "" : company.getBankIFSC();
                taxRegLabel = company.getTaxRegLabel() == null ? "" : company.getTaxRegLabel();
                taxLabel = company.getTaxLabel() == null ? "" : company.getTaxLabel();
                taxType = company.getCompanyTaxType();
                locationType = company.getCompanyLocationType();
            } else {
                companyBankName = "";
                companyBankAccNo = "";
                companyBankIFSC = "";
                taxRegLabel = "";
                taxLabel = "";
                logo = null;
                companyAddressLine1 = null;
                companyAddressLine2 = null;
                companyGSTNumber = null;
                companyPinCode = null;
                companyCity = null;
                companyState = null;
                brandPhone = null;
                brandEmail = null;
                // With no company, companyName is "". The signature block then prints just "For ".
                companyName = "";
                regionalName = "";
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
            storeBankName = store.getBankName() == null ? "" : store.getBankName();
            storeBankAccNo = store.getBankAccNo() == null ? "" : store.getBankAccNo();
            storeBankIFSC = store.getBankIFSC() == null ? "" : store.getBankIFSC();
        } else {
            companyName = "";
            regionalName = "";
            companyBankName = "";
            companyBankAccNo = "";
            companyBankIFSC = "";
            taxRegLabel = "";
            taxLabel = "";
            storeBankName = "";
            storeBankAccNo = "";
            logo = null;
            companyAddressLine1 = null;
            companyAddressLine2 = null;
            storeName = null;
            companyCity = null;
            storeAddressLine1 = null;
            companyGSTNumber = null;
            storeGSTNumber = null;
            storeAddressLine2 = null;
            storeCity = null;
            companyState = null;
            storeState = null;
            companyPinCode = null;
            storePinCode = null;
            brandPhone = null;
            brandEmail = null;
            storePhone = null;
            storeEmail = null;
            storeBankIFSC = "";
        }

        Integer itemTableInclusive = SettingService.isItemTableInclusive();

        if (logo != null && !logo.isEmpty() && printCompanyLogo) {
            // The logo is stored as a data URI; only the part after the comma is Base64
            byte[] logoBytes = Base64.decode(logo.substring(logo.indexOf(",") + 1), Base64.DEFAULT);
            drawImageAtCenter(dynamicCanvas, paint, BitmapFactory.decodeByteArray(logoBytes, 0, logoBytes.length));
        }
        if (companyName != null && !companyName.isEmpty() && printCompanyName) {
            drawText(dynamicCanvas, paint, titleAlign.format(companyName, null), titleFontSize, true, false);
        }
        if (regionalName != null && !regionalName.isEmpty() && printCompanyRegionalName) {
            drawText(dynamicCanvas, paint, titleAlign.format(regionalName, null), titleFontSize, true, false);
        }
        if (storeName != null && !storeName.isEmpty() && printStoreName) {
            drawText(dynamicCanvas, paint, titleAlign.format(storeName, null), storeNameFontSize, false, false);
        }

        // Company address takes precedence over store address. Store lines print only when the
        // company flag is off. Empty or null parts are skipped one by one.
        if (printCompanyAddress) {
            if (companyAddressLine1 != null && !companyAddressLine1.isEmpty()) {
                drawText(dynamicCanvas, paint, centerAlign.format(companyAddressLine1, null), mediumFontSize, true, false);
            }
            if (companyAddressLine2 != null && !companyAddressLine2.isEmpty()) {
                drawText(dynamicCanvas, paint, centerAlign.format(companyAddressLine2, null), mediumFontSize, true, false);
            }
            if (companyCity != null && !companyCity.isEmpty()) {
                drawText(dynamicCanvas, paint, centerAlign.format(companyCity, null), mediumFontSize, true, false);
            }
            if (companyState != null && !companyState.isEmpty()) {
                drawText(dynamicCanvas, paint, centerAlign.format(companyState, null), mediumFontSize, true, false);
            }
            if (companyPinCode != null && !companyPinCode.isEmpty()) {
                drawText(dynamicCanvas, paint, centerAlign.format(companyPinCode, null), mediumFontSize, true, false);
            }
        } else if (printStoreAddress) {
            if (storeAddressLine1 != null && !storeAddressLine1.isEmpty()) {
                drawText(dynamicCanvas, paint, centerAlign.format(storeAddressLine1, null), mediumFontSize, true, false);
            }
            if (storeAddressLine2 != null && !storeAddressLine2.isEmpty()) {
                drawText(dynamicCanvas, paint, centerAlign.format(storeAddressLine2, null), mediumFontSize, true, false);
            }
            if (storeCity != null && !storeCity.isEmpty()) {
                drawText(dynamicCanvas, paint, centerAlign.format(storeCity, null), mediumFontSize, true, false);
            }
            if (storeState != null && !storeState.isEmpty()) {
                drawText(dynamicCanvas, paint, centerAlign.format(storeState, null), mediumFontSize, true, false);
            }
            if (storePinCode != null && !storePinCode.isEmpty()) {
                drawText(dynamicCanvas, paint, centerAlign.format(storePinCode, null), mediumFontSize, true, false);
            }
        }

        // With the company flag on, an empty company phone prints nothing; the store phone is not
        // used as a fallback. Email at 491 behaves the same way.
        if (printCompanyContact) {
            if (brandPhone != null && !brandPhone.isEmpty()) {
                drawText(dynamicCanvas, paint, centerAlign.format(brandPhone, null), mediumFontSize, true, false);
            }
        } else if (printStoreContact && (storePhone != null && !storePhone.isEmpty())) {
            drawText(dynamicCanvas, paint, centerAlign.format(storePhone, null), mediumFontSize, true, false);
        }

        if (printCompanyEmail) {
            if (brandEmail != null && !brandEmail.isEmpty()) {
                drawText(dynamicCanvas, paint, centerAlign.format(brandEmail, null), mediumFontSize, true, false);
            }
        } else if (printStoreEmail && (storeEmail != null && !storeEmail.isEmpty())) {
            drawText(dynamicCanvas, paint, centerAlign.format(storeEmail, null), mediumFontSize, true, false);
        }

        // Company number takes precedence over store number when both flags are on. The label is
        // "GSTIN" for GST, the company's registration label for GST_GLOBAL, and "TRN" for any
        // other type. A null number prints as an empty value after the label.
        String taxRegText;
        if (taxType.equals(TaxType.GST)) {
            if (printCompanyGSTIN) {
                taxRegText = "GSTIN " + (companyGSTNumber == null ? "" : companyGSTNumber)
                        + "\u0627\u0644\u0631\u0642\u0645 \u0627\u0644\u0636\u0631\u064a\u0628\u0629 ";
            } else if (!printStoreGSTIN) {
                taxRegText = "";
            } else {
                taxRegText = "GSTIN " + (storeGSTNumber == null ? "" : storeGSTNumber)
                        + "\u0627\u0644\u0631\u0642\u0645 \u0627\u0644\u0636\u0631\u064a\u0628\u0629 ";
            }
        } else if (taxType.equals(TaxType.GST_GLOBAL)) {
            if (printCompanyGSTIN) {
                taxRegText = taxRegLabel + " " + (companyGSTNumber == null ? "" : companyGSTNumber)
                        + "\u0627\u0644\u0631\u0642\u0645 \u0627\u0644\u0636\u0631\u064a\u0628\u0629 ";
            } else if (printStoreGSTIN) {
                taxRegText = taxRegLabel + " " + (storeGSTNumber == null ? "" : storeGSTNumber)
                        + "\u0627\u0644\u0631\u0642\u0645 \u0627\u0644\u0636\u0631\u064a\u0628\u0629 ";
            } else {
                taxRegText = "";
            }
        } else if (printCompanyGSTIN) {
            taxRegText = "TRN " + (companyGSTNumber == null ? "" : companyGSTNumber)
                    + "\u0627\u0644\u0631\u0642\u0645 \u0627\u0644\u0636\u0631\u064a\u0628\u0629 ";
        } else if (printStoreGSTIN) {
            taxRegText = "TRN " + (storeGSTNumber == null ? "" : storeGSTNumber)
                    + "\u0627\u0644\u0631\u0642\u0645 \u0627\u0644\u0636\u0631\u064a\u0628\u0629 ";
        } else {
            taxRegText = "";
        }
        // taxRegText is never null here; an empty value means neither GSTIN flag is on.
        if (taxRegText != null && !taxRegText.isEmpty()) {
            drawText(dynamicCanvas, paint, centerAlign.format(taxRegText, null), mediumFontSize, true, false);
        }

        // Blank spacer line between the header block and the order title.
        drawText(dynamicCanvas, paint, centerAlign.format("", null), mediumFontSize, true, false);
        drawText(dynamicCanvas, paint, centerAlign.format(saleOrderHeader, null), mediumFontSize, true, false);
        // Each row fills exactly lineWidth characters: the left part is lineWidth - 16 wide and
        // the Arabic label is right-aligned in 16. On 80 mm that is 32 + 16 = 48.
        drawText(dynamicCanvas, paint,
                getFormattedText(lineWidth - 16, 0,
                        "Order.No:" + (saleOrder.getSaoNoPrefix() == null ? "" : saleOrder.getSaoNoPrefix())
                                + (saleOrder.getSaoNumber() == null ? "" : saleOrder.getSaoNumber()))
                        + getFormattedText(16, 2, "\u0631\u0642\u0645 \u0627\u0644\u0641\u0627\u062a\u0648\u0631\u0629"),
                plainFontSize, true, false);
        // saoDate must use the pattern yyyy-MM-dd'T'HH:mm:ss to be converted. The label split is
        // lineWidth - 8 plus 8.
        drawText(dynamicCanvas, paint,
                getFormattedText(lineWidth - 8, 0,
                        "Date:" + GeneralMethods.convertDateFormat(saleOrder.getSaoDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy hh:mm aa"))
                        + getFormattedText(8, 2, "\u0627\u0644\u062a\u0627\u0631\u064a\u062e"),
                plainFontSize, true, false);

        String customerNameText;
        String customerPhoneText;
        String customerTaxRegText;
        String customerAddressText;
        if (customer != null) {
            customerNameText = "Customer: " + customer.getCusName();
            StringBuilder addressBuilder = new StringBuilder();
            addressBuilder.append(customer.getCusAddressLine1() != null && !customer.getCusAddressLine1().isEmpty()
                    ? customer.getCusAddressLine1() + ", " : "");
            addressBuilder.append(customer.getCusAddressLine2() != null && !customer.getCusAddressLine2().isEmpty()
                    ? customer.getCusAddressLine2() + ", " : "");
            addressBuilder.append(customer.getCusCity() != null && !customer.getCusCity().isEmpty()
                    ? customer.getCusCity() + ", " : "");
            // When the pin code is missing a single space is appended, not "". A known customer's
            // address text is therefore never empty.
            addressBuilder.append(customer.getCusPinCode() != null && !customer.getCusPinCode().isEmpty()
                    ? customer.getCusPinCode() + ", " : " ");
            addressBuilder.append(customer.getCusLandmark() != null && !customer.getCusLandmark().isEmpty()
                    ? customer.getCusLandmark() + ", " : "");
            customerAddressText = addressBuilder.toString();
            customerPhoneText = "Ph: " + (customer.getCusPhone() != null && !customer.getCusPhone().isEmpty()
                    ? customer.getCusPhone() : "");
            // The prefix follows the receipt's tax type: "GSTIN: " for GST, the company's
            // registration label for GST_GLOBAL, and "TRN : " for anything else.
            customerTaxRegText = (taxType.equals(TaxType.GST) ? "GSTIN: "
                    : taxType.equals(TaxType.GST_GLOBAL) ? taxRegLabel + " : " : "TRN : ")
                    + (customer.getCusTaxRegNo() != null && !customer.getCusTaxRegNo().isEmpty()
                    ? customer.getCusTaxRegNo() : "");
        } else {
            // Used when the order has no customer uid or the uid lookup found nothing. The name
            // stored on the order is printed instead.
            customerNameText = "Customer: " + (saleOrder.getSaoCustomerName() != null && !saleOrder.getSaoCustomerName().isEmpty()
                    ? saleOrder.getSaoCustomerName() : "");
            customerTaxRegText = taxType.equals(TaxType.GST) ? "GSTIN: "
                    : taxType.equals(TaxType.GST_GLOBAL) ? taxRegLabel + " : " : "TRN : ";
            customerAddressText = "";
            customerPhoneText = "";
        }
        drawText(dynamicCanvas, paint, leftAlign.format(customerNameText, null), plainFontSize, true, false);
        // Because of the pin code fallback, this line is always drawn for a resolved customer. It
        // is skipped only for walk-in orders.
        if (customerAddressText != null && !customerAddressText.isEmpty()) {
            drawText(dynamicCanvas, paint, leftAlign.format(customerAddressText, null), plainFontSize, true, false);
        }
        // For a resolved customer this holds at least "Ph: ", so the line always prints for one.
        if (customerPhoneText != null && !customerPhoneText.isEmpty()) {
            drawText(dynamicCanvas, paint, leftAlign.format(customerPhoneText, null), plainFontSize, true, false);
        }
        // The tax text always holds its prefix, so only the PRINT_PARTY_GSTIN flag decides whether
        // this line prints. A walk-in customer gets the prefix alone.
        if (customerTaxRegText != null && !customerTaxRegText.isEmpty() && printPartyGSTIN) {
            drawText(dynamicCanvas, paint, leftAlign.format(customerTaxRegText, null), plainFontSize, true, false);
        }
        drawText(dynamicCanvas, paint, separatorAlign.format("", "-"), separatorFontSize, true, false);

        String headerText;
        String arabicHeaderText;
        if (isComposit) {
            headerText = itemHeaderAlign.format("ITEM", null) + qtyHeaderAlign.format("QTY", null)
                    + priceHeaderAlign.format("PRICE", null) + amountHeaderAlign.format("AMOUNT", null);
            // The Arabic header is built in reverse column order, amount first and item last,
            // mirroring the English row above it.
            arabicHeaderText = arabicAmountHeaderAlign.format("\u0627\u0644\u0627\u062c\u0645\u0627\u0644\u064a", null)
                    + arabicPriceHeaderAlign.format("\u0627\u0644\u0633\u0639\u0631", null)
                    + arabicQtyHeaderAlign.format("\u0627\u0644\u0643\u0645\u064a\u0647", null)
                    + arabicItemHeaderAlign.format(" \u0623\u0633\u0645", null);
        } else {
            // For GST_GLOBAL the column heading is the company's tax label. It is "" when no
            // company was resolved.
            String taxHeaderLabel;
            if (taxType.equals(TaxType.GST)) {
                taxHeaderLabel = "GST";
            } else if (taxType.equals(TaxType.GST_GLOBAL)) {
                taxHeaderLabel = taxLabel;
            } else {
                taxHeaderLabel = "VAT";
            }
            headerText = itemHeaderAlign.format("ITEM", null) + taxHeaderAlign.format(taxHeaderLabel, null)
                    + qtyHeaderAlign.format("QTY", null) + priceHeaderAlign.format("PRICE", null)
                    + amountHeaderAlign.format("AMOUNT", null);
            // The Arabic tax heading is blank only for GST_GLOBAL. GST, VAT and any other type get
            // the same Arabic label.
            arabicHeaderText = arabicAmountHeaderAlign.format("\u0627\u0644\u0627\u062c\u0645\u0627\u0644\u064a", null)
                    + arabicPriceHeaderAlign.format("\u0627\u0644\u0633\u0639\u0631", null)
                    + arabicQtyHeaderAlign.format("\u0627\u0644\u0643\u0645\u064a\u0647", null)
                    + arabicTaxHeaderAlign.format(taxType.equals(TaxType.GST) || !taxType.equals(TaxType.GST_GLOBAL)
                    ? "\u0636\u0631\u064a\u0628\u0629" : "", null)
                    + arabicItemHeaderAlign.format(" \u0623\u0633\u0645", null);
        }
        drawText(dynamicCanvas, paint, headerText, plainFontSize, true, false);
        drawText(dynamicCanvas, paint, arabicHeaderText, arabicHeaderFontSize, true, false);
        drawText(dynamicCanvas, paint, separatorAlign.format("", "-"), separatorFontSize, true, false);

        // totalQty is the plain sum of line quantities and is formatted with the same number
        // formatter as the amounts.
        Double totalQty = 0.0;
        // Net amounts grouped by tax rate, for the tax summary
        HashMap<Double, Double> taxableAmountByRate = new HashMap<>();
        for (SaleOrderLineItem item : saleOrder.getSaleOrderLineItems()) {
            Product product = productService.findByUid(item.getSolItemUid());
            Double rate = item.getSolRate() == null ? 0.0 : item.getSolRate().doubleValue();
            Double discountPer = item.getSolDiscountPer() == null ? 0.0 : item.getSolDiscountPer().doubleValue();
            Double taxPer = item.getSolTaxPer() == null ? 0.0 : item.getSolTaxPer().doubleValue();
            Double kfCessPer = item.getSolKFCessPer() == null ? 0.0 : item.getSolKFCessPer().doubleValue();
            Double cessPer = item.getSolCessPer() == null ? 0.0 : item.getSolCessPer().doubleValue();
            Double addCessRate = item.getSolAddCessRate() == null ? 0.0 : item.getSolAddCessRate().doubleValue();
            Double previousAmount = 0.0;
            // Net amounts are summed per tax percentage, keyed by the Double value, so only
            // exactly equal rates share a row. Example: lines at 5% with net 100 and 50 plus one
            // at 12% with net 200 give {5.0=150.0, 12.0=200.0}.
            if (taxableAmountByRate.containsKey(taxPer)) {
                previousAmount = taxableAmountByRate.get(taxPer);
            }
            taxableAmountByRate.put(taxPer, previousAmount
                    + (item.getSolNetAmount() == null ? 0.0 : item.getSolNetAmount().doubleValue()));
            // Every line item needs a non-null quantity. It is unboxed here and converted with
            // toString in the row below.
            totalQty = totalQty + item.getSolQty();

            String priceText;
            String amountText;
            // A setting value of 1 shows getNetPrice with the line's solAmount. Any other value
            // shows getGrossPrice with solNetAmount. The total at 681 uses the same switch, so the
            // column and its total stay in step.
            if (itemTableInclusive.intValue() == 1) {
                priceText = GeneralMethods.formatNumber(mContext,
                        GeneralMethods.getNetPrice(mContext, rate, taxPer, discountPer, item.getSolTaxIncl(), kfCessPer, cessPer, addCessRate));
                amountText = GeneralMethods.formatNumber(mContext, item.getSolAmount());
            } else {
                priceText = GeneralMethods.formatNumber(mContext,
                        GeneralMethods.getGrossPrice(mContext, rate, taxPer, discountPer, item.getSolTaxIncl(), kfCessPer, cessPer, addCessRate));
                amountText = GeneralMethods.formatNumber(mContext, item.getSolNetAmount());
            }

            String itemLine;
            if (isComposit) {
                // The name column is left blank here. The item name, regional name, code and HSN
                // are each drawn on their own full-width lines before this row, so the row carries
                // only the figures.
                itemLine = itemNameAlign.format("", null) + itemQtyAlign.format(item.getSolQty().toString(), null)
                        + itemPriceAlign.format(priceText, null) + itemAmountAlign.format(amountText, null);
            } else {
                itemLine = itemNameAlign.format("", null) + itemTaxAlign.format(taxPer + "%", null)
                        + itemQtyAlign.format(item.getSolQty().toString(), null) + itemPriceAlign.format(priceText, null)
                        + itemAmountAlign.format(amountText, null);
            }
            // The item name always gets its own full-width line above the figures row, whatever
            // the column widths.
            drawText(dynamicCanvas, paint, itemLeftAlign.format(item.getSolItemName(), null), itemTextSize, true, false);
            // The product lookup must succeed whenever regional name, item code or HSN printing is
            // on. Its fields are read only after the flag check passes.
            if (printRegionalName && product.getRegionalName() != null && !product.getRegionalName().isEmpty()) {
                // Regional names containing Arabic are right-aligned; all others are left-aligned
                // like the item name.
                if (textContainsArabic(product.getRegionalName())) {
                    drawText(dynamicCanvas, paint, rightAlign.format(product.getRegionalName(), null), itemTextSize, true, false);
                } else {
                    drawText(dynamicCanvas, paint, itemLeftAlign.format(product.getRegionalName(), null), itemTextSize, true, false);
                }
            }
            if (printItemCode && product.getCode() != null && !product.getCode().isEmpty()) {
                drawText(dynamicCanvas, paint, itemLeftAlign.format("Code: " + product.getCode(), null), itemTextSize, true, false);
            }
            if (printHSNCode && product.getHsnCode() != null && !product.getHsnCode().isEmpty()) {
                drawText(dynamicCanvas, paint, itemLeftAlign.format("HSN: " + product.getHsnCode(), null), itemTextSize, true, false);
            }
            drawText(dynamicCanvas, paint, rightAlign.format(itemLine, null), itemTextSize, true, false);
        }
        drawText(dynamicCanvas, paint, separatorAlign.format("", "-"), separatorFontSize, true, false);

        // Must follow the same inclusive switch as the item rows: saoAmount pairs with solAmount,
        // saoNetAmount with solNetAmount.
        String totalAmountText = itemTableInclusive.intValue() == 1
                ? GeneralMethods.formatNumber(mContext, saleOrder.getSaoAmount().doubleValue())
                : GeneralMethods.formatNumber(mContext, saleOrder.getSaoNetAmount().doubleValue());
        drawText(dynamicCanvas, paint,
                totalLabelAlign.format("Total", null) + totalQtyAlign.format(GeneralMethods.formatNumber(mContext, totalQty), null)
                        + totalAmountAlign.format(totalAmountText, null), itemTextSize, true, false);
        drawText(dynamicCanvas, paint, separatorAlign.format("", "-"), separatorFontSize, true, false);

        // Composite orders never print the tax summary or the separator that closes it.
        if (!isComposit) {
            if (printTaxDetails) {
                drawText(dynamicCanvas, paint,
                        rightAlign.format(" " + itemAmountAlign.format("Gross", null) + itemAmountAlign.format("Tax", null), null),
                        itemTextSize, true, false);
                // HashMap iteration order is unspecified, so the summary rows are not guaranteed
                // to appear in rate order.
                for (Map.Entry<Double, Double> entry : taxableAmountByRate.entrySet()) {
                    Double taxRate = entry.getKey();
                    Double taxableAmount = entry.getValue();
                    if (taxType.equals(TaxType.GST)) {
                        // GST is split evenly between the central and the state/territory part
                        Double cgstRate = taxRate / 2.0;
                        Double sgstRate = taxRate / 2.0;
                        Double cgstAmount = taxableAmount * (cgstRate / 100.0);
                        Double sgstAmount = taxableAmount * (sgstRate / 100.0);
                        String cgstLabel;
                        String sgstLabel;
                        // STATE prints the second half as SGST. Any other location type prints it
                        // as UTGST, with the same rate and amount.
                        if (locationType.equals(LocationType.STATE)) {
                            cgstLabel = "CGST@" + cgstRate + "%";
                            sgstLabel = "SGST@" + sgstRate + "%";
                        } else {
                            cgstLabel = "CGST@" + cgstRate + "%";
                            sgstLabel = "UTGST@" + sgstRate + "%";
                        }
                        String cgstLine = cgstLabel + " " + itemAmountAlign.format(GeneralMethods.formatNumber(mContext, taxableAmount), null)
                                + itemAmountAlign.format(GeneralMethods.formatNumber(mContext, cgstAmount), null);
                        String sgstLine = sgstLabel + " " + itemAmountAlign.format(GeneralMethods.formatNumber(mContext, taxableAmount), null)
                                + itemAmountAlign.format(GeneralMethods.formatNumber(mContext, sgstAmount), null);
                        drawText(dynamicCanvas, paint, rightAlign.format(cgstLine, null), itemTextSize, true, false);
                        drawText(dynamicCanvas, paint, rightAlign.format(sgstLine, null), itemTextSize, true, false);
                    } else if (taxType.equals(TaxType.GST_GLOBAL)) {
                        // Example: taxable 1000 at 5.0 gives 50.0, labelled with the company's own
                        // tax label.
                        Double taxAmount = taxableAmount * (taxRate / 100.0);
                        String taxLabelText = taxLabel + "@" + taxRate + "%";
                        drawText(dynamicCanvas, paint,
                                rightAlign.format(taxLabelText + " "
                                        + itemAmountAlign.format(GeneralMethods.formatNumber(mContext, taxableAmount), null)
                                        + itemAmountAlign.format(GeneralMethods.formatNumber(mContext, taxAmount), null), null),
                                itemTextSize, true, false);
                    } else {
                        Double taxAmount = taxableAmount * (taxRate / 100.0);
                        String taxLabelText = "VAT@" + taxRate + "%";
                        drawText(dynamicCanvas, paint,
                                rightAlign.format(taxLabelText + " "
                                        + itemAmountAlign.format(GeneralMethods.formatNumber(mContext, taxableAmount), null)
                                        + itemAmountAlign.format(GeneralMethods.formatNumber(mContext, taxAmount), null), null),
                                itemTextSize, true, false);
                    }
                }
            }
            drawText(dynamicCanvas, paint, separatorAlign.format("", "-"), separatorFontSize, true, false);
        }

        // Totals come in three layouts. Composite orders omit tax lines. VAT adds gross amount,
        // the pre-tax total, the VAT amount and the inclusive amount. Every other tax type omits
        // gross and tax lines and goes straight to discounts, cess and charges.
        if (isComposit) {
            if (printDiscount) {
                // A null discount prints as defaultAmount, i.e. 0.
                drawText(dynamicCanvas, paint,
                        "Discount: " + GeneralMethods.formatNumber(mContext,
                                saleOrder.getSaoDiscount() != null ? saleOrder.getSaoDiscount().doubleValue() : defaultAmount)
                                + " \u062a\u062e\u0641\u064a\u0636 \u0627\u0644\u0641\u0627\u062a\u0648\u0631\u0629",
                        itemTextSize, true, false);
            }
            if (printBillDiscount) {
                drawText(dynamicCanvas, paint,
                        "Bill Discount: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoBillDiscount())
                                + " \u062e\u0635\u0645", itemTextSize, true, false);
            }
            if (printOtherExpense) {
                drawText(dynamicCanvas, paint,
                        "Other Expense: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoOtherExpense())
                                + " \u062a\u0643\u0644\u0641\u0629 \u0623\u062e\u0631\u0649", itemTextSize, true, false);
            }
            if (printFreightCharge) {
                drawText(dynamicCanvas, paint,
                        "Freight Charge: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoFreightCharge())
                                + " \u062a\u0643\u0644\u0641\u0629 \u0623\u062e\u0631\u0649", itemTextSize, true, false);
            }
            if (printRoundOff) {
                drawText(dynamicCanvas, paint,
                        "Round Off: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoRoundOff())
                                + " \u0642\u0637\u0639 \u062f\u0627\u0626\u0631\u064a", itemTextSize, true, false);
            }
            drawText(dynamicCanvas, paint, separatorAlign.format("", "-"), separatorFontSize, true, false);
            drawText(dynamicCanvas, paint,
                    "Bill Amount: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoTotalAmount())
                            + " \u0642\u064a\u0645\u0629 \u0627\u0644\u0641\u0627\u062a\u0648\u0631\u0629", mediumFontSize, true, false);
        } else if (taxType.equals(TaxType.VAT)) {
            // The VAT block also prints KF cess and cess when enabled, before the VAT-inclusive
            // amount.
            if (printGrossAmount) {
                drawText(dynamicCanvas, paint,
                        "Gross Amount: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoGrossAmount())
                                + " \u0627\u0644\u0645\u0628\u0644\u063a \u0627\u0644\u0625\u062c\u0645\u0627\u0644\u064a",
                        itemTextSize, true, false);
            }
            if (printDiscount) {
                drawText(dynamicCanvas, paint,
                        "Discount: " + GeneralMethods.formatNumber(mContext,
                                saleOrder.getSaoDiscount() == null ? 0.0 : saleOrder.getSaoDiscount().doubleValue())
                                + " \u062a\u062e\u0641\u064a\u0636 \u0627\u0644\u0641\u0627\u062a\u0648\u0631\u0629",
                        itemTextSize, true, false);
            }
            drawText(dynamicCanvas, paint,
                    "Total Before VAT: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoNetAmount())
                            + " \u0627\u0644\u062e\u0627\u0636\u0639\u0629 \u0644\u0644\u0636\u0631\u064a\u0628\u0629",
                    itemTextSize, true, false);
            drawText(dynamicCanvas, paint,
                    "VAT Amount: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoTaxAmount())
                            + " \u0642\u064a\u0645\u0629 \u0627\u0644\u0636\u0631\u064a\u0628\u0629", itemTextSize, true, false);
            if (enableKFCess) {
                drawText(dynamicCanvas, paint,
                        "KFCess: " + GeneralMethods.formatNumber(mContext,
                                saleOrder.getSaoKFCessAmount() == null ? 0.0 : saleOrder.getSaoKFCessAmount().doubleValue()),
                        itemTextSize, true, false);
            }
            if (enableCess) {
                drawText(dynamicCanvas, paint,
                        "Cess Amt: " + GeneralMethods.formatNumber(mContext,
                                saleOrder.getSaoCessAmount() == null ? 0.0 : saleOrder.getSaoCessAmount().doubleValue()),
                        itemTextSize, true, false);
                drawText(dynamicCanvas, paint,
                        "Add Cess: " + GeneralMethods.formatNumber(mContext,
                                saleOrder.getSaoAddCessAmount() != null ? saleOrder.getSaoAddCessAmount().doubleValue() : defaultAmount),
                        itemTextSize, true, false);
            }
            drawText(dynamicCanvas, paint,
                    "VAT Inclusive Amount: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoAmount()),
                    itemTextSize, true, false);
            if (printBillDiscount) {
                drawText(dynamicCanvas, paint,
                        "Bill Discount: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoBillDiscount())
                                + " \u062e\u0635\u0645", itemTextSize, true, false);
            }
            if (printOtherExpense) {
                drawText(dynamicCanvas, paint,
                        "Other Expense: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoOtherExpense())
                                + " \u062a\u0643\u0644\u0641\u0629 \u0623\u062e\u0631\u0649", itemTextSize, true, false);
            }
            if (printFreightCharge) {
                drawText(dynamicCanvas, paint,
                        "Freight Charge: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoFreightCharge())
                                + " \u062a\u0643\u0644\u0641\u0629 \u0623\u062e\u0631\u0649", itemTextSize, true, false);
            }
            if (printRoundOff) {
                drawText(dynamicCanvas, paint,
                        "Round Off: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoRoundOff())
                                + " \u0642\u0637\u0639 \u062f\u0627\u0626\u0631\u064a", itemTextSize, true, false);
            }
            drawText(dynamicCanvas, paint, separatorAlign.format("", "-"), separatorFontSize, true, false);
            drawText(dynamicCanvas, paint,
                    "Bill Amount: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoTotalAmount())
                            + " \u0642\u064a\u0645\u0629 \u0627\u0644\u0641\u0627\u062a\u0648\u0631\u0629", mediumFontSize, true, false);
        } else {
            if (printDiscount) {
                drawText(dynamicCanvas, paint,
                        "Discount: " + GeneralMethods.formatNumber(mContext,
                                saleOrder.getSaoDiscount() == null ? 0.0 : saleOrder.getSaoDiscount().doubleValue())
                                + " \u062a\u062e\u0641\u064a\u0636 \u0627\u0644\u0641\u0627\u062a\u0648\u0631\u0629",
                        itemTextSize, true, false);
            }
            if (enableKFCess) {
                drawText(dynamicCanvas, paint,
                        "KFCess: " + GeneralMethods.formatNumber(mContext,
                                saleOrder.getSaoKFCessAmount() == null ? 0.0 : saleOrder.getSaoKFCessAmount().doubleValue()),
                        itemTextSize, true, false);
            }
            // Cess and additional cess are both controlled by the single ENABLE_CESS flag.
            if (enableCess) {
                drawText(dynamicCanvas, paint,
                        "Cess Amt: " + GeneralMethods.formatNumber(mContext,
                                saleOrder.getSaoCessAmount() == null ? 0.0 : saleOrder.getSaoCessAmount().doubleValue()),
                        itemTextSize, true, false);
                drawText(dynamicCanvas, paint,
                        "Add Cess: " + GeneralMethods.formatNumber(mContext,
                                saleOrder.getSaoAddCessAmount() != null ? saleOrder.getSaoAddCessAmount().doubleValue() : defaultAmount),
                        itemTextSize, true, false);
            }
            if (printBillDiscount) {
                drawText(dynamicCanvas, paint,
                        "Bill Discount: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoBillDiscount())
                                + " \u062e\u0635\u0645", itemTextSize, true, false);
            }
            if (printOtherExpense) {
                drawText(dynamicCanvas, paint,
                        "Other Expense: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoOtherExpense())
                                + " \u062a\u0643\u0644\u0641\u0629 \u0623\u062e\u0631\u0649", itemTextSize, true, false);
            }
            if (printFreightCharge) {
                drawText(dynamicCanvas, paint,
                        "Freight Charge: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoFreightCharge())
                                + " \u062a\u0643\u0644\u0641\u0629 \u0623\u062e\u0631\u0649", itemTextSize, true, false);
            }
            if (printRoundOff) {
                drawText(dynamicCanvas, paint,
                        "Round Off: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoRoundOff())
                                + " \u0642\u0637\u0639 \u062f\u0627\u0626\u0631\u064a", itemTextSize, true, false);
            }
            drawText(dynamicCanvas, paint, separatorAlign.format("", "-"), separatorFontSize, true, false);
            drawText(dynamicCanvas, paint,
                    "Bill Amount: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoTotalAmount())
                            + " \u0642\u064a\u0645\u0629 \u0627\u0644\u0641\u0627\u062a\u0648\u0631\u0629", mediumFontSize, true, false);
        }
        drawText(dynamicCanvas, paint, separatorAlign.format("", "-"), separatorFontSize, true, false);

        // Mode of payment: 0 is cash, 2 is credit
        String paymentModeText = saleOrder.getSaoMOP().equals(zeroValue) ? "CASH"
                : saleOrder.getSaoMOP().equals(Integer.valueOf(2)) ? "CREDIT" : "";
        if (printPaymentMode) {
            drawText(dynamicCanvas, paint,
                    itemLeftAlign.format("Payment Mode:" + paymentModeText
                            + " \u0637\u0631\u064a\u0642\u0629 \u0627\u0644\u062f\u0641\u0639", null), itemTextSize, true, false);
        }
        if (printPartyBalance) {
            drawText(dynamicCanvas, paint,
                    itemLeftAlign.format("Party Balance: " + GeneralMethods.formatNumber(mContext, partyBalance)
                            + " \u0627\u0644\u0631\u0635\u064a\u062f \u0627\u0644\u062f\u0641\u062a\u0631\u064a", null),
                    itemTextSize, true, false);
        }
        if (printSalesMan) {
            // The salesman is found through the order's creator uid. An unknown user prints the
            // label without a name.
            User user = userService.findByUid(saleOrder.getSaoCreatedBy());
            drawText(dynamicCanvas, paint,
                    itemLeftAlign.format("Sales man : " + (user != null ? user.getUsername() + " " : "")
                            + " \u0645\u0646\u062f\u0648\u0628 \u0627\u0644\u0645\u0628\u064a\u0639\u0627\u062a", null),
                    itemTextSize, true, false);
        }
        // Company bank details take precedence over the store's. With no company resolved, the
        // labels still print with empty values.
        if (printCompanyBankInfo) {
            drawText(dynamicCanvas, paint, itemLeftAlign.format("::Bank Details::", null), itemTextSize, true, false);
            drawText(dynamicCanvas, paint, itemLeftAlign.format("Bank: " + companyBankName, null), itemTextSize, true, false);
            drawText(dynamicCanvas, paint, itemLeftAlign.format("Acc No: " + companyBankAccNo, null), itemTextSize, true, false);
            drawText(dynamicCanvas, paint, itemLeftAlign.format("IFSC: " + companyBankIFSC, null), itemTextSize, true, false);
        } else if (printStoreBankInfo) {
            drawText(dynamicCanvas, paint, itemLeftAlign.format("::Bank Details::", null), itemTextSize, true, false);
            drawText(dynamicCanvas, paint, itemLeftAlign.format("Bank: " + storeBankName, null), itemTextSize, true, false);
            drawText(dynamicCanvas, paint, itemLeftAlign.format("Acc No: " + storeBankAccNo, null), itemTextSize, true, false);
            drawText(dynamicCanvas, paint, itemLeftAlign.format("IFSC: " + storeBankIFSC, null), itemTextSize, true, false);
        }

        String narration = saleOrder.getSaoNarration() == null ? "" : saleOrder.getSaoNarration();
        // The narration comes first, then the terms on a new line. With terms enabled the note is
        // at least "\n", so the footer line is drawn even when both texts are empty.
        String footerNote = narration + (printTermsAndConditions.booleanValue() ? "\n" + settingTermsAndConditions : "");
        // footerNote is never null here; it is empty only when the narration is empty and terms
        // are off.
        if (footerNote != null && !footerNote.isEmpty()) {
            drawText(dynamicCanvas, paint, footerAlign.format(footerNote, null), itemTextSize, true, false);
        }
        if (printSignature) {
            // The signature block is a separator, "For" with the company name, two blank lines for
            // the signature itself, then the configured signature text.
            drawText(dynamicCanvas, paint, separatorAlign.format("", "-"), separatorFontSize, true, false);
            drawText(dynamicCanvas, paint, footerAlign.format("For " + companyName, null), itemTextSize, true, false);
            drawText(dynamicCanvas, paint, footerAlign.format("", null), itemTextSize, true, false);
            drawText(dynamicCanvas, paint, footerAlign.format("", null), itemTextSize, true, false);
            drawText(dynamicCanvas, paint, footerAlign.format(setSignatureText, null), itemTextSize, true, false);
        }
        if (printQR) {
            // companyGSTNumber may be null when no company or GST number was resolved. The QR
            // image is drawn only when the generator returns a bitmap.
            Bitmap qrCodeBitmap = GeneralMethods.generateInvoiceQRCodeImageThermal(mContext, companyName, companyGSTNumber,
                    saleOrder.getSaoDate(), saleOrder.getSaoTotalAmount(), saleOrder.getSaoTaxAmount());
            if (qrCodeBitmap != null) {
                drawImageAtCenter(dynamicCanvas, paint, qrCodeBitmap);
            }
        }
        // The branding line comes from the CompanyBranding string resource and is suppressed by
        // HIDE_COMPANY_BRANDING.
        if (!hideCompanyBranding) {
            drawText(dynamicCanvas, paint, separatorAlign.format("", null), separatorFontSize, true, false);
            drawText(dynamicCanvas, paint,
                    footerAlign.format(mContext.getResources().getString(R.string.CompanyBranding), null), itemTextSize, true, false);
        }
        // Two blank lines leave space below the last printed content before the bitmap ends.
        drawText(dynamicCanvas, paint, separatorAlign.format("", null), separatorFontSize, true, false);
        drawText(dynamicCanvas, paint, separatorAlign.format("", null), separatorFontSize, true, false);
        return dynamicCanvas.getBitmap();
    }
}
