/*
 * Stores and queries Customer rows through the ORM and keeps each customer paired with an account
 * ledger. Local saves look up an existing row by cusUid to reuse its id, mark the row unsynced,
 * and then write a ledger under the account group named CUSTOMER. Server saves mark rows synced
 * and keep whichever copy has the later modified time. The search methods filter active customers
 * by name or phone and then copy in a balance from AccountLedgerBalance. They find that balance by
 * matching ledger_Uid to the customer's uid, the same uid that save() gives the ledger.
 */
package com.talvolio.app.xeniamobi.model.service;

import com.orm.query.Condition;
import com.orm.query.Select;
import com.talvolio.app.xeniamobi.model.domain.AccountGroup;
import com.talvolio.app.xeniamobi.model.domain.AccountLedger;
import com.talvolio.app.xeniamobi.model.domain.AccountLedgerBalance;
import com.talvolio.app.xeniamobi.model.domain.Customer;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CustomerService implements IEntityService<Customer> {

    /**
     * Only save() uses this, to write the ledger that goes with each locally saved customer.
     */
    AccountLedgerService accountLedgerService = new AccountLedgerService();

    @Override
    public Long save(Customer customer) {
        Long flag = -1L;
        if (customer == null) {
            return flag;
        }
        // Copying the existing id makes customer.save() update that row instead of inserting a
        // second row with the same uid.
        Customer existingCustomer = this.findByUid(customer.getCusUid());
        if (existingCustomer != null) {
            customer.setId(existingCustomer.getId());
        }
        // Unsynced rows are the ones findAllForSync returns, since it selects synced NULL or 0.
        customer.setSynced(false);
        Long id = customer.save();
        if (id <= 0) {
            return flag;
        }
        // The ledger's group is found by name. If no group is named CUSTOMER, the customer stays
        // saved but no ledger is written.
        AccountGroup group = Select.from(AccountGroup.class)
                .where(Condition.prop("acg_Name").eq("CUSTOMER"))
                .first();
        if (group == null) {
            return flag;
        }
        AccountLedger accountLedger = new AccountLedger();
        // The ledger reuses the customer's uid, and the balance lookups below depend on that link.
        // Both the code and the name take the customer's name.
        accountLedger.setAclUid(customer.getCusUid());
        accountLedger.setAclCode(customer.getCusName());
        accountLedger.setAclName(customer.getCusName());
        accountLedger.setAclCompanyUid(customer.getCusCompanyUid());
        accountLedger.setAclActive(customer.getCusActive());
        accountLedger.setAclGroupUid(group.getAcgUid());
        accountLedger.setAclCreatedBy(customer.getCusCreatedBy());
        accountLedger.setAclCreatedOn(customer.getCusCreatedOn());
        accountLedger.setAclModifiedBy(customer.getCusModifiedBy());
        accountLedger.setAclModifiedOn(customer.getCusModifiedOn());
        // The ledger is stored as synced even though the customer row just above was marked
        // unsynced.
        accountLedger.setSynced(true);

        Long ledgerId = this.accountLedgerService.save(accountLedger);
        if (ledgerId <= 0) {
            return flag;
        }

        return id;
    }

    /**
     * A uid not yet stored is inserted as synced. For a uid that exists, the server copy
     * overwrites the local row only if its modified time is the same or later. For example, server
     * 10:05 against local 10:00 overwrites, while server 09:00 against local 10:00 keeps the local
     * row. This path writes no ledger.
     */
    public Long saveFromServer(Customer customer) {
        if (customer == null) {
            return -1L;
        }
        Customer existingCustomer = this.findByUid(customer.getCusUid());
        if (existingCustomer == null) {
            customer.setSynced(true);
            return customer.save();
        }
        // Both sides are parsed with the same pattern. If either result is null, the check below
        // lets the server copy win.
        Date serverModifiedOn = GeneralMethods.getDateFromSpecifiedFormatString(
                customer.getCusModifiedOn(),
                "yyyy-MM-dd'T'HH:mm:ss"
        );
        Date clientModifiedOn = GeneralMethods.getDateFromSpecifiedFormatString(
                existingCustomer.getCusModifiedOn(),
                "yyyy-MM-dd'T'HH:mm:ss"
        );
        if (serverModifiedOn == null || clientModifiedOn == null || serverModifiedOn.equals(clientModifiedOn) || serverModifiedOn.after(clientModifiedOn)) {
            customer.setId(existingCustomer.getId());
            customer.setSynced(true);
            return customer.save();
        }
        // Because the local copy is newer, nothing is saved and its synced flag stays as it was.
        // The caller still gets a valid id back.
        return existingCustomer.getId();
    }

    /**
     * Applies the same newer-wins rule as saveFromServer to each item, then writes everything in
     * one transaction. Returns 1 on success and -1 for a null or empty list or when the
     * transaction throws.
     */
    public Long saveAllFromServer(List<Customer> customerList) {
        Long flag = -1L;
        if (customerList == null || customerList.isEmpty()) {
            return flag;
        }
        List<Customer> dataToSave = new ArrayList<>();
        for (Customer customer : customerList) {
            // This lookup reads only the database, not the batch. So two items that share a uid
            // not yet stored are both queued as new rows.
            Customer existingCustomer = this.findByUid(customer.getCusUid());
            if (existingCustomer == null) {
                customer.setSynced(true);
                dataToSave.add(customer);
                continue;
            }
            Date serverModifiedOn = GeneralMethods.getDateFromSpecifiedFormatString(
                    customer.getCusModifiedOn(),
                    "yyyy-MM-dd'T'HH:mm:ss"
            );
            Date clientModifiedOn = GeneralMethods.getDateFromSpecifiedFormatString(
                    existingCustomer.getCusModifiedOn(),
                    "yyyy-MM-dd'T'HH:mm:ss"
            );
            if (serverModifiedOn == null || clientModifiedOn == null || serverModifiedOn.equals(clientModifiedOn) || serverModifiedOn.after(clientModifiedOn)) {
                customer.setId(existingCustomer.getId());
                customer.setSynced(true);
                // Items older than their local row are left out without any report to the caller.
                dataToSave.add(customer);
            }
        }
        try {
            // If every item was skipped, the list is empty and the method still returns 1.
            Customer.saveInTx(dataToSave);
            return 1L;
        } catch (Exception e) {
            return flag;
        }
    }

    /**
     * Returns true only when no customer, active or not, refers to the area. The ordering has no
     * effect on the result.
     */
    public Boolean isAreaDeleteEnabled(String areaUid) {
        List<Customer> customerList = Customer.find(
                Customer.class,
                "cus_Area_Uid = ?",
                new String[]{ areaUid },
                null,
                "cus_Name ASC",
                null
        );
        return customerList == null || customerList.isEmpty();
    }

    @Override
    public Customer findById(Long id) {
        return Customer.findById(Customer.class, id);
    }

    @Override
    public List<Customer> findByQuery(String whereClause, String[] whereArgs, String groupBy, String orderBy, String limit) {
        return Customer.find(Customer.class,
                whereClause,
                whereArgs,
                groupBy,
                orderBy,
                limit
        );
    }

    @Override
    public boolean delete(Long id) {
        // An unknown id returns false without trying to delete.
        Customer customer = this.findById(id);
        if (customer == null) {
            return false;
        }
        return customer.delete();
    }

    @Override
    public boolean delete(Customer customer) {
        return customer.delete();
    }

    /**
     * Returns the first match, or null. String.valueOf turns a null uid into the text "null", so
     * the query then looks for that literal text.
     */
    public Customer findByUid(String uid) {
        List customers = Customer.find(
                Customer.class,
                "cus_Uid = ?",
                String.valueOf(uid)
        );
        if (customers == null || customers.size() <= 0) {
            return null;
        }
        return (Customer) customers.get(0);
    }

    /**
     * A null or empty area gives every active customer. Either way the list is sorted by name and
     * is never null.
     */
    public List<Customer> findActiveCustomersByArea(String areaUid) {
        List<Customer> customerList;
        if (areaUid == null || areaUid.isEmpty()) {
            customerList = Customer.find(Customer.class,
                    "cus_Active = ?",
                    new String[]{ "1" },
                    null,
                    "cus_Name ASC",
                    null);
        } else {
            customerList = Customer.find(Customer.class,
                    "cus_Active = ? AND cus_Area_Uid = ?",
                    new String[]{ "1", areaUid },
                    null,
                    "cus_Name ASC",
                    null);
        }
        return customerList == null ? new ArrayList<Customer>() : customerList;
    }

    /**
     * Loads all active customers and sets each one's balance from the first AccountLedgerBalance
     * row whose ledger_Uid equals the customer's uid. Customers with no balance row keep whatever
     * balance they already held. This runs one extra query per customer.
     */
    public List<Customer> findActiveCustomersWithBalance() {
        List<Customer> customerList = Customer.find(Customer.class,
                "cus_Active = ?",
                new String[]{ "1" },
                null,
                "cus_Name ASC",
                null);
        if (customerList == null || customerList.isEmpty()) {
            return new ArrayList<Customer>();
        }
        for (Customer customer: customerList) {
            List<AccountLedgerBalance> accountLedgerBalances = AccountLedgerBalance.find(
                    AccountLedgerBalance.class,
                    "ledger_Uid = ?",
                    customer.getCusUid()
            );
            if (accountLedgerBalances == null || accountLedgerBalances.isEmpty()) {
                continue;
            }
            AccountLedgerBalance balance = accountLedgerBalances.get(0);
            customer.setBalance(balance.getLedgerBalance());
        }
        return customerList;
    }



    /**
     * The area values null, empty, "NA" and "0" all mean no area filter, so those searches cover
     * every area. Results are sorted by name.
     */
    public List<Customer> searchActiveCustomer(String searchText, String areaUid, String paginationLimit){

        if(areaUid == null || areaUid.isEmpty() || areaUid.equals("NA") || areaUid.equals("0"))
        return this.findActiveCustomersWithBalanceAndPagination(searchText, paginationLimit);
        else{
            return this.findActiveAreaWiseCustomersWithBalanceAndPagination(searchText, areaUid, paginationLimit);
        }

    }

    /**
     * Uses the same area routing as searchActiveCustomer, but results follow the area sort order
     * instead of the name.
     */
    public List<Customer> searchActiveCustomerWithSortOrder(String searchText, String areaUid, String paginationLimit){
        if(areaUid == null || areaUid.isEmpty() || areaUid.equals("NA") || areaUid.equals("0"))
            return this.findActiveCustomersWithBalanceAndPaginationOrderBySortOrder(searchText, paginationLimit);
        else{
            return this.findActiveAreaWiseCustomersWithBalanceAndPaginationOrderBySortOrder(searchText, areaUid, paginationLimit);
        }

    }

    /**
     * Active customers in one area whose name or phone contains the search text, sorted by name.
     * paginationLimit is passed unchanged as the query's limit. Balances are attached the same way
     * as in findActiveCustomersWithBalance.
     */
    public List<Customer> findActiveAreaWiseCustomersWithBalanceAndPagination(String searchText, String areaUid, String paginationLimit){

        // Search text "98" becomes "%98%", which matches any name or phone containing 98. A null
        // searchText becomes "%null%".
        String likePattern = "%" + searchText + "%";
        List<Customer> customerList = Customer.find(Customer.class,
                "cus_Active = ? and cus_Area_Uid = ? and (cus_Name like ? OR  cus_Phone like ?)",
                        new String[]{"1", areaUid, likePattern, likePattern},
                        null,
                        "cus_Name ASC",
                        paginationLimit);
        if (customerList == null || customerList.isEmpty()) {
            return new ArrayList<Customer>();
        }
        for (Customer customer: customerList) {
            List<AccountLedgerBalance> accountLedgerBalances = AccountLedgerBalance.find(
                    AccountLedgerBalance.class,
                    "ledger_Uid = ?",
                    customer.getCusUid()

            );
            if (accountLedgerBalances == null || accountLedgerBalances.isEmpty()) {
                continue;
            }
            AccountLedgerBalance balance = accountLedgerBalances.get(0);
            customer.setBalance(balance.getLedgerBalance());
        }
        return customerList;

    }

    /**
     * Has the same filter and balance step as the name-sorted area search. Only the ordering
     * differs.
     */
    public List<Customer> findActiveAreaWiseCustomersWithBalanceAndPaginationOrderBySortOrder(String searchText, String areaUid, String paginationLimit){

        String likePattern = "%" + searchText + "%";
        List<Customer> customerList = Customer.find(Customer.class,
                "cus_Active = ? and cus_Area_Uid = ? and (cus_Name like ? OR  cus_Phone like ?)",
                new String[]{"1", areaUid, likePattern, likePattern},
                null,
                "(case when cus_Area_Sort_Order is null then 50000 else cus_Area_Sort_Order end) ASC",
                paginationLimit);
        if (customerList == null || customerList.isEmpty()) {
            return new ArrayList<Customer>();
        }
        for (Customer customer: customerList) {
            List<AccountLedgerBalance> accountLedgerBalances = AccountLedgerBalance.find(
                    AccountLedgerBalance.class,
                    "ledger_Uid = ?",
                    customer.getCusUid()

            );
            if (accountLedgerBalances == null || accountLedgerBalances.isEmpty()) {
                continue;
            }
            AccountLedgerBalance balance = accountLedgerBalances.get(0);
            customer.setBalance(balance.getLedgerBalance());
        }
        return customerList;

    }

    /**
     * Has the same search and balance step as the area version, but across all areas and sorted by
     * name.
     */
    public List<Customer> findActiveCustomersWithBalanceAndPagination(String searchText, String paginationLimit) {
        String likePattern = "%" + searchText + "%";
        List<Customer> customerList = Customer.find(Customer.class,
                "cus_Active = ? and (cus_Name like ? OR  cus_Phone like ?)",
                new String[]{"1", likePattern, likePattern},
                null,
                "cus_Name ASC",
                paginationLimit);
        if (customerList == null || customerList.isEmpty()) {
            return new ArrayList<Customer>();
        }
        for (Customer customer: customerList) {
            List<AccountLedgerBalance> accountLedgerBalances = AccountLedgerBalance.find(
                    AccountLedgerBalance.class,
                    "ledger_Uid = ?",
                    customer.getCusUid()

            );
            if (accountLedgerBalances == null || accountLedgerBalances.isEmpty()) {
                continue;
            }
            AccountLedgerBalance balance = accountLedgerBalances.get(0);
            customer.setBalance(balance.getLedgerBalance());
        }
        return customerList;
    }

    /**
     * Searches across all areas and sorts by area sort order, placing null orders as 50000.
     */
    public List<Customer> findActiveCustomersWithBalanceAndPaginationOrderBySortOrder(String searchText, String paginationLimit) {
        String likePattern = "%" + searchText + "%";
        List<Customer> customerList = Customer.find(Customer.class,
                "cus_Active = ? and (cus_Name like ? OR  cus_Phone like ?)",
                new String[]{"1", likePattern, likePattern},
                null,
                "(case when cus_Area_Sort_Order is null then 50000 else cus_Area_Sort_Order end) ASC",
                paginationLimit);
        if (customerList == null || customerList.isEmpty()) {
            return new ArrayList<Customer>();
        }
        for (Customer customer: customerList) {
            List<AccountLedgerBalance> accountLedgerBalances = AccountLedgerBalance.find(
                    AccountLedgerBalance.class,
                    "ledger_Uid = ?",
                    customer.getCusUid()
            );
            if (accountLedgerBalances == null || accountLedgerBalances.isEmpty()) {
                continue;
            }
            AccountLedgerBalance balance = accountLedgerBalances.get(0);
            customer.setBalance(balance.getLedgerBalance());
        }
        return customerList;
    }

    public List<Customer> findAll() {
        // The condition is always true, so this returns every customer, active or not.
        return Customer.find(Customer.class, "1>0");
    }

    /**
     * Returns the rows still waiting to be sent to the server, which save() produces by marking
     * rows unsynced. A NULL synced value counts as unsynced, and the result is never null.
     */
    public List<Customer> findAllForSync() {
        List<Customer> customers = Customer.find(
                Customer.class,
                "synced IS NULL OR synced = ?",
                String.valueOf(0)
        );
        return customers == null ? new ArrayList<Customer>() : customers;
    }
}
