package com.talvolio.app.xeniamobi.model.helper;

import android.app.IntentService;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talvolio.app.xeniamobi.model.api.ExchangeHelper;
import com.talvolio.app.xeniamobi.model.api.RestApiManager;
import com.talvolio.app.xeniamobi.model.api.resource.AreaResource;
import com.talvolio.app.xeniamobi.model.api.resource.AreaSyncResponse;
import com.talvolio.app.xeniamobi.model.api.resource.ErrorResource;
import com.talvolio.app.xeniamobi.model.api.resource.ErrorState;
import com.talvolio.app.xeniamobi.model.api.resource.ManufacturerResource;
import com.talvolio.app.xeniamobi.model.api.resource.ManufacturerSyncResponse;
import com.talvolio.app.xeniamobi.model.api.resource.ProductResource;
import com.talvolio.app.xeniamobi.model.api.resource.ProductSyncResponse;
import com.talvolio.app.xeniamobi.model.domain.Area;
import com.talvolio.app.xeniamobi.model.domain.EntitySyncData;
import com.talvolio.app.xeniamobi.model.domain.Manufacturer;
import com.talvolio.app.xeniamobi.model.domain.PriceList;
import com.talvolio.app.xeniamobi.model.domain.Product;
import com.talvolio.app.xeniamobi.model.service.AreaService;
import com.talvolio.app.xeniamobi.model.service.EntitySyncDataService;
import com.talvolio.app.xeniamobi.model.service.ManufacturerService;
import com.talvolio.app.xeniamobi.model.service.PriceListService;
import com.talvolio.app.xeniamobi.model.service.ProductService;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Runs the batched sync of manufacturers, areas, products and price lists with
 * the server, reporting progress through the sync status.
 */
public class DataFetchService extends IntentService {
    private static final String TAG = DataFetchService.class.getSimpleName();
    /**
     * These counts are per request, not per pass. They are not final, so a new value takes effect
     * at the next split.
     */
    private static int MANUFACTURERS_BATCH_SIZE=100;
    private static int AREAS_BATCH_SIZE=100;
    private static int PRICE_LIST_BATCH_SIZE=100;
    private static int PRODUCTS_BATCH_SIZE=100;


    ManufacturerService manufacturerService = new ManufacturerService();
    AreaService areaService = new AreaService();
    ProductService productService=new ProductService();
    EntitySyncDataService entitySyncDataService = new EntitySyncDataService();
    PriceListService priceListService = new PriceListService();

    /**
     * This one SyncStatus is shared by every stage and batch of this service instance. Each
     * callback changes it in place before calling sendNotification.
     */
    SyncStatus syncStatus = new SyncStatus();
    RestApiManager restApiManager = new RestApiManager();

