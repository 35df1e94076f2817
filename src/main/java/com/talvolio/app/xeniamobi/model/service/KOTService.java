/*
 * Persists KOT records with their line items and keeps the Stock table in step with item
 * quantities. Saving a KOT that already exists first compares its incoming and stored items and
 * stores the new, changed and removed ones as JSON on the KOT. It then returns the stored items'
 * stock, replaces the stored items and checks the new quantities out of stock. Deleting or
 * completing a KOT marks it inactive and unsynced and removes its items, and only completing
 * returns their stock. Rows from the server take a separate path that keeps the server copy unless
 * the stored one is strictly newer, and that path leaves stock alone.
 */
package com.talvolio.app.xeniamobi.model.service;

import android.util.Log;

import com.google.gson.Gson;
import com.talvolio.app.xeniamobi.model.dictionary.ItemSummary;
import com.talvolio.app.xeniamobi.model.domain.KOT;
import com.talvolio.app.xeniamobi.model.domain.KOTLineItem;
import com.talvolio.app.xeniamobi.model.domain.Stock;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class KOTService implements IEntityService<KOT> {
    ProductService productService;

    public KOTService() {
        productService = new ProductService();

    }

    /**
     * Returns the KOT's save result, or -1 as soon as a line item or its stock row fails to save;
     * items and stock written before that failure stay written. A null entity gives null. For an
     * existing KOT the stored line items are deleted before the incoming ones are saved, so the
     * KOT ends with the incoming set.
     */
    @Override
    public Long save(KOT entity) {
        if (entity == null)
            return null;
        KOT existing = findByUId(entity.getKotUid());
        if (existing != null) {

            // The incoming KOT takes the stored row's id, so the final save targets that row.
            entity.setId(existing.getId());
            List<KOTLineItem> entityItems = entity.getItems();
            HashMap<String, KOTLineItem> entityItemMapList = convertListToHashmap(entityItems);

            List<KOTLineItem> existingItems = existing.getKotLineItems();
            HashMap<String, KOTLineItem> existingItemMapList = convertListToHashmap(existingItems);

            // The lists are filled by matching item uids. Stored items missing from the incoming
            // KOT count as deleted, and incoming items missing from the stored KOT count as new.
            // Items on both sides count as modified only when their rounded quantities differ.
            List<KOTLineItem> newAddedItems = new ArrayList<>();
            List<KOTLineItem> modifiedItems = new ArrayList<>();
            List<KOTLineItem> deletedItems = new ArrayList<>();


            entity.getKotOrderStatus().intValue();
            if(entityItems!=null && !entityItems.isEmpty()){
                if(existingItems!=null && !existingItems.isEmpty()){
                    for (KOTLineItem item:existingItems) {
                        if(entityItemMapList.containsKey(item.getItemUid())){
                            KOTLineItem itemToCheck = entityItemMapList.get(item.getItemUid());
                            // Quantities are compared after rounding to whole numbers: 2.4 against
                            // 2.0 gives 2 and 2, so no change is recorded, while 2.6 against 2.0
                            // gives 3 and 2 and the item counts as modified.
                            double qty1 = Math.round(itemToCheck.getQty());
                            double qty2 = Math.round(item.getQty());
                            if (qty1 != qty2) {
                                // The stored line is what enters the modified list, with its
                                // quantity set to its own rounded value, so the list shows the
                                // quantity from before the edit.
                                modifiedItems.add(item);
                                modifiedItems.get(modifiedItems.size()-1).setQty(qty2);
                            }
                        }else {
                            deletedItems.add(item);
                        }
                    }
                    for (KOTLineItem item:entityItems) {
                        if(!existingItemMapList.containsKey(item.getItemUid())){
                            newAddedItems.add(item);
                        }
                    }
                }else{
                    // With no stored items, every incoming item is put in the modified list rather
                    // than the new list.
                    modifiedItems.addAll(entityItems);
                }
            }else{
                // An incoming KOT with no items marks every stored item as deleted.
                deletedItems.addAll(existingItems);
            }
            // Each list is serialized as a JSON object keyed by item uid, so two lines with the
            // same uid collapse into the last one.
            HashMap<String, KOTLineItem> modifiedItemsHashMap = convertListToHashmap(modifiedItems);
            HashMap<String, KOTLineItem> deletedItemsHashMap = convertListToHashmap(deletedItems);
            HashMap<String, KOTLineItem> newAddedItemsHashMap = convertListToHashmap(newAddedItems);
            Gson serializer = new Gson();
            entity.setKotModifiedItems(serializer.toJson(modifiedItemsHashMap));
            entity.setKotDeletedItems(serializer.toJson(deletedItemsHashMap));
            entity.setKotNewAddedItems(serializer.toJson(newAddedItemsHashMap));
            // Runs after the comparison above has read the stored items. The stored item set is
            // replaced by the incoming one, not merged with it, so its stock goes back first.
            checkin(existing.getKotLineItems());
            KOTLineItem.deleteAll(KOTLineItem.class,
                    "kot_Uid = ?", existing.getKotUid());
        }
        // Marked unsynced so findAllForSync returns it.
        entity.setSynced(false);
        // Each incoming item is tagged with the KOT's uid and saved. Its quantity is then checked
        // out of the first Stock row for that item uid, and when no row exists a new one starting
        // at quantity 0 is created and saved.
        for (KOTLineItem item : entity.getItems()) {
            item.setKotUid(entity.getKotUid());
            Long aLong = KOTLineItem.save(item);
            if (aLong > 0L) {
                List<Stock> stocks = Stock.find(Stock.class,
                        "stk_Item_Uid = ? ", item.getItemUid());
                Stock existingStock = null;
                if (stocks == null || stocks.isEmpty()) {
                    existingStock = new Stock();
                    existingStock.setStkItemUid(item.getItemUid());
                    existingStock.setStkQty(0.0);
                } else
                    existingStock = stocks.get(0);
                existingStock.checkout(item.getQty());
                Long aLong1 = existingStock.save();
                if (aLong1 >= 0)
                    continue;
                else
                    return (long) -1;
            } else
                return (long) -1;
        }

        return entity.save();
    }


    @Override
    public KOT findById(Long id) {
        KOT temp = new KOT();

        return temp.findById(KOT.class, id);
    }

    /**
     * Returns the first KOT with the given uid, or null when none matches.
     */
    public KOT findByUId(String uid) {
        List<KOT> items = new ArrayList<>();
        KOT temp = new KOT();
        List<KOT> scs = temp.find(KOT.class,
                "KOT_UID = ?", uid);
        if (scs != null && scs.size() != 0) {
            return scs.get(0);
        }
        return null;
    }

    /**
     * Active KOTs whose name contains filter anywhere, sorted by name and capped by limit; a % or
     * _ inside filter acts as a LIKE wildcard.
     */
    public List<KOT> findByNameAll(String limit,String filter) {
        String qry = " KOT_NAME like ? AND KOT_ACTIVE = ?";
        String[] arrParams = new String[2];
        arrParams[0] = "%" + filter + "%";
        arrParams[1] = "1";
        List<KOT> kots = KOT.find(KOT.class, qry, arrParams, null, "KOT_NAME ASC", limit);
        Log.e("data", String.valueOf(kots));
        return kots;
    }
    /**
     * All active KOTs, capped by limit, with no ordering requested.
     */
    public List<KOT> findAllList(String limit) {
        String[] arrParams = new String[1];
        arrParams[0] = "1";
        List<KOT> kots = KOT.find(KOT.class, " KOT_ACTIVE = ?", arrParams, null, null, limit);
        Log.e("data", String.valueOf(kots));
        return kots;
    }
    /**
     * The caller's where clause is bound to the single argument "1", so it needs exactly one
     * placeholder.
     */
    public List<KOT> findAllByFilter(String where,String limit) {
        String[] arrParams = new String[1];
        arrParams[0] = "1";
        List<KOT> kots = KOT.find(KOT.class, where, arrParams, null, null, limit);
        Log.e("data", String.valueOf(kots));
        return kots;
    }
    /**
     * Active KOTs with the given dining type, with no ordering requested.
     */
    public List<KOT> findByDiningType(String limit,String diningType) {
        List<KOT> kots = KOT.find(KOT.class, " KOT_DINNING_TYPE = ? AND KOT_ACTIVE = ?",
                diningType,
                "1");
        Log.e("data", String.valueOf(kots));
        return kots;
    }
    /**
     * Returns "--" when no KOT has the uid.
     */
    public String findWaiterByID(String KotId){
        List<KOT> items = new ArrayList<>();
        KOT temp = new KOT();
        List<KOT> scs = temp.find(KOT.class,
                "KOT_UID = ?", KotId);
        if (scs != null && scs.size() != 0) {
            return scs.get(0).getUserName();

        }
        return "--";
    }
    /**
     * Joins prefix and number, taking a null part as empty: prefix "K" with number 12 gives "K12",
     * and a null prefix with 12 gives "12". Returns "--" when no KOT has the uid.
     */
    public String findKotNoByID(String KotId){
        List<KOT> items = new ArrayList<>();
        KOT temp = new KOT();
        List<KOT> scs = temp.find(KOT.class,
                "KOT_UID = ?", KotId);
        if (scs != null && scs.size() != 0) {
            return  (scs.get(0).getKotNoPrefix()==null?"":scs.get(0).getKotNoPrefix())
                    +""+(scs.get(0).getKotNo()!=null ? scs.get(0).getKotNo(): "");

        }
        return "--";
    }
    public String findTableByID(String KotId){
        List<KOT> items = new ArrayList<>();
        KOT temp = new KOT();
        List<KOT> scs = temp.find(KOT.class,
                "KOT_UID = ?", KotId);
        if (scs != null && scs.size() != 0) {
            return scs.get(0).getKotTableName();

        }
        return "--";
    }
    /**
     * KOTs whose synced flag is null or 0; returns an empty list rather than null.
     */
    public List<KOT> findAllForSync() {
        List<KOT> kots = KOT.find(KOT.class,
                "synced IS NULL OR synced = ?", String.valueOf(0));
        if (kots == null)
            return new ArrayList<KOT>();
        return kots;
    }

    @Override
    public boolean delete(Long id) {
        return false;
    }

    @Override
    public boolean delete(KOT entity) {
        KOT existing = findByUId(entity.getKotUid());
        return existing.delete();
    }

    /**
     * Soft-deletes the stored KOT with the argument's uid. The row stays, marked inactive and
     * unsynced, with the modifier, a current timestamp and the argument's order status, and all
     * its line items are removed. Stock is not changed. Returns the save result, or -1 when no KOT
     * has that uid.
     */
    public Long deleteKOT(KOT customerKot, String modifiedBy) {
        KOT existing = findByUId(customerKot.getKotUid());
        if (existing != null) {
            existing.setKotActive(false);
            existing.setSynced(false);
            existing.setModifiedBy(modifiedBy);
            // saveFromServer parses this same pattern, so this timestamp takes part in its
            // later-copy check.
            existing.setModifiedOn(GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss"));
            existing.setKotOrderStatus(customerKot.getKotOrderStatus());
            List<KOTLineItem> kotLineItems = existing.getKotLineItems();
            List<KOTLineItem> deletedItems = new ArrayList<>();
            deletedItems.addAll(kotLineItems);
            HashMap<String, KOTLineItem> deletedItemsHashMap = convertListToHashmap(deletedItems);
            Gson serializer = new Gson();
            customerKot.setKotDeletedItems(serializer.toJson(deletedItemsHashMap));
            KOTLineItem.deleteAll(KOTLineItem.class,
                    "kot_Uid = ?", existing.getKotUid());
            return existing.save();
        } else
            return (long) -1;
    }
    /**
     * Same as deleteKOT but records no deleted items and puts the items' stock back. The line
     * items are still removed.
     */
    public Long completeKOT(KOT customerKot, String modifiedBy) {
        KOT existing = findByUId(customerKot.getKotUid());
        if (existing != null) {
            existing.setKotActive(false);
            existing.setSynced(false);
            existing.setModifiedBy(modifiedBy);
            existing.setModifiedOn(GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss"));
            existing.setKotOrderStatus(customerKot.getKotOrderStatus());
            // The sale that bills the KOT checks the items out again.
            checkin(existing.getKotLineItems());
            KOTLineItem.deleteAll(KOTLineItem.class,
                    "kot_Uid = ?", existing.getKotUid());
            return existing.save();
        } else
            return (long) -1;
    }

    /**
     * Adds each item's quantity back to the first Stock row with that item uid and saves it; items
     * with no stock row are skipped, and an empty list does nothing.
     */
    private void checkin(List<KOTLineItem> items) {
        for (KOTLineItem item : items) {
            List<Stock> stocks = Stock.find(Stock.class, "stk_Item_Uid = ? ", item.getItemUid());
            if (stocks != null && !stocks.isEmpty()) {
                stocks.get(0).checkin(item.getQty());
                stocks.get(0).save();
            }
        }
    }
    /**
     * The server copy replaces the stored one only when its modifiedOn is equal or later, or when
     * either modifiedOn cannot be parsed.
     * Otherwise nothing is written and the stored id is returned. Saved rows are marked synced.
     */
    public Long saveFromServer(KOT entity) {
        if (entity == null)
            return null;
        KOT existing = findByUId(entity.getKotUid());
        if (existing != null) {
            Date modifiedOnTmp = GeneralMethods.getDateFromSpecifiedFormatString(entity.getModifiedOn(), "yyyy-MM-dd'T'HH:mm:ss");
            Date modifiedOnExistingTmp = GeneralMethods.getDateFromSpecifiedFormatString(existing.getModifiedOn(), "yyyy-MM-dd'T'HH:mm:ss");
            if (modifiedOnTmp == null || modifiedOnExistingTmp == null || modifiedOnTmp.equals(modifiedOnExistingTmp) || modifiedOnTmp.after(modifiedOnExistingTmp))
                entity.setId(existing.getId());
            else
                return existing.getId();
            // The stored line items are removed before the incoming ones are saved, so only the
            // server's set remains.
            KOTLineItem.deleteAll(KOTLineItem.class,
                    "kot_Uid = ?", existing.getKotUid());
        }
        entity.setSynced(true);
        // Unlike save, items keep whatever KOT uid they arrive with, and stock is not adjusted.
        for (KOTLineItem item : entity.getItems()) {
            KOTLineItem.save(item);
        }
        return entity.save();
    }

    /**
     * Handles KOTs one at a time, not as a batch. A null element makes saveFromServer return null,
     * which throws and stops the run while earlier KOTs stay saved. Returns 1 when every KOT
     * succeeds, and null for a null list.
     */
    public Long saveAllFromServer(List<KOT> entities) throws Exception {
        if (entities == null) {
            return null;
        }
        try {
            for (KOT k : entities) {
                Long output = saveFromServer(k);
                if (output == null)
                    throw new Exception("Some thing went wrong");
            }
            return (long) 1;
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * Keys by item uid, so a later item with the same uid replaces an earlier one; the list must
     * not be null.
     */
    public HashMap<String, KOTLineItem> convertListToHashmap(List<KOTLineItem> list) {
        HashMap<String, KOTLineItem> hashMap = new HashMap<>();
        for (KOTLineItem item : list) {
            hashMap.put(item.getItemUid(), item);
        }
        return hashMap;
    }


    /**
     * Non-deleted KOTs for the company and device with created_On between dateFrom and dateTo
     * inclusive, newest first, ties broken by the higher id. A non-empty customerId adds a
     * customer filter. An empty result is an empty list, never null.
     */
    public List<KOT> findSaleSummaryList(String companyId,
                                         String deviceId,
                                         String dateFrom,
                                         String dateTo,
                                         String customerId,
                                         String orderStatus) {
        String qry = "";
        String[] arrParams = null;
        List<KOT> kots;
        if(customerId!=null && !customerId.isEmpty()){
            arrParams = new String[6];
            arrParams[0] = companyId;
            arrParams[1] = deviceId;
            arrParams[2] = customerId;
            arrParams[3] = String.valueOf(0);
            arrParams[4] = dateFrom;
            arrParams[5] = dateTo;
            qry = "company_Uid = ? AND device_Id = ? AND customer_Uid = ? AND deleted=? AND created_On between ? AND ? ";
            kots = KOT.find(KOT.class, qry, arrParams,null,"created_On DESC,id DESC",null);

        }else{
            arrParams = new String[5];
            arrParams[0] = companyId;
            arrParams[1] = deviceId;
            arrParams[2] = String.valueOf(0);
            arrParams[3] = dateFrom;
            arrParams[4] = dateTo;
            qry = "company_Uid = ? AND device_Id = ? AND deleted=? AND created_On between ? AND ? ";
            kots = KOT.find(KOT.class, qry, arrParams,null,"created_On DESC,id DESC",null);

        }
        List<KOT> kotsFiltered = new ArrayList<>();
        if(kots == null || kots.isEmpty())
            return new ArrayList<>();
        // A null or empty orderStatus keeps every row found.
        if(orderStatus == null || orderStatus.isEmpty()){
           kotsFiltered.addAll(kots);
        }else{
            for(KOT k : kots){
                if(k.getKotOrderStatus() == Integer.valueOf(orderStatus))
                    kotsFiltered.add(k);
            }
        }
        if(kots == null || kots.isEmpty())
            return new ArrayList<>();
        return kotsFiltered;
    }

    /**
     * Totals quantity and net amount per item and rate across the line items of the matching KOTs.
     */
    public List<ItemSummary> findItemSummaryList(String companyId,
                                                 String deviceId,
                                                 String dateFrom,
                                                 String dateTo,
                                                 String orderStatus) {
        String qry = "";
        String[] arrParams = null;
        List<KOT> kots;
        HashMap<String,ItemSummary> itemSummaryMap = new HashMap<>();
        // Any orderStatus other than "5" adds an exact kot_Order_Status filter, and "5" leaves
        // status unfiltered. Both queries keep only non-deleted KOTs of the company and device
        // with kot_Date between the bounds.
        if(!orderStatus.equals("5")){
            arrParams = new String[6];
            arrParams[0] = companyId;
            arrParams[1] = deviceId;
            arrParams[2] = orderStatus;
            arrParams[3] = String.valueOf(0);
            arrParams[4] = dateFrom;
            arrParams[5] = dateTo;
            qry = "company_Uid = ? AND device_Id = ? AND kot_Order_Status=? AND deleted=? AND kot_Date between ? AND ? ";
            kots = KOT.find(KOT.class, qry, arrParams,null,"kot_Date ASC,id ASC",null);
        }else{
            arrParams = new String[5];
            arrParams[0] = companyId;
            arrParams[1] = deviceId;
            arrParams[2] = String.valueOf(0);
            arrParams[3] = dateFrom;
            arrParams[4] = dateTo;
            qry = "company_Uid = ? AND device_Id = ? AND deleted=? AND kot_Date between ? AND ? ";
            kots = KOT.find(KOT.class, qry, arrParams,null,"kot_Date ASC,id ASC",null);
        }
        if(kots == null || kots.isEmpty())
            return new ArrayList<>();
        for(KOT k : kots){
            List<KOTLineItem> invoiceLineItems = k.getKotLineItems();
            if(invoiceLineItems ==null || invoiceLineItems.isEmpty())
                continue;
            for (KOTLineItem lineItem : invoiceLineItems){
                // The key is uid plus rate. Two lines of item A at rate 10, with qty 2 and 1 and
                // net 20 and 10, merge into qty 3 and amount 30. A line of A at rate 12 gets its
                // own summary.
                String tmpKey = lineItem.getItemUid() + "#" + lineItem.getItemRate();
                ItemSummary summary = null;
                if(itemSummaryMap.containsKey(tmpKey)){
                    summary = itemSummaryMap.get(tmpKey);
                }else{
                    summary = new ItemSummary();
                    summary.setItemUid(lineItem.getItemUid());
                    summary.setItemName(lineItem.getItemName());
                    summary.setItemPrice(lineItem.getItemRate());
                    summary.setItemQty(0.0);
                    summary.setItemAmount(0.0);

                }
                summary.setItemQty(summary.getItemQty() + lineItem.getQty());
                summary.setItemAmount(summary.getItemAmount() + lineItem.getNetAmount());
                itemSummaryMap.put(tmpKey,summary);
            }
        }
        // The summaries come from a HashMap, so they return in no set order.
        return new ArrayList<>(itemSummaryMap.values());
    }

    @Override
    public List<KOT> findByQuery(String whereClause, String[] whereArgs, String groupBy, String orderBy, String limit) {
        return null;
    }

}
