/*
 * Stores, updates, soft-deletes and reports on sale returns through the ORM's static finders and
 * the Select/Condition query builder, keeping stock rows and customer ledger balances in step with
 * each return. A local save first undoes the stored copy: it checks stock out for its old line
 * items, deletes those items and credits the old total back to the ledger. It then writes the new
 * items, checks their quantities into stock, debits the new total and saves the header as
 * unsynced. Server imports keep whichever copy has the later modified timestamp and touch neither
 * stock nor ledger. Report queries filter by company, device, deleted flag and date range, then
 * optionally by customer area and product manufacturer.
 */
package com.talvolio.app.xeniamobi.model.service;

import com.orm.query.Condition;
import com.orm.query.Select;
import com.talvolio.app.xeniamobi.model.dictionary.DailySummary;
import com.talvolio.app.xeniamobi.model.dictionary.ItemSummary;
import com.talvolio.app.xeniamobi.model.dictionary.PaymentType;
import com.talvolio.app.xeniamobi.model.domain.AccountLedgerBalance;
import com.talvolio.app.xeniamobi.model.domain.Customer;
import com.talvolio.app.xeniamobi.model.domain.Product;
import com.talvolio.app.xeniamobi.model.domain.SaleReturn;
import com.talvolio.app.xeniamobi.model.domain.SaleReturnLineItem;
import com.talvolio.app.xeniamobi.model.domain.Stock;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Each instance creates its own ledger, product and customer service objects and keeps them for
 * its whole life.
 */
public class SaleReturnService implements IEntityService<SaleReturn>{
    AccountLedgerBalanceService accountLedgerBalanceService = new AccountLedgerBalanceService();
    ProductService productService = new ProductService();
    CustomerService customerService = new CustomerService();

    @Override
    public Long save(SaleReturn entity) {
        // Result codes: -1 for a null entity or a failed line-item or stock write, null when a
        // needed ledger balance is missing, otherwise the id returned by the header save.
        Long res = Long.parseLong("-1");
        if(entity == null) {
            return  res;
        }
        // An existing row with the same uid makes this an update: copying its id makes the final
        // save overwrite that row instead of inserting a second one.
        SaleReturn saleReturn = this.findByUid(entity.getSarUid());
        if (saleReturn != null) {
            entity.setId(saleReturn.getId());

            // Stock Management
            List<SaleReturnLineItem> items = saleReturn.getSaleReturnLineItems();
            // Reversal uses the stored copy's items and type, not the incoming entity's, so it
            // checks out exactly what the earlier save checked in. Only the first stock row per
            // item is used, and items with no stock row are skipped. A null return type throws
            // NullPointerException here.
            if (saleReturn.getSarReturnType().equals("SALE_RETURN") && items != null && !items.isEmpty()) {
                for (SaleReturnLineItem item : items) {
                    List<Stock> stockList = Stock.find(Stock.class, "stk_Item_Uid = ? ", item.getSrlItemUid());
                    if (stockList != null && !stockList.isEmpty()) {
                        Stock stock = stockList.get(0);
                        stock.checkout(item.getSrlQty());
                        stock.save();
                    }
                }
            }

            //delete old items
            SaleReturnLineItem.deleteAll(SaleReturnLineItem.class, "srl_Return_Uid = ?", saleReturn.getSarUid());

            // Credits the old total to the old customer's balance, undoing the debit the earlier
            // save applied. The customer may differ from the incoming entity's, so the debit below
            // can hit another balance.
            if (saleReturn.getSarMOP().equals(PaymentType.CREDIT)) {
                AccountLedgerBalance accountLedgerBalance = accountLedgerBalanceService.findAccountBalanceForLedgerByUid(saleReturn.getSarCustomerUid());
                if(accountLedgerBalance == null) {
                    // Null makes saveAll throw. The stock checkout and item delete above have
                    // already run by this point.
                    return null;
                }
                accountLedgerBalance.credit(saleReturn.getSarTotalAmount());
                accountLedgerBalanceService.save(accountLedgerBalance);
            }
        }

        // Marks the return unsynced so findAllForSync returns it.
        entity.setSynced(false);
        for(SaleReturnLineItem item: entity.getItems()) {
            // Every save assigns fresh random uids, so line-item uids change on each edit.
            item.setSrlUid(UUID.randomUUID().toString());
            item.setSrlReturnUid(entity.getSarUid());
            // A non-positive save result stops the loop with -1. Items saved earlier in the loop
            // stay saved and the header is never written.
            if(SaleReturnLineItem.save(item) > 0) {

                // Stock Management
                if(entity.getSarReturnType().equals("SALE_RETURN")) {
                    Stock stock;
                    List<Stock> stockList =  Stock.find(Stock.class, "stk_Item_Uid = ? ", item.getSrlItemUid());
                    // Missing stock rows are created at zero before check-in. For an item with no
                    // row and quantity 3, this creates a row at 0 and then calls checkin(3).
                    if(stockList == null || stockList.isEmpty()) {
                        stock = new Stock();
                        stock.setStkItemUid(item.getSrlItemUid());
                        stock.setStkQty(0D);
                    }else {
                        stock = stockList.get(0);
                    }
                    stock.checkin(item.getSrlQty());
                    // A negative stock save result aborts with -1 before the ledger and the header
                    // are touched.
                    if(stock.save() < 0) {
                        return res;
                    }
                }

            } else {
                return res;
            }
        }

        // Debits the new total to the new customer's balance. Editing a credit return from 100 to
        // 120 first credits 100 on the old copy's customer, then debits 120 here.
        if (entity.getSarMOP().equals(PaymentType.CREDIT)) {
            AccountLedgerBalance accountLedgerBalance = accountLedgerBalanceService.findAccountBalanceForLedgerByUid(entity.getSarCustomerUid());
            if(accountLedgerBalance == null) {
                return null;
            }
            accountLedgerBalance.debit(entity.getSarTotalAmount());
            accountLedgerBalanceService.save(accountLedgerBalance);
        }



        // The header is saved last, after its items, stock and ledger updates have all succeeded.
        return entity.save();
    }

