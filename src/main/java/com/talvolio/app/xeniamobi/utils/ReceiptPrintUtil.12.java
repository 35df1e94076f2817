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
import com.talvolio.app.xeniamobi.model.domain.Store;
import com.talvolio.app.xeniamobi.model.domain.Voucher;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.service.AccountLedgerService;
import com.talvolio.app.xeniamobi.model.service.CompanyService;
import com.talvolio.app.xeniamobi.model.service.CompanySettingService;
import com.talvolio.app.xeniamobi.model.service.CustomerService;
import com.talvolio.app.xeniamobi.model.service.DeviceInfoService;
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.model.service.StoreService;
import com.talvolio.app.xeniamobi.view.helper.StringAlign;
import java.util.HashMap;

/**
 * Renders a voucher as a receipt bitmap sized for the configured paper width. Every print flag
 * comes from companySettingsMap, so its contents decide which sections appear.
 */
public class ReceiptPrintUtil {
    DeviceInfoService deviceInfoService = new DeviceInfoService();
    CustomerService customerService = new CustomerService();
    AccountLedgerService accountLedgerService = new AccountLedgerService();
    HashMap<String, String> companySettingsMap = new HashMap<>();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();
    /**
     * Used to find this device's record and to format amounts. It must be set before a receipt is
     * rendered.
     */
    private Context mContext;

    /**
     * Builds the receipt for one voucher. Sections are drawn in call order, which is their
     * top-to-bottom order on paper. The header comes from the device's store and company, and the
     * body from the voucher.
     */
    private Bitmap generateReceipt_EN_Print(Voucher voucher) {
        Boolean isPrintTitleSeperateLine = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HEADER");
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
        Boolean printShippingAddress = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SHIPPING_ADDRESS");
        Integer printNoOfMinimumRows = CompanySettingService.getIntegerSettingsFromMap(companySettingsMap, "PRINT_NO_OF_MINIMUM_ROWS", 0);
        Boolean printTaxDetails = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TAX_DETAILS");
        Boolean printReceivedAmount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_RECEIVED_AMOUNT");
        Boolean printBalanceAmount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BALANCE_AMOUNT");
        Boolean printSalesman = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SALES_MAN");
        Boolean printPartyBalance = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_BALANCE");
        Boolean printItemCode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ITEM_CODE");
        Boolean printHSNCode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HSN_CODE");
        Boolean printRegionalName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_REGIONAL_NAME");
        Boolean printOriginalDuplicate = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ORIGINAL_DUPLICATE");
        Boolean printTermsAndCondition = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TERMS_AND_CONDITIONS");
        String termsAndCondition = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "SET_TERMS_AND_CONDITIONS", "");
        Boolean printSignature = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SIGNATURE");
        String signatureText = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SIGNATURE_TEXT", "");
        Boolean printPaymentMode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PAYMENT_MODE");

