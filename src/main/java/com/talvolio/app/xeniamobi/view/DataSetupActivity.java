/*
 * Backs the data maintenance screen, where five rows start a backup, a restore, an Excel export,
 * an Excel import or a full wipe of the app's data. Backup and export run at once through
 * DataBaseUtil and SQLiteToExcel. Restore and import first open a file picker with
 * startActivityForResult; onActivityResult tells the two apart by request code, checks the file
 * extension and streams the chosen content into DataBaseUtil or ExcelToSQLite. Clearing asks for
 * confirmation before clearData wipes the app's user data, and sharedatabase copies the Sugar ORM
 * database file into the external cache and offers it through a share chooser.
 */
package com.talvolio.app.xeniamobi.view;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.orm.SugarDb;
import com.orm.util.ManifestHelper;
import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.utils.DataBaseUtil;
import com.talvolio.app.xeniamobi.utils.ExcelToSQLite;
import com.talvolio.app.xeniamobi.utils.FileUtils;
import com.talvolio.app.xeniamobi.utils.SQLiteToExcel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.io.IOUtils;

public class DataSetupActivity extends AppCompatActivity {
    private Context mContext;
    LinearLayout layDataBackup, layDataRestore, layDataExport, layDataImport, layDataClear;
    private static final String TAG = "DataSetupActivity";
    /**
     * Request codes for the two pickers; they only need to differ so onActivityResult can route
     * each result.
     */
    private static final int RESTORE_FILE_SELECT_CODE = 0;
    private static final int IMPORT_FILE_SELECT_CODE = 2222;
    /**
     * Replaced by a new exporter on each export click.
     */
    SQLiteToExcel sqliteToExcel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_setup);
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        toolbarTitle.setText(getResources().getString(R.string.title_activity_data_setup));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Application context for the utilities and toasts; dialogs and pickers are started from
        // the activity itself.
        mContext = getApplicationContext();
        configView();
    }

    public void configView(){
        layDataBackup = findViewById(R.id.layDataBackup);
        layDataRestore = findViewById(R.id.layDataRestore);
        layDataExport = findViewById(R.id.layDataExport);
        layDataImport = findViewById(R.id.layDataImport);
        layDataClear = findViewById(R.id.layDataClear);

        layDataBackup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Backs up in a single call, with no confirmation or result handling at this
                // level.
                DataBaseUtil.exportDB(mContext);
            }
        });

        layDataRestore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRestoreFileChooser();
            }
        });

        layDataExport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Exports every table of the database whose name Sugar ORM reads from the manifest
                // into a new file under the app directory, creating that directory first if
                // needed.
                File sd = FileUtils.createDirIfNotExist(FileUtils.getAppDir(mContext));
                String fileName = FileUtils.createExportFileName();
                sqliteToExcel = new SQLiteToExcel(getApplicationContext(), ManifestHelper.getDatabaseName(mContext), sd.getAbsolutePath());
                // onStart does nothing; only completion and failure are reported, as short toasts.
                sqliteToExcel.exportAllTables(fileName, new SQLiteToExcel.ExportListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onCompleted(String filePath) {
                        Toast.makeText(mContext, getResources().getString(R.string.ExportCompletedSuccessfully), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(Exception e) {
                        Toast.makeText(mContext, getResources().getString(R.string.ExportFailed), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        layDataImport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showImportFileChooser();
            }
        });

        layDataClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Material alert theme on API 21 and above, default theme below; only the YES
                // button runs clearData.
                AlertDialog.Builder alertDialogBuilder;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    alertDialogBuilder = new AlertDialog.Builder(DataSetupActivity.this, android.R.style.Theme_Material_Dialog_Alert);
                } else {
                    alertDialogBuilder = new AlertDialog.Builder(DataSetupActivity.this);
                }
                alertDialogBuilder.setTitle(getResources().getString(R.string.ClearDeviceData))
                        .setMessage(getResources().getString(R.string.ClearDeviceDataConfirmation))
                        .setPositiveButton(getResources().getString(R.string.YESTExt), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                clearData();
                            }
                        })
                        .setNegativeButton(getResources().getString(R.string.NOTExt), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Both pickers use the same content intent from FileUtils; only the chooser title and request
     * code differ.
     */
    private void showRestoreFileChooser() {
        Intent intent = FileUtils.createGetContentIntent();
        try {
            startActivityForResult(
                    Intent.createChooser(intent,  getResources().getString(R.string.SelectDatabaseBackupFileToRestore)),
                    RESTORE_FILE_SELECT_CODE);
        } catch (ActivityNotFoundException ex) {
            // Shown when no installed app can handle the picker intent.
            Toast.makeText(this, getResources().getString(R.string.PleaseInstallFileManager),  Toast.LENGTH_SHORT).show();
        }
    }

    private void showImportFileChooser() {
        Intent intent = FileUtils.createGetContentIntent();
        try {
            startActivityForResult(
                    Intent.createChooser(intent,  "Select a excel file to import"),
                    IMPORT_FILE_SELECT_CODE);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, getResources().getString(R.string.PleaseInstallFileManager),  Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch acts only on RESULT_OK, so a cancelled picker does nothing here.
        switch (requestCode) {
            case RESTORE_FILE_SELECT_CODE:
                if (resultCode == RESULT_OK) {
                    // Get the Uri of the selected file
                    try {
                        // A null Intent, Uri or extension makes a later call throw a
                        // NullPointerException, which the catch below logs; nothing is restored
                        // and no toast appears.
                        Uri uri = data.getData();
                        Log.d(TAG, "File Uri: " + uri.toString());
                        String ext = FileUtils.getExtension(mContext, uri);
                        // Only an exact ".db" match is restored; the comparison includes the
                        // leading dot and is case-sensitive on whatever getExtension returns.
                        if(ext.equals(".db")){
                            InputStream inputStream = getContentResolver().openInputStream(uri);
                            DataBaseUtil.importDB(this, inputStream);
                        } else {
                            Toast.makeText(this, getResources().getString(R.string.InvalidBackupFile), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "File Path: " + e.getMessage());
                        e.printStackTrace();
                    }
                }
                break;
            case IMPORT_FILE_SELECT_CODE:
                if (resultCode == RESULT_OK) {
                    // Get the Uri of the selected file
                    try {
                        Uri uri = data.getData();
                        Log.d(TAG, "File Uri: " + uri.toString());
                        String ext = FileUtils.getExtension(mContext, uri);
                        // Both .xls and .xlsx are accepted; any other extension gets the same
                        // invalid-file toast as a restore.
                        if(ext.equals(".xls") || ext.equals(".xlsx")){
                            ExcelToSQLite excelToSQLite = new ExcelToSQLite(getApplicationContext(), ManifestHelper.getDatabaseName(mContext), false);
                            InputStream inputStream = getContentResolver().openInputStream(uri);
                            excelToSQLite.importFromInputStream(inputStream, new ExcelToSQLite.ImportListener() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onCompleted(String filePath) {
                                    Toast.makeText(mContext, getResources().getString(R.string.ImportCompletedSuccessfully), Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onError(Exception e) {
                                    Toast.makeText(mContext, getResources().getString(R.string.ImportFailed), Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else {
                            Toast.makeText(this, getResources().getString(R.string.InvalidBackupFile), Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        Log.e(TAG, "File Path: " + e.getMessage());
                        e.printStackTrace();
                    }
                }
                break;
        }
        // Forwarded for every request code, including ones not handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void sharedatabase() {
        // The copy is named with a 14-digit timestamp down to the second, so each share writes a
        // new file in the external cache.
        String dbname = "YourApp_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".db";
        File dbfile = new File(getExternalCacheDir() + File.separator + dbname);
        FileInputStream fis;
        FileOutputStream fos;
        try {
            SugarDb sugarDb = new SugarDb(mContext);
            File db = new File(sugarDb.getDB().getPath());
            // A missing or zero-length database file becomes an exception whose message "Empty DB"
            // is appended to the toast text below.
            if (!db.exists() || db.length() == 0) {
                throw new Exception("Empty DB");
            }
            fis = new FileInputStream(db);
            fos = new FileOutputStream(dbfile);
            IOUtils.copy(fis, fos);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            // The authority must match a FileProvider declared for the app, and the file must lie
            // under one of its configured paths; otherwise getUriForFile throws and the catch
            // shows the toast.
            Uri uri = FileProvider.getUriForFile(this, "com.talvolio.app.xeniamobi.provider", dbfile);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            // The wildcard type lets any app that accepts a shared stream appear in the chooser.
            shareIntent.setType("*/*");
            startActivity(Intent.createChooser(shareIntent, "Send db"));
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.UnableToExportdb) + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    public void clearData() {
        try {
            // On API 19 and above the platform call erases the app's files, databases and
            // preferences and stops the app; older releases run the package manager's clear
            // command for this package instead.
            if (Build.VERSION_CODES.KITKAT <= Build.VERSION.SDK_INT) {
                ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                am.clearApplicationUserData();
            } else {
                String pkgName = getApplicationContext().getPackageName();
                Runtime.getRuntime().exec("pm clear " + pkgName);
            }
        } catch (Exception exClearApp) {
            exClearApp.printStackTrace();
        }

    }
}
