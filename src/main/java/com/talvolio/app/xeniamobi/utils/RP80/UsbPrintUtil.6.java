package com.talvolio.app.xeniamobi.utils.RP80;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;
import com.rtdriver.driver.HsUsbPrintDriver;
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
 * Prints a sale-order receipt through HsUsbPrintDriver. It builds fixed-width text rows with
 * StringAlign, sized by the configured printing size.
 */
public class UsbPrintUtil {

    DeviceInfoService deviceInfoService = new DeviceInfoService();
    CompanySettingService companySettingService = new CompanySettingService();
    CustomerService customerService = new CustomerService();
    ProductService productService = new ProductService();
    UserService userService = new UserService();
    AccountLedgerService accountLedgerService = new AccountLedgerService();
    /**
     * Every PRINT_*, ENABLE_* and SET_* switch in printSaleOrder is read from this map through
     * CompanySettingService.
     */
    HashMap<String,String> companySettingsMap = new HashMap<>();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();
    /**
     * Used for the device-id lookup, number formatting, QR generation and the branding string
     * resource.
     */
    private Context mContext;
    /**
     * Returns as soon as the worker thread is started. The receipt is printed asynchronously,
     * nothing is reported back to the caller, and no exception is caught here. All copies share
     * one driver session opened with Begin. Each copy ends with a partial cut, and the drawer is
     * opened once after the last copy.
     */
    public void printSaleOrder(SaleOrder saleOrder) {

        // Database lookups and USB writes all run on this thread, so the caller's thread never
        // waits on the printer.
        Thread t = new Thread(new Runnable() {
            public void run() {

                Log.i("UsbPrintUtil", "Bluetooth Printing Started");

                Boolean printHeader =  companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_HEADER");
                String companyLogo = null;
                String printerTheme = SettingService.getDevicePrinterTheme();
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
                Boolean printShippingAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_SHIPPING_ADDRESS");
                Integer minimumRow = companySettingService.getIntegerSettingsFromMap(companySettingsMap,"PRINT_NO_OF_MINIMUM_ROWS",0);
                Boolean printTaxDetails = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_TAX_DETAILS");
                Boolean printReceiveAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_RECEIVED_AMOUNT");
                Boolean printBalanceAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_BALANCE_AMOUNT");
                Boolean printSalesMan = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_SALES_MAN");
                Boolean printPartyBalance = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_PARTY_BALANCE");
                Boolean printItemCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_ITEM_CODE");
                Boolean printHsnCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_HSN_CODE");
                Boolean printRegionalName = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_REGIONAL_NAME");
                Boolean printOriginalDuplicate = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_ORIGINAL_DUPLICATE");
                Boolean printTermsAndConditions = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_TERMS_AND_CONDITIONS");
                String termsAndConditions = companySettingService.getStringSettingsFromMap(companySettingsMap,"SET_TERMS_AND_CONDITIONS","");
                Boolean printSignature = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_SIGNATURE");
                String signatureText = companySettingService.getStringSettingsFromMap(companySettingsMap,"SET_SIGNATURE_TEXT","");
                Boolean printPaymentMode = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_PAYMENT_MODE");
                Boolean enableKfCess = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"ENABLE_KF_CESS");
                Boolean enableCess = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"ENABLE_CESS");
                Boolean enableCompositScheme = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"ENABLE_COMPOSIT_SCHEME");
                String paperSize = companySettingService.getStringSettingsFromMap(companySettingsMap,"PRINT_PAPER_SIZE","A4");
                String billHeader = companySettingService.getStringSettingsFromMap(companySettingsMap,"SET_SALE_ORDER_HEADER", "SALE ORDER");
                Boolean printGrossAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_GROSS_AMOUNT");
                Boolean printDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_DISCOUNT");
                Boolean printBillDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_BILL_DISCOUNT");
                Boolean printOtherExpense = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_OTHER_EXPENSE");
                Boolean printFreightCharge = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_FREIGHT_CHARGE");
                Boolean printRoundOff = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_ROUND_OFF");
                Boolean printQrCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_QR_CODE");
                Boolean hideCompanyBranding = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "HIDE_COMPANY_BRANDING");
                StringAlign separatorAlign, fullLineAlign, taxRowAlign, amountAlign;
                StringAlign orderNoAlign, dateAlign;
                StringAlign itemHeaderAlign, taxLabelAlign, qtyAlign, priceAlign, amountHeaderAlign;
                StringAlign itemCodeAlign, taxPercentAlign, itemQtyAlign, itemRateAlign, valueAlign;
                StringAlign totalLabelAlign, totalQtyAlign, totalAmountAlign;
                StringAlign termsAndConditionsAlign;
                // column widths in characters; justification 0 = left, 1 = center, 2 = right
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {

                    // 80 printer
                    separatorAlign = new StringAlign(48, 1);
                    fullLineAlign = new StringAlign(48, 0);
                    taxRowAlign = new StringAlign(36, 1);
                    amountAlign = new StringAlign(48, 2);
                    orderNoAlign = new StringAlign(24, 0);
                    dateAlign = new StringAlign(24, 2);
                    // For the EIGHTY size the item row adds up to the full 48 columns: 19 + 5 + 8
                    // + 8 + 8 = 48. This matches the separator and full-line width. A change to
                    // one column must be taken from another, or every item row spills onto a
                    // second line.
                    itemHeaderAlign = new StringAlign(19, 0);
                    taxLabelAlign = new StringAlign(5, 1);
                    qtyAlign = new StringAlign(8, 1);
                    priceAlign = new StringAlign(8, 2);
                    amountHeaderAlign = new StringAlign(8, 2);
                    itemCodeAlign = new StringAlign(19, 0);
                    taxPercentAlign = new StringAlign(5, 1);
                    itemQtyAlign = new StringAlign(8, 1);
                    itemRateAlign = new StringAlign(8, 2);
                    valueAlign = new StringAlign(8, 2);
                    // The Total row is 27 + 5 + 16 = 48 wide. The order-number and date halves are
                    // 24 + 24 = 48, so both also span exactly one printed line.
                    totalLabelAlign = new StringAlign(27, 0);
                    totalQtyAlign = new StringAlign(5, 1);
                    totalAmountAlign = new StringAlign(16, 2);
                    termsAndConditionsAlign = new StringAlign(32, 0);
                    // Setting the tax column to width 0 frees its 5 characters. One goes to the
                    // item column and two each to price and amount, so the row still fills the
                    // line: 20 + 0 + 8 + 10 + 10 = 48.
                    if (enableCompositScheme) {
                        // composition scheme: no tax column
                        itemHeaderAlign = new StringAlign(20, 0);
                        taxLabelAlign = new StringAlign(0, 1);
                        priceAlign = new StringAlign(10, 2);
                        amountHeaderAlign = new StringAlign(10, 2);
                        itemCodeAlign = new StringAlign(20, 0);
                        taxPercentAlign = new StringAlign(0, 1);
                        itemRateAlign = new StringAlign(10, 2);
                        valueAlign = new StringAlign(10, 2);
                    }
                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    // 110 printer
                    separatorAlign = new StringAlign(64, 1);
                    fullLineAlign = new StringAlign(64, 0);
                    taxRowAlign = new StringAlign(56, 1);
                    amountAlign = new StringAlign(64, 2);
                    orderNoAlign = new StringAlign(32, 0);
                    dateAlign = new StringAlign(32, 2);
                    // For ONE_HUNDRED_AND_TEN the item row is 26 + 8 + 10 + 10 + 10 = 64 and the
                    // Total row is 36 + 8 + 20 = 64. Both equal the 64-column separator.
                    itemHeaderAlign = new StringAlign(26, 0);
                    qtyAlign = new StringAlign(10, 1);
                    taxLabelAlign = new StringAlign(8, 1);
                    priceAlign = new StringAlign(10, 2);
                    amountHeaderAlign = new StringAlign(10, 2);
                    itemCodeAlign = new StringAlign(26, 0);
                    itemQtyAlign = new StringAlign(10, 1);
                    taxPercentAlign = new StringAlign(8, 1);
                    itemRateAlign = new StringAlign(10, 2);
                    valueAlign = new StringAlign(10, 2);
                    totalLabelAlign = new StringAlign(36, 0);
                    totalQtyAlign = new StringAlign(8, 1);
                    totalAmountAlign = new StringAlign(20, 2);
                    termsAndConditionsAlign = new StringAlign(20, 0);
                    // Without the 8-character tax column the item column grows to 34, keeping the
                    // row at 34 + 0 + 10 + 10 + 10 = 64.
                    if (enableCompositScheme) {
                        itemHeaderAlign = new StringAlign(34, 0);
                        taxLabelAlign = new StringAlign(0, 1);
                        priceAlign = new StringAlign(10, 2);
                        amountHeaderAlign = new StringAlign(10, 2);
                        itemCodeAlign = new StringAlign(34, 0);
                        taxPercentAlign = new StringAlign(0, 1);
                        itemRateAlign = new StringAlign(10, 2);
                        valueAlign = new StringAlign(10, 2);
                    }
                } else {
                    // any other printing size
                    separatorAlign = new StringAlign(32, 1);
                    fullLineAlign = new StringAlign(32, 0);
                    taxRowAlign = new StringAlign(24, 1);
                    amountAlign = new StringAlign(32, 2);
                    orderNoAlign = new StringAlign(16, 0);
                    dateAlign = new StringAlign(16, 2);
                    // For every other size the item row is 5 + 5 + 6 + 8 + 8 = 32 and the Total
                    // row 10 + 6 + 16 = 32. The item column can stay this narrow because each
                    // item's name is printed on a full line of its own above its figures, and this
                    // column only receives an empty string.
                    itemHeaderAlign = new StringAlign(5, 0);
                    taxLabelAlign = new StringAlign(5, 1);
                    qtyAlign = new StringAlign(6, 1);
                    priceAlign = new StringAlign(8, 2);
                    amountHeaderAlign = new StringAlign(8, 2);
                    itemCodeAlign = new StringAlign(5, 0);
                    taxPercentAlign = new StringAlign(5, 1);
                    itemQtyAlign = new StringAlign(6, 1);
                    itemRateAlign = new StringAlign(8, 2);
                    valueAlign = new StringAlign(8, 2);
                    totalLabelAlign = new StringAlign(10, 0);
                    totalQtyAlign = new StringAlign(6, 1);
                    totalAmountAlign = new StringAlign(16, 2);
                    termsAndConditionsAlign = new StringAlign(16, 0);
                    // Composition layout for the smallest width: 8 + 0 + 6 + 9 + 9 = 32.
                    if (enableCompositScheme) {
                        itemHeaderAlign = new StringAlign(8, 0);
                        taxLabelAlign = new StringAlign(0, 1);
                        priceAlign = new StringAlign(9, 2);
                        amountHeaderAlign = new StringAlign(9, 2);
                        itemCodeAlign = new StringAlign(8, 0);
                        taxPercentAlign = new StringAlign(0, 1);
                        itemRateAlign = new StringAlign(9, 2);
                        valueAlign = new StringAlign(9, 2);
                    }
                }

