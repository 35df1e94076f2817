/*
 * Persists restaurant tables, either from local edits or from a server sync, and reads them back
 * by uid, name, dining type or unsynced state. Both save paths first look up a stored row by uid
 * through findByUId and, when one exists, copy its id onto the incoming object so the save
 * overwrites that row instead of adding a second one. Local saves flag the row unsynced so
 * findAllForSync later returns it, while server saves flag rows synced. The name and dining-type
 * queries keep only rows whose active flag is 1, ordered by name.
 */
package com.talvolio.app.xeniamobi.model.service;

import android.util.Log;

import com.talvolio.app.xeniamobi.model.domain.RestaurantTable;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TableService implements IEntityService<RestaurantTable> {

    @Override
    public Long save(RestaurantTable value) {
        if (value == null) {
            return null;
        }
        // Matching on uid rather than id lets an object built without a database id still replace
        // the stored row for the same table.
        final RestaurantTable existingTable = findByUId(value.getTblUid());
        if (existingTable == null) {
            // The synced flag is cleared on both the insert and the update branch, so any local
            // save queues the row for findAllForSync.
            value.setTblSynced(false);
            return value.save();
        } else {
            value.setTblSynced(false);
            value.setId(existingTable.getId());
            return value.save();
        }
    }

    @Override
    public RestaurantTable findById(Long id) {
        RestaurantTable table = new RestaurantTable();
        table = table.findById(RestaurantTable.class, id);
        return table;
    }

    @Override
    public List<RestaurantTable> findByQuery(String whereClause, String[] whereArgs, String groupBy, String orderBy, String limit) {
        return null;
    }

    @Override
    public boolean delete(Long id) {
        return false;
    }

    @Override
    public boolean delete(RestaurantTable value) {
        return false;
    }

    public List<RestaurantTable> findByNameAll(String limit, String name) {
        String whereClause = " TBL_NAME like ? AND TBL_ACTIVE = ?";
        // The name is wrapped in % wildcards so it matches anywhere inside the table name, for
        // example "2" matches both "T2" and "T12"; the limit string is passed to the query
        // unchanged.
        String[] whereArgs = new String[]{"%" + name + "%", "1"};
        List<RestaurantTable> data = RestaurantTable.find(RestaurantTable.class, whereClause, whereArgs, null, "TBL_NAME ASC", limit);
        Log.e("data", String.valueOf(data));
        return data;
    }

    public List<RestaurantTable> findByDiningType(String limit, String diningTypeServerId) {
        // Exact match on dining type, with the same active filter and name ordering as
        // findByNameAll.
        String whereClause = " TBL_DINNING_TYPE = ? AND TBL_ACTIVE = ?";
        String[] whereArgs = new String[]{diningTypeServerId, "1"};
        List<RestaurantTable> data = RestaurantTable.find(RestaurantTable.class, whereClause, whereArgs, null, "TBL_NAME ASC", limit);
        Log.e("data", String.valueOf(data));
        return data;
    }

    /**
     * Collects the rows to write during the loop and saves them together afterwards; returns 1 on
     * success and null when the list is null or the batch save throws, while an empty list still
     * reaches saveInTx and returns 1.
     */
    public Long saveAllFromServer(List<RestaurantTable> tableList) {
        if (tableList == null) {
            return null;
        }

        List<RestaurantTable> newRecords = new ArrayList<>();

        for (RestaurantTable table : tableList) {
            final RestaurantTable existingTable = findByUId(table.getTblUid());

            if (existingTable == null) {
                table.setTblSynced(true);
                newRecords.add(table);
            } else {
                // Both modified times are parsed with the same zone-less pattern, and a null from
                // the parser counts as a reason to take the server copy.
                Date receivedDate = GeneralMethods.getDateFromSpecifiedFormatString(
                        table.getTblModifiedOn(), "yyyy-MM-dd'T'HH:mm:ss");

                Date existingTableDate = GeneralMethods.getDateFromSpecifiedFormatString(
                        existingTable.getTblModifiedOn(), "yyyy-MM-dd'T'HH:mm:ss");

                // The server copy replaces the local one when its modified time is equal or newer,
                // or when either time cannot be parsed; older copies are left out.
                if (receivedDate == null || existingTableDate == null || receivedDate.equals(existingTableDate) || receivedDate.after(existingTableDate)) {
                    // Copying the local id makes the batch save update the existing row rather
                    // than insert a duplicate uid.
                    table.setId(existingTable.getId());
                    table.setTblSynced(true);
                    newRecords.add(table);
                }
            }
        }

        try {
            // saveInTx writes every collected row inside one database transaction; any exception
            // is caught and reported as null.
            RestaurantTable.saveInTx(newRecords);
        } catch (Exception ex) {
            return null;
        }
        return 1L;
    }

    public RestaurantTable findByUId(String id) {
        List<RestaurantTable> data = new ArrayList<>();
        RestaurantTable table = new RestaurantTable();
        data = table.find(RestaurantTable.class, "TBL_UID = ?", id);
        // Returns the first row with this uid or null when there is none; if several rows share
        // the uid, the query order decides which one is returned.
        return data == null || data.size() == 0 ? null : data.get(0);
    }

    public List<RestaurantTable> findAllForSync() {
        // A flag that was never set (NULL) counts as unsynced just like 0, and a null result is
        // replaced by an empty list so callers can iterate.
        List<RestaurantTable> data = RestaurantTable.find(RestaurantTable.class, "TBL_SYNCED IS NULL OR TBL_SYNCED = ?", String.valueOf(0));
        return data == null ? new ArrayList<>() : data;
    }
}
