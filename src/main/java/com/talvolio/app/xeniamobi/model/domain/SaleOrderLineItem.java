/*
 * Stores one line of a sale order as a Sugar ORM record, with Lombok accessors. The line carries
 * quantity, rate, per-line discount, tax and cess percentages and amounts. It links to its order
 * through solOrderUid.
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
public class SaleOrderLineItem extends SugarRecord implements Serializable {

    private String solUid;

    /**
     * Holds the parent SaleOrder's saoUid, and SaleOrder.getSaleOrderLineItems looks up lines by
     * this column.
     */
    private String solOrderUid;

    private String solItemUid;

    private String solItemCode;

    private String solItemName;

    private Double solQty;

    private Double solFreeQty;

    private Double solRate;

    private Double solGrossAmount = 0.0;

    private Double solDiscountPer = 0.0;

    private Double solDiscount = 0.0;

    private Double solNetAmount = 0.0;

    private Double solTaxableAmount = 0.0;

    private Double solExempted = 0.0;

    private Boolean solTaxIncl;

    private Double solTaxPer = 0.0;

    private Double solTaxAmount = 0.0;

    private Double solKFCessPer = 0.0;

    private Double solKFCessAmount = 0.0;

    private Double solCessPer = 0.0;

    private Double solCessAmount = 0.0;

    private Double solAddCessRate = 0.0;

    private Double solAddCessAmount = 0.0;

    private Double solAmount = 0.0;

    @Ignore
    private Product product;
}
