/*
 * Holds the server's reply to a sale-order sync: an ErrorResource under ErrorResource and a list
 * of SaleOrderResource under Xenia_SaleOrders. Gson fills both from JSON, and either stays null
 * when its key is missing.
 */
package com.talvolio.app.xeniamobi.model.api.resource;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SaleOrderSyncResponse implements Serializable {

    @SerializedName("ErrorResource")
    @Expose
    private ErrorResource errorResource;
    /**
     * Each element is deserialized through SaleOrderResource's no-arg constructor, so its nested
     * line items arrive as SaleOrderLineItemResource objects.
     */
    @SerializedName("Xenia_SaleOrders")
    @Expose
    private List<SaleOrderResource> saleOrderResources;

    public ErrorResource getErrorResource() {
        return errorResource;
    }

    public void setErrorResource(ErrorResource errorResource) {
        this.errorResource = errorResource;
    }

    public List<SaleOrderResource> getSaleOrderResources() {
        return saleOrderResources;
    }

    public void setSaleOrderResources(List<SaleOrderResource> saleOrderResources) {
        this.saleOrderResources = saleOrderResources;
    }

    /**
     * The order list prints its elements through SaleOrderResource.toString, so the output
     * includes every header field of each order.
     */
    @Override
    public String toString() {
        return "SaleOrderSyncResponse{" +
                "errorResource=" + errorResource +
                ", saleOrderResources=" + saleOrderResources +
                '}';
    }
}
