package com.talvolio.app.xeniamobi.model.helper;

import android.app.IntentService;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.orm.OrmTransactionHelper;
import com.talvolio.app.xeniamobi.model.api.ExchangeHelper;
import com.talvolio.app.xeniamobi.model.api.RestApiManager;
import com.talvolio.app.xeniamobi.model.api.resource.CustomerResource;
import com.talvolio.app.xeniamobi.model.api.resource.CustomerSyncResponse;
import com.talvolio.app.xeniamobi.model.api.resource.ErrorResource;
import com.talvolio.app.xeniamobi.model.api.resource.ErrorState;
import com.talvolio.app.xeniamobi.model.api.resource.PriceListResource;
import com.talvolio.app.xeniamobi.model.api.resource.PriceListSyncResponse;
import com.talvolio.app.xeniamobi.model.api.resource.VendorResource;
import com.talvolio.app.xeniamobi.model.api.resource.VendorSyncResponse;
import com.talvolio.app.xeniamobi.model.domain.Customer;
import com.talvolio.app.xeniamobi.model.domain.EntitySyncData;
import com.talvolio.app.xeniamobi.model.domain.PriceList;
import com.talvolio.app.xeniamobi.model.domain.Purchase;
import com.talvolio.app.xeniamobi.model.domain.Vendor;
import com.talvolio.app.xeniamobi.model.service.CustomerService;
import com.talvolio.app.xeniamobi.model.service.EntitySyncDataService;
import com.talvolio.app.xeniamobi.model.service.PriceListService;
import com.talvolio.app.xeniamobi.model.service.PurchaseService;
import com.talvolio.app.xeniamobi.model.service.VendorService;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Runs the sync as a chain of stages: price lists, then customers, then vendors, then purchases.
 * Each stage sends its records in batches, and each next request is made only from inside the
 * previous response callback, so no two requests of one run are in flight together and the shared
 * syncStatus is updated by one callback at a time. A network error, an unsuccessful HTTP response
 * or a non-SUCCESS error state ends the chain at that batch.
 */
public class DataFetchService extends IntentService {
    private static final String TAG;

    CustomerService customerService = new CustomerService();

    VendorService vendorService = new VendorService();

    PurchaseService purchaseService = new PurchaseService();

    EntitySyncDataService entitySyncDataService = new EntitySyncDataService();

    PriceListService priceListService = new PriceListService();

    /**
     * Batch sizes cap how many records go in one request. The rest is carried over to the next
     * recursive call.
     */
    private static int PRICE_LIST_BATCH_SIZE  = 100;

    private static int CUSTOMERS_BATCH_SIZE = 100;

    private static int PURCHASE_BATCH_SIZE = 50;

    private static int VENDORS_BATCH_SIZE;

    /**
     * Shared by every stage and batch of a run. currentTask goes up by exactly one for each
     * response or failure callback, whatever the outcome.
     */
    SyncStatus syncStatus = new SyncStatus();

    RestApiManager restApiManager = new RestApiManager();

