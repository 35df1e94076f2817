/*
 * Integer codes 0 to 4 for order states; the leading zeros make them octal literals, which equal
 * their decimal values for these digits.
 */
package com.talvolio.app.xeniamobi.model.dictionary;

public class KotOrderType {
    public static Integer KOT_RUNNING = 00;
    public static Integer KOT_MODIFIED = 01;
    public static Integer KOT_GENERATE_BILL = 02;
    public static Integer KOT_COMPLETED = 03;
    public static Integer KOT_CANCELED = 04;
}
