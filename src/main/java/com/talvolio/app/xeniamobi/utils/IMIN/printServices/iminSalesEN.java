/*
 * Prints a sales receipt for one Sale on an iMin thermal printer, and runs as a started Android
 * service. onCreate connects the printer, loads the company settings into a map and looks up the
 * logged-in user's company. Each onStartCommand reads a Sale from the intent and passes it to a
 * new background thread. That thread reads the print flags from the map, chooses column widths for
 * the paper size, and resolves the customer, device, store and company details. It then prints the
 * header, item table, tax summary, totals, payment lines and optional QR codes once per configured
 * copy, and opens the cash drawer after the last copy.
 */
package com.talvolio.app.xeniamobi.utils.IMIN.printServices;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Base64;

import com.google.zxing.BarcodeFormat;
import com.imin.library.SystemPropManager;
import com.imin.printerlib.IminPrintUtils;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.dictionary.CompanyType;
import com.talvolio.app.xeniamobi.model.dictionary.IndicatorStatus;
import com.talvolio.app.xeniamobi.model.dictionary.LocationType;
import com.talvolio.app.xeniamobi.model.dictionary.PaymentType;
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
import com.talvolio.app.xeniamobi.model.domain.User;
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
import com.talvolio.app.xeniamobi.model.service.UserService;
import com.talvolio.app.xeniamobi.model.service.VendorService;
import com.talvolio.app.xeniamobi.session.SessionManager;
import com.talvolio.app.xeniamobi.utils.SUNMI.AidlUtil;
import com.talvolio.app.xeniamobi.view.helper.StringAlign;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Started service with no binding. All printing happens on a thread created for each start
 * request, and every such thread shares the fields below.
 */
public class iminSalesEN extends Service {
    /**
     * Set to the service itself in onCreate. It is passed to the settings, number-formatting, date
     * and QR helpers that need a Context.
     */
    Context mContext;

    /**
     * Printer handle obtained in onCreate. Every print call in the receipt thread and in the two
     * helper methods goes through it. The helpers set style, alignment and size before each line,
     * so a line's look is fixed by its own call.
     */
    private IminPrintUtils mIminPrintUtils;

    /**
     * Latest Sale delivered by onStartCommand. The print thread uses its own captured reference
     * instead of reading this field.
     */
    Sale sale;
    /**
     * Lookup services created with the service instance and reused by every print thread. They
     * fetch device, settings, customer, product and ledger records.
     */
    DeviceInfoService deviceInfoService = new DeviceInfoService();
    CompanySettingService companySettingService = new CompanySettingService();
    CustomerService customerService = new CustomerService();
    ProductService productService = new ProductService();
    UserService userService = new UserService();
    VendorService vendorService = new VendorService();
    AccountLedgerService accountLedgerService = new AccountLedgerService();

    /**
     * Starts empty and is replaced in onCreate by all company settings. The receipt thread reads
     * every flag from this map, so a setting changed after the service was created is not seen
     * until the service is created again.
     */
    HashMap<String, String> companySettingsMap = new HashMap<>();

    StoreService storeService = new StoreService();
    /**
     * Gives the waiter and the table for a KOT uid on restaurant receipts.
     */
    KOTService kotService = new KOTService();
    /**
     * Logged-in user from the session, read once in onCreate. Its company uid is used to load
     * mCompany.
     */
    User mUser;
    /**
     * Company of the logged-in user. It is used only to decide whether the restaurant lines
     * (waiter, table, dining type) are printed. The header details come from the company of the
     * device's store instead.
     */
    Company mCompany;
    CompanyService companyService = new CompanyService();
    SessionManager sessionManager;

