package com.talvolio.app.xeniamobi.utils.RP80;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;
import com.rtdriver.driver.HsUsbPrintDriver;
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
 * Prints a sale return receipt on a USB thermal printer through HsUsbPrintDriver. The layout is
 * driven by the company settings map and the device's printing size.
 */
public class UsbPrintUtil {
    DeviceInfoService deviceInfoService = new DeviceInfoService();

    CompanySettingService companySettingService = new CompanySettingService();
    CustomerService customerService = new CustomerService();
    ProductService productService = new ProductService();
    UserService userService = new UserService();
    AccountLedgerService accountLedgerService = new AccountLedgerService();
    /**
     * Every PRINT_* and ENABLE_* flag is read from this map when a print starts. Each receipt
     * reflects the map's contents at that moment.
     */
    HashMap<String,String> companySettingsMap = new HashMap<>();

    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();

    /**
     * run() uses this context for the device id lookup, number formatting, the QR image and the
     * branding string. It has to refer to a live Context whenever a print runs.
     */
    private  Context mContext;



    /**
     * All lookups and printing happen on a new background thread, and this method returns at once.
     * The caller is not told when printing ends or whether it failed. An exception inside run()
     * ends only that thread.
     */
    public void printSaleReturn(SaleReturn saleReturnT){
        Thread thread=new Thread(new Runnable(){
            @Override
            public void run() {
                Log.i("UsbPrintUtil", "Bluetooth Printing Started");
                // Printer Settings
                Boolean printCompanyHeader = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HEADER");
                String devicePrinterTheme = SettingService.getDevicePrinterTheme();
                Boolean printCompanyLogo = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_LOGO");
                Boolean printCompanyName = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_NAME");
                Boolean printCompanyAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_ADDRESS");
                Boolean printCompanyContact = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_CONTACT");
                Boolean printCompanyEmail = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_EMAIL");
                Boolean printCompanyGstNumber = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_GSTIN");
                Boolean printStoreName = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_NAME");
                Boolean printStoreAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_ADDRESS");
                Boolean printStoreContact = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_CONTACT");
                Boolean printStoreEmail = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_EMAIL");
                Boolean printStoreGstNumer = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_GSTIN");
                Boolean printPartyGstNumber = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_PARTY_GSTIN");
                Boolean printTaxDetails = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_TAX_DETAILS");
                Boolean printReceivedAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_RECEIVED_AMOUNT");
                Boolean printBalanceAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_BALANCE_AMOUNT");
                Boolean printSalesMan = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_SALES_MAN");
                Boolean printPartyBalance = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_PARTY_BALANCE");
                Boolean printItemCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_ITEM_CODE");
                Boolean printHsnCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_HSN_CODE");
                Boolean printRegionalLanguageName = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_REGIONAL_NAME");
                Boolean printTermsAndConditions = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_TERMS_AND_CONDITIONS");
                String termAndCondition = companySettingService.getStringSettingsFromMap(companySettingsMap,"SET_TERMS_AND_CONDITIONS", "");
                Boolean printSignature = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_SIGNATURE");
                String signatureText = companySettingService.getStringSettingsFromMap(companySettingsMap,"SET_SIGNATURE_TEXT", "");
                Boolean printPaymentMode = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_PAYMENT_MODE");



                Boolean enableKfCess = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"ENABLE_KF_CESS");
                Boolean enableCess = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"ENABLE_CESS");
                Boolean enableCompositScheme = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"ENABLE_COMPOSIT_SCHEME");
                String printerPaperSIze = companySettingService.getStringSettingsFromMap(companySettingsMap,"PRINT_PAPER_SIZE", "A4");

                // Falls back to "SALE RETURN" when no custom header is set. Unlike the optional
                // lines, the header always prints.
                String printHeader = companySettingService.getStringSettingsFromMap(companySettingsMap,"SET_SALES_RETURN_HEADER", "SALE RETURN");
                Boolean printGrossAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_GROSS_AMOUNT");
                Boolean printDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_DISCOUNT");
                Boolean printBillDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_BILL_DISCOUNT");
                Boolean printOtherExpense = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_OTHER_EXPENSE");
                Boolean printFraightCharge = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_FREIGHT_CHARGE");
                Boolean printRoundOff = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_ROUND_OFF");
                Boolean printQrCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_QR_CODE");
                Boolean hideBranding = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"HIDE_COMPANY_BRANDING");

                // Alignment modes: 0 = left, 1 = center, 2 = right
                StringAlign line, left, right, item, tax, qty, price, amount, tItem, tTax, tQty, tPrice, tAmount;
                StringAlign stringAlign;
                StringAlign totalQtyAlignFormat, totalAlignFormat, headerAlign, stringAlignTax;
                StringAlign footerAlignFormat, fullAlignFormat, amountAlignFormat;
                // Every layout must fill exactly the `line` width, or rows wrap on the printer.
                // For EIGHTY the item row is 19+5+8+8+8 = 48, matching line = 48 and left+right =
                // 24+24. The total row is headerAlign+totalQtyAlignFormat+amountAlignFormat =
                // 27+5+16 = 48. Change a column only together with its neighbours.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    line = new StringAlign(48, 1);
                    totalAlignFormat = new StringAlign(36, 1);
                    footerAlignFormat = new StringAlign(48, 2);
                    fullAlignFormat = new StringAlign(48, 0);
                    left = new StringAlign(24, 0);
                    right = new StringAlign(24, 2);
                    item = new StringAlign(19, 0);
                    amountAlignFormat = new StringAlign(16, 2);
                    tax = new StringAlign(5, 1);
                    qty = new StringAlign(8, 1);
                    price = new StringAlign(8, 2);
                    amount = new StringAlign(8, 2);

                    tItem = new StringAlign(19, 0);
                    tTax = new StringAlign(5, 1);
                    tQty = new StringAlign(8, 1);
                    tPrice = new StringAlign(8, 2);
                    tAmount = new StringAlign(8, 2);
                    stringAlign = new StringAlign(32, 0);
                    stringAlignTax = new StringAlign(8, 2);
                    headerAlign = new StringAlign(27, 0);
                    totalQtyAlignFormat = new StringAlign(5, 1);
                    // The composite scheme drops the tax column by giving it width 0 and hands the
                    // freed space to item, price and amount. For EIGHTY that is 20+0+8+10+10 = 48,
                    // the same total. The composite header and row builders also skip the tax
                    // column entirely.
                    if (enableCompositScheme) {
                        item = new StringAlign(20, 0);
                        tax = new StringAlign(0, 1);
                        price = new StringAlign(10, 2);
                        amount = new StringAlign(10, 2);

                        tItem = new StringAlign(20, 0);
                        tTax = new StringAlign(0, 1);
                        tPrice = new StringAlign(10, 2);
                        tAmount = new StringAlign(10, 2);
                    }
                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    // For ONE_HUNDRED_AND_TEN the row is 64 wide: 26+8+10+10+10 = 64. The total
                    // row is 36+8+20 = 64, and left/right are 32+32.
                    line = new StringAlign(64, 1);
                    totalAlignFormat = new StringAlign(56, 1);
                    footerAlignFormat = new StringAlign(64, 2);
                    fullAlignFormat = new StringAlign(64, 0);
                    left = new StringAlign(32, 0);
                    right = new StringAlign(32, 2);
                    item = new StringAlign(26, 0);
                    qty = new StringAlign(10, 1);
                    tax = new StringAlign(8, 1);
                    price = new StringAlign(10, 2);
                    amount = new StringAlign(10, 2);

