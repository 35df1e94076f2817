/*
 * Holds one line of a purchase as its own Sugar ORM row, linked to its header when pulPurchaseUid
 * equals the header's purUid.
 */
package com.talvolio.app.xeniamobi.model.domain;

import com.orm.SugarRecord;
import com.orm.dsl.Ignore;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class PurchaseLineItem extends SugarRecord implements Serializable {
    private String pulUid;
    private String pulPurchaseUid;
    private String pulItemUid;
    private String pulItemCode;
    private String pulItemName;
    private Double pulQty;
    private Double pulFreeQty;
    private Double pulRate;
    /**
     * Amounts and rates default to zero, while quantity, rate and the tax-included flag stay null
     * until set.
     */
    private Double pulGrossAmount = 0d;
    private Double pulDiscountPer=0d;
    private Double pulDiscount=0d;
    private Double pulNetAmount=0d;
    private Double pulTaxableAmount=0d;
    private Double pulExempted=0d;
    private Boolean pulTaxIncl;
    private Double pulTaxPer=0d;
    private Double pulTaxAmount=0d;
    private Double pulKFCessPer=0d;
    private Double pulKFCessAmount=0d;
    private Double pulCessPer=0d;
    private Double pulCessAmount=0d;
    private Double pulAddCessRate=0d;
    private Double pulAddCessAmount=0d;
    private Double pulAmount=0d;
    @Ignore
    private Product product;
}