    /**
     * Runs once per service instance, before any start request. It connects the printer, then
     * builds the session, settings map, user and company in that order. The session must come
     * first because mUser comes from it, and mCompany needs mUser's company uid.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        // The printer is initialised on create over USB for the listed USB models, and over SPI otherwise.
        this.mIminPrintUtils=IminPrintUtils.getInstance(this);
        IminPrintUtils.getInstance(this).initPrinter("USB".equals(getIminConnectionType()) ? IminPrintUtils.PrintConnectType.USB : IminPrintUtils.PrintConnectType.SPI);
        sessionManager = new SessionManager(mContext);
        // Settings are read once here and stay fixed for the life of this service instance.
        this.companySettingsMap = this.companySettingService.findAllSettingsAsMap();
        mUser = sessionManager.getLoggedInUser();
        // mCompany is read only by the restaurant check in the receipt thread.
        mCompany = companyService.findByUId(mUser.getCompanyUid());
    }

    /**
     * Each start request prints one Sale. The sale comes from the "SALE_DATA" extra as a
     * Serializable and is printed on a new thread, so this method returns at once while printing
     * goes on.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final Sale startSale = (Sale) intent.getSerializableExtra("SALE_DATA");
        this.sale = startSale;
        new Thread(new Runnable() {
            // The runnable keeps its own reference to the sale from this request. If another start
            // request replaces this.sale while printing is under way, this receipt is still
            // printed from the sale it started with.
            private final Sale sale = startSale;

            @Override
            public void run() {
                // Every flag is read from the map loaded in onCreate before the copy loop. All
                // copies printed by this thread therefore share the same settings.
                Boolean printHeader = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HEADER");
                SettingService.getDevicePrinterTheme();
                Boolean printCompanyLogo = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_LOGO");
                Boolean printCompanyName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_NAME");
                Boolean printCompanyAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_ADDRESS");
                Boolean printCompanyContact = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_CONTACT");
                Boolean printCompanyEmail = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_EMAIL");
                Boolean printCompanyBankInfo = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_BANK_INFO");
                Boolean printCompanyGstin = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_GSTIN");
                Boolean printStoreName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_NAME");
                Boolean printStoreAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_ADDRESS");
                Boolean printStoreContact = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_CONTACT");
                Boolean printStoreEmail = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_EMAIL");
                Boolean printStoreBankInfo = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_BANK_INFO");
                Boolean printStoreGstin = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_GSTIN");
                Boolean printPartyGstin = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_GSTIN");
                Boolean printShippingAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SHIPPING_ADDRESS");

                // Read with a default of 0 when the key is absent.
                Integer minimumRows = companySettingService.getIntegerSettingsFromMap(companySettingsMap, "PRINT_NO_OF_MINIMUM_ROWS", 0);
                Boolean printTaxDetails = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TAX_DETAILS");
                Boolean printReceivedAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_RECEIVED_AMOUNT");
                Boolean printBalanceAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BALANCE_AMOUNT");
                Boolean printSalesMan = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SALES_MAN");
                Boolean printPartyBalance = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_BALANCE");
                Boolean printItemCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ITEM_CODE");
                Boolean printHsnCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HSN_CODE");
                Boolean printRegionalName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_REGIONAL_NAME");
                Boolean printOriginalDuplicate = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ORIGINAL_DUPLICATE");
                Boolean printTermsAndConditions = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TERMS_AND_CONDITIONS");
                // termsText and signatureText default to an empty string when their keys are
                // absent.
                String termsText = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_TERMS_AND_CONDITIONS", "");
                Boolean printSignature = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SIGNATURE");
                String signatureText = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SIGNATURE_TEXT", "");
                Boolean printPaymentMode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PAYMENT_MODE");
                // The two cess flags control only the KFCess, Cess and Add Cess lines in the
                // totals block. The cess rates still reach the per-line price helpers whatever
                // these flags say.
                Boolean enableKfCess = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_KF_CESS");
                Boolean enableCess = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_CESS");
                // With the composite scheme on, the item table has no tax column and the tax
                // summary is skipped. The totals block then takes the shorter composite path, and
                // several column widths below are replaced.
                Boolean enableCompositScheme = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_COMPOSIT_SCHEME");
                // paperSize defaults to "A4". The column widths below are chosen from
                // SettingService.getPrintingSize instead.
                String paperSize = companySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");
                // Text printed above the invoice number line; "SALE" when no header is set.
                String saleHeader = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SALE_HEADER", "SALE");
                Boolean printGrossAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_GROSS_AMOUNT");
                Boolean printDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_DISCOUNT");
                Boolean printBillInvoiceDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BILL_INVOICE_DISCOUNT");
                Boolean printBillDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BILL_DISCOUNT");
                Boolean printOtherExpense = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_OTHER_EXPENSE");
                Boolean printFreightCharge = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_FREIGHT_CHARGE");
                Boolean printRoundOff = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ROUND_OFF");
                // printQrCode adds an invoice QR built from company and sale values.
                // printUpiQrCode adds a payment QR, but only for card or mixed payments.
                Boolean printQrCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_QR_CODE");
                Boolean printUpiQrCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_UPI_QR_CODE");
                // While this flag is false, a branding line from resources is printed before the
                // final feed and cut of each copy.
                Boolean hideCompanyBranding = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "HIDE_COMPANY_BRANDING");

                // These three flags take effect only when the logged-in user's company type is
                // RESTAURANT.
                Boolean printKotWaiter = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_KOT_WAITER");
                Boolean printKotTable = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_KOT_TABLE");
                Boolean printKotDining = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_KOT_DINING");

                // Column layouts depending on the paper width
                StringAlign company_header;
                // Each StringAlign is built with a width in characters and a justification. The
                // receipt uses company_name_string_align for left-justified full-width lines,
                // company_name_right_align for right-justified totals, earning2LineRightAlign for
                // the bill amount, the inv_no pair for the invoice line and string_center for the
                // tax-summary cells.
                StringAlign company_name_string_align;
                StringAlign store_name_string_align;
                StringAlign company_name_right_align;
                StringAlign earning2LineRightAlign;
                StringAlign inv_no_left_align;
                StringAlign inv_no_right_align;
                StringAlign inv_header_align;
                StringAlign inv_header_right_align;
                StringAlign customer_header_string;
                StringAlign customer_header_left_allign;
                StringAlign customer_header_right_allign;
                StringAlign customer_header_string_with_max_width;
                StringAlign customer_header_middle_allign;
                StringAlign string_middle_align;
                StringAlign string_center_64;
                StringAlign string_center;
                StringAlign qty_align_messured_string;
                StringAlign qty_align;
                StringAlign qty_align_64;
                StringAlign earning_string;

                // Widths follow the device's printing size: 48 characters for EIGHTY, 64 for
                // ONE_HUNDRED_AND_TEN and 32 for any other size. The invoice line is split into
                // two halves that add up to the full line, e.g. 24 + 24 = 48.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    company_header = new StringAlign(48, StringAlign.JUST_CENTER);
                    company_name_string_align = new StringAlign(48, StringAlign.JUST_LEFT);
                    store_name_string_align = new StringAlign(36, StringAlign.JUST_CENTER);
                    company_name_right_align = new StringAlign(48, StringAlign.JUST_RIGHT);
                    // Five characters narrower than the full line (43 of 48). It is used for the
                    // bill amount, which prints at size 26.
                    earning2LineRightAlign = new StringAlign(43, StringAlign.JUST_RIGHT);
                    // The left half holds the invoice number and the right half holds the date.
                    // Their widths add up to the full line.
                    inv_no_left_align = new StringAlign(24, StringAlign.JUST_LEFT);
                    inv_no_right_align = new StringAlign(24, StringAlign.JUST_RIGHT);
                    inv_header_align = new StringAlign(19, StringAlign.JUST_LEFT);
                    inv_header_right_align = new StringAlign(5, StringAlign.JUST_CENTER);
                    customer_header_string = new StringAlign(8, StringAlign.JUST_CENTER);
                    customer_header_left_allign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    customer_header_right_allign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    customer_header_string_with_max_width = new StringAlign(19, StringAlign.JUST_LEFT);
                    customer_header_middle_allign = new StringAlign(5, StringAlign.JUST_CENTER);
                    string_middle_align = new StringAlign(8, StringAlign.JUST_CENTER);
                    string_center_64 = new StringAlign(8, StringAlign.JUST_RIGHT);
                    string_center = new StringAlign(8, StringAlign.JUST_RIGHT);
                    qty_align_messured_string = new StringAlign(27, StringAlign.JUST_LEFT);
                    qty_align = new StringAlign(5, StringAlign.JUST_CENTER);
                    qty_align_64 = new StringAlign(16, StringAlign.JUST_RIGHT);
                    earning_string = new StringAlign(32, StringAlign.JUST_LEFT);
                    // Composite-scheme overrides replace some widths for the same paper size, for
                    // example the tax-summary cell width goes from 8 to 10.
                    if (enableCompositScheme){
                        inv_header_align = new StringAlign(20, StringAlign.JUST_LEFT);
                        inv_header_right_align = new StringAlign(0, StringAlign.JUST_CENTER);
                        customer_header_left_allign = new StringAlign(10, StringAlign.JUST_RIGHT);
                        customer_header_right_allign = new StringAlign(10, StringAlign.JUST_RIGHT);
                        customer_header_string_with_max_width = new StringAlign(20, StringAlign.JUST_LEFT);
                        customer_header_middle_allign = new StringAlign(0, StringAlign.JUST_CENTER);
                        string_center_64 = new StringAlign(10, StringAlign.JUST_RIGHT);
                        string_center = new StringAlign(10, StringAlign.JUST_RIGHT);
                    }
                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    company_header = new StringAlign(64, StringAlign.JUST_CENTER);
                    company_name_string_align = new StringAlign(64, StringAlign.JUST_LEFT);
                    store_name_string_align = new StringAlign(56, StringAlign.JUST_CENTER);
                    company_name_right_align = new StringAlign(64, StringAlign.JUST_RIGHT);
                    earning2LineRightAlign = new StringAlign(59, StringAlign.JUST_RIGHT);
                    inv_no_left_align = new StringAlign(32, StringAlign.JUST_LEFT);
                    inv_no_right_align = new StringAlign(32, StringAlign.JUST_RIGHT);
                    inv_header_align = new StringAlign(26, StringAlign.JUST_LEFT);
                    inv_header_right_align = new StringAlign(10, StringAlign.JUST_CENTER);
                    customer_header_string = new StringAlign(8, StringAlign.JUST_CENTER);
                    customer_header_left_allign = new StringAlign(10, StringAlign.JUST_RIGHT);
                    customer_header_right_allign = new StringAlign(10, StringAlign.JUST_RIGHT);
                    customer_header_string_with_max_width = new StringAlign(26, StringAlign.JUST_LEFT);
                    customer_header_middle_allign = new StringAlign(10, StringAlign.JUST_CENTER);
                    string_middle_align = new StringAlign(8, StringAlign.JUST_CENTER);
                    string_center_64 = new StringAlign(10, StringAlign.JUST_RIGHT);
                    string_center = new StringAlign(10, StringAlign.JUST_RIGHT);
                    qty_align_messured_string = new StringAlign(36, StringAlign.JUST_LEFT);
                    qty_align = new StringAlign(8, StringAlign.JUST_CENTER);
                    qty_align_64 = new StringAlign(20, StringAlign.JUST_RIGHT);
                    earning_string = new StringAlign(20, StringAlign.JUST_LEFT);
                    if (enableCompositScheme){
                        inv_header_align = new StringAlign(34, StringAlign.JUST_LEFT);
                        inv_header_right_align = new StringAlign(0, StringAlign.JUST_CENTER);
                        customer_header_left_allign = new StringAlign(10, StringAlign.JUST_RIGHT);
                        customer_header_right_allign = new StringAlign(10, StringAlign.JUST_RIGHT);
                        customer_header_string_with_max_width = new StringAlign(34, StringAlign.JUST_LEFT);
                        customer_header_middle_allign = new StringAlign(0, StringAlign.JUST_CENTER);
                        string_center_64 = new StringAlign(10, StringAlign.JUST_RIGHT);
                        string_center = new StringAlign(10, StringAlign.JUST_RIGHT);
                    }
                } else {
                    company_header = new StringAlign(32, StringAlign.JUST_CENTER);
                    company_name_string_align = new StringAlign(32, StringAlign.JUST_LEFT);
                    store_name_string_align = new StringAlign(24, StringAlign.JUST_CENTER);
                    company_name_right_align = new StringAlign(32, StringAlign.JUST_RIGHT);
                    earning2LineRightAlign = new StringAlign(27, StringAlign.JUST_RIGHT);
                    inv_no_left_align = new StringAlign(16, StringAlign.JUST_LEFT);
                    inv_no_right_align = new StringAlign(16, StringAlign.JUST_RIGHT);
                    inv_header_align = new StringAlign(5, StringAlign.JUST_LEFT);
                    inv_header_right_align = new StringAlign(5, StringAlign.JUST_CENTER);
                    customer_header_string = new StringAlign(6, StringAlign.JUST_CENTER);
                    customer_header_left_allign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    customer_header_right_allign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    customer_header_string_with_max_width = new StringAlign(5, StringAlign.JUST_LEFT);
                    customer_header_middle_allign = new StringAlign(5, StringAlign.JUST_CENTER);
                    string_middle_align = new StringAlign(6, StringAlign.JUST_CENTER);
                    string_center_64 = new StringAlign(8, StringAlign.JUST_RIGHT);
                    string_center = new StringAlign(8, StringAlign.JUST_RIGHT);
                    qty_align_messured_string = new StringAlign(10, StringAlign.JUST_LEFT);
                    qty_align = new StringAlign(6, StringAlign.JUST_CENTER);
                    qty_align_64 = new StringAlign(16, StringAlign.JUST_RIGHT);
                    earning_string = new StringAlign(16, StringAlign.JUST_LEFT);
                    if (enableCompositScheme){
                        inv_header_align = new StringAlign(8, StringAlign.JUST_LEFT);
                        inv_header_right_align = new StringAlign(0, StringAlign.JUST_CENTER);
                        customer_header_left_allign = new StringAlign(9, StringAlign.JUST_RIGHT);
                        customer_header_right_allign = new StringAlign(9, StringAlign.JUST_RIGHT);
                        customer_header_string_with_max_width = new StringAlign(8, StringAlign.JUST_LEFT);
                        customer_header_middle_allign = new StringAlign(0, StringAlign.JUST_CENTER);
                        string_center_64 = new StringAlign(9, StringAlign.JUST_RIGHT);
                        string_center = new StringAlign(9, StringAlign.JUST_RIGHT);
                    }
                }

                // Get Customer Details
                Customer customer = null;
                Double party_balance = 0.0;
                // The customer and ledger balance are looked up only when the sale carries a
                // non-empty customer uid. A walk-in sale keeps customer null and party_balance
                // 0.0. A customer with no ledger record also keeps 0.0.
                if (sale.getCustomerUid() != null && !sale.getCustomerUid().isEmpty()) {
                    customer = customerService.findByUid(sale.getCustomerUid());
                    AccountLedger accountLedger = accountLedgerService.findPartyWithBalance(sale.getCustomerUid());
                    if (accountLedger != null) {
                        party_balance = accountLedger.getBalance();
                    }
                }
                // Header details come from the store assigned to this device, found by its Android
                // secure id, not from the logged-in user. If the device, store or company record
                // is missing, the names stay empty or null, and every line guarded by a
                // null-and-empty check is left out.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));

                // companyName starts as an empty string while most other details start null. The
                // bank and tax-label values start empty and are kept non-null by the ternaries
                // below, so a missing bank value prints as a bare label rather than "null".
                String companyName = "";
                String companyLogo = null;
                String companyAddressLine1 = null;
                String companyAddressLine2 = null;
                String companyPinCode = null;
                String companyCity = null;
                String companyState = null;
                String companyPhone = null;
                String companyEmail = null;
                String companyGSTNumber = null;
                String companyBankName = "";
                String companyBankAccNo = "";
                String companyBankIFSC = "";
                String companyTaxLabel = "";
                String companyTaxRegLabel = "";


                String storeName = null;
                String storeAddressLine1 = null;
                String storeAddressLine2 = null;
                String storePinCode = null;
                String storeCity = null;
                String storeState = null;
                String storePhone = null;
                String storeEmail = null;
                String storeGSTNumber = null;
                String storeBankName = "";
                String storeBankAccNo = "";
                String storeBankIFSC = "";

                // Defaults used when no company is found: GST wording, and the STATE location,
                // which gives the CGST/SGST labels in the tax summary.
                TaxType taxType = TaxType.GST;
                LocationType locationType = LocationType.STATE;
                if (deviceInfo != null) {
                    // The store lookup needs the device record, and the company lookup needs the
                    // store's company uid, so each step runs only if the previous one found a
                    // record.
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if (company != null) {
                            companyLogo = company.getLogo();
                            companyName = company.getName();
                            companyAddressLine1 = company.getAddressLine1();
                            companyAddressLine2 = company.getAddressLine2();
                            companyGSTNumber = company.getCompanyGSTNumber();
                            companyPinCode = company.getPinCode();
                            companyCity = company.getCity();
                            companyState = company.getState();
                            companyPhone = company.getBrandPhone();
                            companyEmail = company.getBrandEmail();
                            // Bank and tax-label values are turned from null into "" here. The
                            // address and contact values stay nullable and are checked where they
                            // are printed.
                            companyBankName = company.getBankName() == null ? "" : company.getBankName();
                            companyBankAccNo = company.getBankAccNo() == null ? "" : company.getBankAccNo();
                            companyBankIFSC = company.getBankIFSC() == null ? "" : company.getBankIFSC();
                            companyTaxRegLabel = company.getTaxRegLabel() == null ? "" : company.getTaxRegLabel();
                            companyTaxLabel = company.getTaxLabel() == null ? "" : company.getTaxLabel();
                            // Tax type and location type decide every label below. GST gives GSTIN
                            // labels and split-rate summary rows, GST_GLOBAL gives the company's
                            // own labels, and any other type gives TRN and VAT wording.
                            taxType = company.getCompanyTaxType();
                            locationType = company.getCompanyLocationType();
                        }
                        // Store details are read even when the store's company record is missing.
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
                    }
                }

                // Number of copies. The whole receipt, paper cut included, is repeated once per
                // copy. With 0 nothing is printed, but the drawer still opens after the loop.
                Integer noOfPrint = SettingService.getNoOfPrint();
                // Compared with IndicatorStatus.YES to choose inclusive unit prices, line net
                // amounts and the sale gross amount. Otherwise gross unit prices, line gross
                // amounts and the sale total are shown.
                Integer printItemTableInclusive = SettingService.isItemTableInclusive();
                for (int p = 0; p < noOfPrint; p++) {
                    // Print Company Logo
                    if (companyLogo != null && !companyLogo.isEmpty() && printCompanyLogo) {
                        // The logo is stored as Base64 text and may carry a data-URI prefix, so
                        // everything up to and including the first comma is dropped. For example,
                        // "data:image/png;base64,<data>" decodes only "<data>". With no comma,
                        // indexOf gives -1, the +1 turns it into 0, and the whole string is
                        // decoded.
                        byte[] decodedString = Base64.decode(companyLogo.substring(companyLogo.indexOf(",") + 1), Base64.DEFAULT);
                        // BitmapFactory.decodeByteArray returns null when the bytes are not an
                        // image it can read. The result is passed to the printer as is.
                        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                        mIminPrintUtils.printSingleBitmap(decodedByte);
                    }

                    // Print Company Name
                    if (companyName != null && !companyName.isEmpty() && printCompanyName) {
                        // iminPrintText sets its own style, alignment and size straight after
                        // these calls, so the name prints at size 36 with alignment 1.
                        mIminPrintUtils.setTextStyle(1);
                        mIminPrintUtils.setAlignment(1);
                        mIminPrintUtils.setTextSize(38);
                        iminPrintText(companyName,36,1,1);
                    }

                    // Print Store Name
                    if (storeName != null && !storeName.isEmpty() && printStoreName) {
                        // The store name is printed after the company name and does not depend on
                        // it. Address, contact and email, by contrast, are either-or choices.
                        iminPrintText(storeName,24,1,1);
                    }

                    // Print Address
                    if (printCompanyAddress) {
                        // When both address flags are on, the company address wins; the store
                        // address prints only while the company flag is off. Each part is a
                        // separate line at size 24 with alignment 1, and null or empty parts are
                        // skipped.
                        if (companyAddressLine1 != null && !companyAddressLine1.isEmpty()) {
                            iminPrintText(companyAddressLine1,24,1,1);
                        }
                        if (companyAddressLine2 != null && !companyAddressLine2.isEmpty()) {
                            iminPrintText(companyAddressLine2,24,1,1);
                        }
                        if (companyCity != null && !companyCity.isEmpty()) {
                            iminPrintText(companyCity,24,1,1);
                        }
                        if (companyState != null && !companyState.isEmpty()) {
                            iminPrintText(companyState,24,1,1);
                        }
                        if (companyPinCode != null && !companyPinCode.isEmpty()) {
                            iminPrintText(companyPinCode,24,1,1);
                        }
                    } else if (printStoreAddress) {
                        if (storeAddressLine1 != null && !storeAddressLine1.isEmpty()) {
                            iminPrintText(storeAddressLine1,24,1,1);
                        }
                        if (storeAddressLine2 != null && !storeAddressLine2.isEmpty()) {
                            iminPrintText(storeAddressLine2,24,1,1);
                        }
                        if (storeCity != null && !storeCity.isEmpty()) {
                            iminPrintText(storeCity,24,1,1);
                        }
                        if (storeState != null && !storeState.isEmpty()) {
                            iminPrintText(storeState,24,1,1);
                        }
                        if (storePinCode != null && !storePinCode.isEmpty()) {
                            iminPrintText(storePinCode,24,1,1);
                        }
                    }

                    // Print Phone number
                    if (printCompanyContact) {
                        // Same precedence as the address: the company phone first, and the store
                        // phone only when the company flag is off. An empty phone prints nothing.
                        if (companyPhone != null && !companyPhone.isEmpty()) {
                            iminPrintText(companyPhone,24,1,1);
                        }
                    } else if (printStoreContact) {
                        if (storePhone != null && !storePhone.isEmpty()) {
                            iminPrintText(storePhone,24,1,1);
                        }
                    }

                    // Print Email
                    if (printCompanyEmail) {
                        // Email follows the same company-first rule as phone and address.
                        if (companyEmail != null && !companyEmail.isEmpty()) {
                            iminPrintText(companyEmail,24,1,1);
                        }
                    } else if (printStoreEmail) {
                        if (storeEmail != null && !storeEmail.isEmpty()) {
                            iminPrintText(storeEmail,24,1,1);
                        }
                    }

                    // Print GSTIN
                    String gstInNo = "";
                    // Builds one registration line. GST_GLOBAL puts the company's own registration
                    // label in front, e.g. label "TIN" with number "123" gives "TIN : 123". A null
                    // number keeps the label with nothing after it. With both flags off the string
                    // stays empty, and no line is printed.
                    if (taxType.equals(TaxType.GST)) {
                        if (printCompanyGstin) {
                            gstInNo += "GSTIN : " + (companyGSTNumber == null ? "" : companyGSTNumber);
                        } else if (printStoreGstin) {
                            gstInNo += "GSTIN : " + (storeGSTNumber == null ? "" : storeGSTNumber);
                        }
                    } else if (taxType.equals(TaxType.GST_GLOBAL)) {
                        if (printCompanyGstin) {
                            gstInNo += companyTaxRegLabel + " : " + (companyGSTNumber == null ? "" : companyGSTNumber);
                        } else if (printStoreGstin) {
                            gstInNo += companyTaxRegLabel + " : " + (storeGSTNumber == null ? "" : storeGSTNumber);
                        }
                    } else {
                        if (printCompanyGstin) {
                            gstInNo += "TRN : " + (companyGSTNumber == null ? "" : companyGSTNumber);
                        } else if (printStoreGstin) {
                            gstInNo += "TRN : " + (storeGSTNumber == null ? "" : storeGSTNumber);
                        }
                    }
                    if (gstInNo != null && !gstInNo.isEmpty()) {
                        iminPrintText(gstInNo,24,1,1);
                    }

                    // Print Header
                    iminPrintText(saleHeader,24,1,1);
                    // The invoice number is the prefix followed by the number, with null parts
                    // treated as empty. For example, prefix "INV" and number 12 give
                    // "Inv.No:INV12", which is formatted into the left half of the line.
                    String invDate = inv_no_left_align.format(("Inv.No:" + (sale.getSalesNoPrefix() == null ? "" : sale.getSalesNoPrefix()) + (sale.getSalesNo() == null ? "" : sale.getSalesNo())), null);
                    // The sale date is parsed with the pattern yyyy-MM-dd'T'HH:mm:ss and rewritten
                    // as dd-MM-yyyy for the right half. The joined line prints with alignment 0 at
                    // size 24.
                    invDate += inv_no_right_align.format(("Date:" + GeneralMethods.convertDateFormat(sale.getSalesDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy")), null);
                    iminPrintText(invDate,24,0,1);

                    // Print Time
                    String invTime = company_name_right_align.format(GeneralMethods.convertDateFormat(sale.getSalesDate(), "yyyy-MM-dd'T'HH:mm:ss", "hh:mm aa"), null);
                    // The time comes from the same sale date, rewritten as 12-hour hh:mm with an
                    // aa marker. It is right-justified across the full width and printed with
                    // alignment 2.
                    iminPrintText(invTime,24,2,1);

                    // Print Customer details
                    String customerName;
                    // Address and phone start empty, so a sale without a linked customer prints
                    // only the name line and the registration line.
                    String customerAddress = "";
                    String customerPhoneNo = "";
                    String customerGSTIn;
                    // A linked customer supplies the name, address and phone from its record;
                    // otherwise the name typed on the sale is used. In both branches the
                    // registration number comes from the sale, not from the customer record.
                    if (customer != null) {
                        customerName = "Customer: " + customer.getCusName();
                        customerAddress = "";
                        customerAddress += (customer.getCusAddressLine1() == null || customer.getCusAddressLine1().isEmpty()) ? "" : customer.getCusAddressLine1() + ", ";
                        customerAddress += (customer.getCusAddressLine2() == null || customer.getCusAddressLine2().isEmpty()) ? "" : customer.getCusAddressLine2() + ", ";
                        customerAddress += (customer.getCusCity() == null || customer.getCusCity().isEmpty()) ? "" : customer.getCusCity() + ", ";
                        customerAddress += (customer.getCusPinCode() == null || customer.getCusPinCode().isEmpty()) ? " " : customer.getCusPinCode() + ", ";
                        customerAddress += (customer.getCusLandmark() == null || customer.getCusLandmark().isEmpty()) ? "" : customer.getCusLandmark() + ", ";
                        // For a linked customer the phone line always carries the "Ph: " label,
                        // even when the number is empty.
                        customerPhoneNo = "Ph: " + ((customer.getCusPhone() == null || customer.getCusPhone().isEmpty()) ? "" : customer.getCusPhone());
                        customerGSTIn = "";
                        // The label follows the company tax type: "GSTIN: ", the company's
                        // registration label, or "TRN : ". The label is always added, so this line
                        // prints whenever PRINT_PARTY_GSTIN is on, even without a number.
                        if (taxType.equals(TaxType.GST)) {
                            customerGSTIn += "GSTIN: ";
                        } else if (taxType.equals(TaxType.GST_GLOBAL)) {
                            customerGSTIn += companyTaxRegLabel + " : ";
                        } else {
                            customerGSTIn += "TRN : ";
                        }
                        customerGSTIn += (sale.getCustomerTaxRegNo() != null && !sale.getCustomerTaxRegNo().isEmpty()) ? sale.getCustomerTaxRegNo() : "";
                    } else {
                        // A walk-in sale with no typed name prints "Customer: " alone.
                        customerName = "Customer: " + ((sale.getCustomerName() != null && !sale.getCustomerName().isEmpty()) ? sale.getCustomerName() : "");
                        customerGSTIn = "";
                        if (taxType.equals(TaxType.GST)) {
                            customerGSTIn += "GSTIN: ";
                        } else if (taxType.equals(TaxType.GST_GLOBAL)) {
                            customerGSTIn += companyTaxRegLabel + " : ";
                        } else {
                            customerGSTIn += "TRN : ";
                        }
                        customerGSTIn += (sale.getCustomerTaxRegNo() != null && !sale.getCustomerTaxRegNo().isEmpty()) ? sale.getCustomerTaxRegNo() : "";
                    }
                    // Customer lines are formatted to the full line width and printed with
                    // alignment 0 at size 24.
                    customerName = (company_name_string_align.format(customerName, null));
                    iminPrintText(customerName,24,0,1);
                    if (customerAddress != null && !customerAddress.isEmpty()) {
                        String customerAddressIE8 = (company_name_string_align.format(customerAddress, null));
                        iminPrintText(customerAddressIE8,24,0,1);
                    }
                    if (customerPhoneNo != null && !customerPhoneNo.isEmpty()) {
                        String customerPhoneNoIE8 = (company_name_string_align.format(customerPhoneNo, null));
                        iminPrintText(customerPhoneNoIE8,24,0,1);
                    }
                    if (customerGSTIn != null && !customerGSTIn.isEmpty() && printPartyGstin) {
                        String customerGSTInIE8 = (company_name_string_align.format(customerGSTIn, null));
                        iminPrintText(customerGSTInIE8,24,0,1);
                    }

                    // When the sale's extras text is present, it is printed as the vehicle number.
                    if (sale.getExtras() != null && !sale.getExtras().isEmpty()) {
                        String gstText = (company_name_string_align.format(("Vehicle Number:" + (sale.getExtras() == null ? "" : sale.getExtras())), null));
                        iminPrintText(gstText,24,0,1);
                    }
                    // Print waiter, table and dining type
                    if (mCompany.getType().equals(CompanyType.RESTAURANT)) {
                        if (printKotWaiter) {
                            String waiter = "--";
                            try {
                                if (sale.getSaleKotUid() != null) {
                                    // The sale holds its KOT uids as JSON array text, and only the
                                    // first uid is used; e.g. ["k1","k2"] looks up the waiter of
                                    // "k1". Malformed text or an empty array throws JSONException,
                                    // which is logged and leaves "--".
                                    JSONArray saleKotUids = new JSONArray(sale.getSaleKotUid());
                                    waiter = kotService.findWaiterByID(saleKotUids.getString(0));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // A waiter lookup that returns null or "--" falls back to the sale's
                            // user name. If that is also null, "--" is printed.
                            if (waiter == null || waiter.equals("--")) {
                                waiter = sale.getUserName() == null ? "--" : sale.getUserName();
                            }
                            String Kot = "Waiter:" + waiter;
                            iminPrintText(company_name_string_align.format(Kot, null),24,0,1);
                        }
                        if (printKotTable) {
                            String table = "--";
                            try {
                                if (sale.getSaleKotUid() != null) {
                                    JSONArray saleKotUids = new JSONArray(sale.getSaleKotUid());
                                    // The table lookup uses the same first KOT uid, but it has no
                                    // user-name fallback: a failed or null lookup prints "--".
                                    table = kotService.findTableByID(saleKotUids.getString(0));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            String Kot = "Table :" + (table == null ? "--" : table);
                            iminPrintText(company_name_string_align.format(Kot, null),24,0,1);
                        }
                        if (printKotDining) {
                            // The stored dining type code is mapped to display text. A null result
                            // prints "--".
                            String Kot = GeneralMethods.getDiningTypes(sale.getSaleDinningType());
                            Kot = "Dining Type:" + (Kot == null ? "--" : Kot);
                            iminPrintText(company_name_string_align.format(Kot, null),24,0,1);
                        }
                    }

                    printLine();
                    //print header
                    int[] width;
                    int[] heightsize;
                    int[] aligns;
                    // The header row and every item row share one set of width, heightsize and
                    // aligns arrays. Each array has one entry per column (four for composite, five
                    // otherwise), so item cells line up under their headings.
                    if (enableCompositScheme) {
                        String[] hai = {("ITEM"), ("QTY"), ("PRICE"), ("AMT")};
                        width = new int[]{20,20,20,20};
                        heightsize = new int[]{2,1,1,1};
                        aligns = new int[]{0,1,1,2};
                        mIminPrintUtils.printColumnsText(hai, heightsize,aligns,width);
                    } else {
                        String tax_header;
                        // The tax column heading follows the tax type: "GST", the company's tax
                        // label, or "VAT".
                        if (taxType.equals(TaxType.GST)) {
                            tax_header = "GST";
                        } else if (taxType.equals(TaxType.GST_GLOBAL)) {
                            tax_header = companyTaxLabel;
                        } else {
                            tax_header = "VAT";
                        }
                        String[] hai = {("ITEM"), (tax_header), ("QTY"), ("PRICE"), ("AMOUNT")};
                        width = new int[]{20,20,20,20,20};
                        heightsize = new int[]{2,1,1,1,1};
                        aligns = new int[]{0,1,1,1,2};

                        mIminPrintUtils.printColumnsText(hai, heightsize,aligns,width);
                    }
                    // An empty line at size 20 goes after the header row, followed by a divider.
                    iminPrintText("",20,0,1);
                    printLine();
                    Double totalQuantity = 0d;
                    // Per-rate totals for the tax summary, keyed by the line tax percent and
                    // summing line amounts. For example, lines of 100 and 200 at 5% and 50 at 12%
                    // give {5.0=300.0, 12.0=50.0}. A missing tax percent counts as 0, so lines
                    // without one are grouped under 0.0.
                    HashMap<Double, Double> taxWiseMap = new HashMap<>();
                    for (SaleLineItem saleLineItem : sale.getSaleLineItems()) {
                        // The product is fetched for each line only to print the regional name,
                        // code and HSN lines.
                        Product product = productService.findByUid(saleLineItem.getItemUid());

                        String gstAmount;
                        String netAmount;

                        // Missing rates and percents become 0 before they reach the price helpers
                        // and the per-rate map.
                        Double itemRate = saleLineItem.getItemRate() == null ? 0 : saleLineItem.getItemRate();
                        Double discPer = saleLineItem.getDiscountPerc() == null ? 0 : saleLineItem.getDiscountPerc();
                        Double gstPer = saleLineItem.getTaxPer() == null ? 0 : saleLineItem.getTaxPer();
                        Double kfCessRate = saleLineItem.getKfCessPer() == null ? 0 : saleLineItem.getKfCessPer();
                        Double cessRate = saleLineItem.getCessPer() == null ? 0 : saleLineItem.getCessPer();
                        Double addCessRate = saleLineItem.getAddCessRate() == null ? 0 : saleLineItem.getAddCessRate();

                        Double amount = 0d;
                        if (taxWiseMap.containsKey(gstPer)) {
                            amount = taxWiseMap.get(gstPer);
                        }
                        // A null line amount adds 0 to its rate's total.
                        amount += saleLineItem.getAmount() == null ? 0 : saleLineItem.getAmount();
                        taxWiseMap.put(gstPer, amount);

                        // Quantities are summed for the totals row. getQty is unboxed here, so
                        // each line must carry a quantity.
                        totalQuantity += saleLineItem.getQty();
                        // Inclusive mode shows the unit price from getNetPrice and the line's net
                        // amount; otherwise it shows the unit price from getGrossPrice and the
                        // gross amount. The variable gstAmount holds that unit price, which fills
                        // the PRICE column.
                        if (printItemTableInclusive == IndicatorStatus.YES) {
                            gstAmount = GeneralMethods.formatNumber(mContext, GeneralMethods.getNetPrice(mContext, itemRate, discPer, gstPer, saleLineItem.getSalesInc(), kfCessRate, cessRate, addCessRate));
                            netAmount = GeneralMethods.formatNumber(mContext, saleLineItem.getNetAmount());
                        } else {
                            gstAmount = GeneralMethods.formatNumber(mContext, GeneralMethods.getGrossPrice(mContext, itemRate, discPer, gstPer, saleLineItem.getSalesInc(), kfCessRate, cessRate, addCessRate));
                            netAmount = GeneralMethods.formatNumber(mContext, saleLineItem.getGrossAmount());
                        }
                        // The first cell is empty because the item name is printed on its own line
                        // just before the row. The tax cell shows the percent with a % sign, e.g.
                        // 18.0 gives "18.0%".
                        String[] hai = enableCompositScheme
                                ? new String[]{(""), saleLineItem.getQty().toString(), gstAmount, netAmount} :
                                new String[]{(""), gstPer.toString() + "%", saleLineItem.getQty().toString(), gstAmount, netAmount};

                        String  ItemName = saleLineItem.getItemName();
                        iminPrintText(ItemName,20,0,1);
                        // Optional lines under the item name, each left out when its flag is off
                        // or the product value is null or empty.
                        if (printRegionalName && product.getRegionalName() != null && !product.getRegionalName().isEmpty()) {
                            iminPrintText(company_name_string_align.format(product.getRegionalName(), null),20,0,1);
                        }
                        if (printItemCode && product.getCode() != null && !product.getCode().isEmpty()) {
                            iminPrintText(company_name_string_align.format("Code: " + product.getCode(), null),20,0,1);
                        }
                        if (printHsnCode && product.getHsnCode() != null && !product.getHsnCode().isEmpty()) {
                            iminPrintText(company_name_string_align.format("HSN: " + product.getHsnCode(), null),20,0,1);
                        }
                        // The row is printed after the name and its optional lines, so each item
                        // takes at least two printed lines.
                        mIminPrintUtils.printColumnsText(hai, heightsize,aligns,width);
                    }
                    printLine();
                    String grossValue;
                    // The totals row shows the sale gross amount in inclusive mode and the sale
                    // total otherwise, matching the kind of amount in the column above.
                    if (printItemTableInclusive == IndicatorStatus.YES) {
                        grossValue = GeneralMethods.formatNumber(mContext, sale.getGrossAmount());
                    } else {
                        grossValue = GeneralMethods.formatNumber(mContext, sale.getTotalAmount());
                    }
                    // The totals row puts the summed quantity under QTY and the amount in the last
                    // cell. It reuses the header alignments but has its own widths and sizes, with
                    // 26 in the last entry instead of 20.
                    if (enableCompositScheme) {
                        String[] hai1 = new String[]{("Total"), GeneralMethods.formatNumber(mContext, totalQuantity), (""), grossValue};
                        int[] width1 = {20,20,20,26};
                        int[] heightsize1 = {2,1,0,2};

                        mIminPrintUtils.printColumnsText(hai1, heightsize1,aligns,width1);
                    } else {
                        String[] hai1 = new String[]{("Total"), (""), GeneralMethods.formatNumber(mContext, totalQuantity), (""), grossValue};
                        int[] width1 = {20,20,20,20,26};
                        int[] heightsize1 = {2,1,1,0,2};

                        mIminPrintUtils.printColumnsText(hai1, heightsize1,aligns,width1);
                    }
                    printLine();
                    // Print Discount
                    if (printDiscount) {
                        // The item discount prints as 0 when the sale has none.
                        String total_disc = "Discount: " + GeneralMethods.formatNumber(mContext, (sale.getItemDiscount() == null ? 0.0 : sale.getItemDiscount()));
                        total_disc = company_name_right_align.format(total_disc, null);
                        iminPrintText(total_disc,24,0,1);
                    }

                    // Print Bill Invoice Discount
                    if (printBillInvoiceDiscount) {
                        // The invoice discount is passed to formatNumber as read from the sale,
                        // with no null default.
                        String total_disc = "Invoice Discount : " + GeneralMethods.formatNumber(mContext, sale.getInvoiceDiscount());
                        total_disc = company_name_right_align.format(total_disc, null);
                        iminPrintText(total_disc,24,0,1);
                    }


                    // The tax summary prints only outside the composite scheme and only while
                    // PRINT_TAX_DETAILS is on. The divider after it prints outside the composite
                    // scheme either way.
                    if (!enableCompositScheme) {
                        //Print tax details
                        if (printTaxDetails) {
                            // The heading puts Gross and Tax over the two numeric cells that each
                            // summary row adds after its rate label.
                            String gstHeader = string_center.format("Gross", null);
                            String taxHeader = string_center.format("Tax", null);
                            String gstPrintCol = " " + gstHeader + taxHeader;
                            gstPrintCol = company_name_right_align.format(gstPrintCol, null);
                            iminPrintText(gstPrintCol,24,0,1);
                            // The rows come from a HashMap, so they follow the map's iteration
                            // order, not rising rate.
                            for (Map.Entry<Double, Double> map_entry : taxWiseMap.entrySet()) {
                                // The key and value pass through toString and back, which gives
                                // Double values equal to the originals.
                                Double key = Double.valueOf(map_entry.getKey().toString());
                                Double value = Double.valueOf(map_entry.getValue().toString());
                                if (taxType.equals(TaxType.GST)) {
                                    // A GST row splits the rate in half over two lines. For
                                    // example, rate 18 on 1000 gives 9.0% and 90 for each half,
                                    // and both lines show the full 1000 as gross.
                                    Double sgstper = key / 2;
                                    Double cgstper = key / 2;
                                    Double sgst = value * (sgstper / 100);
                                    Double cgst = value * (cgstper / 100);
                                    String sgstText, cgstText;
                                    // With the STATE location the two halves are labelled CGST and
                                    // SGST. Any other location labels them CGST and UTGST.
                                    if (locationType.equals(LocationType.STATE)) {
                                        sgstText = "CGST@" + sgstper + "%";
                                        cgstText = "SGST@" + cgstper + "%";
                                    } else {
                                        sgstText = "CGST@" + sgstper + "%";
                                        cgstText = "UTGST@" + cgstper + "%";
                                    }
                                    String sgstPrintCol = sgstText + " " + string_center.format(GeneralMethods.formatNumber(mContext, value), null) + string_center.format(GeneralMethods.formatNumber(mContext, sgst), null);
                                    String cgstPrintCol = cgstText + " " + string_center.format(GeneralMethods.formatNumber(mContext, value), null) + string_center.format(GeneralMethods.formatNumber(mContext, cgst), null);
                                    iminPrintText(company_name_right_align.format(sgstPrintCol, null),24,0,1);
                                    iminPrintText(company_name_right_align.format(cgstPrintCol, null),24,0,1);
                                } else if (taxType.equals(TaxType.GST_GLOBAL)) {
                                    Double tax = value * (key / 100);
                                    String Label = companyTaxLabel + "@" + key + "%";
                                    String printCol = Label + " " + string_center.format(GeneralMethods.formatNumber(mContext, value), null) + string_center.format(GeneralMethods.formatNumber(mContext, tax), null);
                                    iminPrintText(company_name_right_align.format(printCol, null),24,0,1);
                                } else {
                                    // Any other tax type prints one VAT row per rate, in the same
                                    // way.
                                    Double tax = value * (key / 100);
                                    String Label = "VAT@" + key + "%";
                                    String printCol = Label + " " + string_center.format(GeneralMethods.formatNumber(mContext, value), null) + string_center.format(GeneralMethods.formatNumber(mContext, tax), null);
                                    iminPrintText(company_name_right_align.format(printCol, null),24,0,1);
                                }
                            }
                        }
                        printLine();
                    }

                    // Composite totals print the bill discount, other expense, freight, round off
                    // and then the bill amount, with no tax or cess lines.
                    if (enableCompositScheme) {
                        // Print Bill Discount
                        if (printBillDiscount) {
                            String bill_disc = "Bill Discount : " + GeneralMethods.formatNumber(mContext, sale.getDiscount());
                            bill_disc = company_name_right_align.format(bill_disc, null);
                            iminPrintText(bill_disc,24,2,1);
                        }

                        // Print Other Expense
                        if (printOtherExpense) {
                            String otherExp = "Other Expense: " + GeneralMethods.formatNumber(mContext, sale.getOtherExpense());
                            iminPrintText(company_name_right_align.format(otherExp, null),24,2,1);
                        }

                        // Print Freight Charge
                        if (printFreightCharge) {
                            String freightCharge = "Freight Charge: " + GeneralMethods.formatNumber(mContext, sale.getFreightCharge());
                            freightCharge = company_name_right_align.format(freightCharge, null);
                            iminPrintText(freightCharge,24, 2, 1);
                        }

                        // Print Round off
                        if (printRoundOff) {
                            String round_off = "Round Off : " + GeneralMethods.formatNumber(mContext, sale.getRoundOff());
                            round_off = company_name_right_align.format(round_off, null);
                            iminPrintText(round_off,24,2,1);
                        }

                        // Print Bill Amount
                        String net_amt = "Bill Amount : " + GeneralMethods.formatNumber(mContext, sale.getNetAmount());
                        // The bill amount uses the narrower earning2LineRightAlign width and size
                        // 26, larger than the 24 used for the other total lines.
                        net_amt = earning2LineRightAlign.format(net_amt, null);
                        iminPrintText(net_amt,26,2,1);

                    } else {
                        // Non-composite totals depend on the tax type. GST and GST_GLOBAL print
                        // discounts and cess. VAT adds gross, pre-VAT, VAT and VAT-inclusive
                        // lines. Any other type prints like GST. In every case the bill discount,
                        // charges, round off and bill amount follow.
                        if (taxType.equals(TaxType.GST) || taxType.equals(TaxType.GST_GLOBAL)) {

                            // Print Discount
                            if (printDiscount) {
                                String total_disc = "Discount: " + GeneralMethods.formatNumber(mContext, (sale.getItemDiscount() == null ? 0.0 : sale.getItemDiscount()));
                                total_disc = company_name_right_align.format(total_disc, null);
                                iminPrintText(total_disc,24,2,1);
                            }

                            // Print Bill Invoice Discount
                            if (printBillInvoiceDiscount) {
                                String total_disc = "Invoice Discount : " + GeneralMethods.formatNumber(mContext, sale.getInvoiceDiscount());
                                total_disc = company_name_right_align.format(total_disc,null);
                                iminPrintText(total_disc,24,2,1);
                            }
                            if (enableKfCess) {
                                String kfcess = "KFCess: " + GeneralMethods.formatNumber(mContext, (sale.getKfCessAmount() == null ? 0.0 : sale.getKfCessAmount()));
                                iminPrintText(company_name_right_align.format(kfcess, null),24,2,1);
                            }

                            // Print Cess
                            if (enableCess) {
                                String cess = "Cess Amt: " + GeneralMethods.formatNumber(mContext, (sale.getCessAmount() == null ? 0.0 : sale.getCessAmount()));
                                iminPrintText(company_name_right_align.format(cess, null),24,2,1);
                                // Add Cess prints together with Cess under the same ENABLE_CESS
                                // flag. Null amounts print as 0.
                                String addcess = "Add Cess: " + GeneralMethods.formatNumber(mContext, (sale.getAddCessAmount() == null ? 0.0 : sale.getAddCessAmount()));
                                iminPrintText(company_name_right_align.format(addcess, null),24,2,1);
                            }
                        } else if (taxType.equals(TaxType.VAT)) {
                            if (printGrossAmount) {
                                // The gross line shows the sale total, the same value as the
                                // non-inclusive totals row.
                                String total_amt = "Gross Amount: " + GeneralMethods.formatNumber(mContext, sale.getTotalAmount());
                                total_amt = company_name_right_align.format(total_amt, null);
                                iminPrintText(total_amt,24,2,1);
                            }
                            // Print Discount
                            if (printDiscount) {
                                String total_disc = "Discount: " + GeneralMethods.formatNumber(mContext, (sale.getItemDiscount() == null ? 0.0 : sale.getItemDiscount()));
                                total_disc = company_name_right_align.format(total_disc, null);
                                iminPrintText(total_disc,24,2,1);
                            }

                            // Print Bill Invoice Discount
                            if (printBillInvoiceDiscount) {
                                String total_disc = "Invoice Discount : " + GeneralMethods.formatNumber(mContext, sale.getInvoiceDiscount());
                                total_disc = company_name_right_align.format(total_disc, null);
                                iminPrintText(total_disc,24,2,1);
                            }
                            // The sale amount is labelled as the total before VAT, the tax amount
                            // as VAT, and the sale gross amount as the VAT-inclusive total.
                            String total_bill_net_amt = "Total Before VAT : " + GeneralMethods.formatNumber(mContext, sale.getAmount());
                            total_bill_net_amt = company_name_right_align.format(total_bill_net_amt, null);
                            iminPrintText(total_bill_net_amt,24,2,1);

                            String vat_amt = "VAT Amount : " + GeneralMethods.formatNumber(mContext, sale.getTaxAmount());
                            vat_amt = company_name_right_align.format(vat_amt, null);
                            iminPrintText(vat_amt,24,2,1);


                            if (enableKfCess) {
                                String kfcess = "KFCess: " + GeneralMethods.formatNumber(mContext, (sale.getKfCessAmount() == null ? 0.0 : sale.getKfCessAmount()));
                                iminPrintText(company_name_right_align.format(kfcess, null),24,2,1);
                            }
                            if (enableCess) {
                                String cess = "Cess Amt: " + GeneralMethods.formatNumber(mContext, (sale.getCessAmount() == null ? 0.0 : sale.getCessAmount()));
                                iminPrintText(company_name_right_align.format(cess, null),24,2,1);
                                String addcess = "Add Cess: " + GeneralMethods.formatNumber(mContext, (sale.getAddCessAmount() == null ? 0.0 : sale.getAddCessAmount()));
                                iminPrintText(company_name_right_align.format(addcess, null),24,2,1);
                            }
                            String total_vat_bill_amt = "VAT Inclusive Amount : " + GeneralMethods.formatNumber(mContext, sale.getGrossAmount());
                            total_vat_bill_amt = company_name_right_align.format(total_vat_bill_amt, null);
                            iminPrintText(total_vat_bill_amt,24,2,1);
                        } else {
                            // Print Discount
                            if (printDiscount) {
                                String total_disc = "Discount: " + GeneralMethods.formatNumber(mContext, (sale.getItemDiscount() == null ? 0.0 : sale.getItemDiscount()));
                                total_disc = company_name_right_align.format(total_disc, null);
                                iminPrintText(total_disc,24,2,1);
                            }

                            // Print Bill Invoice Discount
                            if (printBillInvoiceDiscount) {
                                String total_disc = "Invoice Discount : " + GeneralMethods.formatNumber(mContext, sale.getInvoiceDiscount());
                                total_disc = company_name_right_align.format(total_disc, null);
                                iminPrintText(total_disc,24,2,1);
                            }
                            if (enableKfCess) {
                                String kfcess = "KFCess: " + GeneralMethods.formatNumber(mContext, (sale.getKfCessAmount() == null ? 0.0 : sale.getKfCessAmount()));
                                iminPrintText(company_name_right_align.format(kfcess, null),24,2,1);
                            }

                            // Print Cess
                            if (enableCess) {
                                String cess = "Cess Amt: " + GeneralMethods.formatNumber(mContext, (sale.getCessAmount() == null ? 0.0 : sale.getCessAmount()));
                                iminPrintText(company_name_right_align.format(cess, null),24,2,1);
                                String addcess = "Add Cess: " + GeneralMethods.formatNumber(mContext, (sale.getAddCessAmount() == null ? 0.0 : sale.getAddCessAmount()));
                                iminPrintText(company_name_right_align.format(addcess, null),24,2,1);
                            }
                        }
                        // Print Bill Discount
                        if (printBillDiscount) {
                            // These lines close every non-composite branch, whatever the tax type.
                            String bill_disc = "Bill Discount : " + GeneralMethods.formatNumber(mContext, sale.getDiscount());
                            bill_disc = company_name_right_align.format(bill_disc, null);
                            iminPrintText(bill_disc,24,2,1);
                        }

                        // Print Other Expense
                        if (printOtherExpense) {
                            String otherExp = "Other Expense: " + GeneralMethods.formatNumber(mContext, sale.getOtherExpense());
                            iminPrintText(company_name_right_align.format(otherExp, null),24,2,1);
                        }

                        // Print Freight Charge
                        if (printFreightCharge) {
                            String freightCharge = "Freight Charge: " + GeneralMethods.formatNumber(mContext, sale.getFreightCharge());
                            freightCharge = company_name_right_align.format(freightCharge, null);
                            iminPrintText(freightCharge,24,2,1);
                        }

                        // Print Round off
                        if (printRoundOff) {
                            String round_off = "Round Off : " + GeneralMethods.formatNumber(mContext, sale.getRoundOff());
                            round_off = company_name_right_align.format(round_off, null);
                            iminPrintText(round_off,24, 2, 1);
                        }

                        // Print Bill Amount
                        String net_amt = "Bill Amount : " + GeneralMethods.formatNumber(mContext, sale.getNetAmount());
                        net_amt = earning2LineRightAlign.format(net_amt, null);
                        iminPrintText(net_amt,26,2,1);
                    }

                    printLine();
                    // Print Payment details (0 = cash, 1 = card, 2 = credit, 3 = cash and card)
                    String paymentType = "";
                    String paymentReceive = "";
                    // The payment type sets both the mode text and the received text. Cash shows
                    // received and returned amounts, card shows the card amount, and credit shows
                    // no received text. Mixed shows cash, card and return, with an empty mode
                    // name.
                    if (sale.getPaymentType().equals(PaymentType.CASH)) {
                        paymentType += "CASH";
                        paymentReceive = "Received:" + GeneralMethods.formatNumber(mContext, sale.getCashReceived()) + " Return:" + GeneralMethods.formatNumber(mContext, sale.getReturnedAmount());
                    } else if (sale.getPaymentType().equals(PaymentType.CARD)) {
                        paymentType += "CARD";
                        paymentReceive = "Received:" + GeneralMethods.formatNumber(mContext, sale.getCardReceived());
                    } else if (sale.getPaymentType().equals(PaymentType.CREDIT)) {
                        paymentType += "CREDIT";
                    } else if (sale.getPaymentType().equals(PaymentType.MIXED)) {
                        paymentType += "";
                        paymentReceive = "Cash:" + GeneralMethods.formatNumber(mContext, sale.getCashReceived()) + " Card:" + GeneralMethods.formatNumber(mContext, sale.getCardReceived()) + " Return:" + GeneralMethods.formatNumber(mContext, sale.getReturnedAmount());
                    }
                    // With PRINT_PAYMENT_MODE on and a mixed payment, the line reads "Payment
                    // Mode:" with nothing after it.
                    if (printPaymentMode) {
                        String paymentMode = "Payment Mode:" + paymentType;
                        iminPrintText(paymentMode,24,0,1);
                    }
                    // For a credit sale paymentReceive stays empty, so this prints an empty line.
                    if (printReceivedAmount) {
                        iminPrintText(paymentReceive,24,0,1);
                    }
                    // The balance is worked out from the payment type. For example, cash received
                    // 500 on a net of 420 with 80 returned gives 500 - 420 - 80 = 0. Credit gives
                    // net minus returned, and mixed adds cash and card before subtracting. Any
                    // other type leaves 0.
                    if (printBalanceAmount) {
                        Double NetAmount = sale.getNetAmount();
                        Double cashReceived = sale.getCashReceived();
                        Double cardReceived = sale.getCardReceived();
                        Double returnedAmount = sale.getReturnedAmount();
                        Integer salesPaymentType = sale.getPaymentType();
                        Double balanceAmount = 0d;
                        if (salesPaymentType.equals(PaymentType.CASH)) {
                            balanceAmount = cashReceived - NetAmount - returnedAmount;
                        } else if (salesPaymentType.equals(PaymentType.CARD)) {
                            balanceAmount = cardReceived - NetAmount - returnedAmount;
                        } else if (salesPaymentType.equals(PaymentType.CREDIT)) {
                            balanceAmount = NetAmount - returnedAmount;
                        } else if (salesPaymentType.equals(PaymentType.MIXED)) {
                            balanceAmount = cashReceived + cardReceived - NetAmount - returnedAmount;
                        }
                        String balAmount = "Balance :" + GeneralMethods.formatNumber(mContext, balanceAmount);
                        iminPrintText(balAmount,24,0,1);
                    }

                    // The party balance is the ledger balance found before the loop, and 0 for
                    // walk-in sales.
                    if (printPartyBalance) {
                        iminPrintText("Party Balance: " + GeneralMethods.formatNumber(mContext, party_balance),24,0,1);
                    }

                    if (printSalesMan) {
                        String salesMan = "Sales man : " + (sale.getUserName() == null ? "" : sale.getUserName());
                        iminPrintText(salesMan,24,0,1);
                    }
                    // Company bank details win over store bank details, as with the address. Empty
                    // values print as bare labels at size 32.
                    if (printCompanyBankInfo) {
                        iminPrintText("::Bank Details::",32,0,1);
                        iminPrintText("Bank: " + companyBankName,32,0,1);
                        iminPrintText("Acc No: " + companyBankAccNo,32,0,1);
                        iminPrintText("IFSC: " + companyBankIFSC,32,0,1);
                    } else if (printStoreBankInfo) {
                        iminPrintText("::Bank Details::",32,0,1);
                        iminPrintText("Bank: " + storeBankName,32,0,1);
                        iminPrintText("Acc No: " + storeBankAccNo,32,0,1);
                        iminPrintText("IFSC: " + storeBankIFSC,32,0,1);
                    }
                    // The sale notes and the terms text share one block, with the terms on a new
                    // line after the notes. Null notes count as empty.
                    String notes = sale.getNotes() == null ? "" : sale.getNotes();
                    notes += printTermsAndConditions ? "\n" + termsText : "";
                    if (notes != null && !notes.isEmpty()) {
                        iminPrintText(notes,24,1,1);
                    }
                    // The signature block names the header company, so it reads "For " alone when
                    // no company was found.
                    if (printSignature) {
                        printLine();
                        iminPrintText("For " + companyName,24,1,1);
                        iminPrintText(signatureText,24,1,1);
                    }
                    if (printQrCode) {
                        // The invoice QR is built from the company name, registration number, sale
                        // date, and net and tax amounts. A null bitmap is skipped.
                        Bitmap qrcodeBitmap = GeneralMethods.generateInvoiceQRCodeImageThermal(mContext, companyName, companyGSTNumber, sale.getSalesDate(), sale.getNetAmount(), sale.getTaxAmount());
                        if (qrcodeBitmap != null) {
                            mIminPrintUtils.printSingleBitmap(qrcodeBitmap);
                        }
                    }
                    // The payment QR prints only for card or mixed sales. The VPA goes above it,
                    // and the payment link is encoded as a 250 by 250 QR bitmap.
                    if (printUpiQrCode && (sale.getPaymentType().equals(PaymentType.CARD) || sale.getPaymentType().equals(PaymentType.MIXED))) {
                        printLine();
                        iminPrintText("UPI :" + sale.getVpaAddress(),24,1,1);
                        try {
                            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
                            Bitmap bitmapUpi = barcodeEncoder.encodeBitmap(sale.getUpiPaymentLink(), BarcodeFormat.QR_CODE, 250, 250);
                            if (bitmapUpi != null) {
                                mIminPrintUtils.printSingleBitmap(bitmapUpi);
                            }
                        } catch (Exception e) {
                            // the receipt is printed without the UPI QR code
                        }
                    }
                    // A line feed separates the branding text from the receipt body.
                    if (!hideCompanyBranding) {
                        mIminPrintUtils.printAndLineFeed();
                        iminPrintText(mContext.getResources().getString(R.string.CompanyBranding),20,1,1);
                    }
                    // Each copy ends with a paper feed of 100 and a partial cut, so copies come
                    // out as separate slips.
                    mIminPrintUtils.printAndFeedPaper(100);
                    mIminPrintUtils.partialCut();
                }
                // The cash drawer is opened once per print request, after every copy, through
                // AidlUtil rather than the iMin handle.
                AidlUtil.getInstance().openDrawer();

            }
        }).start();
        // Returns the Service default right away; the receipt keeps printing on the thread started
        // above.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Prints one line with explicit style, alignment and size. Callers use alignment 0 for left
     * lines, 1 for header and footer lines and 2 for right-justified totals. Every caller passes
     * style 1.
     */
    public void iminPrintText( String text, int size, int alignEnum, int styleEnum) {

        mIminPrintUtils.setTextStyle(styleEnum);
        mIminPrintUtils.setAlignment(alignEnum);
        mIminPrintUtils.setTextSize(size);
        mIminPrintUtils.printText(text,1);
    }

