package com.talvolio.app.xeniamobi.view.interfaces;

import android.content.DialogInterface;

/**
 * Custom dialog interfaces
 */
public interface CustomDialogInterface {

    /**
     * All the listeners should be implemented by this interface.
     */
    interface NoticeDialogListener {
        /**
         * This method will be called when the user clicks the positive button.
         *
         * @param dialog - current dialog
         */
        void onDialogPositiveClick(DialogInterface dialog);

        /**
         * This method will be called when the user clicks the negative button.
         *
         * @param dialog - current dialog
         */
        void onDialogNegativeClick(DialogInterface dialog);
    }

    /**
     *  Interface used to handle the listener on positive button click.
     */
    interface onPositiveClickListener {
        /**
         * Receives a reason string rather than the dialog, unlike NoticeDialogListener.
         */
        void onDialogPositiveClick(String reason);
    }

    /**
     * Reports the chosen entry by its name string, not by position or object.
     */
    interface onItemClickListener {
        void onItemClick(String name);
    }
}
