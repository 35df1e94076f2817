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
 * Renders receipts as bitmaps drawn row by row on a DynamicCanvas. Every print option comes from
 * companySettingsMap, and mContext and mCompany are read while rendering, so all three have to be
 * set before a receipt is generated.
 */
public class ReceiptPrintUtil {

    DeviceInfoService deviceInfoService = new DeviceInfoService();
    CustomerService customerService = new CustomerService();
    ProductService productService = new ProductService();
    AccountLedgerService accountLedgerService = new AccountLedgerService();

    /**
     * Holds the company settings that every isSettingsEnabledFromMap and get...FromMap lookup
     * reads. It starts empty here, so lookups see only what is put into it later.
     */
    HashMap<String, String> companySettingsMap = new HashMap<>();

    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();
    KOTService kotService = new KOTService();
    Company mCompany;

    private Context mContext;


    /**
     * Builds the bilingual English and Arabic sale invoice as one bitmap. Column widths depend on
     * the printing size and on the composite scheme flag. Rows appear in the order drawText is
     * called: header, customer, item table, tax summary, totals, payment, footer.
     */
    private Bitmap generateSaleInvoice_EN_AR_Print(Sale sale) {

        // Alignment codes: 0 left, 1 center, 2 right
        StringAlign titleAlign = null;
        StringAlign addressAlign = null;
        StringAlign cusInfoAlign = null;
        StringAlign dNoAlign = null;
        StringAlign seperatorAlign = null;
        StringAlign headerItemAlign = null;
        StringAlign headerArabicItemAlign = null;
        StringAlign headerArabicTaxAlign = null;
        StringAlign headerTaxAlign = null;
        StringAlign headerQtyAlign = null;
        StringAlign headerPriceAlign = null;
        StringAlign headerAmountAlign = null;
        StringAlign itemNameTaxAlign = null;
        StringAlign itemTaxAlign = null;
        StringAlign itemQtyAlign = null;
        StringAlign itemPriceAlign = null;
        StringAlign itemAmountAlign = null;

        StringAlign genericLeft = null;
        StringAlign genericRight = null;

        StringAlign arabicQtyAlign = null;
        StringAlign arabicPriceAlign = null;
        StringAlign arabicTotalAlign = null;
        StringAlign _centerAlign = null;
        StringAlign _left = null;
        StringAlign _right = null;
        StringAlign _right2 = null;
        StringAlign _left2 = null;
        StringAlign _totalLabelAlign = null;
        StringAlign _totalQtyAlign = null;
        StringAlign _totalAmountAlign = null;

        CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HEADER");
        SettingService.getDevicePrinterTheme();

        Boolean enablePrintCompanyLogo = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_LOGO");
        Boolean enablePrintCompanyName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_NAME");
        Boolean enablePrintCompanyRegionalName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_REGIONAL_NAME");
        Boolean enablePrintCompanyAddress = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_ADDRESS");
        Boolean enablePrintCompanyContact = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_CONTACT");
        Boolean enablePrintCompanyEmail = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_EMAIL");
        Boolean enablePrintCompanyBankInfo = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_BANK_INFO");
        Boolean enablePrintCompanyGstin = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_GSTIN");

        Boolean enablePrintStoreName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_NAME");
        Boolean enablePrintStoreAddress = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_ADDRESS");
        Boolean enablePrintStoreContact = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_CONTACT");
        Boolean enablePrintStoreEmail = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_EMAIL");
        Boolean enablePrintStoreBankInfo = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_BANK_INFO");
        Boolean enablePrintStoreGstin = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_GSTIN");
        Boolean enablePrintPartyGstin = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_GSTIN");
        CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SHIPPING_ADDRESS");

        CompanySettingService.getIntegerSettingsFromMap(companySettingsMap, "PRINT_NO_OF_MINIMUM_ROWS", 0);
        Boolean enablePrintTaxDetails = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TAX_DETAILS");
        Boolean enablePrintReceivedAmount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_RECEIVED_AMOUNT");
        Boolean enablePrintBalanceAmount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BALANCE_AMOUNT");
        Boolean enablePrintSalesman = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SALES_MAN");
        Boolean enablePrintPartyBalance = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_BALANCE");
        Boolean enablePrintItemCode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ITEM_CODE");
        Boolean enablePrintHsnCode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HSN_CODE");
        Boolean enablePrintRegionalName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_REGIONAL_NAME");
        CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ORIGINAL_DUPLICATE");
        Boolean enablePrintTermsAndConditions = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TERMS_AND_CONDITIONS");
        String setTermsAndConditions = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "SET_TERMS_AND_CONDITIONS", "");
        Boolean enablePrintSignature = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SIGNATURE");
        String setSignatureText = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SIGNATURE_TEXT", "");
        Boolean enablePrintPaymentMode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PAYMENT_MODE");
        Boolean enableKfCess = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_KF_CESS");
        Boolean enableCess = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_CESS");
        Boolean enableCompositScheme= CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_COMPOSIT_SCHEME");
        String setSaleHeader = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SALE_HEADER", "SALE");

        Boolean enablePrintGrossAmount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_GROSS_AMOUNT");
        Boolean enablePrintDiscount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_DISCOUNT");
        Boolean enablePrintInvoiceDiscount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BILL_INVOICE_DISCOUNT");
        Boolean enablePrintBillDiscount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BILL_DISCOUNT");

