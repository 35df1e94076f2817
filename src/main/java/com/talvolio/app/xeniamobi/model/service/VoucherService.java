/*
 * Stores and queries vouchers through the ORM's static Voucher finders, and keeps ledger balances
 * in step with receipt vouchers. Local saves and deletes mark rows unsynced and apply or reverse a
 * receipt's amount on the balances of its debit and credit ledgers. Server saves mark rows synced,
 * touch no balance, and keep a newer local copy. Rows are matched by voucher UID rather than id,
 * so findByUid decides whether a save inserts or updates. The queries that take a company UID skip
 * soft-deleted rows and fill in ledger names for display.
 */
package com.talvolio.app.xeniamobi.model.service;

import com.orm.query.Condition;
import com.orm.query.Select;
import com.talvolio.app.xeniamobi.model.dictionary.DailySummary;
import com.talvolio.app.xeniamobi.model.domain.AccountLedger;
import com.talvolio.app.xeniamobi.model.domain.AccountLedgerBalance;
import com.talvolio.app.xeniamobi.model.domain.Customer;
import com.talvolio.app.xeniamobi.model.domain.Voucher;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class VoucherService implements IEntityService<Voucher> {
    /**
     * Shared by save and deleteVoucher; each receipt touches two balance rows, one keyed by its
     * debit ledger UID and one by its credit ledger UID.
     */
    AccountLedgerBalanceService accountLedgerBalanceService = new AccountLedgerBalanceService();
    /**
     * Used only by the area-filtered report, to map a voucher's credit ledger UID to a customer
     * record.
     */
    CustomerService customerService = new CustomerService();

    @Override
    public Long save(Voucher source) {
        // A null voucher gives -1, while a failed ORM write below gives null; saveAll treats only
        // null as failure.
        if (source == null) return -1L;

        // An existing row with the same voucher UID is treated as an edit: the stored amount of a
        // receipt is backed out of both ledger balances before the new values are applied, so an
        // edit is never counted twice.
        Voucher voucher = findByUid(source.getVoucherUid());
        if (voucher != null) {
            // Only receipts move balances; vouchers of any other type are stored without touching
            // a balance row. A missing balance row is created here, keyed by the ledger UID.
            if ("Receipt".equals(voucher.getVoucherType())) {
                // Adjust the ledger balances by the amount of the stored voucher before overwriting it
                AccountLedgerBalance drBalance = accountLedgerBalanceService
                        .findByLedgerUid(voucher.getVoucherDrLUID());
                if (drBalance == null) {
                    drBalance = new AccountLedgerBalance();
                    drBalance.setLedgerUid(voucher.getVoucherDrLUID());
                    drBalance.debit(voucher.getVoucherAmount());
                } else {
                    drBalance.debit(voucher.getVoucherAmount());
                }
                accountLedgerBalanceService.save(drBalance);

                AccountLedgerBalance crBalance = accountLedgerBalanceService
                        .findByLedgerUid(voucher.getVoucherCrLUID());
                if (crBalance == null) {
                    crBalance = new AccountLedgerBalance();
                    crBalance.setLedgerUid(voucher.getVoucherCrLUID());
                    crBalance.credit(voucher.getVoucherAmount());
                } else {
                    crBalance.credit(voucher.getVoucherAmount());
                }
                accountLedgerBalanceService.save(crBalance);
            }
            // Reusing the stored id makes the ORM update that row instead of inserting a second
            // row with the same voucher UID.
            source.setId(voucher.getId());
        }
        // Every local save is flagged unsynced so that findAllForSync picks it up for upload.
        source.setSynced(false);
        long val = source.save();
        // The new amount is applied to the balances only after the voucher row is written, so a
        // failed write returns null without applying it.
        if (val < 0) {
            return null;
        }

        // Applies the new amount, crediting the debit ledger and debiting the credit ledger, the
        // mirror of the reversal above. Editing a receipt from 100 to 150 on the same ledgers
        // gives the debit ledger debit(100) then credit(150), and the credit ledger credit(100)
        // then debit(150).
        if (source.getVoucherType().equals("Receipt")) {
            AccountLedgerBalance drBalance = accountLedgerBalanceService
                    .findByLedgerUid(source.getVoucherDrLUID());
            if (drBalance == null) {
                drBalance = new AccountLedgerBalance();
                drBalance.setLedgerUid(source.getVoucherDrLUID());
                drBalance.credit(source.getVoucherAmount());
            } else {
                drBalance.credit(source.getVoucherAmount());
            }
            accountLedgerBalanceService.save(drBalance);

            AccountLedgerBalance crBalance = accountLedgerBalanceService
                    .findByLedgerUid(source.getVoucherCrLUID());
            if (crBalance == null) {
                crBalance = new AccountLedgerBalance();
                crBalance.setLedgerUid(source.getVoucherCrLUID());
                crBalance.debit(source.getVoucherAmount());
            } else {
                crBalance.debit(source.getVoucherAmount());
            }
            accountLedgerBalanceService.save(crBalance);
        }

        return val;
    }

    /**
     * Saves in list order and stops at the first failed save; vouchers saved before it stay saved.
     * Returns 1 on success and -1 for a null list.
     */
    public Long saveAll(List<Voucher> entityList) throws Exception {
        if (entityList == null) return -1L;

        for (Voucher voucher : entityList) {
            if (save(voucher) == null) {
                throw new Exception("Some thing went wrong");
            }
        }
        return 1L;
    }

    /**
     * Stores a voucher received from the server, updating the row with the same UID, with no
     * balance changes.
     */
    public Long saveFromServer(Voucher source) {
        if (source == null) {
            return -1L;
        }

        Voucher voucher = findByUid(source.getVoucherUid());
        if (voucher != null) {
            String newDate = source.getVoucherModifiedOn();
            String oldDate = voucher.getVoucherModifiedOn();
            // Both timestamps are parsed with the same pattern. If either comes back null, the
            // check below is skipped and the server copy overwrites the local row.
            Date server_date = GeneralMethods.getDateFromSpecifiedFormatString(newDate,
                    "yyyy-MM-dd'T'HH:mm:ss");
            Date local_date = GeneralMethods.getDateFromSpecifiedFormatString(oldDate,
                    "yyyy-MM-dd'T'HH:mm:ss");
            // Keep the local copy when it is newer than the server copy
            if (server_date != null && local_date != null && !server_date.equals(local_date) && !server_date.after(local_date)) {
                // The local row is kept only when the server time is strictly earlier. With a
                // server time of 10:00 and a local time of 11:00, the local id is returned
                // unchanged; with equal times, the server copy wins.
                return voucher.getId();
            }
            source.setId(voucher.getId());
        }
        // Server data is marked synced so it is not uploaded again.
        source.setSynced(true);
        return source.save();
    }

    /**
     * Same loop and return values as saveAll, but through saveFromServer.
     */
    public Long saveAllFromServer(List<Voucher> entityList) throws Exception {
        if (entityList == null) {
            return -1L;
        }
        for (Voucher voucher : entityList) {
            if (saveFromServer(voucher) == null) {
                throw new Exception("Some thing went wrong");
            }
        }
        return 1L;
    }

    @Override
    public Voucher findById(Long id) {
        return Voucher.findById(Voucher.class, id);
    }

    @Override
    public List<Voucher> findByQuery(String subQuery, String[] args, String groupBy, String orderBy, String subQueryJ) {
        return Voucher.find(Voucher.class, subQuery, args, groupBy, orderBy, subQueryJ);
    }

    @Override
    public boolean delete(Long id) {
        Voucher voucher = Voucher.findById(Voucher.class, id);
        return voucher.delete();
    }

    @Override
    public boolean delete(Voucher source) {
        return source.delete();
    }

    /**
     * Soft delete: the stored row gets deleted=1, the modifier, a fresh modified time and
     * synced=false, so the deletion is uploaded and the company queries stop returning it.
     */
    public Long deleteVoucher(Voucher source, String modifiedBy) {
        Voucher voucher = findByUid(source.getVoucherUid());
        if (voucher != null) {
            voucher.setDeleted(1);
            voucher.setSynced(false);
            voucher.setVoucherModifiedBy(modifiedBy);
            String date = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss");
            voucher.setVoucherModifiedOn(date);

            // The reversal uses the type, amount and ledger UIDs of the passed voucher, not of the
            // stored row. It applies the same debit and credit directions as the edit reversal in
            // save.
            if (source.getVoucherType().equals("Receipt")) {
                AccountLedgerBalance drBalance = accountLedgerBalanceService
                        .findByLedgerUid(source.getVoucherDrLUID());
                if (drBalance == null) {
                    drBalance = new AccountLedgerBalance();
                    drBalance.setLedgerUid(source.getVoucherDrLUID());
                    drBalance.debit(source.getVoucherAmount());
                } else {
                    drBalance.debit(source.getVoucherAmount());
                }
                accountLedgerBalanceService.save(drBalance);


                AccountLedgerBalance crBalance = accountLedgerBalanceService
                        .findByLedgerUid(source.getVoucherCrLUID());
                if (crBalance == null) {
                    crBalance = new AccountLedgerBalance();
                    crBalance.setLedgerUid(source.getVoucherCrLUID());
                    crBalance.credit(source.getVoucherAmount());
                } else {
                    crBalance.credit(source.getVoucherAmount());
                }
                accountLedgerBalanceService.save(crBalance);
            }

            // Returns the ORM save result, or -1 when no row has the given UID.
            return voucher.save();
        }
        return -1L;
    }

    public Voucher findByUid(String uid) {
        List<Voucher> voucherList = new ArrayList<>();
        // The column names are the ORM's mapped names for the voucher fields.
        voucherList = Voucher.find(Voucher.class, "voucher_Uid = ?", uid);
        if (voucherList == null || voucherList.size() == 0) return null;
        // When several rows share a UID, the first one the ORM returns is used.
        return voucherList.get(0);
    }

    public List<Voucher> findAll() {
        // The always-true clause returns every row, including soft-deleted ones; a null result
        // becomes an empty list.
        List<Voucher> voucherList = Voucher.find(Voucher.class, "1>0");
        if (voucherList == null) {
            voucherList = new ArrayList<>();
        }
        return voucherList;
    }

    public List<Voucher> findAllForSync() {
        // Rows whose synced flag was never set count as unsynced, together with those stored as 0.
        List<Voucher> voucherList = Voucher.find(Voucher.class, "synced IS NULL OR synced = ?",
                String.valueOf(0));
        if (voucherList == null) {
            voucherList = new ArrayList<>();
        }
        return voucherList;
    }

    public List<Voucher> findVoucherList(String companyUid, String voucherType) {
        // Ordered by voucher date, oldest first, with the id breaking ties.
        List<Voucher> voucherList = Voucher.find(Voucher.class,
                "voucher_Company_Uid = ? AND voucher_Type = ? AND deleted = ?",
                new String[]{companyUid, voucherType, String.valueOf(0)}, null,
                "voucher_Date ASC,id ASC", null);
        if (voucherList == null || voucherList.isEmpty()) {
            return new ArrayList<>();
        }
        // Each voucher costs two ledger lookups. A name stays unset when no ledger matches its
        // UID.
        for (Voucher voucher : voucherList) {
            List<AccountLedger> ledgerList = AccountLedger.find(AccountLedger.class, "acl_Uid = ?",
                    voucher.getVoucherDrLUID());
            if (ledgerList != null && !ledgerList.isEmpty()) {
                voucher.setVoucherDrLName(ledgerList.get(0).getAclName());
            }

            ledgerList = AccountLedger.find(AccountLedger.class, "acl_Uid = ?",
                    voucher.getVoucherCrLUID());
            if (ledgerList != null && !ledgerList.isEmpty()) {
                voucher.setVoucherCrLName(ledgerList.get(0).getAclName());
            }
        }
        return voucherList;
    }

    /**
     * Without a ledger UID, the device filter is dropped too, so receipts from every device of the
     * company are returned. The date bounds are compared as stored values, and SQL between
     * includes both ends. Newest receipts come first.
     */
    public List<Voucher> findReceiptBillWiseList(String companyUid, String deviceUid,
                                                 String fDate, String tDate,
                                                 String ligUId) {
        List<Voucher> voucherList;
        if (ligUId == null || ligUId.isEmpty()) {
            voucherList = Voucher.find(Voucher.class,
                    "voucher_Company_Uid = ?  AND voucher_Type = ? AND deleted = ? AND voucher_Date between ? AND ? ",
                    new String[]{companyUid, "Receipt", String.valueOf(0), fDate, tDate}, null,
                    "voucher_Date DESC,id ASC", null);
        } else {
            voucherList = Voucher.find(Voucher.class,
                    "voucher_Company_Uid = ? AND voucher_Device_Uid = ? AND voucher_Type = ? AND deleted = ? AND voucher_Date between ? AND ? AND voucher_Cr_LUID = ?",
                    new String[]{companyUid, deviceUid, "Receipt", String.valueOf(0), fDate, tDate, ligUId}, null,
                    "voucher_Date DESC,id ASC", null);
        }

        if (voucherList == null || voucherList.isEmpty()) {
            return new ArrayList<>();
        }
        for (Voucher voucher : voucherList) {
            List<AccountLedger> ledgerList = AccountLedger.find(AccountLedger.class, "acl_Uid = ?",
                    voucher.getVoucherDrLUID());
            if (ledgerList != null && !ledgerList.isEmpty()) {
                voucher.setVoucherDrLName(ledgerList.get(0).getAclName());
            }

            ledgerList = AccountLedger.find(AccountLedger.class, "acl_Uid = ?",
                    voucher.getVoucherCrLUID());
            if (ledgerList != null && !ledgerList.isEmpty()) {
                voucher.setVoucherCrLName(ledgerList.get(0).getAclName());
            }
        }
        return voucherList;
    }

    /**
     * Same queries as the overload above, then an optional area filter applied in memory.
     */
    public List<Voucher> findReceiptBillWiseList(String companyUid, String deviceUid, String fDate,
                                                 String tDate, String ligUId, String areaUid) {
        List<Voucher> voucherList;
        if (ligUId == null || ligUId.isEmpty()) {
            voucherList = Voucher.find(Voucher.class,
                    "voucher_Company_Uid = ?  AND voucher_Type = ? AND deleted = ? AND voucher_Date between ? AND ? ",
                    new String[]{companyUid, "Receipt", String.valueOf(0), fDate, tDate}, null,
                    "voucher_Date DESC,id ASC", null);
        } else {
            voucherList = Voucher.find(Voucher.class,
                    "voucher_Company_Uid = ? AND voucher_Device_Uid = ? AND voucher_Type = ? AND deleted = ? AND voucher_Cr_LUID = ? AND voucher_Date between ? AND ? ",
                    new String[]{companyUid, deviceUid, "Receipt", String.valueOf(0),
                            ligUId, fDate, tDate}, null,
                    "voucher_Date DESC,id ASC", null);
        }

        if (voucherList == null || voucherList.isEmpty()) {
            return new ArrayList<>();
        }

        // Keep only vouchers whose customer belongs to the given area
        List<Voucher> list = new ArrayList<>();
        // With an area given, a receipt is kept only when its credit ledger UID matches a customer
        // whose area UID equals it. Receipts with an empty credit ledger UID, or with no matching
        // customer, are dropped.
        if (areaUid != null && !areaUid.isEmpty()) {
            for (Voucher voucher : voucherList) {
                Customer customer = null;
                if (voucher.getVoucherCrLUID() != null && !voucher.getVoucherCrLUID().isEmpty()) {
                    customer = customerService.findByUid(voucher.getVoucherCrLUID());
                }
                if (customer != null && customer.getCusAreaUid() != null &&
                        customer.getCusAreaUid().equals(areaUid)) {
                    list.add(voucher);
                }
            }
        } else {
            list.addAll(voucherList);
        }

        if (list.isEmpty()) {
            return new ArrayList<>();
        }

        for (Voucher voucher : list) {
            List<AccountLedger> ledgerList = AccountLedger.find(AccountLedger.class, "acl_Uid = ?",
                    voucher.getVoucherDrLUID());
            if (ledgerList != null && !ledgerList.isEmpty()) {
                voucher.setVoucherDrLName(ledgerList.get(0).getAclName());
            }

            ledgerList = AccountLedger.find(AccountLedger.class, "acl_Uid = ?",
                    voucher.getVoucherCrLUID());
            if (ledgerList != null && !ledgerList.isEmpty()) {
                voucher.setVoucherCrLName(ledgerList.get(0).getAclName());
            }
        }
        return list;
    }

    /**
     * Returns the highest voucher number among this device's receipts, whether deleted or not. It
     * returns null when there are none or when the top row has no number.
     */
    public Long findLastInvoiceNumberByDeviceId(String deviceId) {
        Select<Voucher> select = Select.from(Voucher.class)
                .where(Condition.prop("voucher_Device_Uid").eq(deviceId))
                .where(Condition.prop("voucher_Type").eq("Receipt"))
                .orderBy("voucher_No DESC");
        Voucher voucher = select.first();
        if (voucher != null) {
            if (voucher.getVoucherNo() != null) {
                return voucher.getVoucherNo();
            }
        }
        return null;
    }

    /**
     * An empty result returns a DailySummary with whatever defaults its constructor sets.
     */
    public DailySummary findDailySummary(String companyUid, String deviceUid, String fDate,
                                         String tDate) {
        DailySummary summary = new DailySummary();
        List<Voucher> voucherList = Voucher.find(Voucher.class,
                "voucher_Company_Uid = ? AND voucher_Type = ? AND voucher_Device_Uid = ? AND deleted=? AND voucher_Date between ? AND ? ",
                new String[]{companyUid, "Receipt", deviceUid, String.valueOf(0), fDate, tDate}, null,
                "voucher_Date ASC,id ASC", null);
        if (voucherList == null || voucherList.isEmpty()) {
            return summary;
        }

        // Counts each non-deleted receipt in the range and adds up its amount. Receipts of 40 and
        // 60 give two sales and 100 in cash transactions.
        for (Voucher voucher : voucherList) {
            summary.setNoOfSales(summary.getNoOfSales() + 1);
            summary.setCashTransaction(summary.getCashTransaction() + voucher.getVoucherAmount());
        }
        return summary;
    }
}
