/*
 * String keys naming company kinds, each value equal to its field name.
 */
package com.talvolio.app.xeniamobi.model.dictionary;

/**
 * Company types
 */
public class CompanyType {

    public static String GENERAL = "GENERAL";
    public static String RESTAURANT = "RESTAURANT";
    public static String OIL_COMPANY = "OIL_COMPANY";
}
