/*
 * Holds a stock reply parsed by Gson: an ErrorResource and the list of StockResource entries under
 * their JSON keys. Neither field is checked or defaulted, so callers get null for any missing key
 * and must guard both before iterating the list or reading the error.
 */
package com.talvolio.app.xeniamobi.model.api.resource;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class StockResponse implements Serializable {

    @SerializedName("ErrorResource")
    @Expose
    private ErrorResource errorResource;

    @SerializedName("StockResources")
    @Expose
    private List<StockResource> stockResources;

    public ErrorResource getErrorResource() {
        return errorResource;
    }

    public void setErrorResource(ErrorResource errorResource) {
        this.errorResource = errorResource;
    }

    public List<StockResource> getStockResources() {
        return stockResources;
    }

    public void setStockResources(List<StockResource> stockResources) {
        this.stockResources = stockResources;
    }

    @Override
    public String toString() {
        return "StockResponse{" +
                "errorResource=" + errorResource +
                ", stockResources=" + stockResources +
                '}';
    }
}
