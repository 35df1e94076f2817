package com.talvolio.app.xeniamobi.utils.RP80;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import com.rtdriver.driver.HsBluetoothPrintDriver;
import com.rtdriver.driver.HsUsbPrintDriver;
import com.rtdriver.driver.HsWifiPrintDriver;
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

// Prints sale order receipts on a Wi-Fi receipt printer.
public class WifiPrintUtil {

    /**
     * Used for the device secure ID, number formatting, QR generation and the branding string.
     */
    private Context mContext;
    DeviceInfoService deviceInfoService = new DeviceInfoService();
    CompanySettingService companySettingService = new CompanySettingService();
    CustomerService customerService = new CustomerService();
    ProductService productService = new ProductService();
    UserService userService = new UserService();
    AccountLedgerService accountLedgerService = new AccountLedgerService();
    /**
     * Every print flag and text is read from this map when the print thread starts. A missing key
     * gets the default passed at each call where one is given.
     */
    HashMap<String, String> companySettingsMap = new HashMap<>();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();

    /**
     * Bound to the Looper of the thread that constructs this object. Constructing it on a thread
     * without a Looper throws.
     */
    final Handler mHandler = new Handler();

    // Releases the printer connections when the printer is shared.
    final Runnable mUpdateProductList = new Runnable() {
        // Stops all three drivers, not only Wi-Fi, when the printer is marked shared. Otherwise
        // the connections stay as they are for the next print.
        public void run() {
            if (SettingService.isSharedPrinter() == 1) {
                HsBluetoothPrintDriver.getInstance().stop();
                HsUsbPrintDriver.getInstance().stop();
                HsWifiPrintDriver.getInstance().stop();
            }
        }
    };

