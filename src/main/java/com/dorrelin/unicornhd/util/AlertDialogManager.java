/*
 * Shows a dialog with the given title and message and an OK button.
 */
package com.dorrelin.unicornhd.util;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Shows a message dialog with an OK button.
 */
public class AlertDialogManager {
    /**
     * The OK button has no listener, so pressing it only dismisses the dialog. The dialog is shown
     * immediately on the given context.
     */
    public void showAlertDialog(Context context, String title, String message, Boolean status) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }
}
