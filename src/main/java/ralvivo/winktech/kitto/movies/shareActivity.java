/*
 * Turns a shared video link into an open player or detail screen. The link comes from the
 * "activity" extra or, when that is empty, from a Firebase dynamic link. A config node is read
 * once from the Firebase Realtime Database and copied into the "AllValues" preferences. Its
 * "databaseOrNot" value then picks where the link is looked up: a Firebase movie list, or a JSON
 * list fetched by an HTTP POST. A match hands fourteen entry values to openSharedItem, and no
 * match cancels the progress dialog and shows a toast; the url field decides both the Firebase
 * match key and which screen is started.
 */
package ralvivo.winktech.kitto.movies;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import ralvivo.winktech.kitto.R;
import ralvivo.winktech.kitto.movies.player.DrivePlayer;
import ralvivo.winktech.kitto.movies.player.VideoPlayer;
import ralvivo.winktech.kitto.movies.player.Youtube;
import ralvivo.winktech.kitto.movies.webseries.webDetailActivity;
import ralvivo.winktech.kitto.networkError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the splash layout under a progress dialog while the lookups run. It finishes itself after
 * starting a player or the web series screen, but stays on the back stack after starting
 * detailActivity.
 */
public class shareActivity extends AppCompatActivity {
    /**
     * Connectivity helper that is checked in onStart, has its dialog dismissed in onPause and is
     * released in onStop.
     */
    private networkError internetCheck = new networkError();
    /**
     * Holds the "activity" extra, or "" when there is none. It is set only in onCreate; local
     * variables and a parameter named url shadow it in later methods, so only unqualified uses
     * outside those scopes and this.url read it.
     */
    private String url = "";
    /**
     * Created and shown in onCreate before any lookup starts. Every exit path cancels it only
     * after an isShowing check, so a second cancel on the same path does nothing.
     */
    private ProgressDialog progressDialog ;
    /**
     * Allows getDataFromFirebaseBase to re-read the config only once per activity instance; after
     * it is true, another "false" value for "all" starts no further lookup.
     */
    private boolean configRetried = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The splash layout stays visible behind the dialog until another screen is started.
        setContentView(R.layout.activity_splash);

        try {
            // The legacy Firebase client needs an Android context before any Firebase reference is
            // built. A NullPointerException is logged so onCreate carries on.
            Firebase.setAndroidContext(this);
        }
        catch (NullPointerException e){
            e.printStackTrace();
        }

        // getExtras returns null when the intent carries no extras. getString with a default
        // returns "" for a missing key, so url is never null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            try {
                url = bundle.getString("activity","");
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

        // Shown before either lookup begins, so each later outcome has a dialog to close. Back
        // dismisses it because it is cancelable, but a touch outside does not.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait video fetching...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(true);
        progressDialog.show();

