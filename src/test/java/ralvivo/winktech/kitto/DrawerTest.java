/*
 * Opens drawer rows in the main activity and checks the screen each one starts. Suggestions and
 * chat messages must reach Firebase, and the recent and watch-later lists, share chooser, privacy
 * text and update dialog are checked too. openRow clicks a drawer row, checks the started class
 * and starts it. listen attaches a value listener under the data root so a test can count or read
 * what reached a path. send fills the message box and clicks send.
 */
package ralvivo.winktech.kitto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ralvivo.winktech.kitto.movies.detailActivity;
import ralvivo.winktech.kitto.movies.movie.home.home;
import ralvivo.winktech.kitto.movies.movie.home.justAddedMessages;
import ralvivo.winktech.kitto.movies.movie.recentActivity;
import ralvivo.winktech.kitto.movies.movie.watchLaterActivity;
import ralvivo.winktech.kitto.movies.playerActivity;
import ralvivo.winktech.kitto.navigiationDrawer.ChatwithAdmin;
import ralvivo.winktech.kitto.navigiationDrawer.feedbackActivity;
import ralvivo.winktech.kitto.navigiationDrawer.invite;
import ralvivo.winktech.kitto.navigiationDrawer.privacyActivity;

public class DrawerTest extends AppHost {

    @Test
    public void movieSuggestionIsSentUnderTheReferNumber() throws Exception {
        feedbackActivity screen = openRow(startApp(), 0, feedbackActivity.class);
        // The refer number stored while the app started names the path, so the suggestion is found
        // only if it was sent under that number.
        List<DataSnapshot> sent = listen("kittoMovieSuggestion/" + values().getString("myRefer", null));

        send(screen, "Inception");

        // The last snapshot is the path's newest state; its first child is the pushed suggestion.
        DataSnapshot suggestion = sent.get(sent.size() - 1).getChildren().iterator().next();
        assertEquals("Inception", suggestion.child("movieName").getValue());
    }

    @Test
    public void emptySuggestionOrMessageGetsAToastAndSendsNothing() throws Exception {
        playerActivity main = startApp();
        List<DataSnapshot> suggestions = listen("kittoMovieSuggestion");
        List<DataSnapshot> chat = listen("kittoChatMessage");

        send(openRow(main, 0, feedbackActivity.class), "  ");
        assertEquals("Please type a movie name", ShadowToast.getTextOfLatestToast());
        // Drawer row 5 opens the chat screen, which uses the same message box and send button.
        send(openRow(main, 5, ChatwithAdmin.class), "");
        assertEquals("Please type a message", ShadowToast.getTextOfLatestToast());

        // Each listener gets one snapshot when attached, so a count still at one means neither
        // empty send wrote anything.
        assertEquals(1, suggestions.size());
        assertEquals(1, chat.size());
    }

