package com.talvolio.app.xeniamobi.utils.ESYPOS;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import com.sewoo.jpos.printer.ESCPOSPrinter;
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
 * Prints a sale return receipt through posPtr, laid out on a fixed character grid. mContext and
 * posPtr must be set before printSaleReturn is called, because both are used on the worker thread.
 */
public class ESYPOSUsbUtil {
    private Context mContext;
    ESCPOSPrinter posPtr;

    DeviceInfoService deviceInfoService = new DeviceInfoService();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();
    CompanySettingService companySettingService = new CompanySettingService();
    CustomerService customerService = new CustomerService();
    ProductService productService = new ProductService();
    UserService userService = new UserService();
    AccountLedgerService accountLedgerService = new AccountLedgerService();
    /**
     * Every print flag and text in the job is read from this map. Its contents when the thread
     * runs decide the layout.
     */
    HashMap<String, String> companySettingsMap = new HashMap<>();

    public void printSaleReturn(SaleReturn saleReturn){
        // Printing runs on its own thread, so the caller returns at once and gets no result back.
        // Each call starts a separate thread, and nothing here orders two overlapping calls that
        // share posPtr.
        new Thread(new Runnable() {
            @Override
            public void run() {
                companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HEADER");
                SettingService.getDevicePrinterTheme();
                Boolean printCompanyLogo = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_LOGO");
                Boolean printCompanyName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_NAME");
                Boolean printCompanyAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_ADDRESS");
                Boolean printCompanyContact = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_CONTACT");
                Boolean printCompanyEmail = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_EMAIL");
                Boolean printCompanyGSTIN = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_GSTIN");
                Boolean printStoreName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_NAME");
                Boolean printStoreAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_ADDRESS");
                Boolean printStoreContact = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_CONTACT");
                Boolean printStoreEmail = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_EMAIL");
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
                Boolean printTermsAndConditions = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TERMS_AND_CONDITIONS");
                String setTermsAndConditions = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_TERMS_AND_CONDITIONS", "");
                Boolean printSignature = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SIGNATURE");
                String setSignatureText = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SIGNATURE_TEXT", "");
                Boolean printPaymentMode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PAYMENT_MODE");
                Boolean enableKFCessSettings = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_KF_CESS");
                Boolean enableCessSettings = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_CESS");
                Boolean enableCompositeSchemeSettings = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_COMPOSIT_SCHEME");
                String printSaleReturnHeader = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SALES_RETURN_HEADER", "SALE RETURN");
                Boolean printGrossAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_GROSS_AMOUNT");
                Boolean printDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_DISCOUNT");
                companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BILL_INVOICE_DISCOUNT");
                Boolean printBillDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BILL_DISCOUNT");
                Boolean printOtherExpense = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_OTHER_EXPENSE");
                Boolean printFreightCharge = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_FREIGHT_CHARGE");
                Boolean printRoundOff = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ROUND_OFF");
                Boolean printInvoiceQRCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_QR_CODE");
                companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_UPI_QR_CODE");
                Boolean hideCompanyBranding = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "HIDE_COMPANY_BRANDING");

                int maximumCharacterLength;

                // StringAlign justification: 0 = left, 1 = center, 2 = right
                StringAlign separatorAlignment;
                StringAlign alignLeftFullWidth;
                StringAlign alignCenterAlignFullWidth;
                StringAlign alignRightFullWidth;
                StringAlign alignLeftHalfWidth;
                StringAlign alignRightHalfWidth;
                StringAlign alignLeftPartialWidth;

                StringAlign headerItemNameCommonCol;
                StringAlign headerScheme;
                StringAlign headerQtyCommonCol;
                StringAlign headerPriceCommonCol;
                StringAlign headerAmountCommonCol;

                StringAlign itemNameCommonCol;
                StringAlign scheme;
                StringAlign qtyCommonCol;
                StringAlign priceCommonCol;
                StringAlign amountCommonCol;

                StringAlign totalQtyCommonCol;
                StringAlign totalAmountCommonCol;
                StringAlign totalLabel;

                // These defaults apply when no device, store or company is found for this device.
                // The company's values replace them below.
                TaxType companyTaxType = TaxType.GST;
                LocationType companyLocationType = LocationType.STATE;
                Customer customer = null;
                Double partyBalance = 0.0;
                // An empty customer uid is treated the same as none. The party balance then stays
                // 0.0, and also stays 0.0 when no ledger row is found.
                if (saleReturn.getSarCustomerUid() != null && !saleReturn.getSarCustomerUid().isEmpty()) {
                    customer = customerService.findByUid(saleReturn.getSarCustomerUid());
                    // Looked up once per job, so every copy shows the same party balance.
                    AccountLedger accountLedger = accountLedgerService.findPartyWithBalance(saleReturn.getSarCustomerUid());
                    if (accountLedger != null) {
                        partyBalance = accountLedger.getBalance();
                    }
                }

                // The device record is keyed by the Android secure ID. With no match, every
                // company and store field stays null, companyName stays "", and the header lines
                // are skipped.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                Store store = null;
                String companyName = "";
                String companyGstNo = null;
                String companyLogo = null;
                String companyAddress1 = null;
                String companyAddress2 = null;
                String companyCity = null;
                String companyState = null;
                String companyPinCode = null;
                String companyPhone = null;
                String companyEmail = null;
                String storePhone = null;
                String storeEmail = null;
                String storeName = null;
                String storeGstNo = null;
                String storeAddress1 = null;
                String storeAddress2 = null;
                String storeCity = null;
                String storeState = null;
                String storePinCode = null;
                String companyTaxRegLabel = "";
                String companyTaxLabel = "";

                if (deviceInfo != null) {
                    store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if (company != null) {
                            companyLogo = company.getLogo();
                            companyName = company.getName();
                            companyAddress1 = company.getAddressLine1();
                            companyAddress2 = company.getAddressLine2();
                            companyGstNo = company.getCompanyGSTNumber();
                            companyPinCode = company.getPinCode();
                            companyCity = company.getCity();
                            companyState = company.getState();
                            companyPhone = company.getBrandPhone();
                            companyEmail = company.getBrandEmail();
                            // Null labels become "" so that the concatenations further down never
                            // print the word "null".
                            companyTaxRegLabel = company.getTaxRegLabel() == null ? "" : company.getTaxRegLabel();
                            companyTaxLabel = company.getTaxLabel() == null ? "" : company.getTaxLabel();
                            companyTaxType = company.getCompanyTaxType();
                            companyLocationType = company.getCompanyLocationType();
                        }
                        storeName = store.getName();
                        storeAddress1 = store.getAddressLine1();
                        storeAddress2 = store.getAddressLine2();
                        storeGstNo = store.getStoreGSTNumber();
                        storePinCode = store.getPinCode();
                        storeCity = store.getCity();
                        storeState = store.getState();
                        storePhone = store.getPhone();
                        storeEmail = store.getEmail();
                    }

                }


                // Chooses the character grid for the paper. maximumCharacterLength is the full
                // line width used by the separator and the full-width aligners.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    maximumCharacterLength = 48;
                    separatorAlignment = new StringAlign(maximumCharacterLength, 1);
                    alignLeftFullWidth = new StringAlign(maximumCharacterLength, 0);
                    // The centered aligner is narrower than the full line (36 of 48), so centered
                    // text is padded to that width only.
                    alignCenterAlignFullWidth = new StringAlign(36, 1);
                    alignRightFullWidth = new StringAlign(maximumCharacterLength, 2);
                    // Two half-width fields make one full line: 24 + 24 = 48.
                    alignLeftHalfWidth = new StringAlign(24, 0);
                    alignRightHalfWidth = new StringAlign(24, 2);

                    // On 80 mm paper the item table fills the 48-character line exactly: 19 + 5 +
                    // 8 + 8 + 8 = 48. The totals row also sums to 48 (27 + 5 + 16).
                    headerItemNameCommonCol = new StringAlign(19, 0);
                    headerScheme = new StringAlign(5, 1);
                    headerQtyCommonCol = new StringAlign(8, 1);
                    headerPriceCommonCol = new StringAlign(8, 2);
                    headerAmountCommonCol = new StringAlign(8, 2);

                    itemNameCommonCol = new StringAlign(19, 0);
                    scheme = new StringAlign(5, 1);
                    qtyCommonCol = new StringAlign(8, 1);
                    priceCommonCol = new StringAlign(8, 2);
                    amountCommonCol = new StringAlign(8, 2);

                    totalQtyCommonCol = new StringAlign(5, 1);
                    totalAmountCommonCol = new StringAlign(16, 2);
                    totalLabel = new StringAlign(27, 0);
                    alignLeftPartialWidth = new StringAlign(32, 0);

                    // The composite scheme drops the tax column, setting its width to 0, and hands
                    // the space to the name, price and amount columns. Quantity keeps 8, so 20 + 0
                    // + 8 + 10 + 10 = 48 still.
                    if (enableCompositeSchemeSettings) {
                        headerItemNameCommonCol = new StringAlign(20, 0);
                        headerScheme = new StringAlign(0, 1);
                        headerPriceCommonCol = new StringAlign(10, 2);
                        headerAmountCommonCol = new StringAlign(10, 2);

                        itemNameCommonCol = new StringAlign(20, 0);
                        scheme = new StringAlign(0, 1);
                        priceCommonCol = new StringAlign(10, 2);
                        amountCommonCol = new StringAlign(10, 2);
                    }

                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    maximumCharacterLength = 64;
                    separatorAlignment = new StringAlign(maximumCharacterLength, 1);
                    alignLeftFullWidth = new StringAlign(maximumCharacterLength, 0);
                    alignCenterAlignFullWidth = new StringAlign(56, 1);
                    alignRightFullWidth = new StringAlign(maximumCharacterLength, 2);
                    alignLeftHalfWidth = new StringAlign(32, 0);
                    alignRightHalfWidth = new StringAlign(32, 2);

                    // On 110 mm paper: 26 + 8 + 10 + 10 + 10 = 64 for the item table, and 36 + 8 +
                    // 20 = 64 for the totals row.
                    headerItemNameCommonCol = new StringAlign(26, 0);
                    headerScheme = new StringAlign(8, 1);
                    headerQtyCommonCol = new StringAlign(10, 1);
                    headerPriceCommonCol = new StringAlign(10, 2);
                    headerAmountCommonCol = new StringAlign(10, 2);

                    itemNameCommonCol = new StringAlign(26, 0);
                    scheme = new StringAlign(8, 1);
                    qtyCommonCol = new StringAlign(10, 1);
                    priceCommonCol = new StringAlign(10, 2);
                    amountCommonCol = new StringAlign(10, 2);

                    totalQtyCommonCol = new StringAlign(8, 1);
                    totalAmountCommonCol = new StringAlign(20, 2);
                    totalLabel = new StringAlign(36, 0);
                    alignLeftPartialWidth = new StringAlign(20, 0);
                    // Composite on 110 mm: 34 + 0 + 10 + 10 + 10 = 64, with quantity unchanged at
                    // 10.
                    if (enableCompositeSchemeSettings) {
                        headerItemNameCommonCol = new StringAlign(34, 0);
                        headerScheme = new StringAlign(0, 1);
                        headerPriceCommonCol = new StringAlign(10, 2);
                        headerAmountCommonCol = new StringAlign(10, 2);

                        itemNameCommonCol = new StringAlign(34, 0);
                        scheme = new StringAlign(0, 1);
                        priceCommonCol = new StringAlign(10, 2);
                        amountCommonCol = new StringAlign(10, 2);
                    }
                } else {
                    maximumCharacterLength = 32;
                    separatorAlignment = new StringAlign(maximumCharacterLength, 1);
                    alignLeftFullWidth = new StringAlign(maximumCharacterLength, 0);
                    alignCenterAlignFullWidth = new StringAlign(24, 1);
                    alignRightFullWidth = new StringAlign(maximumCharacterLength, 2);
                    alignLeftHalfWidth = new StringAlign(16, 0);
                    alignRightHalfWidth = new StringAlign(16, 2);

                    // 32-character layout: 5 + 5 + 6 + 8 + 8 = 32 for the item table, and the
                    // totals row is 10 + 6 + 16 = 32.
                    headerItemNameCommonCol = new StringAlign(5, 0);
                    headerScheme = new StringAlign(5, 1);
                    headerQtyCommonCol = new StringAlign(6, 1);
                    headerPriceCommonCol = new StringAlign(8, 2);
                    headerAmountCommonCol = new StringAlign(8, 2);

                    itemNameCommonCol = new StringAlign(5, 0);
                    scheme = new StringAlign(5, 1);
                    qtyCommonCol = new StringAlign(6, 1);
                    priceCommonCol = new StringAlign(8, 2);
                    amountCommonCol = new StringAlign(8, 2);

                    totalQtyCommonCol = new StringAlign(6, 1);
                    totalAmountCommonCol = new StringAlign(16, 2);
                    totalLabel = new StringAlign(10, 0);
                    alignLeftPartialWidth = new StringAlign(16, 0);

                    // Composite on the narrow layout: 8 + 0 + 6 + 9 + 9 = 32.
                    if (enableCompositeSchemeSettings) {
                        headerItemNameCommonCol = new StringAlign(8, 0);
                        headerScheme = new StringAlign(0, 1);
                        headerPriceCommonCol = new StringAlign(9, 2);
                        headerAmountCommonCol = new StringAlign(9, 2);

                        itemNameCommonCol = new StringAlign(8, 0);
                        scheme = new StringAlign(0, 1);
                        priceCommonCol = new StringAlign(9, 2);
                        amountCommonCol = new StringAlign(9, 2);
                    }
                }

                try {
                    String escpos;
                    // Built once per job and reused for every rule line on every copy.
                    String separatorString = separatorAlignment.format("", "-");

                    // Both settings are read once, before the first copy, so all copies share
                    // them.
                    Integer settingsNoOfPrint = SettingService.getNoOfPrint();
                    Integer isItemTableInclusiveValue = SettingService.isItemTableInclusive();

                    // The whole receipt, from logo to paper cut, is repeated once per configured
                    // copy. A count of zero prints nothing, but the drawer still opens afterwards.
                    for (int i = 0; i < settingsNoOfPrint; i++) {
                        if (companyLogo != null && !companyLogo.isEmpty() && printCompanyLogo) {
                            // Keeps only the text after the first comma, which strips a data-URI
                            // prefix such as "data:image/png;base64,". If there is no comma,
                            // indexOf returns -1, so the substring starts at 0 and the whole
                            // string is decoded.
                            String encodeImg = companyLogo.substring(companyLogo.indexOf(",") + 1);
                            byte[] decodedString = Base64.decode(encodeImg, Base64.DEFAULT);
                            Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                            posPtr.printBitmap(bitmap,1);
                        }
                        if (companyName != null && !companyName.isEmpty() && printCompanyName) {
                            // The company name is sent with non-zero attribute and size arguments,
                            // which sets it apart from the plain header lines below.
                            escpos = companyName + "\r\n";
                            posPtr.printText(escpos, 1, 8, 16);
                        }
                        if (storeName != null && !storeName.isEmpty() && printStoreName) {
                            escpos = storeName + "\r\n";
                            posPtr.printText(escpos, 1, 8, 0);
                        }
                        // The company address wins. The store address prints only when the company
                        // address flag is off. Contact, email and GSTIN below follow the same
                        // company-first rule.
                        if (printCompanyAddress) {
                            if (companyAddress1 != null && !companyAddress1.isEmpty()) {
                                escpos = companyAddress1 + "\r\n";
                                posPtr.printText(escpos, 1, 0, 0);
                            }
                            if (companyAddress2 != null && !companyAddress2.isEmpty()) {
                                escpos = companyAddress2 + "\r\n";
                                posPtr.printText(escpos, 1, 0, 0);
                            }
                            if (companyCity != null && !companyCity.isEmpty()) {
                                escpos = companyCity + "\r\n";
                                posPtr.printText(escpos, 1, 0, 0);
                            }
                            if (companyState != null && !companyState.isEmpty()) {
                                escpos = companyState + "\r\n";
                                posPtr.printText(escpos, 1, 0, 0);
                            }

                            if (companyPinCode != null && !companyPinCode.isEmpty()) {
                                escpos = companyPinCode + "\r\n";
                                posPtr.printText(escpos, 1, 0, 0);
                            }

                        } else if (printStoreAddress) {
                            if (storeAddress1 != null && !storeAddress1.isEmpty()) {
                                escpos = storeAddress1 + "\r\n";
                                posPtr.printText(escpos, 1, 0, 0);
                            }
                            if (storeAddress2 != null && !storeAddress2.isEmpty()) {
                                escpos = storeAddress2 + "\r\n";
                                posPtr.printText(escpos, 1, 0, 0);
                            }
                            if (storeCity != null && !storeCity.isEmpty()) {
                                escpos = storeCity + "\r\n";
                                posPtr.printText(escpos, 1, 0, 0);
                            }
                            if (storeState != null && !storeState.isEmpty()) {
                                escpos = storeState + "\r\n";
                                posPtr.printText(escpos, 1, 0, 0);
                            }

                            if (storePinCode != null && !storePinCode.isEmpty()) {
                                escpos = storePinCode + "\r\n";
                                posPtr.printText(escpos, 1, 0, 0);
                            }
                        }
                        if (printCompanyContact) {
                            if (companyPhone != null && !companyPhone.isEmpty()) {
                                escpos = companyPhone + "\r\n";
                                posPtr.printText(escpos, 1, 0, 0);
                            }
                        } else if (printStoreContact) {
                            if (storePhone != null && !storePhone.isEmpty()) {
                                escpos = storePhone + "\r\n";
                                posPtr.printText(escpos, 1, 0, 0);
                            }
                        }

                        if (printCompanyEmail) {
                            if (companyEmail != null && !companyEmail.isEmpty()) {
                                escpos = companyEmail + "\r\n";
                                posPtr.printText(escpos, 1, 0, 0);
                            }
                        } else if (printStoreEmail) {
                            if (storeEmail != null && !storeEmail.isEmpty()) {
                                escpos = storeEmail + "\r\n";
                                posPtr.printText(escpos, 1, 0, 0);
                            }
                        }

                        String gst = "";
                        // The registration label depends on the tax type: "GSTIN" for GST, the
                        // company's own label for GST_GLOBAL, and "TRN" for everything else. If
                        // the flag is on but the number is null, the label prints with an empty
                        // value.
                        if (companyTaxType.equals(TaxType.GST)) {
                            if (printCompanyGSTIN) {
                                gst += "GSTIN : " + (companyGstNo != null ? companyGstNo : "");
                            } else if (printStoreGSTIN) {
                                gst += "GSTIN : " + (storeGstNo != null ? storeGstNo : "");
                            }
                        } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                            if (printCompanyGSTIN) {
                                gst += companyTaxRegLabel + " : " + (companyGstNo != null ? companyGstNo : "");
                            } else if (printStoreGSTIN) {
                                gst += companyTaxRegLabel + " : " + (storeGstNo != null ? storeGstNo : "");
                            }
                        } else {
                            if (printCompanyGSTIN) {
                                gst += "TRN : " + (companyGstNo != null ? companyGstNo : "");
                            } else if (printStoreGSTIN) {
                                gst += "TRN : " + (storeGstNo != null ? storeGstNo : "");
                            }
                        }
                        // gst is never null here. It is empty only when neither GSTIN flag
                        // applied.
                        if (gst != null && !gst.isEmpty()) {
                            escpos = gst + "\r\n";
                            posPtr.printText(escpos, 1, 0, 0);
                        }

                        // The title prints on every copy, whatever the header flag holds.
                        escpos = printSaleReturnHeader + "\r\n";
                        posPtr.printText(escpos, 1, 0, 0);
                        // The return number is the prefix followed by the number, with either part
                        // treated as "" when null. For example, prefix "SR" and number "15" print
                        // "Ret.No:SR15".
                        escpos = alignLeftHalfWidth.format("Ret.No:" + ((saleReturn.getSarNoPrefix() == null ? "" : saleReturn.getSarNoPrefix()) + (saleReturn.getSarNumber() == null ? "" : saleReturn.getSarNumber())), null);
                        // The stored date is parsed as yyyy-MM-dd'T'HH:mm:ss and printed as
                        // dd-MM-yyyy. The two half-width fields together fill one full line.
                        escpos += alignRightHalfWidth.format("Date:" + GeneralMethods.convertDateFormat(saleReturn.getSarDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy"), null);

                        escpos += "\r\n";
                        posPtr.printText(escpos, 0, 0, 0);

                        String customerTxt = "Customer: ";
                        String customerAddress = "";
                        String customerGst = "";
                        String customerPhone = "";
                        // Without a customer, only the bare "Customer: " line prints, and the
                        // address, phone and GSTIN lines are skipped.
                        if (customer != null) {
                            customerTxt += customer.getCusName();
                            customerAddress += (customer.getCusAddressLine1() != null && !customer.getCusAddressLine1().isEmpty() ? customer.getCusAddressLine1() + ", " : "");
                            customerAddress += (customer.getCusAddressLine2() != null && !customer.getCusAddressLine2().isEmpty() ? customer.getCusAddressLine2() + ", " : "");
                            customerAddress += (customer.getCusCity() != null && !customer.getCusCity().isEmpty() ? customer.getCusCity() + ", " : "");
                            // When the pin code is missing, this adds a single space rather than
                            // an empty string. So for any customer the address string is never
                            // empty, and an address line is always printed, even if it is blank.
                            customerAddress += (customer.getCusPinCode() != null && !customer.getCusPinCode().isEmpty() ? customer.getCusPinCode() + ", " : " ");
                            customerAddress += (customer.getCusLandmark() != null && !customer.getCusLandmark().isEmpty() ? customer.getCusLandmark() + ", " : "");
                            // Always non-empty for a known customer, so a "Ph: " line prints even
                            // when no phone is stored.
                            customerPhone = "Ph: " + (customer.getCusPhone() != null && !customer.getCusPhone().isEmpty() ? customer.getCusPhone() : "");
                            // Always begins with a label, so for any customer this line prints
                            // whenever the party-GSTIN flag is on, even without a registration
                            // number.
                            customerGst = (companyTaxType.equals(TaxType.GST) ? "GSTIN: " : (companyTaxType.equals(TaxType.GST_GLOBAL) ? companyTaxRegLabel + " : " : "TRN : ")) + (customer.getCusTaxRegNo() != null && !customer.getCusTaxRegNo().isEmpty() ? customer.getCusTaxRegNo() : "");

                        }
                        escpos = alignLeftFullWidth.format(customerTxt, null) + "\r\n";
                        posPtr.printText(escpos, 0, 0, 0);
                        if (customerAddress != null && !customerAddress.isEmpty()) {
                            escpos = alignLeftFullWidth.format(customerAddress, null) + "\r\n";
                            posPtr.printText(escpos, 0, 0, 0);
                        }
                        if (customerPhone != null && !customerPhone.isEmpty()) {
                            escpos = alignLeftFullWidth.format(customerPhone, null) + "\r\n";
                            posPtr.printText(escpos, 0, 0, 0);
                        }
                        if (customerGst != null && !customerGst.isEmpty() && printPartyGSTIN) {
                            escpos = alignLeftFullWidth.format(customerGst, null) + "\r\n";
                            posPtr.printText(escpos, 0, 0, 0);
                        }

                        // These are the number and date of the original sale invoice, not of the
                        // return.
                        escpos = alignLeftHalfWidth.format("Inv.No:" + (saleReturn.getSarInvoiceNumber() == null ? "" : saleReturn.getSarInvoiceNumber()), null);
                        escpos += alignRightHalfWidth.format("Inv.Date:" + GeneralMethods.convertDateFormat(saleReturn.getSarInvoiceDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy"), null);
                        escpos += "\r\n";
                        posPtr.printText(escpos, 0, 0, 0);

                        escpos = separatorString + "\r\n";
                        posPtr.printText(escpos, 0, 0, 0);
                        if (enableCompositeSchemeSettings) {
                            escpos = headerItemNameCommonCol.format("ITEM", null) + headerQtyCommonCol.format("QTY", null) + headerPriceCommonCol.format("PRICE", null) + headerAmountCommonCol.format("AMOUNT", null);
                        } else {
                            String tax = companyTaxType.equals(TaxType.GST) ? "GST" : (companyTaxType.equals(TaxType.GST_GLOBAL) ? companyTaxLabel : "VAT");
                            escpos = headerItemNameCommonCol.format("ITEM", null) + headerScheme.format(tax, null) + headerQtyCommonCol.format("QTY", null) + headerPriceCommonCol.format("PRICE", null) + headerAmountCommonCol.format("AMOUNT", null);
                        }
                        escpos += "\r\n";
                        posPtr.printText(escpos, 0, 0, 0);
                        escpos = separatorString + "\r\n";
                        posPtr.printText(escpos, 0, 0, 0);

                        Double totalQty = 0.0;
                        // The key is the line's tax percentage (a Double) and the value is the
                        // running sum of net amounts at that rate. Lines sharing a rate are
                        // merged, and a missing rate falls into the 0.0 bucket. Example: two lines
                        // at 18% with net amounts 100 and 50 give one entry, 18.0 → 150.0.
                        HashMap<Double, Double> hsnCodeWithNetGrossAmount = new HashMap<>();
                        // Each line prints its name, then optional regional name, code and HSN
                        // lines, then the numeric row.
                        for (SaleReturnLineItem purchaseLineItem : saleReturn.getSaleReturnLineItems()) {
                            Product product = productService.findByUid(purchaseLineItem.getSrlItemUid());
                            Double itemRate = purchaseLineItem.getSrlRate() == null ? 0.0 : purchaseLineItem.getSrlRate();
                            Double discountPer = purchaseLineItem.getSrlDiscountPer() == null ? 0.0 : purchaseLineItem.getSrlDiscountPer();
                            Double cgstSgstPer = purchaseLineItem.getSrlTaxPer() == null ? 0.0 : purchaseLineItem.getSrlTaxPer();
                            Double kfCessPer = purchaseLineItem.getSrlKFCessPer() == null ? 0.0 : purchaseLineItem.getSrlKFCessPer();
                            Double cessPer = purchaseLineItem.getSrlCessPer() == null ? 0.0 : purchaseLineItem.getSrlCessPer();
                            Double additionalCess = purchaseLineItem.getSrlAddCessRate() == null ? 0.0 : purchaseLineItem.getSrlAddCessRate();

                            Double existingHsnWiseAmount = 0.0;
                            if (hsnCodeWithNetGrossAmount.containsKey(cgstSgstPer)) {
                                existingHsnWiseAmount = hsnCodeWithNetGrossAmount.get(cgstSgstPer);
                            }
                            existingHsnWiseAmount += (purchaseLineItem.getSrlNetAmount() == null ? 0.0 : purchaseLineItem.getSrlNetAmount());
                            hsnCodeWithNetGrossAmount.put(cgstSgstPer, existingHsnWiseAmount);

                            // The total quantity is formatted with formatNumber, while each row's
                            // quantity uses toString, so the two can show different decimals.
                            totalQty += purchaseLineItem.getSrlQty();
                            String rateAsStr;
                            String netAmountAsStr;
                            // The setting value 1 shows each line's tax-inclusive net rate with
                            // the line amount. Any other value shows the gross rate with the net
                            // amount. The total row below follows the same choice, so the columns
                            // and the total match.
                            if (isItemTableInclusiveValue.intValue() == 1) {
                                Double itemNetRate = GeneralMethods.getNetPrice(mContext, itemRate, cgstSgstPer, discountPer, purchaseLineItem.getSrlTaxIncl(), kfCessPer, cessPer, additionalCess);
                                rateAsStr = GeneralMethods.formatNumber(mContext, itemNetRate);
                                netAmountAsStr = GeneralMethods.formatNumber(mContext, purchaseLineItem.getSrlAmount());
                            } else {
                                Double purchaseItemRate = GeneralMethods.getGrossPrice(mContext, itemRate, cgstSgstPer, discountPer, purchaseLineItem.getSrlTaxIncl(), kfCessPer, cessPer, additionalCess);
                                rateAsStr = GeneralMethods.formatNumber(mContext, purchaseItemRate);
                                netAmountAsStr = GeneralMethods.formatNumber(mContext, purchaseLineItem.getSrlNetAmount());
                            }

                            String itemRow;
                            if (enableCompositeSchemeSettings) {
                                // The item name slot is filled with "" on purpose. The real name
                                // is printed on its own full-width line above, so long names are
                                // not cut to the narrow column and this row keeps the other
                                // columns aligned under the header.
                                itemRow = itemNameCommonCol.format("", null) + qtyCommonCol.format(purchaseLineItem.getSrlQty().toString(), null) + priceCommonCol.format(rateAsStr, null) + amountCommonCol.format(netAmountAsStr, null);
                            } else {
                                // The rate is printed with Double.toString, so 18 shows as
                                // "18.0%".
                                itemRow = itemNameCommonCol.format("", null) + scheme.format(cgstSgstPer + "%", null) + qtyCommonCol.format(purchaseLineItem.getSrlQty().toString(), null) + priceCommonCol.format(rateAsStr, null) + amountCommonCol.format(netAmountAsStr, null);
                            }
                            escpos = alignLeftFullWidth.format(purchaseLineItem.getSrlItemName(), null) + "\r\n";
                            posPtr.printText(escpos, 0, 0, 0);
                            if (printRegionalName && product.getRegionalName() != null && !product.getRegionalName().isEmpty()) {
                                escpos = alignLeftFullWidth.format(product.getRegionalName(), null) + "\r\n";
                                posPtr.printText(escpos, 0, 0, 0);
                            }
                            if (printItemCode && product.getCode() != null && !product.getCode().isEmpty()) {
                                escpos = alignLeftFullWidth.format("Code: " + product.getCode(), null) + "\r\n";
                                posPtr.printText(escpos, 0, 0, 0);
                            }
                            if (printHSNCode && product.getHsnCode() != null && !product.getHsnCode().isEmpty()) {
                                escpos = alignLeftFullWidth.format("HSN: " + product.getHsnCode(), null) + "\r\n";
                                posPtr.printText(escpos, 0, 0, 0);
                            }
                            escpos = itemRow + "\r\n";
                            posPtr.printText(escpos, 0, 0, 0);
                        }
                        escpos = separatorString + "\r\n";
                        posPtr.printText(escpos, 0, 0, 0);
                        String totalQtyAsString = GeneralMethods.formatNumber(mContext, totalQty);
                        String overAllAmtAsString;
                        // Must use the same amount field as the item rows above (amount when
                        // inclusive, net amount otherwise), or the total will not equal the
                        // column.
                        if (isItemTableInclusiveValue.intValue() == 1) {
                            overAllAmtAsString = GeneralMethods.formatNumber(mContext, saleReturn.getSarAmount());
                        } else {
                            overAllAmtAsString = GeneralMethods.formatNumber(mContext, saleReturn.getSarNetAmount());
                        }

                        escpos = totalLabel.format("Total", null) + totalQtyCommonCol.format(totalQtyAsString, null) + totalAmountCommonCol.format(overAllAmtAsString, null);
                        escpos += "\r\n";
                        posPtr.printText(escpos, 0, 0, 0);
                        escpos = separatorString + "\r\n";
                        posPtr.printText(escpos, 0, 0, 0);
                        // The composite scheme skips the whole tax breakdown, including its
                        // closing separator.
                        if (!enableCompositeSchemeSettings) {
                            if (printTaxDetails) {
                                // Built from the amount column formatter so that "Gross" and "Tax"
                                // sit over the two amount columns of the rate lines below.
                                escpos = " " + amountCommonCol.format("Gross", null) + amountCommonCol.format("Tax", null);
                                escpos += "\r\n";
                                posPtr.printText(escpos, 2, 0, 0);
                                // HashMap iteration order is not defined, so the tax-rate rows can
                                // come out in a different order from one receipt to the next and
                                // will not follow the order of the item lines.
                                for (Map.Entry<Double, Double> item : hsnCodeWithNetGrossAmount.entrySet()) {
                                    // Round-trips key and value through toString. The numbers come
                                    // back unchanged.
                                    Double taxPercentage = Double.valueOf(item.getKey().toString());
                                    Double totalAmount = Double.valueOf(item.getValue().toString());

                                    if (companyTaxType.equals(TaxType.GST)) {
                                        Double gstPercentage = taxPercentage / 2;
                                        Double utGSTPercentage = taxPercentage / 2;

                                        Double grossAmount = totalAmount;
                                        Double gstTaxAmount = totalAmount * (gstPercentage / 100);
                                        Double ugstTaxAmount = totalAmount * (utGSTPercentage / 100);

                                        String cgstLabel = "CGST";
                                        String sgstLabel = "SGST";
                                        // A STATE location pairs CGST with SGST. Any other
                                        // location type labels the second half UTGST, but the
                                        // amounts are the same.
                                        if (companyLocationType.equals(LocationType.STATE)) {
                                            cgstLabel += "@" + gstPercentage + "%";
                                            sgstLabel += "@" + utGSTPercentage + "%";
                                        } else {
                                            cgstLabel += "@" + gstPercentage + "%";
                                            sgstLabel = "UTGST@" + utGSTPercentage + "%";
                                        }

                                        String gstLine = cgstLabel + " " + amountCommonCol.format(GeneralMethods.formatNumber(mContext, grossAmount), null) + amountCommonCol.format(GeneralMethods.formatNumber(mContext, gstTaxAmount), null);
                                        String ugstLine = sgstLabel + " " + amountCommonCol.format(GeneralMethods.formatNumber(mContext, grossAmount), null) + amountCommonCol.format(GeneralMethods.formatNumber(mContext, ugstTaxAmount), null);
                                        escpos = gstLine;
                                        escpos += "\r\n";
                                        posPtr.printText(escpos, 2, 0, 0);


                                        escpos = ugstLine;
                                        escpos += "\r\n";
                                        posPtr.printText(escpos, 2, 0, 0);

                                    } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                                        Double grossAmount = totalAmount;
                                        // GST_GLOBAL prints one line under the company's own tax
                                        // label at the full rate. Example: 5% on 200 gives 10.
                                        Double taxAmount = totalAmount * (taxPercentage / 100);

                                        String line1String = companyTaxLabel + "@" + taxPercentage + "%";

                                        String line1 = line1String + " " + amountCommonCol.format(GeneralMethods.formatNumber(mContext, grossAmount), null) + amountCommonCol.format(GeneralMethods.formatNumber(mContext, taxAmount), null);
                                        escpos = line1;
                                        escpos += "\r\n";
                                        posPtr.printText(escpos, 2, 0, 0);
                                    } else {
                                        Double grossAmount = totalAmount;
                                        // VAT and any other tax type outside the two above use a
                                        // single "VAT@" line at the full rate.
                                        Double taxAmount = totalAmount * (taxPercentage / 100);

                                        String line1String = "VAT@" + taxPercentage + "%";

                                        String line1 = line1String + " " + amountCommonCol.format(GeneralMethods.formatNumber(mContext, grossAmount), null) + amountCommonCol.format(GeneralMethods.formatNumber(mContext, taxAmount), null);
                                        escpos = line1;
                                        escpos += "\r\n";
                                        posPtr.printText(escpos, 2, 0, 0);
                                    }
                                }
                            }
                            escpos = separatorString + "\r\n";
                            posPtr.printText(escpos, 0, 0, 0);
                        }

                        // The composite summary prints no tax or cess lines and ends with the bill
                        // amount.
                        if (enableCompositeSchemeSettings) {
                            if (printDiscount) {
                                escpos = alignRightFullWidth.format("Discount: " + GeneralMethods.formatNumber(mContext, saleReturn.getSarDiscount()), null);
                                escpos += "\r\n";
                                posPtr.printText(escpos, 0, 0, 0);
                            }
                            if (printBillDiscount) {
                                escpos = alignRightFullWidth.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarBillDiscount()), null);
                                escpos += "\r\n";
                                posPtr.printText(escpos, 0, 0, 0);
                            }
                            if (printOtherExpense) {
                                escpos = alignRightFullWidth.format("Other Expense: " + GeneralMethods.formatNumber(mContext, saleReturn.getSarOtherExpense()), null);
                                escpos += "\r\n";
                                posPtr.printText(escpos, 0, 0, 0);
                            }

                            if (printFreightCharge) {
                                escpos = alignRightFullWidth.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, saleReturn.getSarFreightCharge()), null);
                                escpos += "\r\n";
                                posPtr.printText(escpos, 0, 0, 0);
                            }
                            if (printRoundOff) {
                                escpos = alignRightFullWidth.format("Round Off : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarRoundOff()), null);
                                escpos += "\r\n";
                                posPtr.printText(escpos, 0, 0, 0);
                            }
                            escpos = alignRightFullWidth.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarTotalAmount()), null);
                            escpos += "\r\n";
                            posPtr.printText(escpos, 0, 0, 0);

                        } else {
                            // every tax type other than VAT prints the same summary
                            if (!companyTaxType.equals(TaxType.VAT)) {
                                if (printDiscount) {
                                    escpos = alignRightFullWidth.format("Discount: " + GeneralMethods.formatNumber(mContext, saleReturn.getSarDiscount()), null);
                                    escpos += "\r\n";
                                    posPtr.printText(escpos, 0, 0, 0);
                                }
                                if (enableKFCessSettings) {
                                    escpos = alignRightFullWidth.format("KFCess: " + GeneralMethods.formatNumber(mContext, saleReturn.getSarKFCessAmount() == null ? 0.0 : saleReturn.getSarKFCessAmount()), null);
                                    escpos += "\r\n";
                                    posPtr.printText(escpos, 0, 0, 0);
                                }
                                if (enableCessSettings) {
                                    escpos = alignRightFullWidth.format("Cess Amt: " + GeneralMethods.formatNumber(mContext, saleReturn.getSarCessAmount() == null ? 0.0 : saleReturn.getSarCessAmount()), null);
                                    escpos += "\r\n";
                                    posPtr.printText(escpos, 0, 0, 0);
                                    escpos = alignRightFullWidth.format("Add Cess: " + GeneralMethods.formatNumber(mContext, saleReturn.getSarAddCessAmount() == null ? 0.0 : saleReturn.getSarAddCessAmount()), null);
                                    escpos += "\r\n";
                                    posPtr.printText(escpos, 0, 0, 0);
                                }
                                if (printBillDiscount) {
                                    escpos = alignRightFullWidth.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarBillDiscount()), null);
                                    escpos += "\r\n";
                                    posPtr.printText(escpos, 0, 0, 0);
                                }
                                if (printOtherExpense) {
                                    escpos = alignRightFullWidth.format("Other Expense: " + GeneralMethods.formatNumber(mContext, saleReturn.getSarOtherExpense()), null);
                                    escpos += "\r\n";
                                    posPtr.printText(escpos, 0, 0, 0);
                                }

