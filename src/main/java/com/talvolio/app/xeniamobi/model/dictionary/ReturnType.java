/*
 * String codes for the two return kinds, each equal to its constant's name.
 */
package com.talvolio.app.xeniamobi.model.dictionary;

public class ReturnType {
    public static final String SALE_RETURN = "SALE_RETURN";

    public static final String DAMAGE_RETURN = "DAMAGE_RETURN";

}
