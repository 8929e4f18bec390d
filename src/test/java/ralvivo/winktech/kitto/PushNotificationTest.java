/*
 * Feeds push messages to the app's messaging service and reads back what it posts under its
 * notification id. message() builds the payload: notification fields with a tag, plus at most one
 * data entry. deliver() first checks that the manifest routes messaging events to the service,
 * then calls onMessageReceived directly and returns the posted notification, or null if none was
 * posted. The tests cover a movies message with a picture, a plain wallet message, an activity
 * read from a nested data object, and the cases that post nothing.
 */
package ralvivo.winktech.kitto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNotificationManager;

import ralvivo.winktech.kitto.firebase.MyFirebaseMessagingService;

public class PushNotificationTest extends AppHost {

    /** A message with a notification payload (tag null: none) and the data key and value given (key null: no data). */
    private static Bundle message(String tag, String dataKey, String dataValue) {
        Bundle bundle = new Bundle();
        if (tag != null) {
            bundle.putString("gcm.n.e", "1");
            bundle.putString("gcm.n.title", "New: River Run");
            bundle.putString("gcm.n.body", "Watch it now");
            bundle.putString("gcm.n.tag", tag);
            // This link is the image that a movies message must fetch. Its size is compared with
            // poster.png in the first test.
            bundle.putString("gcm.n.link", "http://media-host.example/images/x.png");
            bundle.putString("gcm.n.click_action", "OPEN_MOVIE");
        }
        if (dataKey != null) {
            bundle.putString(dataKey, dataValue);
        }
        return bundle;
    }

    /** Delivers the message to the service the manifest registers for messaging events. */
    private Notification deliver(Bundle message) {
        // Resolving the messaging action within the app's own package proves the manifest sends
        // these events to MyFirebaseMessagingService.
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        ResolveInfo service = app.getPackageManager().resolveService(event, 0);
        assertEquals(MyFirebaseMessagingService.class.getName(), service.serviceInfo.name);
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage(message));
        ShadowNotificationManager posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // Returns null when nothing was posted under NOTIFICATION_ID, and several tests rely on
        // that.
        return posted.getNotification(MyFirebaseMessagingService.NOTIFICATION_ID);
    }

    private static void assertTexts(Notification shown) {
        assertEquals("New: River Run", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Watch it now", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void moviesMessageShowsTitleBodyAndThePictureFromItsLink() {
        // A movies tag gives a big-picture notification whose bitmap has the poster's width and
        // height. Tapping it sends ACTION_MAIN with the activity value "1".
        Notification shown = deliver(message("movies", "activity", "1"));

        assertTexts(shown);
        Bitmap picture = shown.extras.getParcelable(Notification.EXTRA_PICTURE);
        Bitmap poster = BitmapFactory.decodeFile("stubs/data/poster.png");
        assertEquals(poster.getWidth(), picture.getWidth());
        assertEquals(poster.getHeight(), picture.getHeight());
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_MAIN, tap.getAction());
        assertEquals("1", tap.getStringExtra("activity"));
    }

    @Test
    public void walletMessageShowsAPlainNotification() {
        Notification shown = deliver(message("wallet", "activity", "1"));

        assertTexts(shown);
        // A wallet tag posts the same texts but no picture.
        assertNull(shown.extras.getParcelable(Notification.EXTRA_PICTURE));
    }

    @Test
    public void activityIsReadFromANestedDataObjectWhenNotAtTheTopAndWithoutOneNothingPosts() {
        // The data value is a JSON string, so the activity "2" is read from inside it when there
        // is no activity key at the top level.
        Notification shown = deliver(message("wallet", "data", "{\"activity\":\"2\"}"));
        assertEquals("2", shadowOf(shown.contentIntent).getSavedIntent().getStringExtra("activity"));

        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        assertNull(deliver(message("wallet", "title", "no activity")));
    }

    @Test
    public void otherTagOrAMessageWithoutDataOrNotificationPostsNothing() {
        // Three cases post nothing: a tag other than movies or wallet, a movies message without
        // data, and data without a notification payload.
        assertNull(deliver(message("news", "activity", "1")));
        assertNull(deliver(message("movies", null, null)));
        assertNull(deliver(message(null, "activity", "1")));
    }
}
