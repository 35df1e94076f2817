/*
 * Integer codes 0, 1 and 2 for three point-of-sale modes.
 */
package com.talvolio.app.xeniamobi.model.dictionary;

public class POSType {
    public static Integer POS_NORMAL = 0;
    public static Integer POS_TAB = 1;
    public static Integer POS_TABLE_TOP = 2;
}
