/*
 * Lists cached chat messages from the "MyObject" preference and sends new messages to Firebase.
 * onCreate fills the adapter from the cached JSON before it wires the send button. show is the one
 * place that formats a row, for both cached and just-sent messages. Sending needs the "mixData"
 * preference to be loaded, because its value starts the Firebase location, followed by
 * kittoChatMessage/ and the user's id.
 */
package ralvivo.winktech.kitto.navigiationDrawer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.firebase.client.Firebase;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ralvivo.winktech.kitto.R;

/**
 * "Chat With Admin": the cached chat, and a box that sends a message to the admin.
 */
public class ChatwithAdmin extends AppCompatActivity {
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_layout);
        // Must run before the click handler creates any Firebase object.
        Firebase.setAndroidContext(this);

        // Starts with no rows; rows are added only through show.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.messages)).setAdapter(adapter);
        // A missing key shows nothing. Unreadable JSON is logged and also shows nothing.
        String json = getSharedPreferences("AllValues", Context.MODE_PRIVATE).getString("MyObject", null);
        try {
            List<chatMessages> cached = json == null ? null
                    : new Gson().<List<chatMessages>>fromJson(json, new TypeToken<List<chatMessages>>() {
            }.getType());
            if (cached != null) {
                for (chatMessages message : cached) {
                    show(message);
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        final EditText text = findViewById(R.id.message);
        text.setHint("Type a message");
        findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so a message of only spaces counts as empty and is refused.
                String message = text.getText().toString().trim();
                if (message.isEmpty()) {
                    Toast.makeText(ChatwithAdmin.this, "Please type a message", Toast.LENGTH_SHORT).show();
                    return;
                }
                SharedPreferences sharedPreferences = getSharedPreferences("AllValues", Context.MODE_PRIVATE);
                // "false" is both the default and the not-loaded marker, compared ignoring case.
                String mixData = sharedPreferences.getString("mixData", "false");
                if (mixData.equalsIgnoreCase("false")) {
                    Toast.makeText(ChatwithAdmin.this, "Please try again once the data is loaded", Toast.LENGTH_SHORT).show();
                    return;
                }
                // the same node playerActivity reads the chat from
                String idName = sharedPreferences.getString("myRefer", "PRI98036");
                // The id must be all digits and at least three long; anything else, including the
                // built-in default, sends under the node "false". For example, "12" becomes
                // "false" and "123" stays.
                if (!idName.matches("[0-9]+") || idName.length() <= 2) {
                    idName = "false";
                }
                Calendar now = Calendar.getInstance();
                // Time and date use the device's default time zone as HH:mm and dd-MM-yyyy, and
                // the message is marked as sent by "user" and not yet seen.
                chatMessages sent = new chatMessages(message, new SimpleDateFormat("HH:mm").format(now.getTime()),
                        new SimpleDateFormat("dd-MM-yyyy").format(now.getTime()), "user", "false");
                // The stored keys are named explicitly here, so they do not depend on
                // chatMessages' field names.
                Map<String, Object> fields = new HashMap<>();
                fields.put("message", sent.getMessage());
                fields.put("time", sent.getTime());
                fields.put("date", sent.getDate());
                fields.put("whoSend", sent.getWhoSend());
                fields.put("seen", "false");
                // push() writes under a new generated child, so earlier messages are kept. The row
                // is shown at once, without waiting for the write to finish.
                new Firebase(mixData + "kittoChatMessage/" + idName).push().setValue(fields);
                show(sent);
                // The box is cleared only on this path, so a refused message stays in it for
                // another try.
                text.setText("");
            }
        });
    }

    private void show(chatMessages message) {
        // Each row reads like "user (dd-MM-yyyy HH:mm): hi".
        adapter.add(message.getWhoSend() + " (" + message.getDate() + " " + message.getTime() + "): " + message.getMessage());
    }
}
