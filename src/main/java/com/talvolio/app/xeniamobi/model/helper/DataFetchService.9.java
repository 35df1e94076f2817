package com.talvolio.app.xeniamobi.model.helper;

import android.app.IntentService;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.orm.OrmTransactionHelper;
import com.talvolio.app.xeniamobi.model.api.ExchangeHelper;
import com.talvolio.app.xeniamobi.model.api.RestApiManager;
import com.talvolio.app.xeniamobi.model.api.resource.AccountGroupResource;
import com.talvolio.app.xeniamobi.model.api.resource.AccountGroupResponse;
import com.talvolio.app.xeniamobi.model.api.resource.ErrorResource;
import com.talvolio.app.xeniamobi.model.api.resource.ErrorState;
import com.talvolio.app.xeniamobi.model.api.resource.ModifierItemResource;
import com.talvolio.app.xeniamobi.model.api.resource.ModifierItemResponse;
import com.talvolio.app.xeniamobi.model.api.resource.StockResource;
import com.talvolio.app.xeniamobi.model.api.resource.StockResponse;
import com.talvolio.app.xeniamobi.model.domain.EntitySyncData;
import com.talvolio.app.xeniamobi.model.domain.ModifierItemMap;
import com.talvolio.app.xeniamobi.model.service.AccountGroupService;
import com.talvolio.app.xeniamobi.model.service.EntitySyncDataService;
import com.talvolio.app.xeniamobi.model.service.ModifierItemService;
import com.talvolio.app.xeniamobi.model.service.StockService;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * This service is used to fetch data including sync operation with the server.
 */
public class DataFetchService extends IntentService {
    private static final String TAG = DataFetchService.class.getSimpleName();

    /**
     * Each batch is one request. For 120 items that means 50, 50 and 20, so three requests and
     * three increments of the current task count.
     */
    private static int MODIFIER_ITEM_BATCH_SIZE = 50;

    EntitySyncDataService entitySyncDataService = new EntitySyncDataService();
    StockService stockService = new StockService();
    ModifierItemService modifierItemService = new ModifierItemService();
    AccountGroupService accountGroupService = new AccountGroupService();
    SyncStatus syncStatus = new SyncStatus();
    RestApiManager restApiManager = new RestApiManager();

    public void syncModifierItemBatch() {
        List<ModifierItemMap> modifierItemList = modifierItemService.findAllForSync();
        // The total task count is set once from the full list, before any request. After that,
        // syncModifierItems adds one to the current task per batch response.
        updateTotalTaskForBatch(modifierItemList, MODIFIER_ITEM_BATCH_SIZE);
        // One request time is taken before the first batch and passed through every recursive
        // call. All batches and the final sync marks therefore share that time.
        syncModifierItems(new Date().getTime(), modifierItemList);
    }

