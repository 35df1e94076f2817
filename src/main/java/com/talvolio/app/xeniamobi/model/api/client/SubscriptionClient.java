/*
 * Retrofit endpoints for device subscriptions: list packages, create a payment order, and extend
 * the device's validity with a request object. Each takes a header map and returns an unexecuted
 * Call.
 */
package com.talvolio.app.xeniamobi.model.api.client;

import com.talvolio.app.xeniamobi.model.api.resource.ExtendSubscriptionResponse;
import com.talvolio.app.xeniamobi.model.api.resource.RazorOrderResponse;
import com.talvolio.app.xeniamobi.model.api.resource.SubscriptionPackageResponse;
import com.talvolio.app.xeniamobi.model.api.resource.SubscriptionRequest;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface SubscriptionClient {

    /**
     * The type=DEVICE query is fixed in the path, so this call only ever asks for device packages.
     */
    @GET("api/Subscriptions?type=DEVICE")
    Call<SubscriptionPackageResponse> getSubscriptionPackages(@HeaderMap Map<String, String> headers);

    /**
     * All order inputs are query parameters; amount is a boxed Double, and Retrofit leaves out a
     * query parameter whose value is null.
     */
    @POST("api/RazorPay/CreateOrder")
    Call<RazorOrderResponse> createRazorPayOrder(@HeaderMap Map<String, String> headers,
                                                 @Query("orderId") String orderId,
                                                 @Query("amount") Double amount,
                                                 @Query("currency") String currency);

    @POST("api/Subscriptions/ExtendDevice")
    Call<ExtendSubscriptionResponse> extendValidityOfDevice(@HeaderMap Map<String, String> headers,
                                                            @Body SubscriptionRequest subscriptionRequest);
}
