/*
 * Collects the lines of one print job and writes them to DeviceLog under the name "ciontek" when
 * PrintStart is called. One instance serves all callers, so every job uses the same queue.
 */
package com.talvolio.app.xeniamobi.utils.CIONTEK;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import stubdevice.DeviceLog;

/**
 * Print queue of the CIONTEK terminal's built-in printer. PrintInit starts a new job, PrintStr and
 * PrintBmp queue lines, and PrintStart sends the queued lines in order. The terminal's print
 * engine is not served to this build, so PrintStart hands the lines to the stand-in device log
 * (stubdevice.DeviceLog, device "ciontek"). Every call reports 0, the printer's ready code.
 */
public class CSPosApiHelper {

    private static final CSPosApiHelper mInstance = new CSPosApiHelper();
    private final List<Object> queue = new ArrayList<>();

    private CSPosApiHelper() {}

    public static CSPosApiHelper getInstance() {
        return mInstance;
    }

    /**
     * Only clears the queue; the gray, font and mode arguments have no effect, and lines left from
     * a job that was never started are discarded.
     */
    public synchronized int PrintInit(int gray, int fontHeight, int fontWidth, int mode) {
        queue.clear();
        return 0;
    }

    /**
     * The font, gray, align and status calls change nothing, and those that return a value report
     * 0.
     */
    public int PrintSetFont(byte height, byte width, byte zoom) {
        return 0;
    }

    public void PrintSetGray(int level) {
    }

    public void PrintSetAlign(int align) {
    }

    public synchronized void PrintStr(String text) {
        queue.add(text);
    }

    public synchronized void PrintBmp(Bitmap bitmap) {
        queue.add(bitmap);
    }

    /**
     * Writes text and images interleaved in the order they were queued, then empties the queue so
     * the next job starts blank.
     */
    public synchronized int PrintStart() {
        for (Object line : queue) {
            if (line instanceof Bitmap) {
                DeviceLog.bitmap("ciontek", (Bitmap) line);
            } else {
                DeviceLog.text("ciontek", (String) line);
            }
        }
        queue.clear();
        return 0;
    }

    public int PrintCheckStatus() {
        return 0;
    }
}
