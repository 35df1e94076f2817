package com.talvolio.app.xeniamobi.utils.CSN;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.csnprintersdk.csnio.CSNPOS;
import com.csnprintersdk.csnio.csnbase.CSNIOCallBack;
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
 * Sends purchase returns to the printer held in posPtr, building every line as fixed-width text.
 */
public class CSNUsbUtil implements CSNIOCallBack {

    /**
     * This must be assigned before a job starts; every logo, text, feed and drawer call goes
     * through it.
     */
    public CSNPOS posPtr;

    DeviceInfoService deviceInfoService = new DeviceInfoService();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();
    CompanySettingService companySettingService = new CompanySettingService();
    ProductService productService = new ProductService();
    UserService userService = new UserService();
    AccountLedgerService accountLedgerService = new AccountLedgerService();
    VendorService vendorService = new VendorService();

    /**
     * Holds the PRINT_, SET_ and ENABLE_ settings that each print job reads when it starts.
     */
    HashMap<String, String> companySettingsMap = new HashMap<>();

    /**
     * The width passed with the logo to POS_PrintPicture. Each job resets it to 576 for the EIGHTY
     * and ONE_HUNDRED_AND_TEN sizes and to 384 otherwise.
     */
    int nPrintWidth = 384;
    int nCompressMethod = 0;
    /**
     * Used for the device id lookup and for every number format, so it must be set before a job
     * starts.
     */
    private Context mContext;

