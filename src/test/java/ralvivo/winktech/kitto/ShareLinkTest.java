/*
 * Opens shareActivity as a shared link or a video extra would, and checks which player or detail
 * screen it starts next. openLink routes a page link through the manifest's filter before starting
 * the activity, and openDeepLink wraps a share file's address as the page link's link parameter.
 * The video is looked up in the Firebase list or, when databaseOrNot is not false, through the
 * backend. A known link starts the matching screen and finishes the activity, while an unknown or
 * empty link shows a toast, hides the progress dialog and stays open.
 */
package ralvivo.winktech.kitto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.firebase.client.Firebase;

import org.junit.Test;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

import ralvivo.winktech.kitto.movies.detailActivity;
import ralvivo.winktech.kitto.movies.player.DrivePlayer;
import ralvivo.winktech.kitto.movies.player.VideoPlayer;
import ralvivo.winktech.kitto.movies.player.Youtube;
import ralvivo.winktech.kitto.movies.shareActivity;
import ralvivo.winktech.kitto.movies.webseries.webDetailActivity;

public class ShareLinkTest extends AppHost {
    /**
     * Base address of the shared html files; each test link names one file in it.
     */
    private static final String FILES = "http://api.example/MovieFire/shareFiles/";

    /** Opens the dynamic link as a phone would: the manifest's filter must route it to shareActivity. */
    private shareActivity openLink(String pageLink) throws Exception {
        // useData() runs before each start, so data edits made in the test are in place when the
        // activity reads them.
        useData();
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(pageLink));
        ResolveInfo target = app.getPackageManager().resolveActivity(view, 0);
        assertEquals(shareActivity.class.getName(), target.activityInfo.name);
        return start(shareActivity.class, view);
    }

    private shareActivity openDeepLink(String deepLink) throws Exception {
        // The deep link is URI-encoded into the link parameter. For example, FILES +
        // "river_run.html" becomes an escaped string that the page link's query carries next to
        // apn.
        return openLink("https://your-app.page.link/?link=" + Uri.encode(deepLink) + "&apn=ralvivo.winktech.kitto");
    }

    private void assertOpened(Class<? extends Activity> screen, String videoUrl) {
        Intent next = nextStarted();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // webDetailActivity carries the video as "videoUrl" and every other screen as "url", so
        // the extra name follows the screen.
        assertEquals(videoUrl, next.getStringExtra(screen == webDetailActivity.class ? "videoUrl" : "url"));
    }

    private void assertExpired(shareActivity activity) {
        assertEquals("This link is expire please watch other videos", ShadowToast.getTextOfLatestToast());
        assertFalse(((ProgressDialog) ShadowProgressDialog.getLatestDialog()).isShowing());
        assertFalse(activity.isFinishing());
        // Nothing else was started.
        assertEquals(null, nextStarted());
    }

    @Test
    public void dynamicLinkOpensThePlayerItsActivityCodeNamesAndCloses() throws Exception {
        // river_run resolves to VideoPlayer with the movie name, the html link itself and flag 1,
        // and the activity finishes. The config address is stored as "all", and "false" as
        // whichDataBaseUser.
        shareActivity activity = openDeepLink(FILES + "river_run.html");

        assertEquals("https://your-project-id.firebaseio.com/", values().getString("all", null));
        assertEquals("false", values().getString("whichDataBaseUser", null));
        Intent next = nextStarted();
        assertEquals(VideoPlayer.class.getName(), next.getComponent().getClassName());
        assertEquals("River Run", next.getStringExtra("movieName"));
        assertEquals(FILES + "river_run.html", next.getStringExtra("htmlFile"));
        assertEquals(1, next.getIntExtra("flag", 0));
        assertTrue(activity.isFinishing());

        openDeepLink(FILES + "night_train.html");
        // The same route sends night_train to Youtube with its watch url, and tiny_steps to
        // DrivePlayer.
        assertOpened(Youtube.class, "https://www.youtube.com/watch?v=abc123XYZ");
        openDeepLink(FILES + "tiny_steps.html");
        assertEquals(DrivePlayer.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void laterChangesToTheConfigOrTheListOpenNothingMore() throws Exception {
        openDeepLink(FILES + "river_run.html");
        assertEquals(VideoPlayer.class.getName(), nextStarted().getComponent().getClassName());

        // Writes made after the player opened, to the movie list and to the config, must not start
        // anything, so the lookup does not react to later changes.
        String all = values().getString("all", null);
        new Firebase(all + "allMovie/0/rating").setValue("9.9");
        new Firebase(all + "path/shareLink").setValue("https://share.example/new");
        settle();
        assertEquals(null, nextStarted());
    }

    @Test
    public void dynamicLinkIsLookedUpThroughTheBackendWhenDatabaseOrNotIsNotFalse() throws Exception {
        // A databaseOrNot value other than false sends the lookup through the backend, which finds
        // the same Youtube entry.
        node("path").put("databaseOrNot", "true");

        shareActivity activity = openDeepLink(FILES + "night_train.html");

        assertOpened(Youtube.class, "https://www.youtube.com/watch?v=abc123XYZ");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void videoUrlExtraOpensTheDetailScreenForItsIndustry() throws Exception {
        useData();
        Intent share = new Intent(app, shareActivity.class);

        // An activity extra holding a video url opens detailActivity with the movie's name and its
        // html file as shareUrl.
        start(shareActivity.class, share.putExtra("activity", "http://media-host.example/video/river_run.mp4"));
        Intent next = nextStarted();
        assertEquals(detailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("River Run", next.getStringExtra("movieName"));
        assertEquals(FILES + "river_run.html", next.getStringExtra("shareUrl"));

        // The fourth allMovie entry is a web series, so its video url opens webDetailActivity
        // instead.
        String cityLights = data.getJSONArray("allMovie").getJSONObject(3).getString("videoUrl");
        // The one intent is reused, and each putExtra replaces the earlier activity value.
        start(shareActivity.class, share.putExtra("activity", cityLights));
        assertOpened(webDetailActivity.class, cityLights);

        // the backend list is matched on the html file
        node("path").put("databaseOrNot", "true");
        useData();
        // In the backend lookup the extra is the html file, and the detail screen gets the
        // matching video url.
        start(shareActivity.class, share.putExtra("activity", FILES + "river_run.html"));
        assertOpened(detailActivity.class, "http://media-host.example/video/river_run.mp4");
    }

    @Test
    public void unknownLinkSaysItHasExpiredInBothLookups() throws Exception {
        // An unknown file gives the expiry toast both in the Firebase lookup and in the backend
        // lookup.
        assertExpired(openDeepLink(FILES + "gone.html"));

        node("path").put("databaseOrNot", "true");
        assertExpired(openDeepLink(FILES + "gone.html"));
    }

    @Test
    public void pageLinkWithoutADeepLinkSaysSomethingWentWrong() throws Exception {
        // A page link with no link parameter gives a different toast, starts nothing and leaves
        // the activity open.
        shareActivity activity = openLink("https://your-app.page.link/?apn=ralvivo.winktech.kitto");

        assertEquals("Something Wrong Please try Again", ShadowToast.getTextOfLatestToast());
        assertFalse(((ProgressDialog) ShadowProgressDialog.getLatestDialog()).isShowing());
        assertEquals(null, nextStarted());
        assertFalse(activity.isFinishing());
    }
}
