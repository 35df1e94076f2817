/*
 * Saves price lists together with their items, and reads lists by uid, company or sync state. A
 * local save replaces all item rows of a list inside one OrmTransactionHelper transaction, gives
 * each item a fresh random uid and the list's uid, and marks the list unsynced. saveFromServer
 * does the same replacement without a transaction, keeps the items' own uids and marks the list
 * synced. It leaves the stored list alone when the incoming copy is strictly older.
 * deletePriceList deactivates the list and drops its items rather than removing the list row.
 */
package com.talvolio.app.xeniamobi.model.service;

import com.orm.OrmTransactionHelper;
import com.talvolio.app.xeniamobi.model.domain.PriceList;
import com.talvolio.app.xeniamobi.model.domain.PriceListItem;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class PriceListService implements IEntityService<PriceList> {
    @Override
    public Long save(final PriceList priceList) {
        if (priceList == null) {
            return -1L;
        }
        // The list is looked up before the transaction; a stored list lends its id, so the list
        // row is updated rather than duplicated.
        final PriceList priceList1 = findByUid(priceList.getPlUid());
        // A one-element array lets the callback hand back the saved id; if the callback stops
        // before the list is saved, -1 is returned.
        final Long[] id = {-1L};
        // One transaction: when an item fails, the old items and the list stay as they were.
        OrmTransactionHelper.doInTransaction(new OrmTransactionHelper.Callback() {
            @Override
            public void manipulateInTransaction() throws Exception {
                if (priceList1 != null) {
                    priceList.setId(priceList1.getId());
                    // Old items are removed by list uid before the new ones are written, so the
                    // items are replaced, not merged.
                    PriceListItem.deleteAll(PriceListItem.class, "pli_Price_List_Uid = ?", priceList1.getPlUid());
                }
                priceList.setSynced(false);
                for (PriceListItem pli : priceList.getItems()) {
                    // A new random uid on every save means item uids change each time a list is
                    // saved locally.
                    pli.setPliUid(UUID.randomUUID().toString());
                    pli.setPliPriceListUid(priceList.getPlUid());
                    // An item that fails to save gives -1 and rolls back the whole save.
                    if (PriceListItem.save(pli) <= 0) {
                        throw new Exception("Price list item not saved");
                    }
                }
                id[0] = priceList.save();
            }
        });
        return id[0];
    }

    /**
     * Each list is saved in its own transaction, so an exception ends the loop while lists already
     * saved stay saved. Returns -1 for a null list.
     */
    public Long saveAll(List<PriceList> priceLists) throws Exception {
        if (priceLists == null) {
            return -1L;
        }
        for (PriceList priceList : priceLists) {
            if(save(priceList) == null) throw new Exception("Some thing went wrong");
        }
        return 1L;
    }

    public Long saveFromServer(PriceList priceList) {
        if (priceList == null) {
            return -1L;
        }
        PriceList priceList1 = findByUid(priceList.getPlUid());

        if (priceList1 != null) {
            Date newDate = GeneralMethods.getDateFromSpecifiedFormatString(priceList.getPlModifiedOn(), "yyyy-MM-dd'T'HH:mm:ss");
            Date oldDate = GeneralMethods.getDateFromSpecifiedFormatString(priceList1.getPlModifiedOn(), "yyyy-MM-dd'T'HH:mm:ss");
            // The server copy replaces the stored one when either date is null or when it is equal
            // or later; a strictly older copy returns the stored id and writes nothing.
            if (newDate == null || oldDate == null || newDate.equals(oldDate) || newDate.after(oldDate)) {
                priceList.setId(priceList1.getId());
                PriceListItem.deleteAll(PriceListItem.class, "pli_Price_List_Uid = ?", priceList1.getPlUid());
            } else {
                return priceList1.getId();
            }
        }
        priceList.setSynced(true);
        // Items keep the uids they arrived with; only their list uid is set.
        for (PriceListItem pli : priceList.getItems()) {
            pli.setPliPriceListUid(priceList.getPlUid());
            PriceListItem.save(pli);
        }
        return priceList.save();
    }

    public Long saveAllFromServer(List<PriceList> priceLists) throws Exception {
        if (priceLists == null) {
            return -1L;
        }
        for (PriceList priceList : priceLists) {
            if(saveFromServer(priceList) == null) throw new Exception("Some thing went wrong");
        }
        return 1L;
    }

    @Override
    public PriceList findById(Long aLong) {
        return PriceList.findById(PriceList.class, aLong);
    }

    @Override
    public List<PriceList> findByQuery(String where, String[] selectionArgs, String groupBy, String orderBy, String limit) {
        return PriceList.find(PriceList.class, where, selectionArgs, groupBy, orderBy, limit);
    }

    @Override
    public boolean delete(Long aLong) {
        PriceList priceList = PriceList.findById(PriceList.class,aLong);
        return priceList.delete();
    }

    @Override
    public boolean delete(PriceList priceList) {
        return priceList.delete();
    }

    /**
     * Soft delete: returns the id of the updated list, or -1 when no list has this uid.
     */
    public Long deletePriceList(PriceList priceList,String userUid) {
        PriceList priceList1 = findByUid(priceList.getPlUid());
        if (priceList1 != null) {
            priceList1.setPlActive(false);
            priceList1.setSynced(false);
            priceList1.setPlModifiedBy(userUid);
            // The modified time is written in the same pattern the server paths parse, so later
            // age checks can compare it.
            priceList1.setPlModifiedOn(GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss"));
            PriceListItem.deleteAll(PriceListItem.class, "pli_Price_List_Uid = ?", priceList1.getPlUid());
            return priceList1.save();
        }
        return -1L;
    }

    public PriceList findByUid(String uid) {
        List<PriceList> priceLists = new ArrayList<>();
        priceLists = PriceList.find(PriceList.class, "pl_Uid = ?", uid);
        if (priceLists != null && priceLists.size() != 0) {
            return priceLists.get(0);
        }
        return null;
    }

    public List<PriceList> findActivePriceList(String companyUid) {
        List<PriceList> addressTypesList ;
        PriceList addressType = new PriceList();
        // Returns only the active lists of one company, sorted by name; active is matched as the
        // string 1.
        addressTypesList = PriceList.find(PriceList.class, "pl_Company_Uid = ? and pl_Active = ?", new String[]{companyUid,"1"}, null, "pl_Name ASC", null);
        return addressTypesList;
    }

    public List<PriceList> findAll() {
        List<PriceList> addressTypesList;
        addressTypesList = PriceList.find(PriceList.class, "1>0");
        if (addressTypesList == null) {
            return new ArrayList<>();
        }
        return addressTypesList;
    }

    public List<PriceList> findAllForSync() {
        List<PriceList> priceList = new ArrayList<>();
        priceList = PriceList.find(PriceList.class, "synced IS NULL OR synced = ?", String.valueOf(0));
        if (priceList == null) {
            return new ArrayList<>();
        }
        return priceList;
    }
}
