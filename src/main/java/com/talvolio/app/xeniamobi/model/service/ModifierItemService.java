/*
 * Reads and writes the links between items and modifiers through the entity's own ORM static calls
 * (find, save, saveInTx, deleteAll). A link is found either by item uid plus modifier id or by its
 * own uid, and each lookup returns the first matching row or null. Local writes go through save or
 * saveAll. saveAllFromServer merges a server batch by uid, reusing local ids and skipping strictly
 * older copies. findAllForSync returns rows whose synced flag is null or 0, and clearModifiers
 * removes every link of one item.
 */
package com.talvolio.app.xeniamobi.model.service;

import com.talvolio.app.xeniamobi.model.domain.ModifierItemMap;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ModifierItemService implements IEntityService<ModifierItemMap> {

    /**
     * Returns null for a null map, otherwise whatever the entity's save returns; unlike
     * saveAllFromServer it does no uid lookup first.
     */
    @Override
    public Long save(ModifierItemMap modifierItemMap) {
        if (modifierItemMap == null) {
            return null;
        }
        return modifierItemMap.save();
    }

    /**
     * Matches each entry by item uid and modifier id. On a match it keeps the stored creator and
     * creation time, and an entry with no id yet takes the stored id; otherwise it ties the entry
     * to itemUid first. Always returns true.
     */
    public boolean saveAll(List<ModifierItemMap> modifierItemMaps, String itemUid) {

        for (ModifierItemMap map : modifierItemMaps) {
            // The lookup uses the entry's own item uid, not the itemUid argument, so itemUid is
            // applied only to entries with no stored match.
            ModifierItemMap item = findByProductAndModifierId(map.getMdtItemUid(),map.getMdtModifierId());
            if ( item != null){
                map.setActive(map.getActive());
                map.setModifiedBy(map.getModifiedBy());
                map.setModifiedOn(map.getModifiedOn());
                map.setCreatedBy(item.getCreatedBy());
                map.setCreatedOn(item.getCreatedOn());
                // An id already on the entry is kept, so it takes precedence over the id of the
                // stored row.
                if (map.getId() == null) {
                    map.setId(item.getId());
                }
                this.save(map);
            }else{
                map.setMdtItemUid(itemUid);
                this.save(map);
            }
        }
        return true;
    }

    /**
     * Saves the list as given in one saveInTx call, with no lookup by uid. Returns null for a null
     * list, -1 when the call throws and 1 otherwise.
     */
    public Long saveAll(List<ModifierItemMap> modifierItemMaps) {
        if (modifierItemMaps == null) {
            return null;
        }
        try {
            ModifierItemMap.saveInTx(modifierItemMaps);

        } catch (Exception e) {
            return -1L;
        }
        return 1L;
    }

    @Override
    public ModifierItemMap findById(Long aLong) {
        return ModifierItemMap.findById(ModifierItemMap.class, aLong);
    }

    /**
     * Returns the first row whose MDT_UID equals itemUId, or null when the query gives null or no
     * rows.
     */
    public ModifierItemMap findByUId(String itemUId) {
        List<ModifierItemMap> modifierItemMaps = new ArrayList<>();
        ModifierItemMap modifierItemMap = new ModifierItemMap();
        modifierItemMaps = ModifierItemMap.find(ModifierItemMap.class, "MDT_UID = ?", itemUId);
        if (modifierItemMaps != null) {
            if (modifierItemMaps.size() != 0) {
                modifierItemMap = modifierItemMaps.get(0);
                return modifierItemMap;
            }
        }
        return null;
    }

    /**
     * Matches on both columns; when several rows match, the first one returned is used, as no
     * order is given.
     */
    public ModifierItemMap findByProductAndModifierId(String productUid, String modifierId) {
        List<ModifierItemMap> modifierItemMaps = new ArrayList<>();
        modifierItemMaps = ModifierItemMap.find(ModifierItemMap.class, "MDT_ITEM_UID = ? AND MDT_MODIFIER_ID= ? ", productUid, modifierId);
            if (modifierItemMaps != null && modifierItemMaps.size() != 0) {
                ModifierItemMap modifierItemMap = modifierItemMaps.get(0);
                return modifierItemMap;
            }
        return null;
    }

    @Override
    public List<ModifierItemMap> findByQuery(String where, String[] selectionArgs, String groupBy, String orderBy, String limit) {
        return ModifierItemMap.find(ModifierItemMap.class, where, selectionArgs, groupBy, orderBy, limit);
    }

    @Override
    public boolean delete(Long aLong) {
        ModifierItemMap modifierItemMap = this.findById(aLong);
        if (modifierItemMap == null) {
            return false;
        }
        return modifierItemMap.delete();
    }

    @Override
    public boolean delete(ModifierItemMap modifierItemMap) {
        return modifierItemMap.delete();
    }

    /**
     * Removes every link for itemId; an exception is printed and swallowed, so the caller gets no
     * sign of failure.
     */
    public void clearModifiers(String itemId) {
        try {
            ModifierItemMap.deleteAll(ModifierItemMap.class, "MDT_ITEM_UID = ? ", itemId);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only rows with ACTIVE stored as 1 are returned, and a null result becomes an empty list so
     * callers can iterate without a check.
     */
    public List<ModifierItemMap> findAll(String mdtItemUid) {
        List<ModifierItemMap> activeAndAndroids = new ArrayList<>();

        activeAndAndroids = ModifierItemMap.find(ModifierItemMap.class, "" +
                "MDT_ITEM_UID = ? AND ACTIVE = ? ", mdtItemUid, "1");
        if (activeAndAndroids == null) {
            return new ArrayList<>();
        }
        return activeAndAndroids;
    }

    public List<ModifierItemMap> findAllForSync() {
        List<ModifierItemMap> modifiers = new ArrayList<>();
        // Rows never synced (null flag) or flagged 0 are the local changes still waiting to be
        // sent.
        modifiers = ModifierItemMap.find(ModifierItemMap.class, "synced IS NULL OR synced = ?", String.valueOf(0));
        if (modifiers == null) {
            return new ArrayList<>();
        }
        return modifiers;
    }

    public ModifierItemMap findByUid(String uid) {
        List<ModifierItemMap> modifierItemMaps = new ArrayList<>();
        ModifierItemMap modifierItemMap = new ModifierItemMap();
        modifierItemMaps = ModifierItemMap.find(ModifierItemMap.class, "MDT_UID = ?", uid);
        if (modifierItemMaps != null) {
            if (modifierItemMaps.size() != 0) {
                modifierItemMap = modifierItemMaps.get(0);
                return modifierItemMap;
            }
        }
        return null;
    }

    /**
     * Builds the list of rows to write and saves it in one saveInTx call. Returns null for a null
     * list or when that call throws, and 1 otherwise.
     */
    public Long saveAllFromServer(List<ModifierItemMap> modifierItemMaps) {
        if (modifierItemMaps == null) {
            return null;
        }
        List<ModifierItemMap> modifierItemMapList = new ArrayList<>();
        for (ModifierItemMap modifierItemMap : modifierItemMaps) {
            ModifierItemMap modifierItemMap1 = findByUid(modifierItemMap.getMdtUid());
            if (modifierItemMap1 == null) {
                modifierItemMap.setSynced(true);
                modifierItemMapList.add(modifierItemMap);
                continue;
            }
            // Both modifiedOn strings are parsed with the same pattern; if either result is null
            // the age check below is not applied, and the server row replaces the local one.
            Date newDate = GeneralMethods.getDateFromSpecifiedFormatString(modifierItemMap.getModifiedOn(), "yyyy-MM-dd'T'HH:mm:ss");
            Date oldDate = GeneralMethods.getDateFromSpecifiedFormatString(modifierItemMap1.getModifiedOn(), "yyyy-MM-dd'T'HH:mm:ss");
            // A row is skipped only when the incoming time is strictly earlier: a server row one
            // second older than the stored one is dropped, while an equal or later time overwrites
            // it.
            if (newDate != null && oldDate != null && !newDate.equals(oldDate) && !newDate.after(oldDate)) {
                continue;
            }
            // Taking the local id makes the batch save update the existing row instead of adding a
            // second row with the same uid.
            modifierItemMap.setId(modifierItemMap1.getId());
            modifierItemMap.setSynced(true);
            modifierItemMapList.add(modifierItemMap);
        }
        try {
            ModifierItemMap.saveInTx(modifierItemMapList);
        } catch (Exception e) {
            return null;
        }
        return 1L;
    }
}