    /**
     * Prints a fixed 32-dash divider at size 40, with reduced line spacing and a text width of
     * 384. The divider is the same for every paper size.
     */
    public void printLine() {
        mIminPrintUtils.setTextLineSpacing(0.1f);
        mIminPrintUtils.setAlignment(1);
        mIminPrintUtils.setTextSize(40);
        mIminPrintUtils.setTextWidth(384);
        mIminPrintUtils.printText("--------------------------------",1);

    }

    /**
     * Binding is not supported; the service is driven only by start requests.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Maps the model that SystemPropManager reports to a connection name: "SPI" for the first
     * group of models, "USB" for the second and null for any other model. onCreate checks only for
     * "USB", so the SPI group and unknown models are both set up the same way.
     */
    private String getIminConnectionType() {
        String connectionType = null;
        String model = SystemPropManager.getModel();

        if (TextUtils.equals("M2-202", model)
                || TextUtils.equals("M2-203", model)
                || TextUtils.equals("M2-Pro", model)) {
            connectionType = "SPI";
        } else if (TextUtils.equals("S1-701", model)
                || TextUtils.equals("S1-702", model)
                || TextUtils.equals("D1p-601", model)
                || TextUtils.equals("D1p-602", model)
                || TextUtils.equals("D1p-603", model)
                || TextUtils.equals("D1p-604", model)
                || TextUtils.equals("D1w-701", model)
                || TextUtils.equals("D1w-702", model)
                || TextUtils.equals("D1w-703", model)
                || TextUtils.equals("D1w-704", model)
                || TextUtils.equals("D4-501", model)
                || TextUtils.equals("D4-502", model)
                || TextUtils.equals("D4-503", model)
                || TextUtils.equals("D4-504", model)
                || TextUtils.equals("D4-505", model)
                || TextUtils.equals("M2-Max", model)
                || TextUtils.equals("D1", model)
                || TextUtils.equals("D1-Pro", model)
                || TextUtils.equals("Swift 1", model)
                || TextUtils.equals("I22T01", model)) {
            connectionType = "USB";
        }
        return connectionType;
    }

}
