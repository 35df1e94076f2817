package com.talvolio.app.xeniamobi.utils.ESYPOS;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import com.sewoo.jpos.printer.ESCPOSPrinter;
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

// Prints documents on the USB ESC/POS thermal printer.
public class ESYPOSUsbUtil {

    /**
     * The printer connection. It must be set and connected before printPurchaseReturn is called,
     * since every line is sent through it.
     */
    ESCPOSPrinter posPtr;
    /**                                                 service                                                     **/
    DeviceInfoService deviceInfoService = new DeviceInfoService();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();
    CompanySettingService companySettingService = new CompanySettingService();
    ProductService productService = new ProductService();
    UserService userService = new UserService();
    AccountLedgerService accountLedgerService = new AccountLedgerService();
    VendorService vendorService = new VendorService();

    /**
     * Every print option comes from this map. Integer and string settings fall back to the
     * defaults given where they are read, such as "A4", "PURCHASE RETURN" or an empty string.
     */
    HashMap<String, String> companySettingsMap = new HashMap<>();


    /**
     * Used to resolve the device id that selects the store and company, and to format every
     * number.
     */
    private Context mContext;

    /**************************************************************************************************
     * @NAME --> printPurchaseReturn
     * @Functionality --> prints the purchase return on a background thread
     * @param purchaseReturn
     ****************************************************************************************************/
    public void printPurchaseReturn(PurchaseReturn purchaseReturn) {
        // Printing runs on a new worker thread, so this method returns at once and reports nothing
        // back to the caller. Nothing here serialises two calls, so both threads would write to
        // the same printer object.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // isPrintHeader
                Boolean isPrintHeader = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HEADER");
                SettingService.getDevicePrinterTheme();

                /** Boolean isPrintCompanyLogo */
                Boolean isPrintCompanyLogo = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_LOGO");
                /** Boolean isPrintCompanyName */
                Boolean isPrintCompanyName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_NAME");
                /** Boolean isPrintCompanyAddress */
                Boolean isPrintCompanyAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_ADDRESS");
                /** Boolean isPrintCompanyContact */
                Boolean isPrintCompanyContact = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_CONTACT");
                /** Boolean isPrintCompanyEmail */
                Boolean isPrintCompanyEmail = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_EMAIL");
                /** Boolean isPrintCompanyBankDetails */
                Boolean isPrintCompanyBankDetails = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_BANK_INFO");
                /** Boolean isPrintCompanyGSTIN */
                Boolean isPrintCompanyGSTIN = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_GSTIN");
                /** Boolean isPrintStoreName */
                Boolean isPrintStoreName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_NAME");
                /** Boolean isPrintStoreAddress */
                Boolean isPrintStoreAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_ADDRESS");
                /** Boolean isPrintStoreContact */
                Boolean isPrintStoreContact = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_CONTACT");
                /** Boolean isPrintStoreEmail */
                Boolean isPrintStoreEmail = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_EMAIL");
                /** Boolean isPrintStoreBankDetails */
                Boolean isPrintStoreBankDetails = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_BANK_INFO");
                /** Boolean isPrintStoreGSTIN */
                Boolean isPrintStoreGSTIN = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_GSTIN");
                /** Boolean isPrintPartyGSTIN */
                Boolean isPrintPartyGSTIN = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_GSTIN");
                /** Boolean isPrintShippingAddress */
                Boolean isPrintShippingAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SHIPPING_ADDRESS");
                /** Integer adding extra rows */
                Integer printNoOfMiniRows = companySettingService.getIntegerSettingsFromMap(companySettingsMap, "PRINT_NO_OF_MINIMUM_ROWS", 0);
                /** Boolean isPrintTaxDetails */
                Boolean isPrintTaxDetails = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TAX_DETAILS");
                /** Boolean isPrintReceivedAmount */
                Boolean isPrintReceivedAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_RECEIVED_AMOUNT");
                /** Boolean isPrintBalanceAmount */
                Boolean isPrintBalanceAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BALANCE_AMOUNT");
                /** Boolean isPrintSalesMan */
                Boolean isPrintSalesMan = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SALES_MAN");
                /** Boolean isPrintPartyBalance */
                Boolean isPrintPartyBalance = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_BALANCE");
                /** Boolean isPrintItemCode */
                Boolean isPrintItemCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ITEM_CODE");
                /** Boolean isPrintItemHsn */
                Boolean isPrintItemHsn = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HSN_CODE");
                /** Boolean isPrintRegionalName */
                Boolean isPrintRegionalName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_REGIONAL_NAME");
                /** Boolean isPrintOriginalCopy */
                Boolean isPrintOriginalCopy = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ORIGINAL_DUPLICATE");
                /** Boolean isPrintTermsAndConditions */
                Boolean isPrintTermsAndConditions = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TERMS_AND_CONDITIONS");
                /** termsAndConditions */
                String termsAndConditions = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_TERMS_AND_CONDITIONS", "");
                /** Boolean isPrintSignature */
                Boolean isPrintSignature = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SIGNATURE");
                /** Signature */
                String signatureText = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SIGNATURE_TEXT", "");
                /** Boolean isPrintPaymentMode */
                Boolean isPrintPaymentMode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PAYMENT_MODE");
                /** isUseKFC */
                Boolean isUseKFC = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_KF_CESS");
                /** isUseCESS */
                Boolean isUseCESS = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_CESS");
                /** isUseCOMPOSITIONSCHEME */
                Boolean isUseCOMPOSITIONSCHEME = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_COMPOSIT_SCHEME");
                /** paper size */
                String PRINT_PAPER_SIZE = companySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");
                /** SET_HEADER */
                String headerText = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_PURCHASE_RETURN_HEADER", "PURCHASE RETURN");
                /** Boolean isPrintGrossAmount */
                Boolean isPrintGrossAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_GROSS_AMOUNT");
                /** Boolean isPrintDiscount */
                Boolean isPrintDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_DISCOUNT");
                /** Boolean isPrintBillDiscount */
                Boolean isPrintBillDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BILL_DISCOUNT");
                /** Boolean isPrintOtherExpense */
                Boolean isPrintOtherExpense = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_OTHER_EXPENSE");
                /** Boolean isPrintFreightCharge */
                Boolean isPrintFreightCharge = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_FREIGHT_CHARGE");
                /** Boolean isPrintRoundOff */
                Boolean isPrintRoundOff = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ROUND_OFF");

                // column layouts: width, justification (0 left, 1 center, 2 right)
                StringAlign stringAlignHeader;
                StringAlign stringAlignLeft1;
                StringAlign stringAlignFooter;
                StringAlign stringAlignRight;
                StringAlign stringAlignCenter;
                StringAlign leftMiniAddress;
                StringAlign stringAlignLeft;
                StringAlign leftMiniAddress1;
                StringAlign stringAlignCenter1;
                StringAlign stringAlignFooter2;
                StringAlign itemAlignName;
                StringAlign itemAlignTax;
                StringAlign itemAlignQty;
                StringAlign stringAlignRight1;
                StringAlign stringAlignFooter1;
                StringAlign stringAlignTotal;
                StringAlign stringAlignTotalQty;
                StringAlign stringAlignTotalAmount;

                // Column widths follow the paper width: 48 characters on 80 mm, 64 on 110 mm, and
                // 32 otherwise. Each item row must add up to the full width. On 80 mm the row is
                // name 19 + tax 5 + qty 8 + price 8 + amount 8 = 48, and the totals row is 27 + 5
                // + 16 = 48. If you change one width here, rebalance the others in the same branch
                // or the printer will wrap the row.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    stringAlignHeader = new StringAlign(48, 1);
                    stringAlignLeft1 = new StringAlign(48, 0);
                    new StringAlign(36, 1);
                    stringAlignFooter = new StringAlign(48, 2);
                    stringAlignRight = new StringAlign(24, 0);
                    stringAlignCenter = new StringAlign(24, 2);
                    leftMiniAddress = new StringAlign(19, 0);
                    stringAlignLeft = new StringAlign(5, 1);
                    leftMiniAddress1 = new StringAlign(8, 1);
                    stringAlignCenter1 = new StringAlign(8, 2);
                    stringAlignFooter2 = new StringAlign(8, 2);
                    itemAlignName = new StringAlign(19, 0);
                    itemAlignTax = new StringAlign(5, 1);
                    itemAlignQty = new StringAlign(8, 1);
                    stringAlignRight1 = new StringAlign(8, 2);
                    stringAlignFooter1 = new StringAlign(8, 2);
                    stringAlignTotal = new StringAlign(27, 0);
                    stringAlignTotalQty = new StringAlign(5, 1);
                    stringAlignTotalAmount = new StringAlign(16, 2);
                    new StringAlign(32, 0);
                    // The composition scheme has no tax column, so its width becomes 0 and the
                    // space goes to the name and the money columns. On 80 mm that gives 20 + 0 + 8
                    // + 10 + 10 = 48, which still fills the line.
                    if(isUseCOMPOSITIONSCHEME) {
                        leftMiniAddress = new StringAlign(20, 0);
                        stringAlignLeft = new StringAlign(0, 1);
                        stringAlignCenter1 = new StringAlign(10, 2);
                        stringAlignFooter2 = new StringAlign(10, 2);
                        itemAlignName = new StringAlign(20, 0);
                        itemAlignTax = new StringAlign(0, 1);
                        stringAlignRight1 = new StringAlign(10, 2);
                        stringAlignFooter1 = new StringAlign(10, 2);
                    }
                }
                else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    stringAlignHeader = new StringAlign(64, 1);
                    stringAlignLeft1 = new StringAlign(64, 0);
                    new StringAlign(56, 1);
                    stringAlignFooter = new StringAlign(64, 2);
                    stringAlignRight = new StringAlign(32, 0);
                    stringAlignCenter = new StringAlign(32, 2);
                    leftMiniAddress = new StringAlign(26, 0);
                    leftMiniAddress1 = new StringAlign(10, 1);
                    stringAlignLeft = new StringAlign(8, 1);
                    stringAlignCenter1 = new StringAlign(10, 2);
                    stringAlignFooter2 = new StringAlign(10, 2);
                    itemAlignName = new StringAlign(26, 0);
                    itemAlignQty = new StringAlign(10, 1);
                    itemAlignTax = new StringAlign(8, 1);
                    stringAlignRight1 = new StringAlign(10, 2);
                    stringAlignFooter1 = new StringAlign(10, 2);
                    stringAlignTotal = new StringAlign(36, 0);
                    stringAlignTotalQty = new StringAlign(8, 1);
                    stringAlignTotalAmount = new StringAlign(20, 2);
                    new StringAlign(20, 0);

