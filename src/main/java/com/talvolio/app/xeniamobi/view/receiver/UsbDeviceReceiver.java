/*
 * Receives USB broadcasts and passes them to a CallBack given at construction. The custom
 * ACTION_USB_PERMISSION action is reported as a permission result, and UsbManager attach and
 * detach actions as device events. The device is read from the intent's EXTRA_DEVICE extra before
 * the action is checked. Intents with any other action reach no callback.
 */
package com.talvolio.app.xeniamobi.view.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

/**
 * This class will be used to handle the usb process like
 * permission granting, device connect and device disconnect.
 */
public class UsbDeviceReceiver extends BroadcastReceiver {
    /**
     * onReceive treats an intent as a permission result only when its action equals this string,
     * so a permission request must use it for the reply to reach the callback.
     */
    public static final String ACTION_USB_PERMISSION = "com.talvolio.app.xeniamobi.usb.action.USB_PERMISSION";
    private final String TAG = getClass().getSimpleName();
    private final int VENDOR_ID = 1659;
    private final int PRODUCT_ID = 8963;
    private CallBack mCallBack;

    /**
     * Private so that every instance gets a callback, which onReceive calls without a null check.
     */
    private UsbDeviceReceiver() {
    }

    public UsbDeviceReceiver(CallBack callBack) {
        this.mCallBack = callBack;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
        if (usbDevice == null || usbDevice.getVendorId() == VENDOR_ID || usbDevice.getProductId() == PRODUCT_ID) {
            return;
        }
        if (ACTION_USB_PERMISSION.equals(action)) {
            synchronized (this) {
                // A missing grant extra counts as false, so a denied or absent grant produces no
                // callback.
                if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                    mCallBack.onPermissionGranted(usbDevice);
                }
            }
        } else if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
            mCallBack.onDeviceAttached(usbDevice);
        } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
            mCallBack.onDeviceDetached(usbDevice);
        }
    }

    /**
     * Each method gets the device read from the intent, which is never null because a null device
     * returns earlier.
     */
    public interface CallBack {
        void onPermissionGranted(UsbDevice usbDevice);

        void onDeviceAttached(UsbDevice usbDevice);

        void onDeviceDetached(UsbDevice usbDevice);
    }
}
