package com.talvolio.app.xeniamobi.utils.CSN;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.util.Log;
import android.widget.Toast;

import com.csnprintersdk.csnio.CSNPOS;
import com.csnprintersdk.csnio.CSNUSBPrinting;
import com.csnprintersdk.csnio.csnbase.CSNIOCallBack;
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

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
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONException;

public class CSNUsbUtil implements CSNIOCallBack {

    /**
     * Tasks submitted here can run at the same time on different threads, so the order in which
     * they are submitted does not order their execution.
     */
    public ExecutorService ExecEs = Executors.newScheduledThreadPool(30);

    CSNUSBPrinting mUsb = new CSNUSBPrinting();

    public CSNPOS posPtr;

    static int dwWriteIndex = 1;

    int nPrintWidth = 384;
    int nBarcodeWidth = 384;
    int nCompressMethod = 0;



    @Override
    public void OnOpen() {
        Toast.makeText(mContext, "Connected", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void OnOpenFailed() {
        Toast.makeText(mContext, "Failed", Toast.LENGTH_SHORT).show();
    }

    /**
     * Runs the blocking USB open off the calling thread. The outcome is reported only through
     * OnOpen or OnOpenFailed on this instance.
     */
    public class TaskOpen implements Runnable {
        CSNUSBPrinting usb;
        UsbManager usbManager;
        UsbDevice usbDevice;
        Context context;

        public TaskOpen(CSNUSBPrinting usb, UsbManager usbManager, UsbDevice usbDevice, Context context) {
            this.usb = usb;
            this.usbManager = usbManager;
            this.usbDevice = usbDevice;
            this.context = context;
        }

        @Override
        public void run() {
            usb.Open(this.usbManager, this.usbDevice, this.context);
        }
    }

    public class TaskPrint implements Runnable {
        CSNPOS pos;

        public TaskPrint(CSNPOS pos) {
            this.pos = pos;
        }

        @Override
        public void run() {
            printSample();
        }
    }

    public interface OnUsbPermissionCallback {
        void onUsbPermissionEvent(UsbDevice usbDevice, boolean requestedPermission);
    }

    private static CSNUsbUtil mEsyposUsbUtil;
    // Print jobs run one after another on this queue, so two jobs never mix on the paper.
    private static final ExecutorService printQueue = Executors.newSingleThreadExecutor();
    private Context mContext;
    private UsbManager mUsbManager;
    private OnUsbPermissionCallback onPermissionCallback = null;

    DeviceInfoService deviceInfoService = new DeviceInfoService();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();
    CompanySettingService companySettingService = new CompanySettingService();
    CustomerService customerService = new CustomerService();
    ProductService productService = new ProductService();
    UserService userService = new UserService();
    AccountLedgerService accountLedgerService = new AccountLedgerService();
    VendorService vendorService = new VendorService();
    KOTService kotService = new KOTService();

    User mUser;

    Company mCompany;

    USBPort usbPort;
    private USBPortConnection connection;

    SessionManager sessionManager;

    public CSNUsbUtil(Context context) {
        this.mContext = context;
        sessionManager = new SessionManager(mContext);
        companySettingsMap = companySettingService.findAllSettingsAsMap();
        mUsbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        usbPort = new USBPort(mUsbManager, mContext);
        mUser = sessionManager.getLoggedInUser();
        // Creation needs a logged-in user, because the session user's company uid is read at once.
        // The user and company stay fixed for the life of the shared instance.
        mCompany = companyService.findByUId(mUser.getCompanyUid());
    }

    /**
     * Field initializers run before the constructor body wherever they appear in the class, so the
     * constructor's findAllSettingsAsMap result replaces this empty map.
     */
    HashMap<String, String> companySettingsMap = new HashMap<>();

    /**
     * Only the first call's context is kept. Later calls ignore the argument and only reload the
     * company settings map.
     */
    public static CSNUsbUtil getInstance(Context context) {
        if (mEsyposUsbUtil == null) {
            mEsyposUsbUtil = new CSNUsbUtil(context);
        }else{
            mEsyposUsbUtil.companySettingsMap = mEsyposUsbUtil.companySettingService.findAllSettingsAsMap();
        }
        return mEsyposUsbUtil;
    }

    /**
     * Returns true once a port connection exists and the open and sample-print tasks are queued.
     * That does not mean the printer opened or printed, which is reported later through the
     * callbacks.
     */
    public Boolean connectUsbDevice(UsbDevice usbDevice) {

        if(usbDevice==null)
        {
            Log.e("CSNUsbUtil","USB Printer Not Connected");
            return false;
        }

        Toast.makeText(mContext, "Connecting...", Toast.LENGTH_SHORT).show();
        // A null connection is treated as missing permission.
        connection = usbPort.connect_device(usbDevice);
        if (connection != null)
        {

            // A fresh POS and printing object is built on every connect. The callback is set
            // before Open is queued so that the open result reaches this instance.
            posPtr = new CSNPOS();
            mUsb = new CSNUSBPrinting();
            posPtr.Set(mUsb);
            mUsb.SetCallBack(this);
            ExecEs.submit(new TaskOpen(mUsb, mUsbManager, usbDevice, mContext));
            ExecEs.submit(new TaskPrint(posPtr));
        }
        else
        {
            Log.e("CSNUsbUtil","USB Printer has no permission");
            return false;
        }

        return true;
    }

    /**
     * Unlike connectUsbDevice, this does not queue a sample print and asks for permission when it
     * is not held.
     */
    public Boolean connect() {
        UsbDevice usbDevice = getUsbDevice();
        if(usbDevice==null)
        {
            Log.e("CSNUsbUtil","USB Printer Not Connected");
            return false;
        }
        // The permission answer is broadcast with this action, so it only reaches a receiver
        // registered for the same string.
        PendingIntent mPermissionIntent = PendingIntent.getBroadcast(mContext, 0, new Intent("com.talvolio.app.xeniamobi.usb.action.USB_PERMISSION"), 0);
        if(mUsbManager.hasPermission(usbDevice)) {
            connection = usbPort.connect_device(usbDevice);
            if (connection != null)
            {

                posPtr = new CSNPOS();
                mUsb = new CSNUSBPrinting();
                posPtr.Set(mUsb);
                mUsb.SetCallBack(this);
                ExecEs.submit(new TaskOpen(mUsb, mUsbManager, usbDevice, mContext));

            }
            else
            {
                Log.e("CSNUsbUtil","USB Printer has no permission");
                return false;
            }
        }
        else
        {
            // The request is asynchronous, so false is returned at once. connect must be called
            // again after the user grants access.
            mUsbManager.requestPermission(usbDevice, mPermissionIntent);
            Log.e("CSNUsbUtil","USB Printer has no permission");
            return false;
        }
        return true;
    }


    /**
     * Same flow as connect(), but the device is resolved from this printer record instead of the
     * saved default.
     */
    public Boolean connect(Printers usbPrinter) {
        UsbDevice usbDevice = getUsbDevice(usbPrinter);
        if(usbDevice==null)
        {
            Log.e("CSNUsbUtil","USB Printer Not Connected");
            return false;
        }
        PendingIntent mPermissionIntent = PendingIntent.getBroadcast(mContext, 0, new Intent("com.talvolio.app.xeniamobi.usb.action.USB_PERMISSION"), 0);
        if(mUsbManager.hasPermission(usbDevice)) {
            connection = usbPort.connect_device(usbDevice);
            if (connection != null)
            {

                posPtr = new CSNPOS();
                mUsb = new CSNUSBPrinting();
                posPtr.Set(mUsb);
                mUsb.SetCallBack(this);

                // Open the printing object that posPtr now writes to
                ExecEs.submit(new TaskOpen(mUsb, mUsbManager, usbDevice, mContext));

            }
            else
            {
                Log.e("CSNUsbUtil","USB Printer has no permission");
                return false;
            }
        }
        else
        {
            mUsbManager.requestPermission(usbDevice, mPermissionIntent);
            Log.e("CSNUsbUtil","USB Printer has no permission");
            return false;
        }
        return true;
    }

    /**
     * Only the port connection is closed. The field is not cleared, and the CSN printing object
     * opened by TaskOpen is not touched here.
     */
    public void disconnect(){
        if(connection!=null){
            try {
                connection.close();
            } catch (InterruptedException e) {
                Log.e("CSNUsbUtil", e.getMessage(), e);
            }
        }
    }

    /**
     * Prints a fixed test receipt, then a short tagged block, and finishes with a full cut. Any
     * exception is shown as a toast instead of being thrown.
     */
    public void printSample() {
        try {
            posPtr.POS_Reset();
            posPtr.POS_FeedLine();
            posPtr.POS_TextOut("\u7535\u5b50\u53d1\u7968\u8bc1\u660e\u8054\r\n", 0, 6, 1, 1, 0, 0);
            posPtr.POS_FeedLine();
            posPtr.POS_TextOut("\u5c0f\u7968\uff1a270500027719 \u6536\u94f6\u5458\uff1a010121212122121\r\n", 0, 0, 0, 0, 0, 8);
            posPtr.POS_TextOut("------------------------------------------\r\n", 0, 0, 0, 0, 0, 0);
            posPtr.POS_TextOut("   \u5546\u54c1\u7f16\u7801        \u5355\u4ef7  \u6570\u91cf       \u5c0f\u8ba1\r\n", 0, 0, 0, 0, 0, 0);
            posPtr.POS_TextOut("01.9940228004700    3.98   1.181  20080616\r\n", 0, 0, 0, 1, 0, 0);
            posPtr.POS_TextOut("   \u756a\u77f3\u69b4     \u5c0f\u8ba1\uff1a4.70   \u5c0f\u8ba1\uff1a 4.70\u5c0f\u8ba1\r\n", 0, 0, 0, 0, 0, 0);
            posPtr.POS_TextOut("02.996100800220     6.00   0.376  20080617\r\n", 0, 0, 0, 0, 0, 0);
            posPtr.POS_TextOut("   \u767d\u9762\u6761     \u5c0f\u8ba1\uff1a2.20          4.70\u5c0f\u8ba1\r\n", 0, 0, 0, 0, 0, 0);
            posPtr.POS_TextOut("03.6921644701204    3.50   1(\u5305)  20080617\r\n", 0, 0, 0, 0, 0, 0);
            posPtr.POS_TextOut("   \u6052\u6e90\u5fb7\u8c03\u5473 \u5c0f\u8ba1\uff1a3.50          3.50\u5c0f\u8ba1\r\n", 0, 0, 0, 0, 0, 0);
            posPtr.POS_TextOut("04.9940316000602    5.16   0.116  20080617\r\n", 0, 0, 0, 0, 0, 0);
            posPtr.POS_TextOut("   \u751f\u8471       \u5c0f\u8ba1\uff1a0.60          0.60\u5c0f\u8ba1   \r\n", 0, 0, 0, 0, 0, 0);
            posPtr.POS_TextOut("------------------------------------------\r\n", 0, 0, 0, 0, 0, 0);
            posPtr.POS_TextOut("\u8d2d\u8d27\u603b\u989d\uff1a                         11.00   \r\n", 0, 0, 0, 0, 0, 0);
            posPtr.POS_TextOut("\u4ed8\u6b3e\uff1a   \u73b0\u91d1       \u4eba\u6c11\u5e01         101.00\r\n", 0, 0, 0, 0, 0, 0);
            posPtr.POS_TextOut("\u627e\u96f6\uff1a   \u73b0\u91d1       \u4eba\u6c11\u5e01         90.00  \r\n", 0, 0, 0, 0, 0, 0);
            posPtr.POS_TextOut("            \u552e\u51fa\u5546\u54c1\u6570\u91cf\uff1a4\u4ef6         \r\n", 0, 0, 0, 0, 0, 0);
            posPtr.POS_TextOut("           2005-09-13  16:50:19\r\n", 0, 0, 0, 0, 0, 0);
            posPtr.POS_TextOut("            \u6b22\u8fce\u5149\u4e34   \u591a\u8c22\u60e0\u987e\r\n", 0, 0, 0, 0, 0, 0);
            posPtr.POS_TextOut("             \uff08\u5f00\u53d1\u7968\u5f53\u6708\u6709\u6548\uff09\r\n", 0, 0, 0, 0, 0, 0);
            posPtr.POS_TextOut("              \u6ee1\u5bb6\u798f\u767e\u8d27\u5357\u90ae\u5e97\r\n", 0, 0, 0, 0, 0, 0);
            posPtr.POS_TextOut("\u5c0f\u7968\uff1a270500027721           \u6536\u94f6\u5458\uff1a01012\r\n", 0, 0, 0, 0, 0, 0);
            posPtr.POS_FeedLine();
            posPtr.POS_FeedLine();

            {
                // String.format("%03d", 2) gives "002", so the first line is "REC002".
                String strText1 = "REC" + String.format("%03d", 2) + "\r\n";
                String strText2 = "Printer\r\n";
                String strText3 = "简体中文测试\r\n\r\n";
                String strText = strText1 + strText2 + strText3;
                posPtr.POS_TextOut(strText, 0, 1, 1, 0, 0, 8);

                // Five blank lines are fed before the full cut.
                posPtr.POS_FeedLine();
                posPtr.POS_FeedLine();
                posPtr.POS_FeedLine();
                posPtr.POS_FeedLine();
                posPtr.POS_FeedLine();
                posPtr.POS_FullCutPaper();
            }


        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, e.toString(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Finds the attached device whose vendor and product ids match the saved printer settings.
     * Returns null when there are no saved settings or no device matches.
     */
    public UsbDevice getUsbDevice() {
        PrinterInfo printerInfo = SettingService.getPrinterConnectionInfo();

        if(printerInfo == null)
            return null;

        UsbDevice mUsbDevice;
        UsbManager manager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
        HashMap<String, UsbDevice> deviceList = manager.getDeviceList();
        Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();

        int vendorId = printerInfo.getVendorId();
        int productId = printerInfo.getProductId();

        // The first match wins. Because HashMap values have no defined order, which of two
        // identical attached printers is chosen is not fixed.
        while (deviceIterator.hasNext()) {
            mUsbDevice = deviceIterator.next();
            if (mUsbDevice.getVendorId() == vendorId && mUsbDevice.getProductId() == productId) {
                return mUsbDevice;
            }
        }
        return null;
    }

    /**
     * usbPrinter must be non-null because it is dereferenced before any check. A null result means
     * either no stored info or no matching device.
     */
    public UsbDevice getUsbDevice(Printers usbPrinter) {
        PrinterInfo printerInfo = SettingService.getPrinterConnectionInfoFromPtr(usbPrinter.getPtrPrinterInfo());

        if(printerInfo == null)
            return null;

        UsbDevice mUsbDevice;
        UsbManager manager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
        HashMap<String, UsbDevice> deviceList = manager.getDeviceList();
        Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();

        int vendorId = printerInfo.getVendorId();
        int productId = printerInfo.getProductId();

        while (deviceIterator.hasNext()) {
            mUsbDevice = deviceIterator.next();
            if (mUsbDevice.getVendorId() == vendorId && mUsbDevice.getProductId() == productId) {
                return mUsbDevice;
            }
        }
        return null;
    }

    /**
     * Prints a sale receipt through posPtr. It reads every option from companySettingsMap, looks
     * up the store and company through this device's id, and prints the set number of copies, each
     * ending with a paper cut. The cash drawer is kicked once after all copies.
     */
    public void printSale(final Sale sale) {
        // Printing runs on the print queue, so printSale returns before anything is printed. The
        // job writes the width fields of this object; jobs run one after the other, so two jobs
        // never use them at once.
        printQueue.execute(new Runnable() {
            @Override
            public void run() {
                Boolean printCompanyLogo, printCompanyName, printCompanyAddress, printCompanyContact, printCompanyEmail, printCompanyGstin, printStoreName, printStoreAddress,
                        printStoreContact, printStoreEmail, printStoreGstin, printPartyGstin, printTaxDetails, printReceivedAmount, printBalanceAmount, printItemCode, printHsnCode, printBillInvoiceDiscount, printBillDiscount,
                        printSalesMan, printPartyBalance, printQrCode, printUpiQrCode, printPaymentReference, printPaymentMode;
                Boolean printCompanyBankInfo, printStoreBankInfo, printRegionalName, printTermsAndConditions, printSignature, printGrossAmount, printDiscount;
                Boolean printOtherExpense, printFreightCharge, printRoundOff, isKFCessEnabled, isCessEnabled, isCompositeTaxEnabled, hideCompanyBranding, printKotWaiter, printKotDining, printKotTable;

                companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HEADER");
                SettingService.getDevicePrinterTheme();

                printCompanyLogo = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_LOGO");
                printCompanyName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_NAME");
                printCompanyAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_ADDRESS");
                printCompanyContact = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_CONTACT");
                printCompanyEmail = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_EMAIL");
                printCompanyBankInfo = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_BANK_INFO");
                printCompanyGstin = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_GSTIN");
                printStoreName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_NAME");
                printStoreAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_ADDRESS");
                printStoreContact = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_CONTACT");
                printStoreEmail = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_EMAIL");
                printStoreBankInfo = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_BANK_INFO");
                printStoreGstin = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_GSTIN");
                printPartyGstin = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_GSTIN");
                companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SHIPPING_ADDRESS");
                companySettingService.getIntegerSettingsFromMap(companySettingsMap, "PRINT_NO_OF_MINIMUM_ROWS", 0);
                printTaxDetails = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TAX_DETAILS");
                printReceivedAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_RECEIVED_AMOUNT");
                printBalanceAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BALANCE_AMOUNT");
                printSalesMan = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SALES_MAN");
                printPartyBalance = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_BALANCE");
                printItemCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ITEM_CODE");
                printHsnCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HSN_CODE");
                printRegionalName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_REGIONAL_NAME");
                printPaymentReference = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PAYMENT_REFERENCE");
                companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ORIGINAL_DUPLICATE");
                printTermsAndConditions = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TERMS_AND_CONDITIONS");
                String termsText = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_TERMS_AND_CONDITIONS", "");
                printSignature = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SIGNATURE");
                String signatureText = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SIGNATURE_TEXT", "");
                printPaymentMode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PAYMENT_MODE");
                isKFCessEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_KF_CESS");
                isCessEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_CESS");
                isCompositeTaxEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_COMPOSIT_SCHEME");
                companySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");
                String saleHeader = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SALE_HEADER", "SALE");
                printGrossAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_GROSS_AMOUNT");
                printDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_DISCOUNT");
                printBillInvoiceDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BILL_INVOICE_DISCOUNT");
                printBillDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BILL_DISCOUNT");
                printOtherExpense = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_OTHER_EXPENSE");
                printFreightCharge = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_FREIGHT_CHARGE");
                printRoundOff = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ROUND_OFF");
                printQrCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_QR_CODE");
                printUpiQrCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_UPI_QR_CODE");
                hideCompanyBranding = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "HIDE_COMPANY_BRANDING");

                printKotWaiter = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_KOT_WAITER");
                printKotTable = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_KOT_TABLE");
                printKotDining = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_KOT_DINING");

                StringAlign alignCenter, alignLeft, alignRight, alignHalfLeft, alignHalfRight, alignNarrowCenter, alignNarrowLeft;
                StringAlign alignHeaderItem, alignHeaderTax, alignHeaderQty, alignHeaderPrice, alignHeaderAmount;
                StringAlign alignRowItem, alignRowTax, alignRowQty, alignRowPrice, alignRowAmount;
                StringAlign alignTotalLabel, alignTotalQty, alignTotalAmount;

                // The column layout is chosen once per job from the device's paper size. Each
                // row's widths add up to the full line: 80 gives 48 (item 19 + tax 5 + qty 8 +
                // price 8 + amount 8), 110 gives 64 (26 + 8 + 10 + 10 + 10), and anything else
                // gives 32 (5 + 5 + 6 + 8 + 8). The total row keeps the same width: 27 + 5 + 16,
                // 36 + 8 + 20, 10 + 6 + 16. A changed width needs a matching change elsewhere in
                // the same row.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    // The 80 and 110 layouts share the same picture widths. Only the text column
                    // widths differ between them.
                    nPrintWidth = 150;
                    nBarcodeWidth = 576;
                    alignCenter = new StringAlign(48, StringAlign.JUST_CENTER);
                    alignLeft = new StringAlign(48, StringAlign.JUST_LEFT);
                    alignNarrowCenter = new StringAlign(36, StringAlign.JUST_CENTER);
                    alignRight = new StringAlign(48, StringAlign.JUST_RIGHT);
                    alignHalfLeft = new StringAlign(24, StringAlign.JUST_LEFT);
                    alignHalfRight = new StringAlign(24, StringAlign.JUST_RIGHT);
                    alignHeaderItem = new StringAlign(19, StringAlign.JUST_LEFT);
                    alignHeaderTax = new StringAlign(5, StringAlign.JUST_CENTER);
                    alignHeaderQty = new StringAlign(8, StringAlign.JUST_CENTER);
                    alignHeaderPrice = new StringAlign(8, StringAlign.JUST_RIGHT);
                    alignHeaderAmount = new StringAlign(8, StringAlign.JUST_RIGHT);
                    alignRowItem = new StringAlign(19, StringAlign.JUST_LEFT);
                    alignRowTax = new StringAlign(5, StringAlign.JUST_CENTER);
                    alignRowQty = new StringAlign(8, StringAlign.JUST_CENTER);
                    alignRowPrice = new StringAlign(8, StringAlign.JUST_RIGHT);
                    alignRowAmount = new StringAlign(8, StringAlign.JUST_RIGHT);
                    alignTotalLabel = new StringAlign(27, StringAlign.JUST_LEFT);
                    alignTotalQty = new StringAlign(5, StringAlign.JUST_CENTER);
                    alignTotalAmount = new StringAlign(16, StringAlign.JUST_RIGHT);
                    alignNarrowLeft = new StringAlign(32, StringAlign.JUST_LEFT);
                    // composite scheme layout has no tax column
                    if (isCompositeTaxEnabled) {
                        alignHeaderItem = new StringAlign(20, StringAlign.JUST_LEFT);
                        alignHeaderTax = new StringAlign(0, StringAlign.JUST_CENTER);
                        alignHeaderPrice = new StringAlign(10, StringAlign.JUST_RIGHT);
                        alignHeaderAmount = new StringAlign(10, StringAlign.JUST_RIGHT);
                        alignRowItem = new StringAlign(20, StringAlign.JUST_LEFT);
                        alignRowTax = new StringAlign(0, StringAlign.JUST_CENTER);
                        alignRowPrice = new StringAlign(10, StringAlign.JUST_RIGHT);
                        alignRowAmount = new StringAlign(10, StringAlign.JUST_RIGHT);
                    }
                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    nPrintWidth = 150;
                    nBarcodeWidth = 576;
                    alignCenter = new StringAlign(64, StringAlign.JUST_CENTER);
                    alignLeft = new StringAlign(64, StringAlign.JUST_LEFT);
                    alignNarrowCenter = new StringAlign(56, StringAlign.JUST_CENTER);
                    alignRight = new StringAlign(64, StringAlign.JUST_RIGHT);
                    alignHalfLeft = new StringAlign(32, StringAlign.JUST_LEFT);
                    alignHalfRight = new StringAlign(32, StringAlign.JUST_RIGHT);
                    alignHeaderItem = new StringAlign(26, StringAlign.JUST_LEFT);
                    alignHeaderQty = new StringAlign(10, StringAlign.JUST_CENTER);
                    alignHeaderTax = new StringAlign(8, StringAlign.JUST_CENTER);
                    alignHeaderPrice = new StringAlign(10, StringAlign.JUST_RIGHT);
                    alignHeaderAmount = new StringAlign(10, StringAlign.JUST_RIGHT);
                    alignRowItem = new StringAlign(26, StringAlign.JUST_LEFT);
                    alignRowQty = new StringAlign(10, StringAlign.JUST_CENTER);
                    alignRowTax = new StringAlign(8, StringAlign.JUST_CENTER);
                    alignRowPrice = new StringAlign(10, StringAlign.JUST_RIGHT);
                    alignRowAmount = new StringAlign(10, StringAlign.JUST_RIGHT);
                    alignTotalLabel = new StringAlign(36, StringAlign.JUST_LEFT);
                    alignTotalQty = new StringAlign(8, StringAlign.JUST_CENTER);
                    alignTotalAmount = new StringAlign(20, StringAlign.JUST_RIGHT);
                    alignNarrowLeft = new StringAlign(20, StringAlign.JUST_LEFT);
                    // composite scheme layout has no tax column
                    if (isCompositeTaxEnabled) {
                        alignHeaderItem = new StringAlign(34, StringAlign.JUST_LEFT);
                        alignHeaderTax = new StringAlign(0, StringAlign.JUST_CENTER);
                        alignHeaderPrice = new StringAlign(10, StringAlign.JUST_RIGHT);
                        alignHeaderAmount = new StringAlign(10, StringAlign.JUST_RIGHT);
                        alignRowItem = new StringAlign(34, StringAlign.JUST_LEFT);
                        alignRowTax = new StringAlign(0, StringAlign.JUST_CENTER);
                        alignRowPrice = new StringAlign(10, StringAlign.JUST_RIGHT);
                        alignRowAmount = new StringAlign(10, StringAlign.JUST_RIGHT);
                    }
                } else {
                    alignCenter = new StringAlign(32, StringAlign.JUST_CENTER);
                    // The default layout uses the smaller picture widths for both the logo and the
                    // QR codes.
                    nPrintWidth = 100;
                    nBarcodeWidth = 384;
                    alignLeft = new StringAlign(32, StringAlign.JUST_LEFT);
                    alignNarrowCenter = new StringAlign(24, StringAlign.JUST_CENTER);
                    alignRight = new StringAlign(32, StringAlign.JUST_RIGHT);
                    alignHalfLeft = new StringAlign(16, StringAlign.JUST_LEFT);
                    alignHalfRight = new StringAlign(16, StringAlign.JUST_RIGHT);
                    alignHeaderItem = new StringAlign(5, StringAlign.JUST_LEFT);
                    alignHeaderTax = new StringAlign(5, StringAlign.JUST_CENTER);
                    alignHeaderQty = new StringAlign(6, StringAlign.JUST_CENTER);
                    alignHeaderPrice = new StringAlign(8, StringAlign.JUST_RIGHT);
                    alignHeaderAmount = new StringAlign(8, StringAlign.JUST_RIGHT);
                    alignRowItem = new StringAlign(5, StringAlign.JUST_LEFT);
                    alignRowTax = new StringAlign(5, StringAlign.JUST_CENTER);
                    alignRowQty = new StringAlign(6, StringAlign.JUST_CENTER);
                    alignRowPrice = new StringAlign(8, StringAlign.JUST_RIGHT);
                    alignRowAmount = new StringAlign(8, StringAlign.JUST_RIGHT);
                    alignTotalLabel = new StringAlign(10, StringAlign.JUST_LEFT);
                    alignTotalQty = new StringAlign(6, StringAlign.JUST_CENTER);
                    alignTotalAmount = new StringAlign(16, StringAlign.JUST_RIGHT);
                    alignNarrowLeft = new StringAlign(16, StringAlign.JUST_LEFT);
                    // composite scheme layout has no tax column
                    if (isCompositeTaxEnabled) {
                        alignHeaderItem = new StringAlign(8, StringAlign.JUST_LEFT);
                        alignHeaderTax = new StringAlign(0, StringAlign.JUST_CENTER);
                        alignHeaderPrice = new StringAlign(9, StringAlign.JUST_RIGHT);
                        alignHeaderAmount = new StringAlign(9, StringAlign.JUST_RIGHT);
                        alignRowItem = new StringAlign(8, StringAlign.JUST_LEFT);
                        alignRowTax = new StringAlign(0, StringAlign.JUST_CENTER);
                        alignRowPrice = new StringAlign(9, StringAlign.JUST_RIGHT);
                        alignRowAmount = new StringAlign(9, StringAlign.JUST_RIGHT);
                    }
                }

                // These defaults stay in effect when the device, store or company cannot be found.
                // In that case headers and tax rows print as GST within a state.
                TaxType taxType = TaxType.GST;
                LocationType locationType = LocationType.STATE;

                // The balance stays 0 when the sale has no customer uid or no ledger entry is
                // found. It is read once, so every copy shows the same value.
                Double partyBalance = 0.0;
                Customer customer = null;
                // Only a non-empty uid triggers the customer lookup. Otherwise the receipt uses
                // the name typed on the sale.
                if (sale.getCustomerUid() != null && !sale.getCustomerUid().isEmpty()) {
                    customer = customerService.findByUid(sale.getCustomerUid());

                    AccountLedger accountLedger = accountLedgerService.findPartyWithBalance(sale.getCustomerUid());
                    if (accountLedger != null) {
                        partyBalance = accountLedger.getBalance();
                    }
                }
                // The store, and through it the company, are found from this device's Android
                // secure id. A missing link at any step leaves those header fields null, and their
                // lines are skipped.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));

                // The company name starts as "" rather than null, so with no company the signature
                // line reads "For " instead of "For null".
                String logo = null, companyName = "", companyAddress = null, companyAddressLine2 = null, companyCity = null,
                        companyState = null, companyGstNo = null, companyPin = null, companyPhone = null, companyEmail = null;
                String storeName = null, storeAddress = null, storeAddressLine2 = null, storeCity = null,
                        storeState = null, storeGstNo = null, storePin = null, storePhone = null, storeEmail = null;

                // Bank and label fields start as "" and are coalesced below. Otherwise Java string
                // concatenation would print "null" after "Bank: " and the other labels.
                String companyBankName = "", companyBankAccNo = "", companyBankIfsc = "", companyTaxRegLabel = "", companyTaxLabel = "", storeBankName = "", storeBankAccNo = "", storeBankIfsc = "";
                if (deviceInfo != null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());

                        if (company != null) {
                            logo = company.getLogo();
                            companyName = company.getName();
                            companyAddress = company.getAddressLine1();
                            companyAddressLine2 = company.getAddressLine2();
                            companyGstNo = company.getCompanyGSTNumber();
                            companyPin = company.getPinCode();
                            companyCity = company.getCity();
                            companyState = company.getState();
                            companyPhone = company.getBrandPhone();
                            companyEmail = company.getBrandEmail();

                            // A null from the company becomes "", for the same reason as the
                            // defaults above.
                            companyBankName = company.getBankName() == null ? "" : company.getBankName();
                            companyBankAccNo = company.getBankAccNo() == null ? "" : company.getBankAccNo();
                            companyBankIfsc = company.getBankIFSC() == null ? "" : company.getBankIFSC();
                            companyTaxRegLabel = company.getTaxRegLabel() == null ? "" : company.getTaxRegLabel();
                            companyTaxLabel = company.getTaxLabel() == null ? "" : company.getTaxLabel();
                            taxType = company.getCompanyTaxType();
                            locationType = company.getCompanyLocationType();
                        }

                        storeName = store.getName();
                        storeAddress = store.getAddressLine1();
                        storeAddressLine2 = store.getAddressLine2();
                        storeGstNo = store.getStoreGSTNumber();
                        storePin = store.getPinCode();
                        storeCity = store.getCity();
                        storeState = store.getState();
                        storePhone = store.getPhone();
                        storeEmail = store.getEmail();

                        // Store bank fields are coalesced the same way as the company's.
                        storeBankName = store.getBankName() == null ? "" : store.getBankName();
                        storeBankAccNo = store.getBankAccNo() == null ? "" : store.getBankAccNo();
                        storeBankIfsc = store.getBankIFSC() == null ? "" : store.getBankIFSC();
                    }
                }
                try {
                    // Built once from alignCenter, so each separator spans the same width as the
                    // centred header lines.
                    final String divider = alignCenter.format("", "-");
                    // The copy count and the inclusive flag are read once, before the copies are
                    // printed.
                    int noOfPrint = SettingService.getNoOfPrint();
                    Integer isTableInclusive = SettingService.isItemTableInclusive();
                    // Everything from the logo to the paper cut repeats once per copy. The tax map
                    // and the quantity total are declared inside this loop, so each copy starts
                    // again from zero and shows the same figures instead of accumulating them.
                    // With a copy count of 0 no receipt is printed, but the drawer kick after the
                    // loop still runs.
                    for (int i = 0; i < noOfPrint; i++) {
                        if (logo != null && !logo.isEmpty() && printCompanyLogo) {
                            // A logo stored as a data URI keeps only the text after the first
                            // comma, which is the base64 payload. When there is no comma, indexOf
                            // returns -1, so the substring starts at 0 and the whole string is
                            // decoded.
                            String logoData = logo.substring(logo.indexOf(",") + 1);
                            byte[] decodedString = Base64.decode(logoData, Base64.DEFAULT);
                            Bitmap passportPhoto = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                            posPtr.POS_PrintPicture(passportPhoto, nPrintWidth, 0, nCompressMethod);
                        }
                        if (companyName != null && !companyName.isEmpty() && printCompanyName) {
                            posPtr.POS_TextOut(alignCenter.format(companyName, null) + "\r\n", 0, 0, 0, 1, 0, 0);
                        }
                        if (storeName != null && !storeName.isEmpty() && printStoreName) {
                            posPtr.POS_TextOut(alignCenter.format(storeName, null) + "\r\n", 0, 0, 0, 0, 0, 0);
                        }
                        // Company details take precedence. Store details print only when the
                        // matching company setting is off. The same rule holds for contact, email,
                        // GSTIN and bank details below.
                        if (printCompanyAddress) {
                            if (companyAddress != null && !companyAddress.isEmpty()) {
                                posPtr.POS_TextOut(alignCenter.format(companyAddress, null) + "\r\n", 0, 0, 0, 0, 0, 0);
                            }
                            if (companyAddressLine2 != null && !companyAddressLine2.isEmpty()) {
                                posPtr.POS_TextOut(alignCenter.format(companyAddressLine2, null) + "\r\n", 0, 0, 0, 0, 0, 0);
                            }
                            if (companyCity != null && !companyCity.isEmpty()) {
                                posPtr.POS_TextOut(alignCenter.format(companyCity, null) + "\r\n", 0, 0, 0, 0, 0, 0);
                            }
                            if (companyState != null && !companyState.isEmpty()) {
                                posPtr.POS_TextOut(alignCenter.format(companyState, null) + "\r\n", 0, 0, 0, 0, 0, 0);
                            }
                            if (companyPin != null && !companyPin.isEmpty()) {
                                posPtr.POS_TextOut(alignCenter.format(companyPin, null) + "\r\n", 0, 0, 0, 0, 0, 0);
                            }
                        } else if (printStoreAddress) {
                            if (storeAddress != null && !storeAddress.isEmpty()) {
                                posPtr.POS_TextOut(alignCenter.format(storeAddress, null) + "\r\n", 0, 0, 0, 0, 0, 0);
                            }
                            if (storeAddressLine2 != null && !storeAddressLine2.isEmpty()) {
                                posPtr.POS_TextOut(alignCenter.format(storeAddressLine2, null) + "\r\n", 0, 0, 0, 0, 0, 0);
                            }
                            if (storeCity != null && !storeCity.isEmpty()) {
                                posPtr.POS_TextOut(alignCenter.format(storeCity, null) + "\r\n", 0, 0, 0, 0, 0, 0);
                            }
                            if (storeState != null && !storeState.isEmpty()) {
                                posPtr.POS_TextOut(alignCenter.format(storeState, null) + "\r\n", 0, 0, 0, 0, 0, 0);
                            }
                            if (storePin != null && !storePin.isEmpty()) {
                                posPtr.POS_TextOut(alignCenter.format(storePin, null) + "\r\n", 0, 0, 0, 0, 0, 0);
                            }
                        }
                        if (printCompanyContact) {
                            if (companyPhone != null && !companyPhone.isEmpty()) {
                                posPtr.POS_TextOut(alignCenter.format(companyPhone, null) + "\r\n", 0, 0, 0, 0, 0, 0);
                            }
                        } else if (printStoreContact) {
                            if (storePhone != null && !storePhone.isEmpty()) {
                                posPtr.POS_TextOut(alignCenter.format(storePhone, null) + "\r\n", 0, 0, 0, 0, 0, 0);
                            }
                        }
                        if (printCompanyEmail) {
                            if (companyEmail != null && !companyEmail.isEmpty()) {
                                posPtr.POS_TextOut(alignCenter.format(companyEmail, null) + "\r\n", 0, 0, 0, 0, 0, 0);
                            }
                        } else if (printStoreEmail) {
                            if (storeEmail != null && !storeEmail.isEmpty()) {
                                posPtr.POS_TextOut(alignCenter.format(storeEmail, null) + "\r\n", 0, 0, 0, 0, 0, 0);
                            }
                        }

                        // The registration label used for tax types other than GST and GST_GLOBAL.
                        String taxTypeDisplay = "TRN : ";
                        String taxStr = "";
                        // GST uses a fixed "GSTIN" label. GST_GLOBAL uses the company's
                        // registration label even when the store's number is printed. Any other
                        // type uses "TRN".
                        if (taxType.equals(TaxType.GST)) {
                            if (printCompanyGstin) {
                                taxStr = taxStr + "GSTIN : " + (companyGstNo == null ? "" : companyGstNo);
                            } else if (printStoreGstin) {
                                taxStr = taxStr + "GSTIN : " + (storeGstNo == null ? "" : storeGstNo);
                            }
                        } else if (taxType.equals(TaxType.GST_GLOBAL)) {
                            if (printCompanyGstin) {
                                taxStr = taxStr + companyTaxRegLabel + " : " + (companyGstNo == null ? "" : companyGstNo);
                            } else if (printStoreGstin) {
                                taxStr = taxStr + companyTaxRegLabel + " : " + (storeGstNo == null ? "" : storeGstNo);
                            }
                        } else {
                            if (printCompanyGstin) {
                                taxStr = taxStr + taxTypeDisplay + (companyGstNo == null ? "" : companyGstNo);
                            } else if (printStoreGstin) {
                                taxStr = taxStr + taxTypeDisplay + (storeGstNo == null ? "" : storeGstNo);
                            }
                        }

                        // The line is empty only when neither GSTIN setting is on. With a setting
                        // on and no number stored, the label prints on its own.
                        if (taxStr != null && !taxStr.isEmpty()) {
                            posPtr.POS_TextOut(taxStr + "\r\n", 0, 0, 0, 0, 0, 0);
                        }

                        posPtr.POS_TextOut(saleHeader + "\r\n", 0, 0, 0, 0, 0, 0);

                        // A null prefix or number counts as "". For example, prefix "A-" and
                        // number 17 print "Inv.No:A-17".
                        String invoice = (sale.getSalesNoPrefix() == null ? "" : sale.getSalesNoPrefix()) + (sale.getSalesNo() == null ? "" : sale.getSalesNo());

                        String strInv = "Inv.No:" + invoice;
                        // The invoice number fills the left half of the line and the date the
                        // right half. For example, on 48 columns each half is 24.
                        strInv = alignHalfLeft.format(strInv, null);
                        // The sale date is stored as yyyy-MM-dd'T'HH:mm:ss. The date part is shown
                        // as dd-MM-yyyy here, and the time goes on the next line in 12-hour form.
                        String createdDate = "Date:" + GeneralMethods.convertDateFormat(sale.getSalesDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy");
                        strInv = strInv + alignHalfRight.format(createdDate, null);

                        posPtr.POS_TextOut(strInv + "\r\n", 0, 0, 0, 0, 0, 0);
                        createdDate = GeneralMethods.convertDateFormat(sale.getSalesDate(), "yyyy-MM-dd'T'HH:mm:ss", "hh:mm aa");
                        createdDate = alignRight.format(createdDate, null);
                        posPtr.POS_TextOut(createdDate + "\r\n", 0, 0, 0, 0, 0, 0);
                        String customerName = "Customer: ";

                        String custname = "", taxRegNo = "", custAddress = "", custPhone = "";

                        if (customer != null) {
                            customerName += customer.getCusName();
                            custname = customerName;

                            // Each non-empty part is followed by ", ". An empty pin code adds a
                            // single space instead of nothing. So a known customer with no address
                            // fields yields " ", which passes the isEmpty check below and prints
                            // as an address line.
                            custAddress += (customer.getCusAddressLine1() != null && !customer.getCusAddressLine1().isEmpty() ? (customer.getCusAddressLine1() + ", ") : "");
                            custAddress += (customer.getCusAddressLine2() != null && !customer.getCusAddressLine2().isEmpty() ? (customer.getCusAddressLine2() + ", ") : "");
                            custAddress += (customer.getCusCity() != null && !customer.getCusCity().isEmpty() ? (customer.getCusCity() + ", ") : "");
                            custAddress += (customer.getCusPinCode() != null && !customer.getCusPinCode().isEmpty() ? (customer.getCusPinCode() + ", ") : " ");
                            custAddress += (customer.getCusLandmark() != null && !customer.getCusLandmark().isEmpty() ? (customer.getCusLandmark() + ", ") : "");

                            custPhone = customer.getCusPhone() != null && !customer.getCusPhone().isEmpty() ? customer.getCusPhone() : "";
                            // The "Ph: " prefix means the phone line always prints for a known
                            // customer, even when the number is empty. For a walk-in sale, phone
                            // and address stay "" and both lines are skipped.
                            custPhone = "Ph: " + custPhone;

                            if (taxType.equals(TaxType.GST)) {
                                taxRegNo = "GSTIN: ";
                            } else if (taxType.equals(TaxType.GST_GLOBAL)) {
                                taxRegNo = companyTaxRegLabel + " : ";
                            } else {
                                taxRegNo = taxTypeDisplay;
                            }
                            // The party tax line always starts with a label, so it is never empty.
                            // Whether it prints depends only on the party-GSTIN setting.
                            taxRegNo += sale.getCustomerTaxRegNo() != null && !sale.getCustomerTaxRegNo().isEmpty() ? sale.getCustomerTaxRegNo() : "";

                        } else {
                            // Walk-in sale: only the name stored on the sale is printed. Address
                            // and phone stay empty.
                            custname += "Customer: ";
                            custname += (sale.getCustomerName() == null || sale.getCustomerName().isEmpty() ? "" : sale.getCustomerName());

                            if (taxType.equals(TaxType.GST)) {
                                taxRegNo = "GSTIN: ";
                            } else if (taxType.equals(TaxType.GST_GLOBAL)) {
                                taxRegNo = companyTaxRegLabel + " : ";
                            } else {
                                taxRegNo = taxTypeDisplay;
                            }
                            taxRegNo += sale.getCustomerTaxRegNo() != null && !sale.getCustomerTaxRegNo().isEmpty() ? sale.getCustomerTaxRegNo() : "";

                        }

                        posPtr.POS_TextOut(alignLeft.format(custname, null) + "\r\n", 0, 0, 0, 0, 0, 0);
                        if (custAddress != null && !custAddress.isEmpty()) {
                            posPtr.POS_TextOut(alignLeft.format(custAddress, null) + "\r\n", 0, 0, 0, 0, 0, 0);
                        }
                        if (custPhone != null && !custPhone.isEmpty()) {
                            posPtr.POS_TextOut(alignLeft.format(custPhone, null) + "\r\n", 0, 0, 0, 0, 0, 0);
                        }
                        if (taxRegNo != null && !taxRegNo.isEmpty() && printPartyGstin) {
                            posPtr.POS_TextOut(alignLeft.format(taxRegNo, null) + "\r\n", 0, 0, 0, 0, 0, 0);
                        }
                        // The sale's extras text is printed as the vehicle number. This line
                        // appears only when that text is non-empty.
                        if (sale.getExtras() != null && !sale.getExtras().isEmpty()) {
                            createdDate = "Vehicle Number:" + (sale.getExtras() == null ? "" : sale.getExtras());
                            createdDate = alignLeft.format(createdDate, null);
                            posPtr.POS_TextOut(createdDate + "\r\n", 0, 0, 0, 0, 0, 0);
                        }
                        // Waiter, table and dining type are printed only for restaurant companies,
                        // and each has its own setting.
                        if (mCompany.getType().equals(CompanyType.RESTAURANT)) {
                            if (printKotWaiter) {
                                String waiterName = "--";
                                try {
                                    if (sale.getSaleKotUid() != null) {
                                        // The sale's KOT uid is stored as JSON array text, and
                                        // only its first element is looked up. Malformed text or
                                        // an empty array throws a JSONException, which is logged
                                        // here, so the waiter stays "--".
                                        JSONArray kotUid = new JSONArray(sale.getSaleKotUid());
                                        waiterName = kotService.findWaiterByID(kotUid.getString(0));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // If the KOT lookup gives nothing usable, either "--" or null, the
                                // sale's user name is printed instead. If that is null too, "--"
                                // is kept.
                                if (waiterName == null || waiterName.equals("--")) { //without kot
                                    waiterName = sale.getUserName() == null ? "--" : sale.getUserName();
                                }

                                createdDate = "Waiter:" + waiterName;
                                createdDate = alignLeft.format(createdDate, null);
                                posPtr.POS_TextOut(createdDate + "\r\n", 0, 0, 0, 0, 0, 0);
                            }
                            if (printKotTable) {
                                String tableName = "--";
                                try {
                                    if (sale.getSaleKotUid() != null) {
                                        JSONArray kotUid = new JSONArray(sale.getSaleKotUid());
                                        tableName = kotService.findTableByID(kotUid.getString(0));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // Unlike the waiter, the table has no fallback other than "--".
                                createdDate = "Table :" + (tableName != null ? tableName : "--");
                                createdDate = alignLeft.format(createdDate, null);
                                posPtr.POS_TextOut(createdDate + "\r\n", 0, 0, 0, 0, 0, 0);
                            }
                            if (printKotDining) {
                                String type = GeneralMethods.getDiningTypes(sale.getSaleDinningType());
                                createdDate = "Dining Type:" + (type != null ? type : "--");
                                createdDate = alignLeft.format(createdDate, null);
                                posPtr.POS_TextOut(createdDate + "\r\n", 0, 0, 0, 0, 0, 0);
                            }
                        }
                        posPtr.POS_TextOut(divider + "\r\n", 0, 0, 0, 0, 0, 0);

                        String itemString;
                        // The composite scheme header omits the tax column, matching the item rows
                        // below.
                        if (isCompositeTaxEnabled) {
                            itemString = alignHeaderItem.format("ITEM", null)
                                    + alignHeaderQty.format("QTY", null)
                                    + alignHeaderPrice.format("PRICE", null)
                                    + alignHeaderAmount.format("AMOUNT", null);
                        } else {
                            // The tax column header follows the tax type: GST, the company's tax
                            // label, or VAT.
                            itemString = alignHeaderItem.format("ITEM", null)
                                    + alignHeaderTax.format((taxType.equals(TaxType.GST) ? "GST" : (taxType.equals(TaxType.GST_GLOBAL) ? companyTaxLabel : "VAT")), null)
                                    + alignHeaderQty.format("QTY", null)
                                    + alignHeaderPrice.format("PRICE", null)
                                    + alignHeaderAmount.format("AMOUNT", null);
                        }

                        posPtr.POS_TextOut(itemString + "\r\n", 0, 0, 0, 0, 0, 0);
                        posPtr.POS_TextOut(divider + "\r\n", 0, 0, 0, 0, 0, 0);

                        double tempAmt = 0;
                        // Groups taxable amounts by tax rate. The key is the line's tax percent
                        // and the value is the sum of line amounts at that rate. For example,
                        // lines of 100 and 50 at 5% and one of 200 at 12% give {5.0=150,
                        // 12.0=200}. Keys are Doubles compared by equals, so only rates with
                        // identical values share a row. HashMap gives no iteration order, so the
                        // rate rows below can print in any order.
                        HashMap<Double, Double> taxMap = new HashMap<>();

                        Double totalQty = 0.00;

                        for (SaleLineItem saleLineItem : sale.getSaleLineItems()) {
                            Product product = productService.findByUid(saleLineItem.getItemUid());

                            Double itemPrice = saleLineItem.getItemRate() == null ? 0.00 : saleLineItem.getItemRate();
                            Double discount = saleLineItem.getDiscountPerc() == null ? 0.00 : saleLineItem.getDiscountPerc();
                            Double taxPer = saleLineItem.getTaxPer() == null ? 0.00 : saleLineItem.getTaxPer();
                            Double kfc = saleLineItem.getKfCessPer() == null ? 0.00 : saleLineItem.getKfCessPer();
                            Double cess = saleLineItem.getCessPer() == null ? 0.00 : saleLineItem.getCessPer();
                            Double addCess = saleLineItem.getAddCessRate() == null ? 0.00 : saleLineItem.getAddCessRate();

                            double taxBefore = 0.0;
                            if (taxMap.containsKey(taxPer)) {
                                taxBefore = taxMap.get(taxPer);
                            }

                            // Tax groups are built from the line's plain amount, not from the net
                            // or gross amount shown in the row. A null amount counts as 0.
                            tempAmt = saleLineItem.getAmount() == null ? 0.00 : saleLineItem.getAmount();
                            taxBefore += tempAmt;
                            taxMap.put(taxPer, taxBefore);

                            totalQty += saleLineItem.getQty();
                            String price = "", amountItem = "";
                            // A value of 1 shows net prices and net line amounts, and the total
                            // row then uses the sale's gross amount. Any other value shows gross
                            // prices and gross line amounts, with the sale's total amount in the
                            // total row.
                            if (isTableInclusive == IndicatorStatus.YES) {
                                price = GeneralMethods.formatNumber(mContext, GeneralMethods.getNetPrice(mContext, itemPrice, discount, taxPer, saleLineItem.getSalesInc(), kfc, cess, addCess));
                                amountItem = GeneralMethods.formatNumber(mContext, saleLineItem.getNetAmount());
                            } else {
                                price = GeneralMethods.formatNumber(mContext, GeneralMethods.getGrossPrice(mContext, itemPrice, discount, taxPer, saleLineItem.getSalesInc(), kfc, cess, addCess));
                                amountItem = GeneralMethods.formatNumber(mContext, saleLineItem.getGrossAmount());
                            }

                            // The item column is padded with an empty string. The item name has
                            // already been printed on its own line above, so this column only
                            // indents the numbers under it.
                            if (isCompositeTaxEnabled) {
                                itemString = alignRowItem.format("", null);
                                itemString = itemString + alignRowQty.format(saleLineItem.getQty().toString(), null);
                                itemString = itemString + alignRowPrice.format(price, null);
                                itemString = itemString + alignRowAmount.format(amountItem, null);
                            } else {
                                itemString = alignRowItem.format("", null);
                                // The rate is printed with Double's text form plus "%", so 18
                                // appears as "18.0%".
                                itemString += alignRowTax.format(saleLineItem.getTaxPer().toString() + "%", null);
                                itemString += alignRowQty.format(saleLineItem.getQty().toString(), null);
                                itemString += alignRowPrice.format(price, null);
                                itemString += alignRowAmount.format(amountItem, null);
                            }

                            // The item name gets its own full-width line. Regional name, code and
                            // HSN follow it only when set, and the numbers row comes last.
                            posPtr.POS_TextOut(alignLeft.format(saleLineItem.getItemName(), null) + "\r\n", 0, 0, 0, 0, 0, 0);
                            if (printRegionalName && product.getRegionalName() != null && !product.getRegionalName().isEmpty()) {
                                posPtr.POS_TextOut(alignLeft.format(product.getRegionalName(), null) + "\r\n", 0, 0, 0, 0, 0, 0);
                            }

                            if (printItemCode && product.getCode() != null && !product.getCode().isEmpty()) {
                                posPtr.POS_TextOut(alignLeft.format("Code: " + product.getCode(), null) + "\r\n", 0, 0, 0, 0, 0, 0);
                            }

                            if (printHsnCode && product.getHsnCode() != null && !product.getHsnCode().isEmpty()) {
                                posPtr.POS_TextOut(alignLeft.format("HSN: " + product.getHsnCode(), null) + "\r\n", 0, 0, 0, 0, 0, 0);
                            }

                            posPtr.POS_TextOut(itemString + "\r\n", 0, 0, 0, 0, 0, 0);
                        }

                        posPtr.POS_TextOut(divider + "\r\n", 0, 0, 0, 0, 0, 0);
                        // The amount in the total row follows the same inclusive setting as the
                        // item rows above, so the column adds up the same kind of figure.
                        String total = (isTableInclusive == IndicatorStatus.YES) ? GeneralMethods.formatNumber(mContext, sale.getGrossAmount().doubleValue()) : GeneralMethods.formatNumber(mContext, sale.getTotalAmount().doubleValue());

                        total = alignTotalLabel.format("Total", null)
                                + alignTotalQty.format(GeneralMethods.formatNumber(mContext, totalQty), null)
                                + alignTotalAmount.format(total, null);

                        posPtr.POS_TextOut(total + "\r\n", 0, 0, 0, 0, 0, 0);
                        posPtr.POS_TextOut(divider + "\r\n", 0, 0, 0, 0, 0, 0);

                        String netAmountString = "";

                        // The item discount prints above the tax section in every layout.
                        if (printDiscount) {
                            netAmountString = "Discount: " + GeneralMethods.formatNumber(mContext, sale.getItemDiscount() == null ? 0.00 : sale.getItemDiscount());
                            netAmountString = alignRight.format(netAmountString, null);
                            posPtr.POS_TextOut(netAmountString + "\r\n", 0, 0, 0, 0, 0, 0);
                        }

                        if (printBillInvoiceDiscount) {
                            netAmountString = alignRight.format("Invoice Discount : " + GeneralMethods.formatNumber(mContext, sale.getInvoiceDiscount()), null);
                            posPtr.POS_TextOut(netAmountString + "\r\n", 0, 0, 0, 0, 0, 0);
                        }

                        // The rate-wise breakdown is printed only outside the composite scheme.
                        // The divider after it prints even when the breakdown itself is off.
                        if (!isCompositeTaxEnabled) {
                            if (printTaxDetails) {
                                String taxDetails = " " + alignRowAmount.format("Gross", null);

                                taxDetails = taxDetails + alignRowAmount.format("Tax", null);

                                posPtr.POS_TextOut(taxDetails + "\r\n", 0, 0, 0, 0, 0, 0);
                                Iterator it = taxMap.entrySet().iterator();

                                while (it.hasNext()) {
                                    Map.Entry pair = (Map.Entry) it.next();
                                    Double taxPercValue = Double.valueOf(pair.getKey().toString());
                                    Double taxBeforeAmountValue = Double.valueOf(pair.getValue().toString());
                                    if (taxType.equals(TaxType.GST)) {
                                        // GST is split into two equal halves of the rate. For
                                        // example, 18% on a taxable 1000 prints 9.0% and 90 on
                                        // each of the two lines, and 5% prints 2.5% twice. Each
                                        // half is printed with Double's own text form, so a whole
                                        // rate shows as "9.0".
                                        Double gstVal = taxPercValue / 2;
                                        Double gstVal2 = taxPercValue / 2;

                                        Double cgstAmount = taxBeforeAmountValue * (gstVal / 100);
                                        Double sgstAmount = taxBeforeAmountValue * (gstVal2 / 100);

                                        // Both halves are always printed. The location type only
                                        // picks the second label: STATE gives SGST, and any other
                                        // value gives UTGST.
                                        if (locationType.equals(LocationType.STATE)) {
                                            taxDetails = "CGST@" + gstVal + "%";
                                            taxDetails = taxDetails + " " + alignRowAmount.format(GeneralMethods.formatNumber(mContext, taxBeforeAmountValue), null);
                                            taxDetails = taxDetails + alignRowAmount.format(GeneralMethods.formatNumber(mContext, cgstAmount), null);

                                            posPtr.POS_TextOut(taxDetails + "\r\n", 0, 0, 0, 0, 0, 0);

                                            taxDetails = "SGST@" + gstVal2 + "%";
                                            taxDetails = taxDetails + " " + alignRowAmount.format(GeneralMethods.formatNumber(mContext, taxBeforeAmountValue), null);
                                            taxDetails = taxDetails + alignRowAmount.format(GeneralMethods.formatNumber(mContext, sgstAmount), null);

                                            posPtr.POS_TextOut(taxDetails + "\r\n", 0, 0, 0, 0, 0, 0);
                                        } else {
                                            taxDetails = "CGST@" + gstVal + "%";
                                            taxDetails = taxDetails + " " + alignRowAmount.format(GeneralMethods.formatNumber(mContext, taxBeforeAmountValue), null);
                                            taxDetails = taxDetails + alignRowAmount.format(GeneralMethods.formatNumber(mContext, cgstAmount), null);

                                            posPtr.POS_TextOut(taxDetails + "\r\n", 0, 0, 0, 0, 0, 0);

                                            taxDetails = "UTGST@" + gstVal2 + "%";
                                            taxDetails = taxDetails + " " + alignRowAmount.format(GeneralMethods.formatNumber(mContext, taxBeforeAmountValue), null);
                                            taxDetails = taxDetails + alignRowAmount.format(GeneralMethods.formatNumber(mContext, sgstAmount), null);

                                            posPtr.POS_TextOut(taxDetails + "\r\n", 0, 0, 0, 0, 0, 0);
                                        }
                                    } else if (taxType.equals(TaxType.GST_GLOBAL)) {
                                        // Rates other than GST's print as a single line, computed
                                        // as base × rate / 100. For example, 200 at 5% gives 10.
                                        // The label is the company's own tax label.
                                        Double taxAmountGst = taxBeforeAmountValue * (taxPercValue / 100);

                                        taxDetails = companyTaxLabel + "@" + taxPercValue + "%";
                                        taxDetails = taxDetails + " " + alignRowAmount.format(GeneralMethods.formatNumber(mContext, taxBeforeAmountValue), null);
                                        taxDetails = taxDetails + alignRowAmount.format(GeneralMethods.formatNumber(mContext, taxAmountGst), null);

                                        posPtr.POS_TextOut(taxDetails + "\r\n", 0, 0, 0, 0, 0, 0);
                                    } else { //VAT
                                        Double taxAmountVat = taxBeforeAmountValue * (taxPercValue / 100);

                                        taxDetails = "VAT@" + taxPercValue + "%";
                                        taxDetails = taxDetails + " " + alignRowAmount.format(GeneralMethods.formatNumber(mContext, taxBeforeAmountValue), null);
                                        taxDetails = taxDetails + alignRowAmount.format(GeneralMethods.formatNumber(mContext, taxAmountVat), null);

                                        posPtr.POS_TextOut(taxDetails + "\r\n", 0, 0, 0, 0, 0, 0);
                                    }
                                }
                            }

                            posPtr.POS_TextOut(divider + "\r\n", 0, 0, 0, 0, 0, 0);
                        }
                        // The composite scheme prints only bill-level adjustments and the bill
                        // amount, with no cess lines.
                        if (isCompositeTaxEnabled) {
                            if (printBillDiscount) {
                                netAmountString = "Bill Discount : " + GeneralMethods.formatNumber(mContext, sale.getDiscount());
                                netAmountString = alignRight.format(netAmountString, null);
                                posPtr.POS_TextOut(netAmountString + "\r\n", 0, 0, 0, 0, 0, 0);
                            }

                            if (printOtherExpense) {
                                netAmountString = "Other Expense: " + GeneralMethods.formatNumber(mContext, sale.getOtherExpense());
                                netAmountString = alignRight.format(netAmountString, null);
                                posPtr.POS_TextOut(netAmountString + "\r\n", 0, 0, 0, 0, 0, 0);
                            }

                            if (printFreightCharge) {
                                netAmountString = "Freight Charge: " + GeneralMethods.formatNumber(mContext, sale.getFreightCharge());
                                netAmountString = alignRight.format(netAmountString, null);
                                posPtr.POS_TextOut(netAmountString + "\r\n", 0, 0, 0, 0, 0, 0);
                            }

                            if (printRoundOff) {
                                netAmountString = "Round Off : " + GeneralMethods.formatNumber(mContext, sale.getRoundOff());
                                netAmountString = alignRight.format(netAmountString, null);
                                posPtr.POS_TextOut(netAmountString + "\r\n", 0, 0, 0, 0, 0, 0);
                            }

                            // Bill Amount passes 1 in the same argument position as the company
                            // name line. All other text lines pass 0 there.
                            netAmountString = "Bill Amount : " + GeneralMethods.formatNumber(mContext, sale.getNetAmount());
                            netAmountString = alignRight.format(netAmountString, null);

                            posPtr.POS_TextOut(netAmountString + "\r\n", 0, 0, 0, 1, 0, 0);
                        } else {
                            // Each tax type prints its own block, in this order on paper: cess
                            // lines, then bill discount, other expense, freight, round off, and
                            // Bill Amount last.
                            if (taxType.equals(TaxType.GST) || taxType.equals(TaxType.GST_GLOBAL)) {
                                if (isKFCessEnabled) {
                                    netAmountString = "KFCess: " + GeneralMethods.formatNumber(mContext, sale.getKfCessAmount() == null ? 0.00 : sale.getKfCessAmount());
                                    netAmountString = alignRight.format(netAmountString, null);
                                    posPtr.POS_TextOut(netAmountString + "\r\n", 0, 0, 0, 0, 0, 0);
                                }

                                if (isCessEnabled) {
                                    netAmountString = "Cess Amt: " + GeneralMethods.formatNumber(mContext, sale.getCessAmount() == null ? 0.00 : sale.getCessAmount());
                                    netAmountString = alignRight.format(netAmountString, null);
                                    posPtr.POS_TextOut(netAmountString + "\r\n", 0, 0, 0, 0, 0, 0);

                                    netAmountString = "Add Cess: " + GeneralMethods.formatNumber(mContext, sale.getAddCessAmount() == null ? 0.00 : sale.getAddCessAmount());
                                    netAmountString = alignRight.format(netAmountString, null);
                                    posPtr.POS_TextOut(netAmountString + "\r\n", 0, 0, 0, 0, 0, 0);
                                }

                                if (printBillDiscount) {
                                    netAmountString = "Bill Discount : " + GeneralMethods.formatNumber(mContext, sale.getDiscount());
                                    netAmountString = alignRight.format(netAmountString, null);
                                    posPtr.POS_TextOut(netAmountString + "\r\n", 0, 0, 0, 0, 0, 0);
                                }

                                if (printOtherExpense) {
                                    netAmountString = "Other Expense: " + GeneralMethods.formatNumber(mContext, sale.getOtherExpense());
                                    netAmountString = alignRight.format(netAmountString, null);
                                    posPtr.POS_TextOut(netAmountString + "\r\n", 0, 0, 0, 0, 0, 0);
                                }

                                if (printFreightCharge) {
                                    netAmountString = "Freight Charge: " + GeneralMethods.formatNumber(mContext, sale.getFreightCharge());
                                    netAmountString = alignRight.format(netAmountString, null);
                                    posPtr.POS_TextOut(netAmountString + "\r\n", 0, 0, 0, 0, 0, 0);
                                }

                                if (printRoundOff) {
                                    netAmountString = "Round Off : " + GeneralMethods.formatNumber(mContext, sale.getRoundOff());
                                    netAmountString = alignRight.format(netAmountString, null);
                                    posPtr.POS_TextOut(netAmountString + "\r\n", 0, 0, 0, 0, 0, 0);
                                }

                                netAmountString = "Bill Amount : " + GeneralMethods.formatNumber(mContext, sale.getNetAmount());
                                netAmountString = alignRight.format(netAmountString, null);
                                posPtr.POS_TextOut(netAmountString + "\r\n", 0, 0, 0, 1, 0, 0);
                            } else if (taxType.equals(TaxType.VAT)) {
                                if (printGrossAmount) {
                                    netAmountString = "Gross Amount: " + GeneralMethods.formatNumber(mContext, sale.getTotalAmount());
                                    netAmountString = alignRight.format(netAmountString, null);
                                    posPtr.POS_TextOut(netAmountString + "\r\n", 0, 0, 0, 0, 0, 0);
                                }
                                netAmountString = "Total Before VAT : " + GeneralMethods.formatNumber(mContext, sale.getAmount());
                                netAmountString = alignRight.format(netAmountString, null);
                                posPtr.POS_TextOut(netAmountString + "\r\n", 0, 0, 0, 0, 0, 0);

                                netAmountString = "VAT Amount : " + GeneralMethods.formatNumber(mContext, sale.getTaxAmount());
                                netAmountString = alignRight.format(netAmountString, null);
                                posPtr.POS_TextOut(netAmountString + "\r\n", 0, 0, 0, 0, 0, 0);

                                if (isKFCessEnabled) {
                                    netAmountString = "KFCess: " + GeneralMethods.formatNumber(mContext, sale.getKfCessAmount() == null ? 0.00 : sale.getKfCessAmount());
                                    netAmountString = alignRight.format(netAmountString, null);
                                    posPtr.POS_TextOut(netAmountString + "\r\n", 0, 0, 0, 0, 0, 0);
                                }

                                if (isCessEnabled) {
                                    netAmountString = "Cess Amt: " + GeneralMethods.formatNumber(mContext, sale.getCessAmount() == null ? 0.00 : sale.getCessAmount());
                                    netAmountString = alignRight.format(netAmountString, null);
                                    posPtr.POS_TextOut(netAmountString + "\r\n", 0, 0, 0, 0, 0, 0);

                                    netAmountString = "Add Cess: " + GeneralMethods.formatNumber(mContext, sale.getAddCessAmount() == null ? 0.00 : sale.getAddCessAmount());
                                    netAmountString = alignRight.format(netAmountString, null);
                                    posPtr.POS_TextOut(netAmountString + "\r\n", 0, 0, 0, 0, 0, 0);
                                }

                                netAmountString = "VAT Inclusive Amount : " + GeneralMethods.formatNumber(mContext, sale.getGrossAmount());
                                netAmountString = alignRight.format(netAmountString, null);
                                posPtr.POS_TextOut(netAmountString + "\r\n", 0, 0, 0, 0, 0, 0);

                                if (printBillDiscount) {
                                    netAmountString = "Bill Discount : " + GeneralMethods.formatNumber(mContext, sale.getDiscount());
                                    netAmountString = alignRight.format(netAmountString, null);
                                    posPtr.POS_TextOut(netAmountString + "\r\n", 0, 0, 0, 0, 0, 0);
                                }

                                if (printOtherExpense) {
                                    netAmountString = "Other Expense: " + GeneralMethods.formatNumber(mContext, sale.getOtherExpense());
                                    netAmountString = alignRight.format(netAmountString, null);
                                    posPtr.POS_TextOut(netAmountString + "\r\n", 0, 0, 0, 0, 0, 0);
                                }

                                if (printFreightCharge) {
                                    netAmountString = "Freight Charge: " + GeneralMethods.formatNumber(mContext, sale.getFreightCharge());
                                    netAmountString = alignRight.format(netAmountString, null);
                                    posPtr.POS_TextOut(netAmountString + "\r\n", 0, 0, 0, 0, 0, 0);
                                }

                                if (printRoundOff) {
                                    netAmountString = "Round Off : " + GeneralMethods.formatNumber(mContext, sale.getRoundOff());
                                    netAmountString = alignRight.format(netAmountString, null);
                                    posPtr.POS_TextOut(netAmountString + "\r\n", 0, 0, 0, 0, 0, 0);
                                }

                                netAmountString = "Bill Amount : " + GeneralMethods.formatNumber(mContext, sale.getNetAmount());
                                netAmountString = alignRight.format(netAmountString, null);
                                posPtr.POS_TextOut(netAmountString + "\r\n", 0, 0, 0, 1, 0, 0);
                            } else {
                                if (printDiscount) {
                                    netAmountString = "Discount: " + GeneralMethods.formatNumber(mContext, sale.getItemDiscount() == null ? 0.00 : sale.getItemDiscount());
                                    netAmountString = alignRight.format(netAmountString, null);
                                    posPtr.POS_TextOut(netAmountString + "\r\n", 0, 0, 0, 0, 0, 0);
                                }

                                if (isCessEnabled) {
                                    netAmountString = "Cess Amt: " + GeneralMethods.formatNumber(mContext, sale.getCessAmount() == null ? 0.00 : sale.getCessAmount());
                                    netAmountString = alignRight.format(netAmountString, null);
                                    posPtr.POS_TextOut(netAmountString + "\r\n", 0, 0, 0, 0, 0, 0);

                                    netAmountString = "Add Cess: " + GeneralMethods.formatNumber(mContext, sale.getAddCessAmount() == null ? 0.00 : sale.getAddCessAmount());
                                    netAmountString = alignRight.format(netAmountString, null);
                                    posPtr.POS_TextOut(netAmountString + "\r\n", 0, 0, 0, 0, 0, 0);
                                }

                                if (printBillDiscount) {
                                    netAmountString = "Bill Discount : " + GeneralMethods.formatNumber(mContext, sale.getDiscount());
                                    netAmountString = alignRight.format(netAmountString, null);
                                    posPtr.POS_TextOut(netAmountString + "\r\n", 0, 0, 0, 0, 0, 0);
                                }

                                if (printOtherExpense) {
                                    netAmountString = "Other Expense: " + GeneralMethods.formatNumber(mContext, sale.getOtherExpense());
                                    netAmountString = alignRight.format(netAmountString, null);
                                    posPtr.POS_TextOut(netAmountString + "\r\n", 0, 0, 0, 0, 0, 0);
                                }

                                if (printFreightCharge) {
                                    netAmountString = "Freight Charge: " + GeneralMethods.formatNumber(mContext, sale.getFreightCharge());
                                    netAmountString = alignRight.format(netAmountString, null);
                                    posPtr.POS_TextOut(netAmountString + "\r\n", 0, 0, 0, 0, 0, 0);
                                }

                                if (printRoundOff) {
                                    netAmountString = "Round Off : " + GeneralMethods.formatNumber(mContext, sale.getRoundOff());
                                    netAmountString = alignRight.format(netAmountString, null);
                                    posPtr.POS_TextOut(netAmountString + "\r\n", 0, 0, 0, 0, 0, 0);
                                }

                                netAmountString = "Bill Amount : " + GeneralMethods.formatNumber(mContext, sale.getNetAmount());
                                netAmountString = alignRight.format(netAmountString, null);
                                posPtr.POS_TextOut(netAmountString + "\r\n", 0, 0, 0, 1, 0, 0);
                            }
                        }

                        posPtr.POS_TextOut(divider + "\r\n", 0, 0, 0, 0, 0, 0);

                        String paymentMode;
                        String receivedString;

                        // payment type: 0 cash, 1 card, 2 credit, 3 cash and card
                        if (sale.getPaymentType().equals(PaymentType.CASH)) {
                            paymentMode = "" + "CASH";
                            receivedString = "Received:" + GeneralMethods.formatNumber(mContext, sale.getCashReceived()) + " Return:" + GeneralMethods.formatNumber(mContext, sale.getReturnedAmount());
                        } else if (sale.getPaymentType().equals(PaymentType.CARD)) {
                            paymentMode = "" + "CARD";
                            receivedString = "Received:" + GeneralMethods.formatNumber(mContext, sale.getCardReceived());
                        } else if (sale.getPaymentType().equals(PaymentType.CREDIT)) {
                            paymentMode = "" + "CREDIT";
                            // Credit leaves the received text empty, so with that setting on only
                            // a blank line prints.
                            receivedString = "";
                        } else if (sale.getPaymentType().equals(PaymentType.MIXED)) {
                            // For a cash plus card payment the mode text stays empty. The split
                            // between cash and card appears on the received line instead.
                            paymentMode = "" + "";
                            receivedString = "Cash:" + GeneralMethods.formatNumber(mContext, sale.getCashReceived()) + " Card:" + GeneralMethods.formatNumber(mContext, sale.getCardReceived()) + " Return:" + GeneralMethods.formatNumber(mContext, sale.getReturnedAmount());
                        } else {
                            paymentMode = "";
                            receivedString = "";
                        }

                        if (printPaymentMode) {
                            posPtr.POS_TextOut("Payment Mode:" + paymentMode + "\r\n", 0, 0, 0, 0, 0, 0);
                        }

                        if (printPaymentReference && sale.getPaymentRef() != null && !sale.getPaymentRef().isEmpty()) {
                            posPtr.POS_TextOut("Reference No: " + sale.getPaymentRef() + "\r\n", 0, 0, 0, 0, 0, 0);
                        }

                        if (printReceivedAmount) {
                            posPtr.POS_TextOut(receivedString + "\r\n", 0, 0, 0, 0, 0, 0);
                        }

                        if (printBalanceAmount) {
                            Double grossTotalAmount = sale.getNetAmount();
                            Double cashReceivedTotalAmount = sale.getCashReceived();
                            Double cardReceivedTotalAmount = sale.getCardReceived();
                            Double returnedTotalAmount = sale.getReturnedAmount();
                            Double balanceTotalAmount = 0.0;

                            if (sale.getPaymentType().equals(PaymentType.CASH)) {
                                // The balance is what was paid minus the bill and the change
                                // returned. For example, cash 500 against a net 420 with 80
                                // returned gives 0. For cash plus card: 300 + 200 − 420 − 80 = 0.
                                // For credit the value is net minus returned, the amount still
                                // owed. For any other payment type it stays 0.
                                balanceTotalAmount = cashReceivedTotalAmount - grossTotalAmount - returnedTotalAmount;
                            } else if (sale.getPaymentType().equals(PaymentType.CARD)) {
                                balanceTotalAmount = cardReceivedTotalAmount - grossTotalAmount - returnedTotalAmount;
                            } else if (sale.getPaymentType().equals(PaymentType.CREDIT)) {
                                balanceTotalAmount = grossTotalAmount - returnedTotalAmount;
                            } else if (sale.getPaymentType().equals(PaymentType.MIXED)) {
                                balanceTotalAmount = (cashReceivedTotalAmount + cardReceivedTotalAmount) - grossTotalAmount - returnedTotalAmount;
                            }

                            posPtr.POS_TextOut("Balance :" + GeneralMethods.formatNumber(mContext, balanceTotalAmount) + "\r\n", 0, 0, 0, 0, 0, 0);
                        }

                        if (printPartyBalance) {
                            posPtr.POS_TextOut("Party Balance: " + GeneralMethods.formatNumber(mContext, partyBalance) + "\r\n", 0, 0, 0, 0, 0, 0);
                        }

                        if (printSalesMan) {
                            posPtr.POS_TextOut("Sales man : " + ((sale.getUserName() == null ? "" : sale.getUserName()) + "\r\n"), 0, 0, 0, 0, 0, 0);
                        }

                        if (printCompanyBankInfo) {
                            posPtr.POS_TextOut("::Bank Details::" + "\r\n", 0, 0, 0, 0, 0, 0);
                            posPtr.POS_TextOut("Bank: " + companyBankName + "\r\n", 0, 0, 0, 0, 0, 0);
                            posPtr.POS_TextOut("Acc No: " + companyBankAccNo + "\r\n", 0, 0, 0, 0, 0, 0);
                            posPtr.POS_TextOut("IFSC: " + companyBankIfsc + "\r\n", 0, 0, 0, 0, 0, 0);
                        } else if (printStoreBankInfo) {
                            posPtr.POS_TextOut("::Bank Details::" + "\r\n", 0, 0, 0, 0, 0, 0);
                            posPtr.POS_TextOut("Bank: " + storeBankName + "\r\n", 0, 0, 0, 0, 0, 0);
                            posPtr.POS_TextOut("Acc No: " + storeBankAccNo + "\r\n", 0, 0, 0, 0, 0, 0);
                            posPtr.POS_TextOut("IFSC: " + storeBankIfsc + "\r\n", 0, 0, 0, 0, 0, 0);
                        }

                        // Terms go on a new line after the notes. With no notes, the output starts
                        // with that line break and then the terms.
                        String notes = sale.getNotes() == null ? "" : sale.getNotes();
                        notes += printTermsAndConditions ? "\n" + termsText : "";
                        if (notes != null && !notes.isEmpty()) {
                            posPtr.POS_TextOut(notes + "\r\n", 0, 0, 0, 0, 0, 0);
                        }

                        // The signature block prints "For" and the company name, two blank feeds
                        // for a hand signature, then the configured signature text.
                        if (printSignature) {
                            posPtr.POS_TextOut(divider + "\r\n", 0, 0, 0, 0, 0, 0);
                            posPtr.POS_TextOut("For " + companyName + "\r\n", 0, 0, 0, 0, 0, 0);
                            posPtr.POS_FeedLine();
                            posPtr.POS_FeedLine();
                            posPtr.POS_TextOut(signatureText + "\r\n", 0, 0, 0, 0, 0, 0);
                        }

                        if (printQrCode) {
                            // The invoice QR is built from company name, GSTIN, date, net amount
                            // and tax amount. A null image is skipped.
                            Bitmap qrCodeBitmap = GeneralMethods.generateInvoiceQRCodeImageThermal(mContext, companyName, companyGstNo, sale.getSalesDate(), sale.getNetAmount(), sale.getTaxAmount());
                            if (qrCodeBitmap != null) {
                                posPtr.POS_PrintPicture(qrCodeBitmap, nBarcodeWidth, 1, nCompressMethod);
                            }
                        }
                        if (printUpiQrCode) {
                            // The UPI QR is printed only for card or cash plus card payments.
                            if (sale.getPaymentType().equals(PaymentType.CARD) || sale.getPaymentType().equals(PaymentType.MIXED)) {
                                posPtr.POS_TextOut(divider + "\r\n", 0, 0, 0, 0, 0, 0);
                                posPtr.POS_TextOut("UPI :" + sale.getVpaAddress(), 0, 0, 0, 0, 0, 0);
                                posPtr.POS_TextOut("\r\n", 0, 0, 0, 0, 0, 0);
                                try {
                                    BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
                                    // Encodes the sale's UPI payment link as a 300×300 QR. Any
                                    // failure is ignored, so that receipt just has no QR and
                                    // printing continues.
                                    Bitmap bitmapImage = barcodeEncoder.encodeBitmap(sale.getUpiPaymentLink(), BarcodeFormat.QR_CODE, 300, 300);
                                    if (bitmapImage != null) {
                                        posPtr.POS_PrintPicture(bitmapImage, nBarcodeWidth, 0, nCompressMethod);
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }
                        // The branding text comes from the app's string resources and is printed
                        // without a line break. The feeds that follow advance past it.
                        if (!hideCompanyBranding) {
                            posPtr.POS_TextOut(divider + "\r\n", 0, 0, 0, 0, 0, 0);
                            posPtr.POS_TextOut(alignCenter.format(mContext.getResources().getString(R.string.CompanyBranding), null), 0, 0, 0, 0, 0, 0);
                        }
                        // Each copy is fed forward five lines before the full cut.
                        posPtr.POS_FeedLine();
                        posPtr.POS_FeedLine();
                        posPtr.POS_FeedLine();
                        posPtr.POS_FeedLine();
                        posPtr.POS_FeedLine();
                        posPtr.POS_FullCutPaper();
                    }
                    // Runs once per job, after the last copy, not once per copy.
                    posPtr.POS_KickDrawer(0, 100);
                } catch (Exception ex) {
                }
            }
        });
    }


    /* Print KOT on a background thread: header, order details, item lines for new, modified and cancelled items, totals and paper cut */
    public void printKot(KOT kot, boolean IsCopy, Printers MasPrinter) {
        // Printing runs on the print queue, so printKot returns at once and the caller never learns
        // whether the printout succeeded.
        printQueue.execute(new Runnable() {

            @Override
            public void run() {
                SettingService.getDevicePrinterTheme();
                Boolean isPrintItemCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ITEM_CODE");
                Boolean isPrintRegionalName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_REGIONAL_NAME");
                Boolean printCompositeSchemeTax = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_COMPOSIT_SCHEME");
                String PaperSize = companySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");
                String kotHeader = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_KOT_HEADER", "KOT");
                Boolean hideCompanyBranding = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "HIDE_COMPANY_BRANDING");

                StringAlign ItemAlign = null;
                StringAlign QtyAlign = null;
                StringAlign SrNoAlign = null;
                StringAlign RateAlign = null;
                StringAlign AmtAlign = null;
                StringAlign CenterAlign = null;
                StringAlign FullAlign = null;
                StringAlign TimeAlign = null;
                StringAlign LeftAlign = null;
                StringAlign RightAlign = null;
                StringAlign ContentAlign = null;
                StringAlign valueAlign = null;

                // Column widths per printer paper size
                if (MasPrinter.getPtrPrintSize().equals(PrintingSize.EIGHTY.name())) {
                    CenterAlign = new StringAlign(48, StringAlign.JUST_CENTER);
                    FullAlign = new StringAlign(48, StringAlign.JUST_LEFT);
                    TimeAlign = new StringAlign(48, StringAlign.JUST_RIGHT);
                    LeftAlign = new StringAlign(24, StringAlign.JUST_LEFT);
                    RightAlign = new StringAlign(24, StringAlign.JUST_RIGHT);

                    ItemAlign = new StringAlign(25, StringAlign.JUST_LEFT);
                    QtyAlign = new StringAlign(18, StringAlign.JUST_RIGHT);
                    SrNoAlign = new StringAlign(5, StringAlign.JUST_LEFT);
                    RateAlign = new StringAlign(10, StringAlign.JUST_RIGHT);

                    // The total row pairs valueAlign with AmtAlign: 38+10=48, 36+10=46 and
                    // 22+10=32 for the three layouts.
                    ContentAlign = new StringAlign(64, StringAlign.JUST_LEFT);
                    valueAlign = new StringAlign(38, StringAlign.JUST_LEFT);
                    AmtAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                } else if (MasPrinter.getPtrPrintSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN.name())) {
                    CenterAlign = new StringAlign(64, StringAlign.JUST_CENTER);
                    FullAlign = new StringAlign(64, StringAlign.JUST_LEFT);
                    TimeAlign = new StringAlign(64, StringAlign.JUST_RIGHT);
                    LeftAlign = new StringAlign(32, StringAlign.JUST_LEFT);
                    RightAlign = new StringAlign(32, StringAlign.JUST_RIGHT);

                    ItemAlign = new StringAlign(36, StringAlign.JUST_LEFT);
                    QtyAlign = new StringAlign(20, StringAlign.JUST_RIGHT);
                    SrNoAlign = new StringAlign(5, StringAlign.JUST_LEFT);
                    RateAlign = new StringAlign(10, StringAlign.JUST_RIGHT);

                    ContentAlign = new StringAlign(90, StringAlign.JUST_LEFT);
                    valueAlign = new StringAlign(36, StringAlign.JUST_LEFT);
                    AmtAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                } else {
                    CenterAlign = new StringAlign(32, StringAlign.JUST_CENTER);
                    nPrintWidth = 384;
                    FullAlign = new StringAlign(32, StringAlign.JUST_LEFT);
                    TimeAlign = new StringAlign(32, StringAlign.JUST_RIGHT);
                    LeftAlign = new StringAlign(16, StringAlign.JUST_LEFT);
                    RightAlign = new StringAlign(16, StringAlign.JUST_RIGHT);

                    ItemAlign = new StringAlign(10, StringAlign.JUST_LEFT);
                    QtyAlign = new StringAlign(16, StringAlign.JUST_CENTER);
                    SrNoAlign = new StringAlign(5, StringAlign.JUST_LEFT);
                    RateAlign = new StringAlign(10, StringAlign.JUST_RIGHT);

                    ContentAlign = new StringAlign(42, StringAlign.JUST_LEFT);
                    valueAlign = new StringAlign(22, StringAlign.JUST_LEFT);
                    AmtAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                }
                // If the device, store or company lookup returns null, companyName stays empty and
                // locationType stays STATE.
                String companyName = "";
                LocationType locationType = LocationType.STATE;
                String storeUid = "";
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if(deviceInfo != null) {
                    storeUid = deviceInfo.getStoreUid();
                    Store store = storeService.findByUid(storeUid);
                    if(store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if(company != null) {
                            companyName = company.getName();
                            locationType = company.getCompanyLocationType();
                        }
                    }
                }

                // Dividers are built once, before the copy loop, from the widths of the chosen
                // layout.
                String lineTheme, lineThemeTax, lineTheme2;
                lineTheme = CenterAlign.format("", "-");
                lineThemeTax = RightAlign.format("", "-");
                lineTheme2 = CenterAlign.format("", "\u00b7");

                // Any exception thrown while printing is swallowed here, and the remaining copies
                // are dropped. Nothing is reported back to the caller.
                try {
                    // The copy count is parsed from the printer's stored string. A count of zero
                    // or less prints nothing. A non-numeric value throws before the first copy and
                    // ends up in the catch below.
                    Integer nprint = Integer.valueOf(MasPrinter.getPtrNoOffPrints());
                    // Each copy repeats the whole layout and re-decodes the change maps. Totals
                    // and oldQty start fresh for every copy.
                    for (int j = 0; j < nprint; j++) {
                        String copyText = IsCopy ? kotHeader + "-Copy\r\n" : kotHeader + "\r\n";
                        posPtr.POS_TextOut(copyText, 0, 0, 0, 0, 0, 0);

                        // A null prefix or number prints as empty text, so "KOT No:" can appear on
                        // its own.
                        String kotNo = "KOT No:" + (kot.getKotNoPrefix() == null ? "" : kot.getKotNoPrefix()) + (kot.getKotNo() == null ? "" : kot.getKotNo());
                        // The KOT date must match yyyy-MM-dd'T'HH:mm:ss. It prints as
                        // day-month-year here and as 12-hour time with AM/PM on the next line.
                        String date = "Date:" + GeneralMethods.convertDateFormat(kot.getKotDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy");
                        String kotAndDate = LeftAlign.format(kotNo, null) + RightAlign.format(date, null);
                        posPtr.POS_TextOut(kotAndDate + "\r\n", 0, 0, 0, 0, 0, 0);

                        String time = GeneralMethods.convertDateFormat(kot.getKotDate(),"yyyy-MM-dd'T'HH:mm:ss", "hh:mm aa");
                        String timeString = TimeAlign.format(time, null);
                        posPtr.POS_TextOut(timeString + "\r\n", 0, 0, 0, 0, 0, 0);

                        String orderType = "Type:" + GeneralMethods.getDiningType(mContext, kot.getKotDinningType());
                        String status ="";
                        // A cancelled status takes precedence over the modified flag.
                        if(kot.getKotOrderStatus() ==  KotOrderType.KOT_CANCELED.intValue()) {
                            status = "Status:CANCELED";
                        } else {
                            status =kot.getIsModifiedOrder() ? "Status:Modified" : "Status:New";
                        }
                        String typeAndStatus = LeftAlign.format(orderType, null) + RightAlign.format(status, null);
                        posPtr.POS_TextOut(typeAndStatus + "\r\n", 0, 0, 0, 0, 0, 0);

                        User user=userService.findByUid(kot.getCreatedBy());
                        // A missing user or a user without a name prints as "Order by:--".
                        String username = (user == null || user.getName()==null?"Order by:--" :"Order by:"+user.getName());

                        String orderByLine = FullAlign.format(username, null);
                        posPtr.POS_TextOut(orderByLine + "\r\n", 0, 0, 0, 0, 0, 0);

                        // A missing table name prints as "Table:--".
                        String TableName = FullAlign.format((kot.getKotTableName() == null ? "Table:--" : "Table:"+kot.getKotTableName()), null);
                        posPtr.POS_TextOut(TableName + "\r\n", 0, 0, 0, 0, 0, 0);

                        // The customer label is always printed, with empty text when no name is
                        // set.
                        String customerName1 = ("Customer: " + (kot.getCustomerName() != null && !kot.getCustomerName().isEmpty() ? kot.getCustomerName() : ""));
                        posPtr.POS_TextOut(customerName1 + "\r\n", 0, 0, 0, 0, 0, 0);

                        String address = "";
                        if (address != null && !address.isEmpty()) {
                            posPtr.POS_TextOut((address) + "\r\n", 0, 0, 0, 0, 0, 0);
                        }
                        String phone = "";
                        if (phone != null && !phone.isEmpty()) {
                            posPtr.POS_TextOut((phone) + "\r\n", 0, 0, 0, 0, 0, 0);
                        }
                        // Extras print under the "Vehicle Number" label only when non-empty.
                        if(kot.getExtras() !=null && !kot.getExtras().isEmpty()) {
                            String vNumber = "";
                            vNumber = "Vehicle Number:" + (kot.getExtras() == null ? "" : kot.getExtras());
                            posPtr.POS_TextOut(FullAlign.format(vNumber, null) + "\r\n", 0, 0, 0, 0, 0, 0);
                        }

                        if (1 == 1) {
                            posPtr.POS_TextOut(lineTheme + "\r\n", 0, 0, 0, 0, 0, 0);
                        }


                        // The column header uses the same three widths as each item row, so the
                        // headings line up with the rows.
                        StringBuilder lineFormat = new StringBuilder();
                        lineFormat.append(SrNoAlign.format("No", null));
                        lineFormat.append(ItemAlign.format("ITEM", null));
                        lineFormat.append(QtyAlign.format("QTY", null));

                        posPtr.POS_TextOut(lineFormat.toString() + "\r\n", 0, 0, 0, 0, 0, 0);

                        posPtr.POS_TextOut(lineTheme + "\r\n", 0, 0, 0, 0, 0, 0);

                        Double totalItemQty = 0.0;

                        HashMap<String, KOTLineItem> newAddedItems = new HashMap<>();
                        HashMap<String, Double> oldQty = new HashMap<>();
                        HashMap<String, KOTLineItem> modifiedOrderItems = new HashMap<>();
                        HashMap<String, KOTLineItem> deletedOrderItems = new HashMap<>();

                        // Each change map is decoded from JSON keyed by item uid. A null or empty
                        // string leaves the map empty, and unparsable JSON also falls back to an
                        // empty map, so that section is simply not printed.
                        Gson gson = new Gson();
                        try {
                            if(kot.getKotModifiedItems() != null && !kot.getKotModifiedItems().equals("") ) {
                                java.lang.reflect.Type type = new TypeToken<HashMap<String, KOTLineItem>>() {
                                }.getType();
                                modifiedOrderItems = gson.fromJson(kot.getKotModifiedItems(), type);
                            }
                        } catch (Exception e) {
                            modifiedOrderItems = new HashMap<>();
                        }
                        try {
                            if(kot.getKotDeletedItems() != null && !kot.getKotDeletedItems().equals("")) {
                                java.lang.reflect.Type type = new TypeToken<HashMap<String, KOTLineItem>>() {
                                }.getType();
                                deletedOrderItems = gson.fromJson(kot.getKotDeletedItems(), type);
                            }
                        } catch (Exception e) {
                            deletedOrderItems = new HashMap<>();
                        }
                        try {
                            if(kot.getKotNewAddedItems() != null && !kot.getKotNewAddedItems().equals("")) {
                                java.lang.reflect.Type type = new TypeToken<HashMap<String, KOTLineItem>>() {
                                }.getType();
                                newAddedItems = gson.fromJson(kot.getKotNewAddedItems(), type);
                            }
                        } catch (Exception e) {
                            newAddedItems = new HashMap<>();
                        }

                        Boolean isBillPrinted = true;

                        // Only newly added items: skip the full item list
                        if(!newAddedItems.isEmpty() && kot.getKotOrderStatus() !=  KotOrderType.KOT_CANCELED.intValue() && modifiedOrderItems.isEmpty() && deletedOrderItems.isEmpty()) {
                            isBillPrinted = false;
                        }

                        if(isBillPrinted) {
                            int srNo = 0;
                            // srNo counts every line item, including the new ones left out below.
                            // With items A, B (new) and C, the full list shows numbers 1 and 3.
                            for (KOTLineItem item : kot.getKotLineItems()) {
                                Product product = productService.findByUid(item.getItemUid());
                                totalItemQty = totalItemQty + item.getQty();
                                srNo = srNo + 1;
                                String editedSrNo = "";
                                editedSrNo = String.valueOf(srNo);

                                String editedQty = "";
                                editedQty = item.getQty().toString();
                                // A modified item is marked with "*" before its number and shows
                                // the quantity from the modified map. The line item's own quantity
                                // goes into oldQty, which the MODIFIED ITEMS section prints later.
                                if (modifiedOrderItems.containsKey(item.getItemUid())) {
                                    editedSrNo = "*" + String.valueOf(srNo);
                                    editedQty = String.valueOf(modifiedOrderItems.get(item.getItemUid()).getQty());
                                    oldQty.put(item.getItemUid(), item.getQty());
                                }
                                // Items that are also in the newly-added map are left out of the
                                // full list. They appear only under NEWLY ADDED ITEMS, which
                                // prints only when the KOT is not cancelled.
                                if (newAddedItems.containsKey(item.getItemUid())) {

                                    String itemDetail = "";
                                    itemDetail = String.valueOf(item.getQty());

                                    String itemRate = "";
                                    itemRate = String.valueOf(srNo);

                                } else {
                                    StringBuilder itemLine = new StringBuilder();
                                    itemLine.append(SrNoAlign.format(editedSrNo, null));
                                    itemLine.append(ItemAlign.format(item.getItemName(), null));
                                    itemLine.append(QtyAlign.format(editedQty, null));
                                    posPtr.POS_TextOut(itemLine.toString() + "\r\n", 0, 0, 0, 0, 0, 0);

                                    String regionalName = "";
                                    // The regional name prints on its own indented line, only when
                                    // the setting is on and the product has a non-empty one.
                                    if (isPrintRegionalName && product.getRegionalName() != null && !product.getRegionalName().isEmpty()) {
                                        regionalName = (SrNoAlign.format("", null) + ItemAlign.format(product.getRegionalName(), null));
                                        posPtr.POS_TextOut(regionalName + "\r\n", 0, 0, 0, 0, 0, 0);
                                    }

                                    String itemModifiers = "";
                                    // Modifiers print indented under the item whenever present; no
                                    // setting controls them.
                                    if (item.getModifiers() != null && !item.getModifiers().isEmpty()) {
                                        itemModifiers = (SrNoAlign.format("", null) + ItemAlign.format(item.getModifiers(), null));
                                        posPtr.POS_TextOut(itemModifiers + "\r\n", 0, 0, 0, 0, 0, 0);
                                    }

                                    String itemCode = "";
                                    // The item code prints only when PRINT_ITEM_CODE is on and the
                                    // product has a code.
                                    if (isPrintItemCode && product.getCode() != null && !product.getCode().isEmpty()) {
                                        itemCode = (SrNoAlign.format("", null) + ItemAlign.format("Code: " + product.getCode(), null));
                                        posPtr.POS_TextOut(itemCode + "\r\n", 0, 0, 0, 0, 0, 0);
                                    }
                                }
                            }
                        }

                        // This section is not printed for a cancelled KOT. The divider is added
                        // only when the full list came before it, because the column header is
                        // already followed by one.
                        if(!newAddedItems.isEmpty() && kot.getKotOrderStatus() !=  KotOrderType.KOT_CANCELED.intValue()) {
                            if(isBillPrinted) {
                                posPtr.POS_TextOut(lineTheme + "\r\n", 0, 0, 0, 0, 0, 0);
                            }

                            // Numbering restarts at 1 in each change section, independent of the
                            // full list.
                            String header = CenterAlign.format("NEWLY ADDED ITEMS", null);
                            posPtr.POS_TextOut(header + "\r\n", 0, 0, 0, 0, 0, 0);
                            int srNo = 0;
                            // HashMap iteration order is unspecified, so rows in this section need
                            // not follow the order of the KOT's line items.
                            for (String key : newAddedItems.keySet()) {
                                KOTLineItem item = newAddedItems.get(key);
                                Product product = productService.findByUid(item.getItemUid());
                                // New quantities are already in totalItemQty when the full list
                                // ran, so they are added here only when it was skipped. With line
                                // items of qty 2 and 3, where the 3 is new, the total is 5 with
                                // the full list and 3 without it.
                                if (!isBillPrinted) {
                                    totalItemQty = totalItemQty + item.getQty();
                                }
                                srNo = srNo + 1;
                                StringBuilder itemLine = new StringBuilder();
                                itemLine.append(SrNoAlign.format(String.valueOf(srNo), null));
                                itemLine.append(ItemAlign.format(item.getItemName(), null));
                                itemLine.append(QtyAlign.format(String.valueOf(item.getQty()), null));
                                posPtr.POS_TextOut(itemLine.toString() + "\r\n", 0, 0, 0, 0, 0, 0);

                                String regionalName = "";
                                if (isPrintRegionalName && product.getRegionalName() != null && !product.getRegionalName().isEmpty()) {
                                    regionalName = (SrNoAlign.format("", null) + ItemAlign.format(product.getRegionalName(), null));
                                    posPtr.POS_TextOut(regionalName + "\r\n", 0, 0, 0, 0, 0, 0);
                                }

                                String itemModifiers = "";
                                if (item.getModifiers() != null && !item.getModifiers().isEmpty()) {
                                    itemModifiers = (SrNoAlign.format("", null) + ItemAlign.format(item.getModifiers(), null));
                                    posPtr.POS_TextOut(itemModifiers + "\r\n", 0, 0, 0, 0, 0, 0);
                                }

                                String itemCode = "";
                                if (isPrintItemCode && product.getCode() != null && !product.getCode().isEmpty()) {
                                    itemCode = (SrNoAlign.format("", null) + ItemAlign.format("Code: " + product.getCode(), null));
                                    posPtr.POS_TextOut(itemCode + "\r\n", 0, 0, 0, 0, 0, 0);
                                }
                            }
                        }
                        // This section reads quantities from oldQty, which only the full-list loop
                        // fills. That loop always runs when the modified map is non-empty, because
                        // a non-empty modified map keeps isBillPrinted true.
                        if(!modifiedOrderItems.isEmpty() && kot.getKotOrderStatus() !=  KotOrderType.KOT_CANCELED.intValue()) {
                            posPtr.POS_TextOut(lineTheme + "\r\n", 0, 0, 0, 0, 0, 0);
                            String header = CenterAlign.format("MODIFIED ITEMS", null);
                            posPtr.POS_TextOut(header + "\r\n", 0, 0, 0, 0, 0, 0);
                            int srNo = 0;
                            for (String key : modifiedOrderItems.keySet()) {
                                KOTLineItem item = modifiedOrderItems.get(key);
                                Product product = productService.findByUid(item.getItemUid());
                                srNo = srNo + 1;
                                StringBuilder itemLine = new StringBuilder();
                                itemLine.append(SrNoAlign.format(String.valueOf(srNo), null));
                                itemLine.append(ItemAlign.format(item.getItemName(), null));
                                // The quantity shown here is the one held on the KOT line item,
                                // while the full list above showed the modified map's quantity.
                                itemLine.append(QtyAlign.format(oldQty.get(item.getItemUid()).toString(), null));
                                posPtr.POS_TextOut(itemLine.toString() + "\r\n", 0, 0, 0, 0, 0, 0);

                                String regionalName = "";
                                if (isPrintRegionalName && product.getRegionalName() != null && !product.getRegionalName().isEmpty()) {
                                    regionalName = (SrNoAlign.format("", null) + ItemAlign.format(product.getRegionalName(), null));
                                    posPtr.POS_TextOut(regionalName + "\r\n", 0, 0, 0, 0, 0, 0);
                                }

                                String itemModifiers = "";
                                if (item.getModifiers() != null && !item.getModifiers().isEmpty()) {
                                    itemModifiers = (SrNoAlign.format("", null) + ItemAlign.format(item.getModifiers(), null));
                                    posPtr.POS_TextOut(itemModifiers + "\r\n", 0, 0, 0, 0, 0, 0);
                                }

                                String itemCode = "";
                                if (isPrintItemCode && product.getCode() != null && !product.getCode().isEmpty()) {
                                    itemCode = (SrNoAlign.format("", null) + ItemAlign.format("Code: " + product.getCode(), null));
                                    posPtr.POS_TextOut(itemCode + "\r\n", 0, 0, 0, 0, 0, 0);
                                }
                            }
                        }
                        // Cancelled items print whatever the KOT status is, unlike the new and
                        // modified sections.
                        if (!deletedOrderItems.isEmpty()) {
                            posPtr.POS_TextOut(lineTheme + "\r\n", 0, 0, 0, 0, 0, 0);
                            String header = CenterAlign.format("CANCELLED ITEMS", null);
                            posPtr.POS_TextOut(header + "\r\n", 0, 0, 0, 0, 0, 0);
                            int srNo = 0;
                            for (String key : deletedOrderItems.keySet()) {
                                KOTLineItem item = deletedOrderItems.get(key);

                                Product product = productService.findByUid(item.getItemUid());
                                srNo = srNo + 1;
                                StringBuilder itemLine = new StringBuilder();
                                itemLine.append(SrNoAlign.format(String.valueOf(srNo), null));
                                itemLine.append(ItemAlign.format(item.getItemName(), null));
                                itemLine.append(QtyAlign.format(item.getQty().toString(), null));

                                posPtr.POS_TextOut(itemLine.toString() + "\r\n", 0, 0, 0, 0, 0, 0);

                                String regionalName = "";
                                if (isPrintRegionalName && product.getRegionalName() != null && !product.getRegionalName().isEmpty()) {
                                    regionalName = (SrNoAlign.format("", null) + ItemAlign.format(product.getRegionalName(), null));
                                    posPtr.POS_TextOut(regionalName + "\r\n", 0, 0, 0, 0, 0, 0);
                                }

                                String itemModifiers = "";
                                if (item.getModifiers() != null && !item.getModifiers().isEmpty()) {
                                    itemModifiers = (SrNoAlign.format("", null) + ItemAlign.format(item.getModifiers(), null));
                                    posPtr.POS_TextOut(itemModifiers + "\r\n", 0, 0, 0, 0, 0, 0);
                                }

                                String itemCode = "";
                                if (isPrintItemCode && product.getCode() != null && !product.getCode().isEmpty()) {
                                    itemCode = (SrNoAlign.format("", null) + ItemAlign.format("Code: " + product.getCode(), null));
                                    posPtr.POS_TextOut(itemCode + "\r\n", 0, 0, 0, 0, 0, 0);
                                }
                            }
                        }

                        posPtr.POS_TextOut(lineTheme + "\r\n", 0, 0, 0, 0, 0, 0);
                        // The total is the sum of quantities, not the number of rows. Cancelled
                        // items are never added to it.
                        String totalItems = valueAlign.format("Total Items", null) + AmtAlign.format(GeneralMethods.formatNumber(mContext, totalItemQty), null);
                        posPtr.POS_TextOut(totalItems + "\r\n", 0, 0, 0, 0, 0, 0);

                        posPtr.POS_TextOut(lineTheme + "\r\n", 0, 0, 0, 0, 0, 0);

                        // The branding line prints unless HIDE_COMPANY_BRANDING is enabled.
                        if(!hideCompanyBranding){
                            posPtr.POS_FeedLine();
                            posPtr.POS_TextOut(CenterAlign.format(mContext.getResources().getString(R.string.CompanyBranding), null) , 0, 0, 0, 0, 0, 0);
                        }
                        // Every copy is fed and fully cut on its own, so copies come out as
                        // separate slips.
                        posPtr.POS_FeedLine();
                        posPtr.POS_FeedLine();
                        posPtr.POS_FeedLine();
                        posPtr.POS_FeedLine();
                        posPtr.POS_FullCutPaper();
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * This prints a sale return on the CSN printer behind posPtr. It runs on the print
     * queue and returns immediately. Settings, customer, device, store and company data are all
     * read there. Nothing reports success or failure back to the caller.
     */
    public void printSaleReturn(final SaleReturn saleReturn){
        printQueue.execute(new Runnable() {
            @Override
            public void run() {
                companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HEADER");
                SettingService.getDevicePrinterTheme();
                Boolean isPrintCompanyLogo = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_LOGO");
                Boolean isPrintCompanyName= companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_NAME");
                Boolean isPrintCompanyAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_ADDRESS");
                Boolean isPrintCompanyContact = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_CONTACT");
                Boolean isPrintCompanyEmail = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_EMAIL");
                Boolean isPrintCompanyGstin = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_GSTIN");
                Boolean isPrintStoreName = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_NAME");
                Boolean isPrintStoreAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_ADDRESS");
                Boolean isPrintStoreContact = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_CONTACT");
                Boolean isPrintStoreEmail = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_EMAIL");
                Boolean isPrintStoreGstin = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_GSTIN");
                Boolean isPrintPartyGstin = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_PARTY_GSTIN");
                Boolean isPrintTaxDetails = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_TAX_DETAILS");
                Boolean isPrintReceivedAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_RECEIVED_AMOUNT");
                Boolean isPrintBalanceAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_BALANCE_AMOUNT");
                Boolean isPrintSalesMan = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_SALES_MAN");
                Boolean isPrintPartyBalance = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_PARTY_BALANCE");
                Boolean isPrintItemCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_ITEM_CODE");
                Boolean isPrintHsnCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_HSN_CODE");
                Boolean isPrintRegionalName = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_REGIONAL_NAME");
                Boolean isPrintTermsAndConditions = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_TERMS_AND_CONDITIONS");
                String termsAndConditions = companySettingService.getStringSettingsFromMap(companySettingsMap,"SET_TERMS_AND_CONDITIONS", "");
                Boolean isPrintSignature = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_SIGNATURE");
                String signature = companySettingService.getStringSettingsFromMap(companySettingsMap,"SET_SIGNATURE_TEXT", "");
                Boolean isPrintPaymentType = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_PAYMENT_MODE");
                Boolean isEnableKFCess = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_KF_CESS");
                Boolean isEnableCess = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_CESS");
                Boolean isEnableCompoitionScheme = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_COMPOSIT_SCHEME");
                // Settings not present in the map fall back to these defaults. The terms and
                // signature texts default to "".
                String headerLabel = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SALES_RETURN_HEADER", "SALE RETURN");

                Boolean isPrintGrossAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_GROSS_AMOUNT");
                Boolean isPrintDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_DISCOUNT");
                companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BILL_INVOICE_DISCOUNT");
                Boolean isPrintBillDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BILL_DISCOUNT");
                Boolean isPrintOtherExpense = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_OTHER_EXPENSE");
                Boolean isPrintFreightCharge = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_FREIGHT_CHARGE");
                Boolean isPrintRoundOff = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ROUND_OFF");
                Boolean isPrintQRCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_QR_CODE");
                companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_UPI_QR_CODE");
                Boolean isHideCompanyBranding = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "HIDE_COMPANY_BRANDING");

            /* Line formatting */
                StringAlign lineSeperator;
                StringAlign companyNameFormat;
                StringAlign companyOrBillAddressFormat;
                StringAlign companyOrBillLabelValueFormat;
                StringAlign invoiceAndDateFormat;
                StringAlign ourNameFormat;
                StringAlign itemLineNameFormat;
                StringAlign itemLineTaxFormat;
                StringAlign itemLineqtyFormat;
                StringAlign itemLinerateFormat;
                StringAlign itemLineamountFormat;
                StringAlign billlineItemFormat;
                StringAlign billlineTaxFormat;
                StringAlign billlineQtyFormat;
                StringAlign billlineRateFormat;
                StringAlign billlineAmountFormat;
                StringAlign footerLineFormat;
                StringAlign footerQtyFormat;
                StringAlign footerAmountFormat;
                StringAlign generatedByFormat;

                // Each paper size fixes a character width, and every row's column widths add up to
                // it. For EIGHTY the widths are 48 characters on a 576-dot picture width, for
                // ONE_HUNDRED_AND_TEN they are 64 on 576, and any other size gets 32 on 384.
                // Change one column and its row no longer fills the line exactly.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
                    nPrintWidth = 576;
                    lineSeperator = new StringAlign(48, StringAlign.JUST_CENTER);
                    companyNameFormat = new StringAlign(48, StringAlign.JUST_LEFT);
                    companyOrBillAddressFormat = new StringAlign(36, StringAlign.JUST_CENTER);
                    companyOrBillLabelValueFormat = new StringAlign(48, StringAlign.JUST_RIGHT);
                    invoiceAndDateFormat = new StringAlign(24, StringAlign.JUST_LEFT);
                    ourNameFormat = new StringAlign(24, StringAlign.JUST_RIGHT);
                    // Item row at 48 columns: 19 + 5 + 8 + 8 + 8 = 48. Footer row: 27 + 5 + 16 =
                    // 48. Return number plus date: 24 + 24 = 48.
                    itemLineNameFormat = new StringAlign(19, StringAlign.JUST_LEFT);
                    itemLineTaxFormat = new StringAlign(5, StringAlign.JUST_CENTER);
                    itemLineqtyFormat = new StringAlign(8, StringAlign.JUST_CENTER);
                    itemLinerateFormat = new StringAlign(8, StringAlign.JUST_RIGHT);
                    itemLineamountFormat = new StringAlign(8, StringAlign.JUST_RIGHT);
                    billlineItemFormat = new StringAlign(19, StringAlign.JUST_LEFT);
                    billlineTaxFormat = new StringAlign(5, StringAlign.JUST_CENTER);
                    billlineQtyFormat = new StringAlign(8, StringAlign.JUST_CENTER);
                    billlineRateFormat = new StringAlign(8, StringAlign.JUST_RIGHT);
                    billlineAmountFormat = new StringAlign(8, StringAlign.JUST_RIGHT);
                    footerLineFormat = new StringAlign(27, StringAlign.JUST_LEFT);
                    footerQtyFormat = new StringAlign(5, StringAlign.JUST_CENTER);
                    footerAmountFormat = new StringAlign(16, StringAlign.JUST_RIGHT);
                    generatedByFormat = new StringAlign(32, StringAlign.JUST_LEFT);
                    // Composition scheme drops the tax column (width 0). Its characters move to
                    // the other columns so the row still totals 48: 20 + 0 + 8 + 10 + 10.
                    if(isEnableCompoitionScheme){
                        itemLineNameFormat = new StringAlign(20, StringAlign.JUST_LEFT);
                        itemLineTaxFormat = new StringAlign(0, StringAlign.JUST_CENTER);
                        itemLinerateFormat = new StringAlign(10, StringAlign.JUST_RIGHT);
                        itemLineamountFormat = new StringAlign(10, StringAlign.JUST_RIGHT);
                        billlineItemFormat = new StringAlign(20, StringAlign.JUST_LEFT);
                        billlineTaxFormat = new StringAlign(0, StringAlign.JUST_CENTER);
                        billlineRateFormat = new StringAlign(10, StringAlign.JUST_RIGHT);
                        billlineAmountFormat = new StringAlign(10, StringAlign.JUST_RIGHT);
                    }

                }else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                    nPrintWidth = 576;
                    lineSeperator = new StringAlign(64, StringAlign.JUST_CENTER);
                    companyNameFormat = new StringAlign(64, StringAlign.JUST_LEFT);
                    companyOrBillAddressFormat = new StringAlign(56, StringAlign.JUST_CENTER);
                    companyOrBillLabelValueFormat = new StringAlign(64, StringAlign.JUST_RIGHT);
                    invoiceAndDateFormat = new StringAlign(32, StringAlign.JUST_LEFT);
                    ourNameFormat = new StringAlign(32, StringAlign.JUST_RIGHT);
                    // Item row at 64 columns: 26 + 8 + 10 + 10 + 10 = 64. In composition mode it
                    // is 34 + 0 + 10 + 10 + 10 = 64. Footer row: 36 + 8 + 20 = 64.
                    itemLineNameFormat = new StringAlign(26, StringAlign.JUST_LEFT);
                    itemLineTaxFormat = new StringAlign(8, StringAlign.JUST_CENTER);
                    itemLineqtyFormat = new StringAlign(10, StringAlign.JUST_CENTER);
                    itemLinerateFormat = new StringAlign(10, StringAlign.JUST_RIGHT);
                    itemLineamountFormat = new StringAlign(10, StringAlign.JUST_RIGHT);
                    billlineItemFormat = new StringAlign(26, StringAlign.JUST_LEFT);
                    billlineTaxFormat = new StringAlign(8, StringAlign.JUST_CENTER);
                    billlineQtyFormat = new StringAlign(10, StringAlign.JUST_CENTER);
                    billlineRateFormat = new StringAlign(10, StringAlign.JUST_RIGHT);
                    billlineAmountFormat = new StringAlign(10, StringAlign.JUST_RIGHT);
                    footerLineFormat = new StringAlign(36, StringAlign.JUST_LEFT);
                    footerQtyFormat = new StringAlign(8, StringAlign.JUST_CENTER);
                    footerAmountFormat = new StringAlign(20, StringAlign.JUST_RIGHT);
                    generatedByFormat = new StringAlign(20, StringAlign.JUST_LEFT);
                    if(isEnableCompoitionScheme){
                        itemLineNameFormat = new StringAlign(34, StringAlign.JUST_LEFT);
                        itemLineTaxFormat = new StringAlign(0, StringAlign.JUST_CENTER);
                        itemLinerateFormat = new StringAlign(10, StringAlign.JUST_RIGHT);
                        itemLineamountFormat = new StringAlign(10, StringAlign.JUST_RIGHT);
                        billlineItemFormat = new StringAlign(34, StringAlign.JUST_LEFT);
                        billlineTaxFormat = new StringAlign(0, StringAlign.JUST_CENTER);
                        billlineRateFormat = new StringAlign(10, StringAlign.JUST_RIGHT);
                        billlineAmountFormat = new StringAlign(10, StringAlign.JUST_RIGHT);
                    }
                }
                else{
                    lineSeperator = new StringAlign(32, StringAlign.JUST_CENTER);
                    // nPrintWidth is a field and is overwritten on every call before the logo or
                    // QR picture uses it. The value always matches the paper size chosen in this
                    // call.
                    nPrintWidth = 384;
                    companyNameFormat = new StringAlign(32, StringAlign.JUST_LEFT);
                    companyOrBillAddressFormat = new StringAlign(24, StringAlign.JUST_CENTER);
                    companyOrBillLabelValueFormat = new StringAlign(32, StringAlign.JUST_RIGHT);
                    invoiceAndDateFormat = new StringAlign(16, StringAlign.JUST_LEFT);
                    ourNameFormat = new StringAlign(16, StringAlign.JUST_RIGHT);
                    // Item row at 32 columns: 5 + 5 + 6 + 8 + 8 = 32. In composition mode it is 8
                    // + 0 + 6 + 9 + 9 = 32. Footer row: 10 + 6 + 16 = 32. The name column is this
                    // narrow because item rows leave it blank and print the name on its own line.
                    itemLineNameFormat = new StringAlign(5, StringAlign.JUST_LEFT);
                    itemLineTaxFormat = new StringAlign(5, StringAlign.JUST_CENTER);
                    itemLineqtyFormat = new StringAlign(6, StringAlign.JUST_CENTER);
                    itemLinerateFormat = new StringAlign(8, StringAlign.JUST_RIGHT);
                    itemLineamountFormat = new StringAlign(8, StringAlign.JUST_RIGHT);
                    billlineItemFormat = new StringAlign(5, StringAlign.JUST_LEFT);
                    billlineTaxFormat = new StringAlign(5, StringAlign.JUST_CENTER);
                    billlineQtyFormat = new StringAlign(6, StringAlign.JUST_CENTER);
                    billlineRateFormat = new StringAlign(8, StringAlign.JUST_RIGHT);
                    billlineAmountFormat = new StringAlign(8, StringAlign.JUST_RIGHT);
                    footerLineFormat = new StringAlign(10, StringAlign.JUST_LEFT);
                    footerQtyFormat = new StringAlign(6, StringAlign.JUST_CENTER);
                    footerAmountFormat = new StringAlign(16, StringAlign.JUST_RIGHT);
                    generatedByFormat = new StringAlign(16, StringAlign.JUST_LEFT);
                    if(isEnableCompoitionScheme){
                        itemLineNameFormat = new StringAlign(8, StringAlign.JUST_LEFT);
                        itemLineTaxFormat = new StringAlign(0, StringAlign.JUST_CENTER);
                        itemLinerateFormat = new StringAlign(9, StringAlign.JUST_RIGHT);
                        itemLineamountFormat = new StringAlign(9, StringAlign.JUST_RIGHT);
                        billlineItemFormat = new StringAlign(8, StringAlign.JUST_LEFT);
                        billlineTaxFormat = new StringAlign(0, StringAlign.JUST_CENTER);
                        billlineRateFormat = new StringAlign(9, StringAlign.JUST_RIGHT);
                        billlineAmountFormat = new StringAlign(9, StringAlign.JUST_RIGHT);
                    }
                }

                // These defaults stay in force when no device, store or company record is found.
                // Tax formatting then behaves as GST within a state.
                TaxType taxType = TaxType.GST;
                LocationType locationType = LocationType.STATE;
                Double partyBalanceAmount = 0.0;
                Customer customer = null;
                // The customer and party balance are fetched only for a non-empty customer uid.
                // customer can still be null when no record matches. The party balance stays 0.0
                // when no ledger is found.
                if(saleReturn.getSarCustomerUid() != null && !saleReturn.getSarCustomerUid().isEmpty()) {
                    customer = customerService.findByUid(saleReturn.getSarCustomerUid());

                    AccountLedger partyLedger = accountLedgerService.findPartyWithBalance((saleReturn.getSarCustomerUid()));
                    if(partyLedger != null){
                        partyBalanceAmount = partyLedger.getBalance();
                    }

                }

                // Company and store details come from the store assigned to this device, looked up
                // by the Android secure ID. If either lookup fails, the header fields keep their
                // null or empty defaults.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                String ourLogo = null;
                String ourName = "";
                String ourAddressLine1 = null;
                String ourAddressLine2 = null;
                String ourGstNo= null;
                String ourPinCode= null;
                String ourCity= null;
                String ourState= null;
                String ourPhone= null;
                String ourEmail = null;
                String ourTaxRegLabel = "";
                String ourTaxLabel = "";

                String ourBrandPhone = null;
                String ourBrandEmail = null;

                String storeName = null;
                String storeAddressLine1 = null;
                String storeAddressLine2 = null;
                String storeGstNo = null;
                String storePinCode = null;
                String storeCity = null;
                String storeState = null;

                String customerTaxNumber;
                String customerAddressLine;
                String customerContact;
                String customerName;
                if (deviceInfo != null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if (company != null) {
                            ourLogo = company.getLogo();
                            ourName = company.getName();
                            ourAddressLine1 = company.getAddressLine1();
                            ourAddressLine2 = company.getAddressLine2();
                            ourGstNo = company.getCompanyGSTNumber();
                            ourPinCode = company.getPinCode();
                            ourCity = company.getCity();
                            ourState = company.getState();

                            ourBrandPhone = company.getBrandPhone();
                            ourBrandEmail = company.getBrandEmail();

                            // Null labels become "" here. String concatenation would otherwise
                            // print the text "null" in tax lines and headers.
                            if(company.getTaxRegLabel()==null){
                                ourTaxRegLabel = "";
                            }else {
                                ourTaxRegLabel = company.getTaxRegLabel();
                            }

                            if(company.getTaxLabel() == null){
                                ourTaxLabel = "";
                            }else{
                                ourTaxLabel = company.getTaxLabel();
                            }

                            taxType = company.getCompanyTaxType();
                            locationType = company.getCompanyLocationType();
                        }

                        // Store fields are filled even when the company lookup fails, so store
                        // name and address can still print.
                        storeName = store.getName();
                        storeAddressLine1 = store.getAddressLine1();
                        storeAddressLine2 = store.getAddressLine2();
                        storeGstNo = store.getStoreGSTNumber();
                        storePinCode = store.getPinCode();
                        storeCity = store.getCity();
                        storeState = store.getState();
                        ourPhone = store.getPhone();
                        ourEmail = store.getEmail();
                    }

                }

            String customerNamePrefixLabel = "Customer: ";
            String customerContactLabel = "Ph: ";

            String ourGstLabel = "GSTIN : ";
            String returnNumberLabel = "Ret.No:";
            String returnDateLabel = "Date:";
            String billNumberLabel = "Inv.No:";
            String billDateLabel = "Inv.Date:";

            String userNamePrefixLabel = "Sales man : ";
            String userName;

            String paymentTypeLabel = "Payment Mode:";
            String paymentTypeName;
            String receivedAmountPrefixLabel = "Paid:";
            String receivedAmountSuffix;
            String receivedAmountLabel;
            String balanceAmountPrefixLabel = "Balance: ";
            String balanceAmountSuffix;
            String balanceAmountLabel;
            String partyBalanceAmountPrefixLabel = "Party Balance: ";
            String partyBalanceAmountLabel;
            String printSignBoard = signature;
            // This is built once from ourName, before any copies print. With no company record it
            // reads just "For ".
            String generatedBy = "For " + ourName;
            String narrationValue;

            // Everything below runs inside one try, and the catch ignores any exception. A failure
            // in any copy ends the job at that point. Copies already sent stay printed, and the
            // drawer kick at the end is skipped.
            try {
            // The separator row is built once and reused for every divider line in every copy.
            String lineSperator = lineSeperator.format("","-");

            // The copy count and the item-table setting are read once per job and apply to every
            // copy.
            Integer printCount = SettingService.getNoOfPrint();
            /**
             * Main billing info start here
             */

            Integer isTableBillInclusive = SettingService.isItemTableInclusive();
            // The whole receipt, including the paper cut, repeats once per configured copy. The
            // drawer is kicked only once, after the last copy.
            for(int b=0;b<printCount;b++) {
                if(ourLogo != null && !ourLogo.isEmpty() && isPrintCompanyLogo){
                    // Only the text after the first comma is decoded, so a
                    // "data:image/png;base64," style prefix is dropped. With no comma, indexOf
                    // gives -1, and -1 + 1 = 0 keeps the whole string. Malformed Base64 throws and
                    // ends the job through the outer catch.
                    String logoData = ourLogo.substring(ourLogo.indexOf(",") + 1);
                    byte[] decodedString = Base64.decode(logoData, Base64.DEFAULT);
                    Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                    posPtr.POS_PrintPicture(decodedByte,nPrintWidth,1,nCompressMethod);
                }

                if(ourName !=null && !ourName.isEmpty() && isPrintCompanyName){
                    posPtr.POS_TextOut (ourName + "\r\n" ,  0 , 0  , 0  , 0  , 0  , 0 );
                }

                if(storeName != null     && !storeName.isEmpty() && isPrintStoreName){
                    posPtr.POS_TextOut (storeName + "\r\n" ,  0 , 0  , 0  , 0  , 0  , 0 );
                }
                // Company address takes precedence. The store address prints only when the
                // company-address setting is off, so at most one address block appears. Contact
                // and email below follow the same company-then-store rule.
                if (isPrintCompanyAddress){
                    //for Address Line 1
                    if(ourAddressLine1 != null     && !ourAddressLine1.isEmpty()){
                        posPtr.POS_TextOut (ourAddressLine1 + "\r\n" ,  0 , 0  , 0  , 0  , 0  , 0 );
                    }
                    //for Address Line 2
                    if(ourAddressLine2 != null     && !ourAddressLine2.isEmpty()){
                        posPtr.POS_TextOut (ourAddressLine2 + "\r\n" ,  0 , 0  , 0  , 0  , 0  , 0 );
                    }
                    //for City
                    if(ourCity != null     && !ourCity.isEmpty()){
                        posPtr.POS_TextOut (ourCity + "\r\n" ,  0 , 0  , 0  , 0  , 0  , 0 );
                    }
                    //for State
                    if(ourState != null     && !ourState.isEmpty()){
                        posPtr.POS_TextOut (ourState + "\r\n" ,  0 , 0  , 0  , 0  , 0  , 0 );
                    }
                    //for Pin Code
                    if(ourPinCode != null     && !ourPinCode.isEmpty()){
                        posPtr.POS_TextOut (ourPinCode + "\r\n" ,  0 , 0  , 0  , 0  , 0  , 0 );
                    }

                }
                else if(isPrintStoreAddress){
                    //for Address Line 1
                    if(storeAddressLine1 != null     && !storeAddressLine1.isEmpty()){
                        posPtr.POS_TextOut (storeAddressLine1 + "\r\n" ,  0 , 0  , 0  , 0  , 0  , 0 );
                    }
                    //for Address Line 2
                    if(storeAddressLine2 != null     && !storeAddressLine2.isEmpty()){
                        posPtr.POS_TextOut (storeAddressLine2 + "\r\n" ,  0 , 0  , 0  , 0  , 0  , 0 );
                    }
                    //for City
                    if(storeCity != null     && !storeCity.isEmpty()){
                        posPtr.POS_TextOut (storeCity + "\r\n" ,  0 , 0  , 0  , 0  , 0  , 0 );
                    }
                    //for State
                    if(storeState != null     && !storeState.isEmpty()){
                        posPtr.POS_TextOut (storeState + "\r\n" ,  0 , 0  , 0  , 0  , 0  , 0 );
                    }
                    //for Pin Code
                    if(storePinCode != null     && !storePinCode.isEmpty()){
                        posPtr.POS_TextOut (storePinCode + "\r\n" ,  0 , 0  , 0  , 0  , 0  , 0 );
                    }
                }

                //isPrintCompanyContact
                if(isPrintCompanyContact){
                    //for Contact
                    if(ourBrandPhone != null     && !ourBrandPhone.isEmpty()){
                        posPtr.POS_TextOut (ourBrandPhone + "\r\n" ,  0 , 0  , 0  , 0  , 0  , 0 );
                    }
                }
                else if(isPrintStoreContact){
                    //for Contact
                    if(ourPhone != null     && !ourPhone.isEmpty()){
                        posPtr.POS_TextOut (ourPhone + "\r\n" ,  0 , 0  , 0  , 0  , 0  , 0 );
                    }
                }


                //isPrintCompanyEmail
                if(isPrintCompanyEmail){
                    //for Email
                    if(ourBrandEmail != null     && !ourBrandEmail.isEmpty()){
                        posPtr.POS_TextOut (ourBrandEmail + "\r\n" ,  0 , 0  , 0  , 0  , 0  , 0 );
                    }
                }
                else if(isPrintStoreEmail){
                    //for Email
                    if(ourEmail != null     && !ourEmail.isEmpty()){
                        posPtr.POS_TextOut (ourEmail + "\r\n" ,  0 , 0  , 0  , 0  , 0  , 0 );
                    }
                }


                //our Tax No
                String ourTaxNumberValue = "";

                // The label depends on the tax type. GST uses "GSTIN : ", GST_GLOBAL uses the
                // company's tax registration label, and any other type uses "TRN : ". The company
                // number wins over the store number when both are enabled. A null number still
                // prints its label with an empty value.
                if(taxType.equals(TaxType.GST)){


                    if(isPrintCompanyGstin) {
                        ourTaxNumberValue = ourTaxNumberValue + ourGstLabel + (ourGstNo == null ? "" : ourGstNo);
                    }
                    else if(isPrintStoreGstin){
                        ourTaxNumberValue = ourTaxNumberValue + ourGstLabel + (storeGstNo == null ? "" : storeGstNo);
                    }
                }
                else if(taxType.equals(TaxType.GST_GLOBAL)){
                    if (isPrintCompanyGstin) {
                        ourTaxNumberValue = ourTaxNumberValue + ourTaxRegLabel + " : " + (ourGstNo == null ? "" : ourGstNo);
                    }
                    else if (isPrintStoreGstin){
                        ourTaxNumberValue = ourTaxNumberValue + ourTaxRegLabel + " : " + (storeGstNo == null ? "" : storeGstNo);
                    }
                }
                else {
                    if(isPrintCompanyGstin) {
                        ourTaxNumberValue = ourTaxNumberValue + "TRN : " + (ourGstNo == null ? "" : ourGstNo);
                    }
                    else if (isPrintStoreGstin){
                        ourTaxNumberValue = ourTaxNumberValue + "TRN : " + (storeGstNo == null ? "" : storeGstNo);
                    }
                }

                // The tax number line is skipped when neither the company nor the store GSTIN
                // setting is on, because the value stays "".
                if(ourTaxNumberValue != null     && !ourTaxNumberValue.isEmpty()){
                    posPtr.POS_TextOut(ourTaxNumberValue + "\r\n",  0 , 0  , 0  , 0  , 0  , 0 );
                }

                // The header label defaults to "SALE RETURN" when the setting is absent.
                posPtr.POS_TextOut(headerLabel + "\r\n",  0 , 0  , 0  , 0  , 0  , 0 );
                //for return Number
                String billNoValue = (saleReturn.getSarNoPrefix() == null ? "" : saleReturn.getSarNoPrefix())
                        + (saleReturn.getSarNumber() == null ? "" : saleReturn.getSarNumber());

                //for return Date
                String billDateValue = GeneralMethods.convertDateFormat(saleReturn.getSarDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy");

                // Left half is the return number and right half is the return date, each half the
                // row width. Example at 32 columns: 16 + 16. The number is prefix plus number,
                // with either part treated as "" when null, so "SR" and "15" give "SR15".
                String billNoAndDate = invoiceAndDateFormat.format(returnNumberLabel + billNoValue,null)
                        + ourNameFormat.format(returnDateLabel + billDateValue , null);
                posPtr.POS_TextOut(billNoAndDate + "\r\n",  0 , 0  , 0  , 0  , 0  , 0 );

                //for customer
                customerName = customerNamePrefixLabel;
                // These defaults apply when there is no customer: the name line prints just
                // "Customer: " and the contact, address and tax lines are skipped.
                customerContact = "";
                customerAddressLine = "";
                customerTaxNumber = "";
                if(customer != null) {
                    customerName = customerNamePrefixLabel + customer.getCusName();

                    //for customer address
                    customerAddressLine = "";
                    //for Address Line 1
                    if(customer.getCusAddressLine1() != null     && !customer.getCusAddressLine1().isEmpty()){
                        customerAddressLine += (customer.getCusAddressLine1() + ", ");
                    }
                    //for Address Line 2
                    if(customer.getCusAddressLine2() != null     && !customer.getCusAddressLine2().isEmpty()){
                        customerAddressLine += (customer.getCusAddressLine2() + ", ");
                    }
                    //for City
                    if(customer.getCusCity() != null     && !customer.getCusCity().isEmpty()){
                        customerAddressLine += (customer.getCusCity() + ", ");
                    }
                    //for Pin Code
                    if(customer.getCusPinCode() != null     && !customer.getCusPinCode().isEmpty()){
                        customerAddressLine += (customer.getCusPinCode() + ", ");
                    } else {
                        // When there is no pin code a single space is appended. So whenever a
                        // customer exists, the address line is never empty and always prints, even
                        // if every part is blank.
                        customerAddressLine += " ";
                    }
                    //for landmark
                    if(customer.getCusLandmark() != null     && !customer.getCusLandmark().isEmpty()){
                        customerAddressLine += (customer.getCusLandmark() + ", ");
                    }

                    // The "Ph: " label makes this non-empty whenever a customer exists, so the
                    // contact line prints even without a phone number.
                    customerContact = customerContactLabel + (customer.getCusPhone() != null && !customer.getCusPhone().isEmpty() ? customer.getCusPhone() : "");

                    String taxRegNoLabel;
                    if(taxType.equals(TaxType.GST)) {
                        taxRegNoLabel = "GSTIN: ";
                    }
                    else if(taxType.equals(TaxType.GST_GLOBAL)){
                        taxRegNoLabel = ourTaxRegLabel+" : "  ;
                    }
                    else {
                        taxRegNoLabel = "TRN : "  ;
                    }

                    // As with contact, the label alone keeps this non-empty. Whether it prints
                    // depends only on the party-GSTIN setting.
                    customerTaxNumber = taxRegNoLabel
                            + (customer.getCusTaxRegNo() != null && !customer.getCusTaxRegNo().isEmpty() ? customer.getCusTaxRegNo() : "");

                }

                String customerBillNumberAndDate = companyNameFormat.format(customerName, null);
                posPtr.POS_TextOut(customerBillNumberAndDate + "\r\n",  0 , 0  , 0  , 0  , 0  , 0 );

                if(customerAddressLine != null     && !customerAddressLine.isEmpty()){
                    posPtr.POS_TextOut(companyNameFormat.format(customerAddressLine,null) + "\r\n",  0 , 0  , 0  , 0  , 0  , 0 );
                }

                if(customerContact != null     && !customerContact.isEmpty()){
                    posPtr.POS_TextOut(companyNameFormat.format(customerContact,null) + "\r\n",  0 , 0  , 0  , 0  , 0  , 0 );
                }

                // The party tax line needs both a customer and the party-GSTIN setting.
                if(customerTaxNumber != null     && !customerTaxNumber.isEmpty() && isPrintPartyGstin) {
                    posPtr.POS_TextOut(companyNameFormat.format(customerTaxNumber,null) + "\r\n",  0 , 0  , 0  , 0  , 0  , 0 );
                }

                // The original invoice number and date share a row in the same two half-width
                // columns. The date is converted from "yyyy-MM-dd'T'HH:mm:ss" to "dd-MM-yyyy".
                String invNumberAndDate = invoiceAndDateFormat.format(billNumberLabel + (saleReturn.getSarInvoiceNumber() == null ? "" : saleReturn.getSarInvoiceNumber())
                        , null)
                        + ourNameFormat.format(billDateLabel + GeneralMethods.convertDateFormat(saleReturn.getSarInvoiceDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy") , null);
                posPtr.POS_TextOut(invNumberAndDate + "\r\n",  0 , 0  , 0  , 0  , 0  , 0 );

                    /* Item line info starts here */

                posPtr.POS_TextOut(lineSperator + "\r\n",  0 , 0  , 0  , 0  , 0  , 0 );
                // The header columns must mirror the item rows below. Composition mode omits the
                // tax column in both places.
                String itemHeaderLine;
                if(isEnableCompoitionScheme) {

                    itemHeaderLine = (itemLineNameFormat.format("ITEM", null)) +
                            itemLineqtyFormat.format("QTY", null) +
                            itemLinerateFormat.format("PRICE", null) +
                            itemLineamountFormat.format("AMOUNT", null);

                }else{
                    // With GST_GLOBAL the tax column heading is the company's own tax label, which
                    // is "" when none is set.
                    String lableTax;
                    if(taxType.equals(TaxType.GST)){
                        lableTax = "GST";
                    }
                    else if(taxType.equals(TaxType.GST_GLOBAL)){
                        lableTax = ourTaxLabel;
                    }
                    else{
                        lableTax = "VAT";
                    }

                    itemHeaderLine = itemLineNameFormat.format("ITEM", null) +
                            itemLineTaxFormat.format(lableTax, null) +
                            itemLineqtyFormat.format("QTY", null) +
                            itemLinerateFormat.format("PRICE", null) +
                            itemLineamountFormat.format("AMOUNT", null);
                }
                posPtr.POS_TextOut(itemHeaderLine + "\r\n",  0 , 0  , 0  , 0  , 0  , 0 );

                posPtr.POS_TextOut(lineSperator + "\r\n",  0 , 0  , 0  , 0  , 0  , 0 );

                String itemLine;
                Iterator<SaleReturnLineItem> itemIterator = saleReturn.getSaleReturnLineItems().iterator();
                Double totalQuantity = 0D;
                Double itemRate;
                Double itemDiscount;
                Double itemTaxPercentage;
                // net amount summed per tax percentage
                HashMap<Double, Double> amountTaxPercentageWise = new HashMap<>();
                // Each item prints its name on a full-width line first. Optional regional-name,
                // code and HSN lines follow, then the numeric row, whose name column is padded
                // with an empty string.
                while (itemIterator.hasNext()) {
                    SaleReturnLineItem saleReturnLineItem = itemIterator.next();
                    Product product = productService.findByUid(saleReturnLineItem.getSrlItemUid());

                    itemRate = saleReturnLineItem.getSrlRate() != null ? saleReturnLineItem.getSrlRate() : 0D;
                    itemDiscount = saleReturnLineItem.getSrlDiscountPer() != null ? saleReturnLineItem.getSrlDiscountPer() : 0D;
                    itemTaxPercentage = saleReturnLineItem.getSrlTaxPer() != null ? saleReturnLineItem.getSrlTaxPer() : 0D;
                    Double itemKFCessPercentage = saleReturnLineItem.getSrlKFCessPer() != null ? saleReturnLineItem.getSrlKFCessPer() : 0D;
                    Double itemCessPercentage = saleReturnLineItem.getSrlCessPer() != null ? saleReturnLineItem.getSrlCessPer() : 0D;
                    Double itemAddCessRate = saleReturnLineItem.getSrlAddCessRate() != null ? saleReturnLineItem.getSrlAddCessRate() : 0D;

                    Double taxAmount = 0D;
                    // Net amounts are summed per tax rate for the tax summary. Example: two 12%
                    // items with net amounts 100 and 50 give {12.0 -> 150.0}. Keys are Double, so
                    // 12 and 12.0 land in the same entry.
                    if (amountTaxPercentageWise.containsKey(itemTaxPercentage)) {
                        taxAmount = amountTaxPercentageWise.get(itemTaxPercentage);
                    }
                    taxAmount += (saleReturnLineItem.getSrlNetAmount() != null ? saleReturnLineItem.getSrlNetAmount() : 0D);
                    amountTaxPercentageWise.put(itemTaxPercentage, taxAmount);

                    // The quantity is unboxed here. A null quantity throws, and the outer catch
                    // ends the whole print.
                    totalQuantity = totalQuantity + saleReturnLineItem.getSrlQty();
                    String printDetailRate;
                    String printDetailAmount;

                    // Rate and amount columns follow the item-table setting. When it is 1 they
                    // show getNetPrice with the line's srlAmount. Any other value shows
                    // getGrossPrice with srlNetAmount. The footer total at the end of the table
                    // uses the same switch.
                    if (isTableBillInclusive == IndicatorStatus.YES) {
                        printDetailRate = GeneralMethods.formatNumber(mContext,GeneralMethods.getNetPrice(mContext, itemRate, itemDiscount, itemTaxPercentage, saleReturnLineItem.getSrlTaxIncl(), itemKFCessPercentage,itemCessPercentage, itemAddCessRate));
                        printDetailAmount =  GeneralMethods.formatNumber(mContext,saleReturnLineItem.getSrlAmount());
                    }
                    else {
                        printDetailRate = GeneralMethods.formatNumber(mContext,GeneralMethods.getGrossPrice(mContext, itemRate, itemDiscount, itemTaxPercentage, saleReturnLineItem.getSrlTaxIncl(), itemKFCessPercentage,itemCessPercentage, itemAddCessRate));
                        printDetailAmount =  GeneralMethods.formatNumber(mContext,saleReturnLineItem.getSrlNetAmount());
                    }

                    if(isEnableCompoitionScheme) {
                        itemLine = (billlineItemFormat.format("", null))
                                + billlineQtyFormat.format(saleReturnLineItem.getSrlQty().toString(), null)
                                + billlineRateFormat.format(printDetailRate, null)
                                + billlineAmountFormat.format(printDetailAmount, null);

                    }else {
                        itemLine = (billlineItemFormat.format("", null))
                                + billlineTaxFormat.format(itemTaxPercentage + "%", null)
                                + billlineQtyFormat.format(saleReturnLineItem.getSrlQty().toString(), null)
                                + billlineRateFormat.format(printDetailRate, null)
                                + billlineAmountFormat.format(printDetailAmount, null);

                    }

                    // The item name uses the full-width left-aligned format, so a long name gets
                    // its own line instead of being squeezed into the narrow name column.
                    posPtr.POS_TextOut(companyNameFormat.format(saleReturnLineItem.getSrlItemName(), null) + "\r\n", 0, 0, 0, 0, 0, 0);

                    if(isPrintRegionalName && product.getRegionalName() != null && !product.getRegionalName().isEmpty()) {
                        posPtr.POS_TextOut(companyNameFormat.format(product.getRegionalName(), null) + "\r\n", 0, 0, 0, 0, 0, 0);
                    }

                    if(isPrintItemCode){
                        if (product.getCode() != null && !product.getCode().isEmpty()) {
                            posPtr.POS_TextOut(companyNameFormat.format("Code: " + product.getCode(), null) + "\r\n", 0, 0, 0, 0, 0, 0);
                        }
                    }
                    if(isPrintHsnCode){
                        if (product.getHsnCode() != null && !product.getHsnCode().isEmpty()) {
                            posPtr.POS_TextOut(companyNameFormat.format("HSN: " + product.getHsnCode(), null) + "\r\n", 0, 0, 0, 0, 0, 0);
                        }
                    }
                    posPtr.POS_TextOut(itemLine + "\r\n",  0 , 0  , 0  , 0  , 0  , 0 );
                }

                posPtr.POS_TextOut(lineSperator + "\r\n",  0 , 0  , 0  , 0  , 0  , 0 );
                String lineTotalAmount;

                // This must stay in step with the item-row switch above: sarAmount when the
                // setting is 1, otherwise sarNetAmount. Otherwise the total will not match the
                // rows above it.
                if (isTableBillInclusive == IndicatorStatus.YES) {
                    lineTotalAmount = GeneralMethods.formatNumber(mContext,saleReturn.getSarAmount().doubleValue());
                }
                else {
                    lineTotalAmount = GeneralMethods.formatNumber(mContext,saleReturn.getSarNetAmount().doubleValue());
                }
                String lineTotal = footerLineFormat.format("Total", null) +
                        footerQtyFormat.format(GeneralMethods.formatNumber(mContext , totalQuantity), null) +
                        footerAmountFormat.format(lineTotalAmount, null) ;
                posPtr.POS_TextOut(lineTotal + "\r\n",  0 , 0  , 0  , 0  , 0  , 0 );

                posPtr.POS_TextOut(lineSperator + "\r\n",  0 , 0  , 0  , 0  , 0  , 0 );

                // Composition mode skips both the tax summary and its closing separator.
                if(!isEnableCompoitionScheme) {
                    if (isPrintTaxDetails) {

                        // The leading space and the tax-name prefix on each row are not counted in
                        // the column widths. These summary rows can run wider than the item rows.
                        String amountHeaderLine = " " + billlineAmountFormat.format("Gross", null) +
                                billlineAmountFormat.format("Tax", null);
                        posPtr.POS_TextOut(amountHeaderLine + "\r\n", 0, 0, 0, 0, 0, 0);


                        // HashMap iteration order is unspecified, so summary rows do not come out
                        // sorted by rate.
                        Set<Map.Entry<Double, Double>> set = amountTaxPercentageWise.entrySet();
                        for (Map.Entry<Double, Double> entry : set) {
                            // Round-tripping through toString gives back the same values as the
                            // map entry. The key is the rate and the value is the summed net
                            // amount for that rate.
                            Double itemTaxPer = Double.valueOf(entry.getKey().toString());

                            Double grossAmount = Double.valueOf(entry.getValue().toString());

                            //CGST and SGST/UTGST, each half of the rate
                            if (taxType.equals(TaxType.GST)) {
                                Double percentageInPercentage = itemTaxPer / 2.0;

                                Double cgstAmount = grossAmount * (percentageInPercentage / 100.0);
                                Double sgstAmount = grossAmount * (percentageInPercentage / 100);

                                String cgstTaxName;
                                String sgstTaxName;
                                // LocationType STATE prints the second half as SGST. Every other
                                // location type prints it as UTGST. The amounts are the same
                                // either way.
                                if(locationType.equals(LocationType.STATE)) {
                                    cgstTaxName = "CGST@" + percentageInPercentage + "%";
                                    sgstTaxName = "SGST@" + percentageInPercentage + "%";
                                }
                                else{
                                    cgstTaxName = "CGST@" + percentageInPercentage + "%";
                                    sgstTaxName = "UTGST@" + percentageInPercentage + "%";
                                }

                                String amountLineCGST = (cgstTaxName + " ")
                                        + billlineAmountFormat.format(GeneralMethods.formatNumber(mContext, grossAmount), null)
                                        + billlineAmountFormat.format(GeneralMethods.formatNumber(mContext, cgstAmount), null);

                                String amountLineSGST = sgstTaxName + " "
                                        + billlineAmountFormat.format(GeneralMethods.formatNumber(mContext, grossAmount), null)
                                        + billlineAmountFormat.format(GeneralMethods.formatNumber(mContext, sgstAmount), null);

                                posPtr.POS_TextOut(amountLineCGST + "\r\n", 0, 0, 0, 0, 0, 0);
                                posPtr.POS_TextOut(amountLineSGST + "\r\n", 0, 0, 0, 0, 0, 0);

                            } else if (taxType.equals(TaxType.GST_GLOBAL)) {
                                //Tax
                                Double taxAmount = grossAmount * (itemTaxPer / 100.0);
                                String gstTaxName = ourTaxLabel + "@" + itemTaxPer + "%";
                                String amountLineTAX = gstTaxName + " "
                                        + billlineAmountFormat.format(GeneralMethods.formatNumber(mContext, grossAmount), null)
                                        + billlineAmountFormat.format(GeneralMethods.formatNumber(mContext, taxAmount), null);
                                posPtr.POS_TextOut(amountLineTAX + "\r\n", 0, 0, 0, 0, 0, 0);
                            } else {
                                //VAT
                                Double taxAmount =  grossAmount * (itemTaxPer / 100.0);
                                String vatTaxName = "VAT@" + itemTaxPer + "%";
                                String amountLineVAT = vatTaxName + " "
                                        + billlineAmountFormat.format(GeneralMethods.formatNumber(mContext, grossAmount), null)
                                        + billlineAmountFormat.format(GeneralMethods.formatNumber(mContext, taxAmount), null);
                                posPtr.POS_TextOut(amountLineVAT + "\r\n", 0, 0, 0, 0, 0, 0);


                            }
                        }

                    }
                    posPtr.POS_TextOut(lineSperator + "\r\n",  0 , 0  , 0  , 0  , 0  , 0 );
                }
                // The totals block has four variants. Composition mode comes first. Otherwise it
                // depends on tax type: GST and GST_GLOBAL share one list, VAT adds its own
                // subtotals, and any other type repeats the GST list.
                if(isEnableCompoitionScheme){
                    if(isPrintDiscount){
                        String discountValue = "Discount: " + GeneralMethods.formatNumber(mContext,saleReturn.getSarDiscount());
                        String discountLine = companyOrBillLabelValueFormat.format(discountValue,null);
                        posPtr.POS_TextOut(discountLine + "\r\n",  0 , 0  , 0  , 0  , 0  , 0 );
                    }

                    if(isPrintBillDiscount){
                        String billDiscountValue = "Bill Discount : " +  GeneralMethods.formatNumber(mContext,saleReturn.getSarBillDiscount());
                        String billDiscountLine = companyOrBillLabelValueFormat.format(billDiscountValue,null);
                        posPtr.POS_TextOut(billDiscountLine + "\r\n",  0 , 0  , 0  , 0  , 0  , 0 );
                    }
                    if(isPrintOtherExpense){
                        String otherExpenseValue = "Other Expense: " + GeneralMethods.formatNumber(mContext,saleReturn.getSarOtherExpense());
                        String otherExpenseLine = companyOrBillLabelValueFormat.format(otherExpenseValue,null);
                        posPtr.POS_TextOut(otherExpenseLine + "\r\n",  0 , 0  , 0  , 0  , 0  , 0 );
                    }

                    if(isPrintFreightCharge){
                        String freightChargeValue = "Freight Charge: " + GeneralMethods.formatNumber(mContext,saleReturn.getSarFreightCharge());
                        String freightChargeLine = companyOrBillLabelValueFormat.format(freightChargeValue,null);
                        posPtr.POS_TextOut(freightChargeLine + "\r\n",  0 , 0  , 0  , 0  , 0  , 0 );
                    }

                    if(isPrintRoundOff) {
                        String roundOffValue = "Round Off : " +  GeneralMethods.formatNumber(mContext,saleReturn.getSarRoundOff());
                        String roundOffLine = companyOrBillLabelValueFormat.format(roundOffValue, null);
                        posPtr.POS_TextOut(roundOffLine + "\r\n", 0, 0, 0, 0, 0, 0);
                    }

                    //Bill amount
                    String billAmount = "Bill Amount : " +  GeneralMethods.formatNumber(mContext,saleReturn.getSarTotalAmount());
                    String billAmountLine = companyOrBillLabelValueFormat.format(billAmount,null);
                    // The bill amount line is the only text sent with a non-zero fourth argument
                    // in this totals block.
                    posPtr.POS_TextOut(billAmountLine + "\r\n",  0 , 0  , 0  , 1  , 0  , 0 );

                }else {
                    if ((taxType.equals(TaxType.GST) || taxType.equals(TaxType.GST_GLOBAL))) {
                        //Discount
                        if(isPrintDiscount) {
                            String discountValue = "Discount: " + GeneralMethods.formatNumber(mContext,saleReturn.getSarDiscount());
                            String discountLine = companyOrBillLabelValueFormat.format(discountValue, null);
                            posPtr.POS_TextOut(discountLine + "\r\n", 0, 0, 0, 0, 0, 0);
                        }
                        if(isEnableKFCess) {
                            String kfCessValue = "KFCess: " + GeneralMethods.formatNumber(mContext,saleReturn.getSarKFCessAmount() == null ? 0.0 : saleReturn.getSarKFCessAmount().doubleValue());
                            String kfCessValueLine = companyOrBillLabelValueFormat.format(kfCessValue, null);
                            posPtr.POS_TextOut(kfCessValueLine + "\r\n", 0, 0, 0, 0, 0, 0);
                        }
                        if(isEnableCess) {
                            String cessAmount = "Cess Amt: " + GeneralMethods.formatNumber(mContext,saleReturn.getSarCessAmount() == null ? 0.0 : saleReturn.getSarCessAmount().doubleValue());
                            String cessAmountLine = companyOrBillLabelValueFormat.format(cessAmount, null);
                            posPtr.POS_TextOut(cessAmountLine + "\r\n", 0, 0, 0, 0, 0, 0);

                            String addCessAmount = "Add Cess: " + GeneralMethods.formatNumber(mContext,saleReturn.getSarAddCessAmount() == null ? 0.0 : saleReturn.getSarAddCessAmount().doubleValue());
                            String addCessAmountLine = companyOrBillLabelValueFormat.format(addCessAmount, null);
                            posPtr.POS_TextOut(addCessAmountLine + "\r\n", 0, 0, 0, 0, 0, 0);
                        }
                        if(isPrintBillDiscount) {
                            String billDiscountValue = "Bill Discount : " +  GeneralMethods.formatNumber(mContext,saleReturn.getSarBillDiscount());
                            String billDiscountLine = companyOrBillLabelValueFormat.format(billDiscountValue, null);
                            posPtr.POS_TextOut(billDiscountLine + "\r\n", 0, 0, 0, 0, 0, 0);
                        }
                        if(isPrintOtherExpense) {
                            String otherExpenseValue = "Other Expense: " + GeneralMethods.formatNumber(mContext,saleReturn.getSarOtherExpense());
                            String otherExpenseLine = companyOrBillLabelValueFormat.format(otherExpenseValue, null);
                            posPtr.POS_TextOut(otherExpenseLine + "\r\n", 0, 0, 0, 0, 0, 0);
                        }
                        if(isPrintFreightCharge) {
                            String freightChargeValue = "Freight Charge: " + GeneralMethods.formatNumber(mContext,saleReturn.getSarFreightCharge());
                            String freightChargeLine = companyOrBillLabelValueFormat.format(freightChargeValue, null);
                            posPtr.POS_TextOut(freightChargeLine + "\r\n", 0, 0, 0, 0, 0, 0);
                        }
                        if(isPrintRoundOff) {
                            String roundOffValue = "Round Off : " + GeneralMethods.formatNumber(mContext,saleReturn.getSarRoundOff());
                            String roundOffLine = companyOrBillLabelValueFormat.format(roundOffValue, null);
                            posPtr.POS_TextOut(roundOffLine + "\r\n", 0, 0, 0, 0, 0, 0);
                        }

                        //Bill amount
                        String billAmount = "Bill Amount : " + GeneralMethods.formatNumber(mContext,saleReturn.getSarTotalAmount());
                        String billAmountLine = companyOrBillLabelValueFormat.format(billAmount, null);
                        posPtr.POS_TextOut(billAmountLine + "\r\n", 0, 0, 0, 1, 0, 0);
                    }
                    else if(taxType.equals(TaxType.VAT)){
                        // The VAT layout walks through gross amount, discount, "Total Before VAT"
                        // (sarNetAmount), "VAT Amount" (sarTaxAmount) and "VAT Inclusive Amount"
                        // (sarAmount). Bill-level adjustments and the final bill amount follow.
                        if(isPrintGrossAmount) {
                            String grossAmount = "Gross Amount: " + GeneralMethods.formatNumber(mContext,saleReturn.getSarGrossAmount());
                            String grossAmountLine = companyOrBillLabelValueFormat.format(grossAmount, null);
                            posPtr.POS_TextOut(grossAmountLine + "\r\n", 0, 0, 0, 0, 0, 0);
                        }

                        //Discount
                        if(isPrintDiscount) {
                            String discountValue = "Discount: " + GeneralMethods.formatNumber(mContext,saleReturn.getSarDiscount());
                            String discountLine = companyOrBillLabelValueFormat.format(discountValue, null);
                            posPtr.POS_TextOut(discountLine + "\r\n", 0, 0, 0, 0, 0, 0);
                        }

                        //Total Before VAT
                        String totalBeforeVat = "Total Before VAT : " + GeneralMethods.formatNumber(mContext,saleReturn.getSarNetAmount());
                        String totalBeforeVatLine = companyOrBillLabelValueFormat.format(totalBeforeVat, null);
                        posPtr.POS_TextOut(totalBeforeVatLine + "\r\n", 0, 0, 0, 0, 0, 0);

                        //VAT Amount
                        String vatAmount = "VAT Amount : " + GeneralMethods.formatNumber(mContext,saleReturn.getSarTaxAmount());
                        String vatAmountLine = companyOrBillLabelValueFormat.format(vatAmount, null);
                        posPtr.POS_TextOut(vatAmountLine + "\r\n", 0, 0, 0, 0, 0, 0);

                        if(isEnableKFCess) {
                            String kfCessValue = "KFCess: " + GeneralMethods.formatNumber(mContext,saleReturn.getSarKFCessAmount() == null ? 0.0 : saleReturn.getSarKFCessAmount().doubleValue());
                            String kfCessValueLine = companyOrBillLabelValueFormat.format(kfCessValue, null);
                            posPtr.POS_TextOut(kfCessValueLine + "\r\n", 0, 0, 0, 0, 0, 0);
                        }

                        if(isEnableCess) {
                            String cessAmount = "Cess Amt: " + GeneralMethods.formatNumber(mContext,saleReturn.getSarCessAmount() == null ? 0.0 : saleReturn.getSarCessAmount().doubleValue());
                            String cessAmountLine = companyOrBillLabelValueFormat.format(cessAmount, null);
                            posPtr.POS_TextOut(cessAmountLine + "\r\n", 0, 0, 0, 0, 0, 0);

                            String addCessAmount = "Add Cess: " + GeneralMethods.formatNumber(mContext,saleReturn.getSarAddCessAmount() == null ? 0.0 : saleReturn.getSarAddCessAmount().doubleValue());
                            String addCessAmountLine = companyOrBillLabelValueFormat.format(addCessAmount, null);
                            posPtr.POS_TextOut(addCessAmountLine + "\r\n", 0, 0, 0, 0, 0, 0);
                        }

                        //VAT Inclusive Amount
                        String vatInclusiveAmount = "VAT Inclusive Amount : " + GeneralMethods.formatNumber(mContext,saleReturn.getSarAmount());
                        String vatInclusiveAmountLine = companyOrBillLabelValueFormat.format(vatInclusiveAmount,null);
                        posPtr.POS_TextOut(vatInclusiveAmountLine + "\r\n",  0 , 0  , 0  , 0  , 0  , 0 );

                        if(isPrintBillDiscount){
                            String billDiscountValue = "Bill Discount : " +  GeneralMethods.formatNumber(mContext,saleReturn.getSarBillDiscount());
                            String billDiscountLine = companyOrBillLabelValueFormat.format(billDiscountValue,null);
                            posPtr.POS_TextOut(billDiscountLine + "\r\n",  0 , 0  , 0  , 0  , 0  , 0 );
                        }
                        if(isPrintOtherExpense){
                            String otherExpenseValue = "Other Expense: " + GeneralMethods.formatNumber(mContext,saleReturn.getSarOtherExpense());
                            String otherExpenseLine = companyOrBillLabelValueFormat.format(otherExpenseValue,null);
                            posPtr.POS_TextOut(otherExpenseLine + "\r\n",  0 , 0  , 0  , 0  , 0  , 0 );
                        }

                        if(isPrintFreightCharge){
                            String freightChargeValue = "Freight Charge: " + GeneralMethods.formatNumber(mContext,saleReturn.getSarFreightCharge());
                            String freightChargeLine = companyOrBillLabelValueFormat.format(freightChargeValue,null);
                            posPtr.POS_TextOut(freightChargeLine + "\r\n",  0 , 0  , 0  , 0  , 0  , 0 );
                        }

                        if(isPrintRoundOff) {
                            String roundOffValue = "Round Off : " +  GeneralMethods.formatNumber(mContext,saleReturn.getSarRoundOff());
                            String roundOffLine = companyOrBillLabelValueFormat.format(roundOffValue, null);
                            posPtr.POS_TextOut(roundOffLine + "\r\n", 0, 0, 0, 0, 0, 0);
                        }

                        //Bill amount
                        String billAmount = "Bill Amount : " +  GeneralMethods.formatNumber(mContext,saleReturn.getSarTotalAmount());
                        String billAmountLine = companyOrBillLabelValueFormat.format(billAmount,null);
                        posPtr.POS_TextOut(billAmountLine + "\r\n",  0 , 0  , 0  , 1  , 0  , 0 );

                    }

                    else {

                        //Discount
                        if(isPrintDiscount) {
                            String discountValue = "Discount: " + GeneralMethods.formatNumber(mContext,saleReturn.getSarDiscount());
                            String discountLine = companyOrBillLabelValueFormat.format(discountValue, null);
                            posPtr.POS_TextOut(discountLine + "\r\n", 0, 0, 0, 0, 0, 0);
                        }

                        if(isEnableKFCess) {
                            String kfCessValue = "KFCess: " +  GeneralMethods.formatNumber(mContext,saleReturn.getSarKFCessAmount() == null ? 0.0 : saleReturn.getSarKFCessAmount().doubleValue());
                            String kfCessValueLine = companyOrBillLabelValueFormat.format(kfCessValue, null);
                            posPtr.POS_TextOut(kfCessValueLine + "\r\n", 0, 0, 0, 0, 0, 0);
                        }
                        if(isEnableCess) {
                            String cessAmount = "Cess Amt: " +  GeneralMethods.formatNumber(mContext,saleReturn.getSarCessAmount() == null ? 0.0 : saleReturn.getSarCessAmount().doubleValue());
                            String cessAmountLine = companyOrBillLabelValueFormat.format(cessAmount, null);
                            posPtr.POS_TextOut(cessAmountLine + "\r\n", 0, 0, 0, 0, 0, 0);

                            String addCessAmount = "Add Cess: " +  GeneralMethods.formatNumber(mContext,saleReturn.getSarAddCessAmount() == null ? 0.0 : saleReturn.getSarAddCessAmount().doubleValue());
                            String addCessAmountLine = companyOrBillLabelValueFormat.format(addCessAmount, null);
                            posPtr.POS_TextOut(addCessAmountLine + "\r\n", 0, 0, 0, 0, 0, 0);
                        }
                        if(isPrintBillDiscount) {
                            String billDiscountValue = "Bill Discount : " +  GeneralMethods.formatNumber(mContext,saleReturn.getSarBillDiscount());
                            String billDiscountLine = companyOrBillLabelValueFormat.format(billDiscountValue, null);
                            posPtr.POS_TextOut(billDiscountLine + "\r\n", 0, 0, 0, 0, 0, 0);
                        }
                        if(isPrintOtherExpense) {
                            String otherExpenseValue = "Other Expense: " + GeneralMethods.formatNumber(mContext,saleReturn.getSarOtherExpense());
                            String otherExpenseLine = companyOrBillLabelValueFormat.format(otherExpenseValue, null);
                            posPtr.POS_TextOut(otherExpenseLine + "\r\n", 0, 0, 0, 0, 0, 0);
                        }
                        if(isPrintFreightCharge) {
                            String freightChargeValue = "Freight Charge: " +  GeneralMethods.formatNumber(mContext,saleReturn.getSarFreightCharge());
                            String freightChargeLine = companyOrBillLabelValueFormat.format(freightChargeValue, null);
                            posPtr.POS_TextOut(freightChargeLine + "\r\n", 0, 0, 0, 0, 0, 0);
                        }
                        if(isPrintRoundOff) {
                            String roundOffValue = "Round Off : " +  GeneralMethods.formatNumber(mContext,saleReturn.getSarRoundOff());
                            String roundOffLine = companyOrBillLabelValueFormat.format(roundOffValue, null);
                            posPtr.POS_TextOut(roundOffLine + "\r\n", 0, 0, 0, 0, 0, 0);
                        }

                        //Bill amount
                        String billAmount = "Bill Amount : " +  GeneralMethods.formatNumber(mContext,saleReturn.getSarTotalAmount());
                        String billAmountLine = companyOrBillLabelValueFormat.format(billAmount, null);
                        posPtr.POS_TextOut(billAmountLine + "\r\n", 0, 0, 0, 1, 0, 0);
                    }
                }

                posPtr.POS_TextOut(lineSperator + "\r\n",  0 , 0  , 0  , 0  , 0  , 0 );
                paymentTypeName = "";
                // Payment mode 0 prints CASH with the paid amount. Mode 2 prints CREDIT with no
                // paid line text. Any other mode leaves both the name and the paid text empty.
                if(saleReturn.getSarMOP().equals(PaymentType.CASH)){
                    paymentTypeName = paymentTypeName + "CASH";

                    receivedAmountSuffix = GeneralMethods.formatNumber(mContext,saleReturn.getSarPaidAmount());

                    receivedAmountLabel = receivedAmountPrefixLabel + receivedAmountSuffix;
                }
                else if(saleReturn.getSarMOP().equals(PaymentType.CREDIT)){

                    paymentTypeName = paymentTypeName + "CREDIT";

                    receivedAmountLabel = "";
                }else{
                    receivedAmountLabel = "";
                }

                if(isPrintPaymentType) {
                    posPtr.POS_TextOut(paymentTypeLabel + paymentTypeName + "\r\n", 0, 0, 0, 0, 0, 0);
                }

                // When the received label is empty, this still prints a blank line if the setting
                // is on.
                if(isPrintReceivedAmount) {
                    posPtr.POS_TextOut(receivedAmountLabel + "\r\n", 0, 0, 0, 0, 0, 0);
                }

                //Balance amount
                if(isPrintBalanceAmount) {

                    Double billTotalAmount = saleReturn.getSarTotalAmount();

                    Double receivedAmount = saleReturn.getSarPaidAmount();

                    // The balance is total minus paid. Example: 500 - 200 = 300.
                    Double balaceAmount= billTotalAmount-receivedAmount;

                    balanceAmountSuffix = GeneralMethods.formatNumber(mContext,balaceAmount);

                    //Balance amount
                    balanceAmountLabel = balanceAmountPrefixLabel + balanceAmountSuffix;

                    posPtr.POS_TextOut(balanceAmountLabel + "\r\n", 0, 0, 0, 0, 0, 0);
                }

                if (isPrintPartyBalance){
                    //Party Balance amount
                    partyBalanceAmountLabel = partyBalanceAmountPrefixLabel + partyBalanceAmount;
                    // The party balance is concatenated as a raw Double rather than passed through
                    // formatNumber. For example, 1250.5 prints as "1250.5".
                    posPtr.POS_TextOut(partyBalanceAmountLabel + "\r\n", 0, 0, 0, 0, 0, 0);
                }
                if(isPrintSalesMan){
                    User user = userService.findByUid(saleReturn.getSarCreatedBy());


                    userName = "";
                    if (user != null) {
                        userName = user.getUsername();
                    }
                    posPtr.POS_TextOut(userNamePrefixLabel + userName + "\r\n", 0, 0, 0, 0, 0, 0);
                }
                // When terms are enabled a "\n" is always appended, so the narration block prints
                // even if both the narration and the terms text are empty.
                narrationValue = (saleReturn.getSarNarration() == null ? "" : saleReturn.getSarNarration())
                        + (isPrintTermsAndConditions ? "\n" + termsAndConditions : "");
                if (narrationValue != null && !narrationValue.isEmpty()) {
                    posPtr.POS_TextOut(narrationValue + "\r\n", 0, 0, 0, 0, 0, 0);
                }

                // The signature block prints a separator, then "For <company>", then three feed
                // lines, then the configured signature text. The feeds leave blank space between
                // the company line and the signature text.
                if(isPrintSignature){
                    posPtr.POS_TextOut(lineSperator + "\r\n",  0 , 0  , 0  , 0  , 0  , 0 );
                    posPtr.POS_TextOut(generatedBy + "\r\n", 0, 0, 0, 0, 0, 0);
                    posPtr.POS_FeedLine();
                    posPtr.POS_FeedLine();
                    posPtr.POS_FeedLine();
                    posPtr.POS_TextOut(printSignBoard + "\r\n",  0 , 0  , 0  , 0  , 0  , 0 );
                }

                //Print QR Code
                if(isPrintQRCode){
                    // Encode with a QR Code image
                    Bitmap bitmap = GeneralMethods.generateInvoiceQRCodeImageThermal(mContext,ourName,ourGstNo,saleReturn.getSarDate(),saleReturn.getSarTotalAmount(),saleReturn.getSarTaxAmount());
                    // The QR picture is skipped when generation returns null. It uses the same
                    // picture width as the logo.
                    if(bitmap!=null){
                        posPtr.POS_PrintPicture(bitmap,nPrintWidth,1,nCompressMethod);
                    }
                }

                if(!isHideCompanyBranding) {
                    posPtr.POS_TextOut(lineSperator + "\r\n", 0, 0, 0, 0, 0, 0);
                    // The branding text is sent without "\r\n". The feed lines that follow come
                    // straight after it.
                    posPtr.POS_TextOut(mContext.getResources().getString(R.string.CompanyBranding), 0, 0, 0, 0, 0, 0);
                }
                // Four feed lines run before the full cut on every copy, whether or not branding
                // or a signature printed.
                posPtr.POS_FeedLine();
                posPtr.POS_FeedLine();
                posPtr.POS_FeedLine();
                posPtr.POS_FeedLine();

                posPtr.POS_FullCutPaper();
            }
            // This runs once after all copies, and only if no exception was thrown.
            posPtr.POS_KickDrawer(0,100);

        }
        catch (Exception e){
            // printing errors are ignored
        }

            }
        });

    }


    // Builds and prints a sale order on a background thread.
    public void printSaleOrder(SaleOrder saleOrder) {
        // All lookups and printing run on the print queue. Two calls close together write to the
        // same posPtr one after the other.
        printQueue.execute(new Runnable() {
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
                    lineAlign = new StringAlign(48, StringAlign.JUST_CENTER);
                    textAlign = new StringAlign(48, StringAlign.JUST_LEFT);
                    centerAlign = new StringAlign(36, StringAlign.JUST_CENTER);
                    summaryAlign = new StringAlign(48, StringAlign.JUST_RIGHT);
                    billNoHeaderAlign = new StringAlign(24, StringAlign.JUST_LEFT);
                    billDateHeaderAlign = new StringAlign(24, StringAlign.JUST_RIGHT);
                    itemNameHeaderAlign = new StringAlign(19, StringAlign.JUST_LEFT);
                    taxHeaderAlign = new StringAlign(5, StringAlign.JUST_CENTER);
                    qtyHeaderAlign = new StringAlign(8, StringAlign.JUST_CENTER);
                    rateHeaderAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    amountHeaderAlign = new StringAlign(8,StringAlign.JUST_RIGHT);
                    itemNameAlign = new StringAlign(19, StringAlign.JUST_LEFT);
                    taxAlign = new StringAlign(5, StringAlign.JUST_CENTER);
                    qtyAlign = new StringAlign(8,StringAlign.JUST_CENTER);
                    rateAlign = new StringAlign(8,StringAlign.JUST_RIGHT);
                    amountAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    totalAlign = new StringAlign(27, StringAlign.JUST_LEFT);
                    totalQtyAlign = new StringAlign(5, StringAlign.JUST_CENTER);
                    totalAmountAlign = new StringAlign(16, StringAlign.JUST_RIGHT);

                    summaryHeaderAlign = new StringAlign(32, StringAlign.JUST_LEFT);

                    // With the composite scheme the tax column is dropped and its width is given
                    // to the other columns. For 80 that is 20+0+8+10+10 = 48, so the row still
                    // fills the line.
                    if(enableCompositScheme) {
                        itemNameHeaderAlign = new StringAlign(20, StringAlign.JUST_LEFT);
                        taxHeaderAlign = new StringAlign(0, StringAlign.JUST_CENTER);
                        rateHeaderAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                        amountHeaderAlign = new StringAlign(10,StringAlign.JUST_RIGHT);
                        // The item name column widens to match its header, so names and values
                        // stay in line.
                        itemNameAlign = new StringAlign(20, StringAlign.JUST_LEFT);
                        taxAlign = new StringAlign(0, StringAlign.JUST_CENTER);
                        rateAlign = new StringAlign(10,StringAlign.JUST_RIGHT);
                        amountAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                    }
                }else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                    // nPrintWidth is a field, not a local. The value set here is passed to
                    // POS_PrintPicture for the logo and the QR code, and it remains on the object
                    // after the job ends.
                    nPrintWidth = 576;
                    // For 110 the item row is 26+10+8+10+10 = 64, the composite row is 34+10+10+10
                    // = 64, the total row is 36+8+20 = 64, and the bill-number row is 32+32 = 64.
                    lineAlign = new StringAlign(64, StringAlign.JUST_CENTER);
                    textAlign = new StringAlign(64, StringAlign.JUST_LEFT);
                    centerAlign = new StringAlign(56, StringAlign.JUST_CENTER);
                    summaryAlign = new StringAlign(64, StringAlign.JUST_RIGHT);
                    billNoHeaderAlign = new StringAlign(32, StringAlign.JUST_LEFT);
                    billDateHeaderAlign = new StringAlign(32, StringAlign.JUST_RIGHT);
                    itemNameHeaderAlign = new StringAlign(26, StringAlign.JUST_LEFT);
                    qtyHeaderAlign = new StringAlign(10, StringAlign.JUST_CENTER);
                    taxHeaderAlign = new StringAlign(8, StringAlign.JUST_CENTER);
                    rateHeaderAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                    amountHeaderAlign = new StringAlign(10,StringAlign.JUST_RIGHT);
                    itemNameAlign = new StringAlign(26, StringAlign.JUST_LEFT);
                    qtyAlign = new StringAlign(10,StringAlign.JUST_CENTER);
                    taxAlign = new StringAlign(8, StringAlign.JUST_CENTER);
                    rateAlign = new StringAlign(10,StringAlign.JUST_RIGHT);
                    amountAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                    totalAlign = new StringAlign(36, StringAlign.JUST_LEFT);
                    totalQtyAlign = new StringAlign(8, StringAlign.JUST_CENTER);
                    totalAmountAlign = new StringAlign(20, StringAlign.JUST_RIGHT);

                    // On 110 the summary header width is 20, narrower than on the other sizes.
                    summaryHeaderAlign = new StringAlign(20, StringAlign.JUST_LEFT);

                    if(enableCompositScheme) {
                        itemNameHeaderAlign = new StringAlign(34, StringAlign.JUST_LEFT);
                        taxHeaderAlign = new StringAlign(0, StringAlign.JUST_CENTER);
                        rateHeaderAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                        amountHeaderAlign = new StringAlign(10,StringAlign.JUST_RIGHT);
                        itemNameAlign = new StringAlign(34, StringAlign.JUST_LEFT);
                        taxAlign = new StringAlign(0, StringAlign.JUST_CENTER);
                        rateAlign = new StringAlign(10,StringAlign.JUST_RIGHT);
                        amountAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                    }
                }else{
                    // For the default size the item row is 5+5+6+8+8 = 32, the composite row is
                    // 8+6+9+9 = 32, and the total row is 10+6+16 = 32. That leaves only five
                    // characters for the name column, and item names print on their own line
                    // instead.
                    lineAlign = new StringAlign(32, StringAlign.JUST_CENTER);
                    nPrintWidth = 384;
                    textAlign = new StringAlign(32, StringAlign.JUST_LEFT);
                    centerAlign = new StringAlign(24, StringAlign.JUST_CENTER);
                    summaryAlign = new StringAlign(32, StringAlign.JUST_RIGHT);
                    billNoHeaderAlign = new StringAlign(16, StringAlign.JUST_LEFT);
                    billDateHeaderAlign = new StringAlign(16, StringAlign.JUST_RIGHT);
                    itemNameHeaderAlign = new StringAlign(5, StringAlign.JUST_LEFT);
                    taxHeaderAlign = new StringAlign(5, StringAlign.JUST_CENTER);
                    qtyHeaderAlign = new StringAlign(6, StringAlign.JUST_CENTER);
                    rateHeaderAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    amountHeaderAlign = new StringAlign(8,StringAlign.JUST_RIGHT);
                    itemNameAlign = new StringAlign(5, StringAlign.JUST_LEFT);
                    taxAlign = new StringAlign(5, StringAlign.JUST_CENTER);
                    qtyAlign = new StringAlign(6,StringAlign.JUST_CENTER);
                    rateAlign = new StringAlign(8,StringAlign.JUST_RIGHT);
                    amountAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    totalAlign = new StringAlign(10, StringAlign.JUST_LEFT);
                    totalQtyAlign = new StringAlign(6, StringAlign.JUST_CENTER);
                    totalAmountAlign = new StringAlign(16, StringAlign.JUST_RIGHT);

                    summaryHeaderAlign = new StringAlign(16, StringAlign.JUST_LEFT);

                    if(enableCompositScheme) {
                        itemNameHeaderAlign = new StringAlign(8, StringAlign.JUST_LEFT);
                        taxHeaderAlign = new StringAlign(0, StringAlign.JUST_CENTER);
                        rateHeaderAlign = new StringAlign(9, StringAlign.JUST_RIGHT);
                        amountHeaderAlign = new StringAlign(9,StringAlign.JUST_RIGHT);
                        itemNameAlign = new StringAlign(8, StringAlign.JUST_LEFT);
                        taxAlign = new StringAlign(0, StringAlign.JUST_CENTER);
                        rateAlign = new StringAlign(9,StringAlign.JUST_RIGHT);
                        amountAlign = new StringAlign(9, StringAlign.JUST_RIGHT);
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
                            if(tableFormat == IndicatorStatus.YES){
                                price = GeneralMethods.formatNumber(mContext, GeneralMethods.getNetPrice(mContext, rate, discPer, taxPer, soItem.getSolTaxIncl(),kfCessPer,cessPer,addCessRate));
                                amt = GeneralMethods.formatNumber(mContext, soItem.getSolAmount());
                            }else{
                                price = GeneralMethods.formatNumber(mContext, GeneralMethods.getGrossPrice(mContext, rate, discPer, taxPer, soItem.getSolTaxIncl(),kfCessPer,cessPer,addCessRate));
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
                        if(tableFormat==IndicatorStatus.YES){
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
                        String paymentMode = saleOrder.getSaoMOP().equals(PaymentType.CASH)?""+"CASH" : saleOrder.getSaoMOP().equals(PaymentType.CREDIT)?""+"CREDIT" :"";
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
        });
    }

    /**
     * Printing runs on the print queue, so this method returns before anything reaches the printer
     * and gives the caller no result. posPtr, mContext and companySettingsMap must be ready before
     * this is called, because the job reads them when it starts.
     */
    public void printPurchase(final Purchase purchase) {

        printQueue.execute(new Runnable() {

            @Override
            public void run() {
                // All print settings are read from companySettingsMap when the job starts.
                // Anything written to the map later does not affect a job already running.
                Boolean printHeader = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_HEADER");
                String theme = SettingService.getDevicePrinterTheme();

                Boolean printCompanyLogo = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_LOGO");
                Boolean printCompanyName = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_NAME");
                Boolean printCompanyAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_ADDRESS");
                Boolean printCompanyContact = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_CONTACT");
                Boolean printCompanyEmail = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_EMAIL");
                Boolean printComapnyBankInfo = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_BANK_INFO");
                Boolean printCompanyGstin = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_GSTIN");
                Boolean printStoreName = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_NAME");
                Boolean printStoreAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_ADDRESS");
                Boolean printStoreContact = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_CONTACT");
                Boolean printStoreEmail = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_EMAIL");
                Boolean printStoreBankInfo = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_BANK_INFO");
                Boolean printStoreGstin = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_GSTIN");
                Boolean printPartyGstin = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_PARTY_GSTIN");
                Boolean printShippingAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_SHIPPING_ADDRESS");
                Integer noOfRows = companySettingService.getIntegerSettingsFromMap(companySettingsMap,"PRINT_NO_OF_MINIMUM_ROWS",0);
                Boolean printTaxDetails = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_TAX_DETAILS");
                Boolean printReceivedAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_RECEIVED_AMOUNT");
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
                Boolean enableKFCess = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"ENABLE_KF_CESS");
                Boolean enableCess = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"ENABLE_CESS");
                Boolean isComposition = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"ENABLE_COMPOSIT_SCHEME");
                String paperSize = companySettingService.getStringSettingsFromMap(companySettingsMap,"PRINT_PAPER_SIZE","A4");
                String fnareaName = companySettingService.getStringSettingsFromMap(companySettingsMap,"SET_PURCHASE_HEADER","PURCHASE");
                Boolean printGrossAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_GROSS_AMOUNT");
                Boolean printDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_DISCOUNT");
                Boolean printBillDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_BILL_DISCOUNT");
                Boolean printOtherExpense = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_OTHER_EXPENSE");
                Boolean printFreightCharge = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_FREIGHT_CHARGE");
                Boolean printRoundOff = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_ROUND_OFF");

                // The default column widths each add up to the 32-column line width. Item rows use
                // 5+5+6+8+8 = 32, the table header uses the same, and the total row uses 10+6+16 =
                // 32. Any width changed here or in the branches below must keep its row at the
                // line width, or the columns drift under the header.
                StringAlign sa32_1 = new StringAlign(32, StringAlign.JUST_CENTER);
                // The field keeps its value between calls, so it is reset to the 58 mm width here.
                // Without this, an earlier 80 mm or 110 mm job would leave 576 in place and a
                // later default-size logo would be printed at the wider width.
                nPrintWidth = 384;
                StringAlign sa32_0 = new StringAlign(32, StringAlign.JUST_LEFT);
                StringAlign sa24_1 = new StringAlign(24, StringAlign.JUST_CENTER);
                StringAlign sa32_2 = new StringAlign(32, StringAlign.JUST_RIGHT);
                StringAlign sa16_0 = new StringAlign(16, StringAlign.JUST_LEFT);
                StringAlign sa16_2 = new StringAlign(16, StringAlign.JUST_RIGHT);
                StringAlign saleTableNameHalf= new StringAlign(5, StringAlign.JUST_LEFT);
                StringAlign salesTableTaxHalf= new StringAlign(5, StringAlign.JUST_CENTER);
                StringAlign salesTableQtyHalf= new StringAlign(6, StringAlign.JUST_CENTER);
                StringAlign salesTableMRPHalf= new StringAlign(8, StringAlign.JUST_RIGHT);
                StringAlign salesTableAmountHalf= new StringAlign(8, StringAlign.JUST_RIGHT);
                StringAlign itemRateAlignHalf = new StringAlign(5, StringAlign.JUST_LEFT);
                StringAlign taxRateAlignHalf = new StringAlign(5, StringAlign.JUST_CENTER);
                StringAlign qtyAlignHalf = new StringAlign(6, StringAlign.JUST_CENTER);
                StringAlign mrpAlignHalf = new StringAlign(8, StringAlign.JUST_RIGHT);
                StringAlign amountAlignHalf = new StringAlign(8, StringAlign.JUST_RIGHT);
                StringAlign totalNameAlignHalf = new StringAlign(10, StringAlign.JUST_LEFT);
                StringAlign totalQtyAlignHalf = new StringAlign(6, StringAlign.JUST_CENTER);
                StringAlign totalAmountAlignHalf = new StringAlign(16, StringAlign.JUST_RIGHT);
                StringAlign rightAlignHalf = new StringAlign(16, StringAlign.JUST_LEFT);


                // 80 mm layout on a 48-column line: rows are 19+5+8+8+8 = 48 and the total row is
                // 27+5+16 = 48. The 110 mm branch below uses 64 columns: 26+8+10+10+10 = 64 and
                // 36+8+20 = 64. Both set a picture width of 576.
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
                    nPrintWidth = 576;
                    sa32_1 = new StringAlign(48, StringAlign.JUST_CENTER);
                    sa32_0 = new StringAlign(48, StringAlign.JUST_LEFT);
                    sa24_1 = new StringAlign(36, StringAlign.JUST_CENTER);
                    sa32_2 = new StringAlign(48, StringAlign.JUST_RIGHT);
                    sa16_0 = new StringAlign(24, StringAlign.JUST_LEFT);
                    sa16_2 = new StringAlign(24, StringAlign.JUST_RIGHT);
                    saleTableNameHalf= new StringAlign(19, StringAlign.JUST_LEFT);
                    salesTableTaxHalf= new StringAlign(5, StringAlign.JUST_CENTER);
                    salesTableQtyHalf= new StringAlign(8, StringAlign.JUST_CENTER);
                    salesTableMRPHalf= new StringAlign(8, StringAlign.JUST_RIGHT);
                    salesTableAmountHalf= new StringAlign(8, StringAlign.JUST_RIGHT);
                    itemRateAlignHalf = new StringAlign(19, StringAlign.JUST_LEFT);
                    taxRateAlignHalf = new StringAlign(5, StringAlign.JUST_CENTER);
                    qtyAlignHalf = new StringAlign(8, StringAlign.JUST_CENTER);
                    mrpAlignHalf = new StringAlign(8, StringAlign.JUST_RIGHT);
                    amountAlignHalf = new StringAlign(8, StringAlign.JUST_RIGHT);
                    totalNameAlignHalf = new StringAlign(27, StringAlign.JUST_LEFT);
                    totalQtyAlignHalf = new StringAlign(5, StringAlign.JUST_CENTER);
                    totalAmountAlignHalf = new StringAlign(16, StringAlign.JUST_RIGHT);
                    rightAlignHalf = new StringAlign(32, StringAlign.JUST_LEFT);
                    // Composition purchases print no tax column, so its width drops to 0 and the
                    // freed space goes to the item and money columns. At 80 mm that is
                    // 20+0+8+10+10 = 48.
                    if(isComposition){
                        saleTableNameHalf= new StringAlign(20, StringAlign.JUST_LEFT);
                        salesTableTaxHalf= new StringAlign(0, StringAlign.JUST_CENTER);
                        salesTableMRPHalf= new StringAlign(10, StringAlign.JUST_RIGHT);
                        salesTableAmountHalf= new StringAlign(10, StringAlign.JUST_RIGHT);
                        itemRateAlignHalf = new StringAlign(20, StringAlign.JUST_LEFT);
                        taxRateAlignHalf = new StringAlign(0, StringAlign.JUST_CENTER);
                        mrpAlignHalf = new StringAlign(10, StringAlign.JUST_RIGHT);
                        amountAlignHalf = new StringAlign(10, StringAlign.JUST_RIGHT);
                    }


                }else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                    nPrintWidth = 576;
                    sa32_1 = new StringAlign(64, StringAlign.JUST_CENTER);
                    sa32_0 = new StringAlign(64, StringAlign.JUST_LEFT);
                    sa24_1 = new StringAlign(56, StringAlign.JUST_CENTER);
                    sa32_2 = new StringAlign(64, StringAlign.JUST_RIGHT);
                    sa16_0 = new StringAlign(32, StringAlign.JUST_LEFT);
                    sa16_2 = new StringAlign(32, StringAlign.JUST_RIGHT);
                    saleTableNameHalf= new StringAlign(26, StringAlign.JUST_LEFT);
                    salesTableTaxHalf= new StringAlign(8, StringAlign.JUST_CENTER);
                    salesTableQtyHalf= new StringAlign(10, StringAlign.JUST_CENTER);
                    salesTableMRPHalf= new StringAlign(10, StringAlign.JUST_RIGHT);
                    salesTableAmountHalf= new StringAlign(10, StringAlign.JUST_RIGHT);
                    itemRateAlignHalf = new StringAlign(26, StringAlign.JUST_LEFT);
                    taxRateAlignHalf = new StringAlign(8, StringAlign.JUST_CENTER);
                    qtyAlignHalf = new StringAlign(10, StringAlign.JUST_CENTER);
                    mrpAlignHalf = new StringAlign(10, StringAlign.JUST_RIGHT);
                    amountAlignHalf = new StringAlign(10, StringAlign.JUST_RIGHT);
                    totalNameAlignHalf = new StringAlign(36, StringAlign.JUST_LEFT);
                    totalQtyAlignHalf = new StringAlign(8, StringAlign.JUST_CENTER);
                    totalAmountAlignHalf = new StringAlign(20, StringAlign.JUST_RIGHT);
                    rightAlignHalf = new StringAlign(20, StringAlign.JUST_LEFT);
                    // At 110 mm the composition layout is 34+10+10+10 = 64 columns, counting the
                    // unchanged quantity width of 10.
                    if(isComposition){
                        saleTableNameHalf= new StringAlign(34, StringAlign.JUST_LEFT);
                        salesTableTaxHalf= new StringAlign(0, StringAlign.JUST_CENTER);
                        salesTableMRPHalf= new StringAlign(10, StringAlign.JUST_RIGHT);
                        salesTableAmountHalf= new StringAlign(10, StringAlign.JUST_RIGHT);
                        itemRateAlignHalf = new StringAlign(34, StringAlign.JUST_LEFT);
                        taxRateAlignHalf = new StringAlign(0, StringAlign.JUST_CENTER);
                        mrpAlignHalf = new StringAlign(10, StringAlign.JUST_RIGHT);
                        amountAlignHalf = new StringAlign(10, StringAlign.JUST_RIGHT);
                    }

                }else if(isComposition){
                    saleTableNameHalf= new StringAlign(8, StringAlign.JUST_LEFT);
                    salesTableTaxHalf= new StringAlign(0, StringAlign.JUST_CENTER);
                    salesTableMRPHalf= new StringAlign(9, StringAlign.JUST_RIGHT);
                    salesTableAmountHalf= new StringAlign(9, StringAlign.JUST_RIGHT);
                    itemRateAlignHalf = new StringAlign(8, StringAlign.JUST_LEFT);
                    taxRateAlignHalf = new StringAlign(0, StringAlign.JUST_CENTER);
                    mrpAlignHalf = new StringAlign(9, StringAlign.JUST_RIGHT);
                    amountAlignHalf = new StringAlign(9, StringAlign.JUST_RIGHT);
                }

                // These defaults apply when no device, store or company record is found. A found
                // company replaces both values.
                TaxType taxType =TaxType.GST;
                LocationType companyLocationType = LocationType.STATE;
                // Every text line ends with a CR LF pair taken from this string.
                String FormFeedString = "\r\n";

                Vendor vendor=null;

                AccountLedger accountLedger = null;
                Double partyBalance = 0.0;

                // The vendor and ledger lookups run only for a non-empty vendor uid. Without a
                // ledger record the printed party balance stays 0.0.
                if(purchase.getPurVendorUid() != null && !purchase.getPurVendorUid().isEmpty()){
                    vendor = vendorService.findByUid(purchase.getPurVendorUid());
                    accountLedger = accountLedgerService.findPartyWithBalance(purchase.getPurVendorUid());
                    partyBalance = accountLedger != null ? accountLedger.getBalance() : partyBalance;
                }

                // Header data comes from the chain device id → store → company. If any link is
                // missing, the fields after it stay null, or empty for the name and labels, and
                // the null and empty checks below skip their lines.
                DeviceInfo deviceInfo=deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                String storeGSTNumber=null,storeName=null,storePinCode=null,storeAddressLine1=null,storeAddressLine2=null,storeEmail=null,storePhone=null,storeBankName=null,
                        storeBankAccNo=null,storeBankIFSC=null,storeCity=null,storeState=null;


                String companyName ="";
                String taxLabel = "";
                String regText = "";
                String companyLogo=null,companyGSTNumber=null,companyPinCode=null,companyAddressLine1=null,companyAddressLine2=null,companyEmail=null,
                        companyPhone=null,companyBankName=null,companyBankAccNo=null,companyBankIFSC=null,companyCity=null,companyState=null;

                if(deviceInfo!=null){
                    Store store;
                    store= storeService.findByUid(deviceInfo.getStoreUid());
                    if(store!=null) {
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if (company != null) {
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
                            companyBankName = company.getBankName()!=null?company.getBankName():companyBankName;
                            companyBankAccNo = company.getBankAccNo()!=null?company.getBankAccNo():companyBankAccNo;
                            companyBankIFSC = company.getBankIFSC()!=null?company.getBankIFSC():companyBankIFSC;
                            regText = company.getTaxRegLabel() == null ? "" : company.getTaxRegLabel();
                            taxLabel = company.getTaxLabel()== null ? "" : company.getTaxLabel();
                            taxType = company.getCompanyTaxType();
                            companyLocationType = company.getCompanyLocationType();
                        }
                        storeName = store.getName();
                        storeAddressLine1 = store.getAddressLine1();
                        storeAddressLine2 = store.getAddressLine2();
                        storePhone = store.getPhone();
                        storeEmail = store.getEmail();
                        storeGSTNumber = store.getStoreGSTNumber();
                        storePinCode = store.getPinCode();
                        storeCity= store.getCity();
                        storeState= store.getState();
                        storeBankName = store.getBankName()!=null?store.getBankName():storeBankName;
                        storeBankAccNo = store.getBankAccNo()!=null?store.getBankAccNo():storeBankAccNo;
                        storeBankIFSC = store.getBankIFSC()!=null?store.getBankIFSC():storeBankIFSC;
                    }
                }

                try {
                    // Separator line built from the full-width aligner, so its length follows the
                    // paper size chosen above.
                    String dashes = sa32_1.format("", "-");

                    // Each loop pass prints one full copy, including logo, header, items and
                    // totals, and ends with its own cut. A count of 0 prints nothing, but the
                    // drawer kick after the loop still runs.
                    Integer numberOfPrints = SettingService.getNoOfPrint();
                    // The value 1 selects the net-price table. This choice decides both the
                    // per-line rate and the grand total shown below.
                    Integer isInclusive = SettingService.isItemTableInclusive();

                    for(int i = 0;i<numberOfPrints;i++){

                        if(companyLogo!=null && !companyLogo.isEmpty() && printCompanyLogo){
                            String encodedImage = companyLogo;
                            // Everything up to the first comma is dropped, so a data-URI prefix
                            // such as "data:image/png;base64," is removed before decoding. With no
                            // comma, indexOf returns -1 and substring(0) keeps the whole string.
                            byte[] decodedString = Base64.decode(encodedImage.substring(encodedImage.indexOf(",") + 1), Base64.DEFAULT);
                            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                            posPtr.POS_PrintPicture(decodedByte, nPrintWidth, 1, nCompressMethod);
                        }

                        String str;
                        //headerString
                        if(companyName != null && !companyName.isEmpty() && printCompanyName){
                            str = companyName+FormFeedString;
                            posPtr.POS_TextOut(str, 0, 0, 0,0,0,0);
                        }
                        if(storeName != null && !storeName.isEmpty() && printStoreName){
                            str = storeName+FormFeedString;
                            posPtr.POS_TextOut(str, 0, 0, 0,0,0,0);
                        }
                        // The company address wins. Store address lines print only when the
                        // company address flag is off. Contact, email and GSTIN below follow the
                        // same company-first rule.
                        if(printCompanyAddress) {
                            if (companyAddressLine1 != null && !companyAddressLine1.isEmpty()) {
                                str = companyAddressLine1 + FormFeedString;
                                posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                            }
                            if (companyAddressLine2 != null && !companyAddressLine2.isEmpty()) {
                                str = companyAddressLine2 + FormFeedString;
                                posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                            }
                            if (companyCity != null && !companyCity.isEmpty()) {
                                str = companyCity + FormFeedString;
                                posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                            }
                            if (companyState != null && !companyState.isEmpty()) {
                                str = companyState + FormFeedString;
                                posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                            }
                            if (companyPinCode != null && !companyPinCode.isEmpty()) {
                                str = companyPinCode + FormFeedString;
                                posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                            }

                        }else if(printStoreAddress) {
                            if(storeAddressLine1 != null && !storeAddressLine1.isEmpty()) {
                                str = storeAddressLine1 +FormFeedString;
                                posPtr.POS_TextOut(str, 0, 0, 0,0,0,0);
                            }
                            if(storeAddressLine2 != null && !storeAddressLine2.isEmpty()) {
                                str = storeAddressLine2 +FormFeedString;
                                posPtr.POS_TextOut(str, 0, 0, 0,0,0,0);
                            }
                            if(storeCity != null && !storeCity.isEmpty()) {
                                str = storeCity +FormFeedString;
                                posPtr.POS_TextOut(str, 0, 0, 0,0,0,0);
                            }
                            if(storeState != null && !storeState.isEmpty()) {
                                str = storeState +FormFeedString;
                                posPtr.POS_TextOut(str, 0, 0, 0,0,0,0);
                            }
                            if(storePinCode != null && !storePinCode.isEmpty()) {
                                str = storePinCode +FormFeedString;
                                posPtr.POS_TextOut(str, 0, 0, 0,0,0,0);
                            }
                        }

                        if(printCompanyContact) {
                            if(companyPhone != null && !companyPhone.isEmpty()){
                                str = companyPhone+FormFeedString;
                                posPtr.POS_TextOut(str, 0, 0, 0,0,0,0);
                            }
                        }else if(printStoreContact) {
                            if(storePhone != null && !storePhone.isEmpty()) {
                                str = storePhone +FormFeedString;
                                posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                            }
                        }

                        if(printCompanyEmail) {
                            if(companyEmail != null && !companyEmail.isEmpty()){
                                str = companyEmail+FormFeedString;
                                posPtr.POS_TextOut(str, 0, 0, 0,0,0,0);
                            }
                        }else if(printStoreEmail) {
                            if(storeEmail != null && !storeEmail.isEmpty()){
                                str = storeEmail+FormFeedString;
                                posPtr.POS_TextOut(str, 0, 0, 0,0,0,0);
                            }
                        }

                        // Stays empty when neither GSTIN flag is on, and then no tax registration
                        // line is printed. GST_GLOBAL uses the company's registration label in
                        // place of "GSTIN".
                        String taxTypeInfo="";
                        if(taxType.equals(TaxType.GST)){
                            if(printCompanyGstin) {
                                taxTypeInfo = "GSTIN : " + (companyGSTNumber==null ? "" : companyGSTNumber);
                            }else if(printStoreGstin) {
                                taxTypeInfo = "GSTIN : " + (storeGSTNumber == null ? "" : storeGSTNumber);
                            }
                        }else if(taxType.equals(TaxType.GST_GLOBAL)){
                            if(printCompanyGstin) {
                                taxTypeInfo = regText + " : " + (companyGSTNumber==null ? "" : companyGSTNumber);
                            }else if(printStoreGstin) {
                                taxTypeInfo = regText + " : " + (storeGSTNumber == null ? "" : storeGSTNumber);
                            }
                        }else{
                            if(printCompanyGstin) {
                                taxTypeInfo = "TRN : " + (companyGSTNumber==null ? "" : companyGSTNumber);
                            }else if(printStoreGstin) {
                                taxTypeInfo = "TRN : " + (storeGSTNumber == null ? "" : storeGSTNumber);

                            }
                        }
                        if(taxTypeInfo!=null && !taxTypeInfo.isEmpty()){
                            str = taxTypeInfo+FormFeedString;
                            posPtr.POS_TextOut(str, 0, 0, 0,0,0,0);
                        }

                        // Heading from SET_PURCHASE_HEADER, which defaults to "PURCHASE".
                        str = fnareaName + FormFeedString;
                        posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);

                        // Invoice number in the left half and date in the right half. The stored
                        // "yyyy-MM-dd'T'HH:mm:ss" value is shown as dd-MM-yyyy, and the time
                        // follows on its own line in 12-hour form.
                        String bill_no_date_line = sa16_0.format("Inv.No:"+(purchase.getPurNumber()==null?"":purchase.getPurNumber()),null)
                                +sa16_2.format("Date:"+GeneralMethods.convertDateFormat(purchase.getPurDate(),"yyyy-MM-dd'T'HH:mm:ss","dd-MM-yyyy"),null);
                        str = bill_no_date_line + FormFeedString;
                        posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);

                        String time_line = sa32_2.format(GeneralMethods.convertDateFormat(purchase.getPurDate(),"yyyy-MM-dd'T'HH:mm:ss","hh:mm aa"),null);
                        str = time_line + FormFeedString;
                        posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);

                        String namelineText;
                        String addressLineText="";
                        String phoneLineText="";
                        String taxLineText="";

                        if (vendor != null) {
                            namelineText = "Vendor: " + vendor.getVenName();
                            // Each address part that is present is followed by ", ". When the pin
                            // code is missing, a single space is appended instead. So whenever a
                            // vendor record exists this line is non-empty and is always printed,
                            // even if every part is blank.
                            addressLineText = addressLineText + ((vendor.getVenAddressLine1() != null && !vendor.getVenAddressLine1().isEmpty()) ? vendor.getVenAddressLine1() + ", " : "");
                            addressLineText = addressLineText + ((vendor.getVenAddressLine2() != null && !vendor.getVenAddressLine2().isEmpty()) ? vendor.getVenAddressLine2() + ", " : "");
                            addressLineText = addressLineText + ((vendor.getVenCity() != null && !vendor.getVenCity().isEmpty()) ? vendor.getVenCity() + ", " : "");
                            addressLineText = addressLineText + ((vendor.getVenPinCode() != null && !vendor.getVenPinCode().isEmpty()) ? vendor.getVenPinCode() + ", " : " ");
                            // With a vendor record this is at least "Ph: ", so the phone line is
                            // printed even when no phone number is stored.
                            phoneLineText = "Ph: " + ((vendor.getVenPhone() != null && !vendor.getVenPhone().isEmpty()) ? vendor.getVenPhone() : "");
                            // The prefix follows the tax type: "GSTIN: " for GST, the company's
                            // registration label for GST_GLOBAL, and "TRN : " otherwise. Because a
                            // prefix is always present, whether the line prints depends only on
                            // printPartyGstin.
                            taxLineText = (taxType.equals(TaxType.GST) ? "GSTIN: " : taxType.equals(TaxType.GST_GLOBAL)?regText+" : ":"TRN : ") + ((vendor.getVenTaxRegNo() != null && !vendor.getVenTaxRegNo().isEmpty()) ? vendor.getVenTaxRegNo() : "");
                        }else {
                            // Without a stored vendor, only the name typed on the purchase is
                            // shown. The address, phone and tax lines stay empty and are skipped.
                            namelineText = "Vendor: "+((purchase.getPurVendorName()!=null && !purchase.getPurVendorName().isEmpty()) ? purchase.getPurVendorName() : "");
                        }

                        String customerNameLine =sa32_0.format(namelineText, null);
                        str = customerNameLine + FormFeedString;
                        posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);

                        if(addressLineText!=null && !addressLineText.isEmpty()) {
                            String addressLine= sa32_0.format(addressLineText, null);
                            str = addressLine + FormFeedString;
                            posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                        }

                        if(phoneLineText!=null && !phoneLineText.isEmpty()) {
                            String mobileLine = sa32_0.format(phoneLineText, null);
                            str = mobileLine + FormFeedString;
                            posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                        }

                        if(taxLineText!=null && !taxLineText.isEmpty() && printPartyGstin) {
                            String gstLine = sa32_0.format(taxLineText, null);
                            str = gstLine + FormFeedString;
                            posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                        }

                        str = dashes + FormFeedString;
                        posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);

                        Double totalQty = 0.0D;

                        // Tax column heading: "GST", the company's tax label for GST_GLOBAL, or
                        // "VAT" for any other tax type.
                        String salesTableTax_1="TAX";
                        if(taxType.equals(TaxType.GST)){
                            salesTableTax_1="GST";
                        }else if(taxType.equals(TaxType.GST_GLOBAL)){
                            salesTableTax_1=taxLabel;
                        }else{
                            salesTableTax_1="VAT";
                        }

                        String saleTableHeader;
                        // The composition header leaves out the tax column entirely, in step with
                        // the zero-width tax aligners set above.
                        if(isComposition){
                            saleTableHeader=saleTableNameHalf.format("ITEM",null)+salesTableQtyHalf.format("QTY",null)+salesTableMRPHalf.format("PRICE",null)+salesTableAmountHalf.format("AMOUNT",null);
                        }else{
                            saleTableHeader=saleTableNameHalf.format("ITEM",null)+salesTableTaxHalf.format(salesTableTax_1,null)+salesTableQtyHalf.format("QTY",null)+salesTableMRPHalf.format("PRICE",null)+salesTableAmountHalf.format("AMOUNT",null);
                        }
                        str = saleTableHeader + FormFeedString;
                        posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                        str = dashes + FormFeedString;
                        posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);

                        // net amount per tax percentage, used for the tax breakdown
                        HashMap<Double,Double> taxGroups = new HashMap<>();

                        for (PurchaseLineItem purchaseLineItem: purchase.getPurchaseLineItems())
                        {
                            Product product = productService.findByUid(purchaseLineItem.getPulItemUid());
                            Double price = purchaseLineItem.getPulRate() == null ? 0.0: purchaseLineItem.getPulRate();
                            Double discount = purchaseLineItem.getPulDiscountPer() == null ? 0.0: purchaseLineItem.getPulDiscountPer();

                            Double taxPercent = purchaseLineItem.getPulTaxPer() == null ? 0.0: purchaseLineItem.getPulTaxPer();
                            Double kfCessPercent = purchaseLineItem.getPulKFCessPer() == null ? 0.0: purchaseLineItem.getPulKFCessPer();
                            Double cessPercent = purchaseLineItem.getPulCessPer() == null ? 0.0: purchaseLineItem.getPulCessPer();
                            Double addCessRate = purchaseLineItem.getPulAddCessRate() == null ? 0.0: purchaseLineItem.getPulAddCessRate();

                            Double taxGroupAmount = 0.0;
                            // Grouping uses the Double tax percent as the key, so 5.0 and 5.00
                            // fall into one group. A line with no tax percent is added to the 0.0
                            // group, and a missing net amount adds 0.0.
                            if(taxGroups.containsKey(taxPercent)) {
                                taxGroupAmount = taxGroups.get(taxPercent);
                            }

                            taxGroups.put(taxPercent,taxGroupAmount+(purchaseLineItem.getPulNetAmount() == null ? 0.0: purchaseLineItem.getPulNetAmount()));

                            totalQty += purchaseLineItem.getPulQty();
                            Double allTaxPercent=taxPercent+kfCessPercent+cessPercent;
                            Double allTaxAmount = 0.0;
                            String purIndentNameText,purRateText,purAmountText,itemNameText;
                            // When the item table is inclusive (setting value 1), the rate column
                            // shows the net price from getNetPrice. Any other value shows the
                            // gross price from getGrossPrice. The amount column is getPulAmount in
                            // both cases.
                            if(isInclusive==IndicatorStatus.YES) {
                                Double netPriceAmount = GeneralMethods.getNetPrice(mContext, price, discount, taxPercent, purchaseLineItem.getPulTaxIncl(), kfCessPercent, cessPercent,addCessRate);
                                purRateText = GeneralMethods.formatNumber(mContext,netPriceAmount);
                                purAmountText = GeneralMethods.formatNumber(mContext, purchaseLineItem.getPulAmount());
                            }else{
                                Double grossPriceAmount = GeneralMethods.getGrossPrice(mContext, price, discount, taxPercent, purchaseLineItem.getPulTaxIncl(), kfCessPercent,cessPercent, addCessRate);
                                purRateText = GeneralMethods.formatNumber(mContext, grossPriceAmount);
                                purAmountText = GeneralMethods.formatNumber(mContext, purchaseLineItem.getPulAmount());
                            }

                            if(isComposition){
                                // A blank cell as wide as the item column. The item name goes on
                                // its own full-width line above, so this blank pushes quantity,
                                // price and amount under their header columns.
                                purIndentNameText=itemRateAlignHalf.format("",null);
                                itemNameText= purchaseLineItem.getPulItemName();

                                String purItemNameText = sa32_0.format(itemNameText,null);
                                String purItemQtyText = qtyAlignHalf.format(purchaseLineItem.getPulQty().toString(),null);

                                String purTableCode3Text = purIndentNameText+purItemQtyText+mrpAlignHalf.format(purRateText,null)+amountAlignHalf.format(purAmountText,null);

                                str = purItemNameText + FormFeedString;
                                posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                                if(printRegionalName){
                                    if(product.getRegionalName()!=null && !product.getRegionalName().isEmpty()){
                                        str = sa32_0.format(product.getRegionalName(),null) + FormFeedString;
                                        posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                                    }
                                }
                                if(printItemCode){
                                    if(product.getCode()!=null && !product.getCode().isEmpty()){
                                        str = sa32_0.format("Code: "+product.getCode(),null) + FormFeedString;
                                        posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                                    }
                                }
                                if(printHsnCode){
                                    if(product.getHsnCode()!=null && !product.getHsnCode().isEmpty()){
                                        str = sa32_0.format("HSN: "+product.getHsnCode(),null) + FormFeedString;
                                        posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                                    }
                                }


                                str = purTableCode3Text + FormFeedString;
                                posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                            }else{
                                purIndentNameText=itemRateAlignHalf.format("",null);
                                itemNameText = purchaseLineItem.getPulItemName();

                                String purItemNameText = sa32_0.format(itemNameText,null);

                                String taxRateText = purchaseLineItem.getPulTaxPer().toString()+"%";
                                // The tax cell uses taxRateAlignHalf, while the header uses
                                // salesTableTaxHalf. The quantity cell uses salesTableQtyHalf,
                                // while the composition rows use qtyAlignHalf. Each pair is given
                                // the same width in every branch, and that is what keeps the row
                                // aligned with the header.
                                String purItemQtyText = purIndentNameText+taxRateAlignHalf.format(taxRateText,null)+salesTableQtyHalf.format(purchaseLineItem.getPulQty().toString(),null);

                                // The amount cell is padded with the MRP aligner, not the amount
                                // aligner. It still lines up under the AMOUNT header only because
                                // both aligners have the same width in every branch (8/8, 10/10 or
                                // 9/9). Keep them equal if either changes.
                                String purTableCode3Text = purItemQtyText+salesTableMRPHalf.format(purRateText,null)+salesTableMRPHalf.format(purAmountText,null);

                                str = purItemNameText + FormFeedString;
                                posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                                if(printRegionalName){
                                    if(product.getRegionalName()!=null && !product.getRegionalName().isEmpty()){
                                        str = sa32_0.format(product.getRegionalName(),null) + FormFeedString;
                                        posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                                    }
                                }
                                if(printItemCode){
                                    if(product.getCode()!=null && !product.getCode().isEmpty()){
                                        str = sa32_0.format("Code: "+product.getCode(),null) + FormFeedString;
                                        posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                                    }
                                }
                                if(printHsnCode){
                                    if(product.getHsnCode()!=null && !product.getHsnCode().isEmpty()){
                                        str = sa32_0.format("HSN: "+product.getHsnCode(),null) + FormFeedString;
                                        posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                                    }
                                }


                                str = purTableCode3Text + FormFeedString;
                                posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                            }


                        }

                        str = dashes + FormFeedString;
                        posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);

                        String totalAmountText;
                        // Matches the rate column choice above: the inclusive table totals to
                        // purAmount, and any other setting totals to purNetAmount.
                        if(isInclusive==IndicatorStatus.YES){
                            totalAmountText = GeneralMethods.formatNumber(mContext, purchase.getPurAmount());
                        }else{
                            totalAmountText = GeneralMethods.formatNumber(mContext, purchase.getPurNetAmount());
                        }

                        String content665;
                        content665 = totalNameAlignHalf.format("Total", null)+
                                totalQtyAlignHalf.format(GeneralMethods.formatNumber(mContext, totalQty),null)+
                                totalAmountAlignHalf.format(totalAmountText,null);
                        str = content665 + FormFeedString;
                        posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);

                        str = dashes + FormFeedString;
                        posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);

                        // Composition purchases never get a tax breakdown or the separator after
                        // it. For other purchases the separator is printed even when the breakdown
                        // is switched off.
                        if(!isComposition){
                            if(printTaxDetails) {
                                String taxHeader=" ";
                                taxHeader=taxHeader+salesTableMRPHalf.format("Gross", null);
                                taxHeader=taxHeader+salesTableAmountHalf.format("Tax", null);
                                str = taxHeader + FormFeedString;
                                posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                                // HashMap iteration order is unspecified, so tax groups may print
                                // in a different order from one receipt to the next.
                                Iterator it = taxGroups.entrySet().iterator();
                                while (it.hasNext()) {
                                    Map.Entry pair = (Map.Entry)it.next();
                                    // Keys and values are rebuilt from their string form because
                                    // the raw Map.Entry gives only Object. Each key is the line's
                                    // tax percent, and each value is the summed net amount.
                                    Double taxPer = Double.valueOf(pair.getKey().toString());
                                    Double taxableBasicAmount = Double.valueOf(pair.getValue().toString());

                                    if(taxType.equals(TaxType.GST)){
                                        Double CGSTPer = taxPer / 2;
                                        Double SGSTPer = taxPer / 2;
                                        Double taxableCGSTAmount = taxableBasicAmount * (CGSTPer / 100);
                                        Double taxableSGSTAmount = taxableBasicAmount * (SGSTPer / 100);
                                        String taxTypeLine1;
                                        String taxTypeLine2;
                                        // CGST is always printed. The second half is labelled SGST
                                        // only for a STATE company location; any other location
                                        // type gets UTGST.
                                        if(companyLocationType.equals(LocationType.STATE)){
                                            taxTypeLine1 ="CGST@"+CGSTPer.toString()+"%";
                                            taxTypeLine2 ="SGST@"+SGSTPer.toString()+"%";
                                        }else{
                                            taxTypeLine1 ="CGST@"+CGSTPer.toString()+"%";
                                            taxTypeLine2 ="UTGST@"+SGSTPer.toString()+"%";
                                        }
                                        String content_tax1;
                                        String content_tax2 ;
                                        content_tax1 = taxTypeLine1 +" "+
                                                salesTableAmountHalf.format(GeneralMethods.formatNumber(mContext, taxableBasicAmount), null)+
                                                salesTableAmountHalf.format(GeneralMethods.formatNumber(mContext, taxableCGSTAmount), null);
                                        str = content_tax1 + FormFeedString;
                                        posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);

                                        content_tax2 = taxTypeLine2 + " "+
                                                salesTableAmountHalf.format(GeneralMethods.formatNumber(mContext, taxableBasicAmount), null)+
                                                salesTableAmountHalf.format(GeneralMethods.formatNumber(mContext, taxableSGSTAmount), null);
                                        str = content_tax2 + FormFeedString;
                                        posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                                    }else if(taxType.equals(TaxType.GST_GLOBAL)){
                                        // GST_GLOBAL shows one line per tax percent, labelled with
                                        // the company's tax label and carrying the full percent
                                        // rather than a split.
                                        Double taxableGSTAmount = taxableBasicAmount * (taxPer / 100);
                                        String taxTypeLine = taxLabel+ "@" + taxPer + "%";
                                        String content_tax_gst;
                                        content_tax_gst = taxTypeLine+ " " +
                                                salesTableAmountHalf.format(GeneralMethods.formatNumber(mContext, taxableBasicAmount), null) +
                                                salesTableAmountHalf.format(GeneralMethods.formatNumber(mContext, taxableGSTAmount), null);
                                        str = content_tax_gst + FormFeedString;
                                        posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                                    }else{
                                        Double taxableVATAmount = taxableBasicAmount * (taxPer / 100);
                                        String taxTypeLine = "VAT@" + taxPer + "%";
                                        String content_tax_vat;
                                        content_tax_vat = taxTypeLine+ " " +
                                                salesTableAmountHalf.format(GeneralMethods.formatNumber(mContext, taxableBasicAmount), null) +
                                                salesTableAmountHalf.format(GeneralMethods.formatNumber(mContext, taxableVATAmount), null);
                                        str = content_tax_vat + FormFeedString;
                                        posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                                    }
                                }
                            }
                            str = dashes + FormFeedString;
                            posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                        }



                        // The composition summary lists only discounts, charges, round-off and the
                        // bill amount, with no tax or cess lines.
                        if(isComposition){
                            if(printDiscount) {
                                String grossLineText = sa32_2.format("Discount: " + GeneralMethods.formatNumber(mContext, purchase.getPurDiscount()==null?0:purchase.getPurDiscount()), null);
                                str = grossLineText + FormFeedString;
                                posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                            }

                            if(printBillDiscount) {
                                String grossLineText = sa32_2.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, purchase.getPurBillDiscount()), null);
                                str = grossLineText + FormFeedString;
                                posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                            }

                            if(printOtherExpense) {
                                String otherExpenseLineText = sa32_2.format("Other Expense: " + GeneralMethods.formatNumber(mContext, purchase.getPurOtherExpense()), null);
                                str = otherExpenseLineText + FormFeedString;
                                posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                            }

                            if(printFreightCharge) {
                                String freightLineText = sa32_2.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, purchase.getPurFreightCharge()), null);
                                str = freightLineText + FormFeedString;
                                posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                            }

                            if(printRoundOff) {
                                String roundOffLineText = sa32_2.format("Round Off : " + GeneralMethods.formatNumber(mContext, purchase.getPurRoundOff()), null);
                                str = roundOffLineText + FormFeedString;
                                posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                            }

                            String totalAmountLineText = sa32_2.format("Bill Amount : "+GeneralMethods.formatNumber(mContext, purchase.getPurTotalAmount()),null);
                            str = totalAmountLineText + FormFeedString;
                            posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                        }else {
                            // GST and GST_GLOBAL share one summary: discount, cess lines when
                            // enabled, bill-level adjustments, then the bill amount.
                            if(taxType.equals(TaxType.GST) || taxType.equals(TaxType.GST_GLOBAL)){
                                if(printDiscount) {
                                    String grossLineText = sa32_2.format("Discount: " + GeneralMethods.formatNumber(mContext, (purchase.getPurDiscount() == null ? 0 : purchase.getPurDiscount())), null);
                                    str = grossLineText + FormFeedString;
                                    posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                                }
                                if(enableKFCess) {
                                    String totalKFCessText = sa32_2.format("KFCess: " + GeneralMethods.formatNumber(mContext, purchase.getPurKFCessAmount() == null ? 0 : purchase.getPurKFCessAmount()), null);
                                    str = totalKFCessText + FormFeedString;
                                    posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                                }
                                // One flag controls both the cess amount and the additional cess
                                // amount; both lines are printed together.
                                if(enableCess) {
                                    String totalCessText = sa32_2.format("Cess Amt: " + GeneralMethods.formatNumber(mContext, purchase.getPurCessAmount() == null ? 0 : purchase.getPurCessAmount()), null);
                                    str = totalCessText + FormFeedString;
                                    posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);

                                    String totalAddCessText = sa32_2.format("Add Cess: " + GeneralMethods.formatNumber(mContext, purchase.getPurAddCessAmount() == null ? 0 : purchase.getPurAddCessAmount()), null);
                                    str = totalAddCessText + FormFeedString;
                                    posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                                }
                                if(printBillDiscount) {
                                    String grossLineText = sa32_2.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, purchase.getPurBillDiscount()), null);
                                    str = grossLineText + FormFeedString;
                                    posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                                }
                                if(printOtherExpense) {
                                    String otherExpenseLineText = sa32_2.format("Other Expense: " + GeneralMethods.formatNumber(mContext, purchase.getPurOtherExpense()), null);
                                    str = otherExpenseLineText + FormFeedString;
                                    posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                                }
                                if(printFreightCharge) {
                                    String freightLineText = sa32_2.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, purchase.getPurFreightCharge()), null);
                                    str = freightLineText + FormFeedString;
                                    posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                                }
                                if(printRoundOff) {
                                    String roundOffLineText = sa32_2.format("Round Off : " + GeneralMethods.formatNumber(mContext, purchase.getPurRoundOff()), null);
                                    str = roundOffLineText + FormFeedString;
                                    posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                                }
                                String totalAmountLineText = sa32_2.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, purchase.getPurTotalAmount()), null);
                                str = totalAmountLineText + FormFeedString;
                                posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                            }else if(taxType.equals(TaxType.VAT)) {
                                if(printGrossAmount) {
                                    String grossLineText = sa32_2.format("Gross Amount: " + GeneralMethods.formatNumber(mContext, purchase.getPurGrossAmount()), null);
                                    str = grossLineText + FormFeedString;
                                    posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                                }
                                if(printDiscount) {
                                    String discountLineText = sa32_2.format("Discount: " + GeneralMethods.formatNumber(mContext, (purchase.getPurDiscount() == null ? 0 : purchase.getPurDiscount())), null);
                                    str = discountLineText + FormFeedString;
                                    posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                                }
                                String taxableAmountLineText = sa32_2.format("Total Before VAT : " + GeneralMethods.formatNumber(mContext, purchase.getPurNetAmount()), null);
                                str = taxableAmountLineText + FormFeedString;
                                posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);

                                String totalVATLineText = sa32_2.format("VAT Amount : " + GeneralMethods.formatNumber(mContext, purchase.getPurTaxAmount()), null);
                                str = totalVATLineText + FormFeedString;
                                posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);

                                if(enableKFCess) {
                                    String totalKFCessText = sa32_2.format("KFCess: " + GeneralMethods.formatNumber(mContext, purchase.getPurKFCessAmount() == null ? 0 : purchase.getPurKFCessAmount()), null);
                                    str = totalKFCessText + FormFeedString;
                                    posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                                }
                                if(enableCess) {
                                    String totalCessText = sa32_2.format("Cess Amt: " + GeneralMethods.formatNumber(mContext, purchase.getPurCessAmount() == null ? 0 : purchase.getPurCessAmount()), null);
                                    str = totalCessText + FormFeedString;
                                    posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);

                                    String totalAddCessText = sa32_2.format("Add Cess: " + GeneralMethods.formatNumber(mContext, purchase.getPurAddCessAmount() == null ? 0 : purchase.getPurAddCessAmount()), null);
                                    str = totalAddCessText + FormFeedString;
                                    posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                                }
                                String grossAmountLineText = sa32_2.format("VAT Inclusive Amount : " + GeneralMethods.formatNumber(mContext, purchase.getPurAmount()), null);
                                str = grossAmountLineText + FormFeedString;
                                posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);

                                if(printBillDiscount) {
                                    String grossLineText = sa32_2.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, purchase.getPurBillDiscount()), null);
                                    str = grossLineText + FormFeedString;
                                    posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                                }
                                if(printOtherExpense) {
                                    String otherExpenseLineText = sa32_2.format("Other Expense: " + GeneralMethods.formatNumber(mContext, purchase.getPurOtherExpense()), null);
                                    str = otherExpenseLineText + FormFeedString;
                                    posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                                }
                                if(printFreightCharge) {
                                    String freightLineText = sa32_2.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, purchase.getPurFreightCharge()), null);
                                    str = freightLineText + FormFeedString;
                                    posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                                }
                                if(printRoundOff) {
                                    String roundOffLineText = sa32_2.format("Round Off : " + GeneralMethods.formatNumber(mContext, purchase.getPurRoundOff()), null);
                                    str = roundOffLineText + FormFeedString;
                                    posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                                }
                                String totalAmountLineText = sa32_2.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, purchase.getPurTotalAmount()), null);
                                str = totalAmountLineText + FormFeedString;
                                posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                            }else {
                                if(printDiscount) {
                                    String grossLineText = sa32_2.format("Discount: " + GeneralMethods.formatNumber(mContext, (purchase.getPurDiscount() == null ? 0 : purchase.getPurDiscount())), null);
                                    str = grossLineText + FormFeedString;
                                    posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                                }
                                if(enableKFCess) {
                                    String totalKFCessText = sa32_2.format("KFCess: " + GeneralMethods.formatNumber(mContext, purchase.getPurKFCessAmount() == null ? 0 : purchase.getPurKFCessAmount()), null);
                                    str = totalKFCessText + FormFeedString;
                                    posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                                }
                                if(enableCess) {
                                    String totalCessText = sa32_2.format("Cess Amt: " + GeneralMethods.formatNumber(mContext, purchase.getPurCessAmount() == null ? 0 : purchase.getPurCessAmount()), null);
                                    str = totalCessText + FormFeedString;
                                    posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);

                                    String totalAddCessText = sa32_2.format("Add Cess: " + GeneralMethods.formatNumber(mContext, purchase.getPurAddCessAmount() == null ? 0 : purchase.getPurAddCessAmount()), null);
                                    str = totalAddCessText + FormFeedString;
                                    posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                                }
                                if(printBillDiscount) {
                                    String grossLineText = sa32_2.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, purchase.getPurBillDiscount()), null);
                                    str = grossLineText + FormFeedString;
                                    posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                                }
                                if(printOtherExpense) {
                                    String otherExpenseLineText = sa32_2.format("Other Expense: " + GeneralMethods.formatNumber(mContext, purchase.getPurOtherExpense()), null);
                                    str = otherExpenseLineText + FormFeedString;
                                    posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                                }
                                if(printFreightCharge) {
                                    String freightLineText = sa32_2.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, purchase.getPurFreightCharge()), null);
                                    str = freightLineText + FormFeedString;
                                    posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                                }
                                if(printRoundOff) {
                                    String roundOffLineText = sa32_2.format("Round Off : " + GeneralMethods.formatNumber(mContext, purchase.getPurRoundOff()), null);
                                    str = roundOffLineText + FormFeedString;
                                    posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                                }
                                String totalAmountLineText = sa32_2.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, purchase.getPurTotalAmount()), null);
                                str = totalAmountLineText + FormFeedString;
                                posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                            }
                        }


                        str = dashes + FormFeedString;
                        posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);

                        String paymentMode = "";

                        // mode of payment codes: 0 cash, 1 card, 2 credit, 3 bank
                        paymentMode += purchase.getPurMOP().equals(PaymentType.CASH) ? (paymentMode+"CASH"):purchase.getPurMOP().equals(PaymentType.CARD) ? (paymentMode+"CARD"): purchase.getPurMOP().equals(PaymentType.CREDIT) ? (paymentMode+"CREDIT"): purchase.getPurMOP().equals(PaymentType.MIXED) ? (paymentMode+""):paymentMode+"";
                        // Codes outside 0 to 2, including 3, leave the mode text empty, so only
                        // "Payment Mode:" is printed.
                        if(printPaymentMode){
                            str = "Payment Mode:" + paymentMode + FormFeedString;
                            posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                        }
                        if(printPartyBalance){
                            str = "Party Balance: " + GeneralMethods.formatNumber(mContext,partyBalance) + FormFeedString;
                            posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                        }


                        if(printSalesMan){
                            str = "Sales man : " + (purchase.getUserName() == null ? "" : purchase.getUserName()) + FormFeedString;
                            posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                        }

                        // The terms are appended after a newline only when enabled. With terms
                        // enabled but empty, the text is just "\n", which is still non-empty, so a
                        // blank line is printed.
                        String narrationText = (purchase.getPurNarration() == null ?"" : purchase.getPurNarration())+(printTermsAndConditions ?("\n"+termsAndConditions):"");
                        if(narrationText!=null && !narrationText.isEmpty()){
                            str = narrationText + FormFeedString;
                            posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                        }

                        // Two feed lines between "For <company>" and the signature text leave room
                        // for a handwritten signature. With no company found, the line reads "For
                        // " alone.
                        if(printSignature) {
                            str = dashes + FormFeedString;
                            posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                            str = "For " + companyName + FormFeedString;
                            posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                            posPtr.POS_FeedLine();
                            posPtr.POS_FeedLine();
                            str = signatureText + FormFeedString;
                            posPtr.POS_TextOut(str, 0, 0, 0, 0, 0, 0);
                        }
                        // Four feed lines and a full cut close each copy, so every copy comes out
                        // as its own slip.
                        posPtr.POS_FeedLine();
                        posPtr.POS_FeedLine();
                        posPtr.POS_FeedLine();
                        posPtr.POS_FeedLine();
                        posPtr.POS_FullCutPaper();
                    }
                    // Runs once after all copies have been printed, not once per copy, and runs
                    // even when no copy was printed.
                    posPtr.POS_KickDrawer(0,100);
                }
                catch (Exception e){

                }
            }
        });
    }

    // Prints a purchase return on a background thread: reads the company settings, lays out the
    // header, vendor, item rows and totals, and sends each line to the printer.
    public void printPurchaseReturn(final PurchaseReturn purchaseReturn) {
        // Printing runs on the print queue, so this method returns at once. Two calls run one
        // after the other, so they never use the nPrintWidth field at once.
        printQueue.execute(new Runnable() {
            @Override
            public void run() {

                // Settings are read once when the job starts, so every copy in the job uses the
                // same values.
                Boolean isPrintHeader = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HEADER");
                String printerTheme = SettingService.getDevicePrinterTheme();
                Boolean isPrintCompanyLogo = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_LOGO");
                Boolean isPrintCompanyName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_NAME");
                Boolean isPrintCompanyAddress = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_ADDRESS");
                Boolean isPrintCompanyPhone = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_CONTACT");
                Boolean isPrintCompanyEmail = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_EMAIL");
                Boolean isPrintCompanyBankInfo = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_BANK_INFO");
                Boolean isPrintCompanyGSTIN = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_GSTIN");
                Boolean isPrintStoreName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_NAME");
                Boolean isPrintStoreAddress = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_ADDRESS");
                Boolean isPrintStorePhone = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_CONTACT");
                Boolean isPrintStoreEmail = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_EMAIL");
                Boolean isPrintStoreBankInfo = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_BANK_INFO");
                Boolean isPrintStoreGSTIN = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_GSTIN");
                Boolean isPrintPartyGSTIN = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_GSTIN");
                Boolean isPrintShippingInfo = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SHIPPING_ADDRESS");
                Integer minimumItemRows = CompanySettingService.getIntegerSettingsFromMap(companySettingsMap, "PRINT_NO_OF_MINIMUM_ROWS", 0);
                Boolean isPrintTaxdetails = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TAX_DETAILS");
                Boolean isPrintReceivedAmount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_RECEIVED_AMOUNT");
                Boolean isPrintBalanceAmount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BALANCE_AMOUNT");
                Boolean isPrintSalesMan = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SALES_MAN");
                Boolean isPrintPartyBalance = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_BALANCE");
                Boolean isPrintItemCode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ITEM_CODE");
                Boolean isPrintHsnCode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HSN_CODE");
                Boolean isPrintRegionalName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_REGIONAL_NAME");
                Boolean isPrintOriginalDuplicate = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ORIGINAL_DUPLICATE");
                Boolean isPrintTermsAndCondition = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TERMS_AND_CONDITIONS");
                String termsAndConditionsText = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "SET_TERMS_AND_CONDITIONS", "");
                Boolean isPrintSignatureText = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SIGNATURE");
                String signatureText = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SIGNATURE_TEXT", "");
                Boolean isPrintPaymentMode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PAYMENT_MODE");
                Boolean isEnableKFCess = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_KF_CESS");
                Boolean isEnableCess = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_CESS");
                Boolean isEnableCompoundScheme = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_COMPOSIT_SCHEME");
                String printPaperSize = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");
                String purchaseReturnHeaderString = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "SET_PURCHASE_RETURN_HEADER", "PURCHASE RETURN");
                Boolean isPrintGrossAmount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_GROSS_AMOUNT");
                Boolean isPrintDiscount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_DISCOUNT");
                Boolean isPrintBillDiscount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BILL_DISCOUNT");
                Boolean isPrintOtherExpense = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_OTHER_EXPENSE");
                Boolean isPrintFreightCharge = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_FREIGHT_CHARGE");
                Boolean isPrintRoundOff = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ROUND_OFF");


                // The first StringAlign argument is a width in characters. The pieces of each row
                // are concatenated, so within a size they must add up to the full line width, or
                // later columns shift. Widths: 48 for EIGHTY, 64 for ONE_HUNDRED_AND_TEN, 32
                // otherwise.
                StringAlign fullWidthAlignCenter, headerStringAlign3, headerStringAlign31, footerStringAlign2;
                StringAlign headerLeftAlign, headerRightAlign, itemNameAlign, itemTaxRateAlign, itemQtyAlign, itemUnitRateAlign, itemTotalAlign, footerAlign1, footerAlign2, itemTotalHeaderAlign, depositAlign;


                // Worked example for EIGHTY: an item row is 19 name + 5 tax + 8 qty + 8 price + 8
                // amount = 48. The total row is 27 + 5 + 16 = 48, and the header pair is 24 + 24 =
                // 48.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {

                    nPrintWidth = 576;
                    fullWidthAlignCenter = new StringAlign(48, StringAlign.JUST_CENTER);
                    headerStringAlign3 = new StringAlign(48, StringAlign.JUST_LEFT);
                    headerStringAlign31 = new StringAlign(36, StringAlign.JUST_CENTER);
                    footerStringAlign2 = new StringAlign(48, StringAlign.JUST_RIGHT);
                    headerLeftAlign = new StringAlign(24, StringAlign.JUST_LEFT);
                    headerRightAlign = new StringAlign(24, StringAlign.JUST_RIGHT);
                    itemNameAlign = new StringAlign(19, StringAlign.JUST_LEFT);
                    itemTaxRateAlign = new StringAlign(5,StringAlign.JUST_CENTER);
                    itemQtyAlign = new StringAlign(8,StringAlign.JUST_CENTER);
                    itemUnitRateAlign = new StringAlign(8,StringAlign.JUST_RIGHT);
                    itemTotalAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    footerAlign1 = new StringAlign(27, StringAlign.JUST_LEFT);
                    footerAlign2 = new StringAlign(5, StringAlign.JUST_CENTER);
                    itemTotalHeaderAlign = new StringAlign(16, StringAlign.JUST_RIGHT);
                    depositAlign = new StringAlign(32, StringAlign.JUST_LEFT);

                    // The compound scheme drops the tax column by giving it width 0. Its space
                    // goes to the other columns: 20 + 8 + 10 + 10 = 48.
                    if (isEnableCompoundScheme == true) {
                        itemNameAlign = new StringAlign(20, StringAlign.JUST_LEFT);
                        itemTaxRateAlign = new StringAlign(0,StringAlign.JUST_CENTER);
                        itemUnitRateAlign = new StringAlign(10,StringAlign.JUST_RIGHT);
                        itemTotalAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                    }
                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    nPrintWidth = 576;
                    fullWidthAlignCenter = new StringAlign(64, StringAlign.JUST_CENTER);
                    headerStringAlign3 = new StringAlign(64, StringAlign.JUST_LEFT);
                    headerStringAlign31 = new StringAlign(56, StringAlign.JUST_CENTER);
                    footerStringAlign2 = new StringAlign(64, StringAlign.JUST_RIGHT);
                    headerLeftAlign = new StringAlign(32, StringAlign.JUST_LEFT);
                    headerRightAlign = new StringAlign(32, StringAlign.JUST_RIGHT);
                    itemNameAlign = new StringAlign(26, StringAlign.JUST_LEFT);
                    itemQtyAlign = new StringAlign(10,StringAlign.JUST_CENTER);
                    itemTaxRateAlign = new StringAlign(8,StringAlign.JUST_CENTER);
                    itemUnitRateAlign = new StringAlign(10,StringAlign.JUST_RIGHT);
                    itemTotalAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                    footerAlign1 = new StringAlign(36, StringAlign.JUST_LEFT);
                    footerAlign2 = new StringAlign(8, StringAlign.JUST_CENTER);
                    itemTotalHeaderAlign = new StringAlign(20, StringAlign.JUST_RIGHT);
                    depositAlign = new StringAlign(20, StringAlign.JUST_LEFT);

                    // Same rule at 64 characters: 26 + 8 + 10 + 10 + 10 without the scheme, and 34
                    // + 10 + 10 + 10 with it.
                    if (isEnableCompoundScheme == true) {
                        itemNameAlign = new StringAlign(34, StringAlign.JUST_LEFT);
                        itemTaxRateAlign = new StringAlign(0,StringAlign.JUST_CENTER);
                        itemUnitRateAlign = new StringAlign(10,StringAlign.JUST_RIGHT);
                        itemTotalAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                    }
                } else {
                    // Narrow layout: 5 + 5 + 6 + 8 + 8 = 32 for item rows and 10 + 6 + 16 = 32 for
                    // the total row. The 5-character name column fits only because item rows leave
                    // it blank.
                    fullWidthAlignCenter = new StringAlign(32, StringAlign.JUST_CENTER);
                    nPrintWidth = 384;
                    headerStringAlign3 = new StringAlign(32, StringAlign.JUST_LEFT);
                    headerStringAlign31 = new StringAlign(24, StringAlign.JUST_CENTER);
                    footerStringAlign2 = new StringAlign(32, StringAlign.JUST_RIGHT);
                    headerLeftAlign = new StringAlign(16, StringAlign.JUST_LEFT);
                    headerRightAlign = new StringAlign(16, StringAlign.JUST_RIGHT);
                    itemNameAlign = new StringAlign(5, StringAlign.JUST_LEFT);
                    itemTaxRateAlign = new StringAlign(5,StringAlign.JUST_CENTER);
                    itemQtyAlign = new StringAlign(6,StringAlign.JUST_CENTER);
                    itemUnitRateAlign = new StringAlign(8,StringAlign.JUST_RIGHT);
                    itemTotalAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    footerAlign1 = new StringAlign(10, StringAlign.JUST_LEFT);
                    footerAlign2 = new StringAlign(6, StringAlign.JUST_CENTER);
                    itemTotalHeaderAlign = new StringAlign(16, StringAlign.JUST_RIGHT);
                    depositAlign = new StringAlign(16, StringAlign.JUST_LEFT);

                    // With the compound scheme, 8 + 6 + 9 + 9 = 32 once the tax column is set to
                    // width 0.
                    if (isEnableCompoundScheme == true) {
                        itemNameAlign = new StringAlign(8, StringAlign.JUST_LEFT);
                        itemTaxRateAlign = new StringAlign(0,StringAlign.JUST_CENTER);
                        itemUnitRateAlign = new StringAlign(9,StringAlign.JUST_RIGHT);
                        itemTotalAlign = new StringAlign(9, StringAlign.JUST_RIGHT);
                    }
                }

                // These defaults apply when no device, store or company is found. They decide the
                // tax labels and the CGST/SGST split below.
                TaxType taxType = TaxType.GST;
                LocationType locationType = LocationType.STATE;
                Vendor vendor = null;
                Double vendorBalance = 0.0;
                // The vendor and ledger are looked up only for a non-empty uid. Otherwise the
                // vendor stays null and the balance stays 0.0, which is what the party balance
                // line prints.
                if (purchaseReturn.getPrrVendorUid() != null && !purchaseReturn.getPrrVendorUid().isEmpty()) {
                    vendor = vendorService.findByUid(purchaseReturn.getPrrVendorUid());
                    AccountLedger accountLedger = accountLedgerService.findPartyWithBalance(purchaseReturn.getPrrVendorUid());
                    if(accountLedger != null) {
                        vendorBalance = accountLedger.getBalance();
                    }
                }

                String companyLogo = null;
                // This starts empty rather than null, so without a company the signature line
                // reads "For " instead of "For null".
                String companyName = "";
                String storeName = null;
                String companyAddressLine1 = null;
                String companyAddressLine2 = null;
                String companyCity = null;
                String companyPinCode = null;
                String companyState = null;
                String storeAddressLine1 = null;
                String storeAddressLine2 = null;
                String storeCity = null;
                String storePinCode = null;
                String storeState = null;
                String storePhone = null;
                String storeEmail = null;
                String companyGSTNumber = null;
                String storeGSTNumber = null;
                String companyBrandPhone = null;
                String companyBrandEmail = null;
                String taxRegLabel = "";
                String taxLabel = "";
                // Device to store to company: a missing link leaves every later header field null,
                // and null or empty fields are skipped when printing.
                DeviceInfo device = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if (device != null) {
                    Store store = storeService.findByUid(device.getStoreUid());
                    if (store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if (company != null) {
                            companyLogo = company.getLogo();
                            companyName = company.getName();
                            companyAddressLine1 = company.getAddressLine1();
                            companyAddressLine2 = company.getAddressLine2();
                            companyGSTNumber = company.getCompanyGSTNumber();
                            companyPinCode = company.getPinCode();
                            companyCity = company.getCity();
                            companyState = company.getState();
                            companyBrandPhone = company.getBrandPhone();
                            companyBrandEmail = company.getBrandEmail();
                            String companyBankName = null;
                            if (company.getBankName() != null) {
                                companyBankName = company.getBankName();
                            }
                            String companyBankAccountPhone = null;
                            if (company.getBankAccNo() != null) {
                                companyBankAccountPhone = company.getBankAccNo();
                            }
                            String companyBankIFSC = null;
                            if (company.getBankIFSC() != null) {
                                companyBankIFSC = company.getBankIFSC();
                            }

                            // Null labels become "" so that concatenating them never prints
                            // "null".
                            taxRegLabel = company.getTaxRegLabel() == null ? ""  : company.getTaxRegLabel();
                            taxLabel = company.getTaxLabel() == null ? ""  : company.getTaxLabel();
                            // Later code calls taxType.equals and locationType.equals, so the
                            // company must supply non-null values here.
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

                        String storeBankName = null;
                        if (store.getBankName() != null) {
                            storeBankName = store.getBankName();
                        }
                        String storeBankAccountPhone = null;
                        if (store.getBankAccNo() != null) {
                            storeBankAccountPhone = store.getBankAccNo();
                        }
                        String storeBankIFSC = null;
                        if (store.getBankIFSC() != null) {
                            storeBankIFSC = store.getBankIFSC();
                        }
                    }
                }
                try {
                    String strTopDepartment = "";
                    // An empty string formatted across the full width with "-" gives the separator
                    // line. It is reformatted before each later use with the same arguments.
                    String strTitle = fullWidthAlignCenter.format(strTopDepartment, "-");
                    Integer noOfPrint = SettingService.getNoOfPrint();
                    Integer isTaxInclusive = SettingService.isItemTableInclusive();
                    // The whole receipt is repeated once per configured copy. A count of 0 prints
                    // nothing, but the drawer is still kicked after the loop.
                    for (int i = 0; i < noOfPrint; i++) {
                        // The logo is stored as text whose image data follows the first comma and
                        // is decoded as Base64. With no comma, indexOf returns -1 and the whole
                        // string is decoded.
                        if (companyLogo != null && !companyLogo.isEmpty() && isPrintCompanyLogo) {
                            int start = companyLogo.indexOf(",");
                            byte[] imageBytes = Base64.decode(companyLogo.substring(start + 1, companyLogo.length()), Base64.DEFAULT);
                            Bitmap bmpLogo = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                            posPtr.POS_PrintPicture(bmpLogo, nPrintWidth, 1, nCompressMethod);
                        }
                        if (companyName != null && !companyName.isEmpty() && isPrintCompanyName)
                            posPtr.POS_TextOut(companyName + "\r\n", 0, 0, 0, 0, 0, 0);
                        if (storeName != null && !storeName.isEmpty() && isPrintStoreName)
                            posPtr.POS_TextOut(storeName + "\r\n", 0, 0, 0, 0, 0, 0);
                        // Company details take precedence. Store address, phone, email and GSTIN
                        // are printed only when the matching company flag is off.
                        if (isPrintCompanyAddress) {
                            if (companyAddressLine1 != null && !companyAddressLine1.isEmpty())
                                posPtr.POS_TextOut(companyAddressLine1 + "\r\n", 0, 0, 0, 0, 0, 0);
                            if (companyAddressLine2 != null && !companyAddressLine2.isEmpty())
                                posPtr.POS_TextOut(companyAddressLine2 + "\r\n", 0, 0, 0, 0, 0, 0);
                            if (companyCity != null && !companyCity.isEmpty())
                                posPtr.POS_TextOut(companyCity + "\r\n", 0, 0, 0, 0, 0, 0);
                            if (companyState != null && !companyState.isEmpty())
                                posPtr.POS_TextOut(companyState + "\r\n", 0, 0, 0, 0, 0, 0);
                            if (companyPinCode != null && !companyPinCode.isEmpty())
                                posPtr.POS_TextOut(companyPinCode + "\r\n", 0, 0, 0, 0, 0, 0);
                        } else if (isPrintStoreAddress) {
                            if (storeAddressLine1 != null && !storeAddressLine1.isEmpty())
                                posPtr.POS_TextOut(storeAddressLine1 + "\r\n", 0, 0, 0, 0, 0, 0);
                            if (storeAddressLine2 != null && !storeAddressLine2.isEmpty())
                                posPtr.POS_TextOut(storeAddressLine2 + "\r\n", 0, 0, 0, 0, 0, 0);
                            if (storeCity != null && !storeCity.isEmpty())
                                posPtr.POS_TextOut(storeCity + "\r\n", 0, 0, 0, 0, 0, 0);
                            if (storeState != null && !storeState.isEmpty())
                                posPtr.POS_TextOut(storeState + "\r\n", 0, 0, 0, 0, 0, 0);
                            if (storePinCode != null && !storePinCode.isEmpty())
                                posPtr.POS_TextOut(storePinCode + "\r\n", 0, 0, 0, 0, 0, 0);
                        }
                        if (isPrintCompanyPhone) {
                            if (companyBrandPhone != null && !companyBrandPhone.isEmpty())
                                posPtr.POS_TextOut(companyBrandPhone + "\r\n", 0, 0, 0, 0, 0, 0);
                        } else if (isPrintStorePhone) {
                            if (storePhone != null && !storePhone.isEmpty())
                                posPtr.POS_TextOut(storePhone + "\r\n", 0, 0, 0, 0, 0, 0);
                        }
                        if (isPrintCompanyEmail) {
                            if (companyBrandEmail != null && !companyBrandEmail.isEmpty())
                                posPtr.POS_TextOut(companyBrandEmail + "\r\n", 0, 0, 0, 0, 0, 0);
                        } else if (isPrintStoreEmail) {
                            if (storeEmail != null && !storeEmail.isEmpty())
                                posPtr.POS_TextOut(storeEmail + "\r\n", 0, 0, 0, 0, 0, 0);
                        }

                        // GST prints "GSTIN : ", GST_GLOBAL prints the company's own registration
                        // label, and any other type prints "TRN : ".
                        String gstNo = "";
                        if(taxType.equals(TaxType.GST))
                            gstNo = "GSTIN : ";
                        else if(taxType.equals(TaxType.GST_GLOBAL))
                            gstNo = taxRegLabel +" : ";
                        else
                            gstNo = "TRN : ";

                        String gstInfo = "";
                        // With the flag on but no number stored, only the label is printed. The
                        // line is skipped only when both GSTIN flags are off.
                        if (isPrintCompanyGSTIN) {
                            gstInfo = gstInfo + gstNo + (companyGSTNumber == null ? "" : companyGSTNumber);
                        } else {
                            if (isPrintStoreGSTIN) {
                                gstInfo = gstInfo + gstNo + (storeGSTNumber == null ? "" : storeGSTNumber);
                            }
                        }

                        if (gstInfo != null && !gstInfo.isEmpty())
                            posPtr.POS_TextOut(gstInfo + "\r\n", 0, 0, 0, 0, 0, 0);

                        String headerText = purchaseReturnHeaderString;
                        posPtr.POS_TextOut(headerText + "\r\n", 0, 0, 0, 0, 0, 0);

                        // Prefix and number are joined with no separator, so prefix "PR" and
                        // number "12" print as "Ret.No:PR12".
                        String invoiceNo = "Ret.No:" + (purchaseReturn.getPrrNoPrefix() == null ? "" : purchaseReturn.getPrrNoPrefix()) + (purchaseReturn.getPrrNumber() == null ? "" : purchaseReturn.getPrrNumber());
                        String invoiceNoAlign = headerLeftAlign.format(invoiceNo, null);
                        // The stored date is read as yyyy-MM-dd'T'HH:mm:ss and printed as
                        // dd-MM-yyyy, so the time of day is dropped.
                        String invoiceDate = "Date:" + (GeneralMethods.convertDateFormat(purchaseReturn.getPrrDate(),"yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy"));
                        String invoiceDateAlgin = headerRightAlign.format(invoiceDate, null);
                        String invoiceNoAndDate = invoiceNoAlign + invoiceDateAlgin;
                        posPtr.POS_TextOut(invoiceNoAndDate + "\r\n", 0, 0, 0, 0, 0, 0);

                        String customer = "";
                        String customerInfo = "";
                        String customerAddress = "";
                        String customerGST = "";
                        String customerPhone = "";
                        // Without a resolved vendor, address, phone and tax number stay empty, so
                        // only the name line prints below.
                        if(vendor != null){
                            customer = "Vendor: " + vendor.getVenName();
                            customerInfo = "";
                            customerInfo += (vendor.getVenAddressLine1() != null && !vendor.getVenAddressLine1().isEmpty()) ? (vendor.getVenAddressLine1() + ", ") : "";
                            customerInfo += (vendor.getVenAddressLine2() != null && !vendor.getVenAddressLine2().isEmpty()) ?  (vendor.getVenAddressLine2() + ", "): "";
                            customerInfo += (vendor.getVenCity() != null && !vendor.getVenCity().isEmpty()) ? (vendor.getVenCity() + ", ") : "";
                            // Each present part keeps a trailing ", ". A missing pin code adds " "
                            // instead. So whenever the vendor exists this string is non-empty and
                            // the address line always prints, even if it holds only a space.
                            customerAddress = customerInfo + (vendor.getVenPinCode() != null && !vendor.getVenPinCode().isEmpty() ? (vendor.getVenPinCode()+ ", ") : " ");
                            // The "Ph: " prefix is always added for a resolved vendor, so the
                            // phone line prints even when no number is stored.
                            customerPhone = "Ph: " + (vendor.getVenPhone() != null && !vendor.getVenPhone().isEmpty() ? (vendor.getVenPhone()) : "");
                            customerGST = "";
                            if(taxType.equals(TaxType.GST))
                                customerGST = "GSTIN: ";
                            else if(taxType.equals(TaxType.GST_GLOBAL))
                                customerGST = taxRegLabel + " : ";
                            else
                                customerGST = "TRN : ";
                            // This also always holds at least the label. Whether it prints depends
                            // only on isPrintPartyGSTIN.
                            customerGST = customerGST + (vendor.getVenTaxRegNo() != null && !vendor.getVenTaxRegNo().isEmpty() ? vendor.getVenTaxRegNo() : "");
                        }else {
                            // Falls back to the vendor name stored on the return when the vendor
                            // record is absent or the uid is empty.
                            customer = "Vendor: " + (purchaseReturn.getPrrVendorName() != null && !purchaseReturn.getPrrVendorName().isEmpty() ? purchaseReturn.getPrrVendorName() : "");
                        }

                        String customerAlign1 = headerStringAlign3.format(customer, null);
                        posPtr.POS_TextOut(customerAlign1 + "\r\n", 0, 0, 0, 0, 0, 0);
                        if (customerAddress != null && !customerAddress.isEmpty()) {
                            customerAlign1 = headerStringAlign3.format(customerAddress, null);
                            posPtr.POS_TextOut(customerAlign1 + "\r\n", 0, 0, 0, 0, 0, 0);
                        }

                        if (customerPhone != null && !customerPhone.isEmpty()) {
                            customerAlign1 = headerStringAlign3.format(customerPhone, null);
                            posPtr.POS_TextOut(customerAlign1 + "\r\n", 0, 0, 0, 0, 0, 0);
                        }
                        if (customerGST != null && !customerGST.isEmpty() && isPrintPartyGSTIN) {
                            customerAlign1 = headerStringAlign3.format(customerGST, null);
                            posPtr.POS_TextOut(customerAlign1 + "\r\n", 0, 0, 0, 0, 0, 0);
                        }

                        // This second pair shows the vendor's invoice number and date that the
                        // return refers to.
                        String vendorInvNo = "Inv.No:" + (purchaseReturn.getPrrInvoiceNumber() == null ? "" : purchaseReturn.getPrrInvoiceNumber());
                        String vendorInvoiceNoAlign = headerLeftAlign.format(vendorInvNo, null);
                        String vendorInvDate = "Inv.Date:" + (GeneralMethods.convertDateFormat(purchaseReturn.getPrrInvoiceDate(),"yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy"));
                        String vendorInvoiceDateAlgin = headerRightAlign.format(vendorInvDate, null);
                        String vendorInvoiceNoAndDate = vendorInvoiceNoAlign + vendorInvoiceDateAlgin;
                        posPtr.POS_TextOut(vendorInvoiceNoAndDate + "\r\n", 0, 0, 0, 0, 0, 0);

                        posPtr.POS_TextOut(strTitle + "\r\n", 0, 0, 0, 0, 0, 0);
                        String item = itemNameAlign.format("ITEM", null);
                        String price = itemUnitRateAlign.format("PRICE", null);
                        String qty = itemQtyAlign.format("QTY", null);
                        String amount = itemTotalAlign.format("AMOUNT", null);

                        String itemQtyPriceAmount;
                        if(isEnableCompoundScheme){
                            itemQtyPriceAmount = item + qty + price + amount;
                        }else{
                            // The header of the tax column follows the tax type: "GST", the
                            // company's taxLabel for GST_GLOBAL, or "VAT" otherwise.
                            String taxTypeStr = itemTaxRateAlign.format((taxType.equals(TaxType.GST)) ? "GST" : (taxType.equals(TaxType.GST_GLOBAL) ? taxLabel : "VAT"), null);
                            itemQtyPriceAmount = item + taxTypeStr + qty + price + amount;
                        }

                        posPtr.POS_TextOut(itemQtyPriceAmount + "\r\n", 0, 0, 0, 0, 0, 0);
                        strTitle = fullWidthAlignCenter.format(strTopDepartment, "-");
                        posPtr.POS_TextOut(strTitle + "\r\n", 0, 0, 0, 0, 0, 0);
                        Double totalItems = 0.0;
                        // Net amounts are grouped by tax percent, keyed on the Double value. Rates
                        // must be exactly equal to share a row. HashMap iteration order is
                        // unspecified, so the breakup rows below are not sorted by rate.
                        HashMap<Double, Double> gstAmounts = new HashMap<>();
                        for (PurchaseReturnLineItem lineItem : purchaseReturn.getPurchaseReturnLineItems()) {
                            // When regional name, item code or HSN printing is enabled, each line
                            // item must resolve to a product, because its fields are read without
                            // a null check.
                            Product product = productService.findByUid(lineItem.getPrlItemUid());

                            // Missing rate, discount and tax percentages count as 0 for the price
                            // calculation and the tax grouping.
                            Double prrRate = lineItem.getPrlRate() == null ? 0 : lineItem.getPrlRate();
                            Double prrDiscount = lineItem.getPrlDiscountPer() == null ? 0 : lineItem.getPrlDiscountPer();
                            Double prrTaxVAT = lineItem.getPrlTaxPer() == null ? 0 : lineItem.getPrlTaxPer();
                            Double prrKFCess = lineItem.getPrlKFCessPer() == null ? 0 : lineItem.getPrlKFCessPer();
                            Double prrCessPer = lineItem.getPrlCessPer() == null ? 0 : lineItem.getPrlCessPer();
                            Double prrAddCessRate = lineItem.getPrlAddCessRate() == null ? 0 : lineItem.getPrlAddCessRate();

                            // Net amounts summed per tax rate for the tax breakup
                            Double gstAmount = 0.0;
                            if (gstAmounts.containsKey(prrTaxVAT))
                                gstAmount = gstAmounts.get(prrTaxVAT);

                            gstAmounts.put(prrTaxVAT, gstAmount + (lineItem.getPrlNetAmount() == null ? 0 : lineItem.getPrlNetAmount()));
                            totalItems += lineItem.getPrlQty();
                            Double perTax = prrTaxVAT + prrKFCess + prrCessPer;
                            Double itemAddCess = 0.0;

                            String strItemValue = "";
                            String strPurchaseValue = "";
                            // The item-table setting picks the basis for every line. When it is 1,
                            // the row shows the net price and getPrlAmount; otherwise it shows the
                            // gross price and getPrlNetAmount. The total row below uses the same
                            // switch, so the total matches the rows.
                            if(isTaxInclusive == IndicatorStatus.YES){
                                strItemValue = GeneralMethods.formatNumber(mContext, GeneralMethods.getNetPrice(mContext,prrRate, prrDiscount, prrTaxVAT,lineItem.getPrlTaxIncl(), prrKFCess, prrCessPer, prrAddCessRate));
                                strPurchaseValue = GeneralMethods.formatNumber(mContext, lineItem.getPrlAmount());
                            } else {
                                strItemValue = GeneralMethods.formatNumber(mContext, GeneralMethods.getGrossPrice(mContext,prrRate, prrDiscount, prrTaxVAT,lineItem.getPrlTaxIncl(), prrKFCess, prrCessPer, prrAddCessRate));
                                strPurchaseValue = GeneralMethods.formatNumber(mContext, lineItem.getPrlNetAmount());
                            }
                            // The name column is left blank on the numbers row. The item name is
                            // printed on its own full-width line above, so long names cannot push
                            // the numeric columns out of line.
                            String itemNameAlign1 = itemNameAlign.format("", null);
                            String itemQtyAlign1 = itemQtyAlign.format(lineItem.getPrlQty() + "", null);
                            String itemUnitRateAlign1 = itemUnitRateAlign.format(strItemValue, null);
                            String itemTotalAlign1 = itemTotalAlign.format(strPurchaseValue, null);

                            String itemCol;
                            if(isEnableCompoundScheme){
                                itemCol = itemNameAlign1 + itemQtyAlign1 + itemUnitRateAlign1 + itemTotalAlign1;
                            }else{
                                // The rate label comes from Double.toString, so 5 prints as
                                // "5.0%". It reads getPrlTaxPer directly, so the value must not be
                                // null when the tax column is shown.
                                String itemTaxRateAlign1 = itemTaxRateAlign.format(lineItem.getPrlTaxPer().toString() + "%", null);
                                itemCol = itemNameAlign1 + itemTaxRateAlign1 + itemQtyAlign1 + itemUnitRateAlign1 + itemTotalAlign1;
                            }

                            // Per item, the order is: the name line, then the optional regional
                            // name, code and HSN lines, then the numbers row.
                            String itemName = lineItem.getPrlItemName();
                            itemNameAlign1 = headerStringAlign3.format(itemName, null);
                            posPtr.POS_TextOut(itemNameAlign1 + "\r\n", 0, 0, 0, 0, 0, 0);
                            if(isPrintRegionalName && product.getRegionalName() != null && !product.getRegionalName().isEmpty()){
                                itemName = product.getRegionalName();
                                itemNameAlign1 = headerStringAlign3.format(itemName, null);
                                posPtr.POS_TextOut(itemNameAlign1 + "\r\n", 0, 0, 0, 0, 0, 0);
                            }

                            if(isPrintItemCode && product.getCode() != null && !product.getCode().isEmpty()){
                                itemName = "Code: " + product.getCode();
                                itemNameAlign1 = headerStringAlign3.format(itemName, null);
                                posPtr.POS_TextOut(itemNameAlign1 + "\r\n", 0, 0, 0, 0, 0, 0);
                            }

                            if(isPrintHsnCode && product.getHsnCode() != null && !product.getHsnCode().isEmpty()){
                                itemName = "HSN: " + product.getHsnCode();
                                itemNameAlign1 = headerStringAlign3.format(itemName, null);
                                posPtr.POS_TextOut(itemNameAlign1 + "\r\n", 0, 0, 0, 0, 0, 0);
                            }

                            posPtr.POS_TextOut(itemCol + "\r\n", 0, 0, 0, 0, 0, 0);
                        }
                        strTitle = fullWidthAlignCenter.format(strTopDepartment, "-");
                        posPtr.POS_TextOut(strTitle + "\r\n", 0, 0, 0, 0, 0, 0);

                        // The quantity column sums getPrlQty over all lines, so every line item
                        // needs a non-null quantity.
                        String totalText = footerAlign1.format("Total", null);
                        String totalQty = footerAlign2.format(GeneralMethods.formatNumber(mContext, totalItems), null);

                        String strPurchaseValue = "";
                        // Keep this switch in step with the per-line one above. getPrrAmount pairs
                        // with getPrlAmount, and getPrrNetAmount with getPrlNetAmount.
                        if (isTaxInclusive == IndicatorStatus.YES) {
                            strPurchaseValue = GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrAmount());
                        } else {
                            strPurchaseValue = GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrNetAmount());
                        }
                        String totalAmt = itemTotalHeaderAlign.format(strPurchaseValue, null);
                        String totalCol = totalText + totalQty + totalAmt;
                        posPtr.POS_TextOut(totalCol + "\r\n", 0, 0, 0, 0, 0, 0);
                        strTitle = fullWidthAlignCenter.format(strTopDepartment, "-");
                        posPtr.POS_TextOut(strTitle + "\r\n", 0, 0, 0, 0, 0, 0);


                        // The tax breakup is shown only outside the compound scheme. The closing
                        // separator prints even when tax details are off.
                        if (!isEnableCompoundScheme) {
                            if (isPrintTaxdetails) {
                                String taxNameCol = " ";
                                String strGross = "Gross";
                                String strTax = "Tax";
                                // The header row mirrors the breakup rows: a leading space, then
                                // two amount-width columns for Gross and Tax.
                                String subGrossTotal = itemTotalAlign.format(strGross, null) + itemTotalAlign.format(strTax, null);
                                taxNameCol += subGrossTotal;
                                posPtr.POS_TextOut(taxNameCol + "\r\n", 0, 0, 0, 0, 0, 0);
                                // Tax breakup per rate
                                for (Map.Entry<Double, Double> gstEntry : gstAmounts.entrySet()) {
                                    Double gstPerc = Double.valueOf(gstEntry.getKey().toString());
                                    Double grossAmount = Double.valueOf(gstEntry.getValue().toString());
                                    if (taxType.equals(TaxType.GST)) {

                                        Double cgstPer = gstPerc / 2;
                                        Double sgstPer = gstPerc / 2;

                                        // Tax here is computed from the summed net amount of that
                                        // rate. The line items' own tax amounts are not used.
                                        Double gstCgstAmount = grossAmount * (cgstPer / 100);
                                        Double gstSgstAmount = grossAmount * (sgstPer / 100);

                                        String cGState = "";
                                        String sGSCol = "";
                                        // STATE prints SGST as the second row; any other location
                                        // type prints UTGST. The percentage is the same either
                                        // way.
                                        if(locationType.equals(LocationType.STATE)) {
                                            cGState = "CGST@" + cgstPer + "%";
                                            sGSCol = "SGST@" + sgstPer + "%";
                                        }else{
                                            cGState = "CGST@" + cgstPer + "%";
                                            sGSCol = "UTGST@" + sgstPer + "%";
                                        }
                                        String itemCol1 = cGState + " " + itemTotalAlign.format(GeneralMethods.formatNumber(mContext, grossAmount), null) + itemTotalAlign.format(GeneralMethods.formatNumber(mContext, gstCgstAmount), null);
                                        String itemCol2 = sGSCol + " " + itemTotalAlign.format(GeneralMethods.formatNumber(mContext, grossAmount), null) + itemTotalAlign.format(GeneralMethods.formatNumber(mContext, gstSgstAmount), null);
                                        posPtr.POS_TextOut(itemCol1 + "\r\n", 0, 0, 0, 0, 0, 0);
                                        posPtr.POS_TextOut(itemCol2 + "\r\n", 0, 0, 0, 0, 0, 0);
                                    } else if(taxType.equals(TaxType.GST_GLOBAL)) {
                                        // GST_GLOBAL prints one row at the full rate, labelled
                                        // with the company's taxLabel. For example, net 200 at 5
                                        // gives 10.0.
                                        Double gstCgstAmount = grossAmount * (gstPerc / 100);
                                        String cGState = taxLabel + "@" + gstPerc + "%";
                                        String itemCol1 = cGState + " " + itemTotalAlign.format(GeneralMethods.formatNumber(mContext, grossAmount), null) + itemTotalAlign.format(GeneralMethods.formatNumber(mContext, gstCgstAmount), null);
                                        posPtr.POS_TextOut(itemCol1 + "\r\n", 0, 0, 0, 0, 0, 0);
                                    }else{
                                        // Every other tax type is labelled "VAT@" and uses the
                                        // full rate on a single row.
                                        Double gstCgstAmount = grossAmount * (gstPerc / 100);
                                        String cGState = "VAT@" + gstPerc + "%";
                                        String itemCol1 = cGState + " " + itemTotalAlign.format(GeneralMethods.formatNumber(mContext, grossAmount), null) + itemTotalAlign.format(GeneralMethods.formatNumber(mContext, gstCgstAmount), null);
                                        posPtr.POS_TextOut(itemCol1 + "\r\n", 0, 0, 0, 0, 0, 0);
                                    }
                                }
                            }
                            strTitle = fullWidthAlignCenter.format(strTopDepartment, "-");
                            posPtr.POS_TextOut(strTitle + "\r\n", 0, 0, 0, 0, 0, 0);


                        }

                        // There are three footer variants. The compound scheme shows no tax lines.
                        // Non-VAT types add cess lines. VAT adds gross, before-VAT, VAT and
                        // inclusive amounts. Every variant ends with Bill Amount.
                        if(isEnableCompoundScheme){
                            if(isPrintDiscount) {
                                // Only the discount and cess amounts are null-guarded here. The
                                // other amounts go to formatNumber as they are.
                                String strDiscount = "Discount: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrDiscount() == null ? 0 : purchaseReturn.getPrrDiscount());
                                strDiscount = footerStringAlign2.format(strDiscount, null);
                                posPtr.POS_TextOut(strDiscount + "\r\n", 0, 0, 0, 0, 0, 0);
                            }
                            if(isPrintBillDiscount) {
                                String strBillDiscount = "Bill Discount : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrBillDiscount());
                                strBillDiscount = footerStringAlign2.format(strBillDiscount, null);
                                posPtr.POS_TextOut(strBillDiscount + "\r\n", 0, 0, 0, 0, 0, 0);
                            }
                            if(isPrintOtherExpense) {
                                String strOtherCharge = "Other Expense: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrOtherExpense());
                                strOtherCharge = footerStringAlign2.format(strOtherCharge, null);
                                posPtr.POS_TextOut(strOtherCharge + "\r\n", 0, 0, 0, 0, 0, 0);
                            }
                            if(isPrintFreightCharge) {
                                String strFreightCharge = "Freight Charge: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrFreightCharge());
                                strFreightCharge = footerStringAlign2.format(strFreightCharge, null);
                                posPtr.POS_TextOut(strFreightCharge + "\r\n", 0, 0, 0, 0, 0, 0);
                            }
                            if(isPrintRoundOff) {
                                String strRoundOff = "Round Off : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrRoundOff());
                                strRoundOff = footerStringAlign2.format(strRoundOff, null);
                                posPtr.POS_TextOut(strRoundOff + "\r\n", 0, 0, 0, 0, 0, 0);
                            }

                            String strNetAmount = "Bill Amount : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrTotalAmount());
                            strNetAmount = footerStringAlign2.format(strNetAmount, null);
                            posPtr.POS_TextOut(strNetAmount + "\r\n", 0, 0, 0, 0, 0, 0);

                        }else{
                            // GST and GST_GLOBAL both take this branch. Only VAT gets the before
                            // and after VAT breakdown.
                            if(!taxType.equals(TaxType.VAT)){

                                if(isPrintDiscount) {
                                    String strDiscount = "Discount: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrDiscount() == null ? 0 : purchaseReturn.getPrrDiscount());
                                    strDiscount = footerStringAlign2.format(strDiscount, null);
                                    posPtr.POS_TextOut(strDiscount + "\r\n", 0, 0, 0, 0, 0, 0);
                                }

                                // For KF Cess
                                if(isEnableKFCess) {
                                    String cessAmtText = "KFCess: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrKFCessAmount() == null ? 0 : purchaseReturn.getPrrKFCessAmount());
                                    cessAmtText = footerStringAlign2.format(cessAmtText, null);
                                    posPtr.POS_TextOut(cessAmtText + "\r\n", 0, 0, 0, 0, 0, 0);
                                }

                                if(isEnableCess){
                                    String cessAmtText = "Cess Amt: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrCessAmount() == null ? 0 : purchaseReturn.getPrrCessAmount());
                                    cessAmtText = footerStringAlign2.format(cessAmtText, null);
                                    posPtr.POS_TextOut(cessAmtText + "\r\n", 0, 0, 0, 0, 0, 0);

                                    String addCessAmtText = "Add Cess: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrAddCessAmount() == null ? 0 : purchaseReturn.getPrrAddCessAmount());
                                    addCessAmtText = footerStringAlign2.format(addCessAmtText, null);
                                    posPtr.POS_TextOut(addCessAmtText + "\r\n", 0, 0, 0, 0, 0, 0);
                                }

                                if(isPrintBillDiscount) {
                                    String strBillDiscount = "Bill Discount : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrBillDiscount());
                                    strBillDiscount = footerStringAlign2.format(strBillDiscount, null);
                                    posPtr.POS_TextOut(strBillDiscount + "\r\n", 0, 0, 0, 0, 0, 0);
                                }

                                if(isPrintOtherExpense) {
                                    String strOtherCharge = "Other Expense: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrOtherExpense());
                                    strOtherCharge = footerStringAlign2.format(strOtherCharge, null);
                                    posPtr.POS_TextOut(strOtherCharge + "\r\n", 0, 0, 0, 0, 0, 0);
                                }

                                if(isPrintFreightCharge) {
                                    String strFreightCharge = "Freight Charge: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrFreightCharge());
                                    strFreightCharge = footerStringAlign2.format(strFreightCharge, null);
                                    posPtr.POS_TextOut(strFreightCharge + "\r\n", 0, 0, 0, 0, 0, 0);
                                }

                                if(isPrintRoundOff) {
                                    String strRoundOff = "Round Off : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrRoundOff());
                                    strRoundOff = footerStringAlign2.format(strRoundOff, null);
                                    posPtr.POS_TextOut(strRoundOff + "\r\n", 0, 0, 0, 0, 0, 0);
                                }

                                String strNetAmount = "Bill Amount : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrTotalAmount());
                                strNetAmount = footerStringAlign2.format(strNetAmount, null);
                                posPtr.POS_TextOut(strNetAmount + "\r\n", 0, 0, 0, 0, 0, 0);

                            }else{
                                if(isPrintGrossAmount) {
                                    String strGross = "Gross Amount: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrGrossAmount());
                                    strGross = footerStringAlign2.format(strGross, null);
                                    posPtr.POS_TextOut(strGross + "\r\n", 0, 0, 0, 0, 0, 0);
                                }

                                if(isPrintDiscount) {
                                    String strDiscount = "Discount: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrDiscount() == null ? 0 : purchaseReturn.getPrrDiscount());
                                    strDiscount = footerStringAlign2.format(strDiscount, null);
                                    posPtr.POS_TextOut(strDiscount + "\r\n", 0, 0, 0, 0, 0, 0);
                                }

                                String strNet = "Total Before VAT : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrNetAmount());
                                strNet = footerStringAlign2.format(strNet, null);
                                posPtr.POS_TextOut(strNet + "\r\n", 0, 0, 0, 0, 0, 0);

                                String strTaxAmount = "VAT Amount : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrTaxAmount());
                                strTaxAmount = footerStringAlign2.format(strTaxAmount, null);
                                posPtr.POS_TextOut(strTaxAmount + "\r\n", 0, 0, 0, 0, 0, 0);

                                // For KF Cess
                                if(isEnableKFCess) {
                                    String cessAmtText = "KFCess: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrKFCessAmount() == null ? 0 : purchaseReturn.getPrrKFCessAmount());
                                    cessAmtText = footerStringAlign2.format(cessAmtText, null);
                                    posPtr.POS_TextOut(cessAmtText + "\r\n", 0, 0, 0, 0, 0, 0);
                                }

                                if(isEnableCess){
                                    String cessAmtText = "Cess Amt: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrCessAmount() == null ? 0 : purchaseReturn.getPrrCessAmount());
                                    cessAmtText = footerStringAlign2.format(cessAmtText, null);
                                    posPtr.POS_TextOut(cessAmtText + "\r\n", 0, 0, 0, 0, 0, 0);

                                    String addCessAmtText = "Add Cess: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrAddCessAmount() == null ? 0 : purchaseReturn.getPrrAddCessAmount());
                                    addCessAmtText = footerStringAlign2.format(addCessAmtText, null);
                                    posPtr.POS_TextOut(addCessAmtText + "\r\n", 0, 0, 0, 0, 0, 0);
                                }

                                String strAfterTax = "VAT Inclusive Amount : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrAmount());
                                strAfterTax = footerStringAlign2.format(strAfterTax, null);
                                posPtr.POS_TextOut(strAfterTax + "\r\n", 0, 0, 0, 0, 0, 0);


                                if(isPrintBillDiscount) {
                                    String strBillDiscount = "Bill Discount : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrBillDiscount());
                                    strBillDiscount = footerStringAlign2.format(strBillDiscount, null);
                                    posPtr.POS_TextOut(strBillDiscount + "\r\n", 0, 0, 0, 0, 0, 0);
                                }

                                if(isPrintOtherExpense) {
                                    String strOtherCharge = "Other Expense: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrOtherExpense());
                                    strOtherCharge = footerStringAlign2.format(strOtherCharge, null);
                                    posPtr.POS_TextOut(strOtherCharge + "\r\n", 0, 0, 0, 0, 0, 0);
                                }

                                if(isPrintFreightCharge) {
                                    String strFreightCharge = "Freight Charge: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrFreightCharge());
                                    strFreightCharge = footerStringAlign2.format(strFreightCharge, null);
                                    posPtr.POS_TextOut(strFreightCharge + "\r\n", 0, 0, 0, 0, 0, 0);
                                }

                                if(isPrintRoundOff) {
                                    String strRoundOff = "Round Off : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrRoundOff());
                                    strRoundOff = footerStringAlign2.format(strRoundOff, null);
                                    posPtr.POS_TextOut(strRoundOff + "\r\n", 0, 0, 0, 0, 0, 0);
                                }

                                String strNetAmount = "Bill Amount : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrTotalAmount());
                                strNetAmount = footerStringAlign2.format(strNetAmount, null);
                                posPtr.POS_TextOut(strNetAmount + "\r\n", 0, 0, 0, 0, 0, 0);
                            }
                        }


                        strTitle = fullWidthAlignCenter.format(strTopDepartment, "-");
                        posPtr.POS_TextOut(strTitle + "\r\n", 0, 0, 0, 0, 0, 0);

                        // The payment mode maps 0 to CASH, 1 to CARD and 2 to CREDIT; 3 and any
                        // other value map to "". It is computed even when not printed, so
                        // getPrrMOP must not be null.
                        String mode = purchaseReturn.getPrrMOP().equals(PaymentType.CASH) ? "" + "CASH" : purchaseReturn.getPrrMOP().equals(PaymentType.CARD) ? "" + "CARD" : purchaseReturn.getPrrMOP().equals(PaymentType.CREDIT) ? "" + "CREDIT" : purchaseReturn.getPrrMOP().equals(PaymentType.MIXED) ? "" + "" : "";
                        String modeCol = "";
                        if (isPrintPaymentMode) {
                            modeCol = mode;
                            modeCol = "Payment Mode:" + modeCol;
                            posPtr.POS_TextOut(modeCol + "\r\n", 0, 0, 0, 0, 0, 0);
                        }

                        if(isPrintPartyBalance){
                            String partyBalanceStr = GeneralMethods.formatNumber(mContext, vendorBalance);
                            posPtr.POS_TextOut("Party Balance: " + partyBalanceStr + "\r\n", 0, 0, 0, 0, 0, 0);
                        }

                        if(isPrintSalesMan){
                            String salesman = "";
                            // The user who created the return is printed under the "Sales man"
                            // label. It is blank when the user is not found.
                            User user = userService.findByUid(purchaseReturn.getPrrCreatedBy());
                            if (user != null)
                                salesman = user.getUsername();

                            posPtr.POS_TextOut("Sales man : " + salesman + "\r\n", 0, 0, 0, 0, 0, 0);
                        }

                        String narration = purchaseReturn.getPrrNarration() == null ? "" : purchaseReturn.getPrrNarration();

                        // Terms go on a new line after the narration. With terms enabled this text
                        // is never empty, so a line prints even when both parts are blank.
                        String additionalContentText = narration + (isPrintTermsAndCondition ? "\n" +termsAndConditionsText : "");
                        if(additionalContentText != null && !additionalContentText.isEmpty()) {
                            posPtr.POS_TextOut(additionalContentText + "\r\n", 0, 0, 0, 0, 0, 0);
                        }
                        if(isPrintSignatureText){
                            // This reuses the last separator built above.
                            posPtr.POS_TextOut(strTitle + "\r\n", 0, 0, 0, 0, 0, 0);
                            posPtr.POS_TextOut("For " + companyName + "\r\n", 0, 0, 0, 0, 0, 0);
                            // Two blank feeds leave room for a handwritten signature above the
                            // signature text.
                            posPtr.POS_FeedLine();
                            posPtr.POS_FeedLine();
                            posPtr.POS_TextOut( signatureText + "\r\n", 0, 0, 0, 0, 0, 0);
                        }
                    }
                    // The drawer is kicked once per job, after all copies have been sent.
                    posPtr.POS_KickDrawer(0, 100);
                } catch (Exception ex) {

                }
            }
        });

    }

    /**
     * Builds and prints one receipt on the print queue and returns at once. Calls made close
     * together run one after the other against the same posPtr and nPrintWidth.
     */
    public void printReceipt(Voucher receiptVoucher) {
        printQueue.execute(new Runnable() {
            public void run() {
//        Get Settings Values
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
                Boolean printPartyBalance = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_BALANCE");
                Boolean printTC = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TERMS_AND_CONDITIONS");
                String tcText = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_TERMS_AND_CONDITIONS", "");
                Boolean printSigntext = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SIGNATURE");
                String signText = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SIGNATURE_TEXT", "");
                String receiptHeader = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_RECEIPT_HEADER", "RECEIPT");

                StringAlign field1 = null, field2 = null, field3 = null, field4 = null;
                // Column widths are in characters per paper size. The amount row is field4 then
                // field3: 16+16 = 32 on the default size, 24+16 = 40 of 48 on 80, and 32+32 = 64
                // on 110.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    nPrintWidth = (576);
                    field1 = new StringAlign(48, StringAlign.JUST_LEFT);
                    field2 = new StringAlign(48, StringAlign.JUST_CENTER);
                    field3 = new StringAlign(16, StringAlign.JUST_RIGHT);
                    field4 = new StringAlign(24, StringAlign.JUST_LEFT);
                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    nPrintWidth = (576);
                    field1 = new StringAlign(64, StringAlign.JUST_LEFT);
                    field2 = new StringAlign(64, StringAlign.JUST_CENTER);
                    field3 = new StringAlign(32, StringAlign.JUST_RIGHT);
                    field4 = new StringAlign(32, StringAlign.JUST_LEFT);
                } else {
                    field1 = new StringAlign(32, StringAlign.JUST_LEFT);
                    field2 = new StringAlign(32, StringAlign.JUST_CENTER);
                    nPrintWidth = (384);
                    field3 = new StringAlign(16, StringAlign.JUST_RIGHT);
                    field4 = new StringAlign(16, StringAlign.JUST_LEFT);
                }
                // Default tax type and location, overridden by the company's
                TaxType companyTaxType = TaxType.GST;
                LocationType companyLocationType = LocationType.STATE;
                Double customerBalance = 0d;
                // The party balance is looked up only for a non-empty credit ledger UID.
                // Otherwise, or when no ledger is found, 0 is printed.
                if (receiptVoucher.getVoucherCrLUID() != null && !receiptVoucher.getVoucherCrLUID().isEmpty()) {
                    customerService.findByUid(receiptVoucher.getVoucherCrLUID());
                    AccountLedger ledger = accountLedgerService.findPartyWithBalance(receiptVoucher.getVoucherCrLUID());
                    if(ledger!=null)
                        customerBalance = ledger.getBalance();
                }
                // The store and company are found through this device's store. If any link is
                // missing, the header fields stay null, companyName stays "", and the tax type
                // stays GST.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                String companyLogo = null;
                String companyName = "";
                String companyAddressLine1 = null;
                String companyAddressLine2 = null;
                String companyTaxNumber = null;
                String companyPinCode = null;
                String companyCity = null;
                String companyState = null;
                String companyPhone = null;
                String companyEmail = null;
                String storeName = null;
                String storeAddressLine1 = null;
                String storeAddressLine2 = null;
                String storeTaxNumber = null;
                String storePinCode = null;
                String storeCity = null;
                String storeState = null;
                String storePhone = null;
                String storeEmail = null;
                String taxRegNoLabel = "";
                String taxLabel = "";
                if (deviceInfo != null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if (company != null) {
                            companyLogo = company.getLogo();
                            companyName = company.getName();
                            companyAddressLine1 = company.getAddressLine1();
                            companyAddressLine2 = company.getAddressLine2();
                            companyTaxNumber = company.getCompanyGSTNumber();
                            companyPinCode = company.getPinCode();
                            companyCity = company.getCity();
                            companyState = company.getState();
                            companyPhone = company.getBrandPhone();
                            companyEmail = company.getBrandEmail();
                            // Null labels become "", so a GST_GLOBAL tax line with no label starts
                            // with " : ".
                            taxRegNoLabel = company.getTaxRegLabel() == null? "": company.getTaxRegLabel();
                            taxLabel = company.getTaxLabel()==null? "": company.getTaxLabel();
                            // These two overwrite the defaults even when the company returns null;
                            // a null tax type makes the equals check on the tax line throw, and
                            // the receipt stops after the contact lines.
                            companyTaxType = company.getCompanyTaxType();
                            companyLocationType = company.getCompanyLocationType();
                        }
                        // Store fields are filled even when the company lookup returns null.
                        storeName = store.getName();
                        storeAddressLine1 = store.getAddressLine1();
                        storeAddressLine2 = store.getAddressLine2();
                        storeTaxNumber = store.getStoreGSTNumber();
                        storePinCode = store.getPinCode();
                        storeCity = store.getCity();
                        storeState = store.getState();
                        storePhone = store.getPhone();
                        storeEmail = store.getEmail();
                    }
                }
                // Any exception from here on ends the print where it occurred, leaving a partial
                // receipt and no error for the caller.
                try {
                    // Built on each print from field2, so its width follows the chosen paper size.
                    String separator = field2.format("", "-");
                    // Print Logo
                    if (companyLogo != null && !companyLogo.isEmpty() && printCompanyLogo) {
                        // Keep only the text after the first comma, so a data URI such as
                        // "data:image/png;base64,AAAA" becomes "AAAA"; with no comma, indexOf
                        // gives -1 and the whole string is kept.
                        companyLogo = companyLogo.substring(companyLogo.indexOf(",") + 1);
                        byte[] decodedString = Base64.decode(companyLogo, Base64.DEFAULT);
                        // BitmapFactory returns null when the bytes do not decode to an image.
                        Bitmap logo = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                        posPtr.POS_PrintPicture(logo, nPrintWidth, 1, nCompressMethod);
                    }
                    // Print Header
                    if (companyName != null && !companyName.isEmpty() && printCompanyName) {
                        posPtr.POS_TextOut(companyName + "\r\n", 0, 0, 0, 0, 0, 0);
                    }
                    if (storeName != null && !storeName.isEmpty() && printStoreName) {
                        posPtr.POS_TextOut(storeName  + "\r\n", 0, 0, 0, 0, 0, 0);
                    }
                    // Print Address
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
                        if (companyPhone != null && !companyPhone.isEmpty()) {
                            posPtr.POS_TextOut(companyPhone + "\r\n", 0, 0, 0, 0, 0, 0);
                        }
                    } else if (printStoreContact) {
                        if (storePhone != null && !storePhone.isEmpty()) {
                            posPtr.POS_TextOut(storePhone + "\r\n", 0, 0, 0, 0, 0, 0);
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
                    // The prefix depends on the company tax type: "GSTIN : " for GST, the
                    // company's own label for GST_GLOBAL, and "TRN : " otherwise. With the flag on
                    // but no number, only the prefix is printed, e.g. "GSTIN : ".
                    String taxNo = "";
                    if (companyTaxType.equals(TaxType.GST)) {
                        if(printCompanyGSTIN) {
                            taxNo = taxNo + "GSTIN : " + (companyTaxNumber == null ? "" : companyTaxNumber);
                        }
                        else if(printStoreGSTIN) {
                            taxNo = taxNo + "GSTIN : " + (storeTaxNumber == null ? "" : storeTaxNumber);
                        }
                    } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                        if (printCompanyGSTIN) {
                            taxNo = taxNo + taxRegNoLabel + " : " + (companyTaxNumber == null ? "" : companyTaxNumber);
                        }
                        else if (printStoreGSTIN) {
                            taxNo = taxNo + taxRegNoLabel + " : " + (storeTaxNumber == null ? "" : storeTaxNumber);
                        }
                    } else {
                        if (printCompanyGSTIN) {
                            taxNo = taxNo + "TRN : " + (companyTaxNumber == null ? "" : companyTaxNumber);
                        }
                        else if(printStoreGSTIN) {
                            taxNo = taxNo + "TRN : " + (storeTaxNumber == null ? "" : storeTaxNumber);
                        }
                    }
                    if (taxNo != null && !taxNo.isEmpty()) {
                        posPtr.POS_TextOut(taxNo + "\r\n", 0, 0, 0, 0, 0, 0);
                    }

                    // Bill Details
                    posPtr.POS_TextOut(receiptHeader + "\r\n", 0, 0, 0, 0, 0, 0);
                    posPtr.POS_TextOut(separator + "\r\n", 0, 0, 0, 0, 0, 0);
                    // The prefix and the number are joined directly, so prefix "R-" and number 15
                    // print "Receipt No:R-15". A null part prints as "".
                    String billNo = field1.format("Receipt No:" + (receiptVoucher.getVoucherNoPrefix() == null ? "" : receiptVoucher.getVoucherNoPrefix()) + (receiptVoucher.getVoucherNo() == null ? "" : receiptVoucher.getVoucherNo()), null);
                    posPtr.POS_TextOut(billNo + "\r\n", 0, 0, 0, 0, 0, 0);
                    // The voucher date is expected as yyyy-MM-dd'T'HH:mm:ss and is printed as
                    // dd-MM-yyyy.
                    String date = field1.format("Receipt Date:" + GeneralMethods.convertDateFormat(receiptVoucher.getVoucherDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy"), null);
                    posPtr.POS_TextOut(date + "\r\n", 0, 0, 0, 0, 0, 0);
                    // The credit ledger is the payer, and the debit ledger name is printed as the
                    // payment mode.
                    String from = field1.format("Received From:" + (receiptVoucher.getVoucherCrLName() == null ? "" : receiptVoucher.getVoucherCrLName()), null);
                    posPtr.POS_TextOut(from + "\r\n", 0, 0, 0, 0, 0, 0);
                    String paymentMode = field1.format("Payment Mode:" + (receiptVoucher.getVoucherDrLName() == null ? "" : receiptVoucher.getVoucherDrLName()), null);
                    posPtr.POS_TextOut(paymentMode + "\r\n", 0, 0, 0, 0, 0, 0);
                    // This line prints even when there is no cheque number.
                    String chequeNo = field1.format("Cheque Number:" + (receiptVoucher.getVoucherChequeNo() == null ? "" : receiptVoucher.getVoucherChequeNo()), null);
                    posPtr.POS_TextOut(chequeNo + "\r\n", 0, 0, 0, 0, 0, 0);
                    // Total Amount
                    String amount = field4.format("Received Amount", null);
                    amount += field3.format(GeneralMethods.formatNumber(mContext, receiptVoucher.getVoucherAmount()), null);
                    posPtr.POS_TextOut(amount + "\r\n", 0, 0, 0, 0, 0, 0);
                    // Customer Balance
                    if (printPartyBalance) {
                        String balance = "Party Balance: " + GeneralMethods.formatNumber(mContext, customerBalance);
                        posPtr.POS_TextOut(balance + "\r\n", 0, 0, 0, 0, 0, 0);
                    }
                    posPtr.POS_TextOut(separator + "\r\n", 0, 0, 0, 0, 0, 0);

                    // Bills Remarks
                    String billRemarks = receiptVoucher.getVoucherRemarks() == null ? "" : receiptVoucher.getVoucherRemarks();
                    // Terms follow the remarks after a newline, so with empty remarks the printed
                    // block starts with a blank line.
                    billRemarks += printTC ? ("\n" + tcText) : "";
                    if (billRemarks != null && !billRemarks.isEmpty()) {
                        posPtr.POS_TextOut(billRemarks + "\r\n", 0, 0, 0, 0, 0, 0);
                    }

                    // Signature
                    if (printSigntext) {
                        posPtr.POS_TextOut(separator + "\r\n", 0, 0, 0, 0, 0, 0);
                        // With no company found, this prints just "For ".
                        posPtr.POS_TextOut("For " + companyName + "\r\n", 0, 0, 0, 0, 0, 0);
                        // The three blank lines leave room for a handwritten signature above the
                        // signature text.
                        posPtr.POS_FeedLine();
                        posPtr.POS_FeedLine();
                        posPtr.POS_FeedLine();
                        posPtr.POS_TextOut(signText + "\r\n", 0, 0, 0, 0, 0, 0);
                    }
                    // The paper is fed past the last printed line before the full cut.
                    posPtr.POS_FeedLine();
                    posPtr.POS_FeedLine();
                    posPtr.POS_FeedLine();
                    posPtr.POS_FeedLine();
                    posPtr.POS_FullCutPaper();
                    // Opens the cash drawer only after the cut, and only if every earlier printer
                    // call succeeded, since any exception skips to the catch.
                    posPtr.POS_KickDrawer(0, 100);
                } catch (Exception ex) {
                    // Exception on printing
                }
            }
        });

    }



    // Prints the daily summary report on a background thread; operationId 0 = sales, 1 = returns, 2 = receipts
    public void printDailySummaryReport(String fromDate,String toDate,int operationId,DailySummary dailySummary) {
        // Printing runs on the print queue, so this method returns before anything is printed and the
        // caller never learns whether printing worked. Two calls run one after the other, so only
        // one job drives posPtr at a time.
        printQueue.execute(new Runnable() {
            public void run() {
                StringAlign stringAlignPriceText;
                StringAlign stringAlignHeader;
                StringAlign stringAlignText;
                StringAlign stringAlignTextControls;
                // In every size, the label column plus the value column equals the full line
                // width: 38 + 10 = 48, 52 + 12 = 64 and 22 + 10 = 32. If one width changes, the
                // others must change with it, or values stop lining up with the separator and the
                // footer.
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
                    nPrintWidth = 576;
                    stringAlignPriceText = new StringAlign(48, StringAlign.JUST_CENTER);
                    stringAlignHeader = new StringAlign(48, StringAlign.JUST_LEFT);
                    stringAlignText = new StringAlign(38, StringAlign.JUST_LEFT);
                    stringAlignTextControls = new StringAlign(10, StringAlign.JUST_RIGHT);
                }else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                    nPrintWidth = 576;
                    stringAlignPriceText = new StringAlign(64, StringAlign.JUST_CENTER);
                    stringAlignHeader = new StringAlign(64, StringAlign.JUST_LEFT);
                    stringAlignText = new StringAlign(52, StringAlign.JUST_LEFT);
                    stringAlignTextControls = new StringAlign(12, StringAlign.JUST_RIGHT);
                } else {
                    stringAlignPriceText = new StringAlign(32, StringAlign.JUST_CENTER);
                    nPrintWidth = 384;
                    stringAlignHeader = new StringAlign(32, StringAlign.JUST_LEFT);
                    stringAlignText = new StringAlign(22, StringAlign.JUST_LEFT);
                    stringAlignTextControls = new StringAlign(10, StringAlign.JUST_RIGHT);
                }


                // These defaults are used when the device, store or company is not found. An empty
                // company name skips the name line, and the tax lines print as CGST and SGST.
                String companyName = "";
                String taxRegLabel = "";
                String taxLabel  = "";
                // taxType and locationType are later replaced by the company's values as they are.
                // If the company gives null for either, the equals check in the tax section
                // throws. The catch below then ends the report at that point without printing the
                // rest.
                TaxType taxType = TaxType.GST;
                LocationType locationType = LocationType.STATE;

                // The chain goes from device to store to company. Any null link leaves the
                // defaults above unchanged. This lookup runs before the try block, so a failure
                // here ends the thread without reaching the catch.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if(deviceInfo!=null){
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if(store!=null){
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if(company!=null){
                            companyName = company.getName();
                            taxRegLabel = company.getTaxRegLabel();
                            if(taxRegLabel==null){
                                taxRegLabel = "";
                            }
                            taxLabel = company.getTaxLabel();
                            if(taxLabel==null){
                                taxLabel = "";
                            }
                            taxType = company.getCompanyTaxType();
                            locationType = company.getCompanyLocationType();
                        }
                    }
                }

                // The separator comes from the full-width aligner, so it spans the same width as a
                // label plus a value.
                String saperator = stringAlignPriceText.format("","-");


                // Every exception in the printing steps is swallowed. A failure partway leaves a
                // partly printed report, with no cut and no error shown.
                try {
                    // Checks for null as well as empty, because the company name is copied without
                    // a null check.
                    if(companyName!=null && !companyName.isEmpty()){
                        String item1 = companyName;
                        posPtr.POS_TextOut(item1 + "\r\n", 0, 0, 0, 0, 0, 0);
                    }

                    String item2 = "Daily Summary Report";
                    posPtr.POS_TextOut(item2+"\r\n", 0, 0, 0, 0, 0, 0);

                    posPtr.POS_TextOut(saperator+"\r\n", 0, 0, 0, 0, 0, 0);

                    // Inputs must be in yyyy-MM-dd HH:mm:ss form. The output switches to a 12-hour
                    // clock, so 13:05:00 prints as 01:05 PM.
                    String fDate = GeneralMethods.convertDateFormat(fromDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
                    String tDate = GeneralMethods.convertDateFormat(toDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");

                    String billNo = "Report Period : "+fDate+" To "+tDate;
                    posPtr.POS_TextOut(billNo+"\r\n", 0, 0, 0, 0, 0, 0);

                    posPtr.POS_TextOut(saperator+"\r\n", 0, 0, 0, 0, 0, 0);


                    // Any operationId other than 0, 1 or 2 prints only the heading, the period and
                    // the footer.
                    if(operationId==0){
                        String descTxt = stringAlignText.format("Total No Of Transactions", null);
                        // The count comes from getNoOfSales in every mode. The returns and
                        // receipts branches use the same getter for their totals.
                        String priceTxt = stringAlignTextControls.format(""+dailySummary.getNoOfSales(), null);
                        String lineText = descTxt+priceTxt;
                        posPtr.POS_TextOut(lineText+"\r\n", 0, 0, 0, 0, 0, 0);
                        posPtr.POS_TextOut(saperator+"\r\n", 0, 0, 0, 0, 0, 0);


                        String descTxt1 = stringAlignText.format("Cash Transactions", null);
                        String priceTxt1 = stringAlignTextControls.format(GeneralMethods.formatNumber(mContext, dailySummary.getCashTransaction()), null);
                        String lineText1 = descTxt1+priceTxt1;
                        posPtr.POS_TextOut(lineText1+"\r\n", 0, 0, 0, 0, 0, 0);


                        String descTxt3 = stringAlignText.format("Card Transactions", null);
                        String priceTxt3 = stringAlignTextControls.format(GeneralMethods.formatNumber(mContext, dailySummary.getCardTransaction()), null);
                        String lineText3 = descTxt3+priceTxt3;
                        posPtr.POS_TextOut(lineText3+"\r\n", 0, 0, 0, 0, 0, 0);


                        String descTxt2 = stringAlignText.format("Credit Transactions", null);
                        String priceTxt2 = stringAlignTextControls.format(GeneralMethods.formatNumber(mContext, dailySummary.getCreditTransaction()), null);
                        String lineText2 = descTxt2+priceTxt2;
                        posPtr.POS_TextOut(lineText2+"\r\n", 0, 0, 0, 0, 0, 0);

                        posPtr.POS_TextOut(saperator+"\r\n", 0, 0, 0, 0, 0, 0);

                        String descTxt5 = stringAlignText.format("Total Amount", null);
                        String priceTxt5 = stringAlignTextControls.format(GeneralMethods.formatNumber(mContext, dailySummary.getTotalAmount()), null);
                        String lineText5 = descTxt5+priceTxt5;
                        posPtr.POS_TextOut(lineText5+"\r\n", 0, 0, 0, 0, 0, 0);

                        // VAT prints the whole tax as one line. GST_GLOBAL prints the whole tax
                        // under the company's own tax label, which is blank if the company has
                        // none. Any other type splits the tax into two equal halves.
                        if(taxType.equals(TaxType.VAT)){

                            String descTxt1_1 = stringAlignText.format("VAT", null);
                            String priceTxt1_1 = stringAlignTextControls.format(GeneralMethods.formatNumber(mContext, dailySummary.getTaxAmount()), null);
                            String lineText1_1 = descTxt1_1+priceTxt1_1;
                            posPtr.POS_TextOut(lineText1_1+"\r\n", 0, 0, 0, 0, 0, 0);

                        }else if(taxType.equals(TaxType.GST_GLOBAL)){
                            String descTxt1_1 = stringAlignText.format(taxLabel, null);
                            String priceTxt1_1 = stringAlignTextControls.format(GeneralMethods.formatNumber(mContext, dailySummary.getTaxAmount()), null);
                            String lineText1_1 = descTxt1_1+priceTxt1_1;
                            posPtr.POS_TextOut(lineText1_1+"\r\n", 0, 0, 0, 0, 0, 0);
                        }else{

                            // Both halves come from the same division. A tax of 10.50 prints as
                            // 5.25 on each line, so the two lines always add back to the tax
                            // amount.
                            Double cgst = dailySummary.getTaxAmount() / 2;
                            Double sgst = dailySummary.getTaxAmount() / 2;

                            String descTxt1_2 = stringAlignText.format("CGST", null);
                            String priceTxt1_2 = stringAlignTextControls.format(GeneralMethods.formatNumber(mContext, cgst), null);
                            String lineText1_2 = descTxt1_2+priceTxt1_2;
                            posPtr.POS_TextOut(lineText1_2+"\r\n", 0, 0, 0, 0, 0, 0);

                            // The second half is labelled SGST only for LocationType.STATE. Every
                            // other location type prints it as UTGST.
                            if(locationType.equals(LocationType.STATE)){
                                String descTxt2_3 = stringAlignText.format("SGST", null);
                                String priceTxt2_3 = stringAlignTextControls.format(GeneralMethods.formatNumber(mContext, sgst), null);
                                String lineText2_3 = descTxt2_3+priceTxt2_3;
                                posPtr.POS_TextOut(lineText2_3+"\r\n", 0, 0, 0, 0, 0, 0);
                            }else{
                                String descTxt2_3 = stringAlignText.format("UTGST", null);
                                String priceTxt2_3 = stringAlignTextControls.format(GeneralMethods.formatNumber(mContext, sgst), null);
                                String lineText2_3 = descTxt2_3+priceTxt2_3;
                                posPtr.POS_TextOut(lineText2_3+"\r\n", 0, 0, 0, 0, 0, 0);
                            }

                        }


                        String descTxt4 = stringAlignText.format("Gross Amount", null);
                        String priceTxt4 = stringAlignTextControls.format(GeneralMethods.formatNumber(mContext, dailySummary.getGrossAmount()), null);
                        String lineText4 = descTxt4+priceTxt4;
                        posPtr.POS_TextOut(lineText4+"\r\n", 0, 0, 0, 0, 0, 0);

                        String descTxt6 = stringAlignText.format("Bill Discount", null);
                        String priceTxt6 = stringAlignTextControls.format(GeneralMethods.formatNumber(mContext, dailySummary.getBillDiscount()), null);
                        String lineText6 = descTxt6+priceTxt6;
                        posPtr.POS_TextOut(lineText6+"\r\n", 0, 0, 0, 0, 0, 0);


                        String descTxt7 = stringAlignText.format("Round Off", null);
                        String priceTxt7 = stringAlignTextControls.format(GeneralMethods.formatNumber(mContext, dailySummary.getRoundOff()), null);
                        String lineText7 = descTxt7+priceTxt7;
                        posPtr.POS_TextOut(lineText7+"\r\n", 0, 0, 0, 0, 0, 0);


                        String descTxt8 = stringAlignText.format("Net Amount", null);
                        String priceTxt8 = stringAlignTextControls.format(GeneralMethods.formatNumber(mContext, dailySummary.getNetAmount()), null);
                        String lineText8 = descTxt8+priceTxt8;
                        posPtr.POS_TextOut(lineText8+"\r\n", 0, 0, 0, 0, 0, 0);



                        posPtr.POS_TextOut(saperator+"\r\n", 0, 0, 0, 0, 0, 0);
                    }else if(operationId==1){
                        String descTxt = stringAlignText.format("Total No Of Returns", null);
                        String priceTxt = stringAlignTextControls.format(""+dailySummary.getNoOfSales(), null);
                        String lineText = descTxt+priceTxt;
                        posPtr.POS_TextOut(lineText+"\r\n", 0, 0, 0, 0, 0, 0);
                        posPtr.POS_TextOut(saperator+"\r\n", 0, 0, 0, 0, 0, 0);


                        String descTxt1 = stringAlignText.format("Cash Transactions", null);
                        String priceTxt1 = stringAlignTextControls.format(GeneralMethods.formatNumber(mContext, dailySummary.getCashTransaction()), null);
                        String lineText1 = descTxt1+priceTxt1;
                        posPtr.POS_TextOut(lineText1+"\r\n", 0, 0, 0, 0, 0, 0);

                        String descTxt3 = stringAlignText.format("Card Transactions", null);
                        String priceTxt3 = stringAlignTextControls.format(GeneralMethods.formatNumber(mContext, dailySummary.getCardTransaction()), null);
                        String lineText3 = descTxt3+priceTxt3;
                        posPtr.POS_TextOut(lineText3+"\r\n", 0, 0, 0, 0, 0, 0);


                        String descTxt2 = stringAlignText.format("Credit Transactions", null);
                        String priceTxt2 = stringAlignTextControls.format(GeneralMethods.formatNumber(mContext, dailySummary.getCreditTransaction()), null);
                        String lineText2 = descTxt2+priceTxt2;
                        posPtr.POS_TextOut(lineText2+"\r\n", 0, 0, 0, 0, 0, 0);

                        posPtr.POS_TextOut(saperator+"\r\n", 0, 0, 0, 0, 0, 0);

                        String descTxt5 = stringAlignText.format("Total Amount", null);
                        String priceTxt5 = stringAlignTextControls.format(GeneralMethods.formatNumber(mContext, dailySummary.getTotalAmount()), null);
                        String lineText5 = descTxt5+priceTxt5;
                        posPtr.POS_TextOut(lineText5+"\r\n", 0, 0, 0, 0, 0, 0);

                        // Same tax layout as the sales branch. Any change to one branch must be
                        // made in both.
                        if(taxType.equals(TaxType.VAT)){

                            String descTxt1_1 = stringAlignText.format("VAT", null);
                            String priceTxt1_1 = stringAlignTextControls.format(GeneralMethods.formatNumber(mContext, dailySummary.getTaxAmount()), null);
                            String lineText1_1 = descTxt1_1+priceTxt1_1;
                            posPtr.POS_TextOut(lineText1_1+"\r\n", 0, 0, 0, 0, 0, 0);

                        }else if(taxType.equals(TaxType.GST_GLOBAL)){
                            String descTxt1_1 = stringAlignText.format(taxLabel, null);
                            String priceTxt1_1 = stringAlignTextControls.format(GeneralMethods.formatNumber(mContext, dailySummary.getTaxAmount()), null);
                            String lineText1_1 = descTxt1_1+priceTxt1_1;
                            posPtr.POS_TextOut(lineText1_1+"\r\n", 0, 0, 0, 0, 0, 0);
                        }else{

                            Double cgst = dailySummary.getTaxAmount() / 2;
                            Double sgst = dailySummary.getTaxAmount() / 2;

                            String descTxt1_2 = stringAlignText.format("CGST", null);
                            String priceTxt1_2 = stringAlignTextControls.format(GeneralMethods.formatNumber(mContext, cgst), null);
                            String lineText1_2 = descTxt1_2+priceTxt1_2;
                            posPtr.POS_TextOut(lineText1_2+"\r\n", 0, 0, 0, 0, 0, 0);

                            if(locationType.equals(LocationType.STATE)){
                                String descTxt2_3 = stringAlignText.format("SGST", null);
                                String priceTxt2_3 = stringAlignTextControls.format(GeneralMethods.formatNumber(mContext, sgst), null);
                                String lineText2_3 = descTxt2_3+priceTxt2_3;
                                posPtr.POS_TextOut(lineText2_3+"\r\n", 0, 0, 0, 0, 0, 0);
                            }else{
                                String descTxt2_3 = stringAlignText.format("UTGST", null);
                                String priceTxt2_3 = stringAlignTextControls.format(GeneralMethods.formatNumber(mContext, sgst), null);
                                String lineText2_3 = descTxt2_3+priceTxt2_3;
                                posPtr.POS_TextOut(lineText2_3+"\r\n", 0, 0, 0, 0, 0, 0);
                            }

                        }


                        String descTxt4 = stringAlignText.format("Gross Amount", null);
                        String priceTxt4 = stringAlignTextControls.format(GeneralMethods.formatNumber(mContext, dailySummary.getGrossAmount()), null);
                        String lineText4 = descTxt4+priceTxt4;
                        posPtr.POS_TextOut(lineText4+"\r\n", 0, 0, 0, 0, 0, 0);

                        String descTxt6 = stringAlignText.format("Bill Discount", null);
                        String priceTxt6 = stringAlignTextControls.format(GeneralMethods.formatNumber(mContext, dailySummary.getBillDiscount()), null);
                        String lineText6 = descTxt6+priceTxt6;
                        posPtr.POS_TextOut(lineText6+"\r\n", 0, 0, 0, 0, 0, 0);


                        String descTxt7 = stringAlignText.format("Round Off", null);
                        String priceTxt7 = stringAlignTextControls.format(GeneralMethods.formatNumber(mContext, dailySummary.getRoundOff()), null);
                        String lineText7 = descTxt7+priceTxt7;
                        posPtr.POS_TextOut(lineText7+"\r\n", 0, 0, 0, 0, 0, 0);


                        String descTxt8 = stringAlignText.format("Net Amount", null);
                        String priceTxt8 = stringAlignTextControls.format(GeneralMethods.formatNumber(mContext, dailySummary.getNetAmount()), null);
                        String lineText8 = descTxt8+priceTxt8;
                        posPtr.POS_TextOut(lineText8+"\r\n", 0, 0, 0, 0, 0, 0);



                        posPtr.POS_TextOut(saperator+"\r\n", 0, 0, 0, 0, 0, 0);
                    }else if(operationId==2){
                        String descTxt = stringAlignText.format("Total No Of Receipts", null);
                        String priceTxt = stringAlignTextControls.format(""+dailySummary.getNoOfSales(), null);
                        String lineText = descTxt+priceTxt;
                        posPtr.POS_TextOut(lineText+"\r\n", 0, 0, 0, 0, 0, 0);
                        posPtr.POS_TextOut(saperator+"\r\n", 0, 0, 0, 0, 0, 0);


                        // The receipts total is taken from getCashTransaction. This mode prints no
                        // tax or amount breakdown, and no closing separator.
                        String descTxt2 = stringAlignText.format("Total Receipts", null);
                        String priceTxt2 = stringAlignTextControls.format(GeneralMethods.formatNumber(mContext, dailySummary.getCashTransaction()), null);
                        String lineText2 = descTxt2+priceTxt2;
                        posPtr.POS_TextOut(lineText2+"\r\n", 0, 0, 0, 0, 0, 0);

                    }

                    // The Created time is the moment the report prints, not the end of the report
                    // period.
                    String datUpdatedDateTime = GeneralMethods.getDateInSpecifiedFormat(new Date(),"yyyy-MM-dd hh:mm aa");
                    // Throws if no user is logged in. The catch then drops the footer, the feeds
                    // and the cut.
                    String footer = "Created : "+datUpdatedDateTime+",Generated: "+sessionManager.getLoggedInUser().getUsername();
                    // The footer is fitted to the full line width. A long user name or timestamp
                    // is handled by StringAlign, not here.
                    footer = stringAlignHeader.format(footer, null);
                    posPtr.POS_TextOut(footer+"\r\n", 0, 0, 0, 0, 0, 0);
                    // Blank lines are fed before the cut so the footer is not sliced by the
                    // cutter.
                    posPtr.POS_FeedLine();
                    posPtr.POS_FeedLine();
                    posPtr.POS_FeedLine();
                    posPtr.POS_FullCutPaper();

                } catch (Exception ex) {


                }
            }
        });
    }

    //methods for printing item summary,category summary and kot item summary reports
    public void printKOTItemSummaryReport(final String fromDate, final String toDate,final List<ItemSummary> itemSummaryList){
        // KOT item summary. The work runs on the print queue, so the caller returns before anything
        // is printed. Two calls in a row run one after the other on the same posPtr.
        Thread th = new Thread(new
                                       Runnable() {

                                           @Override
                                           public void run() {

                                               //make sure to set column name alignment similar to column data alignment and column name size equal to column data size
                                               //also make sure sizes of each column name and data should be under paper width
                                               StringAlign seperatorAlignObj;
                                               StringAlign companyAlignObj,columnAlignObj,priceAlignObj,qtyAlignObj,amtAlignObj,totalTextAlignObj,totalAmtAlignObj;
                                               // Column widths for each paper size must add up to
                                               // the separator width, or a row no longer fits one
                                               // printed line. For item rows that is 27+5+8+8 = 48
                                               // on EIGHTY, 36+8+10+10 = 64 on ONE_HUNDRED_AND_TEN
                                               // and 11+5+8+8 = 32 otherwise. The total row splits
                                               // the same width in halves: 24+24, 32+32 and 16+16.
                                               if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
                                                   nPrintWidth = 576;
                                                   seperatorAlignObj = new StringAlign(48, StringAlign.JUST_CENTER);
                                                   companyAlignObj = new StringAlign(48, StringAlign.JUST_LEFT);
                                                   columnAlignObj = new StringAlign(27, StringAlign.JUST_LEFT);
                                                   priceAlignObj = new StringAlign(8, StringAlign.JUST_RIGHT);
                                                   qtyAlignObj = new StringAlign(5, StringAlign.JUST_CENTER);
                                                   amtAlignObj = new StringAlign(8, StringAlign.JUST_RIGHT);
                                                   totalTextAlignObj = new StringAlign(24, StringAlign.JUST_LEFT);
                                                   totalAmtAlignObj = new StringAlign(24, StringAlign.JUST_RIGHT);
                                               }else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                                                   nPrintWidth = 576;
                                                   seperatorAlignObj = new StringAlign(64, StringAlign.JUST_CENTER);
                                                   companyAlignObj = new StringAlign(64, StringAlign.JUST_LEFT);
                                                   columnAlignObj = new StringAlign(36, StringAlign.JUST_LEFT);
                                                   priceAlignObj = new StringAlign(10, StringAlign.JUST_RIGHT);
                                                   qtyAlignObj = new StringAlign(8, StringAlign.JUST_CENTER);
                                                   amtAlignObj = new StringAlign(10, StringAlign.JUST_RIGHT);
                                                   totalTextAlignObj = new StringAlign(32, StringAlign.JUST_LEFT);
                                                   totalAmtAlignObj = new StringAlign(32, StringAlign.JUST_RIGHT);
                                               }else {
                                                   // Any printing size other than EIGHTY and
                                                   // ONE_HUNDRED_AND_TEN falls back to the 32-column
                                                   // layout.
                                                   seperatorAlignObj = new StringAlign(32, StringAlign.JUST_CENTER);
                                                   nPrintWidth = 384;
                                                   companyAlignObj = new StringAlign(32, StringAlign.JUST_LEFT);
                                                   columnAlignObj = new StringAlign(11, StringAlign.JUST_LEFT);
                                                   priceAlignObj = new StringAlign(8, StringAlign.JUST_RIGHT);
                                                   qtyAlignObj = new StringAlign(5, StringAlign.JUST_CENTER);
                                                   amtAlignObj = new StringAlign(8, StringAlign.JUST_RIGHT);
                                                   totalTextAlignObj = new StringAlign(16, StringAlign.JUST_LEFT);
                                                   totalAmtAlignObj = new StringAlign(16, StringAlign.JUST_RIGHT);
                                               }
                                               // The company name is found through device, then
                                               // store, then company; if any step gives null, the
                                               // name line is left out. This lookup sits before the
                                               // try, so an exception here is not caught by it and
                                               // nothing is printed.
                                               DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                                               String companyName = null;
                                               if (deviceInfo != null) {
                                                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                                                   if (store != null) {
                                                       Company company = companyService.findByUId(store.getCompanyUid());
                                                       if (company != null) {
                                                           companyName = company.getName();
                                                       }
                                                   }
                                               }
                                               // The separator is as wide as a full line (48, 64 or
                                               // 32 columns), so the column widths below are sized
                                               // to match it.
                                               String separator = seperatorAlignObj.format("", "-");
                                               // Any exception from here on ends the report at that
                                               // line with no message. The paper keeps what was
                                               // already printed and is not cut.
                                               try {
                                                   if (companyName != null && !companyName.isEmpty()) {
                                                       posPtr.POS_TextOut(companyName + "\r\n", 0, 0, 0, 0, 0, 0);
                                                   }
                                                   posPtr.POS_TextOut("KOT Item Summary Report" + "\r\n", 0, 0, 0, 0, 0, 0);
                                                   posPtr.POS_TextOut(separator + "\r\n", 0, 0, 0, 0, 0, 0);
                                                   // Input must be in 24-hour "yyyy-MM-dd HH:mm:ss"
                                                   // form; it prints in 12-hour form with AM/PM, so
                                                   // 14:05:00 prints as 02:05 PM.
                                                   String from = GeneralMethods.convertDateFormat(fromDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
                                                   String to = GeneralMethods.convertDateFormat(toDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
                                                   posPtr.POS_TextOut("Report Period : " + from + " To " + to + "\r\n", 0, 0, 0, 0, 0, 0);
                                                   posPtr.POS_TextOut(separator + "\r\n", 0, 0, 0, 0, 0, 0);
                                                   // Only the KOT report prints this line, and it needs
                                                   // sessionManager to be set.
                                                   posPtr.POS_TextOut("Order Status : " + sessionManager.getKOTOrderStatus() + "\r\n", 0, 0, 0, 0, 0, 0);
                                                   posPtr.POS_TextOut(separator + "\r\n", 0, 0, 0, 0, 0, 0);
                                                   String columnTitle = columnAlignObj.format("Item",null) +
                                                           qtyAlignObj.format("Qty",null) +
                                                           priceAlignObj.format("Price",null) +
                                                           amtAlignObj.format("Amount",null);

                                                   posPtr.POS_TextOut(columnTitle + "\r\n", 0, 0, 0, 0, 0, 0);

                                                   posPtr.POS_TextOut(separator + "\r\n", 0, 0, 0, 0, 0, 0);
                                                   // The total is the sum of each item's amount as
                                                   // given, not price times qty. With an empty list the
                                                   // header, a total of 0 and the footer still print.
                                                   Double totalAmt = 0D;
                                                   List<String> printrLines = new LinkedList<>();
                                                   for(ItemSummary itemSummary : itemSummaryList){
                                                       totalAmt += itemSummary.getItemAmount();
                                                       String price = GeneralMethods.formatNumber(mContext, itemSummary.getItemPrice());
                                                       String amt = GeneralMethods.formatNumber(mContext, itemSummary.getItemAmount());
                                                       // The item name was already printed on its own
                                                       // full-width line, so the first column here is blank
                                                       // padding that keeps qty, price and amount under
                                                       // their headings.
                                                       String columnData = columnAlignObj.format("",null) +
                                                               qtyAlignObj.format(itemSummary.getItemQty().toString(),null)+
                                                               priceAlignObj.format(price,null)+
                                                               amtAlignObj.format(amt,null);
                                                       // The name uses the full line width (48, 64 or 32
                                                       // columns) instead of the narrow item column, so
                                                       // longer names still fit.
                                                       posPtr.POS_TextOut(companyAlignObj.format(itemSummary.getItemName(),null)+ "\r\n", 0, 0, 0, 0, 0, 0);
                                                       posPtr.POS_TextOut(columnData + "\r\n", 0, 0, 0, 0, 0, 0);
                                                   }
                                                   posPtr.POS_TextOut(separator + "\r\n", 0, 0, 0, 0, 0, 0);
                                                   String totalColumn = totalTextAlignObj.format("Total",null) +
                                                           totalAmtAlignObj.format(GeneralMethods.formatNumber(mContext, totalAmt),null);
                                                   posPtr.POS_TextOut(totalColumn + "\r\n", 0, 0, 0, 0, 0, 0);
                                                   posPtr.POS_TextOut(separator + "\r\n", 0, 0, 0, 0, 0, 0);
                                                   String date = GeneralMethods.getDateInSpecifiedFormat(new Date(),
                                                           "yyyy-MM-dd hh:mm aa");
                                                   // The footer is one field of full line width, and it
                                                   // needs a logged-in user from sessionManager.
                                                   posPtr.POS_TextOut(companyAlignObj.format("Created : " + date
                                                           + ",Generated: "
                                                           + sessionManager.getLoggedInUser().getUsername(), null)
                                                           + "\r\n", 0, 0, 0, 0, 0, 0);
                                                   //2 lines extra
                                                   posPtr.POS_FeedLine();
                                                   posPtr.POS_FeedLine();

                                                   posPtr.POS_FullCutPaper();
                                               } catch (Exception e) {

                                               }
                                           }

                                       });
        // Queues printing and returns at once; the caller gets no result or error back.
        printQueue.execute(th);
    }

    /**
     * Item summary report. It has the same layout and thread rules as the KOT report but no order
     * status line, and it feeds three lines before the cut.
     */
    public void printItemSummaryReport(final String fromDate, final String toDate,final List<ItemSummary> itemSummaryList){
        Thread th = new Thread(new
                                       Runnable() {

                                           @Override
                                           public void run() {

                                               //make sure to set column name alignment similar to column data alignment and column name size equal to column data size
                                               //also make sure sizes of each column name and data should be under paper width
                                               StringAlign seperatorAlignObj;
                                               StringAlign companyAlignObj,columnAlignObj,priceAlignObj,qtyAlignObj,amtAlignObj,totalTextAlignObj,totalAmtAlignObj;
                                               // Same widths as the KOT report: 27+5+8+8 = 48,
                                               // 36+8+10+10 = 64 and 11+5+8+8 = 32, with the total
                                               // row in halves.
                                               if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
                                                   nPrintWidth = 576;
                                                   seperatorAlignObj = new StringAlign(48, StringAlign.JUST_CENTER);
                                                   companyAlignObj = new StringAlign(48, StringAlign.JUST_LEFT);
                                                   columnAlignObj = new StringAlign(27, StringAlign.JUST_LEFT);
                                                   priceAlignObj = new StringAlign(8, StringAlign.JUST_RIGHT);
                                                   qtyAlignObj = new StringAlign(5, StringAlign.JUST_CENTER);
                                                   amtAlignObj = new StringAlign(8, StringAlign.JUST_RIGHT);
                                                   totalTextAlignObj = new StringAlign(24, StringAlign.JUST_LEFT);
                                                   totalAmtAlignObj = new StringAlign(24, StringAlign.JUST_RIGHT);
                                               }else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                                                   nPrintWidth = 576;
                                                   seperatorAlignObj = new StringAlign(64, StringAlign.JUST_CENTER);
                                                   companyAlignObj = new StringAlign(64, StringAlign.JUST_LEFT);
                                                   columnAlignObj = new StringAlign(36, StringAlign.JUST_LEFT);
                                                   priceAlignObj = new StringAlign(10, StringAlign.JUST_RIGHT);
                                                   qtyAlignObj = new StringAlign(8, StringAlign.JUST_CENTER);
                                                   amtAlignObj = new StringAlign(10, StringAlign.JUST_RIGHT);
                                                   totalTextAlignObj = new StringAlign(32, StringAlign.JUST_LEFT);
                                                   totalAmtAlignObj = new StringAlign(32, StringAlign.JUST_RIGHT);
                                               }else {
                                                   // Any printing size other than EIGHTY and
                                                   // ONE_HUNDRED_AND_TEN falls back to the 32-column
                                                   // layout.
                                                   seperatorAlignObj = new StringAlign(32, StringAlign.JUST_CENTER);
                                                   nPrintWidth = 384;
                                                   companyAlignObj = new StringAlign(32, StringAlign.JUST_LEFT);
                                                   columnAlignObj = new StringAlign(11, StringAlign.JUST_LEFT);
                                                   priceAlignObj = new StringAlign(8, StringAlign.JUST_RIGHT);
                                                   qtyAlignObj = new StringAlign(5, StringAlign.JUST_CENTER);
                                                   amtAlignObj = new StringAlign(8, StringAlign.JUST_RIGHT);
                                                   totalTextAlignObj = new StringAlign(16, StringAlign.JUST_LEFT);
                                                   totalAmtAlignObj = new StringAlign(16, StringAlign.JUST_RIGHT);
                                               }
                                               // The company name comes through device, store and
                                               // company; a null at any step drops the name line.
                                               // This lookup sits before the try, so its exceptions
                                               // are not caught by it.
                                               DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                                               String companyName = null;
                                               if (deviceInfo != null) {
                                                   Store store = storeService.findByUid(deviceInfo.getStoreUid());
                                                   if (store != null) {
                                                       Company company = companyService.findByUId(store.getCompanyUid());
                                                       if (company != null) {
                                                           companyName = company.getName();
                                                       }
                                                   }
                                               }
                                               String separator = seperatorAlignObj.format("", "-");
                                               // Any exception from here on ends the report at that
                                               // line with no message, and the paper is not cut.
                                               try {
                                                   if (companyName != null && !companyName.isEmpty()) {
                                                       posPtr.POS_TextOut(companyName + "\r\n", 0, 0, 0, 0, 0, 0);
                                                   }
                                                   posPtr.POS_TextOut("Item Summary Report" + "\r\n", 0, 0, 0, 0, 0, 0);
                                                   posPtr.POS_TextOut(separator + "\r\n", 0, 0, 0, 0, 0, 0);
                                                   // Input must be in 24-hour "yyyy-MM-dd HH:mm:ss"
                                                   // form; it prints in 12-hour form with AM/PM.
                                                   String from = GeneralMethods.convertDateFormat(fromDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
                                                   String to = GeneralMethods.convertDateFormat(toDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
                                                   posPtr.POS_TextOut("Report Period : " + from + " To " + to + "\r\n", 0, 0, 0, 0, 0, 0);
                                                   posPtr.POS_TextOut(separator + "\r\n", 0, 0, 0, 0, 0, 0);
                                                   String columnTitle = columnAlignObj.format("Item",null) +
                                                           qtyAlignObj.format("Qty",null) +
                                                           priceAlignObj.format("Price",null) +
                                                           amtAlignObj.format("Amount",null);

                                                   posPtr.POS_TextOut(columnTitle + "\r\n", 0, 0, 0, 0, 0, 0);

                                                   posPtr.POS_TextOut(separator + "\r\n", 0, 0, 0, 0, 0, 0);
                                                   Double totalAmt = 0D;
                                                   List<String> printrLines = new LinkedList<>();
                                                   for(ItemSummary itemSummary : itemSummaryList){
                                                       totalAmt += itemSummary.getItemAmount();
                                                       String price = GeneralMethods.formatNumber(mContext, itemSummary.getItemPrice());
                                                       String amt = GeneralMethods.formatNumber(mContext, itemSummary.getItemAmount());
                                                       // The item name was already printed on its own
                                                       // full-width line, so the first column is blank
                                                       // padding that keeps qty, price and amount under
                                                       // their headings.
                                                       String columnData = columnAlignObj.format("",null) +
                                                               qtyAlignObj.format(itemSummary.getItemQty().toString(),null)+
                                                               priceAlignObj.format(price,null)+
                                                               amtAlignObj.format(amt,null);
                                                       posPtr.POS_TextOut(companyAlignObj.format(itemSummary.getItemName(),null)+ "\r\n", 0, 0, 0, 0, 0, 0);
                                                       posPtr.POS_TextOut(columnData + "\r\n", 0, 0, 0, 0, 0, 0);
                                                   }
                                                   posPtr.POS_TextOut(separator + "\r\n", 0, 0, 0, 0, 0, 0);
                                                   String totalColumn = totalTextAlignObj.format("Total",null) +
                                                           totalAmtAlignObj.format(GeneralMethods.formatNumber(mContext, totalAmt),null);
                                                   posPtr.POS_TextOut(totalColumn + "\r\n", 0, 0, 0, 0, 0, 0);
                                                   posPtr.POS_TextOut(separator + "\r\n", 0, 0, 0, 0, 0, 0);
                                                   String date = GeneralMethods.getDateInSpecifiedFormat(new Date(),
                                                           "yyyy-MM-dd hh:mm aa");
                                                   posPtr.POS_TextOut(companyAlignObj.format("Created : " + date
                                                           + ",Generated: "
                                                           + sessionManager.getLoggedInUser().getUsername(), null)
                                                           + "\r\n", 0, 0, 0, 0, 0, 0);
                                                   //3 lines extra
                                                   posPtr.POS_FeedLine();
                                                   posPtr.POS_FeedLine();
                                                   posPtr.POS_FeedLine();
                                                   posPtr.POS_FullCutPaper();
                                               } catch (Exception e) {

                                               }
                                           }

                                       });
        // Queues printing and returns at once; the caller gets no result or error back.
        printQueue.execute(th);
    }

    /**
     * Category summary report with one line per category showing name, qty and amount. It runs on
     * the print queue like the item reports and feeds four lines before the cut.
     */
    public void printCategorySummaryReport(final String fromDate, final String toDate,final List<CategorySummary> categorySummaryList){
        Thread th = new Thread(new
                                       Runnable() {

                                           @Override
                                           public void run() {

                                               //make sure to set column name alignment similar to column data alignment and column name size equal to column data size
                                               //also make sure sizes of each column name and data should be under paper width
                                               StringAlign seperatorAlignObj;
                                               StringAlign companyAlignObj,columnAlignObj,qtyAlignObj,amtAlignObj,totalTextAlignObj,totalAmtAlignObj;
                                               if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
                                                   nPrintWidth = 576;
                                                   seperatorAlignObj = new StringAlign(48, StringAlign.JUST_CENTER);
                                                   companyAlignObj = new StringAlign(48, StringAlign.JUST_LEFT);
                                                   // There is no price column here, so the name column
                                                   // takes that width and the category name stays on
                                                   // the data line: 35+5+8 = 48, 44+10+10 = 64 and
                                                   // 19+5+8 = 32.
                                                   columnAlignObj = new StringAlign(35, StringAlign.JUST_LEFT);
                                                   qtyAlignObj = new StringAlign(5, StringAlign.JUST_CENTER);
                                                   amtAlignObj = new StringAlign(8, StringAlign.JUST_RIGHT);
                                                   totalTextAlignObj = new StringAlign(24, StringAlign.JUST_LEFT);
                                                   totalAmtAlignObj = new StringAlign(24, StringAlign.JUST_RIGHT);
                                               }else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                                                   nPrintWidth = 576;
                                                   seperatorAlignObj = new StringAlign(64, StringAlign.JUST_CENTER);
                                                   companyAlignObj = new StringAlign(64, StringAlign.JUST_LEFT);
                                                   columnAlignObj = new StringAlign(44, StringAlign.JUST_LEFT);
                                                   qtyAlignObj = new StringAlign(10, StringAlign.JUST_CENTER);
                                                   amtAlignObj = new StringAlign(10, StringAlign.JUST_RIGHT);
                                                   totalTextAlignObj = new StringAlign(32, StringAlign.JUST_LEFT);
                                                   totalAmtAlignObj = new StringAlign(32, StringAlign.JUST_RIGHT);
                                               }else {
                                                   // Any printing size other than EIGHTY and
                                                   // ONE_HUNDRED_AND_TEN falls back to the 32-column
                                                   // layout.
                                                   seperatorAlignObj = new StringAlign(32, StringAlign.JUST_CENTER);
                                                   nPrintWidth = 384;
                                                   companyAlignObj = new StringAlign(32, StringAlign.JUST_LEFT);
                                                   columnAlignObj = new StringAlign(19, StringAlign.JUST_LEFT);
                                                   qtyAlignObj = new StringAlign(5, StringAlign.JUST_CENTER);
                                                   amtAlignObj = new StringAlign(8, StringAlign.JUST_RIGHT);
                                                   totalTextAlignObj = new StringAlign(16, StringAlign.JUST_LEFT);
                                                   totalAmtAlignObj = new StringAlign(16, StringAlign.JUST_RIGHT);
                                               }
                                               // The company name comes through device, store and
                                               // company; a null at any step drops the name line.
                                               // This lookup sits before the try, so its exceptions
                                               // are not caught by it.
                                               DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                                               String companyName = null;
                                               if (deviceInfo != null) {
                                                   Store store = storeService.findByUid(deviceInfo.getStoreUid());
                                                   if (store != null) {
                                                       Company company = companyService.findByUId(store.getCompanyUid());
                                                       if (company != null) {
                                                           companyName = company.getName();
                                                       }
                                                   }
                                               }
                                               String separator = seperatorAlignObj.format("", "-");
                                               // Any exception from here on ends the report at that
                                               // line with no message, and the paper is not cut.
                                               try {
                                                   if (companyName != null && !companyName.isEmpty()) {
                                                       posPtr.POS_TextOut(companyName + "\r\n", 0, 0, 0, 0, 0, 0);
                                                   }
                                                   posPtr.POS_TextOut("Category Summary Report" + "\r\n", 0, 0, 0, 0, 0, 0);
                                                   posPtr.POS_TextOut(separator + "\r\n", 0, 0, 0, 0, 0, 0);
                                                   // Input must be in 24-hour "yyyy-MM-dd HH:mm:ss"
                                                   // form; it prints in 12-hour form with AM/PM.
                                                   String from = GeneralMethods.convertDateFormat(fromDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
                                                   String to = GeneralMethods.convertDateFormat(toDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
                                                   posPtr.POS_TextOut("Report Period : " + from + " To " + to + "\r\n", 0, 0, 0, 0, 0, 0);
                                                   posPtr.POS_TextOut(separator + "\r\n", 0, 0, 0, 0, 0, 0);
                                                   String columnTitle = columnAlignObj.format("Category",null) +
                                                           qtyAlignObj.format("Qty",null) +
                                                           amtAlignObj.format("Amount",null);
                                                   posPtr.POS_TextOut(columnTitle + "\r\n", 0, 0, 0, 0, 0, 0);
                                                   posPtr.POS_TextOut(separator + "\r\n", 0, 0, 0, 0, 0, 0);
                                                   Double totalAmt = 0D;
                                                   List<String> printrLines = new LinkedList<>();
                                                   for(CategorySummary categorySummary : categorySummaryList){
                                                       // The total is the sum of each category's amount as
                                                       // given. With an empty list the header, a total of 0
                                                       // and the footer still print.
                                                       totalAmt += categorySummary.getCategoryAmount();
                                                       String amt = GeneralMethods.formatNumber(mContext, categorySummary.getCategoryAmount());
                                                       String columnData = columnAlignObj.format(categorySummary.getCategoryName(),null) +
                                                               qtyAlignObj.format(categorySummary.getCategoryQty().toString(),null)+
                                                               amtAlignObj.format(amt,null);
                                                       posPtr.POS_TextOut(columnData + "\r\n", 0, 0, 0, 0, 0, 0);
                                                   }
                                                   posPtr.POS_TextOut(separator + "\r\n", 0, 0, 0, 0, 0, 0);
                                                   String totalColumn = totalTextAlignObj.format("Total",null) +
                                                           totalAmtAlignObj.format(GeneralMethods.formatNumber(mContext, totalAmt),null);
                                                   posPtr.POS_TextOut(totalColumn + "\r\n", 0, 0, 0, 0, 0, 0);
                                                   posPtr.POS_TextOut(separator + "\r\n", 0, 0, 0, 0, 0, 0);
                                                   String date = GeneralMethods.getDateInSpecifiedFormat(new Date(),
                                                           "yyyy-MM-dd hh:mm aa");
                                                   posPtr.POS_TextOut(companyAlignObj.format("Created : " + date
                                                           + ",Generated: "
                                                           + sessionManager.getLoggedInUser().getUsername(), null)
                                                           + "\r\n", 0, 0, 0, 0, 0, 0);
                                                   //4 lines extra
                                                   posPtr.POS_FeedLine();
                                                   posPtr.POS_FeedLine();
                                                   posPtr.POS_FeedLine();
                                                   posPtr.POS_FeedLine();
                                                   posPtr.POS_FullCutPaper();
                                               } catch (Exception e) {

                                               }
                                           }

                                       });
        // Queues printing and returns at once; the caller gets no result or error back.
        printQueue.execute(th);
    }

    public void printStaffSummaryReport(final String fromDate, final String toDate, final List<StaffSummary> staffSummaryList) {
        printQueue.execute(new Runnable() {
            @Override
            public void run() {
                StringAlign separatorAlign;
                StringAlign footerAlign;
                StringAlign staffAlign;
                StringAlign amountAlign;
                StringAlign staffTotalAlign;
                StringAlign amountTotalAlign;

                // Column widths add up to the characters per line: 40 + 8 and 24 + 24 make 48 for
                // 80mm, 52 + 12 and 32 + 32 make 64 for 110, and 24 + 8 and 16 + 16 make 32 for
                // any other size.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    /*set print width for 3 inch printer - 72mm*/
                    nPrintWidth = 576;
                    separatorAlign = new StringAlign(48, StringAlign.JUST_CENTER);
                    footerAlign = new StringAlign(48, StringAlign.JUST_LEFT);
                    staffAlign = new StringAlign(40, StringAlign.JUST_LEFT);
                    amountAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    staffTotalAlign = new StringAlign(24, StringAlign.JUST_LEFT);
                    amountTotalAlign = new StringAlign(24, StringAlign.JUST_RIGHT);
                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    nPrintWidth = 576;
                    separatorAlign = new StringAlign(64, StringAlign.JUST_CENTER);
                    footerAlign = new StringAlign(64, StringAlign.JUST_LEFT);
                    staffAlign = new StringAlign(52, StringAlign.JUST_LEFT);
                    amountAlign = new StringAlign(12, StringAlign.JUST_RIGHT);
                    staffTotalAlign = new StringAlign(32, StringAlign.JUST_LEFT);
                    amountTotalAlign = new StringAlign(32, StringAlign.JUST_RIGHT);
                } else {
                    separatorAlign = new StringAlign(32, StringAlign.JUST_CENTER);
                    nPrintWidth = 384;
                    footerAlign = new StringAlign(32, StringAlign.JUST_LEFT);
                    staffAlign = new StringAlign(24, StringAlign.JUST_LEFT);
                    amountAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    staffTotalAlign = new StringAlign(16, StringAlign.JUST_LEFT);
                    amountTotalAlign = new StringAlign(16, StringAlign.JUST_RIGHT);
                }

                // The company name comes from device, then store, then company. A missing link at
                // any step leaves the name off the header without stopping the report.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));

                String companyName = null;
                if (deviceInfo != null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if (company != null) {
                            companyName = company.getName();
                        }
                    }
                }

                // One full-width rule string, reused for every separator line.
                String seperator = separatorAlign.format("", "-");
                // Any exception below ends the report at that point. Lines already sent stay
                // printed, and nothing is passed back to the caller.
                try {

                    if (companyName != null && !companyName.isEmpty()) {
                        posPtr.POS_TextOut(companyName + "\r\n", 0, 0, 0, 0, 0, 0);
                    }
                    posPtr.POS_TextOut("Staff Summary Report" + "\r\n", 0, 0, 0, 0, 0, 0);
                    posPtr.POS_TextOut(seperator + "\r\n", 0, 0, 0, 0, 0, 0);


                    // fromDate and toDate must be "yyyy-MM-dd HH:mm:ss" and print in 12-hour form,
                    // so 14:30:00 appears as 02:30 PM.
                    String formattedFromDate = GeneralMethods.convertDateFormat(fromDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                    String formattedToDate = GeneralMethods.convertDateFormat(toDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");

                    posPtr.POS_TextOut("Report Period : " + formattedFromDate + " To " + formattedToDate + "\r\n", 0, 0, 0, 0, 0, 0);


                    posPtr.POS_TextOut(seperator + "\r\n", 0, 0, 0, 0, 0, 0);
                    String header = staffAlign.format("Staff", null) + amountAlign.format("Amount", null);
                    posPtr.POS_TextOut(header + "\r\n", 0, 0, 0, 0, 0, 0);
                    posPtr.POS_TextOut(seperator + "\r\n", 0, 0, 0, 0, 0, 0);


                    Double totalStaffSales = 0.0;
                    List<String> items = new LinkedList<>();
                    // An empty list still prints the headers and a total of 0.
                    for (StaffSummary staffSummary : staffSummaryList) {
                        // The amount is unboxed, so a null amount throws and stops the report at
                        // this row.
                        totalStaffSales += staffSummary.getAmount();
                        String saleAmount = GeneralMethods.formatNumber(mContext, staffSummary.getAmount());

                        String itemDate = staffAlign.format(staffSummary.getUserName(), null) + amountAlign.format(saleAmount, null);
                        posPtr.POS_TextOut(itemDate + "\r\n", 0, 0, 0, 0, 0, 0);
                    }
                    posPtr.POS_TextOut(seperator + "\r\n", 0, 0, 0, 0, 0, 0);

                    String summary = staffTotalAlign.format("Total", null) + amountTotalAlign.format(GeneralMethods.formatNumber(mContext, totalStaffSales), null);
                    posPtr.POS_TextOut(summary + "\r\n", 0, 0, 0, 0, 0, 0);
                    posPtr.POS_TextOut(seperator + "\r\n", 0, 0, 0, 0, 0, 0);


                    String date = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
                    // Requires a logged-in user; the footer names the user who generated it.
                    String footer = footerAlign.format("Created : " + date + ",Generated: " + sessionManager.getLoggedInUser().getUsername(), null);
                    posPtr.POS_TextOut(footer + "\r\n", 0, 0, 0, 0, 0, 0);

                    // Feed four blank lines before the cut that ends the report.
                    posPtr.POS_FeedLine();
                    posPtr.POS_FeedLine();
                    posPtr.POS_FeedLine();
                    posPtr.POS_FeedLine();

                    posPtr.POS_FullCutPaper();
                } catch (Exception e) {
                }
            }
        });
    }

    public void printSalesSummaryReport(final String fromDate, final String toDate, final List<Sale> saleList) {
        printQueue.execute(new Runnable() {
            @Override
            public void run() {
                StringAlign separatorAlign;
                StringAlign footerAlign;
                StringAlign invoiceAlign;
                StringAlign dateAlign;
                StringAlign customerAlign;
                StringAlign modeAlign;
                StringAlign amountAlign;


                // Each sale takes two lines. Widths fill the line exactly: date 20 + invoice 28 =
                // 48 and customer 32 + mode 6 + amount 10 = 48, 20 + 44 and 44 + 8 + 12 = 64 for
                // 110, 19 + 13 and 16 + 6 + 10 = 32 otherwise.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    /*set print width for 3 inch printer - 72mm*/
                    nPrintWidth = 576;
                    separatorAlign = new StringAlign(48, StringAlign.JUST_CENTER);
                    footerAlign = new StringAlign(48, StringAlign.JUST_LEFT);

                    invoiceAlign = new StringAlign(28, StringAlign.JUST_LEFT);
                    dateAlign = new StringAlign(20, StringAlign.JUST_LEFT);
                    customerAlign = new StringAlign(32, StringAlign.JUST_LEFT);
                    modeAlign = new StringAlign(6, StringAlign.JUST_RIGHT);
                    amountAlign = new StringAlign(10, StringAlign.JUST_RIGHT);

                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    nPrintWidth = 576;
                    separatorAlign = new StringAlign(64, StringAlign.JUST_CENTER);
                    footerAlign = new StringAlign(64, StringAlign.JUST_LEFT);

                    invoiceAlign = new StringAlign(44, StringAlign.JUST_LEFT);
                    dateAlign = new StringAlign(20, StringAlign.JUST_LEFT);
                    customerAlign = new StringAlign(44, StringAlign.JUST_LEFT);
                    modeAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    amountAlign = new StringAlign(12, StringAlign.JUST_RIGHT);

                } else {
                    separatorAlign = new StringAlign(32, StringAlign.JUST_CENTER);
                    nPrintWidth = 384;
                    footerAlign = new StringAlign(32, StringAlign.JUST_LEFT);

                    invoiceAlign = new StringAlign(13, StringAlign.JUST_LEFT);
                    dateAlign = new StringAlign(19, StringAlign.JUST_LEFT);
                    customerAlign = new StringAlign(16, StringAlign.JUST_LEFT);
                    modeAlign = new StringAlign(6, StringAlign.JUST_RIGHT);
                    amountAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                }

                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));

                String companyName = null;
                if (deviceInfo != null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if (company != null) {
                            companyName = company.getName();
                        }
                    }
                }

                // Same rule-line approach as the staff report, at this report's width.
                String seperator = separatorAlign.format("", "-");
                try {

                    if (companyName != null && !companyName.isEmpty()) {
                        posPtr.POS_TextOut(companyName + "\r\n", 0, 0, 0, 0, 0, 0);
                    }
                    posPtr.POS_TextOut("Sale Summary Report" + "\r\n", 0, 0, 0, 0, 0, 0);
                    posPtr.POS_TextOut(seperator + "\r\n", 0, 0, 0, 0, 0, 0);

                    String formattedFromDate = GeneralMethods.convertDateFormat(fromDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                    String formattedToDate = GeneralMethods.convertDateFormat(toDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");

                    posPtr.POS_TextOut("Report Period : " + formattedFromDate + " To " + formattedToDate + "\r\n", 0, 0, 0, 0, 0, 0);
                    posPtr.POS_TextOut(seperator + "\r\n", 0, 0, 0, 0, 0, 0);


                    // The totals come from a first pass so they can print above the detail rows.
                    // An empty list prints 0 bills and a zero total.
                    Integer totalBills = saleList.size();
                    Double totalSales = 0.0;
                    for (Sale sale : saleList) {
                        totalSales += sale.getNetAmount();
                    }
                    String formattedTotalSales = GeneralMethods.formatNumber(mContext, totalSales);
                    posPtr.POS_TextOut("NO OF BILLS : " + totalBills + "\r\n", 0, 0, 0, 0, 0, 0);
                    posPtr.POS_TextOut("TOTAL SALES : " + formattedTotalSales + "\r\n", 0, 0, 0, 0, 0, 0);


                    posPtr.POS_TextOut(seperator + "\r\n", 0, 0, 0, 0, 0, 0);
                    String headerTitle = "INVOICE NO";
                    // mCompany must be non-null here. Restaurant companies widen the header to
                    // show the KOT number next to the invoice.
                    if(mCompany.getType().equals(CompanyType.RESTAURANT)){
                        headerTitle = "INVOICE NO/KOT No";
                    }
                    String header = dateAlign.format("INVOICE DATE", null) + invoiceAlign.format(headerTitle, null);
                    posPtr.POS_TextOut(header + "\r\n", 0, 0, 0, 0, 0, 0);
                    String subHeader = customerAlign.format("CUSTOMER", null) + modeAlign.format("MODE", null) + amountAlign.format("AMOUNT", null);
                    posPtr.POS_TextOut(subHeader + "\r\n", 0, 0, 0, 0, 0, 0);
                    posPtr.POS_TextOut(seperator + "\r\n", 0, 0, 0, 0, 0, 0);


                    for (Sale sale : saleList) {
                        // Sale dates use the 'T' form "yyyy-MM-dd'T'HH:mm:ss", not the plain form
                        // expected for the report range.
                        String invoiceDate = GeneralMethods.convertDateFormat(sale.getSalesDate(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                        String formattedSaleAmount = GeneralMethods.formatNumber(mContext, sale.getNetAmount());
                        // A null prefix or number becomes empty, so prefix "INV" with number 12
                        // gives "INV12", and a null prefix gives "12".
                        String invoiceNo = (sale.getSalesNoPrefix() == null ? "" : sale.getSalesNoPrefix()) + (sale.getSalesNo() == null ? "" : sale.getSalesNo());

                        // saleKotUid holds a JSON array, and only its first entry is looked up. A
                        // null uid or an unparsable array prints "--". If the lookup returns null,
                        // the slash is dropped and the invoice number prints alone.
                        String kotNo = null;
                        try {
                            if(sale.getSaleKotUid() != null) {
                                JSONArray saleKotIdJSONArray = new JSONArray(sale.getSaleKotUid());
                                String saleKotId = saleKotIdJSONArray.getString(0);
                                kotNo = kotService.findKotNoByID(saleKotId);
                            }else{
                                kotNo = "--";
                            }
                        } catch (JSONException e) {
                            kotNo = "--";
                            e.printStackTrace();
                        }

                        // When kotNo is non-null the cell reads invoice/kot, for example "INV12/7"
                        // or "INV12/--".
                        String itemDate = dateAlign.format(invoiceDate, null) + invoiceAlign.format(kotNo != null ? invoiceNo + "/" + kotNo : invoiceNo, null);
                        posPtr.POS_TextOut(itemDate + "\r\n", 0, 0, 0, 0, 0, 0);
                        String itemAmount = customerAlign.format(sale.getCustomerName(), null) + modeAlign.format(PaymentType.getPaymentTypeDesc(sale.getPaymentType()), null) + amountAlign.format(formattedSaleAmount, null);
                        posPtr.POS_TextOut(itemAmount + "\r\n", 0, 0, 0, 0, 0, 0);

                    }
                    posPtr.POS_TextOut(seperator + "\r\n", 0, 0, 0, 0, 0, 0);


                    String date = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
                    // Requires a logged-in user, as in the staff report footer.
                    String footer = footerAlign.format("Created : " + date + ",Generated: " + sessionManager.getLoggedInUser().getUsername(), null);
                    posPtr.POS_TextOut(footer + "\r\n", 0, 0, 0, 0, 0, 0);

                    posPtr.POS_FeedLine();
                    posPtr.POS_FeedLine();
                    posPtr.POS_FeedLine();
                    posPtr.POS_FeedLine();

                    posPtr.POS_FullCutPaper();
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Prints the KOT summary on the print queue and returns before anything reaches the printer. The
     * output is a header, the period, the totals, then two lines per KOT and a footer. fromDate
     * and toDate must be "yyyy-MM-dd HH:mm:ss" strings.
     */
    public void printKOTSummaryReport(final String fromDate, final String toDate, final List<KOT> kots) {
        Thread printingThread = new Thread(new Runnable() {
            @Override
            public void run() {
                StringAlign leftAlignMaxLength;
                StringAlign centerAlignTitlePartForMaxLength;
                StringAlign rightAlignDateForDateAndNumberLength;
                StringAlign leftAlignCategoryForDateAndNumberLength;
                StringAlign leftAlignDateAndNumberLength;
                StringAlign leftAlignStatusLength;
                StringAlign centerAlignStatusLength;
                StringAlign rightAlignAmountLength;
                // Column widths are chosen so each row fills the line exactly. For EIGHTY,
                // 16+16+6+10 = 48 and the date line is 20+28 = 48. For ONE_HUNDRED_AND_TEN,
                // 22+22+8+12 = 64 and 20+44 = 64. For any other size, 10+10+5+7 = 32 and 19+13 =
                // 32.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    nPrintWidth = 576;
                    leftAlignMaxLength = new StringAlign(48, StringAlign.JUST_CENTER);
                    centerAlignTitlePartForMaxLength = new StringAlign(48, StringAlign.JUST_LEFT);
                    rightAlignDateForDateAndNumberLength = new StringAlign(28, StringAlign.JUST_LEFT);
                    leftAlignCategoryForDateAndNumberLength = new StringAlign(20, StringAlign.JUST_LEFT);
                    leftAlignDateAndNumberLength = new StringAlign(16, StringAlign.JUST_LEFT);
                    leftAlignStatusLength = new StringAlign(16, StringAlign.JUST_LEFT);
                    centerAlignStatusLength = new StringAlign(6, StringAlign.JUST_CENTER);
                    rightAlignAmountLength = new StringAlign(10, StringAlign.JUST_RIGHT);
                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    nPrintWidth = 576;
                    leftAlignMaxLength = new StringAlign(64, StringAlign.JUST_CENTER);
                    centerAlignTitlePartForMaxLength = new StringAlign(64, StringAlign.JUST_LEFT);
                    rightAlignDateForDateAndNumberLength = new StringAlign(44, StringAlign.JUST_LEFT);
                    leftAlignCategoryForDateAndNumberLength = new StringAlign(20, StringAlign.JUST_LEFT);
                    leftAlignDateAndNumberLength = new StringAlign(22, StringAlign.JUST_LEFT);
                    leftAlignStatusLength = new StringAlign(22, StringAlign.JUST_LEFT);
                    centerAlignStatusLength = new StringAlign(8, StringAlign.JUST_CENTER);
                    rightAlignAmountLength = new StringAlign(12, StringAlign.JUST_RIGHT);
                } else {
                    leftAlignMaxLength = new StringAlign(32, StringAlign.JUST_CENTER);
                    nPrintWidth = 384;
                    centerAlignTitlePartForMaxLength = new StringAlign(32, StringAlign.JUST_LEFT);
                    rightAlignDateForDateAndNumberLength = new StringAlign(13, StringAlign.JUST_LEFT);
                    leftAlignCategoryForDateAndNumberLength = new StringAlign(19, StringAlign.JUST_LEFT);
                    leftAlignDateAndNumberLength = new StringAlign(10, StringAlign.JUST_LEFT);
                    leftAlignStatusLength = new StringAlign(10, StringAlign.JUST_LEFT);
                    centerAlignStatusLength = new StringAlign(5, StringAlign.JUST_CENTER);
                    rightAlignAmountLength = new StringAlign(7, StringAlign.JUST_RIGHT);
                }

                String companyName = null;
                // Company name comes from device, then store, then company. If any link is missing
                // it stays null and the header line is left out.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if (deviceInfo != null) {
                    Store currentStore = storeService.findByUid(deviceInfo.getStoreUid());
                    if (currentStore != null) {
                        Company company = companyService.findByUId(currentStore.getCompanyUid());
                        if (company != null) {
                            companyName = company.getName();
                        }
                    }
                }
                // Divider printed between sections, one full line wide.
                String separator = leftAlignMaxLength.format("", "-");


                try {
                    // Skipped when the name is null or empty, so the report then starts with its
                    // title.
                    if(companyName != null && !companyName.isEmpty()){
                        posPtr.POS_TextOut(companyName + "\r\n", 0, 0, 0, 0, 0, 0);
                    }
                    posPtr.POS_TextOut("KOT Summary Report" + "\r\n", 0, 0, 0, 0, 0, 0);
                    posPtr.POS_TextOut(separator + "\r\n", 0, 0, 0, 0, 0, 0);

                    // Converts to 12-hour form, so a 13:05 time prints as 01:05 PM.
                    String formattedFromDate = GeneralMethods.convertDateFormat(fromDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                    String formattedToDate = GeneralMethods.convertDateFormat(toDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                    posPtr.POS_TextOut("Report Period : " + formattedFromDate + " To " + formattedToDate + "\r\n", 0, 0, 0, 0, 0, 0);
                    posPtr.POS_TextOut("Order Status : " + sessionManager.getKOTOrderStatus() + "\r\n", 0, 0, 0, 0, 0, 0);
                    posPtr.POS_TextOut(separator + "\r\n", 0, 0, 0, 0, 0, 0);
                    // An empty list still prints the headers, with 0 KOTs and a total of 0.0, and
                    // no rows.
                    Integer totalCount = kots.size();
                    Double netTotal = 0.0;
                    for (KOT kot : kots) {
                        netTotal += kot.getNetAmount();
                    }
                    String formattedTotal = GeneralMethods.formatNumber(mContext, netTotal);
                    posPtr.POS_TextOut("NO OF KOTS : " + totalCount + "\r\n", 0, 0, 0, 0, 0, 0);
                    posPtr.POS_TextOut("TOTAL SALES AGAINST KOT : " + formattedTotal + "\r\n", 0, 0, 0, 0, 0, 0);
                    posPtr.POS_TextOut(separator + "\r\n", 0, 0, 0, 0, 0, 0);
                    // The header uses the same formatters as the rows below so the columns line
                    // up.
                    String title = leftAlignDateAndNumberLength.format("CUSTOMER", null) +
                            leftAlignStatusLength.format("WAITER", null) +
                            centerAlignStatusLength.format("STATUS", null) +
                            rightAlignAmountLength.format("AMOUNT", null);
                    posPtr.POS_TextOut(title + "\r\n", 0, 0, 0, 0, 0, 0);
                    posPtr.POS_TextOut(separator + "\r\n", 0, 0, 0, 0, 0, 0);

                    for (KOT kot : kots) {
                        // KOT dates are parsed with a 'T' between date and time, unlike the
                        // space-separated report period.
                        String formattedDate = GeneralMethods.convertDateFormat(kot.getKotDate(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                        String amount = GeneralMethods.formatNumber(mContext, kot.getNetAmount());
                        // A null prefix or number becomes "", so a prefix "K" with number 12
                        // prints "K12" and a missing prefix prints just "12".
                        String kotNo = (kot.getKotNoPrefix() == null ? "" : kot.getKotNoPrefix()) +
                                         (kot.getKotNo() == null ? "" : kot.getKotNo());
                        // Each KOT takes two lines; this first one holds the date and KOT number,
                        // and the second holds the column values.
                        String line = leftAlignCategoryForDateAndNumberLength.format("Date: " + formattedDate, null) + rightAlignDateForDateAndNumberLength.format("KOT No: " + kotNo, null);
                        posPtr.POS_TextOut(line + "\r\n", 0, 0, 0, 0, 0, 0);
                        // Statuses are 3–4 letter codes so they fit the status column, which is
                        // only 5 wide on the smallest size. Anything other than canceled,
                        // completed or generate-bill prints as MFD or NEW depending on the
                        // modified flag.
                        int getKotOrderStatus = kot.getKotOrderStatus();
                        String status = "";
                        if (getKotOrderStatus == KotOrderType.KOT_CANCELED.intValue()) {
                            status = "CLD";
                        } else if (getKotOrderStatus == KotOrderType.KOT_COMPLETED.intValue()) {
                            status = "CMPD";
                        } else if (getKotOrderStatus == KotOrderType.KOT_GENERATE_BILL.intValue()) {
                            status = "PP";
                        } else {
                            status = kot.getIsModifiedOrder() ? "MFD" : "NEW";
                        }
                        // Falls back to the logged-in user when the KOT's user name is null or
                        // empty.
                        String userName = (kot.getUserName() != null && !kot.getUserName().equals("")) ?  kot.getUserName() : sessionManager.getLoggedInUser().getUsername();
                        String CustomerName = kot.getCustomerName();

                        String titlePart = leftAlignDateAndNumberLength.format(CustomerName, null) +
                                leftAlignStatusLength.format(userName, null) +
                                centerAlignStatusLength.format(status, null) +
                                rightAlignAmountLength.format(amount, null);
                        posPtr.POS_TextOut(titlePart + "\r\n", 0, 0, 0, 0, 0, 0);
                    }
                    posPtr.POS_TextOut(separator + "\r\n", 0, 0, 0, 0, 0, 0);
                    String dateTimePart = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
                    // Footer with the print time and the logged-in user's name, formatted to the
                    // full line width.
                    String packpart = centerAlignTitlePartForMaxLength.format("Created : " + dateTimePart + ",Generated: " + sessionManager.getLoggedInUser().getUsername(), null);
                    posPtr.POS_TextOut(packpart + "\r\n", 0, 0, 0, 0, 0, 0);
                    posPtr.POS_FeedLine();
                    posPtr.POS_FeedLine();
                    posPtr.POS_FeedLine();
                    posPtr.POS_FeedLine();
                    posPtr.POS_FullCutPaper();
                } catch (Exception ex) {
                }
            }
        });

        printQueue.execute(printingThread);
    }

    /**
     * Prints one line per product with its stock, on the print queue; the method returns before
     * printing ends.
     */
    public void printStockLevelReport(final List<Product> products) {
        Thread printingThread = new Thread(new Runnable() {
            @Override
            public void run() {
                StringAlign leftAlignMaxLength;
                StringAlign centerAlignTitlePartForMaxLength;
                StringAlign leftAlignTitlePartLength;
                StringAlign rightAlignPackLength;
                // Name and stock columns fill the line: 38+10 = 48, 49+15 = 64, 22+10 = 32.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    nPrintWidth = 576;
                    leftAlignMaxLength = new StringAlign(48, StringAlign.JUST_CENTER);
                    centerAlignTitlePartForMaxLength = new StringAlign(48, StringAlign.JUST_LEFT);
                    leftAlignTitlePartLength = new StringAlign(38, StringAlign.JUST_LEFT);
                    rightAlignPackLength = new StringAlign(10, StringAlign.JUST_RIGHT);
                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    nPrintWidth = 576;
                    leftAlignMaxLength = new StringAlign(64, StringAlign.JUST_CENTER);
                    centerAlignTitlePartForMaxLength = new StringAlign(64, StringAlign.JUST_LEFT);
                    leftAlignTitlePartLength = new StringAlign(49, StringAlign.JUST_LEFT);
                    rightAlignPackLength = new StringAlign(15, StringAlign.JUST_RIGHT);
                } else {
                    leftAlignMaxLength = new StringAlign(32, StringAlign.JUST_CENTER);
                    nPrintWidth = 384;
                    centerAlignTitlePartForMaxLength = new StringAlign(32, StringAlign.JUST_LEFT);
                    leftAlignTitlePartLength = new StringAlign(22, StringAlign.JUST_LEFT);
                    rightAlignPackLength = new StringAlign(10, StringAlign.JUST_RIGHT);
                }
                String companyName = null;
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if (deviceInfo != null) {
                    Store currentStore = storeService.findByUid(deviceInfo.getStoreUid());
                    if (currentStore != null) {
                        Company company = companyService.findByUId(currentStore.getCompanyUid());
                        if (company != null) {
                            companyName = company.getName();
                        }
                    }
                }
                String separator = leftAlignMaxLength.format("", "-");
                try {
                    if(companyName != null && !companyName.isEmpty()){
                        posPtr.POS_TextOut(companyName + "\r\n", 0, 0, 0, 0, 0, 0);
                    }
                    posPtr.POS_TextOut("Stock Level Report" + "\r\n", 0, 0, 0, 0, 0, 0);
                    posPtr.POS_TextOut(separator + "\r\n", 0, 0, 0, 0, 0, 0);
                    String title = leftAlignTitlePartLength.format("PRODUCT", null) +
                            rightAlignPackLength.format("STOCK", null);
                    posPtr.POS_TextOut(title + "\r\n", 0, 0, 0, 0, 0, 0);
                    posPtr.POS_TextOut(separator + "\r\n", 0, 0, 0, 0, 0, 0);

                    for (Product product : products) {
                        // A null name prints blank and a null stock prints as 0.
                        String productName = product.getName() == null ? "" : product.getName();
                        double quantity = product.getStock() == null ? 0.0 : product.getStock().doubleValue();
                        String formattedQuantity = GeneralMethods.formatNumber(mContext, quantity);
                        String line = leftAlignTitlePartLength.format(productName, null) +
                                rightAlignPackLength.format(formattedQuantity, null);
                        posPtr.POS_TextOut(line + "\r\n", 0, 0, 0, 0, 0, 0);
                    }
                    posPtr.POS_TextOut(separator + "\r\n", 0, 0, 0, 0, 0, 0);
                    String dateTimePart = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
                    String packpart = centerAlignTitlePartForMaxLength.format("Created : " + dateTimePart + ",Generated: " + sessionManager.getLoggedInUser().getUsername(), null);
                    posPtr.POS_TextOut(packpart + "\r\n", 0, 0, 0, 0, 0, 0);
                    posPtr.POS_FeedLine();
                    posPtr.POS_FeedLine();
                    posPtr.POS_FeedLine();
                    posPtr.POS_FeedLine();
                    posPtr.POS_FullCutPaper();
                } catch (Exception ex) {
                }
            }
        });

        printQueue.execute(printingThread);
    }

    /**
     * Prints the sale order report on the print queue and returns before printing ends. fromDate and
     * toDate must be "yyyy-MM-dd HH:mm:ss" strings.
     */
    public void printSaleOrderReport(final String fromDate, final String toDate, final List<SaleOrder> saleOrders) {
        Thread printingThread = new Thread(new Runnable() {
            @Override
            public void run() {
                StringAlign leftAlignMaxLength;
                StringAlign centerAlignTitlePartForMaxLength;
                StringAlign rightAlignDateForDateAndNumberLength;
                StringAlign leftAlignCategoryForDateAndNumberLength;
                StringAlign leftAlignDateAndNumberLength;
                StringAlign leftAlignStatusLength;
                StringAlign rightAlignAmountLength;
                // Column widths fill the line. For EIGHTY, 32+6+10 = 48 and 20+28 = 48. For
                // ONE_HUNDRED_AND_TEN, 44+8+12 = 64 and 20+44 = 64. For any other size, 16+6+10 =
                // 32 and 19+13 = 32.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    nPrintWidth = 576;
                    leftAlignMaxLength = new StringAlign(48, StringAlign.JUST_CENTER);
                    centerAlignTitlePartForMaxLength = new StringAlign(48, StringAlign.JUST_LEFT);
                    rightAlignDateForDateAndNumberLength = new StringAlign(28, StringAlign.JUST_LEFT);
                    leftAlignCategoryForDateAndNumberLength = new StringAlign(20, StringAlign.JUST_LEFT);
                    leftAlignDateAndNumberLength = new StringAlign(32, StringAlign.JUST_LEFT);
                    leftAlignStatusLength = new StringAlign(6, StringAlign.JUST_RIGHT);
                    rightAlignAmountLength = new StringAlign(10, StringAlign.JUST_RIGHT);
                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    nPrintWidth = 576;
                    leftAlignMaxLength = new StringAlign(64, StringAlign.JUST_CENTER);
                    centerAlignTitlePartForMaxLength = new StringAlign(64, StringAlign.JUST_LEFT);
                    rightAlignDateForDateAndNumberLength = new StringAlign(44, StringAlign.JUST_LEFT);
                    leftAlignCategoryForDateAndNumberLength = new StringAlign(20, StringAlign.JUST_LEFT);
                    leftAlignDateAndNumberLength = new StringAlign(44, StringAlign.JUST_LEFT);
                    leftAlignStatusLength = new StringAlign(8, StringAlign.JUST_RIGHT);
                    rightAlignAmountLength = new StringAlign(12, StringAlign.JUST_RIGHT);
                } else {
                    leftAlignMaxLength = new StringAlign(32, StringAlign.JUST_CENTER);
                    nPrintWidth = 384;
                    centerAlignTitlePartForMaxLength = new StringAlign(32, StringAlign.JUST_LEFT);
                    rightAlignDateForDateAndNumberLength = new StringAlign(13, StringAlign.JUST_LEFT);
                    leftAlignCategoryForDateAndNumberLength = new StringAlign(19, StringAlign.JUST_LEFT);
                    leftAlignDateAndNumberLength = new StringAlign(16, StringAlign.JUST_LEFT);
                    leftAlignStatusLength = new StringAlign(6, StringAlign.JUST_RIGHT);
                    rightAlignAmountLength = new StringAlign(10, StringAlign.JUST_RIGHT);
                }
                String companyName = null;
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if (deviceInfo != null) {
                    Store currentStore = storeService.findByUid(deviceInfo.getStoreUid());
                    if (currentStore != null) {
                        Company company = companyService.findByUId(currentStore.getCompanyUid());
                        if (company != null) {
                            companyName = company.getName();
                        }
                    }
                }
                String separator = leftAlignMaxLength.format("", "-");
                try {
                    if(companyName != null && !companyName.isEmpty()){
                        posPtr.POS_TextOut(companyName + "\r\n", 0, 0, 0, 0, 0, 0);
                    }
                    posPtr.POS_TextOut("Sale Order Report" + "\r\n", 0, 0, 0, 0, 0, 0);
                    posPtr.POS_TextOut(separator + "\r\n", 0, 0, 0, 0, 0, 0);
                    // Same conversion as the KOT report: the 24-hour input prints in 12-hour form
                    // with AM/PM.
                    String formattedFromDate = GeneralMethods.convertDateFormat(fromDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                    String formattedToDate = GeneralMethods.convertDateFormat(toDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                    posPtr.POS_TextOut("Report Period : " + formattedFromDate + " To " + formattedToDate + "\r\n", 0, 0, 0, 0, 0, 0);
                    posPtr.POS_TextOut(separator + "\r\n", 0, 0, 0, 0, 0, 0);
                    // An empty list prints 0 orders, a total of 0.0 and no rows.
                    Integer totalCount = saleOrders.size();
                    Double netTotal = 0.0;
                    for (SaleOrder saleOrder : saleOrders) {
                        netTotal += saleOrder.getSaoTotalAmount();
                    }
                    String formattedTotal = GeneralMethods.formatNumber(mContext, netTotal);
                    posPtr.POS_TextOut("NO OF ORDERS : " + totalCount + "\r\n", 0, 0, 0, 0, 0, 0);
                    posPtr.POS_TextOut("TOTAL ORDERS : " + formattedTotal + "\r\n", 0, 0, 0, 0, 0, 0);
                    posPtr.POS_TextOut(separator + "\r\n", 0, 0, 0, 0, 0, 0);
                    // Two header lines match the two lines printed per order: date and number
                    // first, then customer, mode and amount.
                    String title = leftAlignCategoryForDateAndNumberLength.format("ORDER DATE", null) +
                            rightAlignDateForDateAndNumberLength.format("ORDER NO", null);
                    posPtr.POS_TextOut(title + "\r\n", 0, 0, 0, 0, 0, 0);

                    String title2 = leftAlignDateAndNumberLength.format("CUSTOMER", null) +
                            leftAlignStatusLength.format("MODE", null) +
                            rightAlignAmountLength.format("AMOUNT", null);
                    posPtr.POS_TextOut(title2 + "\r\n", 0, 0, 0, 0, 0, 0);

                    posPtr.POS_TextOut(separator + "\r\n", 0, 0, 0, 0, 0, 0);

                    for (SaleOrder saleOrder : saleOrders) {
                        // Order dates use the 'T' form and print as the date only, without a time.
                        String formattedDate = GeneralMethods.convertDateFormat(saleOrder.getSaoDate(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd");
                        String amount = GeneralMethods.formatNumber(mContext, saleOrder.getSaoTotalAmount());
                        // A null prefix or number becomes "", so the order number is whatever
                        // parts are present.
                        String orderNo = (saleOrder.getSaoNoPrefix() == null ? "" : saleOrder.getSaoNoPrefix()) +
                                (saleOrder.getSaoNumber() == null ? "" : saleOrder.getSaoNumber());
                        String line = leftAlignCategoryForDateAndNumberLength.format(formattedDate, null) + rightAlignDateForDateAndNumberLength.format(orderNo, null);
                        posPtr.POS_TextOut(line + "\r\n", 0, 0, 0, 0, 0, 0);

                        // A null or empty customer name prints as a blank column.
                        String customerName = (saleOrder.getSaoCustomerName() != null && !saleOrder.getSaoCustomerName().isEmpty()) ? saleOrder.getSaoCustomerName() : "";
                        // The mode text is the description PaymentType gives for the order's
                        // saoMOP value.
                        String paymentMode = PaymentType.getPaymentTypeDesc(saleOrder.getSaoMOP());
                        String paymentModeTitle = leftAlignDateAndNumberLength.format(customerName, null) +
                                leftAlignStatusLength.format(paymentMode, null) +
                                rightAlignAmountLength.format(amount, null);
                        posPtr.POS_TextOut(paymentModeTitle + "\r\n", 0, 0, 0, 0, 0, 0);
                    }
                    posPtr.POS_TextOut(separator + "\r\n", 0, 0, 0, 0, 0, 0);
                    String dateTimePart = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
                    String packpart = centerAlignTitlePartForMaxLength.format("Created : " + dateTimePart + ",Generated: " + sessionManager.getLoggedInUser().getUsername(), null);
                    posPtr.POS_TextOut(packpart + "\r\n", 0, 0, 0, 0, 0, 0);
                    posPtr.POS_FeedLine();
                    posPtr.POS_FeedLine();
                    posPtr.POS_FeedLine();
                    posPtr.POS_FeedLine();
                    posPtr.POS_FullCutPaper();
                } catch (Exception ex) {
                }
            }
        });

        printQueue.execute(printingThread);
    }

    /**
     * Prints the company name (when one is found), the title and the period. Then comes one name
     * line and one numeric line per item, followed by a total of the item amounts and a footer
     * with the creation time and user.
     */
    public void printSaleOrderItemReport(String dateFrom,String dateTo,List<ItemSummary> itemSummaryList){

        // Printing and the database lookups run on the print queue. The call returns at once and
        // gives the caller no completion or failure signal.
        printQueue.execute(new Runnable() {
            @Override
            public void run() {
                StringAlign columnAlignItem;
                StringAlign columnAlignQty;
                StringAlign columnAlignPrice;
                StringAlign columnAlignAmount;
                StringAlign centerAlign;
                StringAlign columnAlignTitle;
                StringAlign titleAlignForTotal;
                StringAlign valueAlignForTotal;
                // Each layout's widths add up to one full line: here 27+5+8+8 = 48 for the item
                // row and 24+24 for the total, matching the 48 of centerAlign and
                // columnAlignTitle. If one width changes, the others must change with it or the
                // row stops filling the line. getPrintingSize() is called outside the try, so it
                // must not return null.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
                    nPrintWidth = 576;
                    centerAlign = new StringAlign(48, StringAlign.JUST_CENTER);
                    columnAlignTitle = new StringAlign(48, StringAlign.JUST_LEFT);
                    columnAlignItem = new StringAlign(27, StringAlign.JUST_LEFT);
                    columnAlignQty = new StringAlign(5, StringAlign.JUST_CENTER);
                    columnAlignPrice = new StringAlign(8, StringAlign.JUST_RIGHT);
                    columnAlignAmount = new StringAlign(8, StringAlign.JUST_RIGHT);
                    titleAlignForTotal = new StringAlign(24,StringAlign.JUST_LEFT);
                    valueAlignForTotal = new StringAlign(24,StringAlign.JUST_RIGHT);
                }
                else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                    nPrintWidth = 576;
                    centerAlign = new StringAlign(64, StringAlign.JUST_CENTER);
                    columnAlignTitle = new StringAlign(64, StringAlign.JUST_LEFT);
                    columnAlignItem = new StringAlign(36, StringAlign.JUST_LEFT);
                    columnAlignQty = new StringAlign(8, StringAlign.JUST_CENTER);
                    columnAlignPrice = new StringAlign(10, StringAlign.JUST_RIGHT);
                    columnAlignAmount = new StringAlign(10, StringAlign.JUST_RIGHT);
                    titleAlignForTotal = new StringAlign(32,StringAlign.JUST_LEFT);
                    valueAlignForTotal = new StringAlign(32,StringAlign.JUST_RIGHT);
                }
                else {
                    centerAlign = new StringAlign(32, StringAlign.JUST_CENTER);
                    nPrintWidth = 384;
                    columnAlignTitle = new StringAlign(32, StringAlign.JUST_LEFT);
                    columnAlignItem = new StringAlign(11, StringAlign.JUST_LEFT);
                    columnAlignQty = new StringAlign(5, StringAlign.JUST_CENTER);
                    columnAlignPrice = new StringAlign(8, StringAlign.JUST_RIGHT);
                    columnAlignAmount = new StringAlign(8, StringAlign.JUST_RIGHT);
                    titleAlignForTotal = new StringAlign(16,StringAlign.JUST_LEFT);
                    valueAlignForTotal = new StringAlign(16,StringAlign.JUST_RIGHT);
                }

                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                Store store;
                Company company;
                String companyName = null;
                // The company name needs the whole chain: the device found by its secure id, that
                // device's store, then the store's company. A missing link or an empty name only
                // drops the header line. This lookup runs before the try.
                if (deviceInfo != null){
                    store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null){
                        company = companyService.findByUId(store.getCompanyUid());
                        if (company != null){
                            companyName = company.getName();
                        }
                    }
                }

                // The dash line comes from the centred aligner with "-" as its second argument, so
                // its length follows the layout: 32, 48 or 64.
                String lineSeparator = centerAlign.format("","-");
                String title = "Sale Order Item Report";
                // An exception anywhere below ends the job silently. Text already sent stays on
                // the paper, but the feeds and the cut are skipped and nothing reaches the caller.
                try {
                    if (companyName != null && !companyName.isEmpty()) {
                        posPtr.POS_TextOut(companyName + "\r\n", 0, 0, 0, 0, 0, 0);
                    }
                    posPtr.POS_TextOut(title+"\r\n",0,0,0,0,0,0);
                    posPtr.POS_TextOut(lineSeparator+"\r\n",0,0,0,0,0,0);

                    // dateFrom and dateTo must be in "yyyy-MM-dd HH:mm:ss". The 24-hour time is
                    // reprinted as 12-hour with a marker, so 14:30:00 becomes 02:30 PM.
                    String formatedFromDateStr = GeneralMethods.convertDateFormat(dateFrom, "yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
                    String formatedToDateStr = GeneralMethods.convertDateFormat(dateTo, "yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
                    posPtr.POS_TextOut("Report Period : "+formatedFromDateStr+" To "+formatedToDateStr+"\r\n",0,0,0,0,0,0);
                    posPtr.POS_TextOut(lineSeparator+"\r\n",0,0,0,0,0,0);

                    String headerLine = columnAlignItem.format("Item",null)
                            +columnAlignQty.format("Qty",null)
                            +columnAlignPrice.format("Price",null)
                            +columnAlignAmount.format("Amount",null);
                    posPtr.POS_TextOut(headerLine+"\r\n",0,0,0,0,0,0);

                    posPtr.POS_TextOut(lineSeparator+"\r\n",0,0,0,0,0,0);

                    // An empty list still prints the headers, the separators and a zero total.
                    Double totalItemAmount = 0.0;
                    List<String> headerAndFooterLines = new LinkedList<>();
                    for (ItemSummary itemSummary: itemSummaryList) {
                        // A null item amount fails when unboxed here. The printout then stops
                        // after the rows already sent.
                        totalItemAmount = totalItemAmount+itemSummary.getItemAmount();
                        String itemNamePrint = itemSummary.getItemName();
                        String itemPricePrint = GeneralMethods.formatNumber(mContext,itemSummary.getItemPrice());
                        String itemAmountPrint = GeneralMethods.formatNumber(mContext,itemSummary.getItemAmount());
                        // The item column is left blank so qty, price and amount still line up
                        // under their headers.
                        String bodyLine = columnAlignItem.format("", null)
                                +columnAlignQty.format(itemSummary.getItemQty().toString(),null)
                                +columnAlignPrice.format(itemPricePrint,null)
                                +columnAlignAmount.format(itemAmountPrint,null);
                        // The name is printed first at full title width, so it is not held to the
                        // item column. The numeric row follows underneath.
                        posPtr.POS_TextOut(columnAlignTitle.format(itemNamePrint,null)+"\r\n",0,0,0,0,0,0);
                        posPtr.POS_TextOut(bodyLine+"\r\n",0,0,0,0,0,0);
                    }

                    posPtr.POS_TextOut(lineSeparator +"\r\n",0,0,0,0,0,0);

                    String totalAmountStr = GeneralMethods.formatNumber(mContext,totalItemAmount);
                    String totalLine = titleAlignForTotal.format("Total",null)+
                            valueAlignForTotal.format(totalAmountStr,null);
                    posPtr.POS_TextOut(totalLine +"\r\n",0,0,0,0,0,0);
                    posPtr.POS_TextOut(lineSeparator +"\r\n",0,0,0,0,0,0);

                    String createDate = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
                    String footerLine = "Created : "+createDate+",";
                    // getLoggedInUser() must return a user. If it returns null, the footer, feeds
                    // and cut are all skipped.
                    footerLine = footerLine+"Generated: "+sessionManager.getLoggedInUser().getUsername();
                    footerLine = columnAlignTitle.format(footerLine,null);
                    posPtr.POS_TextOut(footerLine +"\r\n",0,0,0,0,0,0);

                    // The cut comes last. It is reached only if every line above was sent without
                    // an exception.
                    posPtr.POS_FeedLine();
                    posPtr.POS_FeedLine();
                    posPtr.POS_FeedLine();
                    posPtr.POS_FeedLine();
                    posPtr.POS_FullCutPaper();
                } catch (Exception ex) {
                }
            }
        });
    }

    /**
     * Prints the return count and total first, then two lines per return: date and number, then
     * customer, payment mode and amount.
     */
    public void printSaleReturnReport(String dateFrom,String dateTo,List<SaleReturn> saleReturnList){

        printQueue.execute(new Runnable() {
            @Override
            public void run() {
                StringAlign columnAlignItem;
                StringAlign columnAlignAmount;
                StringAlign columnAlignOther;
                StringAlign columnAlignCustomer;
                StringAlign columnMOPAlign;
                StringAlign centerAlign;
                StringAlign columnAlignTitle;
                // Each line pair fills 48: date 20 plus number 28, then customer 32 plus mode 6
                // plus amount 10.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
                    nPrintWidth = 576;
                    centerAlign = new StringAlign(48, StringAlign.JUST_CENTER);
                    columnAlignTitle = new StringAlign(48, StringAlign.JUST_LEFT);
                    columnAlignItem = new StringAlign(28, StringAlign.JUST_LEFT);
                    columnAlignOther = new StringAlign(20, StringAlign.JUST_LEFT);
                    columnAlignCustomer = new StringAlign(32, StringAlign.JUST_LEFT);
                    columnMOPAlign = new StringAlign(6, StringAlign.JUST_RIGHT);
                    columnAlignAmount = new StringAlign(10, StringAlign.JUST_RIGHT);
                }
                else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                    nPrintWidth = 576;
                    centerAlign = new StringAlign(64, StringAlign.JUST_CENTER);
                    columnAlignTitle = new StringAlign(64, StringAlign.JUST_LEFT);
                    columnAlignItem = new StringAlign(44, StringAlign.JUST_LEFT);
                    columnAlignOther = new StringAlign(20, StringAlign.JUST_LEFT);
                    columnAlignCustomer = new StringAlign(44, StringAlign.JUST_LEFT);
                    columnMOPAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    columnAlignAmount = new StringAlign(12, StringAlign.JUST_RIGHT);
                }
                else {
                    centerAlign = new StringAlign(32, StringAlign.JUST_CENTER);
                    nPrintWidth = 384;
                    columnAlignTitle = new StringAlign(32, StringAlign.JUST_LEFT);
                    columnAlignItem = new StringAlign(13, StringAlign.JUST_LEFT);
                    columnAlignOther = new StringAlign(19, StringAlign.JUST_LEFT);
                    columnAlignCustomer = new StringAlign(16, StringAlign.JUST_LEFT);
                    columnMOPAlign = new StringAlign(6, StringAlign.JUST_RIGHT);
                    columnAlignAmount = new StringAlign(10, StringAlign.JUST_RIGHT);
                }

                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                Store store;
                Company company;
                String companyName = null;
                if (deviceInfo != null){
                    store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null){
                        company = companyService.findByUId(store.getCompanyUid());
                        if (company != null){
                            companyName = company.getName();
                        }
                    }
                }

                String lineSeparator = centerAlign.format("","-");
                String title = "Sale Return Report";
                try {
                    if (companyName != null && !companyName.isEmpty()) {
                        posPtr.POS_TextOut(companyName + "\r\n", 0, 0, 0, 0, 0, 0);
                    }
                    posPtr.POS_TextOut(title+"\r\n",0,0,0,0,0,0);
                    posPtr.POS_TextOut(lineSeparator+"\r\n",0,0,0,0,0,0);

                    String formatedFromDateStr = GeneralMethods.convertDateFormat(dateFrom, "yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
                    String formatedToDateStr = GeneralMethods.convertDateFormat(dateTo, "yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
                    posPtr.POS_TextOut("Report Period : "+formatedFromDateStr+" To "+formatedToDateStr+"\r\n",0,0,0,0,0,0);
                    posPtr.POS_TextOut(lineSeparator+"\r\n",0,0,0,0,0,0);

                    // The count and the total are worked out before any rows are printed, because
                    // the summary goes above the detail. An empty list prints "NO OF RETURNS : 0"
                    // and a zero total.
                    Integer totalNumbersOfReturn = saleReturnList.size();
                    Double totalReturnedAmount = 0.0;
                    for (SaleReturn saleReturn: saleReturnList){
                        totalReturnedAmount = totalReturnedAmount+saleReturn.getSarTotalAmount();
                    }
                    String totalReturnedAmountStr = GeneralMethods.formatNumber(mContext,totalReturnedAmount);
                    String noOfReturn ="NO OF RETURNS : "+totalNumbersOfReturn+"";
                    String totalReturn ="TOTAL RETURNS : "+totalReturnedAmountStr;
                    posPtr.POS_TextOut(noOfReturn+"\r\n",0,0,0,0,0,0);
                    posPtr.POS_TextOut(totalReturn+"\r\n",0,0,0,0,0,0);
                    posPtr.POS_TextOut(lineSeparator+"\r\n",0,0,0,0,0,0);

                    //Header col
                    String headerCol1 = columnAlignOther.format("RETURN DATE",null);
                    // The header takes two lines, matching the two lines printed for each return
                    // below it.
                    headerCol1 = headerCol1+columnAlignItem.format("RETURN NO",null);

                    posPtr.POS_TextOut(headerCol1+"\r\n",0,0,0,0,0,0);

                    String headerCol2 = columnAlignCustomer.format("CUSTOMER",null);
                    headerCol2 = headerCol2+columnMOPAlign.format("MODE",null);
                    headerCol2 = headerCol2+columnAlignAmount.format("AMOUNT",null);
                    posPtr.POS_TextOut(headerCol2+"\r\n",0,0,0,0,0,0);

                    posPtr.POS_TextOut(lineSeparator+"\r\n",0,0,0,0,0,0);

                    // Each return uses two lines that match the two header lines. getSarDate() is
                    // read as "yyyy-MM-dd'T'HH:mm:ss", which differs from the report range format,
                    // and only the date part is printed.
                    for(SaleReturn saleReturn : saleReturnList){
                        //First line
                        String returnDateStr = GeneralMethods.convertDateFormat(saleReturn.getSarDate(),"yyyy-MM-dd'T'HH:mm:ss","yyyy-MM-dd");
                        String returnAmountStr = GeneralMethods.formatNumber(mContext,saleReturn.getSarTotalAmount());
                        // A null prefix or number is printed as empty. Prefix "SR" with number 12
                        // gives "SR12"; a null prefix with 12 gives "12".
                        String returnIdStr = (saleReturn.getSarNoPrefix()==null?"":saleReturn.getSarNoPrefix())+""+(saleReturn.getSarNumber()==null?"":saleReturn.getSarNumber());

                        String bodyLine1Item = columnAlignOther.format(returnDateStr, null)
                                + columnAlignItem.format(returnIdStr, null);
                        posPtr.POS_TextOut(bodyLine1Item+ "\r\n", 0, 0, 0, 0, 0, 0);

                        //Second line

                        String customerName = "";
                        // A null or empty customer name leaves the customer column blank.
                        if (saleReturn.getSarCustomerName()!= null && !saleReturn.getSarCustomerName().isEmpty()){
                            customerName = saleReturn.getSarCustomerName();
                        }

                        String bodyLine2Item = columnAlignCustomer.format(customerName, null)
                                +columnMOPAlign.format(PaymentType.getPaymentTypeDesc(saleReturn.getSarMOP()), null)
                                + columnAlignAmount.format(returnAmountStr, null);
                        posPtr.POS_TextOut(bodyLine2Item+ "\r\n", 0, 0, 0, 0, 0, 0);
                    }

                    posPtr.POS_TextOut(lineSeparator +"\r\n",0,0,0,0,0,0);

                    String createDate = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
                    String footerLine = "Created : "+createDate+",";
                    footerLine = footerLine+"Generated: "+sessionManager.getLoggedInUser().getUsername();
                    footerLine = columnAlignTitle.format(footerLine,null);
                    posPtr.POS_TextOut(footerLine +"\r\n",0,0,0,0,0,0);

                    posPtr.POS_FeedLine();
                    posPtr.POS_FeedLine();
                    posPtr.POS_FeedLine();
                    posPtr.POS_FeedLine();
                    posPtr.POS_FullCutPaper();
                } catch (Exception ex) {
                }
            }
        });
    }

    /**
     * Same layout and totals as the sale order item report; only the title differs.
     */
    public void printSaleReturnItemReport(String dateFrom,String dateTo,List<ItemSummary> itemSummaryList){

        printQueue.execute(new Runnable() {
            @Override
            public void run() {
                StringAlign columnAlignItem;
                StringAlign columnAlignQty;
                StringAlign columnAlignPrice;
                StringAlign columnAlignAmount;
                StringAlign centerAlign;
                StringAlign columnAlignTitle;
                StringAlign titleAlignForTotal;
                StringAlign valueAlignForTotal;
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
                    nPrintWidth = 576;
                    centerAlign = new StringAlign(48, StringAlign.JUST_CENTER);
                    columnAlignTitle = new StringAlign(48, StringAlign.JUST_LEFT);
                    columnAlignItem = new StringAlign(27, StringAlign.JUST_LEFT);
                    columnAlignQty = new StringAlign(5, StringAlign.JUST_CENTER);
                    columnAlignPrice = new StringAlign(8, StringAlign.JUST_RIGHT);
                    columnAlignAmount = new StringAlign(8, StringAlign.JUST_RIGHT);
                    titleAlignForTotal = new StringAlign(24,StringAlign.JUST_LEFT);
                    valueAlignForTotal = new StringAlign(24,StringAlign.JUST_RIGHT);
                }
                else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                    nPrintWidth = 576;
                    centerAlign = new StringAlign(64, StringAlign.JUST_CENTER);
                    columnAlignTitle = new StringAlign(64, StringAlign.JUST_LEFT);
                    columnAlignItem = new StringAlign(36, StringAlign.JUST_LEFT);
                    columnAlignQty = new StringAlign(8, StringAlign.JUST_CENTER);
                    columnAlignPrice = new StringAlign(10, StringAlign.JUST_RIGHT);
                    columnAlignAmount = new StringAlign(10, StringAlign.JUST_RIGHT);
                    titleAlignForTotal = new StringAlign(32,StringAlign.JUST_LEFT);
                    valueAlignForTotal = new StringAlign(32,StringAlign.JUST_RIGHT);
                }
                else {
                    centerAlign = new StringAlign(32, StringAlign.JUST_CENTER);
                    nPrintWidth = 384;
                    columnAlignTitle = new StringAlign(32, StringAlign.JUST_LEFT);
                    columnAlignItem = new StringAlign(11, StringAlign.JUST_LEFT);
                    columnAlignQty = new StringAlign(5, StringAlign.JUST_CENTER);
                    columnAlignPrice = new StringAlign(8, StringAlign.JUST_RIGHT);
                    columnAlignAmount = new StringAlign(8, StringAlign.JUST_RIGHT);
                    titleAlignForTotal = new StringAlign(16,StringAlign.JUST_LEFT);
                    valueAlignForTotal = new StringAlign(16,StringAlign.JUST_RIGHT);
                }

                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                Store store;
                Company company;
                String companyName = null;
                if (deviceInfo != null){
                    store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null){
                        company = companyService.findByUId(store.getCompanyUid());
                        if (company != null){
                            companyName = company.getName();
                        }
                    }
                }

                String lineSeparator = centerAlign.format("","-");
                String title = "Sale Return Item Report";
                try {
                    if (companyName != null && !companyName.isEmpty()) {
                        posPtr.POS_TextOut(companyName + "\r\n", 0, 0, 0, 0, 0, 0);
                    }
                    posPtr.POS_TextOut(title+"\r\n",0,0,0,0,0,0);
                    posPtr.POS_TextOut(lineSeparator+"\r\n",0,0,0,0,0,0);

                    String formatedFromDateStr = GeneralMethods.convertDateFormat(dateFrom, "yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
                    String formatedToDateStr = GeneralMethods.convertDateFormat(dateTo, "yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
                    posPtr.POS_TextOut("Report Period : "+formatedFromDateStr+" To "+formatedToDateStr+"\r\n",0,0,0,0,0,0);
                    posPtr.POS_TextOut(lineSeparator+"\r\n",0,0,0,0,0,0);

                    String headerLine = columnAlignItem.format("Item",null)
                            +columnAlignQty.format("Qty",null)
                            +columnAlignPrice.format("Price",null)
                            +columnAlignAmount.format("Amount",null);
                    posPtr.POS_TextOut(headerLine+"\r\n",0,0,0,0,0,0);

                    posPtr.POS_TextOut(lineSeparator+"\r\n",0,0,0,0,0,0);

                    Double totalItemAmount = 0.0;
                    List<String> headerAndFooterLines = new LinkedList<>();
                    for (ItemSummary itemSummary: itemSummaryList) {
                        totalItemAmount = totalItemAmount+itemSummary.getItemAmount();
                        String itemNamePrint = itemSummary.getItemName();
                        String itemPricePrint = GeneralMethods.formatNumber(mContext,itemSummary.getItemPrice());
                        String itemAmountPrint = GeneralMethods.formatNumber(mContext,itemSummary.getItemAmount());
                        String bodyLine = columnAlignItem.format("", null)
                                +columnAlignQty.format(itemSummary.getItemQty().toString(),null)
                                +columnAlignPrice.format(itemPricePrint,null)
                                +columnAlignAmount.format(itemAmountPrint,null);
                        posPtr.POS_TextOut(columnAlignTitle.format(itemNamePrint,null)+"\r\n",0,0,0,0,0,0);
                        posPtr.POS_TextOut(bodyLine+"\r\n",0,0,0,0,0,0);
                    }

                    posPtr.POS_TextOut(lineSeparator +"\r\n",0,0,0,0,0,0);

                    String totalAmountStr = GeneralMethods.formatNumber(mContext,totalItemAmount);
                    String totalLine = titleAlignForTotal.format("Total",null)+
                            valueAlignForTotal.format(totalAmountStr,null);
                    posPtr.POS_TextOut(totalLine +"\r\n",0,0,0,0,0,0);
                    posPtr.POS_TextOut(lineSeparator +"\r\n",0,0,0,0,0,0);

                    String createDate = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
                    String footerLine = "Created : "+createDate+",";
                    footerLine = footerLine+"Generated: "+sessionManager.getLoggedInUser().getUsername();
                    footerLine = columnAlignTitle.format(footerLine,null);
                    posPtr.POS_TextOut(footerLine +"\r\n",0,0,0,0,0,0);

                    posPtr.POS_FeedLine();
                    posPtr.POS_FeedLine();
                    posPtr.POS_FeedLine();
                    posPtr.POS_FeedLine();
                    posPtr.POS_FullCutPaper();
                } catch (Exception ex) {
                }
            }
        });
    }

    public void printPurchaseReport(String fromDate, String toDate, List<Purchase> purchases) {
        // Printing runs on the print queue, so this method returns before anything is printed. Each
        // call queues a job that writes to the shared posPtr and nPrintWidth; jobs run one after
        // the other.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                StringAlign headingStringAlignment, standardStringAlignment, date10StringAlignment, date20StringAlignment,
                            date28StringAlignment, number8StringAlignment, number10StringAlignment;
                // Column widths are in characters for each paper size. EIGHTY and
                // ONE_HUNDRED_AND_TEN both set nPrintWidth to 576 but use 48 and 64 columns. Any
                // other size falls back to 32 columns and 384.
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    nPrintWidth = 576;
                    headingStringAlignment = new StringAlign(48, StringAlign.JUST_CENTER);
                    standardStringAlignment = new StringAlign(48, StringAlign.JUST_LEFT);
                    date10StringAlignment = new StringAlign(28, StringAlign.JUST_LEFT);
                    date20StringAlignment = new StringAlign(20, StringAlign.JUST_LEFT);
                    date28StringAlignment = new StringAlign(32, StringAlign.JUST_LEFT);
                    number8StringAlignment = new StringAlign(6, StringAlign.JUST_RIGHT);
                    number10StringAlignment = new StringAlign(10, StringAlign.JUST_RIGHT);
                } else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    nPrintWidth = 576;
                    headingStringAlignment = new StringAlign(64, StringAlign.JUST_CENTER);
                    standardStringAlignment = new StringAlign(64, StringAlign.JUST_LEFT);
                    date10StringAlignment = new StringAlign(44, StringAlign.JUST_LEFT);
                    date20StringAlignment = new StringAlign(20, StringAlign.JUST_LEFT);
                    date28StringAlignment = new StringAlign(44, StringAlign.JUST_LEFT);
                    number8StringAlignment = new StringAlign(8, StringAlign.JUST_RIGHT);
                    number10StringAlignment = new StringAlign(12, StringAlign.JUST_RIGHT);
                } else {
                    headingStringAlignment = new StringAlign(32, StringAlign.JUST_CENTER);
                    nPrintWidth = 384;
                    standardStringAlignment = new StringAlign(32, StringAlign.JUST_LEFT);
                    date10StringAlignment = new StringAlign(13, StringAlign.JUST_LEFT);
                    date20StringAlignment = new StringAlign(19, StringAlign.JUST_LEFT);
                    date28StringAlignment = new StringAlign(16, StringAlign.JUST_LEFT);
                    number8StringAlignment = new StringAlign(6, StringAlign.JUST_RIGHT);
                    number10StringAlignment = new StringAlign(10, StringAlign.JUST_RIGHT);
                }
                // The name comes from the device, then its store, then the store's company. If any
                // link is missing or the name is empty, the name line is left out and the report
                // starts with its title.
                String storeName = null;
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if(deviceInfo != null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if(store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if(company != null) {
                            storeName = company.getName();
                        }
                    }
                }
                // The rule line is the heading alignment applied to an empty string with "-" as
                // the second argument. It is built once and reused between every section.
                String hr = headingStringAlignment.format("", "-");
                // Any exception in this block ends the printout at that point: nothing after it is
                // sent and the caller gets no signal. This covers printer errors and a null
                // amount, since a null Double throws when unboxed.
                try {
                    if(storeName != null && !storeName.isEmpty()) {
                        posPtr.POS_TextOut(storeName + "\r\n", 0, 0, 0, 0, 0, 0);
                    }
                    posPtr.POS_TextOut("Purchase Report\r\n", 0, 0, 0, 0, 0, 0);
                    posPtr.POS_TextOut(hr + "\r\n", 0, 0, 0, 0, 0, 0);
                    // The report bounds are expected as "yyyy-MM-dd HH:mm:ss", with a space, while
                    // the record dates below use the 'T' form. Bounds passed in the other form
                    // will not match this pattern.
                    String print = GeneralMethods.convertDateFormat(fromDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                    String reportFromDate = print;
                    print = GeneralMethods.convertDateFormat(toDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                    String reportToDate = print;
                    print = "Report Period : " + reportFromDate + " To " + reportToDate;
                    posPtr.POS_TextOut(print + "\r\n", 0, 0, 0, 0, 0, 0);
                    posPtr.POS_TextOut(hr + "\r\n", 0, 0, 0, 0, 0, 0);
                    // The count and total cover the whole list. An empty list prints 0 and the
                    // formatted zero total, then the column headers with no rows.
                    Integer totalBill = purchases.size();
                    Double totalAmount = 0D;
                    for(Purchase purchase : purchases) {
                        totalAmount += purchase.getPurTotalAmount();
                    }
                    String strTotalAmount = GeneralMethods.formatNumber(mContext, totalAmount);
                    print = "NO OF PURCHASE : " + totalBill;
                    posPtr.POS_TextOut(print + "\r\n", 0, 0, 0, 0, 0, 0);
                    print = "TOTAL PURCHASE : " + strTotalAmount;
                    posPtr.POS_TextOut(print + "\r\n", 0, 0, 0, 0, 0, 0);
                    posPtr.POS_TextOut(hr + "\r\n", 0, 0, 0, 0, 0, 0);
                    // Each purchase takes two printed lines, and these two header lines match
                    // them. The widths add up to a full line: 19 + 13 = 32 and 16 + 6 + 10 = 32 by
                    // default, 20 + 28 = 48 and 32 + 6 + 10 = 48 on EIGHTY, and 20 + 44 = 64 and
                    // 44 + 8 + 12 = 64 on ONE_HUNDRED_AND_TEN. Keep each sum equal to the heading
                    // width when changing a column.
                    print = date20StringAlignment.format("PURCHASE DATE", null)
                            + date10StringAlignment.format("PURCHASE NO", null);
                    posPtr.POS_TextOut(print + "\r\n", 0, 0, 0, 0, 0, 0);
                    print = date28StringAlignment.format("VENDOR", null)
                            + number8StringAlignment.format("MODE", null)
                            + number10StringAlignment.format("AMOUNT", null);
                    posPtr.POS_TextOut(print + "\r\n", 0, 0, 0, 0, 0, 0);
                    posPtr.POS_TextOut(hr + "\r\n", 0, 0, 0, 0, 0, 0);
                    String strPurchaseDate, purchaseNumber, strPurchaseAmount, vendorName;
                    for(Purchase purchase : purchases) {
                        strPurchaseDate = GeneralMethods.convertDateFormat(purchase.getPurDate(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd");
                        strPurchaseAmount = GeneralMethods.formatNumber(mContext, purchase.getPurTotalAmount());
                        // A missing purchase number prints as an empty column, so the row keeps
                        // its width.
                        purchaseNumber = purchase.getPurNumber() == null ? "" : purchase.getPurNumber();
                        print = date20StringAlignment.format(strPurchaseDate, null)
                                + date10StringAlignment.format(purchaseNumber, null);
                        posPtr.POS_TextOut(print + "\r\n", 0, 0, 0, 0, 0, 0);
                        // Null and empty vendor names both print as a blank column.
                        vendorName = purchase.getPurVendorName() == null || purchase.getPurVendorName().isEmpty() ? "" : purchase.getPurVendorName();
                        print = date28StringAlignment.format(vendorName, null)
                                + number8StringAlignment.format(PaymentType.getPaymentTypeDesc(purchase.getPurMOP()), null)
                                + number10StringAlignment.format(strPurchaseAmount, null);
                        posPtr.POS_TextOut(print + "\r\n", 0, 0, 0, 0, 0, 0);
                    }
                    posPtr.POS_TextOut(hr + "\r\n", 0, 0, 0, 0, 0, 0);
                    // The footer shows the time of printing, not the report period, and the
                    // logged-in user's name.
                    String created = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
                    print = "Created : " + created + ",Generated: " + sessionManager.getLoggedInUser().getUsername();
                    print = standardStringAlignment.format(print, null);
                    posPtr.POS_TextOut(print + "\r\n", 0, 0, 0, 0, 0, 0);
                    posPtr.POS_FeedLine();
                    posPtr.POS_FeedLine();
                    posPtr.POS_FeedLine();
                    posPtr.POS_FeedLine();
                    posPtr.POS_FullCutPaper();
                } catch (Exception e) {
                }
            }
        });
        printQueue.execute(thread);
    }

    /**
     * This uses the same lookups, header and footer as printPurchaseReport, but prints one block
     * per item instead of per purchase.
     */
    public void printPurchaseItemReport(String fromDate, String toDate, List<ItemSummary> itemSummaries) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                StringAlign headingStringAlignment, standardStringAlignment, date11StringAlignment, date10StringAlignment,
                        number5StringAlignment, number8StringAlignment, number16StringAlignment, number24StringAlignment;
                // Item columns by size: 11 + 5 + 8 + 8 = 32 by default, 27 + 5 + 8 + 8 = 48 on
                // EIGHTY, and 36 + 8 + 10 + 10 = 64 on ONE_HUNDRED_AND_TEN. The total line splits
                // the width into halves: 16 + 16, 24 + 24 and 32 + 32.
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    nPrintWidth = 576;
                    headingStringAlignment = new StringAlign(48, StringAlign.JUST_CENTER);
                    standardStringAlignment = new StringAlign(48, StringAlign.JUST_LEFT);
                    date11StringAlignment = new StringAlign(27, StringAlign.JUST_LEFT);
                    date10StringAlignment = new StringAlign(8, StringAlign.JUST_RIGHT);
                    number5StringAlignment = new StringAlign(5, StringAlign.JUST_CENTER);
                    number8StringAlignment = new StringAlign(8, StringAlign.JUST_RIGHT);
                    number16StringAlignment = new StringAlign(24, StringAlign.JUST_LEFT);
                    number24StringAlignment = new StringAlign(24, StringAlign.JUST_RIGHT);
                } else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    nPrintWidth = 576;
                    headingStringAlignment = new StringAlign(64, StringAlign.JUST_CENTER);
                    standardStringAlignment = new StringAlign(64, StringAlign.JUST_LEFT);
                    date11StringAlignment = new StringAlign(36, StringAlign.JUST_LEFT);
                    date10StringAlignment = new StringAlign(10, StringAlign.JUST_RIGHT);
                    number5StringAlignment = new StringAlign(8, StringAlign.JUST_CENTER);
                    number8StringAlignment = new StringAlign(10, StringAlign.JUST_RIGHT);
                    number16StringAlignment = new StringAlign(32, StringAlign.JUST_LEFT);
                    number24StringAlignment = new StringAlign(32, StringAlign.JUST_RIGHT);
                } else {
                    headingStringAlignment = new StringAlign(32, StringAlign.JUST_CENTER);
                    nPrintWidth = 384;
                    standardStringAlignment = new StringAlign(32, StringAlign.JUST_LEFT);
                    date11StringAlignment = new StringAlign(11, StringAlign.JUST_LEFT);
                    date10StringAlignment = new StringAlign(8, StringAlign.JUST_RIGHT);
                    number5StringAlignment = new StringAlign(5, StringAlign.JUST_CENTER);
                    number8StringAlignment = new StringAlign(8, StringAlign.JUST_RIGHT);
                    number16StringAlignment = new StringAlign(16, StringAlign.JUST_LEFT);
                    number24StringAlignment = new StringAlign(16, StringAlign.JUST_RIGHT);
                }
                String storeName = null;
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if(deviceInfo != null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if(store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if(company != null) {
                            storeName = company.getName();
                        }
                    }
                }
                String hr = headingStringAlignment.format("", "-");
                try {
                    if(storeName != null && !storeName.isEmpty()) {
                        posPtr.POS_TextOut(storeName + "\r\n", 0, 0, 0, 0, 0, 0);
                    }
                    posPtr.POS_TextOut("Purchase Item Report\r\n", 0, 0, 0, 0, 0, 0);
                    posPtr.POS_TextOut(hr + "\r\n", 0, 0, 0, 0, 0, 0);
                    String print = GeneralMethods.convertDateFormat(fromDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                    String reportFromDate = print;
                    print = GeneralMethods.convertDateFormat(toDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                    String reportToDate = print;
                    print = "Report Period : " + reportFromDate + " To " + reportToDate;
                    posPtr.POS_TextOut(print + "\r\n", 0, 0, 0, 0, 0, 0);
                    posPtr.POS_TextOut(hr + "\r\n", 0, 0, 0, 0, 0, 0);
                    print = date11StringAlignment.format("Item", null)
                            + number5StringAlignment.format("Qty", null)
                            + date10StringAlignment.format("Price", null)
                            + number8StringAlignment.format("Amount", null);
                    posPtr.POS_TextOut(print + "\r\n", 0, 0, 0, 0, 0, 0);
                    posPtr.POS_TextOut(hr + "\r\n", 0, 0, 0, 0, 0, 0);
                    Double totalAmount = 0D;
                    String strPrice, strAmount;
                    List<ItemSummary> summaries = new LinkedList<>();
                    for(ItemSummary itemSummary : itemSummaries) {
                        // The total adds each item's amount as given; it is not recomputed from
                        // quantity and price.
                        totalAmount += itemSummary.getItemAmount();
                        strPrice = GeneralMethods.formatNumber(mContext, itemSummary.getItemPrice());
                        strAmount = GeneralMethods.formatNumber(mContext, itemSummary.getItemAmount());
                        // The first column is left blank so quantity, price and amount sit under
                        // their headers. The item name is printed on its own full-width line above
                        // this row.
                        print = date11StringAlignment.format("", null)
                                + number5StringAlignment.format(itemSummary.getItemQty().toString(), null)
                                + date10StringAlignment.format(strPrice, null)
                                + number8StringAlignment.format(strAmount, null);
                        posPtr.POS_TextOut(standardStringAlignment.format(itemSummary.getItemName(), null) + "\r\n", 0, 0, 0, 0, 0, 0);
                        posPtr.POS_TextOut(print + "\r\n", 0, 0, 0, 0, 0, 0);
                    }
                    posPtr.POS_TextOut(hr + "\r\n", 0, 0, 0, 0, 0, 0);
                    String strTotalSales = GeneralMethods.formatNumber(mContext, totalAmount);
                    print = number16StringAlignment.format("Total", null)
                            + number24StringAlignment.format(strTotalSales, null);
                    posPtr.POS_TextOut(print + "\r\n", 0, 0, 0, 0, 0, 0);
                    posPtr.POS_TextOut(hr + "\r\n", 0, 0, 0, 0, 0, 0);
                    String created = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
                    print = "Created : " + created + ",Generated: " + sessionManager.getLoggedInUser().getUsername();
                    print = standardStringAlignment.format(print, null);
                    posPtr.POS_TextOut(print + "\r\n", 0, 0, 0, 0, 0, 0);
                    posPtr.POS_FeedLine();
                    posPtr.POS_FeedLine();
                    posPtr.POS_FeedLine();
                    posPtr.POS_FeedLine();
                    posPtr.POS_FullCutPaper();
                } catch (Exception e) {
                }
            }
        });
        printQueue.execute(thread);
    }

    /**
     * This uses the same layout as printPurchaseReport, with purchase returns in place of
     * purchases.
     */
    public void printPurchaseReturnReport(String fromDate, String toDate, List<PurchaseReturn> purchaseReturns) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                StringAlign headingStringAlignment, standardStringAlignment, date10StringAlignment, date20StringAlignment,
                        date28StringAlignment, number8StringAlignment, number10StringAlignment;
                // The widths match printPurchaseReport for each paper size.
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    nPrintWidth = 576;
                    headingStringAlignment = new StringAlign(48, StringAlign.JUST_CENTER);
                    standardStringAlignment = new StringAlign(48, StringAlign.JUST_LEFT);
                    date10StringAlignment = new StringAlign(28, StringAlign.JUST_LEFT);
                    date20StringAlignment = new StringAlign(20, StringAlign.JUST_LEFT);
                    date28StringAlignment = new StringAlign(32, StringAlign.JUST_LEFT);
                    number8StringAlignment = new StringAlign(6, StringAlign.JUST_RIGHT);
                    number10StringAlignment = new StringAlign(10, StringAlign.JUST_RIGHT);
                } else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    nPrintWidth = 576;
                    headingStringAlignment = new StringAlign(64, StringAlign.JUST_CENTER);
                    standardStringAlignment = new StringAlign(64, StringAlign.JUST_LEFT);
                    date10StringAlignment = new StringAlign(44, StringAlign.JUST_LEFT);
                    date20StringAlignment = new StringAlign(20, StringAlign.JUST_LEFT);
                    date28StringAlignment = new StringAlign(44, StringAlign.JUST_LEFT);
                    number8StringAlignment = new StringAlign(8, StringAlign.JUST_RIGHT);
                    number10StringAlignment = new StringAlign(12, StringAlign.JUST_RIGHT);
                } else {
                    headingStringAlignment = new StringAlign(32, StringAlign.JUST_CENTER);
                    nPrintWidth = 384;
                    standardStringAlignment = new StringAlign(32, StringAlign.JUST_LEFT);
                    date10StringAlignment = new StringAlign(13, StringAlign.JUST_LEFT);
                    date20StringAlignment = new StringAlign(19, StringAlign.JUST_LEFT);
                    date28StringAlignment = new StringAlign(16, StringAlign.JUST_LEFT);
                    number8StringAlignment = new StringAlign(6, StringAlign.JUST_RIGHT);
                    number10StringAlignment = new StringAlign(10, StringAlign.JUST_RIGHT);
                }
                String storeName = null;
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if(deviceInfo != null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if(store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if(company != null) {
                            storeName = company.getName();
                        }
                    }
                }
                String hr = headingStringAlignment.format("", "-");
                try {
                    if(storeName != null && !storeName.isEmpty()) {
                        posPtr.POS_TextOut(storeName + "\r\n", 0, 0, 0, 0, 0, 0);
                    }
                    posPtr.POS_TextOut("Purchase Return Report\r\n", 0, 0, 0, 0, 0, 0);
                    posPtr.POS_TextOut(hr + "\r\n", 0, 0, 0, 0, 0, 0);
                    String print = GeneralMethods.convertDateFormat(fromDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                    String reportFromDate = print;
                    print = GeneralMethods.convertDateFormat(toDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                    String reportToDate = print;
                    print = "Report Period : " + reportFromDate + " To " + reportToDate;
                    posPtr.POS_TextOut(print + "\r\n", 0, 0, 0, 0, 0, 0);
                    posPtr.POS_TextOut(hr + "\r\n", 0, 0, 0, 0, 0, 0);
                    Integer totalBill = purchaseReturns.size();
                    Double totalAmount = 0D;
                    for(PurchaseReturn purchaseReturn : purchaseReturns) {
                        totalAmount += purchaseReturn.getPrrTotalAmount();
                    }
                    String strTotalAmount = GeneralMethods.formatNumber(mContext, totalAmount);
                    print = "NO OF RETURN : " + totalBill;
                    posPtr.POS_TextOut(print + "\r\n", 0, 0, 0, 0, 0, 0);
                    print = "TOTAL RETURN : " + strTotalAmount;
                    posPtr.POS_TextOut(print + "\r\n", 0, 0, 0, 0, 0, 0);
                    posPtr.POS_TextOut(hr + "\r\n", 0, 0, 0, 0, 0, 0);
                    print = date20StringAlignment.format("RETURN DATE", null)
                            + date10StringAlignment.format("RETURN NO", null);
                    posPtr.POS_TextOut(print + "\r\n", 0, 0, 0, 0, 0, 0);
                    print = date28StringAlignment.format("VENDOR", null)
                            + number8StringAlignment.format("MODE", null)
                            + number10StringAlignment.format("AMOUNT", null);
                    posPtr.POS_TextOut(print + "\r\n", 0, 0, 0, 0, 0, 0);
                    posPtr.POS_TextOut(hr + "\r\n", 0, 0, 0, 0, 0, 0);
                    String strReturnDate, strReturnNo, strPurchaseAmount, vendorName;
                    for(PurchaseReturn purchaseReturn : purchaseReturns) {
                        strReturnDate = GeneralMethods.convertDateFormat(purchaseReturn.getPrrDate(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd");
                        strPurchaseAmount = GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrTotalAmount());
                        // The return number is the prefix followed by the number. A null part is
                        // dropped, and if both are null the column is blank.
                        strReturnNo = (purchaseReturn.getPrrNoPrefix() == null ? "" : purchaseReturn.getPrrNoPrefix() )
                                + (purchaseReturn.getPrrNumber() == null ? "" : purchaseReturn.getPrrNumber());
                        print = date20StringAlignment.format(strReturnDate, null)
                                + date10StringAlignment.format(strReturnNo, null);
                        posPtr.POS_TextOut(print + "\r\n", 0, 0, 0, 0, 0, 0);
                        vendorName = purchaseReturn.getPrrVendorName() == null || purchaseReturn.getPrrVendorName().isEmpty() ? "" : purchaseReturn.getPrrVendorName();
                        print = date28StringAlignment.format(vendorName, null)
                                + number8StringAlignment.format(PaymentType.getPaymentTypeDesc(purchaseReturn.getPrrMOP()), null)
                                + number10StringAlignment.format(strPurchaseAmount, null);
                        posPtr.POS_TextOut(print + "\r\n", 0, 0, 0, 0, 0, 0);
                    }
                    posPtr.POS_TextOut(hr + "\r\n", 0, 0, 0, 0, 0, 0);
                    String created = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
                    print = "Created : " + created + ",Generated: " + sessionManager.getLoggedInUser().getUsername();
                    print = standardStringAlignment.format(print, null);
                    posPtr.POS_TextOut(print + "\r\n", 0, 0, 0, 0, 0, 0);
                    posPtr.POS_FeedLine();
                    posPtr.POS_FeedLine();
                    posPtr.POS_FeedLine();
                    posPtr.POS_FeedLine();
                    posPtr.POS_FullCutPaper();
                } catch (Exception e) {
                }
            }
        });
        printQueue.execute(thread);
    }

    public void printPurchaseReturnItemReport(String fromDate, String toDate, List<ItemSummary> list) {

        printQueue.execute(new Runnable() {
            @Override
            public void run() {
                StringAlign labelTextAlign, nameHeaderAlign,
                        qtyHeaderAlign, amountHeaderAlign, rateHeaderAlign, separatorAlign, totalAmountTitleAlign,
                        totalAmountValueAlign;
                // For each paper size the column widths add up to the label width, so a row fills
                // exactly one line. For 80 that is 27+5+8+8 = 48, for 110 it is 36+8+10+10 = 64,
                // and otherwise 11+5+8+8 = 32. The Total title and value halves add up the same
                // way: 24+24, 32+32 and 16+16.
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){

                    // This writes the shared field from the report thread, so it also changes the
                    // width a later printAsImage uses.
                    nPrintWidth = 576;
                    labelTextAlign = new StringAlign(48,StringAlign.JUST_LEFT);

                    nameHeaderAlign = new StringAlign(27,StringAlign.JUST_LEFT);
                    qtyHeaderAlign = new StringAlign(5,StringAlign.JUST_CENTER);
                    rateHeaderAlign = new StringAlign(8,StringAlign.JUST_RIGHT);
                    amountHeaderAlign = new StringAlign(8,StringAlign.JUST_RIGHT);
                    totalAmountTitleAlign = new StringAlign(24,StringAlign.JUST_LEFT);
                    totalAmountValueAlign = new StringAlign(24,StringAlign.JUST_RIGHT);
                    separatorAlign = new StringAlign(48,StringAlign.JUST_CENTER);
                }
                else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                    nPrintWidth = 576;
                    labelTextAlign = new StringAlign(64,StringAlign.JUST_LEFT);
                    nameHeaderAlign = new StringAlign(36,StringAlign.JUST_LEFT);
                    qtyHeaderAlign = new StringAlign(8,StringAlign.JUST_CENTER);
                    rateHeaderAlign = new StringAlign(10,StringAlign.JUST_RIGHT);
                    amountHeaderAlign = new StringAlign(10,StringAlign.JUST_RIGHT);
                    totalAmountTitleAlign = new StringAlign(32,StringAlign.JUST_LEFT);
                    totalAmountValueAlign = new StringAlign(32,StringAlign.JUST_RIGHT);
                    separatorAlign = new StringAlign(64,StringAlign.JUST_CENTER);
                }
                else{
                    nPrintWidth = 384;
                    labelTextAlign = new StringAlign(32,StringAlign.JUST_LEFT);
                    nameHeaderAlign = new StringAlign(11,StringAlign.JUST_LEFT);
                    qtyHeaderAlign = new StringAlign(5,StringAlign.JUST_CENTER);
                    rateHeaderAlign = new StringAlign(8,StringAlign.JUST_RIGHT);
                    amountHeaderAlign = new StringAlign(8,StringAlign.JUST_RIGHT);
                    totalAmountTitleAlign = new StringAlign(16,StringAlign.JUST_LEFT);
                    totalAmountValueAlign = new StringAlign(16,StringAlign.JUST_RIGHT);
                    separatorAlign = new StringAlign(32,StringAlign.JUST_CENTER);
                }
                // Stays null unless device, store and company are all found. When it is null or
                // empty, the heading line is skipped.
                String companyName = null;

                DeviceInfo deviceInfo = null;
                deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if(deviceInfo != null){
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if(store != null){
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if(company != null){
                            companyName = company.getName();
                        }
                    }
                }

                // Built from an empty string with "-" as the fill argument, at the full line width
                // of the chosen paper size.
                String separatorText = separatorAlign.format("", "-");
                try {
                    if(companyName !=null && !companyName.isEmpty()){
                        posPtr.POS_TextOut(companyName +"\r\n",0,0,0,0,0,0);
                    }
                    posPtr.POS_TextOut("Purchase Return Item Report"+"\r\n",0,0,0,0,0,0);
                    posPtr.POS_TextOut(separatorText + "\r\n", 0, 0, 0, 0, 0, 0);

                    // The range bounds must come in as "yyyy-MM-dd HH:mm:ss". They print in
                    // 12-hour form with AM/PM.
                    String formattedFromDate = GeneralMethods.convertDateFormat(fromDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
                    String formattedToDate = GeneralMethods.convertDateFormat(toDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
                    posPtr.POS_TextOut("Report Period : " + formattedFromDate + " To " + formattedToDate+"\r\n",0,0,0,0,0,0);
                    posPtr.POS_TextOut(separatorText + "\r\n", 0, 0, 0, 0, 0, 0);
                    String header = nameHeaderAlign.format("Item",null)+
                            qtyHeaderAlign.format("Qty",null)+
                            rateHeaderAlign.format("Price",null)+
                            amountHeaderAlign.format("Amount",null);
                    posPtr.POS_TextOut( header+"\r\n",0, 0, 0, 0, 0, 0);
                    posPtr.POS_TextOut(separatorText + "\r\n", 0, 0, 0, 0, 0, 0);

                    // Boxed sum. A null item amount throws when unboxed, and output stops at that
                    // item.
                    Double totalAmount = 0.0;
                    List<Voucher> vouchers = new LinkedList<>();
                    for(ItemSummary is: list){
                        totalAmount = totalAmount + is.getItemAmount();
                        String itemRate = GeneralMethods.formatNumber(mContext, is.getItemPrice());
                        String itemAmount = GeneralMethods.formatNumber(mContext, is.getItemAmount());
                        // The name column is left blank here because the item name gets its own
                        // full-width line just above. Long names therefore never push the numeric
                        // columns out of place.
                        String summaryText =  nameHeaderAlign.format("",null)+
                                qtyHeaderAlign.format(is.getItemQty().toString(),null)+
                                rateHeaderAlign.format(itemRate,null)+
                                amountHeaderAlign.format(itemAmount,null);

                        posPtr.POS_TextOut( labelTextAlign.format(is.getItemName(),null)+"\r\n",0, 0, 0, 0, 0, 0);
                        posPtr.POS_TextOut( summaryText+"\r\n",0, 0, 0, 0, 0, 0);
                    }
                    posPtr.POS_TextOut(separatorText + "\r\n", 0, 0, 0, 0, 0, 0);

                    String totalText = totalAmountTitleAlign.format("Total",null)+
                            totalAmountValueAlign.format(GeneralMethods.formatNumber(mContext,totalAmount),null);

                    posPtr.POS_TextOut( totalText+"\r\n",0, 0, 0, 0, 0, 0);
                    posPtr.POS_TextOut(separatorText + "\r\n", 0, 0, 0, 0, 0, 0);

                    String createdOnDate = GeneralMethods.getDateInSpecifiedFormat(new Date(),"yyyy-MM-dd hh:mm aa");
                    // The footer is formatted to the label width together with the logged-in
                    // user's username.
                    posPtr.POS_TextOut(labelTextAlign.format("Created : "+createdOnDate+",Generated: "+sessionManager.getLoggedInUser().getUsername(),null)+"\r\n",0,0,0,0,0,0);
                    // Four line feeds, then a full cut. The same ending is used by every report
                    // and by each image copy.
                    posPtr.POS_FeedLine();
                    posPtr.POS_FeedLine();
                    posPtr.POS_FeedLine();
                    posPtr.POS_FeedLine();
                    posPtr.POS_FullCutPaper();
                } catch (Exception ex) {

                }
            }
        });
    }

    public void printReceiptReport(String fromDate, String toDate, List<Voucher> list) {

        printQueue.execute(new Runnable() {
            @Override
            public void run() {
                StringAlign labelTextAlign, dateHeaderAlign,
                        voucherNoHeaderAlign, partyHeaderAlign, modeHeaderAlign, amountHeaderAlign,
                        separatorAlign;

                // Each layout splits its line into two rows that both fill the label width. Date
                // plus receipt number is 20+28 = 48 for 80, 20+44 = 64 for 110, and 19+13 = 32
                // otherwise. Party plus mode plus amount is 32+6+10 = 48, 44+8+12 = 64 and 16+6+10
                // = 32.
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
                    nPrintWidth = 576;
                    labelTextAlign = new StringAlign(48,StringAlign.JUST_LEFT);

                    voucherNoHeaderAlign = new StringAlign(28,StringAlign.JUST_LEFT);
                    dateHeaderAlign = new StringAlign(20, StringAlign.JUST_LEFT);
                    modeHeaderAlign = new StringAlign(6,StringAlign.JUST_RIGHT);
                    amountHeaderAlign = new StringAlign(10,StringAlign.JUST_RIGHT);
                    partyHeaderAlign = new StringAlign(32,StringAlign.JUST_LEFT);

                    separatorAlign = new StringAlign(48,StringAlign.JUST_CENTER);
                }
                else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                    nPrintWidth = 576;
                    labelTextAlign = new StringAlign(64,StringAlign.JUST_LEFT);

                    voucherNoHeaderAlign = new StringAlign(44,StringAlign.JUST_LEFT);
                    dateHeaderAlign = new StringAlign(20, StringAlign.JUST_LEFT);
                    modeHeaderAlign = new StringAlign(8,StringAlign.JUST_RIGHT);
                    amountHeaderAlign = new StringAlign(12,StringAlign.JUST_RIGHT);
                    partyHeaderAlign = new StringAlign(44,StringAlign.JUST_LEFT);

                    separatorAlign = new StringAlign(64,StringAlign.JUST_CENTER);
                }
                else{
                    nPrintWidth = 384;
                    labelTextAlign = new StringAlign(32,StringAlign.JUST_LEFT);
                    voucherNoHeaderAlign = new StringAlign(13,StringAlign.JUST_LEFT);
                    dateHeaderAlign = new StringAlign(19,StringAlign.JUST_LEFT);
                    modeHeaderAlign = new StringAlign(6,StringAlign.JUST_RIGHT);
                    amountHeaderAlign = new StringAlign(10,StringAlign.JUST_RIGHT);
                    partyHeaderAlign = new StringAlign(16,StringAlign.JUST_LEFT);
                    separatorAlign = new StringAlign(32,StringAlign.JUST_CENTER);
                }

                DeviceInfo deviceInfo = null;
                String companyName = null;

                deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if(deviceInfo != null){
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if(store != null){
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if(company != null){
                            companyName = company.getName();
                        }
                    }
                }

                String separatorText = separatorAlign.format("", "-");
                try {
                    if(companyName !=null && !companyName.isEmpty()){
                        posPtr.POS_TextOut(companyName +"\r\n",0,0,0,0,0,0);
                    }
                    posPtr.POS_TextOut("Receipt Report"+"\r\n",0,0,0,0,0,0);
                    posPtr.POS_TextOut(separatorText + "\r\n", 0, 0, 0, 0, 0, 0);
                    String formattedFromDate = GeneralMethods.convertDateFormat(fromDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
                    String formattedToDate = GeneralMethods.convertDateFormat(toDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
                    posPtr.POS_TextOut("Report Period : " + formattedFromDate + " To " + formattedToDate+"\r\n",0,0,0,0,0,0);
                    posPtr.POS_TextOut(separatorText + "\r\n", 0, 0, 0, 0, 0, 0);

                    // The count and total are worked out in a first pass so the summary can print
                    // above the detail rows. An empty list prints 0 receipts, a zero total and no
                    // rows.
                    Integer noOfReceipt = list.size();
                    Double totalAmount = 0.0;
                    for(Voucher voucher: list){
                        // A null voucher amount throws when unboxed, before any summary is
                        // printed.
                        totalAmount = totalAmount + voucher.getVoucherAmount();
                    }

                    String formattedTotalAmount = GeneralMethods.formatNumber(mContext, totalAmount);

                    posPtr.POS_TextOut( "NO OF RECEIPT : " + noOfReceipt+"\r\n",0, 0, 0, 0, 0, 0);
                    posPtr.POS_TextOut( "TOTAL RECEIPT : " + formattedTotalAmount+"\r\n",0, 0, 0, 0, 0, 0);
                    posPtr.POS_TextOut(separatorText + "\r\n", 0, 0, 0, 0, 0, 0);

                    String header = dateHeaderAlign.format("RECEIPT DATE",null) +
                            voucherNoHeaderAlign.format("RECEIPT NO",null);

                    posPtr.POS_TextOut( header+"\r\n",0, 0, 0, 0, 0, 0);

                    String header1 = partyHeaderAlign.format("PARTY",null)+
                            modeHeaderAlign.format("MODE",null)+
                            amountHeaderAlign.format("AMOUNT",null);

                    posPtr.POS_TextOut( header1+"\r\n",0, 0, 0, 0, 0, 0);
                    posPtr.POS_TextOut(separatorText + "\r\n", 0, 0, 0, 0, 0, 0);

                    for(Voucher voucher: list) {
                        // Voucher dates use the "yyyy-MM-dd'T'HH:mm:ss" form, not the format of
                        // the report range. Only the date part is printed.
                        String formattedVoucherDate =  GeneralMethods.convertDateFormat(voucher.getVoucherDate(),"yyyy-MM-dd'T'HH:mm:ss","yyyy-MM-dd");
                        String voucherAmount = GeneralMethods.formatNumber(mContext, voucher.getVoucherAmount());
                        // A null prefix or a null number each become empty. For example, prefix
                        // "RC" with number 12 prints "RC12", and a null prefix with 12 prints
                        // "12".
                        String _voucherNoPrefix = (voucher.getVoucherNoPrefix() == null ?  "" : voucher.getVoucherNoPrefix());
                        String _voucherNo = (voucher.getVoucherNo() == null ? "" : String.valueOf(voucher.getVoucherNo()));
                        String voucherNo = _voucherNoPrefix + _voucherNo;
                        String summaryText1 = dateHeaderAlign.format(formattedVoucherDate,null) + voucherNoHeaderAlign.format(voucherNo, null);

                        posPtr.POS_TextOut( summaryText1+"\r\n",0, 0, 0, 0, 0, 0);

                        // The credit ledger name goes under PARTY and the debit ledger name under
                        // MODE. A null or empty name prints as a blank column.
                        String crLabel = voucher.getVoucherCrLName() == null || voucher.getVoucherCrLName().isEmpty() ? "" : voucher.getVoucherCrLName();
                        String drLabel = voucher.getVoucherDrLName() == null || voucher.getVoucherDrLName().isEmpty() ? "" : voucher.getVoucherDrLName();
                        String summaryText2 = partyHeaderAlign.format(crLabel, null) +
                                modeHeaderAlign.format(drLabel, null) +
                                amountHeaderAlign.format(voucherAmount, null);

                        posPtr.POS_TextOut( summaryText2+"\r\n",0, 0, 0, 0, 0, 0);
                    }

                    posPtr.POS_TextOut(separatorText + "\r\n", 0, 0, 0, 0, 0, 0);
                    String createdOnDate = GeneralMethods.getDateInSpecifiedFormat(new Date(),"yyyy-MM-dd hh:mm aa");
                    posPtr.POS_TextOut(labelTextAlign.format("Created : "+createdOnDate+",Generated: "+sessionManager.getLoggedInUser().getUsername(),null)+"\r\n",0,0,0,0,0,0);
                    posPtr.POS_FeedLine();
                    posPtr.POS_FeedLine();
                    posPtr.POS_FeedLine();
                    posPtr.POS_FeedLine();
                    posPtr.POS_FullCutPaper();
                } catch (Exception ex) {

                }
            }
        });

    }

    public void printAsImage(Bitmap bitmap) {
        printQueue.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The number of copies comes from settings. With zero copies the loop prints
                    // nothing but the drawer is still kicked. A null value throws when unboxed,
                    // and nothing prints.
                    Integer copies = SettingService.getNoOfPrint();
                    SettingService.isItemTableInclusive();
                    for(int i =0; i< copies; i++) {
                        // The image is sent at the current nPrintWidth, which is 576 or 384
                        // depending on the last report printed, or 384 if none has run.
                        posPtr.POS_PrintPicture(bitmap, nPrintWidth, 1, nCompressMethod);
                        posPtr.POS_FeedLine();
                        posPtr.POS_FeedLine();
                        posPtr.POS_FeedLine();
                        posPtr.POS_FeedLine();
                        posPtr.POS_FullCutPaper();
                    }

                    // Sent once, after all copies have been cut, not once per copy.
                    posPtr.POS_KickDrawer(0, 100);
                } catch (Exception ex) {

                }
            }
        });
    }

    @Override
    public void OnClose() {

    }
}
