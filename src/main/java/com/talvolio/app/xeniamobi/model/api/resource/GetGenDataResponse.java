/*
 * Wraps a JSON reply that pairs an error block under "ErrorResource" with a list of
 * GenDataResource entries under "Xenia_Gens". A missing list key leaves the field null rather than
 * empty, and the getter returns the stored list itself, not a copy.
 */
package com.talvolio.app.xeniamobi.model.api.resource;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GetGenDataResponse implements Serializable {

    @SerializedName("ErrorResource")
    @Expose
    private ErrorResource errorResource;

    /**
     * An empty JSON array decodes to an empty list, which is distinct from the null left by an
     * absent key.
     */
    @SerializedName("Xenia_Gens")
    @Expose
    private List<GenDataResource> genDataResources;

    public ErrorResource getErrorResource() {
        return errorResource;
    }

    public void setErrorResource(ErrorResource errorResource) {
        this.errorResource = errorResource;
    }

    public List<GenDataResource> getGenDataResources() {
        return genDataResources;
    }

    public void setGenDataResources(List<GenDataResource> genDataResources) {
        this.genDataResources = genDataResources;
    }

    @Override
    public String toString() {
        return "GetGenDataResponse{" +
                "errorResource=" + errorResource +
                ", genDataResources=" + genDataResources +
                '}';
    }
}
