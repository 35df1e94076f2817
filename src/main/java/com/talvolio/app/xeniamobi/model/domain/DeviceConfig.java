/*
 * A Sugar ORM row that holds a text key and value. The device appears both as deviceId text and as
 * a Long device, and financialYearId stays null when no year applies.
 */
package com.talvolio.app.xeniamobi.model.domain;

import com.orm.SugarRecord;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * A per-device configuration value (see DeviceConfigType), optionally tied to a financial year.
 * The row id is the server's id.
 */
@Getter
@Setter
@ToString
public class DeviceConfig extends SugarRecord implements Serializable {
    private String deviceId;
    private String key;
    private String value;
    private String createdOn;
    private String createdBy;
    private String modifiedOn;
    private String modifiedBy;
    private Long device;
    private Long financialYearId;
    private String companyId;
}
