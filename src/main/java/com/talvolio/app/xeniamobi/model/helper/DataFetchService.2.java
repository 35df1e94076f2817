package com.talvolio.app.xeniamobi.model.helper;

import android.app.IntentService;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talvolio.app.xeniamobi.model.api.ExchangeHelper;
import com.talvolio.app.xeniamobi.model.api.RestApiManager;
import com.talvolio.app.xeniamobi.model.api.resource.CompanyInfoResponse;
import com.talvolio.app.xeniamobi.model.api.resource.CompanyResource;
import com.talvolio.app.xeniamobi.model.api.resource.CompanySettingResource;
import com.talvolio.app.xeniamobi.model.api.resource.ErrorResource;
import com.talvolio.app.xeniamobi.model.api.resource.ErrorState;
import com.talvolio.app.xeniamobi.model.api.resource.GenDataResource;
import com.talvolio.app.xeniamobi.model.api.resource.GetGenDataResponse;
import com.talvolio.app.xeniamobi.model.api.resource.SettingSyncResponse;
import com.talvolio.app.xeniamobi.model.domain.Company;
import com.talvolio.app.xeniamobi.model.domain.CompanySetting;
import com.talvolio.app.xeniamobi.model.domain.EntitySyncData;
import com.talvolio.app.xeniamobi.model.domain.GenData;
import com.talvolio.app.xeniamobi.model.service.CompanyService;
import com.talvolio.app.xeniamobi.model.service.CompanySettingService;
import com.talvolio.app.xeniamobi.model.service.EntitySyncDataService;
import com.talvolio.app.xeniamobi.model.service.GenDataService;
import com.talvolio.app.xeniamobi.session.SessionManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Runs the startup sync as a chain of asynchronous calls: gen data, then company settings, then
 * company details, then store details. Each step starts the next one only after its own success,
 * so any failure ends the chain at that step.
 */
public class DataFetchService extends IntentService {

    private static final String TAG;

    CompanyService companyService = new CompanyService();
    GenDataService genDataService = new GenDataService();
    EntitySyncDataService entitySyncDataService = new EntitySyncDataService();
    CompanySettingService companySettingService = new CompanySettingService();

    /**
     * One status object is shared by every step. Each step adds one to its current task whether it
     * succeeds or fails, so the count shows how far the chain got.
     */
    SyncStatus syncStatus = new SyncStatus();
    RestApiManager restApiManager = new RestApiManager();
    
