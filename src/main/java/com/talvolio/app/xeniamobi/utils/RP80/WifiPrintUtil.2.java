package com.talvolio.app.xeniamobi.utils.RP80;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import com.google.zxing.BarcodeFormat;
import com.journeyapps.barcodescanner.BarcodeEncoder;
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
 * Builds a sale receipt as plain text lines and sends it to a network printer through the shared
 * HsWifiPrintDriver instance. Print flags are read from companySettingsMap, and the layout widths
 * follow the device's printing size. Whatever fills the map must do so before print_EN_Sale is
 * called, because the worker thread reads it once at the start of each job.
 */
public class WifiPrintUtil {
    DeviceInfoService deviceInfoService = new DeviceInfoService();
    CompanySettingService companySettingService = new CompanySettingService();
    CustomerService customerService = new CustomerService();
    ProductService productService = new ProductService();
    AccountLedgerService accountLedgerService = new AccountLedgerService();
    HashMap<String, String> companySettingsMap = new HashMap<String, String>();
    StoreService storeService = new StoreService();
    KOTService kotService = new KOTService();
    CompanyService companyService = new CompanyService();
    /**
     * Handler() binds to the Looper of the thread that constructs this object. That thread must
     * have a Looper, or construction throws. mUpdateProductList then runs on that thread, not on
     * the print thread.
     */
    final Handler mHandler = new Handler();
    // Releases the printer drivers after a job when the printer is shared
    final Runnable mUpdateProductList = new Runnable() {
        @Override
        public void run() {
            if (SettingService.isSharedPrinter().intValue() == 1) {
                HsBluetoothPrintDriver.getInstance().stop();
                HsUsbPrintDriver.getInstance().stop();
                HsWifiPrintDriver.getInstance().stop();
            }
        }
    };
    /**
     * Used from the print thread for the device ID, number formatting, QR generation and resource
     * strings.
     */
    private Context mContext;
    /**
     * The company type is read from here, not from the company found through the device, so the
     * two can differ.
     */
    Company mCompany;

