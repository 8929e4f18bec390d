/*
 * Shows the video's name, plays the "url" extra, records that a video was played, and puts the
 * entry built from the intent's extras first in recentList. Subclasses override only play, so the
 * title, the flag and the recent entry stay the same for every player.
 */
package ralvivo.winktech.kitto.movies.player;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import ralvivo.winktech.kitto.R;
import ralvivo.winktech.kitto.movies.detailActivity;
import ralvivo.winktech.kitto.movies.movie.home.home;

/**
 * Plays the video at "url" in a VideoView under its name, and keeps it in the recentList.
 */
public class VideoPlayer extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player_layout);
        ((TextView) findViewById(R.id.movieName)).setText(getIntent().getStringExtra("movieName"));
        play(findViewById(R.id.screen), getIntent().getStringExtra("url"));

        // playerActivity's share box waits for a first video
        getSharedPreferences("AllValues", Context.MODE_PRIVATE).edit().putBoolean("playVideoFirstTime", true).apply();
        // playedItem reads the extras the detail page forwarded, so this entry matches what Watch
        // Later would store for it.
        home.addToList(this, "recentList", detailActivity.playedItem(getIntent()));
    }

    /**
     * A new VideoView is added to the screen container, given play, pause and seek controls
     * through the MediaController, and started at once.
     */
    protected void play(ViewGroup screen, String url) {
        VideoView videoView = new VideoView(this);
        screen.addView(videoView);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
    }
}
