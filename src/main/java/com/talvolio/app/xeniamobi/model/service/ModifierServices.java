/*
 * Stores and reads modifier records keyed by uid through the entity's ORM static calls. Every save
 * first looks the uid up with findByUid and copies the stored id onto the incoming record, so a
 * known uid updates its row. Local saves set synced to false, which is what findAllForSync selects
 * for upload. The server paths set synced to true and keep the local row when the incoming
 * modifiedOn is strictly earlier. The list variants write in one saveInTx call and return 1, or
 * null on a null list or a failed call.
 */
package com.talvolio.app.xeniamobi.model.service;

import com.talvolio.app.xeniamobi.model.domain.Modifiers;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ModifierServices implements IEntityService<Modifiers> {

    @Override
    public Long save(Modifiers modifiers) {
        if (modifiers == null) {
            return null;
        }
        // Both branches clear synced, so any local save is picked up again by findAllForSync.
        Modifiers modifiers2 = findByUid(modifiers.getUid());
        if (modifiers2 == null) {
            modifiers.setSynced(false);
            return modifiers.save();
        } else {
            modifiers.setSynced(false);
            modifiers.setId(modifiers2.getId());
            return modifiers.save();
        }
    }

    public Long saveAll(List<Modifiers> modifiers) {
        if (modifiers == null) {
            return null;
        }

        // Entries whose uid is not stored keep their own id; matched ones take the stored id
        // before the batch save.
        for (Modifiers modifiers1 : modifiers) {
            modifiers1.setSynced(false);
            Modifiers modifiers2 = findByUid(modifiers1.getUid());
            if (modifiers2 == null) {
                continue;
            }
            modifiers1.setId(modifiers2.getId());
        }
        try {
            Modifiers.saveInTx(modifiers);
        } catch (Exception e) {
            return null;
        }
        return 1L;
    }

    /**
     * Returns the id of the saved row, or the stored row's id when the stored copy is newer and
     * nothing is written.
     */
    public Long saveFromServer(Modifiers modifiers) {
        if (modifiers == null) {
            return null;
        }
        Modifiers modifiers2 = findByUid(modifiers.getUid());
        if (modifiers2 == null) {
            modifiers.setSynced(true);
            return modifiers.save();
        } else {
            Date newDate = GeneralMethods.getDateFromSpecifiedFormatString(modifiers.getModifiedOn(), "yyyy-MM-dd'T'HH:mm:ss");
            Date oldDate = GeneralMethods.getDateFromSpecifiedFormatString(modifiers2.getModifiedOn(), "yyyy-MM-dd'T'HH:mm:ss");
            // The server copy wins when either date is null or when it is equal or later; for
            // example, an incoming time equal to the stored one still overwrites the row.
            if (newDate == null || oldDate == null || newDate.equals(oldDate) ||newDate.after(oldDate)) {
                modifiers.setId(modifiers2.getId());
                modifiers.setSynced(true);
                return modifiers.save();
            }
        }
        return modifiers2.getId();
    }

    /**
     * Uses the same newer-or-equal rule as saveFromServer, but records that lose are left out of
     * the batch instead of returning an id.
     */
    public Long saveAllFromServer(List<Modifiers> modifiers) {
        if (modifiers == null) {
            return null;
        }
        List<Modifiers> modifiersList = new ArrayList<>();
        for (Modifiers modifiers1 : modifiers) {
            Modifiers modifiers2 = findByUid(modifiers1.getUid());
            if (modifiers2 == null) {
                modifiers1.setSynced(true);
                modifiersList.add(modifiers1);
                continue;
            }
            Date newDate = GeneralMethods.getDateFromSpecifiedFormatString(modifiers1.getModifiedOn(), "yyyy-MM-dd'T'HH:mm:ss");
            Date oldDate = GeneralMethods.getDateFromSpecifiedFormatString(modifiers2.getModifiedOn(), "yyyy-MM-dd'T'HH:mm:ss");
            if (newDate != null && oldDate != null && !newDate.equals(oldDate) && !newDate.after(oldDate)) {
                continue;
            }
            modifiers1.setId(modifiers2.getId());
            modifiers1.setSynced(true);
            modifiersList.add(modifiers1);
        }
        try {
            Modifiers.saveInTx(modifiersList);
        } catch (Exception e) {
            return null;
        }
        return 1L;
    }

    @Override
    public Modifiers findById(Long Id) {
        Modifiers modifiers = new Modifiers();
        modifiers = Modifiers.findById(Modifiers.class, Id);
        return modifiers;
    }

    @Override
    public List<Modifiers> findByQuery(String where, String[] selectionArgs, String groupBy, String orderBy, String limit) {
        Modifiers modifiers = new Modifiers();

        List<Modifiers> modifiers1 = Modifiers.find(Modifiers.class, where, selectionArgs, groupBy, orderBy, limit);
        return modifiers1;
    }

    @Override
    public boolean delete(Long Id) {
        Modifiers modifiers = findById(Id);
        if (modifiers == null) {
            return false;
        }
        return modifiers.delete();
    }

    @Override
    public boolean delete(Modifiers modifiers) {
        return modifiers.delete();
    }


    public Modifiers findByUid(String uid) {
        List<Modifiers> modifiers = new ArrayList<>();
        // Gives the first row with this uid or null; every save path relies on this to map a uid
        // onto the local id.
        modifiers = Modifiers.find(Modifiers.class, "uid = ?", uid);
        if (modifiers != null) {
            if (modifiers.size() != 0) {
                return modifiers.get(0);
            }
        }
        return null;

    }


    public List<Modifiers> findActiveModifiers() {
        List<Modifiers> modifiersList = null;
        Boolean active = false;
        Modifiers modifiers = new Modifiers();

        String[] selectionArgs = new String[1];
        selectionArgs[0] = "1";
        // Returns only rows with active stored as 1, sorted by name ascending, and hands back the
        // query result as the ORM gives it.
        modifiersList = Modifiers.find(Modifiers.class, "active = ?", selectionArgs, null, "name ASC", null);
        return modifiersList;
    }

    public List<Modifiers> findAll() {
        List<Modifiers> modifiersList = null;
        // The condition 1>0 is always true, so every modifier row is returned.
        modifiersList = Modifiers.find(Modifiers.class, "1>0");
        return modifiersList;
    }
    public List<Modifiers> findAllForSync() {
        List<Modifiers> modifiers = new ArrayList<>();
        modifiers = Modifiers.find(Modifiers.class, "synced IS NULL OR synced = ?", String.valueOf(0));
        if (modifiers == null) {
            return new ArrayList<>();
        }
        return modifiers;
    }
}
