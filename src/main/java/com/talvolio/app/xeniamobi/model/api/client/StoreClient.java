/*
 * Retrofit endpoints for stores: a bulk sync of store records, plus calls that carry a username
 * and password as query parameters to add a store, list a user's stores, and assign the device to
 * a store by its storeUid. Every call also takes a header map and returns a Call that sends
 * nothing until executed.
 */
package com.talvolio.app.xeniamobi.model.api.client;

import com.talvolio.app.xeniamobi.model.api.resource.AssignDeviceResponse;
import com.talvolio.app.xeniamobi.model.api.resource.CreateStoreResponse;
import com.talvolio.app.xeniamobi.model.api.resource.StoreListResponse;
import com.talvolio.app.xeniamobi.model.api.resource.StoreResource;
import com.talvolio.app.xeniamobi.model.api.resource.StoreSyncResponse;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface StoreClient {

    @POST("api/Store/Sync")
    Call<StoreSyncResponse> syncStoreDetails(@HeaderMap Map<String, String> map, @Body List<StoreResource> storeResourceList);

    /**
     * Mixes query parameters with a body: username and password go into the URL, while the single
     * new StoreResource is serialized as the request body.
     */
    @POST("api/Store/AddNewStore")
    Call<CreateStoreResponse> addNewStore(@HeaderMap Map<String, String> map,
                                          @Query("username") String username,
                                          @Query("password") String password,
                                          @Body StoreResource newStoreResource);

    @GET("api/Store/GetUserStoreList")
    Call<StoreListResponse> getUserStoreList(@HeaderMap Map<String, String> map,
                                             @Query("username") String username,
                                             @Query("password") String password);

    /**
     * A POST with no body, so every input, storeUid included, travels in the query string.
     */
    @POST("api/Store/AssignDeviceToStore")
    Call<AssignDeviceResponse> assignDeviceToStore(@HeaderMap Map<String, String> map,
                                                   @Query("username") String username,
                                                   @Query("password") String password,
                                                   @Query("storeUid") String storeUid);

}
