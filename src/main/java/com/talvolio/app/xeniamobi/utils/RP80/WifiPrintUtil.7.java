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
import com.talvolio.app.xeniamobi.model.domain.Purchase;
import com.talvolio.app.xeniamobi.model.domain.PurchaseLineItem;
import com.talvolio.app.xeniamobi.model.domain.Store;
import com.talvolio.app.xeniamobi.model.domain.Vendor;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.service.AccountLedgerService;
import com.talvolio.app.xeniamobi.model.service.CompanyService;
import com.talvolio.app.xeniamobi.model.service.CompanySettingService;
import com.talvolio.app.xeniamobi.model.service.DeviceInfoService;
import com.talvolio.app.xeniamobi.model.service.ProductService;
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.model.service.StoreService;
import com.talvolio.app.xeniamobi.model.service.VendorService;
import com.talvolio.app.xeniamobi.view.helper.StringAlign;
import java.util.HashMap;
import java.util.Map;

public class WifiPrintUtil {

    DeviceInfoService deviceInfoService = new DeviceInfoService();
    CompanySettingService companySettingService = new CompanySettingService();
    ProductService productService = new ProductService();
    VendorService vendorService = new VendorService();
    AccountLedgerService accountLedgerService = new AccountLedgerService();
    HashMap<String,String> companySettingsMap = new HashMap<>();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so
     * construction must happen on a thread with a Looper. The final post lands on that thread.
     */
    final Handler mHandler = new Handler();
    /**
     * This is posted once, from the print thread, after every copy and the drawer command have
     * been sent. It stops all three driver singletons, Bluetooth, USB and Wi-Fi, not only the one
     * used here.
     */
    final Runnable mUpdateProductList = new Runnable() {
        @Override
        public void run() {
            // Release the printer connections when the printer is shared
            if (SettingService.isSharedPrinter().intValue() == 1) {
                HsBluetoothPrintDriver.getInstance().stop();
                HsUsbPrintDriver.getInstance().stop();
                HsWifiPrintDriver.getInstance().stop();
            }
        }
    };
    private Context mContext;

