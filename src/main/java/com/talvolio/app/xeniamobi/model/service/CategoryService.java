/*
 * Keeps local Category rows keyed by uid and reconciles device edits with copies downloaded from
 * the server. Local saves reuse the stored row id and clear the synced flag, which is what makes
 * findAllForSync return them for upload. Server batches are merged by comparing modifiedOn
 * timestamps and are stored with synced set. Every lookup goes through findByUid, so a uid
 * matching several rows resolves to the first one returned.
 */
package com.talvolio.app.xeniamobi.model.service;

import com.talvolio.app.xeniamobi.model.domain.Category;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Service for Category rows, matched by uid for both local and server saves.
 */
public class CategoryService {
    public CategoryService()
    {

    }

    /**
     * Upsert by uid. It is always marked unsynced so the change gets uploaded.
     */
    public Long save(Category entity) {
        if (entity == null)
            return null;
        // The lookup has to come before save: copying the stored id makes save update that row
        // instead of inserting a second row with the same uid.
        Category existing = findByUid(entity.getUid());
        entity.setSynced(false);
        if (existing != null)
            entity.setId(existing.getId());
        return entity.save();
    }

    /**
     * The server copy wins when its modifiedOn is equal or later and is then marked synced. Older
     * server copies are left out of the batch. Returns 1, or null when the transaction throws.
     */
    public Long saveAllFromServer(List<Category> entities) {
        if (entities == null)
        {
            return null;
        }
        List<Category> categoryList = new ArrayList<>();
        for (Category c : entities){
            // A uid with no local row is new, and the server copy is always taken.
            Category existing = findByUid(c.getUid());
            if (existing == null){
                c.setSynced(true);
                categoryList.add(c);
            }
            else{
                Date modifiedOnTmp = GeneralMethods.getDateFromSpecifiedFormatString(c.getModifiedOn(),"yyyy-MM-dd'T'HH:mm:ss");
                Date modifiedOnExistingTmp = GeneralMethods.getDateFromSpecifiedFormatString(existing.getModifiedOn(),"yyyy-MM-dd'T'HH:mm:ss");
                // If either timestamp is missing or does not parse, the server copy wins. When
                // both parse to the same instant the server copy still replaces the local one;
                // only a strictly earlier server time keeps the local row.
                if (modifiedOnTmp == null || modifiedOnExistingTmp == null || modifiedOnTmp.equals(modifiedOnExistingTmp) || modifiedOnTmp.after(modifiedOnExistingTmp)) {
                    // Reusing the local id turns the batch insert into an update of the existing
                    // row.
                    c.setId(existing.getId());
                    c.setSynced(true);
                    categoryList.add(c);
                }
            }
        }
        try{
            // Only rows that passed the timestamp check are written, and an empty list still
            // returns 1.
            Category.saveInTx(categoryList);
            return (long)1;
        }
        catch (Exception ex){
            return null;
        }
    }

    /**
     * Returns the first match, or null when the uid is unknown.
     */
    public Category findByUid(String uid) {
        List<Category> categories = Category.find(Category.class, "uid = ?", uid);
        if (categories != null && categories.size() != 0){
            return categories.get(0);
        }
        return null;
    }

    /**
     * Returns active categories ordered by name.
     */
    public List<Category> findActiveCategories() {
        // The active flag is matched against the string "1". A null result becomes an empty list,
        // so callers can iterate without a check.
        List<Category> categories = Category.find(Category.class, "active = ?", new String[]{"1"}, null, "name ASC", null);
        return categories == null ? new ArrayList<Category>() : categories;
    }

    /**
     * Picks rows whose synced flag is NULL or 0. Never returns null.
     */
    public List<Category> findAllForSync() {
        List<Category> categories = Category.find(Category.class,
                "synced IS NULL OR synced = ?", String.valueOf(0));
        if (categories == null)
            return new ArrayList<Category>();
        return categories;
    }

}