    public void syncModifierItems(final Long requestTime, List<ModifierItemMap> modifierItemList) {
        Log.d(TAG, "Sync modifier item list");
        Map<String, String> queryParam = new HashMap<>();
        queryParam.put("deviceid", GeneralMethods.getAndroidSecureID(getApplicationContext()));
        // This is read again for every batch. It is written only after the last batch, so every
        // batch sends the same lastSyncTime.
        queryParam.put("lastSyncTime", GeneralMethods.getDateInSpecifiedFormat(new Date(entitySyncDataService.getLastSyncTime(25, 0)), "yyyy-MM-dd'T'HH:mm:ss"));

        final List<ModifierItemMap> matchedModifierItemList = new ArrayList<>();
        final List<ModifierItemMap> balanceModifierOrderList = new ArrayList<>();
        final List<ModifierItemResource> modifierItemResourceList = new ArrayList<>();
        // Send one batch now; the remainder is sent recursively after the response
        if(modifierItemList.size() > MODIFIER_ITEM_BATCH_SIZE) {
            matchedModifierItemList.addAll(modifierItemList.subList(0, MODIFIER_ITEM_BATCH_SIZE));
            balanceModifierOrderList.addAll(modifierItemList.subList(MODIFIER_ITEM_BATCH_SIZE, modifierItemList.size()));
        }
        else {
            matchedModifierItemList.addAll(modifierItemList);
        }
        // An empty input list still sends one request with an empty body list. On success that
        // request stores the sync marks and moves on to the KOT sync.
        if(!matchedModifierItemList.isEmpty()) {
            for(ModifierItemMap modifierItemMap : matchedModifierItemList) {
                ModifierItemResource modifierItemResource = new ModifierItemResource(modifierItemMap);
                modifierItemResourceList.add(modifierItemResource);
            }
        }

        Call<ModifierItemResponse> modifierItemCall = restApiManager.getModifierItemClient().syncModifierItems(queryParam, modifierItemResourceList);
        modifierItemCall.enqueue(new Callback<ModifierItemResponse>() {
            @Override
            public void onResponse(Call<ModifierItemResponse> call, Response<ModifierItemResponse> response) {
                if(response.isSuccessful() && response.body()!=null) {
                    ModifierItemResponse modifierItemResponse = response.body();
                    ErrorResource errorResource = modifierItemResponse.getErrorResource();
                    // Only a SUCCESS error state counts as success. A missing error resource falls
                    // to the else branch with the default message.
                    if(errorResource !=null && errorResource.getErrorState().equals(ErrorState.SUCCESS)) {
                        List<ModifierItemResource> modifierItemResourceList = null;
                        if(modifierItemResponse.getModifierItemResources() != null && !modifierItemResponse.getModifierItemResources().isEmpty()) {
                            modifierItemResourceList = modifierItemResponse.getModifierItemResources();
                        }
                        // A missing or empty resource list in the response counts as success, and
                        // nothing is written.
                        boolean isTransactionSuccess = false;
                        if(modifierItemResourceList!=null && !modifierItemResourceList.isEmpty()) {
                            final List<ModifierItemMap> modifierItemList = ExchangeHelper.convertModifierItemResourceListToModifierItemList(modifierItemResourceList);
                            // Throwing is how a null result from saveAllFromServer becomes a false
                            // return from doInTransaction.
                            isTransactionSuccess = OrmTransactionHelper.doInTransaction(new OrmTransactionHelper.Callback() {
                                @Override
                                public void manipulateInTransaction() throws Exception {
                                    try {
                                        if(modifierItemService.saveAllFromServer(modifierItemList)!=null) {
                                        }
                                        else {
                                            throw new Exception("Save operation failed");
                                        }
                                    } catch (Exception e) {
                                        throw e;
                                    }
                                }
                            });
                        }
                        else {
                            isTransactionSuccess = true;
                        }
                        // The current task moves forward by one for each batch, whether or not its
                        // save worked.
                        if(!isTransactionSuccess) {
                            syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                            syncStatus.setMessage("Sync modifier item list failed");
                            syncStatus.setStatus(false);
                            sendNotification(syncStatus);
                        }
                        else {
                            syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                            syncStatus.setStatus(true);
                            syncStatus.setMessage("Sync modifier item in progress");
                            sendNotification(syncStatus);
                        }
                        if(balanceModifierOrderList==null || balanceModifierOrderList.isEmpty()) {
                            // The entry with 0 is the one read back as lastSyncTime on the next
                            // run. Both entries get the time taken before the first batch was
                            // sent.
                            entitySyncDataService.save(new EntitySyncData(25, 1, requestTime));
                            entitySyncDataService.save(new EntitySyncData(25, 0, requestTime));
                            syncStatus.setStatus(true);
                            syncStatus.setMessage("Sync modifier item list completed");
                            syncKOTBatch();
                        }
                        else {
                            // The next batch goes out only after this response is handled, so
                            // batches are strictly one after another. A network failure or an
                            // error response for any batch means no later batch is sent and no
                            // sync marks are stored.
                            syncModifierItems(requestTime, balanceModifierOrderList);
                        }
                    }
                    else {
                        syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                        syncStatus.setMessage(errorResource !=null && errorResource.getMsg()!=null?errorResource.getMsg():"Sync modifier item list failed");
                        syncStatus.setStatus(false);
                        sendNotification(syncStatus);
                    }
                }
                else {
                    // The error body is read as an ErrorResource. Any failure to read or parse it
                    // leaves errorResource null, and the generic message is used.
                    Gson gson = new GsonBuilder().create();
                    ErrorResource errorResource = null;
                    try {
                        errorResource = gson.fromJson(response.errorBody().string(), ErrorResource.class);
                    } catch (Exception e) {
                        //do nothing
                    }
                    if(errorResource !=null && errorResource.getErrorState()!=null && errorResource.getErrorState().equals(ErrorState.FAILURE)) {
                        syncStatus.setMessage("Sync modifier item list failed : "+errorResource.getMsg());
                    }
                    else {
                        syncStatus.setMessage("Sync modifier item list failed");
                    }
                    syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                    syncStatus.setStatus(false);
                    sendNotification(syncStatus);
                }
            }

            @Override
            public void onFailure(Call<ModifierItemResponse> call, Throwable throwable) {
                syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                // The quoted host key in the message is replaced with a comma before the message
                // is shown.
                syncStatus.setMessage(throwable.getMessage().replace("\"api.vendor.example\":", ","));
                syncStatus.setStatus(false);
                sendNotification(syncStatus);
            }
        });
    }

