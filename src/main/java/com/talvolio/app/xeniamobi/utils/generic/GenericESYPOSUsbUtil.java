/*
 * Manages one shared connection to a USB receipt printer through the Sewoo USB port library, and
 * prints to it. A connect method finds the attached device whose vendor and product ids match
 * stored printer info and asks Android for USB permission when it is missing. On success it stores
 * the connection and wraps it in an ESCPOSPrinter. printSample and printAsImage write to that
 * printer, so a connect call must have returned true first; until then posPtr is null.
 */
package com.talvolio.app.xeniamobi.utils.generic;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.util.Log;
import android.widget.Toast;

import com.sewoo.jpos.printer.ESCPOSPrinter;
import com.sewoo.port.android.USBPort;
import com.sewoo.port.android.USBPortConnection;
import com.talvolio.app.xeniamobi.model.dictionary.PrinterInfo;
import com.talvolio.app.xeniamobi.model.domain.Printers;
import com.talvolio.app.xeniamobi.model.service.AccountLedgerService;
import com.talvolio.app.xeniamobi.model.service.CompanyService;
import com.talvolio.app.xeniamobi.model.service.CompanySettingService;
import com.talvolio.app.xeniamobi.model.service.CustomerService;
import com.talvolio.app.xeniamobi.model.service.DeviceInfoService;
import com.talvolio.app.xeniamobi.model.service.ProductService;
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.model.service.StoreService;
import com.talvolio.app.xeniamobi.model.service.UserService;
import com.talvolio.app.xeniamobi.model.service.VendorService;
import com.talvolio.app.xeniamobi.session.SessionManager;
import com.talvolio.app.xeniamobi.utils.SEWOO.ConnectionInfo;

import java.util.HashMap;

public class GenericESYPOSUsbUtil {
    DeviceInfoService deviceInfoService = new DeviceInfoService();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();
    CompanySettingService companySettingService = new CompanySettingService();
    CustomerService customerService = new CustomerService();
    ProductService productService = new ProductService();
    UserService userService = new UserService();
    AccountLedgerService accountLedgerService = new AccountLedgerService();
    VendorService vendorService = new VendorService();

    /**
     * Filled from CompanySettingService in the constructor and reloaded on every getInstance call
     * after the first.
     */
    HashMap<String, String> companySettingsMap = new HashMap<>();
    /**
     * Shared instance; it keeps the Context given on the first getInstance call, and contexts
     * passed later are ignored.
     */
    private static GenericESYPOSUsbUtil mEsyposUsbUtil;
    private Context mContext;
    private UsbManager mUsbManager;
    SessionManager sessionManager;

    USBPort usbPort;
    private USBPortConnection connection;
    private OnUsbPermissionCallback onPermissionCallback = null;

    /**
     * Creates the shared instance on the first call; each later call only refreshes
     * companySettingsMap and returns the same object.
     */
    public static GenericESYPOSUsbUtil getInstance(Context context) {
        if (mEsyposUsbUtil == null) {
            mEsyposUsbUtil = new GenericESYPOSUsbUtil(context);
        } else {
            mEsyposUsbUtil.companySettingsMap = mEsyposUsbUtil.companySettingService.findAllSettingsAsMap();
        }

        return mEsyposUsbUtil;
    }

    /**
     * Printer wrapper bound to the latest successful connection; null until a connect call
     * succeeds, and replaced on each one.
     */
    ESCPOSPrinter posPtr;

    /**
     * Only builds the USBPort over the system UsbManager; no device is opened until a connect
     * method runs.
     */
    public GenericESYPOSUsbUtil(Context context) {
        mContext = context;
        sessionManager = new SessionManager(this.mContext);
        companySettingsMap = companySettingService.findAllSettingsAsMap();

        mUsbManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);

