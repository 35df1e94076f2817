package com.talvolio.app.xeniamobi.utils.worldline;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.util.Base64;
import com.google.zxing.BarcodeFormat;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.pos.device.printer.PrintCanvas;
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
import com.talvolio.app.xeniamobi.utils.ISOUtil;
import com.talvolio.app.xeniamobi.view.helper.StringAlign;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Service used to handle Thermal Print on World Line Device
 */

public class WorldlinePrintUtil {

    /**
     * mContext is read for the secure device ID, number formatting and the branding string
     * resource, so it must be set before printing.
     */
    private Context mContext;
    Company mCompany;
    /**
     * These services are created once per instance and are used by every print thread that this
     * instance starts.
     */
    DeviceInfoService deviceInfoService = new DeviceInfoService();
    CompanySettingService companySettingService=new CompanySettingService();
    CustomerService customerService =new CustomerService();
    ProductService productService=new ProductService();
    AccountLedgerService accountLedgerService=new AccountLedgerService();
    /**
     * Every print flag and text in printSale is looked up in this map when the print thread runs.
     * The map has to be filled before printSale is called.
     */
    HashMap<String, String> companySettingsMap=new HashMap<>();
    StoreService storeService=new StoreService();
    CompanyService companyService=new CompanyService();
    KOTService kotService = new KOTService();

    /**
     * Lays out one sale receipt on a PrintCanvas and sends it to the printer from a new background
     * thread. The call returns at once. An exception thrown while the receipt is being built ends
     * that thread and never reaches the caller. Blocks are drawn top to bottom in paper order, so
     * moving a block in the code moves it on the receipt.
     */
    public void printSale(final Sale sale)
    {
        new Thread(new Runnable() {
            @Override
            public void run() {


                CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HEADER");
                SettingService.getDevicePrinterTheme();

                //Print Configuration Setting
                Boolean enablePrintCompanyLogo= CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_LOGO");
                Boolean enablePrintCompanyName= CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_NAME");
                Boolean enablePrintCompanyAddress= CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_ADDRESS");
                Boolean enablePrintCompanyPhone= CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_CONTACT");
                Boolean enablePrintCompanyEmail= CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_EMAIL");
                Boolean enablePrintCompanyBank= CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_BANK_INFO");
                Boolean enablePrintCompanyGSTIN= CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_GSTIN");
                Boolean enablePrintStoreName= CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_NAME");
                Boolean enablePrintStoreAddress= CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_ADDRESS");
                Boolean enablePrintStorePhone= CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_CONTACT");
                Boolean enablePrintStoreEmail= CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_EMAIL");
                Boolean enablePrintStoreBank= CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_BANK_INFO");
                Boolean enablePrintStoreGSTIN= CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_GSTIN");
                Boolean enablePrintCustomerGSTIN= CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_PARTY_GSTIN");
                CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_SHIPPING_ADDRESS");
                CompanySettingService.getIntegerSettingsFromMap(companySettingsMap,"PRINT_NO_OF_MINIMUM_ROWS",0);
                Boolean enablePrintTaxDetails= CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_TAX_DETAILS");
                Boolean enablePrintReceivedAmount= CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_RECEIVED_AMOUNT");
                Boolean enablePrintBalanceAmount= CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_BALANCE_AMOUNT");
                Boolean enablePrintSalesMan= CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_SALES_MAN");
                Boolean enablePrintPartyBalance= CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_PARTY_BALANCE");
                Boolean enablePrintItemCode= CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_ITEM_CODE");
                Boolean enablePrintHSNCode= CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_HSN_CODE");
                Boolean enablePrintRegionalName= CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_REGIONAL_NAME");
                Boolean enablePrintPaymentReference= CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_PAYMENT_REFERENCE");
                CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_ORIGINAL_DUPLICATE");
                Boolean enablePrintTermsAndConditions= CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_TERMS_AND_CONDITIONS");
                String termsAndConditions= CompanySettingService.getStringSettingsFromMap(companySettingsMap,"SET_TERMS_AND_CONDITIONS","");
                Boolean enablePrintSignatureText= CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_SIGNATURE");
                String signatureText= CompanySettingService.getStringSettingsFromMap(companySettingsMap,"SET_SIGNATURE_TEXT","");
                Boolean enablePrintPaymentMode= CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_PAYMENT_MODE");
                Boolean enableKFCess= CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"ENABLE_KF_CESS");
                Boolean enableCess=CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"ENABLE_CESS");
                Boolean enableCompositeScheme= CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"ENABLE_COMPOSIT_SCHEME");
                CompanySettingService.getStringSettingsFromMap(companySettingsMap,"PRINT_PAPER_SIZE","A4");

                String saleHeader= CompanySettingService.getStringSettingsFromMap(companySettingsMap,"SET_SALE_HEADER","SALE");
                Boolean enablePrintGrossAmount= CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_GROSS_AMOUNT");
                Boolean enablePrintDiscount= CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_DISCOUNT");
                Boolean enableInvoiceDiscount= CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_BILL_INVOICE_DISCOUNT");
                Boolean enablePrintBillDiscount= CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_BILL_DISCOUNT");
                Boolean enablePrintOtherExpense= CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_OTHER_EXPENSE");
                Boolean enablePrintFreightCharge= CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_FREIGHT_CHARGE");
                Boolean enablePrintRoundOff= CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_ROUND_OFF");
                Boolean enablePrintQRCode= CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_QR_CODE");
                Boolean enablePrintUPIQRCode= CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_UPI_QR_CODE");
                Boolean hideCompanyBranding=CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"HIDE_COMPANY_BRANDING");
                Boolean enablePrintKotWaiter= CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_KOT_WAITER");
                Boolean enablePrintKotTable= CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_KOT_TABLE");
                Boolean enablePrintKotDining= CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_KOT_DINING");

                StringAlign headerCenterAlign;
                StringAlign mCustomerAddressAlign;
                StringAlign mCustomerNameAlign;
                StringAlign mInvoiceTimeAlign;
                StringAlign mInvoiceNoAlign;
                StringAlign mInvoiceDateAlign;
                StringAlign notesAlign;
                StringAlign mBillItemAlign;
                StringAlign headerRightAlign;
                StringAlign headerLeftAlign;
                StringAlign mBillHeaderItemAlign;
                StringAlign mBillHeaderTaxAlign;
                StringAlign mBillHeaderQtyAlign;
                StringAlign mBillHeaderPriceAlign;
                StringAlign mBillHeaderTotalAlign;
                StringAlign mBillItemHeadAlign;
                StringAlign mBillItemTaxAlign;
                StringAlign mBillItemQtyAlign;
                StringAlign mBillItemPriceAlign;
                StringAlign mBillItemTotalAlign;
                StringAlign totalLabelAlign;
                StringAlign totalQtyAlign;
                StringAlign totalAmountAlign;
                float companyNameSize;

