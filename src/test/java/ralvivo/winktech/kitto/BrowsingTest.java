/*
 * Drives the app's browsing flows under Robolectric. Each test starts the launcher activity on the
 * sample data and presses Refresh to store the lists. It then taps tab rows, the search box,
 * detail screens and players, and checks the intents they start and what they show. The private
 * helpers chain these steps: refreshed loads the data and drains pending intents, and page and
 * names read a tab's rows. tap clicks a named row and returns the intent it started, and play and
 * startPlayer follow that intent into a detail screen and then a player.
 */
package ralvivo.winktech.kitto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;
import static org.robolectric.util.ReflectionHelpers.callInstanceMethod;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.ListPopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowListPopupWindow;

import ralvivo.winktech.kitto.movies.CustomerAdapter;
import ralvivo.winktech.kitto.movies.detailActivity;
import ralvivo.winktech.kitto.movies.movie.home.home;
import ralvivo.winktech.kitto.movies.movie.home.justAddedMessages;
import ralvivo.winktech.kitto.movies.playerActivity;
import ralvivo.winktech.kitto.movies.searchActivity;
import ralvivo.winktech.kitto.movies.searchList;
import ralvivo.winktech.kitto.movies.webseries.webDetailActivity;

public class BrowsingTest extends AppHost {

