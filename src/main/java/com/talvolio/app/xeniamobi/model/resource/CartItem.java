/*
 * A plain serializable cart line with Lombok accessors. It holds the item's code, name, unit and
 * category next to the line's own quantity, price, discount, tax and cess figures.
 */
package com.talvolio.app.xeniamobi.model.resource;

import com.talvolio.app.xeniamobi.model.domain.Product;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * One line of the cart, kept by SessionManager as JSON keyed by item uid. index is the order the
 * line was added in. Amounts and rates are boxed Doubles and stay null until set.
 */
@Getter
@Setter
@ToString
public class CartItem implements Serializable {
    /**
     * A primitive, so it reads 0 until set.
     */
    private int index;
    /**
     * The whole Product is kept on the line, so it is written into the cart JSON along with the
     * line.
     */
    private Product product;
    private String itemUid;
    private String itemCode;
    private String itemName;
    private String itemNarration;
    private String itemUOM;
    private String categoryUid;
    private String categoryName;
    private Double itemQty;
    private Double freeQty;
    private Double itemUnitPrice;
    /**
     * Boxed, so it is null until set; unboxing it without a check throws.
     */
    private Boolean salesInc;
    private Double grossAmount;
    private Double discountPerc;
    private Double discount;
    private Double invoiceDiscountPerc;
    private Double invoiceDiscount;
    private Double amount;
    private Double taxableAmount;
    private Double exempted;
    private Double outPutTax;
    private Double taxAmount;
    private Double kfCessPerc;
    private Double kfCess;
    private Double cessPerc;
    private Double cess;
    private Double addCessRate;
    private Double addCess;
    private Double netAmount;
    /**
     * The line's chosen modifiers, as text.
     */
    private String modifiers;
}
