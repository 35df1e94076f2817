/*
 * Stores sales and their line items and keeps stock quantities and customer credit balances in
 * step with them. save and deleteSale both call undo first, which reverses the stored version's
 * stock checkout and credit; save then applies the new version line by line. Server copies skip
 * that bookkeeping. The synced flag ties writes to upload: local changes clear it, and
 * findAllForSync returns those rows. The report methods all draw their rows from findSales and
 * fold them in memory into item, category, staff and daily totals.
 */
package com.talvolio.app.xeniamobi.model.service;

import com.talvolio.app.xeniamobi.model.dictionary.CategorySummary;
import com.talvolio.app.xeniamobi.model.dictionary.DailySummary;
import com.talvolio.app.xeniamobi.model.dictionary.ItemSummary;
import com.talvolio.app.xeniamobi.model.dictionary.PaymentType;
import com.talvolio.app.xeniamobi.model.dictionary.StaffSummary;
import com.talvolio.app.xeniamobi.model.domain.AccountLedgerBalance;
import com.talvolio.app.xeniamobi.model.domain.Customer;
import com.talvolio.app.xeniamobi.model.domain.Product;
import com.talvolio.app.xeniamobi.model.domain.Sale;
import com.talvolio.app.xeniamobi.model.domain.SaleLineItem;
import com.talvolio.app.xeniamobi.model.domain.Stock;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Persists sales. Local saves and deletes also move stock and, for credit sales, the customer
 * ledger; copies received from the server are stored without touching either.
 */
public class SaleService {
    /**
     * Each SaleService has its own helper services. save and undo read and write balances through
     * accountLedgerBalanceService, customer lookups for the credit limit and area filter go
     * through customerService, and the manufacturer filter uses productService.
     */
    AccountLedgerBalanceService accountLedgerBalanceService = new AccountLedgerBalanceService();
    ProductService productService = new ProductService();
    CustomerService customerService = new CustomerService();

    /**
     * An existing sale with the same uid is first undone (stock, line items, credit), then the new
     * version is applied. Returns null when anything fails, so callers roll back their transaction.
     */
    public Long save(Sale entity) {
        if (entity == null) {
            return null;
        }
        // The sale is matched by sale uid, not by id, so a resaved sale replaces its stored
        // version instead of adding a row.
        Sale sale = this.findByUid(entity.getSaleUid());
        if (sale != null) {
            entity.setId(sale.getId());
            // undo runs before anything new is written, so stock first gets the old quantities
            // back. Editing a line from 3 to 5 units checks in 3 and then checks out 5, a net
            // change of 2 instead of 5.
            if (!undo(sale)) {
                return null;
            }
        }

        // Marks the record unsynced so findAllForSync picks it up again.
        entity.setSynced(false);
        for (SaleLineItem item : entity.getItems()) {
            // Each line is tied to its header by sale uid, the same key undo and saveFromServer
            // use to delete lines.
            item.setSaleUid(entity.getSaleUid());
            // A line save returning zero or less counts as failure; lines and stock already
            // written earlier in this loop are not reverted here.
            if (SaleLineItem.save(item) <= 0) {
                return null;
            }
            // Stock Management
            Stock stock;
            // Stock rows are found by item uid. An item with no stock row gets a new one starting
            // at quantity 0 before checkout is applied.
            List<Stock> stockList = Stock.find(Stock.class, "stk_Item_Uid = ? ", item.getItemUid());
            if (stockList == null || stockList.isEmpty()) {
                stock = new Stock();
                stock.setStkItemUid(item.getItemUid());
                stock.setStkQty(0D);
            } else {
                stock = stockList.get(0);
            }
            stock.checkout(item.getQty());
            // Here only a negative id counts as failure, unlike the line save above, which also
            // rejects 0.
            if (stock.save() < 0) {
                return null;
            }
        }

        // A credit sale raises what the customer owes; deleteSale and a later save undo it.
        if (PaymentType.CREDIT == nvl(entity.getPaymentType())) {
            AccountLedgerBalance accountLedgerBalance = accountLedgerBalanceService.findAccountBalanceForLedgerByUid(entity.getCustomerUid());
            // A credit sale whose customer has no ledger balance fails here, after its line items
            // and stock changes have already been written.
            if (accountLedgerBalance == null) {
                return null;
            }
            accountLedgerBalance.credit(entity.getNetAmount());
            accountLedgerBalanceService.save(accountLedgerBalance);
        }
        // The header is written last, after its lines, stock and ledger are updated.
        return entity.save();
    }