        Boolean isKFCConfigurationNeeded = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_KF_CESS");
        Boolean isCessConfigurationNeeded = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_CESS");
        // Of the tax flags read here, only this one changes the layout: it decides whether the
        // split-tax column formats are built.
        Boolean isGSTSplitConfigurationNeeded = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_COMPOSIT_SCHEME");
        // The header falls back to "RECEIPT" when the setting is absent.
        String receiptHeader = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "SET_RECEIPT_HEADER", "RECEIPT");
        Boolean printGrossAmount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_GROSS_AMOUNT");
        Boolean printDiscount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_DISCOUNT");
        Boolean printBillDiscount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BILL_DISCOUNT");
        Boolean printOtherCharge = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_OTHER_EXPENSE");
        Boolean printFreightCharge = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_FREIGHT_CHARGE");
        Boolean printRoundOff = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ROUND_OFF");
        Boolean printQRcode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_QR_CODE");
        // getPrintingSize must not return null, because equals is called on its result.
        boolean is80mm = SettingService.getPrintingSize().equals(PrintingSize.EIGHTY);

        float titleFontSize;
        float companyFontSize;
        float regularFontSize;
        float addressFontSize;
        int height;

        StringAlign titleAlignFormat;
        StringAlign columnAlignFormat1;
        StringAlign columnAlignFormat2;
        StringAlign columnAlignFormat3;
        StringAlign columnAlignFormat4;
        StringAlign columnAlignFormat5;

        StringAlign lineAlignFormat;

        StringAlign itemFormat0;
        StringAlign itemFormat1;
        StringAlign itemFormat2;
        StringAlign itemFormat3;
        StringAlign itemFormat4;
        StringAlign itemFormat0Right;
        StringAlign itemFormat1Right;
        StringAlign itemFormat2Right;
        StringAlign itemFormat3Right;
        StringAlign itemFormat4Right;

        StringAlign totalAlignFormat0;
        StringAlign totalAlignFormat1;
        StringAlign totalAlignFormat2;
        StringAlign totalAlignFormat3;
        StringAlign totalAlignFormat4;
        StringAlign totalAlignFormat5;
        StringAlign totalAlignFormat6;
        StringAlign totalAlignFormat7;
        StringAlign totalAlignFormat8;

        // Only these formats start as null. They are assigned only when the composite-scheme flag
        // is on, so with the flag off they stay null in every layout.
        StringAlign itemFormatTax0 = null;
        StringAlign itemFormatTax1 = null;
        StringAlign itemFormatTax2 = null;
        StringAlign itemFormatTax3 = null;
        StringAlign itemFormatTax4 = null;
        StringAlign itemFormatTax0Right = null;
        StringAlign itemFormatTax1Right = null;
        StringAlign itemFormatTax2Right = null;
        StringAlign itemFormatTax3Right = null;
        StringAlign itemFormatTax4Right = null;

        // Column widths and font sizes depend on the paper width
        if (is80mm) {
            // In the 80 mm layout the fonts are set per size. The other two layouts share the
            // regular, company and address sizes set after their branch and differ only in title
            // size.
            titleFontSize = 30f;
            companyFontSize = 26f;
            regularFontSize = 18f;
            addressFontSize = 22f;

            // The title format is narrower than the 48-column body, matching the larger title
            // font.
            titleAlignFormat = new StringAlign(36, 1);
            columnAlignFormat1 = new StringAlign(48, 1);
            columnAlignFormat2 = new StringAlign(48, 0);
            columnAlignFormat3 = new StringAlign(48, 2);

            columnAlignFormat4 = new StringAlign(24, 0);
            columnAlignFormat5 = new StringAlign(24, 2);

            lineAlignFormat = new StringAlign(48, 1);

            // The first arguments of the five item formats add up to the 48-column line: 19 + 5 +
            // 8 + 8 + 8 = 48. Changing one width means taking the same amount from another, or the
            // row will not fit.
            itemFormat0 = new StringAlign(19, 0);
            itemFormat1 = new StringAlign(5, 1);
            itemFormat2 = new StringAlign(8, 1);
            itemFormat3 = new StringAlign(8, 2);
            itemFormat4 = new StringAlign(8, 2);
            itemFormat0Right = new StringAlign(19, 0);
            itemFormat1Right = new StringAlign(5, 1);
            itemFormat2Right = new StringAlign(8, 1);
            itemFormat3Right = new StringAlign(8, 2);
            itemFormat4Right = new StringAlign(8, 2);

            totalAlignFormat0 = new StringAlign(48, 1);
            totalAlignFormat1 = new StringAlign(48, 0);
            totalAlignFormat2 = new StringAlign(48, 2);

            // 24 + 24 = 48, so a label and a value share one full line. In the same way, 27 + 5 +
            // 16 = 48 for formats 6 to 8.
            totalAlignFormat3 = new StringAlign(24, 0);
            totalAlignFormat4 = new StringAlign(24, 2);

            totalAlignFormat5 = new StringAlign(41, 2);
            totalAlignFormat6 = new StringAlign(27, 0);
            totalAlignFormat7 = new StringAlign(5, 1);
            totalAlignFormat8 = new StringAlign(16, 2);
            if (isGSTSplitConfigurationNeeded) {
                // The split-tax row also fills 48 columns: 20 + 8 + 0 + 10 + 10.
                itemFormatTax0 = new StringAlign(20, 0);
                itemFormatTax1 = new StringAlign(8, 1);
                itemFormatTax2 = new StringAlign(0, 1);
                itemFormatTax3 = new StringAlign(10, 2);
                itemFormatTax4 = new StringAlign(10, 2);
                itemFormatTax0Right = new StringAlign(20, 0);
                itemFormatTax1Right = new StringAlign(8, 1);
                itemFormatTax2Right = new StringAlign(0, 1);
                itemFormatTax3Right = new StringAlign(10, 2);
                itemFormatTax4Right = new StringAlign(10, 2);
            }
            // Each layout passes its own starting height to DynamicCanvas: 550 for 80 mm, 760 for
            // 110 mm and 380 for the narrow layout.
            height = 550;
        } else {
            // getPrintingSize is read again here. Every size other than EIGHTY and
            // ONE_HUNDRED_AND_TEN falls through to the narrow layout.
            if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                titleAlignFormat = new StringAlign(56, 1);
                columnAlignFormat1 = new StringAlign(64, 1);
                columnAlignFormat2 = new StringAlign(64, 0);
                columnAlignFormat3 = new StringAlign(64, 2);

                columnAlignFormat4 = new StringAlign(32, 0);
                columnAlignFormat5 = new StringAlign(32, 2);

                lineAlignFormat = new StringAlign(48, 1);

                // The 110 mm layout is built on 64 columns: 26 + 10 + 8 + 10 + 10 = 64 for items,
                // 32 + 32 for label/value pairs, 36 + 8 + 20 for formats 6 to 8, and 34 + 10 + 0 +
                // 10 + 10 for split-tax rows. lineAlignFormat stays at 48 here, as it does in
                // every branch.
                itemFormat0 = new StringAlign(26, 0);
                itemFormat1 = new StringAlign(10, 1);
                itemFormat2 = new StringAlign(8, 1);
                itemFormat3 = new StringAlign(10, 2);
                itemFormat4 = new StringAlign(10, 2);
                itemFormat0Right = new StringAlign(26, 0);
                itemFormat1Right = new StringAlign(10, 1);
                itemFormat2Right = new StringAlign(8, 1);
                itemFormat3Right = new StringAlign(10, 2);
                itemFormat4Right = new StringAlign(10, 2);

                totalAlignFormat0 = new StringAlign(64, 1);
                totalAlignFormat1 = new StringAlign(64, 0);
                totalAlignFormat2 = new StringAlign(64, 2);

                totalAlignFormat3 = new StringAlign(32, 0);
                totalAlignFormat4 = new StringAlign(32, 2);

                totalAlignFormat5 = new StringAlign(57, 2);
                totalAlignFormat6 = new StringAlign(36, 0);
                totalAlignFormat7 = new StringAlign(8, 1);
                totalAlignFormat8 = new StringAlign(20, 2);

                if (isGSTSplitConfigurationNeeded) {
                    itemFormatTax0 = new StringAlign(34, 0);
                    itemFormatTax1 = new StringAlign(10, 1);
                    itemFormatTax2 = new StringAlign(0, 1);
                    itemFormatTax3 = new StringAlign(10, 2);
                    itemFormatTax4 = new StringAlign(10, 2);
                    itemFormatTax0Right = new StringAlign(34, 0);
                    itemFormatTax1Right = new StringAlign(10, 1);
                    itemFormatTax2Right = new StringAlign(0, 1);
                    itemFormatTax3Right = new StringAlign(10, 2);
                    itemFormatTax4Right = new StringAlign(10, 2);
                }
                height = 760;
                titleFontSize = 28f;
            } else {
                titleAlignFormat = new StringAlign(24, 1);
                columnAlignFormat1 = new StringAlign(32, 1);
                columnAlignFormat2 = new StringAlign(34, 0);
                columnAlignFormat3 = new StringAlign(34, 2);

                columnAlignFormat4 = new StringAlign(17, 0);
                columnAlignFormat5 = new StringAlign(17, 2);

                lineAlignFormat = new StringAlign(48, 1);

                // The narrow layout's item row totals 5 + 5 + 6 + 8 + 8 = 32 columns, while the
                // label/value pairs use 18 + 18 = 36.
                itemFormat0 = new StringAlign(5, 0);
                itemFormat1 = new StringAlign(5, 1);
                itemFormat2 = new StringAlign(6, 1);
                itemFormat3 = new StringAlign(8, 2);
                itemFormat4 = new StringAlign(8, 2);
                itemFormat0Right = new StringAlign(5, 0);
                itemFormat1Right = new StringAlign(5, 1);
                itemFormat2Right = new StringAlign(6, 1);
                itemFormat3Right = new StringAlign(8, 2);
                itemFormat4Right = new StringAlign(8, 2);

                totalAlignFormat0 = new StringAlign(36, 1);
                totalAlignFormat1 = new StringAlign(36, 0);
                totalAlignFormat2 = new StringAlign(36, 2);

                totalAlignFormat3 = new StringAlign(18, 0);
                totalAlignFormat4 = new StringAlign(18, 2);

                totalAlignFormat5 = new StringAlign(29, 2);
                totalAlignFormat6 = new StringAlign(14, 0);
                totalAlignFormat7 = new StringAlign(6, 1);
                totalAlignFormat8 = new StringAlign(16, 2);

                if (isGSTSplitConfigurationNeeded) {
                    itemFormatTax0 = new StringAlign(8, 0);
                    itemFormatTax1 = new StringAlign(6, 1);
                    itemFormatTax2 = new StringAlign(0, 1);
                    itemFormatTax3 = new StringAlign(9, 2);
                    itemFormatTax4 = new StringAlign(9, 2);
                    itemFormatTax0Right = new StringAlign(8, 0);
                    itemFormatTax1Right = new StringAlign(0, 1);
                    itemFormatTax2Right = new StringAlign(6, 1);
                    itemFormatTax3Right = new StringAlign(9, 2);
                    itemFormatTax4Right = new StringAlign(9, 2);
                }
                height = 380;
                titleFontSize = 27f;
            }
            regularFontSize = 16f;
            companyFontSize = 24f;
            addressFontSize = 20f;
        }
        DynamicCanvas dynamicCanvas = new DynamicCanvas(height);
        Paint paint = new Paint();
        String storeGSTNumber = null,storeName = null, storeAddressLine1 = null, storeAddressLine2 = null, storePinCode = null, storeCity = null, storeState = null, storePhone = null, storeEmail = null;
        String bankName = null, bankAccNo = null, bankIFSC = null, taxLabel = null;

        // These defaults apply when no company is found. Otherwise the company's own tax and
        // location types replace them.
        TaxType taxType = TaxType.GST;
        LocationType locationType = LocationType.STATE;
        Double customerBalance = 0.0d;
        // The party balance is looked up only when the voucher has a credit-ledger uid. Otherwise,
        // or when no ledger is found, it stays 0.0 and "Party Balance" prints zero.
        if(voucher.getVoucherCrLUID() != null && !voucher.getVoucherCrLUID().isEmpty()){
            customerService.findByUid(voucher.getVoucherCrLUID());
            AccountLedger accountLedger = accountLedgerService.findPartyWithBalance(voucher.getVoucherCrLUID());
            if(accountLedger != null){
                customerBalance = accountLedger.getBalance();
            }
        }
        // The header data comes from a chain: the device found by its Android secure id, then its
        // store, then that store's company. A break at any link leaves the later fields null or at
        // their defaults, and the matching header lines are skipped.
        DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
        Company company1 = null;

        // companyName and regionalName start as empty strings rather than null, so their print
        // checks below fail cleanly when there is no company. taxRegLabel starts empty, so a
        // GST_GLOBAL line without a label begins with a space.
        String logo = null, companyName = "", regionalName = "", addressLine1 = null, addressLine2 = null, pinCode = null, companyGSTNumber = null, city = null, state = null, phone = null, email = null, taxRegLabel = "";
        Store store1 = null;
        if (deviceInfo != null) {
            store1 = storeService.findByUid(deviceInfo.getStoreUid());
            if (store1 != null) {
                company1 = companyService.findByUId(store1.getCompanyUid());
                if (company1 != null) {
                    logo = company1.getLogo();
                    companyName = company1.getName();
                    regionalName = company1.getRegionalName();
                    addressLine1 = company1.getAddressLine1();
                    addressLine2 = company1.getAddressLine2();
                    companyGSTNumber = company1.getCompanyGSTNumber();
                    pinCode = company1.getPinCode();
                    city = company1.getCity();
                    state = company1.getState();
                    phone = company1.getBrandPhone();
                    email = company1.getBrandEmail();
                    if (company1.getBankName() != null) {
                        bankName = company1.getBankName();
                    }
                    if (company1.getBankAccNo() != null) {
                        bankAccNo = company1.getBankAccNo();
                    }
                    if (company1.getBankIFSC() != null) {
                        bankIFSC = company1.getBankIFSC();
                    }
                    // A null label from the company keeps the default set above.
                    if (company1.getTaxRegLabel() != null) {
                        taxRegLabel = company1.getTaxRegLabel();
                    }
                    if (company1.getTaxLabel() != null) {
                        taxLabel = company1.getTaxLabel();
                    }
                    taxType = company1.getCompanyTaxType();
                    locationType = company1.getCompanyLocationType();
                }
                storeName = store1.getName();
                storeAddressLine1 = store1.getAddressLine1();
                storeAddressLine2 = store1.getAddressLine2();
                storeGSTNumber = store1.getStoreGSTNumber();
                storePinCode = store1.getPinCode();
                storeCity = store1.getCity();
                storeState = store1.getState();
                storePhone = store1.getPhone();
                storeEmail = store1.getEmail();
                // Store bank details are read after the company's and replace them whenever they
                // are non-null, so a store with its own bank name prints that name instead of the
                // company's. Reordering these blocks would flip that precedence.
                if (store1.getBankName() != null) {
                    bankName = store1.getBankName();
                }
                if (store1.getBankAccNo() != null) {
                    bankAccNo = store1.getBankAccNo();
                }
                if (store1.getBankIFSC() != null) {
                    bankIFSC = store1.getBankIFSC();
                }
            }
        }
        Boolean isInclusiveType = SettingService.isItemTableInclusive();
        if (logo != null && !logo.isEmpty() && printCompanyLogo) {
            // A data-URI logo such as "data:image/png;base64,AAAA" is cut after the first comma,
            // so only "AAAA" is decoded. With no comma, indexOf gives -1, the cut starts at 0 and
            // the whole string is decoded. BitmapFactory.decodeByteArray returns null for bytes it
            // cannot decode.
            String companyLogo = logo.substring(logo.indexOf(",") + 1);
            byte[] decodedString = Base64.decode(companyLogo, Base64.DEFAULT);
            Bitmap companyLogoBitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            drawImageAtCenter(dynamicCanvas, paint, companyLogoBitmap);
        }
        // The company and regional names use the title size. The store name under them uses the
        // smaller company size.
        if (companyName != null && !companyName.isEmpty() && printCompanyName) {
            String s = titleAlignFormat.format(companyName, null);
            drawText(dynamicCanvas, paint, s, titleFontSize, true, false);
        }
        if (regionalName != null && !regionalName.isEmpty() && printCompanyRegionalName) {
            String s = titleAlignFormat.format(regionalName, null);
            drawText(dynamicCanvas, paint, s, titleFontSize, true, false);
        }
        if (storeName != null && !storeName.isEmpty() && printStoreName) {
            String s = titleAlignFormat.format(storeName, null);
            drawText(dynamicCanvas, paint, s, companyFontSize, false, false);
        }
        // The company address wins: store address lines are printed only when the company address
        // flag is off. Contact, email and registration number below follow the same company-first
        // rule, so both sources never print together.
        if (printCompanyAddress) {
            if(addressLine1 != null && !addressLine1.isEmpty()) {
                String s = columnAlignFormat1.format(addressLine1, null);
                drawText(dynamicCanvas, paint, s, addressFontSize, true, false);
            }
            if(addressLine2 != null && !addressLine2.isEmpty()) {
                String s = columnAlignFormat1.format(addressLine2, null);
                drawText(dynamicCanvas, paint, s, addressFontSize, true, false);
            }
            if(city != null && !city.isEmpty()) {
                String s = columnAlignFormat1.format(city, null);
                drawText(dynamicCanvas, paint, s, addressFontSize, true, false);
            }
            if(state != null && !state.isEmpty()) {
                String s = columnAlignFormat1.format(state, null);
                drawText(dynamicCanvas, paint, s, addressFontSize, true, false);
            }
            if(pinCode != null && !pinCode.isEmpty()) {
                String s = columnAlignFormat1.format(pinCode, null);
                drawText(dynamicCanvas, paint, s, addressFontSize, true, false);
            }
        } else {
            if (printStoreAddress) {
                if(storeAddressLine1 != null && !storeAddressLine1.isEmpty()) {
                    String s = columnAlignFormat1.format(storeAddressLine1, null);
                    drawText(dynamicCanvas, paint, s, addressFontSize, true, false);
                }
                if(storeAddressLine2 != null && !storeAddressLine2.isEmpty()) {
                    String s = columnAlignFormat1.format(storeAddressLine2, null);
                    drawText(dynamicCanvas, paint, s, addressFontSize, true, false);
                }
                if(storeCity != null && !storeCity.isEmpty()) {
                    String s = columnAlignFormat1.format(storeCity, null);
                    drawText(dynamicCanvas, paint, s, addressFontSize, true, false);
                }
                if(storeState != null && !storeState.isEmpty()) {
                    String s = columnAlignFormat1.format(storeState, null);
                    drawText(dynamicCanvas, paint, s, addressFontSize, true, false);
                }
                if(storePinCode != null && !storePinCode.isEmpty()) {
                    String s = columnAlignFormat1.format(storePinCode, null);
                    drawText(dynamicCanvas, paint, s, addressFontSize, true, false);
                }
            }
        }
        // As with the address, the company phone wins and the store phone prints only when the
        // company contact flag is off.
        if (printCompanyContact) {
            if (phone != null && !phone.isEmpty()) {
                String s = columnAlignFormat1.format(phone, null);
                drawText(dynamicCanvas, paint, s, addressFontSize, true, false);
            }
        } else {
            if (printStoreContact) {
                if(storePhone != null && !storePhone.isEmpty()) {
                    String s = columnAlignFormat1.format(storePhone, null);
                    drawText(dynamicCanvas, paint, s, addressFontSize, true, false);
                }
            }
        }
        if(printCompanyEmail){
            if(email != null && !email.isEmpty()) {
                String s = columnAlignFormat1.format(email, null);
                drawText(dynamicCanvas, paint, s, addressFontSize, true, false);
            }
        } else {
            if (printStoreEmail) {
                if(storeEmail != null && !storeEmail.isEmpty()) {
                    String s = columnAlignFormat1.format(storeEmail, null);
                    drawText(dynamicCanvas, paint, s, addressFontSize, true, false);
                }
            }
        }
        String strField = "";
        // The registration label depends on the tax type: "GSTIN" for GST, the company's
        // taxRegLabel for GST_GLOBAL, and "TRN" for any other type. A null number still prints the
        // label alone, for example "GSTIN ", because strField is non-empty as soon as either flag
        // picks a source.
        if (taxType.equals(TaxType.GST)) {
            if (printCompanyGSTIN) {
                strField += "GSTIN "+(companyGSTNumber==null?"":companyGSTNumber);
            } else {
                if (printStoreGSTIN) {
                    strField += "GSTIN "+(storeGSTNumber==null?"":storeGSTNumber);
                }
            }
        } else if (taxType.equals(TaxType.GST_GLOBAL)) {
            if (printCompanyGSTIN) {
                strField += taxRegLabel+" "+(companyGSTNumber==null?"":companyGSTNumber);
            } else {
                if (printStoreGSTIN) {
                    strField += taxRegLabel+" "+(storeGSTNumber==null?"":storeGSTNumber);
                }
            }
        } else {
            if (printCompanyGSTIN) {
                strField += "TRN "+(companyGSTNumber==null?"":companyGSTNumber);
            } else {
                if (printStoreGSTIN) {
                    strField += "TRN "+(storeGSTNumber==null?"":storeGSTNumber);
                }
            }
        }
        // A registration line is drawn only when one of the flags above produced text.
        if (strField != null && !strField.isEmpty()){
            String s = columnAlignFormat1.format(strField, null);
            drawText(dynamicCanvas,paint,s,addressFontSize,true, false);
        }
        // A blank line sets the receipt title apart from the header above it.
        String s = columnAlignFormat1.format("", null);
        drawText(dynamicCanvas,paint,s,addressFontSize,true, false);
        s = columnAlignFormat1.format(receiptHeader, null);
        drawText(dynamicCanvas,paint,s,addressFontSize,true, false);

        // This separator is drawn at the regular font size, unlike the header lines above it.
        s = lineAlignFormat.format("", "-");
        drawText(dynamicCanvas,paint,s,regularFontSize,true, false);

        String no = "Receipt No: ";
        // Prefix and number are joined with no separator, so prefix "RC" and number "12" print
        // "RC12". A null part adds nothing.
        no += voucher.getVoucherNoPrefix()==null?"":voucher.getVoucherNoPrefix();
        no += voucher.getVoucherNo()==null?"":voucher.getVoucherNo();
        s = columnAlignFormat2.format(no, null);
        drawText(dynamicCanvas,paint,s,regularFontSize,true, false);

        no = "Receipt Date: ";
        // The voucher date is expected in yyyy-MM-dd'T'HH:mm:ss form and is printed as dd-MM-yyyy.
        no += GeneralMethods.convertDateFormat(voucher.getVoucherDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy");
        s = columnAlignFormat2.format(no, null);
        drawText(dynamicCanvas,paint,s,regularFontSize,true, false);

        no = "Received From: ";
        // The credit ledger is printed as the payer. Below, the debit ledger's name is printed as
        // the payment mode.
        no += voucher.getVoucherCrLName() == null ? "" : voucher.getVoucherCrLName();
        s = columnAlignFormat2.format(no, null);
        drawText(dynamicCanvas,paint,s,regularFontSize,true, false);

        no = "Payment Mode: ";
        no += voucher.getVoucherDrLName() == null ? "" : voucher.getVoucherDrLName();
        s = columnAlignFormat2.format(no, null);
        drawText(dynamicCanvas,paint,s,regularFontSize,true, false);

        // This line is always printed, even when the voucher has no cheque number.
        no = "Cheque Number: ";
        no += voucher.getVoucherChequeNo() == null ? "" : voucher.getVoucherChequeNo();
        s = columnAlignFormat2.format(no, null);
        drawText(dynamicCanvas,paint,s,regularFontSize,true, false);

        no = "Received Amount: ";
        no += GeneralMethods.formatNumber(mContext, voucher.getVoucherAmount());
        s = columnAlignFormat2.format(no, null);
        drawText(dynamicCanvas,paint,s,regularFontSize,true, false);

        // This prints the balance looked up at the top, which is 0.0 when the voucher has no party
        // or no ledger was found.
        if (printPartyBalance) {
            no = "Party Balance: ";
            no += GeneralMethods.formatNumber(mContext, customerBalance);
            s = columnAlignFormat2.format(no, null);
            drawText(dynamicCanvas,paint,s,regularFontSize,true, false);
        }
        // Remarks and terms are joined by a newline. With empty remarks and terms enabled, the
        // text starts with "\n", is still non-empty, and is drawn.
        String remarks = voucher.getVoucherRemarks()==null?"":voucher.getVoucherRemarks();
        String startTerm = remarks;
        if(printTermsAndCondition) {
            startTerm += "\n" + termsAndCondition;
        }
        if (startTerm != null && !startTerm.isEmpty()){
            s = totalAlignFormat0.format(startTerm, null);
            drawText(dynamicCanvas,paint,s,regularFontSize,true, false);
        }

        // Signature block, top to bottom: a rule, "For " plus the company name, two blank lines
        // left as room to sign, then the configured signature text.
        if (printSignature) {
            s = lineAlignFormat.format("", "-");
            drawText(dynamicCanvas,paint,s,regularFontSize,true, false);
            s = totalAlignFormat0.format("For "+companyName, null);
            drawText(dynamicCanvas,paint,s,regularFontSize,true, false);

            s = totalAlignFormat0.format("", null);
            drawText(dynamicCanvas,paint,s,regularFontSize,true, false);
            s = totalAlignFormat0.format("", null);
            drawText(dynamicCanvas,paint,s,regularFontSize,true, false);

            s = totalAlignFormat0.format(signatureText, null);
            drawText(dynamicCanvas,paint,s,regularFontSize,true, false);
        }

        // Two blank lines are added after everything else, so they always end the bitmap,
        // whichever sections were printed.
        s = lineAlignFormat.format("", null);
        drawText(dynamicCanvas,paint,s,regularFontSize,true, false);
        s = lineAlignFormat.format("", null);
        drawText(dynamicCanvas,paint,s,regularFontSize,true, false);

        // The finished bitmap holds everything drawn above, in order.
        Bitmap bitmap = dynamicCanvas.getBitmap();
        return bitmap;
    }
}
