/*
 * Sugar ORM entity for one line of a sale return, tied to its header by srlReturnUid holding the
 * header's sarUid. Amount and percent fields default to 0.0, while quantities, rate and srlTaxIncl
 * stay null until set.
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
public class SaleReturnLineItem extends SugarRecord implements Serializable {
    private String srlUid;
    private String srlReturnUid;
    private String srlItemUid;
    private String srlItemCode;
    private String srlItemName;
    private Double srlQty;
    private Double srlFreeQty;
    private Double srlRate;
    private Double srlGrossAmount=0.0;;
    private Double srlDiscountPer=0.0;;
    private Double srlDiscount=0.0;;
    private Double srlNetAmount=0.0;;
    private Double srlTaxableAmount=0.0;;
    private Double srlExempted=0.0;;
    private Boolean srlTaxIncl;
    private Double srlTaxPer=0.0;;
    private Double srlTaxAmount=0.0;;
    private Double srlKFCessPer=0.0;;
    private Double srlKFCessAmount=0.0;;
    private Double srlCessPer=0.0;;
    private Double srlCessAmount=0.0;;
    private Double srlAddCessRate=0.0;;
    private Double srlAddCessAmount=0.0;;
    private Double srlAmount=0.0;;


    /**
     * Attached in memory only; Sugar does not store it.
     */
    @Ignore
    private Product product;
}