                // These defaults stay in effect when the device, store or company record is not
                // found.
                TaxType taxType = TaxType.GST;
                LocationType locationType = LocationType.STATE;
                Customer customer = null;
                // Stays 0 when there is no customer uid or when no ledger entry is found, so a
                // Party Balance line still prints "0" in those cases.
                Double partyBalance = 0.00;
                // The customer and the ledger balance are looked up only for a non-null, non-empty
                // uid. Otherwise the customer block prints just "Customer: ".
                if(saleOrder.getSaoCustomerUid() != null && !saleOrder.getSaoCustomerUid().isEmpty()) {
                    customer = customerService.findByUid(saleOrder.getSaoCustomerUid());
                    AccountLedger accountLedger = accountLedgerService.findPartyWithBalance(saleOrder.getSaoCustomerUid());
                    if(accountLedger != null){
                        partyBalance = accountLedger.getBalance();
                    }
                }

                // The company name, bank fields and tax labels default to "" rather than null.
                // They are concatenated without a check, for example in "For " + companyName and
                // "Bank: ", so this default keeps "null" off the paper.
                String companyName = "";
                String companyAddress1 = null;
                String companyAddress2 = null;
                String companyGstin = null;
                String companyState = null;
                String companyPinCode = null;
                String companyCity = null;
                String companyContact = null;
                String companyEmail = null;
                String companyBankName = "";
                String companyBankAccountNo = "";
                String companyBankIfsc = "";
                String companyTaxRegLabel = "";
                String companyTaxLabel = "";