    /**
     * Returns at once. The receipt is built and sent on a new background thread, so nothing has
     * printed when this returns, and any exception thrown while printing never reaches the caller.
     */
    public void printSaleOrder(SaleOrder invoice) {
        new Thread(new Runnable() {
            public void run() {
                StringAlign fullWidthAlignLeft;
                StringAlign fullWidthAlignRight;
                StringAlign orderNoAlignLeft;
                StringAlign dateAlignRight;
                StringAlign itemStringAlignLeft;
                StringAlign taxStringAlignCenter;
                StringAlign qtyStringAlignCenter;
                StringAlign priceStringAlignRight;
                StringAlign amtStringAlignRight;
                StringAlign rowItemAlignLeft;
                StringAlign rowTaxAlignCenter;
                StringAlign rowQtyAlignCenter;
                StringAlign rowPriceAlignRight;
                StringAlign rowAmtAlignRight;
                StringAlign totalLabelAlignLeft;
                StringAlign totalQtyAlignCenter;
                StringAlign totalAmtAlignRight;
                Log.i("UsbPrintUtil", "Bluetooth Printing Started");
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
                Integer minimumRows = companySettingService.getIntegerSettingsFromMap(companySettingsMap, "PRINT_NO_OF_MINIMUM_ROWS", 0);
                Boolean printTaxDetails = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TAX_DETAILS");
                Boolean printReceivedAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_RECEIVED_AMOUNT");
                Boolean printBalanceAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BALANCE_AMOUNT");
                Boolean printSalesMan = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SALES_MAN");
                Boolean printPartyBalance = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_BALANCE");
                Boolean printItemCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ITEM_CODE");
                Boolean printHsn = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HSN_CODE");
                Boolean printRegionalItemName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_REGIONAL_NAME");
                Boolean printOriginalDuplicate = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ORIGINAL_DUPLICATE");
                Boolean printTermsAndConditions = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TERMS_AND_CONDITIONS");
                String termsAndConditionsText = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_TERMS_AND_CONDITIONS", "");
                Boolean printSignature = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SIGNATURE");
                String setSignatureText = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SIGNATURE_TEXT", "");
                Boolean printPaymentMode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PAYMENT_MODE");
                Boolean enableKFCess = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_KF_CESS");
                Boolean enableCess = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_CESS");
                Boolean enableCompositScheme = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_COMPOSIT_SCHEME");
                String paperSize = companySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");
                // Printed centred on every copy, with "SALE ORDER" when no header is set.
                String saleOrderHeader = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SALE_ORDER_HEADER", "SALE ORDER");

                Boolean printGrossAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_GROSS_AMOUNT");
                Boolean printDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_DISCOUNT");
                Boolean printBillDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BILL_DISCOUNT");
                Boolean printOtherExpense = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_OTHER_EXPENSE");
                Boolean printFreightCharge = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_FREIGHT_CHARGE");
                Boolean printRoundOff = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ROUND_OFF");
                Boolean printQR = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_QR_CODE");
                Boolean hideBranding = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "HIDE_COMPANY_BRANDING");

                StringAlign itemStringAlignFullWidth;
                // Column widths follow the paper width: 48 characters for EIGHTY, 64 for
                // ONE_HUNDRED_AND_TEN and 32 for anything else. Each row's widths add up to the
                // full width. On 48 the item row is 19 + 5 + 8 + 8 + 8 = 48 and the total row is
                // 27 + 5 + 16 = 48. Widening one column means shrinking another in the same row.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    itemStringAlignFullWidth = new StringAlign(48, 1);
                    fullWidthAlignLeft = new StringAlign(48, 0);
                    new StringAlign(36, 1);
                    fullWidthAlignRight = new StringAlign(48, 2);
                    // The order number and date each take half the line: 24 + 24 = 48.
                    orderNoAlignLeft = new StringAlign(24, 0);
                    dateAlignRight = new StringAlign(24, 2);
                    itemStringAlignLeft = new StringAlign(19, 0);
                    taxStringAlignCenter = new StringAlign(5, 1);
                    qtyStringAlignCenter = new StringAlign(8, 1);
                    priceStringAlignRight = new StringAlign(8, 2);
                    amtStringAlignRight = new StringAlign(8, 2);
                    rowItemAlignLeft = new StringAlign(19, 0);
                    rowTaxAlignCenter = new StringAlign(5, 1);
                    rowQtyAlignCenter = new StringAlign(8, 1);
                    rowPriceAlignRight = new StringAlign(8, 2);
                    rowAmtAlignRight = new StringAlign(8, 2);
                    totalLabelAlignLeft = new StringAlign(27, 0);
                    totalQtyAlignCenter = new StringAlign(5, 1);
                    totalAmtAlignRight = new StringAlign(16, 2);
                    new StringAlign(32, 0);
                    // The composite scheme gives the tax column width 0 and moves its space to
                    // item, price and amount: 20 + 8 + 10 + 10 = 48. The header and row builders
                    // also leave the tax column out in this mode.
                    if (enableCompositScheme) {
                        itemStringAlignLeft = new StringAlign(20, 0);
                        taxStringAlignCenter = new StringAlign(0, 1);
                        priceStringAlignRight = new StringAlign(10, 2);
                        amtStringAlignRight = new StringAlign(10, 2);
                        rowItemAlignLeft = new StringAlign(20, 0);
                        rowTaxAlignCenter = new StringAlign(0, 1);
                        rowPriceAlignRight = new StringAlign(10, 2);
                        rowAmtAlignRight = new StringAlign(10, 2);
                    }
                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    itemStringAlignFullWidth = new StringAlign(64, 1);
                    fullWidthAlignLeft = new StringAlign(64, 0);
                    new StringAlign(56, 1);
                    fullWidthAlignRight = new StringAlign(64, 2);
                    orderNoAlignLeft = new StringAlign(32, 0);
                    dateAlignRight = new StringAlign(32, 2);
                    // The standard layout on 64 is 26 + 10 + 8 + 10 + 10 = 64, and the total row
                    // is 36 + 8 + 20 = 64.
                    itemStringAlignLeft = new StringAlign(26, 0);
                    qtyStringAlignCenter = new StringAlign(10, 1);
                    taxStringAlignCenter = new StringAlign(8, 1);
                    priceStringAlignRight = new StringAlign(10, 2);
                    amtStringAlignRight = new StringAlign(10, 2);
                    rowItemAlignLeft = new StringAlign(26, 0);
                    rowQtyAlignCenter = new StringAlign(10, 1);
                    rowTaxAlignCenter = new StringAlign(8, 1);
                    rowPriceAlignRight = new StringAlign(10, 2);
                    rowAmtAlignRight = new StringAlign(10, 2);
                    totalLabelAlignLeft = new StringAlign(36, 0);
                    totalQtyAlignCenter = new StringAlign(8, 1);
                    totalAmtAlignRight = new StringAlign(20, 2);
                    new StringAlign(20, 0);
                    // The composite layout on 64 is 34 + 10 + 10 + 10 = 64.
                    if (enableCompositScheme) {
                        itemStringAlignLeft = new StringAlign(34, 0);
                        taxStringAlignCenter = new StringAlign(0, 1);
                        priceStringAlignRight = new StringAlign(10, 2);
                        amtStringAlignRight = new StringAlign(10, 2);
                        rowItemAlignLeft = new StringAlign(34, 0);
                        rowTaxAlignCenter = new StringAlign(0, 1);
                        rowPriceAlignRight = new StringAlign(10, 2);
                        rowAmtAlignRight = new StringAlign(10, 2);
                    }
                } else {
                    itemStringAlignFullWidth = new StringAlign(32, 1);
                    fullWidthAlignLeft = new StringAlign(32, 0);
                    new StringAlign(24, 1);
                    fullWidthAlignRight = new StringAlign(32, 2);
                    orderNoAlignLeft = new StringAlign(16, 0);
                    dateAlignRight = new StringAlign(16, 2);
                    // The item column is only 5 wide here because rows leave it blank; the item
                    // name prints on its own full-width line. The row sums are 5 + 5 + 6 + 8 + 8 =
                    // 32 and the totals are 10 + 6 + 16 = 32.
                    itemStringAlignLeft = new StringAlign(5, 0);
                    taxStringAlignCenter = new StringAlign(5, 1);
                    qtyStringAlignCenter = new StringAlign(6, 1);
                    priceStringAlignRight = new StringAlign(8, 2);
                    amtStringAlignRight = new StringAlign(8, 2);
                    rowItemAlignLeft = new StringAlign(5, 0);
                    rowTaxAlignCenter = new StringAlign(5, 1);
                    rowQtyAlignCenter = new StringAlign(6, 1);
                    rowPriceAlignRight = new StringAlign(8, 2);
                    rowAmtAlignRight = new StringAlign(8, 2);
                    totalLabelAlignLeft = new StringAlign(10, 0);
                    totalQtyAlignCenter = new StringAlign(6, 1);
                    totalAmtAlignRight = new StringAlign(16, 2);
                    new StringAlign(16, 0);
                    // The composite layout on 32 is 8 + 6 + 9 + 9 = 32.
                    if (enableCompositScheme) {
                        itemStringAlignLeft = new StringAlign(8, 0);
                        taxStringAlignCenter = new StringAlign(0, 1);
                        priceStringAlignRight = new StringAlign(9, 2);
                        amtStringAlignRight = new StringAlign(9, 2);
                        rowItemAlignLeft = new StringAlign(8, 0);
                        rowTaxAlignCenter = new StringAlign(0, 1);
                        rowPriceAlignRight = new StringAlign(9, 2);
                        rowAmtAlignRight = new StringAlign(9, 2);
                    }
                }

                // These defaults are used when no device, store or company record is found. A
                // found company overwrites both.
                TaxType companyTaxType = TaxType.GST;
                LocationType companyLocationType = LocationType.STATE;

                Company company = null;
                Store store = null;
                Double partyOutstandingBalance = 0d;
                Customer customer = null;
                // The customer and ledger balance are looked up only for a non-empty customer uid.
                // Otherwise the receipt shows "Customer: " alone and a party balance of 0.
                if (invoice.getSaoCustomerUid() != null && !invoice.getSaoCustomerUid().isEmpty()) {
                    customer = customerService.findByUid(invoice.getSaoCustomerUid());
                    AccountLedger accountLedger = accountLedgerService.findPartyWithBalance(invoice.getSaoCustomerUid());
                    if (accountLedger != null) {
                        partyOutstandingBalance = accountLedger.getBalance();
                    }
                }

                // The store, and through it the company, is found from this device's Android
                // secure ID. Without a DeviceInfo record, every store and company field keeps its
                // initial null or empty value and the lines that check them are skipped.
                String deviceSecureId = GeneralMethods.getAndroidSecureID(mContext);
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(deviceSecureId);

                String companyLogo = null;
                String companyName = "";
                String companyAddress1 = null;
                String companyAddress2 = null;
                String companyGstin = null;
                String companyPinCode = null;
                String companyCity = null;
                String companyState = null;
                String companyPhone = null;
                String companyEmail = null;
                String companyBankName = "";
                String companyBankAccNo = "";
                String companyBankIfsc = "";
                String companyGstRegLabel = "";
                String companyGstLabel = "";

                String storeName = null;
                String address1 = null;
                String address2 = null;
                String gstin = null;
                String pinCode = null;
                String city = null;
                String state = null;
                String storePhoneNumber = null;
                String storeEmail = null;

                String bankName = "";
                String bankAccNo = "";
                String bankIfsc = "";
                if (deviceInfo != null) {
                    store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        company = companyService.findByUId(store.getCompanyUid());
                        if (company != null) {
                            companyLogo = company.getLogo();
                            companyName = company.getName();
                            companyAddress1 = company.getAddressLine1();
                            companyAddress2 = company.getAddressLine2();
                            companyGstin = company.getCompanyGSTNumber();
                            companyPinCode = company.getPinCode();
                            companyCity = company.getCity();
                            companyState = company.getState();
                            companyPhone = company.getBrandPhone();
                            companyEmail = company.getBrandEmail();
                            companyBankName = company.getBankName() == null ? "" : company.getBankName();
                            companyBankAccNo = company.getBankAccNo() == null ? "" : company.getBankAccNo();
                            companyBankIfsc = company.getBankIFSC() == null ? "" : company.getBankIFSC();
                            companyGstRegLabel = company.getTaxRegLabel() == null ? "" : company.getTaxRegLabel();
                            companyGstLabel = company.getTaxLabel() == null ? "" : company.getTaxLabel();

                            companyTaxType = company.getCompanyTaxType();
                            companyLocationType = company.getCompanyLocationType();
                        }
                        storeName = store.getName();
                        address1 = store.getAddressLine1();
                        address2 = store.getAddressLine2();
                        gstin = store.getStoreGSTNumber();
                        pinCode = store.getPinCode();
                        city = store.getCity();
                        state = store.getState();
                        storePhoneNumber = store.getPhone();
                        storeEmail = store.getEmail();
                        bankName = store.getBankName() == null ? "" : store.getBankName();
                        bankAccNo = store.getBankAccNo() == null ? "" : store.getBankAccNo();
                        bankIfsc = store.getBankIFSC() == null ? "" : store.getBankIFSC();

                    }
                }
                HsWifiPrintDriver hsWiFiPrintDriver = HsWifiPrintDriver.getInstance();
                // This full-width rule is built once and written as every separator line. Most
                // separators are written without a line end and closed by the next LF/CR.
                String itemStringFullWidth = itemStringAlignFullWidth.format("", "-");
                // Begin runs once for all copies. The drawer command below also runs once, after
                // the last copy.
                hsWiFiPrintDriver.Begin();
                Integer noOfPrint = SettingService.getNoOfPrint();
                Integer isItemTableInclusive = SettingService.isItemTableInclusive();
                // One full receipt is printed per copy. A count of 0 prints nothing, but the
                // drawer still opens and the release runnable still runs. SetDefaultSetting at the
                // start of each copy stops the alignment and print mode left by the previous
                // copy's footer from carrying over.
                for (int i = 0; i < noOfPrint; i++) {
                    hsWiFiPrintDriver.SetDefaultSetting();
                    hsWiFiPrintDriver.SetAlignMode((byte) 1);            // Align 0: left 1: mid 2: right
                    // This mode stays in force for the logo and company name. It is reset to 0
                    // before the store name.
                    hsWiFiPrintDriver.SetCharacterPrintMode((byte) 56);
                    if (companyLogo != null && !companyLogo.isEmpty() && printCompanyLogo) {
                        // The logo is a data URI; only the part after the first comma is Base64 data.
                        byte[] decodedString = Base64.decode(companyLogo.substring(companyLogo.indexOf(",") + 1), Base64.DEFAULT);
                        // When the string has no comma, indexOf returns -1, so the whole string is
                        // decoded. decodeByteArray returns null for bytes that are not an image,
                        // and that null goes to printImage as is.
                        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                        printImage(hsWiFiPrintDriver, decodedByte, 0);
                        hsWiFiPrintDriver.LF();
                        hsWiFiPrintDriver.CR();
                    }
                    if (companyName != null && !companyName.isEmpty() && printCompanyName) {
                        hsWiFiPrintDriver.WIFI_Write(companyName);
                        hsWiFiPrintDriver.LF();
                        hsWiFiPrintDriver.CR();
                        Log.i("UsbPrintUtil", "Bluetooth Printing: company name printed");
                    }
                    hsWiFiPrintDriver.SetCharacterPrintMode((byte) 0);
                    if (storeName != null && !storeName.isEmpty() && printStoreName) {
                        hsWiFiPrintDriver.WIFI_Write(storeName);
                        hsWiFiPrintDriver.LF();
                        hsWiFiPrintDriver.CR();
                    }
                    // Company address wins: the store address prints only when the company address
                    // flag is off. The same precedence holds below for contact, email, GSTIN and
                    // bank details.
                    if (printCompanyAddress) {
                        if (companyAddress1 != null && !companyAddress1.isEmpty()) {
                            hsWiFiPrintDriver.WIFI_Write(companyAddress1);
                            hsWiFiPrintDriver.LF();
                            hsWiFiPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: store address 1 printed");
                        }
                        if (companyAddress2 != null && !companyAddress2.isEmpty()) {
                            hsWiFiPrintDriver.WIFI_Write(companyAddress2);
                            hsWiFiPrintDriver.LF();
                            hsWiFiPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: store address 2 printed");
                        }
                        if (companyCity != null && !companyCity.isEmpty()) {
                            hsWiFiPrintDriver.WIFI_Write(companyCity);
                            hsWiFiPrintDriver.LF();
                            hsWiFiPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: city printed");
                        }
                        if (companyState != null && !companyState.isEmpty()) {
                            hsWiFiPrintDriver.WIFI_Write(companyState);
                            hsWiFiPrintDriver.LF();
                            hsWiFiPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: state printed");
                        }
                        if (companyPinCode != null && !companyPinCode.isEmpty()) {
                            hsWiFiPrintDriver.WIFI_Write(companyPinCode);
                            hsWiFiPrintDriver.LF();
                            hsWiFiPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: pincode printed");
                        }
                    } else if (printStoreAddress) {

                        if (address1 != null && !address1.isEmpty()) {
                            hsWiFiPrintDriver.WIFI_Write(address1);
                            hsWiFiPrintDriver.LF();
                            hsWiFiPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: store address 1 printed");
                        }
                        if (address2 != null && !address2.isEmpty()) {
                            hsWiFiPrintDriver.WIFI_Write(address2);
                            hsWiFiPrintDriver.LF();
                            hsWiFiPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: store address 2 printed");
                        }
                        if (city != null && !city.isEmpty()) {
                            hsWiFiPrintDriver.WIFI_Write(city);
                            hsWiFiPrintDriver.LF();
                            hsWiFiPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: city printed");
                        }
                        if (state != null && !state.isEmpty()) {
                            hsWiFiPrintDriver.WIFI_Write(state);
                            hsWiFiPrintDriver.LF();
                            hsWiFiPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: state printed");
                        }
                        if (pinCode != null && !pinCode.isEmpty()) {
                            hsWiFiPrintDriver.WIFI_Write(pinCode);
                            hsWiFiPrintDriver.LF();
                            hsWiFiPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: pincode printed");
                        }
                    }
                    if (printCompanyContact) {
                        if (companyPhone != null && !companyPhone.isEmpty()) {
                            hsWiFiPrintDriver.WIFI_Write(companyPhone);
                            hsWiFiPrintDriver.LF();
                            hsWiFiPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    } else if (printStoreContact) {
                        if (storePhoneNumber != null && !storePhoneNumber.isEmpty()) {
                            hsWiFiPrintDriver.WIFI_Write(storePhoneNumber);
                            hsWiFiPrintDriver.LF();
                            hsWiFiPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    }
                    if (printCompanyEmail) {
                        if (companyEmail != null && !companyEmail.isEmpty()) {
                            hsWiFiPrintDriver.WIFI_Write(companyEmail);
                            hsWiFiPrintDriver.LF();
                            hsWiFiPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    } else if (printStoreEmail) {
                        if (storeEmail != null && !storeEmail.isEmpty()) {
                            hsWiFiPrintDriver.WIFI_Write(storeEmail);
                            hsWiFiPrintDriver.LF();
                            hsWiFiPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    }
                    String gstResultStr = "";
                    // The label depends on the tax type: GST uses "GSTIN", GST_GLOBAL uses the
                    // company's registration label, and any other type uses "TRN". The label
                    // prints even when the number is null, as in "GSTIN : ".
                    if (companyTaxType.equals(TaxType.GST)) {
                        if (printCompanyGstin) {
                            gstResultStr = gstResultStr + "GSTIN : " + (companyGstin == null ? "" : companyGstin);
                        } else if (printStoreGstin) {
                            gstResultStr = gstResultStr + "GSTIN : " + (gstin == null ? "" : gstin);
                        }
                    } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                        if (printCompanyGstin) {
                            gstResultStr = gstResultStr + companyGstRegLabel + " : " + (companyGstin == null ? "" : companyGstin);
                        } else if (printStoreGstin) {
                            gstResultStr = gstResultStr + companyGstRegLabel + " : " + (gstin == null ? "" : gstin);
                        }
                    } else {
                        if (printCompanyGstin) {
                            gstResultStr = gstResultStr + "TRN : " + (companyGstin == null ? "" : companyGstin);
                        } else if (printStoreGstin) {
                            gstResultStr = gstResultStr + "TRN : " + (gstin == null ? "" : gstin);
                        }
                    }
                    // This is empty only when both GSTIN flags are off.
                    if (gstResultStr != null && !gstResultStr.isEmpty()) {
                        hsWiFiPrintDriver.WIFI_Write(gstResultStr);
                        hsWiFiPrintDriver.LF();
                        hsWiFiPrintDriver.CR();
                        Log.i("UsbPrintUtil", "Bluetooth Printing: GST printed");
                    }
                    hsWiFiPrintDriver.WIFI_Write(saleOrderHeader);
                    hsWiFiPrintDriver.LF();
                    hsWiFiPrintDriver.CR();
                    Log.i("UsbPrintUtil", "Bluetooth Printing: Bill Header printed");
                    // A null prefix or number prints as empty. The date is converted from
                    // "yyyy-MM-dd'T'HH:mm:ss" to "dd-MM-yyyy", and each half is padded to half the
                    // line width.
                    String orderNoAndDate = orderNoAlignLeft.format("Order.No:" + (invoice.getSaoNoPrefix() == null ? "" : invoice.getSaoNoPrefix()) + (invoice.getSaoNumber() == null ? "" : invoice.getSaoNumber()), null) +
                            dateAlignRight.format("Date:" + GeneralMethods.convertDateFormat(invoice.getSaoDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy"), null);
                    // Left alignment applies from here on; the header lines above are centred.
                    hsWiFiPrintDriver.SetAlignMode((byte) 0);            // Align 0: left 1: mid 2: right
                    hsWiFiPrintDriver.WIFI_Write(orderNoAndDate);
                    hsWiFiPrintDriver.LF();
                    hsWiFiPrintDriver.CR();
                    Log.i("UsbPrintUtil", "Bluetooth Printing: Invoice number printed");

                    String customerName = "Customer: ";
                    String customerAddressStr = "";
                    String customerContactStr = "";
                    String customerGstin = "";
                    if (customer != null) {
                        customerName += customer.getCusName();
                        customerAddressStr += customer.getCusAddressLine1() != null && !customer.getCusAddressLine1().isEmpty() ? customer.getCusAddressLine1() + ", " : "";
                        customerAddressStr += customer.getCusAddressLine2() != null && !customer.getCusAddressLine2().isEmpty() ? customer.getCusAddressLine2() + ", " : "";
                        customerAddressStr += customer.getCusCity() != null && !customer.getCusCity().isEmpty() ? customer.getCusCity() + ", " : "";
                        // A missing pin code appends a space rather than nothing. With a customer,
                        // the address string is therefore never empty and its line always prints.
                        customerAddressStr += customer.getCusPinCode() != null && !customer.getCusPinCode().isEmpty() ? customer.getCusPinCode() + ", " : " ";
                        customerAddressStr += customer.getCusLandmark() != null && !customer.getCusLandmark().isEmpty() ? customer.getCusLandmark() + ", " : "";
                        // The contact and tax number strings always carry their labels when a
                        // customer exists. Their lines print even when the values are empty, and
                        // the tax number line also needs its flag.
                        customerContactStr += "Ph: " + (customer.getCusPhone() != null && !customer.getCusPhone().isEmpty() ? customer.getCusPhone() : "");
                        customerGstin += (companyTaxType.equals(TaxType.GST) ? "GSTIN: " : (companyTaxType.equals(TaxType.GST_GLOBAL) ? companyGstRegLabel + " : " : "TRN : ")) + (customer.getCusTaxRegNo() != null && !customer.getCusTaxRegNo().isEmpty() ? customer.getCusTaxRegNo() : "");
                    }
                    // Printed on every receipt, with or without a customer.
                    hsWiFiPrintDriver.WIFI_Write(fullWidthAlignLeft.format(customerName, null));
                    hsWiFiPrintDriver.LF();
                    hsWiFiPrintDriver.CR();
                    if (customerAddressStr != null && !customerAddressStr.isEmpty()) {
                        hsWiFiPrintDriver.WIFI_Write(fullWidthAlignLeft.format(customerAddressStr, null));
                        hsWiFiPrintDriver.LF();
                        hsWiFiPrintDriver.CR();
                    }
                    if (customerContactStr != null && !customerContactStr.isEmpty()) {
                        hsWiFiPrintDriver.WIFI_Write(fullWidthAlignLeft.format(customerContactStr, null));
                        hsWiFiPrintDriver.LF();
                        hsWiFiPrintDriver.CR();
                    }
                    if (customerGstin != null && !customerGstin.isEmpty() && printPartyGstin) {
                        hsWiFiPrintDriver.WIFI_Write(fullWidthAlignLeft.format(customerGstin, null));
                        hsWiFiPrintDriver.LF();
                        hsWiFiPrintDriver.CR();
                    }
                    // Written without a line end; the LF/CR before the column headings ends it.
                    hsWiFiPrintDriver.WIFI_Write(itemStringFullWidth);

                    String itemDetails;
                    if (enableCompositScheme) {
                        itemDetails = itemStringAlignLeft.format("ITEM", null) +
                                qtyStringAlignCenter.format("QTY", null) +
                                priceStringAlignRight.format("PRICE", null) +
                                amtStringAlignRight.format("AMOUNT", null);
                    } else {
                        itemDetails = itemStringAlignLeft.format("ITEM", null) +
                                taxStringAlignCenter.format((companyTaxType.equals(TaxType.GST) ? "GST" : (companyTaxType.equals(TaxType.GST_GLOBAL) ? companyGstLabel : "VAT")), null) +
                                qtyStringAlignCenter.format("QTY", null) +
                                priceStringAlignRight.format("PRICE", null) +
                                amtStringAlignRight.format("AMOUNT", null);
                    }
                    hsWiFiPrintDriver.LF();
                    hsWiFiPrintDriver.CR();
                    hsWiFiPrintDriver.WIFI_Write(itemDetails);
                    hsWiFiPrintDriver.LF();
                    hsWiFiPrintDriver.CR();
                    hsWiFiPrintDriver.WIFI_Write(itemStringFullWidth);

                    Double totalQty = 0d;
                    // Holds the net amount summed per tax rate, for the tax breakdown. Keys are
                    // Double rates, so two items at 18.0 with nets 100 and 50 share one entry
                    // worth 150.
                    HashMap<Double, Double> vatMap = new HashMap<>();

                    for (SaleOrderLineItem item : invoice.getSaleOrderLineItems()) {
                        Product product = productService.findByUid(item.getSolItemUid());
                        // Null rate, discount, tax and cess fields count as 0.
                        Double rate = item.getSolRate() == null ? 0d : item.getSolRate().doubleValue();
                        Double discountPer = item.getSolDiscountPer() == null ? 0d : item.getSolDiscountPer().doubleValue();
                        Double taxPer = item.getSolTaxPer() == null ? 0d : item.getSolTaxPer().doubleValue();
                        Double kfCessPer = item.getSolKFCessPer() == null ? 0d : item.getSolKFCessPer().doubleValue();
                        Double cessPer = item.getSolCessPer() == null ? 0d : item.getSolCessPer().doubleValue();
                        Double addCessRate = item.getSolAddCessRate() == null ? 0d : item.getSolAddCessRate().doubleValue();
                        Double netAmount = 0D;
                        if (vatMap.containsKey(taxPer)) {
                            netAmount = vatMap.get(taxPer);
                        }
                        // A null net amount counts as 0 in the per-rate sum.
                        vatMap.put(taxPer, netAmount + (item.getSolNetAmount() == null ? 0d : item.getSolNetAmount().doubleValue()));
                        // Sums quantities for the total row.
                        totalQty = totalQty + item.getSolQty();
                        Double totalTaxPer = taxPer + kfCessPer + cessPer;
                        Double additionalCostAmt = 0d;
                        String unitPriceStr;
                        String totalAmtStr;
                        // With flag 1 the row shows the net unit price and getSolAmount. Otherwise
                        // it shows the gross unit price and the net amount. The total row below
                        // follows the same flag, so the column and its total come from the same
                        // figure.
                        if (isItemTableInclusive == 1) {
                            unitPriceStr = GeneralMethods.formatNumber(mContext, GeneralMethods.getNetPrice(mContext, rate, taxPer, discountPer, item.getSolTaxIncl(), kfCessPer, cessPer, addCessRate));
                            totalAmtStr = GeneralMethods.formatNumber(mContext, item.getSolAmount());
                        } else {
                            unitPriceStr = GeneralMethods.formatNumber(mContext, GeneralMethods.getGrossPrice(mContext, rate, taxPer, discountPer, item.getSolTaxIncl(), kfCessPer, cessPer, addCessRate));
                            totalAmtStr = GeneralMethods.formatNumber(mContext, item.getSolNetAmount());
                        }
                        String solItemAmount;
                        if (enableCompositScheme) {
                            // The item column is filled with an empty string so quantity, price
                            // and amount line up under their headings. The item name itself prints
                            // on its own line above.
                            solItemAmount = rowItemAlignLeft.format("", null) +
                                    rowQtyAlignCenter.format(item.getSolQty().toString(), null) +
                                    rowPriceAlignRight.format(unitPriceStr, null) +
                                    rowAmtAlignRight.format(totalAmtStr, null);
                        } else {
                            solItemAmount = rowItemAlignLeft.format("", null) +
                                    rowTaxAlignCenter.format(taxPer + "%", null) +
                                    rowQtyAlignCenter.format(item.getSolQty().toString(), null) +
                                    rowPriceAlignRight.format(unitPriceStr, null) +
                                    rowAmtAlignRight.format(totalAmtStr, null);
                        }

                        hsWiFiPrintDriver.LF();
                        hsWiFiPrintDriver.CR();
                        hsWiFiPrintDriver.WIFI_Write(fullWidthAlignLeft.format(item.getSolItemName(), null));
                        hsWiFiPrintDriver.LF();
                        hsWiFiPrintDriver.CR();
                        // The flags are tested first, so the product record is dereferenced only
                        // when one of these three lines is enabled.
                        if (printRegionalItemName && product.getRegionalName() != null && !product.getRegionalName().isEmpty()) {
                            hsWiFiPrintDriver.WIFI_Write(fullWidthAlignLeft.format(product.getRegionalName(), null));
                            hsWiFiPrintDriver.LF();
                            hsWiFiPrintDriver.CR();
                        }
                        if (printItemCode && product.getCode() != null && !product.getCode().isEmpty()) {
                            hsWiFiPrintDriver.WIFI_Write(fullWidthAlignLeft.format("Code: " + product.getCode(), null));
                            hsWiFiPrintDriver.LF();
                            hsWiFiPrintDriver.CR();
                        }
                        if (printHsn && product.getHsnCode() != null && !product.getHsnCode().isEmpty()) {
                            hsWiFiPrintDriver.WIFI_Write(fullWidthAlignLeft.format("HSN: " + product.getHsnCode(), null));
                            hsWiFiPrintDriver.LF();
                            hsWiFiPrintDriver.CR();
                        }
                        // The item row is written without a line end. The LF/CR at the top of the
                        // next item, or after the loop, finishes it. Adding a line end here would
                        // leave a blank line between items.
                        hsWiFiPrintDriver.WIFI_Write(solItemAmount);
                    }
                    hsWiFiPrintDriver.LF();
                    hsWiFiPrintDriver.CR();
                    hsWiFiPrintDriver.WIFI_Write(itemStringFullWidth);

                    String totalAmount;
                    // Uses the same flag as the item rows: the order amount with flag 1, the net
                    // amount otherwise.
                    if (isItemTableInclusive == 1) {
                        totalAmount = GeneralMethods.formatNumber(mContext, invoice.getSaoAmount());
                    } else {
                        totalAmount = GeneralMethods.formatNumber(mContext, invoice.getSaoNetAmount());
                    }
                    String total = totalLabelAlignLeft.format("Total", null) +
                            totalQtyAlignCenter.format(GeneralMethods.formatNumber(mContext, totalQty), null) +
                            totalAmtAlignRight.format(totalAmount, null);
                    hsWiFiPrintDriver.LF();
                    hsWiFiPrintDriver.CR();
                    hsWiFiPrintDriver.WIFI_Write(total);
                    hsWiFiPrintDriver.LF();
                    hsWiFiPrintDriver.CR();
                    hsWiFiPrintDriver.WIFI_Write(itemStringFullWidth);

                    // The rate breakdown and its closing rule are skipped under the composite
                    // scheme, which has no tax column.
                    if (!enableCompositScheme) {
                        if (printTaxDetails) {
                            // The leading space and two amount-width columns mirror each rate
                            // line's " " + net + tax. With right alignment the Gross and Tax
                            // headings end over their columns even though the rate labels differ
                            // in length.
                            String taxSplitup = " " + rowAmtAlignRight.format("Gross", null) +
                                    rowAmtAlignRight.format("Tax", null);
                            hsWiFiPrintDriver.LF();
                            hsWiFiPrintDriver.CR();
                            hsWiFiPrintDriver.SetAlignMode((byte) 2);            // Align 0: left 1: mid 2: right
                            hsWiFiPrintDriver.WIFI_Write(taxSplitup);
                            // Rates come out in HashMap iteration order, not sorted by rate.
                            for (Map.Entry<Double, Double> m : vatMap.entrySet()) {
                                // Going through toString and valueOf leaves both values unchanged.
                                Double taxPer = Double.valueOf(m.getKey().toString());
                                Double total1 = Double.valueOf(m.getValue().toString());
                                if (companyTaxType.equals(TaxType.GST)) {
                                    // GST splits the rate evenly, so 18.0 gives 9.0 for each half.
                                    // On a net of 150 each half is 150 × 0.09 = 13.5.
                                    Double cgstPercentage = taxPer / 2;
                                    Double sgstPercentage = taxPer / 2;
                                    Double totalCgstAmount = total1 * (cgstPercentage / 100);
                                    Double totalSgstAmount = total1 * (sgstPercentage / 100);
                                    String cgst;
                                    String sgst;
                                    // LocationType.STATE labels the second half SGST, and every
                                    // other location type labels it UTGST. Both halves use the
                                    // same rate.
                                    if (companyLocationType.equals(LocationType.STATE)) {
                                        cgst = "CGST@" + cgstPercentage + "%";
                                        sgst = "SGST@" + sgstPercentage + "%";
                                    } else {
                                        cgst = "CGST@" + cgstPercentage + "%";
                                        sgst = "UTGST@" + sgstPercentage + "%";
                                    }
                                    cgst += " " + rowAmtAlignRight.format(GeneralMethods.formatNumber(mContext, total1), null) +
                                            rowAmtAlignRight.format(GeneralMethods.formatNumber(mContext, totalCgstAmount), null);
                                    sgst += " " + rowAmtAlignRight.format(GeneralMethods.formatNumber(mContext, total1), null) +
                                            rowAmtAlignRight.format(GeneralMethods.formatNumber(mContext, totalSgstAmount), null);
                                    hsWiFiPrintDriver.LF();
                                    hsWiFiPrintDriver.CR();
                                    hsWiFiPrintDriver.WIFI_Write(cgst);
                                    hsWiFiPrintDriver.LF();
                                    hsWiFiPrintDriver.CR();
                                    hsWiFiPrintDriver.WIFI_Write(sgst);
                                } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                                    // GST_GLOBAL prints one line under the company's own tax
                                    // label. A rate of 5.0 on a net of 200 gives 10.
                                    Double totalTaxAmount = total1 * (taxPer / 100);
                                    String gst = companyGstLabel + "@" + taxPer + "%";
                                    gst += " " + rowAmtAlignRight.format(GeneralMethods.formatNumber(mContext, total1), null) +
                                            rowAmtAlignRight.format(GeneralMethods.formatNumber(mContext, totalTaxAmount), null);
                                    hsWiFiPrintDriver.LF();
                                    hsWiFiPrintDriver.CR();
                                    hsWiFiPrintDriver.WIFI_Write(gst);
                                } else {
                                    Double totalTaxAmount = total1 * (taxPer / 100);
                                    String vat = "VAT@" + taxPer + "%";
                                    vat += " " + rowAmtAlignRight.format(GeneralMethods.formatNumber(mContext, total1), null) +
                                            rowAmtAlignRight.format(GeneralMethods.formatNumber(mContext, totalTaxAmount), null);
                                    hsWiFiPrintDriver.LF();
                                    hsWiFiPrintDriver.CR();
                                    hsWiFiPrintDriver.WIFI_Write(vat);
                                }
                            }
                        }
                        hsWiFiPrintDriver.LF();
                        hsWiFiPrintDriver.CR();
                        hsWiFiPrintDriver.WIFI_Write(itemStringFullWidth);
                    }
                    hsWiFiPrintDriver.LF();
                    hsWiFiPrintDriver.CR();
                    // Switches back to left alignment. The summary lines get their right alignment
                    // from fullWidthAlignRight padding instead.
                    hsWiFiPrintDriver.SetAlignMode((byte) 0);            // Align 0: left 1: mid 2: right
                    // The summary layout depends on the scheme. The composite scheme has no cess
                    // lines. GST, GST_GLOBAL and every type other than VAT share one layout. VAT
                    // adds gross, pre-VAT total, VAT amount and VAT-inclusive amount before the
                    // bill-level charges. Only the cess amounts are null-guarded, so every other
                    // amount shown must be non-null when its flag is on.
                    if (enableCompositScheme) {
                        if (printDiscount) {
                            hsWiFiPrintDriver.WIFI_Write(fullWidthAlignRight.format("Discount: " + GeneralMethods.formatNumber(mContext, invoice.getSaoDiscount().doubleValue()), null));
                            hsWiFiPrintDriver.LF();
                            hsWiFiPrintDriver.CR();
                        }
                        if (printBillDiscount) {
                            hsWiFiPrintDriver.WIFI_Write(fullWidthAlignRight.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, invoice.getSaoBillDiscount().doubleValue()), null));
                            hsWiFiPrintDriver.LF();
                            hsWiFiPrintDriver.CR();
                        }
                        if (printOtherExpense) {
                            hsWiFiPrintDriver.WIFI_Write(fullWidthAlignRight.format("Other Expense: " + GeneralMethods.formatNumber(mContext, invoice.getSaoOtherExpense().doubleValue()), null));
                            hsWiFiPrintDriver.LF();
                            hsWiFiPrintDriver.CR();
                        }
                        if (printFreightCharge) {
                            hsWiFiPrintDriver.WIFI_Write(fullWidthAlignRight.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, invoice.getSaoFreightCharge().doubleValue()), null));
                            hsWiFiPrintDriver.LF();
                            hsWiFiPrintDriver.CR();
                        }
                        if (printRoundOff) {
                            hsWiFiPrintDriver.WIFI_Write(fullWidthAlignRight.format("Round Off : " + GeneralMethods.formatNumber(mContext, invoice.getSaoRoundOff().doubleValue()), null));
                            hsWiFiPrintDriver.LF();
                            hsWiFiPrintDriver.CR();
                        }
                        // Bill Amount prints unconditionally in every branch.
                        hsWiFiPrintDriver.WIFI_Write(fullWidthAlignRight.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, invoice.getSaoTotalAmount().doubleValue()), null));
                        hsWiFiPrintDriver.LF();
                        hsWiFiPrintDriver.CR();
                    } else if (companyTaxType.equals(TaxType.GST) || companyTaxType.equals(TaxType.GST_GLOBAL)) {
                        if (printDiscount) {
                            hsWiFiPrintDriver.WIFI_Write(fullWidthAlignRight.format("Discount: " + GeneralMethods.formatNumber(mContext, invoice.getSaoDiscount().doubleValue()), null));
                            hsWiFiPrintDriver.LF();
                            hsWiFiPrintDriver.CR();
                        }
                        if (enableKFCess) {
                            hsWiFiPrintDriver.WIFI_Write(fullWidthAlignRight.format("KFCess: " + GeneralMethods.formatNumber(mContext, invoice.getSaoKFCessAmount() == null ? 0 : invoice.getSaoKFCessAmount().doubleValue()), null));
                            hsWiFiPrintDriver.LF();
                            hsWiFiPrintDriver.CR();
                        }
                        if (enableCess) {
                            hsWiFiPrintDriver.WIFI_Write(fullWidthAlignRight.format("Cess Amt: " + GeneralMethods.formatNumber(mContext, invoice.getSaoCessAmount() == null ? 0 : invoice.getSaoCessAmount().doubleValue()), null));
                            hsWiFiPrintDriver.LF();
                            hsWiFiPrintDriver.CR();
                            hsWiFiPrintDriver.WIFI_Write(fullWidthAlignRight.format("Add Cess: " + GeneralMethods.formatNumber(mContext, invoice.getSaoAddCessAmount() == null ? 0 : invoice.getSaoAddCessAmount().doubleValue()), null));
                            hsWiFiPrintDriver.LF();
                            hsWiFiPrintDriver.CR();
                        }
                        if (printBillDiscount) {
                            hsWiFiPrintDriver.WIFI_Write(fullWidthAlignRight.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, invoice.getSaoBillDiscount().doubleValue()), null));
                            hsWiFiPrintDriver.LF();
                            hsWiFiPrintDriver.CR();
                        }
                        if (printOtherExpense) {
                            hsWiFiPrintDriver.WIFI_Write(fullWidthAlignRight.format("Other Expense: " + GeneralMethods.formatNumber(mContext, invoice.getSaoOtherExpense().doubleValue()), null));
                            hsWiFiPrintDriver.LF();
                            hsWiFiPrintDriver.CR();
                        }
                        if (printFreightCharge) {
                            hsWiFiPrintDriver.WIFI_Write(fullWidthAlignRight.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, invoice.getSaoFreightCharge().doubleValue()), null));
                            hsWiFiPrintDriver.LF();
                            hsWiFiPrintDriver.CR();
                        }
                        if (printRoundOff) {
                            hsWiFiPrintDriver.WIFI_Write(fullWidthAlignRight.format("Round Off : " + GeneralMethods.formatNumber(mContext, invoice.getSaoRoundOff().doubleValue()), null));
                            hsWiFiPrintDriver.LF();
                            hsWiFiPrintDriver.CR();
                        }
                        hsWiFiPrintDriver.WIFI_Write(fullWidthAlignRight.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, invoice.getSaoTotalAmount().doubleValue()), null));
                        hsWiFiPrintDriver.LF();
                        hsWiFiPrintDriver.CR();
                    } else if (companyTaxType.equals(TaxType.VAT)) {
                        if (printGrossAmount) {
                            hsWiFiPrintDriver.WIFI_Write(fullWidthAlignRight.format("Gross Amount: " + GeneralMethods.formatNumber(mContext, invoice.getSaoGrossAmount().doubleValue()), null));
                            hsWiFiPrintDriver.LF();
                            hsWiFiPrintDriver.CR();
                        }
                        if (printDiscount) {
                            hsWiFiPrintDriver.WIFI_Write(fullWidthAlignRight.format("Discount: " + GeneralMethods.formatNumber(mContext, invoice.getSaoDiscount().doubleValue()), null));
                            hsWiFiPrintDriver.LF();
                            hsWiFiPrintDriver.CR();
                        }
                        hsWiFiPrintDriver.WIFI_Write(fullWidthAlignRight.format("Total Before VAT : " + GeneralMethods.formatNumber(mContext, invoice.getSaoNetAmount().doubleValue()), null));
                        hsWiFiPrintDriver.LF();
                        hsWiFiPrintDriver.CR();
                        hsWiFiPrintDriver.WIFI_Write(fullWidthAlignRight.format("VAT Amount : " + GeneralMethods.formatNumber(mContext, invoice.getSaoTaxAmount().doubleValue()), null));
                        hsWiFiPrintDriver.LF();
                        hsWiFiPrintDriver.CR();
                        if (enableKFCess) {
                            hsWiFiPrintDriver.WIFI_Write(fullWidthAlignRight.format("KFCess: " + GeneralMethods.formatNumber(mContext, invoice.getSaoKFCessAmount() == null ? 0 : invoice.getSaoKFCessAmount().doubleValue()), null));
                            hsWiFiPrintDriver.LF();
                            hsWiFiPrintDriver.CR();
                        }
                        if (enableCess) {
                            hsWiFiPrintDriver.WIFI_Write(fullWidthAlignRight.format("Cess Amt: " + GeneralMethods.formatNumber(mContext, invoice.getSaoCessAmount() == null ? 0 : invoice.getSaoCessAmount().doubleValue()), null));
                            hsWiFiPrintDriver.LF();
                            hsWiFiPrintDriver.CR();
                            hsWiFiPrintDriver.WIFI_Write(fullWidthAlignRight.format("Add Cess: " + GeneralMethods.formatNumber(mContext, invoice.getSaoAddCessAmount() == null ? 0 : invoice.getSaoAddCessAmount().doubleValue()), null));
                            hsWiFiPrintDriver.LF();
                            hsWiFiPrintDriver.CR();
                        }
                        hsWiFiPrintDriver.WIFI_Write(fullWidthAlignRight.format("VAT Inclusive Amount : " + GeneralMethods.formatNumber(mContext, invoice.getSaoAmount().doubleValue()), null));
                        hsWiFiPrintDriver.LF();
                        hsWiFiPrintDriver.CR();
                        if (printBillDiscount) {
                            hsWiFiPrintDriver.WIFI_Write(fullWidthAlignRight.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, invoice.getSaoBillDiscount().doubleValue()), null));
                            hsWiFiPrintDriver.LF();
                            hsWiFiPrintDriver.CR();
                        }
                        if (printOtherExpense) {
                            hsWiFiPrintDriver.WIFI_Write(fullWidthAlignRight.format("Other Expense: " + GeneralMethods.formatNumber(mContext, invoice.getSaoOtherExpense().doubleValue()), null));
                            hsWiFiPrintDriver.LF();
                            hsWiFiPrintDriver.CR();
                        }
                        if (printFreightCharge) {
                            hsWiFiPrintDriver.WIFI_Write(fullWidthAlignRight.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, invoice.getSaoFreightCharge().doubleValue()), null));
                            hsWiFiPrintDriver.LF();
                            hsWiFiPrintDriver.CR();
                        }
                        if (printRoundOff) {
                            hsWiFiPrintDriver.WIFI_Write(fullWidthAlignRight.format("Round Off : " + GeneralMethods.formatNumber(mContext, invoice.getSaoRoundOff().doubleValue()), null));
                            hsWiFiPrintDriver.LF();
                            hsWiFiPrintDriver.CR();
                        }
                        hsWiFiPrintDriver.WIFI_Write(fullWidthAlignRight.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, invoice.getSaoTotalAmount().doubleValue()), null));
                        hsWiFiPrintDriver.LF();
                        hsWiFiPrintDriver.CR();
                    } else {
                        if (printDiscount) {
                            hsWiFiPrintDriver.WIFI_Write(fullWidthAlignRight.format("Discount: " + GeneralMethods.formatNumber(mContext, invoice.getSaoDiscount().doubleValue()), null));
                            hsWiFiPrintDriver.LF();
                            hsWiFiPrintDriver.CR();
                        }
                        if (enableKFCess) {
                            hsWiFiPrintDriver.WIFI_Write(fullWidthAlignRight.format("KFCess: " + GeneralMethods.formatNumber(mContext, invoice.getSaoKFCessAmount() == null ? 0 : invoice.getSaoKFCessAmount().doubleValue()), null));
                            hsWiFiPrintDriver.LF();
                            hsWiFiPrintDriver.CR();
                        }
                        if (enableCess) {
                            hsWiFiPrintDriver.WIFI_Write(fullWidthAlignRight.format("Cess Amt: " + GeneralMethods.formatNumber(mContext, invoice.getSaoCessAmount() == null ? 0 : invoice.getSaoCessAmount().doubleValue()), null));
                            hsWiFiPrintDriver.LF();
                            hsWiFiPrintDriver.CR();
                            hsWiFiPrintDriver.WIFI_Write(fullWidthAlignRight.format("Add Cess: " + GeneralMethods.formatNumber(mContext, invoice.getSaoAddCessAmount() == null ? 0 : invoice.getSaoAddCessAmount().doubleValue()), null));
                            hsWiFiPrintDriver.LF();
                            hsWiFiPrintDriver.CR();
                        }
                        if (printBillDiscount) {
                            hsWiFiPrintDriver.WIFI_Write(fullWidthAlignRight.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, invoice.getSaoBillDiscount().doubleValue()), null));
                            hsWiFiPrintDriver.LF();
                            hsWiFiPrintDriver.CR();
                        }
                        if (printOtherExpense) {
                            hsWiFiPrintDriver.WIFI_Write(fullWidthAlignRight.format("Other Expense: " + GeneralMethods.formatNumber(mContext, invoice.getSaoOtherExpense().doubleValue()), null));
                            hsWiFiPrintDriver.LF();
                            hsWiFiPrintDriver.CR();
                        }
                        if (printFreightCharge) {
                            hsWiFiPrintDriver.WIFI_Write(fullWidthAlignRight.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, invoice.getSaoFreightCharge().doubleValue()), null));
                            hsWiFiPrintDriver.LF();
                            hsWiFiPrintDriver.CR();
                        }
                        if (printRoundOff) {
                            hsWiFiPrintDriver.WIFI_Write(fullWidthAlignRight.format("Round Off : " + GeneralMethods.formatNumber(mContext, invoice.getSaoRoundOff().doubleValue()), null));
                            hsWiFiPrintDriver.LF();
                            hsWiFiPrintDriver.CR();
                        }
                        hsWiFiPrintDriver.WIFI_Write(fullWidthAlignRight.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, invoice.getSaoTotalAmount().doubleValue()), null));
                        hsWiFiPrintDriver.LF();
                        hsWiFiPrintDriver.CR();
                    }

                    hsWiFiPrintDriver.WIFI_Write(itemStringFullWidth);
                    hsWiFiPrintDriver.LF();
                    hsWiFiPrintDriver.CR();
                    String paymentMode = "";
                    // Mode 0 prints CASH and 2 prints CREDIT. Any other value leaves the mode
                    // empty, so "Payment Mode:" prints alone. getSaoMOP must be non-null.
                    if (invoice.getSaoMOP().equals(0)) {
                        paymentMode += "CASH";
                    } else if (invoice.getSaoMOP().equals(2)) {
                        paymentMode += "CREDIT";
                    }
                    if (printPaymentMode) {
                        hsWiFiPrintDriver.WIFI_Write("Payment Mode:" + paymentMode);
                        hsWiFiPrintDriver.LF();
                        hsWiFiPrintDriver.CR();
                    }
                    // The balance is 0 when there is no customer or no ledger entry.
                    if (printPartyBalance) {
                        hsWiFiPrintDriver.WIFI_Write("Party Balance: " + GeneralMethods.formatNumber(mContext, partyOutstandingBalance.doubleValue()));
                        hsWiFiPrintDriver.LF();
                        hsWiFiPrintDriver.CR();
                    }
                    if (printSalesMan) {
                        // Looked up again for each copy. An unknown creator prints an empty name.
                        User salesMan = userService.findByUid(invoice.getSaoCreatedBy());
                        hsWiFiPrintDriver.WIFI_Write("Sales man : " + (salesMan != null ? salesMan.getUsername() : ""));
                        hsWiFiPrintDriver.LF();
                        hsWiFiPrintDriver.CR();
                    }
                    // Null bank fields were turned into "" earlier, so all three lines always
                    // print with their labels.
                    if (printCompanyBankInfo) {
                        hsWiFiPrintDriver.WIFI_Write("::Bank Details::");
                        hsWiFiPrintDriver.LF();
                        hsWiFiPrintDriver.CR();
                        hsWiFiPrintDriver.WIFI_Write("Bank: " + companyBankName);
                        hsWiFiPrintDriver.LF();
                        hsWiFiPrintDriver.CR();
                        hsWiFiPrintDriver.WIFI_Write("Acc No: " + companyBankAccNo);
                        hsWiFiPrintDriver.LF();
                        hsWiFiPrintDriver.CR();
                        hsWiFiPrintDriver.WIFI_Write("IFSC: " + companyBankIfsc);
                        hsWiFiPrintDriver.LF();
                        hsWiFiPrintDriver.CR();
                    } else if (printStoreBankInfo) {
                        hsWiFiPrintDriver.WIFI_Write("::Bank Details::");
                        hsWiFiPrintDriver.LF();
                        hsWiFiPrintDriver.CR();
                        hsWiFiPrintDriver.WIFI_Write("Bank: " + bankName);
                        hsWiFiPrintDriver.LF();
                        hsWiFiPrintDriver.CR();
                        hsWiFiPrintDriver.WIFI_Write("Acc No: " + bankAccNo);
                        hsWiFiPrintDriver.LF();
                        hsWiFiPrintDriver.CR();
                        hsWiFiPrintDriver.WIFI_Write("IFSC: " + bankIfsc);
                        hsWiFiPrintDriver.LF();
                        hsWiFiPrintDriver.CR();
                    }

                    // With terms enabled the text is narration + newline + terms. Even an empty
                    // narration and empty terms give "\n", which prints a blank centred line.
                    String narrationText = invoice.getSaoNarration() == null ? "" : invoice.getSaoNarration();
                    narrationText += printTermsAndConditions ? "\n" + termsAndConditionsText : "";
                    if (narrationText != null && !narrationText.isEmpty()) {
                        // Centre alignment stays through the signature and QR until the next
                        // copy's SetDefaultSetting.
                        hsWiFiPrintDriver.SetAlignMode((byte) 1);            // Align 0: left 1: mid 2: right
                        hsWiFiPrintDriver.WIFI_Write(narrationText);
                        hsWiFiPrintDriver.LF();
                        hsWiFiPrintDriver.CR();
                    }

                    // Prints "For " plus the company name, then four line feeds of room for a hand
                    // signature before the signature text. Without a company record the name part
                    // is empty.
                    if (printSignature) {
                        hsWiFiPrintDriver.WIFI_Write(itemStringFullWidth);
                        hsWiFiPrintDriver.LF();
                        hsWiFiPrintDriver.CR();
                        hsWiFiPrintDriver.SetAlignMode((byte) 1);            // Align 0: left 1: mid 2: right
                        hsWiFiPrintDriver.WIFI_Write("For " + companyName);
                        hsWiFiPrintDriver.LF();
                        hsWiFiPrintDriver.CR();
                        hsWiFiPrintDriver.LF();
                        hsWiFiPrintDriver.CR();
                        hsWiFiPrintDriver.LF();
                        hsWiFiPrintDriver.CR();
                        hsWiFiPrintDriver.LF();
                        hsWiFiPrintDriver.CR();
                        hsWiFiPrintDriver.WIFI_Write(setSignatureText);
                        hsWiFiPrintDriver.LF();
                        hsWiFiPrintDriver.CR();
                    }
                    if (printQR) {
                        // The QR code is built from the company name and GSTIN, the order date,
                        // and the total and tax amounts. A null bitmap skips it.
                        Bitmap qrCodeBitmap = GeneralMethods.generateInvoiceQRCodeImageThermal(mContext, companyName, companyGstin, invoice.getSaoDate(), invoice.getSaoTotalAmount(), invoice.getSaoTaxAmount());
                        if (qrCodeBitmap != null) {
                            hsWiFiPrintDriver.SetAlignMode((byte) 1);            // Align 0: left 1: mid 2: right
                            // Mode 56 set here is reset to 0 only in the branding branch. With
                            // branding hidden it lasts until the next copy restores defaults.
                            hsWiFiPrintDriver.SetCharacterPrintMode((byte) 56);

                            printImage(hsWiFiPrintDriver, qrCodeBitmap, 0);
                            hsWiFiPrintDriver.LF();
                            hsWiFiPrintDriver.CR();
                        }
                    }
                    if (!hideBranding) {
                        hsWiFiPrintDriver.LF();
                        hsWiFiPrintDriver.CR();
                        hsWiFiPrintDriver.SetCharacterPrintMode((byte) 0);
                        hsWiFiPrintDriver.WIFI_Write(mContext.getResources().getString(R.string.CompanyBranding));
                    }
                    // Four blank lines leave paper after the last printed line before the partial
                    // cut.
                    hsWiFiPrintDriver.LF();
                    hsWiFiPrintDriver.CR();
                    hsWiFiPrintDriver.LF();
                    hsWiFiPrintDriver.CR();
                    hsWiFiPrintDriver.LF();
                    hsWiFiPrintDriver.CR();
                    hsWiFiPrintDriver.LF();
                    hsWiFiPrintDriver.CR();
                    hsWiFiPrintDriver.PartialCutPaper();  // Partial paper cut
                }
                // The drawer opens once per call, after all copies.
                byte onTime = 0x00;//#Define Ontime 0-255
                byte offTime = 0x05;//#Define Offtime 0-255
                byte tNum = 0x00;//#Define num  0-255
                hsWiFiPrintDriver.OpenDrawer(onTime, offTime, tNum);
                // Posted to mHandler so the shared-printer release runs on the handler's thread
                // after every copy has been sent.
                mHandler.post(mUpdateProductList);
            }
        }).start();

    }
}
