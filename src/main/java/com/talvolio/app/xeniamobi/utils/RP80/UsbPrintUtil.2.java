package com.talvolio.app.xeniamobi.utils.RP80;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;
import com.google.zxing.BarcodeFormat;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.rtdriver.driver.HsUsbPrintDriver;
import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.dictionary.CompanyType;
import com.talvolio.app.xeniamobi.model.dictionary.LocationType;
import com.talvolio.app.xeniamobi.model.dictionary.PrintingSize;
import com.talvolio.app.xeniamobi.model.dictionary.TaxType;
import com.talvolio.app.xeniamobi.model.domain.AccountLedger;
import com.talvolio.app.xeniamobi.model.domain.Company;
import com.talvolio.app.xeniamobi.model.domain.Customer;
import com.talvolio.app.xeniamobi.model.domain.DeviceInfo;
import com.talvolio.app.xeniamobi.model.domain.Product;
import com.talvolio.app.xeniamobi.model.domain.Sale;
import com.talvolio.app.xeniamobi.model.domain.SaleLineItem;
import com.talvolio.app.xeniamobi.model.domain.Store;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.service.AccountLedgerService;
import com.talvolio.app.xeniamobi.model.service.CompanyService;
import com.talvolio.app.xeniamobi.model.service.CompanySettingService;
import com.talvolio.app.xeniamobi.model.service.CustomerService;
import com.talvolio.app.xeniamobi.model.service.DeviceInfoService;
import com.talvolio.app.xeniamobi.model.service.KOTService;
import com.talvolio.app.xeniamobi.model.service.ProductService;
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.model.service.StoreService;
import com.talvolio.app.xeniamobi.view.helper.StringAlign;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Prints sales receipts on a USB receipt printer through HsUsbPrintDriver. Which parts appear is
 * read from companySettingsMap. Paper size, copy count and item table mode come from
 * SettingService.
 */
public class UsbPrintUtil {

    DeviceInfoService deviceInfoService=new DeviceInfoService();
    CompanySettingService companySettingService=new CompanySettingService();
    CustomerService customerService=new CustomerService();
    ProductService productService=new ProductService();
    AccountLedgerService accountLedgerService=new AccountLedgerService();
    HashMap<String, String> companySettingsMap=new HashMap<>();
    StoreService storeService=new StoreService();
    CompanyService companyService=new CompanyService();
    KOTService kotService=new KOTService();

    private Context mContext;

