/*
 * Voucher record persisted through Sugar ORM, with Lombok supplying accessors and toString, while
 * many fields are public and can also be set directly. The debit and credit sides are stored by
 * UID only, and their display names are @Ignore fields kept in memory, so they must be filled in
 * after loading.
 */
package com.talvolio.app.xeniamobi.model.domain;

import com.orm.SugarRecord;
import com.orm.dsl.Ignore;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Setter
@Getter
@ToString
public class Voucher extends SugarRecord implements Serializable {

    private String voucherUid;
    private String voucherNoPrefix;
    private Long voucherNo;
    private String voucherDate;
    private String voucherType;
    private String voucherDrLUID;
    /**
     * Like voucherCrLName below, this is not stored and reads back as null after loading until
     * code sets it from the matching UID.
     */
    @Ignore
    private String voucherDrLName;
    private String voucherCrLUID;
    @Ignore
    private String voucherCrLName;
    private Double voucherAmount = 0.0;
    private String voucherRefNo;	//reference no
    private String voucherRemarks;
    public String voucherIssuingBank;
    public String voucherChequeNo;
    public Boolean voucherCancelled;
    public Double voucherCrAmount;
    public String voucherNarration;
    public Boolean voucherIsReconciled;
    public String voucherChequeDate;
    public String voucherReconciledDate;
    public String voucherChequeStatus;
    public Double voucherTaxable;
    public Double voucherTaxAmt;
    public Double voucherTaxPer;
    public String voucherTaxRefNo;
    public Integer voucherRMode;

    /**
     * Starts at 0 for each new instance, unlike the Boolean fields here, which start null.
     */
    private Integer deleted = 0;
    public String voucherCompanyUid;
    public String voucherUserUid;
    public String voucherStoreUid;
    public String voucherDeviceUid;
    private String voucherCreatedOn;
    private String voucherCreatedBy;
    private String voucherModifiedOn;
    private String voucherModifiedBy;
    private Boolean synced;

}
