/*
 * Wraps the reply that carries account groups: an error block under the ErrorResource key and the
 * group records under Xenia_AccountGroups, both filled by Gson. Either field is null when its key
 * is absent from the JSON.
 */
package com.talvolio.app.xeniamobi.model.api.resource;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AccountGroupResponse implements Serializable {
    @SerializedName("ErrorResource")
    @Expose
    private ErrorResource errorResource;
    /**
     * Gson builds this list from a JSON array, so an empty array gives an empty list while a
     * missing key leaves the field null.
     */
    @SerializedName("Xenia_AccountGroups")
    @Expose
    private List<AccountGroupResource> accountGroupResources;

    public ErrorResource getErrorResource() {
        return errorResource;
    }

    public void setErrorResource(ErrorResource errorResource) {
        this.errorResource = errorResource;
    }

    public List<AccountGroupResource> getAccountGroupResources() {
        return accountGroupResources;
    }

    public void setAccountGroupResources(List<AccountGroupResource> accountGroupResources) {
        this.accountGroupResources = accountGroupResources;
    }

    /**
     * Prints each group through its own toString, so the whole list appears inline.
     */
    @Override
    public String toString() {
        return "AccountGroupResponse{" +
                "errorResource=" + errorResource +
                ", accountGroupResources=" + accountGroupResources +
                '}';
    }
}