    /**
     * Each call starts its own thread and writes to the same HsWifiPrintDriver singleton. All
     * printer state changes happen on that background thread.
     */
    public void printPurchase(final Purchase purchase){
        new Thread(new Runnable() {

            @Override
            public void run() {
                Log.i("UsbPrintUtil", "Bluetooth Printing Started");

                companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_HEADER");
                SettingService.getDevicePrinterTheme();
                //Printing company details
                Boolean printCompanyLogo = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_LOGO");
                Boolean printCompanyName = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_NAME");
                Boolean printCompanyAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_ADDRESS");
                Boolean printCompanyContact = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_CONTACT");
                Boolean printCompanyEmail = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_EMAIL");
                companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_BANK_INFO");
                Boolean printCompanyGstin = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_GSTIN");
                //Printing store details
                Boolean printStoreName = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_NAME");
                Boolean printStoreAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_ADDRESS");
                Boolean printStoreContact = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_CONTACT");
                Boolean printStoreEmail = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_EMAIL");
                companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_BANK_INFO");
                Boolean printStoreGstin = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_GSTIN");
                Boolean printPartyGstin = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_PARTY_GSTIN");
                companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_SHIPPING_ADDRESS");
                companySettingService.getIntegerSettingsFromMap(companySettingsMap,"PRINT_NO_OF_MINIMUM_ROWS",0);
                Boolean printTaxDetails = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_TAX_DETAILS");

                companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_RECEIVED_AMOUNT");
                companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_BALANCE_AMOUNT");

                Boolean printSalesMan = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_SALES_MAN");
                Boolean printPartyBalance = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_PARTY_BALANCE");
                Boolean printItemCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_ITEM_CODE");
                Boolean printHsnCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_HSN_CODE");
                Boolean printRegionalName = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_REGIONAL_NAME");

                companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_ORIGINAL_DUPLICATE");
                Boolean printTermsAndConditionHeader = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_TERMS_AND_CONDITIONS");
                // The terms and signature texts default to "" when not configured.
                String termsAndConditions = companySettingService.getStringSettingsFromMap(companySettingsMap,"SET_TERMS_AND_CONDITIONS","");
                Boolean printSignature = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_SIGNATURE");
                String signature = companySettingService.getStringSettingsFromMap(companySettingsMap,"SET_SIGNATURE_TEXT","");
                Boolean printPaymentMode = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_PAYMENT_MODE");

                //Additional Print Settings
                Boolean enableKFCess = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"ENABLE_KF_CESS");
                Boolean enableCess = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"ENABLE_CESS");
                Boolean enableCompositScheme = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_COMPOSIT_SCHEME");
                companySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE","A4");

                //Printing Header text setting
                String headerText = companySettingService.getStringSettingsFromMap(companySettingsMap,"SET_PURCHASE_HEADER","PURCHASE");
                Boolean printGrossAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_GROSS_AMOUNT");
                Boolean printDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_DISCOUNT");
                Boolean printBillDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_BILL_DISCOUNT");
                Boolean printOtherExpense = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_OTHER_EXPENSE");
                Boolean printFreightCharge = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_FREIGHT_CHARGE");
                Boolean printRoundOff = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_ROUND_OFF");

                // Column layouts; justify type 0 = left, 1 = center, 2 = right
                StringAlign fullWidthCenterAlign = null;
                StringAlign fullWidthLeftAlign = null;
                StringAlign fullWidthRightAlign = null;
                StringAlign halfWidthLeftAlign = null;
                StringAlign halfWidthRightAlign = null;

                StringAlign itemAlignHD = null;
                StringAlign taxAlignHD = null;
                StringAlign qtyAlignHD = null;
                StringAlign priceAlignHD = null;
                StringAlign amountAlignHD = null;

                StringAlign itemColumnAlign = null;
                StringAlign taxRateAlign = null;
                StringAlign qtyColumnAlign = null;
                StringAlign rateColumnAlign = null;
                StringAlign amountColumnAlign = null;

                StringAlign totalTitleColumnAlign = null;
                StringAlign totalQtyColumnAlign = null;
                StringAlign totalAmountColumnAlign = null;

                StringAlign titleAlign = null;

                // Widths are counted in characters: 48 for EIGHTY, 64 for ONE_HUNDRED_AND_TEN and
                // 32 for any other size. Each row's columns add up to the full width. On EIGHTY
                // that is 19+5+8+8+8 = 48 for items and 27+5+16 = 48 for totals.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
                    fullWidthCenterAlign = new StringAlign(48, 1);
                    fullWidthLeftAlign = new StringAlign(48, 0);
                    halfWidthLeftAlign = new StringAlign(36, 1);
                    fullWidthRightAlign = new StringAlign(48, 2);
                    halfWidthLeftAlign = new StringAlign(24, 0);
                    halfWidthRightAlign = new StringAlign(24, 2);

                    itemAlignHD = new StringAlign(19, 0);
                    taxAlignHD = new StringAlign(5, 1);
                    qtyAlignHD = new StringAlign(8, 1);
                    priceAlignHD = new StringAlign(8, 2);
                    amountAlignHD = new StringAlign(8, 2);

                    itemColumnAlign = new StringAlign(19, 0);
                    taxRateAlign = new StringAlign(5, 1);
                    qtyColumnAlign = new StringAlign(8, 1);
                    rateColumnAlign = new StringAlign(8, 2);
                    amountColumnAlign = new StringAlign(8, 2);

                    totalTitleColumnAlign = new StringAlign(27, 0);
                    totalQtyColumnAlign = new StringAlign(5, 1);
                    totalAmountColumnAlign = new StringAlign(16, 2);

                    titleAlign = new StringAlign(32,0);

                    // The composite scheme drops the tax column by giving it width 0. It widens
                    // the other columns so the row still totals 48: 20+0+8+10+10. If you change
                    // one width here, rebalance the others.
                    if(enableCompositScheme){
                        itemAlignHD = new StringAlign(20, 0);
                        taxAlignHD = new StringAlign(0, 1);
                        priceAlignHD = new StringAlign(10, 2);
                        amountAlignHD = new StringAlign(10, 2);

                        itemColumnAlign = new StringAlign(20, 0);
                        taxRateAlign = new StringAlign(0, 1);
                        rateColumnAlign = new StringAlign(10, 2);
                        amountColumnAlign = new StringAlign(10, 2);

                    }
                }else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                    // On this size every row totals 64 characters: items are 26+10+8+10+10 and
                    // totals are 36+8+20.
                    fullWidthCenterAlign = new StringAlign(64, 1);
                    fullWidthLeftAlign = new StringAlign(64, 0);
                    halfWidthLeftAlign = new StringAlign(56, 1);
                    fullWidthRightAlign = new StringAlign(64, 2);
                    halfWidthLeftAlign = new StringAlign(32, 0);
                    halfWidthRightAlign = new StringAlign(32, 2);

                    itemAlignHD = new StringAlign(26, 0);
                    qtyAlignHD = new StringAlign(10, 1);
                    taxAlignHD = new StringAlign(8, 1);
                    priceAlignHD = new StringAlign(10, 2);
                    amountAlignHD = new StringAlign(10, 2);

                    itemColumnAlign = new StringAlign(26, 0);
                    qtyColumnAlign = new StringAlign(10, 1);
                    taxRateAlign = new StringAlign(8, 1);
                    rateColumnAlign = new StringAlign(10, 2);
                    amountColumnAlign = new StringAlign(10, 2);

                    totalTitleColumnAlign = new StringAlign(36, 0);
                    totalQtyColumnAlign = new StringAlign(8, 1);
                    totalAmountColumnAlign = new StringAlign(20, 2);

                    titleAlign = new StringAlign(20,0);

                    // The composite layout for this size also keeps the full 64 characters:
                    // 34+0+10+10+10.
                    if(enableCompositScheme){
                        itemAlignHD = new StringAlign(34, 0);
                        taxAlignHD = new StringAlign(0, 1);
                        priceAlignHD = new StringAlign(10, 2);
                        amountAlignHD = new StringAlign(10, 2);

                        itemColumnAlign = new StringAlign(34, 0);
                        taxRateAlign = new StringAlign(0, 1);
                        rateColumnAlign = new StringAlign(10, 2);
                        amountColumnAlign = new StringAlign(10, 2);

                    }
                }else{
                    // The default size totals 32 characters: items are 5+6+5+8+8 and totals are
                    // 10+6+16.
                    fullWidthCenterAlign = new StringAlign(32, 1);
                    fullWidthLeftAlign = new StringAlign(32, 0);
                    halfWidthLeftAlign = new StringAlign(24, 1);
                    fullWidthRightAlign = new StringAlign(32, 2);
                    halfWidthLeftAlign = new StringAlign(16, 0);
                    halfWidthRightAlign = new StringAlign(16, 2);

                    itemAlignHD = new StringAlign(5, 0);
                    qtyAlignHD = new StringAlign(6, 1);
                    taxAlignHD = new StringAlign(5, 1);
                    priceAlignHD = new StringAlign(8, 2);
                    amountAlignHD = new StringAlign(8, 2);

                    itemColumnAlign = new StringAlign(5, 0);
                    qtyColumnAlign = new StringAlign(6, 1);
                    taxRateAlign = new StringAlign(5, 1);
                    rateColumnAlign = new StringAlign(8, 2);
                    amountColumnAlign = new StringAlign(8, 2);

                    totalTitleColumnAlign = new StringAlign(10, 0);
                    totalQtyColumnAlign = new StringAlign(6, 1);
                    totalAmountColumnAlign = new StringAlign(16, 2);

                    titleAlign = new StringAlign(16,0);

                    // The composite layout for the default size keeps the row at 32: 8+0+6+9+9.
                    if(enableCompositScheme){
                        itemAlignHD = new StringAlign(8, 0);
                        taxAlignHD = new StringAlign(0, 1);
                        priceAlignHD = new StringAlign(9, 2);
                        amountAlignHD = new StringAlign(9, 2);

                        itemColumnAlign = new StringAlign(8, 0);
                        taxRateAlign = new StringAlign(0, 1);
                        rateColumnAlign = new StringAlign(9, 2);
                        amountColumnAlign = new StringAlign(9, 2);
                    }
                }

                //Print Tax Details
                TaxType companyTaxType = TaxType.GST;
                LocationType companyLocationType = LocationType.STATE;

                Vendor vendor = null;
                Double partyBalanceAmount = 0.0;

                // The vendor and balance are looked up only for a non-empty vendor uid. The party
                // balance stays 0.0 when no ledger entry is found.
                if(purchase.getPurVendorUid() != null && !purchase.getPurVendorUid().isEmpty()) {
                    vendor = vendorService.findByUid(purchase.getPurVendorUid());
                    AccountLedger accountLedger = accountLedgerService.findPartyWithBalance(purchase.getPurVendorUid());
                    if (accountLedger != null) {
                        partyBalanceAmount = accountLedger.getBalance();
                    }
                }

                // The chain runs from device id to DeviceInfo to Store to Company. A missing link
                // leaves the related fields null, and each print step skips null or empty values.
                String deviceId = GeneralMethods.getAndroidSecureID(mContext);

