package ralvivo.winktech.kitto.movies.webseries;

import ralvivo.winktech.kitto.movies.movie.home.home;

/**
 * "Web Series" tab: the webSeriesTopPoster list.
 */
public class webseriesActivity extends home {
    @Override
    protected String listName() {
        return "webSeriesTopPoster";
    }
}
