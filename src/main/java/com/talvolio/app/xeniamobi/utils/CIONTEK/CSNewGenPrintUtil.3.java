package com.talvolio.app.xeniamobi.utils.CIONTEK;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
 * Prints a sale receipt on the POS printer through CSPosApiHelper. Company settings choose which
 * sections appear, and the configured printing size sets the character width of every column.
 */
public class CSNewGenPrintUtil {
    DeviceInfoService deviceInfoService = new DeviceInfoService();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();
    CompanySettingService companySettingService = new CompanySettingService();
    CustomerService customerService = new CustomerService();
    ProductService productService = new ProductService();
    AccountLedgerService accountLedgerService = new AccountLedgerService();
    /**
     * Every show* flag in print_EN_Sale is looked up in this map, so its contents decide which
     * receipt sections are printed.
     */
    HashMap<String, String> companySettingsMap = new HashMap<>();
    Company mCompany;
    /**
     * A single helper from getInstance() drives the printer for this class. All print calls below
     * go through it in order.
     */
    CSPosApiHelper posApiHelper = CSPosApiHelper.getInstance();
    KOTService kotService = new KOTService();
    /**
     * Holds the result of the last printer call. A non-zero result from PrintSetFont ends the
     * print job early.
     */
    int ret = -1;
    private Context mContext;