    /**
     * First link of the chain. It returns as soon as the request is queued, and the result arrives
     * later in the callback.
     */
    public void syncGenData(){
        // The time is taken before the request is sent rather than when the reply arrives. Changes
        // made on the server while the call is in flight therefore fall after the recorded sync
        // time and are not skipped next time.
        final Long requestTime=new Date().getTime();
        Map<String,String> params = new HashMap<>();
        params.put("deviceid", GeneralMethods.getAndroidSecureID(getApplicationContext()));
        restApiManager
                .getGenDataClient()
                .getGenDataList(params)
                .enqueue(new Callback<GetGenDataResponse>() {
                    @Override
                    public void onResponse(Call<GetGenDataResponse> call, Response<GetGenDataResponse> response) {
                        if(response.isSuccessful() && response.body()!=null){
                            GetGenDataResponse getGenDataResponse=response.body();
                            ErrorResource errorResource = getGenDataResponse.getErrorResource();
                            // A successful HTTP reply can still carry a non-success error state,
                            // and that case is reported as a failure below. A missing error
                            // resource also counts as failure.
                            if(errorResource!=null && errorResource.getErrorState().equals(ErrorState.SUCCESS)){
                                List<GenDataResource> genDataResources=getGenDataResponse.getGenDataResources()!=null && !getGenDataResponse.getGenDataResources().isEmpty()? getGenDataResponse.getGenDataResources() : null ;
                                if(genDataResources!=null && !genDataResources.isEmpty()){
                                    List<GenData> genDataList = ExchangeHelper.convertGenDataResourceListToGenDataList(genDataResources);

                                    if(genDataService.saveAll(genDataList)==null){
                                        syncStatus.setCurrentTask(syncStatus.getCurrentTask()+1);
                                        syncStatus.setMessage("Sync gen data list failed");
                                        syncStatus.setStatus(false);
                                        sendNotification(syncStatus);
                                    }else{
                                        entitySyncDataService.save(new EntitySyncData(1,0,requestTime));
                                        syncStatus.setCurrentTask(syncStatus.getCurrentTask()+1);
                                        syncStatus.setStatus(true);
                                        syncStatus.setMessage("Sync gen data list completed");
                                        sendNotification(syncStatus);
                                    }
                                }else{
                                    entitySyncDataService.save(new EntitySyncData(1,0,requestTime));
                                    syncStatus.setCurrentTask(syncStatus.getCurrentTask()+1);
                                    syncStatus.setStatus(true);
                                    syncStatus.setMessage("Sync gen data list completed");
                                    sendNotification(syncStatus);
                                }
                                // This runs only on the success path, and it runs even when the
                                // server returned no gen data. The failure branches below never
                                // reach it.
                                syncCompanySettings();
                            }else{
                                syncStatus.setCurrentTask(syncStatus.getCurrentTask()+1);
                                // Prefers the server's own message and falls back to a fixed text
                                // when there is none.
                                syncStatus.setMessage(errorResource!=null && errorResource.getMsg()!=null ? errorResource.getMsg() : "Sync gen data failed");
                                syncStatus.setStatus(false);
                                sendNotification(syncStatus);
                            }
                        }else{
                            // On a non-2xx reply the body is in the error body and is parsed here
                            // as an ErrorResource.
                            ErrorResource errorResource = null;
                            Gson gson = new GsonBuilder().create();
                            // Any problem reading or parsing the error body, including an error
                            // body that is absent, is swallowed. The generic message below is then
                            // used instead.
                            try {
                                errorResource = gson.fromJson(response.errorBody().string(), ErrorResource.class);
                            } catch (Exception e) {
                            }
                            // The server text is appended only when it explicitly says FAILURE.
                            // Any other state or an unreadable body gives the plain message.
                            if(errorResource!=null && errorResource.getErrorState()!=null && errorResource.getErrorState().equals(ErrorState.FAILURE)){
                                syncStatus.setMessage("Sync gen data failed : "+errorResource.getMsg());
                            }else{
                                syncStatus.setMessage("Sync gen data failed");
                            }
                            syncStatus.setCurrentTask(syncStatus.getCurrentTask()+1);
                            syncStatus.setStatus(false);
                            sendNotification(syncStatus);
                        }
                    }

                    @Override
                    public void onFailure(Call<GetGenDataResponse> call, Throwable t) {
                        syncStatus.setCurrentTask(syncStatus.getCurrentTask()+1);
                        syncStatus.setMessage(t.getMessage().replace("\"sync.example\":",","));
                        syncStatus.setStatus(false);
                        sendNotification(syncStatus);
                    }
                });
    }