    /**
     * Runs the whole job on a new background thread and returns at once. No result or error
     * reaches the caller, and an exception on the thread ends the job part way through. mContext
     * and mCompany must be set before calling: both are used on the thread, and mCompany.getType()
     * is read without a null check.
     */
    public void print_EN_Sale(final Sale sale) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.i("UsbPrintUtil", "Bluetooth Printing Started");
                companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HEADER");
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
                companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SHIPPING_ADDRESS");
                companySettingService.getIntegerSettingsFromMap(companySettingsMap, "PRINT_NO_OF_MINIMUM_ROWS", 0);
                Boolean printTaxDetails = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TAX_DETAILS");
                Boolean printReceivedAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_RECEIVED_AMOUNT");
                Boolean printBalanceAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BALANCE_AMOUNT");
                Boolean printSalesMan = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SALES_MAN");
                Boolean printPartyBalance = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_BALANCE");
                Boolean printItemCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ITEM_CODE");
                Boolean printHsnCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HSN_CODE");
                Boolean printRegionalName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_REGIONAL_NAME");
                Boolean printPaymentReference = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PAYMENT_REFERENCE");
                companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ORIGINAL_DUPLICATE");
                Boolean printTermsAndConditions = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TERMS_AND_CONDITIONS");
                String termsAndConditions = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_TERMS_AND_CONDITIONS", "");
                Boolean printSignature = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SIGNATURE");
                String signatureText = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SIGNATURE_TEXT", "");
                Boolean printPaymentMode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PAYMENT_MODE");
                Boolean printKFCess = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_KF_CESS");
                Boolean printCess = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_CESS");
                Boolean enableCompositScheme = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_COMPOSIT_SCHEME");
                companySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");
                String billHeader = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SALE_HEADER", "SALE");
                Boolean printTotalBeforeTax = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_GROSS_AMOUNT");
                Boolean printDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_DISCOUNT");
                Boolean printBillDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BILL_DISCOUNT");
                Boolean printBillInvoiceDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BILL_INVOICE_DISCOUNT");
                Boolean printOtherExpense = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_OTHER_EXPENSE");
                Boolean printFreightCharge = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_FREIGHT_CHARGE");
                Boolean printRoundOff = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ROUND_OFF");
                Boolean printQR = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_QR_CODE");
                Boolean printUpiQr = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_UPI_QR_CODE");
                Boolean hideBranding = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "HIDE_COMPANY_BRANDING");
                Boolean printWaiterName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_KOT_WAITER");
                Boolean printTableName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_KOT_TABLE");
                Boolean printDiningType = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_KOT_DINING");
                // Printing size is read twice, here and in the 110 mm check. Both reads must agree
                // for the width branches to be consistent.
                boolean isEightyMM = SettingService.getPrintingSize().equals(PrintingSize.EIGHTY);

                StringAlign alignCenterJoin;
                StringAlign alignLeftJoin;
                StringAlign rightAligned;
                StringAlign invoiceNoAlign;
                StringAlign invoiceDateAlign;
                StringAlign itemHeaderAlign;
                StringAlign taxHeaderAlign;
                StringAlign qtyHeaderAlign;
                StringAlign priceHeaderAlign;
                StringAlign amountHeaderAlign;
                StringAlign itemRowAlign;
                StringAlign taxRowAlign;
                StringAlign qtyRowAlign;
                StringAlign priceRowAlign;
                StringAlign amountRowAlign;
                StringAlign totalLabelAlign;
                StringAlign totalQtyAlign;
                StringAlign totalAmountAlign;

                // Column widths in each branch always add up to the full line width of the first
                // three aligners. For 80 mm that is 48: the invoice row is 24+24, the item header
                // and rows are 19+5+8+8+8 (item, tax, qty, price, amount), and the total row is
                // 27+5+16. Change one width and another must shrink, or the columns run onto a
                // second line.
                if (isEightyMM){
                    alignCenterJoin = new StringAlign(48, 1);
                    alignLeftJoin = new StringAlign(48, 0);
                    rightAligned = new StringAlign(48, 2);
                    invoiceNoAlign = new StringAlign(24, 0);
                    invoiceDateAlign = new StringAlign(24, 2);
                    itemHeaderAlign = new StringAlign(19, 0);
                    taxHeaderAlign = new StringAlign(5, 1);
                    qtyHeaderAlign = new StringAlign(8, 1);
                    priceHeaderAlign = new StringAlign(8, 2);
                    amountHeaderAlign = new StringAlign(8, 2);
                    itemRowAlign = new StringAlign(19, 0);
                    taxRowAlign = new StringAlign(5, 1);
                    qtyRowAlign = new StringAlign(8, 1);
                    priceRowAlign = new StringAlign(8, 2);
                    amountRowAlign = new StringAlign(8, 2);
                    totalLabelAlign = new StringAlign(27, 0);
                    totalQtyAlign = new StringAlign(5, 1);
                    totalAmountAlign = new StringAlign(16, 2);
                    // The composition scheme drops the tax column by giving it width 0 and gives
                    // its space to the item, price and amount columns. At 80 mm this is 20+8+10+10
                    // = 48. Quantity keeps its width of 8.
                    if(enableCompositScheme){
                        itemHeaderAlign = new StringAlign(20, 0);
                        taxHeaderAlign = new StringAlign(0, 1);
                        priceHeaderAlign = new StringAlign(10, 2);
                        amountHeaderAlign = new StringAlign(10, 2);
                        itemRowAlign = new StringAlign(20, 0);
                        taxRowAlign = new StringAlign(0, 1);
                        priceRowAlign = new StringAlign(10, 2);
                        amountRowAlign = new StringAlign(10, 2);
                    }
                }
                else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                    alignCenterJoin = new StringAlign(64, 1);
                    alignLeftJoin = new StringAlign(64, 0);
                    rightAligned = new StringAlign(64, 2);
                    invoiceNoAlign = new StringAlign(32, 0);
                    invoiceDateAlign = new StringAlign(32, 2);
                    itemHeaderAlign = new StringAlign(26, 0);
                    qtyHeaderAlign = new StringAlign(10, 1);
                    taxHeaderAlign = new StringAlign(8, 1);
                    priceHeaderAlign = new StringAlign(10, 2);
                    amountHeaderAlign = new StringAlign(10, 2);
                    itemRowAlign = new StringAlign(26, 0);
                    qtyRowAlign = new StringAlign(10, 1);
                    taxRowAlign = new StringAlign(8, 1);
                    priceRowAlign = new StringAlign(10, 2);
                    amountRowAlign = new StringAlign(10, 2);
                    totalLabelAlign = new StringAlign(36, 0);
                    totalQtyAlign = new StringAlign(8, 1);
                    totalAmountAlign = new StringAlign(20, 2);
                    if(enableCompositScheme){
                        itemHeaderAlign = new StringAlign(34, 0);
                        taxHeaderAlign = new StringAlign(0, 1);
                        priceHeaderAlign = new StringAlign(10, 2);
                        amountHeaderAlign = new StringAlign(10, 2);
                        itemRowAlign = new StringAlign(34, 0);
                        taxRowAlign = new StringAlign(0, 1);
                        priceRowAlign = new StringAlign(10, 2);
                        amountRowAlign = new StringAlign(10, 2);
                    }
                }
                else{
                    alignCenterJoin = new StringAlign(32, 1);
                    alignLeftJoin = new StringAlign(32, 0);
                    rightAligned = new StringAlign(32, 2);
                    invoiceNoAlign = new StringAlign(16, 0);
                    invoiceDateAlign = new StringAlign(16, 2);
                    itemHeaderAlign = new StringAlign(5, 0);
                    taxHeaderAlign = new StringAlign(5, 1);
                    qtyHeaderAlign = new StringAlign(6, 1);
                    priceHeaderAlign = new StringAlign(8, 2);
                    amountHeaderAlign = new StringAlign(8, 2);
                    itemRowAlign = new StringAlign(5, 0);
                    taxRowAlign = new StringAlign(5, 1);
                    qtyRowAlign = new StringAlign(6, 1);
                    priceRowAlign = new StringAlign(8, 2);
                    amountRowAlign = new StringAlign(8, 2);
                    totalLabelAlign = new StringAlign(10, 0);
                    totalQtyAlign = new StringAlign(6, 1);
                    totalAmountAlign = new StringAlign(16, 2);
                    if(enableCompositScheme){
                        itemHeaderAlign = new StringAlign(8, 0);
                        taxHeaderAlign = new StringAlign(0, 1);
                        priceHeaderAlign = new StringAlign(9, 2);
                        amountHeaderAlign = new StringAlign(9, 2);
                        itemRowAlign = new StringAlign(8, 0);
                        taxRowAlign = new StringAlign(0, 1);
                        priceRowAlign = new StringAlign(9, 2);
                        amountRowAlign = new StringAlign(9, 2);
                    }
                }
                // Defaults of GST, STATE and zero party balance stay in force when no customer,
                // ledger, device, store or company record is found.
                TaxType taxType = TaxType.GST;
                Customer customer = null;
                LocationType locationType = LocationType.STATE;
                Double partyBalance = 0.0;
                // The customer record and ledger balance are looked up only for a non-empty
                // customer uid. Otherwise the receipt uses the sale's own customer name.
                if(sale.getCustomerUid() != null && !sale.getCustomerUid().isEmpty()){
                    customer = customerService.findByUid(sale.getCustomerUid());
                    AccountLedger accountLedger = accountLedgerService.findPartyWithBalance(sale.getCustomerUid());
                    if(accountLedger != null){
                        partyBalance = accountLedger.getBalance();
                    }
                }

                String companyLogo = null;
                String companyName = "";
                String companyAddress1 = null;
                String companyAddress2 = null;
                String companyCity = null;
                String companyState = null;
                String companyPinCode = null;
                String companyPhone = null;
                String companyEmail = null;
                String bankName = "";
                String bankAccountNo = "";
                String bankIfsc = "";
                String companyGSTNo = null;
                String taxRegLabel = "";
                String taxLabel = "";


                String storeName = null;
                String storeAddress1 = null;
                String storeAddress2 = null;
                String storeCity = null;
                String storeState =null;
                String storePinCode = null;
                String storePhone = null;
                String storeEmail = null;
                String storeBankName = "";
                String storeBankAccountNo = "";
                String storeBankIfsc = "";
                String storeGSTNo = null;

                // The device is matched by its Android secure ID, then its store, then the store's
                // company. A missing link leaves everything after it at its default. A store with
                // no company still fills the store fields.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if(deviceInfo != null){
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if(store != null){
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if(company != null){
                            companyLogo = company.getLogo();
                            companyName = company.getName();
                            companyAddress1 = company.getAddressLine1();
                            companyAddress2 = company.getAddressLine2();
                            companyGSTNo = company.getCompanyGSTNumber();
                            companyPinCode = company.getPinCode();
                            companyCity= company.getCity();
                            companyState = company.getState();
                            companyPhone = company.getBrandPhone();
                            companyEmail = company.getBrandEmail();
                            // Bank details and tax labels fall back to "" because they are later
                            // concatenated straight into printed text. A null would print as the
                            // word "null".
                            bankName = (company.getBankName() == null) ? "" : company.getBankName();
                            bankAccountNo = (company.getBankAccNo() == null) ? "" : company.getBankAccNo();
                            bankIfsc= (company.getBankIFSC() == null) ? "" : company.getBankIFSC();
                            taxRegLabel = (company.getTaxRegLabel() == null) ? "" : company.getTaxRegLabel();
                            taxLabel = (company.getTaxLabel() == null) ? "" : company.getTaxLabel();
                            // The tax type and location type chosen here drive every label and tax
                            // split later, in every copy.
                            taxType = company.getCompanyTaxType();
                            locationType = company.getCompanyLocationType();
                        }
                        storeName = store.getName();
                        storeAddress1 = store.getAddressLine1();
                        storeAddress2 = store.getAddressLine2();
                        storeGSTNo = store.getStoreGSTNumber();
                        storePinCode = store.getPinCode();
                        storeCity = store.getCity();
                        storeState = store.getState();
                        storePhone = store.getPhone();
                        storeEmail = store.getEmail();
                        storeBankName = (store.getBankName() == null) ? "" : store.getBankName();
                        storeBankAccountNo = (store.getBankAccNo() == null) ? "" : store.getBankAccNo();
                        storeBankIfsc= (store.getBankIFSC() == null) ? "" : store.getBankIFSC();
                    }
                }
                // Separator rule made by the centre aligner from an empty string with "-" as the
                // second argument. Its width follows the paper size chosen above. It is written
                // without a line feed, so the LF and CR that follow it end the line.
                String lineString = alignCenterJoin.format("", "-");
                // The driver is a shared singleton. Begin is called once, before all copies, not
                // once per copy.
                HsWifiPrintDriver mWifiDriver = HsWifiPrintDriver.getInstance();
                mWifiDriver.Begin();

                // Each pass of the loop prints one full copy, ending with a paper cut. A count of
                // 0 prints nothing, but the drawer and driver release below still run.
                Integer noOfPrint = SettingService.getNoOfPrint();
                Integer autoInclusiveSetting = SettingService.isItemTableInclusive();
                for (int i = 0; i < noOfPrint.intValue(); i++) {

                    // Resets the driver at the top of every copy. Alignment and character mode
                    // left over from the previous copy's footer would otherwise carry into the
                    // next header.
                    mWifiDriver.SetDefaultSetting();
                    mWifiDriver.SetAlignMode((byte) 1);
                    mWifiDriver.SetCharacterPrintMode((byte) 0x38);

                    // The logo prints only when one is stored and the flag is on. The header
                    // character mode set above also applies to it.
                    if (companyLogo != null && !companyLogo.isEmpty() && printCompanyLogo) {
                        // Only the text after the first comma is decoded, which drops a data-URI
                        // style prefix. With no comma, indexOf returns -1, so +1 gives 0 and the
                        // whole string is decoded. Base64.decode throws IllegalArgumentException
                        // on bad input, which ends this thread. BitmapFactory returns null for
                        // bytes it cannot decode.
                        String encodedImageString = companyLogo.substring(companyLogo.indexOf(",") + 1);
                        byte[] bytes = Base64.decode(encodedImageString, Base64.DEFAULT);
                        Bitmap decodedByte = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        printImage(mWifiDriver, decodedByte, 0);
                        mWifiDriver.LF();
                        mWifiDriver.CR();
                    }

                    if (companyName != null && !companyName.isEmpty() && printCompanyName) {
                        mWifiDriver.WIFI_Write(companyName);
                        mWifiDriver.LF();
                        mWifiDriver.CR();
                        Log.i("UsbPrintUtil", "Bluetooth Printing: company name printed");
                    }

                    // Only the logo and company name use the header character mode. Everything
                    // from the store name on is printed in mode 0x00.
                    mWifiDriver.SetCharacterPrintMode((byte) 0x00);
                    if (storeName != null && !storeName.isEmpty() && printStoreName) {
                        mWifiDriver.WIFI_Write(storeName);
                        mWifiDriver.LF();
                        mWifiDriver.CR();
                    }

                    // Company address takes precedence. Store address lines print only when the
                    // company address flag is off. Contact, email, tax number and bank details
                    // below use the same company-first rule.
                    if (printCompanyAddress) {
                        if (companyAddress1 != null && !companyAddress1.isEmpty()) {
                            mWifiDriver.WIFI_Write(companyAddress1);
                            mWifiDriver.LF();
                            mWifiDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: store address 1 printed");
                        }

                        if (companyAddress2 != null && !companyAddress2.isEmpty()) {
                            mWifiDriver.WIFI_Write(companyAddress2);
                            mWifiDriver.LF();
                            mWifiDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: store address 2 printed");
                        }

                        if (companyCity != null && !companyCity.isEmpty()) {
                            mWifiDriver.WIFI_Write(companyCity);
                            mWifiDriver.LF();
                            mWifiDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: city printed");
                        }

                        if (companyState != null && !companyState.isEmpty()) {
                            mWifiDriver.WIFI_Write(companyState);
                            mWifiDriver.LF();
                            mWifiDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: state printed");
                        }

                        if (companyPinCode != null && !companyPinCode.isEmpty()) {
                            mWifiDriver.WIFI_Write(companyPinCode);
                            mWifiDriver.LF();
                            mWifiDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: pincode printed");
                        }
                    } else if (printStoreAddress) {
                        if (storeAddress1 != null && !storeAddress1.isEmpty()) {
                            mWifiDriver.WIFI_Write(storeAddress1);
                            mWifiDriver.LF();
                            mWifiDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: store address 1 printed");
                        }

                        if (storeAddress2 != null && !storeAddress2.isEmpty()) {
                            mWifiDriver.WIFI_Write(storeAddress2);
                            mWifiDriver.LF();
                            mWifiDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: store address 2 printed");
                        }

                        if (storeCity != null && !storeCity.isEmpty()) {
                            mWifiDriver.WIFI_Write(storeCity);
                            mWifiDriver.LF();
                            mWifiDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: city printed");
                        }

                        if (storeState != null && !storeState.isEmpty()) {
                            mWifiDriver.WIFI_Write(storeState);
                            mWifiDriver.LF();
                            mWifiDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: state printed");
                        }

                        if (storePinCode != null && !storePinCode.isEmpty()) {
                            mWifiDriver.WIFI_Write(storePinCode);
                            mWifiDriver.LF();
                            mWifiDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: pincode printed");
                        }
                    }

                    if (printCompanyContact) {
                        if (companyPhone != null && !companyPhone.isEmpty()) {
                            mWifiDriver.WIFI_Write(companyPhone);
                            mWifiDriver.LF();
                            mWifiDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    } else if (printStoreContact) {
                        if (storePhone != null && !storePhone.isEmpty()) {
                            mWifiDriver.WIFI_Write(storePhone);
                            mWifiDriver.LF();
                            mWifiDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    }

                    if (printCompanyEmail) {
                        if (companyEmail != null && !companyEmail.isEmpty()) {
                            mWifiDriver.WIFI_Write(companyEmail);
                            mWifiDriver.LF();
                            mWifiDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    } else if (printStoreEmail) {
                        if (storeEmail != null && !storeEmail.isEmpty()) {
                            mWifiDriver.WIFI_Write(storeEmail);
                            mWifiDriver.LF();
                            mWifiDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    }

                    // The seller tax number label depends on tax type: "GSTIN" for GST, the
                    // company's taxRegLabel for GST_GLOBAL, "TRN" for anything else. With the flag
                    // on but no number stored, the label prints with an empty value.
                    String printString = "";
                    if(taxType.equals(TaxType.GST)){
                        if (printCompanyGstin) {
                            printString += "GSTIN : " + ((companyGSTNo == null) ? "" : companyGSTNo);
                        }
                        else if (printStoreGstin) {
                            printString += "GSTIN : " + ((storeGSTNo == null) ? "" : storeGSTNo);
                        }
                    }
                    else if(taxType.equals(TaxType.GST_GLOBAL)){
                        if (printCompanyGstin) {
                            printString += taxRegLabel + " : " + ((companyGSTNo == null) ? "" : companyGSTNo);
                        }
                        else if (printStoreGstin) {
                            printString += taxRegLabel + " : " + ((storeGSTNo == null) ? "" : storeGSTNo);
                        }
                    }
                    else{
                        if (printCompanyGstin) {
                            printString += "TRN : " + ((companyGSTNo == null) ? "" : companyGSTNo);
                        }
                        else if (printStoreGstin) {
                            printString += "TRN : " + ((storeGSTNo == null) ? "" : storeGSTNo);
                        }
                    }
                    if (printString != null && !printString.isEmpty()) {
                        mWifiDriver.WIFI_Write(printString);
                        mWifiDriver.LF();
                        mWifiDriver.CR();
                        Log.i("UsbPrintUtil", "Bluetooth Printing: GST printed");
                    }

                    mWifiDriver.WIFI_Write(billHeader);
                    mWifiDriver.LF();
                    mWifiDriver.CR();
                    Log.i("UsbPrintUtil", "Bluetooth Printing: Bill Header printed");
                    // A null prefix or number is treated as empty. For example, prefix "INV" and
                    // number 42 print "Inv.No:INV42". The sale date must be in
                    // yyyy-MM-dd'T'HH:mm:ss form. The next two lines show it as dd-MM-yyyy and as
                    // 12-hour hh:mm aa.
                    String column1 = invoiceNoAlign.format("Inv.No:" + (sale.getSalesNoPrefix() == null ? "" : sale.getSalesNoPrefix()) + "" + (sale.getSalesNo() == null ? "" : sale.getSalesNo()), null);
                    String column2 = invoiceDateAlign.format("Date:" + GeneralMethods.convertDateFormat(sale.getSalesDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy"), null);
                    // Switches to left alignment because the two cells are already padded to the
                    // full line width by their aligners.
                    mWifiDriver.SetAlignMode((byte) 0);
                    mWifiDriver.WIFI_Write(column1 + column2);
                    mWifiDriver.LF();
                    mWifiDriver.CR();
                    Log.i("UsbPrintUtil", "Bluetooth Printing: Invoice number printed");
                    mWifiDriver.WIFI_Write(rightAligned.format(GeneralMethods.convertDateFormat(sale.getSalesDate(), "yyyy-MM-dd'T'HH:mm:ss", "hh:mm aa"), null));

                    mWifiDriver.LF();
                    mWifiDriver.CR();

                    if((customer != null)){
                        String billToCompanyName = "Customer: " + ((customer.getCusName()) + "");
                        String billToCompanyAddress = "";
                        billToCompanyAddress += ((customer.getCusAddressLine1() == null || customer.getCusAddressLine1().isEmpty() ? "" : customer.getCusAddressLine1() + ", "));
                        billToCompanyAddress += ((customer.getCusAddressLine2() == null || customer.getCusAddressLine2().isEmpty() ? "" : customer.getCusAddressLine2() + ", "));
                        billToCompanyAddress += ((customer.getCusCity() == null || customer.getCusCity().isEmpty() ? "" : customer.getCusCity() + ", "));
                        // A missing pin code contributes a single space, not an empty string. So
                        // for a saved customer the address string is never empty, and the address
                        // line is always printed, possibly as blank.
                        billToCompanyAddress += ((customer.getCusPinCode() == null || customer.getCusPinCode().isEmpty() ? " " : customer.getCusPinCode() + ", "));
                        billToCompanyAddress += ((customer.getCusLandmark() == null || customer.getCusLandmark().isEmpty() ? "" : customer.getCusLandmark() + ", "));
                        // The phone string always starts with "Ph: ", so this line is never empty.
                        // It prints even when the customer has no phone.
                        String billToCompanyPhone = "Ph: " +((customer.getCusPhone() == null || customer.getCusPhone().isEmpty() ? "" : customer.getCusPhone()));
                        // The party tax label follows the same rule as the seller's. GST gives
                        // "GSTIN: ", GST_GLOBAL gives the company's taxRegLabel, and anything else
                        // gives "TRN : ". Because the label alone is non-empty, only
                        // printPartyGstin decides whether the line prints.
                        String billToCompanyGST = (taxType.equals(TaxType.GST)) ? "GSTIN: " : ((taxType.equals(TaxType.GST_GLOBAL)) ? taxRegLabel + " : " : "TRN : ");
                        billToCompanyGST += ((sale.getCustomerTaxRegNo() == null || sale.getCustomerTaxRegNo().isEmpty()) ? "" : sale.getCustomerTaxRegNo());

                        mWifiDriver.WIFI_Write(alignLeftJoin.format(billToCompanyName, null));
                        mWifiDriver.LF();
                        mWifiDriver.CR();
                        if(billToCompanyAddress != null && !billToCompanyAddress.isEmpty()){
                            mWifiDriver.WIFI_Write(alignLeftJoin.format(billToCompanyAddress, null));
                            mWifiDriver.LF();
                            mWifiDriver.CR();
                        }
                        if(billToCompanyPhone != null && !billToCompanyPhone.isEmpty()){
                            mWifiDriver.WIFI_Write(alignLeftJoin.format(billToCompanyPhone, null));
                            mWifiDriver.LF();
                            mWifiDriver.CR();
                        }
                        if(billToCompanyGST != null && !billToCompanyGST.isEmpty() && printPartyGstin){
                            mWifiDriver.WIFI_Write(alignLeftJoin.format(billToCompanyGST, null));
                            mWifiDriver.LF();
                            mWifiDriver.CR();
                        }
                    }else{
                        // With no saved customer, the free-text name on the sale is used. The
                        // address stays empty, so the address block below never prints for this
                        // case.
                        String billToCompanyName = "Customer: " + ((sale.getCustomerName() == null || sale.getCustomerName().isEmpty() ? "" : sale.getCustomerName()));
                        String billToCompanyAddress = "";
                        String billToCompanyGST = (taxType.equals(TaxType.GST)) ? "GSTIN: " : ((taxType.equals(TaxType.GST_GLOBAL)) ? taxRegLabel + " : " : "TRN : ");
                        billToCompanyGST += ((sale.getCustomerTaxRegNo() == null || sale.getCustomerTaxRegNo().isEmpty()) ? "" : sale.getCustomerTaxRegNo());

                        mWifiDriver.WIFI_Write(alignLeftJoin.format(billToCompanyName, null));
                        mWifiDriver.LF();
                        mWifiDriver.CR();
                        if(billToCompanyAddress != null && !billToCompanyAddress.isEmpty()){
                            mWifiDriver.WIFI_Write(alignLeftJoin.format(billToCompanyAddress , null));
                            mWifiDriver.LF();
                            mWifiDriver.CR();
                        }
                        if(billToCompanyGST != null && !billToCompanyGST.isEmpty() && printPartyGstin){
                            mWifiDriver.WIFI_Write(alignLeftJoin.format(billToCompanyGST, null));
                            mWifiDriver.LF();
                            mWifiDriver.CR();
                        }
                    }
                    // Extras text is printed as the vehicle number, and only when it is non-empty.
                    if(sale.getExtras() != null && !sale.getExtras().isEmpty()){
                        String vehichleNo = "Vehicle Number:" + ((sale.getExtras() == null) ? "" :sale.getExtras());
                        mWifiDriver.WIFI_Write(alignLeftJoin.format(vehichleNo , null));
                        mWifiDriver.LF();
                        mWifiDriver.CR();
                    }
                    // Waiter, table and dining type lines print only for restaurant companies,
                    // each behind its own flag.
                    if(mCompany.getType().equals(CompanyType.RESTAURANT)){
                        if(printWaiterName){
                            String waiterName = "--";
                            try {
                                if(sale.getSaleKotUid() != null){
                                    // getSaleKotUid holds a JSON array of KOT ids, and only the
                                    // first id is used to find the waiter. Malformed text throws
                                    // JSONException, and so does an empty array at getString(0).
                                    // Both cases end with "--", which then falls back to the
                                    // sale's user name.
                                    JSONArray jsonArray = new JSONArray(sale.getSaleKotUid());
                                    waiterName = kotService.findWaiterByID(jsonArray.getString(0));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                waiterName = "--";
                            }
                            // When the KOT has no waiter, falls back to the sale's user name. If
                            // that is also null, it prints "--".
                            if(waiterName == null || waiterName.equals("--")){
                                waiterName = (sale.getUserName() == null) ? "--" : sale.getUserName();
                            }
                            waiterName = "Waiter:" + waiterName;
                            mWifiDriver.WIFI_Write(alignLeftJoin.format(waiterName , null));
                            mWifiDriver.LF();
                            mWifiDriver.CR();
                        }
                        if(printTableName){
                            String tableName = "--";
                            try {
                                if(sale.getSaleKotUid() != null){
                                    // The table is looked up the same way, from the first KOT id
                                    // only. A parse failure or an empty array prints "Table :--".
                                    JSONArray jsonArray = new JSONArray(sale.getSaleKotUid());
                                    tableName = kotService.findTableByID(jsonArray.getString(0));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                tableName = "--";
                            }
                            String tableNameDisplay = "Table :" + (tableName == null ? "--" : tableName);
                            mWifiDriver.WIFI_Write(alignLeftJoin.format(tableNameDisplay , null));
                            mWifiDriver.LF();
                            mWifiDriver.CR();
                        }
                        if(printDiningType){
                            String diningType = GeneralMethods.getDiningTypes(sale.getSaleDinningType());
                            String diningTypeDisplay = "Dining Type:" + (diningType == null ? "--" : diningType);
                            mWifiDriver.WIFI_Write(alignLeftJoin.format(diningTypeDisplay , null));
                            mWifiDriver.LF();
                            mWifiDriver.CR();
                        }
                    }
                    mWifiDriver.WIFI_Write(lineString);
                    String headerLine;
                    if(enableCompositScheme){
                        headerLine = itemHeaderAlign.format("ITEM", null) + qtyHeaderAlign.format("QTY", null)
                                + priceHeaderAlign.format("PRICE", null) + amountHeaderAlign.format("AMOUNT", null);
                    }
                    else{
                        String taxLabel2;
                        if(taxType.equals(TaxType.GST)){
                            taxLabel2 = "GST";
                        }
                        else if(taxType.equals(TaxType.GST_GLOBAL)){
                            taxLabel2 = taxLabel;
                        }
                        else{
                            taxLabel2 = "VAT";
                        }
                        headerLine = itemHeaderAlign.format("ITEM", null) + taxHeaderAlign.format(taxLabel2, null)
                                + qtyHeaderAlign.format("QTY", null) + priceHeaderAlign.format("PRICE", null)
                                + amountHeaderAlign.format("AMOUNT", null);
                    }
                    mWifiDriver.LF();
                    mWifiDriver.CR();
                    mWifiDriver.WIFI_Write(headerLine);
                    mWifiDriver.LF();
                    mWifiDriver.CR();
                    mWifiDriver.WIFI_Write(lineString);

                    // Groups the line amount (getAmount) by tax percent. For example, items at 5%
                    // worth 100 and 50 give {5.0: 150.0}. Keys are Doubles, so two rates merge
                    // only when they are exactly equal. HashMap gives no iteration order, so the
                    // rate rows further down print in no fixed order.
                    Double totalQty = 0.0;
                    // Taxable amount per tax rate
                    HashMap<Double, Double> taxMap = new HashMap<Double, Double>();
                    for (SaleLineItem lineItem : sale.getSaleLineItems()) {
                        Product product = productService.findByUid(lineItem.getItemUid());
                        Double taxAmt = 0.0;
                        Double itemRate = lineItem.getItemRate() == null ? 0.00 : lineItem.getItemRate() ;
                        Double discount = lineItem.getDiscountPerc() == null ? 0.00 : lineItem.getDiscountPerc();
                        Double taxPer = lineItem.getTaxPer() == null ? 0.00 : lineItem.getTaxPer() ;
                        Double kfCessPer = lineItem.getKfCessPer() == null ? 0.00 : lineItem.getKfCessPer();
                        Double cessPer = lineItem.getCessPer() == null ? 0.00 : lineItem.getCessPer();
                        Double additionalCessRate = lineItem.getAddCessRate() == null ? 0.00 : lineItem.getAddCessRate();
                        if(taxMap.containsKey(taxPer)){
                            taxAmt = taxMap.get(taxPer);
                        }
                        taxMap.put(taxPer,((taxAmt + (lineItem.getAmount() == null ? 0.00 : lineItem.getAmount()))));
                        // Quantities are summed as plain numbers across all lines, whatever their
                        // units. Each line's quantity is unboxed, so it must be non-null.
                        totalQty += lineItem.getQty();

                        String itemPrice;
                        String itemAmount;

                        // Inclusive mode (setting value 1) shows net price and net amount per
                        // line, and the total below then uses the sale's gross amount. Any other
                        // value shows gross price, gross amount and the sale total. Rows and total
                        // switch together, so keep them in step.
                        if(autoInclusiveSetting.intValue() == 1){
                            itemPrice = GeneralMethods.formatNumber(mContext, GeneralMethods.getNetPrice(mContext, itemRate, discount, taxPer, lineItem.getSalesInc(), kfCessPer, cessPer, additionalCessRate));
                            itemAmount = GeneralMethods.formatNumber(mContext, lineItem.getNetAmount());
                        }
                        else{
                            itemPrice = GeneralMethods.formatNumber(mContext, GeneralMethods.getGrossPrice(mContext, itemRate, discount, taxPer, lineItem.getSalesInc(), kfCessPer, cessPer, additionalCessRate));
                            itemAmount = GeneralMethods.formatNumber(mContext, lineItem.getGrossAmount());
                        }

                        String itemLine;
                        if(enableCompositScheme){
                            // The item cell is padded from an empty string. Each row starts with
                            // blank space under the ITEM header, and the item name goes on its own
                            // full-width line above. At 80 mm this is 19 blank characters followed
                            // by the tax, qty, price and amount cells.
                            itemLine = itemRowAlign.format("", null) + qtyRowAlign.format(lineItem.getQty().toString(), null)
                                    + priceRowAlign.format(itemPrice, null) + amountRowAlign.format(itemAmount, null);
                        }
                        else{
                            itemLine = itemRowAlign.format("", null) + taxRowAlign.format(lineItem.getTaxPer().toString() + "%", null)
                                    + qtyRowAlign.format(lineItem.getQty().toString(), null) + priceRowAlign.format(itemPrice, null)
                                    + amountRowAlign.format(itemAmount, null);
                        }
                        mWifiDriver.LF();
                        mWifiDriver.CR();
                        mWifiDriver.WIFI_Write(alignLeftJoin.format(lineItem.getItemName(), null));
                        mWifiDriver.LF();
                        mWifiDriver.CR();
                        // The product from findByUid is dereferenced only when the regional name,
                        // item code or HSN flag is on. A product must therefore exist for every
                        // line item whenever any of those three flags is enabled.
                        if(printRegionalName && product.getRegionalName() != null && !product.getRegionalName().isEmpty()){
                            mWifiDriver.WIFI_Write(alignLeftJoin.format(product.getRegionalName(), null));
                            mWifiDriver.LF();
                            mWifiDriver.CR();
                        }
                        if(printItemCode && product.getCode() != null && !product.getCode().isEmpty()){
                            mWifiDriver.WIFI_Write(alignLeftJoin.format("Code: "+product.getCode(), null));
                            mWifiDriver.LF();
                            mWifiDriver.CR();
                        }
                        if(printHsnCode && product.getHsnCode() != null && !product.getHsnCode().isEmpty()){
                            mWifiDriver.WIFI_Write(alignLeftJoin.format("HSN: "+product.getHsnCode(), null));
                            mWifiDriver.LF();
                            mWifiDriver.CR();
                        }
                        mWifiDriver.WIFI_Write(itemLine);
                    }
                    mWifiDriver.LF();
                    mWifiDriver.CR();

                    mWifiDriver.WIFI_Write(lineString);
                    String totalAmount;
                    if(autoInclusiveSetting.intValue() == 1){
                        totalAmount = GeneralMethods.formatNumber(mContext, sale.getGrossAmount());

                    }
                    else{
                        totalAmount = GeneralMethods.formatNumber(mContext, sale.getTotalAmount());
                    }

                    String totalLine = totalLabelAlign.format("Total", null)
                            + totalQtyAlign.format(GeneralMethods.formatNumber(mContext, totalQty), null)
                            + totalAmountAlign.format(totalAmount, null);
                    mWifiDriver.LF();
                    mWifiDriver.CR();
                    mWifiDriver.WIFI_Write(totalLine);
                    mWifiDriver.LF();
                    mWifiDriver.CR();
                    mWifiDriver.WIFI_Write(lineString);

                    if(printDiscount){
                        String discountLine = "Discount: " + GeneralMethods.formatNumber(mContext, (sale.getItemDiscount() == null) ? 0.00 : sale.getItemDiscount());
                        mWifiDriver.WIFI_Write(rightAligned.format(discountLine, null));
                        mWifiDriver.LF();
                        mWifiDriver.CR();
                    }

                    if(printBillInvoiceDiscount){
                        // This and the other unguarded sale totals (discount, other expense,
                        // freight, round off, net amount) are unboxed with doubleValue. They must
                        // be non-null whenever their line is printed.
                        String discountLine = "Invoice Discount : " + GeneralMethods.formatNumber(mContext, sale.getInvoiceDiscount().doubleValue());
                        mWifiDriver.WIFI_Write(rightAligned.format(discountLine, null));
                        mWifiDriver.LF();
                        mWifiDriver.CR();
                    }
                    // Under the composition scheme the whole tax breakdown and its closing rule
                    // are skipped.
                    if(!enableCompositScheme){
                        if(printTaxDetails){
                            String headerLabelTax = " " + amountRowAlign.format("Gross", null) + amountRowAlign.format("Tax", null);
                            mWifiDriver.LF();
                            mWifiDriver.CR();
                            mWifiDriver.SetAlignMode((byte) 2);
                            mWifiDriver.WIFI_Write(headerLabelTax);
                            for (Map.Entry<Double, Double> map : taxMap.entrySet()) {
                                // The toString and valueOf round trip returns the same Double
                                // values as the map entry.
                                Double taxRate = Double.valueOf(map.getKey().toString());
                                Double taxableAmount = Double.valueOf(map.getValue().toString());
                                if(taxType.equals(TaxType.GST)){
                                    Double taxp = taxRate / 2.0;
                                    Double taxp2 = taxRate / 2.0;
                                    Double ta1 = taxableAmount * (taxp / 100.0);
                                    Double ta2 = taxableAmount * (taxp2 / 100.0);
                                    String taxLabel1;
                                    String taxLabel2;
                                    // A STATE location pairs CGST with SGST. Every other location
                                    // type pairs CGST with UTGST. CGST is always written first.
                                    if(locationType.equals(LocationType.STATE)){
                                        taxLabel1 = "CGST@" + taxp +"%";
                                        taxLabel2 = "SGST@" + taxp2 +"%";
                                    }
                                    else{
                                        taxLabel1 = "CGST@" + taxp +"%";
                                        taxLabel2 = "UTGST@" + taxp2 +"%";
                                    }
                                    String taxString = taxLabel1 + " "
                                            + amountRowAlign.format(GeneralMethods.formatNumber(mContext, taxableAmount), null)
                                            + amountRowAlign.format(GeneralMethods.formatNumber(mContext, ta1), null);
                                    String taxString1 = taxLabel2 + " "
                                            + amountRowAlign.format(GeneralMethods.formatNumber(mContext, taxableAmount), null)
                                            + amountRowAlign.format(GeneralMethods.formatNumber(mContext, ta2), null);
                                    mWifiDriver.LF();
                                    mWifiDriver.CR();
                                    mWifiDriver.WIFI_Write(taxString);
                                    mWifiDriver.LF();
                                    mWifiDriver.CR();
                                    mWifiDriver.WIFI_Write(taxString1);
                                }
                                else if(taxType.equals(TaxType.GST_GLOBAL)){
                                    // GST_GLOBAL prints one row per rate, labelled with the
                                    // company's tax label. For example, 5% on a taxable 200 gives
                                    // a tax of 10.
                                    Double ta1 = taxableAmount * (taxRate / 100.0);
                                    String taxLabel1 = taxLabel+"@" + taxRate +"%";
                                    String taxString = taxLabel1 + " "
                                            + amountRowAlign.format(GeneralMethods.formatNumber(mContext, taxableAmount), null)
                                            + amountRowAlign.format(GeneralMethods.formatNumber(mContext, ta1), null);
                                    mWifiDriver.LF();
                                    mWifiDriver.CR();
                                    mWifiDriver.WIFI_Write(taxString);
                                }
                                else{
                                    Double ta1 = taxableAmount * (taxRate / 100.0);
                                    String taxLabel1 = "VAT@" + taxRate +"%";
                                    String taxString = taxLabel1 + " "
                                            + amountRowAlign.format(GeneralMethods.formatNumber(mContext, taxableAmount), null)
                                            + amountRowAlign.format(GeneralMethods.formatNumber(mContext, ta1), null);
                                    mWifiDriver.LF();
                                    mWifiDriver.CR();
                                    mWifiDriver.WIFI_Write(taxString);
                                }
                            }


                        }
                        mWifiDriver.LF();
                        mWifiDriver.CR();
                        mWifiDriver.WIFI_Write(lineString);
                    }
                    mWifiDriver.LF();
                    mWifiDriver.CR();
                    mWifiDriver.SetAlignMode((byte) 0);
                    // Composition-scheme summary has no cess or tax lines, only discount,
                    // expenses, round off and the bill amount.
                    if(enableCompositScheme){
                        if(printBillDiscount){
                            String discountLine = "Bill Discount : " + GeneralMethods.formatNumber(mContext, sale.getDiscount().doubleValue());
                            mWifiDriver.WIFI_Write(rightAligned.format(discountLine, null));
                            mWifiDriver.LF();
                            mWifiDriver.CR();
                        }

                        if(printOtherExpense){
                            String otherExpensesLine = "Other Expense: " + GeneralMethods.formatNumber(mContext, sale.getOtherExpense().doubleValue());
                            mWifiDriver.WIFI_Write(rightAligned.format(otherExpensesLine, null));
                            mWifiDriver.LF();
                            mWifiDriver.CR();
                        }
                        if(printFreightCharge){
                            String freightLine = "Freight Charge: " + GeneralMethods.formatNumber(mContext, sale.getFreightCharge().doubleValue());
                            mWifiDriver.WIFI_Write(rightAligned.format(freightLine, null));
                            mWifiDriver.LF();
                            mWifiDriver.CR();
                        }
                        if(printRoundOff){
                            String roundOffLine = "Round Off : " + GeneralMethods.formatNumber(mContext, sale.getRoundOff().doubleValue());
                            mWifiDriver.WIFI_Write(rightAligned.format(roundOffLine, null));
                            mWifiDriver.LF();
                            mWifiDriver.CR();
                        }
                        String billAmountLine = "Bill Amount : " + GeneralMethods.formatNumber(mContext, sale.getNetAmount().doubleValue());
                        mWifiDriver.WIFI_Write(rightAligned.format(billAmountLine, null));
                        mWifiDriver.LF();
                        mWifiDriver.CR();
                    }
                    else{
                        // GST and GST_GLOBAL share one summary order: KF cess, cess and additional
                        // cess, bill discount, other expense, freight, round off, bill amount.
                        if(taxType.equals(TaxType.GST) || taxType.equals(TaxType.GST_GLOBAL)){
                            if(printKFCess){
                                String kfcessLine = "KFCess: " + GeneralMethods.formatNumber(mContext, (sale.getKfCessAmount() == null ? 0.00 : sale.getKfCessAmount().doubleValue()));
                                mWifiDriver.WIFI_Write(rightAligned.format(kfcessLine, null));
                                mWifiDriver.LF();
                                mWifiDriver.CR();
                            }

                            if(printCess){
                                String cessLine = "Cess Amt: " + GeneralMethods.formatNumber(mContext, (sale.getCessAmount() == null ? 0.00 : sale.getCessAmount().doubleValue()));
                                mWifiDriver.WIFI_Write(rightAligned.format(cessLine, null));
                                mWifiDriver.LF();
                                mWifiDriver.CR();
                                cessLine = "Add Cess: " + GeneralMethods.formatNumber(mContext, (sale.getAddCessAmount() == null ? 0.00 : sale.getAddCessAmount().doubleValue()));
                                mWifiDriver.WIFI_Write(rightAligned.format(cessLine, null));
                                mWifiDriver.LF();
                                mWifiDriver.CR();
                            }
                            if(printBillDiscount){
                                String discountLine = "Bill Discount : " + GeneralMethods.formatNumber(mContext, sale.getDiscount().doubleValue());
                                mWifiDriver.WIFI_Write(rightAligned.format(discountLine, null));
                                mWifiDriver.LF();
                                mWifiDriver.CR();
                            }
                            if(printOtherExpense){
                                String otherExpensesLine = "Other Expense: " + GeneralMethods.formatNumber(mContext, sale.getOtherExpense().doubleValue());
                                mWifiDriver.WIFI_Write(rightAligned.format(otherExpensesLine, null));
                                mWifiDriver.LF();
                                mWifiDriver.CR();
                            }
                            if(printFreightCharge){
                                String freightLine = "Freight Charge: " + GeneralMethods.formatNumber(mContext, sale.getFreightCharge().doubleValue());
                                mWifiDriver.WIFI_Write(rightAligned.format(freightLine, null));
                                mWifiDriver.LF();
                                mWifiDriver.CR();
                            }
                            if(printRoundOff){
                                String roundOffLine = "Round Off : " + GeneralMethods.formatNumber(mContext, sale.getRoundOff().doubleValue());
                                mWifiDriver.WIFI_Write(rightAligned.format(roundOffLine, null));
                                mWifiDriver.LF();
                                mWifiDriver.CR();
                            }
                            String billAmountLine = "Bill Amount : " + GeneralMethods.formatNumber(mContext, sale.getNetAmount().doubleValue());
                            mWifiDriver.WIFI_Write(rightAligned.format(billAmountLine, null));
                            mWifiDriver.LF();
                            mWifiDriver.CR();
                        }
                        else if(taxType.equals(TaxType.VAT)){
                            if(printTotalBeforeTax){
                                String grossAmountLine = "Gross Amount: " + GeneralMethods.formatNumber(mContext, sale.getTotalAmount().doubleValue());
                                mWifiDriver.WIFI_Write(rightAligned.format(grossAmountLine, null));
                                mWifiDriver.LF();
                                mWifiDriver.CR();
                            }
                            String totalBeforeTax = "Total Before VAT : " + GeneralMethods.formatNumber(mContext, sale.getAmount().doubleValue());
                            mWifiDriver.WIFI_Write(rightAligned.format(totalBeforeTax, null));
                            mWifiDriver.LF();
                            mWifiDriver.CR();
                            String vatAmount = "VAT Amount : " + GeneralMethods.formatNumber(mContext, sale.getTaxAmount().doubleValue());
                            mWifiDriver.WIFI_Write(rightAligned.format(vatAmount, null));
                            mWifiDriver.LF();
                            mWifiDriver.CR();
                            if(printKFCess){
                                String kfcessLine = "KFCess: " + GeneralMethods.formatNumber(mContext, (sale.getKfCessAmount() == null ? 0.00 : sale.getKfCessAmount().doubleValue()));
                                mWifiDriver.WIFI_Write(rightAligned.format(kfcessLine, null));
                                mWifiDriver.LF();
                                mWifiDriver.CR();
                            }
                            if(printCess){
                                String cessLine = "Cess Amt: " + GeneralMethods.formatNumber(mContext, (sale.getCessAmount() == null ? 0.00 : sale.getCessAmount().doubleValue()));
                                mWifiDriver.WIFI_Write(rightAligned.format(cessLine, null));
                                mWifiDriver.LF();
                                mWifiDriver.CR();
                                cessLine = "Add Cess: " + GeneralMethods.formatNumber(mContext, (sale.getAddCessAmount() == null ? 0.00 : sale.getAddCessAmount().doubleValue()));
                                mWifiDriver.WIFI_Write(rightAligned.format(cessLine, null));
                                mWifiDriver.LF();
                                mWifiDriver.CR();
                            }
                            totalBeforeTax = "VAT Inclusive Amount : " + GeneralMethods.formatNumber(mContext, sale.getGrossAmount().doubleValue());
                            mWifiDriver.WIFI_Write(rightAligned.format(totalBeforeTax, null));
                            mWifiDriver.LF();
                            mWifiDriver.CR();
                            if(printBillDiscount){
                                String discountLine = "Bill Discount : " + GeneralMethods.formatNumber(mContext, sale.getDiscount().doubleValue());
                                mWifiDriver.WIFI_Write(rightAligned.format(discountLine, null));
                                mWifiDriver.LF();
                                mWifiDriver.CR();
                            }
                            if(printOtherExpense){
                                String otherExpensesLine = "Other Expense: " + GeneralMethods.formatNumber(mContext, sale.getOtherExpense().doubleValue());
                                mWifiDriver.WIFI_Write(rightAligned.format(otherExpensesLine, null));
                                mWifiDriver.LF();
                                mWifiDriver.CR();
                            }
                            if(printFreightCharge){
                                String freightLine = "Freight Charge: " + GeneralMethods.formatNumber(mContext, sale.getFreightCharge().doubleValue());
                                mWifiDriver.WIFI_Write(rightAligned.format(freightLine, null));
                                mWifiDriver.LF();
                                mWifiDriver.CR();
                            }
                            if(printRoundOff){
                                String roundOffLine = "Round Off : " + GeneralMethods.formatNumber(mContext, sale.getRoundOff().doubleValue());
                                mWifiDriver.WIFI_Write(rightAligned.format(roundOffLine, null));
                                mWifiDriver.LF();
                                mWifiDriver.CR();
                            }
                            String billAmountLine = "Bill Amount : " + GeneralMethods.formatNumber(mContext, sale.getNetAmount().doubleValue());
                            mWifiDriver.WIFI_Write(rightAligned.format(billAmountLine, null));
                            mWifiDriver.LF();
                            mWifiDriver.CR();
                        }
                        else{
                            if(printKFCess){
                                String kfcessLine = "KFCess: " + GeneralMethods.formatNumber(mContext, (sale.getKfCessAmount() == null ? 0.00 : sale.getKfCessAmount().doubleValue()));
                                mWifiDriver.WIFI_Write(rightAligned.format(kfcessLine, null));
                                mWifiDriver.LF();
                                mWifiDriver.CR();
                            }

                            if(printCess){
                                String cessLine = "Cess Amt: " + GeneralMethods.formatNumber(mContext, (sale.getCessAmount() == null ? 0.00 : sale.getCessAmount().doubleValue()));
                                mWifiDriver.WIFI_Write(rightAligned.format(cessLine, null));
                                mWifiDriver.LF();
                                mWifiDriver.CR();
                                cessLine = "Add Cess: " + GeneralMethods.formatNumber(mContext, (sale.getAddCessAmount() == null ? 0.00 : sale.getAddCessAmount().doubleValue()));
                                mWifiDriver.WIFI_Write(rightAligned.format(cessLine, null));
                                mWifiDriver.LF();
                                mWifiDriver.CR();
                            }
                            if(printBillDiscount){
                                String discountLine = "Bill Discount : " + GeneralMethods.formatNumber(mContext, sale.getDiscount().doubleValue());
                                mWifiDriver.WIFI_Write(rightAligned.format(discountLine, null));
                                mWifiDriver.LF();
                                mWifiDriver.CR();
                            }
                            if(printOtherExpense){
                                String otherExpensesLine = "Other Expense: " + GeneralMethods.formatNumber(mContext, sale.getOtherExpense().doubleValue());
                                mWifiDriver.WIFI_Write(rightAligned.format(otherExpensesLine, null));
                                mWifiDriver.LF();
                                mWifiDriver.CR();
                            }
                            if(printFreightCharge){
                                String freightLine = "Freight Charge: " + GeneralMethods.formatNumber(mContext, sale.getFreightCharge().doubleValue());
                                mWifiDriver.WIFI_Write(rightAligned.format(freightLine, null));
                                mWifiDriver.LF();
                                mWifiDriver.CR();
                            }
                            if(printRoundOff){
                                String roundOffLine = "Round Off : " + GeneralMethods.formatNumber(mContext, sale.getRoundOff().doubleValue());
                                mWifiDriver.WIFI_Write(rightAligned.format(roundOffLine, null));
                                mWifiDriver.LF();
                                mWifiDriver.CR();
                            }
                            String billAmountLine = "Bill Amount : " + GeneralMethods.formatNumber(mContext, sale.getNetAmount().doubleValue());
                            mWifiDriver.WIFI_Write(rightAligned.format(billAmountLine, null));
                            mWifiDriver.LF();
                            mWifiDriver.CR();
                        }
                    }
                    mWifiDriver.WIFI_Write(lineString);
                    mWifiDriver.SetCharacterPrintMode((byte) 0x00);
                    // Payment types: 0 cash, 1 card, 2 credit, 3 cash and card
                    String paymentMode = "";
                    String paymentReceived = "";
                    // Payment type is compared as an Integer. Any value other than 0 to 3 leaves
                    // both strings empty, so the mode and received lines still print, with nothing
                    // after them.
                    if(sale.getPaymentType().equals(0)){
                        paymentMode = "CASH";
                        paymentReceived = "Received:" + GeneralMethods.formatNumber(mContext, sale.getCashReceived());
                        paymentReceived += " Return:" + GeneralMethods.formatNumber(mContext, (sale.getReturnedAmount()));
                    }
                    else if(sale.getPaymentType().equals(1)){
                        paymentMode = "CARD";
                        paymentReceived = "Received:" + GeneralMethods.formatNumber(mContext, sale.getCardReceived());
                    }
                    else if(sale.getPaymentType().equals(2)){
                        paymentMode = "CREDIT";
                    }
                    else if(sale.getPaymentType().equals(3)){
                        // Cash and card has no mode name. With printPaymentMode on it prints
                        // "Payment Mode:" alone, while the received line shows both parts and the
                        // change.
                        paymentMode = "";
                        paymentReceived = "Cash:" + GeneralMethods.formatNumber(mContext, sale.getCashReceived());
                        paymentReceived += " Card:" + GeneralMethods.formatNumber(mContext, sale.getCardReceived());
                        paymentReceived += " Return:" + GeneralMethods.formatNumber(mContext, sale.getReturnedAmount());
                    }

                    mWifiDriver.LF();
                    mWifiDriver.CR();
                    // Printed whenever the flag is on, even when the mode string is empty.
                    if(printPaymentMode){
                        mWifiDriver.WIFI_Write("Payment Mode:" + paymentMode);
                        mWifiDriver.LF();
                        mWifiDriver.CR();
                    }
                    if(printPaymentReference && sale.getPaymentRef() != null && !sale.getPaymentRef().isEmpty()){
                        mWifiDriver.WIFI_Write("Reference No: " + sale.getPaymentRef());
                        mWifiDriver.LF();
                        mWifiDriver.CR();
                    }
                    if(printReceivedAmount){
                        mWifiDriver.WIFI_Write(paymentReceived);
                        mWifiDriver.LF();
                        mWifiDriver.CR();
                    }
                    if(printBalanceAmount){
                        Double amount = sale.getNetAmount();
                        Double cashReceived = sale.getCashReceived();
                        Double cardReceived = sale.getCardReceived();
                        Double returnedAmount = sale.getReturnedAmount();
                        Integer paymentType = sale.getPaymentType();
                        Double balance = 0.0;
                        // Balance depends on payment type. For cash: received 500, net 420,
                        // returned 80 gives 0. For credit it is net minus returned, so 420 and 0
                        // give 420. For cash and card: 300+200-420-80 gives 0. Any other payment
                        // type leaves 0.0. The amounts used by the chosen branch are unboxed, so
                        // they must be non-null.
                        if(paymentType.equals(0)){
                            balance = (cashReceived - amount - returnedAmount);
                        }
                        else if(paymentType.equals(1)){
                            balance = (cardReceived - amount - returnedAmount);
                        }
                        else if(paymentType.equals(2)){
                            balance = (amount - returnedAmount);
                        }
                        else if(paymentType.equals(3)){
                            balance = (cashReceived+cardReceived - amount - returnedAmount);
                        }
                        mWifiDriver.WIFI_Write(
                                "Balance :" + GeneralMethods.formatNumber(mContext, balance.doubleValue()));
                        mWifiDriver.LF();
                        mWifiDriver.CR();
                    }
                    // The party balance is read once, before the copy loop. It stays 0.0 when the
                    // sale has no customer uid or no ledger entry is found.
                    if(printPartyBalance){
                        mWifiDriver.WIFI_Write("Party Balance: " + GeneralMethods.formatNumber(mContext, partyBalance.doubleValue()));
                        mWifiDriver.LF();
                        mWifiDriver.CR();
                    }
                    if(printSalesMan){
                        mWifiDriver.WIFI_Write("Sales man : " + ((sale.getUserName() == null) ? "" : sale.getUserName()));
                        mWifiDriver.LF();
                        mWifiDriver.CR();
                    }

                    if(printCompanyBankInfo){
                        mWifiDriver.WIFI_Write("::Bank Details::");
                        mWifiDriver.LF();
                        mWifiDriver.CR();
                        mWifiDriver.WIFI_Write("Bank: " + (bankName));
                        mWifiDriver.LF();
                        mWifiDriver.CR();
                        mWifiDriver.WIFI_Write("Acc No: " + (bankAccountNo));
                        mWifiDriver.LF();
                        mWifiDriver.CR();
                        mWifiDriver.WIFI_Write("IFSC: " + bankIfsc);
                        mWifiDriver.LF();
                        mWifiDriver.CR();
                    }
                    else if(printStoreBankInfo){
                        mWifiDriver.WIFI_Write("::Bank Details::");
                        mWifiDriver.LF();
                        mWifiDriver.CR();
                        mWifiDriver.WIFI_Write("Bank: " + (storeBankName));
                        mWifiDriver.LF();
                        mWifiDriver.CR();
                        mWifiDriver.WIFI_Write("Acc No: " + (storeBankAccountNo));
                        mWifiDriver.LF();
                        mWifiDriver.CR();
                        mWifiDriver.WIFI_Write("IFSC: " + storeBankIfsc);
                        mWifiDriver.LF();
                        mWifiDriver.CR();
                    }
                    // Notes and terms are joined with a newline. With terms on and no notes, the
                    // block starts with a blank line. With terms off and no notes it is empty and
                    // skipped.
                    String notesWithTerms = (sale.getNotes() == null) ? "" : sale.getNotes();
                    notesWithTerms += (printTermsAndConditions) ? "\n" + termsAndConditions : "";
                    if(notesWithTerms != null && !notesWithTerms.isEmpty()){
                        // Centre alignment set here stays in force for the rest of this copy,
                        // until the reset at the start of the next.
                        mWifiDriver.SetAlignMode((byte) 1);
                        mWifiDriver.WIFI_Write(notesWithTerms);
                        mWifiDriver.LF();
                        mWifiDriver.CR();
                    }
                    if(printSignature){
                        mWifiDriver.WIFI_Write(lineString);
                        mWifiDriver.LF();
                        mWifiDriver.CR();
                        mWifiDriver.SetAlignMode((byte) 1);
                        // companyName defaults to "", so with no company record this prints "For "
                        // alone.
                        mWifiDriver.WIFI_Write("For "+companyName);
                        mWifiDriver.LF();
                        mWifiDriver.CR();
                        // Blank lines between the company line and the signature text leave room
                        // for a handwritten signature.
                        mWifiDriver.LF();
                        mWifiDriver.CR();
                        mWifiDriver.LF();
                        mWifiDriver.CR();
                        mWifiDriver.LF();
                        mWifiDriver.CR();
                        mWifiDriver.WIFI_Write(signatureText);
                        mWifiDriver.LF();
                        mWifiDriver.CR();
                    }

                    // A null QR image from the helper is skipped without printing anything.
                    if(printQR){
                        Bitmap image = GeneralMethods.generateInvoiceQRCodeImageThermal(mContext, companyName, companyGSTNo, sale.getSalesDate(), sale.getNetAmount(), sale.getTaxAmount());
                        if(image != null){
                            mWifiDriver.SetAlignMode((byte) 1);
                            mWifiDriver.SetCharacterPrintMode((byte) 0x38);
                            printImage(mWifiDriver, image, 0);
                            mWifiDriver.LF();
                            mWifiDriver.CR();
                        }
                    }
                    // UPI details print only for card (1) or cash and card (3) payments. The
                    // payment link is encoded as a 250 by 250 QR code. Any failure while encoding
                    // or printing the code is swallowed, so the rest of the receipt still prints.
                    if(printUpiQr && (sale.getPaymentType().equals(1) || sale.getPaymentType().equals(3))){
                        mWifiDriver.LF();
                        mWifiDriver.CR();
                        mWifiDriver.WIFI_Write("UPI :" + sale.getVpaAddress());
                        mWifiDriver.LF();
                        mWifiDriver.CR();
                        try{
                            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
                            Bitmap bitmap = barcodeEncoder.encodeBitmap(sale.getUpiPaymentLink(), BarcodeFormat.QR_CODE, 250, 250);
                            mWifiDriver.SetAlignMode((byte) 1);
                            mWifiDriver.SetCharacterPrintMode((byte) 0x38);
                            printImage(mWifiDriver, bitmap, 0);
                            mWifiDriver.LF();
                            mWifiDriver.CR();
                        }catch(Exception e){

                        }
                    }
                    // The branding string comes from app resources, which is one more reason
                    // mContext must be set.
                    if(!hideBranding){
                        mWifiDriver.LF();
                        mWifiDriver.CR();
                        mWifiDriver.SetCharacterPrintMode((byte) 0x00);
                        mWifiDriver.WIFI_Write(mContext.getResources().getString(R.string.CompanyBranding));
                    }
                    // Three blank lines separate the last printed content from the partial cut.
                    mWifiDriver.LF();
                    mWifiDriver.CR();
                    mWifiDriver.LF();
                    mWifiDriver.CR();
                    mWifiDriver.LF();
                    mWifiDriver.CR();
                    mWifiDriver.PartialCutPaper();
                }
                // The drawer is opened once per job, after the loop. This happens even when the
                // copy count is 0 and nothing was printed.
                mWifiDriver.OpenDrawer((byte) 0, (byte) 5, (byte) 0);
                // Posted only after every copy and the drawer command. On a shared printer the
                // Bluetooth, USB and Wi-Fi drivers are all stopped on the handler's thread once
                // this job has been written.
                mHandler.post(mUpdateProductList);
            }
        }).start();
    }
}