                String storeName = null;
                String storeAddress1 = null;
                String storeAddress2 = null;
                String storeGstin = null;
                String storeCity = null;
                String storePinCode = null;
                String storeState = null;
                String storeContact = null;
                String storeEmail = null;
                String storeBankName = "";
                String storeBankAccountNo = "";
                String storeBankIfsc = "";

                // Header data comes from the chain device → store → company. A missing link leaves
                // every later value at its default, and those header lines are skipped by their
                // null and empty checks.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if(deviceInfo != null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if(store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if(company != null) {
                            companyLogo = company.getLogo();
                            companyName = company.getName();
                            companyAddress1 = company.getAddressLine1();
                            companyAddress2 = company.getAddressLine2();
                            companyGstin = company.getCompanyGSTNumber();
                            companyPinCode = company.getPinCode();
                            companyCity = company.getCity();
                            companyState = company.getState();
                            companyContact = company.getBrandPhone();
                            companyEmail = company.getBrandEmail();
                            companyBankName = company.getBankName()!=null?company.getBankName():"";
                            companyBankAccountNo = company.getBankAccNo()!=null?company.getBankAccNo():"";
                            companyBankIfsc = company.getBankIFSC()!=null?company.getBankIFSC():"";
                            companyTaxRegLabel = company.getTaxRegLabel()!=null?company.getTaxRegLabel():"";
                            companyTaxLabel = company.getTaxLabel()!=null?company.getTaxLabel():"";
                            // The company's tax type and location type replace the GST / STATE
                            // defaults. They decide the tax labels, the tax-summary rows and which
                            // totals layout is used.
                            taxType = company.getCompanyTaxType();
                            locationType = company.getCompanyLocationType();
                        }
                        storeName = store.getName();
                        storeAddress1 = store.getAddressLine1();
                        storeAddress2 = store.getAddressLine2();
                        storeGstin = store.getStoreGSTNumber();
                        storePinCode = store.getPinCode();
                        storeCity = store.getCity();
                        storeState = store.getState();
                        storeContact = store.getPhone();
                        storeEmail = store.getEmail();
                        storeBankName = store.getBankName()!=null?store.getBankName():"";
                        storeBankAccountNo = store.getBankAccNo()!=null?store.getBankAccNo():"";
                        storeBankIfsc = store.getBankIFSC()!=null?store.getBankIFSC():"";
                    }
                }

                // Built once and reused for every separator in every copy.
                String printLine = separatorAlign.format("","-");
                HsUsbPrintDriver hsUsbPrintDriver = HsUsbPrintDriver.getInstance();
                // Called once, before the copy loop, so every copy is written within the same
                // opened session.
                hsUsbPrintDriver.Begin(); //open the printer
                // Sets the number of full receipts printed in this session. With 0 the loop body
                // never runs, yet the drawer below is still opened.
                Integer noOfPrint = SettingService.getNoOfPrint();
                Integer isItemTableInclusive = SettingService.isItemTableInclusive();
                for (int i = 0; i < noOfPrint; i++) {
                    // Resets the printer at the start of every copy. Without it, the right
                    // alignment, centring or enlarged mode left over from the previous copy would
                    // apply to the next one's header.
                    hsUsbPrintDriver.SetDefaultSetting();
                    hsUsbPrintDriver.SetAlignMode((byte) 1);
                    // This mode covers only the logo and the company name. It is set back to 0
                    // before the store name so the rest of the receipt prints in the normal mode.
                    hsUsbPrintDriver.SetCharacterPrintMode((byte) (0x08 | 0x10 | 0x20));
                    if (companyLogo != null && !companyLogo.isEmpty() && printCompanyLogo) {
                        // logo is stored as a data URI; decode the part after the comma
                        byte[] decodedImages = Base64.decode(companyLogo.substring(companyLogo.indexOf(",")+1), Base64.DEFAULT);
                        Bitmap decodedImage = BitmapFactory.decodeByteArray(decodedImages, 0, decodedImages.length);
                        printImage(hsUsbPrintDriver, decodedImage,0);
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                    }
                    if (companyName != null && !companyName.isEmpty() && printCompanyName) {
                        hsUsbPrintDriver.USB_Write(companyName);
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                        Log.i("UsbPrintUtil", "Bluetooth Printing: company name printed");
                    }

                    // From here on text prints in mode 0 until the QR code switches the enlarged
                    // mode on again.
                    hsUsbPrintDriver.SetCharacterPrintMode((byte) 0);
                    if (storeName != null && !storeName.isEmpty() && printStoreName) {
                        hsUsbPrintDriver.USB_Write(storeName);
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                    }

                    // Company address takes precedence. Store address lines print only when the
                    // company-address switch is off, even if the company lines are all empty.
                    // Contact, email, tax number and bank details follow the same company-first
                    // rule.
                    if (printCompanyAddress) {
                        if (companyAddress1 != null && !companyAddress1.isEmpty()) {
                            hsUsbPrintDriver.USB_Write(companyAddress1);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: store address 1 printed");
                        }
                        if (companyAddress2 != null && !companyAddress2.isEmpty()) {
                            hsUsbPrintDriver.USB_Write(companyAddress2);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: store address 2 printed");
                        }
                        if (companyCity != null && !companyCity.isEmpty()) {
                            hsUsbPrintDriver.USB_Write(companyCity);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: city printed");
                        }
                        if (companyState != null && !companyState.isEmpty()) {
                            hsUsbPrintDriver.USB_Write(companyState);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: state printed");
                        }
                        if (companyPinCode != null && !companyPinCode.isEmpty()) {
                            hsUsbPrintDriver.USB_Write(companyPinCode);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: pincode printed");
                        }
                    } else if (printStoreAddress) {
                        if (storeAddress1 != null && !storeAddress1.isEmpty()) {
                            hsUsbPrintDriver.USB_Write(storeAddress1);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: store address 1 printed");
                        }
                        if (storeAddress2 != null && !storeAddress2.isEmpty()) {
                            hsUsbPrintDriver.USB_Write(storeAddress2);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: store address 2 printed");
                        }
                        if (storeCity != null && !storeCity.isEmpty()) {
                            hsUsbPrintDriver.USB_Write(storeCity);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: city printed");
                        }
                        if (storeState != null && !storeState.isEmpty()) {
                            hsUsbPrintDriver.USB_Write(storeState);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: state printed");
                        }
                        if (storePinCode != null && !storePinCode.isEmpty()) {
                            hsUsbPrintDriver.USB_Write(storePinCode);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: pincode printed");
                        }
                    }

                    if (printCompanyContact) {
                        if (companyContact != null && !companyContact.isEmpty()) {
                            hsUsbPrintDriver.USB_Write(companyContact);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    } else if (printStoreContact) {
                        if (storeContact != null && !storeContact.isEmpty()) {
                            hsUsbPrintDriver.USB_Write(storeContact);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    }

                    if (printCompanyEmail) {
                        if (companyEmail != null && !companyEmail.isEmpty()) {
                            hsUsbPrintDriver.USB_Write(companyEmail);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    } else if (printStoreEmail) {
                        if (storeEmail != null && !storeEmail.isEmpty()) {
                            hsUsbPrintDriver.USB_Write(storeEmail);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    }

                    String gstin;
                    // The label depends on the tax type: GST prints "GSTIN", GST_GLOBAL prints the
                    // company's tax-registration label, and any other type prints "TRN". When the
                    // switch is on but the number is null, the label still prints with nothing
                    // after it, for example "GSTIN : ".
                    if (taxType.equals(TaxType.GST)) {
                        if(printCompanyGstin) {
                            gstin = "GSTIN : " + (companyGstin!=null?companyGstin:"");
                        } else if(printStoreGstin){
                            gstin = "GSTIN : " + (storeGstin!=null?storeGstin:"");
                        } else {
                            gstin = "";
                        }
                    } else if(taxType.equals(TaxType.GST_GLOBAL)) {
                        if(printCompanyGstin) {
                            gstin = companyTaxRegLabel + " : " + (companyGstin!=null?companyGstin:"");
                        } else if(printStoreGstin){
                            gstin = companyTaxRegLabel + " : " + (storeGstin!=null?storeGstin:"");
                        } else {
                            gstin = "";
                        }
                    } else {
                        if(printCompanyGstin) {
                            gstin = "TRN : " + (companyGstin!=null?companyGstin:"");
                        } else if(printStoreGstin){
                            gstin = "TRN : " + (storeGstin!=null?storeGstin:"");
                        } else {
                            gstin = "";
                        }
                    }
                    if (gstin != null && !gstin.isEmpty()) {
                        hsUsbPrintDriver.USB_Write(gstin);
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                        Log.i("UsbPrintUtil", "Bluetooth Printing: GST printed");
                    }
                    hsUsbPrintDriver.USB_Write(billHeader);
                    hsUsbPrintDriver.LF();
                    hsUsbPrintDriver.CR();
                    Log.i("UsbPrintUtil", "Bluetooth Printing: Bill Header printed");

                    // The prefix and number are joined, and a null part is left out. For example,
                    // prefix "SO" and number 12 give "Order.No:SO12". The order number is
                    // left-justified and the date right-justified, so together they span one line.
                    String info = orderNoAlign.format("Order.No:" + (saleOrder.getSaoNoPrefix()!=null?saleOrder.getSaoNoPrefix():"") + (saleOrder.getSaoNumber()!=null?saleOrder.getSaoNumber():""), null) ;
                    // The stored date is read with the pattern yyyy-MM-dd'T'HH:mm:ss and printed
                    // as dd-MM-yyyy, without the time.
                    info += dateAlign.format("Date:" + GeneralMethods.convertDateFormat(saleOrder.getSaoDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy"), null);
                    // Body text is left-aligned. Right-aligned amounts get their alignment from
                    // the padding added by StringAlign, not from the printer.
                    hsUsbPrintDriver.SetAlignMode((byte)0);
                    hsUsbPrintDriver.USB_Write(info);
                    hsUsbPrintDriver.LF();
                    hsUsbPrintDriver.CR();
                    Log.i("UsbPrintUtil", "Bluetooth Printing: Invoice number printed");

                    // The customer line always prints, even when there is no customer.
                    String customerName = "Customer: ";
                    String customerAddress = "";
                    String customerContact = "";
                    String customerGst = "";

                    if (customer != null) {
                        customerName = "Customer: " + customer.getCusName();
                        customerAddress = "";
                        // Each present address part is followed by ", ", for example "12 Main Rd,
                        // Town, ". A missing pin code adds a single space instead of nothing, so
                        // once a customer is found the address string is never empty and its line
                        // always prints.
                        customerAddress = customerAddress + ( (customer.getCusAddressLine1()!=null&&!customer.getCusAddressLine1().isEmpty())?(customer.getCusAddressLine1() + ", "):"");
                        customerAddress = customerAddress + ( (customer.getCusAddressLine2()!=null&&!customer.getCusAddressLine2().isEmpty())?(customer.getCusAddressLine2() + ", "):"");
                        customerAddress = customerAddress + ( (customer.getCusCity()!=null&&!customer.getCusCity().isEmpty())?(customer.getCusCity() + ", "):"");
                        customerAddress = customerAddress + ((customer.getCusPinCode()!=null&&!customer.getCusPinCode().isEmpty()) ? (customer.getCusPinCode() + ", ") : " ");
                        customerAddress = customerAddress + ( (customer.getCusLandmark()!=null&&!customer.getCusLandmark().isEmpty())?(customer.getCusLandmark() + ", "):"");
                        // Always starts with "Ph: ", so this line prints for every found customer,
                        // even without a phone number.
                        customerContact = "Ph: " + ( (customer.getCusPhone()!=null&&!customer.getCusPhone().isEmpty())?customer.getCusPhone():"");
                        // Uses the same label rule as the seller's tax number. The line prints
                        // only when printPartyGstin is on, even if the number is blank.
                        customerGst = (taxType.equals(TaxType.GST)?"GSTIN: ":taxType.equals(TaxType.GST_GLOBAL)?(companyTaxRegLabel + " : "):"TRN : ") + ((customer.getCusTaxRegNo()!=null&&!customer.getCusTaxRegNo().isEmpty())?customer.getCusTaxRegNo():"");
                    }

                    hsUsbPrintDriver.USB_Write(fullLineAlign.format(customerName,null));
                    hsUsbPrintDriver.LF();
                    hsUsbPrintDriver.CR();
                    if(customerAddress != null && !customerAddress.isEmpty()) {
                        hsUsbPrintDriver.USB_Write(fullLineAlign.format(customerAddress,null));
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                    }
                    if(customerContact != null && !customerContact.isEmpty()) {
                        hsUsbPrintDriver.USB_Write(fullLineAlign.format(customerContact,null));
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                    }
                    if(customerGst != null && !customerGst.isEmpty() && (printPartyGstin)) {
                        hsUsbPrintDriver.USB_Write(fullLineAlign.format(customerGst,null));
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                    }

                    // No line feed follows the separator here. The LF/CR written before the column
                    // title ends this row.
                    hsUsbPrintDriver.USB_Write(printLine);

                    String itemTitle = "";
                    if(enableCompositScheme) {
                        itemTitle = itemHeaderAlign.format("ITEM", null) + qtyAlign.format("QTY", null) + priceAlign.format("PRICE", null) + amountHeaderAlign.format("AMOUNT", null);
                    } else {
                        itemTitle = itemHeaderAlign.format("ITEM", null) + taxLabelAlign.format((taxType.equals(TaxType.GST) ? "GST" : taxType.equals(TaxType.GST_GLOBAL) ? companyTaxLabel : "VAT"), null) + qtyAlign.format("QTY", null) + priceAlign.format("PRICE", null) + amountHeaderAlign.format("AMOUNT", null);
                    }
                    hsUsbPrintDriver.LF();
                    hsUsbPrintDriver.CR();
                    hsUsbPrintDriver.USB_Write(itemTitle);
                    hsUsbPrintDriver.LF();
                    hsUsbPrintDriver.CR();
                    hsUsbPrintDriver.USB_Write(printLine);
                    Double totalQty = 0.00;
                    // net amount per tax percentage, for the tax summary
                    HashMap<Double,Double> taxPercentWiseAmountMap = new HashMap<>();
                    for (SaleOrderLineItem saleOrderLineItem : saleOrder.getSaleOrderLineItems()) {
                        Product product = productService.findByUid(saleOrderLineItem.getSolItemUid());
                        Double solRate = (saleOrderLineItem.getSolRate()==null?0:saleOrderLineItem.getSolRate());
                        Double solDiscountPer = (saleOrderLineItem.getSolDiscountPer()==null?0:saleOrderLineItem.getSolDiscountPer());
                        Double solTaxPer = (saleOrderLineItem.getSolTaxPer()==null?0:saleOrderLineItem.getSolTaxPer());
                        Double solKFCessPer = (saleOrderLineItem.getSolKFCessPer()==null?0:saleOrderLineItem.getSolKFCessPer());
                        Double solCessPer = (saleOrderLineItem.getSolCessPer()==null?0:saleOrderLineItem.getSolCessPer());
                        Double solAddCessRate = (saleOrderLineItem.getSolAddCessRate()==null?0:saleOrderLineItem.getSolAddCessRate());
                        Double tempAmount = 0.00;
                        // Line nets are grouped by their exact tax percentage as a Double key, and
                        // a missing percentage counts as 0. For example, two 5% lines with nets
                        // 100 and 50 collapse into one entry, 5.0 → 150, and give one tax-summary
                        // row. Because HashMap has no defined order, the summary rows may come out
                        // in any order.
                        if(taxPercentWiseAmountMap.containsKey(solTaxPer)) {
                            tempAmount = taxPercentWiseAmountMap.get(solTaxPer);
                        }
                        tempAmount += (saleOrderLineItem.getSolNetAmount()==null?0:saleOrderLineItem.getSolNetAmount());
                        taxPercentWiseAmountMap.put(solTaxPer,tempAmount);

                        totalQty += saleOrderLineItem.getSolQty();
                        Double totalTax = solTaxPer + solKFCessPer + solCessPer;
                        String price = "";
                        String amount = "";
                        // A setting of 1 shows getNetPrice with the line's SolAmount. Any other
                        // value shows getGrossPrice with SolNetAmount. The Total row below uses
                        // the same switch (SaoAmount versus SaoNetAmount), so the column and its
                        // total always come from the same basis.
                        if(isItemTableInclusive == 1) {
                            price = GeneralMethods.formatNumber(mContext, GeneralMethods.getNetPrice(mContext, solRate, solTaxPer, solDiscountPer, saleOrderLineItem.getSolTaxIncl(), solKFCessPer, solCessPer, solAddCessRate));
                            amount = GeneralMethods.formatNumber(mContext, saleOrderLineItem.getSolAmount());
                        } else {
                            price = GeneralMethods.formatNumber(mContext, GeneralMethods.getGrossPrice(mContext, solRate, solTaxPer, solDiscountPer, saleOrderLineItem.getSolTaxIncl(), solKFCessPer, solCessPer, solAddCessRate));
                            amount = GeneralMethods.formatNumber(mContext, saleOrderLineItem.getSolNetAmount());
                        }
                        // The item column is left blank in the figures row because the item name
                        // has already been printed on its own line above.
                        String data = "";
                        if(enableCompositScheme) {
                            data = itemCodeAlign.format("", null) + itemQtyAlign.format(saleOrderLineItem.getSolQty() + "", null) + itemRateAlign.format(price, null) + valueAlign.format(amount, null);
                        } else {
                            // The rate prints as the Double's text, for example 18.0 gives
                            // "18.0%". That is exactly the 5-character tax column on the EIGHTY
                            // size.
                            data = itemCodeAlign.format("", null) + taxPercentAlign.format(solTaxPer + "%", null) + itemQtyAlign.format(saleOrderLineItem.getSolQty() + "", null) + itemRateAlign.format(price, null) + valueAlign.format(amount, null);
                        }
                        // The previous item's figures row was written without a line end, so each
                        // item opens with LF/CR. The LF/CR after the loop ends the last row.
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                        hsUsbPrintDriver.USB_Write(fullLineAlign.format(saleOrderLineItem.getSolItemName(),null));
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                        // Regional name, code and HSN each get their own full line between the
                        // item name and its figures, and each prints only when it is enabled and
                        // non-empty.
                        if(printRegionalName && product.getRegionalName() != null && !product.getRegionalName().isEmpty()) {
                            hsUsbPrintDriver.USB_Write(fullLineAlign.format(product.getRegionalName(),null));
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                        }
                        if(printItemCode && product.getCode() != null && !product.getCode().isEmpty()) {
                            hsUsbPrintDriver.USB_Write(fullLineAlign.format("Code: " + product.getCode(),null));
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                        }
                        if(printHsnCode && product.getHsnCode() != null && !product.getHsnCode().isEmpty()) {
                            hsUsbPrintDriver.USB_Write(fullLineAlign.format("HSN: " + product.getHsnCode(),null));
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                        }
                        hsUsbPrintDriver.USB_Write(data);
                    }

                    hsUsbPrintDriver.LF();
                    hsUsbPrintDriver.CR();
                    hsUsbPrintDriver.USB_Write(printLine);

                    // Follows the same isItemTableInclusive switch as the item rows, so the Total
                    // matches the amounts printed above it.
                    String totalAmount = isItemTableInclusive == 1 ? GeneralMethods.formatNumber(mContext,saleOrder.getSaoAmount()) : GeneralMethods.formatNumber(mContext,saleOrder.getSaoNetAmount());
                    String totalRow = totalLabelAlign.format("Total",null) + totalQtyAlign.format(GeneralMethods.formatNumber(mContext, totalQty), null) + totalAmountAlign.format(totalAmount, null);
                    hsUsbPrintDriver.LF();
                    hsUsbPrintDriver.CR();
                    hsUsbPrintDriver.USB_Write(totalRow);
                    hsUsbPrintDriver.LF();
                    hsUsbPrintDriver.CR();
                    hsUsbPrintDriver.USB_Write(printLine);

                    // The composition scheme skips the tax summary and the separator that closes
                    // it.
                    if(!enableCompositScheme) {
                        if (printTaxDetails) {
                            // The leading space and the two value columns line up with the rows
                            // below, each of which is a label, a space, then the taxable and tax
                            // values. Right alignment pushes the columns to the right edge.
                            String taxHeader = " " + valueAlign.format("Gross", null) + valueAlign.format("Tax", null);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                            // Right alignment stays in effect for the tax rows until the alignment
                            // is reset to left after this block.
                            hsUsbPrintDriver.SetAlignMode((byte) 2);
                            hsUsbPrintDriver.USB_Write(taxHeader);

                            for (Map.Entry<Double, Double> entry : taxPercentWiseAmountMap.entrySet()) {
                                Double solTaxPer = Double.valueOf(entry.getKey().toString());
                                Double taxableAmount = Double.valueOf(entry.getValue().toString());
                                if (taxType.equals(TaxType.GST)) {
                                    // GST is split equally into central and state/UT parts
                                    Double tax = solTaxPer / 2;
                                    Double cgst = tax;
                                    Double sgst = tax;
                                    Double cgstAmt = taxableAmount * (cgst / 100.0);
                                    Double sgstAmt = taxableAmount * (sgst / 100.0);

                                    String row1 = "";
                                    String row2 = "";
                                    // LocationType.STATE labels the second half SGST. Any other
                                    // location type labels it UTGST, with the same amount.
                                    if (locationType.equals(LocationType.STATE)) {
                                        row1 = "CGST@" + cgst + "%";
                                        row2 = "SGST@" + sgst + "%";
                                    } else {
                                        row1 = "CGST@" + cgst + "%";
                                        row2 = "UTGST@" + sgst + "%";
                                    }
                                    String data1 = row1 + " " + valueAlign.format(GeneralMethods.formatNumber(mContext, taxableAmount), null) + valueAlign.format(GeneralMethods.formatNumber(mContext, cgstAmt), null);
                                    String data2 = row2 + " " + valueAlign.format(GeneralMethods.formatNumber(mContext, taxableAmount), null) + valueAlign.format(GeneralMethods.formatNumber(mContext, sgstAmt), null);

                                    hsUsbPrintDriver.LF();
                                    hsUsbPrintDriver.CR();
                                    hsUsbPrintDriver.USB_Write(data1);
                                    hsUsbPrintDriver.LF();
                                    hsUsbPrintDriver.CR();
                                    hsUsbPrintDriver.USB_Write(data2);

                                } else if (taxType.equals(TaxType.GST_GLOBAL)) {
                                    // GST_GLOBAL prints one row per rate under the company's own
                                    // tax label. For example, 5% on 200 prints a tax of 10.
                                    Double tax = solTaxPer;
                                    Double tx = taxableAmount * (tax / 100.0);
                                    String row1 = "";
                                    row1 = companyTaxLabel + "@" + tax + "%";

                                    String data1 = row1 + " " + valueAlign.format(GeneralMethods.formatNumber(mContext, taxableAmount), null) + valueAlign.format(GeneralMethods.formatNumber(mContext, tx), null);
                                    hsUsbPrintDriver.LF();
                                    hsUsbPrintDriver.CR();
                                    hsUsbPrintDriver.USB_Write(data1);

                                } else {
                                    // Any other tax type prints a single VAT row per rate,
                                    // computed the same way as GST_GLOBAL.
                                    Double tax = solTaxPer;
                                    Double vat = taxableAmount * (tax / 100.0);

                                    String row1 = "";
                                    row1 = "VAT@" + tax + "%";
                                    String data1 = row1 + " " + valueAlign.format(GeneralMethods.formatNumber(mContext, taxableAmount), null) + valueAlign.format(GeneralMethods.formatNumber(mContext, vat), null);
                                    hsUsbPrintDriver.LF();
                                    hsUsbPrintDriver.CR();
                                    hsUsbPrintDriver.USB_Write(data1);

                                }
                            }
                        }

                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();

                        hsUsbPrintDriver.USB_Write(printLine);
                    }
                    hsUsbPrintDriver.LF();
                    hsUsbPrintDriver.CR();
                    hsUsbPrintDriver.SetAlignMode((byte)0);
                    // There are three totals layouts. The composition scheme lists adjustments and
                    // the bill amount. GST and GST_GLOBAL also list the cess amounts. VAT adds the
                    // gross amount, the amount before VAT, the VAT amount and the VAT-inclusive
                    // amount.
                    if(enableCompositScheme) {
                        if (printDiscount) {
                            String discount = amountAlign.format("Discount: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoDiscount().doubleValue()), null);
                            hsUsbPrintDriver.USB_Write(discount);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                        }
                        if (printBillDiscount) {
                            String billDiscount = amountAlign.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoBillDiscount().doubleValue()), null);
                            hsUsbPrintDriver.USB_Write(billDiscount);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                        }
                        if (printOtherExpense) {
                            String otherExpense = amountAlign.format("Other Expense: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoOtherExpense().doubleValue()), null);
                            hsUsbPrintDriver.USB_Write(otherExpense);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                        }
                        if (printFreightCharge) {
                            String freightCharge = amountAlign.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoFreightCharge().doubleValue()), null);
                            hsUsbPrintDriver.USB_Write(freightCharge);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                        }
                        if (printRoundOff) {
                            String roundOff = amountAlign.format("Round Off : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoRoundOff().doubleValue()), null);
                            hsUsbPrintDriver.USB_Write(roundOff);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                        }
                        // The bill amount prints regardless of the individual print switches.
                        String billAmount = amountAlign.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoTotalAmount().doubleValue()), null);
                        hsUsbPrintDriver.USB_Write(billAmount);
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();

                    }   else if(!taxType.equals(TaxType.VAT)) {
                        if (printDiscount) {
                            String discount = amountAlign.format("Discount: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoDiscount().doubleValue()), null);
                            hsUsbPrintDriver.USB_Write(discount);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                        }
                        if (enableKfCess) {
                            // A null cess amount prints as 0 instead of being skipped.
                            String kfcess = amountAlign.format("KFCess: " + GeneralMethods.formatNumber(mContext, (saleOrder.getSaoKFCessAmount() == null ? 0.00 : saleOrder.getSaoKFCessAmount())), null);
                            hsUsbPrintDriver.USB_Write(kfcess);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                        }
                        // One switch controls both the Cess and the Add Cess lines.
                        if (enableCess) {
                            String cess = amountAlign.format("Cess Amt: " + GeneralMethods.formatNumber(mContext, (saleOrder.getSaoCessAmount() == null ? 0.00 : saleOrder.getSaoCessAmount())), null);
                            hsUsbPrintDriver.USB_Write(cess);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                            String addCess = amountAlign.format("Add Cess: " + GeneralMethods.formatNumber(mContext, (saleOrder.getSaoAddCessAmount() == null ? 0.00 : saleOrder.getSaoAddCessAmount())), null);
                            hsUsbPrintDriver.USB_Write(addCess);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                        }
                        if (printBillDiscount) {
                            String billDiscount = amountAlign.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoBillDiscount().doubleValue()), null);
                            hsUsbPrintDriver.USB_Write(billDiscount);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                        }
                        if (printOtherExpense) {
                            String otherExpense = amountAlign.format("Other Expense: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoOtherExpense().doubleValue()), null);
                            hsUsbPrintDriver.USB_Write(otherExpense);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                        }
                        if (printFreightCharge) {
                            String freightCharge = amountAlign.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoFreightCharge().doubleValue()), null);
                            hsUsbPrintDriver.USB_Write(freightCharge);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                        }
                        if (printRoundOff) {
                            String roundOff = amountAlign.format("Round Off : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoRoundOff().doubleValue()), null);
                            hsUsbPrintDriver.USB_Write(roundOff);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                        }
                        String billAmount = amountAlign.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoTotalAmount().doubleValue()), null);
                        hsUsbPrintDriver.USB_Write(billAmount);
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();

                    } else {
                        if (printGrossAmount) {
                            String grossAmount = amountAlign.format("Gross Amount: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoGrossAmount().doubleValue()), null);
                            hsUsbPrintDriver.USB_Write(grossAmount);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                        }
                        if (printDiscount) {
                            String discount = amountAlign.format("Discount: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoDiscount().doubleValue()), null);
                            hsUsbPrintDriver.USB_Write(discount);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                        }
                        String totalBeforeVat = amountAlign.format("Total Before VAT : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoNetAmount().doubleValue()), null);
                        hsUsbPrintDriver.USB_Write(totalBeforeVat);
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                        String vatAmount = amountAlign.format("VAT Amount : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoTaxAmount().doubleValue()), null);
                        hsUsbPrintDriver.USB_Write(vatAmount);
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                        if (enableKfCess) {
                            String kfcess = amountAlign.format("KFCess: " + GeneralMethods.formatNumber(mContext, (saleOrder.getSaoKFCessAmount() == null ? 0.00 : saleOrder.getSaoKFCessAmount())), null);
                            hsUsbPrintDriver.USB_Write(kfcess);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                        }
                        if (enableCess) {
                            String cess = amountAlign.format("Cess Amt: " + GeneralMethods.formatNumber(mContext, (saleOrder.getSaoCessAmount() == null ? 0.00 : saleOrder.getSaoCessAmount())), null);
                            hsUsbPrintDriver.USB_Write(cess);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                            String addCess = amountAlign.format("Add Cess: " + GeneralMethods.formatNumber(mContext, (saleOrder.getSaoAddCessAmount() == null ? 0.00 : saleOrder.getSaoAddCessAmount())), null);
                            hsUsbPrintDriver.USB_Write(addCess);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                        }
                        String vatInclusiveAmount = amountAlign.format("VAT Inclusive Amount : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoAmount().doubleValue()), null);
                        hsUsbPrintDriver.USB_Write(vatInclusiveAmount);
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                        if (printBillDiscount) {
                            String billDiscount = amountAlign.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoBillDiscount().doubleValue()), null);
                            hsUsbPrintDriver.USB_Write(billDiscount);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                        }
                        if (printOtherExpense) {
                            String otherExpense = amountAlign.format("Other Expense: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoOtherExpense().doubleValue()), null);
                            hsUsbPrintDriver.USB_Write(otherExpense);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                        }
                        if (printFreightCharge) {
                            String freightCharge = amountAlign.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoFreightCharge().doubleValue()), null);
                            hsUsbPrintDriver.USB_Write(freightCharge);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                        }
                        if (printRoundOff) {
                            String roundOff = amountAlign.format("Round Off : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoRoundOff().doubleValue()), null);
                            hsUsbPrintDriver.USB_Write(roundOff);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                        }
                        String billAmount = amountAlign.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoTotalAmount().doubleValue()), null);
                        hsUsbPrintDriver.USB_Write(billAmount);
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();

                    }
                    hsUsbPrintDriver.USB_Write(printLine);

                    hsUsbPrintDriver.LF();
                    hsUsbPrintDriver.CR();
                    String paymentMode = "";
                    // A mode of payment of 0 prints CASH and 2 prints CREDIT. Any other value
                    // leaves the text empty, so only "Payment Mode:" appears.
                    if(saleOrder.getSaoMOP().equals(Integer.valueOf(0))) {
                        paymentMode = "CASH";
                    } else if(saleOrder.getSaoMOP().equals(Integer.valueOf(2))) {
                        paymentMode = "CREDIT";
                    }
                    String narration = saleOrder.getSaoNarration() == null ? "" : saleOrder.getSaoNarration();

                    if(printPaymentMode) {
                        hsUsbPrintDriver.USB_Write("Payment Mode:" + paymentMode);
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                    }
                    if(printPartyBalance) {
                        hsUsbPrintDriver.USB_Write("Party Balance: " + GeneralMethods.formatNumber(mContext, partyBalance.doubleValue()));
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                    }
                    if(printSalesMan) {
                        // The salesman is the user who created the order. When no user is found,
                        // only the label prints.
                        User u = userService.findByUid(saleOrder.getSaoCreatedBy());
                        String salesMan = "Sales man : " + (u!=null?u.getUsername():"");
                        hsUsbPrintDriver.USB_Write(salesMan);
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                    }

                    // Bank details print for the company first, or for the store only when the
                    // company switch is off. Empty bank fields print as bare labels.
                    if(printCompanyBankInfo) {
                        hsUsbPrintDriver.USB_Write("::Bank Details::");
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                        hsUsbPrintDriver.USB_Write("Bank: " + companyBankName);
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                        hsUsbPrintDriver.USB_Write("Acc No: " + companyBankAccountNo);
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                        hsUsbPrintDriver.USB_Write("IFSC: " + companyBankIfsc);
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                    } else if(printStoreBankInfo) {
                        hsUsbPrintDriver.USB_Write("::Bank Details::");
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                        hsUsbPrintDriver.USB_Write("Bank: " + storeBankName);
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                        hsUsbPrintDriver.USB_Write("Acc No: " + storeBankAccountNo);
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                        hsUsbPrintDriver.USB_Write("IFSC: " + storeBankIfsc);
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                    }
                    // The narration comes first, then the terms on a new line when enabled. With
                    // terms enabled and no narration the text begins with "\n", so it is non-empty
                    // and still prints. With no narration and terms off the block is skipped.
                    String message = narration + ( printTermsAndConditions ? ("\n" + termsAndConditions) : "");
                    if(message != null && !message.isEmpty()) {
                        // Centring set here also applies to the signature block and branding that
                        // follow, until SetDefaultSetting at the next copy.
                        hsUsbPrintDriver.SetAlignMode((byte)1);
                        hsUsbPrintDriver.USB_Write(message);
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                    }
                    if(printSignature) {
                        hsUsbPrintDriver.USB_Write(printLine);
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                        hsUsbPrintDriver.SetAlignMode((byte) 1);
                        hsUsbPrintDriver.USB_Write("For " + companyName);
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                        // These blank lines leave room for a handwritten signature between "For
                        // <company>" and the signature text.
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                        hsUsbPrintDriver.USB_Write(signatureText);
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                    }
                    if(printQrCode) {
                        // The QR code is always built from the company's name and tax number, even
                        // when store details are printed in the header. A null bitmap is skipped.
                        Bitmap qr = GeneralMethods.generateInvoiceQRCodeImageThermal(mContext, companyName, companyGstin, saleOrder.getSaoDate(), saleOrder.getSaoTotalAmount(), saleOrder.getSaoTaxAmount());
                        if (qr != null) {
                            hsUsbPrintDriver.SetAlignMode((byte) 1);
                            // Uses the same enlarged mode as the logo. The branding line below
                            // resets it to 0.
                            hsUsbPrintDriver.SetCharacterPrintMode((byte) (0x08 | 0x10 | 0x20));
                            printImage(hsUsbPrintDriver, qr, 0);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                        }
                    }
                    // The branding string comes from app resources through mContext and prints in
                    // normal mode.
                    if(!hideCompanyBranding) {
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                        hsUsbPrintDriver.SetCharacterPrintMode((byte) 0);
                        hsUsbPrintDriver.USB_Write(mContext.getResources().getString(R.string.CompanyBranding));
                    }

                    // Feeds blank lines after the last content of each copy, before that copy is
                    // cut on its own.
                    hsUsbPrintDriver.LF();
                    hsUsbPrintDriver.CR();
                    hsUsbPrintDriver.LF();
                    hsUsbPrintDriver.CR();
                    hsUsbPrintDriver.LF();
                    hsUsbPrintDriver.CR();
                    hsUsbPrintDriver.LF();
                    hsUsbPrintDriver.CR();
                    hsUsbPrintDriver.PartialCutPaper();
                }
                // Runs once after all copies, outside the loop, so the drawer opens a single time
                // however many copies are printed.
                hsUsbPrintDriver.OpenDrawer((byte) 0, (byte) 5, (byte) 0);
            }
        });
        t.start();
    }
}