        usbPort = new USBPort(mUsbManager, mContext);
    }

    /**
     * Opens the given device without checking or requesting permission, so the caller must already
     * hold it; returns false for a null device or when connect_device yields no connection.
     */
    public Boolean connectUsbDevice(UsbDevice device) {
        if (device == null) {
            Log.e("GenericESYPOSUsbUtil", "USB Printer Not Connected");
            return false;
        }

        connection = usbPort.connect_device(device);

        if (connection != null) {
            // Publishes the connection through ConnectionInfo's shared instance so code outside
            // this class can reach the same port.
            ConnectionInfo.getInstance().setConnection(connection);

            posPtr = new ESCPOSPrinter(connection);

            return true;
        } else {
            Log.e("GenericESYPOSUsbUtil", "USB Printer has no permission");
        }

        return false;
    }

    /**
     * Connects to the printer from the saved connection settings. With permission already granted,
     * the device is opened and true is returned. Without it, a permission request is sent and
     * false is returned at once, so connect must be called again after the user grants access.
     */
    public Boolean connect() {
        UsbDevice device = getUsbDevice();

        if (device == null) {
            Log.e("UsbPrintUtil", "USB Printer Not Connected");
            return false;
        }

        // The permission result arrives later as a broadcast with this action, not as a return
        // value of this method.
        PendingIntent pi = PendingIntent.getBroadcast(mContext, 0, new Intent("com.talvolio.app.xeniamobi.usb.action.USB_PERMISSION"), 0);

        if (mUsbManager.hasPermission(device)) {
            connection = usbPort.connect_device(device);

            if (connection != null) {
                ConnectionInfo.getInstance().setConnection(connection);

                posPtr = new ESCPOSPrinter(connection);

                return true;
            } else {
                Log.e("GenericESYPOSUsbUtil", "USB Printer has no permission");
            }
        } else {
            // requestPermission shows the system dialog and returns without waiting, which is why
            // this path reports false.
            mUsbManager.requestPermission(device, pi);

            Log.e("GenericESYPOSUsbUtil", "USB Printer has no permission");
        }

        return false;
    }

    /**
     * Same flow as connect(), but the vendor and product ids come from the given printer's stored
     * info instead of the global settings.
     */
    public Boolean connect(Printers printer) {
        UsbDevice device = getUsbDevice(printer);

        if (device == null) {
            Log.e("UsbPrintUtil", "USB Printer Not Connected");
            return false;
        }

        PendingIntent pi = PendingIntent.getBroadcast(mContext, 0, new Intent("com.talvolio.app.xeniamobi.usb.action.USB_PERMISSION"), 0);

        if (mUsbManager.hasPermission(device)) {
            connection = usbPort.connect_device(device);

            if (connection != null) {
                ConnectionInfo.getInstance().setConnection(connection);

                posPtr = new ESCPOSPrinter(connection);

                return true;
            } else {
                Log.e("GenericESYPOSUsbUtil", "USB Printer has no permission");
            }
        } else {
            mUsbManager.requestPermission(device, pi);

            Log.e("GenericESYPOSUsbUtil", "USB Printer has no permission");
        }

        return false;
    }

    /**
     * Closes the current connection if there is one; connection and posPtr keep their references
     * until the next successful connect replaces both.
     */
    public void disconnect() {
        if (connection != null) {
            try {
                connection.close();
            } catch (InterruptedException e) {
                Log.e("GenericESYPOSUsbUtil", e.getMessage(), e);
            }
        }
    }

    /**
     * Returns the first attached device whose vendor and product ids both equal the saved printer
     * info, or null when no info is saved or nothing matches.
     */
    public UsbDevice getUsbDevice() {
        PrinterInfo printerInfo = SettingService.getPrinterConnectionInfo();

        if (printerInfo == null) {
            return null;
        }

        UsbManager usbManager = (UsbManager) this.mContext.getSystemService(Context.USB_SERVICE);

        for (final UsbDevice usbDevice : usbManager.getDeviceList().values()) {
            if (usbDevice.getVendorId() == printerInfo.getVendorId() &&
                    usbDevice.getProductId() == printerInfo.getProductId()) {
                return usbDevice;
            }
        }

        return null;
    }

    /**
     * Same matching as getUsbDevice(), using ids parsed from printer.getPtrPrinterInfo(); a null
     * printer throws before any lookup.
     */
    public UsbDevice getUsbDevice(Printers printer) {
        PrinterInfo printerInfo = SettingService.getPrinterConnectionInfoFromPtr(printer.getPtrPrinterInfo());

        if (printerInfo == null) {
            return null;
        }

        UsbManager usbManager = (UsbManager) this.mContext.getSystemService(Context.USB_SERVICE);

        for (final UsbDevice usbDevice : usbManager.getDeviceList().values()) {
            if (usbDevice.getVendorId() == printerInfo.getVendorId() &&
                    usbDevice.getProductId() == printerInfo.getProductId()) {
                return usbDevice;
            }
        }

        return null;
    }

    // Escape and line feed characters
    final char ESC = 27;
    final char LF = 10;

    /**
     * Prints a fixed demo receipt, then feeds three lines and cuts the paper. Any failure,
     * including a null posPtr before connecting, is caught and shown as a long Toast, so this must
     * run on a thread that can show one.
     */
    public void printSample() {
        try {
            posPtr.printNormal("");
            posPtr.printNormal("");

            String str = "";
            // Control sequences begin with the ESC char and are sent inside the same string passed
            // to printNormal.
            str = ESC + "|cA" + ESC + "|bC" + "Thank you for coming to our shop!" + LF + LF;
            posPtr.printNormal(str);

            str = "Chicken                   $10.00" + LF;
            posPtr.printNormal(str);
            str = "Hamburger                 $20.00" + LF;
            posPtr.printNormal(str);
            str = "Pizza                     $30.00" + LF;
            posPtr.printNormal(str);
            str = "Lemons                    $40.00" + LF;
            posPtr.printNormal(str);
            str = "Drink                     $50.00" + LF + LF;
            posPtr.printNormal(str);
            str = "Excluded tax             $150.00" + LF;
            posPtr.printNormal(str);
            posPtr.printNormal("");
            posPtr.printNormal("");
            str = ESC + "|bC" + "Payment                  $200.00" + LF;
            posPtr.printNormal(str);
            str = ESC + "|bC" + "Change                    $42.50" + LF;
            posPtr.printNormal(str);
            posPtr.printNormal("");
            posPtr.printNormal("");
            posPtr.lineFeed(3);
            posPtr.printNormal("");
            posPtr.cutPaper();

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, e.toString(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Prints on a new thread, so this returns before printing finishes. For each copy counted by
     * SettingService.getNoOfPrint() it prints the bitmap, feeds three lines and cuts; openDrawer
     * runs once after all copies. Exceptions are caught inside the thread, so the caller gets no
     * error.
     */
    public void printAsImage(final Bitmap bitmap) {

        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {

                Log.i("UsbPrintUtil", "Ciontek Printing Started");

                try {
                    Integer noOfPrint = SettingService.getNoOfPrint();
                    SettingService.isItemTableInclusive();

                    for (int i = 0; i < noOfPrint; i++) {
                        posPtr.printBitmap(bitmap, 0);
                        posPtr.lineFeed(3);
                        posPtr.cutPaper();
                    }

                    posPtr.openDrawer(0, 5, 0);
                } catch (Exception e) {

                }
            }
        });

        t.start();
    }

    /**
     * Callback shape for reporting a device together with whether USB permission was granted.
     */
    public interface OnUsbPermissionCallback {
        void onUsbPermissionEvent(UsbDevice usbDevice, boolean permission);
    }
}