    /**
     * Stops at the first entity whose save returns null and throws. Entities before it stay saved.
     * A -1 result does not stop the loop. The method returns -1 for a null list, otherwise 1.
     */
    public Long saveAll(List<SaleReturn> entities) throws Exception {
        if(entities == null) {
            return Long.parseLong("-1");
        }
        for(SaleReturn entity: entities) {
            if(this.save(entity) == null) {
                throw new Exception("Some thing went wrong");
            }
        }
        return Long.parseLong("1");
    }
    /**
     * Imports a server copy as synced without changing stock or ledger. Line items are saved with
     * the uids they arrived with, and their save results are ignored.
     */
    public Long saveFromServer(SaleReturn entity) {
        if(entity == null) {
            return Long.parseLong("-1");
        }
        SaleReturn saleReturn = this.findByUid(entity.getSarUid());
        if (saleReturn != null) {
            // Both timestamps are parsed with the same pattern deleteSaleReturn writes, so locally
            // stamped values compare directly.
            Date serverDate = GeneralMethods.getDateFromSpecifiedFormatString(entity.getSarModifiedOn(), "yyyy-MM-dd'T'HH:mm:ss");
            Date localDate = GeneralMethods.getDateFromSpecifiedFormatString(saleReturn.getSarModifiedOn(), "yyyy-MM-dd'T'HH:mm:ss");

            // The server copy replaces the local one when either timestamp fails to parse, when
            // both are equal, or when the server's is later. If the local copy is later, nothing
            // is written and its id is returned.
            if (serverDate == null || localDate == null || serverDate.equals(localDate) || serverDate.after(localDate)) {
                entity.setId(saleReturn.getId());
                //delete old items
                SaleReturnLineItem.deleteAll(SaleReturnLineItem.class, "srl_Return_Uid = ?", saleReturn.getSarUid());
            } else {
                return saleReturn.getId();
            }
        }
        entity.setSynced(true);
        for(SaleReturnLineItem item: entity.getItems()) {
            item.setSrlReturnUid(entity.getSarUid());
            SaleReturnLineItem.save(item);
        }
        return entity.save();
    }