    Company mCompany;



/**
 * Prints noOfPrint copies of the receipt for this sale, then opens the cash drawer. mContext and
 * mCompany must be set before this is called.
 */
public void print_EN_Sale(final Sale sale) {
    // All printing runs on a new background thread. The method returns before anything is printed,
    // and the caller gets no result or error back. The sale is read from that thread while
    // printing, so it should not be changed after the call.
    new Thread(new Runnable() {
        @Override
        public void run() {
            Log.i("UsbPrintUtil", "Bluetooth Printing Started");
            companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HEADER");
            SettingService.getDevicePrinterTheme();
            Boolean isLogoEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_LOGO");
            Boolean isCompanyNameEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_NAME");
            Boolean isCompanyAddressEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_ADDRESS");
            Boolean isCompanyContactEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_CONTACT");
            Boolean isCompanyEmailEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_EMAIL");
            Boolean isCompanyBankEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_BANK_INFO");
            Boolean isCompanyGstinEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_GSTIN");

            Boolean isStoreNameEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_NAME");
            Boolean isStoreAddressEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_ADDRESS");
            Boolean isStoreContactEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_CONTACT");
            Boolean isStoreEmailEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_EMAIL");
            Boolean isStoreBankEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_BANK_INFO");
            Boolean isStoreGstinEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_GSTIN");
            Boolean isPartyGstinEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_GSTIN");

            companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SHIPPING_ADDRESS");

            companySettingService.getIntegerSettingsFromMap(companySettingsMap, "PRINT_NO_OF_MINIMUM_ROWS", 0);

            Boolean isTaxDetailsEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TAX_DETAILS");
            Boolean isReceivedAmountEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_RECEIVED_AMOUNT");
            Boolean isBalanceAmountEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BALANCE_AMOUNT");
            Boolean isSalesManEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SALES_MAN");
            Boolean isPartyBalanceEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_BALANCE");
            Boolean isItemCodeEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ITEM_CODE");
            Boolean isHsnCodeEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HSN_CODE");
            Boolean isRegionalNameEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_REGIONAL_NAME");
            companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ORIGINAL_DUPLICATE");
            Boolean isTermsAndConditionsEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TERMS_AND_CONDITIONS");
            String termsAndConditionsValue = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_TERMS_AND_CONDITIONS", "");
            Boolean isSignatureEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SIGNATURE");
            String signatureText = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SIGNATURE_TEXT", "");
            Boolean isPaymentEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PAYMENT_MODE");

            Boolean enableKFCessEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_KF_CESS");
            Boolean enableCessEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_CESS");
            Boolean enableCompositSchemeEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_COMPOSIT_SCHEME");
            companySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");
            String saleHeader = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SALE_HEADER", "SALE");
            Boolean isGrossAmountEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_GROSS_AMOUNT");
            Boolean isDiscountEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_DISCOUNT");
            Boolean invoiceDiscountEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BILL_INVOICE_DISCOUNT");
            Boolean billDiscountEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BILL_DISCOUNT");
            Boolean otherExpenseEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_OTHER_EXPENSE");
            Boolean freightChargeEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_FREIGHT_CHARGE");
            Boolean roundOffEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ROUND_OFF");
            Boolean qrCodeEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_QR_CODE");
            Boolean upiQrCodeEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_UPI_QR_CODE");
            Boolean branding = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "HIDE_COMPANY_BRANDING");
            Boolean paymentReferenceAllowed = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PAYMENT_REFERENCE");

            Boolean printKOt = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_KOT_WAITER");
            Boolean setTableNumber = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_KOT_TABLE");
            Boolean setDiningPlace = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_KOT_DINING");

            // Column widths depend on the paper size; second argument: 0 left, 1 center, 2 right
            StringAlign stringAlign1_Bold = null;
            StringAlign stringAlign3 = null;
            StringAlign stringAlign4 = null;

            StringAlign stringAlign5, stringAlign6;
            StringAlign stringAlign7, stringAlign8;
            StringAlign stringAlign9, stringAlign10;
            StringAlign stringAlign11, stringAlign12;
            StringAlign stringAlign13, stringAlign14;
            StringAlign stringAlign15, stringAlign16;
            StringAlign stringAlign2_Bold = null;
            StringAlign stringAlign18_Bold, stringAlign19_Bold;
            StringAlign stringAlign2;
            StringAlign stringAlign17;

            // Column widths per paper size. Each table row adds up to exactly the full line: on 80
            // mm the item row is 19+5+8+8+8 = 48, on 110 mm it is 26+8+10+10+10 = 64, and on the
            // default size 5+5+6+8+8 = 32. Changing one width without adjusting another breaks
            // that sum.
            Boolean isEightyMM = SettingService.getPrintingSize().equals(PrintingSize.EIGHTY);
            if (isEightyMM) {
                stringAlign1_Bold = new StringAlign(48, 1);
                stringAlign2_Bold = new StringAlign(48, 0);
                stringAlign3 = new StringAlign(36, 1);
                stringAlign4 = new StringAlign(48, 2);
                // The invoice number and date share one row in two halves: 24+24 = 48 here, 32+32
                // on 110 mm, 16+16 on the default size.
                stringAlign5 = new StringAlign(24, 0);
                stringAlign6 = new StringAlign(24, 2);
                stringAlign7 = new StringAlign(19, 0);
                stringAlign8 = new StringAlign(5, 1);
                stringAlign9 = new StringAlign(8, 1);
                stringAlign10 = new StringAlign(8, 2);
                stringAlign11 = new StringAlign(8, 2);
                stringAlign12 = new StringAlign(19, 0);
                stringAlign13 = new StringAlign(5, 1);
                stringAlign14 = new StringAlign(8, 1);
                stringAlign15 = new StringAlign(8, 2);
                stringAlign16 = new StringAlign(8, 2);
                // The Total row is stringAlign17, stringAlign18_Bold and stringAlign19_Bold. That
                // is 27+5+16 = 48 here, 36+8+20 = 64 on 110 mm and 10+6+16 = 32 on the default
                // size.
                stringAlign17 = new StringAlign(27, 0);
                stringAlign2 = new StringAlign(32, 0);
                stringAlign18_Bold = new StringAlign(5, 1);
                stringAlign19_Bold = new StringAlign(16, 2);
                // The composite scheme sets the tax column to width 0 and gives its space to the
                // item, price and amount columns. The row is 20+8+10+10 = 48, still the full line.
                if (enableCompositSchemeEnabled) {
                    stringAlign7 = new StringAlign(20, 0);
                    stringAlign8 = new StringAlign(0, 1);
                    stringAlign10 = new StringAlign(10, 2);
                    stringAlign11 = new StringAlign(10, 2);
                    stringAlign12 = new StringAlign(20, 0);
                    stringAlign13 = new StringAlign(0, 1);
                    stringAlign15 = new StringAlign(10, 2);
                    stringAlign16 = new StringAlign(10, 2);
                }
            } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                stringAlign1_Bold = new StringAlign(64, 1);
                stringAlign2_Bold = new StringAlign(64, 0);
                stringAlign3 = new StringAlign(56, 1);
                stringAlign4 = new StringAlign(64, 2);
                stringAlign5 = new StringAlign(32, 0);
                stringAlign6 = new StringAlign(32, 2);
                stringAlign7 = new StringAlign(26, 0);
                stringAlign8 = new StringAlign(8, 1);
                stringAlign9 = new StringAlign(10, 1);
                stringAlign10 = new StringAlign(10, 2);
                stringAlign11 = new StringAlign(10, 2);
                stringAlign12 = new StringAlign(26, 0);
                stringAlign13 = new StringAlign(8, 1);
                stringAlign14 = new StringAlign(10, 1);
                stringAlign15 = new StringAlign(10, 2);
                stringAlign16 = new StringAlign(10, 2);
                stringAlign17 = new StringAlign(36, 0);
                stringAlign2 = new StringAlign(20, 0);
                stringAlign18_Bold = new StringAlign(8, 1);
                stringAlign19_Bold = new StringAlign(20, 2);
                // Composite layout on 110 mm: 34+10+10+10 = 64.
                if (enableCompositSchemeEnabled) {
                    stringAlign7 = new StringAlign(34, 0);
                    stringAlign8 = new StringAlign(0, 1);
                    stringAlign10 = new StringAlign(10, 2);
                    stringAlign11 = new StringAlign(10, 2);
                    stringAlign12 = new StringAlign(34, 0);
                    stringAlign13 = new StringAlign(0, 1);
                    stringAlign15 = new StringAlign(10, 2);
                    stringAlign16 = new StringAlign(10, 2);
                }
            } else {
                stringAlign1_Bold = new StringAlign(32, 1);
                stringAlign2_Bold = new StringAlign(32, 0);
                stringAlign3 = new StringAlign(24, 1);
                stringAlign4 = new StringAlign(32, 2);
                stringAlign5 = new StringAlign(16, 0);
                stringAlign6 = new StringAlign(16, 2);
                stringAlign7 = new StringAlign(5, 0);
                stringAlign8 = new StringAlign(5, 1);
                stringAlign9 = new StringAlign(6, 1);
                stringAlign10 = new StringAlign(8, 2);
                stringAlign11 = new StringAlign(8, 2);
                stringAlign12 = new StringAlign(5, 0);
                stringAlign13 = new StringAlign(5, 1);
                stringAlign14 = new StringAlign(6, 1);
                stringAlign15 = new StringAlign(8, 2);
                stringAlign16 = new StringAlign(8, 2);
                stringAlign17 = new StringAlign(10, 0);
                stringAlign2 = new StringAlign(16, 0);
                stringAlign18_Bold = new StringAlign(6, 1);
                stringAlign19_Bold = new StringAlign(16, 2);
                // Composite layout on the default size: 8+6+9+9 = 32.
                if (enableCompositSchemeEnabled) {
                    stringAlign7 = new StringAlign(8, 0);
                    stringAlign8 = new StringAlign(0, 1);
                    stringAlign10 = new StringAlign(9, 2);
                    stringAlign11 = new StringAlign(9, 2);
                    stringAlign12 = new StringAlign(8, 0);
                    stringAlign13 = new StringAlign(0, 1);
                    stringAlign15 = new StringAlign(9, 2);
                    stringAlign16 = new StringAlign(9, 2);
                }
            }

                String customerBalanceLabel = "Party Balance";
                Double partyBalance = 0.0;

                // These defaults apply when no company is found for this device: GST tax, STATE
                // location, and empty registration and tax labels.
                TaxType taxType = TaxType.GST;
                String hsnTaxLabel = "";
                String taxLabel = "";
                LocationType locationType=LocationType.STATE;

                Customer xeniaCustomer = null;

                // The customer and ledger are looked up only for a non-empty uid. Without a
                // ledger, the party balance stays 0.0.
                if(sale.getCustomerUid() != null && !sale.getCustomerUid().isEmpty()){
                    xeniaCustomer = customerService.findByUid(sale.getCustomerUid());
                    AccountLedger accountLedger = accountLedgerService.findPartyWithBalance(sale.getCustomerUid());
                    if(accountLedger != null){
                        partyBalance = accountLedger.getBalance();
                    }

                }


                String companyLogo=null;
                String companyName="";
                String companyAddressLine1=null;
                String companyAddressLine2=null;
                String companyGSTNumber=null;
                String companyPinCode=null;
                String companyCity=null;
                String companyState=null;
                String companyPhone=null;
                String companyEmail=null;
                String companyBankName = "";
                String companyBankAccNo = "";
                String companyBankIfsc = "";

                String storeName=null;
                String storeAddressLine1=null;
                String storeAddressLine2=null;
                String storeGSTNumber=null;
                String storePinCode=null;
                String storeCity=null;
                String storeState=null;
                String storePhone=null;
                String storeEmail=null;
                String storeBankName = "";
                String storeBankAccNo = "";
                String storeBankIfsc = "";

                // Lookup chain is device, then store, then company. A missing device or store
                // leaves every header field null or empty, so those lines are skipped. A missing
                // company still lets the store fields fill in.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if(deviceInfo!=null)
                {
                    Store store=storeService.findByUid(deviceInfo.getStoreUid());

                    if(store!=null) {
                        Company company=companyService.findByUId(store.getCompanyUid());
                        if(company!=null) {
                            companyLogo = company.getLogo();
                            companyName = company.getName();
                            companyAddressLine1 = company.getAddressLine1();
                            companyAddressLine2 = company.getAddressLine2();
                            companyGSTNumber = company.getCompanyGSTNumber();
                            companyPinCode = company.getPinCode();
                            companyCity = company.getCity();
                            companyState = company.getState();
                            companyPhone = company.getBrandPhone();
                            companyEmail = company.getBrandEmail();
                            companyBankName = (company.getBankName() == null) ? "" : company.getBankName();
                            companyBankAccNo = (company.getBankAccNo() == null) ? "" : company.getBankAccNo();
                            companyBankIfsc = (company.getBankIFSC() == null) ? "" : company.getBankIFSC();
                            hsnTaxLabel=(company.getTaxRegLabel()==null)?"":company.getTaxRegLabel();
                            taxLabel = (company.getTaxLabel() == null) ? "" : company.getTaxLabel();
                            taxType = company.getCompanyTaxType();
                            locationType = company.getCompanyLocationType();
                        }
                        storeName=store.getName();
                        storeAddressLine1=store.getAddressLine1();
                        storeAddressLine2=store.getAddressLine2();
                        storeGSTNumber=store.getStoreGSTNumber();
                        storePinCode=store.getPinCode();
                        storeCity=store.getCity();
                        storeState=store.getState();
                        storePhone=store.getPhone();
                        storeEmail=store.getEmail();

                        storeBankName = (store.getBankName() == null) ? "" : store.getBankName();
                        storeBankAccNo = (store.getBankAccNo() == null) ? "" : store.getBankAccNo();
                        storeBankIfsc = (store.getBankIFSC() == null) ? "" : store.getBankIFSC();
                    }

                }

                // The separator is built from the full-row alignment with "-" as the second
                // argument. It spans the whole row: 48, 64 or 32 columns.
                String line = stringAlign1_Bold.format("", "-");

                HsUsbPrintDriver usbPrintDriver=HsUsbPrintDriver.getInstance();

                usbPrintDriver.Begin();


        Integer noOfPrint = SettingService.getNoOfPrint();
        Integer inclusiveTaxTable = SettingService.isItemTableInclusive();

        // Each pass prints one full copy and ends with its own partial cut. With noOfPrint 0
        // nothing is printed, but the drawer below is still opened. noOfPrint is unboxed here, so
        // it must not be null.
        for(int j = 0; j < noOfPrint; j++) {

            // The printer is reset at the start of every copy. Otherwise the alignment and
            // character mode left by the previous copy's QR code or footer would carry into the
            // next header.
            usbPrintDriver.SetDefaultSetting();
            usbPrintDriver.SetAlignMode((byte) 1);
            // The logo and company name print in this character mode. The mode is set back to 0x00
            // before the store name.
            usbPrintDriver.SetCharacterPrintMode((byte) 0x38);
            if (companyLogo != null && !companyLogo.isEmpty()) {
                if(isLogoEnabled==true) {


                    // The logo may carry a prefix up to the first comma, which is dropped before
                    // Base64 decoding. If there is no comma, indexOf gives -1, the substring
                    // starts at 0, and the whole string is decoded.
                    byte[] decodedString = Base64.decode(companyLogo.substring(companyLogo.indexOf(",") + 1), Base64.DEFAULT);
                    Bitmap orginBmp = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

                    int nMode = 0;

                    printImage(usbPrintDriver, orginBmp, nMode);
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                }

            }
            if(companyName != null && !companyName.isEmpty()) {
                if (isCompanyNameEnabled) {
                    usbPrintDriver.USB_Write(companyName);
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                    Log.i("UsbPrintUtil", "Bluetooth Printing: company name printed");

                }
            }
            // From the store name on, text prints in mode 0x00 until a QR code sets 0x38 again.
            usbPrintDriver.SetCharacterPrintMode((byte) 0x00);
            if (storeName != null && !storeName.isEmpty()) {
                if (isStoreNameEnabled) {
                    usbPrintDriver.USB_Write(storeName);
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();

                }
            }

            // The store address prints only when the company address flag is off, even if every
            // company address field is empty.
            if(isCompanyAddressEnabled) {
                if(companyAddressLine1 != null && !companyAddressLine1.isEmpty()) {
                    usbPrintDriver.USB_Write( companyAddressLine1 );
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                    Log.i("UsbPrintUtil", "Bluetooth Printing: store address 1 printed");
                }
                if(companyAddressLine2 != null && !companyAddressLine2.isEmpty()) {
                    usbPrintDriver.USB_Write( companyAddressLine2 );
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                    Log.i("UsbPrintUtil", "Bluetooth Printing: store address 2 printed");
                }
                if(companyCity != null && !companyCity.isEmpty()) {
                    usbPrintDriver.USB_Write( companyCity );
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                    Log.i("UsbPrintUtil", "Bluetooth Printing: city printed");

                }

                if(companyState != null && !companyState.isEmpty()) {
                    usbPrintDriver.USB_Write( companyState );
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                    Log.i("UsbPrintUtil", "Bluetooth Printing: state printed");

                }

                if(companyPinCode != null && !companyPinCode.isEmpty()) {
                    usbPrintDriver.USB_Write( companyPinCode );
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                    Log.i("UsbPrintUtil", "Bluetooth Printing: pincode printed");

                }

            }else if(isStoreAddressEnabled) {
                if (storeAddressLine1 != null && !storeAddressLine1.isEmpty()) {
                    usbPrintDriver.USB_Write( storeAddressLine1 );
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                    Log.i("UsbPrintUtil", "Bluetooth Printing: store address 1 printed");

                }
                if (storeAddressLine2 != null && !storeAddressLine2.isEmpty()) {
                    usbPrintDriver.USB_Write( storeAddressLine2 );
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                    Log.i("UsbPrintUtil", "Bluetooth Printing: store address 2 printed");

                }
                if (storeCity != null && !storeCity.isEmpty()) {
                    usbPrintDriver.USB_Write( storeCity );
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                    Log.i("UsbPrintUtil", "Bluetooth Printing: city printed");

                }
                if (storeState != null && !storeState.isEmpty()) {
                    usbPrintDriver.USB_Write( storeState );
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                    Log.i("UsbPrintUtil", "Bluetooth Printing: state printed");

                }
                if (storePinCode != null && !storePinCode.isEmpty()) {
                    usbPrintDriver.USB_Write( storePinCode );
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                    Log.i("UsbPrintUtil", "Bluetooth Printing: pincode printed");

                }
            }

            if(isCompanyContactEnabled) {
                if (companyPhone != null && !companyPhone.isEmpty()) {
                    usbPrintDriver.USB_Write( companyPhone );
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                    Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");

                }
            }else if(isStoreContactEnabled) {
                if (storePhone != null && !storePhone.isEmpty()) {
                    usbPrintDriver.USB_Write( storePhone );
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                    Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");

                }
            }

            if(isCompanyEmailEnabled) {
                if (companyEmail != null && !companyEmail.isEmpty()) {
                    usbPrintDriver.USB_Write( companyEmail );
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                    Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");

                }
            }else if(isStoreEmailEnabled) {
                if (storeEmail != null && !storeEmail.isEmpty()) {
                    usbPrintDriver.USB_Write( storeEmail );
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                    Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");

                }
            }
            // Company settings win over store settings here, as in the address, contact and email
            // blocks. Store values print only when the company flag is off. If neither flag is on,
            // the label stays empty and no line is printed.
            String gstLabel = "";
            boolean isTaxAvailable = taxType.equals(TaxType.GST);
            if(isTaxAvailable){
                if(isCompanyGstinEnabled) {
                    gstLabel += "GSTIN : ";
                    String gstNumber = companyGSTNumber;
                    gstLabel +=  (gstNumber == null) ? "" : gstNumber;

                }else if(isStoreGstinEnabled) {
                    gstLabel += "GSTIN : ";
                    String gstNumber = storeGSTNumber;
                    gstLabel +=  (gstNumber == null) ? "" : gstNumber;

                }

            }else if(taxType.equals(TaxType.GST_GLOBAL)){
                if(isCompanyGstinEnabled) {
                    gstLabel += hsnTaxLabel + " : ";
                    String gstNumber = companyGSTNumber;

                    gstLabel +=  (gstNumber == null) ? "" : gstNumber;
                }
                else if(isStoreGstinEnabled) {
                    gstLabel += hsnTaxLabel + " : ";
                    String gstNumber = storeGSTNumber;

                    gstLabel +=  (gstNumber == null) ? "" : gstNumber;
                }

            }else {
                if(isCompanyGstinEnabled) {
                    gstLabel +=  "TRN : ";

                    String vatTINNumber = companyGSTNumber;

                    gstLabel +=  (vatTINNumber == null) ? "" : vatTINNumber;

                }else if(isStoreGstinEnabled) {
                    gstLabel +=  "TRN : ";

                    String vatTINNumber = storeGSTNumber;

                    gstLabel +=  (vatTINNumber == null) ? "" : vatTINNumber;

                }
            }
            if(gstLabel != null && !gstLabel.isEmpty()) {

                usbPrintDriver.USB_Write( gstLabel );
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                Log.i("UsbPrintUtil", "Bluetooth Printing: GST printed");
            }



            usbPrintDriver.USB_Write(saleHeader);
            usbPrintDriver.LF();
            usbPrintDriver.CR();
            Log.i("UsbPrintUtil", "Bluetooth Printing: Bill Header printed");

            String strInvoice = "" + stringAlign5.format("Inv.No:" + ((sale.getSalesNoPrefix() == null) ? "" : sale.getSalesNoPrefix()) + ((sale.getSalesNo() == null) ? "" : sale.getSalesNo()), null) +
                    stringAlign6.format("Date:" + GeneralMethods.convertDateFormat(sale.getSalesDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy"), null);


            // The header block above is centered by mode 1 from the start of the copy. From the
            // invoice line on, text is left-aligned.
            usbPrintDriver.SetAlignMode((byte) 0);
            usbPrintDriver.USB_Write( strInvoice );
            usbPrintDriver.LF();
            usbPrintDriver.CR();
            Log.i("UsbPrintUtil", "Bluetooth Printing: Invoice number printed");
            // The sale time goes on its own row, right-aligned across the full width.
            usbPrintDriver.USB_Write(stringAlign4.format(GeneralMethods.convertDateFormat(sale.getSalesDate(), "yyyy-MM-dd'T'HH:mm:ss", "hh:mm aa"), null) );
            usbPrintDriver.LF();
            usbPrintDriver.CR();

            String partyName = null, partyPhone = null, partyAddress = null, partyGstin = null;
            // A known customer always gets an address, a phone and a tax line. A missing pin code
            // appends a single space, so the address is never empty. "Ph: " and the tax label are
            // always present. These lines therefore print even when the customer has no such data.
            if(xeniaCustomer != null){
                partyName = "Customer: " + xeniaCustomer.getCusName();

                String cusAddress = "";
                if(xeniaCustomer.getCusAddressLine1() != null && !xeniaCustomer.getCusAddressLine1().isEmpty()) {
                    cusAddress += xeniaCustomer.getCusAddressLine1()+ ", ";
                }
                if(xeniaCustomer.getCusAddressLine2() != null && !xeniaCustomer.getCusAddressLine2().isEmpty()) {
                    cusAddress += xeniaCustomer.getCusAddressLine2()+ ", ";
                }

                if(xeniaCustomer.getCusCity() != null && !xeniaCustomer.getCusCity().isEmpty()) {
                    cusAddress += xeniaCustomer.getCusCity() + ", ";
                }
                if(xeniaCustomer.getCusPinCode() != null && !xeniaCustomer.getCusPinCode().isEmpty()) {
                    cusAddress += xeniaCustomer.getCusPinCode()+ ", ";
                }else{
                    cusAddress += " ";
                }
                if(xeniaCustomer.getCusLandmark() != null && !xeniaCustomer.getCusLandmark().isEmpty()) {
                    cusAddress += xeniaCustomer.getCusLandmark()+ ", ";
                }
                partyAddress = cusAddress;

                partyPhone = "Ph: " + ((xeniaCustomer.getCusPhone() != null && !xeniaCustomer.getCusPhone().isEmpty()) ? xeniaCustomer.getCusPhone() : "");

                String customerGstVat = "";
                // The label follows the tax type: GSTIN for GST, the company's registration label
                // for GST_GLOBAL, and TRN for any other type.
                if(taxType.equals(TaxType.GST)) {
                    customerGstVat = "GSTIN: ";
                }
                else if(taxType.equals(TaxType.GST_GLOBAL))
                {
                    customerGstVat = hsnTaxLabel + " : ";
                }
                else {
                    customerGstVat = "TRN : ";
                }
                customerGstVat += ((sale.getCustomerTaxRegNo() != null && !sale.getCustomerTaxRegNo().isEmpty()) ? sale.getCustomerTaxRegNo() : "");
                partyGstin = customerGstVat;
            } else {
                // Walk-in sale: the name and tax number come from the sale itself, and no address
                // or phone line is printed.
                partyName = "Customer: " + ((sale.getCustomerName() != null && !sale.getCustomerName().isEmpty()) ? sale.getCustomerName() : "");
                String customerGstVat = "";
                if(taxType.equals(TaxType.GST)) {
                    customerGstVat = "GSTIN: ";
                }
                else if(taxType.equals(TaxType.GST_GLOBAL))
                {
                    customerGstVat = hsnTaxLabel + " : ";
                } else {
                    customerGstVat = "TRN : ";
                }
                customerGstVat += ((sale.getCustomerTaxRegNo() != null && !sale.getCustomerTaxRegNo().isEmpty()) ? sale.getCustomerTaxRegNo() : "");

                partyGstin = customerGstVat;

            }

            // The customer line always prints, as "Customer: " alone when no name is known.
            usbPrintDriver.USB_Write( stringAlign2_Bold.format(partyName, null) );
            usbPrintDriver.LF();
            usbPrintDriver.CR();
            if(partyAddress != null && !partyAddress.isEmpty()) {
                usbPrintDriver.USB_Write(stringAlign2_Bold.format(partyAddress, null) );
                usbPrintDriver.LF();
                usbPrintDriver.CR();
            }
            if(partyPhone != null && !partyPhone.isEmpty()) {
                usbPrintDriver.USB_Write(stringAlign2_Bold.format(partyPhone, null) );
                usbPrintDriver.LF();
                usbPrintDriver.CR();
            }
            // The tax label keeps partyGstin non-empty, so only the setting decides whether this
            // line appears.
            if(partyGstin != null && !partyGstin.isEmpty() && isPartyGstinEnabled) {
                usbPrintDriver.USB_Write(stringAlign2_Bold.format(partyGstin, null) );
                usbPrintDriver.LF();
                usbPrintDriver.CR();
            }

            // The sale's extras print as the vehicle number.
            if(sale.getExtras() != null && !sale.getExtras().isEmpty()){
                usbPrintDriver.USB_Write(stringAlign2_Bold.format("Vehicle Number:" + ((sale.getExtras() == null) ? "" : (sale.getExtras())), null) );
                usbPrintDriver.LF();
                usbPrintDriver.CR();
            }

            // mCompany must be set. Only restaurant companies can print the waiter, table and
            // dining lines.
            if(mCompany.getType().equals(CompanyType.RESTAURANT)){

                //Waiter, table and dining type
                if(printKOt == true) {
                    String waiterName = "--";
                    try{

                        // The sale's KOT uid holds a JSON array, and only its first entry is used.
                        // A malformed string or an empty array raises JSONException, which is
                        // caught and leaves the name as "--".
                        if(sale.getSaleKotUid() != null){
                            JSONArray array = new JSONArray(sale.getSaleKotUid());
                            waiterName = kotService.findWaiterByID(array.getString(0));
                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                    // If the KOT lookup finds no waiter, the sale's user name is used instead, and
                    // "--" if that is null too.
                    if(waiterName == null || waiterName.equals("--")) {
                        waiterName =  (sale.getUserName() == null) ? "--" : sale.getUserName();
                    }
                    usbPrintDriver.USB_Write(stringAlign2_Bold.format("Waiter:" +waiterName, null) );
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                }
                if(setTableNumber == true){
                    String tableName = "--";
                    try{

                        // Same first-entry lookup as for the waiter. A null table name prints as
                        // "--".
                        if(sale.getSaleKotUid() != null){
                            JSONArray array = new JSONArray(sale.getSaleKotUid());
                            tableName = kotService.findTableByID(array.getString(0));
                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                    usbPrintDriver.USB_Write(stringAlign2_Bold.format("Table :" + ((tableName == null) ? "--" : tableName), null) );
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                }
                if(setDiningPlace == true){
                    String diningType = GeneralMethods.getDiningTypes( sale.getSaleDinningType());
                    usbPrintDriver.USB_Write(stringAlign2_Bold.format("Dining Type:" + ((diningType == null) ? "--" : diningType), null) );
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                }

            }

            usbPrintDriver.USB_Write(line);
            StringBuilder saleLineItemsHeading;
            // The composite heading has no tax column, matching its rows where stringAlign13 has
            // width 0.
            if(enableCompositSchemeEnabled){

                saleLineItemsHeading = new StringBuilder();
                saleLineItemsHeading.append(stringAlign7.format("ITEM", null));
                saleLineItemsHeading.append( stringAlign9.format("QTY", null));
                saleLineItemsHeading.append(stringAlign10.format("PRICE", null));
                saleLineItemsHeading.append(stringAlign11.format("AMOUNT", null));
            }else{
                saleLineItemsHeading = new StringBuilder();
                saleLineItemsHeading.append(stringAlign7.format("ITEM", null));
                String taxPercTxt= "";
                if(taxType.equals(TaxType.GST)) {
                    taxPercTxt = "GST";
                }
                else if(taxType.equals(TaxType.GST_GLOBAL))
                {
                    taxPercTxt = taxLabel;
                } else {
                    taxPercTxt = "VAT";
                }
                saleLineItemsHeading.append( stringAlign8.format(taxPercTxt, null));
                saleLineItemsHeading.append( stringAlign9.format("QTY", null));
                saleLineItemsHeading.append(stringAlign10.format("PRICE", null));
                saleLineItemsHeading.append(stringAlign11.format("AMOUNT", null));
            }
            usbPrintDriver.LF(); usbPrintDriver.CR();
            usbPrintDriver.USB_Write(saleLineItemsHeading.toString() );
            usbPrintDriver.LF();usbPrintDriver.CR();

            usbPrintDriver.USB_Write(line);
            Double totalQty=0.0;
            // Map --> <TAX PERCENT, TAX BASE>
            HashMap<Double,Double> taxMap=new HashMap<>();
            for (SaleLineItem saleLineItem : sale.getSaleLineItems()) {
                Product product = productService.findByUid(saleLineItem.getItemUid());
                Double itemRate=(saleLineItem.getItemRate()==null)?0.0:saleLineItem.getItemRate();
                Double discountPercentage=(saleLineItem.getDiscountPerc()==null)?0.0:saleLineItem.getDiscountPerc();
                Double tax=(saleLineItem.getTaxPer()==null)?0.0:saleLineItem.getTaxPer();
                Double KFCAmountTX=(saleLineItem.getKfCessPer()==null)?0.0:saleLineItem.getKfCessPer();
                Double cess=(saleLineItem.getCessPer()==null)?0.0:saleLineItem.getCessPer();
                Double addcess=(saleLineItem.getAddCessRate()==null)?0.0:saleLineItem.getAddCessRate();
                Double taxBase = 0.0;
                // taxMap groups line amounts by tax percent so the tax summary prints one row per
                // rate. Equal rates merge: two items at 5.0 with amounts 100 and 200 give the
                // single entry 5.0 → 300. A null amount adds 0.0, and a null rate is keyed as 0.0.
                if(taxMap.containsKey(tax)){

                    taxBase = taxMap.get(tax);
                }
                taxMap.put(tax,(taxBase + (saleLineItem.getAmount() == null ? 0.0 : saleLineItem.getAmount())));

                // Quantities from every line are summed here and printed in the QTY column of the
                // Total row.
                totalQty=totalQty+saleLineItem.getQty();
                Double taxPerForGrossCalc = tax + KFCAmountTX + cess;
                Double invoiceDisc= 0.0;
                String netPriceString=null,  netAmountString=null;

                // With inclusiveTaxTable 1 the table shows net price and net amount; any other
                // value shows gross price and gross amount. The Total row below follows the same
                // switch.
                if(inclusiveTaxTable == 1) {
                    Double netPrice = GeneralMethods.getNetPrice(mContext,itemRate ,discountPercentage ,tax,saleLineItem.getSalesInc(),KFCAmountTX,cess,addcess );
                    Double netAmount = saleLineItem.getNetAmount();
                    netAmountString = GeneralMethods.formatNumber(mContext,netAmount);
                    netPriceString = GeneralMethods.formatNumber(mContext,netPrice);

                }else{
                    Double netPrice = GeneralMethods.getGrossPrice(mContext,itemRate ,discountPercentage ,tax,saleLineItem.getSalesInc(),KFCAmountTX,cess,addcess );
                    Double netAmount = saleLineItem.getGrossAmount();
                    netAmountString = GeneralMethods.formatNumber(mContext,netAmount);
                    netPriceString = GeneralMethods.formatNumber(mContext,netPrice);

                }


                // The numeric row is built here but written only after the item name and its
                // optional regional name, code and HSN lines. Its first column is blank, so the
                // numbers line up under the QTY, PRICE and AMOUNT headings while the name gets a
                // line of its own.
                if(enableCompositSchemeEnabled){
                    saleLineItemsHeading = new StringBuilder();
                    saleLineItemsHeading.append(stringAlign12.format("", null));
                    saleLineItemsHeading.append(stringAlign14.format(saleLineItem.getQty().toString() , null));
                    saleLineItemsHeading.append(stringAlign15.format(netPriceString, null));
                    saleLineItemsHeading.append(stringAlign16.format(netAmountString, null));
                }else{
                    saleLineItemsHeading = new StringBuilder();
                    saleLineItemsHeading.append(stringAlign12.format("", null));
                    // The tax column shows the line's own tax percent with a percent sign, for
                    // example "5.0%".
                    saleLineItemsHeading.append(stringAlign13.format(saleLineItem.getTaxPer().toString() + "%", null));
                    saleLineItemsHeading.append(stringAlign14.format(saleLineItem.getQty().toString() , null));
                    saleLineItemsHeading.append(stringAlign15.format(netPriceString, null));
                    saleLineItemsHeading.append(stringAlign16.format(netAmountString, null));
                }
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.USB_Write( stringAlign2_Bold.format(saleLineItem.getItemName(), null) );
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                if(isRegionalNameEnabled && product.getRegionalName() != null && !product.getRegionalName().isEmpty()){
                    usbPrintDriver.USB_Write(stringAlign2_Bold.format(product.getRegionalName() , null) );
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                }

                if(isItemCodeEnabled && product.getCode() != null && !product.getCode().isEmpty()){
                    usbPrintDriver.USB_Write(stringAlign2_Bold.format("Code: " + product.getCode() , null) );
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                }
                if(isHsnCodeEnabled && product.getHsnCode() != null && !product.getHsnCode().isEmpty()){
                    usbPrintDriver.USB_Write( stringAlign2_Bold.format("HSN: " + product.getHsnCode(), null) );
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                }

                usbPrintDriver.USB_Write(saleLineItemsHeading.toString() );
            }
            usbPrintDriver.LF();

            usbPrintDriver.CR();
            usbPrintDriver.USB_Write( line);
            String grossAmountString = null;
            // The Total row matches the item table: the sale's gross amount when inclusiveTaxTable
            // is 1, otherwise its total amount.
            if(inclusiveTaxTable == 1) {
                grossAmountString = GeneralMethods.formatNumber(mContext,sale.getGrossAmount());
            }else{
                grossAmountString = GeneralMethods.formatNumber(mContext,sale.getTotalAmount());
            }
            saleLineItemsHeading = new StringBuilder();
            saleLineItemsHeading.append(stringAlign17.format("Total", null));
            String qtyString = GeneralMethods.formatNumber(mContext,totalQty);
            saleLineItemsHeading.append( stringAlign18_Bold.format(qtyString, null));
            saleLineItemsHeading.append(stringAlign19_Bold.format(grossAmountString, null));
            usbPrintDriver.LF();
            usbPrintDriver.CR();
            usbPrintDriver.USB_Write(saleLineItemsHeading.toString() );
            usbPrintDriver.LF();
            usbPrintDriver.CR();
            usbPrintDriver.USB_Write( line);
            if(isDiscountEnabled) {
                String discString = "Discount: " + GeneralMethods.formatNumber(mContext, sale.getItemDiscount()==null?0.0:sale.getItemDiscount());
                usbPrintDriver.USB_Write(stringAlign4.format(discString, null) );
                usbPrintDriver.LF();
                usbPrintDriver.CR();
            }
            if(invoiceDiscountEnabled) {
                String discString = "Invoice Discount : " + GeneralMethods.formatNumber(mContext, sale.getInvoiceDiscount().doubleValue());
                usbPrintDriver.USB_Write(stringAlign4.format(discString, null) );
                usbPrintDriver.LF();
                usbPrintDriver.CR();
            }
            // The tax summary exists only outside the composite scheme. Its closing separator
            // prints even when tax details are off.
            if(!enableCompositSchemeEnabled) {
                if(isTaxDetailsEnabled) {
                    // The heading is one space plus two stringAlign15 columns: 1+8+8 = 17
                    // characters on 80 mm. Rate rows are not padded to this width.
                    String taxDetHeading = " ";
                    taxDetHeading += stringAlign15.format("Gross", null);
                    taxDetHeading += stringAlign15.format("Tax", null);
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                    // The tax summary is right-aligned. Alignment returns to left once this block
                    // is done.
                    usbPrintDriver.SetAlignMode((byte) 2);

                    usbPrintDriver.USB_Write(taxDetHeading);
                    // A HashMap has no fixed order, so the rate rows may come out in any order,
                    // not sorted by rate.
                    for (Map.Entry entry : taxMap.entrySet()) {

                        Double tax = Double.valueOf(entry.getKey().toString());
                        Double taxBase = Double.valueOf(entry.getValue().toString());

                        if(taxType.equals(TaxType.GST)){
                            // GST is split into two equal halves. For a base of 1000 at 18, both
                            // halves are 9.0 percent and each prints a tax of 90 before
                            // formatNumber. Both amounts use CGST/100, which is the same as
                            // tax/2/100.
                            Double CGST= tax/2;
                            String CGSTString = CGST.toString();
                            String SGSTString = tax/2+"";
                            Double TaxCGST = taxBase * (CGST/100);
                            Double TaxSGST = taxBase * (CGST/100);
                            // A STATE location labels the second half SGST; any other location
                            // type labels it UTGST. The amounts are the same either way.
                            if(locationType.equals(LocationType.STATE))
                            {
                                CGSTString ="CGST@"+CGSTString+"%";
                                SGSTString ="SGST@"+SGSTString+"%";
                            }else{
                                CGSTString ="CGST@"+CGSTString+"%";
                                SGSTString ="UTGST@"+SGSTString+"%";
                            }

                            String strCGST = CGSTString + " "
                                    + stringAlign15.format(GeneralMethods.formatNumber(mContext, taxBase), null)+
                                    stringAlign15.format(GeneralMethods.formatNumber(mContext, TaxCGST), null);
                            String strSGST = SGSTString +" "
                                    + stringAlign15.format(GeneralMethods.formatNumber(mContext, taxBase), null)+
                                    stringAlign15.format(GeneralMethods.formatNumber(mContext, TaxSGST), null);
                            usbPrintDriver.LF();
                            usbPrintDriver.CR();
                            usbPrintDriver.USB_Write(strCGST );
                            usbPrintDriver.LF();
                            usbPrintDriver.CR();
                            usbPrintDriver.USB_Write(strSGST );

                        }
                        else if(taxType.equals(TaxType.GST_GLOBAL))
                        {
                            // GST_GLOBAL prints one row per rate under the company's tax label,
                            // with tax = base × rate / 100. For example, 200 at 5 gives 10.
                            Double Tax = tax;
                            Double TaxRate = taxBase * (Tax /100);
                            String TaxString = Tax.toString();
                            TaxString =taxLabel+"@"+TaxString+"%";

                            String strTax = TaxString + " "
                                    + stringAlign15.format(GeneralMethods.formatNumber(mContext, taxBase), null)+
                                    stringAlign15.format(GeneralMethods.formatNumber(mContext, TaxRate), null);
                            usbPrintDriver.LF();
                            usbPrintDriver.CR();
                            usbPrintDriver.USB_Write( strTax);

                        }
                        else {
                            // Any other tax type prints a VAT row the same way: 1000 at 5 gives
                            // 50.
                            Double VAT = tax;
                            Double VATRate = taxBase * (VAT/100);
                            String VATString = VAT.toString();
                            VATString = "VAT@" + VATString + "%";


                            String strVAT = VATString + " "
                                    + stringAlign15.format(GeneralMethods.formatNumber(mContext, taxBase), null)+
                                    stringAlign15.format(GeneralMethods.formatNumber(mContext, VATRate), null);
                            usbPrintDriver.LF();
                            usbPrintDriver.CR();
                            usbPrintDriver.USB_Write(strVAT);
                        }

                    }



                }
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.USB_Write(line);

            }
            usbPrintDriver.LF();
            usbPrintDriver.CR();
            usbPrintDriver.SetAlignMode((byte) 0);

            // The closing totals depend on the scheme. Composite lists the extras and the bill
            // amount but no cess. GST and GST_GLOBAL add cess lines.
            if(enableCompositSchemeEnabled) {
                if(billDiscountEnabled) {
                    usbPrintDriver.USB_Write(stringAlign4.format("Bill Discount : " + GeneralMethods.formatNumber(mContext,sale.getDiscount().doubleValue()), null) );
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                }
                if(otherExpenseEnabled) {
                    usbPrintDriver.USB_Write(stringAlign4.format("Other Expense: " + GeneralMethods.formatNumber(mContext,sale.getOtherExpense().doubleValue()), null) );
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                }
                if(freightChargeEnabled) {
                    usbPrintDriver.USB_Write(stringAlign4.format("Freight Charge: " + GeneralMethods.formatNumber(mContext,sale.getFreightCharge().doubleValue()), null) );
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                }
                if(roundOffEnabled) {
                    usbPrintDriver.USB_Write(stringAlign4.format("Round Off : " + GeneralMethods.formatNumber(mContext,sale.getRoundOff().doubleValue()), null) );
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                }
                usbPrintDriver.USB_Write(stringAlign4.format("Bill Amount : " + GeneralMethods.formatNumber(mContext,sale.getNetAmount().doubleValue()), null) );
                usbPrintDriver.LF();
                usbPrintDriver.CR();
            }else if(taxType.equals(TaxType.GST) || taxType.equals(TaxType.GST_GLOBAL)) {
                // A missing cess value prints as zero. With cess enabled, both the cess line and
                // the additional cess line print.
                if(enableKFCessEnabled) {
                    String gstBillPadding = "KFCess: ";
                    double KFCessAmount = sale.getKfCessAmount()==null?0.0:sale.getKfCessAmount().doubleValue();
                    usbPrintDriver.USB_Write(stringAlign4.format(gstBillPadding + GeneralMethods.formatNumber(mContext, KFCessAmount), null) );
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                }
                if(enableCessEnabled) {
                    String gstBillPadding = "Cess Amt: ";
                    double CessAmount = sale.getCessAmount()==null?0.0:sale.getCessAmount().doubleValue();
                    usbPrintDriver.USB_Write( stringAlign4.format(gstBillPadding + GeneralMethods.formatNumber(mContext, CessAmount), null));
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                    String gstBillPadding1 = "Add Cess: ";
                    double AddCessAmount = sale.getAddCessAmount()==null?0.0:sale.getAddCessAmount().doubleValue();
                    usbPrintDriver.USB_Write( stringAlign4.format(gstBillPadding1 + GeneralMethods.formatNumber(mContext, AddCessAmount), null));
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                }
                if(billDiscountEnabled) {
                    usbPrintDriver.USB_Write( stringAlign4.format("Bill Discount : " + GeneralMethods.formatNumber(mContext,sale.getDiscount().doubleValue()), null));
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                }
                if(otherExpenseEnabled) {
                    usbPrintDriver.USB_Write( stringAlign4.format("Other Expense: " + GeneralMethods.formatNumber(mContext,sale.getOtherExpense().doubleValue()), null));
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                }
                if(freightChargeEnabled) {
                    usbPrintDriver.USB_Write( stringAlign4.format("Freight Charge: " + GeneralMethods.formatNumber(mContext,sale.getFreightCharge().doubleValue()), null));
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                }
                if(roundOffEnabled) {
                    usbPrintDriver.USB_Write( stringAlign4.format("Round Off : " + GeneralMethods.formatNumber(mContext,sale.getRoundOff().doubleValue()), null));
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                }
                usbPrintDriver.USB_Write( stringAlign4.format("Bill Amount : " + GeneralMethods.formatNumber(mContext,sale.getNetAmount().doubleValue()), null));
                usbPrintDriver.LF();
                usbPrintDriver.CR();
            }else if(taxType.equals(TaxType.VAT))
            {
                if(isGrossAmountEnabled) {
                    usbPrintDriver.USB_Write( stringAlign4.format("Gross Amount: " + GeneralMethods.formatNumber(mContext,sale.getTotalAmount().doubleValue()), null));
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                }
                // VAT sales always show the amount before VAT, the VAT amount and the
                // VAT-inclusive amount, whatever the settings.
                usbPrintDriver.USB_Write( stringAlign4.format("Total Before VAT : " + GeneralMethods.formatNumber(mContext,sale.getAmount().doubleValue()), null));
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.USB_Write( stringAlign4.format("VAT Amount : " + GeneralMethods.formatNumber(mContext,sale.getTaxAmount().doubleValue()), null) );
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                if(enableKFCessEnabled) {
                    String gstBillPadding = "KFCess: ";
                    double KFCessAmount = sale.getKfCessAmount()==null?0.0:sale.getKfCessAmount().doubleValue();
                    usbPrintDriver.USB_Write(stringAlign4.format(gstBillPadding + GeneralMethods.formatNumber(mContext, KFCessAmount), null));
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                }
                if(enableCessEnabled) {
                    String gstBillPadding = "Cess Amt: ";
                    double CessAmount = sale.getCessAmount()==null?0.0:sale.getCessAmount().doubleValue();
                    usbPrintDriver.USB_Write(stringAlign4.format(gstBillPadding + GeneralMethods.formatNumber(mContext, CessAmount), null));
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                    String gstBillPadding1 = "Add Cess: ";
                    double AddCessAmount = sale.getAddCessAmount()==null?0.0:sale.getAddCessAmount().doubleValue();
                    usbPrintDriver.USB_Write(stringAlign4.format(gstBillPadding1 + GeneralMethods.formatNumber(mContext, AddCessAmount), null));
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                }
                usbPrintDriver.USB_Write( stringAlign4.format("VAT Inclusive Amount : " + GeneralMethods.formatNumber(mContext,sale.getGrossAmount().doubleValue()), null) );
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                if(billDiscountEnabled) {
                    usbPrintDriver.USB_Write( stringAlign4.format("Bill Discount : " + GeneralMethods.formatNumber(mContext,sale.getDiscount().doubleValue()), null));
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                }
                if(otherExpenseEnabled) {
                    usbPrintDriver.USB_Write( stringAlign4.format("Other Expense: " + GeneralMethods.formatNumber(mContext,sale.getOtherExpense().doubleValue()), null));
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                }
                if(freightChargeEnabled) {
                    usbPrintDriver.USB_Write( stringAlign4.format("Freight Charge: " + GeneralMethods.formatNumber(mContext,sale.getFreightCharge().doubleValue()), null));
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                }
                if(roundOffEnabled) {
                    usbPrintDriver.USB_Write( stringAlign4.format("Round Off : " + GeneralMethods.formatNumber(mContext,sale.getRoundOff().doubleValue()), null));
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                }
                usbPrintDriver.USB_Write( stringAlign4.format("Bill Amount : " + GeneralMethods.formatNumber(mContext,sale.getNetAmount().doubleValue()), null));
                usbPrintDriver.LF();
                usbPrintDriver.CR();
            }else
            {
                // A tax type other than GST, GST_GLOBAL and VAT gets the cess and bill lines
                // without the VAT totals.
                if(enableKFCessEnabled) {
                    String gstBillPadding = "KFCess: ";
                    double KFCessAmount = sale.getKfCessAmount()==null?0.0:sale.getKfCessAmount().doubleValue();
                    usbPrintDriver.USB_Write(stringAlign4.format(gstBillPadding + GeneralMethods.formatNumber(mContext, KFCessAmount), null));
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                }
                if(enableCessEnabled) {
                    String gstBillPadding = "Cess Amt: ";
                    double CessAmount = sale.getCessAmount()==null?0.0:sale.getCessAmount().doubleValue();
                    usbPrintDriver.USB_Write( stringAlign4.format(gstBillPadding + GeneralMethods.formatNumber(mContext, CessAmount), null));
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                    String gstBillPadding1 = "Add Cess: ";
                    double AddCessAmount = sale.getAddCessAmount()==null?0.0:sale.getAddCessAmount().doubleValue();
                    usbPrintDriver.USB_Write( stringAlign4.format(gstBillPadding1 + GeneralMethods.formatNumber(mContext, AddCessAmount), null));
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                }
                if(billDiscountEnabled) {
                    usbPrintDriver.USB_Write( stringAlign4.format("Bill Discount : " + GeneralMethods.formatNumber(mContext,sale.getDiscount().doubleValue()), null));
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                }
                if(otherExpenseEnabled) {
                    usbPrintDriver.USB_Write( stringAlign4.format("Other Expense: " + GeneralMethods.formatNumber(mContext,sale.getOtherExpense().doubleValue()), null));
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                }
                if(freightChargeEnabled) {
                    usbPrintDriver.USB_Write( stringAlign4.format("Freight Charge: " + GeneralMethods.formatNumber(mContext,sale.getFreightCharge().doubleValue()), null));
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                }
                if(roundOffEnabled) {
                    usbPrintDriver.USB_Write( stringAlign4.format("Round Off : " + GeneralMethods.formatNumber(mContext,sale.getRoundOff().doubleValue()), null));
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                }
                usbPrintDriver.USB_Write( stringAlign4.format("Bill Amount : " + GeneralMethods.formatNumber(mContext,sale.getNetAmount().doubleValue()), null));
                usbPrintDriver.LF();
                usbPrintDriver.CR();
            }



            usbPrintDriver.SetCharacterPrintMode((byte) 0x00);


            usbPrintDriver.USB_Write( line );

            // Payment type: 0 cash, 1 card, 2 credit, 3 cash and card
            String paymentMode = "";
            String paymentValues = "";
            // Card and cash (3) leaves the mode text empty and lists cash and card separately.
            // Credit (2) sets no received values, so its received line prints blank.
            if(sale.getPaymentType().equals(0)) {
                paymentMode += "CASH";
                paymentValues +=  "Received:"
                        + GeneralMethods.formatNumber(mContext,sale.getCashReceived())
                        + " Return:" + GeneralMethods.formatNumber(mContext,sale.getReturnedAmount());
            }
            else if(sale.getPaymentType().equals(1)) {
                paymentMode += "CARD";
                paymentValues +=  "Received:"
                        + GeneralMethods.formatNumber(mContext,sale.getCardReceived());
            }
            else if(sale.getPaymentType().equals(2)) {
                paymentMode += "CREDIT";
            }
            else if(sale.getPaymentType().equals(3)) {
                paymentMode += "";
                paymentValues +=  "Cash:"
                        + GeneralMethods.formatNumber(mContext,sale.getCashReceived()) + " Card:"
                        + GeneralMethods.formatNumber(mContext,sale.getCardReceived())
                        + " Return:" + GeneralMethods.formatNumber(mContext,sale.getReturnedAmount());
            }

            usbPrintDriver.LF();usbPrintDriver.CR();
            // The payment mode, reference, received amounts, balance, party balance and salesman
            // lines each depend only on their own setting.
            if(isPaymentEnabled) {

                usbPrintDriver.USB_Write("Payment Mode:" + paymentMode );
                usbPrintDriver.LF();usbPrintDriver.CR();
            }

            if(paymentReferenceAllowed) {
                if(sale.getPaymentRef() != null && !sale.getPaymentRef().isEmpty()) {
                    usbPrintDriver.USB_Write("Reference No: " + sale.getPaymentRef() );
                    usbPrintDriver.LF();usbPrintDriver.CR();
                }
            }

            if(isReceivedAmountEnabled) {
                usbPrintDriver.USB_Write( paymentValues );
                usbPrintDriver.LF();usbPrintDriver.CR();
            }

            if(isBalanceAmountEnabled) {
                Double netAmount = sale.getNetAmount();
                Double cashReceived = sale.getCashReceived();
                Double cardReceived = sale.getCardReceived();
                Double returnedAmount = sale.getReturnedAmount();
                Double balanceAmount = 0.0;
                Integer paymentType = sale.getPaymentType();
                // Balance depends on the payment type. Cash example: received 500, net 420,
                // returned 80 gives 0. Credit prints net minus returned. Any type other than 0 to
                // 3 leaves the balance at 0.0. The values used for the sale's type are unboxed, so
                // they must not be null.
                if (paymentType.equals(0)) {
                    balanceAmount = cashReceived - netAmount - returnedAmount;
                } else if (paymentType.equals(1)) {
                    balanceAmount = cardReceived - netAmount - returnedAmount;
                } else if (paymentType.equals(2)) {
                    balanceAmount = netAmount - returnedAmount;
                } else if (paymentType.equals(3)) {
                    balanceAmount = cashReceived + cardReceived - netAmount - returnedAmount;
                }

                usbPrintDriver.USB_Write("Balance :" + GeneralMethods.formatNumber(mContext,balanceAmount.doubleValue()));
                usbPrintDriver.LF();
                usbPrintDriver.CR();
            }


            if(isPartyBalanceEnabled) {

                // The party balance is the ledger balance read when printing starts, or 0.0 when
                // there is none.
                usbPrintDriver.USB_Write(customerBalanceLabel + ": " + GeneralMethods.formatNumber(mContext,partyBalance.doubleValue()) );
                usbPrintDriver.LF();
                usbPrintDriver.CR();
            }
            if(isSalesManEnabled) {

                usbPrintDriver.USB_Write("Sales man : " + ((sale.getUserName() == null) ? "" :sale.getUserName()) );
                usbPrintDriver.LF();
                usbPrintDriver.CR();
            }

            // Company bank details take precedence over store ones. Missing values print as empty
            // strings, so the labels still appear with no data.
            if(isCompanyBankEnabled) {

                usbPrintDriver.USB_Write("::Bank Details::");
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.USB_Write("Bank: " + companyBankName);
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.USB_Write("Acc No: " + companyBankAccNo );
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.USB_Write("IFSC: " + companyBankIfsc );
                usbPrintDriver.LF();
                usbPrintDriver.CR();
            }else if(isStoreBankEnabled) {

                usbPrintDriver.USB_Write("::Bank Details::");
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.USB_Write("Bank: " + storeBankName);
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.USB_Write("Acc No: " + storeBankAccNo );
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.USB_Write("IFSC: " + storeBankIfsc );
                usbPrintDriver.LF();
                usbPrintDriver.CR();
            }

            // The footer is the notes, followed by the terms on a new line when terms are enabled.
            // With no notes and terms off, the footer is empty and skipped. With terms on but
            // empty, the lone newline still prints.
            String footer = ((sale.getNotes() == null) ? "" : sale.getNotes()) + (isTermsAndConditionsEnabled?"\n"+termsAndConditionsValue:"") ;
            if(footer != null && !footer.isEmpty()) {

                // Centered alignment set here stays in effect for the signature block and the QR
                // codes that follow.
                usbPrintDriver.SetAlignMode((byte) 1);
                usbPrintDriver.USB_Write( footer );
                usbPrintDriver.LF();
                usbPrintDriver.CR();
            }

            // Signature block: "For" and the company name, three blank lines to sign on, then the
            // configured signature text.
            if(isSignatureEnabled) {

                usbPrintDriver.USB_Write( line);
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.SetAlignMode((byte) 1);
                usbPrintDriver.USB_Write( "For " + companyName);
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.USB_Write(signatureText);
                usbPrintDriver.LF();
                usbPrintDriver.CR();
            }

            if (qrCodeEnabled) {
                // The invoice QR is built from the company name, GSTIN, sale date, net amount and
                // tax amount. It is skipped when no bitmap is produced.
                Bitmap bitmap = GeneralMethods.generateInvoiceQRCodeImageThermal(mContext,companyName,companyGSTNumber,sale.getSalesDate(),sale.getNetAmount(),sale.getTaxAmount());


                if (bitmap != null) {

                    usbPrintDriver.SetAlignMode((byte) 1);
                    usbPrintDriver.SetCharacterPrintMode((byte) 0x38);
                    printImage(usbPrintDriver, bitmap, 0);
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();


                }
            }
            // UPI details print only for card (1) or cash and card (3) sales. The QR is 250 by 250
            // pixels. Any exception while building or printing it is swallowed, so the rest of the
            // receipt still prints without it.
            if (upiQrCodeEnabled && (sale.getPaymentType().equals(1) || sale.getPaymentType().equals(3))) {

                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.USB_Write("UPI :" + sale.getVpaAddress());
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                try {
                    BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
                    Bitmap upiBitmap = barcodeEncoder.encodeBitmap(sale.getUpiPaymentLink(), BarcodeFormat.QR_CODE, 250, 250);
                    usbPrintDriver.SetAlignMode((byte) 1);
                    usbPrintDriver.SetCharacterPrintMode((byte) 0x38);
                    printImage(usbPrintDriver, upiBitmap, 0);
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                } catch (Exception e) {

                }
            }

            // Branding prints unless HIDE_COMPANY_BRANDING is enabled.
            if (!branding) {
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.SetCharacterPrintMode((byte) 0x00);
                usbPrintDriver.USB_Write(mContext.getResources().getString(R.string.CompanyBranding));
            }


            // These blank lines leave space below the last printed line before each copy's partial
            // cut.
            usbPrintDriver.LF();
            usbPrintDriver.CR();
            usbPrintDriver.LF();
            usbPrintDriver.CR();
            usbPrintDriver.LF();
            usbPrintDriver.CR();

            usbPrintDriver.PartialCutPaper();

        }
        // The drawer opens once per job, after all copies, not once per copy.
        usbPrintDriver.OpenDrawer((byte) 0, (byte) 5, (byte) 0);
            }
    }).start();
}

}
