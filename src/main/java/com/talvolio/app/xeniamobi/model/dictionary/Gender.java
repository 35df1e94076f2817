/*
 * One-letter string codes for gender, held as compile-time constants.
 */
package com.talvolio.app.xeniamobi.model.dictionary;

public class Gender {
    public static final String MALE = "M";
    public static final String FEMALE = "F";
}
