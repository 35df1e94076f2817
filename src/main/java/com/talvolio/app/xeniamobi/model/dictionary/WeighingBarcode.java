/*
 * Serializable holder for a barcode's prefix, item code and format, along with a weighing flag, a
 * quantity and a price; Lombok adds accessors and toString.
 */
package com.talvolio.app.xeniamobi.model.dictionary;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class WeighingBarcode implements Serializable {
    private String prefix;
    private String itemCode;
    /**
     * For a boolean field whose name starts with "is", Lombok generates isWeighingItem() and
     * setWeighingItem(boolean).
     */
    private boolean isWeighingItem;
    private Double quantity;
    private Double price;
    private String barcodeFormat;
}
