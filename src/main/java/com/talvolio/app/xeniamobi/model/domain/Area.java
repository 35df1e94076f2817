/*
 * A Sugar ORM row with Lombok accessors: a name keyed by uid and scoped by companyUid, with audit
 * strings and active and synced flags that stay null until set.
 */
package com.talvolio.app.xeniamobi.model.domain;

import com.orm.SugarRecord;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class Area extends SugarRecord implements Serializable {
    private String uid;
    private String name;
    private String companyUid;
    private Boolean active;
    private String createdOn;
    private String createdBy;
    private String modifiedOn;
    private String modifiedBy;
    private Boolean synced;
}
