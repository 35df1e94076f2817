/*
 * Stand-in for the RT USB printer driver (com.rtdriver.driver), used because that SDK is not served
 * by any registry. connect always finds the printer there; output goes to stubdevice.DeviceLog as
 * device "rt-usb".
 */
package com.rtdriver.driver;

import android.app.PendingIntent;
import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import stubdevice.DeviceLog;

public class HsUsbPrintDriver extends HsPrintDriver {

    private static final HsUsbPrintDriver instance = new HsUsbPrintDriver();

    private HsUsbPrintDriver() {
        super("rt-usb");
    }

    public static HsUsbPrintDriver getInstance() {
        return instance;
    }

    // The stand-in talks to no USB stack, so the manager is not kept.
    public void setUsbManager(UsbManager usbManager) {
    }

    public boolean connect(UsbDevice usbDevice, Context context, PendingIntent permissionIntent) {
        connected = true;
        DeviceLog.event(device, "connect " + (usbDevice == null ? "-" : usbDevice.getDeviceName()));
        return true;
    }

    public void USB_Write(String text) {
        write(text);
    }
}
