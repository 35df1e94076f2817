/*
 * Stores and looks up FinancialYear records keyed by their fyId value rather than the ORM row id.
 * findById and delete(Long) take an fyId and search the fy_Id column. save and saveAll copy the
 * row id of any stored year with the same fyId onto the incoming entity, so saving updates that
 * row instead of inserting a second one.
 */
package com.talvolio.app.xeniamobi.model.service;

import com.talvolio.app.xeniamobi.model.domain.FinancialYear;
import com.talvolio.app.xeniamobi.model.domain.Store;

import java.util.List;

public class FinancialYearService implements IEntityService<FinancialYear> {

    @Override
    public Long save(FinancialYear entity) {
        if (entity == null) { return null; }
        FinancialYear financialYear = findById(entity.getFyId());
        if(financialYear != null){
            entity.setId(financialYear.getId());
        }
        return entity.save();
    }

    public Long saveAll(List<FinancialYear> entities) {
        if (entities == null) { return null; }
        for(FinancialYear entity: entities) {
            // Each entity's row id is resolved before the batch write, so the transaction updates
            // known years and inserts new ones.
            FinancialYear financialYear = findById(entity.getFyId());
            if (financialYear != null) {
                entity.setId(financialYear.getId());
            }
        }
        try {
            // The whole list is saved in one transaction through the ORM's static saveInTx,
            // reached through Store. 1L signals success, and any exception yields null.
            Store.saveInTx(entities);
        } catch (Exception e) {
            return null;
        }

        return 1L;
    }

    @Override
    public FinancialYear findById(Long id) {
        // The fyId is bound as its decimal text. The first match is returned, or null when there
        // is none.
        List<FinancialYear> financialYearList = FinancialYear.find(FinancialYear.class, "fy_Id = ?", String.valueOf(id));
        if (financialYearList == null || financialYearList.size() == 0) {
            return null;
        } else {
            return financialYearList.get(0);
        }
    }

    @Override
    public List<FinancialYear> findByQuery(String query, String[] args, String field,
                                           String order, String other) {
        return FinancialYear.find(FinancialYear.class, query, args, field, order, other);
    }

    @Override
    public boolean delete(Long id) {
        FinancialYear financialYear = findById(id);
        if (financialYear == null) {
            return false;
        }
        return financialYear.delete();
    }

    @Override
    public boolean delete(FinancialYear entity) {
        return entity.delete();
    }
}
