/*
 * Shows one web series episode from its launch intent. Play starts the player that
 * detailActivity.playerFor picks from the "activity" extra. Unlike the movie page, it does not
 * forward all extras: it copies them under the names the players and playedItem read, so the
 * recent-list entry gets the episode's name, video and poster.
 */
package ralvivo.winktech.kitto.movies.webseries;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import ralvivo.winktech.kitto.R;
import ralvivo.winktech.kitto.movies.detailActivity;

/**
 * A web series episode's page: its poster, name and episode; Play opens the player for its video.
 */
public class webDetailActivity extends AppCompatActivity {
    /** playerActivity clears this on a first start, before anything was loaded online. */
    public static boolean onlineDataLoadOnlineFirstTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_detail_layout);
        final Intent intent = getIntent();

        // Here "url" holds the poster, and the video is in "videoUrl".
        detailActivity.showPoster(this, findViewById(R.id.poster), intent.getStringExtra("DriveUrl"), intent.getStringExtra("url"));
        ((TextView) findViewById(R.id.fullName)).setText(intent.getStringExtra("fullName"));
        ((TextView) findViewById(R.id.episode)).setText(intent.getStringExtra("episodeNo"));

        findViewById(R.id.play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent player = new Intent(webDetailActivity.this, detailActivity.playerFor(intent.getStringExtra("activity")));
                // Renamed to "url", which is the extra VideoPlayer plays.
                player.putExtra("url", intent.getStringExtra("videoUrl"));
                player.putExtra("movieName", intent.getStringExtra("fullName"));
                player.putExtra("flag", 1);
                player.putExtra("key", intent.getStringExtra("key"));
                player.putExtra("path", intent.getStringExtra("path"));
                player.putExtra("episode", intent.getStringExtra("episodeNo"));
                // The episode number is also stored as latest because playedItem reads "latest",
                // not "episode".
                player.putExtra("latest", intent.getStringExtra("episodeNo"));
                player.putExtra("imageHorizontalPoster", intent.getStringExtra("url"));
                player.putExtra("driveImageHorizontalPoster", intent.getStringExtra("DriveUrl"));
                player.putExtra("activity", intent.getStringExtra("activity"));
                // Fixed industry, so the recent entry is marked webSeries. "Catergory" and
                // "rating" are not passed, so playedItem fills them with "" and "FALSE".
                player.putExtra("industry", "webSeries");
                startActivity(player);
            }
        });
    }
}
