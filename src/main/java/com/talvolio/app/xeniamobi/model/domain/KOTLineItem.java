/*
 * Sugar ORM record for one line of a KOT: item and category, quantity and rate, discounts, tax and
 * cess percentages with their amounts, and net amount.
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
public class KOTLineItem extends SugarRecord implements Serializable {
    private String uid;
    /**
     * Links the row to its header; it must equal the KOT's kotUid for KOT.getKotLineItems to find
     * it.
     */
    private String kotUid;
    private String itemUid;
    private String itemCode;
    private String itemName;
    private String categoryUid;
    private String categoryName;
    /**
     * qty, freeQty and itemRate have no default and start null, unlike the amount fields below,
     * which start at 0.0.
     */
    private Double qty;
    private Double freeQty;
    private Double itemRate;
    private String itemUnit;
    private Double grossAmount = 0.0;
    private Double discountPerc = 0.0;
    private Double discount = 0.0;
    private Double invoiceDiscountPerc = 0.0;
    private Double invoiceDiscount = 0.0;
    private Double amount = 0.0;
    private Double taxableAmount = 0.0;
    private Double exempted = 0.0;
    private Boolean salesInc;
    private Double taxPer = 0.0;
    private Double taxAmount = 0.0;
    private Double kfCessPer = 0.0;
    private Double kfCessAmount = 0.0;
    private Double cessPer = 0.0;
    private Double cessAmount = 0.0;
    private Double addCessRate = 0.0;
    private Double addCessAmount = 0.0;
    private Double netAmount = 0.0;
    private String narration;
    private String modifiers;
}
