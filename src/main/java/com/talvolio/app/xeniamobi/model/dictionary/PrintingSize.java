/*
 * Maps three print sizes to codes 0, 1 and 2 and back, through a map filled when the enum class
 * loads.
 */
package com.talvolio.app.xeniamobi.model.dictionary;

import java.util.HashMap;
import java.util.Map;

public enum PrintingSize {
    FIFTY_EIGHT(0),
    EIGHTY(1),
    ONE_HUNDRED_AND_TEN(2);

    private static Map map = new HashMap<>();
    private int value;

    private PrintingSize(int value) {
        this.value = value;
    }

    static {
        for (PrintingSize pageType : PrintingSize.values()) {
            map.put(pageType.value, pageType);
        }
    }

    /**
     * The code is the constant's assigned number, not the width, so valueOf(1) gives EIGHTY, and
     * unknown codes give null.
     */
    public static  PrintingSize valueOf(int pies) {
        return (PrintingSize) map.get(pies);
    }
}
