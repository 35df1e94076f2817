/*
 * Retrofit GET for stock sync that sends only headers, so the whole StockResponse comes from the
 * server.
 */
package com.talvolio.app.xeniamobi.model.api.client;

import com.talvolio.app.xeniamobi.model.api.resource.StockResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;

public interface StockClient {

    @GET("api/Stock/Sync")
    Call<StockResponse> syncStock(@HeaderMap Map<String, String> headers);
}
