/*
 * Builds and shows a spinner dialog at once, then returns it so the caller can dismiss it later.
 */
package app.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

public class DialogUtils {

    /** A spinning progress dialog with the message, already shown. */
    public static Dialog showLoadingDialog(Context context, String message, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        // Taps outside never close it, even when cancelable is true; then only the back key can
        // cancel it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }
}
