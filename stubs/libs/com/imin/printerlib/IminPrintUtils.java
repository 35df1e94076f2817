/*
 * Stand-in for the iMin printer library (com.imin.printerlib), used because it is not served by any
 * registry. Text, columns, bitmaps, feeds and cuts go to stubdevice.DeviceLog as device "imin";
 * style settings (alignment, size, style, spacing, width) are accepted and not kept.
 */
package com.imin.printerlib;

import android.content.Context;
import android.graphics.Bitmap;

import stubdevice.DeviceLog;

public class IminPrintUtils {

    public enum PrintConnectType { SPI, USB }

    private static final String DEVICE = "imin";
    private static IminPrintUtils instance;

    public static synchronized IminPrintUtils getInstance(Context context) {
        if (instance == null) {
            instance = new IminPrintUtils();
        }
        return instance;
    }

    public void initPrinter(PrintConnectType type) {
        DeviceLog.event(DEVICE, "init " + type);
    }

    public void printText(String text, int type) {
        DeviceLog.text(DEVICE, text);
    }

    public void printColumnsText(String[] texts, int[] widths, int[] aligns, int[] sizes) {
        DeviceLog.text(DEVICE, String.join(" | ", texts));
    }

    public void printSingleBitmap(Bitmap bitmap) {
        DeviceLog.bitmap(DEVICE, bitmap);
    }

    public void printAndLineFeed() {
        DeviceLog.event(DEVICE, "feed 1");
    }

    public void printAndFeedPaper(int height) {
        DeviceLog.event(DEVICE, "feed " + height);
    }

    public void partialCut() {
        DeviceLog.event(DEVICE, "cut");
    }

    public void setAlignment(int alignment) {
    }

    public void setTextSize(int size) {
    }

    public void setTextStyle(int style) {
    }

    public void setTextLineSpacing(float spacing) {
    }

    public void setTextWidth(int width) {
    }
}