        Boolean enablePrintOtherExpense = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_OTHER_EXPENSE");
        Boolean enablePrintFreightCharge = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_FREIGHT_CHARGE");
        Boolean enablePrintRoundOff = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ROUND_OFF");
        Boolean enablePrintQrCode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_QR_CODE");
        Boolean enablePrintUpiQrCode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_UPI_QR_CODE");
        Boolean enableHideCompanyBranding = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "HIDE_COMPANY_BRANDING");

        Boolean enablePrintKotWaiter = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_KOT_WAITER");
        Boolean enablePrintKotTable = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_KOT_TABLE");
        Boolean enablePrinKotDining = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_KOT_DINING");
        // enablePrint holds the PRINT_PAYMENT_REFERENCE setting and gates only the
        // reference-number line, which also needs a non-empty reference on the sale.
        Boolean enablePrint = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PAYMENT_REFERENCE");

        PrintingSize printingSize = SettingService.getPrintingSize();
        int canvasWith;
        int itemSpace;
        // itemSize starts at 16 and only the EIGHTY branch raises it. The other two sizes keep 16.
        float itemSize = 16;
        float genericSize;
        float seperatorSize;
        float titleSize;
        float titleHeaderSize;
        float specialItemPadding;
        float addressSize;

        // Any printing size other than EIGHTY or ONE_HUNDRED_AND_TEN gets the narrow layout in the
        // final else.
        if (printingSize.equals(PrintingSize.EIGHTY)) {
            titleAlign = new StringAlign(36, 1);
            addressAlign = new StringAlign(48, 1);
            cusInfoAlign = new StringAlign(48, 0);
            dNoAlign = new StringAlign(48, 2);
            genericLeft = new StringAlign(24, 0);
            genericRight = new StringAlign(24, 2);
            seperatorAlign = new StringAlign(48, 1);

            // The item and header cells add up to one full row: 19 + 5 + 8 + 8 + 8 = 48, the same
            // as _left. The total row also fills 48: 27 + 5 + 16.
            headerItemAlign = new StringAlign(19, 0);
            headerTaxAlign = new StringAlign(5, 1);
            headerQtyAlign = new StringAlign(8, 1);
            headerPriceAlign = new StringAlign(8, 2);
            headerAmountAlign = new StringAlign(8, 2);
            headerArabicItemAlign = new StringAlign(19, 2);
            headerArabicTaxAlign = new StringAlign(5, 1);

            arabicQtyAlign = new StringAlign(8, 1);
            arabicPriceAlign = new StringAlign(9, 0);
            arabicTotalAlign = new StringAlign(10, 0);
            itemNameTaxAlign = new StringAlign(19, 0);
            itemTaxAlign = new StringAlign(5, 1);
            itemQtyAlign = new StringAlign(8, 1);
            itemPriceAlign = new StringAlign(8, 2);
            itemAmountAlign = new StringAlign(8, 2);

            _centerAlign = new StringAlign(48, 1);
            _left = new StringAlign(48, 0);
            _right = new StringAlign(48, 2);
            _left2 = new StringAlign(24, 0);
            _right2 = new StringAlign(24, 2);
            _totalLabelAlign = new StringAlign(27, 0);
            _totalQtyAlign = new StringAlign(5, 1);
            _totalAmountAlign = new StringAlign(16, 2);

            // The composite scheme drops the tax column by giving it width 0 and hands that width
            // to item, price and amount: 20 + 0 + 8 + 10 + 10 is still 48.
            if(enableCompositScheme){
                headerItemAlign = new StringAlign(20, 0);
                headerQtyAlign = new StringAlign(8, 1);
                headerTaxAlign = new StringAlign(0, 1);
                headerPriceAlign = new StringAlign(10, 2);
                headerAmountAlign = new StringAlign(10, 2);
                headerArabicItemAlign = new StringAlign(20, 2);
                headerArabicTaxAlign = new StringAlign(0, 1);

                arabicQtyAlign = new StringAlign(8, 1);
                arabicPriceAlign = new StringAlign(11, 0);
                arabicTotalAlign = new StringAlign(12, 0);
                itemNameTaxAlign = new StringAlign(20, 0);
                itemQtyAlign = new StringAlign(8, 1);
                itemTaxAlign = new StringAlign(0, 1);
                itemPriceAlign = new StringAlign(10, 2);
                itemAmountAlign = new StringAlign(10, 2);
            }
            // canvasWith is the width given to DynamicCanvas. itemSpace matches the full row width
            // used by the invoice-number and date rows.
            canvasWith = 550;
            itemSize = 18;
            specialItemPadding = 20;
            seperatorSize = 18;
            genericSize = 18;
            titleSize = 30;
            titleHeaderSize = 26;
            itemSpace = 48;
            addressSize = 22;
        } else if(printingSize.equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
            titleAlign = new StringAlign(56, 1);
            addressAlign = new StringAlign(64, 1);
            cusInfoAlign = new StringAlign(64, 0);
            dNoAlign = new StringAlign(64, 2);
            genericLeft = new StringAlign(32, 0);
            genericRight = new StringAlign(32, 2);
            // seperatorAlign is 48 wide in all three printing sizes.
            seperatorAlign = new StringAlign(48, 1);

            // Row cells fill 64: 26 + 10 + 8 + 10 + 10. The Arabic header also fills 64: 10 + 10 +
            // 8 + 10 + 26. The total row is 36 + 8 + 20.
            headerItemAlign = new StringAlign(26, 0);
            headerQtyAlign = new StringAlign(10, 1);
            headerTaxAlign = new StringAlign(8, 1);
            headerPriceAlign = new StringAlign(10, 2);
            headerAmountAlign = new StringAlign(10, 2);
            headerArabicItemAlign = new StringAlign(26, 0);
            headerArabicTaxAlign = new StringAlign(10, 1);

            arabicQtyAlign = new StringAlign(8, 1);
            arabicPriceAlign = new StringAlign(10, 2);
            arabicTotalAlign = new StringAlign(10, 2);
            itemNameTaxAlign = new StringAlign(26, 0);
            itemQtyAlign = new StringAlign(10, 1);
            itemTaxAlign = new StringAlign(8, 1);
            itemPriceAlign = new StringAlign(10, 2);
            itemAmountAlign = new StringAlign(10, 2);

            _centerAlign = new StringAlign(64, 1);
            _left = new StringAlign(64, 0);
            _right = new StringAlign(64, 2);
            _left2 = new StringAlign(32, 0);
            _right2 = new StringAlign(32, 2);
            _totalLabelAlign = new StringAlign(36, 0);
            _totalQtyAlign = new StringAlign(8, 1);
            _totalAmountAlign = new StringAlign(20, 2);

            // In composite mode the row still fills 64: 34 + 10 + 0 + 10 + 10.
            if(enableCompositScheme){
                headerItemAlign = new StringAlign(34, 0);
                headerQtyAlign = new StringAlign(10, 1);
                headerTaxAlign = new StringAlign(0, 1);
                headerPriceAlign = new StringAlign(10, 2);
                headerAmountAlign = new StringAlign(10, 2);
                headerArabicItemAlign = new StringAlign(34, 0);
                headerArabicTaxAlign = new StringAlign(0, 1);

                arabicQtyAlign = new StringAlign(10, 1);
                arabicPriceAlign = new StringAlign(10, 2);
                arabicTotalAlign = new StringAlign(10, 2);
                itemNameTaxAlign = new StringAlign(34, 0);
                itemQtyAlign = new StringAlign(10, 1);
                itemTaxAlign = new StringAlign(0, 1);
                itemPriceAlign = new StringAlign(10, 2);
                itemAmountAlign = new StringAlign(10, 2);
            }

            canvasWith = 760;
            specialItemPadding = 18;
            seperatorSize = 16;
            genericSize = 16;
            titleSize = 28;
            titleHeaderSize = 24;
            itemSpace = 64;
            addressSize = 20;
        } else {
            titleAlign = new StringAlign(24, 1);
            addressAlign = new StringAlign(32, 1);
            cusInfoAlign = new StringAlign(34, 0);
            dNoAlign = new StringAlign(34, 2);
            genericLeft = new StringAlign(17, 0);
            genericRight = new StringAlign(17, 2);
            seperatorAlign = new StringAlign(48, 1);

            // Row cells fill 32, equal to itemSpace: 5 + 5 + 6 + 8 + 8. In composite mode it is 8
            // + 6 + 0 + 9 + 9. Item names are drawn on their own line, so the narrow name cell
            // only pads.
            headerItemAlign = new StringAlign(5, 0);
            headerTaxAlign = new StringAlign(5, 1);
            headerQtyAlign = new StringAlign(6, 1);
            headerPriceAlign = new StringAlign(8, 2);
            headerAmountAlign = new StringAlign(8, 2);
            headerArabicItemAlign = new StringAlign(5, 2);
            headerArabicTaxAlign = new StringAlign(6, 1);

            arabicQtyAlign = new StringAlign(11, 1);
            arabicPriceAlign = new StringAlign(7, 0);
            arabicTotalAlign = new StringAlign(11, 0);
            itemNameTaxAlign = new StringAlign(5, 0);
            itemTaxAlign = new StringAlign(5, 1);
            itemQtyAlign = new StringAlign(6, 1);
            itemPriceAlign = new StringAlign(8, 2);
            itemAmountAlign = new StringAlign(8, 2);

            _centerAlign = new StringAlign(36, 1);
            _left = new StringAlign(36, 0);
            _right = new StringAlign(36, 2);
            _left2 = new StringAlign(18, 0);
            _right2 = new StringAlign(18, 2);
            _totalLabelAlign = new StringAlign(14, 0);
            _totalQtyAlign = new StringAlign(6, 1);
            _totalAmountAlign = new StringAlign(16, 2);

            if(enableCompositScheme){
                headerItemAlign = new StringAlign(8, 0);
                headerQtyAlign = new StringAlign(6, 1);
                headerTaxAlign = new StringAlign(0, 1);
                headerPriceAlign = new StringAlign(9, 2);
                headerAmountAlign = new StringAlign(9, 2);
                headerArabicItemAlign = new StringAlign(8, 2);
                headerArabicTaxAlign = new StringAlign(0, 1);

                arabicQtyAlign = new StringAlign(10, 1);
                arabicPriceAlign = new StringAlign(9, 0);
                arabicTotalAlign = new StringAlign(10, 0);
                itemNameTaxAlign = new StringAlign(8, 0);
                itemTaxAlign = new StringAlign(0, 1);
                itemQtyAlign = new StringAlign(6, 1);
                itemPriceAlign = new StringAlign(9, 2);
                itemAmountAlign = new StringAlign(9, 2);
            }
            canvasWith = 380;
            specialItemPadding = 18;
            seperatorSize = 16;
            genericSize = 16;
            titleSize = 27;
            titleHeaderSize = 24;
            itemSpace = 32;
            addressSize = 20;
        }

        DynamicCanvas dynamicCanvas = new DynamicCanvas(canvasWith);
        Paint mPaint = new Paint();

        // These defaults apply when the device, store or company cannot be resolved. They decide
        // the tax labels and whether the tax summary uses the CGST/SGST split.
        TaxType companyTaxType = TaxType.GST;
        LocationType companyLocationType = LocationType.STATE;

        Customer customer = null;
        Double partyBalance = 0D;
        // The customer record and ledger balance are looked up only for a non-empty customer UID.
        // Otherwise partyBalance prints as 0.
        if(sale.getCustomerUid() != null && !sale.getCustomerUid().isEmpty()) {
            customer = customerService.findByUid(sale.getCustomerUid());

            AccountLedger accountLedger = accountLedgerService.findPartyWithBalance(sale.getCustomerUid());
            if(accountLedger != null){
                partyBalance = accountLedger.getBalance();
            }
        }

        // companyName starts as "" rather than null because it is concatenated into the signature
        // line and passed to the QR builder even when no company is found.
        String companyLogo = null, companyGstin = null, storeGstin = null;
        String companyName = "", companyRegionalName = "", storeName = null;
        String companyHeader1 = null, companyHeader2 = null, companyHeader3 = null, companyHeader4 = null, companyPinCode = null;
        String companyBrandPhone = null, companyBrandMail = null, storeHeader1 = null, storeHeader2 = null, storeHeader3 = null, storeHeader4 = null, storePinCode = null;
        String storeBrandPhone = null, storeBrandMail = null;
        String companyBankName = "", companyBankAccountNo = "", companyBankIfsc = "", storeBankName = "", storeBankAccountNo = "", storeBankIfsc = "";
        String companyTaxRegLabel = "", companyTaxLabel = "";

        // Company and store are reached through device id, then store, then company. If any link
        // is missing, the related fields stay null or empty and their rows are skipped.
        DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
        if (deviceInfo != null) {
            Store store = storeService.findByUid(deviceInfo.getStoreUid());
            if (store != null) {
                Company company = companyService.findByUId(store.getCompanyUid());
                if (company != null) {
                    companyLogo = company.getLogo();
                    companyName = company.getName();
                    companyRegionalName = company.getRegionalName();
                    companyHeader1 = company.getAddressLine1();
                    companyHeader2 = company.getAddressLine2();
                    companyGstin = company.getCompanyGSTNumber();
                    companyPinCode = company.getPinCode();
                    companyHeader3 = company.getCity();
                    companyHeader4 = company.getState();
                    companyBrandPhone = company.getBrandPhone();
                    companyBrandMail = company.getBrandEmail();
                    // Bank and tax label fields are turned into "" because they are later
                    // concatenated straight into text, where a null would print as "null".
                    companyBankName = company.getBankName() == null ? "" : company.getBankName();
                    companyBankAccountNo = company.getBankAccNo() == null ? "" : company.getBankAccNo();
                    companyBankIfsc = company.getBankIFSC() == null ? "" : company.getBankIFSC();
                    companyTaxRegLabel = company.getTaxRegLabel() == null ? "" : company.getTaxRegLabel();
                    companyTaxLabel = company.getTaxLabel() == null ? "" : company.getTaxLabel();
                    companyTaxType = company.getCompanyTaxType();
                    companyLocationType = company.getCompanyLocationType();
                }

                storeName = store.getName();
                storeHeader1 = store.getAddressLine1();
                storeHeader2 = store.getAddressLine2();
                storeGstin = store.getStoreGSTNumber();
                storePinCode = store.getPinCode();
                storeHeader3 = store.getCity();
                storeHeader4 = store.getState();
                storeBrandPhone = store.getPhone();
                storeBrandMail = store.getEmail();
                storeBankName = store.getBankName() == null ? "" : store.getBankName();
                storeBankAccountNo = store.getBankAccNo() == null ? "" : store.getBankAccNo();
                storeBankIfsc = store.getBankIFSC() == null ? "" : store.getBankIFSC();
            }
        }

        //Enable Tax Free and Tax Inclusive Item Table in Printout
        Integer isTaxInclusive = SettingService.isItemTableInclusive();

        /**
         * Draw Bill Header
         */
        /**
         * Print CompanyType Logo
         */
        if (companyLogo != null && !companyLogo.isEmpty() && enablePrintCompanyLogo) {
            // Drops everything up to and including the first comma, so "prefix,payload" becomes
            // "payload" before Base64 decoding. With no comma, indexOf returns -1 and substring(0)
            // keeps the whole string.
            companyLogo = companyLogo.substring(companyLogo.indexOf(",") + 1);
            byte[] compLogo = Base64.decode(companyLogo, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(compLogo, 0, compLogo.length);
            drawImageAtCenter(dynamicCanvas, mPaint, bitmap);
        }
        // Company Name
        if (companyName != null && !companyName.isEmpty() && enablePrintCompanyName) {
            String headerValue = titleAlign.format(companyName, null);
            drawText(dynamicCanvas, mPaint, headerValue, titleSize, true, false);
        }
        // Regional Name
        if (companyRegionalName != null && !companyRegionalName.isEmpty() && enablePrintCompanyRegionalName) {
            String headerValue = titleAlign.format(companyRegionalName, null);
            drawText(dynamicCanvas, mPaint, headerValue, titleSize, true, false);
        }
        // Store Name
        if (storeName != null && !storeName.isEmpty() && enablePrintStoreName) {
            String headerValue = titleAlign.format(storeName, null);
            drawText(dynamicCanvas, mPaint, headerValue, titleHeaderSize, true, false);
        }
        //CompanyType Address
        if (enablePrintCompanyAddress) {
            // Company fields take precedence over store fields: the store address prints only when
            // the company address option is off. Contact, email, tax number and bank details
            // follow the same rule.
            if (companyHeader1 != null && !companyHeader1.isEmpty()) {
                drawText(dynamicCanvas, mPaint, addressAlign.format(companyHeader1, null), addressSize, true, false);
            }
            if (companyHeader2 != null && !companyHeader2.isEmpty()) {
                drawText(dynamicCanvas, mPaint, addressAlign.format(companyHeader2, null), addressSize, true, false);
            }
            if (companyHeader3 != null && !companyHeader3.isEmpty()) {
                drawText(dynamicCanvas, mPaint, addressAlign.format(companyHeader3, null), addressSize, true, false);
            }
            if (companyHeader4 != null && !companyHeader4.isEmpty()) {
                drawText(dynamicCanvas, mPaint, addressAlign.format(companyHeader4, null), addressSize, true, false);
            }
            if (companyPinCode != null && !companyPinCode.isEmpty()) {
                drawText(dynamicCanvas, mPaint, addressAlign.format(companyPinCode, null), addressSize, true, false);
            }
        } else if (enablePrintStoreAddress) {
            if (storeHeader1 != null && !storeHeader1.isEmpty()) {
                drawText(dynamicCanvas, mPaint, addressAlign.format(storeHeader1, null), addressSize, true, false);
            }
            if (storeHeader2 != null && !storeHeader2.isEmpty()) {
                drawText(dynamicCanvas, mPaint, addressAlign.format(storeHeader2, null), addressSize, true, false);
            }
            if (storeHeader3 != null && !storeHeader3.isEmpty()) {
                drawText(dynamicCanvas, mPaint, addressAlign.format(storeHeader3, null), addressSize, true, false);
            }
            if (storeHeader4 != null && !storeHeader4.isEmpty()) {
                drawText(dynamicCanvas, mPaint, addressAlign.format(storeHeader4, null), addressSize, true, false);
            }
            if (storePinCode != null && !storePinCode.isEmpty()) {
                drawText(dynamicCanvas, mPaint, addressAlign.format(storePinCode, null), addressSize, true, false);
            }
        }
            //CompanyType Phone No
            if (enablePrintCompanyContact) {
                if (companyBrandPhone != null && !companyBrandPhone.isEmpty()) {
                    drawText(dynamicCanvas, mPaint, addressAlign.format(companyBrandPhone, null), addressSize, true, false);
                }
            } else if (enablePrintStoreContact) {
                if (storeBrandPhone != null && !storeBrandPhone.isEmpty()) {
                    drawText(dynamicCanvas, mPaint, addressAlign.format(storeBrandPhone, null), addressSize, true, false);
                }
            }
            //CompanyType Mail
            if (enablePrintCompanyEmail) {
                if (companyBrandMail != null && !companyBrandMail.isEmpty()) {
                    drawText(dynamicCanvas, mPaint, addressAlign.format(companyBrandMail, null), addressSize, true, false);
                }
            } else if (enablePrintStoreEmail) {
                if (storeBrandMail != null && !storeBrandMail.isEmpty()) {
                    drawText(dynamicCanvas, mPaint, addressAlign.format(storeBrandMail, null), addressSize, true, false);
                }
            }
            String gstin = "";
        // The tax number line is built only when one of the GSTIN options is on; otherwise it
        // stays "" and is not drawn. A missing registration number prints just the label and the
        // Arabic caption.
        if(companyTaxType.equals(TaxType.GST)){
            if(enablePrintCompanyGstin)
                gstin = gstin + "GSTIN " + (companyGstin == null ? "" : companyGstin) + "الرقم الضريبة ";
            else if(enablePrintStoreGstin)
                gstin = gstin + "GSTIN " + (storeGstin == null ? "" : storeGstin) + "الرقم الضريبة ";
        }else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
            if(enablePrintCompanyGstin)
                gstin = gstin + companyTaxRegLabel + " " + (companyGstin == null ? "" : companyGstin) + "الرقم الضريبة ";
            else if(enablePrintStoreGstin)
                gstin = gstin + companyTaxRegLabel + " " + (storeGstin == null ? "" : storeGstin) + "الرقم الضريبة ";
        } else {
               //VAT
                if(enablePrintCompanyGstin)
                    gstin = gstin + "TRN " + (companyGstin == null ? "" : companyGstin) + "الرقم الضريبة ";
                else if(enablePrintStoreGstin)
                    gstin = gstin + "TRN " + (storeGstin == null ? "" : storeGstin) + "الرقم الضريبة ";
        }
            if(gstin != null && !gstin.isEmpty()){
                drawText(dynamicCanvas, mPaint, addressAlign.format(gstin, null), addressSize, true, false);
            }

            // Formatting an empty string gives a blank padded row, used as spacing before the sale
            // header.
            drawText(dynamicCanvas, mPaint, addressAlign.format("", null), addressSize, true, false);

        drawText(dynamicCanvas, mPaint, addressAlign.format(setSaleHeader, null), addressSize, true, false);

        //Invoice No
        String leftStr = getFormattedText((itemSpace-16), 0, "Inv.No:"+(sale.getSalesNoPrefix() == null ? "" : sale.getSalesNoPrefix())+(sale.getSalesNo() == null ? "" : sale.getSalesNo())) + getFormattedText(16, 2, "رقم الفاتورة");
        // Prefix and number are joined with no separator, and nulls become "". Prefix "INV" with
        // number 42 prints "Inv.No:INV42". The English part takes itemSpace minus 16 columns and
        // the Arabic label 16, so on EIGHTY it is 32 + 16 = 48.
        drawText(dynamicCanvas, mPaint, leftStr, itemSize, true, false);
        //Date
        String date = GeneralMethods.convertDateFormat(sale.getSalesDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy hh:mm aa");
        // The date part and its Arabic label fill itemSpace: 40 + 8 on EIGHTY, 56 + 8 on
        // ONE_HUNDRED_AND_TEN, 24 + 8 on the narrow layout. The date is reformatted to 12-hour
        // time with an AM/PM marker.
        String leftStr1 = getFormattedText((itemSpace-8),0,"Date:"+date) + getFormattedText(8,2,"التاريخ");
        drawText(dynamicCanvas, mPaint, leftStr1, itemSize, true, false);

        String customerHeader1 = "";
        String customerAddress = "";
        String customerHeader2 = "";
        String customerHeader3 = "";

        if (customer != null) {
            customerHeader1 = "Customer: " + customer.getCusName();
            if (customer.getCusAddressLine1() != null && !customer.getCusAddressLine1().isEmpty())
                customerAddress = customerAddress + (customer.getCusAddressLine1() + ", ");
            if (customer.getCusAddressLine2() != null && !customer.getCusAddressLine2().isEmpty())
                customerAddress = customerAddress + (customer.getCusAddressLine2() + ", ");
            if (customer.getCusCity() != null && !customer.getCusCity().isEmpty())
                customerAddress = customerAddress + (customer.getCusCity() + ", ");
            // A missing pin code adds a single space. Once a customer record exists, the address
            // row is therefore never empty and is always drawn.
            if (customer.getCusPinCode() != null && !customer.getCusPinCode().isEmpty())
                customerAddress = customerAddress + (customer.getCusPinCode() + ", ");
            else
                customerAddress = customerAddress + (" ");
            if (customer.getCusLandmark() != null && !customer.getCusLandmark().isEmpty())
                customerAddress = customerAddress + (customer.getCusLandmark() + ", ");
            // The phone row is always drawn for a saved customer, showing just "Ph: " when no
            // number is stored. Sales without a saved customer have no phone row.
            customerHeader2 = "Ph: " + (customer.getCusPhone() != null && !customer.getCusPhone().isEmpty() ?
                    customer.getCusPhone() : "");

            // The party tax line always has a label, so only enablePrintPartyGstin decides whether
            // it is drawn.
            customerHeader3 = (companyTaxType.equals(TaxType.GST) ? "GSTIN: " : (companyTaxType.equals(TaxType.GST_GLOBAL) ? (companyTaxRegLabel + " : ") : "TRN : ")) + (sale.getCustomerTaxRegNo() != null && !sale.getCustomerTaxRegNo().isEmpty() ?
                    sale.getCustomerTaxRegNo() : "");
        } else {
            // No saved customer: use the name stored on the sale
            customerHeader1 = "Customer: " + (sale.getCustomerName() != null && !sale.getCustomerName().isEmpty() ? sale.getCustomerName() : "");
            customerHeader3 = (companyTaxType.equals(TaxType.GST) ? "GSTIN: " : (companyTaxType.equals(TaxType.GST_GLOBAL) ? (companyTaxRegLabel+" : ") : "TRN : ")) + (sale.getCustomerTaxRegNo() != null && !sale.getCustomerTaxRegNo().isEmpty() ?
                    sale.getCustomerTaxRegNo() : "");
        }
        drawText(dynamicCanvas, mPaint, cusInfoAlign.format(customerHeader1, null), itemSize, true, false);
        if (customerAddress != null && !customerAddress.isEmpty())
            drawText(dynamicCanvas, mPaint, cusInfoAlign.format(customerAddress, null), itemSize,true, false);
        if (customerHeader2 != null && !customerHeader2.isEmpty())
            drawText(dynamicCanvas, mPaint, cusInfoAlign.format(customerHeader2, null), itemSize,true, false);
        if (customerHeader3 != null && !customerHeader3.isEmpty() && enablePrintPartyGstin)
            drawText(dynamicCanvas, mPaint, cusInfoAlign.format(customerHeader3, null), itemSize,true, false);


        // Sale extras are printed under a "Vehicle Number:" label whenever they are non-empty.
        if(sale.getExtras() != null && !sale.getExtras().isEmpty()){
            drawText(dynamicCanvas, mPaint, cusInfoAlign.format("Vehicle Number:"+(sale.getExtras() == null ? "" : sale.getExtras()), null), itemSize, true, false);
        }

        // mCompany is read here without a null check, so it must be set before this method runs.
        // Waiter, table and dining rows are drawn only for RESTAURANT companies.
        if(mCompany.getType().equals(CompanyType.RESTAURANT)) {
            if(enablePrintKotWaiter) {
                String wtiteName = "--";
                try {
                    if (sale.getSaleKotUid() != null) {
                        // getSaleKotUid holds a JSON array of KOT ids, and only the first one is
                        // used. Malformed JSON and an empty array both raise JSONException, which
                        // leaves "--".
                        JSONArray array = new JSONArray(sale.getSaleKotUid());
                        wtiteName = kotService.findWaiterByID(array.getString(0));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    wtiteName = "--";
                }
                // When the KOT lookup gives no waiter, the sale's user name is printed instead, or
                // "--" if that is also null.
                if (wtiteName == null || wtiteName.equals("--")) {
                    wtiteName = sale.getUserName() == null ? "--" : sale.getUserName();
                }
                drawText(dynamicCanvas, mPaint, cusInfoAlign.format("Waiter:"+wtiteName, null), itemSize, true, false);
            }
            if(enablePrintKotTable) {
                String tableName = "--";
                try {
                    if (sale.getSaleKotUid() != null) {
                        JSONArray array = new JSONArray(sale.getSaleKotUid());
                        // Same first-KOT rule as the waiter row, but with no fallback beyond "--".
                        tableName = kotService.findTableByID(array.getString(0));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    tableName = "--";
                }
                drawText(dynamicCanvas, mPaint, cusInfoAlign.format("Table :"+(tableName == null ? "--" : tableName), null), itemSize, true, false);
            }
            if(enablePrinKotDining){
                    // A null dining type name prints as "--".
                    String types = GeneralMethods.getDiningTypes(sale.getSaleDinningType());
                    drawText(dynamicCanvas, mPaint, cusInfoAlign.format("Dining Type:"+(types == null ? "--" : types),null), itemSize, true, false);
            }
        }

        /**
         * Seperator CompanyType Details and Bill Details
         */
        drawText(dynamicCanvas, mPaint, seperatorAlign.format("", "-"), seperatorSize, true, false);

        /**
         * Table Header
         */
        String header = "";
        String arabic = "";
        if(enableCompositScheme) {
            header = headerItemAlign.format("ITEM", null) + headerQtyAlign.format("QTY", null) + headerPriceAlign.format("PRICE", null) + headerAmountAlign.format("AMOUNT", null);
            // The Arabic header is built in reverse, total first and item name last, so that read
            // right to left it lines up with the English ITEM, QTY, PRICE, AMOUNT columns.
            arabic = arabicTotalAlign.format("الاجمالي", null) + arabicPriceAlign.format("السعر", null) + arabicQtyAlign.format("الكميه", null) + headerArabicItemAlign.format(" أسم",
                    null);
        } else {
            String label;
            if (companyTaxType.equals(TaxType.GST)) {
                label = "GST";
            } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                label = companyTaxLabel;
            } else {
                label = "VAT";
            }
            header = headerItemAlign.format("ITEM", null) + headerTaxAlign.format(label, null) + headerQtyAlign.format("QTY", null) + headerPriceAlign.format("PRICE", null) + headerAmountAlign.format("AMOUNT", null);
            // The Arabic tax heading appears for every tax type except GST_GLOBAL. That case still
            // formats an empty cell of the same width, so the Arabic columns keep their positions.
            arabic = arabicTotalAlign.format("الاجمالي", null) + arabicPriceAlign.format("السعر", null) + arabicQtyAlign.format("الكميه", null) + (companyTaxType.equals(TaxType.GST)
                    || !companyTaxType.equals(TaxType.GST_GLOBAL) ? headerArabicTaxAlign.format("ضريبة", null) : headerArabicTaxAlign.format("", null)) + headerArabicItemAlign.format(" أسم",
                    null);
        }

        // The English header uses itemSize. The Arabic header below uses specialItemPadding as its
        // text size: 20 on EIGHTY, 18 on the other sizes.
        drawText(dynamicCanvas, mPaint, header, itemSize, true, false);
        //Draw Arabic Text
        drawText(dynamicCanvas, mPaint, arabic, specialItemPadding, true, false);


        /**
         * Seperator Table Header and Bill Items
         */
        drawText(dynamicCanvas, mPaint, seperatorAlign.format("", "-"), seperatorSize, true, false);

        /**
         * Loop Bill Items
         */
        Double totalQty = 0D;
        // Taxable amount per tax rate, keyed by the rate as a Double. Two items at 5% with amounts
        // 100 and 50, plus one at 12% with 80, give {5.0=150.0, 12.0=80.0}. HashMap iteration
        // order is unspecified, so the tax summary rows are not sorted by rate.
        HashMap<Double, Double> taxAmountMap = new HashMap<>();
        for (SaleLineItem item : sale.getSaleLineItems()) {
            Product product = productService.findByUid(item.getItemUid());
            Double itemRate = item.getItemRate() == null ? 0 : item.getItemRate();
            Double discountPer = item.getDiscountPerc() == null ? 0 : item.getDiscountPerc();
            Double taxPer = item.getTaxPer() == null ? 0 : item.getTaxPer();
            Double kfCessPer = item.getKfCessPer() == null ? 0 : item.getKfCessPer();
            Double cessPer = item.getCessPer() == null ? 0 : item.getCessPer();
            Double addCessRate = item.getAddCessRate() == null ? 0 : item.getAddCessRate();
            Double taxableAmount = 0D;

            if (taxAmountMap.containsKey(taxPer)) {
                taxableAmount = taxAmountMap.get(taxPer);
            }
            Double amount = item.getAmount() == null ? 0D : item.getAmount();
            taxableAmount += amount;
            taxAmountMap.put(taxPer, taxableAmount);

            totalQty += item.getQty();

            String itemPrices = "", itemAmounts = "";
            // isTaxInclusive is unboxed here. A value of 1 prints getNetPrice and getNetAmount;
            // any other value prints getGrossPrice and getGrossAmount. The total row below keys
            // off the same setting, so the two have to change together.
            if (isTaxInclusive == 1) {
                itemPrices = GeneralMethods.formatNumber(mContext, GeneralMethods.getNetPrice(mContext, itemRate, discountPer, taxPer, item.getSalesInc(), kfCessPer, cessPer, addCessRate));
                itemAmounts = GeneralMethods.formatNumber(mContext, item.getNetAmount());
            } else {
                itemPrices = GeneralMethods.formatNumber(mContext, GeneralMethods.getGrossPrice(mContext, itemRate, discountPer, taxPer, item.getSalesInc(), kfCessPer, cessPer, addCessRate));
                itemAmounts = GeneralMethods.formatNumber(mContext, item.getGrossAmount());
            }

            String itemStr = "";
            if(enableCompositScheme){
                // The name cell is left blank because the item name is drawn on its own line
                // above. This row carries only the numbers and is right-aligned as a whole.
                itemStr = itemNameTaxAlign.format("", null) + itemQtyAlign.format(item.getQty().toString(), null) +
                        itemPriceAlign.format(itemPrices, null) + itemAmountAlign.format(itemAmounts, null);
            } else {
            itemStr = itemNameTaxAlign.format("", null) + itemTaxAlign.format(item.getTaxPer().toString() + "%",
                    null) + itemQtyAlign.format(item.getQty().toString(), null) +
                    itemPriceAlign.format(itemPrices, null) + itemAmountAlign.format(itemAmounts, null);
            }
            // Each item prints in a fixed order: name, optional regional name, optional code,
            // optional HSN, then the numeric row built above.
            drawText(dynamicCanvas, mPaint,  _left.format(item.getItemName(), null), genericSize, true,false);
            if(enablePrintRegionalName && product.getRegionalName() != null && !product.getRegionalName().isEmpty()){
                // Regional names that textContainsArabic flags are right-aligned; others stay
                // left-aligned like the English name.
                if(textContainsArabic(product.getRegionalName())) {
                    drawText(dynamicCanvas, mPaint, _right.format(product.getRegionalName(), null), genericSize, true, false);
                } else{
                    drawText(dynamicCanvas, mPaint, _left.format(product.getRegionalName(), null), genericSize, true, false);
                }
            }
            if(enablePrintItemCode && product.getCode() != null && !product.getCode().isEmpty()){
                drawText(dynamicCanvas, mPaint, _left.format("Code: "+product.getCode(), null), genericSize, true, false);
            }
            if(enablePrintHsnCode && product.getHsnCode() != null && !product.getHsnCode().isEmpty()){
                drawText(dynamicCanvas, mPaint, _left.format("HSN: "+product.getHsnCode(), null), genericSize, true, false);
            }
            drawText(dynamicCanvas, mPaint, _right.format(itemStr, null), genericSize, true, false);
        }

        /**
         * Seperator Table Header and total Items
         */
        drawText(dynamicCanvas, mPaint, seperatorAlign.format("", "-"), seperatorSize, true, false);

        /**
         * Total of Items
         */
        String amountTotal = isTaxInclusive == 1 ? GeneralMethods.formatNumber(mContext, sale.getGrossAmount().doubleValue()) : GeneralMethods.formatNumber(mContext, sale.getTotalAmount().doubleValue());
        // Follows the same isTaxInclusive switch as the item rows. A value of 1 totals
        // sale.getGrossAmount, anything else sale.getTotalAmount. The quantity column is the
        // running sum of item quantities.
        String str = _totalLabelAlign.format("Total", null) + _totalQtyAlign.format(GeneralMethods.formatNumber(mContext, totalQty), null)
                + _totalAmountAlign.format(amountTotal, null);
        drawText(dynamicCanvas, mPaint, str, genericSize, true, false);

        /**
         * Seperator Total and Tax Details
         */
        drawText(dynamicCanvas, mPaint, seperatorAlign.format("", "-"), seperatorSize, true, false);

        /**
         * Discounts
         */

        if(enablePrintDiscount){
            // A null item discount prints as 0.
            Double itemDiscount = 0D;
            if(sale.getItemDiscount() != null){
                itemDiscount = sale.getItemDiscount();
            }
            str = "Discount: " + GeneralMethods.formatNumber(mContext, itemDiscount) + " تخفيض الفاتورة";
            drawText(dynamicCanvas, mPaint, str, genericSize, true, false);
        }
       if(enablePrintInvoiceDiscount){
            str = "Invoice Discount : " + GeneralMethods.formatNumber(mContext, sale.getInvoiceDiscount()) + "خصم الفاتورة:";
            drawText(dynamicCanvas, mPaint, str, genericSize, true, false);
        }

        /**
         * Tax Details
         */
        if(!enableCompositScheme) {
            if (enablePrintTaxDetails) {
                String taxDetails = " ";
                // A leading space plus two amount-width cells, so "Gross" and "Tax" sit over the
                // two amounts printed on each rate row.
                taxDetails = taxDetails + (itemAmountAlign.format("Gross", null) + itemAmountAlign.format("Tax", null));
                drawText(dynamicCanvas, mPaint, _right.format(taxDetails, null), genericSize, true, false);
                for (Map.Entry entry : taxAmountMap.entrySet()) {
                    Double taxPercentage = Double.valueOf(entry.getKey().toString());
                    Double taxableAmount = Double.valueOf(entry.getValue().toString());
                    Double taxAmount = 0D;
                    TaxType taxType = companyTaxType;
                    if (taxType.equals(TaxType.GST)) {
                        Double cgst = taxPercentage / 2;
                        Double sgst = taxPercentage / 2;
                        Double cgstAmount = taxableAmount * (cgst / 100);
                        Double sgstAmount = taxableAmount * (sgst / 100);

                        String cgstStr, sgstStr;
                        LocationType locationType = companyLocationType;
                        if (locationType.equals(LocationType.STATE)) {
                            cgstStr = "CGST@" + cgst + "%";
                            sgstStr = "SGST@" + sgst + "%";
                        } else {
                            cgstStr = "CGST@" + cgst + "%";
                            sgstStr = "UTGST@" + sgst + "%";
                        }
                        cgstStr = cgstStr + " " + itemAmountAlign.format(GeneralMethods.formatNumber(mContext,
                                taxableAmount), null) + itemAmountAlign.format(GeneralMethods.formatNumber(mContext,
                                cgstAmount), null);
                        sgstStr = sgstStr + " " + itemAmountAlign.format(GeneralMethods.formatNumber(mContext,
                                taxableAmount), null) + itemAmountAlign.format(GeneralMethods.formatNumber(mContext,
                                sgstAmount), null);
                        drawText(dynamicCanvas, mPaint, _right.format(cgstStr, null), genericSize, true, false);
                        drawText(dynamicCanvas, mPaint, _right.format(sgstStr, null), genericSize, true, false);
                    } else if (taxType.equals(TaxType.GST_GLOBAL)) {
                        // Single-rate taxes print one row per rate. For example, 5% on 200 gives
                        // 10.
                        taxAmount = taxableAmount * (taxPercentage / 100);
                        String str_ = companyTaxLabel + "@" + taxPercentage + "%";
                        str_ = str_ + " " + itemAmountAlign.format(GeneralMethods.formatNumber(mContext,
                                taxableAmount), null) + itemAmountAlign.format(GeneralMethods.formatNumber(mContext,
                                taxAmount), null);
                        drawText(dynamicCanvas, mPaint, _right.format(str_, null), genericSize, true, false);
                    } else {
                        taxAmount = taxableAmount * (taxPercentage / 100);
                        String str_ = "VAT@" + taxPercentage + "%";
                        str_ = str_ + " " + itemAmountAlign.format(GeneralMethods.formatNumber(mContext,
                                taxableAmount), null) + itemAmountAlign.format(GeneralMethods.formatNumber(mContext,
                                taxAmount), null);
                        drawText(dynamicCanvas, mPaint, _right.format(str_, null), genericSize, true, false);
                    }
                }
            }
            drawText(dynamicCanvas, mPaint, seperatorAlign.format("", "-"), seperatorSize, true, false);
        }
        /**
         * Sum of Amount - Print Bill Amount Details
         */

        String vatAmount = "";
        // The composite scheme prints no tax or cess lines, only the bill-level adjustments and
        // the bill amount.
        if(enableCompositScheme){
            if(enablePrintBillDiscount) {
                vatAmount = "Bill Discount: " + GeneralMethods.formatNumber(mContext, sale.getDiscount()) + " خصم";
                drawText(dynamicCanvas, mPaint, vatAmount, genericSize, true, false);
            }
            if(enablePrintOtherExpense){
                vatAmount = "Other Expense: " + GeneralMethods.formatNumber(mContext, sale.getOtherExpense()) + " تكلفة أخرى";
                drawText(dynamicCanvas, mPaint, vatAmount, genericSize, true, false);
            }
            if(enablePrintFreightCharge){
                vatAmount = "Freight Charge: " + GeneralMethods.formatNumber(mContext, sale.getFreightCharge()) + " تكلفة أخرى";
                drawText(dynamicCanvas, mPaint, vatAmount, genericSize, true, false);
            }
            if(enablePrintRoundOff){
                vatAmount = "Round Off: " + GeneralMethods.formatNumber(mContext, sale.getRoundOff()) + " قطع دائري";
                drawText(dynamicCanvas, mPaint, vatAmount, genericSize, true, false);
            }
            drawText(dynamicCanvas, mPaint, seperatorAlign.format("", "-"), seperatorSize, true, false);
            vatAmount = "Bill Amount: " + GeneralMethods.formatNumber(mContext, sale.getNetAmount()) + " قيمة الفاتورة";
            // The bill amount is drawn at addressSize, which is larger than genericSize in every
            // printing size (22 vs 18, or 20 vs 16).
            drawText(dynamicCanvas, mPaint, vatAmount, addressSize, true, false);
        } else {
            // Only VAT prints the gross, pre-tax, tax and tax-inclusive lines. GST and GST_GLOBAL
            // go straight to cess, bill adjustments and the bill amount.
            if (companyTaxType.equals(TaxType.VAT)) {
                if(enablePrintGrossAmount) {
                    vatAmount = "Gross Amount: " + GeneralMethods.formatNumber(mContext, sale.getTotalAmount()) + " المبلغ الإجمالي";
                    drawText(dynamicCanvas, mPaint, vatAmount, genericSize, true, false);
                }
                vatAmount = "Total Before VAT: " + GeneralMethods.formatNumber(mContext, sale.getAmount()) + " الخاضعة للضريبة";
                drawText(dynamicCanvas, mPaint, vatAmount, genericSize, true, false);
                vatAmount = "VAT Amount: " + GeneralMethods.formatNumber(mContext, sale.getTaxAmount()) + " قيمة الضريبة";
                drawText(dynamicCanvas, mPaint, vatAmount, genericSize, true, false);
                if(enableKfCess){
                    vatAmount = "KFCess: " + GeneralMethods.formatNumber(mContext, sale.getKfCessAmount() == null ? 0 : sale.getKfCessAmount());
                    drawText(dynamicCanvas, mPaint, vatAmount, genericSize, true, false);
                }
                if(enableCess){
                    vatAmount = "Cess Amt: " + GeneralMethods.formatNumber(mContext, sale.getCessAmount() == null ? 0 : sale.getCessAmount());
                    drawText(dynamicCanvas, mPaint, vatAmount, genericSize, true, false);
                    vatAmount = "Add Cess: " + GeneralMethods.formatNumber(mContext, sale.getAddCessAmount() == null ? 0 : sale.getAddCessAmount());
                    drawText(dynamicCanvas, mPaint, vatAmount, genericSize, true, false);
                }
                vatAmount = "VAT Inclusive Amount: " + GeneralMethods.formatNumber(mContext, sale.getGrossAmount());
                drawText(dynamicCanvas, mPaint, vatAmount, genericSize, true, false);
                   if(enablePrintBillDiscount) {
                        vatAmount = "Bill Discount: " + GeneralMethods.formatNumber(mContext, sale.getDiscount()) + " خصم";
                        drawText(dynamicCanvas, mPaint, vatAmount, genericSize, true, false);
                    }
               if(enablePrintOtherExpense){
                   vatAmount = "Other Expense: " + GeneralMethods.formatNumber(mContext, sale.getOtherExpense()) + " تكلفة أخرى";
                   drawText(dynamicCanvas, mPaint, vatAmount, genericSize, true, false);
               }
                if(enablePrintFreightCharge){
                    vatAmount = "Freight Charge: " + GeneralMethods.formatNumber(mContext, sale.getFreightCharge()) + " تكلفة أخرى";
                    drawText(dynamicCanvas, mPaint, vatAmount, genericSize, true, false);
                }
                if(enablePrintRoundOff){
                    vatAmount = "Round Off: " + GeneralMethods.formatNumber(mContext, sale.getRoundOff()) + " قطع دائري";
                    drawText(dynamicCanvas, mPaint, vatAmount, genericSize, true, false);
                }
                drawText(dynamicCanvas, mPaint, seperatorAlign.format("", "-"), seperatorSize, true, false);
                vatAmount = "Bill Amount: " + GeneralMethods.formatNumber(mContext, sale.getNetAmount()) + " قيمة الفاتورة";
                drawText(dynamicCanvas, mPaint, vatAmount, addressSize, true, false);
            }
            else {
                if(enableKfCess){
                    vatAmount = "KFCess: " + GeneralMethods.formatNumber(mContext, sale.getKfCessAmount() == null ? 0 : sale.getKfCessAmount());
                    drawText(dynamicCanvas, mPaint, vatAmount, genericSize, true, false);
                }
                if(enableCess){
                    vatAmount = "Cess Amt: " + GeneralMethods.formatNumber(mContext, sale.getCessAmount() == null ? 0 : sale.getCessAmount());
                    drawText(dynamicCanvas, mPaint, vatAmount, genericSize, true, false);
                    vatAmount = "Add Cess: " + GeneralMethods.formatNumber(mContext, sale.getAddCessAmount() == null ? 0 : sale.getAddCessAmount());
                    drawText(dynamicCanvas, mPaint, vatAmount, genericSize, true, false);
                }
                if(enablePrintBillDiscount) {
                        vatAmount = "Bill Discount: " + GeneralMethods.formatNumber(mContext, sale.getDiscount()) + " خصم";
                        drawText(dynamicCanvas, mPaint, vatAmount, genericSize, true, false);
                    }
                if(enablePrintOtherExpense){
                    vatAmount = "Other Expense: " + GeneralMethods.formatNumber(mContext, sale.getOtherExpense()) + " تكلفة أخرى";
                    drawText(dynamicCanvas, mPaint, vatAmount, genericSize, true, false);
                }
                if(enablePrintFreightCharge){
                    vatAmount = "Freight Charge: " + GeneralMethods.formatNumber(mContext, sale.getFreightCharge()) + " تكلفة أخرى";
                    drawText(dynamicCanvas, mPaint, vatAmount, genericSize, true, false);
                }
                if(enablePrintRoundOff){
                    vatAmount = "Round Off: " + GeneralMethods.formatNumber(mContext, sale.getRoundOff()) + " قطع دائري";
                    drawText(dynamicCanvas, mPaint, vatAmount, genericSize, true, false);
                }
                drawText(dynamicCanvas, mPaint, seperatorAlign.format("", "-"), seperatorSize, true, false);
                vatAmount = "Bill Amount: " + GeneralMethods.formatNumber(mContext, sale.getNetAmount()) + " قيمة الفاتورة";
                drawText(dynamicCanvas, mPaint, vatAmount, addressSize, true, false);
            }
        }

        /**
         * Print Payment Details
         */
        drawText(dynamicCanvas, mPaint, seperatorAlign.format("", "-"), seperatorSize, true, false);
        // Payment types: 0 cash, 1 card, 2 credit, 3 cash and card
        String paymentType = "", paymentRemark = "";
        // Payment type 3 leaves the mode label blank but lists both cash and card in the remark. A
        // code outside 0 to 3 leaves both strings empty, so the mode line prints with no mode and
        // the received line is blank.
        if (sale.getPaymentType().equals(0)) {
            paymentType = paymentType  + ("CASH");
            paymentRemark = "Received:" +  GeneralMethods.formatNumber(mContext,  sale.getCashReceived()) +" Return:" + GeneralMethods.formatNumber(mContext,  sale.getReturnedAmount());
        } else if (sale.getPaymentType().equals(1)) {
            paymentType = paymentType  + ("CARD");
            paymentRemark = "Received:" +  GeneralMethods.formatNumber(mContext,  sale.getCardReceived());
        } else if (sale.getPaymentType().equals(2)) {
            paymentType = paymentType  + ("CREDIT");
            paymentRemark = "";
        } else if (sale.getPaymentType().equals(3)) {
            paymentType = paymentType  + ("");
            paymentRemark = "Cash:" + GeneralMethods.formatNumber(mContext, sale.getCashReceived())+" Card:"+ GeneralMethods.formatNumber(mContext, sale.getCardReceived()) +" Return:" + GeneralMethods.formatNumber(mContext, sale.getReturnedAmount());
        }

        if(enablePrintPaymentMode) {
            String paymentStr = "Payment Mode:" + paymentType + " طريقة الدفع";
            drawText(dynamicCanvas, mPaint, _left.format(paymentStr, null), genericSize, true, false);
        }

        if(enablePrint && sale.getPaymentRef() != null && !sale.getPaymentRef().isEmpty()) {
            String paymentStr = "Reference No: "+sale.getPaymentRef()+" رقم المرجع";
            drawText(dynamicCanvas, mPaint, _left.format(paymentStr, null), genericSize, true, false);
        }
        if(enablePrintReceivedAmount) {
            drawText(dynamicCanvas, mPaint, _left.format(paymentRemark, null), genericSize, true, false);
        }
        if(enablePrintBalanceAmount) {
            Double netAmount = sale.getNetAmount();
            Double receivedCashAmount = sale.getCashReceived();
            Double receivedCardAmount = sale.getCardReceived();
            Double returnAmount = sale.getReturnedAmount();
            Integer paymentType_ = sale.getPaymentType();
            Double balance = 0D;
            // For cash, a net of 450 with 500 received and 50 returned gives a balance of 0.
            // Credit prints net minus returned. Cash and card adds both receipts before
            // subtracting. Any other payment type leaves 0. The amounts are unboxed Doubles, so
            // those used by the sale's payment type must be non-null.
            if (paymentType_.equals(0)) {
                balance = receivedCashAmount - netAmount - returnAmount;
            } else if (paymentType_.equals(1)) {
                balance = receivedCardAmount - netAmount - returnAmount;
            } else if (paymentType_.equals(2)) {
                balance = netAmount - returnAmount;
            } else if (paymentType_.equals(3)) {
                balance = (receivedCashAmount + receivedCardAmount) - netAmount - returnAmount;
            }
            String receivedBalance = "Balance :" + GeneralMethods.formatNumber(mContext, balance);
            drawText(dynamicCanvas, mPaint, _left.format(receivedBalance, null), genericSize, true, false);
        }
        if(enablePrintPartyBalance) {
            drawText(dynamicCanvas, mPaint, _left.format("Party Balance: "+GeneralMethods.formatNumber(mContext, partyBalance)+" الرصيد الدفتري", null), genericSize, true, false);
        }
        if(enablePrintSalesman) {
            drawText(dynamicCanvas, mPaint, _left.format("Sales man : " + (sale.getUserName() == null ? "" : sale.getUserName()) + " مندوب المبيعات", null), genericSize, true, false);
        }
        /**
         * Print Bank Details
         */
        if (enablePrintCompanyBankInfo) {
            drawText(dynamicCanvas, mPaint, _left.format("::Bank Details::", null), genericSize, true, false);
            drawText(dynamicCanvas, mPaint, _left.format("Bank: " + companyBankName, null), genericSize, true, false);
            drawText(dynamicCanvas, mPaint, _left.format("Acc No: " + companyBankAccountNo, null), genericSize, true, false);
            drawText(dynamicCanvas, mPaint, _left.format("IFSC: " + companyBankIfsc, null), genericSize, true, false);
        } else if(enablePrintStoreBankInfo){
            drawText(dynamicCanvas, mPaint, _left.format("::Bank Details::", null), genericSize, true, false);
            drawText(dynamicCanvas, mPaint, _left.format("Bank: " + storeBankName, null), genericSize, true, false);
            drawText(dynamicCanvas, mPaint, _left.format("Acc No: " + storeBankAccountNo, null), genericSize, true, false);
            drawText(dynamicCanvas, mPaint, _left.format("IFSC: " + storeBankIfsc, null), genericSize, true, false);
        }

        /**
         * Bill Footer
         */
        String billNotes = "";

        if(sale.getNotes() == null){
            billNotes = "";
        } else {
            billNotes = sale.getNotes();
        }

        String billTermsAndCondition = "";
        if(enablePrintTermsAndConditions) {
            // The leading newline separates the terms from the sale notes. With no notes and terms
            // enabled, the text still begins with that newline and is printed.
            billTermsAndCondition = "\n" + setTermsAndConditions;
        }

        billNotes = billNotes + billTermsAndCondition;
        if(billNotes != null && !billNotes.isEmpty()) {
            drawText(dynamicCanvas, mPaint, _centerAlign.format(billNotes, null), genericSize, true, false);
        }

        if(enablePrintSignature) {
            drawText(dynamicCanvas, mPaint, seperatorAlign.format("", "-"), seperatorSize, true, false);
            // Prints "For " plus the company name, which is empty when no company was found. The
            // two empty centred rows after it leave room above the signature text.
            drawText(dynamicCanvas, mPaint, _centerAlign.format("For " + companyName, null), genericSize, true, false);
            drawText(dynamicCanvas, mPaint, _centerAlign.format("", null), genericSize, true, false);
            drawText(dynamicCanvas, mPaint, _centerAlign.format("", null), genericSize, true, false);
            drawText(dynamicCanvas, mPaint, _centerAlign.format(setSignatureText, null), genericSize, true, false);
        }

        if(enablePrintQrCode) {
            // The invoice QR always uses the company GSTIN, even when the header shows the store
            // GSTIN. A null image is skipped.
            Bitmap qrImage = GeneralMethods.generateInvoiceQRCodeImageThermal(mContext, companyName, companyGstin, sale.getSalesDate(), sale.getNetAmount(), sale.getTaxAmount());
            if (qrImage != null) {
                drawImageAtCenter(dynamicCanvas, mPaint, qrImage);
            }
        }


        // The UPI QR is offered only for card (1) and cash-and-card (3) payments.
        if(enablePrintUpiQrCode && (sale.getPaymentType().equals(1) || sale.getPaymentType().equals(3))){
            drawText(dynamicCanvas, mPaint, seperatorAlign.format("", "-"), seperatorSize, true, false);
            drawText(dynamicCanvas, mPaint, _centerAlign.format("UPI :" + sale.getVpaAddress(), null), genericSize, true, false);
            drawText(dynamicCanvas, mPaint, seperatorAlign.format("", null), seperatorSize, true, false);
            // Any failure while encoding the UPI link only omits the QR image. The UPI label above
            // is already drawn, and the rest of the receipt still prints.
            try {
                BarcodeEncoder barcodeEncoder =
                        new BarcodeEncoder();
                // The QR bitmap is requested at 250 by 250 and drawn centred.
                Bitmap bitmap = barcodeEncoder.encodeBitmap(sale.getUpiPaymentLink(), BarcodeFormat.QR_CODE, 250, 250);
                drawImageAtCenter(dynamicCanvas, mPaint, bitmap);
            } catch (Exception ex) {
            }
        }

        // The branding line comes from the CompanyBranding string resource and prints unless
        // HIDE_COMPANY_BRANDING is on.
        if(!enableHideCompanyBranding) {
            drawText(dynamicCanvas, mPaint, seperatorAlign.format("", null), seperatorSize, true, false);
            drawText(dynamicCanvas, mPaint, _centerAlign.format(mContext.getResources().getString(R.string.CompanyBranding), null), genericSize, true, false);
        }
        /**
         * Bill Footer Line Feed
         */
        drawText(dynamicCanvas, mPaint, seperatorAlign.format("", null), seperatorSize, true, false);
        drawText(dynamicCanvas, mPaint, seperatorAlign.format("", null), seperatorSize, true, false);
        /**
         * Load Bitmap from Dynamic Canvas
         */
        return dynamicCanvas.getBitmap();
    }
}
