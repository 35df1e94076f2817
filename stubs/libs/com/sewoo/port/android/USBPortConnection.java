/*
 * Stand-in for a Sewoo USB port connection (com.sewoo.port.android), used because that SDK is not
 * served by any registry. Opening and closing are written to stubdevice.DeviceLog as device "sewoo".
 */
package com.sewoo.port.android;

import stubdevice.DeviceLog;

public class USBPortConnection {

    USBPortConnection(String deviceName) {
        DeviceLog.event("sewoo", "open " + deviceName);
    }

    public void close() throws InterruptedException {
        DeviceLog.event("sewoo", "close");
    }
}
