package com.talvolio.app.xeniamobi.utils.worldline;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.util.Base64;
import com.pos.device.printer.PrintCanvas;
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
import com.talvolio.app.xeniamobi.utils.ISOUtil;
import com.talvolio.app.xeniamobi.view.helper.StringAlign;
import java.util.HashMap;
import java.util.Map;

public class WorldlinePrintUtil {

    /**
     * Needed for the device ID lookup and number formatting, so it must be set before
     * printPurchase is called.
     */
    private Context mContext;

    /**
     * Each instance creates its own services.
     */
    DeviceInfoService deviceInfoService = new DeviceInfoService();
    CompanySettingService companySettingService = new CompanySettingService();
    ProductService productService = new ProductService();
    VendorService vendorService = new VendorService();
    AccountLedgerService accountLedgerService = new AccountLedgerService();
    /**
     * Every setting read below comes from this map. It is read on the print thread, so it should
     * not be modified while a print is running.
     */
    HashMap<String, String> companySettingsMap = new HashMap<>();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();

    /**
     * Builds a purchase receipt on a PrintCanvas from the company settings, device, store, company
     * and vendor records, then prints it as one image.
     */
    public void printPurchase(Purchase purchase){

        // All work runs on a new thread, so this method returns before anything is printed, and an
        // exception thrown while building the receipt never reaches the caller. Everything from
        // the settings to the final image happens inside this one lambda.
        new Thread(() -> {
            /*****************Company Setting**************/
            Boolean showHeader = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HEADER");
            SettingService.getDevicePrinterTheme();
            Boolean showCompanyLogo = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_LOGO");
            Boolean showCompanyName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_NAME");
            Boolean showCompanyAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_ADDRESS");
            Boolean showCompanyContact = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_CONTACT");
            Boolean showCompanyEmail = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_EMAIL");
            Boolean showCompanyBankInfo = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_BANK_INFO");
            Boolean showCompanyGSTIN = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_GSTIN");
            Boolean showStoreName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_NAME");
            Boolean showStoreAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_ADDRESS");
            Boolean showStoreContact = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_CONTACT");
            Boolean showStoreEmail = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_EMAIL");
            Boolean showStoreBankInfo = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_BANK_INFO");
            Boolean showStoreGSTIN = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_GSTIN");
            Boolean showPartyGSTIN = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_GSTIN");
            Boolean showShippingAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SHIPPING_ADDRESS");
            companySettingService.getIntegerSettingsFromMap(companySettingsMap, "PRINT_NO_OF_MINIMUM_ROWS", 0);
            Boolean printTaxDetails = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TAX_DETAILS");
            Boolean printReceivedAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_RECEIVED_AMOUNT");
            Boolean printBalanceAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BALANCE_AMOUNT");
            Boolean printSalesMan = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SALES_MAN");
            Boolean printPartyBalance = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_BALANCE");
            Boolean showItemCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ITEM_CODE");
            Boolean showHSNCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HSN_CODE");
            Boolean showRegionalName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_REGIONAL_NAME");
            Boolean showOriginalDuplicate = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ORIGINAL_DUPLICATE");
            Boolean showTermsAndConditions = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TERMS_AND_CONDITIONS");
            // The default is an empty string. It is only used when the terms setting is on.
            String termsAndConditions = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_TERMS_AND_CONDITIONS", "");
            Boolean showSignature = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SIGNATURE");
            String signatureText = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SIGNATURE_TEXT", "");
            Boolean showPaymentMode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PAYMENT_MODE");
            Boolean showKFCess = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_KF_CESS");
            Boolean showCess = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_CESS");
            Boolean showCompositeScheme = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_COMPOSIT_SCHEME");
            // The default is A4 when the setting is absent.
            String paperSize = companySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");
            // The default heading is "PURCHASE". It prints centered above the invoice number.
            String purchaseHeader = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_PURCHASE_HEADER","PURCHASE");
            Boolean showGrossAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_GROSS_AMOUNT");
            Boolean showDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_DISCOUNT");
            Boolean showBillDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BILL_DISCOUNT");
            Boolean showOtherExpense = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_OTHER_EXPENSE");
            Boolean showFreightCharge = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_FREIGHT_CHARGE");
            Boolean showRoundOff = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ROUND_OFF");

            /*************** Setting table ***************/
            PrintingSize printingSize = SettingService.getPrintingSize();

            StringAlign itemAlign ;
            StringAlign qtyAlign;
            StringAlign priceAlign;
            StringAlign amountAlign;
            StringAlign taxAlign;
            StringAlign itemValueAlign;
            StringAlign qtyValueAlign;
            StringAlign priceValueAlign;
            StringAlign amountValueAlign;
            StringAlign taxValueAlign;
            StringAlign ftItemAlign;
            StringAlign ftQtyAlign;
            StringAlign ftAmountAlign;
            StringAlign companyNameAlign = null;
            StringAlign companyAddressAlign = null;
            StringAlign invoiceNumberAlign = null;
            StringAlign invoiceDateAlign = null;
            StringAlign timeAlign = null;
            StringAlign vendorInfoAlign = null;
            StringAlign itemInfoAlign = null;
            StringAlign amountInfoAlign = null;
            StringAlign separatorAlign = null;

            // Size argument for the company name line only. Later lines pass 16 to 20.
            float itemHeader;

            // alignment: 0 = left, 1 = center, 2 = right
            if(printingSize.equals(PrintingSize.EIGHTY)) {

                companyNameAlign = new StringAlign(36, 1);
                companyAddressAlign = new StringAlign(48, 1);
                vendorInfoAlign = new StringAlign(48, 0);
                timeAlign = new StringAlign(48, 2);
                invoiceNumberAlign = new StringAlign(24, 0);
                invoiceDateAlign = new StringAlign(24, 2);
                separatorAlign = new StringAlign(48, 1);
                itemInfoAlign = new StringAlign(48, 0);
                amountInfoAlign = new StringAlign(48, 2);
                StringAlign bankInfoAlign = new StringAlign(24, 0);
                StringAlign invoiceHeaderAlign = new StringAlign(24, 2);

                // On this paper the column widths add up to the 48-character line: 19 + 5 + 8 + 8
                // + 8 = 48. Keep that sum when changing a width, or the value rows drift past the
                // line width.
                int itemNameWidth = 19;
                int taxWidth = 5;
                int qtyWidth = 8;
                int priceWidth = 8;
                int amountWidth = 8;
                //Item Width
                itemAlign = new StringAlign(itemNameWidth, 0);
                taxAlign = new StringAlign(taxWidth, 1);
                qtyAlign = new StringAlign(qtyWidth, 1);
                priceAlign = new StringAlign(priceWidth, 2);
                amountAlign = new StringAlign(amountWidth, 2);

                //Value Width
                itemValueAlign = new StringAlign(itemNameWidth, 0);
                taxValueAlign = new StringAlign(taxWidth, 1);
                qtyValueAlign = new StringAlign(qtyWidth, 1);
                priceValueAlign = new StringAlign(priceWidth, 2);
                amountValueAlign = new StringAlign(amountWidth, 2);

                //FT
                ftItemAlign = new StringAlign(27, 0);
                ftQtyAlign = new StringAlign(5, 1);
                ftAmountAlign = new StringAlign(16, 2);

                // Under the composite scheme the tax column is dropped and its width goes
                // elsewhere: 20 + 8 + 10 + 10 = 48, with quantity keeping its 8.
                if(showCompositeScheme){
                    itemAlign = new StringAlign(20, 0);
                    taxAlign = new StringAlign(0, 1);
                    priceAlign = new StringAlign(10, 2);
                    amountAlign = new StringAlign(10, 2);

                    //Value Width
                    itemValueAlign = new StringAlign(20, 0);
                    taxValueAlign = new StringAlign(0, 1);
                    priceValueAlign = new StringAlign(10, 2);
                    amountValueAlign = new StringAlign(10, 2);
                }

                itemHeader = 28;
            }
            else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {

                companyNameAlign = new StringAlign(56, 1);
                companyAddressAlign = new StringAlign(64, 1);
                vendorInfoAlign = new StringAlign(64, 0);
                timeAlign = new StringAlign(64, 2);
                invoiceNumberAlign = new StringAlign(32, 0);
                invoiceDateAlign = new StringAlign(32, 2);
                separatorAlign = new StringAlign(64, 1);
                itemInfoAlign = new StringAlign(64, 0);
                amountInfoAlign = new StringAlign(64, 2);
                StringAlign bankInfoAlign = new StringAlign(32, 0);
                StringAlign invoiceHeaderAlign = new StringAlign(32, 2);

                // On 110 paper the line is 64 characters: 26 + 8 + 10 + 10 + 10 = 64, the total
                // row is 36 + 8 + 20 = 64, and the composite row is 34 + 10 + 10 + 10 = 64.
                int itemNameWidth = 26;
                int taxWidth = 8;
                int qtyWidth = 10;
                int priceWidth = 10;
                int amountWidth = 10;
                //Item Width
                itemAlign = new StringAlign(itemNameWidth, 0);
                taxAlign = new StringAlign(taxWidth, 1);
                qtyAlign = new StringAlign(qtyWidth, 1);
                priceAlign = new StringAlign(priceWidth, 2);
                amountAlign = new StringAlign(amountWidth, 2);

                //Value Width
                itemValueAlign = new StringAlign(itemNameWidth, 0);
                qtyValueAlign = new StringAlign(qtyWidth, 1);
                taxValueAlign = new StringAlign(taxWidth, 1);
                priceValueAlign = new StringAlign(priceWidth, 2);
                amountValueAlign = new StringAlign(amountWidth, 2);

                //FT
                ftItemAlign = new StringAlign(36, 0);
                ftQtyAlign = new StringAlign(8, 1);
                ftAmountAlign = new StringAlign(20, 2);

                if(showCompositeScheme){
                    itemAlign = new StringAlign(34, 0);
                    taxAlign = new StringAlign(0, 1);
                    priceAlign = new StringAlign(10, 2);
                    amountAlign = new StringAlign(10, 2);

                    //Value Width
                    itemValueAlign = new StringAlign(34, 0);
                    taxValueAlign = new StringAlign(0, 1);
                    priceValueAlign = new StringAlign(10, 2);
                    amountValueAlign = new StringAlign(10, 2);
                }

                itemHeader = 28;
            }
            else {
                companyNameAlign = new StringAlign(24, 1);
                companyAddressAlign = new StringAlign(32, 1);
                vendorInfoAlign = new StringAlign(34, 0);
                timeAlign = new StringAlign(34, 2);
                invoiceNumberAlign = new StringAlign(17, 0);
                invoiceDateAlign = new StringAlign(17, 2);
                separatorAlign = new StringAlign(36, 1);
                itemInfoAlign = new StringAlign(36, 0);
                amountInfoAlign = new StringAlign(36, 2);
                StringAlign bankInfoAlign = new StringAlign(18, 0);
                StringAlign invoiceHeaderAlign = new StringAlign(18, 2);

                //FT
                ftItemAlign = new StringAlign(14, 0);
                ftQtyAlign = new StringAlign(6, 1);
                ftAmountAlign = new StringAlign(16, 2);

                // On the default paper the item columns add up to 6 + 5 + 6 + 8 + 8 = 33, or 8 + 6
                // + 9 + 9 = 32 under the composite scheme. The separator and total rows use 36,
                // and the invoice and vendor lines use 34.
                int itemNameWidth = 6;
                int taxWidth = 5;
                int qtyWidth = 6;
                int priceWidth = 8;
                int amountWidth = 8;
                //Item Width
                itemAlign = new StringAlign(itemNameWidth, 0);
                taxAlign = new StringAlign(taxWidth, 1);
                qtyAlign = new StringAlign(qtyWidth, 1);
                priceAlign = new StringAlign(priceWidth, 2);
                amountAlign = new StringAlign(amountWidth, 2);

                //Value Width
                itemValueAlign = new StringAlign(itemNameWidth, 0);
                taxValueAlign = new StringAlign(taxWidth, 1);
                qtyValueAlign = new StringAlign(qtyWidth, 1);
                priceValueAlign = new StringAlign(priceWidth, 2);
                amountValueAlign = new StringAlign(amountWidth, 2);

                if(showCompositeScheme){
                    itemAlign = new StringAlign(8, 0);
                    taxAlign = new StringAlign(0, 1);
                    priceAlign = new StringAlign(9, 2);
                    amountAlign = new StringAlign(9, 2);

                    //Value Width
                    itemValueAlign = new StringAlign(8, 0);
                    taxValueAlign = new StringAlign(0, 1);
                    priceValueAlign = new StringAlign(9, 2);
                    amountValueAlign = new StringAlign(9, 2);
                }

                itemHeader = 27;
            }

            // These defaults apply when the device, store or company cannot be found. A found
            // company overwrites them with its own values.
            TaxType taxType = TaxType.GST;
            LocationType companyLocationType = LocationType.STATE;
            double defaultAmount = 0;

            Vendor vendor = null;
            Double vendorBalance = 0d;
            // The vendor and balance are looked up only for a non-empty vendor uid. If no ledger
            // is found, the balance stays 0.
            if(purchase.getPurVendorUid() != null && !purchase.getPurVendorUid().isEmpty()){
                vendor = vendorService.findByUid(purchase.getPurVendorUid());
                AccountLedger accountLedger = accountLedgerService.findPartyWithBalance(purchase.getPurVendorUid());
                vendorBalance = accountLedger != null ? accountLedger.getBalance() : vendorBalance;
            }


            // The company and store are reached only through this device's record, looked up by
            // the Android secure ID. Without a record, every company and store field keeps its
            // default, and companyName stays "".
            DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
            String companyLogo = null, companyName = "", companyAddressLine1 = null, companyAddressLine2 = null, companyCity = null, companyPinCode = null, companyState = null, companyEmail = null, companyPhone = null, companyBankName = null, companyBankAccountNumber = null, companyBankIFSC = null;
            String storeNameText = null, storeAddressLine1 = null, storeAddressLine2 = null, storeCity = null, storePinCode = null, storeState = null, storeEmail = null, storePhone = null, storeBankName = null, storeBankAccountNumber = null, storeBankIFSC = null;
            String companyGSTIN = null, storeGSTIN = null;
            String companyTaxRegistrationLabel = "", companyTaxLabel = "";

            if(deviceInfo != null){
                Store store = storeService.findByUid(deviceInfo.getStoreUid());
                if(store != null){
                    Company company = companyService.findByUId(store.getCompanyUid());
                    if(company != null) {
                        companyLogo = company.getLogo();
                        companyName = company.getName();
                        companyAddressLine1 = company.getAddressLine1();
                        companyAddressLine2 = company.getAddressLine2();
                        companyGSTIN = company.getCompanyGSTNumber();
                        companyPinCode = company.getPinCode();
                        companyCity = company.getCity();
                        companyState = company.getState();
                        companyPhone = company.getBrandPhone();
                        companyEmail = company.getBrandEmail();
                        companyBankName =  company.getBankName() != null ? company.getBankName() : companyBankName;
                        companyBankAccountNumber =  company.getBankAccNo() != null ? company.getBankAccNo() : companyBankAccountNumber;
                        companyBankIFSC =  company.getBankIFSC() != null ? company.getBankIFSC() : companyBankIFSC;
                        companyTaxRegistrationLabel = company.getTaxRegLabel() != null ? company.getTaxRegLabel() : "";
                        companyTaxLabel = company.getTaxLabel() != null ? company.getTaxLabel() : "";
                        // The company must carry a tax type and a location type, because equals is
                        // later called on both.
                        taxType = company.getCompanyTaxType();
                        companyLocationType = company.getCompanyLocationType();
                    }
                    storeNameText = store.getName();
                    storeAddressLine1 = store.getAddressLine1();
                    storeAddressLine2 = store.getAddressLine2();
                    storeGSTIN = store.getStoreGSTNumber();
                    storePinCode = store.getPinCode();
                    storeCity = store.getCity();
                    storeState = store.getState();
                    storePhone = store.getPhone();
                    storeEmail = store.getEmail();
                    storeBankName =  store.getBankName() != null ? store.getBankName() : storeBankName;
                    storeBankAccountNumber =  store.getBankAccNo() != null ? store.getBankAccNo() : storeBankAccountNumber;
                    storeBankIFSC =  store.getBankIFSC() != null ? store.getBankIFSC() : storeBankIFSC;
                }
            }

            // One canvas per call. Each draw appends in call order, so the order of calls below is
            // the printed order.
            PrintCanvas canvas = new PrintCanvas();
            Paint paint = new Paint();
            Integer noOfPrint = SettingService.getNoOfPrint();

            separatorAlign.format("", "-");

            // This flag decides which price and amount fields appear both in the item rows and in
            // the total row.
            Integer roundOffPirntReceiptAmount = SettingService.isItemTableInclusive();

            // The logo is base64 text. Everything up to the first comma is dropped, which strips a
            // data-URI prefix when one is present. With no comma, indexOf gives -1, so the whole
            // string is decoded.
            if (companyLogo != null && !companyLogo.isEmpty() && showCompanyLogo) {
                String base64 = companyLogo;
                base64 = base64.substring(base64.indexOf(",") + 1);
                byte[] decode = Base64.decode(base64, Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                canvas.drawBitmap(bitmap, paint);
            }

            if(companyName != null && !companyName.isEmpty() && showCompanyName){
                printText(paint, canvas, companyNameAlign.format(companyName, null),  itemHeader, true, false);
            }

            if(storeNameText != null && !storeNameText.isEmpty() && showStoreName){
                printText(paint, canvas, companyNameAlign.format(storeNameText, null),  20, false, false);
            }

            // The company address takes precedence. The store address prints only when the company
            // address setting is off, and the same rule applies to contact, email and GSTIN below.
            if(showCompanyAddress){
                if(companyAddressLine1!= null && !companyAddressLine1.isEmpty()){
                    printText(paint, canvas, companyAddressAlign.format(companyAddressLine1, null), 20, true, false);
                }
                if(companyAddressLine2!= null && !companyAddressLine2.isEmpty()){
                    printText(paint, canvas, companyAddressAlign.format(companyAddressLine2, null), 20, true, false);
                }
                if(companyCity!= null && !companyCity.isEmpty()){
                    printText(paint, canvas, companyAddressAlign.format(companyCity, null), 20, true, false);
                }
                if(companyState!= null && !companyState.isEmpty()){
                    printText(paint, canvas, companyAddressAlign.format(companyState, null), 20, true, false);
                }
                if(companyPinCode!= null && !companyPinCode.isEmpty()){
                    printText(paint, canvas, companyAddressAlign.format(companyPinCode, null), 20, true, false);
                }
            }
            else if(showStoreAddress){
                if(storeAddressLine1!= null && !storeAddressLine1.isEmpty()){
                    printText(paint, canvas, companyAddressAlign.format(storeAddressLine1, null), 20, true, false);
                }
                if(storeAddressLine2!= null && !storeAddressLine2.isEmpty()){
                    printText(paint, canvas, companyAddressAlign.format(storeAddressLine2, null), 20, true, false);
                }
                if(storeCity!= null && !storeCity.isEmpty()){
                    printText(paint, canvas, companyAddressAlign.format(storeCity, null), 20, true, false);
                }
                if(storeState!= null && !storeState.isEmpty()){
                    printText(paint, canvas, companyAddressAlign.format(storeState, null), 20, true, false);
                }
                if(storePinCode!= null && !storePinCode.isEmpty()){
                    printText(paint, canvas, companyAddressAlign.format(storePinCode, null), 20, true, false);
                }
            }

            if(showCompanyContact){
                if(companyPhone!= null && !companyPhone.isEmpty()){
                    printText(paint, canvas, companyAddressAlign.format(companyPhone, null), 20, true, false);
                }
            }
            else if(showStoreContact){
                if(storePhone!= null && !storePhone.isEmpty()){
                    printText(paint, canvas, companyAddressAlign.format(storePhone, null), 20, true, false);
                }
            }

            if(showCompanyEmail){
                if(companyEmail!= null && !companyEmail.isEmpty()){
                    printText(paint, canvas, companyAddressAlign.format(companyEmail, null), 20, true, false);
                }
            }
            else if(showStoreEmail){
                if(storeEmail!= null && !storeEmail.isEmpty()){
                    printText(paint, canvas, companyAddressAlign.format(storeEmail, null), 20, true, false);
                }
            }

            String taxText= "";
            // The registration label depends on the tax type: "GSTIN" for GST, the company's own
            // label for GST_GLOBAL, and "TRN" for anything else.
            if(taxType.equals(TaxType.GST)) {
                if (showCompanyGSTIN) {
                    taxText = "GSTIN : ";
                    taxText = taxText + (companyGSTIN != null ? companyGSTIN : "");
                }
                else if (showStoreGSTIN){
                    taxText = "GSTIN : ";
                    taxText = taxText + (storeGSTIN != null ? storeGSTIN : "");
                }
            }
            else if(taxType.equals(TaxType.GST_GLOBAL)) {
                if (showCompanyGSTIN) {
                    taxText = companyTaxRegistrationLabel + " : ";
                    taxText = taxText + (companyGSTIN != null ? companyGSTIN : "");
                }
                else if (showStoreGSTIN){
                    taxText = companyTaxRegistrationLabel + " : ";
                    taxText = taxText + (storeGSTIN != null ? storeGSTIN : "");
                }
            }
            else {
                if (showCompanyGSTIN) {
                    taxText = "TRN : ";
                    taxText = taxText + (companyGSTIN != null ? companyGSTIN : "");
                }
                else if (showStoreGSTIN){
                    taxText = "TRN : ";
                    taxText = taxText + (storeGSTIN != null ? storeGSTIN : "");
                }
            }
            // This is non-empty whenever either GSTIN setting is on, so a label such as "GSTIN : "
            // prints even when no number is stored.
            if(taxText != null && !taxText.isEmpty()){
                printText(paint, canvas, companyAddressAlign.format(taxText, null), 20, true, false);
            }

            // An empty string formatted at full width gives a blank spacer line before the
            // heading.
            printText(paint, canvas, companyAddressAlign.format("", null), 20, true, false);
            printText(paint, canvas, companyAddressAlign.format(purchaseHeader, null), 20, true, false);
            //Invoice Number and Date
            String invoiceLabel = "Inv.No:" + (purchase.getPurNumber() != null ? purchase.getPurNumber() : "");
            // The purchase date is parsed as yyyy-MM-dd'T'HH:mm:ss. The same timestamp is printed
            // twice: as a day-month-year date here and as a 12-hour clock time below, e.g. 14:05
            // as 02:05 PM.
            String __saleDateTime = GeneralMethods.convertDateFormat(purchase.getPurDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy");
            String invoiceDateLabel = "Date:" + __saleDateTime;
            invoiceLabel = invoiceNumberAlign.format(invoiceLabel, null) + invoiceDateAlign.format(invoiceDateLabel, null);
            printText(paint, canvas, invoiceLabel, 18, true, false);
            __saleDateTime = GeneralMethods.convertDateFormat(purchase.getPurDate(), "yyyy-MM-dd'T'HH:mm:ss", "hh:mm aa");
            invoiceDateLabel = timeAlign.format(__saleDateTime, null);
            printText(paint, canvas, invoiceDateLabel, 18, true, false);
            //Vendor Information
            String customerLabel = "";
            String customerAdressLine1 = "";
            String customerPhone = "";
            String customerTaxNumber = "";
            if(vendor != null){
                // A null vendor name still concatenates and prints as "Vendor: null".
                customerLabel = "Vendor: " + vendor.getVenName();

                // Each address part present is followed by ", ", so the text keeps a trailing
                // comma. Parts "A", "B" and "1" give "A, B, 1, ".
                if(vendor.getVenAddressLine1() != null && !vendor.getVenAddressLine1().isEmpty()){
                    customerAdressLine1 += vendor.getVenAddressLine1() + ", ";
                }
                if(vendor.getVenAddressLine2() != null && !vendor.getVenAddressLine2().isEmpty()){
                    customerAdressLine1 += vendor.getVenAddressLine2() + ", ";
                }
                if(vendor.getVenCity() != null && !vendor.getVenCity().isEmpty()){
                    customerAdressLine1 += vendor.getVenCity() + ", ";
                }
                if(vendor.getVenPinCode() != null && !vendor.getVenPinCode().isEmpty()){
                    customerAdressLine1 += vendor.getVenPinCode() + ", ";
                }
                else {
                    // Without a pin code a single space is added. For a known vendor the address
                    // line is therefore never empty and is always printed.
                    customerAdressLine1 += " ";
                }
                // The "Ph: " prefix is always added for a known vendor, so the phone line prints
                // even when no number is stored.
                customerPhone += "Ph: ";
                if(vendor.getVenPhone() != null && !vendor.getVenPhone().isEmpty()){
                    customerPhone += vendor.getVenPhone();
                }
                // The vendor's tax label follows the same tax-type choice as the company's, but it
                // prints only when the party GSTIN setting is on.
                customerTaxNumber = (taxType.equals(TaxType.GST) ? "GSTIN: " : (taxType.equals(TaxType.GST_GLOBAL) ? companyTaxRegistrationLabel + " : " : "TRN : "));
                if(vendor.getVenTaxRegNo() != null && !vendor.getVenTaxRegNo().isEmpty()){
                    customerTaxNumber += vendor.getVenTaxRegNo();
                }
            }
            else{
                // With no vendor record, only the name stored on the purchase is shown. The
                // address, phone and tax lines stay empty and are skipped.
                customerLabel = "Vendor: ";
                customerLabel += purchase.getPurVendorName() != null && !purchase.getPurVendorName().isEmpty() ? purchase.getPurVendorName() : "";
            }
            printText(paint, canvas, vendorInfoAlign.format(customerLabel, null), 18, true, false);
            if(customerAdressLine1 != null && !customerAdressLine1.isEmpty())
                printText(paint, canvas, vendorInfoAlign.format(customerAdressLine1, null), 18, true, false);
            if(customerPhone != null && !customerPhone.isEmpty())
                printText(paint, canvas, vendorInfoAlign.format(customerPhone, null), 18, true, false);
            if(customerTaxNumber != null && !customerTaxNumber.isEmpty() && showPartyGSTIN)
                printText(paint, canvas, vendorInfoAlign.format(customerTaxNumber, null), 18, true, false);
            printLine(paint, canvas);
            //Product Information
            String itemInfoLine = "";

            // The header uses the same alignments as the value rows, so the column widths must
            // match. The composite scheme has no tax column.
            if(showCompositeScheme) {
                itemInfoLine = itemAlign.format("ITEM", null) + qtyAlign.format("QTY", null) + priceAlign.format("PRICE", null) + amountAlign.format("AMOUNT", null);
            }
            else {
                itemInfoLine = itemAlign.format("ITEM", null) + taxAlign.format(taxType.equals(TaxType.GST) ? "GST" : (taxType.equals(TaxType.GST_GLOBAL) ? companyTaxLabel : "VAT"), null) + qtyAlign.format("QTY", null) + priceAlign.format("PRICE", null) + amountAlign.format("AMOUNT", null);
            }

            printText(paint, canvas, itemInfoLine, 18, true, false);
            printLine(paint, canvas);

            Double totalQty = 0d;
            // net amount per tax percentage
            HashMap<Double, Double> hashMap = new HashMap<>();
            for (PurchaseLineItem purchaseLineItem : purchase.getPurchaseLineItems()) {
                // The product is only dereferenced when regional name, item code or HSN printing
                // is on, since each check below tests its setting first. With any of those on,
                // every line item's product must resolve.
                Product product = productService.findByUid(purchaseLineItem.getPulItemUid());
                double amountBeforeTax = 0;

                // A missing rate, discount, tax or cess value counts as 0 in the price
                // calculation.
                double price = (purchaseLineItem.getPulRate() == null ? 0 : purchaseLineItem.getPulRate().doubleValue());
                double discountPercentage = (purchaseLineItem.getPulDiscountPer() == null ? 0 : purchaseLineItem.getPulDiscountPer().doubleValue());
                double taxPercentage = (purchaseLineItem.getPulTaxPer() == null ? 0 : purchaseLineItem.getPulTaxPer().doubleValue());
                double kFCessPercentage = (purchaseLineItem.getPulKFCessPer() == null ? 0 : purchaseLineItem.getPulKFCessPer().doubleValue());
                double cessPercentage = (purchaseLineItem.getPulCessPer() == null ? 0 : purchaseLineItem.getPulCessPer().doubleValue());
                double addCessPerUnit = (purchaseLineItem.getPulAddCessRate() == null ? 0 : purchaseLineItem.getPulAddCessRate().doubleValue());

                double amount = (hashMap.containsKey(taxPercentage) ? hashMap.get(taxPercentage) : 0);

                amount = amount + (purchaseLineItem.getPulNetAmount() == null ? 0 : purchaseLineItem.getPulNetAmount().doubleValue());
                hashMap.put(taxPercentage, amount);

                // The quantity is unboxed here and turned into text again below, so every line
                // item must carry a non-null quantity.
                totalQty = totalQty + purchaseLineItem.getPulQty();
                double __taxPercentage = taxPercentage + kFCessPercentage + cessPercentage;

                String _unitPriceString = "";
                String _netAmountString = "";
                // A flag value of 1 shows the net unit price and the line amount. Any other value
                // shows the gross unit price and the line net amount. The grand total below
                // follows the same flag, so rows and total stay consistent. A null flag throws on
                // unboxing.
                if(roundOffPirntReceiptAmount == 1) {
                    _unitPriceString = GeneralMethods.formatNumber(mContext, GeneralMethods.getNetPrice(mContext, price, discountPercentage, taxPercentage, purchaseLineItem.getPulTaxIncl(), kFCessPercentage, cessPercentage, addCessPerUnit));
                    _netAmountString = GeneralMethods.formatNumber(mContext, purchaseLineItem.getPulAmount());
                }
                else {
                    _unitPriceString = GeneralMethods.formatNumber(mContext, GeneralMethods.getGrossPrice(mContext, price, discountPercentage, taxPercentage, purchaseLineItem.getPulTaxIncl(), kFCessPercentage, cessPercentage, addCessPerUnit));
                    _netAmountString = GeneralMethods.formatNumber(mContext, purchaseLineItem.getPulNetAmount());
                }

                String itemValue = "";
                if(showCompositeScheme){
                    // The item column is filled with blanks, so the figures sit under their
                    // headers. The name goes on its own line just above, because the name column
                    // can be as narrow as 6 characters.
                    itemValue = itemValueAlign.format("", null) + qtyValueAlign.format(purchaseLineItem.getPulQty().toString(), null) + priceValueAlign.format(_unitPriceString, null) + amountValueAlign.format(_netAmountString, null);
                }
                else{
                    // Unlike the 0 fallback above, this line calls toString on the raw tax
                    // percentage. It must therefore be non-null whenever the tax column is
                    // printed.
                    itemValue = itemValueAlign.format("", null) + taxValueAlign.format(purchaseLineItem.getPulTaxPer().toString() + "%", null) + qtyValueAlign.format(purchaseLineItem.getPulQty().toString(), null) + priceValueAlign.format(_unitPriceString, null) + amountValueAlign.format(_netAmountString, null);
                }

                // Per item, the order is: name, then optional regional name, code and HSN, then
                // the figures row.
                printText(paint, canvas, itemInfoAlign.format(purchaseLineItem.getPulItemName(), null), 16, true, false);
                if (showRegionalName && product.getRegionalName() != null && !product.getRegionalName().isEmpty()) {
                    printText(paint, canvas, itemInfoAlign.format(product.getRegionalName(), null), 16, true, false);
                }
                if (showItemCode && product.getCode() != null && !product.getCode().isEmpty()) {
                    printText(paint, canvas, itemInfoAlign.format("Code: " + product.getCode(), null), 16, true, false);
                }

                if (showHSNCode && product.getHsnCode() != null && !product.getHsnCode().isEmpty()) {
                    printText(paint, canvas, itemInfoAlign.format("HSN: " + product.getHsnCode(), null), 16, true, false);
                }

                printText(paint, canvas, amountInfoAlign.format(itemValue, null), 16, true, false);
            }

            printLine(paint, canvas);

            String __grossAmount = "";

            // The grand total follows the same flag as the item rows: the purchase amount for 1,
            // otherwise the net amount. The chosen value must be non-null.
            if(roundOffPirntReceiptAmount == 1) {
                __grossAmount = GeneralMethods.formatNumber(mContext, purchase.getPurAmount().doubleValue());
            }
            else{
                __grossAmount = GeneralMethods.formatNumber(mContext, purchase.getPurNetAmount().doubleValue());
            }
            // Total quantity is the sum of every line item's quantity, formatted as a number.
            String totalAmountString = ftItemAlign.format("Total", null) + ftQtyAlign.format(GeneralMethods.formatNumber(mContext, totalQty), null) + ftAmountAlign.format(__grossAmount, null);

            printText(paint, canvas, totalAmountString, 16, true, false);

            printLine(paint, canvas);

            //GST Calculation
            if(!showCompositeScheme){
                if(printTaxDetails) {
                    // The leading space matches the space placed after each rate label in the
                    // lines below.
                    String taxLabelLine = " " + amountValueAlign.format("Gross", null) + amountValueAlign.format("Tax", null);
                    printText(paint, canvas, amountInfoAlign.format(taxLabelLine, null), 16, true, false);

                    // HashMap iteration order is unspecified, so the per-rate rows come out in no
                    // fixed order.
                    for (Map.Entry<Double, Double> entry : hashMap.entrySet()) {
                        // Going through toString and Double.valueOf leaves both values unchanged.
                        double taxPercentage = Double.valueOf(entry.getKey().toString());
                        double amount = Double.valueOf(entry.getValue().toString());
                        if(taxType.equals(TaxType.GST)) {
                            double taxDividerCount = 2;

                            // GST splits the rate into two equal halves, and each half is taken on
                            // the full grouped amount. For example, 18% on 1000 gives CGST 9% = 90
                            // plus SGST (or UTGST) 9% = 90. These tax figures are computed from
                            // the grouped net amount, not read from the line items.
                            double CGSTPercentage = (taxPercentage / taxDividerCount);
                            double SGSTPercentage = (taxPercentage / taxDividerCount);

                            double CGSTAmount = (amount * (CGSTPercentage / 100));
                            double SGSTAmount = (amount * (SGSTPercentage / 100));

                            // The rate is a double joined into the text as is, so 9 prints as
                            // "9.0%" and 2.5 prints as "2.5%".
                            String CGSTString = "CGST@" + CGSTPercentage + "%";
                            String SGSTString = "";
                            String UTGSTString = "";
                            // STATE companies get an SGST line, and any other location type gets
                            // UTGST instead. Both line strings are built below, but only the
                            // matching one is printed.
                            if (companyLocationType.equals(LocationType.STATE)) {
                                SGSTString = "SGST@" + SGSTPercentage + "%";
                            } else {
                                UTGSTString = "UTGST@" + SGSTPercentage + "%";
                            }

                            String CGSTLine = CGSTString + " " + amountValueAlign.format(GeneralMethods.formatNumber(mContext, amount), null) + amountValueAlign.format(GeneralMethods.formatNumber(mContext, CGSTAmount), null);
                            String UTGSTLine = UTGSTString + " " + amountValueAlign.format(GeneralMethods.formatNumber(mContext, amount), null) + amountValueAlign.format(GeneralMethods.formatNumber(mContext, SGSTAmount), null);
                            String SGSTLine = SGSTString + " " + amountValueAlign.format(GeneralMethods.formatNumber(mContext, amount), null) + amountValueAlign.format(GeneralMethods.formatNumber(mContext, SGSTAmount), null);

                            printText(paint, canvas, amountInfoAlign.format(CGSTLine, null), 16, true, false);
                            if (companyLocationType.equals(LocationType.STATE)) {
                                printText(paint, canvas, amountInfoAlign.format(SGSTLine, null), 16, true, false);
                            } else {
                                printText(paint, canvas, amountInfoAlign.format(UTGSTLine, null), 16, true, false);
                            }
                        }
                        else if(taxType.equals(TaxType.GST_GLOBAL)) {
                            // GST_GLOBAL prints one line at the full rate under the company's own
                            // tax label instead of splitting it.
                            double GSTPercentage = taxPercentage;
                            double GSTAmount = (amount * (GSTPercentage / 100));
                            String GSTString = companyTaxLabel + "@" + GSTPercentage + "%";
                            String GSTLine = GSTString + " " + amountValueAlign.format(GeneralMethods.formatNumber(mContext, amount), null) + amountValueAlign.format(GeneralMethods.formatNumber(mContext, GSTAmount), null);
                            printText(paint, canvas, amountInfoAlign.format(GSTLine, null), 16, true, false);
                        }
                        else {
                            // Any other tax type prints one VAT line at the full rate.
                            double VATPercentage = taxPercentage;
                            double VATAmount = (amount * (VATPercentage / 100));
                            String VATString = "VAT@" + VATPercentage + "%";
                            String VATLine = VATString + " " + amountValueAlign.format(GeneralMethods.formatNumber(mContext, amount), null) + amountValueAlign.format(GeneralMethods.formatNumber(mContext, VATAmount), null);
                            printText(paint, canvas, amountInfoAlign.format(VATLine, null), 16, true, false);
                        }
                    }
                }
                printLine(paint, canvas);
            }

            String footerLine;
            // The footer differs by mode. Composite shows no cess lines, GST and GST_GLOBAL print
            // the same lines, and VAT adds gross, pre-VAT, VAT and VAT-inclusive amounts. Every
            // branch ends with the bill amount.
            if(showCompositeScheme){
                // Falls back to defaultAmount (0) when the purchase has no discount.
                double billDiscount = defaultAmount;

                if(showDiscount) {
                    footerLine = "Discount: " + GeneralMethods.formatNumber(mContext, purchase.getPurDiscount() != null ? purchase.getPurDiscount().doubleValue() : billDiscount);
                    footerLine = amountInfoAlign.format(footerLine, null);
                    printText(paint, canvas, footerLine, 16, true, false);
                }

                if(showBillDiscount) {
                    footerLine = "Bill Discount : " + GeneralMethods.formatNumber(mContext, purchase.getPurBillDiscount());
                    footerLine = amountInfoAlign.format(footerLine, null);
                    printText(paint, canvas, footerLine, 16, true, false);
                }

                if(showOtherExpense) {
                    footerLine = "Other Expense: " + (GeneralMethods.formatNumber(mContext, purchase.getPurOtherExpense()));
                    footerLine = amountInfoAlign.format(footerLine, null);
                    printText(paint, canvas, footerLine, 16, true, false);
                }

                if(showFreightCharge) {
                    footerLine = "Freight Charge: " + (GeneralMethods.formatNumber(mContext, purchase.getPurFreightCharge()));
                    footerLine = amountInfoAlign.format(footerLine, null);
                    printText(paint, canvas, footerLine, 16, true, false);
                }

                if(showRoundOff) {
                    footerLine = "Round Off : " + GeneralMethods.formatNumber(mContext, purchase.getPurRoundOff());
                    footerLine = amountInfoAlign.format(footerLine, null);
                    printText(paint, canvas, footerLine, 16, true, false);
                }

                footerLine = "Bill Amount : " + GeneralMethods.formatNumber(mContext, (purchase.getPurTotalAmount()));
                footerLine = amountInfoAlign.format(footerLine, null);
                printText(paint, canvas, footerLine, 16, true, false);
            }
            else{
                if(taxType.equals(TaxType.GST)) {
                    if(showDiscount) {
                        footerLine = "Discount: " + (GeneralMethods.formatNumber(mContext, purchase.getPurDiscount() != null ? purchase.getPurDiscount().doubleValue() : 0));
                        footerLine = amountInfoAlign.format(footerLine, null);
                        printText(paint, canvas, footerLine, 16, true, false);
                    }

                    if(showKFCess) {
                        footerLine = "KFCess: " + (GeneralMethods.formatNumber(mContext, purchase.getPurKFCessAmount() != null ? purchase.getPurKFCessAmount().doubleValue() : 0));
                        footerLine = amountInfoAlign.format(footerLine, null);
                        printText(paint, canvas, footerLine, 16, true, false);
                    }

                    // The cess setting controls two lines: the cess amount and the additional
                    // cess.
                    if(showCess) {
                        footerLine = "Cess Amt: " + (GeneralMethods.formatNumber(mContext, purchase.getPurCessAmount() != null ? purchase.getPurCessAmount().doubleValue() : 0));
                        footerLine = amountInfoAlign.format(footerLine, null);
                        printText(paint, canvas, footerLine, 16, true, false);

                        footerLine = "Add Cess: " + (GeneralMethods.formatNumber(mContext, purchase.getPurAddCessAmount() != null ? purchase.getPurAddCessAmount().doubleValue() : defaultAmount));
                        footerLine = amountInfoAlign.format(footerLine, null);
                        printText(paint, canvas, footerLine, 16, true, false);
                    }

                    if(showBillDiscount) {
                        footerLine = "Bill Discount : " + GeneralMethods.formatNumber(mContext, purchase.getPurBillDiscount());
                        footerLine = amountInfoAlign.format(footerLine, null);
                        printText(paint, canvas, footerLine, 16, true, false);
                    }

                    if(showOtherExpense) {
                        footerLine = "Other Expense: " + (GeneralMethods.formatNumber(mContext, purchase.getPurOtherExpense()));
                        footerLine = amountInfoAlign.format(footerLine, null);
                        printText(paint, canvas, footerLine, 16, true, false);
                    }

                    if(showFreightCharge) {
                        footerLine = "Freight Charge: " + (GeneralMethods.formatNumber(mContext, purchase.getPurFreightCharge()));
                        footerLine = amountInfoAlign.format(footerLine, null);
                        printText(paint, canvas, footerLine, 16, true, false);
                    }

                    if(showRoundOff) {
                        footerLine = "Round Off : " + GeneralMethods.formatNumber(mContext, purchase.getPurRoundOff());
                        footerLine = amountInfoAlign.format(footerLine, null);
                        printText(paint, canvas, footerLine, 16, true, false);
                    }

                    footerLine = "Bill Amount : " + GeneralMethods.formatNumber(mContext, (purchase.getPurTotalAmount()));
                    footerLine = amountInfoAlign.format(footerLine, null);
                    printText(paint, canvas, footerLine, 16, true, false);

                }
                else if(taxType.equals(TaxType.GST_GLOBAL)) {

                    if(showDiscount) {
                        footerLine = "Discount: " + (GeneralMethods.formatNumber(mContext, purchase.getPurDiscount() != null ? purchase.getPurDiscount().doubleValue() : 0));
                        footerLine = amountInfoAlign.format(footerLine, null);
                        printText(paint, canvas, footerLine, 16, true, false);
                    }

                    if(showKFCess) {
                        footerLine = "KFCess: " + (GeneralMethods.formatNumber(mContext, purchase.getPurKFCessAmount() != null ? purchase.getPurKFCessAmount().doubleValue() : 0));
                        footerLine = amountInfoAlign.format(footerLine, null);
                        printText(paint, canvas, footerLine, 16, true, false);
                    }

                    if(showCess) {
                        footerLine = "Cess Amt: " + (GeneralMethods.formatNumber(mContext, purchase.getPurCessAmount() != null ? purchase.getPurCessAmount().doubleValue() : 0));
                        footerLine = amountInfoAlign.format(footerLine, null);
                        printText(paint, canvas, footerLine, 16, true, false);

                        footerLine = "Add Cess: " + (GeneralMethods.formatNumber(mContext, purchase.getPurAddCessAmount() != null ? purchase.getPurAddCessAmount().doubleValue() : defaultAmount));
                        footerLine = amountInfoAlign.format(footerLine, null);
                        printText(paint, canvas, footerLine, 16, true, false);
                    }

                    if(showBillDiscount) {
                        footerLine = "Bill Discount : " + GeneralMethods.formatNumber(mContext, purchase.getPurBillDiscount());
                        footerLine = amountInfoAlign.format(footerLine, null);
                        printText(paint, canvas, footerLine, 16, true, false);
                    }

                    if(showOtherExpense) {
                        footerLine = "Other Expense: " + (GeneralMethods.formatNumber(mContext, purchase.getPurOtherExpense()));
                        footerLine = amountInfoAlign.format(footerLine, null);
                        printText(paint, canvas, footerLine, 16, true, false);
                    }

                    if(showFreightCharge) {
                        footerLine = "Freight Charge: " + (GeneralMethods.formatNumber(mContext, purchase.getPurFreightCharge()));
                        footerLine = amountInfoAlign.format(footerLine, null);
                        printText(paint, canvas, footerLine, 16, true, false);
                    }

                    if(showRoundOff) {
                        footerLine = "Round Off : " + GeneralMethods.formatNumber(mContext, purchase.getPurRoundOff());
                        footerLine = amountInfoAlign.format(footerLine, null);
                        printText(paint, canvas, footerLine, 16, true, false);
                    }

                    footerLine = "Bill Amount : " + GeneralMethods.formatNumber(mContext, (purchase.getPurTotalAmount()));
                    footerLine = amountInfoAlign.format(footerLine, null);
                    printText(paint, canvas, footerLine, 16, true, false);

                }
                else if(taxType.equals(TaxType.VAT)) {
                    if(showGrossAmount) {
                        footerLine = "Gross Amount: " + (GeneralMethods.formatNumber(mContext,  purchase.getPurGrossAmount()));
                        footerLine = amountInfoAlign.format(footerLine, null);
                        printText(paint, canvas, footerLine, 16, true, false);
                    }

                    if(showDiscount) {
                        footerLine = "Discount: " + (GeneralMethods.formatNumber(mContext,  (purchase.getPurDiscount() == null ? 0 : purchase.getPurDiscount().doubleValue())));
                        footerLine = amountInfoAlign.format(footerLine, null);
                        printText(paint, canvas, footerLine, 16, true, false);
                    }

                    // For VAT, the net amount is printed as the total before VAT, and the purchase
                    // amount as the VAT-inclusive figure.
                    footerLine = "Total Before VAT : " + (GeneralMethods.formatNumber(mContext,  purchase.getPurNetAmount()));
                    footerLine = amountInfoAlign.format(footerLine, null);
                    printText(paint, canvas, footerLine, 16, true, false);

                    footerLine = "VAT Amount : " + (GeneralMethods.formatNumber(mContext,  purchase.getPurTaxAmount()));
                    footerLine = amountInfoAlign.format(footerLine, null);
                    printText(paint, canvas, footerLine, 16, true, false);

                    if(showKFCess) {
                        footerLine = "KFCess: " + (GeneralMethods.formatNumber(mContext, purchase.getPurKFCessAmount() != null ? purchase.getPurKFCessAmount().doubleValue() : 0));
                        footerLine = amountInfoAlign.format(footerLine, null);
                        printText(paint, canvas, footerLine, 16, true, false);
                    }

                    if(showCess) {
                        footerLine = "Cess Amt: " + (GeneralMethods.formatNumber(mContext, purchase.getPurCessAmount() != null ? purchase.getPurCessAmount().doubleValue() : 0));
                        footerLine = amountInfoAlign.format(footerLine, null);
                        printText(paint, canvas, footerLine, 16, true, false);

                        footerLine = "Add Cess: " + (GeneralMethods.formatNumber(mContext, purchase.getPurAddCessAmount() != null ? purchase.getPurAddCessAmount().doubleValue() : defaultAmount));
                        footerLine = amountInfoAlign.format(footerLine, null);
                        printText(paint, canvas, footerLine, 16, true, false);
                    }

                    footerLine = "VAT Inclusive Amount : " + (GeneralMethods.formatNumber(mContext, purchase.getPurAmount()));
                    footerLine = amountInfoAlign.format(footerLine, null);
                    printText(paint, canvas, footerLine, 16, true, false);

                    if(showBillDiscount) {
                        footerLine = "Bill Discount : " + GeneralMethods.formatNumber(mContext, purchase.getPurBillDiscount());
                        footerLine = amountInfoAlign.format(footerLine, null);
                        printText(paint, canvas, footerLine, 16, true, false);
                    }

                    if(showOtherExpense) {
                        footerLine = "Other Expense: " + (GeneralMethods.formatNumber(mContext, purchase.getPurOtherExpense()));
                        footerLine = amountInfoAlign.format(footerLine, null);
                        printText(paint, canvas, footerLine, 16, true, false);
                    }

                    if(showFreightCharge) {
                        footerLine = "Freight Charge: " + (GeneralMethods.formatNumber(mContext, purchase.getPurFreightCharge()));
                        footerLine = amountInfoAlign.format(footerLine, null);
                        printText(paint, canvas, footerLine, 16, true, false);
                    }

                    if(showRoundOff) {
                        footerLine = "Round Off : " + GeneralMethods.formatNumber(mContext, purchase.getPurRoundOff());
                        footerLine = amountInfoAlign.format(footerLine, null);
                        printText(paint, canvas, footerLine, 16, true, false);
                    }

                    footerLine = "Bill Amount : " + GeneralMethods.formatNumber(mContext, (purchase.getPurTotalAmount()));
                    footerLine = amountInfoAlign.format(footerLine, null);
                    printText(paint, canvas, footerLine, 16, true, false);

                }
                else {
                    if(showDiscount) {
                        footerLine = "Discount: " + (GeneralMethods.formatNumber(mContext, purchase.getPurDiscount() != null ? purchase.getPurDiscount().doubleValue() : 0));
                        footerLine = amountInfoAlign.format(footerLine, null);
                        printText(paint, canvas, footerLine, 16, true, false);
                    }

                    if(showKFCess) {
                        footerLine = "KFCess: " + (GeneralMethods.formatNumber(mContext, purchase.getPurKFCessAmount() != null ? purchase.getPurKFCessAmount().doubleValue() : 0));
                        footerLine = amountInfoAlign.format(footerLine, null);
                        printText(paint, canvas, footerLine, 16, true, false);
                    }

                    if(showCess) {
                        footerLine = "Cess Amt: " + (GeneralMethods.formatNumber(mContext, purchase.getPurCessAmount() != null ? purchase.getPurCessAmount().doubleValue() : 0));
                        footerLine = amountInfoAlign.format(footerLine, null);
                        printText(paint, canvas, footerLine, 16, true, false);

                        footerLine = "Add Cess: " + (GeneralMethods.formatNumber(mContext, purchase.getPurAddCessAmount() != null ? purchase.getPurAddCessAmount().doubleValue() : defaultAmount));
                        footerLine = amountInfoAlign.format(footerLine, null);
                        printText(paint, canvas, footerLine, 16, true, false);
                    }

                    if(showBillDiscount) {
                        footerLine = "Bill Discount : " + GeneralMethods.formatNumber(mContext, purchase.getPurBillDiscount());
                        footerLine = amountInfoAlign.format(footerLine, null);
                        printText(paint, canvas, footerLine, 16, true, false);
                    }

                    if(showOtherExpense) {
                        footerLine = "Other Expense: " + (GeneralMethods.formatNumber(mContext, purchase.getPurOtherExpense()));
                        footerLine = amountInfoAlign.format(footerLine, null);
                        printText(paint, canvas, footerLine, 16, true, false);
                    }

                    if(showFreightCharge) {
                        footerLine = "Freight Charge: " + (GeneralMethods.formatNumber(mContext, purchase.getPurFreightCharge()));
                        footerLine = amountInfoAlign.format(footerLine, null);
                        printText(paint, canvas, footerLine, 16, true, false);
                    }

                    if(showRoundOff) {
                        footerLine = "Round Off : " + GeneralMethods.formatNumber(mContext, purchase.getPurRoundOff());
                        footerLine = amountInfoAlign.format(footerLine, null);
                        printText(paint, canvas, footerLine, 16, true, false);
                    }

                    footerLine = "Bill Amount : " + GeneralMethods.formatNumber(mContext, (purchase.getPurTotalAmount()));
                    footerLine = amountInfoAlign.format(footerLine, null);
                    printText(paint, canvas, footerLine, 16, true, false);

                }
            }

            printLine(paint, canvas);
            String paymentMode =  "";
            // The payment mode code must be non-null. 0 is CASH, 1 is CARD and 2 is CREDIT; 3 and
            // any other value leave the mode empty.
            if(purchase.getPurMOP().equals(0)){
                paymentMode += "CASH" ;
            }
            else if(purchase.getPurMOP().equals(1)){
                paymentMode += "CARD" ;
            }
            else if(purchase.getPurMOP().equals(2)){
                paymentMode += "CREDIT" ;
            }
            else if(purchase.getPurMOP().equals(3)){
                paymentMode += "" ;
            }

            // The mode text is built regardless of this setting and only printed when it is on.
            if(showPaymentMode){
                printText(paint, canvas, itemInfoAlign.format("Payment Mode:" + paymentMode, null), 16, true, false);
            }
            String downPaymentText = "";
            // The balance is 0 when the purchase has no vendor uid or no ledger entry.
            if(printPartyBalance){
                downPaymentText = "Party Balance: " + GeneralMethods.formatNumber(mContext, vendorBalance);
                downPaymentText = itemInfoAlign.format(downPaymentText, null);
                printText(paint, canvas, downPaymentText, 16, true, false);
            }

            if(printSalesMan){
                // The line is labelled "Sales man" but prints the purchase's user name, or nothing
                // when absent.
                downPaymentText = "Sales man : " + (purchase.getUserName() == null ? "" : purchase.getUserName());
                downPaymentText = itemInfoAlign.format(downPaymentText, null);
                printText(paint, canvas, downPaymentText, 16, true, false);
            }

            String termsAndCondition = "";
            // The narration comes first, then the terms on a new line when enabled. With terms
            // enabled, the text is never empty, even if both parts are, because of the "\n".
            termsAndCondition = purchase.getPurNarration() == null ? "" : purchase.getPurNarration() ;
            termsAndCondition = termsAndCondition + (showTermsAndConditions ? "\n" + termsAndConditions : "");
            if(termsAndCondition != null && !termsAndCondition.isEmpty()){
                String touseTerms = separatorAlign.format(termsAndCondition, null);
                printText(paint, canvas, touseTerms, 16, true, false);
            }

            // The two blank lines between "For <company>" and the signature text leave room to
            // sign. Without a company this prints "For ".
            if(showSignature){
                printLine(paint, canvas);
                printText(paint, canvas, separatorAlign.format("For " + companyName, null), 16, true, false);
                printText(paint, canvas, separatorAlign.format("", null), 16, true, false);
                printText(paint, canvas, separatorAlign.format("", null), 16, true, false);
                printText(paint, canvas, separatorAlign.format(signatureText, null), 16, true, false);
            }

            // The canvas is turned into an image only after every line is drawn, so any drawing
            // added after this call would not appear. noOfPrint from settings is passed along with
            // the image.
            printImage(ISOUtil.draw2PxPoint(canvas.getBitmap()), noOfPrint);

        }).start();
    }

}
