package com.talvolio.app.xeniamobi.model.helper;

import android.app.IntentService;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.orm.OrmTransactionHelper;
import com.talvolio.app.xeniamobi.model.api.ExchangeHelper;
import com.talvolio.app.xeniamobi.model.api.RestApiManager;
import com.talvolio.app.xeniamobi.model.api.resource.ErrorResource;
import com.talvolio.app.xeniamobi.model.api.resource.ErrorState;
import com.talvolio.app.xeniamobi.model.api.resource.PurchaseResource;
import com.talvolio.app.xeniamobi.model.api.resource.PurchaseReturnResource;
import com.talvolio.app.xeniamobi.model.api.resource.PurchaseReturnSyncResponse;
import com.talvolio.app.xeniamobi.model.api.resource.PurchaseSyncResponse;
import com.talvolio.app.xeniamobi.model.domain.EntitySyncData;
import com.talvolio.app.xeniamobi.model.domain.Purchase;
import com.talvolio.app.xeniamobi.model.domain.PurchaseReturn;
import com.talvolio.app.xeniamobi.model.domain.Sale;
import com.talvolio.app.xeniamobi.model.service.EntitySyncDataService;
import com.talvolio.app.xeniamobi.model.service.PurchaseReturnService;
import com.talvolio.app.xeniamobi.model.service.PurchaseService;
import com.talvolio.app.xeniamobi.model.service.SaleService;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Syncs local purchases, then purchase returns, then sales with the server, each in batches. Each
 * stage starts the next one only from its final successful response.
 */
public class DataFetchService extends IntentService {

    private static final String TAG;

    /**
     * These are the most records sent per request. With 120 pending records, requests carry 50, 50
     * and 20.
     */
    private static int SALE_BATCH_SIZE = 50;
    private static int PURCHASE_BATCH_SIZE = 50;
    private static int PURCHASE_RETURN_BATCH_SIZE = 50;

    SaleService saleService = new SaleService();
    PurchaseService purchaseService = new PurchaseService();
    EntitySyncDataService entitySyncDataService = new EntitySyncDataService();
    PurchaseReturnService purchaseReturnService = new PurchaseReturnService();

    /**
     * One status object is shared by every stage and callback. Each response, on every path,
     * advances currentTask by exactly one before a notification is sent.
     */
    SyncStatus syncStatus = new SyncStatus();
    RestApiManager restApiManager = new RestApiManager();

