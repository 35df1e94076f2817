/*
 * Stores and reads printer records keyed by their uid through the entity's ORM static calls. save
 * copies the stored id for a known uid and clears the synced flag, and findAllForSync returns rows
 * whose flag is null or 0. saveAllFromServer merges a server batch the same way, marks rows
 * synced, leaves out strictly older copies and writes the rest in one saveInTx call.
 */
package com.talvolio.app.xeniamobi.model.service;

import android.util.Log;

import com.talvolio.app.xeniamobi.model.domain.Printers;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PrintersService implements  IEntityService<Printers> {
    @Override
    public Long save(Printers printers) {
        if (printers == null) {
            return null;
        }
        // A stored printer with the same uid lends its id, so save updates that row; both branches
        // clear the synced flag.
        Printers printers1 = findByUId(printers.getPtrUid());
        if (printers1 == null) {
            printers.setPtrSynced(false);
            return printers.save();
        } else {
            printers.setPtrSynced(false);
            printers.setId(printers1.getId());
            return printers.save();
        }
    }

    @Override
    public boolean delete(Long aLong) {
        return false;
    }

    @Override
    public boolean delete(Printers printers) {
        return false;
    }


    @Override
    public Printers findById(Long Id) {
        Printers printers = new Printers();
        printers = Printers.findById(Printers.class, Id);
        return printers;
    }

    @Override
    public List<Printers> findByQuery(String where, String[] selectionArgs, String groupBy, String orderBy, String limit) {
        return null;
    }

    public Printers findByUId(String uid) {
        List<Printers> printers1 = new ArrayList<>();
        Printers printer = new Printers();
        // Gives the first row whose PTR_UID matches, or null when none does.
        printers1 = Printers.find(Printers.class, "PTR_UID = ?", uid);
        if (printers1 != null) {
            if (printers1.size() != 0) {
                printer = printers1.get(0);
                return printer;
            }
        }
        return null;
    }

    public List<Printers> findByNameAll(String where, String selectionArgs) {
        // the last argument of find is the row limit
        String query = " PTR_NAME like ? AND PTR_ACTIVE = ?";
        // The search text is wrapped in % on both sides, so a name containing it anywhere matches.
        // Only active printers are returned, sorted by name, and the where argument fills the
        // limit slot.
        List<Printers> items = Printers.find(
                Printers.class, query,
                new String[]{"%" + selectionArgs + "%", "1"}, null, "PTR_NAME ASC", where);
        Log.e("data", String.valueOf(items));

        return items;
    }

    public List<Printers> findAllForSync() {
        List<Printers> printersList = new ArrayList<>();
        printersList = Printers.find(Printers.class, "PTR_SYNCED IS NULL OR PTR_SYNCED = ?", String.valueOf(0));
        if (printersList == null) {
            return new ArrayList<>();
        }
        return printersList;
    }

    /**
     * Returns null for a null list or when the batch save throws, and 1 otherwise.
     */
    public Long saveAllFromServer(List<Printers> printers) {
        if (printers == null) {
            return null;
        }
        List<Printers> printersList = new ArrayList<>();
        for (Printers printers1 : printers) {
            Printers printers2 = findByUId(printers1.getPtrUid());
            if (printers2 == null) {
                printers1.setPtrSynced(true);
                printersList.add(printers1);
                continue;
            }
            Date newDate = GeneralMethods.getDateFromSpecifiedFormatString(printers1.getPtrModifiedOn(), "yyyy-MM-dd'T'HH:mm:ss");
            Date oldDate = GeneralMethods.getDateFromSpecifiedFormatString(printers2.getPtrModifiedOn(), "yyyy-MM-dd'T'HH:mm:ss");
            // When either date is null, no comparison is made and the incoming printer replaces the
            // local one. Otherwise a strictly older server copy is skipped.
            if (newDate != null && oldDate != null && !newDate.equals(oldDate) && !newDate.after(oldDate)) {
                continue;
            }
            // Reusing the local id turns the save into an update of the row with this uid.
            printers1.setId(printers2.getId());
            printers1.setPtrSynced(true);
            printersList.add(printers1);
        }
        try {
            Printers.saveInTx(printersList);
        } catch (Exception e) {
            return null;
        }
        return 1L;
    }
}
