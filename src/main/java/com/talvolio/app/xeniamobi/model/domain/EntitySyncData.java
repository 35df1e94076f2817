package com.talvolio.app.xeniamobi.model.domain;

import com.orm.SugarRecord;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * This class contains syncing data of all entities.
 * It maintains the entity type, sync type and last sync time of the particular entity.
 */
@Setter
@ToString
@Getter
@NoArgsConstructor
@AllArgsConstructor
public class EntitySyncData extends SugarRecord {
    /**
     * These ints default to 0 and cannot be null, unlike lastSyncTime. Field order also sets the
     * parameter order of the all-args constructor.
     */
    private int entityType;
    private int syncType;
    private Long lastSyncTime;

    public int getEntityType() {
        return entityType;
    }

    public int getSyncType() {
        return syncType;
    }

    public Long getLastSyncTime() {
        return lastSyncTime;
    }
}
