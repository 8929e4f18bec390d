/*
 * Shows the stored list that listName names, using home.showList. It reads the list again on each
 * onStart, so entries added elsewhere appear on return. Subclasses change only the list name and
 * the empty text.
 */
package ralvivo.winktech.kitto.movies.movie;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import ralvivo.winktech.kitto.R;
import ralvivo.winktech.kitto.movies.movie.home.home;

/**
 * "Recent List" drawer screen: the videos played, newest first.
 */
public class recentActivity extends AppCompatActivity {

    protected String listName() {
        return "recentList";
    }

    protected String emptyText() {
        return "You have not watched anything yet.";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_layout);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // list_layout is inflated into android.R.id.content, so showList finds its list and empty
        // views there.
        home.showList(this, findViewById(android.R.id.content), home.readList(this, listName()), emptyText());
    }
}
