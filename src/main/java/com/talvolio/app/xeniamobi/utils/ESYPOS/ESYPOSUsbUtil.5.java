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
import com.talvolio.app.xeniamobi.model.domain.SaleOrder;
import com.talvolio.app.xeniamobi.model.domain.SaleOrderLineItem;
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

public class ESYPOSUsbUtil {

    private Context mContext;
    ESCPOSPrinter posPtr;

    // service object declarations
    DeviceInfoService deviceInfoService =  new DeviceInfoService();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();
    CompanySettingService companySettingService = new CompanySettingService();
    CustomerService customerService = new CustomerService();
    ProductService productService = new ProductService();
    UserService userService = new UserService();
    AccountLedgerService accountLedgerService = new AccountLedgerService();

    HashMap<String,String> companySettingsMap = new HashMap<>();


    /**
     * Builds and prints the whole receipt on a new background thread, so the call returns before
     * any output. Exceptions inside the job are caught in that thread, so the caller never gets a
     * result or an error back. Printing stops at the first exception and later lines and copies
     * are not printed.
     */
    public void printSaleOrder(final SaleOrder saleOrder) {
        Thread thread = new Thread(new Runnable() {
            public void run() {

                //get all company settings map
                companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_HEADER");
                companySettingService.getStringSettingsFromMap(companySettingsMap,"PRINT_THEME", "EN");
                // Every flag is read once per job before printing starts, so all copies of one job
                // share the same settings.
                Boolean isCompanyLogoEnable = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_LOGO");
                Boolean isCompanyNameEnable = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_NAME");
                Boolean isCompanyAddressEnable = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_ADDRESS");
                Boolean isCompanyContactEnable = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_CONTACT");
                Boolean isCompanyEmailEnable = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_EMAIL");
                Boolean isCompanyBankInfoEnable = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_BANK_INFO");
                Boolean isCompanyGSTNEnable = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_GSTIN");
                Boolean isStoreNameEnable = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_NAME");
                Boolean isStoreAddressEnable = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_ADDRESS");
                Boolean isStoreContactEnable = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_CONTACT");
                Boolean isStoreEmailEnable = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_EMAIL");
                Boolean isStoreBankInfoEnable = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_BANK_INFO");
                Boolean isStoreGSTNEnable = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_GSTIN");
                Boolean isPartyGSTNEnable = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_PARTY_GSTIN");
                companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_SHIPPING_ADDRESS");
                companySettingService.getIntegerSettingsFromMap(companySettingsMap,"PRINT_NO_OF_MINIMUM_ROWS",0);
                Boolean isTaxDetailsEnable = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_TAX_DETAILS");
                companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_RECEIVED_AMOUNT");
                companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_BALANCE_AMOUNT");
                Boolean isSalesManEnable = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_SALES_MAN");
                Boolean isPartyBalanceEnable = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_PARTY_BALANCE");
                Boolean isItemCodeEnable = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_ITEM_CODE");
                Boolean isHSNCodeEnable = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_HSN_CODE");
                Boolean isRegionalNameEnable = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_REGIONAL_NAME");
                companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_ORIGINAL_DUPLICATE");
                Boolean isTermsAndConditionEnable = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_TERMS_AND_CONDITIONS");
                String termsAndConditionsText = companySettingService.getStringSettingsFromMap(companySettingsMap,"SET_TERMS_AND_CONDITIONS", "");
                Boolean isSignatureEnable = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_SIGNATURE");
                String signatureText = companySettingService.getStringSettingsFromMap(companySettingsMap,"SET_SIGNATURE_TEXT", "");
                Boolean isPaymentModeEnable = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_PAYMENT_MODE");
                Boolean isKFCessEnable = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"ENABLE_KF_CESS");
                Boolean isCessEnable = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"ENABLE_CESS");
                Boolean isCompositeEnable = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"ENABLE_COMPOSIT_SCHEME");
                companySettingService.getStringSettingsFromMap(companySettingsMap,"PRINT_PAPER_SIZE", "A4");
                // "SALE ORDER" is printed as the header when no custom text is set.
                String saleInvoiceHeaderText = companySettingService.getStringSettingsFromMap(companySettingsMap,"SET_SALE_ORDER_HEADER", "SALE ORDER");
                Boolean isPrintGrossAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_GROSS_AMOUNT");
                Boolean isPrintDiscountAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_DISCOUNT");
                Boolean isPrintBillDiscountAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_BILL_DISCOUNT");
                Boolean isPrintOtherExpenseAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_OTHER_EXPENSE");
                Boolean isPrintFreightChargeAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_FREIGHT_CHARGE");
                Boolean isPrintRoundOffAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_ROUND_OFF");
                Boolean isPrintQRCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_QR_CODE");
                Boolean isHideCompanyBranding = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"HIDE_COMPANY_BRANDING");