    @Test
    public void recentListSaysWhenNothingWasPlayed() throws Exception {
        // Only the watch-later list gets an entry, so an empty recent screen shows the two lists
        // are kept apart.
        keepForLater();
        recentActivity screen = openRow(startApp(), 1, recentActivity.class);

        TextView empty = screen.findViewById(R.id.empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("You have not watched anything yet.", empty.getText().toString());
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.list)).getAdapter().getItemCount());
    }

    @Test
    public void watchLaterListShowsTheKeptVideoAndATapOpensIt() throws Exception {
        keepForLater();
        watchLaterActivity screen = openRow(startApp(), 2, watchLaterActivity.class);

        assertEquals(View.GONE, screen.findViewById(R.id.empty).getVisibility());
        // The holder for adapter position 0 is the first stored entry's row.
        View row = ((RecyclerView) screen.findViewById(R.id.list)).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Night Train", ((TextView) row.findViewById(R.id.movieName)).getText().toString());
        row.findViewById(R.id.imageClick).performClick();
        Intent opened = nextStarted();
        assertEquals(detailActivity.class.getName(), opened.getComponent().getClassName());
        // The opened detail intent carries the stored entry's video url.
        assertEquals("http://media-host.example/video/night_train.mp4", opened.getStringExtra("url"));
    }

    @Test
    public void inviteSharesTheInvitationWithTheStoredShareLink() throws Exception {
        openRow(startApp(), 3, invite.class);

        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the ACTION_SEND intent under EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // This passes only if the app stored the sample data's path/shareLink value in preferences
        // while starting.
        assertEquals("Install this Amazing App to Watch Movies & WebSeries and Much More \n" + node("path").getString("shareLink"),
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void privacyPolicyNamesWhatIsSent() throws Exception {
        privacyActivity screen = openRow(startApp(), 4, privacyActivity.class);

        // Joins every text under the decor view so that each phrase can be searched for across
        // views.
        String text = String.join(" ", texts(screen.getWindow().getDecorView()));
        for (String sent : new String[]{"device id", "app version", "notification token", "refer number"}) {
            assertTrue(sent, text.contains(sent));
        }
    }

    @Test
    public void chatListsTheCachedChatAndSendsAMessagePlayerActivityReads() throws Exception {
        ChatwithAdmin screen = openRow(startApp(), 5, ChatwithAdmin.class);
        Adapter messages = ((ListView) screen.findViewById(R.id.messages)).getAdapter();
        // Two messages come from the cached chat before anything is sent.
        assertEquals(2, messages.getCount());
        assertTrue(messages.getItem(1).toString().contains("Send us the name and we will add it."));

        send(screen, "Please add Inception");

        // The sent message appears as a third item in the list.
        assertEquals(3, messages.getCount());
        assertTrue(messages.getItem(2).toString().contains("Please add Inception"));
        // playerActivity's chat listener took the new message with all its fields
        assertTrue(values().getString("MyObject", ""), values().getString("MyObject", "").contains("Please add Inception"));
    }

    @Test
    public void checkForUpdateAnswersItsTapAndNotALaterVersionChange() throws Exception {
        playerActivity main = startApp();
        ((RecyclerView) main.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(6).itemView.performClick();
        // Settling lets the tap's check finish and any dialog appear before the count is taken.
        settle();
        int shown = ShadowDialog.getShownDialogs().size();

        // Changing the version text in Firebase after the tap must not show another dialog; the
        // count taken after the tap must stay the same.
        new Firebase(node("path").optString("mixData") + "kittoappVersion/0/text").setValue("Kitto 1 is the latest.");
        settle();

        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    /**
     * Stores one Night Train entry straight into the watchLaterList preferences list before the
     * app starts, without going through the detail screen.
     */
    private void keepForLater() {
        home.addToList(app, "watchLaterList", new justAddedMessages("Drama", "1", "h.png", "v.png", "Night Train", "8.1",
                "http://media-host.example/video/night_train.mp4", "night.html", "Hollywood", "", "movie", "", "", "", ""));
    }

    private <T extends Activity> T openRow(playerActivity main, int row, Class<T> screen) {
        RecyclerView drawer = main.findViewById(R.id.recyclerView);
        // findViewHolderForAdapterPosition returns null for a row that isn't laid out, so the row
        // must be visible in the drawer.
        drawer.findViewHolderForAdapterPosition(row).itemView.performClick();
        Intent intent = nextStarted();
        // The class check fails early with the expected screen name instead of starting the wrong
        // activity.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return start(screen, intent);
    }

    private static void send(Activity screen, String text) {
        ((EditText) screen.findViewById(R.id.message)).setText(text);
        // Settling after the click lets the send and any Firebase callbacks run before the caller
        // asserts.
        screen.findViewById(R.id.send).performClick();
        settle();
    }

    private List<DataSnapshot> listen(String path) throws Exception {
        final List<DataSnapshot> answers = new ArrayList<>();
        // The listener uses the same mixData root, read from the sample data, that the app writes
        // under.
        new Firebase(node("path").optString("mixData") + path).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                answers.add(snapshot);
            }

            @Override
            public void onCancelled(FirebaseError error) {
            }
        });
        // Settling delivers the initial snapshot, so each returned list starts with one entry.
        settle();
        return answers;
    }
}
