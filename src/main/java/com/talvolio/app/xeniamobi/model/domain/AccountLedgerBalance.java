/*
 * Keeps a running balance for one ledger as a Sugar ORM record, changed in place by credit and
 * debit.
 */
package com.talvolio.app.xeniamobi.model.domain;

import com.orm.SugarRecord;

import java.io.Serializable;

import lombok.Setter;
import lombok.ToString;

/**
 * Account Ledger Balance.
 *
 */
@Setter
@ToString
public class AccountLedgerBalance extends SugarRecord implements Serializable {
    private String ledgerUid;
    private Double ledgerBalance = 0.0;

    public String getLedgerUid() {
        return ledgerUid;
    }

    /**
     * Get ledger balance.
     *
     * @return double
     */
    public Double getLedgerBalance() {
        return ledgerBalance;
    }

    /**
     * Adds the amount in place: from 100.0, credit(25.0) gives 125.0 and a later debit(40.0) gives
     * 85.0. A null amount, or a balance set to null, throws on unboxing.
     */
    public void credit(Double bal) {
        ledgerBalance = ledgerBalance + bal;
    }

    public void debit(Double bal) {
        ledgerBalance = ledgerBalance - bal;
    }
}
