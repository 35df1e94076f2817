/*
 * Stored by Sugar ORM as a key and a value, both text and scoped by companyUid, with audit fields
 * and a synced flag; Lombok supplies the accessors and toString.
 */
package com.talvolio.app.xeniamobi.model.domain;

import com.orm.SugarRecord;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * A company-wide setting shared through the server, as opposed to the device-local Setting.
 */
@Getter
@Setter
@ToString
public class CompanySetting extends SugarRecord implements Serializable {
    private String key;
    private String value;
    private String companyUid;
    private String createdOn;
    private String createdBy;
    private String modifiedOn;
    private String modifiedBy;
    private Boolean synced;
}