    /**
     * Sends at most MANUFACTURERS_BATCH_SIZE manufacturers in one request. The response callback
     * then calls this method again with the rest, so batches go out one after another and never in
     * parallel. requestTime is passed unchanged to every batch. For example, 250 manufacturers
     * give three requests of 100, 100 and 50, all carrying the same requestTime.
     */
    public void syncManufacturers(final Long requestTime,final List<Manufacturer> manufacturerList) {
        Log.d(TAG, "Sync manufacturer list");

        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("deviceid", GeneralMethods.getAndroidSecureID(getApplicationContext()));
        // entity code 16, lower sync time (0)
        Long lastSyncTime = entitySyncDataService
                .getLastSyncTime(16, 0);
        // The lower sync time for code 16 is rewritten only after the last batch. So every batch
        // of one pass sends the same lastSyncTime header. The pattern has no time zone and no
        // milliseconds.
        String lastSyncTimeStr = GeneralMethods.getDateInSpecifiedFormat(new Date(lastSyncTime), "yyyy-MM-dd'T'HH:mm:ss");
        headerMap.put("lastSyncTime", lastSyncTimeStr);
        List<Manufacturer> syncManufacturerList=new ArrayList<>();
        List<Manufacturer> balanceManufacturerList=new ArrayList<>();

        List<ManufacturerResource> manufacturerResourceList=new ArrayList<>();
        // An empty list takes the else branch and still sends one request with an empty resource
        // list. That response then ends the manufacturer stage the usual way.
        if(manufacturerList.size()>MANUFACTURERS_BATCH_SIZE){
            // addAll copies the elements out of the subList views. After this, the batch and the
            // remainder are separate lists and do not depend on manufacturerList.
            syncManufacturerList.addAll(manufacturerList.subList(0,MANUFACTURERS_BATCH_SIZE));
            balanceManufacturerList.addAll(manufacturerList.subList(MANUFACTURERS_BATCH_SIZE,manufacturerList.size()));
        }
        else{
            syncManufacturerList.addAll(manufacturerList);
        }
        if (!syncManufacturerList.isEmpty()) {
            for (Manufacturer manufacturer : syncManufacturerList) {
                manufacturerResourceList.add(new ManufacturerResource(manufacturer));
            }
        }
        Call<ManufacturerSyncResponse> manufacturerSyncResponseCall =
                restApiManager.getManufacturerClient().syncManufacturers(headerMap, manufacturerResourceList);
        // enqueue returns at once. Everything after this point runs only from these callbacks:
        // saving, progress, the next batch and the next stage.
        manufacturerSyncResponseCall.enqueue(
                new Callback<ManufacturerSyncResponse>() {
                    @Override
                    public void onResponse(Call<ManufacturerSyncResponse> call, Response<ManufacturerSyncResponse> response) {
                        ErrorResource errorResource = null;
                        if (response.isSuccessful() && response.body() != null) {
                            ManufacturerSyncResponse responseBody = response.body();
                            errorResource = responseBody.getErrorResource();
                            // Success needs an error resource in the SUCCESS state. A successful
                            // HTTP response without an error resource goes to the failure branch
                            // below.
                            if (errorResource != null && errorResource.getErrorState().equals(ErrorState.SUCCESS)) {
                                List<ManufacturerResource> mResourcesList = null;
                                // A missing or empty resource list is not an error. The batch
                                // still counts as done and the chain goes on.
                                if (responseBody.getManufacturerResources() != null && !responseBody.getManufacturerResources().isEmpty()) {
                                    mResourcesList = responseBody.getManufacturerResources();
                                }
                                if (mResourcesList != null && !mResourcesList.isEmpty()) {
                                    List<Manufacturer> resultManufacturerList = ExchangeHelper.convertManufacturerResourceListToManufacturerList
                                            (mResourcesList);
                                    // A null result from saveAllFromServer is reported as a
                                    // failure. The code after this branch still sends the
                                    // remaining batches and can still save the sync times.
                                    List<Manufacturer> manufacturerList = manufacturerService.saveAllFromServer(resultManufacturerList);
                                    if (manufacturerList == null) {
                                        syncStatus.setCurrentTask(syncStatus.getCurrentTask()+1);
                                        syncStatus.setMessage("Sync manufacturer list failed");
                                        syncStatus.setStatus(false);
                                        sendNotification(syncStatus);
                                    } else {
                                        // currentTask goes up by exactly one for each answered
                                        // request, on success and on failure alike.
                                        syncStatus.setCurrentTask(syncStatus.getCurrentTask()+1);
                                        syncStatus.setStatus(true);
                                        syncStatus.setMessage("Sync manufacturer list in progress");
                                        sendNotification(syncStatus);
                                    }
                                }
                                else {
                                    syncStatus.setCurrentTask(syncStatus.getCurrentTask()+1);
                                    syncStatus.setStatus(true);
                                    syncStatus.setMessage("Sync manufacturer list in progress");
                                    sendNotification(syncStatus);
                                }
                                // The remaining manufacturers are sent only after this batch's
                                // response, and only on this success path. Every failure branch
                                // ends the chain there: it saves no sync time and does not start
                                // the area stage.
                                if(balanceManufacturerList!=null && !balanceManufacturerList.isEmpty()){
                                    syncManufacturers(requestTime,balanceManufacturerList);
                                }else{
                                    // store both upper (1) and lower (0) sync times for entity code 16
                                    entitySyncDataService.save(new EntitySyncData(16,
                                            1, requestTime));
                                    entitySyncDataService.save(new EntitySyncData(16,
                                            0, requestTime));
                                    // This completed status is not passed to sendNotification
                                    // here. syncAreaBatch goes on with the same syncStatus, and
                                    // its callbacks overwrite the message.
                                    syncStatus.setStatus(true);
                                    syncStatus.setMessage("Sync manufacturer list completed");
                                    syncAreaBatch();
                                }
                            } else {
                                syncStatus.setCurrentTask(syncStatus.getCurrentTask()+1);
                                syncStatus.setMessage((errorResource != null && errorResource.getMsg() != null) ?
                                        errorResource.getMsg() : "Sync manufacturer list failed");
                                syncStatus.setStatus(false);
                                sendNotification(syncStatus);
                            }
                        } else {
                            // The error body is read on a best-effort basis. Any exception,
                            // including a body that does not parse as an ErrorResource, leaves
                            // errorResource null, and the generic failure message is used.
                            Gson gson = new GsonBuilder().create();
                            try {
                                errorResource = gson.fromJson(response.errorBody().string(), ErrorResource.class);
                            } catch (Exception e1) {
                            }
                            // The server's message is appended only when the parsed body is in the
                            // FAILURE state.
                            if (errorResource != null && errorResource.getErrorState() != null &&
                                    errorResource.getErrorState().equals(ErrorState.FAILURE)) {
                                syncStatus.setMessage("Sync manufacturer list failed : "+errorResource.getMsg());
                            } else {
                                syncStatus.setMessage("Sync manufacturer list failed");
                            }
                            syncStatus.setCurrentTask(syncStatus.getCurrentTask()+1);
                            syncStatus.setStatus(false);
                            sendNotification(syncStatus);
                        }
                    }

                    @Override
                    public void onFailure(Call<ManufacturerSyncResponse> call, Throwable throwable) {
                        // A transport failure also counts as one finished task, so currentTask
                        // still moves by one for each request sent. The chain stops here.
                        syncStatus.setCurrentTask(syncStatus.getCurrentTask()+1);
                        // Strips that literal text from the exception message before it is shown
                        // in the status.
                        syncStatus.setMessage(throwable.getMessage().replace("\"api.sync.example\":", ","));
                        syncStatus.setStatus(false);
                        sendNotification(syncStatus);
                    }
                }
        );
    }

