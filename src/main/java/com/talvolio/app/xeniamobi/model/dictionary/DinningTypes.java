/*
 * Maps each dining mode to a fixed integer code and back, using a static map that is filled once
 * when the enum class loads.
 */
package com.talvolio.app.xeniamobi.model.dictionary;

import java.util.HashMap;
import java.util.Map;

public enum DinningTypes {
    DINNING_NORMAL(0),
    DINNING_DELUXE(1),
    TAKE_AWAY(2),
    DOOR_DELIVERY(3);

    private static Map map = new HashMap<>();
    private int value;

    private DinningTypes(int value) {
        this.value = value;
    }

    static {
        for (DinningTypes pageType : DinningTypes.values()) {
            map.put(pageType.value, pageType);
        }
    }

    /**
     * Overloads the built-in valueOf(String) and returns null for any code with no constant, so
     * valueOf(5) gives null.
     */
    public static  DinningTypes valueOf(int pies) {
        return (DinningTypes) map.get(pies);
    }
}
