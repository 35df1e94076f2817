package com.talvolio.app.xeniamobi.utils.CSN;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.csnprintersdk.csnio.CSNPOS;
import com.csnprintersdk.csnio.csnbase.CSNIOCallBack;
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

// Prints documents on a thermal printer.
public class CSNUsbUtil implements CSNIOCallBack {
    /**
     * mContext supplies the device ID, number formatting and string resources, so it must be set
     * before printSaleOrder is called.
     */
    private Context mContext;
    //打印机连接对象
    public CSNPOS posPtr;

    DeviceInfoService deviceInfoService = new DeviceInfoService();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();
    CompanySettingService companySettingService = new CompanySettingService();
    CustomerService customerService = new CustomerService();
    ProductService productService = new ProductService();
    UserService userService = new UserService();
    AccountLedgerService accountLedgerService = new AccountLedgerService();

    /**
     * Every print flag and text setting is read from this map. A key that is absent gets the
     * getter's default.
     */
    HashMap<String, String> companySettingsMap = new HashMap<String, String>();

    //宽度
    int nPrintWidth = 384;
    //压缩格式
    int nCompressMethod = 0;


    // Builds and prints a sale order on a background thread.
    public void printSaleOrder(SaleOrder saleOrder) {
        // All lookups and printing run on a new thread started on every call. Two calls close
        // together write to the same posPtr at the same time.
        new Thread(new Runnable() {
            @Override
            public void run() {
                companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_HEADER");
                companySettingService.getStringSettingsFromMap(companySettingsMap,"PRINT_THEME","EN");
                Boolean printCompanyLogo = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_LOGO");
                Boolean printCompanyName = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_NAME");
                Boolean printCompanyAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_ADDRESS");
                Boolean printCompanyContact = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_CONTACT");
                Boolean printCompanyEmail = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_EMAIL");
                Boolean printCompanyBankInfo = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_BANK_INFO");
                Boolean printCompanyGstin = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_GSTIN");
                Boolean printStoreName = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_NAME");
                Boolean printStoreAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_ADDRESS");
                Boolean printStoreContact = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_CONTACT");
                Boolean printStoreEmail = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_EMAIL");
                Boolean printStoreBankInfo = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_BANK_INFO");
                Boolean printStoreGstin = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_GSTIN");
                Boolean printPartyGstin = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_PARTY_GSTIN");
                companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_SHIPPING_ADDRESS");
                companySettingService.getIntegerSettingsFromMap(companySettingsMap,"PRINT_NO_OF_MINIMUM_ROWS",0);
                Boolean printTaxDetails = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_TAX_DETAILS");
                companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_RECEIVED_AMOUNT");
                companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_BALANCE_AMOUNT");
                Boolean printSalesMan = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_SALES_MAN");
                Boolean printPartyBalance = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_PARTY_BALANCE");
                Boolean printItemCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_ITEM_CODE");
                Boolean printHsnCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_HSN_CODE");
                Boolean printRegionalName = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_REGIONAL_NAME");
                companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_ORIGINAL_DUPLICATE");
                Boolean printTermsAndConditions = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_TERMS_AND_CONDITIONS");
                String termsAndConditions = companySettingService.getStringSettingsFromMap(companySettingsMap,"SET_TERMS_AND_CONDITIONS","");
                Boolean printSignature = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_SIGNATURE");
                String signatureText = companySettingService.getStringSettingsFromMap(companySettingsMap,"SET_SIGNATURE_TEXT","");
                Boolean printPaymentMode = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_PAYMENT_MODE");
                Boolean enableKfCess = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"ENABLE_KF_CESS");
                Boolean enableCess = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"ENABLE_CESS");
                Boolean enableCompositScheme = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"ENABLE_COMPOSIT_SCHEME");
                companySettingService.getStringSettingsFromMap(companySettingsMap,"PRINT_PAPER_SIZE","A4");
                String saleOrderHeader = companySettingService.getStringSettingsFromMap(companySettingsMap,"SET_SALE_ORDER_HEADER","SALE ORDER");
                Boolean printGrossAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_GROSS_AMOUNT");
                Boolean printDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_DISCOUNT");
                Boolean printBillDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_BILL_DISCOUNT");
                Boolean printOtherExpense = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_OTHER_EXPENSE");
                Boolean printFreightCharge = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_FREIGHT_CHARGE");
                Boolean printRoundOff = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_ROUND_OFF");
                Boolean printQrCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_QR_CODE");
                Boolean hideCompanyBranding = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"HIDE_COMPANY_BRANDING");

                // Every alignment is assigned in each of the three branches below, so all of them
                // are set before use whatever the printing size is.
                StringAlign lineAlign,textAlign,centerAlign,summaryAlign;
                StringAlign billNoHeaderAlign,billDateHeaderAlign,itemNameHeaderAlign,taxHeaderAlign,qtyHeaderAlign,rateHeaderAlign,amountHeaderAlign;
                StringAlign summaryHeaderAlign,itemNameAlign,taxAlign,qtyAlign,rateAlign,amountAlign;
                StringAlign totalAlign,totalQtyAlign,totalAmountAlign;
                // The first StringAlign arguments of each row add up to the line width. For 80:
                // the item row is 19+5+8+8+8 = 48, the total row is 27+5+16 = 48, and the
                // bill-number row is 24+24 = 48. Any size other than EIGHTY or ONE_HUNDRED_AND_TEN
                // falls to the 32-character layout in the else branch.
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
                    lineAlign = new StringAlign(48, 1);
                    textAlign = new StringAlign(48, 0);
                    centerAlign = new StringAlign(36, 1);
                    summaryAlign = new StringAlign(48, 2);
                    billNoHeaderAlign = new StringAlign(24, 0);
                    billDateHeaderAlign = new StringAlign(24, 2);
                    itemNameHeaderAlign = new StringAlign(19, 0);
                    taxHeaderAlign = new StringAlign(5, 1);
                    qtyHeaderAlign = new StringAlign(8, 1);
                    rateHeaderAlign = new StringAlign(8, 2);
                    amountHeaderAlign = new StringAlign(8,2);
                    itemNameAlign = new StringAlign(19, 0);
                    taxAlign = new StringAlign(5, 1);
                    qtyAlign = new StringAlign(8,1);
                    rateAlign = new StringAlign(8,2);
                    amountAlign = new StringAlign(8, 2);
                    totalAlign = new StringAlign(27, 0);
                    totalQtyAlign = new StringAlign(5, 1);
                    totalAmountAlign = new StringAlign(16, 2);

                    summaryHeaderAlign = new StringAlign(32, 0);

