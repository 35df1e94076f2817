/*
 * Retrofit endpoint for purchase returns, kept apart from purchases on its own sync path; it posts
 * the list with the supplied headers and returns an unexecuted Call.
 */
package com.talvolio.app.xeniamobi.model.api.client;

import com.talvolio.app.xeniamobi.model.api.resource.PurchaseReturnResource;
import com.talvolio.app.xeniamobi.model.api.resource.PurchaseReturnSyncResponse;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface PurchaseReturnClient {

    @POST("api/PurchaseReturn/Sync")
    Call<PurchaseReturnSyncResponse> syncPurchaseReturns(@HeaderMap Map<String, String> map, @Body List<PurchaseReturnResource> purchaseReturnResourceList);
}
