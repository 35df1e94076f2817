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

public class WifiPrintUtil {

    DeviceInfoService deviceInfoService = new DeviceInfoService();
    CompanySettingService companySettingService = new CompanySettingService();
    ProductService productService = new ProductService();
    UserService userService = new UserService();
    VendorService vendorService = new VendorService();
    AccountLedgerService accountLedgerService = new AccountLedgerService();

    /**
     * The PRINT_ and SET_ flags are read from this map when a job starts, so its contents at that
     * moment decide what the receipt shows. Defaults apply for the paper size ("A4") and the
     * header ("PURCHASE RETURN").
     */
    HashMap<String, String> companySettingsMap = new HashMap<>();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();
    /**
     * A Handler built without a Looper argument binds to the Looper of the thread that constructs
     * this object. That thread must have one, such as the main thread, or the constructor throws,
     * and mUpdateProductList runs on that thread.
     */
    final Handler mHandler = new Handler();
    /**
     * Posted once, after every copy and the drawer command have been sent. Only when
     * isSharedPrinter() returns 1 does it stop the Bluetooth, USB and Wi-Fi drivers. With any
     * other value the connections are left as they are.
     */
    final Runnable mUpdateProductList = new Runnable() {
        public void run() {
            if (SettingService.isSharedPrinter() == 1) {
                HsBluetoothPrintDriver.getInstance().stop();
                HsUsbPrintDriver.getInstance().stop();
                HsWifiPrintDriver.getInstance().stop();
            }
        }
    };
    /**
     * Passed to GeneralMethods for the device id lookup and for number formatting throughout the
     * receipt.
     */
    private Context mContext;

    /**
     * Returns at once. The receipt is built and sent on a new background thread, so any failure
     * there does not reach the caller. Every copy prints from the same purchaseReturn and settings
     * read at the start of the job.
     */
    public void printPurchaseReturn(final PurchaseReturn purchaseReturn){
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.i("UsbPrintUtil","Bluetooth Printing Started");
                Boolean printHeader = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HEADER");
                SettingService.getDevicePrinterTheme();
                Boolean printLogo = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_LOGO");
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
                Boolean printPartyGstn = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_GSTIN");
                Boolean printShipping = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SHIPPING_ADDRESS");
                companySettingService.getIntegerSettingsFromMap(companySettingsMap, "PRINT_NO_OF_MINIMUM_ROWS", 0);
                Boolean printTax = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TAX_DETAILS");
                Boolean printReceivedAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_RECEIVED_AMOUNT");
                Boolean printBalanceAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BALANCE_AMOUNT");
                Boolean printSalesMan = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SALES_MAN");
                Boolean printPartyBalance = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_BALANCE");
                Boolean printItemCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ITEM_CODE");
                Boolean printHSN = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HSN_CODE");
                Boolean printRegionalName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_REGIONAL_NAME");
                Boolean printOriginalDupilicate = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ORIGINAL_DUPLICATE");

                Boolean printTermAndCondition = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TERMS_AND_CONDITIONS");
                String termsAndCondition = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_TERMS_AND_CONDITIONS", "");

                Boolean printSignature = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SIGNATURE");
                String signature = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SIGNATURE_TEXT", "");

                Boolean printPrintPaymentMode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PAYMENT_MODE");
                Boolean enableKFCess = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_KF_CESS");
                Boolean enableCess = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_CESS");
                Boolean enableComprition = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_COMPOSIT_SCHEME");

                String printerSize = companySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");
                String billHeader = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_PURCHASE_RETURN_HEADER", "PURCHASE RETURN");
                Boolean printGrossAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_GROSS_AMOUNT");
                Boolean printDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_DISCOUNT");
                Boolean printBillDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BILL_DISCOUNT");
                Boolean printOtherExpense = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_OTHER_EXPENSE");
                Boolean printFreightCharge = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_FREIGHT_CHARGE");
                Boolean printRoundOff = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ROUND_OFF");

                StringAlign headerAlignCenter;
                StringAlign headerByAlignLeft;
                StringAlign headerByAlignRight;
                StringAlign itemNameAlign;
                StringAlign itemTaxAlign;
                StringAlign itemQtyAlign;
                StringAlign itemPriceAlign;
                StringAlign itemAmountAlign;
                StringAlign itemDetailNameAlign;
                StringAlign itemDetailTaxAlign;
                StringAlign itemDetailQtyAlign;
                StringAlign itemDetailPriceAlign;
                StringAlign itemDetailAmountAlign;
                StringAlign totalLabelAlign;
                StringAlign totalQtyAlign;
                StringAlign totalAmountAlign;
                StringAlign summaryLabelAlign;
                StringAlign summaryAmountAmountAlign;

                // Each paper size uses a fixed line width, and every row type adds up to it.
                // EIGHTY is 48 characters: the item row is 19+5+8+8+8 and the total row is
                // 27+5+16. ONE_HUNDRED_AND_TEN is 64: 26+8+10+10+10 and 36+8+20. Any other size is
                // 32: 5+5+6+8+8 and 10+6+16. Changing one column width means shrinking another.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    // The third StringAlign argument is 0, 1 or 2, used for the left, centre and
                    // right aligned formats respectively. The header halves split the line evenly:
                    // 24+24, 32+32 or 16+16.
                    headerAlignCenter = new StringAlign(48, 1);
                    summaryLabelAlign = new StringAlign(48, 0);
                    new StringAlign(36, 1);
                    summaryAmountAmountAlign = new StringAlign(48, 2);
                    headerByAlignLeft = new StringAlign(24, 0);
                    headerByAlignRight = new StringAlign(24, 2);
                    itemNameAlign = new StringAlign(19, 0);
                    itemTaxAlign = new StringAlign(5, 1);
                    itemQtyAlign = new StringAlign(8, 1);
                    itemPriceAlign = new StringAlign(8, 2);
                    itemAmountAlign = new StringAlign(8, 2);
                    itemDetailNameAlign = new StringAlign(19, 0);
                    itemDetailTaxAlign = new StringAlign(5, 1);
                    itemDetailQtyAlign = new StringAlign(8, 1);
                    itemDetailPriceAlign = new StringAlign(8, 2);
                    itemDetailAmountAlign = new StringAlign(8, 2);
                    totalLabelAlign = new StringAlign(27, 0);
                    totalQtyAlign = new StringAlign(5, 1);
                    totalAmountAlign = new StringAlign(16, 2);
                    new StringAlign(32, 0);

                        // The composition scheme has no tax column, so its width becomes 0. The
                        // freed space goes to the name, price and amount columns while quantity
                        // keeps its width, so the row still totals 48 (20+0+8+10+10).
                        if (enableComprition){
                            itemNameAlign = new StringAlign(20, 0);
                            itemTaxAlign = new StringAlign(0, 1);
                            itemPriceAlign = new StringAlign(10, 2);
                            itemAmountAlign = new StringAlign(10, 2);
                            itemDetailNameAlign = new StringAlign(20, 0);
                            itemDetailTaxAlign = new StringAlign(0, 1);
                            itemDetailPriceAlign = new StringAlign(10, 2);
                            itemDetailAmountAlign = new StringAlign(10, 2);
                        }

                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    headerAlignCenter = new StringAlign(64, 1);
                    summaryLabelAlign = new StringAlign(64, 0);
                    new StringAlign(56, 1);
                    summaryAmountAmountAlign = new StringAlign(64, 2);
                    headerByAlignLeft = new StringAlign(32, 0);
                    headerByAlignRight = new StringAlign(32, 2);

                    itemNameAlign = new StringAlign(26, 0);
                    itemQtyAlign = new StringAlign(10, 1);
                    itemTaxAlign = new StringAlign(8, 1);
                    itemPriceAlign = new StringAlign(10, 2);
                    itemAmountAlign = new StringAlign(10, 2);
                    itemDetailNameAlign = new StringAlign(26, 0);
                    itemDetailQtyAlign = new StringAlign(10, 1);
                    itemDetailTaxAlign = new StringAlign(8, 1);
                    itemDetailPriceAlign = new StringAlign(10, 2);
                    itemDetailAmountAlign = new StringAlign(10, 2);
                    totalLabelAlign = new StringAlign(36, 0);
                    totalQtyAlign = new StringAlign(8, 1);
                    totalAmountAlign = new StringAlign(20, 2);
                    new StringAlign(20, 0);

                    // Composition layout for 64 columns: 34+0+10+10+10 = 64.
                    if (enableComprition){
                        itemNameAlign = new StringAlign(34, 0);
                        itemTaxAlign = new StringAlign(0, 1);
                        itemPriceAlign = new StringAlign(10, 2);
                        itemAmountAlign = new StringAlign(10, 2);
                        itemDetailNameAlign = new StringAlign(34, 0);
                        itemDetailTaxAlign = new StringAlign(0, 1);
                        itemDetailPriceAlign = new StringAlign(10, 2);
                        itemDetailAmountAlign = new StringAlign(10, 2);
                    }
                } else {
                    headerAlignCenter = new StringAlign(32, 1);
                    summaryLabelAlign = new StringAlign(32, 0);
                    new StringAlign(24, 1);
                    summaryAmountAmountAlign = new StringAlign(32, 2);
                    headerByAlignLeft = new StringAlign(16, 0);
                    headerByAlignRight = new StringAlign(16, 2);

                    itemNameAlign = new StringAlign(5, 0);
                    itemTaxAlign = new StringAlign(5, 1);
                    itemQtyAlign = new StringAlign(6, 1);
                    itemPriceAlign = new StringAlign(8, 2);
                    itemAmountAlign = new StringAlign(8, 2);
                    itemDetailNameAlign = new StringAlign(5, 0);
                    itemDetailTaxAlign = new StringAlign(5, 1);
                    itemDetailQtyAlign = new StringAlign(6, 1);
                    itemDetailPriceAlign = new StringAlign(8, 2);
                    itemDetailAmountAlign = new StringAlign(8, 2);
                    totalLabelAlign = new StringAlign(10, 0);
                    totalQtyAlign = new StringAlign(6, 1);
                    totalAmountAlign = new StringAlign(16, 2);
                    new StringAlign(16, 0);

                    // Composition layout for 32 columns: 8+0+6+9+9 = 32.
                    if (enableComprition){
                        itemNameAlign = new StringAlign(8, 0);
                        itemTaxAlign = new StringAlign(0, 1);
                        itemPriceAlign = new StringAlign(9, 2);
                        itemAmountAlign = new StringAlign(9, 2);
                        itemDetailNameAlign = new StringAlign(8, 0);
                        itemDetailTaxAlign = new StringAlign(0, 1);
                        itemDetailPriceAlign = new StringAlign(9, 2);
                        itemDetailAmountAlign = new StringAlign(9, 2);
                    }
                }

