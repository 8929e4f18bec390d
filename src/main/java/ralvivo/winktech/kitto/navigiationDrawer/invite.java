/*
 * Builds a plain-text share intent that appends the stored share link to the invitation text,
 * shows it through a chooser and finishes at once, so this activity never shows a screen of its
 * own. If no link is stored, the text ends with the invitation and a trailing newline.
 */
package ralvivo.winktech.kitto.navigiationDrawer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * "Invite Friends": sends the invitation with the app's share link through a share chooser.
 */
public class invite extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String shareLink = getSharedPreferences("AllValues", Context.MODE_PRIVATE).getString("shareLink", "");
        String body = "Install this Amazing App to Watch Movies & WebSeries and Much More \n" + shareLink;
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Install Amazing Kitto App");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, body);
        startActivity(Intent.createChooser(sharingIntent, "Invite Friends"));
        finish();
    }
}
