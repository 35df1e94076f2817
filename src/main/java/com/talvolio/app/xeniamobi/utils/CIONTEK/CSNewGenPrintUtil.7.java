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
import java.util.Set;

/**
 * Lays out a purchase return as fixed-width text lines and sends them to the printer through
 * CSPosApiHelper. Column widths depend on the printing size.
 */
public class CSNewGenPrintUtil {

    DeviceInfoService deviceInfoService = new DeviceInfoService();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();
    CompanySettingService companySettingService = new CompanySettingService();
    ProductService productService = new ProductService();
    VendorService vendorService = new VendorService();
    UserService userService = new UserService();
    AccountLedgerService accountLedgerService = new AccountLedgerService();

    /**
     * Every print setting below is read from this map, with defaults passed in for string and
     * integer settings.
     */
    HashMap<String,String> companySettingsMap = new HashMap<>();
    /**
     * One shared printer helper instance is used for all output.
     */
    CSPosApiHelper posApiHelper = CSPosApiHelper.getInstance();
    /**
     * Holds the result of the most recent printer call made by the print thread.
     */
    int ret = -1;

    /**
     * Used to get the device id and to format numbers and prices.
     */
    private Context mContext;

    /**
     * Starts a new thread for each call and returns at once, so the caller is not told whether
     * printing succeeded. Settings are read when the thread runs, not when the method is called.
     */
    public void printPurchaseReturn(final PurchaseReturn purchaseReturn){
        Thread thread=new Thread(new Runnable(){
            public void run(){
                Boolean printHeader = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_HEADER");
                SettingService.getDevicePrinterTheme();
                Boolean printCompanyLogo = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_LOGO");
                Boolean printCompanyName = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_NAME");
                Boolean printCompanyAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_ADDRESS");
                Boolean printCompanyContact = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_CONTACT");
                Boolean printCompanyEmail = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_EMAIL");
                Boolean printCompanyBankInfo = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_BANK_INFO");
                Boolean printCompanyGSTNumber = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_GSTIN");
                Boolean printStoreName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_NAME");
                Boolean printStoreAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_ADDRESS");
                Boolean printStoreContact = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_CONTACT");
                Boolean printStoreEmail = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_EMAIL");
                Boolean printStoreBankInfo = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_BANK_INFO");
                Boolean printStoreGSTNumber = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_GSTIN");
                Boolean printVendorGSTNumber = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_PARTY_GSTIN");
                Boolean printShippingAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SHIPPING_ADDRESS");
                Integer NoOfMinimumRows = companySettingService.getIntegerSettingsFromMap(companySettingsMap,"PRINT_NO_OF_MINIMUM_ROWS",0);
                Boolean printGSTDetails = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TAX_DETAILS");

                Boolean printReceivedAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_RECEIVED_AMOUNT");
                Boolean printBalanceAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_BALANCE_AMOUNT");

                Boolean printSalesMan = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_SALES_MAN");
                Boolean printPartyBalance = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_PARTY_BALANCE");

                Boolean printItemCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_ITEM_CODE");
                Boolean printHsnCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_HSN_CODE");
                Boolean printRegionalName = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_REGIONAL_NAME");
                Boolean printOriginalOrDuplicate = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_ORIGINAL_DUPLICATE");
                Boolean printTermsAndConditions = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_TERMS_AND_CONDITIONS");
                // The terms and signature texts default to "" and are printed only when their
                // flags are on.
                String setTermsAndConditions = companySettingService.getStringSettingsFromMap(companySettingsMap,"SET_TERMS_AND_CONDITIONS","");
                Boolean printSignature = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_SIGNATURE");
                String setSignatureText = companySettingService.getStringSettingsFromMap(companySettingsMap,"SET_SIGNATURE_TEXT","");

                Boolean printPaymentMode = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_PAYMENT_MODE");

                Boolean enableKFCess = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"ENABLE_KF_CESS");
                Boolean enableCess = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"ENABLE_CESS");
                Boolean enableCompositScheme = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"ENABLE_COMPOSIT_SCHEME");


                String printSize = companySettingService.getStringSettingsFromMap(companySettingsMap,"PRINT_PAPER_SIZE","A4");
                // When no custom heading is set, "PURCHASE RETURN" is passed as the default
                // heading.
                String purchaseReturnHeadername = companySettingService.getStringSettingsFromMap(companySettingsMap,"SET_PURCHASE_RETURN_HEADER","PURCHASE RETURN");
                Boolean grossAmountShow = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_GROSS_AMOUNT");
                Boolean discountShow = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_DISCOUNT");
                Boolean billDiscountShow = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_BILL_DISCOUNT");
                Boolean otherExpenseShow = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_OTHER_EXPENSE");
                Boolean freightChargeShow = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_FREIGHT_CHARGE");
                Boolean roundOffShow = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_ROUND_OFF");

                // Justification codes: 0 = left, 1 = center, 2 = right
                StringAlign fullCSAlign = null,fullLSAlign = null,monthlyLSAlign=null,fullRSAlign = null;
                StringAlign halfLSAlign = null,halfRSAlign = null, itemLSAlign = null, taxCSAlign = null, qtyCSAlign = null,priceCSAlign = null,amountCSAlign = null;
                StringAlign groupItemRSAlign=null,groupTotalLSAlign=null,groupTotalQtyCSAlign=null,groupTotalAmountRSAlign=null;

                StringAlign itemLSAlignItemWise = null,itemCSAlignItemWise=null,qtyRSAlignItemWise=null,priceRSAlignItemWise=null,amountRSAlignItemWise = null;

                // Column widths must add up to the full line width of each paper size. For EIGHTY
                // the item row is 19+5+8+8+8 = 48 and the total row is 27+5+16 = 48, both matching
                // the 48-character full line.
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {

                    fullCSAlign = new StringAlign(48,1);
                    fullLSAlign = new StringAlign(48,0);
                    // This aligner centres (code 1) in a field narrower than the full line: 36 of
                    // 48, 56 of 64 and 24 of 32. It is used for the company and store name lines.
                    monthlyLSAlign = new StringAlign(36,1);
                    fullRSAlign = new StringAlign(48,2);
                    halfLSAlign = new StringAlign(24,0);
                    halfRSAlign = new StringAlign(24,2);

                    itemLSAlign = new StringAlign(19,0);
                    taxCSAlign = new StringAlign(5,1);
                    qtyCSAlign = new StringAlign(8,1);
                    priceCSAlign = new StringAlign(8,2);
                    amountCSAlign = new StringAlign(8,2);

                    itemLSAlignItemWise = new StringAlign(19,0);
                    itemCSAlignItemWise = new StringAlign(5,1);
                    qtyRSAlignItemWise = new StringAlign(8,1);
                    priceRSAlignItemWise = new StringAlign(8,2);
                    amountRSAlignItemWise = new StringAlign(8,2);

                    groupTotalLSAlign = new StringAlign(27,0);
                    groupTotalQtyCSAlign = new StringAlign(5,1);
                    groupTotalAmountRSAlign = new StringAlign(16,2);
                    groupItemRSAlign = new StringAlign(32,0);

                    // In composite scheme the tax column shrinks to width 0 and its characters go
                    // to the item, price and amount columns. The row becomes 20+0+8+10+10 = 48, so
                    // the line width is unchanged.
                    if(enableCompositScheme){
                        itemLSAlignItemWise = new StringAlign(20,0);
                        itemCSAlignItemWise = new StringAlign(0,1);
                        priceRSAlignItemWise = new StringAlign(10,2);
                        amountRSAlignItemWise = new StringAlign(10,2);

                        itemLSAlign = new StringAlign(20,0);
                        taxCSAlign = new StringAlign(0,1);
                        priceCSAlign = new StringAlign(10,2);
                        amountCSAlign = new StringAlign(10,2);

                    }

                } else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {

                    // For ONE_HUNDRED_AND_TEN the full line is 64 characters. The item row is
                    // 26+10+8+10+10 = 64 and the total row is 36+8+20 = 64.
                    fullCSAlign = new StringAlign(64,1);
                    fullLSAlign = new StringAlign(64,0);
                    monthlyLSAlign = new StringAlign(56,1);
                    fullRSAlign = new StringAlign(64,2);
                    halfLSAlign = new StringAlign(32,0);
                    halfRSAlign = new StringAlign(32,2);


                    itemLSAlign = new StringAlign(26,0);
                    qtyCSAlign = new StringAlign(10,1);
                    taxCSAlign = new StringAlign(8,1);
                    priceCSAlign = new StringAlign(10, 2);
                    amountCSAlign = new StringAlign(10,2);

                    itemLSAlignItemWise = new StringAlign(26,0);
                    qtyRSAlignItemWise = new StringAlign(10,1);
                    itemCSAlignItemWise = new StringAlign(8,1);
                    priceRSAlignItemWise = new StringAlign(10, 2);
                    amountRSAlignItemWise = new StringAlign(10,2);

                    groupTotalLSAlign = new StringAlign(36,0);
                    groupTotalQtyCSAlign = new StringAlign(8,1);
                    groupTotalAmountRSAlign = new StringAlign(20,2);
                    groupItemRSAlign = new StringAlign(20,0);

                    // The composite layout here is 34+0+10+10+10 = 64, keeping the 64-character
                    // line.
                    if(enableCompositScheme){
                        itemLSAlignItemWise = new StringAlign(34,0);
                        itemCSAlignItemWise = new StringAlign(0,1);
                        priceRSAlignItemWise = new StringAlign(10,2);
                        amountRSAlignItemWise = new StringAlign(10,2);

                        itemLSAlign = new StringAlign(34,0);
                        taxCSAlign = new StringAlign(0,1);
                        priceCSAlign = new StringAlign(10,2);
                        amountCSAlign = new StringAlign(10,2);
                    }
                } else {

                    // Any other printing size uses a 32-character line. The item row is 5+6+5+8+8
                    // = 32 and the total row is 10+6+16 = 32.
                    fullCSAlign = new StringAlign(32,1);
                    fullLSAlign = new StringAlign(32,0);
                    monthlyLSAlign = new StringAlign(24,1);
                    fullRSAlign = new StringAlign(32,2);
                    halfLSAlign = new StringAlign(16,0);
                    halfRSAlign = new StringAlign(16,2);

                    // The item column is only 5 characters here. That is one reason each item name
                    // is printed on its own full-width line and the item column of the numeric row
                    // is left blank.
                    itemLSAlign = new StringAlign(5,0);
                    qtyCSAlign = new StringAlign(6,1);
                    taxCSAlign = new StringAlign(5,1);
                    priceCSAlign = new StringAlign(8, 2);
                    amountCSAlign = new StringAlign(8,2);

                    itemLSAlignItemWise = new StringAlign(5,0);
                    qtyRSAlignItemWise = new StringAlign(6,1);
                    itemCSAlignItemWise = new StringAlign(5,1);
                    priceRSAlignItemWise = new StringAlign(8, 2);
                    amountRSAlignItemWise = new StringAlign(8,2);

                    groupTotalLSAlign = new StringAlign(10,0);
                    groupTotalQtyCSAlign = new StringAlign(6,1);
                    groupTotalAmountRSAlign = new StringAlign(16,2);
                    groupItemRSAlign = new StringAlign(16,0);

                    // The composite layout for the 32-character line is 8+6+0+9+9 = 32.
                    if(enableCompositScheme){
                        itemLSAlignItemWise = new StringAlign(8,0);
                        itemCSAlignItemWise = new StringAlign(0,1);
                        priceRSAlignItemWise = new StringAlign(9,2);
                        amountRSAlignItemWise = new StringAlign(9,2);

                        itemLSAlign = new StringAlign(8,0);
                        taxCSAlign = new StringAlign(0,1);
                        priceCSAlign = new StringAlign(9,2);
                        amountCSAlign = new StringAlign(9,2);

                    }
                }

                // The printer is initialised once for all copies. The value kept in ret is
                // overwritten by the later printer calls.
                ret = posApiHelper.PrintInit(2, 24, 24, 0);


                // These defaults stay in force when no device, store or company is found.
                TaxType companyTaxType = TaxType.GST;
                LocationType companyLocationType = LocationType.STATE;

                // The vendor stays null and the party balance stays 0.0 unless the return has a
                // non-empty vendor uid. The balance is also left at 0.0 when no ledger entry is
                // found.
                Vendor vendor = null;
                Double partyBalance = 0.0;

                if(purchaseReturn.getPrrVendorUid() !=null && !purchaseReturn.getPrrVendorUid().isEmpty()){
                    vendor = vendorService.findByUid(purchaseReturn.getPrrVendorUid());
                    AccountLedger accountLedger = accountLedgerService.findPartyWithBalance(purchaseReturn.getPrrVendorUid());
                    if(accountLedger != null){
                        partyBalance = accountLedger.getBalance();
                    }
                }

                // The store is taken from the device record matched by the Android secure id.
                // Without that record, every company and store field stays null or empty, and
                // those header lines are skipped.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                Store store = null;
                String brandFullName = "";
                String brandAddressLine1 = null;
                String brandAddressLine2 = null;
                String brandLocalAreaName = null;

                String brandGSTNumber = null;

                String brandPinCode = null;
                String brandTerritory = null;
                String brandState = null;

                String brandPhone = null;
                String brandEmail = null;

                String brandBankName = null;
                String brandBankAccNo = null;
                String brandBankIFSC = null;

                String brandLogoImage = null;
                String taxRegLabel = "";
                String taxLabel = "";

                String storeAddressLine1 = null;
                String storeAddressLine2 = null;
                String storeGSTNumber = null;
                String storePinCode = null;
                String storeTerritory = null;
                String storeState = null;
                String storePhone = null;
                String storeEmail = null;

                if (deviceInfo != null) {
                    store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if (company != null) {
                            brandLogoImage = company.getLogo();
                            brandFullName = company.getName();
                            brandAddressLine1 = company.getAddressLine1();
                            brandAddressLine2 = company.getAddressLine2();
                            brandGSTNumber = company.getCompanyGSTNumber();
                            brandPinCode = company.getPinCode();
                            brandTerritory = company.getCity();
                            brandState = company.getState();
                            brandPhone = company.getBrandPhone();
                            brandEmail = company.getBrandEmail();

                            brandBankName = (company.getBankName() == null) ? "" : company.getBankName();
                            brandBankAccNo = (company.getBankAccNo() == null) ? "" : company.getBankAccNo();
                            brandBankIFSC = (company.getBankIFSC() == null) ? "" : company.getBankIFSC();

                            // The labels default to "" because they are concatenated into the tax
                            // captions for GST_GLOBAL.
                            taxRegLabel = (company.getTaxRegLabel() == null) ? "" : company.getTaxRegLabel();
                            taxLabel = (company.getTaxLabel() == null) ? "" : company.getTaxLabel();

                            companyTaxType = company.getCompanyTaxType();
                            companyLocationType = company.getCompanyLocationType();
                        }

                        // The store name is shown under the company name when printing the store
                        // name is enabled.
                        brandLocalAreaName = store.getName();

                        storeAddressLine1 = store.getAddressLine1();
                        storeAddressLine2 = store.getAddressLine2();
                        storeGSTNumber = store.getStoreGSTNumber();
                        storePinCode = store.getPinCode();
                        storeTerritory = store.getCity();
                        storeState = store.getState();
                        storePhone = store.getPhone();
                        storeEmail = store.getEmail();
                        String storeBankName = (store.getBankName() == null) ? "" : store.getBankName();
                        String storeBankAccNo = (store.getBankAccNo() == null) ? "" : store.getBankAccNo();
                        String storeBankIFSC = (store.getBankIFSC() == null) ? "" : store.getBankIFSC();

                    }
                }

