package com.talvolio.app.xeniamobi.model.helper;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.orm.OrmTransactionHelper;
import com.talvolio.app.xeniamobi.model.api.ExchangeHelper;
import com.talvolio.app.xeniamobi.model.api.RestApiManager;
import com.talvolio.app.xeniamobi.model.api.resource.AccountLedgerResource;
import com.talvolio.app.xeniamobi.model.api.resource.AccountLedgerResponse;
import com.talvolio.app.xeniamobi.model.api.resource.ErrorResource;
import com.talvolio.app.xeniamobi.model.api.resource.ErrorState;
import com.talvolio.app.xeniamobi.model.api.resource.LedgerBalanceResource;
import com.talvolio.app.xeniamobi.model.api.resource.LedgerBalanceSyncResponse;
import com.talvolio.app.xeniamobi.model.api.resource.VoucherResource;
import com.talvolio.app.xeniamobi.model.api.resource.VoucherSyncResponse;
import com.talvolio.app.xeniamobi.model.domain.EntitySyncData;
import com.talvolio.app.xeniamobi.model.domain.Voucher;
import com.talvolio.app.xeniamobi.model.service.AccountLedgerBalanceService;
import com.talvolio.app.xeniamobi.model.service.AccountLedgerService;
import com.talvolio.app.xeniamobi.model.service.EntitySyncDataService;
import com.talvolio.app.xeniamobi.model.service.VoucherService;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DataFetchService extends IntentService {
    private static final String TAG =  DataFetchService.class.getSimpleName();

    /**
     * Used by sendNotification on every step, so both must be set before any sync method is
     * called.
     */
    private NotificationManager notificationManager;

    private NotificationCompat.Builder notificationBuilder;

    VoucherService voucherService = new VoucherService();

    EntitySyncDataService entitySyncDataService = new EntitySyncDataService();

    AccountLedgerService accountLedgerService = new AccountLedgerService();

    AccountLedgerBalanceService accountLedgerBalanceService = new AccountLedgerBalanceService();

    /**
     * One status object is shared by all steps, so currentTask keeps counting across the whole
     * chain. Steps run strictly one after another, because each next call starts only from the
     * previous step's callback.
     */
    SyncStatus syncStatus = new SyncStatus();

    RestApiManager restApiManager = new RestApiManager();

    public void syncAccountLedgers() {
        // Taken before the request is sent and stored only after a successful save. The next
        // lastSyncTime is therefore never later than the moment this request was issued.
        final Long requestTime = new Date().getTime();
        Log.d(TAG, "Sync account ledger list");
        Map<String, String> headers = new HashMap<>();
        headers.put("deviceid", GeneralMethods.getAndroidSecureID(getApplicationContext()));
        // The time is sent as local time with no zone. The 13/0 pair is the one saved on success
        // below.
        headers.put("lastSyncTime", GeneralMethods.getDateInSpecifiedFormat(new Date(entitySyncDataService.getLastSyncTime(13, 0)),
                "yyyy-MM-dd'T'HH:mm:ss"));
        Call<AccountLedgerResponse> response = restApiManager.getAccountLedgerClient().syncAccountLedgers(headers, new ArrayList<>());
        response.enqueue(new Callback<AccountLedgerResponse>() {
            @Override
            public void onResponse(Call<AccountLedgerResponse> call, Response<AccountLedgerResponse> response) {
                ErrorResource errorResource = null;
                String errorMsg = "Sync account ledger failed";
                if (response.isSuccessful() && response.body() != null) {
                    AccountLedgerResponse accountLedgerResponse = response.body();
                    errorResource = accountLedgerResponse.getErrorResource();
                    if (errorResource != null && errorResource.getErrorState().equals(ErrorState.SUCCESS)) {
                        List<AccountLedgerResource> accountLedgerResources = null;
                        if (accountLedgerResponse.getAccountLedgerResources() != null && !accountLedgerResponse.getAccountLedgerResources().isEmpty()) {
                            accountLedgerResources = accountLedgerResponse.getAccountLedgerResources();
                        }
                        // Starts true so that an empty server list counts as success and still
                        // advances the stored sync time.
                        boolean isTransactionSucceed = true;
                        if (accountLedgerResources != null && !accountLedgerResources.isEmpty()) {
                            final List accountLedgers = ExchangeHelper.convertAccountLedgerResourceListToAccountLedgerList(accountLedgerResources);
                            isTransactionSucceed = OrmTransactionHelper.doInTransaction(new OrmTransactionHelper.Callback() {
                                @Override
                                public void manipulateInTransaction() throws Exception {
                                    try {
                                        // A null result is turned into an exception so that
                                        // doInTransaction reports false and the failure branch
                                        // below runs.
                                        if (accountLedgerService.saveAllFromServer(accountLedgers) == null) {
                                            throw new Exception("Save operation failed");
                                        }
                                    } catch (Exception e) {
                                        throw e;
                                    }
                                }
                            });
                        }
                        // A failed local save does not advance the sync time, so the same range is
                        // requested again next time. The chain still goes on to vouchers.
                        if (!isTransactionSucceed) {
                            syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                            syncStatus.setMessage("Sync account ledger list failed");
                            syncStatus.setStatus(false);
                            sendNotification(syncStatus);
                        } else {
                            // Both keys get the same time. The next request reads the 13/0 pair
                            // through getLastSyncTime.
                            entitySyncDataService.save(new EntitySyncData(13, 1, requestTime));
                            entitySyncDataService.save(new EntitySyncData(13, 0, requestTime));
                            syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                            syncStatus.setStatus(true);
                            syncStatus.setMessage("Sync account ledger completed");
                            sendNotification(syncStatus);
                        }
                        syncVoucherBatch();
                    } else {
                        // A server-reported error ends the chain here, and no later step is
                        // started.
                        syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                        syncStatus.setMessage((errorResource != null && errorResource.getMsg() != null) ? errorResource.getMsg() : errorMsg);
                        syncStatus.setStatus(false);
                        sendNotification(syncStatus);
                    }
                } else {
                    // Also reached when a successful response has a null body. errorBody() is then
                    // null, the exception is swallowed, and the generic message is shown.
                    Gson gson = new GsonBuilder().create();
                    try {
                        errorResource = gson.fromJson(response.errorBody().string(), ErrorResource.class);
                    } catch (Exception e) {
                    }

                    // Only a parsed FAILURE state adds the server's text. Any other body gives the
                    // plain message.
                    if (errorResource != null && errorResource.getErrorState() != null && errorResource.getErrorState().equals(ErrorState.FAILURE)) {
                        syncStatus.setMessage("Sync account ledger failed : " + errorResource.getMsg());
                    } else {
                        syncStatus.setMessage("Sync account ledger failed");
                    }
                    syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                    syncStatus.setStatus(false);
                    sendNotification(syncStatus);
                }
            }

            @Override
            public void onFailure(Call<AccountLedgerResponse> call, Throwable t) {
                syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                // This exact text in the failure message is replaced with a comma before it is
                // shown.
                syncStatus.setMessage(t.getMessage().replace("\"api.sync-host.example\":", ","));
                syncStatus.setStatus(false);
                sendNotification(syncStatus);
            }
        });
    }

    /**
     * requestTime is taken once, before the first batch, and is what gets stored after the last
     * batch.
     */
    public void syncVoucherBatch() {
        List<Voucher> voucherList = voucherService.findAllForSync();
        syncVouchers(new Date().getTime(), voucherList);
    }

    /**
     * Sends at most 50 vouchers per request and calls itself with the rest after a server SUCCESS.
     * For example, 120 vouchers go as 50, 50, then 20, and currentTask advances once per batch,
     * three times in all. requestTime stays the same across batches.
     */
    public void syncVouchers(final Long requestTime, final List<Voucher> vouchers) {
        Log.d(TAG, "Sync voucher list");
        Map<String, String> headers = new HashMap<>();
        headers.put("deviceid", GeneralMethods.getAndroidSecureID(getApplicationContext()));
        // Unlike the other two steps, the lastSyncTime header is left out entirely when no time
        // has been stored yet.
        Long lastSyncTime = entitySyncDataService.getLastSyncTimeWithNull(14, 0);
        if (lastSyncTime != null) {
            headers.put("lastSyncTime", GeneralMethods.getDateInSpecifiedFormat(new Date(lastSyncTime), "yyyy-MM-dd'T'HH:mm:ss"));
        }
        List<Voucher> tempList = new ArrayList<>();
        // Vouchers beyond the first 50 are sent in a later batch
        final List<Voucher> syncableVouchers = new ArrayList<>();

        final List<VoucherResource> voucherResources = new ArrayList<>();
        // The sublist views are copied into new lists, so later batches do not depend on the
        // caller's list.
        if (vouchers.size() > 50) {
            tempList.addAll(vouchers.subList(0, 50));
            syncableVouchers.addAll(vouchers.subList(50, vouchers.size()));
        } else {
            tempList.addAll(vouchers);
        }
        // With no vouchers the request is still sent with an empty list, so vouchers coming from
        // the server are still fetched.
        if (!tempList.isEmpty()) {
            for (Voucher voucher : tempList) {
                voucherResources.add(new VoucherResource(voucher));
            }
        }

        Call<VoucherSyncResponse> response = restApiManager.getVoucherClient().syncReceipts(headers, voucherResources);
        response.enqueue(new Callback<VoucherSyncResponse>() {
            @Override
            public void onResponse(final Call<VoucherSyncResponse> call, final Response<VoucherSyncResponse> response) {
                ErrorResource errorResource = null;
                String errorMsg = "Sync voucher failed";
                if (response.isSuccessful() && response.body() != null) {
                    final VoucherSyncResponse vSyncResponse = response.body();
                    errorResource = vSyncResponse.getErrorResource();
                    if (errorResource != null && errorResource.getErrorState().equals(ErrorState.SUCCESS)) {
                        List<VoucherResource> voucherResources = vSyncResponse.getVoucherResources();
                        if (voucherResources != null && !voucherResources.isEmpty()) {
                            final List voucherList = ExchangeHelper.convertVoucherResourceListToVoucherList(voucherResources);
                            boolean isTransactionSucceed = OrmTransactionHelper.doInTransaction(new OrmTransactionHelper.Callback() {
                                @Override
                                public void manipulateInTransaction() throws Exception {
                                    try {
                                        if (voucherService.saveAllFromServer(voucherList) == null) {
                                            throw new Exception("Save voucher operation failed");
                                        }
                                    } catch (Exception e) {
                                        throw e;
                                    }
                                }
                            });
                            // A failed save for one batch does not stop the remaining batches from
                            // being sent.
                            if (!isTransactionSucceed) {
                                syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                                syncStatus.setMessage("Sync voucher list failed");
                                syncStatus.setStatus(false);
                                sendNotification(syncStatus);
                            } else {
                                syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                                syncStatus.setStatus(true);
                                syncStatus.setMessage("Sync voucher list in progress");
                                sendNotification(syncStatus);
                            }
                        } else {
                            syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                            syncStatus.setStatus(true);
                            syncStatus.setMessage("Sync voucher list in progress");
                            sendNotification(syncStatus);
                        }
                        // syncableVouchers is never null, and it is empty only on the last batch.
                        // So the voucher sync time is stored once, after the final batch, whether
                        // or not that batch's save succeeded. An error part-way through the
                        // batches leaves it unchanged.
                        if (syncableVouchers == null || syncableVouchers.isEmpty()) {
                            entitySyncDataService.save(new EntitySyncData(14, 1, requestTime));
                            entitySyncDataService.save(new EntitySyncData(14, 0, requestTime));
                            // This status and message are not broadcast here. The next
                            // notification is sent by syncLedgerBalance, which overwrites the
                            // message.
                            syncStatus.setStatus(true);
                            syncStatus.setMessage("Sync voucher list completed");
                            syncLedgerBalance();
                        } else {
                            syncVouchers(requestTime, syncableVouchers);
                        }
                    } else {
                        syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                        syncStatus.setMessage((errorResource != null && errorResource.getMsg() != null) ? errorResource.getMsg() : errorMsg);
                        syncStatus.setStatus(false);
                        sendNotification(syncStatus);
                    }
                } else {
                    Gson gson = new GsonBuilder().create();
                    try {
                        errorResource = gson.fromJson(response.errorBody().string(), ErrorResource.class);
                    } catch (Exception e) {
                    }

                    if (errorResource != null && errorResource.getErrorState() != null && errorResource.getErrorState().equals(ErrorState.FAILURE)) {
                        syncStatus.setMessage("Sync voucher failed : " + errorResource.getMsg());
                    } else {
                        syncStatus.setMessage("Sync voucher failed");
                    }
                    syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                    syncStatus.setStatus(false);
                    sendNotification(syncStatus);
                }
            }

            @Override
            public void onFailure(Call<VoucherSyncResponse> call, Throwable t) {
                syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                syncStatus.setMessage(t.getMessage().replace("\"api.sync-host.example\":", ","));
                syncStatus.setStatus(false);
                sendNotification(syncStatus);
            }
        });
    }

    public void syncLedgerBalance() {
        final Long requestTime = new Date().getTime();
        Log.d(TAG, "Sync ledger balance list");
        Map<String, String> headers = new HashMap<>();
        headers.put("deviceid", GeneralMethods.getAndroidSecureID(getApplicationContext()));
        headers.put("lastSyncTime", GeneralMethods.getDateInSpecifiedFormat(new Date(entitySyncDataService.getLastSyncTime(15, 0)),
                "yyyy-MM-dd'T'HH:mm:ss"));
        // Unlike the other steps, this request sends headers only, with no body.
        Call<LedgerBalanceSyncResponse> response = restApiManager.getAccountLedgerClient().syncAccountLedgerBalance(headers);
        response.enqueue(new Callback<LedgerBalanceSyncResponse>() {
            @Override
            public void onResponse(Call<LedgerBalanceSyncResponse> call, Response<LedgerBalanceSyncResponse> response) {
                ErrorResource errorResource = null;
                String errorMsg = "Sync ledger balance failed";
                if (response.isSuccessful() && response.body() != null) {
                    LedgerBalanceSyncResponse ledgerBalanceSyncResponse = response.body();
                    errorResource = ledgerBalanceSyncResponse.getErrorResource();
                    if (errorResource != null && errorResource.getErrorState().equals(ErrorState.SUCCESS)) {
                        List<LedgerBalanceResource> ledgerBalanceResources = null;
                        if (ledgerBalanceSyncResponse.getLedgerBalanceResources() != null && !ledgerBalanceSyncResponse.getLedgerBalanceResources().isEmpty()) {
                            ledgerBalanceResources = ledgerBalanceSyncResponse.getLedgerBalanceResources();
                        }
                        final List accountLedgerBalances = new ArrayList<>();
                        if (ledgerBalanceResources != null && !ledgerBalanceResources.isEmpty()) {
                            accountLedgerBalances.addAll(ExchangeHelper.convertLedgerBalanceResourceListToLedgerBalanceList(ledgerBalanceResources));
                        }
                        // This runs even when the server returns no balances. The clear then
                        // empties the local table, so the server's list always replaces local
                        // balances wholesale.
                        boolean isTransactionSucceed = OrmTransactionHelper.doInTransaction(new OrmTransactionHelper.Callback() {
                            @Override
                            public void manipulateInTransaction() throws Exception {
                                // Clearing and saving happen in the same transaction, so a failed
                                // save ends it by exception rather than leaving a committed empty
                                // table.
                                try {
                                    accountLedgerBalanceService.clearLedgerBalance();
                                    if (accountLedgerBalances != null && !accountLedgerBalances.isEmpty()
                                            && accountLedgerBalanceService.saveAll(accountLedgerBalances) < 0L) {
                                        throw new Exception("Save operation failed");
                                    }
                                } catch (Exception e) {
                                    throw e;
                                }
                            }
                        });

                        if (isTransactionSucceed) {
                            entitySyncDataService.save(new EntitySyncData(15, 1, requestTime));
                            entitySyncDataService.save(new EntitySyncData(15, 0, requestTime));
                            syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                            syncStatus.setStatus(true);
                            syncStatus.setMessage("Sync ledger balance completed");
                            sendNotification(syncStatus);
                        } else {
                            syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                            syncStatus.setMessage("Sync ledger balance failed");
                            syncStatus.setStatus(false);
                            sendNotification(syncStatus);
                        }
                        // Runs after both a successful and a failed local save. Only a
                        // server-reported error or a failed request stops the chain.
                        syncPrinterBatch();
                    } else {
                        syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                        syncStatus.setMessage((errorResource != null && errorResource.getMsg() != null) ? errorResource.getMsg() : errorMsg);
                        syncStatus.setStatus(false);
                        sendNotification(syncStatus);
                    }
                } else {
                    Gson gson = new GsonBuilder().create();
                    try {
                        errorResource = gson.fromJson(response.errorBody().string(), ErrorResource.class);
                    } catch (Exception e) {
                    }

                    if (errorResource != null && errorResource.getErrorState() != null && errorResource.getErrorState().equals(ErrorState.FAILURE)) {
                        syncStatus.setMessage("Sync ledger balance failed : " + errorResource.getMsg());
                    } else {
                        syncStatus.setMessage("Sync ledger balance failed");
                    }
                    syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                    syncStatus.setStatus(false);
                    sendNotification(syncStatus);
                }
            }

            @Override
            public void onFailure(Call<LedgerBalanceSyncResponse> call, Throwable t) {
                syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                syncStatus.setMessage(t.getMessage().replace("\"api.sync-host.example\":", ","));
                syncStatus.setStatus(false);
                sendNotification(syncStatus);
            }
        });
    }

    private void sendNotification(SyncStatus syncStatus) {
        // Integer division truncates; for example, 3 of 8 tasks gives 300 / 8 = 37. totalTask must
        // be above zero or this throws.
        syncStatus.setProgress(syncStatus.getCurrentTask() * 100 / syncStatus.getTotalTask());
        sendIntent(syncStatus);
        // A failed step removes the progress notification instead of updating it. At 100 percent
        // it is shown and then removed at once.
        if (syncStatus.isStatus()) {
            notificationBuilder.setProgress(100, syncStatus.getProgress(), false);
            notificationBuilder.setContentText("Fetching server data " + syncStatus.getCurrentTask() + "/" + syncStatus.getTotalTask());
            // Issues the notification
            notificationManager.notify(0, notificationBuilder.build());
            if (syncStatus.getProgress() == 100) {
                notificationManager.cancel(0);
            }
        } else {
            notificationManager.cancel(0);
        }
    }

    private void sendIntent(SyncStatus syncStatus) {
        // The action name and the extra key must match what the receiver listens for. SyncStatus
        // is put as an extra, so it must be Serializable or Parcelable.
        Intent intent = new Intent("sync_progress");
        intent.putExtra("syncStatus", syncStatus);
        LocalBroadcastManager.getInstance(DataFetchService.this).sendBroadcast(intent);
    }


    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Removes the progress notification when the app's task is removed.
        notificationManager.cancel(0);
    }
}
