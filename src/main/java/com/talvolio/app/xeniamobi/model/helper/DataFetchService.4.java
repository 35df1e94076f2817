package com.talvolio.app.xeniamobi.model.helper;

import android.app.IntentService;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talvolio.app.xeniamobi.model.api.ExchangeHelper;
import com.talvolio.app.xeniamobi.model.api.RestApiManager;
import com.talvolio.app.xeniamobi.model.api.resource.CategoryResource;
import com.talvolio.app.xeniamobi.model.api.resource.CategorySyncResponse;
import com.talvolio.app.xeniamobi.model.api.resource.ErrorResource;
import com.talvolio.app.xeniamobi.model.api.resource.ErrorState;
import com.talvolio.app.xeniamobi.model.api.resource.ModifierResources;
import com.talvolio.app.xeniamobi.model.api.resource.ModifierSyncResponse;
import com.talvolio.app.xeniamobi.model.api.resource.TableResources;
import com.talvolio.app.xeniamobi.model.api.resource.TableSyncResponse;
import com.talvolio.app.xeniamobi.model.domain.Category;
import com.talvolio.app.xeniamobi.model.domain.EntitySyncData;
import com.talvolio.app.xeniamobi.model.domain.Manufacturer;
import com.talvolio.app.xeniamobi.model.domain.Modifiers;
import com.talvolio.app.xeniamobi.model.domain.RestaurantTable;
import com.talvolio.app.xeniamobi.model.service.CategoryService;
import com.talvolio.app.xeniamobi.model.service.EntitySyncDataService;
import com.talvolio.app.xeniamobi.model.service.ManufacturerService;
import com.talvolio.app.xeniamobi.model.service.ModifierServices;
import com.talvolio.app.xeniamobi.model.service.TableService;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Pushes tables, categories, modifiers and manufacturers to the server in batches
 * and handles the replies.
 */
public class DataFetchService extends IntentService {

    private static final String TAG = DataFetchService.class.getSimpleName();
    /**
     * Largest number of items sent in one request. A longer list is split, and the remainder is
     * sent only after the reply to the current batch arrives.
     */
    private static int CATEGORIES_BATCH_SIZE = 100;
    private static int MODIFIERS_BATCH_SIZE = 100;
    private static int MANUFACTURERS_BATCH_SIZE = 100;
    private static int TABLE_BATCH_SIZE = 50;
    CategoryService categoryService = new CategoryService();
    ModifierServices modifierServices = new ModifierServices();
    TableService tableService = new TableService();
    ManufacturerService manufacturerService = new ManufacturerService();
    EntitySyncDataService entitySyncDataService = new EntitySyncDataService();
    /**
     * Shared by every sync chain in this service. Each server reply or network failure advances
     * currentTask by exactly one, whatever the outcome, so the counter moves once per batch.
     */
    SyncStatus syncStatus = new SyncStatus();
    RestApiManager restApiManager = new RestApiManager();

