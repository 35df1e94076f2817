/*
 * Wraps the category sync reply: an error block under ErrorResource and the category records under
 * Xenia_Categories, both filled by Gson. Either field is null when its key is missing from the
 * JSON.
 */
package com.talvolio.app.xeniamobi.model.api.resource;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CategorySyncResponse implements Serializable {
    @SerializedName("ErrorResource")
    @Expose
    private ErrorResource errorResource;
    /**
     * Gson builds this list from the JSON array, so an empty array gives an empty list and an
     * absent key leaves null.
     */
    @SerializedName("Xenia_Categories")
    @Expose
    private List<CategoryResource> categoryResources;

    public ErrorResource getErrorResource() {
        return errorResource;
    }

    public void setErrorResource(ErrorResource errorResource) {
        this.errorResource = errorResource;
    }

    public List<CategoryResource> getCategoryResources() {
        return categoryResources;
    }

    public void setCategoryResources(List<CategoryResource> categoryResources) {
        this.categoryResources = categoryResources;
    }

    /**
     * Prints each category through CategoryResource.toString, inline.
     */
    @Override
    public String toString() {
        return "CategorySyncResponse{" +
                "errorResource=" + errorResource +
                ", categoryResources=" + categoryResources +
                '}';
    }
}