                    // The same rebalancing for 110 mm: 34 + 0 + 10 + 10 + 10 = 64. Without
                    // composition the row is 26 + 8 + 10 + 10 + 10 = 64, and the totals row is 36
                    // + 8 + 20 = 64.
                    if(isUseCOMPOSITIONSCHEME) {
                        leftMiniAddress = new StringAlign(34, 0);
                        stringAlignLeft = new StringAlign(0, 1);
                        stringAlignCenter1 = new StringAlign(10, 2);
                        stringAlignFooter2 = new StringAlign(10, 2);
                        itemAlignName = new StringAlign(34, 0);
                        itemAlignTax = new StringAlign(0, 1);
                        stringAlignRight1 = new StringAlign(10, 2);
                        stringAlignFooter1 = new StringAlign(10, 2);
                    }
                } else {
                    stringAlignHeader = new StringAlign(32, 1);
                    stringAlignLeft1 = new StringAlign(32, 0);
                    new StringAlign(24, 1);
                    stringAlignFooter = new StringAlign(32, 2);
                    stringAlignRight = new StringAlign(16, 0);
                    stringAlignCenter = new StringAlign(16, 2);
                    leftMiniAddress = new StringAlign(5, 0);
                    stringAlignLeft = new StringAlign(5, 1);
                    leftMiniAddress1 = new StringAlign(6, 1);
                    stringAlignCenter1 = new StringAlign(8, 2);
                    stringAlignFooter2 = new StringAlign(8, 2);
                    itemAlignName = new StringAlign(5, 0);
                    itemAlignTax = new StringAlign(5, 1);
                    itemAlignQty = new StringAlign(6, 1);
                    stringAlignRight1 = new StringAlign(8, 2);
                    stringAlignFooter1 = new StringAlign(8, 2);
                    stringAlignTotal = new StringAlign(10, 0);
                    stringAlignTotalQty = new StringAlign(6, 1);
                    stringAlignTotalAmount = new StringAlign(16, 2);
                    new StringAlign(16, 0);
                    // On narrow paper the name column is only 5 or 8 wide. This works because the
                    // item name is printed on its own full-width line above each row. Composition
                    // gives 8 + 0 + 6 + 9 + 9 = 32; otherwise 5 + 5 + 6 + 8 + 8 = 32, and the
                    // totals row is 10 + 6 + 16 = 32.
                    if(isUseCOMPOSITIONSCHEME) {
                        leftMiniAddress = new StringAlign(8, 0);
                        stringAlignLeft = new StringAlign(0, 1);
                        stringAlignCenter1 = new StringAlign(9, 2);
                        stringAlignFooter2 = new StringAlign(9, 2);
                        itemAlignName = new StringAlign(8, 0);
                        itemAlignTax = new StringAlign(0, 1);
                        stringAlignRight1 = new StringAlign(9, 2);
                        stringAlignFooter1 = new StringAlign(9, 2);
                    }
                }

                // These defaults apply when no device, store or company is found: GST labels and
                // the CGST/SGST split.
                TaxType taxType = TaxType.GST;
                LocationType locationType = LocationType.STATE;
                Double balanceAmount = 0.0;
                Vendor vendor = null;
                // The vendor and balance are looked up only for a non-empty vendor uid. Without a
                // ledger entry the printed party balance stays 0.0.
                if(purchaseReturn.getPrrVendorUid() != null && !purchaseReturn.getPrrVendorUid().isEmpty()) {
                    vendor = vendorService.findByUid(purchaseReturn.getPrrVendorUid());
                    AccountLedger ledger = accountLedgerService.findPartyWithBalance(purchaseReturn.getPrrVendorUid());
                    if(ledger != null) {
                        balanceAmount = ledger.getBalance();
                    }
                }
                // The store and company are chosen by this device's Android secure id, not by any
                // field on the return.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                // company details
                String logo = null, companyNameTitle = "", address1 = null, address2 = null, companyGSTNumber = null, pinCode2 = null, city3 = null, state2 = null, cgst1 = "";
                String sgst1 = "";
                String phoneNo = null, email = null, bankName2 = null, bankName3 = null, bankAccNo2 = null, bankAccNo3 = null, bankIFSC2 = null, bankIFSC3 = null;
                // store details
                String companyName = null, address3 = null, storeAddress2 = null, storeGSTNumber = null, pinCode3 = null, storeCity = null, state3 = null, storePhone = null, storeEmail = null;
                // Any missing link in the device, store and company chain leaves the matching
                // fields null or empty, and those header lines are skipped. Store fields are still
                // read when only the company is missing.
                if(deviceInfo != null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if(store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if(company != null) {
                            logo = company.getLogo();
                            companyNameTitle = company.getName();
                            address1 = company.getAddressLine1();
                            address2  = company.getAddressLine2();
                            companyGSTNumber = company.getCompanyGSTNumber();
                            pinCode2 = company.getPinCode();
                            city3 = company.getCity();
                            state2 = company.getState();
                            phoneNo = company.getBrandPhone();
                            email = company.getBrandEmail();
                            bankName2 = company.getBankName() == null ? null : company.getBankName();
                            bankAccNo2 = company.getBankAccNo() == null ? null : company.getBankAccNo();
                            bankIFSC2 = company.getBankIFSC() == null ? null : company.getBankIFSC();
                            // Tax labels default to an empty string because they are concatenated
                            // into text later, and a null would print as "null".
                            cgst1 = company.getTaxRegLabel() == null ? "" : company.getTaxRegLabel();
                            sgst1 = company.getTaxLabel() == null ? "" : company.getTaxLabel();
                            taxType = company.getCompanyTaxType();
                            locationType = company.getCompanyLocationType();
                        }
                        companyName = store.getName();
                        address3 = store.getAddressLine1();
                        storeAddress2 = store.getAddressLine2();
                        storeGSTNumber = store.getStoreGSTNumber();
                        pinCode3 = store.getPinCode();
                        storeCity = store.getCity();
                        state3 = store.getState();
                        storePhone = store.getPhone();
                        storeEmail = store.getEmail();
                        bankName3 = store.getBankName() == null ? null : store.getBankName();
                        bankAccNo3 = store.getBankAccNo() == null ? null : store.getBankAccNo();
                        bankIFSC3 = store.getBankIFSC() == null ? null : store.getBankIFSC();
                    }
                }
                // Any exception, whether from a lookup, a parse or the printer, ends the whole job
                // at that point.
                try {
                    // A full-width separator, printed between the document sections.
                    String footer = stringAlignHeader.format("", "-");
                    // The whole document repeats once per configured copy. Zero copies prints
                    // nothing but still opens the drawer.
                    Integer noOfCopies = SettingService.getNoOfPrint();
                    Integer priceInclusiveOfTax =  SettingService.isItemTableInclusive();

                    for (int i = 0; i < noOfCopies; i++) {
                        String data;
                        if(logo != null && !logo.isEmpty()) {
                            if(isPrintCompanyLogo) {
                                // The logo may be a data URI, so only the part after the first
                                // comma is decoded. If there is no comma, indexOf gives -1, so +1
                                // gives 0 and the whole string is decoded.
                                byte[] logoBytes = Base64.decode(logo.substring(logo.indexOf(",") + 1), Base64.DEFAULT);
                                Bitmap bitmap = BitmapFactory.decodeByteArray(logoBytes, 0, logoBytes.length);
                                posPtr.printBitmap(bitmap, 1);
                            }
                        }
                        // COMPANY TITLE
                        if(companyNameTitle != null && !companyNameTitle.isEmpty()) {
                            if(isPrintCompanyName) {
                                posPtr.printText(companyNameTitle + "\r\n", 1, 8, 16);
                            }
                        }
                        // STORE NAME
                        if(companyName != null && !companyName.isEmpty()){
                            if(isPrintStoreName){
                                posPtr.printText(companyName + "\r\n", 1, 8, 0);
                            }

                        }
                        // COMPANY ADDRESS
                        if(isPrintCompanyAddress) {
                            if(address1 != null && !address1.isEmpty()) {
                                posPtr.printText(address1 + "\r\n", 1, 0, 0);
                            }
                            if(address2 != null && !address2.isEmpty()) {
                                posPtr.printText(address2 + "\r\n", 1, 0, 0);
                            }
                            if(city3 != null && !city3.isEmpty()) {
                                posPtr.printText(city3 + "\r\n", 1, 0, 0);
                            }
                            if(state2 != null && !state2.isEmpty()) {
                                posPtr.printText(state2 + "\r\n", 1, 0, 0);
                            }
                            if(pinCode2 != null && !pinCode2.isEmpty()) {
                                posPtr.printText(pinCode2 + "\r\n", 1, 0, 0);
                            }
                        }
                        // STORE ADDRESS
                        else {
                            if(isPrintStoreAddress) {
                                if(address3 != null && !address3.isEmpty()) {
                                    posPtr.printText(address3 + "\r\n", 1, 0, 0);
                                }
                                if(storeAddress2 != null && !storeAddress2.isEmpty()) {
                                    posPtr.printText(storeAddress2 + "\r\n", 1, 0, 0);
                                }
                                if(storeCity != null && !storeCity.isEmpty()) {
                                    posPtr.printText(storeCity + "\r\n", 1, 0, 0);
                                }
                                if(state3 != null && !state3.isEmpty()) {
                                    posPtr.printText(state3 + "\r\n", 1, 0, 0);
                                }
                                if(pinCode3 != null && !pinCode3.isEmpty()) {
                                    posPtr.printText(pinCode3 + "\r\n", 1, 0, 0);
                                }
                            }
                        }
                        if(isPrintCompanyContact) {
                            if(phoneNo != null && !phoneNo.isEmpty()) {
                                posPtr.printText(phoneNo + "\r\n", 1, 0, 0);
                            }
                        }
                        // STORE CONTACT
                        else {
                            if(isPrintStoreContact) {
                                if(storePhone != null && !storePhone.isEmpty()) {
                                    posPtr.printText(storePhone + "\r\n", 1, 0, 0);
                                }
                            }
                        }

                        if(isPrintCompanyEmail) {
                            if(email != null && !email.isEmpty()) {
                                posPtr.printText(email + "\r\n", 1, 0, 0);
                            }
                        }
                        // STORE EMAIL
                        else {
                            if(isPrintStoreEmail) {
                                if(storeEmail != null && !storeEmail.isEmpty()) {
                                    posPtr.printText(storeEmail + "\r\n", 1, 0, 0);
                                }
                            }
                        }

                        // The tax id label depends on the tax type: "GSTIN" for GST, the company's
                        // registration label for GST_GLOBAL, and "TRN" for anything else. The
                        // label prints even when the number is missing.
                        String taxData = "";
                        if(taxType.equals(TaxType.GST)) {
                            if(isPrintCompanyGSTIN) {
                                taxData = taxData + "GSTIN : " + (companyGSTNumber == null ? "" : companyGSTNumber);
                            }
                            else {
                                if(isPrintStoreGSTIN) {
                                    taxData = taxData + "GSTIN : " + (storeGSTNumber == null ? "" : storeGSTNumber);
                                }
                            }
                        }
                        else if(taxType.equals(TaxType.GST_GLOBAL)){
                            if(isPrintCompanyGSTIN) {
                                taxData = taxData + cgst1 + " : " + (companyGSTNumber == null ? "" : companyGSTNumber);
                            }
                            else {
                                if(isPrintStoreGSTIN) {
                                    taxData = taxData + cgst1 + " : " + (storeGSTNumber == null ? "" : storeGSTNumber);
                                }
                            }
                        }
                        else {
                            if(isPrintCompanyGSTIN) {
                                taxData = taxData + "TRN : " + (companyGSTNumber == null ? "" : companyGSTNumber);
                            }
                            else {
                                if(isPrintStoreGSTIN) {
                                    taxData = taxData + "TRN : " + (storeGSTNumber == null ? "" : storeGSTNumber);
                                }
                            }
                        }
                        // taxData is never null here. It is empty only when both GSTIN flags are
                        // off.
                        if(taxData != null && !taxData.isEmpty()) {
                            posPtr.printText(taxData + "\r\n", 1, 0, 0);
                        }

                        // HEADER
                        posPtr.printText(headerText + "\r\n", 1, 0, 0);
                        // The number and date share one line as two half-width columns: 24 + 24 on
                        // 80 mm, 32 + 32 on 110 mm, 16 + 16 otherwise.
                        String billData = stringAlignRight.format("Ret.No:"+ (purchaseReturn.getPrrNoPrefix() == null ? "" : purchaseReturn.getPrrNoPrefix())
                                + (purchaseReturn.getPrrNumber() == null ? "" : purchaseReturn.getPrrNumber()), null);
                        // Dates are stored as yyyy-MM-dd'T'HH:mm:ss and printed as dd-MM-yyyy.
                        String billDate = stringAlignCenter.format("Date:"+ GeneralMethods.convertDateFormat(purchaseReturn.getPrrDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy"), null);
                        billData = billData + billDate;
                        posPtr.printText(billData + "\r\n", 0, 0, 0);
                        String partyData = "", partyData4 = "", partyData3 = "", partyData2 = "", partyData5 = "";
                        // The vendor record is preferred over the name stored on the return. Its
                        // address parts are joined with ", " and empty parts are dropped.
                        if(vendor != null) {
                            partyData = "Vendor: " + vendor.getVenName();
                            partyData2 = "";
                            partyData2 = partyData2 + (vendor.getVenAddressLine1() == null || vendor.getVenAddressLine1().isEmpty() ? "" : (vendor.getVenAddressLine1() + ", "));
                            partyData2 = partyData2 + (vendor.getVenAddressLine2() == null || vendor.getVenAddressLine2().isEmpty() ? "" : (vendor.getVenAddressLine2() + ", "));
                            partyData2 = partyData2 + (vendor.getVenCity() == null || vendor.getVenCity().isEmpty() ? "" : (vendor.getVenCity() + ", "));
                            // A missing pin code adds a single space instead of nothing. When a
                            // vendor is found, this line is therefore never empty and is printed
                            // even if every address part is blank.
                            partyData2 = partyData2 + (vendor.getVenPinCode() == null || vendor.getVenPinCode().isEmpty() ? " " : (vendor.getVenPinCode() + ", "));
                            // The "Ph: " prefix is always present, so this line prints for every
                            // found vendor, even one with no phone.
                            partyData3 = "Ph: "+ (vendor.getVenPhone() == null || vendor.getVenPhone().isEmpty() ? "" : vendor.getVenPhone());
                            partyData5 = "TRN : ";
                            if(taxType.equals(TaxType.GST)) {
                                partyData5 = "GSTIN: ";
                            }
                            else if(taxType.equals(TaxType.GST_GLOBAL)) {
                                partyData5 = cgst1 + " : ";
                            }
                            // The label makes this string non-empty whenever a vendor is found, so
                            // only the PRINT_PARTY_GSTIN flag decides whether it prints. The label
                            // is "GSTIN: " for GST, the company tax registration label for
                            // GST_GLOBAL, and "TRN : " for any other type.
                            partyData4 = partyData5 + (vendor.getVenTaxRegNo() == null || vendor.getVenTaxRegNo().isEmpty() ? "" : vendor.getVenTaxRegNo());
                        }
                        else {
                            // Without a vendor record, only the name stored on the return is
                            // shown. Address, phone and tax lines stay empty and are skipped.
                            partyData = "Vendor: " + (purchaseReturn.getPrrVendorName() == null || purchaseReturn.getPrrVendorName().isEmpty() ? "" : purchaseReturn.getPrrVendorName());
                        }
                        posPtr.printText(stringAlignLeft1.format(partyData, null) + "\r\n", 0, 0, 0);
                        if(partyData2 != null && !partyData2.isEmpty()) {
                            posPtr.printText(stringAlignLeft1.format(partyData2, null) + "\r\n", 0, 0, 0);
                        }

                        if(partyData3 != null && !partyData3.isEmpty()) {
                            posPtr.printText(stringAlignLeft1.format(partyData3, null) + "\r\n", 0, 0, 0);
                        }

                        if(partyData4 != null && !partyData4.isEmpty() && isPrintPartyGSTIN) {
                            posPtr.printText(stringAlignLeft1.format(partyData4, null) + "\r\n", 0, 0, 0);
                        }

                        String billNumData = stringAlignRight.format("Inv.No:" + (purchaseReturn.getPrrInvoiceNumber() == null ? "" :purchaseReturn.getPrrInvoiceNumber()), null);
                        String billDateData = stringAlignCenter.format("Inv.Date:"
                                + GeneralMethods.convertDateFormat(purchaseReturn.getPrrInvoiceDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy"), null);
                        billData = billNumData + billDateData;
                        posPtr.printText(billData + "\r\n", 0, 0, 0);
                        posPtr.printText(footer + "\r\n", 0, 0, 0);

                        // Heading widths must match the item row formats below, so that the column
                        // titles line up with the values.
                        if(isUseCOMPOSITIONSCHEME) {
                            data = leftMiniAddress.format("ITEM", null) + leftMiniAddress1.format("QTY", null)
                                    + stringAlignCenter1.format("PRICE", null) + stringAlignFooter2.format("AMOUNT", null);
                            posPtr.printText(data + "\r\n", 0, 0, 0);
                        }
                        else {
                            // The tax column heading is "GST" for GST, the company tax label for
                            // GST_GLOBAL, and "VAT" otherwise.
                            data = leftMiniAddress.format("ITEM", null) + stringAlignLeft.format((taxType.equals(TaxType.GST) ? "GST" : (taxType.equals(TaxType.GST_GLOBAL) ? sgst1 : "VAT")), null) + leftMiniAddress1.format("QTY", null)
                                    + stringAlignCenter1.format("PRICE", null) + stringAlignFooter2.format("AMOUNT", null);
                            posPtr.printText(data + "\r\n", 0, 0, 0);
                        }
                        posPtr.printText(footer + "\r\n", 0, 0, 0);
                        Double totalQty = 0.0;
                        // net amount per tax rate, for the tax summary
                        HashMap<Double, Double> listForGst = new HashMap<>();
                        for (PurchaseReturnLineItem salesReturnLineItem : purchaseReturn.getPurchaseReturnLineItems()) {
                            Product product = productService.findByUid(salesReturnLineItem.getPrlItemUid());
                            Double rate = salesReturnLineItem.getPrlRate() == null ? 0.0 : salesReturnLineItem.getPrlRate();
                            Double discPer = salesReturnLineItem.getPrlDiscountPer() == null ? 0.0 : salesReturnLineItem.getPrlDiscountPer();
                            Double taxPer = salesReturnLineItem.getPrlTaxPer() == null ? 0.0 : salesReturnLineItem.getPrlTaxPer();
                            Double kfcPer = salesReturnLineItem.getPrlKFCessPer() == null ? 0.0 : salesReturnLineItem.getPrlKFCessPer();
                            Double cessPer = salesReturnLineItem.getPrlCessPer() == null ? 0.0 : salesReturnLineItem.getPrlCessPer();
                            Double addCessRate = salesReturnLineItem.getPrlAddCessRate() == null ? 0.0 : salesReturnLineItem.getPrlAddCessRate();

                            Double amount = 0.0;
                            if(listForGst.containsKey(taxPer)) {
                                amount = listForGst.get(taxPer);
                            }
                            listForGst.put(taxPer, amount + (salesReturnLineItem.getPrlNetAmount() == null ? 0.0 : salesReturnLineItem.getPrlNetAmount()));
                            totalQty = totalQty + salesReturnLineItem.getPrlQty();
                            String price = "";
                            String amountValue = "";
                            // The setting must equal exactly 1 to select the tax-inclusive view:
                            // net price with the line amount. Any other value gives the gross
                            // price with the line net amount. The total at the foot of the item
                            // table uses the same choice, so the column and its total agree.
                            if(priceInclusiveOfTax == 1) {
                                price = GeneralMethods.formatNumber(mContext, GeneralMethods.getNetPrice(mContext, rate,
                                        discPer, taxPer, salesReturnLineItem.getPrlTaxIncl(), kfcPer, cessPer, addCessRate));
                                amountValue = GeneralMethods.formatNumber(mContext, salesReturnLineItem.getPrlAmount());
                            }
                            else {
                                price = GeneralMethods.formatNumber(mContext, GeneralMethods.getGrossPrice(mContext, rate,
                                        discPer, taxPer, salesReturnLineItem.getPrlTaxIncl(), kfcPer, cessPer, addCessRate));
                                amountValue = GeneralMethods.formatNumber(mContext, salesReturnLineItem.getPrlNetAmount());
                            }
                            if(isUseCOMPOSITIONSCHEME) {
                                data = itemAlignName.format("", null) + itemAlignQty.format(salesReturnLineItem.getPrlQty().toString(), null)
                                        + stringAlignRight1.format(price, null) + stringAlignFooter1.format(amountValue, null);
                            }
                            else {
                                data = itemAlignName.format("", null) + itemAlignTax.format(salesReturnLineItem.getPrlTaxPer().toString()+"%", null)
                                        + itemAlignQty.format(salesReturnLineItem.getPrlQty().toString(), null)
                                        + stringAlignRight1.format(price, null) + stringAlignFooter1.format(amountValue, null);
                            }
                            // The name gets its own full-width line because the name column in the
                            // row below is printed blank.
                            posPtr.printText(stringAlignLeft1.format(salesReturnLineItem.getPrlItemName(), null) + "\r\n", 0, 0, 0);
                            // The regional name, code and HSN lines are each optional and are
                            // skipped when the product has no value.
                            if(isPrintRegionalName) {
                                if(product.getRegionalName() != null && !product.getRegionalName().isEmpty() ) {
                                    posPtr.printText(stringAlignLeft1.format(product.getRegionalName(), null) + "\r\n", 0, 0, 0);
                                }
                            }
                            if(isPrintItemCode) {
                                if(product.getCode() != null && !product.getCode().isEmpty() ) {
                                    posPtr.printText(stringAlignLeft1.format("Code: " + product.getCode(), null) + "\r\n", 0, 0, 0);
                                }
                            }
                            if(isPrintItemHsn) {
                                if(product.getHsnCode() != null && !product.getHsnCode().isEmpty() ) {
                                    posPtr.printText(stringAlignLeft1.format("HSN: " + product.getHsnCode(), null) + "\r\n", 0, 0, 0);
                                }
                            }
                            posPtr.printText(data + "\r\n", 0, 0, 0);
                        }
                        posPtr.printText(footer + "\r\n", 0, 0, 0);

                        String subTotalText = "";
                        String grossAmount = "";
                        // This mirrors the per-line choice above: the return amount when
                        // inclusive, otherwise the return net amount.
                        if(priceInclusiveOfTax == 1) {
                            grossAmount = GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrAmount());
                        }
                        else {
                            grossAmount = GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrNetAmount());
                        }
                        // Total quantity goes under the quantity column and the amount fills the
                        // rest. On 80 mm that is 27 + 5 + 16 = 48.
                        subTotalText = stringAlignTotal.format("Total", null) + stringAlignTotalQty.format(GeneralMethods.formatNumber(mContext, totalQty), null)
                                + stringAlignTotalAmount.format(grossAmount, null);
                        posPtr.printText(subTotalText + "\r\n", 0, 0, 0);
                        posPtr.printText(footer + "\r\n", 0, 0, 0);
                        // The tax summary exists only outside the composition scheme. The
                        // separator after it prints even when the tax details are turned off.
                        if(!isUseCOMPOSITIONSCHEME) {
                            if(isPrintTaxDetails) {
                                data = " " + stringAlignFooter1.format("Gross", null) + stringAlignFooter1.format("Tax", null);
                                posPtr.printText(data + "\r\n", 2, 0, 0);
                                // HashMap gives no iteration order, so the tax-rate rows may print
                                // in any order, not by ascending rate.
                                for (Map.Entry mapElement : listForGst.entrySet()) {
                                    Double key = Double.valueOf(mapElement.getKey().toString());
                                    Double value = Double.valueOf(mapElement.getValue().toString());
                                    if(taxType.equals(TaxType.GST)) {
                                        Double cgstPer = key / 2;
                                        Double sgstPer = key / 2;
                                        Double cgstVal = value * (cgstPer / 100);
                                        Double sgstVal = value * (sgstPer / 100);
                                        String stateName = "CGST@";
                                        String othrName = "SGST@";
                                        // The location type changes only the second label (SGST or
                                        // UTGST). Both halves use the same rate and amount.
                                        if(locationType.equals(LocationType.STATE)) {
                                            stateName = stateName + cgstPer+"%";
                                            othrName = othrName + sgstPer+"%";
                                        }
                                        else {
                                            stateName = stateName + cgstPer+"%";
                                            othrName = "UTGST@" + sgstPer+"%";
                                        }
                                        stateName = stateName + " " + stringAlignFooter1.format(GeneralMethods.formatNumber(mContext,value), null) + stringAlignFooter1.format(GeneralMethods.formatNumber(mContext, cgstVal), null);
                                        othrName = othrName + " " + stringAlignFooter1.format(GeneralMethods.formatNumber(mContext, value), null) + stringAlignFooter1.format(GeneralMethods.formatNumber(mContext,sgstVal), null);
                                        posPtr.printText(stateName + "\r\n", 2, 0, 0);
                                        posPtr.printText(othrName + "\r\n", 2, 0, 0);
                                    }
                                    else if(taxType.equals(TaxType.GST_GLOBAL)){
                                        // GST_GLOBAL prints one row per rate under the company's
                                        // own tax label, with the full rate. For example, 200.0 at
                                        // 5.0% gives 10.0.
                                        Double sgstPer = key;
                                        Double sgstVal = value * (sgstPer / 100);
                                        String stateName = sgst1+"@"+sgstPer + "%";
                                        stateName = stateName + " " + stringAlignFooter1.format(GeneralMethods.formatNumber(mContext, value), null) + stringAlignFooter1.format(GeneralMethods.formatNumber(mContext,sgstVal), null);
                                        posPtr.printText(stateName + "\r\n", 2, 0, 0);
                                    }
                                    else {
                                        Double sgstPer = key;
                                        Double sgstVal = value * (sgstPer / 100);
                                        String stateName = "VAT@"+sgstPer + "%";
                                        stateName = stateName + " " + stringAlignFooter1.format(GeneralMethods.formatNumber(mContext,value), null) + stringAlignFooter1.format(GeneralMethods.formatNumber(mContext, sgstVal), null);
                                        posPtr.printText(stateName + "\r\n", 2, 0, 0);
                                    }
                                }
                            }
                            posPtr.printText(footer + "\r\n", 0, 0, 0);
                        }
                        // Composition bills show only discounts, charges, round off and the bill
                        // amount, with no cess lines.
                        if(isUseCOMPOSITIONSCHEME) {
                            if (isPrintDiscount) {
                                data = stringAlignFooter.format("Discount: " + GeneralMethods.formatNumber(mContext, (purchaseReturn.getPrrDiscount() == null ? 0.0 : purchaseReturn.getPrrDiscount())), null);
                                posPtr.printText(data + "\r\n", 0, 0, 0);
                            }

                            if (isPrintBillDiscount) {
                                data = stringAlignFooter.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrBillDiscount()), null);
                                posPtr.printText(data + "\r\n", 0, 0, 0);
                            }

                            if (isPrintOtherExpense) {
                                data = stringAlignFooter.format("Other Expense: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrOtherExpense()), null);
                                posPtr.printText(data + "\r\n", 0, 0, 0);
                            }

                            if (isPrintFreightCharge) {
                                data = stringAlignFooter.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrFreightCharge()), null);
                                posPtr.printText(data + "\r\n", 0, 0, 0);
                            }

                            if (isPrintRoundOff) {
                                data = stringAlignFooter.format("Round Off : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrRoundOff()), null);
                                posPtr.printText(data + "\r\n", 0, 0, 0);
                            }

                            data = stringAlignFooter.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrTotalAmount()), null);
                            posPtr.printText(data + "\r\n", 0, 0, 0);
                        }
                        else {
                            // GST and GST_GLOBAL share the same footer. Cess lines follow the KF
                            // cess and cess settings.
                            if(taxType.equals(TaxType.GST) || taxType.equals(TaxType.GST_GLOBAL)) {
                                if(isPrintDiscount) {
                                    data = stringAlignFooter.format("Discount: " + GeneralMethods.formatNumber(mContext, (purchaseReturn.getPrrDiscount() == null ? 0.0 : purchaseReturn.getPrrDiscount())), null);
                                    posPtr.printText(data + "\r\n", 0, 0, 0);
                                }

                                if(isUseKFC) {
                                    data = stringAlignFooter.format("KFCess: " + GeneralMethods.formatNumber(mContext, (purchaseReturn.getPrrKFCessAmount() == null ? 0.0 : purchaseReturn.getPrrKFCessAmount())), null);
                                    posPtr.printText(data + "\r\n", 0, 0, 0);
                                }

                                if(isUseCESS) {
                                    data = stringAlignFooter.format("Cess Amt: " + GeneralMethods.formatNumber(mContext, (purchaseReturn.getPrrCessAmount() == null ? 0.0 : purchaseReturn.getPrrCessAmount())), null);
                                    posPtr.printText(data + "\r\n", 0, 0, 0);
                                    data = stringAlignFooter.format("Add Cess: " + GeneralMethods.formatNumber(mContext, (purchaseReturn.getPrrAddCessAmount() == null ? 0.0 : purchaseReturn.getPrrAddCessAmount())), null);
                                    posPtr.printText(data + "\r\n", 0, 0, 0);
                                }

                                if(isPrintBillDiscount) {
                                    data = stringAlignFooter.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrBillDiscount()), null);
                                    posPtr.printText(data + "\r\n", 0, 0, 0);
                                }

                                if(isPrintOtherExpense) {
                                    data = stringAlignFooter.format("Other Expense: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrOtherExpense()), null);
                                    posPtr.printText(data + "\r\n", 0, 0, 0);
                                }

                                if(isPrintFreightCharge) {
                                    data = stringAlignFooter.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrFreightCharge()), null);
                                    posPtr.printText(data + "\r\n", 0, 0, 0);
                                }

                                if(isPrintRoundOff) {
                                    data = stringAlignFooter.format("Round Off : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrRoundOff()), null);
                                    posPtr.printText(data + "\r\n", 0, 0, 0);
                                }

                                data = stringAlignFooter.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrTotalAmount()), null);
                                posPtr.printText(data + "\r\n", 0, 0, 0);

                            }
                            else if(taxType.equals(TaxType.VAT)) {
                                if(isPrintGrossAmount) {
                                    data = stringAlignFooter.format("Gross Amount: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrGrossAmount()), null);
                                    posPtr.printText(data + "\r\n", 0, 0, 0);
                                }
                                if(isPrintDiscount) {
                                    data = stringAlignFooter.format("Discount: " + GeneralMethods.formatNumber(mContext, (purchaseReturn.getPrrDiscount() == null ? 0.0 : purchaseReturn.getPrrDiscount())), null);
                                    posPtr.printText(data + "\r\n", 0, 0, 0);
                                }
                                data = stringAlignFooter.format("Total Before VAT : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrNetAmount()), null);
                                posPtr.printText(data + "\r\n", 0, 0, 0);
                                data = stringAlignFooter.format("VAT Amount : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrTaxAmount()), null);
                                posPtr.printText(data + "\r\n", 0, 0, 0);

                                if(isUseKFC) {
                                    data = stringAlignFooter.format("KFCess: " + GeneralMethods.formatNumber(mContext, (purchaseReturn.getPrrKFCessAmount() == null ? 0.0 : purchaseReturn.getPrrKFCessAmount())), null);
                                    posPtr.printText(data + "\r\n", 0, 0, 0);
                                }
                                if(isUseCESS) {
                                    data = stringAlignFooter.format("Cess Amt: " + GeneralMethods.formatNumber(mContext, (purchaseReturn.getPrrCessAmount() == null ? 0.0 : purchaseReturn.getPrrCessAmount())), null);
                                    posPtr.printText(data + "\r\n", 0, 0, 0);
                                    data = stringAlignFooter.format("Add Cess: " + GeneralMethods.formatNumber(mContext, (purchaseReturn.getPrrAddCessAmount() == null ? 0.0 : purchaseReturn.getPrrAddCessAmount())), null);
                                    posPtr.printText(data + "\r\n", 0, 0, 0);
                                }

                                data = stringAlignFooter.format("VAT Inclusive Amount : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrAmount()), null);
                                posPtr.printText(data + "\r\n", 0, 0, 0);

                                if(isPrintBillDiscount) {
                                    data = stringAlignFooter.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrBillDiscount()), null);
                                    posPtr.printText(data + "\r\n", 0, 0, 0);
                                }

                                if(isPrintOtherExpense) {
                                    data = stringAlignFooter.format("Other Expense: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrOtherExpense()), null);
                                    posPtr.printText(data + "\r\n", 0, 0, 0);
                                }

                                if(isPrintFreightCharge) {
                                    data = stringAlignFooter.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrFreightCharge()), null);
                                    posPtr.printText(data + "\r\n", 0, 0, 0);
                                }

                                if(isPrintRoundOff) {
                                    data = stringAlignFooter.format("Round Off : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrRoundOff()), null);
                                    posPtr.printText(data + "\r\n", 0, 0, 0);
                                }

                                data = stringAlignFooter.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrTotalAmount()), null);
                                posPtr.printText(data + "\r\n", 0, 0, 0);
                            }

                            else {
                                if(isPrintDiscount) {
                                    data = stringAlignFooter.format("Discount: " + GeneralMethods.formatNumber(mContext, (purchaseReturn.getPrrDiscount() == null ? 0.0 : purchaseReturn.getPrrDiscount())), null);
                                    posPtr.printText(data + "\r\n", 0, 0, 0);
                                }

                                if(isUseKFC) {
                                    data = stringAlignFooter.format("KFCess: " + GeneralMethods.formatNumber(mContext, (purchaseReturn.getPrrKFCessAmount() == null ? 0.0 : purchaseReturn.getPrrKFCessAmount())), null);
                                    posPtr.printText(data + "\r\n", 0, 0, 0);
                                }

                                if(isUseCESS) {
                                    data = stringAlignFooter.format("Cess Amt: " + GeneralMethods.formatNumber(mContext, (purchaseReturn.getPrrCessAmount() == null ? 0.0 : purchaseReturn.getPrrCessAmount())), null);
                                    posPtr.printText(data + "\r\n", 0, 0, 0);
                                    data = stringAlignFooter.format("Add Cess: " + GeneralMethods.formatNumber(mContext, (purchaseReturn.getPrrAddCessAmount() == null ? 0.0 : purchaseReturn.getPrrAddCessAmount())), null);
                                    posPtr.printText(data + "\r\n", 0, 0, 0);
                                }

                                if(isPrintBillDiscount) {
                                    data = stringAlignFooter.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrBillDiscount()), null);
                                    posPtr.printText(data + "\r\n", 0, 0, 0);
                                }

                                if(isPrintOtherExpense) {
                                    data = stringAlignFooter.format("Other Expense: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrOtherExpense()), null);
                                    posPtr.printText(data + "\r\n", 0, 0, 0);
                                }

                                if(isPrintFreightCharge) {
                                    data = stringAlignFooter.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrFreightCharge()), null);
                                    posPtr.printText(data + "\r\n", 0, 0, 0);
                                }

                                if(isPrintRoundOff) {
                                    data = stringAlignFooter.format("Round Off : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrRoundOff()), null);
                                    posPtr.printText(data + "\r\n", 0, 0, 0);
                                }

                                data = stringAlignFooter.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrTotalAmount()), null);
                                posPtr.printText(data + "\r\n", 0, 0, 0);
                            }
                        }

                        posPtr.printText(footer + "\r\n", 0, 0, 0);
                        String paymentMode = "";
                        // Mode codes: 0 is cash, 1 is card and 2 is credit. Code 3 and unknown
                        // codes leave the mode blank, so "Payment Mode:" prints with nothing after
                        // it.
                        if(purchaseReturn.getPrrMOP().equals(0)) {
                            paymentMode = paymentMode + "CASH";
                        }
                        else if(purchaseReturn.getPrrMOP().equals(1)) {
                            paymentMode = paymentMode + "CARD";
                        }
                        else if(purchaseReturn.getPrrMOP().equals(2)) {
                            paymentMode = paymentMode + "CREDIT";
                        }
                        else if(purchaseReturn.getPrrMOP().equals(3)) {
                            paymentMode = paymentMode + "";
                        }
                        if(isPrintPaymentMode) {
                            paymentMode = "Payment Mode:"+paymentMode;
                            posPtr.printText(paymentMode + "\r\n", 0, 0, 0);
                        }

                        if(isPrintPartyBalance) {
                            // Uses the balance fetched before printing, the same for every copy.
                            String bal = "Party Balance: " + GeneralMethods.formatNumber(mContext, balanceAmount);
                            posPtr.printText(bal + "\r\n", 0, 0, 0);
                        }
                        if(isPrintSalesMan) {
                            // Shows the username of the user who created the return. It stays
                            // blank if the user is not found.
                            User user = userService.findByUid(purchaseReturn.getPrrCreatedBy());
                            String salesMan = "";
                            if(user != null) {
                                salesMan = user.getUsername();
                            }
                            String sales = "Sales man : " + salesMan;
                            posPtr.printText(sales + "\r\n", 0, 0, 0);
                        }
                        String narration = purchaseReturn.getPrrNarration() == null ? "" : purchaseReturn.getPrrNarration();
                        // Terms are joined after a newline. With no narration, the output
                        // therefore starts with a blank line. If terms are enabled but empty, the
                        // text is just "\n", which is not empty and prints a blank line.
                        narration = narration + (isPrintTermsAndConditions ? ("\n" + termsAndConditions) : "");
                        if(narration != null && !narration.isEmpty()) {
                            posPtr.printText(narration + "\r\n", 1, 0, 0);
                        }
                        if(isPrintSignature) {
                            posPtr.printText(footer + "\r\n", 0, 0, 0);
                            // The company title defaults to an empty string, so without a company
                            // this prints just "For ".
                            posPtr.printText("For "+ companyNameTitle + "\r\n", 1, 0, 0);
                            posPtr.lineFeed(2);
                            posPtr.printText(signatureText + "\r\n", 1, 0, 0);
                        }
                    }

                    // The drawer opens once, after all copies. An exception in any copy skips the
                    // remaining copies and the drawer, because everything runs inside this single
                    // try.
                    posPtr.openDrawer(0, 5, 0);

                } catch (Exception e) {
                    // printing errors are ignored
                }
            }
        }).start();
    }


}
