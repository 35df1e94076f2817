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

/**
 * Prints a purchase bill as plain text lines through HsBluetoothPrintDriver. Column layout comes
 * from StringAlign padding, so every row's widths must add up to the paper's character count
 * chosen below.
 */
public class BluetoothPrintUtil {
    DeviceInfoService deviceInfoService = new DeviceInfoService();
    CompanySettingService companySettingService = new CompanySettingService();
    ProductService productService = new ProductService();
    AccountLedgerService accountLedgerService = new AccountLedgerService();
    VendorService vendorService = new VendorService();
    HashMap<String, String> companySettingsMap = new HashMap<>();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();
    private Context mContext;

    /**
     * Returns at once. The lookups and all printer writes run on a new thread, and nothing is
     * reported back to the caller.
     */
    public void printPurchase(Purchase purchase){
        // Settings, vendor, store and company are read once per call, before the copies loop, so
        // every copy prints the same data and flags.
        new Thread(new Runnable() {
            @Override
            public void run() {

                Log.i("UsbPrintUtil", "Bluetooth Printing Started");
                Boolean shouldPrintHeader = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HEADER");
                SettingService.getDevicePrinterTheme();

                Boolean printCompanyLogo = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_LOGO");
                Boolean printCompanyName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_NAME");
                Boolean printCompanyAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_ADDRESS");
                Boolean printCompanyContact = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_CONTACT");
                Boolean printCompanyEmail = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_EMAIL");
                Boolean printCompanyBank = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_BANK_INFO");
                Boolean printCompanyGstin = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_GSTIN");

                Boolean printStoreName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_NAME");
                Boolean printStoreAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_ADDRESS");
                Boolean printStoreContact = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_CONTACT");
                Boolean printStoreEmail = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_EMAIL");
                Boolean printStoreBank = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_BANK_INFO");
                Boolean printStoreGstin = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_GSTIN");

                Boolean printPartyGstin = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_GSTIN");

                Boolean printShippingAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SHIPPING_ADDRESS");
                companySettingService.getIntegerSettingsFromMap(companySettingsMap, "PRINT_NO_OF_MINIMUM_ROWS", 0);
                Boolean printTaxDetails = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TAX_DETAILS");
                Boolean printReceivedAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_RECEIVED_AMOUNT");
                Boolean printBalanceAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BALANCE_AMOUNT");
                Boolean printSalesMen = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SALES_MAN");
                Boolean printPartyBalance = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_BALANCE");
                Boolean printItemCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ITEM_CODE");
                Boolean printhsnCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HSN_CODE");
                Boolean printRegionalName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_REGIONAL_NAME");
                Boolean printOriginalDuplicate = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ORIGINAL_DUPLICATE");
                Boolean printTermsAndCondition = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TERMS_AND_CONDITIONS");
                String termsAndCondition = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_TERMS_AND_CONDITIONS", "");
                Boolean printSignature = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SIGNATURE");
                String signatureText = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SIGNATURE_TEXT", "");
                Boolean printPaymentMode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PAYMENT_MODE");
                Boolean printKFCess = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_KF_CESS");
                Boolean printCess = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_CESS");
                Boolean enable_composit_scheme = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"ENABLE_COMPOSIT_SCHEME");
                String printPaperSize = companySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");
                String billHeader = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_PURCHASE_HEADER", "PURCHASE");
                Boolean printGrossAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_GROSS_AMOUNT");
                Boolean printDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_DISCOUNT");
                Boolean printBillDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BILL_DISCOUNT");
                Boolean printOtherExpense = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_OTHER_EXPENSE");
                Boolean printFreightCharge = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_FREIGHT_CHARGE");
                Boolean printRoundOff = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ROUND_OFF");

                // StringAlign alignment codes: 0 = left, 1 = center, 2 = right
                StringAlign alignCenter;
                StringAlign alignCenterFull;
                StringAlign alignCenterStoreName;
                StringAlign alignRightFull;
                StringAlign alignLeftTitle;
                StringAlign alignRightTitle;
                StringAlign alignLeftItemName;
                StringAlign alignCenterTaxPer;
                StringAlign alignRightQty;
                StringAlign alignRightRate;
                StringAlign alignRightAmount;
                StringAlign alignLeftBlankItem;
                StringAlign alignLeftTotal;
                StringAlign alignRightTotalQty;
                StringAlign alignRightTotalAmount;
                StringAlign alignLeftBlankTotal;


                // Column widths per paper size must sum to the line width. For EIGHTY that is 48:
                // the item row is 19+5+8+8+8, the total row is 27+5+16, and the title pair is
                // 24+24.
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    alignCenter = new StringAlign(48, 1);
                    alignCenterFull = new StringAlign(48, 0);
                    alignCenterStoreName = new StringAlign(36, 1);
                    alignRightFull = new StringAlign(48, 2);
                    alignLeftTitle = new StringAlign(24, 0);
                    alignRightTitle = new StringAlign(24, 2);
                    alignLeftItemName = new StringAlign(19, 0);
                    alignCenterTaxPer = new StringAlign(5, 1);
                    // Quantity columns use code 1 in every size, so quantities are centred rather
                    // than right-aligned.
                    alignRightQty = new StringAlign( 8, 1);
                    alignRightRate = new StringAlign( 8, 2);
                    alignRightAmount = new StringAlign( 8, 2);
                    alignLeftBlankItem = new StringAlign(19, 0);
                    alignLeftTotal = new StringAlign(27, 0);
                    alignRightTotalQty = new StringAlign(5, 1);
                    alignRightTotalAmount = new StringAlign(16, 2);
                    alignLeftBlankTotal = new StringAlign(32, 0);

                    // In the composite scheme the tax column shrinks to 0 and its width moves to
                    // the other columns. The row still sums to 48: 20+0+8+10+10.
                    if(enable_composit_scheme){
                        alignLeftItemName = new StringAlign(20, 0);
                        alignCenterTaxPer = new StringAlign(0, 1);
                        alignRightRate = new StringAlign( 10, 2);
                        alignRightAmount = new StringAlign( 10, 2);
                        alignLeftBlankItem = new StringAlign(20, 0);
                    }
                } else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    // ONE_HUNDRED_AND_TEN gives 64 columns: the item row is 26+8+10+10+10, the
                    // total row is 36+8+20, and the title pair is 32+32.
                    alignCenter = new StringAlign(64, 1);
                    alignCenterFull = new StringAlign(64, 0);
                    alignCenterStoreName = new StringAlign(56, 1);
                    alignRightFull = new StringAlign(64, 2);
                    alignLeftTitle = new StringAlign(32, 0);
                    alignRightTitle = new StringAlign(32, 2);
                    alignLeftItemName = new StringAlign(26, 0);
                    alignCenterTaxPer = new StringAlign(8, 1);
                    alignRightQty = new StringAlign(10, 1);
                    alignRightRate = new StringAlign(10, 2);
                    alignRightAmount = new StringAlign(10, 2);
                    alignLeftBlankItem = new StringAlign(26, 0);
                    alignLeftTotal = new StringAlign(36, 0);
                    alignRightTotalQty = new StringAlign(8, 1);
                    alignRightTotalAmount = new StringAlign(20, 2);
                    alignLeftBlankTotal = new StringAlign(20, 0);

                    // Composite at 64 columns is 34+0+10+10+10.
                    if(enable_composit_scheme){
                        alignLeftItemName = new StringAlign(34, 0);
                        alignCenterTaxPer = new StringAlign(0, 1);
                        alignRightRate = new StringAlign( 10, 2);
                        alignRightAmount = new StringAlign( 10, 2);
                        alignLeftBlankItem = new StringAlign(34, 0);
                    }
                } else {
                    // Any other printing size falls back to 32 columns: the item row is 5+5+6+8+8
                    // and the total row is 10+6+16. The item-name column is only 5 wide, which is
                    // why names print on their own line.
                    alignCenter = new StringAlign(32, 1);
                    alignCenterFull = new StringAlign(32, 0);
                    alignCenterStoreName = new StringAlign(24, 1);
                    alignRightFull = new StringAlign(32, 2);
                    alignLeftTitle = new StringAlign(16, 0);
                    alignRightTitle = new StringAlign(16, 2);
                    alignLeftItemName = new StringAlign(5, 0);
                    alignCenterTaxPer = new StringAlign(5, 1);
                    alignRightQty = new StringAlign( 6, 1);
                    alignRightRate = new StringAlign( 8, 2);
                    alignRightAmount = new StringAlign( 8, 2);
                    alignLeftBlankItem = new StringAlign(5, 0);
                    alignLeftTotal = new StringAlign(10, 0);
                    alignRightTotalQty = new StringAlign(6, 1);
                    alignRightTotalAmount = new StringAlign(16, 2);
                    alignLeftBlankTotal = new StringAlign(16, 0);

                    // Composite at 32 columns is 8+0+6+9+9.
                    if(enable_composit_scheme){
                        alignLeftItemName = new StringAlign(8, 0);
                        alignCenterTaxPer = new StringAlign(0, 1);
                        alignRightRate = new StringAlign( 9, 2);
                        alignRightAmount = new StringAlign( 9, 2);
                        alignLeftBlankItem = new StringAlign(8, 0);
                    }
                }

                // These defaults apply when no device, store or company row is found. The bill
                // then uses GST labels and the CGST/SGST split.
                TaxType taxType = TaxType.GST;
                LocationType locationType = LocationType.STATE;
                Vendor vendor = null;
                Double partyBalance = 0.0;

                // An empty vendor uid is treated the same as null. No lookup is made and the
                // vendor fallback name is used later.
                if(purchase.getPurVendorUid() != null && !purchase.getPurVendorUid().isEmpty()) {
                    vendor = vendorService.findByUid(purchase.getPurVendorUid());
                    AccountLedger accountLedger = accountLedgerService.findPartyWithBalance(purchase.getPurVendorUid());
                    // With no ledger row the party balance stays 0.0.
                    if(accountLedger != null)
                        partyBalance = accountLedger.getBalance();
                }

                // The device is found by the Android secure ID. It leads to the store, and the
                // store leads to the company. Every company and store field below stays at its
                // default if any link is missing.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));

                String logo = null;
                String companyName = "";
                String companyAddress1 = null;
                String companyAddress2 = null;
                String companyGstin = null;
                String companyPincode = null;
                String companyCity = null;
                String companyState = null;
                String companyPhone = null;
                String companyEmail = null;
                String companyBank = null;
                String companyAccountNumber = null;
                String companyIFSCCode = null;
                String taxRegLabel = "";
                String taxLabel = "";
                String storeName = null;
                String storeAddressLine1 = null;
                String storeAddressLine2 = null;
                String storeCity = null;
                String storeState = null;
                String storePinCode = null;
                String storeGstin = null;
                String storePhone = null;
                String storeEmail = null;
                String storeBank = null;
                String storeAccountNumber = null;
                String storeIFSCCode = null;


                if(deviceInfo != null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if(store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if(company != null) {
                            logo = company.getLogo();
                            companyName = company.getName();
                            companyAddress1 = company.getAddressLine1();
                            companyAddress2 = company.getAddressLine2();
                            companyGstin = company.getCompanyGSTNumber();
                            companyPincode = company.getPinCode();
                            companyCity = company.getCity();
                            companyState = company.getState();
                            companyPhone = company.getBrandPhone();
                            companyEmail = company.getBrandEmail();
                            companyBank = company.getBankName() != null ? company.getBankName() : null;
                            companyAccountNumber = company.getBankAccNo() != null ? company.getBankAccNo() : null;
                            companyIFSCCode = company.getBankIFSC() != null ? company.getBankIFSC() : null;
                            // The labels default to "" rather than null, because they are
                            // concatenated into printed text and a null would print as "null".
                            taxRegLabel = company.getTaxRegLabel() == null ? "" : company.getTaxRegLabel();
                            taxLabel = company.getTaxLabel()== null ? "" : company.getTaxLabel();
                            taxType = company.getCompanyTaxType();
                            locationType = company.getCompanyLocationType();
                        }
                        // Store fields are filled even when the company lookup fails. In that case
                        // companyName stays "" and the signature line reads just "For ".
                        storeName = store.getName();
                        storeAddressLine1 = store.getAddressLine1();
                        storeAddressLine2 = store.getAddressLine2();
                        storeGstin = store.getStoreGSTNumber();
                        storePinCode = store.getPinCode();
                        storeCity = store.getCity();
                        storeState= store.getState();
                        storePhone = store.getPhone();
                        storeEmail = store.getEmail();
                        storeBank = store.getBankName() != null ? store.getBankName() : null;
                        storeAccountNumber = store.getBankAccNo() != null ? store.getBankAccNo() : null;
                        storeIFSCCode = store.getBankIFSC() != null ? store.getBankIFSC() : null;
                    }
                }

                // Built once from an empty string with "-" and reused for every rule line on every
                // copy.
                String separatorLine = alignCenter.format("","-");
                HsBluetoothPrintDriver driver = HsBluetoothPrintDriver.getInstance();
                // Begin is called once for all copies. The drawer kick after the loop is likewise
                // sent once.
                driver.Begin();

                Integer noOfPrint = SettingService.getNoOfPrint();
                Integer isItemTableInclusive = SettingService.isItemTableInclusive();

                // Everything from here to the partial cut repeats for each copy. A zero count
                // prints nothing, but the drawer is still kicked.
                for(int m = 0; m<noOfPrint; m++) {
                    // Each copy starts from default printer settings, so the alignment left on by
                    // the previous copy's narration or signature does not carry over.
                    driver.SetDefaultSetting();
                    driver.SetAlignMode((byte) 1);
                    // Character mode 56 covers only the logo and company name. It is reset to 0
                    // before the store name; moving that reset changes how every later line is
                    // printed.
                    driver.SetCharacterPrintMode((byte) 56);

                    /*---------print logo---------*/
                    if (logo != null && !logo.isEmpty() && printCompanyLogo) {
                        // Only the text after the first comma is decoded, so a "data:...;base64,"
                        // prefix is dropped. With no comma, indexOf gives -1, so +1 starts at 0
                        // and the whole string is decoded.
                        byte[] decodedString = Base64.decode(logo.substring(logo.indexOf(",") + 1), Base64.DEFAULT);
                        Bitmap logoBitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                        printImage(driver, logoBitmap, 0);
                        driver.LF();
                        driver.CR();
                    }

                    /*----print company name----*/
                    if (companyName != null && !companyName.isEmpty() && printCompanyName) {
                        driver.BT_Write(companyName);
                        driver.LF();
                        driver.CR();
                        Log.i("UsbPrintUtil", "Bluetooth Printing: company name printed");
                    }
                    driver.SetCharacterPrintMode((byte) 0);
                    /*----print store name----*/
                    if (storeName != null && !storeName.isEmpty() && printStoreName) {
                        driver.BT_Write(storeName);
                        driver.LF();
                        driver.CR();
                    }

                    /*--------company address--------*/
                    if (printCompanyAddress) {
                        // Company address wins. The store address prints only when
                        // PRINT_COMPANY_ADDRESS is off. Each non-empty part gets its own line, and
                        // null or empty parts are skipped.
                        if (companyAddress1 != null && !companyAddress1.isEmpty()) {
                            driver.BT_Write(companyAddress1);
                            driver.LF();
                            driver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: store address 1 printed");
                        }
                        if (companyAddress2 != null && !companyAddress2.isEmpty()) {
                            driver.BT_Write(companyAddress2);
                            driver.LF();
                            driver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: store address 2 printed");
                        }
                        if (companyCity != null && !companyCity.isEmpty()) {
                            driver.BT_Write(companyCity);
                            driver.LF();
                            driver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: city printed");
                        }
                        if (companyState!= null && !companyState.isEmpty()) {
                            driver.BT_Write(companyState);
                            driver.LF();
                            driver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: state printed");
                        }

                        if (companyPincode != null && !companyPincode.isEmpty()) {
                            driver.BT_Write(companyPincode);
                            driver.LF();
                            driver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: pincode printed");
                        }
                    } else if(printStoreAddress) {
                        if (storeAddressLine1 != null && !storeAddressLine1.isEmpty()) {
                            driver.BT_Write(storeAddressLine1);
                            driver.LF();
                            driver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: store address 1 printed");
                        }
                        if (storeAddressLine2 != null && !storeAddressLine2.isEmpty()) {
                            driver.BT_Write(storeAddressLine2);
                            driver.LF();
                            driver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: store address 2 printed");
                        }
                        if (storeCity != null && !storeCity.isEmpty()) {
                            driver.BT_Write(storeCity);
                            driver.LF();
                            driver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: city printed");
                        }
                        if (storeState!= null && !storeState.isEmpty()) {
                            driver.BT_Write(storeState);
                            driver.LF();
                            driver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: state printed");
                        }

                        if (storePinCode != null && !storePinCode.isEmpty()) {
                            driver.BT_Write(storePinCode);
                            driver.LF();
                            driver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: pincode printed");
                        }
                    }
                    /*---------company contact---------*/
                    if (printCompanyContact) {
                        // Same precedence as the address: the store phone prints only when the
                        // company contact flag is off.
                        if (companyPhone != null && !companyPhone.isEmpty()) {
                            driver.BT_Write(companyPhone);
                            driver.LF();
                            driver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    } else if(printStoreContact) {
                        if (storePhone != null && !storePhone.isEmpty()) {
                            driver.BT_Write(storePhone);
                            driver.LF();
                            driver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    }

                    /*---------company email---------*/
                    if (printCompanyEmail) {
                        // Same precedence for email: the company email is used when its flag is
                        // on, otherwise the store email if its flag is on.
                        if (companyEmail != null && !companyEmail.isEmpty()) {
                            driver.BT_Write(companyEmail);
                            driver.LF();
                            driver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    } else if(printStoreEmail) {
                        if (storeEmail != null && !storeEmail.isEmpty()) {
                            driver.BT_Write(storeEmail);
                            driver.LF();
                            driver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    }
                    String gstin = "";
                    // The label depends on tax type: "GSTIN" for GST, the company's own
                    // taxRegLabel for GST_GLOBAL, and "TRN" for anything else. The company number
                    // is preferred over the store number. If the chosen flag is on but the number
                    // is null, the label prints with an empty value. With neither flag on, gstin
                    // stays "" and no line is printed.
                    if(taxType.equals(TaxType.GST)) {
                        if(printCompanyGstin) {
                            gstin += "GSTIN : " + (companyGstin == null ? "" : companyGstin);
                        } else if(printStoreGstin){
                            gstin += "GSTIN : " + (storeGstin == null ? "" : storeGstin);
                        }
                    } else if(taxType.equals(TaxType.GST_GLOBAL)) {
                        if(printCompanyGstin) {
                            gstin += taxRegLabel+" : " + (companyGstin== null ? "" : companyGstin);
                        } else if(printStoreGstin){
                            gstin += taxRegLabel+" : " + (storeGstin == null ? "" : storeGstin);
                        }
                    } else {
                        if(printCompanyGstin) {
                            gstin += "TRN : " + (companyGstin== null ? "" : companyGstin);
                        } else if(printStoreGstin){
                            gstin += "TRN : " + (storeGstin == null ? "" : storeGstin);
                        }
                    }
                    if (gstin != null && !gstin.isEmpty()) {
                        driver.BT_Write(gstin);
                        driver.LF();
                        driver.CR();
                        Log.i("UsbPrintUtil", "Bluetooth Printing: GST printed");
                    }

                    /*----------print bill header----------*/
                    driver.BT_Write(billHeader);
                    driver.LF();
                    driver.CR();
                    Log.i("UsbPrintUtil", "Bluetooth Printing: Bill Header printed");
                    /*----------print bill no and date----------*/
                    String billNo = purchase.getPurNumber() == null ? "" : purchase.getPurNumber();
                    // Invoice number and date share one line: left half and right half, 24+24 at
                    // 48 columns. purDate must match yyyy-MM-dd'T'HH:mm:ss to be converted.
                    String billNoAndDate = alignLeftTitle.format("Inv.No:" + billNo, null)
                            + alignRightTitle.format("Date:" + GeneralMethods.convertDateFormat(purchase.getPurDate(),
                            "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy"), null);
                    // From here the printer alignment is 0, and rows are laid out only by
                    // StringAlign padding. The header lines above rely on printer mode 1 instead.
                    driver.SetAlignMode((byte) 0);
                    driver.BT_Write(billNoAndDate);
                    driver.LF();
                    driver.CR();
                    Log.i("UsbPrintUtil", "Bluetooth Printing: Invoice number printed");
                    /*--------TIME----*/
                    String time = alignRightFull.format(GeneralMethods.convertDateFormat(purchase.getPurDate(),
                                    "yyyy-MM-dd'T'HH:mm:ss", "hh:mm aa"),null);
                    // The time of the same purDate goes on its own line, padded to the right edge.
                    driver.BT_Write(time);
                    driver.LF();
                    driver.CR();


                    /*--------vendor name/gstin----------*/
                    String vendorName = "";
                    String vendorPhone = "";
                    String vendorAddress = "";
                    String vendorGSTIN = "";
                    // With a vendor record, the name, address, phone and tax number come from the
                    // record. Parts of the address are joined with ", ", so a trailing ", "
                    // remains when the pincode is present.
                    if(vendor != null) {
                        vendorName = "Vendor: " + vendor.getVenName();
                        vendorAddress += ((vendor.getVenAddressLine1() != null && !vendor.getVenAddressLine1().isEmpty()) ? vendor.getVenAddressLine1()+", " : "");
                        vendorAddress += ((vendor.getVenAddressLine2() != null && !vendor.getVenAddressLine2().isEmpty()) ? vendor.getVenAddressLine2()+", " : "");
                        vendorAddress += ((vendor.getVenCity() != null && !vendor.getVenCity().isEmpty()) ? vendor.getVenCity()+", " : "");
                        // A missing pincode appends " " instead of "". The address is therefore
                        // never empty for a vendor record, and a blank address line prints even
                        // when every part is missing.
                        vendorAddress += ((vendor.getVenPinCode() != null && !vendor.getVenPinCode().isEmpty()) ? vendor.getVenPinCode()+", " : " ");
                        // The "Ph: " prefix is always added, so a vendor record always gets a
                        // phone line, even with no number.
                        vendorPhone += "Ph: "+((vendor.getVenPhone() != null && !vendor.getVenPhone().isEmpty()) ? vendor.getVenPhone() : "");
                        // The GSTIN text is likewise never empty for a vendor record. Only
                        // PRINT_PARTY_GSTIN decides whether it prints.
                        vendorGSTIN += (taxType.equals(TaxType.GST) ? "GSTIN: " : taxType.equals(TaxType.GST_GLOBAL) ? taxRegLabel + " : " : "TRN : ")
                                + ((vendor.getVenTaxRegNo() != null && !vendor.getVenTaxRegNo().isEmpty()) ? vendor.getVenTaxRegNo() : "");
                    } else {
                        // Without a vendor record, only the free-text vendor name on the purchase
                        // is shown. The address, phone and tax lines stay "" and are skipped.
                        vendorName = "Vendor: " + (purchase.getPurVendorName() != null && !purchase.getPurVendorName().isEmpty() ? purchase.getPurVendorName(): "");
                    }
                    // alignCenterFull uses code 0, so vendor lines are left-aligned and padded to
                    // the full width.
                    vendorName = alignCenterFull.format(vendorName, null);
                    driver.BT_Write(vendorName);
                    driver.LF();
                    driver.CR();
                    if(vendorAddress != null && !vendorAddress.isEmpty()) {
                        vendorAddress = alignCenterFull.format(vendorAddress, null);
                        driver.BT_Write(vendorAddress);
                        driver.LF();
                        driver.CR();
                    }
                    if(vendorPhone != null && !vendorPhone.isEmpty()) {
                        vendorPhone = alignCenterFull.format(vendorPhone, null);
                        driver.BT_Write(vendorPhone);
                        driver.LF();
                        driver.CR();
                    }
                    if(vendorGSTIN != null && !vendorGSTIN.isEmpty() && printPartyGstin) {
                        vendorGSTIN = alignCenterFull.format(vendorGSTIN, null);
                        driver.BT_Write(vendorGSTIN);
                        driver.LF();
                        driver.CR();
                    }
                    /*---------print separation line---------*/
                    driver.BT_Write(separatorLine);

                    String itemsHeaderTitle = "";
                    // The header columns must match the item rows below. Composite drops the tax
                    // column, and the other modes label it GST, the company taxLabel, or VAT.
                    if(enable_composit_scheme) {
                        itemsHeaderTitle = alignLeftItemName.format("ITEM",null) +
                                alignRightQty.format("QTY",null) +
                                alignRightRate.format("PRICE",null) +
                                alignRightAmount.format("AMOUNT",null);
                    } else {
                        itemsHeaderTitle = alignLeftItemName.format("ITEM",null) +
                                alignCenterTaxPer.format((taxType.equals(TaxType.GST) ? "GST" : taxType.equals(TaxType.GST_GLOBAL) ? taxLabel : "VAT"),null)+
                                alignRightQty.format("QTY",null) +
                                alignRightRate.format("PRICE",null) +
                                alignRightAmount.format("AMOUNT",null);
                    }
                    // The separator is written without a line end. This LF/CR ends it before the
                    // header row.
                    driver.LF();
                    driver.CR();
                    driver.BT_Write(itemsHeaderTitle);
                    driver.LF();
                    driver.CR();
                    driver.BT_Write(separatorLine);

                    Double totalQty = 0.0;
                    // Net amounts grouped by line tax percent, used for the tax details block. It
                    // is keyed by Double, so 5.0 and 5.00 share a key, but any slightly different
                    // value opens a separate group.
                    HashMap<Double, Double> taxDetails = new HashMap<>();

                    for (PurchaseLineItem lineItem : purchase.getPurchaseLineItems()) {

                        Product product = productService.findByUid(lineItem.getPulItemUid());
                        // Null rate, discount and tax fields count as 0 for both the price and the
                        // grouping.
                        Double rate = lineItem.getPulRate() == null ? 0 : lineItem.getPulRate();
                        Double discPer = lineItem.getPulDiscountPer() == null ? 0 : lineItem.getPulDiscountPer();
                        Double taxPer = lineItem.getPulTaxPer() == null ? 0 : lineItem.getPulTaxPer();
                        Double kfCessPer = lineItem.getPulKFCessPer() == null ? 0 : lineItem.getPulKFCessPer();
                        Double cessPer = lineItem.getPulCessPer() == null ? 0 : lineItem.getPulCessPer();
                        Double addCessPerUnit = lineItem.getPulAddCessRate() == null ? 0 : lineItem.getPulAddCessRate();

                        Double netAmount = 0.0;
                        // Adds this line's net amount to its rate's group. Example: lines at 5%
                        // with net 100 and 50, plus one at 12% with net 200, give {5.0=150,
                        // 12.0=200}.
                        if(taxDetails.containsKey(taxPer)) {
                            netAmount = taxDetails.get(taxPer);
                        }
                        netAmount += lineItem.getPulNetAmount() == null ? 0 : lineItem.getPulNetAmount();
                        taxDetails.put(taxPer, netAmount);
                        totalQty += lineItem.getPulQty();

                        Double totalGstPerc = taxPer + kfCessPer + cessPer;
                        Double gstAmount = 0.0;
                        String rate1 = "";
                        String amount = "";

                        // Only the rate column changes with the inclusive setting: the net price
                        // when the value is 1, the gross price for any other value. The amount
                        // column is the stored line amount in both cases.
                        if (isItemTableInclusive == 1) {
                            rate1 = GeneralMethods.formatNumber(mContext, GeneralMethods
                                    .getNetPrice(mContext, rate, discPer, taxPer,
                                            lineItem.getPulTaxIncl(), kfCessPer,cessPer, addCessPerUnit));
                            amount = GeneralMethods.formatNumber(mContext, lineItem.getPulAmount());
                        } else {
                            rate1 = GeneralMethods.formatNumber(mContext, GeneralMethods
                                    .getGrossPrice(mContext, rate, discPer, taxPer,
                                            lineItem.getPulTaxIncl(), kfCessPer,cessPer, addCessPerUnit));
                            amount = GeneralMethods.formatNumber(mContext, lineItem.getPulAmount());
                        }
                        Double quantity = lineItem.getPulQty();
                        String totalString = "";
                        if(enable_composit_scheme) {
                            // The item-name column is left blank so the numbers sit under their
                            // header columns. The name itself is printed on a separate full-width
                            // line above.
                            totalString = alignLeftBlankItem.format("", null) +
                                    alignRightQty.format(quantity.toString(), null) +
                                    alignRightRate.format(rate1, null) +
                                    alignRightAmount.format(amount, null);
                        } else {
                            totalString = alignLeftBlankItem.format("", null) +
                                    alignCenterTaxPer.format(lineItem.getPulTaxPer().toString()+"%", null) +
                                    alignRightQty.format(quantity.toString(), null) +
                                    alignRightRate.format(rate1, null) +
                                    alignRightAmount.format(amount, null);
                        }
                        // This LF/CR ends the previous item's numbers row, which is written
                        // without a line end. The LF after the loop ends the last row, so these
                        // breaks must stay paired with the writes.
                        driver.LF();
                        driver.CR();
                        driver.BT_Write(alignCenterFull.format(lineItem.getPulItemName(),null));
                        driver.LF();
                        driver.CR();
                        // The regional name, code and HSN each get their own line between the item
                        // name and its numbers row, and only when non-empty.
                        if(printRegionalName && product.getRegionalName() != null && !product.getRegionalName().isEmpty()) {
                            driver.BT_Write(alignCenterFull.format(product.getRegionalName(),null));
                            driver.LF();
                            driver.CR();
                        }
                        if(printItemCode && product.getCode() != null && !product.getCode().isEmpty()) {
                            driver.BT_Write(alignCenterFull.format("Code: "+product.getCode(),null));
                            driver.LF();
                            driver.CR();
                        }
                        if(printhsnCode && product.getHsnCode() != null && !product.getHsnCode().isEmpty()) {
                            driver.BT_Write(alignCenterFull.format("HSN: "+product.getHsnCode(),null));
                            driver.LF();
                            driver.CR();
                        }
                        driver.BT_Write(totalString);
                    }
                    driver.LF();
                    driver.CR();
                    driver.BT_Write(separatorLine);
                    String totalString = "";
                    String billAmount = "";
                    // The total follows the same inclusive rule as the rate column: the purchase
                    // amount when the value is 1, otherwise the net amount.
                    if(isItemTableInclusive == 1) {
                        billAmount = GeneralMethods.formatNumber(mContext, purchase.getPurAmount());
                    } else {
                        billAmount = GeneralMethods.formatNumber(mContext, purchase.getPurNetAmount());
                    }
                    totalString = alignLeftTotal.format("Total",null) +
                            alignRightTotalQty.format(GeneralMethods.formatNumber(mContext, totalQty),null) +
                            alignRightTotalAmount.format(billAmount,null);
                    driver.LF();
                    driver.CR();
                    driver.BT_Write(totalString);
                    driver.LF();
                    driver.CR();
                    driver.BT_Write(separatorLine);

                    // The tax block is skipped entirely under the composite scheme. Otherwise the
                    // separator after it prints even when the details flag is off.
                    if(!enable_composit_scheme) {
                        if(printTaxDetails) {
                            // The leading space and the Gross/Tax widths line up with the rate and
                            // amount columns. The printer right-aligns the block with mode 2.
                            String taxDetailsString = " "+ alignRightRate.format("Gross",null) +
                                    alignRightAmount.format("Tax",null);
                            driver.LF();
                            driver.CR();
                            driver.SetAlignMode((byte) 2);
                            driver.BT_Write(taxDetailsString);
                            // HashMap iteration order is unspecified, so tax rows are not sorted
                            // by rate.
                            for (Map.Entry entry : taxDetails.entrySet()) {
                                Double taxPercentage = Double.valueOf(entry.getKey().toString());
                                Double taxNetAmount = Double.valueOf(entry.getValue().toString());
                                if(taxType.equals(TaxType.GST)) {

                                    Double sgstPercentage = taxPercentage / 2;
                                    Double cgstPercentage = taxPercentage / 2;

                                    // Tax is recomputed from the grouped net amounts. It is not
                                    // summed from any stored line tax.
                                    Double sgst = taxNetAmount * (sgstPercentage / 100);
                                    Double cgst = taxNetAmount * (cgstPercentage / 100);

                                    String cgstDesc = "";
                                    String sgstDesc = "";
                                    // Only the second label changes with location: SGST for STATE,
                                    // UTGST for any other location type.
                                    if(locationType.equals(LocationType.STATE)) {
                                        cgstDesc = "CGST@" + cgstPercentage + "%";
                                        sgstDesc = "SGST@" + sgstPercentage + "%";
                                    } else {
                                        cgstDesc = "CGST@" + cgstPercentage + "%";
                                        sgstDesc = "UTGST@" + sgstPercentage + "%";
                                    }

                                    String cgstEntry = cgstDesc + " " +
                                            alignRightRate.format(GeneralMethods.formatNumber(mContext, taxNetAmount), null) +
                                            alignRightAmount.format(GeneralMethods.formatNumber(mContext, cgst), null);
                                    String sgstEntry = sgstDesc + " " +
                                            alignRightRate.format(GeneralMethods.formatNumber(mContext, taxNetAmount), null) +
                                            alignRightAmount.format(GeneralMethods.formatNumber(mContext, sgst), null);
                                    driver.LF();
                                    driver.CR();
                                    driver.BT_Write(cgstEntry);
                                    driver.LF();
                                    driver.CR();
                                    driver.BT_Write(sgstEntry);
                                } else if(taxType.equals(TaxType.GST_GLOBAL)) {
                                    // GST_GLOBAL prints one line per rate under the company's
                                    // taxLabel. Example: 10% on 500 gives 50.
                                    Double percentage = taxPercentage;
                                    Double taxAmt = taxNetAmount * (percentage / 100);
                                    String taxDesc = taxLabel + "@" + percentage + "%";
                                    String taxEntry = taxDesc + " " +
                                            alignRightRate.format(GeneralMethods.formatNumber(mContext, taxNetAmount), null) +
                                            alignRightAmount.format(GeneralMethods.formatNumber(mContext, taxAmt), null);
                                    driver.LF();
                                    driver.CR();
                                    driver.BT_Write(taxEntry);
                                } else {
                                    // Any other tax type prints one VAT line per rate, computed
                                    // the same way.
                                    Double percentage = taxPercentage;
                                    Double taxAmt = taxNetAmount * (percentage / 100);
                                    String vatDesc = "VAT@" + percentage + "%";
                                    String vatEntry = vatDesc + " " +
                                            alignRightRate.format(GeneralMethods.formatNumber(mContext, taxNetAmount), null) +
                                            alignRightAmount.format(GeneralMethods.formatNumber(mContext, taxAmt), null);
                                    driver.LF();
                                    driver.CR();
                                    driver.BT_Write(vatEntry);
                                }
                            }
                        }
                        driver.LF();
                        driver.CR();
                        driver.BT_Write(separatorLine);
                    }
                    driver.LF();
                    driver.CR();
                    // The summary lines are padded to the right with alignRightFull, so the
                    // printer alignment goes back to 0 here.
                    driver.SetAlignMode((byte) 0);

                    // Composite is checked before tax type. A composite bill therefore never shows
                    // cess, gross, or VAT lines, whatever those flags say.
                    if(enable_composit_scheme)
                    {
                        if(printDiscount) {
                            String discountString = "Discount: " + GeneralMethods.formatNumber(mContext, (purchase.getPurDiscount()==null ? 0 : purchase.getPurDiscount()));
                            driver.BT_Write(alignRightFull.format(discountString,null));
                            driver.LF();
                            driver.CR();
                        }
                        if(printBillDiscount) {
                            String billDiscountString = "Bill Discount : " + GeneralMethods.formatNumber(mContext, purchase.getPurBillDiscount().doubleValue());
                            driver.BT_Write(alignRightFull.format(billDiscountString,null));
                            driver.LF();
                            driver.CR();
                        }
                        if(printOtherExpense) {
                            String otherExpenseString = "Other Expense: " + GeneralMethods.formatNumber(mContext, purchase.getPurOtherExpense().doubleValue());
                            driver.BT_Write(alignRightFull.format(otherExpenseString,null));
                            driver.LF();
                            driver.CR();
                        }
                        if(printFreightCharge) {
                            String freightChargeString = "Freight Charge: " + GeneralMethods.formatNumber(mContext, purchase.getPurFreightCharge().doubleValue());
                            driver.BT_Write(alignRightFull.format(freightChargeString,null));
                            driver.LF();
                            driver.CR();
                        }
                        if(printRoundOff) {
                            String roundOffString = "Round Off : " + GeneralMethods.formatNumber(mContext, purchase.getPurRoundOff().doubleValue());
                            driver.BT_Write(alignRightFull.format(roundOffString,null));
                            driver.LF();
                            driver.CR();
                        }
                        String totalAmount = "Bill Amount : "+GeneralMethods.formatNumber(mContext,purchase.getPurTotalAmount().doubleValue());
                        driver.BT_Write(alignRightFull.format(totalAmount,null));
                        driver.LF();
                        driver.CR();
                    } else if(taxType.equals(TaxType.GST) || taxType.equals(TaxType.GST_GLOBAL)) {
                        if(printDiscount) {
                            String discountString = "Discount: " + GeneralMethods.formatNumber(mContext, (purchase.getPurDiscount()==null ? 0 : purchase.getPurDiscount()));
                            driver.BT_Write(alignRightFull.format(discountString,null));
                            driver.LF();
                            driver.CR();
                        }
                        if(printKFCess) {
                            String kfCess = "KFCess: "+ GeneralMethods.formatNumber(mContext,(purchase.getPurKFCessAmount()==null ? 0 : purchase.getPurKFCessAmount()));
                            driver.BT_Write(alignRightFull.format(kfCess,null));
                            driver.LF();
                            driver.CR();
                        }
                        if(printCess) {
                            String cessString = "Cess Amt: "+ GeneralMethods.formatNumber(mContext,(purchase.getPurCessAmount()==null ? 0 : purchase.getPurCessAmount()));
                            driver.BT_Write(alignRightFull.format(cessString,null));
                            driver.LF();
                            driver.CR();
                            String additionalCess = "Add Cess: "+ GeneralMethods.formatNumber(mContext,(purchase.getPurAddCessAmount()==null ? 0 : purchase.getPurAddCessAmount()));
                            driver.BT_Write(alignRightFull.format(additionalCess,null));
                            driver.LF();
                            driver.CR();
                        }
                        if(printBillDiscount) {
                            String billDiscountString = "Bill Discount : " + GeneralMethods.formatNumber(mContext, purchase.getPurBillDiscount().doubleValue());
                            driver.BT_Write(alignRightFull.format(billDiscountString,null));
                            driver.LF();
                            driver.CR();
                        }
                        if(printOtherExpense) {
                            String otherExpenseString = "Other Expense: " + GeneralMethods.formatNumber(mContext, purchase.getPurOtherExpense().doubleValue());
                            driver.BT_Write(alignRightFull.format(otherExpenseString,null));
                            driver.LF();
                            driver.CR();
                        }
                        if(printFreightCharge) {
                            String freightChargeString = "Freight Charge: " + GeneralMethods.formatNumber(mContext, purchase.getPurFreightCharge().doubleValue());
                            driver.BT_Write(alignRightFull.format(freightChargeString,null));
                            driver.LF();
                            driver.CR();
                        }
                        if(printRoundOff) {
                            String roundOffString = "Round Off : " + GeneralMethods.formatNumber(mContext, purchase.getPurRoundOff().doubleValue());
                            driver.BT_Write(alignRightFull.format(roundOffString,null));
                            driver.LF();
                            driver.CR();
                        }
                        String totalAmount = "Bill Amount : "+GeneralMethods.formatNumber(mContext,purchase.getPurTotalAmount().doubleValue());
                        driver.BT_Write(alignRightFull.format(totalAmount,null));
                        driver.LF();
                        driver.CR();
                    } else if(taxType.equals(TaxType.VAT)) {
                        String discountString = "Discount: " + GeneralMethods.formatNumber(mContext,(purchase.getPurDiscount()==null ? 0 : purchase.getPurDiscount()));
                        String totalVatBeforeAmount = "Total Before VAT : "+GeneralMethods.formatNumber(mContext,purchase.getPurNetAmount().doubleValue());
                        String vatAmount = "VAT Amount : "+GeneralMethods.formatNumber(mContext,purchase.getPurTaxAmount().doubleValue());
                        if(printGrossAmount) {
                            String grossAmountString = "Gross Amount: " + GeneralMethods.formatNumber(mContext,purchase.getPurGrossAmount().doubleValue());
                            driver.BT_Write(alignRightFull.format(grossAmountString,null));
                            driver.LF();
                            driver.CR();
                        }
                        if(printDiscount) {
                            driver.BT_Write(alignRightFull.format(discountString,null));
                            driver.LF();
                            driver.CR();
                        }
                        driver.BT_Write(alignRightFull.format(totalVatBeforeAmount,null));
                        driver.LF();
                        driver.CR();
                        driver.BT_Write(alignRightFull.format(vatAmount,null));
                        driver.LF();
                        driver.CR();
                        if(printKFCess) {
                            String kfCess = "KFCess: "+ GeneralMethods.formatNumber(mContext,(purchase.getPurKFCessAmount()==null ? 0 : purchase.getPurKFCessAmount()));
                            driver.BT_Write(alignRightFull.format(kfCess,null));
                            driver.LF();
                            driver.CR();
                        }
                        if(printCess) {
                            String cessString = "Cess Amt: "+ GeneralMethods.formatNumber(mContext,(purchase.getPurCessAmount()==null ? 0 : purchase.getPurCessAmount()));
                            driver.BT_Write(alignRightFull.format(cessString,null));
                            driver.LF();
                            driver.CR();
                            String additionalCess = "Add Cess: "+ GeneralMethods.formatNumber(mContext,(purchase.getPurAddCessAmount()==null ? 0 : purchase.getPurAddCessAmount()));
                            driver.BT_Write(alignRightFull.format(additionalCess,null));
                            driver.LF();
                            driver.CR();
                        }
                        // The VAT-inclusive line is the purchase amount. Bill discount, other
                        // expense, freight and round-off follow it, ending in the bill amount.
                        String vatIncBillAmount = "VAT Inclusive Amount : "+GeneralMethods.formatNumber(mContext,purchase.getPurAmount().doubleValue());
                        driver.BT_Write(alignRightFull.format(vatIncBillAmount,null));
                        driver.LF();
                        driver.CR();

                        if(printBillDiscount) {
                            String billDiscountString = "Bill Discount : " + GeneralMethods.formatNumber(mContext, purchase.getPurBillDiscount().doubleValue());
                            driver.BT_Write(alignRightFull.format(billDiscountString,null));
                            driver.LF();
                            driver.CR();
                        }
                        if(printOtherExpense) {
                            String otherExpenseString = "Other Expense: " + GeneralMethods.formatNumber(mContext, purchase.getPurOtherExpense().doubleValue());
                            driver.BT_Write(alignRightFull.format(otherExpenseString,null));
                            driver.LF();
                            driver.CR();
                        }
                        if(printFreightCharge) {
                            String freightChargeString = "Freight Charge: " + GeneralMethods.formatNumber(mContext, purchase.getPurFreightCharge().doubleValue());
                            driver.BT_Write(alignRightFull.format(freightChargeString,null));
                            driver.LF();
                            driver.CR();
                        }
                        if(printRoundOff) {
                            String roundOffString = "Round Off : " + GeneralMethods.formatNumber(mContext, purchase.getPurRoundOff().doubleValue());
                            driver.BT_Write(alignRightFull.format(roundOffString,null));
                            driver.LF();
                            driver.CR();
                        }
                        String totalAmount = "Bill Amount : "+GeneralMethods.formatNumber(mContext,purchase.getPurTotalAmount().doubleValue());
                        driver.BT_Write(alignRightFull.format(totalAmount,null));
                        driver.LF();
                        driver.CR();
                    } else {
                        if(printDiscount) {
                            String discountString = "Discount: " + GeneralMethods.formatNumber(mContext, (purchase.getPurDiscount() == null ? 0 : purchase.getPurDiscount()));
                            driver.BT_Write(alignRightFull.format(discountString,null));
                            driver.LF();
                            driver.CR();
                        }
                        if(printKFCess) {
                            String kfCess = "KFCess: "+ GeneralMethods.formatNumber(mContext,(purchase.getPurKFCessAmount()==null ? 0 : purchase.getPurKFCessAmount()));
                            driver.BT_Write(alignRightFull.format(kfCess,null));
                            driver.LF();
                            driver.CR();
                        }
                        if(printCess) {
                            String cessString = "Cess Amt: "+ GeneralMethods.formatNumber(mContext,(purchase.getPurCessAmount()==null ? 0 : purchase.getPurCessAmount()));
                            driver.BT_Write(alignRightFull.format(cessString,null));
                            driver.LF();
                            driver.CR();
                            String additionalCess = "Add Cess: "+ GeneralMethods.formatNumber(mContext,(purchase.getPurAddCessAmount()==null ? 0 : purchase.getPurAddCessAmount()));
                            driver.BT_Write(alignRightFull.format(additionalCess,null));
                            driver.LF();
                            driver.CR();
                        }
                        if(printBillDiscount) {
                            String billDiscountString = "Bill Discount : " + GeneralMethods.formatNumber(mContext, purchase.getPurBillDiscount().doubleValue());
                            driver.BT_Write(alignRightFull.format(billDiscountString,null));
                            driver.LF();
                            driver.CR();
                        }
                        if(printOtherExpense) {
                            String otherExpenseString = "Other Expense: " + GeneralMethods.formatNumber(mContext, purchase.getPurOtherExpense().doubleValue());
                            driver.BT_Write(alignRightFull.format(otherExpenseString,null));
                            driver.LF();
                            driver.CR();
                        }
                        if(printFreightCharge) {
                            String freightChargeString = "Freight Charge: " + GeneralMethods.formatNumber(mContext, purchase.getPurFreightCharge().doubleValue());
                            driver.BT_Write(alignRightFull.format(freightChargeString,null));
                            driver.LF();
                            driver.CR();
                        }
                        if(printRoundOff) {
                            String roundOffString = "Round Off : " + GeneralMethods.formatNumber(mContext, purchase.getPurRoundOff().doubleValue());
                            driver.BT_Write(alignRightFull.format(roundOffString,null));
                            driver.LF();
                            driver.CR();
                        }
                        String totalAmount = "Bill Amount : "+GeneralMethods.formatNumber(mContext,purchase.getPurTotalAmount().doubleValue());
                        driver.BT_Write(alignRightFull.format(totalAmount,null));
                        driver.LF();
                        driver.CR();
                    }
                    driver.BT_Write(separatorLine);

                    /*-----------print payment mode----------*/
                    String modeOfPayment = purchase.getPurMOP().equals(0) ? "CASH" :
                            purchase.getPurMOP().equals(1) ? "CARD" :
                                    purchase.getPurMOP().equals(2) ? "CREDIT" :
                                            purchase.getPurMOP().equals(3) ? "" : "";
                    driver.LF();
                    driver.CR();
                    // Mode codes: 0 is CASH, 1 is CARD, 2 is CREDIT. Any other value, including 3,
                    // prints an empty mode.
                    if(printPaymentMode) {
                        driver.BT_Write("Payment Mode:"+modeOfPayment);
                        driver.LF();
                        driver.CR();
                    }
                    // The party balance is the ledger balance read before printing, or 0.0 when
                    // there is no vendor uid or ledger row.
                    if(printPartyBalance) {
                        driver.BT_Write("Party Balance: " + GeneralMethods.formatNumber(mContext, partyBalance.doubleValue()));
                        driver.LF();
                        driver.CR();
                    }

                    if(printSalesMen) {
                        driver.BT_Write("Sales man : " +
                                (purchase.getUserName() == null ? "" : purchase.getUserName()));
                        driver.LF();
                        driver.CR();
                    }
                    /*---------print narration-------*/
                    String narration = (purchase.getPurNarration() == null ? "" : purchase.getPurNarration());
                    // Terms are appended after a newline when enabled. With no narration and empty
                    // terms the text is "\n", which is not empty, so a blank line still prints.
                    narration += (printTermsAndCondition ? "\n"+termsAndCondition : "");
                    if(narration != null && !narration.isEmpty()) {
                        driver.SetAlignMode((byte) 1);
                        driver.BT_Write(narration);
                        driver.LF();
                        driver.CR();
                    }

                    // The signature block is a separator, "For " plus the company name, four blank
                    // lines left for signing, then the signature text.
                    if(printSignature) {
                        driver.BT_Write(separatorLine);
                        driver.LF();
                        driver.CR();
                        driver.SetAlignMode((byte) 1);
                        driver.BT_Write("For "+companyName);
                        driver.LF();
                        driver.CR();
                        driver.LF();
                        driver.CR();
                        driver.LF();
                        driver.CR();
                        driver.LF();
                        driver.CR();
                        driver.BT_Write(signatureText);
                        driver.LF();
                        driver.CR();
                    }
                    // Each copy ends with four feeds and its own partial cut, so every copy is cut
                    // separately.
                    driver.LF();
                    driver.CR();
                    driver.LF();
                    driver.CR();
                    driver.LF();
                    driver.CR();
                    driver.LF();
                    driver.CR();
                    driver.PartialCutPaper();
                }
                    /*-------------KICK CASH DRAWER---------------*/
                driver.OpenDrawer((byte) 0, (byte) 5, (byte) 0);
            }
        }).start();
    }
}
