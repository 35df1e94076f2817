/*
 * Maps tax schemes to codes 0 to 2 and back, through a static map built when the enum class loads.
 */
package com.talvolio.app.xeniamobi.model.dictionary;

import java.util.HashMap;
import java.util.Map;

public enum TaxType {
    VAT(0),
    GST(1),
    GST_GLOBAL(2);

    private static Map map = new HashMap<>();
    private int value;

    private TaxType(int value) {
        this.value = value;
    }

    static {
        for (TaxType pageType : TaxType.values()) {
            map.put(pageType.value, pageType);
        }
    }

    /**
     * Returns null for any code outside 0 to 2, for example 3.
     */
    public static  TaxType valueOf(int pies) {
        return (TaxType) map.get(pies);
    }
}
