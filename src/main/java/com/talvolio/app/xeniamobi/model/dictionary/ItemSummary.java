/*
 * Serializable holder for one item's identifier, name, price, quantity and amount, with Lombok
 * generating getters, setters and toString.
 */
package com.talvolio.app.xeniamobi.model.dictionary;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class ItemSummary implements Serializable {
    private String itemUid;
    private String itemName;
    /**
     * Boxed Doubles, so each of these may be null when unset.
     */
    private Double itemPrice;
    private Double itemQty;
    private Double itemAmount;
}
