/*
 * Stores and looks up account groups in the device database through ORM finders on AccountGroup,
 * keyed by the acgUid string rather than the numeric id. Local edits go through save, which marks
 * rows unsynced so that findAllForSync returns them. Server data goes through saveFromServer or
 * saveAllFromServer, which mark rows synced but keep a device copy that is strictly newer. Every
 * save path reuses the id of an existing row with the same uid, so the ORM updates that row
 * instead of inserting a second one.
 */
package com.talvolio.app.xeniamobi.model.service;

import com.talvolio.app.xeniamobi.model.domain.AccountGroup;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AccountGroupService implements IEntityService<AccountGroup> {

    @Override
    public Long save(AccountGroup entry) {
        if (entry == null) {
            return -1L;
        } else {
            // Copying the stored row's id makes entry.save() overwrite that row. Without it a
            // second row with the same uid would be inserted, and findByUid would only ever see
            // the first.
            AccountGroup acc = findByUid(entry.getAcgUid());
            if (acc != null) {
                entry.setId(acc.getId());
            }
            entry.setSynced(false);
            return entry.save();
        }
    }

    public Long saveFromServer(AccountGroup entry) {
        if (entry == null) {
            return -1L;
        } else {
            AccountGroup acc = findByUid(entry.getAcgUid());
            if (acc == null) {
                entry.setSynced(true);
                return entry.save();
            } else {
                // Both times are parsed with the pattern yyyy-MM-dd'T'HH:mm:ss. If either fails to
                // parse and comes back null, the server copy wins. A server time equal to or later
                // than the device time also wins. Only a strictly newer device row survives, and
                // then its id is returned unchanged.
                Date fromServerDate = GeneralMethods.getDateFromSpecifiedFormatString(entry.getAcgModifiedOn(), "yyyy-MM-dd'T'HH:mm:ss");
                Date fromDeviceDate = GeneralMethods.getDateFromSpecifiedFormatString(acc.getAcgModifiedOn(), "yyyy-MM-dd'T'HH:mm:ss");
                if (fromServerDate == null || fromDeviceDate == null || fromServerDate.equals(fromDeviceDate) || fromServerDate.after(fromDeviceDate)) {
                    entry.setId(acc.getId());
                    entry.setSynced(true);
                    return entry.save();
                }
                return acc.getId();
            }
        }
    }

    public Long saveAllFromServer(List<AccountGroup> entries) {
        if (entries == null || entries.isEmpty()) {
            return -1L;
        } else {
            List<AccountGroup> list = new ArrayList<>();
            // Each entry is checked against the database one at a time with the same rule as
            // saveFromServer, and only the winners are collected. Rejected entries are dropped
            // without notice, and all kept ones are written in a single saveInTx call.
            for (AccountGroup entry : entries) {
                AccountGroup acc = findByUid(entry.getAcgUid());
                if (acc == null) {
                    entry.setSynced(true);
                    list.add(entry);
                } else {
                    Date fromServerDate = GeneralMethods.getDateFromSpecifiedFormatString(entry.getAcgModifiedOn(), "yyyy-MM-dd'T'HH:mm:ss");
                    Date fromDeviceDate = GeneralMethods.getDateFromSpecifiedFormatString(acc.getAcgModifiedOn(), "yyyy-MM-dd'T'HH:mm:ss");
                    if (fromServerDate == null || fromDeviceDate == null || fromServerDate.equals(fromDeviceDate) || fromServerDate.after(fromDeviceDate)) {
                        entry.setId(acc.getId());
                        entry.setSynced(true);
                        list.add(entry);
                    }
                }
            }
            // Any exception from the batch write maps to -1, otherwise 1 is returned. That 1 is a
            // status, not a row id, and does not tell how many entries were kept.
            try {
                AccountGroup.saveInTx(list);
            } catch (Exception e) {
                return -1L;
            }
            return 1L;
        }
    }

    @Override
    public AccountGroup findById(Long id) {
        return AccountGroup.findById(AccountGroup.class, id);
    }

    @Override
    public List<AccountGroup> findByQuery(String where, String[] whereArgs, String groupBy, String orderBy, String limit) {
        return AccountGroup.find(AccountGroup.class, where, whereArgs, groupBy, orderBy, limit);
    }

    @Override
    public boolean delete(Long id) {
        AccountGroup entry = findById(id);
        if (entry == null) {
            return false;
        } else {
            return entry.delete();
        }
    }

    @Override
    public boolean delete(AccountGroup entry) {
        return entry.delete();
    }

    public AccountGroup findByUid(String uid) {
        String where = "acg_Uid = ?";
        // Only the first match is returned, so any further rows sharing the uid are ignored.
        List<AccountGroup> list = AccountGroup.find(AccountGroup.class, where, String.valueOf(uid));
        if (list != null && list.size() > 0) {
            return list.get(0);
        } else {
            return null;
        }
    }

    public List<AccountGroup> findAll() {
        return AccountGroup.find(AccountGroup.class, "1>0");
    }

    public List<AccountGroup> findAllForSync() {
        // Rows whose synced column was never set (NULL) count as pending, alongside rows holding
        // 0.
        String where = "synced IS NULL OR synced = ?";
        List<AccountGroup> list = AccountGroup.find(AccountGroup.class, where, String.valueOf(0));
        // Callers get an empty list instead of null.
        return list == null ? new ArrayList<AccountGroup>() : list;
    }
}
