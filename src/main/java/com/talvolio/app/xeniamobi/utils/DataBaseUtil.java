/*
 * Copies the Sugar ORM database file into or out of the app: importDB overwrites the live database
 * file with a stream's bytes, and exportDB copies that file to a new backup file in the FileUtils
 * app directory. Both first require writable external storage and an existing non-empty database
 * file, catch any Exception, and report the outcome only through a toast.
 */
package com.talvolio.app.xeniamobi.utils;

import android.content.Context;
import android.widget.Toast;

import com.orm.SugarDb;
import com.talvolio.app.xeniamobi.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class DataBaseUtil {
    static final String TAG = "FileUtils";
    private static final boolean DEBUG = false;

    public static void importDB(Context appContext, InputStream inStream) {
        try  {


            if(!FileUtils.isExternalStorageWritable())
                throw new IOException("Cannot write to external storage");

            SugarDb db = new SugarDb(appContext);
            // The path from getDB locates the database file; it must already hold data, so import
            // cannot start from an empty database.
            File dbSource = new File(db.getDB().getPath());

            if (!dbSource.exists() || dbSource.length() == 0){
                throw new Exception("Empty DB");
            }

            // A null stream, or one reporting 0 available bytes, is rejected before the file is
            // opened, so the live database is left intact in that case.
            if(inStream == null || inStream.available() == 0)
                throw new Exception("Empty DB");

            // Append false truncates the file as soon as it is opened, so from here on the old
            // contents are gone even if the copy then fails.
            FileOutputStream out = new FileOutputStream(dbSource, false);
            IOUtils.copy(inStream, out);
            // Success shows the BackupSuccessful string, the same one export uses.
            Toast.makeText(appContext, appContext.getResources().getString(R.string.BackupSuccessful), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(appContext, appContext.getResources().getString(R.string.ImportFailed), Toast.LENGTH_SHORT).show();
        }

    }


    public static void exportDB(Context appContext) {
        try  {
            if(!FileUtils.isExternalStorageWritable())
                throw new IOException("Cannot write to external storage");

            SugarDb db = new SugarDb(appContext);
            File dbSource = new File(db.getDB().getPath());

            if (!dbSource.exists() || dbSource.length() == 0){
                throw new Exception("Empty DB");
            }

            String backUpDirPath = FileUtils.getAppDir(appContext);
            // The backup goes into the app directory, created if absent, under a name from
            // createBackupFileName, so each export writes its own file as long as those names
            // differ.
            File createdBackUPDir = FileUtils.createDirIfNotExist(backUpDirPath);
            String backUPFileName = FileUtils.createBackupFileName();
            File backUpFile = new File(createdBackUPDir, backUPFileName);

            FileInputStream inStream = new FileInputStream(dbSource);
            FileOutputStream out = new FileOutputStream(backUpFile);

            IOUtils.copy(inStream, out);

            Toast.makeText(appContext, appContext.getResources().getString(R.string.BackupSuccessful), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            // Any failure, whether storage, a missing database or a copy error, shows the
            // ImportFailed string.
            Toast.makeText(appContext, appContext.getResources().getString(R.string.ImportFailed), Toast.LENGTH_SHORT).show();
        }

    }


}