                // Used as-is when no device, store or company record is found, so an unconfigured
                // device prints with GST labels and SGST rows.
                TaxType companyTaxType = TaxType.GST;
                LocationType companyLocationType = LocationType.STATE;

                // companyName starts as "" rather than null, so the signature line reads "For "
                // instead of "For null" when no company is found. The other fields stay null, and
                // each is skipped by its own null/empty check.
                String companyName = "", storeName = null;
                String companyAddrLine1 = null, companyAddrLine2 = null, storeAddrLine1 = null, storeAddrLine2 = null;
                String companyCity = null, companyState = null, companyPinCode = null, storeCity = null, storeState = null, storePinCode = null;
                String companyPhone = null, companyEmail = null, storePhone = null, storeEmail = null;

                String companyGstin = null, storeGstin = null;
                String companyBankName = null, companyBankAccNo = null, companyBankIfsc = null, storeBankName = null, storeBankAccNo = null, storeBankIfsc = null;

                String companyLogo = null;

                // Both labels stay "" when absent, so the concat calls for GST_GLOBAL never
                // receive null.
                String taxLabel = "", taxRegLabel = "";

                Vendor vendor = null;
                Double outstandingBalance = 0.0;
                // The vendor and ledger lookups run only for a non-empty vendor uid. Without a
                // ledger row, outstandingBalance stays 0.0, and "Party Balance" prints zero rather
                // than failing.
                if (purchaseReturn.getPrrVendorUid() != null && !purchaseReturn.getPrrVendorUid().isEmpty()) {
                    vendor = vendorService.findByUid(purchaseReturn.getPrrVendorUid());
                    AccountLedger accountLedger = accountLedgerService.findPartyWithBalance(purchaseReturn.getPrrVendorUid());
                    if (accountLedger != null)
                        outstandingBalance = accountLedger.getBalance();
                }

                // The chain device id, then DeviceInfo, then Store, then Company can stop at any
                // link. Everything past the missing link keeps its default.
                String androidDeviceId = GeneralMethods.getAndroidSecureID(mContext);
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(androidDeviceId);

