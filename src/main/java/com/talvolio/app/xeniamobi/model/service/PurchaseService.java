/*
 * Records purchases with their line items, and keeps stock quantities, product purchase rates and
 * vendor credit balances in step with each local save or delete. It also merges purchases received
 * from a server, which touch none of those three. A local save first reverses any stored purchase
 * with the same uid (stock checkout, line deletion, and a ledger debit when paid on credit), then
 * applies the new one. The remaining methods query the Purchase table by company, date range,
 * vendor and a deleted flag, and build item and daily totals from the results.
 */
package com.talvolio.app.xeniamobi.model.service;

import com.talvolio.app.xeniamobi.model.dictionary.DailySummary;
import com.talvolio.app.xeniamobi.model.dictionary.ItemSummary;
import com.talvolio.app.xeniamobi.model.dictionary.PaymentType;
import com.talvolio.app.xeniamobi.model.domain.AccountLedgerBalance;
import com.talvolio.app.xeniamobi.model.domain.Product;
import com.talvolio.app.xeniamobi.model.domain.Purchase;
import com.talvolio.app.xeniamobi.model.domain.PurchaseLineItem;
import com.talvolio.app.xeniamobi.model.domain.Stock;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class PurchaseService implements IEntityService<Purchase> {

    /**
     * Helper services are created once per PurchaseService: the ledger service is used for credit
     * purchases and the product service for the manufacturer filter in the item summary.
     */
    AccountLedgerBalanceService accountLedgerBalanceService=new AccountLedgerBalanceService();
    ProductService productService=new ProductService();

    /**
     * Returns -1 for null input or when a line item, stock or product write fails. Returns null
     * when a credit purchase's vendor has no ledger balance. Otherwise returns the result of
     * p.save().
     */
    @Override
    public Long save(Purchase p) {
        if (p == null){
            return -1l;
        }
        // Matching by purchase uid and copying the stored id makes p.save() overwrite the existing
        // row instead of inserting a second one.
        Purchase oldPurchase = findByUid(p.getPurUid());
        if (oldPurchase!=null){
            p.setId(oldPurchase.getId());
            List<PurchaseLineItem> oldLineItemList = oldPurchase.getPurchaseLineItems();
            if(oldLineItemList != null && ! oldLineItemList.isEmpty()){
                // Reverses the stored purchase's stock effect by checking each old line's quantity
                // out of the first stock row for its item; items without a stock row are skipped.
                for(PurchaseLineItem i : oldLineItemList){
                    List<Stock> stockList = Stock.find(Stock.class,"stk_Item_Uid = ? ",i.getPulItemUid());
                    if(stockList != null && ! stockList.isEmpty()){
                        Stock s = stockList.get(0);
                        s.checkout(i.getPulQty());
                        s.save();
                    }
                }
            }
            // Old lines are deleted only after the loop above, because that loop reads them
            // through getPurchaseLineItems.
            PurchaseLineItem.deleteAll(PurchaseLineItem.class ,"pul_Purchase_Uid = ?",oldPurchase.getPurUid());
            // A stored credit purchase credited the vendor ledger with its total, so that total is
            // debited here before the new total is credited further down.
            if(oldPurchase.getPurMOP().equals(PaymentType.CREDIT)){
                AccountLedgerBalance al = accountLedgerBalanceService.findAccountBalanceForLedgerByUid(oldPurchase.getPurVendorUid());
                // Null rather than -1 is the value saveAll treats as failure.
                if(al==null)return null;
                al.debit(oldPurchase.getPurTotalAmount());
                accountLedgerBalanceService.save(al);
            }
        }
        // Clearing the synced flag lets findAllForSync pick this purchase up.
        p.setSynced(false);
        for (PurchaseLineItem i : p.getItems()) {
            // Every line gets a fresh random uid on each save, so line uids change whenever a
            // purchase is saved again.
            i.setPulUid(UUID.randomUUID().toString());
            i.setPulPurchaseUid(p.getPurUid());
            long status = PurchaseLineItem.save(i);
            if (status > 0) {
                List<Stock> stockList = Stock.find(Stock.class,"stk_Item_Uid = ? ",i.getPulItemUid());
                Stock s;
                if(stockList != null && ! stockList.isEmpty()){
                    s = stockList.get(0);
                }else{
                    s = new Stock();
                    s.setStkItemUid(i.getPulItemUid());
                    s.setStkQty(0.0d);
                }

                s.checkin(i.getPulQty());
                if(s.save() < 0){
                    return -1l;
                }

                // The product's purchase rate is set to the line rate; if an item appears on two
                // lines, the later line's rate is the one kept.
                List<Product> productList = Product.find(Product.class,"uid = ? ",i.getPulItemUid());
                if(productList != null && productList.size() > 0){
                    Product product = productList.get(0);
                    product.setPurchaseRate(i.getPulRate());
                    product.setSynced(false);
                    product.setModifiedBy(p.getPurModifiedBy());
                    product.setModifiedOn(p.getPurModifiedOn());
                    if(product.save() < 0){
                        return -1l;
                    }
                }
            } else {
                return -1l;
            }
        }
        // Credits the vendor ledger with the new total, pairing with the debit of the old total
        // made earlier when a stored version existed.
        if(p.getPurMOP().equals(PaymentType.CREDIT)){
            AccountLedgerBalance al = accountLedgerBalanceService.findAccountBalanceForLedgerByUid(p.getPurVendorUid());
            if(al==null)return null;
            al.credit(p.getPurTotalAmount());
            accountLedgerBalanceService.save(al);
        }
        return p.save();
    }

    /**
     * Only a null result from save throws; a -1 result is ignored and the loop goes on. Purchases
     * saved before the exception stay saved, and the method returns 1 once the loop completes.
     */
    public Long saveAll(List<Purchase> pl) throws Exception {
        if (pl == null){
            return -1l;
        }
        for (Purchase p : pl) {

            if (save(p) == null) {
                throw new Exception("Some thing went wrong");
            }
        }
        return 1l;
    }

    /**
     * Resolves conflicts by modification time. The server copy replaces the stored one when its
     * time is the same or later, or when either time fails to parse; otherwise the stored id is
     * returned and nothing is written. Stock, product rates and ledgers are left untouched, line
     * uids are kept as received, and the purchase is marked synced.
     */
    public Long saveFromServer(Purchase p) {
        if (p == null){
            return -1l;
        }
        Purchase oldPurchase = findByUid(p.getPurUid());

        if (oldPurchase!=null){
            Date newModifyDate = GeneralMethods.getDateFromSpecifiedFormatString(p.getPurModifiedOn(),"yyyy-MM-dd'T'HH:mm:ss");
            Date oldModifyDate = GeneralMethods.getDateFromSpecifiedFormatString(oldPurchase.getPurModifiedOn(),"yyyy-MM-dd'T'HH:mm:ss");
            if(newModifyDate==null || oldModifyDate==null || newModifyDate.equals(oldModifyDate) || newModifyDate.after(oldModifyDate)){
                p.setId(oldPurchase.getId());
                PurchaseLineItem.deleteAll(PurchaseLineItem.class ,"pul_Purchase_Uid = ?",oldPurchase.getPurUid());
            }else{
                return oldPurchase.getId();
            }
        }
        p.setSynced(true);
        for (PurchaseLineItem i : p.getItems()) {
            i.setPulPurchaseUid(p.getPurUid());
            // Save results for the individual lines are not checked here.
            PurchaseLineItem.save(i);
        }
        return p.save();
    }

    public Long saveAllFromServer(List<Purchase> pl) throws Exception {
        if (pl == null){
            return -1l;
        }
        for (Purchase p : pl) {
            if (saveFromServer(p) == null) {
                throw new Exception("Some thing went wrong");
            }
        }
        return 1l;
    }

    @Override
    public Purchase findById(Long id) {
        return Purchase.findById(Purchase.class, id);
    }

    @Override
    public List<Purchase> findByQuery(String whereClause, String[] args, String groupBy, String orderBy, String limit) {
        return Purchase.find(Purchase.class, whereClause, args, groupBy, orderBy, limit);
    }

    @Override
    public boolean delete(Long id) {
        return Purchase.findById(Purchase.class, id).delete();
    }


    @Override
    public boolean delete(Purchase object) {
        return object.delete();
    }


    /**
     * Soft-deletes by setting the deleted flag to 1 and clearing synced, so the purchase leaves
     * the reports and is picked up for sync. Stock and credit are reversed in the same way as in
     * save. Returns -1 when no purchase has the uid and null when a credit vendor has no ledger
     * balance.
     */
    public Long deletePurchase(Purchase p, String vendorUid) {
        Purchase oldPurchase = findByUid(p.getPurUid());
        if (oldPurchase!=null){
            oldPurchase.setDeleted(1);
            oldPurchase.setSynced(false);
            String pattern = "yyyy-MM-dd'T'HH:mm:ss";
            oldPurchase.setPurModifiedBy(vendorUid);
            // The timestamp uses the same pattern that saveFromServer parses when it compares
            // modification times.
            oldPurchase.setPurModifiedOn(GeneralMethods.getDateInSpecifiedFormat(new Date(), pattern));

            List<PurchaseLineItem> oldLineItemList = oldPurchase.getPurchaseLineItems();
            if(oldLineItemList != null && ! oldLineItemList.isEmpty()){
                for(PurchaseLineItem i : oldLineItemList){
                    List<Stock> stockList = Stock.find(Stock.class,"stk_Item_Uid = ? ",i.getPulItemUid());
                    if(stockList != null && ! stockList.isEmpty()){
                        Stock s = stockList.get(0);
                        s.checkout(i.getPulQty());
                        s.save();
                    }
                }
            }
            PurchaseLineItem.deleteAll(PurchaseLineItem.class ,"pul_Purchase_Uid = ?",oldPurchase.getPurUid());
            if(oldPurchase.getPurMOP().equals(PaymentType.CREDIT)){
                AccountLedgerBalance al = accountLedgerBalanceService.findAccountBalanceForLedgerByUid(oldPurchase.getPurVendorUid());
                if(al==null)return null;
                al.debit(oldPurchase.getPurTotalAmount());

                accountLedgerBalanceService.save(al);
            }
            return oldPurchase.save();
        }
        return -1l;
    }

    /**
     * Returns the first match, or null when none exists.
     */
    public Purchase findByUid(String uid) {
        List<Purchase> pl = new ArrayList<>();
        pl = Purchase.find(Purchase.class, "pur_Uid = ?", uid);
        if (pl == null || pl.size() == 0) {
            return null;
        }else{
            return pl.get(0);
        }
    }

    public List<Purchase> findAll() {
        // The always-true clause "1>0" fetches every row, including soft-deleted ones.
        List<Purchase> sl = Purchase.find(Purchase.class, "1>0");
        return sl == null ? new ArrayList<Purchase>() : sl;
    }

    public List<Purchase> findAllForSync(){
        // A purchase counts as unsynced when synced is NULL or 0; both save and deletePurchase set
        // the flag to false.
        List<Purchase> saleList = Purchase.find(Purchase.class, "synced IS NULL OR synced = ?" , String.valueOf(0));
        return saleList==null ? new ArrayList<Purchase>():saleList;
    }

    /**
     * Returns non-deleted purchases for the company, newest pur_Date first and by ascending id
     * within a date, and an empty list instead of null.
     */
    public List<Purchase> findPurchaseList(String company, String device) {
        List<Purchase> sl = Purchase.find(Purchase.class, "pur_Company_Uid = ? and deleted = ?" ,new String[]{company,String.valueOf(0)},null,"pur_Date" +" DESC,id ASC",null);
        return sl == null || sl.isEmpty() ? new ArrayList<Purchase>() : sl;
    }

    /**
     * The vendor condition is added only for a non-empty vendorUid. The SQL BETWEEN includes both
     * ends, and fDate and tDate are compared against pur_Date as stored, so they must use the same
     * format.
     */
    public List<Purchase> findPurchaseBillWiseList(String company, String device,String fDate,String tDate,String vendorUid) {
        List<Purchase> sl;
        if(vendorUid!=null && !vendorUid.isEmpty())
            sl = Purchase.find(Purchase.class, "pur_Company_Uid = ?  AND deleted=? AND pur_Date between ? AND ? AND pur_Vendor_Uid = ?" ,new String[]{company,String.valueOf(0),fDate,tDate,vendorUid},null,"pur_Date" +" DESC,id ASC",null);
        else
            sl = Purchase.find(Purchase.class, "pur_Company_Uid = ? AND deleted=? AND pur_Date between ? AND ? " ,new String[]{company,String.valueOf(0),fDate,tDate},null,"pur_Date" +" DESC,id ASC",null);
        return sl == null || sl.isEmpty() ? new ArrayList<Purchase>() : sl;
    }

    /**
     * Line items are grouped by item uid plus rate. For example, 2 units at rate 10 on one bill
     * and 3 at rate 10 on another give one row of quantity 5, while units bought at rate 12 give a
     * separate row.
     */
    public List<ItemSummary> findItemSummaryList(String company, String device,String fDate,String tDate,String vendorUid,String manufacturerUid) {
        HashMap<String,ItemSummary> map = new HashMap<>();
        List<Purchase> purchaseList;
        if(vendorUid!=null && !vendorUid.isEmpty())
            purchaseList = Purchase.find(Purchase.class, "pur_Company_Uid = ?  AND deleted=? AND pur_Date between ? AND ? AND pur_Vendor_Uid = ?" ,new String[]{company,String.valueOf(0),fDate,tDate,vendorUid},null,"pur_Date" +" DESC,id ASC",null);
        else
            purchaseList = Purchase.find(Purchase.class, "pur_Company_Uid = ? AND deleted=? AND pur_Date between ? AND ? " ,new String[]{company,String.valueOf(0),fDate,tDate},null,"pur_Date" +" DESC,id ASC",null);

        if (purchaseList == null || purchaseList.isEmpty()) {
            return new ArrayList<>();
        } else {
            for(Purchase p:purchaseList) {
                List<PurchaseLineItem> itemList = p.getPurchaseLineItems();
                if(itemList != null && ! itemList.isEmpty()) {
                    for (PurchaseLineItem s : itemList) {
                        String key = s.getPulItemUid()+"#"+s.getPulRate();
                        ItemSummary summary;
                        if (map.containsKey(key)) {
                            summary = map.get(key);
                        } else {
                            summary = new ItemSummary();
                            summary.setItemUid(s.getPulItemUid());
                            summary.setItemName(s.getPulItemName());
                            summary.setItemPrice(s.getPulRate());
                            summary.setItemQty(0d);
                            summary.setItemAmount(0d);
                        }
                        summary.setItemQty(summary.getItemQty() + s.getPulQty());
                        summary.setItemAmount(summary.getItemAmount() + s.getPulAmount());
                        map.put(key, summary);
                    }
                }
            }
            // The manufacturer filter runs after grouping, with one product lookup per summary
            // row; rows whose product or manufacturer is not found are dropped.
            if(manufacturerUid!=null && !manufacturerUid.isEmpty()){
                HashMap<String,ItemSummary> tempMap = new HashMap<>();
                for(Map.Entry entry : map.entrySet()){
                    ItemSummary s = (ItemSummary) entry.getValue();
                    Product p = productService.findByUid(s.getItemUid());
                    if(p!=null && p.getManufacturerUid()!=null && p.getManufacturerUid().equals(manufacturerUid))
                        tempMap.put((String) entry.getKey(),s);
                }
                map = tempMap;
            }

            // Rows come out in HashMap order, which is unspecified.
            List<ItemSummary> list = new ArrayList<>(map.values());
            return list;
        }
    }

    /**
     * Unlike the other reports, this one also filters by device. It counts every bill in noOfSales
     * and splits the total amount by cash, card and credit; bills with any other payment type
     * still count toward the remaining totals.
     */
    public DailySummary findDailySummary(String company, String device,String fDate,String tDate) {
        DailySummary summary = new DailySummary();
        List<Purchase> purchaseList = Purchase.find(Purchase.class, "pur_Company_Uid = ? AND pur_Device_Uid = ? AND deleted=? AND pur_Date between ? AND ? " ,new String[]{company,device,String.valueOf(0),fDate,tDate},null,"pur_Date" +" ASC,id ASC",null);
        if(purchaseList != null && ! purchaseList.isEmpty()){
            for(Purchase sale: purchaseList){
                summary.setNoOfSales(summary.getNoOfSales()+1);
                if(sale.getPurMOP().equals(PaymentType.CASH)) {
                    summary.setCashTransaction(summary.getCashTransaction()+ sale.getPurTotalAmount());
                } else if (sale.getPurMOP().equals(PaymentType.CARD)) {
                    summary.setCardTransaction(summary.getCardTransaction()+ sale.getPurTotalAmount());
                } else if (sale.getPurMOP().equals(PaymentType.CREDIT)) {
                    summary.setCreditTransaction(summary.getCreditTransaction()+ sale.getPurTotalAmount());
                }
                // The totalAmount field sums purGrossAmount and grossAmount sums purAmount, while
                // netAmount sums purTotalAmount, the same figure that is split by payment type
                // above.
                summary.setTotalAmount(summary.getTotalAmount()+sale.getPurGrossAmount());
                summary.setItemDiscount(summary.getItemDiscount()+sale.getPurDiscount());
                summary.setTaxAmount(summary.getTaxAmount()+ sale.getPurTaxAmount());
                summary.setGrossAmount(summary.getGrossAmount()+ sale.getPurAmount());
                summary.setBillDiscount(summary.getBillDiscount()+sale.getPurBillDiscount());
                summary.setRoundOff(summary.getRoundOff()+sale.getPurRoundOff());
                summary.setNetAmount(summary.getNetAmount()+ sale.getPurTotalAmount());
            }
        }
        return summary;
    }
}
