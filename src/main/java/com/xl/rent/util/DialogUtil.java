package com.xl.rent.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * The app's message dialogs; the buttons report through a DismissClickListener.
 */
public class DialogUtil {

    public interface DismissClickListener {
        void okClick();

        void cancelClick();
    }

    /** Message with an ok and a cancel button. */
    public static void showMsgInfoDialog(Activity activity, final DismissClickListener listener, String msg,
                                         String okText, String cancelText) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setPositiveButton(okText, dismissThen(listener, true))
                .setNegativeButton(cancelText, dismissThen(listener, false))
                .show();
    }

    /** Message with a single ok button; neither touching outside nor Back closes it. */
    public static void showMsgInfoDialogOutsideCheck(Activity activity, final DismissClickListener listener,
                                                     String msg, String okText) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setPositiveButton(okText, dismissThen(listener, true))
                .create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /** A button that closes the dialog, then reports ok or cancel to the listener (if any). */
    private static DialogInterface.OnClickListener dismissThen(final DismissClickListener listener, final boolean ok) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (listener == null) {
                    return;
                }
                if (ok) {
                    listener.okClick();
                } else {
                    listener.cancelClick();
                }
            }
        };
    }
}
