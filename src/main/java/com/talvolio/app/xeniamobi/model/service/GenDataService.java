/*
 * Stores and looks up GenData rows through the record class's own static find and save calls, and
 * holds no state between calls. Each lookup runs one query: by type, by type and value, by a
 * caller-supplied where clause, or over every row.
 */
package com.talvolio.app.xeniamobi.model.service;

import com.talvolio.app.xeniamobi.model.domain.GenData;
import com.talvolio.app.xeniamobi.model.domain.Store;

import java.util.List;

public class GenDataService implements IEntityService<GenData>  {
    public GenDataService()
    {

    }
    @Override
    public Long save(GenData genData) {
        if (genData == null)
            return null;
        return genData.save();
    }
    /**
     * Returns 1 when the whole list goes through Store.saveInTx, and null for a null list or when
     * that call throws; the exception itself is dropped.
     */
    public Long saveAll(List<GenData> genDatas) {
        if (genDatas == null)
        {
            return null;
        }
        try{
            Store.saveInTx(genDatas);
            return (long)1;
        }
        catch (Exception ex){
            return null;
        }
    }

    @Override
    public GenData findById(Long id) {
        return GenData.findById(GenData.class, id);
    }


    /**
     * Gives null, not an empty list, when no row has the type.
     */
    public List<GenData> findByType(String type) {
        List<GenData> genDatas = GenData.find(GenData.class,
                "type = ?",type);
        if (genDatas != null && genDatas.size() != 0) {
            return genDatas;
        }
        return null;
    }
    /**
     * When several rows share the type and value, the first one found is returned; null when none
     * match.
     */
    public GenData findByTypeAndValue(String type,String v){
        List<GenData> genDatas = GenData.find(GenData.class,
                "type = ? AND value = ?",type,v);
        if (genDatas != null && genDatas.size() != 0) {
            return genDatas.get(0);
        }
        return null;
    }
    @Override
    public List<GenData> findByQuery(String whereClause, String[] whereArgs, String groupBy, String orderBy, String limit) {
        List<GenData> genDatas = GenData.find(GenData.class, whereClause, whereArgs,groupBy,orderBy,limit);
        return genDatas;
    }

    @Override
    public boolean delete(Long id) {
        GenData existing = findById(id);
        if(existing==null) return  false;
        else{
            return existing.delete();
        }

    }

    @Override
    public boolean delete(GenData entity) {
        return entity.delete();
    }


    /**
     * Reads only active rows of type "UHT" whose value is greater than userRole.
     */
    public List<GenData> findActiveUserRolesUnder(String userRole) {
        String query = "type = ? AND (active = 1 AND value > "+ userRole+" )";
        String[] args  = {"UHT"};
        List<GenData> genDatas = GenData.find(GenData.class, query,args);
        return genDatas;
    }

    public List<GenData> findAll() {
        // "1>0" is an always-true where clause, so every row comes back.
        List<GenData> genDatas = GenData.find(GenData.class, "1>0");
        return genDatas;
    }

}
