/*
 * Maps the two location kinds to integer codes 0 and 1 and back, through a map built when the enum
 * class loads.
 */
package com.talvolio.app.xeniamobi.model.dictionary;

import java.util.HashMap;
import java.util.Map;

public enum LocationType {
    STATE(0),
    UNION_TERRITORY(1);

    private static Map map = new HashMap<>();
    private int value;

    private LocationType(int value) {
        this.value = value;
    }

    static {
        for (LocationType pageType : LocationType.values()) {
            map.put(pageType.value, pageType);
        }
    }

    /**
     * Returns null for any code other than 0 or 1.
     */
    public static  LocationType valueOf(int pies) {
        return (LocationType) map.get(pies);
    }
}
