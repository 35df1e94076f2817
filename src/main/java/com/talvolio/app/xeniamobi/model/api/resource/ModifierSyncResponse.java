/*
 * Holds a modifier sync reply: Gson puts the error block from "ErrorResource" and the modifier
 * list from "Data" into the two fields, which callers read through the getters.
 */
package com.talvolio.app.xeniamobi.model.api.resource;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ModifierSyncResponse implements Serializable {

    @SerializedName("ErrorResource")
    @Expose
    private ErrorResource errorResource;

    /**
     * Stays null if the reply lacks "Data", so check it before looping.
     */
    @SerializedName("Data")
    @Expose
    private List<ModifierResources> modifierResources;

    public ErrorResource getErrorResource() {
        return errorResource;
    }

    public void setErrorResource(ErrorResource errorResource) {
        this.errorResource = errorResource;
    }

    public List<ModifierResources> getModifierResources() {
        return modifierResources;
    }

    public void setModifierResources(List<ModifierResources> modifierResources) {
        this.modifierResources = modifierResources;
    }

    @Override
    public String toString() {
        return "ModifierSyncResponse{" +
                "errorResource=" + errorResource +
                ", modifierResources=" + modifierResources +
                '}';
    }
}
