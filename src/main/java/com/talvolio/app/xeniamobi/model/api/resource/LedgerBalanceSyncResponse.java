/*
 * Wraps a sync reply of ledger balances for Gson. The list sits under the LedgerBalanceResources
 * key and an ErrorResource alongside it, and either one is null when its key is absent.
 */
package com.talvolio.app.xeniamobi.model.api.resource;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class LedgerBalanceSyncResponse implements Serializable {

    /**
     * No ordering or uniqueness by ledger id is enforced. Duplicate entries in the JSON are kept
     * as separate elements, in the order given.
     */
    @Expose
    @SerializedName("LedgerBalanceResources")
    private List<LedgerBalanceResource> ledgerBalanceResources;

    /**
     * Callers should look at this and the list separately, since nothing here ties the two
     * together.
     */
    @Expose
    @SerializedName("ErrorResource")
    private ErrorResource errorResource;

    public ErrorResource getErrorResource() {
        return errorResource;
    }

    public void setErrorResource(ErrorResource errorResource) {
        this.errorResource = errorResource;
    }

    public List<LedgerBalanceResource> getLedgerBalanceResources() {
        return ledgerBalanceResources;
    }

    public void setLedgerBalanceResources(List<LedgerBalanceResource> ledgerBalanceResources) {
        this.ledgerBalanceResources = ledgerBalanceResources;
    }

    @Override
    public String toString() {
        return "LedgerBalanceSyncResponse{" +
                "errorResource=" + errorResource +
                ", ledgerBalanceResources=" + ledgerBalanceResources +
                '}';
    }
}