    /**
     * Starts the area stage. It loads the areas to send, updates the task count for their batches,
     * and takes requestSyncTime before the first request. The sync times saved at the end
     * therefore mark the start of this pass, not its end.
     */
    public void syncAreaBatch(){
        List<Area> areaList = areaService.findAllForSync();
        updateTotalTaskForBatch(areaList,AREAS_BATCH_SIZE);
        Long requestSyncTime = (new Date()).getTime();
        syncAreas(requestSyncTime,areaList);
    }

    /**
     * Follows the same batching, chaining and failure rules as syncManufacturers, for entity code
     * 17 with AREAS_BATCH_SIZE. The product stage starts only after the last area batch succeeds.
     */
    public void syncAreas(final Long requestTime,final List<Area> areaList) {
        Log.d(TAG, "Sync area list");

        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("deviceid", GeneralMethods.getAndroidSecureID(getApplicationContext()));
        // entity code 17, lower sync time (0)
        Long lastSyncTime = entitySyncDataService
                .getLastSyncTime(17, 0);
        String lastSyncTimeStr = GeneralMethods.getDateInSpecifiedFormat(new Date(lastSyncTime), "yyyy-MM-dd'T'HH:mm:ss");
        headerMap.put("lastSyncTime", lastSyncTimeStr);
        List<Area> syncAreaList=new ArrayList<>();
        List<Area> balanceAreaList=new ArrayList<>();

        List<AreaResource> areaResourceList=new ArrayList<>();

        // An empty area list still sends one request with no resources. For example, 100 areas fit
        // in one batch, and 101 give two requests of 100 and 1.
        if(areaList.size()>AREAS_BATCH_SIZE){
            syncAreaList.addAll(areaList.subList(0,AREAS_BATCH_SIZE));
            balanceAreaList.addAll(areaList.subList(AREAS_BATCH_SIZE,areaList.size()));
        }
        else{
            syncAreaList.addAll(areaList);
        }
        if (!syncAreaList.isEmpty()) {
            for (Area area : syncAreaList) {
                areaResourceList.add(new AreaResource(area));
            }
        }
        Call<AreaSyncResponse> areaSyncResponseCall =
                restApiManager.getAreaClient().syncAreas(headerMap, areaResourceList);
        areaSyncResponseCall.enqueue(
                new Callback<AreaSyncResponse>() {
                    @Override
                    public void onResponse(Call<AreaSyncResponse> call, Response<AreaSyncResponse> response) {
                        ErrorResource errorResource = null;
                        if (response.isSuccessful() && response.body() != null) {
                            AreaSyncResponse responseBody = response.body();
                            errorResource = responseBody.getErrorResource();
                            if (errorResource != null && errorResource.getErrorState().equals(ErrorState.SUCCESS)) {
                                List<AreaResource> mResourcesList = null;
                                if (responseBody.getAreaResources() != null && !responseBody.getAreaResources().isEmpty()) {
                                    mResourcesList = responseBody.getAreaResources();
                                }
                                if (mResourcesList != null && !mResourcesList.isEmpty()) {
                                    List<Area> resultAreaList = ExchangeHelper.convertAreaResourceListToAreaList
                                            (mResourcesList);
                                    // A null result is reported as a failure. The remaining area
                                    // batches and the sync time save below still run.
                                    List<Area> resultList = areaService.saveAllFromServer(resultAreaList);
                                    if (resultList == null) {
                                        syncStatus.setCurrentTask(syncStatus.getCurrentTask()+1);
                                        syncStatus.setMessage("Sync area list failed");
                                        syncStatus.setStatus(false);
                                        sendNotification(syncStatus);
                                    } else {
                                        syncStatus.setCurrentTask(syncStatus.getCurrentTask()+1);
                                        syncStatus.setStatus(true);
                                        syncStatus.setMessage("Sync area list in progress");
                                        sendNotification(syncStatus);
                                    }
                                }
                                else {
                                    syncStatus.setCurrentTask(syncStatus.getCurrentTask()+1);
                                    syncStatus.setStatus(true);
                                    syncStatus.setMessage("Sync area list in progress");
                                    sendNotification(syncStatus);
                                }
                                // The next area batch is sent only from this success path. Any
                                // failure leaves code 17's sync times unchanged, so the next pass
                                // sends the old lastSyncTime again.
                                if(balanceAreaList!=null && !balanceAreaList.isEmpty()){
                                    syncAreas(requestTime,balanceAreaList);
                                }else{
                                    // store both upper (1) and lower (0) sync times for entity code 17
                                    entitySyncDataService.save(new EntitySyncData(17,
                                            1, requestTime));
                                    entitySyncDataService.save(new EntitySyncData(17,
                                            0, requestTime));
                                    syncStatus.setStatus(true);
                                    syncStatus.setMessage("Sync area list completed");
                                    syncProductBatch();
                                }
                            } else {
                                syncStatus.setCurrentTask(syncStatus.getCurrentTask()+1);
                                syncStatus.setMessage((errorResource != null && errorResource.getMsg() != null) ?
                                        errorResource.getMsg() : "Sync area list failed");
                                syncStatus.setStatus(false);
                                sendNotification(syncStatus);
                            }
                        } else {
                            Gson gson = new GsonBuilder().create();
                            try {
                                // If the error body cannot be read or parsed, errorResource stays
                                // null and the generic message is used.
                                errorResource = gson.fromJson(response.errorBody().string(), ErrorResource.class);
                            } catch (Exception e1) {
                            }
                            if (errorResource != null && errorResource.getErrorState() != null &&
                                    errorResource.getErrorState().equals(ErrorState.FAILURE)) {
                                syncStatus.setMessage("Sync area list failed : "+errorResource.getMsg());
                            } else {
                                syncStatus.setMessage("Sync area list failed");
                            }
                            syncStatus.setCurrentTask(syncStatus.getCurrentTask()+1);
                            syncStatus.setStatus(false);
                            sendNotification(syncStatus);
                        }
                    }

                    @Override
                    public void onFailure(Call<AreaSyncResponse> call, Throwable throwable) {
                        syncStatus.setCurrentTask(syncStatus.getCurrentTask()+1);
                        syncStatus.setMessage(throwable.getMessage().replace("\"api.sync.example\":", ","));
                        syncStatus.setStatus(false);
                        sendNotification(syncStatus);
                    }
                }
        );
    }

