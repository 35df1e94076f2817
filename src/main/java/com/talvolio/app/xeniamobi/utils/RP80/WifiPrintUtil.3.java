package com.talvolio.app.xeniamobi.utils.RP80;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import com.rtdriver.driver.HsBluetoothPrintDriver;
import com.rtdriver.driver.HsUsbPrintDriver;
import com.rtdriver.driver.HsWifiPrintDriver;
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
 * Builds a bilingual receipt for a sale, with English text and Arabic captions, and writes it
 * through the shared HsWifiPrintDriver singleton. Every print option is read from
 * companySettingsMap when the print thread runs.
 */
public class WifiPrintUtil {
    /**
     * Needed by print_EN_AR_Sale for the device ID lookup, number formatting and the branding
     * string resource.
     */
    private Context mContext;
    /**
     * Read unconditionally during printing to decide whether the restaurant-only lines appear, so
     * it has to be set before print_EN_AR_Sale runs. It is separate from the company resolved
     * through the device's store.
     */
    Company mCompany ;
    DeviceInfoService deviceInfoService=new DeviceInfoService();
    CompanySettingService companySettingService=new CompanySettingService();
    CustomerService customerService=new CustomerService();
    ProductService productService =new ProductService();
    AccountLedgerService accountLedgerService=new AccountLedgerService();

    /**
     * Holds the setting keys (PRINT_*, SET_*, ENABLE_*) that decide which sections are printed.
     * Its contents at the moment the print thread reads them decide the layout.
     */
    HashMap<String, String> companySettingsMap=new HashMap<>();
    StoreService storeService=new StoreService();
    KOTService kotService=new KOTService();
    CompanyService companyService=new CompanyService();

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so
     * construction must happen on a thread that has one. The driver stop posted at the end of a
     * job runs on that thread, not on the print thread.
     */
    final Handler mHandler = new Handler();

    // Create runnable for posting
    final Runnable mUpdateProductList = new Runnable() {
        // The Bluetooth, USB and Wi-Fi drivers are stopped after a job only when isSharedPrinter()
        // returns 1. Otherwise their connections are left as they are.
        public void run() {
            if(SettingService.isSharedPrinter()==1){
                HsBluetoothPrintDriver.getInstance().stop();
                HsUsbPrintDriver.getInstance().stop();
                HsWifiPrintDriver.getInstance().stop();
            }

        }
    };

