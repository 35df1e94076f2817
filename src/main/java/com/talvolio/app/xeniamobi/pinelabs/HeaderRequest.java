/*
 * Envelope that Gson turns into the JSON request for the card terminal app: Header carries the
 * method id and version, and Detail carries the method's payload of type T.
 */
package com.talvolio.app.xeniamobi.pinelabs;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.Setter;

/**
 * A request to the card terminal app: a header naming the method, and the method's detail.
 */
@Getter
@Setter
public class HeaderRequest<T> {
    public static final String METHOD_DO_TRANSACTION = "1001";

    @SerializedName("Header")
    private Header header;
    @SerializedName("Detail")
    private T detail;

    /**
     * Only the method id is set here. ServiceImplementation.callMyAppService fills ApplicationId
     * with the package name when it is still null, and UserId stays null unless a caller sets it.
     */
    public HeaderRequest(String methodId, T detail) {
        this.header = new Header();
        this.header.setMethodId(methodId);
        this.detail = detail;
    }

    @Getter
    @Setter
    public static class Header {
        @SerializedName("ApplicationId")
        private String applicationId;
        @SerializedName("UserId")
        private String userId;
        @SerializedName("MethodId")
        private String methodId;
        /**
         * Every request sends version "1.0" unless a caller overrides it.
         */
        @SerializedName("VersionNo")
        private String versionNo = "1.0";
    }
}