                String companyLogo=null;
                String companyName = "";
                String companyAddressLine1 = null, companyAddressLine2=null, companyPinCode=null, companyCity=null, companyState=null;
                String storeName = null, storeAddressLine1=null, storeAddressLine2=null, storePinCode=null, storeCity=null, storeState=null, storePhone=null, storeEmail=null;
                String companyGstin=null, storeGstin=null, companyPhone=null, companyEmail=null;
                String companyGstLabel = "", companyVATLabel = "";

                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(deviceId);
                if(deviceInfo != null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if(company != null){
                            companyLogo = company.getLogo();
                            companyName = company.getName();
                            companyAddressLine1 = company.getAddressLine1();
                            companyAddressLine2 = company.getAddressLine2();
                            companyGstin = company.getCompanyGSTNumber();
                            companyPinCode = company.getPinCode();
                            companyCity = company.getCity();
                            companyState = company.getState();
                            companyPhone = company.getBrandPhone();
                            companyEmail = company.getBrandEmail();
                            String bankName = company.getBankName() != null ? company.getBankName() : null;
                            String accountNo = company.getBankAccNo() != null ? company.getBankAccNo() : null;
                            String ifscICICode = company.getBankIFSC() != null ? company.getBankIFSC() : null;
                            // Null labels become "" so concatenation never prints the word "null".
                            companyGstLabel = company.getTaxRegLabel() == null ? "" : company.getTaxRegLabel();
                            companyVATLabel = company.getTaxLabel() == null ? "" : company.getTaxLabel();
                            companyTaxType = company.getCompanyTaxType();
                            companyLocationType = company.getCompanyLocationType();
                        }
                        // Store fields are filled even when the company lookup returns null.
                        storeName = store.getName();
                        storeAddressLine1 =store.getAddressLine1();
                        storeAddressLine2 =store.getAddressLine2();
                        storeGstin = store.getStoreGSTNumber();
                        storePinCode = store.getPinCode();
                        storeCity = store.getCity();
                        storeState = store.getState();
                        storePhone = store.getPhone();
                        storeEmail = store.getEmail();
                        String bankName = store.getBankName() != null ? store.getBankName():null;
                        String accountNo = store.getBankAccNo() != null ? store.getBankAccNo():null;
                        String ifscICICode = store.getBankIFSC() != null ? store.getBankIFSC():null;
                    }
                }

                //Printing common line
                String lineSeparator = fullWidthCenterAlign.format("","-");

                HsWifiPrintDriver wifiDriver = HsWifiPrintDriver.getInstance();
                // Begin runs once per call, before all copies. OpenDrawer and the Handler post run
                // once, after all copies.
                wifiDriver.Begin();
                Integer noOfPrint = SettingService.getNoOfPrint();
                Integer tableInclusive = SettingService.isItemTableInclusive();
                // One receipt is printed per configured copy, and each copy ends with its own
                // partial cut. With a count of 0, nothing is printed, but the drawer command and
                // the post still happen.
                for(int i=0; i<noOfPrint; i++){
                    // This is reset at the top of every copy, because the previous copy ended with
                    // left or center alignment and its own print mode.
                    wifiDriver.SetDefaultSetting();
                    wifiDriver.SetAlignMode((byte) 1);
                    // This print mode covers the logo and company name only. It is set back to 0
                    // before the store name.
                    wifiDriver.SetCharacterPrintMode((byte) 56);
                    if(companyLogo != null && !companyLogo.isEmpty()){
                        if(printCompanyLogo) {
                            // The logo is stored as Base64 text, which may carry a prefix ending
                            // in a comma. Everything up to the first comma is dropped. When there
                            // is no comma, indexOf returns -1, so substring(0) keeps the whole
                            // string.
                            String pureBase64 = companyLogo.substring(companyLogo.indexOf(",") + 1);
                            byte[] decodedString = Base64.decode(pureBase64, Base64.DEFAULT);
                            // BitmapFactory returns null when the bytes are not a decodable image.
                            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                            printImage(wifiDriver, decodedByte, 0);
                            wifiDriver.LF();
                            wifiDriver.CR();
                        }
                    }

                    if(companyName != null && !companyName.isEmpty()) {
                        if (printCompanyName) {
                            wifiDriver.WIFI_Write(companyName);
                            wifiDriver.LF();
                            wifiDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: company name printed");
                        }
                    }
                    // Everything from the store name onward prints in mode 0.
                    wifiDriver.SetCharacterPrintMode((byte) 0);
                    if(storeName != null && !storeName.isEmpty()) {
                        if (printStoreName) {
                            wifiDriver.WIFI_Write(storeName);
                            wifiDriver.LF();
                            wifiDriver.CR();
                        }
                    }

                    // Company address wins over store address. When both flags are set, only the
                    // company lines print. Contact, email and the tax number below follow the same
                    // rule.
                    if(printCompanyAddress){
                        if(companyAddressLine1 != null && !companyAddressLine1.isEmpty()){
                            wifiDriver.WIFI_Write(companyAddressLine1);
                            wifiDriver.LF();
                            wifiDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: store address 1 printed");
                        }
                        if(companyAddressLine2 != null && !companyAddressLine2.isEmpty()){
                            wifiDriver.WIFI_Write(companyAddressLine2);
                            wifiDriver.LF();
                            wifiDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: store address 2 printed");
                        }
                        if(companyCity != null && !companyCity.isEmpty()){
                            wifiDriver.WIFI_Write(companyCity);
                            wifiDriver.LF();
                            wifiDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: city printed");
                        }
                        if(companyState != null && !companyState.isEmpty()) {
                            wifiDriver.WIFI_Write(companyState);
                            wifiDriver.LF();
                            wifiDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: state printed");
                        }
                        if(companyPinCode != null && !companyPinCode.isEmpty()) {
                            wifiDriver.WIFI_Write(companyPinCode);
                            wifiDriver.LF();
                            wifiDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: pincode printed");
                        }
                    }else if(printStoreAddress){
                        if(storeAddressLine1 != null && !storeAddressLine1.isEmpty()){
                            wifiDriver.WIFI_Write(storeAddressLine1);
                            wifiDriver.LF();
                            wifiDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: store address 1 printed");
                        }
                        if(storeAddressLine2 != null && !storeAddressLine2.isEmpty()){
                            wifiDriver.WIFI_Write(storeAddressLine2);
                            wifiDriver.LF();
                            wifiDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: store address 2 printed");
                        }
                        if(storeCity != null && !storeCity.isEmpty()){
                            wifiDriver.WIFI_Write(storeCity);
                            wifiDriver.LF();
                            wifiDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: city printed");
                        }
                        if(storeState != null && !storeState.isEmpty()) {
                            wifiDriver.WIFI_Write(storeState);
                            wifiDriver.LF();
                            wifiDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: state printed");
                        }
                        if(storePinCode != null && !storePinCode.isEmpty()) {
                            wifiDriver.WIFI_Write(storePinCode);
                            wifiDriver.LF();
                            wifiDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: pincode printed");
                        }
                    }

                    if(printCompanyContact){
                        if(companyPhone != null && !companyPhone.isEmpty()) {
                            wifiDriver.WIFI_Write(companyPhone);
                            wifiDriver.LF();
                            wifiDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    }else if(printStoreContact){
                        if(storePhone != null && !storePhone.isEmpty()) {
                            wifiDriver.WIFI_Write(storePhone);
                            wifiDriver.LF();
                            wifiDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    }

                    if(printCompanyEmail){
                        if(companyEmail != null && !companyEmail.isEmpty()) {
                            wifiDriver.WIFI_Write(companyEmail);
                            wifiDriver.LF();
                            wifiDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    }else if(printStoreEmail){
                        if(storeEmail != null && !storeEmail.isEmpty()) {
                            wifiDriver.WIFI_Write(storeEmail);
                            wifiDriver.LF();
                            wifiDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    }

                    // The tax number's label depends on the company tax type: "GSTIN" for GST, the
                    // company's registration label for GST_GLOBAL, and "TRN" for any other type.
                    // With its flag on and no number stored, the label still prints, for example
                    // "GSTIN : ".
                    String taxText = "";
                    if(companyTaxType.equals(TaxType.GST)){

                        if(printCompanyGstin){
                            String gst = companyGstin == null ? "":companyGstin;
                            taxText = "" + "GSTIN : " + gst;
                        }else if(printStoreGstin){
                            String gst = storeGstin == null ? "":storeGstin;
                            taxText = "" + "GSTIN : " + gst;
                        }
                    }else if(companyTaxType.equals(TaxType.GST_GLOBAL)){
                        if(printCompanyGstin){
                            String gst = companyGstin == null ? "":companyGstin;
                            taxText = "" + companyGstLabel + " : " + gst;
                        }else if(printStoreGstin){
                            String gst = storeGstin == null ? "":storeGstin;
                            taxText = "" + companyGstLabel + " : " + gst;
                        }
                    }else{
                        if(printCompanyGstin){
                            String vat = companyGstin == null ? "":companyGstin;
                            taxText = "" + "TRN : " + vat;
                        }else if(printStoreGstin){
                            String vat = storeGstin == null ? "":storeGstin;
                            taxText = "" + "TRN : " + vat;
                        }
                    }
                    // taxText stays empty only when neither the company nor the store tax-number
                    // flag is set.
                    if(taxText != null && !taxText.isEmpty()){
                        wifiDriver.WIFI_Write(taxText);
                        wifiDriver.LF();
                        wifiDriver.CR();
                        Log.i("UsbPrintUtil", "Bluetooth Printing: GST printed");
                    }
                    wifiDriver.WIFI_Write(headerText);
                    wifiDriver.LF();
                    wifiDriver.CR();
                    Log.i("UsbPrintUtil", "Bluetooth Printing: Bill Header printed");

                    //Printing Invoice No. and Date
                    String invoiceNo = "", date="";
                    invoiceNo = purchase.getPurNumber() == null ? "":purchase.getPurNumber();
                    // The stored date is parsed as yyyy-MM-dd'T'HH:mm:ss. It prints here as
                    // dd-MM-yyyy, and the next line prints the time as hh:mm aa (12-hour with
                    // AM/PM).
                    date = GeneralMethods.convertDateFormat(purchase.getPurDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy");

                    // Two half-width cells fill one line. On EIGHTY, the invoice number takes the
                    // left 24 characters and the date takes the right 24.
                    String invoiceNoDate = halfWidthLeftAlign.format("Inv.No:" + invoiceNo, null) +
                            halfWidthRightAlign.format("Date:" + date, null);

                    // The header above is centered, and from here on the body prints left-aligned.
                    wifiDriver.SetAlignMode((byte) 0);
                    wifiDriver.WIFI_Write(invoiceNoDate);
                    wifiDriver.LF();
                    wifiDriver.CR();
                    Log.i("UsbPrintUtil", "Bluetooth Printing: Invoice number printed");

                    date = GeneralMethods.convertDateFormat(purchase.getPurDate(), "yyyy-MM-dd'T'HH:mm:ss", "hh:mm aa");
                    wifiDriver.WIFI_Write(fullWidthRightAlign.format(date,null));
                    wifiDriver.LF();
                    wifiDriver.CR();

                    //Writing party details
                    String name = "", address = "", addressLine1 = "", addressLine2 = "", city = "", zipCode = "", phone = "", partyGst = "";
                    if (vendor != null) {
                        name = "Vendor: " + vendor.getVenName();
                        addressLine1 = vendor.getVenAddressLine1() != null && !vendor.getVenAddressLine1().isEmpty() ? vendor.getVenAddressLine1() + ", " : "";
                        addressLine2 = vendor.getVenAddressLine2() != null && !vendor.getVenAddressLine2().isEmpty() ? vendor.getVenAddressLine2() + ", " : "";
                        city = vendor.getVenCity() != null && !vendor.getVenCity().isEmpty() ? vendor.getVenCity() + ", " : "";
                        // When the pin code is missing, the fallback is a single space, not "". As
                        // a result, address is never empty when a vendor exists, and its line
                        // always prints.
                        zipCode = vendor.getVenPinCode() != null && !vendor.getVenPinCode().isEmpty() ? vendor.getVenPinCode() + ", " : " ";
                        address =  addressLine1  + addressLine2 + city + zipCode;
                        // phone always starts with "Ph: ", so its line prints for every known
                        // vendor even without a number.
                        phone = "Ph: " + ((vendor.getVenPhone()!= null  && !vendor.getVenPhone().isEmpty()?vendor.getVenPhone():""));
                        partyGst = "";
                        if(companyTaxType.equals(TaxType.GST)){
                            partyGst = "GSTIN: ";
                        }else if(companyTaxType.equals(TaxType.GST_GLOBAL)){
                            partyGst = companyGstLabel+" : ";
                        }else{
                            partyGst = "TRN : ";
                        }
                        // partyGst always holds a label when a vendor exists, so only
                        // printPartyGstin decides whether it prints.
                        partyGst += vendor.getVenTaxRegNo()!= null  && !vendor.getVenTaxRegNo().isEmpty()?vendor.getVenTaxRegNo():"";
                    }else{
                        // Without a vendor record, only the name from the purchase prints.
                        // Address, phone and tax number stay "" and are skipped.
                        name = "Vendor: " + ((purchase.getPurVendorName()!= null  && !purchase.getPurVendorName().isEmpty()?purchase.getPurVendorName():""));
                    }

                    wifiDriver.WIFI_Write(fullWidthLeftAlign.format(name, null));
                    wifiDriver.LF();
                    wifiDriver.CR();
                    if(address != null && !address.isEmpty()){
                        wifiDriver.WIFI_Write(fullWidthLeftAlign.format(address, null));
                        wifiDriver.LF();
                        wifiDriver.CR();
                    }
                    if(phone != null && !phone.isEmpty()){
                        wifiDriver.WIFI_Write(fullWidthLeftAlign.format(phone, null));
                        wifiDriver.LF();
                        wifiDriver.CR();
                    }
                    if(partyGst != null && !partyGst.isEmpty() && printPartyGstin){
                        wifiDriver.WIFI_Write(fullWidthLeftAlign.format(partyGst, null));
                        wifiDriver.LF();
                        wifiDriver.CR();
                    }
                    // The separator is written without a line feed. The LF/CR that follows ends
                    // that line before the header row.
                    wifiDriver.WIFI_Write(lineSeparator);
                    String itemHDString = "";
                    if(enableCompositScheme){
                        itemHDString += itemAlignHD.format("ITEM", null) +
                                qtyAlignHD.format("QTY", null) +
                                priceAlignHD.format("PRICE", null) +
                                amountAlignHD.format("AMOUNT", null);
                    }else {
                        // The tax column heading defaults to "VAT". GST uses "GST", and GST_GLOBAL
                        // uses the company's tax label, which may be "".
                        String taxRate = "VAT";
                        if (companyTaxType.equals(TaxType.GST)) {
                            taxRate = "GST";
                        } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                            taxRate = companyVATLabel;
                        }

                        itemHDString += itemAlignHD.format("ITEM", null) +
                                taxAlignHD.format(taxRate, null) +
                                qtyAlignHD.format("QTY", null) +
                                priceAlignHD.format("PRICE", null) +
                                amountAlignHD.format("AMOUNT", null);
                    }
                    wifiDriver.LF();
                    wifiDriver.CR();
                    wifiDriver.WIFI_Write(itemHDString);
                    wifiDriver.LF();
                    wifiDriver.CR();
                    wifiDriver.WIFI_Write(lineSeparator);

                    String itemColumnString = "";
                    Double totalQty = 0.0;
                    // Net amount per tax rate, used for the tax summary
                    HashMap<Double,Double> taxAmountMap = new HashMap<>();
                    for(PurchaseLineItem purchaseLineItem1 : purchase.getPurchaseLineItems()) {
                        Product product = productService.findByUid(purchaseLineItem1.getPulItemUid());
                        // A missing rate, discount, tax or cess percent counts as 0.0.
                        Double price = purchaseLineItem1.getPulRate() == null ? 0.0 : purchaseLineItem1.getPulRate();
                        Double discount =purchaseLineItem1.getPulDiscountPer() == null ? 0.0 : purchaseLineItem1.getPulDiscountPer();
                        Double taxRate = purchaseLineItem1.getPulTaxPer() == null ? 0.0 : purchaseLineItem1.getPulTaxPer();
                        Double kfCessRate = purchaseLineItem1.getPulKFCessPer() == null ? 0.0 : purchaseLineItem1.getPulKFCessPer();
                        Double cessRate = purchaseLineItem1.getPulCessPer() == null ? 0.0 : purchaseLineItem1.getPulCessPer();
                        Double addCessRate = purchaseLineItem1.getPulAddCessRate() == null ? 0.0 : purchaseLineItem1.getPulAddCessRate();
                        Double taxAmount = 0.0;
                        if(taxAmountMap.containsKey(taxRate)){
                            taxAmount = taxAmountMap.get(taxRate);
                        }
                        taxAmount += purchaseLineItem1.getPulNetAmount() == null? 0.0 : purchaseLineItem1.getPulNetAmount();
                        taxAmountMap.put(taxRate,taxAmount);
                        Double qty = purchaseLineItem1.getPulQty();
                        totalQty += qty;
                        Double taxPercent = taxRate + kfCessRate + cessRate;
                        Double discountAmount = 0.0;
                        String rateString = "";
                        String amtString = "";

                        // When the table is tax-inclusive, the rate column shows getNetPrice, and
                        // otherwise it shows getGrossPrice. The amount column shows getPulAmount
                        // in both cases.
                        if(tableInclusive == 1){
                            Double taxableAmount = GeneralMethods.getNetPrice(mContext,price, discount, taxRate, purchaseLineItem1.getPulTaxIncl(),kfCessRate, cessRate, addCessRate);
                            rateString = GeneralMethods.formatNumber(mContext,taxableAmount);
                            amtString = GeneralMethods.formatNumber(mContext,purchaseLineItem1.getPulAmount());
                        }else{
                            Double taxableAmount = GeneralMethods.getGrossPrice(mContext, price, discount, taxRate, purchaseLineItem1.getPulTaxIncl(), kfCessRate, cessRate, addCessRate);
                            rateString = GeneralMethods.formatNumber(mContext,taxableAmount);
                            amtString = GeneralMethods.formatNumber(mContext,purchaseLineItem1.getPulAmount());
                        }
                        if(enableCompositScheme){
                            // The item cell of each row is padded blank on purpose, because the
                            // item name is printed on its own full-width line above the row. The
                            // ITEM header therefore sits over padding only.
                            itemColumnString = itemColumnAlign.format("",null) +
                                    qtyColumnAlign.format(purchaseLineItem1.getPulQty().toString(), null) +
                                    rateColumnAlign.format(rateString,null) +
                                    amountColumnAlign.format(amtString,null);
                        }else {
                            itemColumnString = itemColumnAlign.format("", null) +
                                    taxRateAlign.format(purchaseLineItem1.getPulTaxPer().toString() + "%", null) +
                                    qtyColumnAlign.format(purchaseLineItem1.getPulQty().toString(), null) +
                                    rateColumnAlign.format(rateString, null) +
                                    amountColumnAlign.format(amtString, null);
                        }

                        wifiDriver.LF();
                        wifiDriver.CR();
                        wifiDriver.WIFI_Write(fullWidthLeftAlign.format(purchaseLineItem1.getPulItemName(), null));
                        wifiDriver.LF();
                        wifiDriver.CR();

                        if(printRegionalName) {
                            // The product is looked up for every line. Regional name, code and HSN
                            // lines print only when their flag is on and the value is non-empty.
                            if (product.getRegionalName() != null && !product.getRegionalName().isEmpty()) {
                                wifiDriver.WIFI_Write(fullWidthLeftAlign.format(product.getRegionalName(), null));
                                wifiDriver.LF();
                                wifiDriver.CR();
                            }
                        }

                        if(printItemCode) {
                            if (product.getCode() != null && !product.getCode().isEmpty()) {
                                wifiDriver.WIFI_Write(fullWidthLeftAlign.format("Code: " + product.getCode(), null));
                                wifiDriver.LF();
                                wifiDriver.CR();
                            }
                        }
                        if(printHsnCode) {
                            if (product.getHsnCode() != null && !product.getHsnCode().isEmpty()) {
                                wifiDriver.WIFI_Write(fullWidthLeftAlign.format("HSN: " + product.getHsnCode(), null));
                                wifiDriver.LF();
                                wifiDriver.CR();
                            }
                        }
                        // The row is written without a line feed. The next item's LF/CR, or the
                        // one after the loop, ends it.
                        wifiDriver.WIFI_Write(itemColumnString);
                    }
                    wifiDriver.LF();
                    wifiDriver.CR();
                    wifiDriver.WIFI_Write(lineSeparator);
                    String totalPrintString = "";
                    String totalAmt = "";
                    // The total follows the same inclusive setting: getPurAmount when the table is
                    // tax-inclusive, otherwise getPurNetAmount.
                    if(tableInclusive == 1){
                        totalAmt = GeneralMethods.formatNumber(mContext,purchase.getPurAmount());
                    }else{
                        totalAmt = GeneralMethods.formatNumber(mContext,purchase.getPurNetAmount());
                    }
                    totalPrintString += totalTitleColumnAlign.format("Total",null) +
                            totalQtyColumnAlign.format(GeneralMethods.formatNumber(mContext,totalQty),null)+
                            totalAmountColumnAlign.format(totalAmt,null);
                    wifiDriver.LF();
                    wifiDriver.CR();
                    wifiDriver.WIFI_Write(totalPrintString);
                    wifiDriver.LF();
                    wifiDriver.CR();
                    wifiDriver.WIFI_Write(lineSeparator);

                    // The tax summary is never printed under the composite scheme, and neither is
                    // its closing separator.
                    if(!enableCompositScheme) {
                        if (printTaxDetails) {
                            // The heading is built with amountColumnAlign so Gross and Tax line up
                            // over the amount cells of the rows below. Right alignment is switched
                            // on before it is written.
                            String taxHeading = " " + amountColumnAlign.format("Gross", null);
                            taxHeading += amountColumnAlign.format("Tax", null);
                            wifiDriver.LF();
                            wifiDriver.CR();
                            wifiDriver.SetAlignMode((byte) 2);
                            wifiDriver.WIFI_Write(taxHeading);
                            String taxDetails = "";
                            // HashMap iteration order is unspecified, so the tax-rate rows are not
                            // printed in rate order.
                            for (Map.Entry<Double, Double> entry : taxAmountMap.entrySet()) {
                                String taxLabel = "";
                                Double taxPercent = Double.valueOf(entry.getKey().toString());
                                Double taxablePrice = Double.valueOf(entry.getValue().toString());
                                taxDetails = "";
                                if (companyTaxType.equals(TaxType.GST)) {
                                    taxLabel = "";
                                    Double totalTax = taxablePrice;
                                    Double cgstPercent = taxPercent / 2;
                                    Double sgstPercent = taxPercent / 2;
                                    Double cgst = totalTax * (cgstPercent / 100);
                                    Double sgst = totalTax * (sgstPercent / 100);

                                    // A STATE location pairs CGST with SGST, and every other
                                    // location pairs CGST with UTGST. Both lines repeat the same
                                    // taxable amount in the Gross column.
                                    if (companyLocationType.equals(LocationType.STATE)) {
                                        taxLabel = "CGST@" + cgstPercent + "%";
                                        taxDetails = taxLabel +" " + amountColumnAlign.format(GeneralMethods.formatNumber(mContext, taxablePrice), null) +
                                                amountColumnAlign.format(GeneralMethods.formatNumber(mContext, cgst), null);
                                        wifiDriver.LF();
                                        wifiDriver.CR();
                                        // The first half is written here. The second half is left
                                        // in taxDetails and written by the shared write at the end
                                        // of the loop body.
                                        wifiDriver.WIFI_Write(taxDetails);
                                        taxLabel = "SGST@" + sgstPercent + "%";
                                        taxDetails = taxLabel +" " + amountColumnAlign.format(GeneralMethods.formatNumber(mContext, taxablePrice), null) +
                                                amountColumnAlign.format(GeneralMethods.formatNumber(mContext, sgst), null);
                                    } else {
                                        taxLabel = "CGST@" + cgstPercent + "%";
                                        taxDetails = taxLabel +" " + amountColumnAlign.format(GeneralMethods.formatNumber(mContext, taxablePrice), null) +
                                                amountColumnAlign.format(GeneralMethods.formatNumber(mContext, cgst), null);
                                        wifiDriver.LF();
                                        wifiDriver.CR();
                                        wifiDriver.WIFI_Write(taxDetails);
                                        taxLabel = "UTGST@" + sgstPercent + "%";
                                        taxDetails = taxLabel +" " + amountColumnAlign.format(GeneralMethods.formatNumber(mContext, taxablePrice), null) +
                                                amountColumnAlign.format(GeneralMethods.formatNumber(mContext, sgst), null);
                                    }
                                } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                                    // A single rate applies to the whole bucket. For example, 5.0
                                    // on 200 gives a tax of 10.
                                    Double taxAmount = taxablePrice * (taxPercent / 100);
                                    taxLabel = companyVATLabel + "@" + taxPercent + "%";
                                    taxDetails = taxLabel +" " + amountColumnAlign.format(GeneralMethods.formatNumber(mContext, taxablePrice), null) +
                                            amountColumnAlign.format(GeneralMethods.formatNumber(mContext, taxAmount), null);
                                } else {
                                    Double taxAmount = taxablePrice * (taxPercent / 100);
                                    taxLabel = "VAT@" + taxPercent + "%";
                                    taxDetails = taxLabel+" " + amountColumnAlign.format(GeneralMethods.formatNumber(mContext, taxablePrice), null) +
                                            amountColumnAlign.format(GeneralMethods.formatNumber(mContext, taxAmount), null);
                                }
                                wifiDriver.LF();
                                wifiDriver.CR();
                                wifiDriver.WIFI_Write(taxDetails);
                            }
                        }
                        wifiDriver.LF();
                        wifiDriver.CR();
                        wifiDriver.WIFI_Write(lineSeparator);
                    }
                    wifiDriver.LF();
                    wifiDriver.CR();

                    // totalTax is reused as the text of each summary line that follows.
                    String totalTax = "";
                    wifiDriver.SetAlignMode((byte) 0);
                    // The composite scheme prints only discounts, charges, round off and the bill
                    // amount, with no tax or cess lines.
                    if (enableCompositScheme) {
                        if(printDiscount){
                            // Only the item discount and the cess amounts fall back to 0.0 when
                            // null. The other amounts are passed to formatNumber as stored.
                            totalTax = "Discount: " + GeneralMethods.formatNumber(mContext, purchase.getPurDiscount() == null ? 0.0 : purchase.getPurDiscount());
                            wifiDriver.WIFI_Write(fullWidthRightAlign.format(totalTax, null));
                            wifiDriver.LF();
                            wifiDriver.CR();
                        }
                        if(printBillDiscount){
                            totalTax = "Bill Discount : " + GeneralMethods.formatNumber(mContext, purchase.getPurBillDiscount());
                            wifiDriver.WIFI_Write(fullWidthRightAlign.format(totalTax, null));
                            wifiDriver.LF();
                            wifiDriver.CR();
                        }
                        if(printOtherExpense){
                            totalTax = "Other Expense: " + GeneralMethods.formatNumber(mContext, purchase.getPurOtherExpense());

                            wifiDriver.WIFI_Write(fullWidthRightAlign.format(totalTax, null));
                            wifiDriver.LF();
                            wifiDriver.CR();
                        }
                        if(printFreightCharge){
                            totalTax = "Freight Charge: " + GeneralMethods.formatNumber(mContext, purchase.getPurFreightCharge());
                            wifiDriver.WIFI_Write(fullWidthRightAlign.format(totalTax, null));
                            wifiDriver.LF();
                            wifiDriver.CR();
                        }
                        if(printRoundOff){
                            totalTax = "Round Off : " + GeneralMethods.formatNumber(mContext, purchase.getPurRoundOff());

                            wifiDriver.WIFI_Write(fullWidthRightAlign.format(totalTax, null));
                            wifiDriver.LF();
                            wifiDriver.CR();
                        }
                        totalTax = "Bill Amount : " + GeneralMethods.formatNumber(mContext, purchase.getPurTotalAmount());
                        wifiDriver.WIFI_Write(fullWidthRightAlign.format(totalTax, null));
                        wifiDriver.LF();
                        wifiDriver.CR();
                    } else {
                        if (companyTaxType.equals(TaxType.GST) || companyTaxType.equals(TaxType.GST_GLOBAL)) {
                            if(printDiscount){
                                totalTax = "Discount: " + GeneralMethods.formatNumber(mContext, purchase.getPurDiscount() == null ? 0.0 : purchase.getPurDiscount());
                                wifiDriver.WIFI_Write(fullWidthRightAlign.format(totalTax, null));
                                wifiDriver.LF();
                                wifiDriver.CR();
                            }
                            if (enableKFCess) {
                                totalTax = "KFCess: " + GeneralMethods.formatNumber(mContext, purchase.getPurKFCessAmount() == null ? 0.0 : purchase.getPurKFCessAmount());
                                wifiDriver.WIFI_Write(fullWidthRightAlign.format(totalTax, null));
                                wifiDriver.LF();
                                wifiDriver.CR();
                            }
                            // One flag controls both the cess line and the additional cess line.
                            if (enableCess) {
                                totalTax = "Cess Amt: " + GeneralMethods.formatNumber(mContext, purchase.getPurCessAmount() == null ? 0.0 : purchase.getPurCessAmount());
                                wifiDriver.WIFI_Write(fullWidthRightAlign.format(totalTax, null));
                                wifiDriver.LF();
                                wifiDriver.CR();

                                totalTax = "Add Cess: " + GeneralMethods.formatNumber(mContext, purchase.getPurAddCessAmount() == null ? 0.0 : purchase.getPurAddCessAmount());
                                wifiDriver.WIFI_Write(fullWidthRightAlign.format(totalTax, null));
                                wifiDriver.LF();
                                wifiDriver.CR();
                            }

                            if(printBillDiscount){
                                totalTax = "Bill Discount : " + GeneralMethods.formatNumber(mContext, purchase.getPurBillDiscount());
                                wifiDriver.WIFI_Write(fullWidthRightAlign.format(totalTax, null));
                                wifiDriver.LF();
                                wifiDriver.CR();
                            }
                            if(printOtherExpense){
                                totalTax = "Other Expense: " + GeneralMethods.formatNumber(mContext, purchase.getPurOtherExpense());
                                wifiDriver.WIFI_Write(fullWidthRightAlign.format(totalTax, null));
                                wifiDriver.LF();
                                wifiDriver.CR();
                            }
                            if(printFreightCharge){
                                totalTax = "Freight Charge: " + GeneralMethods.formatNumber(mContext, purchase.getPurFreightCharge());
                                wifiDriver.WIFI_Write(fullWidthRightAlign.format(totalTax, null));
                                wifiDriver.LF();
                                wifiDriver.CR();
                            }
                            if(printRoundOff){
                                totalTax = "Round Off : " + GeneralMethods.formatNumber(mContext, purchase.getPurRoundOff());
                                wifiDriver.WIFI_Write(fullWidthRightAlign.format(totalTax, null));
                                wifiDriver.LF();
                                wifiDriver.CR();
                            }
                            totalTax = "Bill Amount : " + GeneralMethods.formatNumber(mContext, purchase.getPurTotalAmount());
                            wifiDriver.WIFI_Write(fullWidthRightAlign.format(totalTax, null));
                            wifiDriver.LF();
                            wifiDriver.CR();
                        } else if(companyTaxType.equals(TaxType.VAT)) {
                            if(printGrossAmount){
                                totalTax = "Gross Amount: " + GeneralMethods.formatNumber(mContext, purchase.getPurGrossAmount());
                                wifiDriver.WIFI_Write(fullWidthRightAlign.format(totalTax, null));
                                wifiDriver.LF();
                                wifiDriver.CR();
                            }
                            if(printDiscount){
                                totalTax = "Discount: " + GeneralMethods.formatNumber(mContext, purchase.getPurDiscount() == null ? 0.0 : purchase.getPurDiscount());
                                wifiDriver.WIFI_Write(fullWidthRightAlign.format(totalTax, null));
                                wifiDriver.LF();
                                wifiDriver.CR();
                            }
                            totalTax = "Total Before VAT : " + GeneralMethods.formatNumber(mContext, purchase.getPurNetAmount());
                            wifiDriver.WIFI_Write(fullWidthRightAlign.format(totalTax, null));
                            wifiDriver.LF();
                            wifiDriver.CR();

                            totalTax = "VAT Amount : " + GeneralMethods.formatNumber(mContext, purchase.getPurTaxAmount());
                            wifiDriver.WIFI_Write(fullWidthRightAlign.format(totalTax, null));
                            wifiDriver.LF();
                            wifiDriver.CR();
                            if (enableKFCess) {
                                totalTax = "KFCess: " + GeneralMethods.formatNumber(mContext, purchase.getPurKFCessAmount() == null ? 0.0 : purchase.getPurKFCessAmount());
                                wifiDriver.WIFI_Write(fullWidthRightAlign.format(totalTax, null));
                                wifiDriver.LF();
                                wifiDriver.CR();
                            }
                            if (enableCess) {
                                totalTax = "Cess Amt: " + GeneralMethods.formatNumber(mContext, purchase.getPurCessAmount() == null ? 0.0 : purchase.getPurCessAmount());
                                wifiDriver.WIFI_Write(fullWidthRightAlign.format(totalTax, null));
                                wifiDriver.LF();
                                wifiDriver.CR();

                                totalTax = "Add Cess: " + GeneralMethods.formatNumber(mContext, purchase.getPurAddCessAmount() == null ? 0.0 : purchase.getPurAddCessAmount());
                                wifiDriver.WIFI_Write(fullWidthRightAlign.format(totalTax, null));
                                wifiDriver.LF();
                                wifiDriver.CR();
                            }
                            totalTax = "VAT Inclusive Amount : " + GeneralMethods.formatNumber(mContext, purchase.getPurAmount());
                            wifiDriver.WIFI_Write(fullWidthRightAlign.format(totalTax, null));
                            wifiDriver.LF();
                            wifiDriver.CR();

                            if(printBillDiscount){
                                totalTax = "Bill Discount : " + GeneralMethods.formatNumber(mContext, purchase.getPurBillDiscount());
                                wifiDriver.WIFI_Write(fullWidthRightAlign.format(totalTax, null));
                                wifiDriver.LF();
                                wifiDriver.CR();
                            }
                            if(printOtherExpense){
                                totalTax = "Other Expense: " + GeneralMethods.formatNumber(mContext, purchase.getPurOtherExpense());
                                wifiDriver.WIFI_Write(fullWidthRightAlign.format(totalTax, null));
                                wifiDriver.LF();
                                wifiDriver.CR();
                            }
                            if(printFreightCharge){
                                totalTax = "Freight Charge: " + GeneralMethods.formatNumber(mContext, purchase.getPurFreightCharge());
                                wifiDriver.WIFI_Write(fullWidthRightAlign.format(totalTax, null));
                                wifiDriver.LF();
                                wifiDriver.CR();
                            }
                            if(printRoundOff){
                                totalTax = "Round Off : " + GeneralMethods.formatNumber(mContext, purchase.getPurRoundOff());
                                wifiDriver.WIFI_Write(fullWidthRightAlign.format(totalTax, null));
                                wifiDriver.LF();
                                wifiDriver.CR();
                            }
                            totalTax = "Bill Amount : " + GeneralMethods.formatNumber(mContext, purchase.getPurTotalAmount());
                            wifiDriver.WIFI_Write(fullWidthRightAlign.format(totalTax, null));
                            wifiDriver.LF();
                            wifiDriver.CR();
                        } else {
                            if(printDiscount){
                                totalTax = "Discount: " + GeneralMethods.formatNumber(mContext, purchase.getPurDiscount() == null ? 0.0 : purchase.getPurDiscount());
                                wifiDriver.WIFI_Write(fullWidthRightAlign.format(totalTax, null));
                                wifiDriver.LF();
                                wifiDriver.CR();
                            }
                            if (enableKFCess) {
                                totalTax = "KFCess: " + GeneralMethods.formatNumber(mContext, purchase.getPurKFCessAmount() == null ? 0.0 : purchase.getPurKFCessAmount());
                                wifiDriver.WIFI_Write(fullWidthRightAlign.format(totalTax, null));
                                wifiDriver.LF();
                                wifiDriver.CR();
                            }
                            if (enableCess) {
                                totalTax = "Cess Amt: " + GeneralMethods.formatNumber(mContext, purchase.getPurCessAmount() == null ? 0.0 : purchase.getPurCessAmount());
                                wifiDriver.WIFI_Write(fullWidthRightAlign.format(totalTax, null));
                                wifiDriver.LF();
                                wifiDriver.CR();

                                totalTax = "Add Cess: " + GeneralMethods.formatNumber(mContext, purchase.getPurAddCessAmount() == null ? 0.0 : purchase.getPurAddCessAmount());
                                wifiDriver.WIFI_Write(fullWidthRightAlign.format(totalTax, null));
                                wifiDriver.LF();
                                wifiDriver.CR();
                            }
                            if(printBillDiscount){
                                totalTax = "Bill Discount : " + GeneralMethods.formatNumber(mContext, purchase.getPurBillDiscount());
                                wifiDriver.WIFI_Write(fullWidthRightAlign.format(totalTax, null));
                                wifiDriver.LF();
                                wifiDriver.CR();
                            }
                            if(printOtherExpense){
                                totalTax = "Other Expense: " + GeneralMethods.formatNumber(mContext, purchase.getPurOtherExpense());
                                wifiDriver.WIFI_Write(fullWidthRightAlign.format(totalTax, null));
                                wifiDriver.LF();
                                wifiDriver.CR();
                            }
                            if(printFreightCharge){
                                totalTax = "Freight Charge: " + GeneralMethods.formatNumber(mContext, purchase.getPurFreightCharge());
                                wifiDriver.WIFI_Write(fullWidthRightAlign.format(totalTax, null));
                                wifiDriver.LF();
                                wifiDriver.CR();
                            }
                            if(printRoundOff){
                                totalTax = "Round Off : " + GeneralMethods.formatNumber(mContext, purchase.getPurRoundOff());
                                wifiDriver.WIFI_Write(fullWidthRightAlign.format(totalTax, null));
                                wifiDriver.LF();
                                wifiDriver.CR();
                            }
                            totalTax = "Bill Amount : " + GeneralMethods.formatNumber(mContext, purchase.getPurTotalAmount());
                            wifiDriver.WIFI_Write(fullWidthRightAlign.format(totalTax, null));
                            wifiDriver.LF();
                            wifiDriver.CR();
                        }
                    }

                    wifiDriver.WIFI_Write(lineSeparator);

                    //Printing payment information
                    String paymentInfo = "";

                    // Payment codes map 0 to CASH, 1 to CARD and 2 to CREDIT. Code 3 or any other
                    // value leaves the mode text empty, so "Payment Mode:" prints alone.
                    if (purchase.getPurMOP().equals(0)) {
                        paymentInfo += "" + "CASH";
                    } else if (purchase.getPurMOP().equals(1)) {
                        paymentInfo += "" + "CARD";
                    } else if (purchase.getPurMOP().equals(2)) {
                        paymentInfo += "" + "CREDIT";
                    } else if (purchase.getPurMOP().equals(3)) {
                        paymentInfo += "" + "";
                    }
                    wifiDriver.LF();
                    wifiDriver.CR();
                    if(printPaymentMode) {
                        wifiDriver.WIFI_Write("Payment Mode:"+paymentInfo);
                        wifiDriver.LF();
                        wifiDriver.CR();
                    }

                    if(printPartyBalance) {
                        wifiDriver.WIFI_Write("Party Balance: " + GeneralMethods.formatNumber(mContext, partyBalanceAmount));
                        wifiDriver.LF();
                        wifiDriver.CR();
                    }
                    if(printSalesMan) {
                        wifiDriver.WIFI_Write("Sales man : " + (purchase.getUserName() == null ? "":purchase.getUserName()));
                        wifiDriver.LF();
                        wifiDriver.CR();
                    }
                    // When the terms flag is on, a newline and the terms are appended. With the
                    // flag on, notes is therefore never empty, even if both the narration and the
                    // terms are empty.
                    String notes = (purchase.getPurNarration()==null) ? "":purchase.getPurNarration();
                    notes += (printTermsAndConditionHeader) ? "\n"+termsAndConditions:"";
                    if(notes != null && !notes.isEmpty()) {
                        wifiDriver.SetAlignMode((byte) 1);
                        wifiDriver.WIFI_Write(notes);
                        wifiDriver.LF();
                        wifiDriver.CR();
                    }
                    // The signature block prints "For " plus the company name. Three blank lines
                    // follow for a handwritten signature, then the signature text. If the company
                    // name is "", only "For " prints.
                    if(printSignature){
                        wifiDriver.WIFI_Write(lineSeparator);
                        wifiDriver.LF();
                        wifiDriver.CR();
                        wifiDriver.SetAlignMode((byte) 1);
                        wifiDriver.WIFI_Write("For " + companyName);
                        wifiDriver.LF();
                        wifiDriver.CR();
                        wifiDriver.LF();
                        wifiDriver.CR();
                        wifiDriver.LF();
                        wifiDriver.CR();
                        wifiDriver.LF();
                        wifiDriver.CR();
                        wifiDriver.WIFI_Write(signature);
                        wifiDriver.LF();
                        wifiDriver.CR();
                    }
                    // Four blank lines are fed after the last printed line, before the cut of each
                    // copy.
                    wifiDriver.LF();
                    wifiDriver.CR();
                    wifiDriver.LF();
                    wifiDriver.CR();
                    wifiDriver.LF();
                    wifiDriver.CR();
                    wifiDriver.LF();
                    wifiDriver.CR();
                    wifiDriver.PartialCutPaper();
                }
                // The drawer opens once per call, after the last copy's cut.
                wifiDriver.OpenDrawer((byte)(0),(byte)(5), (byte)(0));
                mHandler.post(mUpdateProductList);
            }
        }).start();
    }
}
