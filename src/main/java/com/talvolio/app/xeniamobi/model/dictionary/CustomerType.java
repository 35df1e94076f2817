/*
 * String keys telling an individual customer apart from a company.
 */
package com.talvolio.app.xeniamobi.model.dictionary;

public class CustomerType {

    public static final String INDIVIDUAL = "INDIVIDUAL";
    public static final String COMPANY = "COMPANY";

}
