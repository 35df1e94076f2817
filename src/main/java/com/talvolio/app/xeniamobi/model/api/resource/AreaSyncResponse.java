/*
 * Wraps the area sync reply: an error block under ErrorResource and the area records under
 * Xenia_Areas, both filled by Gson. Either field is null when its key is absent.
 */
package com.talvolio.app.xeniamobi.model.api.resource;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AreaSyncResponse implements Serializable {
    @SerializedName("ErrorResource")
    @Expose
    private ErrorResource errorResource;
    /**
     * Gson builds this list from the JSON array; an empty array gives an empty list and a missing
     * key gives null.
     */
    @SerializedName("Xenia_Areas")
    @Expose
    private List<AreaResource> areaResources;

    public ErrorResource getErrorResource() {
        return errorResource;
    }

    public void setErrorResource(ErrorResource errorResource) {
        this.errorResource = errorResource;
    }

    public List<AreaResource> getAreaResources() {
        return areaResources;
    }

    public void setAreaResources(List<AreaResource> areaResources) {
        this.areaResources = areaResources;
    }

    /**
     * Prints each area through AreaResource.toString, inline.
     */
    @Override
    public String toString() {
        return "AreaSyncResponse{" +
                "errorResource=" + errorResource +
                ", areaResources=" + areaResources +
                '}';
    }
}
