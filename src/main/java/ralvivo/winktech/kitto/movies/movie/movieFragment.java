/*
 * Shows the stored latestListShow list with home's grid, empty text and refresh when it is stored.
 */
package ralvivo.winktech.kitto.movies.movie;

import ralvivo.winktech.kitto.movies.movie.home.home;

/**
 * "Movies" tab: the latestListShow list.
 */
public class movieFragment extends home {
    @Override
    protected String listName() {
        return "latestListShow";
    }
}
