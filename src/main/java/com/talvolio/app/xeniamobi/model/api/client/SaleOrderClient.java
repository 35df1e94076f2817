/*
 * Retrofit endpoint that posts sale orders to the SaleOrder sync path, which is separate from the
 * sales path; headers come from the map, and the Call runs only when invoked.
 */
package com.talvolio.app.xeniamobi.model.api.client;

import com.talvolio.app.xeniamobi.model.api.resource.SaleOrderResource;
import com.talvolio.app.xeniamobi.model.api.resource.SaleOrderSyncResponse;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface SaleOrderClient {

    @POST("api/SaleOrder/Sync")
    Call<SaleOrderSyncResponse> syncSaleOrders(@HeaderMap Map<String, String> map, @Body List<SaleOrderResource> saleOrderResourceList);
}
