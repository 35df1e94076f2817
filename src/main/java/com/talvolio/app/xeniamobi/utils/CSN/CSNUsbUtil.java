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
}
