/*
 * Wraps the reply that carries account ledgers: an error block under ErrorResource and the ledger
 * records under Xenia_AccountLedgers, both read by Gson. A field stays null when its key is
 * missing from the JSON.
 */
package com.talvolio.app.xeniamobi.model.api.resource;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AccountLedgerResponse implements Serializable {
    @SerializedName("ErrorResource")
    @Expose
    private ErrorResource errorResource;
    /**
     * Gson turns the JSON array into this list; an empty array yields an empty list, while a
     * missing key leaves null.
     */
    @SerializedName("Xenia_AccountLedgers")
    @Expose
    private List<AccountLedgerResource> accountLedgerResources;

    public ErrorResource getErrorResource() {
        return errorResource;
    }

    public void setErrorResource(ErrorResource errorResource) {
        this.errorResource = errorResource;
    }

    public List<AccountLedgerResource> getAccountLedgerResources() {
        return accountLedgerResources;
    }

    public void setAccountLedgerResources(List<AccountLedgerResource> accountLedgerResources) {
        this.accountLedgerResources = accountLedgerResources;
    }

    /**
     * Relies on each ledger's own toString to print the list inline.
     */
    @Override
    public String toString() {
        return "AccountLedgerResponse{" +
                "errorResource=" + errorResource +
                ", accountLedgerResources=" + accountLedgerResources +
                '}';
    }
}
