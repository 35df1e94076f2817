/*
 * Writes and reads Manufacturer rows, matching them by uid rather than by id. Local saves copy the
 * stored id onto the incoming object and mark it unsynced, so findAllForSync returns it later.
 * Saves from the server mark rows synced and skip any incoming copy whose modifiedOn is strictly
 * older than the stored one. Batch variants do the same matching first and then write the whole
 * list through saveInTx, reporting 1 on success and null on failure.
 */
package com.talvolio.app.xeniamobi.model.service;

import com.talvolio.app.xeniamobi.model.domain.Manufacturer;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ManufacturerService implements IEntityService<Manufacturer>  {
    public ManufacturerService()
    {

    }
    /**
     * Inserts when no row has the uid, and otherwise takes the stored id so the save targets that
     * row; either way the row is marked unsynced.
     */
    @Override
    public Long save(Manufacturer entity) {
        if (entity == null)
            return null;
        Manufacturer existing = findByUid(entity.getUid());
        if (existing == null) {
            entity.setSynced(false);
            return entity.save();
        } else {
            entity.setSynced(false);
            entity.setId(existing.getId());
            return entity.save();
        }
    }


    /**
     * Every entity is marked unsynced and matched by uid, one query each, before the single
     * saveInTx; entities without a stored match keep their own id. Returns 1, or null for a null
     * list or when saveInTx throws.
     */
    public Long saveAll(List<Manufacturer> entities) {
        if (entities == null)
        {
            return null;
        }
        for (Manufacturer m:entities){
            m.setSynced(false);
            Manufacturer existing = findByUid(m.getUid());
            if (existing == null) {
                continue;
            } else {
                m.setId(existing.getId());
            }
        }
        try{
            Manufacturer.saveInTx(entities);
            return (long)1;
        }
        catch (Exception ex){
            return null;
        }
    }
    /**
     * The server copy wins when its modifiedOn is equal or later, or when either timestamp fails
     * to parse. Otherwise nothing is written and the stored id is returned.
     */
    public Long saveFromServer(Manufacturer entity) {
        if (entity == null)
            return null;
        Manufacturer existing= findByUid(entity.getUid());
        if (existing==null){
            entity.setSynced(true);
            return entity.save();
        }
        else{
            Date modifiedOnTmp= GeneralMethods.getDateFromSpecifiedFormatString(entity.getModifiedOn(),"yyyy-MM-dd'T'HH:mm:ss");
            Date modifiedOnExistingTmp= GeneralMethods.getDateFromSpecifiedFormatString(existing.getModifiedOn(),"yyyy-MM-dd'T'HH:mm:ss");
            if (modifiedOnTmp==null || modifiedOnExistingTmp==null || modifiedOnTmp.equals(modifiedOnExistingTmp) || modifiedOnTmp.after(modifiedOnExistingTmp)) {
                entity.setId(existing.getId());
                entity.setSynced(true);
                return entity.save();
            }
            else{
                return existing.getId();
            }
        }
    }

    /**
     * Only entities that are new or not older than the stored copy go into the saved list. Older
     * ones are dropped without notice, so 1 is returned even when some were skipped.
     */
    public Long saveAllFromServer(List<Manufacturer> entities) {
        if (entities == null)
        {
            return null;
        }
        List<Manufacturer> productList=new ArrayList<>();
        for (Manufacturer m:entities){
            Manufacturer existing= findByUid(m.getUid());
            if (existing==null){
                m.setSynced(true);
                productList.add(m);
            }
            else{
                Date modifiedOnTmp= GeneralMethods.getDateFromSpecifiedFormatString(m.getModifiedOn(),"yyyy-MM-dd'T'HH:mm:ss");
                Date modifiedOnExistingTmp= GeneralMethods.getDateFromSpecifiedFormatString(existing.getModifiedOn(),"yyyy-MM-dd'T'HH:mm:ss");
                if (modifiedOnTmp==null || modifiedOnExistingTmp==null || modifiedOnTmp.equals(modifiedOnExistingTmp) || modifiedOnTmp.after(modifiedOnExistingTmp)) {
                    m.setId(existing.getId());
                    m.setSynced(true);
                    productList.add(m);
                }
            }
        }
        try{
            Manufacturer.saveInTx(productList);
            return (long)1;
        }
        catch (Exception ex){
            return null;
        }
    }
    @Override
    public Manufacturer findById(Long id) {
        Manufacturer temp=new Manufacturer();
        Manufacturer p=temp.findById(Manufacturer.class,id );
        return p;
    }
    @Override
    public List<Manufacturer> findByQuery(String whereClause, String[] whereArgs, String groupBy, String orderBy, String limit) {
        Manufacturer temp=new Manufacturer();
        List<Manufacturer> p= temp.find(Manufacturer.class, whereClause, whereArgs,groupBy,orderBy,limit);
        return p;
    }

    @Override
    public boolean delete(Long id) {
        Manufacturer existing = findById(id);
        if (existing == null)
            return false;
        return existing.delete();
    }

    @Override
    public boolean delete(Manufacturer manufacturer) {
        return manufacturer.delete();
    }

    /**
     * First row with the uid, or null when none.
     */
    public Manufacturer findByUid(String uid) {
        List<Manufacturer> items = new ArrayList<>();

        List<Manufacturer> scs= Manufacturer.find(Manufacturer.class,
                "uid = ?",uid);
        if (scs!=null &&  scs.size()!=0){
            return scs.get(0);
        }
        return null ;
    }

    /**
     * Active manufacturers sorted by name.
     */
    public List<Manufacturer> findActiveManufacturers() {
        Boolean syncStatus= false;
        Manufacturer temp = new Manufacturer();
        String[] arrParams = new String[1];
        arrParams[0] = "1";
        List<Manufacturer> manufacturers = temp.find(Manufacturer.class, "active = ?", arrParams,null,"name ASC",null);
        return manufacturers;
    }
    public List<Manufacturer> findAll() {
        List<Manufacturer> manufacturers = Manufacturer.find(Manufacturer.class, "1>0");
        return manufacturers;
    }
    /**
     * Rows whose synced flag is null or 0; returns an empty list rather than null.
     */
    public List<Manufacturer> findAllForSync() {
        List<Manufacturer> manufacturers = Manufacturer.find(Manufacturer.class,
                "synced IS NULL OR synced = ?",String.valueOf(0));
        if(manufacturers == null)
            return new ArrayList<Manufacturer>();
        return manufacturers;
    }

}