                try {

                    //Head Line Spacing Tab
                    String headLineSpace = fullCSAlign.format("","-");

                    // With a copy count of zero or less, the loop body never runs and only the
                    // initialisation above has taken place.
                    int noOfPrint = SettingService.getNoOfPrint();
                    Integer isItemTableInclusive = SettingService.isItemTableInclusive();

                    // Each iteration lays out and starts one complete copy. Vendor, ledger,
                    // device, store and company lookups happen once before the loop. Product and
                    // user lookups repeat for every copy.
                    for (int index = 0; index < noOfPrint; index++){
                        // Print Logo
                        if (brandLogoImage != null && !brandLogoImage.isEmpty() && printCompanyLogo) {
                            // The logo text may carry a prefix ending in a comma, so only the part
                            // after the first comma is Base64-decoded. With no comma, indexOf
                            // gives -1, the substring starts at 0 and the whole string is decoded.
                            String brandLogoImageEncoded = brandLogoImage.substring(brandLogoImage.indexOf(",") + 1);
                            byte[] brandLogoImageDecode = Base64.decode(brandLogoImageEncoded, Base64.DEFAULT);
                            // BitmapFactory.decodeByteArray returns null when the bytes do not
                            // form a decodable image.
                            Bitmap img = BitmapFactory.decodeByteArray(brandLogoImageDecode, 0, brandLogoImageDecode.length);
                            posApiHelper.PrintSetAlign(1);
                            posApiHelper.PrintBmp(img);
                        }

                        posApiHelper.PrintSetAlign(0);

                        // A non-zero result from PrintSetFont returns from run(), so this copy and
                        // every remaining copy stop before PrintStart is reached. The same check
                        // follows each later font change.
                        ret = posApiHelper.PrintSetFont((byte) 16, (byte) 16, (byte) (0x33));
                        if (ret != 0) {
                            return;
                        }

                        //Company Name
                        if(brandFullName != null && !brandFullName.isEmpty() && printCompanyName){
                            // The company name follows the font change to 16/16 with style 0x33
                            // and uses the narrower centred field.
                            posApiHelper.PrintStr(monthlyLSAlign.format(brandFullName,null));
                        }

                        // The font is set back to 24/24 with style 0 for the rest of the header.
                        ret = posApiHelper.PrintSetFont((byte) 24, (byte) 24, (byte) (0));
                        if (ret != 0) {
                            return;
                        }
                        //Store Name
                        if(brandLocalAreaName != null && !brandLocalAreaName.isEmpty() && printStoreName){
                            posApiHelper.PrintStr(monthlyLSAlign.format(brandLocalAreaName,null));
                        }

                        // The company address takes precedence; the store address prints only when
                        // the company address setting is off. Contact and email follow the same
                        // rule below.
                        if(printCompanyAddress){
                            if(brandAddressLine1 != null && !brandAddressLine1.isEmpty()){
                                posApiHelper.PrintStr(fullCSAlign.format(brandAddressLine1,null));
                            }
                            if(brandAddressLine2 != null && !brandAddressLine2.isEmpty()){
                                posApiHelper.PrintStr(fullCSAlign.format(brandAddressLine2,null));
                            }
                            if(brandTerritory != null && !brandTerritory.isEmpty()){
                                posApiHelper.PrintStr(fullCSAlign.format(brandTerritory,null));
                            }
                            if(brandState != null && !brandState.isEmpty()){
                                posApiHelper.PrintStr(fullCSAlign.format(brandState,null));
                            }
                            if(brandPinCode != null && !brandPinCode.isEmpty()){
                                posApiHelper.PrintStr(fullCSAlign.format(brandPinCode,null));
                            }
                        } else if(printStoreAddress){
                            if(storeAddressLine1 != null && !storeAddressLine1.isEmpty()){
                                posApiHelper.PrintStr(fullCSAlign.format(storeAddressLine1,null));
                            }
                            if(storeAddressLine2 != null && !storeAddressLine2.isEmpty()){
                                posApiHelper.PrintStr(fullCSAlign.format(storeAddressLine2,null));
                            }
                            if(storeTerritory != null && !storeTerritory.isEmpty()){
                                posApiHelper.PrintStr(fullCSAlign.format(storeTerritory,null));
                            }
                            if(storeState != null && !storeState.isEmpty()){
                                posApiHelper.PrintStr(fullCSAlign.format(storeState,null));
                            }
                            if(storePinCode != null && !storePinCode.isEmpty()){
                                posApiHelper.PrintStr(fullCSAlign.format(storePinCode,null));
                            }
                        }

                        if(printCompanyContact){
                            if (brandPhone != null && !brandPhone.isEmpty()){
                                posApiHelper.PrintStr(fullCSAlign.format(brandPhone,null));
                            }

                        } else if(printStoreContact){
                            if(storePhone != null && !storePhone.isEmpty()){
                                posApiHelper.PrintStr(fullCSAlign.format(storePhone,null));
                            }
                        }



                        if(printCompanyEmail){
                            if (brandEmail != null && !brandEmail.isEmpty()){
                                posApiHelper.PrintStr(fullCSAlign.format(brandEmail,null));
                            }
                        } else if(printStoreEmail){
                            if(storeEmail != null && !storeEmail.isEmpty()){
                                posApiHelper.PrintStr(fullCSAlign.format(storeEmail,null));
                            }
                        }


                        String taxRegNumber = "";

                        // The company number takes precedence over the store number, and the label
                        // depends on the tax type. With neither setting on, the string stays empty
                        // and nothing prints. With a setting on but a null number, the label
                        // prints with an empty value.
                        if(companyTaxType.equals(TaxType.GST)){
                            if(printCompanyGSTNumber){
                                taxRegNumber +="GSTIN : "+((brandGSTNumber == null)?"":brandGSTNumber);
                            } else if(printStoreGSTNumber){
                                taxRegNumber +="GSTIN : "+((storeGSTNumber == null)?"":storeGSTNumber);
                            }
                        } else if(companyTaxType.equals(TaxType.GST_GLOBAL)){

                            if(printCompanyGSTNumber){
                                taxRegNumber +=taxRegLabel+" : "+((brandGSTNumber == null)?"":brandGSTNumber);
                            } else if(printStoreGSTNumber){
                                taxRegNumber +=taxRegLabel+" : "+((storeGSTNumber == null)?"":storeGSTNumber);
                            }
                        } else {
                            if(printCompanyGSTNumber){
                                taxRegNumber +="TRN : "+((brandGSTNumber == null)?"":brandGSTNumber);
                            } else if(printStoreGSTNumber){
                                taxRegNumber +="TRN : "+((storeGSTNumber == null)?"":storeGSTNumber);
                            }
                        }

                        if(taxRegNumber != null && !taxRegNumber.isEmpty()){
                            posApiHelper.PrintStr(fullCSAlign.format(taxRegNumber,null));
                        }

                        //Line Spacing
                        posApiHelper.PrintStr("\n");

                        //Purchase Return Header
                        posApiHelper.PrintStr(fullCSAlign.format(purchaseReturnHeadername,null));

                        // The return number is the prefix followed by the number, with null parts
                        // treated as "". Example: prefix "PR" and number 12 give "Ret.No:PR12".
                        // The date is converted from the stored yyyy-MM-dd'T'HH:mm:ss form to
                        // dd-MM-yyyy.
                        String referenceDateNumberWise = halfLSAlign.format("Ret.No:"+((purchaseReturn.getPrrNoPrefix() == null)?"":purchaseReturn.getPrrNoPrefix())+((purchaseReturn.getPrrNumber() == null)?"":purchaseReturn.getPrrNumber()),null)
                                + halfRSAlign.format("Date:"+ GeneralMethods.convertDateFormat(purchaseReturn.getPrrDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy"),null);


                        posApiHelper.PrintStr(referenceDateNumberWise);

                        String vendorDetail = "";
                        String vendorAddress = "";
                        String vendorContact = "";
                        String vendorGSTNumber = "";

                        // For a found vendor, each address part is followed by ", ". A missing pin
                        // code appends a single space instead, so the address is never empty and
                        // its line always prints. The contact always starts with "Ph: " and the
                        // tax line always has a label, so both print even when the values are
                        // empty.
                        if(vendor != null){

                            vendorDetail = "Vendor: "+vendor.getVenName();
                            vendorAddress += ((vendor.getVenAddressLine1() != null && !vendor.getVenAddressLine1().isEmpty())?vendor.getVenAddressLine1()+", ":"");
                            vendorAddress += ((vendor.getVenAddressLine2() != null && !vendor.getVenAddressLine2().isEmpty())?vendor.getVenAddressLine2()+", ":"");
                            vendorAddress += ((vendor.getVenCity()!= null && !vendor.getVenCity().isEmpty())?vendor.getVenCity()+", ":"");
                            vendorAddress += ((vendor.getVenPinCode() != null && !vendor.getVenPinCode().isEmpty())?vendor.getVenPinCode()+", ":" ");

                            vendorContact = "Ph: " + ((vendor.getVenPhone() != null && !vendor.getVenPhone().isEmpty())?vendor.getVenPhone():"");

                            // The vendor tax label follows the same rule as the header: GST gives
                            // "GSTIN: ", GST_GLOBAL gives the company tax registration label, and
                            // anything else gives "TRN : ".
                            vendorGSTNumber  = ((companyTaxType.equals(TaxType.GST))?"GSTIN: ":((companyTaxType.equals(TaxType.GST_GLOBAL))?taxRegLabel+" : ":"TRN : ")) + ((vendor.getVenTaxRegNo() != null && !vendor.getVenTaxRegNo().isEmpty())?vendor.getVenTaxRegNo():"");

                        } else {

                            // Without a vendor record, only the name stored on the return is
                            // shown. Address, contact and tax lines stay empty and are skipped.
                            vendorDetail = "Vendor: ";
                            vendorDetail += ((purchaseReturn.getPrrVendorName() != null && !purchaseReturn.getPrrVendorName().isEmpty())?purchaseReturn.getPrrVendorName():"");

                        }

                        posApiHelper.PrintStr(fullLSAlign.format(vendorDetail,null));

                        if(vendorAddress != null && !vendorAddress.isEmpty()){
                            posApiHelper.PrintStr(fullLSAlign.format(vendorAddress,null));
                        }

                        if(vendorContact != null && !vendorContact.isEmpty()){
                            posApiHelper.PrintStr(fullLSAlign.format(vendorContact,null));
                        }

                        if(vendorGSTNumber != null && !vendorGSTNumber.isEmpty() && printVendorGSTNumber){
                            posApiHelper.PrintStr(fullLSAlign.format(vendorGSTNumber,null));
                        }

                        // The invoice reference uses the same two half-width fields as the return
                        // number line, with the left half left-aligned and the right half
                        // right-aligned.
                        String invoiceNumberFrom = halfLSAlign.format("Inv.No:"+((purchaseReturn.getPrrInvoiceNumber() == null)?"":purchaseReturn.getPrrInvoiceNumber()),null)
                                + halfRSAlign.format("Inv.Date:"+ GeneralMethods.convertDateFormat(purchaseReturn.getPrrInvoiceDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy"),null);


                        posApiHelper.PrintStr(invoiceNumberFrom);


                        ret = posApiHelper.PrintSetFont((byte) 24, (byte) 24, (byte) (0));
                        if (ret != 0) {
                            return;
                        }

                        // The rule is printed darker than the text, and gray level 4 is restored
                        // for the lines that follow.
                        posApiHelper.PrintSetGray(5);
                        posApiHelper.PrintStr(headLineSpace);
                        posApiHelper.PrintSetGray(4);

                        String tableHeader = "";

                        // The table header has the same columns as the item rows. Composite scheme
                        // omits the tax column. Otherwise the column is headed "GST", the company
                        // tax label, or "VAT", depending on the tax type.
                        if(enableCompositScheme){
                            tableHeader = itemLSAlign.format("ITEM",null)
                                    + qtyCSAlign.format("QTY", null)+ priceCSAlign.format("PRICE", null)
                                    + amountCSAlign.format("AMOUNT", null) ;
                        } else {
                            tableHeader = itemLSAlign.format("ITEM",null)
                                    + taxCSAlign.format((companyTaxType.equals(TaxType.GST))?"GST":((companyTaxType.equals(TaxType.GST_GLOBAL))?taxLabel:"VAT"), null)
                                    + qtyCSAlign.format("QTY", null)+ priceCSAlign.format("PRICE", null)
                                    + amountCSAlign.format("AMOUNT", null) ;

                        }

                        posApiHelper.PrintStr(tableHeader);

                        posApiHelper.PrintSetGray(5);
                        posApiHelper.PrintStr(headLineSpace);
                        posApiHelper.PrintSetGray(4);

                        Double totalItemQuantity = 0.0;
                        // Net amount per tax rate, used for the tax summary
                        HashMap<Double,Double> tempTotalTaxAmount = new HashMap<>();

                        for (PurchaseReturnLineItem purchaseReturnLineItem : purchaseReturn.getPurchaseReturnLineItems()){

                            Product product = productService.findByUid(purchaseReturnLineItem.getPrlItemUid());

                            Double item_rate = (purchaseReturnLineItem.getPrlRate() == null) ? 0.0 : purchaseReturnLineItem.getPrlRate();
                            Double item_discountRate = (purchaseReturnLineItem.getPrlDiscountPer() == null) ? 0.0 : purchaseReturnLineItem.getPrlDiscountPer();

                            Double item_taxRate = (purchaseReturnLineItem.getPrlTaxPer() == null) ? 0.0 : purchaseReturnLineItem.getPrlTaxPer();
                            Double item_kfCessRate = (purchaseReturnLineItem.getPrlKFCessPer() == null) ? 0.0 : purchaseReturnLineItem.getPrlKFCessPer();
                            Double item_cessRate = (purchaseReturnLineItem.getPrlCessPer() == null) ? 0.0 : purchaseReturnLineItem.getPrlCessPer();
                            Double item_addCessRate = (purchaseReturnLineItem.getPrlAddCessRate() == null) ? 0.0 : purchaseReturnLineItem.getPrlAddCessRate();

                            Double taxAmount = 0.0;
                            // Lines with the same tax percentage add their net amounts into one
                            // entry, and a null rate is grouped under 0.0. Example: two lines at
                            // 5.0 with net 100 and 50 give 5.0 → 150.
                            if(tempTotalTaxAmount.containsKey(item_taxRate)){
                                taxAmount = tempTotalTaxAmount.get(item_taxRate);
                            }

                            Double taxAmountUpdate = taxAmount + ((purchaseReturnLineItem.getPrlNetAmount() == null)?0.0:purchaseReturnLineItem.getPrlNetAmount());
                            tempTotalTaxAmount.put(item_taxRate,taxAmountUpdate);

                            totalItemQuantity = totalItemQuantity + purchaseReturnLineItem.getPrlQty();

                            Double taxApplied = item_taxRate + item_kfCessRate + item_cessRate;

                            Double lineItemDiscountAmount =  0.0;



                            String grossRate = "";
                            String itemAmount = "";

                            // The inclusive flag value 1 selects the net price and PrlAmount. Any
                            // other value selects the gross price and PrlNetAmount. The total at
                            // 624 uses the same flag, so the amount column and the total come from
                            // matching fields.
                            if (isItemTableInclusive == 1){
                                grossRate = GeneralMethods.formatNumber(mContext,GeneralMethods.getNetPrice(mContext,item_rate,item_discountRate,item_taxRate,purchaseReturnLineItem.getPrlTaxIncl(),item_kfCessRate,item_cessRate,item_addCessRate));
                                itemAmount = GeneralMethods.formatNumber(mContext,purchaseReturnLineItem.getPrlAmount());
                            } else {
                                grossRate = GeneralMethods.formatNumber(mContext,GeneralMethods.getGrossPrice(mContext,item_rate,item_discountRate,item_taxRate,purchaseReturnLineItem.getPrlTaxIncl(),item_kfCessRate,item_cessRate,item_addCessRate));
                                itemAmount = GeneralMethods.formatNumber(mContext,purchaseReturnLineItem.getPrlNetAmount());
                            }

                            String printItemTable = "";

                            if(enableCompositScheme){
                                // The item column is filled with an empty string because the item
                                // name is printed on its own line above this row.
                                printItemTable = itemLSAlignItemWise.format("",null)
                                        + qtyRSAlignItemWise.format(purchaseReturnLineItem.getPrlQty().toString(),null)
                                        + priceRSAlignItemWise.format((grossRate),null)
                                        + amountRSAlignItemWise.format((itemAmount),null);


                            } else {
                                // The tax cell is the Double's own text plus "%", so 18.0 prints
                                // as "18.0%". It reads getPrlTaxPer directly, not the
                                // null-defaulted item_taxRate.
                                printItemTable = itemLSAlignItemWise.format("",null)
                                        + itemCSAlignItemWise.format(purchaseReturnLineItem.getPrlTaxPer().toString()+"%",null)
                                        + qtyRSAlignItemWise.format(purchaseReturnLineItem.getPrlQty().toString(),null)
                                        + priceRSAlignItemWise.format((grossRate),null)
                                        + amountRSAlignItemWise.format((itemAmount),null);

                            }



                            // Each item prints its name at full width first. Then, if enabled and
                            // non-empty, it prints the regional name, code and HSN. The numeric
                            // row comes last, right-aligned at full width.
                            posApiHelper.PrintStr(fullLSAlign.format(purchaseReturnLineItem.getPrlItemName(),null));
                            if(printRegionalName){
                                if(product.getRegionalName() != null && !product.getRegionalName().isEmpty()){
                                    posApiHelper.PrintStr(fullLSAlign.format(product.getRegionalName(),null));
                                }
                            }
                            if(printItemCode){
                                if(product.getCode() != null && !product.getCode().isEmpty()){
                                    posApiHelper.PrintStr(fullLSAlign.format("Code: "+product.getCode(),null));
                                }
                            }

                            if(printHsnCode){
                                if(product.getHsnCode() != null && !product.getHsnCode().isEmpty()){
                                    posApiHelper.PrintStr(fullLSAlign.format("HSN: "+product.getHsnCode(),null));
                                }
                            }
                            posApiHelper.PrintStr(fullRSAlign.format(printItemTable,null));
                        }

                        posApiHelper.PrintSetGray(5);
                        posApiHelper.PrintStr(headLineSpace);
                        posApiHelper.PrintSetGray(4);

                        String totalTableString = "";
                        String groupTotalAmount  = "";

                        if (isItemTableInclusive == 1){
                            groupTotalAmount  = GeneralMethods.formatNumber(mContext,purchaseReturn.getPrrAmount());
                        } else {
                            groupTotalAmount  = GeneralMethods.formatNumber(mContext,purchaseReturn.getPrrNetAmount());
                        }

                        // The total row shows the summed quantity and the same amount field that
                        // the item rows use.
                        totalTableString = groupTotalLSAlign.format("Total",null)
                                + groupTotalQtyCSAlign.format(GeneralMethods.formatNumber(mContext,totalItemQuantity),null)
                                + groupTotalAmountRSAlign.format(groupTotalAmount,null);

                        posApiHelper.PrintStr(totalTableString);

                        posApiHelper.PrintSetGray(5);
                        posApiHelper.PrintStr(headLineSpace);
                        posApiHelper.PrintSetGray(4);

                        String extraStr = "";

                        // The tax breakdown needs both the non-composite scheme and the tax
                        // details setting. The closing rule prints whenever the scheme is not
                        // composite.
                        if(!enableCompositScheme){

                            if(printGSTDetails){
                                extraStr = " "
                                        + amountRSAlignItemWise.format(("Gross"),null)
                                        + amountRSAlignItemWise.format(("Tax"),null);

                                posApiHelper.PrintStr(fullRSAlign.format(extraStr,null));

                                // HashMap iteration order is unspecified, so the tax rows are not
                                // sorted by rate.
                                for (Map.Entry<Double, Double> tempLineItem : tempTotalTaxAmount.entrySet()){

                                    Double vatGST = Double.valueOf(tempLineItem.getKey().toString());
                                    Double lineItemAmount = Double.valueOf(tempLineItem.getValue().toString());

                                    if(companyTaxType.equals(TaxType.GST)){
                                        Double cgstGST = (vatGST/2);
                                        Double sgstGST = (vatGST/2);

                                        Double cgstGSTAmount = (lineItemAmount * (cgstGST/100));
                                        Double sgstGSTAmount = (lineItemAmount * (sgstGST/100));

                                        String crstTaxFrom = ((companyLocationType.equals(LocationType.STATE))?"CGST@"+cgstGST+"%":"CGST@"+cgstGST+"%");
                                        String sgstTaxFrom = ((companyLocationType.equals(LocationType.STATE))?"SGST@"+sgstGST+"%":"UTGST@"+sgstGST+"%");

                                        String cgstGSTLine = crstTaxFrom + " " +amountRSAlignItemWise.format((GeneralMethods.formatNumber(mContext,lineItemAmount)),null)
                                                + amountRSAlignItemWise.format((GeneralMethods.formatNumber(mContext,cgstGSTAmount)),null);

                                        String sgstGSTLine = sgstTaxFrom + " " +amountRSAlignItemWise.format((GeneralMethods.formatNumber(mContext,lineItemAmount)),null)
                                                + amountRSAlignItemWise.format((GeneralMethods.formatNumber(mContext,sgstGSTAmount)),null);


                                        posApiHelper.PrintStr(fullRSAlign.format(cgstGSTLine,null));
                                        posApiHelper.PrintStr(fullRSAlign.format(sgstGSTLine,null));

                                    } else if(companyTaxType.equals(TaxType.GST_GLOBAL)){
                                        // GST_GLOBAL prints a single row labelled with the company
                                        // tax label. Example: rate 5.0 on net 200 gives 10.0.
                                        Double globalGSTAmount = (lineItemAmount * (vatGST/100));
                                        String globalTaxForm = taxLabel+"@"+vatGST+"%";
                                        String globalGSTLIne = globalTaxForm + " " + amountRSAlignItemWise.format(GeneralMethods.formatNumber(mContext,lineItemAmount),null)
                                                + amountRSAlignItemWise.format((GeneralMethods.formatNumber(mContext,globalGSTAmount)),null);

                                        posApiHelper.PrintStr(fullRSAlign.format(globalGSTLIne,null));

                                    } else {
                                        // Every other tax type prints one VAT row, computed the
                                        // same way as GST_GLOBAL.
                                        Double vatAmount = (lineItemAmount * (vatGST/100));
                                        String vatFrom = "VAT@"+vatGST+"%";
                                        String vatLine = vatFrom + " " + amountRSAlignItemWise.format(GeneralMethods.formatNumber(mContext,lineItemAmount),null)
                                                + amountRSAlignItemWise.format((GeneralMethods.formatNumber(mContext,vatAmount)),null);

                                        posApiHelper.PrintStr(fullRSAlign.format(vatLine,null));

                                    }
                                }
                            }

                            posApiHelper.PrintSetGray(5);
                            posApiHelper.PrintStr(headLineSpace);
                            posApiHelper.PrintSetGray(4);
                        }



                        // The composite scheme is checked before the tax type, so its summary is
                        // used whatever the tax type. It has no cess lines.
                        if(enableCompositScheme){

                            if(discountShow){
                                // Only the discount and cess amounts are defaulted to 0.0 when
                                // null. The other amounts go to formatNumber as stored.
                                String invoiceSummaryTable = fullRSAlign.format(("Discount: " + GeneralMethods.formatNumber(mContext,(purchaseReturn.getPrrDiscount() == null)?0.0:purchaseReturn.getPrrDiscount())),null);
                                posApiHelper.PrintStr(fullRSAlign.format(invoiceSummaryTable,null));
                            }

                            if(billDiscountShow){
                                String invoiceSummaryTable = fullRSAlign.format(("Bill Discount : " + GeneralMethods.formatNumber(mContext,purchaseReturn.getPrrBillDiscount())),null);
                                posApiHelper.PrintStr(fullRSAlign.format(invoiceSummaryTable,null));
                            }

                            if(otherExpenseShow){
                                String invoiceSummaryTable = fullRSAlign.format(("Other Expense: " + GeneralMethods.formatNumber(mContext,purchaseReturn.getPrrOtherExpense())),null);
                                posApiHelper.PrintStr(fullRSAlign.format(invoiceSummaryTable,null));
                            }

                            if(freightChargeShow){
                                String invoiceSummaryTable = fullRSAlign.format(("Freight Charge: " + GeneralMethods.formatNumber(mContext,purchaseReturn.getPrrFreightCharge())),null);
                                posApiHelper.PrintStr(fullRSAlign.format(invoiceSummaryTable,null));
                            }

                            if(roundOffShow){
                                String invoiceSummaryTable = fullRSAlign.format(("Round Off : " + GeneralMethods.formatNumber(mContext,purchaseReturn.getPrrRoundOff())),null);
                                posApiHelper.PrintStr(fullRSAlign.format(invoiceSummaryTable,null));
                            }

                            String invoiceSummaryTable = fullRSAlign.format(("Bill Amount : " + GeneralMethods.formatNumber(mContext,purchaseReturn.getPrrTotalAmount())),null);
                            posApiHelper.PrintStr(fullRSAlign.format(invoiceSummaryTable,null));

                        } else if(companyTaxType.equals(TaxType.GST)){
                            if(discountShow){
                                String invoiceSummaryTable = fullRSAlign.format(("Discount: " + GeneralMethods.formatNumber(mContext,(purchaseReturn.getPrrDiscount() == null)?0.0:purchaseReturn.getPrrDiscount())),null);
                                posApiHelper.PrintStr(fullRSAlign.format(invoiceSummaryTable,null));
                            }

                            if(enableKFCess){
                                String invoiceSummaryTable = fullRSAlign.format(("KFCess: " + GeneralMethods.formatNumber(mContext,(purchaseReturn.getPrrKFCessAmount() == null)?0.0:purchaseReturn.getPrrKFCessAmount())),null);
                                posApiHelper.PrintStr(fullRSAlign.format(invoiceSummaryTable,null));
                            }

                            if(enableCess){
                                String cessInvoiceSummaryTable = fullRSAlign.format(("Cess Amt: " + GeneralMethods.formatNumber(mContext,(purchaseReturn.getPrrCessAmount() == null)?0.0:purchaseReturn.getPrrCessAmount())),null);
                                String addCessInvoiceSummaryTable = fullRSAlign.format(("Add Cess: " + GeneralMethods.formatNumber(mContext,(purchaseReturn.getPrrAddCessAmount() == null)?0.0:purchaseReturn.getPrrAddCessAmount())),null);

                                posApiHelper.PrintStr(fullRSAlign.format(cessInvoiceSummaryTable,null));
                                posApiHelper.PrintStr(fullRSAlign.format(addCessInvoiceSummaryTable,null));
                            }

                            if(billDiscountShow){
                                String invoiceSummaryTable = fullRSAlign.format(("Bill Discount : " + GeneralMethods.formatNumber(mContext,purchaseReturn.getPrrBillDiscount())),null);
                                posApiHelper.PrintStr(fullRSAlign.format(invoiceSummaryTable,null));
                            }

                            if(otherExpenseShow){
                                String invoiceSummaryTable = fullRSAlign.format(("Other Expense: " + GeneralMethods.formatNumber(mContext,purchaseReturn.getPrrOtherExpense())),null);
                                posApiHelper.PrintStr(fullRSAlign.format(invoiceSummaryTable,null));
                            }

                            if(freightChargeShow){
                                String invoiceSummaryTable = fullRSAlign.format(("Freight Charge: " + GeneralMethods.formatNumber(mContext,purchaseReturn.getPrrFreightCharge())),null);
                                posApiHelper.PrintStr(fullRSAlign.format(invoiceSummaryTable,null));
                            }

                            if(roundOffShow){
                                String invoiceSummaryTable = fullRSAlign.format(("Round Off : " + GeneralMethods.formatNumber(mContext,purchaseReturn.getPrrRoundOff())),null);
                                posApiHelper.PrintStr(fullRSAlign.format(invoiceSummaryTable,null));
                            }

                            String invoiceSummaryTable = fullRSAlign.format(("Bill Amount : " + GeneralMethods.formatNumber(mContext,purchaseReturn.getPrrTotalAmount())),null);
                            posApiHelper.PrintStr(fullRSAlign.format(invoiceSummaryTable,null));

                        } else if(companyTaxType.equals(TaxType.GST_GLOBAL)){
                            if(discountShow){
                                String invoiceSummaryTable = fullRSAlign.format(("Discount: " + GeneralMethods.formatNumber(mContext,(purchaseReturn.getPrrDiscount() == null)?0.0:purchaseReturn.getPrrDiscount())),null);
                                posApiHelper.PrintStr(fullRSAlign.format(invoiceSummaryTable,null));
                            }

                            if(enableKFCess){
                                String invoiceSummaryTable = fullRSAlign.format(("KFCess: " + GeneralMethods.formatNumber(mContext,(purchaseReturn.getPrrKFCessAmount() == null)?0.0:purchaseReturn.getPrrKFCessAmount())),null);
                                posApiHelper.PrintStr(fullRSAlign.format(invoiceSummaryTable,null));
                            }

                            if(enableCess){
                                String cessInvoiceSummaryTable = fullRSAlign.format(("Cess Amt: " + GeneralMethods.formatNumber(mContext,(purchaseReturn.getPrrCessAmount() == null)?0.0:purchaseReturn.getPrrCessAmount())),null);
                                String addCessInvoiceSummaryTable = fullRSAlign.format(("Add Cess: " + GeneralMethods.formatNumber(mContext,(purchaseReturn.getPrrAddCessAmount() == null)?0.0:purchaseReturn.getPrrAddCessAmount())),null);

                                posApiHelper.PrintStr(fullRSAlign.format(cessInvoiceSummaryTable,null));
                                posApiHelper.PrintStr(fullRSAlign.format(addCessInvoiceSummaryTable,null));
                            }

                            if(billDiscountShow){
                                String invoiceSummaryTable = fullRSAlign.format(("Bill Discount : " + GeneralMethods.formatNumber(mContext,purchaseReturn.getPrrBillDiscount())),null);
                                posApiHelper.PrintStr(fullRSAlign.format(invoiceSummaryTable,null));
                            }

                            if(otherExpenseShow){
                                String invoiceSummaryTable = fullRSAlign.format(("Other Expense: " + GeneralMethods.formatNumber(mContext,purchaseReturn.getPrrOtherExpense())),null);
                                posApiHelper.PrintStr(fullRSAlign.format(invoiceSummaryTable,null));
                            }

                            if(freightChargeShow){
                                String invoiceSummaryTable = fullRSAlign.format(("Freight Charge: " + GeneralMethods.formatNumber(mContext,purchaseReturn.getPrrFreightCharge())),null);
                                posApiHelper.PrintStr(fullRSAlign.format(invoiceSummaryTable,null));
                            }

                            if(roundOffShow){
                                String invoiceSummaryTable = fullRSAlign.format(("Round Off : " + GeneralMethods.formatNumber(mContext,purchaseReturn.getPrrRoundOff())),null);
                                posApiHelper.PrintStr(fullRSAlign.format(invoiceSummaryTable,null));
                            }

                            String invoiceSummaryTable = fullRSAlign.format(("Bill Amount : " + GeneralMethods.formatNumber(mContext,purchaseReturn.getPrrTotalAmount())),null);
                            posApiHelper.PrintStr(fullRSAlign.format(invoiceSummaryTable,null));

                        } else if(companyTaxType.equals(TaxType.VAT)){

                            // The VAT order differs. It prints gross amount, discount, total
                            // before VAT, VAT amount and cesses, then the VAT-inclusive amount.
                            // After that come the bill-level adjustments and the bill amount.
                            if(grossAmountShow){
                                String invoiceSummaryTable = fullRSAlign.format(("Gross Amount: " + GeneralMethods.formatNumber(mContext,purchaseReturn.getPrrGrossAmount())),null);
                                posApiHelper.PrintStr(fullRSAlign.format(invoiceSummaryTable,null));
                            }

                            if(discountShow){
                                String invoiceSummaryTable = fullRSAlign.format(("Discount: " + GeneralMethods.formatNumber(mContext,(purchaseReturn.getPrrDiscount() == null)?0.0:purchaseReturn.getPrrDiscount())),null);
                                posApiHelper.PrintStr(fullRSAlign.format(invoiceSummaryTable,null));
                            }

                            String invoiceTotalVATSummaryTable = fullRSAlign.format(("Total Before VAT : " + GeneralMethods.formatNumber(mContext,purchaseReturn.getPrrNetAmount())),null);
                            posApiHelper.PrintStr(fullRSAlign.format(invoiceTotalVATSummaryTable,null));

                            String invoiceVATSummaryTable = fullRSAlign.format(("VAT Amount : " + GeneralMethods.formatNumber(mContext,purchaseReturn.getPrrTaxAmount())),null);
                            posApiHelper.PrintStr(fullRSAlign.format(invoiceVATSummaryTable,null));

                            if(enableKFCess){
                                String invoiceSummaryTable = fullRSAlign.format(("KFCess: " + GeneralMethods.formatNumber(mContext,(purchaseReturn.getPrrKFCessAmount() == null)?0.0:purchaseReturn.getPrrKFCessAmount())),null);
                                posApiHelper.PrintStr(fullRSAlign.format(invoiceSummaryTable,null));
                            }

                            if(enableCess){
                                String cessInvoiceSummaryTable = fullRSAlign.format(("Cess Amt: " + GeneralMethods.formatNumber(mContext,(purchaseReturn.getPrrCessAmount() == null)?0.0:purchaseReturn.getPrrCessAmount())),null);
                                String addCessInvoiceSummaryTable = fullRSAlign.format(("Add Cess: " + GeneralMethods.formatNumber(mContext,(purchaseReturn.getPrrAddCessAmount() == null)?0.0:purchaseReturn.getPrrAddCessAmount())),null);

                                posApiHelper.PrintStr(fullRSAlign.format(cessInvoiceSummaryTable,null));
                                posApiHelper.PrintStr(fullRSAlign.format(addCessInvoiceSummaryTable,null));
                            }

                            String invoiceSummaryTable = fullRSAlign.format(("VAT Inclusive Amount : " +GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrAmount())),null);
                            posApiHelper.PrintStr(fullRSAlign.format(invoiceSummaryTable,null));

                            if(billDiscountShow){
                                String billDiscInvoiceSummaryTable = fullRSAlign.format(("Bill Discount : " + GeneralMethods.formatNumber(mContext,purchaseReturn.getPrrBillDiscount())),null);
                                posApiHelper.PrintStr(fullRSAlign.format(billDiscInvoiceSummaryTable,null));
                            }

                            if(otherExpenseShow){
                                String otherExpInvoiceSummaryTable = fullRSAlign.format(("Other Expense: " + GeneralMethods.formatNumber(mContext,purchaseReturn.getPrrOtherExpense())),null);
                                posApiHelper.PrintStr(fullRSAlign.format(otherExpInvoiceSummaryTable,null));
                            }

                            if(freightChargeShow){
                                String freightInvoiceSummaryTable = fullRSAlign.format(("Freight Charge: " + GeneralMethods.formatNumber(mContext,purchaseReturn.getPrrFreightCharge())),null);
                                posApiHelper.PrintStr(fullRSAlign.format(freightInvoiceSummaryTable,null));
                            }

                            if(roundOffShow){
                                String roundOffInvoiceSummaryTable = fullRSAlign.format(("Round Off : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrRoundOff())),null);
                                posApiHelper.PrintStr(fullRSAlign.format(roundOffInvoiceSummaryTable,null));
                            }

                            String invoiceTotalSummaryTable = fullRSAlign.format(("Bill Amount : " + GeneralMethods.formatNumber(mContext,purchaseReturn.getPrrTotalAmount())),null);
                            posApiHelper.PrintStr(fullRSAlign.format(invoiceTotalSummaryTable,null));

                        } else {
                            if(discountShow){
                                String invoiceSummaryTable = fullRSAlign.format(("Discount: " + GeneralMethods.formatNumber(mContext,(purchaseReturn.getPrrDiscount() == null)?0.0:purchaseReturn.getPrrDiscount())),null);
                                posApiHelper.PrintStr(fullRSAlign.format(invoiceSummaryTable,null));
                            }

                            if(enableKFCess){
                                String invoiceSummaryTable = fullRSAlign.format(("KFCess: " + GeneralMethods.formatNumber(mContext,(purchaseReturn.getPrrKFCessAmount() == null)?0.0:purchaseReturn.getPrrKFCessAmount())),null);
                                posApiHelper.PrintStr(fullRSAlign.format(invoiceSummaryTable,null));
                            }

                            if(enableCess){
                                String cessInvoiceSummaryTable = fullRSAlign.format(("Cess Amt: " + GeneralMethods.formatNumber(mContext,(purchaseReturn.getPrrCessAmount() == null)?0.0:purchaseReturn.getPrrCessAmount())),null);
                                String addCessInvoiceSummaryTable = fullRSAlign.format(("Add Cess: " + GeneralMethods.formatNumber(mContext,(purchaseReturn.getPrrAddCessAmount() == null)?0.0:purchaseReturn.getPrrAddCessAmount())),null);

                                posApiHelper.PrintStr(fullRSAlign.format(cessInvoiceSummaryTable,null));
                                posApiHelper.PrintStr(fullRSAlign.format(addCessInvoiceSummaryTable,null));
                            }

                            if(billDiscountShow){
                                String invoiceSummaryTable = fullRSAlign.format(("Bill Discount : " + GeneralMethods.formatNumber(mContext,purchaseReturn.getPrrBillDiscount())),null);
                                posApiHelper.PrintStr(fullRSAlign.format(invoiceSummaryTable,null));
                            }

                            if(otherExpenseShow){
                                String invoiceSummaryTable = fullRSAlign.format(("Other Expense: " + GeneralMethods.formatNumber(mContext,purchaseReturn.getPrrOtherExpense())),null);
                                posApiHelper.PrintStr(fullRSAlign.format(invoiceSummaryTable,null));
                            }

                            if(freightChargeShow){
                                String invoiceSummaryTable = fullRSAlign.format(("Freight Charge: " + GeneralMethods.formatNumber(mContext,purchaseReturn.getPrrFreightCharge())),null);
                                posApiHelper.PrintStr(fullRSAlign.format(invoiceSummaryTable,null));
                            }

                            if(roundOffShow){
                                String invoiceSummaryTable = fullRSAlign.format(("Round Off : " + GeneralMethods.formatNumber(mContext,purchaseReturn.getPrrRoundOff())),null);
                                posApiHelper.PrintStr(fullRSAlign.format(invoiceSummaryTable,null));
                            }

                            String invoiceSummaryTable = fullRSAlign.format(("Bill Amount : " + GeneralMethods.formatNumber(mContext,purchaseReturn.getPrrTotalAmount())),null);
                            posApiHelper.PrintStr(fullRSAlign.format(invoiceSummaryTable,null));

                        }

                        posApiHelper.PrintSetGray(5);
                        posApiHelper.PrintStr(headLineSpace);
                        posApiHelper.PrintSetGray(4);

                        String paymentMode = "";

                        // Payment mode codes are 0 CASH, 1 CARD and 2 CREDIT. Code 3 and any other
                        // value leave the mode blank.
                        if(purchaseReturn.getPrrMOP().equals(0)){
                            paymentMode += "CASH";
                        } else if(purchaseReturn.getPrrMOP().equals(1)){
                            paymentMode += "CARD";
                        } else if(purchaseReturn.getPrrMOP().equals(2)){
                            paymentMode += "CREDIT";
                        } else if(purchaseReturn.getPrrMOP().equals(3)){
                            paymentMode += "";
                        }

                        if(printPaymentMode){
                            posApiHelper.PrintStr(fullLSAlign.format("Payment Mode:"+paymentMode,null));
                        }

                        if(printPartyBalance){
                            posApiHelper.PrintStr(fullLSAlign.format("Party Balance: "+ GeneralMethods.formatNumber(mContext,partyBalance),null));
                        }


                        if(printSalesMan){
                            // The name comes from the user who created the return. It is empty
                            // when no user matches, but the label still prints.
                            User user = userService.findByUid(purchaseReturn.getPrrCreatedBy());
                            String salesManName = "";
                            if(user != null){
                                salesManName = user.getUsername();
                            }
                            posApiHelper.PrintStr(fullLSAlign.format("Sales man : "+salesManName,null));
                        }

                        // The narration is followed by a newline and the terms when terms printing
                        // is on. Example: narration "Damaged" with terms "T&C" gives
                        // "Damaged\nT&C". A null narration with terms off gives "" and prints
                        // nothing. With terms on but empty, the text is "\n" and still prints.
                        String originalText = ((purchaseReturn.getPrrNarration() == null)?"":purchaseReturn.getPrrNarration())+((printTermsAndConditions)?"\n"+setTermsAndConditions:"");

                        if(originalText != null && !originalText.isEmpty()){
                            posApiHelper.PrintStr(fullCSAlign.format(originalText,null));
                        }

                        // The signature block prints a rule and "For" plus the company name. Two
                        // blank lines leave room to sign, and the signature text follows.
                        if(printSignature){
                            posApiHelper.PrintSetGray(5);
                            posApiHelper.PrintStr(headLineSpace);
                            posApiHelper.PrintSetGray(4);
                            posApiHelper.PrintStr(fullCSAlign.format("For "+brandFullName,null));
                            posApiHelper.PrintStr("\n");
                            posApiHelper.PrintStr("\n");
                            posApiHelper.PrintStr(fullCSAlign.format(setSignatureText,null));
                        }


                        // Seven blank lines end each copy before it is sent with PrintStart.
                        posApiHelper.PrintStr("\n");
                        posApiHelper.PrintStr("\n");
                        posApiHelper.PrintStr("\n");
                        posApiHelper.PrintStr("\n");
                        posApiHelper.PrintStr("\n");
                        posApiHelper.PrintStr("\n");
                        posApiHelper.PrintStr("\n");
                        // PrintStart runs once per copy, and its result goes into ret without
                        // being checked before the next copy begins.
                        ret = posApiHelper.PrintStart();
                    }
                } catch (Exception e){
                    // Any error stops printing silently
                }
            }
        });thread.start();
    }


}
