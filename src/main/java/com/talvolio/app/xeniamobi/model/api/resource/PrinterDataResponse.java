/*
 * Holds a printer-list reply as Gson maps it: an error part plus the printer records under the
 * JSON key "Data". A key missing from the JSON leaves its field null, so callers check both before
 * use.
 */
package com.talvolio.app.xeniamobi.model.api.resource;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PrinterDataResponse implements Serializable {

    @SerializedName("ErrorResource")
    @Expose
    private ErrorResource errorResource;
    @SerializedName("Data")
    @Expose
    private List<PrintersResource> printersResources;

    public ErrorResource getErrorResource() {
        return errorResource;
    }

    public void setErrorResource(ErrorResource errorResource) {
        this.errorResource = errorResource;
    }

    public List<PrintersResource> getPrintersResources() {
        return printersResources;
    }

    public void setPrintersResources(List<PrintersResource> printersResources) {
        this.printersResources = printersResources;
    }

    /**
     * The label printed here is GetPrintersResources, and that is the text to search for in logs.
     */
    @Override
    public String toString() {
        return "GetPrintersResources{" +
                "errorResource=" + errorResource +
                ", printersResources=" + printersResources +
                '}';
    }
}
