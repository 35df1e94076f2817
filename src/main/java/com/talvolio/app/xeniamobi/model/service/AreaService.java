/*
 * Persists Area records on the device and reconciles them with copies from the server, matching
 * rows by uid instead of by local id. save and saveAll reuse the id of any stored row with the
 * same uid and flag records unsynced, which is how findAllForSync later finds them for upload. The
 * server-side methods flag records synced and overwrite a local row only when the server's
 * modification stamp is not older. The batch methods write through one saveInTx call and return 1
 * or null rather than row ids.
 */
package com.talvolio.app.xeniamobi.model.service;

import com.talvolio.app.xeniamobi.model.domain.Area;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AreaService implements IEntityService<Area> {
    @Override
    public Long save(Area area) {
        if(area == null)
            return null;
        // Looking up by uid first means that a record arriving with a known uid but no local id
        // overwrites that row instead of adding a second row with the same uid.
        Area area2 = findByUid(area.getUid());
        if(area2==null) {
            // Both branches flag the record unsynced so that findAllForSync, which selects rows
            // whose synced is null or 0, picks up the local edit.
            area.setSynced(false);
            return area.save();
        } else {
            area.setSynced(false);
            area.setId(area2.getId());
            return area.save();
        }
    }

    public Long saveAll(List<Area> areas){
        if(areas == null)
            return null;
        for (Area area:
                areas) {
            // Records whose uid is already stored take that row's id; records with a new uid keep
            // whatever id they carry.
            area.setSynced(false);
            Area tempArea = findByUid(area.getUid());
            if(tempArea==null)
                continue;
            area.setId(tempArea.getId());
        }
        //save
        try{
            // The whole list goes through one transactional save, and any exception is reported as
            // null, while success is reported as 1.
            Area.saveInTx(areas);
        }catch (Exception ex){
            return null;
        }
        return 1L;
    }

    public Long saveFromServer(Area area) {
        if(area == null)
            return null;
        Area area2 = findByUid(area.getUid());
        if(area2==null) {
            area.setSynced(true);
            return area.save();
        } else {
            //check last modified of both object
            Date dateOfModificationOfServerObject = GeneralMethods.getDateFromSpecifiedFormatString(area.getModifiedOn(),
                    "yyyy-MM-dd'T'HH:mm:ss");
            Date dateOfModificationOfLocalObject = GeneralMethods.getDateFromSpecifiedFormatString(area2.getModifiedOn(),
                    "yyyy-MM-dd'T'HH:mm:ss");
            // The server copy wins when either stamp parses to null, when the two are equal, or
            // when the server's is later. For example, server 10:05:00 against local 10:00:00
            // overwrites the row, while server 09:00:00 against local 10:00:00 keeps the local row
            // and returns its id.
            if(dateOfModificationOfServerObject==null || dateOfModificationOfLocalObject==null
                    || dateOfModificationOfServerObject.equals(dateOfModificationOfLocalObject)
                    || dateOfModificationOfServerObject.after(dateOfModificationOfLocalObject)) {
                area.setId(area2.getId());
                area.setSynced(true);
                return area.save();
            }
            return area2.getId();
        }
    }

    public Long saveAllFromServer(List<Area> areas){
        if(areas == null)
            return null;
        List<Area> areaListToSave = new ArrayList<>();
        for (Area area:
                areas) {
            Area area2 = findByUid(area.getUid());
            if(area2==null){
                area.setSynced(true);
                areaListToSave.add(area);
            } else {
                //check last modified of both object
                Date dateOfModificationOfServerObject = GeneralMethods.getDateFromSpecifiedFormatString(area.getModifiedOn(),
                        "yyyy-MM-dd'T'HH:mm:ss");
                Date dateOfModificationOfLocalObject = GeneralMethods.getDateFromSpecifiedFormatString(area2.getModifiedOn(),
                        "yyyy-MM-dd'T'HH:mm:ss");
                // This is the same rule as saveFromServer, but a losing server record is simply
                // left out of the batch, so the newer local row is not touched.
                if(dateOfModificationOfServerObject==null || dateOfModificationOfLocalObject==null
                        || dateOfModificationOfServerObject.equals(dateOfModificationOfLocalObject)
                        || dateOfModificationOfServerObject.after(dateOfModificationOfLocalObject)) {
                    area.setId(area2.getId());
                    area.setSynced(true);
                    areaListToSave.add(area);
                    continue;
                }
            }
        }
        //save to database
        try{
            Area.saveInTx(areaListToSave);
        }catch (Exception ex){
            return null;
        }
        return 1L;
    }

    @Override
    public Area findById(Long id) {
        Area area = new Area();
        // getClass() on a fresh Area is Area.class, so this is a plain lookup by primary key.
        return Area.findById(area.getClass(), id);
    }

    @Override
    public List<Area> findByQuery(String whereClause, String[] whereArgs, String groupBy, String orderBy, String limit) {
        return Area.find(Area.class, whereClause, whereArgs, groupBy, orderBy, limit);
    }

    @Override
    public boolean delete(Long id) {
        Area area = findById(id);
        if(area==null)
            return false;
        return area.delete();
    }

    @Override
    public boolean delete(Area area) {
        return area.delete();
    }

    public Area findByUid(String uid) {
        List<Area> areaList = new ArrayList<>();
        areaList = Area.find(Area.class,"uid = ?", uid);
        // If several rows share a uid, the first one the query returns is used; no match gives
        // null, which the save methods treat as a new record.
        if(areaList == null || areaList.size() == 0)
            return null;
        return areaList.get(0);
    }

    public List<Area> findActiveAreas() {
        return Area.find(Area.class, "active = ?", new String[]{"1"}, null,
                "name ASC", null);
    }

    public List<Area> findAll() {
        // The where clause 1>0 is true for every row, so the whole table is returned.
        return Area.find(Area.class, "1>0");
    }

    public List<Area> findAllForSync() {
        List<Area> areaList = Area.find(Area.class,
                "synced IS NULL OR synced = ?",
                String.valueOf(0));
        // A null query result becomes an empty list, so callers can iterate the result without a
        // check.
        if(areaList == null)
            return new ArrayList<>();
        return areaList;
    }
}
