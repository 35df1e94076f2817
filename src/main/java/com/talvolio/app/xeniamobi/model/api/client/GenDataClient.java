/*
 * Retrofit GET that loads general data with headers only; no body is sent, so the result comes
 * wholly from the server.
 */
package com.talvolio.app.xeniamobi.model.api.client;

import com.talvolio.app.xeniamobi.model.api.resource.GetGenDataResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;

public interface GenDataClient {

    @GET("api/gendata/LoadGenDatas")
    Call<GetGenDataResponse> getGenDataList(@HeaderMap Map<String, String> map);
}
