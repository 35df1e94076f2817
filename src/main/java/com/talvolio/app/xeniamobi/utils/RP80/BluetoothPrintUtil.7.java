package com.talvolio.app.xeniamobi.utils.RP80;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;
import com.rtdriver.driver.HsBluetoothPrintDriver;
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

/**
 * Builds a purchase-return receipt as plain text rows and sends it to a Bluetooth printer through
 * HsBluetoothPrintDriver. Column widths come from the printing size, and which blocks appear comes
 * from the company settings.
 */
public class BluetoothPrintUtil {

    DeviceInfoService deviceInfoService = new DeviceInfoService();
    CompanySettingService companySettingService = new CompanySettingService();
    ProductService productService = new ProductService();
    UserService userService = new UserService();
    AccountLedgerService accountLedgerService = new AccountLedgerService();
    VendorService vendorService = new VendorService();
    HashMap<String, String> companySettingsMap = new HashMap<>();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();
    private Context mContext;

    /**
     * Returns at once. The whole receipt is built and printed on a new thread, so the caller gets
     * no result or error back, and the purchase object is read from that thread while it prints.
     * Every copy repeats the full receipt, and the cash drawer is opened once after all copies.
     */
    public void printPurchaseReturn(final PurchaseReturn purchase){
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                Log.i("UsbPrintUtil","Bluetooth Printing Started");
                StringAlign lineColumn;
                StringAlign itemNameColumn;
                StringAlign headerTaxColumn;
                StringAlign qtyColumn;
                StringAlign rateColumn;
                StringAlign itemTaxColumn;
                StringAlign amountColumn;
                StringAlign columnFull;
                StringAlign columnRight;
                StringAlign columnRightHalfLeft;
                StringAlign columnRightHalfRight;
                StringAlign itemCodeColumn;
                StringAlign itemQtyColumn;
                StringAlign priceColumn;
                StringAlign itemAmountColumn;

                StringAlign itemTotalColumn;
                StringAlign totalQtyColumn;
                StringAlign totalAmountColumn;

                Vendor vendor = null;
                TaxType taxType = TaxType.GST;
                LocationType locationType = LocationType.STATE;
                Double partyBalance = 0D;

                companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_HEADER");
                SettingService.getDevicePrinterTheme();
                Boolean printCompanyLogo = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_LOGO");
                Boolean printCompanyName = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_NAME");
                Boolean printCompanyAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_ADDRESS");
                Boolean printCompanyContact = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_CONTACT");
                Boolean printCompanyEmail = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_EMAIL");
                companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_BANK_INFO");
                Boolean printCompanyGSTIN = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_GSTIN");
                Boolean printStoreName = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_NAME");
                Boolean printStoreAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_ADDRESS");
                Boolean printStoreContact = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_CONTACT");
                Boolean printStoreEmail = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_EMAIL");
                companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_BANK_INFO");
                Boolean printStoreGSTIN = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_GSTIN");
                Boolean printPartyGSTIN = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_PARTY_GSTIN");
                companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_SHIPPING_ADDRESS");
                companySettingService.getIntegerSettingsFromMap(companySettingsMap,"PRINT_NO_OF_MINIMUM_ROWS",0);
                Boolean printTaxDetail = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_TAX_DETAILS");
                companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_RECEIVED_AMOUNT");
                companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_BALANCE_AMOUNT");
                Boolean printSalesMan = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_SALES_MAN");
                Boolean printPartyBalance = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_PARTY_BALANCE");
                Boolean printItemCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_ITEM_CODE");
                Boolean printHSNCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_HSN_CODE");
                Boolean printRegionalName = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_REGIONAL_NAME");
                companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_ORIGINAL_DUPLICATE");
                Boolean printTermsAndConditions = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_TERMS_AND_CONDITIONS");
                String termsAndConditions = companySettingService.getStringSettingsFromMap(companySettingsMap,"SET_TERMS_AND_CONDITIONS","");
                Boolean printSignature = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_SIGNATURE");
                String printSignatureText = companySettingService.getStringSettingsFromMap(companySettingsMap,"SET_SIGNATURE_TEXT", "");
                Boolean printMethodOfPayment = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_PAYMENT_MODE");
                Boolean printKFCess = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"ENABLE_KF_CESS");
                Boolean printCess = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"ENABLE_CESS");
                Boolean compositeScheme = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"ENABLE_COMPOSIT_SCHEME");
                companySettingService.getStringSettingsFromMap(companySettingsMap,"PRINT_PAPER_SIZE","A4");
                String purchaseReturnHeader = companySettingService.getStringSettingsFromMap(companySettingsMap,"SET_PURCHASE_RETURN_HEADER","PURCHASE RETURN");
                Boolean printGrossAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_GROSS_AMOUNT");
                Boolean printDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_DISCOUNT");
                Boolean printBillDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_BILL_DISCOUNT");
                Boolean printOtherExpense = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_OTHER_EXPENSE");
                Boolean printFreightCharge = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_FREIGHT_CHARGE");
                Boolean printRoundOff = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_ROUND_OFF");

                // column alignment: 0 = left, 1 = centre, 2 = right
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
                    // 80 size: every row adds up to 48 characters. The header and item rows are 19
                    // item + 5 tax + 8 qty + 8 price + 8 amount = 48. The total row is 27 + 5 + 16
                    // = 48, and the two half columns are 24 + 24. Changing one width means
                    // changing another in the same row, or rows stop lining up.
                    lineColumn = new StringAlign(48, 1);
                    columnFull = new StringAlign(48, 0);
                    itemNameColumn = new StringAlign(19, 0);
                    headerTaxColumn = new StringAlign(5, 1);
                    qtyColumn = new StringAlign(8, 1);
                    rateColumn = new StringAlign(8, 2);
                    amountColumn = new StringAlign(8, 2);
                    columnRight = new StringAlign(48, 2);
                    columnRightHalfLeft = new StringAlign(24, 0);
                    columnRightHalfRight = new StringAlign(24, 2);
                    itemCodeColumn = new StringAlign(19, 0);
                    itemQtyColumn = new StringAlign(8, 1);
                    priceColumn = new StringAlign(8, 2);
                    itemAmountColumn = new StringAlign(8, 2);
                    itemTotalColumn = new StringAlign(27, 0);
                    totalQtyColumn = new StringAlign(5, 1);
                    totalAmountColumn = new StringAlign(16, 2);
                    itemTaxColumn = new StringAlign(5, 1);

                    // Composite scheme drops the tax column by giving it width 0 and spreads its 5
                    // characters elsewhere: 20 + 8 + 10 + 10 = 48. The header and item-row widths
                    // change together so the headings stay over their values.
                    if (compositeScheme) {
                        itemNameColumn = new StringAlign(20, 0);
                        headerTaxColumn = new StringAlign(0, 1);
                        rateColumn = new StringAlign(10, 2);
                        amountColumn = new StringAlign(10, 2);
                        itemCodeColumn = new StringAlign(20, 0);
                        itemTaxColumn = new StringAlign(0, 1);
                        priceColumn = new StringAlign(10, 2);
                        itemAmountColumn = new StringAlign(10, 2);
                    }
                }
                else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                    // 110 size: 64-character rows. Header and item rows are 26 + 8 + 10 + 10 + 10
                    // = 64, the total row is 36 + 8 + 20 = 64, and the halves are 32 + 32.
                    lineColumn = new StringAlign(64, 1);
                    columnFull = new StringAlign(64, 0);
                    itemNameColumn = new StringAlign(26, 0);
                    headerTaxColumn = new StringAlign(8, 1);
                    qtyColumn = new StringAlign(10, 1);
                    rateColumn = new StringAlign(10, 2);
                    amountColumn = new StringAlign(10, 2);
                    columnRight = new StringAlign(64, 2);
                    columnRightHalfLeft = new StringAlign(32, 0);
                    columnRightHalfRight = new StringAlign(32, 2);
                    itemCodeColumn = new StringAlign(26, 0);
                    itemQtyColumn = new StringAlign(10, 1);
                    priceColumn = new StringAlign(10, 2);
                    itemAmountColumn = new StringAlign(10, 2);
                    itemTotalColumn = new StringAlign(36, 0);
                    totalQtyColumn = new StringAlign(8, 1);
                    totalAmountColumn = new StringAlign(20, 2);
                    itemTaxColumn = new StringAlign(8, 1);
                    // Composite at 110: the 8-character tax column goes to the item column, so 34
                    // + 10 + 10 + 10 = 64.
                    if (compositeScheme) {
                        itemNameColumn = new StringAlign(34, 0);
                        headerTaxColumn = new StringAlign(0, 1);
                        rateColumn = new StringAlign(10, 2);
                        amountColumn = new StringAlign(10, 2);
                        itemCodeColumn = new StringAlign(34, 0);
                        itemTaxColumn = new StringAlign(0, 1);
                        priceColumn = new StringAlign(10, 2);
                        itemAmountColumn = new StringAlign(10, 2);
                    }
                }
                else {
                    // Any other printing size falls back to 32-character rows: 5 + 5 + 6 + 8 + 8 =
                    // 32, total row 10 + 6 + 16 = 32, halves 16 + 16. The item column is only 5
                    // wide because the item name is printed on its own full-width line above the
                    // numbers.
                    lineColumn = new StringAlign(32, 1);
                    columnFull = new StringAlign(32, 0);
                    itemNameColumn = new StringAlign(5, 0);
                    headerTaxColumn = new StringAlign(5, 1);
                    qtyColumn = new StringAlign(6, 1);
                    rateColumn = new StringAlign(8, 2);
                    amountColumn = new StringAlign(8, 2);
                    columnRight = new StringAlign(32, 2);
                    columnRightHalfLeft = new StringAlign(16, 0);
                    columnRightHalfRight = new StringAlign(16, 2);
                    itemCodeColumn = new StringAlign(5, 0);
                    itemQtyColumn = new StringAlign(6, 1);
                    priceColumn = new StringAlign(8, 2);
                    itemAmountColumn = new StringAlign(8, 2);
                    itemTotalColumn = new StringAlign(10, 0);
                    totalQtyColumn = new StringAlign(6, 1);
                    totalAmountColumn = new StringAlign(16, 2);
                    itemTaxColumn = new StringAlign(5, 1);
                    // Composite at 32: no tax column, so 8 + 6 + 9 + 9 = 32.
                    if (compositeScheme) {
                        itemNameColumn = new StringAlign(8, 0);
                        headerTaxColumn = new StringAlign(0, 1);
                        rateColumn = new StringAlign(9, 2);
                        amountColumn = new StringAlign(9, 2);
                        itemCodeColumn = new StringAlign(8, 0);
                        itemTaxColumn = new StringAlign(0, 1);
                        priceColumn = new StringAlign(9, 2);
                        itemAmountColumn = new StringAlign(9, 2);
                    }
                }

                // The vendor and party balance are looked up only for a non-empty vendor uid.
                // Otherwise the vendor stays null and the balance prints as 0.
                if(purchase.getPrrVendorUid() != null && !purchase.getPrrVendorUid().isEmpty()) {
                    vendor = vendorService.findByUid(purchase.getPrrVendorUid());
                    AccountLedger accountLedger = accountLedgerService.findPartyWithBalance(purchase.getPrrVendorUid());
                    if (accountLedger != null){
                        partyBalance = accountLedger.getBalance();
                    }
                }

                // Defaults used when no device, store or company record is found. The tax type
                // stays GST and the location STATE, and company name stays "" so the signature
                // line reads "For ".
                String companyTaxLabel = "";
                String storeGSTNumber = null;
                String companyGSTNumber = null;
                String companyLogo = null;
                String companyName = "";
                String companyAddress1 = null;
                String companyAddress2 = null;
                String companyCity = null;
                String companyState = null;
                String companyPinCode = null;
                String companyPhone = null;
                String companyEmail = null;
                String storeName = null;
                String storeCity = null;
                String storeState = null;
                String storePhone = null;
                String storeEmail = null;
                String storeAddress1 = null;
                String storeAddress2 = null;
                String storePinCode = null;
                String companyTaxRegLabel = "";

                // Company and store details are reached through this device's record, then its
                // store, then that store's company. A missing link leaves the defaults above.
                // Store fields are still read when the company is missing.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if(deviceInfo != null){
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if(company != null) {
                            companyLogo = company.getLogo();
                            companyName = company.getName();
                            companyAddress1 = company.getAddressLine1();
                            companyAddress2 = company.getAddressLine2();
                            companyGSTNumber = company.getCompanyGSTNumber();
                            companyPinCode = company.getPinCode();
                            companyCity = company.getCity();
                            companyState = company.getState();
                            companyPhone = company.getBrandPhone();
                            companyEmail = company.getBrandEmail();
                            if (company.getBankName()!=null)
                                company.getBankName();
                            if (company.getBankAccNo()!=null)
                                company.getBankAccNo();
                            if (company.getBankIFSC()!=null)
                                company.getBankIFSC();
                            companyTaxRegLabel = company.getTaxRegLabel() == null ? "" : company.getTaxRegLabel();
                            companyTaxLabel = company.getTaxLabel() == null ? "" : company.getTaxLabel();
                            taxType = company.getCompanyTaxType();
                            locationType = company.getCompanyLocationType();
                        }
                        storeName = store.getName();
                        storeAddress1 = store.getAddressLine1();
                        storeAddress2 = store.getAddressLine2();
                        storeGSTNumber = store.getStoreGSTNumber();
                        storePinCode = store.getPinCode();
                        storeCity = store.getCity();
                        storeState = store.getState();
                        storePhone = store.getPhone();
                        storeEmail = store.getEmail();
                        if (store.getBankName()!=null)
                            store.getBankName();
                        if (store.getBankAccNo()!=null)
                            store.getBankAccNo();
                        if (store.getBankIFSC()!=null)
                            store.getBankIFSC();
                    }
                }

                // One row of lineColumn's width (48, 64 or 32) made of '-', reused as every
                // separator on the receipt.
                String horizontalLine = lineColumn.format("", "-");

                // Begin is called once for all copies. Each copy then starts with
                // SetDefaultSetting and sets its own align and character modes.
                HsBluetoothPrintDriver hsBluetoothPrintDriver = HsBluetoothPrintDriver.getInstance();
                hsBluetoothPrintDriver.Begin();

                // Number of copies. With 0, the loop prints nothing, but the drawer command after
                // it still runs.
                Integer pages = SettingService.getNoOfPrint();
                Integer itemTableInclusive = SettingService.isItemTableInclusive();

                // Each pass prints one complete receipt and ends with its own cut, so copies come
                // out separate.
                for (int i = 0; i < pages; i++) {
                    // Called at the top of every copy; later calls set alignment again, so modes
                    // left by the narration or signature of one copy are not relied on by the
                    // next.
                    hsBluetoothPrintDriver.SetDefaultSetting();

                    hsBluetoothPrintDriver.SetAlignMode((byte) 1);
                    // This character mode is set only for the logo and company name; it is reset
                    // to 0x00 right after the name.
                    hsBluetoothPrintDriver.SetCharacterPrintMode((byte) 0x38);

                    // Strips anything up to the first comma, such as a data URI header, before
                    // Base64 decoding. With no comma, indexOf gives -1, the +1 makes it 0, and the
                    // whole string is decoded.
                    if (companyLogo != null && !companyLogo.isEmpty() && printCompanyLogo) {
                        String base64Image = companyLogo.substring(companyLogo.indexOf(",") + 1);
                        byte[] decodedString = Base64.decode(base64Image, Base64.DEFAULT);
                        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                        printImage(hsBluetoothPrintDriver,decodedByte,0);

                        hsBluetoothPrintDriver.LF();
                        hsBluetoothPrintDriver.CR();
                    }

                    if (companyName != null && !companyName.isEmpty() && printCompanyName) {
                        hsBluetoothPrintDriver.BT_Write(companyName);
                        hsBluetoothPrintDriver.LF();
                        hsBluetoothPrintDriver.CR();
                        Log.i("UsbPrintUtil","Bluetooth Printing: company name printed");
                    }
                    hsBluetoothPrintDriver.SetCharacterPrintMode((byte) 0x00);

                    // Store name, when enabled, prints under the company name in the normal
                    // character mode.
                    if (printStoreName) {
                        if (storeName != null && !storeName.isEmpty()) {
                            hsBluetoothPrintDriver.BT_Write(storeName);
                            hsBluetoothPrintDriver.LF();
                            hsBluetoothPrintDriver.CR();
                        }
                    }
                    // Company address wins over store address. When both flags are on, only the
                    // company lines print. Contact and email below follow the same rule.
                    if (printCompanyAddress){
                        if (companyAddress1 != null && !companyAddress1.isEmpty()) {
                            hsBluetoothPrintDriver.BT_Write(companyAddress1);
                            hsBluetoothPrintDriver.LF();
                            hsBluetoothPrintDriver.CR();
                            Log.i("UsbPrintUtil","Bluetooth Printing: store address 1 printed");
                        }
                        if (companyAddress2 != null && !companyAddress2.isEmpty()) {
                            hsBluetoothPrintDriver.BT_Write(companyAddress2);
                            hsBluetoothPrintDriver.LF();
                            hsBluetoothPrintDriver.CR();
                            Log.i("UsbPrintUtil","Bluetooth Printing: store address 2 printed");
                        }
                        if (companyCity != null && !companyCity.isEmpty()) {
                            hsBluetoothPrintDriver.BT_Write(companyCity);
                            hsBluetoothPrintDriver.LF();
                            hsBluetoothPrintDriver.CR();
                            Log.i("UsbPrintUtil","Bluetooth Printing: city printed");
                        }
                        if (companyState != null && !companyState.isEmpty()) {
                            hsBluetoothPrintDriver.BT_Write(companyState);
                            hsBluetoothPrintDriver.LF();
                            hsBluetoothPrintDriver.CR();
                            Log.i("UsbPrintUtil","Bluetooth Printing: state printed");
                        }
                        if (companyPinCode != null && !companyPinCode.isEmpty()) {
                            hsBluetoothPrintDriver.BT_Write(companyPinCode);
                            hsBluetoothPrintDriver.LF();
                            hsBluetoothPrintDriver.CR();
                            Log.i("UsbPrintUtil","Bluetooth Printing: pincode printed");
                        }
                    } else if (printStoreAddress) {
                        if (storeAddress1 != null && !storeAddress1.isEmpty()) {
                            hsBluetoothPrintDriver.BT_Write(storeAddress1);
                            hsBluetoothPrintDriver.LF();
                            hsBluetoothPrintDriver.CR();
                            Log.i("UsbPrintUtil","Bluetooth Printing: store address 1 printed");
                        }
                        if (storeAddress2 != null && !storeAddress2.isEmpty()) {
                            hsBluetoothPrintDriver.BT_Write(storeAddress2);
                            hsBluetoothPrintDriver.LF();
                            hsBluetoothPrintDriver.CR();
                            Log.i("UsbPrintUtil","Bluetooth Printing: store address 2 printed");
                        }
                        if (storeCity != null && !storeCity.isEmpty()) {
                            hsBluetoothPrintDriver.BT_Write(storeCity);
                            hsBluetoothPrintDriver.LF();
                            hsBluetoothPrintDriver.CR();
                            Log.i("UsbPrintUtil","Bluetooth Printing: city printed");
                        }
                        if (storeState != null && !storeState.isEmpty()) {
                            hsBluetoothPrintDriver.BT_Write(storeState);
                            hsBluetoothPrintDriver.LF();
                            hsBluetoothPrintDriver.CR();
                            Log.i("UsbPrintUtil","Bluetooth Printing: state printed");
                        }
                        if (storePinCode != null && !storePinCode.isEmpty()) {
                            hsBluetoothPrintDriver.BT_Write(storePinCode);
                            hsBluetoothPrintDriver.LF();
                            hsBluetoothPrintDriver.CR();
                            Log.i("UsbPrintUtil","Bluetooth Printing: pincode printed");
                        }
                    }
                    if (printCompanyContact) {
                        if (companyPhone != null && !companyPhone.isEmpty()) {
                            hsBluetoothPrintDriver.BT_Write(companyPhone);
                            hsBluetoothPrintDriver.LF();
                            hsBluetoothPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    }else if (printStoreContact) {
                        if (storePhone != null && !storePhone.isEmpty()) {
                            hsBluetoothPrintDriver.BT_Write(storePhone);
                            hsBluetoothPrintDriver.LF();
                            hsBluetoothPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    }
                    if (printCompanyEmail){
                        if (companyEmail != null && !companyEmail.isEmpty()) {
                            hsBluetoothPrintDriver.BT_Write(companyEmail);
                            hsBluetoothPrintDriver.LF();
                            hsBluetoothPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    }else if (printStoreEmail){
                        if (storeEmail != null && !storeEmail.isEmpty()) {
                            hsBluetoothPrintDriver.BT_Write(storeEmail);
                            hsBluetoothPrintDriver.LF();
                            hsBluetoothPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    }
                    String taxNumber = "";
                    // The company number wins over the store number. The label depends on tax
                    // type: "GSTIN" for GST, the company's registration label for GST_GLOBAL, and
                    // "TRN" otherwise. If a flag is on but the number is null, the label prints
                    // with an empty value. If neither flag is on, the text stays empty and the
                    // line is skipped.
                    if (taxType.equals(TaxType.GST)) {
                        if (printCompanyGSTIN)
                            taxNumber = taxNumber + "GSTIN : " + (companyGSTNumber == null ? "" : companyGSTNumber);
                        else if (printStoreGSTIN)
                            taxNumber = taxNumber + "GSTIN : " + (storeGSTNumber == null ? "" : storeGSTNumber);
                    }
                    else if(taxType.equals(TaxType.GST_GLOBAL)){
                        if (printCompanyGSTIN) {
                            taxNumber = taxNumber + companyTaxRegLabel + " : " + (companyGSTNumber == null ? "" : companyGSTNumber);
                        }else if (printStoreGSTIN) {
                            taxNumber = taxNumber + companyTaxRegLabel + " : " + (storeGSTNumber == null? "": storeGSTNumber );
                        }
                    }
                    else {
                        if (printCompanyGSTIN)
                            taxNumber = taxNumber + "TRN : " + (companyGSTNumber == null ? "" : companyGSTNumber);
                        else if (printStoreGSTIN)
                            taxNumber = taxNumber + "TRN : " + (storeGSTNumber == null ? "" : storeGSTNumber);
                    }
                    if (taxNumber != null && !taxNumber.isEmpty()) {
                        hsBluetoothPrintDriver.BT_Write(taxNumber);
                        hsBluetoothPrintDriver.LF();
                        hsBluetoothPrintDriver.CR();
                        Log.i("UsbPrintUtil","Bluetooth Printing: GST printed");
                    }

                    hsBluetoothPrintDriver.BT_Write(purchaseReturnHeader);
                    hsBluetoothPrintDriver.LF();
                    hsBluetoothPrintDriver.CR();
                    Log.i("UsbPrintUtil","Bluetooth Printing: Bill Header printed");

                    // Null prefix or number print as empty. For example, prefix "PR" and number 12
                    // give "Ret.No:PR12". The date is converted from the stored
                    // yyyy-MM-dd'T'HH:mm:ss form to dd-MM-yyyy.
                    String invoiceNoString = "Ret.No:" + (purchase.getPrrNoPrefix() == null ? "" : purchase.getPrrNoPrefix()) + (purchase.getPrrNumber() == null ? "" : purchase.getPrrNumber());
                    String invoiceDateString = "Date:" + GeneralMethods.convertDateFormat(purchase.getPrrDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy");
                    // Number on the left half and date on the right half, together one full line
                    // width.
                    String colSpanData = columnRightHalfLeft.format(invoiceNoString, null);

                    colSpanData = colSpanData + columnRightHalfRight.format(invoiceDateString, null);
                    // Alignment goes back to 0 before the half-width row, so the padding built
                    // into the columns decides the layout from here on.
                    hsBluetoothPrintDriver.SetAlignMode((byte) 0);
                    hsBluetoothPrintDriver.BT_Write(colSpanData);
                    hsBluetoothPrintDriver.LF();
                    hsBluetoothPrintDriver.CR();
                    Log.i("UsbPrintUtil","Bluetooth Printing: Invoice number printed");


                    String customerNameString;
                    String customerAddress = "";
                    String customerPhone = "";
                    String customerGSTN = "";
                    // With a known vendor, the address, phone and tax lines are built from the
                    // vendor record. Without one, only the name stored on the return is used, and
                    // those three lines stay empty and are skipped.
                    if(vendor != null){
                        customerNameString = "Vendor: " + vendor.getVenName();
                        // Each present address part ends with ", ". A missing pin code adds a
                        // single space instead, so the address line is never empty for a known
                        // vendor and always prints.
                        customerAddress = customerAddress + (vendor.getVenAddressLine1() != null && !vendor.getVenAddressLine1().isEmpty() ? vendor.getVenAddressLine1() + ", " : "");
                        customerAddress = customerAddress + (vendor.getVenAddressLine2() != null && !vendor.getVenAddressLine2().isEmpty() ? vendor.getVenAddressLine2() + ", " : "");
                        customerAddress = customerAddress + (vendor.getVenCity() != null && !vendor.getVenCity().isEmpty() ? vendor.getVenCity() + ", " : "");
                        customerAddress = customerAddress + (vendor.getVenPinCode() != null && !vendor.getVenPinCode().isEmpty() ? vendor.getVenPinCode() + ", " : " ");

                        // Always starts with "Ph: ", so a known vendor always gets a phone line,
                        // even with no number.
                        customerPhone = "Ph: " + (vendor.getVenPhone() != null && !vendor.getVenPhone().isEmpty() ? vendor.getVenPhone() : "");

                        // The label always makes this text non-empty for a known vendor, so
                        // printPartyGSTIN alone decides whether the line prints.
                        if (taxType.equals(TaxType.GST))
                            customerGSTN = "GSTIN: ";
                        else if(taxType.equals(TaxType.GST_GLOBAL))
                            customerGSTN = customerGSTN + companyTaxRegLabel + " : ";
                        else
                            customerGSTN = "TRN : ";
                        customerGSTN = customerGSTN + (vendor.getVenTaxRegNo() != null && !vendor.getVenTaxRegNo().isEmpty() ? vendor.getVenTaxRegNo() : "");
                    }
                    else {
                        customerNameString = "Vendor: " + (purchase.getPrrVendorName() != null && !purchase.getPrrVendorName().isEmpty() ? purchase.getPrrVendorName() : "" );
                    }

                    hsBluetoothPrintDriver.BT_Write(columnFull.format(customerNameString, null));
                    hsBluetoothPrintDriver.LF();
                    hsBluetoothPrintDriver.CR();
                    if (customerAddress != null && !customerAddress.isEmpty()) {
                        hsBluetoothPrintDriver.BT_Write(columnFull.format(customerAddress, null));
                        hsBluetoothPrintDriver.LF();
                        hsBluetoothPrintDriver.CR();
                    }
                    if (customerPhone != null && !customerPhone.isEmpty()) {
                        hsBluetoothPrintDriver.BT_Write(columnFull.format(customerPhone, null));
                        hsBluetoothPrintDriver.LF();
                        hsBluetoothPrintDriver.CR();
                    }
                    if (customerGSTN != null && !customerGSTN.isEmpty() && printPartyGSTIN) {
                        hsBluetoothPrintDriver.BT_Write(columnFull.format(customerGSTN, null));
                        hsBluetoothPrintDriver.LF();
                        hsBluetoothPrintDriver.CR();
                    }
                    // Second half-width row: the vendor's invoice number and date, with a null
                    // number printed as empty.
                    String invNo = purchase.getPrrInvoiceNumber() == null ? "" : purchase.getPrrInvoiceNumber();
                    String invoiceNo = "Inv.No:" + invNo;
                    String date = GeneralMethods.convertDateFormat(purchase.getPrrInvoiceDate(), "yyyy-MM-dd'T'HH:mm:ss","dd-MM-yyyy");
                    String invoiceDate = "Inv.Date:" + date;
                    String columnsData = columnRightHalfLeft.format(invoiceNo, null);
                    columnsData = columnsData + columnRightHalfRight.format(invoiceDate, null);
                    hsBluetoothPrintDriver.BT_Write(columnsData);
                    hsBluetoothPrintDriver.LF();
                    hsBluetoothPrintDriver.CR();
                    // The dash line is written without a line break. The LF/CR before the column
                    // headings ends it, so rows must keep the write-then-break order seen here.
                    hsBluetoothPrintDriver.BT_Write(horizontalLine);
                    if(compositeScheme){
                        String columns = itemNameColumn.format("ITEM", null);
                        columns = columns + qtyColumn.format("QTY", null);
                        columns = columns + rateColumn.format("PRICE", null);
                        columns = columns + amountColumn.format("AMOUNT", null);
                        hsBluetoothPrintDriver.LF();
                        hsBluetoothPrintDriver.CR();
                        hsBluetoothPrintDriver.BT_Write(columns);
                    }
                    else {
                        String columns = itemNameColumn.format("ITEM", null);
                        // Tax heading: "GST" for GST, the company tax label for GST_GLOBAL, and
                        // "VAT" for everything else.
                        String taxPercent = "GST";
                        if(taxType.equals(TaxType.GST)) {
                            taxPercent = "GST";
                        }
                        else if(taxType.equals(TaxType.GST_GLOBAL)){
                            taxPercent = companyTaxLabel;
                        }
                        else{
                            taxPercent = "VAT";
                        }
                        columns = columns + headerTaxColumn.format(taxPercent, null);
                        columns = columns + qtyColumn.format("QTY", null);
                        columns = columns + rateColumn.format("PRICE", null);
                        columns = columns + amountColumn.format("AMOUNT", null);
                        hsBluetoothPrintDriver.LF();
                        hsBluetoothPrintDriver.CR();
                        hsBluetoothPrintDriver.BT_Write(columns);
                    }

                    hsBluetoothPrintDriver.LF();
                    hsBluetoothPrintDriver.CR();
                    hsBluetoothPrintDriver.BT_Write(horizontalLine);

                    // for billing items
                    Double totalQty = 0D;
                    HashMap<Double, Double> taxRatePercentMap = new HashMap<>();

                    // Runs once per copy, so the per-tax totals and the quantity total are rebuilt
                    // from zero for each copy. They are then used by the total row and the
                    // tax-detail block below.
                    for (PurchaseReturnLineItem purchaseReturnLineItem : purchase.getPurchaseReturnLineItems()){
                        Product product = productService.findByUid(purchaseReturnLineItem.getPrlItemUid());
                        String name = purchaseReturnLineItem.getPrlItemName();
                        Double itemRate = (purchaseReturnLineItem.getPrlRate() == null) ? 0D : purchaseReturnLineItem.getPrlRate();
                        Double discount = (purchaseReturnLineItem.getPrlDiscountPer() == null) ? 0D : purchaseReturnLineItem.getPrlDiscountPer();
                        Double tax = (purchaseReturnLineItem.getPrlTaxPer() == null ) ? 0D : purchaseReturnLineItem.getPrlTaxPer();
                        Double kfCess = (purchaseReturnLineItem.getPrlKFCessPer() == null) ? 0D : purchaseReturnLineItem.getPrlKFCessPer();
                        Double equilisationCess = (purchaseReturnLineItem.getPrlCessPer() == null) ? 0D : purchaseReturnLineItem.getPrlCessPer();
                        Double equilisationAddCess = (purchaseReturnLineItem.getPrlAddCessRate() == null) ? 0D : purchaseReturnLineItem.getPrlAddCessRate();
                        Double taxPercent = tax;
                        Double taxableAmt = 0D;
                        // Groups net amounts by tax percent, with Double keys, so lines with the
                        // same rate add up. For example, two lines at 18% with net 100 and 50
                        // leave the entry 18.0 -> 150. A null rate is grouped under 0.0, and a
                        // null net amount adds 0.
                        if(taxRatePercentMap.containsKey(taxPercent))
                            taxableAmt = taxRatePercentMap.get(taxPercent);
                        taxableAmt = taxableAmt + (purchaseReturnLineItem.getPrlNetAmount() == null ? 0D : purchaseReturnLineItem.getPrlNetAmount());
                        taxRatePercentMap.put(taxPercent, taxableAmt);
                        totalQty = totalQty + purchaseReturnLineItem.getPrlQty();

                        String amount;
                        String price;
                        // Mode 1 shows the net price and line amount; otherwise the gross price
                        // and net amount are shown. The total row further down makes the same
                        // switch between PrrAmount and PrrNetAmount, so rows and total agree only
                        // if both checks stay in step.
                        if(itemTableInclusive == 1){
                            price = GeneralMethods.formatNumber(mContext, GeneralMethods.getNetPrice(mContext, itemRate, discount, tax, purchaseReturnLineItem.getPrlTaxIncl(), kfCess, equilisationCess, equilisationAddCess));
                            amount = GeneralMethods.formatNumber(mContext, purchaseReturnLineItem.getPrlAmount());
                        }
                        else {
                            price = GeneralMethods.formatNumber(mContext, GeneralMethods.getGrossPrice(mContext, itemRate, discount, tax, purchaseReturnLineItem.getPrlTaxIncl(), kfCess, equilisationCess, equilisationAddCess));
                            amount = GeneralMethods.formatNumber(mContext, purchaseReturnLineItem.getPrlNetAmount());
                        }

                        // The first column is padded blank because the item name was already
                        // printed on its own line. The numbers then start at the same offset as
                        // the QTY/PRICE headings.
                        String columns = itemCodeColumn.format("", null);
                        if (compositeScheme) {
                            columns = columns + itemQtyColumn.format(purchaseReturnLineItem.getPrlQty().toString(), null);
                            columns = columns + priceColumn.format(price, null);
                            columns = columns + itemAmountColumn.format(amount, null);
                        }
                        else {
                            columns = columns + itemTaxColumn.format(purchaseReturnLineItem.getPrlTaxPer().toString() + "%", null);
                            columns = columns + itemQtyColumn.format(purchaseReturnLineItem.getPrlQty().toString(), null);
                            columns = columns + priceColumn.format(price, null);
                            columns = columns + itemAmountColumn.format(amount, null);
                        }

                        hsBluetoothPrintDriver.LF();
                        hsBluetoothPrintDriver.CR();
                        // Each item prints as a block: name, then optional regional name, code and
                        // HSN lines, then the numbers row. The numbers row has no line break after
                        // it; the LF/CR at the start of the next item, or after the loop, ends it.
                        hsBluetoothPrintDriver.BT_Write(columnFull.format(name, null));
                        hsBluetoothPrintDriver.LF();
                        hsBluetoothPrintDriver.CR();
                        if (printRegionalName && product.getRegionalName() != null && !product.getRegionalName().isEmpty()){
                            hsBluetoothPrintDriver.BT_Write(columnFull.format(product.getRegionalName(), null));
                            hsBluetoothPrintDriver.LF();
                            hsBluetoothPrintDriver.CR();
                        }
                        if (printItemCode && product.getCode() != null && !product.getCode().isEmpty()){
                            hsBluetoothPrintDriver.BT_Write(columnFull.format("Code: " + product.getCode(), null));
                            hsBluetoothPrintDriver.LF();
                            hsBluetoothPrintDriver.CR();
                        }
                        if (printHSNCode && product.getHsnCode() != null && !product.getHsnCode().isEmpty()) {
                            hsBluetoothPrintDriver.BT_Write(columnFull.format("HSN: " + product.getHsnCode(), null));
                            hsBluetoothPrintDriver.LF();
                            hsBluetoothPrintDriver.CR();
                        }
                        hsBluetoothPrintDriver.BT_Write(columns);
                    }
                    hsBluetoothPrintDriver.LF();
                    hsBluetoothPrintDriver.CR();
                    hsBluetoothPrintDriver.BT_Write(horizontalLine);

                    String total = itemTotalColumn.format("Total", null);
                    String qty = GeneralMethods.formatNumber(mContext, totalQty);
                    total = total + totalQtyColumn.format(qty, null);
                    Double amount = purchase.getPrrNetAmount();
                    // Must match the amount chosen per line above: mode 1 totals PrrAmount,
                    // otherwise PrrNetAmount.
                    if (itemTableInclusive == 1){
                        amount = purchase.getPrrAmount();
                    }
                    String netTotal = GeneralMethods.formatNumber(mContext, amount);
                    total = total + totalAmountColumn.format(netTotal, null);

                    hsBluetoothPrintDriver.LF();
                    hsBluetoothPrintDriver.CR();
                    hsBluetoothPrintDriver.BT_Write(total);
                    hsBluetoothPrintDriver.LF();
                    hsBluetoothPrintDriver.CR();
                    hsBluetoothPrintDriver.BT_Write(horizontalLine);

                    // The tax breakdown is skipped entirely for the composite scheme, and so is
                    // the dash line that closes it.
                    if(!compositeScheme) {
                        if (printTaxDetail) {
                            // The leading space and the two amount-width headings sit over the
                            // taxable and tax columns of the rows below. Both branches build the
                            // same text.
                            String taxDetails = " ";
                            if (taxType.equals(TaxType.GST)) {
                                taxDetails = taxDetails + itemAmountColumn.format("Gross", null);
                                taxDetails = taxDetails + itemAmountColumn.format("Tax", null);
                            } else
                                taxDetails = taxDetails + itemAmountColumn.format("Gross", null) + itemAmountColumn.format("Tax", null);

                            hsBluetoothPrintDriver.LF();
                            hsBluetoothPrintDriver.CR();
                            // Right alignment stays in effect for the tax rows; it is switched
                            // back to 0 after the closing line.
                            hsBluetoothPrintDriver.SetAlignMode((byte) 2);
                            hsBluetoothPrintDriver.BT_Write(taxDetails);
                            // One row pair (GST) or row (other types) per distinct tax rate.
                            // HashMap iteration order is not fixed, so rates can print in any
                            // order.
                            for (Map.Entry<Double, Double> entry : taxRatePercentMap.entrySet()) {
                                Double taxPercent = Double.valueOf(entry.getKey().toString());
                                Double taxableAmount = Double.valueOf(entry.getValue().toString());

                                if (taxType.equals(TaxType.GST)) {
                                    Double cgstPercent = taxPercent / 2;
                                    Double sgstPercent = taxPercent / 2;
                                    Double cgstAmount = taxableAmount * (cgstPercent / 100);
                                    Double sgstAmount = taxableAmount * (sgstPercent / 100);
                                    String cgst, sgst;
                                    // The first half is always labelled CGST. The second half
                                    // reads SGST for STATE and UTGST for any other location type.
                                    if (locationType.equals(LocationType.STATE)) {
                                        cgst = "CGST@" + cgstPercent + "%";
                                        sgst = "SGST@" + sgstPercent + "%";
                                    } else {
                                        cgst = "CGST@" + cgstPercent + "%";
                                        sgst = "UTGST@" + sgstPercent + "%";
                                    }

                                    cgst = cgst + " " + itemAmountColumn.format(GeneralMethods.formatNumber(mContext, taxableAmount), null);
                                    cgst = cgst + itemAmountColumn.format(GeneralMethods.formatNumber(mContext, cgstAmount), null);
                                    sgst = sgst + " " + itemAmountColumn.format(GeneralMethods.formatNumber(mContext, taxableAmount), null);
                                    sgst = sgst + itemAmountColumn.format(GeneralMethods.formatNumber(mContext, sgstAmount), null);

                                    hsBluetoothPrintDriver.LF();
                                    hsBluetoothPrintDriver.CR();
                                    hsBluetoothPrintDriver.BT_Write(cgst);
                                    hsBluetoothPrintDriver.LF();
                                    hsBluetoothPrintDriver.CR();
                                    hsBluetoothPrintDriver.BT_Write(sgst);
                                } else {
                                    // GST_GLOBAL prints the whole rate once under the company's
                                    // own tax label. For example, 5% on 150 gives 7.5.
                                    if (taxType.equals(TaxType.GST_GLOBAL)) {
                                        Double taxAmount = taxableAmount * (taxPercent / 100);
                                        String gst = companyTaxLabel + "@" + taxPercent + "%";
                                        gst = gst + " " + itemAmountColumn.format(GeneralMethods.formatNumber(mContext, taxableAmount), null);
                                        gst = gst + itemAmountColumn.format(GeneralMethods.formatNumber(mContext, taxAmount), null);
                                        hsBluetoothPrintDriver.LF();
                                        hsBluetoothPrintDriver.CR();
                                        hsBluetoothPrintDriver.BT_Write(gst);
                                    } else {
                                        // Any tax type other than GST and GST_GLOBAL is labelled
                                        // VAT and uses the whole rate once.
                                        Double taxAmount = taxableAmount * (taxPercent / 100);
                                        String vat = "VAT@" + taxPercent + "%";
                                        vat = vat + " " + itemAmountColumn.format(GeneralMethods.formatNumber(mContext, taxableAmount), null);
                                        vat = vat + itemAmountColumn.format(GeneralMethods.formatNumber(mContext, taxAmount), null);
                                        hsBluetoothPrintDriver.LF();
                                        hsBluetoothPrintDriver.CR();
                                        hsBluetoothPrintDriver.BT_Write(vat);
                                    }
                                }
                            }
                        }

                        hsBluetoothPrintDriver.LF();
                        hsBluetoothPrintDriver.CR();
                        hsBluetoothPrintDriver.BT_Write(horizontalLine);
                    }
                    hsBluetoothPrintDriver.LF();
                    hsBluetoothPrintDriver.CR();
                    hsBluetoothPrintDriver.SetAlignMode((byte) 0);

                    // Summary block. Only the discount, KF cess, cess and add-cess amounts fall
                    // back to 0 when null. Bill discount, other expense, freight, round off, the
                    // bill total and, under VAT, gross, net, tax and inclusive amounts are unboxed
                    // directly, so they must be set whenever their line prints.
                    if (compositeScheme){
                        if (printDiscount){
                            hsBluetoothPrintDriver.BT_Write(columnRight.format("Discount: " + GeneralMethods.formatNumber(mContext, purchase.getPrrDiscount() == null ? 0 : purchase.getPrrDiscount()), null));
                            hsBluetoothPrintDriver.LF();
                            hsBluetoothPrintDriver.CR();
                        }
                        if (printBillDiscount){
                            hsBluetoothPrintDriver.BT_Write(columnRight.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, purchase.getPrrBillDiscount().doubleValue()),null));
                            hsBluetoothPrintDriver.LF();
                            hsBluetoothPrintDriver.CR();
                        }
                        if (printOtherExpense){
                            hsBluetoothPrintDriver.BT_Write(columnRight.format("Other Expense: " + GeneralMethods.formatNumber(mContext, purchase.getPrrOtherExpense().doubleValue()),null));
                            hsBluetoothPrintDriver.LF();
                            hsBluetoothPrintDriver.CR();
                        }
                        if (printFreightCharge){
                            hsBluetoothPrintDriver.BT_Write(columnRight.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, purchase.getPrrFreightCharge().doubleValue()),null));
                            hsBluetoothPrintDriver.LF();
                            hsBluetoothPrintDriver.CR();
                        }
                        if (printRoundOff) {
                            hsBluetoothPrintDriver.BT_Write(columnRight.format("Round Off : " + GeneralMethods.formatNumber(mContext, purchase.getPrrRoundOff().doubleValue()), null));
                            hsBluetoothPrintDriver.LF();
                            hsBluetoothPrintDriver.CR();
                        }
                        hsBluetoothPrintDriver.BT_Write(columnRight.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, purchase.getPrrTotalAmount().doubleValue()),null));
                        hsBluetoothPrintDriver.LF();
                        hsBluetoothPrintDriver.CR();
                    }
                    else {
                        // GST and GST_GLOBAL share one summary: discount, cess lines, charges,
                        // then the bill amount. There is no separate tax total here because the
                        // tax detail block shows it.
                        if (taxType.equals(TaxType.GST) || taxType.equals(TaxType.GST_GLOBAL)) {
                            if (printDiscount) {
                                hsBluetoothPrintDriver.BT_Write(columnRight.format("Discount: " + GeneralMethods.formatNumber(mContext, purchase.getPrrDiscount() == null ? 0 : purchase.getPrrDiscount()), null));
                                hsBluetoothPrintDriver.LF();
                                hsBluetoothPrintDriver.CR();
                            }
                            if (printKFCess){
                                hsBluetoothPrintDriver.BT_Write(columnRight.format("KFCess: " + GeneralMethods.formatNumber(mContext, purchase.getPrrKFCessAmount() == null ? 0D : purchase.getPrrKFCessAmount()), null));
                                hsBluetoothPrintDriver.LF();
                                hsBluetoothPrintDriver.CR();
                            }
                            // One flag prints both the cess amount and the additional cess amount.
                            if(printCess) {
                                hsBluetoothPrintDriver.BT_Write(columnRight.format("Cess Amt: " + GeneralMethods.formatNumber(mContext, purchase.getPrrCessAmount() == null ? 0D : purchase.getPrrCessAmount()), null));
                                hsBluetoothPrintDriver.LF();
                                hsBluetoothPrintDriver.CR();
                                hsBluetoothPrintDriver.BT_Write(columnRight.format("Add Cess: " + GeneralMethods.formatNumber(mContext, purchase.getPrrAddCessAmount() == null ? 0D : purchase.getPrrAddCessAmount()), null));
                                hsBluetoothPrintDriver.LF();
                                hsBluetoothPrintDriver.CR();
                            }
                            if (printBillDiscount){
                                hsBluetoothPrintDriver.BT_Write(columnRight.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, purchase.getPrrBillDiscount().doubleValue()),null));
                                hsBluetoothPrintDriver.LF();
                                hsBluetoothPrintDriver.CR();
                            }
                            if (printOtherExpense){
                                hsBluetoothPrintDriver.BT_Write(columnRight.format("Other Expense: " + GeneralMethods.formatNumber(mContext, purchase.getPrrOtherExpense().doubleValue()),null));
                                hsBluetoothPrintDriver.LF();
                                hsBluetoothPrintDriver.CR();
                            }
                            if (printFreightCharge){
                                hsBluetoothPrintDriver.BT_Write(columnRight.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, purchase.getPrrFreightCharge().doubleValue()),null));
                                hsBluetoothPrintDriver.LF();
                                hsBluetoothPrintDriver.CR();
                            }
                            if (printRoundOff) {
                                hsBluetoothPrintDriver.BT_Write(columnRight.format("Round Off : " + GeneralMethods.formatNumber(mContext, purchase.getPrrRoundOff().doubleValue()), null));
                                hsBluetoothPrintDriver.LF();
                                hsBluetoothPrintDriver.CR();
                            }
                            hsBluetoothPrintDriver.BT_Write(columnRight.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, purchase.getPrrTotalAmount().doubleValue()),null));
                            hsBluetoothPrintDriver.LF();
                            hsBluetoothPrintDriver.CR();
                        }
                        else if (taxType.equals(TaxType.VAT)){
                            if (printGrossAmount){
                                hsBluetoothPrintDriver.BT_Write(columnRight.format("Gross Amount: " + GeneralMethods.formatNumber(mContext, purchase.getPrrGrossAmount().doubleValue()), null));
                                hsBluetoothPrintDriver.LF();
                                hsBluetoothPrintDriver.CR();
                            }
                            if (printDiscount){
                                hsBluetoothPrintDriver.BT_Write(columnRight.format("Discount: " + GeneralMethods.formatNumber(mContext, purchase.getPrrDiscount() == null ? 0 : purchase.getPrrDiscount()), null));
                                hsBluetoothPrintDriver.LF();
                                hsBluetoothPrintDriver.CR();
                            }

                            hsBluetoothPrintDriver.BT_Write(columnRight.format("Total Before VAT : " + GeneralMethods.formatNumber(mContext, purchase.getPrrNetAmount().doubleValue()),null));
                            hsBluetoothPrintDriver.LF();
                            hsBluetoothPrintDriver.CR();

                            hsBluetoothPrintDriver.BT_Write(columnRight.format("VAT Amount : " + GeneralMethods.formatNumber(mContext, purchase.getPrrTaxAmount().doubleValue()),null));
                            hsBluetoothPrintDriver.LF();
                            hsBluetoothPrintDriver.CR();

                            if (printKFCess){
                                hsBluetoothPrintDriver.BT_Write(columnRight.format("KFCess: " + GeneralMethods.formatNumber(mContext, purchase.getPrrKFCessAmount() == null ? 0D : purchase.getPrrKFCessAmount()), null));
                                hsBluetoothPrintDriver.LF();
                                hsBluetoothPrintDriver.CR();
                            }
                            if(printCess) {
                                hsBluetoothPrintDriver.BT_Write(columnRight.format("Cess Amt: " + GeneralMethods.formatNumber(mContext, purchase.getPrrCessAmount() == null ? 0D : purchase.getPrrCessAmount()), null));
                                hsBluetoothPrintDriver.LF();
                                hsBluetoothPrintDriver.CR();
                                hsBluetoothPrintDriver.BT_Write(columnRight.format("Add Cess: " + GeneralMethods.formatNumber(mContext, purchase.getPrrAddCessAmount() == null ? 0D : purchase.getPrrAddCessAmount()), null));
                                hsBluetoothPrintDriver.LF();
                                hsBluetoothPrintDriver.CR();
                            }

                            hsBluetoothPrintDriver.BT_Write(columnRight.format("VAT Inclusive Amount : " + GeneralMethods.formatNumber(mContext, purchase.getPrrAmount().doubleValue()),null));
                            hsBluetoothPrintDriver.LF();
                            hsBluetoothPrintDriver.CR();

                            if (printBillDiscount){
                                hsBluetoothPrintDriver.BT_Write(columnRight.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, purchase.getPrrBillDiscount().doubleValue()),null));
                                hsBluetoothPrintDriver.LF();
                                hsBluetoothPrintDriver.CR();
                            }
                            if (printOtherExpense){
                                hsBluetoothPrintDriver.BT_Write(columnRight.format("Other Expense: " + GeneralMethods.formatNumber(mContext, purchase.getPrrOtherExpense().doubleValue()),null));
                                hsBluetoothPrintDriver.LF();
                                hsBluetoothPrintDriver.CR();
                            }
                            if (printFreightCharge){
                                hsBluetoothPrintDriver.BT_Write(columnRight.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, purchase.getPrrFreightCharge().doubleValue()),null));
                                hsBluetoothPrintDriver.LF();
                                hsBluetoothPrintDriver.CR();
                            }
                            if (printRoundOff){
                                hsBluetoothPrintDriver.BT_Write(columnRight.format("Round Off : " + GeneralMethods.formatNumber(mContext, purchase.getPrrRoundOff().doubleValue()),null));
                                hsBluetoothPrintDriver.LF();
                                hsBluetoothPrintDriver.CR();
                            }
                            hsBluetoothPrintDriver.BT_Write(columnRight.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, purchase.getPrrTotalAmount().doubleValue()),null));
                            hsBluetoothPrintDriver.LF();
                            hsBluetoothPrintDriver.CR();
                        }
                        else {
                            if (printDiscount){
                                hsBluetoothPrintDriver.BT_Write(columnRight.format("Discount: " + GeneralMethods.formatNumber(mContext, purchase.getPrrDiscount() == null ? 0 : purchase.getPrrDiscount()), null));
                                hsBluetoothPrintDriver.LF();
                                hsBluetoothPrintDriver.CR();
                            }
                            if (printKFCess){
                                hsBluetoothPrintDriver.BT_Write(columnRight.format("KFCess: " + GeneralMethods.formatNumber(mContext, purchase.getPrrKFCessAmount() == null ? 0D : purchase.getPrrKFCessAmount()), null));
                                hsBluetoothPrintDriver.LF();
                                hsBluetoothPrintDriver.CR();
                            }
                            if(printCess) {
                                hsBluetoothPrintDriver.BT_Write(columnRight.format("Cess Amt: " + GeneralMethods.formatNumber(mContext, purchase.getPrrCessAmount() == null ? 0D : purchase.getPrrCessAmount()), null));
                                hsBluetoothPrintDriver.LF();
                                hsBluetoothPrintDriver.CR();
                                hsBluetoothPrintDriver.BT_Write(columnRight.format("Add Cess: " + GeneralMethods.formatNumber(mContext, purchase.getPrrAddCessAmount() == null ? 0D : purchase.getPrrAddCessAmount()), null));
                                hsBluetoothPrintDriver.LF();
                                hsBluetoothPrintDriver.CR();
                            }
                            if (printBillDiscount){
                                hsBluetoothPrintDriver.BT_Write(columnRight.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, purchase.getPrrBillDiscount().doubleValue()),null));
                                hsBluetoothPrintDriver.LF();
                                hsBluetoothPrintDriver.CR();
                            }
                            if (printOtherExpense){
                                hsBluetoothPrintDriver.BT_Write(columnRight.format("Other Expense: " + GeneralMethods.formatNumber(mContext, purchase.getPrrOtherExpense().doubleValue()),null));
                                hsBluetoothPrintDriver.LF();
                                hsBluetoothPrintDriver.CR();
                            }
                            if (printFreightCharge){
                                hsBluetoothPrintDriver.BT_Write(columnRight.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, purchase.getPrrFreightCharge().doubleValue()),null));
                                hsBluetoothPrintDriver.LF();
                                hsBluetoothPrintDriver.CR();
                            }
                            if (printRoundOff) {
                                hsBluetoothPrintDriver.BT_Write(columnRight.format("Round Off : " + GeneralMethods.formatNumber(mContext, purchase.getPrrRoundOff().doubleValue()), null));
                                hsBluetoothPrintDriver.LF();
                                hsBluetoothPrintDriver.CR();
                            }
                            hsBluetoothPrintDriver.BT_Write(columnRight.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, purchase.getPrrTotalAmount().doubleValue()),null));
                            hsBluetoothPrintDriver.LF();
                            hsBluetoothPrintDriver.CR();
                        }
                    }
                    hsBluetoothPrintDriver.BT_Write(horizontalLine);

                    String paymentMode = "";
                    // Payment mode codes: 0 CASH, 1 CARD, 2 CREDIT. Code 3 and any other value
                    // leave the mode blank, but the label still prints when enabled. getPrrMOP
                    // must not be null.
                    if (purchase.getPrrMOP().equals(0)) {
                        paymentMode = paymentMode + "CASH";
                    } else if (purchase.getPrrMOP().equals(1)) {
                        paymentMode = paymentMode + "CARD";
                    } else if (purchase.getPrrMOP().equals(2)) {
                        paymentMode = paymentMode + "CREDIT";
                    } else if (purchase.getPrrMOP().equals(3)) {
                        paymentMode = paymentMode + "";
                    }
                    hsBluetoothPrintDriver.LF();
                    hsBluetoothPrintDriver.CR();
                    if (printMethodOfPayment){
                        hsBluetoothPrintDriver.BT_Write("Payment Mode:" + paymentMode);
                        hsBluetoothPrintDriver.LF();
                        hsBluetoothPrintDriver.CR();
                    }
                    // The balance comes from the vendor's ledger lookup above. It prints 0 when
                    // there is no vendor uid or no ledger row.
                    if (printPartyBalance) {
                        hsBluetoothPrintDriver.BT_Write("Party Balance: " + GeneralMethods.formatNumber(mContext, partyBalance.doubleValue()));
                        hsBluetoothPrintDriver.LF();
                        hsBluetoothPrintDriver.CR();
                    }
                    // The user who created the return is looked up. An unknown user prints an
                    // empty name.
                    if (printSalesMan) {
                        User user = userService.findByUid(purchase.getPrrCreatedBy());
                        hsBluetoothPrintDriver.BT_Write("Sales man : " + (user != null ? user.getUsername() : ""));
                        hsBluetoothPrintDriver.LF();
                        hsBluetoothPrintDriver.CR();
                    }

                    // When the terms flag is on, the terms are appended after a newline. The text
                    // then starts with a newline even when the narration is empty, so the block
                    // always prints in that case.
                    String narration= purchase.getPrrNarration() == null ? "" : purchase.getPrrNarration();
                    narration = narration + (printTermsAndConditions ? "\n" + termsAndConditions : "");
                    if (narration != null && !narration.isEmpty()) {
                        hsBluetoothPrintDriver.SetAlignMode((byte) 1);
                        hsBluetoothPrintDriver.BT_Write(narration);
                        hsBluetoothPrintDriver.LF();
                        hsBluetoothPrintDriver.CR();
                    }

                    // The signature block is centred: a dash line, "For" plus the company name,
                    // three blank lines left for signing, then the configured signature text.
                    if (printSignature) {
                        hsBluetoothPrintDriver.BT_Write(horizontalLine);
                        hsBluetoothPrintDriver.LF();
                        hsBluetoothPrintDriver.CR();

                        hsBluetoothPrintDriver.SetAlignMode((byte) 1);
                        hsBluetoothPrintDriver.BT_Write("For " + companyName);
                        hsBluetoothPrintDriver.LF();
                        hsBluetoothPrintDriver.CR();
                        hsBluetoothPrintDriver.LF();
                        hsBluetoothPrintDriver.CR();
                        hsBluetoothPrintDriver.LF();
                        hsBluetoothPrintDriver.CR();
                        hsBluetoothPrintDriver.LF();
                        hsBluetoothPrintDriver.CR();
                        hsBluetoothPrintDriver.BT_Write(printSignatureText);
                        hsBluetoothPrintDriver.LF();
                        hsBluetoothPrintDriver.CR();
                    }
                    // Four line feeds move the last printed line past the cut position before the
                    // partial cut.
                    hsBluetoothPrintDriver.LF();
                    hsBluetoothPrintDriver.CR();
                    hsBluetoothPrintDriver.LF();
                    hsBluetoothPrintDriver.CR();
                    hsBluetoothPrintDriver.LF();
                    hsBluetoothPrintDriver.CR();
                    hsBluetoothPrintDriver.LF();
                    hsBluetoothPrintDriver.CR();
                    hsBluetoothPrintDriver.PartialCutPaper();
                }
                // Runs once after all copies, not once per copy.
                hsBluetoothPrintDriver.OpenDrawer((byte)(0),(byte)(1+4),(byte)(0));
            }
        });
        // The thread is started without being kept or joined; there is no way to wait for or
        // cancel the print from here.
        t.start();
    }

}
