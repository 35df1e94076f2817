/*
 * Stand-in for the Sewoo USB port (com.sewoo.port.android), used because that SDK is not served by
 * any registry. Any attached device opens.
 */
package com.sewoo.port.android;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

public class USBPort {

    public USBPort(UsbManager usbManager, Context context) {
    }

    public USBPortConnection connect_device(UsbDevice usbDevice) {
        return usbDevice == null ? null : new USBPortConnection(usbDevice.getDeviceName());
    }
}
