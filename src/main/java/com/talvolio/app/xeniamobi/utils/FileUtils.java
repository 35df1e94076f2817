/*
 * Builds paths and names for the app's backup, export and PDF files, and reads the extension of a
 * file the user picked.
 */
package com.talvolio.app.xeniamobi.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Files of the app: database backups, data exports and printed PDFs all live under the
 * app-specific external files directory (the internal files directory when there is no external
 * storage), which the manifest's FileProvider serves for sharing.
 */
public class FileUtils {

    public static boolean isExternalStorageWritable() {
        // True only when external storage is mounted for both reading and writing; a read-only
        // mount returns false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getAppDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable, hence the fallback
        // to internal storage.
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    public static File createDirIfNotExist(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            // The result of mkdirs is not checked here; createPdfFile checks isDirectory
            // afterwards.
            dir.mkdirs();
        }
        return dir;
    }

    public static String createBackupFileName() {
        // Names use the pattern yyyyMMdd_HHmmss, so two names created in the same second are
        // equal.
        return "backup_" + timestamp() + ".db";
    }

    public static String createExportFileName() {
        return "export_" + timestamp() + ".xls";
    }

    /**
     * Returns the path of fileName (which starts with "/") inside the directory dirName of the
     * app directory, creating the directory. The file itself is written by the caller.
     */
    public static String createPdfFile(Context context, String dirName, String fileName) {
        File dir = createDirIfNotExist(getAppDir(context) + File.separator + dirName);
        if (!dir.isDirectory()) {
            throw new IllegalStateException("Cannot create " + dir);
        }
        // fileName is appended without a separator: dirName "pdf" with fileName "/bill.pdf" gives
        // <app dir>/pdf/bill.pdf.
        return dir.getAbsolutePath() + fileName;
    }

    public static Intent createGetContentIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Accepts any MIME type; CATEGORY_OPENABLE limits the choice to files that can be opened
        // as a stream.
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        return intent;
    }

    /**
     * The lower-case extension of the picked file's name, with its dot (".db"), or "" when the
     * name has none.
     */
    public static String getExtension(Context context, Uri uri) {
        String name = null;
        // For content URIs the display name comes from the provider, since the URI path need not
        // contain the file name.
        if ("content".equals(uri.getScheme())) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    name = cursor.getString(0);
                }
                cursor.close();
            }
        }
        if (name == null) {
            // Other URIs, or a provider that gives no name, fall back to the last path segment,
            // and to "" when there is none.
            name = uri.getLastPathSegment() == null ? "" : uri.getLastPathSegment();
        }
        int dot = name.lastIndexOf('.');
        // lastIndexOf takes only the final suffix: "Menu.Backup.XLS" gives ".xls".
        return dot < 0 ? "" : name.substring(dot).toLowerCase(Locale.ROOT);
    }

    private static String timestamp() {
        // Locale.ENGLISH keeps the digits ASCII whatever the device language.
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
    }
}
