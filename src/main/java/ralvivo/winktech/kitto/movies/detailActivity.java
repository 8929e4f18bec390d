/*
 * Shows one catalogue entry from the extras of its launch intent and offers two actions built on
 * those extras. Play starts a player chosen from the "activity" extra and forwards every extra
 * plus a few more. Watch Later turns the extras into a justAddedMessages entry and stores it first
 * in watchLaterList. The static helpers playerFor, playedItem and showPoster are also called by
 * the web series page and VideoPlayer, so they must keep working with the extras those callers
 * put.
 */
package ralvivo.winktech.kitto.movies;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import ralvivo.winktech.kitto.R;
import ralvivo.winktech.kitto.movies.movie.home.home;
import ralvivo.winktech.kitto.movies.movie.home.justAddedMessages;
import ralvivo.winktech.kitto.movies.player.DrivePlayer;
import ralvivo.winktech.kitto.movies.player.VideoPlayer;
import ralvivo.winktech.kitto.movies.player.Youtube;

/**
 * A movie's page: its poster, name, category and rating; Play opens the player its activity code
 * names, Watch Later keeps it in the watchLaterList.
 */
public class detailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_layout);
        final Intent intent = getIntent();

        showPoster(this, findViewById(R.id.poster),
                intent.getStringExtra("driveImageHorizontalPoster"), intent.getStringExtra("imageHorizontalPoster"));
        ((TextView) findViewById(R.id.movieName)).setText(intent.getStringExtra("movieName"));
        ((TextView) findViewById(R.id.catergory)).setText(intent.getStringExtra("Catergory"));
        // A missing rating, or the text "FALSE" in any case, shows nothing; "7.5" shows "Rating
        // 7.5".
        String rating = intent.getStringExtra("rating");
        ((TextView) findViewById(R.id.rating)).setText(rating == null || rating.equalsIgnoreCase("FALSE") ? "" : "Rating " + rating);

        findViewById(R.id.play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent player = new Intent(detailActivity.this, playerFor(intent.getStringExtra("activity")));
                // putExtras copies every extra first, so the flag and htmlFile put afterwards
                // replace any extras with the same names.
                player.putExtras(intent);
                player.putExtra("flag", 1);
                // playedItem reads htmlFile before shareUrl, so the player's recent-list entry
                // gets this value.
                player.putExtra("htmlFile", intent.getStringExtra("shareUrl"));
                startActivity(player);
            }
        });
        findViewById(R.id.watchLater).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // addToList matches stored entries by video url, so adding the same movie again
                // moves it to the top instead of adding a duplicate.
                home.addToList(detailActivity.this, "watchLaterList", playedItem(intent));
                Toast.makeText(detailActivity.this, "Added to Watch Later List", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** The player for an activity code, as shareActivity picks it: "1" VideoPlayer, "2" Youtube, else DrivePlayer. */
    public static Class<?> playerFor(String activity) {
        // Using "1".equals lets a null or unknown code fall through to DrivePlayer.
        if ("1".equals(activity)) {
            return VideoPlayer.class;
        } else if ("2".equals(activity)) {
            return Youtube.class;
        }
        return DrivePlayer.class;
    }

    /** The entry that the extras of a detail or player intent describe; what is missing stays empty. */
    public static justAddedMessages playedItem(Intent intent) {
        Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        // Every missing string becomes "", except rating, which defaults to "FALSE" so the
        // hidden-rating rule still holds, and htmlFile, which falls back to shareUrl. This
        // constructor leaves id null.
        return new justAddedMessages(extras.getString("Catergory", ""), extras.getString("activity", ""),
                extras.getString("imageHorizontalPoster", ""), extras.getString("imageVericalPoster", ""),
                extras.getString("movieName", ""), extras.getString("rating", "FALSE"), extras.getString("url", ""),
                extras.getString("htmlFile", extras.getString("shareUrl", "")), extras.getString("industry", ""),
                extras.getString("latest", ""), extras.getString("latestCatergory", ""),
                extras.getString("key", ""), extras.getString("path", ""),
                extras.getString("driveImageHorizontalPoster", ""), extras.getString("driveImageVerticalPoster", ""));
    }

    public static void showPoster(AppCompatActivity activity, ImageView poster, String driveUrl, String url) {
        try {
            // Uses the drive url when it is non-empty, otherwise the plain url. The banner
            // drawable is shown while loading and when the load fails.
            Glide.with(activity).load(driveUrl != null && !driveUrl.isEmpty() ? driveUrl : url)
                    .placeholder(R.drawable.banner_hoirzontal_image)
                    .error(R.drawable.banner_hoirzontal_image)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(poster);
        } catch (IllegalArgumentException e) {
            // Glide.with throws this for an activity that is already destroyed; the error is
            // logged and the poster is left as it was.
            e.printStackTrace();
        }
    }
}
