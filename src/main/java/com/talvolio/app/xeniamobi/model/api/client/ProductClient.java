/*
 * Retrofit endpoint that posts the product list for syncing with caller-built headers and returns
 * a Call, which issues the request only when executed or enqueued.
 */
package com.talvolio.app.xeniamobi.model.api.client;

import com.talvolio.app.xeniamobi.model.api.resource.ProductResource;
import com.talvolio.app.xeniamobi.model.api.resource.ProductSyncResponse;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface ProductClient {

    @POST("api/Product/Sync")
    Call<ProductSyncResponse> syncProducts(@HeaderMap Map<String, String> map, @Body List<ProductResource> productResourceList);
}