                    // With the composite scheme the tax column is dropped and its width is given
                    // to the other columns. For 80 that is 20+0+8+10+10 = 48, so the row still
                    // fills the line.
                    if(enableCompositScheme) {
                        itemNameHeaderAlign = new StringAlign(20, 0);
                        taxHeaderAlign = new StringAlign(0, 1);
                        rateHeaderAlign = new StringAlign(10, 2);
                        amountHeaderAlign = new StringAlign(10,2);
                        // The item name column widens to match its header, so names and values
                        // stay in line.
                        itemNameAlign = new StringAlign(20, 0);
                        taxAlign = new StringAlign(0, 1);
                        rateAlign = new StringAlign(10,2);
                        amountAlign = new StringAlign(10, 2);
                    }
                }else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                    // nPrintWidth is a field, not a local. The value set here is passed to
                    // POS_PrintPicture for the logo and the QR code, and it remains on the object
                    // after the thread ends.
                    nPrintWidth = 576;
                    // For 110 the item row is 26+10+8+10+10 = 64, the composite row is 34+10+10+10
                    // = 64, the total row is 36+8+20 = 64, and the bill-number row is 32+32 = 64.
                    lineAlign = new StringAlign(64, 1);
                    textAlign = new StringAlign(64, 0);
                    centerAlign = new StringAlign(56, 1);
                    summaryAlign = new StringAlign(64, 2);
                    billNoHeaderAlign = new StringAlign(32, 0);
                    billDateHeaderAlign = new StringAlign(32, 2);
                    itemNameHeaderAlign = new StringAlign(26, 0);
                    qtyHeaderAlign = new StringAlign(10, 1);
                    taxHeaderAlign = new StringAlign(8, 1);
                    rateHeaderAlign = new StringAlign(10, 2);
                    amountHeaderAlign = new StringAlign(10,2);
                    itemNameAlign = new StringAlign(26, 0);
                    qtyAlign = new StringAlign(10,1);
                    taxAlign = new StringAlign(8, 1);
                    rateAlign = new StringAlign(10,2);
                    amountAlign = new StringAlign(10, 2);
                    totalAlign = new StringAlign(36, 0);
                    totalQtyAlign = new StringAlign(8, 1);
                    totalAmountAlign = new StringAlign(20, 2);

                    // On 110 the summary header width is 20, narrower than on the other sizes.
                    summaryHeaderAlign = new StringAlign(20, 0);

                    if(enableCompositScheme) {
                        itemNameHeaderAlign = new StringAlign(34, 0);
                        taxHeaderAlign = new StringAlign(0, 1);
                        rateHeaderAlign = new StringAlign(10, 2);
                        amountHeaderAlign = new StringAlign(10,2);
                        itemNameAlign = new StringAlign(34, 0);
                        taxAlign = new StringAlign(0, 1);
                        rateAlign = new StringAlign(10,2);
                        amountAlign = new StringAlign(10, 2);
                    }
                }else{
                    // For the default size the item row is 5+5+6+8+8 = 32, the composite row is
                    // 8+6+9+9 = 32, and the total row is 10+6+16 = 32. That leaves only five
                    // characters for the name column, and item names print on their own line
                    // instead.
                    lineAlign = new StringAlign(32, 1);
                    nPrintWidth = 384;
                    textAlign = new StringAlign(32, 0);
                    centerAlign = new StringAlign(24, 1);
                    summaryAlign = new StringAlign(32, 2);
                    billNoHeaderAlign = new StringAlign(16, 0);
                    billDateHeaderAlign = new StringAlign(16, 2);
                    itemNameHeaderAlign = new StringAlign(5, 0);
                    taxHeaderAlign = new StringAlign(5, 1);
                    qtyHeaderAlign = new StringAlign(6, 1);
                    rateHeaderAlign = new StringAlign(8, 2);
                    amountHeaderAlign = new StringAlign(8,2);
                    itemNameAlign = new StringAlign(5, 0);
                    taxAlign = new StringAlign(5, 1);
                    qtyAlign = new StringAlign(6,1);
                    rateAlign = new StringAlign(8,2);
                    amountAlign = new StringAlign(8, 2);
                    totalAlign = new StringAlign(10, 0);
                    totalQtyAlign = new StringAlign(6, 1);
                    totalAmountAlign = new StringAlign(16, 2);

                    summaryHeaderAlign = new StringAlign(16, 0);

                    if(enableCompositScheme) {
                        itemNameHeaderAlign = new StringAlign(8, 0);
                        taxHeaderAlign = new StringAlign(0, 1);
                        rateHeaderAlign = new StringAlign(9, 2);
                        amountHeaderAlign = new StringAlign(9,2);
                        itemNameAlign = new StringAlign(8, 0);
                        taxAlign = new StringAlign(0, 1);
                        rateAlign = new StringAlign(9,2);
                        amountAlign = new StringAlign(9, 2);
                    }
                }

                // These defaults apply when no device, store or company is found. Otherwise the
                // company's own tax type and location type replace them.
                TaxType taxType = TaxType.GST;
                LocationType companyLocationType = LocationType.STATE;
                Double partyBalance = 0.0;
                Customer customer = null;
                User user = null;
                // The customer and ledger are looked up only for a non-empty customer UID.
                // partyBalance stays 0.0 when no ledger entry is found.
                if(saleOrder.getSaoCustomerUid()!=null&&!saleOrder.getSaoCustomerUid().isEmpty()){
                    customer = customerService.findByUid(saleOrder.getSaoCustomerUid());
                    AccountLedger accountLedger = accountLedgerService.findPartyWithBalance(saleOrder.getSaoCustomerUid());
                    if(accountLedger!=null){
                        partyBalance = accountLedger.getBalance();
                    }
                }
                // The header data is found through a chain: Android secure ID, then device info,
                // then store, then company. If any link is missing, the fields after it keep their
                // null or "" defaults, and the lines that check them are skipped.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                Company company = null;
                Store store = null;
                String companyLogo = null;
                // companyName starts as "" rather than null, so the signature line prints "For "
                // rather than "For null" when no company is found.
                String companyName = "";
                String companyAddressLine1 = null;
                String companyAddressLine2 = null;
                String companyGSTNumber = null;
                String companyPinCode = null;
                String companyCity = null;
                String companyState = null;
                String companyContact = null;
                String companyEmail = null;
                String storeName = null;
                String storeAddressLine1 = null;
                String storeAddressLine2 = null;
                String storeGSTNumber = null;
                String storePinCode = null;
                String storeCity = null;
                String storeState = null;
                String storeContact = null;
                String storeEmail = null;
                // Bank and tax label fields default to "" and are null-mapped below. The bank
                // lines therefore print an empty value instead of "null".
                String companyBankName = "";
                String companyBankAccNo = "";
                String companyBankIfsc = "";
                String storeBankName = "";
                String storeBankAccNo = "";
                String storeBankIfsc = "";
                String taxRegLabel = "";
                String taxLabel = "";

                if (deviceInfo != null) {
                    store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        company = companyService.findByUId(store.getCompanyUid());
                        if (company != null) {
                            companyLogo = company.getLogo();
                            companyName = company.getName();
                            companyAddressLine1 = company.getAddressLine1();
                            companyAddressLine2 = company.getAddressLine2();
                            companyGSTNumber = company.getCompanyGSTNumber();
                            companyPinCode = company.getPinCode();
                            companyCity = company.getCity();
                            companyState = company.getState();
                            companyContact = company.getBrandPhone();
                            companyEmail = company.getBrandEmail();
                            companyBankName = company.getBankName()==null?"":company.getBankName();
                            companyBankAccNo = company.getBankAccNo()==null?"":company.getBankAccNo();
                            companyBankIfsc = company.getBankIFSC()==null?"":company.getBankIFSC();
                            taxRegLabel = company.getTaxRegLabel()==null?"":company.getTaxRegLabel();
                            taxLabel = company.getTaxLabel()==null?"":company.getTaxLabel();
                            taxType = company.getCompanyTaxType();
                            companyLocationType = company.getCompanyLocationType();
                        }
                        storeName = store.getName();
                        storeAddressLine1 = store.getAddressLine1();
                        storeAddressLine2 = store.getAddressLine2();
                        storeGSTNumber = store.getStoreGSTNumber();
                        storePinCode = store.getPinCode();
                        storeCity = store.getCity();
                        storeState = store.getState();
                        storeContact = store.getPhone();
                        storeEmail = store.getEmail();
                        storeBankName = store.getBankName()==null?"":store.getBankName();
                        storeBankAccNo = store.getBankAccNo()==null?"":store.getBankAccNo();
                        storeBankIfsc = store.getBankIFSC()==null?"":store.getBankIFSC();
                    }
                }
                try {
                    String line,body_line,tot_line;

                    // The separator is built once and reused between every section of every copy.
                    line = lineAlign.format("", "-");//分隔符

                    // The copy count and the table format are read once, before the first copy,
                    // and apply to all copies.
                    Integer noOfPrint = SettingService.getNoOfPrint();
                    // A value of 1 prints the net price with getSolAmount per line and
                    // getSaoAmount as the total. Any other value prints the gross price with
                    // getSolNetAmount per line and getSaoNetAmount as the total. The item rows and
                    // the total row below must keep using the same choice.
                    Integer tableFormat = SettingService.isItemTableInclusive();
                    // Each pass prints one full copy and ends with a paper cut. The totals map and
                    // quantity sum are declared inside the loop, so they start from zero for every
                    // copy. If noOfPrint is 0, nothing is printed, but the drawer is still kicked.
                    for(int i=0;i<noOfPrint;i++) {
                        if (companyLogo != null && !companyLogo.isEmpty() && printCompanyLogo) {
                            // Everything up to and including the first comma is dropped, which
                            // removes a data-URI prefix. If there is no comma, indexOf returns -1,
                            // so substring(0) keeps the whole string.
                            String base64Image = companyLogo.substring(companyLogo.indexOf(",") +1);
                            byte[] decodedString = Base64.decode(base64Image, Base64.DEFAULT);
                            // BitmapFactory.decodeByteArray returns null when the bytes are not a
                            // decodable image.
                            Bitmap image = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                            posPtr.POS_PrintPicture(image, nPrintWidth, 1, nCompressMethod);
                        }
                        // The company name prints only when it is non-empty and its flag is on.
                        // The store name follows under the same rule.
                        if (companyName != null && !companyName.isEmpty() && printCompanyName) {
                            posPtr.POS_TextOut(companyName + "\r\n", 0, 0, 0, 0, 0, 0);
                        }
                        if (storeName != null && !storeName.isEmpty() && printStoreName) {
                            posPtr.POS_TextOut(storeName + "\r\n", 0, 0, 0, 0, 0, 0);
                        }
                        // Company details take priority over store details. Store address,
                        // contact, email, GSTIN and bank details print only when the matching
                        // company flag is off.
                        if (printCompanyAddress) {
                            if (companyAddressLine1 != null && !companyAddressLine1.isEmpty()) {
                                posPtr.POS_TextOut(companyAddressLine1 + "\r\n", 0, 0, 0, 0, 0, 0);
                            }
                            if (companyAddressLine2 != null && !companyAddressLine2.isEmpty()) {
                                posPtr.POS_TextOut(companyAddressLine2 + "\r\n", 0, 0, 0, 0, 0, 0);
                            }
                            if (companyCity != null && !companyCity.isEmpty()) {
                                posPtr.POS_TextOut(companyCity + "\r\n", 0, 0, 0, 0, 0, 0);
                            }
                            if (companyState != null && !companyState.isEmpty()) {
                                posPtr.POS_TextOut(companyState + "\r\n", 0, 0, 0, 0, 0, 0);
                            }
                            if (companyPinCode != null && !companyPinCode.isEmpty()) {
                                posPtr.POS_TextOut(companyPinCode + "\r\n", 0, 0, 0, 0, 0, 0);
                            }
                        } else if (printStoreAddress) {
                            if (storeAddressLine1 != null && !storeAddressLine1.isEmpty()) {
                                posPtr.POS_TextOut(storeAddressLine1 + "\r\n", 0, 0, 0, 0, 0, 0);
                            }
                            if (storeAddressLine2 != null && !storeAddressLine2.isEmpty()) {
                                posPtr.POS_TextOut(storeAddressLine2 + "\r\n", 0, 0, 0, 0, 0, 0);
                            }
                            if (storeCity != null && !storeCity.isEmpty()) {
                                posPtr.POS_TextOut(storeCity + "\r\n", 0, 0, 0, 0, 0, 0);
                            }
                            if (storeState != null && !storeState.isEmpty()) {
                                posPtr.POS_TextOut(storeState + "\r\n", 0, 0, 0, 0, 0, 0);
                            }
                            if (storePinCode != null && !storePinCode.isEmpty()) {
                                posPtr.POS_TextOut(storePinCode + "\r\n", 0, 0, 0, 0, 0, 0);
                            }
                        }
                        if (printCompanyContact) {
                            if (companyContact != null && !companyContact.isEmpty()) {
                                posPtr.POS_TextOut(companyContact + "\r\n", 0, 0, 0, 0, 0, 0);
                            }
                        } else if (printStoreContact) {
                            if (storeContact != null && !storeContact.isEmpty()) {
                                posPtr.POS_TextOut(storeContact + "\r\n", 0, 0, 0, 0, 0, 0);
                            }
                        }
                        if (printCompanyEmail) {
                            if (companyEmail != null && !companyEmail.isEmpty()) {
                                posPtr.POS_TextOut(companyEmail + "\r\n", 0, 0, 0, 0, 0, 0);
                            }
                        } else if (printStoreEmail) {
                            if (storeEmail != null && !storeEmail.isEmpty()) {
                                posPtr.POS_TextOut(storeEmail + "\r\n", 0, 0, 0, 0, 0, 0);
                            }
                        }
                        // The label depends on the tax type: GST uses "GSTIN", GST_GLOBAL uses the
                        // company's taxRegLabel, and any other type uses "TRN". gst stays empty
                        // only when both GSTIN flags are off. With a flag on and no number, the
                        // label still prints with an empty value.
                        String gst = "";
                        if (taxType.equals(TaxType.GST)) {
                            if (printCompanyGstin) {
                                gst = gst + "GSTIN : " + (companyGSTNumber == null ? "" : companyGSTNumber);
                            } else if (printStoreGstin) {
                                gst = gst + "GSTIN : " + (storeGSTNumber == null ? "" : storeGSTNumber);
                            }
                        } else if (taxType.equals(TaxType.GST_GLOBAL)) {
                            if (printCompanyGstin) {
                                gst = gst + taxRegLabel + " : " + (companyGSTNumber == null ? "" : companyGSTNumber);
                            } else if (printStoreGstin) {
                                gst = gst + taxRegLabel + " : " + (storeGSTNumber == null ? "" : storeGSTNumber);
                            }
                        } else {
                            if (printCompanyGstin) {
                                gst = gst + "TRN : " + (companyGSTNumber == null ? "" : companyGSTNumber);
                            } else if (printStoreGstin) {
                                gst = gst + "TRN : " + (storeGSTNumber == null ? "" : storeGSTNumber);
                            }
                        }
                        if (gst != null && !gst.isEmpty()) {
                            posPtr.POS_TextOut(gst + "\r\n", 0, 0, 0, 0, 0, 0);
                        }
                        // The document title comes from SET_SALE_ORDER_HEADER and defaults to
                        // "SALE ORDER".
                        posPtr.POS_TextOut(saleOrderHeader + "\r\n", 0, 0, 0, 0, 0, 0);

                        // The order number is the prefix followed by the number, with null parts
                        // left out. The date is read with the pattern yyyy-MM-dd'T'HH:mm:ss and
                        // printed as dd-MM-yyyy.
                        body_line = billNoHeaderAlign.format("Order.No:" + ((saleOrder.getSaoNoPrefix() == null ? "" : saleOrder.getSaoNoPrefix()) + (saleOrder.getSaoNumber() == null ? "" : saleOrder.getSaoNumber())), null) + billDateHeaderAlign.format("Date:" + GeneralMethods.convertDateFormat(saleOrder.getSaoDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy"), null);
                        posPtr.POS_TextOut(body_line + "\r\n", 0, 0, 0, 0, 0, 0);

                        if (customer != null) {
                            body_line = "Customer: " + customer.getCusName();
                            String body_line_1 = "";
                            String body_line_2 = "";
                            String body_line_3 = "";
                            body_line_1 = body_line_1 + (customer.getCusAddressLine1() == null || customer.getCusAddressLine1().isEmpty() ? "" :customer.getCusAddressLine1()+", ");
                            body_line_1 = body_line_1 + (customer.getCusAddressLine2() == null || customer.getCusAddressLine2().isEmpty() ? "" :customer.getCusAddressLine2()+", ");
                            body_line_1 = body_line_1 + (customer.getCusCity() == null || customer.getCusCity().isEmpty() ? "" :customer.getCusCity()+", ");
                            // A missing pin code adds " " rather than "", so body_line_1 is never
                            // empty. Even with every address part null it is " ", passes the
                            // isEmpty check below, and prints as a padded blank line under the
                            // customer name.
                            body_line_1 = body_line_1 + (customer.getCusPinCode() == null || customer.getCusPinCode().isEmpty() ? " " :customer.getCusPinCode()+", ");
                            body_line_1 = body_line_1 + (customer.getCusLandmark() == null || customer.getCusLandmark().isEmpty() ? "" :customer.getCusLandmark()+", ");

                            // body_line_2 always begins with "Ph: " and body_line_3 always begins
                            // with a tax label, so neither is ever empty. The phone line always
                            // prints, and only printPartyGstin decides whether the tax line
                            // prints.
                            body_line_2 = body_line_2 + "Ph: "+ (customer.getCusPhone() == null || customer.getCusPhone().isEmpty() ? "" :customer.getCusPhone());
                            String taxText ="";
                            if (taxType.equals(TaxType.GST)) {
                                taxText = "GSTIN: ";
                            } else if (taxType.equals(TaxType.GST_GLOBAL)) {
                                taxText = taxRegLabel + " : ";
                            }else{
                                taxText = "TRN : ";
                            }
                            body_line_3 = body_line_3 + taxText + (customer.getCusTaxRegNo() == null || customer.getCusTaxRegNo().isEmpty() ? "" :customer.getCusTaxRegNo());
                            if (body_line_1 != null && !body_line_1.isEmpty()) {
                                body_line_1 = textAlign.format(body_line_1, null);
                            }
                            if (body_line_2 != null && !body_line_2.isEmpty()) {
                                body_line_2 = textAlign.format(body_line_2, null);
                            }
                            if (body_line_3 != null && !body_line_3.isEmpty()) {
                                body_line_3 = textAlign.format(body_line_3, null);
                            }
                            // The customer name line is padded to the full line width before
                            // printing.
                            body_line = textAlign.format(body_line, null);
                            posPtr.POS_TextOut(body_line + "\r\n", 0, 0, 0, 0, 0, 0);
                            if (body_line_1 != null && !body_line_1.isEmpty()) {
                                posPtr.POS_TextOut(body_line_1 + "\r\n", 0, 0, 0, 0, 0, 0);
                            }
                            if (body_line_2 != null && !body_line_2.isEmpty()) {
                                posPtr.POS_TextOut(body_line_2 + "\r\n", 0, 0, 0, 0, 0, 0);
                            }
                            if (body_line_3 != null && !body_line_3.isEmpty() && printPartyGstin) {
                                posPtr.POS_TextOut(body_line_3 + "\r\n", 0, 0, 0, 0, 0, 0);
                            }
                        }
                        else{
                            // Without a customer, a bare "Customer: " line still prints, so the
                            // layout above the item table stays the same.
                            body_line = textAlign.format("Customer: ", null);
                            posPtr.POS_TextOut(body_line + "\r\n", 0, 0, 0, 0, 0, 0);
                        }
                        posPtr.POS_TextOut(line + "\r\n", 0, 0, 0, 0, 0, 0);

                        // Composite scheme headers leave out the tax column, matching the widths
                        // chosen above.
                        if(enableCompositScheme) {
                            body_line = itemNameHeaderAlign.format("ITEM", null)
                                    + qtyHeaderAlign.format("QTY", null)
                                    + rateHeaderAlign.format("PRICE", null)
                                    + amountHeaderAlign.format("AMOUNT", null);
                        }else{
                            // The tax column header follows the tax type: "GST" for GST, the
                            // company's taxLabel for GST_GLOBAL, and "VAT" otherwise.
                            String taxText ="";
                            if (taxType.equals(TaxType.GST)) {
                                taxText = "GST";
                            } else if (taxType.equals(TaxType.GST_GLOBAL)) {
                                taxText = taxLabel;
                            }else{
                                taxText = "VAT";
                            }
                            body_line = itemNameHeaderAlign.format("ITEM", null)
                                    + taxHeaderAlign.format(taxText, null)
                                    + qtyHeaderAlign.format("QTY", null)
                                    + rateHeaderAlign.format("PRICE", null)
                                    + amountHeaderAlign.format("AMOUNT", null);

                        }
                        // The header row is framed by separators above and below.
                        posPtr.POS_TextOut(body_line + "\r\n", 0, 0, 0, 0, 0, 0);
                        posPtr.POS_TextOut(line + "\r\n", 0, 0, 0, 0, 0, 0);

                        Double totalQuantity = 0.0;
                        // Net amounts are grouped by line tax percent for the tax breakup printed
                        // after the total. For example, items at 5% with net 100 and 50 plus one
                        // at 12% with net 200 give {5.0=150.0, 12.0=200.0}. A HashMap gives no key
                        // order, so the tax rows are not sorted by rate.
                        HashMap<Double, Double> amountPerTax = new HashMap<Double, Double>();
                        for (SaleOrderLineItem soItem : saleOrder.getSaleOrderLineItems()) {
                            Product product = productService.findByUid(soItem.getSolItemUid());
                            // Missing rate, discount, tax and cess values count as 0.0 in the
                            // price calculation.
                            Double rate = soItem.getSolRate()==null?0.0:soItem.getSolRate();
                            Double discPer = soItem.getSolDiscountPer()==null?0.0:soItem.getSolDiscountPer();
                            Double taxPer = soItem.getSolTaxPer()==null?0.0:soItem.getSolTaxPer();
                            Double kfCessPer = soItem.getSolKFCessPer()==null?0.0:soItem.getSolKFCessPer();
                            Double cessPer = soItem.getSolCessPer()==null?0.0:soItem.getSolCessPer();
                            Double addCessRate = soItem.getSolAddCessRate()==null?0.0:soItem.getSolAddCessRate();
                            Double amount = 0.0;
                            if(amountPerTax.containsKey(taxPer)){
                                amount = amountPerTax.get(taxPer);
                            }
                            // A null net amount adds 0.0 to its tax group.
                            amountPerTax.put(taxPer,amount+(soItem.getSolNetAmount()==null?0.0:soItem.getSolNetAmount()));
                            // The quantity sum is printed in the total row through formatNumber.
                            totalQuantity += soItem.getSolQty();
                            String price;
                            String amt;
                            if(tableFormat == 1){
                                price = GeneralMethods.formatNumber(mContext, GeneralMethods.getNetPrice(mContext, rate, taxPer, discPer, soItem.getSolTaxIncl(),kfCessPer,cessPer,addCessRate));
                                amt = GeneralMethods.formatNumber(mContext, soItem.getSolAmount());
                            }else{
                                price = GeneralMethods.formatNumber(mContext, GeneralMethods.getGrossPrice(mContext, rate, taxPer, discPer, soItem.getSolTaxIncl(),kfCessPer,cessPer,addCessRate));
                                amt = GeneralMethods.formatNumber(mContext, soItem.getSolNetAmount());
                            }
                            if(enableCompositScheme) {
                                // The name column is left blank in the numbers row. The item name
                                // prints on its own full-width line before it, followed by the
                                // optional regional name, code and HSN lines, and then this row.
                                body_line = itemNameAlign.format("", null)
                                        + qtyAlign.format(soItem.getSolQty().toString(), null)
                                        + rateAlign.format(price, null)
                                        + amountAlign.format(amt, null);
                            }else{
                                body_line = itemNameAlign.format("", null)
                                        + taxAlign.format(soItem.getSolTaxPer().toString() + "%", null)
                                        + qtyAlign.format(soItem.getSolQty().toString(), null)
                                        + rateAlign.format(price, null)
                                        + amountAlign.format(amt, null);
                            }

                            String body_line_1 = textAlign.format(soItem.getSolItemName(), null);

                            posPtr.POS_TextOut(body_line_1 + "\r\n", 0, 0, 0, 0, 0, 0);
                            // The product is found by the line's item UID. Its regional name, code
                            // and HSN each print only when the flag is on and the value is
                            // non-empty.
                            if (printRegionalName && product.getRegionalName()!=null && !product.getRegionalName().isEmpty()) {
                                posPtr.POS_TextOut(textAlign.format(product.getRegionalName(), null) + "\r\n", 0, 0, 0, 0, 0, 0);
                            }
                            if (printItemCode && product.getCode()!=null && !product.getCode().isEmpty()) {
                                posPtr.POS_TextOut(textAlign.format("Code: " + product.getCode(), null) + "\r\n", 0, 0, 0, 0, 0, 0);
                            }
                            if (printHsnCode && product.getHsnCode()!=null && !product.getHsnCode().isEmpty()) {
                                posPtr.POS_TextOut(textAlign.format("HSN: " + product.getHsnCode(), null) + "\r\n", 0, 0, 0, 0, 0, 0);
                            }
                            posPtr.POS_TextOut(body_line + "\r\n", 0, 0, 0, 0, 0, 0);
                        }
                        // This separator closes the item table before the total row.
                        posPtr.POS_TextOut(line + "\r\n", 0, 0, 0, 0, 0, 0);
                        String total;
                        // This must follow the same tableFormat choice as the item rows, so the
                        // total matches the sum of the amount column.
                        if(tableFormat==1){
                            total = GeneralMethods.formatNumber(mContext, saleOrder.getSaoAmount());
                        }else{
                            total = GeneralMethods.formatNumber(mContext, saleOrder.getSaoNetAmount());
                        }
                        tot_line = totalAlign.format("Total", null)
                                + totalQtyAlign.format(GeneralMethods.formatNumber(mContext, totalQuantity), null)
                                + totalAmountAlign.format(total, null);
                        posPtr.POS_TextOut(tot_line + "\r\n", 0, 0, 0, 0, 0, 0);
                        posPtr.POS_TextOut(line + "\r\n", 0, 0, 0, 0, 0, 0);

                        // The tax breakup applies only outside the composite scheme. The closing
                        // separator prints even when printTaxDetails is off.
                        if(!enableCompositScheme){
                            if(printTaxDetails) {
                                // The header starts with one space to line up with the "label "
                                // prefix on the rows below. It reuses the amount column width for
                                // both figures.
                                body_line = " " + amountAlign.format("Gross", null)
                                       + amountAlign.format("Tax", null);
                                posPtr.POS_TextOut(body_line + "\r\n", 0, 0, 0, 0, 0, 0);

                                for (Map.Entry<Double, Double> amountTax : amountPerTax.entrySet()) {
                                    // Converting through toString gives back the same Double value
                                    // as the map key and value.
                                    Double tax = Double.valueOf(amountTax.getKey().toString());
                                    Double netAmount = Double.valueOf(amountTax.getValue().toString());
                                    if (taxType.equals(TaxType.GST)) {
                                        Double tax_per = tax/2;
                                        Double tax_per2 = tax/2;
                                        // Tax amounts here are computed from the grouped net
                                        // amount times the rate. They are not read from the order,
                                        // so this table and the VAT Amount line come from
                                        // different sources.
                                        Double tax_amt = netAmount * (tax_per/100);
                                        Double tax_amt2 = netAmount * (tax_per2/100);
                                        String label = "",label2="";
                                        // A STATE location labels the second half SGST. Any other
                                        // location type labels it UTGST. The first half is always
                                        // CGST.
                                        if(companyLocationType.equals(LocationType.STATE)){
                                            label = "CGST@" + tax_per + "%";
                                            label2 = "SGST@" + tax_per2 + "%";

                                        }else{
                                            label = "CGST@" + tax_per + "%";
                                            label2 = "UTGST@" + tax_per2 + "%";
                                        }
                                        String body_line1 = label + " "
                                                + amountAlign.format(GeneralMethods.formatNumber(mContext, netAmount), null)
                                                + amountAlign.format(GeneralMethods.formatNumber(mContext, tax_amt), null);
                                        String body_line2 = label2 + " "
                                                + amountAlign.format(GeneralMethods.formatNumber(mContext, netAmount), null)
                                                + amountAlign.format(GeneralMethods.formatNumber(mContext, tax_amt2), null);
                                        posPtr.POS_TextOut(body_line1 + "\r\n", 0, 0, 0, 0, 0, 0);
                                        posPtr.POS_TextOut(body_line2 + "\r\n", 0, 0, 0, 0, 0, 0);
                                    }else if(taxType.equals(TaxType.GST_GLOBAL)){
                                        // GST_GLOBAL prints the full rate in one row under the
                                        // company's taxLabel. For example, 5% on 200 gives 10.0.
                                        Double tax_amt = netAmount * (tax/100);
                                        String label = taxLabel + "@" + tax + "%";
                                        String body_line1 = label + " "
                                                + amountAlign.format(GeneralMethods.formatNumber(mContext, netAmount), null)
                                                + amountAlign.format(GeneralMethods.formatNumber(mContext, tax_amt), null);
                                        posPtr.POS_TextOut(body_line1 + "\r\n", 0, 0, 0, 0, 0, 0);
                                    }else{
                                        Double tax_amt = netAmount * (tax/100);
                                        String label = "VAT"+ "@" + tax + "%";
                                        String body_line1 = label + " "
                                                + amountAlign.format(GeneralMethods.formatNumber(mContext, netAmount), null)
                                                + amountAlign.format(GeneralMethods.formatNumber(mContext, tax_amt), null);
                                        posPtr.POS_TextOut(body_line1 + "\r\n", 0, 0, 0, 0, 0, 0);
                                    }
                                }
                            }
                            posPtr.POS_TextOut(line + "\r\n", 0, 0, 0, 0, 0, 0);
                        }

                        // The composite scheme has no cess lines. Every branch ends with Bill
                        // Amount from getSaoTotalAmount.
                        if(enableCompositScheme) {
                            if (printDiscount) {
                                body_line = summaryAlign.format("Discount: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoDiscount()), null);
                                posPtr.POS_TextOut(body_line + "\r\n", 0, 0, 0, 0, 0, 0);
                            }
                            if (printBillDiscount) {
                                body_line = summaryAlign.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoBillDiscount()), null);
                                posPtr.POS_TextOut(body_line + "\r\n", 0, 0, 0, 0, 0, 0);
                            }
                            if (printOtherExpense) {
                                body_line = summaryAlign.format("Other Expense: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoOtherExpense()), null);
                                posPtr.POS_TextOut(body_line + "\r\n", 0, 0, 0, 0, 0, 0);
                            }
                            if (printFreightCharge) {
                                body_line = summaryAlign.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoFreightCharge()), null);
                                posPtr.POS_TextOut(body_line + "\r\n", 0, 0, 0, 0, 0, 0);
                            }
                            if (printRoundOff) {
                                body_line = summaryAlign.format("Round Off : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoRoundOff()), null);
                                posPtr.POS_TextOut(body_line + "\r\n", 0, 0, 0, 0, 0, 0);
                            }
                            body_line = summaryAlign.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoTotalAmount()), null);
                            posPtr.POS_TextOut(body_line + "\r\n", 0, 0, 0, 0, 0, 0);
                        }else{
                            // GST and GST_GLOBAL show discount, cess, adjustments and bill amount.
                            // Any tax type other than these and VAT falls to the final else, which
                            // prints the same lines.
                            if (taxType.equals(TaxType.GST)||taxType.equals(TaxType.GST_GLOBAL)) {
                                if (printDiscount) {
                                    body_line = summaryAlign.format("Discount: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoDiscount()), null);
                                    posPtr.POS_TextOut(body_line + "\r\n", 0, 0, 0, 0, 0, 0);
                                }
                                if (enableKfCess) {
                                    // A null KF cess amount prints as 0.
                                    Double kfCess = saleOrder.getSaoKFCessAmount()==null?0.0:saleOrder.getSaoKFCessAmount();
                                    body_line = summaryAlign.format("KFCess: " + GeneralMethods.formatNumber(mContext, kfCess), null);
                                    posPtr.POS_TextOut(body_line + "\r\n", 0, 0, 0, 0, 0, 0);
                                }
                                if (enableCess) {
                                    // A null cess or additional cess amount prints as 0.
                                    Double cessAmount = saleOrder.getSaoCessAmount()==null?0.0:saleOrder.getSaoCessAmount();
                                    body_line = summaryAlign.format("Cess Amt: " + GeneralMethods.formatNumber(mContext, cessAmount), null);
                                    posPtr.POS_TextOut(body_line + "\r\n", 0, 0, 0, 0, 0, 0);

                                    Double taxablecessAmount = saleOrder.getSaoAddCessAmount()==null?0.0:saleOrder.getSaoAddCessAmount();
                                    body_line = summaryAlign.format("Add Cess: " + GeneralMethods.formatNumber(mContext, taxablecessAmount), null);
                                    posPtr.POS_TextOut(body_line + "\r\n", 0, 0, 0, 0, 0, 0);
                                }
                                if (printBillDiscount) {
                                    body_line = summaryAlign.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoBillDiscount()), null);
                                    posPtr.POS_TextOut(body_line + "\r\n", 0, 0, 0, 0, 0, 0);
                                }
                                if (printOtherExpense) {
                                    body_line = summaryAlign.format("Other Expense: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoOtherExpense()), null);
                                    posPtr.POS_TextOut(body_line + "\r\n", 0, 0, 0, 0, 0, 0);
                                }
                                if (printFreightCharge) {
                                    body_line = summaryAlign.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoFreightCharge()), null);
                                    posPtr.POS_TextOut(body_line + "\r\n", 0, 0, 0, 0, 0, 0);
                                }
                                if (printRoundOff) {
                                    body_line = summaryAlign.format("Round Off : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoRoundOff()), null);
                                    posPtr.POS_TextOut(body_line + "\r\n", 0, 0, 0, 0, 0, 0);
                                }
                                body_line = summaryAlign.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoTotalAmount()), null);
                                posPtr.POS_TextOut(body_line + "\r\n", 0, 0, 0, 0, 0, 0);
                            } else if (taxType.equals(TaxType.VAT)) {
                                if (printGrossAmount) {
                                    body_line = summaryAlign.format("Gross Amount: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoGrossAmount()), null);
                                    posPtr.POS_TextOut(body_line + "\r\n", 0, 0, 0, 0, 0, 0);
                                }
                                if (printDiscount) {
                                    body_line = summaryAlign.format("Discount: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoDiscount()), null);
                                    posPtr.POS_TextOut(body_line + "\r\n", 0, 0, 0, 0, 0, 0);
                                }
                                body_line = summaryAlign.format("Total Before VAT : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoNetAmount()), null);
                                posPtr.POS_TextOut(body_line + "\r\n", 0, 0, 0, 0, 0, 0);
                                body_line = summaryAlign.format("VAT Amount : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoTaxAmount()), null);
                                posPtr.POS_TextOut(body_line + "\r\n", 0, 0, 0, 0, 0, 0);

                                if (enableKfCess) {
                                    Double kfCess = saleOrder.getSaoKFCessAmount()==null?0.0:saleOrder.getSaoKFCessAmount();
                                    body_line = summaryAlign.format("KFCess: " + GeneralMethods.formatNumber(mContext, kfCess), null);
                                    posPtr.POS_TextOut(body_line + "\r\n", 0, 0, 0, 0, 0, 0);
                                }
                                if (enableCess) {
                                    Double cessAmount = saleOrder.getSaoCessAmount()==null?0.0:saleOrder.getSaoCessAmount();
                                    body_line = summaryAlign.format("Cess Amt: " + GeneralMethods.formatNumber(mContext, cessAmount), null);
                                    posPtr.POS_TextOut(body_line + "\r\n", 0, 0, 0, 0, 0, 0);

                                    Double taxablecessAmount = saleOrder.getSaoAddCessAmount()==null?0.0:saleOrder.getSaoAddCessAmount();
                                    body_line = summaryAlign.format("Add Cess: " + GeneralMethods.formatNumber(mContext, taxablecessAmount), null);
                                    posPtr.POS_TextOut(body_line + "\r\n", 0, 0, 0, 0, 0, 0);
                                }
                                body_line = summaryAlign.format("VAT Inclusive Amount : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoAmount()), null);
                                posPtr.POS_TextOut(body_line + "\r\n", 0, 0, 0, 0, 0, 0);
                                if (printBillDiscount) {
                                    body_line = summaryAlign.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoBillDiscount()), null);
                                    posPtr.POS_TextOut(body_line + "\r\n", 0, 0, 0, 0, 0, 0);
                                }
                                if (printOtherExpense) {
                                    body_line = summaryAlign.format("Other Expense: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoOtherExpense()), null);
                                    posPtr.POS_TextOut(body_line + "\r\n", 0, 0, 0, 0, 0, 0);
                                }
                                if (printFreightCharge) {
                                    body_line = summaryAlign.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoFreightCharge()), null);
                                    posPtr.POS_TextOut(body_line + "\r\n", 0, 0, 0, 0, 0, 0);
                                }
                                if (printRoundOff) {
                                    body_line = summaryAlign.format("Round Off : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoRoundOff()), null);
                                    posPtr.POS_TextOut(body_line + "\r\n", 0, 0, 0, 0, 0, 0);
                                }
                                body_line = summaryAlign.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoTotalAmount()), null);
                                posPtr.POS_TextOut(body_line + "\r\n", 0, 0, 0, 0, 0, 0);
                            }else{
                                if (printDiscount) {
                                    body_line = summaryAlign.format("Discount: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoDiscount()), null);
                                    posPtr.POS_TextOut(body_line + "\r\n", 0, 0, 0, 0, 0, 0);
                                }
                                if (enableKfCess) {
                                    Double kfCess = saleOrder.getSaoKFCessAmount()==null?0.0:saleOrder.getSaoKFCessAmount();
                                    body_line = summaryAlign.format("KFCess: " + GeneralMethods.formatNumber(mContext, kfCess), null);
                                    posPtr.POS_TextOut(body_line + "\r\n", 0, 0, 0, 0, 0, 0);
                                }
                                if (enableCess) {
                                    Double cessAmount = saleOrder.getSaoCessAmount()==null?0.0:saleOrder.getSaoCessAmount();
                                    body_line = summaryAlign.format("Cess Amt: " + GeneralMethods.formatNumber(mContext, cessAmount), null);
                                    posPtr.POS_TextOut(body_line + "\r\n", 0, 0, 0, 0, 0, 0);

                                    Double taxablecessAmount = saleOrder.getSaoAddCessAmount()==null?0.0:saleOrder.getSaoAddCessAmount();
                                    body_line = summaryAlign.format("Add Cess: " + GeneralMethods.formatNumber(mContext, taxablecessAmount), null);
                                    posPtr.POS_TextOut(body_line + "\r\n", 0, 0, 0, 0, 0, 0);
                                }
                                if (printBillDiscount) {
                                    body_line = summaryAlign.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoBillDiscount()), null);
                                    posPtr.POS_TextOut(body_line + "\r\n", 0, 0, 0, 0, 0, 0);
                                }
                                if (printOtherExpense) {
                                    body_line = summaryAlign.format("Other Expense: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoOtherExpense()), null);
                                    posPtr.POS_TextOut(body_line + "\r\n", 0, 0, 0, 0, 0, 0);
                                }
                                if (printFreightCharge) {
                                    body_line = summaryAlign.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoFreightCharge()), null);
                                    posPtr.POS_TextOut(body_line + "\r\n", 0, 0, 0, 0, 0, 0);
                                }
                                if (printRoundOff) {
                                    body_line = summaryAlign.format("Round Off : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoRoundOff()), null);
                                    posPtr.POS_TextOut(body_line + "\r\n", 0, 0, 0, 0, 0, 0);
                                }
                                body_line = summaryAlign.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoTotalAmount()), null);
                                posPtr.POS_TextOut(body_line + "\r\n", 0, 0, 0, 0, 0, 0);
                            }
                        }
                        // This separator divides the money summary from the payment, balance,
                        // salesman and bank lines.
                        posPtr.POS_TextOut(line + "\r\n", 0, 0, 0, 0, 0, 0);
                        // A mode of payment of 0 prints CASH, 2 prints CREDIT, and any other value
                        // prints an empty mode.
                        String paymentMode = saleOrder.getSaoMOP().equals(0)?""+"CASH" : saleOrder.getSaoMOP().equals(2)?""+"CREDIT" :"";
                        if(printPaymentMode){
                            body_line = "Payment Mode:"+paymentMode;
                            posPtr.POS_TextOut(body_line + "\r\n", 0, 0, 0, 0, 0, 0);
                        }
                        if(printPartyBalance){
                            // The balance is concatenated as a Double rather than passed through
                            // formatNumber, so 1500 prints as "1500.0". It stays 0.0 when there is
                            // no customer or no ledger entry.
                            body_line = "Party Balance: "+partyBalance;
                            posPtr.POS_TextOut(body_line + "\r\n", 0, 0, 0, 0, 0, 0);
                        }
                        if(printSalesMan){
                            // The salesman is looked up again for every copy. A missing user
                            // prints an empty name.
                            user = userService.findByUid(saleOrder.getSaoCreatedBy());
                            body_line = "Sales man : "+(user!=null?user.getUsername():"");
                            posPtr.POS_TextOut(body_line + "\r\n", 0, 0, 0, 0, 0, 0);
                        }
                        // When the flag is on, the bank block always prints all three lines, with
                        // "" for any missing value.
                        if(printCompanyBankInfo){
                            posPtr.POS_TextOut("::Bank Details::" + "\r\n", 0, 0, 0, 0, 0, 0);
                            posPtr.POS_TextOut("Bank: " + companyBankName + "\r\n", 0, 0, 0, 0, 0, 0);
                            posPtr.POS_TextOut("Acc No: " + companyBankAccNo + "\r\n", 0, 0, 0, 0, 0, 0);
                            posPtr.POS_TextOut("IFSC: " + companyBankIfsc + "\r\n", 0, 0, 0, 0, 0, 0);
                        }
                        else if(printStoreBankInfo){
                            posPtr.POS_TextOut("::Bank Details::" + "\r\n", 0, 0, 0, 0, 0, 0);
                            posPtr.POS_TextOut("Bank: " + storeBankName + "\r\n", 0, 0, 0, 0, 0, 0);
                            posPtr.POS_TextOut("Acc No: " + storeBankAccNo + "\r\n", 0, 0, 0, 0, 0, 0);
                            posPtr.POS_TextOut("IFSC: " + storeBankIfsc + "\r\n", 0, 0, 0, 0, 0, 0);
                        }

                        // A null narration counts as empty.
                        String narration = saleOrder.getSaoNarration()==null?"":saleOrder.getSaoNarration();
                        // Terms are added after a "\n". When the flag is on, narration is never
                        // empty, even with an empty terms setting, because "\n" alone passes the
                        // check below and prints a blank line.
                        narration = narration+ (printTermsAndConditions?"\n"+termsAndConditions:"");
                        if (narration!=null && !narration.isEmpty()) {
                            posPtr.POS_TextOut(narration + "\r\n", 0, 0, 0, 0, 0, 0);
                        }
                        // Three feed lines leave blank space between "For <company>" and the
                        // signature text.
                        if(printSignature){
                            posPtr.POS_TextOut(line + "\r\n", 0, 0, 0, 0, 0, 0);
                            posPtr.POS_TextOut("For " + companyName + "\r\n", 0, 0, 0, 0, 0, 0);
                            posPtr.POS_FeedLine();
                            posPtr.POS_FeedLine();
                            posPtr.POS_FeedLine();
                            // A null signature text prints as "null", because it is concatenated
                            // after "".
                            posPtr.POS_TextOut(""+signatureText + "\r\n", 0, 0, 0, 0, 0, 0);
                        }
                        if (printQrCode){
                            // The QR image is built from company name, GST number, order date,
                            // total and tax amount. A null result prints nothing.
                            Bitmap qrCode = GeneralMethods.generateInvoiceQRCodeImageThermal(mContext, companyName, companyGSTNumber, saleOrder.getSaoDate(), saleOrder.getSaoTotalAmount(), saleOrder.getSaoTaxAmount());
                            if(qrCode!=null) {
                                posPtr.POS_PrintPicture(qrCode, nPrintWidth, 1, nCompressMethod);
                            }
                        }

                        if(!hideCompanyBranding) {
                            posPtr.POS_TextOut(line + "\r\n", 0, 0, 0, 0, 0, 0);
                            // This text has no trailing "\r\n". The feed lines that follow end its
                            // line.
                            posPtr.POS_TextOut(mContext.getResources().getString(R.string.CompanyBranding),0,0,0,0,0,0);
                        }
                        // Four feed lines separate the last printed line from the full cut that
                        // ends each copy.
                        posPtr.POS_FeedLine();
                        posPtr.POS_FeedLine();
                        posPtr.POS_FeedLine();
                        posPtr.POS_FeedLine();
                        posPtr.POS_FullCutPaper();
                    }
                    // The drawer is kicked once, after all copies. An exception anywhere in the
                    // try block stops the remaining output, skips this kick, and reaches an empty
                    // catch.
                    posPtr.POS_KickDrawer(0, 100);
                } catch (Exception e) {
                }
            }
        }).start();
    }

}