        // An empty url means the activity was opened from a dynamic link
        if(url.equalsIgnoreCase("")) {
            getShareLink();
        }
        else{
         // The extra itself becomes the share url, so the same string is both the lookup key and
         // the marker that later selects the detail screens.
         whichDatabaseUse(url);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each time the screen becomes visible, connectivity is checked again.
        internetCheck.checkInternet(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        internetCheck.cancelDailogBox();
    }
    @Override
    protected void onStop() {
        // The helper is released before the superclass stop. If the first super.onStop throws
        // IllegalArgumentException it is called once more, and a second throw propagates.
        internetCheck.ondestory(this);
        try {
            super.onStop();
        }
        catch (IllegalArgumentException e){
            super.onStop();
        }

    }

    /**
     * Resolves the dynamic link in the launch intent, then continues with the same config lookup
     * as the extra path.
     */
    private void getShareLink() {
        // Listeners registered with this activity are removed when it stops, so a result that
        // arrives afterwards runs neither callback.
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(getIntent())
                .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                        // A null result means the intent held no dynamic link. No lookup starts,
                        // and the dialog stays until the user dismisses it with back.
                        if (pendingDynamicLinkData != null) {
                            // The whole link text is passed on and must later equal an entry's
                            // htmlFile, ignoring case, to match.
                            String link = pendingDynamicLinkData.getLink().toString();
                            whichDatabaseUse(link);
                        }
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    // On failure no lookup runs; the dialog is closed and a retry toast shown.
                    @Override
                    public void onFailure(@NonNull Exception e) {

                        if(progressDialog !=null && progressDialog.isShowing()){
                            progressDialog.cancel();
                        }
                        Toast.makeText(shareActivity.this,"Something Wrong Please try Again", Toast.LENGTH_LONG).show();
                    }
                });
    }
    /**
     * Reads the config node once, saves its values, then calls one of the two lookups with the
     * unchanged share url. It is called from onCreate, from a resolved dynamic link, and at most
     * once more from getDataFromFirebaseBase.
     */
    private void whichDatabaseUse(String shareUrl){

        try {
            Firebase.setAndroidContext(this);
        }
        catch (NullPointerException e){
            e.printStackTrace();
        }

        // Fixed config reference. keepSynced asks the client to keep this node's data synchronised
        // locally.
        Firebase firebase = new Firebase("https://share-db.example/path");
        firebase.keepSynced(true);
        // Read once: a later change to the config node must not repeat the lookup.
        firebase.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                try {
                    // Every child read below must exist: getValue returns null for a missing child
                    // and toString then throws. The catch at the end means nothing is saved and no
                    // lookup starts, because apply comes after all the reads.
                    SharedPreferences.Editor editor = getSharedPreferences("AllValues", MODE_PRIVATE).edit();
                    final String webSeriesPath = dataSnapshot.child("webSeries").getValue().toString();
                    final String movie = dataSnapshot.child("movie").getValue().toString();
                    final String all = dataSnapshot.child("all").getValue().toString();
                    final String recent = dataSnapshot.child("recent").getValue().toString();
                    final String mixData = dataSnapshot.child("mixData").getValue().toString();
                    final String shareLink = dataSnapshot.child("shareLink").getValue().toString();
                    // Decides the lookup source. "false" in any letter case selects the Firebase
                    // list; any other text, such as "true", selects the HTTP list.
                    String databaseOrNot = dataSnapshot.child("databaseOrNot").getValue().toString();
                    String imageShow = dataSnapshot.child("driveImageShowOrNot").getValue().toString();

                    editor.putString("driveImageShowOrNot", imageShow);
                    editor.putString("webSeriesPath", webSeriesPath);
                    editor.putString("all", all);
                    editor.putString("recent", recent);
                    editor.putString("movie", movie);
                    editor.putString("mixData", mixData);
                    editor.putString("shareLink", shareLink);
                    // Saved under "whichDataBaseUser", not under its own node name, so any reader
                    // must use that key.
                    editor.putString("whichDataBaseUser",databaseOrNot);
                    // apply updates the in-memory preferences at once and writes to disk later, so
                    // getDataFromFirebaseBase sees the new "all" value right away.
                    editor.apply();

                    if(databaseOrNot.equalsIgnoreCase("false"))
                        getDataFromFirebaseBase(shareUrl);
                    else
                        getDataFromDataBase(shareUrl);
                }
                catch (NullPointerException e){
                    e.printStackTrace();
                }
            }
            // A cancelled or refused read starts no lookup, shows no toast and leaves the dialog
            // up.
            @Override
            public void onCancelled(FirebaseError firebaseError) {
            }
        });

    }
    /**
     * Uses the saved "all" value as a base reference, reads its allMovie child once and opens the
     * first entry that matches shareUrl.
     */
    private void getDataFromFirebaseBase(final String shareUrl){
        boolean flag = true;
        // Stays "false" when the preference is missing or stored as "false"; both cases take the
        // retry branch below.
        String allFromFirebase = "false";
        try {
            Firebase.setAndroidContext(this);
        }
        catch (NullPointerException e){
            e.printStackTrace();
        }

        try {
            SharedPreferences pref = getSharedPreferences("AllValues", MODE_PRIVATE);
            allFromFirebase =pref.getString("all","false");
            if(allFromFirebase.equalsIgnoreCase("false")){
                // With flag false, the Firebase read below is skipped. The config is fetched again,
                // once, for the same link.
                flag = false;
                if (!configRetried) {
                    configRetried = true;
                    whichDatabaseUse(shareUrl);
                }
            }
        }
        catch (NullPointerException e){
            e.printStackTrace();
        }

        if(flag && !allFromFirebase.equalsIgnoreCase("false")) {
            // The stored base is joined to "allMovie" with no separator added, so it must already
            // end with a slash for allMovie to be read as a child path.
            Firebase firebase = new Firebase(allFromFirebase+"allMovie");
            firebase.keepSynced(true);

            // Also read once, so a later change under allMovie cannot start the target screen again.
            firebase.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    try {
                        // Shadows the outer flag and becomes true once an entry is opened. The
                        // break means that with duplicate matches only the first child in snapshot
                        // order is used.
                        boolean flag = false;
                        for (DataSnapshot child : dataSnapshot.getChildren()) {
                            // Dynamic links match on the html file, other shares on the video url
                            if(url.equalsIgnoreCase("")) {
                                // Children before the match are read only for htmlFile. Any
                                // missing field throws NullPointerException, which the outer catch
                                // turns into the retry toast.
                                if (shareUrl.equalsIgnoreCase(child.child("htmlFile").getValue().toString())){
                                    String activity = child.child("activity").getValue().toString();
                                    String videoLink = child.child("videoUrl").getValue().toString();
                                    String movieName = child.child("movieName").getValue().toString();
                                    String path = child.child("pathName").getValue().toString();
                                    String recentImage = child.child("ImageUrlVertical").getValue().toString();
                                    String key = child.child("keyName").getValue().toString();
                                    String latest = child.child("latest").getValue().toString();
                                    String rating = child.child("rating").getValue().toString();
                                    // Shadows the parameter with the entry's own htmlFile. It
                                    // equals the parameter ignoring case, so the original letter
                                    // case is not passed on.
                                    String shareUrl = child.child("htmlFile").getValue().toString();
                                    String driveImageUrlVertical = child.child("driveImageUrlVertical").getValue().toString();
                                    String driveImageUrlHorizontal = child.child("driveImageUrlHorizontal").getValue().toString();
                                    String industry = child.child("Industry").getValue().toString();
                                    // This local url holds the horizontal image url and is passed
                                    // on in the url slot of openSharedItem.
                                    String url = child.child("ImageUrlHorizontal").getValue().toString();
                                    String catergory = child.child("catergory").getValue().toString();
                                    // A movieName of "FALSE" in any case is passed on as an empty
                                    // name.
                                    if(movieName.equalsIgnoreCase("FALSE"))
                                        movieName = "";
                                    openSharedItem(activity, movieName,videoLink, key,  path,  latest,  catergory,  url,  recentImage,  rating,  shareUrl,  industry,  driveImageUrlHorizontal,  driveImageUrlVertical);
                                    flag = true;
                                    break;
                                }
                            }
                            else {
                                // With an extra present, it must equal the entry's videoUrl,
                                // ignoring case. The values passed on are the same fields as in
                                // the dynamic-link branch.
                                if (shareUrl.equalsIgnoreCase(child.child("videoUrl").getValue().toString())){
                                    String activity = child.child("activity").getValue().toString();
                                    String videoLink = child.child("videoUrl").getValue().toString();
                                    String movieName = child.child("movieName").getValue().toString();
                                    String path = child.child("pathName").getValue().toString();
                                    String recentImage = child.child("ImageUrlVertical").getValue().toString();
                                    String key = child.child("keyName").getValue().toString();
                                    String latest = child.child("latest").getValue().toString();
                                    String rating = child.child("rating").getValue().toString();
                                    // Here too this is the entry's htmlFile, not the matched video
                                    // url, so the target screen gets the html file as its share
                                    // link.
                                    String shareUrl = child.child("htmlFile").getValue().toString();
                                    String driveImageUrlVertical = child.child("driveImageUrlVertical").getValue().toString();
                                    String driveImageUrlHorizontal = child.child("driveImageUrlHorizontal").getValue().toString();
                                    String industry = child.child("Industry").getValue().toString();
                                    String url = child.child("ImageUrlHorizontal").getValue().toString();
                                    String catergory = child.child("catergory").getValue().toString();
                                    if(movieName.equalsIgnoreCase("FALSE"))
                                        movieName = "";
                                    openSharedItem(activity, movieName,videoLink, key,  path,  latest,  catergory,  url,  recentImage,  rating,  shareUrl,  industry,  driveImageUrlHorizontal,  driveImageUrlVertical);
                                    flag = true;
                                    break;
                                }
                            }
                        }
                        // The list was read but held no match; no screen is started and the dialog
                        // is closed.
                        if(!flag){

                            if(progressDialog !=null && progressDialog.isShowing()){
                                progressDialog.cancel();
                            }
                            Toast.makeText(shareActivity.this,"This link is expire please watch other videos", Toast.LENGTH_LONG).show();
                        }
                    }
                    catch (NullPointerException e){
                        e.printStackTrace();
                        if(progressDialog !=null && progressDialog.isShowing()){
                            progressDialog.cancel();
                        }
                        Toast.makeText(shareActivity.this,"Something Wrong Please try Again", Toast.LENGTH_LONG).show();
                    }

                }

                @Override
                public void onCancelled(FirebaseError firebaseError) {
                }
            });
        }
    }
    /**
     * The parameter url is the share link. In onPostExecute it is read as the match key until the
     * matched entry's own url shadows it.
     */
    private void getDataFromDataBase(final String url) {
        // The saved referral number is the only value posted; if none is saved, the fixed default
        // is sent instead.
        SharedPreferences pref = getSharedPreferences("AllValues", MODE_PRIVATE);
        String myReferno = pref.getString("myRefer","PRI98036");
        // The suppression silences the lint warning for an inner task class that keeps a reference
        // to its activity.
        @SuppressLint("StaticFieldLeak")
        class MovieDataTask extends AsyncTask<String,Void,String> {
            /**
             * Filled only in onPostExecute, on the main thread.
             */
            JSONObject jsonObject;
            JSONArray jsonArray;
            @Override
            protected void onPreExecute() {
            }
            @Override
            protected String doInBackground(String... params) {
                // params[0] is the command and params[1] the referral number, in the order passed
                // to execute below.
                String command = params[0];
                // Only "getMovieData" makes a request. Any other command returns null, which
                // onPostExecute reports as a failure.
                if (command.equals("getMovieData")) {
                    String referNo = params[1];
                    HttpURLConnection httpURLConnection = null;
                    try {
                        URL url = new URL("https://media-host.example/MovieFire/movieDataGet.php");
                        httpURLConnection = (HttpURLConnection) url.openConnection();
                        httpURLConnection.setRequestMethod("POST");
                        httpURLConnection.setDoOutput(true);
                        httpURLConnection.setDoInput(true);
                        OutputStream OS = httpURLConnection.getOutputStream();
                        BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(OS, "UTF-8"));
                        // The body is a single form field encoded by URLEncoder; for example, a
                        // value "a b" is sent as referNo=a+b.
                        String data = URLEncoder.encode("referNo", "UTF-8") + "=" + URLEncoder.encode(referNo, "UTF-8");
                        bufferedWriter.write(data);
                        bufferedWriter.flush();
                        bufferedWriter.close();
                        OS.close();
                        InputStream inputStream = httpURLConnection.getInputStream();
                        // The reply is decoded as ISO-8859-1, so each byte becomes one character,
                        // and a UTF-8 character of several bytes arrives as several characters.
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"));
                        String result = "";
                        String line = "";
                        // readLine drops line endings, so the lines are joined with no separator
                        // before parsing.
                        while ((line = bufferedReader.readLine()) != null) {
                            result += line;
                        }
                        bufferedReader.close();
                        inputStream.close();
                        httpURLConnection.disconnect();
                        return result;
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } finally {
                        // Runs after a return as well as after a caught exception, so the
                        // connection is closed on every path.
                        if (httpURLConnection != null) {
                            httpURLConnection.disconnect();
                        }
                    }
                }
                // Any caught failure also returns null, and onPostExecute then says so.
                return null;
            }
            @Override
            protected void onPostExecute(String result) {
                if (result != null) {
                    try {
                        // Runs on the main thread, which lets a match start another activity
                        // directly.
                        jsonObject = new JSONObject(result);
                        // The response must be an object holding a "movieList" array. A missing
                        // key throws JSONException, which is logged and reported below.
                        jsonArray = jsonObject.getJSONArray("movieList");
                        boolean flag = false;
                        try {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jo = jsonArray.getJSONObject(i);
                                // Unlike the Firebase lookup, this one always matches on htmlFile,
                                // whether or not an extra was given.
                                if(url.equalsIgnoreCase(jo.getString("htmlFile"))) {
                                    String activity = jo.getString("activity");
                                    String videoLink = jo.getString("videoUrl");
                                    String movieName = jo.getString("movieName");
                                    String path = jo.getString("pathName");
                                    String latest = jo.getString("latest");
                                    String catergory = jo.getString("catergory");
                                    String url = jo.getString("ImageUrlHorizontal");

                                    String recentImage = jo.getString("ImageUrlVertical");
                                    String key = jo.getString("keyName");
                                    // getString throws JSONException for any missing field. The
                                    // inner catch logs it, and the final check below then closes
                                    // the still-showing dialog with the retry toast.
                                    String shareUrl = jo.getString("htmlFile");
                                    String rating = jo.getString("rating");
                                    String industry = jo.getString("Industry");
                                    String driveImageUrlHorizontal = jo.getString("driveImageUrlHorizontal");
                                    String driveImageUrlVertical = jo.getString("driveImageUrlVertical");
                                    if (movieName.equalsIgnoreCase("FALSE"))
                                        movieName = "";
                                    // This also closes the dialog, so the check at the end finds
                                    // it closed and shows no second toast.
                                    openSharedItem(activity, movieName, videoLink, key, path, latest, catergory, url, recentImage, rating, shareUrl, industry, driveImageUrlHorizontal, driveImageUrlVertical);
                                    flag = true;
                                    break;
                                }
                            }
                            // The expiry toast is shown here after the dialog is closed. The final
                            // check then finds it closed and adds nothing, so only one toast
                            // appears.
                            if(!flag){

                                if(progressDialog !=null && progressDialog.isShowing()){
                                    progressDialog.cancel();
                                }
                                Toast.makeText(shareActivity.this,"This link is expire please watch other videos", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    catch (NullPointerException e){
                        e.printStackTrace();
                    }
                }
                // A failed request or an unreadable answer opened nothing and still shows the dialog.
                if(progressDialog !=null && progressDialog.isShowing()){
                    progressDialog.cancel();
                    Toast.makeText(shareActivity.this,"Something Wrong Please try Again", Toast.LENGTH_LONG).show();
                }
            }
        }
        // execute hands the two values to doInBackground; onPostExecute then runs with its result
        // on the main thread.
        new MovieDataTask().execute("getMovieData",myReferno);
    }

    /**
     * Closes the dialog, then picks a screen. With an empty this.url, the activity code picks the
     * player; otherwise industry picks between the web series and detail screens. In this method
     * url is the horizontal image url.
     */
    private void openSharedItem(String activity,String movieName,String videoLink,String key,String path, String latest, String catergory,String url,String recentImage,String rating,String shareUrl,String industry,String driveImageUrlHorizontal,String driveImageUrlVertical){
        if(progressDialog !=null && progressDialog.isShowing()){
            progressDialog.cancel();
        }
            // this.url is the field, because the parameter url shadows it here.
            if(this.url.equalsIgnoreCase("")) {
                // A null activity code starts nothing. The dialog is already closed, so the splash
                // stays on screen.
                if (activity != null) {
                    try {
                        // A String switch compares with equals, so only exactly "1" or "2" select
                        // the first two cases. Any other code, such as "3" or " 1", goes to
                        // DrivePlayer.
                        switch (activity) {
                            case "1":
                                Intent intent = new Intent(shareActivity.this, VideoPlayer.class);
                                intent.putExtra("url", videoLink);
                                intent.putExtra("movieName", movieName);
                                // "flag" is sent as the int 1 to the players, but the web series
                                // screen receives "0" as a String, so each receiver must read it
                                // with the matching getter.
                                intent.putExtra("flag", 1);
                                intent.putExtra("key", key);
                                intent.putExtra("path", path);
                                intent.putExtra("episode", latest);
                                intent.putExtra("imageHorizontalPoster", url);
                                intent.putExtra("imageVericalPoster", recentImage);
                                intent.putExtra("driveImageHorizontalPoster", driveImageUrlHorizontal);
                                intent.putExtra("driveImageVerticalPoster", driveImageUrlVertical);
                                intent.putExtra("Catergory", catergory);
                                intent.putExtra("activity", activity);
                                intent.putExtra("rating", rating);
                                intent.putExtra("industry", industry);
                                // latest is sent twice, as "episode" and as "latest", and
                                // latestCatergory is always "false" from this screen.
                                intent.putExtra("latestCatergory", "false");
                                intent.putExtra("latest", latest);
                                intent.putExtra("htmlFile", shareUrl);
                                // FLAG_ACTIVITY_CLEAR_TOP brings an existing player in the task to
                                // the front and clears the activities above it; finish removes
                                // this screen either way.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finish();
                                break;

                            case "2":
                                Intent intent1 = new Intent(shareActivity.this, Youtube.class);
                                intent1.putExtra("url", videoLink);
                                intent1.putExtra("movieName", movieName);
                                intent1.putExtra("flag", 1);
                                intent1.putExtra("key", key);
                                intent1.putExtra("path", path);
                                intent1.putExtra("episode", latest);
                                intent1.putExtra("imageHorizontalPoster", url);
                                intent1.putExtra("imageVericalPoster", recentImage);
                                intent1.putExtra("driveImageHorizontalPoster", driveImageUrlHorizontal);
                                intent1.putExtra("driveImageVerticalPoster", driveImageUrlVertical);
                                intent1.putExtra("Catergory", catergory);
                                intent1.putExtra("activity", activity);
                                intent1.putExtra("rating", rating);
                                intent1.putExtra("industry", industry);
                                intent1.putExtra("latestCatergory", "false");
                                intent1.putExtra("latest", latest);
                                intent1.putExtra("htmlFile", shareUrl);
                                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent1);
                                finish();
                                break;

                            default:
                                Intent intent3 = new Intent(shareActivity.this, DrivePlayer.class);
                                intent3.putExtra("url", videoLink);
                                intent3.putExtra("flag", 1);
                                intent3.putExtra("movieName", movieName);
                                intent3.putExtra("key", key);
                                intent3.putExtra("path", path);
                                intent3.putExtra("episode", latest);
                                intent3.putExtra("imageHorizontalPoster", url);
                                intent3.putExtra("imageVericalPoster", recentImage);
                                intent3.putExtra("driveImageHorizontalPoster", driveImageUrlHorizontal);
                                intent3.putExtra("driveImageVerticalPoster", driveImageUrlVertical);
                                intent3.putExtra("Catergory", catergory);
                                intent3.putExtra("activity", activity);
                                intent3.putExtra("rating", rating);
                                intent3.putExtra("industry", industry);
                                intent3.putExtra("latestCatergory", "false");
                                intent3.putExtra("latest", latest);
                                intent3.putExtra("htmlFile", shareUrl);
                                intent3.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent3);
                                // default is the last branch, so control leaves the switch without
                                // a break.
                                finish();

                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }

                }
            }
            else {
                try {
                    // Matches "webSeries" ignoring case. A null industry throws
                    // NullPointerException, which is caught, so nothing is started.
                    if (industry.equalsIgnoreCase("webSeries")) {

                        Intent intent2 = new Intent(shareActivity.this, webDetailActivity.class);
                        // The web series screen gets the horizontal image under "url", while
                        // detailActivity below gets the video link under that key.
                        intent2.putExtra("url", url);
                        intent2.putExtra("DriveUrl", driveImageUrlHorizontal);
                        intent2.putExtra("key", key);
                        intent2.putExtra("episodeNo", latest);
                        intent2.putExtra("flag", "0");
                        intent2.putExtra("path", path);
                        intent2.putExtra("videoUrl", videoLink);
                        intent2.putExtra("activity", activity);
                        intent2.putExtra("fullName", movieName);
                        // recentBackFlag is sent as the int 3, while flag in this intent is a
                        // String.
                        intent2.putExtra("recentBackFlag", 3);
                        startActivity(intent2);
                        finish();
                    } else {
                        Intent intent = new Intent(shareActivity.this, detailActivity.class);
                        intent.putExtra("url", videoLink);
                        intent.putExtra("movieName", movieName);
                        intent.putExtra("imageHorizontalPoster", url);
                        intent.putExtra("imageVericalPoster", recentImage);
                        intent.putExtra("driveImageHorizontalPoster", driveImageUrlHorizontal);
                        intent.putExtra("driveImageVerticalPoster", driveImageUrlVertical);
                        intent.putExtra("Catergory", catergory);
                        intent.putExtra("activity", activity);
                        intent.putExtra("shareUrl", shareUrl);
                        intent.putExtra("rating", rating);
                        intent.putExtra("industry", industry);
                        // No finish follows, so back from detailActivity returns to this splash
                        // screen with its dialog closed.
                        startActivity(intent);

                    }
                }
                catch (NullPointerException e){
                    e.printStackTrace();
                }
            }
    }
}
