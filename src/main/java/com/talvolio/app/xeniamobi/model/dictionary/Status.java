/*
 * String constants for the pending and completed states, matching their names.
 */
package com.talvolio.app.xeniamobi.model.dictionary;

public class Status {
    public static final String PENDING = "PENDING";
    public static final String COMPLETED = "COMPLETED";
}
