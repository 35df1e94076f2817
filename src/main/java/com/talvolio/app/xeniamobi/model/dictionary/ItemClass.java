/*
 * Item class names, each string equal to its field name, held in static fields that are not final.
 */
package com.talvolio.app.xeniamobi.model.dictionary;

public class ItemClass {
    public static String GENERAL = "GENERAL";
    public static String RAW_MATERIAL = "RAW_MATERIAL";
    public static String SALE_ONLY = "SALE_ONLY";
    public static String SERVICE = "SERVICE";
}
