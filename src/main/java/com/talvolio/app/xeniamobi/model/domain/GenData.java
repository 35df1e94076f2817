/*
 * A Sugar ORM row of description, value and extratext, grouped by the type text and scoped by
 * companyUid, with audit fields; Lombok supplies the accessors.
 */
package com.talvolio.app.xeniamobi.model.domain;

import com.orm.SugarRecord;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * General lookup data from the server; type names the list (see GenDataType). The row id is the
 * server's id.
 */
@Getter
@Setter
@ToString
public class GenData extends SugarRecord implements Serializable {
    private String description;
    private String value;
    private String extratext;
    private String type;
    private Boolean active;
    private String createdOn;
    private String createdBy;
    private String modifiedOn;
    private String modifiedBy;
    private String companyUid;
}