    /**
     * Sends one batch and, on success, calls itself with the rest. requestTime is passed unchanged
     * through every batch, so all batches end with one shared sync time.
     */
    public void syncPurchase(final Long requestTime, final List<Purchase> purchaseList) {
        Log.d(TAG, "Sync purchase list");
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("deviceid", GeneralMethods.getAndroidSecureID(getApplicationContext()));
        // The stored time is only rewritten after the last batch, so every batch of one run reads
        // the same value here. With no stored time, the query carries only deviceid.
        Long lastSyncTime = entitySyncDataService.getLastSyncTimeWithNull(10, 0);
        if (lastSyncTime != null) {
            Date date = new Date(lastSyncTime);
            String formattedDate = GeneralMethods.getDateInSpecifiedFormat(date, "yyyy-MM-dd'T'HH:mm:ss");
            queryMap.put("lastSyncTime", formattedDate);
        }
        List<Purchase> remainingPurchaseList = new ArrayList<>();
        List<PurchaseResource> purchaseResourceList = new ArrayList<>();

        List<Purchase> actualPurchaseList = new ArrayList<>();
        // A list of exactly PURCHASE_BATCH_SIZE records goes out whole, and remainingPurchaseList
        // stays empty.
        if (purchaseList.size() > PURCHASE_BATCH_SIZE) {
            actualPurchaseList.addAll(purchaseList.subList(0, PURCHASE_BATCH_SIZE));
            remainingPurchaseList.addAll(purchaseList.subList(PURCHASE_BATCH_SIZE, purchaseList.size()));
        } else {
            actualPurchaseList.addAll(purchaseList);
        }
        if (!actualPurchaseList.isEmpty()) {
            for (Purchase purchase : actualPurchaseList) {
                PurchaseResource ps = new PurchaseResource(purchase);

                purchaseResourceList.add(ps);
            }
        }
        // The request is sent even when the batch is empty. That way the server's purchases are
        // still fetched and the chain still reaches the next stage.
        Call<PurchaseSyncResponse> call = restApiManager.getPurchaseClient().syncPurchases(queryMap, purchaseResourceList);
        call.enqueue(new Callback<PurchaseSyncResponse>() {
            @Override
            public void onResponse(Call<PurchaseSyncResponse> call, Response<PurchaseSyncResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    PurchaseSyncResponse purchaseSyncResponse = response.body();
                    ErrorResource errorResource = purchaseSyncResponse.getErrorResource();
                    // Only a body whose error state is SUCCESS counts as success. A missing error
                    // resource or any other state takes the failure branch and stops the chain.
                    if (errorResource != null && errorResource.getErrorState().equals(ErrorState.SUCCESS)) {
                        List<PurchaseResource> responsePurchaseResourceList = null;
                        if (purchaseSyncResponse.getPurchaseResources() != null && !purchaseSyncResponse.getPurchaseResources().isEmpty()) {
                            responsePurchaseResourceList = purchaseSyncResponse.getPurchaseResources();
                        }
                        if (responsePurchaseResourceList != null && !responsePurchaseResourceList.isEmpty()) {
                            final List<Purchase> serverFetchedPurchaseList = ExchangeHelper.convertPurchaseResourceListToPurchaseList(responsePurchaseResourceList);
                            // A null result from saveAllFromServer is turned into an exception, so
                            // the transaction helper sees the save as failed and returns false.
                            boolean transaction = OrmTransactionHelper.doInTransaction(new OrmTransactionHelper.Callback() {
                                @Override
                                public void manipulateInTransaction() throws Exception {
                                    try {
                                        if (purchaseService.saveAllFromServer(serverFetchedPurchaseList) == null) {
                                            throw new Exception("Save operation failed");
                                        }
                                    } catch (Exception e) {
                                        throw e;
                                    }
                                }
                            });
                            // The outcome of the local save does not stop the chain. The next
                            // batch or the sync-time record below follows either way.
                            if (!transaction) {
                                syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                                syncStatus.setMessage("Sync purchase list failed");
                                syncStatus.setStatus(Boolean.FALSE);
                                sendNotification(syncStatus);
                            } else {
                                syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                                syncStatus.setStatus(Boolean.TRUE);
                                syncStatus.setMessage("Sync purchase list in progress");
                                sendNotification(syncStatus);
                            }
                        } else {
                            syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                            syncStatus.setStatus(Boolean.TRUE);
                            syncStatus.setMessage("Sync purchase list in progress");
                            sendNotification(syncStatus);
                        }

                        // send the rest in the next batch, or record the sync time and move on to purchase returns
                        if (remainingPurchaseList != null && !remainingPurchaseList.isEmpty()) {
                            // requestTime stays the same here, so the sync time recorded after the
                            // last batch is the time taken before the first request.
                            syncPurchase(requestTime, remainingPurchaseList);
                        } else {
                            /*save current time*/
                            entitySyncDataService.save(new EntitySyncData(10, 1, requestTime));
                            entitySyncDataService.save(new EntitySyncData(10, 0, requestTime));
                            syncStatus.setStatus(Boolean.TRUE);
                            syncStatus.setMessage("Sync purchase list completed");
                            // The completion message is set without a notification. The
                            // purchase-return stage's own notifications take its place.
                            syncPurchaseReturnBatch();
                        }
                    } else {
                        syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                        String message = "Sync purchase failed";
                        if (errorResource != null && errorResource.getMsg() != null) {
                            message = errorResource.getMsg();
                        }
                        syncStatus.setMessage(message);
                        syncStatus.setStatus(Boolean.FALSE);
                        sendNotification(syncStatus);
                    }

                } else {
                    // Non-2xx or empty responses end up here. If reading or parsing the error body
                    // fails for any reason, errorResource stays null and the generic message is
                    // used.
                    Gson gson = new GsonBuilder().create();
                    ErrorResource errorResource = null;
                    try {
                        String errorResponse = response.errorBody().string();
                        errorResource = gson.fromJson(errorResponse, ErrorResource.class);
                    } catch (Exception e) {
                    }
                    // The server's message is appended only when the error body declares FAILURE.
                    if (errorResource != null && errorResource.getErrorState() != null && errorResource.getErrorState().equals(ErrorState.FAILURE)) {
                        syncStatus.setMessage("Sync purchase list failed : " + errorResource.getMsg());
                    } else {
                        syncStatus.setMessage("Sync purchase list failed");
                    }
                    syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                    syncStatus.setStatus(Boolean.FALSE);
                    sendNotification(syncStatus);
                }
            }

            @Override
            public void onFailure(Call<PurchaseSyncResponse> call, Throwable throwable) {
                syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                // The fragment "api.server.example": in the failure text is replaced with a comma
                // before it is shown.
                syncStatus.setMessage(throwable.getMessage().replace("\"api.server.example\":", ","));
                syncStatus.setStatus(Boolean.FALSE);
                sendNotification(syncStatus);
            }
        });
    }

    /**
     * Loads every pending purchase return and sizes the task count by batch. It takes requestTime
     * now, before any request is sent, so all return batches share it.
     */
    public void syncPurchaseReturnBatch() {
        List<PurchaseReturn> purchaseReturnList = purchaseReturnService.findAllForSync();
        updateTotalTaskForBatch(purchaseReturnList, PURCHASE_RETURN_BATCH_SIZE);
        syncPurchaseReturn(new Date().getTime(), purchaseReturnList);
    }

    /**
     * Same batching and chaining as syncPurchase, with the (22, 0) sync-time record and the
     * purchase-return endpoint.
     */
    public void syncPurchaseReturn(final Long requestTime, final List<PurchaseReturn> purchaseReturnList) {
        Log.d(TAG, "Sync purchase return list");
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("deviceid", GeneralMethods.getAndroidSecureID(getApplicationContext()));
        Long lastSyncTime = entitySyncDataService.getLastSyncTimeWithNull(22, 0);
        if (lastSyncTime != null) {
            Date date = new Date(lastSyncTime);
            String formattedDate = GeneralMethods.getDateInSpecifiedFormat(date, "yyyy-MM-dd'T'HH:mm:ss");
            queryMap.put("lastSyncTime", formattedDate);
        }
        List<PurchaseReturn> remainingPurchaseReturnList = new ArrayList<>();
        List<PurchaseReturnResource> purchaseReturnResourceList = new ArrayList<>();

        List<PurchaseReturn> actualPurchaseReturnList = new ArrayList<>();
        // A list of exactly PURCHASE_RETURN_BATCH_SIZE records goes out whole. For example, 75
        // records go out as 50 then 25.
        if (purchaseReturnList.size() > PURCHASE_RETURN_BATCH_SIZE) {
            actualPurchaseReturnList.addAll(purchaseReturnList.subList(0, PURCHASE_RETURN_BATCH_SIZE));
            remainingPurchaseReturnList.addAll(purchaseReturnList.subList(
                    PURCHASE_RETURN_BATCH_SIZE, purchaseReturnList.size()));
        } else {
            actualPurchaseReturnList.addAll(purchaseReturnList);
        }
        if (!actualPurchaseReturnList.isEmpty()) {
            for (PurchaseReturn purchaseReturn : actualPurchaseReturnList) {
                PurchaseReturnResource resource = new PurchaseReturnResource(purchaseReturn);
                purchaseReturnResourceList.add(resource);
            }
        }
        // Sent even with no local returns, so server-side returns are still fetched and the chain
        // still reaches sales.
        Call<PurchaseReturnSyncResponse> call = restApiManager.getPurchaseReturnClient().syncPurchaseReturns(queryMap, purchaseReturnResourceList);
        call.enqueue(new Callback<PurchaseReturnSyncResponse>() {
            @Override
            public void onResponse(Call<PurchaseReturnSyncResponse> call, Response<PurchaseReturnSyncResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    PurchaseReturnSyncResponse response1 = response.body();
                    ErrorResource errorResource = response1.getErrorResource();
                    // Anything other than a SUCCESS error state stops the chain before sales.
                    if (errorResource != null && errorResource.getErrorState().equals(ErrorState.SUCCESS)) {
                        List<PurchaseReturnResource> responsePurchaseReturnResourceList = null;
                        if (response1.getPurchaseReturnResources() != null && !response1.getPurchaseReturnResources().isEmpty()) {
                            responsePurchaseReturnResourceList = response1.getPurchaseReturnResources();
                        }
                        if (responsePurchaseReturnResourceList != null && !responsePurchaseReturnResourceList.isEmpty()) {
                            final List<PurchaseReturn> returnList = ExchangeHelper.convertPurchaseReturnResourceListToPurchaseReturnList(responsePurchaseReturnResourceList);
                            // A null result from saveAllFromServer is thrown as an exception so
                            // the helper returns false.
                            boolean transaction = OrmTransactionHelper.doInTransaction(new OrmTransactionHelper.Callback() {
                                @Override
                                public void manipulateInTransaction() throws Exception {
                                    try {
                                        if (purchaseReturnService.saveAllFromServer(returnList) == null) {
                                            throw new Exception("Save operation failed");
                                        }
                                    } catch (Exception e) {
                                        throw e;
                                    }
                                }
                            });
                            // A failed local save still lets the chain go on to the next batch or
                            // to sales below.
                            if (!transaction) {
                                syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                                syncStatus.setMessage("Sync purchase return list failed");
                                syncStatus.setStatus(Boolean.FALSE);
                                sendNotification(syncStatus);
                            } else {
                                syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                                syncStatus.setStatus(Boolean.TRUE);
                                syncStatus.setMessage("Sync purchase return list in progress");
                                sendNotification(syncStatus);
                            }
                        } else {
                            syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                            syncStatus.setStatus(Boolean.TRUE);
                            syncStatus.setMessage("Sync purchase return list in progress");
                            sendNotification(syncStatus);
                        }

                        // send the rest in the next batch, or record the sync time and move on to sales
                        if (remainingPurchaseReturnList != null && !remainingPurchaseReturnList.isEmpty()) {
                            // Passing requestTime on keeps one recorded sync time for the whole
                            // purchase-return run.
                            syncPurchaseReturn(requestTime, remainingPurchaseReturnList);
                        } else {
                            /*save current time*/
                            entitySyncDataService.save(new EntitySyncData(22, 1, requestTime));
                            entitySyncDataService.save(new EntitySyncData(22, 0, requestTime));
                            syncStatus.setStatus(Boolean.TRUE);
                            syncStatus.setMessage("Sync purchase return list completed");
                            // Starting sales here means sales are only sent after purchase returns
                            // have finished without a server or network failure.
                            syncSaleBatch();
                        }
                    } else {
                        syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                        String message = "Sync purchase return failed";
                        if (errorResource != null && errorResource.getMsg() != null) {
                            message = errorResource.getMsg();
                        }
                        syncStatus.setMessage(message);
                        syncStatus.setStatus(Boolean.FALSE);
                        sendNotification(syncStatus);
                    }
                } else {
                    // Any failure to read or parse the error body leaves errorResource null, and
                    // the generic message is used.
                    Gson gson = new GsonBuilder().create();
                    ErrorResource errorResource = null;
                    try {
                        String errorResponse = response.errorBody().string();
                        errorResource = gson.fromJson(errorResponse, ErrorResource.class);
                    } catch (Exception e) {
                    }
                    if (errorResource != null && errorResource.getErrorState() != null && errorResource.getErrorState().equals(ErrorState.FAILURE)) {
                        syncStatus.setMessage("Sync purchase return list failed : " + errorResource.getMsg());
                    } else {
                        syncStatus.setMessage("Sync purchase return list failed");
                    }
                    syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                    syncStatus.setStatus(Boolean.FALSE);
                    sendNotification(syncStatus);
                }
            }

            @Override
            public void onFailure(Call<PurchaseReturnSyncResponse> call, Throwable throwable) {
                syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                syncStatus.setMessage(throwable.getMessage().replace("\"api.server.example\":", ","));
                syncStatus.setStatus(Boolean.FALSE);
                sendNotification(syncStatus);
            }
        });
    }

    /**
     * The last stage starter. It loads all pending sales, sizes the task count by SALE_BATCH_SIZE,
     * and fixes requestTime before the first sale request.
     */
    public void syncSaleBatch() {
        List<Sale> saleList = saleService.findAllForSync();
        updateTotalTaskForBatch(saleList, SALE_BATCH_SIZE);
        syncSales(new Date().getTime(), saleList);
    }

}
