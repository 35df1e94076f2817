/*
 * Retrofit endpoints that post voucher lists, either to a receipt-specific path or to the general
 * voucher path.
 */
package com.talvolio.app.xeniamobi.model.api.client;

import com.talvolio.app.xeniamobi.model.api.resource.VoucherResource;
import com.talvolio.app.xeniamobi.model.api.resource.VoucherSyncResponse;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface VoucherClient {

    /**
     * Shares the resource and response types with syncVouchers; only the path differs, so the
     * server decides how the records are treated.
     */
    @POST("api/Voucher/Receipt/Sync")
    Call<VoucherSyncResponse> syncReceipts(@HeaderMap Map<String, String> map, @Body List<VoucherResource> voucherResourceList);

    @POST("api/Voucher/Sync")
    Call<VoucherSyncResponse> syncVouchers(@HeaderMap Map<String, String> map, @Body List<VoucherResource> voucherResourceList);
}
