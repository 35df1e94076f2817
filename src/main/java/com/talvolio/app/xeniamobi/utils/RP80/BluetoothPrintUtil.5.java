package com.talvolio.app.xeniamobi.utils.RP80;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;
import com.rtdriver.driver.HsBluetoothPrintDriver;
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

/**
 * Builds a sale-order receipt as fixed-width text lines and sends it to a Bluetooth printer
 * through HsBluetoothPrintDriver.
 */
public class BluetoothPrintUtil {

    private Context mContext;

    DeviceInfoService deviceInfoService = new DeviceInfoService();
    CompanySettingService companySettingService = new CompanySettingService();
    CustomerService customerService = new CustomerService();
    ProductService productService = new ProductService();
    UserService userService = new UserService();
    AccountLedgerService accountLedgerService = new AccountLedgerService();

    HashMap<String, String> companySettingsMap = new HashMap<>();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();

    /**
     * Printing runs on a new thread, so the caller returns at once and gets no result or error
     * back. Every setting, lookup and print step for this order happens inside run().
     */
    public void printSaleOrder(SaleOrder saleOrder) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Bank fields and tax labels start as "" so they can be joined into printed text
                // without a null. The other fields start as null and are checked before printing.
                // companyName starts as "" because it feeds the "For " line and the QR code.
                String companyName = "",companyAddressLine1 = null,companyAddressLine2 = null,companyCity = null,companyState = null,companyPinCode = null,companyGstNumber = null,companyBrandPhone = null,companyBrandEmail = null,companyBankName = "",companyBankAccNo = "",companyBankIfsc = "",logo = null;
                String storeName = null,storeAddressLine1 = null,storeAddressLine2 = null,storeCity = null,storeState = null,storePinCode = null,storeGstNumber = null,storeBankName = "",storeBankAccNo = "",storeBankIfsc = "",storePhone = null, storeEmail = null;

                String taxRegLabel = "";
                String taxLabel = "";


                Log.i("UsbPrintUtil", "Bluetooth Printing Started");

                Boolean printHeader = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HEADER");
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
                Boolean printPartyAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SHIPPING_ADDRESS");

                companySettingService.getIntegerSettingsFromMap(companySettingsMap, "PRINT_NO_OF_MINIMUM_ROWS", 0);
                Boolean printTaxDetail = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TAX_DETAILS");

                Boolean printReceivedAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_RECEIVED_AMOUNT");
                Boolean printBalanceAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BALANCE_AMOUNT");
                Boolean printSalesMan = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SALES_MAN");
                Boolean printPartyBalance = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_BALANCE");
                Boolean printItemCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ITEM_CODE");
                Boolean printItemHsnCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HSN_CODE");
                Boolean printItemRegionalName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_REGIONAL_NAME");
                Boolean printOriginalDuplicate = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ORIGINAL_DUPLICATE");

                Boolean printTncText = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TERMS_AND_CONDITIONS");
                String tncText = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_TERMS_AND_CONDITIONS", "");
                Boolean printSignatureText = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SIGNATURE");
                String signatureText = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SIGNATURE_TEXT", "");

                Boolean paymentMode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PAYMENT_MODE");

                Boolean enableKfCess = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_KF_CESS");
                Boolean enableCess = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_CESS");

                Boolean enableCompositScheme = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_COMPOSIT_SCHEME");