    /**
     * Sends the first TABLE_BATCH_SIZE tables and, after a successful reply, calls itself with the
     * rest. For example, 120 tables go out as 50, 50 and 20 in three requests. requestTime is
     * passed unchanged through every batch, so all batches record the same sync time. An empty
     * list still sends one request with no resources.
     */
    public void syncTables(Long requestTime, List<RestaurantTable> list) {
        Log.d(TAG, "Sync table list");
                    Map<String, String> requestHeader = new HashMap<>();
                    requestHeader.put("deviceid", GeneralMethods.getAndroidSecureID(this.getApplicationContext()));
                    // Every batch sends the time stored under (27, 0), formatted without a time
                    // zone or milliseconds. That value changes only after the last batch, so every
                    // batch in a chain sends the same value.
                    requestHeader.put("lastSyncTime", GeneralMethods.getDateInSpecifiedFormat(new Date(entitySyncDataService.getLastSyncTime(27, 0)), "yyyy-MM-dd'T'HH:mm:ss"));
                    List<RestaurantTable> subList = new ArrayList<>();
                    List<RestaurantTable> balanceTableList = new ArrayList<>();
                    List<TableResources> tableResources = new ArrayList<>();
                    // Copying into new lists keeps the batch and the remainder independent of the
                    // caller's list and of the subList views.
                    if (list.size() > TABLE_BATCH_SIZE) {
                        subList.addAll(list.subList(0, TABLE_BATCH_SIZE));
                        balanceTableList.addAll(list.subList(TABLE_BATCH_SIZE, list.size()));
                    } else {
                        subList.addAll(list);
                    }
                    if (!subList.isEmpty()) {
                        for (RestaurantTable cat : subList) {
                            TableResources tableResource = new TableResources(cat);
                            tableResources.add(tableResource);
                        }
                    }
                    // The call is asynchronous. The next batch is enqueued only from inside this
                    // callback, so batches go out one at a time and in order.
                    restApiManager.getTableClient().syncTables(requestHeader, tableResources).enqueue(new Callback<TableSyncResponse>() {
                        @Override
                        public void onResponse(Call<TableSyncResponse> call, Response<TableSyncResponse> response) {
                            if (response.isSuccessful() && response.body() != null) {
                                TableSyncResponse categorySyncResponse = response.body();
                                ErrorResource errorResource = categorySyncResponse.getErrorResource();
                                // An HTTP success without an error resource, or with a state other
                                // than SUCCESS, is treated as failure. The chain stops here: later
                                // batches are not sent and no sync time is saved.
                                if (errorResource == null || !errorResource.getErrorState().equals(ErrorState.SUCCESS)) {
                                    syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                                    syncStatus.setMessage((errorResource != null && errorResource.getMsg() != null) ? errorResource.getMsg() : "Sync table list failed");
                                    syncStatus.setStatus(false);
                                    sendNotification(syncStatus);
                                } else {
                                    List<TableResources> subCategoryResources = null;
                                    if (categorySyncResponse.getTableResources() != null &&
                                            !categorySyncResponse.getTableResources().isEmpty()) {
                                        subCategoryResources = categorySyncResponse.getTableResources();
                                    }
                                    if (subCategoryResources != null && !subCategoryResources.isEmpty()) {
                                        List<RestaurantTable> subCategories = ExchangeHelper.convertTableResourceListToTableList(subCategoryResources);
                                        // A null result from saveAllFromServer is reported as a
                                        // failed save. The code below still runs, so the remaining
                                        // batches are sent and the sync time can still be saved.
                                        if (null == tableService.saveAllFromServer(subCategories)) {
                                            syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                                            syncStatus.setMessage("Sync table list failed");
                                            syncStatus.setStatus(false);
                                            sendNotification(syncStatus);
                                        } else {
                                            syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                                            syncStatus.setStatus(true);
                                            syncStatus.setMessage("Sync table list in progress");
                                            sendNotification(syncStatus);
                                        }
                                    } else {
                                        // A success reply with no tables in it still counts as one
                                        // finished task.
                                        syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                                        syncStatus.setStatus(true);
                                        syncStatus.setMessage("Sync table list in progress");
                                        sendNotification(syncStatus);
                                    }
                                    // The sync time is saved only after the last batch, under both
                                    // (27, 1) and (27, 0). A chain that stops early leaves the
                                    // previous time in place, so the next run sends the old
                                    // lastSyncTime again. balanceTableList is created above and is
                                    // never null here.
                                    if (null == balanceTableList || balanceTableList.isEmpty()) {
                                        entitySyncDataService.save(new EntitySyncData(27
                                                , 1, requestTime));
                                        entitySyncDataService.save(new EntitySyncData(27
                                                , 0, requestTime));
                                        syncStatus.setStatus(true);
                                        syncStatus.setMessage("Sync table list completed");
                                    } else {
                                        syncTables(requestTime, balanceTableList);
                                    }
                                }
                            } else {
                                // Non-2xx reply. The code tries to read the error body as an
                                // ErrorResource. Any read or parse failure is ignored and leaves
                                // errorResource null, which selects the generic message.
                                Gson gson = new GsonBuilder().create();
                                ErrorResource errorResource = null;
                                try {
                                    errorResource = gson.fromJson(response.errorBody().string(), ErrorResource.class);
                                } catch (Exception e) {

                                }
                                // The server's own message is shown only when it reports FAILURE.
                                // Any other or missing state gets the generic text.
                                if (errorResource != null && errorResource.getErrorState() != null &&
                                        errorResource.getErrorState().equals(ErrorState.FAILURE)) {
                                    syncStatus.setMessage("Sync table list failed : " + errorResource.getMsg());
                                } else {
                                    syncStatus.setMessage("Sync table list failed");
                                }
                                syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                                syncStatus.setStatus(false);
                                sendNotification(syncStatus);
                            }
                        }

                        @Override
                        public void onFailure(Call<TableSyncResponse> call, Throwable t) {
                            // Network or conversion failure. It counts as one finished task, and
                            // its message is passed on as the status text.
                            syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                            syncStatus.setMessage(t.getMessage());
                            syncStatus.setStatus(false);
                            sendNotification(syncStatus);
                        }
                    });
    }