                    tItem = new StringAlign(26, 0);
                    tTax = new StringAlign(8, 1);
                    tQty = new StringAlign(10, 1);
                    tPrice = new StringAlign(10, 2);
                    tAmount = new StringAlign(10, 2);
                    stringAlignTax = new StringAlign(10, 2);
                    amountAlignFormat = new StringAlign(20, 2);
                    headerAlign = new StringAlign(36, 0);
                    totalQtyAlignFormat = new StringAlign(8, 1);
                    stringAlign = new StringAlign(20, 0);
                    // The composite layout for 110 keeps the 64-column total: 34+0+10+10+10 = 64.
                    if (enableCompositScheme) {
                        item = new StringAlign(34, 0);
                        tax = new StringAlign(0, 1);
                        price = new StringAlign(10, 2);
                        amount = new StringAlign(10, 2);

                        tItem = new StringAlign(34, 0);
                        tTax = new StringAlign(0, 1);
                        tPrice = new StringAlign(10, 2);
                        tAmount = new StringAlign(10, 2);
                    }
                } else {
                    // Any printing size other than EIGHTY or ONE_HUNDRED_AND_TEN falls back to a
                    // 32-column layout. There the row is 5+5+6+8+8 = 32 and the total row is
                    // 10+6+16 = 32.
                    line = new StringAlign(32, 1);
                    totalAlignFormat = new StringAlign(24, 1);
                    footerAlignFormat = new StringAlign(32, 2);
                    fullAlignFormat = new StringAlign(32, 0);
                    left = new StringAlign(16, 0);
                    right = new StringAlign(16, 2);
                    item = new StringAlign(5, 0);
                    tax = new StringAlign(5, 1);
                    qty = new StringAlign(6, 1);
                    price = new StringAlign(8, 2);
                    amount = new StringAlign(8, 2);

                    tItem = new StringAlign(5, 0);
                    tTax = new StringAlign(5, 1);
                    tQty = new StringAlign(6, 1);
                    tPrice = new StringAlign(8, 2);
                    tAmount = new StringAlign(8, 2);
                    headerAlign = new StringAlign(10, 0);
                    totalQtyAlignFormat = new StringAlign(6, 1);
                    stringAlignTax = new StringAlign(8, 2);
                    amountAlignFormat = new StringAlign(16, 2);
                    stringAlign = new StringAlign(16, 0);
                    // The composite 32-column layout is 8+0+6+9+9 = 32.
                    if (enableCompositScheme) {
                        item = new StringAlign(8, 0);
                        tax = new StringAlign(0, 1);
                        price = new StringAlign(9, 2);
                        amount = new StringAlign(9, 2);

                        tItem = new StringAlign(8, 0);
                        tTax = new StringAlign(0, 1);
                        tPrice = new StringAlign(9, 2);
                        tAmount = new StringAlign(9, 2);
                    }
                }

                // These defaults apply only when no company is found for the device's store.
                // Otherwise they are replaced by the company's own tax type and location type.
                TaxType companyTaxType = TaxType.GST;
                LocationType companyLocationType = LocationType.STATE;

                Customer customer = null;
                Double balanceAmount = 0.0;
                // The customer and ledger lookups run only for a non-empty customer uid. Without a
                // ledger row, the party balance printed later stays 0.0.
                if (saleReturnT.getSarCustomerUid() != null && !saleReturnT.getSarCustomerUid().isEmpty()){
                    customer = customerService.findByUid(saleReturnT.getSarCustomerUid());
                    AccountLedger accountLedger = accountLedgerService.findPartyWithBalance(saleReturnT.getSarCustomerUid());
                    if (accountLedger != null){
                        balanceAmount = accountLedger.getBalance();
                    }
                }

                // Header details come from a chain: device by Android secure ID, then its store,
                // then that store's company. If any link is missing, the later fields keep their
                // initial values: null, or "" for companyName and the tax labels. The tax type and
                // location keep the GST/STATE defaults.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                Store store = null;
                String brandLogo = null, companyName = "", storeName = null, companyAddressLine1 = null, companyAddressLine2 = null, storeAddressLine1 = null, storeAddressLine2 = null, companyCity = null, storeCity = null, companyPinCode = null, storePinCode = null , companyState = null, storeState = null;
                String companyPhone = null, storePhone = null, companyEmail = null, storeEmail = null, storeGstNumber = null, companyGstNumber = null, companyTaxRegLabel = "", companyTaxLabel = "";
                if (deviceInfo != null){
                    store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null){
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if (company != null){
                            brandLogo = company.getLogo();
                            companyName = company.getName();
                            companyAddressLine1 = company.getAddressLine1();
                            companyAddressLine2 = company.getAddressLine2();
                            companyGstNumber = company.getCompanyGSTNumber();
                            companyPinCode = company.getPinCode();
                            companyCity = company.getCity();
                            companyState = company.getState();
                            companyPhone = company.getBrandPhone();
                            companyEmail = company.getBrandEmail();
                            // Null tax labels become "", because they are concatenated into the
                            // GST_GLOBAL labels and headings.
                            companyTaxRegLabel = company.getTaxRegLabel() == null ? "" : company.getTaxRegLabel();
                            companyTaxLabel = company.getTaxLabel() == null ? "" : company.getTaxLabel();
                            companyLocationType = company.getCompanyLocationType();
                            companyTaxType = company.getCompanyTaxType();
                        }

                        storeName = store.getName();
                        storeAddressLine1 = store.getAddressLine1();
                        storeAddressLine2 = store.getAddressLine2();
                        storePinCode = store.getPinCode();
                        storeCity = store.getCity();
                        storeState = store.getState();
                        storePhone = store.getPhone();
                        storeEmail = store.getEmail();
                        storeGstNumber = store.getStoreGSTNumber();
                    }
                }


                // Built once from the `line` width and reused as the separator row for every copy.
                String lineHyphen = line.format("", "-");
                HsUsbPrintDriver hsUsbPrintDriver =  HsUsbPrintDriver.getInstance();
                // Begin is called once for all copies. Only SetDefaultSetting is repeated per
                // copy.
                hsUsbPrintDriver.Begin();
                // noOfPrint and inclusiveOfTax are read once, before the first copy, and are
                // unboxed in the comparisons below.
                Integer noOfPrint = SettingService.getNoOfPrint();
                Integer inclusiveOfTax = SettingService.isItemTableInclusive();
                // Each pass of this loop prints one full copy and ends with its own partial cut. A
                // count of 0 or less prints nothing. The drawer command after the loop runs
                // regardless.
                for(int f=0; f<noOfPrint; f++) {
                    // Each copy starts from default settings, so modes set late in the previous
                    // copy do not carry into the next header. These include the center alignment
                    // from the notes and the 56 print mode set before the QR image.
                    hsUsbPrintDriver.SetDefaultSetting();
                    hsUsbPrintDriver.SetAlignMode((byte) 1);
                    hsUsbPrintDriver.SetCharacterPrintMode((byte) 56);//Double-height + Double-width
                    if (brandLogo != null && !brandLogo.isEmpty() && printCompanyLogo) {
                        // The logo may be stored as a data URI, so everything up to the first
                        // comma is dropped. With no comma, indexOf gives -1, so substring(0) keeps
                        // the whole string as Base64.
                        String realImage = brandLogo.substring(brandLogo.indexOf(",")+1);
                        byte[] b = Base64.decode(realImage, Base64.DEFAULT);
                        Bitmap logo = BitmapFactory.decodeByteArray(b,0,b.length);
                        printImage(hsUsbPrintDriver, logo, 0);
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                    }
                    if (companyName != null && !companyName.isEmpty() && printCompanyName) {
                        hsUsbPrintDriver.USB_Write(companyName);
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                        Log.i("UsbPrintUtil", "Bluetooth Printing: company name printed");
                    }
                    // Only the logo and company name print in the 56 mode. Everything from the
                    // store name on prints in mode 0.
                    hsUsbPrintDriver.SetCharacterPrintMode((byte)0);
                    if (storeName != null && !storeName.isEmpty() && printStoreName) {
                        hsUsbPrintDriver.USB_Write(storeName);
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                    }
                    // Company and store address are alternatives, not additions. The store address
                    // prints only when the company address flag is off. Contact, email and the tax
                    // registration number follow the same company-first rule.
                    if (printCompanyAddress){
                        if (companyAddressLine1 != null && !companyAddressLine1.isEmpty()) {
                            hsUsbPrintDriver.USB_Write(companyAddressLine1);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: store address 1 printed");
                        }
                        if (companyAddressLine2 != null && !companyAddressLine2.isEmpty()) {
                            hsUsbPrintDriver.USB_Write(companyAddressLine2);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: store address 2 printed");
                        }
                        if (companyCity != null && !companyCity.isEmpty()) {
                            hsUsbPrintDriver.USB_Write(companyCity);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: city printed");
                        }
                        if (companyState != null && !companyState.isEmpty()) {
                            hsUsbPrintDriver.USB_Write(companyState);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: state printed");
                        }
                        if (companyPinCode != null && !companyPinCode.isEmpty()) {
                            hsUsbPrintDriver.USB_Write(companyPinCode);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: pincode printed");
                        }
                    } else if (printStoreAddress){
                        if (storeAddressLine1 != null && !storeAddressLine1.isEmpty()) {
                            hsUsbPrintDriver.USB_Write(storeAddressLine1);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: store address 1 printed");
                        }
                        if (storeAddressLine2 != null && !storeAddressLine2.isEmpty()) {
                            hsUsbPrintDriver.USB_Write(storeAddressLine2);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: store address 2 printed");
                        }
                        if (storeCity != null && !storeCity.isEmpty()) {
                            hsUsbPrintDriver.USB_Write(storeCity);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: city printed");
                        }
                        if (storeState != null && !storeState.isEmpty()) {
                            hsUsbPrintDriver.USB_Write(storeState);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: state printed");
                        }
                        if (storePinCode != null && !storePinCode.isEmpty()) {
                            hsUsbPrintDriver.USB_Write(storePinCode);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: pincode printed");
                        }
                    }
                    if (printCompanyContact){
                        if (companyPhone != null && !companyPhone.isEmpty()) {
                            hsUsbPrintDriver.USB_Write(companyPhone);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    } else if (printStoreContact){
                        if (storePhone != null && !storePhone.isEmpty()) {
                            hsUsbPrintDriver.USB_Write(storePhone);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    }
                    if (printCompanyEmail){
                        if (companyEmail != null && !companyEmail.isEmpty()) {
                            hsUsbPrintDriver.USB_Write(companyEmail);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    } else if (printStoreEmail){
                        if (storeEmail != null && !storeEmail.isEmpty()) {
                            hsUsbPrintDriver.USB_Write(storeEmail);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    }

                    // The registration label depends on the company tax type. GST prints "GSTIN :
                    // ", GST_GLOBAL prints the company's own registration label followed by " : ",
                    // and every other type prints "TRN : ". If a flag is on but the number is
                    // null, the label prints alone.
                    String gstString = "";
                    if(companyTaxType.equals(TaxType.GST)) {
                        if (printCompanyGstNumber) {
                            gstString += "";
                            gstString += "GSTIN : ";
                            gstString += companyGstNumber == null ? "" : companyGstNumber;
                        } else if (printStoreGstNumer) {
                            gstString += "";
                            gstString += "GSTIN : ";
                            gstString += storeGstNumber == null ? "" : storeGstNumber;
                        }
                    } else if(companyTaxType.equals(TaxType.GST_GLOBAL)) {
                        if (printCompanyGstNumber) {
                            gstString += "";
                            gstString += companyTaxRegLabel;
                            gstString += " : ";
                            gstString += companyGstNumber == null ? "" : companyGstNumber;
                        } else if (printStoreGstNumer) {
                            gstString += "";
                            gstString += companyTaxRegLabel;
                            gstString += " : ";
                            gstString += storeGstNumber == null ? "" : storeGstNumber;
                        }
                    } else {
                        if (printCompanyGstNumber) {
                            gstString += "";
                            gstString += "TRN : ";
                            gstString += companyGstNumber == null ? "" : companyGstNumber;
                        } else if (printStoreGstNumer) {
                            gstString += "";
                            gstString += "TRN : ";
                            gstString += storeGstNumber == null ? "" : storeGstNumber;
                        }
                    }
                    // gstString stays empty only when neither the company nor the store GSTIN flag
                    // is set, and then the line is skipped.
                    if (gstString != null && !gstString.isEmpty()) {
                        hsUsbPrintDriver.USB_Write(gstString);
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                        Log.i("UsbPrintUtil", "Bluetooth Printing: GST printed");
                    }
                    hsUsbPrintDriver.USB_Write(printHeader);
                    hsUsbPrintDriver.LF();
                    hsUsbPrintDriver.CR();
                    Log.i("UsbPrintUtil", "Bluetooth Printing: Bill Header printed");

                    // Both halves are padded to half the line width, so the return number sits on
                    // the left and the date on the right of one row. The date is converted from
                    // the stored yyyy-MM-dd'T'HH:mm:ss text to dd-MM-yyyy.
                    String headerRow = (left.format("Ret.No:" + (saleReturnT.getSarNoPrefix() == null ? "" : saleReturnT.getSarNoPrefix()) + (saleReturnT.getSarNumber() == null ? "" : saleReturnT.getSarNumber()), null));
                    headerRow += (right.format("Date:" + GeneralMethods.convertDateFormat(saleReturnT.getSarDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy"), null));
                    // Left alignment is needed here because the padded row already fills the
                    // width, and the header above was centered.
                    hsUsbPrintDriver.SetAlignMode((byte) 0);
                    hsUsbPrintDriver.USB_Write(headerRow);
                    hsUsbPrintDriver.LF();
                    hsUsbPrintDriver.CR();
                    Log.i("UsbPrintUtil", "Bluetooth Printing: Invoice number printed");
                    String customerNameString, customerAddressString, customerPhoneString, customerTRNString;
                    if (customer != null) {
                        customerNameString = "Customer: " + customer.getCusName();
                        customerAddressString = "";
                        customerAddressString += customer.getCusAddressLine1() != null && !customer.getCusAddressLine1().isEmpty() ? customer.getCusAddressLine1() + ", " : "";
                        customerAddressString += customer.getCusAddressLine2() != null && !customer.getCusAddressLine2().isEmpty() ? customer.getCusAddressLine2() + ", " : "";
                        customerAddressString += customer.getCusCity() != null && !customer.getCusCity().isEmpty() ? customer.getCusCity() + ", " : "";
                        // Unlike the other address parts, a missing pin code appends a single
                        // space rather than "". For any customer the address string is therefore
                        // non-empty, and the address row always prints, even if it is only a
                        // space.
                        customerAddressString += customer.getCusPinCode() != null && !customer.getCusPinCode().isEmpty() ? customer.getCusPinCode() + ", " : " ";
                        customerAddressString += customer.getCusLandmark() != null && !customer.getCusLandmark().isEmpty() ? customer.getCusLandmark() + ", " : "";
                        // The phone string always starts with "Ph: ", so for a known customer the
                        // phone row prints even when there is no number. Likewise the TRN string
                        // always carries its label, and printing it depends only on
                        // printPartyGstNumber.
                        customerPhoneString = "";
                        customerPhoneString += "Ph: ";
                        customerPhoneString += customer.getCusPhone() != null && !customer.getCusPhone().isEmpty() ? customer.getCusPhone() : "";
                        customerTRNString = "";
                        customerTRNString += companyTaxType.equals(TaxType.GST) ? "GSTIN: " : companyTaxType.equals(TaxType.GST_GLOBAL) ? companyTaxRegLabel + " : " : "TRN : ";
                        customerTRNString += customer.getCusTaxRegNo() != null && !customer.getCusTaxRegNo().isEmpty() ? customer.getCusTaxRegNo() : "";
                    }  else {
                        // A return with no customer still prints "Customer: ". The empty address,
                        // phone and TRN strings are skipped below.
                        customerNameString = "Customer: ";
                        customerAddressString = "";
                        customerPhoneString = "";
                        customerTRNString = "";
                    }
                    hsUsbPrintDriver.USB_Write(fullAlignFormat.format(customerNameString, null));
                    hsUsbPrintDriver.LF();
                    hsUsbPrintDriver.CR();
                    if (customerAddressString != null && !customerAddressString.isEmpty()) {
                        hsUsbPrintDriver.USB_Write(fullAlignFormat.format(customerAddressString, null));
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                    }
                    if (customerPhoneString != null && !customerPhoneString.isEmpty()) {
                        hsUsbPrintDriver.USB_Write(fullAlignFormat.format(customerPhoneString, null));
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                    }
                    if (customerTRNString != null && !customerTRNString.isEmpty()) {
                        if (printPartyGstNumber){
                            hsUsbPrintDriver.USB_Write(fullAlignFormat.format(customerTRNString, null));
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                        }
                    }

                    // These are the number and date of the original invoice being returned, not of
                    // the return itself.
                    String InvoiceNumberString = left.format("Inv.No:" + (saleReturnT.getSarInvoiceNumber() == null ? "" : saleReturnT.getSarInvoiceNumber()), null);
                    InvoiceNumberString += right.format("Inv.Date:" + (GeneralMethods.convertDateFormat(saleReturnT.getSarInvoiceDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy")), null);
                    hsUsbPrintDriver.SetAlignMode((byte) 0);
                    hsUsbPrintDriver.USB_Write(InvoiceNumberString);
                    hsUsbPrintDriver.LF();
                    hsUsbPrintDriver.CR();
                    Log.i("UsbPrintUtil", "Bluetooth Printing: Invoice number printed");
                    hsUsbPrintDriver.USB_Write(lineHyphen);

                    // The header labels must use the same StringAlign objects as the rows
                    // (item/tItem and so on, with equal widths), so that titles sit over their
                    // values.
                    String hadrerString = "";
                    if (enableCompositScheme) {
                        hadrerString += item.format("ITEM", null);
                        hadrerString += qty.format("QTY", null);
                        hadrerString += price.format("PRICE", null);
                        hadrerString += amount.format("AMOUNT", null);
                    } else {
                        hadrerString += item.format("ITEM", null);
                        // The tax column title follows the company tax type: "GST", the company's
                        // own tax label for GST_GLOBAL, or "VAT".
                        String taxString = companyTaxType.equals(TaxType.GST) ? "GST" : companyTaxType.equals(TaxType.GST_GLOBAL) ? companyTaxLabel : "VAT";
                        hadrerString += tax.format(taxString, null);
                        hadrerString += qty.format("QTY", null);
                        hadrerString += price.format("PRICE", null);
                        hadrerString += amount.format("AMOUNT" , null);
                    }
                    hsUsbPrintDriver.LF();
                    hsUsbPrintDriver.CR();
                    hsUsbPrintDriver.USB_Write(hadrerString);
                    hsUsbPrintDriver.LF();
                    hsUsbPrintDriver.CR();
                    hsUsbPrintDriver.USB_Write(lineHyphen);
                    Double qtyTotal = 0.0;
                    double itemPrice = 0, taxPer = 0, discountPer = 0;
                    // net amount per tax rate, for the tax summary
                    Map<Double, Double> taxMap = new HashMap<>();
                    // The product record is read for every line but used only when the regional
                    // name, item code or HSN flag is on.
                    for (SaleReturnLineItem saleReturnLineItem: saleReturnT.getSaleReturnLineItems()) { Product product = productService.findByUid(saleReturnLineItem.getSrlItemUid());
                        itemPrice = saleReturnLineItem.getSrlRate() == null ? 0.0 : saleReturnLineItem.getSrlRate();
                        discountPer = saleReturnLineItem.getSrlDiscountPer() == null ? 0.0 : saleReturnLineItem.getSrlDiscountPer();
                        taxPer = saleReturnLineItem.getSrlTaxPer() == null ? 0.0 : saleReturnLineItem.getSrlTaxPer();
                        Double srlKfCessPer = saleReturnLineItem.getSrlKFCessPer() == null ? 0.0 : saleReturnLineItem.getSrlKFCessPer();
                        Double srlCessPar = saleReturnLineItem.getSrlCessPer() == null ? 0.0 : saleReturnLineItem.getSrlCessPer();
                        Double srlAddCessRate = saleReturnLineItem.getSrlAddCessRate() == null ? 0.0 : saleReturnLineItem.getSrlAddCessRate();
                        Double previousTaxValue = 0.0;
                        if (taxMap.containsKey(taxPer)) {
                            previousTaxValue = taxMap.get(taxPer);
                        }
                        taxMap.put(taxPer, previousTaxValue + (saleReturnLineItem.getSrlNetAmount() == null ? 0.0 : saleReturnLineItem.getSrlNetAmount()));
                        qtyTotal += saleReturnLineItem.getSrlQty();
                        String itemPriceString = "";
                        String itemAmountString = "";
                        if (inclusiveOfTax == 1) {
                            itemPriceString = GeneralMethods.formatNumber(mContext, GeneralMethods.getNetPrice(mContext, itemPrice, taxPer, discountPer, saleReturnLineItem.getSrlTaxIncl(), srlKfCessPer, srlCessPar, srlAddCessRate));
                            itemAmountString = GeneralMethods.formatNumber(mContext, saleReturnLineItem.getSrlAmount());
                        } else {
                            itemPriceString = GeneralMethods.formatNumber(mContext, GeneralMethods.getGrossPrice(mContext, itemPrice, taxPer, discountPer, saleReturnLineItem.getSrlTaxIncl(), srlKfCessPer, srlCessPar, srlAddCessRate));
                            itemAmountString = GeneralMethods.formatNumber(mContext, saleReturnLineItem.getSrlNetAmount());
                        }
                        // The item column in the numeric row is left blank, because the item name
                        // is printed on its own full-width line above it. The row carries only
                        // tax, qty, price and amount.
                        String itemNameString = "";
                        if (enableCompositScheme){
                            itemNameString += tItem.format("", null);
                            itemNameString += tQty.format(saleReturnLineItem.getSrlQty().toString(), null);
                            itemNameString += tPrice.format(itemPriceString, null);
                            itemNameString += tAmount.format(itemAmountString, null);
                        } else {
                            itemNameString += tItem.format("", null);
                            // The rate is printed through Double's toString, so 18 appears as
                            // "18.0%". That is already the full 5-column tax width of the 80 and
                            // 32 layouts.
                            itemNameString += tTax.format(taxPer + "%", null);
                            itemNameString += tQty.format(saleReturnLineItem.getSrlQty().toString(), null);
                            itemNameString += tPrice.format(itemPriceString, null);
                            itemNameString += tAmount.format(itemAmountString, null);
                        }
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                        hsUsbPrintDriver.USB_Write(fullAlignFormat.format(saleReturnLineItem.getSrlItemName(), null));
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                        if (printRegionalLanguageName){
                            if (product.getRegionalName() != null && !product.getRegionalName().isEmpty()) {
                                hsUsbPrintDriver.USB_Write(fullAlignFormat.format(product.getRegionalName(), null));
                                hsUsbPrintDriver.LF();
                                hsUsbPrintDriver.CR();
                            }
                        }
                        if (printItemCode){
                            if (product.getCode() != null && !product.getCode().isEmpty()) {
                                hsUsbPrintDriver.USB_Write(fullAlignFormat.format("Code: " + product.getCode(), null));
                                hsUsbPrintDriver.LF();
                                hsUsbPrintDriver.CR();
                            }
                        }
                        if (printHsnCode){
                            if (product.getHsnCode() != null && !product.getHsnCode().isEmpty()) {
                                hsUsbPrintDriver.USB_Write(fullAlignFormat.format("HSN: " + product.getHsnCode(), null));
                                hsUsbPrintDriver.LF();
                                hsUsbPrintDriver.CR();
                            }
                        }
                        // This numeric row is written without its own line feed. The LF/CR at the
                        // start of the next item, or the one after the loop, ends the line.
                        hsUsbPrintDriver.USB_Write(itemNameString);
                    }
                    hsUsbPrintDriver.LF();
                    hsUsbPrintDriver.CR();
                    hsUsbPrintDriver.USB_Write(lineHyphen);
                    String totalAmountString = "";
                    if (inclusiveOfTax == 1) {
                        totalAmountString = GeneralMethods.formatNumber(mContext, saleReturnT.getSarAmount());
                    } else {
                        totalAmountString = GeneralMethods.formatNumber(mContext, saleReturnT.getSarNetAmount());
                    }
                    // The qty and amount here line up under the item table only because the
                    // total-row widths add up to the same `line` width.
                    String headerString = headerAlign.format("Total", null);
                    headerString += totalQtyAlignFormat.format(GeneralMethods.formatNumber(mContext, qtyTotal), null);
                    headerString += amountAlignFormat.format(totalAmountString, null);
                    hsUsbPrintDriver.LF();
                    hsUsbPrintDriver.CR();
                    hsUsbPrintDriver.USB_Write(headerString);
                    hsUsbPrintDriver.LF();
                    hsUsbPrintDriver.CR();
                    hsUsbPrintDriver.USB_Write(lineHyphen);


                    // The composite scheme prints no tax breakdown. Otherwise the separator after
                    // this block prints even when tax details are turned off.
                    if (!enableCompositScheme) {
                        String gstTaxString;
                        if (printTaxDetails) {
                            gstTaxString = "";
                            gstTaxString += " ";
                            gstTaxString += stringAlignTax.format("Gross", null);
                            gstTaxString += stringAlignTax.format("Tax", null);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                            hsUsbPrintDriver.SetAlignMode((byte) 2);
                            hsUsbPrintDriver.USB_Write(gstTaxString);
                            // taxMap is a HashMap, so the rate lines come out in no guaranteed
                            // order. They may differ from the order the items were printed in.
                            for(Map.Entry<Double, Double> rateEntry : taxMap.entrySet()){
                                // The round trip through toString gives back the same value, so
                                // taxKey and taxValue equal the map's key and summed net amount.
                                Double taxKey = Double.valueOf(rateEntry.getKey().toString());
                                Double taxValue = Double.valueOf(rateEntry.getValue().toString());
                                if (companyTaxType.equals(TaxType.GST)){
                                    // GST is split into two equal halves
                                    Double stateGsTper = Double.valueOf(taxKey / 2);
                                    Double stateGsTRate = Double.valueOf(taxValue);
                                    Double stateGsTValue = Double.valueOf((stateGsTper / 100) * stateGsTRate );
                                    String cGstName = companyLocationType.equals(LocationType.STATE) ? ("CGST@" + stateGsTper + "%") : ("CGST@" + stateGsTper + "%");
                                    // In a STATE location the second half is labelled SGST,
                                    // otherwise UTGST. The first half is labelled CGST either way,
                                    // because both branches of cGstName build the same text.
                                    String sGstName = companyLocationType.equals(LocationType.STATE) ? ("SGST@" + stateGsTper + "%") : ("UTGST@" + stateGsTper + "%");

                                    String stringSGst = "";
                                    stringSGst += sGstName;
                                    stringSGst += " ";
                                    stringSGst += stringAlignTax.format(GeneralMethods.formatNumber(mContext, stateGsTRate), null);
                                    stringSGst += stringAlignTax.format(GeneralMethods.formatNumber(mContext, stateGsTValue), null);

                                    String stringCGst = "";
                                    stringCGst += cGstName;
                                    stringCGst += " ";
                                    stringCGst += stringAlignTax.format(GeneralMethods.formatNumber(mContext, stateGsTRate), null);
                                    stringCGst += stringAlignTax.format(GeneralMethods.formatNumber(mContext, stateGsTValue), null);

                                    hsUsbPrintDriver.LF();
                                    hsUsbPrintDriver.CR();
                                    hsUsbPrintDriver.USB_Write(stringCGst);
                                    hsUsbPrintDriver.LF();
                                    hsUsbPrintDriver.CR();
                                    hsUsbPrintDriver.USB_Write(stringSGst);
                                } else if (companyTaxType.equals(TaxType.GST_GLOBAL)){
                                    String taxName =  companyTaxLabel + "@" + taxKey + "%";
                                    Double stateGsTRate = Double.valueOf(taxValue);
                                    // A single line per rate under the company's own tax label:
                                    // 5.0% on 200 of net amount prints a tax of 10.
                                    Double taxAmount = Double.valueOf((taxKey / 100) * stateGsTRate );
                                    String taxString = "";
                                    taxString += taxName;
                                    taxString += " ";
                                    taxString += stringAlignTax.format(GeneralMethods.formatNumber(mContext, stateGsTRate), null);
                                    taxString += stringAlignTax.format(GeneralMethods.formatNumber(mContext, taxAmount), null);
                                    hsUsbPrintDriver.LF();
                                    hsUsbPrintDriver.CR();
                                    hsUsbPrintDriver.USB_Write(taxString);
                                } else {
                                    // Any tax type other than GST and GST_GLOBAL is labelled VAT
                                    // here, matching the "VAT" column header.
                                    String taxName = "VAT@" + taxKey + "%";
                                    Double stateGsTRate = Double.valueOf(taxValue);
                                    Double taxAmount = Double.valueOf((taxKey / 100) * stateGsTRate );
                                    String taxString = "";
                                    taxString += taxName;
                                    taxString += " ";
                                    taxString += stringAlignTax.format(GeneralMethods.formatNumber(mContext, stateGsTRate), null);
                                    taxString += stringAlignTax.format(GeneralMethods.formatNumber(mContext, taxAmount), null);
                                    hsUsbPrintDriver.LF();
                                    hsUsbPrintDriver.CR();
                                    hsUsbPrintDriver.USB_Write(taxString);
                                }
                            }
                        }
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                        hsUsbPrintDriver.USB_Write(lineHyphen);
                    }
                    hsUsbPrintDriver.LF();
                    hsUsbPrintDriver.CR();
                    hsUsbPrintDriver.SetAlignMode((byte) 0);
                    // The composite footer has no cess lines. The GST-type footers add the KF
                    // cess, and the cess plus additional cess pair, only when those are enabled.
                    // Cess amounts fall back to 0 when null, while the other amounts are unboxed
                    // as returned.
                    if (enableCompositScheme) {
                        if (printDiscount){
                            hsUsbPrintDriver.USB_Write(footerAlignFormat.format("Discount: " + GeneralMethods.formatNumber(mContext, saleReturnT.getSarDiscount().doubleValue()), null));
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                        }
                        if (printBillDiscount){
                            hsUsbPrintDriver.USB_Write(footerAlignFormat.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, saleReturnT.getSarBillDiscount().doubleValue()), null));
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                        }
                        if (printOtherExpense){
                            hsUsbPrintDriver.USB_Write(footerAlignFormat.format("Other Expense: " + GeneralMethods.formatNumber(mContext, saleReturnT.getSarOtherExpense().doubleValue()), null));
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                        }
                        if (printFraightCharge){
                            hsUsbPrintDriver.USB_Write(footerAlignFormat.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, saleReturnT.getSarFreightCharge().doubleValue()), null));
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                        }
                        if (printRoundOff){
                            hsUsbPrintDriver.USB_Write(footerAlignFormat.format("Round Off : " + GeneralMethods.formatNumber(mContext, saleReturnT.getSarRoundOff().doubleValue()), null));
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                        }
                        hsUsbPrintDriver.USB_Write(footerAlignFormat.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, saleReturnT.getSarTotalAmount().doubleValue()), null));
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                    } else {
                        // GST_GLOBAL shares the GST footer. Only the labels earlier on the receipt
                        // differ between the two.
                        if (companyTaxType.equals(TaxType.GST) || companyTaxType.equals(TaxType.GST_GLOBAL)) {
                            if (printDiscount){
                                hsUsbPrintDriver.USB_Write(footerAlignFormat.format("Discount: " + GeneralMethods.formatNumber(mContext, saleReturnT.getSarDiscount().doubleValue()), null));
                                hsUsbPrintDriver.LF();
                                hsUsbPrintDriver.CR();
                            }
                            if (enableKfCess) {
                                hsUsbPrintDriver.USB_Write(footerAlignFormat.format("KFCess: " + GeneralMethods.formatNumber(mContext, saleReturnT.getSarKFCessAmount() == null ? 0 : saleReturnT.getSarKFCessAmount()), null));
                                hsUsbPrintDriver.LF();
                                hsUsbPrintDriver.CR();
                            }
                            if (enableCess){
                                hsUsbPrintDriver.USB_Write(footerAlignFormat.format("Cess Amt: " + GeneralMethods.formatNumber(mContext, saleReturnT.getSarCessAmount() == null ? 0 :saleReturnT.getSarCessAmount()), null));
                                hsUsbPrintDriver.LF();
                                hsUsbPrintDriver.CR();

                                hsUsbPrintDriver.USB_Write(footerAlignFormat.format("Add Cess: " + GeneralMethods.formatNumber(mContext, saleReturnT.getSarAddCessAmount() == null ? 0 :saleReturnT.getSarAddCessAmount()), null));
                                hsUsbPrintDriver.LF();
                                hsUsbPrintDriver.CR();
                            }
                            if (printBillDiscount){
                                hsUsbPrintDriver.USB_Write(footerAlignFormat.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, saleReturnT.getSarBillDiscount().doubleValue()), null));
                                hsUsbPrintDriver.LF();
                                hsUsbPrintDriver.CR();
                            }
                            if (printOtherExpense){
                                hsUsbPrintDriver.USB_Write(footerAlignFormat.format("Other Expense: " + GeneralMethods.formatNumber(mContext, saleReturnT.getSarOtherExpense().doubleValue()), null));
                                hsUsbPrintDriver.LF();
                                hsUsbPrintDriver.CR();
                            }
                            if (printFraightCharge){
                                hsUsbPrintDriver.USB_Write(footerAlignFormat.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, saleReturnT.getSarFreightCharge().doubleValue()), null));
                                hsUsbPrintDriver.LF();
                                hsUsbPrintDriver.CR();
                            }
                            if (printRoundOff){
                                hsUsbPrintDriver.USB_Write(footerAlignFormat.format("Round Off : " + GeneralMethods.formatNumber(mContext, saleReturnT.getSarRoundOff().doubleValue()), null));
                                hsUsbPrintDriver.LF();
                                hsUsbPrintDriver.CR();
                            }
                            hsUsbPrintDriver.USB_Write(footerAlignFormat.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, saleReturnT.getSarTotalAmount().doubleValue()), null));
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                        } else if (companyTaxType.equals(TaxType.VAT)) {
                            if (printGrossAmount){
                                hsUsbPrintDriver.USB_Write(footerAlignFormat.format("Gross Amount: " + GeneralMethods.formatNumber(mContext, saleReturnT.getSarGrossAmount().doubleValue()), null));
                                hsUsbPrintDriver.LF();
                                hsUsbPrintDriver.CR();
                            }
                            if (printDiscount){
                                hsUsbPrintDriver.USB_Write(footerAlignFormat.format("Discount: " + GeneralMethods.formatNumber(mContext, saleReturnT.getSarDiscount().doubleValue()), null));
                                hsUsbPrintDriver.LF();
                                hsUsbPrintDriver.CR();
                            }
                            hsUsbPrintDriver.USB_Write(footerAlignFormat.format("Total Before VAT : " + GeneralMethods.formatNumber(mContext, saleReturnT.getSarNetAmount().doubleValue()), null));
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                            hsUsbPrintDriver.USB_Write(footerAlignFormat.format("VAT Amount : " + GeneralMethods.formatNumber(mContext, saleReturnT.getSarTaxAmount().doubleValue()), null));
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                            if (enableKfCess) {
                                hsUsbPrintDriver.USB_Write(footerAlignFormat.format("KFCess: " + GeneralMethods.formatNumber(mContext, saleReturnT.getSarKFCessAmount() == null ? 0 : saleReturnT.getSarKFCessAmount()), null));
                                hsUsbPrintDriver.LF();
                                hsUsbPrintDriver.CR();
                            }
                            if (enableCess){
                                hsUsbPrintDriver.USB_Write(footerAlignFormat.format("Cess Amt: " + GeneralMethods.formatNumber(mContext, saleReturnT.getSarCessAmount() == null ? 0 :saleReturnT.getSarCessAmount()), null));
                                hsUsbPrintDriver.LF();
                                hsUsbPrintDriver.CR();

                                hsUsbPrintDriver.USB_Write(footerAlignFormat.format("Add Cess: " + GeneralMethods.formatNumber(mContext, saleReturnT.getSarAddCessAmount() == null ? 0 :saleReturnT.getSarAddCessAmount()), null));
                                hsUsbPrintDriver.LF();
                                hsUsbPrintDriver.CR();
                            }
                            hsUsbPrintDriver.USB_Write(footerAlignFormat.format("VAT Inclusive Amount : " + GeneralMethods.formatNumber(mContext, saleReturnT.getSarAmount().doubleValue()), null));
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                            if (printBillDiscount){
                                hsUsbPrintDriver.USB_Write(footerAlignFormat.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, saleReturnT.getSarBillDiscount().doubleValue()), null));
                                hsUsbPrintDriver.LF();
                                hsUsbPrintDriver.CR();
                            }
                            if (printOtherExpense){
                                hsUsbPrintDriver.USB_Write(footerAlignFormat.format("Other Expense: " + GeneralMethods.formatNumber(mContext, saleReturnT.getSarOtherExpense().doubleValue()), null));
                                hsUsbPrintDriver.LF();
                                hsUsbPrintDriver.CR();
                            }
                            if (printFraightCharge){
                                hsUsbPrintDriver.USB_Write(footerAlignFormat.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, saleReturnT.getSarFreightCharge().doubleValue()), null));
                                hsUsbPrintDriver.LF();
                                hsUsbPrintDriver.CR();
                            }
                            if (printRoundOff){
                                hsUsbPrintDriver.USB_Write(footerAlignFormat.format("Round Off : " + GeneralMethods.formatNumber(mContext, saleReturnT.getSarRoundOff().doubleValue()), null));
                                hsUsbPrintDriver.LF();
                                hsUsbPrintDriver.CR();
                            }
                            hsUsbPrintDriver.USB_Write(footerAlignFormat.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, saleReturnT.getSarTotalAmount().doubleValue()), null));
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                        } else {
                            if (printDiscount){
                                hsUsbPrintDriver.USB_Write(footerAlignFormat.format("Discount: " + GeneralMethods.formatNumber(mContext, saleReturnT.getSarDiscount().doubleValue()), null));
                                hsUsbPrintDriver.LF();
                                hsUsbPrintDriver.CR();
                            }
                            if (enableKfCess) {
                                hsUsbPrintDriver.USB_Write(footerAlignFormat.format("KFCess: " + GeneralMethods.formatNumber(mContext, saleReturnT.getSarKFCessAmount() == null ? 0 : saleReturnT.getSarKFCessAmount()), null));
                                hsUsbPrintDriver.LF();
                                hsUsbPrintDriver.CR();
                            }
                            if (enableCess){
                                hsUsbPrintDriver.USB_Write(footerAlignFormat.format("Cess Amt: " + GeneralMethods.formatNumber(mContext, saleReturnT.getSarCessAmount() == null ? 0 : saleReturnT.getSarCessAmount()), null));
                                hsUsbPrintDriver.LF();
                                hsUsbPrintDriver.CR();

                                hsUsbPrintDriver.USB_Write(footerAlignFormat.format("Add Cess: " + GeneralMethods.formatNumber(mContext, saleReturnT.getSarAddCessAmount() == null ?0: saleReturnT.getSarAddCessAmount()), null));
                                hsUsbPrintDriver.LF();
                                hsUsbPrintDriver.CR();
                            }
                            if (printBillDiscount){
                                hsUsbPrintDriver.USB_Write(footerAlignFormat.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, saleReturnT.getSarBillDiscount().doubleValue()), null));
                                hsUsbPrintDriver.LF();
                                hsUsbPrintDriver.CR();
                            }
                            if (printOtherExpense){
                                hsUsbPrintDriver.USB_Write(footerAlignFormat.format("Other Expense: " + GeneralMethods.formatNumber(mContext, saleReturnT.getSarOtherExpense().doubleValue()), null));
                                hsUsbPrintDriver.LF();
                                hsUsbPrintDriver.CR();
                            }
                            if (printFraightCharge){
                                hsUsbPrintDriver.USB_Write(footerAlignFormat.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, saleReturnT.getSarFreightCharge().doubleValue()), null));
                                hsUsbPrintDriver.LF();
                                hsUsbPrintDriver.CR();
                            }
                            if (printRoundOff){
                                hsUsbPrintDriver.USB_Write(footerAlignFormat.format("Round Off : " + GeneralMethods.formatNumber(mContext, saleReturnT.getSarRoundOff().doubleValue()), null));
                                hsUsbPrintDriver.LF();
                                hsUsbPrintDriver.CR();
                            }
                            hsUsbPrintDriver.USB_Write(footerAlignFormat.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, saleReturnT.getSarTotalAmount().doubleValue()), null));
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                        }
                    }
                    hsUsbPrintDriver.USB_Write(lineHyphen);
                    hsUsbPrintDriver.LF();
                    hsUsbPrintDriver.CR();


                    String paymentMode = "";
                    String receivedAmount = "";
                    // Mode-of-payment code 0 prints CASH with the paid amount, and 2 prints CREDIT
                    // with no received text. Any other code leaves both strings empty, so "Payment
                    // Mode:" prints with nothing after it.
                    if (saleReturnT.getSarMOP().equals(0)) {
                        paymentMode += "";
                        paymentMode += "CASH";
                        receivedAmount = "Paid:" + GeneralMethods.formatNumber(mContext, saleReturnT.getSarPaidAmount()) ;
                    } else if (saleReturnT.getSarMOP().equals(2)) {
                        paymentMode += "";
                        paymentMode += "CREDIT";
                        receivedAmount = "";
                    }

                    if (printPaymentMode) {
                        hsUsbPrintDriver.USB_Write("Payment Mode:" + paymentMode);
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                    }
                    // For credit, or an unknown mode, receivedAmount is "", and this writes an
                    // empty line followed by a line feed.
                    if (printReceivedAmount) {
                        hsUsbPrintDriver.USB_Write(receivedAmount);
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                    }

                    // This is the due amount on the return itself, not the party's ledger balance.
                    // A total of 500 with 300 paid prints "Balance: 200".
                    if (printBalanceAmount){
                        Double totalAmount = saleReturnT.getSarTotalAmount();
                        Double paidAmount = saleReturnT.getSarPaidAmount();
                        Double dueAmount = totalAmount - paidAmount;
                        hsUsbPrintDriver.USB_Write("Balance: " + GeneralMethods.formatNumber(mContext, dueAmount.doubleValue()));
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                    }

                    // This balance comes from the account ledger lookup done before printing, not
                    // from this return.
                    if (printPartyBalance){
                        hsUsbPrintDriver.USB_Write("Party Balance: " + GeneralMethods.formatNumber(mContext, balanceAmount.doubleValue()));
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                    }

                    if (printSalesMan) {
                        // The user lookup runs once per copy, because it sits inside the copy
                        // loop.
                        User user = userService.findByUid(saleReturnT.getSarCreatedBy());
                        hsUsbPrintDriver.USB_Write("Sales man : " + (user != null ? user.getUsername() : ""));
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                    }
                    String notesString = "";
                    notesString += (saleReturnT.getSarNarration() == null ? "" : saleReturnT.getSarNarration());
                    // T&C text is appended on its own line after the narration, only when its flag
                    // is on. With the flag on, the result is never empty, because it holds at
                    // least "\n".
                    notesString += printTermsAndConditions ? ("\n" + termAndCondition) : "";

                    if (notesString != null && !notesString.isEmpty()){
                        // Center alignment set here stays in force for the signature, QR and
                        // branding. The next copy resets it through SetDefaultSetting.
                        hsUsbPrintDriver.SetAlignMode((byte) 1);
                        hsUsbPrintDriver.USB_Write(notesString);
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();

                    }
                    if (printSignature){
                        hsUsbPrintDriver.USB_Write(lineHyphen);
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                        hsUsbPrintDriver.SetAlignMode((byte) 1);
                        // The four blank feeds after "For <company>" leave room for a handwritten
                        // signature above signatureText.
                        hsUsbPrintDriver.USB_Write("For " + companyName);
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                        hsUsbPrintDriver.USB_Write(signatureText);
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                    }
                    if (printQrCode){
                        // The QR content is built from company name, company GSTIN, return date,
                        // total amount and tax amount. A null image skips the QR block.
                        Bitmap qrCodeImage = GeneralMethods.generateInvoiceQRCodeImageThermal(mContext,companyName, companyGstNumber, saleReturnT.getSarDate(), saleReturnT.getSarTotalAmount(), saleReturnT.getSarTaxAmount());
                        if (qrCodeImage != null) {
                            hsUsbPrintDriver.SetAlignMode((byte) 1);
                            hsUsbPrintDriver.SetCharacterPrintMode((byte) 56);//Double-height + Double-width
                            printImage(hsUsbPrintDriver,qrCodeImage,0);
                            // feed paper
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();

                        }
                    }

                    if (!hideBranding) {
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                        // Print mode goes back to 0 for the branding text, because the QR block
                        // may have left the 56 mode set.
                        hsUsbPrintDriver.SetCharacterPrintMode((byte) 0);
                        hsUsbPrintDriver.USB_Write(mContext.getResources().getString(R.string.CompanyBranding));
                    }
                    // Four blank feeds separate the last printed line from the partial cut.
                    hsUsbPrintDriver.LF();
                    hsUsbPrintDriver.CR();
                    hsUsbPrintDriver.LF();
                    hsUsbPrintDriver.CR();
                    hsUsbPrintDriver.LF();
                    hsUsbPrintDriver.CR();
                    hsUsbPrintDriver.LF();
                    hsUsbPrintDriver.CR();
                    hsUsbPrintDriver.PartialCutPaper();
                }

                // open the cash drawer
                hsUsbPrintDriver.OpenDrawer((byte) 0, (byte) 5, (byte) 0);


            }});
        // Two prints started back to back run on separate threads. Both call
        // HsUsbPrintDriver.getInstance(), and nothing here orders their writes.
        thread.start();

    }

}
