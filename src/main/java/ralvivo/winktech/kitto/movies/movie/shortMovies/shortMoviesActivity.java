/*
 * Reuses home's grid over AllDataList, keeping only entries whose Industry is "shortMovies"
 * ignoring case. The tab redraws whenever AllDataList is stored again.
 */
package ralvivo.winktech.kitto.movies.movie.shortMovies;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import ralvivo.winktech.kitto.movies.movie.home.home;
import ralvivo.winktech.kitto.movies.movie.home.justAddedMessages;

/**
 * "Short Movies" tab: the AllDataList entries whose Industry is shortMovies.
 */
public class shortMoviesActivity extends home {
    @Override
    protected String listName() {
        return "AllDataList";
    }

    @Override
    protected List<justAddedMessages> loadList(Context context) {
        List<justAddedMessages> shortMovies = new ArrayList<>();
        for (justAddedMessages item : super.loadList(context)) {
            // Entries with a null Industry are dropped, since equalsIgnoreCase(null) is false.
            if ("shortMovies".equalsIgnoreCase(item.getIndustry())) {
                shortMovies.add(item);
            }
        }
        return shortMovies;
    }
}
