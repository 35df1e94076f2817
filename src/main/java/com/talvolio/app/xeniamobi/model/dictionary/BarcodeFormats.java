/*
 * Pairs each barcode format with an integer code and looks the constant up from that code.
 */
package com.talvolio.app.xeniamobi.model.dictionary;

import java.util.HashMap;
import java.util.Map;

public enum BarcodeFormats {
    EAN13(0), EAN18(1);
    private int value;
    private static Map map = new HashMap<>();

    BarcodeFormats(int value) {
        this.value = value;
    }

    static {
        for (BarcodeFormats pageType : BarcodeFormats.values ()) {
            map.put (pageType.value, pageType);
        }
    }

    /**
     * The static block fills the map once all constants exist; any code without a constant, such
     * as 2, returns null.
     */
    public static BarcodeFormats valueOf(int pageType) {
        return (BarcodeFormats) map.get (pageType);
    }
}
