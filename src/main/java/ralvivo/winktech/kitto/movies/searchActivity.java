/*
 * Offers the names stored as a JSON string array under searchNameList in an auto-complete box.
 * When a name is picked, it finds the first AllDataList entry with exactly that movie name and
 * opens it through fullListAdapter.openItem. Names and entries are stored under separate keys, so
 * a name with no matching entry opens nothing.
 */
package ralvivo.winktech.kitto.movies;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;

import ralvivo.winktech.kitto.R;
import ralvivo.winktech.kitto.movies.movie.home.home;
import ralvivo.winktech.kitto.movies.movie.home.justAddedMessages;

/**
 * Search box over the names Refresh stored; picking one opens that entry as a row tap does.
 */
public class searchActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_layout);

        ArrayList<searchList> names = new ArrayList<>();
        // A missing key leaves the name list empty. Unreadable JSON is logged and also leaves it
        // empty, since nothing is added until parsing succeeds.
        String json = getSharedPreferences("AllValues", Context.MODE_PRIVATE).getString("searchNameList", null);
        try {
            String[] stored = json == null ? null : new Gson().fromJson(json, String[].class);
            if (stored != null) {
                for (String name : stored) {
                    // Null array elements are dropped so that no search entry holds a null name.
                    if (name != null) {
                        names.add(new searchList(name));
                    }
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        AutoCompleteTextView search = findViewById(R.id.search);
        final CustomerAdapter adapter = new CustomerAdapter(this, names, findViewById(R.id.nothingFound));
        search.setAdapter(adapter);
        search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String name = adapter.getItem(position).getName();
                // AllDataList is read on every pick, so it reflects the latest stored data. The
                // comparison is exact and case-sensitive, and the first match wins.
                for (justAddedMessages item : home.readList(searchActivity.this, "AllDataList")) {
                    if (name.equals(item.getMovieName())) {
                        fullListAdapter.openItem(searchActivity.this, item);
                        return;
                    }
                }
            }
        });
    }
}