    @Test
    public void eachTabShowsItsListOnceRefreshStoredIt() throws Exception {
        // The first movie's industry is set to SHORTMOVIES before the app starts; the tab lists
        // asserted below are what the sample data gives with this one change.
        data.getJSONArray("allMovie").getJSONObject(0).put("Industry", "SHORTMOVIES");
        playerActivity activity = startApp();
        // Before Refresh nothing is stored, so the page holds only its empty text; texts skips
        // gone views, so the list adds no text.
        assertEquals(Arrays.asList("Nothing here yet. Tap Refresh to load the list."), texts(page(activity, 1)));

        activity.findViewById(R.id.refreshData).performClick();
        settle();

        // names also asserts that each page's empty view is gone, so these lines prove the lists
        // replaced the empty text.
        assertEquals(Arrays.asList("Tiny Steps", "River Run", "City Lights"), names(page(activity, 0)));
        assertEquals(Arrays.asList("River Run", "Night Train"), names(page(activity, 1)));
        assertEquals(Arrays.asList("City Lights", "Hill Station"), names(page(activity, 2)));
        ((SmartTabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(3).performClick();
        settle();
        assertEquals(Arrays.asList("River Run", "Tiny Steps"), names(page(activity, 3)));
    }

    @Test
    public void rowTapOpensAMovieInDetailAndAWebSeriesInWebDetail() throws Exception {
        playerActivity activity = refreshed();

        // Clicking the row's image starts detailActivity with the entry's fields as string extras,
        // read back by the same keys detailActivity uses.
        Intent movie = tap(activity, 1, "Night Train");
        assertEquals(detailActivity.class.getName(), movie.getComponent().getClassName());
        assertEquals("https://www.youtube.com/watch?v=abc123XYZ", movie.getStringExtra("url"));
        assertEquals("Drama", movie.getStringExtra("Catergory"));
        assertEquals("2", movie.getStringExtra("activity"));
        assertEquals("http://api.example/MovieFire/shareFiles/night_train.html", movie.getStringExtra("shareUrl"));
        assertEquals("Hollywood", movie.getStringExtra("industry"));

        // A web-series row starts webDetailActivity instead, with episode fields and an int
        // recentBackFlag; a missing extra would read as the default 0.
        Intent series = tap(activity, 2, "Hill Station");
        assertEquals(webDetailActivity.class.getName(), series.getComponent().getClassName());
        assertEquals("http://media-host.example/video/hill_station_s1e1.mp4", series.getStringExtra("videoUrl"));
        assertEquals("Hill Station", series.getStringExtra("fullName"));
        assertEquals("hillStation", series.getStringExtra("key"));
        assertEquals("Episode 1", series.getStringExtra("episodeNo"));
        assertEquals(3, series.getIntExtra("recentBackFlag", 0));
    }

    @Test
    public void searchOpensThePickedName() throws Exception {
        searchActivity search = search(refreshed());
        AutoCompleteTextView box = search.findViewById(R.id.search);
        // Matching ignores case: upper-case TRAIN finds Night Train.
        box.setText("TRAIN");
        // Robolectric never marks the window visible, so the box can't open its list itself
        box.showDropDown();
        // Settling lets the filter publish its results through the main looper before the popup
        // list is read.
        settle();

        // The shadow keeps the most recently shown popup, which is the box's dropdown.
        ListPopupWindow popup = ShadowListPopupWindow.getLatestListPopupWindow();
        assertEquals(Arrays.asList("Night Train"), texts(popup.getListView()));
        assertEquals(View.GONE, search.findViewById(R.id.nothingFound).getVisibility());
        // performItemClick at position 0 runs the box's item-click handling as a tap would; the
        // started intent carries the picked name.
        popup.getListView().performItemClick(popup.getListView().getChildAt(0), 0, 0);
        Intent opened = nextStarted();
        assertEquals(detailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Night Train", opened.getStringExtra("movieName"));
    }

    @Test
    public void searchSaysSoWhenNothingMatches() throws Exception {
        searchActivity search = search(refreshed());
        ((AutoCompleteTextView) search.findViewById(R.id.search)).setText("zzz");
        // No dropdown is opened here, so nothingFound turns visible from the filter result alone.
        settle();

        assertEquals(View.VISIBLE, search.findViewById(R.id.nothingFound).getVisibility());
    }

    @Test
    public void searchShowsTheMatchesOfATextThoughTheNextTextWasFilteredBeforeTheyWerePublished() throws Exception {
        searchActivity search = search(refreshed());
        AutoCompleteTextView box = search.findViewById(R.id.search);
        // On a phone the filter works on its own thread and publishes on the main thread, so a
        // quickly typed "zzz" can be filtered before the results for "TRAIN" are published.
        Filter filter = ((CustomerAdapter) box.getAdapter()).getFilter();
        // The filter's two halves are called by reflection in the order a phone can run them:
        // TRAIN filtered, zzz filtered, then TRAIN's results published.
        Object train = callInstanceMethod(filter, "performFiltering", from(CharSequence.class, "TRAIN"));
        callInstanceMethod(filter, "performFiltering", from(CharSequence.class, "zzz"));
        callInstanceMethod(filter, "publishResults", from(CharSequence.class, "TRAIN"), from(train.getClass(), train));

        // One item and a gone nothingFound mean the adapter shows what publishResults received,
        // not what the later zzz filtering produced.
        assertEquals(1, box.getAdapter().getCount());
        assertEquals("Night Train", ((searchList) box.getAdapter().getItem(0)).getName());
        assertEquals(View.GONE, search.findViewById(R.id.nothingFound).getVisibility());
    }

    @Test
    public void detailShowsTheEntryAndPlayOpensThePlayerItsCodeNames() throws Exception {
        playerActivity activity = refreshed();
        detailActivity detail = start(detailActivity.class, tap(activity, 1, "Night Train"));
        // texts walks the content view in tree order, so this list also fixes the order of name,
        // category, rating and the two buttons.
        assertEquals(Arrays.asList("Night Train", "Drama", "Rating 8.1", "Play", "Watch Later"),
                texts(detail.findViewById(android.R.id.content)));

        // Which player Play starts depends on the entry; these three entries lead to three player
        // classes, compared by class name relative to the app package.
        assertEquals(".movies.player.VideoPlayer", play(tap(activity, 0, "River Run")).getComponent().getShortClassName());
        assertEquals(".movies.player.Youtube", play(tap(activity, 1, "Night Train")).getComponent().getShortClassName());
        Intent player = play(tap(activity, 0, "Tiny Steps"));
        assertEquals(".movies.player.DrivePlayer", player.getComponent().getShortClassName());
        // The player intent carries the url, name and category from the entry.
        assertEquals("http://media-host.example/video/tiny_steps.mp4", player.getStringExtra("url"));
        assertEquals("Tiny Steps", player.getStringExtra("movieName"));
        assertEquals("Comedy", player.getStringExtra("Catergory"));
    }

    @Test
    public void watchLaterKeepsTheEntryOnce() throws Exception {
        detailActivity detail = start(detailActivity.class, tap(refreshed(), 1, "Night Train"));
        // Two taps on Watch Later must still leave a single stored entry.
        detail.findViewById(R.id.watchLater).performClick();
        detail.findViewById(R.id.watchLater).performClick();
        settle();

        // readList returns the list stored under the watchLaterList key; the entry keeps the video
        // url from the detail intent.
        List<justAddedMessages> later = home.readList(app, "watchLaterList");
        assertEquals(1, later.size());
        assertEquals("Night Train", later.get(0).getMovieName());
        assertEquals("https://www.youtube.com/watch?v=abc123XYZ", later.get(0).getVideoUrl());
    }

    @Test
    public void webDetailShowsTheEpisodeAndPlaysItsVideo() throws Exception {
        webDetailActivity detail = start(webDetailActivity.class, tap(refreshed(), 2, "Hill Station"));
        assertEquals(Arrays.asList("Hill Station", "Episode 1", "Play"), texts(detail.findViewById(android.R.id.content)));

        // nextStarted returns the player intent without starting the player.
        detail.findViewById(R.id.play).performClick();
        Intent player = nextStarted();
        assertEquals(".movies.player.VideoPlayer", player.getComponent().getShortClassName());
        assertEquals("http://media-host.example/video/hill_station_s1e1.mp4", player.getStringExtra("url"));
        assertEquals("Hill Station", player.getStringExtra("movieName"));
    }

    @Test
    public void eachPlayerShowsTheNameAndPlaysTheUrl() throws Exception {
        playerActivity activity = refreshed();

        Activity video = startPlayer(play(tap(activity, 0, "River Run")));
        assertEquals("River Run", ((TextView) video.findViewById(R.id.movieName)).getText().toString());
        // The VideoView is the first child of the screen container, and its shadow records the URI
        // set on it.
        VideoView videoView = (VideoView) ((ViewGroup) video.findViewById(R.id.screen)).getChildAt(0);
        assertEquals("http://media-host.example/video/river_run.mp4", shadowOf(videoView).getVideoURIString());

        Activity youtube = startPlayer(play(tap(activity, 1, "Night Train")));
        assertEquals("Night Train", ((TextView) youtube.findViewById(R.id.movieName)).getText().toString());
        // The YouTube player and the player for Tiny Steps both load their url into a WebView,
        // which loaded reads.
        assertEquals("https://www.youtube.com/watch?v=abc123XYZ", loaded(youtube));
        assertEquals("http://media-host.example/video/tiny_steps.mp4", loaded(startPlayer(play(tap(activity, 0, "Tiny Steps")))));
    }

    @Test
    public void playingKeepsTheEntryInTheRecentListNewestFirstOnce() throws Exception {
        playerActivity activity = refreshed();
        // The same River Run intent is started again after Night Train, so the recent list must
        // move it to the front rather than add a second copy.
        Intent riverRun = play(tap(activity, 0, "River Run"));
        startPlayer(riverRun);
        startPlayer(play(tap(activity, 1, "Night Train")));
        startPlayer(riverRun);
        settle();

        List<String> recent = new ArrayList<>();
        for (justAddedMessages item : home.readList(app, "recentList")) {
            recent.add(item.getMovieName());
        }
        assertEquals(Arrays.asList("River Run", "Night Train"), recent);
        // Playing also sets playVideoFirstTime in the AllValues preferences.
        assertTrue(values().getBoolean("playVideoFirstTime", false));
    }

    private playerActivity refreshed() throws Exception {
        playerActivity activity = startApp();
        activity.findViewById(R.id.refreshData).performClick();
        settle();
        // Drains every queued started intent, so later nextStarted calls return only intents the
        // test itself triggers.
        while (nextStarted() != null) {
            // what the start asked for (permissions)
        }
        return activity;
    }

    private static View page(playerActivity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.pager);
        // The cast gives access to the fragment held for a position; its view contains the list
        // and the empty text.
        return ((FragmentPagerItemAdapter) pager.getAdapter()).getPage(position).getView();
    }

    private static List<String> names(View page) {
        RecyclerView list = page.findViewById(R.id.list);
        List<String> names = new ArrayList<>();
        // Only rows the RecyclerView has laid out are children, read in layout order; rows outside
        // the laid-out area would be missing.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.movieName)).getText().toString());
        }
        // This runs on every call, so reading a list while its page is still empty fails here.
        assertEquals(View.GONE, page.findViewById(R.id.empty).getVisibility());
        return names;
    }

    /** Taps the row named name in the tab at position and returns the intent it started. */
    private Intent tap(playerActivity activity, int position, String name) {
        RecyclerView list = page(activity, position).findViewById(R.id.list);
        // indexOf gives the named row's child index; a name that isn't shown gives -1, getChildAt
        // returns null and the click throws.
        list.getChildAt(names(page(activity, position)).indexOf(name)).findViewById(R.id.imageClick).performClick();
        return nextStarted();
    }

    private Intent play(Intent detailIntent) {
        // Starts the detail screen from the row's intent and clicks Play, then returns the player
        // intent that Play started.
        start(detailActivity.class, detailIntent).findViewById(R.id.play).performClick();
        return nextStarted();
    }

    private Activity startPlayer(Intent intent) throws ClassNotFoundException {
        // Loads the class named in the intent's component, so one helper starts any of the player
        // classes.
        return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** The url the player's WebView loaded. */
    private static String loaded(Activity player) {
        // Expects the player's screen container to hold a WebView as its first child.
        return shadowOf((WebView) ((ViewGroup) player.findViewById(R.id.screen)).getChildAt(0)).getLastLoadedUrl();
    }

    private searchActivity search(playerActivity activity) {
        activity.findViewById(R.id.searchButton).performClick();
        // The search button's intent is started as searchActivity and settled.
        return start(searchActivity.class, nextStarted());
    }
}