    public void syncStock() {
        // The time is taken before the request is sent. Server changes made while the request is
        // in flight come after this mark, so the next sync fetches them.
        final Long requestTime = new Date().getTime();
        Log.d(TAG, "Sync stock list");
        Map<String, String> queryParam = new HashMap<>();
        queryParam.put("deviceid", GeneralMethods.getAndroidSecureID(getApplicationContext()));
        queryParam.put("lastSyncTime", GeneralMethods.getDateInSpecifiedFormat(new Date(entitySyncDataService.getLastSyncTime(11, 0)), "yyyy-MM-dd'T'HH:mm:ss"));

        Call<StockResponse> stockCall = restApiManager.getStockClient().syncStock(queryParam);
        stockCall.enqueue(new Callback<StockResponse>() {
            @Override
            public void onResponse(Call<StockResponse> call, Response<StockResponse> response) {
                if(response.isSuccessful() && response.body()!=null) {
                    StockResponse stockResponse = response.body();
                    ErrorResource errorResource = stockResponse.getErrorResource();
                    if(errorResource !=null && errorResource.getErrorState().equals(ErrorState.SUCCESS)) {
                        List<StockResource> stockResourceList = null;
                        if(stockResponse.getStockResources() != null && !stockResponse.getStockResources().isEmpty()) {
                            stockResourceList = stockResponse.getStockResources();
                        }
                        final List stockList = new ArrayList<>();
                        if(stockResourceList!=null && !stockResourceList.isEmpty()) {
                            stockList.addAll(ExchangeHelper.convertStockResourceListToStockList(stockResourceList));
                        }
                        boolean isTransactionSuccess = false;
                        // Stock is fully replaced: the local table is cleared and the server list
                        // is inserted in one transaction. A response with no stock resources
                        // leaves local stock empty.
                        isTransactionSuccess = OrmTransactionHelper.doInTransaction(new OrmTransactionHelper.Callback() {
                            @Override
                            public void manipulateInTransaction() throws Exception {
                                try {
                                    /*When sync operation is performed on the available data then it will be deleted and again new records will be inserted*/
                                    stockService.clearStock();
                                    if(stockList!=null && !stockList.isEmpty()) {
                                        // A negative count from saveAll is treated as a failed
                                        // save, and the transaction is reported as failed.
                                        if(stockService.saveAll(stockList)<0) {
                                            throw new Exception("Save operation failed");
                                        }
                                    }
                                } catch (Exception e) {
                                    throw e;
                                }
                            }
                        });
                        // Sync marks are stored only when the transaction succeeds. After a failed
                        // save, the next run asks again from the previous mark.
                        if(isTransactionSuccess) {
                            entitySyncDataService.save(new EntitySyncData(11, 1, requestTime));
                            entitySyncDataService.save(new EntitySyncData(11, 0, requestTime));
                            syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                            syncStatus.setStatus(true);
                            syncStatus.setMessage("Sync stock completed");
                            sendNotification(syncStatus);
                        }
                        else {
                            syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                            syncStatus.setMessage("Sync stock failed");
                            syncStatus.setStatus(false);
                            sendNotification(syncStatus);
                        }
                        // Account groups are synced after any successful stock response, whether
                        // or not the local save worked. An error response or a network failure
                        // ends the chain here.
                        syncAccountGroups();
                    }
                    else {
                        syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                        syncStatus.setMessage(errorResource !=null && errorResource.getMsg()!=null?errorResource.getMsg():"Sync stock failed");
                        syncStatus.setStatus(false);
                        sendNotification(syncStatus);
                    }
                }
                else {
                    Gson gson = new GsonBuilder().create();
                    ErrorResource errorResource = null;
                    try {
                        errorResource = gson.fromJson(response.errorBody().string(), ErrorResource.class);
                    } catch (Exception e) {
                        //do nothing
                    }
                    if(errorResource !=null && errorResource.getErrorState()!=null && errorResource.getErrorState().equals(ErrorState.FAILURE)) {
                        syncStatus.setMessage("Sync stock failed : "+errorResource.getMsg());
                    }
                    else {
                        syncStatus.setMessage("Sync stock failed");
                    }
                    syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                    syncStatus.setStatus(false);
                    sendNotification(syncStatus);
                }
            }

            @Override
            public void onFailure(Call<StockResponse> call, Throwable throwable) {
                syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                syncStatus.setMessage(throwable.getMessage().replace("\"api.vendor.example\":", ","));
                syncStatus.setStatus(false);
                sendNotification(syncStatus);
            }
        });
    }

