package com.talvolio.app.xeniamobi.utils.ESYPOS;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;
import com.sewoo.jpos.printer.ESCPOSPrinter;
import com.sewoo.port.android.USBPort;
import com.sewoo.port.android.USBPortConnection;
import com.talvolio.app.xeniamobi.model.dictionary.IndicatorStatus;
import com.talvolio.app.xeniamobi.model.dictionary.PrinterInfo;
import com.talvolio.app.xeniamobi.model.domain.Company;
import com.talvolio.app.xeniamobi.model.domain.Printers;
import com.talvolio.app.xeniamobi.model.domain.User;
import com.talvolio.app.xeniamobi.model.service.AccountLedgerService;
import com.talvolio.app.xeniamobi.model.service.CompanyService;
import com.talvolio.app.xeniamobi.model.service.CompanySettingService;
import com.talvolio.app.xeniamobi.model.service.CustomerService;
import com.talvolio.app.xeniamobi.model.service.DeviceInfoService;
import com.talvolio.app.xeniamobi.model.service.KOTService;
import com.talvolio.app.xeniamobi.model.service.ProductService;
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.model.service.StoreService;
import com.talvolio.app.xeniamobi.model.service.UserService;
import com.talvolio.app.xeniamobi.model.service.VendorService;
import com.talvolio.app.xeniamobi.session.SessionManager;
import com.talvolio.app.xeniamobi.utils.SEWOO.ConnectionInfo;
import java.util.HashMap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.BarcodeFormat;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.dictionary.CategorySummary;
import com.talvolio.app.xeniamobi.model.dictionary.CompanyType;
import com.talvolio.app.xeniamobi.model.dictionary.DailySummary;
import com.talvolio.app.xeniamobi.model.dictionary.ItemSummary;
import com.talvolio.app.xeniamobi.model.dictionary.KotOrderType;
import com.talvolio.app.xeniamobi.model.dictionary.LocationType;
import com.talvolio.app.xeniamobi.model.dictionary.PaymentType;
import com.talvolio.app.xeniamobi.model.dictionary.PrintingSize;
import com.talvolio.app.xeniamobi.model.dictionary.StaffSummary;
import com.talvolio.app.xeniamobi.model.dictionary.TaxType;
import com.talvolio.app.xeniamobi.model.domain.AccountLedger;
import com.talvolio.app.xeniamobi.model.domain.Customer;
import com.talvolio.app.xeniamobi.model.domain.DeviceInfo;
import com.talvolio.app.xeniamobi.model.domain.KOT;
import com.talvolio.app.xeniamobi.model.domain.KOTLineItem;
import com.talvolio.app.xeniamobi.model.domain.Product;
import com.talvolio.app.xeniamobi.model.domain.Purchase;
import com.talvolio.app.xeniamobi.model.domain.PurchaseLineItem;
import com.talvolio.app.xeniamobi.model.domain.PurchaseReturn;
import com.talvolio.app.xeniamobi.model.domain.PurchaseReturnLineItem;
import com.talvolio.app.xeniamobi.model.domain.Sale;
import com.talvolio.app.xeniamobi.model.domain.SaleLineItem;
import com.talvolio.app.xeniamobi.model.domain.SaleOrder;
import com.talvolio.app.xeniamobi.model.domain.SaleOrderLineItem;
import com.talvolio.app.xeniamobi.model.domain.SaleReturn;
import com.talvolio.app.xeniamobi.model.domain.SaleReturnLineItem;
import com.talvolio.app.xeniamobi.model.domain.Store;
import com.talvolio.app.xeniamobi.model.domain.Vendor;
import com.talvolio.app.xeniamobi.model.domain.Voucher;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.view.helper.StringAlign;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.json.JSONArray;
import org.json.JSONException;

public class ESYPOSUsbUtil {

    public interface OnUsbPermissionCallback {
        void onUsbPermissionEvent(UsbDevice device, boolean granted);
    }

    private static ESYPOSUsbUtil mEsyposUsbUtil = null;
    // Print jobs run one after another on this queue, so two jobs never mix on the paper.
    private static final ExecutorService printQueue = Executors.newSingleThreadExecutor();
    private USBPortConnection connection;
    ESCPOSPrinter posPtr;
    DeviceInfoService deviceInfoService = new DeviceInfoService();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();
    protected CompanySettingService companySettingService = new CompanySettingService();
    CustomerService customerService = new CustomerService();
    ProductService productService = new ProductService();
    UserService userService = new UserService();
    AccountLedgerService accountLedgerService = new AccountLedgerService();
    VendorService vendorService = new VendorService();
    protected HashMap<String, String> companySettingsMap = new HashMap<>();
    final char ESC = 0x1B;
    final char LF = 0x0A;
    KOTService kotService = new KOTService();
    private OnUsbPermissionCallback onPermissionCallback = null;
    private Context mContext;
    SessionManager sessionManager;
    private UsbManager mUsbManager;
    USBPort usbPort;
    User mUser;
    Company mCompany;

    public ESYPOSUsbUtil(Context context) {
        mContext = context;
        sessionManager = new SessionManager(context);
        companySettingsMap = companySettingService.findAllSettingsAsMap();
        mUsbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        usbPort = new USBPort(mUsbManager, mContext);
        mUser = sessionManager.getLoggedInUser();
        mCompany = companyService.findByUId(mUser.getCompanyUid());
    }

    public static ESYPOSUsbUtil getInstance(Context context) {
        if (mEsyposUsbUtil == null) {
            mEsyposUsbUtil = new ESYPOSUsbUtil(context);
        }
        else {
            mEsyposUsbUtil.companySettingsMap = mEsyposUsbUtil.companySettingService.findAllSettingsAsMap();
        }
        return mEsyposUsbUtil;
    }

    public Boolean connectUsbDevice(UsbDevice device) {
        if (device == null) {
            Log.e("", "USB Printer Not Connected");
            return false;
        }

        connection = usbPort.connect_device(device);
        if (connection != null) {
            ConnectionInfo.getInstance().setConnection(connection);
            posPtr = new ESCPOSPrinter(connection);
            return true;
        } else {
            Log.e("", "USB Printer has no permission");
            return false;
        }
    }

    public Boolean connect() {
        UsbDevice usbDevice = getUsbDevice();
        if (usbDevice == null) {
            Log.e("UsbPrintUtil", "USB Printer Not Connected");
            return false;
        }

        PendingIntent mPermissionIntent = PendingIntent.getBroadcast(mContext, 0, new Intent("com.talvolio.app.xeniamobi.usb.action.USB_PERMISSION"), 0);
        if (mUsbManager.hasPermission(usbDevice)) {
            connection = usbPort.connect_device(usbDevice);
            if (connection != null) {
                ConnectionInfo.getInstance().setConnection(connection);
                posPtr = new ESCPOSPrinter(connection);
                return true;
            } else {
                Log.e("", "USB Printer has no permission");
                return false;
            }
        } else {
            mUsbManager.requestPermission(usbDevice, mPermissionIntent);
            Log.e("", "USB Printer has no permission");
            return false;
        }
    }

    public Boolean connect(Printers printer) {
        UsbDevice usbDevice = getUsbDevice(printer);
        if (usbDevice == null) {
            Log.e("UsbPrintUtil", "USB Printer Not Connected");
            return false;
        }

        PendingIntent mPermissionIntent = PendingIntent.getBroadcast(mContext, 0, new Intent("com.talvolio.app.xeniamobi.usb.action.USB_PERMISSION"), 0);
        if (mUsbManager.hasPermission(usbDevice)) {
            connection = usbPort.connect_device(usbDevice);
            if (connection != null) {
                ConnectionInfo.getInstance().setConnection(connection);
                posPtr = new ESCPOSPrinter(connection);
                return true;
            } else {
                Log.e("", "USB Printer has no permission");
                return false;
            }
        } else {
            mUsbManager.requestPermission(usbDevice, mPermissionIntent);
            Log.e("", "USB Printer has no permission");
            return false;
        }
    }

    public void disconnect() {
        if (connection != null) {
            try {
                connection.close();
            } catch (InterruptedException e) {
                Log.e("", e.getMessage(), e);
            }
        }
    }

    public UsbDevice getUsbDevice() {
        PrinterInfo printerInfo = SettingService.getPrinterConnectionInfo();
        if (printerInfo == null) {
            return null;
        }
        UsbManager manager = (UsbManager) this.mContext.getSystemService(Context.USB_SERVICE);
        HashMap<String, UsbDevice> deviceList = manager.getDeviceList();
        for (UsbDevice usbDevice : deviceList.values()) {
            if (usbDevice.getVendorId() == printerInfo.getVendorId() && usbDevice.getProductId() == printerInfo.getProductId()) {
                return usbDevice;
            }
        }
        return null;
    }

    public UsbDevice getUsbDevice(Printers printer) {
        PrinterInfo printerInfo = SettingService.getPrinterConnectionInfoFromPtr(printer.getPtrPrinterInfo());
        if (printerInfo == null) {
            return null;
        }
        UsbManager manager = (UsbManager) this.mContext.getSystemService(Context.USB_SERVICE);
        HashMap<String, UsbDevice> deviceList = manager.getDeviceList();
        for (UsbDevice usbDevice : deviceList.values()) {
            if (usbDevice.getVendorId() == printerInfo.getVendorId() && usbDevice.getProductId() == printerInfo.getProductId()) {
                return usbDevice;
            }
        }
        return null;
    }

    public void printSample() {
        try {
            posPtr.printNormal("");
            posPtr.printNormal("");

            posPtr.printNormal(ESC+"|cA"+ESC+"|bC"+"Thank you for coming to our shop!"+LF+LF);

            posPtr.printNormal("Chicken                   $10.00\n");
            posPtr.printNormal("Hamburger                 $20.00\n");
            posPtr.printNormal("Pizza                     $30.00\n");
            posPtr.printNormal("Lemons                    $40.00\n");
            posPtr.printNormal("Drink                     $50.00\n\n");

            posPtr.printNormal("Excluded tax             $150.00\n");

            posPtr.printNormal("");
            posPtr.printNormal("");

            posPtr.printNormal(ESC+"|bC"+"Payment                  $200.00\n");
            posPtr.printNormal(ESC+"|bC"+"Change                    $42.50\n");
            posPtr.printNormal("");
            posPtr.printNormal("");
            posPtr.lineFeed(3);

            posPtr.printNormal("");
            posPtr.cutPaper();
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(mContext, ex.toString(), Toast.LENGTH_LONG).show();
        }
    }


    // Prints the sale receipt on a background thread, laid out according to the company settings.
    public void printSale(Sale sale) {
        // Everything below runs on the print queue, so printSale returns at once and the
        // caller gets no signal when printing ends. The settings map, posPtr, mContext, mCompany
        // and kotService are all read on the print queue, so they must already be set when printSale
        // is called.
        printQueue.execute(new Runnable() {
            @Override
            public void run() {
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
                Boolean printWaiterName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SALES_MAN");
                Boolean printBalance = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_BALANCE");

                Boolean printItemCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ITEM_CODE");
                Boolean printHsnCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HSN_CODE");
                Boolean printRegionalName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_REGIONAL_NAME");
                Boolean printPaymentRef = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PAYMENT_REFERENCE");
                companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ORIGINAL_DUPLICATE");
                Boolean printTermsAndConditions = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TERMS_AND_CONDITIONS");
                String termsAndConditions = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_TERMS_AND_CONDITIONS", "");
                Boolean printAuthorizedSignatory = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SIGNATURE");
                String signatureText = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SIGNATURE_TEXT", "");
                Boolean printPaymentMode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PAYMENT_MODE");
                Boolean enableKFCess = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_KF_CESS");
                Boolean enableCess = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_CESS");
                Boolean settingEnableCompositScheme = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_COMPOSIT_SCHEME");
                companySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");
                String saleHeading = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SALE_HEADER", "SALE");
                Boolean printGrossTotal = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_GROSS_AMOUNT");
                Boolean printDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_DISCOUNT");
                Boolean printInvoiceDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BILL_INVOICE_DISCOUNT");
                Boolean printBillDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BILL_DISCOUNT");
                Boolean printOtherCharges = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_OTHER_EXPENSE");
                Boolean printFreightCharges = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_FREIGHT_CHARGE");
                Boolean printRoundOff = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ROUND_OFF");
                Boolean printQr = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_QR_CODE");
                Boolean printUpiQr = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_UPI_QR_CODE");
                Boolean hideCompanyBranding = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "HIDE_COMPANY_BRANDING");
                Boolean printWaiterInKOT = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_KOT_WAITER");
                Boolean printTableNameKOT = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_KOT_TABLE");
                Boolean printDiningTypeKOT = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_KOT_DINING");

                // Column widths depend on the paper width
                StringAlign lineAlign = null;
                StringAlign headerAlign = null;
                StringAlign invNoAlign = null;
                StringAlign dateAlign = null;
                StringAlign rightAlign = null;
                StringAlign detailAlign = null;
                StringAlign itemHeadingNameAlign = null;
                StringAlign itemHeadingTaxAlign = null;
                StringAlign itemHeadingQtyAlign = null;
                StringAlign itemHeadingRateAlign = null;
                StringAlign itemHeadingAmountAlign = null;
                StringAlign itemNameAlign = null;
                StringAlign taxAlign = null;
                StringAlign qtyAlign = null;
                StringAlign rateAlign = null;
                StringAlign amountAlign = null;
                StringAlign grossTextAlign = null;
                StringAlign grossAmountAlign = null;
                StringAlign grossGstAmountAlign = null;
                StringAlign totalAlign = null;
                // Each paper size gets a full-line width, and the item and total columns add up to
                // exactly that width. For 80 mm the width is 48, items use 19+5+8+8+8 = 48, and
                // the total row uses 27+5+16 = 48. For 110 mm the width is 64, items use
                // 26+10+8+10+10 = 64, and the total row uses 36+8+20 = 64. If you change one
                // column width, change another by the same amount or rows will wrap.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    lineAlign = new StringAlign(48, StringAlign.JUST_CENTER);
                    detailAlign = new StringAlign(48, StringAlign.JUST_LEFT);
                    headerAlign = new StringAlign(36, StringAlign.JUST_CENTER);
                    rightAlign = new StringAlign(48, StringAlign.JUST_RIGHT);
                    invNoAlign = new StringAlign(24, StringAlign.JUST_LEFT);
                    dateAlign = new StringAlign(24, StringAlign.JUST_RIGHT);
                    itemHeadingNameAlign = new StringAlign(19, StringAlign.JUST_LEFT);
                    itemHeadingTaxAlign = new StringAlign(5, StringAlign.JUST_CENTER);
                    itemHeadingQtyAlign = new StringAlign(8, StringAlign.JUST_CENTER);
                    itemHeadingRateAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    itemHeadingAmountAlign = new StringAlign(8, StringAlign.JUST_RIGHT);

                    itemNameAlign = new StringAlign(19, StringAlign.JUST_LEFT);
                    taxAlign = new StringAlign(5, StringAlign.JUST_CENTER);
                    qtyAlign = new StringAlign(8, StringAlign.JUST_CENTER);
                    rateAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    amountAlign = new StringAlign(8, StringAlign.JUST_RIGHT);

                    grossTextAlign = new StringAlign(27, StringAlign.JUST_LEFT);
                    grossAmountAlign = new StringAlign(5, StringAlign.JUST_CENTER);
                    grossGstAmountAlign = new StringAlign(16, StringAlign.JUST_RIGHT);
                    totalAlign = new StringAlign(32, StringAlign.JUST_LEFT);
                    // Under the composition scheme the tax column is given width 0 and its five
                    // characters are spread over name, rate and amount. The row stays 48 wide:
                    // 20+0+8+10+10.
                    if (settingEnableCompositScheme) {
                        itemNameAlign = new StringAlign(20, StringAlign.JUST_LEFT);
                        taxAlign = new StringAlign(0, StringAlign.JUST_CENTER);
                        rateAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                        amountAlign = new StringAlign(10, StringAlign.JUST_RIGHT);

                        itemHeadingNameAlign = new StringAlign(20, StringAlign.JUST_LEFT);
                        itemHeadingTaxAlign = new StringAlign(0, StringAlign.JUST_CENTER);
                        itemHeadingRateAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                        itemHeadingAmountAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                    }
                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    lineAlign = new StringAlign(64, StringAlign.JUST_CENTER);
                    detailAlign = new StringAlign(64, StringAlign.JUST_LEFT);
                    headerAlign = new StringAlign(56, StringAlign.JUST_CENTER);
                    rightAlign = new StringAlign(64, StringAlign.JUST_RIGHT);
                    invNoAlign = new StringAlign(32, StringAlign.JUST_LEFT);
                    dateAlign = new StringAlign(32, StringAlign.JUST_RIGHT);

                    itemHeadingNameAlign = new StringAlign(26, StringAlign.JUST_LEFT);
                    itemHeadingQtyAlign = new StringAlign(10, StringAlign.JUST_CENTER);
                    itemHeadingTaxAlign = new StringAlign(8, StringAlign.JUST_CENTER);
                    itemHeadingRateAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                    itemHeadingAmountAlign = new StringAlign(10, StringAlign.JUST_RIGHT);

                    itemNameAlign = new StringAlign(26, StringAlign.JUST_LEFT);
                    qtyAlign = new StringAlign(10, StringAlign.JUST_CENTER);
                    taxAlign = new StringAlign(8, StringAlign.JUST_CENTER);
                    rateAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                    amountAlign = new StringAlign(10, StringAlign.JUST_RIGHT);

                    grossTextAlign = new StringAlign(36, StringAlign.JUST_LEFT);
                    grossAmountAlign = new StringAlign(8, StringAlign.JUST_CENTER);
                    grossGstAmountAlign = new StringAlign(20, StringAlign.JUST_RIGHT);
                    totalAlign = new StringAlign(20, StringAlign.JUST_LEFT);
                    // Composition layout for 110 mm keeps the 64-character row: 34+0+10+10+10.
                    if (settingEnableCompositScheme) {
                        itemNameAlign = new StringAlign(34, StringAlign.JUST_LEFT);
                        taxAlign = new StringAlign(0, StringAlign.JUST_CENTER);
                        rateAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                        amountAlign = new StringAlign(10, StringAlign.JUST_RIGHT);

                        itemHeadingNameAlign = new StringAlign(34, StringAlign.JUST_LEFT);
                        itemHeadingTaxAlign = new StringAlign(0, StringAlign.JUST_CENTER);
                        itemHeadingRateAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                        itemHeadingAmountAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                    }
                } else {
                    // Any printing size other than 80 or 110 falls through to the 32-character
                    // layout. Items use 5+5+6+8+8 = 32, the total row uses 10+6+16 = 32, and under
                    // composition items use 8+0+6+9+9 = 32.
                    lineAlign = new StringAlign(32, StringAlign.JUST_CENTER);
                    detailAlign = new StringAlign(32, StringAlign.JUST_LEFT);
                    headerAlign = new StringAlign(24, StringAlign.JUST_CENTER);
                    rightAlign = new StringAlign(32, StringAlign.JUST_RIGHT);
                    invNoAlign = new StringAlign(16, StringAlign.JUST_LEFT);
                    dateAlign = new StringAlign(16, StringAlign.JUST_RIGHT);

                    itemHeadingNameAlign = new StringAlign(5, StringAlign.JUST_LEFT);
                    itemHeadingTaxAlign = new StringAlign(5, StringAlign.JUST_CENTER);
                    itemHeadingQtyAlign = new StringAlign(6, StringAlign.JUST_CENTER);
                    itemHeadingRateAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    itemHeadingAmountAlign = new StringAlign(8, StringAlign.JUST_RIGHT);

                    itemNameAlign = new StringAlign(5, StringAlign.JUST_LEFT);
                    taxAlign = new StringAlign(5, StringAlign.JUST_CENTER);
                    qtyAlign = new StringAlign(6, StringAlign.JUST_CENTER);
                    rateAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    amountAlign = new StringAlign(8, StringAlign.JUST_RIGHT);

                    grossTextAlign = new StringAlign(10, StringAlign.JUST_LEFT);
                    grossAmountAlign = new StringAlign(6, StringAlign.JUST_CENTER);
                    grossGstAmountAlign = new StringAlign(16, StringAlign.JUST_RIGHT);
                    totalAlign = new StringAlign(16, StringAlign.JUST_LEFT);
                    // The narrow composition layout also stays at 32 characters. The name column
                    // widens from 5 to 8 and rate and amount from 8 to 9, which uses up the 5
                    // freed tax characters.
                    if (settingEnableCompositScheme) {
                        itemNameAlign = new StringAlign(8, StringAlign.JUST_LEFT);
                        taxAlign = new StringAlign(0, StringAlign.JUST_CENTER);
                        rateAlign = new StringAlign(9, StringAlign.JUST_RIGHT);
                        amountAlign = new StringAlign(9, StringAlign.JUST_RIGHT);

                        itemHeadingNameAlign = new StringAlign(8, StringAlign.JUST_LEFT);
                        itemHeadingTaxAlign = new StringAlign(0, StringAlign.JUST_CENTER);
                        itemHeadingRateAlign = new StringAlign(9, StringAlign.JUST_RIGHT);
                        itemHeadingAmountAlign = new StringAlign(9, StringAlign.JUST_RIGHT);
                    }
                }
                // These defaults apply when the device, store or company cannot be resolved: GST
                // labels, CGST/SGST split and a party balance of 0. When the company is found,
                // taxType and locationType are replaced by its values.
                TaxType taxType = TaxType.GST;
                LocationType locationType = LocationType.STATE;
                Double partyBalance = 0d;
                Customer customer = null;
                // A customer record and ledger balance are looked up only for a non-empty customer
                // uid. Otherwise the receipt prints the free-text customer name stored on the
                // sale, and partyBalance stays 0.
                if (sale.getCustomerUid() != null && !sale.getCustomerUid().isEmpty()) {
                    customer = customerService.findByUid(sale.getCustomerUid());
                    AccountLedger partyLedger = accountLedgerService.findPartyWithBalance(sale.getCustomerUid());
                    if (partyLedger != null) {
                        partyBalance = partyLedger.getBalance();
                    }
                }

                // Company and store data are reached through the chain device secure ID →
                // DeviceInfo → Store → Company. A missing link leaves every later field at its
                // initial value. The per-field empty checks below then skip those header lines.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                // companyName starts as "" rather than null, so the signature line prints "For "
                // and not "For null" when no company is found.
                String storeName = null, companyName = "", storeAddr1 = null, storeAddr2 = null, companyAddr1 = null, companyAddr2 = null;
                String city = null, companyCity = null, state = null, companyState = null, pinCode = null, companyPinCode = null, logo = null, companyGstin = null, storeGstin = null;
                String phone = null, storePhone = null, email = null, storeEmail = null;
                // Bank and tax-label strings default to "" and null getters are mapped to "". When
                // the bank block is enabled, its lines therefore print a bare label such as "Acc
                // No: " instead of "null".
                String storeBankName = "", companyBankName = "", storeBankAccNo = "", companyBankAccNo = "", storeBankIFSC = "", companyBankIFSC = "";
                String taxRegistrationLabel = "", taxLabel = "";
                if (deviceInfo != null) {
                    Store storeObj = storeService.findByUid(deviceInfo.getStoreUid());
                    if (storeObj != null) {
                        Company companyObj = companyService.findByUId(storeObj.getCompanyUid());
                        if (companyObj != null) {
                            logo = companyObj.getLogo();
                            companyName = companyObj.getName();
                            companyAddr1 = companyObj.getAddressLine1();
                            companyAddr2 = companyObj.getAddressLine2();
                            companyGstin = companyObj.getCompanyGSTNumber();
                            companyPinCode = companyObj.getPinCode();
                            companyCity = companyObj.getCity();
                            companyState = companyObj.getState();
                            phone = companyObj.getBrandPhone();
                            email = companyObj.getBrandEmail();
                            companyBankName = (companyObj.getBankName() == null) ? "" : companyObj.getBankName();
                            companyBankAccNo = (companyObj.getBankAccNo() == null) ? "" : companyObj.getBankAccNo();
                            companyBankIFSC = (companyObj.getBankIFSC() == null) ? "" : companyObj.getBankIFSC();
                            taxRegistrationLabel = (companyObj.getTaxRegLabel() == null) ? "" : companyObj.getTaxRegLabel();
                            taxLabel = (companyObj.getTaxLabel() == null) ? "" : companyObj.getTaxLabel();
                            taxType = companyObj.getCompanyTaxType();
                            locationType = companyObj.getCompanyLocationType();
                        }
                        storeName = storeObj.getName();
                        storeAddr1 = storeObj.getAddressLine1();
                        storeAddr2 = storeObj.getAddressLine2();
                        storeGstin = storeObj.getStoreGSTNumber();
                        pinCode = storeObj.getPinCode();
                        city = storeObj.getCity();
                        state = storeObj.getState();
                        storePhone = storeObj.getPhone();
                        storeEmail = storeObj.getEmail();
                        storeBankName = (storeObj.getBankName() == null) ? "" : storeObj.getBankName();
                        storeBankAccNo = (storeObj.getBankAccNo() == null) ? "" : storeObj.getBankAccNo();
                        storeBankIFSC = (storeObj.getBankIFSC() == null) ? "" : storeObj.getBankIFSC();
                    }
                }
                try {
                    // This separator row is built by formatting the empty string with "-" as the
                    // fill. It always spans the full line width chosen above: 48, 64 or 32
                    // characters.
                    String blankLine = lineAlign.format("", "-");

                    // Each pass prints one complete receipt, from logo to paper cut. A copy count
                    // of 0 prints nothing, but the cash drawer is still opened after the loop.
                    Integer noOfCopy = SettingService.getNoOfPrint();
                    // A value of 1 shows each row's net price and net amount, and
                    // sale.getGrossAmount() on the total row. Any other value shows gross price
                    // and gross amount, and sale.getTotalAmount() on the total row.
                    Integer itemTableInclusive = SettingService.isItemTableInclusive();
                    for (int i = 0; i < noOfCopy; i++) {

                        if (logo != null && !logo.isEmpty() && printCompanyLogo) {
                            // Only the text after the first comma is decoded, so a data-URI form
                            // such as "data:image/png;base64,AAAA" decodes just "AAAA". With no
                            // comma, indexOf gives -1, the substring starts at 0, and the whole
                            // string is decoded.
                            byte[] decodedString = Base64.decode(logo.substring(logo.indexOf(",") + 1), Base64.DEFAULT);
                            Bitmap bmp = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                            posPtr.printBitmap(bmp, 1);
                        }
                        if (companyName != null && !companyName.isEmpty() && printCompanyName) {
                            posPtr.printText(companyName + "\r\n", 1, 8, 0x10);
                        }
                        if (storeName != null && !storeName.isEmpty() && printStoreName) {
                            posPtr.printText(storeName + "\r\n", 1, 8, 0x00);
                        }
                        // The company address wins over the store address. The store address
                        // prints only when the company address setting is off. Contact, email, tax
                        // number and bank details follow the same company-first rule.
                        if (printCompanyAddress) {
                            if ((companyAddr1 != null && !companyAddr1.isEmpty())) {
                                posPtr.printText(companyAddr1 + "\r\n", 1, 0x00, 0x00);
                            }
                            if ((companyAddr2 != null && !companyAddr2.isEmpty())) {
                                posPtr.printText(companyAddr2 + "\r\n", 1, 0x00, 0x00);
                            }
                            if ((companyCity != null && !companyCity.isEmpty())) {
                                posPtr.printText(companyCity + "\r\n", 1, 0x00, 0x00);
                            }
                            if ((companyState != null && !companyState.isEmpty())) {
                                posPtr.printText(companyState + "\r\n", 1, 0x00, 0x00);
                            }
                            if ((companyPinCode != null && !companyPinCode.isEmpty())) {
                                posPtr.printText(companyPinCode + "\r\n", 1, 0x00, 0x00);
                            }
                        } else if (printStoreAddress) {
                            if ((storeAddr1 != null && !storeAddr1.isEmpty())) {
                                posPtr.printText(storeAddr1 + "\r\n", 1, 0x00, 0x00);
                            }
                            if ((storeAddr2 != null && !storeAddr2.isEmpty())) {
                                posPtr.printText(storeAddr2 + "\r\n", 1, 0x00, 0x00);
                            }
                            if ((city != null && !city.isEmpty())) {
                                posPtr.printText(city + "\r\n", 1, 0x00, 0x00);
                            }
                            if ((state != null && !state.isEmpty())) {
                                posPtr.printText(state + "\r\n", 1, 0x00, 0x00);
                            }
                            if ((pinCode != null && !pinCode.isEmpty())) {
                                posPtr.printText(pinCode + "\r\n", 1, 0x00, 0x00);
                            }
                        }
                        if (printCompanyContact) {
                            if ((phone != null && !phone.isEmpty())) {
                                posPtr.printText(phone + "\r\n", 1, 0x00, 0x00);
                            }
                        } else if (printStoreContact) {
                            if ((storePhone != null && !storePhone.isEmpty())) {
                                posPtr.printText(storePhone + "\r\n", 1, 0x00, 0x00);
                            }
                        }
                        if (printCompanyEmail) {
                            if ((email != null && !email.isEmpty())) {
                                posPtr.printText(email + "\r\n", 1, 0x00, 0x00);
                            }
                        } else if (printStoreEmail) {
                            if ((storeEmail != null && !storeEmail.isEmpty())) {
                                posPtr.printText(storeEmail + "\r\n", 1, 0x00, 0x00);
                            }
                        }
                        // The label depends on the tax type. GST uses "GSTIN : ", GST_GLOBAL uses
                        // the company's own registration label, and every other type uses "TRN :
                        // ". With both print flags off the text stays empty and no line is
                        // printed. With a flag on and no number, the label prints alone.
                        String gstinText = "";
                        if (taxType.equals(TaxType.GST)) {
                            if (printCompanyGstin) {
                                gstinText = "";
                                gstinText += "GSTIN : ";
                                gstinText += (companyGstin == null) ? "" : companyGstin;
                            } else if (printStoreGstin) {
                                gstinText = "";
                                gstinText += "GSTIN : ";
                                gstinText += (storeGstin == null) ? "" : storeGstin;
                            }
                        } else if (taxType.equals(TaxType.GST_GLOBAL)) {
                            if (printCompanyGstin) {
                                gstinText = "";
                                gstinText += taxRegistrationLabel;
                                gstinText += " : ";
                                gstinText += (companyGstin == null) ? "" : companyGstin;
                            } else if (printStoreGstin) {
                                gstinText = "";
                                gstinText += taxRegistrationLabel;
                                gstinText += " : ";
                                gstinText += (storeGstin == null) ? "" : storeGstin;
                            }
                        } else {
                            if (printCompanyGstin) {
                                gstinText = "";
                                gstinText += "TRN : ";
                                gstinText += (companyGstin == null) ? "" : companyGstin;
                            } else if (printStoreGstin) {
                                gstinText = "";
                                gstinText += "TRN : ";
                                gstinText += (storeGstin == null) ? "" : storeGstin;
                            }
                        }
                        if ((gstinText != null && !gstinText.isEmpty())) {
                            posPtr.printText(gstinText + "\r\n", 1, 0x00, 0x00);
                        }
                        String header = saleHeading;
                        posPtr.printText(header + "\r\n", 1, 0x00, 0x00);

                        // A missing prefix or number is treated as empty. For example, prefix
                        // "INV" with number 42 prints "Inv.No:INV42".
                        String invoiceNo = "Inv.No:" + ((sale.getSalesNoPrefix() == null) ? "" : sale.getSalesNoPrefix()) + ((sale.getSalesNo() == null) ? "" : sale.getSalesNo());
                        // The sale date is stored in the pattern yyyy-MM-dd'T'HH:mm:ss. The date
                        // goes on this row and the 12-hour time goes right-aligned on the next
                        // row.
                        String invDate = "Date:" + GeneralMethods.convertDateFormat(sale.getSalesDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy");
                        // The invoice number fills the left half and the date is right-aligned in
                        // the right half. On 80 mm paper that is 24 + 24 = 48 characters.
                        String fullText = invNoAlign.format(invoiceNo, null) + dateAlign.format(invDate, null);
                        posPtr.printText(fullText + "\r\n", 0, 0x00, 0x00);

                        String timeText = rightAlign.format(GeneralMethods.convertDateFormat(sale.getSalesDate(), "yyyy-MM-dd'T'HH:mm:ss", "hh:mm aa"), null);
                        posPtr.printText(timeText + "\r\n", 0, 0x00, 0x00);
                        String custText = "", addr1Text = "", gstText="", phoneText ="";
                        if (customer != null) {
                            custText = "Customer: "+customer.getCusName();
                            // Each non-empty address part is followed by ", ". A missing pin code
                            // adds a single space instead. As a result this text is never empty
                            // for a known customer, and the address row always prints for one.
                            addr1Text = ((customer.getCusAddressLine1() == null || customer.getCusAddressLine1().isEmpty()) ? "" : customer.getCusAddressLine1() + ", ") + ((customer.getCusAddressLine2() == null || customer.getCusAddressLine2().isEmpty()) ? "" : customer.getCusAddressLine2() + ", ") + ((customer.getCusCity() == null || customer.getCusCity().isEmpty()) ? "" : customer.getCusCity() + ", ") + ((customer.getCusPinCode() == null || customer.getCusPinCode().isEmpty()) ? " " : customer.getCusPinCode() + ", ") + ((customer.getCusLandmark() == null || customer.getCusLandmark().isEmpty()) ? "" : customer.getCusLandmark() + ", ");
                            // The "Ph: " prefix makes this text non-empty whenever a customer
                            // record exists, so the phone row prints even with no number. For a
                            // walk-in sale it stays "" and the row is skipped.
                            phoneText = "Ph: "+ ((customer.getCusPhone() == null || customer.getCusPhone().isEmpty()) ? "" : customer.getCusPhone());
                            gstText = "";
                            // gstText always starts with a label, so whether the party tax row
                            // prints depends only on the PRINT_PARTY_GSTIN setting.
                            if (taxType.equals(TaxType.GST)) {
                                gstText += "GSTIN: ";
                            } else if (taxType.equals(TaxType.GST_GLOBAL)) {
                                gstText += taxRegistrationLabel+" : ";
                            } else {
                                gstText += "TRN : ";
                            }
                            // The party's tax registration number comes from the sale itself, not
                            // from the customer record.
                            gstText += (sale.getCustomerTaxRegNo() == null || sale.getCustomerTaxRegNo().isEmpty()) ? "" : sale.getCustomerTaxRegNo();
                        } else {
                            custText = "Customer: ";
                            custText += (sale.getCustomerName() == null || sale.getCustomerName().isEmpty()) ? "" : sale.getCustomerName();
                            gstText = "";
                            if (taxType.equals(TaxType.GST)) {
                                gstText += "GSTIN: ";
                            } else if (taxType.equals(TaxType.GST_GLOBAL)) {
                                gstText += taxRegistrationLabel+" : ";
                            } else {
                                gstText += "TRN : ";
                            }
                            gstText += (sale.getCustomerTaxRegNo() == null || sale.getCustomerTaxRegNo().isEmpty()) ? "" : sale.getCustomerTaxRegNo();
                        }
                        String custDetails = detailAlign.format(custText, null);
                        posPtr.printText(custDetails + "\r\n", 0, 0x00, 0x00);

                        if (addr1Text != null && !addr1Text.isEmpty()) {
                            String addr1Align = detailAlign.format(addr1Text, null);
                            posPtr.printText(addr1Align + "\r\n", 0, 0x00, 0x00);
                        }
                        if (phoneText != null && !phoneText.isEmpty()) {
                            String phoneAlign = detailAlign.format(phoneText, null);
                            posPtr.printText(phoneAlign + "\r\n", 0, 0x00, 0x00);
                        }
                        if (gstText != null && !gstText.isEmpty() && printPartyGstin) {
                            String gstAlign = detailAlign.format(gstText, null);
                            posPtr.printText(gstAlign + "\r\n", 0, 0x00, 0x00);
                        }
                        // The sale's extras field is printed under the label "Vehicle Number".
                        if (sale.getExtras() != null && !sale.getExtras().isEmpty()) {
                            String vehicleNumText = "Vehicle Number:" + ((sale.getExtras() == null || sale.getExtras().isEmpty()) ? "" : sale.getExtras());
                            String vehicleNumDetails = detailAlign.format(vehicleNumText, null);
                            posPtr.printText(vehicleNumDetails + "\r\n", 0, 0x00, 0x00);
                        }
                        // Waiter, table and dining type are printed only for restaurant companies,
                        // and each has its own setting.
                        if (mCompany.getType().equals(CompanyType.RESTAURANT)) {
                            if (printWaiterInKOT) {
                                String waiterText = "--";
                                try {
                                    if(sale.getSaleKotUid() != null) {
                                        JSONArray saleKotUid = new JSONArray(sale.getSaleKotUid());
                                        // saleKotUid holds a JSON array of KOT uids, and only the
                                        // first entry is used to find the waiter or table. If the
                                        // text is not valid JSON, the value falls back to "--".
                                        waiterText = kotService.findWaiterByID(saleKotUid.getString(0));
                                    }
                                } catch (JSONException e) {
                                    waiterText = "--";
                                    e.printStackTrace();
                                }
                                // If the KOT gives no waiter, because it is null, "--" or
                                // unparsable, the sale's user name is printed instead. If that is
                                // also null, "--" is printed.
                                if (waiterText == null || waiterText.equals("--")) {
                                    waiterText = sale.getUserName() == null ? "--" : sale.getUserName();
                                }
                                waiterText = "Waiter:" + waiterText;
                                String waiterTextDetails = detailAlign.format(waiterText, null);
                                posPtr.printText(waiterTextDetails + "\r\n", 0, 0x00, 0x00);
                            }
                            if (printTableNameKOT) {
                                String tableName = "--";
                                try {
                                    if(sale.getSaleKotUid() != null) {
                                        JSONArray saleKotUid = new JSONArray(sale.getSaleKotUid());
                                        tableName = kotService.findTableByID(saleKotUid.getString(0));
                                    }
                                } catch (JSONException e) {
                                    tableName = "--";
                                    e.printStackTrace();
                                }
                                // The table has no fallback to the sale. If the KOT lookup returns
                                // nothing, it prints as "Table :--".
                                tableName = "Table :" + (tableName == null ? "--" : tableName);
                                String tableNameDetails = detailAlign.format(tableName, null);
                                posPtr.printText(tableNameDetails + "\r\n", 0, 0x00, 0x00);
                            }
                            if (printDiningTypeKOT) {
                                String diningTypeText = GeneralMethods.getDiningTypes(sale.getSaleDinningType());
                                diningTypeText = "Dining Type:" + (diningTypeText == null ? "--" : diningTypeText);
                                String diningTypeTextDetails = detailAlign.format(diningTypeText, null);
                                posPtr.printText(diningTypeTextDetails + "\r\n", 0, 0x00, 0x00);
                            }
                        }
                        String itemHeading;
                        posPtr.printText(blankLine + "\r\n", 0, 0x00, 0x00);

                        // Under the composition scheme the tax heading is left out, matching the
                        // zero-width tax column set above.
                        if (settingEnableCompositScheme) {
                            itemHeading = itemHeadingNameAlign.format("ITEM", null) + itemHeadingQtyAlign.format("QTY", null) + itemHeadingRateAlign.format("PRICE", null) + itemHeadingAmountAlign.format("AMOUNT", null);
                        } else {
                            // The tax column heading follows the tax type. GST shows "GST",
                            // GST_GLOBAL shows the company's tax label, and every other type shows
                            // "VAT".
                            String txHeading = taxType.equals(TaxType.GST) ? "GST" : (taxType.equals(TaxType.GST_GLOBAL) ? taxLabel : "VAT");
                            itemHeading = itemHeadingNameAlign.format("ITEM", null) + itemHeadingTaxAlign.format(txHeading, null) + itemHeadingQtyAlign.format("QTY", null) + itemHeadingRateAlign.format("PRICE", null) + itemHeadingAmountAlign.format("AMOUNT", null);
                        }
                        posPtr.printText(itemHeading + "\r\n", 0, 0x00, 0x00);
                        posPtr.printText(blankLine + "\r\n", 0, 0x00, 0x00);
                        String itemText;
                        Double totalQty = 0d;
                        // Taxable amount per tax percentage, for the tax summary
                        HashMap<Double, Double> vatAmountMap = new HashMap<>();
                        for (SaleLineItem saleLineItem : sale.getSaleLineItems()) {
                            Product p = productService.findByUid(saleLineItem.getItemUid());

                            Double rate = (saleLineItem.getItemRate() == null) ? 0d : saleLineItem.getItemRate();
                            Double discountPercent = (saleLineItem.getDiscountPerc() == null) ? 0d : saleLineItem.getDiscountPerc();
                            Double taxPer = (saleLineItem.getTaxPer() == null) ? 0d : saleLineItem.getTaxPer();
                            Double kfCess = (saleLineItem.getKfCessPer() == null) ? 0d : saleLineItem.getKfCessPer();
                            Double cess = (saleLineItem.getCessPer() == null) ? 0d : saleLineItem.getCessPer();
                            Double addCess = (saleLineItem.getAddCessRate() == null) ? 0d : saleLineItem.getAddCessRate();

                            // Line amounts are summed per tax percentage, and a null percentage
                            // counts as 0. For example, two 18% lines of 100 and 50 leave the map
                            // as {18.0 → 150.0}.
                            Double vatAmount = 0d;
                            if (vatAmountMap.containsKey(taxPer)) {
                                vatAmount = vatAmountMap.get(taxPer);
                            }
                            vatAmount = vatAmount + ((saleLineItem.getAmount() == null) ? 0d : saleLineItem.getAmount());
                            // Keys are Double values, so rates count as the same group only if
                            // they are exactly equal. 18.0 and 18.00 share a group, but 17.999
                            // gets its own summary row.
                            vatAmountMap.put(taxPer, vatAmount);

                            totalQty += saleLineItem.getQty();
                            String rateText;
                            String totalText;
                            if (itemTableInclusive == IndicatorStatus.YES) {
                                rateText = GeneralMethods.formatNumber(mContext, GeneralMethods.getNetPrice(mContext, rate, discountPercent, taxPer, saleLineItem.getSalesInc(), kfCess, cess, addCess));
                                totalText = GeneralMethods.formatNumber(mContext, saleLineItem.getNetAmount());
                            } else {
                                rateText = GeneralMethods.formatNumber(mContext, GeneralMethods.getGrossPrice(mContext, rate, discountPercent, taxPer, saleLineItem.getSalesInc(), kfCess, cess, addCess));
                                totalText = GeneralMethods.formatNumber(mContext, saleLineItem.getGrossAmount());
                            }
                            if (settingEnableCompositScheme) {
                                // The name column is filled with blanks because the full item name
                                // prints on its own line just above at full width. This row
                                // carries only the figures.
                                itemText = itemNameAlign.format("", null) + qtyAlign.format(saleLineItem.getQty().toString(), null) + rateAlign.format(rateText, null) + amountAlign.format(totalText, null);
                            } else {
                                // The tax rate is printed with Double.toString, so 18 percent
                                // appears as "18.0%".
                                itemText = itemNameAlign.format("", null) + taxAlign.format(taxPer.toString() + "%", null) + qtyAlign.format(saleLineItem.getQty().toString(), null) + rateAlign.format(rateText, null) + amountAlign.format(totalText, null);
                            }
                            String itemName = detailAlign.format(saleLineItem.getItemName(), null);
                            posPtr.printText(itemName + "\r\n", 0, 0x00, 0x00);
                            if (printRegionalName && p.getRegionalName() != null && !p.getRegionalName().isEmpty()) {
                                itemName = detailAlign.format(p.getRegionalName(), null);
                                posPtr.printText(itemName + "\r\n", 0, 0x00, 0x00);
                            }
                            if (printItemCode && p.getCode() != null && !p.getCode().isEmpty()) {
                                itemName = detailAlign.format("Code: " + p.getCode(), null);
                                posPtr.printText(itemName + "\r\n", 0, 0x00, 0x00);
                            }
                            if (printHsnCode && p.getHsnCode() != null && !p.getHsnCode().isEmpty()) {
                                itemName = detailAlign.format("HSN: " + p.getHsnCode(), null);
                                posPtr.printText(itemName + "\r\n", 0, 0x00, 0x00);
                            }
                            posPtr.printText(itemText + "\r\n", 0, 0x00, 0x00);
                        }
                        posPtr.printText(blankLine + "\r\n", 0, 0x00, 0x00);
                        String grossAmount;
                        // The figure on the total row matches the column shown in the item rows:
                        // the gross amount when the table is inclusive, and the total amount
                        // otherwise.
                        if (itemTableInclusive == IndicatorStatus.YES) {
                            grossAmount = GeneralMethods.formatNumber(mContext, sale.getGrossAmount().doubleValue());
                        } else {
                            grossAmount = GeneralMethods.formatNumber(mContext, sale.getTotalAmount().doubleValue());
                        }
                        String totalRowText = grossTextAlign.format("Total", null) + grossAmountAlign.format(GeneralMethods.formatNumber(mContext, totalQty), null) + grossGstAmountAlign.format(grossAmount, null);
                        posPtr.printText(totalRowText + "\r\n", 0, 0x00, 0x00);
                        posPtr.printText(blankLine + "\r\n", 0, 0x00, 0x00);
                        String discountText;
                        if (printDiscount) {
                            discountText = rightAlign.format("Discount: " + GeneralMethods.formatNumber(mContext, (sale.getItemDiscount() == null) ? 0d : sale.getItemDiscount()), null);
                            posPtr.printText(discountText + "\r\n", 0, 0x00, 0x00);
                        }
                        if (printInvoiceDiscount) {
                            discountText = rightAlign.format("Invoice Discount : " + GeneralMethods.formatNumber(mContext, sale.getInvoiceDiscount()), null);
                            posPtr.printText(discountText + "\r\n", 0, 0x00, 0x00);
                        }
                        String kfCess = "";
                        String cess = "";
                        String cessAdd = "";
                        // The composition scheme prints no tax summary and no separator after the
                        // discount lines.
                        if (!settingEnableCompositScheme) {
                            String taxText;
                            if (printTaxDetails) {
                                taxText = " " + amountAlign.format("Gross", null) + amountAlign.format("Tax", null);
                                posPtr.printText(taxText + "\r\n", 2, 0x00, 0x00);
                                // HashMap iteration order is not defined, so the order of the tax
                                // summary rows can differ from the order of the items.
                                for (Map.Entry me : vatAmountMap.entrySet()) {
                                    Double taxPercent = Double.valueOf(me.getKey().toString());
                                    Double vatAmount = Double.valueOf(me.getValue().toString());
                                    if (taxType.equals(TaxType.GST)) {
                                        Double cgstPercent = taxPercent / 2;
                                        Double sgstPercent = taxPercent / 2;
                                        Double cgstAmount = vatAmount * (cgstPercent / 100);
                                        Double sgstAmount = vatAmount * (sgstPercent / 100);
                                        String cgst = "";
                                        String sgst = "";
                                        // A STATE location prints SGST for the second half. Any
                                        // other location type prints UTGST at the same rate.
                                        if (locationType.equals(LocationType.STATE)) {
                                            cgst = "CGST@" + cgstPercent + "%";
                                            sgst = "SGST@" + sgstPercent + "%";
                                        } else {
                                            cgst = "CGST@" + cgstPercent + "%";
                                            sgst = "UTGST@" + sgstPercent + "%";
                                        }
                                        String cgstText = cgst + " " + amountAlign.format(GeneralMethods.formatNumber(mContext, vatAmount), null) + amountAlign.format(GeneralMethods.formatNumber(mContext, cgstAmount), null);
                                        String sgstText = sgst + " " + amountAlign.format(GeneralMethods.formatNumber(mContext, vatAmount), null) + amountAlign.format(GeneralMethods.formatNumber(mContext, sgstAmount), null);
                                        posPtr.printText(cgstText + "\r\n", 2, 0x00, 0x00);
                                        posPtr.printText(sgstText + "\r\n", 2, 0x00, 0x00);
                                    } else if (taxType.equals(TaxType.GST_GLOBAL)) {
                                        // GST_GLOBAL and VAT print a single line per rate. For
                                        // example, 200 at 5% shows a tax of 10.
                                        Double vatAmountTemp = vatAmount * (taxPercent / 100);
                                        String vatText = taxLabel + "@" + taxPercent + "%";
                                        String vatDescText = vatText + " " + amountAlign.format(GeneralMethods.formatNumber(mContext, vatAmount), null) + amountAlign.format(GeneralMethods.formatNumber(mContext, vatAmountTemp), null);
                                        posPtr.printText(vatDescText + "\r\n", 2, 0x00, 0x00);
                                    } else {
                                        Double vatAmountTemp = vatAmount * (taxPercent / 100);
                                        String vatText = "VAT@" + taxPercent + "%";
                                        String vatDescText = vatText + " " + amountAlign.format(GeneralMethods.formatNumber(mContext, vatAmount), null) + amountAlign.format(GeneralMethods.formatNumber(mContext, vatAmountTemp), null);
                                        posPtr.printText(vatDescText + "\r\n", 2, 0x00, 0x00);
                                    }
                                }
                            }
                            posPtr.printText(blankLine + "\r\n", 0, 0x00, 0x00);
                        }

                        // The composition scheme has no cess lines. It shows only bill discount,
                        // other expense, freight, round off and bill amount.
                        if (settingEnableCompositScheme) {
                            String billDiscount = "";
                            if(printBillDiscount) {
                                billDiscount = rightAlign.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, sale.getDiscount()), null);
                                posPtr.printText(billDiscount + "\r\n", 0, 0x00, 0x00);
                            }
                            if(printOtherCharges) {
                                String otherExpenses = rightAlign.format("Other Expense: " + GeneralMethods.formatNumber(mContext, sale.getOtherExpense()), null);
                                posPtr.printText(otherExpenses + "\r\n", 0, 0x00, 0x00);
                            }
                            if(printFreightCharges) {
                                String freightCharges = rightAlign.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, sale.getFreightCharge()), null);
                                posPtr.printText(freightCharges + "\r\n", 0, 0x00, 0x00);
                            }
                            if(printRoundOff) {
                                String roundOff = rightAlign.format("Round Off : " + GeneralMethods.formatNumber(mContext, sale.getRoundOff()), null);
                                posPtr.printText(roundOff + "\r\n", 0, 0x00, 0x00);
                            }
                            String totalBill = rightAlign.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, sale.getNetAmount()), null);
                            posPtr.printText(totalBill + "\r\n", 0, 0x00, 0x00);
                        } else {
                            String netAmountText;
                            // GST and GST_GLOBAL share one totals block. Cess lines come first,
                            // then charges, then the bill amount.
                            if (taxType.equals(TaxType.GST) || taxType.equals(TaxType.GST_GLOBAL)) {
                                if(enableKFCess) {
                                    kfCess = rightAlign.format("KFCess: " + GeneralMethods.formatNumber(mContext, (sale.getKfCessAmount() == null) ? 0d : sale.getKfCessAmount()), null);
                                    posPtr.printText(kfCess + "\r\n", 0, 0x00, 0x00);
                                }
                                if(enableCess) {
                                    cess = rightAlign.format("Cess Amt: " + GeneralMethods.formatNumber(mContext, (sale.getCessAmount() == null) ? 0d : sale.getCessAmount()), null);
                                    posPtr.printText(cess + "\r\n", 0, 0x00, 0x00);
                                    cessAdd = rightAlign.format("Add Cess: " + GeneralMethods.formatNumber(mContext, (sale.getAddCessAmount() == null) ? 0d : sale.getAddCessAmount()), null);
                                    posPtr.printText(cessAdd + "\r\n", 0, 0x00, 0x00);
                                }
                                if(printBillDiscount) {
                                    netAmountText = rightAlign.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, sale.getDiscount()), null);
                                    posPtr.printText(netAmountText + "\r\n", 0, 0x00, 0x00);
                                }
                                if(printOtherCharges) {
                                    netAmountText = rightAlign.format("Other Expense: " + GeneralMethods.formatNumber(mContext, sale.getOtherExpense()), null);
                                    posPtr.printText(netAmountText + "\r\n", 0, 0x00, 0x00);
                                }
                                if(printFreightCharges) {
                                    netAmountText = rightAlign.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, sale.getFreightCharge()), null);
                                    posPtr.printText(netAmountText + "\r\n", 0, 0x00, 0x00);
                                }
                                if(printRoundOff) {
                                    netAmountText = rightAlign.format("Round Off : " + GeneralMethods.formatNumber(mContext, sale.getRoundOff()), null);
                                    posPtr.printText(netAmountText + "\r\n", 0, 0x00, 0x00);
                                }
                                netAmountText = rightAlign.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, sale.getNetAmount()), null);
                                posPtr.printText(netAmountText + "\r\n", 0, 0x00, 0x00);
                            } else if (taxType.equals(TaxType.VAT)) {
                                if(printGrossTotal) {
                                    netAmountText = rightAlign.format("Gross Amount: " + GeneralMethods.formatNumber(mContext, sale.getTotalAmount()), null);
                                    posPtr.printText(netAmountText + "\r\n", 0, 0x00, 0x00);
                                }
                                netAmountText = rightAlign.format("Total Before VAT : " + GeneralMethods.formatNumber(mContext, sale.getAmount()), null);
                                posPtr.printText(netAmountText + "\r\n", 0, 0x00, 0x00);

                                netAmountText = rightAlign.format("VAT Amount : " + GeneralMethods.formatNumber(mContext, sale.getTaxAmount()), null);
                                posPtr.printText(netAmountText + "\r\n", 0, 0x00, 0x00);

                                if(enableKFCess) {
                                    kfCess = rightAlign.format("KFCess: " + GeneralMethods.formatNumber(mContext, (sale.getKfCessAmount() == null) ? 0d : sale.getKfCessAmount()), null);
                                    posPtr.printText(kfCess + "\r\n", 0, 0x00, 0x00);
                                }
                                if(enableCess) {
                                    cess = rightAlign.format("Cess Amt: " + GeneralMethods.formatNumber(mContext, (sale.getCessAmount() == null) ? 0d : sale.getCessAmount()), null);
                                    posPtr.printText(cess + "\r\n", 0, 0x00, 0x00);
                                    cessAdd = rightAlign.format("Add Cess: " + GeneralMethods.formatNumber(mContext, (sale.getAddCessAmount() == null) ? 0d : sale.getAddCessAmount()), null);
                                    posPtr.printText(cessAdd + "\r\n", 0, 0x00, 0x00);
                                }
                                netAmountText = rightAlign.format("VAT Inclusive Amount : " + GeneralMethods.formatNumber(mContext, sale.getGrossAmount()), null);
                                posPtr.printText(netAmountText + "\r\n", 0, 0x00, 0x00);

                                if(printBillDiscount) {
                                    netAmountText = rightAlign.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, sale.getDiscount()), null);
                                    posPtr.printText(netAmountText + "\r\n", 0, 0x00, 0x00);
                                }
                                if(printOtherCharges) {
                                    netAmountText = rightAlign.format("Other Expense: " + GeneralMethods.formatNumber(mContext, sale.getOtherExpense()), null);
                                    posPtr.printText(netAmountText + "\r\n", 0, 0x00, 0x00);
                                }
                                if(printFreightCharges) {
                                    netAmountText = rightAlign.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, sale.getFreightCharge()), null);
                                    posPtr.printText(netAmountText + "\r\n", 0, 0x00, 0x00);
                                }
                                if(printRoundOff) {
                                    netAmountText = rightAlign.format("Round Off : " + GeneralMethods.formatNumber(mContext, sale.getRoundOff()), null);
                                    posPtr.printText(netAmountText + "\r\n", 0, 0x00, 0x00);
                                }
                                netAmountText = rightAlign.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, sale.getNetAmount()), null);
                                posPtr.printText(netAmountText + "\r\n", 0, 0x00, 0x00);
                            } else {
                                // Tax types other than GST, GST_GLOBAL and VAT print no KF cess
                                // line.
                                if(printDiscount) {
                                    netAmountText = rightAlign.format("Discount: " + GeneralMethods.formatNumber(mContext, (sale.getItemDiscount() == null) ? 0d : sale.getItemDiscount()), null);
                                    posPtr.printText(netAmountText + "\r\n", 0, 0x00, 0x00);
                                }
                                if(enableCess) {
                                    cess = rightAlign.format("Cess Amt: " + GeneralMethods.formatNumber(mContext, (sale.getCessAmount() == null) ? 0d : sale.getCessAmount()), null);
                                    posPtr.printText(cess + "\r\n", 0, 0x00, 0x00);
                                    cessAdd = rightAlign.format("Add Cess: " + GeneralMethods.formatNumber(mContext, (sale.getAddCessAmount() == null) ? 0d : sale.getAddCessAmount()), null);
                                    posPtr.printText(cessAdd + "\r\n", 0, 0x00, 0x00);
                                }
                                if(printBillDiscount) {
                                    netAmountText = rightAlign.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, sale.getDiscount()), null);
                                    posPtr.printText(netAmountText + "\r\n", 0, 0x00, 0x00);
                                }
                                if(printOtherCharges) {
                                    netAmountText = rightAlign.format("Other Expense: " + GeneralMethods.formatNumber(mContext, sale.getOtherExpense()), null);
                                    posPtr.printText(netAmountText + "\r\n", 0, 0x00, 0x00);
                                }
                                if(printFreightCharges) {
                                    netAmountText = rightAlign.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, sale.getFreightCharge()), null);
                                    posPtr.printText(netAmountText + "\r\n", 0, 0x00, 0x00);
                                }
                                if(printRoundOff) {
                                    netAmountText = rightAlign.format("Round Off : " + GeneralMethods.formatNumber(mContext, sale.getRoundOff()), null);
                                    posPtr.printText(netAmountText + "\r\n", 0, 0x00, 0x00);
                                }
                                netAmountText = rightAlign.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, sale.getNetAmount()), null);
                                posPtr.printText(netAmountText + "\r\n", 0, 0x00, 0x00);

                            }
                        }
                        posPtr.printText(blankLine + "\r\n", 0, 0x00, 0x00);

                        // Payment types: 0 = cash, 1 = card, 2 = credit, 3 = split
                        String paymentText = "";
                        String paymentDetail = "";
                        // A payment type outside 0–3 leaves both texts empty. Credit (2) has no
                        // received detail, so enabling received amount prints an empty line for
                        // it.
                        if (sale.getPaymentType().equals(PaymentType.CASH)) {
                            paymentText = "";
                            paymentText += "CASH";
                            paymentDetail = "Received:" + GeneralMethods.formatNumber(mContext, sale.getCashReceived()) + " Return:" + GeneralMethods.formatNumber(mContext, sale.getReturnedAmount());
                        } else if (sale.getPaymentType().equals(PaymentType.CARD)) {
                            paymentText = "";
                            paymentText += "CARD";
                            paymentDetail = "Received:" + GeneralMethods.formatNumber(mContext, sale.getCardReceived());
                        } else if (sale.getPaymentType().equals(PaymentType.CREDIT)) {
                            paymentText = "";
                            paymentText += "CREDIT";
                        } else if (sale.getPaymentType().equals(PaymentType.MIXED)) {
                            // A split payment prints "Payment Mode:" with no name after it. The
                            // cash and card parts appear on the received line instead.
                            paymentText = "";
                            paymentText += "";
                            paymentDetail = "Cash:" + GeneralMethods.formatNumber(mContext, sale.getCashReceived()) + " Card:" + GeneralMethods.formatNumber(mContext, sale.getCardReceived()) + " Return:" + GeneralMethods.formatNumber(mContext, sale.getReturnedAmount());
                        }
                        if (printPaymentMode) {
                            paymentText = "Payment Mode:" + paymentText;
                            posPtr.printText(paymentText + "\r\n", 0, 0x00, 0x00);
                        }
                        if (printPaymentRef && sale.getPaymentRef() != null && !sale.getPaymentRef().isEmpty()) {
                            paymentText = "Reference No: "+sale.getPaymentRef();
                            posPtr.printText(paymentText + "\r\n", 1, 0x00, 0x00);
                        }
                        // The received line is built above only for cash, card and split payments.
                        if (printReceivedAmount) {
                            posPtr.printText(paymentDetail + "\r\n", 0, 0x00, 0x00);
                        }
                        if (printBalanceAmount) {
                            Double totalAmount = sale.getNetAmount();
                            Double cashAmount = sale.getCashReceived();
                            Double cardAmount = sale.getCardReceived();
                            Double returnAmount = sale.getReturnedAmount();
                            Integer paymentType = sale.getPaymentType();
                            // For example, on a cash sale with net 450, received 500 and returned
                            // 50, the balance is 500 − 450 − 50 = 0. A split of cash 200 and card
                            // 300 on the same bill also gives 0. A credit sale of 450 with no
                            // return shows 450.
                            Double balance = 0d;
                            if (paymentType.equals(PaymentType.CASH)) {
                                balance = cashAmount - totalAmount - returnAmount;
                            } else if (paymentType.equals(PaymentType.CARD)) {
                                balance = cardAmount - totalAmount - returnAmount;
                            } else if (paymentType.equals(PaymentType.CREDIT)) {
                                balance = totalAmount - returnAmount;
                            } else if (paymentType.equals(PaymentType.MIXED)) {
                                balance = cashAmount + cardAmount - totalAmount - returnAmount;
                            }
                            paymentText = "Balance :" + GeneralMethods.formatNumber(mContext, balance);
                            posPtr.printText(paymentText + "\r\n", 0, 0x00, 0x00);
                        }
                        // This is the ledger balance found at the start, or 0 for a walk-in sale
                        // or a customer with no ledger row.
                        if (printBalance) {
                            paymentText = "Party Balance: " + GeneralMethods.formatNumber(mContext, partyBalance);
                            posPtr.printText(paymentText + "\r\n", 0, 0x00, 0x00);
                        }
                        if (printWaiterName) {
                            paymentText = "Sales man : " + ((sale.getUserName() == null) ? "" : sale.getUserName());
                            posPtr.printText(paymentText + "\r\n", 0, 0x00, 0x00);
                        }
                        // Company bank details win over store bank details. Empty fields print as
                        // a bare label.
                        if(printCompanyBankInfo) {
                            posPtr.printText("::Bank Details::" + "\r\n", 0, 0x00, 0x00);
                            posPtr.printText("Bank: " + companyBankName + "\r\n", 0, 0x00, 0x00);
                            posPtr.printText("Acc No: " + companyBankAccNo + "\r\n", 0, 0x00, 0x00);
                            posPtr.printText("IFSC: " + companyBankIFSC + "\r\n", 0, 0x00, 0x00);
                        } else if(printStoreBankInfo) {
                            posPtr.printText("::Bank Details::" + "\r\n", 0, 0x00, 0x00);
                            posPtr.printText("Bank: " + storeBankName + "\r\n", 0, 0x00, 0x00);
                            posPtr.printText("Acc No: " + storeBankAccNo + "\r\n", 0, 0x00, 0x00);
                            posPtr.printText("IFSC: " + storeBankIFSC + "\r\n", 0, 0x00, 0x00);
                        }
                        String notes = (sale.getNotes() == null) ? "" : sale.getNotes();
                        // When terms are enabled, a newline is always appended. The text is then
                        // never empty, so at least a blank centred line prints even if the notes
                        // and terms are both empty.
                        notes = notes + ((printTermsAndConditions) ? "\n"+termsAndConditions : "");
                        if ((notes != null && !notes.isEmpty())) {
                            posPtr.printText(notes + "\r\n", 1, 0x00, 0x00);
                        }
                        if(printAuthorizedSignatory) {
                            posPtr.printText(blankLine + "\r\n", 0, 0x00, 0x00);
                            posPtr.printText("For "+companyName + "\r\n", 1, 0x00, 0x00);
                            // Two blank lines are left between "For <company>" and the signature
                            // text.
                            posPtr.lineFeed(2);
                            posPtr.printText(signatureText + "\r\n", 1, 0x00, 0x00);
                        }
                        if (printQr) {
                            // The invoice QR is built from company name, tax number, sale date,
                            // net amount and tax amount. A null image skips it.
                            Bitmap qrCode = GeneralMethods.generateInvoiceQRCodeImageThermal(mContext, companyName, companyGstin, sale.getSalesDate(), sale.getNetAmount(), sale.getTaxAmount());
                            if (qrCode != null)
                                posPtr.printBitmap(qrCode, 1);
                        }
                        // The UPI QR is offered only for card (1) and split (3) payments. The VPA
                        // is printed as text above the image.
                        if (printUpiQr && (sale.getPaymentType().equals(PaymentType.CARD) || sale.getPaymentType().equals(PaymentType.MIXED))) {
                            posPtr.printText(blankLine + "\r\n", 0, 0x00, 0x00);
                            posPtr.printText("UPI :" + sale.getVpaAddress(), 1, 0x00, 0x00);
                            posPtr.printText("\r\n", 0, 0x00, 0x00);
                            try {
                                BarcodeEncoder encoder = new BarcodeEncoder();

                                // The UPI link is encoded as a 300×300 QR bitmap. Any encoding
                                // failure is caught here, and the receipt goes on without the
                                // image.
                                Bitmap bitmap = encoder.encodeBitmap(sale.getUpiPaymentLink(),
                                        BarcodeFormat.QR_CODE, 300, 300);
                                if (bitmap != null)
                                    posPtr.printBitmap(bitmap, 1);
                            } catch (Exception e) {
                            }
                        }
                        // The branding text comes from the string resource and prints unless
                        // HIDE_COMPANY_BRANDING is on. It has no trailing newline, and the line
                        // feeds below end it.
                        if(!hideCompanyBranding) {
                            posPtr.printText(blankLine + "\r\n", 0, 0x00, 0x00);
                            posPtr.printText(mContext.getResources().getString(R.string.CompanyBranding), 1, 0x00, 0x00);
                        }
                        posPtr.lineFeed(4);
                        // Each copy gets its own cut, so multiple copies come out as separate
                        // slips.
                        posPtr.cutPaper();
                    }
                    // The drawer opens once after all copies, not once per copy. An exception
                    // earlier in printing skips it, because control jumps straight to the catch.
                    posPtr.openDrawer(0, 5, 0);
                } catch (final Exception e) {

                }
            }
        });
    }

    /**
     * Printing runs on the print queue, so this method returns before anything is printed.
     * posPtr and mContext must already be set when the job starts.
     */
    public void printKot(final KOT kot, final boolean IsCopy,Printers MasPrinter)
    {
        printQueue.execute(new Runnable() {
            public void run() {

                String devicePrinterTheme = SettingService.getDevicePrinterTheme();
                boolean isPrintItemCode = true;
                boolean isPrintRegionalFlag = true;
                boolean isCompositScheme = true;
                boolean isHideCompanyBranding = false;
                String SetKotHeader = "";

                // this part is to get print item code flag value START
                if (CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ITEM_CODE")) {
                    isPrintItemCode = true;
                } else {
                    isPrintItemCode = false;
                }
                // this part is to get print item code flag value END

                // this part is to get print regional name flag value START
                if (CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_REGIONAL_NAME")) {
                    isPrintRegionalFlag = true;
                } else {
                    isPrintRegionalFlag = false;
                }

                // to check weather its single gst or composite gst
                if (CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_COMPOSIT_SCHEME")) {
                    isCompositScheme = true;
                } else {
                    isCompositScheme = false;
                }

                // this part is to get print kot header START
                String stringPaperSize = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");

                SetKotHeader = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "SET_KOT_HEADER", "KOT");

                // this part is to get print kot header END

                isHideCompanyBranding = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "HIDE_COMPANY_BRANDING");

                StringAlign centerAligment = null;
                StringAlign leftAligmentFullWidth = null;
                StringAlign rightAligmentFullWidth = null;

                StringAlign leftAligmentHalfWidth = null;
                StringAlign rightAligmentHalfWidth = null;

                StringAlign kotItemAligment = null;
                StringAlign kotItemQtyAligment = null;
                StringAlign numberItemAligment = null;

                StringAlign kotItemRateAligment = null;
                StringAlign kotItemTotalAligment = null;

                StringAlign totalLabelAligment = null;
                StringAlign totalValueAligment = null;

                // Column widths are in characters per line for each paper size: 48 for EIGHTY, 64
                // for ONE_HUNDRED_AND_TEN and 32 for any other value. On 80 mm paper the item row is 5 +
                // 25 + 18 = 48 and the total row is 38 + 10 = 48, so each fills one line exactly.
                if (MasPrinter.getPtrPrintSize().equals(PrintingSize.EIGHTY.name())) {
                    centerAligment = new StringAlign(48, StringAlign.JUST_CENTER);
                    leftAligmentFullWidth = new StringAlign(48, StringAlign.JUST_LEFT);
                    rightAligmentFullWidth = new StringAlign(48, StringAlign.JUST_RIGHT);

                    leftAligmentHalfWidth = new StringAlign(24, StringAlign.JUST_LEFT);
                    rightAligmentHalfWidth = new StringAlign(24, StringAlign.JUST_RIGHT);

                    kotItemAligment = new StringAlign(25, StringAlign.JUST_LEFT);
                    kotItemQtyAligment = new StringAlign(18, StringAlign.JUST_RIGHT);
                    numberItemAligment = new StringAlign(5, StringAlign.JUST_LEFT);

                    kotItemRateAligment = new StringAlign(10, StringAlign.JUST_RIGHT);
                    kotItemTotalAligment = new StringAlign(64, StringAlign.JUST_LEFT);

                    totalLabelAligment = new StringAlign(38, StringAlign.JUST_LEFT);
                    totalValueAligment = new StringAlign(10, StringAlign.JUST_RIGHT);

                } else if (MasPrinter.getPtrPrintSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN.name())) {
                    // The half widths are 32 + 32 = 64, the item row is 5 + 36 + 20 = 61 and the
                    // total row is 36 + 10 = 46.
                    centerAligment = new StringAlign(64, StringAlign.JUST_CENTER);
                    leftAligmentFullWidth = new StringAlign(64, StringAlign.JUST_LEFT);
                    rightAligmentFullWidth = new StringAlign(64, StringAlign.JUST_RIGHT);

                    leftAligmentHalfWidth = new StringAlign(32, StringAlign.JUST_LEFT);
                    rightAligmentHalfWidth = new StringAlign(32, StringAlign.JUST_RIGHT);

                    kotItemAligment = new StringAlign(36, StringAlign.JUST_LEFT);
                    kotItemQtyAligment = new StringAlign(20, StringAlign.JUST_RIGHT);
                    numberItemAligment = new StringAlign(5, StringAlign.JUST_LEFT);

                    kotItemRateAligment = new StringAlign(10, StringAlign.JUST_RIGHT);
                    kotItemTotalAligment = new StringAlign(90, StringAlign.JUST_LEFT);

                    totalLabelAligment = new StringAlign(36, StringAlign.JUST_LEFT);
                    totalValueAligment = new StringAlign(10, StringAlign.JUST_RIGHT);

                } else {
                    // The half widths are 16 + 16 = 32 and the item row is 5 + 10 + 16 = 31.
                    // Unlike the other sizes, the quantity here is centred.
                    centerAligment = new StringAlign(32, StringAlign.JUST_CENTER);
                    leftAligmentFullWidth = new StringAlign(32, StringAlign.JUST_LEFT);
                    rightAligmentFullWidth = new StringAlign(32, StringAlign.JUST_RIGHT);

                    leftAligmentHalfWidth = new StringAlign(16, StringAlign.JUST_LEFT);
                    rightAligmentHalfWidth = new StringAlign(16, StringAlign.JUST_RIGHT);

                    kotItemAligment = new StringAlign(10, StringAlign.JUST_LEFT);
                    kotItemQtyAligment = new StringAlign(16, StringAlign.JUST_CENTER);
                    numberItemAligment = new StringAlign(5, StringAlign.JUST_LEFT);

                    kotItemRateAligment = new StringAlign(10, StringAlign.JUST_RIGHT);
                    kotItemTotalAligment = new StringAlign(42, StringAlign.JUST_LEFT);

                    totalLabelAligment = new StringAlign(22, StringAlign.JUST_LEFT);
                    totalValueAligment = new StringAlign(10, StringAlign.JUST_RIGHT);

                }

                LocationType gstType = LocationType.STATE;

                // this part is to find out company name and location type start
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                String companyName = "";
                LocationType locationType = LocationType.STATE;
                if (deviceInfo != null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());

                        if (company != null) {
                            companyName = company.getName();
                            locationType = company.getCompanyLocationType();
                        }

                    }

                }
                // this part is to find out company name and location type end

                // this function call is to get different dash delimiter according to page size
                String dash = centerAligment.format("", "-");
                String dash_exclude = rightAligmentHalfWidth.format("", "-");
                String dot = centerAligment.format("", "\u00b7");

                // Any exception raised while printing lands in this catch, stops all remaining
                // copies and is shown in a toast.
                try {
                    // Each pass of this loop prints and cuts one complete ticket. A count of zero
                    // or less prints nothing.
                    Integer printCopy = Integer.valueOf(MasPrinter.getPtrNoOffPrints());
                    for (int i = 0; i < printCopy; i++) {

                        posPtr.printText(IsCopy ? SetKotHeader +"-Copy" : SetKotHeader + "\r\n" , 1, 0, 0);

                        // A null prefix or number prints as empty, so "KOT No:" can appear with
                        // nothing after it.
                        String KotNo = "KOT No:" + (kot.getKotNoPrefix()== null ? "" : kot.getKotNoPrefix()) + ((kot.getKotNo()== null ? "" : kot.getKotNo()));
                        // The stored date uses the "yyyy-MM-dd'T'HH:mm:ss" pattern and is printed
                        // day-first. The time is printed separately below in 12-hour form, so a
                        // stored 14:30:00 prints as 02:30 PM.
                        String Date = "Date:" + (GeneralMethods.convertDateFormat(kot.getKotDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy"));

                        // Number and date share one line, each taking half the width, for example
                        // 24 + 24 on 80 mm paper.
                        String KOT = leftAligmentHalfWidth.format(KotNo,null)+rightAligmentHalfWidth.format(Date,null);
                        posPtr.printText(KOT + "\r\n" , 0, 0, 0);

                        String KOTTime = (GeneralMethods.convertDateFormat(kot.getKotDate(), "yyyy-MM-dd'T'HH:mm:ss", "hh:mm aa"));

                        String KOTTimeTemp = rightAligmentFullWidth.format(KOTTime,null);
                        posPtr.printText(KOTTimeTemp + "\r\n" , 0, 0, 0);

                        // Cancelled status takes precedence over the modified flag.
                        String KOTStatus = (kot.getKotOrderStatus() == KotOrderType.KOT_CANCELED.intValue()) ? "Status:CANCELED" : (kot.getIsModifiedOrder()) ? "Status:Modified" : "Status:New";

                        String TypeStatus = leftAligmentHalfWidth.format("Type:"+GeneralMethods.getDiningType(mContext, kot.getKotDinningType()),null)+rightAligmentHalfWidth.format(KOTStatus,null);
                        posPtr.printText(TypeStatus + "\r\n" , 0, 0, 0);

                        User userPojo = userService.findByUid(kot.getCreatedBy());

                        // A missing user or a user without a name prints "--" instead.
                        String oderBY = leftAligmentFullWidth.format((userPojo == null || userPojo.getName()==null) ? "Order by:--" : "Order by:"+userPojo.getName(),null);
                        posPtr.printText(oderBY + "\r\n" , 0, 0, 0);

                        String TableName = leftAligmentFullWidth.format((kot.getKotTableName()==null) ? "Table:--" : "Table:"+kot.getKotTableName(),null);
                        posPtr.printText(TableName + "\r\n" , 0, 0, 0);

                        // The customer line is always printed and stays blank when there is no
                        // name.
                        String customerNamePrintText = kot.getCustomerName()!= null && !kot.getCustomerName().isEmpty() ? kot.getCustomerName() : "";
                        posPtr.printText("Customer: " + customerNamePrintText + "\r\n", 0, 0, 0);

                        String referenceNo1 = "";
                        String referenceNo2 ="";
                        if (!referenceNo1.isEmpty()) {
                            posPtr.printText(referenceNo1 + "\r\n", 0, 0, 0);
                        }
                        if (!referenceNo2.isEmpty()) {
                            posPtr.printText(referenceNo2 + "\r\n", 0, 0, 0);
                        }
                        // The vehicle line is printed only when extras holds text.
                        if (kot.getExtras() != null && !kot.getExtras().isEmpty()) {
                            String VehicleNumber = leftAligmentFullWidth.format("Vehicle Number:" + ((kot.getExtras()==null) ? "" : kot.getExtras()),null);
                            posPtr.printText(VehicleNumber + "\r\n" , 0, 0, 0);
                        }

                        posPtr.printText(dash + "\r\n" , 0, 0, 0);

                        String kot_item_label = null;

                        kot_item_label = numberItemAligment.format("No",null)+kotItemAligment.format("ITEM",null)+kotItemQtyAligment.format("QTY",null);

                        posPtr.printText(kot_item_label + "\r\n" , 0, 0, 0);


                        posPtr.printText(dash + "\r\n" , 0, 0, 0);
                        int itemCount = 0;
                        Double KotTotalItems = 0.0;
                        // All three maps are keyed by item uid, which is what the containsKey
                        // checks against getItemUid rely on. Missing, empty or unparseable JSON
                        // leaves a map empty.
                        HashMap<String, KOTLineItem> newAddedItems = new HashMap<>();
                        HashMap<String, KOTLineItem> modifiedItems = new HashMap<>();
                        HashMap<String, KOTLineItem> deletedItems = new HashMap<>();
                        HashMap<String, Double> oldQtyAsPerModifierdKey = new HashMap<String, Double>();
                        try {
                            if (kot.getKotModifiedItems() != null && !kot.getKotModifiedItems().equals("")) {
                                modifiedItems = new Gson().fromJson(kot.getKotModifiedItems(), new TypeToken<HashMap<String, KOTLineItem>>() {
                                }.getType());
                            }
                        } catch (Exception e) {
                            modifiedItems = new HashMap<>();
                        }
                        try {
                            if (kot.getKotDeletedItems() != null && !kot.getKotDeletedItems().equals("")) {
                                deletedItems = new Gson().fromJson(kot.getKotDeletedItems(), new TypeToken<HashMap<String, KOTLineItem>>() {
                                }.getType());
                            }
                        } catch (Exception e) {
                            deletedItems = new HashMap<>();
                        }
                        try {
                            if (kot.getKotNewAddedItems() != null && !kot.getKotNewAddedItems().equals("")) {
                                newAddedItems = new Gson().fromJson(kot.getKotNewAddedItems(), new TypeToken<HashMap<String, KOTLineItem>>() {
                                }.getType());
                            }
                        } catch (Exception e) {
                            newAddedItems = new HashMap<>();
                        }

                        // only newly added items on an active order: print just the new items section
                        boolean printAllItems = false;
                        // Any cancellation, modification or deletion forces the full current list
                        // to be printed. A failed JSON parse above leaves a map empty, so it can
                        // change which layout is chosen.
                        printAllItems = (newAddedItems.isEmpty() || kot.getKotOrderStatus() == KotOrderType.KOT_CANCELED.intValue() || !modifiedItems.isEmpty() || !deletedItems.isEmpty()) ? true : false;

                        if (printAllItems) {
                            // Items whose uid is in newAddedItems still advance itemCount and
                            // KotTotalItems here but are not printed, so the printed numbers can
                            // skip. For example, with lines A, B (new) and C, only rows 1 and 3
                            // appear here, and B shows under NEWLY ADDED ITEMS.
                            for (KOTLineItem kotLineItem : kot.getKotLineItems()) {
                                Product product = productService.findByUid(kotLineItem.getItemUid());
                                KotTotalItems = KotTotalItems + kotLineItem.getQty();
                                itemCount++;

                                String itemNumber = String.valueOf(itemCount);
                                String qty = kotLineItem.getQty().toString();
                                String itemName = kotLineItem.getItemName();
                                String itemCode = "";

                                // A modified item is marked with a leading "*" and shows the
                                // quantity from the modified map. The line item's own quantity is
                                // kept keyed by uid for the MODIFIED ITEMS section.
                                if (modifiedItems.containsKey(kotLineItem.getItemUid())) {
                                    itemNumber = "*" + String.valueOf(itemCount);
                                    qty = String.valueOf(modifiedItems.get(kotLineItem.getItemUid()).getQty());
                                    oldQtyAsPerModifierdKey.put(kotLineItem.getItemUid(), kotLineItem.getQty());
                                }
                                // The new-item check runs after the modified check, so a uid
                                // present in both maps is left out of this list and shows only in
                                // the new-items section.
                                if (newAddedItems.containsKey(kotLineItem.getItemUid())) {
                                    qty = String.valueOf(kotLineItem.getQty());
                                    itemNumber = String.valueOf(itemCount);
                                } else {

                                    String itemDisplay = numberItemAligment.format(itemNumber,null)+kotItemAligment.format(itemName,null)+kotItemQtyAligment.format(qty,null);
                                    posPtr.printText(itemDisplay + "\r\n" , 0, 0, 0);

                                    if (isPrintRegionalFlag) {
                                        if (product.getRegionalName() != null && !product.getRegionalName().isEmpty()) {
                                            String kotTaxItem =numberItemAligment.format("",null)+kotItemAligment.format(product.getRegionalName(),null);
                                            posPtr.printText( kotTaxItem+ "\r\n" , 0, 0, 0);

                                        }
                                    }
                                    if (kotLineItem.getModifiers() != null && !kotLineItem.getModifiers().isEmpty() ) {
                                        String kotModifiers = numberItemAligment.format("",null)+kotItemAligment.format(kotLineItem.getModifiers(),null);
                                        posPtr.printText(kotModifiers + "\r\n" , 0, 0, 0);
                                    }

                                    if (isPrintItemCode) {
                                        if (product.getCode() != null && !product.getCode().isEmpty()) {
                                            itemCode = "Code: " + product.getCode();
                                            String kotCode = numberItemAligment.format("",null)+kotItemAligment.format(itemCode,null);
                                            posPtr.printText(kotCode + "\r\n" , 0, 0, 0);
                                        }
                                    }
                                }

                            }
                        }

                        String NewAddedItems = "NEWLY ADDED ITEMS";
                        String Modifieditems = "MODIFIED ITEMS";
                        String DeletedItems = "CANCELLED ITEMS";

                        // For a cancelled order the new and modified sections print nothing. The
                        // dash before the header appears only when the full list was printed
                        // above; otherwise the header follows the column-header dash directly.
                        if (!newAddedItems.isEmpty()) {
                            if (kot.getKotOrderStatus() == KotOrderType.KOT_CANCELED.intValue())
                            {

                            }
                            else {
                                if (printAllItems) {
                                    posPtr.printText(dash + "\r\n", 0, 0, 0);
                                }
                                String KotNewAddedItems;
                                KotNewAddedItems = centerAligment.format(NewAddedItems,null);
                                posPtr.printText(KotNewAddedItems + "\r\n" , 0, 8, 0);

                                int slNo = 0;
                                // HashMap iteration order is unspecified, so rows in each section
                                // may not follow the order the items were entered. Serial numbers
                                // restart at 1 in every section.
                                for (String itemKey : newAddedItems.keySet()) {
                                    KOTLineItem kotLineItem = newAddedItems.get(itemKey);
                                    Product product = productService.findByUid(kotLineItem.getItemUid());
                                    // When the full list was walked, new items were already
                                    // counted there. Adding them again here would double the
                                    // total.
                                    if (!printAllItems) {
                                        KotTotalItems = KotTotalItems + kotLineItem.getQty();
                                    }
                                    slNo++;
                                    String qty = String.valueOf(kotLineItem.getQty());
                                    String kotItemName = kotLineItem.getItemName();
                                    String itemCode = "";

                                    String itemDisplay = numberItemAligment.format(String.valueOf(slNo),null)
                                            +kotItemAligment.format(kotItemName,null)
                                            +kotItemQtyAligment.format(qty,null);
                                    posPtr.printText(itemDisplay + "\r\n" , 0, 0, 0);

                                    if (isPrintRegionalFlag) {
                                        if (product.getRegionalName() != null && !product.getRegionalName().isEmpty()) {
                                            String kotTaxItem =numberItemAligment.format("",null)+kotItemAligment.format(product.getRegionalName(),null);
                                            posPtr.printText( kotTaxItem+ "\r\n" , 0, 0, 0);

                                        }
                                    }
                                    if (kotLineItem.getModifiers() != null && !kotLineItem.getModifiers().isEmpty() ) {
                                        String kotModifiers = numberItemAligment.format("",null)+kotItemAligment.format(kotLineItem.getModifiers(),null);
                                        posPtr.printText(kotModifiers + "\r\n" , 0, 0, 0);
                                    }

                                    if (isPrintItemCode) {
                                        if (product.getCode() != null && !product.getCode().isEmpty()) {
                                            itemCode = "Code: " + product.getCode();
                                            String kotCode = numberItemAligment.format("",null)+kotItemAligment.format(itemCode,null);
                                            posPtr.printText(kotCode + "\r\n" , 0, 0, 0);
                                        }
                                    }
                                }
                            }
                        }
                        if (!modifiedItems.isEmpty()) {
                            if (kot.getKotOrderStatus() == KotOrderType.KOT_CANCELED.intValue()) {

                            } else
                            {
                                posPtr.printText(dash + "\r\n" , 0, 0, 0);
                                String ModItem = centerAligment.format(Modifieditems,null);
                                posPtr.printText(ModItem + "\r\n" , 0, 8, 0);

                                int slNo = 0;
                                for (String itemKey : modifiedItems.keySet()) {
                                    KOTLineItem kotLineItem = modifiedItems.get(itemKey);
                                    Product product = productService.findByUid(kotLineItem.getItemUid());
                                    slNo = slNo + 1;
                                    String itemName = kotLineItem.getItemName();
                                    String itemCode = "";

                                    // the previous quantity, saved while printing the current line items
                                    String itemQty = oldQtyAsPerModifierdKey.get(kotLineItem.getItemUid()).toString();

                                    String itemDisplay = numberItemAligment.format(String.valueOf(slNo),null)
                                            +kotItemAligment.format(itemName,null)
                                            +kotItemQtyAligment.format(itemQty,null);
                                    posPtr.printText(itemDisplay + "\r\n" , 0, 0, 0);

                                    if (isPrintRegionalFlag) {
                                        if (product.getRegionalName() != null && !product.getRegionalName().isEmpty()) {
                                            String kotTaxItem =numberItemAligment.format("",null)+kotItemAligment.format(product.getRegionalName(),null);
                                            posPtr.printText( kotTaxItem+ "\r\n" , 0, 0, 0);

                                        }
                                    }
                                    if (kotLineItem.getModifiers() != null && !kotLineItem.getModifiers().isEmpty() ) {
                                        String kotModifiers = numberItemAligment.format("",null)+kotItemAligment.format(kotLineItem.getModifiers(),null);
                                        posPtr.printText(kotModifiers + "\r\n" , 0, 0, 0);
                                    }

                                    if (isPrintItemCode) {
                                        if (product.getCode() != null && !product.getCode().isEmpty()) {
                                            itemCode = "Code: " + product.getCode();
                                            String kotCode = numberItemAligment.format("",null)+kotItemAligment.format(itemCode,null);
                                            posPtr.printText(kotCode + "\r\n" , 0, 0, 0);
                                        }
                                    }
                                }
                            }
                        }
                        // Unlike the new and modified sections, this one has no cancelled-status
                        // check, so a cancelled order still lists its deleted items. Deleted
                        // quantities are not added to KotTotalItems.
                        if (!deletedItems.isEmpty()) {
                            posPtr.printText(dash + "\r\n" , 0, 0, 0);


                                String CancItem = centerAligment.format(DeletedItems,null);
                                posPtr.printText(CancItem + "\r\n" , 0, 8, 0);

                                int slNo = 0;
                                for (String itemKey : deletedItems.keySet()) {
                                    KOTLineItem kotLineItem = deletedItems.get(itemKey);
                                    Product product = productService.findByUid(kotLineItem.getItemUid());
                                    slNo = slNo + 1;
                                    String itemName = kotLineItem.getItemName();
                                    String itemCode = "";
                                    String itemQty = kotLineItem.getQty().toString();

                                    String itemDisplay = numberItemAligment.format(String.valueOf(slNo),null)
                                            +kotItemAligment.format(itemName,null)
                                            +kotItemQtyAligment.format(itemQty,null);
                                    posPtr.printText(itemDisplay + "\r\n" , 0, 0, 0);
                                    if (isPrintRegionalFlag) {
                                        if (product.getRegionalName() != null && !product.getRegionalName().isEmpty()) {
                                            String kotTaxItem =numberItemAligment.format("",null)+kotItemAligment.format(product.getRegionalName(),null);
                                            posPtr.printText( kotTaxItem+ "\r\n" , 0, 0, 0);

                                        }
                                    }
                                    if (kotLineItem.getModifiers() != null && !kotLineItem.getModifiers().isEmpty() ) {
                                        String kotModifiers = numberItemAligment.format("",null)+kotItemAligment.format(kotLineItem.getModifiers(),null);
                                        posPtr.printText(kotModifiers + "\r\n" , 0, 0, 0);
                                    }

                                    if (isPrintItemCode) {
                                        if (product.getCode() != null && !product.getCode().isEmpty()) {
                                            itemCode = "Code: " + product.getCode();
                                            String kotCode = numberItemAligment.format("",null)+kotItemAligment.format(itemCode,null);
                                            posPtr.printText(kotCode + "\r\n" , 0, 0, 0);
                                        }
                                    }
                                }
                        }
                        posPtr.printText(dash + "\r\n" , 0, 0, 0);

                        // The total is the sum of quantities, not the number of rows. For example,
                        // quantities 2 and 1.5 print as 3.5, formatted by formatNumber.
                        String Total = totalLabelAligment.format("Total Items",null)+totalValueAligment.format((GeneralMethods.formatNumber(mContext,KotTotalItems)),null);
                        posPtr.printText(Total + "\r\n" , 0, 0, 0);

                        posPtr.printText(dash + "\r\n" , 0, 0, 0);

                        // Branding is printed unless HIDE_COMPANY_BRANDING is enabled. It is sent
                        // without a trailing line break, and the feed below ends the line.
                        if (!isHideCompanyBranding) {
                            posPtr.lineFeed(1);
                            posPtr.printText(mContext.getResources().getString(R.string.CompanyBranding), 0, 0, 0);
                        }
                        // Three blank lines are fed before the cut so the last printed line clears
                        // the cutter.
                        posPtr.lineFeed(3);
                        posPtr.cutPaper();



                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // Toasts must be shown from the main thread
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mContext, ex.toString(), Toast.LENGTH_LONG).show();
                        }
                    });
                }


            }
        });
    }

    public void printSaleReturn(SaleReturn saleReturn){
        // Printing runs on the print queue, so the caller returns at once and gets no result back.
        // Calls run one after the other, so two overlapping calls never write to posPtr at once.
        printQueue.execute(new Runnable() {
            @Override
            public void run() {
                companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HEADER");
                SettingService.getDevicePrinterTheme();
                Boolean printCompanyLogo = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_LOGO");
                Boolean printCompanyName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_NAME");
                Boolean printCompanyAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_ADDRESS");
                Boolean printCompanyContact = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_CONTACT");
                Boolean printCompanyEmail = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_EMAIL");
                Boolean printCompanyGSTIN = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_GSTIN");
                Boolean printStoreName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_NAME");
                Boolean printStoreAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_ADDRESS");
                Boolean printStoreContact = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_CONTACT");
                Boolean printStoreEmail = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_EMAIL");
                Boolean printStoreGSTIN = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_GSTIN");
                Boolean printPartyGSTIN = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_GSTIN");
                Boolean printTaxDetails = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TAX_DETAILS");
                Boolean printReceivedAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_RECEIVED_AMOUNT");
                Boolean printBalanceAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BALANCE_AMOUNT");
                Boolean printSalesMan = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SALES_MAN");
                Boolean printPartyBalance = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_BALANCE");
                Boolean printItemCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ITEM_CODE");
                Boolean printHSNCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HSN_CODE");
                Boolean printRegionalName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_REGIONAL_NAME");
                Boolean printTermsAndConditions = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TERMS_AND_CONDITIONS");
                String setTermsAndConditions = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_TERMS_AND_CONDITIONS", "");
                Boolean printSignature = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SIGNATURE");
                String setSignatureText = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SIGNATURE_TEXT", "");
                Boolean printPaymentMode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PAYMENT_MODE");
                Boolean enableKFCessSettings = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_KF_CESS");
                Boolean enableCessSettings = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_CESS");
                Boolean enableCompositeSchemeSettings = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_COMPOSIT_SCHEME");
                String printSaleReturnHeader = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SALES_RETURN_HEADER", "SALE RETURN");
                Boolean printGrossAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_GROSS_AMOUNT");
                Boolean printDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_DISCOUNT");
                companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BILL_INVOICE_DISCOUNT");
                Boolean printBillDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BILL_DISCOUNT");
                Boolean printOtherExpense = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_OTHER_EXPENSE");
                Boolean printFreightCharge = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_FREIGHT_CHARGE");
                Boolean printRoundOff = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ROUND_OFF");
                Boolean printInvoiceQRCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_QR_CODE");
                companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_UPI_QR_CODE");
                Boolean hideCompanyBranding = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "HIDE_COMPANY_BRANDING");

                int maximumCharacterLength;

                StringAlign separatorAlignment;
                StringAlign alignLeftFullWidth;
                StringAlign alignCenterAlignFullWidth;
                StringAlign alignRightFullWidth;
                StringAlign alignLeftHalfWidth;
                StringAlign alignRightHalfWidth;
                StringAlign alignLeftPartialWidth;

                StringAlign headerItemNameCommonCol;
                StringAlign headerScheme;
                StringAlign headerQtyCommonCol;
                StringAlign headerPriceCommonCol;
                StringAlign headerAmountCommonCol;

                StringAlign itemNameCommonCol;
                StringAlign scheme;
                StringAlign qtyCommonCol;
                StringAlign priceCommonCol;
                StringAlign amountCommonCol;

                StringAlign totalQtyCommonCol;
                StringAlign totalAmountCommonCol;
                StringAlign totalLabel;

                // These defaults apply when no device, store or company is found for this device.
                // The company's values replace them below.
                TaxType companyTaxType = TaxType.GST;
                LocationType companyLocationType = LocationType.STATE;
                Customer customer = null;
                Double partyBalance = 0.0;
                // An empty customer uid is treated the same as none. The party balance then stays
                // 0.0, and also stays 0.0 when no ledger row is found.
                if (saleReturn.getSarCustomerUid() != null && !saleReturn.getSarCustomerUid().isEmpty()) {
                    customer = customerService.findByUid(saleReturn.getSarCustomerUid());
                    // Looked up once per job, so every copy shows the same party balance.
                    AccountLedger accountLedger = accountLedgerService.findPartyWithBalance(saleReturn.getSarCustomerUid());
                    if (accountLedger != null) {
                        partyBalance = accountLedger.getBalance();
                    }
                }

                // The device record is keyed by the Android secure ID. With no match, every
                // company and store field stays null, companyName stays "", and the header lines
                // are skipped.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                Store store = null;
                String companyName = "";
                String companyGstNo = null;
                String companyLogo = null;
                String companyAddress1 = null;
                String companyAddress2 = null;
                String companyCity = null;
                String companyState = null;
                String companyPinCode = null;
                String companyPhone = null;
                String companyEmail = null;
                String storePhone = null;
                String storeEmail = null;
                String storeName = null;
                String storeGstNo = null;
                String storeAddress1 = null;
                String storeAddress2 = null;
                String storeCity = null;
                String storeState = null;
                String storePinCode = null;
                String companyTaxRegLabel = "";
                String companyTaxLabel = "";

                if (deviceInfo != null) {
                    store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if (company != null) {
                            companyLogo = company.getLogo();
                            companyName = company.getName();
                            companyAddress1 = company.getAddressLine1();
                            companyAddress2 = company.getAddressLine2();
                            companyGstNo = company.getCompanyGSTNumber();
                            companyPinCode = company.getPinCode();
                            companyCity = company.getCity();
                            companyState = company.getState();
                            companyPhone = company.getBrandPhone();
                            companyEmail = company.getBrandEmail();
                            // Null labels become "" so that the concatenations further down never
                            // print the word "null".
                            companyTaxRegLabel = company.getTaxRegLabel() == null ? "" : company.getTaxRegLabel();
                            companyTaxLabel = company.getTaxLabel() == null ? "" : company.getTaxLabel();
                            companyTaxType = company.getCompanyTaxType();
                            companyLocationType = company.getCompanyLocationType();
                        }
                        storeName = store.getName();
                        storeAddress1 = store.getAddressLine1();
                        storeAddress2 = store.getAddressLine2();
                        storeGstNo = store.getStoreGSTNumber();
                        storePinCode = store.getPinCode();
                        storeCity = store.getCity();
                        storeState = store.getState();
                        storePhone = store.getPhone();
                        storeEmail = store.getEmail();
                    }

                }


                // Chooses the character grid for the paper. maximumCharacterLength is the full
                // line width used by the separator and the full-width aligners.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    maximumCharacterLength = 48;
                    separatorAlignment = new StringAlign(maximumCharacterLength, StringAlign.JUST_CENTER);
                    alignLeftFullWidth = new StringAlign(maximumCharacterLength, StringAlign.JUST_LEFT);
                    // The centered aligner is narrower than the full line (36 of 48), so centered
                    // text is padded to that width only.
                    alignCenterAlignFullWidth = new StringAlign(36, StringAlign.JUST_CENTER);
                    alignRightFullWidth = new StringAlign(maximumCharacterLength, StringAlign.JUST_RIGHT);
                    // Two half-width fields make one full line: 24 + 24 = 48.
                    alignLeftHalfWidth = new StringAlign(24, StringAlign.JUST_LEFT);
                    alignRightHalfWidth = new StringAlign(24, StringAlign.JUST_RIGHT);

                    // On 80 mm paper the item table fills the 48-character line exactly: 19 + 5 +
                    // 8 + 8 + 8 = 48. The totals row also sums to 48 (27 + 5 + 16).
                    headerItemNameCommonCol = new StringAlign(19, StringAlign.JUST_LEFT);
                    headerScheme = new StringAlign(5, StringAlign.JUST_CENTER);
                    headerQtyCommonCol = new StringAlign(8, StringAlign.JUST_CENTER);
                    headerPriceCommonCol = new StringAlign(8, StringAlign.JUST_RIGHT);
                    headerAmountCommonCol = new StringAlign(8, StringAlign.JUST_RIGHT);

                    itemNameCommonCol = new StringAlign(19, StringAlign.JUST_LEFT);
                    scheme = new StringAlign(5, StringAlign.JUST_CENTER);
                    qtyCommonCol = new StringAlign(8, StringAlign.JUST_CENTER);
                    priceCommonCol = new StringAlign(8, StringAlign.JUST_RIGHT);
                    amountCommonCol = new StringAlign(8, StringAlign.JUST_RIGHT);

                    totalQtyCommonCol = new StringAlign(5, StringAlign.JUST_CENTER);
                    totalAmountCommonCol = new StringAlign(16, StringAlign.JUST_RIGHT);
                    totalLabel = new StringAlign(27, StringAlign.JUST_LEFT);
                    alignLeftPartialWidth = new StringAlign(32, StringAlign.JUST_LEFT);

                    // The composite scheme drops the tax column, setting its width to 0, and hands
                    // the space to the name, price and amount columns. Quantity keeps 8, so 20 + 0
                    // + 8 + 10 + 10 = 48 still.
                    if (enableCompositeSchemeSettings) {
                        headerItemNameCommonCol = new StringAlign(20, StringAlign.JUST_LEFT);
                        headerScheme = new StringAlign(0, StringAlign.JUST_CENTER);
                        headerPriceCommonCol = new StringAlign(10, StringAlign.JUST_RIGHT);
                        headerAmountCommonCol = new StringAlign(10, StringAlign.JUST_RIGHT);

                        itemNameCommonCol = new StringAlign(20, StringAlign.JUST_LEFT);
                        scheme = new StringAlign(0, StringAlign.JUST_CENTER);
                        priceCommonCol = new StringAlign(10, StringAlign.JUST_RIGHT);
                        amountCommonCol = new StringAlign(10, StringAlign.JUST_RIGHT);
                    }

                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    maximumCharacterLength = 64;
                    separatorAlignment = new StringAlign(maximumCharacterLength, StringAlign.JUST_CENTER);
                    alignLeftFullWidth = new StringAlign(maximumCharacterLength, StringAlign.JUST_LEFT);
                    alignCenterAlignFullWidth = new StringAlign(56, StringAlign.JUST_CENTER);
                    alignRightFullWidth = new StringAlign(maximumCharacterLength, StringAlign.JUST_RIGHT);
                    alignLeftHalfWidth = new StringAlign(32, StringAlign.JUST_LEFT);
                    alignRightHalfWidth = new StringAlign(32, StringAlign.JUST_RIGHT);

                    // On 110 mm paper: 26 + 8 + 10 + 10 + 10 = 64 for the item table, and 36 + 8 +
                    // 20 = 64 for the totals row.
                    headerItemNameCommonCol = new StringAlign(26, StringAlign.JUST_LEFT);
                    headerScheme = new StringAlign(8, StringAlign.JUST_CENTER);
                    headerQtyCommonCol = new StringAlign(10, StringAlign.JUST_CENTER);
                    headerPriceCommonCol = new StringAlign(10, StringAlign.JUST_RIGHT);
                    headerAmountCommonCol = new StringAlign(10, StringAlign.JUST_RIGHT);

                    itemNameCommonCol = new StringAlign(26, StringAlign.JUST_LEFT);
                    scheme = new StringAlign(8, StringAlign.JUST_CENTER);
                    qtyCommonCol = new StringAlign(10, StringAlign.JUST_CENTER);
                    priceCommonCol = new StringAlign(10, StringAlign.JUST_RIGHT);
                    amountCommonCol = new StringAlign(10, StringAlign.JUST_RIGHT);

                    totalQtyCommonCol = new StringAlign(8, StringAlign.JUST_CENTER);
                    totalAmountCommonCol = new StringAlign(20, StringAlign.JUST_RIGHT);
                    totalLabel = new StringAlign(36, StringAlign.JUST_LEFT);
                    alignLeftPartialWidth = new StringAlign(20, StringAlign.JUST_LEFT);
                    // Composite on 110 mm: 34 + 0 + 10 + 10 + 10 = 64, with quantity unchanged at
                    // 10.
                    if (enableCompositeSchemeSettings) {
                        headerItemNameCommonCol = new StringAlign(34, StringAlign.JUST_LEFT);
                        headerScheme = new StringAlign(0, StringAlign.JUST_CENTER);
                        headerPriceCommonCol = new StringAlign(10, StringAlign.JUST_RIGHT);
                        headerAmountCommonCol = new StringAlign(10, StringAlign.JUST_RIGHT);

                        itemNameCommonCol = new StringAlign(34, StringAlign.JUST_LEFT);
                        scheme = new StringAlign(0, StringAlign.JUST_CENTER);
                        priceCommonCol = new StringAlign(10, StringAlign.JUST_RIGHT);
                        amountCommonCol = new StringAlign(10, StringAlign.JUST_RIGHT);
                    }
                } else {
                    maximumCharacterLength = 32;
                    separatorAlignment = new StringAlign(maximumCharacterLength, StringAlign.JUST_CENTER);
                    alignLeftFullWidth = new StringAlign(maximumCharacterLength, StringAlign.JUST_LEFT);
                    alignCenterAlignFullWidth = new StringAlign(24, StringAlign.JUST_CENTER);
                    alignRightFullWidth = new StringAlign(maximumCharacterLength, StringAlign.JUST_RIGHT);
                    alignLeftHalfWidth = new StringAlign(16, StringAlign.JUST_LEFT);
                    alignRightHalfWidth = new StringAlign(16, StringAlign.JUST_RIGHT);

                    // 32-character layout: 5 + 5 + 6 + 8 + 8 = 32 for the item table, and the
                    // totals row is 10 + 6 + 16 = 32.
                    headerItemNameCommonCol = new StringAlign(5, StringAlign.JUST_LEFT);
                    headerScheme = new StringAlign(5, StringAlign.JUST_CENTER);
                    headerQtyCommonCol = new StringAlign(6, StringAlign.JUST_CENTER);
                    headerPriceCommonCol = new StringAlign(8, StringAlign.JUST_RIGHT);
                    headerAmountCommonCol = new StringAlign(8, StringAlign.JUST_RIGHT);

                    itemNameCommonCol = new StringAlign(5, StringAlign.JUST_LEFT);
                    scheme = new StringAlign(5, StringAlign.JUST_CENTER);
                    qtyCommonCol = new StringAlign(6, StringAlign.JUST_CENTER);
                    priceCommonCol = new StringAlign(8, StringAlign.JUST_RIGHT);
                    amountCommonCol = new StringAlign(8, StringAlign.JUST_RIGHT);

                    totalQtyCommonCol = new StringAlign(6, StringAlign.JUST_CENTER);
                    totalAmountCommonCol = new StringAlign(16, StringAlign.JUST_RIGHT);
                    totalLabel = new StringAlign(10, StringAlign.JUST_LEFT);
                    alignLeftPartialWidth = new StringAlign(16, StringAlign.JUST_LEFT);

                    // Composite on the narrow layout: 8 + 0 + 6 + 9 + 9 = 32.
                    if (enableCompositeSchemeSettings) {
                        headerItemNameCommonCol = new StringAlign(8, StringAlign.JUST_LEFT);
                        headerScheme = new StringAlign(0, StringAlign.JUST_CENTER);
                        headerPriceCommonCol = new StringAlign(9, StringAlign.JUST_RIGHT);
                        headerAmountCommonCol = new StringAlign(9, StringAlign.JUST_RIGHT);

                        itemNameCommonCol = new StringAlign(8, StringAlign.JUST_LEFT);
                        scheme = new StringAlign(0, StringAlign.JUST_CENTER);
                        priceCommonCol = new StringAlign(9, StringAlign.JUST_RIGHT);
                        amountCommonCol = new StringAlign(9, StringAlign.JUST_RIGHT);
                    }
                }

                try {
                    String escpos;
                    // Built once per job and reused for every rule line on every copy.
                    String separatorString = separatorAlignment.format("", "-");

                    // Both settings are read once, before the first copy, so all copies share
                    // them.
                    Integer settingsNoOfPrint = SettingService.getNoOfPrint();
                    Integer isItemTableInclusiveValue = SettingService.isItemTableInclusive();

                    // The whole receipt, from logo to paper cut, is repeated once per configured
                    // copy. A count of zero prints nothing, but the drawer still opens afterwards.
                    for (int i = 0; i < settingsNoOfPrint; i++) {
                        if (companyLogo != null && !companyLogo.isEmpty() && printCompanyLogo) {
                            // Keeps only the text after the first comma, which strips a data-URI
                            // prefix such as "data:image/png;base64,". If there is no comma,
                            // indexOf returns -1, so the substring starts at 0 and the whole
                            // string is decoded.
                            String encodeImg = companyLogo.substring(companyLogo.indexOf(",") + 1);
                            byte[] decodedString = Base64.decode(encodeImg, Base64.DEFAULT);
                            Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                            posPtr.printBitmap(bitmap,1);
                        }
                        if (companyName != null && !companyName.isEmpty() && printCompanyName) {
                            // The company name is sent with non-zero attribute and size arguments,
                            // which sets it apart from the plain header lines below.
                            escpos = companyName + "\r\n";
                            posPtr.printText(escpos, 1, 8, 16);
                        }
                        if (storeName != null && !storeName.isEmpty() && printStoreName) {
                            escpos = storeName + "\r\n";
                            posPtr.printText(escpos, 1, 8, 0);
                        }
                        // The company address wins. The store address prints only when the company
                        // address flag is off. Contact, email and GSTIN below follow the same
                        // company-first rule.
                        if (printCompanyAddress) {
                            if (companyAddress1 != null && !companyAddress1.isEmpty()) {
                                escpos = companyAddress1 + "\r\n";
                                posPtr.printText(escpos, 1, 0, 0);
                            }
                            if (companyAddress2 != null && !companyAddress2.isEmpty()) {
                                escpos = companyAddress2 + "\r\n";
                                posPtr.printText(escpos, 1, 0, 0);
                            }
                            if (companyCity != null && !companyCity.isEmpty()) {
                                escpos = companyCity + "\r\n";
                                posPtr.printText(escpos, 1, 0, 0);
                            }
                            if (companyState != null && !companyState.isEmpty()) {
                                escpos = companyState + "\r\n";
                                posPtr.printText(escpos, 1, 0, 0);
                            }

                            if (companyPinCode != null && !companyPinCode.isEmpty()) {
                                escpos = companyPinCode + "\r\n";
                                posPtr.printText(escpos, 1, 0, 0);
                            }

                        } else if (printStoreAddress) {
                            if (storeAddress1 != null && !storeAddress1.isEmpty()) {
                                escpos = storeAddress1 + "\r\n";
                                posPtr.printText(escpos, 1, 0, 0);
                            }
                            if (storeAddress2 != null && !storeAddress2.isEmpty()) {
                                escpos = storeAddress2 + "\r\n";
                                posPtr.printText(escpos, 1, 0, 0);
                            }
                            if (storeCity != null && !storeCity.isEmpty()) {
                                escpos = storeCity + "\r\n";
                                posPtr.printText(escpos, 1, 0, 0);
                            }
                            if (storeState != null && !storeState.isEmpty()) {
                                escpos = storeState + "\r\n";
                                posPtr.printText(escpos, 1, 0, 0);
                            }

                            if (storePinCode != null && !storePinCode.isEmpty()) {
                                escpos = storePinCode + "\r\n";
                                posPtr.printText(escpos, 1, 0, 0);
                            }
                        }
                        if (printCompanyContact) {
                            if (companyPhone != null && !companyPhone.isEmpty()) {
                                escpos = companyPhone + "\r\n";
                                posPtr.printText(escpos, 1, 0, 0);
                            }
                        } else if (printStoreContact) {
                            if (storePhone != null && !storePhone.isEmpty()) {
                                escpos = storePhone + "\r\n";
                                posPtr.printText(escpos, 1, 0, 0);
                            }
                        }

                        if (printCompanyEmail) {
                            if (companyEmail != null && !companyEmail.isEmpty()) {
                                escpos = companyEmail + "\r\n";
                                posPtr.printText(escpos, 1, 0, 0);
                            }
                        } else if (printStoreEmail) {
                            if (storeEmail != null && !storeEmail.isEmpty()) {
                                escpos = storeEmail + "\r\n";
                                posPtr.printText(escpos, 1, 0, 0);
                            }
                        }

                        String gst = "";
                        // The registration label depends on the tax type: "GSTIN" for GST, the
                        // company's own label for GST_GLOBAL, and "TRN" for everything else. If
                        // the flag is on but the number is null, the label prints with an empty
                        // value.
                        if (companyTaxType.equals(TaxType.GST)) {
                            if (printCompanyGSTIN) {
                                gst += "GSTIN : " + (companyGstNo != null ? companyGstNo : "");
                            } else if (printStoreGSTIN) {
                                gst += "GSTIN : " + (storeGstNo != null ? storeGstNo : "");
                            }
                        } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                            if (printCompanyGSTIN) {
                                gst += companyTaxRegLabel + " : " + (companyGstNo != null ? companyGstNo : "");
                            } else if (printStoreGSTIN) {
                                gst += companyTaxRegLabel + " : " + (storeGstNo != null ? storeGstNo : "");
                            }
                        } else {
                            if (printCompanyGSTIN) {
                                gst += "TRN : " + (companyGstNo != null ? companyGstNo : "");
                            } else if (printStoreGSTIN) {
                                gst += "TRN : " + (storeGstNo != null ? storeGstNo : "");
                            }
                        }
                        // gst is never null here. It is empty only when neither GSTIN flag
                        // applied.
                        if (gst != null && !gst.isEmpty()) {
                            escpos = gst + "\r\n";
                            posPtr.printText(escpos, 1, 0, 0);
                        }

                        // The title prints on every copy, whatever the header flag holds.
                        escpos = printSaleReturnHeader + "\r\n";
                        posPtr.printText(escpos, 1, 0, 0);
                        // The return number is the prefix followed by the number, with either part
                        // treated as "" when null. For example, prefix "SR" and number "15" print
                        // "Ret.No:SR15".
                        escpos = alignLeftHalfWidth.format("Ret.No:" + ((saleReturn.getSarNoPrefix() == null ? "" : saleReturn.getSarNoPrefix()) + (saleReturn.getSarNumber() == null ? "" : saleReturn.getSarNumber())), null);
                        // The stored date is parsed as yyyy-MM-dd'T'HH:mm:ss and printed as
                        // dd-MM-yyyy. The two half-width fields together fill one full line.
                        escpos += alignRightHalfWidth.format("Date:" + GeneralMethods.convertDateFormat(saleReturn.getSarDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy"), null);

                        escpos += "\r\n";
                        posPtr.printText(escpos, 0, 0, 0);

                        String customerTxt = "Customer: ";
                        String customerAddress = "";
                        String customerGst = "";
                        String customerPhone = "";
                        // Without a customer, only the bare "Customer: " line prints, and the
                        // address, phone and GSTIN lines are skipped.
                        if (customer != null) {
                            customerTxt += customer.getCusName();
                            customerAddress += (customer.getCusAddressLine1() != null && !customer.getCusAddressLine1().isEmpty() ? customer.getCusAddressLine1() + ", " : "");
                            customerAddress += (customer.getCusAddressLine2() != null && !customer.getCusAddressLine2().isEmpty() ? customer.getCusAddressLine2() + ", " : "");
                            customerAddress += (customer.getCusCity() != null && !customer.getCusCity().isEmpty() ? customer.getCusCity() + ", " : "");
                            // When the pin code is missing, this adds a single space rather than
                            // an empty string. So for any customer the address string is never
                            // empty, and an address line is always printed, even if it is blank.
                            customerAddress += (customer.getCusPinCode() != null && !customer.getCusPinCode().isEmpty() ? customer.getCusPinCode() + ", " : " ");
                            customerAddress += (customer.getCusLandmark() != null && !customer.getCusLandmark().isEmpty() ? customer.getCusLandmark() + ", " : "");
                            // Always non-empty for a known customer, so a "Ph: " line prints even
                            // when no phone is stored.
                            customerPhone = "Ph: " + (customer.getCusPhone() != null && !customer.getCusPhone().isEmpty() ? customer.getCusPhone() : "");
                            // Always begins with a label, so for any customer this line prints
                            // whenever the party-GSTIN flag is on, even without a registration
                            // number.
                            customerGst = (companyTaxType.equals(TaxType.GST) ? "GSTIN: " : (companyTaxType.equals(TaxType.GST_GLOBAL) ? companyTaxRegLabel + " : " : "TRN : ")) + (customer.getCusTaxRegNo() != null && !customer.getCusTaxRegNo().isEmpty() ? customer.getCusTaxRegNo() : "");

                        }
                        escpos = alignLeftFullWidth.format(customerTxt, null) + "\r\n";
                        posPtr.printText(escpos, 0, 0, 0);
                        if (customerAddress != null && !customerAddress.isEmpty()) {
                            escpos = alignLeftFullWidth.format(customerAddress, null) + "\r\n";
                            posPtr.printText(escpos, 0, 0, 0);
                        }
                        if (customerPhone != null && !customerPhone.isEmpty()) {
                            escpos = alignLeftFullWidth.format(customerPhone, null) + "\r\n";
                            posPtr.printText(escpos, 0, 0, 0);
                        }
                        if (customerGst != null && !customerGst.isEmpty() && printPartyGSTIN) {
                            escpos = alignLeftFullWidth.format(customerGst, null) + "\r\n";
                            posPtr.printText(escpos, 0, 0, 0);
                        }

                        // These are the number and date of the original sale invoice, not of the
                        // return.
                        escpos = alignLeftHalfWidth.format("Inv.No:" + (saleReturn.getSarInvoiceNumber() == null ? "" : saleReturn.getSarInvoiceNumber()), null);
                        escpos += alignRightHalfWidth.format("Inv.Date:" + GeneralMethods.convertDateFormat(saleReturn.getSarInvoiceDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy"), null);
                        escpos += "\r\n";
                        posPtr.printText(escpos, 0, 0, 0);

                        escpos = separatorString + "\r\n";
                        posPtr.printText(escpos, 0, 0, 0);
                        if (enableCompositeSchemeSettings) {
                            escpos = headerItemNameCommonCol.format("ITEM", null) + headerQtyCommonCol.format("QTY", null) + headerPriceCommonCol.format("PRICE", null) + headerAmountCommonCol.format("AMOUNT", null);
                        } else {
                            String tax = companyTaxType.equals(TaxType.GST) ? "GST" : (companyTaxType.equals(TaxType.GST_GLOBAL) ? companyTaxLabel : "VAT");
                            escpos = headerItemNameCommonCol.format("ITEM", null) + headerScheme.format(tax, null) + headerQtyCommonCol.format("QTY", null) + headerPriceCommonCol.format("PRICE", null) + headerAmountCommonCol.format("AMOUNT", null);
                        }
                        escpos += "\r\n";
                        posPtr.printText(escpos, 0, 0, 0);
                        escpos = separatorString + "\r\n";
                        posPtr.printText(escpos, 0, 0, 0);

                        Double totalQty = 0.0;
                        // The key is the line's tax percentage (a Double) and the value is the
                        // running sum of net amounts at that rate. Lines sharing a rate are
                        // merged, and a missing rate falls into the 0.0 bucket. Example: two lines
                        // at 18% with net amounts 100 and 50 give one entry, 18.0 → 150.0.
                        HashMap<Double, Double> hsnCodeWithNetGrossAmount = new HashMap<>();
                        // Each line prints its name, then optional regional name, code and HSN
                        // lines, then the numeric row.
                        for (SaleReturnLineItem purchaseLineItem : saleReturn.getSaleReturnLineItems()) {
                            Product product = productService.findByUid(purchaseLineItem.getSrlItemUid());
                            Double itemRate = purchaseLineItem.getSrlRate() == null ? 0.0 : purchaseLineItem.getSrlRate();
                            Double discountPer = purchaseLineItem.getSrlDiscountPer() == null ? 0.0 : purchaseLineItem.getSrlDiscountPer();
                            Double cgstSgstPer = purchaseLineItem.getSrlTaxPer() == null ? 0.0 : purchaseLineItem.getSrlTaxPer();
                            Double kfCessPer = purchaseLineItem.getSrlKFCessPer() == null ? 0.0 : purchaseLineItem.getSrlKFCessPer();
                            Double cessPer = purchaseLineItem.getSrlCessPer() == null ? 0.0 : purchaseLineItem.getSrlCessPer();
                            Double additionalCess = purchaseLineItem.getSrlAddCessRate() == null ? 0.0 : purchaseLineItem.getSrlAddCessRate();

                            Double existingHsnWiseAmount = 0.0;
                            if (hsnCodeWithNetGrossAmount.containsKey(cgstSgstPer)) {
                                existingHsnWiseAmount = hsnCodeWithNetGrossAmount.get(cgstSgstPer);
                            }
                            existingHsnWiseAmount += (purchaseLineItem.getSrlNetAmount() == null ? 0.0 : purchaseLineItem.getSrlNetAmount());
                            hsnCodeWithNetGrossAmount.put(cgstSgstPer, existingHsnWiseAmount);

                            // The total quantity is formatted with formatNumber, while each row's
                            // quantity uses toString, so the two can show different decimals.
                            totalQty += purchaseLineItem.getSrlQty();
                            String rateAsStr;
                            String netAmountAsStr;
                            // The setting value 1 shows each line's tax-inclusive net rate with
                            // the line amount. Any other value shows the gross rate with the net
                            // amount. The total row below follows the same choice, so the columns
                            // and the total match.
                            if (isItemTableInclusiveValue.intValue() == IndicatorStatus.YES) {
                                Double itemNetRate = GeneralMethods.getNetPrice(mContext, itemRate, discountPer, cgstSgstPer, purchaseLineItem.getSrlTaxIncl(), kfCessPer, cessPer, additionalCess);
                                rateAsStr = GeneralMethods.formatNumber(mContext, itemNetRate);
                                netAmountAsStr = GeneralMethods.formatNumber(mContext, purchaseLineItem.getSrlAmount());
                            } else {
                                Double purchaseItemRate = GeneralMethods.getGrossPrice(mContext, itemRate, discountPer, cgstSgstPer, purchaseLineItem.getSrlTaxIncl(), kfCessPer, cessPer, additionalCess);
                                rateAsStr = GeneralMethods.formatNumber(mContext, purchaseItemRate);
                                netAmountAsStr = GeneralMethods.formatNumber(mContext, purchaseLineItem.getSrlNetAmount());
                            }

                            String itemRow;
                            if (enableCompositeSchemeSettings) {
                                // The item name slot is filled with "" on purpose. The real name
                                // is printed on its own full-width line above, so long names are
                                // not cut to the narrow column and this row keeps the other
                                // columns aligned under the header.
                                itemRow = itemNameCommonCol.format("", null) + qtyCommonCol.format(purchaseLineItem.getSrlQty().toString(), null) + priceCommonCol.format(rateAsStr, null) + amountCommonCol.format(netAmountAsStr, null);
                            } else {
                                // The rate is printed with Double.toString, so 18 shows as
                                // "18.0%".
                                itemRow = itemNameCommonCol.format("", null) + scheme.format(cgstSgstPer + "%", null) + qtyCommonCol.format(purchaseLineItem.getSrlQty().toString(), null) + priceCommonCol.format(rateAsStr, null) + amountCommonCol.format(netAmountAsStr, null);
                            }
                            escpos = alignLeftFullWidth.format(purchaseLineItem.getSrlItemName(), null) + "\r\n";
                            posPtr.printText(escpos, 0, 0, 0);
                            if (printRegionalName && product.getRegionalName() != null && !product.getRegionalName().isEmpty()) {
                                escpos = alignLeftFullWidth.format(product.getRegionalName(), null) + "\r\n";
                                posPtr.printText(escpos, 0, 0, 0);
                            }
                            if (printItemCode && product.getCode() != null && !product.getCode().isEmpty()) {
                                escpos = alignLeftFullWidth.format("Code: " + product.getCode(), null) + "\r\n";
                                posPtr.printText(escpos, 0, 0, 0);
                            }
                            if (printHSNCode && product.getHsnCode() != null && !product.getHsnCode().isEmpty()) {
                                escpos = alignLeftFullWidth.format("HSN: " + product.getHsnCode(), null) + "\r\n";
                                posPtr.printText(escpos, 0, 0, 0);
                            }
                            escpos = itemRow + "\r\n";
                            posPtr.printText(escpos, 0, 0, 0);
                        }
                        escpos = separatorString + "\r\n";
                        posPtr.printText(escpos, 0, 0, 0);
                        String totalQtyAsString = GeneralMethods.formatNumber(mContext, totalQty);
                        String overAllAmtAsString;
                        // Must use the same amount field as the item rows above (amount when
                        // inclusive, net amount otherwise), or the total will not equal the
                        // column.
                        if (isItemTableInclusiveValue.intValue() == IndicatorStatus.YES) {
                            overAllAmtAsString = GeneralMethods.formatNumber(mContext, saleReturn.getSarAmount());
                        } else {
                            overAllAmtAsString = GeneralMethods.formatNumber(mContext, saleReturn.getSarNetAmount());
                        }

                        escpos = totalLabel.format("Total", null) + totalQtyCommonCol.format(totalQtyAsString, null) + totalAmountCommonCol.format(overAllAmtAsString, null);
                        escpos += "\r\n";
                        posPtr.printText(escpos, 0, 0, 0);
                        escpos = separatorString + "\r\n";
                        posPtr.printText(escpos, 0, 0, 0);
                        // The composite scheme skips the whole tax breakdown, including its
                        // closing separator.
                        if (!enableCompositeSchemeSettings) {
                            if (printTaxDetails) {
                                // Built from the amount column formatter so that "Gross" and "Tax"
                                // sit over the two amount columns of the rate lines below.
                                escpos = " " + amountCommonCol.format("Gross", null) + amountCommonCol.format("Tax", null);
                                escpos += "\r\n";
                                posPtr.printText(escpos, 2, 0, 0);
                                // HashMap iteration order is not defined, so the tax-rate rows can
                                // come out in a different order from one receipt to the next and
                                // will not follow the order of the item lines.
                                for (Map.Entry<Double, Double> item : hsnCodeWithNetGrossAmount.entrySet()) {
                                    // Round-trips key and value through toString. The numbers come
                                    // back unchanged.
                                    Double taxPercentage = Double.valueOf(item.getKey().toString());
                                    Double totalAmount = Double.valueOf(item.getValue().toString());

                                    if (companyTaxType.equals(TaxType.GST)) {
                                        Double gstPercentage = taxPercentage / 2;
                                        Double utGSTPercentage = taxPercentage / 2;

                                        Double grossAmount = totalAmount;
                                        Double gstTaxAmount = totalAmount * (gstPercentage / 100);
                                        Double ugstTaxAmount = totalAmount * (utGSTPercentage / 100);

                                        String cgstLabel = "CGST";
                                        String sgstLabel = "SGST";
                                        // A STATE location pairs CGST with SGST. Any other
                                        // location type labels the second half UTGST, but the
                                        // amounts are the same.
                                        if (companyLocationType.equals(LocationType.STATE)) {
                                            cgstLabel += "@" + gstPercentage + "%";
                                            sgstLabel += "@" + utGSTPercentage + "%";
                                        } else {
                                            cgstLabel += "@" + gstPercentage + "%";
                                            sgstLabel = "UTGST@" + utGSTPercentage + "%";
                                        }

                                        String gstLine = cgstLabel + " " + amountCommonCol.format(GeneralMethods.formatNumber(mContext, grossAmount), null) + amountCommonCol.format(GeneralMethods.formatNumber(mContext, gstTaxAmount), null);
                                        String ugstLine = sgstLabel + " " + amountCommonCol.format(GeneralMethods.formatNumber(mContext, grossAmount), null) + amountCommonCol.format(GeneralMethods.formatNumber(mContext, ugstTaxAmount), null);
                                        escpos = gstLine;
                                        escpos += "\r\n";
                                        posPtr.printText(escpos, 2, 0, 0);


                                        escpos = ugstLine;
                                        escpos += "\r\n";
                                        posPtr.printText(escpos, 2, 0, 0);

                                    } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                                        Double grossAmount = totalAmount;
                                        // GST_GLOBAL prints one line under the company's own tax
                                        // label at the full rate. Example: 5% on 200 gives 10.
                                        Double taxAmount = totalAmount * (taxPercentage / 100);

                                        String line1String = companyTaxLabel + "@" + taxPercentage + "%";

                                        String line1 = line1String + " " + amountCommonCol.format(GeneralMethods.formatNumber(mContext, grossAmount), null) + amountCommonCol.format(GeneralMethods.formatNumber(mContext, taxAmount), null);
                                        escpos = line1;
                                        escpos += "\r\n";
                                        posPtr.printText(escpos, 2, 0, 0);
                                    } else {
                                        Double grossAmount = totalAmount;
                                        // VAT and any other tax type outside the two above use a
                                        // single "VAT@" line at the full rate.
                                        Double taxAmount = totalAmount * (taxPercentage / 100);

                                        String line1String = "VAT@" + taxPercentage + "%";

                                        String line1 = line1String + " " + amountCommonCol.format(GeneralMethods.formatNumber(mContext, grossAmount), null) + amountCommonCol.format(GeneralMethods.formatNumber(mContext, taxAmount), null);
                                        escpos = line1;
                                        escpos += "\r\n";
                                        posPtr.printText(escpos, 2, 0, 0);
                                    }
                                }
                            }
                            escpos = separatorString + "\r\n";
                            posPtr.printText(escpos, 0, 0, 0);
                        }

                        // The composite summary prints no tax or cess lines and ends with the bill
                        // amount.
                        if (enableCompositeSchemeSettings) {
                            if (printDiscount) {
                                escpos = alignRightFullWidth.format("Discount: " + GeneralMethods.formatNumber(mContext, saleReturn.getSarDiscount()), null);
                                escpos += "\r\n";
                                posPtr.printText(escpos, 0, 0, 0);
                            }
                            if (printBillDiscount) {
                                escpos = alignRightFullWidth.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarBillDiscount()), null);
                                escpos += "\r\n";
                                posPtr.printText(escpos, 0, 0, 0);
                            }
                            if (printOtherExpense) {
                                escpos = alignRightFullWidth.format("Other Expense: " + GeneralMethods.formatNumber(mContext, saleReturn.getSarOtherExpense()), null);
                                escpos += "\r\n";
                                posPtr.printText(escpos, 0, 0, 0);
                            }

                            if (printFreightCharge) {
                                escpos = alignRightFullWidth.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, saleReturn.getSarFreightCharge()), null);
                                escpos += "\r\n";
                                posPtr.printText(escpos, 0, 0, 0);
                            }
                            if (printRoundOff) {
                                escpos = alignRightFullWidth.format("Round Off : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarRoundOff()), null);
                                escpos += "\r\n";
                                posPtr.printText(escpos, 0, 0, 0);
                            }
                            escpos = alignRightFullWidth.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarTotalAmount()), null);
                            escpos += "\r\n";
                            posPtr.printText(escpos, 0, 0, 0);

                        } else {
                            // every tax type other than VAT prints the same summary
                            if (!companyTaxType.equals(TaxType.VAT)) {
                                if (printDiscount) {
                                    escpos = alignRightFullWidth.format("Discount: " + GeneralMethods.formatNumber(mContext, saleReturn.getSarDiscount()), null);
                                    escpos += "\r\n";
                                    posPtr.printText(escpos, 0, 0, 0);
                                }
                                if (enableKFCessSettings) {
                                    escpos = alignRightFullWidth.format("KFCess: " + GeneralMethods.formatNumber(mContext, saleReturn.getSarKFCessAmount() == null ? 0.0 : saleReturn.getSarKFCessAmount()), null);
                                    escpos += "\r\n";
                                    posPtr.printText(escpos, 0, 0, 0);
                                }
                                if (enableCessSettings) {
                                    escpos = alignRightFullWidth.format("Cess Amt: " + GeneralMethods.formatNumber(mContext, saleReturn.getSarCessAmount() == null ? 0.0 : saleReturn.getSarCessAmount()), null);
                                    escpos += "\r\n";
                                    posPtr.printText(escpos, 0, 0, 0);
                                    escpos = alignRightFullWidth.format("Add Cess: " + GeneralMethods.formatNumber(mContext, saleReturn.getSarAddCessAmount() == null ? 0.0 : saleReturn.getSarAddCessAmount()), null);
                                    escpos += "\r\n";
                                    posPtr.printText(escpos, 0, 0, 0);
                                }
                                if (printBillDiscount) {
                                    escpos = alignRightFullWidth.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarBillDiscount()), null);
                                    escpos += "\r\n";
                                    posPtr.printText(escpos, 0, 0, 0);
                                }
                                if (printOtherExpense) {
                                    escpos = alignRightFullWidth.format("Other Expense: " + GeneralMethods.formatNumber(mContext, saleReturn.getSarOtherExpense()), null);
                                    escpos += "\r\n";
                                    posPtr.printText(escpos, 0, 0, 0);
                                }

                                if (printFreightCharge) {
                                    escpos = alignRightFullWidth.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, saleReturn.getSarFreightCharge()), null);
                                    escpos += "\r\n";
                                    posPtr.printText(escpos, 0, 0, 0);
                                }
                                if (printRoundOff) {
                                    escpos = alignRightFullWidth.format("Round Off : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarRoundOff()), null);
                                    escpos += "\r\n";
                                    posPtr.printText(escpos, 0, 0, 0);
                                }
                                escpos = alignRightFullWidth.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarTotalAmount()), null);
                                escpos += "\r\n";
                                posPtr.printText(escpos, 0, 0, 0);
                            } else {
                                // The VAT summary walks from gross to VAT-inclusive amount first
                                // and applies the bill-level adjustments after that.
                                if (printGrossAmount) {
                                    escpos = alignRightFullWidth.format("Gross Amount: " + GeneralMethods.formatNumber(mContext, saleReturn.getSarGrossAmount()), null);
                                    escpos += "\r\n";
                                    posPtr.printText(escpos, 0, 0, 0);
                                }
                                if (printDiscount) {
                                    escpos = alignRightFullWidth.format("Discount: " + GeneralMethods.formatNumber(mContext, saleReturn.getSarDiscount()), null);
                                    escpos += "\r\n";
                                    posPtr.printText(escpos, 0, 0, 0);
                                }
                                escpos = alignRightFullWidth.format("Total Before VAT : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarNetAmount()), null);
                                escpos += "\r\n";
                                posPtr.printText(escpos, 0, 0, 0);
                                escpos = alignRightFullWidth.format("VAT Amount : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarTaxAmount()), null);
                                escpos += "\r\n";
                                posPtr.printText(escpos, 0, 0, 0);
                                if (enableKFCessSettings) {
                                    escpos = alignRightFullWidth.format("KFCess: " + GeneralMethods.formatNumber(mContext, saleReturn.getSarKFCessAmount() == null ? 0.0 : saleReturn.getSarKFCessAmount()), null);
                                    escpos += "\r\n";
                                    posPtr.printText(escpos, 0, 0, 0);
                                }
                                if (enableCessSettings) {
                                    escpos = alignRightFullWidth.format("Cess Amt: " + GeneralMethods.formatNumber(mContext, saleReturn.getSarCessAmount() == null ? 0.0 : saleReturn.getSarCessAmount()), null);
                                    escpos += "\r\n";
                                    posPtr.printText(escpos, 0, 0, 0);
                                    escpos = alignRightFullWidth.format("Add Cess: " + GeneralMethods.formatNumber(mContext, saleReturn.getSarAddCessAmount() == null ? 0.0 : saleReturn.getSarAddCessAmount()), null);
                                    escpos += "\r\n";
                                    posPtr.printText(escpos, 0, 0, 0);
                                }
                                // This VAT-inclusive figure comes before the bill discount, other
                                // expense, freight and round-off, which lead to the bill amount
                                // printed last.
                                escpos = alignRightFullWidth.format("VAT Inclusive Amount : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarAmount()), null);
                                escpos += "\r\n";
                                posPtr.printText(escpos, 0, 0, 0);

                                if (printBillDiscount) {
                                    escpos = alignRightFullWidth.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarBillDiscount()), null);
                                    escpos += "\r\n";
                                    posPtr.printText(escpos, 0, 0, 0);
                                }
                                if (printOtherExpense) {
                                    escpos = alignRightFullWidth.format("Other Expense: " + GeneralMethods.formatNumber(mContext, saleReturn.getSarOtherExpense()), null);
                                    escpos += "\r\n";
                                    posPtr.printText(escpos, 0, 0, 0);
                                }

                                if (printFreightCharge) {
                                    escpos = alignRightFullWidth.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, saleReturn.getSarFreightCharge()), null);
                                    escpos += "\r\n";
                                    posPtr.printText(escpos, 0, 0, 0);
                                }
                                if (printRoundOff) {
                                    escpos = alignRightFullWidth.format("Round Off : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarRoundOff()), null);
                                    escpos += "\r\n";
                                    posPtr.printText(escpos, 0, 0, 0);
                                }
                                escpos = alignRightFullWidth.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarTotalAmount()), null);
                                escpos += "\r\n";
                                posPtr.printText(escpos, 0, 0, 0);
                            }
                        }
                        escpos = separatorString + "\r\n";
                        posPtr.printText(escpos, 0, 0, 0);
                        String paymentMode = "";
                        String paidAmountStr = "";
                        // mode of payment: 0 = cash, 2 = credit
                        if (saleReturn.getSarMOP().equals(PaymentType.CASH)) {
                            paymentMode += "CASH";
                            paidAmountStr += "Paid:" + GeneralMethods.formatNumber(mContext, saleReturn.getSarPaidAmount());
                        } else if (saleReturn.getSarMOP().equals(PaymentType.CREDIT)) {
                            paymentMode += "CREDIT";
                        }
                        if (printPaymentMode) {
                            escpos = "Payment Mode:" + paymentMode + "\r\n";
                            posPtr.printText(escpos, 0, 0, 0);
                        }
                        if (printReceivedAmount) {
                            escpos = paidAmountStr + "\r\n";
                            posPtr.printText(escpos, 0, 0, 0);
                        }
                        if (printBalanceAmount) {
                            Double purchaseTotalAmount = saleReturn.getSarTotalAmount();
                            Double paidTotalAmount = saleReturn.getSarPaidAmount();
                            // The balance is the total minus the paid amount, for example 500 −
                            // 200 = 300. It is shown for cash and credit alike.
                            Double balanceDue = purchaseTotalAmount - paidTotalAmount;
                            posPtr.printText("Balance: " + GeneralMethods.formatNumber(mContext, balanceDue) + "\r\n", 0, 0, 0);
                        }
                        if (printPartyBalance) {
                            // The party balance is concatenated as a raw Double rather than going
                            // through formatNumber, so it prints in Java's default form, for
                            // example "1250.5".
                            posPtr.printText("Party Balance: " + partyBalance + "\r\n", 0, 0, 0);
                        }
                        if (printSalesMan) {
                            // Looked up again for every copy. If no user is found, the name prints
                            // blank.
                            User user = userService.findByUid(saleReturn.getSarCreatedBy());
                            String salesmanName = (user != null ? user.getUsername() : "");
                            posPtr.printText("Sales man : " + salesmanName + "\r\n", 0, 0, 0);
                        }
                        String narration = (saleReturn.getSarNarration() == null ? "" : saleReturn.getSarNarration());
                        // The terms are appended after a newline even when the narration is empty.
                        // With the terms flag on, the text is therefore never empty and starts
                        // with a blank line when no narration exists.
                        narration += (printTermsAndConditions ? ("\n" + setTermsAndConditions) : "");
                        if (narration != null && !narration.isEmpty()) {
                            posPtr.printText(narration + "\r\n", 1, 0, 0);
                        }
                        // The signature block is "For" plus the company name, three blank lines
                        // left for a handwritten signature, then the configured signature text.
                        // With no company the line reads just "For ".
                        if (printSignature) {
                            posPtr.printText(separatorString + "\r\n", 0, 0, 0);
                            posPtr.printText("For " + companyName + "\r\n", 1, 0, 0);
                            posPtr.lineFeed(3);
                            posPtr.printText((setSignatureText) + "\r\n", 1, 0, 0);
                        }

                        if (printInvoiceQRCode) {
                            // Built for every copy. A null bitmap is skipped, so the receipt
                            // prints without the code.
                            Bitmap bitmap = GeneralMethods.generateInvoiceQRCodeImageThermal(mContext, companyName, companyGstNo, saleReturn.getSarDate(), saleReturn.getSarTotalAmount(), saleReturn.getSarTaxAmount());
                            if (bitmap != null) {
                                posPtr.printBitmap(bitmap,1);
                            }
                        }
                        if (!hideCompanyBranding) {
                            String powerBy = separatorString + "\r\n";
                            posPtr.printText(powerBy, 0, 0, 0);
                            // The branding text has no trailing line break of its own. The line
                            // feed that follows ends it before the cut.
                            String companyBrandName = mContext.getResources().getString(R.string.CompanyBranding);
                            posPtr.printText(companyBrandName, 1, 0, 0);
                        }
                        posPtr.lineFeed(3);
                        posPtr.cutPaper();
                    }
                    // The drawer opens once, after all copies, and only when no exception was
                    // raised while printing.
                    posPtr.openDrawer(0, 5, 0);
                } catch (Exception e) {
                    // the print job is abandoned at the first failure
                }
            }
        });
    }


    /**
     * Builds and prints the whole receipt on the print queue, so the call returns before
     * any output. Exceptions inside the job are caught in that job, so the caller never gets a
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

                //set up character positions according to print paper
                StringAlign separatorAlign, fullLeftAlign, fullRightAlign, halfLeftAlign, halfRightAlign;
                StringAlign headerItemAlign, headerTaxAlign, headerQtyAlign, headerPriceAlign, headerAmountAlign;
                StringAlign rowItemAlign, rowTaxAlign, rowQtyAlign, rowRateAlign, rowAmountAlign;
                StringAlign totalLabelAlign, totalQtyAlign, totalAmountAlign;
                // Each paper size's cell widths add up to one full line. EIGHTY uses 48 columns:
                // item row 19+5+8+8+8 = 48 and total row 27+5+16 = 48. ONE_HUNDRED_AND_TEN uses
                // 64: 26+10+8+10+10 = 64 and 36+8+20 = 64. Any other size uses 32: 5+5+6+8+8 = 32
                // and 10+6+16 = 32. Keep each sum equal to the full width when changing a cell.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
                    separatorAlign = new StringAlign(48,StringAlign.JUST_CENTER);
                    fullLeftAlign = new StringAlign(48,StringAlign.JUST_LEFT);
                    new StringAlign(36,StringAlign.JUST_CENTER);
                    fullRightAlign = new StringAlign(48,StringAlign.JUST_RIGHT);
                    halfLeftAlign = new StringAlign(24,StringAlign.JUST_LEFT);
                    halfRightAlign = new StringAlign(24,StringAlign.JUST_RIGHT);
                    headerItemAlign = new StringAlign(19,StringAlign.JUST_LEFT);
                    headerTaxAlign = new StringAlign(5,StringAlign.JUST_CENTER);
                    headerQtyAlign = new StringAlign(8,StringAlign.JUST_CENTER);
                    headerPriceAlign = new StringAlign(8,StringAlign.JUST_RIGHT);
                    headerAmountAlign = new StringAlign(8,StringAlign.JUST_RIGHT);
                    rowItemAlign = new StringAlign(19,StringAlign.JUST_LEFT);
                    rowTaxAlign = new StringAlign(5,StringAlign.JUST_CENTER);
                    rowQtyAlign = new StringAlign(8,StringAlign.JUST_CENTER);
                    rowRateAlign = new StringAlign(8,StringAlign.JUST_RIGHT);
                    rowAmountAlign = new StringAlign(8,StringAlign.JUST_RIGHT);
                    totalLabelAlign = new StringAlign(27,StringAlign.JUST_LEFT);
                    totalQtyAlign = new StringAlign(5,StringAlign.JUST_CENTER);
                    totalAmountAlign = new StringAlign(16,StringAlign.JUST_RIGHT);
                    new StringAlign(32,StringAlign.JUST_LEFT);
                    // Composite scheme shrinks the tax column to width 0 and hands its 5 columns
                    // to item, price and amount. The line still fills 48: 20+8+10+10.
                    if (isCompositeEnable){
                        headerItemAlign = new StringAlign(20,StringAlign.JUST_LEFT);
                        headerTaxAlign = new StringAlign(0,StringAlign.JUST_CENTER);
                        headerPriceAlign = new StringAlign(10,StringAlign.JUST_RIGHT);
                        headerAmountAlign = new StringAlign(10,StringAlign.JUST_RIGHT);
                        rowItemAlign = new StringAlign(20,StringAlign.JUST_LEFT);
                        rowTaxAlign = new StringAlign(0,StringAlign.JUST_CENTER);
                        rowRateAlign = new StringAlign(10,StringAlign.JUST_RIGHT);
                        rowAmountAlign = new StringAlign(10,StringAlign.JUST_RIGHT);
                    }
                }
                else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    separatorAlign = new StringAlign(64,StringAlign.JUST_CENTER);
                    fullLeftAlign = new StringAlign(64,StringAlign.JUST_LEFT);
                    new StringAlign(56,StringAlign.JUST_CENTER);
                    fullRightAlign = new StringAlign(64,StringAlign.JUST_RIGHT);
                    halfLeftAlign = new StringAlign(32,StringAlign.JUST_LEFT);
                    halfRightAlign = new StringAlign(32,StringAlign.JUST_RIGHT);
                    headerItemAlign = new StringAlign(26,StringAlign.JUST_LEFT);
                    headerQtyAlign = new StringAlign(10,StringAlign.JUST_CENTER);
                    headerTaxAlign = new StringAlign(8,StringAlign.JUST_CENTER);
                    headerPriceAlign = new StringAlign(10,StringAlign.JUST_RIGHT);
                    headerAmountAlign = new StringAlign(10,StringAlign.JUST_RIGHT);
                    rowItemAlign = new StringAlign(26,StringAlign.JUST_LEFT);
                    rowQtyAlign = new StringAlign(10,StringAlign.JUST_CENTER);
                    rowTaxAlign = new StringAlign(8,StringAlign.JUST_CENTER);
                    rowRateAlign = new StringAlign(10,StringAlign.JUST_RIGHT);
                    rowAmountAlign = new StringAlign(10,StringAlign.JUST_RIGHT);
                    totalLabelAlign = new StringAlign(36,StringAlign.JUST_LEFT);
                    totalQtyAlign = new StringAlign(8,StringAlign.JUST_CENTER);
                    totalAmountAlign = new StringAlign(20,StringAlign.JUST_RIGHT);
                    new StringAlign(20,StringAlign.JUST_LEFT);
                    // Composite on 110 mm keeps qty at 10 and gives the tax column's 8 columns to
                    // the item cell: 34+10+10+10 = 64.
                    if (isCompositeEnable){
                        headerItemAlign = new StringAlign(34,StringAlign.JUST_LEFT);
                        headerTaxAlign = new StringAlign(0,StringAlign.JUST_CENTER);
                        headerPriceAlign = new StringAlign(10,StringAlign.JUST_RIGHT);
                        headerAmountAlign = new StringAlign(10,StringAlign.JUST_RIGHT);
                        rowItemAlign = new StringAlign(34,StringAlign.JUST_LEFT);
                        rowTaxAlign = new StringAlign(0,StringAlign.JUST_CENTER);
                        rowRateAlign = new StringAlign(10,StringAlign.JUST_RIGHT);
                        rowAmountAlign = new StringAlign(10,StringAlign.JUST_RIGHT);
                    }
                }
                else {
                    separatorAlign = new StringAlign(32,StringAlign.JUST_CENTER);
                    fullLeftAlign = new StringAlign(32,StringAlign.JUST_LEFT);
                    new StringAlign(24,StringAlign.JUST_CENTER);
                    fullRightAlign = new StringAlign(32,StringAlign.JUST_RIGHT);
                    halfLeftAlign = new StringAlign(16,StringAlign.JUST_LEFT);
                    halfRightAlign = new StringAlign(16,StringAlign.JUST_RIGHT);
                    headerItemAlign = new StringAlign(5,StringAlign.JUST_LEFT);
                    headerTaxAlign = new StringAlign(5,StringAlign.JUST_CENTER);
                    headerQtyAlign = new StringAlign(6,StringAlign.JUST_CENTER);
                    headerPriceAlign = new StringAlign(8,StringAlign.JUST_RIGHT);
                    headerAmountAlign = new StringAlign(8,StringAlign.JUST_RIGHT);
                    rowItemAlign = new StringAlign(5,StringAlign.JUST_LEFT);
                    rowTaxAlign = new StringAlign(5,StringAlign.JUST_CENTER);
                    rowQtyAlign = new StringAlign(6,StringAlign.JUST_CENTER);
                    rowRateAlign = new StringAlign(8,StringAlign.JUST_RIGHT);
                    rowAmountAlign = new StringAlign(8,StringAlign.JUST_RIGHT);
                    totalLabelAlign = new StringAlign(10,StringAlign.JUST_LEFT);
                    totalQtyAlign = new StringAlign(6,StringAlign.JUST_CENTER);
                    totalAmountAlign = new StringAlign(16,StringAlign.JUST_RIGHT);
                    new StringAlign(16,StringAlign.JUST_LEFT);
                    // Composite on the narrow size takes the tax column's 5 columns as 8+6+9+9 =
                    // 32.
                    if (isCompositeEnable){
                        headerItemAlign = new StringAlign(8,StringAlign.JUST_LEFT);
                        headerTaxAlign = new StringAlign(0,StringAlign.JUST_CENTER);
                        headerPriceAlign = new StringAlign(9,StringAlign.JUST_RIGHT);
                        headerAmountAlign = new StringAlign(9,StringAlign.JUST_RIGHT);
                        rowItemAlign = new StringAlign(8,StringAlign.JUST_LEFT);
                        rowTaxAlign = new StringAlign(0,StringAlign.JUST_CENTER);
                        rowRateAlign = new StringAlign(9,StringAlign.JUST_RIGHT);
                        rowAmountAlign = new StringAlign(9,StringAlign.JUST_RIGHT);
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
                            if (isInclusive == IndicatorStatus.YES){
                                rate = GeneralMethods.formatNumber(mContext,GeneralMethods.getNetPrice(mContext,saleInvRate,saleInvDiscountPer,saleInvTaxPer,details.getSolTaxIncl(),kfCeSPer,cess,addCessRate));
                                amount = GeneralMethods.formatNumber(mContext,details.getSolAmount());
                            }
                            else {
                                rate = GeneralMethods.formatNumber(mContext,GeneralMethods.getGrossPrice(mContext,saleInvRate,saleInvDiscountPer,saleInvTaxPer,details.getSolTaxIncl(),kfCeSPer,cess,addCessRate));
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
                        if (isInclusive == IndicatorStatus.YES){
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
                        String paymentMode = (saleOrder.getSaoMOP().equals(PaymentType.CASH)?"CASH":(saleOrder.getSaoMOP().equals(PaymentType.CREDIT)?"CREDIT":""));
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
        printQueue.execute(thread);
    }

    /**
     * This method returns at once; the receipt is built and printed on the print queue. Nothing is
     * reported back to the caller, and calls print one after the other.
     */
    public void printPurchase(Purchase purchase) {
        printQueue.execute(new Runnable() {
            @Override
            public void run() {
                Boolean showHeader = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HEADER");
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
                Boolean printShippingAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SHIPPING_ADDRESS");
                Integer minRows = companySettingService.getIntegerSettingsFromMap(companySettingsMap, "PRINT_NO_OF_MINIMUM_ROWS", 0);
                Boolean printTaxDetails = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TAX_DETAILS");
                Boolean printReceivedAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_RECEIVED_AMOUNT");
                Boolean printBalanceAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BALANCE_AMOUNT");
                Boolean printSalesMan = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SALES_MAN");
                Boolean printPartyBalance = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_BALANCE");
                Boolean printItemCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ITEM_CODE");
                Boolean printHSNCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HSN_CODE");
                Boolean printRegionalName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_REGIONAL_NAME");
                // The original/duplicate flag is read here.
                Boolean enablePageNo = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ORIGINAL_DUPLICATE");
                Boolean printTermsAndConditions = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TERMS_AND_CONDITIONS");
                String termsAndConditions = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_TERMS_AND_CONDITIONS", "");
                Boolean printSignature = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SIGNATURE");
                String signatureText = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SIGNATURE_TEXT", "");
                Boolean showPymtMode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PAYMENT_MODE");
                Boolean enableKFCess = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_KF_CESS");
                Boolean enableCess = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_CESS");
                Boolean enableCompositScheme = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_COMPOSIT_SCHEME");
                // The paper size setting defaults to "A4". The line width, however, comes from
                // SettingService.getPrintingSize below.
                String paperSize = companySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");
                String purchaseHeader = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_PURCHASE_HEADER", "PURCHASE");
                Boolean showGrossAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_GROSS_AMOUNT");
                Boolean showDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_DISCOUNT");
                Boolean showBillDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BILL_DISCOUNT");
                Boolean showOtherExp = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_OTHER_EXPENSE");
                Boolean showFreightChg = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_FREIGHT_CHARGE");
                Boolean showRoundOff = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ROUND_OFF");
                StringAlign headerAlign = null;
                StringAlign textAlign = null;
                StringAlign noAlign = null;

                StringAlign invoiceHeaderAlign = null;

                StringAlign groupCol1 = null;
                StringAlign groupCol2 = null;
                StringAlign itemName = null;
                StringAlign itemTaxGst = null;
                StringAlign itemQty = null;
                StringAlign itemRate = null;
                StringAlign itemAmount = null;

                StringAlign productName = null;
                StringAlign productTax = null;
                StringAlign productQty = null;
                StringAlign productRate = null;
                StringAlign productAmount = null;

                StringAlign lastRowCol1 = null;
                StringAlign lastRowQty = null;
                StringAlign lastRowAmount = null;
                StringAlign nullAlign = null;

                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    // Each column set must add up to the line width. At 48 characters: the item
                    // row is 19+5+8+8+8, the total row is 27+5+16, and the two group columns are
                    // 24+24.
                    headerAlign = new StringAlign(48, StringAlign.JUST_CENTER);
                    textAlign = new StringAlign(48, StringAlign.JUST_LEFT);
                    noAlign = new StringAlign(36, StringAlign.JUST_CENTER);
                    invoiceHeaderAlign = new StringAlign(48, StringAlign.JUST_RIGHT);
                    groupCol1 = new StringAlign(24, StringAlign.JUST_LEFT);
                    groupCol2 = new StringAlign(24, StringAlign.JUST_RIGHT);
                    itemName = new StringAlign(19, StringAlign.JUST_LEFT);
                    itemTaxGst = new StringAlign(5, StringAlign.JUST_CENTER);
                    itemQty = new StringAlign(8, StringAlign.JUST_CENTER);
                    itemRate = new StringAlign(8, StringAlign.JUST_RIGHT);
                    itemAmount = new StringAlign(8, StringAlign.JUST_RIGHT);
                    productName = new StringAlign(19, StringAlign.JUST_LEFT);
                    productTax = new StringAlign(5, StringAlign.JUST_CENTER);
                    productQty = new StringAlign(8, StringAlign.JUST_CENTER);
                    productRate = new StringAlign(8, StringAlign.JUST_RIGHT);
                    productAmount = new StringAlign(8, StringAlign.JUST_RIGHT);
                    lastRowCol1 = new StringAlign(27, StringAlign.JUST_LEFT);
                    lastRowQty = new StringAlign(5, StringAlign.JUST_CENTER);
                    lastRowAmount = new StringAlign(16, StringAlign.JUST_RIGHT);
                    nullAlign = new StringAlign(32, StringAlign.JUST_LEFT);
                    // The composite scheme has no tax column. Its width is set to 0 and the space
                    // goes to name, rate and amount: 20+0+8+10+10 = 48. Header and item rows skip
                    // the tax cell entirely in this mode.
                    if (enableCompositScheme) {
                        productName = new StringAlign(20, StringAlign.JUST_LEFT);
                        productTax = new StringAlign(0, StringAlign.JUST_CENTER);
                        productRate = new StringAlign(10, StringAlign.JUST_RIGHT);
                        productAmount = new StringAlign(10, StringAlign.JUST_RIGHT);
                        itemName = new StringAlign(20, StringAlign.JUST_LEFT);
                        itemTaxGst = new StringAlign(0, StringAlign.JUST_CENTER);
                        itemRate = new StringAlign(10, StringAlign.JUST_RIGHT);
                        itemAmount = new StringAlign(10, StringAlign.JUST_RIGHT);
                    }
                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    // At 64 characters: the item row is 26+8+10+10+10, the total row is 36+8+20,
                    // and the group columns are 32+32.
                    headerAlign = new StringAlign(64, StringAlign.JUST_CENTER);
                    textAlign = new StringAlign(64, StringAlign.JUST_LEFT);
                    noAlign = new StringAlign(56, StringAlign.JUST_CENTER);
                    invoiceHeaderAlign = new StringAlign(64, StringAlign.JUST_RIGHT);
                    groupCol1 = new StringAlign(32, StringAlign.JUST_LEFT);
                    groupCol2 = new StringAlign(32, StringAlign.JUST_RIGHT);
                    itemName = new StringAlign(26, StringAlign.JUST_LEFT);
                    itemTaxGst = new StringAlign(8, StringAlign.JUST_CENTER);
                    itemQty = new StringAlign(10, StringAlign.JUST_CENTER);
                    itemRate = new StringAlign(10, StringAlign.JUST_RIGHT);
                    itemAmount = new StringAlign(10, StringAlign.JUST_RIGHT);
                    productName = new StringAlign(26, StringAlign.JUST_LEFT);
                    productTax = new StringAlign(8, StringAlign.JUST_CENTER);
                    productQty = new StringAlign(10, StringAlign.JUST_CENTER);
                    productRate = new StringAlign(10, StringAlign.JUST_RIGHT);
                    productAmount = new StringAlign(10, StringAlign.JUST_RIGHT);
                    lastRowCol1 = new StringAlign(36, StringAlign.JUST_LEFT);
                    lastRowQty = new StringAlign(8, StringAlign.JUST_CENTER);
                    lastRowAmount = new StringAlign(20, StringAlign.JUST_RIGHT);
                    nullAlign = new StringAlign(20, StringAlign.JUST_LEFT);
                    // The composite layout at 64 characters is 34+0+10+10+10, with the tax width
                    // moved to the name column.
                    if (enableCompositScheme) {
                        productName = new StringAlign(34, StringAlign.JUST_LEFT);
                        productTax = new StringAlign(0, StringAlign.JUST_CENTER);
                        productRate = new StringAlign(10, StringAlign.JUST_RIGHT);
                        productAmount = new StringAlign(10, StringAlign.JUST_RIGHT);
                        itemName = new StringAlign(34, StringAlign.JUST_LEFT);
                        itemTaxGst = new StringAlign(0, StringAlign.JUST_CENTER);
                        itemRate = new StringAlign(10, StringAlign.JUST_RIGHT);
                        itemAmount = new StringAlign(10, StringAlign.JUST_RIGHT);
                    }
                } else {
                    // Any printing size other than EIGHTY and ONE_HUNDRED_AND_TEN falls back to 32
                    // characters. The item row is 5+5+6+8+8 and the total row is 10+6+16. The
                    // narrow name column is why the item name is printed on its own full-width
                    // line above the figures.
                    headerAlign = new StringAlign(32, StringAlign.JUST_CENTER);
                    textAlign = new StringAlign(32, StringAlign.JUST_LEFT);
                    noAlign = new StringAlign(24, StringAlign.JUST_CENTER);
                    invoiceHeaderAlign = new StringAlign(32, StringAlign.JUST_RIGHT);
                    groupCol1 = new StringAlign(16, StringAlign.JUST_LEFT);
                    groupCol2 = new StringAlign(16, StringAlign.JUST_RIGHT);
                    itemName = new StringAlign(5, StringAlign.JUST_LEFT);
                    itemTaxGst = new StringAlign(5, StringAlign.JUST_CENTER);
                    itemQty = new StringAlign(6, StringAlign.JUST_CENTER);
                    itemRate = new StringAlign(8, StringAlign.JUST_RIGHT);
                    itemAmount = new StringAlign(8, StringAlign.JUST_RIGHT);
                    productName = new StringAlign(5, StringAlign.JUST_LEFT);
                    productTax = new StringAlign(5, StringAlign.JUST_CENTER);
                    productQty = new StringAlign(6, StringAlign.JUST_CENTER);
                    productRate = new StringAlign(8, StringAlign.JUST_RIGHT);
                    productAmount = new StringAlign(8, StringAlign.JUST_RIGHT);
                    lastRowCol1 = new StringAlign(10, StringAlign.JUST_LEFT);
                    lastRowQty = new StringAlign(6, StringAlign.JUST_CENTER);
                    lastRowAmount = new StringAlign(16, StringAlign.JUST_RIGHT);
                    nullAlign = new StringAlign(16, StringAlign.JUST_LEFT);
                    // The composite layout at 32 characters is 8+0+6+9+9.
                    if (enableCompositScheme) {
                        productName = new StringAlign(8, StringAlign.JUST_LEFT);
                        productTax = new StringAlign(0, StringAlign.JUST_CENTER);
                        productRate = new StringAlign(9, StringAlign.JUST_RIGHT);
                        productAmount = new StringAlign(9, StringAlign.JUST_RIGHT);
                        itemName = new StringAlign(8, StringAlign.JUST_LEFT);
                        itemTaxGst = new StringAlign(0, StringAlign.JUST_CENTER);
                        itemRate = new StringAlign(9, StringAlign.JUST_RIGHT);
                        itemAmount = new StringAlign(9, StringAlign.JUST_RIGHT);
                    }
                }

                // These defaults are used unless a company record supplies its own tax and
                // location types.
                TaxType taxType = TaxType.GST;
                LocationType locationType = LocationType.STATE;
                // The balance stays 0.0 when the purchase has no vendor uid or the vendor has no
                // ledger entry. It is read once, before printing, so every copy shows the same
                // figure.
                Double existingPartyBalance = 0.0;
                Vendor vendor = null;
                // A vendor is looked up only for a non-empty uid. Otherwise vendor stays null and
                // the receipt falls back to the vendor name stored on the purchase.
                if (purchase.getPurVendorUid() != null && !purchase.getPurVendorUid().isEmpty()) {
                    vendor = vendorService.findByUid(purchase.getPurVendorUid());
                    AccountLedger accountLedger = accountLedgerService.findPartyWithBalance(purchase.getPurVendorUid());
                    if (accountLedger != null) {
                        existingPartyBalance = accountLedger.getBalance();
                    }
                }
                // The device record is keyed by the Android secure ID, so the store shown is the
                // one linked to this device.
                String deviceId = GeneralMethods.getAndroidSecureID(mContext);
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(deviceId);
                String storeName = null, storeAddressLine1 = null, storeAddressLine2 = null, storeGstn = "";
                String city = null, state = null;
                String pinCode = null;
                String storePhone = null, storeEmail = null;
                String companyName = "", companyAddressLine1 = "", companyAddressLine2 = "";
                String companyGstn = "", bankName = "", accNo = "", iFSC = "";
                String companyTaxLabel = "", taxSuffix = "", companyLogoUri = null;
                String companyCity = null, companyState = null;
                String companyPinCode = null;
                String brandPhone = null, brandEmail = null;
                // Store and company details are found through device, then store, then company. A
                // missing link at any level leaves the defaults above: empty or null text, GST and
                // STATE.
                if (deviceInfo != null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        pinCode = store.getPinCode();
                        storeName = store.getName();
                        storeAddressLine1 = store.getAddressLine1();
                        storeAddressLine2 = store.getAddressLine2();
                        storeGstn = store.getStoreGSTNumber();
                        city = store.getCity();
                        state = store.getState();
                        storePhone = store.getPhone();
                        storeEmail = store.getEmail();
                        bankName = store.getBankName() != null ? store.getBankName() : "";
                        accNo = store.getBankAccNo() != null ? store.getBankAccNo() : "";
                        iFSC = store.getBankIFSC() != null ? store.getBankIFSC() : "";
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if (company != null) {
                            companyName = company.getName();
                            companyAddressLine1 = company.getAddressLine1();
                            companyAddressLine2 = company.getAddressLine2();
                            companyGstn = company.getCompanyGSTNumber();
                            companyLogoUri = company.getLogo();
                            companyCity = company.getCity();
                            companyState = company.getState();
                            companyPinCode = company.getPinCode();
                            brandPhone = company.getBrandPhone();
                            brandEmail = company.getBrandEmail();
                            // When a company is found, its bank details replace the store's.
                            // Missing company values become empty strings rather than keeping the
                            // store values.
                            bankName = company.getBankName() != null ? company.getBankName() : "";
                            accNo = company.getBankAccNo() != null ? company.getBankAccNo() : "";
                            iFSC = company.getBankIFSC() != null ? company.getBankIFSC() : "";
                            companyTaxLabel = company.getTaxRegLabel() != null ? company.getTaxRegLabel() : "";
                            taxSuffix = company.getTaxLabel() != null ? company.getTaxLabel() : "";
                            taxType = company.getCompanyTaxType();
                            locationType = company.getCompanyLocationType();
                        }
                    }//store
                }//deviceInfo
                // An exception thrown anywhere inside this block ends the run. Later lines, later
                // copies and the drawer open are all skipped.
                try {
                    // This is the full-width separator line. It is reused between every section,
                    // so it always matches the chosen paper width.
                    String printHeader = headerAlign.format("", "-");
                    int noOfCopyPrint = SettingService.getNoOfPrint();
                    // seting is inclusive
                    Integer isInclTab = SettingService.isItemTableInclusive();
                    // Only a stored value of exactly 1 means the item table is inclusive. The same
                    // check decides the total amount at 472.
                    boolean isInclusive = isInclTab == IndicatorStatus.YES;
                    // The whole receipt, including the logo decode, is repeated for every copy,
                    // and each copy ends with its own feed and cut. The drawer opens once after
                    // the loop, even when the copy count is 0.
                    for (int copy = 0; copy < noOfCopyPrint; copy++) {
                        if (companyLogoUri != null && !companyLogoUri.isEmpty() && printCompanyLogo) {
                            // The logo is stored as a data-URI style string, so only the text
                            // after the first comma is Base64-decoded. If there is no comma,
                            // indexOf returns -1 and the +1 makes the substring start at 0, so the
                            // whole string is decoded.
                            String base64Image = companyLogoUri.substring(companyLogoUri.indexOf(",") + 1);
                            byte[] decodedString = Base64.decode(base64Image, Base64.DEFAULT);
                            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                            posPtr.printBitmap(decodedByte, 1);
                        }
                        if (companyName != null && !companyName.isEmpty() && printCompanyName)
                            posPtr.printText(companyName + "\r\n", 1, 8, 0x10);
                        if (storeName != null && !storeName.isEmpty() && printStoreName)
                            posPtr.printText(storeName + "\r\n", 1, 8, 0);
                        // Company details take priority. When the company-address flag is on, the
                        // store address is never printed, even if every company field is empty.
                        // The same priority applies to contact, email and GSTIN.
                        if (printCompanyAddress) {
                            if (companyAddressLine1 != null && !companyAddressLine1.isEmpty())
                                posPtr.printText(companyAddressLine1 + "\r\n", 1, 0, 0);
                            if (companyAddressLine2 != null && !companyAddressLine2.isEmpty())
                                posPtr.printText(companyAddressLine2 + "\r\n", 1, 0, 0);
                            if (companyCity != null && !companyCity.isEmpty())
                                posPtr.printText(companyCity + "\r\n", 1, 0, 0);
                            if (companyState != null && !companyState.isEmpty())
                                posPtr.printText(companyState + "\r\n", 1, 0, 0);
                            if (companyPinCode != null && !companyPinCode.isEmpty())
                                posPtr.printText(companyPinCode + "\r\n", 1, 0, 0);
                        } else if (printStoreAddress) {
                            if (storeAddressLine1 != null && !storeAddressLine1.isEmpty())
                                posPtr.printText(storeAddressLine1 + "\r\n", 1, 0, 0);
                            if (storeAddressLine2 != null && !storeAddressLine2.isEmpty())
                                posPtr.printText(storeAddressLine2 + "\r\n", 1, 0, 0);
                            if (city != null && !city.isEmpty())
                                posPtr.printText(city + "\r\n", 1, 0, 0);
                            if (state != null && !state.isEmpty())
                                posPtr.printText(state + "\r\n", 1, 0, 0);
                            if (pinCode != null && !pinCode.isEmpty())
                                posPtr.printText(pinCode + "\r\n", 1, 0, 0);
                        }
                        if (printCompanyContact) {
                            if (brandPhone != null && !brandPhone.isEmpty())
                                posPtr.printText(brandPhone + "\r\n", 1, 0, 0);
                        } else if (printStoreContact) {
                            if (storePhone != null && !storePhone.isEmpty())
                                posPtr.printText(storePhone + "\r\n", 1, 0, 0);
                        }
                        if (printCompanyEmail) {
                            if (brandEmail != null && !brandEmail.isEmpty())
                                posPtr.printText(brandEmail + "\r\n", 1, 0, 0);
                        } else if (printStoreEmail) {
                            if (storeEmail != null && !storeEmail.isEmpty())
                                posPtr.printText(storeEmail + "\r\n", 1, 0, 0);
                        }
                        String gst = "";
                        // The registration label depends on the tax type: "GSTIN" for GST, the
                        // company's own label for GST_GLOBAL, and "TRN" for any other type. A
                        // missing number still prints the label followed by an empty value.
                        if (taxType.equals(TaxType.GST)) {
                            if (printCompanyGstin) {
                                gst += "GSTIN : " + (companyGstn == null ? "" : companyGstn);
                            } else if (printStoreGstin) {
                                gst += "GSTIN : " + (storeGstn == null ? "" : storeGstn);
                            }
                        } else if (taxType.equals(TaxType.GST_GLOBAL)) {
                            if (printCompanyGstin) {
                                gst += companyTaxLabel + " : " + (companyGstn == null ? "" : companyGstn);
                            } else if (printStoreGstin) {
                                gst += companyTaxLabel + " : " + (storeGstn == null ? "" : storeGstn);
                            }
                        } else {
                            if (printCompanyGstin) {
                                gst += "TRN : " + (companyGstn == null ? "" : companyGstn);
                            } else if (printStoreGstin) {
                                gst += "TRN : " + (storeGstn == null ? "" : storeGstn);
                            }
                        }
                        final String gstWithoutHTML = gst;
                        if (gstWithoutHTML != null && !gstWithoutHTML.isEmpty())
                            posPtr.printText(gstWithoutHTML + "\r\n", 1, 0, 0);

                        // The document title comes from the purchase-header setting, which
                        // defaults to "PURCHASE".
                        posPtr.printText(purchaseHeader + "\r\n", 1, 0, 0);
                        String infirstColumn = "";
                        infirstColumn += "Inv.No:" + (purchase.getPurNumber() == null ? "" : purchase.getPurNumber());
                        // The stored date is parsed with the pattern yyyy-MM-dd'T'HH:mm:ss. Here
                        // only the day part is shown; the time goes on the next line.
                        String inSecondColumn = "Date:" + GeneralMethods.convertDateFormat(purchase.getPurDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy");
                        // The invoice number and date each fill half of the line, so together they
                        // span the full width.
                        infirstColumn = groupCol1.format(infirstColumn, null);
                        inSecondColumn = groupCol2.format(inSecondColumn, null);
                        String middleInvoice = infirstColumn + inSecondColumn;
                        posPtr.printText(middleInvoice + "\r\n", 0, 0, 0);
                        // The time is printed in 12-hour form with an AM/PM marker, right-aligned
                        // on its own line.
                        String billDateCoulum = invoiceHeaderAlign.format(GeneralMethods.convertDateFormat(purchase.getPurDate(), "yyyy-MM-dd'T'HH:mm:ss", "hh:mm aa"), null);
                        posPtr.printText(billDateCoulum + "\r\n", 0, 0, 0);
                        String vendorString = "";
                        String vendorAddress = "";
                        String vendorPhone = "";
                        String vendorTaxid = "";
                        if (vendor != null) {
                            vendorString = "Vendor: " + vendor.getVenName();
                            vendorAddress += "";
                            vendorAddress += (vendor.getVenAddressLine1() != null && !vendor.getVenAddressLine1().isEmpty()) ? vendor.getVenAddressLine1() + ", " : "";
                            vendorAddress += (vendor.getVenAddressLine2() != null && !vendor.getVenAddressLine2().isEmpty()) ? vendor.getVenAddressLine2() + ", " : "";
                            vendorAddress += (vendor.getVenCity() != null && !vendor.getVenCity().isEmpty()) ? vendor.getVenCity() + ", " : "";
                            vendorAddress += (vendor.getVenPinCode() != null && !vendor.getVenPinCode().isEmpty()) ? vendor.getVenPinCode() + ", " : " ";
                            // The "Ph: " prefix is always set for a known vendor, so the phone
                            // line prints even when the vendor has no phone.
                            vendorPhone = "Ph: " + (vendor.getVenPhone() != null && !vendor.getVenPhone().isEmpty() ? vendor.getVenPhone() : "");
                            // The tax-id label is always non-empty for a known vendor. Only
                            // printPartyGstin decides whether the line prints, even when the
                            // vendor has no registration number.
                            if (taxType.equals(TaxType.GST)) {
                                vendorTaxid += "GSTIN: ";
                            } else if (taxType.equals(TaxType.GST_GLOBAL)) {
                                vendorTaxid += companyTaxLabel + " : ";
                            } else {
                                vendorTaxid += "TRN : ";
                            }
                            vendorTaxid += vendor.getVenTaxRegNo() != null && !vendor.getVenTaxRegNo().isEmpty() ? vendor.getVenTaxRegNo() : "";

                        } else {
                            // Without a vendor record, only the name stored on the purchase is
                            // shown. Address, phone and tax id stay empty, so their lines are
                            // skipped.
                            vendorString = "Vendor: " + (purchase.getPurVendorName() == null || purchase.getPurVendorName().isEmpty() ? "" : purchase.getPurVendorName());
                        }
                        posPtr.printText(textAlign.format(vendorString, null) + "\r\n", 0, 0, 0);
                        if (vendorAddress != null && !vendorAddress.isEmpty())
                            posPtr.printText(textAlign.format(vendorAddress, null) + "\r\n", 0, 0, 0);
                        if (vendorPhone != null && !vendorPhone.isEmpty())
                            posPtr.printText(textAlign.format(vendorPhone, null) + "\r\n", 0, 0, 0);
                        if (vendorTaxid != null && !vendorTaxid.isEmpty() && printPartyGstin)
                            posPtr.printText(textAlign.format(vendorTaxid, null) + "\r\n", 0, 0, 0);
                        posPtr.printText(printHeader + "\r\n", 0, 0, 0);
                        String firstColumn = "";
                        // The header row must use the same column objects and widths as the item
                        // rows below, or the columns will not line up. In the tax column,
                        // GST_GLOBAL uses the company's tax suffix as its title, and any type
                        // other than GST gets "VAT".
                        if (enableCompositScheme) {
                            firstColumn += productName.format("ITEM", null);
                            firstColumn += productQty.format("QTY", null);
                            firstColumn += productRate.format("PRICE", null);
                            firstColumn += productAmount.format("AMOUNT", null);
                        } else {
                            firstColumn += productName.format("ITEM", null);
                            firstColumn += productTax.format(taxType.equals(TaxType.GST) ? "GST" : (taxType.equals(TaxType.GST_GLOBAL)) ? taxSuffix : "VAT", null);
                            firstColumn += productQty.format("QTY", null);
                            firstColumn += productRate.format("PRICE", null);
                            firstColumn += productAmount.format("AMOUNT", null);
                        }
                        posPtr.printText(firstColumn + "\r\n", 0, 0, 0);
                        posPtr.printText(printHeader + "\r\n", 0, 0, 0);
                        Double totalQty = 0.0;
                        // Net amounts are summed per tax percent to build the tax breakdown. For
                        // example, two items at 18.0 with net amounts 100 and 50 plus one item at
                        // 5.0 with 40 give {18.0=150.0, 5.0=40.0}. Keys are exact Double values,
                        // so rates that differ in any digit make separate rows. HashMap does not
                        // fix an iteration order, so breakdown rows may appear in any order.
                        HashMap<Double, Double> taxGroupMap = new HashMap<>();
                        for (PurchaseLineItem item : purchase.getPurchaseLineItems()) {
                            Product product = productService.findByUid(item.getPulItemUid());

                            Double price = item.getPulRate() == null ? 0.0 : item.getPulRate();
                            Double discount = item.getPulDiscountPer() == null ? 0.0 : item.getPulDiscountPer();
                            Double gstPer = item.getPulTaxPer() == null ? 0.0 : item.getPulTaxPer();
                            Double kFCessPer = item.getPulKFCessPer() == null ? 0.0 : item.getPulKFCessPer();
                            Double cessPer = item.getPulCessPer() == null ? 0.0 : item.getPulCessPer();
                            Double addCessRate = item.getPulAddCessRate() == null ? 0.0 : item.getPulAddCessRate();
                            Double total = 0.0;
                            if (taxGroupMap.containsKey(gstPer)) {
                                total = taxGroupMap.get(gstPer);
                            }
                            taxGroupMap.put(gstPer, total + (item.getPulNetAmount() == null ? 0.0 : item.getPulNetAmount()));
                            totalQty += item.getPulQty();
                            double taxPer = (gstPer + kFCessPer + cessPer);
                            double cess = 0.0;
                            String pRate;
                            String amount;
                            // Only the rate column depends on the inclusive setting: it shows the
                            // net price when inclusive and the gross price otherwise. The amount
                            // column is the item amount in both modes.
                            if (isInclusive) {
                                Double netPrice = GeneralMethods.getNetPrice(mContext, price, discount, gstPer, item.getPulTaxIncl(), kFCessPer, cessPer, addCessRate);
                                pRate = GeneralMethods.formatNumber(mContext, netPrice);
                                amount = GeneralMethods.formatNumber(mContext, item.getPulAmount());
                            } else {
                                Double basePrice = GeneralMethods.getGrossPrice(mContext, price, discount, gstPer, item.getPulTaxIncl(), kFCessPer, cessPer, addCessRate);
                                pRate = GeneralMethods.formatNumber(mContext, basePrice);
                                amount = GeneralMethods.formatNumber(mContext, item.getPulAmount());
                            }
                            String secondColumn = "";
                            String defString = "";
                            if (enableCompositScheme) {
                                // The figures row leaves the name cell blank so the numbers line
                                // up under the header. The item name itself was already printed on
                                // the full-width line above.
                                defString = itemName.format("", null);
                                defString += itemQty.format(item.getPulQty().toString(), null);
                                defString += itemRate.format(pRate, null);
                                defString += itemAmount.format(amount, null);
                            } else {
                                defString = itemName.format("", null);
                                // The tax cell shows the raw percent with "%" appended, so 18.0
                                // prints as "18.0%".
                                defString += itemTaxGst.format(item.getPulTaxPer().toString() + "%", null);
                                defString += itemQty.format(item.getPulQty().toString(), null);
                                defString += itemRate.format(pRate, null);
                                defString += itemAmount.format(amount, null);
                            }
                            secondColumn += defString;
                            // Optional regional name, code and HSN lines follow the item name.
                            // Each prints only when its flag is on and the product value is
                            // non-empty.
                            posPtr.printText(textAlign.format(item.getPulItemName(), null) + "\r\n", 0, 0, 0);
                            if (printRegionalName) {
                                if (product.getRegionalName() != null && !product.getRegionalName().isEmpty())
                                    posPtr.printText(textAlign.format(product.getRegionalName(), null) + "\r\n", 0, 0, 0);
                            }
                            if (printItemCode) {
                                if (product.getCode() != null && !product.getCode().isEmpty())
                                    posPtr.printText(textAlign.format("Code: " + product.getCode(), null) + "\r\n", 0, 0, 0);
                            }

                            if (printHSNCode) {
                                if (product.getHsnCode() != null && !product.getHsnCode().isEmpty())
                                    posPtr.printText(textAlign.format("HSN: " + product.getHsnCode(), null) + "\r\n", 0, 0, 0);
                            }
                            posPtr.printText(secondColumn + "\r\n", 0, 0, 0);
                        }
                        posPtr.printText(printHeader + "\r\n", 0, 0, 0);
                        // The total row shows the purchase amount when the table is inclusive and
                        // the net amount otherwise. This matches the rate column choice made per
                        // item.
                        String tamount = isInclTab == IndicatorStatus.YES ? GeneralMethods.formatNumber(mContext, purchase.getPurAmount()) : GeneralMethods.formatNumber(mContext, purchase.getPurNetAmount());
                        String total_qty = GeneralMethods.formatNumber(mContext, totalQty);
                        String lastRow = "";
                        // The three total-row widths add up to the full line width for each paper
                        // size.
                        lastRow += lastRowCol1.format("Total", null);
                        lastRow += lastRowQty.format(total_qty, null);
                        lastRow += lastRowAmount.format(tamount, null);
                        posPtr.printText(lastRow + "\r\n", 0, 0, 0);
                        posPtr.printText(printHeader + "\r\n", 0, 0, 0);
                        // The tax breakdown is only possible outside the composite scheme. The
                        // closing separator prints there even when tax details are turned off.
                        if (!enableCompositScheme) {
                            if (printTaxDetails) {
                                // The breakdown header reuses the item amount width for both the
                                // Gross and Tax cells, so its values line up with the rows printed
                                // below.
                                String taxString = " ";
                                taxString += itemAmount.format("Gross", null);
                                taxString += itemAmount.format("Tax", null);
                                posPtr.printText(taxString + "\r\n", 2, 0, 0);

                                for (Map.Entry<Double, Double> pair : taxGroupMap.entrySet()) {
                                    Double key = Double.valueOf(pair.getKey().toString());
                                    Double gross = Double.valueOf(pair.getValue().toString());
                                    double taxableAmount = gross;
                                    if (taxType.equals(TaxType.GST)) {
                                        Double tax = key / 2;
                                        Double tax2 = key / 2;
                                        Double taxAmount = (taxableAmount * (tax / 100));
                                        Double taxAmount2 = (taxableAmount * (tax2 / 100));
                                        String key3 = "";
                                        String gMapKey = "";
                                        if (locationType.equals(LocationType.STATE)) {
                                            key3 = "CGST@" + tax + "%";
                                            gMapKey = "SGST@" + tax2 + "%";
                                        } else {
                                            key3 = "CGST@" + tax + "%";
                                            gMapKey = "UTGST@" + tax2 + "%";
                                        }
                                        String taxGroup = key3 + " ";
                                        taxGroup += itemAmount.format(GeneralMethods.formatNumber(mContext, taxableAmount), null);
                                        taxGroup += itemAmount.format(GeneralMethods.formatNumber(mContext, taxAmount), null);
                                        String taxGroup2 = gMapKey + " ";
                                        taxGroup2 += itemAmount.format(GeneralMethods.formatNumber(mContext, taxableAmount), null);
                                        taxGroup2 += itemAmount.format(GeneralMethods.formatNumber(mContext, taxAmount2), null);
                                        posPtr.printText(taxGroup + "\r\n", 2, 0, 0);
                                        posPtr.printText(taxGroup2 + "\r\n", 2, 0, 0);
                                    } else if (taxType.equals(TaxType.GST_GLOBAL)) {
                                        // GST_GLOBAL prints a single line labelled with the
                                        // company's tax suffix. Both location branches build the
                                        // same label. For example, 5.0 on 40 gives a tax of 2.0.
                                        Double taxAmount = (taxableAmount * (key / 100));
                                        String key3 = "";
                                        if (locationType.equals(LocationType.STATE)) {
                                            key3 = taxSuffix + "@" + key + "%";
                                        } else {
                                            key3 = taxSuffix + "@" + key + "%";
                                        }
                                        String taxGroup = key3 + " ";
                                        taxGroup += itemAmount.format(GeneralMethods.formatNumber(mContext, taxableAmount), null);
                                        taxGroup += itemAmount.format(GeneralMethods.formatNumber(mContext, taxAmount), null);
                                        posPtr.printText(taxGroup + "\r\n", 2, 0, 0);
                                    } else {
                                        // Any tax type other than GST and GST_GLOBAL is labelled
                                        // VAT in the breakdown, and the full rate is applied to
                                        // the summed net amount.
                                        Double taxAmount = (taxableAmount * (key / 100));
                                        String key3 = "";
                                        key3 = "VAT@" + key + "%";
                                        String taxGroup = key3 + " ";
                                        taxGroup += itemAmount.format(GeneralMethods.formatNumber(mContext, taxableAmount), null);
                                        taxGroup += itemAmount.format(GeneralMethods.formatNumber(mContext, taxAmount), null);
                                        posPtr.printText(taxGroup + "\r\n", 2, 0, 0);
                                    }

                                }
                            }
                            posPtr.printText(printHeader + "\r\n", 0, 0, 0);
                        }
                        String paycStr = "";

                        // The summary block depends on the mode. Composite has no cess lines. GST
                        // and GST_GLOBAL add KF cess and cess. VAT adds gross, total before VAT,
                        // VAT amount and VAT-inclusive lines. Any other type uses the last branch.
                        // The bill amount line is always printed.
                        if (enableCompositScheme) {
                            if (showDiscount) {
                                String disc = "Discount: " + GeneralMethods.formatNumber(mContext, (purchase.getPurDiscount() == null ? 0.0 : purchase.getPurDiscount()));
                                disc = invoiceHeaderAlign.format(disc, null);
                                posPtr.printText(disc + "\r\n", 0, 0, 0);
                            }
                            if (showBillDiscount) {
                                String billDisc = "Bill Discount : " + GeneralMethods.formatNumber(mContext, (purchase.getPurBillDiscount()));
                                billDisc = invoiceHeaderAlign.format(billDisc, null);
                                posPtr.printText(billDisc + "\r\n", 0, 0, 0);
                            }
                            if (showOtherExp) {
                                String ohtExp = "Other Expense: " + GeneralMethods.formatNumber(mContext, (purchase.getPurOtherExpense()));
                                ohtExp = invoiceHeaderAlign.format(ohtExp, null);
                                posPtr.printText(ohtExp + "\r\n", 0, 0, 0);
                            }
                            if (showFreightChg) {
                                String FrieghTChg = "Freight Charge: " + GeneralMethods.formatNumber(mContext, (purchase.getPurFreightCharge()));
                                FrieghTChg = invoiceHeaderAlign.format(FrieghTChg, null);
                                posPtr.printText(FrieghTChg + "\r\n", 0, 0, 0);
                            }
                            if (showRoundOff) {
                                String roundedOff = "Round Off : " + GeneralMethods.formatNumber(mContext, (purchase.getPurRoundOff()));
                                roundedOff = invoiceHeaderAlign.format(roundedOff, null);
                                posPtr.printText(roundedOff + "\r\n", 0, 0, 0);
                            }
                            String totalBilAmt = "Bill Amount : " + GeneralMethods.formatNumber(mContext, (purchase.getPurTotalAmount())) + paycStr;
                            totalBilAmt = invoiceHeaderAlign.format(totalBilAmt, null);
                            posPtr.printText(totalBilAmt + "\r\n", 0, 0, 0);
                        } else {//not composite
                            if (taxType.equals(TaxType.GST) || taxType.equals(TaxType.GST_GLOBAL)) {
                                if (showDiscount) {
                                    String billAmount = "Discount: " + GeneralMethods.formatNumber(mContext, (purchase.getPurDiscount() == null ? 0.0 : purchase.getPurDiscount()));
                                    billAmount = invoiceHeaderAlign.format(billAmount, null);
                                    posPtr.printText(billAmount + "\r\n", 0, 0, 0);
                                }
                                if (enableKFCess) {
                                    String billAmount = "KFCess: " + GeneralMethods.formatNumber(mContext, (purchase.getPurKFCessAmount() == null ? 0.0 : purchase.getPurKFCessAmount()));
                                    billAmount = invoiceHeaderAlign.format(billAmount, null);
                                    posPtr.printText(billAmount + "\r\n", 0, 0, 0);
                                }
                                // One cess flag controls both the cess amount line and the
                                // additional cess line.
                                if (enableCess) {
                                    String reducedCess = "Cess Amt: " + GeneralMethods.formatNumber(mContext, (purchase.getPurCessAmount() == null ? 0.0 : purchase.getPurCessAmount()));
                                    reducedCess = invoiceHeaderAlign.format(reducedCess, null);
                                    posPtr.printText(reducedCess + "\r\n", 0, 0, 0);
                                    String addcess = "Add Cess: " + GeneralMethods.formatNumber(mContext, (purchase.getPurAddCessAmount() == null ? 0.0 : purchase.getPurAddCessAmount()));
                                    addcess = invoiceHeaderAlign.format(addcess, null);
                                    posPtr.printText(addcess + "\r\n", 0, 0, 0);
                                }
                                if (showBillDiscount) {
                                    String billDisc = "Bill Discount : " + GeneralMethods.formatNumber(mContext, (purchase.getPurBillDiscount()));
                                    billDisc = invoiceHeaderAlign.format(billDisc, null);
                                    posPtr.printText(billDisc + "\r\n", 0, 0, 0);
                                }
                                if (showOtherExp) {
                                    String ohtExp = "Other Expense: " + GeneralMethods.formatNumber(mContext, (purchase.getPurOtherExpense()));
                                    ohtExp = invoiceHeaderAlign.format(ohtExp, null);
                                    posPtr.printText(ohtExp + "\r\n", 0, 0, 0);
                                }
                                if (showFreightChg) {
                                    String FrieghTChg = "Freight Charge: " + GeneralMethods.formatNumber(mContext, (purchase.getPurFreightCharge()));
                                    FrieghTChg = invoiceHeaderAlign.format(FrieghTChg, null);
                                    posPtr.printText(FrieghTChg + "\r\n", 0, 0, 0);
                                }
                                if (showRoundOff) {
                                    String roundedOff = "Round Off : " + GeneralMethods.formatNumber(mContext, (purchase.getPurRoundOff()));
                                    roundedOff = invoiceHeaderAlign.format(roundedOff, null);
                                    posPtr.printText(roundedOff + "\r\n", 0, 0, 0);
                                }
                                String totalBilAmt = "Bill Amount : " + GeneralMethods.formatNumber(mContext, (purchase.getPurTotalAmount())) + paycStr;
                                totalBilAmt = invoiceHeaderAlign.format(totalBilAmt, null);
                                posPtr.printText(totalBilAmt + "\r\n", 0, 0, 0);
                            } else if (taxType.equals(TaxType.VAT)) {
                                if (showGrossAmount) {
                                    String grossAmt = "Gross Amount: " + GeneralMethods.formatNumber(mContext, (purchase.getPurGrossAmount()));
                                    grossAmt = invoiceHeaderAlign.format(grossAmt, null);
                                    posPtr.printText(grossAmt + "\r\n", 0, 0, 0);
                                }
                                if (showDiscount) {
                                    String disc = "Discount: " + GeneralMethods.formatNumber(mContext, (purchase.getPurDiscount() == null ? 0.0 : purchase.getPurDiscount()));
                                    disc = invoiceHeaderAlign.format(disc, null);
                                    posPtr.printText(disc + "\r\n", 0, 0, 0);
                                }
                                // These three VAT lines are printed regardless of any display
                                // setting.
                                String totalBefTax = "Total Before VAT : " + GeneralMethods.formatNumber(mContext, (purchase.getPurNetAmount()));
                                totalBefTax = invoiceHeaderAlign.format(totalBefTax, null);
                                posPtr.printText(totalBefTax + "\r\n", 0, 0, 0);
                                String taxamt = "VAT Amount : " + GeneralMethods.formatNumber(mContext, (purchase.getPurTaxAmount()));
                                taxamt = invoiceHeaderAlign.format(taxamt, null);
                                posPtr.printText(taxamt + "\r\n", 0, 0, 0);
                                if (enableKFCess) {
                                    String billAmount = "KFCess: " + GeneralMethods.formatNumber(mContext, (purchase.getPurKFCessAmount() == null ? 0.0 : purchase.getPurKFCessAmount()));
                                    billAmount = invoiceHeaderAlign.format(billAmount, null);
                                    posPtr.printText(billAmount + "\r\n", 0, 0, 0);
                                }
                                if (enableCess) {
                                    String reducedCess = "Cess Amt: " + GeneralMethods.formatNumber(mContext, (purchase.getPurCessAmount() == null ? 0.0 : purchase.getPurCessAmount()));
                                    reducedCess = invoiceHeaderAlign.format(reducedCess, null);
                                    posPtr.printText(reducedCess + "\r\n", 0, 0, 0);
                                    String addcess = "Add Cess: " + GeneralMethods.formatNumber(mContext, (purchase.getPurAddCessAmount() == null ? 0.0 : purchase.getPurAddCessAmount()));
                                    addcess = invoiceHeaderAlign.format(addcess, null);
                                    posPtr.printText(addcess + "\r\n", 0, 0, 0);
                                }
                                // The VAT-inclusive line sits before the bill-level discount,
                                // expense, freight and round-off lines.
                                String vatIncTax = "VAT Inclusive Amount : " + GeneralMethods.formatNumber(mContext, (purchase.getPurAmount()));
                                vatIncTax = invoiceHeaderAlign.format(vatIncTax, null);
                                posPtr.printText(vatIncTax + "\r\n", 0, 0, 0);
                                if (showBillDiscount) {
                                    String billDisc = "Bill Discount : " + GeneralMethods.formatNumber(mContext, (purchase.getPurBillDiscount()));
                                    billDisc = invoiceHeaderAlign.format(billDisc, null);
                                    posPtr.printText(billDisc + "\r\n", 0, 0, 0);
                                }
                                if (showOtherExp) {
                                    String ohtExp = "Other Expense: " + GeneralMethods.formatNumber(mContext, (purchase.getPurOtherExpense()));
                                    ohtExp = invoiceHeaderAlign.format(ohtExp, null);
                                    posPtr.printText(ohtExp + "\r\n", 0, 0, 0);
                                }
                                if (showFreightChg) {
                                    String FrieghTChg = "Freight Charge: " + GeneralMethods.formatNumber(mContext, (purchase.getPurFreightCharge()));
                                    FrieghTChg = invoiceHeaderAlign.format(FrieghTChg, null);
                                    posPtr.printText(FrieghTChg + "\r\n", 0, 0, 0);
                                }
                                if (showRoundOff) {
                                    String roundedOff = "Round Off : " + GeneralMethods.formatNumber(mContext, (purchase.getPurRoundOff()));
                                    roundedOff = invoiceHeaderAlign.format(roundedOff, null);
                                    posPtr.printText(roundedOff + "\r\n", 0, 0, 0);
                                }
                                String totalBilAmt = "Bill Amount : " + GeneralMethods.formatNumber(mContext, (purchase.getPurTotalAmount())) + paycStr;
                                totalBilAmt = invoiceHeaderAlign.format(totalBilAmt, null);
                                posPtr.printText(totalBilAmt + "\r\n", 0, 0, 0);
                            } else {//NONE
                                if (showDiscount) {
                                    String disc = "Discount: " + GeneralMethods.formatNumber(mContext, (purchase.getPurDiscount() == null ? 0.0 : purchase.getPurDiscount()));
                                    disc = invoiceHeaderAlign.format(disc, null);
                                    posPtr.printText(disc + "\r\n", 0, 0, 0);
                                }
                                if (enableKFCess) {
                                    String disc = "KFCess: " + GeneralMethods.formatNumber(mContext, (purchase.getPurKFCessAmount() == null ? 0.0 : purchase.getPurKFCessAmount()));
                                    disc = invoiceHeaderAlign.format(disc, null);
                                    posPtr.printText(disc + "\r\n", 0, 0, 0);
                                }
                                if (enableCess) {
                                    String reducedCess = "Cess Amt: " + GeneralMethods.formatNumber(mContext, (purchase.getPurCessAmount() == null ? 0.0 : purchase.getPurCessAmount()));
                                    reducedCess = invoiceHeaderAlign.format(reducedCess, null);
                                    posPtr.printText(reducedCess + "\r\n", 0, 0, 0);
                                    String addcess = "Add Cess: " + GeneralMethods.formatNumber(mContext, (purchase.getPurAddCessAmount() == null ? 0.0 : purchase.getPurAddCessAmount()));
                                    addcess = invoiceHeaderAlign.format(addcess, null);
                                    posPtr.printText(addcess + "\r\n", 0, 0, 0);
                                }
                                if (showBillDiscount) {
                                    String billDisc = "Bill Discount : " + GeneralMethods.formatNumber(mContext, (purchase.getPurBillDiscount()));
                                    billDisc = invoiceHeaderAlign.format(billDisc, null);
                                    posPtr.printText(billDisc + "\r\n", 0, 0, 0);
                                }
                                if (showOtherExp) {
                                    String ohtExp = "Other Expense: " + GeneralMethods.formatNumber(mContext, (purchase.getPurOtherExpense()));
                                    ohtExp = invoiceHeaderAlign.format(ohtExp, null);
                                    posPtr.printText(ohtExp + "\r\n", 0, 0, 0);
                                }
                                if (showFreightChg) {
                                    String FrieghTChg = "Freight Charge: " + GeneralMethods.formatNumber(mContext, (purchase.getPurFreightCharge()));
                                    FrieghTChg = invoiceHeaderAlign.format(FrieghTChg, null);
                                    posPtr.printText(FrieghTChg + "\r\n", 0, 0, 0);
                                }
                                if (showRoundOff) {
                                    String roundedOff = "Round Off : " + GeneralMethods.formatNumber(mContext, (purchase.getPurRoundOff()));
                                    roundedOff = invoiceHeaderAlign.format(roundedOff, null);
                                    posPtr.printText(roundedOff + "\r\n", 0, 0, 0);
                                }
                                String totalBilAmt = "Bill Amount : " + GeneralMethods.formatNumber(mContext, (purchase.getPurTotalAmount())) + paycStr;
                                totalBilAmt = invoiceHeaderAlign.format(totalBilAmt, null);
                                posPtr.printText(totalBilAmt + "\r\n", 0, 0, 0);
                            }
                        }
                        posPtr.printText(printHeader + "\r\n", 0, 0, 0);

                        // Mode of payment: 0 = cash, 1 = card, 2 = credit, 3 = no label
                        String paymentInfo = "";
                        // Values 3 and anything outside 0 to 2 give an empty label. "Payment
                        // Mode:" is then printed with nothing after it.
                        if (purchase.getPurMOP().equals(PaymentType.CASH)) {
                            paymentInfo += "CASH";
                        } else if (purchase.getPurMOP().equals(PaymentType.CARD)) {
                            paymentInfo += "CARD";
                        } else if (purchase.getPurMOP().equals(PaymentType.CREDIT)) {
                            paymentInfo += "CREDIT";
                        } else if (purchase.getPurMOP().equals(PaymentType.MIXED)) {
                            paymentInfo += "";
                        } else {
                            paymentInfo += "";
                        }
                        if (showPymtMode) {
                            String payment_mode = "Payment Mode:" + paymentInfo;
                            posPtr.printText(payment_mode + "\r\n", 0, 0, 0);
                        }
                        if (printPartyBalance) {
                            String party_balance = "Party Balance: " + GeneralMethods.formatNumber(mContext, (existingPartyBalance));
                            posPtr.printText(party_balance + "\r\n", 0, 0, 0);
                        }
                        if (printSalesMan) {
                            String sales_man = "Sales man : " + (purchase.getUserName() == null ? "" : purchase.getUserName());
                            posPtr.printText(sales_man + "\r\n", 0, 0, 0);
                        }
                        // Narration and terms are joined by a newline. When terms are enabled, the
                        // result is never empty, so this block always prints, even if both parts
                        // are blank.
                        String narr = purchase.getPurNarration() == null ? "" : purchase.getPurNarration();
                        narr += printTermsAndConditions ? "\n" + termsAndConditions : "";
                        if (narr != null && !narr.isEmpty())
                            posPtr.printText(narr + "\r\n", 1, 0, 0);
                        // The signature block is a separator, a "For" line with the company name,
                        // two blank lines left for signing, and then the configured signature
                        // text.
                        if (printSignature) {
                            posPtr.printText(printHeader + "\r\n", 0, 0, 0);
                            String signature_text = "For " + companyName + "";
                            posPtr.printText(signature_text + "\r\n", 1, 0, 0);
                            posPtr.lineFeed(2);
                            posPtr.printText(signatureText + "\r\n", 1, 0, 0);
                        }
                        // Every copy is fed three lines and then cut, so copies come out as
                        // separate slips.
                        posPtr.lineFeed(3);
                        posPtr.cutPaper();
                    }
                    //Open cashdrawer
                    posPtr.openDrawer(0, 5, 0);
                } catch (Exception e) {
                }
            }
        });
    }

    /**************************************************************************************************
     * @NAME --> printPurchaseReturn
     * @Functionality --> prints the purchase return on a background thread
     * @param purchaseReturn
     ****************************************************************************************************/
    public void printPurchaseReturn(PurchaseReturn purchaseReturn) {
        // Printing runs on the print queue, so this method returns at once and reports nothing
        // back to the caller. Two calls run one after the other on the same printer object.
        printQueue.execute(new Runnable() {
            @Override
            public void run() {
                // isPrintHeader
                Boolean isPrintHeader = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HEADER");
                SettingService.getDevicePrinterTheme();

                /** Boolean isPrintCompanyLogo */
                Boolean isPrintCompanyLogo = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_LOGO");
                /** Boolean isPrintCompanyName */
                Boolean isPrintCompanyName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_NAME");
                /** Boolean isPrintCompanyAddress */
                Boolean isPrintCompanyAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_ADDRESS");
                /** Boolean isPrintCompanyContact */
                Boolean isPrintCompanyContact = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_CONTACT");
                /** Boolean isPrintCompanyEmail */
                Boolean isPrintCompanyEmail = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_EMAIL");
                /** Boolean isPrintCompanyBankDetails */
                Boolean isPrintCompanyBankDetails = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_BANK_INFO");
                /** Boolean isPrintCompanyGSTIN */
                Boolean isPrintCompanyGSTIN = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_GSTIN");
                /** Boolean isPrintStoreName */
                Boolean isPrintStoreName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_NAME");
                /** Boolean isPrintStoreAddress */
                Boolean isPrintStoreAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_ADDRESS");
                /** Boolean isPrintStoreContact */
                Boolean isPrintStoreContact = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_CONTACT");
                /** Boolean isPrintStoreEmail */
                Boolean isPrintStoreEmail = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_EMAIL");
                /** Boolean isPrintStoreBankDetails */
                Boolean isPrintStoreBankDetails = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_BANK_INFO");
                /** Boolean isPrintStoreGSTIN */
                Boolean isPrintStoreGSTIN = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_GSTIN");
                /** Boolean isPrintPartyGSTIN */
                Boolean isPrintPartyGSTIN = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_GSTIN");
                /** Boolean isPrintShippingAddress */
                Boolean isPrintShippingAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SHIPPING_ADDRESS");
                /** Integer adding extra rows */
                Integer printNoOfMiniRows = companySettingService.getIntegerSettingsFromMap(companySettingsMap, "PRINT_NO_OF_MINIMUM_ROWS", 0);
                /** Boolean isPrintTaxDetails */
                Boolean isPrintTaxDetails = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TAX_DETAILS");
                /** Boolean isPrintReceivedAmount */
                Boolean isPrintReceivedAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_RECEIVED_AMOUNT");
                /** Boolean isPrintBalanceAmount */
                Boolean isPrintBalanceAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BALANCE_AMOUNT");
                /** Boolean isPrintSalesMan */
                Boolean isPrintSalesMan = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SALES_MAN");
                /** Boolean isPrintPartyBalance */
                Boolean isPrintPartyBalance = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_BALANCE");
                /** Boolean isPrintItemCode */
                Boolean isPrintItemCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ITEM_CODE");
                /** Boolean isPrintItemHsn */
                Boolean isPrintItemHsn = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HSN_CODE");
                /** Boolean isPrintRegionalName */
                Boolean isPrintRegionalName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_REGIONAL_NAME");
                /** Boolean isPrintOriginalCopy */
                Boolean isPrintOriginalCopy = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ORIGINAL_DUPLICATE");
                /** Boolean isPrintTermsAndConditions */
                Boolean isPrintTermsAndConditions = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TERMS_AND_CONDITIONS");
                /** termsAndConditions */
                String termsAndConditions = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_TERMS_AND_CONDITIONS", "");
                /** Boolean isPrintSignature */
                Boolean isPrintSignature = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SIGNATURE");
                /** Signature */
                String signatureText = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SIGNATURE_TEXT", "");
                /** Boolean isPrintPaymentMode */
                Boolean isPrintPaymentMode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PAYMENT_MODE");
                /** isUseKFC */
                Boolean isUseKFC = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_KF_CESS");
                /** isUseCESS */
                Boolean isUseCESS = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_CESS");
                /** isUseCOMPOSITIONSCHEME */
                Boolean isUseCOMPOSITIONSCHEME = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_COMPOSIT_SCHEME");
                /** paper size */
                String PRINT_PAPER_SIZE = companySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");
                /** SET_HEADER */
                String headerText = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_PURCHASE_RETURN_HEADER", "PURCHASE RETURN");
                /** Boolean isPrintGrossAmount */
                Boolean isPrintGrossAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_GROSS_AMOUNT");
                /** Boolean isPrintDiscount */
                Boolean isPrintDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_DISCOUNT");
                /** Boolean isPrintBillDiscount */
                Boolean isPrintBillDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BILL_DISCOUNT");
                /** Boolean isPrintOtherExpense */
                Boolean isPrintOtherExpense = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_OTHER_EXPENSE");
                /** Boolean isPrintFreightCharge */
                Boolean isPrintFreightCharge = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_FREIGHT_CHARGE");
                /** Boolean isPrintRoundOff */
                Boolean isPrintRoundOff = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ROUND_OFF");

                // column layouts: width, justification
                StringAlign stringAlignHeader;
                StringAlign stringAlignLeft1;
                StringAlign stringAlignFooter;
                StringAlign stringAlignRight;
                StringAlign stringAlignCenter;
                StringAlign leftMiniAddress;
                StringAlign stringAlignLeft;
                StringAlign leftMiniAddress1;
                StringAlign stringAlignCenter1;
                StringAlign stringAlignFooter2;
                StringAlign itemAlignName;
                StringAlign itemAlignTax;
                StringAlign itemAlignQty;
                StringAlign stringAlignRight1;
                StringAlign stringAlignFooter1;
                StringAlign stringAlignTotal;
                StringAlign stringAlignTotalQty;
                StringAlign stringAlignTotalAmount;

                // Column widths follow the paper width: 48 characters on 80 mm, 64 on 110 mm, and
                // 32 otherwise. Each item row must add up to the full width. On 80 mm the row is
                // name 19 + tax 5 + qty 8 + price 8 + amount 8 = 48, and the totals row is 27 + 5
                // + 16 = 48. If you change one width here, rebalance the others in the same branch
                // or the printer will wrap the row.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    stringAlignHeader = new StringAlign(48, StringAlign.JUST_CENTER);
                    stringAlignLeft1 = new StringAlign(48, StringAlign.JUST_LEFT);
                    new StringAlign(36, StringAlign.JUST_CENTER);
                    stringAlignFooter = new StringAlign(48, StringAlign.JUST_RIGHT);
                    stringAlignRight = new StringAlign(24, StringAlign.JUST_LEFT);
                    stringAlignCenter = new StringAlign(24, StringAlign.JUST_RIGHT);
                    leftMiniAddress = new StringAlign(19, StringAlign.JUST_LEFT);
                    stringAlignLeft = new StringAlign(5, StringAlign.JUST_CENTER);
                    leftMiniAddress1 = new StringAlign(8, StringAlign.JUST_CENTER);
                    stringAlignCenter1 = new StringAlign(8, StringAlign.JUST_RIGHT);
                    stringAlignFooter2 = new StringAlign(8, StringAlign.JUST_RIGHT);
                    itemAlignName = new StringAlign(19, StringAlign.JUST_LEFT);
                    itemAlignTax = new StringAlign(5, StringAlign.JUST_CENTER);
                    itemAlignQty = new StringAlign(8, StringAlign.JUST_CENTER);
                    stringAlignRight1 = new StringAlign(8, StringAlign.JUST_RIGHT);
                    stringAlignFooter1 = new StringAlign(8, StringAlign.JUST_RIGHT);
                    stringAlignTotal = new StringAlign(27, StringAlign.JUST_LEFT);
                    stringAlignTotalQty = new StringAlign(5, StringAlign.JUST_CENTER);
                    stringAlignTotalAmount = new StringAlign(16, StringAlign.JUST_RIGHT);
                    new StringAlign(32, StringAlign.JUST_LEFT);
                    // The composition scheme has no tax column, so its width becomes 0 and the
                    // space goes to the name and the money columns. On 80 mm that gives 20 + 0 + 8
                    // + 10 + 10 = 48, which still fills the line.
                    if(isUseCOMPOSITIONSCHEME) {
                        leftMiniAddress = new StringAlign(20, StringAlign.JUST_LEFT);
                        stringAlignLeft = new StringAlign(0, StringAlign.JUST_CENTER);
                        stringAlignCenter1 = new StringAlign(10, StringAlign.JUST_RIGHT);
                        stringAlignFooter2 = new StringAlign(10, StringAlign.JUST_RIGHT);
                        itemAlignName = new StringAlign(20, StringAlign.JUST_LEFT);
                        itemAlignTax = new StringAlign(0, StringAlign.JUST_CENTER);
                        stringAlignRight1 = new StringAlign(10, StringAlign.JUST_RIGHT);
                        stringAlignFooter1 = new StringAlign(10, StringAlign.JUST_RIGHT);
                    }
                }
                else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    stringAlignHeader = new StringAlign(64, StringAlign.JUST_CENTER);
                    stringAlignLeft1 = new StringAlign(64, StringAlign.JUST_LEFT);
                    new StringAlign(56, StringAlign.JUST_CENTER);
                    stringAlignFooter = new StringAlign(64, StringAlign.JUST_RIGHT);
                    stringAlignRight = new StringAlign(32, StringAlign.JUST_LEFT);
                    stringAlignCenter = new StringAlign(32, StringAlign.JUST_RIGHT);
                    leftMiniAddress = new StringAlign(26, StringAlign.JUST_LEFT);
                    leftMiniAddress1 = new StringAlign(10, StringAlign.JUST_CENTER);
                    stringAlignLeft = new StringAlign(8, StringAlign.JUST_CENTER);
                    stringAlignCenter1 = new StringAlign(10, StringAlign.JUST_RIGHT);
                    stringAlignFooter2 = new StringAlign(10, StringAlign.JUST_RIGHT);
                    itemAlignName = new StringAlign(26, StringAlign.JUST_LEFT);
                    itemAlignQty = new StringAlign(10, StringAlign.JUST_CENTER);
                    itemAlignTax = new StringAlign(8, StringAlign.JUST_CENTER);
                    stringAlignRight1 = new StringAlign(10, StringAlign.JUST_RIGHT);
                    stringAlignFooter1 = new StringAlign(10, StringAlign.JUST_RIGHT);
                    stringAlignTotal = new StringAlign(36, StringAlign.JUST_LEFT);
                    stringAlignTotalQty = new StringAlign(8, StringAlign.JUST_CENTER);
                    stringAlignTotalAmount = new StringAlign(20, StringAlign.JUST_RIGHT);
                    new StringAlign(20, StringAlign.JUST_LEFT);

                    // The same rebalancing for 110 mm: 34 + 0 + 10 + 10 + 10 = 64. Without
                    // composition the row is 26 + 8 + 10 + 10 + 10 = 64, and the totals row is 36
                    // + 8 + 20 = 64.
                    if(isUseCOMPOSITIONSCHEME) {
                        leftMiniAddress = new StringAlign(34, StringAlign.JUST_LEFT);
                        stringAlignLeft = new StringAlign(0, StringAlign.JUST_CENTER);
                        stringAlignCenter1 = new StringAlign(10, StringAlign.JUST_RIGHT);
                        stringAlignFooter2 = new StringAlign(10, StringAlign.JUST_RIGHT);
                        itemAlignName = new StringAlign(34, StringAlign.JUST_LEFT);
                        itemAlignTax = new StringAlign(0, StringAlign.JUST_CENTER);
                        stringAlignRight1 = new StringAlign(10, StringAlign.JUST_RIGHT);
                        stringAlignFooter1 = new StringAlign(10, StringAlign.JUST_RIGHT);
                    }
                } else {
                    stringAlignHeader = new StringAlign(32, StringAlign.JUST_CENTER);
                    stringAlignLeft1 = new StringAlign(32, StringAlign.JUST_LEFT);
                    new StringAlign(24, StringAlign.JUST_CENTER);
                    stringAlignFooter = new StringAlign(32, StringAlign.JUST_RIGHT);
                    stringAlignRight = new StringAlign(16, StringAlign.JUST_LEFT);
                    stringAlignCenter = new StringAlign(16, StringAlign.JUST_RIGHT);
                    leftMiniAddress = new StringAlign(5, StringAlign.JUST_LEFT);
                    stringAlignLeft = new StringAlign(5, StringAlign.JUST_CENTER);
                    leftMiniAddress1 = new StringAlign(6, StringAlign.JUST_CENTER);
                    stringAlignCenter1 = new StringAlign(8, StringAlign.JUST_RIGHT);
                    stringAlignFooter2 = new StringAlign(8, StringAlign.JUST_RIGHT);
                    itemAlignName = new StringAlign(5, StringAlign.JUST_LEFT);
                    itemAlignTax = new StringAlign(5, StringAlign.JUST_CENTER);
                    itemAlignQty = new StringAlign(6, StringAlign.JUST_CENTER);
                    stringAlignRight1 = new StringAlign(8, StringAlign.JUST_RIGHT);
                    stringAlignFooter1 = new StringAlign(8, StringAlign.JUST_RIGHT);
                    stringAlignTotal = new StringAlign(10, StringAlign.JUST_LEFT);
                    stringAlignTotalQty = new StringAlign(6, StringAlign.JUST_CENTER);
                    stringAlignTotalAmount = new StringAlign(16, StringAlign.JUST_RIGHT);
                    new StringAlign(16, StringAlign.JUST_LEFT);
                    // On narrow paper the name column is only 5 or 8 wide. This works because the
                    // item name is printed on its own full-width line above each row. Composition
                    // gives 8 + 0 + 6 + 9 + 9 = 32; otherwise 5 + 5 + 6 + 8 + 8 = 32, and the
                    // totals row is 10 + 6 + 16 = 32.
                    if(isUseCOMPOSITIONSCHEME) {
                        leftMiniAddress = new StringAlign(8, StringAlign.JUST_LEFT);
                        stringAlignLeft = new StringAlign(0, StringAlign.JUST_CENTER);
                        stringAlignCenter1 = new StringAlign(9, StringAlign.JUST_RIGHT);
                        stringAlignFooter2 = new StringAlign(9, StringAlign.JUST_RIGHT);
                        itemAlignName = new StringAlign(8, StringAlign.JUST_LEFT);
                        itemAlignTax = new StringAlign(0, StringAlign.JUST_CENTER);
                        stringAlignRight1 = new StringAlign(9, StringAlign.JUST_RIGHT);
                        stringAlignFooter1 = new StringAlign(9, StringAlign.JUST_RIGHT);
                    }
                }

                // These defaults apply when no device, store or company is found: GST labels and
                // the CGST/SGST split.
                TaxType taxType = TaxType.GST;
                LocationType locationType = LocationType.STATE;
                Double balanceAmount = 0.0;
                Vendor vendor = null;
                // The vendor and balance are looked up only for a non-empty vendor uid. Without a
                // ledger entry the printed party balance stays 0.0.
                if(purchaseReturn.getPrrVendorUid() != null && !purchaseReturn.getPrrVendorUid().isEmpty()) {
                    vendor = vendorService.findByUid(purchaseReturn.getPrrVendorUid());
                    AccountLedger ledger = accountLedgerService.findPartyWithBalance(purchaseReturn.getPrrVendorUid());
                    if(ledger != null) {
                        balanceAmount = ledger.getBalance();
                    }
                }
                // The store and company are chosen by this device's Android secure id, not by any
                // field on the return.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                // company details
                String logo = null, companyNameTitle = "", address1 = null, address2 = null, companyGSTNumber = null, pinCode2 = null, city3 = null, state2 = null, cgst1 = "";
                String sgst1 = "";
                String phoneNo = null, email = null, bankName2 = null, bankName3 = null, bankAccNo2 = null, bankAccNo3 = null, bankIFSC2 = null, bankIFSC3 = null;
                // store details
                String companyName = null, address3 = null, storeAddress2 = null, storeGSTNumber = null, pinCode3 = null, storeCity = null, state3 = null, storePhone = null, storeEmail = null;
                // Any missing link in the device, store and company chain leaves the matching
                // fields null or empty, and those header lines are skipped. Store fields are still
                // read when only the company is missing.
                if(deviceInfo != null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if(store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if(company != null) {
                            logo = company.getLogo();
                            companyNameTitle = company.getName();
                            address1 = company.getAddressLine1();
                            address2  = company.getAddressLine2();
                            companyGSTNumber = company.getCompanyGSTNumber();
                            pinCode2 = company.getPinCode();
                            city3 = company.getCity();
                            state2 = company.getState();
                            phoneNo = company.getBrandPhone();
                            email = company.getBrandEmail();
                            bankName2 = company.getBankName() == null ? null : company.getBankName();
                            bankAccNo2 = company.getBankAccNo() == null ? null : company.getBankAccNo();
                            bankIFSC2 = company.getBankIFSC() == null ? null : company.getBankIFSC();
                            // Tax labels default to an empty string because they are concatenated
                            // into text later, and a null would print as "null".
                            cgst1 = company.getTaxRegLabel() == null ? "" : company.getTaxRegLabel();
                            sgst1 = company.getTaxLabel() == null ? "" : company.getTaxLabel();
                            taxType = company.getCompanyTaxType();
                            locationType = company.getCompanyLocationType();
                        }
                        companyName = store.getName();
                        address3 = store.getAddressLine1();
                        storeAddress2 = store.getAddressLine2();
                        storeGSTNumber = store.getStoreGSTNumber();
                        pinCode3 = store.getPinCode();
                        storeCity = store.getCity();
                        state3 = store.getState();
                        storePhone = store.getPhone();
                        storeEmail = store.getEmail();
                        bankName3 = store.getBankName() == null ? null : store.getBankName();
                        bankAccNo3 = store.getBankAccNo() == null ? null : store.getBankAccNo();
                        bankIFSC3 = store.getBankIFSC() == null ? null : store.getBankIFSC();
                    }
                }
                // Any exception, whether from a lookup, a parse or the printer, ends the whole job
                // at that point.
                try {
                    // A full-width separator, printed between the document sections.
                    String footer = stringAlignHeader.format("", "-");
                    // The whole document repeats once per configured copy. Zero copies prints
                    // nothing but still opens the drawer.
                    Integer noOfCopies = SettingService.getNoOfPrint();
                    Integer priceInclusiveOfTax =  SettingService.isItemTableInclusive();

                    for (int i = 0; i < noOfCopies; i++) {
                        String data;
                        if(logo != null && !logo.isEmpty()) {
                            if(isPrintCompanyLogo) {
                                // The logo may be a data URI, so only the part after the first
                                // comma is decoded. If there is no comma, indexOf gives -1, so +1
                                // gives 0 and the whole string is decoded.
                                byte[] logoBytes = Base64.decode(logo.substring(logo.indexOf(",") + 1), Base64.DEFAULT);
                                Bitmap bitmap = BitmapFactory.decodeByteArray(logoBytes, 0, logoBytes.length);
                                posPtr.printBitmap(bitmap, 1);
                            }
                        }
                        // COMPANY TITLE
                        if(companyNameTitle != null && !companyNameTitle.isEmpty()) {
                            if(isPrintCompanyName) {
                                posPtr.printText(companyNameTitle + "\r\n", 1, 8, 16);
                            }
                        }
                        // STORE NAME
                        if(companyName != null && !companyName.isEmpty()){
                            if(isPrintStoreName){
                                posPtr.printText(companyName + "\r\n", 1, 8, 0);
                            }

                        }
                        // COMPANY ADDRESS
                        if(isPrintCompanyAddress) {
                            if(address1 != null && !address1.isEmpty()) {
                                posPtr.printText(address1 + "\r\n", 1, 0, 0);
                            }
                            if(address2 != null && !address2.isEmpty()) {
                                posPtr.printText(address2 + "\r\n", 1, 0, 0);
                            }
                            if(city3 != null && !city3.isEmpty()) {
                                posPtr.printText(city3 + "\r\n", 1, 0, 0);
                            }
                            if(state2 != null && !state2.isEmpty()) {
                                posPtr.printText(state2 + "\r\n", 1, 0, 0);
                            }
                            if(pinCode2 != null && !pinCode2.isEmpty()) {
                                posPtr.printText(pinCode2 + "\r\n", 1, 0, 0);
                            }
                        }
                        // STORE ADDRESS
                        else {
                            if(isPrintStoreAddress) {
                                if(address3 != null && !address3.isEmpty()) {
                                    posPtr.printText(address3 + "\r\n", 1, 0, 0);
                                }
                                if(storeAddress2 != null && !storeAddress2.isEmpty()) {
                                    posPtr.printText(storeAddress2 + "\r\n", 1, 0, 0);
                                }
                                if(storeCity != null && !storeCity.isEmpty()) {
                                    posPtr.printText(storeCity + "\r\n", 1, 0, 0);
                                }
                                if(state3 != null && !state3.isEmpty()) {
                                    posPtr.printText(state3 + "\r\n", 1, 0, 0);
                                }
                                if(pinCode3 != null && !pinCode3.isEmpty()) {
                                    posPtr.printText(pinCode3 + "\r\n", 1, 0, 0);
                                }
                            }
                        }
                        if(isPrintCompanyContact) {
                            if(phoneNo != null && !phoneNo.isEmpty()) {
                                posPtr.printText(phoneNo + "\r\n", 1, 0, 0);
                            }
                        }
                        // STORE CONTACT
                        else {
                            if(isPrintStoreContact) {
                                if(storePhone != null && !storePhone.isEmpty()) {
                                    posPtr.printText(storePhone + "\r\n", 1, 0, 0);
                                }
                            }
                        }

                        if(isPrintCompanyEmail) {
                            if(email != null && !email.isEmpty()) {
                                posPtr.printText(email + "\r\n", 1, 0, 0);
                            }
                        }
                        // STORE EMAIL
                        else {
                            if(isPrintStoreEmail) {
                                if(storeEmail != null && !storeEmail.isEmpty()) {
                                    posPtr.printText(storeEmail + "\r\n", 1, 0, 0);
                                }
                            }
                        }

                        // The tax id label depends on the tax type: "GSTIN" for GST, the company's
                        // registration label for GST_GLOBAL, and "TRN" for anything else. The
                        // label prints even when the number is missing.
                        String taxData = "";
                        if(taxType.equals(TaxType.GST)) {
                            if(isPrintCompanyGSTIN) {
                                taxData = taxData + "GSTIN : " + (companyGSTNumber == null ? "" : companyGSTNumber);
                            }
                            else {
                                if(isPrintStoreGSTIN) {
                                    taxData = taxData + "GSTIN : " + (storeGSTNumber == null ? "" : storeGSTNumber);
                                }
                            }
                        }
                        else if(taxType.equals(TaxType.GST_GLOBAL)){
                            if(isPrintCompanyGSTIN) {
                                taxData = taxData + cgst1 + " : " + (companyGSTNumber == null ? "" : companyGSTNumber);
                            }
                            else {
                                if(isPrintStoreGSTIN) {
                                    taxData = taxData + cgst1 + " : " + (storeGSTNumber == null ? "" : storeGSTNumber);
                                }
                            }
                        }
                        else {
                            if(isPrintCompanyGSTIN) {
                                taxData = taxData + "TRN : " + (companyGSTNumber == null ? "" : companyGSTNumber);
                            }
                            else {
                                if(isPrintStoreGSTIN) {
                                    taxData = taxData + "TRN : " + (storeGSTNumber == null ? "" : storeGSTNumber);
                                }
                            }
                        }
                        // taxData is never null here. It is empty only when both GSTIN flags are
                        // off.
                        if(taxData != null && !taxData.isEmpty()) {
                            posPtr.printText(taxData + "\r\n", 1, 0, 0);
                        }

                        // HEADER
                        posPtr.printText(headerText + "\r\n", 1, 0, 0);
                        // The number and date share one line as two half-width columns: 24 + 24 on
                        // 80 mm, 32 + 32 on 110 mm, 16 + 16 otherwise.
                        String billData = stringAlignRight.format("Ret.No:"+ (purchaseReturn.getPrrNoPrefix() == null ? "" : purchaseReturn.getPrrNoPrefix())
                                + (purchaseReturn.getPrrNumber() == null ? "" : purchaseReturn.getPrrNumber()), null);
                        // Dates are stored as yyyy-MM-dd'T'HH:mm:ss and printed as dd-MM-yyyy.
                        String billDate = stringAlignCenter.format("Date:"+ GeneralMethods.convertDateFormat(purchaseReturn.getPrrDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy"), null);
                        billData = billData + billDate;
                        posPtr.printText(billData + "\r\n", 0, 0, 0);
                        String partyData = "", partyData4 = "", partyData3 = "", partyData2 = "", partyData5 = "";
                        // The vendor record is preferred over the name stored on the return. Its
                        // address parts are joined with ", " and empty parts are dropped.
                        if(vendor != null) {
                            partyData = "Vendor: " + vendor.getVenName();
                            partyData2 = "";
                            partyData2 = partyData2 + (vendor.getVenAddressLine1() == null || vendor.getVenAddressLine1().isEmpty() ? "" : (vendor.getVenAddressLine1() + ", "));
                            partyData2 = partyData2 + (vendor.getVenAddressLine2() == null || vendor.getVenAddressLine2().isEmpty() ? "" : (vendor.getVenAddressLine2() + ", "));
                            partyData2 = partyData2 + (vendor.getVenCity() == null || vendor.getVenCity().isEmpty() ? "" : (vendor.getVenCity() + ", "));
                            // A missing pin code adds a single space instead of nothing. When a
                            // vendor is found, this line is therefore never empty and is printed
                            // even if every address part is blank.
                            partyData2 = partyData2 + (vendor.getVenPinCode() == null || vendor.getVenPinCode().isEmpty() ? " " : (vendor.getVenPinCode() + ", "));
                            // The "Ph: " prefix is always present, so this line prints for every
                            // found vendor, even one with no phone.
                            partyData3 = "Ph: "+ (vendor.getVenPhone() == null || vendor.getVenPhone().isEmpty() ? "" : vendor.getVenPhone());
                            partyData5 = "TRN : ";
                            if(taxType.equals(TaxType.GST)) {
                                partyData5 = "GSTIN: ";
                            }
                            else if(taxType.equals(TaxType.GST_GLOBAL)) {
                                partyData5 = cgst1 + " : ";
                            }
                            // The label makes this string non-empty whenever a vendor is found, so
                            // only the PRINT_PARTY_GSTIN flag decides whether it prints. The label
                            // is "GSTIN: " for GST, the company tax registration label for
                            // GST_GLOBAL, and "TRN : " for any other type.
                            partyData4 = partyData5 + (vendor.getVenTaxRegNo() == null || vendor.getVenTaxRegNo().isEmpty() ? "" : vendor.getVenTaxRegNo());
                        }
                        else {
                            // Without a vendor record, only the name stored on the return is
                            // shown. Address, phone and tax lines stay empty and are skipped.
                            partyData = "Vendor: " + (purchaseReturn.getPrrVendorName() == null || purchaseReturn.getPrrVendorName().isEmpty() ? "" : purchaseReturn.getPrrVendorName());
                        }
                        posPtr.printText(stringAlignLeft1.format(partyData, null) + "\r\n", 0, 0, 0);
                        if(partyData2 != null && !partyData2.isEmpty()) {
                            posPtr.printText(stringAlignLeft1.format(partyData2, null) + "\r\n", 0, 0, 0);
                        }

                        if(partyData3 != null && !partyData3.isEmpty()) {
                            posPtr.printText(stringAlignLeft1.format(partyData3, null) + "\r\n", 0, 0, 0);
                        }

                        if(partyData4 != null && !partyData4.isEmpty() && isPrintPartyGSTIN) {
                            posPtr.printText(stringAlignLeft1.format(partyData4, null) + "\r\n", 0, 0, 0);
                        }

                        String billNumData = stringAlignRight.format("Inv.No:" + (purchaseReturn.getPrrInvoiceNumber() == null ? "" :purchaseReturn.getPrrInvoiceNumber()), null);
                        String billDateData = stringAlignCenter.format("Inv.Date:"
                                + GeneralMethods.convertDateFormat(purchaseReturn.getPrrInvoiceDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy"), null);
                        billData = billNumData + billDateData;
                        posPtr.printText(billData + "\r\n", 0, 0, 0);
                        posPtr.printText(footer + "\r\n", 0, 0, 0);

                        // Heading widths must match the item row formats below, so that the column
                        // titles line up with the values.
                        if(isUseCOMPOSITIONSCHEME) {
                            data = leftMiniAddress.format("ITEM", null) + leftMiniAddress1.format("QTY", null)
                                    + stringAlignCenter1.format("PRICE", null) + stringAlignFooter2.format("AMOUNT", null);
                            posPtr.printText(data + "\r\n", 0, 0, 0);
                        }
                        else {
                            // The tax column heading is "GST" for GST, the company tax label for
                            // GST_GLOBAL, and "VAT" otherwise.
                            data = leftMiniAddress.format("ITEM", null) + stringAlignLeft.format((taxType.equals(TaxType.GST) ? "GST" : (taxType.equals(TaxType.GST_GLOBAL) ? sgst1 : "VAT")), null) + leftMiniAddress1.format("QTY", null)
                                    + stringAlignCenter1.format("PRICE", null) + stringAlignFooter2.format("AMOUNT", null);
                            posPtr.printText(data + "\r\n", 0, 0, 0);
                        }
                        posPtr.printText(footer + "\r\n", 0, 0, 0);
                        Double totalQty = 0.0;
                        // net amount per tax rate, for the tax summary
                        HashMap<Double, Double> listForGst = new HashMap<>();
                        for (PurchaseReturnLineItem salesReturnLineItem : purchaseReturn.getPurchaseReturnLineItems()) {
                            Product product = productService.findByUid(salesReturnLineItem.getPrlItemUid());
                            Double rate = salesReturnLineItem.getPrlRate() == null ? 0.0 : salesReturnLineItem.getPrlRate();
                            Double discPer = salesReturnLineItem.getPrlDiscountPer() == null ? 0.0 : salesReturnLineItem.getPrlDiscountPer();
                            Double taxPer = salesReturnLineItem.getPrlTaxPer() == null ? 0.0 : salesReturnLineItem.getPrlTaxPer();
                            Double kfcPer = salesReturnLineItem.getPrlKFCessPer() == null ? 0.0 : salesReturnLineItem.getPrlKFCessPer();
                            Double cessPer = salesReturnLineItem.getPrlCessPer() == null ? 0.0 : salesReturnLineItem.getPrlCessPer();
                            Double addCessRate = salesReturnLineItem.getPrlAddCessRate() == null ? 0.0 : salesReturnLineItem.getPrlAddCessRate();

                            Double amount = 0.0;
                            if(listForGst.containsKey(taxPer)) {
                                amount = listForGst.get(taxPer);
                            }
                            listForGst.put(taxPer, amount + (salesReturnLineItem.getPrlNetAmount() == null ? 0.0 : salesReturnLineItem.getPrlNetAmount()));
                            totalQty = totalQty + salesReturnLineItem.getPrlQty();
                            String price = "";
                            String amountValue = "";
                            // The setting must equal exactly 1 to select the tax-inclusive view:
                            // net price with the line amount. Any other value gives the gross
                            // price with the line net amount. The total at the foot of the item
                            // table uses the same choice, so the column and its total agree.
                            if(priceInclusiveOfTax == IndicatorStatus.YES) {
                                price = GeneralMethods.formatNumber(mContext, GeneralMethods.getNetPrice(mContext, rate,
                                        discPer, taxPer, salesReturnLineItem.getPrlTaxIncl(), kfcPer, cessPer, addCessRate));
                                amountValue = GeneralMethods.formatNumber(mContext, salesReturnLineItem.getPrlAmount());
                            }
                            else {
                                price = GeneralMethods.formatNumber(mContext, GeneralMethods.getGrossPrice(mContext, rate,
                                        discPer, taxPer, salesReturnLineItem.getPrlTaxIncl(), kfcPer, cessPer, addCessRate));
                                amountValue = GeneralMethods.formatNumber(mContext, salesReturnLineItem.getPrlNetAmount());
                            }
                            if(isUseCOMPOSITIONSCHEME) {
                                data = itemAlignName.format("", null) + itemAlignQty.format(salesReturnLineItem.getPrlQty().toString(), null)
                                        + stringAlignRight1.format(price, null) + stringAlignFooter1.format(amountValue, null);
                            }
                            else {
                                data = itemAlignName.format("", null) + itemAlignTax.format(salesReturnLineItem.getPrlTaxPer().toString()+"%", null)
                                        + itemAlignQty.format(salesReturnLineItem.getPrlQty().toString(), null)
                                        + stringAlignRight1.format(price, null) + stringAlignFooter1.format(amountValue, null);
                            }
                            // The name gets its own full-width line because the name column in the
                            // row below is printed blank.
                            posPtr.printText(stringAlignLeft1.format(salesReturnLineItem.getPrlItemName(), null) + "\r\n", 0, 0, 0);
                            // The regional name, code and HSN lines are each optional and are
                            // skipped when the product has no value.
                            if(isPrintRegionalName) {
                                if(product.getRegionalName() != null && !product.getRegionalName().isEmpty() ) {
                                    posPtr.printText(stringAlignLeft1.format(product.getRegionalName(), null) + "\r\n", 0, 0, 0);
                                }
                            }
                            if(isPrintItemCode) {
                                if(product.getCode() != null && !product.getCode().isEmpty() ) {
                                    posPtr.printText(stringAlignLeft1.format("Code: " + product.getCode(), null) + "\r\n", 0, 0, 0);
                                }
                            }
                            if(isPrintItemHsn) {
                                if(product.getHsnCode() != null && !product.getHsnCode().isEmpty() ) {
                                    posPtr.printText(stringAlignLeft1.format("HSN: " + product.getHsnCode(), null) + "\r\n", 0, 0, 0);
                                }
                            }
                            posPtr.printText(data + "\r\n", 0, 0, 0);
                        }
                        posPtr.printText(footer + "\r\n", 0, 0, 0);

                        String subTotalText = "";
                        String grossAmount = "";
                        // This mirrors the per-line choice above: the return amount when
                        // inclusive, otherwise the return net amount.
                        if(priceInclusiveOfTax == IndicatorStatus.YES) {
                            grossAmount = GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrAmount());
                        }
                        else {
                            grossAmount = GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrNetAmount());
                        }
                        // Total quantity goes under the quantity column and the amount fills the
                        // rest. On 80 mm that is 27 + 5 + 16 = 48.
                        subTotalText = stringAlignTotal.format("Total", null) + stringAlignTotalQty.format(GeneralMethods.formatNumber(mContext, totalQty), null)
                                + stringAlignTotalAmount.format(grossAmount, null);
                        posPtr.printText(subTotalText + "\r\n", 0, 0, 0);
                        posPtr.printText(footer + "\r\n", 0, 0, 0);
                        // The tax summary exists only outside the composition scheme. The
                        // separator after it prints even when the tax details are turned off.
                        if(!isUseCOMPOSITIONSCHEME) {
                            if(isPrintTaxDetails) {
                                data = " " + stringAlignFooter1.format("Gross", null) + stringAlignFooter1.format("Tax", null);
                                posPtr.printText(data + "\r\n", 2, 0, 0);
                                // HashMap gives no iteration order, so the tax-rate rows may print
                                // in any order, not by ascending rate.
                                for (Map.Entry mapElement : listForGst.entrySet()) {
                                    Double key = Double.valueOf(mapElement.getKey().toString());
                                    Double value = Double.valueOf(mapElement.getValue().toString());
                                    if(taxType.equals(TaxType.GST)) {
                                        Double cgstPer = key / 2;
                                        Double sgstPer = key / 2;
                                        Double cgstVal = value * (cgstPer / 100);
                                        Double sgstVal = value * (sgstPer / 100);
                                        String stateName = "CGST@";
                                        String othrName = "SGST@";
                                        // The location type changes only the second label (SGST or
                                        // UTGST). Both halves use the same rate and amount.
                                        if(locationType.equals(LocationType.STATE)) {
                                            stateName = stateName + cgstPer+"%";
                                            othrName = othrName + sgstPer+"%";
                                        }
                                        else {
                                            stateName = stateName + cgstPer+"%";
                                            othrName = "UTGST@" + sgstPer+"%";
                                        }
                                        stateName = stateName + " " + stringAlignFooter1.format(GeneralMethods.formatNumber(mContext,value), null) + stringAlignFooter1.format(GeneralMethods.formatNumber(mContext, cgstVal), null);
                                        othrName = othrName + " " + stringAlignFooter1.format(GeneralMethods.formatNumber(mContext, value), null) + stringAlignFooter1.format(GeneralMethods.formatNumber(mContext,sgstVal), null);
                                        posPtr.printText(stateName + "\r\n", 2, 0, 0);
                                        posPtr.printText(othrName + "\r\n", 2, 0, 0);
                                    }
                                    else if(taxType.equals(TaxType.GST_GLOBAL)){
                                        // GST_GLOBAL prints one row per rate under the company's
                                        // own tax label, with the full rate. For example, 200.0 at
                                        // 5.0% gives 10.0.
                                        Double sgstPer = key;
                                        Double sgstVal = value * (sgstPer / 100);
                                        String stateName = sgst1+"@"+sgstPer + "%";
                                        stateName = stateName + " " + stringAlignFooter1.format(GeneralMethods.formatNumber(mContext, value), null) + stringAlignFooter1.format(GeneralMethods.formatNumber(mContext,sgstVal), null);
                                        posPtr.printText(stateName + "\r\n", 2, 0, 0);
                                    }
                                    else {
                                        Double sgstPer = key;
                                        Double sgstVal = value * (sgstPer / 100);
                                        String stateName = "VAT@"+sgstPer + "%";
                                        stateName = stateName + " " + stringAlignFooter1.format(GeneralMethods.formatNumber(mContext,value), null) + stringAlignFooter1.format(GeneralMethods.formatNumber(mContext, sgstVal), null);
                                        posPtr.printText(stateName + "\r\n", 2, 0, 0);
                                    }
                                }
                            }
                            posPtr.printText(footer + "\r\n", 0, 0, 0);
                        }
                        // Composition bills show only discounts, charges, round off and the bill
                        // amount, with no cess lines.
                        if(isUseCOMPOSITIONSCHEME) {
                            if (isPrintDiscount) {
                                data = stringAlignFooter.format("Discount: " + GeneralMethods.formatNumber(mContext, (purchaseReturn.getPrrDiscount() == null ? 0.0 : purchaseReturn.getPrrDiscount())), null);
                                posPtr.printText(data + "\r\n", 0, 0, 0);
                            }

                            if (isPrintBillDiscount) {
                                data = stringAlignFooter.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrBillDiscount()), null);
                                posPtr.printText(data + "\r\n", 0, 0, 0);
                            }

                            if (isPrintOtherExpense) {
                                data = stringAlignFooter.format("Other Expense: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrOtherExpense()), null);
                                posPtr.printText(data + "\r\n", 0, 0, 0);
                            }

                            if (isPrintFreightCharge) {
                                data = stringAlignFooter.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrFreightCharge()), null);
                                posPtr.printText(data + "\r\n", 0, 0, 0);
                            }

                            if (isPrintRoundOff) {
                                data = stringAlignFooter.format("Round Off : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrRoundOff()), null);
                                posPtr.printText(data + "\r\n", 0, 0, 0);
                            }

                            data = stringAlignFooter.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrTotalAmount()), null);
                            posPtr.printText(data + "\r\n", 0, 0, 0);
                        }
                        else {
                            // GST and GST_GLOBAL share the same footer. Cess lines follow the KF
                            // cess and cess settings.
                            if(taxType.equals(TaxType.GST) || taxType.equals(TaxType.GST_GLOBAL)) {
                                if(isPrintDiscount) {
                                    data = stringAlignFooter.format("Discount: " + GeneralMethods.formatNumber(mContext, (purchaseReturn.getPrrDiscount() == null ? 0.0 : purchaseReturn.getPrrDiscount())), null);
                                    posPtr.printText(data + "\r\n", 0, 0, 0);
                                }

                                if(isUseKFC) {
                                    data = stringAlignFooter.format("KFCess: " + GeneralMethods.formatNumber(mContext, (purchaseReturn.getPrrKFCessAmount() == null ? 0.0 : purchaseReturn.getPrrKFCessAmount())), null);
                                    posPtr.printText(data + "\r\n", 0, 0, 0);
                                }

                                if(isUseCESS) {
                                    data = stringAlignFooter.format("Cess Amt: " + GeneralMethods.formatNumber(mContext, (purchaseReturn.getPrrCessAmount() == null ? 0.0 : purchaseReturn.getPrrCessAmount())), null);
                                    posPtr.printText(data + "\r\n", 0, 0, 0);
                                    data = stringAlignFooter.format("Add Cess: " + GeneralMethods.formatNumber(mContext, (purchaseReturn.getPrrAddCessAmount() == null ? 0.0 : purchaseReturn.getPrrAddCessAmount())), null);
                                    posPtr.printText(data + "\r\n", 0, 0, 0);
                                }

                                if(isPrintBillDiscount) {
                                    data = stringAlignFooter.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrBillDiscount()), null);
                                    posPtr.printText(data + "\r\n", 0, 0, 0);
                                }

                                if(isPrintOtherExpense) {
                                    data = stringAlignFooter.format("Other Expense: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrOtherExpense()), null);
                                    posPtr.printText(data + "\r\n", 0, 0, 0);
                                }

                                if(isPrintFreightCharge) {
                                    data = stringAlignFooter.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrFreightCharge()), null);
                                    posPtr.printText(data + "\r\n", 0, 0, 0);
                                }

                                if(isPrintRoundOff) {
                                    data = stringAlignFooter.format("Round Off : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrRoundOff()), null);
                                    posPtr.printText(data + "\r\n", 0, 0, 0);
                                }

                                data = stringAlignFooter.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrTotalAmount()), null);
                                posPtr.printText(data + "\r\n", 0, 0, 0);

                            }
                            else if(taxType.equals(TaxType.VAT)) {
                                if(isPrintGrossAmount) {
                                    data = stringAlignFooter.format("Gross Amount: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrGrossAmount()), null);
                                    posPtr.printText(data + "\r\n", 0, 0, 0);
                                }
                                if(isPrintDiscount) {
                                    data = stringAlignFooter.format("Discount: " + GeneralMethods.formatNumber(mContext, (purchaseReturn.getPrrDiscount() == null ? 0.0 : purchaseReturn.getPrrDiscount())), null);
                                    posPtr.printText(data + "\r\n", 0, 0, 0);
                                }
                                data = stringAlignFooter.format("Total Before VAT : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrNetAmount()), null);
                                posPtr.printText(data + "\r\n", 0, 0, 0);
                                data = stringAlignFooter.format("VAT Amount : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrTaxAmount()), null);
                                posPtr.printText(data + "\r\n", 0, 0, 0);

                                if(isUseKFC) {
                                    data = stringAlignFooter.format("KFCess: " + GeneralMethods.formatNumber(mContext, (purchaseReturn.getPrrKFCessAmount() == null ? 0.0 : purchaseReturn.getPrrKFCessAmount())), null);
                                    posPtr.printText(data + "\r\n", 0, 0, 0);
                                }
                                if(isUseCESS) {
                                    data = stringAlignFooter.format("Cess Amt: " + GeneralMethods.formatNumber(mContext, (purchaseReturn.getPrrCessAmount() == null ? 0.0 : purchaseReturn.getPrrCessAmount())), null);
                                    posPtr.printText(data + "\r\n", 0, 0, 0);
                                    data = stringAlignFooter.format("Add Cess: " + GeneralMethods.formatNumber(mContext, (purchaseReturn.getPrrAddCessAmount() == null ? 0.0 : purchaseReturn.getPrrAddCessAmount())), null);
                                    posPtr.printText(data + "\r\n", 0, 0, 0);
                                }

                                data = stringAlignFooter.format("VAT Inclusive Amount : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrAmount()), null);
                                posPtr.printText(data + "\r\n", 0, 0, 0);

                                if(isPrintBillDiscount) {
                                    data = stringAlignFooter.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrBillDiscount()), null);
                                    posPtr.printText(data + "\r\n", 0, 0, 0);
                                }

                                if(isPrintOtherExpense) {
                                    data = stringAlignFooter.format("Other Expense: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrOtherExpense()), null);
                                    posPtr.printText(data + "\r\n", 0, 0, 0);
                                }

                                if(isPrintFreightCharge) {
                                    data = stringAlignFooter.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrFreightCharge()), null);
                                    posPtr.printText(data + "\r\n", 0, 0, 0);
                                }

                                if(isPrintRoundOff) {
                                    data = stringAlignFooter.format("Round Off : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrRoundOff()), null);
                                    posPtr.printText(data + "\r\n", 0, 0, 0);
                                }

                                data = stringAlignFooter.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrTotalAmount()), null);
                                posPtr.printText(data + "\r\n", 0, 0, 0);
                            }

                            else {
                                if(isPrintDiscount) {
                                    data = stringAlignFooter.format("Discount: " + GeneralMethods.formatNumber(mContext, (purchaseReturn.getPrrDiscount() == null ? 0.0 : purchaseReturn.getPrrDiscount())), null);
                                    posPtr.printText(data + "\r\n", 0, 0, 0);
                                }

                                if(isUseKFC) {
                                    data = stringAlignFooter.format("KFCess: " + GeneralMethods.formatNumber(mContext, (purchaseReturn.getPrrKFCessAmount() == null ? 0.0 : purchaseReturn.getPrrKFCessAmount())), null);
                                    posPtr.printText(data + "\r\n", 0, 0, 0);
                                }

                                if(isUseCESS) {
                                    data = stringAlignFooter.format("Cess Amt: " + GeneralMethods.formatNumber(mContext, (purchaseReturn.getPrrCessAmount() == null ? 0.0 : purchaseReturn.getPrrCessAmount())), null);
                                    posPtr.printText(data + "\r\n", 0, 0, 0);
                                    data = stringAlignFooter.format("Add Cess: " + GeneralMethods.formatNumber(mContext, (purchaseReturn.getPrrAddCessAmount() == null ? 0.0 : purchaseReturn.getPrrAddCessAmount())), null);
                                    posPtr.printText(data + "\r\n", 0, 0, 0);
                                }

                                if(isPrintBillDiscount) {
                                    data = stringAlignFooter.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrBillDiscount()), null);
                                    posPtr.printText(data + "\r\n", 0, 0, 0);
                                }

                                if(isPrintOtherExpense) {
                                    data = stringAlignFooter.format("Other Expense: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrOtherExpense()), null);
                                    posPtr.printText(data + "\r\n", 0, 0, 0);
                                }

                                if(isPrintFreightCharge) {
                                    data = stringAlignFooter.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrFreightCharge()), null);
                                    posPtr.printText(data + "\r\n", 0, 0, 0);
                                }

                                if(isPrintRoundOff) {
                                    data = stringAlignFooter.format("Round Off : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrRoundOff()), null);
                                    posPtr.printText(data + "\r\n", 0, 0, 0);
                                }

                                data = stringAlignFooter.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrTotalAmount()), null);
                                posPtr.printText(data + "\r\n", 0, 0, 0);
                            }
                        }

                        posPtr.printText(footer + "\r\n", 0, 0, 0);
                        String paymentMode = "";
                        // Mode codes: 0 is cash, 1 is card and 2 is credit. Code 3 and unknown
                        // codes leave the mode blank, so "Payment Mode:" prints with nothing after
                        // it.
                        if(purchaseReturn.getPrrMOP().equals(PaymentType.CASH)) {
                            paymentMode = paymentMode + "CASH";
                        }
                        else if(purchaseReturn.getPrrMOP().equals(PaymentType.CARD)) {
                            paymentMode = paymentMode + "CARD";
                        }
                        else if(purchaseReturn.getPrrMOP().equals(PaymentType.CREDIT)) {
                            paymentMode = paymentMode + "CREDIT";
                        }
                        else if(purchaseReturn.getPrrMOP().equals(PaymentType.MIXED)) {
                            paymentMode = paymentMode + "";
                        }
                        if(isPrintPaymentMode) {
                            paymentMode = "Payment Mode:"+paymentMode;
                            posPtr.printText(paymentMode + "\r\n", 0, 0, 0);
                        }

                        if(isPrintPartyBalance) {
                            // Uses the balance fetched before printing, the same for every copy.
                            String bal = "Party Balance: " + GeneralMethods.formatNumber(mContext, balanceAmount);
                            posPtr.printText(bal + "\r\n", 0, 0, 0);
                        }
                        if(isPrintSalesMan) {
                            // Shows the username of the user who created the return. It stays
                            // blank if the user is not found.
                            User user = userService.findByUid(purchaseReturn.getPrrCreatedBy());
                            String salesMan = "";
                            if(user != null) {
                                salesMan = user.getUsername();
                            }
                            String sales = "Sales man : " + salesMan;
                            posPtr.printText(sales + "\r\n", 0, 0, 0);
                        }
                        String narration = purchaseReturn.getPrrNarration() == null ? "" : purchaseReturn.getPrrNarration();
                        // Terms are joined after a newline. With no narration, the output
                        // therefore starts with a blank line. If terms are enabled but empty, the
                        // text is just "\n", which is not empty and prints a blank line.
                        narration = narration + (isPrintTermsAndConditions ? ("\n" + termsAndConditions) : "");
                        if(narration != null && !narration.isEmpty()) {
                            posPtr.printText(narration + "\r\n", 1, 0, 0);
                        }
                        if(isPrintSignature) {
                            posPtr.printText(footer + "\r\n", 0, 0, 0);
                            // The company title defaults to an empty string, so without a company
                            // this prints just "For ".
                            posPtr.printText("For "+ companyNameTitle + "\r\n", 1, 0, 0);
                            posPtr.lineFeed(2);
                            posPtr.printText(signatureText + "\r\n", 1, 0, 0);
                        }
                    }

                    // The drawer opens once, after all copies. An exception in any copy skips the
                    // remaining copies and the drawer, because everything runs inside this single
                    // try.
                    posPtr.openDrawer(0, 5, 0);

                } catch (Exception e) {
                    // printing errors are ignored
                }
            }
        });
    }

    /**
     * Returns at once; all lookups and printing happen on the print queue, so the caller
     * cannot tell when the receipt has finished printing.
     */
    public void printReceipt(Voucher voucher) {
        printQueue.execute(new Runnable() {
            @Override
            public void run() {
                Boolean printCompanyLogo = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_LOGO");
                Boolean printCompanyName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_NAME");
                Boolean printCompanyAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_ADDRESS");
                Boolean printCompanyContact = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_CONTACT");
                Boolean printCompanyEmail = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_EMAIL");
                Boolean printCompanyGstin = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_GSTIN");
                Boolean printStoreName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_NAME");
                Boolean printStoreAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_ADDRESS");
                Boolean printStoreContact = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_CONTACT");
                Boolean printStoreEmail = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_EMAIL");
                Boolean printStoreGstin = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_GSTIN");
                Boolean printPartyBalance = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_BALANCE");
                Boolean printTermsAndCondition = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TERMS_AND_CONDITIONS");
                String termsAndCondition = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_TERMS_AND_CONDITIONS", "");
                Boolean printSignature = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SIGNATURE");
                String signatureText = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SIGNATURE_TEXT", "");
                String receiptHeader = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_RECEIPT_HEADER", "RECEIPT");

                StringAlign stringAlignName = null;
                StringAlign stringAlignLabel = null;
                StringAlign stringAlignAmount = null;
                StringAlign stringAlignAmountLabel = null;

                // Row widths follow the paper size: 48 for EIGHTY, 64 for ONE_HUNDRED_AND_TEN, 32
                // for any other size. The amount row joins an AmountLabel cell and an Amount cell,
                // so it spans 24+16=40 on EIGHTY (narrower than the 48 used by other rows),
                // 32+32=64 on 110 and 16+16=32 otherwise.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    stringAlignName = new StringAlign(48, StringAlign.JUST_LEFT);
                    stringAlignLabel = new StringAlign(48, StringAlign.JUST_CENTER);
                    stringAlignAmount = new StringAlign(16, StringAlign.JUST_RIGHT);
                    stringAlignAmountLabel = new StringAlign(24, StringAlign.JUST_LEFT);
                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    stringAlignName = new StringAlign(64, StringAlign.JUST_LEFT);
                    stringAlignLabel = new StringAlign(64, StringAlign.JUST_CENTER);
                    stringAlignAmount = new StringAlign(32, StringAlign.JUST_RIGHT);
                    stringAlignAmountLabel = new StringAlign(32, StringAlign.JUST_LEFT);
                } else {
                    stringAlignName = new StringAlign(32, StringAlign.JUST_LEFT);
                    stringAlignLabel = new StringAlign(32, StringAlign.JUST_CENTER);
                    stringAlignAmount = new StringAlign(16, StringAlign.JUST_RIGHT);
                    stringAlignAmountLabel = new StringAlign(16, StringAlign.JUST_LEFT);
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
                String companyGstNumber = null;
                String companyTaxLabel = "";

                String storeName = null;
                String storeAddress1 = null;
                String storeAddress2 = null;
                String storeCity = null;
                String storeState = null;
                String storePinCode = null;
                String storePhone = null;
                String storeEmail = null;
                String storeGstNumber = null;

                // These defaults hold when no company is found, so the tax line then takes the GST
                // branch.
                TaxType taxType = TaxType.GST;
                LocationType locationType = LocationType.STATE;


                // Stays 0.0 when the voucher has no credit ledger UID or no ledger is found, and
                // is still printed as 0 if PRINT_PARTY_BALANCE is on.
                Double partyBalance = 0.0;

                if (voucher.getVoucherCrLUID() != null && !voucher.getVoucherCrLUID().isEmpty()) {
                    customerService.findByUid(voucher.getVoucherCrLUID());
                    AccountLedger accountLedger = accountLedgerService.findPartyWithBalance(voucher.getVoucherCrLUID());
                    if (accountLedger != null) {
                        partyBalance = accountLedger.getBalance();
                    }
                }

                // Store and company details come from the device record keyed by the Android
                // secure ID. Without a matching device or store, every header field stays null and
                // companyName stays "".
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if (deviceInfo != null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        storeName = store.getName();
                        storeAddress1 = store.getAddressLine1();
                        storeAddress2 = store.getAddressLine2();
                        storeCity = store.getCity();
                        storeState = store.getState();
                        storePinCode = store.getPinCode();
                        storePhone = store.getPhone();
                        storeEmail = store.getEmail();
                        storeGstNumber = store.getStoreGSTNumber();

                        Company company = companyService.findByUId(store.getCompanyUid());
                        if (company != null) {
                            companyLogo = company.getLogo();
                            companyName = company.getName();
                            companyAddress1 = company.getAddressLine1();
                            companyAddress2 = company.getAddressLine2();
                            companyCity = company.getCity();
                            companyState = company.getState();
                            companyPinCode = company.getPinCode();
                            companyPhone = company.getBrandPhone();
                            companyEmail = company.getBrandEmail();
                            companyGstNumber = company.getCompanyGSTNumber();
                            // A null registration label becomes "", so a GST_GLOBAL line then
                            // reads " : <number>".
                            companyTaxLabel = company.getTaxRegLabel() == null ? "" : company.getTaxRegLabel();
                            String countryTaxLabel = company.getTaxLabel() == null ? "" : company.getTaxLabel();
                            taxType = company.getCompanyTaxType();
                            locationType = company.getCompanyLocationType();
                        }
                    }
                }

                try {
                    String line = "";
                    // Separator reused for every divider, built by formatting an empty string with
                    // "-" at the label width.
                    line = stringAlignLabel.format(line, "-");

                    if (companyLogo != null && !companyLogo.isEmpty() && printCompanyLogo) {
                        // Accepts a data-URI style value and keeps only the part after the first
                        // comma. With no comma, indexOf gives -1 and substring(0) keeps the whole
                        // string as Base64.
                        String encodedImage = companyLogo.substring(companyLogo.indexOf(",") + 1);
                        byte[] decodedString = Base64.decode(encodedImage, Base64.DEFAULT);
                        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                        posPtr.printBitmap(decodedByte, 1);
                    }

                    if (companyName != null && !companyName.isEmpty() && printCompanyName) {
                        posPtr.printText(companyName + "\r\n", 1, 8, 16);
                    }

                    if (storeName != null && !storeName.isEmpty() && printStoreName) {
                        posPtr.printText(storeName + "\r\n", 1, 8, 0);
                    }

                    // Company fields win over store fields: the store address prints only when the
                    // company address setting is off. Contact, email and tax number follow the
                    // same rule. Empty or null parts are skipped line by line.
                    if (printCompanyAddress) {
                        if (companyAddress1 != null && !companyAddress1.isEmpty()) {
                            posPtr.printText(companyAddress1 + "\r\n", 1, 0, 0);
                        }

                        if (companyAddress2 != null && !companyAddress2.isEmpty()) {
                            posPtr.printText(companyAddress2 + "\r\n", 1, 0, 0);
                        }

                        if (companyCity != null && !companyCity.isEmpty()) {
                            posPtr.printText(companyCity + "\r\n", 1, 0, 0);
                        }

                        if (companyState != null && !companyState.isEmpty()) {
                            posPtr.printText(companyState + "\r\n", 1, 0, 0);
                        }

                        if (companyPinCode != null && !companyPinCode.isEmpty()) {
                            posPtr.printText(companyPinCode + "\r\n", 1, 0, 0);
                        }
                    } else if (printStoreAddress) {
                        if (storeAddress1 != null && !storeAddress1.isEmpty()) {
                            posPtr.printText(storeAddress1 + "\r\n", 1, 0, 0);
                        }

                        if (storeAddress2 != null && !storeAddress2.isEmpty()) {
                            posPtr.printText(storeAddress2 + "\r\n", 1, 0, 0);
                        }

                        if (storeCity != null && !storeCity.isEmpty()) {
                            posPtr.printText(storeCity + "\r\n", 1, 0, 0);
                        }

                        if (storeState != null && !storeState.isEmpty()) {
                            posPtr.printText(storeState + "\r\n", 1, 0, 0);
                        }

                        if (storePinCode != null && !storePinCode.isEmpty()) {
                            posPtr.printText(storePinCode + "\r\n", 1, 0, 0);
                        }
                    }

                    if (printCompanyContact) {
                        if (companyPhone != null && !companyPhone.isEmpty()) {
                            posPtr.printText(companyPhone + "\r\n", 1, 0, 0);
                        }
                    } else if (printStoreContact) {
                        if (storePhone != null && !storePhone.isEmpty()) {
                            posPtr.printText(storePhone + "\r\n", 1, 0, 0);
                        }
                    }

                    if (printCompanyEmail) {
                        if (companyEmail != null && !companyEmail.isEmpty()) {
                            posPtr.printText(companyEmail + "\r\n", 1, 0, 0);
                        }
                    } else if (printStoreEmail) {
                        if (storeEmail != null && !storeEmail.isEmpty()) {
                            posPtr.printText(storeEmail + "\r\n", 1, 0, 0);
                        }
                    }

                    String taxLabel = "";
                    // The tax prefix depends on the tax type: "GSTIN" for GST, the company's own
                    // registration label for GST_GLOBAL, and "TRN" for any other type. If neither
                    // GSTIN setting is on, taxLabel stays empty and no tax line prints.
                    if (taxType.equals(TaxType.GST)) {
                        if (printCompanyGstin) {
                            taxLabel += "GSTIN : " + (companyGstNumber == null ? "" : companyGstNumber);
                        } else if (printStoreGstin) {
                            taxLabel += "GSTIN : " + (storeGstNumber == null ? "" : storeGstNumber);
                        }
                    } else if (taxType.equals(TaxType.GST_GLOBAL)) {
                        if (printCompanyGstin) {
                            taxLabel += "" + companyTaxLabel + " : " + (companyGstNumber == null ? "" : companyGstNumber);
                        } else if (printStoreGstin) {
                            taxLabel += "" + companyTaxLabel + " : " + (storeGstNumber == null ? "" : storeGstNumber);
                        }
                    } else {
                        if (printCompanyGstin) {
                            taxLabel += "TRN : " + (companyGstNumber == null ? "" : companyGstNumber);
                        } else if (printStoreGstin) {
                            taxLabel += "TRN : " + (storeGstNumber == null ? "" : storeGstNumber);
                        }
                    }
                    // A prefix is always present once a setting is on, so the line prints even
                    // when the number itself is null.
                    if (taxLabel != null && !taxLabel.isEmpty()) {
                        posPtr.printText(taxLabel + "\r\n", 1, 0, 0);
                    }

                    posPtr.printText(receiptHeader + "\r\n", 1, 0, 0);
                    posPtr.printText(line + "\r\n", 0, 0, 0);

                    // Prefix and number are joined with no separator, and either may be missing.
                    String label = stringAlignName.format("Receipt No:" + (voucher.getVoucherNoPrefix() == null ? "" : voucher.getVoucherNoPrefix()) + (voucher.getVoucherNo() == null ? "" : voucher.getVoucherNo()), null);
                    posPtr.printText(label + "\r\n", 0, 0, 0);

                    // The voucher date is expected as yyyy-MM-dd'T'HH:mm:ss and is printed as
                    // dd-MM-yyyy.
                    label = stringAlignName.format("Receipt Date:" + GeneralMethods.convertDateFormat(voucher.getVoucherDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy"), null);
                    posPtr.printText(label + "\r\n", 0, 0, 0);

                    label = stringAlignName.format("Received From:" + (voucher.getVoucherCrLName() == null ? "" : voucher.getVoucherCrLName()), null);
                    posPtr.printText(label + "\r\n", 0, 0, 0);

                    label = stringAlignName.format("Payment Mode:" + (voucher.getVoucherDrLName() == null ? "" : voucher.getVoucherDrLName()), null);
                    posPtr.printText(label + "\r\n", 0, 0, 0);

                    // Printed on every receipt, left blank when the voucher has no cheque number.
                    label = stringAlignName.format("Cheque Number:" + (voucher.getVoucherChequeNo() == null ? "" : voucher.getVoucherChequeNo()), null);
                    posPtr.printText(label + "\r\n", 0, 0, 0);

                    // The only two-column row: a label cell followed by the formatted amount cell.
                    label = stringAlignAmountLabel.format("Received Amount", null) + stringAlignAmount.format(GeneralMethods.formatNumber(mContext, voucher.getVoucherAmount()), null);
                    posPtr.printText(label + "\r\n", 0, 0, 0);

                    if (printPartyBalance) {
                        posPtr.printText("Party Balance: " + GeneralMethods.formatNumber(mContext, partyBalance) + "\r\n", 0, 0, 0);
                    }

                    posPtr.printText(line + "\r\n", 0, 0, 0);

                    String remarks = voucher.getVoucherRemarks() == null ? "" : voucher.getVoucherRemarks();
                    // The terms are added after a newline even when there are no remarks. If the
                    // terms are enabled but empty, remarks becomes "\n", which still prints as a
                    // blank line.
                    remarks += printTermsAndCondition ? "\n" + termsAndCondition : "";
                    if (remarks != null && !remarks.isEmpty()) {
                        posPtr.printText(remarks + "\r\n", 1, 0, 0);
                    }

                    // With no company found, this reads just "For ". The three feeds leave blank
                    // space above the signature text.
                    if (printSignature) {
                        posPtr.printText(line + "\r\n", 0, 0, 0);
                        posPtr.printText("For " + companyName + "\r\n", 1, 0, 0);
                        posPtr.lineFeed(3);
                        posPtr.printText(signatureText + "\r\n", 1, 0, 0);
                    }

                    // Order is feed, cut, then open the drawer, so the drawer opens only after the
                    // receipt is finished.
                    posPtr.lineFeed(3);
                    posPtr.cutPaper();
                    posPtr.openDrawer(0, 5, 0);

                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Prints the daily summary for the period from fromDate to toDate. The layout of the body
     * depends on type and on the company's tax settings.
     */
    public void printDailySummaryReport(String fromDate,String toDate,int type,DailySummary dailySummary) {
        // The printout runs on the print queue, so this method returns before anything is printed.
        // Any exception inside run() ends the printout part way and never reaches the caller.
        Thread t = new Thread(new Runnable() {
            public void run() {
                StringAlign nameCenter=null;
                StringAlign lineFormat=null;
                StringAlign transactions=null;
                StringAlign transactionValue=null;
                // The two row formats must add up to the full line width: 38+10=48 for EIGHTY,
                // 52+12=64 for ONE_HUNDRED_AND_TEN and 22+10=32 otherwise. Change one column and
                // the other must change with it or rows will wrap.
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    nameCenter = new StringAlign(48, StringAlign.JUST_CENTER);
                    lineFormat = new StringAlign(48, StringAlign.JUST_LEFT);
                    transactions=new StringAlign(38,StringAlign.JUST_LEFT);
                    transactionValue=new StringAlign(10,StringAlign.JUST_RIGHT);


                } else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    nameCenter = new StringAlign(64, StringAlign.JUST_CENTER);
                    lineFormat = new StringAlign(64, StringAlign.JUST_LEFT);
                    transactions=new StringAlign(52,StringAlign.JUST_LEFT);
                    transactionValue=new StringAlign(12,StringAlign.JUST_RIGHT);
                }
                else{
                    // Any printing size other than the two named ones uses the 32-column layout.
                    nameCenter = new StringAlign(32, StringAlign.JUST_CENTER);
                    lineFormat = new StringAlign(32, StringAlign.JUST_LEFT);
                    transactions=new StringAlign(22,StringAlign.JUST_LEFT);
                    transactionValue=new StringAlign(10,StringAlign.JUST_RIGHT);


                }
                // These defaults hold when the device, store or company lookup finds nothing, so
                // the report then falls into the CGST/SGST branch below.
                TaxType taxType= TaxType.GST;
                LocationType locationType=LocationType.STATE;
                String Name=null;
                String taxRegLabel="";
                String taxLabel="";
                DeviceInfo pDeviceInfo=deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if (pDeviceInfo!=null) {
                    Store pStore = storeService.findByUid(pDeviceInfo.getStoreUid());
                    if (pStore!=null) {

                        Company pCompany=companyService.findByUId(pStore.getCompanyUid());
                        if (pCompany!=null) {
                            Name = pCompany.getName();
                            if(pCompany.getTaxRegLabel()!=null)
                                taxRegLabel=pCompany.getTaxRegLabel();
                            // A company with no tax label leaves the GST_GLOBAL tax row with an
                            // empty caption, but the amount still prints.
                            if(pCompany.getTaxLabel()!=null)
                                taxLabel=pCompany.getTaxLabel();
                            else
                                taxLabel="";
                            taxType=pCompany.getCompanyTaxType();
                            locationType=pCompany.getCompanyLocationType();
                        }
                    }
                }
                // A blank string formatted at full width gives the separator rule printed between
                // the sections.
                String lineText = nameCenter.format("", "-");

                try {
                    // The company name line is left out when the lookup fails or the name is
                    // empty. The report title still prints.
                    if (Name!=null && !Name.isEmpty())
                        posPtr.printText(Name+"\r\n",1, 8, 16);
                    posPtr.printText("Daily Summary Report" + "\r\n", 1, 8, 0);
                    posPtr.printText(lineText + "\r\n", 0, 0, 0);
                    // Both period ends must come in as yyyy-MM-dd HH:mm:ss and print in 12-hour
                    // form, so a time of 14:30:00 shows as 02:30 PM.
                    String Left = GeneralMethods.convertDateFormat(fromDate, "yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
                    String Right = GeneralMethods.convertDateFormat(toDate, "yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
                    String Center = "Report Period : " + Left + " To " + Right;
                    posPtr.printText(Center + "\r\n", 1, 0, 0);
                    posPtr.printText(lineText + "\r\n", 0, 0, 0);
                    String textData;
                    // type 0 prints sales, type 1 returns and type 2 receipts. Any other value
                    // prints only the header and the footer.
                    if(type==0) {
                         textData = transactions.format("Total No Of Transactions", null) + transactionValue.format("" + dailySummary.getNoOfSales(), null);
                        posPtr.printText(textData + "\r\n", 0, 0, 0);
                        posPtr.printText(lineText + "\r\n", 0, 0, 0);
                        textData = transactions.format("Cash Transactions", null) + transactionValue.format(GeneralMethods.formatNumber(mContext,dailySummary.getCashTransaction()),null);
                        posPtr.printText(textData + "\r\n", 0, 0, 0);
                        textData = transactions.format("Card Transactions", null) + transactionValue.format(GeneralMethods.formatNumber(mContext,dailySummary.getCardTransaction()),null);
                        posPtr.printText(textData + "\r\n", 0, 0, 0);
                        textData = transactions.format("Credit Transactions", null) + transactionValue.format(GeneralMethods.formatNumber(mContext,dailySummary.getCreditTransaction()),null);
                        posPtr.printText(textData + "\r\n", 0, 0, 0);
                        posPtr.printText(lineText + "\r\n", 0, 0, 0);

                        textData = transactions.format("Total Amount", null) + transactionValue.format(GeneralMethods.formatNumber(mContext,dailySummary.getTotalAmount()),null);
                        posPtr.printText(textData + "\r\n", 0, 0, 0);
                        if(taxType.equals(TaxType.VAT)) {
                            textData = transactions.format("VAT", null) + transactionValue.format(GeneralMethods.formatNumber(mContext,dailySummary.getTaxAmount()), null);
                            posPtr.printText(textData + "\r\n", 0, 0, 0);
                        }else if(taxType.equals(TaxType.GST_GLOBAL))
                        {
                            textData = transactions.format(taxLabel, null) + transactionValue.format(GeneralMethods.formatNumber(mContext,dailySummary.getTaxAmount()), null);
                            posPtr.printText(textData + "\r\n", 0, 0, 0);

                        }
                        else {
                            // A GST company without GST_GLOBAL gets its tax split into two equal
                            // halves, for example 18.50 total tax prints as 9.25 CGST and 9.25
                            // SGST or UTGST. Halving a double is exact, so the two rows add back
                            // to the total shown elsewhere.
                            Double cgstAmount=dailySummary.getTaxAmount()/2;
                            Double sgstAmount=dailySummary.getTaxAmount()/2;

                            textData = transactions.format("CGST", null) + transactionValue.format(GeneralMethods.formatNumber(mContext,cgstAmount), null);
                            posPtr.printText(textData + "\r\n", 0, 0, 0);

                            // STATE prints the second half as SGST. Every other location type
                            // prints it as UTGST, with the same amount.
                            if(locationType.equals(LocationType.STATE)) {
                                textData = transactions.format("SGST", null) + transactionValue.format(GeneralMethods.formatNumber(mContext,sgstAmount), null);
                                posPtr.printText(textData + "\r\n", 0, 0, 0);
                            }else{
                                textData = transactions.format("UTGST", null) + transactionValue.format( GeneralMethods.formatNumber(mContext,sgstAmount), null);
                                posPtr.printText(textData + "\r\n", 0, 0, 0);
                            }

                        }
                        textData = transactions.format("Gross Amount", null) + transactionValue.format(GeneralMethods.formatNumber(mContext,dailySummary.getGrossAmount()), null);
                        posPtr.printText(textData + "\r\n", 0, 0, 0);

                        textData = transactions.format("Bill Discount", null) + transactionValue.format(GeneralMethods.formatNumber(mContext,dailySummary.getBillDiscount()), null);
                        posPtr.printText(textData + "\r\n", 0, 0, 0);

                        textData = transactions.format("Round Off", null) + transactionValue.format(GeneralMethods.formatNumber(mContext,dailySummary.getRoundOff()), null);
                        posPtr.printText(textData + "\r\n", 0, 0, 0);

                        textData = transactions.format("Net Amount", null) + transactionValue.format(GeneralMethods.formatNumber(mContext,dailySummary.getNetAmount()), null);
                        posPtr.printText(textData + "\r\n", 0, 0, 0);
                        posPtr.printText(lineText + "\r\n", 0, 0, 0);
                    }else if(type==1)
                    {
                        // The return count comes from the same getNoOfSales field that type 0 uses
                        // for its sales count.
                        textData=transactions.format("Total No Of Returns",null)+ transactionValue.format(""+dailySummary.getNoOfSales(),null);
                        posPtr.printText(textData + "\r\n", 0, 0, 0);
                        posPtr.printText(lineText + "\r\n", 0, 0, 0);
                        textData = transactions.format("Cash Transactions", null) + transactionValue.format(GeneralMethods.formatNumber(mContext,dailySummary.getCashTransaction()), null);
                        posPtr.printText(textData + "\r\n", 0, 0, 0);
                        textData = transactions.format("Card Transactions", null) + transactionValue.format(GeneralMethods.formatNumber(mContext,dailySummary.getCardTransaction()), null);
                        posPtr.printText(textData + "\r\n", 0, 0, 0);
                        textData = transactions.format("Credit Transactions", null) + transactionValue.format(GeneralMethods.formatNumber(mContext,dailySummary.getCreditTransaction()), null);
                        posPtr.printText(textData + "\r\n", 0, 0, 0);
                        posPtr.printText(lineText + "\r\n", 0, 0, 0);

                        textData = transactions.format("Total Amount", null) + transactionValue.format(GeneralMethods.formatNumber(mContext,dailySummary.getTotalAmount()), null);
                        posPtr.printText(textData + "\r\n", 0, 0, 0);
                        if(taxType.equals(TaxType.VAT)) {
                            textData = transactions.format("VAT", null) + transactionValue.format(GeneralMethods.formatNumber(mContext,dailySummary.getTaxAmount()), null);
                            posPtr.printText(textData + "\r\n", 0, 0, 0);
                        }else if(taxType.equals(TaxType.GST_GLOBAL))
                        {
                            textData = transactions.format(taxLabel, null) + transactionValue.format(GeneralMethods.formatNumber(mContext,dailySummary.getTaxAmount()), null);
                            posPtr.printText(textData + "\r\n", 0, 0, 0);

                        }
                        else {
                            Double cgstAmount = dailySummary.getTaxAmount() / 2;
                            Double sgstAmount = dailySummary.getTaxAmount() / 2;

                            textData = transactions.format("CGST", null) + transactionValue.format(GeneralMethods.formatNumber(mContext,cgstAmount), null);
                            posPtr.printText(textData + "\r\n", 0, 0, 0);

                            if (locationType.equals(LocationType.STATE)) {
                                textData = transactions.format("SGST", null) + transactionValue.format(GeneralMethods.formatNumber(mContext,sgstAmount), null);
                                posPtr.printText(textData + "\r\n", 0, 0, 0);
                            } else {
                                textData = transactions.format("UTGST", null) + transactionValue.format(GeneralMethods.formatNumber(mContext,sgstAmount), null);
                                posPtr.printText(textData + "\r\n", 0, 0, 0);
                            }
                        }
                        textData = transactions.format("Gross Amount", null) + transactionValue.format(GeneralMethods.formatNumber(mContext,dailySummary.getGrossAmount()), null);
                        posPtr.printText(textData + "\r\n", 0, 0, 0);

                        textData = transactions.format("Bill Discount", null) + transactionValue.format(GeneralMethods.formatNumber(mContext,dailySummary.getBillDiscount()), null);
                        posPtr.printText(textData + "\r\n", 0, 0, 0);

                        textData = transactions.format("Round Off", null) + transactionValue.format(GeneralMethods.formatNumber(mContext,dailySummary.getRoundOff()), null);
                        posPtr.printText(textData + "\r\n", 0, 0, 0);

                        textData = transactions.format("Net Amount", null) + transactionValue.format(GeneralMethods.formatNumber(mContext,dailySummary.getNetAmount()), null);
                        posPtr.printText(textData + "\r\n", 0, 0, 0);
                        posPtr.printText(lineText + "\r\n", 0, 0, 0);
                    }
                    else if(type==2)
                    {
                        textData=transactions.format("Total No Of Receipts",null)+ transactionValue.format(""+dailySummary.getNoOfSales(),null);
                        posPtr.printText(textData + "\r\n", 0, 0, 0);
                        posPtr.printText(lineText + "\r\n", 0, 0, 0);

                        // For receipts, the cash transaction value is printed as the receipts
                        // total, and no tax or amount breakdown follows.
                        textData = transactions.format("Total Receipts", null) + transactionValue.format(GeneralMethods.formatNumber(mContext,dailySummary.getCashTransaction()), null);
                        posPtr.printText(textData + "\r\n", 0, 0, 0);
                    }
                    String date = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
                     // The footer holds the print time and the logged-in user's name, fitted to
                     // one full-width line. It needs a logged-in user in the session.
                     textData = lineFormat.format("Created : " + date + ",Generated: "+sessionManager.getLoggedInUser().getUsername(), null);
                    posPtr.printText(textData + "\r\n", 0, 0, 0);

                    // The paper is fed past the footer before the cut, so the cut falls after the
                    // last printed line.
                    posPtr.lineFeed(3);
                    posPtr.cutPaper();

                } catch (Exception e) {
                }

            }
        });
        printQueue.execute(t);
    }

    /**
     * Prints the KOT item summary for the given period, listing each item's quantity, price and
     * amount, followed by a grand total.
     */
    public void printKOTItemSummaryReport(String fromDate, String toDate, List<ItemSummary> itemSummaries) {
        Thread t = new Thread(new Runnable() {
            public void run() {
                StringAlign nameCenter=null;
                StringAlign lineFormat=null;
                StringAlign noOfQtyFormat=null;
                StringAlign priceFormat=null;
                StringAlign sideIndentFormat=null;
                StringAlign amountFormat=null;
                StringAlign totalFormat=null;
                StringAlign grandTotalFormat=null;
                // Each item row is sideIndent+qty+price+amount wide: 27+5+8+8=48, 36+8+10+10=64,
                // 11+5+8+8=32. The total row is totalFormat+grandTotalFormat: 24+24, 32+32, 16+16.
                // Keep these sums equal to the lineFormat width.
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    nameCenter = new StringAlign(48, StringAlign.JUST_CENTER);
                    lineFormat = new StringAlign(48, StringAlign.JUST_LEFT);
                    sideIndentFormat=new StringAlign(27,StringAlign.JUST_LEFT);
                    noOfQtyFormat=new StringAlign(5,StringAlign.JUST_CENTER);
                    priceFormat=new StringAlign(8,StringAlign.JUST_RIGHT);
                    amountFormat=new StringAlign(8,StringAlign.JUST_RIGHT);
                    totalFormat=new StringAlign(24,StringAlign.JUST_LEFT);
                    grandTotalFormat=new StringAlign(24,StringAlign.JUST_RIGHT);

                } else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    nameCenter = new StringAlign(64, StringAlign.JUST_CENTER);
                    lineFormat = new StringAlign(64, StringAlign.JUST_LEFT);
                    sideIndentFormat=new StringAlign(36,StringAlign.JUST_LEFT);
                    noOfQtyFormat=new StringAlign(8,StringAlign.JUST_CENTER);
                    priceFormat=new StringAlign(10,StringAlign.JUST_RIGHT);
                    amountFormat=new StringAlign(10,StringAlign.JUST_RIGHT);
                    totalFormat=new StringAlign(32,StringAlign.JUST_LEFT);
                    grandTotalFormat=new StringAlign(32,StringAlign.JUST_RIGHT);
                }
                else{
                    nameCenter = new StringAlign(32, StringAlign.JUST_CENTER);
                    lineFormat = new StringAlign(32, StringAlign.JUST_LEFT);
                    sideIndentFormat=new StringAlign(11,StringAlign.JUST_LEFT);
                    noOfQtyFormat=new StringAlign(5,StringAlign.JUST_CENTER);
                    priceFormat=new StringAlign(8,StringAlign.JUST_RIGHT);
                    amountFormat=new StringAlign(8,StringAlign.JUST_RIGHT);
                    totalFormat=new StringAlign(16,StringAlign.JUST_LEFT);
                    grandTotalFormat=new StringAlign(16,StringAlign.JUST_RIGHT);


                }
                DeviceInfo pDeviceInfo=deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                String Name=null;
                if(pDeviceInfo!=null)
                {
                    Store pStore=storeService.findByUid(pDeviceInfo.getStoreUid());
                    if(pStore!=null)
                    {
                        Company pCompany=companyService.findByUId(pStore.getCompanyUid());
                        if(pCompany!=null)
                        {
                           Name=pCompany.getName();
                        }
                    }
                }
                String lineText = nameCenter.format("", "-");

                try {

                    if (Name!=null && !Name.isEmpty())
                    posPtr.printText(Name+"\r\n",1, 8, 16);
                    posPtr.printText("KOT Item Summary Report" + "\r\n", 1, 8, 0);
                    posPtr.printText(lineText + "\r\n", 0, 0, 0);
                    String Left = GeneralMethods.convertDateFormat(fromDate, "yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
                    String Right = GeneralMethods.convertDateFormat(toDate, "yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
                    String Center = "Report Period : " + Left + " To " + Right;
                    posPtr.printText(Center + "\r\n", 1, 0, 0);
                    posPtr.printText(lineText + "\r\n", 0, 0, 0);
                    String orderStatus="Order Status : ";
                    // The order status printed here comes from the session and not from the item
                    // list, so it reflects whatever filter the session currently holds.
                    posPtr.printText(orderStatus + sessionManager.getKOTOrderStatus() + "\r\n", 0, 0, 0);
                    posPtr.printText(lineText + "\r\n", 0, 0, 0);
                    // The column heading uses the same four formats as the item rows so the
                    // captions line up over the figures.
                    String couHUMO=sideIndentFormat.format("Item", null)+noOfQtyFormat.format( "Qty", null) + priceFormat.format("Price",null) + amountFormat.format( "Amount",null);

                    posPtr.printText(couHUMO + "\r\n", 0, 0, 0);
                    posPtr.printText(lineText + "\r\n", 0, 0, 0);

                    // The total is summed here from the item amounts and is not taken from any
                    // stored figure. An empty list prints the header, no item rows and a total of
                    // zero.
                    Double totalAmount=0.0d;
                    List<LinkedList<String>> content = new LinkedList<LinkedList<String>>();
                    for (ItemSummary itemSummary:itemSummaries) {
                        totalAmount+=itemSummary.getItemAmount();
                         couHUMO=sideIndentFormat.format("",null)
                                 +noOfQtyFormat.format(itemSummary.getItemQty().toString(), null)
                                 +priceFormat.format(GeneralMethods.formatNumber(mContext,itemSummary.getItemPrice()), null)
                                 +amountFormat.format(GeneralMethods.formatNumber(mContext,itemSummary.getItemAmount()), null);


                        // The item name gets its own full-width line so long names are not cut to
                        // the Item column. The numbers follow on the next line, behind a blank
                        // indent of the Item column's width.
                        posPtr.printText(lineFormat.format(itemSummary.getItemName(), null) + "\r\n", 0, 0, 0);

                        posPtr.printText(couHUMO + "\r\n", 0, 0, 0);

                    }
                    posPtr.printText(lineText + "\r\n", 0, 0, 0);
                    String total="Total";
                    // The grand total is formatted at the second column's width so it lines up
                    // with the right edge of the item amounts.
                    String totalValue=grandTotalFormat.format(GeneralMethods.formatNumber(mContext,totalAmount), null);
                    String totalData=totalFormat.format(total, null)+totalValue;

                    posPtr.printText(totalData + "\r\n", 0, 0, 0);
                    posPtr.printText(lineText + "\r\n", 0, 0, 0);
                    String date = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
                    String textData = lineFormat.format("Created : " + date + ",Generated: "+sessionManager.getLoggedInUser().getUsername(), null);
                    posPtr.printText(textData + "\r\n", 0, 0, 0);

                    posPtr.lineFeed(3);
                    posPtr.cutPaper();

                } catch (Exception e) {
                }

            }
        });
        printQueue.execute(t);
    }

    /**
     * Returns at once, because the printout runs on the print queue. The caller learns nothing
     * about success or failure. fromDate and toDate must be in "yyyy-MM-dd HH:mm:ss".
     */
    public void printItemSummaryReport(final String fromDate, final String toDate, final List<ItemSummary> itemSummaries){
        printQueue.execute(new Runnable() {
            @Override
            public void run() {
                StringAlign stringAlignCenter;
                StringAlign stringAlignItem;
                StringAlign stringAlignQty;
                StringAlign stringAlignPrice;
                StringAlign stringAlignAmount;
                StringAlign stringAlignEmpty;
                StringAlign stringAlignEmptyAmount;
                StringAlign stringAlignTotal;
                // Any printing size other than EIGHTY or ONE_HUNDRED_AND_TEN gets the 32-character
                // layout.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    // Column widths in every row add up to the full line width. The header gives
                    // 27 + 5 + 8 + 8 = 48, and the total row gives 24 + 24 = 48. Change them
                    // together so rows keep their alignment.
                    stringAlignCenter = new StringAlign(48, StringAlign.JUST_CENTER);
                    stringAlignItem = new StringAlign(48, StringAlign.JUST_LEFT);
                    stringAlignQty = new StringAlign(27, StringAlign.JUST_LEFT);
                    stringAlignPrice = new StringAlign(8, StringAlign.JUST_RIGHT);
                    stringAlignAmount = new StringAlign(5, StringAlign.JUST_CENTER);
                    stringAlignEmpty = new StringAlign(8, StringAlign.JUST_RIGHT);
                    stringAlignEmptyAmount = new StringAlign(24, StringAlign.JUST_LEFT);
                    stringAlignTotal = new StringAlign(24, StringAlign.JUST_RIGHT);
                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    stringAlignCenter = new StringAlign(64, StringAlign.JUST_CENTER);
                    stringAlignItem = new StringAlign(64, StringAlign.JUST_LEFT);
                    stringAlignQty = new StringAlign(36, StringAlign.JUST_LEFT);
                    stringAlignPrice = new StringAlign(10, StringAlign.JUST_RIGHT);
                    stringAlignAmount = new StringAlign(8, StringAlign.JUST_CENTER);
                    stringAlignEmpty = new StringAlign(10, StringAlign.JUST_RIGHT);
                    stringAlignEmptyAmount = new StringAlign(32, StringAlign.JUST_LEFT);
                    stringAlignTotal = new StringAlign(32, StringAlign.JUST_RIGHT);
                } else {
                    stringAlignCenter = new StringAlign(32, StringAlign.JUST_CENTER);
                    stringAlignItem = new StringAlign(32, StringAlign.JUST_LEFT);
                    stringAlignQty = new StringAlign(11, StringAlign.JUST_LEFT);
                    stringAlignPrice = new StringAlign(8, StringAlign.JUST_RIGHT);
                    stringAlignAmount = new StringAlign(5, StringAlign.JUST_CENTER);
                    stringAlignEmpty = new StringAlign(8, StringAlign.JUST_RIGHT);
                    stringAlignEmptyAmount = new StringAlign(16, StringAlign.JUST_LEFT);
                    stringAlignTotal = new StringAlign(16, StringAlign.JUST_RIGHT);
                }

                String storeName = null;

                // Walks device, then store, then company. If any link is missing, storeName stays
                // null and the name line is skipped. This lookup sits outside the try, so an
                // exception here ends the thread before anything prints.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if (deviceInfo != null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if (company != null) {
                            storeName = company.getName();
                        }
                    }
                }

                // Builds the separator once, at full line width, and reuses it for every divider
                // row.
                String format = stringAlignCenter.format("","-");
                try {
                    // A null or empty company name prints no heading line rather than a blank one.
                    if (storeName != null && !storeName.isEmpty()) {
                        posPtr.printText(storeName + "\r\n", 1, 8, 16);
                    }

                    posPtr.printText("Item Summary Report\r\n", 1, 8, 0);

                    posPtr.printText(format + "\r\n", 0, 0, 0);

                    // Input must match the first pattern. The output uses a 12-hour clock with an
                    // AM/PM marker, so "13:30:00" prints as "01:30 PM".
                    String startDate= GeneralMethods.convertDateFormat(fromDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                    String endDate= GeneralMethods.convertDateFormat(toDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");

                    posPtr.printText("Report Period : " + startDate + " To " + endDate + "\r\n", 1, 0, 0);

                    posPtr.printText(format + "\r\n", 0, 0, 0);
                    // The "Item" heading sits in the first column. Item rows leave that column
                    // blank because names get a line of their own.
                    String headerFormat = stringAlignQty.format("Item", null) +
                            stringAlignAmount.format("Qty", null) +
                            stringAlignPrice.format("Price", null) +
                            stringAlignEmpty.format("Amount", null);
                    posPtr.printText(headerFormat + "\r\n", 0, 0, 0);
                    posPtr.printText(format + "\r\n", 0, 0, 0);

                    // Summed from the unrounded amounts, so the total can differ from the sum of
                    // the printed, formatted amounts. A null item amount throws on unboxing and
                    // stops the printout there, before the paper cut.
                    Double totalAmount = 0.0;
                    List<String> itemSummaryDataList = new LinkedList<>();
                    // An empty list still prints the headers, the dividers and a total of zero.
                    for (ItemSummary itemSummary : itemSummaries) {
                        totalAmount+= itemSummary.getItemAmount();
                        String price = GeneralMethods.formatNumber(mContext, itemSummary.getItemPrice());
                        String amount = GeneralMethods.formatNumber(mContext, itemSummary.getItemAmount());

                        // The empty first column keeps qty, price and amount under their header
                        // labels.
                        String itemSummaryData =
                                stringAlignQty.format("", null) +
                                        stringAlignAmount.format(itemSummary.getItemQty().toString(), null) +
                                        stringAlignPrice.format(price, null) +
                                        stringAlignEmpty.format(amount, null);
                        // The name takes a full-width line, so long names are not squeezed into
                        // the narrow first column.
                        posPtr.printText(stringAlignItem.format(itemSummary.getItemName(), null) + "\r\n", 0, 0, 0);
                        posPtr.printText(itemSummaryData + "\r\n", 0, 0, 0);
                    }

                    posPtr.printText(format + "\r\n", 0, 0, 0);
                    String total = GeneralMethods.formatNumber(mContext, totalAmount);
                    // Label plus value fills exactly one line in each layout, as in 24 + 24 = 48.
                    String last = stringAlignEmptyAmount.format("Total", null) +
                            stringAlignTotal.format(total, null);
                    posPtr.printText(last + "\r\n", 0, 0, 0);

                    posPtr.printText(format + "\r\n", 0, 0, 0);

                    String currentDate = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
                    // Needs a logged-in user. A null user throws here, and the footer and cut are
                    // never reached.
                    String generateBy = sessionManager.getLoggedInUser().getUsername();

                    String createdByField = stringAlignItem.format("Created : " + currentDate + ",Generated: " + generateBy, null);
                    posPtr.printText(createdByField+ "\r\n", 0, 0, 0);
                    posPtr.lineFeed(3);
                    posPtr.cutPaper();
                } catch (Exception e){
                }
            }
        });
    }

    /**
     * Runs on the print queue like the item report. The dates follow the same input pattern.
     */
    public void printCategorySummaryReport(final String fromDate, final String toDate, final List<CategorySummary> categorySummaries){
        printQueue.execute(new Runnable() {
            @Override
            public void run() {
                StringAlign stringAlignCenter;
                StringAlign stringAlignItem;
                StringAlign stringAlignQty;
                StringAlign stringAlignAmount;
                StringAlign stringAlignEmptyAmount;
                StringAlign stringAlignAmount1;
                StringAlign stringAlignTotal;
                // Widths again sum to the line: 35 + 5 + 8 = 48, 44 + 10 + 10 = 64 and 19 + 5 + 8
                // = 32.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    stringAlignCenter = new StringAlign(48, StringAlign.JUST_CENTER);
                    stringAlignItem = new StringAlign(48, StringAlign.JUST_LEFT);
                    stringAlignQty = new StringAlign(35, StringAlign.JUST_LEFT);
                    stringAlignAmount = new StringAlign(5, StringAlign.JUST_CENTER);
                    stringAlignEmptyAmount = new StringAlign(8, StringAlign.JUST_RIGHT);
                    stringAlignAmount1 = new StringAlign(24, StringAlign.JUST_LEFT);
                    stringAlignTotal = new StringAlign(24, StringAlign.JUST_RIGHT);
                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    stringAlignCenter = new StringAlign(64, StringAlign.JUST_CENTER);
                    stringAlignItem = new StringAlign(64, StringAlign.JUST_LEFT);
                    stringAlignQty = new StringAlign(44, StringAlign.JUST_LEFT);
                    stringAlignAmount = new StringAlign(10, StringAlign.JUST_CENTER);
                    stringAlignEmptyAmount = new StringAlign(10, StringAlign.JUST_RIGHT);
                    stringAlignAmount1 = new StringAlign(32, StringAlign.JUST_LEFT);
                    stringAlignTotal = new StringAlign(32, StringAlign.JUST_RIGHT);
                } else {
                    stringAlignCenter = new StringAlign(32, StringAlign.JUST_CENTER);
                    stringAlignItem = new StringAlign(32, StringAlign.JUST_LEFT);
                    stringAlignQty = new StringAlign(19, StringAlign.JUST_LEFT);
                    stringAlignAmount = new StringAlign(5, StringAlign.JUST_CENTER);
                    stringAlignEmptyAmount = new StringAlign(8, StringAlign.JUST_RIGHT);
                    stringAlignAmount1 = new StringAlign(16, StringAlign.JUST_LEFT);
                    stringAlignTotal = new StringAlign(16, StringAlign.JUST_RIGHT);
                }

                String storeName = null;

                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if (deviceInfo != null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if (company != null) {
                            storeName = company.getName();
                        }
                    }
                }

                String format = stringAlignCenter.format("","-");
                try {
                    if (storeName != null && !storeName.isEmpty()) {
                        posPtr.printText(storeName + "\r\n", 1, 8, 16);
                    }

                    posPtr.printText("Category Summary Report\r\n", 1, 8, 0);

                    posPtr.printText(format + "\r\n", 0, 0, 0);

                    String startDate= GeneralMethods.convertDateFormat(fromDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                    String endDate= GeneralMethods.convertDateFormat(toDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");

                    posPtr.printText("Report Period : " + startDate + " To " + endDate + "\r\n", 1, 0, 0);

                    posPtr.printText(format + "\r\n", 0, 0, 0);

                    // Unlike the item report, the category name shares its row with qty and
                    // amount, so it is limited to the first column's width.
                    String headerFormat = stringAlignQty.format("Category", null) +
                            stringAlignAmount.format("Qty", null) +
                            stringAlignEmptyAmount.format("Amount", null);
                    posPtr.printText(headerFormat + "\r\n", 0, 0, 0);
                    posPtr.printText(format + "\r\n", 0, 0, 0);

                    Double totalAmount = 0.0;
                    List<String> staffSummaryDataList = new LinkedList<>();
                    for (CategorySummary summary : categorySummaries) {
                        // A null category amount throws on unboxing and ends the printout before
                        // the cut.
                        totalAmount+= summary.getCategoryAmount();
                        String amount = GeneralMethods.formatNumber(mContext, summary.getCategoryAmount());

                        // Name, qty and amount go on one line, in the same columns as the header.
                        String itemSummaryData = stringAlignQty.format(summary.getCategoryName(), null) +
                                                 stringAlignAmount.format(summary.getCategoryQty().toString(), null) +
                                                 stringAlignEmptyAmount.format(amount, null);

                        posPtr.printText(itemSummaryData + "\r\n", 0, 0, 0);

                    }
                    posPtr.printText(format + "\r\n", 0, 0, 0);
                    String total = GeneralMethods.formatNumber(mContext, totalAmount);
                    // Label and value each take half the line, for example 16 + 16 = 32.
                    String last = stringAlignAmount1.format("Total", null) +
                            stringAlignTotal.format(total, null);
                    posPtr.printText(last + "\r\n", 0, 0, 0);


                    posPtr.printText(format + "\r\n", 0, 0, 0);


                    String currentDate = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
                    String generateBy = sessionManager.getLoggedInUser().getUsername();

                    String createdByField = stringAlignItem.format("Created : " + currentDate + ",Generated: " + generateBy, null);
                    posPtr.printText(createdByField+ "\r\n", 0, 0, 0);
                    posPtr.lineFeed(3);
                    posPtr.cutPaper();

                } catch (Exception e){
                }
            }
        });
    }

    /**
     * Runs on the print queue like the other reports. The dates use the same input pattern.
     */
    public void printStaffSummaryReport(final String fromDate, final String toDate, final List<StaffSummary> staffSummaries){
        printQueue.execute(new Runnable() {
            @Override
            public void run() {
                StringAlign stringAlignCenter;
                StringAlign stringAlignItem;
                StringAlign stringAlignQty;
                StringAlign stringAlignEmptyAmount;
                StringAlign stringAlignAmount;
                StringAlign stringAlignTotal;
                // Two columns fill each line: 40 + 8 = 48, 52 + 12 = 64 and 24 + 8 = 32. The total
                // row uses equal halves.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    stringAlignCenter = new StringAlign(48, StringAlign.JUST_CENTER);
                    stringAlignItem = new StringAlign(48, StringAlign.JUST_LEFT);
                    stringAlignQty = new StringAlign(40, StringAlign.JUST_LEFT);
                    stringAlignEmptyAmount = new StringAlign(8, StringAlign.JUST_RIGHT);
                    stringAlignAmount = new StringAlign(24, StringAlign.JUST_LEFT);
                    stringAlignTotal = new StringAlign(24, StringAlign.JUST_RIGHT);
                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    stringAlignCenter = new StringAlign(64, StringAlign.JUST_CENTER);
                    stringAlignItem = new StringAlign(64, StringAlign.JUST_LEFT);
                    stringAlignQty = new StringAlign(52, StringAlign.JUST_LEFT);
                    stringAlignEmptyAmount = new StringAlign(12, StringAlign.JUST_RIGHT);
                    stringAlignAmount = new StringAlign(32, StringAlign.JUST_LEFT);
                    stringAlignTotal = new StringAlign(32, StringAlign.JUST_RIGHT);
                } else {
                    stringAlignCenter = new StringAlign(32, StringAlign.JUST_CENTER);
                    stringAlignItem = new StringAlign(32, StringAlign.JUST_LEFT);
                    stringAlignQty = new StringAlign(24, StringAlign.JUST_LEFT);
                    stringAlignEmptyAmount = new StringAlign(8, StringAlign.JUST_RIGHT);
                    stringAlignAmount = new StringAlign(16, StringAlign.JUST_LEFT);
                    stringAlignTotal = new StringAlign(16, StringAlign.JUST_RIGHT);
                }

                String storeName = null;

                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if (deviceInfo != null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if (company != null) {
                            storeName = company.getName();
                        }
                    }
                }

                String format = stringAlignCenter.format("","-");
                try {
                    if (storeName != null && !storeName.isEmpty()) {
                        posPtr.printText(storeName + "\r\n", 1, 8, 16);
                    }

                    posPtr.printText("Staff Summary Report\r\n", 1, 8, 0);

                    posPtr.printText(format + "\r\n", 0, 0, 0);

                    String startDate= GeneralMethods.convertDateFormat(fromDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                    String endDate= GeneralMethods.convertDateFormat(toDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");

                    posPtr.printText("Report Period : " + startDate + " To " + endDate + "\r\n", 1, 0, 0);

                    posPtr.printText(format + "\r\n", 0, 0, 0);

                    // Staff rows have no qty column, so the name column takes all but the amount
                    // width.
                    String headerFormat = stringAlignQty.format("Staff", null) +
                                            stringAlignEmptyAmount.format("Amount", null);
                    posPtr.printText(headerFormat + "\r\n", 0, 0, 0);
                    posPtr.printText(format + "\r\n", 0, 0, 0);

                    Double totalAmount = 0.0;
                    List<String> staffSummaryDataList = new LinkedList<>();
                    for (StaffSummary summary : staffSummaries) {
                        // A null staff amount throws on unboxing and ends the printout before the
                        // cut.
                        totalAmount+= summary.getAmount();
                        String amount = GeneralMethods.formatNumber(mContext, summary.getAmount());

                        // One line per staff entry. The user name is limited to the first column's
                        // width.
                        String itemSummaryData = stringAlignQty.format(summary.getUserName(), null) +
                                stringAlignEmptyAmount.format(amount, null);

                        posPtr.printText(itemSummaryData + "\r\n", 0, 0, 0);

                    }
                    posPtr.printText(format + "\r\n", 0, 0, 0);
                    String total = GeneralMethods.formatNumber(mContext, totalAmount);
                    // This stringAlignAmount is the left half of the total line, not the per-row
                    // amount column.
                    String last = stringAlignAmount.format("Total", null) +
                            stringAlignTotal.format(total, null);
                    posPtr.printText(last + "\r\n", 0, 0, 0);


                    posPtr.printText(format + "\r\n", 0, 0, 0);


                    String currentDate = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
                    String generateBy = sessionManager.getLoggedInUser().getUsername();

                    String createdByField = stringAlignItem.format("Created : " + currentDate + ",Generated: " + generateBy, null);
                    posPtr.printText(createdByField+ "\r\n", 0, 0, 0);
                    posPtr.lineFeed(3);
                    posPtr.cutPaper();

                } catch (Exception e){
                }
            }
        });
    }



    public void printSalesSummaryReport(final String fromDate, final String toDate, List<Sale> sales)
    {

        // The method returns before anything is printed; the sales list is read later on the
        // print queue, so the caller should not change it after the call.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                StringAlign separator;
                StringAlign invoiceNoAlign;
                StringAlign customerAlign;
                StringAlign dateAlign;
                StringAlign paymentAlign;
                StringAlign amountAlign;
                StringAlign footerAlign;

                // Any printing size other than EIGHTY or ONE_HUNDRED_AND_TEN falls through to the
                // 32-column layout. Each printed row's widths add up to the separator width: 20+28
                // and 32+6+10 make 48, 20+44 and 44+8+12 make 64, and 19+13 and 16+6+10 make 32.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY))
                {
                    separator  = new StringAlign(48,StringAlign.JUST_CENTER);
                    footerAlign = new StringAlign(48,StringAlign.JUST_LEFT);
                    invoiceNoAlign  = new StringAlign(28,StringAlign.JUST_LEFT);
                    dateAlign = new StringAlign(20,StringAlign.JUST_LEFT);
                    customerAlign = new StringAlign(32,StringAlign.JUST_LEFT);
                    paymentAlign = new StringAlign(6,StringAlign.JUST_RIGHT);
                    amountAlign = new StringAlign(10,StringAlign.JUST_RIGHT);
                }
                else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN))
                {
                    separator  = new StringAlign(64,StringAlign.JUST_CENTER);
                    footerAlign = new StringAlign(64,StringAlign.JUST_LEFT);
                    invoiceNoAlign  = new StringAlign(44,StringAlign.JUST_LEFT);
                    dateAlign = new StringAlign(20,StringAlign.JUST_LEFT);
                    customerAlign = new StringAlign(44,StringAlign.JUST_LEFT);
                    paymentAlign = new StringAlign(8,StringAlign.JUST_RIGHT);
                    amountAlign = new StringAlign(12,StringAlign.JUST_RIGHT);
                }
                else
                {
                    separator = new StringAlign(32,StringAlign.JUST_CENTER);
                    footerAlign = new StringAlign(32,StringAlign.JUST_LEFT);
                    invoiceNoAlign  = new StringAlign(13,StringAlign.JUST_LEFT);
                    dateAlign = new StringAlign(19,StringAlign.JUST_LEFT);
                    customerAlign = new StringAlign(16,StringAlign.JUST_LEFT);
                    paymentAlign = new StringAlign(6,StringAlign.JUST_RIGHT);
                    amountAlign = new StringAlign(10,StringAlign.JUST_RIGHT);
                }

                // The company name comes from the device, then its store, then the store's
                // company; if any link is missing, the name stays empty and the heading line is
                // skipped. These lookups sit outside the try below.
                DeviceInfo currentDeviceInfo =  deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                Store currentStore =  null;
                Company currentCompany = null;

                if (currentDeviceInfo != null) {
                    currentStore =  storeService.findByUid(currentDeviceInfo.getStoreUid());
                    if (currentStore != null) {
                        currentCompany =  companyService.findByUId(currentStore.getCompanyUid());
                    }
                    else {
                        currentCompany =  null;
                    }
                }
                else {
                    currentCompany =  null;
                }
                String companyName = "";
                if (currentCompany != null){
                    companyName = currentCompany.getName();
                }
                String lineSeparator = separator.format("","-");
                try {
                    // Also covers a company whose stored name is null.
                    if (companyName != null && !companyName.isEmpty()) {
                        posPtr.printText(companyName + "\r\n", 1, 8, 16);
                    }
                    posPtr.printText("Sale Summary Report\r\n", 1, 8, 0);
                    posPtr.printText(lineSeparator + "\r\n", 0, 0, 0);
                    // The report bounds are expected in "yyyy-MM-dd HH:mm:ss", while sale dates
                    // below use the 'T' form; the two formats are not interchangeable.
                    String fromDateStr = GeneralMethods.convertDateFormat(fromDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                    String toDateStr = GeneralMethods.convertDateFormat(toDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                    posPtr.printText("Report Period : " + fromDateStr + " To " + toDateStr + "\r\n", 1, 0, 0);
                    posPtr.printText(lineSeparator + "\r\n", 0, 0, 0);
                    // Every entry in the list is counted and summed; the list is not filtered
                    // here.
                    Integer noOfBills = sales.size();
                    Double totalSales = 0.0;
                    for (Sale s : sales) {
                        totalSales += s.getNetAmount();
                    }
                    String formattedTotalSales = GeneralMethods.formatNumber(mContext, totalSales);
                    posPtr.printText("NO OF BILLS : " + noOfBills + "\r\n", 0, 0, 0);
                    posPtr.printText("TOTAL SALES : " + formattedTotalSales + "\r\n", 0, 0, 0);
                    posPtr.printText(lineSeparator + "\r\n", 0, 0, 0);
                    String invoiceNoStr = "INVOICE NO";
                    // Restaurant companies get a wider heading because their invoice cells also
                    // carry the KOT number.
                    if (mCompany.getType().equals(CompanyType.RESTAURANT)) {
                        invoiceNoStr = "INVOICE NO/KOT No";
                    }
                    String tableHeading1 = "";
                    tableHeading1 += dateAlign.format("INVOICE DATE", null);
                    tableHeading1 += invoiceNoAlign.format(invoiceNoStr, null);
                    posPtr.printText(tableHeading1 + "\r\n", 0, 0, 0);

                    String tableHeading2 = "";
                    tableHeading2 += customerAlign.format("CUSTOMER", null);
                    tableHeading2 += paymentAlign.format("MODE", null);
                    tableHeading2 += amountAlign.format("AMOUNT", null);
                    posPtr.printText(tableHeading2 + "\r\n", 0, 0, 0);
                    posPtr.printText(lineSeparator + "\r\n", 0, 0, 0);
                    for (Sale s : sales) {

                        // Sale dates are parsed with the 'T' separator, unlike the report bounds
                        // above.
                        String date = GeneralMethods.convertDateFormat(s.getSalesDate(),"yyyy-MM-dd'T'HH:mm:ss","yyyy-MM-dd hh:mm aa");
                        String netAmount = GeneralMethods.formatNumber(mContext,s.getNetAmount());
                        // A missing prefix or number is treated as empty, so a sale with neither
                        // prints only the KOT part.
                        String invoiceNo = ((s.getSalesNoPrefix() == null)? "" : s.getSalesNoPrefix()) + ((s.getSalesNo() == null)? "" : s.getSalesNo());
                        String kotNo = "--";
                        try {
                            if (s.getSaleKotUid() != null) {
                                // The field holds a JSON array of KOT ids and only the first is
                                // looked up; an empty array or malformed text throws
                                // JSONException, which is caught below and leaves kotNo as "--".
                                JSONArray ids = new JSONArray(s.getSaleKotUid());
                                kotNo = kotService.findKotNoByID(ids.getString(0));
                            }
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }

                        String record1 = "";
                        record1 += dateAlign.format(date,null);
                        // A sale with no KOT still gets the "--" suffix, e.g. prefix "INV" and
                        // number 12 print as "INV12/--"; only a null result from the KOT lookup
                        // drops the slash.
                        invoiceNo = (kotNo != null)? invoiceNo + "/" + kotNo : invoiceNo;
                        record1 += invoiceNoAlign.format(invoiceNo,null);
                        posPtr.printText(record1 + "\r\n", 0, 0, 0);


                        String record2 = "";
                        record2 += customerAlign.format(s.getCustomerName(),null);
                        record2 += paymentAlign.format(PaymentType.getPaymentTypeDesc(s.getPaymentType()),null);
                        record2 += amountAlign.format(netAmount,null);
                        posPtr.printText(record2 + "\r\n", 0, 0, 0);

                    }

                    posPtr.printText(lineSeparator + "\r\n", 0, 0, 0);
                    String currentDate = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
                    // The footer names the logged-in user, not the user behind each sale.
                    String footer = "Created : " + currentDate + ",Generated: " + sessionManager.getLoggedInUser().getUsername();
                    posPtr.printText(footerAlign.format(footer,null) + "\r\n", 0, 0, 0);
                    // Feeds three blank lines before the cut so the last printed line is not cut
                    // off.
                    posPtr.lineFeed(3);
                    posPtr.cutPaper();
                }
                catch (Exception e)
                {

                }
            }
        });
        printQueue.execute(thread);
    }


    public void printKOTSummaryReport(final String fromDate, final String toDate, List<KOT> kots)
    {

        // The method returns before anything is printed; the KOT list is read later on the
        // print queue, so the caller should not change it after the call.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                StringAlign separator;
                StringAlign kotNoAlign;
                StringAlign kotTimeAlign;
                StringAlign customerAlign;
                StringAlign waiterAlign;
                StringAlign kotStatusAlign;
                StringAlign amountAlign;
                StringAlign footerAlign;

                // Column widths in each row add up to the separator width: 20+28 and 16+16+6+10
                // make 48, 20+44 and 22+22+8+12 make 64, and 19+13 and 10+10+5+7 make 32.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY))
                {
                    separator  = new StringAlign(48,StringAlign.JUST_CENTER);
                    footerAlign = new StringAlign(48,StringAlign.JUST_LEFT);
                    kotNoAlign  = new StringAlign(28,StringAlign.JUST_LEFT);
                    kotTimeAlign = new StringAlign(20,StringAlign.JUST_LEFT);
                    customerAlign = new StringAlign(16,StringAlign.JUST_LEFT);
                    waiterAlign = new StringAlign(16,StringAlign.JUST_LEFT);
                    kotStatusAlign = new StringAlign(6,StringAlign.JUST_CENTER);
                    amountAlign = new StringAlign(10,StringAlign.JUST_RIGHT);
                }
                else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN))
                {
                    separator  = new StringAlign(64,StringAlign.JUST_CENTER);
                    footerAlign = new StringAlign(64,StringAlign.JUST_LEFT);
                    kotNoAlign  = new StringAlign(44,StringAlign.JUST_LEFT);
                    kotTimeAlign = new StringAlign(20,StringAlign.JUST_LEFT);
                    customerAlign = new StringAlign(22,StringAlign.JUST_LEFT);
                    waiterAlign = new StringAlign(22,StringAlign.JUST_LEFT);
                    kotStatusAlign = new StringAlign(8,StringAlign.JUST_CENTER);
                    amountAlign = new StringAlign(12,StringAlign.JUST_RIGHT);
                }
                else
                {
                    separator = new StringAlign(32,StringAlign.JUST_CENTER);
                    footerAlign = new StringAlign(32,StringAlign.JUST_LEFT);
                    kotNoAlign  = new StringAlign(13,StringAlign.JUST_LEFT);
                    kotTimeAlign = new StringAlign(19,StringAlign.JUST_LEFT);
                    customerAlign = new StringAlign(10,StringAlign.JUST_LEFT);
                    waiterAlign = new StringAlign(10,StringAlign.JUST_LEFT);
                    kotStatusAlign = new StringAlign(5,StringAlign.JUST_CENTER);
                    amountAlign = new StringAlign(7,StringAlign.JUST_RIGHT);
                }

                // The company name comes from the device, then its store, then the store's
                // company; if any link is missing, the name stays empty and the heading line is
                // skipped.
                DeviceInfo currentDeviceInfo =  deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                Store currentStore =  null;
                Company currentCompany = null;

                if (currentDeviceInfo != null) {
                    currentStore =  storeService.findByUid(currentDeviceInfo.getStoreUid());
                    if (currentStore != null) {
                        currentCompany =  companyService.findByUId(currentStore.getCompanyUid());
                    }
                    else {
                        currentCompany =  null;
                    }
                }
                else {
                    currentCompany =  null;
                }
                String companyName = "";
                if (currentCompany != null){
                    companyName = currentCompany.getName();
                }
                String lineSeparator = separator.format("","-");
                try {
                    if (companyName != null && !companyName.isEmpty()) {
                        posPtr.printText(companyName + "\r\n", 1, 8, 16);
                    }

                    posPtr.printText("KOT Summary Report\r\n", 1, 8, 0);
                    posPtr.printText(lineSeparator + "\r\n", 0, 0, 0);
                    String fromDateStr = GeneralMethods.convertDateFormat(fromDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                    String toDateStr = GeneralMethods.convertDateFormat(toDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                    posPtr.printText("Report Period : " + fromDateStr + " To " + toDateStr + "\r\n", 1, 0, 0);
                    String orderStatus = "Order Status : " + sessionManager.getKOTOrderStatus();
                    posPtr.printText(orderStatus + "\r\n", 0, 0, 0);
                    posPtr.printText(lineSeparator + "\r\n", 0, 0, 0);
                    // Every KOT in the list is counted and summed, whatever its status.
                    Integer noOfKots = kots.size();
                    Double totalSales = 0.0;
                    for (KOT k : kots) {
                        totalSales += k.getNetAmount();
                    }
                    String formattedTotalSales = GeneralMethods.formatNumber(mContext, totalSales);
                    posPtr.printText("NO OF KOTS : " + noOfKots + "\r\n", 0, 0, 0);
                    posPtr.printText("TOTAL SALES AGAINST KOT : " + formattedTotalSales + "\r\n", 0, 0, 0);
                    posPtr.printText(lineSeparator + "\r\n", 0, 0, 0);

                    String tableHeading2 = "";
                    tableHeading2 += customerAlign.format("CUSTOMER", null);
                    tableHeading2 += waiterAlign.format("WAITER", null);
                    tableHeading2 += kotStatusAlign.format("STATUS", null);
                    tableHeading2 += amountAlign.format("AMOUNT", null);
                    posPtr.printText(tableHeading2 + "\r\n", 0, 0, 0);

                    posPtr.printText(lineSeparator + "\r\n", 0, 0, 0);

                    for (KOT k : kots) {

                        // KOT dates are parsed with the 'T' separator, unlike the report bounds
                        // above.
                        String date = GeneralMethods.convertDateFormat(k.getKotDate(),"yyyy-MM-dd'T'HH:mm:ss","yyyy-MM-dd hh:mm aa");
                        String netAmount = GeneralMethods.formatNumber(mContext,k.getNetAmount());
                        // A missing prefix or number is treated as empty.
                        String kotNo = ((k.getKotNoPrefix() == null)? "" : k.getKotNoPrefix()) + ((k.getKotNo() == null)? "" : k.getKotNo());

                        String record1 = "";
                        // The date and KOT number carry their own labels, so only the second row
                        // gets a table heading.
                        record1 += kotTimeAlign.format("Date: " + date,null);
                        record1 += kotNoAlign.format("KOT No: " + kotNo , null);
                        posPtr.printText(record1 + "\r\n", 0, 0, 0);


                        String status = "";
                        int kotStatus = k.getKotOrderStatus();
                        if (kotStatus == KotOrderType.KOT_CANCELED.intValue())
                        {
                            // Status labels are kept to four characters or fewer so they fit the
                            // narrowest status column, which is five wide.
                            status = "CLD";
                        }
                        else if (kotStatus == KotOrderType.KOT_COMPLETED.intValue())
                        {
                            status = "CMPD";
                        }
                        else if (kotStatus == KotOrderType.KOT_GENERATE_BILL.intValue())
                        {
                            status = "PP";
                        }
                        else if (k.getIsModifiedOrder())
                        {
                            status = "MFD";
                        }
                        else
                        {
                            status = "NEW";
                        }

                        // Falls back to the logged-in user's name when the KOT has no user name or
                        // an empty one.
                        String waiterName =  k.getUserName() != null && !k.getUserName().equals("")? k.getUserName(): sessionManager.getLoggedInUser().getUsername();
                        String record2 = "";
                        record2 += customerAlign.format(k.getCustomerName(),null);
                        record2 += waiterAlign.format(waiterName,null);
                        record2 += kotStatusAlign.format(status,null);
                        record2 += amountAlign.format(netAmount,null);
                        posPtr.printText(record2 + "\r\n", 0, 0, 0);

                    }

                    posPtr.printText(lineSeparator + "\r\n", 0, 0, 0);
                    String currentDate = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
                    // The footer names the logged-in user, whatever waiter names appear in the
                    // rows.
                    String footer = "Created : " + currentDate + ",Generated: " + sessionManager.getLoggedInUser().getUsername();
                    posPtr.printText(footerAlign.format(footer,null) + "\r\n", 0, 0, 0);
                    // Feeds three blank lines before the cut so the last printed line is not cut
                    // off.
                    posPtr.lineFeed(3);
                    posPtr.cutPaper();
                }
                catch (Exception e)
                {

                }
            }
        });
        printQueue.execute(thread);
    }



    public void printStockLevelReport(List<Product> products)
    {

        // The method returns before anything is printed; the product list is read later on the
        // print queue, so the caller should not change it after the call.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                StringAlign separator;
                StringAlign productAlign;
                StringAlign stockAlign;
                StringAlign footerAlign;
                // Product and stock widths add up to the separator width: 38+10 make 48, 49+15
                // make 64, and 22+10 make 32.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY))
                {
                    separator  = new StringAlign(48,StringAlign.JUST_CENTER);
                    footerAlign = new StringAlign(48,StringAlign.JUST_LEFT);
                    productAlign  = new StringAlign(38,StringAlign.JUST_LEFT);
                    stockAlign = new StringAlign(10,StringAlign.JUST_RIGHT);
                }
                else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN))
                {
                    separator  = new StringAlign(64,StringAlign.JUST_CENTER);
                    footerAlign = new StringAlign(64,StringAlign.JUST_LEFT);
                    productAlign  = new StringAlign(49,StringAlign.JUST_LEFT);
                    stockAlign = new StringAlign(15,StringAlign.JUST_RIGHT);
                }
                else
                {
                    separator = new StringAlign(32,StringAlign.JUST_CENTER);
                    footerAlign = new StringAlign(32,StringAlign.JUST_LEFT);
                    productAlign  = new StringAlign(22,StringAlign.JUST_LEFT);
                    stockAlign = new StringAlign(10,StringAlign.JUST_RIGHT);
                }

                // The company name comes from the device, then its store, then the store's
                // company; if any link is missing, the name stays empty and the heading line is
                // skipped.
                DeviceInfo currentDeviceInfo =  deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                Store currentStore =  null;
                Company currentCompany = null;

                if (currentDeviceInfo != null) {
                    currentStore =  storeService.findByUid(currentDeviceInfo.getStoreUid());
                    if (currentStore != null) {
                        currentCompany =  companyService.findByUId(currentStore.getCompanyUid());
                    }
                    else {
                        currentCompany =  null;
                    }
                }
                else {
                    currentCompany =  null;
                }
                String companyName = "";
                if (currentCompany != null){
                    companyName = currentCompany.getName();
                }
                String lineSeparator = separator.format("","-");
                try {
                    if (companyName != null && !companyName.isEmpty()) {
                        posPtr.printText(companyName + "\r\n", 1, 8, 16);
                    }
                    posPtr.printText("Stock Level Report\r\n", 1, 8, 0);
                    posPtr.printText(lineSeparator + "\r\n", 0, 0, 0);

                    String tableHeading2 = "";
                    tableHeading2 += productAlign.format("PRODUCT", null);
                    tableHeading2 += stockAlign.format("STOCK", null);
                    posPtr.printText(tableHeading2 + "\r\n", 0, 0, 0);

                    posPtr.printText(lineSeparator + "\r\n", 0, 0, 0);

                    for (Product p : products) {

                        // A null name prints as blank and a null stock prints as zero.
                        String productName = p.getName() == null? "" : p.getName();
                        double stockLevel = p.getStock() == null? 0.0 : p.getStock().doubleValue();
                        String formattedStockLevel = GeneralMethods.formatNumber(mContext,stockLevel);

                        String record2 = "";
                        record2 += productAlign.format(productName,null);
                        record2 += stockAlign.format(formattedStockLevel,null);
                        posPtr.printText(record2 + "\r\n", 0, 0, 0);

                    }

                    posPtr.printText(lineSeparator + "\r\n", 0, 0, 0);
                    String currentDate = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
                    String footer = "Created : " + currentDate + ",Generated: " + sessionManager.getLoggedInUser().getUsername();
                    posPtr.printText(footerAlign.format(footer,null) + "\r\n", 0, 0, 0);
                    // Feeds three blank lines before the cut so the last printed line is not cut
                    // off.
                    posPtr.lineFeed(3);
                    posPtr.cutPaper();
                }
                catch (Exception e)
                {

                }
            }
        });
        printQueue.execute(thread);
    }

    /**
     * Prints the sale order report for the given period on a background thread.
     */
    public void printSaleOrderReport(String fromDate, String toDate, List<SaleOrder> orderList) {

        // The report is built and sent from the print queue, so this method returns before anything
        // is printed.
        printQueue.execute(new Runnable() {
            @Override
            public void run() {

                //Creating alignment for the sale order report.
                StringAlign saleOrderReportAlignment, customerAlignment, amountAlignment, paymentModeAlignment, dateAlignment, orderNoAlignment;
                StringAlign footerAlignment;
                // Each row's column widths add up to the full line width for the roll size, so the
                // rows line up with the dashed lines. On 80mm the date and order number row is 20
                // + 28 = 48, and the customer, mode and amount row is 32 + 6 + 10 = 48. On 110mm,
                // 20 + 44 and 44 + 8 + 12 both give 64. Any size other than these two falls
                // through to the 32 column layout.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {  //80mm paper roll size.
                    saleOrderReportAlignment = new StringAlign(48, StringAlign.JUST_CENTER);
                    footerAlignment = new StringAlign(48, StringAlign.JUST_LEFT);
                    orderNoAlignment = new StringAlign(28, StringAlign.JUST_LEFT);
                    dateAlignment = new StringAlign(20, StringAlign.JUST_LEFT);
                    customerAlignment = new StringAlign(32, StringAlign.JUST_LEFT);
                    paymentModeAlignment = new StringAlign(6, StringAlign.JUST_RIGHT);
                    amountAlignment = new StringAlign(10, StringAlign.JUST_RIGHT);
                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {  //110mm paper roll size.
                    saleOrderReportAlignment = new StringAlign(64, StringAlign.JUST_CENTER);
                    footerAlignment = new StringAlign(64, StringAlign.JUST_LEFT);
                    orderNoAlignment = new StringAlign(44, StringAlign.JUST_LEFT);
                    dateAlignment = new StringAlign(20, StringAlign.JUST_LEFT);
                    customerAlignment = new StringAlign(44, StringAlign.JUST_LEFT);
                    paymentModeAlignment = new StringAlign(8, StringAlign.JUST_RIGHT);
                    amountAlignment = new StringAlign(12, StringAlign.JUST_RIGHT);
                } else {    //default paper roll size.
                    // 32 column layout: 19 + 13 = 32 for the date row and 16 + 6 + 10 = 32 for the
                    // customer row. Widening one column means narrowing another in the same row.
                    saleOrderReportAlignment = new StringAlign(32, StringAlign.JUST_CENTER);
                    footerAlignment = new StringAlign(32, StringAlign.JUST_LEFT);
                    orderNoAlignment = new StringAlign(13, StringAlign.JUST_LEFT);
                    dateAlignment = new StringAlign(19, StringAlign.JUST_LEFT);
                    customerAlignment = new StringAlign(16, StringAlign.JUST_LEFT);
                    paymentModeAlignment = new StringAlign(6, StringAlign.JUST_RIGHT);
                    amountAlignment = new StringAlign(10, StringAlign.JUST_RIGHT);
                }

                //Finding the company name for display in the header section.
                String companyName = null;
                // The company name is found by following device, then store, then company. If any
                // link is missing the name stays null and the company line is left out of the
                // header.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(
                        GeneralMethods.getAndroidSecureID(mContext));
                if (deviceInfo != null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if (company != null) {
                            companyName = company.getName();
                        }
                    }
                }

                //Creates a horizontal line with the dashes depending on the paper roll size.
                String solidLine = saleOrderReportAlignment.format("", "-");
                try {
                    if (companyName != null && !companyName.isEmpty()) {
                        posPtr.printText(companyName + "\r\n", 1, 8, 16);
                    }
                    posPtr.printText("Sale Order Report\r\n", 1, 8, 0);
                    posPtr.printText(solidLine + "\r\n", 0, 0, 0);

                    //Creating filter section
                    String fromDate1 = GeneralMethods.convertDateFormat(fromDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                    String toDate1 = GeneralMethods.convertDateFormat(toDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");

                    posPtr.printText("Report Period : " + fromDate1 + " To " + toDate1 + "\r\n", 1, 0, 0);
                    posPtr.printText(solidLine + "\r\n", 0, 0, 0);

                    Double totalAmount = 0d;
                    // Count and sum are taken before any order row is printed so the summary can
                    // appear above the list. An empty list prints zero orders and a zero total.
                    Integer totalOrders = orderList.size();
                    for (SaleOrder order : orderList) {
                        totalAmount += order.getSaoTotalAmount();
                    }
                    String totalOrderAmount = GeneralMethods.formatNumber(mContext, totalAmount);

                    posPtr.printText("NO OF ORDERS : " + totalOrders + "\r\n", 0, 0, 0);
                    posPtr.printText("TOTAL ORDERS : " + totalOrderAmount + "\r\n", 0, 0, 0);

                    posPtr.printText(solidLine + "\r\n", 0, 0, 0);
                    String dateOrderNo = dateAlignment.format("ORDER DATE", null) + orderNoAlignment.format("ORDER NO", null);
                    posPtr.printText(dateOrderNo + "\r\n", 0, 0, 0);
                    String customer_amount = customerAlignment.format("CUSTOMER", null) + paymentModeAlignment.format("MODE", null) + amountAlignment.format("AMOUNT", null);
                    posPtr.printText(customer_amount + "\r\n", 0, 0, 0);
                    posPtr.printText(solidLine + "\r\n", 0, 0, 0);

                    // Each order prints as two lines matching the two header lines: date and
                    // number first, then customer, payment mode and amount.
                    for (SaleOrder order : orderList) {
                        // Order dates come with a 'T' between date and time, unlike the report
                        // period strings. Only the date part is printed.
                        String orderDate = GeneralMethods.convertDateFormat(order.getSaoDate(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd");
                        String orderAmount = GeneralMethods.formatNumber(mContext, order.getSaoTotalAmount());
                        // Prefix and number each fall back to an empty string, so a missing part
                        // simply drops out. With both missing the number column is blank.
                        String orderNo = (order.getSaoNoPrefix() != null ? order.getSaoNoPrefix() : "") + (order.getSaoNumber() != null ? order.getSaoNumber():"");
                        String details = dateAlignment.format(orderDate, null) + orderNoAlignment.format(orderNo, null);
                        posPtr.printText(details + "\r\n", 0, 0, 0);

                        // A null or empty customer name becomes "", so the alignment call always
                        // gets a string and the customer column keeps its width.
                        String customerDetails = customerAlignment.format(order.getSaoCustomerName() !=null && !order.getSaoCustomerName().isEmpty() ? order.getSaoCustomerName() : "", null) +
                                paymentModeAlignment.format(PaymentType.getPaymentTypeDesc(order.getSaoMOP()), null) + amountAlignment.format(orderAmount, null);
                        posPtr.printText(customerDetails + "\r\n", 0, 0, 0);
                    }

                    //Horizontal line separating the order list from the footer section.
                    posPtr.printText(solidLine + "\r\n", 0, 0, 0);

                    //Produces the current date and user detail for display in the footer section.
                    Date d = new Date();
                    String createdDate = GeneralMethods.getDateInSpecifiedFormat(d, "yyyy-MM-dd hh:mm aa");
                    // The footer names the user logged in when the report prints, not the user who
                    // made the orders.
                    String createdBy = sessionManager.getLoggedInUser().getUsername();
                    // Creation time and user are joined into a single footer line formatted to the
                    // full line width.
                    String billPrintDate = footerAlignment.format("Created : " + createdDate + ",Generated: " + createdBy, null);
                    posPtr.printText(billPrintDate + "\r\n", 0, 0, 0);
                    posPtr.lineFeed(3);

                    //Cutting paper
                    posPtr.cutPaper();
                } catch (Exception ex) {

                }
            }
        });
    }

    /**
     * Prints the sale order item report for the given period on a background thread.
     */
    public void printSaleOrderItemReport(String fromDate, String toDate, List<ItemSummary> itemsSummaries) {

        // The report is built and sent from the print queue, so this method returns before anything
        // is printed.
        printQueue.execute(new Runnable() {
            @Override
            public void run() {

                //Creating alignment for the sale order item report.
                StringAlign saleOrderReportAlignment, itemAlignment, priceAlignment, qtyAlignment, amountAlignment, totalAlignment, totalAmountAlignment;
                StringAlign footerAlignment;
                // Item rows also add up to the line width. On 80mm it is 27 + 5 + 8 + 8 = 48, with
                // 24 + 24 = 48 for the total row. On 110mm it is 36 + 8 + 10 + 10 = 64, with 32 +
                // 32 = 64.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {  //80mm paper roll size.
                    saleOrderReportAlignment = new StringAlign(48, StringAlign.JUST_CENTER);
                    footerAlignment = new StringAlign(48, StringAlign.JUST_LEFT);
                    itemAlignment = new StringAlign(27, StringAlign.JUST_LEFT);
                    priceAlignment = new StringAlign(8, StringAlign.JUST_RIGHT);
                    qtyAlignment = new StringAlign(5, StringAlign.JUST_CENTER);
                    amountAlignment = new StringAlign(8, StringAlign.JUST_RIGHT);
                    totalAlignment = new StringAlign(24, StringAlign.JUST_LEFT);
                    totalAmountAlignment = new StringAlign(24, StringAlign.JUST_RIGHT);
                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {  //110mm paper roll size.
                    saleOrderReportAlignment = new StringAlign(64, StringAlign.JUST_CENTER);
                    footerAlignment = new StringAlign(64, StringAlign.JUST_LEFT);
                    itemAlignment = new StringAlign(36, StringAlign.JUST_LEFT);
                    priceAlignment = new StringAlign(10, StringAlign.JUST_RIGHT);
                    qtyAlignment = new StringAlign(8, StringAlign.JUST_CENTER);
                    amountAlignment = new StringAlign(10, StringAlign.JUST_RIGHT);
                    totalAlignment = new StringAlign(32, StringAlign.JUST_LEFT);
                    totalAmountAlignment = new StringAlign(32, StringAlign.JUST_RIGHT);
                } else {    //default paper roll size.
                    // 32 column layout: 11 + 5 + 8 + 8 = 32 for the item row and 16 + 16 = 32 for
                    // the total row.
                    saleOrderReportAlignment = new StringAlign(32, StringAlign.JUST_CENTER);
                    footerAlignment = new StringAlign(32, StringAlign.JUST_LEFT);
                    itemAlignment = new StringAlign(11, StringAlign.JUST_LEFT);
                    priceAlignment = new StringAlign(8, StringAlign.JUST_RIGHT);
                    qtyAlignment = new StringAlign(5, StringAlign.JUST_CENTER);
                    amountAlignment = new StringAlign(8, StringAlign.JUST_RIGHT);
                    totalAlignment = new StringAlign(16, StringAlign.JUST_LEFT);
                    totalAmountAlignment = new StringAlign(16, StringAlign.JUST_RIGHT);
                }

                //Finding the company name for display in the header section.
                String companyName = null;
                // Same device, store and company chain as the order report. Any missing link only
                // drops the company line.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(
                        GeneralMethods.getAndroidSecureID(mContext));
                if (deviceInfo != null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if (company != null) {
                            companyName = company.getName();
                        }
                    }
                }

                //Creates a horizontal line with the dashes depending on the paper roll size.
                String solidLine = saleOrderReportAlignment.format("", "-");
                try {
                    if (companyName != null && !companyName.isEmpty()) {
                        posPtr.printText(companyName + "\r\n", 1, 8, 16);
                    }
                    posPtr.printText("Sale Order Item Report" + "\r\n", 1, 8, 0);
                    posPtr.printText(solidLine + "\r\n", 0, 0, 0);

                    //Creating filter section
                    String fromDate1 = GeneralMethods.convertDateFormat(fromDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                    String toDate1 = GeneralMethods.convertDateFormat(toDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                    posPtr.printText("Report Period : " + fromDate1 + " To " + toDate1 + "\r\n", 1, 0, 0);

                    posPtr.printText(solidLine + "\r\n", 0, 0, 0);
                    String item_price = itemAlignment.format("Item", null) + qtyAlignment.format("Qty", null) + priceAlignment.format("Price", null) + amountAlignment.format("Amount", null);
                    posPtr.printText(item_price + "\r\n", 0, 0, 0);
                    posPtr.printText(solidLine + "\r\n", 0, 0, 0);
                    Double totalAmount = 0d;
                    new LinkedList<>();
                    for (ItemSummary itemSummary : itemsSummaries) {
                        // The total is summed from the item amounts as they print, so it matches
                        // the rows shown. With an empty list it stays at zero.
                        totalAmount += itemSummary.getItemAmount();

                        String itemPrice = GeneralMethods.formatNumber(mContext, itemSummary.getItemPrice());
                        String itemAmount = GeneralMethods.formatNumber(mContext, itemSummary.getItemAmount());
                        // The empty first column keeps quantity, price and amount under their
                        // headers on the line below the item name.
                        String item_price1 = itemAlignment.format("", null) + qtyAlignment.format(itemSummary.getItemQty().toString(), null) + priceAlignment.format(itemPrice, null) + amountAlignment.format(itemAmount, null);
                        // Each item takes two lines: first the name alone at full width, then the
                        // numbers. A name longer than the item column can then print in full
                        // without pushing quantity, price and amount out of their columns.
                        posPtr.printText(footerAlignment.format(itemSummary.getItemName(), null) + "\r\n", 0, 0, 0);
                        posPtr.printText(item_price1 + "\r\n", 0, 0, 0);
                    }

                    //Horizontal line separating the item list section from the amount section.
                    posPtr.printText(solidLine + "\r\n", 0, 0, 0);
                    String totalAmount1 = GeneralMethods.formatNumber(mContext, totalAmount);

                    // The label and the formatted total each take half of the line width.
                    String oTotal = totalAlignment.format("Total", null) + totalAmountAlignment.format(totalAmount1, null);
                    posPtr.printText(oTotal + "\r\n", 0, 0, 0);
                    posPtr.printText(solidLine + "\r\n", 0, 0, 0);

                    //Produces the current date and user detail for display in the footer section.
                    Date d = new Date();
                    String createdDate = GeneralMethods.getDateInSpecifiedFormat(d, "yyyy-MM-dd hh:mm aa");
                    String createdBy = sessionManager.getLoggedInUser().getUsername();
                    String billPrintDate = footerAlignment.format("Created : " + createdDate + ",Generated: " + createdBy, null);
                    posPtr.printText(billPrintDate + "\r\n", 0, 0, 0);
                    posPtr.lineFeed(3);

                    //Cutting paper
                    posPtr.cutPaper();
                } catch (Exception ex) {

                }
            }
        });
    }

    /**
     * Prints the sale return report for the given period on a background thread.
     */
    public void printSaleReturnReport(String fromDate, String toDate, List<SaleReturn> returnList) {

        // The report is built and sent from the print queue, so this method returns before anything
        // is printed.
        printQueue.execute(new Runnable() {
            @Override
            public void run() {

                //Creating alignment for the sale return report.
                StringAlign saleRetReportAlignment, customerAlignment, amountAlignment, paymentModeAlignment, dateAlignment, returnNoAlignment;
                StringAlign footerAlignment;
                // The widths match the sale order report, so both reports print with the same
                // column layout for each roll size.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {  //80mm paper roll size.
                    saleRetReportAlignment = new StringAlign(48, StringAlign.JUST_CENTER);
                    footerAlignment = new StringAlign(48, StringAlign.JUST_LEFT);
                    returnNoAlignment = new StringAlign(28, StringAlign.JUST_LEFT);
                    dateAlignment = new StringAlign(20, StringAlign.JUST_LEFT);
                    customerAlignment = new StringAlign(32, StringAlign.JUST_LEFT);
                    paymentModeAlignment = new StringAlign(6, StringAlign.JUST_RIGHT);
                    amountAlignment = new StringAlign(10, StringAlign.JUST_RIGHT);
                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {  //110mm paper roll size.
                    saleRetReportAlignment = new StringAlign(64, StringAlign.JUST_CENTER);
                    footerAlignment = new StringAlign(64, StringAlign.JUST_LEFT);
                    returnNoAlignment = new StringAlign(44, StringAlign.JUST_LEFT);
                    dateAlignment = new StringAlign(20, StringAlign.JUST_LEFT);
                    customerAlignment = new StringAlign(44, StringAlign.JUST_LEFT);
                    paymentModeAlignment = new StringAlign(8, StringAlign.JUST_RIGHT);
                    amountAlignment = new StringAlign(12, StringAlign.JUST_RIGHT);
                } else {    //default paper roll size.
                    saleRetReportAlignment = new StringAlign(32, StringAlign.JUST_CENTER);
                    footerAlignment = new StringAlign(32, StringAlign.JUST_LEFT);
                    returnNoAlignment = new StringAlign(13, StringAlign.JUST_LEFT);
                    dateAlignment = new StringAlign(19, StringAlign.JUST_LEFT);
                    customerAlignment = new StringAlign(16, StringAlign.JUST_LEFT);
                    paymentModeAlignment = new StringAlign(6, StringAlign.JUST_RIGHT);
                    amountAlignment = new StringAlign(10, StringAlign.JUST_RIGHT);
                }

                //Finding the company name for display in the header section.
                String companyName = null;
                // Same device, store and company chain. Any missing link only drops the company
                // line.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(
                        GeneralMethods.getAndroidSecureID(mContext));
                if (deviceInfo != null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if (company != null) {
                            companyName = company.getName();
                        }
                    }
                }

                //Creating a horizontal line with the dashes
                String solidLine = saleRetReportAlignment.format("", "-");
                try {
                    if (companyName != null && !companyName.isEmpty()) {
                        posPtr.printText(companyName + "\r\n", 1, 8, 16);
                    }

                    posPtr.printText("Sale Return Report" + "\r\n", 1, 8, 0);
                    posPtr.printText(solidLine + "\r\n", 0, 0, 0);

                    //Creating filter section
                    String fromDate1 = GeneralMethods.convertDateFormat(fromDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                    String toDate1 = GeneralMethods.convertDateFormat(toDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");

                    posPtr.printText("Report Period : " + fromDate1 + " To " + toDate1 + "\r\n", 1, 0, 0);
                    posPtr.printText(solidLine + "\r\n", 0, 0, 0);

                    Double totalAmount = 0d;
                    // Count and sum come before the return rows so the summary can print above the
                    // list. An empty list prints zero returns and a zero total.
                    Integer totalOrders = returnList.size();
                    for (SaleReturn order : returnList) {
                        totalAmount += order.getSarTotalAmount();
                    }
                    String totalOrderAmount = GeneralMethods.formatNumber(mContext, totalAmount);

                    posPtr.printText("NO OF RETURNS : " + totalOrders + "\r\n", 0, 0, 0);
                    posPtr.printText("TOTAL RETURNS : " + totalOrderAmount + "\r\n", 0, 0, 0);

                    posPtr.printText(solidLine + "\r\n", 0, 0, 0);
                    String dateReturnNo = dateAlignment.format("RETURN DATE", null) + returnNoAlignment.format("RETURN NO", null);
                    posPtr.printText(dateReturnNo + "\r\n", 0, 0, 0);
                    String customer_amount = customerAlignment.format("CUSTOMER", null) + paymentModeAlignment.format("MODE", null) + amountAlignment.format("AMOUNT", null);
                    posPtr.printText(customer_amount + "\r\n", 0, 0, 0);
                    posPtr.printText(solidLine + "\r\n", 0, 0, 0);

                    // Each return prints as two lines matching the two header lines: date and
                    // number, then customer, payment mode and amount.
                    for (SaleReturn s : returnList) {
                        // Return dates come with a 'T' separator. Only the date part is printed.
                        String returnDate = GeneralMethods.convertDateFormat(s.getSarDate(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd");
                        String returnAmount = GeneralMethods.formatNumber(mContext, s.getSarTotalAmount());
                        // Prefix and number each fall back to an empty string, so a missing part
                        // drops out instead of printing as text.
                        String returnNo = (s.getSarNoPrefix() != null ? s.getSarNoPrefix() : "") + (s.getSarNumber() != null ? s.getSarNumber():"");
                        String details = dateAlignment.format(returnDate, null) + returnNoAlignment.format(returnNo, null);
                        posPtr.printText(details + "\r\n", 0, 0, 0);

                        // A null or empty customer name becomes "", so the alignment call always
                        // gets a string.
                        String customerDetails = customerAlignment.format(s.getSarCustomerName() !=null && !s.getSarCustomerName().isEmpty() ? s.getSarCustomerName() : "", null) +
                                paymentModeAlignment.format(PaymentType.getPaymentTypeDesc(s.getSarMOP()), null) + amountAlignment.format(returnAmount, null);
                        posPtr.printText(customerDetails + "\r\n", 0, 0, 0);
                    }
                    posPtr.printText(solidLine + "\r\n", 0, 0, 0);

                    Date d = new Date();
                    String billPrintDate = GeneralMethods.getDateInSpecifiedFormat(d, "yyyy-MM-dd hh:mm aa");
                    String createdBy = sessionManager.getLoggedInUser().getUsername();
                    String footer = footerAlignment.format("Created : " + billPrintDate + ",Generated: " + createdBy, null);
                    posPtr.printText(footer + "\r\n", 0, 0, 0);
                    posPtr.lineFeed(3);

                    //Cutting paper
                    posPtr.cutPaper();
                } catch (Exception ex) {

                }
            }
        });
    }

    /**
     * Queues the print and returns at once, so the caller gets no result or error.
     * Calls print one after the other, all through the same posPtr.
     */
    public void printSaleReturnItemReport(final String fromDate, final String toDate, final List<ItemSummary> itemSummaries) {
        printQueue.execute(new Runnable() {
            public void run() {
                StringAlign sa1,sa2,sa3,sa4,sa5,sa6,sa7,sa8;
                // Any size other than EIGHTY or ONE_HUNDRED_AND_TEN falls through to the 32-column
                // layout in the else branch.
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    sa1 = new StringAlign(48, StringAlign.JUST_CENTER);
                    sa2 = new StringAlign(48, StringAlign.JUST_LEFT);
                    // Item row widths add up to the line width: 27+5+8+8 = 48 here, 36+8+10+10 =
                    // 64 for 110 mm, and 11+5+8+8 = 32 otherwise. Keep that sum when changing a
                    // width.
                    sa3 = new StringAlign(27, StringAlign.JUST_LEFT);
                    sa4 = new StringAlign(8, StringAlign.JUST_RIGHT);
                    sa5 = new StringAlign(5, StringAlign.JUST_CENTER);
                    sa6 = new StringAlign(8, StringAlign.JUST_RIGHT);
                    // The Total row is two halves of the line: 24+24 = 48, 32+32 = 64, 16+16 = 32.
                    sa7 = new StringAlign(24, StringAlign.JUST_LEFT);
                    sa8 = new StringAlign(24, StringAlign.JUST_RIGHT);
                } else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    sa1 = new StringAlign(64, StringAlign.JUST_CENTER);
                    sa2 = new StringAlign(64, StringAlign.JUST_LEFT);
                    sa3 = new StringAlign(36, StringAlign.JUST_LEFT);
                    sa4 = new StringAlign(10, StringAlign.JUST_RIGHT);
                    sa5 = new StringAlign(8, StringAlign.JUST_CENTER);
                    sa6 = new StringAlign(10, StringAlign.JUST_RIGHT);
                    sa7 = new StringAlign(32, StringAlign.JUST_LEFT);
                    sa8 = new StringAlign(32, StringAlign.JUST_RIGHT);
                } else {
                    sa1 = new StringAlign(32, StringAlign.JUST_CENTER);
                    sa2 = new StringAlign(32, StringAlign.JUST_LEFT);
                    sa3 = new StringAlign(11, StringAlign.JUST_LEFT);
                    sa4 = new StringAlign(8, StringAlign.JUST_RIGHT);
                    sa5 = new StringAlign(5, StringAlign.JUST_CENTER);
                    sa6 = new StringAlign(8, StringAlign.JUST_RIGHT);
                    sa7 = new StringAlign(16, StringAlign.JUST_LEFT);
                    sa8 = new StringAlign(16, StringAlign.JUST_RIGHT);
                }
                String companyName = null;
                // This lookup runs before the try block, so an exception here is not caught by the
                // catch below.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                // If the device, store or company is not found, companyName stays null and the
                // company heading is left out.
                if (deviceInfo != null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if (company != null) {
                            companyName = company.getName();
                        }
                    }
                }
                // A rule made of '-' padding, as wide as sa1, which is the full line width for the
                // chosen paper size.
                String line = sa1.format("","-");
                try {
                    // printText(text, alignment, font attribute, text size)
                    if (companyName != null && !companyName.isEmpty()) {
                        posPtr.printText(companyName+"\r\n",1, 8, 16);
                    }
                    posPtr.printText("Sale Return Item Report"+"\r\n",1, 8, 0);
                    posPtr.printText(line+"\r\n", 0, 0, 0);
                    // The dates must come in as "yyyy-MM-dd HH:mm:ss" and are printed in 12-hour
                    // form, so 13:05 prints as 01:05 PM.
                    String from = GeneralMethods.convertDateFormat(fromDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
                    String to = GeneralMethods.convertDateFormat(toDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
                    posPtr.printText("Report Period : "+from+" To "+to+"\r\n",1, 0, 0);
                    posPtr.printText(line+"\r\n", 0, 0, 0);
                    // The header uses the order sa3, sa5, sa4, sa6 to match the data rows. sa4 and
                    // sa6 always have the same width, so Price and Amount line up with their
                    // columns.
                    String row = sa3.format("Item",null)+sa5.format("Qty",null)+sa4.format("Price",null)+sa6.format("Amount",null);
                    posPtr.printText(row+"\r\n", 0, 0, 0);
                    posPtr.printText(line+"\r\n", 0, 0, 0);


                    // An empty list still prints the headings and a Total of zero. A null amount
                    // or qty throws inside the try, and printing stops partway with no paper cut.
                    Double totalAmount = 0.0d;
                    List<ItemSummary> noDuplicateItemSummaryList = new LinkedList<>();
                    for(ItemSummary itemSummary : itemSummaries) {
                        totalAmount += itemSummary.getItemAmount();
                        String price = GeneralMethods.formatNumber(mContext,itemSummary.getItemPrice());
                        String amount = GeneralMethods.formatNumber(mContext,itemSummary.getItemAmount());
                        // The Item column is left blank because the item name gets its own
                        // full-width line just above. It can be longer than the sa3 column.
                        String row1 = sa3.format("",null)+sa5.format(itemSummary.getItemQty().toString(),null)+sa4.format(price,null)+sa6.format(amount,null);
                        posPtr.printText(sa2.format(itemSummary.getItemName(),null)+"\r\n", 0, 0, 0);
                        posPtr.printText(row1+"\r\n", 0, 0, 0);
                    }
                    posPtr.printText(line+"\r\n", 0, 0, 0);
                    String rowTotal = sa7.format("Total",null)+sa8.format(GeneralMethods.formatNumber(mContext,totalAmount),null);
                    posPtr.printText(rowTotal+"\r\n",0, 0, 0);
                    posPtr.printText(line+"\r\n", 0, 0, 0);
                    String curDateTime = GeneralMethods.getDateInSpecifiedFormat(new Date(),"yyyy-MM-dd hh:mm aa");
                    // If the logged-in user cannot be read, the exception skips the line feed and
                    // the cut.
                    posPtr.printText(sa2.format("Created : "+curDateTime+",Generated: "+sessionManager.getLoggedInUser().getUsername(),null)+"\r\n",0, 0, 0);
                    // Feeds extra lines before cutting so the footer text is not cut off.
                    posPtr.lineFeed(3);
                    posPtr.cutPaper();
                } catch (Exception e) {

                }
            }
        });
    }
    /**
     * Prints a purchase summary (count and total), then two lines per purchase, on a background
     * thread.
     */
    public void printPurchaseReport(final String fromDate, final String toDate, final List<Purchase> purchases) {
        printQueue.execute(new Runnable() {
            public void run() {
                StringAlign sa1,sa2,sa3,sa4,sa5,sa6,sa7;
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    sa1 = new StringAlign(48, StringAlign.JUST_CENTER);
                    sa2 = new StringAlign(48, StringAlign.JUST_LEFT);
                    // The date and number row is sa4+sa3: 20+28 = 48, 20+44 = 64, 19+13 = 32. The
                    // vendor, mode and amount row is sa5+sa6+sa7: 32+6+10 = 48, 44+8+12 = 64,
                    // 16+6+10 = 32.
                    sa3 = new StringAlign(28, StringAlign.JUST_LEFT);
                    sa4 = new StringAlign(20, StringAlign.JUST_LEFT);
                    sa5 = new StringAlign(32, StringAlign.JUST_LEFT);
                    sa6 = new StringAlign(6, StringAlign.JUST_RIGHT);
                    sa7 = new StringAlign(10, StringAlign.JUST_RIGHT);
                } else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    sa1 = new StringAlign(64, StringAlign.JUST_CENTER);
                    sa2 = new StringAlign(64, StringAlign.JUST_LEFT);
                    sa3 = new StringAlign(44, StringAlign.JUST_LEFT);
                    sa4 = new StringAlign(20, StringAlign.JUST_LEFT);
                    sa5 = new StringAlign(44, StringAlign.JUST_LEFT);
                    sa6 = new StringAlign(8, StringAlign.JUST_RIGHT);
                    sa7 = new StringAlign(12, StringAlign.JUST_RIGHT);
                } else {
                    sa1 = new StringAlign(32, StringAlign.JUST_CENTER);
                    sa2 = new StringAlign(32, StringAlign.JUST_LEFT);
                    sa3 = new StringAlign(13, StringAlign.JUST_LEFT);
                    sa4 = new StringAlign(19, StringAlign.JUST_LEFT);
                    sa5 = new StringAlign(16, StringAlign.JUST_LEFT);
                    sa6 = new StringAlign(6, StringAlign.JUST_RIGHT);
                    sa7 = new StringAlign(10, StringAlign.JUST_RIGHT);
                }
                String companyName = null;
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if (deviceInfo != null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if (company != null) {
                            companyName = company.getName();
                        }
                    }
                }
                String line = sa1.format("","-");
                try {
                    // printText(text, alignment, font attribute, text size)
                    if (companyName != null && !companyName.isEmpty()) {
                        posPtr.printText(companyName+"\r\n",1, 8, 16);
                    }
                    posPtr.printText("Purchase Report"+"\r\n",1, 8, 0);
                    posPtr.printText(line+"\r\n", 0, 0, 0);
                    String from = GeneralMethods.convertDateFormat(fromDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
                    String to = GeneralMethods.convertDateFormat(toDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
                    posPtr.printText("Report Period : "+from+" To "+to+"\r\n",1, 0, 0);
                    posPtr.printText(line+"\r\n", 0, 0, 0);

                    // An empty list prints a count of 0 and a total of 0.
                    Integer nPurchase = purchases.size();
                    Double nTotalAmount = 0.0d;
                    // The total is summed in a separate first pass so the summary can print above
                    // the detail rows. A null purchase total throws here, before any detail is
                    // printed.
                    for(Purchase purchase : purchases) {
                        nTotalAmount += purchase.getPurTotalAmount();
                    }
                    String nTotalAmountStr = GeneralMethods.formatNumber(mContext,nTotalAmount);

                    posPtr.printText("NO OF PURCHASE : "+nPurchase+"\r\n", 0, 0, 0);
                    posPtr.printText("TOTAL PURCHASE : "+nTotalAmountStr+"\r\n",0, 0, 0);
                    posPtr.printText(line+"\r\n", 0, 0, 0);

                    // The header has two lines, in the same order as the two lines printed per
                    // purchase below.
                    String row = sa4.format("PURCHASE DATE",null)+sa3.format("PURCHASE NO",null);
                    posPtr.printText(row+"\r\n", 0, 0, 0);
                    String row1 = sa5.format("VENDOR",null)+sa6.format("MODE",null)+sa7.format("AMOUNT",null);
                    posPtr.printText(row1+"\r\n", 0, 0, 0);
                    posPtr.printText(line+"\r\n", 0, 0, 0);
                    for(Purchase purchase : purchases) {
                        // Purchase dates are parsed from the "yyyy-MM-dd'T'HH:mm:ss" form, not the
                        // report-period form, and only the date part is printed.
                        String purchaseDate = GeneralMethods.convertDateFormat(purchase.getPurDate(),"yyyy-MM-dd'T'HH:mm:ss","yyyy-MM-dd");
                        String purchaseAmount = GeneralMethods.formatNumber(mContext,purchase.getPurTotalAmount());
                        // A null purchase number prints as blank padding instead of the text
                        // "null".
                        String purNumber = (purchase.getPurNumber() == null) ? "" : purchase.getPurNumber();
                        String r1 = sa4.format(purchaseDate,null)+sa3.format(purNumber,null);
                        posPtr.printText(r1+"\r\n", 0, 0, 0);
                        // A null or empty vendor name both become "" so the column still pads to
                        // full width.
                        String vendorName = (purchase.getPurVendorName() == null || purchase.getPurVendorName().isEmpty()) ? "" : purchase.getPurVendorName();
                        String r2 = sa5.format(vendorName,null)+sa6.format(PaymentType.getPaymentTypeDesc(purchase.getPurMOP()),null)+sa7.format(purchaseAmount,null);
                        posPtr.printText(r2+"\r\n", 0, 0, 0);

                    }
                    posPtr.printText(line+"\r\n", 0, 0, 0);
                    String curDateTime = GeneralMethods.getDateInSpecifiedFormat(new Date(),"yyyy-MM-dd hh:mm aa");
                    posPtr.printText(sa2.format("Created : "+curDateTime+",Generated: "+sessionManager.getLoggedInUser().getUsername(),null)+"\r\n",0, 0, 0);
                    posPtr.lineFeed(3);
                    posPtr.cutPaper();
                } catch (Exception e) {

                }
            }
        });
    }
    /**
     * Same layout and column widths as printSaleReturnItemReport. Only the title differs, so a
     * layout change here should also be made there.
     */
    public void printPurchaseItemReport(final String fromDate, final String toDate, final List<ItemSummary> itemSummaries) {
        printQueue.execute(new Runnable() {
            public void run() {
                StringAlign sa1,sa2,sa3,sa4,sa5,sa6,sa7,sa8;
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    sa1 = new StringAlign(48, StringAlign.JUST_CENTER);
                    sa2 = new StringAlign(48, StringAlign.JUST_LEFT);
                    sa3 = new StringAlign(27, StringAlign.JUST_LEFT);
                    sa4 = new StringAlign(8, StringAlign.JUST_RIGHT);
                    sa5 = new StringAlign(5, StringAlign.JUST_CENTER);
                    sa6 = new StringAlign(8, StringAlign.JUST_RIGHT);
                    sa7 = new StringAlign(24, StringAlign.JUST_LEFT);
                    sa8 = new StringAlign(24, StringAlign.JUST_RIGHT);
                } else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    sa1 = new StringAlign(64, StringAlign.JUST_CENTER);
                    sa2 = new StringAlign(64, StringAlign.JUST_LEFT);
                    sa3 = new StringAlign(36, StringAlign.JUST_LEFT);
                    sa4 = new StringAlign(10, StringAlign.JUST_RIGHT);
                    sa5 = new StringAlign(8, StringAlign.JUST_CENTER);
                    sa6 = new StringAlign(10, StringAlign.JUST_RIGHT);
                    sa7 = new StringAlign(32, StringAlign.JUST_LEFT);
                    sa8 = new StringAlign(32, StringAlign.JUST_RIGHT);
                } else {
                    sa1 = new StringAlign(32, StringAlign.JUST_CENTER);
                    sa2 = new StringAlign(32, StringAlign.JUST_LEFT);
                    sa3 = new StringAlign(11, StringAlign.JUST_LEFT);
                    sa4 = new StringAlign(8, StringAlign.JUST_RIGHT);
                    sa5 = new StringAlign(5, StringAlign.JUST_CENTER);
                    sa6 = new StringAlign(8, StringAlign.JUST_RIGHT);
                    sa7 = new StringAlign(16, StringAlign.JUST_LEFT);
                    sa8 = new StringAlign(16, StringAlign.JUST_RIGHT);
                }
                String companyName = null;
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if (deviceInfo != null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if (company != null) {
                            companyName = company.getName();
                        }
                    }
                }
                String line = sa1.format("","-");
                try {
                    // printText(text, alignment, font attribute, text size)
                    if (companyName != null && !companyName.isEmpty()) {
                        posPtr.printText(companyName+"\r\n",1, 8, 16);
                    }
                    posPtr.printText("Purchase Item Report"+"\r\n",1, 8, 0);
                    posPtr.printText(line+"\r\n", 0, 0, 0);
                    String from = GeneralMethods.convertDateFormat(fromDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
                    String to = GeneralMethods.convertDateFormat(toDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
                    posPtr.printText("Report Period : "+from+" To "+to+"\r\n",1, 0, 0);
                    posPtr.printText(line+"\r\n", 0, 0, 0);
                    String row = sa3.format("Item",null)+sa5.format("Qty",null)+sa4.format("Price",null)+sa6.format("Amount",null);
                    posPtr.printText(row+"\r\n", 0, 0, 0);
                    posPtr.printText(line+"\r\n", 0, 0, 0);


                    Double totalAmount = 0.0d;
                    List<ItemSummary> noDuplicateItemSummaryList = new LinkedList<>();
                    for(ItemSummary itemSummary : itemSummaries) {
                        totalAmount += itemSummary.getItemAmount();
                        String price = GeneralMethods.formatNumber(mContext,itemSummary.getItemPrice());
                        String amount = GeneralMethods.formatNumber(mContext,itemSummary.getItemAmount());
                        // Blank Item cell; the name is printed on its own line first, so each item
                        // takes two lines.
                        String row1 = sa3.format("",null)+sa5.format(itemSummary.getItemQty().toString(),null)+sa4.format(price,null)+sa6.format(amount,null);
                        posPtr.printText(sa2.format(itemSummary.getItemName(),null)+"\r\n", 0, 0, 0);
                        posPtr.printText(row1+"\r\n", 0, 0, 0);
                    }
                    posPtr.printText(line+"\r\n", 0, 0, 0);
                    String rowTotal = sa7.format("Total",null)+sa8.format(GeneralMethods.formatNumber(mContext,totalAmount),null);
                    posPtr.printText(rowTotal+"\r\n",0, 0, 0);
                    posPtr.printText(line+"\r\n", 0, 0, 0);
                    String curDateTime = GeneralMethods.getDateInSpecifiedFormat(new Date(),"yyyy-MM-dd hh:mm aa");
                    posPtr.printText(sa2.format("Created : "+curDateTime+",Generated: "+sessionManager.getLoggedInUser().getUsername(),null)+"\r\n",0, 0, 0);
                    posPtr.lineFeed(3);
                    posPtr.cutPaper();
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Prints the purchase return report on a background thread.
     */
    public void printPurchaseReturnReport(String fromDate, String toDate, List<PurchaseReturn> purchaseReturns) {
        printQueue.execute( new Runnable() {
            @Override
            public void run() {
                StringAlign fullLineAlign = null;
                StringAlign numberAlign = null;
                StringAlign dateAlign = null;
                StringAlign vendorAlign = null;
                StringAlign modeAlign = null;
                StringAlign amountAlign = null;
                StringAlign separatorAlign = null;

                // The paper size is read before the try, along with the company lookup below. An
                // exception from either ends the thread before anything prints. Any size other
                // than EIGHTY or ONE_HUNDRED_AND_TEN falls back to the 32 column layout.
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    // Each printed row fills the full line width. For 80 the rows are date 20 +
                    // number 28 = 48 and vendor 32 + mode 6 + amount 10 = 48. For 110 they are 20
                    // + 44 = 64 and 44 + 8 + 12 = 64.
                    separatorAlign = new StringAlign(48, StringAlign.JUST_CENTER);
                    fullLineAlign = new StringAlign(48, StringAlign.JUST_LEFT);
                    numberAlign = new StringAlign(28, StringAlign.JUST_LEFT);
                    dateAlign = new StringAlign(20, StringAlign.JUST_LEFT);
                    vendorAlign = new StringAlign(32, StringAlign.JUST_LEFT);
                    modeAlign = new StringAlign(6, StringAlign.JUST_RIGHT);
                    amountAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                } else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                    separatorAlign = new StringAlign(64, StringAlign.JUST_CENTER);
                    fullLineAlign = new StringAlign(64, StringAlign.JUST_LEFT);
                    numberAlign = new StringAlign(44, StringAlign.JUST_LEFT);
                    dateAlign = new StringAlign(20, StringAlign.JUST_LEFT);
                    vendorAlign = new StringAlign(44, StringAlign.JUST_LEFT);
                    modeAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    amountAlign = new StringAlign(12, StringAlign.JUST_RIGHT);
                } else {
                    // In the 32 column layout the rows are 19 + 13 = 32 and 16 + 6 + 10 = 32.
                    separatorAlign = new StringAlign(32, StringAlign.JUST_CENTER);
                    fullLineAlign = new StringAlign(32, StringAlign.JUST_LEFT);
                    numberAlign = new StringAlign(13, StringAlign.JUST_LEFT);
                    dateAlign = new StringAlign(19, StringAlign.JUST_LEFT);
                    vendorAlign = new StringAlign(16, StringAlign.JUST_LEFT);
                    modeAlign = new StringAlign(6, StringAlign.JUST_RIGHT);
                    amountAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                }

                String companyName = null;

                // Company name comes from the store this device is registered to
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));

                // If the device, its store or the store's company is not found, companyName stays
                // null and the header line at the top is skipped.
                if (deviceInfo != null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());

                    if (store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if (company != null) {
                            companyName = company.getName();
                        }
                    }
                }

                String separator = separatorAlign.format("","-");

                // Any exception in this block is swallowed and printing stops where it failed. The
                // paper is then not fed or cut, and the caller gets no signal.
                try {
                    if (companyName != null && !companyName.isEmpty()) {
                        posPtr.printText(companyName + "\r\n", 1, 8, 16);
                    }

                    posPtr.printText("Purchase Return Report\r\n", 1, 8, 0);
                    posPtr.printText(separator + "\r\n", 0, 0, 0);

                    // fromDate and toDate must be in "yyyy-MM-dd HH:mm:ss". They are reprinted in
                    // 12-hour form with an AM/PM marker.
                    String formFromDate = GeneralMethods.convertDateFormat(fromDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
                    String formToDate = GeneralMethods.convertDateFormat(toDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");

                    posPtr.printText("Report Period : " + formFromDate + " To " + formToDate + "\r\n", 1, 0, 0);
                    posPtr.printText(separator + "\r\n", 0, 0, 0);

                    // The count and total are worked out before the rows so the summary prints
                    // above the table. An empty list prints a count of 0 and a total of 0 with no
                    // rows.
                    Integer totalReturn = purchaseReturns.size();
                    Double prrTotalAmount = Double.valueOf(0);

                    for(PurchaseReturn purchaseReturn : purchaseReturns) {
                        // A null amount fails on unboxing here, which stops the report before the
                        // summary.
                        prrTotalAmount += purchaseReturn.getPrrTotalAmount();
                    }

                    String printAmount = GeneralMethods.formatNumber(mContext, prrTotalAmount);

                    posPtr.printText("NO OF RETURN : " + totalReturn + "\r\n", 0, 0, 0);
                    posPtr.printText("TOTAL RETURN : " + printAmount + "\r\n", 0, 0, 0);
                    posPtr.printText(separator + "\r\n", 0, 0, 0);

                    // Each return takes two lines: date and number first, then vendor, mode and
                    // amount. The two header lines follow the same split.
                    String firstRowTitle = dateAlign.format("RETURN DATE", null) +
                            numberAlign.format("RETURN NO", null);
                    posPtr.printText(firstRowTitle + "\r\n", 0, 0, 0);

                    String secondRowTitle = vendorAlign.format("VENDOR", null) +
                            modeAlign.format("MODE", null) +
                            amountAlign.format("AMOUNT", null);
                    posPtr.printText(secondRowTitle + "\r\n", 0, 0, 0);

                    posPtr.printText(separator + "\r\n", 0, 0, 0);

                    for(PurchaseReturn purchaseReturn : purchaseReturns) {
                        // Record dates use the 'T' separated pattern, unlike the report period
                        // bounds.
                        String date = GeneralMethods.convertDateFormat(purchaseReturn.getPrrDate(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd");

                        printAmount = GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrTotalAmount());

                        // A null prefix or number prints as empty, so a missing half never shows
                        // as "null".
                        String invoiceNo = (purchaseReturn.getPrrNoPrefix() == null ? "" : purchaseReturn.getPrrNoPrefix()) +
                                (purchaseReturn.getPrrNumber() == null ? "" : purchaseReturn.getPrrNumber());

                        firstRowTitle = dateAlign.format(date, null) +
                                numberAlign.format(invoiceNo, null);
                        posPtr.printText(firstRowTitle + "\r\n", 0, 0, 0);

                        String datas = vendorAlign.format(purchaseReturn.getPrrVendorName() != null && !purchaseReturn.getPrrVendorName().isEmpty() ? purchaseReturn.getPrrVendorName() : "", null) +
                                modeAlign.format(PaymentType.getPaymentTypeDesc(purchaseReturn.getPrrMOP()), null) +
                                amountAlign.format(printAmount, null);
                        posPtr.printText(datas + "\r\n", 0, 0, 0);
                    }

                    posPtr.printText(separator + "\r\n", 0, 0, 0);

                    String createdAt = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
                    // If there is no logged-in user this throws, and the footer, feed and cut are
                    // skipped.
                    posPtr.printText( fullLineAlign.format("Created : " + createdAt + ",Generated: " + sessionManager.getLoggedInUser().getUsername(), null) + "\r\n", 0, 0, 0);

                    posPtr.lineFeed(3);
                    posPtr.cutPaper();
                } catch (Exception ignored) {}
            }
        });
    }

    /**
     * Prints the purchase return item report on a background thread.
     */
    public void printPurchaseReturnItemReport(String fromDate, String toDate, List<ItemSummary> itemSummaries) {
        printQueue.execute( new Runnable() {
            @Override
            public void run() {
                StringAlign fullLineAlign = null;
                StringAlign itemAlign = null;
                StringAlign priceAlign = null;
                StringAlign qtyAlign = null;
                StringAlign amountAlign = null;
                StringAlign separatorAlign = null;
                StringAlign totalLabelAlign = null;
                StringAlign totalValueAlign = null;

                // Item rows are item + qty + price + amount and the total row is label + value.
                // For 80 that gives 27 + 5 + 8 + 8 = 48 and 24 + 24 = 48. For 110 it gives 36 + 8
                // + 10 + 10 = 64 and 32 + 32 = 64.
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    separatorAlign = new StringAlign(48, StringAlign.JUST_CENTER);
                    fullLineAlign = new StringAlign(48, StringAlign.JUST_LEFT);
                    itemAlign = new StringAlign(27, StringAlign.JUST_LEFT);
                    priceAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    qtyAlign = new StringAlign(5, StringAlign.JUST_CENTER);
                    amountAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    totalLabelAlign = new StringAlign(24, StringAlign.JUST_LEFT);
                    totalValueAlign = new StringAlign(24, StringAlign.JUST_RIGHT);
                } else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                    separatorAlign = new StringAlign(64, StringAlign.JUST_CENTER);
                    fullLineAlign = new StringAlign(64, StringAlign.JUST_LEFT);
                    itemAlign = new StringAlign(36, StringAlign.JUST_LEFT);
                    priceAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                    qtyAlign = new StringAlign(8, StringAlign.JUST_CENTER);
                    amountAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                    totalLabelAlign = new StringAlign(32, StringAlign.JUST_LEFT);
                    totalValueAlign = new StringAlign(32, StringAlign.JUST_RIGHT);
                } else {
                    // In the 32 column layout the rows are 11 + 5 + 8 + 8 = 32 and 16 + 16 = 32.
                    separatorAlign = new StringAlign(32, StringAlign.JUST_CENTER);
                    fullLineAlign = new StringAlign(32, StringAlign.JUST_LEFT);
                    itemAlign = new StringAlign(11, StringAlign.JUST_LEFT);
                    priceAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    qtyAlign = new StringAlign(5, StringAlign.JUST_CENTER);
                    amountAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    totalLabelAlign = new StringAlign(16, StringAlign.JUST_LEFT);
                    totalValueAlign = new StringAlign(16, StringAlign.JUST_RIGHT);
                }

                String companyName = null;

                // Company name comes from the store this device is registered to
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));

                if (deviceInfo != null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());

                    if (store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if (company != null) {
                            companyName = company.getName();
                        }
                    }
                }

                String separator = separatorAlign.format("", "-");

                try {
                    if (companyName != null && !companyName.isEmpty()) {
                        posPtr.printText(companyName + "\r\n", 1, 8, 16);
                    }

                    posPtr.printText("Purchase Return Item Report\r\n", 1, 8, 0);
                    posPtr.printText(separator + "\r\n", 0, 0, 0);

                    // Same input pattern as the other reports: "yyyy-MM-dd HH:mm:ss".
                    String formFromDate = GeneralMethods.convertDateFormat(fromDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
                    String formToDate = GeneralMethods.convertDateFormat(toDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");

                    posPtr.printText("Report Period : " + formFromDate + " To " + formToDate + "\r\n", 1, 0, 0);
                    posPtr.printText(separator + "\r\n", 0, 0, 0);

                    String rowTitle = itemAlign.format("Item", null) +
                            qtyAlign.format("Qty", null) +
                            priceAlign.format("Price", null) +
                            amountAlign.format("Amount", null);
                    posPtr.printText(rowTitle + "\r\n", 0, 0, 0);

                    posPtr.printText(separator + "\r\n", 0, 0, 0);

                    Double totalAmount = Double.valueOf(0);

                    List<ItemSummary> sItems = new LinkedList<>();

                    for(ItemSummary itemSummary : itemSummaries) {
                        // The total is added up in the same loop that prints. A null amount,
                        // quantity or price stops the report partway, with no total line and no
                        // cut.
                        totalAmount += itemSummary.getItemAmount();

                        String priceStr = GeneralMethods.formatNumber(mContext, itemSummary.getItemPrice());
                        String amountStr = GeneralMethods.formatNumber(mContext, itemSummary.getItemAmount());

                        // The item column is left blank so qty, price and amount line up under the
                        // header. The name is printed on its own full-width line above.
                        String lines = itemAlign.format("", null) +
                                qtyAlign.format(itemSummary.getItemQty().toString(), null) +
                                priceAlign.format(priceStr, null) +
                                amountAlign.format(amountStr, null);

                        // The name line is printed before the numbers line for the same item.
                        posPtr.printText(fullLineAlign.format(itemSummary.getItemName(), null) + "\r\n", 0, 0, 0);
                        posPtr.printText(lines + "\r\n", 0, 0, 0);
                    }

                    posPtr.printText(separator + "\r\n", 0, 0, 0);

                    String totalValue = totalLabelAlign.format("Total", null) +
                            totalValueAlign.format(GeneralMethods.formatNumber(mContext, totalAmount), null);

                    posPtr.printText(totalValue + "\r\n", 0, 0, 0);

                    posPtr.printText(separator + "\r\n", 0, 0, 0);

                    String createdAt = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
                    posPtr.printText( fullLineAlign.format("Created : " + createdAt + ",Generated: " + sessionManager.getLoggedInUser().getUsername(), null) + "\r\n", 0, 0, 0);

                    posPtr.lineFeed(3);
                    posPtr.cutPaper();
                } catch (Exception ignored) {}
            }
        });
    }

    /**
     * Prints the receipt voucher report on a background thread.
     */
    public void printReceiptReport(String fromDate, String toDate, List<Voucher> vouchers) {
        printQueue.execute( new Runnable() {
            @Override
            public void run() {
                StringAlign fullLineAlign = null;
                StringAlign numberAlign = null;
                StringAlign dateAlign = null;
                StringAlign partyAlign = null;
                StringAlign modeAlign = null;
                StringAlign amountAlign = null;
                StringAlign separatorAlign = null;

                // Same widths as the purchase return report. For 80 the rows are 20 + 28 = 48 and
                // 32 + 6 + 10 = 48. For 110 they are 20 + 44 = 64 and 44 + 8 + 12 = 64.
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    separatorAlign = new StringAlign(48, StringAlign.JUST_CENTER);
                    fullLineAlign = new StringAlign(48, StringAlign.JUST_LEFT);
                    numberAlign = new StringAlign(28, StringAlign.JUST_LEFT);
                    dateAlign = new StringAlign(20, StringAlign.JUST_LEFT);
                    partyAlign = new StringAlign(32, StringAlign.JUST_LEFT);
                    modeAlign = new StringAlign(6, StringAlign.JUST_RIGHT);
                    amountAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                } else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                    separatorAlign = new StringAlign(64, StringAlign.JUST_CENTER);
                    fullLineAlign = new StringAlign(64, StringAlign.JUST_LEFT);
                    numberAlign = new StringAlign(44, StringAlign.JUST_LEFT);
                    dateAlign = new StringAlign(20, StringAlign.JUST_LEFT);
                    partyAlign = new StringAlign(44, StringAlign.JUST_LEFT);
                    modeAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    amountAlign = new StringAlign(12, StringAlign.JUST_RIGHT);
                } else {
                    // In the 32 column layout the rows are 19 + 13 = 32 and 16 + 6 + 10 = 32.
                    separatorAlign = new StringAlign(32, StringAlign.JUST_CENTER);
                    fullLineAlign = new StringAlign(32, StringAlign.JUST_LEFT);
                    numberAlign = new StringAlign(13, StringAlign.JUST_LEFT);
                    dateAlign = new StringAlign(19, StringAlign.JUST_LEFT);
                    partyAlign = new StringAlign(16, StringAlign.JUST_LEFT);
                    modeAlign = new StringAlign(6, StringAlign.JUST_RIGHT);
                    amountAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                }

                String companyName = null;

                // Company name comes from the store this device is registered to
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));

                if (deviceInfo != null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());

                    if (store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if (company != null) {
                            companyName = company.getName();
                        }
                    }
                }

                String separator = separatorAlign.format("","-");

                try {
                    if (companyName != null && !companyName.isEmpty()) {
                        posPtr.printText(companyName + "\r\n", 1, 8, 16);
                    }

                    posPtr.printText("Receipt Report\r\n", 1, 8, 0);
                    posPtr.printText(separator + "\r\n", 0, 0, 0);

                    String formFromDate = GeneralMethods.convertDateFormat(fromDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
                    String formToDate = GeneralMethods.convertDateFormat(toDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");

                    posPtr.printText("Report Period : " + formFromDate + " To " + formToDate + "\r\n", 1, 0, 0);
                    posPtr.printText(separator + "\r\n", 0, 0, 0);

                    // An empty list prints NO OF RECEIPT 0 and a zero total with no rows. A null
                    // voucher amount stops the report here.
                    Integer totalReceipt = vouchers.size();
                    Double voucherTotalAmount = Double.valueOf(0);

                    for(Voucher voucher : vouchers) {
                        voucherTotalAmount += voucher.getVoucherAmount();
                    }

                    String printAmount = GeneralMethods.formatNumber(mContext, voucherTotalAmount);

                    posPtr.printText("NO OF RECEIPT : " + totalReceipt + "\r\n", 0, 0, 0);
                    posPtr.printText("TOTAL RECEIPT : " + printAmount + "\r\n", 0, 0, 0);
                    posPtr.printText(separator + "\r\n", 0, 0, 0);

                    String firstRowTitle = dateAlign.format("RECEIPT DATE", null) +
                            numberAlign.format("RECEIPT NO", null);
                    posPtr.printText(firstRowTitle + "\r\n", 0, 0, 0);

                    String secondRowTitle = partyAlign.format("PARTY", null) +
                            modeAlign.format("MODE", null) +
                            amountAlign.format("AMOUNT", null);
                    posPtr.printText(secondRowTitle + "\r\n", 0, 0, 0);

                    posPtr.printText(separator + "\r\n", 0, 0, 0);

                    for(Voucher voucher : vouchers) {
                        // Voucher dates must use the 'T' separated pattern.
                        String date = GeneralMethods.convertDateFormat(voucher.getVoucherDate(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd");

                        printAmount = GeneralMethods.formatNumber(mContext, voucher.getVoucherAmount());

                        // A null prefix or voucher number prints as empty.
                        String invoiceNo = (voucher.getVoucherNoPrefix() == null ? "" : voucher.getVoucherNoPrefix()) +
                                (voucher.getVoucherNo() == null ? "" : voucher.getVoucherNo());

                        firstRowTitle = dateAlign.format(date, null) +
                                numberAlign.format(invoiceNo, null);
                        posPtr.printText(firstRowTitle + "\r\n", 0, 0, 0);

                        // The PARTY column shows getVoucherCrLName and the MODE column shows
                        // getVoucherDrLName. Null or empty values print blank.
                        String datas = partyAlign.format(voucher.getVoucherCrLName() != null && !voucher.getVoucherCrLName().isEmpty() ? voucher.getVoucherCrLName() : "", null) +
                                modeAlign.format(voucher.getVoucherDrLName() != null && !voucher.getVoucherDrLName().isEmpty() ? voucher.getVoucherDrLName() : "", null) +
                                amountAlign.format(printAmount, null);
                        posPtr.printText(datas + "\r\n", 0, 0, 0);
                    }

                    posPtr.printText(separator + "\r\n", 0, 0, 0);

                    String createdAt = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
                    // If there is no logged-in user this throws, so the footer, feed and cut are
                    // skipped.
                    posPtr.printText( fullLineAlign.format("Created : " + createdAt + ",Generated: " + sessionManager.getLoggedInUser().getUsername(), null) + "\r\n", 0, 0, 0);

                    posPtr.lineFeed(3);
                    posPtr.cutPaper();
                } catch (Exception ignored) {}
            }
        });
    }

    /**
     * Prints the bitmap once for each configured copy, feeding and cutting after every copy. The
     * drawer is opened once, after all copies.
     */
    public void printAsImage(Bitmap bitmap) {
        printQueue.execute( new Runnable() {
            @Override
            public void run() {
                Log.i("UsbPrintUtil", "Ciontek Printing Started");
                try {
                    // A null copy count fails on unboxing and nothing prints. A count of zero or
                    // less prints nothing but still opens the drawer.
                    Integer noOfPrint = SettingService.getNoOfPrint();
                    SettingService.isItemTableInclusive();

                    for (int i = 0; i < noOfPrint; i++) {
                        posPtr.printBitmap(bitmap, 0);

                        posPtr.lineFeed(3);
                        posPtr.cutPaper();
                    }

                    // Reached only if every copy was sent without an exception, so a failed print
                    // leaves the drawer closed.
                    posPtr.openDrawer(0,5,0);
                } catch (Exception ignored) {}
            }
        });
    }
}
