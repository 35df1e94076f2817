/*
 * Turns sync progress broadcasts into short toasts: onReceive accepts only intents that carry
 * extras and have the ACTION action, then reads the SYNC_TYPE code. showToastForSyncStatus builds
 * the text from a per-type label, the SYNC_STATUS text and an optional SYNC_MESSAGE reason, and
 * showToast puts the SyncStatusText resource in front.
 */
package com.talvolio.app.xeniamobi.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.talvolio.app.xeniamobi.R;

public class SyncProgressReceiver  extends BroadcastReceiver {
    /**
     * Senders must use this exact action and put the keys below as extras; SYNC_TYPE is read as an
     * int, the other two as strings.
     */
    public static final String ACTION = "com.talvolio.app.xeniamobi.sync.progress";
    public static final String SYNC_MESSAGE = "SYNC_MESSAGE";
    public static final String SYNC_STATUS = "SYNC_STATUS";
    public static final String SYNC_TYPE = "SYNC_TYPE";

    @Override
    public void onReceive(Context context, Intent intent)
    {
        Bundle extras = intent.getExtras();
        // An intent without extras is ignored even when its action matches.
        if (extras == null)
            return;

        if (ACTION.equals(intent.getAction())) {
            // getInt yields 0 when SYNC_TYPE is absent, and 0 matches no label, so such a
            // broadcast still shows a toast without a label.
            Integer syncType = extras.getInt(SYNC_TYPE);
            if (syncType == null) {
                return;
            }
            showToastForSyncStatus(context, extras, syncType);
        }
    }


    protected void showToastForSyncStatus(Context context, Bundle extras,
                                          Integer syncType) {
        String toastMessage = "";
        String status = extras.getString(SYNC_STATUS, "");

        String message = extras.getString(SYNC_MESSAGE, "");

        // Codes come from SyncProgressStatus; SALES and any unknown code get no label, e.g. type 8
        // with status "SUCCESS" gives just "SUCCESS".
        switch (syncType){
            case SyncProgressStatus.DEVICE_INFO:
                toastMessage += "Sync Device Info ";
                break;
            case SyncProgressStatus.GEN_DATA:
                toastMessage += "Sync Gen Data ";
                break;
            case SyncProgressStatus.COMPANY_INFO:
                toastMessage += "Sync Company Info ";
                break;
            case SyncProgressStatus.STORE_INFO:
                toastMessage += "Sync Store Info ";
                break;
            case SyncProgressStatus.USER_LIST:
                toastMessage += "Sync Users ";
                break;
            case SyncProgressStatus.CATEGORIES:
                toastMessage += "Sync Categories ";
                break;
            case SyncProgressStatus.PRODUCTS:
                toastMessage += "Sync Products ";
                break;
        }

        toastMessage += status;
        // An empty reason adds nothing; type 3, status "FAILED" and message "timeout" give "Sync
        // Company Info FAILED, Reason : timeout".
        if (message != null && !message.isEmpty()){
            toastMessage += ", Reason : "+ message;
        }
        showToast(context, toastMessage);
    }

    protected void showToast(Context context, String message) {
        // The resource text is joined with no separator, so any spacing must be in the resource
        // itself.
        Toast.makeText(context,  context.getResources().getString(R.string.SyncStatusText) +
                message, Toast.LENGTH_SHORT).show();
    }

}