                String printPaperSize = companySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");
                String billHeader = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SALE_ORDER_HEADER", "SALE ORDER");
                Boolean printGrossAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_GROSS_AMOUNT");
                Boolean printDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_DISCOUNT");
                Boolean printBillDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BILL_DISCOUNT");
                Boolean printOtherExpense = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_OTHER_EXPENSE");
                Boolean printFreightCharge = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_FREIGHT_CHARGE");
                Boolean printRoundOff = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ROUND_OFF");
                Boolean printQrCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_QR_CODE");
                Boolean hideCompanyBranding = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "HIDE_COMPANY_BRANDING");

                // Column widths and justifications (0 = left, 1 = center, 2 = right)
                StringAlign _30Dash = null;
                StringAlign _30Left = null;
                StringAlign _20Center = null;
                StringAlign _30Right = null;
                StringAlign _15Left = null;

                StringAlign _15Right = null;
                StringAlign _8Center = null;
                StringAlign _5Left = null;
                StringAlign _4Center = null;
                StringAlign _6Right = null;
                StringAlign _5Right = null;
                StringAlign _12Left = null;
                StringAlign _totalLabelLeft = null;
                StringAlign _totalAmountRight = null;

                // Each paper size sets its own widths, so the number in a variable's name is not
                // its width. The item columns add up to the full line: EIGHTY gives 19+5+8+8+8 =
                // 48 columns, ONE_HUNDRED_AND_TEN gives 26+8+10+10+10 = 64, and the default gives
                // 5+5+6+8+8 = 32. Change one column and another must shrink or grow, or rows will
                // wrap.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    _30Dash = new StringAlign(48, 1);
                    _30Left = new StringAlign(48, 0);
                    _20Center = new StringAlign(36, 1);
                    _30Right = new StringAlign(48, 2);
                    _15Left = new StringAlign(24, 0);
                    _15Right = new StringAlign(24, 2);
                    _8Center = new StringAlign(19, 0);
                    _5Left = new StringAlign(5, 1);
                    _4Center = new StringAlign(5, 1);
                    _6Right = new StringAlign(8, 1);
                    _5Right = new StringAlign(8, 2);
                    _12Left = new StringAlign(8, 2);
                    // The Total row uses label, quantity and amount columns that also fill the
                    // line: 27+5+16 = 48 here, 36+8+20 = 64 and 10+6+16 = 32 in the other
                    // branches.
                    _totalLabelLeft = new StringAlign(27, 0);
                    _totalAmountRight = new StringAlign(16, 2);

                    // The composite scheme drops the tax column. _5Left gets width 0 and the other
                    // columns widen to fill the line again: 20+8+10+10 = 48 here, 34+10+10+10 = 64
                    // for ONE_HUNDRED_AND_TEN, and 8+6+9+9 = 32 for the default.
                    if (enableCompositScheme) {
                        _8Center = new StringAlign(20, 0);
                        _5Left = new StringAlign(0, 1);
                        _5Right = new StringAlign(10, 2);
                        _12Left = new StringAlign(10, 2);
                    }

                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    _30Dash = new StringAlign(64, 1);
                    _30Left = new StringAlign(64, 0);
                    _20Center = new StringAlign(56, 1);
                    _30Right = new StringAlign(64, 2);
                    _15Left = new StringAlign(32, 0);
                    _15Right = new StringAlign(32, 2);
                    _8Center = new StringAlign(26, 0);
                    _5Left = new StringAlign(8, 1);
                    _4Center = new StringAlign(8, 1);
                    _6Right = new StringAlign(10, 1);
                    _5Right = new StringAlign(10, 2);
                    _12Left = new StringAlign(10, 2);
                    _totalLabelLeft = new StringAlign(36, 0);
                    _totalAmountRight = new StringAlign(20, 2);

                    if (enableCompositScheme) {
                        _8Center = new StringAlign(34, 0);
                        _5Left = new StringAlign(0, 1);
                        _5Right = new StringAlign(10, 2);
                        _12Left = new StringAlign(10, 2);
                    }
                } else {
                    _30Dash = new StringAlign(32, 1);
                    _30Left = new StringAlign(32, 0);
                    _20Center = new StringAlign(24, 1);
                    _30Right = new StringAlign(32, 2);
                    _15Left = new StringAlign(16, 0);
                    _15Right = new StringAlign(16, 2);
                    _8Center = new StringAlign(5, 0);
                    _5Left = new StringAlign(5, 1);
                    _4Center = new StringAlign(6, 1);
                    _6Right = new StringAlign(6, 1);
                    _5Right = new StringAlign(8, 2);
                    _12Left = new StringAlign(8, 2);
                    _totalLabelLeft = new StringAlign(10, 0);
                    _totalAmountRight = new StringAlign(16, 2);

                    if (enableCompositScheme) {
                        _8Center = new StringAlign(8, 0);
                        _5Left = new StringAlign(0, 1);
                        _5Right = new StringAlign(9, 2);
                        _12Left = new StringAlign(9, 2);
                    }
                }

                // These defaults apply when no company is found. Otherwise they are replaced by
                // the company's own tax and location type.
                TaxType taxType = TaxType.GST;
                LocationType locationType = LocationType.STATE;

                Double balanceAmount = 0.0;
                User user = null;
                Customer customer = null;

                // The customer and ledger are looked up only for a non-empty customer uid. The
                // balance stays 0.0 when there is no customer or no ledger entry.
                if (saleOrder.getSaoCustomerUid() != null && !saleOrder.getSaoCustomerUid().isEmpty()) {
                    customer = customerService.findByUid(saleOrder.getSaoCustomerUid());
                    AccountLedger accountLedger = accountLedgerService.findPartyWithBalance(saleOrder.getSaoCustomerUid());
                    if (accountLedger != null) {
                        balanceAmount = accountLedger.getBalance();
                    }
                }

                // The header data comes from a chain: device, then store, then company. If any
                // link is missing, the fields keep their initial values. Store fields are still
                // filled when the company is missing.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));

                if (deviceInfo != null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if (company != null) {
                            logo = company.getLogo();
                            companyName = company.getName();
                            companyAddressLine1 = company.getAddressLine1();
                            companyAddressLine2 = company.getAddressLine2();
                            companyCity = company.getCity();
                            companyState = company.getState();
                            companyPinCode = company.getPinCode();
                            companyGstNumber = company.getCompanyGSTNumber();
                            companyBrandPhone = company.getBrandPhone();
                            companyBrandEmail = company.getBrandEmail();
                            companyBankName = company.getBankName() == null ? "" : company.getBankName();
                            companyBankAccNo = company.getBankAccNo() == null ? "" : company.getBankAccNo();
                            companyBankIfsc = company.getBankIFSC() == null ? "" : company.getBankIFSC();
                            taxRegLabel = company.getTaxRegLabel() == null ? "" : company.getTaxRegLabel();
                            taxLabel = company.getTaxLabel() == null ? "" : company.getTaxLabel();
                            taxType = company.getCompanyTaxType();
                            locationType = company.getCompanyLocationType();
                        }

                        storeName = store.getName();
                        storeAddressLine1 = store.getAddressLine1();
                        storeAddressLine2 = store.getAddressLine2();
                        storeCity = store.getCity();
                        storeState = store.getState();
                        storePinCode = store.getPinCode();
                        storeGstNumber = store.getStoreGSTNumber();
                        storePhone = store.getPhone();
                        storeEmail = store.getEmail();
                        storeBankName = store.getBankName() == null?"":store.getBankName();
                        storeBankAccNo = store.getBankAccNo() == null?"":store.getBankAccNo();
                        storeBankIfsc = store.getBankIFSC() == null?"":store.getBankIFSC();
                    }
                }

                // Separator text built once from the widest column, with "-" passed as the fill.
                // It is written between sections.
                String itemFormat = _30Dash.format("","-");
                //Initialize PrintDriver （Must）。
                HsBluetoothPrintDriver mDriver= HsBluetoothPrintDriver.getInstance();

                //init printer（Must）
                mDriver.Begin();

                // One full receipt is printed per copy, each ending with a partial cut. If the
                // count is zero or less, nothing prints, but the drawer command below still runs.
                Integer noOfPrint = SettingService.getNoOfPrint();
                // A value of 1 prints the net price per item with the line's solAmount, and the
                // order's saoAmount as the total. Any other value prints the gross price with
                // solNetAmount, and saoNetAmount as the total.
                Integer itemInclusive =  SettingService.isItemTableInclusive();

                for(int i = 0; i < noOfPrint ; i++) {

                    /***************************Print parameter setting *************************/
                    //Reset the printer to its default settings.
                    mDriver.SetDefaultSetting();

                    //Set the print alignment(setp 1)
                    mDriver.SetAlignMode((byte)1);

                    //Set the print mode（step 2）
                    mDriver.SetCharacterPrintMode((byte)0x38);


                    /*****************************Printing picture(printing by image) *******************************/

                    //Get bitmap（Transform Base64 code into bitmap）

                    if(logo != null && !logo.isEmpty() && printCompanyLogo) {
                        // The logo may carry a prefix ending in a comma, and only the text after
                        // the first comma is decoded. With no comma, indexOf gives -1, so
                        // substring starts at 0 and the whole string is decoded. Flag 0 is
                        // Base64.DEFAULT.
                        byte[] decodedBytes = Base64.decode(logo.substring(logo.indexOf(",") + 1), 0);
                        Bitmap bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);

                        printImage(mDriver, bitmap, 0);
                        //Change line.
                        mDriver.LF();
                        mDriver.CR();
                    }

                    if(companyName != null && !companyName.isEmpty() && printCompanyName) {
                        //Print word.
                        mDriver.BT_Write(companyName);
                        //Change line.
                        mDriver.LF();
                        mDriver.CR();
                        Log.i("UsbPrintUtil", "Bluetooth Printing: company name printed");
                    }


                    //Reset the print mode
                    mDriver.SetCharacterPrintMode((byte)0x00);

                    if(storeName != null && !storeName.isEmpty() && printStoreName) {
                        //Print word.
                        mDriver.BT_Write(storeName);

                        //Change line.
                        mDriver.LF();
                        mDriver.CR();
                    }

                    // Company address wins over store address. Store lines print only when the
                    // company address flag is off. Contact, email, tax registration and bank
                    // details follow the same company-first rule.
                    if(printCompanyAddress){
                        if(companyAddressLine1 != null && !companyAddressLine1.isEmpty()) {
                            //Print word.
                            mDriver.BT_Write(companyAddressLine1);

                            //Change line.
                            mDriver.LF();
                            mDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: store address 1 printed");
                        }

                        if(companyAddressLine2 != null && !companyAddressLine2.isEmpty()) {
                            //Print word.
                            mDriver.BT_Write(companyAddressLine2);

                            //Change line.
                            mDriver.LF();
                            mDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: store address 2 printed");
                        }

                        if(companyCity != null && !companyCity.isEmpty()) {
                            //Print word.
                            mDriver.BT_Write(companyCity);

                            //Change line.
                            mDriver.LF();
                            mDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: city printed");
                        }

                        if(companyState != null && !companyState.isEmpty()) {

                            //Print word.
                            mDriver.BT_Write(companyState);

                            //Change line.
                            mDriver.LF();
                            mDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: state printed");
                        }

                        if(companyPinCode != null && !companyPinCode.isEmpty()) {

                            //Print word.
                            mDriver.BT_Write(companyPinCode);

                            //Change line.
                            mDriver.LF();
                            mDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: pincode printed");
                        }
                    }else if(printStoreAddress){
                        if(storeAddressLine1 != null && !storeAddressLine1.isEmpty()) {
                            //Print word.
                            mDriver.BT_Write(storeAddressLine1);

                            //Change line.
                            mDriver.LF();
                            mDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: store address 1 printed");
                        }

                        if(storeAddressLine2 != null && !storeAddressLine2.isEmpty()) {
                            //Print word.
                            mDriver.BT_Write(storeAddressLine2);

                            //Change line.
                            mDriver.LF();
                            mDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: store address 2 printed");
                        }

                        if(storeCity != null && !storeCity.isEmpty()) {
                            //Print word.
                            mDriver.BT_Write(storeCity);

                            //Change line.
                            mDriver.LF();
                            mDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: city printed");
                        }

                        if(storeState != null && !storeState.isEmpty()) {

                            //Print word.
                            mDriver.BT_Write(storeState);

                            //Change line.
                            mDriver.LF();
                            mDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: state printed");
                        }

                        if(storePinCode != null && !storePinCode.isEmpty()) {

                            //Print word.
                            mDriver.BT_Write(storePinCode);

                            //Change line.
                            mDriver.LF();
                            mDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: pincode printed");
                        }
                    }
                    if(printCompanyContact) {
                        if (companyBrandPhone != null && !companyBrandPhone.isEmpty()) {

                            mDriver.BT_Write(companyBrandPhone);

                            //Change line.
                            mDriver.LF();
                            mDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    }else if(printStoreContact){
                        if (storePhone != null && !storePhone.isEmpty()) {

                            mDriver.BT_Write(storePhone);

                            //Change line.
                            mDriver.LF();
                            mDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    }

                    if(printCompanyEmail) {
                        if (companyBrandEmail != null && !companyBrandEmail.isEmpty()) {

                            mDriver.BT_Write(companyBrandEmail);

                            //Change line.
                            mDriver.LF();
                            mDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    }else if(printStoreEmail){
                        if (storeEmail != null && !storeEmail.isEmpty()) {

                            mDriver.BT_Write(storeEmail);

                            //Change line.
                            mDriver.LF();
                            mDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    }

                    //Print tax registration number.
                    String taxRegisteration = "";
                    // The label depends on the tax type: GST prints "GSTIN", GST_GLOBAL prints the
                    // company's taxRegLabel, and every other type prints "TRN". With neither GSTIN
                    // flag set, the text stays empty and the line is skipped. With a flag set but
                    // no number, only the label prints.
                    if(taxType.equals(TaxType.GST)){
                        if(printCompanyGstin) {
                            taxRegisteration += "GSTIN : ";
                            taxRegisteration += companyGstNumber == null ? "" : companyGstNumber;
                        } else if(printStoreGstin){
                            taxRegisteration += "GSTIN : ";
                            taxRegisteration += storeGstNumber == null ? "" : storeGstNumber;
                        }
                    }else if(taxType.equals(TaxType.GST_GLOBAL)){
                        if(printCompanyGstin) {
                            taxRegisteration += taxRegLabel + " : ";
                            taxRegisteration += companyGstNumber == null ? "" : companyGstNumber;
                        }else if(printStoreGstin){
                            taxRegisteration += taxRegLabel + " : ";
                            taxRegisteration += storeGstNumber == null ? "" : storeGstNumber;
                        }
                    }else{
                        if(printCompanyGstin) {
                            taxRegisteration += "TRN : ";
                            taxRegisteration += companyGstNumber == null ? "" : companyGstNumber;
                        }else if(printStoreGstin){
                            taxRegisteration += "TRN : ";
                            taxRegisteration += storeGstNumber == null ? "" : storeGstNumber;
                        }
                    }

                    if (taxRegisteration != null && !taxRegisteration.isEmpty()) {
                        mDriver.BT_Write(taxRegisteration);
                        //Change line.
                        mDriver.LF();
                        mDriver.CR();

                        Log.i("UsbPrintUtil", "Bluetooth Printing: GST printed");

                    }

                    // The bill header prints on every copy, whatever the PRINT_HEADER flag is set
                    // to.
                    String billHeaderText = billHeader;
                    mDriver.BT_Write(billHeaderText);

                    //Change line.
                    mDriver.LF();
                    mDriver.CR();

                    Log.i("UsbPrintUtil", "Bluetooth Printing: Bill Header printed");

                    // Order number and date sit in two half-width columns on one line. The date is
                    // converted from yyyy-MM-dd'T'HH:mm:ss to dd-MM-yyyy.
                    String invoiceNumber = _15Left.format("Order.No:"+ (saleOrder.getSaoNoPrefix() == null? "":saleOrder.getSaoNoPrefix()) +(saleOrder.getSaoNumber() == null? "" : saleOrder.getSaoNumber()), null) +
                            _15Right.format("Date:"+GeneralMethods.convertDateFormat(saleOrder.getSaoDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy"), null);
                    // The body is left-aligned from here on. Everything above was centered.
                    mDriver.SetAlignMode((byte)0);
                    mDriver.BT_Write(invoiceNumber);
                    //Change line.
                    mDriver.LF();
                    mDriver.CR();

                    Log.i("UsbPrintUtil", "Bluetooth Printing: Invoice number printed");

                    // The "Customer: " line always prints. With no customer it carries only the
                    // label.
                    String name = "Customer: ";
                    String address = "";
                    String phoneNumber = "";
                    String gstNumber = "";

                    if (customer != null) {
                        name = "Customer: " + customer.getCusName();

                        // Each address part is followed by ", ". A missing pin code adds a single
                        // space instead, so the address is never empty once a customer exists, and
                        // the check below only skips it when there is no customer.
                        address += (customer.getCusAddressLine1() != null && !customer.getCusAddressLine1().isEmpty()) ? customer.getCusAddressLine1() + ", " : "";
                        address += (customer.getCusAddressLine2() != null && !customer.getCusAddressLine2().isEmpty()) ? customer.getCusAddressLine2() + ", " : "";
                        address += (customer.getCusCity() != null && !customer.getCusCity().isEmpty()) ? customer.getCusCity() + ", " : "";
                        address += (customer.getCusPinCode() != null && !customer.getCusPinCode().isEmpty()) ? customer.getCusPinCode() + ", " : " ";
                        address += (customer.getCusLandmark() != null && !customer.getCusLandmark().isEmpty()) ? customer.getCusLandmark() + ", " : "";

                        // Phone and tax-registration text always start with their labels for a
                        // known customer. They print even when the number is blank; the party tax
                        // number still needs PRINT_PARTY_GSTIN.
                        phoneNumber = "Ph: ";
                        phoneNumber += (customer.getCusPhone() != null && !customer.getCusPhone().isEmpty()) ? customer.getCusPhone() : "";
                        gstNumber =  "";
                        // This uses the same label rule by tax type as the seller's registration
                        // line in the header.
                        gstNumber += taxType.equals(TaxType.GST)? "GSTIN: ":(taxType.equals(TaxType.GST_GLOBAL))? taxRegLabel + " : ":"TRN : ";
                        gstNumber += (customer.getCusTaxRegNo() != null && !customer.getCusTaxRegNo().isEmpty()) ? customer.getCusTaxRegNo() : "";
                    }

                    mDriver.BT_Write(_30Left.format(name, null));
                    mDriver.LF();
                    mDriver.CR();



                    if (address != null && !address.isEmpty()) {
                        mDriver.BT_Write(_30Left.format(address, null));
                        mDriver.LF();
                        mDriver.CR();

                    }

                    if (phoneNumber != null && !phoneNumber.isEmpty()) {
                        mDriver.BT_Write(_30Left.format(phoneNumber, null));
                        mDriver.LF();
                        mDriver.CR();

                    }

                    if (gstNumber != null && !gstNumber.isEmpty() && printPartyGstin) {
                        mDriver.BT_Write(_30Left.format(gstNumber, null));
                        mDriver.LF();
                        mDriver.CR();
                    }


                    // The separator is written without a line feed. The LF and CR that follow end
                    // it before the title row.
                    mDriver.BT_Write(itemFormat);

                    String title = "";
                    if(enableCompositScheme){
                        title = _8Center.format("ITEM", null)+_6Right.format("QTY", null)+_12Left.format("PRICE", null) +_5Right.format("AMOUNT", null);
                    }else {
                        title = _8Center.format("ITEM", null) + _5Left.format(taxType.equals(TaxType.GST) ? "GST" : (taxType.equals(TaxType.GST_GLOBAL) ? taxLabel : "VAT"), null) + _6Right.format("QTY", null) + _12Left.format("PRICE", null) + _5Right.format("AMOUNT", null);
                    }

                    mDriver.LF();
                    mDriver.CR();
                    mDriver.BT_Write(title);
                    mDriver.LF();
                    mDriver.CR();

                    mDriver.BT_Write(itemFormat);

                    Double quantityTotal = 0.0;

                    // Net amounts are summed per tax rate to build the tax summary. The keys are
                    // Double values, so only rates that are exactly equal share a row. HashMap
                    // iteration order is not defined, so the summary rows can print in any order.
                    HashMap<Double, Double> taxPerAmountMap = new HashMap<>();
                    //Print product tbale

                    for( SaleOrderLineItem saleOrderLineItem : saleOrder.getSaleOrderLineItems() ) {

                        Product product = productService.findByUid(saleOrderLineItem.getSolItemUid());

                        // Null rate, discount, tax and cess fields count as 0 in the price
                        // calculation and as the tax-map key.
                        Double rate = saleOrderLineItem.getSolRate() == null ? 0 : saleOrderLineItem.getSolRate(),
                                discountPer = saleOrderLineItem.getSolDiscountPer() == null ? 0 : saleOrderLineItem.getSolDiscountPer(),
                                taxPer = saleOrderLineItem.getSolTaxPer() == null ? 0 : saleOrderLineItem.getSolTaxPer(),
                                kfcessPer = saleOrderLineItem.getSolKFCessPer() == null ? 0 : saleOrderLineItem.getSolKFCessPer(),
                                cessPer = saleOrderLineItem.getSolCessPer() == null ? 0 : saleOrderLineItem.getSolCessPer(),
                                additionalCessRate = saleOrderLineItem.getSolAddCessRate() == null ? 0 : saleOrderLineItem.getSolAddCessRate();

                        // Sum the net amounts per tax rate
                        if(taxPerAmountMap.containsKey(taxPer))
                        {
                            taxPerAmountMap.put(taxPer, taxPerAmountMap.get(taxPer) + (saleOrderLineItem.getSolNetAmount() == null ? 0 : saleOrderLineItem.getSolNetAmount()));
                        }
                        else
                        {
                            taxPerAmountMap.put(taxPer, (saleOrderLineItem.getSolNetAmount() == null ? 0 : saleOrderLineItem.getSolNetAmount()));
                        }

                        // The quantities summed here are the ones printed in the Total row.
                        quantityTotal += saleOrderLineItem.getSolQty();

                        Double totalTax = taxPer+kfcessPer+cessPer;
                        Double usualDiscountRate = 0.0;
                        String itemRate = "";
                        String itemAmount = "";
                        if(itemInclusive == 1){
                            itemRate = GeneralMethods.formatNumber(mContext, GeneralMethods.getNetPrice(mContext, rate, taxPer, discountPer, saleOrderLineItem.getSolTaxIncl(),kfcessPer,cessPer,additionalCessRate));
                            itemAmount = GeneralMethods.formatNumber(mContext, saleOrderLineItem.getSolAmount());
                        }else{
                            itemRate = GeneralMethods.formatNumber(mContext, GeneralMethods.getGrossPrice(mContext, rate, taxPer, discountPer, saleOrderLineItem.getSolTaxIncl(),kfcessPer,cessPer,additionalCessRate));
                            itemAmount = GeneralMethods.formatNumber(mContext, saleOrderLineItem.getSolNetAmount());
                        }

                        // The first column is left blank because the item name already printed on
                        // its own line above the row.
                        String productPrint;
                        if(enableCompositScheme){
                            productPrint =_8Center.format("", null) + _6Right.format(saleOrderLineItem.getSolQty().toString(),null)+_12Left.format(itemRate, null) +_5Right.format(itemAmount,null);
                        }else{
                            productPrint = _8Center.format("",null) + _5Left.format(taxPer+"%",null)+_6Right.format(saleOrderLineItem.getSolQty().toString(), null)+_12Left.format(itemRate, null) +_5Right.format(itemAmount,null);
                        }
                        //Print Product Name
                        mDriver.LF();
                        mDriver.CR();
                        mDriver.BT_Write(_30Left.format(saleOrderLineItem.getSolItemName(), null));
                        mDriver.LF();
                        mDriver.CR();

                        //Regional Name
                        if (printItemRegionalName && product.getRegionalName() != null && !product.getRegionalName().isEmpty()) {
                            mDriver.BT_Write(_30Left.format(product.getRegionalName(), null));
                            //Change line.
                            mDriver.LF();
                            mDriver.CR();
                        }

                        //Item Code
                        if (printItemCode && product.getCode() != null && !product.getCode().isEmpty()) {
                            mDriver.BT_Write(_30Left.format("Code: " + product.getCode(), null));
                            //Change line.
                            mDriver.LF();
                            mDriver.CR();
                        }

                        //Item HSN Code
                        if (printItemHsnCode && product.getHsnCode() != null && !product.getHsnCode().isEmpty()) {
                            mDriver.BT_Write(_30Left.format("HSN: " + product.getHsnCode(), null));
                            //Change line.
                            mDriver.LF();
                            mDriver.CR();
                        }

                        // The item row is written without a line break. The next item's leading LF
                        // and CR, or the pair after the loop, ends it.
                        mDriver.BT_Write(productPrint);

                    }

                    mDriver.LF();
                    mDriver.CR();

                    mDriver.BT_Write(itemFormat);

                    String billItemTotal;
                    if(itemInclusive == 1){
                        billItemTotal =  GeneralMethods.formatNumber(mContext, saleOrder.getSaoAmount());
                    }else{
                        billItemTotal =  GeneralMethods.formatNumber(mContext, saleOrder.getSaoNetAmount());
                    }

                    // The Total row shows the quantity sum in the middle column and the bill total
                    // on the right.
                    String invoiceTotal = _totalLabelLeft.format("Total",null)+_4Center.format(GeneralMethods.formatNumber(mContext, quantityTotal), null) +_totalAmountRight.format(billItemTotal, null);

                    mDriver.LF();
                    mDriver.CR();
                    mDriver.BT_Write(invoiceTotal);
                    mDriver.LF();
                    mDriver.CR();

                    mDriver.BT_Write(itemFormat);

                    // The tax summary and its closing separator print only outside the composite
                    // scheme.
                    if(!enableCompositScheme){
                        if(printTaxDetail) {
                            // Right alignment applies from here to the end of the tax summary. The
                            // totals below switch back to left alignment and pad on the right
                            // through _30Right.
                            String taxTotalRow  = " " +_5Right.format("Gross", null) +_5Right.format("Tax", null);
                            mDriver.LF();
                            mDriver.CR();
                            mDriver.SetAlignMode((byte)2);
                            mDriver.BT_Write(taxTotalRow);
                            for (Map.Entry<Double, Double> entry : taxPerAmountMap.entrySet()) {
                                Double taxPer = Double.valueOf(entry.getKey().toString());
                                Double grossAmountTax = Double.valueOf(entry.getValue().toString());

                                if (taxType.equals(TaxType.GST)) {
                                    // A GST rate is split into two equal halves, each applied to
                                    // the summed net amount. For example, 18% on a net of 1000
                                    // gives two rows at 9%, each with tax 90.
                                    Double halfTaxPer = taxPer / 2;
                                    Double cgstTaxAmount = (grossAmountTax * (halfTaxPer / 100));
                                    Double sgstTaxAmount = (grossAmountTax * (halfTaxPer / 100));
                                    String cgstRow, sgstRow;
                                    // The first row is always CGST. The second row reads SGST for
                                    // LocationType.STATE and UTGST for any other location type.
                                    // Both rows use the same half rate and amount.
                                    if (locationType.equals(LocationType.STATE)) {
                                        cgstRow = "CGST@" + halfTaxPer + "%" + " " + _5Right.format(GeneralMethods.formatNumber(mContext, (grossAmountTax)), null) + _5Right.format(GeneralMethods.formatNumber(mContext, cgstTaxAmount), null);
                                        sgstRow = "SGST@" + halfTaxPer + "%" + " " + _5Right.format(GeneralMethods.formatNumber(mContext, (grossAmountTax)), null) + _5Right.format(GeneralMethods.formatNumber(mContext, sgstTaxAmount), null);
                                    } else {
                                        cgstRow = "CGST@" + halfTaxPer + "%" + " " + _5Right.format(GeneralMethods.formatNumber(mContext, (grossAmountTax)), null) + _5Right.format(GeneralMethods.formatNumber(mContext, cgstTaxAmount), null);
                                        sgstRow = "UTGST@" + halfTaxPer + "%" + " " + _5Right.format(GeneralMethods.formatNumber(mContext, (grossAmountTax)), null) + _5Right.format(GeneralMethods.formatNumber(mContext, sgstTaxAmount), null);

                                    }
                                    mDriver.LF();
                                    mDriver.CR();
                                    mDriver.BT_Write(cgstRow);
                                    mDriver.LF();
                                    mDriver.CR();
                                    mDriver.BT_Write(sgstRow);
                                } else if (taxType.equals(TaxType.GST_GLOBAL)) {
                                    // GST_GLOBAL prints one row per rate at the full rate,
                                    // labelled with the company's taxLabel. For example, 5% on 200
                                    // gives 10.
                                    Double gstatTaxAmount = (grossAmountTax * (taxPer / 100));
                                    String globaltaxRow = taxLabel + "@" + taxPer + "%" + " " + _5Right.format(GeneralMethods.formatNumber(mContext, (grossAmountTax)), null) + _5Right.format(GeneralMethods.formatNumber(mContext, gstatTaxAmount), null);
                                    mDriver.LF();
                                    mDriver.CR();
                                    mDriver.BT_Write(globaltaxRow);
                                } else {
                                    // Every other tax type prints one VAT row per rate at the full
                                    // rate.
                                    Double vatTaxAmount = (grossAmountTax * (taxPer / 100));
                                    String vatTaxRow = "VAT@" + taxPer + "%" + " " + _5Right.format(GeneralMethods.formatNumber(mContext, (grossAmountTax)), null) + _5Right.format(GeneralMethods.formatNumber(mContext, vatTaxAmount), null);
                                    mDriver.LF();
                                    mDriver.CR();
                                    mDriver.BT_Write(vatTaxRow);
                                }
                            }
                        }

                        mDriver.LF();
                        mDriver.CR();
                        mDriver.BT_Write(itemFormat);
                    }
                    mDriver.LF();
                    mDriver.CR();
                    // Left alignment is restored for the totals, after the tax summary switched to
                    // right alignment.
                    mDriver.SetAlignMode((byte)0);

                    // Totals follow the tax type. The composite scheme prints no cess lines. GST
                    // and GST_GLOBAL add cess after the discount. VAT also prints the amount
                    // before VAT, the VAT amount and the VAT-inclusive amount. Bill Amount always
                    // prints last.
                    if(enableCompositScheme){
                        if(printDiscount) {
                            mDriver.BT_Write(_30Right.format("Discount: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoDiscount()),null));
                            mDriver.LF();
                            mDriver.CR();
                        }

                        if(printBillDiscount) {
                            mDriver.BT_Write(_30Right.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoBillDiscount()), null));
                            mDriver.LF();
                            mDriver.CR();
                        }

                        if(printOtherExpense) {
                            mDriver.BT_Write(_30Right.format("Other Expense: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoOtherExpense()), null));
                            mDriver.LF();
                            mDriver.CR();
                        }

                        if(printFreightCharge) {
                            mDriver.BT_Write(_30Right.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoFreightCharge()), null));
                            mDriver.LF();
                            mDriver.CR();
                        }

                        if(printRoundOff) {
                            mDriver.BT_Write(_30Right.format("Round Off : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoRoundOff()), null));
                            mDriver.LF();
                            mDriver.CR();
                        }

                        mDriver.BT_Write(_30Right.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoTotalAmount()),null));
                        mDriver.LF();
                        mDriver.CR();

                    } else if (taxType.equals(TaxType.GST)||taxType.equals(TaxType.GST_GLOBAL)) {

                        if(printDiscount) {
                            mDriver.BT_Write(_30Right.format("Discount: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoDiscount()),null));
                            mDriver.LF();
                            mDriver.CR();
                        }

                        if(enableKfCess) {
                            mDriver.BT_Write(_30Right.format("KFCess: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoKFCessAmount() == null ? 0.0 : saleOrder.getSaoKFCessAmount()),null));
                            mDriver.LF();
                            mDriver.CR();
                        }

                        if(enableCess) {
                            mDriver.BT_Write(_30Right.format("Cess Amt: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoCessAmount() == null ? 0.0 : saleOrder.getSaoCessAmount()),null));
                            mDriver.LF();
                            mDriver.CR();
                            mDriver.BT_Write(_30Right.format("Add Cess: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoAddCessAmount() == null ? 0.0 : saleOrder.getSaoAddCessAmount()),null));
                            mDriver.LF();
                            mDriver.CR();
                        }

                        if(printBillDiscount) {
                            mDriver.BT_Write(_30Right.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoBillDiscount()), null));
                            mDriver.LF();
                            mDriver.CR();
                        }

                        if(printOtherExpense) {
                            mDriver.BT_Write(_30Right.format("Other Expense: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoOtherExpense()), null));
                            mDriver.LF();
                            mDriver.CR();
                        }

                        if(printFreightCharge) {
                            mDriver.BT_Write(_30Right.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoFreightCharge()), null));
                            mDriver.LF();
                            mDriver.CR();
                        }

                        if(printRoundOff) {
                            mDriver.BT_Write(_30Right.format("Round Off : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoRoundOff()), null));
                            mDriver.LF();
                            mDriver.CR();
                        }

                        mDriver.BT_Write(_30Right.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoTotalAmount()),null));
                        mDriver.LF();
                        mDriver.CR();

                    }else  if(taxType.equals(TaxType.VAT)) {
                        if(printGrossAmount) {
                            mDriver.BT_Write(_30Right.format("Gross Amount: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoGrossAmount()), null));
                            mDriver.LF();
                            mDriver.CR();
                        }

                        if(printDiscount) {
                            mDriver.BT_Write(_30Right.format("Discount: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoDiscount()),null));
                            mDriver.LF();
                            mDriver.CR();
                        }

                        mDriver.BT_Write(_30Right.format("Total Before VAT : "+GeneralMethods.formatNumber(mContext, saleOrder.getSaoNetAmount()),null));
                        mDriver.LF();
                        mDriver.CR();

                        mDriver.BT_Write(_30Right.format("VAT Amount : "+GeneralMethods.formatNumber(mContext, saleOrder.getSaoTaxAmount()),null));
                        mDriver.LF();
                        mDriver.CR();

                        if(enableKfCess) {
                            mDriver.BT_Write(_30Right.format("KFCess: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoKFCessAmount() == null ? 0.0 : saleOrder.getSaoKFCessAmount()),null));
                            mDriver.LF();
                            mDriver.CR();
                        }

                        if(enableCess) {
                            mDriver.BT_Write(_30Right.format("Cess Amt: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoCessAmount() == null ? 0.0 : saleOrder.getSaoCessAmount()),null));
                            mDriver.LF();
                            mDriver.CR();
                            mDriver.BT_Write(_30Right.format("Add Cess: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoAddCessAmount() == null ? 0.0 : saleOrder.getSaoAddCessAmount()),null));
                            mDriver.LF();
                            mDriver.CR();
                        }

                        mDriver.BT_Write(_30Right.format("VAT Inclusive Amount : "+GeneralMethods.formatNumber(mContext, saleOrder.getSaoAmount()),null));
                        mDriver.LF();
                        mDriver.CR();

                        if(printBillDiscount) {
                            mDriver.BT_Write(_30Right.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoBillDiscount()), null));
                            mDriver.LF();
                            mDriver.CR();
                        }

                        if(printOtherExpense) {
                            mDriver.BT_Write(_30Right.format("Other Expense: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoOtherExpense()), null));
                            mDriver.LF();
                            mDriver.CR();
                        }

                        if(printFreightCharge) {
                            mDriver.BT_Write(_30Right.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoFreightCharge()), null));
                            mDriver.LF();
                            mDriver.CR();
                        }

                        if(printRoundOff) {
                            mDriver.BT_Write(_30Right.format("Round Off : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoRoundOff()), null));
                            mDriver.LF();
                            mDriver.CR();
                        }

                        mDriver.BT_Write(_30Right.format("Bill Amount : "+GeneralMethods.formatNumber(mContext, saleOrder.getSaoTotalAmount()),null));
                        mDriver.LF();
                        mDriver.CR();

                    } else{
                        if(printDiscount) {
                            mDriver.BT_Write(_30Right.format("Discount: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoDiscount()),null));
                            mDriver.LF();
                            mDriver.CR();
                        }

                        if(enableKfCess) {
                            mDriver.BT_Write(_30Right.format("KFCess: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoKFCessAmount() == null ? 0.0 : saleOrder.getSaoKFCessAmount()),null));
                            mDriver.LF();
                            mDriver.CR();
                        }

                        if(enableCess) {
                            mDriver.BT_Write(_30Right.format("Cess Amt: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoCessAmount() == null ? 0.0 : saleOrder.getSaoCessAmount()),null));
                            mDriver.LF();
                            mDriver.CR();
                            mDriver.BT_Write(_30Right.format("Add Cess: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoAddCessAmount() == null ? 0.0 : saleOrder.getSaoAddCessAmount()),null));
                            mDriver.LF();
                            mDriver.CR();
                        }

                        if(printBillDiscount) {
                            mDriver.BT_Write(_30Right.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoBillDiscount()), null));
                            mDriver.LF();
                            mDriver.CR();
                        }

                        if(printOtherExpense) {
                            mDriver.BT_Write(_30Right.format("Other Expense: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoOtherExpense()), null));
                            mDriver.LF();
                            mDriver.CR();
                        }

                        if(printFreightCharge) {
                            mDriver.BT_Write(_30Right.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoFreightCharge()), null));
                            mDriver.LF();
                            mDriver.CR();
                        }

                        if(printRoundOff) {
                            mDriver.BT_Write(_30Right.format("Round Off : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoRoundOff()), null));
                            mDriver.LF();
                            mDriver.CR();
                        }

                        mDriver.BT_Write(_30Right.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoTotalAmount()),null));
                        mDriver.LF();
                        mDriver.CR();
                    }

                    mDriver.BT_Write(itemFormat);

                    mDriver.LF();
                    mDriver.CR();

                    String paymentModeText = "";
                    // Mode 0 prints CASH and mode 2 prints CREDIT. Any other value leaves the text
                    // empty, so "Payment Mode:" prints with nothing after it.
                    if (saleOrder.getSaoMOP().equals(0)) {
                        paymentModeText += "CASH";
                    }
                    else if (saleOrder.getSaoMOP().equals(2)) {
                        paymentModeText += "CREDIT";
                    }

                    if(paymentMode) {
                        mDriver.BT_Write("Payment Mode:" + paymentModeText);
                        mDriver.LF();
                        mDriver.CR();
                    }

                    // This uses the ledger balance read before printing began, the same for every
                    // copy.
                    if(printPartyBalance) {
                        mDriver.BT_Write("Party Balance: " + GeneralMethods.formatNumber(mContext, balanceAmount));
                        mDriver.LF();
                        mDriver.CR();
                    }

                    if(printSalesMan) {
                        // The user is looked up only when salesman printing is on, once per copy.
                        // An unknown creator prints an empty name.
                        user = userService.findByUid(saleOrder.getSaoCreatedBy());
                        mDriver.BT_Write("Sales man : " + (user != null ? user.getUsername() : ""));
                        mDriver.LF();
                        mDriver.CR();
                    }

                    // Company bank details win over store details. Missing values were turned into
                    // "", so only the labels print for them.
                    if(printCompanyBankInfo){
                        mDriver.BT_Write("::Bank Details::");
                        mDriver.LF();
                        mDriver.CR();
                        mDriver.BT_Write("Bank: " + companyBankName);
                        mDriver.LF();
                        mDriver.CR();
                        mDriver.BT_Write("Acc No: " + companyBankAccNo);
                        mDriver.LF();
                        mDriver.CR();
                        mDriver.BT_Write("IFSC: " + companyBankIfsc);
                        mDriver.LF();
                        mDriver.CR();
                    }else if(printStoreBankInfo){
                        mDriver.BT_Write("::Bank Details::");
                        mDriver.LF();
                        mDriver.CR();
                        mDriver.BT_Write("Bank: " + storeBankName);
                        mDriver.LF();
                        mDriver.CR();
                        mDriver.BT_Write("Acc No: " + storeBankAccNo);
                        mDriver.LF();
                        mDriver.CR();
                        mDriver.BT_Write("IFSC: " + storeBankIfsc);
                        mDriver.LF();
                        mDriver.CR();
                    }

                    // The narration comes first, followed by a newline and the terms text when the
                    // terms flag is on. The line is skipped only when the narration is absent and
                    // the terms flag is off.
                    String terms = (saleOrder.getSaoNarration() == null?"":saleOrder.getSaoNarration()) + (printTncText?"\n"+tncText:"");
                    if(terms != null && !terms.isEmpty()) {
                        mDriver.SetAlignMode((byte)1);
                        mDriver.BT_Write(terms);
                        mDriver.LF();
                        mDriver.CR();
                    }

                    // The three extra blank lines after "For " leave room for a handwritten
                    // signature above the signature text.
                    if(printSignatureText){
                        mDriver.BT_Write(itemFormat);
                        mDriver.LF();
                        mDriver.CR();
                        mDriver.SetAlignMode((byte)1);
                        mDriver.BT_Write("For "+companyName);
                        mDriver.LF();
                        mDriver.CR();
                        mDriver.LF();
                        mDriver.CR();
                        mDriver.LF();
                        mDriver.CR();
                        mDriver.LF();
                        mDriver.CR();
                        mDriver.BT_Write(signatureText);
                        mDriver.LF();
                        mDriver.CR();
                    }

                    // The QR image is built from company name, GST number, order date, total and
                    // tax amount. A null image is skipped.
                    if(printQrCode) {
                        // QR Code
                        Bitmap qrCodeBitmap= GeneralMethods.generateInvoiceQRCodeImageThermal(mContext,companyName, companyGstNumber, saleOrder.getSaoDate(),saleOrder.getSaoTotalAmount(),saleOrder.getSaoTaxAmount());
                        if(qrCodeBitmap != null) {

                            mDriver.SetAlignMode((byte) 1);
                            // Print mode 0x38 stays set after the QR code until the branding line
                            // resets it or the next copy calls SetDefaultSetting.
                            mDriver.SetCharacterPrintMode((byte) 0x38);

                            printImage(mDriver, qrCodeBitmap,0);
                            //Change line.
                            mDriver.LF();
                            mDriver.CR();
                        }
                    }

                    if (!hideCompanyBranding) {
                        // Branding
                        mDriver.LF();
                        mDriver.CR();
                        // The branding line is set back to normal print mode, since the QR step
                        // may have left mode 0x38 active.
                        mDriver.SetCharacterPrintMode((byte) 0x00);
                        mDriver.BT_Write(mContext.getResources().getString(R.string.CompanyBranding));
                    }

                    // Four blank lines are fed before the cut, so the cut falls below the last
                    // printed text.
                    mDriver.LF();
                    mDriver.CR();
                    mDriver.LF();
                    mDriver.CR();
                    mDriver.LF();
                    mDriver.CR();
                    mDriver.LF();
                    mDriver.CR();

                    // Each copy is cut on its own, so several copies come out as separate slips.
                    mDriver.PartialCutPaper();
                }
                //Open the cash drawer
                mDriver.OpenDrawer((byte)0,(byte)5,(byte)0);
            }
        }).start();

    }

}