    /**
     * Starts the product stage the same way as syncAreaBatch. The request time is taken before the
     * first product request and kept for every batch.
     */
    public void syncProductBatch(){
        List<Product> productList=productService.findAllForSync();
        updateTotalTaskForBatch(productList,PRODUCTS_BATCH_SIZE);
        Long requestSyncTime=(new Date()).getTime();
        syncProducts(requestSyncTime,productList);
    }

    /**
     * Follows the same batching and chaining as the other stages, for entity code 6 with
     * PRODUCTS_BATCH_SIZE. Every batch sends the same lastSyncTime, because the lower time is
     * saved only after the last batch.
     */
    public void syncProducts(final Long requestTime,final List<Product> productList){
        Log.d(TAG,"Sync product list");

        Map<String,String> headerMap=new HashMap<>();
        headerMap.put("deviceid", GeneralMethods.getAndroidSecureID(getApplicationContext()));
        // entity code 6, lower sync time (0)
        Long lastSyncTime=entitySyncDataService.
                getLastSyncTime(6,0);
        String lastSyncTimeStr=GeneralMethods.getDateInSpecifiedFormat(new Date(lastSyncTime),"yyyy-MM-dd'T'HH:mm:ss");
        headerMap.put("lastSyncTime",lastSyncTimeStr);
        List<Product> syncProductList = new ArrayList<>();
        List<Product> remainingProductList = new ArrayList<>();
        List<ProductResource> productResourceList = new ArrayList<>();
        // Products beyond the first PRODUCTS_BATCH_SIZE are copied into remainingProductList. The
        // next call receives them only after this request is answered successfully.
        if (productList.size() > PRODUCTS_BATCH_SIZE) {
            syncProductList.addAll(productList.subList(0, PRODUCTS_BATCH_SIZE));
            remainingProductList.addAll(productList.subList(PRODUCTS_BATCH_SIZE, productList.size()));
        } else {
            syncProductList.addAll(productList);
        }
        if(!syncProductList.isEmpty()){
            for(Product product:syncProductList){
                productResourceList.add(new ProductResource(product));
            }
        }
        Call<ProductSyncResponse> productSyncResponseCall=restApiManager.getProductClient().syncProducts(headerMap,productResourceList);
        productSyncResponseCall.enqueue(
                new Callback<ProductSyncResponse>() {
                    @Override
                    public void onResponse(Call<ProductSyncResponse> call, Response<ProductSyncResponse> response) {
                        ErrorResource errorResource=null;
                        if(response.isSuccessful() && response.body()!=null){
                            ProductSyncResponse responseBody=response.body();
                            errorResource=responseBody.getErrorResource();
                            if(errorResource !=null && errorResource.getErrorState().equals(ErrorState.SUCCESS)) {
                                List<ProductResource> pResourcesList = null;
                                if(responseBody.getProductResources()!=null && !responseBody.getProductResources().isEmpty()) {
                                    pResourcesList = responseBody.getProductResources();
                                }
                                if(pResourcesList!=null && !pResourcesList.isEmpty()){
                                    List<Product> resultProductList=ExchangeHelper.convertProductResourceListToProductList
                                            (pResourcesList);
                                    // A null save result is reported as a failure. The remaining
                                    // product batches and the price list stage still follow.
                                    List<Product> resultantList=productService.saveAllFromServer(resultProductList);
                                    if(resultantList==null){
                                        syncStatus.setCurrentTask(syncStatus.getCurrentTask()+1);
                                        syncStatus.setMessage("Sync product list failed");
                                        syncStatus.setStatus(false);
                                        sendNotification(syncStatus);
                                    }else{
                                        syncStatus.setCurrentTask(syncStatus.getCurrentTask()+1);
                                        syncStatus.setStatus(true);
                                        syncStatus.setMessage("Sync product list in progress");
                                        sendNotification(syncStatus);
                                    }
                                }
                                else{
                                    syncStatus.setCurrentTask(syncStatus.getCurrentTask()+1);
                                    syncStatus.setStatus(true);
                                    syncStatus.setMessage("Sync product list in progress");
                                    sendNotification(syncStatus);
                                }
                                // The next product batch starts only on this success path. When
                                // none remain, both sync times for code 6 are saved and the price
                                // list stage begins.
                                if(remainingProductList != null && !remainingProductList.isEmpty()){
                                    syncProducts(requestTime,remainingProductList);
                                } else {
                                    // store both upper (1) and lower (0) sync times for entity code 6
                                    entitySyncDataService.save(new EntitySyncData(6,
                                            1, requestTime));
                                    entitySyncDataService.save(new EntitySyncData(6,
                                            0, requestTime));
                                    syncStatus.setStatus(true);
                                    syncStatus.setMessage("Sync product list completed");
                                    syncPriceListBatch();
                                }
                            }
                            else{
                                syncStatus.setCurrentTask(syncStatus.getCurrentTask()+1);
                                syncStatus.setMessage((errorResource != null && errorResource.getMsg() != null)?
                                        (errorResource.getMsg()):"Sync product list failed");
                                syncStatus.setStatus(false);
                                sendNotification(syncStatus);
                            }
                        }else{
                            Gson gson = new GsonBuilder().create();
                            try {
                                errorResource = gson.fromJson(response.errorBody().string(), ErrorResource.class);
                            } catch (Exception e1) {
                            }
                            if (errorResource != null && errorResource.getErrorState() != null &&
                                    errorResource.getErrorState().equals(ErrorState.FAILURE)) {
                                syncStatus.setMessage("Sync product list failed : " + errorResource.getMsg());
                            } else {
                                syncStatus.setMessage("Sync product list failed");
                            }
                            syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                            syncStatus.setStatus(false);
                            sendNotification(syncStatus);
                        }
                    }

                    @Override
                    public void onFailure(Call<ProductSyncResponse> call, Throwable throwable) {
                        syncStatus.setCurrentTask(syncStatus.getCurrentTask()+1);
                        // A transport failure ends the product chain. The sync times for code 6
                        // stay as they were, and the price list stage is not started.
                        syncStatus.setMessage(throwable.getMessage().replace("\"api.sync.example\":", ","));
                        syncStatus.setStatus(false);
                        sendNotification(syncStatus);
                    }
                }
        );

    }

    /**
     * Starts the price list stage. It loads the price lists to send, updates the task count for
     * PRICE_LIST_BATCH_SIZE, and takes the request time before the first request.
     */
    public void syncPriceListBatch(){
        List<PriceList> priceListList=priceListService.findAllForSync();
        updateTotalTaskForBatch(priceListList,PRICE_LIST_BATCH_SIZE);
        Long requestSyncTime = (new Date()).getTime();
        syncPriceList(requestSyncTime,priceListList);
    }

}
