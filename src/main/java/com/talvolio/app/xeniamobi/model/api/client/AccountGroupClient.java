/*
 * Retrofit endpoint that posts a list of account groups to the sync path with caller-built
 * headers; no request goes out until the returned Call is executed or enqueued.
 */
package com.talvolio.app.xeniamobi.model.api.client;

import com.talvolio.app.xeniamobi.model.api.resource.AccountGroupResource;
import com.talvolio.app.xeniamobi.model.api.resource.AccountGroupResponse;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface AccountGroupClient {

    @POST("api/AccountGroup/Sync")
    Call<AccountGroupResponse> syncAccountGroups(@HeaderMap Map<String, String> map, @Body List<AccountGroupResource> accountGroupResourceList);
}
