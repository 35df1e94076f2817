/*
 * Exports all user tables of an app database to one .xls file. exportAllTables runs export on
 * SpreadsheetTask. export opens the database read-only, lists its tables with getTables and has
 * writeTable fill a sheet per table, then writes the workbook to mExportDir/fileName. The sheet
 * layout, including the "2 TABLE" continuation sheets, is what ExcelToSQLite reads back.
 */
package com.talvolio.app.xeniamobi.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.SpreadsheetVersion;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes every table of an app database into one .xls workbook: a sheet per table, named after
 * it, with the column names in the first row. A table with more rows than a sheet holds continues
 * on further sheets. Runs on a background thread and reports to the
 * listener on the main thread.
 */
public class SQLiteToExcel {

    public interface ExportListener extends SpreadsheetTask.Listener {
    }

    private final Context mContext;
    private final String mDbName;
    private final String mExportDir;

    public SQLiteToExcel(Context context, String dbName, String exportDir) {
        this.mContext = context;
        this.mDbName = dbName;
        this.mExportDir = exportDir;
    }

    public void exportAllTables(final String fileName, final ExportListener listener) {
        SpreadsheetTask.start(() -> export(fileName), listener);
    }

    private String export(String fileName) throws Exception {
        // An existing file with that name is overwritten.
        File file = new File(mExportDir, fileName);
        SQLiteDatabase database = SQLiteDatabase.openDatabase(mContext.getDatabasePath(mDbName).getPath(), null, SQLiteDatabase.OPEN_READONLY);
        HSSFWorkbook workbook = new HSSFWorkbook();
        try {
            for (String table : getTables(database)) {
                writeTable(database, workbook.createSheet(table), table);
            }
            // The file is created only after every table is filled, so a failing table stops the
            // export before the file is opened.
            FileOutputStream out = new FileOutputStream(file);
            try {
                workbook.write(out);
            } finally {
                out.close();
            }
        } finally {
            // The workbook and the database are closed even when a table or the write fails.
            workbook.close();
            database.close();
        }
        return file.getAbsolutePath();
    }

    private static List<String> getTables(SQLiteDatabase database) {
        List<String> tables = new ArrayList<>();
        // Internal Android and SQLite tables are left out, and names come sorted, so sheets appear
        // in alphabetical order.
        Cursor cursor = database.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT IN ('android_metadata', 'sqlite_sequence') ORDER BY name", null);
        try {
            while (cursor.moveToNext()) {
                tables.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return tables;
    }

    private static void writeTable(SQLiteDatabase database, HSSFSheet sheet, String table) {
        // Quotes the table name, doubling any quote in it, so unusual names still form a valid
        // query.
        Cursor cursor = database.rawQuery("SELECT * FROM \"" + table.replace("\"", "\"\"") + "\"", null);
        try {
            HSSFRow header = sheet.createRow(0);
            for (int c = 0; c < cursor.getColumnCount(); c++) {
                header.createCell(c).setCellValue(cursor.getColumnName(c));
            }
            int r = 1;
            int part = 1;
            while (cursor.moveToNext()) {
                // EXCEL97's last row index is 65535: data rows 1 to 65535 fill the first sheet,
                // and the 65536th data row starts sheet "2 TABLE".
                if (r > SpreadsheetVersion.EXCEL97.getLastRowIndex()) {
                    // A full sheet continues on another named after the table, with the header repeated.
                    String name = (++part) + " " + table;
                    // Sheet names are limited to 31 characters, so a longer continuation name is
                    // cut to 31.
                    sheet = sheet.getWorkbook().createSheet(name.length() > 31 ? name.substring(0, 31) : name);
                    header = sheet.createRow(0);
                    for (int c = 0; c < cursor.getColumnCount(); c++) {
                        header.createCell(c).setCellValue(cursor.getColumnName(c));
                    }
                    // Row numbering restarts below the repeated header.
                    r = 1;
                }
                HSSFRow row = sheet.createRow(r++);
                for (int c = 0; c < cursor.getColumnCount(); c++) {
                    // Integers and floats both become numeric cells, and text becomes string
                    // cells.
                    switch (cursor.getType(c)) {
                        case Cursor.FIELD_TYPE_INTEGER:
                            row.createCell(c).setCellValue(cursor.getLong(c));
                            break;
                        case Cursor.FIELD_TYPE_FLOAT:
                            row.createCell(c).setCellValue(cursor.getDouble(c));
                            break;
                        case Cursor.FIELD_TYPE_STRING:
                            row.createCell(c).setCellValue(cursor.getString(c));
                            break;
                        default:
                            // NULL (and BLOB, which a sheet cannot hold) leave the cell empty.
                            break;
                    }
                }
            }
        } finally {
            cursor.close();
        }
    }
}