    /**
     * Starts a background thread and returns at once, so callers do not see print results or
     * failures. The thread prints SettingService.getNoOfPrint() copies, opens the cash drawer
     * once, then posts the driver stop. With the matching flags on, the sale's invoice discount,
     * discount, other expense, freight, round off and net amount are dereferenced, as are the
     * payment type and amounts used for the balance.
     */
    public void print_EN_AR_Sale(final Sale sale) {
        new Thread(new Runnable() {
            public void run() {
                Log.i("UsbPrintUtil", "Bluetooth Printing Started");
                companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_HEADER");
                SettingService.getDevicePrinterTheme();
                Boolean isPrintCompanyLogo=companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_LOGO");
                Boolean isPrintCompanyName=companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_NAME");
                Boolean isPrintCompanyRegionalName=companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_REGIONAL_NAME");
                Boolean isPrintCompanyAddress=companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_ADDRESS");
                Boolean isPrintCompanyContact=companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_CONTACT");
                Boolean isPrintCompanyEmail=companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_EMAIL");
                Boolean isPrintCompanyBankInfo=companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_BANK_INFO");
                Boolean isPrintCompanyGSTIN=companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_GSTIN");
                Boolean isPrintStoreName=companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_NAME");
                Boolean isPrintStoreAddress=companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_ADDRESS");
                Boolean isPrintStoreContact=companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_CONTACT");
                Boolean isPrintStoreEmail=companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_EMAIL");
                Boolean isPrintStoreBankInfo=companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_BANK_INFO");
                Boolean isPrintStoreGSTIN=companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_GSTIN");
                Boolean isPrintPartyGSTIN=companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_PARTY_GSTIN");
                companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_SHIPPING_ADDRESS");
                companySettingService.getIntegerSettingsFromMap(companySettingsMap,"PRINT_NO_OF_MINIMUM_ROWS",0);
                Boolean isPrintTax=companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_TAX_DETAILS");
                Boolean isReceivedAmount=companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_RECEIVED_AMOUNT");
                Boolean isPrintBalanceAmount=companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_BALANCE_AMOUNT");
                Boolean isPrintSalesman=companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_SALES_MAN");
                Boolean isPartyBalance=companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_PARTY_BALANCE");
                Boolean isPrintItemCode=companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_ITEM_CODE");
                Boolean isPrintHSNCode=companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_HSN_CODE");
                Boolean isPrintRegionalName=companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_REGIONAL_NAME");
                Boolean isPrintPaymentRef=companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_PAYMENT_REFERENCE");
                companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_ORIGINAL_DUPLICATE");
                Boolean isPrintTermsAndConditions=companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_TERMS_AND_CONDITIONS");
                String termsAndConditions=companySettingService.getStringSettingsFromMap(companySettingsMap,"SET_TERMS_AND_CONDITIONS","");

                Boolean isPrintSignature=companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_SIGNATURE");
                String signatureText=companySettingService.getStringSettingsFromMap(companySettingsMap,"SET_SIGNATURE_TEXT","");
                Boolean isPrintPaymentMode=companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_PAYMENT_MODE");
                Boolean isEnabledKFCess =companySettingService.isSettingsEnabledFromMap(companySettingsMap,"ENABLE_KF_CESS");
                Boolean isEnabledCess=companySettingService.isSettingsEnabledFromMap(companySettingsMap,"ENABLE_CESS");
                Boolean isTaxInclusive=companySettingService.isSettingsEnabledFromMap(companySettingsMap,"ENABLE_COMPOSIT_SCHEME");

                companySettingService.getStringSettingsFromMap(companySettingsMap,"PRINT_PAPER_SIZE","A4");
                String setSalesHeader=companySettingService.getStringSettingsFromMap(companySettingsMap,"SET_SALE_HEADER","SALE");
                Boolean isPrintGrossAmount=companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_GROSS_AMOUNT");
                Boolean isPrintDiscount=companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_DISCOUNT");
                Boolean isPrintBillDiscount=companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_BILL_DISCOUNT");
                Boolean isPrintBillInvoiceDiscount=companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_BILL_INVOICE_DISCOUNT");
                Boolean isPrintOtherExpense=companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_OTHER_EXPENSE");
                Boolean isPrintFreightCharge=companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_FREIGHT_CHARGE");
                Boolean isPrintRoundOff=companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_ROUND_OFF");
                Boolean isPrintQRCODE=companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_QR_CODE");
                companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_UPI_QR_CODE");
                Boolean isHideBranding=companySettingService.isSettingsEnabledFromMap(companySettingsMap,"HIDE_COMPANY_BRANDING");
                Boolean isPrintWaitername=companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_KOT_WAITER");
                Boolean isPrintTable=companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_KOT_TABLE");
                Boolean isPrintDining=companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_KOT_DINING");

                StringAlign eighty_size_space_b8,one_stringalign_b8;
                StringAlign name_b8,code_stringalign,qtyUnit,price2,amount2;
                StringAlign hsnCodeStringAlignment,mrpStringAlignment,totalPrice,taxPercentage,price_total_b8;
                StringAlign qty_total_b8,four_second_last_space_b8,minus_space_one_b8;

                //Arabic text
                StringAlign regional_name_stringalign,tax_percentage_arabic,qty_arabic,netPrice_arabic,amount_arabic;

                // characters per printed line
                int lineWidth;


                /******************************
                 *
                 *           80mm
                 *
                 *******************************/
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {

                    // Every row built from these aligners must add up to lineWidth. At 80 mm the
                    // item row is 19+5+8+8+8 = 48 and the totals row is 24+8+16 = 48. If one width
                    // changes, another width in the same row has to change with it.
                    eighty_size_space_b8 = new StringAlign(48, 1);
                    one_stringalign_b8 = new StringAlign(48, 0);
                    new StringAlign(36,1);
                    new StringAlign(48, 2);
                    new StringAlign(24, 0);
                    new StringAlign(24, 2);


                    name_b8=new StringAlign(19, 0);
                    code_stringalign=new StringAlign(5,1);
                    qtyUnit=new StringAlign(8,1);
                    price2=new StringAlign(8,2);
                    amount2=new StringAlign(8,2);
                    regional_name_stringalign=new StringAlign(19,0);
                    tax_percentage_arabic=new StringAlign(5,1);
                    qty_arabic=new StringAlign(12,1);
                    netPrice_arabic=new StringAlign(8,2);
                    amount_arabic=new StringAlign(8,2);
                    hsnCodeStringAlignment=new StringAlign(19,0);
                    mrpStringAlignment=new StringAlign(5,1);
                    totalPrice=new StringAlign(8,1);
                    taxPercentage=new StringAlign(8,2);
                    price_total_b8=new StringAlign(8,2);
                    qty_total_b8=new StringAlign(24,0);
                    four_second_last_space_b8=new StringAlign(8,1);
                    minus_space_one_b8=new StringAlign(16,2);
                    new StringAlign(32,0);


                    // With the composite scheme on, the tax column is dropped by giving it width
                    // 0. Its 5 characters go to the name (+1) and to the price and amount columns
                    // (+2 each), so the row is still 20+0+8+10+10 = 48.
                    if(isTaxInclusive){
                        name_b8=new StringAlign(20, 0);
                        code_stringalign=new StringAlign(0,1);
                        price2=new StringAlign(10,2);
                        amount2=new StringAlign(10,2);
                        hsnCodeStringAlignment=new StringAlign(20,0);
                        mrpStringAlignment=new StringAlign(0,1);
                        price_total_b8=new StringAlign(10,2);
                        taxPercentage=new StringAlign(10,2);
                    }

                    // Used by getFormattedText for the invoice and date rows, which split the line
                    // into a left part and a fixed right part for the Arabic caption.
                    lineWidth=48;

                }else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){

                    eighty_size_space_b8 = new StringAlign(64, 1);
                    one_stringalign_b8 = new StringAlign(64, 0);
                    new StringAlign(56,1);
                    new StringAlign(64, 2);
                    new StringAlign(32, 0);
                    new StringAlign(32, 2);


                    name_b8=new StringAlign(26, 0);
                    code_stringalign=new StringAlign(8,1);
                    qtyUnit=new StringAlign(10,1);
                    price2=new StringAlign(10,2);
                    amount2=new StringAlign(10,2);
                    regional_name_stringalign=new StringAlign(26,0);
                    tax_percentage_arabic=new StringAlign(10,1);
                    qty_arabic=new StringAlign(8,1);
                    netPrice_arabic=new StringAlign(10,2);
                    amount_arabic=new StringAlign(10,2);
                    hsnCodeStringAlignment=new StringAlign(26,0);
                    mrpStringAlignment=new StringAlign(8,1);
                    totalPrice=new StringAlign(10,1);
                    taxPercentage=new StringAlign(10,2);
                    price_total_b8=new StringAlign(10,2);
                    qty_total_b8=new StringAlign(34,0);
                    four_second_last_space_b8=new StringAlign(10,1);
                    minus_space_one_b8=new StringAlign(20,2);
                    new StringAlign(20,0);


                    // At 110 mm the composite layout moves the 8-character tax column into the
                    // name, giving 34+0+10+10+10 = 64. This matches 26+8+10+10+10 = 64 in the
                    // normal layout.
                    if(isTaxInclusive){
                        name_b8=new StringAlign(34, 0);
                        code_stringalign=new StringAlign(0,1);
                        price2=new StringAlign(10,2);
                        amount2=new StringAlign(10,2);
                        hsnCodeStringAlignment=new StringAlign(34,0);
                        mrpStringAlignment=new StringAlign(0,1);
                        price_total_b8=new StringAlign(10,2);
                        taxPercentage=new StringAlign(10,2);
                    }

                    lineWidth=64;

                }else{
                    // This branch covers every printing size other than EIGHTY and
                    // ONE_HUNDRED_AND_TEN and uses 32 characters. The item row is 5+5+6+8+8 = 32,
                    // or 8+0+6+9+9 = 32 with the composite scheme. The totals row is 10+6+16 = 32.
                    eighty_size_space_b8 = new StringAlign(32, 1);
                    one_stringalign_b8 = new StringAlign(32, 0);
                    new StringAlign(24,1);
                    new StringAlign(32, 2);
                    new StringAlign(16, 0);
                    new StringAlign(16, 2);


                    name_b8=new StringAlign(5, 0);
                    code_stringalign=new StringAlign(5,1);
                    qtyUnit=new StringAlign(6,1);
                    price2=new StringAlign(8,2);
                    amount2=new StringAlign(8,2);
                    regional_name_stringalign=new StringAlign(5,0);
                    tax_percentage_arabic=new StringAlign(6,1);
                    qty_arabic=new StringAlign(11,1);
                    netPrice_arabic=new StringAlign(7,2);
                    amount_arabic=new StringAlign(8,2);
                    hsnCodeStringAlignment=new StringAlign(5,0);
                    mrpStringAlignment=new StringAlign(5,1);
                    totalPrice=new StringAlign(6,1);
                    taxPercentage=new StringAlign(8,2);
                    price_total_b8=new StringAlign(8,2);
                    qty_total_b8=new StringAlign(10,0);
                    four_second_last_space_b8=new StringAlign(6,1);
                    minus_space_one_b8=new StringAlign(16,2);
                    new StringAlign(16,0);

                    if(isTaxInclusive){
                        name_b8=new StringAlign(8, 0);
                        code_stringalign=new StringAlign(0,1);
                        price2=new StringAlign(9,2);
                        amount2=new StringAlign(9,2);
                        hsnCodeStringAlignment=new StringAlign(8,0);
                        mrpStringAlignment=new StringAlign(0,1);
                        price_total_b8=new StringAlign(9,2);
                        taxPercentage=new StringAlign(9,2);
                    }

                    lineWidth=32;

                }

                // These defaults stay in effect when the device, store or company cannot be
                // resolved. Otherwise they are replaced with the company's tax type and location
                // type.
                TaxType taxType=TaxType.GST;
                LocationType locationType=LocationType.STATE;

                Store store=null;
                Company company=null;
                Customer customer=null;
                Double partyBalance=0.0;
                String logo=null;
                // companyname starts as "" and not null. It is still "" in "For " + companyname
                // when no company is found.
                String companyname = "", storename = null, addressLine1 = null,addressLine2 = null,gstNumber = null,pinCode = null,city = null,state = null,phone = null,email=null;
                String companyAddressLine1 = null,companyAddressLine2 = null,companyGstNumber = null,companyPinCode = null,companyCity = null,companyState = null,companyPhone = null,companyEmail = null;
                String companyBankName="",companyBankAccNo="",companyBankIFSC="",companyTaxRegLabel="",companyTaxLabel="";
                String storeBankName="",storeBankAccNo="",storeBankIFSC="";

                String companyRegionalName="";

                // Full-width separator, built once per job and reused between sections in every
                // copy.
                String divider=eighty_size_space_b8.format("","-");

                // The customer record and ledger balance are looked up only when the sale carries
                // a customer uid. partyBalance stays 0.0 when no ledger row is found.
                if(sale.getCustomerUid()!=null && !sale.getCustomerUid().isEmpty()) {
                    customer=customerService.findByUid(sale.getCustomerUid());
                    AccountLedger accountLedger=accountLedgerService.findPartyWithBalance(sale.getCustomerUid());
                    if(accountLedger!=null)
                        partyBalance=accountLedger.getBalance();
                }

                // Header data is resolved in a chain: device ID, then DeviceInfo, then Store, then
                // Company. A missing link leaves the fields of that level and every later level at
                // their defaults.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));

                if(deviceInfo!=null){
                    store=storeService.findByUid(deviceInfo.getStoreUid());
                    if(store!=null){
                        company=companyService.findByUId(store.getCompanyUid());
                        if(company!=null){
                            logo=company.getLogo();
                            companyname = company.getName();
                            companyRegionalName=company.getRegionalName();
                            companyAddressLine1 = company.getAddressLine1();
                            companyAddressLine2 = company.getAddressLine2();
                            companyGstNumber= company.getCompanyGSTNumber();
                            companyPinCode = company.getPinCode();
                            companyCity = company.getCity();
                            companyState = company.getState();
                            companyPhone = company.getBrandPhone();
                            companyEmail = company.getBrandEmail();
                            // Bank and tax-label fields are coerced to "" because they are
                            // concatenated into printed text, and Java string concatenation would
                            // print a null as "null".
                            companyBankName=company.getBankName()==null?"":company.getBankName();
                            companyBankAccNo=company.getBankAccNo()==null?"":company.getBankAccNo();
                            companyBankIFSC=company.getBankIFSC()==null?"":company.getBankIFSC();

                            companyTaxRegLabel=company.getTaxRegLabel()==null?"":company.getTaxRegLabel();
                            companyTaxLabel=company.getTaxLabel()==null?"":company.getTaxLabel();

                            taxType=company.getCompanyTaxType();
                            locationType=company.getCompanyLocationType();

                        }

                        storename = store.getName();
                        addressLine1 = store.getAddressLine1();
                        addressLine2 = store.getAddressLine2();
                        gstNumber = store.getStoreGSTNumber();
                        pinCode = store.getPinCode();
                        city = store.getCity();
                        state = store.getState();
                        phone = store.getPhone();
                        email = store.getEmail();
                        storeBankName=store.getBankName()==null?"":store.getBankName();
                        storeBankAccNo=store.getBankAccNo()==null?"":store.getBankAccNo();
                        storeBankIFSC=store.getBankIFSC()==null?"":store.getBankIFSC();

                    }
                }


                // The same singleton instance is used for every copy. Begin is called once per
                // job, before the copy loop.
                HsWifiPrintDriver hsWifiPrintDriver=HsWifiPrintDriver.getInstance();

                hsWifiPrintDriver.Begin();
                Integer noOfPrint=SettingService.getNoOfPrint();
                Integer isTableEnabled=SettingService.isItemTableInclusive();

                // Each pass prints one complete copy and ends with a partial cut. When noOfPrint
                // is 0, no copy prints, but the drawer is still opened.
                for (int i = 0; i < noOfPrint; i++) {

                    //File Print Header starts...
                    hsWifiPrintDriver.SetDefaultSetting();

                    // Centered text with character mode 56 applies to the logo and the company
                    // names. Mode 0 is restored before the store name.
                    hsWifiPrintDriver.SetAlignMode((byte)1);
                    hsWifiPrintDriver.SetCharacterPrintMode((byte)56);

                    /* Print Company Logo Starts*/
                    if(logo!=null && !logo.isEmpty() && isPrintCompanyLogo) {
                        // The logo is stored as Base64, possibly with a prefix ending in a comma,
                        // and only the part after the first comma is decoded. When there is no
                        // comma, indexOf gives -1, so the substring starts at 0 and the whole
                        // string is decoded.
                        byte[] decodedString = Base64.decode(logo.substring(logo.indexOf(",") + 1), Base64.DEFAULT);
                        Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

                        printImage(hsWifiPrintDriver, bitmap, 0);
                        hsWifiPrintDriver.LF();
                        hsWifiPrintDriver.CR();

                    }

                    if(companyname!=null && !companyname.isEmpty() && isPrintCompanyName){
                        hsWifiPrintDriver.WIFI_Write(companyname);
                        hsWifiPrintDriver.LF();
                        hsWifiPrintDriver.CR();
                        Log.i("UsbPrintUtil", "Bluetooth Printing: company name printed");
                    }

                    if(companyRegionalName!=null && !companyRegionalName.isEmpty() && isPrintCompanyRegionalName){
                        hsWifiPrintDriver.WIFI_Write(companyRegionalName);
                        hsWifiPrintDriver.LF();
                        hsWifiPrintDriver.CR();
                        Log.i("UsbPrintUtil", "Bluetooth Printing: company name printed");
                    }

                    hsWifiPrintDriver.SetCharacterPrintMode((byte)0);


                    if(storename!=null && !storename.isEmpty() && isPrintStoreName){
                        hsWifiPrintDriver.WIFI_Write(storename);
                        hsWifiPrintDriver.LF();
                        hsWifiPrintDriver.CR();
                    }


                    // The company address takes priority, and the store address prints only when
                    // the company address flag is off. Contact, email and bank details follow the
                    // same rule.
                    if(isPrintCompanyAddress){
                        if(companyAddressLine1!=null && !companyAddressLine1.isEmpty()){
                            hsWifiPrintDriver.WIFI_Write(companyAddressLine1);
                            hsWifiPrintDriver.LF();
                            hsWifiPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: store address 1 printed");
                        }
                        if(companyAddressLine2!=null && !companyAddressLine2.isEmpty()){
                            hsWifiPrintDriver.WIFI_Write(companyAddressLine2);
                            hsWifiPrintDriver.LF();
                            hsWifiPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: store address 2 printed");
                        }
                        if(companyCity!=null && !companyCity.isEmpty()){
                            hsWifiPrintDriver.WIFI_Write(companyCity);
                            hsWifiPrintDriver.LF();
                            hsWifiPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: city printed");
                        }
                        if(companyState!=null && !companyState.isEmpty()){
                            hsWifiPrintDriver.WIFI_Write(companyState);
                            hsWifiPrintDriver.LF();
                            hsWifiPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: state printed");
                        }
                        if(companyPinCode!=null && !companyPinCode.isEmpty()){
                            hsWifiPrintDriver.WIFI_Write(companyPinCode);
                            hsWifiPrintDriver.LF();
                            hsWifiPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: pincode printed");
                        }

                    }else if(isPrintStoreAddress){

                        if(addressLine1!=null && !addressLine1.isEmpty()){
                            hsWifiPrintDriver.WIFI_Write(addressLine1);
                            hsWifiPrintDriver.LF();
                            hsWifiPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: store address 1 printed");
                        }
                        if(addressLine2!=null && !addressLine2.isEmpty()){
                            hsWifiPrintDriver.WIFI_Write(addressLine2);
                            hsWifiPrintDriver.LF();
                            hsWifiPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: store address 2 printed");
                        }
                        if(city!=null && !city.isEmpty()){
                            hsWifiPrintDriver.WIFI_Write(city);
                            hsWifiPrintDriver.LF();
                            hsWifiPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: city printed");
                        }
                        if(state!=null && !state.isEmpty()){
                            hsWifiPrintDriver.WIFI_Write(state);
                            hsWifiPrintDriver.LF();
                            hsWifiPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: state printed");
                        }
                        if(pinCode!=null && !pinCode.isEmpty()){
                            hsWifiPrintDriver.WIFI_Write(pinCode);
                            hsWifiPrintDriver.LF();
                            hsWifiPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: pincode printed");
                        }
                    }

                    if(isPrintCompanyContact){
                        if(companyPhone!=null && !companyPhone.isEmpty()){
                            hsWifiPrintDriver.WIFI_Write(companyPhone);
                            hsWifiPrintDriver.LF();
                            hsWifiPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    }else{
                        if(isPrintStoreContact){
                            if(phone!=null && !phone.isEmpty()){
                                hsWifiPrintDriver.WIFI_Write(phone);
                                hsWifiPrintDriver.LF();
                                hsWifiPrintDriver.CR();
                                Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                            }
                        }
                    }


                    if(isPrintCompanyEmail){
                        if(companyEmail!=null && !companyEmail.isEmpty()){
                            hsWifiPrintDriver.WIFI_Write(companyEmail);
                            hsWifiPrintDriver.LF();
                            hsWifiPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    }else{
                        if(isPrintStoreEmail){
                            if(email!=null && !email.isEmpty()){
                                hsWifiPrintDriver.WIFI_Write(email);
                                hsWifiPrintDriver.LF();
                                hsWifiPrintDriver.CR();
                                Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                            }
                        }
                    }

                    // The registration label depends on the tax type: GST prints "GSTIN",
                    // GST_GLOBAL prints the company's own label, and any other type prints "TRN".
                    // The company number is preferred over the store number.
                    boolean isGST = taxType.equals(TaxType.GST);

                    String gstTitle="";
                    if(isGST){
                        if(isPrintCompanyGSTIN){
                            gstTitle=gstTitle+"GSTIN "+(companyGstNumber==null?"":companyGstNumber)+"الرقم الضريبة ";
                        }else if(isPrintStoreGSTIN){
                            gstTitle=gstTitle+"GSTIN "+(gstNumber==null?"":gstNumber)+"الرقم الضريبة ";
                        }else{
                            gstTitle="";
                        }
                    }else if(taxType.equals(TaxType.GST_GLOBAL)){
                        if(isPrintCompanyGSTIN){
                            gstTitle=gstTitle+companyTaxRegLabel+" "+(companyGstNumber==null?"":companyGstNumber)+"الرقم الضريبة ";
                        }else if(isPrintStoreGSTIN){
                            gstTitle=gstTitle+companyTaxRegLabel+" "+(gstNumber==null?"":gstNumber)+"الرقم الضريبة ";
                        }else{
                            gstTitle="";
                        }
                    }else{
                        if(isPrintCompanyGSTIN){
                            gstTitle=gstTitle+"TRN "+(companyGstNumber==null?"":companyGstNumber)+"الرقم الضريبة ";
                        }else if(isPrintStoreGSTIN){
                            gstTitle=gstTitle+"TRN "+(gstNumber==null?"":gstNumber)+"الرقم الضريبة ";
                        }else{
                            gstTitle="";
                        }
                    }

                    if(gstTitle!=null && !gstTitle.isEmpty()){
                        hsWifiPrintDriver.WIFI_Write(gstTitle);
                        hsWifiPrintDriver.LF();
                        hsWifiPrintDriver.CR();
                        Log.i("UsbPrintUtil", "Bluetooth Printing: GST printed");
                    }

                    //File Print Header Ends...
                    //Print Bill Header Starts...
                    hsWifiPrintDriver.WIFI_Write(setSalesHeader);
                    hsWifiPrintDriver.LF();
                    hsWifiPrintDriver.CR();
                    Log.i("UsbPrintUtil", "Bluetooth Printing: Bill Header printed");


                    //Start printing the bill header
                    String salesPrefix=(sale.getSalesNoPrefix()==null?"":sale.getSalesNoPrefix());
                    String salesNo=(sale.getSalesNo()==null?"":sale.getSalesNo().toString());
                    String invoiceNo=salesPrefix+salesNo;

                    // The left part takes lineWidth-16 and the Arabic caption takes 16. At 80 mm
                    // that is 32+16 = 48.
                    String invoiceNoString=getFormattedText(lineWidth-16, 0, "Inv.No:"+invoiceNo)+getFormattedText(16, 2, "رقم الفاتورة");
                    hsWifiPrintDriver.SetAlignMode((byte)0);
                    hsWifiPrintDriver.WIFI_Write(invoiceNoString);
                    hsWifiPrintDriver.LF();
                    hsWifiPrintDriver.CR();
                    Log.i("UsbPrintUtil", "Bluetooth Printing: Invoice number printed");
                    // The stored sale date is expected as yyyy-MM-dd'T'HH:mm:ss and is printed as
                    // a 12-hour dd-MM-yyyy hh:mm aa.
                    String salesDate=GeneralMethods.convertDateFormat(sale.getSalesDate(),"yyyy-MM-dd'T'HH:mm:ss","dd-MM-yyyy hh:mm aa");
                    // An 8-character right part leaves lineWidth-8 for the date, which is 40 at 80
                    // mm.
                    String dateString=getFormattedText(lineWidth-8, 0, "Date:"+salesDate)+getFormattedText(8, 2, "التاريخ");
                    hsWifiPrintDriver.WIFI_Write(dateString);
                    hsWifiPrintDriver.LF();
                    hsWifiPrintDriver.CR();

                    String customerName="";
                    String customerAddress="";
                    String customerPhone="";
                    String customerGSTIN="";

                    if(customer!=null){
                        customerName="Customer: "+customer.getCusName();
                        customerAddress="";
                        customerAddress=customerAddress+(customer.getCusAddressLine1()==null || customer.getCusAddressLine1().isEmpty()?"":customer.getCusAddressLine1()+", ");
                        customerAddress=customerAddress+(customer.getCusAddressLine2()==null || customer.getCusAddressLine2().isEmpty()?"":customer.getCusAddressLine2()+", ");
                        customerAddress=customerAddress+(customer.getCusCity()==null || customer.getCusCity().isEmpty()?"":customer.getCusCity()+", ");
                        // Unlike the other parts, a missing pin code adds a single space, so the
                        // address string is never empty once a customer record exists and an
                        // address line always prints.
                        customerAddress=customerAddress+(customer.getCusPinCode()==null || customer.getCusPinCode().isEmpty()?" ":customer.getCusPinCode()+", ");
                        customerAddress=customerAddress+(customer.getCusLandmark()==null || customer.getCusLandmark().isEmpty()?"":customer.getCusLandmark()+", ");

                        // The "Ph: " prefix makes this non-empty even without a phone number, so a
                        // phone line always prints for a customer record.
                        customerPhone= "Ph: "+(customer.getCusPhone()==null || customer.getCusPhone().isEmpty()?"":customer.getCusPhone());
                        // The label prefix keeps customerGSTIN non-empty, so in practice only
                        // isPrintPartyGSTIN decides whether this line prints.
                        customerGSTIN=(taxType.equals(TaxType.GST)?"GSTIN: ":(taxType.equals(TaxType.GST_GLOBAL)?companyTaxRegLabel+" : ":"TRN : "))+(sale.getCustomerTaxRegNo()==null || sale.getCustomerTaxRegNo().isEmpty()?"":sale.getCustomerTaxRegNo());

                    }else{
                        // Without a customer record, only the name typed on the sale is used, and
                        // the address and phone lines are skipped.
                        customerName="Customer: "+(sale.getCustomerName()==null || sale.getCustomerName().isEmpty()?"":sale.getCustomerName());
                        customerGSTIN=(taxType.equals(TaxType.GST)?"GSTIN: ":(taxType.equals(TaxType.GST_GLOBAL)?companyTaxRegLabel+" : ":"TRN : "))+(sale.getCustomerTaxRegNo()==null || sale.getCustomerTaxRegNo().isEmpty()?"":sale.getCustomerTaxRegNo());

                    }

                    customerName=one_stringalign_b8.format(customerName,null);
                    hsWifiPrintDriver.WIFI_Write(customerName);
                    hsWifiPrintDriver.LF();
                    hsWifiPrintDriver.CR();

                    if(customerAddress!=null && !customerAddress.isEmpty()){
                        customerAddress=one_stringalign_b8.format(customerAddress,null);
                        hsWifiPrintDriver.WIFI_Write(customerAddress);
                        hsWifiPrintDriver.LF();
                        hsWifiPrintDriver.CR();
                    }

                    if(customerPhone!=null && !customerPhone.isEmpty()){
                        customerPhone=one_stringalign_b8.format(customerPhone,null);
                        hsWifiPrintDriver.WIFI_Write(customerPhone);
                        hsWifiPrintDriver.LF();
                        hsWifiPrintDriver.CR();
                    }

                    if(customerGSTIN!=null && !customerGSTIN.isEmpty() && isPrintPartyGSTIN){
                        customerGSTIN=one_stringalign_b8.format(customerGSTIN,null);
                        hsWifiPrintDriver.WIFI_Write(customerGSTIN);
                        hsWifiPrintDriver.LF();
                        hsWifiPrintDriver.CR();
                    }

                    // The sale's extras text is printed with the "Vehicle Number:" caption.
                    if(sale.getExtras()!=null && !sale.getExtras().isEmpty()){
                        String extras="Vehicle Number:"+(sale.getExtras()==null?"":sale.getExtras());
                        extras=one_stringalign_b8.format(extras,null);
                        hsWifiPrintDriver.WIFI_Write(extras);
                        hsWifiPrintDriver.LF();
                        hsWifiPrintDriver.CR();
                    }

                    //Print waiter,table & dining
                    if(mCompany.getType().equals(CompanyType.RESTAURANT)){
                        if(isPrintWaitername){
                            String waiter="--";
                            try {
                                if(sale.getSaleKotUid()!=null) {
                                    JSONArray saleKotUidArray = new JSONArray(sale.getSaleKotUid());
                                    waiter=kotService.findWaiterByID(saleKotUidArray.getString(0));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // When the KOT lookup gives null or "--", the waiter falls back to the
                            // sale's user name, and then to "--".
                            if(waiter==null || waiter.equals("--")){
                                if(sale.getUserName()==null){
                                    waiter="--";
                                }else{
                                    waiter=sale.getUserName();
                                }
                            }

                            waiter=one_stringalign_b8.format("Waiter:"+waiter,null);
                            hsWifiPrintDriver.WIFI_Write(waiter);
                            hsWifiPrintDriver.LF();
                            hsWifiPrintDriver.CR();
                        }

                        if(isPrintTable){
                            String tableName="--";
                            try {
                                if(sale.getSaleKotUid()!=null) {
                                    JSONArray saleKotUidArray = new JSONArray(sale.getSaleKotUid());
                                    tableName=kotService.findTableByID(saleKotUidArray.getString(0));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            String diningString="Table :"+(tableName==null?"--":tableName);

                            diningString=one_stringalign_b8.format(diningString,null);
                            hsWifiPrintDriver.WIFI_Write(diningString);
                            hsWifiPrintDriver.LF();
                            hsWifiPrintDriver.CR();
                        }

                        if(isPrintDining){
                            String diningType= GeneralMethods.getDiningTypes(sale.getSaleDinningType());
                            String diningString="Dining Type:"+(diningType==null?"--":diningType);

                            diningString=one_stringalign_b8.format(diningString,null);
                            hsWifiPrintDriver.WIFI_Write(diningString);
                            hsWifiPrintDriver.LF();
                            hsWifiPrintDriver.CR();
                        }
                    }

                    //Now Print Header for the Table
                    hsWifiPrintDriver.WIFI_Write(divider);

                    String itemHeading="";
                    String itemArabicHeading="";

                    // The English and Arabic headings are each formatted with the same column
                    // widths as the item rows. In the non-composite layout the Arabic columns run
                    // in reverse order, from amount to name. In the composite layout they keep the
                    // name first.
                    if(isTaxInclusive){
                        itemHeading=name_b8.format("ITEM",null)+qtyUnit.format("QTY",null)+price2.format("PRICE",null)+amount2.format("AMOUNT",null);
                        itemArabicHeading=regional_name_stringalign.format(" أسم",null)+qty_arabic.format(" الكميه",null)+netPrice_arabic.format("السعر",null)+amount_arabic.format("الاجمالي",null);

                    }else{
                        itemHeading=name_b8.format("ITEM",null)+code_stringalign.format((taxType.equals(TaxType.GST)?"GST":(taxType.equals(TaxType.GST_GLOBAL)?companyTaxLabel:"VAT")),null)+qtyUnit.format("QTY",null)+price2.format("PRICE",null)+amount2.format("AMOUNT",null);
                        itemArabicHeading=amount_arabic.format("الاجمالي",null)+netPrice_arabic.format("السعر",null)+qty_arabic.format("الكميه",null)+tax_percentage_arabic.format(taxType.equals(TaxType.GST)?"ضريبة":(taxType.equals(TaxType.GST_GLOBAL)?"":"ضريبة"),null)+regional_name_stringalign.format(" أسم",null);

                    }

                    hsWifiPrintDriver.LF();
                    hsWifiPrintDriver.CR();

                    hsWifiPrintDriver.WIFI_Write(itemHeading);
                    hsWifiPrintDriver.LF();
                    hsWifiPrintDriver.CR();
                    hsWifiPrintDriver.WIFI_Write(itemArabicHeading);
                    hsWifiPrintDriver.LF();
                    hsWifiPrintDriver.CR();

                    hsWifiPrintDriver.WIFI_Write(divider);

                    Double totalQty=0.0;

                    // Maps each tax rate to the summed line amounts at that rate, and feeds the
                    // tax breakdown. Lines share a bucket only when their Double rates are exactly
                    // equal. HashMap iteration order is unspecified, so the breakdown rows come
                    // out in no fixed rate order.
                    HashMap<Double, Double> calcTaxMap = new HashMap<Double,Double>();
                    for (SaleLineItem saleLineItem : sale.getSaleLineItems()) {
                        Product product = productService.findByUid(saleLineItem.getItemUid());

                        Double price=(saleLineItem.getItemRate()==null?0.0:saleLineItem.getItemRate());
                        Double discount=(saleLineItem.getDiscountPerc()==null?0.0:saleLineItem.getDiscountPerc());
                        Double taxPer=(saleLineItem.getTaxPer()==null?0.0:saleLineItem.getTaxPer());
                        Double kfCessPer=(saleLineItem.getKfCessPer()==null?0.0:saleLineItem.getKfCessPer());
                        Double cessPer=(saleLineItem.getCessPer()==null?0.0:saleLineItem.getCessPer());
                        Double addCessRate=(saleLineItem.getAddCessRate()==null?0.0:saleLineItem.getAddCessRate());

                        // The line amount, with null treated as 0, is the taxable base summed per
                        // rate for the breakdown.
                        Double isIncludedAmount=(saleLineItem.getAmount()==null?0.0:saleLineItem.getAmount());
                        Double oldAmount=0.0;
                        if(calcTaxMap.containsKey(taxPer)){
                            oldAmount=calcTaxMap.get(taxPer);
                        }
                        calcTaxMap.put(taxPer,oldAmount+isIncludedAmount);
                        totalQty=totalQty+saleLineItem.getQty();

                        String prices="";
                        String netPrices="";
                        // When isItemTableInclusive() is 1, rows show getNetPrice and netAmount.
                        // Otherwise they show getGrossPrice and grossAmount. The Total row below
                        // switches on the same setting.
                        if(isTableEnabled.intValue()==1){
                            prices=GeneralMethods.formatNumber(mContext,GeneralMethods.getNetPrice(mContext,price,discount,taxPer,saleLineItem.getSalesInc(),kfCessPer,cessPer,addCessRate));
                            netPrices=GeneralMethods.formatNumber(mContext,saleLineItem.getNetAmount());
                        }else{
                            prices=GeneralMethods.formatNumber(mContext,GeneralMethods.getGrossPrice(mContext,price,discount,taxPer,saleLineItem.getSalesInc(),kfCessPer,cessPer,addCessRate));
                            netPrices=GeneralMethods.formatNumber(mContext,saleLineItem.getGrossAmount());
                        }

                        String t;
                        if(isTaxInclusive){
                            // The name column is filled with blanks on the numeric row because the
                            // item name was already printed on its own full-width line. This row
                            // is written without a line end. The LF/CR at the start of the next
                            // item ends it, and the LF/CR after the loop ends it for the last
                            // item.
                            t=hsnCodeStringAlignment.format("",null)+totalPrice.format(saleLineItem.getQty().toString(),null)+taxPercentage.format(prices,null)+price_total_b8.format(netPrices,null);
                        }else {
                            t=hsnCodeStringAlignment.format("",null)+mrpStringAlignment.format(saleLineItem.getTaxPer().toString()+"%",null)+totalPrice.format(saleLineItem.getQty().toString(),null)+taxPercentage.format(prices,null)+price_total_b8.format(netPrices,null);
                        }

                        hsWifiPrintDriver.LF();
                        hsWifiPrintDriver.CR();
                        hsWifiPrintDriver.WIFI_Write(one_stringalign_b8.format(saleLineItem.getItemName(),null));
                        hsWifiPrintDriver.LF();
                        hsWifiPrintDriver.CR();

                        // The regional name, item code and HSN lines print only when their flag is
                        // on and the product value is non-empty.
                        if(isPrintRegionalName && product.getRegionalName()!=null && !product.getRegionalName().isEmpty()){
                            String tamil_name=one_stringalign_b8.format(product.getRegionalName(),null);
                            hsWifiPrintDriver.WIFI_Write(tamil_name);
                            hsWifiPrintDriver.LF();
                            hsWifiPrintDriver.CR();
                        }

                        if(isPrintItemCode && product.getCode()!=null && !product.getCode().isEmpty()){
                            String item_code=one_stringalign_b8.format("Code: "+product.getCode(),null);
                            hsWifiPrintDriver.WIFI_Write(item_code);
                            hsWifiPrintDriver.LF();
                            hsWifiPrintDriver.CR();
                        }
                        if(isPrintHSNCode && product.getHsnCode()!=null && !product.getHsnCode().isEmpty()){
                            String hsncode=one_stringalign_b8.format("HSN: "+product.getHsnCode(),null);
                            hsWifiPrintDriver.WIFI_Write(hsncode);
                            hsWifiPrintDriver.LF();
                            hsWifiPrintDriver.CR();
                        }

                        hsWifiPrintDriver.WIFI_Write(t);
                    }
                    hsWifiPrintDriver.LF();
                    hsWifiPrintDriver.CR();
                    hsWifiPrintDriver.WIFI_Write(divider);

                    String totalQtyString="",totalPriceString="",totalString="";

                    String netAmountOrTotal="";
                    // When the setting is 1, the Total row shows the sale's gross amount, and
                    // otherwise its total amount.
                    if(isTableEnabled.intValue()==1){
                        netAmountOrTotal=GeneralMethods.formatNumber(mContext,sale.getGrossAmount());

                    }else{
                        netAmountOrTotal=GeneralMethods.formatNumber(mContext,sale.getTotalAmount());
                    }
                    totalPriceString=GeneralMethods.formatNumber(mContext,totalQty);

                    // totalPriceString first holds the formatted quantity and is then reused for
                    // the amount. The quantity lines up under the QTY column, and the amount fills
                    // the remaining width.
                    totalQtyString=four_second_last_space_b8.format(totalPriceString,null);
                    totalPriceString=minus_space_one_b8.format(netAmountOrTotal,null);
                    totalString=qty_total_b8.format("Total",null)+totalQtyString+totalPriceString;
                    hsWifiPrintDriver.LF();
                    hsWifiPrintDriver.CR();
                    hsWifiPrintDriver.WIFI_Write(totalString);
                    hsWifiPrintDriver.LF();
                    hsWifiPrintDriver.CR();
                    hsWifiPrintDriver.WIFI_Write(divider);


                    String discountStringAll="";
                    if(isPrintDiscount){
                        discountStringAll="Discount: "+GeneralMethods.formatNumber(mContext,sale.getItemDiscount()==null?0.0:sale.getItemDiscount())+ " تخفيض الفاتورة";
                        hsWifiPrintDriver.WIFI_Write(discountStringAll);
                        hsWifiPrintDriver.LF();
                        hsWifiPrintDriver.CR();

                    }
                    if(isPrintBillInvoiceDiscount){
                        discountStringAll="Invoice Discount : "+GeneralMethods.formatNumber(mContext,sale.getInvoiceDiscount().doubleValue())+" خصم الفاتورة";
                        hsWifiPrintDriver.WIFI_Write(discountStringAll);
                        hsWifiPrintDriver.LF();
                        hsWifiPrintDriver.CR();
                    }

                    if(!isTaxInclusive){
                        if(isPrintTax){
                            String subTotalString="";
                            String label="";
                            String taxLabel="";
                            String amountLabel="";
                            label=price_total_b8.format("Gross",null);
                            amountLabel=price_total_b8.format("Tax",null);
                            subTotalString=" "+label+amountLabel;
                            hsWifiPrintDriver.LF();
                            hsWifiPrintDriver.CR();
                            // The breakdown is right-aligned, and left alignment is restored after
                            // the tax section.
                            hsWifiPrintDriver.SetAlignMode((byte)2);

                            hsWifiPrintDriver.WIFI_Write(subTotalString);
                            for (Map.Entry<Double, Double> entry : calcTaxMap.entrySet()) {
                                label = "";
                                taxLabel = "";
                                amountLabel = "";

                                // Going through toString and back yields the same Double values
                                // held in the map.
                                Double tax_per = Double.valueOf(entry.getKey().toString());
                                Double amount_2 = Double.valueOf(entry.getValue().toString());

                                if(taxType.equals(TaxType.GST)){
                                    Double cgstPer = (tax_per/2);
                                    Double sgstPer = (tax_per/2);

                                    Double cstAmount = (double)((amount_2*(cgstPer/100)));
                                    Double sgstAmount = (double)((amount_2*(sgstPer/100)));

                                    if(locationType.equals(LocationType.STATE)){
                                        label = "CGST@" + cgstPer + "%";
                                        taxLabel = "SGST@" + sgstPer + "%";
                                    }else {
                                        label = "CGST@" + cgstPer + "%";
                                        taxLabel = "UTGST@" + sgstPer + "%";
                                    }

                                    label = label + " " +price_total_b8.format(GeneralMethods.formatNumber(mContext,amount_2),null);
                                    amountLabel = price_total_b8.format(GeneralMethods.formatNumber(mContext,cstAmount),null);


                                    subTotalString = label + amountLabel;

                                    label = taxLabel + " " +price_total_b8.format(GeneralMethods.formatNumber(mContext,amount_2),null);
                                    amountLabel = price_total_b8.format(GeneralMethods.formatNumber(mContext,sgstAmount),null);

                                    String secondSubTotalString = label + amountLabel;
                                    hsWifiPrintDriver.LF();
                                    hsWifiPrintDriver.CR();
                                    hsWifiPrintDriver.WIFI_Write(subTotalString);
                                    hsWifiPrintDriver.LF();
                                    hsWifiPrintDriver.CR();
                                    hsWifiPrintDriver.WIFI_Write(secondSubTotalString);

                                }else if(taxType.equals(TaxType.GST_GLOBAL)) {
                                    // GST_GLOBAL and VAT show a single rate line with the full
                                    // rate applied to the bucket amount. For example, 200 at 5%
                                    // prints a tax of 10.
                                    Double taxAmount = (double)((amount_2*(tax_per/100)));
                                    label = companyTaxLabel +"@" + tax_per + "%";
                                    label = label + " " +price_total_b8.format(GeneralMethods.formatNumber(mContext,amount_2),null);
                                    amountLabel = price_total_b8.format(GeneralMethods.formatNumber(mContext,taxAmount),null);


                                    subTotalString = label + amountLabel;
                                    hsWifiPrintDriver.LF();
                                    hsWifiPrintDriver.CR();
                                    hsWifiPrintDriver.WIFI_Write(subTotalString);
                                }else{
                                    Double taxAmount = (double)((amount_2*(tax_per/100)));
                                    label = "VAT@" + tax_per + "%";
                                    label = label + " " +price_total_b8.format(GeneralMethods.formatNumber(mContext,amount_2),null);
                                    amountLabel = price_total_b8.format(GeneralMethods.formatNumber(mContext,taxAmount),null);


                                    subTotalString = label + amountLabel;
                                    hsWifiPrintDriver.LF();
                                    hsWifiPrintDriver.CR();
                                    hsWifiPrintDriver.WIFI_Write(subTotalString);
                                }
                            }

                        }
                        hsWifiPrintDriver.LF();
                        hsWifiPrintDriver.CR();
                        hsWifiPrintDriver.WIFI_Write(divider);
                    }

                    // netAmountOrTotal is reused as a scratch buffer for each summary line from
                    // here on.
                    netAmountOrTotal="";

                    hsWifiPrintDriver.LF();
                    hsWifiPrintDriver.CR();
                    hsWifiPrintDriver.SetAlignMode((byte)0);

                    // With the composite scheme, only the charges and the bill amount are listed.
                    // No cess or VAT lines appear here.
                    if(isTaxInclusive){
                        if(isPrintBillDiscount){
                            netAmountOrTotal="Bill Discount: "+ GeneralMethods.formatNumber(mContext,sale.getDiscount().doubleValue())+" خصم";
                            hsWifiPrintDriver.WIFI_Write(netAmountOrTotal);
                            hsWifiPrintDriver.LF();
                            hsWifiPrintDriver.CR();
                        }
                        if(isPrintOtherExpense){
                            netAmountOrTotal="Other Expense: "+GeneralMethods.formatNumber(mContext,sale.getOtherExpense().doubleValue())+" تكلفة أخرى";
                            hsWifiPrintDriver.WIFI_Write(netAmountOrTotal);
                            hsWifiPrintDriver.LF();
                            hsWifiPrintDriver.CR();
                        }
                        if(isPrintFreightCharge){
                            netAmountOrTotal="Freight Charge: "+GeneralMethods.formatNumber(mContext,sale.getFreightCharge().doubleValue())+" تكلفة أخرى";
                            hsWifiPrintDriver.WIFI_Write(netAmountOrTotal);
                            hsWifiPrintDriver.LF();
                            hsWifiPrintDriver.CR();
                        }
                        if(isPrintRoundOff){
                            netAmountOrTotal="Round Off: "+GeneralMethods.formatNumber(mContext,sale.getRoundOff().doubleValue())+" قطع دائري";
                            hsWifiPrintDriver.WIFI_Write(netAmountOrTotal);
                            hsWifiPrintDriver.LF();
                            hsWifiPrintDriver.CR();
                        }

                        netAmountOrTotal="Bill Amount: "+GeneralMethods.formatNumber(mContext,sale.getNetAmount().doubleValue())+" قيمة الفاتورة";
                        hsWifiPrintDriver.WIFI_Write(netAmountOrTotal);
                        hsWifiPrintDriver.LF();
                        hsWifiPrintDriver.CR();
                    }else{
                        if(taxType.equals(TaxType.GST) || taxType.equals(TaxType.GST_GLOBAL)){
                            if(isEnabledKFCess){
                                netAmountOrTotal="KFCess: "+GeneralMethods.formatNumber(mContext,sale.getKfCessAmount()==null?0.0:sale.getKfCessAmount());
                                hsWifiPrintDriver.WIFI_Write(netAmountOrTotal);
                                hsWifiPrintDriver.LF();
                                hsWifiPrintDriver.CR();
                            }
                            // One flag controls both the cess amount and the additional cess
                            // amount.
                            if(isEnabledCess){
                                netAmountOrTotal="Cess Amt: "+GeneralMethods.formatNumber(mContext,sale.getCessAmount()==null?0.0:sale.getCessAmount());
                                hsWifiPrintDriver.WIFI_Write(netAmountOrTotal);
                                hsWifiPrintDriver.LF();
                                hsWifiPrintDriver.CR();

                                netAmountOrTotal="Add Cess: "+GeneralMethods.formatNumber(mContext,sale.getAddCessAmount()==null?0.0:sale.getAddCessAmount());
                                hsWifiPrintDriver.WIFI_Write(netAmountOrTotal);
                                hsWifiPrintDriver.LF();
                                hsWifiPrintDriver.CR();

                            }
                            if(isPrintBillDiscount){
                                netAmountOrTotal="Bill Discount: "+ GeneralMethods.formatNumber(mContext,sale.getDiscount().doubleValue())+" خصم";
                                hsWifiPrintDriver.WIFI_Write(netAmountOrTotal);
                                hsWifiPrintDriver.LF();
                                hsWifiPrintDriver.CR();
                            }
                            if(isPrintOtherExpense){
                                netAmountOrTotal="Other Expense: "+GeneralMethods.formatNumber(mContext,sale.getOtherExpense().doubleValue())+" تكلفة أخرى";
                                hsWifiPrintDriver.WIFI_Write(netAmountOrTotal);
                                hsWifiPrintDriver.LF();
                                hsWifiPrintDriver.CR();
                            }
                            if(isPrintFreightCharge){
                                netAmountOrTotal="Freight Charge: "+GeneralMethods.formatNumber(mContext,sale.getFreightCharge().doubleValue())+" تكلفة أخرى";
                                hsWifiPrintDriver.WIFI_Write(netAmountOrTotal);
                                hsWifiPrintDriver.LF();
                                hsWifiPrintDriver.CR();
                            }
                            if(isPrintRoundOff){
                                netAmountOrTotal="Round Off: "+GeneralMethods.formatNumber(mContext,sale.getRoundOff().doubleValue())+" قطع دائري";
                                hsWifiPrintDriver.WIFI_Write(netAmountOrTotal);
                                hsWifiPrintDriver.LF();
                                hsWifiPrintDriver.CR();
                            }

                            netAmountOrTotal="Bill Amount: "+GeneralMethods.formatNumber(mContext,sale.getNetAmount().doubleValue())+" قيمة الفاتورة";
                            hsWifiPrintDriver.WIFI_Write(netAmountOrTotal);
                            hsWifiPrintDriver.LF();
                            hsWifiPrintDriver.CR();
                        }else if(taxType.equals(TaxType.VAT)){


                            if(isPrintGrossAmount ){
                                netAmountOrTotal="Gross Amount: "+GeneralMethods.formatNumber(mContext,sale.getTotalAmount().doubleValue())+" المبلغ الإجمالي";
                                hsWifiPrintDriver.WIFI_Write(netAmountOrTotal);
                                hsWifiPrintDriver.LF();
                                hsWifiPrintDriver.CR();
                            }
                            netAmountOrTotal="Total Before VAT: "+GeneralMethods.formatNumber(mContext,sale.getAmount().doubleValue())+" الخاضعة للضريبة";
                            hsWifiPrintDriver.WIFI_Write(netAmountOrTotal);
                            hsWifiPrintDriver.LF();
                            hsWifiPrintDriver.CR();
                            netAmountOrTotal="VAT Amount: "+GeneralMethods.formatNumber(mContext,sale.getTaxAmount().doubleValue())+" قيمة الضريبة";
                            hsWifiPrintDriver.WIFI_Write(netAmountOrTotal);
                            hsWifiPrintDriver.LF();
                            hsWifiPrintDriver.CR();
                            if (isEnabledKFCess) {
                                netAmountOrTotal = "KFCess: " + GeneralMethods.formatNumber(mContext, sale.getKfCessAmount() == null ? 0.0 : sale.getKfCessAmount());
                                hsWifiPrintDriver.WIFI_Write(netAmountOrTotal);
                                hsWifiPrintDriver.LF();
                                hsWifiPrintDriver.CR();
                            }
                            if (isEnabledCess) {
                                netAmountOrTotal = "Cess Amt: " + GeneralMethods.formatNumber(mContext, sale.getCessAmount() == null ? 0.0 : sale.getCessAmount());
                                hsWifiPrintDriver.WIFI_Write(netAmountOrTotal);
                                hsWifiPrintDriver.LF();
                                hsWifiPrintDriver.CR();

                                netAmountOrTotal = "Add Cess: " + GeneralMethods.formatNumber(mContext, sale.getAddCessAmount() == null ? 0.0 : sale.getAddCessAmount());
                                hsWifiPrintDriver.WIFI_Write(netAmountOrTotal);
                                hsWifiPrintDriver.LF();
                                hsWifiPrintDriver.CR();

                            }
                            netAmountOrTotal = "VAT Inclusive Amount: " + GeneralMethods.formatNumber(mContext, sale.getGrossAmount().doubleValue());
                            hsWifiPrintDriver.WIFI_Write(netAmountOrTotal);
                            hsWifiPrintDriver.LF();
                            hsWifiPrintDriver.CR();

                            if(isPrintBillDiscount){
                                netAmountOrTotal="Bill Discount: "+ GeneralMethods.formatNumber(mContext,sale.getDiscount().doubleValue())+" خصم";
                                hsWifiPrintDriver.WIFI_Write(netAmountOrTotal);
                                hsWifiPrintDriver.LF();
                                hsWifiPrintDriver.CR();
                            }
                            if(isPrintOtherExpense){
                                netAmountOrTotal="Other Expense: "+GeneralMethods.formatNumber(mContext,sale.getOtherExpense().doubleValue())+" تكلفة أخرى";
                                hsWifiPrintDriver.WIFI_Write(netAmountOrTotal);
                                hsWifiPrintDriver.LF();
                                hsWifiPrintDriver.CR();
                            }
                            if(isPrintFreightCharge){
                                netAmountOrTotal="Freight Charge: "+GeneralMethods.formatNumber(mContext,sale.getFreightCharge().doubleValue())+" تكلفة أخرى";
                                hsWifiPrintDriver.WIFI_Write(netAmountOrTotal);
                                hsWifiPrintDriver.LF();
                                hsWifiPrintDriver.CR();
                            }
                            if(isPrintRoundOff){
                                netAmountOrTotal="Round Off: "+GeneralMethods.formatNumber(mContext,sale.getRoundOff().doubleValue())+" قطع دائري";
                                hsWifiPrintDriver.WIFI_Write(netAmountOrTotal);
                                hsWifiPrintDriver.LF();
                                hsWifiPrintDriver.CR();
                            }

                            netAmountOrTotal="Bill Amount: "+GeneralMethods.formatNumber(mContext,sale.getNetAmount().doubleValue())+" قيمة الفاتورة";
                            hsWifiPrintDriver.WIFI_Write(netAmountOrTotal);
                            hsWifiPrintDriver.LF();
                            hsWifiPrintDriver.CR();
                        }else{
                            if(isEnabledKFCess){
                                netAmountOrTotal="KFCess: "+GeneralMethods.formatNumber(mContext,sale.getKfCessAmount()==null?0.0:sale.getKfCessAmount());
                                hsWifiPrintDriver.WIFI_Write(netAmountOrTotal);
                                hsWifiPrintDriver.LF();
                                hsWifiPrintDriver.CR();
                            }
                            if(isEnabledCess){
                                netAmountOrTotal="Cess Amt: "+GeneralMethods.formatNumber(mContext,sale.getCessAmount()==null?0.0:sale.getCessAmount());
                                hsWifiPrintDriver.WIFI_Write(netAmountOrTotal);
                                hsWifiPrintDriver.LF();
                                hsWifiPrintDriver.CR();

                                netAmountOrTotal="Add Cess: "+GeneralMethods.formatNumber(mContext,sale.getAddCessAmount()==null?0.0:sale.getAddCessAmount());
                                hsWifiPrintDriver.WIFI_Write(netAmountOrTotal);
                                hsWifiPrintDriver.LF();
                                hsWifiPrintDriver.CR();

                            }
                            if(isPrintBillDiscount){
                                netAmountOrTotal="Bill Discount: "+ GeneralMethods.formatNumber(mContext,sale.getDiscount().doubleValue())+" خصم";
                                hsWifiPrintDriver.WIFI_Write(netAmountOrTotal);
                                hsWifiPrintDriver.LF();
                                hsWifiPrintDriver.CR();
                            }
                            if(isPrintOtherExpense){
                                netAmountOrTotal="Other Expense: "+GeneralMethods.formatNumber(mContext,sale.getOtherExpense().doubleValue())+" تكلفة أخرى";
                                hsWifiPrintDriver.WIFI_Write(netAmountOrTotal);
                                hsWifiPrintDriver.LF();
                                hsWifiPrintDriver.CR();
                            }
                            if(isPrintFreightCharge){
                                netAmountOrTotal="Freight Charge: "+GeneralMethods.formatNumber(mContext,sale.getFreightCharge().doubleValue())+" تكلفة أخرى";
                                hsWifiPrintDriver.WIFI_Write(netAmountOrTotal);
                                hsWifiPrintDriver.LF();
                                hsWifiPrintDriver.CR();
                            }
                            if(isPrintRoundOff){
                                netAmountOrTotal="Round Off: "+GeneralMethods.formatNumber(mContext,sale.getRoundOff().doubleValue())+" قطع دائري";
                                hsWifiPrintDriver.WIFI_Write(netAmountOrTotal);
                                hsWifiPrintDriver.LF();
                                hsWifiPrintDriver.CR();
                            }

                            netAmountOrTotal="Bill Amount: "+GeneralMethods.formatNumber(mContext,sale.getNetAmount().doubleValue())+" قيمة الفاتورة";
                            hsWifiPrintDriver.WIFI_Write(netAmountOrTotal);
                            hsWifiPrintDriver.LF();
                            hsWifiPrintDriver.CR();
                        }

                    }
                    hsWifiPrintDriver.WIFI_Write(divider);

                    String paymentMode="",receivedAmount="";

                    // payment types: 0 cash, 1 card, 2 credit, 3 cash and card
                    if(sale.getPaymentType().equals(0)){
                        paymentMode=""+"CASH";
                        receivedAmount="Received:"+GeneralMethods.formatNumber(mContext,sale.getCashReceived())+" Return:"+GeneralMethods.formatNumber(mContext,sale.getReturnedAmount());


                    }else if(sale.getPaymentType().equals(1)){
                        paymentMode=""+"CARD";
                        receivedAmount="Received:"+GeneralMethods.formatNumber(mContext,sale.getCardReceived());

                    }else if(sale.getPaymentType().equals(2)){
                        paymentMode=""+"CREDIT";
                        receivedAmount="";

                    }else if(sale.getPaymentType().equals(3)){
                        paymentMode=""+"";
                        receivedAmount="Cash:"+GeneralMethods.formatNumber(mContext,sale.getCashReceived())+" Card:"+GeneralMethods.formatNumber(mContext,sale.getCardReceived())+" Return:"+GeneralMethods.formatNumber(mContext,sale.getReturnedAmount());

                    }else {
                        paymentMode="";
                        receivedAmount="";
                    }

                    hsWifiPrintDriver.LF();
                    hsWifiPrintDriver.CR();

                    if(isPrintPaymentMode){
                        String paymode="Payment Mode:"+paymentMode+" طريقة الدفع";
                        hsWifiPrintDriver.WIFI_Write(paymode);
                        hsWifiPrintDriver.LF();
                        hsWifiPrintDriver.CR();
                    }

                    if(isPrintPaymentRef){
                        String paymentRef="";
                        if(sale.getPaymentRef()!=null && !sale.getPaymentRef().isEmpty()) {
                            paymentRef = "Reference No: " + sale.getPaymentRef();
                            hsWifiPrintDriver.WIFI_Write(paymentRef);
                            hsWifiPrintDriver.LF();
                            hsWifiPrintDriver.CR();
                        }
                    }

                    if(isReceivedAmount){
                        hsWifiPrintDriver.WIFI_Write(receivedAmount);
                        hsWifiPrintDriver.LF();
                        hsWifiPrintDriver.CR();
                    }

                    // The balance depends on the payment type. With cash, 500 received on a 420
                    // sale with 80 returned gives 500-420-80 = 0. Credit prints sale minus return.
                    // Card subtracts from card received, and type 3 subtracts from cash plus card.
                    // Any other type prints 0.
                    if(isPrintBalanceAmount){
                        Double saleAmount=sale.getNetAmount();
                        Double cashReceived=sale.getCashReceived();
                        Double cardReceived=sale.getCardReceived();
                        Double returnAmount=sale.getReturnedAmount();

                        Integer transType=sale.getPaymentType();
                        Double netBalanceAmount=0.0;
                        if(transType.equals(0)){
                            netBalanceAmount=cashReceived-saleAmount-returnAmount;
                        }else if(transType.equals(1)){
                            netBalanceAmount=cardReceived-saleAmount-returnAmount;
                        }
                        else if(transType.equals(2)){
                            netBalanceAmount=(saleAmount-returnAmount);
                        }else if(transType.equals(3)){
                            netBalanceAmount=cashReceived+cardReceived-saleAmount-returnAmount;
                        }
                        String modeOfPaymentLable = "Balance :"+ GeneralMethods.formatNumber(mContext, netBalanceAmount.doubleValue())+" مبلغ الرصيد" ;
                        hsWifiPrintDriver.WIFI_Write(modeOfPaymentLable);
                        hsWifiPrintDriver.LF();
                        hsWifiPrintDriver.CR();
                    }

                    if(isPartyBalance){ //party Balance
                        netAmountOrTotal="Party Balance: "+GeneralMethods.formatNumber(mContext,partyBalance.doubleValue())+" الرصيد الدفتري";
                        hsWifiPrintDriver.WIFI_Write(netAmountOrTotal);
                        hsWifiPrintDriver.LF();
                        hsWifiPrintDriver.CR();
                    }

                    if(isPrintSalesman){ //sales man
                        netAmountOrTotal="Sales man : "+ (sale.getUserName()==null?"":sale.getUserName())+" مندوب المبيعات";
                        hsWifiPrintDriver.WIFI_Write(netAmountOrTotal);
                        hsWifiPrintDriver.LF();
                        hsWifiPrintDriver.CR();
                    }

                    if(isPrintCompanyBankInfo){
                        hsWifiPrintDriver.WIFI_Write("::Bank Details::");
                        hsWifiPrintDriver.LF();
                        hsWifiPrintDriver.CR();
                        hsWifiPrintDriver.WIFI_Write("Bank: "+companyBankName);
                        hsWifiPrintDriver.LF();
                        hsWifiPrintDriver.CR();
                        hsWifiPrintDriver.WIFI_Write("Acc No: "+companyBankAccNo);
                        hsWifiPrintDriver.LF();
                        hsWifiPrintDriver.CR();
                        hsWifiPrintDriver.WIFI_Write("IFSC: "+companyBankIFSC);
                        hsWifiPrintDriver.LF();
                        hsWifiPrintDriver.CR();
                    }else if(isPrintStoreBankInfo){
                        hsWifiPrintDriver.WIFI_Write("::Bank Details::");
                        hsWifiPrintDriver.LF();
                        hsWifiPrintDriver.CR();
                        hsWifiPrintDriver.WIFI_Write("Bank: "+storeBankName);
                        hsWifiPrintDriver.LF();
                        hsWifiPrintDriver.CR();
                        hsWifiPrintDriver.WIFI_Write("Acc No: "+storeBankAccNo);
                        hsWifiPrintDriver.LF();
                        hsWifiPrintDriver.CR();
                        hsWifiPrintDriver.WIFI_Write("IFSC: "+storeBankIFSC);
                        hsWifiPrintDriver.LF();
                        hsWifiPrintDriver.CR();
                    }


                    // Notes come first, followed by a newline and the terms when that flag is on.
                    // With the flag on and empty terms, the string is "\n", so the block still
                    // prints. Center alignment set here stays in effect for the rest of the copy.
                    String termsAndNotes=(sale.getNotes()==null?"":sale.getNotes())+(isPrintTermsAndConditions?"\n"+termsAndConditions:"");

                    if(termsAndNotes!=null && !termsAndNotes.isEmpty()){
                        hsWifiPrintDriver.SetAlignMode((byte)1);
                        hsWifiPrintDriver.WIFI_Write(termsAndNotes);
                        hsWifiPrintDriver.LF();
                        hsWifiPrintDriver.CR();
                    }


                    if(isPrintSignature){
                        hsWifiPrintDriver.WIFI_Write(divider);
                        hsWifiPrintDriver.LF();
                        hsWifiPrintDriver.CR();
                        hsWifiPrintDriver.SetAlignMode((byte)1);

                        hsWifiPrintDriver.WIFI_Write("For "+companyname);
                        hsWifiPrintDriver.LF();
                        hsWifiPrintDriver.CR();

                        // Three blank lines separate "For <company>" from the signature text.
                        hsWifiPrintDriver.LF();
                        hsWifiPrintDriver.CR();
                        hsWifiPrintDriver.LF();
                        hsWifiPrintDriver.CR();
                        hsWifiPrintDriver.LF();
                        hsWifiPrintDriver.CR();

                        hsWifiPrintDriver.WIFI_Write(signatureText);
                        hsWifiPrintDriver.LF();
                        hsWifiPrintDriver.CR();
                    }

                    if(isPrintQRCODE){
                        // The QR image is built from the company name, company GST number, sale
                        // date, net amount and tax amount. It prints only when the generator
                        // returns a bitmap, and mode 56 is set again for it.
                        Bitmap bitmap=  GeneralMethods.generateInvoiceQRCodeImageThermal(mContext,companyname, companyGstNumber,sale.getSalesDate(),  sale.getNetAmount(), sale.getTaxAmount());

                        if(bitmap != null) {
                            hsWifiPrintDriver.SetAlignMode((byte)1);
                            hsWifiPrintDriver.SetCharacterPrintMode((byte)(56));
                            printImage(hsWifiPrintDriver, bitmap, 0);
                            hsWifiPrintDriver.LF();
                            hsWifiPrintDriver.CR();
                        }
                    }
                    if(!isHideBranding){
                        hsWifiPrintDriver.LF();
                        hsWifiPrintDriver.CR();

                        // Normal character mode is restored before the branding text, because the
                        // QR step may have left mode 56 on.
                        hsWifiPrintDriver.SetCharacterPrintMode((byte)0);
                        hsWifiPrintDriver.WIFI_Write(mContext.getResources().getString(R.string.CompanyBranding));
                    }


                    // Four blank lines separate the last printed text from the partial cut.
                    hsWifiPrintDriver.LF();
                    hsWifiPrintDriver.CR();
                    hsWifiPrintDriver.LF();
                    hsWifiPrintDriver.CR();
                    hsWifiPrintDriver.LF();
                    hsWifiPrintDriver.CR();
                    hsWifiPrintDriver.LF();
                    hsWifiPrintDriver.CR();
                    hsWifiPrintDriver.PartialCutPaper();

                }/*for ends*/

                // The drawer is opened once per job, after all copies, on pin 0 with the on and
                // off times given here.
                byte PIN_DEFAULT_ON_TIME=5;
                byte PIN_DEFAULT_OFF_TIME=0;
                byte PIN=0;
                hsWifiPrintDriver.OpenDrawer(PIN,PIN_DEFAULT_ON_TIME,PIN_DEFAULT_OFF_TIME);
                // Posted only after every write of this job has been issued on the print thread,
                // so the stop check runs on the handler's thread.
                mHandler.post(mUpdateProductList);


            }
        }).start();
    }


}