    // Prints a purchase return on a background thread: reads the company settings, lays out the
    // header, vendor, item rows and totals, and sends each line to the printer.
    public void printPurchaseReturn(final PurchaseReturn purchaseReturn) {
        // Printing runs on a new thread, so this method returns at once. Two calls can run
        // together and share the nPrintWidth field.
        new Thread(new Runnable() {
            @Override
            public void run() {

                // Settings are read once when the job starts, so every copy in the job uses the
                // same values.
                Boolean isPrintHeader = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HEADER");
                String printerTheme = SettingService.getDevicePrinterTheme();
                Boolean isPrintCompanyLogo = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_LOGO");
                Boolean isPrintCompanyName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_NAME");
                Boolean isPrintCompanyAddress = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_ADDRESS");
                Boolean isPrintCompanyPhone = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_CONTACT");
                Boolean isPrintCompanyEmail = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_EMAIL");
                Boolean isPrintCompanyBankInfo = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_BANK_INFO");
                Boolean isPrintCompanyGSTIN = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_GSTIN");
                Boolean isPrintStoreName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_NAME");
                Boolean isPrintStoreAddress = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_ADDRESS");
                Boolean isPrintStorePhone = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_CONTACT");
                Boolean isPrintStoreEmail = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_EMAIL");
                Boolean isPrintStoreBankInfo = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_BANK_INFO");
                Boolean isPrintStoreGSTIN = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_GSTIN");
                Boolean isPrintPartyGSTIN = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_GSTIN");
                Boolean isPrintShippingInfo = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SHIPPING_ADDRESS");
                Integer minimumItemRows = CompanySettingService.getIntegerSettingsFromMap(companySettingsMap, "PRINT_NO_OF_MINIMUM_ROWS", 0);
                Boolean isPrintTaxdetails = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TAX_DETAILS");
                Boolean isPrintReceivedAmount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_RECEIVED_AMOUNT");
                Boolean isPrintBalanceAmount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BALANCE_AMOUNT");
                Boolean isPrintSalesMan = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SALES_MAN");
                Boolean isPrintPartyBalance = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_BALANCE");
                Boolean isPrintItemCode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ITEM_CODE");
                Boolean isPrintHsnCode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HSN_CODE");
                Boolean isPrintRegionalName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_REGIONAL_NAME");
                Boolean isPrintOriginalDuplicate = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ORIGINAL_DUPLICATE");
                Boolean isPrintTermsAndCondition = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TERMS_AND_CONDITIONS");
                String termsAndConditionsText = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "SET_TERMS_AND_CONDITIONS", "");
                Boolean isPrintSignatureText = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SIGNATURE");
                String signatureText = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SIGNATURE_TEXT", "");
                Boolean isPrintPaymentMode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PAYMENT_MODE");
                Boolean isEnableKFCess = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_KF_CESS");
                Boolean isEnableCess = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_CESS");
                Boolean isEnableCompoundScheme = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_COMPOSIT_SCHEME");
                String printPaperSize = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");
                String purchaseReturnHeaderString = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "SET_PURCHASE_RETURN_HEADER", "PURCHASE RETURN");
                Boolean isPrintGrossAmount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_GROSS_AMOUNT");
                Boolean isPrintDiscount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_DISCOUNT");
                Boolean isPrintBillDiscount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BILL_DISCOUNT");
                Boolean isPrintOtherExpense = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_OTHER_EXPENSE");
                Boolean isPrintFreightCharge = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_FREIGHT_CHARGE");
                Boolean isPrintRoundOff = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ROUND_OFF");


                // The first StringAlign argument is a width in characters. The pieces of each row
                // are concatenated, so within a size they must add up to the full line width, or
                // later columns shift. Widths: 48 for EIGHTY, 64 for ONE_HUNDRED_AND_TEN, 32
                // otherwise.
                StringAlign fullWidthAlignCenter, headerStringAlign3, headerStringAlign31, footerStringAlign2;
                StringAlign headerLeftAlign, headerRightAlign, itemNameAlign, itemTaxRateAlign, itemQtyAlign, itemUnitRateAlign, itemTotalAlign, footerAlign1, footerAlign2, itemTotalHeaderAlign, depositAlign;


                // Worked example for EIGHTY: an item row is 19 name + 5 tax + 8 qty + 8 price + 8
                // amount = 48. The total row is 27 + 5 + 16 = 48, and the header pair is 24 + 24 =
                // 48.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {

                    nPrintWidth = 576;
                    fullWidthAlignCenter = new StringAlign(48, 1);
                    headerStringAlign3 = new StringAlign(48, 0);
                    headerStringAlign31 = new StringAlign(36, 1);
                    footerStringAlign2 = new StringAlign(48, 2);
                    headerLeftAlign = new StringAlign(24, 0);
                    headerRightAlign = new StringAlign(24, 2);
                    itemNameAlign = new StringAlign(19, 0);
                    itemTaxRateAlign = new StringAlign(5,1);
                    itemQtyAlign = new StringAlign(8,1);
                    itemUnitRateAlign = new StringAlign(8,2);
                    itemTotalAlign = new StringAlign(8, 2);
                    footerAlign1 = new StringAlign(27, 0);
                    footerAlign2 = new StringAlign(5, 1);
                    itemTotalHeaderAlign = new StringAlign(16, 2);
                    depositAlign = new StringAlign(32, 0);

                    // The compound scheme drops the tax column by giving it width 0. Its space
                    // goes to the other columns: 20 + 8 + 10 + 10 = 48.
                    if (isEnableCompoundScheme == true) {
                        itemNameAlign = new StringAlign(20, 0);
                        itemTaxRateAlign = new StringAlign(0,1);
                        itemUnitRateAlign = new StringAlign(10,2);
                        itemTotalAlign = new StringAlign(10, 2);
                    }
                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    nPrintWidth = 576;
                    fullWidthAlignCenter = new StringAlign(64, 1);
                    headerStringAlign3 = new StringAlign(64, 0);
                    headerStringAlign31 = new StringAlign(56, 1);
                    footerStringAlign2 = new StringAlign(64, 2);
                    headerLeftAlign = new StringAlign(32, 0);
                    headerRightAlign = new StringAlign(32, 2);
                    itemNameAlign = new StringAlign(26, 0);
                    itemQtyAlign = new StringAlign(10,1);
                    itemTaxRateAlign = new StringAlign(8,1);
                    itemUnitRateAlign = new StringAlign(10,2);
                    itemTotalAlign = new StringAlign(10, 2);
                    footerAlign1 = new StringAlign(36, 0);
                    footerAlign2 = new StringAlign(8, 1);
                    itemTotalHeaderAlign = new StringAlign(20, 2);
                    depositAlign = new StringAlign(20, 0);

                    // Same rule at 64 characters: 26 + 8 + 10 + 10 + 10 without the scheme, and 34
                    // + 10 + 10 + 10 with it.
                    if (isEnableCompoundScheme == true) {
                        itemNameAlign = new StringAlign(34, 0);
                        itemTaxRateAlign = new StringAlign(0,1);
                        itemUnitRateAlign = new StringAlign(10,2);
                        itemTotalAlign = new StringAlign(10, 2);
                    }
                } else {
                    // Narrow layout: 5 + 5 + 6 + 8 + 8 = 32 for item rows and 10 + 6 + 16 = 32 for
                    // the total row. The 5-character name column fits only because item rows leave
                    // it blank.
                    fullWidthAlignCenter = new StringAlign(32, 1);
                    nPrintWidth = 384;
                    headerStringAlign3 = new StringAlign(32, 0);
                    headerStringAlign31 = new StringAlign(24, 1);
                    footerStringAlign2 = new StringAlign(32, 2);
                    headerLeftAlign = new StringAlign(16, 0);
                    headerRightAlign = new StringAlign(16, 2);
                    itemNameAlign = new StringAlign(5, 0);
                    itemTaxRateAlign = new StringAlign(5,1);
                    itemQtyAlign = new StringAlign(6,1);
                    itemUnitRateAlign = new StringAlign(8,2);
                    itemTotalAlign = new StringAlign(8, 2);
                    footerAlign1 = new StringAlign(10, 0);
                    footerAlign2 = new StringAlign(6, 1);
                    itemTotalHeaderAlign = new StringAlign(16, 2);
                    depositAlign = new StringAlign(16, 0);

                    // With the compound scheme, 8 + 6 + 9 + 9 = 32 once the tax column is set to
                    // width 0.
                    if (isEnableCompoundScheme == true) {
                        itemNameAlign = new StringAlign(8, 0);
                        itemTaxRateAlign = new StringAlign(0,1);
                        itemUnitRateAlign = new StringAlign(9,2);
                        itemTotalAlign = new StringAlign(9, 2);
                    }
                }

                // These defaults apply when no device, store or company is found. They decide the
                // tax labels and the CGST/SGST split below.
                TaxType taxType = TaxType.GST;
                LocationType locationType = LocationType.STATE;
                Vendor vendor = null;
                Double vendorBalance = 0.0;
                // The vendor and ledger are looked up only for a non-empty uid. Otherwise the
                // vendor stays null and the balance stays 0.0, which is what the party balance
                // line prints.
                if (purchaseReturn.getPrrVendorUid() != null && !purchaseReturn.getPrrVendorUid().isEmpty()) {
                    vendor = vendorService.findByUid(purchaseReturn.getPrrVendorUid());
                    AccountLedger accountLedger = accountLedgerService.findPartyWithBalance(purchaseReturn.getPrrVendorUid());
                    if(accountLedger != null) {
                        vendorBalance = accountLedger.getBalance();
                    }
                }

                String companyLogo = null;
                // This starts empty rather than null, so without a company the signature line
                // reads "For " instead of "For null".
                String companyName = "";
                String storeName = null;
                String companyAddressLine1 = null;
                String companyAddressLine2 = null;
                String companyCity = null;
                String companyPinCode = null;
                String companyState = null;
                String storeAddressLine1 = null;
                String storeAddressLine2 = null;
                String storeCity = null;
                String storePinCode = null;
                String storeState = null;
                String storePhone = null;
                String storeEmail = null;
                String companyGSTNumber = null;
                String storeGSTNumber = null;
                String companyBrandPhone = null;
                String companyBrandEmail = null;
                String taxRegLabel = "";
                String taxLabel = "";
                // Device to store to company: a missing link leaves every later header field null,
                // and null or empty fields are skipped when printing.
                DeviceInfo device = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if (device != null) {
                    Store store = storeService.findByUid(device.getStoreUid());
                    if (store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if (company != null) {
                            companyLogo = company.getLogo();
                            companyName = company.getName();
                            companyAddressLine1 = company.getAddressLine1();
                            companyAddressLine2 = company.getAddressLine2();
                            companyGSTNumber = company.getCompanyGSTNumber();
                            companyPinCode = company.getPinCode();
                            companyCity = company.getCity();
                            companyState = company.getState();
                            companyBrandPhone = company.getBrandPhone();
                            companyBrandEmail = company.getBrandEmail();
                            String companyBankName = null;
                            if (company.getBankName() != null) {
                                companyBankName = company.getBankName();
                            }
                            String companyBankAccountPhone = null;
                            if (company.getBankAccNo() != null) {
                                companyBankAccountPhone = company.getBankAccNo();
                            }
                            String companyBankIFSC = null;
                            if (company.getBankIFSC() != null) {
                                companyBankIFSC = company.getBankIFSC();
                            }

                            // Null labels become "" so that concatenating them never prints
                            // "null".
                            taxRegLabel = company.getTaxRegLabel() == null ? ""  : company.getTaxRegLabel();
                            taxLabel = company.getTaxLabel() == null ? ""  : company.getTaxLabel();
                            // Later code calls taxType.equals and locationType.equals, so the
                            // company must supply non-null values here.
                            taxType = company.getCompanyTaxType();
                            locationType = company.getCompanyLocationType();
                        }

                        storeName = store.getName();
                        storeAddressLine1 = store.getAddressLine1();
                        storeAddressLine2 = store.getAddressLine2();
                        storeGSTNumber = store.getStoreGSTNumber();
                        storePinCode = store.getPinCode();
                        storeCity = store.getCity();
                        storeState = store.getState();
                        storePhone = store.getPhone();
                        storeEmail = store.getEmail();

                        String storeBankName = null;
                        if (store.getBankName() != null) {
                            storeBankName = store.getBankName();
                        }
                        String storeBankAccountPhone = null;
                        if (store.getBankAccNo() != null) {
                            storeBankAccountPhone = store.getBankAccNo();
                        }
                        String storeBankIFSC = null;
                        if (store.getBankIFSC() != null) {
                            storeBankIFSC = store.getBankIFSC();
                        }
                    }
                }
                try {
                    String strTopDepartment = "";
                    // An empty string formatted across the full width with "-" gives the separator
                    // line. It is reformatted before each later use with the same arguments.
                    String strTitle = fullWidthAlignCenter.format(strTopDepartment, "-");
                    Integer noOfPrint = SettingService.getNoOfPrint();
                    Integer isTaxInclusive = SettingService.isItemTableInclusive();
                    // The whole receipt is repeated once per configured copy. A count of 0 prints
                    // nothing, but the drawer is still kicked after the loop.
                    for (int i = 0; i < noOfPrint; i++) {
                        // The logo is stored as text whose image data follows the first comma and
                        // is decoded as Base64. With no comma, indexOf returns -1 and the whole
                        // string is decoded.
                        if (companyLogo != null && !companyLogo.isEmpty() && isPrintCompanyLogo) {
                            int start = companyLogo.indexOf(",");
                            byte[] imageBytes = Base64.decode(companyLogo.substring(start + 1, companyLogo.length()), Base64.DEFAULT);
                            Bitmap bmpLogo = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                            posPtr.POS_PrintPicture(bmpLogo, nPrintWidth, 1, nCompressMethod);
                        }
                        if (companyName != null && !companyName.isEmpty() && isPrintCompanyName)
                            posPtr.POS_TextOut(companyName + "\r\n", 0, 0, 0, 0, 0, 0);
                        if (storeName != null && !storeName.isEmpty() && isPrintStoreName)
                            posPtr.POS_TextOut(storeName + "\r\n", 0, 0, 0, 0, 0, 0);
                        // Company details take precedence. Store address, phone, email and GSTIN
                        // are printed only when the matching company flag is off.
                        if (isPrintCompanyAddress) {
                            if (companyAddressLine1 != null && !companyAddressLine1.isEmpty())
                                posPtr.POS_TextOut(companyAddressLine1 + "\r\n", 0, 0, 0, 0, 0, 0);
                            if (companyAddressLine2 != null && !companyAddressLine2.isEmpty())
                                posPtr.POS_TextOut(companyAddressLine2 + "\r\n", 0, 0, 0, 0, 0, 0);
                            if (companyCity != null && !companyCity.isEmpty())
                                posPtr.POS_TextOut(companyCity + "\r\n", 0, 0, 0, 0, 0, 0);
                            if (companyState != null && !companyState.isEmpty())
                                posPtr.POS_TextOut(companyState + "\r\n", 0, 0, 0, 0, 0, 0);
                            if (companyPinCode != null && !companyPinCode.isEmpty())
                                posPtr.POS_TextOut(companyPinCode + "\r\n", 0, 0, 0, 0, 0, 0);
                        } else if (isPrintStoreAddress) {
                            if (storeAddressLine1 != null && !storeAddressLine1.isEmpty())
                                posPtr.POS_TextOut(storeAddressLine1 + "\r\n", 0, 0, 0, 0, 0, 0);
                            if (storeAddressLine2 != null && !storeAddressLine2.isEmpty())
                                posPtr.POS_TextOut(storeAddressLine2 + "\r\n", 0, 0, 0, 0, 0, 0);
                            if (storeCity != null && !storeCity.isEmpty())
                                posPtr.POS_TextOut(storeCity + "\r\n", 0, 0, 0, 0, 0, 0);
                            if (storeState != null && !storeState.isEmpty())
                                posPtr.POS_TextOut(storeState + "\r\n", 0, 0, 0, 0, 0, 0);
                            if (storePinCode != null && !storePinCode.isEmpty())
                                posPtr.POS_TextOut(storePinCode + "\r\n", 0, 0, 0, 0, 0, 0);
                        }
                        if (isPrintCompanyPhone) {
                            if (companyBrandPhone != null && !companyBrandPhone.isEmpty())
                                posPtr.POS_TextOut(companyBrandPhone + "\r\n", 0, 0, 0, 0, 0, 0);
                        } else if (isPrintStorePhone) {
                            if (storePhone != null && !storePhone.isEmpty())
                                posPtr.POS_TextOut(storePhone + "\r\n", 0, 0, 0, 0, 0, 0);
                        }
                        if (isPrintCompanyEmail) {
                            if (companyBrandEmail != null && !companyBrandEmail.isEmpty())
                                posPtr.POS_TextOut(companyBrandEmail + "\r\n", 0, 0, 0, 0, 0, 0);
                        } else if (isPrintStoreEmail) {
                            if (storeEmail != null && !storeEmail.isEmpty())
                                posPtr.POS_TextOut(storeEmail + "\r\n", 0, 0, 0, 0, 0, 0);
                        }

                        // GST prints "GSTIN : ", GST_GLOBAL prints the company's own registration
                        // label, and any other type prints "TRN : ".
                        String gstNo = "";
                        if(taxType.equals(TaxType.GST))
                            gstNo = "GSTIN : ";
                        else if(taxType.equals(TaxType.GST_GLOBAL))
                            gstNo = taxRegLabel +" : ";
                        else
                            gstNo = "TRN : ";

                        String gstInfo = "";
                        // With the flag on but no number stored, only the label is printed. The
                        // line is skipped only when both GSTIN flags are off.
                        if (isPrintCompanyGSTIN) {
                            gstInfo = gstInfo + gstNo + (companyGSTNumber == null ? "" : companyGSTNumber);
                        } else {
                            if (isPrintStoreGSTIN) {
                                gstInfo = gstInfo + gstNo + (storeGSTNumber == null ? "" : storeGSTNumber);
                            }
                        }

                        if (gstInfo != null && !gstInfo.isEmpty())
                            posPtr.POS_TextOut(gstInfo + "\r\n", 0, 0, 0, 0, 0, 0);

                        String headerText = purchaseReturnHeaderString;
                        posPtr.POS_TextOut(headerText + "\r\n", 0, 0, 0, 0, 0, 0);

                        // Prefix and number are joined with no separator, so prefix "PR" and
                        // number "12" print as "Ret.No:PR12".
                        String invoiceNo = "Ret.No:" + (purchaseReturn.getPrrNoPrefix() == null ? "" : purchaseReturn.getPrrNoPrefix()) + (purchaseReturn.getPrrNumber() == null ? "" : purchaseReturn.getPrrNumber());
                        String invoiceNoAlign = headerLeftAlign.format(invoiceNo, null);
                        // The stored date is read as yyyy-MM-dd'T'HH:mm:ss and printed as
                        // dd-MM-yyyy, so the time of day is dropped.
                        String invoiceDate = "Date:" + (GeneralMethods.convertDateFormat(purchaseReturn.getPrrDate(),"yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy"));
                        String invoiceDateAlgin = headerRightAlign.format(invoiceDate, null);
                        String invoiceNoAndDate = invoiceNoAlign + invoiceDateAlgin;
                        posPtr.POS_TextOut(invoiceNoAndDate + "\r\n", 0, 0, 0, 0, 0, 0);

                        String customer = "";
                        String customerInfo = "";
                        String customerAddress = "";
                        String customerGST = "";
                        String customerPhone = "";
                        // Without a resolved vendor, address, phone and tax number stay empty, so
                        // only the name line prints below.
                        if(vendor != null){
                            customer = "Vendor: " + vendor.getVenName();
                            customerInfo = "";
                            customerInfo += (vendor.getVenAddressLine1() != null && !vendor.getVenAddressLine1().isEmpty()) ? (vendor.getVenAddressLine1() + ", ") : "";
                            customerInfo += (vendor.getVenAddressLine2() != null && !vendor.getVenAddressLine2().isEmpty()) ?  (vendor.getVenAddressLine2() + ", "): "";
                            customerInfo += (vendor.getVenCity() != null && !vendor.getVenCity().isEmpty()) ? (vendor.getVenCity() + ", ") : "";
                            // Each present part keeps a trailing ", ". A missing pin code adds " "
                            // instead. So whenever the vendor exists this string is non-empty and
                            // the address line always prints, even if it holds only a space.
                            customerAddress = customerInfo + (vendor.getVenPinCode() != null && !vendor.getVenPinCode().isEmpty() ? (vendor.getVenPinCode()+ ", ") : " ");
                            // The "Ph: " prefix is always added for a resolved vendor, so the
                            // phone line prints even when no number is stored.
                            customerPhone = "Ph: " + (vendor.getVenPhone() != null && !vendor.getVenPhone().isEmpty() ? (vendor.getVenPhone()) : "");
                            customerGST = "";
                            if(taxType.equals(TaxType.GST))
                                customerGST = "GSTIN: ";
                            else if(taxType.equals(TaxType.GST_GLOBAL))
                                customerGST = taxRegLabel + " : ";
                            else
                                customerGST = "TRN : ";
                            // This also always holds at least the label. Whether it prints depends
                            // only on isPrintPartyGSTIN.
                            customerGST = customerGST + (vendor.getVenTaxRegNo() != null && !vendor.getVenTaxRegNo().isEmpty() ? vendor.getVenTaxRegNo() : "");
                        }else {
                            // Falls back to the vendor name stored on the return when the vendor
                            // record is absent or the uid is empty.
                            customer = "Vendor: " + (purchaseReturn.getPrrVendorName() != null && !purchaseReturn.getPrrVendorName().isEmpty() ? purchaseReturn.getPrrVendorName() : "");
                        }

                        String customerAlign1 = headerStringAlign3.format(customer, null);
                        posPtr.POS_TextOut(customerAlign1 + "\r\n", 0, 0, 0, 0, 0, 0);
                        if (customerAddress != null && !customerAddress.isEmpty()) {
                            customerAlign1 = headerStringAlign3.format(customerAddress, null);
                            posPtr.POS_TextOut(customerAlign1 + "\r\n", 0, 0, 0, 0, 0, 0);
                        }

                        if (customerPhone != null && !customerPhone.isEmpty()) {
                            customerAlign1 = headerStringAlign3.format(customerPhone, null);
                            posPtr.POS_TextOut(customerAlign1 + "\r\n", 0, 0, 0, 0, 0, 0);
                        }
                        if (customerGST != null && !customerGST.isEmpty() && isPrintPartyGSTIN) {
                            customerAlign1 = headerStringAlign3.format(customerGST, null);
                            posPtr.POS_TextOut(customerAlign1 + "\r\n", 0, 0, 0, 0, 0, 0);
                        }

                        // This second pair shows the vendor's invoice number and date that the
                        // return refers to.
                        String vendorInvNo = "Inv.No:" + (purchaseReturn.getPrrInvoiceNumber() == null ? "" : purchaseReturn.getPrrInvoiceNumber());
                        String vendorInvoiceNoAlign = headerLeftAlign.format(vendorInvNo, null);
                        String vendorInvDate = "Inv.Date:" + (GeneralMethods.convertDateFormat(purchaseReturn.getPrrInvoiceDate(),"yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy"));
                        String vendorInvoiceDateAlgin = headerRightAlign.format(vendorInvDate, null);
                        String vendorInvoiceNoAndDate = vendorInvoiceNoAlign + vendorInvoiceDateAlgin;
                        posPtr.POS_TextOut(vendorInvoiceNoAndDate + "\r\n", 0, 0, 0, 0, 0, 0);

                        posPtr.POS_TextOut(strTitle + "\r\n", 0, 0, 0, 0, 0, 0);
                        String item = itemNameAlign.format("ITEM", null);
                        String price = itemUnitRateAlign.format("PRICE", null);
                        String qty = itemQtyAlign.format("QTY", null);
                        String amount = itemTotalAlign.format("AMOUNT", null);

                        String itemQtyPriceAmount;
                        if(isEnableCompoundScheme){
                            itemQtyPriceAmount = item + qty + price + amount;
                        }else{
                            // The header of the tax column follows the tax type: "GST", the
                            // company's taxLabel for GST_GLOBAL, or "VAT" otherwise.
                            String taxTypeStr = itemTaxRateAlign.format((taxType.equals(TaxType.GST)) ? "GST" : (taxType.equals(TaxType.GST_GLOBAL) ? taxLabel : "VAT"), null);
                            itemQtyPriceAmount = item + taxTypeStr + qty + price + amount;
                        }

                        posPtr.POS_TextOut(itemQtyPriceAmount + "\r\n", 0, 0, 0, 0, 0, 0);
                        strTitle = fullWidthAlignCenter.format(strTopDepartment, "-");
                        posPtr.POS_TextOut(strTitle + "\r\n", 0, 0, 0, 0, 0, 0);
                        Double totalItems = 0.0;
                        // Net amounts are grouped by tax percent, keyed on the Double value. Rates
                        // must be exactly equal to share a row. HashMap iteration order is
                        // unspecified, so the breakup rows below are not sorted by rate.
                        HashMap<Double, Double> gstAmounts = new HashMap<>();
                        for (PurchaseReturnLineItem lineItem : purchaseReturn.getPurchaseReturnLineItems()) {
                            // When regional name, item code or HSN printing is enabled, each line
                            // item must resolve to a product, because its fields are read without
                            // a null check.
                            Product product = productService.findByUid(lineItem.getPrlItemUid());

                            // Missing rate, discount and tax percentages count as 0 for the price
                            // calculation and the tax grouping.
                            Double prrRate = lineItem.getPrlRate() == null ? 0 : lineItem.getPrlRate();
                            Double prrDiscount = lineItem.getPrlDiscountPer() == null ? 0 : lineItem.getPrlDiscountPer();
                            Double prrTaxVAT = lineItem.getPrlTaxPer() == null ? 0 : lineItem.getPrlTaxPer();
                            Double prrKFCess = lineItem.getPrlKFCessPer() == null ? 0 : lineItem.getPrlKFCessPer();
                            Double prrCessPer = lineItem.getPrlCessPer() == null ? 0 : lineItem.getPrlCessPer();
                            Double prrAddCessRate = lineItem.getPrlAddCessRate() == null ? 0 : lineItem.getPrlAddCessRate();

                            // Net amounts summed per tax rate for the tax breakup
                            Double gstAmount = 0.0;
                            if (gstAmounts.containsKey(prrTaxVAT))
                                gstAmount = gstAmounts.get(prrTaxVAT);

                            gstAmounts.put(prrTaxVAT, gstAmount + (lineItem.getPrlNetAmount() == null ? 0 : lineItem.getPrlNetAmount()));
                            totalItems += lineItem.getPrlQty();
                            Double perTax = prrTaxVAT + prrKFCess + prrCessPer;
                            Double itemAddCess = 0.0;

                            String strItemValue = "";
                            String strPurchaseValue = "";
                            // The item-table setting picks the basis for every line. When it is 1,
                            // the row shows the net price and getPrlAmount; otherwise it shows the
                            // gross price and getPrlNetAmount. The total row below uses the same
                            // switch, so the total matches the rows.
                            if(isTaxInclusive == 1){
                                strItemValue = GeneralMethods.formatNumber(mContext, GeneralMethods.getNetPrice(mContext,prrRate, prrDiscount, prrTaxVAT,lineItem.getPrlTaxIncl(), prrKFCess, prrCessPer, prrAddCessRate));
                                strPurchaseValue = GeneralMethods.formatNumber(mContext, lineItem.getPrlAmount());
                            } else {
                                strItemValue = GeneralMethods.formatNumber(mContext, GeneralMethods.getGrossPrice(mContext,prrRate, prrDiscount, prrTaxVAT,lineItem.getPrlTaxIncl(), prrKFCess, prrCessPer, prrAddCessRate));
                                strPurchaseValue = GeneralMethods.formatNumber(mContext, lineItem.getPrlNetAmount());
                            }
                            // The name column is left blank on the numbers row. The item name is
                            // printed on its own full-width line above, so long names cannot push
                            // the numeric columns out of line.
                            String itemNameAlign1 = itemNameAlign.format("", null);
                            String itemQtyAlign1 = itemQtyAlign.format(lineItem.getPrlQty() + "", null);
                            String itemUnitRateAlign1 = itemUnitRateAlign.format(strItemValue, null);
                            String itemTotalAlign1 = itemTotalAlign.format(strPurchaseValue, null);

                            String itemCol;
                            if(isEnableCompoundScheme){
                                itemCol = itemNameAlign1 + itemQtyAlign1 + itemUnitRateAlign1 + itemTotalAlign1;
                            }else{
                                // The rate label comes from Double.toString, so 5 prints as
                                // "5.0%". It reads getPrlTaxPer directly, so the value must not be
                                // null when the tax column is shown.
                                String itemTaxRateAlign1 = itemTaxRateAlign.format(lineItem.getPrlTaxPer().toString() + "%", null);
                                itemCol = itemNameAlign1 + itemTaxRateAlign1 + itemQtyAlign1 + itemUnitRateAlign1 + itemTotalAlign1;
                            }

                            // Per item, the order is: the name line, then the optional regional
                            // name, code and HSN lines, then the numbers row.
                            String itemName = lineItem.getPrlItemName();
                            itemNameAlign1 = headerStringAlign3.format(itemName, null);
                            posPtr.POS_TextOut(itemNameAlign1 + "\r\n", 0, 0, 0, 0, 0, 0);
                            if(isPrintRegionalName && product.getRegionalName() != null && !product.getRegionalName().isEmpty()){
                                itemName = product.getRegionalName();
                                itemNameAlign1 = headerStringAlign3.format(itemName, null);
                                posPtr.POS_TextOut(itemNameAlign1 + "\r\n", 0, 0, 0, 0, 0, 0);
                            }

                            if(isPrintItemCode && product.getCode() != null && !product.getCode().isEmpty()){
                                itemName = "Code: " + product.getCode();
                                itemNameAlign1 = headerStringAlign3.format(itemName, null);
                                posPtr.POS_TextOut(itemNameAlign1 + "\r\n", 0, 0, 0, 0, 0, 0);
                            }

                            if(isPrintHsnCode && product.getHsnCode() != null && !product.getHsnCode().isEmpty()){
                                itemName = "HSN: " + product.getHsnCode();
                                itemNameAlign1 = headerStringAlign3.format(itemName, null);
                                posPtr.POS_TextOut(itemNameAlign1 + "\r\n", 0, 0, 0, 0, 0, 0);
                            }

                            posPtr.POS_TextOut(itemCol + "\r\n", 0, 0, 0, 0, 0, 0);
                        }
                        strTitle = fullWidthAlignCenter.format(strTopDepartment, "-");
                        posPtr.POS_TextOut(strTitle + "\r\n", 0, 0, 0, 0, 0, 0);

                        // The quantity column sums getPrlQty over all lines, so every line item
                        // needs a non-null quantity.
                        String totalText = footerAlign1.format("Total", null);
                        String totalQty = footerAlign2.format(GeneralMethods.formatNumber(mContext, totalItems), null);

                        String strPurchaseValue = "";
                        // Keep this switch in step with the per-line one above. getPrrAmount pairs
                        // with getPrlAmount, and getPrrNetAmount with getPrlNetAmount.
                        if (isTaxInclusive == 1) {
                            strPurchaseValue = GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrAmount());
                        } else {
                            strPurchaseValue = GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrNetAmount());
                        }
                        String totalAmt = itemTotalHeaderAlign.format(strPurchaseValue, null);
                        String totalCol = totalText + totalQty + totalAmt;
                        posPtr.POS_TextOut(totalCol + "\r\n", 0, 0, 0, 0, 0, 0);
                        strTitle = fullWidthAlignCenter.format(strTopDepartment, "-");
                        posPtr.POS_TextOut(strTitle + "\r\n", 0, 0, 0, 0, 0, 0);


                        // The tax breakup is shown only outside the compound scheme. The closing
                        // separator prints even when tax details are off.
                        if (!isEnableCompoundScheme) {
                            if (isPrintTaxdetails) {
                                String taxNameCol = " ";
                                String strGross = "Gross";
                                String strTax = "Tax";
                                // The header row mirrors the breakup rows: a leading space, then
                                // two amount-width columns for Gross and Tax.
                                String subGrossTotal = itemTotalAlign.format(strGross, null) + itemTotalAlign.format(strTax, null);
                                taxNameCol += subGrossTotal;
                                posPtr.POS_TextOut(taxNameCol + "\r\n", 0, 0, 0, 0, 0, 0);
                                // Tax breakup per rate
                                for (Map.Entry<Double, Double> gstEntry : gstAmounts.entrySet()) {
                                    Double gstPerc = Double.valueOf(gstEntry.getKey().toString());
                                    Double grossAmount = Double.valueOf(gstEntry.getValue().toString());
                                    if (taxType.equals(TaxType.GST)) {

                                        Double cgstPer = gstPerc / 2;
                                        Double sgstPer = gstPerc / 2;

                                        // Tax here is computed from the summed net amount of that
                                        // rate. The line items' own tax amounts are not used.
                                        Double gstCgstAmount = grossAmount * (cgstPer / 100);
                                        Double gstSgstAmount = grossAmount * (sgstPer / 100);

                                        String cGState = "";
                                        String sGSCol = "";
                                        // STATE prints SGST as the second row; any other location
                                        // type prints UTGST. The percentage is the same either
                                        // way.
                                        if(locationType.equals(LocationType.STATE)) {
                                            cGState = "CGST@" + cgstPer + "%";
                                            sGSCol = "SGST@" + sgstPer + "%";
                                        }else{
                                            cGState = "CGST@" + cgstPer + "%";
                                            sGSCol = "UTGST@" + sgstPer + "%";
                                        }
                                        String itemCol1 = cGState + " " + itemTotalAlign.format(GeneralMethods.formatNumber(mContext, grossAmount), null) + itemTotalAlign.format(GeneralMethods.formatNumber(mContext, gstCgstAmount), null);
                                        String itemCol2 = sGSCol + " " + itemTotalAlign.format(GeneralMethods.formatNumber(mContext, grossAmount), null) + itemTotalAlign.format(GeneralMethods.formatNumber(mContext, gstSgstAmount), null);
                                        posPtr.POS_TextOut(itemCol1 + "\r\n", 0, 0, 0, 0, 0, 0);
                                        posPtr.POS_TextOut(itemCol2 + "\r\n", 0, 0, 0, 0, 0, 0);
                                    } else if(taxType.equals(TaxType.GST_GLOBAL)) {
                                        // GST_GLOBAL prints one row at the full rate, labelled
                                        // with the company's taxLabel. For example, net 200 at 5
                                        // gives 10.0.
                                        Double gstCgstAmount = grossAmount * (gstPerc / 100);
                                        String cGState = taxLabel + "@" + gstPerc + "%";
                                        String itemCol1 = cGState + " " + itemTotalAlign.format(GeneralMethods.formatNumber(mContext, grossAmount), null) + itemTotalAlign.format(GeneralMethods.formatNumber(mContext, gstCgstAmount), null);
                                        posPtr.POS_TextOut(itemCol1 + "\r\n", 0, 0, 0, 0, 0, 0);
                                    }else{
                                        // Every other tax type is labelled "VAT@" and uses the
                                        // full rate on a single row.
                                        Double gstCgstAmount = grossAmount * (gstPerc / 100);
                                        String cGState = "VAT@" + gstPerc + "%";
                                        String itemCol1 = cGState + " " + itemTotalAlign.format(GeneralMethods.formatNumber(mContext, grossAmount), null) + itemTotalAlign.format(GeneralMethods.formatNumber(mContext, gstCgstAmount), null);
                                        posPtr.POS_TextOut(itemCol1 + "\r\n", 0, 0, 0, 0, 0, 0);
                                    }
                                }
                            }
                            strTitle = fullWidthAlignCenter.format(strTopDepartment, "-");
                            posPtr.POS_TextOut(strTitle + "\r\n", 0, 0, 0, 0, 0, 0);


                        }

                        // There are three footer variants. The compound scheme shows no tax lines.
                        // Non-VAT types add cess lines. VAT adds gross, before-VAT, VAT and
                        // inclusive amounts. Every variant ends with Bill Amount.
                        if(isEnableCompoundScheme){
                            if(isPrintDiscount) {
                                // Only the discount and cess amounts are null-guarded here. The
                                // other amounts go to formatNumber as they are.
                                String strDiscount = "Discount: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrDiscount() == null ? 0 : purchaseReturn.getPrrDiscount());
                                strDiscount = footerStringAlign2.format(strDiscount, null);
                                posPtr.POS_TextOut(strDiscount + "\r\n", 0, 0, 0, 0, 0, 0);
                            }
                            if(isPrintBillDiscount) {
                                String strBillDiscount = "Bill Discount : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrBillDiscount());
                                strBillDiscount = footerStringAlign2.format(strBillDiscount, null);
                                posPtr.POS_TextOut(strBillDiscount + "\r\n", 0, 0, 0, 0, 0, 0);
                            }
                            if(isPrintOtherExpense) {
                                String strOtherCharge = "Other Expense: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrOtherExpense());
                                strOtherCharge = footerStringAlign2.format(strOtherCharge, null);
                                posPtr.POS_TextOut(strOtherCharge + "\r\n", 0, 0, 0, 0, 0, 0);
                            }
                            if(isPrintFreightCharge) {
                                String strFreightCharge = "Freight Charge: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrFreightCharge());
                                strFreightCharge = footerStringAlign2.format(strFreightCharge, null);
                                posPtr.POS_TextOut(strFreightCharge + "\r\n", 0, 0, 0, 0, 0, 0);
                            }
                            if(isPrintRoundOff) {
                                String strRoundOff = "Round Off : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrRoundOff());
                                strRoundOff = footerStringAlign2.format(strRoundOff, null);
                                posPtr.POS_TextOut(strRoundOff + "\r\n", 0, 0, 0, 0, 0, 0);
                            }

                            String strNetAmount = "Bill Amount : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrTotalAmount());
                            strNetAmount = footerStringAlign2.format(strNetAmount, null);
                            posPtr.POS_TextOut(strNetAmount + "\r\n", 0, 0, 0, 0, 0, 0);

                        }else{
                            // GST and GST_GLOBAL both take this branch. Only VAT gets the before
                            // and after VAT breakdown.
                            if(!taxType.equals(TaxType.VAT)){

                                if(isPrintDiscount) {
                                    String strDiscount = "Discount: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrDiscount() == null ? 0 : purchaseReturn.getPrrDiscount());
                                    strDiscount = footerStringAlign2.format(strDiscount, null);
                                    posPtr.POS_TextOut(strDiscount + "\r\n", 0, 0, 0, 0, 0, 0);
                                }

                                // For KF Cess
                                if(isEnableKFCess) {
                                    String cessAmtText = "KFCess: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrKFCessAmount() == null ? 0 : purchaseReturn.getPrrKFCessAmount());
                                    cessAmtText = footerStringAlign2.format(cessAmtText, null);
                                    posPtr.POS_TextOut(cessAmtText + "\r\n", 0, 0, 0, 0, 0, 0);
                                }

                                if(isEnableCess){
                                    String cessAmtText = "Cess Amt: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrCessAmount() == null ? 0 : purchaseReturn.getPrrCessAmount());
                                    cessAmtText = footerStringAlign2.format(cessAmtText, null);
                                    posPtr.POS_TextOut(cessAmtText + "\r\n", 0, 0, 0, 0, 0, 0);

                                    String addCessAmtText = "Add Cess: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrAddCessAmount() == null ? 0 : purchaseReturn.getPrrAddCessAmount());
                                    addCessAmtText = footerStringAlign2.format(addCessAmtText, null);
                                    posPtr.POS_TextOut(addCessAmtText + "\r\n", 0, 0, 0, 0, 0, 0);
                                }

                                if(isPrintBillDiscount) {
                                    String strBillDiscount = "Bill Discount : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrBillDiscount());
                                    strBillDiscount = footerStringAlign2.format(strBillDiscount, null);
                                    posPtr.POS_TextOut(strBillDiscount + "\r\n", 0, 0, 0, 0, 0, 0);
                                }

                                if(isPrintOtherExpense) {
                                    String strOtherCharge = "Other Expense: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrOtherExpense());
                                    strOtherCharge = footerStringAlign2.format(strOtherCharge, null);
                                    posPtr.POS_TextOut(strOtherCharge + "\r\n", 0, 0, 0, 0, 0, 0);
                                }

                                if(isPrintFreightCharge) {
                                    String strFreightCharge = "Freight Charge: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrFreightCharge());
                                    strFreightCharge = footerStringAlign2.format(strFreightCharge, null);
                                    posPtr.POS_TextOut(strFreightCharge + "\r\n", 0, 0, 0, 0, 0, 0);
                                }

                                if(isPrintRoundOff) {
                                    String strRoundOff = "Round Off : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrRoundOff());
                                    strRoundOff = footerStringAlign2.format(strRoundOff, null);
                                    posPtr.POS_TextOut(strRoundOff + "\r\n", 0, 0, 0, 0, 0, 0);
                                }

                                String strNetAmount = "Bill Amount : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrTotalAmount());
                                strNetAmount = footerStringAlign2.format(strNetAmount, null);
                                posPtr.POS_TextOut(strNetAmount + "\r\n", 0, 0, 0, 0, 0, 0);

                            }else{
                                if(isPrintGrossAmount) {
                                    String strGross = "Gross Amount: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrGrossAmount());
                                    strGross = footerStringAlign2.format(strGross, null);
                                    posPtr.POS_TextOut(strGross + "\r\n", 0, 0, 0, 0, 0, 0);
                                }

                                if(isPrintDiscount) {
                                    String strDiscount = "Discount: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrDiscount() == null ? 0 : purchaseReturn.getPrrDiscount());
                                    strDiscount = footerStringAlign2.format(strDiscount, null);
                                    posPtr.POS_TextOut(strDiscount + "\r\n", 0, 0, 0, 0, 0, 0);
                                }

                                String strNet = "Total Before VAT : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrNetAmount());
                                strNet = footerStringAlign2.format(strNet, null);
                                posPtr.POS_TextOut(strNet + "\r\n", 0, 0, 0, 0, 0, 0);

                                String strTaxAmount = "VAT Amount : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrTaxAmount());
                                strTaxAmount = footerStringAlign2.format(strTaxAmount, null);
                                posPtr.POS_TextOut(strTaxAmount + "\r\n", 0, 0, 0, 0, 0, 0);

                                // For KF Cess
                                if(isEnableKFCess) {
                                    String cessAmtText = "KFCess: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrKFCessAmount() == null ? 0 : purchaseReturn.getPrrKFCessAmount());
                                    cessAmtText = footerStringAlign2.format(cessAmtText, null);
                                    posPtr.POS_TextOut(cessAmtText + "\r\n", 0, 0, 0, 0, 0, 0);
                                }

                                if(isEnableCess){
                                    String cessAmtText = "Cess Amt: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrCessAmount() == null ? 0 : purchaseReturn.getPrrCessAmount());
                                    cessAmtText = footerStringAlign2.format(cessAmtText, null);
                                    posPtr.POS_TextOut(cessAmtText + "\r\n", 0, 0, 0, 0, 0, 0);

                                    String addCessAmtText = "Add Cess: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrAddCessAmount() == null ? 0 : purchaseReturn.getPrrAddCessAmount());
                                    addCessAmtText = footerStringAlign2.format(addCessAmtText, null);
                                    posPtr.POS_TextOut(addCessAmtText + "\r\n", 0, 0, 0, 0, 0, 0);
                                }

                                String strAfterTax = "VAT Inclusive Amount : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrAmount());
                                strAfterTax = footerStringAlign2.format(strAfterTax, null);
                                posPtr.POS_TextOut(strAfterTax + "\r\n", 0, 0, 0, 0, 0, 0);


                                if(isPrintBillDiscount) {
                                    String strBillDiscount = "Bill Discount : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrBillDiscount());
                                    strBillDiscount = footerStringAlign2.format(strBillDiscount, null);
                                    posPtr.POS_TextOut(strBillDiscount + "\r\n", 0, 0, 0, 0, 0, 0);
                                }

                                if(isPrintOtherExpense) {
                                    String strOtherCharge = "Other Expense: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrOtherExpense());
                                    strOtherCharge = footerStringAlign2.format(strOtherCharge, null);
                                    posPtr.POS_TextOut(strOtherCharge + "\r\n", 0, 0, 0, 0, 0, 0);
                                }

                                if(isPrintFreightCharge) {
                                    String strFreightCharge = "Freight Charge: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrFreightCharge());
                                    strFreightCharge = footerStringAlign2.format(strFreightCharge, null);
                                    posPtr.POS_TextOut(strFreightCharge + "\r\n", 0, 0, 0, 0, 0, 0);
                                }

                                if(isPrintRoundOff) {
                                    String strRoundOff = "Round Off : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrRoundOff());
                                    strRoundOff = footerStringAlign2.format(strRoundOff, null);
                                    posPtr.POS_TextOut(strRoundOff + "\r\n", 0, 0, 0, 0, 0, 0);
                                }

                                String strNetAmount = "Bill Amount : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrTotalAmount());
                                strNetAmount = footerStringAlign2.format(strNetAmount, null);
                                posPtr.POS_TextOut(strNetAmount + "\r\n", 0, 0, 0, 0, 0, 0);
                            }
                        }


                        strTitle = fullWidthAlignCenter.format(strTopDepartment, "-");
                        posPtr.POS_TextOut(strTitle + "\r\n", 0, 0, 0, 0, 0, 0);

                        // The payment mode maps 0 to CASH, 1 to CARD and 2 to CREDIT; 3 and any
                        // other value map to "". It is computed even when not printed, so
                        // getPrrMOP must not be null.
                        String mode = purchaseReturn.getPrrMOP().equals(0) ? "" + "CASH" : purchaseReturn.getPrrMOP().equals(1) ? "" + "CARD" : purchaseReturn.getPrrMOP().equals(2) ? "" + "CREDIT" : purchaseReturn.getPrrMOP().equals(3) ? "" + "" : "";
                        String modeCol = "";
                        if (isPrintPaymentMode) {
                            modeCol = mode;
                            modeCol = "Payment Mode:" + modeCol;
                            posPtr.POS_TextOut(modeCol + "\r\n", 0, 0, 0, 0, 0, 0);
                        }

                        if(isPrintPartyBalance){
                            String partyBalanceStr = GeneralMethods.formatNumber(mContext, vendorBalance);
                            posPtr.POS_TextOut("Party Balance: " + partyBalanceStr + "\r\n", 0, 0, 0, 0, 0, 0);
                        }

                        if(isPrintSalesMan){
                            String salesman = "";
                            // The user who created the return is printed under the "Sales man"
                            // label. It is blank when the user is not found.
                            User user = userService.findByUid(purchaseReturn.getPrrCreatedBy());
                            if (user != null)
                                salesman = user.getUsername();

                            posPtr.POS_TextOut("Sales man : " + salesman + "\r\n", 0, 0, 0, 0, 0, 0);
                        }

                        String narration = purchaseReturn.getPrrNarration() == null ? "" : purchaseReturn.getPrrNarration();

                        // Terms go on a new line after the narration. With terms enabled this text
                        // is never empty, so a line prints even when both parts are blank.
                        String additionalContentText = narration + (isPrintTermsAndCondition ? "\n" +termsAndConditionsText : "");
                        if(additionalContentText != null && !additionalContentText.isEmpty()) {
                            posPtr.POS_TextOut(additionalContentText + "\r\n", 0, 0, 0, 0, 0, 0);
                        }
                        if(isPrintSignatureText){
                            // This reuses the last separator built above.
                            posPtr.POS_TextOut(strTitle + "\r\n", 0, 0, 0, 0, 0, 0);
                            posPtr.POS_TextOut("For " + companyName + "\r\n", 0, 0, 0, 0, 0, 0);
                            // Two blank feeds leave room for a handwritten signature above the
                            // signature text.
                            posPtr.POS_FeedLine();
                            posPtr.POS_FeedLine();
                            posPtr.POS_TextOut( signatureText + "\r\n", 0, 0, 0, 0, 0, 0);
                        }
                    }
                    // The drawer is kicked once per job, after all copies have been sent.
                    posPtr.POS_KickDrawer(0, 100);
                } catch (Exception ex) {

                }
            }
        }).start();

    }

}
