/*
 * Integer flags for yes and no, stored as 1 and 0.
 */
package com.talvolio.app.xeniamobi.model.dictionary;

public class IndicatorStatus {
    public static final int NO = 0;
    public static final int YES = 1;
}