    /**
     * Second link. It uploads the local settings that are marked for sync and stores whatever
     * settings the server sends back.
     */
    public void syncCompanySettings(){
        // Taken before the call for the same reason as in syncGenData.
        final Long requestTime=new Date().getTime();
        Map<String,String> params = new HashMap<>();
        params.put("deviceid", GeneralMethods.getAndroidSecureID(getApplicationContext()));
        List<CompanySetting> companySettings = companySettingService.findAllForSync();
        List<CompanySettingResource> companySettingResources = new ArrayList<>();
        // A null or empty local result still sends a request with an empty list, so the server's
        // settings are fetched either way.
        if(companySettings!=null && !companySettings.isEmpty()){
            for(CompanySetting companySetting : companySettings){
                companySettingResources.add(new CompanySettingResource(companySetting));
            }
        }
        restApiManager.getCompanySettingClient()
                .syncSettings(params, companySettingResources)
                .enqueue(new Callback<SettingSyncResponse>() {
                    @Override
                    public void onResponse(Call<SettingSyncResponse> call, Response<SettingSyncResponse> response) {
                        if(response.isSuccessful() && response.body()!=null){
                            SettingSyncResponse settingSyncResponse = response.body();
                            ErrorResource errorResource = settingSyncResponse.getErrorResource();
                            if(errorResource!=null && errorResource.getErrorState().equals(ErrorState.SUCCESS)){
                                // This list shadows the outgoing one built above. Only the
                                // server's reply is converted and saved here.
                                List<CompanySettingResource> companySettingResources = settingSyncResponse.getCompanySettingResources()!=null && !settingSyncResponse.getCompanySettingResources().isEmpty() ? settingSyncResponse.getCompanySettingResources() : null;
                                if(companySettingResources!=null && !companySettingResources.isEmpty()){
                                    List<CompanySetting> companySettings = ExchangeHelper.convertSettingResourceListToSettingList(companySettingResources);
                                    // A null result from saveAllFromServer is treated as a failed
                                    // save, and in that case no sync time is recorded.
                                    if(companySettingService.saveAllFromServer(companySettings)==null){
                                        syncStatus.setCurrentTask(syncStatus.getCurrentTask()+1);
                                        syncStatus.setMessage("Sync company settings failed");
                                        syncStatus.setStatus(false);
                                        sendNotification(syncStatus);
                                    }else{
                                        // Both sync records share the same request time. They are
                                        // written only after the save has succeeded.
                                        entitySyncDataService.save(new EntitySyncData(20,0,requestTime));
                                        entitySyncDataService.save(new EntitySyncData(20,1,requestTime));
                                        syncStatus.setCurrentTask(syncStatus.getCurrentTask()+1);
                                        syncStatus.setStatus(true);
                                        syncStatus.setMessage("Sync company settings completed");
                                        sendNotification(syncStatus);
                                    }
                                }else{
                                    entitySyncDataService.save(new EntitySyncData(20,0,requestTime));
                                    entitySyncDataService.save(new EntitySyncData(20,1,requestTime));
                                    syncStatus.setCurrentTask(syncStatus.getCurrentTask()+1);
                                    syncStatus.setStatus(true);
                                    syncStatus.setMessage("Sync company settings completed");
                                    sendNotification(syncStatus);
                                }
                                // Reached only when the server reported SUCCESS.
                                syncCompanyDetails();
                            }else{
                                syncStatus.setCurrentTask(syncStatus.getCurrentTask()+1);
                                syncStatus.setMessage(errorResource!=null && errorResource.getMsg()!=null ? errorResource.getMsg() : "Sync company settings failed");
                                syncStatus.setStatus(false);
                                sendNotification(syncStatus);
                            }
                        }else{
                            ErrorResource errorResource = null;
                            Gson gson = new GsonBuilder().create();
                            try {
                                errorResource = gson.fromJson(response.errorBody().string(), ErrorResource.class);
                            } catch (Exception e) {
                            }
                            if(errorResource!=null && errorResource.getErrorState()!=null && errorResource.getErrorState().equals(ErrorState.FAILURE)){
                                syncStatus.setMessage("Sync company settings failed : "+errorResource.getMsg());
                            }else{
                                syncStatus.setMessage("Sync company settings failed");
                            }
                            syncStatus.setCurrentTask(syncStatus.getCurrentTask()+1);
                            syncStatus.setStatus(false);
                            sendNotification(syncStatus);
                        }
                    }

                    @Override
                    public void onFailure(Call<SettingSyncResponse> call, Throwable t) {
                        syncStatus.setCurrentTask(syncStatus.getCurrentTask()+1);
                        syncStatus.setMessage(t.getMessage().replace("\"sync.example\":",","));
                        syncStatus.setStatus(false);
                        sendNotification(syncStatus);
                    }
                });
    }

