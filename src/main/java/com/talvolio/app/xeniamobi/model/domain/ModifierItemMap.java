/*
 * Sugar ORM record mapping an item, by mdtItemUid, to a modifier id and name, with an active flag
 * plus company, audit and sync fields; Lombok supplies accessors and toString.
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
public class ModifierItemMap extends SugarRecord implements Serializable {
    private String mdtUid;
    private String mdtItemUid;
    private String mdtModifierId;
    private String mdtModifierName;
    private Boolean active;
    private String createdOn;
    private String createdBy;
    private String companyUid;
    private String modifiedOn;
    private String modifiedBy;
    private Boolean synced;

}
