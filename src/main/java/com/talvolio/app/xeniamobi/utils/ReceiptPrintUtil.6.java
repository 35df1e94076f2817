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
 * Renders a sale return receipt as a bitmap for thermal printing. The layout is driven by
 * companySettingsMap and by the device's printing size. mContext is needed for the device ID
 * lookup, number formatting, date conversion and string resources.
 */
public class ReceiptPrintUtil {

    DeviceInfoService deviceInfoService = new DeviceInfoService();
    CustomerService customerService = new CustomerService();
    ProductService productService = new ProductService();
    UserService userService = new UserService();
    AccountLedgerService accountLedgerService = new AccountLedgerService();
    /**
     * Every print flag and text setting of the receipt is read from this map when the receipt is
     * built. It is never filled in this class.
     */
    HashMap<String, String> companySettingsMap = new HashMap<>();

    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();
    private Context mContext;

    /**
     * Draws the receipt top to bottom. Each drawText or drawImageAtCenter call adds the next row,
     * so the order of calls is the order on paper. The canvas width is fixed once, from the
     * printing size, before anything is drawn.
     */
    private Bitmap generateSaleReturn_EN_Print(SaleReturn sr) {
        Boolean showPrintHeader = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HEADER");
        SettingService.getDevicePrinterTheme();

        Boolean showCompanyLogo = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_LOGO");
        Boolean showCompanyName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_NAME");
        Boolean showCompanyRegionalName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_REGIONAL_NAME");
        Boolean showCompanyAddress = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_ADDRESS");
        Boolean showCompanyContact = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_CONTACT");
        Boolean showCompanyEmail = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_EMAIL");
        Boolean showCompanyBankInfo = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_BANK_INFO");
        Boolean showCompanyGstin = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_GSTIN");

        Boolean showStoreName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_NAME");
        Boolean showStoreAddress = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_ADDRESS");
        Boolean showStoreContact = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_CONTACT");
        Boolean showStoreEmail = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_EMAIL");
        Boolean showStoreBankInfo = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_BANK_INFO");
        Boolean showStoreGstin = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_GSTIN");
        Boolean showPartyGstin = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_GSTIN");
        Boolean showShippingAddress = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SHIPPING_ADDRESS");

        CompanySettingService.getIntegerSettingsFromMap(companySettingsMap, "PRINT_NO_OF_MINIMUM_ROWS", 0);
        Boolean showTaxDetails = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TAX_DETAILS");
        Boolean showPaidAmount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_RECEIVED_AMOUNT");
        Boolean showBalanceAmount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BALANCE_AMOUNT");
        Boolean showSalesman = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SALES_MAN");
        Boolean showCustomerBalance = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_BALANCE");
        Boolean showSalesItemCode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ITEM_CODE");
        Boolean showhsnCode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HSN_CODE");
        Boolean showRegionalItemName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_REGIONAL_NAME");
        Boolean showOriginalDuplicate = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ORIGINAL_DUPLICATE");
        Boolean showTermAndCondition = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TERMS_AND_CONDITIONS");
        String termAndCondition = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "SET_TERMS_AND_CONDITIONS", "");
        Boolean showSignature = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SIGNATURE");
        String signature = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SIGNATURE_TEXT", "");
        Boolean showPaymentMode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PAYMENT_MODE");
        //flags
        Boolean isVatInclEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_KF_CESS");
        Boolean isCessEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_CESS");
        Boolean isCompositeSchemeEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_COMPOSIT_SCHEME");
        // If no custom header is set, the receipt title falls back to "SALE RETURN".
        String salesReturnHeaderText = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SALES_RETURN_HEADER", "SALE RETURN");
        Boolean showGrossAmount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_GROSS_AMOUNT");
        Boolean showDiscount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_DISCOUNT");
        Boolean showBillDiscount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BILL_DISCOUNT");
        Boolean showOtherExpense = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_OTHER_EXPENSE");
        Boolean showFreightCharge = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_FREIGHT_CHARGE");
        Boolean showRoundOff = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ROUND_OFF");
        Boolean showQRCode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_QR_CODE");
        Boolean isMyBrandingHidden = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "HIDE_COMPANY_BRANDING");
        //model data seeding
        TaxType companyTaxType = TaxType.GST;
        // GST and STATE are used only when the device, store or company cannot be found. Otherwise
        // the company record replaces them at 153 and 154.
        LocationType companyLocationType = LocationType.STATE;

        // The party balance stays 0 when the return has no customer UID or the ledger lookup finds
        // nothing.
        Double customerBalance = 0.00;

        Customer customer = null;
        // A null or empty customer UID skips both lookups. customer then stays null, and the name
        // line falls back to the customer name stored on the return.
        if (sr.getSarCustomerUid() != null && !sr.getSarCustomerUid().isEmpty()) {
            customer = customerService.findByUid(sr.getSarCustomerUid());
            AccountLedger ledger = accountLedgerService.findPartyWithBalance(sr.getSarCustomerUid());
            if (ledger != null) {
                customerBalance = ledger.getBalance();
            }
        }
        //header
        String companyLogo = null;
        String companyName = "";
        String companyRegionalName = "";

        String companyAddressLine1 = null, companyAddressLine2 = null;
        String companyCity = null, companyState = null, companyPinCode = null;
        String companyPhone = null, companyEmail = null;
        String companyBankName = null, companyBankAccountNo = null, companyBankIFSCCode = null, companyGstinNo = null;
        String companyTrnLabel = "";
        String companyVatLabel = "";

        // The company and store are reached only through the device record for this Android secure
        // ID. If any step returns null, the header fields stay null or empty and their rows are
        // skipped by the checks below.
        DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
        String storeName = null;
        String storeAddressLine1 = null, storeAddressLine2 = null;
        String storeCity = null, storeState = null, storePinCode = null;
        String storePhone = null, storeEmail = null;
        String storeBankName = null, storeBankAccountNo = null, storeBankIFSCCode = null, storeGstinNo = null;

        if (deviceInfo != null) {
            Store store = storeService.findByUid(deviceInfo.getStoreUid());
            if (store != null) {
                Company company = companyService.findByUId(store.getCompanyUid());
                if (company != null) {
                    companyLogo = company.getLogo();
                    companyName = company.getName();
                    companyRegionalName = company.getRegionalName();
                    companyAddressLine1 = company.getAddressLine1();
                    companyAddressLine2 = company.getAddressLine2();
                    companyGstinNo = company.getCompanyGSTNumber();
                    companyPinCode = company.getPinCode();
                    companyCity = company.getCity();
                    companyState = company.getState();
                    companyPhone = company.getBrandPhone();
                    companyEmail = company.getBrandEmail();
                    companyBankName = company.getBankName() != null ? company.getBankName() : null;
                    companyBankAccountNo = company.getBankAccNo() != null ? company.getBankAccNo() : null;
                    companyBankIFSCCode = company.getBankIFSC() != null ? company.getBankIFSC() : null;
                    // The labels default to "" rather than null, because they are joined directly
                    // into the printed text.
                    companyTrnLabel = company.getTaxRegLabel() == null ? "" : company.getTaxRegLabel();
                    companyVatLabel = company.getTaxLabel() == null ? "" : company.getTaxLabel();
                    companyTaxType = company.getCompanyTaxType();
                    companyLocationType = company.getCompanyLocationType();
                }

                // Store fields are filled whenever the store exists, even if its company does not.
                storeName = store.getName();
                storeAddressLine1 = store.getAddressLine1();
                storeAddressLine2 = store.getAddressLine2();
                storeGstinNo = store.getStoreGSTNumber();
                storePinCode = store.getPinCode();
                storeCity = store.getCity();
                storeState = store.getState();
                storePhone = store.getPhone();
                storeEmail = store.getEmail();
                storeBankName = store.getBankName() != null ? store.getBankName() : null;
                storeBankAccountNo = store.getBankAccNo() != null ? store.getBankAccNo() : null;
                storeBankIFSCCode = store.getBankIFSC() != null ? store.getBankIFSC() : null;
            }
        }


        Integer tableLayout = SettingService.isItemTableInclusive();

        DynamicCanvas dynamicCanvas = null;
        Paint paint = new Paint();
        int calcImgWidth = 0;
        StringAlign vehicleNoAlign = null, addressAlign = null, infoIntoAlign = null;
        StringAlign headerDividerAlign = null;
        StringAlign itemTitleAlign = null, itemTaxAlign = null, itemNarrationAlign = null, itemQtyAlign = null, itemPriceAlign = null, itemAmountAlign = null, itemRightAlign = null, itemNoAlign = null;
        StringAlign itemTableHeaderAlign = null, itemTableTaxHeaderAlign = null, itemTableQtyHeaderAlign = null, itemTablePriceHeaderAlign = null, itemTableAmountHeaderAlign = null;

        StringAlign totalAlign = null;
        StringAlign totalQtyAlign = null;
        StringAlign totalAmountAlign = null;
        StringAlign totalRightAlign = null;

        float headerFontSize = 0, titleFontSize = 0, addressFontSize = 0, infoFontSize = 0, headerDividerFontSize = 0;
        float itemTitleFontSize = 0;

        // alignment modes: 0 = left, 1 = center, 2 = right
        boolean mm80_size = SettingService.getPrintingSize().equals(PrintingSize.EIGHTY);
        // Column widths are in characters and must add up to the full row width for each paper
        // size, or the numbers row drifts from its headers. For 80 mm: item 19 + tax 5 + qty 8 +
        // price 8 + amount 8 = 48, which matches itemRightAlign (48). The totals row is 27 + 5 +
        // 16 = 48.
        if (mm80_size) {
            calcImgWidth = 550;
            titleFontSize = 30;
            headerFontSize = 26;
            addressFontSize = 22;
            infoFontSize = 18;
            headerDividerFontSize = 18;
            itemTitleFontSize = 18;

            vehicleNoAlign = new StringAlign(36, 1);//title
            addressAlign = new StringAlign(48, 1);//address
            infoIntoAlign = new StringAlign(48, 0);
            headerDividerAlign = new StringAlign(48, 1);
            itemTableHeaderAlign = new StringAlign(19, 0);
            itemTableQtyHeaderAlign = new StringAlign(8, 1);
            itemTablePriceHeaderAlign = new StringAlign(8, 2);
            itemTableAmountHeaderAlign = new StringAlign(8, 2);
            itemTableTaxHeaderAlign = new StringAlign(5, 1);
            itemTitleAlign = new StringAlign(48, 0);
            itemTaxAlign = new StringAlign(5, 1);
            itemQtyAlign = new StringAlign(8, 1);
            itemPriceAlign = new StringAlign(8, 2);
            itemAmountAlign = new StringAlign(8, 2);
            itemNarrationAlign = new StringAlign(48, 1);
            itemRightAlign = new StringAlign(48, 2);
            itemNoAlign = new StringAlign(19, 0);
            totalRightAlign = new StringAlign(41, 2);
            totalAlign = new StringAlign(27, 0);
            totalQtyAlign = new StringAlign(5, 1);
            totalAmountAlign = new StringAlign(16, 2);

            // The composite scheme has no tax column, so its width is set to 0 and the freed space
            // goes to the other columns: 20 + 0 + 8 + 10 + 10 = 48. The header at 532 and the rows
            // at 574 must keep the same set of columns.
            if (isCompositeSchemeEnabled) {
                itemTableHeaderAlign = new StringAlign(20, 0);
                itemTableQtyHeaderAlign = new StringAlign(8, 1);
                itemTablePriceHeaderAlign = new StringAlign(10, 2);
                itemTableAmountHeaderAlign = new StringAlign(10, 2);
                itemTableTaxHeaderAlign = new StringAlign(0, 1);
                itemNoAlign = new StringAlign(20, 0);
                itemQtyAlign = new StringAlign(8, 1);
                itemTaxAlign = new StringAlign(0, 1);
                itemPriceAlign = new StringAlign(10, 2);
                itemAmountAlign = new StringAlign(10, 2);
            }
        } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
            calcImgWidth = 760;
            titleFontSize = 28;
            headerFontSize = 24;
            addressFontSize = 20;
            infoFontSize = 16;
            headerDividerFontSize = 16;
            itemTitleFontSize = 16;

            vehicleNoAlign = new StringAlign(56, 1);//title
            addressAlign = new StringAlign(64, 1);//address
            infoIntoAlign = new StringAlign(64, 0);
            headerDividerAlign = new StringAlign(48, 1);
            itemTableHeaderAlign = new StringAlign(26, 0);
            itemTableQtyHeaderAlign = new StringAlign(10, 1);
            itemTablePriceHeaderAlign = new StringAlign(10, 2);
            itemTableAmountHeaderAlign = new StringAlign(10, 2);
            itemTableTaxHeaderAlign = new StringAlign(8, 1);
            itemTitleAlign = new StringAlign(64, 0);
            itemTaxAlign = new StringAlign(8, 1);
            itemQtyAlign = new StringAlign(10, 1);
            itemPriceAlign = new StringAlign(10, 2);
            itemAmountAlign = new StringAlign(10, 2);
            itemNarrationAlign = new StringAlign(64, 1);
            itemRightAlign = new StringAlign(64, 2);
            itemNoAlign = new StringAlign(26, 0);
            totalRightAlign = new StringAlign(57, 2);
            totalAlign = new StringAlign(36, 0);
            totalQtyAlign = new StringAlign(8, 1);
            totalAmountAlign = new StringAlign(20, 2);
            // For 110 mm the rows are 26 + 8 + 10 + 10 + 10 = 64 normally and 34 + 0 + 10 + 10 +
            // 10 = 64 under the composite scheme. The totals row is 36 + 8 + 20 = 64.
            if (isCompositeSchemeEnabled) {
                itemTableHeaderAlign = new StringAlign(34, 0);
                itemTableQtyHeaderAlign = new StringAlign(10, 1);
                itemTablePriceHeaderAlign = new StringAlign(10, 2);
                itemTableAmountHeaderAlign = new StringAlign(10, 2);
                itemTableTaxHeaderAlign = new StringAlign(0, 1);
                itemNoAlign = new StringAlign(34, 0);
                itemQtyAlign = new StringAlign(10, 1);
                itemTaxAlign = new StringAlign(0, 1);
                itemPriceAlign = new StringAlign(10, 2);
                itemAmountAlign = new StringAlign(10, 2);
            }
        } else {
            // Any printing size other than 80 mm and 110 mm gets this narrowest layout. The item
            // rows are 5 + 5 + 6 + 8 + 8 = 32 (composite: 8 + 0 + 6 + 9 + 9 = 32). The
            // right-aligned and narration rows use 36, and the totals row is 14 + 6 + 16 = 36.
            calcImgWidth = 380;
            headerDividerFontSize = 16;
            titleFontSize = 27;
            headerFontSize = 24;
            addressFontSize = 20;
            infoFontSize = 16;
            itemTitleFontSize = 16;
            vehicleNoAlign = new StringAlign(24, 1);//title
            addressAlign = new StringAlign(32, 1);//address
            infoIntoAlign = new StringAlign(34, 0);
            // The divider width is 48 in every size branch, so the dashed rule always has the same
            // character count. Only its font size changes per size.
            headerDividerAlign = new StringAlign(48, 1);
            itemTableHeaderAlign = new StringAlign(5, 0);
            itemTableQtyHeaderAlign = new StringAlign(6, 1);
            itemTablePriceHeaderAlign = new StringAlign(8, 2);
            itemTableAmountHeaderAlign = new StringAlign(8, 2);
            itemTableTaxHeaderAlign = new StringAlign(5, 1);
            itemTitleAlign = new StringAlign(36, 0);
            itemTaxAlign = new StringAlign(5, 1);
            itemQtyAlign = new StringAlign(6, 1);
            itemPriceAlign = new StringAlign(8, 2);
            itemAmountAlign = new StringAlign(8, 2);
            itemNarrationAlign = new StringAlign(36, 1);
            itemRightAlign = new StringAlign(36, 2);
            itemNoAlign = new StringAlign(5, 0);
            totalRightAlign = new StringAlign(29, 2);
            totalAlign = new StringAlign(14, 0);
            totalQtyAlign = new StringAlign(6, 1);
            totalAmountAlign = new StringAlign(16, 2);
            if (isCompositeSchemeEnabled) {
                itemTableHeaderAlign = new StringAlign(8, 0);
                itemTableQtyHeaderAlign = new StringAlign(6, 1);
                itemTablePriceHeaderAlign = new StringAlign(9, 2);
                itemTableAmountHeaderAlign = new StringAlign(9, 2);
                itemTableTaxHeaderAlign = new StringAlign(0, 1);
                itemNoAlign = new StringAlign(8, 0);
                itemQtyAlign = new StringAlign(6, 1);
                itemTaxAlign = new StringAlign(0, 1);
                itemPriceAlign = new StringAlign(9, 2);
                itemAmountAlign = new StringAlign(9, 2);
            }
        }
        // The canvas can be created only after calcImgWidth has been chosen by the size branch
        // above.
        dynamicCanvas = new DynamicCanvas(calcImgWidth);

        //header

        if (companyLogo != null && !companyLogo.isEmpty() && showCompanyLogo) {
            // The logo may carry a prefix ending in a comma, and only the part after the first
            // comma is Base64-decoded. If there is no comma, indexOf gives -1, so +1 gives 0 and
            // the whole string is decoded.
            byte[] decodedString = Base64.decode(companyLogo.substring(companyLogo.indexOf(",") + 1), Base64.DEFAULT);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            drawImageAtCenter(dynamicCanvas, paint, decodedByte);
        }

        if (companyName != null && !companyName.isEmpty() && showCompanyName) {
            String value = vehicleNoAlign.format(companyName, null);
            drawText(dynamicCanvas, paint, value, titleFontSize, true, false);
        }
        if (companyRegionalName != null && !companyRegionalName.isEmpty() && showCompanyRegionalName) {
            String value = vehicleNoAlign.format(companyRegionalName, null);
            drawText(dynamicCanvas, paint, value, titleFontSize, true, false);
        }
        if (storeName != null && !storeName.isEmpty() && showStoreName) {
            String value = vehicleNoAlign.format(storeName, null);
            drawText(dynamicCanvas, paint, value, headerFontSize, false, false);
        }

        // Company details take precedence over store details. The store address is printed only
        // when the company address setting is off. Contact, email and tax number follow the same
        // rule.
        if (showCompanyAddress) {
            if (companyAddressLine1 != null && !companyAddressLine1.isEmpty()) {
                String value = addressAlign.format(companyAddressLine1, null);
                drawText(dynamicCanvas, paint, value, addressFontSize, true, false);
            }
            if (companyAddressLine2 != null && !companyAddressLine2.isEmpty()) {
                String value = addressAlign.format(companyAddressLine2, null);
                drawText(dynamicCanvas, paint, value, addressFontSize, true, false);
            }
            if (companyCity != null && !companyCity.isEmpty()) {
                String value = addressAlign.format(companyCity, null);
                drawText(dynamicCanvas, paint, value, addressFontSize, true, false);

            }
            if (companyState != null && !companyState.isEmpty()) {
                String value = addressAlign.format(companyState, null);
                drawText(dynamicCanvas, paint, value, addressFontSize, true, false);
            }
            if (companyPinCode != null && !companyPinCode.isEmpty()) {
                String value = addressAlign.format(companyPinCode, null);
                drawText(dynamicCanvas, paint, value, addressFontSize, true, false);
            }

        } else if (showStoreAddress) {
            if (storeAddressLine1 != null && !storeAddressLine1.isEmpty()) {
                String value = addressAlign.format(storeAddressLine1, null);
                drawText(dynamicCanvas, paint, value, addressFontSize, true, false);
            }
            if (storeAddressLine2 != null && !storeAddressLine2.isEmpty()) {
                String value = addressAlign.format(storeAddressLine2, null);
                drawText(dynamicCanvas, paint, value, addressFontSize, true, false);
            }
            if (storeCity != null && !storeCity.isEmpty()) {
                String value = addressAlign.format(storeCity, null);
                drawText(dynamicCanvas, paint, value, addressFontSize, true, false);

            }
            if (storeState != null && !storeState.isEmpty()) {
                String value = addressAlign.format(storeState, null);
                drawText(dynamicCanvas, paint, value, addressFontSize, true, false);
            }
            if (storePinCode != null && !storePinCode.isEmpty()) {
                String value = addressAlign.format(storePinCode, null);
                drawText(dynamicCanvas, paint, value, addressFontSize, true, false);
            }
        }

        if (showCompanyContact) {
            if (companyPhone != null && !companyPhone.isEmpty()) {
                String value = addressAlign.format(companyPhone, null);
                drawText(dynamicCanvas, paint, value, addressFontSize, true, false);
            }
        } else if (showStoreContact) {
            if (storePhone != null && !storePhone.isEmpty()) {
                String value = addressAlign.format(storePhone, null);
                drawText(dynamicCanvas, paint, value, addressFontSize, true, false);
            }

        }

        if (showCompanyEmail) {
            if (companyEmail != null && !companyEmail.isEmpty()) {
                String value = addressAlign.format(companyEmail, null);
                drawText(dynamicCanvas, paint, value, addressFontSize, true, false);
            }
        } else if (showStoreEmail) {
            if (storeEmail != null && !storeEmail.isEmpty()) {
                String value = addressAlign.format(storeEmail, null);
                drawText(dynamicCanvas, paint, value, addressFontSize, true, false);
            }

        }

        String value = "";
        // The label of the tax number depends on the company tax type: "GSTIN" for GST, the
        // company's own registration label for GST_GLOBAL, and "TRN" otherwise. value stays empty,
        // and nothing is printed, unless a company or store flag is on. If a flag is on and the
        // number is null, the label is printed alone.
        if (companyTaxType.equals(TaxType.GST)) {
            if (showCompanyGstin) {
                value = value + "GSTIN " + (companyGstinNo == null ? "" : companyGstinNo);
            } else if (showStoreGstin) {
                value = value + "GSTIN " + (storeGstinNo == null ? "" : storeGstinNo);
            }
        } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
            if (showCompanyGstin) {
                value = value + companyTrnLabel + " " + (companyGstinNo == null ? "" : companyGstinNo);
            } else if (showStoreGstin) {
                value = value + companyTrnLabel + " " + (storeGstinNo == null ? "" : storeGstinNo);
            }
        } else {
            if (showCompanyGstin) {
                value = value + "TRN " + (companyGstinNo == null ? "" : companyGstinNo);
            } else if (showStoreGstin) {
                value = value + "TRN " + (storeGstinNo == null ? "" : storeGstinNo);
            }
        }

        if (value != null && !value.isEmpty()) {
            value = addressAlign.format(value, null);
            drawText(dynamicCanvas, paint, value, addressFontSize, true, false);
        }

        // Formatting an empty string leaves a blank row between the header block and the return
        // title.
        value = addressAlign.format("", null);
        drawText(dynamicCanvas, paint, value, addressFontSize, true, false);

        value = addressAlign.format(salesReturnHeaderText, null);
        drawText(dynamicCanvas, paint, value, addressFontSize, true, false);

        value = infoIntoAlign.format("Return No:" + (sr.getSarNoPrefix() == null ? "" : sr.getSarNoPrefix())
                + (sr.getSarNumber() == null ? "" : sr.getSarNumber()), null);
        drawText(dynamicCanvas, paint, value, infoFontSize, true, false);

        // Dates are stored as "yyyy-MM-dd'T'HH:mm:ss" and printed as day-month-year with 12-hour
        // time. For example, 2020-01-05T14:30:00 prints as 05-01-2020 02:30 PM.
        value = infoIntoAlign.format("Return Date:" + GeneralMethods.convertDateFormat(sr.getSarDate(),
                "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy hh:mm aa"), null);
        drawText(dynamicCanvas, paint, value, infoFontSize, true, false);


        if (customer != null) {
            value = "Customer: " + customer.getCusName();
        } else {
            value = "Customer: " + (sr.getSarCustomerName() != null && !sr.getSarCustomerName().isEmpty() ? sr.getSarCustomerName() : "");
        }

        value = infoIntoAlign.format(value, null);
        drawText(dynamicCanvas, paint, value, infoFontSize, true, false);


        if (customer != null) {
            value = "";
            // Address parts are joined as "part, " and empty parts are skipped. A missing pin code
            // adds a single space instead, so value is never empty when a customer exists and this
            // row is always drawn. For example, "MG Road" and "Kochi" with no pin give "MG Road,
            // Kochi,  ".
            value = value + (customer.getCusAddressLine1() != null && !customer.getCusAddressLine1().isEmpty() ? customer.getCusAddressLine1() + ", " : "");
            value = value + (customer.getCusAddressLine2() != null && !customer.getCusAddressLine2().isEmpty() ? customer.getCusAddressLine2() + ", " : "");
            value = value + (customer.getCusCity() != null && !customer.getCusCity().isEmpty() ? customer.getCusCity() + ", " : "");
            value = value + (customer.getCusPinCode() != null && !customer.getCusPinCode().isEmpty() ? customer.getCusPinCode() + ", " : " ");
            value = value + (customer.getCusLandmark() != null && !customer.getCusLandmark().isEmpty() ? customer.getCusLandmark() + ", " : "");
        } else {
            value = "";
        }


        if (value != null && !value.isEmpty()) {
            value = infoIntoAlign.format(value, null);
            drawText(dynamicCanvas, paint, value, infoFontSize, true, false);
        }

        if (customer != null) {
            // The "Ph: " prefix makes this row print for every known customer, even one with no
            // phone.
            value = "Ph: ";
            value = value + (customer.getCusPhone() != null && !customer.getCusPhone().isEmpty() ? customer.getCusPhone() : "");
        } else {
            value = "";
        }
        if (value != null && !value.isEmpty()) {
            value = infoIntoAlign.format(value, null);
            drawText(dynamicCanvas, paint, value, infoFontSize, true, false);
        }

        // Without a customer, value is "" here (set at 488), so only the label is built. The party
        // tax row is then controlled by showPartyGstin alone, not by whether a number exists.
        if (customer != null) {
            value = "";
            if (companyTaxType.equals(TaxType.GST)) {
                value = value + "GSTIN: ";
            } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                value = value + companyTrnLabel + " : ";
            } else {
                value = value + "TRN : ";
            }
            value = value + (customer.getCusTaxRegNo() != null && !customer.getCusTaxRegNo().isEmpty() ? customer.getCusTaxRegNo() : "");
        } else {
            value = value + "";
            if (companyTaxType.equals(TaxType.GST)) {
                value = value + "GSTIN: ";
            } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                value = value + companyTrnLabel + " : ";
            } else {
                value = value + "TRN : ";
            }
        }

        if (value != null && !value.isEmpty() && showPartyGstin) {
            value = infoIntoAlign.format(value, null);
            drawText(dynamicCanvas, paint, value, infoFontSize, true, false);
        }

        value = infoIntoAlign.format("Inv. No:" + (sr.getSarInvoiceNumber() == null ? "" : sr.getSarInvoiceNumber()), null);
        drawText(dynamicCanvas, paint, value, infoFontSize, true, false);

        value = infoIntoAlign.format("Inv. Date:" + GeneralMethods.convertDateFormat(sr.getSarInvoiceDate(),
                "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy hh:mm aa"), null);
        drawText(dynamicCanvas, paint, value, infoFontSize, true, false);


        value = headerDividerAlign.format("", "-");
        drawText(dynamicCanvas, paint, value, headerDividerFontSize, true, false);

        // The header row must use the same column set as the item rows at 574. Both drop the tax
        // column under the composite scheme.
        if (isCompositeSchemeEnabled) {
            value = itemTableHeaderAlign.format("ITEM", null)
                    + itemTableQtyHeaderAlign.format("QTY", null)
                    + itemTablePriceHeaderAlign.format("PRICE", null)
                    + itemTableAmountHeaderAlign.format("AMOUNT", null);
        } else {
            value = itemTableHeaderAlign.format("ITEM", null)
                    + itemTableTaxHeaderAlign.format(companyTaxType.equals(TaxType.GST) ? "GST" :
                    companyTaxType.equals(TaxType.GST_GLOBAL) ? companyVatLabel : "VAT", null)
                    + itemTableQtyHeaderAlign.format("QTY", null)
                    + itemTablePriceHeaderAlign.format("PRICE", null)
                    + itemTableAmountHeaderAlign.format("AMOUNT", null);
        }
        drawText(dynamicCanvas, paint, value, headerDividerFontSize, true, false);

        value = headerDividerAlign.format("", "-");
        drawText(dynamicCanvas, paint, value, headerDividerFontSize, true, false);

        Double totalQty = 0.00;

        // Net amounts are summed per tax percentage, so each rate gets one line in the tax
        // breakup. Lines with a null tax rate are grouped under 0, and a null net amount adds 0.
        // Keys match by Double.equals, so 5.0 and 5.00 fall into the same group.
        HashMap<Double, Double> taxTypeMap = new HashMap<>();
        for (SaleReturnLineItem srl : sr.getSaleReturnLineItems()) {
            Product product = productService.findByUid(srl.getSrlItemUid());

            Double itemRate = srl.getSrlRate() == null ? 0 : srl.getSrlRate();
            Double itemDiscount = srl.getSrlDiscountPer() == null ? 0 : srl.getSrlDiscountPer();
            Double taxAmount = srl.getSrlTaxPer() == null ? 0 : srl.getSrlTaxPer();
            Double kfCessPer = srl.getSrlKFCessPer() == null ? 0 : srl.getSrlKFCessPer();
            Double cessPer = srl.getSrlCessPer() == null ? 0 : srl.getSrlCessPer();
            Double additionalCess = srl.getSrlAddCessRate() == null ? 0 : srl.getSrlAddCessRate();

            Double existingValue = 0.00;
            if (taxTypeMap.containsKey(taxAmount)) {
                existingValue = taxTypeMap.get(taxAmount);
            }
            taxTypeMap.put(taxAmount, existingValue + (srl.getSrlNetAmount() == null ? 0 : srl.getSrlNetAmount()));

            totalQty = totalQty + srl.getSrlQty();

            // tableLayout 1 prints the net price and the line amount. Any other value prints the
            // gross price and the line net amount. The same switch picks the header total in the
            // total row below.
            String price = tableLayout == 1 ? GeneralMethods.formatNumber(mContext, GeneralMethods.getNetPrice(mContext, itemRate, taxAmount, itemDiscount, srl.getSrlTaxIncl(),kfCessPer,cessPer,additionalCess)) : GeneralMethods.formatNumber(mContext, GeneralMethods.getGrossPrice(mContext, itemRate, taxAmount, itemDiscount, srl.getSrlTaxIncl(), kfCessPer,cessPer,additionalCess));
            String amount = tableLayout == 1 ? GeneralMethods.formatNumber(mContext, srl.getSrlAmount()) : GeneralMethods.formatNumber(mContext, srl.getSrlNetAmount());

            if (isCompositeSchemeEnabled) {
                value = itemNoAlign.format("", null)
                        + itemQtyAlign.format(srl.getSrlQty().toString(), null)
                        + itemPriceAlign.format(price, null)
                        + itemAmountAlign.format(amount, null);
            } else {
                value = itemNoAlign.format("", null)
                        + itemTaxAlign.format(taxAmount + "%", null)
                        + itemQtyAlign.format(srl.getSrlQty().toString(), null)
                        + itemPriceAlign.format(price, null)
                        + itemAmountAlign.format(amount, null);
            }

            // Each item takes up to five rows: name, optional regional name, code, HSN, and then
            // the numbers row. The numbers row begins with a blank item-column pad so its values
            // sit under the QTY/PRICE/AMOUNT headings.
            drawText(dynamicCanvas, paint, itemTitleAlign.format(srl.getSrlItemName(), null), itemTitleFontSize, true, false);
            if (showRegionalItemName && product.getRegionalName() != null && !product.getRegionalName().isEmpty()) {
                // Regional names that contain Arabic are right-aligned across the full width, and
                // other names are left-aligned.
                if (textContainsArabic(product.getRegionalName())) {
                    drawText(dynamicCanvas, paint, itemRightAlign.format(product.getRegionalName(), null), itemTitleFontSize, true, false);
                } else {
                    drawText(dynamicCanvas, paint, itemTitleAlign.format(product.getRegionalName(), null), itemTitleFontSize, true, false);
                }
            }
            if (showSalesItemCode && product.getCode() != null && !product.getCode().isEmpty()) {
                drawText(dynamicCanvas, paint, itemTitleAlign.format("Code: " + product.getCode(), null), itemTitleFontSize, true, false);
            }
            if (showhsnCode && product.getHsnCode() != null && !product.getHsnCode().isEmpty()) {
                drawText(dynamicCanvas, paint, itemTitleAlign.format("HSN: " + product.getHsnCode(), null), itemTitleFontSize, true, false);
            }
            drawText(dynamicCanvas, paint, itemRightAlign.format(value, null), itemTitleFontSize, true, false);
        }

        value = headerDividerAlign.format("", "-");
        drawText(dynamicCanvas, paint, value, headerDividerFontSize, true, false);

        //total

        Double grossAmount = tableLayout == 1 ? sr.getSarAmount() : sr.getSarNetAmount();
        // The Total row shows the quantity summed over all lines and the gross amount. Which gross
        // amount is used follows tableLayout: the sale return amount when it is 1, otherwise the
        // net amount.
        value = totalAlign.format("Total", null)
                + totalQtyAlign.format(GeneralMethods.formatNumber(mContext, totalQty), null)
                + totalAmountAlign.format(GeneralMethods.formatNumber(mContext, grossAmount), null);
        drawText(dynamicCanvas, paint, value, itemTitleFontSize, true, false);

        value = headerDividerAlign.format("", "-");
        drawText(dynamicCanvas, paint, value, headerDividerFontSize, true, false);
        // The tax breakup, and its closing divider, exist only when the composite scheme is off.
        // The breakup rows themselves also need showTaxDetails.
        if (!isCompositeSchemeEnabled) {
            if (showTaxDetails) {
                value = " " + itemAmountAlign.format("Gross", null)
                        + itemAmountAlign.format("Tax", null);
                drawText(dynamicCanvas, paint, itemRightAlign.format(value, null), headerDividerFontSize, true, false);

                // HashMap iteration order is not defined, so the tax rows may come out in any
                // order of rates.
                for (Map.Entry<Double, Double> entry : taxTypeMap.entrySet()) {

                    // Converting through toString gives back the same value. taxPerc and itemValue
                    // are just the map's key and sum.
                    Double taxPerc = Double.valueOf(entry.getKey().toString());
                    Double itemValue = Double.valueOf(entry.getValue().toString());
                    if (companyTaxType.equals(TaxType.GST)) {
                        Double cgstVal = taxPerc / 2;
                        Double sgstVal = taxPerc / 2;

                        Double cgstPercValue = itemValue * (cgstVal / 100);
                        Double sgstPercValue = itemValue * (sgstVal / 100);

                        String cgstName;
                        String sgstName;
                        if (companyLocationType.equals(LocationType.STATE)) {
                            cgstName = "CGST@" + cgstVal + "%";
                            sgstName = "SGST@" + sgstVal + "%";
                        } else {
                            cgstName = "CGST@" + cgstVal + "%";
                            sgstName = "UTGST@" + sgstVal + "%";
                        }
                        String cgstValue = cgstName + " " + itemAmountAlign.format(GeneralMethods.formatNumber(mContext, itemValue), null)
                                + itemAmountAlign.format(GeneralMethods.formatNumber(mContext, cgstPercValue), null);
                        String sgstValue = sgstName + " " + itemAmountAlign.format(GeneralMethods.formatNumber(mContext, itemValue), null)
                                + itemAmountAlign.format(GeneralMethods.formatNumber(mContext, sgstPercValue), null);

                        drawText(dynamicCanvas, paint, itemRightAlign.format(cgstValue, null), headerDividerFontSize, true, false);
                        drawText(dynamicCanvas, paint, itemRightAlign.format(sgstValue, null), headerDividerFontSize, true, false);

                    } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {

                        // This is a single-rate tax with the company's own label. For example, 5%
                        // on 200 gives 10.
                        Double vatPercValue = itemValue * (taxPerc / 100);

                        String vatName = "";
                        vatName = companyVatLabel + "@" + taxPerc + "%";


                        String vatValue = vatName + " " + itemAmountAlign.format(GeneralMethods.formatNumber(mContext, itemValue), null)
                                + itemAmountAlign.format(GeneralMethods.formatNumber(mContext, vatPercValue), null);

                        drawText(dynamicCanvas, paint, itemRightAlign.format(vatValue, null), headerDividerFontSize, true, false);
                    } else {

                        // The plain VAT breakup works the same way as the GST_GLOBAL case, but
                        // with a fixed "VAT" label.
                        Double vatPercValue = itemValue * (taxPerc / 100);

                        String vatName = "";
                        vatName = "VAT@" + taxPerc + "%";

                        String vatValue = vatName + " " + itemAmountAlign.format(GeneralMethods.formatNumber(mContext, itemValue), null)
                                + itemAmountAlign.format(GeneralMethods.formatNumber(mContext, vatPercValue), null);
                        drawText(dynamicCanvas, paint, itemRightAlign.format(vatValue, null), headerDividerFontSize, true, false);
                    }
                }
            }
            //tax Calculation end

            value = headerDividerAlign.format("", "-");
            drawText(dynamicCanvas, paint, value, headerDividerFontSize, true, false);
        }

        // The footer checks the composite scheme before the tax type, so a composite company gets
        // this branch whatever its tax type. The VAT branch is the only one that prints gross,
        // before-tax, tax and inclusive amounts. Every branch ends with a divider followed by the
        // bill amount.
        if (isCompositeSchemeEnabled) {
            //Natural Discount
            if (showDiscount) {
                value = "Discount: ";
                // A null discount is printed as 0.
                value = value + (GeneralMethods.formatNumber(mContext, sr.getSarDiscount() != null ? sr.getSarDiscount() : 0.00));
                value = itemRightAlign.format(value, null);
                drawText(dynamicCanvas, paint, value, itemTitleFontSize, true, false);
            }

            if (showBillDiscount) {
                value = "Bill Discount: ";
                value = value + GeneralMethods.formatNumber(mContext, sr.getSarBillDiscount());
                value = itemRightAlign.format(value, null);
                drawText(dynamicCanvas, paint, value, itemTitleFontSize, true, false);
            }
            //Other Expense
            if (showOtherExpense) {
                value = "Other Expense: ";
                value = value + GeneralMethods.formatNumber(mContext, sr.getSarOtherExpense());
                value = itemRightAlign.format(value, null);
                drawText(dynamicCanvas, paint, value, itemTitleFontSize, true, false);
            }

            if (showFreightCharge) {
                value = "Freight Charge: ";
                value = value + GeneralMethods.formatNumber(mContext, sr.getSarFreightCharge());
                value = itemRightAlign.format(value, null);
                drawText(dynamicCanvas, paint, value, itemTitleFontSize, true, false);
            }

            if (showRoundOff) {
                value = "Round Off: ";
                value = value + GeneralMethods.formatNumber(mContext, sr.getSarRoundOff());
                value = itemRightAlign.format(value, null);
                drawText(dynamicCanvas, paint, value, itemTitleFontSize, true, false);
            }

            value = headerDividerAlign.format("", "-");
            drawText(dynamicCanvas, paint, value, headerDividerFontSize, true, false);

            value = totalRightAlign.format("Bill Amount: " + GeneralMethods.formatNumber(mContext, sr.getSarTotalAmount()), null);
            drawText(dynamicCanvas, paint, value, addressFontSize, true, false);
        } else if (companyTaxType.equals(TaxType.VAT)) {
            if (showGrossAmount) {
                value = "Gross Amount: ";
                value = value + GeneralMethods.formatNumber(mContext, sr.getSarGrossAmount());
                value = itemRightAlign.format(value, null);
                drawText(dynamicCanvas, paint, value, itemTitleFontSize, true, false);
            }


            if (showDiscount) {
                value = "Discount: ";
                value = value + GeneralMethods.formatNumber(mContext, sr.getSarDiscount() == null ? 0.0 : sr.getSarDiscount());
                value = itemRightAlign.format(value, null);
                drawText(dynamicCanvas, paint, value, itemTitleFontSize, true, false);
            }

            value = "Total Before VAT: ";
            value = value + GeneralMethods.formatNumber(mContext, sr.getSarNetAmount());
            value = itemRightAlign.format(value, null);
            drawText(dynamicCanvas, paint, value, itemTitleFontSize, true, false);

            //VAT amount
            value = "VAT Amount: ";
            value = value + GeneralMethods.formatNumber(mContext, sr.getSarTaxAmount());
            value = itemRightAlign.format(value, null);
            drawText(dynamicCanvas, paint, value, itemTitleFontSize, true, false);

            //KFCess
            if (isVatInclEnabled) {
                value = "KFCess: ";
                value = value + GeneralMethods.formatNumber(mContext, sr.getSarKFCessAmount() == null ? 0.0 : sr.getSarKFCessAmount());
                value = itemRightAlign.format(value, null);
                drawText(dynamicCanvas, paint, value, itemTitleFontSize, true, false);
            }
            // Cess and additional cess are always shown together under a single flag, and null
            // amounts are printed as 0.
            if (isCessEnabled) {
                //Cess
                value = "Cess Amt: ";
                value = value + GeneralMethods.formatNumber(mContext, sr.getSarCessAmount() == null ? 0.0 : sr.getSarCessAmount());
                value = itemRightAlign.format(value, null);
                drawText(dynamicCanvas, paint, value, itemTitleFontSize, true, false);

                //Add Cess
                value = "Add Cess: ";
                value = value + GeneralMethods.formatNumber(mContext, sr.getSarAddCessAmount() != null ? sr.getSarAddCessAmount() : 0.00);
                value = itemRightAlign.format(value, null);
                drawText(dynamicCanvas, paint, value, itemTitleFontSize, true, false);
            }

            value = "VAT Inclusive Amount: ";
            value = value + GeneralMethods.formatNumber(mContext, sr.getSarAmount());
            value = itemRightAlign.format(value, null);
            drawText(dynamicCanvas, paint, value, itemTitleFontSize, true, false);

            if (showBillDiscount) {
                value = "Bill Discount: ";
                value = value + GeneralMethods.formatNumber(mContext, sr.getSarBillDiscount());
                value = itemRightAlign.format(value, null);
                drawText(dynamicCanvas, paint, value, itemTitleFontSize, true, false);
            }
            //Other Expense
            if (showOtherExpense) {
                value = "Other Expense: ";
                value = value + GeneralMethods.formatNumber(mContext, sr.getSarOtherExpense());
                value = itemRightAlign.format(value, null);
                drawText(dynamicCanvas, paint, value, itemTitleFontSize, true, false);
            }

            if (showFreightCharge) {
                value = "Freight Charge: ";
                value = value + GeneralMethods.formatNumber(mContext, sr.getSarFreightCharge());
                value = itemRightAlign.format(value, null);
                drawText(dynamicCanvas, paint, value, itemTitleFontSize, true, false);
            }

            if (showRoundOff) {
                value = "Round Off: ";
                value = value + GeneralMethods.formatNumber(mContext, sr.getSarRoundOff());
                value = itemRightAlign.format(value, null);
                drawText(dynamicCanvas, paint, value, itemTitleFontSize, true, false);
            }

            value = headerDividerAlign.format("", "-");
            drawText(dynamicCanvas, paint, value, headerDividerFontSize, true, false);

            value = totalRightAlign.format("Bill Amount: " + GeneralMethods.formatNumber(mContext, sr.getSarTotalAmount()), null);
            drawText(dynamicCanvas, paint, value, addressFontSize, true, false);

        } else {
            if (showDiscount) {
                value = "Discount: ";
                value = value + (GeneralMethods.formatNumber(mContext, sr.getSarDiscount() == null ? 0 : sr.getSarDiscount()));
                value = itemRightAlign.format(value, null);
                drawText(dynamicCanvas, paint, value, itemTitleFontSize, true, false);
            }

            if (isVatInclEnabled) {
                value = "KFCess: ";
                value = value + (GeneralMethods.formatNumber(mContext, sr.getSarKFCessAmount() == null ? 0.0 : sr.getSarKFCessAmount()));
                value = itemRightAlign.format(value, null);
                drawText(dynamicCanvas, paint, value, itemTitleFontSize, true, false);
            }
            if (isCessEnabled) {
                //Cess
                value = "Cess Amt: ";
                value = value + GeneralMethods.formatNumber(mContext, sr.getSarCessAmount() == null ? 0.0 : sr.getSarCessAmount());
                value = itemRightAlign.format(value, null);
                drawText(dynamicCanvas, paint, value, itemTitleFontSize, true, false);

                //Add Cess
                value = "Add Cess: ";
                value = value + GeneralMethods.formatNumber(mContext, sr.getSarAddCessAmount() != null ? sr.getSarAddCessAmount() : 0.00);
                value = itemRightAlign.format(value, null);
                drawText(dynamicCanvas, paint, value, itemTitleFontSize, true, false);
            }

            if (showBillDiscount) {
                value = "Bill Discount: ";
                value = value + GeneralMethods.formatNumber(mContext, sr.getSarBillDiscount());
                value = itemRightAlign.format(value, null);
                drawText(dynamicCanvas, paint, value, itemTitleFontSize, true, false);
            }
            //Other Expense
            if (showOtherExpense) {
                value = "Other Expense: ";
                value = value + GeneralMethods.formatNumber(mContext, sr.getSarOtherExpense());
                value = itemRightAlign.format(value, null);
                drawText(dynamicCanvas, paint, value, itemTitleFontSize, true, false);
            }

            if (showFreightCharge) {
                value = "Freight Charge: ";
                value = value + GeneralMethods.formatNumber(mContext, sr.getSarFreightCharge());
                value = itemRightAlign.format(value, null);
                drawText(dynamicCanvas, paint, value, itemTitleFontSize, true, false);
            }

            if (showRoundOff) {
                value = "Round Off: ";
                value = value + GeneralMethods.formatNumber(mContext, sr.getSarRoundOff());
                value = itemRightAlign.format(value, null);
                drawText(dynamicCanvas, paint, value, itemTitleFontSize, true, false);
            }

            value = headerDividerAlign.format("", "-");
            drawText(dynamicCanvas, paint, value, headerDividerFontSize, true, false);

            value = totalRightAlign.format("Bill Amount: " + GeneralMethods.formatNumber(mContext, sr.getSarTotalAmount()), null);
            drawText(dynamicCanvas, paint, value, addressFontSize, true, false);
        }


        value = headerDividerAlign.format("", "-");
        drawText(dynamicCanvas, paint, value, headerDividerFontSize, true, false);

        String paymentMode = "";
        String paidValue = "";

        // MOP 0 prints CASH with a paid line, and MOP 2 prints CREDIT with no paid text. For any
        // other value the mode is blank, and showPaidAmount then draws an empty row.
        if (sr.getSarMOP().equals(0)) {
            paymentMode = paymentMode + "CASH";
            paidValue = paidValue + "Paid:" + GeneralMethods.formatNumber(mContext, sr.getSarPaidAmount());
        } else if (sr.getSarMOP().equals(2)) {
            paymentMode = paymentMode + "CREDIT";
            paidValue = "";
        }

        if (showPaymentMode) {
            value = itemTitleAlign.format("Payment Mode:" + paymentMode, null);
            drawText(dynamicCanvas, paint, value, itemTitleFontSize, true, false);
        }

        if (showPaidAmount) {
            value = itemTitleAlign.format(paidValue, null);
            drawText(dynamicCanvas, paint, value, itemTitleFontSize, true, false);
        }

        if (showBalanceAmount) {
            Double balanceAmount = 0.00;
            Double salesReturnAmount = sr.getSarTotalAmount();
            Double paidAmount = sr.getSarPaidAmount();

            // The balance is the return total minus the paid amount. For example, 500 - 300 prints
            // "Balance :200".
            balanceAmount = salesReturnAmount - paidAmount;
            value = itemTitleAlign.format("Balance :" + GeneralMethods.formatNumber(mContext, balanceAmount), null);
            drawText(dynamicCanvas, paint, value, itemTitleFontSize, true, false);
        }

        if (showCustomerBalance) {
            value = itemTitleAlign.format("Party Balance: " + GeneralMethods.formatNumber(mContext, customerBalance), null);
            drawText(dynamicCanvas, paint, value, itemTitleFontSize, true, false);
        }

        // The salesman is looked up only when this row is shown. An unknown creator prints an
        // empty name.
        if (showSalesman) {
            User salesman = userService.findByUid(sr.getSarCreatedBy());
            value = itemTitleAlign.format("Sales man : " + (salesman != null ? salesman.getUsername() : ""), null);
            drawText(dynamicCanvas, paint, value, itemTitleFontSize, true, false);
        }

        String narration = "";
        narration = sr.getSarNarration() == null ? "" : sr.getSarNarration();

        // Terms are added after a newline. If there is no narration and terms are enabled, the
        // text starts with "\n" and is still printed, because it is not empty.
        narration = narration + (showTermAndCondition ? ("\n" + termAndCondition) : "");
        if (narration != null && !narration.isEmpty()) {
            value = itemNarrationAlign.format(narration, null);
            drawText(dynamicCanvas, paint, value, itemTitleFontSize, true, false);
        }

        // The signature block is a divider, then "For <company>", then two blank rows that leave
        // space to sign, then the configured signature text. companyName starts as "", so "For "
        // never gets "null" appended when no company is found.
        if (showSignature) {
            value = headerDividerAlign.format("", "-");
            drawText(dynamicCanvas, paint, value, headerDividerFontSize, true, false);

            value = itemNarrationAlign.format("For " + companyName, null);
            drawText(dynamicCanvas, paint, value, itemTitleFontSize, true, false);

            value = itemNarrationAlign.format("", null);
            drawText(dynamicCanvas, paint, value, itemTitleFontSize, true, false);

            value = itemNarrationAlign.format("", null);
            drawText(dynamicCanvas, paint, value, itemTitleFontSize, true, false);

            value = itemNarrationAlign.format(signature, null);
            drawText(dynamicCanvas, paint, value, itemTitleFontSize, true, false);
        }

        if (showQRCode) {
            // The QR code uses the company name and GSTIN together with the return date, total and
            // tax amount. The image is skipped when the generator returns null.
            Bitmap bitmap = GeneralMethods.generateInvoiceQRCodeImageThermal(mContext, companyName, companyGstinNo, sr.getSarDate(), sr.getSarTotalAmount(), sr.getSarTaxAmount());
            if(bitmap != null){
                drawImageAtCenter(dynamicCanvas, paint,bitmap);
            }
        }
        // The branding lines are printed unless HIDE_COMPANY_BRANDING is enabled, and they start
        // with a blank spacer row.
        if (!isMyBrandingHidden) {
            value = headerDividerAlign.format("", null);
            drawText(dynamicCanvas, paint, value, headerDividerFontSize, true, false);
            value = itemNarrationAlign.format(mContext.getResources().getString(R.string.CompanyBranding), null);
            drawText(dynamicCanvas, paint, value, itemTitleFontSize, true, false);
        }

        // Two blank rows leave empty space after the last printed content.
        value = headerDividerAlign.format("", null);
        drawText(dynamicCanvas, paint, value, headerDividerFontSize, true, false);

        value = headerDividerAlign.format("", null);
        drawText(dynamicCanvas, paint, value, headerDividerFontSize, true, false);

        return dynamicCanvas.getBitmap();
    }

}
