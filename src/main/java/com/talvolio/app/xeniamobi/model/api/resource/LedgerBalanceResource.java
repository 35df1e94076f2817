/*
 * Holds one ledger's balance as sent by the API: a ledger identifier and an amount, mapped to the
 * Ledger_Uid and Ledger_Balance JSON keys.
 */
package com.talvolio.app.xeniamobi.model.api.resource;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LedgerBalanceResource implements Serializable {

    @Expose
    @SerializedName("Ledger_Uid")
    private String ledgerUid;

    /**
     * A Double wrapper, so a missing Ledger_Balance key leaves null, not 0.0, and code that
     * unboxes it must check for null first.
     */
    @Expose
    @SerializedName("Ledger_Balance")
    private Double ledgerBalance;

    public String getLedgerUid() {
        return ledgerUid;
    }

    public void setLedgerUid(String ledgerUid) {
        this.ledgerUid = ledgerUid;
    }

    public Double getLedgerBalance() {
        return ledgerBalance;
    }

    public void setLedgerBalance(Double ledgerBalance) {
        this.ledgerBalance = ledgerBalance;
    }

    @Override
    public String toString() {
        return "LedgerBalanceResource{" +
                "ledgerUid='" + ledgerUid + '\'' +
                ", ledgerBalance=" + ledgerBalance +
                '}';
    }
}
