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
import com.talvolio.app.xeniamobi.model.api.resource.KOTResources;
import com.talvolio.app.xeniamobi.model.api.resource.KOTSyncResponse;
import com.talvolio.app.xeniamobi.model.api.resource.StoreResource;
import com.talvolio.app.xeniamobi.model.api.resource.StoreSyncResponse;
import com.talvolio.app.xeniamobi.model.api.resource.UserResource;
import com.talvolio.app.xeniamobi.model.api.resource.UserSyncResponse;
import com.talvolio.app.xeniamobi.model.domain.EntitySyncData;
import com.talvolio.app.xeniamobi.model.domain.KOT;
import com.talvolio.app.xeniamobi.model.domain.RestaurantTable;
import com.talvolio.app.xeniamobi.model.domain.Store;
import com.talvolio.app.xeniamobi.model.domain.User;
import com.talvolio.app.xeniamobi.model.service.EntitySyncDataService;
import com.talvolio.app.xeniamobi.model.service.KOTService;
import com.talvolio.app.xeniamobi.model.service.StoreService;
import com.talvolio.app.xeniamobi.model.service.TableService;
import com.talvolio.app.xeniamobi.model.service.UserService;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Runs the sync steps as a chain of asynchronous Retrofit calls. Each step starts the next from
 * its success callback. All steps share one SyncStatus, whose task counter is advanced and
 * reported after each call.
 */
public class DataFetchService extends IntentService {

    private static final String TAG;
    StoreService storeService = new StoreService();
    UserService userService = new UserService();
    TableService tableService = new TableService();
    KOTService kotService = new KOTService();
    EntitySyncDataService entitySyncDataService = new EntitySyncDataService();
    /**
     * One instance is shared by every step and batch. Each callback changes it and then sends it,
     * so a notification shows the state as of the latest call.
     */
    SyncStatus syncStatus = new SyncStatus();
    RestApiManager restApiManager = new RestApiManager();
    private static int USERS_BATCH_SIZE;
    private static int KOT_BATCH_SIZE = 50;
    private static int TABLE_BATCH_SIZE = 50;

