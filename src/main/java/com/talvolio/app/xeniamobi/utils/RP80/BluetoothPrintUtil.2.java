package com.talvolio.app.xeniamobi.utils.RP80;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;
import com.google.zxing.BarcodeFormat;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.rtdriver.driver.HsBluetoothPrintDriver;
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
 * Formats sales receipts as fixed-width text lines and images and sends them through
 * HsBluetoothPrintDriver. Each instance creates its own service objects.
 */
public class BluetoothPrintUtil {
    DeviceInfoService deviceInfoService = new DeviceInfoService();
    CompanySettingService companySettingService = new CompanySettingService();
    CustomerService customerService = new CustomerService();
    ProductService productService = new ProductService();
    AccountLedgerService accountLedgerService = new AccountLedgerService();
    HashMap<String, String> companySettingsMap = new HashMap<>();
    StoreService storeService = new StoreService();
    KOTService kotService = new KOTService();
    CompanyService companyService = new CompanyService();
    private Context mContext;
    Company mCompany;

    /**
     * Prints a sale receipt on the Bluetooth printer. Before calling, set mContext, mCompany and
     * companySettingsMap. The context is used for the device ID, number formatting and resources,
     * mCompany for the restaurant check, and the map for every print setting read below.
     */
    public void print_EN_Sale(final Sale sale) {
        // All lookups and printing run on a new background thread, so the caller returns before
        // anything prints and gets no result or error back.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.i("UsbPrintUtil", "Bluetooth Printing Started");
                // Read all the print settings before printing
                companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HEADER");
                SettingService.getDevicePrinterTheme();
                Boolean isPrintCompanyLogo = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_LOGO");
                Boolean isPrintCompanyNameInSaleInvoice = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_NAME");
                Boolean isPrintCompanyAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_ADDRESS");
                Boolean isPrintCompanyContact = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_CONTACT");
                Boolean isPrintCompanyEmail = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_EMAIL");
                Boolean isPrintCompanyBankInfo = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_BANK_INFO");
                Boolean isCompanyGSTNumberEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_GSTIN");
                Boolean isStoreNameEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_NAME");
                Boolean isStoreAddressEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_ADDRESS");
                Boolean isStoreContactEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_CONTACT");
                Boolean isStoreEmailEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_EMAIL");
                Boolean isStoreBankEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_BANK_INFO");
                Boolean isStoreGSTNumberEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_GSTIN");
                Boolean isCustomerGSTNumberEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_GSTIN");
                companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SHIPPING_ADDRESS");
                companySettingService.getIntegerSettingsFromMap(companySettingsMap, "PRINT_NO_OF_MINIMUM_ROWS", 0);
                Boolean isTaxDetailsEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TAX_DETAILS");
                Boolean isReceivedAmountEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_RECEIVED_AMOUNT");
                Boolean isBalanceAmountEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BALANCE_AMOUNT");
                Boolean isSalesManNameEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SALES_MAN");
                Boolean isPartyBalanceEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_BALANCE");
                Boolean isProductCodeEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ITEM_CODE");
                Boolean isProductHsnCodeEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HSN_CODE");
                Boolean isRegionalNameEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_REGIONAL_NAME");
                Boolean isPaymentReferenceEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PAYMENT_REFERENCE");
                companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ORIGINAL_DUPLICATE");
                Boolean isTermsAndConditionsEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TERMS_AND_CONDITIONS");
                String termsAndCondition = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_TERMS_AND_CONDITIONS", "");
                Boolean isSignatureEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SIGNATURE");
                String signatureValue = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SIGNATURE_TEXT", "");
                Boolean isPaymentModeEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PAYMENT_MODE");
                Boolean isEnableKFCess = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_KF_CESS");
                Boolean isEnableCess = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_CESS");
                Boolean isEnableCompositScheme = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_COMPOSIT_SCHEME");
                companySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");
                String saleString = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SALE_HEADER", "SALE");
                Boolean isGrossAmountEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_GROSS_AMOUNT");
                Boolean isDiscountEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_DISCOUNT");
                Boolean isBillDiscountEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BILL_DISCOUNT");
                Boolean isInvoiceDiscountEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BILL_INVOICE_DISCOUNT");
                Boolean isOtherExpenseEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_OTHER_EXPENSE");
                Boolean isFreightChargeEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_FREIGHT_CHARGE");
                Boolean isRoundOffEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ROUND_OFF");
                Boolean isQrCodeEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_QR_CODE");
                Boolean isUpiQrCodeEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_UPI_QR_CODE");
                Boolean isHeaderOff = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "HIDE_COMPANY_BRANDING");
                Boolean isKotWaiter = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_KOT_WAITER");
                Boolean isKotTable = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_KOT_TABLE");
                Boolean isKotDining = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_KOT_DINING");
                // EIGHTY gives a 48-character line, ONE_HUNDRED_AND_TEN gives 64, and any other
                // printing size gives 32. Every width below depends on this choice.
                Boolean isEighty = SettingService.getPrintingSize().equals(PrintingSize.EIGHTY);
                String separatorString = "-";
                // Payment type codes as stored on the sale: 0 cash, 1 card, 2 credit, 3 cash and
                // card together. The payment-mode, received, balance and UPI sections all branch
                // on these values.
                Integer cashPaymentType = 0;
                Integer creditPayment = 2;
                Integer cardPayment = 1;
                Integer bothCashAndCardPaymentType = 3;
                StringAlign separatorStringAlign;
                StringAlign invoiceNumberStringAlign;
                StringAlign salesDateStringAlign;
                StringAlign itemRowColumnStringAlign;
                StringAlign itemGstTypeStringAlign;
                StringAlign itemRowQtyStringAlign;
                StringAlign itemRowAmountStringAlign;
                StringAlign itemRowRateStringAlign;
                StringAlign itemRightRowColumnStringAlign;
                StringAlign itemRightRowEmptyStringAlign;
                StringAlign itemRightRowQtyStringAlign;
                StringAlign itemRightRowAmountStringAlign;
                StringAlign itemRightRowRateStringAlign;
                StringAlign totalRowStringAlign;
                StringAlign totalRowQtyStringAlign;
                StringAlign totalRowAmountStringAlign;
                StringAlign noItemStringAlign;
                StringAlign leftTextStringAlign;
                StringAlign rightTextStringAlign;
                // Alignment: 0 = left, 1 = center, 2 = right
                if(isEighty) {
                    separatorStringAlign = new StringAlign(48, 1);
                    leftTextStringAlign = new StringAlign(48, 0);
                    noItemStringAlign = new StringAlign(36, 1);
                    rightTextStringAlign = new StringAlign(48, 2);
                    // The invoice number and the date share one line, each taking half of it: 24 +
                    // 24 = 48 on 80 size.
                    invoiceNumberStringAlign = new StringAlign(24, 0);
                    salesDateStringAlign = new StringAlign(24, 2);
                    // On 80 size the item header columns fill the line: 22 + 5 + 5 + 8 + 8 = 48.
                    itemRowColumnStringAlign = new StringAlign(22, 0);
                    itemGstTypeStringAlign = new StringAlign(5, 1);
                    itemRowQtyStringAlign = new StringAlign(5, 1);
                    itemRowAmountStringAlign = new StringAlign(8, 2);
                    itemRowRateStringAlign = new StringAlign(8, 1);
                    itemRightRowColumnStringAlign = new StringAlign(22, 0);
                    itemRightRowEmptyStringAlign = new StringAlign(5, 1);
                    itemRightRowQtyStringAlign = new StringAlign(5, 1);
                    itemRightRowAmountStringAlign = new StringAlign(8, 2);
                    itemRightRowRateStringAlign = new StringAlign(8, 1);
                    // On 80 size the totals row also fills the line: 27 + 5 + 16 = 48.
                    totalRowStringAlign = new StringAlign(27, 0);
                    totalRowQtyStringAlign = new StringAlign(5, 1);
                    totalRowAmountStringAlign = new StringAlign(16, 2);
                    noItemStringAlign = new StringAlign(32, 0);
                    // The composite scheme has no tax column. Its width drops to 0, and the name,
                    // price and amount columns get the freed space.
                    if(isEnableCompositScheme){
                        itemRowColumnStringAlign = new StringAlign(20, 0);
                        itemGstTypeStringAlign = new StringAlign(0, 1);
                        itemRowAmountStringAlign = new StringAlign(10, 2);
                        itemRowRateStringAlign = new StringAlign(10, 2);
                        itemRightRowColumnStringAlign = new StringAlign(20, 0);
                        itemRightRowEmptyStringAlign = new StringAlign(0, 1);
                        itemRightRowRateStringAlign = new StringAlign(10, 2);
                        itemRightRowAmountStringAlign = new StringAlign(10, 2);
                    }
                }
                else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    separatorStringAlign = new StringAlign(64, 1);
                    leftTextStringAlign = new StringAlign(64, 0);
                    noItemStringAlign = new StringAlign(56, 1);
                    rightTextStringAlign = new StringAlign(64, 2);
                    invoiceNumberStringAlign = new StringAlign(32, 0);
                    salesDateStringAlign = new StringAlign(32, 2);
                    // On 110 size the columns fill 64 characters: 26 + 10 + 8 + 10 + 10. In
                    // composite mode they still total 64: 34 + 10 + 10 + 10.
                    itemRowColumnStringAlign = new StringAlign(26, 0);
                    itemRowQtyStringAlign = new StringAlign(10, 1);
                    itemGstTypeStringAlign = new StringAlign(8, 1);
                    itemRowAmountStringAlign = new StringAlign(10, 2);
                    itemRowRateStringAlign = new StringAlign(10, 2);
                    itemRightRowColumnStringAlign = new StringAlign(26, 0);
                    itemRightRowQtyStringAlign = new StringAlign(10, 1);
                    itemRightRowEmptyStringAlign = new StringAlign(8, 1);
                    itemRightRowAmountStringAlign = new StringAlign(10, 2);
                    itemRightRowRateStringAlign = new StringAlign(10, 2);
                    // The 110 totals row fills 36 + 8 + 20 = 64.
                    totalRowStringAlign = new StringAlign(36, 0);
                    totalRowQtyStringAlign = new StringAlign(8, 1);
                    totalRowAmountStringAlign = new StringAlign(20, 2);
                    noItemStringAlign = new StringAlign(20, 0);
                    if(isEnableCompositScheme){
                        itemRowColumnStringAlign = new StringAlign(34, 0);
                        itemGstTypeStringAlign = new StringAlign(0, 1);
                        itemRowAmountStringAlign = new StringAlign(10, 2);
                        itemRowRateStringAlign = new StringAlign(10, 2);
                        itemRightRowColumnStringAlign = new StringAlign(34, 0);
                        itemRightRowEmptyStringAlign = new StringAlign(0, 1);
                        itemRightRowRateStringAlign = new StringAlign(10, 2);
                        itemRightRowAmountStringAlign = new StringAlign(10, 2);
                    }
                } else {
                    separatorStringAlign = new StringAlign(32, 1);
                    leftTextStringAlign = new StringAlign(32, 0);
                    noItemStringAlign = new StringAlign(24, 1);
                    rightTextStringAlign = new StringAlign(32, 2);
                    invoiceNumberStringAlign = new StringAlign(16, 0);
                    salesDateStringAlign = new StringAlign(16, 2);
                    // On the default size the columns fill 32 characters: 5 + 5 + 6 + 8 + 8. The
                    // name column is only a blank lead-in, because item names print on their own
                    // line above the numbers. In composite mode the total is 8 + 6 + 9 + 9 = 32.
                    itemRowColumnStringAlign = new StringAlign(5, 0);
                    itemGstTypeStringAlign = new StringAlign(5, 1);
                    itemRowQtyStringAlign = new StringAlign(6, 1);
                    itemRowAmountStringAlign = new StringAlign(8, 2);
                    itemRowRateStringAlign = new StringAlign(8, 2);
                    itemRightRowColumnStringAlign = new StringAlign(5, 0);
                    itemRightRowQtyStringAlign = new StringAlign(6, 1);
                    itemRightRowEmptyStringAlign = new StringAlign(5, 1);
                    itemRightRowAmountStringAlign = new StringAlign(8, 2);
                    itemRightRowRateStringAlign = new StringAlign(8, 2);
                    // The default-size totals row fills 10 + 6 + 16 = 32.
                    totalRowStringAlign = new StringAlign(10, 0);
                    totalRowQtyStringAlign = new StringAlign(6, 1);
                    totalRowAmountStringAlign = new StringAlign(16, 2);
                    noItemStringAlign = new StringAlign(16, 0);
                    if(isEnableCompositScheme){
                        itemRowColumnStringAlign = new StringAlign(8, 0);
                        itemGstTypeStringAlign = new StringAlign(0, 1);
                        itemRowAmountStringAlign = new StringAlign(9, 2);
                        itemRowRateStringAlign = new StringAlign(9, 2);
                        itemRightRowColumnStringAlign = new StringAlign(8, 0);
                        itemRightRowEmptyStringAlign = new StringAlign(0, 1);
                        itemRightRowRateStringAlign = new StringAlign(9, 2);
                        itemRightRowAmountStringAlign = new StringAlign(9, 2);
                    }
                }
                TaxType taxType = TaxType.GST;
                LocationType locationType = LocationType.STATE;
                Double partyCurrentBalance = 0.0d;
                Customer customer = null;
                // Customer and ledger lookups happen only when the sale names a customer.
                // Otherwise partyCurrentBalance stays 0 and the customer-specific lines below use
                // the sale's own fields.
                if(sale.getCustomerUid() != null && !sale.getCustomerUid().isEmpty()) {
                    customer = customerService.findByUid(sale.getCustomerUid());
                    AccountLedger accountLedger = accountLedgerService.findPartyWithBalance(sale.getCustomerUid());
                    if(accountLedger != null) {
                        partyCurrentBalance = accountLedger.getBalance();
                    }
                }
                // The device is looked up by its Android secure ID, and the store and company are
                // reached through it. If the device, store or company is not found, the fields
                // declared here keep their defaults. The company name is then "", the tax type GST
                // and the location STATE.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                Company company;
                Store store;
                String company_logo = null;
                String company_name = "";
                String company_gstin = null;
                String company_taxRegLabel = "";
                String company_TaxLabel = "";
                String store_name = null;
                String company_address_line1 = null;
                String company_address_line2 = null;
                String store_address_line1 = null;
                String store_address_line2 = null;
                String company_pinCode = null;
                String store_pinCode = null;
                String company_city = null;
                String company_state = null;
                String store_city = null;
                String store_state = null;
                String store_gstin = null;
                String company_phone = null;
                String company_email = null;
                String store_phone = null;
                String store_email = null;
                String company_bank_name = "";
                String company_bank_acc_no = "";
                String company_bank_ifsc = "";
                String store_bank_name = "";
                String store_bank_acc_no = "";
                String store_bank_ifsc = "";
                if(deviceInfo != null) {
                    store = storeService.findByUid(deviceInfo.getStoreUid());
                    if(store != null) {
                        company = companyService.findByUId(store.getCompanyUid());
                        // Company fields load only when the store was found, and store fields load
                        // even when its company is missing.
                        if(company != null) {
                            company_logo = company.getLogo();
                            company_name = company.getName();
                            company_address_line1 = company.getAddressLine1();
                            company_address_line2 = company.getAddressLine2();
                            company_gstin = company.getCompanyGSTNumber();
                            company_pinCode = company.getPinCode();
                            company_city = company.getCity();
                            company_state = company.getState();
                            company_phone = company.getBrandPhone();
                            company_email = company.getBrandEmail();
                            company_bank_name = company.getBankName() == null ? "" : company.getBankName();
                            company_bank_acc_no = company.getBankAccNo() == null ? "" : company.getBankAccNo();
                            company_bank_ifsc = company.getBankIFSC() == null ? "" : company.getBankIFSC();
                            company_taxRegLabel = company.getTaxRegLabel() == null ? "" : company.getTaxRegLabel();
                            company_TaxLabel = company.getTaxLabel() == null ? "" : company.getTaxLabel();
                            taxType = company.getCompanyTaxType();
                            locationType = company.getCompanyLocationType();
                        }
                        store_name = store.getName();
                        store_address_line1 = store.getAddressLine1();
                        store_address_line2 = store.getAddressLine2();
                        store_gstin = store.getStoreGSTNumber();
                        store_pinCode = store.getPinCode();
                        store_city = store.getCity();
                        store_state = store.getState();
                        store_phone = store.getPhone();
                        store_email = store.getEmail();
                        store_bank_name = store.getBankName() == null ? "" : store.getBankName();
                        store_bank_acc_no = store.getBankAccNo() == null ? "" : store.getBankAccNo();
                        store_bank_ifsc = store.getBankIFSC() == null ? "" : store.getBankIFSC();
                    }
                }
                // Built once from "" and "-" at the full line width, and reused for every rule
                // line in all copies.
                String separator = separatorStringAlign.format("",separatorString);
                // Every call shares the same driver instance. Begin is issued once per call,
                // before any copy. Two calls made close together run on separate threads against
                // this one instance.
                HsBluetoothPrintDriver bluetoothPrinter = HsBluetoothPrintDriver.getInstance();
                bluetoothPrinter.Begin();
                Integer noOfPrint = SettingService.getNoOfPrint();
                Integer itemTableType = SettingService.isItemTableInclusive();
                // Each pass prints one complete copy, from the header to the partial cut, so
                // noOfPrint copies come out one after another. With noOfPrint at 0 no copy prints,
                // yet Begin has already run and the drawer still opens after the loop.
                for(int printCount = 0; printCount < noOfPrint; printCount++) {
                    // Printer modes are reset at the start of every copy, so the mode and
                    // alignment left by the previous copy's QR code, footer or branding do not
                    // carry into the next header.
                    bluetoothPrinter.SetDefaultSetting();
                    bluetoothPrinter.SetAlignMode((byte) 1);
                    // The character mode set here stays in effect for the logo and the company
                    // name, until it is reset to 0 before the store name.
                    bluetoothPrinter.SetCharacterPrintMode((byte) 0x38);
                    // The logo prints only when the setting is on and the company has a non-empty
                    // logo string.
                    if (isPrintCompanyLogo) {
                        String settingImage = company_logo;
                        if (settingImage != null && !settingImage.isEmpty()) {
                            // Everything up to and including the first comma is dropped, so a
                            // data-URI prefix such as "data:image/png;base64," is removed before
                            // decoding. With no comma, indexOf returns -1, the substring starts at
                            // 0 and the whole string is decoded.
                            settingImage = settingImage.substring(settingImage.indexOf(",") + 1);
                            byte[] decodedString = Base64.decode(settingImage, Base64.DEFAULT);
                            Bitmap decodedImage = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                            printImage(bluetoothPrinter, decodedImage, 0);
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                        }
                    }
                    if (company_name != null && !company_name.isEmpty()) {
                        if (isPrintCompanyNameInSaleInvoice) {
                            bluetoothPrinter.BT_Write("" + company_name);
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: company name printed");
                        }
                    }
                    bluetoothPrinter.SetCharacterPrintMode((byte) 0);

                    if (store_name != null && !store_name.isEmpty()) {
                        if (isStoreNameEnabled) {
                            bluetoothPrinter.BT_Write(store_name);
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                        }
                    }

                    // Company address takes priority. The store address prints only when the
                    // company address setting is off, even if the store setting is on. Contact,
                    // email, tax number and bank details follow the same rule below.
                    if (isPrintCompanyAddress) {
                        if (company_address_line1 != null && !company_address_line1.isEmpty()) {
                            bluetoothPrinter.BT_Write(company_address_line1);
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: store address 1 printed");
                        }
                        if (company_address_line2 != null && !company_address_line2.isEmpty()) {
                            bluetoothPrinter.BT_Write(company_address_line2);
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: store address 2 printed");
                        }
                        if (company_city != null && !company_city.isEmpty()) {
                            bluetoothPrinter.BT_Write(company_city);
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: city printed");
                        }
                        if (company_state != null && !company_state.isEmpty()) {
                            bluetoothPrinter.BT_Write("" + company_state);
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: state printed");
                        }
                        if (company_pinCode != null && !company_pinCode.isEmpty()) {
                            bluetoothPrinter.BT_Write("" + company_pinCode);
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: pincode printed");
                        }
                    } else if(isStoreAddressEnabled) {
                        if (store_address_line1 != null && !store_address_line1.isEmpty()) {
                            bluetoothPrinter.BT_Write(store_address_line1);
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: store address 1 printed");
                        }
                        if (store_address_line2 != null && !store_address_line2.isEmpty()) {
                            bluetoothPrinter.BT_Write(store_address_line2);
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: store address 2 printed");
                        }
                        if (store_city != null && !store_city.isEmpty()) {
                            bluetoothPrinter.BT_Write(store_city);
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: city printed");
                        }
                        if (store_state != null && !store_state.isEmpty()) {
                            bluetoothPrinter.BT_Write("" + store_state);
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: state printed");
                        }
                        if (store_pinCode != null && !store_pinCode.isEmpty()) {
                            bluetoothPrinter.BT_Write("" + store_pinCode);
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: pincode printed");
                        }
                    }
                    if(isPrintCompanyContact) {
                        if (company_phone != null && !company_phone.isEmpty()) {
                            bluetoothPrinter.BT_Write(company_phone);
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    }
                    else if(isStoreContactEnabled) {
                        if (store_phone != null && !store_phone.isEmpty()) {
                            bluetoothPrinter.BT_Write(store_phone);
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    }
                    if(isPrintCompanyEmail) {
                        if (company_email != null && !company_email.isEmpty()) {
                            bluetoothPrinter.BT_Write(company_email);
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    }
                    else if(isStoreEmailEnabled) {
                        if (store_email != null && !store_email.isEmpty()) {
                            bluetoothPrinter.BT_Write(store_email);
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    }
                    String store_gstNumber = "";
                    // The label depends on the tax type: "GSTIN" for GST, the company's own
                    // registration label for GST_GLOBAL, and "TRN" for every other type.
                    if(taxType.equals(TaxType.GST)){
                        if (isCompanyGSTNumberEnabled) {
                            store_gstNumber = store_gstNumber + "GSTIN : " + (company_gstin == null ? "" : company_gstin);
                        } else if (isStoreGSTNumberEnabled) {
                            store_gstNumber = store_gstNumber + "GSTIN : " + (store_gstin == null ? "" : store_gstin);
                        }
                    }
                    else if(taxType.equals(TaxType.GST_GLOBAL)){
                        if (isCompanyGSTNumberEnabled) {
                            store_gstNumber = store_gstNumber + "" + company_taxRegLabel + " : " + (company_gstin == null ? "" : company_gstin);
                        } else if (isStoreGSTNumberEnabled) {
                            store_gstNumber = store_gstNumber + "" + company_taxRegLabel + " : " + (store_gstin == null ? "" : store_gstin);
                        }
                    }
                    else {
                        if (isCompanyGSTNumberEnabled) {
                            store_gstNumber = store_gstNumber + "TRN : " + (company_gstin == null ? "" : company_gstin);
                        } else if (isStoreGSTNumberEnabled) {
                            store_gstNumber = store_gstNumber + "TRN : " + (store_gstin == null ? "" : store_gstin);
                        }
                    }
                    // This stays empty only when both tax-number settings are off. With a setting
                    // on but no number stored, the label prints alone.
                    if(store_gstNumber != null && !store_gstNumber.isEmpty()) {
                        bluetoothPrinter.BT_Write(store_gstNumber);
                        bluetoothPrinter.LF();
                        bluetoothPrinter.CR();
                        Log.i("UsbPrintUtil", "Bluetooth Printing: GST printed");
                    }
                    bluetoothPrinter.BT_Write(saleString);
                    bluetoothPrinter.LF();
                    bluetoothPrinter.CR();
                    Log.i("UsbPrintUtil", "Bluetooth Printing: Bill Header printed");


                    // Prefix and number are joined with no separator, and a null part becomes "".
                    // The date is reformatted from the stored ISO-style timestamp to
                    // day-month-year.
                    String invoiceNumberText = invoiceNumberStringAlign.format("Inv.No:" + (sale.getSalesNoPrefix() == null ? "" : sale.getSalesNoPrefix()) + (sale.getSalesNo() == null ? "" : sale.getSalesNo()), null) +
                            salesDateStringAlign.format("Date:" + GeneralMethods.convertDateFormat(sale.getSalesDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy"), null);

                    // The header lines print in align mode 1. The body switches to mode 0 and
                    // relies on the padding StringAlign puts into each line.
                    bluetoothPrinter.SetAlignMode((byte) 0);
                    bluetoothPrinter.BT_Write(invoiceNumberText);
                    bluetoothPrinter.LF();
                    bluetoothPrinter.CR();
                    Log.i("UsbPrintUtil", "Bluetooth Printing: Invoice number printed");
                    // The time of sale prints on its own line, in 12-hour form with an AM/PM
                    // marker, taken from the same timestamp as the date.
                    bluetoothPrinter.BT_Write(rightTextStringAlign.format(GeneralMethods.convertDateFormat(sale.getSalesDate(), "yyyy-MM-dd'T'HH:mm:ss", "hh:mm aa"), null));
                    bluetoothPrinter.LF();
                    bluetoothPrinter.CR();

                    String customerName = "";
                    String customerAddress = "";
                    String customerMobile = "";
                    String customerGstNumber = "";
                    if(customer != null){
                        customerName = "Customer: " + customer.getCusName();
                        customerAddress = customerAddress + (customer.getCusAddressLine1() == null || customer.getCusAddressLine1().isEmpty()?"":(customer.getCusAddressLine1() + ", "));
                        customerAddress = customerAddress + (customer.getCusAddressLine2() == null || customer.getCusAddressLine2().isEmpty()?"":(customer.getCusAddressLine2() + ", "));
                        customerAddress = customerAddress + (customer.getCusCity() == null || customer.getCusCity().isEmpty()?"":(customer.getCusCity() + ", "));
                        // A missing pin code adds a single space, not an empty string. So once a
                        // customer record is found, customerAddress is never empty and the address
                        // line always prints, even if it holds nothing but that space.
                        customerAddress = customerAddress + (customer.getCusPinCode() == null || customer.getCusPinCode().isEmpty()?" ":(customer.getCusPinCode() + ", "));
                        customerAddress = customerAddress + (customer.getCusLandmark() == null || customer.getCusLandmark().isEmpty()?"":(customer.getCusLandmark() + ", "));
                        // customerMobile always starts with "Ph: ", so the phone line prints for
                        // every found customer, even one with no phone number.
                        customerMobile = "Ph: " + (customer.getCusPhone() == null || customer.getCusPhone().isEmpty()?"":customer.getCusPhone());
                        // The label follows the same rule as the company tax number: "GSTIN: " for
                        // GST, the company's registration label for GST_GLOBAL, and "TRN : "
                        // otherwise. Because the label is always present, the check before
                        // printing passes on non-empty text, and in practice only the
                        // PRINT_PARTY_GSTIN setting decides whether this line prints.
                        customerGstNumber = (taxType.equals(TaxType.GST)?"GSTIN: ":(taxType.equals(TaxType.GST_GLOBAL)?"" + company_taxRegLabel + " : ":"TRN : ")) + (sale.getCustomerTaxRegNo() == null || sale.getCustomerTaxRegNo().isEmpty()?"":sale.getCustomerTaxRegNo());
                    } else {
                        // With no customer record, the name comes from the sale itself.
                        // customerAddress and customerMobile stay empty, so their lines are
                        // skipped.
                        customerName = "Customer: " + (sale.getCustomerName() == null || sale.getCustomerName().isEmpty()?"":sale.getCustomerName());
                        customerGstNumber = (taxType.equals(TaxType.GST)?"GSTIN: ":(taxType.equals(TaxType.GST_GLOBAL)?"" + company_taxRegLabel + " : ":"TRN : ")) + (sale.getCustomerTaxRegNo() == null || sale.getCustomerTaxRegNo().isEmpty()?"":sale.getCustomerTaxRegNo());
                    }
                    bluetoothPrinter.BT_Write(leftTextStringAlign.format(customerName, null));
                    bluetoothPrinter.LF();
                    bluetoothPrinter.CR();
                    if(customerAddress != null && !customerAddress.isEmpty()) {
                        bluetoothPrinter.BT_Write(leftTextStringAlign.format(customerAddress, null));
                        bluetoothPrinter.LF();
                        bluetoothPrinter.CR();
                    }
                    if(customerMobile != null && !customerMobile.isEmpty()) {
                        bluetoothPrinter.BT_Write(leftTextStringAlign.format(customerMobile, null));
                        bluetoothPrinter.LF();
                        bluetoothPrinter.CR();
                    }
                    if(customerGstNumber != null && !customerGstNumber.isEmpty() && isCustomerGSTNumberEnabled) {
                        bluetoothPrinter.BT_Write(leftTextStringAlign.format(customerGstNumber, null));
                        bluetoothPrinter.LF();
                        bluetoothPrinter.CR();
                    }
                    // Whatever text the sale holds in extras prints under the label "Vehicle
                    // Number".
                    if(sale.getExtras() != null && !sale.getExtras().isEmpty()) {
                        bluetoothPrinter.BT_Write((leftTextStringAlign.format("Vehicle Number" + ":" + (sale.getExtras() == null ? "" : sale.getExtras()), null)));
                        bluetoothPrinter.LF();
                        bluetoothPrinter.CR();
                    }
                    // Waiter, table and dining type print only for restaurant companies, and each
                    // has its own setting.
                    if (mCompany.getType().equals(CompanyType.RESTAURANT)) {
                        if (isKotWaiter) {
                            String waiter = "--";
                            try {
                                JSONArray saleKotUUids;
                                if (sale.getSaleKotUid() != null) {
                                    saleKotUUids = new JSONArray(sale.getSaleKotUid());
                                    // saleKotUid holds a JSON array of KOT ids as text, and only
                                    // the first id is used to find the waiter. A malformed value
                                    // or an empty array throws JSONException at parse or at
                                    // getString(0). The exception is caught and the waiter stays
                                    // "--".
                                    waiter = kotService.findWaiterByID(saleKotUUids.getString(0));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // If no waiter is found, use the sales user name
                            if(waiter == null || waiter.equals("--")){
                                waiter = sale.getUserName() == null?"--":sale.getUserName();
                            }
                            bluetoothPrinter.BT_Write(leftTextStringAlign.format("Waiter:" + waiter, null));
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                        }
                        if (isKotTable) {
                            String table = "--";
                            try {
                                JSONArray saleKotUUids;
                                if (sale.getSaleKotUid() != null) {
                                    saleKotUUids = new JSONArray(sale.getSaleKotUid());
                                    table = kotService.findTableByID(saleKotUUids.getString(0));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Unlike the waiter, the table has no fallback. A missing or
                            // unparsable KOT list, or a null result, prints "--".
                            bluetoothPrinter.BT_Write(leftTextStringAlign.format("Table :" + ((table == null)?"--":table), null));
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                        }
                        if (isKotDining) {
                            // A null dining type prints as "--".
                            String diningType = GeneralMethods.getDiningTypes(sale.getSaleDinningType());
                            bluetoothPrinter.BT_Write(leftTextStringAlign.format("Dining Type:" + ((diningType == null)?"--":diningType), null));
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                        }
                    }
                    bluetoothPrinter.BT_Write(separator);

                    String headerString = "";
                    if(isEnableCompositScheme){
                        headerString = itemRowColumnStringAlign.format("ITEM",null) + itemRowQtyStringAlign.format("QTY",null) + itemRowRateStringAlign.format("PRICE",null) + itemRowAmountStringAlign.format("AMOUNT",null);
                    }
                    else{
                        // The tax column heading is "GST" for GST, the company tax label for
                        // GST_GLOBAL, and "VAT" otherwise.
                        headerString = itemRowColumnStringAlign.format("ITEM",null) + itemGstTypeStringAlign.format("" + ((taxType.equals(TaxType.GST)?"GST":(taxType.equals(TaxType.GST_GLOBAL)?"" + company_TaxLabel + "":"VAT"))),null) + itemRowQtyStringAlign.format("QTY",null) + itemRowRateStringAlign.format("PRICE",null) + itemRowAmountStringAlign.format("AMOUNT",null);
                    }
                    bluetoothPrinter.LF();
                    bluetoothPrinter.CR();
                    bluetoothPrinter.BT_Write(headerString);
                    bluetoothPrinter.LF();
                    bluetoothPrinter.CR();

                    Double totalQty = 0.0D;
                    Map<Double,Double> taxMap = new HashMap<>();
                    // Each item prints a separator, then its name on its own line, then optional
                    // regional name, code and HSN lines, then the row of numbers.
                    for(SaleLineItem item : sale.getSaleLineItems()) {
                        bluetoothPrinter.BT_Write(separator);
                        Product product = productService.findByUid(item.getItemUid());
                        Double salesRate = item.getItemRate() == null ? 0.0D : item.getItemRate();
                        Double discountPerc = item.getDiscountPerc() == null ? 0.0D : item.getDiscountPerc();
                        Double taxPer = item.getTaxPer() == null ? 0.0D : item.getTaxPer();
                        Double cessPer = item.getKfCessPer() == null ? 0.0D : item.getKfCessPer();
                        Double cessTaxPer = item.getCessPer() == null ? 0.0D : item.getCessPer();
                        Double cessTaxAmt = item.getAddCessRate() == null ? 0.0D : item.getAddCessRate();
                        // taxMap groups line amounts by tax rate so the tax breakdown prints one
                        // row per rate, not per item. For example, two items at 5% with amounts
                        // 100 and 200 leave key 5.0 holding 300. Rates are Double keys, so only
                        // rates that compare equal as Doubles are merged.
                        Double mapKey = 0.0D;
                        if(taxMap.containsKey(taxPer)){
                            mapKey = taxMap.get(taxPer);
                        }
                        Double iAmount = mapKey + (item.getAmount() == null ? 0.0D : item.getAmount());
                        taxMap.put(taxPer, iAmount);
                        // totalQty adds the raw quantities of all lines, whatever their units.
                        totalQty = totalQty + item.getQty();
                        Double totalTaxPer = (taxPer + cessPer + cessTaxPer);
                        Double itemDisPrice = 0.0D;

                        String itemRate = "";
                        String itemAmount = "";
                        if (itemTableType == 1) {
                            itemRate = GeneralMethods.formatNumber(mContext, GeneralMethods.getNetPrice(mContext, salesRate, discountPerc, taxPer, item.getSalesInc(), cessPer, cessTaxPer, cessTaxAmt));
                            itemAmount = GeneralMethods.formatNumber(mContext, item.getNetAmount());
                        } else {
                            itemRate = GeneralMethods.formatNumber(mContext, GeneralMethods.getGrossPrice(mContext, salesRate, discountPerc, taxPer, item.getSalesInc(), cessPer, cessTaxPer, cessTaxAmt));
                            itemAmount = GeneralMethods.formatNumber(mContext, item.getGrossAmount());
                        }
                        String itemString = "";
                        if(isEnableCompositScheme) {
                            // The first column is formatted from "" so the numbers sit under the
                            // QTY, PRICE and AMOUNT headings while the item name stays on the line
                            // above.
                            itemString = itemRightRowColumnStringAlign.format("",null) + itemRightRowQtyStringAlign.format(item.getQty().toString(),null) + itemRightRowRateStringAlign.format(itemRate,null) + itemRightRowAmountStringAlign.format(itemAmount,null);
                        }
                        else{
                            itemString = itemRightRowColumnStringAlign.format("",null) + itemRightRowEmptyStringAlign.format(item.getTaxPer().toString() + "%",null) +  itemRightRowQtyStringAlign.format(item.getQty().toString(),null) + itemRightRowRateStringAlign.format(itemRate,null) + itemRightRowAmountStringAlign.format(itemAmount,null);
                        }
                        bluetoothPrinter.LF();
                        bluetoothPrinter.CR();
                        bluetoothPrinter.BT_Write(leftTextStringAlign.format(item.getItemName(),null));
                        bluetoothPrinter.LF();
                        bluetoothPrinter.CR();
                        if(isRegionalNameEnabled && product.getRegionalName() != null && !product.getRegionalName().isEmpty()){
                            bluetoothPrinter.BT_Write(leftTextStringAlign.format(product.getRegionalName(), null));
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                        }
                        if(isProductCodeEnabled && product.getCode() != null && !product.getCode().isEmpty()){
                            bluetoothPrinter.BT_Write(leftTextStringAlign.format("Code: " + product.getCode(), null));
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                        }
                        if(isProductHsnCodeEnabled && product.getHsnCode() != null && !product.getHsnCode().isEmpty()){
                            bluetoothPrinter.BT_Write(leftTextStringAlign.format("HSN: " + product.getHsnCode(), null));
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                        }
                        bluetoothPrinter.BT_Write(itemString);
                    }
                    bluetoothPrinter.LF();
                    bluetoothPrinter.CR();

                    bluetoothPrinter.BT_Write(separator);
                    String total = "";
                    // With table type 1 the total shows the sale's gross amount. Otherwise it
                    // shows the total amount.
                    if(itemTableType == 1) {
                        total = GeneralMethods.formatNumber(mContext, sale.getGrossAmount());
                    }
                    else {
                        total = GeneralMethods.formatNumber(mContext, sale.getTotalAmount());
                    }
                    String totalString = totalRowStringAlign.format("Total",null) + totalRowQtyStringAlign.format(GeneralMethods.formatNumber(mContext, totalQty),null) + totalRowAmountStringAlign.format(total,null);
                    bluetoothPrinter.LF();
                    bluetoothPrinter.CR();
                    bluetoothPrinter.BT_Write(totalString);
                    bluetoothPrinter.LF();
                    bluetoothPrinter.CR();
                    bluetoothPrinter.BT_Write(separator);

                    if(isDiscountEnabled) {
                        bluetoothPrinter.BT_Write(rightTextStringAlign.format("Discount: " + GeneralMethods.formatNumber(mContext, (sale.getItemDiscount() == null ? 0.0 : sale.getItemDiscount())), null));
                        bluetoothPrinter.LF();
                        bluetoothPrinter.CR();
                    }
                    if(isInvoiceDiscountEnabled) {
                        bluetoothPrinter.BT_Write(rightTextStringAlign.format("Invoice Discount : " + GeneralMethods.formatNumber(mContext, sale.getInvoiceDiscount().doubleValue()), null));
                        bluetoothPrinter.LF();
                        bluetoothPrinter.CR();
                    }
                    // The composite scheme prints no tax breakdown and no closing separator for
                    // it.
                    if(!isEnableCompositScheme) {
                        if(isTaxDetailsEnabled) {
                            // The headings use the same column width as the amounts, so "Gross"
                            // and "Tax" line up over the two numbers in each tax row.
                            String headerText =  " " + itemRightRowAmountStringAlign.format("Gross", null) + itemRightRowAmountStringAlign.format("Tax", null);
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                            bluetoothPrinter.SetAlignMode((byte) 2);
                            bluetoothPrinter.BT_Write(headerText);
                            // taxMap is a HashMap, whose iteration order is unspecified, so the
                            // tax rows are not guaranteed to come out in rate order or in the
                            // order the items were entered.
                            for (Map.Entry<Double, Double> entry : taxMap.entrySet()) {
                                Double taxPer = Double.valueOf(entry.getKey().toString());
                                Double taxable = Double.valueOf(entry.getValue().toString());
                                if (taxType.equals(TaxType.GST)) {
                                    // Under GST the rate is split evenly into two halves. For
                                    // example, 18% on a taxable 1000 prints two rows, each at 9.0%
                                    // with tax 90. Both percentages are Doubles concatenated into
                                    // text, so a whole rate prints as "9.0", not "9".
                                    Double gstPer = (taxPer / 2);
                                    Double igstPer = (taxPer / 2);
                                    Double gstTaxAmount = (taxable * (gstPer / 100));
                                    Double igstTaxAmount = (taxable * (igstPer / 100));
                                    String tGSTPer = "";
                                    String tIGSTPer = "";
                                    // A STATE location prints the halves as CGST and SGST. Every
                                    // other location type prints CGST and UTGST. The amounts are
                                    // the same either way.
                                    if (locationType.equals(LocationType.STATE)) {
                                        tGSTPer = "CGST@" + gstPer + "%";
                                        tIGSTPer = "SGST@" + igstPer + "%";
                                    } else {
                                        tGSTPer = "CGST@" + gstPer + "%";
                                        tIGSTPer = "UTGST@" + igstPer + "%";
                                    }
                                    String br1 = tGSTPer + " " + itemRightRowAmountStringAlign.format(GeneralMethods.formatNumber(mContext, taxable), null) + itemRightRowAmountStringAlign.format(GeneralMethods.formatNumber(mContext, gstTaxAmount), null);
                                    String br2 = tIGSTPer + " " + itemRightRowAmountStringAlign.format(GeneralMethods.formatNumber(mContext, taxable), null) + itemRightRowAmountStringAlign.format(GeneralMethods.formatNumber(mContext, igstTaxAmount), null);
                                    bluetoothPrinter.LF();
                                    bluetoothPrinter.CR();
                                    bluetoothPrinter.BT_Write(br1);
                                    bluetoothPrinter.LF();
                                    bluetoothPrinter.CR();
                                    bluetoothPrinter.BT_Write(br2);
                                } else if (taxType.equals(TaxType.GST_GLOBAL)) {
                                    // GST_GLOBAL prints a single row per rate at the full rate,
                                    // labelled with the company's tax label.
                                    Double gstGlobalTaxAmount = (taxable * (taxPer / 100));
                                    String tGSTGlobalPer = company_TaxLabel + "@" + taxPer + "%";
                                    String bText = tGSTGlobalPer + " " + itemRightRowAmountStringAlign.format(GeneralMethods.formatNumber(mContext, taxable), null) + itemRightRowAmountStringAlign.format(GeneralMethods.formatNumber(mContext, gstGlobalTaxAmount), null);
                                    bluetoothPrinter.LF();
                                    bluetoothPrinter.CR();
                                    bluetoothPrinter.BT_Write(bText);
                                } else {
                                    // Any tax type other than GST and GST_GLOBAL prints VAT rows
                                    // at the full rate.
                                    Double vatTaxAmount = (taxable * (taxPer / 100));
                                    String tVATPer = "VAT@" + taxPer + "%";
                                    String bText = tVATPer + " " + itemRightRowAmountStringAlign.format(GeneralMethods.formatNumber(mContext, taxable), null) + itemRightRowAmountStringAlign.format(GeneralMethods.formatNumber(mContext, vatTaxAmount), null);
                                    bluetoothPrinter.LF();
                                    bluetoothPrinter.CR();
                                    bluetoothPrinter.BT_Write(bText);
                                }
                            }
                        }
                        bluetoothPrinter.LF();
                        bluetoothPrinter.CR();
                        bluetoothPrinter.BT_Write(separator);
                    }
                    bluetoothPrinter.LF();
                    bluetoothPrinter.CR();
                    bluetoothPrinter.SetAlignMode((byte) 0);
                    // The summary block depends on the scheme: composite, then GST and GST_GLOBAL,
                    // then VAT, then any other tax type. The composite block never prints cess
                    // lines.
                    if(isEnableCompositScheme) {
                        if(isBillDiscountEnabled) {
                            bluetoothPrinter.BT_Write((rightTextStringAlign.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, sale.getDiscount().doubleValue()), null)));
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                        }
                        if(isOtherExpenseEnabled) {
                            bluetoothPrinter.BT_Write((rightTextStringAlign.format("Other Expense: " + GeneralMethods.formatNumber(mContext, sale.getOtherExpense().doubleValue()), null)));
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                        }
                        if(isFreightChargeEnabled) {
                            bluetoothPrinter.BT_Write((rightTextStringAlign.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, sale.getFreightCharge().doubleValue()), null)));
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                        }
                        if(isRoundOffEnabled) {
                            bluetoothPrinter.BT_Write((rightTextStringAlign.format("Round Off : " + GeneralMethods.formatNumber(mContext, sale.getRoundOff().doubleValue()), null)));
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                        }
                        bluetoothPrinter.BT_Write((rightTextStringAlign.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, sale.getNetAmount().doubleValue()), null)));
                        bluetoothPrinter.LF();
                        bluetoothPrinter.CR();
                    }
                    else if(taxType.equals(TaxType.GST) || taxType.equals(TaxType.GST_GLOBAL)) {

                        if(isEnableKFCess) {
                            bluetoothPrinter.BT_Write((rightTextStringAlign.format("KFCess: " + GeneralMethods.formatNumber(mContext, sale.getKfCessAmount() == null ? 0.0D : sale.getKfCessAmount().doubleValue()), null)));
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                        }
                        if(isEnableCess) {
                            bluetoothPrinter.BT_Write((rightTextStringAlign.format("Cess Amt: " + GeneralMethods.formatNumber(mContext, sale.getCessAmount() == null ? 0.0D : sale.getCessAmount().doubleValue()), null)));
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                            bluetoothPrinter.BT_Write((rightTextStringAlign.format("Add Cess: " + GeneralMethods.formatNumber(mContext, sale.getAddCessAmount() == null ? 0.0D : sale.getAddCessAmount().doubleValue()), null)));
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                        }
                        if(isBillDiscountEnabled) {
                            bluetoothPrinter.BT_Write((rightTextStringAlign.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, sale.getDiscount().doubleValue()), null)));
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                        }
                        if(isOtherExpenseEnabled) {
                            bluetoothPrinter.BT_Write((rightTextStringAlign.format("Other Expense: " + GeneralMethods.formatNumber(mContext, sale.getOtherExpense().doubleValue()), null)));
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                        }
                        if(isFreightChargeEnabled) {
                            bluetoothPrinter.BT_Write((rightTextStringAlign.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, sale.getFreightCharge().doubleValue()), null)));
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                        }
                        if(isRoundOffEnabled) {
                            bluetoothPrinter.BT_Write((rightTextStringAlign.format("Round Off : " + GeneralMethods.formatNumber(mContext, sale.getRoundOff().doubleValue()), null)));
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                        }
                        bluetoothPrinter.BT_Write((rightTextStringAlign.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, sale.getNetAmount().doubleValue()), null)));
                        bluetoothPrinter.LF();
                        bluetoothPrinter.CR();
                    }
                    else if(taxType.equals(TaxType.VAT)) {
                        if(isGrossAmountEnabled) {
                            bluetoothPrinter.BT_Write((rightTextStringAlign.format("Gross Amount: " + GeneralMethods.formatNumber(mContext, sale.getTotalAmount().doubleValue()), null)));
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                        }
                        // The VAT summary prints the gross amount, the total before VAT, the VAT
                        // amount, cess, the VAT-inclusive amount, the adjustments and then the
                        // bill amount, in that order.
                        bluetoothPrinter.BT_Write((rightTextStringAlign.format("Total Before VAT : " + GeneralMethods.formatNumber(mContext, sale.getAmount().doubleValue()), null)));
                        bluetoothPrinter.LF();
                        bluetoothPrinter.CR();
                        bluetoothPrinter.BT_Write((rightTextStringAlign.format("VAT Amount : " + GeneralMethods.formatNumber(mContext, sale.getTaxAmount().doubleValue()), null)));
                        bluetoothPrinter.LF();
                        bluetoothPrinter.CR();
                        if(isEnableKFCess) {
                            bluetoothPrinter.BT_Write((rightTextStringAlign.format("KFCess: " + GeneralMethods.formatNumber(mContext, sale.getKfCessAmount() == null ? 0.0D : sale.getKfCessAmount().doubleValue()), null)));
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                        }
                        if(isEnableCess) {
                            bluetoothPrinter.BT_Write((rightTextStringAlign.format("Cess Amt: " + GeneralMethods.formatNumber(mContext, sale.getCessAmount() == null ? 0.0D : sale.getCessAmount().doubleValue()), null)));
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                            bluetoothPrinter.BT_Write((rightTextStringAlign.format("Add Cess: " + GeneralMethods.formatNumber(mContext, sale.getAddCessAmount() == null ? 0.0D : sale.getAddCessAmount().doubleValue()), null)));
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                        }
                        bluetoothPrinter.BT_Write((rightTextStringAlign.format("VAT Inclusive Amount : " + GeneralMethods.formatNumber(mContext, sale.getGrossAmount().doubleValue()), null)));
                        bluetoothPrinter.LF();
                        bluetoothPrinter.CR();
                        if(isBillDiscountEnabled) {
                            bluetoothPrinter.BT_Write((rightTextStringAlign.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, sale.getDiscount().doubleValue()), null)));
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                        }
                        if(isOtherExpenseEnabled) {
                            bluetoothPrinter.BT_Write((rightTextStringAlign.format("Other Expense: " + GeneralMethods.formatNumber(mContext, sale.getOtherExpense().doubleValue()), null)));
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                        }
                        if(isFreightChargeEnabled) {
                            bluetoothPrinter.BT_Write((rightTextStringAlign.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, sale.getFreightCharge().doubleValue()), null)));
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                        }
                        if(isRoundOffEnabled) {
                            bluetoothPrinter.BT_Write((rightTextStringAlign.format("Round Off : " + GeneralMethods.formatNumber(mContext, sale.getRoundOff().doubleValue()), null)));
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                        }
                        bluetoothPrinter.BT_Write((rightTextStringAlign.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, sale.getNetAmount().doubleValue()), null)));
                        bluetoothPrinter.LF();
                        bluetoothPrinter.CR();
                    }
                    else {
                        // Tax types not matched above get the same lines as the GST branch.
                        if(isEnableKFCess) {
                            bluetoothPrinter.BT_Write((rightTextStringAlign.format("KFCess: " + GeneralMethods.formatNumber(mContext, sale.getKfCessAmount() == null ? 0.0D : sale.getKfCessAmount().doubleValue()), null)));
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                        }
                        if(isEnableCess) {
                            bluetoothPrinter.BT_Write((rightTextStringAlign.format("Cess Amt: " + GeneralMethods.formatNumber(mContext, sale.getCessAmount() == null ? 0.0D : sale.getCessAmount().doubleValue()), null)));
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                            bluetoothPrinter.BT_Write((rightTextStringAlign.format("Add Cess: " + GeneralMethods.formatNumber(mContext, sale.getAddCessAmount() == null ? 0.0D : sale.getAddCessAmount().doubleValue()), null)));
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                        }
                        if(isBillDiscountEnabled) {
                            bluetoothPrinter.BT_Write((rightTextStringAlign.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, sale.getDiscount().doubleValue()), null)));
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                        }
                        if(isOtherExpenseEnabled) {
                            bluetoothPrinter.BT_Write((rightTextStringAlign.format("Other Expense: " + GeneralMethods.formatNumber(mContext, sale.getOtherExpense().doubleValue()), null)));
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                        }
                        if(isFreightChargeEnabled) {
                            bluetoothPrinter.BT_Write((rightTextStringAlign.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, sale.getFreightCharge().doubleValue()), null)));
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                        }
                        if(isRoundOffEnabled) {
                            bluetoothPrinter.BT_Write((rightTextStringAlign.format("Round Off : " + GeneralMethods.formatNumber(mContext, sale.getRoundOff().doubleValue()), null)));
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                        }
                        bluetoothPrinter.BT_Write((rightTextStringAlign.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, sale.getNetAmount().doubleValue()), null)));
                        bluetoothPrinter.LF();
                        bluetoothPrinter.CR();
                    }
                    bluetoothPrinter.BT_Write(separator);
                    bluetoothPrinter.SetCharacterPrintMode((byte) 0);

                    String paymentModeStr = "";
                    String amountReceived = "";
                    // The payment type is compared against the four codes above. A value outside
                    // 0–3 leaves both the mode text and the received text empty, so those lines
                    // print with only their labels.
                    if(sale.getPaymentType().equals(cashPaymentType)) {
                        paymentModeStr = paymentModeStr + "" + "CASH";
                        amountReceived = "Received:" + GeneralMethods.formatNumber(mContext, sale.getCashReceived()) + " Return:" + GeneralMethods.formatNumber(mContext, sale.getReturnedAmount());
                    }
                    else if(sale.getPaymentType().equals(cardPayment)) {
                        paymentModeStr = paymentModeStr + "" + "CARD";
                        amountReceived = "Received:" + GeneralMethods.formatNumber(mContext, sale.getCardReceived());
                    }
                    else if(sale.getPaymentType().equals(creditPayment)) {
                        paymentModeStr = paymentModeStr + "" + "CREDIT";
                        amountReceived = "";
                    }
                    else if(sale.getPaymentType().equals(bothCashAndCardPaymentType)) {
                        // For combined cash and card the mode text stays empty, so the line prints
                        // "Payment Mode:" with nothing after it. The split between cash and card
                        // appears only on the received line.
                        paymentModeStr = paymentModeStr + "" + "";
                        amountReceived = "Cash:" + GeneralMethods.formatNumber(mContext, sale.getCashReceived()) + " Card:" + GeneralMethods.formatNumber(mContext, sale.getCardReceived()) + " Return:" + GeneralMethods.formatNumber(mContext, sale.getReturnedAmount());
                    }
                    bluetoothPrinter.LF();
                    bluetoothPrinter.CR();
                    if(isPaymentModeEnabled) {
                        bluetoothPrinter.BT_Write(("Payment Mode:" + paymentModeStr));
                        bluetoothPrinter.LF();
                        bluetoothPrinter.CR();
                    }
                    if(isPaymentReferenceEnabled && sale.getPaymentRef() != null && !sale.getPaymentRef().isEmpty()) {
                        bluetoothPrinter.BT_Write(("Reference No: " + sale.getPaymentRef()));
                        bluetoothPrinter.LF();
                        bluetoothPrinter.CR();
                    }
                    if(isReceivedAmountEnabled) {
                        bluetoothPrinter.BT_Write((amountReceived));
                        bluetoothPrinter.LF();
                        bluetoothPrinter.CR();
                    }
                    if(isBalanceAmountEnabled) {
                        Double saleBalanceAmount = sale.getNetAmount();
                        Double saleCashAmount = sale.getCashReceived();
                        Double cardAmount = sale.getCardReceived();
                        Double returnAmount = sale.getReturnedAmount();
                        Integer payType = sale.getPaymentType();
                        Double balance = 0.0D;
                        // The balance depends on the payment type. Cash is received − net −
                        // returned: 500 received on a 420 bill with 80 returned gives 0. Card uses
                        // the card amount instead of cash. Cash and card add both amounts first.
                        // Credit prints net − returned. Any other type leaves the balance at 0.
                        if(payType.equals(cashPaymentType)){
                            balance = saleCashAmount - saleBalanceAmount - returnAmount;
                        }
                        else if(payType.equals(cardPayment)) {
                            balance =  cardAmount - saleBalanceAmount - returnAmount;
                        }
                        else if(payType.equals(creditPayment)) {
                            balance =  saleBalanceAmount - returnAmount;
                        }
                        else if(payType.equals(bothCashAndCardPaymentType)) {
                            balance =  (saleCashAmount + cardAmount) - saleBalanceAmount - returnAmount;
                        }
                        bluetoothPrinter.BT_Write("Balance :" + GeneralMethods.formatNumber(mContext, balance.doubleValue()));
                        bluetoothPrinter.LF();
                        bluetoothPrinter.CR();
                    }
                    if(isPartyBalanceEnabled) {
                        bluetoothPrinter.BT_Write(("Party Balance: " + GeneralMethods.formatNumber(mContext, partyCurrentBalance.doubleValue())));
                        bluetoothPrinter.LF();
                        bluetoothPrinter.CR();
                    }
                    if(isSalesManNameEnabled) {
                        bluetoothPrinter.BT_Write(("Sales man : " + (sale.getUserName() == null ? "" : sale.getUserName())));
                        bluetoothPrinter.LF();
                        bluetoothPrinter.CR();
                    }
                    if(isPrintCompanyBankInfo){
                        bluetoothPrinter.BT_Write(("::Bank Details::"));
                        bluetoothPrinter.LF();
                        bluetoothPrinter.CR();
                        bluetoothPrinter.BT_Write(("Bank: " + company_bank_name));
                        bluetoothPrinter.LF();
                        bluetoothPrinter.CR();
                        bluetoothPrinter.BT_Write(("Acc No: " + company_bank_acc_no ));
                        bluetoothPrinter.LF();
                        bluetoothPrinter.CR();
                        bluetoothPrinter.BT_Write(("IFSC: " + company_bank_ifsc ));
                        bluetoothPrinter.LF();
                        bluetoothPrinter.CR();
                    }
                    else if(isStoreBankEnabled){
                        bluetoothPrinter.BT_Write(("::Bank Details::"));
                        bluetoothPrinter.LF();
                        bluetoothPrinter.CR();
                        bluetoothPrinter.BT_Write(("Bank: " + store_bank_name));
                        bluetoothPrinter.LF();
                        bluetoothPrinter.CR();
                        bluetoothPrinter.BT_Write(("Acc No: " + store_bank_acc_no ));
                        bluetoothPrinter.LF();
                        bluetoothPrinter.CR();
                        bluetoothPrinter.BT_Write(("IFSC: " + store_bank_ifsc ));
                        bluetoothPrinter.LF();
                        bluetoothPrinter.CR();
                    }
                    String footerString = sale.getNotes() == null ? "" : sale.getNotes();
                    // Terms follow the notes after a newline. With terms enabled the footer is
                    // never empty, even when there are no notes and the terms text is "".
                    footerString = footerString + (isTermsAndConditionsEnabled? "\n" + termsAndCondition:"");
                    if(footerString != null && !footerString.isEmpty()){
                        bluetoothPrinter.SetAlignMode((byte) 1);
                        bluetoothPrinter.BT_Write((footerString));
                        bluetoothPrinter.LF();
                        bluetoothPrinter.CR();
                    }


                    // The extra blank feeds between "For <company>" and the signature text leave
                    // room to sign by hand.
                    if(isSignatureEnabled) {
                        bluetoothPrinter.BT_Write((separator));
                        bluetoothPrinter.LF();
                        bluetoothPrinter.CR();
                        bluetoothPrinter.SetAlignMode((byte) 1);
                        bluetoothPrinter.BT_Write(("For " + company_name));
                        bluetoothPrinter.LF();
                        bluetoothPrinter.CR();
                        bluetoothPrinter.LF();
                        bluetoothPrinter.CR();
                        bluetoothPrinter.LF();
                        bluetoothPrinter.CR();
                        bluetoothPrinter.LF();
                        bluetoothPrinter.CR();
                        bluetoothPrinter.BT_Write((signatureValue));
                        bluetoothPrinter.LF();
                        bluetoothPrinter.CR();
                    }
                    if(isQrCodeEnabled) {
                        // The invoice QR is built from the company name, tax number, sale date,
                        // net amount and tax amount. A null bitmap skips it.
                        Bitmap qrcodeImage = GeneralMethods.generateInvoiceQRCodeImageThermal(mContext, company_name,
                                company_gstin, sale.getSalesDate(), sale.getNetAmount(), sale.getTaxAmount());
                        if (qrcodeImage != null) {
                            bluetoothPrinter.SetAlignMode((byte) 1);
                            bluetoothPrinter.SetCharacterPrintMode((byte) 0x38);
                            printImage(bluetoothPrinter, qrcodeImage, 0);
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                        }
                    }
                    if(isUpiQrCodeEnabled) {
                        // A UPI payment code prints only for card, or cash and card together. Cash
                        // and credit sales skip it.
                        if(sale.getPaymentType().equals(cardPayment) || sale.getPaymentType().equals(bothCashAndCardPaymentType))  {
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                            bluetoothPrinter.BT_Write("UPI :" + sale.getVpaAddress());
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                            // Any failure while building or printing the QR is swallowed. The "UPI
                            // :" line has already printed, so the copy still shows the address
                            // without a code.
                            try {
                                BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
                                Bitmap qrcodeImage = barcodeEncoder.encodeBitmap(sale.getUpiPaymentLink(), BarcodeFormat.QR_CODE, 250, 250);
                                bluetoothPrinter.SetAlignMode((byte) 1);
                                bluetoothPrinter.SetCharacterPrintMode((byte) 0x38);
                                printImage(bluetoothPrinter, qrcodeImage, 0);
                                bluetoothPrinter.LF();
                                bluetoothPrinter.CR();
                            }
                            catch (Exception e){

                            }
                        }
                    }
                    // The branding line prints unless HIDE_COMPANY_BRANDING is on.
                    if(!isHeaderOff){
                        bluetoothPrinter.LF();
                        bluetoothPrinter.CR();
                        bluetoothPrinter.SetCharacterPrintMode((byte) 0);
                        bluetoothPrinter.BT_Write((mContext.getResources().getString(R.string.CompanyBranding)));
                    }
                    // These feeds run on every copy, whether or not the branding line printed,
                    // just before the partial cut.
                    bluetoothPrinter.LF();
                    bluetoothPrinter.CR();
                    bluetoothPrinter.LF();
                    bluetoothPrinter.CR();
                    bluetoothPrinter.LF();
                    bluetoothPrinter.CR();
                    bluetoothPrinter.LF();
                    bluetoothPrinter.CR();
                    bluetoothPrinter.PartialCutPaper();
                }
                // Runs once after all copies, not once per copy, so three copies still open the
                // drawer a single time.
                bluetoothPrinter.OpenDrawer((byte)0x00,(byte)0x05,(byte)0x00);
            }
        }).start();
    }
}
