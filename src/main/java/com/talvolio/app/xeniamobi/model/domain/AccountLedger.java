/*
 * Holds one account ledger as a Sugar ORM record whose fields become table columns. Lombok
 * supplies the setters and toString, and the getters return fields as stored. Alongside the
 * persisted fields it carries a balance that lives only in memory.
 */
package com.talvolio.app.xeniamobi.model.domain;

import com.orm.SugarRecord;
import com.orm.dsl.Ignore;

import java.io.Serializable;

import lombok.Setter;
import lombok.ToString;

/**
 * Account Ledger.
 */
@Setter
@ToString
public class AccountLedger extends SugarRecord implements Serializable {
    private String aclUid;
    private String aclCode;
    private String aclName;
    private String aclGroupUid;
    private Boolean aclActive;
    private String aclCreatedOn;
    private String aclCreatedBy;
    private String aclModifiedOn;
    private String aclModifiedBy;
    private String aclCompanyUid;
    private Boolean synced;
    /**
     * Sugar ORM skips this field, so a ledger loaded from the database has a null balance until
     * code sets it, and saving never stores it.
     */
    @Ignore
    private Double balance;

    public String getAclUid() {
        return aclUid;
    }

    public String getAclCode() {
        return aclCode;
    }

    public String getAclName() {
        return aclName;
    }

    public String getAclGroupUid() {
        return aclGroupUid;
    }

    public Boolean getAclActive() {
        return aclActive;
    }

    public String getAclCreatedOn() {
        return aclCreatedOn;
    }

    public String getAclCreatedBy() {
        return aclCreatedBy;
    }

    public String getAclModifiedOn() {
        return aclModifiedOn;
    }

    public String getAclModifiedBy() {
        return aclModifiedBy;
    }

    public String getAclCompanyUid() {
        return aclCompanyUid;
    }

    public Boolean getSynced() {
        return synced;
    }

    public Double getBalance() {
        return balance;
    }
}
