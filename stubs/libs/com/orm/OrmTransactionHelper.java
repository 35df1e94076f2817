/*
 * A stand-in for Sugar ORM's OrmTransactionHelper, used because Sugar 1.5 (the served version)
 * lacks it; written from the app's callers. Runs the callback in one SQLite transaction on Sugar's
 * database: commits when it returns, rolls back when it throws.
 */
package com.orm;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class OrmTransactionHelper {
    private static final String TAG = "OrmTransactionHelper";

    public interface Callback {
        void manipulateInTransaction() throws Exception;
    }

    /**
     * Returns true when the work committed, false when the callback threw and it was rolled back.
     */
    public static boolean doInTransaction(Callback callback) {
        SQLiteDatabase database = SugarContext.getSugarContext().getSugarDb().getDB();
        boolean committed = false;
        database.beginTransaction();
        try {
            callback.manipulateInTransaction();
            database.setTransactionSuccessful();
            committed = true;
        } catch (Exception e) {
            Log.e(TAG, "Transaction rolled back", e);
        } finally {
            database.endTransaction();
        }
        return committed;
    }
}
