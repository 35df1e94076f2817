/*
 * Names two string codes: SUCCESS is "0" and FAILURE is "1".
 */
package com.talvolio.app.xeniamobi.model.api.resource;

public class ErrorState {

    public static String SUCCESS = "0";
    public static String FAILURE = "1";

}
