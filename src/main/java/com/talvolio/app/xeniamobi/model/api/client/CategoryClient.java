/*
 * Retrofit endpoint that posts the category list for syncing, with headers taken from the caller's
 * map; the returned Call must be executed or enqueued to send it.
 */
package com.talvolio.app.xeniamobi.model.api.client;

import com.talvolio.app.xeniamobi.model.api.resource.CategoryResource;
import com.talvolio.app.xeniamobi.model.api.resource.CategorySyncResponse;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface CategoryClient {

    @POST("api/Category/Sync")
    Call<CategorySyncResponse> syncCategories(@HeaderMap Map<String, String> map, @Body List<CategoryResource> categoryResourceList);
}
