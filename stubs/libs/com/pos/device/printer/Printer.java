/*
 * Stand-in for the POS terminal's built-in printer (com.pos.device.printer), used because that SDK
 * is not served by any registry. The printer is always ready (status 0); each job's buffer goes to
 * stubdevice.DeviceLog as device "pos" and the callback gets result 0.
 */
package com.pos.device.printer;

import stubdevice.DeviceLog;

public class Printer {

    private static final Printer instance = new Printer();

    public static Printer getInstance() {
        return instance;
    }

    public int getStatus() {
        return 0;
    }

    public void startPrint(PrintTask task, PrinterCallback callback) {
        DeviceLog.event("pos", "gray " + task.gray);
        DeviceLog.bytes("pos", task.buffer);
        if (callback != null) {
            callback.onResult(0, task);
        }
    }
}