    /**
     * Third link. It sends every stored company and expects a single company in return.
     */
    public void syncCompanyDetails(){
        Log.d(TAG,"Sync company info");
        Map<String,String> params = new HashMap<>();
        params.put("deviceid", GeneralMethods.getAndroidSecureID(getApplicationContext()));
        List<Company> companies = companyService.findAll();
        // Taken after the local read but before the request, so the recorded time still comes
        // before any server-side change made during the call.
        final Long requestTime=new Date().getTime();
        List<CompanyResource> companyResources = new ArrayList<>();
        if(companies!=null && !companies.isEmpty()){
            for(Company row : companies){
                companyResources.add(new CompanyResource(row));
            }
        }
        restApiManager.getCompanyClient()
                .syncCompanyDetails(params,companyResources)
                .enqueue(new Callback<CompanyInfoResponse>() {
                    @Override
                    public void onResponse(Call<CompanyInfoResponse> call, Response<CompanyInfoResponse> response) {
                        if(response.isSuccessful() && response.body()!=null){
                            CompanyInfoResponse companyInfoResponse = response.body();
                            ErrorResource errorResource = companyInfoResponse.getErrorResource();
                            if(errorResource!=null && errorResource.getErrorState().equals(ErrorState.SUCCESS)){
                                CompanyResource companyResource = companyInfoResponse.getCompanyResource();
                                if(companyResource!=null && companyResource!=null){
                                    Company company = ExchangeHelper.convertCompanyResourceToCompany(companyResource);
                                    // A null result from save means the store failed. The session
                                    // is then left unchanged and the chain stops.
                                    if(companyService.save(company)==null){
                                        syncStatus.setCurrentTask(syncStatus.getCurrentTask()+1);
                                        syncStatus.setMessage("Sync company info failed");
                                        syncStatus.setStatus(false);
                                        sendNotification(syncStatus);
                                    }else{
                                        // The session copy of the company is updated only after it
                                        // has been saved locally, so the two stay in step.
                                        SessionManager sessionManager=new SessionManager(getApplicationContext());
                                        sessionManager.setCompany(company);
                                        entitySyncDataService.save(new EntitySyncData(2,1,requestTime));
                                        entitySyncDataService.save(new EntitySyncData(2,0,requestTime));
                                        syncStatus.setCurrentTask(syncStatus.getCurrentTask()+1);
                                        syncStatus.setStatus(true);
                                        syncStatus.setMessage("Sync company info completed");
                                        sendNotification(syncStatus);
                                        // Unlike the earlier steps, this one moves on only when
                                        // the reply contained a company that was saved. A missing
                                        // company stops the chain.
                                        syncStoreDetails();
                                    }
                                }else{
                                    syncStatus.setCurrentTask(syncStatus.getCurrentTask()+1);
                                    syncStatus.setMessage("Sync company info failed");
                                    syncStatus.setStatus(false);
                                    sendNotification(syncStatus);
                                }
                            }else{
                                syncStatus.setCurrentTask(syncStatus.getCurrentTask()+1);
                                syncStatus.setMessage(errorResource!=null && errorResource.getMsg()!=null ? errorResource.getMsg() : "Sync company info failed");
                                syncStatus.setStatus(false);
                                sendNotification(syncStatus);
                            }
                        }else{
                            ErrorResource errorResource = null;
                            Gson gson = new GsonBuilder().create();
                            try {
                                errorResource = gson.fromJson(response.errorBody().string(), ErrorResource.class);
                            } catch (Exception e) {
                            }
                            if(errorResource!=null && errorResource.getErrorState()!=null && errorResource.getErrorState().equals(ErrorState.FAILURE)){
                                syncStatus.setMessage("Sync company info failed : "+errorResource.getMsg());
                            }else{
                                syncStatus.setMessage("Sync company info failed");
                            }
                            syncStatus.setCurrentTask(syncStatus.getCurrentTask()+1);
                            syncStatus.setStatus(false);
                            sendNotification(syncStatus);
                        }
                    }

                    @Override
                    public void onFailure(Call<CompanyInfoResponse> call, Throwable t) {
                        syncStatus.setCurrentTask(syncStatus.getCurrentTask()+1);
                        syncStatus.setMessage(t.getMessage().replace("\"sync.example\":",","));
                        syncStatus.setStatus(false);
                        sendNotification(syncStatus);
                    }
                });
    }

}
