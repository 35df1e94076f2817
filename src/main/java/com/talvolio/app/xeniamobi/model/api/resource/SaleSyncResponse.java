/*
 * Holds a sale sync reply parsed by Gson: an ErrorResource and a list of SaleResource records
 * under fixed JSON keys. Nothing is checked or defaulted, so a missing key leaves its field null
 * and an empty JSON array gives an empty list. toString prints both fields through their own
 * toString methods.
 */
package com.talvolio.app.xeniamobi.model.api.resource;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SaleSyncResponse implements Serializable {

    @SerializedName("ErrorResource")
    @Expose
    private ErrorResource errorResource;

    @SerializedName("Xenia_Sales")
    @Expose
    private List<SaleResource> saleResources;

    public ErrorResource getErrorResource() {
        return errorResource;
    }

    public void setErrorResource(ErrorResource errorResource) {
        this.errorResource = errorResource;
    }

    public List<SaleResource> getSaleResources() {
        return saleResources;
    }

    public void setSaleResources(List<SaleResource> saleResources) {
        this.saleResources = saleResources;
    }

    @Override
    public String toString() {
        return "SaleSyncResponse{" +
                "errorResource=" + errorResource +
                ", saleResources=" + saleResources +
                '}';
    }
}
