/*
 * Two short string codes, held in public static fields that are not final.
 */
package com.talvolio.app.xeniamobi.model.dictionary;

public class GenDataType {
    public static String PaymentMode = "MOP";
    public static String Role = "UHT";
}
