/*
 * Stores and looks up Company records, using uid as the natural key. save takes over the id of a
 * stored row with the same uid, so a known company is updated rather than duplicated. No synced
 * flag is set on these records.
 */
package com.talvolio.app.xeniamobi.model.service;

import com.talvolio.app.xeniamobi.model.domain.Company;

import java.util.List;

public class CompanyService implements IEntityService<Company>{
    @Override
    public Long save(Company company) {
        if(company == null)
            return null;
        // A missing match means an insert; otherwise the stored id makes save overwrite that row.
        Company company2 = findByUId(company.getUid());
        if(company2==null) {
            return company.save();
        } else {
            company.setId(company2.getId());
            return company.save();
        }
    }

    @Override
    public Company findById(Long id) {
        return Company.findById(Company.class, id);
    }

    @Override
    public List<Company> findByQuery(String whereClause, String[] whereArgs, String groupBy, String orderBy, String limit) {
        return Company.find(Company.class,whereClause, whereArgs, groupBy, orderBy, limit);
    }

    @Override
    public boolean delete(Long id) {
        Company company = findById(id);
        if(company==null)
            return false;
        return company.delete();
    }

    @Override
    public boolean delete(Company company) {
        return company.delete();
    }

    public Company findByUId(String uid) {
        // String.valueOf turns a null uid into the text "null", so the query then matches only a
        // row whose uid is that text.
        List<Company> companyList = Company.find(Company.class, "uid = ?", String.valueOf(uid));
        if(companyList==null || companyList.size()<=0)
            return null;
        return companyList.get(0);
    }

    public List<Company> findAll() {
        return Company.find(Company.class, "1>0");
    }
}
