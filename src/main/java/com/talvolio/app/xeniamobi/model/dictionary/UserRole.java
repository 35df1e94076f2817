/*
 * Role codes held as the numeric strings "1" to "6", so they compare as text rather than numbers,
 * in static fields that are not final.
 */
package com.talvolio.app.xeniamobi.model.dictionary;

public class UserRole {
    public static String PlatformAdmin = "1";
    public static String CompanyAdmin = "2";
    public static String StoreAdmin = "3";
    public static String StoreUser = "4";
    public static String StoreStaff = "5";
    public static String Pos = "6";
}
