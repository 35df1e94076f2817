package com.talvolio.app.xeniamobi.utils.SUNMI;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import woyou.aidlservice.jiuiv5.IWoyouService;

/**
 * Binding to the SUNMI built-in printer service. connectPrinterService binds it once at start; the
 * print calls log and do nothing while the service is not bound.
 */
public class AidlUtil {

    private static final String SERVICE_PACKAGE = "woyou.aidlservice.jiuiv5";
    private static final String SERVICE_ACTION = "woyou.aidlservice.jiuiv5.IWoyouService";
    // ESC p 0: kicks the drawer on pin 2 (pulse 50 ms on, 500 ms off).
    private static final byte[] OPEN_DRAWER = {0x1B, 0x70, 0x00, 0x19, (byte) 0xFA};

    private static final AidlUtil mAidlUtil = new AidlUtil();
    private volatile IWoyouService woyouService;
    private boolean bound;

    private final ServiceConnection connService = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            woyouService = IWoyouService.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            woyouService = null;
        }
    };

    private AidlUtil() {}

    public static AidlUtil getInstance() {
        return mAidlUtil;
    }

    public void connectPrinterService(Context context) {
        Intent intent = new Intent(SERVICE_ACTION);
        intent.setPackage(SERVICE_PACKAGE);
        bound = context.getApplicationContext().bindService(intent, connService, Context.BIND_AUTO_CREATE);
    }

    public void disconnectPrinterService(Context context) {
        if (bound) {
            context.getApplicationContext().unbindService(connService);
            bound = false;
        }
        woyouService = null;
    }

    public void printText(String text) {
        IWoyouService service = service();
        try {
            if (service != null) service.printText(text, null);
        } catch (RemoteException e) {
            Log.e("AidlUtil", "printText failed", e);
        }
    }

    /**
     * Prints the bitmap and feeds three lines so it clears the tear bar.
     */
    public void printBitmap(Bitmap bitmap) {
        IWoyouService service = service();
        try {
            if (service != null) {
                service.printBitmap(bitmap, null);
                service.lineWrap(3, null);
            }
        } catch (RemoteException e) {
            Log.e("AidlUtil", "printBitmap failed", e);
        }
    }

    public void openDrawer() {
        IWoyouService service = service();
        try {
            if (service != null) service.sendRAWData(OPEN_DRAWER, null);
        } catch (RemoteException e) {
            Log.e("AidlUtil", "openDrawer failed", e);
        }
    }

    private IWoyouService service() {
        IWoyouService service = woyouService;
        if (service == null) {
            Log.e("AidlUtil", "SUNMI printer service is not connected");
        }
        return service;
    }
}
