/*
 * Starts the app through the shared host and checks the launcher screen as it first comes up: the
 * four tab titles in order, the pager on its second page, and the eight drawer entries in order,
 * down to the version line.
 */
package ralvivo.winktech.kitto;

import static org.junit.Assert.assertEquals;

import androidx.viewpager.widget.ViewPager;

import java.util.Arrays;

import org.junit.Test;

import ralvivo.winktech.kitto.movies.playerActivity;

public class MainScreenStartTest extends AppHost {

    @Test
    public void launcherShowsTheTabsWithMoviesSelectedAndTheDrawer() throws Exception {
        playerActivity activity = startApp();

        assertEquals(Arrays.asList("Just Added", "Movies", "Web Series", "Short Movies"),
                texts(activity.findViewById(R.id.tab_layout)));
        // Index 1 is the second title above, so the pager opens on Movies rather than on Just
        // Added.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(Arrays.asList("Movie Suggestion", "Recent List", "Watch Later List", "Invite Friends",
                "Privacy Policy", "Chat With Admin", "Check For Update", "Version 1"),
                texts(activity.findViewById(R.id.recyclerView)));
    }
}
