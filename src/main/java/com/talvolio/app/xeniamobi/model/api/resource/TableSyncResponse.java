/*
 * Holds the server's reply to a table sync: Gson sets errorResource from the ErrorResource key and
 * the list of TableResources from the Data key. The list stays null, not empty, when the key is
 * absent, so a null check is needed before iterating.
 */
package com.talvolio.app.xeniamobi.model.api.resource;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TableSyncResponse implements Serializable {
    @Expose
    @SerializedName("ErrorResource")
    private ErrorResource errorResource;
    @Expose
    @SerializedName("Data")
    private List<TableResources> tableResources;

    public ErrorResource getErrorResource() {
        return errorResource;
    }

    public void setErrorResource(ErrorResource errorResource) {
        this.errorResource = errorResource;
    }

    public List<TableResources> getTableResources() {
        return tableResources;
    }

    public void setTableResources(List<TableResources> tableResources) {
        this.tableResources = tableResources;
    }

    @Override
    public String toString() {
        return "TableSyncResponse{" +
                "errorResource=" + errorResource +
                ", tableResources=" + tableResources +
                '}';
    }
}
