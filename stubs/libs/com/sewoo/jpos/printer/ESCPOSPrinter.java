/*
 * Stand-in for the Sewoo ESC/POS printer (com.sewoo.jpos.printer), used because that SDK is not
 * served by any registry. Text (with its ESC|.. escape sequences as sent), bitmaps, feeds, cuts and
 * drawer kicks go to stubdevice.DeviceLog as device "sewoo"; alignment, attribute and size
 * arguments are accepted and not kept.
 */
package com.sewoo.jpos.printer;

import android.graphics.Bitmap;

import com.sewoo.port.android.USBPortConnection;

import stubdevice.DeviceLog;

public class ESCPOSPrinter {

    private static final String DEVICE = "sewoo";

    // Every connection ends in the same device log, so the connection is not kept.
    public ESCPOSPrinter(USBPortConnection connection) {
    }

    public void printNormal(String text) {
        DeviceLog.text(DEVICE, text);
    }

    public void printText(String text, int alignment, int attribute, int textSize) {
        DeviceLog.text(DEVICE, text);
    }

    public void printBitmap(Bitmap bitmap, int alignment) {
        DeviceLog.bitmap(DEVICE, bitmap);
    }

    public void lineFeed(int lines) {
        DeviceLog.event(DEVICE, "feed " + lines);
    }

    public void cutPaper() {
        DeviceLog.event(DEVICE, "cut");
    }

    public void openDrawer(int drawer, int onTime, int offTime) {
        DeviceLog.event(DEVICE, "drawer " + drawer + " " + onTime + " " + offTime);
    }
}
