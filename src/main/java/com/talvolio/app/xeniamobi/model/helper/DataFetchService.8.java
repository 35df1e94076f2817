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
import com.talvolio.app.xeniamobi.model.api.resource.SaleOrderResource;
import com.talvolio.app.xeniamobi.model.api.resource.SaleOrderSyncResponse;
import com.talvolio.app.xeniamobi.model.api.resource.SaleResource;
import com.talvolio.app.xeniamobi.model.api.resource.SaleReturnResource;
import com.talvolio.app.xeniamobi.model.api.resource.SaleReturnSyncResponse;
import com.talvolio.app.xeniamobi.model.api.resource.SaleSyncResponse;
import com.talvolio.app.xeniamobi.model.domain.EntitySyncData;
import com.talvolio.app.xeniamobi.model.domain.Sale;
import com.talvolio.app.xeniamobi.model.domain.SaleOrder;
import com.talvolio.app.xeniamobi.model.domain.SaleReturn;
import com.talvolio.app.xeniamobi.model.service.EntitySyncDataService;
import com.talvolio.app.xeniamobi.model.service.SaleOrderService;
import com.talvolio.app.xeniamobi.model.service.SaleReturnService;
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
 * Pushes pending sales, sale returns and sale orders to the server in batches and saves the
 * records the server sends back. Every call is asynchronous. The next batch or stage starts only
 * from inside the previous callback, so requests never overlap.
 */
public class DataFetchService extends IntentService {

    SaleService saleService = new SaleService();
    /**
     * This is the maximum number of records per request. Larger lists are split and sent one batch
     * after another.
     */
    private static int SALE_BATCH_SIZE = 50;
    private static int SALE_RETURN_BATCH_SIZE = 50;
    private static int SALE_ORDER_BATCH_SIZE = 50;
    EntitySyncDataService entitySyncDataService = new EntitySyncDataService();
    private static final String TAG = DataFetchService.class.getSimpleName();
    /**
     * One status object is shared by the whole chain. Each stage keeps adding to currentTask
     * instead of resetting it.
     */
    SyncStatus syncStatus = new SyncStatus();
    RestApiManager restApiManager = new RestApiManager();
    SaleReturnService saleReturnService = new SaleReturnService();
    SaleOrderService saleOrderService = new SaleOrderService();

    /*
    *-------------------------------------------------------------------------------------------
    ---------------------------------SYNC SALES API OPERATION---------------------------------------
    * -----------------------------------------------------------------------------------------
    * */

