/*
 * Records purchase returns with their line items and keeps two other stores in step. Each line
 * item's quantity is checked out of that item's Stock row, and a credit-mode return debits the
 * vendor's AccountLedgerBalance by the return total. Editing a local return first undoes the
 * stored version (stock checked back in, old line items deleted, ledger credited back) and then
 * applies the new version, and soft deletion runs the same undo. Returns arriving from the server
 * replace the line items but leave stock and ledger untouched. The remaining methods are filtered
 * queries and report totals over non-deleted returns for a company and device.
 */
package com.talvolio.app.xeniamobi.model.service;

import com.orm.query.Condition;
import com.orm.query.Select;
import com.talvolio.app.xeniamobi.model.dictionary.DailySummary;
import com.talvolio.app.xeniamobi.model.dictionary.ItemSummary;
import com.talvolio.app.xeniamobi.model.dictionary.PaymentType;
import com.talvolio.app.xeniamobi.model.domain.AccountLedgerBalance;
import com.talvolio.app.xeniamobi.model.domain.Product;
import com.talvolio.app.xeniamobi.model.domain.PurchaseReturn;
import com.talvolio.app.xeniamobi.model.domain.PurchaseReturnLineItem;
import com.talvolio.app.xeniamobi.model.domain.Stock;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class PurchaseReturnService implements IEntityService<PurchaseReturn> {

    /**
     * Reads and saves the vendor's ledger balance for credit-mode returns.
     */
    AccountLedgerBalanceService accountLedgerBalanceService = new AccountLedgerBalanceService();

    /**
     * Used only to look up each product's manufacturer when the item summary is filtered.
     */
    ProductService productService = new ProductService();

    /**
     * Result codes are as follows: -1 for a null entity or when a line item or stock row fails to
     * save, null when a credit-mode return has no ledger balance for its vendor, and otherwise the
     * id from entity.save(). The header row is saved last, after all stock and ledger changes.
     */
    @Override
    public Long save(PurchaseReturn entity) {
        Long recordId = -1L;
        if (entity == null) {
            return recordId;
        }
        // Find existing record
        PurchaseReturn existingPurchase = findByUid(entity.getPrrUid());
        // Undoes the stored version before the new items are applied, so an edit nets out. For
        // example, a stored return of 5 units took stock from 100 to 95; checkin brings it back to
        // 100, and a new version of 3 units ends at 97.
        if (existingPurchase != null) {
            entity.setId(existingPurchase.getId());

            // Update product stocks
            List<PurchaseReturnLineItem> purchaseReturnLineItems = existingPurchase.getPurchaseReturnLineItems();
            if (purchaseReturnLineItems != null && !purchaseReturnLineItems.isEmpty()) {
                for (PurchaseReturnLineItem item : purchaseReturnLineItems) {
                    // Items with no stock row get no checkin.
                    List<Stock> stockList = Stock.find(Stock.class, "stk_Item_Uid = ? ", item.getPrlItemUid());
                    if(stockList!=null && !stockList.isEmpty()){
                        Stock stock = stockList.get(0);
                        stock.checkin(item.getPrlQty());
                        stock.save();
                    }
                }
            }

            // Delete the purchase returns items
            PurchaseReturnLineItem.deleteAll(PurchaseReturnLineItem.class,"prl_Return_Uid = ?",existingPurchase.getPrrUid());
            // accounts credit update
            if(existingPurchase.getPrrMOP().equals(PaymentType.CREDIT)){
                // Credits back the old total that the earlier save debited. A return switched from
                // credit to cash therefore leaves the vendor balance as it was before the return.
                AccountLedgerBalance accountLedgerBalance = accountLedgerBalanceService.findAccountBalanceForLedgerByUid(existingPurchase.getPrrVendorUid());
                if(accountLedgerBalance == null){
                    return null;
                }
                accountLedgerBalance.credit(existingPurchase.getPrrTotalAmount());
                accountLedgerBalanceService.save(accountLedgerBalance);
            }

        }

        // Insert purchase returns items
        entity.setSynced(false);
        List<PurchaseReturnLineItem> purchaseReturnLineItems = entity.getItems();
        for (PurchaseReturnLineItem item : purchaseReturnLineItems) {
            // Every save gives each line item a new random uid and links it to the header by prr
            // uid.
            item.setPrlUid(UUID.randomUUID().toString());
            item.setPrlReturnUid(entity.getPrrUid());
            // A non-positive id from the static save stops the loop and returns -1.
            Long prl_id = PurchaseReturnLineItem.save(item);
            if(prl_id <= 0){
                return recordId;
            }

            List<Stock> stockList = Stock.find(Stock.class, "stk_Item_Uid = ? ", item.getPrlItemUid());
            Stock stock = null;
            if(stockList!=null && !stockList.isEmpty()){
                stock = stockList.get(0);
            } else {
                // A missing stock row is created for the item with quantity 0, so checkout always
                // has a row to act on.
                stock = new Stock();
                stock.setStkItemUid(item.getPrlItemUid());
                stock.setStkQty(0d);
            }
            // Update product stock
            stock.checkout(item.getPrlQty());
            // A negative result from stock.save() returns -1 before the ledger or header is
            // touched.
            if(stock.save() < 0){
                return recordId;
            }
        }

        // accounts debit update
        if(entity.getPrrMOP().equals(PaymentType.CREDIT)){
            // Debits the vendor by the new total. During an edit this pairs with the credit-back
            // above.
            AccountLedgerBalance accountLedgerBalance = accountLedgerBalanceService.findAccountBalanceForLedgerByUid(entity.getPrrVendorUid());
            if(accountLedgerBalance == null){
                return null;
            }
            accountLedgerBalance.debit(entity.getPrrTotalAmount());
            accountLedgerBalanceService.save(accountLedgerBalance);
        }

        return entity.save();
    }

    /**
     * Saves each return in list order through save. Only a null result (missing vendor ledger)
     * throws; a -1 result does not stop the loop. Returns -1 for a null list and 1 otherwise.
     */
    public Long saveAll(List<PurchaseReturn> purchaseReturns) throws Exception {
        Long recordId = -1L;
        if (purchaseReturns == null) {
            return recordId;
        }

        for (PurchaseReturn entity : purchaseReturns) {
            Long returnId = save(entity);
            if(returnId == null){
                throw new Exception("Some thing went wrong");
            }
        }

        return 1L;
    }

    /**
     * Server copies are marked synced and keep the line item uids they arrive with. Nothing here
     * changes stock or ledger balances. Returns -1 for a null entity, the stored id for an older
     * copy, and otherwise the id from save().
     */
    public Long saveFromServer(PurchaseReturn entity) {
        Long recordId = -1L;
        if (entity == null) {
            return recordId;
        }

        // Find existing record
        PurchaseReturn existingPurchase = findByUid(entity.getPrrUid());
        if (existingPurchase!= null) {
            // Existing record update row
            Date newChangedDate = GeneralMethods.getDateFromSpecifiedFormatString(entity.getPrrModifiedOn(), "yyyy-MM-dd'T'HH:mm:ss");
            Date oldChangedDate = GeneralMethods.getDateFromSpecifiedFormatString(existingPurchase.getPrrModifiedOn(), "yyyy-MM-dd'T'HH:mm:ss");

            // Skips only when both stamps parse and the server stamp is strictly earlier. Equal
            // stamps, or one that does not parse, let the server copy replace the row. For
            // example, a server copy one second behind the stored stamp returns the stored id.
            if (newChangedDate != null && oldChangedDate != null && !newChangedDate.equals(oldChangedDate) && !newChangedDate.after(oldChangedDate)) {
                return existingPurchase.getId();
            }
            // Reusing the stored id makes entity.save() overwrite the header row. Deleting the old
            // items first keeps the incoming list from being added alongside them.
            entity.setId(existingPurchase.getId());

            // Delete the purchase returns items
            PurchaseReturnLineItem.deleteAll(PurchaseReturnLineItem.class,"prl_Return_Uid = ?",existingPurchase.getPrrUid());
        }

        // Insert purchase returns items
        entity.setSynced(true);
        List<PurchaseReturnLineItem> purchaseReturnLineItems = entity.getItems();
        for (PurchaseReturnLineItem item : purchaseReturnLineItems) {
            item.setPrlReturnUid(entity.getPrrUid());
            PurchaseReturnLineItem.save(item);
        }

        return entity.save();
    }

    /**
     * Calls saveFromServer for each return in order and throws only on a null result. Returns -1
     * for a null list and 1 otherwise.
     */
    public Long saveAllFromServer(List<PurchaseReturn> purchaseReturns) throws Exception {
        Long recordId = -1L;
        if (purchaseReturns == null) {
            return recordId;
        }

        for (PurchaseReturn entity : purchaseReturns) {
            Long returnId = saveFromServer(entity);
            if(returnId == null){
                throw new Exception("Some thing went wrong");
            }
        }

        return 1L;
    }

    @Override
    public PurchaseReturn findById(Long id) {
        return PurchaseReturn.findById(PurchaseReturn.class, id);
    }

    @Override
    public List<PurchaseReturn> findByQuery(String query, String[] params, String groupBy, String orderBy, String limit) {
        List<PurchaseReturn> purchaseReturns = PurchaseReturn.find(PurchaseReturn.class, query, params, groupBy, orderBy, limit);
        return purchaseReturns;
    }

    @Override
    public boolean delete(Long id) {
        return PurchaseReturn.findById(PurchaseReturn.class, id).delete();
    }

    @Override
    public boolean delete(PurchaseReturn entity) {
        return entity.delete();
    }

    /**
     * Soft delete: the header row stays, with prrDeleted set to 1, a fresh modifiedOn and synced
     * cleared, so findAllForSync picks up the deletion. Stock and ledger effects are undone as in
     * save, and the line items are removed. Returns -1 when the uid is unknown, null when a credit
     * return's vendor has no ledger balance, and otherwise the saved id.
     */
    public Long deletePurchaseReturn(PurchaseReturn entity, String userName) {
        PurchaseReturn existingPurchase = findByUid(entity.getPrrUid());
        if (existingPurchase != null) {
            existingPurchase.setPrrDeleted(1);
            existingPurchase.setSynced(false);
            existingPurchase.setPrrModifiedBy(userName);
            // Uses the same pattern that saveFromServer parses, so this stamp takes part in the
            // later timestamp comparisons.
            String modifiedOn = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss");
            existingPurchase.setPrrModifiedOn(modifiedOn);

            // Update product stocks
            List<PurchaseReturnLineItem> purchaseReturnLineItems = existingPurchase.getPurchaseReturnLineItems();
            if (purchaseReturnLineItems != null && !purchaseReturnLineItems.isEmpty()) {
                for (PurchaseReturnLineItem item : purchaseReturnLineItems) {
                    List<Stock> stockList = Stock.find(Stock.class, "stk_Item_Uid = ? ", item.getPrlItemUid());
                    if(stockList!=null && !stockList.isEmpty()){
                        Stock stock = stockList.get(0);
                        stock.checkin(item.getPrlQty());
                        stock.save();
                    }
                }
            }

            // Delete the purchase returns items
            PurchaseReturnLineItem.deleteAll(PurchaseReturnLineItem.class,"prl_Return_Uid = ?",existingPurchase.getPrrUid());

            // accounts credit update
            if(existingPurchase.getPrrMOP().equals(PaymentType.CREDIT)){
                AccountLedgerBalance accountLedgerBalance = accountLedgerBalanceService.findAccountBalanceForLedgerByUid(existingPurchase.getPrrVendorUid());
                if(accountLedgerBalance == null){
                    return null;
                }
                accountLedgerBalance.credit(existingPurchase.getPrrTotalAmount());
                accountLedgerBalanceService.save(accountLedgerBalance);
            }

            return existingPurchase.save();
        }
        return -1L;
    }



    /**
     * Returns the first return with this prr uid, or null when there is none. save, saveFromServer
     * and deletePurchaseReturn rely on null to mean "not stored yet".
     */
    public  PurchaseReturn findByUid(String uid) {
        List<PurchaseReturn> purchaseLists = new ArrayList<PurchaseReturn>();
        purchaseLists = PurchaseReturn.find(PurchaseReturn.class, "prr_Uid = ?",uid);
        if (purchaseLists == null || purchaseLists.size() == 0)
            return null;
        else
        {
            return  purchaseLists.get(0);
        }
    }

    public List<PurchaseReturn> findAll() {
        List<PurchaseReturn> purchaseReturns = new ArrayList<PurchaseReturn>();
        // "1>0" matches every row, soft-deleted returns included.
        purchaseReturns = PurchaseReturn.find(PurchaseReturn.class, "1>0");
        if(purchaseReturns == null){
            purchaseReturns = new ArrayList<>();
        }
        return  purchaseReturns;
    }

    public List<PurchaseReturn> findAllForSync(){
        List<PurchaseReturn> purchaseReturns = PurchaseReturn.find(PurchaseReturn.class, "synced IS NULL OR synced = ?", String.valueOf(0));
        if(purchaseReturns == null) {
            purchaseReturns = new ArrayList<>();
        }
        return purchaseReturns;
    }

    /**
     * Returns only non-deleted returns for the company, newest prr_Date first with ties ordered by
     * id ascending. An empty result becomes a new empty list.
     */
    public List<PurchaseReturn> findPurchaseReturnList(String companyUid,String deviceUID) {
        List<PurchaseReturn> purchaseReturns = PurchaseReturn.find(PurchaseReturn.class, "prr_Company_Uid = ? and prr_Deleted = ?", new String[]{companyUid, String.valueOf(0)},null,"prr_Date DESC,id ASC",null);
        if(purchaseReturns == null || purchaseReturns.isEmpty()){
            purchaseReturns = new ArrayList<>();
        }
        return  purchaseReturns;
    }

    public Long findLastInvoiceNumberByDeviceId(String deviceUid) {
        // Returns the highest prr_Number stored for this device, or null when the device has no
        // returns or the top row has no number.
        PurchaseReturn lastPurchase = Select.from(PurchaseReturn.class).where(Condition.prop("prr_Device_Uid").eq(deviceUid)).orderBy("prr_Number DESC").first();
        Long lastNumber = null;
        if(lastPurchase != null && lastPurchase.getPrrNumber() != null){
            lastNumber = lastPurchase.getPrrNumber();
        }
        return  lastNumber;
    }

    /**
     * Totals the non-deleted returns for one company and device whose prr_Date lies between the
     * two bounds, both bounds included. With no matches, the summary is returned as built by its
     * constructor.
     */
    public DailySummary findDailySummary(String companyUid, String deviceUid, String fromDate, String toDate) {
        DailySummary dailySummary = new DailySummary();
        List<PurchaseReturn> purchases = PurchaseReturn.find(PurchaseReturn.class, "prr_Company_Uid = ? AND prr_Device_Uid = ? AND prr_Deleted=? AND prr_Date between ? AND ? ", new String[] {companyUid, deviceUid, String.valueOf(0), fromDate, toDate}, null,"prr_Date ASC,id ASC",null);
        if(purchases != null && !purchases.isEmpty()){
            for (PurchaseReturn purchase: purchases) {
                // noOfSales counts purchase returns here.
                dailySummary.setNoOfSales(dailySummary.getNoOfSales() + 1);
                // getPrrMOP must not be null. A mode other than cash, card or credit still adds to
                // the totals below but to none of the three buckets.
                if(purchase.getPrrMOP().equals(PaymentType.CASH)) {
                    dailySummary.setCashTransaction(dailySummary.getCashTransaction() + purchase.getPrrTotalAmount());
                } else if(purchase.getPrrMOP().equals(PaymentType.CARD)) {
                    dailySummary.setCardTransaction(dailySummary.getCardTransaction() + purchase.getPrrTotalAmount());
                }  else if(purchase.getPrrMOP().equals(PaymentType.CREDIT)) {
                    dailySummary.setCreditTransaction(dailySummary.getCreditTransaction() + purchase.getPrrTotalAmount());
                }
                // Summary fields take these source fields as follows: totalAmount from
                // prrGrossAmount, grossAmount from prrAmount and netAmount from prrTotalAmount.
                dailySummary.setTotalAmount(dailySummary.getTotalAmount() + purchase.getPrrGrossAmount());
                dailySummary.setItemDiscount(dailySummary.getItemDiscount() + purchase.getPrrDiscount());
                dailySummary.setTaxAmount(dailySummary.getTaxAmount() + purchase.getPrrTaxAmount());
                dailySummary.setGrossAmount(dailySummary.getGrossAmount() + purchase.getPrrAmount());
                dailySummary.setBillDiscount(dailySummary.getBillDiscount() + purchase.getPrrBillDiscount());
                dailySummary.setRoundOff(dailySummary.getRoundOff() + purchase.getPrrRoundOff());
                dailySummary.setNetAmount(dailySummary.getNetAmount() + purchase.getPrrTotalAmount());
            }
        }
        return  dailySummary;
    }

    /**
     * The vendor clause and its sixth argument are added together, and only for a non-empty
     * vendorUid, so the placeholders and arguments stay in step.
     */
    public List<PurchaseReturn> findPurchaseReturnBillWiseList(String companyUid, String deviceUid, String fromDate, String toDate, String vendorUid) {
        List<PurchaseReturn> purchaseReturns = null;
        String[] argsValues;
        String query;
        if(vendorUid != null && !vendorUid.isEmpty()){
            argsValues = new String[]{companyUid, deviceUid, String.valueOf(0), fromDate, toDate, vendorUid};
            query = "prr_Company_Uid = ? AND prr_Device_Uid = ? AND prr_Deleted=? AND prr_Date between ? AND ? AND prr_Vendor_Uid = ?";
        } else {
            argsValues = new String[]{companyUid, deviceUid, String.valueOf(0), fromDate, toDate};
            query = "prr_Company_Uid = ? AND prr_Device_Uid = ? AND prr_Deleted=? AND prr_Date between ? AND ? ";

        }
        purchaseReturns = PurchaseReturn.find(PurchaseReturn.class, query, argsValues, null,"prr_Date ASC,id ASC",null);
        return  purchaseReturns;
    }

    /**
     * Sums the line items of the matching returns into one row per item and rate, using the same
     * vendor filtering as the bill-wise list. Returns an empty list when no returns match.
     */
    public List<ItemSummary> findPurchaseReturnItemSummaryList(String companyUid, String deviceUid, String fromDate, String toDate, String vendorUid, String manufacturerUid) {
        HashMap<String, ItemSummary> purchaseItemSummaryHashMap = new HashMap<>();
        List<PurchaseReturn> purchaseReturns = null;
        String[] argsValues;
        String query;
        if(vendorUid != null && !vendorUid.isEmpty()){
            argsValues = new String[]{companyUid, deviceUid, String.valueOf(0), fromDate, toDate, vendorUid};
            query = "prr_Company_Uid = ? AND prr_Device_Uid = ? AND prr_Deleted=? AND prr_Date between ? AND ? AND prr_Vendor_Uid = ?";
        } else {
            argsValues = new String[]{companyUid, deviceUid, String.valueOf(0), fromDate, toDate};
            query = "prr_Company_Uid = ? AND prr_Device_Uid = ? AND prr_Deleted=? AND prr_Date between ? AND ? ";

        }
        purchaseReturns = PurchaseReturn.find(PurchaseReturn.class, query, argsValues, null,"prr_Date ASC,id ASC",null);
        if(purchaseReturns == null || purchaseReturns.isEmpty()){
            return new ArrayList<>();
        }
        for (PurchaseReturn purchaseReturn : purchaseReturns) {
            List<PurchaseReturnLineItem> purchaseReturnLineItems = purchaseReturn.getPurchaseReturnLineItems();
            if(purchaseReturnLineItems == null || purchaseReturnLineItems.isEmpty()){
                continue;
            }
            for (PurchaseReturnLineItem purchaseLineItem: purchaseReturnLineItems) {

                // The key joins the item uid and rate. Item A at rate 10 in two returns with
                // quantities 2 and 3 gives one row of quantity 5, while A at rate 12 gets its own
                // row.
                String key = purchaseLineItem.getPrlItemUid()+"#"+purchaseLineItem.getPrlRate();
                ItemSummary itemSummary;
                if (purchaseItemSummaryHashMap.containsKey(key)){
                    itemSummary = purchaseItemSummaryHashMap.get(key);
                } else {
                    itemSummary = new ItemSummary();
                    itemSummary.setItemUid(purchaseLineItem.getPrlItemUid());
                    itemSummary.setItemName(purchaseLineItem.getPrlItemName());
                    itemSummary.setItemPrice(purchaseLineItem.getPrlRate());
                    itemSummary.setItemQty(0d);
                    itemSummary.setItemAmount(0d);
                }
                itemSummary.setItemQty(itemSummary.getItemQty()+purchaseLineItem.getPrlQty());
                itemSummary.setItemAmount(itemSummary.getItemAmount()+purchaseLineItem.getPrlAmount());
                purchaseItemSummaryHashMap.put(key, itemSummary);
            }
        }
        // Manufacturer filtering runs after grouping, with one product lookup per summary row.
        // Rows whose product is missing or has no manufacturer uid are dropped.
        if(manufacturerUid != null && !manufacturerUid.isEmpty()){

            HashMap<String, ItemSummary> filterPurchaseItemSummaryHashMap = new HashMap<>();
            Iterator it = purchaseItemSummaryHashMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry pair = (Map.Entry)it.next();
                ItemSummary itemSummary = (ItemSummary) pair.getValue();
                Product product = productService.findByUid(itemSummary.getItemUid());
                if(product != null && product.getManufacturerUid() != null && product.getManufacturerUid().equals(manufacturerUid)){
                    filterPurchaseItemSummaryHashMap.put((String) pair.getKey(), itemSummary);
                }
            }
            purchaseItemSummaryHashMap = filterPurchaseItemSummaryHashMap;
        }
        // HashMap values come back in no fixed order, so callers that need an order must sort.
        return  new ArrayList<>(purchaseItemSummaryHashMap.values());
    }
}
