/*
 * Shows a fixed privacy text in a TextView built in code and wrapped in a ScrollView, so long text
 * scrolls without a layout resource.
 */
package ralvivo.winktech.kitto.navigiationDrawer;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * "Privacy Policy": what the app sends to its server.
 */
public class privacyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        // Converts 16 dp to pixels: at density 2.0 this gives 32 px, and at 1.5 it gives 24; the
        // cast drops any fraction.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setText("Privacy Policy\n\n"
                + "On its first start Kitto sends our server your device id (Android ID), the app version, "
                + "the notification token and the date, and gets back your refer number. "
                + "Later the app sends the refer number with the notification token and the app version, "
                + "so that notifications reach you, and the refer number when it loads the movie list.\n\n"
                + "Movie suggestions and chat messages you send are kept under your refer number so that the admin can answer.");
        // A ScrollView takes a single child, so the TextView is its only content.
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(text);
        setContentView(scrollView);
    }
}