    /**
     * Puts the stored sale's items back into stock, deletes them and, for a credit sale, takes its
     * total off the customer ledger. False when the credit sale has no ledger balance.
     */
    private boolean undo(Sale sale) {
        // The lines come from the stored version, so the quantities returned to stock are exactly
        // those it checked out.
        List<SaleLineItem> items = sale.getSaleLineItems();
        if (items != null) {
            for (SaleLineItem item : items) {
                List<Stock> stockList = Stock.find(Stock.class, "stk_Item_Uid = ? ", item.getItemUid());
                // An item with no stock row is skipped; no row is created for it.
                if (stockList != null && !stockList.isEmpty()) {
                    Stock stock = stockList.get(0);
                    stock.checkin(item.getQty());
                    stock.save();
                }
            }
        }
        // Lines are deleted only after the loop above, because restoring stock needs their
        // quantities.
        SaleLineItem.deleteAll(SaleLineItem.class, "sale_Uid = ?", sale.getSaleUid());

        // The debit reverses the credit that save applied for the stored version's net amount.
        if (PaymentType.CREDIT == nvl(sale.getPaymentType())) {
            AccountLedgerBalance accountLedgerBalance = accountLedgerBalanceService.findAccountBalanceForLedgerByUid(sale.getCustomerUid());
            if (accountLedgerBalance == null) {
                // By the time this returns false, stock has been restored and the lines deleted.
                return false;
            }
            accountLedgerBalance.debit(sale.getNetAmount());
            accountLedgerBalanceService.save(accountLedgerBalance);
        }
        return true;
    }

    /**
     * This Integer overload maps null to -1 for payment-type comparisons. The Double overload at
     * the end maps null to 0 for amounts, and which one runs depends on the argument's static
     * type.
     */
    private static int nvl(Integer value) {
        return value == null ? -1 : value;
    }

    /**
     * Last writer wins on modifiedOn, as in the other services. Stock and ledger are not adjusted,
     * and line items keep the uids they arrived with.
     */
    public Long saveFromServer(Sale entity) {
        if (entity == null) {
            // Null input returns -1, not null, so saveAllFromServer does not throw for it.
            return Long.parseLong("-1");
        }
        Sale sale = this.findByUid(entity.getSaleUid());
        if (sale != null) {
            Date serverDate = GeneralMethods.getDateFromSpecifiedFormatString(entity.getModifiedOn(), "yyyy-MM-dd'T'HH:mm:ss");
            Date localDate = GeneralMethods.getDateFromSpecifiedFormatString(sale.getModifiedOn(), "yyyy-MM-dd'T'HH:mm:ss");
            // A missing timestamp, or a server time equal to or later than the local one, lets the
            // server copy replace the local row.
            if (serverDate == null || localDate == null || serverDate.equals(localDate) || serverDate.after(localDate)) {
                entity.setId(sale.getId());
                // Old lines are removed before the incoming ones are inserted, so a replaced sale
                // keeps none of the lines the server copy dropped.
                SaleLineItem.deleteAll(SaleLineItem.class, "sale_Uid = ?", sale.getSaleUid());
            } else {
                // A strictly newer local copy is kept: nothing is written and the local id is
                // returned.
                return sale.getId();
            }
        }
        // Marked synced so findAllForSync does not send the server's own copy back.
        entity.setSynced(true);
        if (entity.getItems() != null) {
            for (SaleLineItem item : entity.getItems()) {
                item.setSaleUid(entity.getSaleUid());
                SaleLineItem.save(item);
            }
        }
        return entity.save();
    }

    /**
     * Each sale is merged on its own. A null result stops the loop with an exception, and the
     * sales before the failing one stay written.
     */
    public Long saveAllFromServer(List<Sale> entities) throws Exception {
        if (entities == null) {
            return Long.parseLong("-1");
        }
        for (Sale entity : entities) {
            if (this.saveFromServer(entity) == null) {
                throw new Exception("Some thing went wrong");
            }
        }
        return Long.parseLong("1");
    }

