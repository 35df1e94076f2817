/*
 * Gson maps the ErrorResource and Xenia_Products keys of a JSON body onto an error object and a
 * list of products. A key missing from the JSON leaves its field null, so callers check both
 * fields before use.
 */
package com.talvolio.app.xeniamobi.model.api.resource;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ProductSyncResponse implements Serializable {

    @SerializedName("ErrorResource")
    @Expose
    private ErrorResource errorResource;

    /**
     * The getter hands back this same list object rather than a copy, so changes a caller makes to
     * it show up in this instance as well.
     */
    @SerializedName("Xenia_Products")
    @Expose
    private List<ProductResource> productResources;

    public ErrorResource getErrorResource() {
        return errorResource;
    }

    public void setErrorResource(ErrorResource errorResource) {
        this.errorResource = errorResource;
    }

    public List<ProductResource> getProductResources() {
        return productResources;
    }

    public void setProductResources(List<ProductResource> productResources) {
        this.productResources = productResources;
    }

    @Override
    public String toString() {
        return "ProductSyncResponse{" +
                "errorResource=" + errorResource +
                ", productResources=" + productResources +
                '}';
    }
}