    /**
     * Prints the given sale as a text receipt, SettingService.getNoOfPrint() times. The work runs
     * on a new thread, so this method returns before printing starts and reports no result to the
     * caller.
     */
    public void print_EN_Sale(
            final Sale sale
    ) {
        // Everything below runs off the caller's thread. Any exception inside the try block is
        // swallowed at the bottom, and the rest of that job is dropped without notice.
        new Thread(new Runnable() {
            public void run() {

                // Every flag starts as false and is then set from the settings map, one key per
                // flag.
                Boolean showLogo = false, showCompanyName = false, showCompanyAddress = false, showCompanyContact = false, showCompanyEmail = false, showCompanyBankInfo = false, showCompanyGstin = false, showStoreName = false, showStoreAddress = false, showStoreContact = false, showStoreEmail = false, showStoreBankInfo = false, showStoreGstin = false, showPartyGstin = false, showTaxDetails = false, showReceivedAmount = false, showBalanceAmount = false, showSalesMan = false, showPartyBalance = false, showItemCode = false, showHsnCode = false, showRegionalName = false, showPaymentReference = false, showTermsAndConditions = false, showSignature = false, showPaymentMode = false, showKfCess = false, showCess = false, showCompositeScheme = false, showGrossAmount = false, showDiscount = false, showInvoiceDiscount = false, showBillDiscount = false, showOtherExpense = false, showFreightCharge = false, showRoundOff = false, showQrCode = false, showUpiQrCode = false, hideCompanyBranding = false, showKotTable = false, showKotDining = false;

                String termsAndConditions = "", signature = "";
                CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HEADER");
                SettingService.getDevicePrinterTheme();
                showLogo = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_LOGO");
                showCompanyName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_NAME");
                showCompanyAddress = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_ADDRESS");
                showCompanyContact = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_CONTACT");
                showCompanyEmail = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_EMAIL");
                showCompanyBankInfo = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_BANK_INFO");
                showCompanyGstin = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_GSTIN");
                showStoreName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_NAME");
                showStoreAddress = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_ADDRESS");
                showStoreContact = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_CONTACT");
                showStoreEmail = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_EMAIL");
                showStoreBankInfo = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_BANK_INFO");
                showStoreGstin = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_GSTIN");
                showPartyGstin = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_GSTIN");
                CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SHIPPING_ADDRESS");
                CompanySettingService.getIntegerSettingsFromMap(companySettingsMap, "PRINT_NO_OF_MINIMUM_ROWS", 0);
                showTaxDetails = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TAX_DETAILS");
                showReceivedAmount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_RECEIVED_AMOUNT");
                showBalanceAmount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BALANCE_AMOUNT");
                showSalesMan = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SALES_MAN");
                showPartyBalance = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_BALANCE");
                showItemCode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ITEM_CODE");
                showHsnCode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HSN_CODE");
                showRegionalName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_REGIONAL_NAME");
                showPaymentReference = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PAYMENT_REFERENCE");
                CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ORIGINAL_DUPLICATE");
                showTermsAndConditions = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TERMS_AND_CONDITIONS");
                termsAndConditions = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "SET_TERMS_AND_CONDITIONS", "");
                showSignature = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SIGNATURE");
                signature = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SIGNATURE_TEXT", "");
                showPaymentMode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PAYMENT_MODE");
                showKfCess = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_KF_CESS");
                showCess = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_CESS");
                showCompositeScheme = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_COMPOSIT_SCHEME");
                CompanySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");
                // Falls back to "SALE" as the receipt title when no header text is configured.
                String saleHeaderText = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SALE_HEADER", "SALE");
                showGrossAmount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_GROSS_AMOUNT");
                showDiscount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_DISCOUNT");
                showInvoiceDiscount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BILL_INVOICE_DISCOUNT");
                showBillDiscount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BILL_DISCOUNT");
                showOtherExpense = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_OTHER_EXPENSE");
                showFreightCharge = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_FREIGHT_CHARGE");
                showRoundOff = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ROUND_OFF");
                showQrCode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_QR_CODE");
                showUpiQrCode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_UPI_QR_CODE");
                hideCompanyBranding = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "HIDE_COMPANY_BRANDING");
                Boolean showKotWaiter = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_KOT_WAITER");
                showKotTable = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_KOT_TABLE");
                showKotDining = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_KOT_DINING");

                // StringAlign alignment: 0 = left, 1 = center, 2 = right
                StringAlign sa_center = null, sa_left = null, sa_center_small = null, sa_right = null, sa_item = null, sa_date = null,
                        sa_col_item_name = null, sa_col_tax = null, sa_col_qty = null, sa_col_price = null, sa_col_amount = null,
                        sa_col_item_name_body = null, sa_col_tax_body = null, sa_col_qty_body = null, sa_col_price_body = null, sa_col_amount_body = null,
                        sa_col_total_name = null, sa_col_total_qty = null, sa_col_total_amount = null;


                // Picks the line width in characters. EIGHTY gives 48, ONE_HUNDRED_AND_TEN gives
                // 64, and any other size gives 32. The column widths in each branch add up to that
                // line width. On 80 mm, for example, item 19 + tax 5 + qty 8 + price 8 + amount 8
                // = 48, and the total row is 27 + 5 + 16 = 48.
                boolean mm80 = SettingService.getPrintingSize().equals(PrintingSize.EIGHTY);

                if (mm80) {
                    // Full-width aligners for centred, left and right text. The second argument
                    // sets the alignment, as in the comment above.
                    sa_center = new StringAlign(48, 1);
                    sa_left = new StringAlign(48, 0);
                    // A narrower centred field used for the company and store names.
                    sa_center_small = new StringAlign(36, 1);
                    sa_right = new StringAlign(48, 2);
                    // Two half-width fields, 24 + 24 = 48, so the invoice number and the date
                    // share one line.
                    sa_item = new StringAlign(24, 0);
                    sa_date = new StringAlign(24, 2);
                    sa_col_item_name = new StringAlign(19, 0);
                    sa_col_tax = new StringAlign(5, 1);
                    sa_col_qty = new StringAlign(8, 1);
                    sa_col_price = new StringAlign(8, 2);
                    sa_col_amount = new StringAlign(8, 2);
                    sa_col_item_name_body = new StringAlign(19, 0);
                    sa_col_tax_body = new StringAlign(5, 1);
                    sa_col_qty_body = new StringAlign(8, 1);
                    sa_col_price_body = new StringAlign(8, 2);
                    sa_col_amount_body = new StringAlign(8, 2);
                    sa_col_total_name = new StringAlign(27, 0);
                    sa_col_total_qty = new StringAlign(5, 1);
                    sa_col_total_amount = new StringAlign(16, 2);
                    new StringAlign(32, 0);

                    // The composite scheme has no tax column. Its width is set to 0 and the space
                    // goes to the other columns, so the row still fills the line: 20 + 0 + 8 + 10
                    // + 10 = 48.
                    if (showCompositeScheme) {
                        sa_col_item_name = new StringAlign(20, 0);
                        sa_col_tax = new StringAlign(0, 1);
                        sa_col_price = new StringAlign(10, 2);
                        sa_col_amount = new StringAlign(10, 2);
                        sa_col_item_name_body = new StringAlign(20, 0);
                        sa_col_tax_body = new StringAlign(0, 1);
                        sa_col_price_body = new StringAlign(10, 2);
                        sa_col_amount_body = new StringAlign(10, 2);
                    }
                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    // 110 size: 26 + 10 + 8 + 10 + 10 = 64 for item rows, and 36 + 8 + 20 = 64 for
                    // the total row.
                    sa_center = new StringAlign(64, 1);
                    sa_left = new StringAlign(64, 0);
                    sa_center_small = new StringAlign(56, 1);
                    sa_right = new StringAlign(64, 2);
                    sa_item = new StringAlign(32, 0);
                    sa_date = new StringAlign(32, 2);
                    sa_col_item_name = new StringAlign(26, 0);
                    sa_col_qty = new StringAlign(10, 1);
                    sa_col_tax = new StringAlign(8, 1);
                    sa_col_price = new StringAlign(10, 2);
                    sa_col_amount = new StringAlign(10, 2);
                    sa_col_item_name_body = new StringAlign(26, 0);
                    sa_col_qty_body = new StringAlign(10, 1);
                    sa_col_tax_body = new StringAlign(8, 1);
                    sa_col_price_body = new StringAlign(10, 2);
                    sa_col_amount_body = new StringAlign(10, 2);
                    sa_col_total_name = new StringAlign(36, 0);
                    sa_col_total_qty = new StringAlign(8, 1);
                    sa_col_total_amount = new StringAlign(20, 2);
                    new StringAlign(20, 0);

                    // 34 + 0 + 10 + 10 + 10 = 64 once the tax column is dropped.
                    if (showCompositeScheme) {
                        sa_col_item_name = new StringAlign(34, 0);
                        sa_col_tax = new StringAlign(0, 1);
                        sa_col_price = new StringAlign(10, 2);
                        sa_col_amount = new StringAlign(10, 2);
                        sa_col_item_name_body = new StringAlign(34, 0);
                        sa_col_tax_body = new StringAlign(0, 1);
                        sa_col_price_body = new StringAlign(10, 2);
                        sa_col_amount_body = new StringAlign(10, 2);
                    }
                }
                else {
                    // Default size: 5 + 5 + 6 + 8 + 8 = 32 for item rows, and 10 + 6 + 16 = 32 for
                    // the total row. The item-name column is this narrow because names print on
                    // their own line above each row.
                    sa_center = new StringAlign(32, 1);
                    sa_left = new StringAlign(32, 0);
                    sa_center_small = new StringAlign(24, 1);
                    sa_right = new StringAlign(32, 2);
                    sa_item = new StringAlign(16, 0);
                    sa_date = new StringAlign(16, 2);
                    sa_col_item_name = new StringAlign(5, 0);
                    sa_col_tax = new StringAlign(5, 1);
                    sa_col_qty = new StringAlign(6, 1);
                    sa_col_price = new StringAlign(8, 2);
                    sa_col_amount = new StringAlign(8, 2);
                    sa_col_item_name_body = new StringAlign(5, 0);
                    sa_col_tax_body = new StringAlign(5, 1);
                    sa_col_qty_body = new StringAlign(6, 1);
                    sa_col_price_body = new StringAlign(8, 2);
                    sa_col_amount_body = new StringAlign(8, 2);
                    sa_col_total_name = new StringAlign(10, 0);
                    sa_col_total_qty = new StringAlign(6, 1);
                    sa_col_total_amount = new StringAlign(16, 2);
                    new StringAlign(16, 0);
                    // 8 + 0 + 6 + 9 + 9 = 32 once the tax column is dropped.
                    if (showCompositeScheme) {
                        sa_col_item_name = new StringAlign(8, 0);
                        sa_col_tax = new StringAlign(0, 1);
                        sa_col_price = new StringAlign(9, 2);
                        sa_col_amount = new StringAlign(9, 2);
                        sa_col_item_name_body = new StringAlign(8, 0);
                        sa_col_tax_body = new StringAlign(0, 1);
                        sa_col_price_body = new StringAlign(9, 2);
                        sa_col_amount_body = new StringAlign(9, 2);
                    }
                }

                // The printer is set up before any other print call. The result is stored in ret
                // and not checked at this point.
                ret = posApiHelper.PrintInit(2,24,24,0);
                // These defaults stay in force when no company is found for this device, so such
                // receipts print with GST labels and a CGST/SGST split.
                TaxType taxType = TaxType.GST;
                LocationType locationType = LocationType.STATE;
                Customer customer = null;
                Double customerBalance = 0.0;
                // The customer and the ledger balance are looked up only for a non-empty customer
                // uid. Without a ledger row the party balance prints as 0.0.
                if (sale.getCustomerUid() != null && !sale.getCustomerUid().isEmpty()) {
                    customer = customerService.findByUid(sale.getCustomerUid());
                    AccountLedger accountLedger = accountLedgerService.findPartyWithBalance(sale.getCustomerUid());
                    if(accountLedger!=null){
                        customerBalance = accountLedger.getBalance();
                    }
                }
                // Company and store details are resolved through the chain device → store →
                // company. If any link is missing, the fields keep their defaults below: "" or
                // null.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                String companyName = "", companyState = null, companyAddressLine2 = null, companyGSTNumber = null,
                        companyPinCode = null, companyCity = null, companyPhone = null, companyEmail = null,
                        companyBankName = "", companyBankAccNo = "", companyBankIfsc = "", companyLogo = null,
                        taxRegLabel = "", taxLabel = "", companyAddressLine1 = null, storePhone = null, storeEmail = null, storeAddressLine1 = null,
                        storeAddressLine2 = null, storePinCode = null, storeGSTNumber = null, storeCity = null, storeState = null,
                        storeName = null, storeBankName = "", storeBankAccNo = "", storeBankIfsc = "";
                if (deviceInfo != null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if(store!=null){
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if(company!=null){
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
                            // Null bank details and tax labels become "" so the lines that build
                            // on them later print blank values instead of "null".
                            companyBankName = company.getBankName() == null?"":company.getBankName();
                            companyBankAccNo = company.getBankAccNo() == null?"":company.getBankAccNo();
                            companyBankIfsc = company.getBankIFSC() == null?"":company.getBankIFSC();
                            taxRegLabel = company.getTaxRegLabel() == null?"":company.getTaxRegLabel();
                            taxLabel = company.getTaxLabel() == null?"":company.getTaxLabel();
                            taxType = company.getCompanyTaxType();
                            locationType = company.getCompanyLocationType();
                        }
                        // Store fields are still filled when the store's company can't be found.
                        storeName = store.getName();
                        storeAddressLine1 = store.getAddressLine1();
                        storeAddressLine2 = store.getAddressLine2();
                        storeGSTNumber = store.getStoreGSTNumber();
                        storePinCode = store.getPinCode();
                        storeCity = store.getCity();
                        storeState = store.getState();
                        storePhone = store.getPhone();
                        storeEmail = store.getEmail();
                        storeBankName = store.getBankName() == null?"":store.getBankName();
                        storeBankAccNo = store.getBankAccNo() == null?"":store.getBankAccNo();
                        storeBankIfsc = store.getBankIFSC() == null?"":store.getBankIFSC();
                    }

                }
                ret = posApiHelper.PrintCheckStatus();
                try {
                    // Formats an empty string with "-" as the second argument. The result is the
                    // full-width separator line used throughout the receipt.
                    String dashLine = sa_center.format("","-");
                    Integer noOfPrint = SettingService.getNoOfPrint();
                    Integer itemTaxInclusive = SettingService.isItemTableInclusive();
                    // The whole receipt, logo through trailing feeds, is built and started once
                    // per copy. A count of 0 prints nothing.
                    for (int printCount = 0; printCount < noOfPrint; printCount++) {
                        if (companyLogo!=null && !companyLogo.isEmpty() && showLogo) {
                            // Drops everything up to the first comma, so a data-URI prefix such as
                            // "data:image/png;base64," is removed. With no comma, indexOf returns
                            // -1, +1 gives 0, and the whole string is decoded.
                            final String encodedImage = companyLogo.substring(companyLogo.indexOf(",") + 1);
                            byte[] decodedString = Base64.decode(encodedImage, Base64.DEFAULT);
                            // BitmapFactory returns null when the bytes aren't a decodable image.
                            Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

                            posApiHelper.PrintSetAlign(1); // left = 0, center = 1, right = 2
                            posApiHelper.PrintBmp(bitmap);
                        }
                        posApiHelper.PrintSetAlign(0); // left = 0, center = 1, right = 2
                        // If setting the font fails, run() returns at once. This copy is not
                        // started and no further copies are printed. The same applies to the other
                        // PrintSetFont checks.
                        ret = posApiHelper.PrintSetFont((byte) 16, (byte) 16, (byte)51);
                        if (ret != 0) {
                            return;
                        }
                        if (companyName!=null && !companyName.isEmpty() && showCompanyName) {
                            posApiHelper.PrintStr(sa_center_small.format(companyName, null));
                        }
                        // Switches back to the regular font after the company name. The store name
                        // and all later text use this font.
                        ret = posApiHelper.PrintSetFont((byte) 24, (byte) 24, (byte)0);
                        if (ret != 0) {
                            return;
                        }
                        if (storeName != null && !storeName.isEmpty() && showStoreName) {
                            posApiHelper.PrintStr(sa_center_small.format(storeName, null));
                        }

                        // Company address takes priority. The store address prints only when the
                        // company address is switched off. Contact, email, tax number and bank
                        // details follow the same rule.
                        if (showCompanyAddress) {
                            if (companyAddressLine1 != null && !companyAddressLine1.isEmpty()) {
                                posApiHelper.PrintStr(sa_center.format(companyAddressLine1, null));
                            }
                            if (companyAddressLine2 != null && !companyAddressLine2.isEmpty()) {
                                posApiHelper.PrintStr(sa_center.format(companyAddressLine2, null));
                            }
                            if (companyCity != null && !companyCity.isEmpty()) {
                                posApiHelper.PrintStr(sa_center.format(companyCity, null));
                            }
                            if (companyState != null && !companyState.isEmpty()) {
                                posApiHelper.PrintStr(sa_center.format(companyState, null));
                            }
                            if (companyPinCode != null && !companyPinCode.isEmpty()) {
                                posApiHelper.PrintStr(sa_center.format(companyPinCode, null));
                            }
                        } else if (showStoreAddress) {
                            if (storeAddressLine1 != null && !storeAddressLine1.isEmpty()) {
                                posApiHelper.PrintStr(sa_center.format( storeAddressLine1, null));
                            }
                            if (storeAddressLine2 != null && !storeAddressLine2.isEmpty()) {
                                posApiHelper.PrintStr(sa_center.format(storeAddressLine2, null));
                            }
                            if (storeCity != null && !storeCity.isEmpty()) {
                                posApiHelper.PrintStr(sa_center.format(storeCity, null));
                            }
                            if (storeState != null && !storeState.isEmpty()) {
                                posApiHelper.PrintStr(sa_center.format(storeState, null));
                            }
                            if (storePinCode != null && !storePinCode.isEmpty()) {
                                posApiHelper.PrintStr(sa_center.format(storePinCode, null));
                            }
                        }

                        if (showCompanyContact) {
                            if (companyPhone != null && !companyPhone.isEmpty()) {
                                posApiHelper.PrintStr(sa_center.format(companyPhone, null));
                            }
                        } else if (showStoreContact) {
                            if (storePhone != null && !storePhone.isEmpty()) {
                                posApiHelper.PrintStr(sa_center.format(storePhone, null));
                            }
                        }

                        if (showCompanyEmail) {
                            if (companyEmail != null && !companyEmail.isEmpty()) {
                                posApiHelper.PrintStr(sa_center.format(companyEmail, null));
                            }
                        } else if (showStoreEmail) {
                            if (storeEmail != null && !storeEmail.isEmpty()) {
                                posApiHelper.PrintStr(sa_center.format(storeEmail, null));
                            }
                        }

                        // The label depends on the tax type. GST prints "GSTIN", GST_GLOBAL prints
                        // the company's own taxRegLabel, and any other type prints "TRN". When the
                        // enabled number is null, the label still prints with an empty value.
                        String gstLine = "";
                        if (taxType.equals(TaxType.GST)) {
                            if (showCompanyGstin) {
                                gstLine += "GSTIN : " + (companyGSTNumber == null?"" :companyGSTNumber);
                            } else if (showStoreGstin) {
                                gstLine += "GSTIN : " + (storeGSTNumber == null ? "" : storeGSTNumber);
                            }
                        } else if (taxType.equals(TaxType.GST_GLOBAL)) {
                            if (showCompanyGstin) {
                                gstLine += taxRegLabel+" : " + (companyGSTNumber == null ? "" : companyGSTNumber);
                            } else if (showStoreGstin) {
                                gstLine += taxRegLabel+" : " + (storeGSTNumber == null ? "" : storeGSTNumber);
                            }
                        } else {
                            if (showCompanyGstin) {
                                gstLine += "TRN : " + (companyGSTNumber == null ? "" : companyGSTNumber);
                            } else if (showStoreGstin) {
                                gstLine += "TRN : " + (storeGSTNumber == null ? "" : storeGSTNumber);
                            }
                        }
                        if (gstLine != null && !gstLine.isEmpty()) {
                            posApiHelper.PrintStr(sa_center.format(gstLine, null));
                        }
                        // A blank line between the header block and the sale title.
                        posApiHelper.PrintStr("\n");

                        posApiHelper.PrintStr(sa_center.format(saleHeaderText, null));


                        // Invoice number on the left, date on the right
                        String saleNo = "Inv.No:"
                                +(sale.getSalesNoPrefix() == null?"" : sale.getSalesNoPrefix())
                                +(sale.getSalesNo() == null?"" : sale.getSalesNo());
                        // Invoice number in the left half, date in the right half.
                        String tmpStr = sa_item.format(saleNo, null);
                        String saleDate = "Date:"
                                + GeneralMethods.convertDateFormat(sale.getSalesDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy");
                        tmpStr += sa_date.format(saleDate, null);

                        posApiHelper.PrintStr(tmpStr);
                        // Time, right aligned
                        String saleTime = GeneralMethods.convertDateFormat(sale.getSalesDate(), "yyyy-MM-dd'T'HH:mm:ss", "hh:mm aa");
                        // The time prints on its own right-aligned line, in 12-hour form with
                        // AM/PM.
                        tmpStr = sa_right.format(saleTime, null);
                        posApiHelper.PrintStr(tmpStr);

                        String customerLine = "";
                        String customerAddressLine1 = "";
                        String customerPhoneLine = "";
                        String customerTaxRegNo = "";
                        // A registered customer gets address, phone and tax lines. A walk-in sale
                        // prints only the name stored on the sale and a tax line.
                        if(customer!=null){
                            customerLine += "Customer: "+customer.getCusName();
                            customerAddressLine1 += "";
                            customerAddressLine1 += (customer.getCusAddressLine1()!=null && !customer.getCusAddressLine1().isEmpty()?customer.getCusAddressLine1()+", ":"");
                            customerAddressLine1 += (customer.getCusAddressLine2()!=null && !customer.getCusAddressLine2().isEmpty()?customer.getCusAddressLine2()+", ":"");
                            customerAddressLine1 += (customer.getCusCity()!=null && !customer.getCusCity().isEmpty()?customer.getCusCity()+", ":"");
                            // A missing pin code appends a single space rather than nothing. So
                            // for a registered customer the address line is never empty and is
                            // always printed.
                            customerAddressLine1 += (customer.getCusPinCode()!=null && !customer.getCusPinCode().isEmpty()?customer.getCusPinCode()+", ":" ");
                            customerAddressLine1 += (customer.getCusLandmark()!=null && !customer.getCusLandmark().isEmpty()?customer.getCusLandmark()+", ":"");
                            // "Ph: " is always present for a registered customer, so this line
                            // prints even when there is no phone number.
                            customerPhoneLine += "Ph: "+(customer.getCusPhone()!=null && !customer.getCusPhone().isEmpty()?customer.getCusPhone():"");
                            // The label is always prepended, so this string is never empty.
                            // Whether it prints depends only on showPartyGstin.
                            customerTaxRegNo += (taxType.equals(TaxType.GST)?"GSTIN: ":taxType.equals(TaxType.GST_GLOBAL)?taxRegLabel+" : ":"TRN : ")
                                    + (sale.getCustomerTaxRegNo()!=null && !sale.getCustomerTaxRegNo().isEmpty()?sale.getCustomerTaxRegNo():"");
                        }else{
                            customerLine = "Customer: "+(sale.getCustomerName()!=null && !sale.getCustomerName().isEmpty()?sale.getCustomerName():"");
                            customerTaxRegNo += (taxType.equals(TaxType.GST)?"GSTIN: ":taxType.equals(TaxType.GST_GLOBAL)?taxRegLabel+" : ":"TRN : ")
                                    + (sale.getCustomerTaxRegNo()!=null && !sale.getCustomerTaxRegNo().isEmpty()?sale.getCustomerTaxRegNo():"");
                        }
                        posApiHelper.PrintStr(sa_left.format(customerLine,null));
                        if(customerAddressLine1!=null && !customerAddressLine1.isEmpty()){
                            posApiHelper.PrintStr(sa_left.format(customerAddressLine1,null));
                        }
                        if(customerPhoneLine!=null && !customerPhoneLine.isEmpty()){
                            posApiHelper.PrintStr(sa_left.format(customerPhoneLine,null));
                        }
                        if(customerTaxRegNo!=null && !customerTaxRegNo.isEmpty() && showPartyGstin){
                            posApiHelper.PrintStr(sa_left.format(customerTaxRegNo,null));
                        }
                        // The sale's extras field prints as the vehicle number whenever it is
                        // non-empty.
                        if(sale.getExtras() != null && !sale.getExtras().isEmpty()){
                            posApiHelper.PrintStr(sa_left.format("Vehicle Number:"+(sale.getExtras() == null ? "" : sale.getExtras()), null));
                        }

                        // Waiter, table and dining lines print only for restaurant companies.
                        if (mCompany.getType().equals(CompanyType.RESTAURANT)) {
                            if (showKotWaiter) {
                                String waiterName = "--";
                                try {
                                    if(sale.getSaleKotUid() != null){
                                        // saleKotUid holds a JSON array of KOT ids, and only the
                                        // first one is used. If the text isn't valid JSON, or the
                                        // array is empty, a JSONException is caught and the value
                                        // stays "--".
                                        JSONArray kots = new JSONArray(sale.getSaleKotUid());
                                        waiterName = kotService.findWaiterByID(kots.getString(0));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // If the KOT yields no waiter, the sale's user name is printed
                                // instead, or "--" when that is null too.
                                if (waiterName == null || waiterName.equals("--")){
                                    waiterName = sale.getUserName() == null?"--":sale.getUserName();
                                }
                                String tmpString = "Waiter:"+waiterName;
                                posApiHelper.PrintStr(sa_left.format(tmpString, null));
                            }
                            if (showKotTable) {
                                String tableName = "--";
                                try {
                                    if(sale.getSaleKotUid() != null){
                                        JSONArray kots = new JSONArray(sale.getSaleKotUid());
                                        tableName = kotService.findTableByID(kots.getString(0));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                String tmpString = "Table :"+(tableName == null?"--":tableName);
                                posApiHelper.PrintStr(sa_left.format(tmpString, null));
                            }
                            if (showKotDining) {
                                String diningType = GeneralMethods.getDiningTypes(sale.getSaleDinningType());
                                String tmpString = "Dining Type:"+(diningType == null?"--":diningType);
                                posApiHelper.PrintStr(sa_left.format(tmpString, null));
                            }
                        }

                        ret = posApiHelper.PrintSetFont((byte) 24, (byte) 24, (byte) 0);
                        if (ret != 0) {
                            return;
                        }
                        // Separators print at gray level 5. The level goes back to 4 for the text
                        // that follows, and every separator below uses the same pair.
                        posApiHelper.PrintSetGray(5);
                        posApiHelper.PrintStr(dashLine);
                        posApiHelper.PrintSetGray(4);
                        String defHeaderLine = "";
                        // Header columns must match the body columns built per line item. The
                        // composite layout leaves out the tax column in both.
                        if (showCompositeScheme) {
                            defHeaderLine += sa_col_item_name.format("ITEM", null);
                            defHeaderLine += sa_col_qty.format("QTY", null);
                            defHeaderLine += sa_col_price.format("PRICE", null);
                            defHeaderLine += sa_col_amount.format("AMOUNT", null);
                        }else {
                            defHeaderLine += sa_col_item_name.format("ITEM", null);
                            // The tax column title follows the tax type: "GST", the company's
                            // taxLabel for GST_GLOBAL, or "VAT".
                            String taxColumn = "GST";
                            if (taxType.equals(TaxType.GST)) {
                                taxColumn = "GST";
                            } else if (taxType.equals(TaxType.GST_GLOBAL)) {
                                taxColumn = taxLabel;
                            } else {
                                taxColumn = "VAT";
                            }
                            defHeaderLine += sa_col_tax.format(taxColumn, null);
                            defHeaderLine += sa_col_qty.format("QTY", null);
                            defHeaderLine += sa_col_price.format("PRICE", null);
                            defHeaderLine += sa_col_amount.format("AMOUNT", null);
                        }
                        posApiHelper.PrintStr(defHeaderLine);
                        posApiHelper.PrintSetGray(5);
                        posApiHelper.PrintStr(dashLine);
                        posApiHelper.PrintSetGray(4);


                        Double defItemAmount = 0.0;
                        Double defDiscount = 0.0;
                        Double defTaxPer = 0.0;
                        String defTaxAmount = "";
                        String defItemQty = "";
                        String defItemPrice = "";
                        String defGrandTotal = "";
                        Double defQtyTotal = 0.0;
                        Product product;
                        // Taxable amount per tax percentage, for the tax summary
                        HashMap<Double, Double> taxReportMap = new HashMap<>();
                        for (SaleLineItem saleLineItem : sale.getSaleLineItems()) {
                            posApiHelper.PrintStr("\n");
                            product = productService.findByUid(saleLineItem.getItemUid());
                            Double itemPriceBeforeTax = saleLineItem.getItemRate() == null ?0.0:saleLineItem.getItemRate();
                            defDiscount = saleLineItem.getDiscountPerc() == null ?0.0:saleLineItem.getDiscountPerc();
                            defTaxPer = saleLineItem.getTaxPer() == null ?0.0:saleLineItem.getTaxPer();
                            Double kfCessPer = saleLineItem.getKfCessPer() == null ?0.0:saleLineItem.getKfCessPer();
                            Double cessPer = saleLineItem.getCessPer() == null ?0.0:saleLineItem.getCessPer();
                            Double addCessPer = saleLineItem.getAddCessRate() == null ?0.0:saleLineItem.getAddCessRate();

                            // Adds each line's amount to a running total for its tax rate. For
                            // example, two 18% lines of 100.0 and 50.0 leave 18.0 → 150.0. Keys
                            // are Double values, so only rates that are exactly equal are merged.
                            Double reportAmount = taxReportMap.containsKey(defTaxPer) ? taxReportMap.get(defTaxPer) : 0.0;
                            reportAmount += (saleLineItem.getAmount() == null ? 0.0 : saleLineItem.getAmount());
                            taxReportMap.put(defTaxPer, reportAmount);

                            // Despite its name, this holds the line quantity. It is also added to
                            // the quantity total printed in the Total row.
                            defItemAmount = saleLineItem.getQty();
                            defItemQty = defItemAmount.toString();
                            defQtyTotal += defItemAmount;
                            // When the item table is tax-inclusive (setting value 1), each row
                            // shows the net price and net amount. Otherwise it shows the gross
                            // price and gross amount.
                            if(itemTaxInclusive==1){
                                defItemPrice = GeneralMethods.formatNumber(mContext,GeneralMethods.getNetPrice(mContext, itemPriceBeforeTax, defDiscount, defTaxPer, saleLineItem.getSalesInc(), kfCessPer, cessPer, addCessPer));
                                defGrandTotal = GeneralMethods.formatNumber(mContext,saleLineItem.getNetAmount());
                            }else{
                                defItemPrice = GeneralMethods.formatNumber(mContext,GeneralMethods.getGrossPrice(mContext, itemPriceBeforeTax, defDiscount, defTaxPer, saleLineItem.getSalesInc(), kfCessPer, cessPer, addCessPer));
                                defGrandTotal = GeneralMethods.formatNumber(mContext,saleLineItem.getGrossAmount());
                            }

                            // Holds the line's tax rate as text, e.g. "18.0%", for the tax column.
                            // It is cleared after each line, at the end of the loop.
                            defTaxAmount += saleLineItem.getTaxPer().toString() + "%";


                            String defItemLine = "";
                            if (showCompositeScheme) {
                                // The item-name column stays blank in the figures row because the
                                // name has already printed on its own line above.
                                defItemLine += sa_col_item_name_body.format("", null);
                                defItemLine += sa_col_qty_body.format(defItemQty, null);
                                defItemLine += sa_col_price_body.format(defItemPrice, null);
                                defItemLine += sa_col_amount_body.format(defGrandTotal, null);
                            }else{
                                defItemLine += sa_col_item_name_body.format("", null);
                                defItemLine += sa_col_tax_body.format(defTaxAmount, null);
                                defItemLine += sa_col_qty_body.format(defItemQty, null);
                                defItemLine += sa_col_price_body.format(defItemPrice, null);
                                defItemLine += sa_col_amount_body.format(defGrandTotal, null);
                            }

                            // Per line item: name first, then regional name, code and HSN when
                            // enabled and present, then the right-aligned row of figures.
                            posApiHelper.PrintStr(sa_left.format(saleLineItem.getItemName(),null));
                            if (showRegionalName && product.getRegionalName()!=null && !product.getRegionalName().isEmpty()) {
                                posApiHelper.PrintStr(sa_left.format(product.getRegionalName(),null));
                            }
                            if (showItemCode && product.getCode()!=null && !product.getCode().isEmpty()) {
                                posApiHelper.PrintStr(sa_left.format("Code: "+product.getCode(),null));
                            }
                            if (showHsnCode && product.getHsnCode()!=null && !product.getHsnCode().isEmpty()) {
                                posApiHelper.PrintStr(sa_left.format("HSN: "+product.getHsnCode(),null));
                            }
                            posApiHelper.PrintStr(sa_right.format(defItemLine, null));
                            // Reset so the next line's tax column doesn't carry this line's rate.
                            defTaxAmount = "";

                        }
                        posApiHelper.PrintSetGray(5);
                        posApiHelper.PrintStr(dashLine);
                        posApiHelper.PrintSetGray(4);
                        String defTotalLine = "";
                        // The Total row uses the sale's gross amount in tax-inclusive mode and its
                        // total amount otherwise, matching the per-line choice above.
                        defGrandTotal = itemTaxInclusive==1?GeneralMethods.formatNumber(mContext, sale.getGrossAmount().doubleValue()):GeneralMethods.formatNumber(mContext, sale.getTotalAmount().doubleValue());
                        defTotalLine += sa_col_total_name.format("Total", null);
                        defTotalLine += sa_col_total_qty.format(GeneralMethods.formatNumber(mContext, defQtyTotal), null);
                        defTotalLine += sa_col_total_amount.format(defGrandTotal, null);
                        String tmpString = defTotalLine;
                        posApiHelper.PrintStr(tmpString);
                        posApiHelper.PrintSetGray(5);
                        posApiHelper.PrintStr(dashLine);
                        posApiHelper.PrintSetGray(4);


                        if (showDiscount) {
                            tmpString = sa_right.format("Discount: "+GeneralMethods.formatNumber(mContext,(sale.getItemDiscount() == null?0.0:sale.getItemDiscount())), null);
                            posApiHelper.PrintStr(sa_right.format(tmpString, null));
                        }
                        if (showInvoiceDiscount) {
                            tmpString = sa_right.format("Invoice Discount : "+GeneralMethods.formatNumber(mContext,sale.getInvoiceDiscount()), null);
                            posApiHelper.PrintStr(sa_right.format(tmpString, null));
                        }
                        // The composite scheme skips the tax summary and its separator entirely.
                        if (!showCompositeScheme) {
                            if (showTaxDetails) {
                                // Column titles for the summary: the taxable amount, then the tax
                                // on it.
                                String taxReportLine = " "+sa_col_amount_body.format("Gross", null) + sa_col_amount_body.format("Tax", null);
                                posApiHelper.PrintStr(sa_right.format(taxReportLine,null));
                                // One block per distinct tax rate. Because the map is a HashMap,
                                // the order of rates on the receipt is not fixed.
                                for (Map.Entry taxReportItem : taxReportMap.entrySet()) {
                                    Double taxPercentage = Double.parseDouble(taxReportItem.getKey().toString());
                                    Double taxableAmount = Double.parseDouble(taxReportItem.getValue().toString());
                                    if (taxType.equals(TaxType.GST)) {
                                        String tempTaxPer1 = "", tempTaxPer2 = "";
                                        Double taxReportPer1 = taxPercentage / 2;
                                        Double taxReportPer2 = taxPercentage / 2;
                                        Double taxAmount1 = taxableAmount * (taxReportPer1 / 100);
                                        Double taxAmount2 = taxableAmount * (taxReportPer2 / 100);
                                        // LocationType.STATE labels the second half SGST. Any
                                        // other location type labels it UTGST.
                                        if(locationType.equals(LocationType.STATE)){
                                            tempTaxPer1 = "CGST@"+taxReportPer1+"%";
                                            tempTaxPer2 = "SGST@"+taxReportPer2+"%";
                                        }else{
                                            tempTaxPer1 = "CGST@"+taxReportPer1+"%";
                                            tempTaxPer2 = "UTGST@"+taxReportPer2+"%";
                                        }
                                        taxReportLine = tempTaxPer1+ " " +sa_col_amount_body.format(GeneralMethods.formatNumber(mContext,taxableAmount), null)+sa_col_amount_body.format(GeneralMethods.formatNumber(mContext,taxAmount1), null);
                                        posApiHelper.PrintStr(sa_right.format(taxReportLine,null));
                                        taxReportLine = tempTaxPer2+ " " +sa_col_amount_body.format(GeneralMethods.formatNumber(mContext,taxableAmount), null)+sa_col_amount_body.format(GeneralMethods.formatNumber(mContext,taxAmount2), null);
                                        posApiHelper.PrintStr(sa_right.format(taxReportLine,null));
                                    } else if (taxType.equals(TaxType.GST_GLOBAL)) {
                                        String tempTaxPer1 = "";
                                        Double taxReportPer1 = taxPercentage;
                                        // GST_GLOBAL prints one line under the company's taxLabel.
                                        // For example, 5% on 200.0 gives 10.0.
                                        Double taxAmount1 = taxableAmount * (taxReportPer1 / 100);
                                        tempTaxPer1 = taxLabel+"@"+taxReportPer1+"%";
                                        taxReportLine = tempTaxPer1+ " " +sa_col_amount_body.format(GeneralMethods.formatNumber(mContext,taxableAmount), null)+sa_col_amount_body.format(GeneralMethods.formatNumber(mContext,taxAmount1), null);
                                        posApiHelper.PrintStr(sa_right.format(taxReportLine,null));
                                    } else {
                                        String tempTaxPer1 = "";
                                        Double taxReportPer1 = taxPercentage;
                                        // Other tax types print one VAT line at the full rate.
                                        Double taxAmount1 = taxableAmount * (taxReportPer1 / 100);
                                        tempTaxPer1 = "VAT@"+taxReportPer1+"%";
                                        taxReportLine = tempTaxPer1+ " " +sa_col_amount_body.format(GeneralMethods.formatNumber(mContext,taxableAmount), null)+sa_col_amount_body.format(GeneralMethods.formatNumber(mContext,taxAmount1), null);
                                        posApiHelper.PrintStr(sa_right.format(taxReportLine,null));
                                    }
                                }
                            }
                            posApiHelper.PrintSetGray(5);
                            posApiHelper.PrintStr(dashLine);
                            posApiHelper.PrintSetGray(4);
                        }
                        posApiHelper.PrintSetGray(5);
                        posApiHelper.PrintStr(dashLine);
                        posApiHelper.PrintSetGray(4);
                        // The composite scheme is checked first, so its footer replaces the
                        // tax-type footers whatever the tax type is. Every branch ends with the
                        // sale's net amount as "Bill Amount".
                        if (showCompositeScheme) {
                            if (showBillDiscount) {
                                tmpString = sa_right.format("Bill Discount : "+GeneralMethods.formatNumber(mContext,(sale.getDiscount())), null);
                                posApiHelper.PrintStr(sa_right.format(tmpString, null));
                            }
                            if (showOtherExpense) {
                                tmpString = sa_right.format("Other Expense: "+GeneralMethods.formatNumber(mContext,(sale.getOtherExpense())), null);
                                posApiHelper.PrintStr(sa_right.format(tmpString, null));
                            }
                            if (showFreightCharge) {
                                tmpString = sa_right.format("Freight Charge: "+GeneralMethods.formatNumber(mContext,(sale.getFreightCharge())), null);
                                posApiHelper.PrintStr(sa_right.format(tmpString, null));
                            }
                            if (showRoundOff) {
                                tmpString = sa_right.format("Round Off : "+(GeneralMethods.formatNumber(mContext,(sale.getRoundOff()))), null);
                                posApiHelper.PrintStr(sa_right.format(tmpString, null));
                            }
                            tmpString = sa_right.format("Bill Amount : "+(GeneralMethods.formatNumber(mContext,(sale.getNetAmount()))), null);
                            posApiHelper.PrintStr(sa_right.format(tmpString,null));
                        } else if (taxType.equals(TaxType.GST)) {
                            if (showKfCess) {
                                tmpString = sa_right.format("KFCess: "+GeneralMethods.formatNumber(mContext,(sale.getKfCessAmount() == null?0.0:sale.getKfCessAmount())), null);
                                posApiHelper.PrintStr(sa_right.format(tmpString,null));
                            }
                            if (showCess) {
                                tmpString = sa_right.format("Cess Amt: "+GeneralMethods.formatNumber(mContext,(sale.getCessAmount() == null?0.0:sale.getCessAmount())), null);
                                posApiHelper.PrintStr(sa_right.format(tmpString,null));
                                tmpString = sa_right.format("Add Cess: "+GeneralMethods.formatNumber(mContext,(sale.getAddCessAmount() == null?0.0:sale.getAddCessAmount())), null);
                                posApiHelper.PrintStr(sa_right.format(tmpString,null));
                            }
                            if (showBillDiscount) {
                                tmpString = sa_right.format("Bill Discount : "+GeneralMethods.formatNumber(mContext,(sale.getDiscount())), null);
                                posApiHelper.PrintStr(sa_right.format(tmpString, null));
                            }
                            if (showOtherExpense) {
                                tmpString = sa_right.format("Other Expense: "+GeneralMethods.formatNumber(mContext,(sale.getOtherExpense())), null);
                                posApiHelper.PrintStr(sa_right.format(tmpString, null));
                            }
                            if (showFreightCharge) {
                                tmpString = sa_right.format("Freight Charge: "+GeneralMethods.formatNumber(mContext,(sale.getFreightCharge())), null);
                                posApiHelper.PrintStr(sa_right.format(tmpString, null));
                            }
                            if (showRoundOff) {
                                tmpString = sa_right.format("Round Off : "+(GeneralMethods.formatNumber(mContext,(sale.getRoundOff()))), null);
                                posApiHelper.PrintStr(sa_right.format(tmpString, null));
                            }
                            tmpString = sa_right.format("Bill Amount : "+(GeneralMethods.formatNumber(mContext,(sale.getNetAmount()))), null);
                            posApiHelper.PrintStr(sa_right.format(tmpString,null));
                        } else if (taxType.equals(TaxType.GST_GLOBAL)) {
                            if (showKfCess) {
                                tmpString = sa_right.format("KFCess: "+GeneralMethods.formatNumber(mContext,(sale.getKfCessAmount() == null?0.0:sale.getKfCessAmount())), null);
                                posApiHelper.PrintStr(sa_right.format(tmpString,null));
                            }
                            if (showCess) {
                                tmpString = sa_right.format("Cess Amt: "+GeneralMethods.formatNumber(mContext,(sale.getCessAmount() == null?0.0:sale.getCessAmount())), null);
                                posApiHelper.PrintStr(sa_right.format(tmpString,null));
                                tmpString = sa_right.format("Add Cess: "+GeneralMethods.formatNumber(mContext,(sale.getAddCessAmount() == null?0.0:sale.getAddCessAmount())), null);
                                posApiHelper.PrintStr(sa_right.format(tmpString,null));
                            }
                            if (showBillDiscount) {
                                tmpString = sa_right.format("Bill Discount : "+GeneralMethods.formatNumber(mContext,(sale.getDiscount())), null);
                                posApiHelper.PrintStr(sa_right.format(tmpString, null));
                            }
                            if (showOtherExpense) {
                                tmpString = sa_right.format("Other Expense: "+GeneralMethods.formatNumber(mContext,(sale.getOtherExpense())), null);
                                posApiHelper.PrintStr(sa_right.format(tmpString, null));
                            }
                            if (showFreightCharge) {
                                tmpString = sa_right.format("Freight Charge: "+GeneralMethods.formatNumber(mContext,(sale.getFreightCharge())), null);
                                posApiHelper.PrintStr(sa_right.format(tmpString, null));
                            }
                            if (showRoundOff) {
                                tmpString = sa_right.format("Round Off : "+(GeneralMethods.formatNumber(mContext,(sale.getRoundOff()))), null);
                                posApiHelper.PrintStr(sa_right.format(tmpString, null));
                            }
                            tmpString = sa_right.format("Bill Amount : "+(GeneralMethods.formatNumber(mContext,(sale.getNetAmount()))), null);
                            posApiHelper.PrintStr(sa_right.format(tmpString,null));
                        } else if (taxType.equals(TaxType.VAT)) {
                            // Only the VAT footer shows the amounts before and after VAT. Its
                            // gross-amount line is printed from the sale's total amount.
                            if (showGrossAmount) {
                                tmpString = sa_right.format("Gross Amount: "+GeneralMethods.formatNumber(mContext,(sale.getTotalAmount())), null);
                                posApiHelper.PrintStr(sa_right.format(tmpString,null));
                            }
                            tmpString = sa_right.format("Total Before VAT : "+ GeneralMethods.formatNumber(mContext,(sale.getAmount())),null);
                            posApiHelper.PrintStr(sa_right.format(tmpString,null));
                            tmpString = sa_right.format("VAT Amount : "+ GeneralMethods.formatNumber(mContext,(sale.getTaxAmount())),null);
                            posApiHelper.PrintStr(sa_right.format(tmpString,null));
                            if (showKfCess) {
                                tmpString = sa_right.format("KFCess: "+GeneralMethods.formatNumber(mContext,(sale.getKfCessAmount() == null?0.0:sale.getKfCessAmount())), null);
                                posApiHelper.PrintStr(sa_right.format(tmpString,null));
                            }
                            if (showCess) {
                                tmpString = sa_right.format("Cess Amt: "+GeneralMethods.formatNumber(mContext,(sale.getCessAmount() == null?0.0:sale.getCessAmount())), null);
                                posApiHelper.PrintStr(sa_right.format(tmpString,null));
                                tmpString = sa_right.format("Add Cess: "+GeneralMethods.formatNumber(mContext,(sale.getAddCessAmount() == null?0.0:sale.getAddCessAmount())), null);
                                posApiHelper.PrintStr(sa_right.format(tmpString,null));
                            }
                            tmpString = sa_right.format("VAT Inclusive Amount : "+ GeneralMethods.formatNumber(mContext,(sale.getGrossAmount())),null);
                            posApiHelper.PrintStr(sa_right.format(tmpString,null));
                            if (showBillDiscount) {
                                tmpString = sa_right.format("Bill Discount : "+GeneralMethods.formatNumber(mContext,(sale.getDiscount())), null);
                                posApiHelper.PrintStr(sa_right.format(tmpString, null));
                            }
                            if (showOtherExpense) {
                                tmpString = sa_right.format("Other Expense: "+GeneralMethods.formatNumber(mContext,(sale.getOtherExpense())), null);
                                posApiHelper.PrintStr(sa_right.format(tmpString, null));
                            }
                            if (showFreightCharge) {
                                tmpString = sa_right.format("Freight Charge: "+GeneralMethods.formatNumber(mContext,(sale.getFreightCharge())), null);
                                posApiHelper.PrintStr(sa_right.format(tmpString, null));
                            }
                            if (showRoundOff) {
                                tmpString = sa_right.format("Round Off : "+(GeneralMethods.formatNumber(mContext,(sale.getRoundOff()))), null);
                                posApiHelper.PrintStr(sa_right.format(tmpString, null));
                            }
                            tmpString = sa_right.format("Bill Amount : "+(GeneralMethods.formatNumber(mContext,(sale.getNetAmount()))), null);
                            posApiHelper.PrintStr(sa_right.format(tmpString,null));
                        } else {
                            if (showKfCess) {
                                tmpString = sa_right.format("KFCess: "+GeneralMethods.formatNumber(mContext,(sale.getKfCessAmount() == null?0.0:sale.getKfCessAmount())), null);
                                posApiHelper.PrintStr(sa_right.format(tmpString,null));
                            }
                            if (showCess) {
                                tmpString = sa_right.format("Cess Amt: "+GeneralMethods.formatNumber(mContext,(sale.getCessAmount() == null?0.0:sale.getCessAmount())), null);
                                posApiHelper.PrintStr(sa_right.format(tmpString,null));
                                tmpString = sa_right.format("Add Cess: "+GeneralMethods.formatNumber(mContext,(sale.getAddCessAmount() == null?0.0:sale.getAddCessAmount())), null);
                                posApiHelper.PrintStr(sa_right.format(tmpString,null));
                            }
                            if (showBillDiscount) {
                                tmpString = sa_right.format("Bill Discount : "+GeneralMethods.formatNumber(mContext,(sale.getDiscount())), null);
                                posApiHelper.PrintStr(sa_right.format(tmpString, null));
                            }
                            if (showOtherExpense) {
                                tmpString = sa_right.format("Other Expense: "+GeneralMethods.formatNumber(mContext,(sale.getOtherExpense())), null);
                                posApiHelper.PrintStr(sa_right.format(tmpString, null));
                            }
                            if (showFreightCharge) {
                                tmpString = sa_right.format("Freight Charge: "+GeneralMethods.formatNumber(mContext,(sale.getFreightCharge())), null);
                                posApiHelper.PrintStr(sa_right.format(tmpString, null));
                            }
                            if (showRoundOff) {
                                tmpString = sa_right.format("Round Off : "+(GeneralMethods.formatNumber(mContext,(sale.getRoundOff()))), null);
                                posApiHelper.PrintStr(sa_right.format(tmpString, null));
                            }
                            tmpString = sa_right.format("Bill Amount : "+(GeneralMethods.formatNumber(mContext,(sale.getNetAmount()))), null);
                            posApiHelper.PrintStr(sa_right.format(tmpString,null));
                        }
                        posApiHelper.PrintSetGray(5);
                        posApiHelper.PrintStr(dashLine);
                        posApiHelper.PrintSetGray(4);
                        // Payment types: 0 = cash, 1 = card, 2 = credit, 3 = cash and card
                        String paymentModeName = "";
                        String paymentLine = "";
                        // Payment type 3 leaves the mode name empty. Its received line lists cash,
                        // card and the returned amount. A type outside 0–3 leaves both the mode
                        // and the received line empty.
                        if(sale.getPaymentType().equals(0)){
                            paymentModeName += "CASH";
                            paymentLine = "Received:"+GeneralMethods.formatNumber(mContext,sale.getCashReceived())+" Return:"+GeneralMethods.formatNumber(mContext,sale.getReturnedAmount());
                        } else if(sale.getPaymentType().equals(1)){
                            paymentModeName += "CARD";
                            paymentLine = "Received:"+GeneralMethods.formatNumber(mContext,sale.getCardReceived());
                        } else if(sale.getPaymentType().equals(2)){
                            paymentModeName += "CREDIT";
                        } else if(sale.getPaymentType().equals(3)){
                            paymentModeName += "";
                            paymentLine = "Cash:"+GeneralMethods.formatNumber(mContext,sale.getCashReceived())+" Card:"+GeneralMethods.formatNumber(mContext,sale.getCardReceived())+" Return:"+GeneralMethods.formatNumber(mContext,sale.getReturnedAmount());
                        }
                        if (showPaymentMode) {
                            posApiHelper.PrintStr(sa_left.format("Payment Mode:"+paymentModeName, null));
                        }
                        if (showPaymentReference && sale.getPaymentRef() != null && !sale.getPaymentRef().isEmpty()) {
                            posApiHelper.PrintStr(sa_center.format("Reference No: "+sale.getPaymentRef(),null));
                        }
                        if (showReceivedAmount) {
                            posApiHelper.PrintStr(sa_left.format(paymentLine, null));
                        }
                        if (showBalanceAmount) {
                            Double grossAmountVal = sale.getNetAmount();
                            Double cashVal = sale.getCashReceived();
                            Double cardVal = sale.getCardReceived();
                            Double returnAmountVal = sale.getReturnedAmount();
                            Double balance = 0.0;
                            // Balance = amount paid − net amount − returned amount. For example,
                            // cash 500.0 on a 420.0 bill with 80.0 returned gives 0.0. Credit
                            // sales (type 2) print net − returned. Unknown types print 0.0.
                            if (sale.getPaymentType().equals(0)) {
                                balance = cashVal - grossAmountVal - returnAmountVal;
                            } else if (sale.getPaymentType().equals(1)) {
                                balance = cardVal - grossAmountVal - returnAmountVal;
                            } else if (sale.getPaymentType().equals(2)) {
                                balance = grossAmountVal - returnAmountVal;
                            } else if (sale.getPaymentType().equals(3)) {
                                balance = cashVal + cardVal - grossAmountVal - returnAmountVal;
                            }
                            posApiHelper.PrintStr(sa_left.format("Balance :"+(GeneralMethods.formatNumber(mContext,balance)), null));
                        }

                        // customerBalance was read once, before printing. It stays 0.0 for walk-in
                        // sales and for customers with no ledger row.
                        if (showPartyBalance) {
                            posApiHelper.PrintStr(sa_left.format("Party Balance: "+GeneralMethods.formatNumber(mContext,customerBalance),null));
                        }
                        if (showSalesMan) {
                            String salesMan = "Sales man : "+(sale.getUserName() == null?"":sale.getUserName());
                            posApiHelper.PrintStr(sa_left.format(salesMan,null));
                        }
                        if (showCompanyBankInfo) {
                            posApiHelper.PrintStr(sa_left.format("::Bank Details::",null));
                            posApiHelper.PrintStr(sa_left.format("Bank: "+companyBankName,null));
                            posApiHelper.PrintStr(sa_left.format("Acc No: "+companyBankAccNo,null));
                            posApiHelper.PrintStr(sa_left.format("IFSC: "+companyBankIfsc,null));
                        } else if (showStoreBankInfo) {
                            posApiHelper.PrintStr(sa_left.format("::Bank Details::",null));
                            posApiHelper.PrintStr(sa_left.format("Bank: "+storeBankName,null));
                            posApiHelper.PrintStr(sa_left.format("Acc No: "+storeBankAccNo,null));
                            posApiHelper.PrintStr(sa_left.format("IFSC: "+storeBankIfsc,null));
                        }

                        String notes = sale.getNotes() == null?"":sale.getNotes();
                        String customNotes = "";
                        // Terms are appended after the sale notes, on a new line, only when
                        // enabled. With terms enabled this string always contains "\n", so the
                        // block always prints.
                        customNotes +=   notes + ((showTermsAndConditions == true) ? "\n" + termsAndConditions : "");
                        if (customNotes!=null && !customNotes.isEmpty()) {
                            tmpString = sa_center.format(customNotes, null);
                            posApiHelper.PrintStr(tmpString);
                        }
                        if (showSignature) {
                            posApiHelper.PrintSetGray(5);
                            posApiHelper.PrintStr(dashLine);

                            posApiHelper.PrintSetGray(4);
                            // The signature block uses the company name, even when the store
                            // details were shown above.
                            posApiHelper.PrintStr(sa_center.format("For "+companyName, null));
                            posApiHelper.PrintStr("\n");
                            posApiHelper.PrintStr("\n");
                            posApiHelper.PrintStr(sa_center.format(signature, null));
                        }
                        if (showQrCode) {
                            // The invoice QR encodes company name, tax number, sale date, net
                            // amount and tax amount. Nothing prints when no bitmap comes back.
                            Bitmap bitmap = GeneralMethods.generateInvoiceQRCodeImageThermal(mContext, companyName, companyGSTNumber, sale.getSalesDate(), sale.getNetAmount(), sale.getTaxAmount());
                            if (bitmap != null) {
                                posApiHelper.PrintSetAlign(1); // left = 0, center = 1, right = 2
                                posApiHelper.PrintBmp(bitmap);
                                posApiHelper.PrintSetAlign(0); // left = 0, center = 1, right = 2
                            }
                        }
                        if (showUpiQrCode) {
                            try {
                                posApiHelper.PrintSetGray(5);
                                posApiHelper.PrintStr(dashLine);

                                posApiHelper.PrintSetGray(4);
                                // Prints the UPI address as text above the code.
                                posApiHelper.PrintStr(sa_center.format("UPI :"+sale.getVpaAddress(), null));
                                BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
                                // Encodes the sale's UPI payment link as a 250×250 QR code. If
                                // encoding fails, the catch below skips it and the rest of the
                                // receipt still prints.
                                Bitmap bitmap = barcodeEncoder.encodeBitmap(sale.getUpiPaymentLink(), BarcodeFormat.QR_CODE, 250, 250);
                                if (bitmap != null) {
                                    posApiHelper.PrintSetAlign(1); // left = 0, center = 1, right = 2
                                    posApiHelper.PrintBmp(bitmap);
                                    posApiHelper.PrintSetAlign(0); // left = 0, center = 1, right = 2
                                }
                            } catch (Exception e) {
                                // the UPI QR code is left out when it can't be generated
                            }
                        }
                        // Blank lines and optional branding at the end of the receipt
                        posApiHelper.PrintStr("\n");
                        posApiHelper.PrintStr("\n");
                        // The branding string from resources prints unless HIDE_COMPANY_BRANDING
                        // is enabled.
                        if (!hideCompanyBranding) {
                            posApiHelper.PrintStr("\n");
                            posApiHelper.PrintStr(mContext.getResources().getString(R.string.CompanyBranding));
                        }
                        posApiHelper.PrintStr("\n");
                        posApiHelper.PrintStr("\n");
                        posApiHelper.PrintStr("\n");
                        posApiHelper.PrintStr("\n");
                        posApiHelper.PrintStr("\n");
                        // Starts printing the content built in this iteration, so each copy is
                        // printed separately.
                        ret = posApiHelper.PrintStart();
                    }
                }
                catch (Exception ex) {

                }
            }
        }).start();
    }

}
