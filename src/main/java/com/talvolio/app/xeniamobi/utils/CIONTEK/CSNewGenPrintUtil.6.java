package com.talvolio.app.xeniamobi.utils.CIONTEK;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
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
 * Builds and prints a purchase receipt through CSPosApiHelper. Column widths depend on the device
 * printing size and the composite-scheme setting, and contents depend on the company settings map.
 */
public class CSNewGenPrintUtil {

    private Context mContext;

    DeviceInfoService deviceInfoService = new DeviceInfoService();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();
    CompanySettingService companySettingService = new CompanySettingService();
    ProductService productService = new ProductService();
    VendorService vendorService = new VendorService();
    AccountLedgerService accountLedgerService = new AccountLedgerService();
    HashMap<String, String> companySettingsMap = new HashMap<>();

    /**
     * posApiHelper is the shared instance from CSPosApiHelper.getInstance(), not a per-job object.
     */
    CSPosApiHelper posApiHelper = CSPosApiHelper.getInstance();
    /**
     * ret holds the return code of the last printer call. The code treats 0 as success and
     * anything else as failure.
     */
    int ret = -1;
    
    public void printPurchase(Purchase purchase) {
        
        // All printing runs on a new background thread, so the caller returns at once and gets no
        // result or error back. A return inside run() stops this job only, including any remaining
        // copies.
        new Thread(new Runnable() {
            @Override
            public void run() {

                // Every setting is read from companySettingsMap. Missing keys fall back to the
                // defaults given here: 0 minimum rows, "A4" paper size, "PURCHASE" as the header
                // title, and "" for the terms and signature text.
                Boolean printHeader = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HEADER");
                SettingService.getDevicePrinterTheme();
                Boolean printCompanyLogo = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_LOGO");
                Boolean printCompanyNameFlg = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_NAME");
                Boolean printCompanyAddressFlg = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_ADDRESS");
                Boolean printCompanyContactFlg = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_CONTACT");
                Boolean printCompanyEmailFlg = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_EMAIL");
                Boolean printCompanyBankInfoFlg = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_BANK_INFO");
                Boolean printCompanyGSTNoFlg = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_GSTIN");
                Boolean printStoreNameFlg = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_NAME");
                Boolean printStoreAddressFlg = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_ADDRESS");
                Boolean printStoreContactFlg = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_CONTACT");
                Boolean printStoreEmailFlg = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_EMAIL");
                Boolean printStoreBankInfoFlg = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_BANK_INFO");
                Boolean printStoreGSTNoFlg = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_GSTIN");
                Boolean printPartyGSTNoFlg = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_GSTIN");
                Boolean printShippingAddressFlg = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SHIPPING_ADDRESS");
                Integer printMinRows = companySettingService.getIntegerSettingsFromMap(companySettingsMap, "PRINT_NO_OF_MINIMUM_ROWS", 0);
                Boolean printTaxDetails = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TAX_DETAILS");
                Boolean printReceivedAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_RECEIVED_AMOUNT");
                Boolean printBalanceAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BALANCE_AMOUNT");
                Boolean printSalesMan = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SALES_MAN");
                Boolean printPartyBalance = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_BALANCE");
                Boolean printItemCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ITEM_CODE");
                Boolean printTaxableCategory = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HSN_CODE");
                Boolean printRegionalName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_REGIONAL_NAME");
                Boolean printOriginalDuplicate = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ORIGINAL_DUPLICATE");
                Boolean printTermsConditions = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TERMS_AND_CONDITIONS");
                String receiptTerms = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_TERMS_AND_CONDITIONS", "");
                Boolean printSignatureText = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SIGNATURE");
                String signatureText = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SIGNATURE_TEXT", "");
                Boolean printPaymentMode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PAYMENT_MODE");
                Boolean enableKFCessFlag = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_KF_CESS");
                Boolean enableCessFlag = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_CESS");
                Boolean enableCompositSchemeFlag = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_COMPOSIT_SCHEME");
                String printPageSize = companySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");
                String header = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_PURCHASE_HEADER", "PURCHASE");
                Boolean printGrossAmountFlg = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_GROSS_AMOUNT");
                Boolean printDiscountFlg = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_DISCOUNT");
                Boolean printBillDiscountFlg = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BILL_DISCOUNT");
                Boolean printOtherExpense = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_OTHER_EXPENSE");
                Boolean printFreightCharge = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_FREIGHT_CHARGE");
                Boolean printRoundOff = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ROUND_OFF");

                // These widths and aligners are fixed once per job from the printing size and stay
                // the same for every copy.
                int headerWidth, nameWidth, invWidth, dateWidth, itemWidth, gstWidth, qtyWidth, rateWidth, amountWidth;
                int itemTotalWidth, gstTotalWidth, qtyTotalWidth, rateTotalWidth, amountTotalWidth;
                int totalDescWidth,totalQtyWidth,totalAmtWidth;
                // StringAlign modes: 0 = left, 1 = centre, 2 = right
                StringAlign headerAlign, nameAlign, alignLeft, headerRight, invoiceAlign, dateAlign;
                StringAlign alignLeftFormat, itemAlign, gstAlign, qtyAlign, rateAlign, amountAlign;
                StringAlign itemTotalAlign, gstTotalAlign, qtyTotalAlign, rateTotalAlign, amountTotalAlign;
                StringAlign totalDescAlign, totalQtyAlign, totalAmtAlign;

                // Each printing size sets column widths that add up to headerWidth, which keeps
                // the table rows as wide as the separator. EIGHTY gives 19+5+8+8+8 = 48,
                // ONE_HUNDRED_AND_TEN gives 26+8+10+10+10 = 64, and other sizes give 5+5+6+8+8 =
                // 32. The totals row follows the same rule: 27+5+16, 36+8+20 and 10+6+16. Inv.No
                // plus Date follows it too: 24+24, 32+32 and 16+16.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    headerWidth = 48;
                    headerAlign = new StringAlign(headerWidth, 1);
                    alignLeft = new StringAlign(headerWidth, 0);
                    nameWidth = 36;
                    nameAlign = new StringAlign(nameWidth, 1);
                    invWidth = 24;
                    invoiceAlign = new StringAlign(invWidth, 0);
                    dateWidth = 24;
                    dateAlign = new StringAlign(dateWidth, 2);
                    itemWidth = 19;
                    itemAlign = new StringAlign(itemWidth, 0);
                    gstWidth = 5;
                    gstAlign = new StringAlign(gstWidth, 1);
                    qtyWidth = 8;
                    qtyAlign = new StringAlign(qtyWidth, 1);
                    rateWidth = 8;
                    rateAlign = new StringAlign(rateWidth, 2);
                    amountWidth = 8;
                    amountAlign = new StringAlign(amountWidth, 2);
                    itemTotalWidth = 19;
                    itemTotalAlign = new StringAlign(itemTotalWidth, 0);
                    gstTotalWidth = 5;
                    gstTotalAlign = new StringAlign(gstTotalWidth, 1);
                    qtyTotalWidth = 8;
                    qtyTotalAlign = new StringAlign(qtyTotalWidth, 1);
                    rateTotalWidth = 8;
                    rateTotalAlign = new StringAlign(rateTotalWidth, 2);
                    amountTotalWidth = 8;
                    amountTotalAlign = new StringAlign(amountTotalWidth, 2);
                    totalDescWidth = 27;
                    totalDescAlign = new StringAlign(totalDescWidth, 0);
                    totalQtyWidth = 5;
                    totalQtyAlign = new StringAlign(totalQtyWidth, 1);
                    totalAmtWidth = 16;
                    totalAmtAlign = new StringAlign(totalAmtWidth, 2);
                    alignLeftFormat = new StringAlign(32, 0);
                    headerRight = new StringAlign(headerWidth, 2);
                    // The composite scheme drops the tax column to width 0 and shares its space
                    // among the other columns, still totalling 48: 20+8+10+10. Header and
                    // line-item widths must change together or the columns stop lining up.
                    if (enableCompositSchemeFlag) {
                        itemTotalWidth = 20;
                        itemTotalAlign = new StringAlign(itemTotalWidth, 0);
                        gstTotalWidth = 0;
                        gstTotalAlign = new StringAlign(gstTotalWidth, 1);
                        rateTotalWidth = amountTotalWidth = 10;
                        rateTotalAlign = new StringAlign(rateTotalWidth, 2);
                        amountTotalAlign = new StringAlign(amountTotalWidth, 2);
                        itemWidth = 20;
                        itemAlign = new StringAlign(itemWidth, 0);
                        gstWidth = 0;
                        gstAlign = new StringAlign(gstWidth, 1);
                        rateWidth = amountWidth = 10;
                        rateAlign = new StringAlign(rateWidth, 2);
                        amountAlign = new StringAlign(amountWidth, 2);
                    }
                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    headerWidth = 64;
                    headerAlign = new StringAlign(headerWidth, 1);
                    alignLeft = new StringAlign(headerWidth, 0);
                    nameWidth = 56;
                    nameAlign = new StringAlign(nameWidth, 1);
                    invWidth = 32;
                    invoiceAlign = new StringAlign(invWidth, 0);
                    dateWidth = 32;
                    dateAlign = new StringAlign(dateWidth, 2);
                    itemWidth = 26;
                    itemAlign = new StringAlign(itemWidth, 0);
                    gstWidth = 8;
                    gstAlign = new StringAlign(gstWidth, 1);
                    qtyWidth = 10;
                    qtyAlign = new StringAlign(qtyWidth, 1);
                    rateWidth = 10;
                    rateAlign = new StringAlign(rateWidth, 2);
                    amountWidth = 10;
                    amountAlign = new StringAlign(amountWidth, 2);
                    itemTotalWidth = 26;
                    itemTotalAlign = new StringAlign(itemTotalWidth, 0);
                    qtyTotalWidth = 10;
                    qtyTotalAlign = new StringAlign(qtyTotalWidth, 1);
                    gstTotalWidth = 8;
                    gstTotalAlign = new StringAlign(gstTotalWidth, 1);
                    amountTotalWidth = 10;
                    amountTotalAlign = new StringAlign(amountTotalWidth, 2);
                    rateTotalWidth = 10;
                    rateTotalAlign = new StringAlign(rateTotalWidth, 2);
                    totalDescWidth = 36;
                    totalDescAlign = new StringAlign(totalDescWidth, 0);
                    totalQtyWidth = 8;
                    totalQtyAlign = new StringAlign(totalQtyWidth, 1);
                    totalAmtWidth = 20;
                    totalAmtAlign = new StringAlign(totalAmtWidth, 2);
                    alignLeftFormat = new StringAlign(20, 0);
                    headerRight = new StringAlign(headerWidth, 2);
                    // Composite layout at this size is 34+10+10+10 = 64, with no tax column.
                    if (enableCompositSchemeFlag) {
                        itemTotalWidth = 34;
                        itemTotalAlign = new StringAlign(itemTotalWidth, 0);
                        gstTotalWidth = 0;
                        gstTotalAlign = new StringAlign(gstTotalWidth, 1);
                        rateTotalWidth = amountTotalWidth = 10;
                        rateTotalAlign = new StringAlign(rateTotalWidth, 2);
                        amountTotalAlign = new StringAlign(amountTotalWidth, 2);
                        itemWidth = 34;
                        itemAlign = new StringAlign(itemWidth, 0);
                        gstWidth = 0;
                        gstAlign = new StringAlign(gstWidth, 1);
                        rateWidth = amountWidth = 10;
                        rateAlign = new StringAlign(rateWidth, 2);
                        amountAlign = new StringAlign(amountWidth, 2);
                    }
                } else {
                    headerWidth = 32;
                    headerAlign = new StringAlign(headerWidth, 1);
                    alignLeft = new StringAlign(headerWidth, 0);
                    nameWidth = 24;
                    nameAlign = new StringAlign(nameWidth, 1);
                    invWidth = 16;
                    invoiceAlign = new StringAlign(invWidth, 0);
                    dateWidth = 16;
                    dateAlign = new StringAlign(dateWidth, 2);
                    itemWidth = 5;
                    itemAlign = new StringAlign(itemWidth, 0);
                    gstWidth = 5;
                    gstAlign = new StringAlign(gstWidth, 1);
                    qtyWidth = 6;
                    qtyAlign = new StringAlign(qtyWidth, 1);
                    rateWidth = 8;
                    rateAlign = new StringAlign(rateWidth, 2);
                    amountWidth = 8;
                    amountAlign = new StringAlign(amountWidth, 2);
                    itemTotalWidth = 5;
                    itemTotalAlign = new StringAlign(itemTotalWidth, 0);
                    gstTotalWidth = 5;
                    gstTotalAlign = new StringAlign(gstTotalWidth, 1);
                    qtyTotalWidth = 6;
                    qtyTotalAlign = new StringAlign(qtyTotalWidth, 1);
                    rateTotalWidth = 8;
                    rateTotalAlign = new StringAlign(rateTotalWidth, 2);
                    amountTotalWidth = 8;
                    amountTotalAlign = new StringAlign(amountTotalWidth, 2);
                    totalDescWidth = 10;
                    totalDescAlign = new StringAlign(totalDescWidth, 0);
                    totalQtyWidth = 6;
                    totalQtyAlign = new StringAlign(totalQtyWidth, 1);
                    totalAmtWidth = 16;
                    totalAmtAlign = new StringAlign(totalAmtWidth, 2);
                    alignLeftFormat = new StringAlign(16, 0);
                    headerRight = new StringAlign(headerWidth, 2);
                    // Composite layout at this size is 8+6+9+9 = 32, with no tax column.
                    if (enableCompositSchemeFlag) {
                        itemTotalWidth = 8;
                        itemTotalAlign = new StringAlign(itemTotalWidth, 0);
                        gstTotalWidth = 0;
                        gstTotalAlign = new StringAlign(gstTotalWidth, 1);
                        rateTotalWidth = amountTotalWidth = 9;
                        rateTotalAlign = new StringAlign(rateTotalWidth, 2);
                        amountTotalAlign = new StringAlign(amountTotalWidth, 2);
                        itemWidth = 8;
                        itemAlign = new StringAlign(itemWidth, 0);
                        gstWidth = 0;
                        gstAlign = new StringAlign(gstWidth, 1);
                        rateWidth = amountWidth = 9;
                        rateAlign = new StringAlign(rateWidth, 2);
                        amountAlign = new StringAlign(amountWidth, 2);
                    }
                }

                // Printer initialisation runs once for all copies; every per-copy call below comes
                // after it.
                ret = posApiHelper.PrintInit(2, 24, 24, 0);

                TaxType taxType = TaxType.GST;
                LocationType locationType = LocationType.STATE;

                Vendor vendor = null;
                Double partyBalance = 0.0;

                // The vendor and its balance are looked up only when a vendor uid is present. With
                // no ledger entry, the party balance stays 0.0.
                if (purchase.getPurVendorUid() != null && !purchase.getPurVendorUid().isEmpty()) {
                    vendor = vendorService.findByUid(purchase.getPurVendorUid());

                    AccountLedger accountLedger = accountLedgerService.findPartyWithBalance(purchase.getPurVendorUid());
                    if (accountLedger != null)
                        partyBalance = accountLedger.getBalance();
                }

                // The header data comes from a chain: the device is found by its Android secure
                // ID, then its store, then that store's company. A missing link leaves the related
                // fields as "" and keeps the GST / STATE defaults.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                Store store = null;
                Company company = null;

                String companyName = "", storeName = "";
                String companyAddressLine1 = "", companyAddressLine2 = "", storeAddressLine1 = "", storeAddressLine2 = "";
                String companyGstNumber = "", storeGstNumber = "", companyLogoImagePath = "";
                String companyPinCode = "", companyCity = "", companyState = "", storePinCode = "", storeCity = "", storeState = "";
                String companyPhone = "", companyEmail = "", storePhone = "", storeEmail = "";
                String companyBankName = "", companyAccNo = "", companyIFSC = "", storeBankName = "", storeAccNo = "", storeIFSC = "";
                String companyTaxRegLabel = "", companyTaxLabel = "";

                if (deviceInfo != null) {
                    store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        company = companyService.findByUId(store.getCompanyUid());
                        if (company != null) {
                            companyName = company.getName();
                            companyAddressLine1 = company.getAddressLine1();
                            companyAddressLine2 = company.getAddressLine2();
                            companyPinCode = company.getPinCode();
                            companyCity = company.getCity();
                            companyState = company.getState();
                            companyPhone = company.getBrandPhone();
                            companyEmail = company.getBrandEmail();
                            companyLogoImagePath = company.getLogo();
                            companyGstNumber = company.getCompanyGSTNumber();
                            companyBankName = company.getBankName()==null?"":company.getBankName();
                            companyAccNo = company.getBankAccNo()==null?"":company.getBankAccNo();
                            companyIFSC = company.getBankIFSC()==null?"":company.getBankIFSC();
                            companyTaxRegLabel = (company.getTaxRegLabel() == null) ? "" : company.getTaxRegLabel();
                            companyTaxLabel = (company.getTaxLabel() == null) ? "" : company.getTaxLabel();
                            // The company's tax and location types replace the defaults above.
                            // They decide which tax labels, breakdown and footer lines are
                            // printed.
                            taxType = company.getCompanyTaxType();
                            locationType = company.getCompanyLocationType();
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
                        storeBankName = store.getBankName()==null?"":store.getBankName();
                        storeAccNo = store.getBankAccNo()==null?"":store.getBankAccNo();
                        storeIFSC = store.getBankIFSC()==null?"":store.getBankIFSC();
                    }
                }

                try {
                    String line = "";
                    // The separator is a row of '-' exactly headerWidth characters long: 32, 48 or
                    // 64.
                    String separator = headerAlign.format("", "-");
                    Integer noOfPrints = SettingService.getNoOfPrint();
                    Integer isItemTableInclusive = SettingService.isItemTableInclusive();

                    // Each copy rebuilds the full receipt and ends with its own PrintStart. If
                    // noOfPrints is 0, nothing is printed after PrintInit.
                    for (int i = 0; i < noOfPrints; i++) {
                        if (companyLogoImagePath != null && !companyLogoImagePath.isEmpty() && printCompanyLogo) {
                            // The logo setting may hold a data URI such as
                            // "data:image/png;base64,<data>", so everything up to and including
                            // the first comma is dropped before Base64 decoding. If there is no
                            // comma, indexOf returns -1, the substring starts at 0, and the whole
                            // string is decoded.
                            String cLogoStr = companyLogoImagePath.substring(companyLogoImagePath.indexOf(",") + 1);
                            byte[] decodedString = Base64.decode(cLogoStr, Base64.DEFAULT);
                            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                            posApiHelper.PrintSetAlign(1);
                            posApiHelper.PrintBmp(decodedByte);
                        }

                        // The company name gets its own font call. Everything after it uses the
                        // 24x24 font set next.
                        posApiHelper.PrintSetAlign(0);
                        ret = posApiHelper.PrintSetFont((byte) 16, (byte) 16, (byte) 0x33);

                        // A non-zero return from a font call abandons the whole job: no more lines
                        // are sent, no further copies are made, and PrintStart is never reached.
                        if (ret != 0) {
                            return;
                        }

                        // The company name uses nameAlign, which centres it in a width narrower
                        // than the header (24, 36 or 56). Both name checks run after their font
                        // calls, so a failed font call returns before anything is printed.
                        if (companyName != null && !companyName.isEmpty() && printCompanyNameFlg) {
                            final String strCompanyName = nameAlign.format(companyName,null);
                            posApiHelper.PrintStr(strCompanyName);
                        }

                        ret = posApiHelper.PrintSetFont((byte) 24, (byte) 24, (byte) 0);

                        if (ret != 0) {
                            return;
                        }

                        if (storeName != null && !storeName.isEmpty() && printStoreNameFlg) {
                            final String strStoreName = nameAlign.format(storeName,null);
                            posApiHelper.PrintStr(strStoreName);
                        }

                        // The company address takes priority: store address lines print only when
                        // the company-address flag is off. Contact, email and GSTIN below follow
                        // the same company-first rule.
                        if (printCompanyAddressFlg) {
                            if (companyAddressLine1 != null && !companyAddressLine1.isEmpty()) {
                                final String strCompanyAddressLine1 = headerAlign.format(companyAddressLine1,null);
                                posApiHelper.PrintStr(strCompanyAddressLine1);
                            }

                            if (companyAddressLine2 != null && !companyAddressLine2.isEmpty()) {
                                final String strCompanyAddressLine2 = headerAlign.format(companyAddressLine2,null);
                                posApiHelper.PrintStr(strCompanyAddressLine2);
                            }

                            if (companyCity != null && !companyCity.isEmpty()) {
                                final String strCompanyCity = headerAlign.format(companyCity,null);
                                posApiHelper.PrintStr(strCompanyCity);
                            }

                            if (companyState != null && !companyState.isEmpty()) {
                                final String strCompanyState = headerAlign.format(companyState,null);
                                posApiHelper.PrintStr(strCompanyState);
                            }

                            if (companyPinCode != null && !companyPinCode.isEmpty()) {
                                final String strCompanyPinCode = headerAlign.format(companyPinCode,null);
                                posApiHelper.PrintStr(strCompanyPinCode);
                            }
                        } else if (printStoreAddressFlg) {
                            if (storeAddressLine1 != null && !storeAddressLine1.isEmpty()) {
                                final String strStoreAddressLine1 = headerAlign.format(storeAddressLine1,null);
                                posApiHelper.PrintStr(strStoreAddressLine1);
                            }

                            if (storeAddressLine2 != null && !storeAddressLine2.isEmpty()) {
                                final String strStoreAddressLine2 = headerAlign.format(storeAddressLine2,null);
                                posApiHelper.PrintStr(strStoreAddressLine2);
                            }

                            if (storeCity != null && !storeCity.isEmpty()) {
                                final String strStoreCity = headerAlign.format(storeCity,null);
                                posApiHelper.PrintStr(strStoreCity);
                            }

                            if (storeState != null && !storeState.isEmpty()) {
                                final String strStoreState = headerAlign.format(storeState,null);
                                posApiHelper.PrintStr(strStoreState);
                            }

                            if (storePinCode != null && !storePinCode.isEmpty()) {
                                final String strStorePinCode = headerAlign.format(storePinCode,null);
                                posApiHelper.PrintStr(strStorePinCode);
                            }
                        }

                        if (printCompanyContactFlg) {
                            if (companyPhone != null && !companyPhone.isEmpty()) {
                                final String strCompanyPhone = headerAlign.format(companyPhone,null);
                                posApiHelper.PrintStr(strCompanyPhone);
                            }
                        } else if (printStoreContactFlg) {
                            if (storePhone != null && !storePhone.isEmpty()) {
                                final String strStorePhone = headerAlign.format(storePhone,null);
                                posApiHelper.PrintStr(strStorePhone);
                            }
                        }

                        if (printCompanyEmailFlg) {
                            if (companyEmail != null && !companyEmail.isEmpty()) {
                                final String strCompanyEmail = headerAlign.format(companyEmail,null);
                                posApiHelper.PrintStr(strCompanyEmail);
                            }
                        } else if (printStoreEmailFlg) {
                            if (storeEmail != null && !storeEmail.isEmpty()) {
                                final String strStoreEmail = headerAlign.format(storeEmail,null);
                                posApiHelper.PrintStr(strStoreEmail);
                            }
                        }

                        // The registration label depends on the tax type: GST prints "GSTIN",
                        // GST_GLOBAL prints the company's own label, and any other type prints
                        // "TRN". If neither GSTIN flag is set, line stays empty and nothing is
                        // printed.
                        if (taxType.equals(TaxType.GST)) {
                            line = "";
                            if(printCompanyGSTNoFlg) {
                                line = line + "GSTIN : " + (companyGstNumber == null ? "" : companyGstNumber);
                            } else if(printStoreGSTNoFlg) {
                                line = line + "GSTIN : " + (storeGstNumber == null ? "" : storeGstNumber);
                            }
                        } else if (taxType.equals(TaxType.GST_GLOBAL)) {
                            line = "";
                            if(printCompanyGSTNoFlg) {
                                line = line + companyTaxRegLabel + " : " + (companyGstNumber == null ? "" : companyGstNumber);
                            } else if(printStoreGSTNoFlg) {
                                line = line + companyTaxRegLabel + " : " + (storeGstNumber == null ? "" : storeGstNumber);
                            }
                        } else {
                            line = "";
                            if(printCompanyGSTNoFlg) {
                                line = line + "TRN : " + (companyGstNumber == null ? "" : companyGstNumber);
                            } else if(printStoreGSTNoFlg) {
                                line = line + "TRN : " + (storeGstNumber == null ? "" : storeGstNumber);
                            }
                        }
                        if (line != null && !line.isEmpty()) {
                            final String strCompanyGST = headerAlign.format(line,null);
                            posApiHelper.PrintStr(strCompanyGST);
                        }

                        // This blank line separates the company and store block from the purchase
                        // title.
                        posApiHelper.PrintStr("\n");

                        // The title comes from SET_PURCHASE_HEADER and is centred across the full
                        // header width.
                        String info = headerAlign.format(header,null);
                        posApiHelper.PrintStr(info);

                        // Inv.No is left-aligned and Date right-aligned in two halves of equal
                        // width, so together they fill one header-wide line. The stored date is
                        // parsed with the pattern yyyy-MM-dd'T'HH:mm:ss.
                        String str11 = invoiceAlign.format("Inv.No:" + (purchase.getPurNumber() == null ? "" : purchase.getPurNumber()),null) + dateAlign.format("Date:" + GeneralMethods.convertDateFormat(purchase.getPurDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy"),null);
                        posApiHelper.PrintStr(str11);

                        // The time is printed alone on the next line, right-aligned across the
                        // full header width.
                        final String time = headerRight.format(GeneralMethods.convertDateFormat(purchase.getPurDate(), "yyyy-MM-dd'T'HH:mm:ss", "hh:mm aa"),null);
                        posApiHelper.PrintStr(time);

                        if (vendor != null) {
                            String custData = "Vendor: " + vendor.getVenName();
                            String cust1 = "";
                            if (vendor.getVenAddressLine1() != null && !vendor.getVenAddressLine1().isEmpty())
                                cust1 = vendor.getVenAddressLine1()+", ";
                            if (vendor.getVenAddressLine2() != null && !vendor.getVenAddressLine2().isEmpty())
                                cust1 += vendor.getVenAddressLine2()+", ";
                            if (vendor.getVenCity() != null && !vendor.getVenCity().isEmpty())
                                cust1 += vendor.getVenCity()+", ";
                            if (vendor.getVenPinCode() != null && !vendor.getVenPinCode().isEmpty())
                                cust1 += vendor.getVenPinCode()+", ";
                            else
                                cust1 += " ";

                            // cust2 always starts with "Ph: ", so it is never empty and the phone
                            // line prints even without a number.
                            String cust2 = "Ph: ";
                            if (vendor.getVenPhone() != null && !vendor.getVenPhone().isEmpty())
                                cust2 += vendor.getVenPhone();

                            // cust3 always holds at least a label, so whether it prints depends
                            // only on the party-GSTIN flag.
                            String cust3 = "";
                            if (taxType.equals(TaxType.GST)) {
                                cust3 = "GSTIN: ";
                            } else if (taxType.equals(TaxType.GST_GLOBAL)) {
                                cust3 = companyTaxRegLabel + " : ";
                            } else {
                                cust3 = "TRN : ";
                            }
                            if (vendor.getVenTaxRegNo() != null && !vendor.getVenTaxRegNo().isEmpty()) {
                                cust3 += vendor.getVenTaxRegNo();
                            }

                            posApiHelper.PrintStr(alignLeft.format(custData,null));
                            if (cust1 != null && !cust1.isEmpty())
                                posApiHelper.PrintStr(alignLeft.format(cust1,null));

                            if (cust2 != null && !cust2.isEmpty())
                                posApiHelper.PrintStr(alignLeft.format(cust2,null));

                            if (cust3 != null && !cust3.isEmpty() && printPartyGSTNoFlg)
                                posApiHelper.PrintStr(alignLeft.format(cust3,null));
                        } else {
                            // With no vendor record, only the name stored on the purchase is
                            // printed, or an empty name if there is none.
                            String custData = "Vendor: " + (purchase.getPurVendorName() == null || purchase.getPurVendorName().isEmpty() ? "" : purchase.getPurVendorName());
                            posApiHelper.PrintStr(alignLeft.format(custData,null));
                        }
                        // The table font is set again before the item section; a non-zero result
                        // stops the job here as well.
                        ret = posApiHelper.PrintSetFont((byte) 24, (byte) 24, (byte) 0);

                        if (ret != 0) {
                            return;
                        }
                        // Separator rows print at gray level 5. The level goes back to 4 straight
                        // after, so body text always prints at 4.
                        posApiHelper.PrintSetGray(5);
                        posApiHelper.PrintStr(separator);
                        posApiHelper.PrintSetGray(4);

                        info = "";
                        // Under the composite scheme the header has no tax column, matching the
                        // zero-width tax column in the rows.
                        if (enableCompositSchemeFlag) {
                            info = itemAlign.format("ITEM",null) + qtyAlign.format("QTY",null) + rateAlign.format("PRICE",null) + amountAlign.format("AMOUNT",null);
                        } else {
                            // The tax column header is "VAT" unless the tax type is GST or
                            // GST_GLOBAL.
                            String taxLabel = "VAT";
                            if (taxType.equals(TaxType.GST)) {
                                taxLabel = "GST";
                            } else if (taxType.equals(TaxType.GST_GLOBAL)) {
                                taxLabel = companyTaxLabel;
                            }
                            info = itemAlign.format("ITEM",null) + gstAlign.format(taxLabel,null) + qtyAlign.format("QTY",null) + rateAlign.format("PRICE",null) + amountAlign.format("AMOUNT",null);
                        }
                        posApiHelper.PrintStr(info);

                        posApiHelper.PrintSetGray(5);
                        posApiHelper.PrintStr(separator);
                        posApiHelper.PrintSetGray(4);
                        Double qtyTotal = 0.0;
                        HashMap<Double, Double> taxSummaryMap = new HashMap<>();

                        // Each line item prints its name on one line, then the optional regional
                        // name, code and HSN lines, and finally one row of numbers.
                        for (PurchaseLineItem model : purchase.getPurchaseLineItems()) {
                            Product product = productService.findByUid(model.getPulItemUid());
                            final Double rate = (model.getPulRate() == null) ? 0 : model.getPulRate();
                            final Double discPer = (model.getPulDiscountPer() == null) ? 0 : model.getPulDiscountPer();
                            final Double taxPer = (model.getPulTaxPer() == null) ? 0 : model.getPulTaxPer();
                            final Double kfCessPer = (model.getPulKFCessPer() == null) ? 0 : model.getPulKFCessPer();
                            final Double cessPer = (model.getPulCessPer() == null) ? 0 : model.getPulCessPer();
                            final Double aCessRate = (model.getPulAddCessRate() == null) ? 0 : model.getPulAddCessRate();

                            Double taxWiseNetAmt = 0.0;
                            // taxSummaryMap groups line net amounts by their exact tax percent,
                            // giving one row per rate in the tax breakdown. For example, items at
                            // 5% with nets 100 and 200 plus one at 12% with net 50 give
                            // {5.0=300.0, 12.0=50.0}. Keys are Doubles compared by equals, so 5
                            // and 5.0 merge, but any tiny difference in the stored percent makes a
                            // separate row.
                            if (taxSummaryMap.containsKey(taxPer)) {
                                taxWiseNetAmt = taxSummaryMap.get(taxPer);
                            }
                            taxWiseNetAmt += (model.getPulNetAmount() == null) ? 0 : model.getPulNetAmount();
                            taxSummaryMap.put(taxPer, taxWiseNetAmt);

                            // The quantity total adds raw quantities across all items, whatever
                            // unit each item uses.
                            qtyTotal += model.getPulQty();
                            Double totalGstPer = taxPer + kfCessPer + cessPer;
                            Double mrpValue = 0.0;

                            final String price1, netAmt;
                            // Inclusive mode prints the net price with pulAmount, and exclusive
                            // mode prints the gross price with pulNetAmount. The total row below
                            // makes the same choice between purAmount and purNetAmount, so the
                            // total always matches the column above it.
                            if (isItemTableInclusive == 1) {
                                price1 = GeneralMethods.formatNumber(mContext, GeneralMethods.getNetPrice(mContext, rate, discPer, taxPer, model.getPulTaxIncl(), kfCessPer, cessPer, aCessRate));
                                netAmt = GeneralMethods.formatNumber(mContext, model.getPulAmount());
                            } else {
                                price1 = GeneralMethods.formatNumber(mContext, GeneralMethods.getGrossPrice(mContext, rate, discPer, taxPer, model.getPulTaxIncl(), kfCessPer, cessPer, aCessRate));
                                netAmt = GeneralMethods.formatNumber(mContext, model.getPulNetAmount());
                            }
                            String strItem = "";
                            if (enableCompositSchemeFlag) {
                                // The item column is filled with blanks because the item name is
                                // printed on its own line above. The blanks push the numbers right
                                // so they sit under their header labels.
                                strItem = itemTotalAlign.format("",null) + qtyTotalAlign.format(model.getPulQty().toString(),null) + rateTotalAlign.format(price1,null) + amountTotalAlign.format(netAmt,null);
                            } else {
                                // The tax percent is printed with Double.toString. For example,
                                // 18.0 becomes "18.0%", which is 5 characters and exactly fills
                                // the 5-wide column on the EIGHTY and default layouts.
                                strItem = itemTotalAlign.format("",null) + gstTotalAlign.format(model.getPulTaxPer().toString()+"%",null) + qtyTotalAlign.format(model.getPulQty().toString(),null) + rateTotalAlign.format(price1,null) + amountTotalAlign.format(netAmt,null);
                            }

                            posApiHelper.PrintStr(alignLeft.format(model.getPulItemName(),null));
                            if (printRegionalName && product.getRegionalName() != null && !product.getRegionalName().isEmpty()) {
                                posApiHelper.PrintStr(alignLeft.format(product.getRegionalName(),null));
                            }
                            if (printItemCode && product.getCode() != null && !product.getCode().isEmpty()) {
                                posApiHelper.PrintStr(alignLeft.format("Code: " + product.getCode(),null));
                            }
                            if (printTaxableCategory && product.getHsnCode() != null && !product.getHsnCode().isEmpty()) {
                                posApiHelper.PrintStr(alignLeft.format("HSN: " + product.getHsnCode(),null));
                            }
                            // strItem is already as wide as the header, so right-aligning it at
                            // full width keeps the numbers under their header labels.
                            posApiHelper.PrintStr(headerRight.format(strItem,null));
                        }
                        posApiHelper.PrintSetGray(5);
                        posApiHelper.PrintStr(separator);
                        posApiHelper.PrintSetGray(4);

                        final String netAmountText;
                        // This must make the same inclusive/exclusive choice as the line items, or
                        // the Total would not equal the sum of the amount column.
                        if (isItemTableInclusive == 1) {
                            netAmountText = GeneralMethods.formatNumber(mContext, purchase.getPurAmount());
                        } else {
                            netAmountText = GeneralMethods.formatNumber(mContext, purchase.getPurNetAmount());
                        }

                        // The total row uses its own three-column split, with the description, the
                        // summed quantity and the net amount.
                        info = totalDescAlign.format("Total",null) + totalQtyAlign.format(GeneralMethods.formatNumber(mContext, qtyTotal),null) + totalAmtAlign.format(netAmountText,null);
                        posApiHelper.PrintStr(info);

                        posApiHelper.PrintSetGray(5);
                        posApiHelper.PrintStr(separator);
                        posApiHelper.PrintSetGray(4);

                        // The tax breakdown and its closing separator are printed only when the
                        // composite scheme is off. The separator still prints when tax details are
                        // turned off.
                        if (!enableCompositSchemeFlag) {
                            String taxTotalText;
                            if (printTaxDetails) {
                                // The leading space and the two amount-width labels put "Gross"
                                // and "Tax" above the amount columns of the rows below.
                                info = " " + amountTotalAlign.format("Gross",null) + amountTotalAlign.format("Tax",null);
                                posApiHelper.PrintStr(headerRight.format(info,null));

                                // HashMap iteration order is not defined, so the printed order of
                                // tax rates can differ from the order the items appeared in.
                                for (Map.Entry<Double, Double> pair : taxSummaryMap.entrySet()) {
                                    Double taxRate = Double.valueOf(pair.getKey().toString());
                                    Double netAmount = Double.valueOf(pair.getValue().toString());
                                    if (taxType.equals(TaxType.GST)) {
                                        // A GST rate is split into two equal halves, each applied
                                        // to the full net amount. For example, 18% on 1000 prints
                                        // two lines at 9.0%, each with net 1000 and tax 90.
                                        Double sgstRate = taxRate / 2;
                                        Double cgstRate = taxRate / 2;
                                        Double sgstAmount = netAmount * (sgstRate / 100);
                                        Double cgstAmount = netAmount * (cgstRate / 100);
                                        String taxType1, taxType2;
                                        // A STATE location prints the halves as CGST and SGST, and
                                        // any other location prints CGST and UTGST. taxType1 takes
                                        // sgstRate, but both halves hold the same value, so the
                                        // printed rates are equal.
                                        if (locationType.equals(LocationType.STATE)) {
                                            taxType1 = "CGST@" + sgstRate + "%";
                                            taxType2 = "SGST@" + cgstRate + "%";
                                        } else {
                                            taxType1 = "CGST@" + sgstRate + "%";
                                            taxType2 = "UTGST@" + cgstRate + "%";
                                        }
                                        // Each half prints the full net amount and only its own
                                        // half of the tax, so the two tax columns add up to the
                                        // whole tax for that rate.
                                        info = taxType1 + " " + amountTotalAlign.format(GeneralMethods.formatNumber(mContext, netAmount),null) + amountTotalAlign.format(GeneralMethods.formatNumber(mContext, sgstAmount),null);
                                        taxTotalText = taxType2 + " " + amountTotalAlign.format(GeneralMethods.formatNumber(mContext, netAmount),null) + amountTotalAlign.format(GeneralMethods.formatNumber(mContext, cgstAmount),null);
                                        posApiHelper.PrintStr(headerRight.format(info,null));
                                        posApiHelper.PrintStr(headerRight.format(taxTotalText,null));
                                    } else if (taxType.equals(TaxType.GST_GLOBAL)) {
                                        // For GST_GLOBAL the whole rate prints on one line under
                                        // the company's own tax label. For example, 5% on 200
                                        // gives a tax of 10.
                                        Double gstAmount = netAmount * (taxRate / 100);
                                        String _taxType = companyTaxLabel + "@" + taxRate + "%";
                                        taxTotalText = _taxType + " " + amountTotalAlign.format(GeneralMethods.formatNumber(mContext, netAmount),null) + amountTotalAlign.format(GeneralMethods.formatNumber(mContext, gstAmount),null);
                                        posApiHelper.PrintStr(headerRight.format(taxTotalText,null));
                                    } else {
                                        // Every tax type other than GST and GST_GLOBAL falls
                                        // through to a single VAT line, worked out the same way as
                                        // the GST_GLOBAL line.
                                        Double vatAmount = netAmount * (taxRate / 100);
                                        String _taxType = "VAT@" + taxRate + "%";
                                        taxTotalText = _taxType + " " + amountTotalAlign.format(GeneralMethods.formatNumber(mContext, netAmount),null) + amountTotalAlign.format(GeneralMethods.formatNumber(mContext, vatAmount),null);
                                        posApiHelper.PrintStr(headerRight.format(taxTotalText,null));
                                    }
                                }
                            }
                            posApiHelper.PrintSetGray(5);
                            posApiHelper.PrintStr(separator);
                            posApiHelper.PrintSetGray(4);
                        }

                        // The footer branch depends first on the composite scheme, which overrides
                        // the tax type. After that it depends on GST, GST_GLOBAL, VAT or any other
                        // type. Every branch ends with the Bill Amount line, whatever the flags.
                        String str1 = "";
                        if (enableCompositSchemeFlag) {
                            if (printDiscountFlg) {
                                str1 = "Discount: " + GeneralMethods.formatNumber(mContext, (purchase.getPurDiscount() == null) ? 0 : purchase.getPurDiscount());
                                str1 = headerRight.format(str1,null);
                                posApiHelper.PrintStr(headerRight.format(str1,null));
                            }
                            if (printBillDiscountFlg) {
                                str1 = "Bill Discount : " + GeneralMethods.formatNumber(mContext, purchase.getPurBillDiscount());
                                str1 = headerRight.format(str1,null);
                                posApiHelper.PrintStr(headerRight.format(str1,null));
                            }
                            if (printOtherExpense) {
                                str1 = "Other Expense: " + GeneralMethods.formatNumber(mContext, purchase.getPurOtherExpense());
                                str1 = headerRight.format(str1,null);
                                posApiHelper.PrintStr(headerRight.format(str1,null));
                            }
                            if (printFreightCharge) {
                                str1 = "Freight Charge: " + GeneralMethods.formatNumber(mContext, purchase.getPurFreightCharge());
                                str1 = headerRight.format(str1,null);
                                posApiHelper.PrintStr(headerRight.format(str1,null));
                            }
                            if (printRoundOff) {
                                str1 = "Round Off : " + GeneralMethods.formatNumber(mContext, purchase.getPurRoundOff());
                                str1 = headerRight.format(str1,null);
                                posApiHelper.PrintStr(headerRight.format(str1,null));
                            }
                            str1 = "Bill Amount : " + GeneralMethods.formatNumber(mContext, purchase.getPurTotalAmount());
                            str1 = headerRight.format(str1,null);
                            posApiHelper.PrintStr(headerRight.format(str1,null));
                        } else if (taxType.equals(TaxType.GST)) {
                            // GST footer order is discount, cess lines, bill discount, other
                            // expense, freight charge, round off, then Bill Amount.
                            if (printDiscountFlg) {
                                str1 = "Discount: " + GeneralMethods.formatNumber(mContext, (purchase.getPurDiscount() == null) ? 0 : purchase.getPurDiscount());
                                str1 = headerRight.format(str1,null);
                                posApiHelper.PrintStr(headerRight.format(str1,null));
                            }

                            if (enableKFCessFlag) {
                                str1 = "KFCess: " + GeneralMethods.formatNumber(mContext, (purchase.getPurKFCessAmount() == null) ? 0 : purchase.getPurKFCessAmount());
                                str1 = headerRight.format(str1,null);
                                posApiHelper.PrintStr(headerRight.format(str1,null));
                            }

                            // The cess flag prints both the cess amount and the additional cess
                            // amount. A null amount prints as 0.
                            if (enableCessFlag) {
                                str1 = "Cess Amt: " + GeneralMethods.formatNumber(mContext, (purchase.getPurCessAmount() == null) ? 0 : purchase.getPurCessAmount());
                                str1 = headerRight.format(str1,null);
                                posApiHelper.PrintStr(headerRight.format(str1,null));
                                str1 = "Add Cess: " + GeneralMethods.formatNumber(mContext, (purchase.getPurAddCessAmount() == null) ? 0 : purchase.getPurAddCessAmount());
                                str1 = headerRight.format(str1,null);
                                posApiHelper.PrintStr(headerRight.format(str1,null));
                            }

                            if (printBillDiscountFlg) {
                                str1 = "Bill Discount : " + GeneralMethods.formatNumber(mContext, purchase.getPurBillDiscount());
                                str1 = headerRight.format(str1,null);
                                posApiHelper.PrintStr(headerRight.format(str1,null));
                            }
                            if (printOtherExpense) {
                                str1 = "Other Expense: " + GeneralMethods.formatNumber(mContext, purchase.getPurOtherExpense());
                                str1 = headerRight.format(str1,null);
                                posApiHelper.PrintStr(headerRight.format(str1,null));
                            }
                            if (printFreightCharge) {
                                str1 = "Freight Charge: " + GeneralMethods.formatNumber(mContext, purchase.getPurFreightCharge());
                                str1 = headerRight.format(str1,null);
                                posApiHelper.PrintStr(headerRight.format(str1,null));
                            }
                            if (printRoundOff) {
                                str1 = "Round Off : " + GeneralMethods.formatNumber(mContext, purchase.getPurRoundOff());
                                str1 = headerRight.format(str1,null);
                                posApiHelper.PrintStr(headerRight.format(str1,null));
                            }
                            str1 = "Bill Amount : " + GeneralMethods.formatNumber(mContext, purchase.getPurTotalAmount());
                            str1 = headerRight.format(str1,null);
                            posApiHelper.PrintStr(headerRight.format(str1,null));
                        } else if (taxType.equals(TaxType.GST_GLOBAL)) {
                            if (printDiscountFlg) {
                                str1 = "Discount: " + GeneralMethods.formatNumber(mContext, (purchase.getPurDiscount() == null) ? 0 : purchase.getPurDiscount());
                                str1 = headerRight.format(str1,null);
                                posApiHelper.PrintStr(headerRight.format(str1,null));
                            }

                            if (enableKFCessFlag) {
                                str1 = "KFCess: " + GeneralMethods.formatNumber(mContext, (purchase.getPurKFCessAmount() == null) ? 0 : purchase.getPurKFCessAmount());
                                str1 = headerRight.format(str1,null);
                                posApiHelper.PrintStr(headerRight.format(str1,null));
                            }

                            if (enableCessFlag) {
                                str1 = "Cess Amt: " + GeneralMethods.formatNumber(mContext, (purchase.getPurCessAmount() == null) ? 0 : purchase.getPurCessAmount());
                                str1 = headerRight.format(str1,null);
                                posApiHelper.PrintStr(headerRight.format(str1,null));
                                str1 = "Add Cess: " + GeneralMethods.formatNumber(mContext, (purchase.getPurAddCessAmount() == null) ? 0 : purchase.getPurAddCessAmount());
                                str1 = headerRight.format(str1,null);
                                posApiHelper.PrintStr(headerRight.format(str1,null));
                            }

                            if (printBillDiscountFlg) {
                                str1 = "Bill Discount : " + GeneralMethods.formatNumber(mContext, purchase.getPurBillDiscount());
                                str1 = headerRight.format(str1,null);
                                posApiHelper.PrintStr(headerRight.format(str1,null));
                            }
                            if (printOtherExpense) {
                                str1 = "Other Expense: " + GeneralMethods.formatNumber(mContext, purchase.getPurOtherExpense());
                                str1 = headerRight.format(str1,null);
                                posApiHelper.PrintStr(headerRight.format(str1,null));
                            }
                            if (printFreightCharge) {
                                str1 = "Freight Charge: " + GeneralMethods.formatNumber(mContext, purchase.getPurFreightCharge());
                                str1 = headerRight.format(str1,null);
                                posApiHelper.PrintStr(headerRight.format(str1,null));
                            }
                            if (printRoundOff) {
                                str1 = "Round Off : " + GeneralMethods.formatNumber(mContext, purchase.getPurRoundOff());
                                str1 = headerRight.format(str1,null);
                                posApiHelper.PrintStr(headerRight.format(str1,null));
                            }
                            str1 = "Bill Amount : " + GeneralMethods.formatNumber(mContext, purchase.getPurTotalAmount());
                            str1 = headerRight.format(str1,null);
                            posApiHelper.PrintStr(headerRight.format(str1,null));
                        } else if (taxType.equals(TaxType.VAT)) {
                            // Only the VAT branch prints gross amount, total before VAT, VAT
                            // amount and the VAT-inclusive amount. The bill-level adjustments come
                            // after that VAT-inclusive figure.
                            if (printGrossAmountFlg) {
                                str1 = "Gross Amount: " + GeneralMethods.formatNumber(mContext, purchase.getPurGrossAmount());
                                str1 = headerRight.format(str1,null);
                                posApiHelper.PrintStr(headerRight.format(str1,null));
                            }
                            if (printDiscountFlg) {
                                str1 = "Discount: " + GeneralMethods.formatNumber(mContext, (purchase.getPurDiscount() == null) ? 0 : purchase.getPurDiscount());
                                str1 = headerRight.format(str1,null);
                                posApiHelper.PrintStr(headerRight.format(str1,null));
                            }
                            str1 = "Total Before VAT : " + GeneralMethods.formatNumber(mContext, purchase.getPurNetAmount());
                            str1 = headerRight.format(str1,null);
                            posApiHelper.PrintStr(headerRight.format(str1,null));
                            str1 = "VAT Amount : " + GeneralMethods.formatNumber(mContext, purchase.getPurTaxAmount());
                            str1 = headerRight.format(str1,null);
                            posApiHelper.PrintStr(headerRight.format(str1,null));

                            if (enableKFCessFlag) {
                                str1 = "KFCess: " + GeneralMethods.formatNumber(mContext, (purchase.getPurKFCessAmount() == null) ? 0 : purchase.getPurKFCessAmount());
                                str1 = headerRight.format(str1,null);
                                posApiHelper.PrintStr(headerRight.format(str1,null));
                            }

                            if (enableCessFlag) {
                                str1 = "Cess Amt: " + GeneralMethods.formatNumber(mContext, (purchase.getPurCessAmount() == null) ? 0 : purchase.getPurCessAmount());
                                str1 = headerRight.format(str1,null);
                                posApiHelper.PrintStr(headerRight.format(str1,null));
                                str1 = "Add Cess: " + GeneralMethods.formatNumber(mContext, (purchase.getPurAddCessAmount() == null) ? 0 : purchase.getPurAddCessAmount());
                                str1 = headerRight.format(str1,null);
                                posApiHelper.PrintStr(headerRight.format(str1,null));
                            }
                            // purAmount is printed here as the VAT-inclusive total. It is the same
                            // field the inclusive item-table mode uses for its total.
                            str1 = "VAT Inclusive Amount : " + GeneralMethods.formatNumber(mContext, purchase.getPurAmount());
                            str1 = headerRight.format(str1,null);
                            posApiHelper.PrintStr(headerRight.format(str1,null));
                            if (printBillDiscountFlg) {
                                str1 = "Bill Discount : " + GeneralMethods.formatNumber(mContext, purchase.getPurBillDiscount());
                                str1 = headerRight.format(str1,null);
                                posApiHelper.PrintStr(headerRight.format(str1,null));
                            }
                            if (printOtherExpense) {
                                str1 = "Other Expense: " + GeneralMethods.formatNumber(mContext, purchase.getPurOtherExpense());
                                str1 = headerRight.format(str1,null);
                                posApiHelper.PrintStr(headerRight.format(str1,null));
                            }

                            if (printFreightCharge) {
                                str1 = "Freight Charge: " + GeneralMethods.formatNumber(mContext, purchase.getPurFreightCharge());
                                str1 = headerRight.format(str1,null);
                                posApiHelper.PrintStr(headerRight.format(str1,null));
                            }

                            if (printRoundOff) {
                                str1 = "Round Off : " + GeneralMethods.formatNumber(mContext, purchase.getPurRoundOff());
                                str1 = headerRight.format(str1,null);
                                posApiHelper.PrintStr(headerRight.format(str1,null));
                            }

                            str1 = "Bill Amount : " + GeneralMethods.formatNumber(mContext, purchase.getPurTotalAmount());
                            str1 = headerRight.format(str1,null);
                            posApiHelper.PrintStr(headerRight.format(str1,null));
                        } else {
                            if (printDiscountFlg) {
                                str1 = "Discount: " + GeneralMethods.formatNumber(mContext, (purchase.getPurDiscount() == null) ? 0 : purchase.getPurDiscount());
                                str1 = headerRight.format(str1,null);
                                posApiHelper.PrintStr(headerRight.format(str1,null));
                            }

                            if (enableKFCessFlag) {
                                str1 = "KFCess: " + GeneralMethods.formatNumber(mContext, (purchase.getPurKFCessAmount() == null) ? 0 : purchase.getPurKFCessAmount());
                                str1 = headerRight.format(str1,null);
                                posApiHelper.PrintStr(headerRight.format(str1,null));
                            }

                            if (enableCessFlag) {
                                str1 = "Cess Amt: " + GeneralMethods.formatNumber(mContext, (purchase.getPurCessAmount() == null) ? 0 : purchase.getPurCessAmount());
                                str1 = headerRight.format(str1,null);
                                posApiHelper.PrintStr(headerRight.format(str1,null));
                                str1 = "Add Cess: " + GeneralMethods.formatNumber(mContext, (purchase.getPurAddCessAmount() == null) ? 0 : purchase.getPurAddCessAmount());
                                str1 = headerRight.format(str1,null);
                                posApiHelper.PrintStr(headerRight.format(str1,null));
                            }

                            if (printBillDiscountFlg) {
                                str1 = "Bill Discount : " + GeneralMethods.formatNumber(mContext, purchase.getPurBillDiscount());
                                str1 = headerRight.format(str1,null);
                                posApiHelper.PrintStr(headerRight.format(str1,null));
                            }
                            if (printOtherExpense) {
                                str1 = "Other Expense: " + GeneralMethods.formatNumber(mContext, purchase.getPurOtherExpense());
                                str1 = headerRight.format(str1,null);
                                posApiHelper.PrintStr(headerRight.format(str1,null));
                            }
                            if (printFreightCharge) {
                                str1 = "Freight Charge: " + GeneralMethods.formatNumber(mContext, purchase.getPurFreightCharge());
                                str1 = headerRight.format(str1,null);
                                posApiHelper.PrintStr(headerRight.format(str1,null));
                            }
                            if (printRoundOff) {
                                str1 = "Round Off : " + GeneralMethods.formatNumber(mContext, purchase.getPurRoundOff());
                                str1 = headerRight.format(str1,null);
                                posApiHelper.PrintStr(headerRight.format(str1,null));
                            }
                            str1 = "Bill Amount : " + GeneralMethods.formatNumber(mContext, purchase.getPurTotalAmount());
                            str1 = headerRight.format(str1,null);
                            posApiHelper.PrintStr(headerRight.format(str1,null));
                        }

                        posApiHelper.PrintSetGray(5);
                        posApiHelper.PrintStr(separator);
                        posApiHelper.PrintSetGray(4);
                        // mode of payment: 0 cash, 1 card, 2 credit
                        String paymentMode = "";
                        if (purchase.getPurMOP().equals(0)) {
                            paymentMode = "CASH";
                        } else if (purchase.getPurMOP().equals(1))
                            paymentMode = "CARD";
                        else if (purchase.getPurMOP().equals(2))
                            paymentMode = "CREDIT";

                        if (printPaymentMode) {
                            final String strPaymentMode = alignLeft.format("Payment Mode:" + paymentMode,null);
                            posApiHelper.PrintStr(strPaymentMode);
                        }
                        // partyBalance is the ledger balance read before printing, or 0.0 when
                        // there is no vendor or ledger entry.
                        if (printPartyBalance) {
                            final String strPaymentMode = alignLeft.format("Party Balance: " + GeneralMethods.formatNumber(mContext, partyBalance),null);
                            posApiHelper.PrintStr(strPaymentMode);
                        }
                        if (printSalesMan) {
                            final String strPaymentMode = alignLeft.format("Sales man : " + (purchase.getUserName() == null ? "" : purchase.getUserName()),null);
                            posApiHelper.PrintStr(strPaymentMode);
                        }

                        // The terms are added after a newline even when the narration is empty, so
                        // the remarks then begin with a blank line.
                        String remarks = purchase.getPurNarration() == null ? "" : purchase.getPurNarration();
                        remarks += ((printTermsConditions) ? "\n" + receiptTerms : "");
                        if (remarks != null && !remarks.isEmpty()) {
                            final String strRemarks = headerAlign.format(remarks,null);
                            posApiHelper.PrintStr(strRemarks);
                        }
                        // The signature block is a separator, then "For" and the company name,
                        // then two blank lines left for signing, then the signature text.
                        if (printSignatureText) {
                            posApiHelper.PrintSetGray(5);
                            posApiHelper.PrintStr(separator);
                            posApiHelper.PrintSetGray(4);
                            final String companyGst = headerAlign.format("For " + companyName,null);
                            posApiHelper.PrintStr(companyGst);
                            posApiHelper.PrintStr("\n");
                            posApiHelper.PrintStr("\n");
                            final String sText = headerAlign.format(signatureText,null);
                            posApiHelper.PrintStr(sText);
                        }
                        // Seven blank lines are queued after the content, before PrintStart sends
                        // this copy to the printer.
                        posApiHelper.PrintStr("\n");
                        posApiHelper.PrintStr("\n");
                        posApiHelper.PrintStr("\n");
                        posApiHelper.PrintStr("\n");
                        posApiHelper.PrintStr("\n");
                        posApiHelper.PrintStr("\n");
                        posApiHelper.PrintStr("\n");
                        ret = posApiHelper.PrintStart();

                    }

                } catch (Exception e) {
                }
            }
        }).start();
    }
}