    /**
     * Sends all pending stores in one request, since this step has no batching. A successful
     * response is saved locally, and the user sync then starts.
     */
    public void syncStoreDetails() {
        Log.d(TAG, "Sync store info");
        Map<String, String> options = new HashMap<>();
        options.put("deviceid", GeneralMethods.getAndroidSecureID(getApplicationContext()));
        options.put("lastSyncTime", GeneralMethods.getDateInSpecifiedFormat(new Date(entitySyncDataService.getLastSyncTime(3, 0).longValue()), "yyyy-MM-dd'T'HH:mm:ss"));

        List<Store> stores = storeService.findAllForSync();

        final List<StoreResource> resources = new ArrayList<>();
        // Taken before the request is sent and saved as the sync time only on success. The next
        // lastSyncTime then starts no later than this request did.
        final Long requestTime = new Date().getTime();
        if (stores != null && !stores.isEmpty()) {
            for (Store o : stores) {
                resources.add(new StoreResource(o));
            }
        }

        Call<StoreSyncResponse> call =
                restApiManager.getStoreClient().syncStoreDetails(options, resources);
        String error = "Sync store list failed";
        call.enqueue(new Callback<StoreSyncResponse>() {
            @Override
            public void onResponse(Call<StoreSyncResponse> call, Response<StoreSyncResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    StoreSyncResponse storeSyncResponse = response.body();
                    ErrorResource errorResource = storeSyncResponse.getErrorResource();
                    // HTTP success alone is not enough. The body must also carry an ErrorResource
                    // whose state is SUCCESS, or the step is reported as failed.
                    if (errorResource != null && errorResource.getErrorState().equals(ErrorState.SUCCESS)) {
                        List<StoreResource> resources = storeSyncResponse.getStoreResources();
                        if (resources != null && !resources.isEmpty()) {
                            List<Store> responseStores = ExchangeHelper.convertStoreResourceListToStoreList(storeSyncResponse.getStoreResources());
                            // A null result from saveAllFromSync counts as failure. No sync time
                            // is saved, so the same window is requested again next time.
                            if (storeService.saveAllFromSync(responseStores) == null) {
                                syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                                syncStatus.setMessage("Sync store list failed");
                                syncStatus.setStatus(false);
                                sendNotification(syncStatus);
                            } else {
                                entitySyncDataService.save(new EntitySyncData(3, 1, requestTime));
                                entitySyncDataService.save(new EntitySyncData(3, 0, requestTime));
                                syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                                syncStatus.setStatus(true);
                                syncStatus.setMessage("Sync store list completed");
                                sendNotification(syncStatus);
                            }
                        } else {
                            entitySyncDataService.save(new EntitySyncData(3, 1, requestTime));
                            entitySyncDataService.save(new EntitySyncData(3, 0, requestTime));
                            syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                            syncStatus.setStatus(true);
                            syncStatus.setMessage("Sync store list completed");
                            sendNotification(syncStatus);
                        }

                        // after successful sync start syncing users
                        syncUserBatch();
                    } else {
                        syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                        // Prefers the server's own message and falls back to the generic text when
                        // there is none.
                        syncStatus.setMessage(errorResource != null && errorResource.getMsg() != null ? errorResource.getMsg() : error);
                        syncStatus.setStatus(false);
                        sendNotification(syncStatus);
                    }
                } else {
                    Gson gson = new GsonBuilder().create();
                    ErrorResource errorResponse = null;
                    try {
                        errorResponse = gson.fromJson(response.errorBody().string(), ErrorResource.class);
                    } catch (Exception e) {
                        // unreadable error body: the generic message is used below
                    }

                    // The server message is added only when the error body parses to a FAILURE
                    // state. Any other body keeps the generic message.
                    if (errorResponse != null && errorResponse.getErrorState() != null && errorResponse.getErrorState().equals(ErrorState.FAILURE)) {
                        syncStatus.setMessage("Sync store list failed : " + errorResponse.getMsg());
                    } else {
                        syncStatus.setMessage(error);
                    }

                    syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                    syncStatus.setStatus(false);
                    sendNotification(syncStatus);
                }
            }

            @Override
            public void onFailure(Call<StoreSyncResponse> call, Throwable t) {
                syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                // Removes the quoted key and its colon from the network error text and puts a
                // comma in its place before the text is shown.
                syncStatus.setMessage(t.getMessage().replace("\"backend.example\":", ","));
                syncStatus.setStatus(false);
                sendNotification(syncStatus);
            }
        });
    }

    /**
     * Reads all pending users once and registers the expected batch count before the first call.
     * The time taken here becomes the sync time for the whole run.
     */
    public void syncUserBatch() {
        List<User> userList = userService.findAllForSync();
        updateTotalTaskForBatch(userList, USERS_BATCH_SIZE);
        Long startTime = new Date().getTime();
        syncUsers(startTime, userList);
    }

    /**
     * Same batching as syncKOT, but with USERS_BATCH_SIZE and sync key 4. startTime comes from
     * syncUserBatch and is shared by every batch, so it is saved once, only when the list is
     * exhausted.
     */
    public void syncUsers(final Long startTime, List<User> users) {
        Log.d(TAG, "Sync user list");
        Map<String, String> options = new HashMap<>();
        options.put("deviceid", GeneralMethods.getAndroidSecureID(getApplicationContext()));
        options.put("lastSyncTime", GeneralMethods.getDateInSpecifiedFormat(new Date(entitySyncDataService.getLastSyncTime(4, 0).longValue()), "yyyy-MM-dd'T'HH:mm:ss"));
        final List<User> userList = new ArrayList<>();
        final List<User> balanceUserList = new ArrayList<>();
        final List<UserResource> resources = new ArrayList<>();

        // Uses strictly greater than, so a list of exactly the batch size goes in a single call
        // with no follow-up batch.
        if (users.size() > USERS_BATCH_SIZE) {
            userList.addAll(users.subList(0, USERS_BATCH_SIZE));
            balanceUserList.addAll(users.subList(USERS_BATCH_SIZE, users.size()));
        } else {
            userList.addAll(users);
        }

        // Even with no local records, the request is still sent with an empty list. The response
        // can then still carry records to save.
        if (!userList.isEmpty()) {
            for (User o : userList) {
                resources.add(new UserResource(o));
            }
        }
        String error = "Sync user list failed";
        Call<UserSyncResponse> call =
                restApiManager.getUserClient().syncUsers(options, resources);
        call.enqueue(new Callback<UserSyncResponse>() {
            @Override
            public void onResponse(Call<UserSyncResponse> call, Response<UserSyncResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    UserSyncResponse userSyncResponse = response.body();
                    ErrorResource errorResource = userSyncResponse.getErrorResource();
                    if (errorResource != null && errorResource.getErrorState().equals(ErrorState.SUCCESS)) {
                        List<UserResource> resources = userSyncResponse.getUserResources();
                        if (resources != null && !resources.isEmpty()) {
                            List<User> responseUsers = ExchangeHelper.convertUserResourceListToUserList(resources);
                            if (userService.saveAllFromSync(responseUsers) == null) {
                                syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                                syncStatus.setMessage("Sync user list failed");
                                syncStatus.setStatus(false);
                                sendNotification(syncStatus);
                            } else {
                                syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                                syncStatus.setStatus(true);
                                syncStatus.setMessage("Sync user list in progress");
                                sendNotification(syncStatus);
                            }
                        } else {
                            syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                            syncStatus.setStatus(true);
                            syncStatus.setMessage("Sync user list in progress");
                            sendNotification(syncStatus);
                        }

                        if (balanceUserList != null && !balanceUserList.isEmpty()) {
                            // The next batch starts from inside this callback, after the server
                            // has answered. Batches never overlap, and the stack does not grow
                            // with each batch.
                            syncUsers(startTime, balanceUserList);
                        } else {
                            entitySyncDataService.save(new EntitySyncData(4, 1, startTime));
                            entitySyncDataService.save(new EntitySyncData(4, 0, startTime));
                            syncStatus.setStatus(true);
                            syncStatus.setMessage("Sync user list completed");

                            // after successful sync start syncing categories
                            syncCategoryBatch();

                        }
                    } else {
                        syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                        syncStatus.setMessage(errorResource != null && errorResource.getMsg() != null ? errorResource.getMsg() : error);
                        syncStatus.setStatus(false);
                        sendNotification(syncStatus);
                    }
                } else {
                    Gson gson = new GsonBuilder().create();
                    ErrorResource userSyncResponse = null;
                    try {
                        userSyncResponse = gson.fromJson(response.errorBody().string(), ErrorResource.class);
                    } catch (Exception e) {
                        // unreadable error body: the generic message is used below
                    }

                    if (userSyncResponse != null && userSyncResponse.getErrorState() != null && userSyncResponse.getErrorState().equals(ErrorState.FAILURE)) {
                        syncStatus.setMessage("Sync user list failed : " + userSyncResponse.getMsg());
                    } else {
                        syncStatus.setMessage(error);
                    }

                    syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                    syncStatus.setStatus(false);
                    sendNotification(syncStatus);
                }
            }

            @Override
            public void onFailure(Call<UserSyncResponse> call, Throwable t) {
                syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                syncStatus.setMessage(t.getMessage().replace("\"backend.example\":", ","));
                syncStatus.setStatus(false);
                sendNotification(syncStatus);
            }
        });
    }

    /**
     * Reads all pending KOTs once and registers the expected batch count. startTime is then passed
     * unchanged through every batch.
     */
    public void syncKOTBatch() {
        List<KOT> kotList = kotService.findAllForSync();
        updateTotalTaskForBatch(kotList, KOT_BATCH_SIZE);
        Long startTime = new Date().getTime();
        syncKOT(startTime, kotList);
    }

    /**
     * Sends one batch of at most KOT_BATCH_SIZE KOTs and passes the rest to the next call from the
     * success callback. For example, 120 KOTs go as 50, then 50, then 20. startTime is fixed once
     * in syncKOTBatch and handed to every batch, so all batches record the same sync time.
     */
    public void syncKOT(final Long startTime, List<KOT> kots) {
        Log.d(TAG, "Sync kot list");
        Map<String, String> options = new HashMap<>();
        options.put("deviceid", GeneralMethods.getAndroidSecureID(getApplicationContext()));
        // Read again on every batch. It is only written after the final batch, so all batches in a
        // run send the same value.
        options.put("lastSyncTime", GeneralMethods.getDateInSpecifiedFormat(new Date(entitySyncDataService.getLastSyncTime(26, 0).longValue()), "yyyy-MM-dd'T'HH:mm:ss"));
        final List<KOT> kotList = new ArrayList<>();
        final List<KOT> balanceKOTList = new ArrayList<>();
        final List<KOTResources> resources = new ArrayList<>();

        if (kots.size() > KOT_BATCH_SIZE) {
            kotList.addAll(kots.subList(0, KOT_BATCH_SIZE));
            balanceKOTList.addAll(kots.subList(KOT_BATCH_SIZE, kots.size()));
        } else {
            kotList.addAll(kots);
        }

        if (!kotList.isEmpty()) {
            for (KOT o : kotList) {
                resources.add(new KOTResources(o));
            }
        }
        String error = "Sync sales failed";
        Call<KOTSyncResponse> call = restApiManager.getKOTClient().syncKOT(options, resources);
        call.enqueue(new Callback<KOTSyncResponse>() {
            @Override
            public void onResponse(Call<KOTSyncResponse> call, Response<KOTSyncResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    KOTSyncResponse kotSyncResponse = response.body();
                    ErrorResource errorResource = kotSyncResponse.getErrorResource();
                    if (errorResource != null && errorResource.getErrorState().equals(ErrorState.SUCCESS)) {
                        List<KOTResources> resources = kotSyncResponse.getKOTResources();
                        if (resources != null && !resources.isEmpty()) {
                            // Declared final so the transaction callback below can read it.
                            final List<KOT> responseKOT = ExchangeHelper.convertKOTResourceListToKOTList(resources);

                            // The KOT save runs inside a transaction. A null result from
                            // saveAllFromServer is thrown as an exception so that doInTransaction
                            // reports false and the failure branch runs. Unlike the store and user
                            // saves, this one does not just check the result afterwards.
                            if (!OrmTransactionHelper.doInTransaction(new OrmTransactionHelper.Callback() {

                                @Override
                                public void manipulateInTransaction() throws Exception {
                                    try {
                                        if (kotService.saveAllFromServer(responseKOT) == null) {
                                            throw new Exception("Save operation failed");
                                        }
                                    } catch (Exception e) {
                                        throw e;
                                    }
                                }
                            })) {
                                syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                                syncStatus.setMessage("Sync kot list failed");
                                syncStatus.setStatus(false);
                                sendNotification(syncStatus);
                            } else {
                                syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                                syncStatus.setStatus(true);
                                syncStatus.setMessage("Sync kot list in progress");
                                sendNotification(syncStatus);
                            }
                        } else {
                            syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                            syncStatus.setStatus(true);
                            syncStatus.setMessage("Sync kot list in progress");
                            sendNotification(syncStatus);
                        }

                        if (balanceKOTList != null && !balanceKOTList.isEmpty()) {
                            syncKOT(startTime, balanceKOTList);
                        } else {
                            // Both sync records for key 26 are written only after the last batch
                            // succeeds. If any batch fails, the chain stops and lastSyncTime stays
                            // at its old value, so the next run sends from the earlier point
                            // again. The record with second argument 0 is the one read back for
                            // lastSyncTime.
                            entitySyncDataService.save(new EntitySyncData(26, 1, startTime));
                            entitySyncDataService.save(new EntitySyncData(26, 0, startTime));
                            syncStatus.setStatus(true);
                            syncStatus.setMessage("Sync kot list completed");

                            // after successful sync start syncing tables
                            syncTableBatch();

                        }
                    } else {
                        syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                        syncStatus.setMessage(errorResource != null && errorResource.getMsg() != null ? errorResource.getMsg() : error);
                        syncStatus.setStatus(false);
                        sendNotification(syncStatus);
                    }
                } else {
                    Gson gson = new GsonBuilder().create();
                    ErrorResource kotSyncResponse = null;
                    try {
                        kotSyncResponse = gson.fromJson(response.errorBody().string(), ErrorResource.class);
                    } catch (Exception e) {
                        // unreadable error body: the generic message is used below
                    }

                    if (kotSyncResponse != null && kotSyncResponse.getErrorState() != null && kotSyncResponse.getErrorState().equals(ErrorState.FAILURE)) {
                        syncStatus.setMessage("Sync sales failed : " + kotSyncResponse.getMsg());
                    } else {
                        syncStatus.setMessage(error);
                    }

                    syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                    syncStatus.setStatus(false);
                    sendNotification(syncStatus);
                }
            }

            @Override
            public void onFailure(Call<KOTSyncResponse> call, Throwable t) {
                syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                syncStatus.setMessage(t.getMessage().replace("\"backend.example\":", ","));
                syncStatus.setStatus(false);
                sendNotification(syncStatus);
            }
        });
    }

    /**
     * Reads all pending tables once and registers the expected batch count before the first table
     * call.
     */
    public void syncTableBatch() {
        List<RestaurantTable> restaurantTables = tableService.findAllForSync();
        updateTotalTaskForBatch(restaurantTables, TABLE_BATCH_SIZE);
        Long startTime = new Date().getTime();
        syncTables(startTime, restaurantTables);
    }

}
