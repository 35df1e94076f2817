/*
 * Maps a server reply that carries an error block under "ErrorResource" and a list of
 * modifier-item records under "Data". Gson fills both fields, and callers read them through the
 * getters.
 */
package com.talvolio.app.xeniamobi.model.api.resource;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ModifierItemResponse implements Serializable {

    @SerializedName("ErrorResource")
    @Expose
    private ErrorResource errorResource;

    @SerializedName("Data")
    @Expose
    private List<ModifierItemResource> modifierItemResources;

    public ErrorResource getErrorResource() {
        return errorResource;
    }

    public void setErrorResource(ErrorResource errorResource) {
        this.errorResource = errorResource;
    }

    public List<ModifierItemResource> getModifierItemResources() {
        return modifierItemResources;
    }

    /**
     * Sets the same list that getModifierItemResources returns, despite the differing name.
     */
    public void setModifierResources(List<ModifierItemResource> modifierItemResources) {
        this.modifierItemResources = modifierItemResources;
    }

    @Override
    public String toString() {
        return "ModifierItemResponse{" +
                "errorResource=" + errorResource +
                ", modifierItemResources=" + modifierItemResources +
                '}';
    }
}
