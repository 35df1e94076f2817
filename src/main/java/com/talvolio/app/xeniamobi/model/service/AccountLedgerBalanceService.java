/*
 * Reads and writes per-ledger balance rows, each tied to a ledger by its ledger_Uid column, which
 * holds the ledger's aclUid. Rows are found by that uid directly. In the two
 * findAccountBalanceForLedger methods they are found by first resolving the AccountLedger by uid
 * or code, then reading its balance row with the Sugar ORM Select builder. save and saveAll return
 * null on null input, and nothing in this class sets a synced flag or merges server data.
 */
package com.talvolio.app.xeniamobi.model.service;

import com.orm.query.Condition;
import com.orm.query.Select;
import com.talvolio.app.xeniamobi.model.domain.AccountLedger;
import com.talvolio.app.xeniamobi.model.domain.AccountLedgerBalance;

import java.util.ArrayList;
import java.util.List;

public class AccountLedgerBalanceService implements IEntityService<AccountLedgerBalance> {
    @Override
    public Long save(AccountLedgerBalance entry) {
        if (entry == null) {
            return null;
        } else {
            return entry.save();
        }
    }

    /**
     * Writes the whole list in one saveInTx call. It returns -1 if that throws and 1 otherwise,
     * which is a status rather than an id.
     */
    public Long saveAll(List<AccountLedgerBalance> list) {
        if (list == null) {
            return null;
        } else {
            try {
                AccountLedgerBalance.saveInTx(list);
            } catch (Exception e) {
                return -1L;
            }
            return 1L;
        }
    }

    /**
     * Returns the first balance row whose ledger_Uid equals the given uid, or null when none
     * matches. This is the same lookup findByLedgerUid performs.
     */
    public AccountLedgerBalance postAccount(String akcContraUid) {
        List<AccountLedgerBalance> lst = new ArrayList<>();
        List<AccountLedgerBalance> list1 = AccountLedgerBalance.find(AccountLedgerBalance.class, "ledger_Uid = ?", akcContraUid);
        if (list1 == null || list1.size() == 0) {
            return null;
        }
        else {
            return list1.get(0);
        }
    }

    public AccountLedgerBalance findByLedgerUid(String ledgerUid) {
        List<AccountLedgerBalance> lst = new ArrayList<>();
        List<AccountLedgerBalance> list1 = AccountLedgerBalance.find(AccountLedgerBalance.class, "ledger_Uid = ?", ledgerUid);
        if (list1 == null || list1.size() == 0) {
            return null;
        }
        else {
            return list1.get(0);
        }
    }

    @Override
    public AccountLedgerBalance findById(Long id) {
        return AccountLedgerBalance.findById(AccountLedgerBalance.class, id);
    }

    @Override
    public List<AccountLedgerBalance> findByQuery(String where, String[] orWhereArgs, String groupBy, String orderBy, String limit) {
        return AccountLedgerBalance.find(AccountLedgerBalance.class, where, orWhereArgs, groupBy, orderBy, limit);
    }

    @Override
    public boolean delete(Long id) {
        AccountLedgerBalance entry = findById(id);
        if (entry == null) {
            return false;
        } else {
            return entry.delete();
        }
    }

    @Override
    public boolean delete(AccountLedgerBalance entry) {
        return entry.delete();
    }

    /**
     * Deletes every balance row, since the where clause "1>0" is true for all rows. Exceptions are
     * printed and swallowed, so the caller cannot tell whether anything was removed.
     */
    public void clearLedgerBalance() {
        try{
            AccountLedgerBalance bal = new AccountLedgerBalance();
            int n= bal.deleteAll(AccountLedgerBalance.class,"1>0");
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Resolving the ledger first means a balance row is returned only while a ledger with that uid
     * exists. Null comes back when either the ledger or its balance row is missing.
     */
    public AccountLedgerBalance findAccountBalanceForLedgerByUid(String ledgerUid) {
        AccountLedger ledger = Select.from(AccountLedger.class)
                .where(Condition.prop("acl_Uid").eq(ledgerUid))
                .first();
        if (ledger == null) {
            return null;
        } else {
            return Select.from(AccountLedgerBalance.class)
                    .where(Condition.prop("ledger_Uid").eq(ledger.getAclUid()))
                    .first();
        }
    }

    /**
     * This is the same two-step lookup as the uid version, but the ledger is found by acl_Code.
     * When several ledgers share a code, first() decides whose balance is read.
     */
    public AccountLedgerBalance findAccountBalanceForLedgerByCode(String ledgerCode) {
        AccountLedger ledger = Select.from(AccountLedger.class)
                .where(Condition.prop("acl_Code").eq(ledgerCode))
                .first();
        if (ledger == null) {
            return null;
        } else {
            return Select.from(AccountLedgerBalance.class)
                    .where(Condition.prop("ledger_Uid").eq(ledger.getAclUid()))
                    .first();
        }
    }
}
