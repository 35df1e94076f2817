/*
 * A Sugar ORM record of one store: address, GST number, contact, bank and UPI payment details, an
 * active flag and audit fields, keyed by uid and scoped by companyUid.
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
public class Store extends SugarRecord implements Serializable {
    private String uid;
    private String name;
    private String addressLine1;
    private String addressLine2;
    /**
     * Lombok derives the accessors from the field name as written, giving getStoreGSTNumber and,
     * likewise, getBankIFSC.
     */
    private String storeGSTNumber;
    private String pinCode;
    private String city;
    private String state;
    private String phone;
    private String email;
    private String bankName;
    private String bankAccNo;
    private String bankIFSC;
    private Boolean active;
    private String createdOn;
    private String createdBy;
    private String modifiedOn;
    private String modifiedBy;
    private String companyUid;
    private String upiPaymentLink;
    private String vpaAddress;
    private Boolean synced;
}
