package com.talvolio.app.xeniamobi.sync;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncRequest;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

/**
 * Constants and helpers used to set up the sync account.
 */
public final class AccountGeneral {
    /**
     * Sync account name and type; getSyncAccount always builds the same Account from these two
     * values, so changing either one creates a second account.
     */
    public static final String ACCOUNT_TYPE = "com.talvolio.app.xeniamobi";
    public static final String ACCOUNT = "Account";

    /**
     * The content provider authority.
     */
    public static final String AUTHORITY =
            "com.example.android.datasync.provider";

    /**
     * The desired interval for sync, in minutes.
     */
    public static final int SYNC_INTERVAL_IN_MINUTES = 5;
    public static final int SECONDS_PER_MINUTE = 60;
    /**
     * Seconds, not minutes: 5 × 60 = 300 seconds, and SYNC_FLEXTIME is then 300 / 3 = 100 seconds.
     */
    public static final int SYNC_INTERVAL =
            SYNC_INTERVAL_IN_MINUTES * SECONDS_PER_MINUTE;

    /**
     * The flex time for sync, in seconds.
     */
    public static final int SYNC_FLEXTIME = SYNC_INTERVAL / 3;

    /**
     * Configure periodic sync.
     * @param context Server context.
     * @param syncInterval Determines how often a sync will occur.
     * @param flexTime Sync can occur within this interval.
     */
    public static void configurePeriodicSync(Context context, int syncInterval, int flexTime) {

        Account account = getSyncAccount(context);

        // Only KitKat and later take a flex window; older releases get the interval alone, and
        // flexTime is ignored there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ContentResolver.requestSync(new SyncRequest.Builder()
                    .syncPeriodic(syncInterval, flexTime)
                    .setSyncAdapter(account, AUTHORITY)
                    .setExtras(new Bundle()).build());
        } else {
            ContentResolver.addPeriodicSync(account, AUTHORITY,new Bundle(), syncInterval);
        }
    }

    /**
     * Convenience call for performing a sync ASAP.
     * @param context Server context.
     */
    public static void syncImmediately(Context context) {
        Log.i("AccountGeneral", "syncImmediately");
        Bundle bundle = new Bundle();
        // MANUAL makes the request ignore sync settings and backoff; EXPEDITED puts it ahead of
        // queued syncs.
        bundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
        bundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        ContentResolver.requestSync(getSyncAccount(context), AUTHORITY, bundle);
    }

    /**
     * Get the sync account. If it doesn't exist, add it to the
     * {@link AccountManager}.
     * @param context Server context.
     */
    public static Account getSyncAccount(Context context) {
        // Get an instance of the Android account manager
        AccountManager accountManager =
                (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);

        // Create the account type and default account
        Account newAccount = new Account(
                ACCOUNT, ACCOUNT_TYPE);
        // If the password doesn't exist, the account doesn't exist
        if ( accountManager.getPassword(newAccount) == null ) {
            // Add the account and account type, no user data
            // If successful, return the Account object, otherwise report an error.
            if (accountManager.addAccountExplicitly(newAccount, "", null)) {
                // Runs only when the account was just added, so the schedule and first sync are
                // set up once per account, not on every lookup.
                onAccountCreated(newAccount, context);
            } else {
                Log.e("AccountGeneral", "getSyncAccount Failed to create new account.");
                // Callers get null when the account manager refuses to add the account.
                return null;
            }
        }
        return newAccount;
    }

    /**
     * The sync account has been created.
     * Perform relevant account setup.
     * @param newAccount Account that was created.
     * @param context Account context.
     */
    private static void onAccountCreated(Account newAccount, Context context) {
        Log.i("AccountGeneral", "onAccountCreated");
        // configurePeriodicSync looks the account up again; it now has a non-null password, so
        // onAccountCreated is not entered a second time.
        configurePeriodicSync(context, SYNC_INTERVAL, SYNC_FLEXTIME);

        ContentResolver.setSyncAutomatically(newAccount, AccountGeneral.AUTHORITY, true);

        syncImmediately(context);
    }

    /**
     * Perform relevant initialization tasks.
     * @param context Provider context to use for obtaining resources.
     */
    public static void initializeSyncAdapter(Context context) {
        Log.d("AccountGeneral", "initializeSyncAdapter");
        // Called for its side effect: on first run this creates the account and starts syncing;
        // the returned account is not needed here.
        getSyncAccount(context);
    }

    /**
     * This path uses CreateSyncAccount and a fixed 60-second period, independent of SYNC_INTERVAL
     * and SYNC_FLEXTIME.
     */
    public static void initializeSync(Context context) {
        // Recommend a schedule for automatic synchronization. The system may modify this based
        // on other scheduled syncs and network utilization.

        ContentResolver.addPeriodicSync(
                CreateSyncAccount(context),
                AccountGeneral.AUTHORITY,
                Bundle.EMPTY,
                60L
        );

    }

    /**
     * Adds the account without a password; when the add fails, the first account already
     * registered under ACCOUNT_TYPE is returned instead.
     */
    public static Account CreateSyncAccount(Context context) {
        // Create the account type and default account
        Account newAccount = AuthenticatorService.GetAccount(AccountGeneral.ACCOUNT_TYPE);
        // Get an instance of the Android account manager
        AccountManager accountManager = (AccountManager) context.getSystemService(
                Context.ACCOUNT_SERVICE);
        /*
         * Add the account and account type, no password or user data
         * If successful, mark it syncable, otherwise fall back to an existing account.
         */
        if (accountManager.addAccountExplicitly(newAccount, null, null)) {
            // Syncable and automatic sync are switched on only for a newly added account, not for
            // one found afterwards.
            ContentResolver.setIsSyncable(newAccount,AccountGeneral.AUTHORITY,1 );
            ContentResolver.setSyncAutomatically(newAccount, AccountGeneral.AUTHORITY, true);
        } else {
            /*
             * The account already exists or could not be created;
             * use the first account of this type.
             */
             newAccount =  accountManager.getAccountsByType(AccountGeneral.ACCOUNT_TYPE)[0];
            Log.d("error","error creating account");
        }
        return newAccount;
    }

    public static void TriggerRefresh() {
        Bundle b = new Bundle();
        b.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        b.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
        // The account comes from ACCOUNT_TYPE alone, so no Context is needed to trigger a refresh.
        ContentResolver.requestSync(
                AuthenticatorService.GetAccount(AccountGeneral.ACCOUNT_TYPE),
                AccountGeneral.AUTHORITY,
                b);

    }
}