                //set up character positions according to print paper (0 = left, 1 = center, 2 = right)
                StringAlign separatorAlign, fullLeftAlign, fullRightAlign, halfLeftAlign, halfRightAlign;
                StringAlign headerItemAlign, headerTaxAlign, headerQtyAlign, headerPriceAlign, headerAmountAlign;
                StringAlign rowItemAlign, rowTaxAlign, rowQtyAlign, rowRateAlign, rowAmountAlign;
                StringAlign totalLabelAlign, totalQtyAlign, totalAmountAlign;
                // Each paper size's cell widths add up to one full line. EIGHTY uses 48 columns:
                // item row 19+5+8+8+8 = 48 and total row 27+5+16 = 48. ONE_HUNDRED_AND_TEN uses
                // 64: 26+10+8+10+10 = 64 and 36+8+20 = 64. Any other size uses 32: 5+5+6+8+8 = 32
                // and 10+6+16 = 32. Keep each sum equal to the full width when changing a cell.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
                    separatorAlign = new StringAlign(48,1);
                    fullLeftAlign = new StringAlign(48,0);
                    new StringAlign(36,1);
                    fullRightAlign = new StringAlign(48,2);
                    halfLeftAlign = new StringAlign(24,0);
                    halfRightAlign = new StringAlign(24,2);
                    headerItemAlign = new StringAlign(19,0);
                    headerTaxAlign = new StringAlign(5,1);
                    headerQtyAlign = new StringAlign(8,1);
                    headerPriceAlign = new StringAlign(8,2);
                    headerAmountAlign = new StringAlign(8,2);
                    rowItemAlign = new StringAlign(19,0);
                    rowTaxAlign = new StringAlign(5,1);
                    rowQtyAlign = new StringAlign(8,1);
                    rowRateAlign = new StringAlign(8,2);
                    rowAmountAlign = new StringAlign(8,2);
                    totalLabelAlign = new StringAlign(27,0);
                    totalQtyAlign = new StringAlign(5,1);
                    totalAmountAlign = new StringAlign(16,2);
                    new StringAlign(32,0);
                    // Composite scheme shrinks the tax column to width 0 and hands its 5 columns
                    // to item, price and amount. The line still fills 48: 20+8+10+10.
                    if (isCompositeEnable){
                        headerItemAlign = new StringAlign(20,0);
                        headerTaxAlign = new StringAlign(0,1);
                        headerPriceAlign = new StringAlign(10,2);
                        headerAmountAlign = new StringAlign(10,2);
                        rowItemAlign = new StringAlign(20,0);
                        rowTaxAlign = new StringAlign(0,1);
                        rowRateAlign = new StringAlign(10,2);
                        rowAmountAlign = new StringAlign(10,2);
                    }
                }
                else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    separatorAlign = new StringAlign(64,1);
                    fullLeftAlign = new StringAlign(64,0);
                    new StringAlign(56,1);
                    fullRightAlign = new StringAlign(64,2);
                    halfLeftAlign = new StringAlign(32,0);
                    halfRightAlign = new StringAlign(32,2);
                    headerItemAlign = new StringAlign(26,0);
                    headerQtyAlign = new StringAlign(10,1);
                    headerTaxAlign = new StringAlign(8,1);
                    headerPriceAlign = new StringAlign(10,2);
                    headerAmountAlign = new StringAlign(10,2);
                    rowItemAlign = new StringAlign(26,0);
                    rowQtyAlign = new StringAlign(10,1);
                    rowTaxAlign = new StringAlign(8,1);
                    rowRateAlign = new StringAlign(10,2);
                    rowAmountAlign = new StringAlign(10,2);
                    totalLabelAlign = new StringAlign(36,0);
                    totalQtyAlign = new StringAlign(8,1);
                    totalAmountAlign = new StringAlign(20,2);
                    new StringAlign(20,0);
                    // Composite on 110 mm keeps qty at 10 and gives the tax column's 8 columns to
                    // the item cell: 34+10+10+10 = 64.
                    if (isCompositeEnable){
                        headerItemAlign = new StringAlign(34,0);
                        headerTaxAlign = new StringAlign(0,1);
                        headerPriceAlign = new StringAlign(10,2);
                        headerAmountAlign = new StringAlign(10,2);
                        rowItemAlign = new StringAlign(34,0);
                        rowTaxAlign = new StringAlign(0,1);
                        rowRateAlign = new StringAlign(10,2);
                        rowAmountAlign = new StringAlign(10,2);
                    }
                }
                else {
                    separatorAlign = new StringAlign(32,1);
                    fullLeftAlign = new StringAlign(32,0);
                    new StringAlign(24,1);
                    fullRightAlign = new StringAlign(32,2);
                    halfLeftAlign = new StringAlign(16,0);
                    halfRightAlign = new StringAlign(16,2);
                    headerItemAlign = new StringAlign(5,0);
                    headerTaxAlign = new StringAlign(5,1);
                    headerQtyAlign = new StringAlign(6,1);
                    headerPriceAlign = new StringAlign(8,2);
                    headerAmountAlign = new StringAlign(8,2);
                    rowItemAlign = new StringAlign(5,0);
                    rowTaxAlign = new StringAlign(5,1);
                    rowQtyAlign = new StringAlign(6,1);
                    rowRateAlign = new StringAlign(8,2);
                    rowAmountAlign = new StringAlign(8,2);
                    totalLabelAlign = new StringAlign(10,0);
                    totalQtyAlign = new StringAlign(6,1);
                    totalAmountAlign = new StringAlign(16,2);
                    new StringAlign(16,0);
                    // Composite on the narrow size takes the tax column's 5 columns as 8+6+9+9 =
                    // 32.
                    if (isCompositeEnable){
                        headerItemAlign = new StringAlign(8,0);
                        headerTaxAlign = new StringAlign(0,1);
                        headerPriceAlign = new StringAlign(9,2);
                        headerAmountAlign = new StringAlign(9,2);
                        rowItemAlign = new StringAlign(8,0);
                        rowTaxAlign = new StringAlign(0,1);
                        rowRateAlign = new StringAlign(9,2);
                        rowAmountAlign = new StringAlign(9,2);
                    }
                }

                // Defaults used when no company is found: GST labels and the CGST/SGST split.
                TaxType companyType = TaxType.GST;
                LocationType companyLocationType = LocationType.STATE;
                Customer customer = null;
                Double partyBalance = 0.00;

                //get customer details
                if(saleOrder.getSaoCustomerUid() != null && !saleOrder.getSaoCustomerUid().isEmpty()) {
                    // The customer and the ledger balance are looked up only for a non-empty
                    // customer uid. Otherwise the balance stays 0.00.
                    customer = customerService.findByUid(saleOrder.getSaoCustomerUid());

                    AccountLedger ledger = accountLedgerService.findPartyWithBalance(saleOrder.getSaoCustomerUid());
                    if(ledger != null) {
                        partyBalance = ledger.getBalance();
                    }
                }

                //company data
                String companyLogo = null;
                // Starts as "" rather than null, so the "For " line does not print "null" when no
                // company is found.
                String companyName = "";
                String companyAddressLine1 = null;
                String companyAddressLine2 = null;
                String companyGSTN = null;
                String companyPincode = null;
                String companyCity = null;
                String companyState = null;
                String companyMobNo = null;
                String companyEmail = null;
                String companyBankName = "";
                String companyBankACNo = "";
                String companyBankIFSCNo = "";
                String taxRegLabel = "";
                String taxLabel = "";

                //store data
                String storeName = null;
                String storeAddressLine1 = null;
                String storeAddressLine2 = null;
                String storeGSTN = null;
                String storePincode = null;
                String storeCity = null;
                String storeState = null;
                String storeMobNo = null;
                String storeEmail = null;
                String storeBankName = "";
                String storeBankACNo = "";
                String storeBankIFSCNo = "";

                //get company and store details
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if(deviceInfo != null){
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if(store != null){
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if (company != null){
                            companyLogo = company.getLogo();
                            companyName = company.getName();
                            companyAddressLine1 = company.getAddressLine1();
                            companyAddressLine2 = company.getAddressLine2();
                            companyGSTN = company.getCompanyGSTNumber();
                            companyPincode = company.getPinCode();
                            companyCity = company.getCity();
                            companyState = company.getState();
                            companyMobNo = company.getBrandPhone();
                            companyEmail = company.getBrandEmail();
                            // Bank fields and tax labels are turned into "" when null, so the bank
                            // lines and labels never print "null".
                            companyBankName = company.getBankName()==null?"":company.getBankName();
                            companyBankACNo = company.getBankAccNo()==null?"":company.getBankAccNo();
                            companyBankIFSCNo = company.getBankIFSC()==null?"":company.getBankIFSC();
                            taxRegLabel = company.getTaxRegLabel()==null?"":company.getTaxRegLabel();
                            taxLabel = company.getTaxLabel()==null?"":company.getTaxLabel();
                            companyType = company.getCompanyTaxType();
                            companyLocationType = company.getCompanyLocationType();
                        }

                        storeName = store.getName();
                        storeAddressLine1 = store.getAddressLine1();
                        storeAddressLine2 = store.getAddressLine2();
                        storeGSTN = store.getStoreGSTNumber();
                        storePincode = store.getPinCode();
                        storeCity = store.getCity();
                        storeState = store.getState();
                        storeMobNo = store.getPhone();
                        storeEmail = store.getEmail();
                        storeBankName = store.getBankName()==null?"":store.getBankName();
                        storeBankACNo = store.getBankAccNo()==null?"":store.getBankAccNo();
                        storeBankIFSCNo = store.getBankIFSC()==null?"":store.getBankIFSC();
                    }
                }

                //bank details to print
                String bankName;
                String bankACNo;
                String bankIFSCNo;
                // Company bank details win whenever the company flag is on. Otherwise the store's
                // are chosen. Whether they print at all is decided by the flags near the end.
                if(isCompanyBankInfoEnable){
                    bankName = companyBankName;
                    bankACNo = companyBankACNo;
                    bankIFSCNo = companyBankIFSCNo;
                }
                else {
                    bankName = storeBankName;
                    bankACNo = storeBankACNo;
                    bankIFSCNo = storeBankIFSCNo;
                }

                try {

                    // One separator string spanning separatorAlign's width (48 on 80 mm). It is
                    // built once and reused for every rule line.
                    String halfSeparator = separatorAlign.format("", "-");
                    // Read once before the loop, so every copy uses the same count and table mode.
                    Integer noOfPrint = SettingService.getNoOfPrint();
                    Integer isInclusive = SettingService.isItemTableInclusive();

                    //print multiple copies
                    for (int p=0;p<noOfPrint;p++){

                        //check company logo
                        if(companyLogo != null && !companyLogo.isEmpty() && isCompanyLogoEnable){
                            // The logo may carry a prefix ending in a comma. Only the text after
                            // the first comma is decoded. With no comma, indexOf gives -1 and
                            // substring(0) decodes the whole string.
                            byte[] decodedString = Base64.decode(companyLogo.substring(companyLogo.indexOf(",")  + 1), Base64.DEFAULT);
                            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                            posPtr.printBitmap(decodedByte, 1);
                        }

                        //check company name
                        if (companyName != null && !companyName.isEmpty() && isCompanyNameEnable) {
                            posPtr.printText(companyName + "\r\n", 1, 8, 16);
                        }

                        //check store name
                        if (storeName != null && !storeName.isEmpty() && isStoreNameEnable) {
                            posPtr.printText(storeName + "\r\n", 1, 8, 0);
                        }

                        //check company address
                        if (isCompanyAddressEnable) {
                            if (companyAddressLine1 != null && !companyAddressLine1.isEmpty()) {
                                posPtr.printText(companyAddressLine1 + "\r\n", 1, 0, 0);
                            }
                            if (companyAddressLine2 != null && !companyAddressLine2.isEmpty()) {
                                posPtr.printText(companyAddressLine2 + "\r\n", 1, 0, 0);
                            }
                            if (companyCity != null && !companyCity.isEmpty()) {
                                posPtr.printText(companyCity + "\r\n", 1, 0, 0);
                            }
                            if (companyState != null && !companyState.isEmpty()) {
                                posPtr.printText(companyState + "\r\n", 1, 0, 0);
                            }
                            if (companyPincode != null && !companyPincode.isEmpty()) {
                                posPtr.printText(companyPincode + "\r\n", 1, 0, 0);
                            }
                        } else if (isStoreAddressEnable) {
                            if (storeAddressLine1 != null && !storeAddressLine1.isEmpty()) {
                                posPtr.printText(storeAddressLine1 + "\r\n", 1, 0, 0);
                            }
                            if (storeAddressLine2 != null && !storeAddressLine2.isEmpty()) {
                                posPtr.printText(storeAddressLine2 + "\r\n", 1, 0, 0);
                            }
                            if (storeCity != null && !storeCity.isEmpty()) {
                                posPtr.printText(storeCity + "\r\n", 1, 0, 0);
                            }
                            if (storeState != null && !storeState.isEmpty()) {
                                posPtr.printText(storeState + "\r\n", 1, 0, 0);
                            }
                            if (storePincode != null && !storePincode.isEmpty()) {
                                posPtr.printText(storePincode + "\r\n", 1, 0, 0);
                            }
                        }

                        //check company mobile/contact information
                        if (isCompanyContactEnable) {
                            if (companyMobNo != null && !companyMobNo.isEmpty()) {
                                posPtr.printText(companyMobNo + "\r\n", 1, 0, 0);
                            }
                        } else if (isStoreContactEnable) {
                            if (storeMobNo != null && !storeMobNo.isEmpty()) {
                                posPtr.printText(storeMobNo + "\r\n", 1, 0, 0);
                            }
                        }

                        //check company email information
                        if (isCompanyEmailEnable) {
                            if (companyEmail != null && !companyEmail.isEmpty()) {
                                posPtr.printText(companyEmail + "\r\n", 1, 0, 0);
                            }
                        } else if (isStoreEmailEnable) {
                            if (storeEmail != null && !storeEmail.isEmpty()) {
                                posPtr.printText(storeEmail + "\r\n", 1, 0, 0);
                            }
                        }

                        //check which GST to print
                        String companyStoreGSTNLabel = "";
                        String companyStoreGSTN = "";
                        if (companyType.equals(TaxType.GST)){
                            if (isCompanyGSTNEnable){
                                companyStoreGSTNLabel = "GSTIN : ";
                                companyStoreGSTN = companyGSTN !=null?companyGSTN:"";
                            }
                            else if(isStoreGSTNEnable){
                                companyStoreGSTNLabel = "GSTIN : ";
                                companyStoreGSTN = storeGSTN !=null?storeGSTN:"";
                            }
                        }
                        else if (companyType.equals(TaxType.GST_GLOBAL)){
                            if (isCompanyGSTNEnable){
                                companyStoreGSTNLabel = taxRegLabel + " : ";
                                companyStoreGSTN = companyGSTN !=null?companyGSTN:"";
                            }
                            else if(isStoreGSTNEnable){
                                companyStoreGSTNLabel = taxRegLabel + " : ";
                                companyStoreGSTN = storeGSTN !=null?storeGSTN:"";
                            }
                        }
                        else {
                            if (isCompanyGSTNEnable){
                                companyStoreGSTNLabel = "TRN : ";
                                companyStoreGSTN = companyGSTN !=null?companyGSTN:"";
                            }
                            else if(isStoreGSTNEnable){
                                companyStoreGSTNLabel = "TRN : ";
                                companyStoreGSTN = storeGSTN !=null?storeGSTN:"";
                            }
                        }

                        //check company gst number, print if valid
                        String printGStr = companyStoreGSTNLabel+companyStoreGSTN;
                        if (printGStr != null && !printGStr.isEmpty()) {
                            posPtr.printText(printGStr + "\r\n", 1, 0, 0);
                        }

                        //print invoice header
                        posPtr.printText(saleInvoiceHeaderText + "\r\n", 1, 0, 0);

                        //invoice no & date
                        String invoiceNo = "Order.No:"+ (saleOrder.getSaoNoPrefix()==null?"":saleOrder.getSaoNoPrefix()) + (saleOrder.getSaoNumber()==null?"":saleOrder.getSaoNumber());
                        // The order date must be in yyyy-MM-dd'T'HH:mm:ss form. It is printed as
                        // dd-MM-yyyy.
                        String date = "Date:"+ GeneralMethods.convertDateFormat(saleOrder.getSaoDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy");
                        // The order number fills the left half and the date is right-aligned in
                        // the other half: 24 + 24 on 80 mm.
                        String str = halfLeftAlign.format(invoiceNo,null) +
                                halfRightAlign.format(date,null);
                        posPtr.printText(str+"\r\n", 0, 0, 0);

                        //party information
                        String partyName = "Customer: ";
                        String partyAddr = "";
                        String partyPhoneNo = "";
                        String partyGSTNo = "";
                        if (customer!=null){
                            partyName = "Customer: " + customer.getCusName();

                            // Each present part is followed by ", ". A missing pin code adds a
                            // single space instead, so for any customer the address is never empty
                            // and its line always prints.
                            partyAddr = (customer.getCusAddressLine1()!=null && !customer.getCusAddressLine1().isEmpty()?customer.getCusAddressLine1() + ", ":"") +
                                    (customer.getCusAddressLine2()!=null && !customer.getCusAddressLine2().isEmpty()?customer.getCusAddressLine2() + ", ":"") +
                                    (customer.getCusCity()!=null && !customer.getCusCity().isEmpty()?customer.getCusCity() + ", ":"") +
                                    (customer.getCusPinCode()!=null && !customer.getCusPinCode().isEmpty()?customer.getCusPinCode() + ", ":" ") +
                                    (customer.getCusLandmark()!=null && !customer.getCusLandmark().isEmpty()?customer.getCusLandmark() + ", ":"");

                            // For a customer, the "Ph: " label is always present, so this line
                            // prints even with no phone number.
                            partyPhoneNo = "Ph: " + (customer.getCusPhone()!=null && !customer.getCusPhone().isEmpty()?customer.getCusPhone():"");
                            String taxRegType = "";
                            if (companyType.equals(TaxType.GST)){
                                taxRegType = "GSTIN: ";
                            }
                            else if (companyType.equals(TaxType.GST_GLOBAL)){
                                taxRegType = taxRegLabel +" : ";
                            }
                            else {
                                taxRegType = "TRN : ";
                            }
                            // For a customer, this always holds at least the label. Whether it
                            // prints depends only on isPartyGSTNEnable.
                            partyGSTNo = taxRegType + (customer.getCusTaxRegNo()!=null && !customer.getCusTaxRegNo().isEmpty()?customer.getCusTaxRegNo():"");
                        }

                        //print party name
                        posPtr.printText(fullLeftAlign.format(partyName,null) + "\r\n", 0, 0, 0);

                        //check and print address
                        if (partyAddr != null && !partyAddr.isEmpty()){
                            posPtr.printText(fullLeftAlign.format(partyAddr,null) + "\r\n", 0, 0, 0);
                        }

                        //check and print mobile number
                        if (partyPhoneNo != null && !partyPhoneNo.isEmpty()){
                            posPtr.printText(fullLeftAlign.format(partyPhoneNo, null) + "\r\n", 0, 0, 0);
                        }


                        //check and print gst
                        if (partyGSTNo != null && !partyGSTNo.isEmpty() && isPartyGSTNEnable){
                            posPtr.printText(fullLeftAlign.format(partyGSTNo, null) + "\r\n", 0, 0, 0);
                        }

                        //print separator
                        posPtr.printText(halfSeparator + "\r\n", 0, 0, 0);

                        String headerStr = "";
                        if (isCompositeEnable){
                            headerStr = headerItemAlign.format("ITEM",null) +
                                    headerQtyAlign.format("QTY",null) +
                                    headerPriceAlign.format("PRICE", null) +
                                    headerAmountAlign.format("AMOUNT",null);
                        }
                        else {
                            String taxTypeLabel = "";
                            if (companyType.equals(TaxType.GST)){
                                taxTypeLabel = "GST";
                            }
                            else if (companyType.equals(TaxType.GST_GLOBAL)){
                                taxTypeLabel = taxLabel;
                            }
                            else {
                                taxTypeLabel = "VAT";
                            }
                            headerStr = headerItemAlign.format("ITEM",null) +
                                    headerTaxAlign.format(taxTypeLabel,null) +
                                    headerQtyAlign.format("QTY",null) +
                                    headerPriceAlign.format("PRICE", null) +
                                    headerAmountAlign.format("AMOUNT",null);
                        }
                        posPtr.printText(headerStr + "\r\n", 0, 0, 0);

                        //print separator
                        posPtr.printText(halfSeparator + "\r\n", 0, 0, 0);

                        //total qty
                        Double totalQty = 0.00;

                        //tax summary variables
                        HashMap<Double,Double> taxAmountMap = new HashMap<>();

                        //loop sale order details
                        for(SaleOrderLineItem details : saleOrder.getSaleOrderLineItems()){
                            Double saleInvRate = 0.00;
                            Double saleInvDiscountPer = 0.00;
                            Double saleInvTaxPer = 0.00;

                            Product product = productService.findByUid(details.getSolItemUid());

                            saleInvRate = details.getSolRate() == null?0.00:details.getSolRate();
                            saleInvDiscountPer = details.getSolDiscountPer() == null?0.00:details.getSolDiscountPer();
                            saleInvTaxPer = details.getSolTaxPer() == null?0.00:details.getSolTaxPer();
                            Double kfCeSPer = details.getSolKFCessPer() == null?0.00:details.getSolKFCessPer();
                            Double cess = details.getSolCessPer() == null?0.00:details.getSolCessPer();
                            Double addCessRate = details.getSolAddCessRate() == null?0.00:details.getSolAddCessRate();

                            //add to tax summary table
                            Double amt = 0.00;
                            // Reads the running sum before adding, so lines sharing a rate
                            // accumulate instead of overwriting. A null net amount counts as 0.00.
                            if (taxAmountMap.containsKey(saleInvTaxPer)){
                                amt = taxAmountMap.get(saleInvTaxPer);
                            }
                            Double taxAbleAmt = details.getSolNetAmount() == null?0.00:details.getSolNetAmount();
                            amt = amt+taxAbleAmt;
                            taxAmountMap.put(saleInvTaxPer,amt);

                            //total qty
                            totalQty = totalQty + details.getSolQty();

                            String rate = "";
                            String amount = "";
                            // When isInclusive is 1, the row shows the net price with
                            // getSolAmount. Otherwise it shows the gross price with
                            // getSolNetAmount. The total at the end follows the same switch, so
                            // the total matches the row amounts.
                            if (isInclusive == 1){
                                rate = GeneralMethods.formatNumber(mContext,GeneralMethods.getNetPrice(mContext,saleInvRate,saleInvTaxPer,saleInvDiscountPer,details.getSolTaxIncl(),kfCeSPer,cess,addCessRate));
                                amount = GeneralMethods.formatNumber(mContext,details.getSolAmount());
                            }
                            else {
                                rate = GeneralMethods.formatNumber(mContext,GeneralMethods.getGrossPrice(mContext,saleInvRate,saleInvTaxPer,saleInvDiscountPer,details.getSolTaxIncl(),kfCeSPer,cess,addCessRate));
                                amount = GeneralMethods.formatNumber(mContext,details.getSolNetAmount());
                            }

                            String stockStr = "";
                            if (isCompositeEnable){
                                // The item cell is left blank because the item name was already
                                // printed on its own full-width line. The numbers start after an
                                // empty item cell.
                                stockStr = rowItemAlign.format("",null)+
                                        rowQtyAlign.format(details.getSolQty().toString(),null)+
                                        rowRateAlign.format(rate,null)+
                                        rowAmountAlign.format(amount,null);
                            }
                            else {
                                // The tax cell is the Double rate plus "%", e.g. "18.0%". The qty
                                // cell is the raw Double text, e.g. "2.0".
                                stockStr = rowItemAlign.format("",null) +
                                        rowTaxAlign.format(details.getSolTaxPer().toString() + "%",null) +
                                        rowQtyAlign.format(details.getSolQty().toString(),null) +
                                        rowRateAlign.format(rate,null) +
                                        rowAmountAlign.format(amount,null);
                            }

                            //print item details
                            String itemName = details.getSolItemName();
                            // The item name prints first, then the optional regional name, code
                            // and HSN lines, then the numeric row. Each optional line needs both
                            // its setting and a non-empty value.
                            posPtr.printText(fullLeftAlign.format(itemName,null) + "\r\n", 0, 0, 0);

                            //print other details
                            if (isRegionalNameEnable && product.getRegionalName()!=null && !product.getRegionalName().isEmpty()){
                                posPtr.printText(fullLeftAlign.format(product.getRegionalName(),null) + "\r\n", 0, 0, 0);
                            }
                            if (isItemCodeEnable && product.getCode() != null && !product.getCode().isEmpty() ){
                                posPtr.printText(fullLeftAlign.format("Code: "+product.getCode(),null) + "\r\n", 0, 0, 0);
                            }
                            if (isHSNCodeEnable && product.getHsnCode() != null && !product.getHsnCode().isEmpty() ){
                                posPtr.printText(fullLeftAlign.format("HSN: "+product.getHsnCode(),null) + "\r\n", 0, 0, 0);
                            }


                            posPtr.printText(stockStr + "\r\n", 0, 0, 0);
                        }

                        //print separator
                        posPtr.printText(halfSeparator + "\r\n", 0, 0, 0);

                        //total summary
                        String totalAmtStr = "";
                        // Mirrors the row choice above: getSaoAmount for the inclusive table,
                        // getSaoNetAmount otherwise.
                        if (isInclusive == 1){
                            totalAmtStr = GeneralMethods.formatNumber(mContext,saleOrder.getSaoAmount().doubleValue());
                        }
                        else {
                            totalAmtStr = GeneralMethods.formatNumber(mContext,saleOrder.getSaoNetAmount().doubleValue());
                        }

                        String totalSummaryStr = totalLabelAlign.format("Total",null) +
                                totalQtyAlign.format(GeneralMethods.formatNumber(mContext,totalQty),null) +
                                totalAmountAlign.format(totalAmtStr,null);

                        posPtr.printText(totalSummaryStr + "\r\n", 0, 0, 0);

                        //print separator
                        posPtr.printText(halfSeparator + "\r\n", 0, 0, 0);


                        //tax summary
                        if (isCompositeEnable == false){

                            //check if tax enable or not
                            if (isTaxDetailsEnable) {
                                // The header uses the same rowAmountAlign widths as each rate line
                                // below it, so "Gross" and "Tax" sit over their figures.
                                String tax = " " + rowAmountAlign.format("Gross", null) + rowAmountAlign.format("Tax", null);
                                posPtr.printText(tax + "\r\n", 2, 0, 0);

                                //load amount to list
                                for (Map.Entry<Double, Double> mEntry : taxAmountMap.entrySet()) {

                                    //tax + amount
                                    Double taxKey = Double.valueOf(mEntry.getKey().toString());
                                    Double amt = Double.valueOf(mEntry.getValue().toString());

                                    //if gst
                                    if (companyType.equals(TaxType.GST)) {

                                        //tax
                                        Double taxPer1 = taxKey / 2;
                                        Double taxPer2 = taxKey / 2;

                                        //calculated from tax key
                                        Double taxAmt1 = amt * (taxPer1 / 100);
                                        Double taxAmt2 = amt * (taxPer2 / 100);

                                        String tax1 = "";
                                        String tax2 = "";
                                        // STATE pairs CGST with SGST. Every other location type
                                        // pairs CGST with UTGST.
                                        if (companyLocationType.equals(LocationType.STATE)){
                                            tax1 = "CGST@" + taxPer1 + "%";
                                            tax2 = "SGST@" + taxPer2 + "%";
                                        }
                                        else {
                                            tax1 = "CGST@" + taxPer1 + "%";
                                            tax2 = "UTGST@" + taxPer2 + "%";
                                        }
                                        String mStr1 = tax1 + " " + rowAmountAlign.format(GeneralMethods.formatNumber(mContext,amt),null) + rowAmountAlign.format(GeneralMethods.formatNumber(mContext,taxAmt1),null);
                                        String mStr2 = tax2 + " " + rowAmountAlign.format(GeneralMethods.formatNumber(mContext,amt),null) + rowAmountAlign.format(GeneralMethods.formatNumber(mContext,taxAmt2),null);
                                        posPtr.printText(mStr1 + "\r\n", 2, 0, 0);
                                        posPtr.printText(mStr2 + "\r\n", 2, 0, 0);
                                    }

                                    //global gst
                                    else if (companyType.equals(TaxType.GST_GLOBAL)) {

                                        //calculated from tax key
                                        Double taxAmt1 = amt * (taxKey / 100);

                                        String taxStr = taxLabel + "@" + taxKey + "%";

                                        String mStr1 = taxStr + " " + rowAmountAlign.format(GeneralMethods.formatNumber(mContext,amt),null) + rowAmountAlign.format(GeneralMethods.formatNumber(mContext,taxAmt1),null);
                                        posPtr.printText(mStr1 + "\r\n", 2, 0, 0);

                                    }

                                    //vat
                                    else {

                                        //calculated from tax key
                                        Double taxAmt1 = amt * (taxKey / 100);

                                        String taxStr = "VAT@" + taxKey + "%";

                                        String mStr1 = taxStr + " " + rowAmountAlign.format(GeneralMethods.formatNumber(mContext,amt),null) + rowAmountAlign.format(GeneralMethods.formatNumber(mContext,taxAmt1),null);
                                        posPtr.printText(mStr1 + "\r\n", 2, 0, 0);

                                    }
                                }
                            }

                            //print separator
                            posPtr.printText(halfSeparator + "\r\n", 0, 0, 0);
                        }

                        //composite enable print
                        if (isCompositeEnable){

                            if (isPrintDiscountAmount){
                                String discountStr = fullRightAlign.format("Discount: "+GeneralMethods.formatNumber(mContext,saleOrder.getSaoDiscount()),null);
                                posPtr.printText(discountStr + "\r\n", 0, 0, 0);
                            }
                            if (isPrintBillDiscountAmount){
                                String billDiscountStr = fullRightAlign.format("Bill Discount : "+GeneralMethods.formatNumber(mContext,saleOrder.getSaoBillDiscount()),null);
                                posPtr.printText(billDiscountStr + "\r\n", 0, 0, 0);
                            }
                            if (isPrintOtherExpenseAmount){
                                String otherExpenseStr = fullRightAlign.format("Other Expense: "+GeneralMethods.formatNumber(mContext,saleOrder.getSaoOtherExpense()),null);
                                posPtr.printText(otherExpenseStr + "\r\n", 0, 0, 0);
                            }
                            if (isPrintFreightChargeAmount){
                                String freightChargeStr = fullRightAlign.format("Freight Charge: "+GeneralMethods.formatNumber(mContext,saleOrder.getSaoFreightCharge()),null);
                                posPtr.printText(freightChargeStr + "\r\n", 0, 0, 0);
                            }
                            if (isPrintRoundOffAmount){
                                String roundOffStr = fullRightAlign.format("Round Off : "+GeneralMethods.formatNumber(mContext,saleOrder.getSaoRoundOff()),null);
                                posPtr.printText(roundOffStr + "\r\n", 0, 0, 0);
                            }
                            String billAmtStr = fullRightAlign.format("Bill Amount : "+GeneralMethods.formatNumber(mContext,saleOrder.getSaoTotalAmount()),null);
                            posPtr.printText(billAmtStr + "\r\n", 0, 0, 0);

                        }

                        //composite disable print, vat amounts
                        else if (!companyType.equals(TaxType.GST) && !companyType.equals(TaxType.GST_GLOBAL)){

                            // Only VAT adds the gross, before-VAT, VAT and VAT-inclusive lines.
                            // Other non-GST types get just the adjustments.
                            if (companyType.equals(TaxType.VAT)){

                                //gross
                                if (isPrintGrossAmount){
                                    String totalAmtBeforeTaxStr = fullRightAlign.format("Gross Amount: "+GeneralMethods.formatNumber(mContext,saleOrder.getSaoGrossAmount()),null);
                                    posPtr.printText(totalAmtBeforeTaxStr + "\r\n", 0, 0, 0);
                                }
                                if (isPrintDiscountAmount){
                                    String discountStr = fullRightAlign.format("Discount: "+GeneralMethods.formatNumber(mContext,saleOrder.getSaoDiscount()),null);
                                    posPtr.printText(discountStr + "\r\n", 0, 0, 0);
                                }
                                String totalAmtAfterTaxStr = fullRightAlign.format("Total Before VAT : "+GeneralMethods.formatNumber(mContext,saleOrder.getSaoNetAmount()),null);
                                posPtr.printText(totalAmtAfterTaxStr + "\r\n", 0, 0, 0);
                                String totalVatAmtStr = fullRightAlign.format("VAT Amount : "+GeneralMethods.formatNumber(mContext,saleOrder.getSaoTaxAmount()),null);
                                posPtr.printText(totalVatAmtStr + "\r\n", 0, 0, 0);
                                if (isKFCessEnable){
                                    // A null cess amount is printed as 0.00.
                                    String kfCessAmtStr = fullRightAlign.format("KFCess: "+GeneralMethods.formatNumber(mContext,saleOrder.getSaoKFCessAmount()==null?0.00:saleOrder.getSaoKFCessAmount()),null);
                                    posPtr.printText(kfCessAmtStr + "\r\n", 0, 0, 0);
                                }
                                if (isCessEnable){
                                    String cessAmtStr = fullRightAlign.format("Cess Amt: "+GeneralMethods.formatNumber(mContext,saleOrder.getSaoCessAmount()==null?0.00:saleOrder.getSaoCessAmount()),null);
                                    posPtr.printText(cessAmtStr + "\r\n", 0, 0, 0);
                                    String addCessAmtStr = fullRightAlign.format("Add Cess: "+GeneralMethods.formatNumber(mContext,saleOrder.getSaoAddCessAmount()==null?0.00:saleOrder.getSaoAddCessAmount()),null);
                                    posPtr.printText(addCessAmtStr + "\r\n", 0, 0, 0);
                                }
                                String totalVatInclusiveStr = fullRightAlign.format("VAT Inclusive Amount : "+GeneralMethods.formatNumber(mContext,saleOrder.getSaoAmount()),null);
                                posPtr.printText(totalVatInclusiveStr + "\r\n", 0, 0, 0);

                                if (isPrintBillDiscountAmount){
                                    String billDiscountStr = fullRightAlign.format("Bill Discount : "+GeneralMethods.formatNumber(mContext,saleOrder.getSaoBillDiscount()),null);
                                    posPtr.printText(billDiscountStr + "\r\n", 0, 0, 0);
                                }
                                if (isPrintOtherExpenseAmount){
                                    String otherExpenseStr = fullRightAlign.format("Other Expense: "+GeneralMethods.formatNumber(mContext,saleOrder.getSaoOtherExpense()),null);
                                    posPtr.printText(otherExpenseStr + "\r\n", 0, 0, 0);
                                }
                                if (isPrintFreightChargeAmount){
                                    String freightChargeStr = fullRightAlign.format("Freight Charge: "+GeneralMethods.formatNumber(mContext,saleOrder.getSaoFreightCharge()),null);
                                    posPtr.printText(freightChargeStr + "\r\n", 0, 0, 0);
                                }
                                if (isPrintRoundOffAmount){
                                    String roundOffStr = fullRightAlign.format("Round Off : "+GeneralMethods.formatNumber(mContext,saleOrder.getSaoRoundOff()),null);
                                    posPtr.printText(roundOffStr + "\r\n", 0, 0, 0);
                                }
                                String billAmtStr = fullRightAlign.format("Bill Amount : "+GeneralMethods.formatNumber(mContext,saleOrder.getSaoTotalAmount()),null);
                                posPtr.printText(billAmtStr + "\r\n", 0, 0, 0);
                            }

                            //other tax types
                            else {

                                if (isPrintDiscountAmount){
                                    String discountStr = fullRightAlign.format("Discount: "+GeneralMethods.formatNumber(mContext,saleOrder.getSaoDiscount()),null);
                                    posPtr.printText(discountStr + "\r\n", 0, 0, 0);
                                }
                                if (isKFCessEnable){
                                    String kfCessAmtStr = fullRightAlign.format("KFCess: "+GeneralMethods.formatNumber(mContext,saleOrder.getSaoKFCessAmount()==null?0.00:saleOrder.getSaoKFCessAmount()),null);
                                    posPtr.printText(kfCessAmtStr + "\r\n", 0, 0, 0);
                                }
                                if (isCessEnable){
                                    String cessAmtStr = fullRightAlign.format("Cess Amt: "+GeneralMethods.formatNumber(mContext,saleOrder.getSaoCessAmount()==null?0.00:saleOrder.getSaoCessAmount()),null);
                                    posPtr.printText(cessAmtStr + "\r\n", 0, 0, 0);
                                    String addCessAmtStr = fullRightAlign.format("Add Cess: "+GeneralMethods.formatNumber(mContext,saleOrder.getSaoAddCessAmount()==null?0.00:saleOrder.getSaoAddCessAmount()),null);
                                    posPtr.printText(addCessAmtStr + "\r\n", 0, 0, 0);
                                }
                                if (isPrintBillDiscountAmount){
                                    String billDiscountStr = fullRightAlign.format("Bill Discount : "+GeneralMethods.formatNumber(mContext,saleOrder.getSaoBillDiscount()),null);
                                    posPtr.printText(billDiscountStr + "\r\n", 0, 0, 0);
                                }
                                if (isPrintOtherExpenseAmount){
                                    String otherExpenseStr = fullRightAlign.format("Other Expense: "+GeneralMethods.formatNumber(mContext,saleOrder.getSaoOtherExpense()),null);
                                    posPtr.printText(otherExpenseStr + "\r\n", 0, 0, 0);
                                }
                                if (isPrintFreightChargeAmount){
                                    String freightChargeStr = fullRightAlign.format("Freight Charge: "+GeneralMethods.formatNumber(mContext,saleOrder.getSaoFreightCharge()),null);
                                    posPtr.printText(freightChargeStr + "\r\n", 0, 0, 0);
                                }
                                if (isPrintRoundOffAmount){
                                    String roundOffStr = fullRightAlign.format("Round Off : "+GeneralMethods.formatNumber(mContext,saleOrder.getSaoRoundOff()),null);
                                    posPtr.printText(roundOffStr + "\r\n", 0, 0, 0);
                                }
                                String billAmtStr = fullRightAlign.format("Bill Amount : "+GeneralMethods.formatNumber(mContext,saleOrder.getSaoTotalAmount()),null);
                                posPtr.printText(billAmtStr + "\r\n", 0, 0, 0);
                            }
                        }

                        //composite disable print, gst amounts
                        else {

                            if (isPrintDiscountAmount){
                                String discountStr = fullRightAlign.format("Discount: "+GeneralMethods.formatNumber(mContext,saleOrder.getSaoDiscount()),null);
                                posPtr.printText(discountStr + "\r\n", 0, 0, 0);
                            }
                            if (isKFCessEnable){
                                String kfCessAmtStr = fullRightAlign.format("KFCess: "+GeneralMethods.formatNumber(mContext,saleOrder.getSaoKFCessAmount()==null?0.00:saleOrder.getSaoKFCessAmount()),null);
                                posPtr.printText(kfCessAmtStr + "\r\n", 0, 0, 0);
                            }
                            if (isCessEnable){
                                String cessAmtStr = fullRightAlign.format("Cess Amt: "+GeneralMethods.formatNumber(mContext,saleOrder.getSaoCessAmount()==null?0.00:saleOrder.getSaoCessAmount()),null);
                                posPtr.printText(cessAmtStr + "\r\n", 0, 0, 0);
                                String addCessAmtStr = fullRightAlign.format("Add Cess: "+GeneralMethods.formatNumber(mContext,saleOrder.getSaoAddCessAmount()==null?0.00:saleOrder.getSaoAddCessAmount()),null);
                                posPtr.printText(addCessAmtStr + "\r\n", 0, 0, 0);
                            }
                            if (isPrintBillDiscountAmount){
                                String billDiscountStr = fullRightAlign.format("Bill Discount : "+GeneralMethods.formatNumber(mContext,saleOrder.getSaoBillDiscount()),null);
                                posPtr.printText(billDiscountStr + "\r\n", 0, 0, 0);
                            }
                            if (isPrintOtherExpenseAmount){
                                String otherExpenseStr = fullRightAlign.format("Other Expense: "+GeneralMethods.formatNumber(mContext,saleOrder.getSaoOtherExpense()),null);
                                posPtr.printText(otherExpenseStr + "\r\n", 0, 0, 0);
                            }
                            if (isPrintFreightChargeAmount){
                                String freightChargeStr = fullRightAlign.format("Freight Charge: "+GeneralMethods.formatNumber(mContext,saleOrder.getSaoFreightCharge()),null);
                                posPtr.printText(freightChargeStr + "\r\n", 0, 0, 0);
                            }
                            if (isPrintRoundOffAmount){
                                String roundOffStr = fullRightAlign.format("Round Off : "+GeneralMethods.formatNumber(mContext,saleOrder.getSaoRoundOff()),null);
                                posPtr.printText(roundOffStr + "\r\n", 0, 0, 0);
                            }
                            String billAmtStr = fullRightAlign.format("Bill Amount : "+GeneralMethods.formatNumber(mContext,saleOrder.getSaoTotalAmount()),null);
                            posPtr.printText(billAmtStr + "\r\n", 0, 0, 0);
                        }

                        //print separator
                        posPtr.printText(halfSeparator + "\r\n", 0, 0, 0);

                        //payment mode
                        String paymentMode = (saleOrder.getSaoMOP().equals(0)?"CASH":(saleOrder.getSaoMOP().equals(2)?"CREDIT":""));
                        if (isPaymentModeEnable){
                            posPtr.printText("Payment Mode:"+paymentMode+"\r\n", 0, 0, 0);
                        }

                        //party balance
                        if (isPartyBalanceEnable){
                            // The balance is joined as a raw Double, e.g. "1500.0", not through
                            // formatNumber.
                            posPtr.printText("Party Balance: "+partyBalance+"\r\n", 0, 0, 0);
                        }

                        //sales man
                        if (isSalesManEnable){
                            String salesManName = "";
                            // The salesman is the user who created the order. If that user is not
                            // found, the name prints blank.
                            User user = userService.findByUid(saleOrder.getSaoCreatedBy());
                            if (user != null){
                                salesManName = user.getUsername();
                            }

                            posPtr.printText("Sales man : "+salesManName+"\r\n", 0, 0, 0);

                        }

                        //check bank account
                        if (isCompanyBankInfoEnable){
                            posPtr.printText("::Bank Details::\r\n", 0, 0, 0);
                            posPtr.printText("Bank: "+bankName+"\r\n", 0, 0, 0);
                            posPtr.printText("Acc No: "+bankACNo+"\r\n", 0, 0, 0);
                            posPtr.printText("IFSC: "+bankIFSCNo+"\r\n", 0, 0, 0);
                        }
                        else if(isStoreBankInfoEnable){
                            posPtr.printText("::Bank Details::\r\n", 0, 0, 0);
                            posPtr.printText("Bank: "+bankName+"\r\n", 0, 0, 0);
                            posPtr.printText("Acc No: "+bankACNo+"\r\n", 0, 0, 0);
                            posPtr.printText("IFSC: "+bankIFSCNo+"\r\n", 0, 0, 0);
                        }

                        //print narration and terms and condition
                        String  terms = saleOrder.getSaoNarration() == null?"":saleOrder.getSaoNarration();
                        terms = terms + (isTermsAndConditionEnable?"\n"+termsAndConditionsText:"");
                        if (terms != null && !terms.isEmpty()){
                            posPtr.printText(terms + "\r\n", 1, 0, 0);
                        }

                        //check signature
                        if (isSignatureEnable){

                            //print separator
                            posPtr.printText(halfSeparator + "\r\n", 0, 0, 0);
                            // companyName is "" when no company was found, leaving just "For ".
                            posPtr.printText("For "+companyName + "\r\n", 1, 0, 0);
                            posPtr.lineFeed(3);
                            posPtr.printText(signatureText + "\r\n", 1, 0, 0);
                        }

                        //check qr code
                        if (isPrintQRCode) {
                            // The QR image is built from company name, GSTIN, order date, total
                            // and tax amount. Nothing prints if no bitmap comes back.
                            Bitmap imageBmp = GeneralMethods.generateInvoiceQRCodeImageThermal(mContext, companyName, companyGSTN, saleOrder.getSaoDate(), saleOrder.getSaoTotalAmount(), saleOrder.getSaoTaxAmount());
                            if (imageBmp != null) {
                                posPtr.printBitmap(imageBmp, 1);
                            }
                        }

                        //print separator and branding
                        if (!isHideCompanyBranding){
                            posPtr.printText(halfSeparator + "\r\n", 0, 0, 0);
                            // The branding text has no "\r\n" of its own. The line feeds that
                            // follow end it.
                            posPtr.printText(mContext.getResources().getString(R.string.CompanyBranding), 1, 0, 0);
                        }
                        //code for print footer with space
                        posPtr.lineFeed(3);

                        //cut the paper: it is necessary for the end of print
                        posPtr.cutPaper();

                    }

                    // The drawer opens once after all copies, not once per copy.
                    posPtr.openDrawer(0, 5, 0);

                } catch (Exception e) {
                }
            }
        });
        thread.start();
    }

}
