/*
 * Drives the launcher activity through the shared host and checks what it does on its own:
 * first-start registration and the token upload, storing the config paths, loading the catalogue
 * on Refresh from Firebase or from the backend, the slider poster, and the update, close and
 * rating dialogs. It also covers the share box, the chat cache, the ad ids, the offline dialog,
 * Back with the drawer, the search button and the name filter. Most tests follow the same order:
 * edit the shared data or the stored values, call startApp() or launch(), act on a view, call
 * settle(), then assert. Started screens are read back one at a time through nextStarted().
 */
package ralvivo.winktech.kitto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.client.Firebase;
import com.google.firebase.iid.FirebaseInstanceId;

import java.time.Duration;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import ralvivo.winktech.kitto.movies.playerActivity;
import ralvivo.winktech.kitto.movies.searchActivity;
import ralvivo.winktech.kitto.movies.webseries.webDetailActivity;

/** playerActivity's own jobs: start-up, Refresh, poster, dialogs, share box, Back and search. */
public class MainScreenTest extends AppHost {

    @Test
    public void firstStartRegistersTheDeviceAndSendsItsTokenOnce() throws Exception {
        // On a first start the device is registered and gets refer number 100. activityFetchData
        // is cleared, and the backend holds this device's Firebase token under that number.
        startApp();
        assertEquals("100", values().getString("myRefer", null));
        assertFalse(values().getBoolean("activityFetchData", true));
        assertEquals(FirebaseInstanceId.getInstance().getToken(), backend.token("100"));

        // the next start skips registration: another device id would get another number
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-2");
        startApp();
        // The number is still "100", so the cleared activityFetchData flag kept the second start
        // from registering the new device id.
        assertEquals("100", values().getString("myRefer", null));
    }

    @Test
    public void aRegisteredDeviceSendsItsTokenAtStart() throws Exception {
        // Seeding a refer number of "7" and a cleared flag puts the app in the registered state,
        // so only the token upload runs, and it is filed under "7".
        values().edit().putString("myRefer", "7").putBoolean("activityFetchData", false).apply();
        startApp();
        assertEquals(FirebaseInstanceId.getInstance().getToken(), backend.token("7"));
    }