                // Column widths depend on the printer paper size; the composite scheme drops the tax column
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    headerCenterAlign = new StringAlign(36, 1);
                    mCustomerAddressAlign = new StringAlign(48, 1);
                    mCustomerNameAlign = new StringAlign(48, 0);
                    mInvoiceTimeAlign = new StringAlign(48, 2);
                    mInvoiceNoAlign = new StringAlign(24, 0);
                    mInvoiceDateAlign = new StringAlign(24, 2);
                    notesAlign = new StringAlign(48, 1);
                    mBillItemAlign = new StringAlign(48, 0);
                    headerRightAlign = new StringAlign(48, 2);
                    // headerLeftAlign is 6 characters narrower than headerRightAlign (42 against
                    // 48). It is used only for the Bill Amount and Gross Amount lines, which print
                    // at size 22 instead of 16.
                    headerLeftAlign = new StringAlign(42, 2);
                    new StringAlign(24, 0);
                    new StringAlign(24, 2);
                    // On this paper the item columns add up to 19+5+8+8+8 = 48. That is the width
                    // of headerRightAlign and mBillItemAlign, so one detail row fills one printed
                    // line.
                    mBillHeaderItemAlign = new StringAlign(19, 0);
                    mBillHeaderTaxAlign = new StringAlign(5, 2);
                    mBillHeaderQtyAlign = new StringAlign(8, 2);
                    mBillHeaderPriceAlign = new StringAlign(8, 2);
                    mBillHeaderTotalAlign = new StringAlign(8, 2);
                    mBillItemHeadAlign = new StringAlign(19, 0);
                    mBillItemTaxAlign = new StringAlign(5, 2);
                    mBillItemQtyAlign = new StringAlign(8, 2);
                    mBillItemPriceAlign = new StringAlign(8, 2);
                    mBillItemTotalAlign = new StringAlign(8, 2);
                    // The Total row uses 27+5+16 = 48, the same width as the item rows above it.
                    totalLabelAlign = new StringAlign(27, 0);
                    totalQtyAlign = new StringAlign(5, 1);
                    totalAmountAlign = new StringAlign(16, 2);
                    // The composite scheme shrinks the tax column to 0 and gives its 5 characters
                    // to item, price and total (+1, +2, +2). This keeps the row at 20+0+8+10+10 =
                    // 48.
                    if (enableCompositeScheme){
                        mBillHeaderItemAlign = new StringAlign(20, 0);
                        mBillHeaderTaxAlign = new StringAlign(0, 2);
                        mBillHeaderPriceAlign = new StringAlign(10, 2);
                        mBillHeaderTotalAlign = new StringAlign(10, 2);
                        mBillItemHeadAlign = new StringAlign(20, 0);
                        mBillItemTaxAlign = new StringAlign(0, 2);
                        mBillItemPriceAlign = new StringAlign(10, 2);
                        mBillItemTotalAlign = new StringAlign(10, 2);
                    }
                    companyNameSize = 28;


                } else if(!SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {

                    // Every printing size other than EIGHTY and ONE_HUNDRED_AND_TEN lands here.
                    // Invoice number and date take 17 each, 34 in all, against 36 for the notes
                    // and item lines.
                    headerCenterAlign = new StringAlign(24, 1);
                    mCustomerAddressAlign = new StringAlign(32, 1);
                    mCustomerNameAlign = new StringAlign(34, 0);
                    mInvoiceTimeAlign = new StringAlign(34, 2);
                    mInvoiceNoAlign = new StringAlign(17, 0);
                    mInvoiceDateAlign = new StringAlign(17, 2);
                    notesAlign = new StringAlign(36, 1);
                    mBillItemAlign = new StringAlign(36, 0);
                    headerRightAlign = new StringAlign(36, 2);
                    headerLeftAlign = new StringAlign(28, 2);
                    new StringAlign(18, 0);
                    new StringAlign(18, 2);
                    // The Total row uses 14+6+16 = 36.
                    totalLabelAlign = new StringAlign(14, 0);
                    totalQtyAlign = new StringAlign(6, 1);
                    totalAmountAlign = new StringAlign(16, 2);
                    // The item columns here add up to 6+6+6+8+8 = 34, and headerRightAlign pads
                    // the row to 36. With the composite scheme they add up to 9+0+6+9+9 = 33.
                    mBillHeaderItemAlign = new StringAlign(6, 0);
                    mBillHeaderTaxAlign = new StringAlign(6, 2);
                    mBillHeaderQtyAlign = new StringAlign(6, 2);
                    mBillHeaderPriceAlign = new StringAlign(8, 2);
                    mBillHeaderTotalAlign = new StringAlign(8, 2);
                    mBillItemHeadAlign = new StringAlign(6, 0);
                    mBillItemTaxAlign = new StringAlign(6, 2);
                    mBillItemQtyAlign = new StringAlign(6, 2);
                    mBillItemPriceAlign = new StringAlign(8, 2);
                    mBillItemTotalAlign = new StringAlign(8, 2);
                    if (enableCompositeScheme){
                        mBillHeaderItemAlign = new StringAlign(9, 0);
                        mBillHeaderTaxAlign = new StringAlign(0, 2);
                        mBillHeaderPriceAlign = new StringAlign(9, 2);
                        mBillHeaderTotalAlign = new StringAlign(9, 2);
                        mBillItemHeadAlign = new StringAlign(9, 0);
                        mBillItemTaxAlign = new StringAlign(0, 2);
                        mBillItemPriceAlign = new StringAlign(9, 2);
                        mBillItemTotalAlign = new StringAlign(9, 2);
                    }
                    companyNameSize = 27;

                }
                else {
                    // This branch is reached only for ONE_HUNDRED_AND_TEN. The item columns add up
                    // to 26+10+8+10+10 = 64, matching headerRightAlign. The composite scheme moves
                    // the 8 tax characters into the item column, giving 34.
                    headerCenterAlign = new StringAlign(56, 1);
                    mCustomerAddressAlign = new StringAlign(64, 1);
                    mCustomerNameAlign = new StringAlign(64, 0);
                    mInvoiceTimeAlign = new StringAlign(64, 2);
                    mInvoiceNoAlign = new StringAlign(32, 0);
                    mInvoiceDateAlign = new StringAlign(32, 2);
                    notesAlign = new StringAlign(64, 1);
                    mBillItemAlign = new StringAlign(64, 0);
                    headerRightAlign = new StringAlign(64, 2);
                    headerLeftAlign = new StringAlign(58, 2);
                    new StringAlign(32, 0);
                    new StringAlign(32, 2);
                    mBillHeaderItemAlign = new StringAlign(26, 0);
                    mBillHeaderQtyAlign = new StringAlign(10, 1);
                    mBillHeaderTaxAlign = new StringAlign(8, 1);
                    mBillHeaderPriceAlign = new StringAlign(10, 2);
                    mBillHeaderTotalAlign = new StringAlign(10, 2);
                    mBillItemHeadAlign = new StringAlign(26, 0);
                    mBillItemQtyAlign = new StringAlign(10, 1);
                    mBillItemTaxAlign = new StringAlign(8, 1);
                    mBillItemPriceAlign = new StringAlign(10, 2);
                    mBillItemTotalAlign = new StringAlign(10, 2);
                    // The Total row uses 36+8+20 = 64.
                    totalLabelAlign = new StringAlign(36, 0);
                    totalQtyAlign = new StringAlign(8, 1);
                    totalAmountAlign = new StringAlign(20, 2);
                    if (enableCompositeScheme){
                        mBillHeaderItemAlign = new StringAlign(34, 0);
                        mBillHeaderTaxAlign = new StringAlign(0, 1);
                        mBillHeaderPriceAlign = new StringAlign(10, 2);
                        mBillHeaderTotalAlign = new StringAlign(10, 2);
                        mBillItemHeadAlign = new StringAlign(34, 0);
                        mBillItemTaxAlign = new StringAlign(0, 1);
                        mBillItemPriceAlign = new StringAlign(10, 2);
                        mBillItemTotalAlign = new StringAlign(10, 2);
                    }
                    companyNameSize = 28;


                }

                String invoiceNo = "";
                String date = "";
                String time = "";
                Double creditBalance = 0.00;
                Customer customer = null;
                // The customer and the ledger are looked up only for a non-empty customer UID.
                // creditBalance stays 0 when there is no UID or no ledger entry, and that 0 is
                // what Party Balance prints.
                if(sale.getCustomerUid() != null && !sale.getCustomerUid().isEmpty()) {
                    customer = customerService.findByUid(sale.getCustomerUid());
                    AccountLedger currentBalance=accountLedgerService.findPartyWithBalance(sale.getCustomerUid());
                    if (currentBalance!=null){
                        creditBalance=currentBalance.getBalance();
                    }
                }
                // The store, and through it the company, is found from the device's secure Android
                // ID. With no matching device, store or company, companyName stays "", taxType
                // stays GST and locationType stays STATE, and all name and address lines are
                // skipped.
                DeviceInfo deviceInfo=deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                Store store=null;
                if (deviceInfo!=null){
                    store = storeService.findByUid(deviceInfo.getStoreUid());
                }
                TaxType taxType = TaxType.GST;
                LocationType locationType = LocationType.STATE;
                String companyName = "";
                String pinCode = null;
                String storePinCode = null;
                String city = null;
                String storeCity = null;
                String state = null;
                String storeState = null;
                String phone = null;
                String storePhone = null;
                String email = null;
                String storeEmail = null;
                String bankName = "";
                String bankAccNo = "";
                String bankIFSC = "";
                String storeBankName = "";
                String storeBankAccNo = "";
                String storeBankIFSC = "";
                String storeName = "";
                String addressLine1 = null;
                String storeAddressLine1 = null;
                String addressLine2 = null;
                String storeAddressLine2 = null;
                String logo=null;
                String gstNumber=null;
                String storeGSTNumber = null;
                String taxRegLabel = "";
                String taxLabel = "";
                if (store!=null) {
                    Company company = companyService.findByUId(store.getCompanyUid());
                    if (company != null) {

                        logo=company.getLogo();
                        companyName = company.getName();
                        addressLine1 = company.getAddressLine1();
                        addressLine2 = company.getAddressLine2();
                        gstNumber = company.getCompanyGSTNumber();
                        pinCode = company.getPinCode();
                        city = company.getCity();
                        state = company.getState();
                        phone = company.getBrandPhone();
                        email = company.getBrandEmail();
                        // Bank fields and tax labels become "" instead of null because they are
                        // concatenated straight into printed text, where a null would print as the
                        // word null.
                        bankName = company.getBankName() == null ? "" : company.getBankName();
                        bankAccNo = company.getBankAccNo() == null ? "" : company.getBankAccNo();
                        bankIFSC = company.getBankIFSC() == null ? "" : company.getBankIFSC();
                        taxRegLabel = company.getTaxRegLabel() == null ? "" : company.getTaxRegLabel();
                        taxLabel = company.getTaxLabel() == null ? "" : company.getTaxLabel();

                        // taxType and locationType are compared with equals() further down, so a
                        // company must carry both values. Otherwise the print thread stops there.
                        taxType = company.getCompanyTaxType();
                        locationType = company.getCompanyLocationType();

                    }

                    storeName = store.getName();
                    storeAddressLine1 = store.getAddressLine1();
                    storeAddressLine2 = store.getAddressLine2();
                    storeGSTNumber = store.getStoreGSTNumber();
                    storePinCode = store.getPinCode();
                    storeCity = store.getCity();
                    storeState = store.getState();
                    storePhone = store.getPhone();
                    storeEmail = store.getEmail();
                    // Store bank fields get the same "" treatment for the store variant of the
                    // Bank Details block.
                    storeBankName = store.getBankName() == null ? "" : store.getBankName();
                    storeBankAccNo = store.getBankAccNo() == null ? "" : store.getBankAccNo();
                    storeBankIFSC = store.getBankIFSC() == null ? "" : store.getBankIFSC();


                }

                PrintCanvas printCanvas = new PrintCanvas();
                Paint paint = new Paint();
                // The copy count is used only at the very end, when the finished image is handed
                // to printImage.
                Integer noOfPrint = SettingService.getNoOfPrint();
                notesAlign.format("", "-");
                // 1 selects net figures: net unit price, net line amount and the sale's gross
                // amount in the Total row. Any other value selects gross unit price, gross line
                // amount and the sale's total amount. The value is unboxed for ==, so it must not
                // be null.
                Integer tableInclusive = SettingService.isItemTableInclusive();
                // When the stored logo has no comma, indexOf returns -1, so substring(0) decodes
                // the whole string as Base64. The logo is drawn before any text.
                if(logo!=null && !logo.isEmpty() && enablePrintCompanyLogo) {
                    // The logo is stored as a data URI; only the part after the comma is Base64
                    byte[] imgByte = Base64.decode(logo.substring(logo.indexOf(",") + 1), 0);
                    printCanvas.drawBitmap(BitmapFactory.decodeByteArray(imgByte, 0, imgByte.length), paint);
                }

                if(companyName != null && !companyName.isEmpty() && enablePrintCompanyName) {
                    printText(paint, printCanvas, headerCenterAlign.format(companyName, null), companyNameSize, true,false);
                }
                if(storeName != null && !storeName.isEmpty() && enablePrintStoreName) {
                    printText(paint, printCanvas, headerCenterAlign.format(storeName, null), 20, false,false);
                }

                // The company address wins over the store address: the store address prints only
                // when the company address flag is off. Phone, email, tax number and bank details
                // follow the same rule. Each null or empty part is skipped on its own.
                if(enablePrintCompanyAddress ) {
                    if (addressLine1 != null && !addressLine1.isEmpty())
                        printText(paint, printCanvas, mCustomerAddressAlign.format(addressLine1, null), 20, true,false);
                    if (addressLine2 != null && !addressLine2.isEmpty())
                        printText(paint, printCanvas, mCustomerAddressAlign.format(addressLine2, null), 20, true,false);
                    if(city != null && !city.isEmpty())
                        printText(paint, printCanvas, mCustomerAddressAlign.format(city, null), 20, true,false);
                    if(state != null && !state.isEmpty())
                        printText(paint, printCanvas, mCustomerAddressAlign.format(state, null), 20, true,false);
                    if(pinCode != null && !pinCode.isEmpty())
                        printText(paint, printCanvas, mCustomerAddressAlign.format(pinCode, null), 20, true,false);
                }else if(enablePrintStoreAddress){
                    if (storeAddressLine1 != null && !storeAddressLine1.isEmpty())
                        printText(paint, printCanvas, mCustomerAddressAlign.format(storeAddressLine1, null), 20, true,false);
                    if (storeAddressLine2 != null && !storeAddressLine2.isEmpty())
                        printText(paint, printCanvas, mCustomerAddressAlign.format(storeAddressLine2, null), 20, true,false);
                    if(storeCity != null && !storeCity.isEmpty())
                        printText(paint, printCanvas, mCustomerAddressAlign.format(storeCity, null), 20, true,false);
                    if(storeState != null && !storeState.isEmpty())
                        printText(paint, printCanvas, mCustomerAddressAlign.format(storeState, null), 20, true,false);
                    if(storePinCode != null && !storePinCode.isEmpty())
                        printText(paint, printCanvas, mCustomerAddressAlign.format(storePinCode, null), 20, true,false);

                }
                if(enablePrintCompanyPhone){
                    if(phone != null && !phone.isEmpty())
                        printText(paint, printCanvas, mCustomerAddressAlign.format(phone, null), 20, true,false);
                }else if(enablePrintStorePhone){
                    if(storePhone != null && !storePhone.isEmpty())
                        printText(paint, printCanvas, mCustomerAddressAlign.format(storePhone, null), 20, true,false);
                }
                if(enablePrintCompanyEmail){
                    if(email != null && !email.isEmpty())
                        printText(paint, printCanvas, mCustomerAddressAlign.format(email, null), 20, true,false);
                }else if(enablePrintStoreEmail){
                    if(storeEmail != null && !storeEmail.isEmpty())
                        printText( paint, printCanvas, mCustomerAddressAlign.format(storeEmail, null), 20, true,false);
                }

                String cusGStNumber=null;

                String customerGstNumber = "";
                // The seller's tax line label depends on the tax type: "GSTIN : " for GST, the
                // company's taxRegLabel for GST_GLOBAL, and "TRN : " for anything else. With the
                // flag on but no number, only the label prints. With both flags off the string
                // stays empty and nothing prints.
                if (taxType.equals(TaxType.GST)) {
                    if (enablePrintCompanyGSTIN) {
                        customerGstNumber += "GSTIN : ";
                        customerGstNumber += (gstNumber == null ? "" : gstNumber);
                    }else if(enablePrintStoreGSTIN){
                        customerGstNumber += "GSTIN : ";
                        customerGstNumber += (storeGSTNumber == null ? "" : storeGSTNumber);

                    }

                } else  if (taxType.equals(TaxType.GST_GLOBAL)) {
                    if (enablePrintCompanyGSTIN) {
                        customerGstNumber += "";
                        customerGstNumber += taxRegLabel + " : " + (gstNumber == null ? "" : gstNumber);
                    }else if(enablePrintStoreGSTIN){
                        customerGstNumber += taxRegLabel + " : " + (storeGSTNumber == null ? "" : storeGSTNumber);
                    }

                }else {
                    if (enablePrintCompanyGSTIN) {
                        customerGstNumber += "TRN : ";
                        customerGstNumber += (gstNumber == null ? "" : gstNumber);
                    }else if(enablePrintStoreGSTIN){
                        customerGstNumber += "TRN : ";
                        customerGstNumber += (storeGSTNumber == null ? "" : storeGSTNumber);
                    }
                }
                if(customerGstNumber != null && !customerGstNumber.isEmpty()){
                    printText(paint, printCanvas, mCustomerAddressAlign.format(customerGstNumber, null), 20, true,false);
                }

                // A blank line separating the seller block from the invoice details.
                printText(paint, printCanvas, mCustomerAddressAlign.format("", null), 20, true,false);

                printText( paint, printCanvas, mCustomerAddressAlign.format(saleHeader, null), 20, true,false);
                // The sales date must follow yyyy-MM-dd'T'HH:mm:ss. It prints as dd-MM-yyyy here
                // and through the pattern hh:mm aa for the time line below.
                date = GeneralMethods.convertDateFormat(sale.getSalesDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy");
                // A null prefix or number prints as nothing. Prefix "S" with number 42 gives
                // "Inv.No:S42".
                invoiceNo = "Inv.No:" + (sale.getSalesNoPrefix() == null ? "" : sale.getSalesNoPrefix()) + (sale.getSalesNo() == null ? "" : sale.getSalesNo());
                // Number and date share one line as left and right halves: 24+24 = 48 characters
                // on 80 mm paper and 32+32 = 64 on the widest paper.
                printText(paint, printCanvas, mInvoiceNoAlign.format(invoiceNo, null) + mInvoiceDateAlign.format("Date:"+date, null), 18, true,false);
                time = GeneralMethods.convertDateFormat(sale.getSalesDate(), "yyyy-MM-dd'T'HH:mm:ss", "hh:mm aa");
                printText(paint, printCanvas, mInvoiceTimeAlign.format(time, null), 18, true,false);
                if(customer != null ) {
                    printText(paint, printCanvas, mCustomerNameAlign.format("Customer: "+customer.getCusName(), null), 18, true,false);
                    String address="";
                    cusGStNumber="";
                    // Each part that is present is followed by ", ", so the address line ends with
                    // a comma. A missing pin code adds a single space instead.
                    if (customer.getCusAddressLine1() != null && !customer.getCusAddressLine1().isEmpty()) {
                        address+=customer.getCusAddressLine1()+", ";
                    }
                    if (customer.getCusAddressLine2() != null && !customer.getCusAddressLine2().isEmpty()) {
                        address+=customer.getCusAddressLine2()+", ";
                    }
                    if (customer.getCusCity() != null && !customer.getCusCity().isEmpty()) {
                        address+=customer.getCusCity()+", ";
                    }
                    if (customer.getCusPinCode() != null && !customer.getCusPinCode().isEmpty()) {
                        address+=customer.getCusPinCode()+", ";
                    }else {
                        address+=" ";
                    }
                    if (customer.getCusLandmark() != null && !customer.getCusLandmark().isEmpty()) {
                        address+=customer.getCusLandmark()+", ";
                    }

                    printText(paint, printCanvas, mCustomerNameAlign.format(address, null), 18, true,false);
                    // The phone line always prints, even as a bare "Ph: " when the customer has no
                    // phone.
                    address="Ph: ";
                    if (customer.getCusPhone() != null && !customer.getCusPhone().isEmpty()) {
                        address+=customer.getCusPhone();
                    }
                    printText( paint, printCanvas, mCustomerNameAlign.format(address, null), 18, true,false);
                    // A label is always added here, so cusGStNumber is never empty. Only
                    // enablePrintCustomerGSTIN decides whether the line prints, with or without a
                    // number.
                    if (taxType.equals(TaxType.GST)) {
                        cusGStNumber+= "GSTIN: ";
                        cusGStNumber+= (sale.getCustomerTaxRegNo() == null || sale.getCustomerTaxRegNo().isEmpty()? "" : sale.getCustomerTaxRegNo());

                    }
                    else if (taxType.equals(TaxType.GST_GLOBAL)) {
                        cusGStNumber+= taxRegLabel +" : ";
                        cusGStNumber+= (sale.getCustomerTaxRegNo() == null || sale.getCustomerTaxRegNo().isEmpty() ? "" : sale.getCustomerTaxRegNo());

                    }else {
                        cusGStNumber+= "TRN : ";
                        cusGStNumber+= (sale.getCustomerTaxRegNo() == null || sale.getCustomerTaxRegNo().isEmpty() ? "" : sale.getCustomerTaxRegNo());
                    }
                    if(cusGStNumber != null && !cusGStNumber.isEmpty() && enablePrintCustomerGSTIN) {
                        printText(paint, printCanvas, mCustomerNameAlign.format(cusGStNumber, null), 18, true,false);
                    }
                }else {
                    // A sale without a stored customer takes its name and tax number from the sale
                    // itself. An empty name prints as "Customer: ". The same label rule as above
                    // applies to the tax number.
                    printText(paint, printCanvas, mCustomerNameAlign.format("Customer: "+(sale.getCustomerName() == null || sale.getCustomerName().isEmpty() ? "" : sale.getCustomerName()), null), 18, true,false);

                    if (taxType.equals(TaxType.GST)) {
                        cusGStNumber = "GSTIN: ";
                        cusGStNumber += (sale.getCustomerTaxRegNo() == null || sale.getCustomerTaxRegNo().isEmpty() ? "" : sale.getCustomerTaxRegNo());

                    } else if (taxType.equals(TaxType.GST_GLOBAL)) {
                        cusGStNumber = taxRegLabel + " : ";
                        cusGStNumber += (sale.getCustomerTaxRegNo() == null || sale.getCustomerTaxRegNo().isEmpty() ? "" : sale.getCustomerTaxRegNo());

                    } else {
                        cusGStNumber = "TRN : ";
                        cusGStNumber += (sale.getCustomerTaxRegNo() == null || sale.getCustomerTaxRegNo().isEmpty() ? "" : sale.getCustomerTaxRegNo());
                    }
                    if(cusGStNumber != null && !cusGStNumber.isEmpty() && enablePrintCustomerGSTIN) {
                        printText(paint, printCanvas, mCustomerNameAlign.format(cusGStNumber, null), 18, true,false);
                    }
                }
                // The sale's extras are printed under the fixed caption "Vehicle Number:".
                if((sale.getExtras() != null && !sale.getExtras().isEmpty()) ){
                    printText(paint, printCanvas, mCustomerNameAlign.format("Vehicle Number:"+ (sale.getExtras() == null ? "" : sale.getExtras()), null), 18, true,false);
                }

                // Waiter, table and dining lines exist only for restaurant companies. mCompany is
                // dereferenced here, so it must be set before printing.
                if( mCompany.getType().equals(CompanyType.RESTAURANT)){
                    if(enablePrintKotWaiter){
                        String waiterName = "--";
                        try {
                            if (sale.getSaleKotUid() != null) {
                                // getSaleKotUid() holds a JSON array of KOT ids, and only the
                                // first id is used. Malformed JSON, or an empty array where
                                // getString(0) throws, is logged and leaves "--".
                                JSONArray kotList = new JSONArray(sale.getSaleKotUid());
                                waiterName = kotService.findWaiterByID(kotList.getString(0));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                        // When no waiter is found, the sale's user name prints instead. If that is
                        // null too, "--" prints.
                        if (waiterName == null || waiterName.equals("--")){
                            if (sale.getUserName() == null) {
                                waiterName = "--";
                            }else {
                                waiterName = sale.getUserName();

                            }
                        }
                        printText(paint, printCanvas, mCustomerNameAlign.format("Waiter:"+ waiterName, null), 18, true,false);
                    }
                    if(enablePrintKotTable){
                        String table = "--";
                        try {
                            if (sale.getSaleKotUid() != null) {
                                JSONArray kotList = new JSONArray(sale.getSaleKotUid());
                                table = kotService.findTableByID(kotList.getString(0));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // A null table prints as "--", the same as a failed lookup.
                        printText(paint, printCanvas, mCustomerNameAlign.format("Table :"+(table == null ? "--" : table), null), 18, true,false);
                    }
                    if (enablePrintKotDining) {

                        // The dining type name comes from the sale's dining type code. A null name
                        // prints as "--".
                        String diningType = GeneralMethods.getDiningTypes(sale.getSaleDinningType());
                        printText(paint, printCanvas, mCustomerNameAlign.format("Dining Type:" + (diningType == null ? "--" : diningType), null), 18, true, false);
                    }
                }
                printLine(paint, printCanvas);
                String title = "";
                String itemHeader = "";
                // Under the composite scheme the header has no tax column, matching the composite
                // detail rows below.
                if (enableCompositeScheme){

                    itemHeader = mBillHeaderItemAlign.format("ITEM", null);
                    itemHeader = itemHeader + mBillHeaderQtyAlign.format("QTY", null) + mBillHeaderPriceAlign.format("PRICE", null)
                            +mBillHeaderTotalAlign.format("AMOUNT",null);
                }else {
                    if (taxType.equals(TaxType.GST))
                        itemHeader += mBillHeaderItemAlign.format("ITEM", null) + mBillHeaderTaxAlign.format("GST", null) + mBillHeaderQtyAlign.format("QTY", null) + mBillHeaderPriceAlign.format("PRICE", null)
                                +mBillHeaderTotalAlign.format("AMOUNT",null);
                    else  if (taxType.equals(TaxType.GST_GLOBAL))
                        itemHeader += mBillHeaderItemAlign.format("ITEM", null) + mBillHeaderTaxAlign.format(taxLabel, null) + mBillHeaderQtyAlign.format("QTY", null) + mBillHeaderPriceAlign.format("PRICE", null)
                                +mBillHeaderTotalAlign.format("AMOUNT",null);
                    else
                        itemHeader += mBillHeaderItemAlign.format("ITEM", null) + mBillHeaderTaxAlign.format("VAT", null) + mBillHeaderQtyAlign.format("QTY", null) + mBillHeaderPriceAlign.format("PRICE", null)
                               +mBillHeaderTotalAlign.format("AMOUNT",null);
                }

                printText(paint, printCanvas, itemHeader, 18, true,false);
                printLine(paint, printCanvas);
                Double totalQty = 0d;

                // Taxable amount per tax rate
                HashMap<Double, Double> taxMap = new HashMap<>();
                for(SaleLineItem lineItem : sale.getSaleLineItems()) {
                    Product product = productService.findByUid(lineItem.getItemUid());
                    // Null rate, discount, tax and cess values count as 0 in the unit price
                    // calculation.
                    Double rate=lineItem.getItemRate()==null?0d:lineItem.getItemRate();
                    Double discountPer=lineItem.getDiscountPerc()==null?0:lineItem.getDiscountPerc();
                    Double taxPer=lineItem.getTaxPer()==null?0:lineItem.getTaxPer();
                    Double kfCessPer=lineItem.getKfCessPer()==null?0:lineItem.getKfCessPer();
                    Double cessPer=lineItem.getCessPer()==null?0:lineItem.getCessPer();
                    Double addCessRate=lineItem.getAddCessRate()==null?0:lineItem.getAddCessRate();
                    double amount = 0;
                    if (taxMap.containsKey(taxPer)){
                        amount = taxMap.get(taxPer);
                    }
                    amount = amount + (lineItem.getAmount() == null ? 0d : lineItem.getAmount());
                    taxMap.put(taxPer, amount);
                    String itemNameText = lineItem.getItemName();
                    // getQty() is unboxed into the running total and printed with toString(), so
                    // every line must carry a quantity.
                    totalQty+=lineItem.getQty();
                    String priceText ;
                    String totalText ;
                    if (tableInclusive == 1) {
                        priceText = GeneralMethods.formatNumber(mContext,
                                GeneralMethods.getNetPrice(mContext, rate, discountPer, taxPer, lineItem.getSalesInc(), kfCessPer, cessPer, addCessRate));
                        totalText = GeneralMethods.formatNumber(mContext, lineItem.getNetAmount());
                    }
                    else {
                        priceText = GeneralMethods.formatNumber(mContext,
                                GeneralMethods.getGrossPrice(mContext, rate, discountPer, taxPer, lineItem.getSalesInc(), kfCessPer, cessPer, addCessRate));
                        totalText = GeneralMethods.formatNumber(mContext, lineItem.getGrossAmount());
                    }

                    if (enableCompositeScheme){
                        // The first column is blank because the item name gets its own line above.
                        // This row holds only the figures, padded to the right edge by
                        // headerRightAlign.
                        title = mBillItemHeadAlign.format("", null) + mBillItemQtyAlign.format(lineItem.getQty().toString(),null)
                                +mBillItemPriceAlign.format(priceText,null)+ mBillItemTotalAlign.format(totalText,null);
                    }else{
                        title = mBillItemHeadAlign.format("", null) + mBillItemTaxAlign.format(lineItem.getTaxPer().toString()+"%", null) + mBillItemQtyAlign.format(lineItem.getQty().toString(),null)
                                +mBillItemPriceAlign.format(priceText,null)+ mBillItemTotalAlign.format(totalText,null);
                    }
                    // Per item the order is: name, regional name, code, HSN, then the figures row.
                    // Name lines are left-aligned to the full paper width.
                    printText(paint, printCanvas,mBillItemAlign.format(itemNameText,null), 16,true,false);
                    // product is read only after the flag test. With the regional name, code and
                    // HSN flags all off, a line whose product is not found still prints.
                    if(enablePrintRegionalName && product.getRegionalName()!=null&&!product.getRegionalName().isEmpty()){
                        printText(paint, printCanvas,mBillItemAlign.format(product.getRegionalName(),null), 16,true,false);
                    }
                    if(enablePrintItemCode && product.getCode() != null && !product.getCode().isEmpty())
                    {  printText(paint, printCanvas,mBillItemAlign.format("Code: "+product.getCode(),null), 16,true,false);  }
                    if(enablePrintHSNCode && product.getHsnCode() != null && !product.getHsnCode().isEmpty())
                    {  printText(paint, printCanvas,mBillItemAlign.format("HSN: "+product.getHsnCode(),null), 16,true,false);  }
                    printText(paint, printCanvas,headerRightAlign.format(title,null), 16,true,false);
                }

                printLine(paint, printCanvas);

                String netGross = "";
                if (tableInclusive == 1)
                    netGross = GeneralMethods.formatNumber(mContext, sale.getGrossAmount().doubleValue());
                else
                    netGross = GeneralMethods.formatNumber(mContext, sale.getTotalAmount().doubleValue());
                // The Total row shows the summed quantities in the middle and the sale-level
                // amount chosen by tableInclusive on the right.
                String mTotalItemAlign = totalLabelAlign.format("Total",null) + totalQtyAlign.format(GeneralMethods.formatNumber(mContext, totalQty),null)
                        +totalAmountAlign.format(netGross,null);
                printText(paint, printCanvas,mTotalItemAlign, 16,true,false);
                printLine(paint, printCanvas);
                if(enablePrintDiscount){
                    String discount = GeneralMethods.formatNumber(mContext, sale.getItemDiscount() == null ? 0d : sale.getItemDiscount());
                    printText(paint, printCanvas, headerRightAlign.format("Discount: "+discount, null), 16,true,false);
                }
                if (enableInvoiceDiscount) {
                    printText(paint, printCanvas, headerRightAlign.format("Invoice Discount : " + GeneralMethods.formatNumber(mContext, sale.getInvoiceDiscount()), null), 16, true, false);
                }
                // The tax details and the rule line after them are left out entirely under the
                // composite scheme.
                if(!enableCompositeScheme){
                    if(enablePrintTaxDetails){
                        // The heading and every tax row are padded by headerRightAlign, so the two
                        // mBillItemTotalAlign columns (Gross, Tax) line up at the right edge. On
                        // 80 mm paper each column is 8 wide, so a row is the rate label, a space,
                        // then 16 characters of figures.
                        String cgstHead = " " + mBillItemTotalAlign.format("Gross",null) + mBillItemTotalAlign.format("Tax",null);
                        printText(paint, printCanvas, headerRightAlign.format(cgstHead, null), 16,true,false);
                        StringAlign taxRateColumn = headerRightAlign;
                        StringAlign taxValueColumn = mBillItemTotalAlign;
                        Iterator<Map.Entry<Double, Double>> iterator = taxMap.entrySet().iterator();
                        while (iterator.hasNext()) {
                            Map.Entry<Double, Double> taxEntry = iterator.next();
                            Double taxPerVal = Double.valueOf(taxEntry.getKey().toString());
                            Double amount = Double.valueOf(taxEntry.getValue().toString());
                            String prefix;
                            String s1;
                            String s2;
                            if (taxType.equals(TaxType.GST)) {
                                Double cgstPer = taxPerVal / 2;
                                Double sgstper = taxPerVal / 2;
                                Double cgstAmount = amount * (cgstPer / 100);
                                Double sgstAmount = amount * (sgstper / 100);
                                // Only LocationType.STATE labels the second half SGST. Every other
                                // location type labels it UTGST, with the same amount.
                                if (locationType.equals(LocationType.STATE)) {
                                    prefix = "CGST@" + cgstPer + "%";
                                    s1 = "SGST@" + sgstper + "%";
                                } else {
                                    prefix = "CGST@" + cgstPer + "%";
                                    s1 = "UTGST@" + sgstper + "%";
                                }
                                prefix += " " + taxValueColumn.format(GeneralMethods.formatNumber(mContext, amount), null) + taxValueColumn.format(GeneralMethods.formatNumber(mContext, cgstAmount), null);
                                s1 += " " + taxValueColumn.format(GeneralMethods.formatNumber(mContext, amount), null) + taxValueColumn.format(GeneralMethods.formatNumber(mContext, sgstAmount), null);
                                printText(paint, printCanvas, taxRateColumn.format(prefix, null), 16,true,false);
                                printText(paint, printCanvas, taxRateColumn.format(s1, null), 16,true,false);
                            }else if(taxType.equals(TaxType.GST_GLOBAL)){
                                s2 = "";
                                s1 = "";
                                Double taxAmount = amount * (taxPerVal / 100);
                                prefix = (s1 + taxLabel + "@" + taxPerVal + "%" + s2);
                                prefix += " " + taxValueColumn.format(GeneralMethods.formatNumber(mContext, amount), null) + taxValueColumn.format(GeneralMethods.formatNumber(mContext, taxAmount), null);
                                printText(paint, printCanvas, taxRateColumn.format(prefix, null), 16,true,false);
                            }else {
                                s2 = "";
                                s1 = "";
                                // Every other tax type gets one row per rate labelled VAT. The
                                // amount is the gross times the full rate, with no split.
                                Double sgstValue = amount * (taxPerVal / 100);
                                String vatPrefix = s1 + "VAT@" + taxPerVal + "%" + s2;
                                vatPrefix += " " + taxValueColumn.format(GeneralMethods.formatNumber(mContext, amount), null) + taxValueColumn.format(GeneralMethods.formatNumber(mContext, sgstValue), null);
                                printText(paint, printCanvas, taxRateColumn.format(vatPrefix, null), 16,true,false);
                            }

                        }
                    }
                    printLine(paint, printCanvas);
                }

                // Each branch repeats the charge lines, so a new total line has to be added to
                // every branch that should show it. The composite branch prints no cess lines, and
                // only the VAT branch has the before-VAT and VAT-inclusive lines.
                if (enableCompositeScheme) {
                    if (enablePrintBillDiscount) {
                        printText(paint, printCanvas, headerRightAlign.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, sale.getDiscount()), null), 16, true, false);
                    }
                    if (enablePrintOtherExpense) {
                        printText(paint, printCanvas, headerRightAlign.format("Other Expense: " + GeneralMethods.formatNumber(mContext, sale.getOtherExpense()), null), 16, true, false);
                    }
                    if (enablePrintFreightCharge) {
                        printText(paint, printCanvas, headerRightAlign.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, sale.getFreightCharge()), null), 16, true, false);
                    }
                    if (enablePrintRoundOff) {
                        printText(paint, printCanvas, headerRightAlign.format("Round Off : " + GeneralMethods.formatNumber(mContext, sale.getRoundOff()), null), 16, true, false);
                    }
                    printText(paint, printCanvas, headerLeftAlign.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, sale.getNetAmount()), null), 22, true, false);
                }else {
                    if (taxType.equals(TaxType.GST)) {
                        if (enableKFCess){
                            printText(paint, printCanvas, headerRightAlign.format("KFCess: " + GeneralMethods.formatNumber(mContext, sale.getKfCessAmount() == null ? 0d : sale.getKfCessAmount()), null), 16, true, false);
                        }
                        if (enableCess){
                            printText(paint, printCanvas, headerRightAlign.format("Cess Amt: " + GeneralMethods.formatNumber(mContext, sale.getCessAmount() == null ? 0d : sale.getCessAmount()), null), 16, true, false);
                            printText(paint, printCanvas, headerRightAlign.format("Add Cess: " + GeneralMethods.formatNumber(mContext, sale.getAddCessAmount() == null ? 0d : sale.getAddCessAmount()), null), 16, true, false);
                        }
                        if (enablePrintBillDiscount) {
                            printText(paint, printCanvas, headerRightAlign.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, sale.getDiscount()), null), 16, true, false);
                        }
                        if (enablePrintOtherExpense) {
                            printText(paint, printCanvas, headerRightAlign.format("Other Expense: " + GeneralMethods.formatNumber(mContext, sale.getOtherExpense()), null), 16, true, false);
                        }
                        if (enablePrintFreightCharge) {
                            printText(paint, printCanvas, headerRightAlign.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, sale.getFreightCharge()), null), 16, true, false);
                        }
                        if (enablePrintRoundOff) {
                            printText(paint, printCanvas, headerRightAlign.format("Round Off : " + GeneralMethods.formatNumber(mContext, sale.getRoundOff()), null), 16, true, false);
                        }
                        printText(paint, printCanvas, headerLeftAlign.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, sale.getNetAmount()), null), 22, true, false);
                    }else if (taxType.equals(TaxType.GST_GLOBAL)) {
                        if (enableKFCess){
                            printText(paint, printCanvas, headerRightAlign.format("KFCess: " + GeneralMethods.formatNumber(mContext, sale.getKfCessAmount() == null ? 0d : sale.getKfCessAmount()), null), 16, true, false);
                        }
                        if (enableCess){
                            printText(paint, printCanvas, headerRightAlign.format("Cess Amt: " + GeneralMethods.formatNumber(mContext, sale.getCessAmount() == null ? 0d : sale.getCessAmount()), null), 16, true, false);
                            printText(paint, printCanvas, headerRightAlign.format("Add Cess: " + GeneralMethods.formatNumber(mContext, sale.getAddCessAmount() == null ? 0d : sale.getAddCessAmount()), null), 16, true, false);
                        }
                        if (enablePrintBillDiscount) {
                            printText(paint, printCanvas, headerRightAlign.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, sale.getDiscount()), null), 16, true, false);
                        }
                        if (enablePrintOtherExpense) {
                            printText(paint, printCanvas, headerRightAlign.format("Other Expense: " + GeneralMethods.formatNumber(mContext, sale.getOtherExpense()), null), 16, true, false);
                        }
                        if (enablePrintFreightCharge) {
                            printText(paint, printCanvas, headerRightAlign.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, sale.getFreightCharge()), null), 16, true, false);
                        }
                        if (enablePrintRoundOff) {
                            printText(paint, printCanvas, headerRightAlign.format("Round Off : " + GeneralMethods.formatNumber(mContext, sale.getRoundOff()), null), 16, true, false);
                        }
                        printText(paint, printCanvas, headerLeftAlign.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, sale.getNetAmount()), null), 22, true, false);
                    }else if(taxType.equals(TaxType.VAT)){
                        if (enablePrintGrossAmount) {
                            printText(paint, printCanvas, headerLeftAlign.format("Gross Amount: " + GeneralMethods.formatNumber(mContext, sale.getTotalAmount()), null), 22, true, false);
                        }
                        printText(paint, printCanvas, headerRightAlign.format("Total Before VAT : " + GeneralMethods.formatNumber(mContext, sale.getAmount()), null), 16, true, false);
                        printText(paint, printCanvas, headerRightAlign.format("VAT Amount : " + GeneralMethods.formatNumber(mContext, sale.getTaxAmount()), null), 16, true, false);
                        if (enableKFCess){
                            printText(paint, printCanvas, headerRightAlign.format("KFCess: " + GeneralMethods.formatNumber(mContext, sale.getKfCessAmount() == null ? 0d : sale.getKfCessAmount()), null), 16, true, false);
                        }
                        if (enableCess){
                            printText(paint, printCanvas, headerRightAlign.format("Cess Amt: " + GeneralMethods.formatNumber(mContext, sale.getCessAmount() == null ? 0d : sale.getCessAmount()), null), 16, true, false);
                            printText(paint, printCanvas, headerRightAlign.format("Add Cess: " + GeneralMethods.formatNumber(mContext, sale.getAddCessAmount() == null ? 0d : sale.getAddCessAmount()), null), 16, true, false);
                        }
                        printText(paint, printCanvas, headerRightAlign.format("VAT Inclusive Amount : " + GeneralMethods.formatNumber(mContext, sale.getGrossAmount()), null), 16, true, false);
                        if (enablePrintBillDiscount) {
                            printText(paint, printCanvas, headerRightAlign.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, sale.getDiscount()), null), 16, true, false);
                        }
                        if (enablePrintOtherExpense) {
                            printText(paint, printCanvas, headerRightAlign.format("Other Expense: " + GeneralMethods.formatNumber(mContext, sale.getOtherExpense()), null), 16, true, false);
                        }
                        if (enablePrintFreightCharge) {
                            printText(paint, printCanvas, headerRightAlign.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, sale.getFreightCharge()), null), 16, true, false);
                        }
                        if (enablePrintRoundOff) {
                            printText(paint, printCanvas, headerRightAlign.format("Round Off : " + GeneralMethods.formatNumber(mContext, sale.getRoundOff()), null), 16, true, false);
                        }
                        printText(paint, printCanvas, headerLeftAlign.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, sale.getNetAmount()), null), 22, true, false);
                    }else {
                        if (enableKFCess){
                            printText(paint, printCanvas, headerRightAlign.format("KFCess: " + GeneralMethods.formatNumber(mContext, sale.getKfCessAmount() == null ? 0d : sale.getKfCessAmount()), null), 16, true, false);
                        }
                        if (enableCess){
                            printText(paint, printCanvas, headerRightAlign.format("Cess Amt: " + GeneralMethods.formatNumber(mContext, sale.getCessAmount() == null ? 0d : sale.getCessAmount()), null), 16, true, false);
                            printText(paint, printCanvas, headerRightAlign.format("Add Cess: " + GeneralMethods.formatNumber(mContext, sale.getAddCessAmount() == null ? 0d : sale.getAddCessAmount()), null), 16, true, false);
                        }
                        if (enablePrintBillDiscount) {
                            printText(paint, printCanvas, headerRightAlign.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, sale.getDiscount()), null), 16, true, false);
                        }
                        if (enablePrintOtherExpense) {
                            printText(paint, printCanvas, headerRightAlign.format("Other Expense: " + GeneralMethods.formatNumber(mContext, sale.getOtherExpense()), null), 16, true, false);
                        }
                        if (enablePrintFreightCharge) {
                            printText(paint, printCanvas, headerRightAlign.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, sale.getFreightCharge()), null), 16, true, false);
                        }
                        if (enablePrintRoundOff) {
                            printText(paint, printCanvas, headerRightAlign.format("Round Off : " + GeneralMethods.formatNumber(mContext, sale.getRoundOff()), null), 16, true, false);
                        }
                        printText(paint, printCanvas, headerLeftAlign.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, sale.getNetAmount()), null), 22, true, false);
                    }
                }
                printLine(paint, printCanvas);
                // getPaymentType() is compared with equals(), so it must not be null. A type
                // outside 0 to 3 prints an empty mode and an empty received line.
                String chargeText = "";
                String payMoneyText = "";
                // Payment types: 0 cash, 1 card, 2 credit, 3 cash and card
                if (sale.getPaymentType().equals(0)) {
                    chargeText += "CASH";
                    payMoneyText = "Received:"+GeneralMethods.formatNumber(mContext,sale.getCashReceived())+" Return:"+GeneralMethods.formatNumber(mContext, sale.getReturnedAmount());
                }
                else if (sale.getPaymentType().equals(1)) {
                    chargeText += "CARD";
                    payMoneyText = "Received:"+GeneralMethods.formatNumber(mContext,sale.getCardReceived());
                } else if (sale.getPaymentType().equals(2)) {
                    chargeText += "CREDIT";
                } else if (sale.getPaymentType().equals(3)) {
                    // Cash and card together print an empty mode name. The split is shown in the
                    // received line instead.
                    chargeText += "";
                    payMoneyText = "Cash:"+GeneralMethods.formatNumber(mContext,sale.getCashReceived())+" Card:"+GeneralMethods.formatNumber(mContext,sale.getCardReceived())+" Return:"+GeneralMethods.formatNumber(mContext, sale.getReturnedAmount());
                }
                if (enablePrintPaymentMode){
                    printText(paint, printCanvas, mBillItemAlign.format("Payment Mode:"+ chargeText, null), 16, true, false);
                }
                // The reference prints at size 20 and only when it is present.
                if (enablePrintPaymentReference && (sale.getPaymentRef()!=null && !sale.getPaymentRef().isEmpty())){
                    printText(paint, printCanvas, mCustomerAddressAlign.format("Reference No: "+ sale.getPaymentRef(), null), 20, true, false);
                }
                if (enablePrintReceivedAmount) {
                    printText(paint, printCanvas, mBillItemAlign.format(payMoneyText, null), 16, true, false);
                }
                if (enablePrintBalanceAmount){
                    Double netAmount = sale.getNetAmount();
                    Double cashReceived= sale.getCashReceived();
                    Double cardReceived =sale.getCardReceived();
                    Double returnedAmount =sale.getReturnedAmount();
                    // Worked balances: cash received 500 on a net of 420 with 80 returned gives 0.
                    // Card works the same way with the card amount. Credit prints net minus
                    // returned, so 420 with nothing returned. Cash and card adds both receipts
                    // first. The amounts a branch uses are unboxed, so they must not be null
                    // there. Any other type prints 0.
                    Double balance=0d;
                    Integer paymentType= sale.getPaymentType();
                    if(paymentType.equals(0)){
                        balance=cashReceived-netAmount-returnedAmount;
                    }
                    else  if(paymentType.equals(1)){
                        balance=cardReceived-netAmount-returnedAmount;
                    }
                    else  if(paymentType.equals(2)){
                        balance=netAmount - returnedAmount;
                    }
                    else  if(paymentType.equals(3)){
                        balance=cashReceived+cardReceived-netAmount-returnedAmount;
                    }
                    printText(paint, printCanvas, mBillItemAlign.format("Balance :"+ GeneralMethods.formatNumber(mContext, balance), null), 16, true, false);
                }
                if (enablePrintPartyBalance){
                    // Party balance is the ledger figure read before printing began, or 0 when
                    // none was found.
                    printText(paint, printCanvas, mBillItemAlign.format("Party Balance: "+GeneralMethods.formatNumber(mContext, creditBalance), null), 16, true, false);
                }
                if(enablePrintSalesMan){
                    printText( paint, printCanvas, mBillItemAlign.format("Sales man : "+ (sale.getUserName() == null ? "" : sale.getUserName()), null), 16, true, false);
                }
                // Company bank details win over store bank details. The labels print even when a
                // value is empty, for example "Bank: ".
                if(enablePrintCompanyBank){
                    printText( paint, printCanvas, mBillItemAlign.format("::Bank Details::", null), 16, true, false);
                    printText( paint, printCanvas, mBillItemAlign.format("Bank: "+bankName, null), 16, true, false);
                    printText( paint, printCanvas, mBillItemAlign.format("Acc No: "+bankAccNo, null), 16, true, false);
                    printText( paint, printCanvas, mBillItemAlign.format("IFSC: "+bankIFSC, null), 16, true, false);

                } else if(enablePrintStoreBank){
                    printText( paint, printCanvas, mBillItemAlign.format("::Bank Details::", null), 16, true, false);
                    printText( paint, printCanvas, mBillItemAlign.format("Bank: "+storeBankName, null), 16, true, false);
                    printText( paint, printCanvas, mBillItemAlign.format("Acc No: "+storeBankAccNo, null), 16, true, false);
                    printText( paint, printCanvas, mBillItemAlign.format("IFSC: "+storeBankIFSC, null), 16, true, false);
                }
                String notes = (sale.getNotes() == null ? "" : sale.getNotes());
                // With terms enabled, the notes always gain a leading newline. The notes block
                // therefore prints even when both the notes and the terms are empty.
                notes = notes + (enablePrintTermsAndConditions ? ("\n"+termsAndConditions) : "");
                if(notes != null && !notes.isEmpty())    {
                    printText( paint, printCanvas, notesAlign.format(notes, null), 16, true,false);
                }

               // The two blank lines leave room for a handwritten signature between "For
               // <company>" and the signature text.
               if(enablePrintSignatureText){

                   printLine(paint, printCanvas);
                   printText(paint, printCanvas, notesAlign.format("For "+companyName, null), 16, true,false);
                   printText(paint, printCanvas, notesAlign.format("", null), 16, true,false);
                   printText(paint, printCanvas, notesAlign.format("", null), 16, true,false);
                   printText(paint, printCanvas, notesAlign.format(signatureText, null), 16, true,false);

               }
               if(enablePrintQRCode){
                   // The invoice QR is built from company name, tax number, sales date, net amount
                   // and tax amount. A null bitmap is skipped.
                   Bitmap bitmaps = GeneralMethods.generateInvoiceQRCodeImageThermal(mContext,
                           companyName,gstNumber,sale.getSalesDate(),sale.getNetAmount(),sale.getTaxAmount());
                   if (bitmaps!=null) {
                       printCanvas.drawBitmap(bitmaps, paint);
                   }
               }
                // The UPI QR prints only for payment types 1 and 3. Any exception while encoding
                // the link is swallowed, so the receipt still prints without the code. ZXing, for
                // example, rejects empty contents.
                if(enablePrintUPIQRCode && (sale.getPaymentType().equals(1) || sale.getPaymentType().equals(3))){
                    printLine(paint, printCanvas);
                    printText(paint, printCanvas, notesAlign.format("UPI :"+ sale.getVpaAddress(), null), 16, true,false);
                    printText(paint, printCanvas, notesAlign.format("", null), 16, true,false);
                    String vpsLink =sale.getUpiPaymentLink();
                    BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
                    try
                    {
                        // The QR is encoded at 250 by 250 pixels.
                        Bitmap bitmap = barcodeEncoder.encodeBitmap(vpsLink, BarcodeFormat.QR_CODE,250,250);
                        if (bitmap!=null) {
                            printCanvas.drawBitmap(bitmap, paint);
                        }
                    }
                    catch (Exception e) {
                    }

                }
                // The branding line comes from a string resource and is preceded by a blank line,
                // unless branding is hidden.
                if(!hideCompanyBranding){
                    printText(paint, printCanvas, notesAlign.format("", null), 16, true, false);
                    printText(paint, printCanvas, notesAlign.format(mContext.getResources().getString(R.string.CompanyBranding), null), 16, true, false);
                }
                // The whole receipt is taken from the canvas here as one bitmap, so every drawing
                // step must come above this line. ISOUtil.draw2PxPoint turns the bitmap into
                // printer data, and printImage receives it together with the copy count from
                // settings.
                Bitmap map = printCanvas.getBitmap();
                byte[] data = ISOUtil.draw2PxPoint(map);
                printImage(data, noOfPrint);

            }
        }).start();
    }


}
