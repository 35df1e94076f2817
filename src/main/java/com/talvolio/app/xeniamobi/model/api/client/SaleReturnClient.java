/*
 * Retrofit endpoint that posts sale returns to their own sync path; the map supplies request
 * headers, and the SaleReturnSyncResponse arrives once the Call is executed or enqueued.
 */
package com.talvolio.app.xeniamobi.model.api.client;

import com.talvolio.app.xeniamobi.model.api.resource.SaleReturnResource;
import com.talvolio.app.xeniamobi.model.api.resource.SaleReturnSyncResponse;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface SaleReturnClient {

    @POST("api/SaleReturn/Sync")
    Call<SaleReturnSyncResponse> syncSaleReturns(@HeaderMap Map<String, String> headers, @Body List<SaleReturnResource> saleReturnResourceList);
}
