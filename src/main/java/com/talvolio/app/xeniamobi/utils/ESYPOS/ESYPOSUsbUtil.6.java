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
 * Prints purchase receipts through the ESC/POS printer on a background thread.
 */
public class ESYPOSUsbUtil {
    /**
     * All printing goes through this printer, on the background thread started by printPurchase.
     */
    ESCPOSPrinter posPtr;
    DeviceInfoService deviceInfoService = new DeviceInfoService();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();
    CompanySettingService companySettingService = new CompanySettingService();
    ProductService productService = new ProductService();
    AccountLedgerService accountLedgerService = new AccountLedgerService();
    VendorService vendorService = new VendorService();
    /**
     * The print settings are read from this map each time a print runs, so changes made before the
     * call take effect. The string and integer getters fall back to the defaults passed in when a
     * key is absent.
     */
    HashMap<String, String> companySettingsMap = new HashMap<String, String>();
    /**
     * This context is used for the device ID lookup and for every number formatting call.
     */
    private Context mContext;

    /**
     * This method returns at once; the receipt is built and printed on a new thread. Nothing is
     * reported back to the caller, and each call starts its own thread.
     */
    public void printPurchase(Purchase purchase) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Boolean showHeader = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HEADER");
                SettingService.getDevicePrinterTheme();
                Boolean printCompanyLogo = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_LOGO");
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
                Boolean printPartyGstin = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_GSTIN");
                Boolean printShippingAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SHIPPING_ADDRESS");
                Integer minRows = companySettingService.getIntegerSettingsFromMap(companySettingsMap, "PRINT_NO_OF_MINIMUM_ROWS", 0);
                Boolean printTaxDetails = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TAX_DETAILS");
                Boolean printReceivedAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_RECEIVED_AMOUNT");
                Boolean printBalanceAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BALANCE_AMOUNT");
                Boolean printSalesMan = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SALES_MAN");
                Boolean printPartyBalance = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_BALANCE");
                Boolean printItemCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ITEM_CODE");
                Boolean printHSNCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HSN_CODE");
                Boolean printRegionalName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_REGIONAL_NAME");
                // The original/duplicate flag is read here.
                Boolean enablePageNo = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ORIGINAL_DUPLICATE");
                Boolean printTermsAndConditions = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TERMS_AND_CONDITIONS");
                String termsAndConditions = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_TERMS_AND_CONDITIONS", "");
                Boolean printSignature = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SIGNATURE");
                String signatureText = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SIGNATURE_TEXT", "");
                Boolean showPymtMode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PAYMENT_MODE");
                Boolean enableKFCess = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_KF_CESS");
                Boolean enableCess = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_CESS");
                Boolean enableCompositScheme = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_COMPOSIT_SCHEME");
                // The paper size setting defaults to "A4". The line width, however, comes from
                // SettingService.getPrintingSize below.
                String paperSize = companySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");
                String purchaseHeader = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_PURCHASE_HEADER", "PURCHASE");
                Boolean showGrossAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_GROSS_AMOUNT");
                Boolean showDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_DISCOUNT");
                Boolean showBillDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BILL_DISCOUNT");
                Boolean showOtherExp = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_OTHER_EXPENSE");
                Boolean showFreightChg = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_FREIGHT_CHARGE");
                Boolean showRoundOff = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ROUND_OFF");
                StringAlign headerAlign = null;
                StringAlign textAlign = null;
                StringAlign noAlign = null;

                StringAlign invoiceHeaderAlign = null;

                StringAlign groupCol1 = null;
                StringAlign groupCol2 = null;
                StringAlign itemName = null;
                StringAlign itemTaxGst = null;
                StringAlign itemQty = null;
                StringAlign itemRate = null;
                StringAlign itemAmount = null;

                StringAlign productName = null;
                StringAlign productTax = null;
                StringAlign productQty = null;
                StringAlign productRate = null;
                StringAlign productAmount = null;

                StringAlign lastRowCol1 = null;
                StringAlign lastRowQty = null;
                StringAlign lastRowAmount = null;
                StringAlign nullAlign = null;

