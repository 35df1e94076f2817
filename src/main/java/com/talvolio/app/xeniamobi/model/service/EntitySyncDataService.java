/*
 * Tracks sync records by the pair of entity type and sync type and reports when that pair last
 * synced. save looks up the existing row for the pair and takes over its id, so repeated saves for
 * a pair update one row. getLastSyncTime and getLastSyncTimeWithNull read the stored millisecond
 * time and reject missing, zero or future values. The first falls back to a fixed 1970 time, the
 * second to null.
 */
package com.talvolio.app.xeniamobi.model.service;

import com.talvolio.app.xeniamobi.model.domain.EntitySyncData;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EntitySyncDataService implements IEntityService<EntitySyncData> {

    @Override
    public Long save(EntitySyncData entity) {
        if (entity == null) return null;

        EntitySyncData entitySyncData = getEntitySyncDataForType(entity.getEntityType(), entity.getSyncType());
        if (entitySyncData != null) {
            entity.setId(entitySyncData.getId());
        }
        return entity.save();
    }

    @Override
    public EntitySyncData findById(Long id) {
        new EntitySyncData();
        return EntitySyncData.findById(EntitySyncData.class, id);
    }

    @Override
    public List<EntitySyncData> findByQuery(String query, String[] args, String field,
                                            String order, String other) {
        new EntitySyncData();
        return EntitySyncData.find(EntitySyncData.class, query, args, field, order, other);
    }

    @Override
    public boolean delete(Long id) {
        EntitySyncData entitySyncData = findById(id);
        if (entitySyncData == null) {
            return false;
        }
        return entitySyncData.delete();
    }

    @Override
    public boolean delete(EntitySyncData entity) {
        return entity.delete();
    }

    public EntitySyncData getEntitySyncDataForType(int entityType, int syncType) {
        List<EntitySyncData> entitySyncDataList;
        new EntitySyncData();
        List<String> condtionOptions = new ArrayList<>();
        condtionOptions.add(String.valueOf(entityType));
        condtionOptions.add(String.valueOf(syncType));
        // Both integers are bound as decimal text. If several rows share the pair, the first one
        // returned is used.
        entitySyncDataList = findByQuery("entity_Type = ? and sync_Type = ?", condtionOptions.toArray(new String[condtionOptions.size()]), null, null, null);
        if(entitySyncDataList == null || entitySyncDataList.isEmpty()){
            return null;
        }
        return entitySyncDataList.get(0);
    }

    public Long getLastSyncTime(int entityType, int syncType) {
        EntitySyncData entitySyncData = getEntitySyncDataForType(entityType, syncType);
        if (entitySyncData == null || entitySyncData.getLastSyncTime() == null || entitySyncData.getLastSyncTime() == 0) {
            // new Date(String) parses this text in the device's local time zone, so the fallback
            // is local midnight of that day rather than always 0. In a zone five and a half hours
            // ahead of UTC it is -19800000.
            return (new Date("1970/01/01")).getTime();
        }
        Date currentDate = new Date();
        try {
            Date lastSyncDate = new Date(entitySyncData.getLastSyncTime());
            // A stored time later than now is treated the same as no time at all.
            if(lastSyncDate.after(currentDate)){
                return (new Date("1970/01/01")).getTime();
            }
            return entitySyncData.getLastSyncTime();
        } catch (Exception e){
            return (new Date("1970/01/01")).getTime();
        }
    }

    /**
     * Same checks as getLastSyncTime, but every rejected case returns null, so a caller can tell
     * "no usable time" apart from a real one.
     */
    public Long getLastSyncTimeWithNull(int entityType, int syncType) {
        EntitySyncData entitySyncData = getEntitySyncDataForType(entityType, syncType);
        if (entitySyncData == null || entitySyncData.getLastSyncTime() == null || entitySyncData.getLastSyncTime() == 0) {
            return null;
        }
        Date currentDate = new Date();
        try {
            Date lastSyncDate = new Date(entitySyncData.getLastSyncTime());
            if(lastSyncDate.after(currentDate)){
                return null;
            }
            return entitySyncData.getLastSyncTime();
        } catch (Exception e){
            return null;
        }
    }
}
