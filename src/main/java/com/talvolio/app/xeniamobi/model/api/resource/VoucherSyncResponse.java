/*
 * Holds one reply to a voucher sync: an ErrorResource under the key ErrorResource and a list of
 * VoucherResource under Xenia_Vouchers. Either key may be absent from the JSON, which leaves that
 * field null, so callers should check both before use.
 */
package com.talvolio.app.xeniamobi.model.api.resource;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class VoucherSyncResponse implements Serializable {

    @Expose
    @SerializedName("ErrorResource")
    private ErrorResource errorResource;
    @Expose
    @SerializedName("Xenia_Vouchers")
    private List<VoucherResource> voucherResources;

    public ErrorResource getErrorResource() {
        return errorResource;
    }

    public void setErrorResource(ErrorResource errorResource) {
        this.errorResource = errorResource;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this response.
     */
    public List<VoucherResource> getVoucherResources() {
        return voucherResources;
    }

    public void setVoucherResources(List<VoucherResource> voucherResources) {
        this.voucherResources = voucherResources;
    }

    @Override
    public String toString() {
        // List.toString calls VoucherResource.toString on each element, so the output nests every
        // voucher's full field dump.
        return "VoucherSyncResponse{" +
                "errorResource=" + errorResource +
                ", voucherResources=" + voucherResources +
                '}';
    }
}
