/*
 * Stored by Sugar ORM with login name, password and contact as text, plus an active flag, audit
 * fields and a synced flag; Lombok supplies the accessors and toString.
 */
package com.talvolio.app.xeniamobi.model.domain;

import com.orm.SugarRecord;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * A user of the company. role holds a UserRole code as text.
 */
@Getter
@Setter
@ToString
public class User extends SugarRecord implements Serializable {
    private String uid;
    private String name;
    private String username;
    private String password;
    private String contact;
    /**
     * Stored as text, so checks against UserRole codes are string comparisons.
     */
    private String role;
    private String email;
    private Boolean active;
    private String createdOn;
    private String createdBy;
    private String modifiedOn;
    private String modifiedBy;
    private String companyUid;
    private Boolean synced;
}