    /**
     * Loads every category pending sync, sets the task totals for the given batch size, then
     * starts the batch chain. It uses the current time as the sync time recorded when the chain
     * completes.
     */
    public void syncCategoryBatch() {
        List<Category> categories = categoryService.findAllForSync();
        updateTotalTaskForBatch(categories, CATEGORIES_BATCH_SIZE);
        syncCategories(new Date().getTime(), categories);
    }

    /**
     * Same batching and reply handling as syncTables, with its sync time kept under key 5. When
     * the last batch succeeds, this method starts the manufacturer sync.
     */
    public void syncCategories(Long requestTime, List<Category> listCategory) {
        Log.d(TAG, "Sync category list");
                    Map<String, String> requestHeader = new HashMap<>();
                    requestHeader.put("deviceid", GeneralMethods.getAndroidSecureID(this.getApplicationContext()));
                    // Reads the stored time under (5, 0), which changes only after the final
                    // category batch.
                    requestHeader.put("lastSyncTime", GeneralMethods.getDateInSpecifiedFormat(new Date(entitySyncDataService.getLastSyncTime(5, 0)), "yyyy-MM-dd'T'HH:mm:ss"));
                    List<Category> subList = new ArrayList<>();
                    List<Category> balanceCategoryList = new ArrayList<>();
                    List<CategoryResource> categoryResources = new ArrayList<>();
                    // For example, 230 categories go out as batches of 100, 100 and 30.
                    if (listCategory.size() > CATEGORIES_BATCH_SIZE) {
                        subList.addAll(listCategory.subList(0, CATEGORIES_BATCH_SIZE));
                        balanceCategoryList.addAll(listCategory.subList(CATEGORIES_BATCH_SIZE, listCategory.size()));
                    } else {
                        subList.addAll(listCategory);
                    }
                    if (!subList.isEmpty()) {
                        for (Category cat : subList) {
                            CategoryResource categoryResource = new CategoryResource(cat);
                            categoryResources.add(categoryResource);
                        }
                    }
                    restApiManager.getCategoryClient().syncCategories(requestHeader, categoryResources).enqueue(new Callback<CategorySyncResponse>() {
                        @Override
                        public void onResponse(Call<CategorySyncResponse> call, Response<CategorySyncResponse> response) {
                            if (response.isSuccessful() && response.body() != null) {
                                CategorySyncResponse categorySyncResponse = response.body();
                                ErrorResource errorResource = categorySyncResponse.getErrorResource();
                                // A missing error resource or a state other than SUCCESS ends the
                                // chain. The manufacturer sync is then never started from here.
                                if (errorResource == null || !errorResource.getErrorState().equals(ErrorState.SUCCESS)) {
                                    syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                                    syncStatus.setMessage((errorResource != null && errorResource.getMsg() != null) ? errorResource.getMsg() : "Sync category list failed");
                                    syncStatus.setStatus(false);
                                    sendNotification(syncStatus);
                                } else {
                                    List<CategoryResource> subCategoryResources = null;
                                    if (categorySyncResponse.getCategoryResources() != null &&
                                            !categorySyncResponse.getCategoryResources().isEmpty()) {
                                        subCategoryResources = categorySyncResponse.getCategoryResources();
                                    }
                                    if (subCategoryResources != null && !subCategoryResources.isEmpty()) {
                                        List<Category> subCategories = ExchangeHelper.convertCategoryResourceListToCategoryList(subCategoryResources);
                                        // A null save result is reported as failure, but the chain
                                        // below still continues.
                                        if (null == categoryService.saveAllFromServer(subCategories)) {
                                            syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                                            syncStatus.setMessage("Sync category list failed");
                                            syncStatus.setStatus(false);
                                            sendNotification(syncStatus);
                                        } else {
                                            syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                                            syncStatus.setStatus(true);
                                            syncStatus.setMessage("Sync category list in progress");
                                            sendNotification(syncStatus);
                                        }
                                    } else {
                                        syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                                        syncStatus.setStatus(true);
                                        syncStatus.setMessage("Sync category list in progress");
                                        sendNotification(syncStatus);
                                    }
                                    // Only after the last batch are both records for key 5 saved
                                    // and the manufacturer sync started. Because of this,
                                    // manufacturers are sent only after every category batch has
                                    // received a success reply.
                                    if (null == balanceCategoryList || balanceCategoryList.isEmpty()) {
                                        entitySyncDataService.save(new EntitySyncData(5
                                                , 1, requestTime));
                                        entitySyncDataService.save(new EntitySyncData(5
                                                , 0, requestTime));
                                        syncStatus.setStatus(true);
                                        syncStatus.setMessage("Sync category list completed");
                                        syncManufacturerBatch();
                                    } else {
                                        syncCategories(requestTime, balanceCategoryList);
                                    }
                                }
                            } else {
                                Gson gson = new GsonBuilder().create();
                                ErrorResource errorResource = null;
                                try {
                                    // Any failure reading or parsing the error body is ignored,
                                    // and the generic message is used instead.
                                    errorResource = gson.fromJson(response.errorBody().string(), ErrorResource.class);
                                } catch (Exception e) {

                                }
                                if (errorResource != null && errorResource.getErrorState() != null &&
                                        errorResource.getErrorState().equals(ErrorState.FAILURE)) {
                                    syncStatus.setMessage("Sync category list failed : " + errorResource.getMsg());
                                } else {
                                    syncStatus.setMessage("Sync category list failed");
                                }
                                syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                                syncStatus.setStatus(false);
                                sendNotification(syncStatus);
                            }
                        }

                        @Override
                        public void onFailure(Call<CategorySyncResponse> call, Throwable t) {
                            syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                            // Before display, the quoted fragment shown here is replaced with a
                            // comma in the throwable's message.
                            syncStatus.setMessage(t.getMessage().replace("\"server.example\":", ","));
                            syncStatus.setStatus(false);
                            sendNotification(syncStatus);
                        }
                    });
    }

