/*
 * Wraps a sale-return sync reply as Gson reads it: an ErrorResource next to a list of
 * SaleReturnResource records, each under a fixed JSON key. Either field stays null when its key is
 * missing from the reply, so callers check both before use. The getters hand back the stored
 * objects themselves, not copies.
 */
package com.talvolio.app.xeniamobi.model.api.resource;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SaleReturnSyncResponse implements Serializable {

    @SerializedName("ErrorResource")
    @Expose
    private ErrorResource errorResource;

    @SerializedName("Xenia_SaleReturns")
    @Expose
    private List<SaleReturnResource> saleReturnResources;

    public ErrorResource getErrorResource() {
        return errorResource;
    }

    public void setErrorResource(ErrorResource errorResource) {
        this.errorResource = errorResource;
    }

    public List<SaleReturnResource> getSaleReturnResources() {
        return saleReturnResources;
    }

    public void setSaleReturnResources(List<SaleReturnResource> saleReturnResources) {
        this.saleReturnResources = saleReturnResources;
    }

    @Override
    public String toString() {
        return "SaleReturnSyncResponse{" +
                "errorResource=" + errorResource +
                ", saleReturnResources=" + saleReturnResources +
                '}';
    }
}