    public void syncSales(final Long requestTime, final List<Sale> saleList) {
        Log.d(TAG,"Sync sales list");
        final Map<String,String> headers = new HashMap<>();
        headers.put("deviceid",GeneralMethods.getAndroidSecureID(getApplicationContext()));
        // entity 7 = sale, state 0 = server sync
        Long lastSyncTime = entitySyncDataService.getLastSyncTimeWithNull(7, 0);
        if (lastSyncTime != null) {
            // The pattern has no time zone offset.
            headers.put("lastSyncTime",GeneralMethods.getDateInSpecifiedFormat(new Date(lastSyncTime),"yyyy-MM-dd'T'HH:mm:ss"));
        }
        List<Sale> syncSale = new ArrayList<>();
        List<Sale> balanceSaleList = new ArrayList<>();
        List<SaleResource> saleResources = new ArrayList<>();
        // Only lists longer than the batch size are split, so exactly 50 records go as a single
        // batch. The remainder is copied into a new list, so each recursive call owns its slice
        // rather than a view of the caller's list.
        if (saleList.size() > SALE_BATCH_SIZE) { // sync step by step
            syncSale.addAll(saleList.subList(0, SALE_BATCH_SIZE));
            balanceSaleList.addAll(saleList.subList(SALE_BATCH_SIZE, saleList.size()));
        } else {
            syncSale.addAll(saleList);
        }
        // An empty list still sends a request with an empty body, so the server can return its own
        // changes even when the device has nothing to send.
        if (!syncSale.isEmpty()) {
            for (Sale sale : syncSale) {
                saleResources.add(new SaleResource(sale));
            }
        }
        Call<SaleSyncResponse> response = restApiManager.getSaleClient().syncSales(headers,saleResources);
        response.enqueue(new Callback<SaleSyncResponse>() {
            @Override
            public void onResponse(Call<SaleSyncResponse> call, Response<SaleSyncResponse> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    Gson gson = new GsonBuilder().create();
                    ErrorResource errorResource = null;
                    try {
                        // The error body may be missing or not valid JSON. Any parse problem
                        // leaves errorResource null, and the generic message is used.
                        errorResource = gson.fromJson(response.errorBody().string(),ErrorResource.class);
                    } catch (Exception e) {
                        //nothing to do
                    }
                    // The server's message is shown only when the body states FAILURE explicitly.
                    if (errorResource != null && errorResource.getErrorState() != null && errorResource.getErrorState().equals(ErrorState.FAILURE)) {
                        syncStatus.setMessage("Sync sales failed : " + errorResource.getMsg());
                    } else {
                        syncStatus.setMessage("Sync sales failed");
                    }
                    // Every response, failed or not, adds one to currentTask. A failure ends the
                    // chain here: no further batch and no next entity type.
                    syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                    syncStatus.setStatus(false);
                    sendNotification(syncStatus);
                } else {
                    SaleSyncResponse apiResponse = response.body();
                    ErrorResource errorResource = apiResponse.getErrorResource();
                    // Even an HTTP success counts only if the body reports SUCCESS. Otherwise the
                    // server's message, if any, is shown as a failure.
                    if (errorResource != null && errorResource.getErrorState().equals(ErrorState.SUCCESS)) {
                        List<SaleResource> saleResources1 = apiResponse.getSaleResources();
                        if (saleResources1 != null && !saleResources1.isEmpty()) {
                            final List<Sale> finalSaleList1 = ExchangeHelper.convertSaleResourceListToSaleList(saleResources1);
                            // The records from the server are saved in one transaction. A null
                            // result from saveAllFromServer becomes an exception so the whole
                            // batch rolls back instead of keeping part of it. The caller learns
                            // the outcome only from the returned flag.
                            boolean status = OrmTransactionHelper.doInTransaction(new OrmTransactionHelper.Callback() {
                                @Override
                                public void manipulateInTransaction() throws Exception {
                                    try {
                                        Object object = saleService.saveAllFromServer(finalSaleList1);
                                        if (object == null) {
                                            throw new Exception("Save operation failed");
                                        }
                                    } catch (Exception e) {
                                        throw e;
                                    }
                                }
                            });
                            if (!status) {
                                syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                                syncStatus.setMessage("Sync sale list failed");
                                syncStatus.setStatus(false);
                                sendNotification(syncStatus);
                            } else {
                                syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                                syncStatus.setStatus(true);
                                syncStatus.setMessage("Sync sale list in progress");
                                sendNotification(syncStatus);
                            }
                        } else {
                            syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                            syncStatus.setStatus(true);
                            syncStatus.setMessage("Sync sale list in progress");
                            sendNotification(syncStatus);
                        }
                        if (balanceSaleList != null && !balanceSaleList.isEmpty()) {
                            // The remaining sales go out with the same requestTime, so every batch
                            // of one run carries the time the run started. For example, 120 sales
                            // give batches of 50, 50 and 20: three requests in sequence, each sent
                            // only after the previous response.
                            syncSales(requestTime, balanceSaleList);
                        } else {
                            // Sync times are written only after the last batch of sales has
                            // succeeded, and states 1 and 0 both get the same requestTime. If any
                            // batch fails the chain stops before this point, the old lastSyncTime
                            // stays, and the next run sends it again.
                            entitySyncDataService.save(new EntitySyncData(7, 1, requestTime));
                            entitySyncDataService.save(new EntitySyncData(7, 0, requestTime));
                            syncStatus.setStatus(true);
                            syncStatus.setMessage("Sync sale list completed");
                            // Sales, sale returns and sale orders sync strictly one after another.
                            // Each stage starts the next only after its own last batch has
                            // succeeded.
                            syncSaleReturnBatch();
                        }
                    } else {
                        syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                        syncStatus.setMessage(errorResource != null && errorResource.getMsg() != null ? errorResource.getMsg() : "Sync sales failed");
                        syncStatus.setStatus(false);
                        sendNotification(syncStatus);
                    }
                }
            }

            @Override
            public void onFailure(Call<SaleSyncResponse> call, Throwable t) {
                syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                syncStatus.setMessage(t.getMessage().replace("\"api.server.example\":",","));
                syncStatus.setStatus(false);
                sendNotification(syncStatus);
            }
        });
    }

    /*
    *-------------------------------------------------------------------------------------------
    ---------------------------------SYNC SALE RETURN API OPERATION---------------------------------------
    * -----------------------------------------------------------------------------------------
    * */

    public void syncSaleReturnBatch() {
        // Every record waiting for sync is loaded at once and then split into batches by
        // syncSaleReturn.
        final List<SaleReturn> saleReturnList = saleReturnService.findAllForSync();
        // The expected task count for this list is set before the first batch is sent.
        updateTotalTaskForBatch(saleReturnList,SALE_RETURN_BATCH_SIZE);
        // The time is taken here, before any request, and reused for every batch of this run.
        syncSaleReturn(new Date().getTime(), saleReturnList);
    }

    public void syncSaleReturn(final Long requestTime, final List<SaleReturn> saleReturnList) {
        Log.d(TAG,"Sync sale return list");
        final Map<String,String> headers = new HashMap<>();
        headers.put("deviceid",GeneralMethods.getAndroidSecureID(getApplicationContext()));
        // entity 18 = sale return, state 0 = server sync
        Long lastSyncTime = entitySyncDataService.getLastSyncTimeWithNull(18, 0);
        if (lastSyncTime != null) {
            headers.put("lastSyncTime",GeneralMethods.getDateInSpecifiedFormat(new Date(lastSyncTime),"yyyy-MM-dd'T'HH:mm:ss"));
        }
        List<SaleReturn> syncSaleReturnList = new ArrayList<>();
        List<SaleReturn> balanceSaleReturnList = new ArrayList<>();
        List<SaleReturnResource> saleReturnResources = new ArrayList<>();
        // The same split rule as for sales: more than 50 records go out in slices of 50, with the
        // rest copied into a list of its own.
        if (saleReturnList.size() > SALE_RETURN_BATCH_SIZE) { // sync step by step
            syncSaleReturnList.addAll(saleReturnList.subList(0, SALE_RETURN_BATCH_SIZE));
            balanceSaleReturnList.addAll(saleReturnList.subList(SALE_RETURN_BATCH_SIZE, saleReturnList.size()));
        } else {
            syncSaleReturnList.addAll(saleReturnList);
        }
        // An empty list still sends a request, so returns changed on the server are fetched even
        // when none are pending locally.
        if (!syncSaleReturnList.isEmpty()) {
            for (SaleReturn saleReturn : syncSaleReturnList) {
                saleReturnResources.add(new SaleReturnResource(saleReturn));
            }
        }
        Call<SaleReturnSyncResponse> response = restApiManager.getSaleReturnClient().syncSaleReturns(headers,saleReturnResources);
        response.enqueue(new Callback<SaleReturnSyncResponse>() {
            @Override
            public void onResponse(Call<SaleReturnSyncResponse> call, Response<SaleReturnSyncResponse> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    Gson gson = new GsonBuilder().create();
                    ErrorResource errorResource = null;
                    try {
                        errorResource = gson.fromJson(response.errorBody().string(),ErrorResource.class);
                    } catch (Exception e) {
                        //nothing to do
                    }
                    if (errorResource != null && errorResource.getErrorState() != null && errorResource.getErrorState().equals(ErrorState.FAILURE)) {
                        syncStatus.setMessage("Sync sale return list failed : " + errorResource.getMsg());
                    } else {
                        syncStatus.setMessage("Sync sale return list failed");
                    }
                    syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                    syncStatus.setStatus(false);
                    sendNotification(syncStatus);
                } else {
                    SaleReturnSyncResponse apiResponse = response.body();
                    ErrorResource errorResource = apiResponse.getErrorResource();
                    if (errorResource != null && errorResource.getErrorState().equals(ErrorState.SUCCESS)) {
                        List<SaleReturnResource> saleReturnResources1 = (apiResponse.getSaleReturnResources() != null && !apiResponse.getSaleReturnResources().isEmpty())?apiResponse.getSaleReturnResources():null;
                        if (saleReturnResources1 != null && !saleReturnResources1.isEmpty()) {
                            final List<SaleReturn> finalSaleReturnList1 = ExchangeHelper.convertSaleReturnResourceListToSaleReturnList(saleReturnResources1);
                            // This is one transaction per batch. A null save result is turned into
                            // an exception so the batch rolls back as a whole.
                            boolean status = OrmTransactionHelper.doInTransaction(new OrmTransactionHelper.Callback() {
                                @Override
                                public void manipulateInTransaction() throws Exception {
                                    try {
                                        Object object = saleReturnService.saveAllFromServer(finalSaleReturnList1);
                                        if (object == null) {
                                            throw new Exception("Save operation failed");
                                        }
                                    } catch (Exception e) {
                                        throw e;
                                    }
                                }
                            });
                            if (!status) {
                                syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                                syncStatus.setMessage("Sync sale return list failed");
                                syncStatus.setStatus(false);
                                sendNotification(syncStatus);
                            } else {
                                syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                                syncStatus.setStatus(true);
                                syncStatus.setMessage("Sync sale return in progress");
                                sendNotification(syncStatus);
                            }
                        } else {
                            syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                            syncStatus.setStatus(true);
                            syncStatus.setMessage("Sync sale return in progress");
                            sendNotification(syncStatus);
                        }
                        if (balanceSaleReturnList != null && !balanceSaleReturnList.isEmpty()) {
                            // Later batches keep the first requestTime. Timestamps for entity 18
                            // move only after the last one succeeds.
                            syncSaleReturn(requestTime, balanceSaleReturnList);
                        } else {
                            // Both sale return states are set to the same run start time, and only
                            // once every batch has succeeded.
                            entitySyncDataService.save(new EntitySyncData(18, 1, requestTime));
                            entitySyncDataService.save(new EntitySyncData(18, 0, requestTime));
                            syncStatus.setStatus(true);
                            syncStatus.setMessage("Sync sale return list completed");
                            // Sale orders start only after all sale return batches have succeeded.
                            syncSaleOrderBatch();
                        }
                    } else {
                        syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                        syncStatus.setMessage(errorResource != null && errorResource.getMsg() != null ? errorResource.getMsg() : "Sync sale return failed");
                        syncStatus.setStatus(false);
                        sendNotification(syncStatus);
                    }
                }
            }

            @Override
            public void onFailure(Call<SaleReturnSyncResponse> call, Throwable t) {
                syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                syncStatus.setMessage(t.getMessage().replace("\"api.server.example\":",","));
                syncStatus.setStatus(false);
                sendNotification(syncStatus);
            }
        });
    }

    /*
    *-------------------------------------------------------------------------------------------
    ---------------------------------SYNC SALE ORDER API OPERATION---------------------------------------
    * -----------------------------------------------------------------------------------------
    * */

    public void syncSaleOrderBatch() {
        // Every sale order waiting for sync is loaded at once and then split into batches by
        // syncSaleOrder.
        final List<SaleOrder> saleOrderList = saleOrderService.findAllForSync();
        updateTotalTaskForBatch(saleOrderList,SALE_ORDER_BATCH_SIZE);
        // The time is taken before any request and shared by every batch of this run.
        syncSaleOrder(new Date().getTime(), saleOrderList);
    }

    public void syncSaleOrder(final Long requestTime, final List<SaleOrder> saleOrderList) {
        Log.d(TAG,"Sync sale order list");
        final Map<String,String> headers = new HashMap<>();
        headers.put("deviceid",GeneralMethods.getAndroidSecureID(getApplicationContext()));
        // entity 19 = sale order, state 0 = server sync
        Long lastSyncTime = entitySyncDataService.getLastSyncTimeWithNull(19, 0);
        if (lastSyncTime != null) {
            headers.put("lastSyncTime",GeneralMethods.getDateInSpecifiedFormat(new Date(lastSyncTime),"yyyy-MM-dd'T'HH:mm:ss"));
        }
        List<SaleOrder> syncSaleOrderList = new ArrayList<>();
        List<SaleOrder> balanceSaleOrderList = new ArrayList<>();
        List<SaleOrderResource> saleOrderResources = new ArrayList<>();
        // The same split rule as above: slices of 50, each remainder in its own list.
        if (saleOrderList.size() > SALE_ORDER_BATCH_SIZE) { // sync step by step
            syncSaleOrderList.addAll(saleOrderList.subList(0, SALE_ORDER_BATCH_SIZE));
            balanceSaleOrderList.addAll(saleOrderList.subList(SALE_ORDER_BATCH_SIZE, saleOrderList.size()));
        } else {
            syncSaleOrderList.addAll(saleOrderList);
        }
        if (!syncSaleOrderList.isEmpty()) {
            for (SaleOrder saleOrder : syncSaleOrderList) {
                saleOrderResources.add(new SaleOrderResource(saleOrder));
            }
        }
        Call<SaleOrderSyncResponse> response = restApiManager.getSaleOrderClient().syncSaleOrders(headers,saleOrderResources);
        response.enqueue(new Callback<SaleOrderSyncResponse>() {
            @Override
            public void onResponse(Call<SaleOrderSyncResponse> call, Response<SaleOrderSyncResponse> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    Gson gson = new GsonBuilder().create();
                    ErrorResource errorResource = null;
                    try {
                        errorResource = gson.fromJson(response.errorBody().string(),ErrorResource.class);
                    } catch (Exception e) {
                        //nothing to do
                    }
                    if (errorResource != null && errorResource.getErrorState() != null && errorResource.getErrorState().equals(ErrorState.FAILURE)) {
                        syncStatus.setMessage("Sync sale order list failed : " + errorResource.getMsg());
                    } else {
                        syncStatus.setMessage("Sync sale order list failed");
                    }
                    syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                    syncStatus.setStatus(false);
                    sendNotification(syncStatus);
                } else {
                    SaleOrderSyncResponse apiResponse = response.body();
                    ErrorResource errorResource = apiResponse.getErrorResource();
                    if (errorResource != null && errorResource.getErrorState().equals(ErrorState.SUCCESS)) {
                        List<SaleOrderResource> saleOrderResources1 = (apiResponse.getSaleOrderResources() != null && !apiResponse.getSaleOrderResources().isEmpty())?apiResponse.getSaleOrderResources():null;
                        if (saleOrderResources1 != null && !saleOrderResources1.isEmpty()) {
                            final List<SaleOrder> finalSaleOrderList1 = ExchangeHelper.convertSaleOrderResourceListToSaleOrderList(saleOrderResources1);
                            // This is one transaction per batch. A null save result is turned into
                            // an exception so the batch rolls back as a whole.
                            boolean status = OrmTransactionHelper.doInTransaction(new OrmTransactionHelper.Callback() {
                                @Override
                                public void manipulateInTransaction() throws Exception {
                                    try {
                                        Object object = saleOrderService.saveAllFromServer(finalSaleOrderList1);
                                        if (object == null) {
                                            throw new Exception("Save operation failed");
                                        }
                                    } catch (Exception e) {
                                        throw e;
                                    }
                                }
                            });
                            if (!status) {
                                syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                                syncStatus.setMessage("Sync sale order list failed");
                                syncStatus.setStatus(false);
                                sendNotification(syncStatus);
                            } else {
                                syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                                syncStatus.setStatus(true);
                                syncStatus.setMessage("Sync sale order in progress");
                                sendNotification(syncStatus);
                            }
                        } else {
                            syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                            syncStatus.setStatus(true);
                            syncStatus.setMessage("Sync sale order in progress");
                            sendNotification(syncStatus);
                        }
                        if (balanceSaleOrderList != null && !balanceSaleOrderList.isEmpty()) {
                            // Later batches keep the first requestTime. Timestamps for entity 19
                            // move only after the last one succeeds.
                            syncSaleOrder(requestTime, balanceSaleOrderList);
                        } else {
                            // Both sale order states are set to the run start time, and only once
                            // every batch has succeeded.
                            entitySyncDataService.save(new EntitySyncData(19, 1, requestTime));
                            entitySyncDataService.save(new EntitySyncData(19, 0, requestTime));
                            syncStatus.setStatus(true);
                            syncStatus.setMessage("Sync sale order list completed");
                            // Stock sync follows only after all sale order batches have succeeded.
                            syncStock();
                        }
                    } else {
                        syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                        syncStatus.setMessage(errorResource != null && errorResource.getMsg() != null ? errorResource.getMsg() : "Sync sale order failed");
                        syncStatus.setStatus(false);
                        sendNotification(syncStatus);
                    }
                }
            }

            @Override
            public void onFailure(Call<SaleOrderSyncResponse> call, Throwable t) {
                syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                syncStatus.setMessage(t.getMessage().replace("\"api.server.example\":",","));
                syncStatus.setStatus(false);
                sendNotification(syncStatus);
            }
        });
    }
}