    /**
     * Soft delete: the header stays with deleted = 1 and is marked unsynced so the deletion is
     * uploaded. Stock, line items and ledger are undone as in save. Returns -1 when the uid is
     * unknown and null when a credit sale has no ledger balance.
     */
    public Long deleteSale(Sale entity, String userUid) {
        // Only the argument's sale uid is used; the stored row is the one that gets flagged and
        // saved.
        Sale sale = this.findByUid(entity.getSaleUid());
        if (sale == null) {
            return Long.parseLong("-1");
        }
        sale.setDeleted(1);
        sale.setSynced(false);
        sale.setModifiedBy(userUid);
        // The timestamp uses the same format that saveFromServer parses, so the deletion compares
        // as newer than server copies edited earlier.
        sale.setModifiedOn(GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss"));
        // The flags so far are only set on the object in memory. If undo fails, nothing is saved
        // and the stored header keeps its old flags.
        if (!undo(sale)) {
            return null;
        }
        return sale.save();
    }

    public Sale findByUid(String uid) {
        List<Sale> saleList = Sale.find(Sale.class, "sale_Uid = ?", uid);
        if (saleList == null || saleList.isEmpty()) {
            return null;
        }
        return saleList.get(0);
    }

    public List<Sale> findAllForSync() {
        // Rows never flagged, with synced NULL, count as unsynced as well as rows with synced = 0.
        List<Sale> saleList = Sale.find(Sale.class, "synced IS NULL OR synced = ?", String.valueOf(0));
        if (saleList == null) {
            return new ArrayList<>();
        }
        return saleList;
    }

    /**
     * A customer can be deleted only while no sale refers to it.
     */
    public boolean isCustomerDeleteEnabled(String customerUid) {
        // The query has no deleted filter, so soft-deleted sales also block the delete.
        List<Sale> saleList = Sale.find(Sale.class, "customer_Uid = ?", customerUid);
        return saleList == null || saleList.isEmpty();
    }

    /**
     * True for a credit sale whose customer has a credit limit that the ledger balance plus this
     * sale would pass. A stored version of the same sale is already in the balance and is left
     * out. A customer without a limit is never over it.
     */
    public boolean isCreditLimitExceed(Sale sale) {
        if (sale == null || PaymentType.CREDIT != nvl(sale.getPaymentType())
                || sale.getCustomerUid() == null || sale.getCustomerUid().isEmpty()) {
            return false;
        }
        Customer customer = customerService.findByUid(sale.getCustomerUid());
        if (customer == null || customer.getCusCreditLimit() == null) {
            return false;
        }
        AccountLedgerBalance accountLedgerBalance = accountLedgerBalanceService.findAccountBalanceForLedgerByUid(sale.getCustomerUid());
        // A missing ledger row or a null balance counts as 0.
        double balance = accountLedgerBalance == null || accountLedgerBalance.getLedgerBalance() == null ? 0 : accountLedgerBalance.getLedgerBalance();
        Sale stored = sale.getSaleUid() == null ? null : findByUid(sale.getSaleUid());
        // Example: limit 1000 and balance 900, of which 300 is this sale's stored credit version.
        // Editing it to 350 gives 900 - 300 + 350 = 950, which is within the limit; counting the
        // old version too would give 1250.
        if (stored != null && PaymentType.CREDIT == nvl(stored.getPaymentType()) && stored.getNetAmount() != null) {
            balance -= stored.getNetAmount();
        }
        double netAmount = sale.getNetAmount() == null ? 0 : sale.getNetAmount();
        // The test is strictly greater, so reaching the limit exactly is allowed.
        return balance + netAmount > customer.getCusCreditLimit();
    }

    public List<Sale> findSaleSummaryList(String companyUid, String deviceUid, String fromDate, String toDate, String customerUid, String areaUid) {
        // Newest date first, with id breaking ties within the same date; no settled filter is
        // applied.
        return findSales(companyUid, deviceUid, fromDate, toDate, customerUid, areaUid, null, "sales_Date DESC,id ASC");
    }

    /**
     * orderType 0 lists pending (unsettled) sales and 1 completed (settled) ones.
     */
    public List<Sale> findSaleSummaryListWithOrderType(String companyUid, String deviceUid, String fromDate, String toDate, String customerUid, String areaUid, int orderType) {
        return findSales(companyUid, deviceUid, fromDate, toDate, customerUid, areaUid, String.valueOf(orderType), "sales_Date DESC,id ASC");
    }

    /**
     * Non-deleted sales of the company and device dated between fromDate and toDate (both
     * included). Customer, area and settled filters apply only when given.
     */
    private List<Sale> findSales(String companyUid, String deviceUid, String fromDate, String toDate, String customerUid, String areaUid, String settled, String orderBy) {
        // deleted = 0 keeps soft-deleted sales out of every list and report built on this method.
        String query = "company_Uid = ? AND device_Id = ? AND deleted = ? AND sales_Date between ? AND ?";
        List<String> args = new ArrayList<>();
        args.add(companyUid);
        args.add(deviceUid);
        args.add(String.valueOf(0));
        args.add(fromDate);
        args.add(toDate);
        if (customerUid != null && !customerUid.isEmpty()) {
            query += " AND customer_Uid = ?";
            args.add(customerUid);
        }
        // settled arrives as the orderType text ("0" or "1") from
        // findSaleSummaryListWithOrderType, and null skips the filter.
        if (settled != null) {
            query += " AND is_Settled = ?";
            args.add(settled);
        }
        // Arguments are bound in the order they were appended, which matches the order of the
        // placeholders in query.
        List<Sale> saleList = Sale.find(Sale.class, query, args.toArray(new String[0]), null, orderBy, null);
        if (saleList == null || saleList.isEmpty()) {
            return new ArrayList<>();
        }
        if (areaUid == null || areaUid.isEmpty()) {
            return saleList;
        }
        // The area filter needs one customer lookup per sale. Sales without a customer in that
        // area are dropped.
        List<Sale> filteredList = new ArrayList<>();
        for (Sale sale : saleList) {
            Customer customer = null;
            if (sale.getCustomerUid() != null && !sale.getCustomerUid().isEmpty()) {
                customer = customerService.findByUid(sale.getCustomerUid());
            }
            // A sale with no customer uid, an unknown customer or a customer without an area is
            // always dropped when an area is given.
            if (customer != null && customer.getCusAreaUid() != null && customer.getCusAreaUid().equals(areaUid)) {
                filteredList.add(sale);
            }
        }
        return filteredList;
    }

    /**
     * Groups line items by item uid and rate, like the other item summaries; the amount is the
     * line's net amount. Rows come back in no defined order.
     */
    public List<ItemSummary> findItemSummaryList(String companyUid, String deviceUid, String fromDate, String toDate, String manufacturerUid) {
        HashMap<String, ItemSummary> itemSummaryMap = new HashMap<>();
        for (Sale sale : findSales(companyUid, deviceUid, fromDate, toDate, null, null, null, "sales_Date ASC,id ASC")) {
            List<SaleLineItem> items = sale.getSaleLineItems();
            if (items == null) {
                continue;
            }
            for (SaleLineItem item : items) {
                // Because the key joins item uid and rate, one item sold at two different rates
                // gives two summary rows.
                String key = item.getItemUid() + "#" + item.getItemRate();
                ItemSummary itemSummary = itemSummaryMap.get(key);
                if (itemSummary == null) {
                    itemSummary = new ItemSummary();
                    itemSummary.setItemUid(item.getItemUid());
                    // The name comes from the first line seen; sales are read in ascending date
                    // order, so it is the earliest one in the range.
                    itemSummary.setItemName(item.getItemName());
                    itemSummary.setItemPrice(item.getItemRate());
                    itemSummary.setItemQty(0D);
                    itemSummary.setItemAmount(0D);
                    itemSummaryMap.put(key, itemSummary);
                }
                itemSummary.setItemQty(itemSummary.getItemQty() + item.getQty());
                itemSummary.setItemAmount(itemSummary.getItemAmount() + item.getNetAmount());
            }
        }

        // The manufacturer filter runs after grouping, so there is one product lookup per summary
        // row instead of one per line.
        if (manufacturerUid != null && !manufacturerUid.isEmpty()) {
            HashMap<String, ItemSummary> resultMap = new HashMap<>();
            for (Map.Entry<String, ItemSummary> entry : itemSummaryMap.entrySet()) {
                Product product = productService.findByUid(entry.getValue().getItemUid());
                if (product != null && product.getManufacturerUid() != null && product.getManufacturerUid().equals(manufacturerUid)) {
                    resultMap.put(entry.getKey(), entry.getValue());
                }
            }
            itemSummaryMap = resultMap;
        }
        return new ArrayList<>(itemSummaryMap.values());
    }

    /**
     * Totals of the non-deleted sales in the range, as the other services' daily summaries. Mixed
     * (cash and card) sales fall in no payment bucket; cashPaid is the cash taken in: the whole
     * net amount of cash sales and the part of mixed sales not paid by card.
     */
    public DailySummary findDailySummary(String companyUid, String deviceUid, String fromDate, String toDate) {
        DailySummary summary = new DailySummary();
        for (Sale sale : findSales(companyUid, deviceUid, fromDate, toDate, null, null, null, "sales_Date ASC,id ASC")) {
            // The Double overload of nvl applies here, so a null amount adds 0 to every total.
            double netAmount = nvl(sale.getNetAmount());
            summary.setNoOfSales(summary.getNoOfSales() + 1);
            int paymentType = nvl(sale.getPaymentType());
            if (paymentType == PaymentType.CASH) {
                summary.setCashTransaction(summary.getCashTransaction() + netAmount);
                summary.setCashPaid(summary.getCashPaid() + netAmount);
            } else if (paymentType == PaymentType.CARD) {
                summary.setCardTransaction(summary.getCardTransaction() + netAmount);
            } else if (paymentType == PaymentType.CREDIT) {
                summary.setCreditTransaction(summary.getCreditTransaction() + netAmount);
            } else if (paymentType == PaymentType.MIXED) {
                // Example: a mixed sale with net 500 and 200 received by card adds 300 to
                // cashPaid. Its 500 goes into no payment bucket but still counts in netAmount.
                summary.setCashPaid(summary.getCashPaid() + netAmount - nvl(sale.getCardReceived()));
            }
            // The totals below cover every sale, whatever its payment type.
            summary.setTotalAmount(summary.getTotalAmount() + nvl(sale.getTotalAmount()));
            summary.setItemDiscount(summary.getItemDiscount() + nvl(sale.getItemDiscount()));
            summary.setTaxAmount(summary.getTaxAmount() + nvl(sale.getTaxAmount()));
            summary.setGrossAmount(summary.getGrossAmount() + nvl(sale.getGrossAmount()));
            summary.setBillDiscount(summary.getBillDiscount() + nvl(sale.getDiscount()));
            summary.setRoundOff(summary.getRoundOff() + nvl(sale.getRoundOff()));
            summary.setNetAmount(summary.getNetAmount() + netAmount);
        }
        return summary;
    }

    /**
     * Sale lines of the range grouped by category: quantity and line net amount, ordered by name.
     */
    public List<CategorySummary> findCategorySummaryList(String companyUid, String deviceUid, String fromDate, String toDate) {
        HashMap<String, CategorySummary> map = new HashMap<>();
        for (Sale sale : findSales(companyUid, deviceUid, fromDate, toDate, null, null, null, "sales_Date ASC,id ASC")) {
            for (SaleLineItem item : sale.getSaleLineItems()) {
                // Lines with no category uid share the "" key and are reported as one group with a
                // null uid.
                String key = item.getCategoryUid() == null ? "" : item.getCategoryUid();
                CategorySummary categorySummary = map.get(key);
                if (categorySummary == null) {
                    categorySummary = new CategorySummary();
                    categorySummary.setCategoryUid(item.getCategoryUid());
                    // Names are never null, so the comparator's compareToIgnoreCase cannot throw.
                    categorySummary.setCategoryName(item.getCategoryName() == null ? "" : item.getCategoryName());
                    categorySummary.setCategoryQty(0D);
                    categorySummary.setCategoryAmount(0D);
                    map.put(key, categorySummary);
                }
                categorySummary.setCategoryQty(categorySummary.getCategoryQty() + nvl(item.getQty()));
                categorySummary.setCategoryAmount(categorySummary.getCategoryAmount() + nvl(item.getNetAmount()));
            }
        }
        List<CategorySummary> list = new ArrayList<>(map.values());
        Collections.sort(list, new Comparator<CategorySummary>() {
            @Override
            public int compare(CategorySummary o1, CategorySummary o2) {
                // Case-insensitive order, so "bread" and "Bread" sort together.
                return o1.getCategoryName().compareToIgnoreCase(o2.getCategoryName());
            }
        });
        return list;
    }

    /**
     * Net amount of the range's sales per billing user, ordered by name.
     */
    public List<StaffSummary> findStaffSummaryList(String companyUid, String deviceUid, String fromDate, String toDate) {
        HashMap<String, StaffSummary> map = new HashMap<>();
        for (Sale sale : findSales(companyUid, deviceUid, fromDate, toDate, null, null, null, "sales_Date ASC,id ASC")) {
            // Sales with no user id are grouped under "" and reported with a null user uid.
            String key = sale.getUserId() == null ? "" : sale.getUserId();
            StaffSummary staffSummary = map.get(key);
            if (staffSummary == null) {
                staffSummary = new StaffSummary();
                staffSummary.setUserUid(sale.getUserId());
                staffSummary.setUserName(sale.getUserName() == null ? "" : sale.getUserName());
                staffSummary.setAmount(0D);
                map.put(key, staffSummary);
            }
            staffSummary.setAmount(staffSummary.getAmount() + nvl(sale.getNetAmount()));
        }
        List<StaffSummary> list = new ArrayList<>(map.values());
        Collections.sort(list, new Comparator<StaffSummary>() {
            @Override
            public int compare(StaffSummary o1, StaffSummary o2) {
                return o1.getUserName().compareToIgnoreCase(o2.getUserName());
            }
        });
        return list;
    }

    /**
     * Maps null amounts and quantities to 0, so a missing value adds nothing to a sum.
     */
    private static double nvl(Double value) {
        return value == null ? 0 : value;
    }
}