    public void syncAccountGroups() {
        final Long requestTime = new Date().getTime();
        Log.d(TAG, "Sync account group list");
        Map<String, String> queryParam = new HashMap<>();
        queryParam.put("deviceid", GeneralMethods.getAndroidSecureID(getApplicationContext()));
        queryParam.put("lastSyncTime", GeneralMethods.getDateInSpecifiedFormat(new Date(entitySyncDataService.getLastSyncTime(12, 0)), "yyyy-MM-dd'T'HH:mm:ss"));

        // The body list is empty, so nothing is uploaded. The call only fetches changes since
        // lastSyncTime.
        List<AccountGroupResource> accountGroupResourceList = new ArrayList<>();
        Call<AccountGroupResponse> accountGroupCall = restApiManager.getAccountGroupClient().syncAccountGroups(queryParam, accountGroupResourceList);
        accountGroupCall.enqueue(new Callback<AccountGroupResponse>() {
            @Override
            public void onResponse(Call<AccountGroupResponse> call, Response<AccountGroupResponse> response) {
                if(response.isSuccessful() && response.body()!=null) {
                    AccountGroupResponse accountGroupResponse = response.body();
                    ErrorResource errorResource = accountGroupResponse.getErrorResource();
                    if(errorResource !=null && errorResource.getErrorState().equals(ErrorState.SUCCESS)) {
                        List<AccountGroupResource> accountGroupResourceList = null;
                        if(accountGroupResponse.getAccountGroupResources() != null && !accountGroupResponse.getAccountGroupResources().isEmpty()) {
                            accountGroupResourceList = accountGroupResponse.getAccountGroupResources();
                        }
                        boolean isTransactionSuccess = false;
                        // Server groups are saved through saveAllFromServer in one transaction. A
                        // null result is thrown as an error so the transaction reports failure.
                        if(accountGroupResourceList!=null && !accountGroupResourceList.isEmpty()) {
                            final List accountGroupList = ExchangeHelper.convertAccountGroupResourceListToAccountGroupList(accountGroupResourceList);
                            isTransactionSuccess = OrmTransactionHelper.doInTransaction(new OrmTransactionHelper.Callback() {
                                @Override
                                public void manipulateInTransaction() throws Exception {
                                    try {
                                        if(accountGroupService.saveAllFromServer(accountGroupList)!=null) {
                                        }
                                        else {
                                            throw new Exception("Save operation failed");
                                        }
                                    } catch (Exception e) {
                                        throw e;
                                    }
                                }
                            });
                        }
                        else {
                            // A missing or empty group list counts as success, so the sync marks
                            // below are still stored.
                            isTransactionSuccess = true;
                        }

                        if(!isTransactionSuccess) {
                            syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                            syncStatus.setMessage("Sync account group list failed");
                            syncStatus.setStatus(false);
                            sendNotification(syncStatus);
                        }
                        else {
                            // The entry with 0 is the one read back as lastSyncTime on the next
                            // run.
                            entitySyncDataService.save(new EntitySyncData(12, 1, requestTime));
                            entitySyncDataService.save(new EntitySyncData(12, 0, requestTime));
                            syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                            syncStatus.setStatus(true);
                            syncStatus.setMessage("Sync account group completed");
                            sendNotification(syncStatus);
                        }
                        // Ledgers are synced after any successful group response, whether or not
                        // the local save worked. Error responses and network failures stop the
                        // chain.
                        syncAccountLedgers();
                    }
                    else {
                        syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                        syncStatus.setMessage(errorResource !=null && errorResource.getMsg()!=null?errorResource.getMsg():"Sync account group failed");
                        syncStatus.setStatus(false);
                        sendNotification(syncStatus);
                    }
                }
                else {
                    Gson gson = new GsonBuilder().create();
                    ErrorResource errorResource = null;
                    try {
                        errorResource = gson.fromJson(response.errorBody().string(), ErrorResource.class);
                    } catch (Exception e) {
                        //do nothing
                    }
                    if(errorResource !=null && errorResource.getErrorState()!=null && errorResource.getErrorState().equals(ErrorState.FAILURE)) {
                        syncStatus.setMessage("Sync account group failed : "+errorResource.getMsg());
                    }
                    else {
                        syncStatus.setMessage("Sync account group failed");
                    }
                    syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                    syncStatus.setStatus(false);
                    sendNotification(syncStatus);
                }
            }

            @Override
            public void onFailure(Call<AccountGroupResponse> call, Throwable throwable) {
                syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                syncStatus.setMessage(throwable.getMessage().replace("\"api.vendor.example\":", ","));
                syncStatus.setStatus(false);
                sendNotification(syncStatus);
            }
        });
    }

}