                // Alignment arguments: 0 = left, 1 = center, 2 = right
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    // Each column set must add up to the line width. At 48 characters: the item
                    // row is 19+5+8+8+8, the total row is 27+5+16, and the two group columns are
                    // 24+24.
                    headerAlign = new StringAlign(48, 1);
                    textAlign = new StringAlign(48, 0);
                    noAlign = new StringAlign(36, 1);
                    invoiceHeaderAlign = new StringAlign(48, 2);
                    groupCol1 = new StringAlign(24, 0);
                    groupCol2 = new StringAlign(24, 2);
                    itemName = new StringAlign(19, 0);
                    itemTaxGst = new StringAlign(5, 1);
                    itemQty = new StringAlign(8, 1);
                    itemRate = new StringAlign(8, 2);
                    itemAmount = new StringAlign(8, 2);
                    productName = new StringAlign(19, 0);
                    productTax = new StringAlign(5, 1);
                    productQty = new StringAlign(8, 1);
                    productRate = new StringAlign(8, 2);
                    productAmount = new StringAlign(8, 2);
                    lastRowCol1 = new StringAlign(27, 0);
                    lastRowQty = new StringAlign(5, 1);
                    lastRowAmount = new StringAlign(16, 2);
                    nullAlign = new StringAlign(32, 0);
                    // The composite scheme has no tax column. Its width is set to 0 and the space
                    // goes to name, rate and amount: 20+0+8+10+10 = 48. Header and item rows skip
                    // the tax cell entirely in this mode.
                    if (enableCompositScheme) {
                        productName = new StringAlign(20, 0);
                        productTax = new StringAlign(0, 1);
                        productRate = new StringAlign(10, 2);
                        productAmount = new StringAlign(10, 2);
                        itemName = new StringAlign(20, 0);
                        itemTaxGst = new StringAlign(0, 1);
                        itemRate = new StringAlign(10, 2);
                        itemAmount = new StringAlign(10, 2);
                    }
                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    // At 64 characters: the item row is 26+8+10+10+10, the total row is 36+8+20,
                    // and the group columns are 32+32.
                    headerAlign = new StringAlign(64, 1);
                    textAlign = new StringAlign(64, 0);
                    noAlign = new StringAlign(56, 1);
                    invoiceHeaderAlign = new StringAlign(64, 2);
                    groupCol1 = new StringAlign(32, 0);
                    groupCol2 = new StringAlign(32, 2);
                    itemName = new StringAlign(26, 0);
                    itemTaxGst = new StringAlign(8, 1);
                    itemQty = new StringAlign(10, 1);
                    itemRate = new StringAlign(10, 2);
                    itemAmount = new StringAlign(10, 2);
                    productName = new StringAlign(26, 0);
                    productTax = new StringAlign(8, 1);
                    productQty = new StringAlign(10, 1);
                    productRate = new StringAlign(10, 2);
                    productAmount = new StringAlign(10, 2);
                    lastRowCol1 = new StringAlign(36, 0);
                    lastRowQty = new StringAlign(8, 1);
                    lastRowAmount = new StringAlign(20, 2);
                    nullAlign = new StringAlign(20, 0);
                    // The composite layout at 64 characters is 34+0+10+10+10, with the tax width
                    // moved to the name column.
                    if (enableCompositScheme) {
                        productName = new StringAlign(34, 0);
                        productTax = new StringAlign(0, 1);
                        productRate = new StringAlign(10, 2);
                        productAmount = new StringAlign(10, 2);
                        itemName = new StringAlign(34, 0);
                        itemTaxGst = new StringAlign(0, 1);
                        itemRate = new StringAlign(10, 2);
                        itemAmount = new StringAlign(10, 2);
                    }
                } else {
                    // Any printing size other than EIGHTY and ONE_HUNDRED_AND_TEN falls back to 32
                    // characters. The item row is 5+5+6+8+8 and the total row is 10+6+16. The
                    // narrow name column is why the item name is printed on its own full-width
                    // line above the figures.
                    headerAlign = new StringAlign(32, 1);
                    textAlign = new StringAlign(32, 0);
                    noAlign = new StringAlign(24, 1);
                    invoiceHeaderAlign = new StringAlign(32, 2);
                    groupCol1 = new StringAlign(16, 0);
                    groupCol2 = new StringAlign(16, 2);
                    itemName = new StringAlign(5, 0);
                    itemTaxGst = new StringAlign(5, 1);
                    itemQty = new StringAlign(6, 1);
                    itemRate = new StringAlign(8, 2);
                    itemAmount = new StringAlign(8, 2);
                    productName = new StringAlign(5, 0);
                    productTax = new StringAlign(5, 1);
                    productQty = new StringAlign(6, 1);
                    productRate = new StringAlign(8, 2);
                    productAmount = new StringAlign(8, 2);
                    lastRowCol1 = new StringAlign(10, 0);
                    lastRowQty = new StringAlign(6, 1);
                    lastRowAmount = new StringAlign(16, 2);
                    nullAlign = new StringAlign(16, 0);
                    // The composite layout at 32 characters is 8+0+6+9+9.
                    if (enableCompositScheme) {
                        productName = new StringAlign(8, 0);
                        productTax = new StringAlign(0, 1);
                        productRate = new StringAlign(9, 2);
                        productAmount = new StringAlign(9, 2);
                        itemName = new StringAlign(8, 0);
                        itemTaxGst = new StringAlign(0, 1);
                        itemRate = new StringAlign(9, 2);
                        itemAmount = new StringAlign(9, 2);
                    }
                }

                // These defaults are used unless a company record supplies its own tax and
                // location types.
                TaxType taxType = TaxType.GST;
                LocationType locationType = LocationType.STATE;
                // The balance stays 0.0 when the purchase has no vendor uid or the vendor has no
                // ledger entry. It is read once, before printing, so every copy shows the same
                // figure.
                Double existingPartyBalance = 0.0;
                Vendor vendor = null;
                // A vendor is looked up only for a non-empty uid. Otherwise vendor stays null and
                // the receipt falls back to the vendor name stored on the purchase.
                if (purchase.getPurVendorUid() != null && !purchase.getPurVendorUid().isEmpty()) {
                    vendor = vendorService.findByUid(purchase.getPurVendorUid());
                    AccountLedger accountLedger = accountLedgerService.findPartyWithBalance(purchase.getPurVendorUid());
                    if (accountLedger != null) {
                        existingPartyBalance = accountLedger.getBalance();
                    }
                }
                // The device record is keyed by the Android secure ID, so the store shown is the
                // one linked to this device.
                String deviceId = GeneralMethods.getAndroidSecureID(mContext);
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(deviceId);
                String storeName = null, storeAddressLine1 = null, storeAddressLine2 = null, storeGstn = "";
                String city = null, state = null;
                String pinCode = null;
                String storePhone = null, storeEmail = null;
                String companyName = "", companyAddressLine1 = "", companyAddressLine2 = "";
                String companyGstn = "", bankName = "", accNo = "", iFSC = "";
                String companyTaxLabel = "", taxSuffix = "", companyLogoUri = null;
                String companyCity = null, companyState = null;
                String companyPinCode = null;
                String brandPhone = null, brandEmail = null;
                // Store and company details are found through device, then store, then company. A
                // missing link at any level leaves the defaults above: empty or null text, GST and
                // STATE.
                if (deviceInfo != null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        pinCode = store.getPinCode();
                        storeName = store.getName();
                        storeAddressLine1 = store.getAddressLine1();
                        storeAddressLine2 = store.getAddressLine2();
                        storeGstn = store.getStoreGSTNumber();
                        city = store.getCity();
                        state = store.getState();
                        storePhone = store.getPhone();
                        storeEmail = store.getEmail();
                        bankName = store.getBankName() != null ? store.getBankName() : "";
                        accNo = store.getBankAccNo() != null ? store.getBankAccNo() : "";
                        iFSC = store.getBankIFSC() != null ? store.getBankIFSC() : "";
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if (company != null) {
                            companyName = company.getName();
                            companyAddressLine1 = company.getAddressLine1();
                            companyAddressLine2 = company.getAddressLine2();
                            companyGstn = company.getCompanyGSTNumber();
                            companyLogoUri = company.getLogo();
                            companyCity = company.getCity();
                            companyState = company.getState();
                            companyPinCode = company.getPinCode();
                            brandPhone = company.getBrandPhone();
                            brandEmail = company.getBrandEmail();
                            // When a company is found, its bank details replace the store's.
                            // Missing company values become empty strings rather than keeping the
                            // store values.
                            bankName = company.getBankName() != null ? company.getBankName() : "";
                            accNo = company.getBankAccNo() != null ? company.getBankAccNo() : "";
                            iFSC = company.getBankIFSC() != null ? company.getBankIFSC() : "";
                            companyTaxLabel = company.getTaxRegLabel() != null ? company.getTaxRegLabel() : "";
                            taxSuffix = company.getTaxLabel() != null ? company.getTaxLabel() : "";
                            taxType = company.getCompanyTaxType();
                            locationType = company.getCompanyLocationType();
                        }
                    }//store
                }//deviceInfo
                // An exception thrown anywhere inside this block ends the run. Later lines, later
                // copies and the drawer open are all skipped.
                try {
                    // This is the full-width separator line. It is reused between every section,
                    // so it always matches the chosen paper width.
                    String printHeader = headerAlign.format("", "-");
                    int noOfCopyPrint = SettingService.getNoOfPrint();
                    // seting is inclusive
                    Integer isInclTab = SettingService.isItemTableInclusive();
                    // Only a stored value of exactly 1 means the item table is inclusive. The same
                    // check decides the total amount at 472.
                    boolean isInclusive = isInclTab == 1;
                    // The whole receipt, including the logo decode, is repeated for every copy,
                    // and each copy ends with its own feed and cut. The drawer opens once after
                    // the loop, even when the copy count is 0.
                    for (int copy = 0; copy < noOfCopyPrint; copy++) {
                        if (companyLogoUri != null && !companyLogoUri.isEmpty() && printCompanyLogo) {
                            // The logo is stored as a data-URI style string, so only the text
                            // after the first comma is Base64-decoded. If there is no comma,
                            // indexOf returns -1 and the +1 makes the substring start at 0, so the
                            // whole string is decoded.
                            String base64Image = companyLogoUri.substring(companyLogoUri.indexOf(",") + 1);
                            byte[] decodedString = Base64.decode(base64Image, Base64.DEFAULT);
                            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                            posPtr.printBitmap(decodedByte, 1);
                        }
                        if (companyName != null && !companyName.isEmpty() && printCompanyName)
                            posPtr.printText(companyName + "\r\n", 1, 8, 0x10);
                        if (storeName != null && !storeName.isEmpty() && printStoreName)
                            posPtr.printText(storeName + "\r\n", 1, 8, 0);
                        // Company details take priority. When the company-address flag is on, the
                        // store address is never printed, even if every company field is empty.
                        // The same priority applies to contact, email and GSTIN.
                        if (printCompanyAddress) {
                            if (companyAddressLine1 != null && !companyAddressLine1.isEmpty())
                                posPtr.printText(companyAddressLine1 + "\r\n", 1, 0, 0);
                            if (companyAddressLine2 != null && !companyAddressLine2.isEmpty())
                                posPtr.printText(companyAddressLine2 + "\r\n", 1, 0, 0);
                            if (companyCity != null && !companyCity.isEmpty())
                                posPtr.printText(companyCity + "\r\n", 1, 0, 0);
                            if (companyState != null && !companyState.isEmpty())
                                posPtr.printText(companyState + "\r\n", 1, 0, 0);
                            if (companyPinCode != null && !companyPinCode.isEmpty())
                                posPtr.printText(companyPinCode + "\r\n", 1, 0, 0);
                        } else if (printStoreAddress) {
                            if (storeAddressLine1 != null && !storeAddressLine1.isEmpty())
                                posPtr.printText(storeAddressLine1 + "\r\n", 1, 0, 0);
                            if (storeAddressLine2 != null && !storeAddressLine2.isEmpty())
                                posPtr.printText(storeAddressLine2 + "\r\n", 1, 0, 0);
                            if (city != null && !city.isEmpty())
                                posPtr.printText(city + "\r\n", 1, 0, 0);
                            if (state != null && !state.isEmpty())
                                posPtr.printText(state + "\r\n", 1, 0, 0);
                            if (pinCode != null && !pinCode.isEmpty())
                                posPtr.printText(pinCode + "\r\n", 1, 0, 0);
                        }
                        if (printCompanyContact) {
                            if (brandPhone != null && !brandPhone.isEmpty())
                                posPtr.printText(brandPhone + "\r\n", 1, 0, 0);
                        } else if (printStoreContact) {
                            if (storePhone != null && !storePhone.isEmpty())
                                posPtr.printText(storePhone + "\r\n", 1, 0, 0);
                        }
                        if (printCompanyEmail) {
                            if (brandEmail != null && !brandEmail.isEmpty())
                                posPtr.printText(brandEmail + "\r\n", 1, 0, 0);
                        } else if (printStoreEmail) {
                            if (storeEmail != null && !storeEmail.isEmpty())
                                posPtr.printText(storeEmail + "\r\n", 1, 0, 0);
                        }
                        String gst = "";
                        // The registration label depends on the tax type: "GSTIN" for GST, the
                        // company's own label for GST_GLOBAL, and "TRN" for any other type. A
                        // missing number still prints the label followed by an empty value.
                        if (taxType.equals(TaxType.GST)) {
                            if (printCompanyGstin) {
                                gst += "GSTIN : " + (companyGstn == null ? "" : companyGstn);
                            } else if (printStoreGstin) {
                                gst += "GSTIN : " + (storeGstn == null ? "" : storeGstn);
                            }
                        } else if (taxType.equals(TaxType.GST_GLOBAL)) {
                            if (printCompanyGstin) {
                                gst += companyTaxLabel + " : " + (companyGstn == null ? "" : companyGstn);
                            } else if (printStoreGstin) {
                                gst += companyTaxLabel + " : " + (storeGstn == null ? "" : storeGstn);
                            }
                        } else {
                            if (printCompanyGstin) {
                                gst += "TRN : " + (companyGstn == null ? "" : companyGstn);
                            } else if (printStoreGstin) {
                                gst += "TRN : " + (storeGstn == null ? "" : storeGstn);
                            }
                        }
                        final String gstWithoutHTML = gst;
                        if (gstWithoutHTML != null && !gstWithoutHTML.isEmpty())
                            posPtr.printText(gstWithoutHTML + "\r\n", 1, 0, 0);

                        // The document title comes from the purchase-header setting, which
                        // defaults to "PURCHASE".
                        posPtr.printText(purchaseHeader + "\r\n", 1, 0, 0);
                        String infirstColumn = "";
                        infirstColumn += "Inv.No:" + (purchase.getPurNumber() == null ? "" : purchase.getPurNumber());
                        // The stored date is parsed with the pattern yyyy-MM-dd'T'HH:mm:ss. Here
                        // only the day part is shown; the time goes on the next line.
                        String inSecondColumn = "Date:" + GeneralMethods.convertDateFormat(purchase.getPurDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy");
                        // The invoice number and date each fill half of the line, so together they
                        // span the full width.
                        infirstColumn = groupCol1.format(infirstColumn, null);
                        inSecondColumn = groupCol2.format(inSecondColumn, null);
                        String middleInvoice = infirstColumn + inSecondColumn;
                        posPtr.printText(middleInvoice + "\r\n", 0, 0, 0);
                        // The time is printed in 12-hour form with an AM/PM marker, right-aligned
                        // on its own line.
                        String billDateCoulum = invoiceHeaderAlign.format(GeneralMethods.convertDateFormat(purchase.getPurDate(), "yyyy-MM-dd'T'HH:mm:ss", "hh:mm aa"), null);
                        posPtr.printText(billDateCoulum + "\r\n", 0, 0, 0);
                        String vendorString = "";
                        String vendorAddress = "";
                        String vendorPhone = "";
                        String vendorTaxid = "";
                        if (vendor != null) {
                            vendorString = "Vendor: " + vendor.getVenName();
                            vendorAddress += "";
                            vendorAddress += (vendor.getVenAddressLine1() != null && !vendor.getVenAddressLine1().isEmpty()) ? vendor.getVenAddressLine1() + ", " : "";
                            vendorAddress += (vendor.getVenAddressLine2() != null && !vendor.getVenAddressLine2().isEmpty()) ? vendor.getVenAddressLine2() + ", " : "";
                            vendorAddress += (vendor.getVenCity() != null && !vendor.getVenCity().isEmpty()) ? vendor.getVenCity() + ", " : "";
                            vendorAddress += (vendor.getVenPinCode() != null && !vendor.getVenPinCode().isEmpty()) ? vendor.getVenPinCode() + ", " : " ";
                            // The "Ph: " prefix is always set for a known vendor, so the phone
                            // line prints even when the vendor has no phone.
                            vendorPhone = "Ph: " + (vendor.getVenPhone() != null && !vendor.getVenPhone().isEmpty() ? vendor.getVenPhone() : "");
                            // The tax-id label is always non-empty for a known vendor. Only
                            // printPartyGstin decides whether the line prints, even when the
                            // vendor has no registration number.
                            if (taxType.equals(TaxType.GST)) {
                                vendorTaxid += "GSTIN: ";
                            } else if (taxType.equals(TaxType.GST_GLOBAL)) {
                                vendorTaxid += companyTaxLabel + " : ";
                            } else {
                                vendorTaxid += "TRN : ";
                            }
                            vendorTaxid += vendor.getVenTaxRegNo() != null && !vendor.getVenTaxRegNo().isEmpty() ? vendor.getVenTaxRegNo() : "";

                        } else {
                            // Without a vendor record, only the name stored on the purchase is
                            // shown. Address, phone and tax id stay empty, so their lines are
                            // skipped.
                            vendorString = "Vendor: " + (purchase.getPurVendorName() == null || purchase.getPurVendorName().isEmpty() ? "" : purchase.getPurVendorName());
                        }
                        posPtr.printText(textAlign.format(vendorString, null) + "\r\n", 0, 0, 0);
                        if (vendorAddress != null && !vendorAddress.isEmpty())
                            posPtr.printText(textAlign.format(vendorAddress, null) + "\r\n", 0, 0, 0);
                        if (vendorPhone != null && !vendorPhone.isEmpty())
                            posPtr.printText(textAlign.format(vendorPhone, null) + "\r\n", 0, 0, 0);
                        if (vendorTaxid != null && !vendorTaxid.isEmpty() && printPartyGstin)
                            posPtr.printText(textAlign.format(vendorTaxid, null) + "\r\n", 0, 0, 0);
                        posPtr.printText(printHeader + "\r\n", 0, 0, 0);
                        String firstColumn = "";
                        // The header row must use the same column objects and widths as the item
                        // rows below, or the columns will not line up. In the tax column,
                        // GST_GLOBAL uses the company's tax suffix as its title, and any type
                        // other than GST gets "VAT".
                        if (enableCompositScheme) {
                            firstColumn += productName.format("ITEM", null);
                            firstColumn += productQty.format("QTY", null);
                            firstColumn += productRate.format("PRICE", null);
                            firstColumn += productAmount.format("AMOUNT", null);
                        } else {
                            firstColumn += productName.format("ITEM", null);
                            firstColumn += productTax.format(taxType.equals(TaxType.GST) ? "GST" : (taxType.equals(TaxType.GST_GLOBAL)) ? taxSuffix : "VAT", null);
                            firstColumn += productQty.format("QTY", null);
                            firstColumn += productRate.format("PRICE", null);
                            firstColumn += productAmount.format("AMOUNT", null);
                        }
                        posPtr.printText(firstColumn + "\r\n", 0, 0, 0);
                        posPtr.printText(printHeader + "\r\n", 0, 0, 0);
                        Double totalQty = 0.0;
                        // Net amounts are summed per tax percent to build the tax breakdown. For
                        // example, two items at 18.0 with net amounts 100 and 50 plus one item at
                        // 5.0 with 40 give {18.0=150.0, 5.0=40.0}. Keys are exact Double values,
                        // so rates that differ in any digit make separate rows. HashMap does not
                        // fix an iteration order, so breakdown rows may appear in any order.
                        HashMap<Double, Double> taxGroupMap = new HashMap<>();
                        for (PurchaseLineItem item : purchase.getPurchaseLineItems()) {
                            Product product = productService.findByUid(item.getPulItemUid());

                            Double price = item.getPulRate() == null ? 0.0 : item.getPulRate();
                            Double discount = item.getPulDiscountPer() == null ? 0.0 : item.getPulDiscountPer();
                            Double gstPer = item.getPulTaxPer() == null ? 0.0 : item.getPulTaxPer();
                            Double kFCessPer = item.getPulKFCessPer() == null ? 0.0 : item.getPulKFCessPer();
                            Double cessPer = item.getPulCessPer() == null ? 0.0 : item.getPulCessPer();
                            Double addCessRate = item.getPulAddCessRate() == null ? 0.0 : item.getPulAddCessRate();
                            Double total = 0.0;
                            if (taxGroupMap.containsKey(gstPer)) {
                                total = taxGroupMap.get(gstPer);
                            }
                            taxGroupMap.put(gstPer, total + (item.getPulNetAmount() == null ? 0.0 : item.getPulNetAmount()));
                            totalQty += item.getPulQty();
                            double taxPer = (gstPer + kFCessPer + cessPer);
                            double cess = 0.0;
                            String pRate;
                            String amount;
                            // Only the rate column depends on the inclusive setting: it shows the
                            // net price when inclusive and the gross price otherwise. The amount
                            // column is the item amount in both modes.
                            if (isInclusive) {
                                Double netPrice = GeneralMethods.getNetPrice(mContext, price, discount, gstPer, item.getPulTaxIncl(), kFCessPer, cessPer, addCessRate);
                                pRate = GeneralMethods.formatNumber(mContext, netPrice);
                                amount = GeneralMethods.formatNumber(mContext, item.getPulAmount());
                            } else {
                                Double basePrice = GeneralMethods.getGrossPrice(mContext, price, discount, gstPer, item.getPulTaxIncl(), kFCessPer, cessPer, addCessRate);
                                pRate = GeneralMethods.formatNumber(mContext, basePrice);
                                amount = GeneralMethods.formatNumber(mContext, item.getPulAmount());
                            }
                            String secondColumn = "";
                            String defString = "";
                            if (enableCompositScheme) {
                                // The figures row leaves the name cell blank so the numbers line
                                // up under the header. The item name itself was already printed on
                                // the full-width line above.
                                defString = itemName.format("", null);
                                defString += itemQty.format(item.getPulQty().toString(), null);
                                defString += itemRate.format(pRate, null);
                                defString += itemAmount.format(amount, null);
                            } else {
                                defString = itemName.format("", null);
                                // The tax cell shows the raw percent with "%" appended, so 18.0
                                // prints as "18.0%".
                                defString += itemTaxGst.format(item.getPulTaxPer().toString() + "%", null);
                                defString += itemQty.format(item.getPulQty().toString(), null);
                                defString += itemRate.format(pRate, null);
                                defString += itemAmount.format(amount, null);
                            }
                            secondColumn += defString;
                            // Optional regional name, code and HSN lines follow the item name.
                            // Each prints only when its flag is on and the product value is
                            // non-empty.
                            posPtr.printText(textAlign.format(item.getPulItemName(), null) + "\r\n", 0, 0, 0);
                            if (printRegionalName) {
                                if (product.getRegionalName() != null && !product.getRegionalName().isEmpty())
                                    posPtr.printText(textAlign.format(product.getRegionalName(), null) + "\r\n", 0, 0, 0);
                            }
                            if (printItemCode) {
                                if (product.getCode() != null && !product.getCode().isEmpty())
                                    posPtr.printText(textAlign.format("Code: " + product.getCode(), null) + "\r\n", 0, 0, 0);
                            }

                            if (printHSNCode) {
                                if (product.getHsnCode() != null && !product.getHsnCode().isEmpty())
                                    posPtr.printText(textAlign.format("HSN: " + product.getHsnCode(), null) + "\r\n", 0, 0, 0);
                            }
                            posPtr.printText(secondColumn + "\r\n", 0, 0, 0);
                        }
                        posPtr.printText(printHeader + "\r\n", 0, 0, 0);
                        // The total row shows the purchase amount when the table is inclusive and
                        // the net amount otherwise. This matches the rate column choice made per
                        // item.
                        String tamount = isInclTab == 1 ? GeneralMethods.formatNumber(mContext, purchase.getPurAmount()) : GeneralMethods.formatNumber(mContext, purchase.getPurNetAmount());
                        String total_qty = GeneralMethods.formatNumber(mContext, totalQty);
                        String lastRow = "";
                        // The three total-row widths add up to the full line width for each paper
                        // size.
                        lastRow += lastRowCol1.format("Total", null);
                        lastRow += lastRowQty.format(total_qty, null);
                        lastRow += lastRowAmount.format(tamount, null);
                        posPtr.printText(lastRow + "\r\n", 0, 0, 0);
                        posPtr.printText(printHeader + "\r\n", 0, 0, 0);
                        // The tax breakdown is only possible outside the composite scheme. The
                        // closing separator prints there even when tax details are turned off.
                        if (!enableCompositScheme) {
                            if (printTaxDetails) {
                                // The breakdown header reuses the item amount width for both the
                                // Gross and Tax cells, so its values line up with the rows printed
                                // below.
                                String taxString = " ";
                                taxString += itemAmount.format("Gross", null);
                                taxString += itemAmount.format("Tax", null);
                                posPtr.printText(taxString + "\r\n", 2, 0, 0);

                                for (Map.Entry<Double, Double> pair : taxGroupMap.entrySet()) {
                                    Double key = Double.valueOf(pair.getKey().toString());
                                    Double gross = Double.valueOf(pair.getValue().toString());
                                    double taxableAmount = gross;
                                    if (taxType.equals(TaxType.GST)) {
                                        Double tax = key / 2;
                                        Double tax2 = key / 2;
                                        Double taxAmount = (taxableAmount * (tax / 100));
                                        Double taxAmount2 = (taxableAmount * (tax2 / 100));
                                        String key3 = "";
                                        String gMapKey = "";
                                        if (locationType.equals(LocationType.STATE)) {
                                            key3 = "CGST@" + tax + "%";
                                            gMapKey = "SGST@" + tax2 + "%";
                                        } else {
                                            key3 = "CGST@" + tax + "%";
                                            gMapKey = "UTGST@" + tax2 + "%";
                                        }
                                        String taxGroup = key3 + " ";
                                        taxGroup += itemAmount.format(GeneralMethods.formatNumber(mContext, taxableAmount), null);
                                        taxGroup += itemAmount.format(GeneralMethods.formatNumber(mContext, taxAmount), null);
                                        String taxGroup2 = gMapKey + " ";
                                        taxGroup2 += itemAmount.format(GeneralMethods.formatNumber(mContext, taxableAmount), null);
                                        taxGroup2 += itemAmount.format(GeneralMethods.formatNumber(mContext, taxAmount2), null);
                                        posPtr.printText(taxGroup + "\r\n", 2, 0, 0);
                                        posPtr.printText(taxGroup2 + "\r\n", 2, 0, 0);
                                    } else if (taxType.equals(TaxType.GST_GLOBAL)) {
                                        // GST_GLOBAL prints a single line labelled with the
                                        // company's tax suffix. Both location branches build the
                                        // same label. For example, 5.0 on 40 gives a tax of 2.0.
                                        Double taxAmount = (taxableAmount * (key / 100));
                                        String key3 = "";
                                        if (locationType.equals(LocationType.STATE)) {
                                            key3 = taxSuffix + "@" + key + "%";
                                        } else {
                                            key3 = taxSuffix + "@" + key + "%";
                                        }
                                        String taxGroup = key3 + " ";
                                        taxGroup += itemAmount.format(GeneralMethods.formatNumber(mContext, taxableAmount), null);
                                        taxGroup += itemAmount.format(GeneralMethods.formatNumber(mContext, taxAmount), null);
                                        posPtr.printText(taxGroup + "\r\n", 2, 0, 0);
                                    } else {
                                        // Any tax type other than GST and GST_GLOBAL is labelled
                                        // VAT in the breakdown, and the full rate is applied to
                                        // the summed net amount.
                                        Double taxAmount = (taxableAmount * (key / 100));
                                        String key3 = "";
                                        key3 = "VAT@" + key + "%";
                                        String taxGroup = key3 + " ";
                                        taxGroup += itemAmount.format(GeneralMethods.formatNumber(mContext, taxableAmount), null);
                                        taxGroup += itemAmount.format(GeneralMethods.formatNumber(mContext, taxAmount), null);
                                        posPtr.printText(taxGroup + "\r\n", 2, 0, 0);
                                    }

                                }
                            }
                            posPtr.printText(printHeader + "\r\n", 0, 0, 0);
                        }
                        String paycStr = "";

                        // The summary block depends on the mode. Composite has no cess lines. GST
                        // and GST_GLOBAL add KF cess and cess. VAT adds gross, total before VAT,
                        // VAT amount and VAT-inclusive lines. Any other type uses the last branch.
                        // The bill amount line is always printed.
                        if (enableCompositScheme) {
                            if (showDiscount) {
                                String disc = "Discount: " + GeneralMethods.formatNumber(mContext, (purchase.getPurDiscount() == null ? 0.0 : purchase.getPurDiscount()));
                                disc = invoiceHeaderAlign.format(disc, null);
                                posPtr.printText(disc + "\r\n", 0, 0, 0);
                            }
                            if (showBillDiscount) {
                                String billDisc = "Bill Discount : " + GeneralMethods.formatNumber(mContext, (purchase.getPurBillDiscount()));
                                billDisc = invoiceHeaderAlign.format(billDisc, null);
                                posPtr.printText(billDisc + "\r\n", 0, 0, 0);
                            }
                            if (showOtherExp) {
                                String ohtExp = "Other Expense: " + GeneralMethods.formatNumber(mContext, (purchase.getPurOtherExpense()));
                                ohtExp = invoiceHeaderAlign.format(ohtExp, null);
                                posPtr.printText(ohtExp + "\r\n", 0, 0, 0);
                            }
                            if (showFreightChg) {
                                String FrieghTChg = "Freight Charge: " + GeneralMethods.formatNumber(mContext, (purchase.getPurFreightCharge()));
                                FrieghTChg = invoiceHeaderAlign.format(FrieghTChg, null);
                                posPtr.printText(FrieghTChg + "\r\n", 0, 0, 0);
                            }
                            if (showRoundOff) {
                                String roundedOff = "Round Off : " + GeneralMethods.formatNumber(mContext, (purchase.getPurRoundOff()));
                                roundedOff = invoiceHeaderAlign.format(roundedOff, null);
                                posPtr.printText(roundedOff + "\r\n", 0, 0, 0);
                            }
                            String totalBilAmt = "Bill Amount : " + GeneralMethods.formatNumber(mContext, (purchase.getPurTotalAmount())) + paycStr;
                            totalBilAmt = invoiceHeaderAlign.format(totalBilAmt, null);
                            posPtr.printText(totalBilAmt + "\r\n", 0, 0, 0);
                        } else {//not composite
                            if (taxType.equals(TaxType.GST) || taxType.equals(TaxType.GST_GLOBAL)) {
                                if (showDiscount) {
                                    String billAmount = "Discount: " + GeneralMethods.formatNumber(mContext, (purchase.getPurDiscount() == null ? 0.0 : purchase.getPurDiscount()));
                                    billAmount = invoiceHeaderAlign.format(billAmount, null);
                                    posPtr.printText(billAmount + "\r\n", 0, 0, 0);
                                }
                                if (enableKFCess) {
                                    String billAmount = "KFCess: " + GeneralMethods.formatNumber(mContext, (purchase.getPurKFCessAmount() == null ? 0.0 : purchase.getPurKFCessAmount()));
                                    billAmount = invoiceHeaderAlign.format(billAmount, null);
                                    posPtr.printText(billAmount + "\r\n", 0, 0, 0);
                                }
                                // One cess flag controls both the cess amount line and the
                                // additional cess line.
                                if (enableCess) {
                                    String reducedCess = "Cess Amt: " + GeneralMethods.formatNumber(mContext, (purchase.getPurCessAmount() == null ? 0.0 : purchase.getPurCessAmount()));
                                    reducedCess = invoiceHeaderAlign.format(reducedCess, null);
                                    posPtr.printText(reducedCess + "\r\n", 0, 0, 0);
                                    String addcess = "Add Cess: " + GeneralMethods.formatNumber(mContext, (purchase.getPurAddCessAmount() == null ? 0.0 : purchase.getPurAddCessAmount()));
                                    addcess = invoiceHeaderAlign.format(addcess, null);
                                    posPtr.printText(addcess + "\r\n", 0, 0, 0);
                                }
                                if (showBillDiscount) {
                                    String billDisc = "Bill Discount : " + GeneralMethods.formatNumber(mContext, (purchase.getPurBillDiscount()));
                                    billDisc = invoiceHeaderAlign.format(billDisc, null);
                                    posPtr.printText(billDisc + "\r\n", 0, 0, 0);
                                }
                                if (showOtherExp) {
                                    String ohtExp = "Other Expense: " + GeneralMethods.formatNumber(mContext, (purchase.getPurOtherExpense()));
                                    ohtExp = invoiceHeaderAlign.format(ohtExp, null);
                                    posPtr.printText(ohtExp + "\r\n", 0, 0, 0);
                                }
                                if (showFreightChg) {
                                    String FrieghTChg = "Freight Charge: " + GeneralMethods.formatNumber(mContext, (purchase.getPurFreightCharge()));
                                    FrieghTChg = invoiceHeaderAlign.format(FrieghTChg, null);
                                    posPtr.printText(FrieghTChg + "\r\n", 0, 0, 0);
                                }
                                if (showRoundOff) {
                                    String roundedOff = "Round Off : " + GeneralMethods.formatNumber(mContext, (purchase.getPurRoundOff()));
                                    roundedOff = invoiceHeaderAlign.format(roundedOff, null);
                                    posPtr.printText(roundedOff + "\r\n", 0, 0, 0);
                                }
                                String totalBilAmt = "Bill Amount : " + GeneralMethods.formatNumber(mContext, (purchase.getPurTotalAmount())) + paycStr;
                                totalBilAmt = invoiceHeaderAlign.format(totalBilAmt, null);
                                posPtr.printText(totalBilAmt + "\r\n", 0, 0, 0);
                            } else if (taxType.equals(TaxType.VAT)) {
                                if (showGrossAmount) {
                                    String grossAmt = "Gross Amount: " + GeneralMethods.formatNumber(mContext, (purchase.getPurGrossAmount()));
                                    grossAmt = invoiceHeaderAlign.format(grossAmt, null);
                                    posPtr.printText(grossAmt + "\r\n", 0, 0, 0);
                                }
                                if (showDiscount) {
                                    String disc = "Discount: " + GeneralMethods.formatNumber(mContext, (purchase.getPurDiscount() == null ? 0.0 : purchase.getPurDiscount()));
                                    disc = invoiceHeaderAlign.format(disc, null);
                                    posPtr.printText(disc + "\r\n", 0, 0, 0);
                                }
                                // These three VAT lines are printed regardless of any display
                                // setting.
                                String totalBefTax = "Total Before VAT : " + GeneralMethods.formatNumber(mContext, (purchase.getPurNetAmount()));
                                totalBefTax = invoiceHeaderAlign.format(totalBefTax, null);
                                posPtr.printText(totalBefTax + "\r\n", 0, 0, 0);
                                String taxamt = "VAT Amount : " + GeneralMethods.formatNumber(mContext, (purchase.getPurTaxAmount()));
                                taxamt = invoiceHeaderAlign.format(taxamt, null);
                                posPtr.printText(taxamt + "\r\n", 0, 0, 0);
                                if (enableKFCess) {
                                    String billAmount = "KFCess: " + GeneralMethods.formatNumber(mContext, (purchase.getPurKFCessAmount() == null ? 0.0 : purchase.getPurKFCessAmount()));
                                    billAmount = invoiceHeaderAlign.format(billAmount, null);
                                    posPtr.printText(billAmount + "\r\n", 0, 0, 0);
                                }
                                if (enableCess) {
                                    String reducedCess = "Cess Amt: " + GeneralMethods.formatNumber(mContext, (purchase.getPurCessAmount() == null ? 0.0 : purchase.getPurCessAmount()));
                                    reducedCess = invoiceHeaderAlign.format(reducedCess, null);
                                    posPtr.printText(reducedCess + "\r\n", 0, 0, 0);
                                    String addcess = "Add Cess: " + GeneralMethods.formatNumber(mContext, (purchase.getPurAddCessAmount() == null ? 0.0 : purchase.getPurAddCessAmount()));
                                    addcess = invoiceHeaderAlign.format(addcess, null);
                                    posPtr.printText(addcess + "\r\n", 0, 0, 0);
                                }
                                // The VAT-inclusive line sits before the bill-level discount,
                                // expense, freight and round-off lines.
                                String vatIncTax = "VAT Inclusive Amount : " + GeneralMethods.formatNumber(mContext, (purchase.getPurAmount()));
                                vatIncTax = invoiceHeaderAlign.format(vatIncTax, null);
                                posPtr.printText(vatIncTax + "\r\n", 0, 0, 0);
                                if (showBillDiscount) {
                                    String billDisc = "Bill Discount : " + GeneralMethods.formatNumber(mContext, (purchase.getPurBillDiscount()));
                                    billDisc = invoiceHeaderAlign.format(billDisc, null);
                                    posPtr.printText(billDisc + "\r\n", 0, 0, 0);
                                }
                                if (showOtherExp) {
                                    String ohtExp = "Other Expense: " + GeneralMethods.formatNumber(mContext, (purchase.getPurOtherExpense()));
                                    ohtExp = invoiceHeaderAlign.format(ohtExp, null);
                                    posPtr.printText(ohtExp + "\r\n", 0, 0, 0);
                                }
                                if (showFreightChg) {
                                    String FrieghTChg = "Freight Charge: " + GeneralMethods.formatNumber(mContext, (purchase.getPurFreightCharge()));
                                    FrieghTChg = invoiceHeaderAlign.format(FrieghTChg, null);
                                    posPtr.printText(FrieghTChg + "\r\n", 0, 0, 0);
                                }
                                if (showRoundOff) {
                                    String roundedOff = "Round Off : " + GeneralMethods.formatNumber(mContext, (purchase.getPurRoundOff()));
                                    roundedOff = invoiceHeaderAlign.format(roundedOff, null);
                                    posPtr.printText(roundedOff + "\r\n", 0, 0, 0);
                                }
                                String totalBilAmt = "Bill Amount : " + GeneralMethods.formatNumber(mContext, (purchase.getPurTotalAmount())) + paycStr;
                                totalBilAmt = invoiceHeaderAlign.format(totalBilAmt, null);
                                posPtr.printText(totalBilAmt + "\r\n", 0, 0, 0);
                            } else {//NONE
                                if (showDiscount) {
                                    String disc = "Discount: " + GeneralMethods.formatNumber(mContext, (purchase.getPurDiscount() == null ? 0.0 : purchase.getPurDiscount()));
                                    disc = invoiceHeaderAlign.format(disc, null);
                                    posPtr.printText(disc + "\r\n", 0, 0, 0);
                                }
                                if (enableKFCess) {
                                    String disc = "KFCess: " + GeneralMethods.formatNumber(mContext, (purchase.getPurKFCessAmount() == null ? 0.0 : purchase.getPurKFCessAmount()));
                                    disc = invoiceHeaderAlign.format(disc, null);
                                    posPtr.printText(disc + "\r\n", 0, 0, 0);
                                }
                                if (enableCess) {
                                    String reducedCess = "Cess Amt: " + GeneralMethods.formatNumber(mContext, (purchase.getPurCessAmount() == null ? 0.0 : purchase.getPurCessAmount()));
                                    reducedCess = invoiceHeaderAlign.format(reducedCess, null);
                                    posPtr.printText(reducedCess + "\r\n", 0, 0, 0);
                                    String addcess = "Add Cess: " + GeneralMethods.formatNumber(mContext, (purchase.getPurAddCessAmount() == null ? 0.0 : purchase.getPurAddCessAmount()));
                                    addcess = invoiceHeaderAlign.format(addcess, null);
                                    posPtr.printText(addcess + "\r\n", 0, 0, 0);
                                }
                                if (showBillDiscount) {
                                    String billDisc = "Bill Discount : " + GeneralMethods.formatNumber(mContext, (purchase.getPurBillDiscount()));
                                    billDisc = invoiceHeaderAlign.format(billDisc, null);
                                    posPtr.printText(billDisc + "\r\n", 0, 0, 0);
                                }
                                if (showOtherExp) {
                                    String ohtExp = "Other Expense: " + GeneralMethods.formatNumber(mContext, (purchase.getPurOtherExpense()));
                                    ohtExp = invoiceHeaderAlign.format(ohtExp, null);
                                    posPtr.printText(ohtExp + "\r\n", 0, 0, 0);
                                }
                                if (showFreightChg) {
                                    String FrieghTChg = "Freight Charge: " + GeneralMethods.formatNumber(mContext, (purchase.getPurFreightCharge()));
                                    FrieghTChg = invoiceHeaderAlign.format(FrieghTChg, null);
                                    posPtr.printText(FrieghTChg + "\r\n", 0, 0, 0);
                                }
                                if (showRoundOff) {
                                    String roundedOff = "Round Off : " + GeneralMethods.formatNumber(mContext, (purchase.getPurRoundOff()));
                                    roundedOff = invoiceHeaderAlign.format(roundedOff, null);
                                    posPtr.printText(roundedOff + "\r\n", 0, 0, 0);
                                }
                                String totalBilAmt = "Bill Amount : " + GeneralMethods.formatNumber(mContext, (purchase.getPurTotalAmount())) + paycStr;
                                totalBilAmt = invoiceHeaderAlign.format(totalBilAmt, null);
                                posPtr.printText(totalBilAmt + "\r\n", 0, 0, 0);
                            }
                        }
                        posPtr.printText(printHeader + "\r\n", 0, 0, 0);

                        // Mode of payment: 0 = cash, 1 = card, 2 = credit, 3 = no label
                        String paymentInfo = "";
                        // Values 3 and anything outside 0 to 2 give an empty label. "Payment
                        // Mode:" is then printed with nothing after it.
                        if (purchase.getPurMOP().equals(0)) {
                            paymentInfo += "CASH";
                        } else if (purchase.getPurMOP().equals(1)) {
                            paymentInfo += "CARD";
                        } else if (purchase.getPurMOP().equals(2)) {
                            paymentInfo += "CREDIT";
                        } else if (purchase.getPurMOP().equals(3)) {
                            paymentInfo += "";
                        } else {
                            paymentInfo += "";
                        }
                        if (showPymtMode) {
                            String payment_mode = "Payment Mode:" + paymentInfo;
                            posPtr.printText(payment_mode + "\r\n", 0, 0, 0);
                        }
                        if (printPartyBalance) {
                            String party_balance = "Party Balance: " + GeneralMethods.formatNumber(mContext, (existingPartyBalance));
                            posPtr.printText(party_balance + "\r\n", 0, 0, 0);
                        }
                        if (printSalesMan) {
                            String sales_man = "Sales man : " + (purchase.getUserName() == null ? "" : purchase.getUserName());
                            posPtr.printText(sales_man + "\r\n", 0, 0, 0);
                        }
                        // Narration and terms are joined by a newline. When terms are enabled, the
                        // result is never empty, so this block always prints, even if both parts
                        // are blank.
                        String narr = purchase.getPurNarration() == null ? "" : purchase.getPurNarration();
                        narr += printTermsAndConditions ? "\n" + termsAndConditions : "";
                        if (narr != null && !narr.isEmpty())
                            posPtr.printText(narr + "\r\n", 1, 0, 0);
                        // The signature block is a separator, a "For" line with the company name,
                        // two blank lines left for signing, and then the configured signature
                        // text.
                        if (printSignature) {
                            posPtr.printText(printHeader + "\r\n", 0, 0, 0);
                            String signature_text = "For " + companyName + "";
                            posPtr.printText(signature_text + "\r\n", 1, 0, 0);
                            posPtr.lineFeed(2);
                            posPtr.printText(signatureText + "\r\n", 1, 0, 0);
                        }
                        // Every copy is fed three lines and then cut, so copies come out as
                        // separate slips.
                        posPtr.lineFeed(3);
                        posPtr.cutPaper();
                    }
                    //Open cashdrawer
                    posPtr.openDrawer(0, 5, 0);
                } catch (Exception e) {
                }
            }
        }).start();
    }

}
