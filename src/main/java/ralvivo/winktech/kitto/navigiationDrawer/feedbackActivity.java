/*
 * Sends a movie suggestion typed into the message box to Firebase, under the stored data root and
 * the user's refer number. The send button's listener trims the text and refuses empty input. It
 * also refuses to send until preferences hold a "mixData" root. Otherwise it pushes a map with the
 * name and a timestamp as a new child, clears the box and confirms with a toast.
 */
package ralvivo.winktech.kitto.navigiationDrawer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.firebase.client.Firebase;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import ralvivo.winktech.kitto.R;

/**
 * "Movie Suggestion": sends the movie name the user types to the admin.
 */
public class feedbackActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_layout);
        // Firebase needs the Android context set before the click handler creates any reference.
        Firebase.setAndroidContext(this);
        final EditText movieName = findViewById(R.id.message);
        movieName.setHint("Which movie should we add?");

        findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = movieName.getText().toString().trim();
                if (name.isEmpty()) {
                    Toast.makeText(feedbackActivity.this, "Please type a movie name", Toast.LENGTH_SHORT).show();
                    return;
                }
                SharedPreferences sharedPreferences = getSharedPreferences("AllValues", Context.MODE_PRIVATE);
                // The "false" default means no root has been stored yet; equalsIgnoreCase also
                // treats a stored "FALSE" as missing.
                String mixData = sharedPreferences.getString("mixData", "false");
                if (mixData.equalsIgnoreCase("false")) {
                    Toast.makeText(feedbackActivity.this, "Please try again once the data is loaded", Toast.LENGTH_SHORT).show();
                    return;
                }
                Map<String, Object> suggestion = new HashMap<>();
                suggestion.put("movieName", name);
                // Day-month-year with 24-hour time, formatted in the device's default time zone.
                suggestion.put("date", new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(Calendar.getInstance().getTime()));
                // The root is joined directly to the path, so it must end with a slash; push()
                // adds each suggestion under a new unique key, so earlier suggestions are kept.
                new Firebase(mixData + "kittoMovieSuggestion/" + sharedPreferences.getString("myRefer", "PRI98036"))
                        .push().setValue(suggestion);
                movieName.setText("");
                Toast.makeText(feedbackActivity.this, "Thank you! Your suggestion was sent", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
