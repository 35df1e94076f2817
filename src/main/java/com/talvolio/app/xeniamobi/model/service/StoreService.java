package com.talvolio.app.xeniamobi.model.service;

import com.talvolio.app.xeniamobi.model.domain.Store;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StoreService implements IEntityService<Store>
{
    public StoreService() {
    }

    @Override
    public Long save(Store entity)
    {
        if(entity ==null)
            return null;
        // A matching uid reuses the stored id, so save updates that row instead of inserting a
        // duplicate.
        Store store=findByUid(entity.getUid());
        if(store==null)
        {
            // Local saves are flagged unsynced so findAllForSync picks them up.
            entity.setSynced(false);
            return entity.save();
        }
        else
        {
            entity.setSynced(false);
            entity.setId(store.getId());
            return entity.save();
        }
    }

    public Long saveAll(List<Store> list)
    {
        if(list ==null)
            return null;
        // Copies the ids of existing uids so the transaction updates them. Each entity keeps the
        // synced flag it already has.
        for(Store s: list)
        {
            Store s2=findByUid(s.getUid());
            if(s2==null)
                continue;
            else
                s.setId(s2.getId());
        }
        try
        {
            Store.saveInTx(list);   // to save all the entity
        }
        catch(Exception e)
        {
            return null;
        }
        // Null means a null list or a failed transaction. 1 means every entity was saved.
        return 1L;
    }


    /**
     * Rows arriving from sync are stored as synced, so findAllForSync skips them.
     */
    public Long saveFromSync(Store entity) {
        if(entity ==null)
            return null;
        Store store=findByUid(entity.getUid());
        if(store==null)    // if no match, insert the new data.
        {
            entity.setSynced(true);
            return entity.save();

        }
        else    // if found, update only when the synced copy is not older
        {
            Date syncModifiedOn=GeneralMethods.getDateFromSpecifiedFormatString(entity.getModifiedOn(),"yyyy-MM-dd'T'HH:mm:ss");
            Date modifiedOn=GeneralMethods.getDateFromSpecifiedFormatString(store.getModifiedOn(),"yyyy-MM-dd'T'HH:mm:ss");
            // The incoming copy wins when its modifiedOn is equal to or later than the local one,
            // or when either modifiedOn cannot be parsed. An older copy leaves the row untouched
            // and returns its id.
            if(syncModifiedOn==null || modifiedOn==null || syncModifiedOn.equals(modifiedOn) || syncModifiedOn.after(modifiedOn))
            {
                entity.setId(store.getId());
                entity.setSynced(true);
                return entity.save();
            }
            else
                return store.getId();
        }
    }

    public Long saveAllFromSync(List<Store> list)
    {
        List<Store> tmpProductList=new ArrayList<>();
        if(list ==null)
            return null;
        for(Store store: list) // go to each store, find if it already exists in database
        {
            Store in_database_store=findByUid(store.getUid());
            if(in_database_store==null)    // if no match, insert the new data.
            {
                store.setSynced(true);
                tmpProductList.add(store);

            }
            else    // if found, update only when the synced copy is not older
            {
                Date syncModifiedOn=GeneralMethods.getDateFromSpecifiedFormatString(store.getModifiedOn(),"yyyy-MM-dd'T'HH:mm:ss");
                Date modifiedOn=GeneralMethods.getDateFromSpecifiedFormatString(in_database_store.getModifiedOn(),"yyyy-MM-dd'T'HH:mm:ss");
                // Older incoming stores are left out of the batch, so the newer local row stays.
                if(syncModifiedOn==null || modifiedOn==null || syncModifiedOn.equals(modifiedOn) || syncModifiedOn.after(modifiedOn))
                {
                    store.setId(in_database_store.getId());
                    store.setSynced(true);
                    tmpProductList.add(store);

                }

            }
        }
        try // and bulk import them to local database
        {
            // All accepted stores are written in one transaction. Any exception returns null.
            Store.saveInTx(tmpProductList);   // to save all the entity

        }
        catch(Exception e)
        {
            return null;
        }
        return 1L;
    }

    @Override
    public Store findById(Long id)
    {
        return  Store.findById(Store.class, id);
    }


    @Override
    public List<Store> findByQuery(String whereCluase, String[] whereArgs, String groupBy, String orderBy, String limit) {
        return Store.find(Store.class, whereCluase, whereArgs, groupBy, orderBy, limit);
    }

    @Override
    public boolean delete(Long id) {
        Store store= findById(id);
        if(store==null)
            return false;
        else
            return store.delete();
    }

    @Override
    public boolean delete(Store entity) {
        return entity.delete();
    }

    public Store findByUid(String uid)
    {
        List<Store> stores=Store.find(Store.class, "uid = ?",String.valueOf(uid));
        if(stores!=null && stores.size()>0)
            return stores.get(0);
        else
            return null;
    }

    public List<Store> findAll() {
        return Store.find(Store.class,"1>0");
    }

    public List<Store> findAllForSync()
    {
        // Stores never flagged (NULL) or flagged 0 still need syncing. An empty list is returned
        // instead of null.
        List<Store> orders=Store.find(Store.class, "synced IS NULL OR synced = ?", String.valueOf(0));
        if(orders==null)
            return new ArrayList<>();
        return orders;
    }
}