    /**
     * Loads every modifier pending sync, sets the task totals for MODIFIERS_BATCH_SIZE, then
     * starts the modifier batch chain with the current time as the sync time.
     */
    public void syncModifierBatch() {
        List<Modifiers> modifiers = modifierServices.findAllForSync();
        updateTotalTaskForBatch(modifiers, MODIFIERS_BATCH_SIZE);
        syncModifiers(new Date().getTime(), modifiers);
    }

    /**
     * Same batching and reply handling as syncCategories, with its sync time kept under key 24.
     * When the last batch succeeds, this method starts syncModifierItemBatch.
     */
    public void syncModifiers(Long requestTime, List<Modifiers> list) {
        Log.d(TAG, "Sync category list");
                    Map<String, String> requestHeader = new HashMap<>();
                    requestHeader.put("deviceid", GeneralMethods.getAndroidSecureID(this.getApplicationContext()));
                    // Reads the stored time under (24, 0), which is saved again only after the
                    // final modifier batch.
                    requestHeader.put("lastSyncTime", GeneralMethods.getDateInSpecifiedFormat(new Date(entitySyncDataService.getLastSyncTime(24, 0)), "yyyy-MM-dd'T'HH:mm:ss"));
                    List<Modifiers> subList = new ArrayList<>();
                    List<Modifiers> balanceModifierList = new ArrayList<>();
                    List<ModifierResources> modifierResources = new ArrayList<>();
                    if (list.size() > MODIFIERS_BATCH_SIZE) {
                        subList.addAll(list.subList(0, MODIFIERS_BATCH_SIZE));
                        balanceModifierList.addAll(list.subList(MODIFIERS_BATCH_SIZE, list.size()));
                    } else {
                        subList.addAll(list);
                    }
                    if (!subList.isEmpty()) {
                        for (Modifiers cat : subList) {
                            ModifierResources modifierResource = new ModifierResources(cat);
                            modifierResources.add(modifierResource);
                        }
                    }
                    restApiManager.getModifierClient().syncModifiers(requestHeader, modifierResources).enqueue(new Callback<ModifierSyncResponse>() {
                        @Override
                        public void onResponse(Call<ModifierSyncResponse> call, Response<ModifierSyncResponse> response) {
                            if (response.isSuccessful() && response.body() != null) {
                                ModifierSyncResponse categorySyncResponse = response.body();
                                ErrorResource errorResource = categorySyncResponse.getErrorResource();
                                // A missing error resource or a state other than SUCCESS stops the
                                // chain, so syncModifierItemBatch is not started.
                                if (errorResource == null || !errorResource.getErrorState().equals(ErrorState.SUCCESS)) {
                                    syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                                    syncStatus.setMessage((errorResource != null && errorResource.getMsg() != null) ? errorResource.getMsg() : "Sync modifier list failed");
                                    syncStatus.setStatus(false);
                                    sendNotification(syncStatus);
                                } else {
                                    List<ModifierResources> subModifierResources = null;
                                    if (categorySyncResponse.getModifierResources() != null &&
                                            !categorySyncResponse.getModifierResources().isEmpty()) {
                                        subModifierResources = categorySyncResponse.getModifierResources();
                                    }
                                    if (subModifierResources != null && !subModifierResources.isEmpty()) {
                                        List<Modifiers> subModifiers = ExchangeHelper.convertModifierResourceListToModifierList(subModifierResources);
                                        // A null save result is reported as failure, but the
                                        // remaining batches are still sent below.
                                        if (null == modifierServices.saveAllFromServer(subModifiers)) {
                                            syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                                            syncStatus.setMessage("Sync modifier list failed");
                                            syncStatus.setStatus(false);
                                            sendNotification(syncStatus);
                                        } else {
                                            syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                                            syncStatus.setStatus(true);
                                            syncStatus.setMessage("Sync modifier list in progress");
                                            sendNotification(syncStatus);
                                        }
                                    } else {
                                        syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                                        syncStatus.setStatus(true);
                                        syncStatus.setMessage("Sync modifier list in progress");
                                        sendNotification(syncStatus);
                                    }
                                    // Only after the last batch are both records for key 24 saved
                                    // and the modifier item sync started.
                                    if (null == balanceModifierList || balanceModifierList.isEmpty()) {
                                        entitySyncDataService.save(new EntitySyncData(24
                                                , 1, requestTime));
                                        entitySyncDataService.save(new EntitySyncData(24
                                                , 0, requestTime));
                                        syncStatus.setStatus(true);
                                        syncStatus.setMessage("Sync modifier list completed");
                                        syncModifierItemBatch();
                                    } else {
                                        syncModifiers(requestTime, balanceModifierList);
                                    }
                                }
                            } else {
                                Gson gson = new GsonBuilder().create();
                                ErrorResource errorResource = null;
                                try {
                                    // Any failure reading or parsing the error body is ignored,
                                    // and the generic failure text is used.
                                    errorResource = gson.fromJson(response.errorBody().string(), ErrorResource.class);
                                } catch (Exception e) {

                                }
                                if (errorResource != null && errorResource.getErrorState() != null &&
                                        errorResource.getErrorState().equals(ErrorState.FAILURE)) {
                                    syncStatus.setMessage("Sync modifier list failed : " + errorResource.getMsg());
                                } else {
                                    syncStatus.setMessage("Sync modifier list failed");
                                }
                                syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                                syncStatus.setStatus(false);
                                sendNotification(syncStatus);
                            }
                        }

                        @Override
                        public void onFailure(Call<ModifierSyncResponse> call, Throwable t) {
                            syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                            // Before display, the same fragment replacement as in the category
                            // failure path is applied.
                            syncStatus.setMessage(t.getMessage().replace("\"server.example\":", ","));
                            syncStatus.setStatus(false);
                            sendNotification(syncStatus);
                        }
                    });
    }

    /**
     * Loads every manufacturer pending sync, sets the task totals for MANUFACTURERS_BATCH_SIZE,
     * and starts the manufacturer chain with the current time. It is reached from the category
     * chain once all category batches succeed.
     */
    public void syncManufacturerBatch() {
        List<Manufacturer> manufacturers = manufacturerService.findAllForSync();
        updateTotalTaskForBatch(manufacturers, MANUFACTURERS_BATCH_SIZE);
        syncManufacturers(new Date().getTime(), manufacturers);
    }
}
