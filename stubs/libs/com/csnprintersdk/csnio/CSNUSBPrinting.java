/*
 * Stand-in for the CSN printer SDK's USB channel (com.csnprintersdk), used because that SDK is not
 * served by any registry. Open always finds the printer there and reports OnOpen on the main thread;
 * what CSNPOS sends through it goes to stubdevice.DeviceLog as device "csn".
 */
package com.csnprintersdk.csnio;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.Looper;

import com.csnprintersdk.csnio.csnbase.CSNIOCallBack;

import stubdevice.DeviceLog;

public class CSNUSBPrinting {

    static final String DEVICE = "csn";
    private CSNIOCallBack callBack;

    public void SetCallBack(CSNIOCallBack callBack) {
        this.callBack = callBack;
    }

    public void Open(UsbManager usbManager, UsbDevice usbDevice, Context context) {
        DeviceLog.event(DEVICE, "open " + (usbDevice == null ? "-" : usbDevice.getDeviceName()));
        final CSNIOCallBack cb = callBack;
        if (cb != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    cb.OnOpen();
                }
            });
        }
    }
}