                                if (printFreightCharge) {
                                    escpos = alignRightFullWidth.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, saleReturn.getSarFreightCharge()), null);
                                    escpos += "\r\n";
                                    posPtr.printText(escpos, 0, 0, 0);
                                }
                                if (printRoundOff) {
                                    escpos = alignRightFullWidth.format("Round Off : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarRoundOff()), null);
                                    escpos += "\r\n";
                                    posPtr.printText(escpos, 0, 0, 0);
                                }
                                escpos = alignRightFullWidth.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarTotalAmount()), null);
                                escpos += "\r\n";
                                posPtr.printText(escpos, 0, 0, 0);
                            } else {
                                // The VAT summary walks from gross to VAT-inclusive amount first
                                // and applies the bill-level adjustments after that.
                                if (printGrossAmount) {
                                    escpos = alignRightFullWidth.format("Gross Amount: " + GeneralMethods.formatNumber(mContext, saleReturn.getSarGrossAmount()), null);
                                    escpos += "\r\n";
                                    posPtr.printText(escpos, 0, 0, 0);
                                }
                                if (printDiscount) {
                                    escpos = alignRightFullWidth.format("Discount: " + GeneralMethods.formatNumber(mContext, saleReturn.getSarDiscount()), null);
                                    escpos += "\r\n";
                                    posPtr.printText(escpos, 0, 0, 0);
                                }
                                escpos = alignRightFullWidth.format("Total Before VAT : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarNetAmount()), null);
                                escpos += "\r\n";
                                posPtr.printText(escpos, 0, 0, 0);
                                escpos = alignRightFullWidth.format("VAT Amount : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarTaxAmount()), null);
                                escpos += "\r\n";
                                posPtr.printText(escpos, 0, 0, 0);
                                if (enableKFCessSettings) {
                                    escpos = alignRightFullWidth.format("KFCess: " + GeneralMethods.formatNumber(mContext, saleReturn.getSarKFCessAmount() == null ? 0.0 : saleReturn.getSarKFCessAmount()), null);
                                    escpos += "\r\n";
                                    posPtr.printText(escpos, 0, 0, 0);
                                }
                                if (enableCessSettings) {
                                    escpos = alignRightFullWidth.format("Cess Amt: " + GeneralMethods.formatNumber(mContext, saleReturn.getSarCessAmount() == null ? 0.0 : saleReturn.getSarCessAmount()), null);
                                    escpos += "\r\n";
                                    posPtr.printText(escpos, 0, 0, 0);
                                    escpos = alignRightFullWidth.format("Add Cess: " + GeneralMethods.formatNumber(mContext, saleReturn.getSarAddCessAmount() == null ? 0.0 : saleReturn.getSarAddCessAmount()), null);
                                    escpos += "\r\n";
                                    posPtr.printText(escpos, 0, 0, 0);
                                }
                                // This VAT-inclusive figure comes before the bill discount, other
                                // expense, freight and round-off, which lead to the bill amount
                                // printed last.
                                escpos = alignRightFullWidth.format("VAT Inclusive Amount : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarAmount()), null);
                                escpos += "\r\n";
                                posPtr.printText(escpos, 0, 0, 0);

                                if (printBillDiscount) {
                                    escpos = alignRightFullWidth.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarBillDiscount()), null);
                                    escpos += "\r\n";
                                    posPtr.printText(escpos, 0, 0, 0);
                                }
                                if (printOtherExpense) {
                                    escpos = alignRightFullWidth.format("Other Expense: " + GeneralMethods.formatNumber(mContext, saleReturn.getSarOtherExpense()), null);
                                    escpos += "\r\n";
                                    posPtr.printText(escpos, 0, 0, 0);
                                }

                                if (printFreightCharge) {
                                    escpos = alignRightFullWidth.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, saleReturn.getSarFreightCharge()), null);
                                    escpos += "\r\n";
                                    posPtr.printText(escpos, 0, 0, 0);
                                }
                                if (printRoundOff) {
                                    escpos = alignRightFullWidth.format("Round Off : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarRoundOff()), null);
                                    escpos += "\r\n";
                                    posPtr.printText(escpos, 0, 0, 0);
                                }
                                escpos = alignRightFullWidth.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarTotalAmount()), null);
                                escpos += "\r\n";
                                posPtr.printText(escpos, 0, 0, 0);
                            }
                        }
                        escpos = separatorString + "\r\n";
                        posPtr.printText(escpos, 0, 0, 0);
                        String paymentMode = "";
                        String paidAmountStr = "";
                        // mode of payment: 0 = cash, 2 = credit
                        if (saleReturn.getSarMOP().equals(0)) {
                            paymentMode += "CASH";
                            paidAmountStr += "Paid:" + GeneralMethods.formatNumber(mContext, saleReturn.getSarPaidAmount());
                        } else if (saleReturn.getSarMOP().equals(2)) {
                            paymentMode += "CREDIT";
                        }
                        if (printPaymentMode) {
                            escpos = "Payment Mode:" + paymentMode + "\r\n";
                            posPtr.printText(escpos, 0, 0, 0);
                        }
                        if (printReceivedAmount) {
                            escpos = paidAmountStr + "\r\n";
                            posPtr.printText(escpos, 0, 0, 0);
                        }
                        if (printBalanceAmount) {
                            Double purchaseTotalAmount = saleReturn.getSarTotalAmount();
                            Double paidTotalAmount = saleReturn.getSarPaidAmount();
                            // The balance is the total minus the paid amount, for example 500 −
                            // 200 = 300. It is shown for cash and credit alike.
                            Double balanceDue = purchaseTotalAmount - paidTotalAmount;
                            posPtr.printText("Balance: " + GeneralMethods.formatNumber(mContext, balanceDue) + "\r\n", 0, 0, 0);
                        }
                        if (printPartyBalance) {
                            // The party balance is concatenated as a raw Double rather than going
                            // through formatNumber, so it prints in Java's default form, for
                            // example "1250.5".
                            posPtr.printText("Party Balance: " + partyBalance + "\r\n", 0, 0, 0);
                        }
                        if (printSalesMan) {
                            // Looked up again for every copy. If no user is found, the name prints
                            // blank.
                            User user = userService.findByUid(saleReturn.getSarCreatedBy());
                            String salesmanName = (user != null ? user.getUsername() : "");
                            posPtr.printText("Sales man : " + salesmanName + "\r\n", 0, 0, 0);
                        }
                        String narration = (saleReturn.getSarNarration() == null ? "" : saleReturn.getSarNarration());
                        // The terms are appended after a newline even when the narration is empty.
                        // With the terms flag on, the text is therefore never empty and starts
                        // with a blank line when no narration exists.
                        narration += (printTermsAndConditions ? ("\n" + setTermsAndConditions) : "");
                        if (narration != null && !narration.isEmpty()) {
                            posPtr.printText(narration + "\r\n", 1, 0, 0);
                        }
                        // The signature block is "For" plus the company name, three blank lines
                        // left for a handwritten signature, then the configured signature text.
                        // With no company the line reads just "For ".
                        if (printSignature) {
                            posPtr.printText(separatorString + "\r\n", 0, 0, 0);
                            posPtr.printText("For " + companyName + "\r\n", 1, 0, 0);
                            posPtr.lineFeed(3);
                            posPtr.printText((setSignatureText) + "\r\n", 1, 0, 0);
                        }

                        if (printInvoiceQRCode) {
                            // Built for every copy. A null bitmap is skipped, so the receipt
                            // prints without the code.
                            Bitmap bitmap = GeneralMethods.generateInvoiceQRCodeImageThermal(mContext, companyName, companyGstNo, saleReturn.getSarDate(), saleReturn.getSarTotalAmount(), saleReturn.getSarTaxAmount());
                            if (bitmap != null) {
                                posPtr.printBitmap(bitmap,1);
                            }
                        }
                        if (!hideCompanyBranding) {
                            String powerBy = separatorString + "\r\n";
                            posPtr.printText(powerBy, 0, 0, 0);
                            // The branding text has no trailing line break of its own. The line
                            // feed that follows ends it before the cut.
                            String companyBrandName = mContext.getResources().getString(R.string.CompanyBranding);
                            posPtr.printText(companyBrandName, 1, 0, 0);
                        }
                        posPtr.lineFeed(3);
                        posPtr.cutPaper();
                    }
                    // The drawer opens once, after all copies, and only when no exception was
                    // raised while printing.
                    posPtr.openDrawer(0, 5, 0);
                } catch (Exception e) {
                    // the print job is abandoned at the first failure
                }
            }
        }).start();
    }
    
}
