/*
 * Stores one device registration row through Sugar ORM, with Lombok adding setters and toString
 * next to the explicit getters. Each new instance starts with active true and isSubscribed false,
 * and every other field is null until it is set.
 */
package com.talvolio.app.xeniamobi.model.domain;

import com.orm.SugarRecord;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Setter
@ToString
@Getter
public class DeviceInfo extends SugarRecord implements Serializable {
    /**
     * deviceId is a separate stored column, not the row id that SugarRecord keeps for saving and
     * finding.
     */
    private Long deviceId;
    private String deviceUid;
    private String deviceKey;
    /**
     * The validity is held as a string, so any expiry check has to parse it first.
     */
    private String deviceValidity;
    private Boolean active = true;
    private String storeUid;
    private String createdOn;
    private String createdBy;
    private String modifiedOn;
    private String modifiedBy;
    private Boolean isSubscribed = false;
    private String companyUid;

    public Long getDeviceId() {
        return deviceId;
    }

    public String getDeviceUid() {
        return deviceUid;
    }

    public String getDeviceKey() {
        return deviceKey;
    }

    public String getDeviceValidity() {
        return deviceValidity;
    }

    public Boolean getActive() {
        return active;
    }

    public String getStoreUid() {
        return storeUid;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public String getModifiedOn() {
        return modifiedOn;
    }

    public String getModifiedBy() {
        return modifiedBy;
    }

    public Boolean getIsSubscribed() {
        return isSubscribed;
    }

    public String getCompanyUid() {
        return companyUid;
    }
}
