package com.talvolio.app.xeniamobi.utils.RP80;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;
import com.google.zxing.BarcodeFormat;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.rtdriver.driver.HsUsbPrintDriver;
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
 * Prints sale receipts with English and Arabic captions through the HsUsbPrintDriver singleton.
 */
public class UsbPrintUtil {

    /**
     * The print thread reads this for the device id, number formatting and the branding string.
     */
    private Context mContext;

    // Services
    DeviceInfoService deviceInfoService = new DeviceInfoService();
    CompanySettingService companySettingService = new CompanySettingService();
    CustomerService customerService = new CustomerService();
    ProductService productService = new ProductService();
    AccountLedgerService accountLedgerService = new AccountLedgerService();
    /**
     * Every PRINT_*, SET_* and ENABLE_* setting used by the printer is read from this map, so its
     * contents decide which receipt sections appear.
     */
    HashMap<String, String> companySettingsMap = new HashMap<>();
    /**
     * This must be non-null when print_EN_AR_Sale runs, because getType() is called on it without
     * a check to decide whether the restaurant lines print.
     */
    Company mCompany;
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();
    KOTService kotService = new KOTService();


    // Builds an English/Arabic sale receipt and prints it on the USB printer in a background thread.
    public void print_EN_AR_Sale(Sale sale) {

        // All database lookups and USB writes run on this background thread. The method returns
        // before printing has finished, and an exception thrown here never reaches the caller.
        new Thread(
                new Runnable() {

                    @Override
                    public void run() {
                        Log.i("UsbPrintUtil", "Bluetooth Printing Started");

                        Boolean received, balance, salesman, showPaymentMode, partyBalance, itemCode, hsnCode;
                        Boolean itemNameTamil, paymentReference, terms, signature;
                        Boolean kfKessShow, cessShow, compositScheme;
                        companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HEADER");
                        SettingService.getDevicePrinterTheme();

                        Boolean company_logo = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_LOGO");
                        Boolean company_name = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_NAME");
                        Boolean company_regionalName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_REGIONAL_NAME");
                        Boolean company_address = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_ADDRESS");
                        Boolean company_contact = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_CONTACT");
                        Boolean company_email = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_EMAIL");
                        Boolean company_bankInfo = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_BANK_INFO");
                        Boolean company_gstIn = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_GSTIN");

                        Boolean store_name = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_NAME");
                        Boolean store_address = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_ADDRESS");
                        Boolean store_contact = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_CONTACT");
                        Boolean store_email = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_EMAIL");
                        Boolean store_bankInfo = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_BANK_INFO");
                        Boolean store_gstIn = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_GSTIN");
                        Boolean party_gstIn = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_GSTIN");
                        companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SHIPPING_ADDRESS");
                        companySettingService.getIntegerSettingsFromMap(companySettingsMap, "PRINT_NO_OF_MINIMUM_ROWS", 0);
                        Boolean taxDetails = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TAX_DETAILS");
                        received = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_RECEIVED_AMOUNT");
                        balance = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BALANCE_AMOUNT");
                        salesman = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SALES_MAN");
                        partyBalance = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_BALANCE");

                        itemCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ITEM_CODE");
                        hsnCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HSN_CODE");
                        itemNameTamil = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_REGIONAL_NAME");
                        paymentReference = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PAYMENT_REFERENCE");
                        companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ORIGINAL_DUPLICATE");
                        terms = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TERMS_AND_CONDITIONS");
                        String termsConditions = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_TERMS_AND_CONDITIONS", "");
                        signature = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SIGNATURE");
                        String signatureText = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SIGNATURE_TEXT", "");
                        showPaymentMode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PAYMENT_MODE");
                        kfKessShow = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_KF_CESS");
                        cessShow = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_CESS");
                        compositScheme = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_COMPOSIT_SCHEME");
                        companySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");
                        String kotHeader = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SALE_HEADER", "SALE");
                        Boolean grossAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_GROSS_AMOUNT");
                        Boolean itemDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_DISCOUNT");
                        Boolean billDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BILL_DISCOUNT");
                        Boolean invoiceDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BILL_INVOICE_DISCOUNT");
                        Boolean otherExpense = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_OTHER_EXPENSE");
                        Boolean freightCharge = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_FREIGHT_CHARGE");
                        Boolean roundOff = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ROUND_OFF");
                        Boolean showInvoiceQrCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_QR_CODE");
                        Boolean showPaymentQrCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_UPI_QR_CODE");
                        Boolean hideCompanyBrand = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "HIDE_COMPANY_BRANDING");
                        Boolean kotWaiter = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_KOT_WAITER");
                        Boolean kotTable = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_KOT_TABLE");
                        Boolean kotDining = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_KOT_DINING");
                        // The 80mm check is made first. A second call to getPrintingSize decides
                        // between 110mm and the 58mm fallback.
                        boolean isEightyMm = SettingService.getPrintingSize().equals(PrintingSize.EIGHTY);


                        // Payment types
                        final Integer CASH = 0;
                        final Integer CARD = 1;
                        final Integer CREDIT = 2;
                        final Integer CASH_CARD = 3;

                        // This holds the characters per line for the chosen size: 48, 64 or 32.
                        // The invoice-number and date rows split it between an English part and an
                        // Arabic caption.
                        int totalChars = 0;

                        // These defaults apply only when no company is found for this device. A
                        // found company overwrites both.
                        TaxType deviceTaxType = TaxType.GST;
                        LocationType deviceLocationType = LocationType.STATE;

                        StringAlign labelName;
                        StringAlign item;
                        StringAlign indent;
                        StringAlign price;
                        StringAlign amount;
                        StringAlign qty;
                        StringAlign tax;
                        StringAlign arItem;
                        StringAlign arQty;
                        StringAlign arPrice;
                        StringAlign arAmount;
                        StringAlign arTax;
                        StringAlign itemIndent;
                        StringAlign itemTax;
                        StringAlign itemQty;
                        StringAlign itemRate;
                        StringAlign itemAmount;
                        StringAlign totalText;
                        StringAlign totalQty;
                        StringAlign totalAmount;

                        // Within each size the English column widths must add up to the line
                        // width. At 80mm an item row is 19+5+8+8+8 = 48 and the total row is
                        // 24+8+16 = 48. Any size other than 80mm and 110mm, including an
                        // unrecognised one, falls through to the 58mm layout.
                        if (isEightyMm) {

                            // 80mm Specifications
                            labelName = new StringAlign(48, 1);
                            item = new StringAlign(48, 0);
                            new StringAlign(36, 1);
                            new StringAlign(48, 2);
                            new StringAlign(24, 0);
                            new StringAlign(24, 2);

                            indent = new StringAlign(19, 0);
                            tax = new StringAlign(5, 1);
                            qty = new StringAlign(8, 1);
                            price = new StringAlign(8, 2);
                            amount = new StringAlign(8, 2);

                            arItem = new StringAlign(19, 0);
                            arTax = new StringAlign(5, 1);
                            arQty = new StringAlign(12, 1);
                            arPrice = new StringAlign(8, 2);
                            arAmount = new StringAlign(8, 2);

                            itemIndent = new StringAlign(19, 0);
                            itemTax = new StringAlign(5, 1);
                            itemQty = new StringAlign(8, 1);
                            itemRate = new StringAlign(8, 2);
                            itemAmount = new StringAlign(8, 2);

                            totalText = new StringAlign(24, 0);
                            totalQty = new StringAlign(8, 1);
                            totalAmount = new StringAlign(16, 2);

                            new StringAlign(32, 0);

                            // Composite Printing
                            if (compositScheme) {
                                // The composite scheme drops the tax column (width 0) and gives
                                // its space to the name indent, price and amount, so the row still
                                // totals 48: 20+0+8+10+10.
                                indent = new StringAlign(20, 0);
                                tax = new StringAlign(0, 1);
                                price = new StringAlign(10, 2);
                                amount = new StringAlign(10, 2);

                                itemIndent = new StringAlign(20, 0);
                                itemTax = new StringAlign(0, 1);
                                itemRate = new StringAlign(10, 2);
                                itemAmount = new StringAlign(10, 2);
                            }

                            // This must match the width used for labelName and item above.
                            totalChars = 48;
                        } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {

                            // 110mm Specifications
                            labelName = new StringAlign(64, 1);
                            item = new StringAlign(64, 0);
                            new StringAlign(56, 1);
                            new StringAlign(64, 2);
                            new StringAlign(32, 0);
                            new StringAlign(32, 2);

                            // English item rows at 110mm total 64: 26+10+8+10+10. The total row is
                            // 34+10+20 = 64.
                            indent = new StringAlign(26, 0);
                            qty = new StringAlign(10, 1);
                            tax = new StringAlign(8, 1);
                            price = new StringAlign(10, 2);
                            amount = new StringAlign(10, 2);

                            arItem = new StringAlign(26, 0);
                            arTax = new StringAlign(10, 1);
                            arQty = new StringAlign(8, 1);
                            arPrice = new StringAlign(10, 2);
                            arAmount = new StringAlign(10, 2);

                            itemIndent = new StringAlign(26, 0);
                            itemQty = new StringAlign(10, 1);
                            itemTax = new StringAlign(8, 1);
                            itemRate = new StringAlign(10, 2);
                            itemAmount = new StringAlign(10, 2);

                            totalText = new StringAlign(34, 0);
                            totalQty = new StringAlign(10, 1);
                            totalAmount = new StringAlign(20, 2);

                            new StringAlign(20, 0);

                            // Composite Printing
                            if (compositScheme) {
                                // Composite rows at 110mm still total 64: 34+10+0+10+10.
                                indent = new StringAlign(34, 0);
                                tax = new StringAlign(0, 1);
                                price = new StringAlign(10, 2);
                                amount = new StringAlign(10, 2);

                                itemIndent = new StringAlign(34, 0);
                                itemTax = new StringAlign(0, 1);
                                itemRate = new StringAlign(10, 2);
                                itemAmount = new StringAlign(10, 2);
                            }

                            totalChars = 64;
                        } else {
                            // 58mm Specifications
                            labelName = new StringAlign(32, 1);
                            item = new StringAlign(32, 0);
                            new StringAlign(24, 1);
                            new StringAlign(32, 2);
                            new StringAlign(16, 0);
                            new StringAlign(16, 2);

                            // English item rows at 58mm total 32: 5+5+6+8+8. The total row is
                            // 10+6+16 = 32.
                            indent = new StringAlign(5, 0);
                            tax = new StringAlign(5, 1);
                            qty = new StringAlign(6, 1);
                            price = new StringAlign(8, 2);
                            amount = new StringAlign(8, 2);

                            arItem = new StringAlign(5, 0);
                            arTax = new StringAlign(6, 1);
                            arQty = new StringAlign(11, 1);
                            arPrice = new StringAlign(7, 2);
                            arAmount = new StringAlign(8, 2);

                            itemIndent = new StringAlign(5, 0);
                            itemTax = new StringAlign(5, 1);
                            itemQty = new StringAlign(6, 1);
                            itemRate = new StringAlign(8, 2);
                            itemAmount = new StringAlign(8, 2);

                            totalText = new StringAlign(10, 0);
                            totalQty = new StringAlign(6, 1);
                            totalAmount = new StringAlign(16, 2);

                            new StringAlign(16, 0);

                            // Composite Printing
                            if (compositScheme) {
                                // Composite rows at 58mm still total 32: 8+6+0+9+9.
                                indent = new StringAlign(8, 0);
                                tax = new StringAlign(0, 1);
                                price = new StringAlign(9, 2);
                                amount = new StringAlign(9, 2);

                                itemIndent = new StringAlign(8, 0);
                                itemTax = new StringAlign(0, 1);
                                itemRate = new StringAlign(9, 2);
                                itemAmount = new StringAlign(9, 2);
                            }

                            totalChars = 32;
                        }

                        Double partyPrevBalance = 0.0;

                        Customer customer = null;
                        // For a walk-in sale with no customer uid, customer stays null and
                        // partyPrevBalance stays 0.
                        if (sale.getCustomerUid() != null && !sale.getCustomerUid().isEmpty()) {
                            customer = customerService.findByUid(sale.getCustomerUid());

                            // The party balance comes from the ledger when this lookup runs. It
                            // stays 0 when no ledger row is found.
                            AccountLedger ledger = accountLedgerService.findPartyWithBalance(sale.getCustomerUid());
                            if (ledger != null) {
                                partyPrevBalance = ledger.getBalance();
                            }
                        }

                        // The device is matched by its Android secure id. When no device, store or
                        // company is found, the company and store fields stay null or "", and the
                        // tax type stays at the GST/STATE defaults set above.
                        DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));

                        String companyName = "";
                        String companyRegionalName = "";
                        String storeNameEn = null;
                        String store_addressLine1En = null;
                        String company_addressLine1En = null;
                        String store_addressLine2En = null;
                        String company_addressLine2En = null;
                        String store_cityEn = null;
                        String company_cityEn = null;
                        String store_stateEn = null;
                        String company_stateEn = null;
                        String store_pinCodeEn = null;
                        String company_pinCodeEn = null;
                        String company_phone = null;
                        String storeEmail = null;
                        String companyEmail = null;
                        String store_gstin = null;
                        String company_gstin = null;
                        String companyBankNameEn = "";
                        String companyBankAccNoEn = "";
                        String companyBankIFSCEn = "";
                        String companyTaxRegLable = "";
                        String companyTaxLable = "";
                        String bankNameEn = "";
                        String bankAccNoEn = "";
                        String bankIFSCEn = "";

                        String companyLogo = null;
                        String storeMobileNo = null;

                        if (deviceInfo != null) {

                            // check device belongs online store
                            Store store = storeService.findByUid(deviceInfo.getStoreUid());
                            if (store != null) {
                                // collect company details
                                Company company = companyService.findByUId(store.getCompanyUid());
                                if (company != null) {
                                    companyLogo = company.getLogo();
                                    companyName = company.getName();
                                    companyRegionalName = company.getRegionalName();
                                    company_addressLine1En = company.getAddressLine1();
                                    company_addressLine2En = company.getAddressLine2();
                                    company_gstin = company.getCompanyGSTNumber();
                                    company_pinCodeEn = company.getPinCode();
                                    company_cityEn = company.getCity();
                                    company_stateEn = company.getState();

                                    company_phone = company.getBrandPhone();
                                    companyEmail = company.getBrandEmail();
                                    // Bank and tax-label fields are coerced to "", so the bank and
                                    // label lines never print the word "null".
                                    companyBankNameEn = company.getBankName() == null ? "" : company.getBankName();
                                    companyBankAccNoEn = company.getBankAccNo() == null ? "" : company.getBankAccNo();
                                    companyBankIFSCEn = company.getBankIFSC() == null ? "" : company.getBankIFSC();
                                    companyTaxRegLable = company.getTaxRegLabel() == null ? "" : company.getTaxRegLabel();
                                    companyTaxLable = company.getTaxLabel() == null ? "" : company.getTaxLabel();

                                    // From here on deviceTaxType is compared with equals(), so the
                                    // company's tax type must be non-null. The same applies to the
                                    // location type when the GST breakup prints.
                                    deviceTaxType = company.getCompanyTaxType();
                                    deviceLocationType = company.getCompanyLocationType();
                                }

                                storeNameEn = store.getName();
                                store_addressLine1En = store.getAddressLine1();
                                store_addressLine2En = store.getAddressLine2();
                                store_gstin = store.getStoreGSTNumber();
                                store_pinCodeEn = store.getPinCode();
                                store_cityEn = store.getCity();
                                store_stateEn = store.getState();
                                storeMobileNo = store.getPhone();
                                storeEmail = store.getEmail();
                                bankNameEn = store.getBankName() == null ? "" : store.getBankName();
                                bankAccNoEn = store.getBankAccNo() == null ? "" : store.getBankAccNo();
                                bankIFSCEn = store.getBankIFSC() == null ? "" : store.getBankIFSC();
                            }
                        }

                        // This is a full-width row of '-' whose width comes from labelName: 48, 64
                        // or 32 characters.
                        String breakLine_EngLabel = labelName.format("", "-");


                        HsUsbPrintDriver usbPrintDriver = HsUsbPrintDriver.getInstance();
                        usbPrintDriver.Begin();

                        // This sets how many copies to print. Each pass of the loop below prints a
                        // complete receipt and ends with its own partial cut.
                        Integer noOfPrint = SettingService.getNoOfPrint();
                        // This is compared with 1 wherever it is used. Any other value selects the
                        // gross figures.
                        Integer itemTableInclusive = SettingService.isItemTableInclusive();

                        for (int i = 0; i < noOfPrint; i++) {
                            // The settings are reset at the start of every copy. Otherwise the
                            // alignment and print mode left over from the end of the previous copy
                            // would carry into the next header.
                            usbPrintDriver.SetDefaultSetting();

                            // Keep Text as Centre Alignment
                            usbPrintDriver.SetAlignMode((byte) 1);

                            // Print Heading as Menu option
                            usbPrintDriver.SetCharacterPrintMode((byte) (0x08 | 0x10 | 0x20));


                            // Print Logo
                            if (companyLogo != null && !companyLogo.isEmpty() && company_logo) {
                                // The text after the first comma is decoded, so a data-URI prefix
                                // is skipped. Without a comma, indexOf returns -1 and the +1 makes
                                // it 0, so the whole string is decoded.
                                byte[] decodedString = Base64.decode(companyLogo.substring(companyLogo.indexOf(",") + 1), Base64.DEFAULT);
                                // BitmapFactory returns null when the bytes are not a decodable
                                // image.
                                Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                                printImage(usbPrintDriver, decodedByte, 0);

                                usbPrintDriver.LF();
                                usbPrintDriver.CR();
                            }

                            if (companyName != null && !companyName.isEmpty() && company_name) {
                                usbPrintDriver.USB_Write(companyName);
                                usbPrintDriver.LF();
                                usbPrintDriver.CR();
                                Log.i("UsbPrintUtil", "Bluetooth Printing: company name printed");
                            }

                            if (companyRegionalName != null && !companyRegionalName.isEmpty() && company_regionalName) {
                                usbPrintDriver.USB_Write(companyRegionalName);
                                usbPrintDriver.LF();
                                usbPrintDriver.CR();
                                Log.i("UsbPrintUtil", "Bluetooth Printing: company name printed");
                            }

                            usbPrintDriver.SetCharacterPrintMode((byte) (0));

                            if (storeNameEn != null && !storeNameEn.isEmpty() && store_name) {
                                usbPrintDriver.USB_Write(storeNameEn);
                                usbPrintDriver.LF();
                                usbPrintDriver.CR();
                            }

                            // Company address takes precedence over store address. When both flags
                            // are on, only the company lines print. Contact, email, tax number and
                            // bank details follow the same rule.
                            if (company_address) {
                                if (company_addressLine1En != null && !company_addressLine1En.isEmpty()) {
                                    usbPrintDriver.USB_Write(company_addressLine1En);
                                    usbPrintDriver.LF();
                                    usbPrintDriver.CR();
                                    Log.i("UsbPrintUtil", "Bluetooth Printing: store address 1 printed");
                                }


                                if (company_addressLine2En != null && !company_addressLine2En.isEmpty()) {
                                    usbPrintDriver.USB_Write(company_addressLine2En);
                                    usbPrintDriver.LF();
                                    usbPrintDriver.CR();
                                    Log.i("UsbPrintUtil", "Bluetooth Printing: store address 2 printed");
                                }


                                if (company_cityEn != null && !company_cityEn.isEmpty()) {
                                    usbPrintDriver.USB_Write(company_cityEn);
                                    usbPrintDriver.LF();
                                    usbPrintDriver.CR();
                                    Log.i("UsbPrintUtil", "Bluetooth Printing: city printed");
                                }

                                if (company_stateEn != null && !company_stateEn.isEmpty()) {
                                    usbPrintDriver.USB_Write(company_stateEn);
                                    usbPrintDriver.LF();
                                    usbPrintDriver.CR();
                                    Log.i("UsbPrintUtil", "Bluetooth Printing: state printed");
                                }

                                if (company_pinCodeEn != null && !company_pinCodeEn.isEmpty()) {
                                    usbPrintDriver.USB_Write(company_pinCodeEn);
                                    usbPrintDriver.LF();
                                    usbPrintDriver.CR();
                                    Log.i("UsbPrintUtil", "Bluetooth Printing: pincode printed");
                                }
                            } else if (store_address) {
                                if (store_addressLine1En != null && !store_addressLine1En.isEmpty()) {
                                    usbPrintDriver.USB_Write(store_addressLine1En);
                                    usbPrintDriver.LF();
                                    usbPrintDriver.CR();
                                    Log.i("UsbPrintUtil", "Bluetooth Printing: store address 1 printed");
                                }


                                if (store_addressLine2En != null && !store_addressLine2En.isEmpty()) {
                                    usbPrintDriver.USB_Write(store_addressLine2En);
                                    usbPrintDriver.LF();
                                    usbPrintDriver.CR();
                                    Log.i("UsbPrintUtil", "Bluetooth Printing: store address 2 printed");
                                }


                                if (store_cityEn != null && !store_cityEn.isEmpty()) {
                                    usbPrintDriver.USB_Write(store_cityEn);
                                    usbPrintDriver.LF();
                                    usbPrintDriver.CR();
                                    Log.i("UsbPrintUtil", "Bluetooth Printing: city printed");
                                }

                                if (store_stateEn != null && !store_stateEn.isEmpty()) {
                                    usbPrintDriver.USB_Write(store_stateEn);
                                    usbPrintDriver.LF();
                                    usbPrintDriver.CR();
                                    Log.i("UsbPrintUtil", "Bluetooth Printing: state printed");
                                }

                                if (store_pinCodeEn != null && !store_pinCodeEn.isEmpty()) {
                                    usbPrintDriver.USB_Write(store_pinCodeEn);
                                    usbPrintDriver.LF();
                                    usbPrintDriver.CR();
                                    Log.i("UsbPrintUtil", "Bluetooth Printing: pincode printed");
                                }
                            }

                            if (company_contact) {
                                if (company_phone != null && !company_phone.isEmpty()) {
                                    usbPrintDriver.USB_Write(company_phone);
                                    usbPrintDriver.LF();
                                    usbPrintDriver.CR();
                                    Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                                }
                            } else if (store_contact) {
                                if (storeMobileNo != null && !storeMobileNo.isEmpty()) {
                                    usbPrintDriver.USB_Write(storeMobileNo);
                                    usbPrintDriver.LF();
                                    usbPrintDriver.CR();
                                    Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                                }
                            }

                            if (company_email) {
                                if (companyEmail != null && !companyEmail.isEmpty()) {
                                    usbPrintDriver.USB_Write(companyEmail);
                                    usbPrintDriver.LF();
                                    usbPrintDriver.CR();
                                    Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                                }
                            } else if (store_email) {
                                if (storeEmail != null && !storeEmail.isEmpty()) {
                                    usbPrintDriver.USB_Write(storeEmail);
                                    usbPrintDriver.LF();
                                    usbPrintDriver.CR();
                                    Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                                }
                            }


                            // Print GST IN
                            boolean isGST = deviceTaxType.equals(TaxType.GST);
                            String gstValue = "";
                            if (isGST) {
                                if (company_gstIn) {
                                    gstValue += "";
                                    gstValue += "GSTIN " + ((company_gstin == null) ? "" : company_gstin);
                                    gstValue += "الرقم الضريبة ";
                                } else if (store_gstIn) {
                                    gstValue += "";
                                    gstValue += "GSTIN " + ((store_gstin == null) ? "" : store_gstin);
                                    gstValue += "الرقم الضريبة ";
                                }
                            } else if (deviceTaxType.equals(TaxType.GST_GLOBAL)) {
                                // Under GST_GLOBAL the prefix is the company's registration label,
                                // which is "" when the company has none.
                                if (company_gstIn) {
                                    gstValue += "";
                                    gstValue += companyTaxRegLable;
                                    gstValue += " ";
                                    gstValue += ((company_gstin == null) ? "" : company_gstin);
                                    gstValue += "الرقم الضريبة ";
                                } else if (store_gstIn) {
                                    gstValue += "";
                                    gstValue += companyTaxRegLable;
                                    gstValue += " ";
                                    gstValue += ((store_gstin == null) ? "" : store_gstin);
                                    gstValue += "الرقم الضريبة ";
                                }
                            } else {
                                if (company_gstIn) {
                                    gstValue += "";
                                    gstValue += "TRN ";
                                    gstValue += ((company_gstin == null) ? "" : company_gstin);
                                    gstValue += "الرقم الضريبة ";
                                } else if (store_gstIn) {
                                    gstValue += "";
                                    gstValue += "TRN ";
                                    gstValue += ((store_gstin == null) ? "" : store_gstin);
                                    gstValue += "الرقم الضريبة ";
                                }
                            }

                            if (gstValue != null && !gstValue.isEmpty()) {
                                usbPrintDriver.USB_Write(gstValue);
                                usbPrintDriver.LF();
                                usbPrintDriver.CR();
                                Log.i("UsbPrintUtil", "Bluetooth Printing: GST printed");
                            }

                            // Print Report Header Name
                            usbPrintDriver.USB_Write(kotHeader);
                            usbPrintDriver.LF();
                            usbPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: Bill Header printed");

                            // Invoice Number
                            String invoiceNo = (sale.getSalesNoPrefix() == null ? "" : sale.getSalesNoPrefix())
                                    + (sale.getSalesNo() == null ? "" : sale.getSalesNo());

                            // Invoice No
                            String invoiceNumberValueEng = getFormattedText(totalChars - 16, 0, "Inv.No:" + invoiceNo);
                            String invoiceNumberValueAr = getFormattedText(16, 2, "رقم الفاتورة");
                            String invoiceNumberValue = invoiceNumberValueEng + invoiceNumberValueAr;


                            // Body text is aligned to the start from here until the tax breakup
                            // switches to alignment 2.
                            usbPrintDriver.SetAlignMode((byte) 0);
                            usbPrintDriver.USB_Write(invoiceNumberValue);
                            usbPrintDriver.LF();
                            usbPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: Invoice number printed");

                            // Invoice Date
                            String invoiceDate = GeneralMethods.convertDateFormat(sale.getSalesDate(),
                                    "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy hh:mm aa");
                            // The date row splits the line the same way with a narrower caption.
                            // At 48 characters the split is 40 + 8.
                            String invoiceDateValueEng = getFormattedText(totalChars - 8, 0, "Date:" + invoiceDate);
                            String invoiceDateValueAr = getFormattedText(8, 2, "التاريخ");
                            String invoiceDateValue = invoiceDateValueEng + invoiceDateValueAr;

                            usbPrintDriver.USB_Write(invoiceDateValue);
                            usbPrintDriver.LF();
                            usbPrintDriver.CR();

                            // Customer Details
                            String customerName = "";
                            String customerAddress = "";
                            String customerPhone = "";
                            String customerTaxNo = "";

                            // Each address part is followed by ", ". A missing pin code adds a
                            // single space instead, so line1 "A", city "B" and no pin give "A, B,
                            // ". A saved customer therefore always has a non-empty address line.
                            if (customer != null) {
                                customerName = "Customer: " + customer.getCusName();

                                if (customer.getCusAddressLine1() != null && !customer.getCusAddressLine1().isEmpty()) {
                                    customerAddress += (customer.getCusAddressLine1() + ", ");
                                }

                                if (customer.getCusAddressLine2() != null && !customer.getCusAddressLine2().isEmpty()) {
                                    customerAddress += (customer.getCusAddressLine2() + ", ");
                                }

                                if (customer.getCusCity() != null && !customer.getCusCity().isEmpty()) {
                                    customerAddress += (customer.getCusCity() + ", ");
                                }

                                if (customer.getCusPinCode() != null && !customer.getCusPinCode().isEmpty()) {
                                    customerAddress += (customer.getCusPinCode() + ", ");
                                } else {
                                    customerAddress += " ";
                                }

                                if (customer.getCusLandmark() != null && !customer.getCusLandmark().isEmpty()) {
                                    customerAddress += (customer.getCusLandmark() + ", ");
                                }

                                // For a saved customer the phone text is never empty, because it
                                // always starts with "Ph: ". That line therefore prints even
                                // without a number. For a walk-in sale it stays "" and is skipped.
                                customerPhone = "Ph: " + ((customer.getCusPhone() != null && !customer.getCusPhone().isEmpty()) ? customer.getCusPhone() : "");
                                // customerTaxNo always carries a prefix, so whether it prints
                                // depends only on PRINT_PARTY_GSTIN.
                                customerTaxNo = (deviceTaxType.equals(TaxType.GST) ? "GSTIN: " :
                                        (deviceTaxType.equals(TaxType.GST_GLOBAL) ? companyTaxRegLable + " : " : "TRN : "))
                                        + ((sale.getCustomerTaxRegNo() != null && !sale.getCustomerTaxRegNo().isEmpty()) ? sale.getCustomerTaxRegNo() : "");


                            } else {
                                // A walk-in sale takes the name typed on the sale. Its address and
                                // phone stay empty and are not printed.
                                customerName = "Customer: " + ((sale.getCustomerName() != null && !sale.getCustomerName().isEmpty()) ? sale.getCustomerName() : "");

                                customerTaxNo = (deviceTaxType.equals(TaxType.GST) ? "GSTIN: " :
                                        (deviceTaxType.equals(TaxType.GST_GLOBAL) ? companyTaxRegLable + " : " : "TRN : "))
                                        + ((sale.getCustomerTaxRegNo() != null && !sale.getCustomerTaxRegNo().isEmpty()) ? sale.getCustomerTaxRegNo() : "");
                            }

                            String customerValue = item.format(customerName, null);
                            usbPrintDriver.USB_Write(customerValue);
                            usbPrintDriver.LF();
                            usbPrintDriver.CR();

                            if (customerAddress != null && !customerAddress.isEmpty()) {
                                String cusAddress = item.format(customerAddress, null);
                                usbPrintDriver.USB_Write(cusAddress);
                                usbPrintDriver.LF();
                                usbPrintDriver.CR();
                            }

                            if (customerPhone != null && !customerPhone.isEmpty()) {
                                String cusPhone = item.format(customerPhone, null);
                                usbPrintDriver.USB_Write(cusPhone);
                                usbPrintDriver.LF();
                                usbPrintDriver.CR();
                            }

                            if (customerTaxNo != null && !customerTaxNo.isEmpty() && party_gstIn) {
                                String cusTaxNo = item.format(customerTaxNo, null);
                                usbPrintDriver.USB_Write(cusTaxNo);
                                usbPrintDriver.LF();
                                usbPrintDriver.CR();
                            }

                            // The sale's extras text is printed as the vehicle number.
                            if (sale.getExtras() != null && !sale.getExtras().isEmpty()) {
                                String extra = item.format("Vehicle Number:" + ((sale.getExtras() == null) ? "" : sale.getExtras()), null);
                                usbPrintDriver.USB_Write(extra);
                                usbPrintDriver.LF();
                                usbPrintDriver.CR();
                            }

                            // Print KOT details
                            if (mCompany.getType().equals(CompanyType.RESTAURANT)) {

                                // Print Waiter name
                                if (kotWaiter) {
                                    String waiterName = "";
                                    try {
                                        // saleKotUid holds JSON array text, and only its first
                                        // entry is looked up. A null value or a parse failure
                                        // gives "--".
                                        if (sale.getSaleKotUid() != null) {
                                            JSONArray saleKotUids = new JSONArray(sale.getSaleKotUid());
                                            waiterName = kotService.findWaiterByID(saleKotUids.getString(0));
                                        } else {
                                            waiterName = "--";
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        waiterName = "--";
                                    }

                                    // When no waiter is found, the sale's user name is printed
                                    // instead. If that is also null, "--" is printed.
                                    if (waiterName == null || waiterName.equals("--")) {
                                        if (sale.getUserName() == null)
                                            waiterName = "--";
                                        else
                                            waiterName = sale.getUserName();
                                    }

                                    String waiter = "Waiter:" + waiterName;

                                    String billWaiter = item.format(waiter, null);
                                    usbPrintDriver.USB_Write(billWaiter);
                                    usbPrintDriver.LF();
                                    usbPrintDriver.CR();
                                }

                                // Print Table details
                                if (kotTable) {

                                    String tableNo = "";
                                    try {
                                        if (sale.getSaleKotUid() != null) {
                                            JSONArray saleKotUids = new JSONArray(sale.getSaleKotUid());
                                            tableNo = kotService.findTableByID(saleKotUids.getString(0));
                                        } else {
                                            tableNo = "--";
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        tableNo = "--";
                                    }

                                    // A null table from the lookup prints as "--".
                                    String tableText = "Table :" + ((tableNo == null) ? "--" : tableNo);
                                    String billTable = item.format(tableText, null);

                                    usbPrintDriver.USB_Write(billTable);
                                    usbPrintDriver.LF();
                                    usbPrintDriver.CR();
                                }

                                // Print Dining details
                                if (kotDining) {

                                    String dining = GeneralMethods.getDiningTypes(sale.getSaleDinningType());
                                    String billDining = item.format("Dining Type:" + ((dining == null) ? "--" : dining), null);
                                    usbPrintDriver.USB_Write(billDining);
                                    usbPrintDriver.LF();
                                    usbPrintDriver.CR();
                                }

                            }


                            // The rule is written without a newline. The line feed before the
                            // header row ends it.
                            usbPrintDriver.USB_Write(breakLine_EngLabel);

                            // Print Items
                            // english
                            String billItemLine;
                            // arabic
                            String billArItemLine;

                            // The composite scheme leaves out the tax column in both headers. In
                            // the other branch, the Arabic header lists the columns in reverse
                            // order from the English one: amount, price, quantity, tax, name.
                            if (compositScheme) {

                                // Header for English
                                String engName = indent.format("ITEM", null);
                                String engQuantity = qty.format("QTY", null);
                                String engPrice = price.format("PRICE", null);
                                String engAmount = amount.format("AMOUNT", null);
                                billItemLine = engName + engQuantity + engPrice + engAmount;

                                //header for arabic
                                String arName = arItem.format(" أسم", null);
                                String arQuantity = arQty.format(" الكميه", null);
                                String arPriceText = arPrice.format("السعر", null);
                                String arAmountText = arAmount.format("الاجمالي", null);
                                billArItemLine = arName + arQuantity + arPriceText + arAmountText;
                            } else {

                                // Header for English
                                String engName = indent.format("ITEM", null);
                                // The tax header reads GST, the company's tax label, or VAT,
                                // matching the tax type.
                                String engTax = tax.format(deviceTaxType.equals(TaxType.GST) ? "GST" :
                                        (deviceTaxType.equals(TaxType.GST_GLOBAL) ? companyTaxLable :
                                                "VAT"), null);
                                String engQuantity = qty.format("QTY", null);
                                String engPrice = price.format("PRICE", null);
                                String engAmount = amount.format("AMOUNT", null);
                                billItemLine = engName + engTax + engQuantity + engPrice + engAmount;

                                //header for arabic
                                String arAmountText = arAmount.format("الاجمالي", null);
                                String arRate = arPrice.format("السعر", null);
                                String arQuantity = arQty.format(" الكميه", null);
                                String arTaxValue = "";
                                // This holds for every tax type except GST_GLOBAL, so only
                                // GST_GLOBAL leaves the Arabic tax caption blank.
                                if (deviceTaxType.equals(TaxType.GST) || !deviceTaxType.equals(TaxType.GST_GLOBAL)) {
                                    arTaxValue = "ضريبة";
                                }

                                String arTaxText = arTax.format(arTaxValue, null);
                                String arName = arItem.format(" أسم", null);

                                billArItemLine = arAmountText + arRate + arQuantity + arTaxText + arName;
                            }

                            usbPrintDriver.LF();
                            usbPrintDriver.CR();
                            usbPrintDriver.USB_Write(billItemLine);
                            usbPrintDriver.LF();
                            usbPrintDriver.CR();

                            // Print Arabic Items Label
                            usbPrintDriver.USB_Write(billArItemLine);

                            usbPrintDriver.LF();
                            usbPrintDriver.CR();
                            usbPrintDriver.USB_Write(breakLine_EngLabel);

                            Double totalQtyValue = 0.0;

                            // taxable amount per tax percentage
                            HashMap<Double, Double> taxList = new HashMap<>();

                            for (SaleLineItem saleLineItem : sale.getSaleLineItems()) {

                                // The product is dereferenced only when the regional-name, code or
                                // HSN flag is on. It may be null only when all three are off.
                                Product product = productService.findByUid(saleLineItem.getItemUid());
                                // Null rates and percentages count as 0 in the price calculation.
                                Double salesRate = (saleLineItem.getItemRate() == null) ? 0.0 : saleLineItem.getItemRate();
                                Double itemDiscountPercentage = (saleLineItem.getDiscountPerc() == null) ? 0.0 : saleLineItem.getDiscountPerc();
                                Double itemTaxPer = (saleLineItem.getTaxPer() == null) ? 0.0 : saleLineItem.getTaxPer();
                                Double kfCessPer = (saleLineItem.getKfCessPer() == null) ? 0.0 : saleLineItem.getKfCessPer();
                                Double cessPer = (saleLineItem.getCessPer() == null) ? 0.0 : saleLineItem.getCessPer();
                                Double addCessPer = (saleLineItem.getAddCessRate() == null) ? 0.0 : saleLineItem.getAddCessRate();

                                // A line with a null amount adds 0, but it still creates or keeps
                                // its percentage key, so that rate still gets a row in the
                                // breakup.
                                double taxWiseItemAmount = (taxList.containsKey(itemTaxPer) ? taxList.get(itemTaxPer) : 0) + (saleLineItem.getAmount() == null ? 0 : saleLineItem.getAmount());
                                taxList.put(itemTaxPer, taxWiseItemAmount);

                                // The quantity is unboxed here and converted to text in the row
                                // below, so it must be non-null.
                                totalQtyValue += saleLineItem.getQty();

                                String grossPrice;
                                String itemNetAmount;
                                // When the item table is inclusive, the net price and net amount
                                // are shown. Any other value shows the gross price and gross
                                // amount.
                                if (itemTableInclusive == 1) {
                                    grossPrice = GeneralMethods.formatNumber(mContext, GeneralMethods.getNetPrice(mContext, salesRate, itemDiscountPercentage, itemTaxPer, saleLineItem.getSalesInc(), kfCessPer, cessPer, addCessPer));
                                    itemNetAmount = GeneralMethods.formatNumber(mContext, saleLineItem.getNetAmount());
                                } else {
                                    grossPrice = GeneralMethods.formatNumber(mContext, GeneralMethods.getGrossPrice(mContext, salesRate, itemDiscountPercentage, itemTaxPer, saleLineItem.getSalesInc(), kfCessPer, cessPer, addCessPer));
                                    itemNetAmount = GeneralMethods.formatNumber(mContext, saleLineItem.getGrossAmount());
                                }

                                //composite scheme
                                if (compositScheme) {
                                    billItemLine = itemIndent.format("", null) + itemQty.format(saleLineItem.getQty().toString(), null) +
                                            itemRate.format(grossPrice, null) +
                                            itemAmount.format(itemNetAmount, null);
                                } else {
                                    // The tax column uses the raw tax percentage, so a Double of 5
                                    // prints as "5.0%".
                                    billItemLine = itemIndent.format("", null) + itemTax.format(saleLineItem.getTaxPer().toString() + "%", null) +
                                            itemQty.format(saleLineItem.getQty().toString(), null) +
                                            itemRate.format(grossPrice, null) +
                                            itemAmount.format(itemNetAmount, null);
                                }

                                // Item Name
                                String itemLineName = item.format(saleLineItem.getItemName(), null);
                                // This line feed ends the previous item's detail row, which is
                                // written without a newline.
                                usbPrintDriver.LF();
                                usbPrintDriver.CR();
                                usbPrintDriver.USB_Write(itemLineName);
                                usbPrintDriver.LF();
                                usbPrintDriver.CR();

                                // Item Regional Name
                                if (itemNameTamil && product.getRegionalName() != null && !product.getRegionalName().isEmpty()) {
                                    String itemTamilName = item.format(product.getRegionalName(), null);
                                    usbPrintDriver.USB_Write(itemTamilName);
                                    usbPrintDriver.LF();
                                    usbPrintDriver.CR();
                                }

                                // Item Code
                                if (itemCode && product.getCode() != null && !product.getCode().isEmpty()) {
                                    String itemCodeValue = item.format("Code: " + product.getCode(), null);
                                    usbPrintDriver.USB_Write(itemCodeValue);
                                    usbPrintDriver.LF();
                                    usbPrintDriver.CR();
                                }

                                // HSN Code
                                if (hsnCode && product.getHsnCode() != null && !product.getHsnCode().isEmpty()) {
                                    String itemHsnCode = item.format("HSN: " + product.getHsnCode(), null);
                                    usbPrintDriver.USB_Write(itemHsnCode);
                                    usbPrintDriver.LF();
                                    usbPrintDriver.CR();
                                }

                                // Item Details
                                usbPrintDriver.USB_Write(billItemLine);
                            }

                            usbPrintDriver.LF();
                            usbPrintDriver.CR();

                            usbPrintDriver.USB_Write(breakLine_EngLabel);


                            // Print Total
                            String itemAmountValue = "";
                            // The total follows the same inclusive switch as the item rows: the
                            // sale's gross amount when inclusive, otherwise its total amount.
                            if (itemTableInclusive == 1) {
                                itemAmountValue = GeneralMethods.formatNumber(mContext, sale.getGrossAmount());
                            } else {
                                itemAmountValue = GeneralMethods.formatNumber(mContext, sale.getTotalAmount());
                            }

                            billItemLine = totalText.format("Total", null) + totalQty.format(GeneralMethods.formatNumber(mContext, totalQtyValue), null) +
                                    totalAmount.format(itemAmountValue, null);

                            usbPrintDriver.LF();
                            usbPrintDriver.CR();

                            usbPrintDriver.USB_Write(billItemLine);

                            usbPrintDriver.LF();
                            usbPrintDriver.CR();
                            usbPrintDriver.USB_Write(breakLine_EngLabel);


                            // Print Item Discount
                            if (itemDiscount) {
                                // A null item discount prints as 0.
                                usbPrintDriver.USB_Write("Discount: " + GeneralMethods.formatNumber(mContext, sale.getItemDiscount() == null ? 0 : sale.getItemDiscount())
                                        + " تخفيض الفاتورة");
                                usbPrintDriver.LF();
                                usbPrintDriver.CR();
                            }


                            if (invoiceDiscount) {
                                usbPrintDriver.USB_Write("Invoice Discount : "
                                        + GeneralMethods.formatNumber(mContext, sale.getInvoiceDiscount().doubleValue()
                                ) + " خصم الفاتورة");
                                usbPrintDriver.LF();
                                usbPrintDriver.CR();
                            }

                            // Print tax and gross Amount
                            if (!compositScheme) {
                                if (taxDetails) {
                                    String grossValue = "Gross";
                                    String taxTitle = "Tax";

                                    String taxLabel = " " + itemAmount.format(grossValue, null) +
                                            itemAmount.format(taxTitle, null);

                                    usbPrintDriver.LF();
                                    usbPrintDriver.CR();
                                    usbPrintDriver.SetAlignMode((byte) 2);
                                    usbPrintDriver.USB_Write(taxLabel);

                                    for (Map.Entry<Double, Double> entry : taxList.entrySet()) {
                                        Double taxValue = Double.valueOf(entry.getKey() + "");
                                        Double taxableAmount = Double.valueOf(entry.getValue() + "");

                                        if (deviceTaxType.equals(TaxType.GST)) {
                                            // Under GST the rate is split evenly into two halves.
                                            // For example, 18% on a taxable 1000 prints two rows
                                            // at 9.0%, each with a tax of 90. Both rows always
                                            // show the same amount.
                                            Double cgstTaxValue = taxValue / 2;
                                            Double sgstTaxValue = taxValue / 2;

                                            Double cgstAmountValue = taxableAmount * (cgstTaxValue / 100);
                                            Double sgstAmountValue = taxableAmount * (sgstTaxValue / 100);

                                            String cgstLabel = "";
                                            String sgstLabel = "";

                                            // STATE labels the second half SGST. Any other
                                            // location type labels it UTGST, with the same value.
                                            if (deviceLocationType.equals(LocationType.STATE)) {
                                                cgstLabel = "CGST@" + cgstTaxValue + "%";
                                                sgstLabel = "SGST@" + sgstTaxValue + "%";
                                            } else {
                                                cgstLabel = "CGST@" + cgstTaxValue + "%";
                                                sgstLabel = "UTGST@" + sgstTaxValue + "%";
                                            }

                                            usbPrintDriver.LF();
                                            usbPrintDriver.CR();
                                            usbPrintDriver.USB_Write(cgstLabel + " " +
                                                    itemAmount.format(GeneralMethods.formatNumber(mContext, taxableAmount), null) +
                                                    itemAmount.format(GeneralMethods.formatNumber(mContext, cgstAmountValue), null));

                                            usbPrintDriver.LF();
                                            usbPrintDriver.CR();
                                            usbPrintDriver.USB_Write(sgstLabel + " " +
                                                    itemAmount.format(GeneralMethods.formatNumber(mContext, taxableAmount), null) +
                                                    itemAmount.format(GeneralMethods.formatNumber(mContext, sgstAmountValue), null));


                                        } else if (deviceTaxType.equals(TaxType.GST_GLOBAL)) {
                                            // The tax is the whole rate applied to the taxable
                                            // sum, for example 5% of 200 = 10. The row label is
                                            // the company's own tax label.
                                            Double taxAmount = taxableAmount * (taxValue / 100);
                                            String taxInLabel = companyTaxLable + "@" + taxValue + "%";

                                            usbPrintDriver.LF();
                                            usbPrintDriver.CR();
                                            usbPrintDriver.USB_Write(taxInLabel + " " +
                                                    itemAmount.format(GeneralMethods.formatNumber(mContext, taxableAmount), null) +
                                                    itemAmount.format(GeneralMethods.formatNumber(mContext, taxAmount), null));

                                        } else {
                                            Double taxAmount = taxableAmount * (taxValue / 100);
                                            String vatTaxValue = "VAT@" + taxValue + "%";

                                            usbPrintDriver.LF();
                                            usbPrintDriver.CR();
                                            usbPrintDriver.USB_Write(vatTaxValue + " " + itemAmount.format(GeneralMethods.formatNumber(mContext, taxableAmount), null) +
                                                    itemAmount.format(GeneralMethods.formatNumber(mContext, taxAmount), null));

                                        }
                                    }
                                }

                                usbPrintDriver.LF();
                                usbPrintDriver.CR();
                                usbPrintDriver.USB_Write(breakLine_EngLabel);
                            }

                            usbPrintDriver.LF();
                            usbPrintDriver.CR();
                            // Start alignment returns after the tax breakup, which left the
                            // printer in alignment 2.
                            usbPrintDriver.SetAlignMode((byte) 0);   // 0 - start 1 - center
                            // The composite scheme takes this branch whatever the tax type. Only
                            // the VAT branch prints gross, before-VAT, VAT and VAT-inclusive
                            // amounts, and any type not handled here uses the final else.
                            if (compositScheme) {
                                // Bill Discount
                                if (billDiscount) {
                                    String billDisc = "Bill Discount: " + GeneralMethods.formatNumber(mContext, sale.getDiscount().doubleValue()) + " خصم";
                                    usbPrintDriver.USB_Write(billDisc);
                                    usbPrintDriver.LF();
                                    usbPrintDriver.CR();
                                }

                                //Other Expence
                                if (otherExpense) {
                                    String otherExp = "Other Expense: " + GeneralMethods.formatNumber(mContext, sale.getOtherExpense().doubleValue()) + " تكلفة أخرى";
                                    usbPrintDriver.USB_Write(otherExp);
                                    usbPrintDriver.LF();
                                    usbPrintDriver.CR();
                                }

                                //Freight Charge
                                if (freightCharge) {
                                    String freight = "Freight Charge: " + GeneralMethods.formatNumber(mContext, sale.getFreightCharge().doubleValue()) + " تكلفة أخرى";
                                    usbPrintDriver.USB_Write(freight);
                                    usbPrintDriver.LF();
                                    usbPrintDriver.CR();
                                }

                                //Round Off
                                if (roundOff) {
                                    String round = "Round Off: " + GeneralMethods.formatNumber(mContext, sale.getRoundOff().doubleValue()) + " قطع دائري";
                                    usbPrintDriver.USB_Write(round);
                                    usbPrintDriver.LF();
                                    usbPrintDriver.CR();
                                }
                                usbPrintDriver.USB_Write("Bill Amount: " + GeneralMethods.formatNumber(mContext, sale.getNetAmount().doubleValue()) + " قيمة الفاتورة");
                                usbPrintDriver.LF();
                                usbPrintDriver.CR();
                            } else if (deviceTaxType.equals(TaxType.GST) || deviceTaxType.equals(TaxType.GST_GLOBAL)) {
                                String kfcess = "";
                                String cess = "";
                                String addCess = "";

                                if (kfKessShow) {
                                    kfcess = "KFCess: " + GeneralMethods.formatNumber(mContext, sale.getKfCessAmount() == null ? 0 : sale.getKfCessAmount());
                                    usbPrintDriver.USB_Write(kfcess);
                                    usbPrintDriver.LF();
                                    usbPrintDriver.CR();
                                }

                                // One flag controls both the cess line and the additional-cess
                                // line.
                                if (cessShow) {
                                    cess = "Cess Amt: " + GeneralMethods.formatNumber(mContext, (sale.getCessAmount() == null) ? 0 : sale.getCessAmount());
                                    usbPrintDriver.USB_Write(cess);
                                    usbPrintDriver.LF();
                                    usbPrintDriver.CR();

                                    addCess = "Add Cess: " + GeneralMethods.formatNumber(mContext, sale.getAddCessAmount() == null ? 0 : sale.getAddCessAmount());
                                    usbPrintDriver.USB_Write(addCess);

                                    usbPrintDriver.LF();
                                    usbPrintDriver.CR();
                                }

                                // Bill Discount
                                if (billDiscount) {
                                    String billDisc = "Bill Discount: " + GeneralMethods.formatNumber(mContext, sale.getDiscount().doubleValue()) + " خصم";
                                    usbPrintDriver.USB_Write(billDisc);
                                    usbPrintDriver.LF();
                                    usbPrintDriver.CR();
                                }

                                //Other Expence
                                if (otherExpense) {
                                    String otherExp = "Other Expense: " + GeneralMethods.formatNumber(mContext, sale.getOtherExpense().doubleValue()) + " تكلفة أخرى";
                                    usbPrintDriver.USB_Write(otherExp);
                                    usbPrintDriver.LF();
                                    usbPrintDriver.CR();
                                }

                                //Freight Charge
                                if (freightCharge) {
                                    String freight = "Freight Charge: " + GeneralMethods.formatNumber(mContext, sale.getFreightCharge().doubleValue()) + " تكلفة أخرى";
                                    usbPrintDriver.USB_Write(freight);
                                    usbPrintDriver.LF();
                                    usbPrintDriver.CR();
                                }

                                //Round Off
                                if (roundOff) {
                                    String round = "Round Off: " + GeneralMethods.formatNumber(mContext, sale.getRoundOff().doubleValue()) + " قطع دائري";
                                    usbPrintDriver.USB_Write(round);
                                    usbPrintDriver.LF();
                                    usbPrintDriver.CR();
                                }
                                usbPrintDriver.USB_Write("Bill Amount: " + GeneralMethods.formatNumber(mContext, sale.getNetAmount().doubleValue()) + " قيمة الفاتورة");
                                usbPrintDriver.LF();
                                usbPrintDriver.CR();
                            } else if (deviceTaxType.equals(TaxType.VAT)) {

                                // Gross Amount
                                if (grossAmount) {
                                    usbPrintDriver.USB_Write("Gross Amount: " + GeneralMethods.formatNumber(mContext, sale.getTotalAmount().doubleValue()) + " المبلغ الإجمالي");
                                    usbPrintDriver.LF();
                                    usbPrintDriver.CR();
                                }

                                usbPrintDriver.USB_Write("Total Before VAT: " + GeneralMethods.formatNumber(mContext, sale.getAmount().doubleValue()) + " الخاضعة للضريبة");
                                usbPrintDriver.LF();
                                usbPrintDriver.CR();

                                usbPrintDriver.USB_Write("VAT Amount: " + GeneralMethods.formatNumber(mContext, sale.getTaxAmount().doubleValue()) + " قيمة الضريبة");
                                usbPrintDriver.LF();
                                usbPrintDriver.CR();

                                String kfcess = "";
                                String cess = "";
                                String addCess = "";

                                if (kfKessShow) {
                                    kfcess = "KFCess: " + GeneralMethods.formatNumber(mContext, sale.getKfCessAmount() == null ? 0 : sale.getKfCessAmount());
                                    usbPrintDriver.USB_Write(kfcess);
                                    usbPrintDriver.LF();
                                    usbPrintDriver.CR();
                                }

                                if (cessShow) {
                                    cess = "Cess Amt: " + GeneralMethods.formatNumber(mContext, (sale.getCessAmount() == null) ? 0 : sale.getCessAmount());
                                    usbPrintDriver.USB_Write(cess);
                                    usbPrintDriver.LF();
                                    usbPrintDriver.CR();

                                    addCess = "Add Cess: " + GeneralMethods.formatNumber(mContext, sale.getAddCessAmount() == null ? 0 : sale.getAddCessAmount());
                                    usbPrintDriver.USB_Write(addCess);

                                    usbPrintDriver.LF();
                                    usbPrintDriver.CR();
                                }

                                usbPrintDriver.USB_Write("VAT Inclusive Amount: " + GeneralMethods.formatNumber(mContext, sale.getGrossAmount().doubleValue()));
                                usbPrintDriver.LF();
                                usbPrintDriver.CR();

                                // Bill Discount
                                if (billDiscount) {
                                    String billDisc = "Bill Discount: " + GeneralMethods.formatNumber(mContext, sale.getDiscount().doubleValue()) + " خصم";
                                    usbPrintDriver.USB_Write(billDisc);
                                    usbPrintDriver.LF();
                                    usbPrintDriver.CR();
                                }

                                //Other Expence
                                if (otherExpense) {
                                    String otherExp = "Other Expense: " + GeneralMethods.formatNumber(mContext, sale.getOtherExpense().doubleValue()) + " تكلفة أخرى";
                                    usbPrintDriver.USB_Write(otherExp);
                                    usbPrintDriver.LF();
                                    usbPrintDriver.CR();
                                }

                                //Freight Charge
                                if (freightCharge) {
                                    String freight = "Freight Charge: " + GeneralMethods.formatNumber(mContext, sale.getFreightCharge().doubleValue()) + " تكلفة أخرى";
                                    usbPrintDriver.USB_Write(freight);
                                    usbPrintDriver.LF();
                                    usbPrintDriver.CR();
                                }

                                //Round Off
                                if (roundOff) {
                                    String round = "Round Off: " + GeneralMethods.formatNumber(mContext, sale.getRoundOff().doubleValue()) + " قطع دائري";
                                    usbPrintDriver.USB_Write(round);
                                    usbPrintDriver.LF();
                                    usbPrintDriver.CR();
                                }
                                usbPrintDriver.USB_Write("Bill Amount: " + GeneralMethods.formatNumber(mContext, sale.getNetAmount().doubleValue()) + " قيمة الفاتورة");
                                usbPrintDriver.LF();
                                usbPrintDriver.CR();
                            } else {

                                String kfcess = "";
                                String cess = "";
                                String addCess = "";

                                if (kfKessShow) {
                                    kfcess = "KFCess: " + GeneralMethods.formatNumber(mContext, sale.getKfCessAmount() == null ? 0 : sale.getKfCessAmount());
                                    usbPrintDriver.USB_Write(kfcess);
                                    usbPrintDriver.LF();
                                    usbPrintDriver.CR();
                                }

                                if (cessShow) {
                                    cess = "Cess Amt: " + GeneralMethods.formatNumber(mContext, (sale.getCessAmount() == null) ? 0 : sale.getCessAmount());
                                    usbPrintDriver.USB_Write(cess);
                                    usbPrintDriver.LF();
                                    usbPrintDriver.CR();

                                    addCess = "Add Cess: " + GeneralMethods.formatNumber(mContext, sale.getAddCessAmount() == null ? 0 : sale.getAddCessAmount());
                                    usbPrintDriver.USB_Write(addCess);

                                    usbPrintDriver.LF();
                                    usbPrintDriver.CR();
                                }


                                // Bill Discount
                                if (billDiscount) {
                                    String billDisc = "Bill Discount: " + GeneralMethods.formatNumber(mContext, sale.getDiscount().doubleValue()) + " خصم";
                                    usbPrintDriver.USB_Write(billDisc);
                                    usbPrintDriver.LF();
                                    usbPrintDriver.CR();
                                }

                                //Other Expence
                                if (otherExpense) {
                                    String otherExp = "Other Expense: " + GeneralMethods.formatNumber(mContext, sale.getOtherExpense().doubleValue()) + " تكلفة أخرى";
                                    usbPrintDriver.USB_Write(otherExp);
                                    usbPrintDriver.LF();
                                    usbPrintDriver.CR();
                                }

                                //Freight Charge
                                if (freightCharge) {
                                    String freight = "Freight Charge: " + GeneralMethods.formatNumber(mContext, sale.getFreightCharge().doubleValue()) + " تكلفة أخرى";
                                    usbPrintDriver.USB_Write(freight);
                                    usbPrintDriver.LF();
                                    usbPrintDriver.CR();
                                }

                                //Round Off
                                if (roundOff) {
                                    String round = "Round Off: " + GeneralMethods.formatNumber(mContext, sale.getRoundOff().doubleValue()) + " قطع دائري";
                                    usbPrintDriver.USB_Write(round);
                                    usbPrintDriver.LF();
                                    usbPrintDriver.CR();
                                }
                                usbPrintDriver.USB_Write("Bill Amount: " + GeneralMethods.formatNumber(mContext, sale.getNetAmount().doubleValue()) + " قيمة الفاتورة");
                                usbPrintDriver.LF();
                                usbPrintDriver.CR();
                            }

                            usbPrintDriver.USB_Write(breakLine_EngLabel);

                            String paymentMode = "";
                            String amountPayMode = "";

                            // Payment types are compared by value with Integer.equals. A code
                            // outside 0–3 leaves both the mode and the amount text empty.
                            if (sale.getPaymentType().equals(CASH)) {
                                paymentMode = "" + "CASH";
                                amountPayMode = "Received:" + GeneralMethods.formatNumber(mContext, sale.getCashReceived()) + " Return:" + GeneralMethods.formatNumber(mContext, sale.getReturnedAmount());
                            } else if (sale.getPaymentType().equals(CARD)) {
                                paymentMode = "" + "CARD";
                                amountPayMode = "Received:" + GeneralMethods.formatNumber(mContext, sale.getCardReceived());
                            } else if (sale.getPaymentType().equals(CREDIT)) {
                                // For CREDIT the amount text stays empty, so an enabled
                                // PRINT_RECEIVED_AMOUNT prints a blank line.
                                paymentMode = "" + "CREDIT";
                            } else if (sale.getPaymentType().equals(CASH_CARD)) {
                                // CASH_CARD prints an empty mode name. Its amounts are listed on
                                // the received line.
                                paymentMode = "" + "";
                                amountPayMode = "Cash:" + GeneralMethods.formatNumber(mContext, sale.getCashReceived()) + " Card:" + GeneralMethods.formatNumber(mContext, sale.getCardReceived()) + " Return:" + GeneralMethods.formatNumber(mContext, sale.getReturnedAmount());
                            }


                            usbPrintDriver.LF();
                            usbPrintDriver.CR();

                            // Show Payment Mode
                            if (showPaymentMode) {
                                usbPrintDriver.USB_Write("Payment Mode:" + paymentMode + " طريقة الدفع");
                                usbPrintDriver.LF();
                                usbPrintDriver.CR();
                            }

                            if (paymentReference) {

                                if (sale.getPaymentRef() != null && !sale.getPaymentRef().isEmpty()) {
                                    usbPrintDriver.USB_Write("Reference No: " + sale.getPaymentRef());
                                    usbPrintDriver.LF();
                                    usbPrintDriver.CR();
                                }
                            }

                            if (received) {
                                usbPrintDriver.USB_Write(amountPayMode);
                                usbPrintDriver.LF();
                                usbPrintDriver.CR();
                            }

                            if (balance) {
                                Double billAmount = sale.getNetAmount();
                                Double cashReceived = sale.getCashReceived();
                                Double cardReceived = sale.getCardReceived();
                                Double returnAmount = sale.getReturnedAmount();

                                Double balanceAmount = 0.0;
                                Integer paymentType = sale.getPaymentType();

                                // The formulas differ by payment type. For example, cash 500, bill
                                // 420 and return 80 give 0, while CREDIT uses bill minus return.
                                // An unknown type leaves the balance at 0. The amounts used by the
                                // matching branch are unboxed, so they must be non-null.
                                if (paymentType.equals(CASH)) {
                                    balanceAmount = cashReceived - billAmount - returnAmount;
                                } else if (paymentType.equals(CARD)) {
                                    balanceAmount = cardReceived - billAmount - returnAmount;
                                } else if (paymentType.equals(CREDIT)) {
                                    balanceAmount = billAmount - returnAmount;
                                } else if (paymentType.equals(CASH_CARD)) {
                                    balanceAmount = (cashReceived + cardReceived) - billAmount - returnAmount;
                                }


                                String balanceValue = GeneralMethods.formatNumber(mContext, balanceAmount.doubleValue()) + " مبلغ الرصيد";
                                usbPrintDriver.USB_Write("Balance :" + balanceValue);

                                usbPrintDriver.LF();
                                usbPrintDriver.CR();
                            }

                            if (partyBalance) {

                                // This shows the ledger balance read before printing began, or 0
                                // for a walk-in sale or a missing ledger.
                                String partyBalanceValue = GeneralMethods.formatNumber(mContext, partyPrevBalance.doubleValue());

                                partyBalanceValue = partyBalanceValue + " الرصيد الدفتري";
                                usbPrintDriver.USB_Write("Party Balance: " + partyBalanceValue);

                                usbPrintDriver.LF();
                                usbPrintDriver.CR();
                            }

                            if (salesman) {
                                usbPrintDriver.USB_Write("Sales man : " + ((sale.getUserName() == null) ? "" : sale.getUserName()) +
                                        " مندوب المبيعات");

                                usbPrintDriver.LF();
                                usbPrintDriver.CR();
                            }

                            // Bank Details
                            if (company_bankInfo) {
                                usbPrintDriver.USB_Write("::Bank Details::");
                                usbPrintDriver.LF();
                                usbPrintDriver.CR();
                                usbPrintDriver.USB_Write("Bank: " + companyBankNameEn);
                                usbPrintDriver.LF();
                                usbPrintDriver.CR();
                                usbPrintDriver.USB_Write("Acc No: " + companyBankAccNoEn);
                                usbPrintDriver.LF();
                                usbPrintDriver.CR();
                                usbPrintDriver.USB_Write("IFSC: " + companyBankIFSCEn);
                                usbPrintDriver.LF();
                                usbPrintDriver.CR();
                            } else if (store_bankInfo) {
                                usbPrintDriver.USB_Write("::Bank Details::");
                                usbPrintDriver.LF();
                                usbPrintDriver.CR();
                                usbPrintDriver.USB_Write("Bank: " + bankNameEn);
                                usbPrintDriver.LF();
                                usbPrintDriver.CR();
                                usbPrintDriver.USB_Write("Acc No: " + bankAccNoEn);
                                usbPrintDriver.LF();
                                usbPrintDriver.CR();
                                usbPrintDriver.USB_Write("IFSC: " + bankIFSCEn);
                                usbPrintDriver.LF();
                                usbPrintDriver.CR();
                            }

                            // Notes
                            String salesNotes = "";
                            // With PRINT_TERMS_AND_CONDITIONS on, this text is never empty, so the
                            // block always prints. With no notes and terms "T" it becomes "\nT".
                            // The centre alignment set here stays in force into the signature and
                            // QR sections.
                            salesNotes = ((sale.getNotes() == null) ? "" : sale.getNotes()) + ((terms) ? "\n" + termsConditions : "");
                            if (salesNotes != null && !salesNotes.isEmpty()) {
                                usbPrintDriver.SetAlignMode((byte) 1);
                                usbPrintDriver.USB_Write(salesNotes);

                                usbPrintDriver.LF();
                                usbPrintDriver.CR();
                            }

                            // Signature
                            if (signature) {
                                usbPrintDriver.USB_Write(breakLine_EngLabel);
                                usbPrintDriver.LF();
                                usbPrintDriver.CR();

                                usbPrintDriver.SetAlignMode((byte) 1);
                                usbPrintDriver.USB_Write("For " + companyName);

                                usbPrintDriver.LF();
                                usbPrintDriver.CR();

                                usbPrintDriver.LF();
                                usbPrintDriver.CR();

                                usbPrintDriver.LF();
                                usbPrintDriver.CR();

                                usbPrintDriver.LF();
                                usbPrintDriver.CR();

                                usbPrintDriver.USB_Write(signatureText);

                                usbPrintDriver.LF();
                                usbPrintDriver.CR();
                            }

                            // The invoice QR is skipped when no bitmap is generated. The mode is
                            // set again because it was reset to 0 after the header.
                            if (showInvoiceQrCode) {
                                Bitmap bitmap = GeneralMethods.generateInvoiceQRCodeImageThermal(mContext, companyName, company_gstin, sale.getSalesDate(), sale.getNetAmount(), sale.getTaxAmount());
                                if (bitmap != null) {
                                    usbPrintDriver.SetAlignMode((byte) 1);
                                    usbPrintDriver.SetCharacterPrintMode((byte) (0x08 | 0x10 | 0x20));

                                    printImage(usbPrintDriver, bitmap, 0);

                                    usbPrintDriver.LF();
                                    usbPrintDriver.CR();
                                }
                            }

                            // The UPI QR prints only for CARD and CASH_CARD sales. Any failure
                            // while encoding or printing is swallowed, so the copy continues
                            // without the code.
                            if (showPaymentQrCode && (sale.getPaymentType().equals(CARD) || sale.getPaymentType().equals(CASH_CARD))) {
                                usbPrintDriver.LF();
                                usbPrintDriver.CR();

                                usbPrintDriver.USB_Write("UPI :" + sale.getVpaAddress());

                                usbPrintDriver.LF();
                                usbPrintDriver.CR();

                                try {
                                    // QR Code
                                    BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
                                    // The payment link is encoded as a 250×250 pixel QR bitmap.
                                    Bitmap bitmap = barcodeEncoder.encodeBitmap(sale.getUpiPaymentLink(), BarcodeFormat.QR_CODE, 250, 250);

                                    usbPrintDriver.SetAlignMode((byte) 1);
                                    usbPrintDriver.SetCharacterPrintMode((byte) (0x08 | 0x10 | 0x20));

                                    printImage(usbPrintDriver, bitmap, 0);

                                    usbPrintDriver.LF();
                                    usbPrintDriver.CR();
                                } catch (Exception e) {

                                }
                            }

                            // The mode is reset so that the branding text does not inherit the
                            // mode set for the QR images.
                            if (!hideCompanyBrand) {
                                // Powered By
                                usbPrintDriver.LF();
                                usbPrintDriver.CR();

                                usbPrintDriver.SetCharacterPrintMode((byte) 0);

                                String poweredBy = mContext.getResources().getString(R.string.CompanyBranding);
                                usbPrintDriver.USB_Write(poweredBy);

                            }


                            // Three blank lines come before the partial cut on every copy.
                            usbPrintDriver.LF();
                            usbPrintDriver.CR();
                            usbPrintDriver.LF();
                            usbPrintDriver.CR();
                            usbPrintDriver.LF();
                            usbPrintDriver.CR();

                            usbPrintDriver.PartialCutPaper();
                        }


                        // The drawer opens once per call, after every copy has been printed and
                        // cut. It also opens when the number of copies is 0 and nothing was
                        // printed.
                        usbPrintDriver.OpenDrawer((byte) 0, (byte) 5, (byte) 0);

                    }
                }

        ).start();
    }


}
