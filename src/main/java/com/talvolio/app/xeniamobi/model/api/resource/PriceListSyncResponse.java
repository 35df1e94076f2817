/*
 * Holds the body of a price-list sync reply as Gson maps it: an error part and a list of price
 * lists, each read from the JSON key named in its annotation. Callers read both through the
 * getters, and either may be null when its key is absent from the JSON.
 */
package com.talvolio.app.xeniamobi.model.api.resource;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PriceListSyncResponse implements Serializable {

    @SerializedName("ErrorResource")
    @Expose
    private ErrorResource errorResource;

    @SerializedName("Xenia_PriceLists")
    @Expose
    private List<PriceListResource> priceListResources;

    public ErrorResource getErrorResource() {
        return errorResource;
    }

    public void setErrorResource(ErrorResource errorResource) {
        this.errorResource = errorResource;
    }

    public List<PriceListResource> getPriceListResources() {
        return priceListResources;
    }

    public void setPriceListResources(List<PriceListResource> priceListResources) {
        this.priceListResources = priceListResources;
    }

    /**
     * Builds a log string from the toString output of the error part and of the list.
     */
    @Override
    public String toString() {
        return "PriceListSyncResponse{" +
                "errorResource=" + errorResource +
                ", priceListResources=" + priceListResources +
                '}';
    }
}