    /**
     * Sends one batch of price lists and recurses on the remainder from the callback. currentTime
     * is fixed by the caller and passed unchanged to every batch, so the stored sync time is the
     * start of the stage, not the moment it finished. An empty list still makes one request with
     * an empty body, and on success the stage is recorded as complete.
     */
    public void syncPriceList(final Long currentTime , final List<PriceList> priceLists) {
        Log.d(TAG, "Sync price list");

        Map<String, String> headers = new HashMap<>();
        headers.put("deviceid", GeneralMethods.getAndroidSecureID(getApplicationContext()));

        // Read again on every batch, but the (21, 0) record is only rewritten after the last
        // batch. So every batch of one run sends the same lastSyncTime.
        Date lastSyncTime = new Date(entitySyncDataService.getLastSyncTime(21, 0).longValue());
        // Sent without zone or milliseconds. Records changed within the same second as the last
        // sync time cannot be told apart by this header.
        headers.put("lastSyncTime", GeneralMethods.getDateInSpecifiedFormat(lastSyncTime, "yyyy-MM-dd'T'HH:mm:ss"));

        List<PriceList> individualBatch = new ArrayList<>();
        List<PriceList> balancePriceList = new ArrayList<>();

        List<PriceListResource> priceListResources = new ArrayList<>();

        // Strictly greater than: exactly 100 records go in one call with an empty remainder. With
        // 250 records the calls carry 100, 100 and 50.
        if (priceLists.size()> PRICE_LIST_BATCH_SIZE){
            individualBatch.addAll(priceLists.subList(0,PRICE_LIST_BATCH_SIZE));
            balancePriceList.addAll(priceLists.subList(PRICE_LIST_BATCH_SIZE,priceLists.size()));
        }else {
            individualBatch.addAll(priceLists);
        }
        if (!individualBatch.isEmpty()){
            for (PriceList priceList : individualBatch){
                PriceListResource priceListResource = new PriceListResource(priceList);
                priceListResources.add(priceListResource);
            }
        }

        Call<PriceListSyncResponse> call = restApiManager.getPriceListClient().syncPriceList(headers,priceListResources);
        final String failureMessage = "Sync price list failed";
        call.enqueue(new Callback<PriceListSyncResponse>() {
            @Override
            public void onResponse(Call<PriceListSyncResponse> call, Response<PriceListSyncResponse> response) {
                // A 2xx response with no body is handled like an HTTP error.
                if (!response.isSuccessful() || response.body() == null) {
                    Gson gson = new GsonBuilder().create();
                    ErrorResource errorResponse = null;
                    // The error body may be missing or not JSON. Any exception here falls back to
                    // the generic message below.
                    try {
                        errorResponse = gson.fromJson(response.errorBody().string(), ErrorResource.class);
                    } catch (Exception ex) {
                        errorResponse = null;
                    }
                    // The server's text is shown only when the error state is FAILURE. Any other
                    // state gets the fixed message.
                    if (errorResponse != null && errorResponse.getErrorState() != null
                            && errorResponse.getErrorState().equals(ErrorState.FAILURE)) {
                        syncStatus.setMessage("Sync price list failed : " + errorResponse.getMsg());
                    }else {
                        syncStatus.setMessage("Sync price list failed");
                    }
                    syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                    syncStatus.setStatus(false);
                    sendNotification(syncStatus);
                } else {
                    PriceListSyncResponse priceListSyncResponse = response.body();
                    ErrorResource errorResource = priceListSyncResponse.getErrorResource();
                    if (errorResource != null && errorResource.getErrorState().equals(ErrorState.SUCCESS)) {
                        List<PriceListResource> priceListResources = null;
                        if (priceListSyncResponse.getPriceListResources() != null && !priceListSyncResponse.getPriceListResources().isEmpty()) {
                            priceListResources = priceListSyncResponse.getPriceListResources();
                        }
                        if (priceListResources != null && !priceListResources.isEmpty()){
                            final List<PriceList> priceLists = ExchangeHelper.convertPriceListResourceListToPriceList(priceListResources);

                            // Only the price list save runs inside the ORM transaction helper.
                            // Customers and vendors are saved directly.
                            boolean saveSuccess = OrmTransactionHelper.doInTransaction(new OrmTransactionHelper.Callback() {
                                @Override
                                public void manipulateInTransaction() throws Exception {
                                    try {
                                        // A null result is turned into an exception so the
                                        // transaction helper returns false and the save counts as
                                        // failed.
                                        if (priceListService.saveAllFromServer(priceLists) == null) {
                                            throw new Exception("Save operation failed");
                                        }
                                    } catch (Exception ex) {
                                        throw ex;
                                    }
                                }
                            });
                            // A failed local save is reported with status false but does not stop
                            // the chain. Execution still reaches the remainder check below, so the
                            // next batch or stage runs and the sync time is still recorded.
                            if (!saveSuccess) {
                                syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                                syncStatus.setMessage(failureMessage);
                                syncStatus.setStatus(false);
                                sendNotification(syncStatus);
                            }else {
                                syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                                syncStatus.setStatus(true);
                                syncStatus.setMessage("Sync price list in progress");
                                sendNotification(syncStatus);
                            }
                        }else {
                            syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                            syncStatus.setStatus(true);
                            syncStatus.setMessage("Sync price list in progress");
                            sendNotification(syncStatus);
                        }
                        if (balancePriceList != null && !balancePriceList.isEmpty()) {
                            syncPriceList(currentTime,balancePriceList);
                        }else {
                            // Both records for key 21 get the same stage start time. Key (21, 0)
                            // is the one read back for the lastSyncTime header on the next run.
                            entitySyncDataService.save(new EntitySyncData(21, 1, currentTime));
                            entitySyncDataService.save(new EntitySyncData(21, 0, currentTime));
                            syncStatus.setStatus(true);
                            // This message is not sent by itself. The next stage's notifications
                            // replace it.
                            syncStatus.setMessage("Sync price list completed");
                            // The customer stage starts only after the last price list batch has
                            // been answered with SUCCESS.
                            syncCustomerBatch();
                        }
                    } else {
                        syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                        syncStatus.setMessage((errorResource != null && errorResource.getMsg() != null ? errorResource.getMsg() : failureMessage));
                        syncStatus.setStatus(false);
                        sendNotification(syncStatus);
                    }
                }
            }

            @Override
            public void onFailure(Call<PriceListSyncResponse> call, Throwable t) {
                syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                // Strip the API host prefix from the failure message
                syncStatus.setMessage(t.getMessage().replace("\"api.service.example\":", ","));
                syncStatus.setStatus(false);
                sendNotification(syncStatus);
            }
        });
    }

