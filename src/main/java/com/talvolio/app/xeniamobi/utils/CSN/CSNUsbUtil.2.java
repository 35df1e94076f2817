package com.talvolio.app.xeniamobi.utils.CSN;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.csnprintersdk.csnio.CSNPOS;
import com.csnprintersdk.csnio.csnbase.CSNIOCallBack;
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
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Receipt printer helper for a CSN printer reached through posPtr. It registers as the SDK's IO
 * callback.
 */
public class CSNUsbUtil implements CSNIOCallBack {
    DeviceInfoService deviceInfoService = new DeviceInfoService();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();
    CompanySettingService companySettingService = new CompanySettingService();
    CustomerService customerService = new CustomerService();
    ProductService productService = new ProductService();
    AccountLedgerService accountLedgerService = new AccountLedgerService();
    /**
     * Every printing option is read from this map with the lookup defaults used in printSale, so
     * an empty map prints with those defaults.
     */
    HashMap<String, String> companySettingsMap = new HashMap<>();
    KOTService kotService = new KOTService();

    /**
     * Must be connected before printSale is called. Every line, image, feed, cut and drawer kick
     * goes through it.
     */
    public CSNPOS posPtr;
    /**
     * Used for the device id lookup, number formatting and the branding string resource.
     */
    private Context mContext;
    /**
     * printSale reads its type to decide whether the restaurant lines are printed, so it needs a
     * value before printing.
     */
    Company mCompany;
    /**
     * The widths below are overwritten by printSale for each paper size, and the last job's values
     * remain in these fields.
     */
    int nPrintWidth = 384;
    int nBarcodeWidth = 384;
    /**
     * Passed unchanged to every picture print, including the logo and both QR codes.
     */
    int nCompressMethod = 0;
    /**
     * Prints a sale receipt through posPtr. It reads every option from companySettingsMap, looks
     * up the store and company through this device's id, and prints the set number of copies, each
     * ending with a paper cut. The cash drawer is kicked once after all copies.
     */
    public void printSale(final Sale sale) {
        // Printing runs on a new thread, so printSale returns before anything is printed. The
        // thread writes the width fields of this object, so two jobs running at once on the same
        // instance share them.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Boolean printCompanyLogo, printCompanyName, printCompanyAddress, printCompanyContact, printCompanyEmail, printCompanyGstin, printStoreName, printStoreAddress,
                        printStoreContact, printStoreEmail, printStoreGstin, printPartyGstin, printTaxDetails, printReceivedAmount, printBalanceAmount, printItemCode, printHsnCode, printBillInvoiceDiscount, printBillDiscount,
                        printSalesMan, printPartyBalance, printQrCode, printUpiQrCode, printPaymentReference, printPaymentMode;
                Boolean printCompanyBankInfo, printStoreBankInfo, printRegionalName, printTermsAndConditions, printSignature, printGrossAmount, printDiscount;
                Boolean printOtherExpense, printFreightCharge, printRoundOff, isKFCessEnabled, isCessEnabled, isCompositeTaxEnabled, hideCompanyBranding, printKotWaiter, printKotDining, printKotTable;

                companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HEADER");
                SettingService.getDevicePrinterTheme();

                printCompanyLogo = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_LOGO");
                printCompanyName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_NAME");
                printCompanyAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_ADDRESS");
                printCompanyContact = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_CONTACT");
                printCompanyEmail = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_EMAIL");
                printCompanyBankInfo = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_BANK_INFO");
                printCompanyGstin = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_GSTIN");
                printStoreName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_NAME");
                printStoreAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_ADDRESS");
                printStoreContact = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_CONTACT");
                printStoreEmail = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_EMAIL");
                printStoreBankInfo = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_BANK_INFO");
                printStoreGstin = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_GSTIN");
                printPartyGstin = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_GSTIN");
                companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SHIPPING_ADDRESS");
                companySettingService.getIntegerSettingsFromMap(companySettingsMap, "PRINT_NO_OF_MINIMUM_ROWS", 0);
                printTaxDetails = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TAX_DETAILS");
                printReceivedAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_RECEIVED_AMOUNT");
                printBalanceAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BALANCE_AMOUNT");
                printSalesMan = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SALES_MAN");
                printPartyBalance = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_BALANCE");
                printItemCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ITEM_CODE");
                printHsnCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HSN_CODE");
                printRegionalName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_REGIONAL_NAME");
                printPaymentReference = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PAYMENT_REFERENCE");
                companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ORIGINAL_DUPLICATE");
                printTermsAndConditions = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TERMS_AND_CONDITIONS");
                String termsText = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_TERMS_AND_CONDITIONS", "");
                printSignature = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SIGNATURE");
                String signatureText = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SIGNATURE_TEXT", "");
                printPaymentMode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PAYMENT_MODE");
                isKFCessEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_KF_CESS");
                isCessEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_CESS");
                isCompositeTaxEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_COMPOSIT_SCHEME");
                companySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");
                String saleHeader = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SALE_HEADER", "SALE");
                printGrossAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_GROSS_AMOUNT");
                printDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_DISCOUNT");
                printBillInvoiceDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BILL_INVOICE_DISCOUNT");
                printBillDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BILL_DISCOUNT");
                printOtherExpense = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_OTHER_EXPENSE");
                printFreightCharge = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_FREIGHT_CHARGE");
                printRoundOff = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ROUND_OFF");
                printQrCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_QR_CODE");
                printUpiQrCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_UPI_QR_CODE");
                hideCompanyBranding = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "HIDE_COMPANY_BRANDING");

                printKotWaiter = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_KOT_WAITER");
                printKotTable = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_KOT_TABLE");
                printKotDining = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_KOT_DINING");

                StringAlign alignCenter, alignLeft, alignRight, alignHalfLeft, alignHalfRight, alignNarrowCenter, alignNarrowLeft;
                StringAlign alignHeaderItem, alignHeaderTax, alignHeaderQty, alignHeaderPrice, alignHeaderAmount;
                StringAlign alignRowItem, alignRowTax, alignRowQty, alignRowPrice, alignRowAmount;
                StringAlign alignTotalLabel, alignTotalQty, alignTotalAmount;

