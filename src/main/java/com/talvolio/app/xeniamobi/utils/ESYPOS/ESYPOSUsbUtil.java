package com.talvolio.app.xeniamobi.utils.ESYPOS;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.util.Log;
import android.widget.Toast;
import com.sewoo.jpos.printer.ESCPOSPrinter;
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
import com.talvolio.app.xeniamobi.utils.SEWOO.ConnectionInfo;
import java.util.HashMap;

public class ESYPOSUsbUtil {

    public interface OnUsbPermissionCallback {
        void onUsbPermissionEvent(UsbDevice device, boolean granted);
    }

    private static ESYPOSUsbUtil mEsyposUsbUtil = null;
    private USBPortConnection connection;
    ESCPOSPrinter posPtr;
    DeviceInfoService deviceInfoService = new DeviceInfoService();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();
    CompanySettingService companySettingService = new CompanySettingService();
    CustomerService customerService = new CustomerService();
    ProductService productService = new ProductService();
    UserService userService = new UserService();
    AccountLedgerService accountLedgerService = new AccountLedgerService();
    VendorService vendorService = new VendorService();
    HashMap<String, String> companySettingsMap = new HashMap<>();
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

}
