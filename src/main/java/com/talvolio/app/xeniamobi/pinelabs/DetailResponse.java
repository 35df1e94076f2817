/*
 * Gson maps the terminal reply's "Header" and "Response" JSON objects onto these fields, and
 * Lombok generates the getters. Callers check the outcome with Response.isSuccess.
 */
package com.talvolio.app.xeniamobi.pinelabs;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;

/**
 * The card terminal app's answer. Response code 0 means the transaction was approved.
 */
@Getter
public class DetailResponse {
    @SerializedName("Header")
    private HeaderRequest.Header header;
    @SerializedName("Response")
    private Response response;

    @Getter
    public static class Response {
        @SerializedName("ResponseCode")
        private Integer responseCode;
        @SerializedName("ResponseMsg")
        private String responseMsg;

        public boolean isSuccess() {
            // A missing response code counts as a failure instead of throwing on unboxing.
            return responseCode != null && responseCode == 0;
        }
    }
}
