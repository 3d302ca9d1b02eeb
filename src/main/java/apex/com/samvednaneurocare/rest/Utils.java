/*
 * Holds static UI helpers for all screens: dialling the clinic, a connectivity check, an alert
 * with OK, a short toast, and one shared progress loader.
 */
package apex.com.samvednaneurocare.rest;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.Toast;

/**
 * Helpers shared by the screens.
 */
public class Utils {
    public static final String CLINIC_PHONE = "+911234567890";

    /**
     * Static, so at most one loader shows at a time across all screens.
     */
    private static ProgressDialog loader;

    // ACTION_DIAL opens the dialler and needs no permission.
    public static void makeCall(Context context) {
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + CLINIC_PHONE)));
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when no network is active, which gives false.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showAlert(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    public static void showMsg(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showLoader(Context context) {
        // Hides any loader still showing first, so a second showLoader never leaves the earlier
        // dialog on screen with no reference to it.
        hideLoader(context);
        // Indeterminate and not cancelable, so the user can't dismiss it. Only hideLoader removes
        // it.
        loader = ProgressDialog.show(context, null, "Loading...", true, false);
    }

    // Harmless when no loader shows: some paths call it twice.
    public static void hideLoader(Context context) {
        if (loader != null && loader.isShowing()) {
            loader.dismiss();
        }
        // Cleared even when the dialog was not showing, so a later call finds nothing to dismiss.
        loader = null;
    }
}
