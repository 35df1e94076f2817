/*
 * Retrofit endpoint that posts sale records to the Sale sync path with caller headers; the
 * SaleSyncResponse is read after the Call is executed.
 */
package com.talvolio.app.xeniamobi.model.api.client;

import com.talvolio.app.xeniamobi.model.api.resource.SaleResource;
import com.talvolio.app.xeniamobi.model.api.resource.SaleSyncResponse;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface SaleClient {

    @POST("api/Sale/Sync")
    Call<SaleSyncResponse> syncSales(@HeaderMap Map<String, String> map, @Body List<SaleResource> saleResourceList);
}
