/*
 * Runs a sync on the framework's sync thread: onPerformSync returns at once when the device is
 * offline, otherwise it clears syncCompleted and polls that flag every 100 ms until it turns true
 * or the thread is interrupted. The flag is the only state the polling loop reads, and it is
 * shared by every call on this adapter instance.
 */
package com.talvolio.app.xeniamobi.sync;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import com.talvolio.app.xeniamobi.model.api.RestApiManager;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.service.CategoryService;
import com.talvolio.app.xeniamobi.model.service.CompanyService;
import com.talvolio.app.xeniamobi.model.service.DeviceConfigService;
import com.talvolio.app.xeniamobi.model.service.DeviceInfoService;
import com.talvolio.app.xeniamobi.model.service.EntitySyncDataService;
import com.talvolio.app.xeniamobi.model.service.GenDataService;
import com.talvolio.app.xeniamobi.model.service.ProductService;
import com.talvolio.app.xeniamobi.model.service.SaleService;
import com.talvolio.app.xeniamobi.model.service.StoreService;
import com.talvolio.app.xeniamobi.model.service.UserService;

class SyncAdapter extends AbstractThreadedSyncAdapter {
    public static final String TAG = "SyncAdapter";


    private final ContentResolver mContentResolver;

    private static final int NET_CONNECT_TIMEOUT_MILLIS = 15000;  // 15 seconds
    private static final int NET_READ_TIMEOUT_MILLIS = 10000;  // 10 seconds


    EntitySyncDataService entitySyncDataService = new EntitySyncDataService();
    RestApiManager restApiManager = new RestApiManager();
    CompanyService companyService = new CompanyService();
    StoreService storeService = new StoreService();
    UserService userService = new UserService();
    CategoryService categoryService = new CategoryService();
    ProductService productService = new ProductService();
    SaleService saleService = new SaleService();
    DeviceInfoService deviceInfoService = new DeviceInfoService();
    DeviceConfigService deviceConfigService = new DeviceConfigService();
    GenDataService genDataService = new GenDataService();

    /**
     * Cleared at the start of every sync; onPerformSync does not return until something sets it
     * back to true or the sync is cancelled.
     */
    volatile boolean syncCompleted = false;
    /**
     * Constructor. Obtains handle to content resolver for later use.
     */
    public SyncAdapter(Context context, boolean autoInitialize) {
        // With autoInitialize true the framework marks an account of unknown syncability as
        // syncable instead of asking this adapter to initialize it.
        super(context, autoInitialize);

        mContentResolver = context.getContentResolver();
    }

    /**
     * Constructor. Obtains handle to content resolver for later use.
     */
    public SyncAdapter(Context context, boolean autoInitialize, boolean allowParallelSyncs) {
        // With allowParallelSyncs true, syncs for different accounts can run onPerformSync at the
        // same time, and all of them share the one syncCompleted flag.
        super(context, autoInitialize, allowParallelSyncs);
        mContentResolver = context.getContentResolver();
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority,
                              ContentProviderClient provider, SyncResult syncResult) {
        Log.w(TAG, "SYNCHRONISATION START");

        // The offline check runs before the flag is cleared, so a skipped sync leaves
        // syncCompleted as the last sync left it and records nothing in syncResult.
        if(!GeneralMethods.isOnline(getContext())) {
            Log.w(TAG, "SYNCHRONISATION FAILED REASON: NO INTERNET");
            return;
        }

        // Clearing first makes the loop wait for a signal from this run; a true left over from the
        // previous sync would otherwise end the wait at once.
        syncCompleted = false;

        // SystemClock.sleep swallows an interrupt but restores the interrupted status, so a
        // cancelled sync still leaves the loop, at most about 100 ms later.
        while (!syncCompleted && !Thread.currentThread().isInterrupted()){
            Log.w(TAG, "synchronization in progress");
            SystemClock.sleep(100);
        }

        Log.w(TAG, "SYNCHRONISATION COMPLETE");

    }
}
