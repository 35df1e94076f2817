/*
 * Imports an .xls workbook into an app database. importFromInputStream hands importWorkbook to
 * SpreadsheetTask. importWorkbook parses the whole workbook, then runs importSheet for every sheet
 * inside a single transaction. importSheet builds one INSERT OR REPLACE statement per sheet, and
 * bind converts each cell to an SQLite value. Any exception rolls back every sheet, so the
 * database is either fully imported or left as it was.
 */
package com.talvolio.app.xeniamobi.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads an .xls workbook laid out as SQLiteToExcel writes it (a sheet per table, column names in
 * the first row, more sheets for a table too long for one) into the app database, all in one
 * transaction. Rows replace those with the same key. With dropTable each table is first dropped
 * and created again from the sheet's columns.
 * Runs on a background thread and reports to the listener on the main thread.
 */
public class ExcelToSQLite {

    public interface ImportListener extends SpreadsheetTask.Listener {
    }

    private final Context mContext;
    private final String mDbName;
    private final boolean mDropTable;

    public ExcelToSQLite(Context context, String dbName, boolean dropTable) {
        this.mContext = context;
        this.mDbName = dbName;
        this.mDropTable = dropTable;
    }

    public void importFromInputStream(final InputStream inputStream, final ImportListener listener) {
        // importWorkbook consumes and closes the stream, so the caller must not reuse it.
        SpreadsheetTask.start(() -> importWorkbook(inputStream), listener);
    }

    private String importWorkbook(InputStream inputStream) throws Exception {
        String dbPath = mContext.getDatabasePath(mDbName).getPath();
        HSSFWorkbook workbook;
        try {
            // The stream is closed as soon as parsing ends, even when parsing fails, and before
            // the database is opened.
            workbook = new HSSFWorkbook(inputStream);
        } finally {
            inputStream.close();
        }
        SQLiteDatabase database = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
        try {
            database.beginTransaction();
            try {
                for (int s = 0; s < workbook.getNumberOfSheets(); s++) {
                    importSheet(database, workbook.getSheetAt(s));
                }
                // Reached only when every sheet imported; an exception skips it, and
                // endTransaction then rolls all sheets back.
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } finally {
            database.close();
            workbook.close();
        }
        // The database path is the task's result.
        return dbPath;
    }

    private void importSheet(SQLiteDatabase database, Sheet sheet) {
        Row header = sheet.getRow(0);
        // A sheet with no first row has no column names and is skipped.
        if (header == null) {
            return;
        }
        String name = sheet.getSheetName();
        // A sheet named "2 SALE" continues table SALE on from the sheet before it.
        boolean continued = name.matches("\\d+ .+");
        // For the sheet "2 SALE" the table is "SALE", and a sheet named "SALE" is used as it is.
        // Names are quoted so that spaces or keywords still form valid SQL.
        String table = quote(continued ? name.substring(name.indexOf(' ') + 1) : name);
        List<String> columns = new ArrayList<>();
        for (int c = 0; c < header.getLastCellNum(); c++) {
            columns.add(quote(header.getCell(c).getStringCellValue()));
        }
        String columnList = TextUtils.join(", ", columns);
        // A continuation sheet must not drop the table, or the rows imported from the earlier
        // sheets of the same table would be lost. Tables created here have only column names, with
        // no types or keys, so every row is added.
        if (mDropTable && !continued) {
            database.execSQL("DROP TABLE IF EXISTS " + table);
            database.execSQL("CREATE TABLE " + table + " (" + columnList + ")");
        }
        StringBuilder placeholders = new StringBuilder();
        for (int c = 0; c < columns.size(); c++) {
            placeholders.append(c == 0 ? "?" : ", ?");
        }
        // One compiled statement is reused for every row of the sheet, with columns in header
        // order.
        SQLiteStatement statement = database.compileStatement("INSERT OR REPLACE INTO " + table + " (" + columnList + ") VALUES (" + placeholders + ")");
        try {
            for (int r = 1; r <= sheet.getLastRowNum(); r++) {
                Row row = sheet.getRow(r);
                if (row == null) {
                    continue;
                }
                // Bindings are cleared for each row so that no value from the previous row carries
                // into this one.
                statement.clearBindings();
                // Only as many cells as there are header columns are read; cells further right are
                // ignored, and missing ones become NULL.
                for (int c = 0; c < columns.size(); c++) {
                    bind(statement, c + 1, row.getCell(c));
                }
                statement.executeInsert();
            }
        } finally {
            statement.close();
        }
    }

    private static void bind(SQLiteStatement statement, int index, Cell cell) {
        CellType type = cell == null ? CellType.BLANK : cell.getCellTypeEnum();
        // A formula cell is stored as its cached result, not as the formula text.
        if (type == CellType.FORMULA) {
            type = cell.getCachedFormulaResultTypeEnum();
        }
        switch (type) {
            case NUMERIC:
                double value = cell.getNumericCellValue();
                // Whole numbers go in as integers, so 12.0 binds as 12 while 12.5 stays a double.
                // The range check keeps the long cast from saturating for magnitudes of 2^63 and
                // above.
                if (value == Math.rint(value) && Math.abs(value) < Long.MAX_VALUE) {
                    statement.bindLong(index, (long) value);
                } else {
                    statement.bindDouble(index, value);
                }
                break;
            case STRING:
                statement.bindString(index, cell.getStringCellValue());
                break;
            case BOOLEAN:
                // true binds as 1 and false as 0.
                statement.bindLong(index, cell.getBooleanCellValue() ? 1 : 0);
                break;
            // Blank, error and missing cells become NULL.
            default:
                statement.bindNull(index);
                break;
        }
    }

    private static String quote(String identifier) {
        // Doubles any embedded quote, so my"tab becomes "my""tab".
        return "\"" + identifier.replace("\"", "\"\"") + "\"";
    }
}
