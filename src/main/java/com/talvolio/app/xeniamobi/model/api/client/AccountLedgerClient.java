/*
 * Retrofit endpoints for ledger sync: one posts local ledger records as a list, and the other
 * fetches balances.
 */
package com.talvolio.app.xeniamobi.model.api.client;

import com.talvolio.app.xeniamobi.model.api.resource.AccountLedgerResource;
import com.talvolio.app.xeniamobi.model.api.resource.AccountLedgerResponse;
import com.talvolio.app.xeniamobi.model.api.resource.LedgerBalanceSyncResponse;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface AccountLedgerClient {

    @POST("api/AccountLedger/Sync")
    Call<AccountLedgerResponse> syncAccountLedgers(@HeaderMap Map<String, String> map, @Body List<AccountLedgerResource> accountLedgerResourceList);

    /**
     * This GET uses the Account path, not AccountLedger, and sends only headers, so the server
     * alone supplies the balances.
     */
    @GET("api/Account/Sync")
    Call<LedgerBalanceSyncResponse> syncAccountLedgerBalance(@HeaderMap Map<String, String> map);
}
