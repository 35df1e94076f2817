/*
 * Retrofit endpoint that posts price list entries to the sync path with the supplied headers; the
 * PriceListSyncResponse is available only after the Call is executed or enqueued.
 */
package com.talvolio.app.xeniamobi.model.api.client;

import com.talvolio.app.xeniamobi.model.api.resource.PriceListResource;
import com.talvolio.app.xeniamobi.model.api.resource.PriceListSyncResponse;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface PriceListClient {

    @POST("api/PriceList/Sync")
    Call<PriceListSyncResponse> syncPriceList(@HeaderMap Map<String, String> map, @Body List<PriceListResource> priceListResourceList);
}
