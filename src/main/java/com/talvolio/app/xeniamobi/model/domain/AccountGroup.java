/*
 * Holds one account group as a Sugar ORM record, so each field maps to a column of its table and
 * the inherited save and find methods persist it. Lombok generates the setters and toString, while
 * the getters here return the fields unchanged.
 */
package com.talvolio.app.xeniamobi.model.domain;

import com.orm.SugarRecord;

import java.io.Serializable;

import lombok.Setter;
import lombok.ToString;

/**
 * Account Group.
 */
@Setter
@ToString
public class AccountGroup extends SugarRecord implements Serializable {
    /**
     * The Boolean fields are boxed and start as null, so getAcgActive and getSynced return null
     * until set, and callers must check before unboxing them.
     */
    private String acgUid;
    private String acgName;
    private String acgBaseGroup;
    private Boolean acgActive;
    private String acgCreatedOn;
    private String acgCreatedBy;
    private String acgModifiedOn;
    private String acgModifiedBy;
    private String acgCompanyUid;
    private Boolean synced;

    public String getAcgUid() {
        return acgUid;
    }

    public String getAcgName() {
        return acgName;
    }

    public String getAcgBaseGroup() {
        return acgBaseGroup;
    }

    public Boolean getAcgActive() {
        return acgActive;
    }

    public String getAcgCreatedOn() {
        return acgCreatedOn;
    }

    public String getAcgCreatedBy() {
        return acgCreatedBy;
    }

    public String getAcgModifiedOn() {
        return acgModifiedOn;
    }

    public String getAcgModifiedBy() {
        return acgModifiedBy;
    }

    public String getAcgCompanyUid() {
        return acgCompanyUid;
    }

    public Boolean getSynced() {
        return synced;
    }
}
