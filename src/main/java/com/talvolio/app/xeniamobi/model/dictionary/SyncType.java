/*
 * Integer direction codes for synchronisation, 0 for download and 1 for upload.
 */
package com.talvolio.app.xeniamobi.model.dictionary;

public class SyncType {
    public static final int DOWNLOAD = 0;
    public static final int UPLOAD = 1;
}