    /**
     * Starting point of the customer stage. Records are fetched once, the task total is adjusted
     * for this list, and the stage time is taken now, before any batch is sent.
     */
    public void syncCustomerBatch(){
        List<Customer> customers = customerService.findAllForSync();
        updateTotalTaskForBatch(customers, CUSTOMERS_BATCH_SIZE);
        syncCustomers(new Date().getTime(), customers);
    }

    /**
     * Same batching, error handling and chaining as syncPriceList, using key 8 for the sync time
     * and CUSTOMERS_BATCH_SIZE per request.
     */
    public void syncCustomers(final Long currentTime , final List<Customer> customers) {
        Log.d(TAG, "Sync customer list");

        Map<String, String> headers = new HashMap<>();
        headers.put("deviceid", GeneralMethods.getAndroidSecureID(getApplicationContext()));

        Date lastSyncTime = new Date(entitySyncDataService.getLastSyncTime(8, 0).longValue());
        headers.put("lastSyncTime", GeneralMethods.getDateInSpecifiedFormat(lastSyncTime, "yyyy-MM-dd'T'HH:mm:ss"));

        List<Customer> individualBatch = new ArrayList<>();
        List<Customer> balanceCustomerList = new ArrayList<>();

        List<CustomerResource> customerResources = new ArrayList<>();

        if (customers.size()>CUSTOMERS_BATCH_SIZE){
            individualBatch.addAll(customers.subList(0,CUSTOMERS_BATCH_SIZE));
            balanceCustomerList.addAll(customers.subList(CUSTOMERS_BATCH_SIZE,customers.size()));
        }else {
            individualBatch.addAll(customers);
        }
        if (!individualBatch.isEmpty()){
            for (Customer customer : individualBatch){
                CustomerResource customerResource = new CustomerResource(customer);
                customerResources.add(customerResource);
            }
        }

        Call<CustomerSyncResponse> call = restApiManager.getCustomerClient().syncCustomers(headers, customerResources);
        final String failureMessage = "Sync customer list failed";
        call.enqueue(new Callback<CustomerSyncResponse>() {
            @Override
            public void onResponse(Call<CustomerSyncResponse> call, Response<CustomerSyncResponse> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    Gson gson = new GsonBuilder().create();
                    ErrorResource errorResponse = null;
                    try {
                        errorResponse = gson.fromJson(response.errorBody().string(), ErrorResource.class);
                    } catch (Exception ex) {
                        errorResponse = null;
                    }
                    if (errorResponse != null && errorResponse.getErrorState() != null
                            && errorResponse.getErrorState().equals(ErrorState.FAILURE)) {
                        syncStatus.setMessage("Sync customer list failed : " + errorResponse.getMsg());
                    }else {
                        syncStatus.setMessage("Sync customer list failed");
                    }
                    syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                    syncStatus.setStatus(false);
                    sendNotification(syncStatus);
                } else {
                    CustomerSyncResponse customerSyncResponse = response.body();
                    ErrorResource errorResource = customerSyncResponse.getErrorResource();
                    if (errorResource != null && errorResource.getErrorState().equals(ErrorState.SUCCESS)) {
                        List<CustomerResource> customerResources = null;
                        if (customerSyncResponse.getCustomerResources() != null && !customerSyncResponse.getCustomerResources().isEmpty()) {
                            customerResources = customerSyncResponse.getCustomerResources();
                        }
                        if (customerResources != null && !customerResources.isEmpty()){
                            final List<Customer> customers = ExchangeHelper.convertCustomerResourceListToCustomerList(customerResources);

                            // Saved without a transaction. A null result is reported as failure,
                            // but the chain continues as in the price list stage.
                            if (customerService.saveAllFromServer(customers) == null) {
                                syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                                syncStatus.setMessage(failureMessage);
                                syncStatus.setStatus(false);
                                sendNotification(syncStatus);
                            }else {
                                syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                                syncStatus.setStatus(true);
                                syncStatus.setMessage("Sync customer list in progress");
                                sendNotification(syncStatus);
                            }
                        }else {
                            syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                            syncStatus.setStatus(true);
                            syncStatus.setMessage("Sync customer list in progress");
                            sendNotification(syncStatus);
                        }
                        if (balanceCustomerList != null && !balanceCustomerList.isEmpty()) {
                            syncCustomers(currentTime,balanceCustomerList);
                        }else {
                            // Both key 8 records get the stage start time. Key (8, 0) feeds the
                            // next run's lastSyncTime header.
                            entitySyncDataService.save(new EntitySyncData(8, 1, currentTime));
                            entitySyncDataService.save(new EntitySyncData(8, 0, currentTime));
                            syncStatus.setStatus(true);
                            syncStatus.setMessage("Sync customer list completed");
                            // The vendor stage starts only after the final customer batch
                            // succeeds.
                            syncVendorBatch();
                        }
                    } else {
                        syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                        syncStatus.setMessage((errorResource != null && errorResource.getMsg() != null ? errorResource.getMsg() : failureMessage));
                        syncStatus.setStatus(false);
                        sendNotification(syncStatus);
                    }
                }
            }

            @Override
            public void onFailure(Call<CustomerSyncResponse> call, Throwable t) {
                syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                // Strip the API host prefix from the failure message
                syncStatus.setMessage(t.getMessage().replace("\"api.service.example\":", ","));
                syncStatus.setStatus(false);
                sendNotification(syncStatus);
            }
        });
    }

    /**
     * Starting point of the vendor stage. The stage time is taken here and passed unchanged
     * through every vendor batch.
     */
    public void syncVendorBatch(){
        List<Vendor> vendors = vendorService.findAllForSync();
        updateTotalTaskForBatch(vendors, VENDORS_BATCH_SIZE);
        syncVendors(new Date().getTime(), vendors);
    }

    /**
     * Same batching, error handling and chaining as syncPriceList, using key 9 for the sync time
     * and VENDORS_BATCH_SIZE per request.
     */
    public void syncVendors(final Long currentTime, final List<Vendor> vendors) {
        Log.d(TAG, "Sync vendor list");

        Map<String, String> headers = new HashMap<>();
        headers.put("deviceid", GeneralMethods.getAndroidSecureID(getApplicationContext()));

        Date lastSyncTime = new Date(entitySyncDataService.getLastSyncTime(9, 0).longValue());
        headers.put("lastSyncTime", GeneralMethods.getDateInSpecifiedFormat(lastSyncTime, "yyyy-MM-dd'T'HH:mm:ss"));

        List<Vendor> individualBatch = new ArrayList<>();
        List<Vendor> balanceVendorList = new ArrayList<>();

        List<VendorResource> vendorResources = new ArrayList<>();

        // The split depends on VENDORS_BATCH_SIZE. The first batch holds at most that many records
        // and the rest goes to the recursive call.
        if (vendors.size()>VENDORS_BATCH_SIZE){
            individualBatch.addAll(vendors.subList(0,VENDORS_BATCH_SIZE));
            balanceVendorList.addAll(vendors.subList(VENDORS_BATCH_SIZE,vendors.size()));
        }else {
            individualBatch.addAll(vendors);
        }
        if (!individualBatch.isEmpty()){
            for (Vendor vendor : individualBatch){
                VendorResource vendorResource = new VendorResource(vendor);
                vendorResources.add(vendorResource);
            }
        }

        Call<VendorSyncResponse> call = restApiManager.getVendorClient().syncVendors(headers, vendorResources);
        final String failureMessage = "Sync vendor list failed";
        call.enqueue(new Callback<VendorSyncResponse>() {
            @Override
            public void onResponse(Call<VendorSyncResponse> call, Response<VendorSyncResponse> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    Gson gson = new GsonBuilder().create();
                    ErrorResource errorResponse = null;
                    try {
                        errorResponse = gson.fromJson(response.errorBody().string(), ErrorResource.class);
                    } catch (Exception ex) {
                        errorResponse = null;
                    }
                    if (errorResponse != null && errorResponse.getErrorState() != null
                            && errorResponse.getErrorState().equals(ErrorState.FAILURE)) {
                        syncStatus.setMessage("Sync vendor list failed : " + errorResponse.getMsg());
                    }else {
                        syncStatus.setMessage("Sync vendor list failed");
                    }
                    syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                    syncStatus.setStatus(false);
                    sendNotification(syncStatus);
                } else {
                    VendorSyncResponse vendorSyncResponse = response.body();
                    ErrorResource errorResource = vendorSyncResponse.getErrorResource();
                    if (errorResource != null && errorResource.getErrorState().equals(ErrorState.SUCCESS)) {
                        List<VendorResource> vendorResources = null;
                        if (vendorSyncResponse.getVendorResources() != null && !vendorSyncResponse.getVendorResources().isEmpty()) {
                            vendorResources = vendorSyncResponse.getVendorResources();
                        }
                        if (vendorResources != null && !vendorResources.isEmpty()){
                            final List<Vendor> vendors = ExchangeHelper.convertVendorResourceListToVendorList(vendorResources);
                            // Saved without a transaction. Only a null result counts as a failed
                            // save.
                            boolean saveSuccess =  vendorService.saveAllFromServer(vendors) == null ? false : true;
                            if (!saveSuccess) {
                                syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                                syncStatus.setMessage(failureMessage);
                                syncStatus.setStatus(false);
                                sendNotification(syncStatus);
                            }else {
                                syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                                syncStatus.setStatus(true);
                                syncStatus.setMessage("Sync vendor list in progress");
                                sendNotification(syncStatus);
                            }
                        }else {
                            syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                            syncStatus.setStatus(true);
                            syncStatus.setMessage("Sync vendor list in progress");
                            sendNotification(syncStatus);
                        }
                        if (balanceVendorList != null && !balanceVendorList.isEmpty()) {
                            syncVendors(currentTime, balanceVendorList);
                        }else {
                            // Both key 9 records get the stage start time. Key (9, 0) feeds the
                            // next run's lastSyncTime header.
                            entitySyncDataService.save(new EntitySyncData(9, 1, currentTime));
                            entitySyncDataService.save(new EntitySyncData(9, 0, currentTime));
                            syncStatus.setStatus(true);
                            syncStatus.setMessage("Sync vendor list completed");
                            // The purchase stage starts only after the final vendor batch
                            // succeeds.
                            syncPurchaseBatch();
                        }
                    } else {
                        syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                        syncStatus.setMessage((errorResource != null && errorResource.getMsg() != null ? errorResource.getMsg() : failureMessage));
                        syncStatus.setStatus(false);
                        sendNotification(syncStatus);
                    }
                }
            }

            @Override
            public void onFailure(Call<VendorSyncResponse> call, Throwable t) {
                syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                // Strip the API host prefix from the failure message
                syncStatus.setMessage(t.getMessage().replace("\"api.service.example\":", ","));
                syncStatus.setStatus(false);
                sendNotification(syncStatus);
            }
        });
    }

    /**
     * Last stage of the chain. It uses PURCHASE_BATCH_SIZE (50) for the task count, half the price
     * list and customer batch size.
     */
    public void syncPurchaseBatch(){
        List<Purchase> purchases = purchaseService.findAllForSync();
        updateTotalTaskForBatch(purchases, PURCHASE_BATCH_SIZE);
        syncPurchase(new Date().getTime(), purchases);
    }


}
