/*
 * Stand-in for the CSN printer SDK's command set (com.csnprintersdk), used because that SDK is not
 * served by any registry. Each command is written to stubdevice.DeviceLog as device "csn"; layout
 * arguments (position, font, scale, style) are accepted and not kept.
 */
package com.csnprintersdk.csnio;

import android.graphics.Bitmap;

import stubdevice.DeviceLog;

public class CSNPOS {

    // Every channel ends in the same device log, so the channel is not kept.
    public void Set(CSNUSBPrinting io) {
    }

    public void POS_Reset() {
        DeviceLog.event(CSNUSBPrinting.DEVICE, "reset");
    }

    public void POS_FeedLine() {
        DeviceLog.event(CSNUSBPrinting.DEVICE, "feed 1");
    }

    public void POS_TextOut(String text, int x, int fontType, int widthScale, int heightScale, int fontStyle, int charset) {
        DeviceLog.text(CSNUSBPrinting.DEVICE, text);
    }

    public void POS_PrintPicture(Bitmap bitmap, int width, int type, int compress) {
        DeviceLog.bitmap(CSNUSBPrinting.DEVICE, bitmap);
    }

    public void POS_FullCutPaper() {
        DeviceLog.event(CSNUSBPrinting.DEVICE, "cut");
    }

    public void POS_KickDrawer(int drawer, int time) {
        DeviceLog.event(CSNUSBPrinting.DEVICE, "drawer " + drawer + " " + time);
    }
}