                // The column layout is chosen once per job from the device's paper size. Each
                // row's widths add up to the full line: 80 gives 48 (item 19 + tax 5 + qty 8 +
                // price 8 + amount 8), 110 gives 64 (26 + 8 + 10 + 10 + 10), and anything else
                // gives 32 (5 + 5 + 6 + 8 + 8). The total row keeps the same width: 27 + 5 + 16,
                // 36 + 8 + 20, 10 + 6 + 16. A changed width needs a matching change elsewhere in
                // the same row.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    // The 80 and 110 layouts share the same picture widths. Only the text column
                    // widths differ between them.
                    nPrintWidth = 150;
                    nBarcodeWidth = 576;
                    alignCenter = new StringAlign(48, 1);
                    alignLeft = new StringAlign(48, 0);
                    alignNarrowCenter = new StringAlign(36, 1);
                    alignRight = new StringAlign(48, 2);
                    alignHalfLeft = new StringAlign(24, 0);
                    alignHalfRight = new StringAlign(24, 2);
                    alignHeaderItem = new StringAlign(19, 0);
                    alignHeaderTax = new StringAlign(5, 1);
                    alignHeaderQty = new StringAlign(8, 1);
                    alignHeaderPrice = new StringAlign(8, 2);
                    alignHeaderAmount = new StringAlign(8, 2);
                    alignRowItem = new StringAlign(19, 0);
                    alignRowTax = new StringAlign(5, 1);
                    alignRowQty = new StringAlign(8, 1);
                    alignRowPrice = new StringAlign(8, 2);
                    alignRowAmount = new StringAlign(8, 2);
                    alignTotalLabel = new StringAlign(27, 0);
                    alignTotalQty = new StringAlign(5, 1);
                    alignTotalAmount = new StringAlign(16, 2);
                    alignNarrowLeft = new StringAlign(32, 0);
                    // composite scheme layout has no tax column
                    if (isCompositeTaxEnabled) {
                        alignHeaderItem = new StringAlign(20, 0);
                        alignHeaderTax = new StringAlign(0, 1);
                        alignHeaderPrice = new StringAlign(10, 2);
                        alignHeaderAmount = new StringAlign(10, 2);
                        alignRowItem = new StringAlign(20, 0);
                        alignRowTax = new StringAlign(0, 1);
                        alignRowPrice = new StringAlign(10, 2);
                        alignRowAmount = new StringAlign(10, 2);
                    }
                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    nPrintWidth = 150;
                    nBarcodeWidth = 576;
                    alignCenter = new StringAlign(64, 1);
                    alignLeft = new StringAlign(64, 0);
                    alignNarrowCenter = new StringAlign(56, 1);
                    alignRight = new StringAlign(64, 2);
                    alignHalfLeft = new StringAlign(32, 0);
                    alignHalfRight = new StringAlign(32, 2);
                    alignHeaderItem = new StringAlign(26, 0);
                    alignHeaderQty = new StringAlign(10, 1);
                    alignHeaderTax = new StringAlign(8, 1);
                    alignHeaderPrice = new StringAlign(10, 2);
                    alignHeaderAmount = new StringAlign(10, 2);
                    alignRowItem = new StringAlign(26, 0);
                    alignRowQty = new StringAlign(10, 1);
                    alignRowTax = new StringAlign(8, 1);
                    alignRowPrice = new StringAlign(10, 2);
                    alignRowAmount = new StringAlign(10, 2);
                    alignTotalLabel = new StringAlign(36, 0);
                    alignTotalQty = new StringAlign(8, 1);
                    alignTotalAmount = new StringAlign(20, 2);
                    alignNarrowLeft = new StringAlign(20, 0);
                    // composite scheme layout has no tax column
                    if (isCompositeTaxEnabled) {
                        alignHeaderItem = new StringAlign(34, 0);
                        alignHeaderTax = new StringAlign(0, 1);
                        alignHeaderPrice = new StringAlign(10, 2);
                        alignHeaderAmount = new StringAlign(10, 2);
                        alignRowItem = new StringAlign(34, 0);
                        alignRowTax = new StringAlign(0, 1);
                        alignRowPrice = new StringAlign(10, 2);
                        alignRowAmount = new StringAlign(10, 2);
                    }
                } else {
                    alignCenter = new StringAlign(32, 1);
                    // The default layout uses the smaller picture widths for both the logo and the
                    // QR codes.
                    nPrintWidth = 100;
                    nBarcodeWidth = 384;
                    alignLeft = new StringAlign(32, 0);
                    alignNarrowCenter = new StringAlign(24, 1);
                    alignRight = new StringAlign(32, 2);
                    alignHalfLeft = new StringAlign(16, 0);
                    alignHalfRight = new StringAlign(16, 2);
                    alignHeaderItem = new StringAlign(5, 0);
                    alignHeaderTax = new StringAlign(5, 1);
                    alignHeaderQty = new StringAlign(6, 1);
                    alignHeaderPrice = new StringAlign(8, 2);
                    alignHeaderAmount = new StringAlign(8, 2);
                    alignRowItem = new StringAlign(5, 0);
                    alignRowTax = new StringAlign(5, 1);
                    alignRowQty = new StringAlign(6, 1);
                    alignRowPrice = new StringAlign(8, 2);
                    alignRowAmount = new StringAlign(8, 2);
                    alignTotalLabel = new StringAlign(10, 0);
                    alignTotalQty = new StringAlign(6, 1);
                    alignTotalAmount = new StringAlign(16, 2);
                    alignNarrowLeft = new StringAlign(16, 0);
                    // composite scheme layout has no tax column
                    if (isCompositeTaxEnabled) {
                        alignHeaderItem = new StringAlign(8, 0);
                        alignHeaderTax = new StringAlign(0, 1);
                        alignHeaderPrice = new StringAlign(9, 2);
                        alignHeaderAmount = new StringAlign(9, 2);
                        alignRowItem = new StringAlign(8, 0);
                        alignRowTax = new StringAlign(0, 1);
                        alignRowPrice = new StringAlign(9, 2);
                        alignRowAmount = new StringAlign(9, 2);
                    }
                }

                // These defaults stay in effect when the device, store or company cannot be found.
                // In that case headers and tax rows print as GST within a state.
                TaxType taxType = TaxType.GST;
                LocationType locationType = LocationType.STATE;

                // The balance stays 0 when the sale has no customer uid or no ledger entry is
                // found. It is read once, so every copy shows the same value.
                Double partyBalance = 0.0;
                Customer customer = null;
                // Only a non-empty uid triggers the customer lookup. Otherwise the receipt uses
                // the name typed on the sale.
                if (sale.getCustomerUid() != null && !sale.getCustomerUid().isEmpty()) {
                    customer = customerService.findByUid(sale.getCustomerUid());

                    AccountLedger accountLedger = accountLedgerService.findPartyWithBalance(sale.getCustomerUid());
                    if (accountLedger != null) {
                        partyBalance = accountLedger.getBalance();
                    }
                }
                // The store, and through it the company, are found from this device's Android
                // secure id. A missing link at any step leaves those header fields null, and their
                // lines are skipped.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));

                // The company name starts as "" rather than null, so with no company the signature
                // line reads "For " instead of "For null".
                String logo = null, companyName = "", companyAddress = null, companyAddressLine2 = null, companyCity = null,
                        companyState = null, companyGstNo = null, companyPin = null, companyPhone = null, companyEmail = null;
                String storeName = null, storeAddress = null, storeAddressLine2 = null, storeCity = null,
                        storeState = null, storeGstNo = null, storePin = null, storePhone = null, storeEmail = null;

                // Bank and label fields start as "" and are coalesced below. Otherwise Java string
                // concatenation would print "null" after "Bank: " and the other labels.
                String companyBankName = "", companyBankAccNo = "", companyBankIfsc = "", companyTaxRegLabel = "", companyTaxLabel = "", storeBankName = "", storeBankAccNo = "", storeBankIfsc = "";
                if (deviceInfo != null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());

                        if (company != null) {
                            logo = company.getLogo();
                            companyName = company.getName();
                            companyAddress = company.getAddressLine1();
                            companyAddressLine2 = company.getAddressLine2();
                            companyGstNo = company.getCompanyGSTNumber();
                            companyPin = company.getPinCode();
                            companyCity = company.getCity();
                            companyState = company.getState();
                            companyPhone = company.getBrandPhone();
                            companyEmail = company.getBrandEmail();

                            // A null from the company becomes "", for the same reason as the
                            // defaults above.
                            companyBankName = company.getBankName() == null ? "" : company.getBankName();
                            companyBankAccNo = company.getBankAccNo() == null ? "" : company.getBankAccNo();
                            companyBankIfsc = company.getBankIFSC() == null ? "" : company.getBankIFSC();
                            companyTaxRegLabel = company.getTaxRegLabel() == null ? "" : company.getTaxRegLabel();
                            companyTaxLabel = company.getTaxLabel() == null ? "" : company.getTaxLabel();
                            taxType = company.getCompanyTaxType();
                            locationType = company.getCompanyLocationType();
                        }

                        storeName = store.getName();
                        storeAddress = store.getAddressLine1();
                        storeAddressLine2 = store.getAddressLine2();
                        storeGstNo = store.getStoreGSTNumber();
                        storePin = store.getPinCode();
                        storeCity = store.getCity();
                        storeState = store.getState();
                        storePhone = store.getPhone();
                        storeEmail = store.getEmail();

                        // Store bank fields are coalesced the same way as the company's.
                        storeBankName = store.getBankName() == null ? "" : store.getBankName();
                        storeBankAccNo = store.getBankAccNo() == null ? "" : store.getBankAccNo();
                        storeBankIfsc = store.getBankIFSC() == null ? "" : store.getBankIFSC();
                    }
                }
                try {
                    // Built once from alignCenter, so each separator spans the same width as the
                    // centred header lines.
                    final String divider = alignCenter.format("", "-");
                    // The copy count and the inclusive flag are read once, before the copies are
                    // printed.
                    int noOfPrint = SettingService.getNoOfPrint();
                    Integer isTableInclusive = SettingService.isItemTableInclusive();
                    // Everything from the logo to the paper cut repeats once per copy. The tax map
                    // and the quantity total are declared inside this loop, so each copy starts
                    // again from zero and shows the same figures instead of accumulating them.
                    // With a copy count of 0 no receipt is printed, but the drawer kick after the
                    // loop still runs.
                    for (int i = 0; i < noOfPrint; i++) {
                        if (logo != null && !logo.isEmpty() && printCompanyLogo) {
                            // A logo stored as a data URI keeps only the text after the first
                            // comma, which is the base64 payload. When there is no comma, indexOf
                            // returns -1, so the substring starts at 0 and the whole string is
                            // decoded.
                            String logoData = logo.substring(logo.indexOf(",") + 1);
                            byte[] decodedString = Base64.decode(logoData, Base64.DEFAULT);
                            Bitmap passportPhoto = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                            posPtr.POS_PrintPicture(passportPhoto, nPrintWidth, 0, nCompressMethod);
                        }
                        if (companyName != null && !companyName.isEmpty() && printCompanyName) {
                            posPtr.POS_TextOut(alignCenter.format(companyName, null) + "\r\n", 0, 0, 0, 1, 0, 0);
                        }
                        if (storeName != null && !storeName.isEmpty() && printStoreName) {
                            posPtr.POS_TextOut(alignCenter.format(storeName, null) + "\r\n", 0, 0, 0, 0, 0, 0);
                        }
                        // Company details take precedence. Store details print only when the
                        // matching company setting is off. The same rule holds for contact, email,
                        // GSTIN and bank details below.
                        if (printCompanyAddress) {
                            if (companyAddress != null && !companyAddress.isEmpty()) {
                                posPtr.POS_TextOut(alignCenter.format(companyAddress, null) + "\r\n", 0, 0, 0, 0, 0, 0);
                            }
                            if (companyAddressLine2 != null && !companyAddressLine2.isEmpty()) {
                                posPtr.POS_TextOut(alignCenter.format(companyAddressLine2, null) + "\r\n", 0, 0, 0, 0, 0, 0);
                            }
                            if (companyCity != null && !companyCity.isEmpty()) {
                                posPtr.POS_TextOut(alignCenter.format(companyCity, null) + "\r\n", 0, 0, 0, 0, 0, 0);
                            }
                            if (companyState != null && !companyState.isEmpty()) {
                                posPtr.POS_TextOut(alignCenter.format(companyState, null) + "\r\n", 0, 0, 0, 0, 0, 0);
                            }
                            if (companyPin != null && !companyPin.isEmpty()) {
                                posPtr.POS_TextOut(alignCenter.format(companyPin, null) + "\r\n", 0, 0, 0, 0, 0, 0);
                            }
                        } else if (printStoreAddress) {
                            if (storeAddress != null && !storeAddress.isEmpty()) {
                                posPtr.POS_TextOut(alignCenter.format(storeAddress, null) + "\r\n", 0, 0, 0, 0, 0, 0);
                            }
                            if (storeAddressLine2 != null && !storeAddressLine2.isEmpty()) {
                                posPtr.POS_TextOut(alignCenter.format(storeAddressLine2, null) + "\r\n", 0, 0, 0, 0, 0, 0);
                            }
                            if (storeCity != null && !storeCity.isEmpty()) {
                                posPtr.POS_TextOut(alignCenter.format(storeCity, null) + "\r\n", 0, 0, 0, 0, 0, 0);
                            }
                            if (storeState != null && !storeState.isEmpty()) {
                                posPtr.POS_TextOut(alignCenter.format(storeState, null) + "\r\n", 0, 0, 0, 0, 0, 0);
                            }
                            if (storePin != null && !storePin.isEmpty()) {
                                posPtr.POS_TextOut(alignCenter.format(storePin, null) + "\r\n", 0, 0, 0, 0, 0, 0);
                            }
                        }
                        if (printCompanyContact) {
                            if (companyPhone != null && !companyPhone.isEmpty()) {
                                posPtr.POS_TextOut(alignCenter.format(companyPhone, null) + "\r\n", 0, 0, 0, 0, 0, 0);
                            }
                        } else if (printStoreContact) {
                            if (storePhone != null && !storePhone.isEmpty()) {
                                posPtr.POS_TextOut(alignCenter.format(storePhone, null) + "\r\n", 0, 0, 0, 0, 0, 0);
                            }
                        }
                        if (printCompanyEmail) {
                            if (companyEmail != null && !companyEmail.isEmpty()) {
                                posPtr.POS_TextOut(alignCenter.format(companyEmail, null) + "\r\n", 0, 0, 0, 0, 0, 0);
                            }
                        } else if (printStoreEmail) {
                            if (storeEmail != null && !storeEmail.isEmpty()) {
                                posPtr.POS_TextOut(alignCenter.format(storeEmail, null) + "\r\n", 0, 0, 0, 0, 0, 0);
                            }
                        }

                        // The registration label used for tax types other than GST and GST_GLOBAL.
                        String taxTypeDisplay = "TRN : ";
                        String taxStr = "";
                        // GST uses a fixed "GSTIN" label. GST_GLOBAL uses the company's
                        // registration label even when the store's number is printed. Any other
                        // type uses "TRN".
                        if (taxType.equals(TaxType.GST)) {
                            if (printCompanyGstin) {
                                taxStr = taxStr + "GSTIN : " + (companyGstNo == null ? "" : companyGstNo);
                            } else if (printStoreGstin) {
                                taxStr = taxStr + "GSTIN : " + (storeGstNo == null ? "" : storeGstNo);
                            }
                        } else if (taxType.equals(TaxType.GST_GLOBAL)) {
                            if (printCompanyGstin) {
                                taxStr = taxStr + companyTaxRegLabel + " : " + (companyGstNo == null ? "" : companyGstNo);
                            } else if (printStoreGstin) {
                                taxStr = taxStr + companyTaxRegLabel + " : " + (storeGstNo == null ? "" : storeGstNo);
                            }
                        } else {
                            if (printCompanyGstin) {
                                taxStr = taxStr + taxTypeDisplay + (companyGstNo == null ? "" : companyGstNo);
                            } else if (printStoreGstin) {
                                taxStr = taxStr + taxTypeDisplay + (storeGstNo == null ? "" : storeGstNo);
                            }
                        }

                        // The line is empty only when neither GSTIN setting is on. With a setting
                        // on and no number stored, the label prints on its own.
                        if (taxStr != null && !taxStr.isEmpty()) {
                            posPtr.POS_TextOut(taxStr + "\r\n", 0, 0, 0, 0, 0, 0);
                        }

                        posPtr.POS_TextOut(saleHeader + "\r\n", 0, 0, 0, 0, 0, 0);

                        // A null prefix or number counts as "". For example, prefix "A-" and
                        // number 17 print "Inv.No:A-17".
                        String invoice = (sale.getSalesNoPrefix() == null ? "" : sale.getSalesNoPrefix()) + (sale.getSalesNo() == null ? "" : sale.getSalesNo());

                        String strInv = "Inv.No:" + invoice;
                        // The invoice number fills the left half of the line and the date the
                        // right half. For example, on 48 columns each half is 24.
                        strInv = alignHalfLeft.format(strInv, null);
                        // The sale date is stored as yyyy-MM-dd'T'HH:mm:ss. The date part is shown
                        // as dd-MM-yyyy here, and the time goes on the next line in 12-hour form.
                        String createdDate = "Date:" + GeneralMethods.convertDateFormat(sale.getSalesDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy");
                        strInv = strInv + alignHalfRight.format(createdDate, null);

                        posPtr.POS_TextOut(strInv + "\r\n", 0, 0, 0, 0, 0, 0);
                        createdDate = GeneralMethods.convertDateFormat(sale.getSalesDate(), "yyyy-MM-dd'T'HH:mm:ss", "hh:mm aa");
                        createdDate = alignRight.format(createdDate, null);
                        posPtr.POS_TextOut(createdDate + "\r\n", 0, 0, 0, 0, 0, 0);
                        String customerName = "Customer: ";

                        String custname = "", taxRegNo = "", custAddress = "", custPhone = "";

                        if (customer != null) {
                            customerName += customer.getCusName();
                            custname = customerName;

                            // Each non-empty part is followed by ", ". An empty pin code adds a
                            // single space instead of nothing. So a known customer with no address
                            // fields yields " ", which passes the isEmpty check below and prints
                            // as an address line.
                            custAddress += (customer.getCusAddressLine1() != null && !customer.getCusAddressLine1().isEmpty() ? (customer.getCusAddressLine1() + ", ") : "");
                            custAddress += (customer.getCusAddressLine2() != null && !customer.getCusAddressLine2().isEmpty() ? (customer.getCusAddressLine2() + ", ") : "");
                            custAddress += (customer.getCusCity() != null && !customer.getCusCity().isEmpty() ? (customer.getCusCity() + ", ") : "");
                            custAddress += (customer.getCusPinCode() != null && !customer.getCusPinCode().isEmpty() ? (customer.getCusPinCode() + ", ") : " ");
                            custAddress += (customer.getCusLandmark() != null && !customer.getCusLandmark().isEmpty() ? (customer.getCusLandmark() + ", ") : "");

                            custPhone = customer.getCusPhone() != null && !customer.getCusPhone().isEmpty() ? customer.getCusPhone() : "";
                            // The "Ph: " prefix means the phone line always prints for a known
                            // customer, even when the number is empty. For a walk-in sale, phone
                            // and address stay "" and both lines are skipped.
                            custPhone = "Ph: " + custPhone;

                            if (taxType.equals(TaxType.GST)) {
                                taxRegNo = "GSTIN: ";
                            } else if (taxType.equals(TaxType.GST_GLOBAL)) {
                                taxRegNo = companyTaxRegLabel + " : ";
                            } else {
                                taxRegNo = taxTypeDisplay;
                            }
                            // The party tax line always starts with a label, so it is never empty.
                            // Whether it prints depends only on the party-GSTIN setting.
                            taxRegNo += sale.getCustomerTaxRegNo() != null && !sale.getCustomerTaxRegNo().isEmpty() ? sale.getCustomerTaxRegNo() : "";

                        } else {
                            // Walk-in sale: only the name stored on the sale is printed. Address
                            // and phone stay empty.
                            custname += "Customer: ";
                            custname += (sale.getCustomerName() == null || sale.getCustomerName().isEmpty() ? "" : sale.getCustomerName());

                            if (taxType.equals(TaxType.GST)) {
                                taxRegNo = "GSTIN: ";
                            } else if (taxType.equals(TaxType.GST_GLOBAL)) {
                                taxRegNo = companyTaxRegLabel + " : ";
                            } else {
                                taxRegNo = taxTypeDisplay;
                            }
                            taxRegNo += sale.getCustomerTaxRegNo() != null && !sale.getCustomerTaxRegNo().isEmpty() ? sale.getCustomerTaxRegNo() : "";

                        }

                        posPtr.POS_TextOut(alignLeft.format(custname, null) + "\r\n", 0, 0, 0, 0, 0, 0);
                        if (custAddress != null && !custAddress.isEmpty()) {
                            posPtr.POS_TextOut(alignLeft.format(custAddress, null) + "\r\n", 0, 0, 0, 0, 0, 0);
                        }
                        if (custPhone != null && !custPhone.isEmpty()) {
                            posPtr.POS_TextOut(alignLeft.format(custPhone, null) + "\r\n", 0, 0, 0, 0, 0, 0);
                        }
                        if (taxRegNo != null && !taxRegNo.isEmpty() && printPartyGstin) {
                            posPtr.POS_TextOut(alignLeft.format(taxRegNo, null) + "\r\n", 0, 0, 0, 0, 0, 0);
                        }
                        // The sale's extras text is printed as the vehicle number. This line
                        // appears only when that text is non-empty.
                        if (sale.getExtras() != null && !sale.getExtras().isEmpty()) {
                            createdDate = "Vehicle Number:" + (sale.getExtras() == null ? "" : sale.getExtras());
                            createdDate = alignLeft.format(createdDate, null);
                            posPtr.POS_TextOut(createdDate + "\r\n", 0, 0, 0, 0, 0, 0);
                        }
                        // Waiter, table and dining type are printed only for restaurant companies,
                        // and each has its own setting.
                        if (mCompany.getType().equals(CompanyType.RESTAURANT)) {
                            if (printKotWaiter) {
                                String waiterName = "--";
                                try {
                                    if (sale.getSaleKotUid() != null) {
                                        // The sale's KOT uid is stored as JSON array text, and
                                        // only its first element is looked up. Malformed text or
                                        // an empty array throws a JSONException, which is logged
                                        // here, so the waiter stays "--".
                                        JSONArray kotUid = new JSONArray(sale.getSaleKotUid());
                                        waiterName = kotService.findWaiterByID(kotUid.getString(0));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // If the KOT lookup gives nothing usable, either "--" or null, the
                                // sale's user name is printed instead. If that is null too, "--"
                                // is kept.
                                if (waiterName == null || waiterName.equals("--")) { //without kot
                                    waiterName = sale.getUserName() == null ? "--" : sale.getUserName();
                                }

                                createdDate = "Waiter:" + waiterName;
                                createdDate = alignLeft.format(createdDate, null);
                                posPtr.POS_TextOut(createdDate + "\r\n", 0, 0, 0, 0, 0, 0);
                            }
                            if (printKotTable) {
                                String tableName = "--";
                                try {
                                    if (sale.getSaleKotUid() != null) {
                                        JSONArray kotUid = new JSONArray(sale.getSaleKotUid());
                                        tableName = kotService.findTableByID(kotUid.getString(0));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // Unlike the waiter, the table has no fallback other than "--".
                                createdDate = "Table :" + (tableName != null ? tableName : "--");
                                createdDate = alignLeft.format(createdDate, null);
                                posPtr.POS_TextOut(createdDate + "\r\n", 0, 0, 0, 0, 0, 0);
                            }
                            if (printKotDining) {
                                String type = GeneralMethods.getDiningTypes(sale.getSaleDinningType());
                                createdDate = "Dining Type:" + (type != null ? type : "--");
                                createdDate = alignLeft.format(createdDate, null);
                                posPtr.POS_TextOut(createdDate + "\r\n", 0, 0, 0, 0, 0, 0);
                            }
                        }
                        posPtr.POS_TextOut(divider + "\r\n", 0, 0, 0, 0, 0, 0);

                        String itemString;
                        // The composite scheme header omits the tax column, matching the item rows
                        // below.
                        if (isCompositeTaxEnabled) {
                            itemString = alignHeaderItem.format("ITEM", null)
                                    + alignHeaderQty.format("QTY", null)
                                    + alignHeaderPrice.format("PRICE", null)
                                    + alignHeaderAmount.format("AMOUNT", null);
                        } else {
                            // The tax column header follows the tax type: GST, the company's tax
                            // label, or VAT.
                            itemString = alignHeaderItem.format("ITEM", null)
                                    + alignHeaderTax.format((taxType.equals(TaxType.GST) ? "GST" : (taxType.equals(TaxType.GST_GLOBAL) ? companyTaxLabel : "VAT")), null)
                                    + alignHeaderQty.format("QTY", null)
                                    + alignHeaderPrice.format("PRICE", null)
                                    + alignHeaderAmount.format("AMOUNT", null);
                        }

                        posPtr.POS_TextOut(itemString + "\r\n", 0, 0, 0, 0, 0, 0);
                        posPtr.POS_TextOut(divider + "\r\n", 0, 0, 0, 0, 0, 0);

                        double tempAmt = 0;
                        // Groups taxable amounts by tax rate. The key is the line's tax percent
                        // and the value is the sum of line amounts at that rate. For example,
                        // lines of 100 and 50 at 5% and one of 200 at 12% give {5.0=150,
                        // 12.0=200}. Keys are Doubles compared by equals, so only rates with
                        // identical values share a row. HashMap gives no iteration order, so the
                        // rate rows below can print in any order.
                        HashMap<Double, Double> taxMap = new HashMap<>();

                        Double totalQty = 0.00;

                        for (SaleLineItem saleLineItem : sale.getSaleLineItems()) {
                            Product product = productService.findByUid(saleLineItem.getItemUid());

                            Double itemPrice = saleLineItem.getItemRate() == null ? 0.00 : saleLineItem.getItemRate();
                            Double discount = saleLineItem.getDiscountPerc() == null ? 0.00 : saleLineItem.getDiscountPerc();
                            Double taxPer = saleLineItem.getTaxPer() == null ? 0.00 : saleLineItem.getTaxPer();
                            Double kfc = saleLineItem.getKfCessPer() == null ? 0.00 : saleLineItem.getKfCessPer();
                            Double cess = saleLineItem.getCessPer() == null ? 0.00 : saleLineItem.getCessPer();
                            Double addCess = saleLineItem.getAddCessRate() == null ? 0.00 : saleLineItem.getAddCessRate();

                            double taxBefore = 0.0;
                            if (taxMap.containsKey(taxPer)) {
                                taxBefore = taxMap.get(taxPer);
                            }

                            // Tax groups are built from the line's plain amount, not from the net
                            // or gross amount shown in the row. A null amount counts as 0.
                            tempAmt = saleLineItem.getAmount() == null ? 0.00 : saleLineItem.getAmount();
                            taxBefore += tempAmt;
                            taxMap.put(taxPer, taxBefore);

                            totalQty += saleLineItem.getQty();
                            String price = "", amountItem = "";
                            // A value of 1 shows net prices and net line amounts, and the total
                            // row then uses the sale's gross amount. Any other value shows gross
                            // prices and gross line amounts, with the sale's total amount in the
                            // total row.
                            if (isTableInclusive == 1) {
                                price = GeneralMethods.formatNumber(mContext, GeneralMethods.getNetPrice(mContext, itemPrice, discount, taxPer, saleLineItem.getSalesInc(), kfc, cess, addCess));
                                amountItem = GeneralMethods.formatNumber(mContext, saleLineItem.getNetAmount());
                            } else {
                                price = GeneralMethods.formatNumber(mContext, GeneralMethods.getGrossPrice(mContext, itemPrice, discount, taxPer, saleLineItem.getSalesInc(), kfc, cess, addCess));
                                amountItem = GeneralMethods.formatNumber(mContext, saleLineItem.getGrossAmount());
                            }

                            // The item column is padded with an empty string. The item name has
                            // already been printed on its own line above, so this column only
                            // indents the numbers under it.
                            if (isCompositeTaxEnabled) {
                                itemString = alignRowItem.format("", null);
                                itemString = itemString + alignRowQty.format(saleLineItem.getQty().toString(), null);
                                itemString = itemString + alignRowPrice.format(price, null);
                                itemString = itemString + alignRowAmount.format(amountItem, null);
                            } else {
                                itemString = alignRowItem.format("", null);
                                // The rate is printed with Double's text form plus "%", so 18
                                // appears as "18.0%".
                                itemString += alignRowTax.format(saleLineItem.getTaxPer().toString() + "%", null);
                                itemString += alignRowQty.format(saleLineItem.getQty().toString(), null);
                                itemString += alignRowPrice.format(price, null);
                                itemString += alignRowAmount.format(amountItem, null);
                            }

                            // The item name gets its own full-width line. Regional name, code and
                            // HSN follow it only when set, and the numbers row comes last.
                            posPtr.POS_TextOut(alignLeft.format(saleLineItem.getItemName(), null) + "\r\n", 0, 0, 0, 0, 0, 0);
                            if (printRegionalName && product.getRegionalName() != null && !product.getRegionalName().isEmpty()) {
                                posPtr.POS_TextOut(alignLeft.format(product.getRegionalName(), null) + "\r\n", 0, 0, 0, 0, 0, 0);
                            }

                            if (printItemCode && product.getCode() != null && !product.getCode().isEmpty()) {
                                posPtr.POS_TextOut(alignLeft.format("Code: " + product.getCode(), null) + "\r\n", 0, 0, 0, 0, 0, 0);
                            }

                            if (printHsnCode && product.getHsnCode() != null && !product.getHsnCode().isEmpty()) {
                                posPtr.POS_TextOut(alignLeft.format("HSN: " + product.getHsnCode(), null) + "\r\n", 0, 0, 0, 0, 0, 0);
                            }

                            posPtr.POS_TextOut(itemString + "\r\n", 0, 0, 0, 0, 0, 0);
                        }

                        posPtr.POS_TextOut(divider + "\r\n", 0, 0, 0, 0, 0, 0);
                        // The amount in the total row follows the same inclusive setting as the
                        // item rows above, so the column adds up the same kind of figure.
                        String total = (isTableInclusive == 1) ? GeneralMethods.formatNumber(mContext, sale.getGrossAmount().doubleValue()) : GeneralMethods.formatNumber(mContext, sale.getTotalAmount().doubleValue());

                        total = alignTotalLabel.format("Total", null)
                                + alignTotalQty.format(GeneralMethods.formatNumber(mContext, totalQty), null)
                                + alignTotalAmount.format(total, null);

                        posPtr.POS_TextOut(total + "\r\n", 0, 0, 0, 0, 0, 0);
                        posPtr.POS_TextOut(divider + "\r\n", 0, 0, 0, 0, 0, 0);

                        String netAmountString = "";

                        // The item discount prints above the tax section in every layout.
                        if (printDiscount) {
                            netAmountString = "Discount: " + GeneralMethods.formatNumber(mContext, sale.getItemDiscount() == null ? 0.00 : sale.getItemDiscount());
                            netAmountString = alignRight.format(netAmountString, null);
                            posPtr.POS_TextOut(netAmountString + "\r\n", 0, 0, 0, 0, 0, 0);
                        }

                        if (printBillInvoiceDiscount) {
                            netAmountString = alignRight.format("Invoice Discount : " + GeneralMethods.formatNumber(mContext, sale.getInvoiceDiscount()), null);
                            posPtr.POS_TextOut(netAmountString + "\r\n", 0, 0, 0, 0, 0, 0);
                        }

                        // The rate-wise breakdown is printed only outside the composite scheme.
                        // The divider after it prints even when the breakdown itself is off.
                        if (!isCompositeTaxEnabled) {
                            if (printTaxDetails) {
                                String taxDetails = " " + alignRowAmount.format("Gross", null);

                                taxDetails = taxDetails + alignRowAmount.format("Tax", null);

                                posPtr.POS_TextOut(taxDetails + "\r\n", 0, 0, 0, 0, 0, 0);
                                Iterator it = taxMap.entrySet().iterator();

                                while (it.hasNext()) {
                                    Map.Entry pair = (Map.Entry) it.next();
                                    Double taxPercValue = Double.valueOf(pair.getKey().toString());
                                    Double taxBeforeAmountValue = Double.valueOf(pair.getValue().toString());
                                    if (taxType.equals(TaxType.GST)) {
                                        // GST is split into two equal halves of the rate. For
                                        // example, 18% on a taxable 1000 prints 9.0% and 90 on
                                        // each of the two lines, and 5% prints 2.5% twice. Each
                                        // half is printed with Double's own text form, so a whole
                                        // rate shows as "9.0".
                                        Double gstVal = taxPercValue / 2;
                                        Double gstVal2 = taxPercValue / 2;

                                        Double cgstAmount = taxBeforeAmountValue * (gstVal / 100);
                                        Double sgstAmount = taxBeforeAmountValue * (gstVal2 / 100);

                                        // Both halves are always printed. The location type only
                                        // picks the second label: STATE gives SGST, and any other
                                        // value gives UTGST.
                                        if (locationType.equals(LocationType.STATE)) {
                                            taxDetails = "CGST@" + gstVal + "%";
                                            taxDetails = taxDetails + " " + alignRowAmount.format(GeneralMethods.formatNumber(mContext, taxBeforeAmountValue), null);
                                            taxDetails = taxDetails + alignRowAmount.format(GeneralMethods.formatNumber(mContext, cgstAmount), null);

                                            posPtr.POS_TextOut(taxDetails + "\r\n", 0, 0, 0, 0, 0, 0);

                                            taxDetails = "SGST@" + gstVal2 + "%";
                                            taxDetails = taxDetails + " " + alignRowAmount.format(GeneralMethods.formatNumber(mContext, taxBeforeAmountValue), null);
                                            taxDetails = taxDetails + alignRowAmount.format(GeneralMethods.formatNumber(mContext, sgstAmount), null);

                                            posPtr.POS_TextOut(taxDetails + "\r\n", 0, 0, 0, 0, 0, 0);
                                        } else {
                                            taxDetails = "CGST@" + gstVal + "%";
                                            taxDetails = taxDetails + " " + alignRowAmount.format(GeneralMethods.formatNumber(mContext, taxBeforeAmountValue), null);
                                            taxDetails = taxDetails + alignRowAmount.format(GeneralMethods.formatNumber(mContext, cgstAmount), null);

                                            posPtr.POS_TextOut(taxDetails + "\r\n", 0, 0, 0, 0, 0, 0);

                                            taxDetails = "UTGST@" + gstVal2 + "%";
                                            taxDetails = taxDetails + " " + alignRowAmount.format(GeneralMethods.formatNumber(mContext, taxBeforeAmountValue), null);
                                            taxDetails = taxDetails + alignRowAmount.format(GeneralMethods.formatNumber(mContext, sgstAmount), null);

                                            posPtr.POS_TextOut(taxDetails + "\r\n", 0, 0, 0, 0, 0, 0);
                                        }
                                    } else if (taxType.equals(TaxType.GST_GLOBAL)) {
                                        // Rates other than GST's print as a single line, computed
                                        // as base × rate / 100. For example, 200 at 5% gives 10.
                                        // The label is the company's own tax label.
                                        Double taxAmountGst = taxBeforeAmountValue * (taxPercValue / 100);

                                        taxDetails = companyTaxLabel + "@" + taxPercValue + "%";
                                        taxDetails = taxDetails + " " + alignRowAmount.format(GeneralMethods.formatNumber(mContext, taxBeforeAmountValue), null);
                                        taxDetails = taxDetails + alignRowAmount.format(GeneralMethods.formatNumber(mContext, taxAmountGst), null);

                                        posPtr.POS_TextOut(taxDetails + "\r\n", 0, 0, 0, 0, 0, 0);
                                    } else { //VAT
                                        Double taxAmountVat = taxBeforeAmountValue * (taxPercValue / 100);

                                        taxDetails = "VAT@" + taxPercValue + "%";
                                        taxDetails = taxDetails + " " + alignRowAmount.format(GeneralMethods.formatNumber(mContext, taxBeforeAmountValue), null);
                                        taxDetails = taxDetails + alignRowAmount.format(GeneralMethods.formatNumber(mContext, taxAmountVat), null);

                                        posPtr.POS_TextOut(taxDetails + "\r\n", 0, 0, 0, 0, 0, 0);
                                    }
                                }
                            }

                            posPtr.POS_TextOut(divider + "\r\n", 0, 0, 0, 0, 0, 0);
                        }
                        // The composite scheme prints only bill-level adjustments and the bill
                        // amount, with no cess lines.
                        if (isCompositeTaxEnabled) {
                            if (printBillDiscount) {
                                netAmountString = "Bill Discount : " + GeneralMethods.formatNumber(mContext, sale.getDiscount());
                                netAmountString = alignRight.format(netAmountString, null);
                                posPtr.POS_TextOut(netAmountString + "\r\n", 0, 0, 0, 0, 0, 0);
                            }

                            if (printOtherExpense) {
                                netAmountString = "Other Expense: " + GeneralMethods.formatNumber(mContext, sale.getOtherExpense());
                                netAmountString = alignRight.format(netAmountString, null);
                                posPtr.POS_TextOut(netAmountString + "\r\n", 0, 0, 0, 0, 0, 0);
                            }

                            if (printFreightCharge) {
                                netAmountString = "Freight Charge: " + GeneralMethods.formatNumber(mContext, sale.getFreightCharge());
                                netAmountString = alignRight.format(netAmountString, null);
                                posPtr.POS_TextOut(netAmountString + "\r\n", 0, 0, 0, 0, 0, 0);
                            }

                            if (printRoundOff) {
                                netAmountString = "Round Off : " + GeneralMethods.formatNumber(mContext, sale.getRoundOff());
                                netAmountString = alignRight.format(netAmountString, null);
                                posPtr.POS_TextOut(netAmountString + "\r\n", 0, 0, 0, 0, 0, 0);
                            }

                            // Bill Amount passes 1 in the same argument position as the company
                            // name line. All other text lines pass 0 there.
                            netAmountString = "Bill Amount : " + GeneralMethods.formatNumber(mContext, sale.getNetAmount());
                            netAmountString = alignRight.format(netAmountString, null);

                            posPtr.POS_TextOut(netAmountString + "\r\n", 0, 0, 0, 1, 0, 0);
                        } else {
                            // Each tax type prints its own block, in this order on paper: cess
                            // lines, then bill discount, other expense, freight, round off, and
                            // Bill Amount last.
                            if (taxType.equals(TaxType.GST) || taxType.equals(TaxType.GST_GLOBAL)) {
                                if (isKFCessEnabled) {
                                    netAmountString = "KFCess: " + GeneralMethods.formatNumber(mContext, sale.getKfCessAmount() == null ? 0.00 : sale.getKfCessAmount());
                                    netAmountString = alignRight.format(netAmountString, null);
                                    posPtr.POS_TextOut(netAmountString + "\r\n", 0, 0, 0, 0, 0, 0);
                                }

                                if (isCessEnabled) {
                                    netAmountString = "Cess Amt: " + GeneralMethods.formatNumber(mContext, sale.getCessAmount() == null ? 0.00 : sale.getCessAmount());
                                    netAmountString = alignRight.format(netAmountString, null);
                                    posPtr.POS_TextOut(netAmountString + "\r\n", 0, 0, 0, 0, 0, 0);

                                    netAmountString = "Add Cess: " + GeneralMethods.formatNumber(mContext, sale.getAddCessAmount() == null ? 0.00 : sale.getAddCessAmount());
                                    netAmountString = alignRight.format(netAmountString, null);
                                    posPtr.POS_TextOut(netAmountString + "\r\n", 0, 0, 0, 0, 0, 0);
                                }

                                if (printBillDiscount) {
                                    netAmountString = "Bill Discount : " + GeneralMethods.formatNumber(mContext, sale.getDiscount());
                                    netAmountString = alignRight.format(netAmountString, null);
                                    posPtr.POS_TextOut(netAmountString + "\r\n", 0, 0, 0, 0, 0, 0);
                                }

                                if (printOtherExpense) {
                                    netAmountString = "Other Expense: " + GeneralMethods.formatNumber(mContext, sale.getOtherExpense());
                                    netAmountString = alignRight.format(netAmountString, null);
                                    posPtr.POS_TextOut(netAmountString + "\r\n", 0, 0, 0, 0, 0, 0);
                                }

                                if (printFreightCharge) {
                                    netAmountString = "Freight Charge: " + GeneralMethods.formatNumber(mContext, sale.getFreightCharge());
                                    netAmountString = alignRight.format(netAmountString, null);
                                    posPtr.POS_TextOut(netAmountString + "\r\n", 0, 0, 0, 0, 0, 0);
                                }

                                if (printRoundOff) {
                                    netAmountString = "Round Off : " + GeneralMethods.formatNumber(mContext, sale.getRoundOff());
                                    netAmountString = alignRight.format(netAmountString, null);
                                    posPtr.POS_TextOut(netAmountString + "\r\n", 0, 0, 0, 0, 0, 0);
                                }

                                netAmountString = "Bill Amount : " + GeneralMethods.formatNumber(mContext, sale.getNetAmount());
                                netAmountString = alignRight.format(netAmountString, null);
                                posPtr.POS_TextOut(netAmountString + "\r\n", 0, 0, 0, 1, 0, 0);
                            } else if (taxType.equals(TaxType.VAT)) {
                                if (printGrossAmount) {
                                    netAmountString = "Gross Amount: " + GeneralMethods.formatNumber(mContext, sale.getTotalAmount());
                                    netAmountString = alignRight.format(netAmountString, null);
                                    posPtr.POS_TextOut(netAmountString + "\r\n", 0, 0, 0, 0, 0, 0);
                                }
                                netAmountString = "Total Before VAT : " + GeneralMethods.formatNumber(mContext, sale.getAmount());
                                netAmountString = alignRight.format(netAmountString, null);
                                posPtr.POS_TextOut(netAmountString + "\r\n", 0, 0, 0, 0, 0, 0);

                                netAmountString = "VAT Amount : " + GeneralMethods.formatNumber(mContext, sale.getTaxAmount());
                                netAmountString = alignRight.format(netAmountString, null);
                                posPtr.POS_TextOut(netAmountString + "\r\n", 0, 0, 0, 0, 0, 0);

                                if (isKFCessEnabled) {
                                    netAmountString = "KFCess: " + GeneralMethods.formatNumber(mContext, sale.getKfCessAmount() == null ? 0.00 : sale.getKfCessAmount());
                                    netAmountString = alignRight.format(netAmountString, null);
                                    posPtr.POS_TextOut(netAmountString + "\r\n", 0, 0, 0, 0, 0, 0);
                                }

                                if (isCessEnabled) {
                                    netAmountString = "Cess Amt: " + GeneralMethods.formatNumber(mContext, sale.getCessAmount() == null ? 0.00 : sale.getCessAmount());
                                    netAmountString = alignRight.format(netAmountString, null);
                                    posPtr.POS_TextOut(netAmountString + "\r\n", 0, 0, 0, 0, 0, 0);

                                    netAmountString = "Add Cess: " + GeneralMethods.formatNumber(mContext, sale.getAddCessAmount() == null ? 0.00 : sale.getAddCessAmount());
                                    netAmountString = alignRight.format(netAmountString, null);
                                    posPtr.POS_TextOut(netAmountString + "\r\n", 0, 0, 0, 0, 0, 0);
                                }

                                netAmountString = "VAT Inclusive Amount : " + GeneralMethods.formatNumber(mContext, sale.getGrossAmount());
                                netAmountString = alignRight.format(netAmountString, null);
                                posPtr.POS_TextOut(netAmountString + "\r\n", 0, 0, 0, 0, 0, 0);

                                if (printBillDiscount) {
                                    netAmountString = "Bill Discount : " + GeneralMethods.formatNumber(mContext, sale.getDiscount());
                                    netAmountString = alignRight.format(netAmountString, null);
                                    posPtr.POS_TextOut(netAmountString + "\r\n", 0, 0, 0, 0, 0, 0);
                                }

                                if (printOtherExpense) {
                                    netAmountString = "Other Expense: " + GeneralMethods.formatNumber(mContext, sale.getOtherExpense());
                                    netAmountString = alignRight.format(netAmountString, null);
                                    posPtr.POS_TextOut(netAmountString + "\r\n", 0, 0, 0, 0, 0, 0);
                                }

                                if (printFreightCharge) {
                                    netAmountString = "Freight Charge: " + GeneralMethods.formatNumber(mContext, sale.getFreightCharge());
                                    netAmountString = alignRight.format(netAmountString, null);
                                    posPtr.POS_TextOut(netAmountString + "\r\n", 0, 0, 0, 0, 0, 0);
                                }

                                if (printRoundOff) {
                                    netAmountString = "Round Off : " + GeneralMethods.formatNumber(mContext, sale.getRoundOff());
                                    netAmountString = alignRight.format(netAmountString, null);
                                    posPtr.POS_TextOut(netAmountString + "\r\n", 0, 0, 0, 0, 0, 0);
                                }

                                netAmountString = "Bill Amount : " + GeneralMethods.formatNumber(mContext, sale.getNetAmount());
                                netAmountString = alignRight.format(netAmountString, null);
                                posPtr.POS_TextOut(netAmountString + "\r\n", 0, 0, 0, 1, 0, 0);
                            } else {
                                if (printDiscount) {
                                    netAmountString = "Discount: " + GeneralMethods.formatNumber(mContext, sale.getItemDiscount() == null ? 0.00 : sale.getItemDiscount());
                                    netAmountString = alignRight.format(netAmountString, null);
                                    posPtr.POS_TextOut(netAmountString + "\r\n", 0, 0, 0, 0, 0, 0);
                                }

                                if (isCessEnabled) {
                                    netAmountString = "Cess Amt: " + GeneralMethods.formatNumber(mContext, sale.getCessAmount() == null ? 0.00 : sale.getCessAmount());
                                    netAmountString = alignRight.format(netAmountString, null);
                                    posPtr.POS_TextOut(netAmountString + "\r\n", 0, 0, 0, 0, 0, 0);

                                    netAmountString = "Add Cess: " + GeneralMethods.formatNumber(mContext, sale.getAddCessAmount() == null ? 0.00 : sale.getAddCessAmount());
                                    netAmountString = alignRight.format(netAmountString, null);
                                    posPtr.POS_TextOut(netAmountString + "\r\n", 0, 0, 0, 0, 0, 0);
                                }

                                if (printBillDiscount) {
                                    netAmountString = "Bill Discount : " + GeneralMethods.formatNumber(mContext, sale.getDiscount());
                                    netAmountString = alignRight.format(netAmountString, null);
                                    posPtr.POS_TextOut(netAmountString + "\r\n", 0, 0, 0, 0, 0, 0);
                                }

                                if (printOtherExpense) {
                                    netAmountString = "Other Expense: " + GeneralMethods.formatNumber(mContext, sale.getOtherExpense());
                                    netAmountString = alignRight.format(netAmountString, null);
                                    posPtr.POS_TextOut(netAmountString + "\r\n", 0, 0, 0, 0, 0, 0);
                                }

                                if (printFreightCharge) {
                                    netAmountString = "Freight Charge: " + GeneralMethods.formatNumber(mContext, sale.getFreightCharge());
                                    netAmountString = alignRight.format(netAmountString, null);
                                    posPtr.POS_TextOut(netAmountString + "\r\n", 0, 0, 0, 0, 0, 0);
                                }

                                if (printRoundOff) {
                                    netAmountString = "Round Off : " + GeneralMethods.formatNumber(mContext, sale.getRoundOff());
                                    netAmountString = alignRight.format(netAmountString, null);
                                    posPtr.POS_TextOut(netAmountString + "\r\n", 0, 0, 0, 0, 0, 0);
                                }

                                netAmountString = "Bill Amount : " + GeneralMethods.formatNumber(mContext, sale.getNetAmount());
                                netAmountString = alignRight.format(netAmountString, null);
                                posPtr.POS_TextOut(netAmountString + "\r\n", 0, 0, 0, 1, 0, 0);
                            }
                        }

                        posPtr.POS_TextOut(divider + "\r\n", 0, 0, 0, 0, 0, 0);

                        String paymentMode;
                        String receivedString;

                        // payment type: 0 cash, 1 card, 2 credit, 3 cash and card
                        if (sale.getPaymentType().equals(0)) {
                            paymentMode = "" + "CASH";
                            receivedString = "Received:" + GeneralMethods.formatNumber(mContext, sale.getCashReceived()) + " Return:" + GeneralMethods.formatNumber(mContext, sale.getReturnedAmount());
                        } else if (sale.getPaymentType().equals(1)) {
                            paymentMode = "" + "CARD";
                            receivedString = "Received:" + GeneralMethods.formatNumber(mContext, sale.getCardReceived());
                        } else if (sale.getPaymentType().equals(2)) {
                            paymentMode = "" + "CREDIT";
                            // Credit leaves the received text empty, so with that setting on only
                            // a blank line prints.
                            receivedString = "";
                        } else if (sale.getPaymentType().equals(3)) {
                            // For a cash plus card payment the mode text stays empty. The split
                            // between cash and card appears on the received line instead.
                            paymentMode = "" + "";
                            receivedString = "Cash:" + GeneralMethods.formatNumber(mContext, sale.getCashReceived()) + " Card:" + GeneralMethods.formatNumber(mContext, sale.getCardReceived()) + " Return:" + GeneralMethods.formatNumber(mContext, sale.getReturnedAmount());
                        } else {
                            paymentMode = "";
                            receivedString = "";
                        }

                        if (printPaymentMode) {
                            posPtr.POS_TextOut("Payment Mode:" + paymentMode + "\r\n", 0, 0, 0, 0, 0, 0);
                        }

                        if (printPaymentReference && sale.getPaymentRef() != null && !sale.getPaymentRef().isEmpty()) {
                            posPtr.POS_TextOut("Reference No: " + sale.getPaymentRef() + "\r\n", 0, 0, 0, 0, 0, 0);
                        }

                        if (printReceivedAmount) {
                            posPtr.POS_TextOut(receivedString + "\r\n", 0, 0, 0, 0, 0, 0);
                        }

                        if (printBalanceAmount) {
                            Double grossTotalAmount = sale.getNetAmount();
                            Double cashReceivedTotalAmount = sale.getCashReceived();
                            Double cardReceivedTotalAmount = sale.getCardReceived();
                            Double returnedTotalAmount = sale.getReturnedAmount();
                            Double balanceTotalAmount = 0.0;

                            if (sale.getPaymentType().equals(0)) {
                                // The balance is what was paid minus the bill and the change
                                // returned. For example, cash 500 against a net 420 with 80
                                // returned gives 0. For cash plus card: 300 + 200 − 420 − 80 = 0.
                                // For credit the value is net minus returned, the amount still
                                // owed. For any other payment type it stays 0.
                                balanceTotalAmount = cashReceivedTotalAmount - grossTotalAmount - returnedTotalAmount;
                            } else if (sale.getPaymentType().equals(1)) {
                                balanceTotalAmount = cardReceivedTotalAmount - grossTotalAmount - returnedTotalAmount;
                            } else if (sale.getPaymentType().equals(2)) {
                                balanceTotalAmount = grossTotalAmount - returnedTotalAmount;
                            } else if (sale.getPaymentType().equals(3)) {
                                balanceTotalAmount = (cashReceivedTotalAmount + cardReceivedTotalAmount) - grossTotalAmount - returnedTotalAmount;
                            }

                            posPtr.POS_TextOut("Balance :" + GeneralMethods.formatNumber(mContext, balanceTotalAmount) + "\r\n", 0, 0, 0, 0, 0, 0);
                        }

                        if (printPartyBalance) {
                            posPtr.POS_TextOut("Party Balance: " + GeneralMethods.formatNumber(mContext, partyBalance) + "\r\n", 0, 0, 0, 0, 0, 0);
                        }

                        if (printSalesMan) {
                            posPtr.POS_TextOut("Sales man : " + ((sale.getUserName() == null ? "" : sale.getUserName()) + "\r\n"), 0, 0, 0, 0, 0, 0);
                        }

                        if (printCompanyBankInfo) {
                            posPtr.POS_TextOut("::Bank Details::" + "\r\n", 0, 0, 0, 0, 0, 0);
                            posPtr.POS_TextOut("Bank: " + companyBankName + "\r\n", 0, 0, 0, 0, 0, 0);
                            posPtr.POS_TextOut("Acc No: " + companyBankAccNo + "\r\n", 0, 0, 0, 0, 0, 0);
                            posPtr.POS_TextOut("IFSC: " + companyBankIfsc + "\r\n", 0, 0, 0, 0, 0, 0);
                        } else if (printStoreBankInfo) {
                            posPtr.POS_TextOut("::Bank Details::" + "\r\n", 0, 0, 0, 0, 0, 0);
                            posPtr.POS_TextOut("Bank: " + storeBankName + "\r\n", 0, 0, 0, 0, 0, 0);
                            posPtr.POS_TextOut("Acc No: " + storeBankAccNo + "\r\n", 0, 0, 0, 0, 0, 0);
                            posPtr.POS_TextOut("IFSC: " + storeBankIfsc + "\r\n", 0, 0, 0, 0, 0, 0);
                        }

                        // Terms go on a new line after the notes. With no notes, the output starts
                        // with that line break and then the terms.
                        String notes = sale.getNotes() == null ? "" : sale.getNotes();
                        notes += printTermsAndConditions ? "\n" + termsText : "";
                        if (notes != null && !notes.isEmpty()) {
                            posPtr.POS_TextOut(notes + "\r\n", 0, 0, 0, 0, 0, 0);
                        }

                        // The signature block prints "For" and the company name, two blank feeds
                        // for a hand signature, then the configured signature text.
                        if (printSignature) {
                            posPtr.POS_TextOut(divider + "\r\n", 0, 0, 0, 0, 0, 0);
                            posPtr.POS_TextOut("For " + companyName + "\r\n", 0, 0, 0, 0, 0, 0);
                            posPtr.POS_FeedLine();
                            posPtr.POS_FeedLine();
                            posPtr.POS_TextOut(signatureText + "\r\n", 0, 0, 0, 0, 0, 0);
                        }

                        if (printQrCode) {
                            // The invoice QR is built from company name, GSTIN, date, net amount
                            // and tax amount. A null image is skipped.
                            Bitmap qrCodeBitmap = GeneralMethods.generateInvoiceQRCodeImageThermal(mContext, companyName, companyGstNo, sale.getSalesDate(), sale.getNetAmount(), sale.getTaxAmount());
                            if (qrCodeBitmap != null) {
                                posPtr.POS_PrintPicture(qrCodeBitmap, nBarcodeWidth, 1, nCompressMethod);
                            }
                        }
                        if (printUpiQrCode) {
                            // The UPI QR is printed only for card or cash plus card payments.
                            if (sale.getPaymentType().equals(1) || sale.getPaymentType().equals(3)) {
                                posPtr.POS_TextOut(divider + "\r\n", 0, 0, 0, 0, 0, 0);
                                posPtr.POS_TextOut("UPI :" + sale.getVpaAddress(), 0, 0, 0, 0, 0, 0);
                                posPtr.POS_TextOut("\r\n", 0, 0, 0, 0, 0, 0);
                                try {
                                    BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
                                    // Encodes the sale's UPI payment link as a 300×300 QR. Any
                                    // failure is ignored, so that receipt just has no QR and
                                    // printing continues.
                                    Bitmap bitmapImage = barcodeEncoder.encodeBitmap(sale.getUpiPaymentLink(), BarcodeFormat.QR_CODE, 300, 300);
                                    if (bitmapImage != null) {
                                        posPtr.POS_PrintPicture(bitmapImage, nBarcodeWidth, 0, nCompressMethod);
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }
                        // The branding text comes from the app's string resources and is printed
                        // without a line break. The feeds that follow advance past it.
                        if (!hideCompanyBranding) {
                            posPtr.POS_TextOut(divider + "\r\n", 0, 0, 0, 0, 0, 0);
                            posPtr.POS_TextOut(alignCenter.format(mContext.getResources().getString(R.string.CompanyBranding), null), 0, 0, 0, 0, 0, 0);
                        }
                        // Each copy is fed forward five lines before the full cut.
                        posPtr.POS_FeedLine();
                        posPtr.POS_FeedLine();
                        posPtr.POS_FeedLine();
                        posPtr.POS_FeedLine();
                        posPtr.POS_FeedLine();
                        posPtr.POS_FullCutPaper();
                    }
                    // Runs once per job, after the last copy, not once per copy.
                    posPtr.POS_KickDrawer(0, 100);
                } catch (Exception ex) {
                }
            }
        }).start();
    }
}
