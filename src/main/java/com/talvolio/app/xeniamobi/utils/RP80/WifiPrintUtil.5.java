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
 * Prints receipts on the Wi-Fi printer.
 */
public class WifiPrintUtil {
    private Context mContext;
    DeviceInfoService deviceInfoService = new DeviceInfoService();
    CompanySettingService companySettingService = new CompanySettingService();
    CustomerService customerService= new CustomerService();
    ProductService productService = new ProductService();
    UserService userService= new UserService();
    AccountLedgerService accountLedgerService = new AccountLedgerService();
    /**
     * All print flags are read from this map once, at the start of each job. A change during
     * printing affects only later jobs.
     */
    HashMap<String, String> companySettingsMap = new HashMap<>();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();

    /**
     * Prints the sale return as the configured number of copies, laid out for the configured
     * printing size and the company settings. Afterwards it opens the cash drawer and, for a
     * shared printer, stops the printer drivers.
     */
    public void printSaleReturn(SaleReturn saleReturn) {
        // Each call starts its own thread and returns at once. Nothing here serializes two print
        // jobs.
        new Thread(new Runnable () {
            @Override
            public void run () {
                Log.i ("UsbPrintUtil", "Bluetooth Printing Started");
                companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HEADER");
                SettingService.getDevicePrinterTheme();
                Boolean companyLogo = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_LOGO");
                Boolean companyName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_NAME");
                Boolean companyAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_ADDRESS");
                Boolean companyPhone = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_CONTACT");
                Boolean companyEmail = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_EMAIL");
                Boolean companyGSTNumber = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_GSTIN");
                Boolean storeNameEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_NAME");
                Boolean storeAddressEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_ADDRESS");
                Boolean storePhoneEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_CONTACT");
                Boolean storeEmailEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_EMAIL");
                Boolean storeGSTNumberEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_GSTIN");
                Boolean partyGSTNumber = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_GSTIN");
                Boolean taxDetails = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TAX_DETAILS");
                Boolean receivedAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_RECEIVED_AMOUNT");
                Boolean balance = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BALANCE_AMOUNT");
                Boolean salesMan = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SALES_MAN");
                Boolean partyBalance = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_BALANCE");
                Boolean itemCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ITEM_CODE");
                Boolean hsnCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HSN_CODE");
                Boolean regionalName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_REGIONAL_NAME");
                Boolean tAndC = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TERMS_AND_CONDITIONS");
                String tAndCText = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_TERMS_AND_CONDITIONS", "");
                Boolean signature = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SIGNATURE");
                String signatureText = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SIGNATURE_TEXT", "");
                Boolean PRINT_PAYMODE = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PAYMENT_MODE");
                Boolean enableKFCess = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_KF_CESS");
                Boolean enableCess = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_CESS");
                Boolean compositScheme = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_COMPOSIT_SCHEME");
                companySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");
                String header = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SALES_RETURN_HEADER", "SALE RETURN");
                Boolean grossAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_GROSS_AMOUNT");
                Boolean discount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_DISCOUNT");
                Boolean billDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BILL_DISCOUNT");
                Boolean otherExpense = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_OTHER_EXPENSE");
                Boolean freightCharge = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_FREIGHT_CHARGE");
                Boolean roundOff = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ROUND_OFF");
                Boolean qrCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_QR_CODE");
                Boolean hideCompanyBranding = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "HIDE_COMPANY_BRANDING");
                StringAlign lineAlign, printableArea, fillHeader, leftHeader, rightHeader, columnAlignLeft, columnAlignRight,  columnAlignCenter, columnShortAlign, columnTotalAlignRight;
                StringAlign columnAlignNare, columnAlignNareLeft, columnAlignNareLeftRight, columnAlignNareRight, columnAlignHsnLeftRight, columnAlignAmountRight, totalLabelAlign, totalQtyAlign;
                // Justification codes: 0 = left, 1 = center, 2 = right
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    // Every row layout adds up to the full width. Heading: 19+5+8+8+8 = 48. Item
                    // row: 19+5+8+8+8 = 48. Total row: 27+5+16 = 48. Bill number and date halves:
                    // 24+24 = 48.
                    lineAlign = new StringAlign(48, 1);
                    printableArea = new StringAlign(48, 0);
                    new StringAlign(36, 1);
                    fillHeader = new StringAlign(48, 2);
                    leftHeader = new StringAlign(24, 0);
                    rightHeader = new StringAlign(24, 2);
                    columnAlignLeft = new StringAlign(19, 0);
                    columnAlignNare = new StringAlign(5, 1);
                    columnShortAlign = new StringAlign(8, 1);
                    columnAlignRight = new StringAlign(8, 2);
                    columnAlignCenter = new StringAlign(8, 2);
                    columnAlignNareLeft = new StringAlign(19, 0);
                    columnAlignNareLeftRight = new StringAlign(5, 1);
                    columnAlignNareRight = new StringAlign(8, 1);
                    columnAlignHsnLeftRight = new StringAlign(8, 2);
                    columnAlignAmountRight = new StringAlign(8, 2);
                    totalLabelAlign = new StringAlign(27, 0);
                    totalQtyAlign = new StringAlign(5, 1);
                    columnTotalAlignRight = new StringAlign(16, 2);
                    new StringAlign(32, 0);
                    // Composite scheme drops the tax column by giving it width 0 and hands that
                    // width to the item and money columns: 20+0+8+10+10 = 48. columnShortAlign and
                    // columnAlignNareRight keep their width of 8.
                    if (compositScheme) {
                        columnAlignLeft = new StringAlign(20, 0);
                        columnAlignNare = new StringAlign(0, 1);
                        columnAlignRight = new StringAlign(10, 2);
                        columnAlignCenter = new StringAlign(10, 2);
                        columnAlignNareLeft = new StringAlign(20, 0);
                        columnAlignNareLeftRight = new StringAlign(0, 1);
                        columnAlignHsnLeftRight = new StringAlign(10, 2);
                        columnAlignAmountRight = new StringAlign(10, 2);
                    }
                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    // This is the same layout at 64 characters. Heading and item row:
                    // 26+8+10+10+10. Total row: 36+8+20. Halves: 32+32.
                    lineAlign = new StringAlign(64, 1);
                    printableArea = new StringAlign(64, 0);
                    new StringAlign(56, 1);
                    fillHeader = new StringAlign(64, 2);
                    leftHeader = new StringAlign(32, 0);
                    rightHeader = new StringAlign(32, 2);
                    columnAlignLeft = new StringAlign(26, 0);
                    columnShortAlign = new StringAlign(10, 1);
                    columnAlignNare = new StringAlign(8, 1);
                    columnAlignRight = new StringAlign(10, 2);
                    columnAlignCenter = new StringAlign(10, 2);
                    columnAlignNareLeft = new StringAlign(26, 0);
                    columnAlignNareRight = new StringAlign(10, 1);
                    columnAlignNareLeftRight = new StringAlign(8, 1);
                    columnAlignHsnLeftRight = new StringAlign(10, 2);
                    columnAlignAmountRight = new StringAlign(10, 2);
                    totalLabelAlign = new StringAlign(36, 0);
                    totalQtyAlign = new StringAlign(8, 1);
                    columnTotalAlignRight = new StringAlign(20, 2);
                    new StringAlign(20, 0);
                    // Composite at 64 characters: 34+0+10+10+10.
                    if (compositScheme) {
                        columnAlignLeft = new StringAlign(34, 0);
                        columnAlignNare = new StringAlign(0, 1);
                        columnAlignRight = new StringAlign(10, 2);
                        columnAlignCenter = new StringAlign(10, 2);
                        columnAlignNareLeft = new StringAlign(34, 0);
                        columnAlignNareLeftRight = new StringAlign(0, 1);
                        columnAlignHsnLeftRight = new StringAlign(10, 2);
                        columnAlignAmountRight = new StringAlign(10, 2);
                    }
                } else {
                    // Any other printing size uses 32 characters. Heading and item row: 5+5+6+8+8.
                    // Total row: 10+6+16. Halves: 16+16.
                    lineAlign = new StringAlign(32, 1);
                    printableArea = new StringAlign(32, 0);
                    new StringAlign(24, 1);
                    fillHeader = new StringAlign(32, 2);
                    leftHeader = new StringAlign(16, 0);
                    rightHeader = new StringAlign(16, 2);
                    columnAlignLeft = new StringAlign(5, 0);
                    columnAlignNare = new StringAlign(5, 1);
                    columnShortAlign = new StringAlign(6, 1);
                    columnAlignRight = new StringAlign(8, 2);
                    columnAlignCenter = new StringAlign(8, 2);
                    columnAlignNareLeft = new StringAlign(5, 0);
                    columnAlignNareLeftRight = new StringAlign(5, 1);
                    columnAlignNareRight = new StringAlign(6, 1);
                    columnAlignHsnLeftRight = new StringAlign(8, 2);
                    columnAlignAmountRight = new StringAlign(8, 2);
                    totalLabelAlign = new StringAlign(10, 0);
                    totalQtyAlign = new StringAlign(6, 1);
                    columnTotalAlignRight = new StringAlign(16, 2);
                    new StringAlign(16, 0);
                    // Composite at 32 characters: 8+0+6+9+9.
                    if (compositScheme) {
                        columnAlignLeft = new StringAlign(8, 0);
                        columnAlignNare = new StringAlign(0, 1);
                        columnAlignRight = new StringAlign(9, 2);
                        columnAlignCenter = new StringAlign(9, 2);
                        columnAlignNareLeft = new StringAlign(8, 0);
                        columnAlignNareLeftRight = new StringAlign(0, 1);
                        columnAlignHsnLeftRight = new StringAlign(9, 2);
                        columnAlignAmountRight = new StringAlign(9, 2);
                    }
                }
                // These defaults are kept when no device, store or company is found for this
                // device.
                TaxType companyTaxType = TaxType.GST;
                LocationType companyLocationType = LocationType.STATE;
                DeviceInfo deviceInfo;
                Company company;
                String companyImage = null;
                // Unlike the other texts, this starts as "". The signature line and the QR code
                // receive that value when no company is found.
                String companyNameText = "";
                String companyAddressText = null;
                String companyAddressText2 = null;
                String companyGSTText = null;
                String companyPhoneText = null;
                String companyEmailText = null;
                String companyAreaText = null;
                String companyCityText = null;
                String companyStateText = null;
                String storeNameText = null;
                String storeAddressText = null;
                String storeAddressText2 = null;
                String storeGSTText = null;
                String storePhoneText = null;
                String storeEmailText = null;
                String storeAreaText = null;
                String storeCityText = null;
                String storeStateText = null;
                String taxRegLabel = "";
                String taxLabel = "";
                Customer customer = null;
                Double previousBalance = 0.0;
                // A customer is looked up only for a non-null, non-empty customer uid. Without
                // one, or without a ledger entry, previousBalance stays 0.0 and Party Balance
                // prints the formatted zero.
                if (saleReturn.getSarCustomerUid() != null && !saleReturn.getSarCustomerUid().isEmpty()) {
                    customer = customerService.findByUid(saleReturn.getSarCustomerUid());
                    AccountLedger accountLedger = accountLedgerService.findPartyWithBalance(saleReturn.getSarCustomerUid());
                    if (accountLedger != null) {
                        previousBalance = accountLedger.getBalance();
                    }
                }
                // A store without a company still fills the store texts. Texts that stay null are
                // skipped by the null checks in the header.
                deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if (deviceInfo != null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        company = companyService.findByUId(store.getCompanyUid());
                        if (company != null) {
                            companyImage = company.getLogo();
                            companyNameText = company.getName();
                            companyAddressText = company.getAddressLine1();
                            companyAddressText2 = company.getAddressLine2();
                            companyGSTText = company.getCompanyGSTNumber();
                            companyAreaText = company.getPinCode();
                            companyCityText = company.getCity();
                            companyStateText = company.getState();
                            companyPhoneText = company.getBrandPhone();
                            companyEmailText = company.getBrandEmail();
                            // A null label becomes "". GST_GLOBAL lines then print " : number"
                            // rather than "null : number".
                            taxRegLabel = company.getTaxRegLabel() == null ? "" : company.getTaxRegLabel();
                            taxLabel = company.getTaxLabel() == null ? "" : company.getTaxLabel();
                            companyTaxType = company.getCompanyTaxType();
                            companyLocationType = company.getCompanyLocationType();
                        }
                        storeNameText = store.getName();
                        storeAddressText = store.getAddressLine1();
                        storeAddressText2 = store.getAddressLine2();
                        storeGSTText = store.getStoreGSTNumber();
                        storeAreaText = store.getPinCode();
                        storeCityText = store.getCity();
                        storeStateText = store.getState();
                        storePhoneText = store.getPhone();
                        storeEmailText = store.getEmail();
                    } 
                }
                // The rule spans the full printable width (48, 64 or 32 characters) and is built
                // by filling an empty string with '-'.
                String line = lineAlign.format("", "-");
                // One driver instance serves the whole job, and Begin is called once before all
                // copies.
                HsWifiPrintDriver wifiPrintDriver = HsWifiPrintDriver.getInstance ();
                wifiPrintDriver.Begin ();
                Integer printCount = SettingService.getNoOfPrint();
                Integer isInclusive = SettingService.isItemTableInclusive();
                // Each pass prints one full copy and ends with a partial cut. SetDefaultSetting at
                // the top of every pass clears the alignment and print mode left over from the
                // previous copy's footer. With a count of 0 nothing is printed, but the drawer
                // command and the release step below still run.
                for (int i = 0; i < printCount; i++) {
                    wifiPrintDriver.SetDefaultSetting ();
                    wifiPrintDriver.SetAlignMode ((byte) 1);
                    // Print mode 0x38 covers only the logo and the company name. It is switched
                    // back to 0x00 right after the company name.
                    wifiPrintDriver.SetCharacterPrintMode ((byte) 0x38);
                    if (companyImage != null && !companyImage.isEmpty() && companyLogo) {
                        // The logo may be stored as a data URI, and only the part after the first
                        // comma is Base64-decoded. Without a comma, indexOf gives -1, so
                        // substring(0) decodes the whole string.
                        byte[] imageBytes = Base64.decode(companyImage.substring(companyImage.indexOf(",")+1), Base64.DEFAULT);
                        // BitmapFactory.decodeByteArray returns null when the bytes are not an
                        // image it can read.
                        Bitmap image = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                        printImage(wifiPrintDriver, image, 0);
                        wifiPrintDriver.LF ();
                        wifiPrintDriver.CR();
                    }
                    if (companyNameText != null && !companyNameText.isEmpty() && companyName) {
                        wifiPrintDriver.WIFI_Write (companyNameText);
                        wifiPrintDriver.LF ();
                        wifiPrintDriver.CR();
                        Log.i ("UsbPrintUtil", "Bluetooth Printing: company name printed");
                    }
                    wifiPrintDriver.SetCharacterPrintMode ((byte) 0x00);
                    if (storeNameText != null && !storeNameText.isEmpty() && storeNameEnabled) {
                        wifiPrintDriver.WIFI_Write (storeNameText);
                        wifiPrintDriver.LF ();
                        wifiPrintDriver.CR();
                    }
                    // Company details take precedence. The store address prints only when the
                    // company address setting is off, whatever the store setting says. Phone,
                    // email and tax number follow the same rule.
                    if (companyAddress) {
                        if (companyAddressText != null && !companyAddressText.isEmpty()) {
                            wifiPrintDriver.WIFI_Write (companyAddressText);
                            wifiPrintDriver.LF ();
                            wifiPrintDriver.CR();
                            Log.i ("UsbPrintUtil", "Bluetooth Printing: store address 1 printed");
                        }
                        if (companyAddressText2 != null && !companyAddressText2.isEmpty()) {
                            wifiPrintDriver.WIFI_Write (companyAddressText2);
                            wifiPrintDriver.LF ();
                            wifiPrintDriver.CR();
                            Log.i ("UsbPrintUtil", "Bluetooth Printing: store address 2 printed");
                        }
                        if (companyCityText != null && !companyCityText.isEmpty()) {
                            wifiPrintDriver.WIFI_Write (companyCityText);
                            wifiPrintDriver.LF ();
                            wifiPrintDriver.CR();
                            Log.i ("UsbPrintUtil", "Bluetooth Printing: city printed");
                        }
                        if (companyStateText != null && !companyStateText.isEmpty()) {
                            wifiPrintDriver.WIFI_Write (companyStateText);
                            wifiPrintDriver.LF ();
                            wifiPrintDriver.CR();
                            Log.i ("UsbPrintUtil", "Bluetooth Printing: state printed");
                        }
                        if (companyAreaText != null && !companyAreaText.isEmpty()) {
                            wifiPrintDriver.WIFI_Write (companyAreaText);
                            wifiPrintDriver.LF ();
                            wifiPrintDriver.CR();
                            Log.i ("UsbPrintUtil", "Bluetooth Printing: pincode printed");
                        }
                    }
                    else if (storeAddressEnabled) {
                        if (storeAddressText != null && !storeAddressText.isEmpty()) {
                            wifiPrintDriver.WIFI_Write (storeAddressText);
                            wifiPrintDriver.LF ();
                            wifiPrintDriver.CR();
                            Log.i ("UsbPrintUtil", "Bluetooth Printing: store address 1 printed");
                        }
                        if (storeAddressText2 != null && !storeAddressText2.isEmpty()) {
                            wifiPrintDriver.WIFI_Write (storeAddressText2);
                            wifiPrintDriver.LF ();
                            wifiPrintDriver.CR();
                            Log.i ("UsbPrintUtil", "Bluetooth Printing: store address 2 printed");
                        }
                        if (storeCityText != null && !storeCityText.isEmpty()) {
                            wifiPrintDriver.WIFI_Write (storeCityText);
                            wifiPrintDriver.LF ();
                            wifiPrintDriver.CR();
                            Log.i ("UsbPrintUtil", "Bluetooth Printing: city printed");
                        }
                        if (storeStateText != null && !storeStateText.isEmpty()) {
                            wifiPrintDriver.WIFI_Write (storeStateText);
                            wifiPrintDriver.LF ();
                            wifiPrintDriver.CR();
                            Log.i ("UsbPrintUtil", "Bluetooth Printing: state printed");
                        }
                        if (storeAreaText != null && !storeAreaText.isEmpty()) {
                            wifiPrintDriver.WIFI_Write (storeAreaText);
                            wifiPrintDriver.LF ();
                            wifiPrintDriver.CR();
                            Log.i ("UsbPrintUtil", "Bluetooth Printing: pincode printed");
                        }
                    }
                    if (companyPhone) {
                        if (companyPhoneText != null && !companyPhoneText.isEmpty()) {
                            wifiPrintDriver.WIFI_Write (companyPhoneText);
                            wifiPrintDriver.LF ();
                            wifiPrintDriver.CR();
                            Log.i ("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    }
                    else if (storePhoneEnabled) {
                        if (storePhoneText != null && !storePhoneText.isEmpty()) {
                            wifiPrintDriver.WIFI_Write (storePhoneText);
                            wifiPrintDriver.LF ();
                            wifiPrintDriver.CR();
                            Log.i ("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    }
                    if (companyEmail) {
                        if (companyEmailText != null && !companyEmailText.isEmpty()) {
                            wifiPrintDriver.WIFI_Write (companyEmailText);
                            wifiPrintDriver.LF ();
                            wifiPrintDriver.CR();
                            Log.i ("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    }
                    else if (storeEmailEnabled) {
                        if (storeEmailText != null && !storeEmailText.isEmpty()) {
                            wifiPrintDriver.WIFI_Write (storeEmailText);
                            wifiPrintDriver.LF ();
                            wifiPrintDriver.CR();
                            Log.i ("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    }
                    String taxText = "";
                    // The label follows the tax type: GST prints "GSTIN", GST_GLOBAL prints the
                    // company's own registration label, and any other type prints "TRN". The
                    // company number wins over the store's. With neither setting on, taxText stays
                    // empty and no line is printed. An enabled but null number prints the label
                    // alone.
                    if (companyTaxType.equals(TaxType.GST)) {
                        if (companyGSTNumber) {
                            taxText += "GSTIN : " + (companyGSTText == null ? "" : companyGSTText);
                        }
                        else {
                            if (storeGSTNumberEnabled) {
                                taxText += "GSTIN : " + (storeGSTText == null ? "" : storeGSTText);
                            }
                        }
                    }
                    else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                        if (companyGSTNumber) {
                            taxText += taxRegLabel + " : " + (companyGSTText == null ? "" : companyGSTText);
                        }
                        else {
                            if (storeGSTNumberEnabled) {
                                taxText += taxRegLabel + " : " + (storeGSTText == null ? "" : storeGSTText);
                            }
                        }
                    }
                    else {
                        if (companyGSTNumber) {
                            taxText += "TRN : " + (companyGSTText == null ? "" : companyGSTText);
                        }
                        else {
                            if (storeGSTNumberEnabled) {
                                taxText += "TRN : " + (storeGSTText == null ? "" : storeGSTText);
                            }
                        }
                    }

                    if (taxText != null && !taxText.isEmpty()) {
                        wifiPrintDriver.WIFI_Write (taxText);
                        wifiPrintDriver.LF ();
                        wifiPrintDriver.CR();
                        Log.i ("UsbPrintUtil", "Bluetooth Printing: GST printed");
                    }
                    // The return header always prints, centred. It falls back to "SALE RETURN"
                    // when SET_SALES_RETURN_HEADER is not set.
                    wifiPrintDriver.WIFI_Write(header);
                    wifiPrintDriver.LF();
                    wifiPrintDriver.CR();
                    Log.i ("UsbPrintUtil", "Bluetooth Printing: Bill Header printed");
                    // A missing prefix or number prints as "". For example, prefix "SR" and number
                    // 15 give "Ret.No:SR15".
                    String billNo = ("Ret.No:" + (saleReturn.getSarNoPrefix() == null ? "" : saleReturn.getSarNoPrefix()) + "" + (saleReturn.getSarNumber() == null ? "" : saleReturn.getSarNumber()));
                    // The time of day is dropped; only dd-MM-yyyy is printed.
                    String date = ("Date:" + GeneralMethods.convertDateFormat(saleReturn.getSarDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy"));
                    // The left and right halves together span the full width. The number sits at
                    // the left margin and the date at the right.
                    String billNoDate = leftHeader.format(billNo, null) + rightHeader.format(date, null);
                    // Everything from here on is left-aligned; the header lines above were
                    // centred.
                    wifiPrintDriver.SetAlignMode ((byte) 0);
                    wifiPrintDriver.WIFI_Write(billNoDate);
                    wifiPrintDriver.LF ();
                    wifiPrintDriver.CR();
                    Log.i ("UsbPrintUtil", "Bluetooth Printing: Invoice number printed");
                    // The "Customer: " line is printed even when the return has no customer. The
                    // address, phone and tax lines then stay empty and are skipped.
                    String partyName = "Customer: ";
                    String partyAddress = "";
                    String partyGst = "";
                    String partyPhone = "";
                    if (customer != null) {
                        partyName += customer.getCusName();
                        partyAddress += (customer.getCusAddressLine1() != null && !customer.getCusAddressLine1().isEmpty() ? customer.getCusAddressLine1() + ", " : "");
                        partyAddress += (customer.getCusAddressLine2() != null && !customer.getCusAddressLine2().isEmpty() ? customer.getCusAddressLine2() + ", " : "");
                        partyAddress += (customer.getCusCity() != null && !customer.getCusCity().isEmpty() ? customer.getCusCity() + ", " : "");
                        // A missing pin code appends a single space rather than nothing. For any
                        // customer that is found, partyAddress is therefore non-empty and the
                        // address line always prints.
                        partyAddress += (customer.getCusPinCode() != null && !customer.getCusPinCode().isEmpty() ? customer.getCusPinCode() + ", " : " ");
                        partyAddress += (customer.getCusLandmark() != null && !customer.getCusLandmark().isEmpty() ? customer.getCusLandmark() + ", " : "");
                        // partyPhone holds at least "Ph: " for a found customer, so the phone line
                        // prints even without a number.
                        partyPhone += "Ph: " + (customer.getCusPhone() != null && !customer.getCusPhone().isEmpty() ? customer.getCusPhone() : "");
                        partyGst = "";
                        if (companyTaxType.equals(TaxType.GST)) {
                            partyGst += "GSTIN: ";
                        } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                            partyGst += taxRegLabel + " : ";
                        } else {
                            partyGst += "TRN : ";
                        }
                        partyGst += customer.getCusTaxRegNo() != null && !customer.getCusTaxRegNo().isEmpty() ? customer.getCusTaxRegNo() : "";
                    }
                    wifiPrintDriver.WIFI_Write(printableArea.format(partyName, null));
                    wifiPrintDriver.LF();
                    wifiPrintDriver.CR();
                    if (partyAddress != null && !partyAddress.isEmpty()) {
                        wifiPrintDriver.WIFI_Write(printableArea.format(partyAddress, null));
                        wifiPrintDriver.LF();
                        wifiPrintDriver.CR();
                    }
                    if (partyPhone != null && !partyPhone.isEmpty()) {
                        wifiPrintDriver.WIFI_Write(printableArea.format(partyPhone, null));
                        wifiPrintDriver.LF();
                        wifiPrintDriver.CR();
                    }
                    // The party tax line prints only when PRINT_PARTY_GSTIN is on. Without a
                    // customer, partyGst is empty.
                    if (partyGst != null && !partyGst.isEmpty() && partyGSTNumber) {
                        wifiPrintDriver.WIFI_Write(printableArea.format(partyGst, null));
                        wifiPrintDriver.LF();
                        wifiPrintDriver.CR();
                    }
                    String invoiceNo = ("Inv.No:" + (saleReturn.getSarInvoiceNumber() == null ? "" : saleReturn.getSarInvoiceNumber()));
                    String invoiceDate = ("Inv.Date:" + GeneralMethods.convertDateFormat(saleReturn.getSarInvoiceDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy"));
                    String invoiceNoDate = leftHeader.format(invoiceNo, null) + rightHeader.format(invoiceDate, null);
                    wifiPrintDriver.SetAlignMode ((byte) 0);
                    wifiPrintDriver.WIFI_Write(invoiceNoDate);
                    wifiPrintDriver.LF ();
                    wifiPrintDriver.CR();
                    Log.i ("UsbPrintUtil", "Bluetooth Printing: Invoice number printed");
                    String headings = "";
                    // The rule is written without a line feed. The LF/CR pair that opens the next
                    // block ends it. Every rule and table row in this method depends on that
                    // order, so adding a write between a rule and the following feed puts that
                    // text on the same printed line.
                    wifiPrintDriver.WIFI_Write(line);
                    if (compositScheme) {
                        headings = columnAlignLeft.format("ITEM", null) +  columnShortAlign.format("QTY", null) + columnAlignRight.format("PRICE", null) + columnAlignCenter.format("AMOUNT", null);
                    } else {
                        // The tax column heading is "GST" for GST, the company's tax label for
                        // GST_GLOBAL, and "VAT" for any other type.
                        String itemTaxLabel = "VAT";
                        if (companyTaxType.equals(TaxType.GST)) {
                            itemTaxLabel = "GST";
                        } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                            itemTaxLabel = taxLabel;
                        }
                        headings = columnAlignLeft.format("ITEM", null) + columnAlignNare.format(itemTaxLabel, null) +  columnShortAlign.format("QTY", null) + columnAlignRight.format("PRICE", null) + columnAlignCenter.format("AMOUNT", null);
                    }
                    wifiPrintDriver.LF();
                    wifiPrintDriver.CR();
                    wifiPrintDriver.WIFI_Write(headings);
                    wifiPrintDriver.LF ();
                    wifiPrintDriver.CR();
                    wifiPrintDriver.WIFI_Write(line);
                    Double qtyTotal = 0.0;
                    String tableContent = "";
                    String tableContentLine1 = "";
                    String tableContentLine2 = "";
                    // Holds the net amount per item tax percentage, summed across items, for the
                    // tax breakdown. Items at 5% with net 100 and 200 and one at 12% with net 50
                    // give {5.0=300.0, 12.0=50.0}. The map is created fresh for each copy, so
                    // copies never add to each other's totals.
                    Map<Double, Double> taxMap = new HashMap<>();
                    for(SaleReturnLineItem tLineItem : saleReturn.getSaleReturnLineItems()) {
                        Product product = productService.findByUid(tLineItem.getSrlItemUid());
                        // A missing rate, discount or tax percentage counts as 0. An item without
                        // a tax percentage is grouped under 0.0 in taxMap.
                        Double srlRate = tLineItem.getSrlRate() == null ? 0 : tLineItem.getSrlRate();
                        Double srlDiscountPer = tLineItem.getSrlDiscountPer() == null ? 0 : tLineItem.getSrlDiscountPer();
                        Double srlTaxPer = tLineItem.getSrlTaxPer() == null ? 0 : tLineItem.getSrlTaxPer();
                        Double srlKFCessPer = tLineItem.getSrlKFCessPer() == null ? 0 : tLineItem.getSrlKFCessPer();
                        Double srlCessPer = tLineItem.getSrlCessPer() == null ? 0 : tLineItem.getSrlCessPer();
                        Double srlAddCessRate = tLineItem.getSrlAddCessRate() == null ? 0 : tLineItem.getSrlAddCessRate();
                        if (!taxMap.containsKey(srlTaxPer)) {
                            taxMap.put(srlTaxPer, 0.0);
                        }
                        // A null net amount adds 0 to its rate's total.
                        taxMap.put(srlTaxPer, taxMap.get(srlTaxPer) + (tLineItem.getSrlNetAmount() == null ? 0 : tLineItem.getSrlNetAmount()));
                        // getSrlQty() is unboxed here and again in the row below, so every line
                        // item needs a quantity.
                        qtyTotal += tLineItem.getSrlQty();
                        String amount = "";
                        String netAmount = "";
                        // Setting 1 shows tax-inclusive figures: the PRICE cell uses the net price
                        // and the AMOUNT cell uses getSrlAmount. Any other value shows the gross
                        // price and getSrlNetAmount.
                        if (isInclusive == 1) {
                            amount = GeneralMethods.formatNumber(mContext, GeneralMethods.getNetPrice(mContext, srlRate, srlTaxPer, srlDiscountPer, tLineItem.getSrlTaxIncl(),
                                    srlKFCessPer, srlCessPer, srlAddCessRate));
                            netAmount = GeneralMethods.formatNumber(mContext, tLineItem.getSrlAmount());
                        }
                        else {
                            amount = GeneralMethods.formatNumber(mContext, GeneralMethods.getGrossPrice(mContext, srlRate, srlTaxPer, srlDiscountPer, tLineItem.getSrlTaxIncl(),
                                    srlKFCessPer, srlCessPer, srlAddCessRate));
                            netAmount = GeneralMethods.formatNumber(mContext, tLineItem.getSrlNetAmount());
                        }
                        // In composite scheme the row has no tax cell, so the first part is only
                        // blank padding under the item column.
                        if (compositScheme) {
                            tableContentLine1 = columnAlignNareLeft.format("", null);
                        }
                        else {
                            // The tax cell shows the Double as it is. For example, 12.5 prints as
                            // "12.5%", which fills the 5-wide cell at 48 and 32 characters.
                            tableContentLine1 = columnAlignNareLeft.format("", null) + columnAlignNareLeftRight.format(srlTaxPer + "%", null);
                        }
                        tableContentLine2 = columnAlignNareRight.format(tLineItem.getSrlQty().toString(), null) + columnAlignHsnLeftRight.format(amount, null) + columnAlignAmountRight.format(netAmount, null);
                        tableContent = tableContentLine1 + tableContentLine2;
                        // Each item starts with LF/CR, which ends the rule or the previous item's
                        // row. The row written at the end of the loop is left open for the next
                        // item or for the feed after the loop.
                        wifiPrintDriver.LF ();
                        wifiPrintDriver.CR();
                        // The item name gets its own full-width line because the item column in
                        // the numeric row is left blank.
                        wifiPrintDriver.WIFI_Write(printableArea.format(tLineItem.getSrlItemName(), null));
                        wifiPrintDriver.LF ();
                        wifiPrintDriver.CR();
                        // product is dereferenced only when the matching setting is on.
                        if (regionalName && product.getRegionalName() != null && !product.getRegionalName().isEmpty()) {
                            wifiPrintDriver.WIFI_Write(printableArea.format(product.getRegionalName(), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        if (itemCode && product.getCode() != null && !product.getCode().isEmpty()) {
                            wifiPrintDriver.WIFI_Write(printableArea.format("Code: " + product.getCode(), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        if (hsnCode && product.getHsnCode() != null && !product.getHsnCode().isEmpty()) {
                            wifiPrintDriver.WIFI_Write(printableArea.format("HSN: " + product.getHsnCode(), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        wifiPrintDriver.WIFI_Write(tableContent);
                    }
                    wifiPrintDriver.LF ();
                    wifiPrintDriver.CR();
                    wifiPrintDriver.WIFI_Write(line);
                    Double amount = saleReturn.getSarAmount();
                    Double netAmount = saleReturn.getSarNetAmount();
                    // The total uses the same basis as the AMOUNT column: getSarAmount when
                    // inclusive, getSarNetAmount otherwise.
                    String totalAmountFormatted = isInclusive == 1 ? GeneralMethods.formatNumber(mContext, amount) : GeneralMethods.formatNumber(mContext, netAmount);
                    String totalLine = totalLabelAlign.format("Total", null) +
                            totalQtyAlign.format(GeneralMethods.formatNumber(mContext, qtyTotal), null) + columnTotalAlignRight.format(totalAmountFormatted, null);
                    wifiPrintDriver.LF ();
                    wifiPrintDriver.CR();
                    wifiPrintDriver.WIFI_Write(totalLine);
                    wifiPrintDriver.LF ();
                    wifiPrintDriver.CR();
                    wifiPrintDriver.WIFI_Write(line);
                    // The tax breakdown is skipped entirely in composite scheme. Otherwise the
                    // closing rule prints even when tax details are off.
                    if (!compositScheme) {
                        // The heading and tax rows are right-aligned by the printer. The two money
                        // columns therefore line up at the right edge whatever the length of the
                        // rate label.
                        String cgstSgstHead = " ";
                        if (taxDetails) {
                            cgstSgstHead += columnAlignAmountRight.format("Gross", null) + columnAlignAmountRight.format("Tax", null);
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                            wifiPrintDriver.SetAlignMode((byte) 2);
                            wifiPrintDriver.WIFI_Write(cgstSgstHead);
                            for (Map.Entry<Double, Double> entry : taxMap.entrySet()) {
                                Double srlTaxPer = Double.valueOf(entry.getKey().toString());
                                Double srlAmount = Double.valueOf(entry.getValue().toString());
                                if (companyTaxType.equals(TaxType.GST)) {
                                    Double cgstPer = (srlTaxPer / 2);
                                    Double sgstPer = (srlTaxPer / 2);
                                    Double cgstAmount = srlAmount * (cgstPer / 100);
                                    Double sgstAmount = srlAmount * (sgstPer / 100);
                                    String cessTaxLabel = "UTGST@";
                                    if (companyLocationType.equals(LocationType.STATE)) {
                                        cessTaxLabel = "SGST@";
                                    }
                                    cgstSgstHead = "CGST@" + cgstPer + "%";
                                    String cgstLine = cgstSgstHead + " " + columnAlignAmountRight.format(GeneralMethods.formatNumber(mContext, srlAmount), null) + columnAlignAmountRight.format(GeneralMethods.formatNumber(mContext, cgstAmount), null);
                                    cgstSgstHead = cessTaxLabel + sgstPer + "%";
                                    String sgstLine = cgstSgstHead + " " + columnAlignAmountRight.format(GeneralMethods.formatNumber(mContext, srlAmount), null) + columnAlignAmountRight.format(GeneralMethods.formatNumber(mContext, sgstAmount), null);
                                    wifiPrintDriver.LF();
                                    wifiPrintDriver.CR();
                                    wifiPrintDriver.WIFI_Write(cgstLine);
                                    wifiPrintDriver.LF();
                                    wifiPrintDriver.CR();
                                    wifiPrintDriver.WIFI_Write(sgstLine);
                                } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                                    // GST_GLOBAL prints one line per rate with the company's tax
                                    // label. For example, 50.0 at 12% gives tax 6.0.
                                    Double taxAmount = srlAmount * (srlTaxPer / 100);
                                    cgstSgstHead = taxLabel + "@" + srlTaxPer + "%";
                                    String taxLine = cgstSgstHead + " " + columnAlignAmountRight.format(GeneralMethods.formatNumber(mContext, srlAmount), null) + columnAlignAmountRight.format(GeneralMethods.formatNumber(mContext, taxAmount), null);
                                    wifiPrintDriver.LF();
                                    wifiPrintDriver.CR();
                                    wifiPrintDriver.WIFI_Write(taxLine);
                                } else {
                                    // Any tax type other than GST and GST_GLOBAL is labelled VAT.
                                    Double taxAmount = srlAmount * (srlTaxPer / 100);
                                    cgstSgstHead = "VAT@" + srlTaxPer + "%";
                                    String taxLine = cgstSgstHead + " " + columnAlignAmountRight.format(GeneralMethods.formatNumber(mContext, srlAmount), null) + columnAlignAmountRight.format(GeneralMethods.formatNumber(mContext, taxAmount), null);
                                    wifiPrintDriver.LF();
                                    wifiPrintDriver.CR();
                                    wifiPrintDriver.WIFI_Write(taxLine);
                                }
                            }
                        }
                        wifiPrintDriver.LF();
                        wifiPrintDriver.CR();
                        wifiPrintDriver.WIFI_Write(line);
                    }
                    wifiPrintDriver.LF();
                    wifiPrintDriver.CR();
                    // This returns to left alignment after the right-aligned tax rows. The summary
                    // lines push themselves to the right edge through fillHeader.
                    wifiPrintDriver.SetAlignMode((byte) 0);
                    // Composite scheme shows no cess lines. GST and GST_GLOBAL share one summary
                    // layout. VAT adds gross, pre-VAT, VAT and VAT-inclusive amounts. Any other
                    // tax type gets the GST layout. Bill Amount prints in every branch, whatever
                    // the settings.
                    if (compositScheme) {
                        if (discount) {
                            wifiPrintDriver.WIFI_Write(fillHeader.format("Discount: " + GeneralMethods.formatNumber(mContext, saleReturn.getSarDiscount()), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        if (billDiscount) {
                            wifiPrintDriver.WIFI_Write(fillHeader.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarBillDiscount()), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        if (otherExpense) {
                            wifiPrintDriver.WIFI_Write(fillHeader.format("Other Expense: " + GeneralMethods.formatNumber(mContext, saleReturn.getSarOtherExpense()), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        if (freightCharge) {
                            wifiPrintDriver.WIFI_Write(fillHeader.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, saleReturn.getSarFreightCharge()), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        if (roundOff) {
                            wifiPrintDriver.WIFI_Write(fillHeader.format("Round Off : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarRoundOff()), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        wifiPrintDriver.WIFI_Write(fillHeader.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarTotalAmount()), null));
                        wifiPrintDriver.LF();
                        wifiPrintDriver.CR();
                    } else if (companyTaxType.equals(TaxType.GST) || companyTaxType.equals(TaxType.GST_GLOBAL)) {
                        if (discount) {
                            wifiPrintDriver.WIFI_Write(fillHeader.format("Discount: " + GeneralMethods.formatNumber(mContext, saleReturn.getSarDiscount()), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        if (enableKFCess) {
                            // A missing cess amount prints as 0.
                            Double kfCessAmount = saleReturn.getSarKFCessAmount() == null ? 0 : saleReturn.getSarKFCessAmount();
                            wifiPrintDriver.WIFI_Write(fillHeader.format("KFCess: " + GeneralMethods.formatNumber(mContext, kfCessAmount), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        if (enableCess) {
                            Double cessAmount = saleReturn.getSarCessAmount() == null ? 0 : saleReturn.getSarCessAmount();
                            wifiPrintDriver.WIFI_Write(fillHeader.format("Cess Amt: " + GeneralMethods.formatNumber(mContext, cessAmount), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                            // Add Cess prints together with Cess under the same ENABLE_CESS
                            // setting.
                            Double addCessAmount = saleReturn.getSarAddCessAmount() == null ? 0 : saleReturn.getSarAddCessAmount();
                            wifiPrintDriver.WIFI_Write(fillHeader.format("Add Cess: " + GeneralMethods.formatNumber(mContext, addCessAmount), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        if (billDiscount) {
                            wifiPrintDriver.WIFI_Write(fillHeader.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarBillDiscount()), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        if (otherExpense) {
                            wifiPrintDriver.WIFI_Write(fillHeader.format("Other Expense: " + GeneralMethods.formatNumber(mContext, saleReturn.getSarOtherExpense()), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        if (freightCharge) {
                            wifiPrintDriver.WIFI_Write(fillHeader.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, saleReturn.getSarFreightCharge()), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        if (roundOff) {
                            wifiPrintDriver.WIFI_Write(fillHeader.format("Round Off : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarRoundOff()), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        wifiPrintDriver.WIFI_Write(fillHeader.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarTotalAmount()), null));
                        wifiPrintDriver.LF();
                        wifiPrintDriver.CR();
                    } else if (companyTaxType.equals(TaxType.VAT)) {
                        if (grossAmount) {
                            wifiPrintDriver.WIFI_Write(fillHeader.format("Gross Amount: " + GeneralMethods.formatNumber(mContext, saleReturn.getSarGrossAmount()), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        if (discount) {
                            wifiPrintDriver.WIFI_Write(fillHeader.format("Discount: " + GeneralMethods.formatNumber(mContext, saleReturn.getSarDiscount()), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        // Total Before VAT is the net amount, and VAT Inclusive Amount is
                        // getSarAmount. Bill discount, expenses, freight and round-off come after
                        // the VAT-inclusive amount.
                        wifiPrintDriver.WIFI_Write(fillHeader.format("Total Before VAT : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarNetAmount()), null));
                        wifiPrintDriver.LF();
                        wifiPrintDriver.CR();
                        wifiPrintDriver.WIFI_Write(fillHeader.format("VAT Amount : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarTaxAmount()), null));
                        wifiPrintDriver.LF();
                        wifiPrintDriver.CR();
                        if (enableKFCess) {
                            Double kfCessAmount = saleReturn.getSarKFCessAmount() == null ? 0 : saleReturn.getSarKFCessAmount();
                            wifiPrintDriver.WIFI_Write(fillHeader.format("KFCess: " + GeneralMethods.formatNumber(mContext, kfCessAmount), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        if (enableCess) {
                            Double cessAmount = saleReturn.getSarCessAmount() == null ? 0 : saleReturn.getSarCessAmount();
                            wifiPrintDriver.WIFI_Write(fillHeader.format("Cess Amt: " + GeneralMethods.formatNumber(mContext, cessAmount), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                            Double addCessAmount = saleReturn.getSarAddCessAmount() == null ? 0 : saleReturn.getSarAddCessAmount();
                            wifiPrintDriver.WIFI_Write(fillHeader.format("Add Cess: " + GeneralMethods.formatNumber(mContext, addCessAmount), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        wifiPrintDriver.WIFI_Write(fillHeader.format("VAT Inclusive Amount : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarAmount()), null));
                        wifiPrintDriver.LF();
                        wifiPrintDriver.CR();
                        if (billDiscount) {
                            wifiPrintDriver.WIFI_Write(fillHeader.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarBillDiscount()), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        if (otherExpense) {
                            wifiPrintDriver.WIFI_Write(fillHeader.format("Other Expense: " + GeneralMethods.formatNumber(mContext, saleReturn.getSarOtherExpense()), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        if (freightCharge) {
                            wifiPrintDriver.WIFI_Write(fillHeader.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, saleReturn.getSarFreightCharge()), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        if (roundOff) {
                            wifiPrintDriver.WIFI_Write(fillHeader.format("Round Off : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarRoundOff()), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        wifiPrintDriver.WIFI_Write(fillHeader.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarTotalAmount()), null));
                        wifiPrintDriver.LF();
                        wifiPrintDriver.CR();
                    } else {
                        if (discount) {
                            wifiPrintDriver.WIFI_Write(fillHeader.format("Discount: " + GeneralMethods.formatNumber(mContext, saleReturn.getSarDiscount()), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        if (enableKFCess) {
                            Double kfCessAmount = saleReturn.getSarKFCessAmount() == null ? 0 : saleReturn.getSarKFCessAmount();
                            wifiPrintDriver.WIFI_Write(fillHeader.format("KFCess: " + GeneralMethods.formatNumber(mContext, kfCessAmount), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        if (enableCess) {
                            Double cessAmount = saleReturn.getSarCessAmount() == null ? 0 : saleReturn.getSarCessAmount();
                            wifiPrintDriver.WIFI_Write(fillHeader.format("Cess Amt: " + GeneralMethods.formatNumber(mContext, cessAmount), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                            Double addCessAmount = saleReturn.getSarAddCessAmount() == null ? 0 : saleReturn.getSarAddCessAmount();
                            wifiPrintDriver.WIFI_Write(fillHeader.format("Add Cess: " + GeneralMethods.formatNumber(mContext, addCessAmount), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        if (billDiscount) {
                            wifiPrintDriver.WIFI_Write(fillHeader.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarBillDiscount()), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        if (otherExpense) {
                            wifiPrintDriver.WIFI_Write(fillHeader.format("Other Expense: " + GeneralMethods.formatNumber(mContext, saleReturn.getSarOtherExpense()), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        if (freightCharge) {
                            wifiPrintDriver.WIFI_Write(fillHeader.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, saleReturn.getSarFreightCharge()), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        if (roundOff) {
                            wifiPrintDriver.WIFI_Write(fillHeader.format("Round Off : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarRoundOff()), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        wifiPrintDriver.WIFI_Write(fillHeader.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarTotalAmount()), null));
                        wifiPrintDriver.LF();
                        wifiPrintDriver.CR();
                    }
                    wifiPrintDriver.WIFI_Write(line);
                    wifiPrintDriver.LF();
                    wifiPrintDriver.CR();
                    String payMode = "";
                    String payAmount = "";
                    // Mode 0 is cash and fills in the paid amount. Mode 2 is credit and leaves the
                    // paid amount empty. Any other mode leaves both empty, so the line reads
                    // "Payment Mode:" and an enabled received amount prints a blank line.
                    if (saleReturn.getSarMOP().equals(0)) {
                        payMode += "CASH";
                        payAmount += "Paid:" + GeneralMethods.formatNumber(mContext, saleReturn.getSarPaidAmount());
                    } else if (saleReturn.getSarMOP().equals(2)) {
                        payMode += "CREDIT";
                    }
                    if (PRINT_PAYMODE) {
                        wifiPrintDriver.WIFI_Write("Payment Mode:" + payMode);
                        wifiPrintDriver.LF();
                        wifiPrintDriver.CR();
                    }
                    if (receivedAmount) {
                        wifiPrintDriver.WIFI_Write(payAmount);
                        wifiPrintDriver.LF();
                        wifiPrintDriver.CR();
                    }
                    if (balance) {
                        // Balance is the return's total minus its paid amount; for example, 500
                        // total and 200 paid print 300. Party Balance, by contrast, comes from the
                        // ledger.
                        Double tBalance = saleReturn.getSarTotalAmount() - saleReturn.getSarPaidAmount();
                        wifiPrintDriver.WIFI_Write("Balance: " + GeneralMethods.formatNumber(mContext, tBalance));
                        wifiPrintDriver.LF();
                        wifiPrintDriver.CR();
                    }
                    if (partyBalance) {
                        // previousBalance was read before printing started, so every copy shows
                        // the same value.
                        wifiPrintDriver.WIFI_Write("Party Balance: " + GeneralMethods.formatNumber(mContext, previousBalance));
                        wifiPrintDriver.LF();
                        wifiPrintDriver.CR();
                    }
                    if (salesMan) {
                        // The salesperson is the user who created the return, looked up again for
                        // each copy. An unknown user prints an empty name.
                        User salesPerson = userService.findByUid(saleReturn.getSarCreatedBy());
                        wifiPrintDriver.WIFI_Write("Sales man : " + (salesPerson != null ? salesPerson.getUsername() : ""));
                        wifiPrintDriver.LF();
                        wifiPrintDriver.CR();
                    }
                    String narration = saleReturn.getSarNarration() == null ? "" : saleReturn.getSarNarration();
                    // Terms are appended after a newline even when there is no narration. With
                    // terms enabled and empty terms text the result is "\n", which is not empty,
                    // so a blank line is still printed.
                    narration += tAndC ? "\n" + tAndCText : "";
                    if (narration != null && !narration.isEmpty()) {
                        wifiPrintDriver.SetAlignMode((byte) 1);
                        wifiPrintDriver.WIFI_Write(narration);
                        wifiPrintDriver.LF();
                        wifiPrintDriver.CR();
                    }
                    // The signature block prints a rule, then "For" and the company name, then
                    // three blank lines for signing, then the configured text.
                    if (signature) {
                        wifiPrintDriver.WIFI_Write(line);
                        wifiPrintDriver.LF();
                        wifiPrintDriver.CR();
                        wifiPrintDriver.SetAlignMode((byte) 1);
                        wifiPrintDriver.WIFI_Write("For " + companyNameText);
                        wifiPrintDriver.LF();
                        wifiPrintDriver.CR();
                        wifiPrintDriver.LF();
                        wifiPrintDriver.CR();
                        wifiPrintDriver.LF();
                        wifiPrintDriver.CR();
                        wifiPrintDriver.LF();
                        wifiPrintDriver.CR();
                        wifiPrintDriver.WIFI_Write(signatureText);
                        wifiPrintDriver.LF();
                        wifiPrintDriver.CR();
                    }
                    if (qrCode) {
                        // The QR content is built from the company name, company GST number,
                        // return date, total and tax amount. Nothing prints if no bitmap comes
                        // back.
                        Bitmap qrBitmap = GeneralMethods.generateInvoiceQRCodeImageThermal(mContext, companyNameText,
                                companyGSTText, saleReturn.getSarDate(), saleReturn.getSarTotalAmount(), saleReturn.getSarTaxAmount());
                        if (qrBitmap != null) {
                            wifiPrintDriver.SetAlignMode((byte) 1);
                            wifiPrintDriver.SetCharacterPrintMode ((byte) 0x38);
                            printImage(wifiPrintDriver, qrBitmap, 0);
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                    }
                    if (!hideCompanyBranding) {
                        wifiPrintDriver.LF();
                        wifiPrintDriver.CR();
                        // This resets the print mode, which the QR code block may have left at
                        // 0x38.
                        wifiPrintDriver.SetCharacterPrintMode((byte) 0x00);
                        wifiPrintDriver.WIFI_Write(mContext.getResources().getString(R.string.CompanyBranding));
                    }
                    // Four feeds advance the paper beyond the last printed line before the partial
                    // cut.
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
                // The drawer command is sent once per job, after all copies, not once per copy.
                wifiPrintDriver.OpenDrawer((byte) 0, (byte) 5, (byte) 0);
                // The release step is posted to mHandler, so it runs on the thread that created
                // this object, after every command above has been issued.
                mHandler.post(mUpdateProductList);
            }
        }).start();
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object.
     * WifiPrintUtil must therefore be created on a thread that has a Looper, or construction
     * throws.
     */
    final Handler mHandler = new Handler();
    // Releases all printer connections when the printer is shared.
    final Runnable mUpdateProductList = new Runnable() {
        @Override
        public void run() {
            // With a non-shared printer nothing is stopped, and the Wi-Fi connection stays open
            // for the next job.
            if (SettingService.isSharedPrinter() == 1) {
                HsBluetoothPrintDriver.getInstance().stop();
                HsUsbPrintDriver.getInstance().stop();
                HsWifiPrintDriver.getInstance().stop();
            }
        }
    };
}
