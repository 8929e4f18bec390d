/*
 * Turns incoming Firebase data messages into system notifications. onMessageReceived reads an
 * "activity" value from the data map, builds a launcher intent that carries it, fetches a picture
 * from the notification's link through getBitmapfromUrl, and posts a notification whose content
 * depends on the notification's tag. The bitmap field carries the fetched picture from the fetch
 * step to the builder within a single call. Messages with no data entries are ignored, and any
 * exception is printed and the message is dropped without a notification.
 */
package ralvivo.winktech.kitto.firebase;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Objects;

import ralvivo.winktech.kitto.R;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Both tags post under this one ID with no notification tag, so each new notification replaces
     * the one currently on screen.
     */
    public static final int NOTIFICATION_ID = 200;
    /**
     * Written by the fetch step and read by the "movies" builder in the same onMessageReceived
     * call; it is reset before each fetch.
     */
    private Bitmap bitmap;
    public MyFirebaseMessagingService() {
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            // Only messages with at least one data entry are handled; a message that carries only
            // a notification payload posts nothing.
            if (remoteMessage.getData().size() > 0) {
                String activity = remoteMessage.getData().get("activity");
                if (activity == null) {
                    // When "activity" is missing at the top level, the map's text form is parsed
                    // and the value is read from a nested "data" object; a missing object or key
                    // throws JSONException, which the outer catch prints, and no notification is
                    // posted.
                    JSONObject json = new JSONObject(remoteMessage.getData().toString());
                    JSONObject dataObject = json.getJSONObject("data");
                    activity = dataObject.getString("activity");
                }
                String action=null;
                // The click action is read only on KitKat and later; below that it stays null.
                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {
                    action = remoteMessage.getNotification().getClickAction();
                }

                final Intent intent = new Intent(action);
                intent.setAction("android.intent.action.MAIN");
                intent.addCategory("android.intent.category.LAUNCHER");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The resolved activity value travels to the launched activity as an extra.
                intent.putExtra("activity", activity);
                Notification.Builder builder = null;
                RemoteMessage.Notification myNotification = remoteMessage.getNotification();

                // Request code 0 and FLAG_ONE_SHOT mean the pending intent can be sent only once.
                final PendingIntent pendingIntent = PendingIntent.getActivity(this,0 /* Request code */,intent,PendingIntent.FLAG_ONE_SHOT);
                try {
                    if (myNotification != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        try {
                            // Each message starts without a picture, so one without a link (whose
                            // null link throws below) never shows the previous message's picture.
                            bitmap = null;
                            if (myNotification.getLink().toString() != null) {
                                // Runs a blocking network fetch on the calling thread before the
                                // notification is built; a failed fetch leaves null.
                                bitmap = getBitmapfromUrl(myNotification.getLink().toString());

                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                }catch (NullPointerException e){
                    e.printStackTrace();
                }
                // Only tags "movies" and "wallet" lead to a post; any other tag, or a message
                // without a notification payload, posts nothing.
                if (myNotification != null && Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {

                    // Objects.equals lets a null tag fall through both branches without throwing.
                    if (Objects.equals(myNotification.getTag(), "movies")){
                        // Below Lollipop the builder stays null, and the null check further down
                        // then skips the post.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            // The picture is used both as the large icon and as the expanded big
                            // picture; when the fetch failed, bitmap is null.
                            builder = new Notification.Builder(this).setContentTitle(myNotification.getTitle()).setContentText(myNotification.getBody())
                                    .setAutoCancel(true).setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                                    .setColor(Color.GRAY)
                                    .setLargeIcon(bitmap)
                                    .setStyle(new Notification.BigPictureStyle().bigPicture(bitmap))
                                    .setLights(Color.GRAY, 1000, 300)
                                    .setContentIntent(pendingIntent)
                                    .setDefaults(Notification.DEFAULT_VIBRATE)
                                    .setSmallIcon(R.mipmap.ic_launcher_round);


                        }

                        NotificationManager notificationManager = (NotificationManager)
                                getSystemService(Context.NOTIFICATION_SERVICE);
                        // The system service lookup can return null; the post happens only when
                        // both the manager and a builder exist.
                        if (notificationManager != null && builder != null) {
                            notificationManager.notify(NOTIFICATION_ID, builder.build());
                        }
                    }
                    else if (Objects.equals(myNotification.getTag(), "wallet")){
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            // "wallet" notifications use the same sound, colour, lights and
                            // vibration as "movies" but show no picture.
                            builder = new Notification.Builder(this).setContentTitle(myNotification.getTitle()).setContentText(myNotification.getBody()).setAutoCancel(true)
                                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                                    .setColor(Color.GRAY)
                                    .setLights(Color.GRAY, 1000, 300)
                                    .setContentIntent(pendingIntent)
                                    .setDefaults(Notification.DEFAULT_VIBRATE)
                                    .setSmallIcon(R.mipmap.ic_launcher_round);

                        }
                        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        if (notificationManager != null && builder != null) {
                            notificationManager.notify(NOTIFICATION_ID, builder.build());
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, including JSON parsing, is only printed, and the message then produces
            // no notification.
            e.printStackTrace();
        }
    }
    /**
     * Returns null on any failure, including a malformed URL, a connection error, or data that
     * cannot be decoded. The stream and connection are closed either way.
     */
    public Bitmap getBitmapfromUrl(String imageUrl) {
        HttpURLConnection connection = null;
        InputStream input = null;
        try {

            URL url = new URL(imageUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            input = connection.getInputStream();
            return BitmapFactory.decodeStream(input);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;

        }
        finally {
            try {
                if (input != null)
                    input.close();
            } catch (IOException ignored) {
            }
            // The stream is closed before the connection is dropped, so the socket is released
            // after both.
            if (connection != null)
                connection.disconnect();
        }

    }
}
