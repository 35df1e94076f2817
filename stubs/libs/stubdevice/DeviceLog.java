/*
 * Shared output of the device stand-ins in stubs/libs (printer and scale SDKs that no registry
 * serves). Every stand-in appends what the app sends it, in order, to printer-out.log in the app's
 * files directory, one line each: "<device>\t<kind>\t<payload>". kind is text (control characters
 * and backslash escaped as \n, \r, \t, \\, \xNN), bytes (hex), bitmap (WIDTHxHEIGHT) or event.
 */
package stubdevice;

import android.app.ActivityThread;
import android.app.Application;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public final class DeviceLog {

    public static final String FILE_NAME = "printer-out.log";
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private DeviceLog() {}

    public static File file() {
        Application app = ActivityThread.currentApplication();
        return app == null ? null : new File(app.getFilesDir(), FILE_NAME);
    }

    public static synchronized void write(String device, String kind, String payload) {
        File file = file();
        if (file == null) {
            Log.w("DeviceLog", "no application, dropped: " + device + " " + kind);
            return;
        }
        try (OutputStream out = new FileOutputStream(file, true)) {
            out.write((device + "\t" + kind + "\t" + payload + "\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.e("DeviceLog", "write failed", e);
        }
    }

    public static void text(String device, String text) {
        StringBuilder sb = new StringBuilder();
        for (char c : String.valueOf(text).toCharArray()) {
            if (c == '\\') sb.append("\\\\");
            else if (c == '\n') sb.append("\\n");
            else if (c == '\r') sb.append("\\r");
            else if (c == '\t') sb.append("\\t");
            else if (c < 0x20 || c == 0x7f) sb.append(String.format("\\x%02x", (int) c));
            else sb.append(c);
        }
        write(device, "text", sb.toString());
    }

    public static void bytes(String device, byte[] data) {
        StringBuilder sb = new StringBuilder();
        if (data != null) for (byte b : data) sb.append(HEX[(b >> 4) & 15]).append(HEX[b & 15]);
        write(device, "bytes", sb.toString());
    }

    public static void bitmap(String device, Bitmap bitmap) {
        write(device, "bitmap", bitmap == null ? "null" : bitmap.getWidth() + "x" + bitmap.getHeight());
    }

    public static void event(String device, String what) {
        write(device, "event", what);
    }
}
