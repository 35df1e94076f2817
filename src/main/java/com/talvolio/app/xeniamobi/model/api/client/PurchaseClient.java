/*
 * Retrofit endpoint that posts purchase records as a list to the Purchase sync path, with headers
 * from the map; the request goes out once the Call runs.
 */
package com.talvolio.app.xeniamobi.model.api.client;

import com.talvolio.app.xeniamobi.model.api.resource.PurchaseResource;
import com.talvolio.app.xeniamobi.model.api.resource.PurchaseSyncResponse;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface PurchaseClient {

    @POST("api/Purchase/Sync")
    Call<PurchaseSyncResponse> syncPurchases(@HeaderMap Map<String, String> map, @Body List<PurchaseResource> purchaseResourceList);
}