                if (deviceInfo != null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if (company != null) {
                            companyLogo = company.getLogo();
                            companyName = company.getName();
                            companyAddrLine1 = company.getAddressLine1();
                            companyAddrLine2 = company.getAddressLine2();
                            companyGstin = company.getCompanyGSTNumber();
                            companyCity = company.getCity();
                            companyPinCode = company.getPinCode();
                            companyState = company.getState();
                            companyPhone = company.getBrandPhone();
                            companyEmail = company.getBrandEmail();
                            companyBankName = company.getBankName();
                            companyBankAccNo = company.getBankAccNo();
                            companyBankIfsc = company.getBankIFSC();
                            taxRegLabel = company.getTaxRegLabel() == null ? "" : company.getTaxRegLabel();
                            taxLabel = company.getTaxLabel() == null ? "" : company.getTaxLabel();
                            // These overwrite the GST and STATE defaults with the company's
                            // values. Later code calls equals on both, so they must be non-null
                            // whenever a company is found.
                            companyTaxType = company.getCompanyTaxType();
                            companyLocationType = company.getCompanyLocationType();
                        }
                        storeName = store.getName();
                         storeAddrLine1 = store.getAddressLine1();
                        storeAddrLine2 = store.getAddressLine2();
                        storeCity = store.getCity();
                        storePinCode = store.getPinCode();
                        storeState = store.getState();
                        storePhone = store.getPhone();
                        storeEmail = store.getEmail();
                        storeGstin = store.getStoreGSTNumber();
                        storeBankName = store.getBankName();
                        storeBankAccNo = store.getBankAccNo();
                        storeBankIfsc = store.getBankIFSC();
                    }
                }

                String printerTitle;
                StringAlign alignLine = headerAlignCenter;

                String spaces = "";
                // The dashed separator drawn between sections at the header's full line width.
                // Printing it never ends the line, so the next block's LF/CR does.
                printerTitle = alignLine.format(spaces, "-");

                HsWifiPrintDriver wifiPrintDriver = HsWifiPrintDriver.getInstance();
                // Begin is sent once per job, before all copies. The cash drawer command is
                // likewise sent once, after all copies.
                wifiPrintDriver.Begin();
                Integer noOfPrint = SettingService.getNoOfPrint();
                Integer isTableInclusive = SettingService.isItemTableInclusive();

                // One full receipt per copy, noOfPrint times. With 0 copies nothing is printed,
                // but the drawer command and the handler post below still run.
                for (int index = 0; index < noOfPrint; index++) {
                    // Resets the driver at the start of every copy. Otherwise the align and
                    // character modes left by the end of one copy would carry into the next copy's
                    // logo and name.
                    wifiPrintDriver.SetDefaultSetting();
                    wifiPrintDriver.SetAlignMode((byte) 1);
                    // This character mode covers the logo and company name only. It returns to
                    // mode 0 before the store name.
                    wifiPrintDriver.SetCharacterPrintMode((byte) 56);

                    if (companyLogo != null && !companyLogo.isEmpty() && printLogo) {
                        // The logo may carry a data-URI style prefix ending in a comma, and only
                        // the text after the first comma is Base64-decoded. With no comma, indexOf
                        // gives -1, so +1 keeps the whole string.
                        byte[] imageByteArray = Base64.decode(companyLogo.substring(companyLogo.indexOf(",") + 1), Base64.DEFAULT);
                        Bitmap companyLogoImage = BitmapFactory.decodeByteArray(imageByteArray, 0, imageByteArray.length);
                        printImage(wifiPrintDriver, companyLogoImage, 0);
                        wifiPrintDriver.LF();
                        wifiPrintDriver.CR();
                    }

                    if (companyName != null && !companyName.isEmpty() && printCompanyName) {
                        wifiPrintDriver.WIFI_Write(companyName);
                        wifiPrintDriver.LF();
                        wifiPrintDriver.CR();
                        // Every printed line is ended by an LF/CR pair. Blocks that write
                        // printerTitle, the item row or the tax header leave it unterminated, and
                        // the next block's leading LF/CR ends it. Keep that pair when moving
                        // blocks, or two lines will run together.
                        Log.i("UsbPrintUtil","Bluetooth Printing: company name printed");
                    }
                    wifiPrintDriver.SetCharacterPrintMode((byte) 0);
                    if (storeName != null && !storeName.isEmpty() && printStoreName) {
                        wifiPrintDriver.WIFI_Write(storeName);
                        wifiPrintDriver.LF();
                        wifiPrintDriver.CR();
                    }

                    // Company address wins. The store address prints only when the company-address
                    // flag is off. Contact, email and tax number follow the same company-first
                    // rule.
                    if (printCompanyAddress) {
                        if (companyAddrLine1 != null && !companyAddrLine1.isEmpty()) {
                            wifiPrintDriver.WIFI_Write(companyAddrLine1);
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                            Log.i("UsbPrintUtil","Bluetooth Printing: store address 1 printed");
                        }
                        if (companyAddrLine2 != null && !companyAddrLine2.isEmpty()) {
                            wifiPrintDriver.WIFI_Write(companyAddrLine2);
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                            Log.i("UsbPrintUtil","Bluetooth Printing: store address 2 printed");
                        }
                        if (companyCity != null && !companyCity.isEmpty()) {
                            wifiPrintDriver.WIFI_Write(companyCity);
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                            Log.i("UsbPrintUtil","Bluetooth Printing: city printed");
                        }
                        if (companyState != null && !companyState.isEmpty()) {
                            wifiPrintDriver.WIFI_Write(companyState);
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                            Log.i("UsbPrintUtil","Bluetooth Printing: state printed");
                        }
                        if (companyPinCode != null && !companyPinCode.isEmpty()) {
                            wifiPrintDriver.WIFI_Write(companyPinCode);
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                            Log.i("UsbPrintUtil","Bluetooth Printing: pincode printed");
                        }
                    } else if (printStoreAddress){
                        if (storeAddrLine1 != null && !storeAddrLine1.isEmpty() ) {
                            wifiPrintDriver.WIFI_Write(storeAddrLine1);
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                            Log.i("UsbPrintUtil","Bluetooth Printing: store address 1 printed");
                        }
                        if (storeAddrLine2 != null && !storeAddrLine2.isEmpty() ) {
                            wifiPrintDriver.WIFI_Write(storeAddrLine2);
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: store address 2 printed");
                        }
                        if (storeCity != null && !storeCity.isEmpty() ) {
                            wifiPrintDriver.WIFI_Write(storeCity);
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: city printed");
                        }
                        if (storeState != null && !storeState.isEmpty() ) {
                            wifiPrintDriver.WIFI_Write(storeState);
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: state printed");
                        }
                        if (storePinCode != null && !storePinCode.isEmpty() ) {
                            wifiPrintDriver.WIFI_Write(storePinCode);
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: pincode printed");
                        }
                    }

                    if (printCompanyContact){
                        if(companyPhone != null && !companyPhone.isEmpty() ) {
                            wifiPrintDriver.WIFI_Write(companyPhone);
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                            Log.i("UsbPrintUtil","Bluetooth Printing: phone printed");
                        }
                    } else if (printStoreContact){
                        if(storePhone != null && !storePhone.isEmpty()) {
                            wifiPrintDriver.WIFI_Write(storePhone);
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                            Log.i("UsbPrintUtil","Bluetooth Printing: phone printed");
                        }
                    }
                    if (printCompanyEmail){
                        if(companyEmail != null && !companyEmail.isEmpty()) {
                            wifiPrintDriver.WIFI_Write(companyEmail);
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                            Log.i("UsbPrintUtil","Bluetooth Printing: phone printed");
                        }
                    } else if (printStoreEmail){
                        if(storeEmail != null && !storeEmail.isEmpty()) {
                            wifiPrintDriver.WIFI_Write(storeEmail);
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                            Log.i("UsbPrintUtil","Bluetooth Printing: phone printed");
                        }
                    }

                    // The label depends on tax type: "GSTIN" for GST, the company's taxRegLabel
                    // for GST_GLOBAL, "TRN" otherwise. With the flag on but no number stored, the
                    // line still prints, e.g. "GSTIN : ". gstinText is empty only when neither
                    // flag is set.
                    String gstinText = "";
                    if (companyTaxType.equals(TaxType.GST)) {
                        if (printCompanyGstin) {
                            gstinText = gstinText.concat("GSTIN").concat(" : ").concat(companyGstin == null ? "" : companyGstin);
                        } else if (printStoreGstin) {
                            gstinText = gstinText.concat("GSTIN").concat(" : ").concat(storeGstin == null ? "" : storeGstin);
                        }
                    } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                        if (printCompanyGstin) {
                            gstinText = gstinText.concat(taxRegLabel).concat(" : ").concat(companyGstin == null ? "" : companyGstin);
                        } else if (printStoreGstin) {
                            gstinText = gstinText.concat(taxRegLabel).concat(" : ").concat(storeGstin == null ? "" : storeGstin);
                        }
                    } else {
                        if (printCompanyGstin) {
                            gstinText = gstinText.concat("TRN").concat(" : ").concat(companyGstin == null ? "" : companyGstin);
                        } else if (printStoreGstin) {
                            gstinText = gstinText.concat("TRN").concat(" : ").concat(storeGstin == null ? "" : storeGstin);
                        }
                    }
                    if(gstinText != null && !gstinText.isEmpty()) {
                        wifiPrintDriver.WIFI_Write(gstinText);
                        wifiPrintDriver.LF();
                        wifiPrintDriver.CR();
                        Log.i("UsbPrintUtil","Bluetooth Printing: GST printed");
                    }

                    String invoiceTitle = billHeader;

                    wifiPrintDriver.WIFI_Write(invoiceTitle);
                    wifiPrintDriver.LF();
                    wifiPrintDriver.CR();
                    Log.i("UsbPrintUtil","Bluetooth Printing: Bill Header printed");

                    // The return number is prefix followed by number, each null treated as "".
                    // Example: prefix "PR" and number 12 give "Ret.No:PR12", padded into the left
                    // half. The date text is converted from "yyyy-MM-dd'T'HH:mm:ss" to
                    // "dd-MM-yyyy".
                    String invoiceNumber = headerByAlignLeft.format("Ret.No:" + (purchaseReturn.getPrrNoPrefix() == null? "": purchaseReturn.getPrrNoPrefix()) + (purchaseReturn.getPrrNumber() == null? "": purchaseReturn.getPrrNumber()),null);
                    invoiceNumber = invoiceNumber + headerByAlignRight.format("Date:" + GeneralMethods.convertDateFormat(purchaseReturn.getPrrDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy"), null);

                    // Left alignment from here on. The tax block switches to right alignment, and
                    // the summary block switches back to left.
                    wifiPrintDriver.SetAlignMode((byte) 0);
                    wifiPrintDriver.WIFI_Write(invoiceNumber);
                    wifiPrintDriver.LF();
                    wifiPrintDriver.CR();
                    Log.i("UsbPrintUtil","Bluetooth Printing: Invoice number printed");

                        String storeDetailsLine1="";
                        String storeDetailsLine2 ="";
                        String storeDetailsLine3="";
                        String storeDetailsLine4="";
                    // With a vendor record, up to four party lines are built. Without one, only
                    // the name stored on the return is shown.
                    if (vendor != null){
                        storeDetailsLine1 = "Vendor: " + vendor.getVenName();
                        storeDetailsLine2 = "";
                        storeDetailsLine2 += vendor.getVenAddressLine1() != null && !vendor.getVenAddressLine1().isEmpty() ? vendor.getVenAddressLine1() + ", " : "";
                        storeDetailsLine2 += vendor.getVenAddressLine2() != null && !vendor.getVenAddressLine2().isEmpty() ? vendor.getVenAddressLine2() + ", " : "";
                        storeDetailsLine2 += vendor.getVenCity() != null && !vendor.getVenCity().isEmpty() ? vendor.getVenCity() + ", " : "";
                        // An empty pin code appends " " instead of "", so this line is never empty
                        // for a known vendor and is always printed. A non-empty address ends with
                        // a trailing ", ".
                        storeDetailsLine2 += vendor.getVenPinCode() != null && !vendor.getVenPinCode().isEmpty() ? vendor.getVenPinCode() + ", " : " ";

                        // Starts with "Ph: ", so it is printed for every known vendor even without
                        // a phone number.
                        storeDetailsLine3 = "Ph: ";
                        storeDetailsLine3 += vendor.getVenPhone() != null && !vendor.getVenPhone().isEmpty() ? vendor.getVenPhone() : "";

                        // Always carries a label, so with a vendor this line prints whenever the
                        // party-tax-number flag is on, even with no number stored.
                        if (companyTaxType.equals(TaxType.GST)) {
                            storeDetailsLine4 += "GSTIN: ";
                        } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                            storeDetailsLine4 += taxRegLabel + " : ";
                        } else  {
                            storeDetailsLine4 += "TRN : ";
                        }
                        storeDetailsLine4 += vendor.getVenTaxRegNo() != null && !vendor.getVenTaxRegNo().isEmpty() ? vendor.getVenTaxRegNo() : "";
                    } else {
                        storeDetailsLine1 = "Vendor: " + (purchaseReturn.getPrrVendorName() != null && !purchaseReturn.getPrrVendorName().isEmpty() ? purchaseReturn.getPrrVendorName() : "");
                    }

                    wifiPrintDriver.WIFI_Write(summaryLabelAlign.format(storeDetailsLine1, null));
                    wifiPrintDriver.LF();
                    wifiPrintDriver.CR();
                    if (storeDetailsLine2 != null && !storeDetailsLine2.isEmpty()) {
                        wifiPrintDriver.WIFI_Write(summaryLabelAlign.format(storeDetailsLine2, null));
                        wifiPrintDriver.LF();
                        wifiPrintDriver.CR();
                    }
                    if (storeDetailsLine3 != null && !storeDetailsLine3.isEmpty()) {
                        wifiPrintDriver.WIFI_Write(summaryLabelAlign.format(storeDetailsLine3, null));
                        wifiPrintDriver.LF();
                        wifiPrintDriver.CR();
                    }
                    if (storeDetailsLine4 != null && !storeDetailsLine4.isEmpty() && printPartyGstn) {
                        wifiPrintDriver.WIFI_Write(summaryLabelAlign.format(storeDetailsLine4, null));
                        wifiPrintDriver.LF();
                        wifiPrintDriver.CR();
                    }

                    // The original purchase invoice's number and date, laid out in the same halves
                    // as the return number line.
                    String invNumber = headerByAlignLeft.format("Inv.No:" + (purchaseReturn.getPrrInvoiceNumber() == null ? "" : purchaseReturn.getPrrInvoiceNumber()), null);
                    invNumber = invNumber + headerByAlignRight.format("Inv.Date:" + GeneralMethods.convertDateFormat(purchaseReturn.getPrrInvoiceDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy"), null);

                    wifiPrintDriver.WIFI_Write(invNumber);
                    wifiPrintDriver.LF();
                    wifiPrintDriver.CR();

                    wifiPrintDriver.WIFI_Write(printerTitle);

                    // The heading must list columns in the same order and with the same
                    // StringAlign widths as the detail row built per item. Composition omits the
                    // tax column in both.
                    String headerString = "";
                    if (enableComprition){
                        headerString += itemNameAlign.format("ITEM", null);
                        headerString += itemQtyAlign.format("QTY", null);
                        headerString += itemPriceAlign.format("PRICE", null);
                        headerString += itemAmountAlign.format("AMOUNT", null);
                    } else {
                        headerString += itemNameAlign.format("ITEM", null);
                        String taxHeaderLabel = "";
                        if (companyTaxType.equals(TaxType.GST)) {
                            taxHeaderLabel = "GST";
                        } else if(companyTaxType.equals(TaxType.GST_GLOBAL)) {
                            taxHeaderLabel = taxLabel;
                        } else {
                            taxHeaderLabel = "VAT";
                        }

                        headerString += itemTaxAlign.format(taxHeaderLabel, null);
                        headerString += itemQtyAlign.format("QTY", null);
                        headerString += itemPriceAlign.format("PRICE", null);
                        headerString += itemAmountAlign.format("AMOUNT", null);
                    }
                    // The heading row is framed by separators above and below. The second one is
                    // left unterminated for the first item's LF/CR.
                    wifiPrintDriver.LF();
                    wifiPrintDriver.CR();
                    wifiPrintDriver.WIFI_Write(headerString);
                    wifiPrintDriver.LF();
                    wifiPrintDriver.CR();
                    wifiPrintDriver.WIFI_Write(printerTitle);

                    // Groups line items by tax percentage. The key is the Double rate, so only
                    // exactly equal rates share a row. Each value is the running sum of net
                    // amounts at that rate. HashMap iteration order is not defined, so the tax
                    // rows below come out in no fixed order.
                    HashMap<Double, Double> taxAmountList = new HashMap<>();
                    Double totalQty = 0.0;

                    for (PurchaseReturnLineItem lineItem: purchaseReturn.getPurchaseReturnLineItems()) {
                        Product product = productService.findByUid(lineItem.getPrlItemUid());
                        Double itemRate = lineItem.getPrlRate() == null? 0.0 : lineItem.getPrlRate();
                        Double itemDiscountPercentage = lineItem.getPrlDiscountPer() == null? 0.0: lineItem.getPrlDiscountPer();
                        Double itemTaxPercentage = lineItem.getPrlTaxPer() == null? 0.0: lineItem.getPrlTaxPer();
                        Double itemKFCessPer = lineItem.getPrlKFCessPer() == null? 0.0: lineItem.getPrlKFCessPer();
                        Double itemCessPer = lineItem.getPrlCessPer() == null? 0.0: lineItem.getPrlCessPer();
                        Double itemAddCessPer = lineItem.getPrlAddCessRate() == null? 0.0: lineItem.getPrlAddCessRate();

                        // net amount per tax rate, used for the tax summary
                        Double taxAmountValue = 0.0;
                        // First sighting of a rate starts at 0.0. A later item at the same rate
                        // adds to the stored sum. A null net amount counts as 0.0.
                        if (taxAmountList.containsKey(itemTaxPercentage)) taxAmountValue = taxAmountList.get(itemTaxPercentage);
                        taxAmountList.put(itemTaxPercentage, taxAmountValue + (lineItem.getPrlNetAmount() ==null? 0.0: lineItem.getPrlNetAmount()) );

                        // Quantity is unboxed here and turned into a string below, so every line
                        // item needs a non-null quantity. The tax percentage, by contrast, already
                        // defaults to 0.0 above.
                        totalQty += lineItem.getPrlQty();
                        Double totalTaxOrVatPer = itemTaxPercentage + itemKFCessPer + itemCessPer;
                        Double totalCessOnTaxPer = 0.0;

                        String itemRateString = "", itemAmountString = "" ;
                        // The item-table setting decides which price basis the whole table uses.
                        // At 1 it shows the net price with the line amount. Otherwise it shows the
                        // gross price with the line's net amount. The grand total below follows
                        // the same switch, so the column and the total stay on the same basis.
                        if (isTableInclusive == 1) {
                            itemRateString = GeneralMethods.formatNumber(mContext, GeneralMethods.getNetPrice(mContext, itemRate, itemDiscountPercentage, itemTaxPercentage, lineItem.getPrlTaxIncl(), itemKFCessPer, itemCessPer, itemAddCessPer ) );
                            itemAmountString = GeneralMethods.formatNumber(mContext, lineItem.getPrlAmount());
                        } else {
                            itemRateString = GeneralMethods.formatNumber(mContext, GeneralMethods.getGrossPrice(mContext, itemRate, itemDiscountPercentage, itemTaxPercentage, lineItem.getPrlTaxIncl(), itemKFCessPer, itemCessPer, itemAddCessPer ) );
                            itemAmountString = GeneralMethods.formatNumber(mContext, lineItem.getPrlNetAmount());
                        }
                        String itemDetailsString = "";
                        if (enableComprition) {
                            itemDetailsString += itemDetailNameAlign.format("", null);
                            itemDetailsString += itemDetailQtyAlign.format(lineItem.getPrlQty().toString(), null);
                            itemDetailsString += itemDetailPriceAlign.format(itemRateString, null);
                            itemDetailsString += itemDetailAmountAlign.format(itemAmountString, null);
                        } else {
                            itemDetailsString += itemDetailNameAlign.format("", null);
                            // The tax column prints the Double's own text, e.g. 18.0 gives
                            // "18.0%". getPrlTaxPer is read directly here, not through the
                            // defaulted value.
                            itemDetailsString += itemDetailTaxAlign.format(lineItem.getPrlTaxPer().toString()+"%", null);
                            itemDetailsString += itemDetailQtyAlign.format(lineItem.getPrlQty().toString(), null);
                            itemDetailsString += itemDetailPriceAlign.format(itemRateString, null);
                            itemDetailsString += itemDetailAmountAlign.format(itemAmountString, null);
                        }

                        wifiPrintDriver.LF();
                        wifiPrintDriver.CR();
                        // The item name goes on its own full-width line, so the detail row below
                        // leaves its name column blank.
                        wifiPrintDriver.WIFI_Write(summaryLabelAlign.format(lineItem.getPrlItemName(), null));
                        wifiPrintDriver.LF();
                        wifiPrintDriver.CR();

                        // product is dereferenced only when the matching flag is on, since each
                        // flag is tested first.
                        if (printRegionalName && product.getRegionalName() != null && !product.getRegionalName().isEmpty()){
                            wifiPrintDriver.WIFI_Write(summaryLabelAlign.format(product.getRegionalName(), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }

                        if (printItemCode && product.getCode() != null && !product.getCode().isEmpty()) {
                            wifiPrintDriver.WIFI_Write(summaryLabelAlign.format("Code: "+product.getCode(), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }

                        if (printHSN && product.getHsnCode() != null && !product.getHsnCode().isEmpty()) {
                            wifiPrintDriver.WIFI_Write(summaryLabelAlign.format("HSN: "+product.getHsnCode(), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }

                        // Written without a line end. The next item, or the block after the loop,
                        // starts with LF/CR.
                        wifiPrintDriver.WIFI_Write(itemDetailsString);

                    }

                    String totalInfoString = "";
                    wifiPrintDriver.LF();
                    wifiPrintDriver.CR();

                    wifiPrintDriver.WIFI_Write(printerTitle);
                    String grand_Amount = "";
                    // Must mirror the isTableInclusive switch in the item loop. prrAmount pairs
                    // with the inclusive table and prrNetAmount with the other, or the Total row
                    // would not match the column above it.
                    if (isTableInclusive == 1 ){
                        grand_Amount = GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrAmount());
                    } else {
                        grand_Amount = GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrNetAmount());
                    }

                    totalInfoString = totalLabelAlign.format("Total", null);
                    totalInfoString += totalQtyAlign.format(GeneralMethods.formatNumber(mContext,totalQty), null);
                    totalInfoString += totalAmountAlign.format(grand_Amount, null);

                    wifiPrintDriver.LF();
                    wifiPrintDriver.CR();
                    wifiPrintDriver.WIFI_Write(totalInfoString);
                    wifiPrintDriver.LF();
                    wifiPrintDriver.CR();

                    wifiPrintDriver.WIFI_Write(printerTitle);

                    String taxAmountTitle;

                    // TaxAndGross Amount
                    if (!enableComprition){
                        if (printTax) {
                            // The leading space plus two amount-width columns places "Gross" and
                            // "Tax" above the two amount columns of each tax row under right
                            // alignment.
                            taxAmountTitle = " ";
                            taxAmountTitle += itemDetailAmountAlign.format("Gross", null);
                            taxAmountTitle += itemDetailAmountAlign.format("Tax", null);

                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                            wifiPrintDriver.SetAlignMode((byte) 2);
                            wifiPrintDriver.WIFI_Write(taxAmountTitle);

                            // One summary row set per distinct tax rate, covering every line item
                            // in the return. Each row shows the grouped net amount as the taxable
                            // base and the tax on it.
                            for (Map.Entry<Double, Double> taxAmount : taxAmountList.entrySet()) {
                                Double totalTaxPer = Double.valueOf(taxAmount.getKey().toString());
                                Double lineItemTotal = Double.valueOf(taxAmount.getValue().toString());
                                if (companyTaxType.equals(TaxType.GST)) {
                                    Double cgstPer = totalTaxPer / 2;
                                    Double sgstPer = totalTaxPer / 2;
                                    Double cgstAmount = lineItemTotal * (cgstPer / 100);
                                    Double sgstAmount = lineItemTotal * (sgstPer / 100);
                                    String cgstAndSgstLabel, cgstAndSgstPer;

                                    // STATE prints the second half as SGST. Any other location
                                    // type prints it as UTGST. The first row is always labelled
                                    // CGST.
                                    if (companyLocationType.equals(LocationType.STATE)) {
                                        cgstAndSgstPer = "CGST@" + cgstPer + "%";
                                        cgstAndSgstLabel = "SGST@" + sgstPer + "%";
                                    } else {
                                        cgstAndSgstPer = "CGST@" + cgstPer + "%";
                                        cgstAndSgstLabel = "UTGST@" + sgstPer + "%";
                                    }

                                    String cgstInfo = cgstAndSgstPer;
                                    cgstInfo += " ";
                                    cgstInfo += itemDetailAmountAlign.format(GeneralMethods.formatNumber(mContext, lineItemTotal), null);
                                    cgstInfo += itemDetailAmountAlign.format(GeneralMethods.formatNumber(mContext, cgstAmount), null);

                                    String sgstInfo = cgstAndSgstLabel;
                                    sgstInfo += " ";
                                    sgstInfo += itemDetailAmountAlign.format(GeneralMethods.formatNumber(mContext, (lineItemTotal)), null);
                                    sgstInfo += itemDetailAmountAlign.format(GeneralMethods.formatNumber(mContext, (sgstAmount)), null);
                                    wifiPrintDriver.LF();
                                    wifiPrintDriver.CR();
                                    wifiPrintDriver.WIFI_Write(cgstInfo);
                                    wifiPrintDriver.LF();
                                    wifiPrintDriver.CR();
                                    wifiPrintDriver.WIFI_Write(sgstInfo);
                                } else if(companyTaxType.equals(TaxType.GST_GLOBAL)){
                                    Double gstAmount = lineItemTotal * (totalTaxPer / 100);

                                    String igstPer = taxLabel+"@" + totalTaxPer + "%";
                                    String igstAmountValue = igstPer;
                                    igstAmountValue += " ";
                                    igstAmountValue += itemDetailAmountAlign.format(GeneralMethods.formatNumber(mContext, lineItemTotal), null);
                                    igstAmountValue += itemDetailAmountAlign.format(GeneralMethods.formatNumber(mContext, gstAmount), null);

                                    wifiPrintDriver.LF();
                                    wifiPrintDriver.CR();
                                    wifiPrintDriver.WIFI_Write(igstAmountValue);
                                } else  {
                                    Double vatAmount = lineItemTotal * (totalTaxPer / 100);

                                    String igstPer = "VAT@" + totalTaxPer + "%";
                                    String igstAmountValue = igstPer;
                                    igstAmountValue += " ";
                                    igstAmountValue += itemDetailAmountAlign.format(GeneralMethods.formatNumber(mContext, lineItemTotal), null);
                                    igstAmountValue += itemDetailAmountAlign.format(GeneralMethods.formatNumber(mContext, vatAmount), null);

                                    wifiPrintDriver.LF();
                                    wifiPrintDriver.CR();
                                    wifiPrintDriver.WIFI_Write(igstAmountValue);
                                }

                            }

                        }

                        wifiPrintDriver.LF();
                        wifiPrintDriver.CR();
                        wifiPrintDriver.WIFI_Write(printerTitle);
                    }

                    wifiPrintDriver.LF();
                    wifiPrintDriver.CR();
                    wifiPrintDriver.SetAlignMode((byte) 0);


                    // The summary branch is chosen by composition scheme first, whatever the tax
                    // type. Only after that does the tax type decide: GST or GST_GLOBAL, then VAT,
                    // then anything else.
                    if (enableComprition){
                        if (printDiscount) {
                            // Only discount, KF cess, cess and additional cess fall back to 0.0
                            // when null. Bill discount, other expense, freight, round off and
                            // total amount are unboxed directly, so they must be non-null whenever
                            // their line is printed.
                            wifiPrintDriver.WIFI_Write(summaryAmountAmountAlign.format("Discount: "+ GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrDiscount() == null? 0.0 : purchaseReturn.getPrrDiscount().doubleValue()), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        if (printBillDiscount) {
                            wifiPrintDriver.WIFI_Write(summaryAmountAmountAlign.format("Bill Discount : "+ GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrBillDiscount().doubleValue()), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        if (printOtherExpense) {
                            wifiPrintDriver.WIFI_Write(summaryAmountAmountAlign.format("Other Expense: "+ GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrOtherExpense().doubleValue()), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        if (printFreightCharge) {
                            wifiPrintDriver.WIFI_Write(summaryAmountAmountAlign.format("Freight Charge: "+ GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrFreightCharge().doubleValue()), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        if (printRoundOff) {
                            wifiPrintDriver.WIFI_Write(summaryAmountAmountAlign.format("Round Off : "+ GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrRoundOff().doubleValue()), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        wifiPrintDriver.WIFI_Write(summaryAmountAmountAlign.format("Bill Amount : "+ GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrTotalAmount().doubleValue()), null));
                        wifiPrintDriver.LF();
                        wifiPrintDriver.CR();
                    } else if (companyTaxType.equals(TaxType.GST) || companyTaxType.equals(TaxType.GST_GLOBAL) ){
                        if (printDiscount) {
                            wifiPrintDriver.WIFI_Write(summaryAmountAmountAlign.format("Discount: "+ GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrDiscount() == null? 0.0 : purchaseReturn.getPrrDiscount().doubleValue()), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        if (enableKFCess) {
                            wifiPrintDriver.WIFI_Write(summaryAmountAmountAlign.format("KFCess: "+ GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrKFCessAmount() == null? 0.0: purchaseReturn.getPrrKFCessAmount().doubleValue()), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        if (enableCess) {
                            wifiPrintDriver.WIFI_Write(summaryAmountAmountAlign.format("Cess Amt: "+ GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrCessAmount() == null? 0.0: purchaseReturn.getPrrCessAmount().doubleValue()), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                            wifiPrintDriver.WIFI_Write(summaryAmountAmountAlign.format("Add Cess: "+ GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrAddCessAmount() == null? 0.0: purchaseReturn.getPrrAddCessAmount().doubleValue()), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        if (printBillDiscount) {
                            wifiPrintDriver.WIFI_Write(summaryAmountAmountAlign.format("Bill Discount : "+ GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrBillDiscount().doubleValue()), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        if (printOtherExpense) {
                            wifiPrintDriver.WIFI_Write(summaryAmountAmountAlign.format("Other Expense: "+ GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrOtherExpense().doubleValue()), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        if (printFreightCharge) {
                            wifiPrintDriver.WIFI_Write(summaryAmountAmountAlign.format("Freight Charge: "+ GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrFreightCharge().doubleValue()), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        if (printRoundOff) {
                            wifiPrintDriver.WIFI_Write(summaryAmountAmountAlign.format("Round Off : "+ GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrRoundOff().doubleValue()), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        wifiPrintDriver.WIFI_Write(summaryAmountAmountAlign.format("Bill Amount : "+ GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrTotalAmount().doubleValue()), null));
                        wifiPrintDriver.LF();
                        wifiPrintDriver.CR();
                    } else if (companyTaxType.equals(TaxType.VAT)) {
                        // GrossAmount
                        if (printGrossAmount) {
                            wifiPrintDriver.WIFI_Write(summaryAmountAmountAlign.format("Gross Amount: "+ GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrGrossAmount().doubleValue()), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        if (printDiscount) {
                            wifiPrintDriver.WIFI_Write(summaryAmountAmountAlign.format("Discount: "+ GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrDiscount() == null? 0.0 : purchaseReturn.getPrrDiscount().doubleValue()), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        wifiPrintDriver.WIFI_Write(summaryAmountAmountAlign.format("Total Before VAT : "+ GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrNetAmount().doubleValue()), null));
                        wifiPrintDriver.LF();
                        wifiPrintDriver.CR();
                        wifiPrintDriver.WIFI_Write(summaryAmountAmountAlign.format("VAT Amount : "+ GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrTaxAmount().doubleValue()), null));
                        wifiPrintDriver.LF();
                        wifiPrintDriver.CR();
                        if (enableKFCess) {
                            wifiPrintDriver.WIFI_Write(summaryAmountAmountAlign.format("KFCess: "+ GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrKFCessAmount() == null? 0.0: purchaseReturn.getPrrKFCessAmount().doubleValue()), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        if (enableCess) {
                            wifiPrintDriver.WIFI_Write(summaryAmountAmountAlign.format("Cess Amt: "+ GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrCessAmount() == null? 0.0: purchaseReturn.getPrrCessAmount().doubleValue()), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                            wifiPrintDriver.WIFI_Write(summaryAmountAmountAlign.format("Add Cess: "+ GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrAddCessAmount() == null? 0.0: purchaseReturn.getPrrAddCessAmount().doubleValue()), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        wifiPrintDriver.WIFI_Write(summaryAmountAmountAlign.format("VAT Inclusive Amount : "+ GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrAmount().doubleValue()), null));
                        wifiPrintDriver.LF();
                        wifiPrintDriver.CR();
                        if (printBillDiscount) {
                            wifiPrintDriver.WIFI_Write(summaryAmountAmountAlign.format("Bill Discount : "+ GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrBillDiscount().doubleValue()), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        if (printOtherExpense) {
                            wifiPrintDriver.WIFI_Write(summaryAmountAmountAlign.format("Other Expense: "+ GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrOtherExpense().doubleValue()), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        if (printFreightCharge) {
                            wifiPrintDriver.WIFI_Write(summaryAmountAmountAlign.format("Freight Charge: "+ GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrFreightCharge().doubleValue()), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        if (printRoundOff) {
                            wifiPrintDriver.WIFI_Write(summaryAmountAmountAlign.format("Round Off : "+ GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrRoundOff().doubleValue()), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        wifiPrintDriver.WIFI_Write(summaryAmountAmountAlign.format("Bill Amount : "+ GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrTotalAmount().doubleValue()), null));
                        wifiPrintDriver.LF();
                        wifiPrintDriver.CR();
                    } else {
                        if (printDiscount) {
                            wifiPrintDriver.WIFI_Write(summaryAmountAmountAlign.format("Discount: "+ GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrDiscount() == null? 0.0 : purchaseReturn.getPrrDiscount().doubleValue()), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        if (enableKFCess) {
                            wifiPrintDriver.WIFI_Write(summaryAmountAmountAlign.format("KFCess: "+ GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrKFCessAmount() == null? 0.0: purchaseReturn.getPrrKFCessAmount().doubleValue()), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        if (enableCess) {
                            wifiPrintDriver.WIFI_Write(summaryAmountAmountAlign.format("Cess Amt: "+ GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrCessAmount() == null? 0.0: purchaseReturn.getPrrCessAmount().doubleValue()), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                            wifiPrintDriver.WIFI_Write(summaryAmountAmountAlign.format("Add Cess: "+ GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrAddCessAmount() == null? 0.0: purchaseReturn.getPrrAddCessAmount().doubleValue()), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        if (printBillDiscount) {
                            wifiPrintDriver.WIFI_Write(summaryAmountAmountAlign.format("Bill Discount : "+ GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrBillDiscount().doubleValue()), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        if (printOtherExpense) {
                            wifiPrintDriver.WIFI_Write(summaryAmountAmountAlign.format("Other Expense: "+ GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrOtherExpense().doubleValue()), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        if (printFreightCharge) {
                            wifiPrintDriver.WIFI_Write(summaryAmountAmountAlign.format("Freight Charge: "+ GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrFreightCharge().doubleValue()), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        if (printRoundOff) {
                            wifiPrintDriver.WIFI_Write(summaryAmountAmountAlign.format("Round Off : "+ GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrRoundOff().doubleValue()), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        wifiPrintDriver.WIFI_Write(summaryAmountAmountAlign.format("Bill Amount : "+ GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrTotalAmount().doubleValue()), null));
                        wifiPrintDriver.LF();
                        wifiPrintDriver.CR();
                    }


                    wifiPrintDriver.WIFI_Write(printerTitle);


                    String paymentMode = "";
                    // Mode of payment codes: 0 prints CASH, 1 CARD, 2 CREDIT. 3 and any other
                    // value print nothing after "Payment Mode:". getPrrMOP must be non-null.
                    if (purchaseReturn.getPrrMOP().equals(2)){
                        paymentMode = paymentMode.concat("CREDIT");
                    } else {
                        if(purchaseReturn.getPrrMOP().equals(1))
                            paymentMode = paymentMode.concat("CARD");
                        else if(purchaseReturn.getPrrMOP().equals(0))
                            paymentMode = paymentMode.concat("CASH");
                        else if(purchaseReturn.getPrrMOP().equals(3))
                            paymentMode = paymentMode.concat("");
                    }

                    wifiPrintDriver.LF();
                    wifiPrintDriver.CR();

                    if (printPrintPaymentMode) {
                        wifiPrintDriver.WIFI_Write("Payment Mode:" + paymentMode);
                        wifiPrintDriver.LF();
                        wifiPrintDriver.CR();
                    }

                    if (printPartyBalance) {
                        wifiPrintDriver.WIFI_Write("Party Balance: "+ GeneralMethods.formatNumber(mContext, outstandingBalance.doubleValue()));
                        wifiPrintDriver.LF();
                        wifiPrintDriver.CR();
                    }
                    if (printSalesMan) {
                        User byUserId = userService.findByUid(purchaseReturn.getPrrCreatedBy());
                        wifiPrintDriver.WIFI_Write("Sales man : " + (byUserId != null ? byUserId.getUsername() : ""));
                        wifiPrintDriver.LF();
                        wifiPrintDriver.CR();
                    }
                    String narration = purchaseReturn.getPrrNarration() == null ? "" :  purchaseReturn.getPrrNarration();
                    // Terms are appended after a newline, so with an empty narration and terms on,
                    // the text begins with a blank line. With no narration and terms off the block
                    // is skipped, and alignment stays left.
                    narration = narration + (printTermAndCondition ? "\n" + termsAndCondition : "");

                    if(narration != null && !narration.isEmpty()) {
                        // Centre alignment set here stays in effect into the signature block,
                        // which sets it again.
                        wifiPrintDriver.SetAlignMode((byte) 1);
                        wifiPrintDriver.WIFI_Write(narration);
                        wifiPrintDriver.LF();
                        wifiPrintDriver.CR();
                    }

                    // The "For <company>" line is followed by three extra LF/CR pairs, leaving
                    // blank lines above the signature text.
                    if (printSignature) {
                        wifiPrintDriver.WIFI_Write(printerTitle);
                        wifiPrintDriver.LF();
                        wifiPrintDriver.CR();

                        wifiPrintDriver.SetAlignMode((byte) 1);
                        wifiPrintDriver.WIFI_Write("For "+companyName);
                        wifiPrintDriver.LF();
                        wifiPrintDriver.CR();
                        wifiPrintDriver.LF();
                        wifiPrintDriver.CR();
                        wifiPrintDriver.LF();
                        wifiPrintDriver.CR();
                        wifiPrintDriver.LF();
                        wifiPrintDriver.CR();

                        wifiPrintDriver.WIFI_Write(signature);
                        wifiPrintDriver.LF();
                        wifiPrintDriver.CR();
                    }

                    // Four line feeds are sent before the partial cut at the end of every copy.
                    wifiPrintDriver.LF();
                    wifiPrintDriver.CR();
                    wifiPrintDriver.LF();
                    wifiPrintDriver.CR();
                    wifiPrintDriver.LF();
                    wifiPrintDriver.CR();
                    wifiPrintDriver.LF();
                    wifiPrintDriver.CR();
                    wifiPrintDriver.PartialCutPaper();
                }

                // Sent once per job after the last copy's cut, not once per copy.
                wifiPrintDriver.OpenDrawer((byte) 0, (byte) 5, (byte) 0);

                // Posted to the Handler's thread after all commands for this job have been written
                // from the worker thread.
                mHandler.post(mUpdateProductList);
            }
        }).start();
    }

}
