/*
 * Status strings sent as the SYNC_STATUS extra and shown as they are in toasts.
 */
package com.talvolio.app.xeniamobi.sync;

public class SyncStatus {
    public static final String STARTED = "STARTED";
    public static final String FAILED = "FAILED";
    public static final String SUCCESS  = "SUCCESS";
}