    /**
     * Same contract as saveAll, applied to saveFromServer: -1 for a null list, an exception on the
     * first null result, otherwise 1.
     */
    public Long saveAllFromServer(List<SaleReturn> entities) throws Exception {
        if(entities == null) {
            return Long.parseLong("-1");
        }
        for(SaleReturn entity: entities) {
            if(this.saveFromServer(entity) == null) {
                throw new Exception("Some thing went wrong");
            }
        }
        return Long.parseLong("1");
    }

    @Override
    public SaleReturn findById(Long id) {
        return SaleReturn.findById(SaleReturn.class, id);
    }

    @Override
    public List<SaleReturn> findByQuery(String query, String[] args, String groupBy, String orderBy, String limit) {
        return SaleReturn.find(SaleReturn.class, query, args, groupBy, orderBy, limit);
    }

    /**
     * Hard-deletes only the header row. Unlike deleteSaleReturn, it leaves line items, stock and
     * ledger untouched.
     */
    @Override
    public boolean delete(Long id) {
        return SaleReturn.findById(SaleReturn.class, id).delete();
    }

    /**
     * Deletes only this header row, with no stock, ledger or line-item changes.
     */
    @Override
    public boolean delete(SaleReturn entity) {
        return entity.delete();
    }

    /**
     * Soft delete: the header row is kept and flagged deleted, so report queries filtering on
     * sar_Deleted = 0 drop it. The sync query picks it up again. Only the uid of the passed entity
     * is read.
     */
    public Long deleteSaleReturn(SaleReturn entity, String userUid) {
        SaleReturn saleReturn = this.findByUid(entity.getSarUid());
        if (saleReturn != null) {
            saleReturn.setSarDeleted(1);
            saleReturn.setSynced(false);
            saleReturn.setSarModifiedBy(userUid);
            // Stamps the time in the pattern saveFromServer parses. A server copy older than this
            // local change is then rejected.
            saleReturn.setSarModifiedOn(GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss"));

            // Stock Management
            List<SaleReturnLineItem> items = saleReturn.getSaleReturnLineItems();
            // Same reversal as in save: stock checked in by the return is checked out, then its
            // line items are deleted and a credit return's total is credited back.
            if (saleReturn.getSarReturnType().equals("SALE_RETURN") && items != null && !items.isEmpty()) {
                for (SaleReturnLineItem item : items) {
                    List<Stock> stockList = Stock.find(Stock.class, "stk_Item_Uid = ? ", item.getSrlItemUid());
                    if (stockList != null && !stockList.isEmpty()) {
                        Stock stock = stockList.get(0);
                        stock.checkout(item.getSrlQty());
                        stock.save();
                    }
                }
            }

            //delete old lineitems
            SaleReturnLineItem.deleteAll(SaleReturnLineItem.class, "srl_Return_Uid = ?", saleReturn.getSarUid());

            if (saleReturn.getSarMOP().equals(PaymentType.CREDIT)) {
                AccountLedgerBalance accountLedgerBalance = accountLedgerBalanceService.findAccountBalanceForLedgerByUid(saleReturn.getSarCustomerUid());
                if(accountLedgerBalance == null) {
                    // Null here follows the stock checkout and item deletion, but the header's
                    // deleted flag is not saved.
                    return null;
                }
                accountLedgerBalance.credit(saleReturn.getSarTotalAmount());
                accountLedgerBalanceService.save(accountLedgerBalance);
            }

            return saleReturn.save();
        }
        else {
            // -1 when no stored return has the given uid.
            return Long.parseLong("-1");
        }
    }

    /**
     * Returns the first match for the uid, or null when there is none.
     */
    public SaleReturn findByUid(String Uid)
    {
        List<SaleReturn> saleReturnList = SaleReturn.find(SaleReturn.class,"sar_Uid = ?", Uid);
        if (saleReturnList == null || saleReturnList.size() == 0) {
            return null;
        }
        return saleReturnList.get(0);
    }
    public List<SaleReturn> findAll() {
        // The always-true condition lists every row, including soft-deleted ones. A null result
        // becomes an empty list.
        List<SaleReturn> saleReturnList =  SaleReturn.find(SaleReturn.class, "1>0");
        if (saleReturnList == null) {
            return new ArrayList<>();
        }
        return saleReturnList;
    }
    public List<SaleReturn> findAllForSync() {
        // Rows never marked synced (null or 0) are the ones still waiting to be sent.
        List<SaleReturn> saleReturnList =  SaleReturn.find(SaleReturn.class, "synced IS NULL OR synced = ?", String.valueOf(0));
        if (saleReturnList == null) {
            return new ArrayList<>();
        }
        return saleReturnList;
    }

    public List<SaleReturn> findSaleReturnList(String companyUid, String deviceUid){

        // Newest sar_Date first. Returns sharing a date keep insertion order by ascending id.
        List<SaleReturn> returnList = SaleReturn.find(SaleReturn.class, "sar_Company_Uid = ? and sar_Deleted = ?",
                new String[] {companyUid, String.valueOf(0) }, null, "sar_Date DESC,id ASC", null);


        if (returnList == null || returnList.isEmpty()) {
            return new ArrayList<SaleReturn>();
        }
        return returnList;
    }

    public Long findLastInvoiceNumberByDeviceId(String deviceId){

        // Returns the highest sar_Number recorded for the device, or null when the device has no
        // returns or that row has no number.
        SaleReturn saleReturn = Select.from(SaleReturn.class)
                .where(Condition.prop("sar_Device_Uid").eq(deviceId))
                .orderBy("sar_Number DESC")
                .first();


        if (saleReturn == null || saleReturn.getSarNumber() == null) {
            return null;
        }
        return saleReturn.getSarNumber();
    }

    public DailySummary findDailySummary(String companyUid,String deviceUid,String fromDate, String toDate){

        DailySummary dailySummary = new DailySummary();


        // Unlike the other reports, this one filters on sar_Created_On rather than sar_Date.
        // BETWEEN includes both bounds and compares the stored text values.
        List<SaleReturn> returnList = SaleReturn.find(SaleReturn.class,
                "sar_Company_Uid = ? AND sar_Device_Uid = ? AND sar_Deleted=? AND sar_Created_On between ? AND ? ",
                new String[] {companyUid,deviceUid,String.valueOf(0),fromDate,toDate}, null,
                "sar_Date ASC,id ASC", null);

        if (returnList != null && !returnList.isEmpty()) {
            for (SaleReturn saleReturn : returnList) {
                // Every matching return is counted, whatever its payment type.
                dailySummary.setNoOfSales(dailySummary.getNoOfSales() + 1);

                // Only cash, card and credit totals are split out. A return with another payment
                // type still adds to the count and the totals below, but to none of these three.
                if (saleReturn.getSarMOP().equals(PaymentType.CASH)) {
                    dailySummary.setCashTransaction(dailySummary.getCashTransaction() + saleReturn.getSarTotalAmount());
                } else if (saleReturn.getSarMOP().equals(PaymentType.CARD)) {
                    dailySummary.setCardTransaction(dailySummary.getCardTransaction() + saleReturn.getSarTotalAmount());
                } else if (saleReturn.getSarMOP().equals(PaymentType.CREDIT)) {
                    dailySummary.setCreditTransaction(dailySummary.getCreditTransaction() + saleReturn.getSarTotalAmount());
                }

                // Field mapping is not one-to-one by name: totalAmount takes gross, grossAmount
                // takes amount, and netAmount takes total. Two returns of 50 cash and 30 credit
                // give noOfSales 2, cash 50, credit 30 and netAmount 80.
                dailySummary.setTotalAmount(dailySummary.getTotalAmount() + saleReturn.getSarGrossAmount());
                dailySummary.setItemDiscount(dailySummary.getItemDiscount() + saleReturn.getSarDiscount());
                dailySummary.setTaxAmount(dailySummary.getTaxAmount() + saleReturn.getSarTaxAmount());
                dailySummary.setGrossAmount(dailySummary.getGrossAmount() + saleReturn.getSarAmount());
                dailySummary.setBillDiscount(dailySummary.getBillDiscount() + saleReturn.getSarBillDiscount());
                dailySummary.setRoundOff(dailySummary.getRoundOff() + saleReturn.getSarRoundOff());
                dailySummary.setNetAmount(dailySummary.getNetAmount() + saleReturn.getSarTotalAmount());
                dailySummary.setCashPaid(dailySummary.getCashPaid() + saleReturn.getSarPaidAmount());
            }
        }
        return dailySummary;
    }

    public List<SaleReturn> findSaleReturnBillWiseList(String companyUid, String deviceUid, String fromDate, String toDate, String customerId,String returnType, String areaUid){

        String[] args;
        String  query;
        // Picks one of four queries depending on whether customer and return type are given. Each
        // args array lists values in the same order as its placeholders.
        if(customerId != null && !customerId.isEmpty()) {
            if (returnType != null && !returnType.isEmpty()) {
                args = new String[]{companyUid, deviceUid, String.valueOf(0), fromDate, toDate, customerId,returnType};
                query = "sar_Company_Uid = ? AND sar_Device_Uid = ? AND sar_Deleted=? AND sar_Date between ? AND ? AND sar_Customer_Uid = ? AND sar_Return_Type = ?";
            } else {
                args = new String[]{companyUid, deviceUid, String.valueOf(0), fromDate, toDate, customerId};
                query = "sar_Company_Uid = ? AND sar_Device_Uid = ? AND sar_Deleted=? AND sar_Date between ? AND ? AND sar_Customer_Uid = ?";
            }
        }else{
            if (returnType != null && !returnType.isEmpty()) {
                args = new String[]{companyUid, deviceUid, String.valueOf(0), fromDate, toDate, returnType};
                query = "sar_Company_Uid = ? AND sar_Device_Uid = ? AND sar_Deleted=? AND sar_Date between ? AND ? AND sar_Return_Type = ?";
            } else {
                args = new String[]{companyUid, deviceUid, String.valueOf(0), fromDate, toDate};
                query = "sar_Company_Uid = ? AND sar_Device_Uid = ? AND sar_Deleted=? AND sar_Date between ? AND ? ";
            }
        }

        List<SaleReturn> saleReturnList = SaleReturn.find(SaleReturn.class, query, args, null, "sar_Date ASC,id ASC", null);

        List<SaleReturn> filteredList = new ArrayList<>();

        if (saleReturnList == null || saleReturnList.isEmpty()) {
            return new ArrayList<SaleReturn>();
        } else {

            // Area filtering has no column on the return, so it looks up each return's customer
            // one query at a time. Returns with no customer uid, an unknown customer or a customer
            // with no area are dropped.
            if(areaUid != null && !areaUid.isEmpty()){

                for (SaleReturn saleReturn : saleReturnList) {

                    Customer customer = null;

                    if(saleReturn.getSarCustomerUid() != null && !saleReturn.getSarCustomerUid().isEmpty()){
                        customer = customerService.findByUid(saleReturn.getSarCustomerUid());
                    }

                    if(customer != null && customer.getCusAreaUid() != null && customer.getCusAreaUid().equals(areaUid)){
                        filteredList.add(saleReturn);
                    }
                }
            }else{
                // With no area filter, every queried return is kept in date order.
                filteredList.addAll(saleReturnList);
            }
            return filteredList;
        }

    }

    public List<ItemSummary> findSaleReturnItemSummaryList(String companyUid, String deviceUid, String fromDate, String toDate, String customerUid,String returnType,String areaUid,String manufacturerUid){

        // Summaries are keyed by item uid plus rate, so one item sold at two rates yields two
        // entries.
        HashMap<String, ItemSummary> itemSummaryMap = new HashMap<>();

        String[] args;
        String  query;
        // Same four-way query choice and area filter as findSaleReturnBillWiseList.
        if(customerUid != null && !customerUid.isEmpty()) {
            if (returnType != null && !returnType.isEmpty()) {
                args = new String[]{companyUid, deviceUid, String.valueOf(0), fromDate, toDate, customerUid,returnType};
                query = "sar_Company_Uid = ? AND sar_Device_Uid = ? AND sar_Deleted=? AND sar_Date between ? AND ? AND sar_Customer_Uid = ? AND sar_Return_Type = ?";
            } else {
                args = new String[]{companyUid, deviceUid, String.valueOf(0), fromDate, toDate, customerUid};
                query = "sar_Company_Uid = ? AND sar_Device_Uid = ? AND sar_Deleted=? AND sar_Date between ? AND ? AND sar_Customer_Uid = ?";
            }
        }else{
            if (returnType != null && !returnType.isEmpty()) {
                args = new String[]{companyUid, deviceUid, String.valueOf(0), fromDate, toDate, returnType};
                query = "sar_Company_Uid = ? AND sar_Device_Uid = ? AND sar_Deleted=? AND sar_Date between ? AND ? AND sar_Return_Type = ?";
            } else {
                args = new String[]{companyUid, deviceUid, String.valueOf(0), fromDate, toDate};
                query = "sar_Company_Uid = ? AND sar_Device_Uid = ? AND sar_Deleted=? AND sar_Date between ? AND ? ";
            }
        }

        List<SaleReturn> saleReturnList = SaleReturn.find(SaleReturn.class, query, args, null, "sar_Date ASC,id ASC", null);

        List<SaleReturn> filteredList = new ArrayList<>();

        if (saleReturnList == null || saleReturnList.isEmpty()) {
            return new ArrayList<>();
        } else {

            if(areaUid != null && !areaUid.isEmpty()){

                for (SaleReturn saleReturn : saleReturnList) {

                    Customer customer = null;

                    if(saleReturn.getSarCustomerUid() != null && !saleReturn.getSarCustomerUid().isEmpty()){
                        customer = customerService.findByUid(saleReturn.getSarCustomerUid());
                    }

                    if(customer != null && customer.getCusAreaUid() != null && customer.getCusAreaUid().equals(areaUid)){
                        filteredList.add(saleReturn);
                    }
                }
            }else{
                filteredList.addAll(saleReturnList);
            }
            if(filteredList.isEmpty()){
                return new ArrayList<>();
            }else{

                // making item summary list

                for (SaleReturn saleReturn :filteredList) {

                    List<SaleReturnLineItem> items = saleReturn.getSaleReturnLineItems();

                    if(items != null && !items.isEmpty()){
                        for (SaleReturnLineItem item : items) {

                            ItemSummary itemSummary;
                            // Item A at rate 10 with lines of qty 2, amount 20 and qty 3, amount
                            // 30 becomes one entry of qty 5, amount 50. The same item at rate 12
                            // gets a separate entry.
                            String key = item.getSrlItemUid() + "#" + item.getSrlRate();

                            if(itemSummaryMap.containsKey(key)){
                                itemSummary = itemSummaryMap.get(key);
                            }else{
                                itemSummary = new ItemSummary();
                                itemSummary.setItemUid(item.getSrlItemUid());
                                itemSummary.setItemName(item.getSrlItemName());
                                itemSummary.setItemPrice(item.getSrlRate());
                                itemSummary.setItemQty(0D);
                                itemSummary.setItemAmount(0D);
                            }

                            itemSummary.setItemQty(itemSummary.getItemQty() + item.getSrlQty());
                            itemSummary.setItemAmount(itemSummary.getItemAmount() + item.getSrlAmount());

                            // Stores new entries. For an existing key it puts back the same
                            // object, which was already updated in place.
                            itemSummaryMap.put(key, itemSummary);

                        }
                    }
                }

                //filter according to manufacturer

                if(manufacturerUid != null && !manufacturerUid.isEmpty()) {

                    HashMap<String, ItemSummary> resultMap = new HashMap<>();
                    for(Map.Entry<String, ItemSummary> entry : itemSummaryMap.entrySet()) {
                        ItemSummary itemSummary = entry.getValue();
                        // Looks up one product per summary entry. Entries whose product is missing
                        // or has a different or null manufacturer are left out.
                        Product product = productService.findByUid(itemSummary.getItemUid());

                        if(product != null && product.getManufacturerUid() != null && product.getManufacturerUid().equals(manufacturerUid)){
                            resultMap.put(entry.getKey(),itemSummary);
                        }
                    }

                    // Built from HashMap values, so the list order is unspecified in both
                    // branches.
                    return new ArrayList<>(resultMap.values());

                }

                else {
                    return new ArrayList<>(itemSummaryMap.values());
                }
            }
        }

    }
}
