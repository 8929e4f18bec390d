/*
 * Receives broadcasts but takes no action in onReceive, so a delivered intent has no effect; it
 * exposes a reply key and the same notification ID 200.
 */
package ralvivo.winktech.kitto.firebase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationReceiver extends BroadcastReceiver {
    public static final String NOTIFICATION_REPLY = "NotificationReply";
    public static final int NOTIFICATION_ID = 200;

    @Override
    public void onReceive(Context context, Intent intent) {


    }
}
