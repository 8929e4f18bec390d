/*
 * Shows a non-cancelable dialog while the device has no network and dismisses it when a connection
 * returns, for one activity at a time. checkInternet detaches from any earlier activity, registers
 * a connectivity receiver on the new one and checks the state at once. Each broadcast after that
 * shows or dismisses the dialog. ondestory must be called with that same activity to dismiss the
 * dialog and unregister the receiver.
 */
package ralvivo.winktech.kitto;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.WindowManager;

/**
 * Watches the connection while a screen is started: a dialog says so while the device is offline
 * and goes away when a connection returns.
 */
public class networkError {
    private Activity activity;
    private Dialog dialog;

    /**
     * One receiver instance is reused, so unregistering in ondestory removes exactly what
     * checkInternet registered.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isConnected(context)) {
                cancelDailogBox();
            } else {
                showDialogBox();
            }
        }
    };

    public void checkInternet(Activity activity) {
        // Detaching first prevents a second registration from piling up; on the first call
        // this.activity is null and nothing happens.
        ondestory(this.activity);
        this.activity = activity;
        activity.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        if (!isConnected(activity)) {
            showDialogBox();
        }
    }

    public void cancelDailogBox() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    public void ondestory(Activity activity) {
        // The identity check ignores calls from an activity that is no longer attached, so a late
        // teardown of an old screen cannot unregister the current one.
        if (activity != null && activity == this.activity) {
            cancelDailogBox();
            try {
                activity.unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            this.activity = null;
        }
    }

    private static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private void showDialogBox() {
        // Skips when no activity is attached, the activity is finishing, or a dialog is already
        // showing, so repeated offline broadcasts don't stack dialogs.
        if (activity == null || activity.isFinishing() || (dialog != null && dialog.isShowing())) {
            return;
        }
        dialog = new AlertDialog.Builder(activity)
                .setTitle("No Internet Connection")
                .setMessage("Please check your internet connection. This box goes away when you are back online.")
                .setCancelable(false)
                .create();
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }
}
