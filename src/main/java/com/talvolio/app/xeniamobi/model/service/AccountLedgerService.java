/*
 * Stores and queries account ledgers, and keeps each one paired with an AccountLedgerBalance row
 * keyed by the ledger's aclUid. A local save marks the ledger unsynced and creates a zero balance
 * row when none exists. Server saves mark ledgers synced and apply a newer-wins timestamp rule,
 * without touching balances. The customer and supplier lookups copy each ledger's stored balance
 * onto the object through setBalance. The SQL lookups choose ledgers by the name of their account
 * group and keep only active ones.
 */
package com.talvolio.app.xeniamobi.model.service;

import com.orm.query.Condition;
import com.orm.query.Select;
import com.talvolio.app.xeniamobi.model.domain.AccountLedger;
import com.talvolio.app.xeniamobi.model.domain.AccountLedgerBalance;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AccountLedgerService implements IEntityService<AccountLedger> {

    @Override
    public Long save(AccountLedger entry) {
        if (entry == null) {
            return -1L;
        } else {
            // Reusing the stored id turns this save into an update of the row with the same uid,
            // not a new insert.
            AccountLedger acc = findByUid(entry.getAclUid());
            if (acc != null) {
                entry.setId(acc.getId());
            }
            entry.setSynced(false);
            // A negative id from save is treated as failure, and then no balance row is created.
            long result =  entry.save();
            if (result < 0) {
                return -1L;
            } else {
                // Only a missing balance row is created, starting at 0.0. An existing balance is
                // left as it is, so saving an edited ledger again never resets it.
                AccountLedgerBalance akcLedgerBal = Select.from(AccountLedgerBalance.class)
                        .where(Condition.prop("ledger_Uid").eq(entry.getAclUid()))
                        .first();
                if (akcLedgerBal == null) {
                    AccountLedgerBalance ledgerBalance = new AccountLedgerBalance();
                    ledgerBalance.setLedgerUid(entry.getAclUid());
                    ledgerBalance.setLedgerBalance(0.0);
                    long ledgerBal = ledgerBalance.save();
                    // If the balance insert fails, -1 is returned even though the ledger row was
                    // already saved and stays in the database.
                    if (ledgerBal <= 0) {
                        return -1L;
                    }
                }
                // The value returned is the ledger's id, not the balance row's id.
                return result;
            }
        }
    }

    /**
     * Unlike save, this path never creates a balance row. The server copy replaces the device row
     * only when its modified time is equal or later, or when either time cannot be parsed;
     * otherwise the device row's id is returned.
     */
    public Long saveFromServer(AccountLedger entry) {
        if (entry == null) {
            return -1L;
        } else {
            AccountLedger acc = findByUid(entry.getAclUid());
            if (acc == null) {
                entry.setSynced(true);
                return entry.save();
            } else {
                Date fromServerDate = GeneralMethods.getDateFromSpecifiedFormatString(entry.getAclModifiedOn(), "yyyy-MM-dd'T'HH:mm:ss");
                Date fromDeviceDate = GeneralMethods.getDateFromSpecifiedFormatString(acc.getAclModifiedOn(), "yyyy-MM-dd'T'HH:mm:ss");
                if (fromServerDate == null || fromDeviceDate == null || fromServerDate.equals(fromDeviceDate) || fromServerDate.after(fromDeviceDate)) {
                    entry.setId(acc.getId());
                    entry.setSynced(true);
                    return entry.save();
                }
                return acc.getId();
            }
        }
    }

    /**
     * Uses the same per-entry rule as saveFromServer, but accepted entries are batched into one
     * saveInTx call. Rejected entries are dropped without notice, and no balance rows are created
     * for newly arrived ledgers.
     */
    public Long saveAllFromServer(List<AccountLedger> entries) {
        if (entries == null || entries.isEmpty()) {
            return -1L;
        } else {
            List<AccountLedger> list = new ArrayList<>();
            for (AccountLedger entry : entries) {
                AccountLedger acc = findByUid(entry.getAclUid());
                if (acc == null) {
                    entry.setSynced(true);
                    list.add(entry);
                } else {
                    Date fromServerDate = GeneralMethods.getDateFromSpecifiedFormatString(entry.getAclModifiedOn(), "yyyy-MM-dd'T'HH:mm:ss");
                    Date fromDeviceDate = GeneralMethods.getDateFromSpecifiedFormatString(acc.getAclModifiedOn(), "yyyy-MM-dd'T'HH:mm:ss");
                    if (fromServerDate == null || fromDeviceDate == null || fromServerDate.equals(fromDeviceDate) || fromServerDate.after(fromDeviceDate)) {
                        entry.setId(acc.getId());
                        entry.setSynced(true);
                        list.add(entry);
                    }
                }
            }
            // Returns 1 as a status once the batch succeeds, or -1 if it throws. The number of
            // entries kept is not reported.
            try {
                AccountLedger.saveInTx(list);
            } catch (Exception e) {
                return -1L;
            }
            return 1L;
        }
    }

    @Override
    public AccountLedger findById(Long id) {
        return AccountLedger.findById(AccountLedger.class, id);
    }

    @Override
    public List<AccountLedger> findByQuery(String where, String[] orWhereArgs, String groupBy, String orderBy, String limit) {
        return AccountLedger.find(AccountLedger.class, where, orWhereArgs, groupBy, orderBy, limit);
    }

    @Override
    public boolean delete(Long id) {
        AccountLedger entry = findById(id);
        if (entry == null) {
            return false;
        } else {
            return entry.delete();
        }
    }

    @Override
    public boolean delete(AccountLedger entry) {
        return entry.delete();
    }

    /**
     * Returns the first row with that uid, or null when there is none.
     */
    public AccountLedger findByUid(String uid) {
        String where = "acl_Uid = ?";
        List<AccountLedger> list = AccountLedger.find(AccountLedger.class, where, String.valueOf(uid));
        if (list != null && list.size() > 0) {
            return list.get(0);
        } else {
            return null;
        }
    }

    /**
     * Finds the ledger by uid the same way findByUid does, then copies the first matching balance
     * onto it through setBalance. The balance is set only on the returned object, since this
     * method never calls save. When no balance row exists, the ledger's balance field keeps
     * whatever it already held.
     */
    public AccountLedger findPartyWithBalance(String uid) {
        String where = "acl_Uid = ?";
        List<AccountLedger> list = AccountLedger.find(AccountLedger.class, where, String.valueOf(uid));
        AccountLedger entry = null;
        if (list != null && list.size() > 0) {
            entry = list.get(0);
        }
        if (entry != null) {
            List<AccountLedgerBalance> listBalance = AccountLedgerBalance.find(AccountLedgerBalance.class, "ledger_Uid = ?", entry.getAclUid());
            if (listBalance != null) {
                if (!listBalance.isEmpty()) {
                    entry.setBalance(listBalance.get(0).getLedgerBalance());
                }
            }
        }
        return entry;
    }

    public List<AccountLedger> findAll() {
        return AccountLedger.find(AccountLedger.class, "1>0");
    }

    public List<AccountLedger> findAllForSync() {
        // Pending rows are those whose synced column is NULL or 0.
        String where = "synced IS NULL OR synced = ?";
        List<AccountLedger> list = AccountLedger.find(AccountLedger.class, where, String.valueOf(0));
        return list == null ? new ArrayList<>() : list;
    }

    public List<AccountLedger> findCustomersAndSuppliers() {
        // Selects active ledgers (acl_Active = 1) whose acl_Group_Uid points to an Account_Group
        // row named CUSTOMER or SUPPLIER. The names must match acg_Name exactly as written.
        List<AccountLedger> list = AccountLedger.findWithQuery(AccountLedger.class, "Select * from Account_Ledger where acl_Group_Uid IN (select acg_Uid from Account_Group where acg_Name IN ('CUSTOMER','SUPPLIER')) AND acl_Active = 1");
        if (list != null) {
            if (!list.isEmpty()) {
                // Runs one balance query per ledger. A ledger with no balance row keeps its
                // balance field unchanged.
                for (AccountLedger acl : list) {
                    List<AccountLedgerBalance> listBalance = AccountLedgerBalance.find(AccountLedgerBalance.class, "ledger_Uid = ?", acl.getAclUid());
                    if (listBalance != null) {
                        if (!listBalance.isEmpty()) {
                            acl.setBalance(listBalance.get(0).getLedgerBalance());
                        }
                    }
                }
            }
        }
        // Returns an empty list instead of null when the query gives nothing back.
        return list == null ? new ArrayList<AccountLedger>() : list;
    }

    public List<AccountLedger> findCustomers() {
        // Works like findCustomersAndSuppliers but limited to the CUSTOMER group, with balances
        // attached the same way.
        List<AccountLedger> list = AccountLedger.findWithQuery(AccountLedger.class, "Select * from Account_Ledger where acl_Group_Uid IN (select acg_Uid from Account_Group where acg_Name IN ('CUSTOMER')) AND acl_Active = 1");
        if (list != null) {
            if (!list.isEmpty()) {
                for (AccountLedger acl : list) {
                    List<AccountLedgerBalance> listBalance = AccountLedgerBalance.find(AccountLedgerBalance.class, "ledger_Uid = ?", acl.getAclUid());
                    if (listBalance != null) {
                        if (!listBalance.isEmpty()) {
                            acl.setBalance(listBalance.get(0).getLedgerBalance());
                        }
                    }
                }
            }
        }
        return list == null ? new ArrayList<AccountLedger>() : list;
    }

    public List<AccountLedger> findCashAndBank() {
        // Unlike the party lookups, no balances are attached to these ledgers.
        List<AccountLedger> list = AccountLedger.findWithQuery(AccountLedger.class, "Select * from Account_Ledger where acl_Group_Uid IN (select acg_Uid from Account_Group where acg_Name IN ('CASH','BANK')) AND acl_Active = 1");
        return list == null ? new ArrayList<AccountLedger>() : list;
    }

    public String findCashLedgerUid() {
        // When several active ledgers sit in the CASH group, the first row the query returns is
        // used. Null is returned when there are none.
        List<AccountLedger> list = AccountLedger.findWithQuery(AccountLedger.class, "Select * from Account_Ledger where acl_Group_Uid IN (select acg_Uid from Account_Group where acg_Name IN ('CASH')) AND acl_Active = 1");
        if (list != null) {
            if (!list.isEmpty()) {
               return list.get(0).getAclUid();
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    public String findSalesAccountUid() {
        // Matches the group name 'Sales' as written and returns the uid of the first active ledger
        // in that group, or null.
        List<AccountLedger> list = AccountLedger.findWithQuery(AccountLedger.class, "Select * from Account_Ledger where acl_Group_Uid IN (select acg_Uid from Account_Group where acg_Name IN ('Sales')) AND acl_Active = 1");
        if (list != null) {
            if (!list.isEmpty()) {
                return list.get(0).getAclUid();
            } else {
                return null;
            }
        } else {
            return null;
        }
    }
}
