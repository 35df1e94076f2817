package com.talvolio.app.xeniamobi.utils.CIONTEK;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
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
 * Formats receipts for the printer reached through CSPosApiHelper. Rows are built from StringAlign
 * columns sized for the configured paper width, queued with PrintStr, and started once per copy
 * with PrintStart.
 */
public class CSNewGenPrintUtil {
    DeviceInfoService deviceInfoService = new DeviceInfoService();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();
    CompanySettingService companySettingService = new CompanySettingService();
    CustomerService customerService = new CustomerService();
    ProductService productService = new ProductService();
    UserService userService = new UserService();
    AccountLedgerService accountLedgerService = new AccountLedgerService();
    /**
     * Every print flag and configured text in printSaleReturn is read from this map.
     */
    HashMap<String, String> companySettingsMap = new HashMap<>();
    CSPosApiHelper posApiHelper = CSPosApiHelper.getInstance();
    /**
     * Result of the last printer call, written by the background thread. It is -1 until the first
     * PrintInit.
     */
    int ret = -1;
    /**
     * Used for the device id, number formatting and string resources during printing.
     */
    private Context mContext;

    /**
     * Prints a sale-return receipt on a new background thread, so the method returns before
     * anything prints. Outcomes are visible only through the ret field. Flags and texts come from
     * companySettingsMap and SettingService when the job starts.
     */
    public void printSaleReturn(final SaleReturn obj) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                DeviceInfo deviceInfo;
                Store store;
                Company company;
                String companyName = "";
                String companyAddressLine1 = null;
                String companyAddressLine2 = null;
                String companyGSTNumber = null;
                String storeName = null;
                String storeAddressLine1 = null;
                String storeAddressLine2 = null;
                companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HEADER");

                SettingService.getDevicePrinterTheme();
                Boolean printCompanyLogo = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_LOGO");
                Boolean printCompanyName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_NAME");
                Boolean printCompanyAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_ADDRESS");
                Boolean printCompanyContact = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_CONTACT");
                Boolean printCompanyMail = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_EMAIL");
                Boolean printCompanyGSTIN = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_GSTIN");

                Boolean printStoreName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_NAME");
                Boolean printStoreAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_ADDRESS");
                Boolean printStoreContact = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_CONTACT");
                Boolean printStoreMail = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_EMAIL");
                Boolean printStoreGSTIN = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_GSTIN");

                Boolean printPartyGSTIN = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_GSTIN");
                Boolean printTaxDetails = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TAX_DETAILS");
                Boolean printReceivedAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_RECEIVED_AMOUNT");
                Boolean printBalanceAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BALANCE_AMOUNT");
                Boolean printSalesMan = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SALES_MAN");
                Boolean printPartyBalance = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_BALANCE");
                Boolean printItemCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ITEM_CODE");
                Boolean printHSNCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HSN_CODE");
                Boolean printRegionalName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_REGIONAL_NAME");
                Boolean printTermsAndCond = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TERMS_AND_CONDITIONS");
                String settingTermsAndCond = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_TERMS_AND_CONDITIONS", "");
                Boolean printSignature = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SIGNATURE");
                String settingSignatureText = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SIGNATURE_TEXT", "");
                Boolean printPayModeWithPrintHeader = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PAYMENT_MODE");
                Boolean printKFCess = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_KF_CESS");
                Boolean printCess = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_CESS");
                Boolean printComposite = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_COMPOSIT_SCHEME");
                // "SALE RETURN" is the title when no header text is configured.
                String settingSalesReturnText = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SALES_RETURN_HEADER", "SALE RETURN");
                Boolean printGrossWithPrintDetail = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_GROSS_AMOUNT");
                Boolean printDiscountWithPrintDetail = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_DISCOUNT");
                Boolean printBillDiscWithPrintDetail = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BILL_DISCOUNT");
                Boolean printOtherExpWithPrintDetail = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_OTHER_EXPENSE");
                Boolean printFreightWithPrintDetail = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_FREIGHT_CHARGE");
                Boolean printRoundOffWithPrintDetail = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ROUND_OFF");
                Boolean printQRCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_QR_CODE");

                companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_UPI_QR_CODE");
                Boolean hideCompanyBranding = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "HIDE_COMPANY_BRANDING");

                // Alignment code 1, centre, used for the logo and the QR image.
                byte nAlignWQRCode = 1;
                StringAlign saFullWQRCode;
                StringAlign saLeftFullW;
                StringAlign saCenterFullW;
                StringAlign saRightFullW;
                StringAlign saLeftHalfW;
                StringAlign saRightHalfW;
                StringAlign saLItem;
                StringAlign saLTax;
                StringAlign saLQty;
                StringAlign saLRate;
                StringAlign saLAmount;
                StringAlign saRItem;
                StringAlign saRTax;
                StringAlign saRQty;
                StringAlign saRRate;
                StringAlign saRAmount;
                StringAlign saTRItem;
                StringAlign saTRQty;
                StringAlign saTRAmount;

                // Alignment codes: 0 = left, 1 = center, 2 = right
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    // Widths are in characters. Each paper size has one full-line width: 48 here,
                    // 64 for 110 and 32 otherwise. Every row type splits that width exactly. Here
                    // the item row is 19+5+8+8+8 = 48 and the totals row is 27+5+16 = 48, so
                    // widening one column means narrowing another in the same row.
                    saFullWQRCode = new StringAlign(48, 1);
                    saLeftFullW = new StringAlign(48, 0);
                    // The company and store names use this narrower centred width: 36 here, 56 at
                    // 110 and 24 otherwise.
                    saCenterFullW = new StringAlign(36, 1);
                    saRightFullW = new StringAlign(48, 2);
                    saLeftHalfW = new StringAlign(24, 0);
                    saRightHalfW = new StringAlign(24, 2);

                    saLItem = new StringAlign(19, 0);
                    saLTax = new StringAlign(5, 1);
                    saLQty = new StringAlign(8, 1);
                    saLRate = new StringAlign(8, 2);
                    saLAmount = new StringAlign(8, 2);

                    saRItem = new StringAlign(19, 0);
                    saRTax = new StringAlign(5, 1);
                    saRQty = new StringAlign(8, 1);
                    saRRate = new StringAlign(8, 2);
                    saRAmount = new StringAlign(8, 2);

                    saTRItem = new StringAlign(27, 0);
                    saTRQty = new StringAlign(5, 1);
                    saTRAmount = new StringAlign(16, 2);

                    StringAlign saSignatureFor = new StringAlign(32, 0);

                    // The composite scheme drops the tax column by giving it width 0 and hands its
                    // 5 characters to item, rate and amount: 20+0+8+10+10 = 48. Quantity keeps its
                    // 8.
                    if (printComposite) {
                        saLItem = new StringAlign(20, 0);
                        saLTax = new StringAlign(0, 1);
                        saLRate = new StringAlign(10, 2);
                        saLAmount = new StringAlign(10, 2);

                        saRItem = new StringAlign(20, 0);
                        saRTax = new StringAlign(0, 1);
                        saRRate = new StringAlign(10, 2);
                        saRAmount = new StringAlign(10, 2);
                    }
                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    // Same rule at 64 columns: the item row is 26+10+8+10+10 = 64 and the totals
                    // row is 36+8+20 = 64.
                    saFullWQRCode = new StringAlign(64, 1);
                    saLeftFullW = new StringAlign(64, 0);
                    saCenterFullW = new StringAlign(56, 1);
                    saRightFullW = new StringAlign(64, 2);
                    saLeftHalfW = new StringAlign(32, 0);
                    saRightHalfW = new StringAlign(32, 2);

                    saLItem = new StringAlign(26, 0);
                    saLQty = new StringAlign(10, 1);
                    saLTax = new StringAlign(8, 1);
                    saLRate = new StringAlign(10, 2);
                    saLAmount = new StringAlign(10, 2);

                    saRItem = new StringAlign(26, 0);
                    saRQty = new StringAlign(10, 1);
                    saRTax = new StringAlign(8, 1);
                    saRRate = new StringAlign(10, 2);
                    saRAmount = new StringAlign(10, 2);

                    saTRItem = new StringAlign(36, 0);
                    saTRQty = new StringAlign(8, 1);
                    saTRAmount = new StringAlign(20, 2);

                    StringAlign saSignatureFor = new StringAlign(20, 0);

                    // Under composite the 8 tax characters move to the item column: 34+0+10+10+10
                    // = 64.
                    if (printComposite) {
                        saLItem = new StringAlign(34, 0);
                        saLTax = new StringAlign(0, 1);
                        saLRate = new StringAlign(10, 2);
                        saLAmount = new StringAlign(10, 2);

                        saRItem = new StringAlign(34, 0);
                        saRTax = new StringAlign(0, 1);
                        saRRate = new StringAlign(10, 2);
                        saRAmount = new StringAlign(10, 2);
                    }
                } else {
                    // Any other printing size falls back to 32 columns. The item row is 5+5+6+8+8
                    // = 32, the composite row is 8+0+6+9+9 = 32 and the totals row is 10+6+16 =
                    // 32. A 5-wide item column is enough because item rows leave it blank; names
                    // go on their own full-width line.
                    saFullWQRCode = new StringAlign(32, 1);
                    saLeftFullW = new StringAlign(32, 0);
                    saCenterFullW = new StringAlign(24, 1);
                    saRightFullW = new StringAlign(32, 2);

                    saLeftHalfW = new StringAlign(16, 0);
                    saRightHalfW = new StringAlign(16, 2);

                    saLItem = new StringAlign(5, 0);
                    saLTax = new StringAlign(5, 1);
                    saLQty = new StringAlign(6, 1);
                    saLRate = new StringAlign(8, 2);
                    saLAmount = new StringAlign(8, 2);

                    saRItem = new StringAlign(5, 0);
                    saRTax = new StringAlign(5, 1);
                    saRQty = new StringAlign(6, 1);
                    saRRate = new StringAlign(8, 2);
                    saRAmount = new StringAlign(8, 2);

                    saTRItem = new StringAlign(10, 0);
                    saTRQty = new StringAlign(6, 1);
                    saTRAmount = new StringAlign(16, 2);

                    StringAlign saSignatureFor = new StringAlign(16, 0);

                    if (printComposite) {
                        saLItem = new StringAlign(8, 0);
                        saLTax = new StringAlign(0, 1);
                        saLRate = new StringAlign(9, 2);
                        saLAmount = new StringAlign(9, 2);

                        saRItem = new StringAlign(8, 0);
                        saRTax = new StringAlign(0, 1);
                        saRRate = new StringAlign(9, 2);
                        saRAmount = new StringAlign(9, 2);
                    }
                }

                ret = posApiHelper.PrintInit(2, 24, 24, 0);

                TaxType companyTaxType = TaxType.GST;
                String gstr = "GSTIN";
                String taxLabel = "";
                LocationType companyLocationType = LocationType.STATE;

                Customer customerDetails = null;
                // The customer is looked up only for a non-empty uid. Without one, the customer
                // section reduces to the bare "Customer: " label.
                if (obj.getSarCustomerUid() != null && !obj.getSarCustomerUid().isEmpty()) {
                    customerDetails = customerService.findByUid(obj.getSarCustomerUid());
                }

                Double currentBalance = 0.00;
                if (obj.getSarCustomerUid() != null && !obj.getSarCustomerUid().isEmpty()) {
                    AccountLedger partyDetails = accountLedgerService.findPartyWithBalance(obj.getSarCustomerUid());
                    if (partyDetails != null) {
                        currentBalance = partyDetails.getBalance();
                    }
                }

                //Device Info
                String androidId = GeneralMethods.getAndroidSecureID(mContext);
                // The device record, keyed by the Android secure id, decides which store and
                // company fill the header.
                deviceInfo = deviceInfoService.findByDeviceUid(androidId);

                String headerLogo = null;
                String city = null;
                String pinCode = null;
                String region = null;
                String phone = null;
                String email = null;
                String companyCity = null;
                String companyPin = null;
                String companyRegion = null;
                String companyPhone = null;
                String companyEmail = null;

                String storeGSTNumber = null;

                String companyRegType = "";
                String companyTaxLabel = "";

                // store is assigned inside the condition. Header fields fill only when this device
                // has a record and its store exists. Otherwise they stay null (companyName stays
                // ""), and each header line below is skipped by its null or empty check.
                if (deviceInfo != null && (store = storeService.findByUid(deviceInfo.getStoreUid())) != null) {
                    company = companyService.findByUId(store.getCompanyUid());

                    // The tax type, location type and labels keep their defaults (GST, STATE, "")
                    // unless the company record is found.
                    if (company != null) {
                        headerLogo = company.getLogo();
                        companyName = company.getName();
                        companyAddressLine1 = company.getAddressLine1();
                        companyAddressLine2 = company.getAddressLine2();
                        companyGSTNumber = company.getCompanyGSTNumber();
                        companyPin = company.getPinCode();
                        companyCity = company.getCity();
                        companyRegion = company.getState();
                        companyPhone = company.getBrandPhone();
                        companyEmail = company.getBrandEmail();

                        // A null label keeps "", so later concatenations never print "null".
                        if (company.getTaxRegLabel() != null) {
                            companyRegType = company.getTaxRegLabel();
                        }

                        if (company.getTaxLabel() != null) {
                            companyTaxLabel = company.getTaxLabel();
                        }

                        companyTaxType = company.getCompanyTaxType();
                        companyLocationType = company.getCompanyLocationType();
                    }

                    storeName = store.getName();
                    storeAddressLine1 = store.getAddressLine1();
                    storeAddressLine2 = store.getAddressLine2();
                    storeGSTNumber = store.getStoreGSTNumber();
                    pinCode = store.getPinCode();
                    city = store.getCity();
                    region = store.getState();
                    phone = store.getPhone();
                    email = store.getEmail();
                }

                // gstr labels the company or store registration line. It is "GSTIN" for GST, the
                // company's own registration label for GST_GLOBAL, and "TRN" for anything else.
                // taxLabel is set only for GST_GLOBAL and stays "" otherwise.
                try {
                    //Tax labels
                    if (companyTaxType.equals(TaxType.GST)) {
                        gstr = "GSTIN";
                    } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                        gstr = companyRegType;
                        taxLabel = companyTaxLabel;
                    } else {
                        gstr = "TRN";
                    }

                    // Formatting "" with "-" as the second argument yields a full-width dashed
                    // line. It is reused as the separator between every section.
                    String equalLine = saFullWQRCode.format("", "-");
                    Integer noOfPrints = SettingService.getNoOfPrint();
                    Integer isItemTableInclusive = SettingService.isItemTableInclusive();
                    // Each pass builds and starts one complete copy, so the logo decode, salesman
                    // lookup and QR generation run again for every copy. A copy count of 0 prints
                    // nothing.
                    for (int i = 0; i < noOfPrints; i++) {
                        //Logo
                        if (headerLogo != null && !headerLogo.isEmpty() && printCompanyLogo) {
                            // Text up to the first comma is dropped, as with a data-URI prefix.
                            // With no comma, indexOf returns -1, so the substring starts at 0 and
                            // the whole string is decoded. Base64.decode throws on malformed
                            // input, which lands in the catch at the end and ends the whole job.
                            String encodeImage = headerLogo.substring(headerLogo.indexOf(",") + 1);
                            byte[] decodedString = Base64.decode(encodeImage, Base64.DEFAULT);
                            Bitmap bitmapLogo = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                            // The logo is centred with code 1. Alignment is set back to left
                            // before the header text.
                            posApiHelper.PrintSetAlign(nAlignWQRCode);
                            posApiHelper.PrintBmp(bitmapLogo);
                        }

                        //Header
                        posApiHelper.PrintSetAlign(0);
                        // Alignment returns to left here, so text does not stay centred after the
                        // logo. A failed font change then stops every remaining copy: break leaves
                        // the copy loop before PrintStart is reached for the current copy.
                        ret = posApiHelper.PrintSetFont((byte) 16, (byte) 16, (byte) 0x33);
                        if (ret != 0) {
                            break;
                        }

                        if (companyName != null && !companyName.isEmpty() && printCompanyName) {
                            String companyString = saCenterFullW.format(companyName, null);
                            posApiHelper.PrintStr(companyString);
                        }

                        ret = posApiHelper.PrintSetFont((byte) 24, (byte) 24, (byte) 0x00);
                        if (ret != 0) {
                            break;
                        }

                        //Line 1
                        if (storeName != null && !storeName.isEmpty() && printStoreName) {
                            String storeNameStr = saCenterFullW.format(storeName, null);
                            posApiHelper.PrintStr(storeNameStr);
                        }

                        // The company address takes precedence; the store address prints only when
                        // the company address setting is off. Contact, email and registration
                        // number below follow the same company-first rule.
                        if (printCompanyAddress) {
                            //Line 2(Company / Store)
                            if (companyAddressLine1 != null && !companyAddressLine1.isEmpty()) {
                                String companyAddress1 = saFullWQRCode.format(companyAddressLine1, null);
                                posApiHelper.PrintStr(companyAddress1);
                            }

                            //Line 3
                            if (companyAddressLine2 != null && !companyAddressLine2.isEmpty()) {
                                String companyAddress2 = saFullWQRCode.format(companyAddressLine2, null);
                                posApiHelper.PrintStr(companyAddress2);
                            }

                            //Line 4
                            if (companyCity != null && !companyCity.isEmpty()) {
                                String companyCityStr = saFullWQRCode.format(companyCity, null);
                                posApiHelper.PrintStr(companyCityStr);
                            }

                            //Line 5
                            if (companyRegion != null && !companyRegion.isEmpty()) {
                                String companyRegionString = saFullWQRCode.format(companyRegion, null);
                                posApiHelper.PrintStr(companyRegionString);
                            }

                            //Line 6
                            if (companyPin != null && !companyPin.isEmpty()) {
                                String companyPinString = saFullWQRCode.format(companyPin, null);
                                posApiHelper.PrintStr(companyPinString);
                            }
                        } else if (printStoreAddress) {
                            //Line 2(Company / Store)
                            if (storeAddressLine1 != null && !storeAddressLine1.isEmpty()) {
                                String storeAddress1 = saFullWQRCode.format(storeAddressLine1, null);
                                posApiHelper.PrintStr(storeAddress1);
                            }

                            //Line 3(Company / Store)
                            if (storeAddressLine2 != null && !storeAddressLine2.isEmpty()) {
                                String storeAddress2 = saFullWQRCode.format(storeAddressLine2, null);
                                posApiHelper.PrintStr(storeAddress2);
                            }

                            //Line 4(Company / Store)
                            if (city != null && !city.isEmpty()) {
                                String cityString = saFullWQRCode.format(city, null);
                                posApiHelper.PrintStr(cityString);
                            }

                            if (region != null && !region.isEmpty()) {
                                String regionString = saFullWQRCode.format(region, null);
                                posApiHelper.PrintStr(regionString);
                            }

                            //Line 5(Company / Store)
                            if (pinCode != null && !pinCode.isEmpty()) {
                                String pinCodeString = saFullWQRCode.format(pinCode, null);
                                posApiHelper.PrintStr(pinCodeString);
                            }
                        }

                        if (printCompanyContact) {
                            if (companyPhone != null && !companyPhone.isEmpty()) {
                                String companyPhoneString = saFullWQRCode.format(companyPhone, null);
                                posApiHelper.PrintStr(companyPhoneString);
                            }
                        } else if (printStoreContact) {
                            if (phone != null && !phone.isEmpty()) {
                                String phoneString = saFullWQRCode.format(phone, null);
                                posApiHelper.PrintStr(phoneString);
                            }
                        }

                        if (printCompanyMail) {
                            if (companyEmail != null && !companyEmail.isEmpty()) {
                                String emailString = saFullWQRCode.format(companyEmail, null);
                                posApiHelper.PrintStr(emailString);
                            }
                        } else if (printStoreMail) {
                            if (email != null && !email.isEmpty()) {
                                String emailString = saFullWQRCode.format(email, null);
                                posApiHelper.PrintStr(emailString);
                            }
                        }

                        //Tax registration number
                        String taxRegNoLabel = "";
                        // All three branches build "label : number" the same way; only gstr,
                        // chosen above, differs. A null number prints as "", so an enabled setting
                        // with no stored number still prints "GSTIN : ".
                        if (companyTaxType.equals(TaxType.GST)) {
                            if (printCompanyGSTIN) {
                                taxRegNoLabel = taxRegNoLabel + gstr + " : " + (companyGSTNumber == null ? "" : companyGSTNumber);
                            } else if (printStoreGSTIN) {
                                taxRegNoLabel = taxRegNoLabel + gstr + " : " + (storeGSTNumber == null ? "" : storeGSTNumber);
                            }
                        } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                            if (printCompanyGSTIN) {
                                taxRegNoLabel = taxRegNoLabel + gstr + " : " + (companyGSTNumber == null ? "" : companyGSTNumber);
                            } else if (printStoreGSTIN) {
                                taxRegNoLabel = taxRegNoLabel + gstr + " : " + (storeGSTNumber == null ? "" : storeGSTNumber);
                            }
                        } else {
                            if (printCompanyGSTIN) {
                                taxRegNoLabel = taxRegNoLabel + gstr + " : " + (companyGSTNumber == null ? "" : companyGSTNumber);
                            } else if (printStoreGSTIN) {
                                taxRegNoLabel = taxRegNoLabel + gstr + " : " + (storeGSTNumber == null ? "" : storeGSTNumber);
                            }
                        }

                        // This is empty only when neither registration setting is on, and then the
                        // line is skipped.
                        if (taxRegNoLabel != null && !taxRegNoLabel.isEmpty()) {
                            String companyRegNoStr = saFullWQRCode.format(taxRegNoLabel, null);
                            posApiHelper.PrintStr(companyRegNoStr);
                        }

                        // A blank line separates the header block from the title.
                        posApiHelper.PrintStr("\n");

                        //Title
                        String subHeaderStr = saFullWQRCode.format(settingSalesReturnText, null);
                        posApiHelper.PrintStr(subHeaderStr);

                        //Line 1
                        String invNumberLine1 = saLeftHalfW.format("Ret.No:" + (obj.getSarNoPrefix() == null ? "" : obj.getSarNoPrefix()) + (obj.getSarNumber() == null ? "" : obj.getSarNumber()), null);
                        // The stored timestamp is reduced to day-month-year, and the time part is
                        // dropped.
                        String invDateLine1 = saRightHalfW.format("Date:" + GeneralMethods.convertDateFormat(obj.getSarDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy"), null);
                        String dateLine1 = invNumberLine1 + invDateLine1;
                        posApiHelper.PrintStr(dateLine1);

                        //Line 2
                        String customerLabel = "Customer: ";
                        // The "Customer: " label prints even when no customer is attached.
                        if (customerDetails != null) {
                            customerLabel += customerDetails.getCusName();
                        }

                        //Customer Address
                        String customerAddress = "";
                        if (customerDetails != null) {
                            if (customerDetails.getCusAddressLine1() != null && !customerDetails.getCusAddressLine1().isEmpty()) {
                                customerAddress += customerDetails.getCusAddressLine1() + ", ";
                            }

                            if (customerDetails.getCusAddressLine2() != null && !customerDetails.getCusAddressLine2().isEmpty()) {
                                customerAddress += customerDetails.getCusAddressLine2() + ", ";
                            }

                            if (customerDetails.getCusCity() != null && !customerDetails.getCusCity().isEmpty()) {
                                customerAddress += customerDetails.getCusCity() + ", ";
                            }

                            // A missing pin code adds a single space instead of ", ". Every other
                            // part ends with ", ", so a non-empty address keeps a trailing
                            // separator.
                            if (customerDetails.getCusPinCode() != null && !customerDetails.getCusPinCode().isEmpty()) {
                                customerAddress += customerDetails.getCusPinCode() + ", ";
                            } else {
                                customerAddress += " ";
                            }

                            if (customerDetails.getCusLandmark() != null && !customerDetails.getCusLandmark().isEmpty()) {
                                customerAddress += customerDetails.getCusLandmark() + ", ";
                            }
                        }

                        //Customer Phone
                        String customerPHONE = "";
                        // "Ph: " prints for any attached customer, even without a phone number.
                        if (customerDetails != null) {
                            customerPHONE = "Ph: ";
                            if (customerDetails.getCusPhone() != null && !customerDetails.getCusPhone().isEmpty()) {
                                customerPHONE += customerDetails.getCusPhone();
                            }
                        }

                        // The customer label follows the same tax-type rule as gstr but has its
                        // own spacing: "GSTIN: ", the company label plus " : ", or "TRN : ".
                        String customerGSTIN = "";
                        String customerGSTLabel = "";
                        //GetGST label
                        if (companyTaxType.equals(TaxType.GST)) {
                            customerGSTLabel = "GSTIN: ";
                        } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                            customerGSTLabel = companyRegType + " : ";
                        } else {
                            customerGSTLabel = "TRN : ";
                        }

                        // With printPartyGSTIN on, the label alone prints when the customer has no
                        // tax number.
                        if (customerDetails != null) {
                            customerGSTIN = customerGSTLabel;
                            if (customerDetails.getCusTaxRegNo() != null && !customerDetails.getCusTaxRegNo().isEmpty()) {
                                customerGSTIN += customerDetails.getCusTaxRegNo();
                            }
                        }

                        //Line 1
                        String customerHeaderStr = saLeftFullW.format(customerLabel, null);
                        posApiHelper.PrintStr(customerHeaderStr);

                        //Line 2
                        if (customerAddress != null && !customerAddress.isEmpty()) {
                            String customerAddressStr = saLeftFullW.format(customerAddress, null);
                            posApiHelper.PrintStr(customerAddressStr);
                        }

                        //Line 3
                        if (customerPHONE != null && !customerPHONE.isEmpty()) {
                            String customerPhoneStr = saLeftFullW.format(customerPHONE, null);
                            posApiHelper.PrintStr(customerPhoneStr);
                        }

                        //Line 4
                        if (customerGSTIN != null && !customerGSTIN.isEmpty()) {
                            if (printPartyGSTIN) {
                                String customerGSTINStr = saLeftFullW.format(customerGSTIN, null);
                                posApiHelper.PrintStr(customerGSTINStr);
                            }
                        }

                        //Line 5
                        String invoiceNoTitle = saLeftHalfW.format("Inv.No:" + (obj.getSarInvoiceNumber() == null ? "" : obj.getSarInvoiceNumber()), null);
                        // Built like the return-number line, so the invoice number and invoice
                        // date share one full line.
                        String invoiceDateTitle = saRightHalfW.format("Inv.Date:" + GeneralMethods.convertDateFormat(obj.getSarInvoiceDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy"), null);
                        String invoiceDateLine = invoiceNoTitle + invoiceDateTitle;
                        posApiHelper.PrintStr(invoiceDateLine);

                        //Print Table Header
                        ret = posApiHelper.PrintSetFont((byte) 24, (byte) 24, (byte) 0x00);
                        if (ret != 0) {
                            break;
                        }

                        //Table Header
                        posApiHelper.PrintSetGray(5);
                        // Separators print at gray 5, and each one is followed by a reset to 4, so
                        // the text after a rule keeps the body level. Move these calls as a group.
                        posApiHelper.PrintStr(equalLine);
                        posApiHelper.PrintSetGray(4);

                        String headerLine = "";
                        // Header columns must keep the order and widths of the item rows below.
                        // The composite header leaves out the tax column, matching the composite
                        // item row.
                        if (printComposite) {
                            headerLine = saLItem.format("ITEM", null) + saLQty.format("QTY", null) + saLRate.format("PRICE", null) + saLAmount.format("AMOUNT", null);
                        } else {
                            headerLine = saLItem.format("ITEM", null);
                            // The VAT header is used for every tax type other than GST and
                            // GST_GLOBAL. GST_GLOBAL uses the company tax label, which is "" when
                            // the company has none.
                            String taxHeaderTitle = "VAT";
                            if (companyTaxType.equals(TaxType.GST)) {
                                taxHeaderTitle = "GST";
                            } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                                taxHeaderTitle = taxLabel;
                            }
                            headerLine += saLTax.format(taxHeaderTitle, null) + saLQty.format("QTY", null) + saLRate.format("PRICE", null) + saLAmount.format("AMOUNT", null);
                        }
                        posApiHelper.PrintStr(headerLine);

                        posApiHelper.PrintSetGray(5);
                        posApiHelper.PrintStr(equalLine);
                        posApiHelper.PrintSetGray(4);

                        Double totalPureQty = 0.00;
                        // Net amounts are summed per tax rate, so the tax summary prints one row
                        // per distinct rate. Lines at 5% with net 100 and 200, plus one at 12%
                        // with net 50, give {5.0=300.0, 12.0=50.0}. Keys are boxed Doubles, so two
                        // rates merge only when they are exactly equal. A null rate counts as 0.0.
                        HashMap<Double, Double> taxCalcMap = new HashMap<>();
                        for (SaleReturnLineItem saleReturnLineItem : obj.getSaleReturnLineItems()) {
                            Product itemDetails = productService.findByUid(saleReturnLineItem.getSrlItemUid());
                            Double price = saleReturnLineItem.getSrlRate() == null ? 0.00 : saleReturnLineItem.getSrlRate();
                            Double discPer = saleReturnLineItem.getSrlDiscountPer() == null ? 0.00 : saleReturnLineItem.getSrlDiscountPer();
                            Double taxPer = saleReturnLineItem.getSrlTaxPer() == null ? 0.00 : saleReturnLineItem.getSrlTaxPer();
                            Double kfCessPer = saleReturnLineItem.getSrlKFCessPer() == null ? 0.00 : saleReturnLineItem.getSrlKFCessPer();
                            Double cessPer = saleReturnLineItem.getSrlCessPer() == null ? 0.00 : saleReturnLineItem.getSrlCessPer();
                            Double addtionalCessRate = saleReturnLineItem.getSrlAddCessRate() == null ? 0.00 : saleReturnLineItem.getSrlAddCessRate();

                            //Net amount per tax rate
                            Double taxCalc = 0.00;
                            Double addedTax = 0.00;
                            if (taxCalcMap.containsKey(taxPer)) {
                                taxCalc = taxCalcMap.get(taxPer);
                            }
                            Double netAmount = saleReturnLineItem.getSrlNetAmount() == null ? 0.00 : saleReturnLineItem.getSrlNetAmount();
                            addedTax = taxCalc + netAmount;
                            taxCalcMap.put(taxPer, addedTax);

                            // Adds the raw quantity of every line; the sum appears in the totals
                            // row.
                            totalPureQty += saleReturnLineItem.getSrlQty();
                            String amountLine = "";
                            String netAmountLine = "";
                            // The inclusive setting switches both columns together. When it is on,
                            // the price column uses getNetPrice and the amount column uses the
                            // line amount. Otherwise it uses getGrossPrice and the line net
                            // amount. The bill total below follows the same switch.
                            if (isItemTableInclusive == 1) {
                                Double itemPrice = GeneralMethods.getNetPrice(mContext, price, taxPer, discPer, saleReturnLineItem.getSrlTaxIncl(),
                                        kfCessPer, cessPer, addtionalCessRate);
                                amountLine = GeneralMethods.formatNumber(mContext, itemPrice);
                                netAmountLine = GeneralMethods.formatNumber(mContext, saleReturnLineItem.getSrlAmount());
                            } else {
                                Double itemPrice = GeneralMethods.getGrossPrice(mContext, price, taxPer, discPer, saleReturnLineItem.getSrlTaxIncl(),
                                        kfCessPer, cessPer, addtionalCessRate);
                                amountLine = GeneralMethods.formatNumber(mContext, itemPrice);
                                netAmountLine = GeneralMethods.formatNumber(mContext, saleReturnLineItem.getSrlNetAmount());
                            }

                            //Item Line
                            StringBuilder itemRow = new StringBuilder();
                            // The item column is filled with "" in both layouts because the
                            // product name prints on its own full-width line above. This row
                            // carries only tax, quantity, price and amount, in the same order and
                            // widths as the header.
                            if (printComposite) {
                                itemRow.append(saRItem.format("", null))
                                        .append(saRQty.format(saleReturnLineItem.getSrlQty().toString(), null))
                                        .append(saRRate.format(amountLine, null))
                                        .append(saRAmount.format(netAmountLine, null));
                            } else {
                                itemRow.append(saRItem.format("", null))
                                        .append(saRTax.format(taxPer + "%", null))
                                        .append(saRQty.format(saleReturnLineItem.getSrlQty().toString(), null))
                                        .append(saRRate.format(amountLine, null))
                                        .append(saRAmount.format(netAmountLine, null));
                            }

                            //Item Name Line
                            String itemLine1 = saleReturnLineItem.getSrlItemName();
                            // The name line comes first, then the optional regional name, code and
                            // HSN lines, then the numbers row.
                            String itemNameStr = saLeftFullW.format(itemLine1, null);
                            posApiHelper.PrintStr(itemNameStr);

                            //Item Regional Name Line
                            if (printRegionalName) {
                                String itemRegionalNameLine = itemDetails.getRegionalName();
                                if (itemRegionalNameLine != null && !itemRegionalNameLine.isEmpty()) {
                                    String itemRegNameStr = saLeftFullW.format(itemRegionalNameLine, null);
                                    posApiHelper.PrintStr(itemRegNameStr);
                                }
                            }

                            //Item Code Line
                            if (printItemCode) {
                                String itemCodeLine = itemDetails.getCode();
                                if (itemCodeLine != null && !itemCodeLine.isEmpty()) {
                                    itemCodeLine = "Code: " + itemCodeLine;
                                    String itemCodeStr = saLeftFullW.format(itemCodeLine, null);
                                    posApiHelper.PrintStr(itemCodeStr);
                                }
                            }

                            //HSN Code Line
                            if (printHSNCode) {
                                String itemHSNLine = itemDetails.getHsnCode();
                                if (itemHSNLine != null && !itemHSNLine.isEmpty()) {
                                    itemHSNLine = "HSN: " + itemHSNLine;
                                    String itemHSNStr = saLeftFullW.format(itemHSNLine, null);
                                    posApiHelper.PrintStr(itemHSNStr);
                                }
                            }

                            //Item QTY, Price Line
                            String rItem = saRightFullW.format(itemRow.toString(), null);
                            // The row already spans the full width; this keeps it right-aligned in
                            // the full line.
                            posApiHelper.PrintStr(rItem);
                        }
                        posApiHelper.PrintSetGray(5);
                        posApiHelper.PrintStr(equalLine);
                        posApiHelper.PrintSetGray(4);

                        //Bill Total
                        String totalAmount = "";
                        // Follows the same inclusive switch as the item rows, so the total sits
                        // under a matching amount column: SarAmount when inclusive, SarNetAmount
                        // otherwise.
                        if (isItemTableInclusive == 1) {
                            totalAmount = GeneralMethods.formatNumber(mContext, obj.getSarAmount().doubleValue());
                        } else {
                            totalAmount = GeneralMethods.formatNumber(mContext, obj.getSarNetAmount().doubleValue());
                        }
                        StringBuilder totalRow = new StringBuilder();
                        totalRow.append(saTRItem.format("Total", null))
                                .append(saTRQty.format(GeneralMethods.formatNumber(mContext, totalPureQty), null))
                                .append(saTRAmount.format(totalAmount, null));
                        posApiHelper.PrintStr(totalRow.toString());

                        posApiHelper.PrintSetGray(5);
                        posApiHelper.PrintStr(equalLine);
                        posApiHelper.PrintSetGray(4);

                        // The per-rate breakdown and its closing rule print only outside the
                        // composite scheme. With tax details off, only the rule prints.
                        if (printComposite == false) {
                            //Gross Title
                            if (printTaxDetails) {
                                StringBuilder titleTaxRow = new StringBuilder();
                                // The leading space and the two amount-width columns line up the
                                // Gross and Tax titles with the per-rate rows below, which use the
                                // same saRAmount width.
                                titleTaxRow.append(" ")
                                        .append(saRAmount.format("Gross", null))
                                        .append(saRAmount.format("Tax", null));
                                posApiHelper.PrintStr(saRightFullW.format(titleTaxRow.toString(), null));

                                // HashMap has no fixed iteration order, so the per-rate rows are
                                // not sorted by rate. They need not follow the order in which the
                                // rates first appeared either.
                                for (Map.Entry<Double, Double> m : taxCalcMap.entrySet()) {
                                    Double rate = Double.valueOf(m.getKey().toString());
                                    Double netAmt = Double.valueOf(m.getValue().toString());

                                    //Tax
                                    if (companyTaxType.equals(TaxType.GST)) {
                                        Double cgst = rate / 2;
                                        Double sgst = rate / 2;
                                        Double cgstAmount = netAmt * (cgst / 100);
                                        Double sgstAmount = netAmt * (sgst / 100);

                                        String cgstTitle = "";
                                        String sgstTitle = "";
                                        // Only the second label depends on the location type:
                                        // STATE prints SGST and any other location prints UTGST.
                                        // The amounts are the same either way.
                                        if (companyLocationType.equals(LocationType.STATE)) {
                                            cgstTitle = "CGST@" + cgst + "%";
                                            sgstTitle = "SGST@" + sgst + "%";
                                        } else {
                                            cgstTitle = "CGST@" + cgst + "%";
                                            sgstTitle = "UTGST@" + sgst + "%";
                                        }

                                        StringBuilder cgstValues = new StringBuilder();
                                        cgstValues.append(cgstTitle).append(" ")
                                                .append(saRAmount.format(GeneralMethods.formatNumber(mContext, netAmt), null))
                                                .append(saRAmount.format(GeneralMethods.formatNumber(mContext, cgstAmount), null));
                                        String cgstRowLine = saRightFullW.format(cgstValues.toString(), null);
                                        posApiHelper.PrintStr(cgstRowLine);

                                        StringBuilder sgstValues = new StringBuilder();
                                        sgstValues.append(sgstTitle).append(" ")
                                                .append(saRAmount.format(GeneralMethods.formatNumber(mContext, netAmt), null))
                                                .append(saRAmount.format(GeneralMethods.formatNumber(mContext, sgstAmount), null));
                                        String sgstRowLine = saRightFullW.format(sgstValues.toString(), null);
                                        posApiHelper.PrintStr(sgstRowLine);
                                    } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                                        // GST_GLOBAL prints one row per rate under the company's
                                        // own tax label. Rate 5 and net 200 give the label
                                        // followed by "@5.0%", with a tax of 10.
                                        Double tax = rate;
                                        Double taxAmount = netAmt * (tax / 100);

                                        String taxTitle = "";
                                        taxTitle = taxLabel + "@" + tax + "%";

                                        StringBuilder taxValues = new StringBuilder();
                                        taxValues.append(taxTitle).append(" ")
                                                .append(saRAmount.format(GeneralMethods.formatNumber(mContext, netAmt), null))
                                                .append(saRAmount.format(GeneralMethods.formatNumber(mContext, taxAmount), null));
                                        String taxRowLine = saRightFullW.format(taxValues.toString(), null);
                                        posApiHelper.PrintStr(taxRowLine);
                                    } else {
                                        // Every tax type other than GST and GST_GLOBAL is labelled
                                        // VAT in this breakdown, with the full rate applied to the
                                        // net amount.
                                        Double tax = rate;
                                        Double taxAmount = netAmt * (tax / 100);

                                        String taxTitle = "";
                                        taxTitle = "VAT" + "@" + tax + "%";

                                        StringBuilder taxValues = new StringBuilder();
                                        taxValues.append(taxTitle).append(" ")
                                                .append(saRAmount.format(GeneralMethods.formatNumber(mContext, netAmt), null))
                                                .append(saRAmount.format(GeneralMethods.formatNumber(mContext, taxAmount), null));
                                        String taxRowLine = saRightFullW.format(taxValues.toString(), null);
                                        posApiHelper.PrintStr(taxRowLine);
                                    }
                                }
                            }
                            posApiHelper.PrintSetGray(5);
                            posApiHelper.PrintStr(equalLine);
                            posApiHelper.PrintSetGray(4);
                        }

                        // Composite is checked first, so a composite company gets this block
                        // whatever its tax type, and it shows no cess lines. Of the remaining
                        // blocks, only VAT adds gross, total before VAT, VAT amount and
                        // VAT-inclusive amount.
                        if (printComposite) {
                            //Discount
                            String discountTitle = "";
                            if (printDiscountWithPrintDetail) {
                                discountTitle = saRightFullW.format("Discount: " + GeneralMethods.formatNumber(mContext, obj.getSarDiscount()), null);
                                posApiHelper.PrintStr(saRightFullW.format(discountTitle, null));
                            }

                            //Bill Discount
                            String billDiscountTitle = "";
                            if (printBillDiscWithPrintDetail) {
                                billDiscountTitle = saRightFullW.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, obj.getSarBillDiscount()), null);
                                posApiHelper.PrintStr(saRightFullW.format(billDiscountTitle, null));
                            }

                            //Other Expense
                            String expenseTitle = "";
                            if (printOtherExpWithPrintDetail) {
                                expenseTitle = saRightFullW.format("Other Expense: " + GeneralMethods.formatNumber(mContext, obj.getSarOtherExpense()), null);
                                posApiHelper.PrintStr(saRightFullW.format(expenseTitle, null));
                            }

                            //Freight Charge
                            String freightTitle = "";
                            if (printFreightWithPrintDetail) {
                                freightTitle = saRightFullW.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, obj.getSarFreightCharge()), null);
                                posApiHelper.PrintStr(saRightFullW.format(freightTitle, null));
                            }

                            //Round Off
                            String roundOffTitle = "";
                            if (printRoundOffWithPrintDetail) {
                                roundOffTitle = saRightFullW.format("Round Off : " + GeneralMethods.formatNumber(mContext, obj.getSarRoundOff()), null);
                                posApiHelper.PrintStr(saRightFullW.format(roundOffTitle, null));
                            }

                            //Bill Amount
                            String billAmountTitle = saRightFullW.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, obj.getSarTotalAmount()), null);
                            posApiHelper.PrintStr(saRightFullW.format(billAmountTitle, null));

                        } else if (companyTaxType.equals(TaxType.GST)) {
                            //Discount
                            String discountTitle = "";
                            if (printDiscountWithPrintDetail) {
                                discountTitle = saRightFullW.format("Discount: " + GeneralMethods.formatNumber(mContext, obj.getSarDiscount()), null);
                                posApiHelper.PrintStr(saRightFullW.format(discountTitle, null));
                            }

                            //KF-Cess
                            if (printKFCess) {
                                // An unset cess amount prints as 0.00.
                                String kfCessTitle = saRightFullW.format("KFCess: " + GeneralMethods.formatNumber(mContext, obj.getSarKFCessAmount() == null ? 0.00 : obj.getSarKFCessAmount()), null);
                                posApiHelper.PrintStr(saRightFullW.format(kfCessTitle, null));
                            }

                            //Cess
                            if (printCess) {
                                String cessTitle = saRightFullW.format("Cess Amt: " + GeneralMethods.formatNumber(mContext, obj.getSarCessAmount() == null ? 0.00 : obj.getSarCessAmount()), null);
                                posApiHelper.PrintStr(saRightFullW.format(cessTitle, null));

                                String addCessTitle = saRightFullW.format("Add Cess: " + GeneralMethods.formatNumber(mContext, obj.getSarAddCessAmount() == null ? 0.00 : obj.getSarAddCessAmount()), null);
                                posApiHelper.PrintStr(saRightFullW.format(addCessTitle, null));
                            }

                            //Bill Discount
                            String billDiscountTitle = "";
                            if (printBillDiscWithPrintDetail) {
                                billDiscountTitle = saRightFullW.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, obj.getSarBillDiscount()), null);
                                posApiHelper.PrintStr(saRightFullW.format(billDiscountTitle, null));
                            }

                            //Other Expense
                            String expenseTitle = "";
                            if (printOtherExpWithPrintDetail) {
                                expenseTitle = saRightFullW.format("Other Expense: " + GeneralMethods.formatNumber(mContext, obj.getSarOtherExpense()), null);
                                posApiHelper.PrintStr(saRightFullW.format(expenseTitle, null));
                            }

                            //Freight Charge
                            String freightTitle = "";
                            if (printFreightWithPrintDetail) {
                                freightTitle = saRightFullW.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, obj.getSarFreightCharge()), null);
                                posApiHelper.PrintStr(saRightFullW.format(freightTitle, null));
                            }

                            //Round Off
                            String roundOffTitle = "";
                            if (printRoundOffWithPrintDetail) {
                                roundOffTitle = saRightFullW.format("Round Off : " + GeneralMethods.formatNumber(mContext, obj.getSarRoundOff()), null);
                                posApiHelper.PrintStr(saRightFullW.format(roundOffTitle, null));
                            }

                            //Bill Amount
                            String billAmountTitle = saRightFullW.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, obj.getSarTotalAmount()), null);
                            posApiHelper.PrintStr(saRightFullW.format(billAmountTitle, null));

                        } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                            //Discount
                            String discountTitle = "";
                            if (printDiscountWithPrintDetail) {
                                discountTitle = saRightFullW.format("Discount: " + GeneralMethods.formatNumber(mContext, obj.getSarDiscount()), null);
                                posApiHelper.PrintStr(saRightFullW.format(discountTitle, null));
                            }

                            //KF-Cess
                            if (printKFCess) {
                                String kfCessTitle = saRightFullW.format("KFCess: " + GeneralMethods.formatNumber(mContext, obj.getSarKFCessAmount() == null ? 0.00 : obj.getSarKFCessAmount()), null);
                                posApiHelper.PrintStr(saRightFullW.format(kfCessTitle, null));
                            }

                            //Cess
                            if (printCess) {
                                String cessTitle = saRightFullW.format("Cess Amt: " + GeneralMethods.formatNumber(mContext, obj.getSarCessAmount() == null ? 0.00 : obj.getSarCessAmount()), null);
                                posApiHelper.PrintStr(saRightFullW.format(cessTitle, null));

                                String addCessTitle = saRightFullW.format("Add Cess: " + GeneralMethods.formatNumber(mContext, obj.getSarAddCessAmount() == null ? 0.00 : obj.getSarAddCessAmount()), null);
                                posApiHelper.PrintStr(saRightFullW.format(addCessTitle, null));
                            }

                            //Bill Discount
                            String billDiscountTitle = "";
                            if (printBillDiscWithPrintDetail) {
                                billDiscountTitle = saRightFullW.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, obj.getSarBillDiscount()), null);
                                posApiHelper.PrintStr(saRightFullW.format(billDiscountTitle, null));
                            }

                            //Other Expense
                            String expenseTitle = "";
                            if (printOtherExpWithPrintDetail) {
                                expenseTitle = saRightFullW.format("Other Expense: " + GeneralMethods.formatNumber(mContext, obj.getSarOtherExpense()), null);
                                posApiHelper.PrintStr(saRightFullW.format(expenseTitle, null));
                            }

                            //Freight Charge
                            String freightTitle = "";
                            if (printFreightWithPrintDetail) {
                                freightTitle = saRightFullW.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, obj.getSarFreightCharge()), null);
                                posApiHelper.PrintStr(saRightFullW.format(freightTitle, null));
                            }

                            //Round Off
                            String roundOffTitle = "";
                            if (printRoundOffWithPrintDetail) {
                                roundOffTitle = saRightFullW.format("Round Off : " + GeneralMethods.formatNumber(mContext, obj.getSarRoundOff()), null);
                                posApiHelper.PrintStr(saRightFullW.format(roundOffTitle, null));
                            }

                            //Bill Amount
                            String billAmountTitle = saRightFullW.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, obj.getSarTotalAmount()), null);
                            posApiHelper.PrintStr(saRightFullW.format(billAmountTitle, null));

                        } else if (companyTaxType.equals(TaxType.VAT)) {
                            //Gross
                            if (printGrossWithPrintDetail) {
                                // Only the VAT summary prints these extra subtotals; the gross
                                // line is optional and the two totals that follow always print.
                                String grossTitle = saRightFullW.format("Gross Amount: " + GeneralMethods.formatNumber(mContext, obj.getSarGrossAmount()), null);
                                posApiHelper.PrintStr(saRightFullW.format(grossTitle, null));
                            }

                            //Discount
                            String discountTitle = "";
                            if (printDiscountWithPrintDetail) {
                                discountTitle = saRightFullW.format("Discount: " + GeneralMethods.formatNumber(mContext, obj.getSarDiscount()), null);
                                posApiHelper.PrintStr(saRightFullW.format(discountTitle, null));
                            }

                            //Total Before VAT
                            String totalBeforeVatTitle = saRightFullW.format("Total Before VAT : " + GeneralMethods.formatNumber(mContext, obj.getSarNetAmount()), null);
                            posApiHelper.PrintStr(saRightFullW.format(totalBeforeVatTitle, null));

                            //VAT Amount
                            String vatAmountTitle = saRightFullW.format("VAT Amount : " + GeneralMethods.formatNumber(mContext, obj.getSarTaxAmount()), null);
                            posApiHelper.PrintStr(saRightFullW.format(vatAmountTitle, null));

                            //KF-Cess
                            if (printKFCess) {
                                String kfCessTitle = saRightFullW.format("KFCess: " + GeneralMethods.formatNumber(mContext, obj.getSarKFCessAmount() == null ? 0.00 : obj.getSarKFCessAmount()), null);
                                posApiHelper.PrintStr(saRightFullW.format(kfCessTitle, null));
                            }

                            //Cess
                            if (printCess) {
                                String cessTitle = saRightFullW.format("Cess Amt: " + GeneralMethods.formatNumber(mContext, obj.getSarCessAmount() == null ? 0.00 : obj.getSarCessAmount()), null);
                                posApiHelper.PrintStr(saRightFullW.format(cessTitle, null));

                                String addCessTitle = saRightFullW.format("Add Cess: " + GeneralMethods.formatNumber(mContext, obj.getSarAddCessAmount() == null ? 0.00 : obj.getSarAddCessAmount()), null);
                                posApiHelper.PrintStr(saRightFullW.format(addCessTitle, null));
                            }

                            //VAT Inclusive Amount
                            String vatInclusiveAmountTitle = saRightFullW.format("VAT Inclusive Amount : " + GeneralMethods.formatNumber(mContext, obj.getSarAmount()), null);
                            posApiHelper.PrintStr(saRightFullW.format(vatInclusiveAmountTitle, null));

                            //Bill Discount
                            String billDiscountTitle = "";
                            if (printBillDiscWithPrintDetail) {
                                billDiscountTitle = saRightFullW.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, obj.getSarBillDiscount()), null);
                                posApiHelper.PrintStr(saRightFullW.format(billDiscountTitle, null));
                            }

                            //Other Expense
                            String expenseTitle = "";
                            if (printOtherExpWithPrintDetail) {
                                expenseTitle = saRightFullW.format("Other Expense: " + GeneralMethods.formatNumber(mContext, obj.getSarOtherExpense()), null);
                                posApiHelper.PrintStr(saRightFullW.format(expenseTitle, null));
                            }

                            //Freight Charge
                            String freightTitle = "";
                            if (printFreightWithPrintDetail) {
                                freightTitle = saRightFullW.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, obj.getSarFreightCharge()), null);
                                posApiHelper.PrintStr(saRightFullW.format(freightTitle, null));
                            }

                            //Round Off
                            String roundOffTitle = "";
                            if (printRoundOffWithPrintDetail) {
                                roundOffTitle = saRightFullW.format("Round Off : " + GeneralMethods.formatNumber(mContext, obj.getSarRoundOff()), null);
                                posApiHelper.PrintStr(saRightFullW.format(roundOffTitle, null));
                            }

                            //Bill Amount
                            String billAmountTitle = saRightFullW.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, obj.getSarTotalAmount()), null);
                            posApiHelper.PrintStr(saRightFullW.format(billAmountTitle, null));

                        } else {
                            //Discount
                            String discountTitle = "";
                            if (printDiscountWithPrintDetail) {
                                discountTitle = saRightFullW.format("Discount: " + GeneralMethods.formatNumber(mContext, obj.getSarDiscount()), null);
                                posApiHelper.PrintStr(saRightFullW.format(discountTitle, null));
                            }

                            //KF-Cess
                            if (printKFCess) {
                                String kfCessTitle = saRightFullW.format("KFCess: " + GeneralMethods.formatNumber(mContext, obj.getSarKFCessAmount() == null ? 0.00 : obj.getSarKFCessAmount()), null);
                                posApiHelper.PrintStr(saRightFullW.format(kfCessTitle, null));
                            }

                            //Cess
                            if (printCess) {
                                String cessTitle = saRightFullW.format("Cess Amt: " + GeneralMethods.formatNumber(mContext, obj.getSarCessAmount() == null ? 0.00 : obj.getSarCessAmount()), null);
                                posApiHelper.PrintStr(saRightFullW.format(cessTitle, null));

                                String addCessTitle = saRightFullW.format("Add Cess: " + GeneralMethods.formatNumber(mContext, obj.getSarAddCessAmount() == null ? 0.00 : obj.getSarAddCessAmount()), null);
                                posApiHelper.PrintStr(saRightFullW.format(addCessTitle, null));
                            }

                            //Bill Discount
                            String billDiscountTitle = "";
                            if (printBillDiscWithPrintDetail) {
                                billDiscountTitle = saRightFullW.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, obj.getSarBillDiscount()), null);
                                posApiHelper.PrintStr(saRightFullW.format(billDiscountTitle, null));
                            }

                            //Other Expense
                            String expenseTitle = "";
                            if (printOtherExpWithPrintDetail) {
                                expenseTitle = saRightFullW.format("Other Expense: " + GeneralMethods.formatNumber(mContext, obj.getSarOtherExpense()), null);
                                posApiHelper.PrintStr(saRightFullW.format(expenseTitle, null));
                            }

                            //Freight Charge
                            String freightTitle = "";
                            if (printFreightWithPrintDetail) {
                                freightTitle = saRightFullW.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, obj.getSarFreightCharge()), null);
                                posApiHelper.PrintStr(saRightFullW.format(freightTitle, null));
                            }

                            //Round Off
                            String roundOffTitle = "";
                            if (printRoundOffWithPrintDetail) {
                                roundOffTitle = saRightFullW.format("Round Off : " + GeneralMethods.formatNumber(mContext, obj.getSarRoundOff()), null);
                                posApiHelper.PrintStr(saRightFullW.format(roundOffTitle, null));
                            }

                            //Bill Amount
                            String billAmountTitle = saRightFullW.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, obj.getSarTotalAmount()), null);
                            posApiHelper.PrintStr(saRightFullW.format(billAmountTitle, null));
                        }
                        posApiHelper.PrintSetGray(5);
                        posApiHelper.PrintStr(equalLine);
                        posApiHelper.PrintSetGray(4);

                        String paymentMOP = "";
                        String receivedAmount = "";
                        // Payment mode 0 prints CASH with the paid amount, and 2 prints CREDIT.
                        // Any other code leaves both strings empty.
                        if (obj.getSarMOP().equals(0)) {
                            paymentMOP += "CASH";
                            Double paidAmount = obj.getSarPaidAmount();
                            receivedAmount = "Paid:" + GeneralMethods.formatNumber(mContext, paidAmount);
                        } else if (obj.getSarMOP().equals(2)) {
                            paymentMOP += "CREDIT";
                        }

                        //Payment Mode
                        if (printPayModeWithPrintHeader) {
                            String paymentModeTitle = saLeftFullW.format("Payment Mode:" + paymentMOP, null);
                            posApiHelper.PrintStr(paymentModeTitle);
                        }

                        //Paid:
                        if (printReceivedAmount) {
                            // receivedAmount is empty unless the mode is cash, so with this
                            // setting on a non-cash return prints an empty full-width line.
                            String paidTitle = saLeftFullW.format(receivedAmount, null);
                            posApiHelper.PrintStr(paidTitle);
                        }

                        //Balance:
                        if (printBalanceAmount) {
                            Double sarTotalAmount = obj.getSarTotalAmount();
                            Double paidAmount = obj.getSarPaidAmount();
                            // The balance is total minus paid: a total of 500 and 300 paid print
                            // 200.
                            Double balanceAmt = sarTotalAmount - paidAmount;
                            String balanceLabel = saLeftFullW.format("Balance :" + GeneralMethods.formatNumber(mContext, balanceAmt), null);
                            posApiHelper.PrintStr(balanceLabel);
                        }

                        //Party Balance:
                        if (printPartyBalance) {
                            // currentBalance is looked up once before the copy loop. It stays 0.00
                            // when there is no customer or no ledger entry.
                            String partyBal = saLeftFullW.format("Party Balance: " + GeneralMethods.formatNumber(mContext, currentBalance), null);
                            posApiHelper.PrintStr(partyBal);
                        }

                        //Sales man:
                        if (printSalesMan) {
                            // When the user is not found, the name is blank but the label still
                            // prints.
                            User salesMan = userService.findByUid(obj.getSarCreatedBy());
                            String salesManName = "";
                            if (salesMan != null) {
                                salesManName = salesMan.getUsername();
                            }
                            String salesManLabel = saLeftFullW.format("Sales man : " + salesManName, null);
                            posApiHelper.PrintStr(salesManLabel);
                        }

                        //Narration
                        String termsCondition = obj.getSarNarration();

                        //Narration Label
                        String termsAndCond = "";
                        // The narration comes first and the configured terms follow on a new line.
                        // With terms enabled the text is at least "\n", so this block prints even
                        // when both parts are empty.
                        if (termsCondition == null) termsCondition = "";
                        termsAndCond += termsCondition;

                        if (printTermsAndCond) {
                            String newLineString = "\n";
                            termsAndCond += newLineString + settingTermsAndCond;
                        }

                        //Terms and Condition
                        if (termsAndCond != null && !termsAndCond.isEmpty()) {
                            String termsAndCondStr = saFullWQRCode.format(termsAndCond, null);
                            posApiHelper.PrintStr(termsAndCondStr);
                        }

                        //Signature
                        if (printSignature) {
                            // Prints a dashed line, "For" plus the company name, two blank lines
                            // as signing space, and then the configured signature text.
                            String signatureLine = saFullWQRCode.format("", "-");
                            posApiHelper.PrintStr(signatureLine);

                            String signatureStr = saFullWQRCode.format("For " + companyName, null);
                            posApiHelper.PrintStr(signatureStr);

                            String newLineString = "\n";
                            posApiHelper.PrintStr(newLineString);
                            posApiHelper.PrintStr(newLineString);
                            String finalSignature = saFullWQRCode.format(settingSignatureText, null);
                            posApiHelper.PrintStr(finalSignature);
                        }

                        //QR Code
                        if (printQRCode) {
                            Bitmap qrBitmapImage = GeneralMethods.generateInvoiceQRCodeImageThermal(mContext,
                                    companyName,
                                    companyGSTNumber,
                                    obj.getSarDate(),
                                    obj.getSarTotalAmount(),
                                    obj.getSarTaxAmount());
                            // The QR block is skipped when no image is produced.
                            if (qrBitmapImage != null) {
                                // The QR is centred, then alignment returns to left for the lines
                                // that follow.
                                posApiHelper.PrintSetAlign(nAlignWQRCode);
                                posApiHelper.PrintBmp(qrBitmapImage);

                                posApiHelper.PrintSetAlign(0);
                            }
                        }

                        String newLineString = "\n";
                        posApiHelper.PrintStr(newLineString);
                        posApiHelper.PrintStr(newLineString);

                        if (!hideCompanyBranding) {
                            // The branding text comes from a string resource, so mContext must be
                            // set before printing.
                            String companyBranding = mContext.getResources().getString(R.string.CompanyBranding);
                            posApiHelper.PrintStr(newLineString);
                            posApiHelper.PrintStr(companyBranding);
                        }

                        String blankSpace = "\n";
                        posApiHelper.PrintStr(blankSpace);
                        posApiHelper.PrintStr(blankSpace);
                        posApiHelper.PrintStr(blankSpace);
                        posApiHelper.PrintStr(blankSpace);
                        posApiHelper.PrintStr(blankSpace);
                        // One PrintStart per copy covers everything queued during this pass. ret
                        // keeps the result of the last copy.
                        ret = posApiHelper.PrintStart();
                    }
                } catch (Exception e) {
                    // Any exception ends the thread without printing the rest of the current copy.
                    // Copies already started stay printed, and nothing is reported to the caller.
                    return;
                }
            }
        }).start();
    }



}
