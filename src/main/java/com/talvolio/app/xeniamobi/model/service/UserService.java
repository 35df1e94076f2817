/*
 * Stores and queries users, keyed by uid when merging with server data. A local save flags the
 * user unsynced, while saveFromServer merges one record and saveAllFromSync merges a batch; both
 * reuse the local id of a matching uid and flag rows synced, but they differ on ties: the
 * single-record path keeps the stored row when the modified times are equal, whereas the batch
 * path rewrites it. saveAll only attaches existing ids and leaves the synced flag as each object
 * carries it. The remaining finders filter on active flag, role and uid and sort by name.
 */
package com.talvolio.app.xeniamobi.model.service;

import com.talvolio.app.xeniamobi.model.dictionary.UserRole;
import com.talvolio.app.xeniamobi.model.domain.User;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UserService implements IEntityService<User> {

    @Override
    public Long save(User value) {
        if (value == null) {
            return null;
        }
        final User existingUser = findByUid(value.getUid());
        if (existingUser == null) {
            // Local edits are flagged unsynced on both branches.
            value.setSynced(false);
            return value.save();
        } else {
            value.setSynced(false);
            // Reusing the stored id turns the save into an update of the row that has this uid.
            value.setId(existingUser.getId());
            return value.save();
        }
    }

    /**
     * An unknown uid is inserted as synced. For a known uid, the row is overwritten only when the
     * received modified time is strictly later, or when either time cannot be parsed. Equal or
     * older copies leave the row untouched and return its id.
     */
    public Long saveFromServer(User value) {
        if (value == null) {
            return null;
        }
        final User existingUser = findByUid(value.getUid());
        if (existingUser == null) {
            value.setSynced(true);
            return value.save();
        } else {
            final Date receivedDate = GeneralMethods.getDateFromSpecifiedFormatString(value.getModifiedOn(),
                    "yyyy-MM-dd'T'HH:mm:ss");
            final Date existingUserDate = GeneralMethods.getDateFromSpecifiedFormatString(existingUser.getModifiedOn(),
                    "yyyy-MM-dd'T'HH:mm:ss");
            if (receivedDate == null || existingUserDate == null || !receivedDate.equals(existingUserDate)) {
                // Example: stored 10:00, received 10:05, so both checks pass and the row is
                // rewritten; received 09:55 passes the outer check but fails after(), so the
                // stored id is returned unchanged.
                if (receivedDate == null || existingUserDate == null || receivedDate.after(existingUserDate)) {
                    value.setId(existingUser.getId());
                    value.setSynced(true);
                    return value.save();
                }
                return existingUser.getId();
            } else {
                return existingUser.getId();
            }
        }
    }

    /**
     * Writes every user in the list regardless of modified time and without touching the synced
     * flag; users whose uid is not yet stored are inserted as new rows. Returns 1 on success, null
     * on a null list or a failed batch save.
     */
    public Long saveAll(List<User> userList) {
        if (userList == null) {
            return null;
        }
        for (User u : userList) {
            User existingUser = this.findByUid(u.getUid());
            if (existingUser == null) {
                // With no match the object keeps whatever id it already carries.
                continue;
            }
            u.setId(existingUser.getId());
        }
        try {
            User.saveInTx(userList);
        } catch (Exception ex) {
            return null;
        }
        return 1L;
    }

    /**
     * Batch server merge: new uids, and known uids whose received time is equal, later or
     * unparseable, are collected and written in one transaction, while older copies are dropped.
     * Returns 1 on success, null on a null list or a failed save.
     */
    public Long saveAllFromSync(List<User> userList) {
        if (userList == null) {
            return null;
        }
        List<User> newRecords = new ArrayList<>();
        for (User u : userList) {
            final User existingUser = this.findByUid(u.getUid());
            if (existingUser == null) {
                u.setSynced(true);
                newRecords.add(u);
            } else {
                Date receivedDate = GeneralMethods.getDateFromSpecifiedFormatString(u.getModifiedOn(),
                        "yyyy-MM-dd'T'HH:mm:ss");
                Date existingUserDate = GeneralMethods.getDateFromSpecifiedFormatString(existingUser.getModifiedOn(),
                        "yyyy-MM-dd'T'HH:mm:ss");
                // Example: stored and received both at 10:00 makes equals() true, so the record is
                // rewritten here, whereas saveFromServer would keep the stored row.
                if (receivedDate == null || existingUserDate == null || receivedDate.equals(existingUserDate) || receivedDate.after(existingUserDate)) {
                    u.setId(existingUser.getId());
                    u.setSynced(true);
                    newRecords.add(u);
                }
            }
        }

        try {
            User.saveInTx(newRecords);
        } catch (Exception ex) {
            return null;
        }
        return 1L;
    }

    @Override
    public User findById(Long id) {
        User user = new User();
        return user.findById(User.class, id);
    }

    @Override
    public List<User> findByQuery(String whereClause, String[] whereArgs, String groupBy, String orderBy, String limit) {
        User user = new User();
        return user.find(User.class, whereClause, whereArgs, groupBy, orderBy, limit);
    }

    @Override
    public boolean delete(Long id) {
        User user = findById(id);
        // An id with no row yields false without attempting a delete.
        return user != null && user.delete();
    }

    @Override
    public boolean delete(User value) {
        return value.delete();
    }

    public User findByUid(String uid) {
        List<User> list = new ArrayList<>();
        list = User.find(User.class, "uid = ?", uid);
        // First user with this uid, or null when none matches.
        return list != null && list.size() > 0 ? list.get(0) : null;
    }

    public User findByUsername(String username) {
        List<User> list = new ArrayList<>();
        list = User.find(User.class, "username = ?", username);
        // First user with this username, or null when none matches.
        return list == null || list.size() == 0 ? null : list.get(0);
    }

    public List<User> findActiveUsersForListing(String userUid) {
        // Lists active users other than the given uid whose stored role number is above 2, sorted
        // by name.
        String whereClause = "uid<>? and active = ? and role > 2 ";
        String[] whereArgs = {userUid, "1"};
        return User.find(User.class, whereClause, whereArgs, null, "name ASC", null);
    }

    public List<User> findActiveUsers() {
        String whereClause = "active = ?";
        String[] whereArgs = {"1"};
        return User.find(User.class, whereClause, whereArgs, null, "name ASC", null);
    }

    public List<User> findActiveStaffUsers(User loggedInUser) {
        String whereClause = "active = ? and (role=? or uid=?)";
        // Returns active store-staff users plus the given user whatever that user's role, provided
        // it is active; loggedInUser must not be null because its uid is read here.
        String[] whereArgs = {"1", String.valueOf(UserRole.StoreStaff), loggedInUser.getUid()};
        return User.find(User.class, whereClause, whereArgs, null, "name ASC", null);
    }

    public List<User> findAll() {
        // The condition 1>0 holds for every row, so all users are returned.
        String whereClause = "1>0";
        return User.find(User.class, whereClause);
    }

    public List<User> findAllForSync() {
        return new ArrayList<>();
    }
}