    @Test
    public void aRefusedRegistrationIsTriedAgainAtTheNextStart() throws Exception {
        // the backend answers "false" to a device without an id
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "");
        // After the refusal nothing is stored: myRefer stays absent and activityFetchData keeps
        // true, and that true flag is what makes the next start register again.
        startApp();
        assertNull(values().getString("myRefer", null));
        assertTrue(values().getBoolean("activityFetchData", true));
    }

    @Test
    public void everyStartStoresTheConfigPathsButKeepsThemWhenAFieldIsMissing() throws Exception {
        // Clearing the flag first skips registration, so only the copying of the config's path
        // fields is under test.
        values().edit().putBoolean("activityFetchData", false).apply();
        startApp();
        assertEquals("https://your-project-id.firebaseio.com/", values().getString("mixData", null));
        assertEquals(node("path").getString("shareLink"), values().getString("shareLink", null));

        // The second start sees a new shareLink but no movie field. The stored shareLink keeps the
        // value from the data file, so a path node with a missing field does not overwrite what an
        // earlier start stored.
        node("path").put("shareLink", "https://share.example/new").remove("movie");
        startApp();
        assertEquals("https://share.example/kitto", values().getString("shareLink", null));
    }

    @Test
    public void refreshLoadsTheCatalogueFromFirebaseSkippingAnIncompleteEntry() throws Exception {
        // The second allMovie entry loses its rating, so the Firebase load must drop it; the home
        // list ends with 3 entries.
        data.getJSONArray("allMovie").getJSONObject(1).remove("rating");
        playerActivity activity = startApp();
        activity.findViewById(R.id.refreshData).performClick();
        // The progress dialog is up while the load runs and must be gone once settle() returns.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        settle();

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Your Data Load Successfully!!!", ShadowToast.getTextOfLatestToast());
        assertEquals(3, home().size());
        // Each of these six stored lists must hold a non-empty JSON array. A key that was never
        // written reads as "[]", has length 0 and fails with the list name as the message.
        for (String list : new String[]{"searchNameList", "latestListShow", "MovieHomePoster", "justAdded",
                "webSeriesStartList", "webSeriesTopPoster"}) {
            assertTrue(list, new JSONArray(values().getString(list, "[]")).length() > 0);
        }
    }

    @Test
    public void refreshTappedTwiceListsEachMovieOnceAfterALaterChange() throws Exception {
        playerActivity activity = startApp();
        // Refresh is tapped twice before the data changes. The catalogue is then reloaded, and the
        // stored latestListShow must still have exactly as many entries as latestTab, so no movie
        // is listed twice.
        for (int tap = 0; tap < 2; tap++) {
            activity.findViewById(R.id.refreshData).performClick();
            settle();
        }
        new Firebase(node("path").getString("movie") + "latestTab/0/rating").setValue("9.9");
        settle();
        assertEquals(data.getJSONArray("latestTab").length(), new JSONArray(values().getString("latestListShow", "[]")).length());
    }

    @Test
    public void restartsShowAChangedCloseNoticeOnceAtTheNextStart() throws Exception {
        // The activity is brought back three times. Only before the third restart (restart == 2)
        // does the close flag turn true, so the notice is due at that start alone.
        ActivityController<playerActivity> controller = launch();
        settle();
        for (int restart = 0; restart < 3; restart++) {
            if (restart == 2) {
                new Firebase(node("path").getString("mixData") + "kittoappClose/0/value").setValue("true");
                settle();
            }
            controller.pause().stop().restart().resume();
            settle();
        }
        int notices = 0;
        // The HashSet counts each dialog instance once, even if it was shown more than once. Only
        // dialogs whose R.id.text holds the close notice's text are counted; other dialogs have no
        // such view, or other text.
        for (Dialog dialog : new HashSet<>(ShadowDialog.getShownDialogs())) {
            TextView text = dialog.findViewById(R.id.text);
            if (text != null && text.getText().toString().equals(node("kittoappClose/0").getString("text"))) {
                notices++;
            }
        }
        // A count of 2 would mean both the data change and the restart put up the notice.
        assertEquals(1, notices);
    }

    @Test
    public void aConfigWithoutMixDataIsReadAgainOnlyOnce() throws Exception {
        // Without mixData the config is read again. The loop runs at most 1000 main-looper tasks,
        // so endless rereading fails the idle assert instead of hanging the test.
        node("path").remove("mixData");
        launch();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int task = 0; task < 1000 && !looper.isIdle(); task++) {
            looper.runOneTask();
        }
        assertTrue(looper.isIdle());
    }

    @Test
    public void refreshLoadsTheCatalogueFromTheBackendWhenTheConfigSaysSo() throws Exception {
        // A databaseOrNot value other than false switches Refresh to the backend. That source
        // yields 4 home entries, and the success toast is the same as for Firebase.
        node("path").put("databaseOrNot", "true");
        startApp().findViewById(R.id.refreshData).performClick();
        settle();
        assertEquals(4, home().size());
        assertEquals("Your Data Load Successfully!!!", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Reads AllDataList through the app's own reader, so the counts match what the home screen
     * gets.
     */
    private java.util.List<?> home() {
        return ralvivo.winktech.kitto.movies.movie.home.home.readList(app, "AllDataList");
    }

    @Test
    public void sliderPosterOpensItsOwnEntry() throws Exception {
        JSONObject entry = data.getJSONArray("sliderPoster").getJSONObject(0);
        // The first slider entry is turned into a web series entry. Its keyName, pathName and
        // latest must arrive as the key, path and episodeNo extras of webDetailActivity, and its
        // movieName as fullName.
        entry.put("Industry", "webSeries").put("keyName", "cityLights").put("pathName", "season1").put("latest", "3");
        playerActivity activity = startApp();
        activity.findViewById(R.id.poster).performClick();

        Intent intent = nextStarted();
        assertEquals(webDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("cityLights", intent.getStringExtra("key"));
        assertEquals("season1", intent.getStringExtra("path"));
        assertEquals("3", intent.getStringExtra("episodeNo"));
        assertEquals(entry.getString("movieName"), intent.getStringExtra("fullName"));
    }

    @Test
    public void anotherVersionShowsTheUpdateDialogWhoseButtonOpensTheStorePage() throws Exception {
        // The version entry gets value "2", flag "1" and a store url. The dialog shows the entry's
        // text, and its update button sends ACTION_VIEW with exactly that url.
        node("kittoappVersion/0").put("value", "2").put("flag", "1").put("url", "https://store.example/kitto");
        startApp();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(node("kittoappVersion/0").getString("text"), ((TextView) dialog.findViewById(R.id.text)).getText().toString());

        dialog.findViewById(R.id.update).performClick();
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://store.example/kitto", intent.getDataString());
    }

    @Test
    public void theAppsOwnVersionShowsNoUpdateDialog() throws Exception {
        startApp();
        // With the version entry as the data file has it, no dialog of any kind is shown at start.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void appCloseNoticeShowsItsTextAndExitClosesTheApp() throws Exception {
        // With the close flag set, the dialog shows the entry's own text, and its exit button
        // finishes the activity.
        node("kittoappClose/0").put("value", "true").put("text", "We are closed today");
        playerActivity activity = startApp();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("We are closed today", ((TextView) dialog.findViewById(R.id.text)).getText().toString());

        dialog.findViewById(R.id.exit).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ratingBoxOpensTheStoreAndDoesNotComeBack() throws Exception {
        node("kittoshowRatingBox").put("value", "true");
        startApp();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button opens the app's market page. That must also record that the box was
        // answered, because the second start shows no rating box.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("market://details?id=ralvivo.winktech.kitto", nextStarted().getDataString());

        // Clearing the recorded dialogs means the null check below sees only dialogs from the
        // second start.
        ShadowAlertDialog.reset();
        startApp();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void shareBoxSharesACopyOfTheAppFileToTheTappedApp() throws Exception {
        // The share box needs playVideoFirstTime set. apkFileName names the copy, so the stream
        // sent must end in ExtractedApk/KittoCopy.apk. After sharing, shareApkBox is true, which
        // keeps the box from coming back.
        node("kittoShareBox").put("value", "true").put("apkFileName", "KittoCopy");
        values().edit().putBoolean("playVideoFirstTime", true).apply();
        // Registers one app that answers ACTION_SEND for the package-archive type, so the share
        // list has a first row to tap.
        addShareTarget("application/vnd.android.package-archive", "com.example.files", "Files");
        startApp();

        tapFirstShareTarget(ShadowDialog.getLatestDialog());
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.example.files", share.getPackage());
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/ExtractedApk/KittoCopy.apk"));
        assertTrue(values().getBoolean("shareApkBox", false));
    }

    @Test
    public void shareBoxInvitationCarriesTheShortLinkBuiltForTheReferNumber() throws Exception {
        node("kittoShareBox").put("value", "true");
        node("kittoappDownloadLink").put("showOrNot", "false");
        // With showOrNot false and a text/plain target, the invitation text is sent. button_1
        // switches the box to it, and the text must carry a short link on the app's dynamic-link
        // domain.
        values().edit().putBoolean("playVideoFirstTime", true).apply();
        addShareTarget("text/plain", "com.example.chat", "Chat");
        startApp();

        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.button_1).performClick();
        settle();
        tapFirstShareTarget(dialog);
        Intent share = nextStarted();
        assertEquals("com.example.chat", share.getPackage());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://your-app.page.link/"));
    }

    @Test
    public void shareBoxShownBeforeDoesNotComeBack() throws Exception {
        node("kittoShareBox").put("value", "true");
        // A stored shareApkBox of true keeps the box away even when the config asks for it.
        values().edit().putBoolean("playVideoFirstTime", true).putBoolean("shareApkBox", true).apply();
        startApp();
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * Builds the ResolveInfo that the package manager returns for ACTION_SEND of the given type.
     * nonLocalizedLabel gives the row a label without resources, and packageName + ".Share" makes
     * a full component name for the share intent.
     */
    private void addShareTarget(String type, String packageName, String label) {
        ApplicationInfo applicationInfo = new ApplicationInfo();
        applicationInfo.packageName = packageName;
        applicationInfo.nonLocalizedLabel = label;
        ResolveInfo target = new ResolveInfo();
        target.activityInfo = new ActivityInfo();
        target.activityInfo.packageName = packageName;
        target.activityInfo.name = packageName + ".Share";
        target.activityInfo.applicationInfo = applicationInfo;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType(type), target);
    }

    /**
     * Taps the first row of the share list through the RecyclerView's touch handling: a down at
     * the row's centre, then an up 50 ms later. For a row at left 0 and width 320, x is 160. The
     * list must already hold a laid-out row, or getChildAt(0) is null and the call throws.
     */
    private static void tapFirstShareTarget(Dialog dialog) {
        RecyclerView list = dialog.findViewById(R.id.shareIconList);
        View row = list.getChildAt(0);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void chatMessagesOfTheReferNumberAreCached() throws Exception {
        startApp();
        // The chat message stored under refer number 100 must appear in the cached MyObject
        // string, and the cache also sets firstMessageSendOrNot.
        assertTrue(values().getString("MyObject", "").contains(node("kittoChatMessage/100/m1").getString("message")));
        assertTrue(values().getBoolean("firstMessageSendOrNot", false));
    }

    @Test
    public void adIdsAreStoredAndTheAppGoesOnWithoutAnAd() throws Exception {
        playerActivity activity = startApp();
        // The config's interstitialld value is stored as admobinterstitialId. The activity stays
        // open even though no ad is shown.
        assertEquals(node("kittoadmob").getString("interstitialld"), values().getString("admobinterstitialId", null));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void offlineDialogComesAndGoesWithTheConnection() throws Exception {
        playerActivity activity = startApp();
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be put back for the second half of the test.
        android.net.NetworkInfo online = manager.getActiveNetworkInfo();
        // Clearing the active network and sending the connectivity broadcast makes the app see
        // itself offline. Restoring the kept network and broadcasting again must hide the same
        // dialog instance.
        shadowOf(manager).setActiveNetworkInfo(null);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        shadowOf(manager).setActiveNetworkInfo(online);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backClosesTheDrawerThenAsksOnceMoreBeforeLeaving() throws Exception {
        playerActivity activity = startApp();
        DrawerLayout drawer = activity.findViewById(R.id.drawable_layout);
        // The drawer opens without animation, so it is fully open before the first Back.
        drawer.openDrawer(activity.findViewById(R.id.silderLinear), false);
        int toasts = ShadowToast.shownToastCount();
        activity.onBackPressed();
        // the drawer slides while it is drawn
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
        // Thirty frames of 16 ms give the close slide about 480 ms of clock time, with the window
        // drawn on each frame.
        for (int frame = 0; frame < 30; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            activity.getWindow().getDecorView().draw(canvas);
        }
        assertFalse(drawer.isDrawerOpen(activity.findViewById(R.id.silderLinear)));
        // The toast count is unchanged, so the first Back only closed the drawer.
        assertEquals(toasts, ShadowToast.shownToastCount());

        // With the drawer shut, the second Back only shows the exit hint, and the third one
        // finishes the activity.
        activity.onBackPressed();
        assertEquals("Press once again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void searchButtonOpensSearchOncePerVisit() throws Exception {
        playerActivity activity = startApp();
        activity.findViewById(R.id.searchButton).performClick();
        activity.findViewById(R.id.searchButton).performClick();
        int searches = 0;
        // Drains every started intent until nextStarted() returns null, counting only starts of
        // searchActivity. Two quick clicks must give one search screen.
        for (Intent intent = nextStarted(); intent != null; intent = nextStarted()) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(searchActivity.class.getName())) {
                searches++;
            }
        }
        assertEquals(1, searches);
    }

    @Test
    public void validMovieNameKeepsLettersDigitsSpacesAndParentheses() {
        // Hyphen, '!', '?' and '.' are removed, and letters, digits, the space and the parentheses
        // stay, so "Ab-1 (2019)!?x." becomes "Ab1 (2019)x".
        assertEquals("Ab1 (2019)x", playerActivity.validMovieName("Ab-1 (2019)!?x."));
    }
}
