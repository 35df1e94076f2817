/*
 * Saves and queries vendors and keeps each locally saved vendor mirrored as an account ledger
 * under the SUPPLIER account group. A local save upserts the vendor by uid, flags it unsynced,
 * then builds a ledger with the same uid, name, company, active flag and audit fields and writes
 * it through the AccountLedgerService created in the constructor. Server saves, single or batch,
 * merge by uid, keep the copy whose modified time is equal or newer, flag it synced and write no
 * ledger. Balance lookups read AccountLedgerBalance rows by the vendor uid, which matches because
 * the ledger shares that uid.
 */
package com.talvolio.app.xeniamobi.model.service;

import com.orm.query.Condition;
import com.orm.query.Select;
import com.talvolio.app.xeniamobi.model.domain.AccountGroup;
import com.talvolio.app.xeniamobi.model.domain.AccountLedger;
import com.talvolio.app.xeniamobi.model.domain.AccountLedgerBalance;
import com.talvolio.app.xeniamobi.model.domain.Vendor;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class VendorService implements IEntityService<Vendor> {

    /**
     * Used only by save() to write the vendor's ledger.
     */
    AccountLedgerService accountLedgerService;

    public VendorService() {
        accountLedgerService = new AccountLedgerService();
    }

    @Override
    public Long save(Vendor value) {
        if (value == null) {
            // Failures here are signalled with -1, unlike the null returned by the table and user
            // services.
            return -1L;
        }
        Vendor vendor = findByUid(value.getVenUid());
        if (vendor != null) {
            // Reusing the stored id makes the save update the row for this uid instead of
            // inserting another.
            value.setId(vendor.getId());
        }
        value.setSynced(false);

        long vendorId = value.save();
        // The ledger is built only after the vendor row saved with a positive id; otherwise -1 is
        // returned and no ledger is written.
        if (vendorId > 0L) {
            //Save Vendor as a ledger
            AccountGroup group = Select.from(AccountGroup.class).where(Condition.prop("acg_Name").eq("SUPPLIER")).first();
            // Without a SUPPLIER group the vendor row stays saved but -1 is returned, because the
            // ledger would have no group uid.
            if (group != null) {
                AccountLedger ledger = new AccountLedger();
                // The ledger takes the vendor uid as its own, which is the key
                // findActiveVendorsWithBalance uses to find the balance; the vendor name fills
                // both code and name.
                ledger.setAclUid(value.getVenUid());
                ledger.setAclCode(value.getVenName());
                ledger.setAclName(value.getVenName());
                ledger.setAclCompanyUid(value.getVenCompanyUid());
                ledger.setAclActive(value.getVenActive());
                ledger.setAclGroupUid(group.getAcgUid());
                ledger.setAclCreatedBy(value.getVenCreatedBy());
                ledger.setAclCreatedOn(value.getVenCreatedOn());
                ledger.setAclModifiedBy(value.getVenModifiedBy());
                ledger.setAclModifiedOn(value.getVenModifiedOn());
                ledger.setSynced(true);
                long output = accountLedgerService.save(ledger);
                // A failed ledger save returns -1 even though the vendor row has already been
                // written.
                if (output <= 0L) {
                    return -1L;
                }
            } else {
                return -1L;
            }
        } else {
            return -1L;
        }
        return vendorId;
    }

    /**
     * Single-record merge: an unknown uid is inserted as synced; for a known uid an equal, later
     * or unparseable received time overwrites the row, otherwise the stored id is returned
     * untouched. Unlike UserService.saveFromServer, an equal time still rewrites the row here.
     */
    public Long saveFromServer(Vendor value) {
        if (value == null) {
            return -1L;
        }
        final Vendor existingVendor = findByUid(value.getVenUid());
        if (existingVendor == null) {
            value.setSynced(true);
            return value.save();
        } else {
            Date receivedDate = GeneralMethods.getDateFromSpecifiedFormatString(
                    value.getVenModifiedOn(), "yyyy-MM-dd'T'HH:mm:ss");

            Date existingVendorDate = GeneralMethods.getDateFromSpecifiedFormatString(
                    existingVendor.getVenModifiedOn(), "yyyy-MM-dd'T'HH:mm:ss");

            if (receivedDate == null || existingVendorDate == null || receivedDate.equals(existingVendorDate) || receivedDate.after(existingVendorDate)) {
                value.setId(existingVendor.getId());
                value.setSynced(true);
                return value.save();
            } else {
                return existingVendor.getId();
            }
        }
    }

    public Long saveAllFromServer(List<Vendor> vendorList) {
        // An empty list is rejected with -1 before any lookup, so saveInTx is never called with
        // nothing to write.
        if (vendorList == null || vendorList.isEmpty()) {
            return -1L;
        }
        List<Vendor> newRecords = new ArrayList<>();

        for (Vendor vendor : vendorList) {
            final Vendor existingVendor = findByUid(vendor.getVenUid());
            if (existingVendor == null) {
                vendor.setSynced(true);
                newRecords.add(vendor);
            } else {
                Date receivedDate = GeneralMethods.getDateFromSpecifiedFormatString(
                        vendor.getVenModifiedOn(), "yyyy-MM-dd'T'HH:mm:ss");

                Date existingVendorDate = GeneralMethods.getDateFromSpecifiedFormatString(
                        existingVendor.getVenModifiedOn(), "yyyy-MM-dd'T'HH:mm:ss");

                // Example: received 09:55 against stored 10:00 fails every check, so that vendor
                // is left out of the batch.
                if (receivedDate == null || existingVendorDate == null || receivedDate.equals(existingVendorDate) || receivedDate.after(existingVendorDate)) {
                    vendor.setId(existingVendor.getId());
                    vendor.setSynced(true);
                    newRecords.add(vendor);
                }
            }
        }

        try {
            // All collected vendors are written in one transaction; any exception becomes -1, and
            // 1 means success.
            Vendor.saveInTx(newRecords);
        } catch (Exception ex) {
            return -1L;
        }
        return 1L;
    }

    @Override
    public Vendor findById(Long id) {
        return Vendor.findById(Vendor.class, id);
    }

    @Override
    public List<Vendor> findByQuery(String whereClause, String[] whereArgs, String groupBy, String orderBy, String limit) {
        return Vendor.find(Vendor.class, whereClause, whereArgs, groupBy, orderBy, limit);
    }

    @Override
    public boolean delete(Long id) {
        Vendor vendor = findById(id);
        if (vendor == null) {
            return false;
        }
        // Unknown ids return false without attempting a delete.
        return vendor.delete();
    }

    @Override
    public boolean delete(Vendor value) {
        return value.delete();
    }

    public Vendor findByUid(String venUid) {
        // String.valueOf turns a null uid into the text "null" rather than passing a null
        // argument.
        List<Vendor> data = Vendor.find(Vendor.class, "ven_Uid = ?", String.valueOf(venUid));
        return data == null || data.size() <= 0 ? null : data.get(0);
    }

    /**
     * Loads active vendors by name and, for each, sets its balance from the first
     * AccountLedgerBalance row whose ledger uid equals the vendor uid; vendors without such a row
     * keep the balance they were loaded with, and each vendor costs one extra query.
     */
    public List<Vendor> findActiveVendorsWithBalance() {
        String whereClause = "ven_Active = ?";
        String[] whereArgs = new String[]{"1"};
        List<Vendor> vendors = Vendor.find(Vendor.class, whereClause, whereArgs, null, "ven_Name ASC", null);
        if (vendors != null && !vendors.isEmpty()) {
            for (Vendor vendor : vendors) {
                List<AccountLedgerBalance> balances = AccountLedgerBalance.find(
                        AccountLedgerBalance.class,
                        "ledger_Uid = ?",
                        vendor.getVenUid());

                if (balances != null && !balances.isEmpty()) {
                    vendor.setBalance(balances.get(0).getLedgerBalance());
                }
            }
        }
        // A null query result is replaced by an empty list so callers can iterate.
        return vendors == null ? new ArrayList<>() : vendors;
    }

    public List<Vendor> findAll() {
        // The condition 1>0 holds for every row, so all vendors are returned, active or not.
        String whereClause = "1>0";
        return Vendor.find(Vendor.class, whereClause);
    }

    public List<Vendor> findActiveVendors() {
        String whereClause = "ven_Active = ?";
        String[] whereArgs = new String[]{"1"};
        List<Vendor> data = Vendor.find(Vendor.class, whereClause, whereArgs, null, "ven_Name ASC", null);
        return data == null ? new ArrayList<>() : data;
    }

    public List<Vendor> findAllForSync() {
        // Vendors count as unsynced when the flag is NULL or 0, which is what save() leaves
        // behind.
        List<Vendor> data = Vendor.find(Vendor.class, "synced IS NULL OR synced = ?", String.valueOf(0));
        return data == null ? new ArrayList<>() : data;
    }
}
